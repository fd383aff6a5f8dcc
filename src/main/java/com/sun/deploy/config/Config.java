/*
 * Holds the user's deployment properties in one lazily built Properties object. Defaults are set
 * first, then deployment.properties in the home directory is loaded over them, and store writes
 * the whole set back. Every read and write goes through getProperties, so the file is read at most
 * once per process and changes stay in memory until store.
 */
package com.sun.deploy.config;

import com.sun.deploy.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The user's deployment properties, read on first use.
 */
public class Config {
    private static final File file =
            new File(System.getProperty("user.home"), "deployment.properties");
    private static Properties props;

    private static synchronized Properties getProperties() {
        if (props == null) {
            props = new Properties();
            // Defaults go in before load so the file's values override them; a missing or
            // unreadable file leaves only these two keys.
            props.setProperty("deployment.console.startup.mode", "HIDE");
            props.setProperty("deployment.macosx.check.update", "true");
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    Trace.ignoredException(e);
                }
            }
        }
        return props;
    }

    public static String getStringProperty(String key) {
        return getProperties().getProperty(key);
    }

    public static boolean getBooleanProperty(String key) {
        // Boolean.parseBoolean is true only for "true" in any case, so a missing key reads as
        // false.
        return Boolean.parseBoolean(getStringProperty(key));
    }

    public static void setBooleanProperty(String key, boolean value) {
        getProperties().setProperty(key, String.valueOf(value));
    }

    public static String getJavaVersion() {
        return System.getProperty("java.version");
    }

    public static synchronized void store() {
        // The file is rewritten with every key held in memory, the two defaults included.
        try (OutputStream out = new FileOutputStream(file)) {
            getProperties().store(out, null);
        } catch (IOException e) {
            Trace.ignoredException(e);
        }
    }
}
