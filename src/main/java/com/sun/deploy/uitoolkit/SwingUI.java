/*
 * Shows the runtime's dialogs as JOptionPane boxes: an About box with the Java version, an error
 * box, and a message box whose buttons are the labels given that aren't null.
 */
package com.sun.deploy.uitoolkit;

import com.sun.deploy.config.Config;
import com.sun.deploy.resources.ResourceManager;

import java.awt.Component;
import java.util.Objects;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

/**
 * The runtime's dialogs, shown with Swing.
 */
public class SwingUI {

    public void showAboutJavaDialog() {
        JOptionPane.showMessageDialog(null,
                ResourceManager.getString("about.java.version", Config.getJavaVersion()),
                ResourceManager.getMessage("about.java.title"), JOptionPane.INFORMATION_MESSAGE);
    }

    public void showExceptionDialog(Component owner, Object appInfo, Throwable t,
            String title, String message, String detail, Object certs) {
        // When message is null, the throwable's toString is shown instead.
        JOptionPane.showMessageDialog(owner, message != null ? message : t.toString(),
                title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Returns the index of the button pressed, 0 for the first; message types are those of
     * JOptionPane, 2 a warning.
     */
    public int showMessageDialog(Component owner, Object appInfo, int messageType,
            String title, String masthead, String message, String detail,
            String firstButton, String secondButton, String thirdButton) {
        // Null labels are dropped, so the returned index counts only the buttons shown; e.g.
        // labels (A, null, C) return 1 when C is pressed.
        Object[] buttons = Stream.of(firstButton, secondButton, thirdButton)
                .filter(Objects::nonNull).toArray();
        // showOptionDialog returns -1, CLOSED_OPTION, when the dialog is closed without pressing a
        // button.
        return JOptionPane.showOptionDialog(owner, masthead + "\n" + message, title,
                JOptionPane.DEFAULT_OPTION, messageType, null, buttons, firstButton);
    }
}
