/*
 * Moves session recording files from local paths into an external primary folder and an optional
 * backup folder, and keeps the recorded-session table rows in step with where each file lives. A
 * row is inserted with FILENAME set when a session starts. On session close, updateDatabase moves
 * the file, and a restart sweep handles rows whose FILENAME was never cleared. A moved row has
 * CONTENT and FILENAME null, DNSNAME and LENGTH filled, and ISBACKEDUP true once a backup copy
 * exists. Rows still holding CONTENT with no DNSNAME are written out by the export method, and
 * rows in primary without a backup are copied by copyRecSessionsFromPrimToSec. RDP and VNC files
 * are copied as they are; other types are encrypted with the recorded-session key before being
 * written. The file also builds password-retrieval audit entries for auto-logon and keeps an
 * export status value in Ptrx_Configuration.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.service.PassTrixService;
import com.adventnet.passtrix.tasks.SaveRecSessionPrimary;
import com.adventnet.passtrix.tasks.SaveRecSessionSecondary;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.toremote.recording.Merger;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;

public class RecordingAutoLogonUtil
{

	private static Logger logger = Logger.getLogger(RecordingAutoLogonUtil.class.getName());
	/**
	 * Last reported state of the external location. It starts true, so the first down call writes
	 * an audit entry. It is flipped only after the audit call succeeds.
	 */
	public static boolean extLocStatus = true;
	/**
	 * Read once when the class loads. When true, files over fileSizeLimit are left in place and
	 * their rows keep FILENAME set.
	 */
	private static boolean ignoreLargeFile = Boolean.parseBoolean(System.getProperty("ignore.large.rdpfiles", "false"));
	/**
	 * Limit in whole megabytes, compared with the floored value from getFileSizeInMB. A file is
	 * skipped only when it floors to 201 MB or more, that is at least 201 * 1048576 bytes.
	 */
	private static long fileSizeLimit = 200;

	/**
	 * This method is written to store the already recorded leftout files
	 * executed in external storage when server is restarted.
	 */
	public static void storeLefoutFilesOnRestart()
	{
		// Original paths of moved files, kept for a second delete pass after every table has been
		// processed.
		ArrayList<String> fNameLst = new ArrayList<>();
		try
		{
			// Each table name gets its own query, loop and batch update. An exception outside the
			// per-row try ends the whole sweep through the outer catch, so later tables are not
			// processed.
			ArrayList<String> recSessionTableNames = MSPUtil.getAllRecSessionTableNames();
			
			for(int i=0;i<recSessionTableNames.size();i++)
			{
				String recSessTable = recSessionTableNames.get(i);
				SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
				query.addSelectColumn(new Column(recSessTable, "AUDITID"));
				query.addSelectColumn(new Column(recSessTable, "TYPE"));
				query.addSelectColumn(new Column(recSessTable, "FILENAME"));
				// Only rows that still hold a local FILENAME are left over. Rows that were already
				// moved have FILENAME null and are not selected.
				Criteria cri = new Criteria(new Column(recSessTable, "FILENAME"), null, QueryConstants.NOT_EQUAL);
				query.setCriteria(cri);
				DataObject dob = PersistenceHandler.persistence.get(query);
				logger.log(Level.FINEST, "Leftout files list case dataobj retrived from database {0}", dob);
				Iterator it = dob.getRows(recSessTable);
				while (it.hasNext())
				{
					Row row = (Row) it.next();
					String fName = (String) row.get("FILENAME");
					String type = (String) row.get("TYPE");
					String auditId = row.get("AUDITID").toString();
					FileInputStream fis = null;
					FileOutputStream fos = null;
					try
					{
						File file = new File(fName);
						Long fileSize = getFileSizeInMB(file);
						// The skipped row is not updated, so it matches this query again on the
						// next restart. The finally block still runs on continue.
						if (ignoreLargeFile && fileSize > fileSizeLimit)
						{
							logger.info(" File : " + fName + " size is more than 200 MB. Hance it is ignored.");
							continue;
						}
					    String constructedFileName = PMPUtils.constructFileName(type, auditId, false);
						File destinationFile = new File(constructedFileName);
						// mkdirs returns false when the folder already exists, so isDirectory
						// covers that case. True means the folder can be written to.
						boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
						if(isDestinationDirectoryAvailable){
						    row.set("ISALIVE", false);
						    // RDP and VNC are copied byte for byte. Other types are read fully
						    // into memory and encrypted. The recorded-session key is itself stored
						    // encrypted, so it is decrypted first.
						    if(type.equalsIgnoreCase("RDP") || type.equalsIgnoreCase("VNC"))
						    {
						        java.nio.file.Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
						    }
						    else{
						        fos = new FileOutputStream(destinationFile);
						        fis = new FileInputStream(file);
						        String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
						        byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(fis), encKey);
						        IOUtils.copy(new ByteArrayInputStream(contents), fos);
						    }
						    String dnsName = PMPUtils.getDNSNameFromAuditTable(auditId);
						    row.set("DNSNAME", dnsName);
						    // LENGTH holds the source length in bytes, not the size of the
						    // encrypted destination. It is read before the source is deleted on
						    // the next lines.
						    row.set("LENGTH", file.length());
						    //add to process delete left out files
						    fNameLst.add(fName);
						    //delete rec session left out file after the file is moved to external path
							deleteFile(fName);
							// Clearing CONTENT and FILENAME marks the row as moved, so the
							// FILENAME filter above no longer selects it.
							row.set("CONTENT", null);
							row.set("FILENAME", null);
							//copy the file to the backup location if one is set
							String backupLocation  = PMPUtils.getBackupExternalRecSessionLocation();
							// A null location or "NOTSET" means no backup location is configured.
							if(backupLocation!=null && !backupLocation.equals("NOTSET")){
							    String backupFileName  = PMPUtils.constructFileName(type, auditId, false, true);
							    File backupFile = new File(backupFileName);
							    boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();
								// The backup is copied from the destination file, so non-RDP/VNC
								// backups are already encrypted. ISBACKEDUP is set only when this
								// copy runs.
								if(isBackupDirectoryAvailable && destinationFile.exists()){
							    		Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
							    		row.set("ISBACKEDUP", true);
								}
								else if(!isBackupDirectoryAvailable && !PassTrixService.saveRecSessionSecondaryThread.isAlive()){
					        			Thread t = new Thread(new SaveRecSessionSecondary());
					        			t.start();
					        			PassTrixService.saveRecSessionSecondaryThread = t;
							    	}
							}
							dob.updateRow(row);
							logger.log(Level.INFO, "leftout file {0} updated in database and updated row {1}", new Object[]
							{ fName, row });
						}
						else if(!isDestinationDirectoryAvailable && !PassTrixService.saveRecSessionPrimaryThread.isAlive()){
		        			Thread t = new Thread(new SaveRecSessionPrimary());
		        			t.start();
		        			PassTrixService.saveRecSessionPrimaryThread = t;
					    }	
						else{
						    logger.log(Level.SEVERE, "CANT CREATE THE REQUIRED FOLDERS AS MENTIONED IN THE EXTERNAL PATH");
						}
					}
					catch (FileNotFoundException e)
					{
						logger.log(Level.SEVERE, "File not found in the location {0} For the auditid {1} Exception is {2}", new Object[]
						{ fName, row.get("AUDITID"), e });
						// A missing source clears FILENAME, so the row is not retried on later
						// restarts.
						row.set("FILENAME", null);
						dob.updateRow(row);
					}
					catch (IOException e)
					{
						// An IO failure leaves the row untouched, so it is selected again next
						// time.
						logger.log(Level.SEVERE, "IO Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}", new Object[]
						{ fName, row.get("AUDITID"), e });
					}
					catch (Exception e)
					{
						logger.log(Level.SEVERE, "Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}", new Object[]
						{ fName, row.get("AUDITID"), e });
					}
					finally 
					{
						// closeStream ignores null, so these calls also hold for the RDP/VNC path,
						// where no streams were opened.
						closeStream(fos); 
						closeStream(fis);
					}
				}
			
				// One batch write per table, covering every row changed through updateRow above.
				DataObject dObj = PersistenceHandler.update(dob);
				logger.log(Level.FINEST, "leftout file updated dataobj {0}", new Object[]
				{ dObj });
			}
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while updating leftout files ", ex);
		}

		//delete all the left out files after the files are moved to secure path
		Iterator it = fNameLst.iterator();

		while (it.hasNext())
		{
			String fStr = (String) it.next();
			File leftoutFile = new File(fStr);
			if (!leftoutFile.exists())
			{
				continue;
			}
			Long fileSize = getFileSizeInMB(leftoutFile);
			// The same size rule as the first pass is applied, measured again at delete time.
			if (ignoreLargeFile && fileSize > fileSizeLimit)
			{
				continue;
			}
			boolean deleted = leftoutFile.delete();
			logger.log(Level.INFO, "Is the leftout file {0} deleted {1} ", new Object[]
			{ fStr, deleted });
			if (!deleted)
			{
				// If the delete fails, deleteOnExit defers it to JVM shutdown.
				leftoutFile.deleteOnExit();
			}
		}
	}

	public static boolean updateDatabase(Long auditId, String fileName, String type)
	{
		// Uses the current recorded-session table name.
		String recSessTable = MSPUtil.getRecordedSessionTableName();
		return updateDatabase(auditId, fileName, type, recSessTable);
	}
	/**
	 * Method to update the dobj for byte[] and filename to null and add to the external location as the file and update the length column.
	 * 
	 * @param auditId
	 * @param fileName
	 * @param type
	 * @param recSessTable
	 * @return
	 */
	public static boolean updateDatabase(Long auditId, String fileName, String type, String recSessTable)
	{
		// Returns true only when the source existed and was moved. A skipped large file, a missing
		// source, a missing folder or any exception returns false.
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try
		{
			boolean result = false;
			String constructedFileName = PMPUtils.constructFileName(type, auditId.toString(), false);
			File destinationFile = new File(constructedFileName);
			// The folder is checked before the query, so when it cannot be created no database row
			// is touched.
			boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
			if(isDestinationDirectoryAvailable){
				SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
			    query.addSelectColumn(new Column(recSessTable, "*"));
		    
			    Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"), auditId, QueryConstants.EQUAL);
			    Criteria fileNameCri = new Criteria(new Column(recSessTable, "FILENAME"), null, QueryConstants.NOT_EQUAL);
			    // Only the row for this audit id that still holds FILENAME is loaded. A single row
			    // is expected per audit id.
			    query.setCriteria(cri.and(fileNameCri));
			    DataObject dob = PersistenceHandler.persistence.get(query);
		    
			    File sourceFile = new File(fileName);
			    Long fileSize = getFileSizeInMB(sourceFile);
			    Row row  = dob.getRow(recSessTable);
			    // A large file is left in place. The row still gets TYPE written below but keeps
			    // FILENAME, and the method returns false.
			    if (ignoreLargeFile && fileSize > fileSizeLimit)
				{
					logger.info("Large file skipped not moved into secure location. " + sourceFile.getCanonicalPath() + ". Size is : " +  fileSize + " MB");
			    }
			    else if (sourceFile.exists())
			    {
			        if (type.equalsIgnoreCase("RDP") || type.equalsIgnoreCase("VNC"))
			        {
			            Files.copy(sourceFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			        }
			        else{
			            fos = new FileOutputStream(destinationFile);
			            fis = new FileInputStream(sourceFile);
			            String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
		        		byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(fis), encKey);
		        		IOUtils.copy(new ByteArrayInputStream(contents), fos);
			        }
				    String dnsName = PMPUtils.getDNSNameFromAuditTable(auditId.toString());
			        row.set("DNSNAME", dnsName);
			        row.set("CONTENT", null);
			        // The length is read before deleteFile removes the source.
			        row.set("LENGTH", sourceFile.length());
			        row.set("FILENAME", null);
			        row.set("ISALIVE", false);
        				//delete the source file after moving to secure location			        
			        deleteFile(fileName);
			        logger.log(Level.FINEST, "Successfully stored file in secure location : " + constructedFileName);
					//copy the file to the backup location if one is set
			        String backupLocation  = PMPUtils.getBackupExternalRecSessionLocation();
					if(backupLocation!=null && !backupLocation.equals("NOTSET")){
						 String backupFileName  = PMPUtils.constructFileName(type, auditId.toString(), false, true);
						 File backupFile = new File(backupFileName);
						 boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();
					    // Unlike the restart sweep, no secondary saver thread is started here when
					    // the backup folder is missing.
					    if(isBackupDirectoryAvailable && destinationFile.exists()){
					    	    Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
					    	    row.set("ISBACKEDUP", true);
					    	    logger.log(Level.FINEST, "Successfully stored file in backup location : " + backupFileName);
					    }
					}
					// True even when no backup was made, because the primary move alone counts as
					// success.
					result = true;
			    }
			    else
			    {
			        logger.info("Recording file not created due to invalid session or invalid filename");
		            result = false;
			    }
			    // TYPE is written, and the row persisted, on the large-file, missing-file and
			    // success paths alike.
			    row.set("TYPE", type);  
			    dob.updateRow(row);
			    PersistenceHandler.update(dob);
			    return result;
			}
			else if(!isDestinationDirectoryAvailable && !PassTrixService.saveRecSessionPrimaryThread.isAlive()){
				Thread t = new Thread(new SaveRecSessionPrimary());
			    t.start();
			    PassTrixService.saveRecSessionPrimaryThread = t;
			    return false;
			}
			else{
				logger.log(Level.SEVERE, "CANT CREATE THE REQUIRED FOLDERS AS MENTIONED IN THE EXTERNAL PATH");
				return false;
			}
		}
		catch (DataAccessException ex)
		{
		    logger.log(Level.SEVERE, "Exception in getting values from DB", ex);
		    return false;
		}
		catch (Exception e)
		{
		    logger.log(Level.SEVERE, "Exception in storing encrypted recorded content in secure folder. FileName " + fileName, e);
		    return false;
		}finally {
			// The streams are closed on every path, including the early returns and the catch
			// blocks.
			closeStream(fos);
			closeStream(fis);
		}
	}
	
	/**
	 * Used to get the count of files to be exported
	 * @return count
	 */
	public static int getExportCount() {
		int count = 0;
		try {
			String recSessTable = MSPUtil.getRecordedSessionTableName();
		    SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
		    query.addSelectColumn(new Column(recSessTable, "TYPE"));
            query.addSelectColumn(new Column(recSessTable, "LENGTH"));
            query.addSelectColumn(new Column(recSessTable, "AUDITID"));

		    // Same filter as exportRecordedSessionsFromDB: rows not yet written out (DNSNAME null)
		    // whose LENGTH is not -1. The count is therefore the number of pending exports.
		    Criteria dnsNameCri = new Criteria(new Column(recSessTable, "DNSNAME"), null, QueryConstants.EQUAL);
		    Criteria lengthCri = new Criteria(new Column(recSessTable, "LENGTH"), -1, QueryConstants.NOT_EQUAL);
		    dnsNameCri = dnsNameCri.and(lengthCri);
		    query.setCriteria(dnsNameCri);
		    DataObject dob = PersistenceHandler.persistence.get(query);
		    count = dob.size(recSessTable);
		    // A -1 from size is reported as 0.
		    if (count == -1) count = 0;
		    return count;
		    
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception in getting export row count", e);
			return 0;
		}
	}
	
	/**
	 * Records in the audit log that the external recorded sessions location is up.
	 */
	public static void setExternalDirectoryUp()
	{
		// An audit entry is written only on a down-to-up change. If the audit call throws, the
		// flag stays false and the next call tries again.
		if (!extLocStatus)
		{
			try
			{
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.externalRecordedSessionLocationStatus,
						I18NUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_status_up"));
				extLocStatus = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records in the audit log that the external recorded sessions location is down.
	 */
	public static void setExternalDirectoryDown()
	{
		// The mirror of setExternalDirectoryUp: an audit entry is written only on an up-to-down
		// change, with the same retry behaviour.
		if (extLocStatus)
		{
			try
			{
				PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.externalRecordedSessionLocationStatus,
						I18NUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_status_down"));
				extLocStatus = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * This method is used to copy all the recorded session files which are not backed up in the secondary location.
	 */
	public static void copyRecSessionsFromPrimToSec() {
		String recSessTable = MSPUtil.getRecordedSessionTableName();

		String primaryFileName = null;
		String secondaryFileName = null;

		try {
			SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
			query.addSelectColumn(new Column(recSessTable, "*"));
			// A row with DNSNAME set has already been written to the primary location. Rows whose
			// ISBACKEDUP is TRUE are excluded.
			Criteria isInPrimary = new Criteria(new Column(recSessTable, "DNSNAME"), null, QueryConstants.NOT_EQUAL);
			Criteria notInSecondary = new Criteria(new Column(recSessTable, "ISBACKEDUP"), Boolean.TRUE, QueryConstants.NOT_EQUAL);
			query.setCriteria(isInPrimary.and(notInSecondary));
			
			DataObject dob = PersistenceHandler.persistence.get(query);
			Iterator <Row> iter = dob.getRows(recSessTable);
			while (iter.hasNext()){
				Row row = iter.next();
				try{
					String type = row.get("TYPE").toString();
					String auditId = row.get("AUDITID").toString();
					primaryFileName = PMPUtils.constructFileName(type, auditId, true);
					File sourceFile = new File(primaryFileName);
					secondaryFileName = PMPUtils.constructFileName(type, auditId, true, true);
					File destinationFile = new File(secondaryFileName);
					// Any existing backup file is removed before the copy.
					if(destinationFile.exists()){
						destinationFile.delete();
					}
					boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
					// If the primary file is missing, the row is not changed and matches this
					// query again on the next run.
					if(isDestinationDirectoryAvailable && sourceFile.exists()){
						Files.copy(sourceFile.toPath(),destinationFile.toPath(),StandardCopyOption.REPLACE_EXISTING);
						row.set("ISBACKEDUP", true);
						logger.log(Level.FINEST, "Successfully stored file in backup location : " + destinationFile);
						dob.updateRow(row);
					}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Cant copy source file : {0} to destination directory {1}", new Object[]{primaryFileName, secondaryFileName});
					// A failed copy explicitly marks the row as not backed up.
					row.set("ISBACKEDUP", false);
					dob.updateRow(row);
					e.printStackTrace();
				}
				// The whole DataObject is written after every row, not once at the end.
				PersistenceHandler.update(dob);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Method to pick the files whose length is not -1 & dnsname is null. Write the file from DB to the external location defined and
	 * update the dnsname and length in the DB.
	 */
	public static String exportRecordedSessionsFromDB()
	{
		String recSessTable = MSPUtil.getRecordedSessionTableName();
		
	
		boolean result = false;
		boolean partialFailure = false;
	    String constructedFileName = null;
	    String type = null;
	    String auditId = null;
		try
    {
				
		SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
		query.addSelectColumn(new Column(recSessTable, "*"));

		// Selects rows whose content is still stored in the database: DNSNAME null and LENGTH not
		// -1.
		Criteria dnsNameCri = new Criteria(new Column(recSessTable, "DNSNAME"), null, QueryConstants.EQUAL);
		Criteria lengthCri = new Criteria(new Column(recSessTable, "LENGTH"), -1, QueryConstants.NOT_EQUAL);
		query.setCriteria(dnsNameCri.and(lengthCri));
		DataObject dob = PersistenceHandler.persistence.get(query);
		Iterator <Row> iter = dob.getRows(recSessTable);
		while (iter.hasNext())
		{
			Row row  = iter.next();
			InputStream is = null;
		    ByteArrayInputStream content = null;
			try
			{
				type = row.get("TYPE").toString();
				auditId = row.get("AUDITID").toString();
	
				constructedFileName = PMPUtils.constructFileName(type, auditId, false);
				
				File destinationFile = new File(constructedFileName);
				boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
				// A missing folder returns "FOLDERS_NOT_CREATED" at once. Rows already changed
				// earlier in this loop are not persisted, because the batch update at the end is
				// skipped.
				if(isDestinationDirectoryAvailable){
					
					is = (InputStream) row.get("CONTENT");
					// A row without CONTENT stays unchanged, so getExportCount keeps counting it.
					if(is == null) {
						logger.log(Level.INFO, "Content not present in DB. Audit ID : "+ auditId);
						continue;
					}
					if(destinationFile.exists())
						destinationFile.delete();
			    if(type.equalsIgnoreCase("RDP") || type.equalsIgnoreCase("VNC"))
			    {
		    		// Merger.fix works on the decrypted byte array. If it returns true, the fixed
		    		// array is written. Otherwise the decrypted stream is rewound with reset and
		    		// its original bytes are written.
		    		content = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
				    byte[] bytearray = IOUtils.toByteArray(content);
				    Boolean status = Merger.fix(bytearray);
				    if(status){
				    	content = new ByteArrayInputStream(bytearray);
				    }
				    content.reset();
		    		Files.copy(content,destinationFile.toPath(),StandardCopyOption.REPLACE_EXISTING);
			    }
			    else{
		    		// Content stored in the database is decrypted and then encrypted again with
		    		// the recorded-session key. This matches how updateDatabase writes non-RDP/VNC
		    		// files.
		    		content = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
		    		String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
	            	byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(content), encKey);
	            	Files.copy(new ByteArrayInputStream(contents), destinationFile.toPath(),StandardCopyOption.REPLACE_EXISTING);
			    }
			    // An empty output counts as a failure. DNSNAME stays null, so the row is picked up
			    // by the next export.
			    if(destinationFile.length() > 0){
			    	String dnsName = PMPUtils.getDNSNameFromAuditTable(auditId);
			    	// Unlike updateDatabase, LENGTH here is the size of the written destination
			    	// file.
			    	row.set("LENGTH", destinationFile.length());
			    	row.set("CONTENT", null);
			    	row.set("DNSNAME", dnsName);
					row.set("FILENAME", null);
					//copy the file to the backup location if one is set
					try{
						String backupLocation  = PMPUtils.getBackupExternalRecSessionLocation();
						if(backupLocation!=null && !backupLocation.equals("NOTSET")){
						    String backupFileName  = PMPUtils.constructFileName(type, auditId.toString(), false, true);
						    File backupFile = new File(backupFileName);
						    boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();
							    if(isBackupDirectoryAvailable){
						    	    	Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
						    	    	row.set("ISBACKEDUP", true);
						    	    	logger.log(Level.FINEST, "Successfully stored file in backup location : " + backupFileName); 
							    }
					   }
					}catch(Exception e){
						// A backup error resets DNSNAME to null, so the row is exported again next
						// time even though the primary file was written.
						row.set("DNSNAME", null);
			    		dob.updateRow(row);
			    		partialFailure = true;
						e.printStackTrace();
					}
					dob.updateRow(row);
			    } else {
			    	row.set("DNSNAME", null);
			    	dob.updateRow(row);
			    	partialFailure = true;
			    }
			  } else {
				  result = false;
				  return "FOLDERS_NOT_CREATED" ;
			  }
			}
			catch (Exception e)
			{
				logger.log(Level.INFO, "DEBUG INFO : : : : "
						+ "FILENAME : " +  constructedFileName +" , TYPE : " + type + ", auditId : " + auditId);
				// Any error for one row marks a partial failure and keeps that row eligible. The
				// loop then goes on to the next row.
				row.set("DNSNAME", null);
				dob.updateRow(row);
				partialFailure = true;
				e.printStackTrace();
			}
			finally 
			{ 
		    	IOUtils.closeQuietly(content);
		      IOUtils.closeQuietly(is);
			}
			
		}
		
		// A single batch write for every row changed in the loop.
		PersistenceHandler.update(dob);
		result = true;
		}
		catch (Exception e)
		{
			result = false;
			e.printStackTrace();
		}
		
		// "FAILURE" means the query or the batch update threw. "PARTIAL_FAILURE" means at least
		// one row failed. "SUCCESS" also covers the case where no rows matched.
		if(result) {
			if(partialFailure) {
				return "PARTIAL_FAILURE";
			} else {
				return "SUCCESS";	
			}
		} else { 
			return "FAILURE";
		}
		
	}
	
	private static void closeStream(Closeable streamRef)
	{
		try
		{
			// Null references are ignored, and close errors are only logged, so callers can close
			// in finally without extra checks.
			if (streamRef != null)
				streamRef.close();
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception in closing stream ", streamRef);
		}
	}

	/**
	 * Method to get the export status
	 */
	public static String getExportStatus()
	{
		 DataObject dObj = null;
		 String exportStatus = "NOT_STARTED";
		 
	      try
	      {
	    	    dObj = PersistenceHandler.getObjects("Ptrx_Configuration", 
	              new Criteria(new Column("Ptrx_Configuration","CONFKEY"), "EXPORTSTATUS", QueryConstants.EQUAL));
	                  
	        	// The first call creates the EXPORTSTATUS row with "NOT_STARTED" and USERID 1.
	        	// Later calls return the stored CONFVALUE. Any exception yields "NOT_STARTED".
	        	if(! dObj.containsTable("Ptrx_Configuration")) {
	        		dObj = PersistenceHandler.getNewDO();
	        		Row rw = new Row("Ptrx_Configuration");
	        		rw.set("USERID",1);
	        		rw.set("CONFKEY","EXPORTSTATUS");
	        		rw.set("CONFVALUE",exportStatus);
	        		dObj.addRow(rw);
	        		PersistenceHandler.update(dObj);
	        	}else {
	        		Row rw = dObj.getFirstRow("Ptrx_Configuration");
	        		exportStatus =  (String)rw.get("CONFVALUE");
	        	}
	        	return exportStatus;
	      }
	      catch(Exception e)
	      {
	    	  logger.log(Level.SEVERE, e.getMessage());
	    	  return "NOT_STARTED"; 
	      }	
	}
	
	/**
	 * Method to set the passed export status
	 * @param exportStatus
	 */
	public static void setExportStatus(String exportStatus)
	{
		
		try
	    {
			
			// This only updates an existing row. If getExportStatus has never created the
			// EXPORTSTATUS row, no row changes.
			UpdateQueryImpl query=new UpdateQueryImpl("Ptrx_Configuration");
			Column column=new Column("Ptrx_Configuration","CONFKEY");
			Criteria crit=new Criteria(column,"EXPORTSTATUS",QueryConstants.EQUAL);
			query.setCriteria(crit);  
			query.setUpdateColumn("CONFVALUE",exportStatus);	     
			PersistenceHandler.persistence.update(query);
			
	    }
	    catch(Exception e)
	    {
	    	logger.log(Level.SEVERE, e.getMessage());    	  
	    }	
		
	}
	
	/**
	 * Method to return the Row object matching the Audit ID provided
	 * @param auditId 
	 * @return Row 
	 */
	public static Row getRecordedFileRow(String auditId)
	{
		DataObject dob = null;
		try
		{
			String recSessTable = MSPUtil.getRecordedSessionTableName();
			SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
			query.addSelectColumn(new Column(recSessTable, "*"));
	    
			Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"), auditId, QueryConstants.EQUAL);
			query.setCriteria(cri);
			dob = PersistenceHandler.persistence.get(query);
			// Returns the matching row, or null when an exception is thrown.
			Row r = dob.getRow(recSessTable);
			
			return r;
		}
		catch (Exception exc)
		{
			logger.log(Level.INFO, exc.getMessage());
			logger.log(Level.FINEST, exc.getMessage(), exc);
		}
		return null;

	}

	public static void recordFileOnSessionCreation(Long auditId, String fileName, String type)
	{
		try
		{
			// A new row starts with FILENAME set. That marks it as pending a move for
			// updateDatabase and the restart sweep.
			DataObject dataObj = new WritableDataObject();
			String recSessTable = MSPUtil.getRecordedSessionTableName();
			Row row = new Row(recSessTable);
			row.set("AUDITID", auditId);
			row.set("FILENAME", fileName);
			row.set("TYPE", type);
			// The numeric id and session id are stored as null; the overload below fills them.
			row.set("NUMERICID", null);
			row.set("SESSIONID", null);
			dataObj.addRow(row);
			DataObject dObj = PersistenceHandler.update(dataObj);
			logger.log(Level.FINEST, "Successfully a row added in databse with audit id and file name. Row " + dObj.getRow(recSessTable));
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, "Exception occurred while adding a row in database with audit id " + auditId + " file name " + fileName, e);
		}
	}

        public static void recordFileOnSessionCreation(Long auditId, String fileName, String type, int numericId, String sessionID)
        {
                try
                {
                        // Same insert as the overload above, but it also stores the numeric id and
                        // the session id.
                        DataObject dataObj = new WritableDataObject();
                        String recSessTable = MSPUtil.getRecordedSessionTableName();
                        Row row = new Row(recSessTable);
                        row.set("AUDITID", auditId);
                        row.set("FILENAME", fileName);
                        row.set("TYPE", type);
                        row.set("NUMERICID", numericId);
                        row.set("SESSIONID", sessionID);
                        dataObj.addRow(row);
                        DataObject dObj = PersistenceHandler.update(dataObj);
                        logger.log(Level.FINEST, "Successfully a row added in databse with audit id and file name. Row " + dObj.getRow(recSessTable));
                }
                catch (Exception e)
                {
                        logger.log(Level.SEVERE, "Exception occurred while adding a row in database with audit id " + auditId + " file name " + fileName, e);
                }
        }


	public static void recordFileOnSessionClose(Long auditId, String fileName, String type)
	{
		// updateDatabase already deletes the source on success, so this is a second delete
		// attempt. It runs only when the property is unset or exactly "true".
		boolean fileUpdated = updateDatabase(auditId, fileName, type);
		String isDeleteFile = System.getProperty("recsession.delete");
		if (fileUpdated && (isDeleteFile == null || "true".equals(isDeleteFile)))
		{
			deleteFile(fileName);
		}
	}

	private static void deleteFile(String fileName)
	{
		try
		{
			File file = new File(fileName);
			// If the immediate delete fails, the file is queued for deletion at JVM shutdown
			// instead.
			boolean isDeleted = file.delete();
			if(!isDeleted){
				file.deleteOnExit();
			}
		}
		catch (Exception e)
		{
			 logger.log(Level.SEVERE, "Exception occurred while deleting the source file " + fileName, e);
		}
	}

	/**
	 * Construct the Audit details and return the auditId which is generated after logging the details in audit table
	 * 
	 * @param request
	 * @param userId
	 * @param userName
	 * @param dnsName
	 * @param accountName
	 * @throws Exception
	 */
	public static Long getAuditId(HttpServletRequest request, long userId, String userName, String dnsName, String accountName) throws Exception
	{

		// Uses isLoggedInUser false, so the account and resource ids must both be present in the
		// request.
		return getAuditId(request,userId,userName,dnsName,accountName, false);
	}
	
	/**
	 * Construct the Audit details and return the auditId which is generated after logging the details in audit table
	 * 
	 * @param request
	 * @param userId
	 * @param userName
	 * @param dnsName
	 * @param accountName
	 * @param isLoggedInUser
	 * @throws Exception
	 */

	public static Long getAuditId(HttpServletRequest request, long userId, String userName, String dnsName, String accountName, boolean isLoggedInUser) throws Exception
	{

		String resourceId = request.getParameter("resourceId");
		String accountId = request.getParameter("accountId");
		if ((accountId == null) && isLoggedInUser)
		{
			// For a logged-in user with no accountId, "-1" is used. A null or non-numeric id
			// reaching new Long throws NumberFormatException to the caller.
			accountId = "-1";
		}
		// get the passwordID from accountID
		Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
		String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));

		String protocol = request.getParameter("PROTOCOL");
		// With no PROTOCOL parameter, the label "Windows Remote Desktop" is used. RDP with
		// console=on is relabelled as a console session.
		protocol = protocol == null ? "Windows Remote Desktop" : protocol;
		if (protocol.equals("RDP") && request.getParameter("console") != null && request.getParameter("console").equals("on"))
		{
			protocol = "RDP Console Session";
		}

		String reason = request.getParameter("reason");
		String helpdeskRequestId = request.getParameter("helpdeskRequestId");
		String isreason = request.getParameter("isreason");
		boolean isPasswordEntered = false;

		String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { protocol, I18N.getMsg("java.PMPUtils.Connect_to_the_machine", new Object[0]) + dnsName });

		if (((accountId != null) && (resourceId != null)))
		{
			Long wResId = PMPNotificationUtils.getResourceId(new Long(accountId));
			String domainName = PersistenceHandler.getResourceDomain(wResId);
			if ((domainName != null) && (domainName.length() != 0))
			{
				// The Java literal holds two backslash characters. A domain "CORP" and account
				// "admin" give "CORP\\admin@resource (dns)" in the reason text.
				domainName += "\\\\";
			}
			else
			{
				domainName = "";
			}
			// When the account belongs to a different resource than the one being connected to,
			// the reason names account@resource. resourceName switches to the account's own
			// resource for the audit.
			if (wResId.longValue() != new Long(resourceId).longValue())
			{
				pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { 
						protocol, I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + domainName+""+ accountName+"@" + resourceName+" ("+dnsName+")"});
				resourceName = PersistenceHandler.getResourceName(wResId);
			}
		}

		if (!isLoggedInUser)
		{
			// Only for a normal retrieval are the password access and the user's recent password
			// recorded.
			PersistenceHandler.PasswordAccessed(resourceName, accountName, userId);
			PasswordUtils.setRecentPassword(new Long(accountId), userId);
		}
		else
		{
			if (accountName == null)
			{
				accountName = userName;
				// For a logged-in user with no account name, the user's own password was typed in.
				// The entry is audited as password entered, under the user's name.
				isPasswordEntered = true;
				pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason", new String[] { dnsName });
				resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
			}
		}
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

		// A reason is treated as required only when both the global setting and the user's own
		// option are on.
		boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");

		if (retrievalReason)
			retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");

		if (!isPasswordEntered)
		{
			boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, new Long(accountId));
			boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
			if ((helpdeskRetrieve))
			{
				HashMap resultMap	= null;
				String auditReason = null;
				// The help desk request is validated when an id was given, or when the account
				// requires help desk retrieval. Its AUDITREASON is then appended to the reason.
				if ((helpdeskRequestId != null) && !helpdeskRequestId.trim().equals("") || (retrievalHelpDesk))
				{
					resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "AUTOLOGON");
					auditReason = (String) resultMap.get("AUDITREASON");
					pwdRetReason = pwdRetReason + " - " + auditReason;
				}
				else
				{
					helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				if (((reason == null) || reason.trim().equals("")) && (!(retrievalReason)))
				{
					reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				// The final text has the form "base - auditreason - helpdesk id:X - Reason:Y". A
				// missing id or optional reason appears as the "Not Entered" message.
				pwdRetReason = pwdRetReason + " - " + I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") + ":" + helpdeskRequestId + " - "
						+ I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":" + reason;
			}
			else
			{
				// Outside help desk mode, the reason is appended only when isreason is "true" and
				// the reason is not blank.
				if (((isreason != null) && isreason.equals("true")) && ((reason != null) && !(reason.trim().equals(""))))
				{
					pwdRetReason = pwdRetReason + " - " + reason;
				}
			}
		}
		else
		{
			// For an entered password, any non-blank reason is appended, without the isreason
			// check.
			if ((reason != null) && !reason.trim().equals(""))
			{
				pwdRetReason = pwdRetReason + " - " + reason;
			}
		}
		DataObject dobj;
		if (isPasswordEntered)
		{
			dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordEntered, pwdRetReason, null, helpdeskRequestId);
		}
		else
		{
			// The client type is taken from the requestFrom and clientType parameters. It is
			// recorded only on retrieval audits.
			int clientType = PMPAPIUtil.getAutoLogonClientTypeRequestFromBrowserAddon(request.getParameter("requestFrom"), request.getParameter("clientType"));
			dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, com.adventnet.passtrix.AuditConstants.passwordRetrieved, pwdRetReason, null, null,
					clientType, helpdeskRequestId);
		}
		Row r = dobj.getRow(MSPUtil.getAuditTableName());
		// The returned id is the AUDITID of the audit row just created.
		// recordFileOnSessionCreation keys the recording row on this id.
		return ((Long) r.get("AUDITID"));

	}
	
	/**
	 * Construct the Audit details and return the auditId which is generated after logging the details in audit table
	 * 
	 * @param request
	 * @param userId
	 * @param userName
	 * @param dnsName
	 * @throws Exception
	 */
	public static Long getAuditIdVnc(HttpServletRequest request, long userId, String userName, String dnsName) throws Exception
	{
		String resourceId = request.getParameter("resourceId");
		String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
		String reason = request.getParameter("reason");
		String isreason = request.getParameter("isreason");

		String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[] { "VNC", I18N.getMsg("java.PMPUtils.Connect_to_the_machine", new Object[0]) + dnsName });

		// VNC entries carry the "not applicable" account label, because no account is involved.
		String accountName = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AddAccountAction.NA");
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

		boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");

		if (retrievalReason)
			retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");

		// Same rule as the non-help-desk path in getAuditId: the reason is appended only when
		// isreason is "true" and the reason is not blank.
		if (((isreason != null) && isreason.equals("true")) && ((reason != null) && !(reason.trim().equals(""))))
		{
			pwdRetReason = pwdRetReason + " - " + reason;
		}

		DataObject dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason, null);

		Row r = dobj.getRow(MSPUtil.getAuditTableName());
		return ((Long) r.get("AUDITID"));

	}
	/**
	 * Returns the file size in mb
	 * @param file
	 * @return
	 */
	public static long getFileSizeInMB(File file)
	{
		long sizeinMB = 0;
		// A missing file or a non-positive length gives 0, so the large-file check never skips a
		// missing file.
		if (file.exists())
		{
			long size = file.length();
			if (size <= 0)
			{
				return 0;
			}
			// Integer division floors the result: 5,500,000 bytes / 1,048,576 gives 5.
			sizeinMB = size / (1024 * 1024); //size in mb
		}
		return sizeinMB;
	}
}
