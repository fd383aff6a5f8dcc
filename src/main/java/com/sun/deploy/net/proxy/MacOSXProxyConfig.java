package com.sun.deploy.net.proxy;

import com.sun.deploy.trace.Trace;

public class MacOSXProxyConfig implements BrowserProxyConfig {

    public MacOSXProxyConfig() {
    }


    /**
     * Returns fixed settings without reading any browser files; type 4 tells the proxy handler to
     * ask the operating system per URL.
     */
    public BrowserProxyInfo getBrowserProxyInfo() {
    Trace.msgNetPrintln("net.proxy.loading.ns");
        final BrowserProxyInfo bpi = new BrowserProxyInfo();
        // native system proxy type
        bpi.setType(4);
    Trace.msgNetPrintln("net.proxy.loading.done");
        return bpi;
    }

    /**
     * Left empty because type 4 settings are resolved natively at lookup time.
     */
    public void getSystemProxy(BrowserProxyInfo bpi) {
        // nothing needs to be done in order to get the system proxy.
    }
}
