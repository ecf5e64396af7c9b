/*
 * Sets up SQL Server merge replication from a primary database to a secondary one over jTDS,
 * driven by public static fields that callers fill in before use. connectDBServer and
 * connectSlaveDBServer validate each side, record derived values such as server names and the data
 * folder in those fields, and leave a reason in errorMessage when they fail. createPublication
 * then builds a zip of configuration files, creates local-only tables on the secondary, and runs
 * the distributor, publisher, article, snapshot, subscriber and merge steps in order, reporting
 * progress through replicationStatus. Query templates from SQLQueryConstants have ${...}
 * placeholders filled from the fields, and credentials are bound as prepared-statement parameters.
 * The two connect methods must run before createPublication, because it reads the masterinstance,
 * slaveinstance and insfolder values they set.
 */
package com.adventnet.passtrix.sqlserver.replication;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.PersistenceUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SQLServerReplication {

	private static final Logger LOGGER = Logger.getLogger(SQLServerReplication.class.getName());

	/**
	 * Host of the primary server. Every primary URL is built from it plus either port or
	 * masterInstanceName.
	 */
	public static String hostname = "";

	public static String masterinstance = "";

	/**
	 * Named instance on the primary. When it is non-empty, the URLs use instance= and ignore port.
	 */
	public static String masterInstanceName = "";

	public static String orgusername = "";

	/**
	 * Primary login. A value containing two consecutive backslashes is split by getDomainName and
	 * switches the connection to jTDS domain authentication.
	 */
	public static String username = "";

	public static String password = "";

	public static String port = "";

	/**
	 * Primary data folder, derived in connectDBServer from the .MDF path. Its backslashes are
	 * doubled for the same replaceAll reason as masterinstance, and it fills ${MSSQL_DIR}.
	 */
	public static String insfolder = "";

	/**
	 * Primary database name. It goes into the URL, is bracketed by quoteIdentifier in USE
	 * statements, and is substituted as-is for ${MASTERDB}.
	 */
	public static String database = "";

	public static String slavehost = "";

	public static String slaveinstance = "";

	public static String slaveInstanceName = "";

	public static String slaveport = "";

	/**
	 * Secondary login. When it contains two consecutive backslashes, it also selects security mode
	 * 1 and the job login parameters in the query helpers.
	 */
	public static String slaveusername = "";
	public static String orgslaveusername = "";

	public static String slavepassword = "";

	/**
	 * Secondary database. createSlaveDB creates it when absent; an existing one must have no
	 * tables.
	 */
	public static String slavedatabase = "";
	
	/**
	 * Progress text for createPublication and its helpers. Failures write a value starting with
	 * ERROR OCCURRED, which createPublication tests after createConstraintsInSlave.
	 */
	public static String replicationStatus = "";

	/**
	 * Reason for the last false result of a connect or check method. The connect methods preset a
	 * generic message, so a failure without its own reason still reports one.
	 */
	public static String errorMessage = "";
	
	public static Properties primarySSLProps = new Properties();
	
	public static Properties secondarySSLProps = new Properties();
	
	/**
	 * Set from os.name in the static block. addDir uses it to choose the separator when naming zip
	 * entries.
	 */
	private static boolean isWindows = false;
	
	/**
	 * Password used to open, create or regenerate the database master key on both servers.
	 */
	public static String masterKey = "";
	
	/**
	 * Loaded once from serverstate.conf during class initialization.
	 */
	public static boolean isSlave = false;
	
	/**
	 * Chosen from the distributor.password system property inside createPublication and
	 * substituted for ${DISTRIBUTOR_PASSWORD}. It stays empty until then.
	 */
	public static String distributorPassword = "";

	static {
		// Runs once at class load: sends persistence logging to logs/sqlserverreplication.log
		// under server.home, detects Windows and caches the server role. Any failure is printed
		// and leaves the defaults in place, for example isWindows false.
		try {
			final String logFileName = "/logs/sqlserverreplication.log";
			final String homeDir = System.getProperty("server.home");
			final String logFile = homeDir + logFileName;
			PersistenceUtil.initLog(logFile);
			String osname = System.getProperty("os.name");
			osname = osname.toLowerCase();
			if ((osname.indexOf("windows")) != -1) {
				isWindows = true;
			}
			isSlave = isSlave();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads ../conf/serverstate.conf relative to the working directory and keeps only its last
	 * line. The role is slave only when that line is exactly slave. A missing or empty file leaves
	 * the default master, and a read error also returns false.
	 */
	public static boolean isSlave() throws Exception{
		boolean isSlave = false;
		final String home = "..";
		final String fileName = home+File.separator+"conf"+File.separator+"serverstate.conf";
		final File f = new File(fileName);
		DataInputStream dis = null;
		String record = null;
		String serverState = "master";
		BufferedInputStream bis = null;
		FileInputStream fis = null;
		try {
			if (f.exists()) {
				fis = new FileInputStream(f);
				bis = new BufferedInputStream(fis);
				dis = new DataInputStream(bis);
				// Each line overwrites the previous one, so a file holding master and then slave
				// counts as slave.
				while ((record = dis.readLine()) != null) {
					serverState = record;
				}
			}

			if (serverState.equals("slave")) {
				isSlave = true;
			}
		} catch (Exception e) {
			isSlave = false;
		} finally {
			if (dis != null) {
				dis.close();
			}
			if (bis != null) {
				bis.close();
			}
			if (fis != null) {
				fis.close();
			}
		}
		return isSlave;
	}

	/**
	 * Validates the secondary server and prepares its database, returning true only when every
	 * step passes. It reads the server name and confirms the replication module. It then either
	 * accepts an existing empty database and opens or creates its master key, or creates the
	 * database with a master key. Each helper opens its own connection with the same URL and
	 * login.
	 */
	public static boolean connectSlaveDBServer() throws Exception {
		boolean isConnect = false;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String uname = "";
		// Preset so that an exit without a more specific reason still reports a connection
		// problem.
		errorMessage = "Unable to connect slave database. Check SSL Encryption, username, password etc.,";
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			// Connects without a database name, so queries run in the login's default database
			// until a USE switches it. An instance name replaces the port entirely.
			String url = "jdbc:jtds:sqlserver://" + slavehost + ":" + slaveport + ";ssl=authenticate";
			if(!slaveInstanceName.equals("")){
				 url = "jdbc:jtds:sqlserver://" + slavehost +";instance="+slaveInstanceName + ";ssl=authenticate";
			}
			// NTLMv2 is added only when the jtds.useNTLMv2 system property is exactly true.
			if("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				url += ";useNTLMv2=true";
			}
			// For a login such as DOM\\svc (two backslashes), DOM goes into the URL as the domain
			// and only svc is sent as the user name.
			String domain = getDomainName(slaveusername, false);
			uname = slaveusername;
			if (domain != null) {
				url = url + ";domain=" + domain;
				uname = getDomainName(slaveusername, true);
			}
			String query = "SELECT @@SERVERNAME AS INSTANCE";
			conn = DriverManager.getConnection(url, uname, slavepassword);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				slaveinstance = rs.getString("INSTANCE");
				// Doubles each backslash, so HOST\INST becomes HOST\\INST. getReplacedQuery's
				// replaceAll treats a backslash in the replacement as an escape and writes
				// HOST\INST back.
				slaveinstance = slaveinstance.replaceAll("\\\\", "\\\\\\\\");
				isConnect = true;
			} else {
				isConnect = false;
				errorMessage = "Error while fetching the instance name.";
				return isConnect;
			}
			// stmt.execute returns true when the first result is a result set, and that case is
			// reported as the replication module being missing. An update count or no result lets
			// setup continue.
			query = "EXEC sp_MS_replication_installed";
			boolean value = stmt.execute(query);
			if (value) {
				isConnect = false;
				errorMessage = "Check whether replication module is installed in the slave sql server.";
				return isConnect;
			}
			boolean isDBPresent = false;
			boolean isValidDB = false;
			boolean isCreated = false;
			// A lookup error here also returns false, which sends control to createSlaveDB.
			isDBPresent = checkDatabaseExists(url, uname);
			if(isDBPresent) {
				isValidDB = checkMasterKey(url, uname);
				if(isValidDB) {
					isConnect = true;
				}
				else {
					isConnect = false;
				}
			}
			else {
				isCreated = createSlaveDB(url, uname);
				if(isCreated) {
					isConnect = true;
				}
				else {
					isConnect = false;
				}
			}
		} catch (Exception ex) {
			// The driver message is cut to its first 100 characters for display.
			String err = ex.getMessage();
			if (err.length() > 100) {
				err = err.substring(0, 100);
			}
			errorMessage = "Unable to connect slave database. Error message : " + err + " ...";
			ex.printStackTrace();
			return isConnect;
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return isConnect;
	}

	/**
	 * Creates the secondary database from the master context, then switches to it and creates a
	 * database master key protected by masterKey. Both statements run on one statement object in
	 * one session, so the USE carries over. On failure, errorMessage gets the first 100 characters
	 * of the driver message, or a fixed text when there is none.
	 */
	private static boolean createSlaveDB(final String url, final String uname) throws Exception {
		boolean isSlaveDBCreated = false;
		String query = "USE MASTER;"+"CREATE database "+quoteIdentifier(slavedatabase);
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DriverManager.getConnection(url, uname, slavepassword);
			stmt = conn.createStatement();
			stmt.execute(query);
			query = "USE "+quoteIdentifier(slavedatabase)+";"+"create master key encryption by password='"+escapeLiteral(masterKey)+"'";
			stmt.execute(query);
			isSlaveDBCreated = true;
		}
		catch(SQLException ex) {
			ex.printStackTrace();
			String err = "Error Occurred in slave database configuration : ";
			if(ex.getMessage()!=null && ex.getMessage().length() > 100){
				err = err + ex.getMessage().substring(0, 100)+" ...";
		    }
			else if(ex.getMessage()!=null){
				err = err + ex.getMessage();
		    }
			else{
				err = "Exception occurred while creating master key in the slave database. Check the logs and proceed.";
			}
			isSlaveDBCreated = false;
			errorMessage = err;
			return isSlaveDBCreated;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			String err = "Error Occurred in slave database configuration : ";
			if(ex.getMessage()!=null && ex.getMessage().length() > 100){
				err = err + ex.getMessage().substring(0, 100)+" ...";
		    }
			else if(ex.getMessage()!=null){
				err = err + ex.getMessage();
		    }
			else{
				err = "Exception occurred while creating master key in the slave database. Check the logs and proceed.";
			}
			isSlaveDBCreated = false;
			errorMessage = err;
			return isSlaveDBCreated;
		}
		finally {
			if (conn != null) {
	            conn.close();
	        }
			if (stmt != null) {
	            stmt.close();
	        }
		}
		return isSlaveDBCreated;
	}

	/**
	 * Accepts an existing secondary database only if SYS.TABLES returns no row, meaning it holds
	 * no user tables. For an empty database, it opens the existing master key with masterKey or
	 * creates one if absent. Errors set a truncated message and return false.
	 */
	private static boolean checkMasterKey(final String url, final String uname) throws Exception {
		boolean isValidKey = false;
		String query = "USE "+quoteIdentifier(slavedatabase)+";"+"SELECT TOP 1 NAME from SYS.TABLES";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = DriverManager.getConnection(url, uname, slavepassword);
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				errorMessage = "Specified slave database is a not a valid one. It should be an empty database";
				isValidKey = false;
				return isValidKey;
			}
			isValidKey = true;
			// The IF EXISTS on ##MS_DatabaseMasterKey## picks open or create in one batch. A wrong
			// password for an existing key fails here as a SQLException.
			query = "USE "+quoteIdentifier(slavedatabase)+";"+"IF EXISTS ( SELECT NAME from SYS.SYMMETRIC_KEYS WHERE NAME = '##MS_DatabaseMasterKey##' ) begin OPEN MASTER KEY DECRYPTION BY PASSWORD = '"+escapeLiteral(masterKey)+"' end"+" "+"ELSE begin CREATE MASTER KEY ENCRYPTION BY PASSWORD='"+escapeLiteral(masterKey)+"' end";
			stmt.execute(query);
			isValidKey = true;
		}
		catch(SQLException ex) {
			ex.printStackTrace();
			String err = "Error Occurred in slave database configuration : ";
			if(ex.getMessage()!=null && ex.getMessage().length() > 100){
				err = err + ex.getMessage().substring(0, 100)+" ...";
		    }
			else if(ex.getMessage()!=null){
				err = err + ex.getMessage();
		    }
			else{
				err = "Exception occurred while creating/regenerating master key in the slave database. Check the logs and proceed.";
			}
			isValidKey = false;
			errorMessage = err;
			return isValidKey;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			String err = "Error Occurred in slave database configuration : ";
			if(ex.getMessage()!=null && ex.getMessage().length() > 100){
				err = err + ex.getMessage().substring(0, 100)+" ...";
		    }
			else if(ex.getMessage()!=null){
				err = err + ex.getMessage();
		    }
			else{
				err = "Exception occurred while creating/regenerating master key in the slave database. Check the logs and proceed.";
			}
			isValidKey = false;
			errorMessage = err;
			return isValidKey;
		}
		finally {
			if (conn != null) {
	            conn.close();
	        }
			if (stmt != null) {
	            stmt.close();
	        }
			if (rs != null) {
	            rs.close();
	        }
		}
		return isValidKey;
	}

	/**
	 * Looks the secondary name up in sys.databases; any row means the database exists. The name is
	 * embedded as a literal with its quotes doubled by escapeLiteral.
	 */
	private static boolean checkDatabaseExists(final String url, final String uname) throws Exception {
		boolean isDBPresent = false;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			String query;
			conn = DriverManager.getConnection(url, uname, slavepassword);
			stmt = conn.createStatement();
			query = "USE MASTER;"+"SELECT NAME from sys.databases WHERE NAME = '"+ escapeLiteral(slavedatabase) +"'";
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				isDBPresent = true;
			}
			else {
				isDBPresent = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String err = "Error Occurred : ";
			// Only messages longer than 100 characters are appended, so a short message leaves
			// just the prefix.
			if (ex.getMessage()!=null && ex.getMessage().length() > 100) {
				err = err + ex.getMessage().substring(0, 100) + " ...";
			}
			errorMessage = err;
			return isDBPresent;
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return isDBPresent;
	}

	/**
	 * Runs one query on the caller's connection, leaves that connection open, and judges the
	 * columnName value of the first row. For EDITION, the upper-cased value is rejected if it
	 * contains EXPRESS or MOBILE; for any other column, any non-null value passes. No row, a null
	 * value or a null argument gives false, but only the first two set errorMessage.
	 */
	private static boolean checkValidDatabase(final Connection conn, final String query, final String columnName)
			throws Exception {
		Statement stmt = null;
		ResultSet rs = null;
		boolean isValidDatabase = false;
		try {
			if (conn != null && query != null && columnName != null) {
				stmt = conn.createStatement();
				rs = stmt.executeQuery(query);
				if (rs.next()) {
					String value = rs.getString(columnName);
					if (value != null) {
						value = value.toUpperCase();
						if (columnName.equals("EDITION")) {
							if (value.indexOf("EXPRESS") == -1 && value.indexOf("MOBILE") == -1) {
								isValidDatabase = true;
							} else {
								isValidDatabase = false;
								errorMessage = "The specified master database is not a Standard or Enterprise Edition. Publication can be created only in any one of those editions.";
							}
						} else {
							isValidDatabase = true;
						}
					} else {
						isValidDatabase = false;
						errorMessage = "The specified master/slave database is not a valid PasswordManagerPro database.";
					}
				} else {
					isValidDatabase = false;
					errorMessage = "The specified master/slave database is not a valid PasswordManagerPro database";
				}
			}
		} catch (SQLException sqx) {
			isValidDatabase = false;
			// A SQLException whose text names Ptrx_Configuration is reported as a wrong database.
			// Other SQL errors keep the errorMessage already set.
			if (sqx.toString().indexOf("Ptrx_Configuration") != -1) {
				errorMessage = "The specified master/slave database is not a valid PasswordManagerPro database";
			}
			sqx.printStackTrace();
			return isValidDatabase;
		} catch (Exception ex) {
			isValidDatabase = false;
			String err = "Error Occurred : ";
			if (ex.getMessage()!=null && ex.getMessage().length() > 100) {
				err = err + ex.getMessage().substring(0, 100) + " ...";
			}
			errorMessage = err;
			ex.printStackTrace();
			return isValidDatabase;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return isValidDatabase;
	}

	public static boolean connectDBServer() throws Exception {
		boolean isConnect = false;
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String uname = "";
		// Logs the connection settings for both sides; passwords are not logged.
		LOGGER.log(Level.INFO, "Master server : "+masterinstance);
		LOGGER.log(Level.INFO, "Master host name : "+hostname);
		LOGGER.log(Level.INFO, "Master instance : "+masterInstanceName);
		LOGGER.log(Level.INFO, "Master port : "+port);
		LOGGER.log(Level.INFO, "Master user name : "+username);
		LOGGER.log(Level.INFO, "Master database : "+database);
		LOGGER.log(Level.INFO, "Slave server : "+slaveinstance);
		LOGGER.log(Level.INFO, "Slave host name : "+slavehost);
		LOGGER.log(Level.INFO, "Slave instance : "+slaveInstanceName);
		LOGGER.log(Level.INFO, "Slave port : "+slaveport);
		LOGGER.log(Level.INFO, "Slave user name : "+slaveusername);
		LOGGER.log(Level.INFO, "Slave database : "+slavedatabase);
		errorMessage = "Unable to connect master database. Check SSL Encryption, username, password etc.,";
		try {
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			// Unlike the secondary URL, this one names the database, so unqualified queries run
			// there.
			String url = "jdbc:jtds:sqlserver://" + hostname + ":" + port + ";ssl=authenticate;databaseName=" + database;
			if (!masterInstanceName.equals("")) {
				url = "jdbc:jtds:sqlserver://" + hostname + ";instance=" + masterInstanceName + ";ssl=authenticate;databaseName=" + database;
			}
			if ("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				url += ";useNTLMv2=true";
			}
			String domain = getDomainName(username, false);
			uname = username;
			if (domain != null) {
				url = url + ";domain=" + domain;
				uname = getDomainName(username, true);
			}
			conn = DriverManager.getConnection(url, uname, password);
			stmt = conn.createStatement();
			// LIKE with the escaped name selects this database's files, and the .MDF filter keeps
			// the primary data file.
			String query = "SELECT UPPER(physical_name) AS FILENAME, UPPER(name) as ACTUALDBNAME FROM sys.master_files where UPPER(DB_NAME(database_id)) like UPPER('"
					+ escapeLiteral(database) + "')" + " and UPPER(physical_name) LIKE '%.MDF'";
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				String actualdbName = rs.getString("ACTUALDBNAME");
				insfolder = rs.getString("FILENAME");
				// Keeps the directory part, so C:\DATA\DB.MDF becomes C:\DATA. Doubling then gives
				// C:\\DATA for the replaceAll in getReplacedQuery. The query has already
				// upper-cased the path.
				insfolder = insfolder.substring(0, insfolder.lastIndexOf("\\"));
				insfolder = insfolder.replaceAll("\\\\", "\\\\\\\\");
				isConnect = true;
			} else {
				isConnect = false;
				errorMessage = "Error while fetching the data folder.";
				return isConnect;
			}
			query = "EXEC sp_MS_replication_installed";
			boolean value = stmt.execute(query);
			if (value) {
				isConnect = false;
				errorMessage = "Check whether replication module is installed in the primary sql server.";
				return isConnect;
			}
			query = "SELECT @@SERVERNAME AS INSTANCE";
			rs = stmt.executeQuery(query);
			if (rs.next()) {
				masterinstance = rs.getString("INSTANCE");
				// Backslashes are doubled as for slaveinstance.
				masterinstance = masterinstance.replaceAll("\\\\", "\\\\\\\\");
				isConnect = true;
			} else {
				isConnect = false;
				errorMessage = "Error while fetching the instance name.";
				return isConnect;
			}
			// USE MASTER switches the session, which is why the next query names the database
			// again with USE.
			query = "USE MASTER;"+"SELECT SERVERPROPERTY('edition') AS EDITION";
			String columnName = "EDITION";
			boolean isValidDatabase = checkValidDatabase(conn, query, columnName);
			if (!isValidDatabase) {
				isConnect = false;
				return isConnect;
			} else {
				isConnect = true;
			}
			query = "USE "+quoteIdentifier(database)+";"+"SELECT TOP 1 CONFVALUE from Ptrx_Configuration";
			columnName = "CONFVALUE";
			isValidDatabase = checkValidDatabase(conn, query, columnName);
			if (isValidDatabase) {
				isConnect = true;
				// Opening the master key with masterKey confirms the supplied key matches the
				// primary database. A wrong key throws and ends in the catch.
				query = "USE "+quoteIdentifier(database)+";"+"OPEN MASTER KEY DECRYPTION BY PASSWORD = '"+escapeLiteral(masterKey)+"'";
				stmt.execute(query);
				isConnect = true;
			} else {
				isConnect = false;
				return isConnect;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			String err = ex.getMessage();
			if (err.length() > 100) {
				err = err.substring(0, 100);
			}
			errorMessage = "Unable to connect master database. Error message : " + err + " ...";
			isConnect = false;
			return isConnect;
		} finally {
			if (conn != null) {
				conn.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (rs != null) {
				rs.close();
			}
		}
		return isConnect;
	}

	/**
	 * Splits on the first pair of consecutive backslashes. For DOM\\svc it returns DOM when isUser
	 * is false and svc when true. A null name, or one without the pair, returns null, which
	 * callers take as SQL authentication.
	 */
	public static String getDomainName(String uname, boolean isUser) throws Exception {
		String domain = null;
		if (uname != null && uname.indexOf("\\\\") != -1) {
			int index = uname.indexOf("\\\\");
			domain = uname.substring(0, index);
			uname = uname.substring(index + 2, uname.length());
			if(isUser) {
				domain = uname;
			}
		}
		return domain;
	}

	/**
	 * Returns the text before the first pair of backslashes, for example HOST for HOST\\INST.
	 * Otherwise it returns the input unchanged, including null.
	 */
	public static String getMasterHostFromInstance(final String masterInstance) throws Exception {
		String hostName = masterInstance;
		if (masterInstance != null && masterInstance.indexOf("\\\\") != -1) {
			hostName = masterInstance.substring(0, masterInstance.indexOf("\\\\"));
		}
		return hostName;
	}

	/**
	 * Brackets a name for SQL Server and doubles any closing bracket, so a]b becomes [a]]b].
	 */
	private static String quoteIdentifier(final String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Doubles single quotes for use inside a quoted literal, so it's becomes it''s.
	 */
	private static String escapeLiteral(final String value) {
		return value.replace("'", "''");
	}

/**
 * Fills the ${...} placeholders of a template from the static fields. The first five use
 * replaceAll, so a backslash or dollar sign in the value acts as a replacement escape; this is why
 * masterinstance, slaveinstance and insfolder hold doubled backslashes. The distributor password
 * uses a literal replace. ${SECURITY_MODE} becomes 1 for a secondary login with a domain part and
 * 0 otherwise.
 */
private static String getReplacedQuery(String query) throws Exception{
	query = query.replaceAll("\\$\\{MASTER_HOST\\}", masterinstance);
	query = query.replaceAll("\\$\\{MSSQL_DIR\\}", insfolder);
	query = query.replaceAll("\\$\\{MASTERDB\\}", database);
	query = query.replaceAll("\\$\\{SLAVE_HOST\\}", slaveinstance);
	query = query.replaceAll("\\$\\{SLAVEDB\\}", slavedatabase);
	query = query.replace("${DISTRIBUTOR_PASSWORD}", distributorPassword);
	if(slaveusername != null && slaveusername.indexOf("\\\\") != -1) {
		query = query.replaceAll("\\$\\{SECURITY_MODE\\}", "1");
	}
	else {
		query = query.replaceAll("\\$\\{SECURITY_MODE\\}", "0");
	}
	return query;
}

/**
 * Turns the quoted credential placeholders into JDBC ? markers, so the values are bound rather
 * than spliced in. Job login and password become ? only for a domain secondary login; otherwise
 * they become the SQL literal null. This keeps the marker count equal to the number of values from
 * getPreparedStatementObjectArray.
 */
private static String getUserNamePasswordReplacedQuery(String query) throws Exception{
	query = query.replace("N'${LOGIN_NAME}'", "?");
	query = query.replace("N'${PASSWORD}'", "?");
	if(slaveusername != null && slaveusername.indexOf("\\\\") != -1) {
		query = query.replace("N'${JOBLOGIN}'", "?");
		query = query.replace("N'${JOBPASSWORD}'", "?");
	}
	else {
		query = query.replace("N'${JOBLOGIN}'", "null");
		query = query.replace("N'${JOBPASSWORD}'", "null");
	}
	query = query.replace("N'${SLAVELOGIN}'", "?");
	query = query.replace("N'${SLAVEPASSWORD}'", "?");
	return query;
}

/**
 * Builds the values for the ? markers in their textual order. It must run before
 * getUserNamePasswordReplacedQuery, which removes the placeholders tested here. A template with
 * ${LOGIN_NAME} gets the primary user and password. Any other template gets, for a domain
 * secondary login, the primary user with its double backslash reduced to one plus the primary
 * password, then the secondary user and password. A SQL-login secondary therefore yields two
 * values and a domain one yields four.
 */
private static ArrayList<Object> getPreparedStatementObjectArray(String query) throws Exception{
	ArrayList<Object> params = new ArrayList<Object>();
	if(query.contains("${LOGIN_NAME}")) {
		params.add(username);
		params.add(password);
	}
	else {
		if(slaveusername != null && slaveusername.indexOf("\\\\") != -1) {
			params.add(username.replace("\\\\", "\\"));
			params.add(password);
		}
		params.add(slaveusername);
		params.add(slavepassword);
	}
	return params;
}
	
  /**
   * Writes every file under dirObj into the open zip stream, recursing into subdirectories. Each
   * entry name is the canonical path after the first PMP directory segment, so /opt/PMP/sshd/key
   * is stored as sshd/key. Files are therefore expected to lie under such a directory. Errors are
   * printed and rethrown as IOException.
   */
  private static void addDir(File dirObj, ZipOutputStream out) throws IOException {
	  FileInputStream in = null;
	  try {
      File[] files = dirObj.listFiles();
      byte[] tmpBuf = new byte[1024];

      for (int i=0; i<files.length; i++) {
      if (files[i].isDirectory()) {
          addDir(files[i], out);
          continue;
        }
      
      in = new FileInputStream(files[i]);
      int len;
      String canonFile = files[i].getCanonicalPath();
	  if(isWindows){
		// split takes a regex, and this one matches PMP followed by a single backslash.
		String[] mes = canonFile.split("PMP\\\\");
		out.putNextEntry(new ZipEntry(mes[1]));
	  }else{
		String[] mes = canonFile.split("PMP/");
		out.putNextEntry(new ZipEntry(mes[1]));
	  }
      // Copies in 1 KB chunks until read returns no more bytes.
      while ((len = in.read(tmpBuf)) > 0) {
          out.write(tmpBuf, 0, len);
      }
      out.closeEntry();
      in.close();
      }
      return;
	  }catch(Exception ex) {
		  ex.printStackTrace();
	      throw new IOException(ex);
	  }finally{
		  if(in != null){
      		in.close();
      	 } 
	  }
  }	  
	/**
	 * Packs files a secondary server needs into replication/SQLServerHAPack.zip under server.home.
	 * The archive holds license and product data, key and configuration files, logo files, and the
	 * themes imports and sshd directories. Returns SUCCESS; on any error it records the error in
	 * replicationStatus, pauses three seconds and returns FAILURE.
	 */
	public static String CreateHAReplicationZip() throws Exception {
		try {
			final String home = System.getProperty("server.home");
			String zipFileName = null;
			String dir = null;
			zipFileName = home + File.separator + "replication" + File.separator + "SQLServerHAPack.zip";
			final ArrayList<String> files = new ArrayList<>();
			files.add(home + File.separator + "lib" + File.separator + "AdventNetLicense.xml");
			files.add(home + File.separator + "lib" + File.separator + "petinfo.dat");
			files.add(home + File.separator + "lib" + File.separator + "product.dat");
			files.add(home + File.separator + "conf" + File.separator + "manage_key.conf");
			files.add(home + File.separator + "conf" + File.separator + "pmped.conf");
			final String serverArchConfFilePath = home + File.separator + "conf" + File.separator + "serverarch.conf";
			final File serverState = new File(serverArchConfFilePath);
			// serverarch.conf is written on demand with the JVM's sun.arch.data.model value, for
			// example 64, so the archive always carries it.
			if (!serverState.exists()) {
				final FileWriter filewriter = new FileWriter(serverState.getAbsoluteFile());
				filewriter.write(System.getProperty("sun.arch.data.model"));
				filewriter.close();
			}
			files.add(serverArchConfFilePath);
			 ArrayList<String> logoFiles = MSPUtil.getAllLogoFiles();
		     for (String logoFile : logoFiles) {
		    	 files.add(logoFile);
		     }
			final ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
			dir = home + File.separator + "webapps" + File.separator + "PassTrix" + File.separator + "themes" + File.separator + "passtrix"
					+ File.separator + "imports" + File.separator;

			File dirObj = new File(dir);
			// Each directory is added only when it exists, and directories go in before the
			// individual files.
			if (dirObj.exists()) addDir(dirObj,out);
			dir = home + File.separator + "sshd" + File.separator;
			dirObj = new File(dir);
			if (dirObj.exists()) addDir(dirObj,out);
			byte[] buf = new byte[1024];
			for (int i = 0; i < files.size(); i++) {
				FileInputStream in = null;
				try {
					final String file = files.get(i);
					in = new FileInputStream(file);
					// Strips server.home plus one separator, so conf/pmped.conf is the entry for
					// that file. Every listed path, including each logo file, is expected to start
					// with server.home.
					out.putNextEntry(new ZipEntry(file.substring(home.length() + 1)));
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					out.closeEntry();
				} finally {
					if (in != null) {
						in.close();
					}
				}
			}

			out.close();
			return "SUCCESS";
		} catch (Exception e) {
			LOGGER.log(Level.FINEST, e.getMessage(), e);
			replicationStatus = "ERROR OCCURRED: " + e.getMessage();
			Thread.sleep(3000);
			return "FAILURE";
		}
	}

	/**
	 * Runs the whole replication setup against the primary, in this order: zip, secondary-only
	 * tables, distributor, distribution database, publisher, one merge article per user table,
	 * snapshot agent, subscriber and merge agent. It then records both servers in
	 * Ptrx_HighAvailability and restores the keys. Returns the success status text, ERROR OCCURRED
	 * when an agent or the secondary constraints fail, or the exception message.
	 */
	public static String createPublication() throws Exception {
		replicationStatus = "Going to configure replication.";
		LOGGER.log(Level.INFO, replicationStatus);
		// The zip result is not checked here, and the secondary tables are created before any
		// article exists.
		CreateHAReplicationZip();
		createSeqGenStateInSlave();
		QueryUtil quObj = new QueryUtil();
		Connection conn = null;
		Statement stmt = null, stmt1 = null;
		ResultSet dataSet = null, rs = null;
		PreparedStatement psstmt = null, psstmt1 = null;
		boolean keysDropped = false;
		try {
			// Connects without a database name; the templates switch databases themselves.
			String dbUrl = "jdbc:jtds:sqlserver://" + hostname + ":" + port + ";ssl=authenticate";
			if(!masterInstanceName.equals("")){
				dbUrl = "jdbc:jtds:sqlserver://" + hostname + ";instance="+masterInstanceName + ";ssl=authenticate";
			}
			if("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				dbUrl += ";useNTLMv2=true";
			}
			String domain = SQLServerReplication.getDomainName(SQLServerReplication.username, false);
			String user = SQLServerReplication.username;
			if (domain != null) {
				dbUrl = dbUrl + ";domain=" + domain;
				user = SQLServerReplication.getDomainName(SQLServerReplication.username, true);
			}
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			conn = DriverManager.getConnection(dbUrl, user, password);
			stmt = conn.createStatement();
			quObj.setConnection(conn);
			stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery1));
			// A non-empty comment in the distribution snapshot history means an earlier setup
			// exists, so the old distributor and publisher are removed first. If that history
			// cannot be read, the check returns false and removal is skipped.
			if (checkPublicationStatus(stmt)) {
				replicationStatus = "Deleting existing Password Manager Pro Distributor.";
				LOGGER.log(Level.INFO, replicationStatus);
				stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery2));
				replicationStatus = "Deleting existing Password Manager Pro Publisher. This will take few minutes, please wait and DO NOT CLOSE this window.";
				LOGGER.log(Level.INFO, replicationStatus);
				stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery3));
			}
			replicationStatus = "Going to create distributor and distribution database.";
			LOGGER.log(Level.INFO, replicationStatus);
			stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery4));
			stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery5));
			
			// Resolved after masterQuery1 to masterQuery5 and before masterQuery6, so only
			// templates run from here on see the chosen ${DISTRIBUTOR_PASSWORD}. Blank or unset
			// means no password, the value true selects a built-in default, and anything else is
			// used as given.
			String distributorPasswordProp = System.getProperty("distributor.password");
			
			if(distributorPasswordProp == null || distributorPasswordProp.trim().equals("")) {
				distributorPassword = "";
				LOGGER.log(Level.INFO, "Property - distributor.password not set. Hence going to create distributor without password");
			}
			else {
				if(distributorPasswordProp.equals("true")) {
					distributorPassword = "Test!123";
					LOGGER.log(Level.INFO, "Property - distributor.password is set as \"true\". Hence going to create distributor with the default password");
				}
				else {
					distributorPassword = distributorPasswordProp;
					LOGGER.log(Level.INFO, "Property - distributor.password is given a value other than \"true\". Hence going to create distributor with the password given in that property.");
				}
			}
			
			stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery6));

			replicationStatus = "Distributor created successfully";
			LOGGER.log(Level.INFO, replicationStatus);

			stmt.execute(getReplacedQuery(SQLQueryConstants.masterQuery7));

			replicationStatus = "Distribution Database created successfully";
			LOGGER.log(Level.INFO, replicationStatus);

			stmt.execute(getReplacedQuery(SQLQueryConstants.distQuery1));
			
			stmt.execute(getReplacedQuery(SQLQueryConstants.distQuery2));
			
			stmt.execute(getReplacedQuery(SQLQueryConstants.distQuery3));
			
			// Parameters are computed before the placeholders are replaced, because
			// getPreparedStatementObjectArray looks for ${LOGIN_NAME}.
			String replacedQuery = getReplacedQuery(SQLQueryConstants.distQuery4);
			ArrayList<Object> params = getPreparedStatementObjectArray(replacedQuery);
			replacedQuery = getUserNamePasswordReplacedQuery(replacedQuery);
			quObj.execute(replacedQuery, params);

			replicationStatus = "Snapshot agent directory configured successfully";
			LOGGER.log(Level.INFO, replicationStatus);

			replicationStatus = "Going to create to Publisher.";
			LOGGER.log(Level.INFO, replicationStatus);

			stmt.execute(getReplacedQuery(SQLQueryConstants.publisherQuery1));

			stmt.execute(getReplacedQuery(SQLQueryConstants.publisherQuery2));

			stmt.execute(getReplacedQuery(SQLQueryConstants.publisherQuery3));

			stmt.execute(getReplacedQuery(SQLQueryConstants.publisherQuery4));

			replicationStatus = "Publisher created successfully";
			LOGGER.log(Level.INFO, replicationStatus);

			stmt1 = conn.createStatement();
			// Lists user tables except the three that createSeqGenStateInSlave created on the
			// secondary, so those tables stay local to each side.
			dataSet = stmt1.executeQuery("select name from  sys.tables where is_ms_shipped=0 AND name NOT IN ('SeqGenState','MSPSeqGenState','Ptrx_ResGrpNotifyActionList')");
			int i = 1;
			//Drop the FKs of ADSADSyncObjects, ADSDCConfiguration, ADSTFABackupVerificationCode and switch ADSDomainConfiguration to a domain name primary key
			stmt.execute(SQLQueryConstants.dropConstraintADSADSyncObjects_FK);
			stmt.execute(SQLQueryConstants.dropConstraintADSDCConfiguration_FK);
			stmt.execute(SQLQueryConstants.dropConstraintADSTFABackupVerificationCode_FK);
			stmt.execute(SQLQueryConstants.dropConstraintADSDomainConfiguration_PK);
			stmt.execute(SQLQueryConstants.addDomainNamePrimaryKey);
			// Set only after all five statements succeed. The finally block then restores the keys
			// whenever a later step throws or returns early.
			keysDropped = true;
			
			while (dataSet.next()) {
				final String tableName = String.valueOf(dataSet.getString(1));
				// Table names are spliced into the literal. Each article uses manual identity
				// ranges, and @pre_creation_cmd drops the subscriber table before creating it.
				final String sqlQuery = "exec sp_addmergearticle @publication = N'PMP-HA', @article = N'" + tableName + "', @source_owner = N'dbo', @source_object = N'"
						+ tableName + "', @type = N'table', @description = null, @creation_script = null, @pre_creation_cmd = N'drop', @schema_option = 0x000000010C034FD1, @identityrangemanagementoption = N'manual', @destination_owner = N'dbo', @force_reinit_subscription = 1, @column_tracking = N'false', @subset_filterclause = null, @vertical_partition = N'false', @verify_resolver_signature = 1, @allow_interactive_resolver = N'false', @fast_multicol_updateproc = N'true', @check_permissions = 0, @subscriber_upload_options = 0, @delete_tracking = N'true', @compensate_for_errors = N'false', @stream_blob_columns = N'false', @partition_options = 0";
				stmt.execute(getReplacedQuery(sqlQuery));
				// The running count, for example 3 article(s) after the third table, is shown as
				// progress.
				replicationStatus = i + " article(s) added to the publication successfully.";
				LOGGER.log(Level.INFO, replicationStatus);
				i++;
			}

			replicationStatus = "Going to start snapshot agent.";
			LOGGER.log(Level.INFO, replicationStatus);
			stmt.execute(getReplacedQuery(SQLQueryConstants.msdbQuery1));

			/* Look up an existing snapshot agent job.
			 * If a job is found, start it by its name.
			 * Otherwise execute msdbQuery2 (SQLQueryConstants).
			 */
			psstmt = conn.prepareStatement(SQLQueryConstants.msdbPreForQuery2);

			// A row means an agent job already exists; it is started by name through a bound
			// parameter instead of running msdbQuery2.
			rs = psstmt.executeQuery();

			if (rs.next()) {
				String jobName = rs.getString(1);
				LOGGER.log(Level.INFO, "JobName Present - " +jobName+ ". Going to modify msdbQuery2 & execute it.");
				String msdbQuery2 = "EXEC " + "dbo.sp_start_job ?";
				psstmt1 = conn.prepareStatement(msdbQuery2);
				psstmt1.setString(1, jobName);
				psstmt1.execute();
			}else{
				LOGGER.log(Level.INFO, "JobName Not Present - Going to execute msdbQuery2.");
				stmt.execute(getReplacedQuery(SQLQueryConstants.msdbQuery2));
			}

			// Blocks until the snapshot reaches 100% or fails. The early return still passes
			// through finally, which restores the dropped keys.
			if (!checkSnapshotAgentStatus(stmt)) {
				return "ERROR OCCURRED";
			}

			replicationStatus = "Going to configure subscriber...";
			LOGGER.log(Level.INFO, replicationStatus);
			stmt.execute(getReplacedQuery(SQLQueryConstants.masterdbQuery1));

			stmt.execute(getReplacedQuery(SQLQueryConstants.masterdbQuery2));
			
			// Same parameter-order rule as for distQuery4.
			replacedQuery = getReplacedQuery(SQLQueryConstants.masterdbQuery3);
			params = getPreparedStatementObjectArray(replacedQuery);
			replacedQuery = getUserNamePasswordReplacedQuery(replacedQuery);
			quObj.execute(replacedQuery, params);

			replicationStatus = "Going to start merge agent for synchronization.";
			LOGGER.log(Level.INFO, replicationStatus);

			if (!checkSynchronizationStatus(stmt)) {
				return "ERROR OCCURRED";
			}

			// Stores server names and ports for the row with ISMASTER true (primary) and false
			// (secondary). The names are the backslash-doubled forms held in the fields.
			stmt.execute("update Ptrx_HighAvailability set INSTANCENAME='" + masterinstance + "' where Ptrx_HighAvailability.ISMASTER='true'");

			stmt.execute("update Ptrx_HighAvailability set INSTANCEPORT='" + port + "' where Ptrx_HighAvailability.ISMASTER='true'");

			stmt.execute("update Ptrx_HighAvailability set INSTANCENAME='" + slaveinstance + "' where Ptrx_HighAvailability.ISMASTER='false'");

			stmt.execute("update Ptrx_HighAvailability set INSTANCEPORT='" + slaveport + "' where Ptrx_HighAvailability.ISMASTER='false'");
			
			//Restore the domain ID primary key and the FKs of ADSADSyncObjects, ADSDCConfiguration, ADSTFABackupVerificationCode
			
			keysDropped = false;
			// keysDropped was cleared just before this, so an error during this restore is not
			// repeated by the finally block.
			stmt.execute(SQLQueryConstants.dropConstraintADSDomainConfiguration_PK);
			stmt.execute(SQLQueryConstants.addDomainIDPrimaryKey);
			stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK2);
			stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK2);
			stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK2);
			// The secondary reports failure only through replicationStatus, hence the prefix check
			// below.
			createConstraintsInSlave();
			if (replicationStatus.startsWith("ERROR OCCURRED")) {
				return "ERROR OCCURRED";
			}
			
			replicationStatus = "Replication configured successfully.";
			return replicationStatus;
		} catch (Exception e) {
			LOGGER.log(Level.INFO, e.getMessage(), e);
			replicationStatus = "ERROR OCCURRED: " + e.getMessage();
			// replicationStatus carries the prefixed form, while the return value is the bare
			// message.
			return e.getMessage();
		} finally {
			//A step after the drop failed or returned early: restore the keys as above
			if (keysDropped) {
				try {
					stmt.execute(SQLQueryConstants.dropConstraintADSDomainConfiguration_PK);
					stmt.execute(SQLQueryConstants.addDomainIDPrimaryKey);
					stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK1);
					stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK2);
					stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK1);
					stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK2);
					stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK1);
					stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK2);
				} catch (Exception e) {
					// Restore errors are only logged, so the resources below are still closed.
					LOGGER.log(Level.INFO, e.getMessage(), e);
				}
			}
			if(psstmt1 != null){
				psstmt1.close();
			}
			if(rs != null){
				rs.close();
			}
			if(psstmt != null){
				psstmt.close();
			}
			if (dataSet != null) {
				dataSet.close();
			}
			if (conn != null) {
				// Statements are closed only while the connection is still open.
				if (!conn.isClosed()) {
					if (stmt != null) {
						stmt.close();
					}
					if (stmt1 != null) {
						stmt1.close();
					}
					conn.close();
				}
			}
		}
	}

	/**
	 * Creates SeqGenState, MSPSeqGenState and Ptrx_ResGrpNotifyActionList in the secondary
	 * database, each with a ROWGUIDCOL column. These are the tables createPublication leaves out
	 * of the publication. Any failure, such as a table that already exists, sets an ERROR OCCURRED
	 * status, pauses three seconds and returns normally, so setup continues.
	 */
	private static void createSeqGenStateInSlave() throws Exception {
		replicationStatus = "Creating SeqGenState in the slave database.";
		String query = "USE " + quoteIdentifier(slavedatabase) + ";"+ "CREATE TABLE SeqGenState ( ROWGUID UNIQUEIDENTIFIER ROWGUIDCOL UNIQUE DEFAULT NEWSEQUENTIALID(), SEQNAME VARCHAR(100) NOT NULL, CURRENTBATCHEND BIGINT NOT NULL, CONSTRAINT SeqGenState_PK PRIMARY KEY CLUSTERED (SEQNAME))";
		String mspSeqGenQuery = "USE " + quoteIdentifier(slavedatabase) + ";"+ "CREATE TABLE MSPSeqGenState ( ROWGUID UNIQUEIDENTIFIER ROWGUIDCOL UNIQUE DEFAULT NEWSEQUENTIALID(), ORGANIZATIONID BIGINT NOT NULL, SEQNAME VARCHAR(100) NOT NULL, CURRENTBATCHEND BIGINT NOT NULL, CONSTRAINT MSPSeqGenState_PK PRIMARY KEY CLUSTERED (ORGANIZATIONID, SEQNAME))";
		String query1 = "USE " + quoteIdentifier(slavedatabase) + ";"+ "CREATE TABLE Ptrx_ResGrpNotifyActionList ( ROWGUID UNIQUEIDENTIFIER ROWGUIDCOL UNIQUE DEFAULT NEWSEQUENTIALID(), NOTIFY_ID BIGINT, ACCOUNT_ID BIGINT NOT NULL, ACTION_TYPE VARCHAR(200), SHARECHANGEUSER_ID VARCHAR(1000), OPERATED_NAME VARCHAR(300), OPERATED_TIME DATETIME, IPADDRESS VARCHAR(255),REASON VARCHAR(2500),  PRIMARY KEY CLUSTERED (NOTIFY_ID))";
		Connection conn = null;
		Statement stmt = null;
		try {
			String dbUrl = "jdbc:jtds:sqlserver://" + slavehost + ":" + slaveport + ";ssl=authenticate";
			if(!slaveInstanceName.equals("")){
				dbUrl = "jdbc:jtds:sqlserver://" + slavehost + ";instance="+slaveInstanceName + ";ssl=authenticate";
			}
			if("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				dbUrl += ";useNTLMv2=true";
			}
			String domain = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, false);
			String user = SQLServerReplication.slaveusername;
			if (domain != null) {
				dbUrl = dbUrl + ";domain=" + domain;
				user = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, true);
			}
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			conn = DriverManager.getConnection(dbUrl, user, slavepassword);
			stmt = conn.createStatement();
			// A failure in the first CREATE skips the other two.
			stmt.execute(query);

			stmt.execute(mspSeqGenQuery);
			
			stmt.execute(query1);

		} catch (Exception ex) {
			ex.printStackTrace();
			replicationStatus = "ERROR OCCURRED: " + ex.getMessage();
			Thread.sleep(3000);
			return;
		}
		finally{
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
	}
	
	/**
	 * Connects to the secondary and switches the session to its database with USE. It then adds
	 * the domain ID unique key first, followed by the three pairs of foreign keys. Errors are
	 * reported only through replicationStatus, after a three-second pause.
	 */
	private static void createConstraintsInSlave() throws Exception {
		replicationStatus = "Creating constraints in the slave database.";
		String query = "USE " + quoteIdentifier(slavedatabase) + ";";
		Connection conn = null;
		Statement stmt = null;
		try {
			String dbUrl = "jdbc:jtds:sqlserver://" + slavehost + ":" + slaveport + ";ssl=authenticate";
			if(!"".equals(slaveInstanceName)){
				dbUrl = "jdbc:jtds:sqlserver://" + slavehost + ";instance="+slaveInstanceName + ";ssl=authenticate";
			}
			if("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				dbUrl += ";useNTLMv2=true";
			}
			String domain = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, false);
			String user = SQLServerReplication.slaveusername;
			if (domain != null) {
				dbUrl = dbUrl + ";domain=" + domain;
				user = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, true);
			}
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			conn = DriverManager.getConnection(dbUrl, user, slavepassword);
			stmt = conn.createStatement();
			stmt.execute(query);
			stmt.execute(SQLQueryConstants.addUniqueKeyForDomainID);
			stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSADSyncObjects_FK2);
			stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSDCConfiguration_FK2);
			stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK1);
			stmt.execute(SQLQueryConstants.addConstraintADSTFABackupVerificationCode_FK2);

		} catch (Exception ex) {
			ex.printStackTrace();
			replicationStatus = "ERROR OCCURRED: " + ex.getMessage();
			Thread.sleep(3000);
			return;
		}
		finally{
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
	}
	
	/**
	 * Opens the secondary's master key with masterKey and regenerates it under the same password
	 * in one batch. Unlike the other secondary helpers, it throws on failure, with a fixed message
	 * in place of the driver's.
	 */
	private static void alterMasterKey() throws Exception{
		replicationStatus = "Regenerating the master key in the slave database.";
		String query = "USE "+quoteIdentifier(slavedatabase)+";"+"OPEN MASTER KEY DECRYPTION BY PASSWORD = '"+escapeLiteral(masterKey)+"';"+"ALTER MASTER KEY REGENERATE WITH ENCRYPTION BY PASSWORD = '"+escapeLiteral(masterKey)+"'";
		Connection conn = null;
		Statement stmt = null;
		try {
			String dbUrl = "jdbc:jtds:sqlserver://" + slavehost + ":" + slaveport + ";ssl=authenticate";
			if(!slaveInstanceName.equals("")){
				dbUrl = "jdbc:jtds:sqlserver://" + slavehost +";instance="+slaveInstanceName + ";ssl=authenticate";
			}
			if("true".equals(System.getProperty("jtds.useNTLMv2", "false"))) {
				dbUrl += ";useNTLMv2=true";
			}
			String domain = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, false);
			String user = SQLServerReplication.slaveusername;
			if (domain != null) {
				dbUrl = dbUrl + ";domain=" + domain;
				user = SQLServerReplication.getDomainName(SQLServerReplication.slaveusername, true);
			}
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			conn = DriverManager.getConnection(dbUrl, user, slavepassword);
			stmt = conn.createStatement();
			stmt.execute(query);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new Exception("Error occurred while recreating the master key in the slave database.");
		}
		finally{
			if(stmt != null){
				stmt.close();
			}
			if(conn != null){
				conn.close();
			}
		}
		
    }


	/**
	 * Polls the newest row of mssnapshot_history in pmpdistribution every five seconds until its
	 * comment contains 100%. A runstatus of 6 on that row throws, ending with false and an ERROR
	 * OCCURRED status. The pause runs after every poll, including the one that sees completion.
	 */
	public static boolean checkSnapshotAgentStatus(final Statement stmt) throws Exception {
		ResultSet dataSet = null;
		String status = "";
		try {
			String query = "";
			query = "select top 1 comments, runstatus from pmpdistribution.dbo.mssnapshot_history order by timestamp desc";
			while (status.indexOf("100%") < 0) {
				dataSet = stmt.executeQuery(query);
				while (dataSet.next()) {
					// String.valueOf turns a null comment into the text null, and an empty history
					// returns no row, so both cases just keep polling.
					status = String.valueOf(dataSet.getString(1));
					replicationStatus = "Snapshot agent status : " + status;
					LOGGER.log(Level.INFO, replicationStatus);
					if (dataSet.getInt(2) == 6) {
						throw new Exception("Snapshot agent failed : " + status);
					}
				}
				Thread.sleep(5000);
			}
			replicationStatus = "Snapshot agent started successfully.";
			LOGGER.log(Level.INFO, replicationStatus);
		} catch (Exception exc) {
			replicationStatus = "ERROR OCCURRED: " + exc.getMessage();
			LOGGER.log(Level.FINEST, exc.getMessage(), exc);
			return false;
		} 
		finally{
			if(dataSet != null){
				dataSet.close();
			}
		}
		return true;
	}
	
	/**
	 * Returns true when the newest snapshot history row has a comment. Because String.valueOf maps
	 * a null comment to the text null, any returned row counts. No row, or a query error such as a
	 * missing distribution database, gives false.
	 */
	public static boolean checkPublicationStatus(final Statement stmt) throws Exception {
		ResultSet dataSet = null;
		boolean status = false;
		try {
			String query = "";
			query = "select top 1 comments from pmpdistribution.dbo.mssnapshot_history order by timestamp desc";
			dataSet = stmt.executeQuery(query);
			while (dataSet.next()) {
				String publicationStatus = String.valueOf(dataSet.getString(1));
				if(publicationStatus != null && !publicationStatus.equals("")){
					status = true;
				}
			}
		} catch (Exception exc) {
			LOGGER.log(Level.FINEST, exc.getMessage(), exc);
			exc.printStackTrace();
			return status;
		} 
		finally{
			if(dataSet != null){
				dataSet.close();
			}
		}
		return status;
	}

	/**
	 * Polls the newest merge agent history row every five seconds until its comment contains
	 * Waiting 60 second. A runstatus of 6 fails with false and an ERROR OCCURRED status. While
	 * waiting, replicationStatus shows a fixed in-progress text, and the agent's own comment goes
	 * only to the log.
	 */
	public static boolean checkSynchronizationStatus(final Statement stmt) throws Exception {
		ResultSet dataSet = null;
		String status = "";
		try {
			final String query = "select top 1 comments, runstatus from pmpdistribution.dbo.MSmerge_history order by timestamp desc;";
			while (status.indexOf("Waiting 60 second") < 0) {
				dataSet = stmt.executeQuery(query);
				while (dataSet.next()) {
					status = String.valueOf(dataSet.getString(1));
					replicationStatus = "Merge agent synchronization is in progress. This will take few minutes, please wait and DO NOT close this window.";
					LOGGER.log(Level.INFO, "Merge Agent status : " + status);
					if (dataSet.getInt(2) == 6) {
						throw new Exception("Merge agent failed : " + status);
					}
				}
				Thread.sleep(5000);
			}
			replicationStatus = "Subscriber configured successfully.";
			LOGGER.log(Level.INFO, replicationStatus);
		} catch (Exception exc) {
			replicationStatus = "ERROR OCCURRED: " + exc.getMessage();
			LOGGER.log(Level.FINEST, exc.getMessage(), exc);
			return false;
		}
		finally{
			if(dataSet != null){
				dataSet.close();
			}
		}
		return true;
	}
}
