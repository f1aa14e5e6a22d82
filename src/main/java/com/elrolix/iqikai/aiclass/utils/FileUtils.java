/*
 * Copies one file to another through streams in 1 KB chunks and reports success as a boolean,
 * printing any exception instead of throwing it.
 */
package com.elrolix.iqikai.aiclass.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Overwrites dest. Returns false when the copy failed, which can leave a partial file.
     */
    public static boolean copyFileUsingFileStreams(File source, File dest) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // When the source cannot be opened, the method fails here, before dest is opened, so
            // dest is left untouched.
            input = new FileInputStream(source);
            output = new FileOutputStream(dest);
            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of file; only the bytesRead bytes filled by each read are
            // written.
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a missing source or an unwritable destination, ends in
            // false after finally has run.
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
