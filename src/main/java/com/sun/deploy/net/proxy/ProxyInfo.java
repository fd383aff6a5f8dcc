package com.sun.deploy.net.proxy;

/**
 * One way to reach a URL: an HTTP proxy, a SOCKS proxy, or neither for a direct connection.
 * A port of -1 means none.
 */
public class ProxyInfo {
    private String proxy;
    private int port = -1;
    private String socksProxy;
    private int socksPort = -1;

    /**
     * An HTTP proxy as "host:port", or null for a direct connection.
     */
    public ProxyInfo(String proxy) {
        this(proxy, null);
    }

    /**
     * An HTTP and a SOCKS proxy, each as "host:port" or null.
     */
    public ProxyInfo(String proxy, String socksProxy) {
        // A null value leaves the host null and the port -1, so ProxyInfo(null) means a direct
        // connection.
        if (proxy != null) {
            this.proxy = host(proxy);
            this.port = port(proxy);
        }
        if (socksProxy != null) {
            this.socksProxy = host(socksProxy);
            this.socksPort = port(socksProxy);
        }
    }

    /**
     * Host and port are taken as given; nothing is parsed or trimmed.
     */
    public ProxyInfo(String proxy, int port) {
        this.proxy = proxy;
        this.port = port;
    }

    private static String host(String hostPort) {
        // Splits at the last ':', e.g. " p.test:8080" gives host "p.test" and port 8080.
        int i = hostPort.lastIndexOf(':');
        return (i < 0 ? hostPort : hostPort.substring(0, i)).trim();
    }

    private static int port(String hostPort) {
        int i = hostPort.lastIndexOf(':');
        // Without ':' the port is -1; a port that is not a number throws NumberFormatException out
        // of the constructor.
        return i < 0 ? -1 : Integer.parseInt(hostPort.substring(i + 1).trim());
    }

    public String getProxy() {
        return proxy;
    }

    public int getPort() {
        return port;
    }

    public String getSocksProxy() {
        return socksProxy;
    }

    public int getSocksPort() {
        return socksPort;
    }
}
