/*
 * Encrypts byte arrays with AES-CBC and PKCS5 padding, using a key and IV the caller sets
 * beforehand; each Encrypt call builds a fresh Cipher, so no cipher state carries between calls.
 */
package com.util;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES
{
    private byte[] Key,Iv;

    public final byte[] getKey() {
        return Key;
    }

    public final void setKey(byte[] key) {
        // Keeps the caller's array reference, not a copy.
        Key = key;
    }

    public final byte[] getIv() {
        return Iv;
    }

    public final void setIv(byte[] iv) {
        Iv = iv;
    }

    public final byte[] Encrypt(byte[] textBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key must be 16, 24 or 32 bytes or init throws InvalidKeyException, and the IV must
        // be 16 bytes.
        SecretKeySpec newKey = new  SecretKeySpec(Key, "AES");
        cipher.init(Cipher.ENCRYPT_MODE, newKey,new IvParameterSpec(Iv));

        // Padding always adds 1 to 16 bytes: 20 input bytes give 32 output bytes, and exactly 16
        // also give 32.
        return cipher.doFinal(textBytes);
    }
}
