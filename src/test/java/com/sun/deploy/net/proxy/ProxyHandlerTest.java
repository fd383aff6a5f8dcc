/*
 * Tests the system and auto-config proxy handlers of MacOSXPlatformService. The system tests rely
 * on the proxy environment variables the build sets. They expect one entry per proxy answer, and a
 * single direct entry for a host on the no-proxy list. The auto-config tests write a PAC script
 * into a temporary folder and load it by file URL. Each handler must reject a configuration it
 * can't use by throwing ProxyConfigException from init.
 */
package com.sun.deploy.net.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.deploy.services.MacOSXPlatformService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The build sets http_proxy=http://web.test:3128, all_proxy=socks5://socks.test:1080 and
 * no_proxy=intranet.test for the tests.
 */
public class ProxyHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MacOSXPlatformService service = new MacOSXPlatformService();

    @Test
    public void systemProxyGivesOneEntryPerAnswer() throws Exception {
        ProxyHandler handler = service.getSystemProxyHandler();
        handler.init(service.getProxyConfig().getBrowserProxyInfo());
        ProxyInfo[] proxies = handler.getProxyInfo(new URL("http://a.test/"));
        // Two entries: the HTTP proxy from http_proxy first, then the SOCKS proxy from all_proxy.
        assertEquals(2, proxies.length);
        assertEquals("web.test", proxies[0].getProxy());
        assertEquals(3128, proxies[0].getPort());
        assertEquals("socks.test", proxies[1].getSocksProxy());
        assertEquals(1080, proxies[1].getSocksPort());

        proxies = handler.getProxyInfo(new URL("http://intranet.test/"));
        // The host is on the no_proxy list, so the answer is one entry with a null host, meaning a
        // direct connection.
        assertEquals(1, proxies.length);
        assertNull(proxies[0].getProxy());
    }

    @Test(expected = ProxyConfigException.class)
    public void systemProxyRefusesOtherTypes() throws Exception {
        // Type 2 is auto-config, which the system handler doesn't accept.
        service.getSystemProxyHandler().init(info(2, null));
    }

    @Test
    public void autoConfigScriptChoosesTheProxy() throws Exception {
        File pac = tmp.newFile("proxy.pac");
        Files.writeString(pac.toPath(), "function FindProxyForURL(url, host) {\n"
                + "  return host == 'shop.test' ? 'PROXY p.test:8080; DIRECT' : 'DIRECT';\n}\n");
        ProxyHandler handler = service.getAutoProxyHandler();
        handler.init(info(2, pac.toURI().toString()));

        ProxyInfo[] proxies = handler.getProxyInfo(new URL("http://shop.test/cart"));
        // The script's "PROXY p.test:8080; DIRECT" yields two entries in that order: the proxy,
        // then a direct one.
        assertEquals(2, proxies.length);
        assertEquals("p.test", proxies[0].getProxy());
        assertEquals(8080, proxies[0].getPort());
        assertNull(proxies[1].getProxy());
        // Any other host gets DIRECT alone, one entry.
        assertEquals(1, handler.getProxyInfo(new URL("http://other.test/")).length);
    }

    @Test(expected = ProxyConfigException.class)
    public void missingAutoConfigScriptFailsInit() throws Exception {
        // The file is never created, so the script source is invalid and init throws.
        service.getAutoProxyHandler().init(info(2, new File(tmp.getRoot(), "none.pac").toURI().toString()));
    }

    private static BrowserProxyInfo info(int type, String autoConfigURL) {
        BrowserProxyInfo info = new BrowserProxyInfo();
        info.setType(type);
        info.setAutoConfigURL(autoConfigURL);
        return info;
    }
}
