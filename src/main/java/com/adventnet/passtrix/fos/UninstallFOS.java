/*
 * Removes the failover service from a Windows install and restores the standalone service. main
 * exits if the server lock file exists or the OS is not Windows, then scans
 * conf/system_properties.conf for an active pmp.FOSService=ON line. Only when that line is found
 * does it uninstall both services, rewrite wrapper.conf, system_properties.conf and fosagent.conf,
 * and reinstall the PMP service. Each edit method reads a whole file into a buffer, replaces
 * matching lines, and writes the buffer back over the same file.
 */
package com.adventnet.passtrix.fos;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UninstallFOS {

    /**
     * Uses server.dir when isValid accepts it, otherwise server.home.
     */
    private static String serverhome = (isValid(System.getProperty("server.dir"))) ? System.getProperty("server.dir") : System.getProperty("server.home");
    private static String separator      = File.separator;
    private static String confFolder    = serverhome+separator+"conf"+separator;
    private static String systemProps   = confFolder+"system_properties.conf";
    private static String logfile     = serverhome+separator+"logs"+separator+"fosconfiguration.log";
    private static final Logger LOG = Logger.getLogger(UninstallFOS.class.getName());
    private static boolean isWindows = false;

    static {
        // Directs PersistenceUtil logging to logs/fosconfiguration.log under the server home; a
        // failure only prints a console line and the class still loads.
        try {
            String logFile = logfile;
            PersistenceUtil.initLog(logFile);
        }
        catch (Exception ex) {
            ConsoleOut.println("Error occurred creating log file");
        }
        String osname = System.getProperty("os.name");
        osname = osname.toLowerCase();
        if (osname.indexOf("windows") != -1) {
            LOG.log(Level.INFO, "Running in windows");
            isWindows = true;
        }
    }

    /**
     * Returns null rather than throwing, so a caller fails at write and handles it in its own
     * catch; the FileWriter empties the file as soon as it opens.
     */
    private static BufferedWriter getBufferedWriter ( String filename ) {
        try{
            File       file = new File  ( filename );
            FileWriter fw   = new FileWriter   ( file );
            BufferedWriter bw   = new BufferedWriter ( fw );
            return bw;
        } catch (Exception exp) {
			LOG.log(Level.INFO, "Null value returned for BufferedWriter for the file :" + filename,exp);
            return null;
        }
    }

    /**
     * Accepts only a value that is non-null, not the literal text "null" and not empty; e.g. an
     * unset server.dir gives null, so serverhome falls back to server.home.
     */
    static boolean isValid (Object value) {
        return ( value != null && !value.equals("null") && !value.equals("") );
    }

    private static BufferedReader getBufferedReader ( String filename ) {
       try{
            File       file = new File     ( filename );
            FileReader fr   = new FileReader   ( file );
            BufferedReader br   = new BufferedReader ( fr );
            return br;
        } catch( Exception exp ) {
		LOG.log(Level.INFO, "Exception when getting BufferedReader for the file :" + filename,exp);
            return null;
        }
    }

    /**
     * Counts the server as running when bin/.lock exists under server.home itself, not under the
     * serverhome field; an exception while checking counts as not running.
     */
    static boolean checkServerRunning() throws Exception {
        boolean isServerRunning = false;
        try {
        
            File file = new File(System.getProperty("server.home") + File.separator + "bin" + File.separator + ".lock");
            if (file.exists()) {
                isServerRunning = true;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            isServerRunning = false;
        }
        return isServerRunning;
    }
	
    private static void safeClose(BufferedReader br) {
	if (br != null) {
		try {
			br.close();
		} catch (IOException e) {
			LOG.log(Level.INFO, e.getMessage());
			LOG.log(Level.FINEST, e.getMessage(), e);
		}
	}
    }
		
    private static void safeClose(BufferedWriter bw) { 
	if (bw != null) {
		try {
			bw.close();
		} catch (IOException e) {
			LOG.log(Level.INFO, e.getMessage());
			LOG.log(Level.FINEST, e.getMessage(), e);
		}
	}
    }
				

    public static void main(String args[]) {

	try
	{
	    if(checkServerRunning())
	    {
        	ConsoleOut.println("\nPMP server is running. Stop the server and try again.\n"); 
            	System.exit(0);
	    }
	  
	    if(!isWindows)
	    {
		ConsoleOut.println("\nFailover Service is for Windows installation only. Contact support@vendor.example for more details.\n");
		System.exit(0);
	    }

	    // Set when any line begins with pmp.FOSService=ON; "#pmp.FOSService=ON" does not match, so
	    // after editSysPropsFile has run, a second uninstall reports the service as not installed.
	    boolean fosServiceInstalled = false;
	    BufferedReader br = null;
            try {
		br = getBufferedReader(systemProps);
		String temp = br.readLine().trim(); 
		while (temp != null) {
		    if(temp.startsWith("pmp.FOSService=ON")){
			fosServiceInstalled = true;
		    }
		    temp = br.readLine();
		}
            }catch(Exception exp) {
		// A read failure leaves the flag false, so the run reports the service as not installed.
		LOG.log(Level.INFO, "Error in reading " + systemProps + ". The exception is "+exp,exp);		
	    } 
	    finally {
		safeClose(br);
	    }
	    if(fosServiceInstalled) {
		// Services are removed before their config files are edited, and installPMP runs only
		// after all edits. editWrappers and editSysPropsFile rethrow failures, which skips the
		// remaining steps and goes to the outer catch.
		StandAloneUtils.uninstallPMP();
		ConsoleOut.print("Uninstalling FOS Service ....");
		StandAloneUtils.uninstallFOS();
		ConsoleOut.println("[Completed]");
		ConsoleOut.print("\nEditing Configuration Files ....");
		editWrappers();
		editSysPropsFile();
		editFOSAgentConfFile();
		ConsoleOut.print("[Completed]\n");
		StandAloneUtils.installPMP();
		ConsoleOut.println("\nFOS Service has been successfully uninstalled\n");
	    }
	    else
	    {
	        ConsoleOut.println("\nFOS Service is currently not installed.\n");
	    }
        }
        catch ( Exception e ) {	    	
	    ConsoleOut.println("\n\nError occured while uninstalling Failover Service\n\n");            
            LOG.log(Level.INFO, "Exception occured while uninstalling Failover Service " + e,e);
	}
    }



    /**
     * Comments out the pmp.FOSService=ON line and keeps every other line; a failure is rethrown as
     * RuntimeException so main stops before reinstalling.
     */
    static void editSysPropsFile() {

    	StringBuffer buff = new StringBuffer();         
    	BufferedReader br = null;;
    	BufferedWriter bw = null;

		try{    	            
            br = getBufferedReader(systemProps);              
            String temp = br.readLine().trim(); 
            while (temp != null) {
			    if (temp.startsWith("pmp.FOSService=ON")) {                     
                        	buff.append("#pmp.FOSService=ON\n"); 
                    	}
			    else {
                    		buff.append(temp+"\n");
			    }
			    temp = br.readLine();
			}	
			// The writer is opened only after the read loop, because opening it empties the file
			// being read.
			bw = getBufferedWriter(systemProps);
			bw.write(buff.toString());
			LOG.log(Level.INFO, "Edited System Properties file");

		 } catch(Exception exp) {    
			LOG.log(Level.INFO, "Error in editing " + systemProps + ". The exception is "+exp,exp);
			throw new RuntimeException("Error in editing " + systemProps, exp);
		 } 
		 finally
		 {
			safeClose(br);
			safeClose(bw);
		 }
	 }

    /**
     * Forces fos.pmp.uninstalled.freshstart to true whatever its old value, e.g.
     * "fos.pmp.uninstalled.freshstart = false" becomes "fos.pmp.uninstalled.freshstart = true".
     * Unlike the other editors it only logs errors, so main goes on to installPMP even if this
     * file was not edited.
     */
    static void editFOSAgentConfFile() {
	String serverhome = (isValid(System.getProperty("server.dir"))) ? System.getProperty("server.dir") : System.getProperty("server.home");
	String fosconfFolder = serverhome+File.separator+"fos"+File.separator+"conf"+File.separator;   
	String fosagent = fosconfFolder+"fosagent.conf";
    	StringBuffer buff = new StringBuffer();         
    	BufferedReader br = null;;
    	BufferedWriter bw = null;

	try{    	            
            br = getBufferedReader(fosagent);              
            String temp = br.readLine().trim(); 
            while (temp != null) {
			    if (temp.startsWith("fos.pmp.uninstalled.freshstart")) {                     
                        	buff.append("fos.pmp.uninstalled.freshstart = true\n"); 
                    	}
			    else {
                    		buff.append(temp+"\n");
			    }
			    temp = br.readLine();
			}	
			bw = getBufferedWriter(fosagent);
			bw.write(buff.toString());

		 } catch(Exception exp) {    
			LOG.log(Level.INFO, "Error in editing " + fosagent + ". The exception is "+exp,exp);
		 } 
		 finally
		 {
			safeClose(br);
			safeClose(bw);
		 }
	 }

     /**
      * Sets the service to start automatically: a DEMAND_START line becomes AUTO_START, and the
      * service name, display name and description lines are replaced with fixed values whatever
      * they held. A start type other than DEMAND_START is copied unchanged.
      */
     static void editWrappers() {
	
    	StringBuffer buff = new StringBuffer();     
	String pmpWrapper = serverhome+separator+"conf"+separator+"wrapper.conf";
    	BufferedReader br = null;
    	BufferedWriter bw = null;    	

		try{    	
            br = getBufferedReader(pmpWrapper);               
            String temp = br.readLine().trim(); 
            while (temp != null) {
			    if(temp.startsWith("wrapper.ntservice.starttype=DEMAND_START")){
				buff.append("wrapper.ntservice.starttype=AUTO_START\n");
			    } 
			    else if(temp.startsWith("wrapper.ntservice.name=")){
				buff.append("wrapper.ntservice.name=PMP\n");
			    }
			    else if(temp.startsWith("wrapper.ntservice.displayname=")){
				buff.append("wrapper.ntservice.displayname=Password Manager Pro\n");
			    }
			    else if(temp.startsWith("wrapper.ntservice.description=")){
				buff.append("wrapper.ntservice.description=Enterprise privileged password management software\n");
			    }
			    else {
                    		buff.append(temp+"\n");
			    }
			    temp = br.readLine();
			}	
			// Written only after the loop has buffered the whole file, since opening the writer
			// truncates it.
			bw = getBufferedWriter(pmpWrapper);
			bw.write(buff.toString());
				LOG.log(Level.INFO, "Edited wrapper.conf file");

		 } catch(Exception exp) {    
			LOG.log(Level.INFO, "Error in editing " + pmpWrapper + ". The exception is "+exp,exp);
			throw new RuntimeException("Error in editing " + pmpWrapper, exp);
		 } 
		 finally
		 {
			safeClose(br);
			safeClose(bw);
		 }
	 }
}
