package com.sun.deploy.security;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the credentials of the login session.
 */
public abstract class CredentialManager {
    protected static CredentialManager instance;

    /**
     * Keyed by login session id plus AuthKey.toString(), so another session finds none of these;
     * guarded by this.
     */
    private final Map<String, CredentialInfo> credentials = new HashMap<>();

    protected abstract long getLoginSessionId();

    protected abstract boolean isPasswordStorageSupported();

    /**
     * Keeps the credential for this session under its key; the password only where storage is
     * supported.
     */
    public synchronized void saveCredential(AuthKey key, CredentialInfo info) {
        if (!isPasswordStorageSupported()) {
            // A new info with an empty password; the user name and approval are kept, and the
            // caller's array is untouched.
            info = new CredentialInfo(info.getUserName(), new char[0],
                    info.isPasswordSaveApproved());
        }
        // Saving again under the same key and session replaces the earlier credential.
        credentials.put(getLoginSessionId() + " " + key, info);
    }

    /**
     * Returns the credential kept for the key in this session, or null.
     */
    public synchronized CredentialInfo getCredential(AuthKey key) {
        return credentials.get(getLoginSessionId() + " " + key);
    }
}
