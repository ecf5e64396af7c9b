/*
 * Runs the remote gateway as an application service. start() checks the GATEWAYSERVICE setting
 * and, if it is on, starts GatewayThread, which builds a Properties set and then calls
 * SparkGateway.init and SparkGateway.start. The properties are built in a fixed order: the conf
 * file first, then database settings in the PAM edition, then forced keys, then an optional temp
 * directory, so each later step overrides the one before it. stop() stops the gateway, and create
 * and destroy do nothing.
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

public class GatewayService implements Service
{
  private static Logger logger = Logger.getLogger(GatewayService.class.getName());
  public void create(DataObject d) throws Exception
  {
  }

  public void start() throws Exception
  {
    if(!PMPUtils.isSettingEnabled("GATEWAYSERVICE")){ // No I18N
      logger.log(Level.INFO, "Gateway service is disabled by the user. So skipping startup procedures"); // No I18N
      return;
    }
    // Startup runs on its own thread, so start() returns without waiting, and startup errors are
    // only logged inside run(), never thrown to the caller.
    Thread sThread=new Thread(new GatewayThread());
    sThread.start();
  }

  public void stop() throws Exception
  {
    // This is called even when start() skipped launching the gateway because the setting was off.
    SparkGateway.stop();
  }

  public void destroy() throws Exception
  {
  }

  class GatewayThread implements Runnable     
  {
    @Override
    public void run()
      {
	try
	  {
	    logger.log(Level.INFO, "Starting Gateway Service from a new thread ..."); // No I18N
	    Properties props=new Properties();
	    props.load(new FileInputStream("../conf/gateway.conf")); // No I18N
            // putAll runs after the file load, so a database value replaces any file entry with
            // the same key.
            if(FeatureEditionMapper.isPAM()){
                props.putAll(AMPPMPIntegUtil.getGatewaySettingsFromDB());
            }
	    // These keys are set after the file and database values, so they override whatever those
	    // sources held.
	    props.setProperty("console","true"); // No I18N
	    props.setProperty("logHttpHeader","false"); // No I18N
	    props.setProperty("httpCookie","false"); // No I18N
	    props.setProperty("ssh","true"); // No I18N
            props.setProperty("ssh.etm", "false"); // No I18N
            props.setProperty("file.viewable","false"); // No I18N

         String filePath = System.getProperty("server.dir")+ File.separator+"file_copy_temp_dir";  // No I18N
         File dir = new File(filePath);

         // File transfer is on when the system property is unset; trim() tolerates surrounding
         // spaces, and any value other than a case-insensitive "true" turns it off.
         if(Boolean.parseBoolean((System.getProperty("rdp.file_transfer", "true")).trim())) // No I18N
         {
           // mkdir() also returns false when the directory already exists, so exists() separates
           // that case from a real failure; tmpdir is set only when the directory is present.
           if (!dir.mkdir() && !dir.exists())
           {
             logger.log(Level.SEVERE,"RDP FILE TRANSFER - TEMP DIRECTORY NOT PRESENT - "+ // No I18N
                        "Cannot create temp directory for file transfer in RDP sessions"); // No I18N
           }
           else
           {
             props.setProperty("tmpdir","../file_copy_temp_dir"); // No I18N

           }
         }
            // init must receive the finished properties before start is called.
            SparkGateway.init(props);
	    SparkGateway.start();
	  }
	catch(Exception e)
	  {
	    // Any failure, such as a missing gateway.conf, ends here, and the gateway stays unstarted.
	    logger.log(Level.SEVERE,"Exception while starting Spark Gateway Service from a new Thread",e); // No I18N
	  }
      }
  }
}
