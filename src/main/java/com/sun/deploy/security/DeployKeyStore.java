package com.sun.deploy.security;

import java.security.KeyStore;

/**
 * A key store of the runtime.
 */
public class DeployKeyStore {
    /**
     * getKeyStore returns the same instance that was passed in.
     */
    private final KeyStore keyStore;

    public DeployKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
