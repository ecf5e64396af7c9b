/*
 * Runs SparkGateway as a platform Service. start returns early unless the GATEWAYSERVICE setting
 * is enabled; otherwise it launches GatewayThread, which builds the gateway Properties and then
 * calls SparkGateway.init followed by SparkGateway.start. Startup runs on its own thread, so start
 * returns before the gateway is up and startup exceptions are only logged. stop calls
 * SparkGateway.stop whether or not startup ran.
 */
package com.adventnet.passtrix.service;

import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.persistence.DataObject;
import com.toremote.gateway.SparkGateway;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GatewayService implements Service {
	
	private static Logger logger = Logger.getLogger(GatewayService.class.getName());

	@Override
	public void create(final DataObject d) throws Exception {
		// No action required during create event
	}

	@Override
	public void start() throws Exception {
		if(!PMPUtils.isSettingEnabled("GATEWAYSERVICE")) {
			logger.log(Level.INFO,"Gateway service is disabled by the user. So skipping startup procedures");
			return;
		}
		final Thread sThread = new Thread(new GatewayThread());
		sThread.start();	
	}
	
	class GatewayThread implements Runnable{

		public void run() {
			try {
				logger.log(Level.INFO, "Starting Gateway Service from a new thread ...");
				final Properties props = new Properties();
				// The relative path resolves against the process working directory. A missing file
				// throws, and the catch below ends startup.
				try (FileInputStream confStream = new FileInputStream("../conf/gateway.conf")) {
					props.load(confStream);
				}
				// Database settings overwrite keys from gateway.conf, and the setProperty calls
				// below overwrite both.
				props.putAll(AMPPMPIntegUtil.getGatewaySettingsFromDB());
				props.setProperty("console", "true");
				props.setProperty("logHttpHeader", "false");
				props.setProperty("httpCookie", "false");
				props.setProperty("ssh", "true");
				/*
				 * RDP file transfer -START-
				 */
				
				String filePath = System.getProperty("server.dir") + File.separator + "file_copy_temp_dir";
				File dir = new File(filePath);
				// Boolean.parseBoolean is case-insensitive, so transfer stays on unless
				// rdp.file_transfer is set to something other than true.
				if(Boolean.parseBoolean(System.getProperty("rdp.file_transfer", "true").trim()) ){
					// mkdir returns false when the directory already exists, hence the exists
					// check. If both fail, this code sets no tmpdir.
					if (dir.mkdir() || dir.exists()) {
						props.setProperty("tmpdir", "../file_copy_temp_dir");
					}
					else{
						logger.log(Level.SEVERE,"RDP FILE TRANSFER - TEMP DIRECTORY NOT PRESENT - Cannot create temp directory for file transfer in RDP sessions");
					}
				}
				/*
				 * RDP file transfer -END-
				 */
				SparkGateway.init(props);
				SparkGateway.start();
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while starting Spark Gateway Service from a new Thread", e);
			}
		}
		
	}

	@Override
	public void stop() throws Exception {
		SparkGateway.stop();
	}

	@Override
	public void destroy() throws Exception {
		// No action required during destroy event
	}

}
