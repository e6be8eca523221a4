/*
 * Encrypts device identifiers with AESUtils and offers two encodings of the same ciphertext:
 * standard Base64, or URL-safe Base64 for web use.
 */
package com.obraren.sceneadsdk.encode;

import android.util.Base64;

/**
 * 设备标识加密：encrypt为AES的Base64，encryptWeb为同一密文的URL安全Base64（供网页使用）
 */
public class Encryptor {

    /**
     * Eagerly created single instance; the class keeps no state of its own.
     */
    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String content) throws Exception {
        return AESUtils.encrypt(content);
    }

    public String encryptWeb(String content) throws Exception {
        // The standard Base64 output is decoded back to raw bytes and re-encoded URL-safe, which
        // swaps '+' and '/' for '-' and '_'. Padding is kept.
        byte[] bytes = Base64.decode(AESUtils.encrypt(content), Base64.NO_WRAP);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
