/*
 * Builds one control panel frame holding the update tab and an Apply button, and keeps it in a
 * static field so other code can reach it. Every access to that field runs on the event thread
 * through invokeLater. showPanel and propertyHasChanged do nothing until main has created the
 * frame. Apply saves the update panel's settings, writes the configuration file and disables
 * itself until the next propertyHasChanged call.
 */
package com.sun.deploy.panel;

import com.sun.deploy.config.Config;
import com.sun.deploy.resources.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * The control panel window: its tabs and the Apply button.
 */
public class ControlPanel extends JFrame {
    /**
     * Assigned only by main on the event thread; null before the first main call.
     */
    private static ControlPanel controlPanel;

    private final JTabbedPane tabs = new JTabbedPane();
    private final JButton applyBtn =
            new JButton(ResourceManager.getMessage("control.panel.apply"));

    private ControlPanel() {
        super(ResourceManager.getMessage("control.panel.title"));
        final UpdatePanelImpl updatePanelImpl = UpdatePanelFactory.getInstance();
        tabs.addTab(ResourceManager.getMessage("control.panel.update"),
                updatePanelImpl.getPanel());
        add(tabs);

        // Apply starts disabled so nothing is written until a property change is reported.
        applyBtn.setEnabled(false);
        applyBtn.addActionListener(e -> {
            // The panel's settings must reach Config before store, or the file would get the old
            // values.
            updatePanelImpl.saveSettings();
            Config.store();
            applyBtn.setEnabled(false);
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(applyBtn);
        add(buttons, BorderLayout.SOUTH);

        // A closed frame is disposed, and main sees that through isDisplayable and builds a new
        // one.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(520, 480);
    }

    /**
     * Selects the tab of the given panel and brings the window to the front.
     */
    public static void showPanel(final Component panel) {
        SwingUtilities.invokeLater(() -> {
            if (controlPanel != null) {
                controlPanel.tabs.setSelectedComponent(panel);
                controlPanel.toFront();
            }
        });
    }

    /**
     * Enables Apply.
     */
    public static void propertyHasChanged() {
        SwingUtilities.invokeLater(() -> {
            if (controlPanel != null) {
                controlPanel.applyBtn.setEnabled(true);
            }
        });
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            if (controlPanel == null || !controlPanel.isDisplayable()) {
                controlPanel = new ControlPanel();
            }
            controlPanel.setVisible(true);
            controlPanel.toFront();
        });
    }
}
