/*
 * Stand-in for the system's security provider "Apple", whose key store "KeychainStore" holds the
 * client certificates of the keychain: here a PKCS12 key store. Registered by stubs/java.security.
 */
import java.security.Provider;

public class AppleProvider extends Provider {
    public AppleProvider() {
        super("Apple", "1.0", "Stand-in for the keychain provider");
        put("KeyStore.KeychainStore", "sun.security.pkcs12.PKCS12KeyStore");
    }
}
