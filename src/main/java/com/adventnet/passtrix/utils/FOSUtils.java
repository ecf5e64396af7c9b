/*
 * Reads and checks the failover-service setup from conf files under the server directory, which is
 * server.dir when set and not "null" or empty, otherwise server.home. getFailoverServiceDetails
 * parses fos/conf/fos.conf and fos/conf/fosagent.conf into the master IP, standby IP, common IP,
 * cluster host and role. checkValidStart uses those details at startup to abort when
 * pmp.FOSService is ON but the Windows service is not running, or when another machine answers on
 * the common IP. Other methods report whether the service is enabled, block startup when the
 * edition lacks the feature, and reset the fresh-start flags in fosagent.conf.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.role.Roles;
import com.zoho.clustering.util.MyProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FOSUtils {
	private static Logger log = Logger.getLogger(FOSUtils.class.getName());

	/**
	 * Returns null when the file cannot be opened; the exception is only logged, never rethrown.
	 */
	private static BufferedReader getBufferedReader(String filename){
		BufferedReader br = null;
		try{
			File file = new File(filename);
			FileReader fr = new FileReader(file);
			br = new BufferedReader(fr);
		}
		catch (Exception exp){
			log.log(Level.INFO, "Exception when getting BufferedReader for the file :"+filename, exp);
		}
		return br;
	}

	/**
	 * FileWriter truncates the file as soon as it opens it. Returns null when the file cannot be
	 * opened.
	 */
	private static BufferedWriter getBufferedWriter(String filename){
		BufferedWriter bw = null;
		try{
			File file = new File(filename);
			FileWriter fw = new FileWriter(file);
			bw = new BufferedWriter(fw);
		}
		catch (Exception exp){
			log.log(Level.INFO, "Null value returned for BufferedWriter for the file :"+filename, exp);
		}
		return bw;
	}

	/**
	 * Closing a BufferedReader that is already closed has no effect, so callers can close early
	 * and still call this from finally.
	 */
	private static void safeClose(BufferedReader br){
		if(br != null){
			try{
				br.close();
			}catch(IOException e){
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
			}
		}
	}

	private static void safeClose(BufferedWriter bw){
		if(bw != null){
			try{
				bw.close();
			}catch(IOException e){
				log.log(Level.INFO, e.getMessage());
				log.log(Level.FINEST, e.getMessage(), e);
			}
		}
	}

	/**
	 * True only for a non-null value that is neither the text "null" nor empty; used to choose
	 * server.dir over server.home.
	 */
	private static boolean isValid(Object value)
	{
		return (value != null && !value.equals("null") && !value.equals(""))? true:false;
	}

	/**
	 * Returns null when the pmp.FOSService property is unset or when reading either file fails.
	 * Otherwise it returns string entries MASTERIP, STANDBYIP, COMMONIP, CLUSTERHOST and ISMASTER.
	 * The property only has to exist here, whereas checkFOSConfiguredSystemProp requires the value
	 * ON.
	 */
	public static Properties getFailoverServiceDetails(){
		Properties fosDetails = null;
		BufferedReader br = null;
		try {
			if(System.getProperty("pmp.FOSService") != null){				
			    String serverhome = isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
				String separator = File.separator;
			    String fosconfFolder  = serverhome+separator+"fos"+separator+"conf" +separator;
			    String fosconf = fosconfFolder + "fos.conf";
				br = FOSUtils.getBufferedReader(fosconf);
				String temp = br.readLine().trim();
				String publicIP = "";
				String clusterName = StandAloneUtils.getMSSQLDBHostName();
				String peerIP = "";
			    String serverState = "";
			    while(temp != null) {
					// Keys are matched by line prefix, so a key must start its line; for publicIP
					// the space before "=" is part of that prefix.
					if(temp.startsWith("clustering.fos.publicIP =")) {
					    publicIP = temp.substring(temp.indexOf("=") + 1).trim();
					}
					else if(temp.startsWith("clustering.fos.slave.masterURL")) {
                	    if(temp.lastIndexOf(":") != -1) {
						    peerIP = temp.substring(temp.lastIndexOf("/")+1,temp.lastIndexOf(":")).trim();
						
                	    }
					}
					else if(temp.startsWith("clustering.fos.mode")) {
					    serverState = temp.substring(temp.indexOf("=") + 1).trim();
					}
					temp = br.readLine();
				}
			    br.close();
			    
			    String fosagentconfFolder  = serverhome+separator+"fos"+separator+"conf" +separator;
			    String fosagentconf = fosagentconfFolder + "fosagent.conf";
				br = FOSUtils.getBufferedReader(fosagentconf);
				temp = br.readLine().trim();
				String currentIP = "";
				while(temp != null) {
					if(temp.startsWith("nodeId =")) {
					    // nodeId names this machine and becomes currentIP.
					    currentIP = temp.substring(temp.indexOf("=") + 1).trim();
					}
					temp = br.readLine();
				}
				br.close();			
			    publicIP = publicIP == null ? "" : publicIP;
			    peerIP = peerIP == null ? "" : peerIP;
			    currentIP = currentIP == null ? "" : currentIP;			    
			    String isMaster = "true";
				// Only the mode slave swaps the roles: the peer becomes master and this node
				// becomes standby, and any other mode, including none, counts as master. Example:
				// slave, nodeId A, peer B gives MASTERIP B, STANDBYIP A, ISMASTER false.
				if(serverState.equals("slave")) {
					String tem = currentIP;
					currentIP = peerIP;
					peerIP = tem;
					isMaster = "false";
				}
				fosDetails = new Properties();
				fosDetails.put("MASTERIP", currentIP );
				fosDetails.put("STANDBYIP", peerIP);
				fosDetails.put("COMMONIP", publicIP);
				fosDetails.put("CLUSTERHOST", clusterName);
				fosDetails.put("ISMASTER",isMaster);						
			}		
			return fosDetails;
		} catch (Exception e) {
			log.log(Level.INFO,"Exception occured while reading Failover Service details : "+e.getMessage(),e);			
		}finally{
			safeClose(br);
		}
		return null;
	}

	/**
	 * Throws, which stops startup, when the edition does not support the FailoverService feature
	 * while pmp.FOSService is ON. The same message is also printed to the console.
	 */
	public static void checkUninstallFOSService() throws Exception {
		boolean uninstallFlag = false;
		if(!Roles.FeatureRole.get("FailoverService").isEditionSupported()) {
			uninstallFlag = checkFOSConfiguredSystemProp();
		}
		if(uninstallFlag) {
			log.log(Level.INFO, "You have downgraded your license or the product has been moved to free edition. Failover Service is configured, try to restart the server after running {prod-home}\\bin\\uninstallFOS.bat.");
			ConsoleOut.println("\nYou have downgraded your license or the product has been moved to free edition. Failover Service is only available in the Enterprise edition of PMP. To start the server, uninstall Failover service by executing {prod-home}\\bin\\uninstallFOS.bat and retry.\n");
			throw new Exception("You have downgraded your license or the product has been moved to free edition. Failover Service is only available in the Enterprise edition of PMP. To start the server, uninstall Failover service by executing {prod-home}\\bin\\uninstallFOS.bat and retry.");
		}	
	}	

	public static boolean checkFOSConfiguredSystemProp() {
		String fosService = System.getProperty("pmp.FOSService");
		if(fosService != null && fosService.equals("ON")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads conf/system_properties.conf directly, so the result reflects the file rather than this
	 * JVM's system properties. A line must begin exactly with pmp.FOSService=ON, with no spaces.
	 * Returns false when the file cannot be read.
	 */
	public static boolean checkFOSConfigured(){
		String serverhome = isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
		String separator = File.separator;
	    String confFolder  = serverhome+separator+"conf" +separator;
	    String systemProps = confFolder + "system_properties.conf";
		boolean fosServiceInstalled = false; 
		BufferedReader br = null;
		try
		{
			br = getBufferedReader(systemProps);
			String temp = br.readLine().trim();
			while(temp != null) {
				if(temp.startsWith("pmp.FOSService=ON")) {
					fosServiceInstalled = true;
				}
				temp = br.readLine();
			}
			br.close();
		}
		catch (Exception exp){
			log.log(Level.INFO, "Error in reading "+systemProps+". The exception is "+exp, exp);
		}
		finally{
			safeClose(br);
		}
		return fosServiceInstalled;	
	}

	/**
	 * Does nothing unless pmp.FOSService is ON. The cmd pipeline of sc query and findstr RUNNING
	 * exits with 1 when the service is not reported as running, and that aborts startup. Any other
	 * exit code, or an exception while checking, leaves retCode at its value and lets startup
	 * continue.
	 */
	public static void checkValidStart() throws Exception {
		if(FOSUtils.checkFOSConfiguredSystemProp()) {
            int retCode = 0;
			try {
			    String serverhome = isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
				String separator = File.separator;
			    String fosconfFolder  = serverhome+separator+"fos"+separator+"conf" +separator;
			    String fosagentConf = fosconfFolder + "fosagent.conf";
				MyProperties props = new MyProperties(fosagentConf);
				String fosServiceName = props.value("clustering.fosagent.fosServiceName");
                String[] arg = new String[]{"cmd", "/c" , "sc", "query", fosServiceName, "|", "findstr", "RUNNING"};
                retCode = Runtime.getRuntime().exec(arg).waitFor();
			} catch (Exception e) {
				log.log(Level.INFO,"Exception occured while try to check whether Failover Service is running or not."+e,e);
			} 
			if(retCode == 1) {
				ConsoleOut.println("Failover Service is configured, but the service(PMP) is currently not running. Hence the PMP Modules service is terminated.");
				log.log(Level.INFO, "\n\n\nFailover Service is installed, but Failover Service(PMP) is not running. Hence stopping the PMP service to start. Failover Service not running, so terminating PMP Modules service\n\n");
				throw new Exception("Failover Service is configured, but the service(PMP) is currently not running. Hence the PMP Modules service is terminated.");
			}			
			// If the common IP is not bound to a local interface, yet any address it resolves to
			// answers within 3000 ms, another machine holds it and startup is aborted. When the
			// details are null, the resulting exception lands in the catch and the check is
			// skipped.
			boolean pingStatus = false;
			try {
			    Properties fosDetails = getFailoverServiceDetails();
				String commonIP = fosDetails.getProperty("COMMONIP");
				if(!checkLocalIP(commonIP)) {								
				    InetAddress[] addresses = InetAddress.getAllByName(commonIP);
					for (InetAddress address : addresses) {
						if(address.isReachable(3000)) {
							pingStatus = true;
						}
					}					
				}
			} catch (Exception e) {
				log.log(Level.INFO,"Exception occured while try to check whether Common IP is free or not."+e,e);
			}
			if(pingStatus) {
				ConsoleOut.println("Common IP configured with Failover Service is currently unavailable. Hence the PMP Modules service is terminated.");
				log.log(Level.INFO, "\n\n\nCommon IP configured with Failover Service is not free. Hence stopping the PMP service from start. Common IP is not free hence terminating service\n\n");
				throw new Exception("Common IP configured with Failover Service is currently unavailable. Hence the PMP Modules service is terminated.");
			}					
		}		
	}
	/**
	 * Compares commonIP by exact text against each non-loopback IPv4 address on every local
	 * interface; IPv6 addresses are ignored.
	 */
	private static boolean checkLocalIP(String commonIP) throws Exception{
		Enumeration e = NetworkInterface.getNetworkInterfaces();
		while (e.hasMoreElements()) {
			NetworkInterface n = (NetworkInterface) e.nextElement();
			Enumeration ee = n.getInetAddresses();
			while (ee.hasMoreElements()) {
				InetAddress i = (InetAddress) ee.nextElement();
				if(i instanceof Inet4Address) {
					if(i.isLoopbackAddress()) continue;
					if(commonIP.equals(i.getHostAddress())) {
						return true;
					}
				}
			}
		}
		return false; 
	}

	/**
	 * Rewrites fosagent.conf with both fresh-start flags set to false and every other line copied
	 * unchanged. The whole file is buffered in memory and the reader closed before reopening the
	 * file for writing, because FileWriter truncates it on open. Lines are rejoined with \n
	 * whatever their original line endings were.
	 */
	public static void resetFOSAgentConfFile() {
		String serverhome = isValid(System.getProperty("server.dir"))?System.getProperty("server.dir"):System.getProperty("server.home");
		String separator = File.separator;
	    String fosconfFolder  = serverhome+separator+"fos"+separator+"conf" +separator;
	    String fosagent = fosconfFolder + "fosagent.conf";
		StringBuffer buff = new StringBuffer();
		BufferedReader br = null;
		BufferedWriter bw = null;
		String flag1 = "fos.pmp.installed.freshstart";
		String flag2 = "fos.pmp.uninstalled.freshstart";
		try {
			br = getBufferedReader(fosagent);
			String temp = br.readLine().trim();
			while(temp != null) {
				if(temp.startsWith(flag1)) {
					// The whole matching line is replaced, so the old value is dropped. Example:
					// fos.pmp.installed.freshstart = true becomes fos.pmp.installed.freshstart =
					// false.
					buff.append(flag1+" = false"+"\n");
				}
				else if(temp.startsWith(flag2)) {
					buff.append(flag2+" = false"+"\n");
				}
				else {
					buff.append(temp+"\n");
				}
				temp = br.readLine();
			}
			br.close();
			bw = getBufferedWriter(fosagent);
			bw.write(buff.toString());
			bw.close();
		}catch (Exception exp){
			log.log(Level.INFO, "Error in editing "+fosagent+". The exception is "+exp, exp);
		} finally {
			safeClose(br);
			safeClose(bw);
		}   				
	}

}	// End of FOSUtils
