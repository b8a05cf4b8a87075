/*
 * Seals bytes with AES-GCM under one key. encrypt draws a fresh IV and returns the IV, then the
 * ciphertext, then the tag; decrypt splits those bytes apart again. A wrong key or altered data
 * fails the tag check.
 */
package app.crypto;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts bytes with a session key (AES-GCM, the random IV before the ciphertext).
 * Bytes sealed under another key fail to decrypt with a GdxRuntimeException.
 */
public class Cipher {

    /**
     * Twelve bytes is the standard GCM nonce length, and decrypt relies on the same value to split
     * its input.
     */
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final SecretKeySpec key;

    public Cipher(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] plain) {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] sealed = run(javax.crypto.Cipher.ENCRYPT_MODE, iv, plain, 0, plain.length);
        // The output is the IV plus the ciphertext, which ends in a 16-byte tag: 16 plain bytes
        // become 12 + 16 + 16 = 44 bytes.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    public byte[] decrypt(byte[] data) {
        byte[] iv = Arrays.copyOf(data, IV_LENGTH);
        return run(javax.crypto.Cipher.DECRYPT_MODE, iv, data, IV_LENGTH, data.length - IV_LENGTH);
    }

    /**
     * A new javax.crypto.Cipher is made on each call, so no cipher state is shared between calls
     * or threads. A key that is not 16, 24 or 32 bytes long fails here.
     */
    private byte[] run(int mode, byte[] iv, byte[] data, int offset, int length) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, iv));
            return cipher.doFinal(data, offset, length);
        } catch (GeneralSecurityException e) {
            throw new GdxRuntimeException("Could not encrypt or decrypt with the session key", e);
        }
    }
}
