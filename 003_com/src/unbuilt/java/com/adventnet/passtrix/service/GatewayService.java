/*
 * Service lifecycle hooks that start the SparkGateway on a background thread when the
 * GATEWAYSERVICE setting is enabled, and stop it when the service stops.
 */
package com.adventnet.passtrix.service;

import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.persistence.DataObject;
import com.toremote.gateway.SparkGateway;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GatewayService implements Service 
{
	private static Logger logger=Logger.getLogger(GatewayService.class.getName());
	public void create(DataObject dataObject) throws Exception {}

    public void start() throws Exception 
    {
    	if(!PMPUtils.isSettingEnabled("GATEWAYSERVICE"))
		{	
			logger.log(Level.INFO,"Gateway service is disabled by the user. So skipping startup procedures");
			return;	
		}
    	// start returns without waiting for the gateway; startup failures surface only in the log.
    	Thread sThread=new Thread(new GatewayThread());
    	sThread.start();	
    }

    public void stop() throws Exception 
    {
    	// Called even when start skipped the launch because the setting was disabled.
    	SparkGateway.stop();
    }

    public void destroy() throws Exception 
    {}
    
    class GatewayThread implements Runnable
    {
    	public void run()
    	{
    		try
    		{
				logger.log(Level.INFO,"Starting Gateway Service from a new thread ...");
				Properties props = new Properties();
				// The relative path is resolved against the process working directory.
				props.load(new FileInputStream("../conf/gateway.conf"));
				// These two values override whatever gateway.conf sets for the same keys.
				props.setProperty("console","true");
				props.setProperty("logHttpHeader","false");
				SparkGateway.init(props);
			    SparkGateway.start();
    		}
    		catch(Exception e)
    		{
    			logger.log(Level.SEVERE,"Exception while starting Spark Gateway Service from a new Thread",e);
    		}
    	}	
    }    	
}
