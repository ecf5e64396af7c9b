/*
 * Command-line tool that removes a read-only server registration by its IPv4 address. main checks
 * the argument against a dotted-quad pattern and calls deleteROIPAddress. deleteROIPAddress points
 * logging and the database home at server.home, opens the database, and confirms the address
 * exists in roinfo. It then deletes that row and marks the matching ptrx_serverinfo row with
 * operations 'disabled,deleted'. The database is stopped in a finally block.
 */
package com.adventnet.passtrix.ro;

import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.utils.StandAloneQueryExecuter;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.PersistenceUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeleteROServerIP {
	
	private static Logger log = Logger.getLogger(DeleteROServerIP.class.getName());
	
	public static void main(String[] args) {
		
		try {
			if(args!=null && args.length > 0) {
				String roIPAddress = args[0];
				if(StandAloneUtils.validateInput("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$", roIPAddress)){
					deleteROIPAddress(roIPAddress);
				} else {
					ConsoleOut.println("Enter the valid IP address of the RO server.");
				}
			}else {
				ConsoleOut.println("Enter the IP address of the RO server to be deleted. Example: DeleteROServerIP.sh/bat <RO IP ADDRESS>");
			}
		}catch(Exception ex) {
			ConsoleOut.println("Exception occurred while deleting RO server IP "+ex.getMessage());
			// The exit status is 1 only when an exception escapes; invalid or missing input still
			// reaches exit(0).
			System.exit(1);
		}
		System.exit(0);  
	}
	
	public static void deleteROIPAddress(String roIPAddress) throws Exception {
		String homeDir = System.getProperty("server.home");
		Date today = Calendar.getInstance().getTime();        
		SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
		String datenewformat = formatter.format(today);
		// The log file is logs/replication-<yyMMdd>.txt under server.home, so each day writes to
		// its own file.
		String logFileName = "/logs/replication-"+datenewformat+".txt";
		String logFile = homeDir+logFileName;
		PersistenceUtil.initLog(logFile);
		// db.home is set before initializeDBConnection runs.
		System.setProperty("db.home", homeDir+"/pgsql");
		Connection conn = null;
		ResultSet resultSet = null;
		StandAloneQueryExecuter queryExecuter = new StandAloneQueryExecuter();
		log.log(Level.INFO, "Going to delete RO Server IP");
		try {
			StandAloneQueryExecuter.initializeDBConnection();
			ArrayList<Object> selectQueryArgs = new ArrayList<>();
			String selectQuery = "select server from roinfo where server=?";
			selectQueryArgs.add(roIPAddress);
			resultSet = queryExecuter.exceuteQuery(selectQuery, selectQueryArgs);
			// The select step lets an unknown address produce a message instead of a delete that
			// matches nothing.
			if(resultSet.next()) {
				String deleteQuery = "delete from roinfo where server=?";
				ArrayList<Object> args = new ArrayList<>();
				args.add(roIPAddress);
				queryExecuter.execute(deleteQuery, args);
				String deleteQueryServerInfo = "update  ptrx_serverinfo set operations='disabled,deleted' where server_dns =?";
				// The same argument list is reused, so server_dns is matched against the IP string
				// itself.
				queryExecuter.executeUpdate(deleteQueryServerInfo, args);
				ConsoleOut.println("Given RO Server IP is deleted. \n");
				log.log(Level.INFO, "Deleted the RO Server IP");
			} else {
				ConsoleOut.println("The given RO Server IP is not configured. So provide a valid RO server IP. \n");
			}
		}catch(Exception ex) {
			ConsoleOut.println("Exception While deleting the RO Server IP");
			log.log(Level.SEVERE,"Exception While deleting the RO Server IP",ex.getMessage());
			throw ex;
		}finally {
			if(conn!=null) {
				conn.close();
			}
			if(resultSet!=null) {
				resultSet.close();
			}
			// Runs whether the queries succeed or throw, so the database is stopped on every path.
			queryExecuter.stopDBAndCloseConnection();
		}
	}

}
