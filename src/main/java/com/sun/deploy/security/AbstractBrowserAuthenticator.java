/*
 * Gives authenticators a shared helper that turns a "user:password" char array into a
 * PasswordAuthentication.
 */
package com.sun.deploy.security;

import java.net.PasswordAuthentication;
import java.util.Arrays;

public abstract class AbstractBrowserAuthenticator implements BrowserAuthenticator {

    /**
     * Reads "user:password", split at the first ':'.
     */
    protected PasswordAuthentication getPAFromCharArray(char[] userPassword) {
        // Example: "u:a:b" stops i at 1, giving user "u" and password "a:b"; with no ':' the whole
        // array is the user and the password is empty.
        int i = 0;
        while (i < userPassword.length && userPassword[i] != ':') {
            i++;
        }
        return new PasswordAuthentication(new String(userPassword, 0, i),
                Arrays.copyOfRange(userPassword, Math.min(i + 1, userPassword.length),
                        userPassword.length));
    }
}
