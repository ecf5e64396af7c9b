/*
 * Reuses SecretKey's load-or-create logic against Ptrx_OracleAuthDetails: getUserSecretKey reads
 * the user's row there, or makes and stores a new unconfirmed key.
 */
package com.adventnet.passtrix.twofactor;

/** A user's Oracle Authenticator (TOTP) key, kept encrypted in Ptrx_OracleAuthDetails, as SecretKey does for Google Authenticator. */
public class OracleAuthSecretKey extends SecretKey {

	public static OracleAuthSecretKey getUserSecretKey(long userId) throws Exception {
		return new OracleAuthSecretKey(userId);
	}

	protected OracleAuthSecretKey(long userId) throws Exception {
		super(userId, "Ptrx_OracleAuthDetails");
	}
}
