/*
 * Scheduled task that backs up the database, records the outcome in a task audit entry, then
 * prunes old backup files. MSSQL goes through BackupUtil; other databases go through the DB
 * adapter's backup handler, which writes into the configured backup path. The process-file flag is
 * raised around the backup. After auditing, the newest backups are kept according to the
 * MAINTAIN_BCKUP_SIZE server property. deleteOldFiles is static and can be called on its own.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.db.adapter.BackupDBParams;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.utils.BackupUtil;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;

import java.io.File;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBBackUpTask implements Task
{
    static final Logger OUT = Logger.getLogger(DBBackUpTask.class.getName()); 
    
    /**
     * These are set when the task object is built, so the audited start time is the construction
     * time, not the moment executeTask begins.
     */
    Long currentTime    = System.currentTimeMillis();
    Timestamp startTime = new Timestamp(currentTime.longValue());
    
    public void executeTask(TaskContext taskContext)
    {
        try
        {
            Row row = taskContext.getScheduledTaskRow();
            Long schId =(Long) row.get("SCHEDULE_ID");
            // To get schedule name --> To write in Task_Audit
            Row row2 =PersistenceHandler.getValueFromTable("Task_Input","SCHEDULE_ID",schId,null);
            Long instanceId = (Long) row2.get("INSTANCE_ID"); 
            ReadOnlyPersistence rop = PersistenceHandler.cachedPersistence;
            PersistenceHandler.setProcessFileFlag(true);
            String backupDir = PMPUtils.getBackUpPath();
            // msg starts as the success text and is switched to the failure text by either backup
            // path; the audit records whichever text it holds.
            String msg = I18N.getMsg("java.LDAPUserSyncTask.Success", new Object[0]);
            if(PersistenceHandler.isMSSQL)
            {
              if(!BackupUtil.BackupMSSQLDatabase(backupDir))
              {
            	  msg = I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]);
              }
            }
            else
            {
	            // The inner catch keeps an adapter failure from skipping the flag reset and the
	            // audit below.
	            try
	            {
			        //Creating a directory for backUp
			        File directory = new File(backupDir);
			        if (!directory.exists())
			        {     
			            OUT.log(Level.FINE, " Creating a backUp director for storing DB backUp files.");
			            directory.mkdir();
			        }
			        OUT.log(Level.INFO, "DB BackUp operation in Progress");
			        BackupDBParams backupDBParams = BackupUtil.constructDefaultBackupDBParams(backupDir,"FullBackup");
			        RelationalAPI.getInstance().getDBAdapter().getBackupHandler().doBackup(backupDBParams);
			        OUT.log(Level.INFO, "DB BackUp operation completed successfully");
	            }
	            catch (Exception e)
	            {
	            	msg = I18N.getMsg("java.EventLoggingUtils.Failure", new Object[0]);
	            	OUT.log(Level.SEVERE,"Exception occurred during DB backUp - Expception {0}",e);
	            }
            }
            PersistenceHandler.setProcessFileFlag(false);
            currentTime = System.currentTimeMillis();
            Timestamp endTime = new Timestamp(currentTime.longValue());
            String schName = PMPNotificationUtils.getScheduleName(instanceId);
            String auditType = AuditConstants.backupSchedule;
            String userName="";
            Long userId =AuditUtils.getScheduleCreatedUserId(instanceId);  
            // A null or zero creator id is audited as "Administrator".
            if(userId != null && userId.longValue()!=0)
            {
                userName = PMPUtils.getUserAuditName(userId);
            }
            else
            {
                userName ="Administrator";
            }
            String taskName =  AuditUtils.getTaskAuditName(schName); 
            PMPNotificationUtils.TaskAudit(schName,startTime,endTime,userName,msg,auditType,taskName);
            
            // Regulating the backUp files in the Archive Folder
            if(!PersistenceHandler.isMSSQL)
            {
                //To check whether backUpdb Size is specified or not.
                Column sizeCol = new Column("ServerProps", "SERVERPROPKEY");
                Criteria cri = new Criteria(sizeCol, "MAINTAIN_BCKUP_SIZE", 0);
                Row bckSizeRow = rop.get("ServerProps", cri).getRow("ServerProps");
                String bckSizeStr = (String) bckSizeRow.get("SERVERPROPVALUE"); 
                    
                // The value "-1" keeps every file; any other value is parsed as the count to keep,
                // and a non-numeric value throws into the outer catch after the audit is already
                // written.
                if(!bckSizeStr.equals("-1"))
                {
                    int bckSize = Integer.valueOf(bckSizeStr);
                    deleteOldFiles(backupDir,bckSize);
                } 
            }
            
        } 
        catch (Exception exp)
        {
        	OUT.log(Level.SEVERE,"Exception occurred during Scheduled DB backUp - Expception {0}",exp);
        }
        
    }
    
    public void stopTask()
    {

    }
    
    //Keeping only the newest noOfFiles backUp files
    public static boolean deleteOldFiles(String backupDir,int noOfFiles)
    {
        // A null directory returns false without touching any file.
        if(backupDir == null)
            return false;
        
        // Pruning works on the Backup subfolder under the given path.
        backupDir = backupDir+File.separator+"Backup";
        File directory = new File(backupDir);
        try
        {
            // listFiles returns null when the path is not a directory, so the sort throws and the
            // method returns false.
            File[] fileArray = directory.listFiles();
            
            // Files sort oldest first; the comparator returns only the sign rather than casting
            // the long difference to int, which could overflow.
            Arrays.sort(fileArray,new Comparator()
            {
                public int compare(Object a,Object b)
                {
                    long timeDiff= ((File)a).lastModified() - ((File)b).lastModified();
                    if (timeDiff > 0)
                        return 1;
                    else if(timeDiff <0)
                        return -1;
                    
                    else
                        return 0;
                }
            });
            
            int size = fileArray.length;
            // With 7 files and noOfFiles 5, indexes 0 and 1, the two oldest, are deleted; when
            // noOfFiles is at least the file count, nothing is deleted.
            for(int i=0 ;noOfFiles < size && i < size - noOfFiles; i++)
            {
                // Each delete result is only logged, so the method still returns true when a
                // delete fails.
                if(fileArray[i].exists())
                   OUT.log(Level.FINE, "Deleting a backup file {0}  : Status : {1}" ,new Object[] {fileArray[i].toString(),fileArray[i].delete()});
            }
            
            return true;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	OUT.log(Level.SEVERE,"Exception occurred while deleting older backup files - Expception {0}",e);
        }
        
        return false;
    }
    
}
