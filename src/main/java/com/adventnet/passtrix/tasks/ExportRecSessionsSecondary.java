/*
 * Runnable that waits for the primary-location copy thread to finish, then copies the whole
 * external recording directory into the backup location, creating the backup directory first.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.service.PassTrixService;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class ExportRecSessionsSecondary implements Runnable {

	private  Logger log = Logger.getLogger(ExportRecSessionsSecondary.class.getName());
	
	@Override
	public void run() {
		log.info("ExportRecSessionsSecondary : Task called. ");
		// Liveness is checked every five minutes, so the copy can start up to five minutes after
		// the primary thread ends.
		while (PassTrixService.primaryLocationThread.isAlive()) {
			try {
				Thread.sleep(300000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		File oldLocation = new File(PMPUtils.getExternalRecSessionLocation());
		File newLocation = new File(PMPUtils.getBackupExternalRecSessionLocation());
		try {
			newLocation.mkdirs();
			// The copy is skipped with a log entry when either directory is still missing after
			// the mkdirs attempt.
			if (!oldLocation.exists() || !newLocation.exists()) {
				log.severe("Primary directory or/and backup directory does not exist");
				return;
			}
			log.info("Copying all recorded sessions from \""+oldLocation+"\" to \""+newLocation+"\"");
			// Files already in the backup stay in place, and files with the same names are
			// overwritten by the primary's copies.
			FileUtils.copyDirectory(oldLocation, newLocation);
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception while copying primary directory : {0} to backup directory : {1}", new Object[] { PMPUtils.getExternalRecSessionLocation(), PMPUtils.getBackupExternalRecSessionLocation() });
			ex.printStackTrace();
		}
	}
}
