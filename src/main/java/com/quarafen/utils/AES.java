/*
 * Turns a string into Base64 AES ciphertext, deriving a fixed-length key from arbitrary key text.
 */
package com.quarafen.utils;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密：AES/ECB/PKCS5Padding，密钥取 key 的 UTF-8 字节补 0 或截断到 16 字节，结果 Base64（不换行）
 */
public class AES {

    public static String encryptToBase64(String data, String key) throws Exception {
        // copyOf pads with zero bytes or cuts, so a 5-byte key gains 11 zeros and a 20-byte key
        // loses its last 4.
        byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
