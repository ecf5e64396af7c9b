/*
 * Static pass-through to PMPAPI's encryptor, so every caller goes through the same instance and
 * key.
 */
package com.calvodex.passtrix.framework.crypto;

import com.adventnet.passtrix.ed.PMPAPI;

/** Encrypts and decrypts stored secrets with the program's key (PMPAPI's encrypt/decrypt class). */
public class PasstrixCryptoUtil {

	public static String encrypt(String plainText) throws Exception {
		// Any failure of the underlying call reaches the caller as the declared Exception.
		return PMPAPI.getInstance().getPMPED().encryptPassword(plainText);
	}

	public static String decrypt(String cipherText) throws Exception {
		return PMPAPI.getInstance().getPMPED().decryptPassword(cipherText);
	}
}
