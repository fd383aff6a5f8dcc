/*
 * Tests the update panel through its private fields, read by reflection after the event queue
 * drains. Each check reads a descriptor file whose URL is put in deployment.macosx.update.url, so
 * useDescriptor must run before the check it is meant for. The first check is started by getPanel
 * on the thread in updateThread, which the test joins; later checks are called directly. The
 * second test blocks the system setting file and expects saving to put back both the config value
 * and the checkbox.
 */
package com.sun.deploy.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.deploy.config.Config;
import com.sun.deploy.resources.ResourceManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MacUpdatePanelImplTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final MacUpdatePanelImpl impl = new MacUpdatePanelImpl();

    @Test
    public void checkShowsItsOutcome() throws Exception {
        // Version 999.0 is newer than any running Java and no type is given, and UpdateInfo treats
        // a null type as critical, hence the critical headline.
        useDescriptor("version=999.0\nsize=5500000\n");
        impl.getPanel();
        impl.updateThread.join();
        assertEquals(ResourceManager.getMessage("update.macosx.critical.available"), text("headlineLabel"));
        // the panel changes only on the event thread
        AtomicBoolean offEventThread = new AtomicBoolean();
        ((JTextComponent) field("headlineLabel")).getDocument().addUndoableEditListener(
                e -> offEventThread.compareAndSet(false, !SwingUtilities.isEventDispatchThread()));

        // Adding a type makes the same version an optional update.
        useDescriptor("version=999.0\nsize=5500000\ntype=optional\n");
        impl.updatePanel.startUpdateCheck();
        assertEquals(ResourceManager.getMessage("update.macosx.optional.available"), text("headlineLabel"));

        // 1.0 compares lower than the running version number by number, so the panel reports up to
        // date.
        useDescriptor("version=1.0\n");
        impl.updatePanel.startUpdateCheck();
        assertEquals(ResourceManager.getMessage("update.macosx.up-to-date.head"), text("headlineLabel"));

        // A file that doesn't exist makes openStream fail, which UpdateCheck reports as state 4,
        // shown as the failed headline.
        System.setProperty("deployment.macosx.update.url", new File(tmp.getRoot(), "none").toURI().toString());
        impl.updatePanel.startUpdateCheck();
        assertEquals(ResourceManager.getMessage("update.macosx.failed.head"), text("headlineLabel"));
        // Any headline edit made off the event thread would have set the flag to true.
        assertFalse(offEventThread.get());
    }

    @Test
    public void refusedSettingPutsTheCheckboxBack() throws Exception {
        // a directory in place of the system's setting file: the system refuses to write it
        File setting = new File(System.getenv("HOME"), ".java-autoupdate");
        assertTrue(setting.mkdirs());
        try {
            // Setting false first means a true read afterwards proves saveSettings put the value
            // back.
            Config.setBooleanProperty("deployment.macosx.check.update", false);
            impl.saveSettings();
            assertTrue(Config.getBooleanProperty("deployment.macosx.check.update"));
            assertTrue(((AbstractButton) field("autoUpdateChBox")).isSelected());
        } finally {
            setting.delete();
        }
    }

    private void useDescriptor(String descriptor) throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), descriptor);
        System.setProperty("deployment.macosx.update.url", file.toURI().toString());
    }

    private String text(String name) throws Exception {
        // Waiting on an empty task lets earlier invokeLater updates run before the text is read.
        SwingUtilities.invokeAndWait(() -> { });
        return ((JTextComponent) field(name)).getText();
    }

    private Object field(String name) throws Exception {
        Field field = MacUpdatePanel.class.getDeclaredField(name);
        field.setAccessible(true);
        // The fields belong to the panel held in impl.updatePanel, not to impl itself.
        return field.get(impl.updatePanel);
    }
}
