/*
 * Reads a whole file into a String, decoding its bytes with the platform default charset. It
 * throws if the file is missing, unreadable or not read in full.
 */
package com.dalnorex.mobile.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public final class FileHelper {
    static public String readFile(String fileName) throws Exception {
        String retStr = null;
        BufferedInputStream bis = null;
        byte [] data = null;

        try {
            // Verify file exists and is readable.
            File file = new File(fileName);
            if (!file.exists() || !file.canRead()) {
                throw new Exception("File " + fileName + "doesn't exist or not readable");
            }

            // Open up file for reading using buffered streaming.
            FileInputStream fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);

            int fileSize = (int)file.length();
            data = new byte[fileSize];

            // A single read call must fill the int-sized buffer exactly, or the method throws.
            if (fileSize != bis.read(data, 0, fileSize)) {
                throw new Exception("Bad read count");
            }

            retStr = new String(data);

        } finally {
            data = null;
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }

        return retStr;
    }
}
