/*
 * Hashes a string's UTF-8 bytes with a named MessageDigest algorithm and renders the digest as
 * lowercase hex, two characters per byte, so md5 always returns 32 characters.
 */
package com.elrolix.iqikai.aiclass.offlineclassroom;

import java.security.MessageDigest;

public class HashKit {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static String hash(String algorithm, String data) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(data.getBytes("utf-8"));
            return toHex(digest);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String md5(String data) {
        return hash("MD5", data);
    }

    public static String toHex(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        // Worked example: byte 0xA5 (-91) shifted right by 4 gives -6 because of sign extension;
        // masking leaves 10, which gives 'a'. The low nibble gives 5, so the pair is "a5".
        for (int i = 0; i < bytes.length; i++) {
            // 取出这个字节的高4位，然后与0x0f与运算，得到一个0~15之间的数据，再通过HEX_DIGITS[]
            result.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            // 取出这个字节的低位，与0x0f与运算，得到一个0~15之间的数据
            result.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return result.toString();
    }
}
