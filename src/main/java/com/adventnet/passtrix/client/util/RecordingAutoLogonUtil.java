package com.adventnet.passtrix.client.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.PurePersistenceLiteHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.ro.ROServer;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.tasks.ExportRecSessionsPrimary;
import com.adventnet.passtrix.tasks.ExportRecSessionsSecondary;
import com.adventnet.passtrix.tasks.ExportRecordedSessionsTask;
import com.adventnet.passtrix.tasks.SaveRecSessionPrimary;
import com.adventnet.passtrix.tasks.SaveRecSessionSecondary;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.PasswordUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.passtrix.virtualterminal.SSHFileSeperator;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.maverick.events.EventServiceImplementation;
import com.maverick.sshd.events.SSHDEventCodes;
import com.toremote.recording.Merger;
import com.zoho.mickey.bean.BeanHelper;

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
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.PropertyConfigurator;

/**
 * All members are static, so the thread fields, extLocStatus and the scheduler are shared by every
 * caller in the JVM.
 */
public class RecordingAutoLogonUtil {

    private static Logger logger = Logger.getLogger(RecordingAutoLogonUtil.class.getName());
    /**
     * Last audited state of the external recording location. setExternalDirectoryUp and
     * setExternalDirectoryDown read and flip it so that a status audit is written only when the
     * state actually changes.
     */
    public static boolean extLocStatus = true;
    /**
     * Read once at class load from the system property ignore.large.rdpfiles_new. When true,
     * updateDatabase skips the copy for the file it is given and only logs its size in MB; the
     * decision itself does not depend on the file's size.
     */
    private static boolean ignoreLargeFile = Boolean.parseBoolean(System.getProperty("ignore.large.rdpfiles_new", "false"));
    private static long fileSizeLimit = 200;
    /**
     * Read once at class load from audit.activesessions.debug; when true, the copy and restart
     * methods log table names, built paths, folder flags and DNS names at INFO level.
     */
    private static boolean debugPrints = Boolean.parseBoolean(System.getProperty("audit.activesessions.debug", "false"));

    /**
     * Shared export worker started by startExportThread. It is started only when isAlive reports
     * that it is not running.
     */
    public static Thread exportThread = new Thread(new ExportRecordedSessionsTask("System", "localhost"));
    public static Thread primaryLocationThread = new Thread(new ExportRecSessionsPrimary());
    public static Thread secondaryLocationThread = new Thread(new ExportRecSessionsSecondary());
    /**
     * Current SaveRecSessionPrimary worker. When a destination folder can't be created, the copy
     * methods start a fresh Thread and store it here, because a Java Thread object can be started
     * only once; checking isAlive on the stored one keeps a second run from being launched while
     * the first is still going.
     */
    public static Thread saveRecSessionPrimaryThread = new Thread(new SaveRecSessionPrimary());
    /**
     * Same pattern for SaveRecSessionSecondary: replaced with a new started Thread when a backup
     * folder can't be created and the stored one is not alive.
     */
    public static Thread saveRecSessionSecondaryThread = new Thread(new SaveRecSessionSecondary());

    /**
     * Single-thread scheduler used only by storeRecordedSessionOnRORestart. Because it is one
     * static final instance, once that task shuts it down the executor rejects any later schedule
     * for the rest of the JVM's life.
     */
    private static final ScheduledExecutorService STORELEFTOUTFILEONROSERVER = Executors.newScheduledThreadPool(1);
    
   
    /**
     * Restart sweep over the recorded-session tables from MSPUtil.getAllRecSessionTableNames: for
     * each table it fetches AUDITID, TYPE, FILENAME and ISSPARKSSH of rows filtered on FILENAME
     * and hands them, with the table's list index, to the DataObject overload that moves the files
     * and updates the rows.
     */
    public static void storeLefoutFilesOnRestart() {
        try {
            // List position matters: index 0 is handled as the default table with plain file names
            // and the default audit table, later indexes as per-org tables whose org ID is taken
            // from the table name.
            ArrayList<String> recSessionTableNames = MSPUtil.getAllRecSessionTableNames();
            for (int count = 0; count < recSessionTableNames.size(); count++) {
                String recSessTable = recSessionTableNames.get(count);
                if (debugPrints) {
                    logger.log(Level.INFO, "recSessTable : " + recSessTable);
                }

                SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
                query.addSelectColumn(new Column(recSessTable, "AUDITID"));
                query.addSelectColumn(new Column(recSessTable, "TYPE"));
                query.addSelectColumn(new Column(recSessTable, "FILENAME"));
                query.addSelectColumn(new Column(recSessTable, "ISSPARKSSH"));

                // Filters on FILENAME compared with null; the per-row handler clears FILENAME once
                // a file has been moved or found missing.
                Criteria cri = new Criteria(new Column(recSessTable, "FILENAME"), null, 1);

                query.setCriteria(cri);
                DataObject dob = PersistenceHandler.persistence.get(query);
                logger.log(Level.FINEST,"Leftout files list case dataobj retrived from database {0}", new Object[]{dob});

                storeLefoutFilesOnRestart(dob, recSessTable, count);

            }
        } catch (Exception ex) {
            // The try wraps the whole loop, so an exception from one table ends the sweep and the
            // remaining tables are not processed in this call.
            logger.log(Level.SEVERE, "Exception while updating leftout files ", ex);
        }
    }
    
    /**
     * Moves the live recording file named in each row to the secure location, optionally backs it
     * up, records DNSNAME and LENGTH, clears FILENAME and CONTENT, and deletes the source. On an
     * RO server the results go into new Ptrx_RORecordedSessionInfo rows added to a fresh
     * DataObject; otherwise the fetched rows in dob are updated in place. Per-row failures are
     * logged and the loop moves on; the single persist happens after the loop, followed by a
     * cleanup pass over the moved sources.
     */
    public static void storeLefoutFilesOnRestart(DataObject dob, String recSessTable, int count) throws Exception {
        
        // Source paths handed to the final cleanup loop, which deletes any that are still on disk
        // after the database has been updated.
        ArrayList<String> fNameLst = new ArrayList<String>();
        // Number of split parts returned by SSHFileSeperator.spliter for a _0 file; reused by the
        // part-deletion call for the same row.
        int countFiles = 0;
        DataObject dataObject = null;
        
        if(ClientUtil.isROServer){
            // Fresh container for the RO rows. It stays null off the RO server, and the only
            // statements that use it sit in RO branches.
            dataObject = PersistenceHandler.getNewDO();
        }
        
        Iterator iterator= dob.getRows(recSessTable);
        while (iterator.hasNext()) { 
            Row row = (Row)iterator.next(); 
            String fName = (String) row.get("FILENAME");
            String type = (String) row.get("TYPE");
            // These reads sit before the per-row try, so a null AUDITID or ISSPARKSSH throws out
            // of the whole method instead of being logged for this row alone.
            String auditId = row.get("AUDITID").toString();
            boolean isSparkSSH = (boolean) row.get("ISSPARKSSH");
            FileInputStream fis = null;
            FileOutputStream fos = null;
            // Set when the _0 split path is taken, so the backup step uses
            // SSHFileSeperator.copyFile and the cleanup also removes part files.
            boolean isSplited = false;
            Row roRow = null;
            
            if(ClientUtil.isROServer){
                // The RO row starts with only AUDITID and TYPE; ISALIVE, DNSNAME, LENGTH and the
                // rest are filled in as the copy succeeds.
                roRow = new Row("Ptrx_RORecordedSessionInfo");
                roRow.set("AUDITID", auditId);
                roRow.set("TYPE", type);
            }
            
            try {
                File file = new File(fName);
                String[] nameSplit = null;
                getFileSizeInMB(file);
                String constructedFileName = null;
                int orgInt = 0;
                String orgId = null;

                // count selects the naming scheme. With count 0 the plain constructor is used;
                // otherwise the org ID is the text after the last underscore of the table name,
                // e.g. a table named ABC_REC_12 gives lastIndexOf 7 and orgId 12.
                if (count == 0) {
                    constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId, false, false);
                } else {
                    orgInt = recSessTable.lastIndexOf("_");
                    orgId = recSessTable.substring(orgInt + 1);
                    constructedFileName = PMPUtils.constructFileNameWithOrgIDWithDetails(type, auditId, false, false, orgId);
                }
                if (debugPrints) {
                    logger.log(Level.INFO, "constructedFileName : " + constructedFileName);
                }

                File destinationFile = new File(constructedFileName);

                // mkdirs returns false when the folder already exists, so isDirectory is also
                // checked; the flag is false only when the folder neither exists nor could be
                // made.
                boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
                String destinationHome = destinationFile.getPath();
                // The recording root, not the file path, is the base that the write check below
                // requires the destination to sit under.
                destinationHome = PMPUtils.getRecordingFolder(false);
                if (debugPrints) {
                    logger.log(Level.INFO, "isDestinationDirectoryAvailable : " + isDestinationDirectoryAvailable);
                }

                // Live recordings are expected under server.dir/rec; the read check below refuses
                // source paths outside it.
                String srcHomeDir = System.getProperty("server.dir") + File.separator + "rec";
                boolean isSrcFileReadable = PMPCodeViolationCheck.isFileAccessAllowed(srcHomeDir, fName, true, true);
                boolean isDestFileWritable = PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, false);

                // A missing source file is only logged at FINEST and the row is neither updated
                // nor staged.
                if (file != null && file.exists()) {
                    if (isDestinationDirectoryAvailable) {
                        // ISALIVE is set false on whichever row will be persisted, marking the
                        // session as no longer live.
                        if (ClientUtil.isROServer) {
                            roRow.set("ISALIVE", false);
                        } else {
                            row.set("ISALIVE", false);
                        }

                        // Three copy strategies: RDP, VNC and Spark SSH recordings are copied byte
                        // for byte; other recordings whose name ends in _0 are split into parts
                        // and encrypted by SSHFileSeperator; anything else is read fully into
                        // memory, encrypted with the recording key and written out.
                        if ("RDP".equalsIgnoreCase(type) || "VNC".equalsIgnoreCase(type)
                                || ("SSH".equalsIgnoreCase(type) && (isSparkSSH))) {
                            // Both the source read check and the destination write check must
                            // pass. On failure the acting user, or System and localhost when
                            // AuthUtil has no credential, is audited, and the generic catch below
                            // logs the exception with no addRow or updateRow for this row.
                            if (!isSrcFileReadable || !isDestFileWritable) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recorded session file " + fName + " to " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while copying recorded session file " + fName + " to " + constructedFileName);
                            }
                            // REPLACE_EXISTING lets a rerun overwrite a destination left by an
                            // earlier attempt instead of failing with FileAlreadyExistsException.
                            Files.copy(file.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } else if (fName.endsWith("_0")) {
                            countFiles = SSHFileSeperator.spliter(fName);
                            SSHFileSeperator.encryptSSHFiles(fName, constructedFileName, countFiles);
                            isSplited = true;

                        } else {
                            if (!isSrcFileReadable || !isDestFileWritable) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recorded session content to " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while copying recorded session content to " + constructedFileName);
                            }
                            // The whole source is loaded by IOUtils.toByteArray and encrypted in
                            // memory, so memory use grows with the recording's size. The recording
                            // key is stored encrypted and is decrypted with decryptPassword before
                            // each use.
                            fos = new FileOutputStream(destinationFile);
                            fis = new FileInputStream(file);
                            String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
                            byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(fis), encKey);
                            IOUtils.copy(new ByteArrayInputStream(contents), fos);
                        }
                        //Updating the content length in secure location
                        String dnsName = null;

                        // The DNS lookup follows the same choice as the file name: the default
                        // audit table for count 0, the org's audit table otherwise.
                        if (count == 0) {
                            dnsName = PMPUtils.getDNSNameFromAuditTable(auditId);
                        } else {
                            dnsName = PMPUtils.getDNSNameFromAuditTableWithOrgID(auditId, orgId);
                        }

                        if (debugPrints) {
                            logger.log(Level.INFO, "dnsName : " + dnsName);
                        }
                        
                        if (ClientUtil.isROServer) {
                            roRow.set("DNSNAME", dnsName);
                            // LENGTH records the source file's length in bytes, not the size of
                            // the encrypted destination.
                            roRow.set("LENGTH", file.length());
                            // With CONTENT and FILENAME cleared, the row no longer holds data in
                            // the database or a live path.
                            roRow.set("CONTENT", null);
                            roRow.set("FILENAME", null);
                        } else {
                            row.set("DNSNAME", dnsName);
                            row.set("LENGTH", file.length());
                            row.set("CONTENT", null);
                            row.set("FILENAME", null);
                        }
                        // Remembered for the cleanup loop after the persist, even though
                        // deleteFile below removes the source for this row first.
                        fNameLst.add(fName);
                        
                        String backupLocation = PMPUtils.getBackupExternalRecSessionLocation();
                        String backupFileName = null;
                        
                        // A null location or the value NOTSET means no backup location is
                        // configured, so the backup step is skipped.
                        if (backupLocation != null && !"NOTSET".equals(backupLocation)) {
                            if (count == 0) {
                                backupFileName = PMPUtils.constructFileNameWithDetails(type, auditId, false, true);
                            } else {
                                backupFileName = PMPUtils.constructFileNameWithOrgIDWithDetails(type, auditId, false, true, orgId);
                            }

                            if (debugPrints) {
                                logger.log(Level.INFO, "backupFileName : " + backupFileName);
                            }

                            File backupFile = new File(backupFileName);
                            boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();

                            // Split recordings are backed up with SSHFileSeperator.copyFile from
                            // the secure copy; whole files go through Files.copy after a read
                            // check on the secure copy and a write check on the backup path.
                            if (isBackupDirectoryAvailable && isSplited) {
                                SSHFileSeperator.copyFile(destinationFile.toString(), backupFile.toString());
                                if (ClientUtil.isROServer) {
                                    roRow.set("ISBACKEDUP", true);
                                } else {
                                    row.set("ISBACKEDUP", true);
                                }

                            } else if (isBackupDirectoryAvailable && destinationFile.exists()) {
                                String backUpHome = destinationFile.getPath();

                                backUpHome = PMPUtils.getRecordingFolder(false);
                                if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, true, true) || !PMPCodeViolationCheck.isFileAccessAllowed(backUpHome, backupFileName, false)) {
                                    String userName = "System";
                                    String ipAddress = "localhost";
                                    if (AuthUtil.getUserCredential() != null) {
                                        userName = AuthUtil.getUserCredential().getLoginName();
                                        ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                    }
                                    PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while exporting recorded sessions to specified backup location.");
                                    throw new Exception("Tried to access unauthorized files while exporting recorded sessions to specified backup location.");
                                }
                                Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                if (ClientUtil.isROServer) {
                                    roRow.set("ISBACKEDUP", true);
                                } else {
                                    row.set("ISBACKEDUP", true);
                                }
                            } else if (!isBackupDirectoryAvailable) {
                                if (!saveRecSessionSecondaryThread.isAlive()) {
                                    Thread t = new Thread(new SaveRecSessionSecondary());
                                    t.start();
                                    saveRecSessionSecondaryThread = t;
                                }
                            }
                        }
                        // The row is only staged here; it is written by the single persist after
                        // the loop.
                        if (ClientUtil.isROServer) {
                            dataObject.addRow(roRow);
                        } else {
                            dob.updateRow(row);
                        }
                        logger.log(Level.FINEST,"leftout file {0} updated in database and updated row {1}", new Object[]{fName,row});
                        
                        String userName = "System";
                        String ipAddress = "localhost";
                        if (AuthUtil.getUserCredential() != null) {
                            userName = AuthUtil.getUserCredential().getLoginName();
                            ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                        }

                        // Split recordings also have part files to remove;
                        // SSHFileSeperator.deleteFile needs the part count from spliter.
                        if (isSplited) {
                            deleteFile(fName, userName, ipAddress);
                            SSHFileSeperator.deleteFile(fName, countFiles, userName, ipAddress);
                        } else {
                            deleteFile(fName, userName, ipAddress);

                        }
                    } else {
                        // Reached only when the destination folder is missing, so the choice
                        // depends on whether the stored SaveRecSessionPrimary thread is still
                        // running; if it is, only the error is logged and the row keeps its
                        // FILENAME for a later sweep.
                        if ((!isDestinationDirectoryAvailable) && (!saveRecSessionPrimaryThread.isAlive())) {
                            Thread thread = new Thread(new SaveRecSessionPrimary());
                            thread.start();
                            saveRecSessionPrimaryThread = thread;
                        } else {
                            logger.log(Level.SEVERE, "CANT CREATE THE REQUIRED FOLDERS AS MENTIONED IN THE EXTERNAL PATH");
                        }
                    }
                } else {
                    logger.log(Level.FINEST, "Source file not available due to invalid session");
                }
            } catch (FileNotFoundException e) {
                logger.log(Level.SEVERE, "File not found in the location {0} For the auditid {1} Exception is {2}", new Object[]{fName, row.get("AUDITID"), e});
                if (ClientUtil.isROServer) {
                    roRow.set("FILENAME", null);  
                    dataObject.addRow(roRow);
                } else {
                    row.set("FILENAME", null);
                    dob.updateRow(row);
                }
            } catch (IOException e) {
                logger.log(Level.SEVERE, "IO Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}", new Object[]{fName, row.get("AUDITID"), e});
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception occurred while reading and updating the file {0} For the auditid {1} Exception is {2}", new Object[]{fName, row.get("AUDITID"), e});
            } finally {
                // Streams are opened only on the encrypt-in-memory branch; closeStream skips
                // nulls, which covers the branches that open none.
                closeStream(fos);
                closeStream(fis);
            }
        }
        // One persist for the whole batch: RO rows go through the persistence bean as additions,
        // non-RO changes through PersistenceHandler.update.
        if(ClientUtil.isROServer){
            DataObject dObj = BeanHelper.getPersistenceBean().update(dataObject);
            logger.log(Level.FINEST,"leftout file updated dataobj {0}", new Object[]{dObj});
        } else {
            DataObject dObj = PersistenceHandler.update(dob);
            logger.log(Level.FINEST,"leftout file updated dataobj {0}", new Object[]{dObj});
        }
                
        // Second cleanup pass over moved sources; deleteFile has usually removed them already, and
        // the exists check skips those.
        String homeDir = System.getProperty("server.dir") + File.separator + "rec";
        for (Object element : fNameLst) {
            String fStr = (String) element;
            File f = new File(fStr);
            if (!f.exists()) {
                continue;
            }
            getFileSizeInMB(f);

            // A failed check here throws out of the method after the database has already been
            // updated, so the cleanup stops for the remaining names.
            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fStr, false)) {
                String userName = "System";
                String ipAddress = "localhost";
                if (AuthUtil.getUserCredential() != null) {
                    userName = AuthUtil.getUserCredential().getLoginName();
                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                }
                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting leftout file " + fStr);
                throw new Exception("Tried to access unauthorized files while deleting leftout file " + fStr);
            }
            boolean deleted = f.delete();
            logger.log(Level.INFO, "Is the leftout file {0} deleted {1} ", new Object[]{fStr, deleted});

            // If delete fails, the file is scheduled for removal when the JVM exits.
            if (!deleted) {
                f.deleteOnExit();
            }
        }
    }
    
    /**
     * Convenience overload for the current context's recorded-session table, with no RO details.
     */
    public static boolean updateDatabase(Object auditId, String fileName, String type, String userName, String ipAddress) {
        String recSessTable = MSPUtil.getRecordedSessionTableName();
        return updateDatabase(auditId, fileName, type, recSessTable, userName, ipAddress);
    }

    public static boolean updateDatabase(Object auditId, String fileName, String type, String recSessTable, String userName, String ipAddress) {
        // Passing nulls for the RO details means the DNS name is looked up from the audit table
        // and no Spark IDs are stored.
        return updateDatabase(auditId, fileName, type, recSessTable, userName, ipAddress, null, null, null, null, null);
    }

    /**
     * Moves one finished recording from fileName to the secure folder and records the result.
     * Returns true only when the source existed and the copy step finished; false for a missing
     * folder, missing source, skipped file or any exception. Whenever the destination folder is
     * available and nothing throws, the row is saved with ISALIVE false and TYPE, whatever the
     * result.
     */
    public static boolean updateDatabase(Object auditId, String fileName, String type, String recSessTable, String userName, String ipAddress, String resourceName, String dnsName, String lastAccessedTime, Integer numericId, String sessionId) {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        if (debugPrints) {
            logger.log(Level.INFO, "auditId : " + auditId);
            logger.log(Level.INFO, "type : " + type);
            logger.log(Level.INFO, "filename : " + fileName);
            logger.log(Level.INFO, "recSessTable : " + recSessTable);
        }

        try {
            boolean result = false;
            boolean flag = false;
            int countFiles = 0;
            String constructedFileName = "";
            // On an RO server the file name also carries the resource name, DNS name and
            // last-accessed time passed in by the caller.
            if (ClientUtil.isROServer) {
                constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId.toString(), false, false, resourceName, dnsName, lastAccessedTime);
            } else {
                constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId.toString(), false, false);
            }

            if (debugPrints) {
                logger.log(Level.INFO, "constructedFileName : " + constructedFileName);
            }

            File destinationFile = new File(constructedFileName);

            // Same mkdirs-or-isDirectory test as the restart path; a false result starts the
            // primary save worker instead of copying.
            boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();

            if (debugPrints) {
                logger.log(Level.INFO, "isDestinationDirectoryAvailable : " + isDestinationDirectoryAvailable);
            }

            if (isDestinationDirectoryAvailable) {
                DataObject dob = null;
                Row row = null;
                boolean isSparkSSH = false;
                if (ClientUtil.isROServer) {
                    // On RO a new Ptrx_RORecordedSessionInfo row is built from the arguments and
                    // later added, not updated.
                    dob = PersistenceHandler.getNewDO();
                    row = new Row("Ptrx_RORecordedSessionInfo");
                    row.set("AUDITID", auditId);
                    row.set("TYPE", type);
                    // Spark SSH is recognized only when both numericId and sessionId are given;
                    // one without the other leaves ISSPARKSSH false.
                    if (numericId != null && sessionId != null) {
                        row.set("NUMERICID", numericId);
                        row.set("SESSIONID", sessionId);
                        isSparkSSH = true;
                        row.set("ISSPARKSSH", true);
                    } else {
                        row.set("ISSPARKSSH", isSparkSSH);
                    }

                } else {
                    // Off RO the existing row for this AUDITID is read with all columns, further
                    // filtered on FILENAME compared with null.
                    SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
                    query.addSelectColumn(new Column(recSessTable, "*"));

                    Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"), auditId, 0);
                    Criteria fileNameCri = new Criteria(new Column(recSessTable, "FILENAME"), null, 1);

                    query.setCriteria(cri.and(fileNameCri));

                    dob = PersistenceHandler.persistence.get(query);

                    row = dob.getRow(recSessTable);

                    isSparkSSH = (boolean) row.get("ISSPARKSSH");
                }

                File sourceFile = new File(fileName);

                // Computed before the checks but used in this method only by the log line for a
                // skipped file.
                Long fileSize = getFileSizeInMB(sourceFile);

                // The write check runs before any copy. On failure the row is still saved with
                // ISALIVE false, the attempt is audited, and the thrown exception becomes a false
                // return.
                if (!PMPCodeViolationCheck.isFileAccessAllowed(PMPUtils.getRecordingFolder(false), constructedFileName, false)) {
                    if (ClientUtil.isROServer) {
                        row.set("ISALIVE", false);
                        dob.addRow(row);
                        BeanHelper.getPersistenceBean().update(dob);
                    } else {
                        row.set("ISALIVE", false);
                        dob.updateRow(row);
                        PersistenceHandler.update(dob);
                    }
                    PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized file " + constructedFileName);
                    throw new Exception("Incorrect path or correct access permission for file absent");
                }
                // With the ignore flag set, nothing is copied or deleted, result stays false and
                // only the size is logged; the row is still saved below.
                if (ignoreLargeFile == false) {
                    if (sourceFile.exists()) {
                        if ("RDP".equalsIgnoreCase(type) || "VNC".equalsIgnoreCase(type)
                                || ("SSH".equalsIgnoreCase(type)
                                && (isSparkSSH))) {
                            String homeDir = System.getProperty("server.dir") + File.separator + "rec";
                            // On a failed source check the row is saved as not alive before the
                            // audit and throw, as with the destination check.
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fileName, true, true)) {
                                if (ClientUtil.isROServer) {
                                    row.set("ISALIVE", false);
                                    dob.addRow(row);
                                    BeanHelper.getPersistenceBean().update(dob);
                                } else {
                                    row.set("ISALIVE", false);
                                    dob.updateRow(row);
                                    PersistenceHandler.update(dob);
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recorded session file " + fileName + " to " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while copying recorded session file " + fileName + " to " + constructedFileName);
                            }
                            Files.copy(sourceFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } else if (fileName.endsWith("_0")) {
                            countFiles = SSHFileSeperator.spliter(fileName);
                            SSHFileSeperator.encryptSSHFiles(fileName, constructedFileName, countFiles);
                            // flag marks the split path so the cleanup also removes the part
                            // files.
                            flag = true;
                        } else {
                            // Encrypts the whole file in memory with the recording key, which is
                            // decrypted from its stored form first.
                            fos = new FileOutputStream(destinationFile);
                            fis = new FileInputStream(sourceFile);
                            String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
                            byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(fis), encKey);
                            IOUtils.copy(new ByteArrayInputStream(contents), fos);
                        }

                        // A DNS name passed by the caller is kept; otherwise it is looked up by
                        // audit ID in the default audit table.
                        if (dnsName == null) {
                            dnsName = PMPUtils.getDNSNameFromAuditTable(auditId.toString());
                        }

                        if (debugPrints) {
                            logger.log(Level.INFO, "dnsName : " + dnsName);
                        }

                        if (ClientUtil.isROServer) {
                            row.set("DNSNAME", dnsName);
                            row.set("CONTENT", null);
                            // LENGTH is the source file's length in bytes, measured before it is
                            // deleted below.
                            row.set("LENGTH", sourceFile.length());
                            row.set("FILENAME", null);
                            row.set("ISALIVE", false);
                        } else {
                            row.set("DNSNAME", dnsName);
                            row.set("CONTENT", null);
                            row.set("LENGTH", sourceFile.length());
                            row.set("FILENAME", null);
                            row.set("ISALIVE", false);
                        }

                        // The source is removed before the backup step, so a backup is copied from
                        // the secure file, not from the source.
                        deleteFile(fileName, userName, ipAddress);
                        logger.log(Level.FINEST,"Successfully stored file in secure location : " + constructedFileName);

                        String backupLocation = PMPUtils.getBackupExternalRecSessionLocation();

                        if (backupLocation == null || backupLocation.equals("NOTSET")) {

                        } else {
                            String backupFileName = PMPUtils.constructFileNameWithDetails(type, auditId.toString(), false, true);
                            // The row already holds DNSNAME and a cleared FILENAME and the source
                            // is gone, so the row is saved before the throw to match what is on
                            // disk.
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(backupLocation, backupFileName, false)) {
                                if (ClientUtil.isROServer) {
                                    dob.addRow(row);
                                    BeanHelper.getPersistenceBean().update(dob);
                                } else {
                                    dob.updateRow(row);
                                    PersistenceHandler.update(dob);
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while storing recorded sessions in backup location.");
                                throw new Exception("Tried to access unauthorized files while storing recorded sessions in backup location.");
                            }

                            if (debugPrints) {
                                logger.log(Level.INFO, "backupFileName : " + backupFileName);
                            }

                            File backupFile = new File(backupFileName);
                            boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();

                            // Split recordings use SSHFileSeperator.copyFile and other files use
                            // Files.copy; the _0 suffix test makes the two branches exclusive. If
                            // the backup folder can't be made, ISBACKEDUP stays unset and no
                            // secondary worker is started here.
                            if (isBackupDirectoryAvailable && fileName.endsWith("_0")) {
                                SSHFileSeperator.copyFile(destinationFile.toString(), backupFile.toString());
                                if (ClientUtil.isROServer) {
                                    row.set("ISBACKEDUP", true);
                                } else {
                                    row.set("ISBACKEDUP", true);
                                }
                                logger.log(Level.FINEST,"Successfully stored file in backup location : " + backupFileName);
                            }

                            if (isBackupDirectoryAvailable && destinationFile.exists() && (!fileName.endsWith("_0"))) {
                                Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                if (ClientUtil.isROServer) {
                                    row.set("ISBACKEDUP", true);
                                } else {
                                    row.set("ISBACKEDUP", true);
                                }
                                logger.log(Level.FINEST,"Successfully stored file in backup location : " + backupFileName);
                            }

                        }
                        // On the split path the part files are removed as well, using the count
                        // from spliter.
                        if (flag) {
                            deleteFile(fileName, userName, ipAddress);
                            SSHFileSeperator.deleteFile(fileName, countFiles, userName, ipAddress);
                        } else {
                            deleteFile(fileName, userName, ipAddress);
                        }
                        result = true;
                    } else {
                        logger.info("Recording file not created due to invalid session or invalid filename");
                        result = false;
                    }
                } else {
                    // Reports the canonical path and the whole-MB size, e.g. a 3,500,000-byte file
                    // is logged as 3 MB.
                    String filepath = sourceFile.getCanonicalPath();
                    logger.info("Large file skipped not moved into secure location. " + filepath + ". Size is : " + fileSize + " MB");
                }
                // Final save for every path that reaches here: ISALIVE false and TYPE are set
                // again, and on RO the row is added as new.
                if (ClientUtil.isROServer) {
                    row.set("ISALIVE", false);
                    row.set("TYPE", type);
                    dob.addRow(row);
                    BeanHelper.getPersistenceBean().update(dob);
                    return result;
                } else {
                    row.set("ISALIVE", false);
                    row.set("TYPE", type);
                    dob.updateRow(row);
                    PersistenceHandler.update(dob);
                    return result;
                }
            } else {
                // Destination folder missing: a new SaveRecSessionPrimary run is started unless
                // the stored one is still alive; either way false is returned and no row is
                // touched.
                if ((!isDestinationDirectoryAvailable) && (!saveRecSessionPrimaryThread.isAlive())) {
                    Thread t = new Thread(new SaveRecSessionPrimary());
                    t.start();
                    saveRecSessionPrimaryThread = t;
                    return false;
                }

                logger.log(Level.SEVERE, "CANT CREATE THE REQUIRED FOLDERS AS MENTIONED IN THE EXTERNAL PATH");
                return false;
            }

        } catch (DataAccessException ex) {
            logger.log(Level.SEVERE, "Exception in getting values from DB", ex);
            return false;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in storing encrypted recorded content in secure folder. FileName " + fileName, e);
            return false;
        } finally {
            closeStream(fos);
            closeStream(fis);
        }

    }

    /**
     * Starts the shared export worker only when the stored export status is something other than
     * NOT_STARTED and the thread is not running.
     */
    public static void startExportThread() {
        if (!"NOT_STARTED".equals(RecordingAutoLogonUtil.getExportStatus())) {
            if (!exportThread.isAlive()) {
                exportThread.start();
            }
        }
    }

    /**
     * Starts the primary save worker when the external location has changed or getExportCount
     * reports no rows, and only while the export status is NOT_STARTED and the stored worker is
     * not alive.
     */
    public static void startSaveRecSessionPrimaryThread() {
        if (PMPUtils.isExternalLocationChanged() || RecordingAutoLogonUtil.getExportCount() == 0) {
            if ("NOT_STARTED".equals(RecordingAutoLogonUtil.getExportStatus()) && (!saveRecSessionPrimaryThread.isAlive())) {
                saveRecSessionPrimaryThread.start();
            }
        }
    }

    /**
     * Counts rows in the current recorded-session table filtered on DNSNAME compared with null and
     * LENGTH compared with -1; any error gives 0.
     */
    public static int getExportCount() {
        int count = 0;
        try {
            String recSessTable = MSPUtil.getRecordedSessionTableName();
            SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
            query.addSelectColumn(new Column(recSessTable, "TYPE"));
            query.addSelectColumn(new Column(recSessTable, "LENGTH"));
            query.addSelectColumn(new Column(recSessTable, "AUDITID"));

            Criteria dnsNameCri = new Criteria(new Column(recSessTable, "DNSNAME"), null, 0);
            Criteria lengthCri = new Criteria(new Column(recSessTable, "LENGTH"), -1, 1);

            dnsNameCri = dnsNameCri.and(lengthCri);
            query.setCriteria(dnsNameCri);

            DataObject dob = PersistenceHandler.persistence.get(query);
            count = dob.size(recSessTable);
            // A size of -1 from the DataObject is reported as 0.
            if (count == -1) {
                count = 0;
            }
            return count;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in getting export row count", e);
            return 0;
        }
    }

    /**
     * Writes the location-up resource audit only on a down-to-up change. extLocStatus is flipped
     * after the audit succeeds, so a failed audit leaves the flag as it was and the next call
     * tries again.
     */
    public static void setExternalDirectoryUp() {
        if (!extLocStatus) {
            try {
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.externalRecordedSessionLocationStatus, I18NUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_status_up"));
                extLocStatus = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of setExternalDirectoryUp for the up-to-down change, using the status-down message.
     */
    public static void setExternalDirectoryDown() {
        if (extLocStatus) {
            try {
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.externalRecordedSessionLocationStatus, I18NUtil.getMsg("java.PciReportUtil.Recorded_sessions_location_status_down"));
                extLocStatus = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies recordings from the primary location to the secondary one for rows filtered on
     * DNSNAME and ISBACKEDUP, setting ISBACKEDUP true on success and false on any failure. The
     * DataObject is persisted after each row, so a later failure doesn't lose earlier results.
     */
    public static void copyRecSessionsFromPrimToSec() {
        String recSessTable = MSPUtil.getRecordedSessionTableName();
        String primaryFileName = null;
        String secondaryFileName = null;

        try {
            SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
            query.addSelectColumn(new Column(recSessTable, "*"));

            Criteria isInPrimary = new Criteria(new Column(recSessTable, "DNSNAME"), null, 1);
            Criteria notInSecondary = new Criteria(new Column(recSessTable, "ISBACKEDUP"), true, 1);
            query.setCriteria(isInPrimary.and(notInSecondary));
            DataObject dob = PersistenceHandler.persistence.get(query);
            Iterator<Row> iter = dob.getRows(recSessTable);

            while (iter.hasNext()) {
                Row row = iter.next();
                try {
                    String type = row.get("TYPE").toString();
                    String auditId = row.get("AUDITID").toString();
                    // Files named by constructFileName are tried first; when no such file exists,
                    // the detailed name is used instead. The secondary name is picked the same
                    // way.
                    primaryFileName = PMPUtils.constructFileName(type, auditId, true);
                    File checkFile = new File(primaryFileName);
                    if (!checkFile.exists()) {
                        primaryFileName = PMPUtils.constructFileNameWithDetails(type, auditId, true, false);
                    }
                    File sourceFile = new File(primaryFileName);

                    secondaryFileName = PMPUtils.constructFileName(type, auditId, true, true);
                    File checkFilesec = new File(secondaryFileName);
                    if (!checkFilesec.exists()) {
                        secondaryFileName = PMPUtils.constructFileNameWithDetails(type, auditId, true, true);
                    }
                    File destinationFile = new File(secondaryFileName);

                    // The allowed base folders for the checks are the recording roots:
                    // getRecordingFolder(false) for the primary file and getRecordingFolder(true)
                    // for the secondary.
                    String sourceHome = sourceFile.getPath();
                    sourceHome = PMPUtils.getRecordingFolder(false);
                    String destinationHome = destinationFile.getPath();
                    destinationHome = PMPUtils.getRecordingFolder(true);

                    //Delete if the file already exists
                    if (destinationFile.exists()) {
                        if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, secondaryFileName, false)) {
                            String userName = "System";
                            String ipAddress = "localhost";
                            if (AuthUtil.getUserCredential() != null) {
                                userName = AuthUtil.getUserCredential().getLoginName();
                                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                            }
                            PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + secondaryFileName);
                            throw new Exception("Tried to access unauthorized files while deleting recorded session media " + secondaryFileName);
                        }
                        destinationFile.delete();
                    }

                    boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();

                    // If the folder can't be made or the primary file is missing, nothing is
                    // copied and the row is not changed.
                    if (isDestinationDirectoryAvailable && sourceFile.exists()) {
                        if (!PMPCodeViolationCheck.isFileAccessAllowed(sourceHome, primaryFileName, true, true) || !PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, secondaryFileName, false)) {
                            String userName = "System";
                            String ipAddress = "localhost";
                            if (AuthUtil.getUserCredential() != null) {
                                userName = AuthUtil.getUserCredential().getLoginName();
                                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                            }
                            PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while storing recordings in backup location");
                            throw new Exception("Tried to access unauthorized files while storing recordings in backup location");
                        }
                        Files.copy(sourceFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        row.set("ISBACKEDUP", true);
                        logger.log(Level.FINEST,"Successfully stored file in backup location : " + destinationFile);
                        dob.updateRow(row);
                    }
                } catch (Exception e) {
                    logger.log(Level.SEVERE, "Cant copy source file : {0} to destination directory {1}", new Object[]{primaryFileName, secondaryFileName});
                    row.set("ISBACKEDUP", false);
                    dob.updateRow(row);
                    e.printStackTrace();
                }
                PersistenceHandler.update(dob);
            }
        } catch (Exception e) {
            // Failures in the query itself are only printed; no row is changed.
            e.printStackTrace();
        }
    }

    /**
     * Exports recordings still stored in the database as CONTENT to the secure folder and clears
     * CONTENT. Returns SUCCESS, PARTIAL_FAILURE when some rows failed and had DNSNAME cleared,
     * FAILURE when the query or final update throws, or FOLDERS_NOT_CREATED.
     */
    public static String exportRecordedSessionsFromDB(String userName, String ipAddress) {
        String recSessTable = MSPUtil.getRecordedSessionTableName();
        boolean result = false;
        boolean partialFailure = false;
        String constructedFileName = null;
        String type = null;
        String auditId = null;
        boolean isSparkSSH = false;

        try {
            SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
            query.addSelectColumn(new Column(recSessTable, "*"));

            // Same filter as getExportCount, so that count reflects the rows this export selects.
            Criteria dnsNameCri = new Criteria(new Column(recSessTable, "DNSNAME"), null, 0);
            Criteria lengthCri = new Criteria(new Column(recSessTable, "LENGTH"), -1, 1);

            query.setCriteria(dnsNameCri.and(lengthCri));

            DataObject dob = PersistenceHandler.persistence.get(query);

            Iterator<Row> iter = dob.getRows(recSessTable);

            while (iter.hasNext()) {
                Row row = iter.next();
                InputStream is = null;
                ByteArrayInputStream content = null;
                try {
                    type = row.get("TYPE").toString();
                    auditId = row.get("AUDITID").toString();
                    isSparkSSH = (boolean) row.get("ISSPARKSSH");
                    constructedFileName = PMPUtils.constructFileNameWithDetails(type, auditId, false, false);
                    File destinationFile = new File(constructedFileName);
                    boolean isDestinationDirectoryAvailable = destinationFile.getParentFile().mkdirs() || destinationFile.getParentFile().isDirectory();
                    String destinationHome = destinationFile.getPath();

                    destinationHome = PMPUtils.getRecordingFolder(false);

                    // The first row whose folder can't be made ends the whole export, skipping the
                    // remaining rows and the update after the loop.
                    if (!isDestinationDirectoryAvailable) {
                        result = false;
                        return "FOLDERS_NOT_CREATED";
                    }

                    is = (InputStream) row.get("CONTENT");

                    // Rows with no stored content are only logged; they keep their values and are
                    // not counted as failures.
                    if (is == null) {
                        // Content is not present in DB
                        logger.log(Level.INFO, "Content not present in DB. Audit ID : " + auditId);
                    } else {
                        // An existing destination is deleted after a write check, so the new
                        // export replaces it.
                        if (destinationFile.exists()) {
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, false)) {
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + constructedFileName);
                            }
                            destinationFile.delete();
                        }


                        // RDP, VNC and Spark SSH content is decrypted from the database and
                        // written in clear after passing through Merger.fix; other content is
                        // decrypted and then encrypted again with the recording key.
                        if ("RDP".equalsIgnoreCase(type) || "VNC".equalsIgnoreCase(type)
                                || ("SSH".equalsIgnoreCase(type)
                                && (isSparkSSH))) {
                            content = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
                            byte[] bytearray = IOUtils.toByteArray(content);
                            // When fix returns true, the stream is rebuilt from the byte array
                            // that was passed to it.
                            Boolean status = (Boolean) Merger.fix(bytearray);
                            if (status == true) {
                                content = new ByteArrayInputStream(bytearray);
                            }
                            content.reset();
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, false)) {
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recording content to file " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while copying recording content to file " + constructedFileName);
                            }
                            Files.copy(content, destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            content = PMPAPI.getInstance().getPMPED().decryptInputStream(is);
                            String encKey = PMPAPI.getInstance().getPMPED().decryptPassword(PMPUtils.getRecSessEncKey());
                            byte[] contents = PMPAPI.getInstance().getPMPED().encrypt(IOUtils.toByteArray(content), encKey);
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, false)) {
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recording content to file " + constructedFileName);
                                throw new Exception("Tried to access unauthorized files while copying recording content to file " + constructedFileName);
                            }
                            Files.copy(new ByteArrayInputStream(contents), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        }
                        // Only a non-empty file counts as exported; LENGTH then comes from the
                        // written file, which for re-encrypted types is the encrypted size.
                        if (destinationFile.length() > 0) {
                            String dnsName = PMPUtils.getDNSNameFromAuditTable(auditId);
                            row.set("LENGTH", destinationFile.length());
                            row.set("CONTENT", null);
                            row.set("DNSNAME", dnsName);
                            row.set("FILENAME", null);


                            try {
                                String backupLocation = PMPUtils.getBackupExternalRecSessionLocation();
                                // A null location or NOTSET disables the backup copy for this row.
                                if (backupLocation == null || backupLocation.equals("NOTSET")) {
                                    // Backup is disabled
                                } else {
                                    String backupFileName = PMPUtils.constructFileNameWithDetails(type, auditId.toString(), false, true);
                                    File backupFile = new File(backupFileName);
                                    boolean isBackupDirectoryAvailable = backupFile.getParentFile().mkdirs() || backupFile.getParentFile().isDirectory();
                                    if (isBackupDirectoryAvailable) {
                                        if (!PMPCodeViolationCheck.isFileAccessAllowed(destinationHome, constructedFileName, true, true) || !PMPCodeViolationCheck.isFileAccessAllowed(backupLocation, backupFileName, false)) {
                                            PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while copying recorded session file " + constructedFileName + " to " + backupFileName);
                                            throw new Exception("Tried to access unauthorized files while copying recorded session file " + constructedFileName + " to " + backupFileName);
                                        }
                                        Files.copy(destinationFile.toPath(), backupFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                        row.set("ISBACKEDUP", true);
                                        logger.log(Level.FINEST,"Successfully stored file in backup location : " + backupFileName);
                                    }
                                }
                            } catch (Exception e) {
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
                    }
                } catch (Exception e) {
                    logger.log(Level.INFO, "DEBUG INFO : : : : FILENAME : " + constructedFileName + " , TYPE : " + type + ", auditId : " + auditId);
                    row.set("DNSNAME", null);
                    dob.updateRow(row);
                    partialFailure = true;
                    e.printStackTrace();
                } finally {
                    // closeQuietly ignores nulls and close errors, so both streams are released
                    // whichever branch ran.
                    IOUtils.closeQuietly(content);
                    IOUtils.closeQuietly(is);
                }
            }
            PersistenceHandler.update(dob);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        // result is false only when the query or the final update threw; otherwise per-row
        // problems decide between SUCCESS and PARTIAL_FAILURE.
        if (result) {
            if (partialFailure) {
                return "PARTIAL_FAILURE";
            }
            return "SUCCESS";
        }
        return "FAILURE";
    }

    //This util method is provided to close streams
    private static void closeStream(Closeable streamRef) {
        try {
            if (streamRef != null) {
                streamRef.close();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in closing stream ", streamRef);
        }
    }

    /**
     * Reads CONFVALUE of the EXPORTSTATUS configuration row. If that row doesn't exist it is
     * created with NOT_STARTED and that value is returned; any error also yields NOT_STARTED.
     */
    public static String getExportStatus() {
        DataObject dObj = null;
        String exportStatus = "NOT_STARTED";
        try {
            dObj = PersistenceHandler.getObjects("Ptrx_Configuration",
                    new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "EXPORTSTATUS", 0));

            if (!dObj.containsTable("Ptrx_Configuration")) {
                Row rw = null;
                dObj = PersistenceHandler.getNewDO();
                rw = new Row("Ptrx_Configuration");
                rw.set("USERID", 1);
                rw.set("CONFKEY", "EXPORTSTATUS");
                rw.set("CONFVALUE", exportStatus);
                dObj.addRow(rw);
                PersistenceHandler.update(dObj);
            } else {
                Row rw = dObj.getFirstRow("Ptrx_Configuration");
                exportStatus = (String) rw.get("CONFVALUE");
            }
            return exportStatus;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            return "NOT_STARTED";
        }

    }

    /**
     * Updates CONFVALUE of the EXPORTSTATUS row in place; if getExportStatus has not yet created
     * that row, no row matches and nothing is stored. Errors are only logged.
     */
    public static void setExportStatus(String exportStatus) {
        try {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "EXPORTSTATUS", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", exportStatus);
            PersistenceHandler.persistence.update(query);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
            return;
        }
    }

    /**
     * Returns the row for this audit ID from the current recorded-session table with all columns,
     * or null when the lookup throws.
     */
    public static Row getRecordedFileRow(String auditId) {
        DataObject dob = null;
        try {
            String recSessTable = MSPUtil.getRecordedSessionTableName();
            SelectQuery query = new SelectQueryImpl(new Table(recSessTable));
            query.addSelectColumn(new Column(recSessTable, "*"));

            Criteria cri = new Criteria(new Column(recSessTable, "AUDITID"), auditId, 0);

            query.setCriteria(cri);

            dob = PersistenceHandler.persistence.get(query);

            return dob.getRow(recSessTable);
        } catch (Exception exc) {
            
            logger.log(Level.INFO, exc.getMessage());
            logger.log(Level.FINEST, exc.getMessage(), exc);
            return null;
        }
    }

    //always update in recsession table
    public static void recordFileOnSessionCreation(Object auditId, String fileName, String type) {
        try {
            DataObject dataObj = new WritableDataObject();
            String recSessTable = MSPUtil.getRecordedSessionTableName();
            Row row = new Row(recSessTable);
            row.set("AUDITID", auditId);
            row.set("FILENAME", fileName);
            row.set("TYPE", type);
            row.set("NUMERICID", null);
            row.set("SESSIONID", null);
            row.set("ISSPARKSSH", false);
            dataObj.addRow(row);
            DataObject dObj = BeanHelper.getPersistenceBean().update(dataObj);
            logger.log(Level.FINEST,"Successfully a row added in databse with audit id and file name. Row " + dObj.getRow(recSessTable));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while adding a row in database with audit id " + auditId + " file name " + fileName, e);
        }
    }

    /**
     * Spark SSH variant: also stores NUMERICID and SESSIONID and sets ISSPARKSSH true, which makes
     * the later move step copy an SSH file byte for byte.
     */
    public static void recordFileOnSessionCreation(Object auditId, String fileName, String type, int numericId, String sessionID) {
        try {
            DataObject dataObj = new WritableDataObject();
            String recSessTable = MSPUtil.getRecordedSessionTableName();
            Row row = new Row(recSessTable);
            row.set("AUDITID", auditId);
            row.set("FILENAME", fileName);
            row.set("TYPE", type);
            row.set("NUMERICID", numericId);
            row.set("SESSIONID", sessionID);
            row.set("ISSPARKSSH", true);
            dataObj.addRow(row);
            DataObject dObj = BeanHelper.getPersistenceBean().update(dataObj);
            logger.log(Level.FINEST,"Successfully a row added in database with audit id and file name. Row " + dObj.getRow(recSessTable));
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while adding a row in database with audit id " + auditId + " file name " + fileName, e);
        }
    }

    /**
     * Close without RO details; off RO this reaches the short updateDatabase overload.
     */
    public static void recordFileOnSessionClose(Object auditId, String fileName, String type, String userName, String ipAddress) {
        recordFileOnSessionClose(auditId, fileName, type, userName, ipAddress, null, null, null, null, null);
    }

    /**
     * On an RO server the full updateDatabase overload is used with the caller's resource, DNS,
     * time and Spark IDs; otherwise the short overload, which drops them. After a successful
     * update the source is deleted again unless recsession.delete is set to a value other than
     * true.
     */
    public static void recordFileOnSessionClose(Object auditId, String fileName, String type, String userName, String ipAddress, String resourceName, String dnsName, String lastAccessedTime, Integer numericId, String sessionId) {
        boolean fileUpdated = false;
        if (ClientUtil.isROServer) {
            String recSessTable = MSPUtil.getRecordedSessionTableName();
            fileUpdated = updateDatabase(auditId, fileName, type, recSessTable, userName, ipAddress, resourceName, dnsName, lastAccessedTime, numericId, sessionId);
        } else {
            fileUpdated = updateDatabase(auditId, fileName, type, userName, ipAddress);

        }
        String isDeleteFile = System.getProperty("recsession.delete");
        if (fileUpdated && ((isDeleteFile == null) || "true".equals(isDeleteFile))) {
            deleteFile(fileName, userName, ipAddress);
        }
    }

    /**
     * Deletes a live recording file only if it sits under server.dir/rec; an out-of-place path is
     * audited as forbidden and, like any other error, only logged. A failed delete is deferred to
     * JVM exit.
     */
    public static void deleteFile(String fileName, String userName, String ipAddress) {
        try {
            String homeDir = System.getProperty("server.dir") + File.separator + "rec";
            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fileName, false)) {
                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
            }
            File file = new File(fileName);
            boolean isDeleted = file.delete();
            if (!isDeleted) {
                file.deleteOnExit();
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception occurred while deleting the source file " + fileName, e);
        }
    }

    /**
     * Normal launch: not a logged-in user's own credentials.
     */
    public static Object getAuditId(HttpServletRequest request, long userId, String userName, String dnsName, String accountName) throws Exception {
        return getAuditId(request, userId, userName, dnsName, accountName, false);
    }

    /**
     * Writes the resource audit entry for an auto-logon launch and returns the DataObject produced
     * by resourceAudit. The reason text starts from the protocol and DNS name, is extended with
     * domain and account details, help-desk data or the typed reason, and the audit operation is
     * chosen from password entered, PKI key retrieval or password retrieval.
     */
    public static Object getAuditId(HttpServletRequest request, long userId, String userName, String dnsName, String accountName, boolean isLoggedInUser) throws Exception {
        String resourceId = request.getParameter("resourceId");
        String accountId = request.getParameter("accountId");
        boolean isPKIAuth = false;
        if(request.getAttribute("isPKIAuth") != null){
            isPKIAuth = (boolean)request.getAttribute("isPKIAuth");
        }
        // A logged-in user without an account ID uses -1 so the lookups below get a number;
        // otherwise a missing accountId makes new Long throw NumberFormatException, as does a
        // missing resourceId.
        if (accountId == null && isLoggedInUser) {
            accountId = "-1";
        }
        Long passwdId = PersistenceHandler.getPasswordId(new Long(accountId));
        String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
        String protocol = request.getParameter("PROTOCOL");
        // A missing PROTOCOL defaults to Windows Remote Desktop; RDP with console=on is reported
        // as RDP Console Session.
        protocol = protocol == null ? "Windows Remote Desktop" : protocol;
        if (protocol.equals("RDP") && request.getParameter("console") != null && request.getParameter("console").equals("on")) {
            protocol = "RDP Console Session";
        }
        String reason = request.getParameter("reason");
        String helpdeskRequestId = request.getParameter("helpdeskRequestId");
        String isreason = request.getParameter("isreason");
        boolean isPasswordEntered = false;
        // Default reason: the retrieved-by message filled with the protocol and the connect-to
        // text followed by the DNS name.
        String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{protocol, I18NUserUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + dnsName});  //NO I18N
        if (accountId != null && resourceId != null) {
            Long wResId = PMPNotificationUtils.getResourceId(new Long(accountId));

            String domainName = PersistenceHandler.getResourceDomain(wResId);
            // A non-empty domain gets two backslash characters appended (the Java literal holds
            // four) before it is joined with the account name.
            if (domainName != null && domainName.length() != 0) {
                domainName = domainName + "\\\\";
            } else {
                domainName = "";
            }
            // When the account belongs to a resource other than the one being connected to, the
            // reason names domain, account, target resource and DNS name, and the audited resource
            // switches to the account's resource unless resaudit.targetresname_as_resname is true.
            if (wResId.longValue() != new Long(resourceId).longValue()) {
                pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{protocol, I18NUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + domainName + accountName + '@' + resourceName + " (" + dnsName + ")"});
                if (!Boolean.parseBoolean(System.getProperty("resaudit.targetresname_as_resname", "false").trim())) {
                    resourceName = PersistenceHandler.getResourceName(wResId);
                }
            }
        }
        // For a normal launch the password access is recorded and the account is marked as the
        // user's recent password.
        if (!isLoggedInUser) {
            PersistenceHandler.PasswordAccessed(resourceName, accountName, userId);
            PasswordUtils.setRecentPassword(new Long(accountId), new Long(userId));
        } else {
            // A logged-in user with no account name connects with their own credentials: the
            // user's name becomes the account name, isPasswordEntered is set, and the reason
            // message is picked by user type (3 selects the ldap keys, 2 the azure_ad keys, others
            // the plain keys), each with an SSH variant.
            if (accountName == null) {
                accountName = userName;
                isPasswordEntered = true;

                if (UserUtils.getUserType(new Long(userId)).equals(3L)) {

                    if ("SSH".equals(protocol)) {
                        pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.ldap_PasswordEntered_Reason_SSH", new String[]{dnsName});
                    } else {
                        pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.ldap_PasswordEntered_Reason", new String[]{dnsName});
                    }

                } else if (UserUtils.getUserType(new Long(userId)).equals(2L)) {

                    if ("SSH".equals(protocol)) {
                        pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.azure_ad_PasswordEntered_Reason_SSH", new String[]{dnsName});
                    } else {
                        pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.azure_ad_PasswordEntered_Reason", new String[]{dnsName});
                    }
                } else if ("SSH".equals(protocol)) {
                    pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason_SSH", new String[]{dnsName});
                } else {
                    pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.PasswordEntered_Reason", new String[]{dnsName});
                }
                // The audited resource is reset to the requested one, undoing any switch to the
                // account's resource above.
                resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
            }

        }
        String ipAddress = ClientUtil.getRemoteHost(request);
        // The retrieval-reason requirement applies only when both the global setting and the
        // user's own option are on.
        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
        if (retrievalReason) {
            retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
        }

        if (!isPasswordEntered) {
            boolean retrievalHelpDesk = HelpDeskUtil.isRetrievalHelpDeskEnabledOnAccount(userId, Long.valueOf(accountId));

            boolean helpdeskRetrieve = HelpDeskUtil.isHelpDeskRetrieve(userId);
            // With help-desk retrieval on, the help-desk audit reason is appended when a request
            // ID is given or the account requires it; otherwise the request ID is shown as Not
            // Entered. A blank reason becomes Not Entered unless the retrieval-reason requirement
            // is on, and both are then appended as labelled fields.
            if(helpdeskRetrieve) {
            String auditReason = null;
            if ((helpdeskRequestId != null && !helpdeskRequestId.trim().equals("")) || (retrievalHelpDesk)) {
                HashMap resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "AUTOLOGON");
                auditReason = (String) resultMap.get("AUDITREASON"); //No I18N
                pwdRetReason = pwdRetReason + " - " + auditReason; //NO I18N
            } 
            else {
                helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
            }
            if (((reason == null) || reason.trim().equals(""))&& (!retrievalReason)) {
                reason = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
            }
            // Example: with request ID 42 and reason patch, the text gains " - <request-id
            // label>-42 - <reason label>-patch".
            pwdRetReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id")+"-" + helpdeskRequestId + " - "+I18NUtil.getMsg("java.PasswordRotationUtil.Reason")+"-" + reason; //No I18N
            
            }
            else if (isreason != null && isreason.equals("true")) {
                if (reason != null && !reason.trim().equals("")) {
                    pwdRetReason = pwdRetReason + " - " + reason;//NO i18N
                }
            }
        } else {
            if (reason != null && !reason.trim().equals("")) {
                pwdRetReason = pwdRetReason + " - " + reason;//NO i18N
            }
        }

        DataObject dobj;
        // Password-entered launches are audited without a client type; PKI launches as key
        // retrieval and the rest as password retrieval, both with the client type derived from the
        // requestFrom and clientType headers and APP_NAME.
        if (isPasswordEntered) {
            dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordEntered, pwdRetReason,null,helpdeskRequestId);
        } else if(isPKIAuth){
            int clientType = PMPAPIUtil.getAutoLogonClientTypeRequestFromBrowserAddon(request.getHeader("requestFrom"), request.getHeader("clientType"), request.getParameter("APP_NAME"));
            dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.userAccountkeyRetrieved, pwdRetReason, null, null, clientType,helpdeskRequestId);
        }else {
            int clientType = PMPAPIUtil.getAutoLogonClientTypeRequestFromBrowserAddon(request.getHeader("requestFrom"), request.getHeader("clientType"), request.getParameter("APP_NAME"));
            dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason, null, null, clientType,helpdeskRequestId);
        }
        return dobj;
    }

    /**
     * VNC variant: no account is involved, so the account name is the localized N/A text, a
     * non-blank reason is appended only with isreason=true, and the AUDITID of the new audit row
     * is returned.
     */
    public static Long getAuditIdVnc(HttpServletRequest request, long userId, String userName, String dnsName) throws Exception {
        String resourceId = request.getParameter("resourceId");
        String resourceName = PersistenceHandler.getResourceName(new Long(resourceId));
        String reason = request.getParameter("reason");
        String isreason = request.getParameter("isreason");
        String pwdRetReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPUtils.Retrieved_by_helperName__auto_0", new String[]{"VNC", I18NUserUtil.getMsg("java.PMPUtils.Connect_to_the_machine") + dnsName});
        String accountName = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.AddAccountAction.NA");
        String ipAddress = ClientUtil.getRemoteHost(request);
        boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
        if (retrievalReason) {
            retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
        }
        if (isreason != null && isreason.equals("true")) {
            if (reason != null && !reason.trim().equals("")) {
                pwdRetReason = pwdRetReason + " - " + reason;//NO i18N
            }
        }
        DataObject dobj = PersistenceHandler.resourceAudit(resourceName, accountName, userName, ipAddress, AuditConstants.passwordRetrieved, pwdRetReason);       
         // The new row is read from the current audit table, and the cast expects AUDITID there as
         // a Long.
         Row r = dobj.getRow(MSPUtil.getAuditTableName());

        return ((Long) r.get("AUDITID"));
    }

   
    /**
     * Scheduled purge of playback files for rows matched on PLAYSTATUS with Not Deleted. Rows with
     * a DNSNAME have their file in the secure folder; rows without one point to a live file
     * through FILENAME or have nothing on disk. The DataObject is persisted after each row.
     */
    public static void deleteRecordedPlayOnSchedule() {
        String recSessTableName = MSPUtil.getRecordedSessionTableName();

        try {
            boolean isDeleted = false;
            Criteria criteria = new Criteria(new Column(recSessTableName, "PLAYSTATUS"), "Not Deleted", 0);
            DataObject d = PersistenceHandler.getObjects(recSessTableName, criteria);
            if (d.containsTable(recSessTableName)) {
                Iterator it = d.getRows(recSessTableName);
                while (it.hasNext()) {
                    Row r1 = (Row) it.next();
                    String type = (String) r1.get("TYPE");
                    Long auditId = Long.valueOf((String) r1.get("AUDITID"));
                    String dnsName = (String) r1.get("DNSNAME");
                    // A DNSNAME stored as the text null is treated the same as a missing one.
                    if ((dnsName != null) && (!"null".equals(dnsName))) {
                        String fileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                        String homeFolder = PMPUtils.getRecordingFolder(false);
                        // The access check runs on the plain name, before the fallback below may
                        // switch to the detailed name.
                        if (!PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, fileName, false)) {
                            String userName = "System";
                            String ipAddress = "localhost";
                            if (AuthUtil.getUserCredential() != null) {
                                userName = AuthUtil.getUserCredential().getLoginName();
                                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                            }
                            PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                            throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                        }
                        File checkFile = new File(fileName);
                        if (!checkFile.exists()) {
                            fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true, false);
                        }

                        File externalFile = new File(fileName);
                        // Split recordings have extra part files listed by
                        // SSHFileSeperator.getFiles; they are deleted when the first listed part
                        // exists.
                        List<String> myList = SSHFileSeperator.getFiles(fileName);
                        if (myList.size() > 0) {
                            File externalFileMultiple = new File(myList.get(0));
                            if (externalFileMultiple.exists()) {
                                isDeleted = SSHFileSeperator.deleteFiles(fileName);
                            }
                        }
                        if (externalFile.exists()) {
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, fileName, false)) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                            }
                            isDeleted = externalFile.delete();
                        }
                        // On success PLAYSTATUS becomes Deleted; otherwise deletion is deferred to
                        // JVM exit after a repeat check and PLAYSTATUS keeps its value, so the
                        // next run selects the row again.
                        if (isDeleted) {
                            r1.set("PLAYSTATUS", "Deleted");
                        } else {
                            logger.log(Level.FINEST, "File purge failed. Filename : " + fileName);
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeFolder, fileName, false)) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                            }
                            externalFile.deleteOnExit();
                        }
                        d.updateRow(r1);
                    } else {

                        // Without a DNSNAME, a set FILENAME is a live file checked against
                        // server.dir/rec; CONTENT and FILENAME are cleared whether or not the
                        // delete worked.
                        String fileName = (String) r1.get("FILENAME");
                        if (fileName != null) {
                            File externalFile = new File(fileName);
                            String homeDir = System.getProperty("server.dir") + File.separator + "rec";
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fileName, false)) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                            }
                            isDeleted = externalFile.delete();
                            if (isDeleted) {
                                r1.set("PLAYSTATUS", "Deleted");
                            } else {
                                r1.set("PLAYSTATUS", "Not Deleted");
                            }
                            r1.set("CONTENT", null);
                            r1.set("FILENAME", null);
                        } else {
                            r1.set("CONTENT", null);
                            r1.set("LENGTH", "0");
                            r1.set("PLAYSTATUS", "Deleted");
                            isDeleted = true;
                        }
                        d.updateRow(r1);
                    }
                    // A thrown access error leaves the loop through the outer catch, so rows after
                    // it wait for the next run while earlier ones are already saved.
                    PersistenceHandler.update(d);
                }
            }
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage());
        }
    }
       
    
    /**
     * True only when the first row for this audit ID has PLAYSTATUS Deleted; no row or an error
     * gives false.
     */
    public static boolean checkPlaySessionDeleted(String auditId){
        String recSessTableName = MSPUtil.getRecordedSessionTableName();
        try{
            boolean isDeleted=false;
            Criteria criteria = new Criteria(new Column(recSessTableName,"AUDITID") , auditId, 0 );
            DataObject d=PersistenceHandler.getObjects(recSessTableName,criteria);
            if(d.containsTable(recSessTableName))
            {
                Row r1=d.getFirstRow(recSessTableName);
                String playStatus=(String)r1.get("PLAYSTATUS");
                if("Deleted".equals(playStatus))
                   isDeleted = true;
                else
                   isDeleted = false;
            }
            return isDeleted;
        }
        catch(Exception ex){
            logger.log(Level.INFO ,ex.getMessage());
            return false;
        }
    }
    /**
     * Same as checkPlaySessionDeleted but reads CHATSTATUS.
     */
    public static boolean checkChatSessionDeleted(String auditId){
        String recSessTableName = MSPUtil.getRecordedSessionTableName();
        try{
            boolean isDeleted=false;
            Criteria criteria = new Criteria(new Column(recSessTableName,"AUDITID") , auditId, 0 );
            DataObject d=PersistenceHandler.getObjects(recSessTableName,criteria);
            if(d.containsTable(recSessTableName))
            {
                Row r1=d.getFirstRow(recSessTableName);
                String playStatus=(String)r1.get("CHATSTATUS");
                if("Deleted".equals(playStatus))
                   isDeleted = true;
                else
                   isDeleted = false;
            }
            return isDeleted;
        }
        catch(Exception ex){
            logger.log(Level.INFO ,ex.getMessage());
            return false;
        }
    }
    
    /**
     * Handles a delete request for one recording. With isApprove the files are removed and
     * PLAYSTATUS becomes Deleted (with LENGTH 0) or Not Deleted; without it PLAYSTATUS is reset to
     * an empty string. Returns whether a delete succeeded, or false on any error.
     */
    public static boolean deleteRecordedPlay(String auditId, boolean isApprove) {
        String recSessTableName = MSPUtil.getRecordedSessionTableName();

        try {
            boolean isDeleted = false;
            Criteria criteria = new Criteria(new Column(recSessTableName, "AUDITID"), auditId, 0);
            DataObject d = PersistenceHandler.getObjects(recSessTableName, criteria);
            if (d.containsTable(recSessTableName)) {
                Row r1 = d.getFirstRow(recSessTableName);
                String dnsName = (String) r1.get("DNSNAME");
                String type = (String) r1.get("TYPE");
                if ((dnsName != null) && (!"null".equals(dnsName))) {
                    String fileName = PMPUtils.constructFileName(type, String.valueOf(auditId), true);
                    File checkFile = new File(fileName);
                    if (!checkFile.exists()) {
                        fileName = PMPUtils.constructFileNameWithDetails(type, String.valueOf(auditId), true, false);
                    }
                    File externalFile = new File(fileName);
                    List<String> myList = SSHFileSeperator.getFiles(fileName);

                    if (isApprove) {
                        if (myList.size() > 0) {
                            File externalFileMultiple = new File(myList.get(0));
                            if (externalFileMultiple.exists()) {
                                isDeleted = SSHFileSeperator.deleteFiles(fileName);
                            }
                        }
                        if (externalFile.exists()) {
                            // The check's base is the path up to the type folder, e.g.
                            // /data/rec/RDP/123 with type rdp gives index 10 and base /data/rec.
                            // If the upper-cased type is not in the path, substring throws and the
                            // method returns false.
                            String homeDir = externalFile.getPath().substring(0, fileName.indexOf(type.toUpperCase()) - 1);
                            if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fileName, false)) {
                                String userName = "System";
                                String ipAddress = "localhost";
                                if (AuthUtil.getUserCredential() != null) {
                                    userName = AuthUtil.getUserCredential().getLoginName();
                                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                }
                                PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                                throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                            }
                            isDeleted = externalFile.delete();
                        }

                        if (isDeleted) {
                            r1.set("PLAYSTATUS", "Deleted");
                            r1.set("LENGTH", "0");
                        } else {
                            r1.set("PLAYSTATUS", "Not Deleted");
                        }
                    } else {
                        r1.set("PLAYSTATUS", "");
                    }
                    d.updateRow(r1);
                } else {

                    // Live-file case: the path is checked against server.dir/rec, and CONTENT and
                    // FILENAME are cleared after this branch whether the request was approved or
                    // not.
                    String fileName = (String) r1.get("FILENAME");
                    if (fileName != null) {
                        File externalFile = new File(fileName);

                        List<String> myList = SSHFileSeperator.getFiles(fileName);

                        if (isApprove) {
                            if (myList.size() > 0) {
                                File externalFileMultiple = new File(myList.get(0));
                                if (externalFileMultiple.exists()) {
                                    isDeleted = SSHFileSeperator.deleteFiles(fileName);
                                }
                            }
                            // Delete File
                            if (externalFile.exists()) {

                                String homeDir = System.getProperty("server.dir") + File.separator + "rec";
                                if (!PMPCodeViolationCheck.isFileAccessAllowed(homeDir, fileName, false)) {
                                    String userName = "System";
                                    String ipAddress = "localhost";
                                    if (AuthUtil.getUserCredential() != null) {
                                        userName = AuthUtil.getUserCredential().getLoginName();
                                        ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                                    }
                                    PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting recorded session media " + fileName);
                                    throw new Exception("Tried to access unauthorized files while deleting recorded session media " + fileName);
                                }
                                isDeleted = externalFile.delete();
                            }

                            if (isDeleted) {
                                r1.set("PLAYSTATUS", "Deleted");
                                r1.set("LENGTH", "0");
                            } else {
                                r1.set("PLAYSTATUS", "Not Deleted");
                            }
                        } else {
                            r1.set("PLAYSTATUS", "");
                        }
                        r1.set("CONTENT", null);
                        r1.set("FILENAME", null);
                    } else {
                        r1.set("CONTENT", null);
                        r1.set("LENGTH", "0");
                        r1.set("PLAYSTATUS", "Deleted");
                        isDeleted = true;
                    }
                    d.updateRow(r1);
                }
                PersistenceHandler.update(d);
            }
            return isDeleted;
        } catch (Exception ex) {
            logger.log(Level.INFO, ex.getMessage());
            return false;
        }

    }

       /**
        * Marks the recording's chat or play deletion as Pending and stores the requesting user in
        * the matching column; nothing happens when no row has this audit ID.
        */
       public static void approvalStatus(String auditId,boolean isChat,Long userId){
        String recSessTableName = MSPUtil.getRecordedSessionTableName();

        try {
            Criteria criteria = new Criteria(new Column(recSessTableName, "AUDITID"), auditId, 0);
            DataObject doj = PersistenceHandler.getObjects(recSessTableName, criteria);
             if (doj.containsTable(recSessTableName)) {
                 Row r1=doj.getFirstRow(recSessTableName);
                 if(isChat){
                 r1.set("CHATSTATUS","Pending");
                 r1.set("DELETECHATREQUESTUSERID", userId);
                 } else{
                 r1.set("PLAYSTATUS","Pending");
                 r1.set("DELETEPLAYREQUESTUSERID", userId);
                 }
                 doj.updateRow(r1);
                 PersistenceHandler.update(doj);
             }
        }catch(Exception e) {
            logger.log(Level.INFO, e.getMessage());
        }
       
    }
    
    /**
     * Counts rows with CHATSTATUS Pending, also filtered on DELETECHATREQUESTUSERID compared with
     * userId; -1 signals an error.
     */
    public static Long getNoOfPendingRequestForDeleteSessionChat(Long userId) {
        try {
            String recSessTableName = MSPUtil.getRecordedSessionTableName();
            SelectQuery query = new SelectQueryImpl(Table.getTable(recSessTableName));
            query.setCriteria(new Criteria(Column.getColumn(recSessTableName, "CHATSTATUS"), "Pending", 0).and(new Criteria(Column.getColumn(recSessTableName, "DELETECHATREQUESTUSERID"), userId, 1)));
            return PersistenceUtil.getRowCount(query);
        } catch (Exception e) {
            logger.log(Level.INFO, e.getMessage());
            return -1L;
        }

    }
    /**
     * Play counterpart using PLAYSTATUS and DELETEPLAYREQUESTUSERID; -1 signals an error.
     */
    public static Long getNoOfPendingRequestForDeleteSessionPlay(Long userId){
    try {
            String recSessTableName = MSPUtil.getRecordedSessionTableName();
            SelectQuery query = new SelectQueryImpl(Table.getTable(recSessTableName));
            query.setCriteria(new Criteria(Column.getColumn(recSessTableName, "PLAYSTATUS"), "Pending", 0).and(new Criteria(Column.getColumn(recSessTableName, "DELETEPLAYREQUESTUSERID"), userId, 1)));
            return PersistenceUtil.getRowCount(query);
    }
    catch(Exception e){
    logger.log(Level.INFO,e.getMessage());
    return -1l;
    }
    }

    // Return Size in MB instead of KB
    public static long getFileSizeInMB(File file) {
        long sizeinMB = 0;
        if (file.exists()) {
            long size = file.length();
            if (size <= 0) {
                return 0;
            }
            sizeinMB = size / (1024 * 1024);
        }
        return sizeinMB;
    }

    /**
     * Sets ISALIVE false on the rows selected by ISALIVE and true in each recorded-session table,
     * with one update query per table. An exception ends the loop and reaches the caller.
     */
    public static void updateActiveSessionsAsDead() throws DataAccessException {
        ArrayList<String> recSessionTableNames = MSPUtil.getAllRecSessionTableNames();
        logger.log(Level.INFO, "Updating Active Sessions as dead");
        for (int i = 0; i < recSessionTableNames.size(); i++) {
            String recSessTable = recSessionTableNames.get(i);
            logger.log(Level.FINEST, "recSessTable : " + recSessTable);
            UpdateQueryImpl upQuery = new UpdateQueryImpl(recSessTable);
            Criteria crit = new Criteria(new Column(recSessTable, "ISALIVE"), true, 0);
            upQuery.setCriteria(crit);
            upQuery.setUpdateColumn("ISALIVE", false);
            PurePersistenceLiteHandler.purePersistenceLite.update(upQuery);
        }
    }

    /**
     * Creates the RECSESSIONENCKEY configuration row with a newly generated key, encrypted with
     * encryptPassword, only when that row is missing, so later calls keep the first key. Errors
     * are only logged.
     */
    public static void generateRecSessKey() {
        DataObject dObj = null;
        try {
            dObj = PersistenceHandler.getObjects("Ptrx_Configuration",
                    new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "RECSESSIONENCKEY", 0));

            if (!dObj.containsTable("Ptrx_Configuration")) {
                dObj = PersistenceHandler.getNewDO();
                Row row = new Row("Ptrx_Configuration");
                row.set("USERID", 1);
                row.set("CONFKEY", "RECSESSIONENCKEY");

                row.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(PasswordGenerator.generate32BitPasswordKey()));
                dObj.addRow(row);
                PersistenceHandler.update(dObj);
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
    }

    /**
     * Re-adds six device shell scripts in a fixed order; the first exception stops the rest and
     * reaches the caller.
     */
    public static void readdShellScripts() throws Exception {
        MSPUtil.addCiscoIOSBeanShellScript();
        MSPUtil.addHPProcurveBeanShellScript();
        MSPUtil.addNetScreenBeanShellScript();
        MSPUtil.addHPIloBeanShellScript();
        MSPUtil.addALOMBeanShellScript();
        MSPUtil.addAccDiscoveryShellScript();
    }

    /**
     * Calls CLISession.isSetDebug and discards its result; only a thrown exception is acted on, by
     * logging.
     */
    public static void initializeCLILicense() {
        try {
            CLISession.isSetDebug();
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception in initializing CLISession for the purpose of getting for proper license file");
    }
    }

    /**
     * Configures log4j from ../conf/PassTrix/sshdlog4j.conf, a path resolved against the process
     * working directory. With cli.debug set to true, an event listener is added that logs matching
     * SSH server events at SEVERE with their name, success or failure and attributes.
     */
    public static void initilaizaeCliDebug() {
        PropertyConfigurator.configure("../conf/PassTrix/sshdlog4j.conf");
        String cliDebug = System.getProperty("cli.debug");

        if ("true".equals(cliDebug)) {
            logger.info("CLI Debug enabled, so attaching logging listener to maverick");

            // Registers SSHDEventCodes with the event service, whose getEventName labels each
            // logged event below.
            EventServiceImplementation.getInstance().registerEventCodeDescriptor(SSHDEventCodes.class);

            EventServiceImplementation.getInstance().addListener(evt -> {
                // Only events whose top byte is 0xFF are logged
                if ((evt.getId() & 0xFF000000) == -16777216) {
                    logger.severe(EventServiceImplementation.getInstance().getEventName(Integer.valueOf(evt.getId())) + (evt.getState() ? " [SUCCESS] " : " [ FAILED] ") + evt.getAllAttributes());
                }
            });
        }
    }
    /**
     * Schedules the RO restart sweep, first after 15 minutes and then every 15 minutes. Each run
     * joins every user-audit table with every recorded-session table on AUDITID, keeps audit rows
     * by LASTACCESSEDTIME against the server start time and, when this RO server is found in
     * Ptrx_ServerInfo, by its SERVERID, and passes the joined rows to storeLefoutFilesOnRestart.
     */
    public static void storeRecordedSessionOnRORestart() {
        logger.log(Level.FINEST, "Storing Recorded Sessions in RO restart");
        // Counts joins that returned no rows across runs; once it is at least 1, the next run
        // shuts the executor down instead of sweeping. E.g. run one at 15 minutes finds rows for
        // one table and none for another, making the count 1; run two at 30 minutes shuts down.
        AtomicInteger retryCount=new AtomicInteger();
            STORELEFTOUTFILEONROSERVER.scheduleAtFixedRate(() -> {
                try {
                    // Shutting down stops the periodic task; the executor is the shared static
                    // one, so a later schedule on it is rejected.
                    if(retryCount.get()>=1){
                        STORELEFTOUTFILEONROSERVER.shutdown();
                    }
                    else{                        
                        ArrayList<String> userAuditTableNames = MSPUtil.getAllUserAuditTableNames();
                        ArrayList<String> recSessionTableNames = MSPUtil.getAllRecSessionTableNames();
                        for (String userAuditTable : userAuditTableNames) {
                            SelectQuery selectQuery = new SelectQueryImpl(new Table(userAuditTable));
                            Column[] auditColumns = new Column[]{
                                new Column(userAuditTable, "*")
                            };
                            selectQuery.addSelectColumns(Arrays.asList(auditColumns));
                            // Falls back to the current time when ClientUtil.serverStartTime is
                            // unset.
                            Long serverStartTime = ClientUtil.serverStartTime == null ? System.currentTimeMillis(): ClientUtil.serverStartTime;
                            Criteria criteria = new Criteria(new Column(userAuditTable, "LASTACCESSEDTIME"), new Timestamp(serverStartTime), 7);
                            String roIPAddress = ROServer.getROIPAddress();
                            Long serverId=null;
                            // The SERVER_ID filter is added only when the RO address is known and
                            // found in Ptrx_ServerInfo; otherwise audit rows from any server pass
                            // this filter.
                            if(roIPAddress!=null && !roIPAddress.isEmpty()){
                                DataObject dob=PersistenceHandler.getObjects("Ptrx_ServerInfo",new Criteria(new Column("Ptrx_ServerInfo", "SERVER_DNS"), roIPAddress, 0));
                                if(dob.containsTable("Ptrx_ServerInfo")) {
                                    serverId= (Long)dob.getFirstRow("Ptrx_ServerInfo").get("SERVERID");
                                }
                                if(serverId!=null){
                                   criteria= criteria.and(new Criteria(new Column(userAuditTable, "SERVER_ID"), serverId, 0));
                                }
                            }
                            // count is the position of recSessTable in the list, reset for each
                            // audit table, so storeLefoutFilesOnRestart picks the same naming
                            // scheme as the direct restart sweep.
                            int count = 0;
                            for (String recSessTable : recSessionTableNames) {
                                Column[] recSessColumns = new Column[]{
                                    new Column(recSessTable, "*")
                                };
                                // The query starts from the audit table and joins the
                                // recorded-session table on AUDITID, selecting all columns of
                                // both.
                                SelectQuery recQuery = new SelectQueryImpl(new Table(userAuditTable));
                                recQuery.addSelectColumns(Arrays.asList(auditColumns));
                                recQuery.addSelectColumns(Arrays.asList(recSessColumns));
                                recQuery.addJoin(new Join(userAuditTable, recSessTable, new String[]{"AUDITID"}, new String[]{"AUDITID"}, 2));
                                // Adds the same FILENAME filter that the direct restart sweep
                                // uses.
                                recQuery.setCriteria(criteria.and(new Criteria(new Column(recSessTable, "FILENAME"), null, 1)));
                                DataObject dataObject = PersistenceHandler.persistence.get(recQuery);
                                // storeLefoutFilesOnRestart reads only the recorded-session
                                // table's rows, so the joined audit columns serve as filters here.
                                if (dataObject != null && (dataObject.size(recSessTable) > 0)) {
                                    RecordingAutoLogonUtil.storeLefoutFilesOnRestart(dataObject, recSessTable, count);
                                }
                                else{
                                    retryCount.getAndIncrement();
                                }
                                count++;
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Errors are caught so the schedule continues; with scheduleAtFixedRate, an
                    // exception escaping the task would stop every later run.
                    logger.log(Level.SEVERE, "Exception while Storing Recorded Sessions in Primary Location", exception);
                }
            }, 15, 15, TimeUnit.MINUTES);
        }
}
