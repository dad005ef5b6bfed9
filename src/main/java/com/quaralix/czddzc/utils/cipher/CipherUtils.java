/*
 * Encrypts and decrypts strings with a single static key. Each call builds its own Cipher, so the
 * shared instance has no fields that calls could interfere through.
 */
package com.quaralix.czddzc.utils.cipher;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's cipher for personal fields: AES (ECB, PKCS5) with a fixed key, as Base64 text.
 * Null gives null; text that does not decrypt gives null.
 */
public class CipherUtils {

    private static final CipherUtils INSTANCE = new CipherUtils();
    private static final SecretKeySpec KEY =
            new SecretKeySpec("czddzc#2017@aes!".getBytes(StandardCharsets.UTF_8), "AES");

    public static CipherUtils getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        if (text == null) return null;
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 on one line; decrypt expects that same form.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure becomes null instead of an exception, so a caller cannot tell a failure
            // apart from null input.
            return null;
        }
    }

    public String decrypt(String text) {
        if (text == null) return null;
        try {
            // A wrong key, bad padding or malformed Base64 all throw here and end as null below.
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // With PKCS5 padding, the ciphertext length is the UTF-8 length rounded up to the next
        // multiple of 16, so 5 bytes give 16 and 16 bytes give 32.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        return cipher;
    }
}
