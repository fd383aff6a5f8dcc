package com.sun.deploy.panel;

import com.sun.deploy.config.Config;
import com.sun.deploy.config.MacOSXPlatform;
import com.sun.deploy.config.Platform;

import javax.swing.JPanel;

/**
 * This class is to encapsulate different ways to do update depending on
 * different methods of modularization.
 *
 * This class contains all actions for the Mac OS X platform.
 */

class MacUpdatePanelImpl implements UpdatePanelImpl {
    MacUpdatePanel updatePanel = new MacUpdatePanel();

    Thread updateThread;

    /**
     * A panel is always built, but dropped unless Java update was enabled; the field starts false
     * and nothing here enables it, so getPanel may return null.
     */
    public MacUpdatePanelImpl() {
        // no update panel when Java update is not enabled
        if (!updatePanel.isJavaUpdateEnabled()) {
            updatePanel = null;
        } else {
            // Get the auto update check settings
            Platform platform = Platform.get();
            // On any platform other than MacOSXPlatform the stored setting is left as it is.
            if ((platform == null) || !(platform instanceof MacOSXPlatform)) {
                // do nothing
            } else {
                MacOSXPlatform osxPlatform = (MacOSXPlatform)platform;
                boolean autoUpdateCheckEnabled = osxPlatform.getAutoUpdateCheckEnabled();
                // bring the stored setting in line with the system setting
                if (autoUpdateCheckEnabled !=
                    Config.getBooleanProperty("deployment.macosx.check.update")) {
                    updatePanel.resetAutoUpdateCheckbox(autoUpdateCheckEnabled);
                    Config.setBooleanProperty("deployment.macosx.check.update",
                        autoUpdateCheckEnabled);
                }
            }
        }
    }

    /**
     * @inheritDoc
     */
    public JPanel getPanel() {
        // The update check starts only on the first call; later calls reuse the panel without
        // checking again.
        if (updatePanel != null && updateThread == null) {
            // spawn thread to check for updates
            updateThread = new Thread(new Runnable() { public void run() { updatePanel.startUpdateCheck(); } });
            updateThread.start();
        }
        return updatePanel;
    }

    /**
     * Pushes the stored setting to the system only when it differs; updatePanel must be non-null
     * if a reset is needed.
     */
    public void saveSettings() {
        // Read the setting on the bottom of update tab
        Platform platform = Platform.get();
        if ((platform == null) || !(platform instanceof MacOSXPlatform)) {
            // do nothing
        } else {
            // Compare the auto update setting on UI and cached value. Set it back to
            // system when they are different.
            MacOSXPlatform osxPlatform = (MacOSXPlatform)platform;
            boolean autoUpdateCheckEnabled = osxPlatform.getAutoUpdateCheckEnabled();
            boolean autoUpdateChBox = Config.getBooleanProperty("deployment.macosx.check.update");
            if (autoUpdateCheckEnabled != autoUpdateChBox) {
                // set auto update check settings on the system. If failed, reset
                // the checkbox on the panel to the current system auto update setting.
                boolean status = osxPlatform.setAutoUpdateCheckEnabled(autoUpdateChBox);
                // If the system refuses the change, checkbox and property revert so they match the
                // system value again.
                if (!status) {
                    updatePanel.resetAutoUpdateCheckbox(autoUpdateCheckEnabled);
                    Config.setBooleanProperty("deployment.macosx.check.update",
                        autoUpdateCheckEnabled);
                }
            }
        }
    }
}
