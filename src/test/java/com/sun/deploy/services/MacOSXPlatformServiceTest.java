/*
 * Tests the macOS platform service through its getters: cookies, saved passwords, the client-auth
 * key store, NTLM trust and secure random bytes. JUnit 4 makes a new test-class instance for each
 * test, so each test gets its own service. The save helper stores a credential through the
 * credential manager, and the find helper then looks it up through the browser authenticator on
 * that same service.
 */
package com.sun.deploy.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.deploy.net.cookie.CookieHandler;
import com.sun.deploy.security.AuthKey;
import com.sun.deploy.security.CredentialInfo;
import com.sun.deploy.security.NTLMFactory;

import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

public class MacOSXPlatformServiceTest {
    private final MacOSXPlatformService service = new MacOSXPlatformService();

    @Test
    public void cookiesAreKeptPerHost() throws Exception {
        CookieHandler cookies = service.getCookieHandler();
        cookies.setCookieInfo(new URL("http://shop.test/cart"), "a=1; path=/");
        cookies.setCookieInfo(new URL("http://shop.test/cart"), "b=2");
        // Cookies set under /cart come back for /other on the same host. Setting b did not drop a,
        // and the pairs are joined with "; ".
        assertEquals("a=1; b=2", cookies.getCookieInfo(new URL("http://shop.test/other")));
        cookies.setCookieInfo(new URL("http://shop.test/cart"), "a=3");
        // Setting a again replaces its value where it stands, so the order stays "a=3; b=2".
        assertEquals("a=3; b=2", cookies.getCookieInfo(new URL("http://shop.test/")));
        // A host with no cookies gives null, not an empty string.
        assertNull(cookies.getCookieInfo(new URL("http://other.test/")));
    }

    @Test
    public void savedPasswordIsFoundInTheKeychain() throws Exception {
        save("alice", true, "https", "host.test", 443);
        PasswordAuthentication pa = find("https", "host.test", 443, false);
        assertEquals("alice", pa.getUserName());
        assertArrayEquals("secret".toCharArray(), pa.getPassword());
        // The same host and port asked for as a proxy finds nothing, so proxy and server lookups
        // are kept apart.
        assertNull(find("https", "host.test", 443, true));
    }

    @Test
    public void unapprovedPasswordStaysOutOfTheKeychain() throws Exception {
        AuthKey key = save("bob", false, "https", "bob.test", 443);
        assertNull(find("https", "bob.test", 443, false));
        // The authenticator does not find the unapproved entry, but the credential manager still
        // returns it by its key.
        assertEquals("bob", service.getCredentialManager().getCredential(key).getUserName());
    }

    @Test
    public void portZeroIsTriedFirstOnlyForDefaultPorts() throws Exception {
        save("carol", true, "http", "zero.test", 0);
        save("dave", true, "http", "zero.test", 80);
        // Entries exist for port 0 and port 80, and the lookup on 80 returns the port 0 user, so
        // port 0 wins.
        assertEquals("carol", find("http", "zero.test", 80, false).getUserName());
        // 8080 gets no port 0 fallback and has no entry of its own, so the result is null.
        assertNull(find("http", "zero.test", 8080, false));
    }

    @Test
    public void clientAuthKeyStoreIsTheKeychainStore() {
        assertEquals("KeychainStore",
                service.getBrowserClientAuthKeyStore().getKeyStore().getType());
    }

    @Test
    public void ntlmTrustsEverySite() throws Exception {
        assertTrue(NTLMFactory.newInstance().isTrustedSite(new URL("http://any.test/")));
    }

    @Test
    public void secureRandomGivesRandomBytes() {
        byte[] a = new byte[16];
        byte[] b = new byte[16];
        service.getSecureRandom().nextBytes(a);
        service.getSecureRandom().nextBytes(b);
        // Two separate 16-byte draws would be equal only with chance 2^-128.
        assertFalse(Arrays.equals(a, b));
    }

    private AuthKey save(String user, boolean approved, String protocol, String host, int port) {
        // Realm "R" and scheme "basic" match what find passes, so lookups hit these entries.
        AuthKey key = new AuthKey(false, protocol, host, port, "R", "basic");
        // The password is always "secret", as the first password test checks.
        service.getCredentialManager().saveCredential(key,
                new CredentialInfo(user, "secret".toCharArray(), approved));
        return key;
    }

    private PasswordAuthentication find(String protocol, String host, int port, boolean isProxy)
            throws Exception {
        // The request URL is built from only the protocol and host, with path "/".
        return service.getBrowserAuthenticator().getAuthentication(protocol, host, port, "basic",
                "R", new URL(protocol + "://" + host + "/"), isProxy);
    }
}
