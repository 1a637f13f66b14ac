/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 text, and also offers an MD5 hex digest. The String overloads turn the key text into a
 * 16-byte AES key through getKeyBytes and delegate to the byte-array overloads. Encryption
 * swallows failures, while decryption throws them to the caller.
 */
package com.quataren.payapp.payment.module;

import android.util.Base64;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Aes
{
	public byte[] decrypt(byte[] raw, byte[] enc, byte[] iv) throws NoSuchAlgorithmException,
		NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException,
		IllegalBlockSizeException, BadPaddingException
	{
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		SecretKeySpec keySpec = new SecretKeySpec(enc, "AES");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		return cipher.doFinal(raw);
	}

	public byte[] encrypt(byte[] raw, byte[] enc, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			SecretKeySpec keySpec = new SecretKeySpec(enc, "AES");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec);
			return cipher.doFinal(raw);
		} catch (Exception e) {
			return null;
		}
	}

	private byte[] getKeyBytes(String key) throws UnsupportedEncodingException
	{
		// Pads or truncates the UTF-8 key bytes to exactly 16, giving AES-128. A 5-byte key is
		// followed by 11 zero bytes, and a 20-byte key loses its last 4.
		byte[] keyBytes= new byte[16];
		byte[] parameterKeyBytes= key.getBytes("UTF-8");
		System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
		return keyBytes;
	}

	public static String md5(final String to_encrypt) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest
				.getInstance("MD5");
		md.update(to_encrypt.getBytes());
		byte[] digest = md.digest();
		BigInteger bi = new BigInteger(1, digest);
		// The digest is read as a positive number, so leading zero bits drop out of the hex text.
		// A digest whose first byte is 0x0a yields a string starting "a" that is 31 characters
		// long. The input bytes use the platform default charset.
		String hashed = bi.toString(16);
		return hashed;
	}

	public String encrypt(String str, String key)
	{
		try{
			String ret= new String(Base64.encodeToString(encrypt(str.getBytes("UTF-8"), getKeyBytes(key), new byte[0]), Base64.DEFAULT));
			return ret;
		}
		catch(Exception e){
			return "";
		}
	}

	public String decrypt(String str, String key) throws KeyException, GeneralSecurityException, GeneralSecurityException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, IOException
	{
		// Base64.DEFAULT, as in encrypt, accepts the line breaks that encoding inserts into long
		// output.
		byte[] data= Base64.decode(str, Base64.DEFAULT);
		byte[] keyBytes= getKeyBytes(key);
		byte[] decrypted= decrypt(data, keyBytes, new byte[0]);
		return new String(decrypted, "UTF-8");
	}
}
