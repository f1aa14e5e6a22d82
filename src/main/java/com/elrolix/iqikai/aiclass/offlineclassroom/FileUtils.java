/*
 * Reads a whole text file into one string using the platform default charset and joins its lines
 * with no separator, so a file with lines "a" and "b" yields "ab".
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class FileUtils {


    public static String readFileContent(String path) {
        File file = new File(path);
        StringBuffer sb = new StringBuffer();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
