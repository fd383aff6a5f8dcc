package com.sun.deploy.net.proxy;

import com.github.markusbernhardt.proxy.selector.pac.JavaxPacScriptParser;
import com.github.markusbernhardt.proxy.selector.pac.ProxyEvaluationException;
import com.github.markusbernhardt.proxy.selector.pac.UrlPacScriptSource;
import com.sun.deploy.trace.Trace;

import java.net.URL;

/**
 * Resolves proxies per URL with the FindProxyForURL function of an auto-config (PAC) script.
 */
public final class SunAutoProxyHandler implements ProxyHandler {
    /**
     * Stays null until init succeeds, which getProxyInfo relies on.
     */
    private JavaxPacScriptParser parser;

    public boolean isSupported(int proxyType) {
        // only the auto-config type is handled here
        return proxyType == 2;
    }

    /**
     * Tells callers not to cache answers, because the script may answer differently for each URL.
     */
    public boolean isProxyCacheSupported() {
        return false;
    }

    /**
     * Loads the script from the auto-config URL; throws for any type other than 2 or a script that
     * can't be loaded.
     */
    public void init(BrowserProxyInfo bpi) throws ProxyConfigException {
        Trace.msgNetPrintln("net.proxy.loading.auto");

        if (!isSupported(bpi.getType()))
            throw new ProxyConfigException("Unable to support proxy type: " + bpi.getType());

        // A script that can't be loaded shows up as isScriptValid() being false, not as an
        // exception, so init checks it here.
        UrlPacScriptSource source = new UrlPacScriptSource(bpi.getAutoConfigURL());
        if (!source.isScriptValid())
            throw new ProxyConfigException("Unable to load auto-config script: " + source);
        try {
            // Evaluation errors are rethrown as ProxyConfigException, the only exception init
            // declares.
            parser = new JavaxPacScriptParser(source);
        } catch (ProxyEvaluationException e) {
            throw new ProxyConfigException(e.toString());
        }

        Trace.msgNetPrintln("net.proxy.loading.done");
    }

    public ProxyInfo[] getProxyInfo(URL url) {
        // If evaluation fails, the error is traced and null is passed on.
        String proxyString = null;
        try {
            // The host goes in as its own argument, as FindProxyForURL(url, host) expects.
            proxyString = parser.evaluate(url.toString(), url.getHost());
        } catch (ProxyEvaluationException e) {
            Trace.ignoredException(e);
        }
        // An answer such as "PROXY p.test:8080; DIRECT" becomes one entry per item, in the same
        // order.
        return MacOSXSystemProxyHandler.extractProxySetting(proxyString);
    }
}
