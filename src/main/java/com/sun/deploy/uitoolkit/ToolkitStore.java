package com.sun.deploy.uitoolkit;

/**
 * Holds the UI toolkit of the runtime.
 */
public class ToolkitStore {
    /**
     * One SwingUI for the whole runtime, made when the class loads.
     */
    private static final SwingUI ui = new SwingUI();

    public static SwingUI getUI() {
        return ui;
    }
}
