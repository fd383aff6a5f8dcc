package com.sun.deploy.security;

import com.sun.deploy.config.Platform;
import com.sun.deploy.trace.Trace;

import java.net.PasswordAuthentication;
import java.net.URL;

public final class MacOSXBrowserAuthenticator
    extends AbstractBrowserAuthenticator {

    static {
        // Loads the native library before getAuthenticationFromKeychain can be called.
        Platform.get().loadDeployNativeLib();
    }

    private final static String PROTOCOL_HTTP = "http";
    private final static String PROTOCOL_HTTPS = "https";
    private final static int DEFAULT_HTTP_PORT = 80;
    private final static int DEFAULT_HTTPS_PORT = 443;

    private native String getAuthenticationFromKeychain(boolean isProxy,
        String protocol, String siteName, int port, String prompt,
        String scheme);

    /**
     * Looks in the Mac OS X keychain for the
     * authentication corresponding to the given arguments.
     */
    public PasswordAuthentication getAuthentication(String protocol, String siteName,
            int port, String scheme, String prompt, URL url,
            boolean isProxy) {

        // Stays null when no keychain lookup finds a match. url must not be null, since its path
        // is traced.
        String encodedAuth = null;

        // prompt == realm

        Trace.println("Searching for authentication for protocol=" + protocol +
            ", siteName=\"" + siteName +
            "\", port = " + port +
            ", scheme=" + scheme +
            ", realm=" + prompt +
            ", path=" + url.getPath() +
            ", isProxy = " + ((isProxy)?"yes":"no"));

        //
        // For the default HTTP and HTTPS ports, we first search for
        // credentials stored without a port. If nothing is found,
        // then we search for a username/password under the port specified
        // by the port argument to this method.
        //
        if ((protocol.equals(PROTOCOL_HTTP) && port == DEFAULT_HTTP_PORT) ||
            (protocol.equals(PROTOCOL_HTTPS) && port == DEFAULT_HTTPS_PORT)) {

            // Port 0 stands for an entry saved without a port. For example, https on 443 looks up
            // port 0 and then 443, while https on 8443 looks up only 8443. Protocol names are
            // compared case-sensitively.
            encodedAuth = getAuthenticationFromKeychain(isProxy, protocol, siteName,
                0, prompt, scheme); // looking at wildcard port
        }

        if (encodedAuth == null) {
            // looking for credentials at particular port
            encodedAuth = getAuthenticationFromKeychain(isProxy, protocol, siteName,
                port, prompt, scheme);
        }

        if (encodedAuth != null) {
            // getPAFromCharArray decodes the native string into a user name and password.
            PasswordAuthentication pa = getPAFromCharArray(encodedAuth.toCharArray());
            Trace.netPrintln("Found username = " + pa.getUserName());

            return pa;
        }

        Trace.netPrintln("Found nothing");
        // Null tells the caller that neither lookup found anything.
        return null;
    }

}
