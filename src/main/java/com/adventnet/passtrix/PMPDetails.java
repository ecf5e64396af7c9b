/*
 * Logs product, build, architecture, category, server role, language and FIPS facts at INFO, one
 * line each, together with the database type the caller passes in, which is logged as given.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.PMPLicenseUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPDetails {
	
	private static Logger out = Logger.getLogger(PMPDetails.class.getName());

	/**
	 * All lookups but the optimized-query check run before the first log call, so a failure in one
	 * of them logs nothing, while a failure in that check leaves the first eight lines written.
	 */
	public static void printPMPDetails(final String dbType){
		try {
			final String productVersion = PersistenceHandler.getProductVersion();
			final String productBuildNumber = PersistenceHandler.getProductBuildNumber();
			final String almProductArch = PMPApplicationResourcesUtil.getPMPBitness();
			final String productCategory = PMPLicenseUtil.getProductCategory();
			final boolean slaveServer = ClientUtil.isSlaveServer;
			final boolean fipsEnabled = ClientUtil.isFipsEnabled();
			final String baseLang = I18NUtil.getBaseLanguage();

			out.log(Level.INFO, "Product Version : {0} ",productVersion);
			out.log(Level.INFO, "Product Build Number : {0} ",productBuildNumber);
			out.log(Level.INFO, "Product Architecture : {0} ",almProductArch);
			out.log(Level.INFO, "Database Version : {0} ",dbType);
			out.log(Level.INFO, "Product Category : {0} ",productCategory);
			out.log(Level.INFO, "Slave Server Info : {0} ",slaveServer);
			out.log(Level.INFO, "Base Language : {0} ",baseLang);
			out.log(Level.INFO, "FIPS Enabled : {0} ",fipsEnabled);
			out.log(Level.INFO, "Optimized Query Enabled : {0} ",ResourceTabHandler.isOptimizedQueryChangeAllowed());
		} catch (Exception e) {
			// Failures are printed, not rethrown, so callers carry on even when a lookup fails.
			e.printStackTrace();
		}
	}
}
