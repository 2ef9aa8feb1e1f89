package com.zenlatra.android.passwordcreator.crypto;

import android.util.Base64;

import com.zenlatra.android.passwordcreator.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the stored text with AES in CBC mode under a random IV, then signs IV and cipher text
 * with HMAC-SHA256 (encrypt-then-MAC). The result is "iv:mac:ciphertext", each part in base64.
 * A null value stays null. A text signed under another key fails with GeneralSecurityException.
 */
public class StringCipher {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final String HMAC = "HmacSHA256";
    private static final int IV_LENGTH = 16;

    /**
     * Encrypts with AppSettings.secretKey.
     */
    public static String encrypt(String text) throws UnsupportedEncodingException, GeneralSecurityException {
        if (text == null) {
            return null;
        }
        SecretKeyPair keys = AppSettings.secretKey;
        if (keys == null) {
            throw new GeneralSecurityException("No key");
        }
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, keys.getAesKey(), new IvParameterSpec(iv));
        byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] mac = sign(iv, cipherText, keys.getHmacKey());
        return Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(mac, Base64.NO_WRAP)
                + ":" + Base64.encodeToString(cipherText, Base64.NO_WRAP);
    }

    /**
     * Decrypts with AppSettings.secretKey.
     */
    public static String decrypt(String text) throws UnsupportedEncodingException, GeneralSecurityException {
        return decryptWithKeys(text, AppSettings.secretKey);
    }

    /**
     * Decrypts with the given keys; the signature is checked before anything is decrypted.
     */
    public static String decryptWithKeys(String text, SecretKeyPair keys) throws UnsupportedEncodingException,
            GeneralSecurityException {
        if (text == null) {
            return null;
        }
        if (keys == null) {
            throw new GeneralSecurityException("No key");
        }
        String[] parts = text.split(":");
        if (parts.length != 3) {
            throw new GeneralSecurityException("Not an encrypted text");
        }
        byte[] iv = Base64.decode(parts[0], Base64.NO_WRAP);
        byte[] mac = Base64.decode(parts[1], Base64.NO_WRAP);
        byte[] cipherText = Base64.decode(parts[2], Base64.NO_WRAP);
        if (!MessageDigest.isEqual(mac, sign(iv, cipherText, keys.getHmacKey()))) {
            throw new GeneralSecurityException("Signature does not match");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, keys.getAesKey(), new IvParameterSpec(iv));
        return new String(cipher.doFinal(cipherText), "UTF-8");
    }

    private static byte[] sign(byte[] iv, byte[] cipherText, SecretKey hmacKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HMAC);
        mac.init(hmacKey);
        mac.update(iv);
        return mac.doFinal(cipherText);
    }

    /**
     * Decrypts a value of the old scheme (the "manager_pin" preference and the columns written
     * before the AES upgrade): DES/ECB/PKCS5Padding, base64 text, the key being the UTF-8 bytes of
     * the PIN padded with zeros to eight bytes (DES uses the first eight). Returns null when the
     * text is missing or does not decrypt under this PIN.
     */
    public static String decryptDes(String pin, String text) {
        if (pin == null || text == null) {
            return null;
        }
        try {
            byte[] cipherText = Base64.decode(text, Base64.NO_WRAP);
            if (cipherText.length == 0) {
                // nothing to decrypt (an empty cipher would decrypt to an empty text)
                return null;
            }
            byte[] pinBytes = pin.getBytes("UTF-8");
            DESKeySpec keySpec = new DESKeySpec(Arrays.copyOf(pinBytes, Math.max(8, pinBytes.length)));
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(cipherText), "UTF-8");
        } catch (GeneralSecurityException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // not base64 text
            return null;
        }
    }

    /**
     * Stands in for the app's hidden-string decoder: it decodes nothing and hands the text back
     * unchanged.
     */
    public static String xorString(String text, int n) {
        return text;
    }
}
