package com.sun.deploy.security;

import com.sun.deploy.config.Platform;
import com.sun.deploy.trace.Trace;

/**
 * KeychainCredentialManager is an implementation of
 * CredentialManager which integrates with the
 * default keychain on Mac OS X.
 */
public final class KeychainCredentialManager extends CredentialManager {
    static {
        // Loads the deploy native library when the class initializes, before any native keychain
        // call can run.
        Platform.get().loadDeployNativeLib();
    }

    /**
     * Package-private, so from outside this package getInstance is the only way to obtain an
     * instance.
     */
    KeychainCredentialManager() {}

    /**
     * Returns a globally unique instance of this class.
     * Creates an instance if one is not already created.
     */
    public synchronized static CredentialManager getInstance() {
        // Lazy creation under the class lock, so concurrent callers all receive the same instance.
        if (instance == null) {
            instance = new KeychainCredentialManager();
        }
        return instance;
    }

    /**
     * The keychain is not tied to a login session, so every call returns the same id, 1.
     */
    protected long getLoginSessionId() {
        // Keychain credential manager does not have any dependency on a
        // login session so we are using the constant '1' as the session id.
        return 1L;
    }

    protected boolean isPasswordStorageSupported() {
        return true;
    }

    public void saveCredential(AuthKey key, CredentialInfo info) {

        // Only an approved password reaches the keychain; the superclass save below runs either
        // way.
        if (info.isPasswordSaveApproved()) {
            // Code inside this block is only executed if
            // password has been supplied and approved for saving
            // on Keychain

            // First we obtain parameters we need to construct
            // keys and values for the keychain database.
            String protocol = key.getProtocolScheme();
            String siteName = key.getHost();
            int port = key.getPort();
            String prompt = key.getPrompt(); // actually a realm
            String scheme = key.getScheme();
            boolean isProxy = key.isProxy();
            String userName = info.getUserName();
            char[] passwd = info.getPassword();

            // The trace leaves out the user name and password.
            Trace.netPrintln("Saving credential for protocol=" + protocol +
                ", siteName=\"" + siteName +
                "\", port = " + port +
                ", prompt=" + prompt +
                ", scheme=" + scheme +
                ", isProxy = " + ((key.isProxy())?"yes":"no"));

            // The native result code is not checked here.
            nativeAddPasswordToKeychain(isProxy, protocol, siteName,
                port, prompt, scheme, userName, passwd);
        }
        super.saveCredential(key, info);
    }

    private static native int nativeAddPasswordToKeychain(
        boolean isProxy,
        String protocol,
        String siteName,
        int port,
        String prompt,
        String scheme,
        String userName,
        char[] password);
}
