/*
 * Chooses the dashboard kind only from PKIDataProcessor's licence checks: first whether any key
 * manager licence exists, then whether it covers certificates alone.
 */
package com.calvodex.pki.api.impl;

import com.adventnet.passtrix.pki.PKIDataProcessor;

/**
 * The key manager's admin settings.
 */
public class AdminSettings {

	/**
	 * The key manager dashboard the user sees, by licence: "SSL" when licensed for certificates
	 * only, "SSH_SSL" when licensed for both, null without a licence (no dashboard).
	 */
	public String getDashboardConfig(String userName) {
		if (!PKIDataProcessor.isPKILicensed()) {
			return null;
		}
		// This check runs only after the licence test, so an unlicensed install never reaches it.
		return PKIDataProcessor.isSSLOnlyLicensed() ? "SSL" : "SSH_SSL";
	}
}
