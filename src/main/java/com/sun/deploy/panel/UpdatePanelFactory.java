/*
 * Holds one MacUpdatePanelImpl, built when the class initializes, and returns that same instance
 * on every getInstance call.
 */
package com.sun.deploy.panel;

/**
 * Provides the platform specific UpdatePanelImpl.
 */
public class UpdatePanelFactory {
    static UpdatePanelImpl sUpdatePanelImpl = null;
    static {
        sUpdatePanelImpl = new MacUpdatePanelImpl();
    }

    static UpdatePanelImpl getInstance() {
        return sUpdatePanelImpl;
    }
}
