/*
 * Checks that a tray menu command reaches the installed controller and asks it to show the Java
 * console.
 */
package com.sun.deploy.ui;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class MacJavaTrayIconTest {

    @Test
    public void consoleItemTogglesTheConsole() throws Exception {
        final BlockingQueue<Boolean> shown = new LinkedBlockingQueue<>();
        // This controller reports the console as hidden and queues every showJavaConsole argument.
        JavaTrayIcon.install(new JavaTrayIconController() {
            public boolean isJavaConsoleVisible() {
                return false;
            }

            public void showJavaConsole(boolean show) {
                shown.add(show);
            }
        });
        // the stand-in menu calls handleCommand for an item id read from standard input
        Field trayIcon = JavaTrayIcon.class.getDeclaredField("trayIcon");
        trayIcon.setAccessible(true);
        Method handleCommand = MacJavaTrayIcon.class.getDeclaredMethod("handleCommand", int.class);
        handleCommand.setAccessible(true);
        // The null receiver reads trayIcon as a static field. Since the console is reported
        // hidden, command 4 should ask to show it.
        handleCommand.invoke(trayIcon.get(null), 4);
        // A timed poll allows for the command being handled on another thread. A timeout returns
        // null and fails the assertion.
        assertEquals(Boolean.TRUE, shown.poll(10, TimeUnit.SECONDS));
    }
}
