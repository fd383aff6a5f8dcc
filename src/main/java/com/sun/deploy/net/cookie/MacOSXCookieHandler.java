/*
 * Passes cookie reads and writes for a URL to native code as the URL's string form; the static
 * block loads the native library first, so both native methods are bound before any call.
 */
package com.sun.deploy.net.cookie;

import com.sun.deploy.config.Platform;

import java.net.URL;

public class MacOSXCookieHandler implements CookieHandler {

    static {
        Platform.get().loadDeployNativeLib();
    }

    public void setCookieInfo(URL url, String value)
                throws CookieUnavailableException {
        nativeSetCookieInfo(url.toString(),value);
    }

    public String getCookieInfo(URL url)
                throws CookieUnavailableException {
        return nativeGetCookieInfo(url.toString());
    }

    private native void nativeSetCookieInfo(String url, String value);

    private native String nativeGetCookieInfo(String url);
}
