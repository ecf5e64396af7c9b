/*
 * Background job that waits until the configured external recording-session location can be used
 * as a directory. It then marks the external directory as up, stores files left over from before a
 * restart, and ends. While a location is set but the directory does not exist after mkdirs, it
 * retries every five minutes and marks the directory down once, on the third failed check.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;

import java.io.File;
import java.util.logging.Logger;

public class SaveRecSessionPrimary implements Runnable {

    private Logger log = Logger.getLogger(SaveRecSessionPrimary.class.getName());
      
    public void run(){
        
        log.info("SaveRecSessionPrimary : Task called. ");
        
        
        // Counts failed checks; it is compared only to 2, so the down mark is made once, on the
        // third failure, about ten minutes in.
        int pollCount = 0;
        while(true){
           
            // The setting is re-read on every pass, so a location set or changed later is picked
            // up.
            String primaryDirName = PMPUtils.getExternalRecSessionLocation();
           
            if(primaryDirName != null && !primaryDirName.equals("NOTSET")){
                
                File primaryDirectory = new File(primaryDirName);
                // mkdirs creates missing parents, and exists then confirms the directory whether
                // it was just created or already there.
                primaryDirectory.mkdirs();
                if(primaryDirectory.exists()){
                    
                    RecordingAutoLogonUtil.setExternalDirectoryUp();
                    RecordingAutoLogonUtil.storeLefoutFilesOnRestart();
                    
                    return;
                }
                else{
                    
                    if(pollCount == 2){
                        RecordingAutoLogonUtil.setExternalDirectoryDown();
                    }
                    try{
                        log.finest("Polling the primary rec sess location");
                        pollCount++;
                        // 1000 * 60 * 5 is 300000 ms; an interrupt is printed and polling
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
