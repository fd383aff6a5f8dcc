/*
 * Holds a user name, a password and whether saving the password was approved, in the form
 * CredentialManager keeps them.
 */
package com.sun.deploy.security;

public class CredentialInfo {
    private final String userName;
    private final char[] password;
    private final boolean passwordSaveApproved;

    public CredentialInfo(String userName, char[] password, boolean passwordSaveApproved) {
        this.userName = userName;
        this.password = password;
        this.passwordSaveApproved = passwordSaveApproved;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in the credential.
     */
    public char[] getPassword() {
        return password;
    }

    public boolean isPasswordSaveApproved() {
        return passwordSaveApproved;
    }
}
