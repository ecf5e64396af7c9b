/*
 * Builds the high availability package for a secondary server from the command line, refusing to
 * run while the lock file of a running server exists. main checks that lock file, the arguments,
 * the edition and whether this host is itself a secondary, then calls replicate. replicate reads
 * the database URL to pick a branch: for MySQL it zips directly; for PostgreSQL it first empties
 * rr_pending_changes and then zips. Failures are logged, printed, and end the process with exit
 * code 1 through main.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.Starter;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.persistence.PersistenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HAReplicationPack {
	
	/**
	 * Shared by every method here; exceptions are logged with their stack trace.
	 */
	private static Logger log = Logger.getLogger(HAReplicationPack.class.getName());
	
	
	
	/**
	 * Any exception after log setup is logged, explained on the console and rethrown, so main
	 * exits with code 1.
	 */
	public static void replicate(String primaryServer, String secondaryServer) throws Exception {
		
		
		String homeDir = System.getProperty("server.home");
		
		
		// Pattern yyMMdd yields six digits, so all runs on one day write to the same replication
		// log file under server.home.
		Date today = Calendar.getInstance().getTime();        
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        String datenewformat = formatter.format(today);
        String logFileName = "/logs/replication-"+datenewformat+".txt";
		String sGlobalLogDir = homeDir + logFileName;
		// Called before the try, so a failure here is not logged by the catch below.
		PersistenceUtil.initLog(sGlobalLogDir);
		
		try {
			// Runs first inside the try, so any exception it throws takes the catch path, which
			// tells the user to stop the server.
			Starter.checkShutdownListenerPort();
			
			ConsoleOut.println("\nCreating high availability slave package.\n");
			
			String message = null;
			// 1 selects MySQL, 2 selects PostgreSQL, and any other value prints that the database
			// is not supported.
			int dbType = HAReplicationPack.getOldDBType();
			
			if (dbType == 1) {
				
				message = StandAloneUtils.CreateHAReplicationZip(secondaryServer);
				
				// Only the exact result "SUCCESS" prints where the package is; any other result,
				// including null, prints nothing here.
				if (message != null && message.equals("SUCCESS")) {
					ConsoleOut.println("\nHigh availability slave package HAPack.zip is available in "+ homeDir + File.separator + "replication directory.\n" +"Move and extract the zip file under PMP installation directory of " + secondaryServer + " (secondary server).\n");
				}
			} else if( dbType ==2 ) {
				
				// Clears pending changes before the PostgreSQL zip is built; if clearing fails,
				// doDBOperation exits the process and the zip is never made.
				HAReplicationPack.doDBOperation();
				
				message = StandAloneUtils.CreatePgsqlHAZip(primaryServer, secondaryServer);
				
				if (message != null && message.equals("SUCCESS")) {
					ConsoleOut.println("\nHigh availability slave package HAPack.zip is available in "+ homeDir + File.separator + "replication directory.\n" +"Move and extract the zip file under PMP installation directory of " + secondaryServer + " (secondary server).\n");
				}
			} else {
				ConsoleOut.println("\nDatabase is not supported.\n");
			}
			
		} catch (Exception e) {
			log.log(Level.INFO, "Replication Error : " + e.getMessage(), e);
			ConsoleOut.println("Could not create high availability slave package. If the PMP server is running, stop the server and then run this script.\n");
			throw e;
		}
		
		
	}
	
	
	// Returns 1 for MySQL, 2 for PostgreSQL, 3 for anything else
	private static int getOldDBType() throws Exception {
		
		String homeDir = System.getProperty("server.home");
		

		File src = new File(homeDir + File.separator + "conf" + File.separator + "database_params.conf");
		
		Properties prop = new Properties();
		// A missing conf file throws here, and replicate's catch logs it and passes it on to the
		// caller.
		prop.load(new FileInputStream(src));
		String url = prop.getProperty("url");
		String pwd = prop.getProperty("password");
		
		// Both url and password must be present. The URL is checked for "mysql" before
		// "postgresql", so a URL containing both words gives 1; a missing password gives 3 even
		// for a valid URL.
		if (url != null && pwd != null && url.indexOf("mysql") != -1) {
			return 1;
		} else if (url != null && pwd != null && url.indexOf("postgresql") != -1) {
			return 2;
		} else {
			return 3;
		}
		
	}
	
	
	
	/**
	 * Reports running when bin/.lock exists under server.home; an exception during the check
	 * counts as not running.
	 */
	private static boolean checkServerRunning() throws Exception {
		
		boolean isServerRunning = false;
		try {
			String serverhome = System.getProperty("server.home");
			File file = new File(serverhome + File.separator +"bin"+ File.separator +".lock");
			if(file.exists()){
		    	isServerRunning = true;
			}
	    } catch (Exception ex) {
			ex.printStackTrace();
			isServerRunning = false;
		}
	    return isServerRunning;		
	}	
	
	
	
	
	public static void main(String[] args) {
		try {
			
			// This early return skips the System.exit calls below, unlike every other path.
			if (HAReplicationPack.checkServerRunning()) {
				ConsoleOut.println("\nPMP server is running. Stop the server and try again.\n");
				return;
			}
			
			
			// Needs at least two arguments, primary then secondary; any further arguments are
			// ignored.
			if (args != null && args.length > 1) {
				
				String primaryServer = args[0];
				String secondaryServer = args[1];
				
				Roles.FeatureRole role = Roles.FeatureRole.get("HighAvailability");
				if(!role.isEditionSupported())
				{
					ConsoleOut.println("Upgrade to Premium or Enterprise edition to avail this feature. Contact support@vendor.example for more details.");					
				}
				else
				{
					// Must run before reading isSlave, which this call sets.
					StandAloneUtils.serverStatus();
					if(StandAloneUtils.isSlave)
					{
						ConsoleOut.println("HA Replication is not allowed in secondary server.");
					}
					else
					{					
						HAReplicationPack.replicate(primaryServer, secondaryServer);
					}
				}
			} else {
				// Chooses between the .bat and .sh usage examples; anything not containing
				// "windows" gets the shell form.
				String osname = System.getProperty("os.name");
				boolean isWindows = false;
		        osname = osname.toLowerCase();
		        if (osname.indexOf("windows") != -1) {
		            isWindows = true;
		        }
		        if (isWindows) {
		        	ConsoleOut.println("Usage: Specify Fully Qualified Domain Name(FQDN) of Primary server and Secondary server as argument.\n\n" + "Example: HASetup.bat <FQDN of Primary server> <FQDN of Secondary server>");
		        } else {
		        	ConsoleOut.println("Usage: Specify Fully Qualified Domain Name(FQDN) of Primary server and Secondary server as argument.\n\n" + "Example: sh HASetup.sh  <FQDN of Primary server> <FQDN of Secondary server>");
		        }		        
			}
			
			// Reached after usage, edition and secondary-host messages as well as after
			// replication, so each of them exits with 0.
			System.exit(0);
			
		} catch (Exception e) {
			log.log(Level.FINEST, e.getMessage(), e);
			System.exit(1);
		}
	}
	
	
	public static void doDBOperation() throws Exception{
		// Set before the query executer connects, pointing it at the pgsql folder under
		// server.home.
		System.setProperty("db.home", System.getProperty("server.home")+"/pgsql");
		Connection conn = null;
		ResultSet resultSet = null;
		StandAloneQueryExecuter queryExecuter = new StandAloneQueryExecuter();
		ArrayList<Object> args = new ArrayList<Object>();
		try
		{
			conn = queryExecuter.getDBConnection();
			// The table name is matched exactly, so a database that stores it under another case
			// reports it as not present.
			resultSet = conn.getMetaData().getTables(null, null, "rr_pending_changes", null);
			if(resultSet.next())
			{
				ConsoleOut.println("\nGoing to clear rr_pending_changes table entries...........");
				String deleteQuery = "truncate table rr_pending_changes";
				// Truncate empties the table and vacuum then runs on it; both use an empty
				// argument list.
				queryExecuter.execute(deleteQuery, args);
				String vacuumQuery = "vacuum rr_pending_changes";
				queryExecuter.execute(vacuumQuery, args);
				ConsoleOut.println("rr_pending_changes table entries cleared. \n");
			}
			else
			{
				ConsoleOut.println("rr_pending_changes table is not present.");
			}
		}
		catch(Exception e)
		{
			ConsoleOut.println("Exception occurred while clearing rr_pending_changes table entries. Please check the logs and clear the entries present in the rr_pending_changes table.");
			log.log(Level.FINEST, e.getMessage(), e);
			// Exits here instead of throwing, so replicate's catch and log message are not reached
			// for this failure.
			System.exit(1);
		}
		finally
		{
			if(conn != null)
			{
				conn.close();
			}
			if(resultSet != null)
			{
				resultSet.close();
			}
			// Runs after the connection is closed, on both the found and not-found paths.
			queryExecuter.stopDBAndCloseConnection();
		}
	}
		
}
