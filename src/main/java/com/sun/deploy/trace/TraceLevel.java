/*
 * Trace levels; TEMP is the only one, printed as a prefix by Trace.println.
 */
package com.sun.deploy.trace;

public enum TraceLevel {
    TEMP
}
