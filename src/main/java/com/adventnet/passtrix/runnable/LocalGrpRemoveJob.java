/*
 * Reads RESOURCE_ID, ACCOUNT_ID and CLIENT_TYPE from the properties given to the constructor and,
 * when run, passes them to PAMConnector.pamAccess.removeLocalGroupActions.
 */
package com.adventnet.passtrix.runnable;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.adventnet.passtrix.fw.thread.DefaultPMPRunnable;
import com.adventnet.passtrix.pam.PAMConnector;
import com.calvodex.passtrix.framework.Threads.PMPJSON;

/** Takes an elevated account out of the local groups it was put in on a resource. */
public class LocalGrpRemoveJob extends DefaultPMPRunnable {
	private static final Logger LOGGER = Logger.getLogger(LocalGrpRemoveJob.class.getName());

	public LocalGrpRemoveJob(PMPJSON properties) {
		super(properties);
	}

	@Override
	public void run() {
		try {
			long resourceId = properties.optLong("RESOURCE_ID");
			long accountId = properties.optLong("ACCOUNT_ID");
			int clientType = properties.optInt("CLIENT_TYPE");
			PAMConnector.pamAccess.removeLocalGroupActions(resourceId, accountId, clientType);
		} catch (Exception exception) {
			// Any failure, including a null pamAccess, is logged at SEVERE and not rethrown, so
			// run always returns normally.
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}
}
