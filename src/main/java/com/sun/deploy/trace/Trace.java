/*
 * Sends every trace line to standard error, prefixing a level when one is given and turning
 * message keys into text through ResourceManager.
 */
package com.sun.deploy.trace;

import com.sun.deploy.resources.ResourceManager;

/**
 * Writes trace output to standard error.
 */
public class Trace {

    public static void println(String msg) {
        System.err.println(msg);
    }

    public static void println(String msg, TraceLevel level) {
        println(level + ": " + msg);
    }

    public static void netPrintln(String msg) {
        println(msg);
    }

    /**
     * The argument is a resource key, not text; an unknown key throws from the bundle lookup.
     */
    public static void msgNetPrintln(String key) {
        println(ResourceManager.getMessage(key));
    }

    public static void ignoredException(Exception e) {
        e.printStackTrace();
    }
}
