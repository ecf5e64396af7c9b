/*
 * Checks a Windows account password by opening an SMB session with NTLM credentials. The host name
 * is passed as the credential's domain, so the account is checked as one of that host.
 */
package com.adventnet.passtrix;

import java.util.logging.Level;
import java.util.logging.Logger;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbSession;

/**
 * Verifies a local Windows account's password by an NTLM logon to the host over SMB.
 */
public class SSPLogon {
	private static Logger log = Logger.getLogger(SSPLogon.class.getName());

	/** True when the host accepts the account's logon with the password; any failure is false. */
	public static boolean verifyPasswordForWindows(String host, String account, String password) {
		try {
			SmbSession.logon(UniAddress.getByName(host), new NtlmPasswordAuthentication(host, account, password));
			return true;
		} catch (Exception e) {
			// Any exception, an unresolvable host included, yields false; only its message is
			// logged, never the password.
			log.log(Level.INFO, "Logon of {0} at {1} failed: {2}", new Object[] { account, host, e.getMessage() });
			return false;
		}
	}
}
