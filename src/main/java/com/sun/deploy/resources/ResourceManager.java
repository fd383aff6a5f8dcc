/*
 * Looks up the runtime's texts in one bundle loaded when the class initialises, optionally filling
 * {0}-style placeholders through MessageFormat.
 */
package com.sun.deploy.resources;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the runtime, from the bundle Deployment.properties beside this class.
 */
public class ResourceManager {
    private static final ResourceBundle bundle =
            ResourceBundle.getBundle("com.sun.deploy.resources.Deployment");

    public static String getMessage(String key) {
        // ResourceBundle.getString throws MissingResourceException for an unknown key instead of
        // returning null.
        return bundle.getString(key);
    }

    public static String getFormattedMessage(String key, Object[] args) {
        return MessageFormat.format(getMessage(key), args);
    }

    public static String getString(String key, Object... args) {
        return getFormattedMessage(key, args);
    }
}
