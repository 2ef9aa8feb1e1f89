package com.zenlatra.android.passwordcreator.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.Arrays;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Derives the database keys from the passphrase with PBKDF2. The salt is kept as base64 text in
 * utils row 1 and the iteration count in utils row 3.
 */
public class Crypto {

    private static final int ITERATIONS = 10000;
    private static final int SALT_LENGTH = 16;
    private static final int AES_KEY_LENGTH = 16;
    private static final int HMAC_KEY_LENGTH = 32;

    public static byte[] generateSalt() {
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Derives the keys at 10000 iterations, the count a new setup stores in utils row 3.
     */
    public static SecretKeyPair deriveKey(String password, String salt) throws GeneralSecurityException {
        return deriveKey(password, salt, ITERATIONS);
    }

    /**
     * One PBKDF2 output is split into the AES key and the HMAC key.
     */
    public static SecretKeyPair deriveKey(String password, String salt, int iterations) throws GeneralSecurityException {
        KeySpec spec = new PBEKeySpec(password.toCharArray(), Base64.decode(salt, Base64.NO_WRAP),
                iterations, (AES_KEY_LENGTH + HMAC_KEY_LENGTH) * 8);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        byte[] keyBytes = factory.generateSecret(spec).getEncoded();
        byte[] aesBytes = Arrays.copyOfRange(keyBytes, 0, AES_KEY_LENGTH);
        byte[] hmacBytes = Arrays.copyOfRange(keyBytes, AES_KEY_LENGTH, AES_KEY_LENGTH + HMAC_KEY_LENGTH);
        return new SecretKeyPair(new SecretKeySpec(aesBytes, "AES"), new SecretKeySpec(hmacBytes, "HmacSHA256"));
    }
}
