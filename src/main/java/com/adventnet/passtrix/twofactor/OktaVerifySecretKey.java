/*
 * A SecretKey subclass that only changes the table its parent is built with. getUserSecretKey
 * creates a new instance for the given user id on every call.
 */
package com.adventnet.passtrix.twofactor;

/** A user's Okta Verify (TOTP) key, kept encrypted in Ptrx_OktaAuthDetails, as SecretKey does for Google Authenticator. */
public class OktaVerifySecretKey extends SecretKey {

	public static OktaVerifySecretKey getUserSecretKey(long userId) throws Exception {
		return new OktaVerifySecretKey(userId);
	}

	protected OktaVerifySecretKey(long userId) throws Exception {
		super(userId, "Ptrx_OktaAuthDetails");
	}
}
