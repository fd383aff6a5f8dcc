package com.sun.deploy.util;

import java.io.File;

/**
 * sizes[i] is the size of files[i]; numFiles must not exceed either array's length.
 */
public interface IconEncoder {
    /**
     * Converts images of the given sizes, the first numFiles of them, into one icon file.
     */
    void convert(File[] files, int[] sizes, int numFiles, String iconFileName);
}
