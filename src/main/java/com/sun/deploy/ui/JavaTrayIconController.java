package com.sun.deploy.ui;

/**
 * The runtime's Java console, as the tray icon sees it.
 */
public interface JavaTrayIconController {
    boolean isJavaConsoleVisible();

    /**
     * The tray icon reads the console's visibility back through isJavaConsoleVisible.
     */
    void showJavaConsole(boolean show);
}
