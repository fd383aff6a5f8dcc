/*
 * Supplies the BrowserProxyInfo that Example and the tests pass to a ProxyHandler's init.
 */
package com.sun.deploy.net.proxy;

public interface BrowserProxyConfig {
    BrowserProxyInfo getBrowserProxyInfo();

    void getSystemProxy(BrowserProxyInfo bpi);
}
