/*
 * Returns a user name and password for a site, realm and scheme, or for a proxy when isProxy is
 * set.
 */
package com.sun.deploy.security;

import java.net.PasswordAuthentication;
import java.net.URL;

public interface BrowserAuthenticator {
    PasswordAuthentication getAuthentication(String protocol, String siteName, int port,
            String scheme, String prompt, URL url, boolean isProxy);
}
