/*
 * Gives a standalone process direct JDBC access to the database. Loading the class starts the
 * persistence layer and loads its modules. Then one of the two initialize methods opens a
 * connection and hands it to a shared QueryUtil. Instances only forward to that static QueryUtil,
 * so an initialize method must run before any exceuteQuery, execute or executeUpdate call, and all
 * instances share one connection.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.AppResources;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandAloneQueryExecuter {

	public StandAloneQueryExecuter(){}

	private static Logger log = Logger.getLogger(StandAloneQueryExecuter.class.getName());

	/**
	 * Static and shared by all instances; each initialize call overwrites both fields.
	 */
	private static Connection conn = null;
	private static QueryUtil queryUtil = null;
	
	static {
		// Runs once when the class is loaded. A failure is printed and logged but not rethrown, so
		// class loading still completes and the error shows only in output.
		try {
			startDBServer();
		} catch (Exception e) {
			ConsoleOut.println("Exception occurred while Initializing Start DB and get connection");
			log.log(Level.FINEST, e.getMessage(), e);
			e.printStackTrace();
		}
	}
	
	/**
	 * To start DB server 
	 * @throws Exception
	 */
	private static void startDBServer() throws Exception {
		//geting server home from the AppResources
		String serverHome = AppResources.SERVER_HOME;
		//get the conf folder from the server home
		String confFolder = serverHome + File.separator + "conf";
		//intialize the app by using intializer
		PersistenceInitializer.initialize(confFolder);
		PersistenceInitializer.loadModule("Authentication");
		PersistenceInitializer.loadModule("Persistence");
		PersistenceInitializer.loadModule("PassTrix");
	}

	/**
	 * To stop DB server
	 * @throws Exception
	 */
	private static void stopDBServer() throws Exception {
		PersistenceInitializer.stopDB();
	}
	
	/**
	 * SetConnection for QueryUtil class
	 * @throws Exception
	 */
	private static void setQueryUtilDBConn() throws Exception {
		queryUtil = new QueryUtil();
		// QueryUtil is created only here, so until an initialize method runs, queryUtil is null
		// and the instance query methods throw NullPointerException.
		queryUtil.setConnection(conn);
	}
	
	/**
	 * Initialising DB connection
	 * @throws Exception
	 */
	public static void initializeDBConnection() throws Exception {
		Properties dbProp = PMPAPI.getDBProps();
        String dbURL = dbProp.getProperty("url");
        String userName = dbProp.getProperty("username");
        String pwd = dbProp.getProperty("password");
        // Boolean.valueOf treats a missing key, or any value other than "true" in any letter case,
        // as false, and the password is then used as read.
        boolean isPasswordEncrypted = Boolean.valueOf(dbProp.getProperty("db.password.encrypted", "false"));
        pwd = (isPasswordEncrypted) ? PMPAPI.getInstance(true).getPMPEDDefault().decryptDatabasePassword(pwd) : pwd;
        String driverName =dbProp.getProperty("drivername");
        Class.forName(driverName);//loading the driver
        
        conn = DriverManager.getConnection(dbURL,userName,pwd);//getting connection
          
       setQueryUtilDBConn();
	}
	
	/**
	 * Initialising DB connection as the postgres superuser. The password is taken from
	 * the database params; if connecting with it fails, it is read from DBCredentialsAudit.
	 * @throws Exception
	 */
	public static void initializeDBConnectionWithSuperUser() throws Exception {
		Properties dbProp = PMPAPI.getDBProps();
        String dbURL = dbProp.getProperty("url");
        String userName = "postgres";
        String pwd = dbProp.getProperty("superuser_pass");
        log.info("postgres pwd is fetched from database_params using superuser_pass key");
        String driverName =dbProp.getProperty("drivername");
        Class.forName(driverName);//loading the driver
        // superuser_pass is used as stored, while the fallback new_superuser_pass is decrypted
        // before use.
        if(pwd == null) {
        	pwd = dbProp.getProperty("new_superuser_pass");
			log.info("postgres pwd is fetched from database_params using new_superuser_pass key");
        	pwd = PMPAPI.getInstance(true).getPMPEDDefault().decryptDatabasePassword(pwd);
        }
        try {
              conn = DriverManager.getConnection(dbURL,userName,pwd);//getting connection with the superuser password from the database params
          }
          catch(Exception ex) {
        	  //get postgres pwd from DB if it is failed from above step
			  if(conn == null) {
				  	log.info("postgres pwd is going to fetch from DB");
				  	PMPAPI.initializePMPED();
				  	SelectQuery select = new SelectQueryImpl(Table.getTable("DBCredentialsAudit"));
				  	Column colFields[] = new Column[] { Column.getColumn(null,"*") };
				  	select.addSelectColumn(colFields[0]);
				  	// 0 is the equals comparator
				  	Criteria cri = new Criteria(new Column("DBCredentialsAudit", "USERNAME"), "postgres", 0 );
				  	select.setCriteria(cri);
				  	// DataAccess reads through the persistence layer started in the static block,
				  	// not through conn, so the lookup can run even though the connect above
				  	// failed.
				  	DataObject dataObject = DataAccess.get(select);
				  	if (!dataObject.isEmpty()) {
				  		Row row = dataObject.getFirstRow("DBCredentialsAudit");
				  		if (row != null) {
				  			pwd = (String) row.get("PASSWORD");			  			
				  		}
				  	}
					// If no postgres row is found, pwd keeps its earlier value and the same
					// credentials are tried again. A failure here propagates to the caller.
					conn = DriverManager.getConnection(dbURL, userName, pwd);
			  }
          }
       setQueryUtilDBConn();
	}
	
	public Connection getDBConnection() {
		return conn;
	}

	public ResultSet exceuteQuery(String query, ArrayList<Object> args) throws Exception {
		return queryUtil.executeQuery(query, args);
	}

	public void execute(String query, ArrayList<Object> args) throws Exception{
		queryUtil.execute(query, args);
	}
	
	public void executeUpdate(String query, ArrayList<Object> args) throws Exception{
		queryUtil.executeUpdate(query, args);
	}

	/**
	 * To stop DB server and close the DB connection
	 * @throws Exception
	 */
	public void stopDBAndCloseConnection() throws Exception {
		try {
			// The server is stopped before the connection is closed. If stopDB throws, safeClose
			// is skipped and the error is only logged, never rethrown.
			stopDBServer();			
			queryUtil.safeClose();
		} catch (Exception e) {
			ConsoleOut.println("Exception occurred while closing DB connection.");
			log.log(Level.INFO, e.getMessage(), e);
			e.printStackTrace();
		}
	}
}
