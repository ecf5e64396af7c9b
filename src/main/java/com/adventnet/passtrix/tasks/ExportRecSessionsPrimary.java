/*
 * Runnable that waits for the external recording-session directory to become available, then
 * copies the default recording folder into it. While the directory cannot be created it polls
 * every five minutes, rereading the configured path each time, and flags the external directory as
 * down once. When the directory appears it flags it as up and copies only if the default folder
 * has entries.
 */
package com.adventnet.passtrix.tasks;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class ExportRecSessionsPrimary implements Runnable{

	private  Logger log = Logger.getLogger(ExportRecSessionsPrimary.class.getName());
	
	@Override
	public void run() {
		log.info("ExportRecSessionsPrimary : Task called. ");
		File newLocation = new File(PMPUtils.getExternalRecSessionLocation());
		File oldLocation = new File(PMPUtils.getDefaultRecSessFolder());
		int pollCount = 0;
		try {
			newLocation.mkdirs();
			while(true && (!newLocation.exists()))
			{
				// The check comes before the increment, so it matches once, on the third pass,
				// about ten minutes after the first failed attempt.
				if(pollCount == 2){
					RecordingAutoLogonUtil.setExternalDirectoryDown();
				}
				try {
					pollCount++;
					//5 min wait 
					Thread.sleep(300000L);
					newLocation = new File(PMPUtils.getExternalRecSessionLocation());
					newLocation.mkdirs();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} 
			RecordingAutoLogonUtil.setExternalDirectoryUp();
			if (!oldLocation.exists() || !newLocation.exists()) {
				log.severe("Specified new directory does not exist. So continuing with the default location");
				return;
			}
			if(oldLocation.list().length>0)
			{
				log.info("Copying all recorded sessions from \""+oldLocation+"\" to \""+newLocation+"\"");
				FileUtils.copyDirectory(oldLocation, newLocation);
			}else{ 
				log.info("No files to be copied from default location");
			}
		} catch (Exception ex) {
			log.log(Level.SEVERE, "Exception while copying old directory : {0} to new directory : {1}", new Object[] { PMPUtils.getDefaultRecSessFolder(), PMPUtils.getExternalRecSessionLocation() });
			ex.printStackTrace();
		}
	}

}
