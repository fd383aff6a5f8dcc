/*
 * Declares how the runtime starts an update check, given arguments and whether the control panel
 * asked.
 */
package com.sun.deploy.config;

public interface AutoUpdater {
    void checkForUpdate(String[] args, boolean fromControlPanel);
}
