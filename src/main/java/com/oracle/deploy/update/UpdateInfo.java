package com.oracle.deploy.update;

/**
 * An update on offer.
 */
public class UpdateInfo {
    /**
     * Filled only when the descriptor's version is newer than the running Java.
     */
    public String mVersion;
    /** in bytes */
    public int mSize;
    /** null for a critical update */
    public String mType;
}
