package com.sun.deploy.security;

import java.net.URL;

import sun.net.www.protocol.http.ntlm.NTLMAuthenticationCallback;

/**
 * MacOSX implementation of the {@link NTLMAuthenticationCallback} used by the HTTP protocol handler to determine
 * whether default NTLM credentials can be sent to a remote server.
 */
public class MacOSXDeployNTLMAuthCallback extends NTLMAuthenticationCallback {
    @Override
    public boolean isTrustedSite(URL url) {
        // Returns true for every URL, so the HTTP handler may send default NTLM credentials to any
        // server.
        return true;
    }
}
