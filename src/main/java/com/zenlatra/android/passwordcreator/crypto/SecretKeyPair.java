package com.zenlatra.android.passwordcreator.crypto;

import javax.crypto.SecretKey;

/**
 * The two keys derived from the passphrase: an AES key that encrypts the text and an HMAC key
 * that signs the encrypted text.
 */
public class SecretKeyPair {

    private final SecretKey aesKey;
    private final SecretKey hmacKey;

    public SecretKeyPair(SecretKey aesKey, SecretKey hmacKey) {
        this.aesKey = aesKey;
        this.hmacKey = hmacKey;
    }

    public SecretKey getAesKey() {
        return aesKey;
    }

    public SecretKey getHmacKey() {
        return hmacKey;
    }
}
