/*
 * Turns a set of image files into one icns file by picking the largest image and handing it to
 * native conversion. convert scans the parallel files and sizes arrays, then uses ImageIO to
 * identify the chosen file's format. It stops without converting unless that format is gif, jpeg,
 * jpg or png.
 */
package com.sun.deploy.util;

import com.sun.deploy.config.Platform;
import com.sun.deploy.trace.Trace;
import com.sun.deploy.trace.TraceLevel;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class MacIconEncoder implements IconEncoder {

    static {
        Platform.get().loadDeployNativeLib();
    }

    /** Chooses one image file out of files[0..numFiles-1] which has the
     * largest size and tries to convert that into icns file.
     */
    public void convert(File[] files, int[] sizes, int numFiles, String icnsFileName) {
        // Index 0 seeds the search, so both arrays need at least one entry. Ties keep the earliest
        // file, because only a strictly larger size replaces it; for example, sizes {32, 128, 128}
        // pick index 1.
        File largestImageFile = files[0];
        int maxSize = sizes[0];

        // Choose the largest image file from the array. 
        for (int i=0; i < numFiles; i++) {
            if (maxSize < sizes[i]) {
                maxSize = sizes[i];
                largestImageFile = files[i];
            }
        }  
        String strImgFormat   = getImageFormat(largestImageFile);
        // A null format means the file could not be read or has an unsupported format, so no icns
        // file is produced.
        if (strImgFormat != null) {
            String strImgFileName = largestImageFile.getPath();
            Trace.println("Convert image: " + strImgFileName + "->" + icnsFileName, TraceLevel.TEMP);

            convert(strImgFileName, strImgFormat, icnsFileName);
        }
    }

    /**
     * Get the format name of this image file
     */
    private String getImageFormat(File imageFile) {
        String formatName   = null; 
        try {
            ImageInputStream iis = ImageIO.createImageInputStream(imageFile);
            Iterator         iter= ImageIO.getImageReaders(iis);
            ImageReader      imgReader = null;

            // Since we only want the image format, we'll use reader wrt 
            // first-reader in iteration order.  
            if (iter.hasNext()) {
                imgReader = (ImageReader)iter.next();
            } else {
                Trace.println("Warning: unable to get reader for image " + imageFile, 
                              TraceLevel.TEMP);
                iis.close();
                return null;
            } 
            iis.close();

            if (imgReader != null  &&  imgReader.getFormatName() != null) {
                // Lowercased so that names such as "PNG" or "JPEG" match the accepted list.
                formatName = imgReader.getFormatName().toLowerCase();
                if (!("gif".equals(formatName) ||
                      "jpeg".equals(formatName) ||
                      "jpg".equals(formatName) ||
                      "png".equals(formatName)) 
                   ) {
                       Trace.println("Warning: unknown format " + formatName + " for image " + imageFile, 
                              TraceLevel.TEMP);
                       return null;
                   }
                return formatName;
            } 
            return null;
        }catch(IOException e) {
            Trace.ignoredException(e);
        }
        return null;
    }

    /**
     * Native conversion of the named image, in the given lowercase format, into the icns output
     * path.
     */
    private native void convert(String filename, String format, String outFilename);
}
