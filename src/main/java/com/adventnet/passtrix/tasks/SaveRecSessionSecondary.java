/*
 * Background job that waits for the configured backup recording-session location to be usable,
 * copies recording sessions from the primary location into it once, and ends. Unlike the primary
 * job, it keeps no failure count and marks no directory state; it simply retries every five
 * minutes.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;

import java.io.File;
import java.util.logging.Logger;

public class SaveRecSessionSecondary implements Runnable {

    private Logger log = Logger.getLogger(SaveRecSessionSecondary.class.getName());
    
    public void run(){
    
        log.info("SaveRecSessionSecondary : Task called. ");
        while(true){
        
            String backupDirName = PMPUtils.getBackupExternalRecSessionLocation();
           
            if(backupDirName != null && !backupDirName.equals("NOTSET")){
                
                File backupDirectory = new File(backupDirName);
                // Creates the directory and any missing parents, and exists confirms it either
                // way.
                backupDirectory.mkdirs();
                if(backupDirectory.exists()){
                    
                    //copy the rec session files from recsessiondir to backup location
                    RecordingAutoLogonUtil.copyRecSessionsFromPrimToSec();
                    return; 
                }
                else{
                
                    try{
                        
                        log.finest("Polling the backup rec sess location");
                        // An interrupt during the five-minute wait is printed and polling
                        // continues.
                        Thread.sleep(1000 * 60 * 5);    //5minutes
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                
                }
                
                 
            }
        
        }
    }
    
}
