/*
 * Hashes bytes with MD5 and returns lowercase hex.
 */
package com.quarafen.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {

    /** 返回 32 位十六进制字符串，出错时返回 null */
    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            byte[] md = MessageDigest.getInstance("MD5").digest(buffer);
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // Each byte yields two hex chars, high nibble first; the 0xf mask drops sign
                // extension, so byte -1 gives "ff".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }
}
