/*
 * Lists what a platform service hands the runtime: cookie, proxy and offline handlers, certificate
 * and key stores, the browser authenticator, the credential manager, a secure random source, and
 * which browser kind applies. Example.java drives one implementation through most of these
 * getters.
 */
package com.sun.deploy.services;

import com.sun.deploy.net.cookie.CookieHandler;
import com.sun.deploy.net.offline.OfflineHandler;
import com.sun.deploy.net.proxy.BrowserProxyConfig;
import com.sun.deploy.net.proxy.ProxyHandler;
import com.sun.deploy.security.BrowserAuthenticator;
import com.sun.deploy.security.CertStore;
import com.sun.deploy.security.CredentialManager;
import com.sun.deploy.security.DeployKeyStore;

import java.security.SecureRandom;

/**
 * The services of the platform that the runtime runs on.
 */
public interface Service {
    CookieHandler getCookieHandler();

    BrowserProxyConfig getProxyConfig();

    /**
     * Both this handler and the auto-config one are initialised from a BrowserProxyInfo; in the
     * tests the system handler refuses type 2, which the auto-config handler needs.
     */
    ProxyHandler getSystemProxyHandler();

    ProxyHandler getAutoProxyHandler();

    ProxyHandler getBrowserProxyHandler();

    CertStore getBrowserSigningRootCertStore();

    CertStore getBrowserSSLRootCertStore();

    CertStore getBrowserTrustedCertStore();

    CertStore getBrowserUntrustedCertStore();

    CertStore getBrowserSSLUntrustedCertStore();

    DeployKeyStore getBrowserClientAuthKeyStore();

    BrowserAuthenticator getBrowserAuthenticator();

    CredentialManager getCredentialManager();

    OfflineHandler getOfflineHandler();

    SecureRandom getSecureRandom();

    boolean isIExplorer();

    boolean isNetscape();
}
