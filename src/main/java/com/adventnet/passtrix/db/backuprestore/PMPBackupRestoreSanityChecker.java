/*
 * After a backup, appends configuration files to the zip that was just written; before a restore,
 * extracts them back to their install locations. Which files go in depends on DBName. mysql adds
 * the JRE java.security file and looks for the zip in a Backup subfolder. Any database other than
 * mssql adds pmped.conf when it exists, and adds database_params.conf only when the
 * INCLUDE_DATABASE_PARAMS setting is "true". Both methods return true even after an exception, so
 * problems here are only logged and never stop the backup or restore.
 */
package com.adventnet.passtrix.db.backuprestore;

import com.adventnet.db.adapter.BackupRestoreSanityChecker;
import com.adventnet.db.adapter.BackupResult;
import com.adventnet.db.adapter.RestoreResult;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.persistence.PersistenceInitializer;
import com.zoho.framework.utils.archive.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * On backup rewrites in the same folder zip files by appending confs 
 */
public class PMPBackupRestoreSanityChecker implements BackupRestoreSanityChecker
{

	private static final Logger LOGGER = Logger.getLogger(PMPBackupRestoreSanityChecker.class.getName());

	/**
	 * Include conf files in this function.
	 */
	public boolean checkBackup(BackupResult backupResultParam)
	{
		LOGGER.info(" ### PMP Backup Restore Sanity Checker :: checkBackup called... ###");
		try
		{
			
			// A null option makes the equals call further down throw into the catch block, so
			// nothing is appended at all, not even java.security.
			String includeDBParamsOption = PMPUtils.getGeneralsettingOption("INCLUDE_DATABASE_PARAMS");
			LOGGER.info("DB PARAMS OPTION from DB is "+includeDBParamsOption);
			
			// All three sources are resolved under server.home and made canonical before their
			// existence is checked.
			File dbParamConfFile = new File(System.getProperty("server.home") + File.separator + "conf" + File.separator + "database_params.conf").getCanonicalFile();
			File edConfFile =new File(System.getProperty("server.home") + File.separator + "conf" + File.separator + "pmped.conf").getCanonicalFile();
			File jreSecurityFile =  new File(System.getProperty("server.home") + File.separator + "jre" + File.separator + "lib" + File.separator + "security" + File.separator + "java.security").getCanonicalFile();
			
			
			java.util.Map<String, List<java.io.File>> dirVsFiles = new HashMap<String, List<java.io.File>>();
			List<File> filesList = new ArrayList<File>();
			
			// For example, folder /bk and file b.zip give /bk/b.zip; for mysql the path becomes
			// /bk/Backup/b.zip.
			String backupZipFile = backupResultParam.getBackupFolder()+File.separator+backupResultParam.getBackupFile();
			
			String dbName = PersistenceInitializer.getConfigurationValue("DBName");
			// This match is case-sensitive, unlike the mssql checks, which ignore case.
			if(dbName!=null && dbName.equals("mysql")) {
				// add java.security file
				filesList.add(jreSecurityFile);
				//For my sql supplying full path to zip file since zip file added in BACKUP folder
				backupZipFile = backupResultParam.getBackupFolder()+File.separator+"Backup"+File.separator+backupResultParam.getBackupFile();
			}
			
			// add database_params.conf if db others than mssql 
			if(includeDBParamsOption.equals("true")&&dbParamConfFile.exists()&&dbName!=null&&!dbName.equalsIgnoreCase("mssql"))
			{
				filesList.add(dbParamConfFile);
			}
			
			// add pmped.conf if db others than mssql 
			if(edConfFile.exists()&&dbName!=null&&!dbName.equalsIgnoreCase("mssql"))
			{
				filesList.add(edConfFile);
			}
			
			// add files
			if(filesList.size()>0)
			{
				// The files are stored under a null directory key; checkRestore later looks them
				// up by bare file name.
				dirVsFiles.put(null,filesList);
				ZipUtils.appendInZip(backupZipFile,dirVsFiles);
			}
		}
		catch (Exception ex)
		{
			LOGGER.log(Level.INFO, "Exception occured while conf files to zip", ex);
		}
		// Returns true whether or not appending succeeded.
		return true;
	}

	/**
	 * Extract conf files from the zip file before restore.
	 */
	public boolean checkRestore(RestoreResult paramRestoreResult)
	{
		LOGGER.info(" ### PMP Backup Restore Sanity Checker :: checkRestore called... ###");
		try
		{
			
			String dbName = PersistenceInitializer.getConfigurationValue("DBName");
			// For mssql or a null DBName, nothing is extracted.
			if(dbName!=null && !dbName.equalsIgnoreCase("mssql")){
				// This path is folder plus separator plus file, with no Backup subfolder inserted.
				String zipFileName = paramRestoreResult.getBackupFolder()+File.separator+paramRestoreResult.getBackupFile();
				String fileNameWithPath = "database_params.conf";
				String destFolderAbsPath = new File(System.getProperty("server.home")+File.separator+"conf").getCanonicalPath();
				ZipUtils.extractFile(zipFileName, fileNameWithPath, destFolderAbsPath);
				LOGGER.info(" DB Params file extracted. ");
				
				String edFileNameWithPath = "pmped.conf";						
				ZipUtils.extractFile(zipFileName, edFileNameWithPath, destFolderAbsPath);
				LOGGER.info(" ED conf file extracted from zip file. ");
				
				// Security file
				String jreSecurityFile = "java.security";						
				// java.security is looked for first and extracted to the JRE security folder only
				// when the zip holds it; only mysql backups add it in checkBackup.
				if(ZipUtils.isFileExistsInZip(zipFileName, jreSecurityFile))
				{
					destFolderAbsPath = new File(System.getProperty("server.home")+File.separator+"jre"+File.separator+"lib"+File.separator+"security").getCanonicalPath();
					ZipUtils.extractFile(zipFileName, jreSecurityFile, destFolderAbsPath);
				}
				LOGGER.info(" JRE Security file extracted from zip file. ");
			}
		}
		catch (IOException e)
		{
			// Only IOException is caught here; any other exception propagates out of checkRestore.
			LOGGER.info("Exception occured while extracting database_params.conf file from the zip file.");
			e.printStackTrace();
		}
		
		
		return true;
	}
}
