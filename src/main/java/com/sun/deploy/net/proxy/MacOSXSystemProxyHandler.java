/*
 * Resolves proxies for a URL by asking native code for a proxy string and parsing it into
 * ProxyInfo entries. init must run first: it rejects any type other than 4 and stores the
 * auto-config URL that every later lookup hands to native code. The parsed array has one entry per
 * semicolon-separated token, and a null string yields a single entry.
 */
package com.sun.deploy.net.proxy;

import com.sun.deploy.config.Platform;
import com.sun.deploy.trace.Trace;

import java.net.URL;
import java.util.StringTokenizer;

public final class MacOSXSystemProxyHandler implements ProxyHandler {
    /**
     * Auto-config URL taken in init; it stays null if init was never run or threw, and is passed
     * unchanged to the native lookup.
     */
    private String mAutoProxyURL;

    static {
        Platform.get().loadDeployNativeLib();
    }

    public final boolean isSupported(int proxyType) {
        // only the native system proxy type is handled here
        return proxyType == 4;
    }

    public final boolean isProxyCacheSupported() {
        return false;
    }

    public final void init(final BrowserProxyInfo bpi) throws ProxyConfigException {
        Trace.msgNetPrintln("net.proxy.loading.browser");

        if (!isSupported(bpi.getType()))
            throw new ProxyConfigException("Unable to support proxy type: " + bpi.getType());

        mAutoProxyURL = bpi.getAutoConfigURL();

        Trace.msgNetPrintln("net.proxy.loading.done");
    }

    public final ProxyInfo[] getProxyInfo(final URL url) {
        String proxyString = getProxyStringForURL(url.toString(), mAutoProxyURL);
        return extractProxySetting(proxyString);
    }

    static ProxyInfo[] extractProxySetting(String proxyString) {
        ProxyInfo[] result;
        if (proxyString != null) {
            StringTokenizer tokens = new StringTokenizer(proxyString, ";", false);
            // One slot per token, and every branch below fills exactly one slot, so no element is
            // left null.
            result = new ProxyInfo[tokens.countTokens()];
            int index = 0;
            while (tokens.hasMoreTokens()) {
                String nextToken = tokens.nextToken();
                int proxyIdx = nextToken.indexOf("PROXY");
                if (proxyIdx != -1) {
                    // The offset of 6 skips the keyword and the one character after it: for "PROXY
                    // host:8080" the substring is "host:8080".
                    result[index++] = new ProxyInfo(nextToken.substring(proxyIdx + 6));
                } else {
                    int socksIdx = nextToken.indexOf("SOCKS");
                    if (socksIdx != -1) {
                        result[index++] = new ProxyInfo(null, nextToken.substring(socksIdx + 6));
                    } else {
                        // A token with neither keyword, such as "DIRECT", maps to ProxyInfo(null,
                        // -1).
                        result[index++] = new ProxyInfo(null, -1);
                    }
                }
            }
        } else {
            // A null string from native code gives a one-element array built from null, not an
            // empty array.
            result = new ProxyInfo[]{new ProxyInfo(null) };
        }
        return result;
    }

    private native String getProxyStringForURL(String url, String autoProxyUrl);
}
