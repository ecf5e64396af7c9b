/*
 * Restores a mysql binary backup by replacing files. It refuses while the mysql server is running,
 * deletes ibdata1 and the schema folder under mysql/data, then unzips the backup and sends a
 * restore notification at each stage. preRestoreDB sets the framework to a binary restore with the
 * DB stopped, started afterwards, and persistence initialised after the restore. postRestoreDB
 * restarts the DB when StartDBServer is true. The adapter, SQL generator and initializer come from
 * RelationalAPI in the constructor.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupRestoreConfigurations;
import com.adventnet.db.adapter.BackupRestoreException;
import com.adventnet.db.adapter.RestoreDBParams;
import com.adventnet.db.adapter.RestoreResult;
import com.adventnet.db.adapter.RestoreStatus;
import com.adventnet.db.adapter.mysql.MySqlDBInitializer;
import com.adventnet.db.adapter.mysql.MysqlDBAdapter;
import com.adventnet.db.adapter.mysql.MysqlRestoreHandler;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.db.adapter.PMPMysqlSQLGenerator;
import com.adventnet.passtrix.utils.BackupUtil;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.framework.utils.OSCheckUtil;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPMysqlRestoreHandler extends MysqlRestoreHandler
{

	private static final Logger LOGGER = Logger.getLogger(PMPMysqlRestoreHandler.class.getName());

	/**
	 * Set once by the constructor: dbInitializer checks whether the server is running during the
	 * restore, and dbAdapter starts the DB in postRestoreDB.
	 */
	MysqlDBAdapter dbAdapter = null;
	PMPMysqlSQLGenerator sqlGenerator = null;
	MySqlDBInitializer dbInitializer = null; 

	public static final int OS = OSCheckUtil.getOS();
    
	/**
	 * If any cast fails because the adapter is not mysql, the error is rethrown wrapped in a
	 * RuntimeException.
	 */
	public PMPMysqlRestoreHandler()
	{
		try
		{
			dbAdapter = (MysqlDBAdapter) RelationalAPI.getInstance().getDBAdapter();
			sqlGenerator = (PMPMysqlSQLGenerator) dbAdapter.getSQLGenerator();
			dbInitializer = (MySqlDBInitializer) dbAdapter.getDBInitializer();
			initVersionHandler(dbAdapter.getDBProps().getProperty("VersionHandler"));
		}
		catch (Exception e)
	    {
	    	throw new RuntimeException(e);
	    }
	}

	/**
	 * this() runs before super.initialize so the adapter fields exist when the properties are
	 * applied.
	 */
	public PMPMysqlRestoreHandler(Properties props)
	{
		this();
		super.initialize(props);
	}
	
	/**
	 * Sends STARTED, GOING_TO_UNZIP_BACKUPZIP, UNZIP_BACKUPZIP_COMPLETED and
	 * RESTORE_SUCCESSFULLY_COMPLETED in that order, or RESTORE_PROCESS_FAILED before rethrowing
	 * any exception. Each step sets the status on both restoreStatus and restoreResult before
	 * notifying, so the two always agree.
	 */
	protected RestoreResult restoreDBBackup(RestoreDBParams rdbp) throws BackupRestoreException
	{
		LOGGER.log(Level.INFO, "Entered restoreBackup for [{0}]", rdbp.toString());
		String zipFileName = rdbp.getSourceFile();
		RestoreResult restoreResult = new RestoreResult(zipFileName);
		RestoreStatus restoreStatus = getRestoreStatus(rdbp);
        restoreResult.setBackupContentType(BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY);
    	restoreStatus.setStatus(BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_PROCESS_STARTED);
		restoreResult.setRestoreStatus(restoreStatus.getStatus());
		sendRestoreNotification(restoreStatus);
		boolean isServerStarted = false;
		try
		{
			Properties props = RelationalAPI.getInstance().getDBAdapter().getDBProps();
			String password = props.getProperty("password");
			// The password is masked only for the log line. Afterwards the original is put back,
			// or the key is removed if there was none, leaving the properties as they were.
			props.setProperty("password", "****");
			LOGGER.log(Level.INFO, "props :: {0}", props);
			if (password != null) props.setProperty("password", password); else props.remove("password");
			// The "Port" value must be stored as an Integer; anything else throws and the restore
			// is reported as failed.
			isServerStarted = dbInitializer.isServerStarted((Integer) props.get("Port"),props.getProperty("Server"));

			// A running server aborts the restore before any file is deleted.
			if (isServerStarted)
				throw new BackupRestoreException("Mysql DB Server is running, hence please stop the Database and then try restoring ...");

			String sourceName = null;
			String sourceName1 = null;
			// Both branches use the same ibdata1 path; only the schema folder's case differs,
			// "passtrix" on Windows and "PassTrix" elsewhere.
			if (BackupUtil.isWindows)
			{
				sourceName = File.separator + "mysql" + File.separator + "data" + File.separator + "ibdata1";
				sourceName1 = File.separator + "mysql" + File.separator + "data" + File.separator + "passtrix" + File.separator;
			}
			else
			{
				sourceName = File.separator + "mysql" + File.separator + "data" + File.separator + "ibdata1";
				sourceName1 = File.separator + "mysql" + File.separator + "data" + File.separator + "PassTrix" + File.separator;
			}
			
			// The start time is taken after the server check, so the duration covers only deletion
			// and unzip.
			restoreStatus.setRestoreStartTime(System.currentTimeMillis());
			restoreResult.setStartTime(restoreStatus.getRestoreStartTime());
			LOGGER.log(Level.SEVERE,"PassTrixMysqlDBAdapter.restoreDB()");
			
			// The schema folder and ibdata1 are both deleted before unzipping. A failure from here
			// on is reported as failed after these files are already gone.
			BackupUtil.delete(sourceName1, null);
			LOGGER.log(Level.SEVERE,"Source Deleted");
			BackupUtil.delete(sourceName, null);
			LOGGER.log(Level.SEVERE,"ibdata Deleted");
			restoreStatus.setStatus(BackupRestoreConfigurations.RESTORE_STATUS.GOING_TO_UNZIP_BACKUPZIP);
			restoreResult.setRestoreStatus(restoreStatus.getStatus());
			sendRestoreNotification(restoreStatus);
			BackupUtil.unzipBackup(zipFileName);
			restoreStatus.setStatus(BackupRestoreConfigurations.RESTORE_STATUS.UNZIP_BACKUPZIP_COMPLETED);
			restoreResult.setRestoreStatus(restoreStatus.getStatus());
			sendRestoreNotification(restoreStatus);
			LOGGER.log(Level.SEVERE,"unzip task completed");

			// SUCCESS is sent before the end time is set; PMPBackupRestoreListener responds to
			// this status by extracting the conf files from the zip.
			restoreStatus.setStatus(BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_SUCCESSFULLY_COMPLETED);
			restoreResult.setRestoreStatus(restoreStatus.getStatus());
			sendRestoreNotification(restoreStatus);
			restoreStatus.setRestoreEndTime(System.currentTimeMillis());
			restoreResult.setEndTime(restoreStatus.getRestoreEndTime());
			restoreResult.calculateDuration();
			// The data directory reported is db.home/data.
			restoreResult.setDataDirectory(new File(System.getProperty("db.home") + File.separator + "data"));
			
			return restoreResult;

		}
		catch (Exception e)
		{
			restoreStatus.setStatus(BackupRestoreConfigurations.RESTORE_STATUS.RESTORE_PROCESS_FAILED);
			restoreResult.setRestoreStatus(restoreStatus.getStatus());
			sendRestoreNotification(restoreStatus);
			throw new BackupRestoreException(e.getMessage(), e);
		}
	}

	/**
	 * Marks the restore as binary with no backup mode, requiring the DB to be stopped, started
	 * after the restore (POST_START_DB), and persistence to be initialised after it.
	 */
	@Override
    protected RestoreDBParams preRestoreDB(String backupZipName) throws BackupRestoreException
    {
		RestoreDBParams rdbp = super.preRestoreDB(backupZipName);
		rdbp.setRestoreBackupContentType(BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY);
		rdbp.setStartDBMode(BackupRestoreConfigurations.DB_START_MODE.POST_START_DB);
		rdbp.setRestoreBackupMode(null);
		rdbp.requiresDBStop(true);
		rdbp.setInitializePersistenceType(BackupRestoreConfigurations.INIT_PERSISTENCE.AFTER_RESTORE);
    	return rdbp;
    }
	
	/**
	 * Acts only on BINARY content, which preRestoreDB always sets. If reading the DB params file
	 * fails, dbProps stays null, startDB throws, and the catch below logs "Problem while starting
	 * DB".
	 */
	protected void postRestoreDB(RestoreDBParams rdbp)
	{
		String dbParamsFileName = PersistenceInitializer.getDBParamsFilePath();
		Properties dbProps = null;
		try
		{
			dbProps = PersistenceInitializer.getDBProps(dbParamsFileName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (rdbp.getRestoreBackupContentType() ==  BackupRestoreConfigurations.BACKUP_CONTENT_TYPE.BINARY) {
				try
				{
					// parseBoolean returns false for null or any value other than "true" (any
					// case), and then the DB is not started.
					boolean startDB = Boolean.parseBoolean(PersistenceInitializer.getConfigurationValue("StartDBServer"));
					if(startDB)
					{
						dbAdapter.startDB(dbProps.getProperty("url"), dbProps.getProperty("username"), dbProps.getProperty("password"));
			            rdbp.requiresDBStop(true);
					}
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE,"Problem while starting DB");
					e.printStackTrace();
				}
		}
	}

}
