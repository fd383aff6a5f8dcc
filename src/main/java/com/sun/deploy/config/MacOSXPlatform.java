package com.sun.deploy.config;

import com.sun.deploy.panel.MacUpdatePanel;

public class MacOSXPlatform extends Platform {

    /**
     * The native methods below need the library, so it is loaded as soon as the platform is made.
     */
    MacOSXPlatform() {
        loadDeployNativeLib();
    }

    public native void showDocument(String url);

    public void onLoad(Object panel) {
        // Other panels are left unchanged.
        if (panel instanceof MacUpdatePanel) {
            ((MacUpdatePanel) panel).enableJavaUpdate(true);
        }
    }

    public AutoUpdater getAutoUpdater() {
        // Only args reach the native updater; fromControlPanel is ignored.
        return (args, fromControlPanel) -> startUpdater(args);
    }

    /**
     * The system's setting for checking for updates automatically.
     */
    public native boolean getAutoUpdateCheckEnabled();

    /**
     * Returns false when the system refuses the change.
     */
    public native boolean setAutoUpdateCheckEnabled(boolean enabled);

    private native void startUpdater(String[] args);
}
