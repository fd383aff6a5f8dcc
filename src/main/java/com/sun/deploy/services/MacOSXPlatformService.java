/*
 * Supplies the Mac OS X versions of the deployment services: cookie, proxy, authentication and
 * credential handling, with null returned where no browser-specific store or handler exists.
 * Several getters build a new object on each call, while the credential manager is one shared
 * instance. The client-auth key store and the secure random setup swallow their failures.
 */
package com.sun.deploy.services;

import com.sun.deploy.net.cookie.CookieHandler;
import com.sun.deploy.net.cookie.MacOSXCookieHandler;
import com.sun.deploy.net.offline.OfflineHandler;
import com.sun.deploy.net.proxy.BrowserProxyConfig;
import com.sun.deploy.net.proxy.MacOSXProxyConfig;
import com.sun.deploy.net.proxy.MacOSXSystemProxyHandler;
import com.sun.deploy.net.proxy.ProxyHandler;
import com.sun.deploy.net.proxy.SunAutoProxyHandler;
import com.sun.deploy.security.BrowserAuthenticator;
import com.sun.deploy.security.CertStore;
import com.sun.deploy.security.CredentialManager;
import com.sun.deploy.security.DeployKeyStore;
import com.sun.deploy.security.KeychainCredentialManager;
import com.sun.deploy.security.MacOSXBrowserAuthenticator;
import com.sun.deploy.trace.Trace;

import java.io.File;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivilegedAction;
import java.security.SecureRandom;
import java.security.Security;

public class MacOSXPlatformService implements Service {

    public CookieHandler getCookieHandler() {
        // Builds the cookie handler inside doPrivileged so that it runs with this code's own
        // permissions rather than those of less-privileged callers on the stack.
        return (CookieHandler) AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return new MacOSXCookieHandler();
                    }
                });
    }

    public BrowserProxyConfig getProxyConfig() {
        return new MacOSXProxyConfig();
    }

    public ProxyHandler getSystemProxyHandler() {
        return new MacOSXSystemProxyHandler();
    }

    public ProxyHandler getAutoProxyHandler() {
        return new SunAutoProxyHandler();
    }

    public ProxyHandler getBrowserProxyHandler() {
        return null;
    }

    /**
     * Each of these browser certificate store getters returns null, since no such stores are
     * provided here.
     */
    public CertStore getBrowserSigningRootCertStore() {
        return null;
    }

    public CertStore getBrowserSSLRootCertStore() {
        return null;
    }

    public CertStore getBrowserTrustedCertStore() {
        return null;
    }

    public CertStore getBrowserUntrustedCertStore() {
        return null;
    }

    public CertStore getBrowserSSLUntrustedCertStore() {
        return null;
    }

    public DeployKeyStore getBrowserClientAuthKeyStore() {
        try {
            // Wraps the key store of type KeychainStore from the provider named "Apple". If that
            // provider or type is unavailable, getInstance throws, and the exception is traced and
            // null returned.
            return new DeployKeyStore(KeyStore.getInstance("KeychainStore","Apple"));
        } catch (Exception e) {
            Trace.ignoredException(e);
            return null;
        }
    }
    public BrowserAuthenticator getBrowserAuthenticator() {
        return new MacOSXBrowserAuthenticator();
    }

    public CredentialManager getCredentialManager() {
        // Lazily created under a synchronized getInstance, so every caller shares one manager.
        return KeychainCredentialManager.getInstance();
    }

    public OfflineHandler getOfflineHandler() {
        return null;
    }

    public SecureRandom getSecureRandom() {
        try {
            File file = new File("/dev/urandom");
            if (file != null && file.exists()) {
                // Points securerandom.source at /dev/urandom, only when that device exists, before
                // the SecureRandom is built. Any failure, such as a denied property write, is
                // ignored and a default SecureRandom is still returned.
                Security.setProperty("securerandom.source", "file:/dev/urandom");
            }
        } catch (Throwable t) {}

            return new SecureRandom();
    }
    
    /**
     * Is Internet Explorer web browser 
     */
    public boolean isIExplorer() {
        return false;
    }

    /**
     * Is Netscape Navigator  
     */
    public boolean isNetscape() {
        return false;
    }    

}
