/*
 * Runs each part of the platform layer's library, doing the runtime's part and no more.
 * Arguments: a URL, an auto-config (PAC) URL, image files; then menu item ids on standard input.
 */
import com.sun.deploy.net.cookie.CookieHandler;
import com.sun.deploy.net.proxy.BrowserProxyInfo;
import com.sun.deploy.net.proxy.ProxyHandler;
import com.sun.deploy.net.proxy.ProxyInfo;
import com.sun.deploy.security.AuthKey;
import com.sun.deploy.security.CredentialInfo;
import com.sun.deploy.security.NTLMFactory;
import com.sun.deploy.services.MacOSXPlatformService;
import com.sun.deploy.ui.JavaTrayIcon;
import com.sun.deploy.ui.JavaTrayIconController;
import com.sun.deploy.util.MacIconEncoder;

import java.io.File;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.HexFormat;

import javax.imageio.ImageIO;

/**
 * Exercises the platform service from start to end. It stores and reads back a cookie for the URL,
 * then resolves proxies twice: first through the system handler and then through an auto-config
 * handler pointed at the second argument. It saves a basic-auth credential and asks the
 * authenticator for it, and prints the client-auth key store type, NTLM trust for the URL and
 * eight random bytes. It packs the image arguments into example.icns and installs a tray icon
 * whose console state lives in the anonymous controller. One BrowserProxyInfo object serves both
 * handler inits, changed in between.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        MacOSXPlatformService service = new MacOSXPlatformService();
        URL url = new URL(args[0]);

        CookieHandler cookies = service.getCookieHandler();
        cookies.setCookieInfo(url, "a=1; path=/");
        System.out.println("cookies: " + cookies.getCookieInfo(url));

        BrowserProxyInfo info = service.getProxyConfig().getBrowserProxyInfo();
        ProxyHandler handler = service.getSystemProxyHandler();
        handler.init(info);
        print("system proxy", handler.getProxyInfo(url));
        // Switching to type 2 (auto-config) only after the system handler's init, since the auto
        // handler is initialised from this same object.
        info.setType(2);
        info.setAutoConfigURL(args[1]);
        handler = service.getAutoProxyHandler();
        handler.init(info);
        print("auto-config proxy", handler.getProxyInfo(url));

        int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
        // The key's realm "R" and scheme "basic" are the same values passed as prompt and scheme
        // to getAuthentication below.
        service.getCredentialManager().saveCredential(
                new AuthKey(false, url.getProtocol(), url.getHost(), port, "R", "basic"),
                new CredentialInfo("alice", "secret".toCharArray(), true));
        PasswordAuthentication pa = service.getBrowserAuthenticator().getAuthentication(
                url.getProtocol(), url.getHost(), port, "basic", "R", url, false);
        System.out.println("password found: " + pa.getUserName() + " " + new String(pa.getPassword()));

        System.out.println("client-auth key store: "
                + service.getBrowserClientAuthKeyStore().getKeyStore().getType());
        System.out.println("NTLM trusts " + url + ": " + NTLMFactory.newInstance().isTrustedSite(url));
        byte[] random = new byte[8];
        service.getSecureRandom().nextBytes(random);
        System.out.println("secure random: " + HexFormat.of().formatHex(random));

        // Every argument after the URL and the auto-config URL is an image; with exactly two
        // arguments both arrays are empty.
        File[] images = new File[args.length - 2];
        int[] sizes = new int[images.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = new File(args[i + 2]);
            // The image's width stands for its icon size; ImageIO.read returns null for a file it
            // can't decode, and getWidth then throws.
            sizes[i] = ImageIO.read(images[i]).getWidth();
        }
        new MacIconEncoder().convert(images, sizes, images.length, "example.icns");
        File icns = new File("example.icns");
        // The file is checked rather than assumed, because convert returns nothing that reports
        // success.
        System.out.println("example.icns: " + (icns.exists() ? icns.length() + " bytes" : "not written"));

        // The controller keeps the console's visibility only in its own field; showJavaConsole
        // records the new state and prints it.
        JavaTrayIcon.install(new JavaTrayIconController() {
            private boolean visible;

            public boolean isJavaConsoleVisible() {
                return visible;
            }

            public void showJavaConsole(boolean show) {
                visible = show;
                System.out.println("console " + (show ? "shown" : "hidden"));
            }
        });
        System.out.println("menu item ids, one a line, until input ends:");
    }

    /**
     * One line per entry; a direct entry prints null hosts and -1 ports, the defaults in
     * ProxyInfo.
     */
    private static void print(String what, ProxyInfo[] proxies) {
        for (ProxyInfo p : proxies) {
            System.out.println(what + ": http " + p.getProxy() + ":" + p.getPort()
                    + ", socks " + p.getSocksProxy() + ":" + p.getSocksPort());
        }
    }
}
