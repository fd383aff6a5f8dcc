package com.sun.deploy.config;

/**
 * The platform that the runtime runs on, with its native library "deploy".
 */
public abstract class Platform {
    /**
     * Made on the first get and kept; it is always a MacOSXPlatform.
     */
    private static Platform platform;
    private static boolean nativeLibLoaded;

    public static synchronized Platform get() {
        if (platform == null) {
            platform = new MacOSXPlatform();
        }
        return platform;
    }

    public synchronized void loadDeployNativeLib() {
        if (!nativeLibLoaded) {
            // If this throws UnsatisfiedLinkError, the flag stays false and the next call tries
            // the load again.
            System.loadLibrary("deploy");
            nativeLibLoaded = true;
        }
    }

    public abstract void showDocument(String url);

    /**
     * Called by a control panel tab when it is built.
     */
    public abstract void onLoad(Object panel);

    public abstract AutoUpdater getAutoUpdater();
}
