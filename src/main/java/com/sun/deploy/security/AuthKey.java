/*
 * Identifies a credential by proxy flag, protocol, host, port, realm and auth scheme, all fixed
 * when the key is built.
 */
package com.sun.deploy.security;

/**
 * The site that a credential is for.
 */
public class AuthKey {
    private final boolean proxy;
    private final String protocolScheme;
    private final String host;
    private final int port;
    private final String prompt;
    private final String scheme;

    public AuthKey(boolean proxy, String protocolScheme, String host, int port, String prompt,
            String scheme) {
        this.proxy = proxy;
        this.protocolScheme = protocolScheme;
        this.host = host;
        this.port = port;
        this.prompt = prompt;
        this.scheme = scheme;
    }

    public boolean isProxy() {
        return proxy;
    }

    public String getProtocolScheme() {
        return protocolScheme;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * The realm.
     */
    public String getPrompt() {
        return prompt;
    }

    public String getScheme() {
        return scheme;
    }

    public String toString() {
        return (proxy ? "proxy " : "") + protocolScheme + "://" + host + ":" + port + " "
                + scheme + " " + prompt;
    }
}
