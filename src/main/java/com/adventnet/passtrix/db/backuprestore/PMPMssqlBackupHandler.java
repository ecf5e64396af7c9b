/*
 * Replaces the framework's mssql full backup with a single BackupUtil.BackupMSSQLDatabase call
 * into PMPUtils' backup path. Backup status notifications are sent before and after that call, and
 * a failure is reported before it is rethrown. Table backups run the same full backup, and isValid
 * accepts any properties. The constructor takes the DB adapter and SQL generator from
 * RelationalAPI, except when the adapter is MDS.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.adapter.BackupRestoreConfigurations;
import com.adventnet.db.adapter.BackupRestoreException;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.BackupStatus;
import com.adventnet.db.adapter.mssql.MssqlBackupHandler;
import com.adventnet.db.adapter.mssql.MssqlDBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.adapter.mds.MDSAdapter;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.db.adapter.PMPMssqlSQLGenerator;
import com.adventnet.passtrix.utils.BackupUtil;
import com.zoho.framework.utils.OSCheckUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPMssqlBackupHandler extends MssqlBackupHandler
{

	/**
	 * Both fields stay null when the adapter is an MDSAdapter; the constructor only logs in that
	 * case.
	 */
	MssqlDBAdapter dbAdapter   = null;
	PMPMssqlSQLGenerator sqlGenerator = null;
	
	/**
	 * A non-mssql adapter, or a generator that is not PMPMssqlSQLGenerator, fails the casts, and
	 * the error is rethrown wrapped in a RuntimeException.
	 */
	public PMPMssqlBackupHandler()
    {
		try
		{
			if(RelationalAPI.getInstance().getDBAdapter() instanceof MDSAdapter)
			{
				LOGGER.log(Level.SEVERE,"Backup not supported for MDS");
			}
			else 
			{
				dbAdapter = (MssqlDBAdapter) RelationalAPI.getInstance().getDBAdapter();
				sqlGenerator = (PMPMssqlSQLGenerator) dbAdapter.getSQLGenerator();
				initVersionHandler(dbAdapter.getDBProps().getProperty("VersionHandler"));
			}
		}
		catch (Exception e)
	    {
	    	throw new RuntimeException(e);
	    }
	}
	
	/**
	 * this() runs first so the adapter and version handler are set before super.initialize applies
	 * the properties.
	 */
	public PMPMssqlBackupHandler(Properties props)
	{
		this();
		super.initialize(props);
	}
	
    /**
     * Being static, LOGGER is initialised when the class loads, before any constructor uses it,
     * even though it is declared below them.
     */
    private static final Logger LOGGER = Logger.getLogger(PMPMssqlBackupHandler.class.getName());
    public static final int OS = OSCheckUtil.getOS();


    /**
     * Sends STARTED, IN_PROGRESS and BACKUPZIP_CREATION_COMPLETED, then SUCCESSFULLY_COMPLETED
     * once the finally block has run. On any exception it sends BACKUP_PROCESS_FAILED and throws a
     * BackupRestoreException. The result carries params.zipFileName in PMPUtils' backup folder.
     */
    protected BackupResult doFullBackup(BackupDBParams params)throws BackupRestoreException
    {
        LOGGER.log(Level.INFO, " PMPMssqlBackupHandler - Entered doFullBackup :: [{0}]", params);
        BackupResult backupResult = null;
        BackupStatus backupStatus =  getBackupStatus(params);

		try
		{
			backupResult = new BackupResult(params.zipFileName, PMPUtils.getBackUpPath());
            backupResult.setBackupMode(params.backupMode);
            backupResult.setBackupType(params.backupType);
            backupResult.setBackupContentType(params.backupContentType);
            
        	sendBackupStatusNotification(backupStatus,BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_STARTED);
        	sendBackupStatusNotification(backupStatus,BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_IN_PROGRESS);
			String backupDir = PMPUtils.getBackUpPath();
			BackupUtil.BackupMSSQLDatabase(backupDir);
            sendBackupStatusNotification(backupStatus,BackupRestoreConfigurations.BACKUP_STATUS.BACKUPZIP_CREATION_COMPLETED);
           
            // The end time is recorded only on success; on failure the finally block copies
            // whatever params already held.
            params.backupEndTime = System.currentTimeMillis();
            params.lastFullBackupStartTime = params.backupStartTime;
	    }
		catch (Exception e)
		{
			sendBackupStatusNotification(backupStatus,BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_PROCESS_FAILED);
			e.printStackTrace();
			throw new BackupRestoreException(e.getMessage(), e);
	    }finally {
            backupResult.setStartTime(params.backupStartTime);
            backupResult.setEndTime(params.backupEndTime);
            backupResult.calculateDuration();
        }

        // The end time is set before the success notification because PMPBackupRestoreListener
        // reads getBackupEndTime for its audit row.
        backupStatus.setBackupEndTime(params.backupEndTime);
        sendBackupStatusNotification(backupStatus,BackupRestoreConfigurations.BACKUP_STATUS.BACKUP_SUCCESSFULLY_COMPLETED);
        // The result takes the status that backupStatus holds after the final notification.
        backupResult.setBackupStatus(backupStatus.getStatus());
        LOGGER.log(Level.INFO, "Exiting doFullBackup with backupResult :: {0}", backupResult);
        return backupResult;
    }
    
    /**
     * Table backups are not handled separately; the same params go through the full backup.
     */
    protected BackupResult doTableBackup(BackupDBParams params) throws BackupRestoreException
    {
        return doFullBackup(params);
    }

    /**
     * Performs no checks on backupProps and always returns true.
     */
    public boolean isValid(Properties backupProps) throws BackupRestoreException
    {
    	LOGGER.info("PMPMssqlBackupHandler - isValid called");
        return true;
    }
}
