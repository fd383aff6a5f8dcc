/*
 * Creates a fresh NTLM callback per call; that callback treats every URL as trusted.
 */
package com.sun.deploy.security;

import sun.net.www.protocol.http.ntlm.NTLMAuthenticationCallback;

public class NTLMFactory {
    public static NTLMAuthenticationCallback newInstance() {
        return new MacOSXDeployNTLMAuthCallback();
    }
}
