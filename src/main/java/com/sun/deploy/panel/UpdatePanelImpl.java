/*
 * The update tab of the control panel: its component and the step that saves its settings on
 * Apply.
 */
package com.sun.deploy.panel;

import javax.swing.JPanel;

public interface UpdatePanelImpl {
    JPanel getPanel();

    void saveSettings();
}
