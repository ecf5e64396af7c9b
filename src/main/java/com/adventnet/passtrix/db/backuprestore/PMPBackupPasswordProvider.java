/*
 * Supplies the archive password for a database backup or restore, choosing the source by the type
 * of parameter object passed in. A backup uses the explicit archive password if one is set,
 * otherwise a key fetched through PMPAPI with a fallback to the configuration key. A restore
 * instead derives its key from a path held in the restore parameters.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.adapter.RestoreDBParams;
import com.adventnet.passtrix.ed.PMPAPI;
import com.zoho.mickey.crypto.BackupPasswordProvider;
import com.zoho.mickey.exception.PasswordException;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPBackupPasswordProvider extends BackupPasswordProvider {

	private static Logger log = Logger.getLogger(PMPBackupPasswordProvider.class.getName()); 

	@Override
	public String getPassword(Object context) throws PasswordException {
		if(context instanceof BackupDBParams) {
			BackupDBParams backupDBParams = (BackupDBParams)context;
			// An explicit archive password takes precedence, so the key lookup below runs only
			// when none was given.
			if (backupDBParams.archivePassword != null) {
				return backupDBParams.archivePassword;
			}
			String pwd = getBackupPassword();
			if ((pwd == null) || (pwd.isEmpty())) {
				throw new PasswordException("Backup password could not be obtained");
			}
			return pwd;
		} else if(context instanceof RestoreDBParams) {
			RestoreDBParams restoreDBParams = (RestoreDBParams)context;
			// The value stored as the archive password is used here as a key file path, from which
			// the restore key is derived.
			String keyFilePath = restoreDBParams.getArchivePassword();
			return getRestorePassword(keyFilePath);
		} else {
			if(context == null) {
				throw new PasswordException("Context should not be empty");
			}
			else {
				throw new PasswordException("Unknown content ["+context.getClass()+"] provided");
			}
		}
	}

	private String getBackupPassword() {
		String pwd = "";
		try {
			try{
				pwd = PMPAPI.getInstance().getPMPED().getPmp32BitKey();
			}
			catch(Exception ex) {
				pwd = PMPAPI.get32BitPMPConfKey();
				log.log(Level.INFO, ex.getMessage(), ex);
			}

			if ((pwd == null) || (pwd.isEmpty()) )
				pwd = PMPAPI.get32BitPMPConfKey();


		} catch (Exception ex) {
			log.log(Level.INFO, ex.getMessage(), ex);
		}
		return pwd;
	}
	
	/**
	 * Any failure is printed and leaves an empty string, which getPassword returns as is without
	 * the empty check the backup path has.
	 */
	private String getRestorePassword(String keyFilePath) {
		String pwd = "";
		try {
			pwd = PMPAPI.get32BitPMPConfKey(keyFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwd;
	}
}
