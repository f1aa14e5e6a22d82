package com.elrolix.iqikai.aiclass.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    /**
     * Starts at quality 80 and lowers it by 10 until the JPEG is 100 KB or less, stopping at
     * quality 0 whatever the size. A write error is printed and leaves no file behind.
     */
    public static void compressBmpToFile(Bitmap bmp, File file) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 80;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // Integer division, so up to 102399 bytes still counts as 100 KB.
        while (os.toByteArray().length / 1024 > 100 && quality > 0) {
            os.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(os.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
