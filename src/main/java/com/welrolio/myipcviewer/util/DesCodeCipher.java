/*
 * Encrypts strings with DES under a key fixed at class load and returns the ciphertext as
 * uppercase hex. The static block builds one shared encrypting Cipher and one decrypting Cipher;
 * if that setup throws, the error is only logged and encrypt later returns null.
 */
package com.welrolio.myipcviewer.util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.welrolio.myipcviewer.common.Logger;

public class DesCodeCipher {

	private static final String algorithm = "des";

	private static final Key desKey = buildKey("DES_KEY_PLACEHOLDER".getBytes());

	private static Cipher encryptCipher = null;
	private static Cipher decryptCipher = null;

	static {
		try {
			encryptCipher = Cipher.getInstance(algorithm);
			encryptCipher.init(Cipher.ENCRYPT_MODE, desKey);

			decryptCipher = Cipher.getInstance(algorithm);
			decryptCipher.init(Cipher.DECRYPT_MODE, desKey);
		} catch (Exception e) {
			Logger.error("CodeCipher", e.getMessage());
		}
	}

	public static String encrypt(String content) {
		String out = null;
		try {
			// Uses the platform default charset; any failure, including null input or a cipher
			// that never initialized, is logged and yields null.
			byte input[] = content.getBytes();
			byte encrypt[] = encryptCipher.doFinal(input);
			out = toHexString(encrypt);
		} catch (Exception ex) {
			Logger.error("CodeCipher", "加密失败：" + ex.getMessage());
		}

		return out;
	}

	// Uses the first 8 bytes of raw as the DES key, zero-padded if shorter
	public static Key buildKey(byte[] raw) {
		final byte key[] = new byte[8];

		for (int i = 0; (i < raw.length) && (i < key.length); i++) {
			key[i] = raw[i];
		}
		return new SecretKeySpec(key, "DES");
	}

	public static String toHexString(byte[] input) {
		StringBuffer buf = new StringBuffer();

		for (int index = 0; index < input.length; index++) {
			byte one = input[index];
			// Each byte becomes two uppercase digits, negatives as unsigned: {10, -1} gives 0AFF.
			String chars = String.format("%02X", one);
			buf.append(chars);
		}

		return buf.toString();
	}
}
