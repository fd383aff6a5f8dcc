/*
 * Keeps one tray icon for the process. install overwrites the static field with a new
 * MacJavaTrayIcon for the given controller and installs it, and notifyConsoleClosed forwards to
 * whichever icon the field holds.
 */
package com.sun.deploy.ui;

/**
 * The icon of the runtime in the system's tray or menu bar.
 */
public abstract class JavaTrayIcon {
    private static JavaTrayIcon trayIcon;

    protected JavaTrayIconController controller;

    protected JavaTrayIcon(JavaTrayIconController controller) {
        this.controller = controller;
    }

    protected abstract void installImpl();

    protected abstract void notifyConsoleClosedImpl();

    public static synchronized void install(JavaTrayIconController controller) {
        trayIcon = new MacJavaTrayIcon(controller);
        trayIcon.installImpl();
    }

    public static synchronized void notifyConsoleClosed() {
        // Before any install the field is null, so the notice is dropped.
        if (trayIcon != null) {
            trayIcon.notifyConsoleClosedImpl();
        }
    }
}
