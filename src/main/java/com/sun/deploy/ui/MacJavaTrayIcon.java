/*
 * Builds and maintains a native status menu for Java, with entries to open a web page, show the
 * About dialog, toggle the Java console and open the control panel. installImpl creates the menu
 * and keeps its native handle in mMenuHandle. Native code calls handleCommand when an entry is
 * chosen, and that work runs on a new thread. Menu updates and disposal are synchronized on the
 * instance, and a shutdown hook frees the native menu at exit.
 */
package com.sun.deploy.ui;

import com.sun.deploy.config.Config;
import com.sun.deploy.config.Platform;
import com.sun.deploy.resources.ResourceManager;
import com.sun.deploy.uitoolkit.ToolkitStore;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class MacJavaTrayIcon extends JavaTrayIcon {

    private static final String JAVA_HOME_LINK =
            "http://www.java.com";

    /**
     * Menu items
     */
    private static final int GOTO_JAVA = 1,
                             ABOUT_JAVA = 2,
                             OPEN_JAVA_PREFS = 3,
                             TOGGLE_CONSOLE_WINDOW = 4;

    private static final String JAVA_VERSION;

    static {
        Platform.get().loadDeployNativeLib();
        // Read once, inside a privileged action so a restricted caller does not block the property
        // read; the value is shown in both console toggle labels.
        JAVA_VERSION = (String) AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return System.getProperty("java.version");
                    }
                });
    }

    /**
     * Native menu handle, where 0 means no menu exists; dispose checks this, so repeated calls do
     * nothing.
     */
    private long mMenuHandle;

    protected MacJavaTrayIcon(JavaTrayIconController controller) {
        super(controller);
    }

    protected void installImpl() {
        // Cleanup earlier instance (if present) of MacJavaTrayIcon
        dispose();

        // Install tray icon
        mMenuHandle = nativeCreateMenu();
        nativeAddMenuItem(mMenuHandle, ABOUT_JAVA, getMessage("systray.about.java"));
        nativeAddMenuItem(mMenuHandle, GOTO_JAVA, getMessage("systray.goto.java"));
        // Adds an entry with id 0 and no title; 0 matches none of the command constants.
        nativeAddMenuItem(mMenuHandle, 0, null);

        String label;
        String prop = Config.getStringProperty("deployment.console.startup.mode");
        // Only a startup mode of SHOW, in any letter case, starts the toggle with the hide label;
        // any other value gives the open label.
        if(prop.equalsIgnoreCase("SHOW")) {
           label = getToggleLabel(true);
        } else {
           label = getToggleLabel(false);
        }
        
        nativeAddMenuItem(mMenuHandle, TOGGLE_CONSOLE_WINDOW, label);
        nativeAddMenuItem(mMenuHandle, OPEN_JAVA_PREFS,
                          getMessage("systray.open.controlpanel"));

        // Frees the native menu at JVM exit; the zero check in dispose makes this a no-op if the
        // menu is already gone.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                dispose();
            }
        });
    }

    protected void notifyConsoleClosedImpl() {
        synchronized (this) {
            String label = getToggleLabel(false);

            // Resets the toggle entry to the open label once the console closes, under the same
            // lock as the other menu updates.
            nativeUpdateMenuItem(mMenuHandle, TOGGLE_CONSOLE_WINDOW, label);
        }
    }

    private synchronized void dispose() {
        if (mMenuHandle == 0L) {
            return;
        }
        nativeDisposeMenu(mMenuHandle);

        mMenuHandle = 0L;
    }

    // called from native code when a menu item is selected
    private void handleCommand(final int command) {
        // Runs the command on a new thread, so the native caller returns at once while dialogs,
        // the browser or the control panel open.
        new Thread(new Runnable() {
            public void run() {
                switch (command) {
                    case GOTO_JAVA:
                        Platform.get().showDocument(JAVA_HOME_LINK);
                        break;
                    case ABOUT_JAVA:
                        ToolkitStore.getUI().showAboutJavaDialog();
                        break;
                    case OPEN_JAVA_PREFS:
                        nativeOpenControlPanel();
                        break;
                    case TOGGLE_CONSOLE_WINDOW:
                        // Flips the current console visibility, then relabels the entry to match.
                        // For example, a hidden console is shown and the entry switches to the
                        // hide label.
                        boolean show = !controller.isJavaConsoleVisible();

                        controller.showJavaConsole(show);
                        synchronized (MacJavaTrayIcon.this) {
                            nativeUpdateMenuItem(mMenuHandle, command, getToggleLabel(show));
                        }

                        break;
                    default:
                        // Thrown on the worker thread, so it ends that thread and never reaches
                        // the native caller.
                        throw new IllegalArgumentException("Unknown command: " + command);
                }
            }
        }).start();
    }

    private String getToggleLabel(boolean isConsoleVisible) {
        return isConsoleVisible
                ? getMessage("systray.hide.console", new String[] {JAVA_VERSION})
                : getMessage("systray.open.console", new String[] {JAVA_VERSION});
    }

    private static String getMessage(String key) {
        return getMessage(key, null);
    }

    private static String getMessage(String key, Object[] arguments) {
        String s;
        if (arguments == null) {
            s = ResourceManager.getMessage(key);
        } else {
            s = ResourceManager.getFormattedMessage(key, arguments);
        }
        // Removes every '&' from the message, so "&About" becomes "About".
        return s.replace("&", "");
    }

    private native long nativeCreateMenu();
    private native void nativeAddMenuItem(long menu, int id, String title);
    private native void nativeUpdateMenuItem(long menu, int id, String title);
    private native void nativeDisposeMenu(long menu);

    private native void nativeOpenControlPanel();

}
