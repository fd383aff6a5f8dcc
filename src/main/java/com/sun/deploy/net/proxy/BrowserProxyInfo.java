package com.sun.deploy.net.proxy;

/**
 * Proxy settings: the type (2 auto-config, 4 ask the system per URL) and the auto-config URL.
 */
public class BrowserProxyInfo {
    /**
     * Starts at 0, which is neither 2 nor 4, so set it before calling init.
     */
    private int type;
    private String autoConfigURL;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAutoConfigURL() {
        return autoConfigURL;
    }

    public void setAutoConfigURL(String autoConfigURL) {
        this.autoConfigURL = autoConfigURL;
    }
}
