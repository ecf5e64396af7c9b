/*
 * Starts and stops a remote-access gateway as a service. The gateway only starts when the
 * GATEWAYSERVICE setting is enabled, and it starts on a separate thread so that start() returns at
 * once. That thread builds one Properties object in layers: first the conf file, then database
 * settings in the PAM edition, then fixed overrides, then an optional temp directory. It then
 * initialises and starts SparkGateway, and stop() shuts it down.
 */
package com.adventnet.passtrix.service;

import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.toremote.gateway.SparkGateway;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GatewayService implements Service {
	private static Logger logger = Logger.getLogger(GatewayService.class.getName());
    private static final String LICENSE= "AAAALjAsAhRsgxGbH6EPhZCwshc7POUObw4bLVSEStkC6/IEC38MwArMzKsOtM2wWvOXBIQ+GYtxz5czQZIdseSaowQ1kR8mLSJ3dD6xCAJvIgNVRcNxc0OfBRPwUNWjESQturGxXRCGMx73wZRBYOHirFnnYAZTcp0CAPCWAUUWLDQXBUQQUHEOBGKHTTGACYWURTIMGKHKCmgyJ8Plr2ErqWAMIQR8ARShMWW1FMUhRIL8DUF5ZtPvMMknMND1MXK4RvMcEIfdspNqo5TaeS2kqCKOIvIjBd1dUW8oRNWIlyCco5ghvjIXJZ8KFXFCIppPJU==";
	
	public void create(DataObject d) throws Exception {

    }

    public void start() throws Exception {
    	
    	// When the setting is off, nothing is started, but stop() still calls SparkGateway.stop()
    	// on shutdown.
    	if(PMPUtils.isSettingEnabled("GATEWAYSERVICE"))
    	{    		
			// Startup runs on its own thread, so a failure inside it is only logged and does not
			// fail start().
			Thread sThread = new Thread(new GatewayThread());
			sThread.start();
    	}
		else
		{
			logger.log(Level.INFO, "Gateway service is disabled by the user. So skipping startup procedures");
		}
    }

    public void stop() throws Exception {
    	SparkGateway.stop();
    }

    public void destroy() throws Exception {

    }
    
    class GatewayThread implements Runnable
    {
    	public void run()
    	{
    		try{
    			logger.log(Level.INFO, "Starting Gateway Service from a new thread ...");
    			
    			Properties props = new Properties();
    			// The path is relative to the working directory, so the process must run from a
    			// folder next to conf.
    			props.load(new FileInputStream("../conf/" + "gateway.conf"));
    			// Load the gateway settings stored in the database
    			if(FeatureEditionMapper.isPAM())
    			{
    				// putAll runs after the file is loaded, so any key stored in the database
    				// replaces the same key from gateway.conf.
    				props.putAll(AMPPMPIntegUtil.getGatewaySettingsFromDB());
    			}
    			
    			// These are set after both sources are loaded, so these values apply whatever the
    			// file or database says.
    			props.setProperty("console", "true");
    			props.setProperty("logHttpHeader", "false");
    			props.setProperty("httpCookie", "false");
    			props.setProperty("ssh", "true");
    			props.setProperty("ssh.etm", "false");
    			props.setProperty("file.viewable", "false");
    			props.setProperty("trustLocal", "false");
    			
    			props.setProperty("licenseFile", LICENSE);
    			/* Activating the File Copy Feature if the Property is set as true */
    			String filePath = System.getProperty("server.dir")+ File.separator+"file_copy_temp_dir"; 
    			File dir = new File(filePath);
    			// The property defaults to "true", so file transfer is on unless the property is
    			// set to something that does not parse as true.
    			if(Boolean.parseBoolean(System.getProperty("rdp.file_transfer", "true").trim()) ) {
    		      //Creates the temp directory, or accepts it if it already exists
    			  if(!dir.mkdir() && !dir.exists()){
	                logger.log(Level.SEVERE,"RDP FILE TRANSFER - TEMP DIRECTORY NOT PRESENT - Cannot create temp directory for file transfer in RDP sessions");
    			  }
    			  else {
    				  // tmpdir is set only when the directory was created or already exists;
    				  // otherwise the gateway gets no tmpdir from here.
    				  props.setProperty("tmpdir","../file_copy_temp_dir");
    			  }				
    	        }
    			    			
    			SparkGateway.init(props);   			
				SparkGateway.start();	
    		}
    		catch(Exception e)
    		{
    			// Any failure to read the conf file, load settings or start the gateway ends up
    			// here, and the gateway stays down.
    			logger.log(Level.SEVERE, "Exception while starting Spark Gateway Service from a new Thread", e);
    		}
    	}
	}
    

}
