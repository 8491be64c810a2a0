/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as hex, treating null as
 * the empty string.
 */
package com.norbetro.mallshop.sginutils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，返回 32 位小写十六进制字符串。
 */
public class MD5 {

    public static String encode(String s) {
        if (s == null) {
            s = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The shift sign-extends negative bytes, so the mask keeps only the high nibble:
                // byte -1 (0xff) gives 15, printed as 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
