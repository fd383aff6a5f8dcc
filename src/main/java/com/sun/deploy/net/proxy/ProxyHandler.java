/*
 * Takes a proxy configuration once through init, then answers each URL with the ways to reach it.
 */
package com.sun.deploy.net.proxy;

import java.net.URL;

public interface ProxyHandler {
    boolean isSupported(int proxyType);

    boolean isProxyCacheSupported();

    void init(BrowserProxyInfo bpi) throws ProxyConfigException;

    ProxyInfo[] getProxyInfo(URL url);
}
