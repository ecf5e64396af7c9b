/*
 * Moves an installation's data from a local MySQL database to PostgreSQL in one command-line run,
 * from main through migrateMySQLToPgSQL. The run stops on a standby node, then reads and decrypts
 * the data key from the MySQL Ptrx_NotesInfo table, starting MySQL on port 2354 if needed. It
 * swaps in the _pgsql configuration and script files, starts the PostgreSQL side and copies the
 * tables. During the copy, every SCHAR and SBLOB column is decrypted in place in MySQL with
 * AES_DECRYPT, each row is inserted into PostgreSQL through pgp_sym_encrypt wrappers, and the
 * MySQL columns are encrypted again in a finally block. The static MySQL URL, user and password
 * are set by getdbEncryptionKey and read by every later MySQL connection, so that call must come
 * first.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportDetails;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.PGSQLServerFunctions;
import com.adventnet.passtrix.utils.PMPChangeDBServer;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.StandAlonePersistence;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MigrateMySQLToPgSQL {

	/**
	 * Platform path separator used to build the conf, bin and scripts paths in updateDBConfigFile.
	 */
	private static String separator = File.separator;
	/**
	 * Read once when the class loads; calling toString on a missing property throws during class
	 * initialization, so server.home must be set before this class is first used.
	 */
	private static String serverhome = System.getProperty("server.home").toString();

	private static final Logger LOGGER = Logger.getLogger(MigrateMySQLToPgSQL.class.getName());
	/**
	 * Set only by the static block below. It decides whether updateDBConfigFile copies the .bat
	 * files and wrapper.conf or the .sh files and wrapper_lin.conf.
	 */
	private static boolean isWindowsOS = false;
	/**
	 * Stays null until getdbEncryptionKey assigns it. Every MySQL connection in this class reads
	 * these three fields, so they carry the connection details from that first call to all the
	 * later steps.
	 */
	public static String mysqlDBUrl = null;
	public static String mysqluser = null;
	public static String mysqlpwd = null;

	/**
	 * Lowercased copy of os.name. It stays empty if the static block fails before assigning it,
	 * and then no Windows, Linux or SunOS branch in the script launchers matches.
	 */
	private static String osname = "";

	/**
	 * Set from a socket probe in startDBServer(int). While it is true, getdbEncryptionKey does not
	 * launch MySQL again.
	 */
	public static boolean isStarted = false;

	/**
	 * Builds up, across both decryptMySQLColumns calls, every qualified column already decrypted
	 * (mapped to its table). If the SBLOB pass fails, the SCHAR columns from the first pass are
	 * therefore encrypted again as well.
	 */
	private static Hashtable decryptedColumns = new Hashtable();

	/**
	 * Padding for console progress lines: a label of n characters is followed by substring(n), so
	 * every "[Completed]" tag starts at the same column. A label longer than this string makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	private static String progress = "...................................................";

	static {
		// Sends persistence logging to logs/changedbserver.log under server.home. Any exception
		// here, including a missing os.name, is only logged, which leaves isWindowsOS false.
		try {
			String logFileName = "/logs/changedbserver.log";
			String homeDir = System.getProperty("server.home");
			String logFile = homeDir + logFileName;
			PersistenceUtil.initLog(logFile);
			osname = System.getProperty("os.name");
			osname = osname.toLowerCase();
			// Matches any OS name that contains "windows" after lowercasing; every other OS takes
			// the shell-script file names.
			if (osname.indexOf("windows") != -1) {
				isWindowsOS = true;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "Error occurred creating log file");
		}
	}

	/**
	 * This method is used to migrate from MySQL to PgSQL
	 * @return boolean
	 * @throws Exception
	 */
	private static boolean migrateMySQLToPgSQL() throws Exception {

		// Set for the whole JVM before any other step; nothing in this class reads it back.
		System.setProperty("mysql.to.pgsql", "true");

		// Checking slave / standby server
		if (isSecondaryServer()) {
			// isSecondaryServer decides this from the last line of conf/serverstate.conf; it
			// returns false when the file is missing or unreadable.
			ConsoleOut.println("Error: Migration is not allowed in standby server.");
			return false;
		}

		// Get PMP encryption key from Ptrx_Notesinfo table
		String dbEncryptionKey = getdbEncryptionKey();
		// getdbEncryptionKey returns null when Ptrx_NotesInfo has no rows, because the key
		// variable is then never assigned.
		if (dbEncryptionKey == null) {
			ConsoleOut.println("Error: Unable to fetch the PMP encryption key.");
			return false;
		}
		// getdbEncryptionKey reports most failures as a returned string beginning "Error:" rather
		// than as an exception, so the message is printed as it is and the run ends.
		if (dbEncryptionKey != null && dbEncryptionKey.startsWith("Error:")) {
			ConsoleOut.println(dbEncryptionKey);
			return false;
		}

		/*
		 * 1. Back up database_params.conf to database_params.conf_mysql if it is a MySQL configuration.
		 * 2. Copy the _pgsql versions of database_params.conf, customer-config.xml, the wrapper conf,
		 * startDB, stopDB and setCommonEnv files over the original files.
		 * 3. Copy the PMPKey
		 */
		updateDBConfigFile();

		// Start PgSQL server
		startPgSQLServer();

		// Start Migration
		startMigration(dbEncryptionKey);

		// true only means the checks passed. Some failures later in the migration are only reported
		// on the console and still end here.
		return true;
	}

	/**
	 * This method is used to copy content from a file to another
	 * @param src - File
	 * @param target - File
	 * @return void
	 * @throws IOException
	 */
	static void copyFileTo(File src, File target) throws IOException {
		// Copies character by character through the platform default charset. FileWriter truncates
		// the target first, so its old content is replaced completely.
		FileReader in = new FileReader(src);
		FileWriter out = new FileWriter(target);
		int c;

		// read() returns -1 only at end of file; each other value is one character to write.
		while ((c = in.read()) != -1) {
			out.write(c);
		}
		in.close();
		out.close();
	}

	/**
	 * This method is used to copy PgSQL files
	 * @return void
	 * @throws Exception
	 */
	private static void updateDBConfigFile() throws Exception {
		// Prints the label and pads it with dots; "[Completed]" finishes the line only after all
		// six copies succeed.
		String msg = "Creating PgSQL configuration files";
		ConsoleOut.println("");
		ConsoleOut.print(msg + progress.substring(msg.length()));

		// Unix-style defaults; the Windows branch below replaces all four names.
		String wrapperFile = "wrapper_lin.conf";
		String startDBFile = "startDB.sh";
		String stopDBFile = "stopDB.sh";
		String setCommonFile = "setCommonEnv.sh";

		if (isWindowsOS) {
			wrapperFile = "wrapper.conf";
			startDBFile = "startDB.bat";
			stopDBFile = "stopDB.bat";
			setCommonFile = "setCommonEnv.bat";
		}

		/* Back up database_params.conf if it is a MySQL configuration */
		File src = new File(serverhome + separator + "conf" + separator + "database_params.conf");
		// Backup target for the current MySQL database_params.conf.
		File target = new File(serverhome + separator + "conf" + separator + "database_params.conf_mysql");
		boolean isPreMySQL = false;
		// checkMySQL returns true only when the file has both url and password and the url
		// contains "jdbc:mysql:".
		isPreMySQL = checkMySQL(src);
		if (isPreMySQL) {
			// The backup happens only while the live file still describes MySQL. A rerun after the
			// file has been switched to PostgreSQL therefore leaves the earlier backup in place.
			copyFileTo(src, target);
		}
		// Runs after the backup and before the first configuration file is overwritten.
		PMPChangeDBServer.copyPMPKey(1);

		File sqlSrc = new File(serverhome + separator + "conf" + separator + "database_params.conf_pgsql");
		// Each of the six copies follows the same pattern: if the _pgsql source exists it
		// overwrites the live file, otherwise both servers are stopped and the method throws.
		// Files copied before a missing one stay replaced.
		if (sqlSrc.exists()) {
			copyFileTo(sqlSrc, src);
		} else {
			ConsoleOut.println("database_params.conf_pgsql file is not present in conf folder. Please check and try.");
			// stopMigration stops both database servers, and the exception then ends the migration
			// before the remaining copies run.
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		/* pgsql customer-config file copy to customer-config.xml */
		String xmlFile = serverhome + separator + "conf" + separator + "customer-config.xml";
		// customer-config.xml is replaced by customer-config.xml_pgsql from the same conf folder.
		File psrc = new File(xmlFile);
		File psqlSrc = new File(serverhome + separator + "conf" + separator + "customer-config.xml_pgsql");
		if (psqlSrc.exists()) {
			copyFileTo(psqlSrc, psrc);
		} else {
			ConsoleOut.println("customer-config.xml_pgsql file is not present in conf folder. Please check and try.");
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		/* pgsql wrapper file copy to wrapper.conf */
		src = new File(serverhome + separator + "conf" + separator + wrapperFile);
		// The wrapper file name depends on the OS: wrapper.conf_pgsql on Windows,
		// wrapper_lin.conf_pgsql elsewhere.
		sqlSrc = new File(serverhome + separator + "conf" + separator + wrapperFile + "_pgsql");
		if (sqlSrc.exists()) {
			copyFileTo(sqlSrc, src);
		} else {
			ConsoleOut.println("wrapper.conf_pgsql file is not present in conf folder. Please check and try.");
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		// Copying startDBFile_pgsql files
		File tStartsrc = new File(serverhome + separator + "bin" + separator + startDBFile);
		// The start and stop scripts live in bin; the environment script below lives in scripts.
		File startSrc = new File(serverhome + separator + "bin" + separator + startDBFile + "_pgsql");
		if (startSrc.exists()) {
			copyFileTo(startSrc, tStartsrc);
		} else {
			ConsoleOut.println(startDBFile + "_pgsql" + " file is not present in bin folder. Please check and try.");
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		// Copying stopDBFile_pgsql files
		File tStopsrc = new File(serverhome + separator + "bin" + separator + stopDBFile);
		File stopSrc = new File(serverhome + separator + "bin" + separator + stopDBFile + "_pgsql");
		if (stopSrc.exists()) {
			copyFileTo(stopSrc, tStopsrc);
		} else {
			ConsoleOut.println(stopDBFile + "_pgsql" + " file is not present in bin folder. Please check and try.");
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		// Copying setCommonEnv_pgsql files
		File tSetsrc = new File(serverhome + separator + "scripts" + separator + setCommonFile);
		// Last copy; its failure path is the same as the earlier ones.
		File setSrc = new File(serverhome + separator + "scripts" + separator + setCommonFile + "_pgsql");
		if (setSrc.exists()) {
			copyFileTo(setSrc, tSetsrc);
		} else {
			ConsoleOut.println(setCommonFile + "_pgsql" + " file is not present in scripts folder. Please check and try.");
			stopMigration();
			throw new Exception("PgSQL configuration file is missing.");
		}

		// Printed only when all of the source files were present and copied.
		ConsoleOut.println("[Completed]");
	}

	/**
	 * This method is used to start PgSQL server
	 * @return void
	 * @throws Exception
	 */
	private static void startPgSQLServer() throws Exception {
		// The trailing newline plus println leaves a blank line before the persistence output.
		String msg = "Going to populate PgSQL database ........\n";
		ConsoleOut.println(msg);
		try {
			// Starts the standalone persistence layer. createAuditTables then creates the template
			// table instances, so the per-instance audit tables exist in PostgreSQL before any
			// rows are copied into them.
			StandAlonePersistence sap = new StandAlonePersistence();
			sap.startServer();
			/* Audit tables creation */
			createAuditTables();
			ConsoleOut.println("\nPgSQL database populated successfully.\n");
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: Error while populating PgSQL data.");
			stopMigration();
		}
	}

	/**
	 * This method is used to migrate MySQL to PgSQL
	 * @param dbEncryptionKey - Encryption key
	 * @return void
	 * @throws Exception
	 */
	private static void startMigration(String dbEncryptionKey) throws Exception {
		// Header for the per-table progress lines printed by startMigrationFromMySQLToPgSQL.
		ConsoleOut.println("");
		ConsoleOut.println("Going to migrate MySQL tables to PgSQL database:");
		ConsoleOut.println("");

		/*
		 * 1. First decrypting all the MySQL columns
		 * 2. Fetch and insert the data to PgSQL database
		 * 3. Atlast make sure all the MySQL columns encrypted again
		 */
		Hashtable scharColumns = getEncryptedColumns(true); // ColumnDetails table has the SCHAR column informations
		// Keys are "TABLE.COLUMN" and values are table names. For example, the key
		// "Ptrx_Foo.PASSWORD" becomes the SET target in "UPDATE Ptrx_Foo SET
		// Ptrx_Foo.PASSWORD=AES_DECRYPT(...)", so the copy can read plain values.
		decryptMySQLColumns(scharColumns, dbEncryptionKey);
		Hashtable sblobColumns = getEncryptedColumns(false); // ColumnDetails table has the SBLOB column informations
		// If either decrypt pass throws, the exception leaves this method before the try block, so
		// the finally block below does not run. decryptMySQLColumns has already encrypted its own
		// partial work again by then.
		decryptMySQLColumns(sblobColumns, dbEncryptionKey);
		// Everything from here on is covered by the finally block, which encrypts the MySQL
		// columns again and stops both servers on every exit path.
		try {
			// This call catches its own failures, encrypts the MySQL columns again and stops the
			// servers without rethrowing, so the steps below still run afterwards.
			startMigrationFromMySQLToPgSQL(dbEncryptionKey);
			// Reads organization ids from MySQL and builds the additional-field views for each
			// organization other than id 1.
			populateAdditionalFieldBasedViewsForOrgs();
			// Custom reports are rebuilt only when this edition feature check passes; otherwise
			// the CRView tables skipped during the copy are not migrated at all.
			if (FeatureEditionMapper.featureEnabled((byte) 24)) {
				createCustomReports();
			}

			// Personal reports are not migrated
			removePersonalViews();

			// Delete ACTableColumns details
			removeACTableDetails();

			// Setting migration status as true
			setMigrationStatus("true");

			// Saving system audit for migration
			addSystemAudit();

			// Delete schedules that are related to custom reports
			deleteCustomReportSchedules();
			// Reached only when every step above returned normally.
			ConsoleOut.println("Data migrated from MySQL to PgSQL server successfully.");
		} catch (Exception e) {
			// A message-bearing exception is shown as it is. Both branches return, but the finally
			// block still runs before the method exits.
			if (e.getMessage() != null) {
				ConsoleOut.println("ERROR OCCURRED: " + e.getMessage());
				return;
			}
			ConsoleOut.println("Error occurred while migrating database from MySQL to PgSQL.");
			return;
		} finally {
			// Encrypting all MySQL columns
			encryptMySQLColumns(scharColumns, dbEncryptionKey);
			encryptMySQLColumns(sblobColumns, dbEncryptionKey);
			LOGGER.log(Level.INFO, "Going to stop MySQL Server");
			stopDBServer(2354, mysqluser, mysqlpwd);
			LOGGER.log(Level.INFO, "MySQL Server stopped successfully");
			LOGGER.log(Level.INFO, "Going to stop PgSQL Server");
			stopPgSQLDBServer();
			LOGGER.log(Level.INFO, "PgSQL Server stopped successfully");
		}
	}

	/**
	 * This method is used to check MySQL or not.
	 * @param src - File
	 * @return Boolean
	 * @throws Exception
	 */
	private static boolean checkMySQL(File src) throws Exception {
		// Loads the file as a java.util.Properties file; a missing file throws out to
		// updateDBConfigFile.
		Properties prop = new Properties();
		prop.load(new FileInputStream(src));

		String url = prop.getProperty("url");
		String pwd = prop.getProperty("password");

		if (url != null && pwd != null && url.indexOf("jdbc:mysql:") != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This method is used for checking secondary server
	 * @return boolean
	 * @throws Exception
	 */
	static boolean isSecondaryServer() throws Exception {

		// The node counts as a primary unless the check below finds the exact text "slave".
		boolean isSlave = false;
		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "serverstate.conf";
		File f = new File(fileName);

		BufferedReader br = null;

		String record = null;
		// Default used when serverstate.conf does not exist.
		String serverState = "master";
		try {

			if (f.exists()) {

				FileReader fis = new FileReader(f);
				br = new BufferedReader(fis);
				record = br.readLine();

				// Only the last line is kept, so a file with "master" and then "slave" counts as
				// standby. The match is exact, so "Slave" or a line with trailing spaces does not
				// count.
				while (record != null) {
					serverState = record;
					record = br.readLine();
				}
			}
			if (serverState.equals("slave")) {
				isSlave = true;
			}
			return isSlave;
		} catch (Exception e) {
			e.printStackTrace();
			return isSlave;
		} finally {
			if (br != null) {
				br.close();
			}
		}
	}

	/**
	 * This method is used to get PMP key
	 * @return String - Encryption key
	 * @throws Exception
	 */
	static String getdbEncryptionKey() throws Exception {

		// The three JDBC resources are closed in the finally block, also on the early returns
		// inside the try.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String encryptionKey = null;

		String query = "select NOTESDESCRIPTION,NOTESOWNER from Ptrx_NotesInfo";

		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "database_params.conf";
		Properties properties = new Properties();
		try {
			/* Checking mysql database */
			properties.load(new FileInputStream(new File(fileName)));
			// The MySQL URL is fixed to localhost port 2354 with SSL required; only the username
			// and password come from database_params.conf.
			mysqlDBUrl = "jdbc:mysql://localhost:2354/PassTrix?useUnicode=true&characterEncoding=utf8"+"&useSSL=true&requireSSL=true";
			mysqluser = properties.getProperty("username");
			mysqlpwd = properties.getProperty("password");

			// Loads the MySQL JDBC driver class by name so DriverManager can resolve the
			// jdbc:mysql URL.
			Class.forName("org.gjt.mm.mysql.Driver");
			if (mysqlDBUrl != null && mysqlDBUrl.indexOf("mysql") < 0) {
				return "Error: Migration can be done only from MySQL to PostgreSQL.";
			}

			// Must match the port in the fixed URL above and the one passed to stopDBServer.
			int port = 2354;
			// checkServerRunning only tests whether bin/.lock exists, so a leftover lock file also
			// blocks the migration.
			boolean isServerRunning = checkServerRunning();
			if (isServerRunning) {
				return "Error: PMP server is running. Stop the server and try again.";
			} else {
				// startDBServer(int) launches the startDB script and then probes the port.
				// isStarted records the result so a repeated call does not launch MySQL again.
				if (!isStarted) {
					LOGGER.log(Level.INFO, "Going to start MySQL Server");
					startDBServer(port);
					LOGGER.log(Level.INFO, "Successfully started MySQL Server");
				}
			}

			// Initializing PMP ED
			PMPAPI.initializePMPED();

			// Connect MySQL database
			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			// The query reads every Ptrx_NotesInfo row, with no filter.
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			// Every row is checked and applied in turn, so with several rows the last row's key is
			// the one returned and stored.
			while (rs.next()) {
				encryptionKey = rs.getString("NOTESDESCRIPTION");

				// Decrypting PMP encryption key present in Ptrx_NotesInfo table
				String notesOwner = rs.getString("NOTESOWNER");
				// The owner column is decrypted with the same decryptor as the key. If it does not
				// decrypt to the literal checked below, the decryptor's key does not match this
				// database, and the error names the key file from manage_key.conf.
				notesOwner = PMPAPI.getInstance().getPMPED().decryptPassword(notesOwner);

				if (!"PMP".equals(notesOwner)) {
					LOGGER.log(Level.INFO, "Improper Encryption key is present in the " + getConfKeyPath() + " file.");
					return "Error: Improper Encryption key is present in the " + getConfKeyPath() + " file.";
				}

				// The stored key is encrypted in the table; only its decrypted form is passed to
				// AES_DECRYPT and pgp_sym_encrypt later.
				encryptionKey = PMPAPI.getInstance().getPMPED().decryptPassword(encryptionKey);

				// Setting PMPKey as static global variable
				PMPAPI.setPMPKey(encryptionKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "Error: Unable to connect MySQL server.";
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}

		// Still null here when the table had no rows.
		return encryptionKey;
	}

	/**
	 * This method is used to get the PMP key file path from manage_key.conf
	 * @return String - conf path
	 * @throws Exception
	 */
	private static String getConfKeyPath() throws Exception {

		// server.dir takes precedence over server.home when both are set.
		String home = System.getProperty("server.dir");
		if (home == null) {
			home = System.getProperty("server.home");
		}

		DataInputStream dis = null;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		String record = null;
		String path = null;
		String fileName = home + File.separator + "conf" + File.separator + "manage_key.conf";
		try {
			File f = new File(fileName);

			fis = new FileInputStream(f);
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);

			// Only the last line of manage_key.conf is kept as the path; an empty file leaves the
			// path null.
			while ((record = dis.readLine()) != null) {
				path = record;
			}

			return path;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ioe) {
				}
			}
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException ioe) {
				}
			}

			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * This method is used to get the PMP key from the key file
	 * @return String - PMP key
	 * @throws Exception
	 */
	private static String get32BitConfKey() throws Exception {
		// Reads the file whose path is the last line of manage_key.conf, as returned by
		// getConfKeyPath.
		DataInputStream dis = null;
		String record = null;
		String fileName = getConfKeyPath();
		String key = null;
		try {
			File f = new File(fileName);

			Properties props = new Properties();
			props.load(new FileInputStream(f));
			// Returns null when the file has no ENCRYPTIONKEY property.
			key = props.getProperty("ENCRYPTIONKEY");

			return key;
		} catch (IOException e) {
			e.printStackTrace();
			// Read failures come back as an "Error:" string that names the file, in the same style
			// as getdbEncryptionKey.
			return "Error: PMP encryption key file is not available in " + fileName;
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException ioe) {
				}
			}
		}
	}

	/**
	 * This method is used to get the encrypted MySQL columns name
	 * @param isSchar - if true get SCHAR column info else get SBLOB column info
	 * @return Hashtable - MySQL encrypted columns name
	 * @throws Exception
	 */
	static Hashtable getEncryptedColumns(boolean isSchar) throws Exception {
		// Reads the MySQL schema metadata tables to find which columns hold encrypted data.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String columnName = null;
		String tableName = null;
		Hashtable tableDetails = new Hashtable();
		String query = "";

		// Both queries are the same except for the DATA_TYPE filter, which chooses between SCHAR
		// and SBLOB columns.
		if (isSchar) {
			query = "select TableDetails.TABLE_NAME as TABLE_NAME,ColumnDetails.COLUMN_NAME AS COLUMN_NAME from "
					+ "ColumnDetails inner join TableDetails on ColumnDetails.TABLE_ID=TableDetails.TABLE_ID where "
					+ "(ColumnDetails.DATA_TYPE='SCHAR')";
		} else {
			query = "select TableDetails.TABLE_NAME as TABLE_NAME,ColumnDetails.COLUMN_NAME AS COLUMN_NAME from "
					+ "ColumnDetails inner join TableDetails on ColumnDetails.TABLE_ID=TableDetails.TABLE_ID where "
					+ "(ColumnDetails.DATA_TYPE='SBLOB')";
		}

		String home = System.getProperty("server.home");
		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				tableName = rs.getString("TABLE_NAME");
				columnName = rs.getString("COLUMN_NAME");
				// A template table is replaced by its instances. For example, instances 5 and 7
				// give "Ptrx_OrgUserAudit_5.COL" and "Ptrx_OrgUserAudit_7.COL" and no entry for
				// the template itself.
				if (tableName.equalsIgnoreCase("Ptrx_OrgUserAudit")) {
					ArrayList<String> auditTableNames = getTemplateTableInstances("Ptrx_OrgUserAudit", true);
					for (int i = 0; i < auditTableNames.size(); i++) {
						tableDetails.put(auditTableNames.get(i) + "." + columnName.toUpperCase(), auditTableNames.get(i));
					}
				} else if (tableName.equalsIgnoreCase("Ptrx_OrgRecordedSessionInfo")) {
					ArrayList<String> tableNames = getTemplateTableInstances("Ptrx_OrgRecordedSessionInfo", true);
					for (int i = 0; i < tableNames.size(); i++) {
						tableDetails.put(tableNames.get(i) + "." + columnName.toUpperCase(), tableNames.get(i));
					}
				} else {
					// The column part of the key is uppercased but the table part is kept as
					// stored. The lookups in startMigrationFromMySQLToPgSQL must therefore use the
					// same table spelling and uppercase column names.
					tableDetails.put(tableName + "." + columnName.toUpperCase(), tableName);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: Error while fetching encrypted columns.");
			stopMigration();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}

		return tableDetails;
	}

	/**
	 * This method is used to decrypt MySQL columns
	 * @param tableDetails - Hashtable contains encrypted columns info
	 * @param encryptionKey - PMP key
	 * @return void
	 * @throws Exception
	 */
	private static void decryptMySQLColumns(Hashtable tableDetails, String encryptionKey) throws Exception {

		// One MySQL connection and statement serve every UPDATE in this pass.
		Connection conn = null;
		Statement stmt = null;
		String tableName = null;
		String columnName = null;
		String query = null;
		String home = System.getProperty("server.home");
		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();

			// Each key is a qualified "TABLE.COLUMN" name and is used directly as the SET target
			// and as the AES_DECRYPT argument.
			Enumeration en = tableDetails.keys();
			while (en.hasMoreElements()) {
				columnName = (String) en.nextElement();
				tableName = (String) tableDetails.get(columnName);

				// These five tables hold per-user data and are updated through a join with
				// Ptrx_PersonalSettings on USERID. The first UPDATE covers STORAGETYPE values that
				// do not start with OwnKey; the second covers exactly 'OwnKeyStore'. Rows with any
				// other OwnKey value, or with no settings row, are left unchanged.
				if (tableName.equalsIgnoreCase("Ptrx_MailAccount") || tableName.equalsIgnoreCase("Ptrx_Contacts") || tableName.equalsIgnoreCase("Ptrx_CreditCards")
						|| tableName.equalsIgnoreCase("Ptrx_Banking") || tableName.equalsIgnoreCase("Ptrx_UDFAccDetails")) {

					/*
					 * 1. Decrypting Ptrx_MailAccount information of normal users
					 * 2. Decrypting Ptrx_Contacts information of normal users
					 * 3. Decrypting Ptrx_CreditCards information of normal users
					 * 4. Decrypting Ptrx_Banking information of normal users
					 * 5. Decrypting Ptrx_UDFAccDetails information of normal users
					 */
					query = "UPDATE " + tableName + ",Ptrx_PersonalSettings SET " + columnName + "=AES_DECRYPT(" + columnName + ",'" + encryptionKey + "') "
							+ "where " + tableName + ".USERID=Ptrx_PersonalSettings.USERID and Ptrx_PersonalSettings.STORAGETYPE "
									+ "NOT LIKE 'OwnKey%'";
					stmt.execute(query);

					/*
					 * 1. Decrypting Ptrx_MailAccount information of PersonalKey users
					 * 2. Decrypting Ptrx_Contacts information of PersonalKey users
					 * 3. Decrypting Ptrx_CreditCards information of PersonalKey users
					 * 4. Decrypting Ptrx_Banking information of PersonalKey users
					 * 5. Decrypting Ptrx_UDFAccDetails information of PersonalKey users
					 */
					query = "UPDATE " + tableName + ",Ptrx_PersonalSettings SET " + columnName + "=AES_DECRYPT(" + columnName + ",'" + encryptionKey + "') "
							+ "where " + tableName + ".USERID=Ptrx_PersonalSettings.USERID and Ptrx_PersonalSettings.STORAGETYPE "
									+ "= 'OwnKeyStore'";
					stmt.execute(query);
				} else {
					// All other tables are decrypted over the whole column. Under MySQL,
					// AES_DECRYPT gives NULL for a value it cannot decrypt with the key.
					query = "UPDATE " + tableName + " SET " + columnName + "=AES_DECRYPT(" + columnName + ",'" + encryptionKey + "')";
					stmt.execute(query);
				}
				// Recorded only after the UPDATEs for this column succeed, so the failure path
				// encrypts again exactly the columns that were decrypted.
				decryptedColumns.put(columnName, tableName);
			}

			LOGGER.log(Level.INFO, "Decrypted All MySQL Columns...");
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("Error while decrypting mysql columns.");
			encryptMySQLColumns(decryptedColumns, encryptionKey);
			stopMigration();
			throw e;
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * This method is used to encrypt MySQL columns
	 * @param tableDetails - Hashtable contains encrypted columns info
	 * @param encryptionKey - PMP key
	 * @return void
	 * @throws Exception
	 */
	private static void encryptMySQLColumns(Hashtable tableDetails, String encryptionKey) throws Exception {

		// Mirrors decryptMySQLColumns with AES_ENCRYPT and the same split of tables and
		// conditions, so a column goes back through the same rows that were decrypted.
		Connection conn = null;
		Statement stmt = null;
		String tableName = null;
		String columnName = null;
		String query = null;
		String home = System.getProperty("server.home");
		try {

			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();

			Enumeration en = tableDetails.keys();
			while (en.hasMoreElements()) {
				columnName = (String) en.nextElement();
				tableName = (String) tableDetails.get(columnName);

				// Same five per-user tables and the same two STORAGETYPE conditions as in the
				// decrypt pass.
				if (tableName.equalsIgnoreCase("Ptrx_MailAccount") || tableName.equalsIgnoreCase("Ptrx_Contacts") || tableName.equalsIgnoreCase("Ptrx_CreditCards")
						|| tableName.equalsIgnoreCase("Ptrx_Banking") || tableName.equalsIgnoreCase("Ptrx_UDFAccDetails")) {

					/*
					 * 1. Encrypting Ptrx_MailAccount information of normal users
					 * 2. Encrypting Ptrx_Contacts information of normal users
					 * 3. Encrypting Ptrx_CreditCards information of normal users
					 * 4. Encrypting Ptrx_Banking information of normal users
					 * 5. Encrypting Ptrx_UDFAccDetails information of normal users
					 */
					query = "UPDATE " + tableName + ",Ptrx_PersonalSettings SET " + columnName + "=AES_ENCRYPT(" + columnName + ",'" + encryptionKey + "') "
							+ "where " + tableName + ".USERID=Ptrx_PersonalSettings.USERID and Ptrx_PersonalSettings.STORAGETYPE "
							+ "NOT LIKE 'OwnKey%'";
					stmt.execute(query);

					/*
					 * 1. Encrypting Ptrx_MailAccount information of PersonalKey users
					 * 2. Encrypting Ptrx_Contacts information of PersonalKey users
					 * 3. Encrypting Ptrx_CreditCards information of PersonalKey users
					 * 4. Encrypting Ptrx_Banking information of PersonalKey users
					 * 5. Encrypting Ptrx_UDFAccDetails information of PersonalKey users
					 */
					query = "UPDATE " + tableName + ",Ptrx_PersonalSettings SET " + columnName + "=AES_ENCRYPT(" + columnName + ",'" + encryptionKey + "') "
							+ "where " + tableName + ".USERID=Ptrx_PersonalSettings.USERID and Ptrx_PersonalSettings.STORAGETYPE "
							+ "= 'OwnKeyStore'";
					stmt.execute(query);
				} else {
					// Whole-column encryption for all other tables.
					query = "UPDATE " + tableName + " SET " + columnName + "=AES_ENCRYPT(" + columnName + ",'" + encryptionKey + "')";
					stmt.execute(query);
				}
			}
			LOGGER.log(Level.INFO, "Encrypted All MySQL Columns...");
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("Error while encrypting mysql columns.");
			stopMigration();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * This method is used to get migration tables
	 * @return ArrayList - migration tables
	 * @throws Exception
	 */
	static ArrayList getMigrationTables() throws Exception {
		// Returns the MySQL tables to copy, with template tables replaced by their instance
		// tables.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String tableName = null;
		ArrayList tableDetails = new ArrayList();
		// In LIKE, "_" matches any single character and "%" any run of characters; entries without
		// wildcards match a single name. Ptrx_HighAvailability is excluded even though it matches
		// 'Ptrx_%'.
		String query = "select TABLE_NAME from TableDetails where (TABLE_NAME like 'Aaa%' OR " 
				+ "TABLE_NAME like 'Ptrx_%' OR TABLE_NAME LIKE 'ActiveDirectoryInfo' OR " 
				+ "TABLE_NAME LIKE 'SeqGenState' OR TABLE_NAME like 'MSPSeqGenState%' OR "
				+ "TABLE_NAME LIKE 'Task_Input' OR TABLE_NAME LIKE 'Schedule' OR "
				+ "TABLE_NAME LIKE 'Periodic' OR TABLE_NAME LIKE 'Calendar' OR "
				+ "TABLE_NAME LIKE 'Scheduled_Task' OR TABLE_NAME LIKE 'UVHValues' OR TABLE_NAME "
				+ "LIKE 'Default_Task_Input' OR TABLE_NAME LIKE 'TaskEngine_Task' OR "
				+ "TABLE_NAME LIKE 'ScheduledTask_Retry') AND TABLE_NAME != 'Ptrx_HighAvailability'";

		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				tableName = rs.getString("TABLE_NAME");
				// A template name adds all its instance tables, for example Ptrx_OrgUserAudit_5,
				// and not the template table itself.
				if (tableName.equalsIgnoreCase("Ptrx_OrgUserAudit")) {
					ArrayList auditTableNames = getTemplateTableInstances("Ptrx_OrgUserAudit", true);
					tableDetails.addAll(auditTableNames);
				} else if (tableName.equalsIgnoreCase("Ptrx_OrgRecordedSessionInfo")) {
					ArrayList recSessionTableNames = getTemplateTableInstances("Ptrx_OrgRecordedSessionInfo", true);
					tableDetails.addAll(recSessionTableNames);
				} else {
					tableDetails.add(tableName);
				}
			}

			LOGGER.log(Level.INFO, "Fetched all migration tables...");
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("Error while fetching migration tables.");
			stopMigration();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}

		return tableDetails;
	}

	/**
	 * This method is used to start data migration from MySQL to PgSQL
	 * @param dbEncryptionKey - Encryption key
	 * @return void
	 * @throws Exception
	 */
	private static void startMigrationFromMySQLToPgSQL(String dbEncryptionKey) throws Exception {
		// MySQL is read through DriverManager while PostgreSQL is written through the
		// RelationalAPI connection started earlier.
		Connection conn = null;
		Statement stmt = null;
		String query = null;
		String pgsqlQuery = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		String user = null;

		Connection sqlconn = null;
		Statement sqlstmt = null;
		PreparedStatement sqlprestmt = null;

		// Read again here for the placeholder choice and for this method's own encryption on the
		// failure path.
		Hashtable scharColumns = getEncryptedColumns(true);
		Hashtable sblobColumns = getEncryptedColumns(false);

		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();

			// This connection goes to the database configured by the copied PostgreSQL
			// database_params.conf.
			RelationalAPI relAPI = RelationalAPI.getInstance();
			sqlconn = relAPI.getConnection();
			sqlstmt = sqlconn.createStatement();

			// Fetching migration tables
			ArrayList migrationTable = getMigrationTables();

			// Disable and truncate the PgSQL tables data first
			for (int i = 0; i < migrationTable.size(); i++) {
				// First pass: every target table is emptied with its triggers disabled. In
				// PostgreSQL, ALL also covers the internal foreign-key triggers, so tables can be
				// emptied and filled in any order.
				pgsqlQuery = "alter table " + migrationTable.get(i) + " disable trigger all;";
				sqlstmt.execute(pgsqlQuery);

				// SeqGenState is cleared with its own delete query. UVHValues keeps its rows;
				// instead the query from getDummyUVHValueTableCreationQuery runs, and
				// Dummy_UVHValues later receives the MySQL rows and is dropped.
				if (migrationTable.get(i).toString().equalsIgnoreCase("SeqGenState")) {
					pgsqlQuery = PMPMigrationUtil.getDeleteFromSeqGenStateQuery();
					sqlstmt.execute(pgsqlQuery);
				} else if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")) {
					pgsqlQuery = PMPMigrationUtil.getDummyUVHValueTableCreationQuery();
					sqlstmt.execute(pgsqlQuery);
				} else {
					pgsqlQuery = "DELETE FROM " + migrationTable.get(i);
					sqlstmt.execute(pgsqlQuery);
				}

				pgsqlQuery = "alter table " + migrationTable.get(i) + " enable trigger all;";
				sqlstmt.execute(pgsqlQuery);
			}

			for (int i = 0; i < migrationTable.size(); i++) {
				// These four report-view tables are not copied; createCustomReports reads them
				// from MySQL and builds the views again. This comparison is case-sensitive, unlike
				// the equalsIgnoreCase checks elsewhere.
				if ((migrationTable.get(i).equals("Ptrx_CRViewCreated")) || (migrationTable.get(i).equals("Ptrx_CRViewColumnDetails"))
						|| (migrationTable.get(i).equals("Ptrx_CRViewCriteriaDetails")) || (migrationTable.get(i).equals("Ptrx_CRViewDateFilter"))) {

					// Ignore going to migrate it, we will create it later with custom reports
					continue;
				}
				String tableName = migrationTable.get(i).toString();
				LOGGER.log(Level.INFO, "Going to migrate table " + migrationTable.get(i) + "...");
				// Each table gets its own progress line, finished by "[Completed]" after its rows
				// are inserted.
				ConsoleOut.print(migrationTable.get(i) + progress.substring(tableName.length()));
				// Triggers stay off for the whole insert of this table and are switched back on
				// only after its last row.
				pgsqlQuery = "alter table " + tableName + " disable trigger all;";
				sqlstmt.execute(pgsqlQuery);
				// For the five per-user tables, rows are taken only through an inner join with
				// Ptrx_PersonalSettings. NOT LIKE 'OwnKey' has no wildcard, so only users whose
				// STORAGETYPE is exactly 'OwnKey' are left out and 'OwnKeyStore' rows are copied.
				if (tableName.equalsIgnoreCase("Ptrx_MailAccount") || tableName.equalsIgnoreCase("Ptrx_Contacts") || tableName.equalsIgnoreCase("Ptrx_CreditCards")
						|| tableName.equalsIgnoreCase("Ptrx_Banking") || tableName.equalsIgnoreCase("Ptrx_UDFAccDetails")) {
					query = "select " + migrationTable.get(i) + ".* from " + migrationTable.get(i) + " inner join Ptrx_PersonalSettings on " + migrationTable.get(i) + ".USERID=Ptrx_PersonalSettings.USERID where Ptrx_PersonalSettings.STORAGETYPE NOT LIKE 'OwnKey'";
				} else if (tableName.equalsIgnoreCase("Ptrx_PersonalSettings")) {
					// The settings table itself is filtered with the same condition, so it keeps
					// the rows the per-user tables were joined against.
					query = "SELECT * FROM " + migrationTable.get(i) + " WHERE Ptrx_PersonalSettings.STORAGETYPE NOT LIKE 'OwnKey'";
				} else if (tableName.equalsIgnoreCase("SeqGenState")) {
					// SeqGenState is read with its own select query instead of SELECT *.
					query = PMPMigrationUtil.getSelectValueFromSeqGenStateQuery();
				} else {
					query = "SELECT * FROM " + migrationTable.get(i);
				}

				rs = stmt.executeQuery(query);
				rsmd = rs.getMetaData();
				// The column count and metadata of this result set decide both the INSERT column
				// list and the binding loop.
				int columnCount = rsmd.getColumnCount();
				String insertColumnNames = "";
				String insertColumnValues = "";

				// The column and placeholder lists are built once per table. Position j in both
				// lists matches parameter j in the binding loop below, so the two loops must keep
				// the same order.
				for (int j = 1; j <= columnCount; j++) {
					String dataType = rsmd.getColumnTypeName(j);
					if (insertColumnNames.equals("")) {
						insertColumnNames = rsmd.getColumnName(j);

						// Placeholder rules: an SCHAR column of type VARCHAR, DATETIME, VARBINARY
						// or BLOB gets pgp_sym_encrypt(?::text,...). An SBLOB column of those
						// types or LONGBLOB, or an SCHAR column of type LONGBLOB, gets
						// pgp_sym_encrypt_bytea. Everything else gets a plain "?". The key is the
						// table name plus "." plus the metadata column name.
						if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB"))
								&& scharColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues = "pgp_sym_encrypt(?::text,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("LONGBLOB"))
								&& sblobColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues = "pgp_sym_encrypt_bytea(?,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else if ((dataType != null) && dataType.equals("LONGBLOB") && scharColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues = "pgp_sym_encrypt_bytea(?,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else {
							insertColumnValues = "?";
						}
					} else {
						// Later columns follow the same rules, with a leading comma. Example: ID
						// and then an SCHAR VARCHAR column PASSWORD give "ID,PASSWORD" and
						// "?,pgp_sym_encrypt(?::text,...)".
						insertColumnNames += "," + rsmd.getColumnName(j);
						if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB"))
								&& scharColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues += ",pgp_sym_encrypt(?::text,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else if ((dataType != null) && (dataType.equals("VARCHAR") || dataType.equals("DATETIME") || dataType.equals("VARBINARY") || dataType.equals("BLOB") || dataType.equals("LONGBLOB"))
								&& sblobColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues += ",pgp_sym_encrypt_bytea(?,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else if ((dataType != null) && dataType.equals("LONGBLOB") && scharColumns.containsKey(migrationTable.get(i) + "." + rsmd.getColumnName(j))) {
							insertColumnValues += ",pgp_sym_encrypt_bytea(?,'" + dbEncryptionKey + "','s2k-mode=1,cipher-algo=aes256')";
						} else {
							insertColumnValues += ",?";
						}
					}
				}
				// Inserting MySQL data into PgSQL
				while (rs.next()) {
					// UVHValues rows go into Dummy_UVHValues; the update after the loop then
					// merges them into the kept UVHValues rows.
					if (migrationTable.get(i).toString().equalsIgnoreCase("UVHValues")) {
						pgsqlQuery = "INSERT INTO Dummy_UVHValues (" + insertColumnNames + ")" + " VALUES (" + insertColumnValues + ")";
					} else {
						pgsqlQuery = "INSERT INTO " + migrationTable.get(i) + " (" + insertColumnNames + ")" + " VALUES (" + insertColumnValues + ")";
					}

					// The same SQL is prepared again for each row and executed at once, one round
					// trip per row.
					sqlprestmt = sqlconn.prepareStatement(pgsqlQuery);
					for (int j = 1; j <= columnCount; j++) {
						String dataType = rsmd.getColumnTypeName(j);
						int sqlType = rsmd.getColumnType(j);
						// LONGBLOB values are read as raw bytes and streamed, with the array
						// length as the stream length; SQL NULL is bound with the column's JDBC
						// type.
						if ((dataType != null) && dataType.equals("LONGBLOB")) {
							byte[] columnValue = rs.getBytes(j);
							if (columnValue != null) {
								InputStream is = new ByteArrayInputStream(columnValue);
								sqlprestmt.setBinaryStream(j, is, is.available());
							} else {
								sqlprestmt.setNull(j, sqlType);
							}
						} else if ((dataType != null) && dataType.equals("BLOB")) {
							// A BLOB that the driver returns as a stream is passed on as a stream.
							// Any other non-null BLOB is decoded as UTF-8 and bound as text.
							if ((rs.getObject(j) != null) && (rs.getObject(j) instanceof InputStream)) {
								InputStream stream = (InputStream) rs.getObject(j);
								sqlprestmt.setBinaryStream(j, stream, stream.available());
							} else if (rs.getObject(j) != null) {
								byte[] b = rs.getBytes(j);
								String columnValue = new String(b, "UTF-8");

								if (columnValue != null) {
									sqlprestmt.setString(j, columnValue);
								} else {
									sqlprestmt.setNull(j, sqlType);
								}
							} else {
								sqlprestmt.setNull(j, sqlType);
							}
						} else if ((rs.getObject(j) != null) && (rs.getObject(j) instanceof String)) {
							byte[] b = rs.getBytes(j);
							String columnValue = new String(b, "UTF-8");
							if (columnValue != null) {
								sqlprestmt.setObject(j, columnValue);
							} else {
								sqlprestmt.setNull(j, sqlType);
							}
						} else if (rs.getObject(j) != null) {
							// Other non-null values, such as numbers and timestamps, are passed to
							// setObject unchanged.
							sqlprestmt.setObject(j, rs.getObject(j));
						} else {
							sqlprestmt.setNull(j, sqlType);
						}
					}
					sqlprestmt.executeUpdate();
				}

				// Switches the triggers back on after this table's last insert.
				pgsqlQuery = "alter table " + tableName + " enable trigger all;";
				sqlstmt.execute(pgsqlQuery);

				LOGGER.log(Level.INFO, "Table " + migrationTable.get(i) + " has been migrated successfully.");
				ConsoleOut.println("[Completed]");
			}
			// For each existing UVHValues row with a matching PATTERN in Dummy_UVHValues, copies
			// that row's GENVALUES from the MySQL data. Only table names in the same pattern
			// family, plus ConfFile and ConfFileToModule, are updated; other rows keep their
			// PostgreSQL values.
			pgsqlQuery = "update UVHValues set GENVALUES=Dummy_UVHValues.GENVALUES from Dummy_UVHValues where UVHValues.PATTERN=Dummy_UVHValues.PATTERN AND "
					+ "UVHValues.TABLE_NAME != 'Ptrx_HighAvailability' AND (UVHValues.TABLE_NAME like 'Aaa%' OR UVHValues.TABLE_NAME like 'Ptrx_%' OR UVHValues.TABLE_NAME LIKE "
					+ "'ActiveDirectoryInfo' OR UVHValues.TABLE_NAME LIKE 'SeqGenState' OR UVHValues.TABLE_NAME like 'MSPSeqGenState%' OR UVHValues.TABLE_NAME LIKE "
					+ "'Task_Input' OR UVHValues.TABLE_NAME LIKE 'Schedule' OR UVHValues.TABLE_NAME LIKE 'Periodic' OR UVHValues.TABLE_NAME LIKE 'Calendar' OR "
					+ "UVHValues.TABLE_NAME LIKE 'Scheduled_Task' OR UVHValues.TABLE_NAME LIKE 'UVHValues' OR UVHValues.TABLE_NAME LIKE 'ConfFile' OR UVHValues."
					+ "TABLE_NAME LIKE 'ConfFileToModule' OR UVHValues.TABLE_NAME LIKE 'Default_Task_Input' OR UVHValues.TABLE_NAME LIKE 'TaskEngine_Task' OR "
					+ "UVHValues.TABLE_NAME LIKE 'ScheduledTask_Retry')";
			sqlstmt.execute(pgsqlQuery);
			// The temporary table is dropped only after the merge has succeeded.
			pgsqlQuery = "drop table Dummy_UVHValues";
			sqlstmt.execute(pgsqlQuery);

		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: while migrating data from MySQL to PgSQL.");
			// Encrypting all MySQL columns
			encryptMySQLColumns(scharColumns, dbEncryptionKey);
			encryptMySQLColumns(sblobColumns, dbEncryptionKey);
			stopMigration();
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (sqlprestmt != null) {
				sqlprestmt.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
			if (sqlstmt != null) {
				sqlstmt.close();
			}
			if (sqlconn != null) {
				sqlconn.close();
			}
		}
	}

	/**
	 * This method is used to create server functions in PgSQL
	 * @return void
	 * @throws Exception
	 */
	private static void createPgsqlServerFunctions() throws Exception {
		// Uses plain JDBC with the url, username and password from the live database_params.conf,
		// which at this point is the copied PostgreSQL version.
		Connection conn = null;
		PreparedStatement stmt1 = null;
		PreparedStatement stmt2 = null;

		String home = System.getProperty("server.home");
		String fileName = home + File.separator + "conf" + File.separator + "database_params.conf";
		Properties properties = new Properties();
		try {
			properties.load(new FileInputStream(new File(fileName)));

			String dbUrl = properties.getProperty("url");
			String usrName = properties.getProperty("username");
			String usrPass = properties.getProperty("password");

			Class.forName("org.postgresql.Driver");
			conn = DriverManager.getConnection(dbUrl, usrName, usrPass);

			// The SQL text comes from PGSQLServerFunctions; sqlFunctionDecryptSCharCheck runs
			// before sqlFunctionDecryptSChar.
			stmt1 = conn.prepareStatement(PGSQLServerFunctions.sqlFunctionDecryptSCharCheck);
			stmt1.execute();
			stmt2 = conn.prepareStatement(PGSQLServerFunctions.sqlFunctionDecryptSChar);
			stmt2.execute();
		} catch (Exception e) {
			// Prints and rethrows; the errors ignored in the finally block come only from closing
			// the statements and the connection.
			ConsoleOut.println("ERROR OCCURRED: while creating PgSQL server functions");
			throw e;
		} finally {
			if (stmt1 != null) {
				try {
					stmt1.close();
				} catch (Exception e) {
				}
			}
			if (stmt2 != null) {
				try {
					stmt2.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * This method is used to create custom reports
	 * @return void
	 * @throws Exception
	 */
	private static void createCustomReports() throws Exception {

		// Rebuilds saved custom report views from the MySQL report tables, then creates the
		// default query reports for each organization.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		QueryUtil quObj = new QueryUtil();
		long count = 0;

		/* Customreports details fetched from the MySQL tables */
		String query = "SELECT Ptrx_CRViewCreated.CRREPORTNAME,Ptrx_CRViewCreated.CRVIEWNAME,Ptrx_CRViewCreated.DESCRIPTION,"
				+ "Ptrx_CRSubModule.SUBMODULE_NAME,Ptrx_CRViewCreated.CRCRITERIA,Ptrx_CRViewCreated.CRDATETYPE,"
				+ "Ptrx_CRViewDateFilter.STARTDATE,Ptrx_CRViewDateFilter.ENDDATE,Ptrx_CRViewCreated.CRVIEWID,Ptrx_CRViewCreated.CREATEDBY from Ptrx_CRViewCreated inner join Ptrx_CRSubModule "
				+ "on Ptrx_CRSubModule.SUBMODULE_ID=Ptrx_CRViewCreated.SUBMODULE_ID left join Ptrx_CRViewDateFilter "
				+ "on Ptrx_CRViewDateFilter.CRVIEWID=Ptrx_CRViewCreated.CRVIEWID where Ptrx_CRViewCreated.ISCRSAVED=true "
				+ "AND Ptrx_CRViewCreated.REPORTTYPE=1 order by Ptrx_CRViewCreated.CRVIEWID ASC";

		// The static persistence handles are filled from bean lookups before any report is
		// created; wPersistence points to the same object as persistence.
		PersistenceHandler.persistenceNT = (Persistence) BeanUtil.lookup("Persistence-NT");
		PersistenceHandler.persistence = (Persistence) BeanUtil.lookup("Persistence");
		PersistenceHandler.cachedPersistence = (ReadOnlyPersistence) BeanUtil.lookup("CachedPersistence");
		PersistenceHandler.wPersistence = PersistenceHandler.persistence;

		try {
			// The report definitions are read from MySQL, because the copy step skipped the CRView
			// tables.
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			// Switched on before the server functions and the report creation; this class does not
			// reset it.
			PersistenceHandler.isPGSQL = true;// Creating custom reports purpose
			// The functions are created once before the loop, so every report in the loop can use
			// them.
			createPgsqlServerFunctions();
			// One iteration per saved report of type 1, in ascending CRVIEWID order. The left join
			// gives null start and end dates for views without a date filter.
			while (rs.next()) {
				CustomReportDetails crd = new CustomReportDetails();

				crd.reportName = rs.getString(1);
				crd.customViewName = rs.getString(2);
				// Derived names: a view named ABC gets the menu view MenuABC and the spreadsheet
				// view XlsABC.
				crd.customViewMenuName = "Menu" + crd.customViewName;
				crd.customXlsViewName = "Xls" + crd.customViewName;
				crd.description = rs.getString(3);
				crd.subModuleName = rs.getString(4);
				crd.crCriteria = rs.getString(5);
				crd.crDurationType = rs.getString(6);
				crd.crStartDate = rs.getString(7);
				crd.crEndDate = rs.getString(8);
				crd.crMigration = true;
				Long viewId = rs.getLong(9);

				// Read again on every row. After the loop it holds the last value, which decides
				// whether the finally block clears the thread settings.
				count = OrganizationUtil.getOrganizationCount();

				// Hack for multi-org.
				if (count > 1) {
					// With more than one organization, the thread-local context is set to the
					// organization that owns this view id before the report is built.
					long orgId = MSPUtil.getOrgIdForGivenId(viewId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					PMPThreadLocal.setOrganization(String.valueOf(orgId));
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
				}

				// CREATEDBY becomes the report's user name.
				crd.setUserName(rs.getString(10));
				// Both helpers open their own MySQL connection and fill crd before
				// createMickeyView runs with it.
				getCriteriaColumnList(viewId, crd);
				getDisplayColumnList(viewId, crd);
				CustomReportUtils.createMickeyView(crd, true);
			}
			LOGGER.log(Level.INFO, "Custom reports have been migrated successfully.");
			// create default query reports for all the organisations.
			LOGGER.log(Level.INFO, "Going to create default query reports");
			// Second phase: organization ids are read through QueryUtil, and this result set
			// replaces the MySQL one in rs.
			query = "SELECT ORGANIZATIONID FROM Ptrx_OrganizationDetails";
			rs = quObj.executeQuery(query);
			while (rs.next()) {
				Long orgId = Long.valueOf(rs.getString(1));
				if (orgId != null) {
					// The previous organization id is cleared before the next one is set, so each
					// createDefaultQueryReports call runs for one organization only.
					PMPThreadLocal.clearOrgIdFromThread();
					PMPThreadLocal.setOrganization(String.valueOf(orgId));
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setIsMSPUser("false");
					PMPThreadLocal.setIsMSPAdmin("false");
					CustomReportUtils.createDefaultQueryReports(false);
				}
			}
			LOGGER.log(Level.INFO, "Default query reports have been created successfully");
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: Error while creating custom reports.");
			throw e;
		} finally {
			// safeClose handles the QueryUtil result set; the MySQL statement and connection are
			// closed separately below.
			if (quObj != null) {
				quObj.safeClose(rs);
			}
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}

			// Hack for multi-org
			if (count > 1) {
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	/**
	 * This method is used to set criteria column details.
	 * @param viewId - ViewId
	 * @param crd object
	 * @return void
	 */
	private static void getCriteriaColumnList(Long viewId, CustomReportDetails crd) throws Exception {
		// Fills crd.criteriaList and the shared static map viewCriteriaGroupList for one view.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		// The view id is concatenated into the SQL as a number.
		String query = "select Ptrx_CRViewCriteriaDetails.CRITERIATYPE,Ptrx_CRViewCriteriaDetails.SEARCHVALUE,"
				+ "Ptrx_CRViewCriteriaDetails.LOGICALOPERATOR,Ptrx_CRViewCriteriaDetails.CRITGROUP_ID,"
				+ "Ptrx_CRViewCriteriaDetails.COLUMN_ID,Ptrx_CRViewCriteriaDetails.DISPLAY_ORDER from Ptrx_CRViewCreated "
				+ "inner join Ptrx_CRViewCriteriaDetails "
				+ "on Ptrx_CRViewCriteriaDetails.CRVIEWID=Ptrx_CRViewCreated.CRVIEWID where Ptrx_CRViewCreated.CRVIEWID=" + viewId;

		String home = System.getProperty("server.home");

		try {

			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			// Index suffix for the map keys: two criteria rows give SELECTCOLUMN_0 and
			// SELECTCOLUMN_1, and so on for each key family.
			int i = 0;
			StringBuilder groupId = new StringBuilder();
			while (rs.next()) {
				crd.criteriaList.put("SELECTCOLUMN_" + i, rs.getString(1));
				crd.criteriaList.put("SELECTCOLUMNCOND_" + i, rs.getString(2));
				crd.criteriaList.put("MATCHTYPE_" + i, rs.getString(3));
				// getLong gives 0 for SQL NULL, so a missing group id is stored as 0.
				crd.criteriaList.put("GROUPID_" + i, rs.getLong(4));
				crd.criteriaList.put("FILTERCOLUMN_" + i, rs.getLong(5));
				crd.criteriaList.put("CRITDISPLAYID_" + i, rs.getLong(6));
				// The string form is checked for null separately so the group list also shows "0"
				// for a missing group.
				String gId = rs.getString(4);
				if (gId == null) {
					gId = "0";
				}
				// Builds a comma list in row order. For example, group ids 3, NULL and 3 give
				// "3,0,3".
				if (i != 0) {
					groupId.append(",").append(gId);
				} else {
					groupId.append(gId);
				}
				i++;
			}
			// The list is stored under both the "Menu"-prefixed view name and the plain view name.
			// With no criteria rows the stored value is an empty string.
			if (groupId != null) {
				CustomReportDetails.viewCriteriaGroupList.put("Menu" + crd.customViewName, groupId.toString());
				CustomReportDetails.viewCriteriaGroupList.put(crd.customViewName, groupId.toString());
			} else {
				CustomReportDetails.viewCriteriaGroupList.put(crd.customViewMenuName, "0");
				CustomReportDetails.viewCriteriaGroupList.put(crd.customViewName, "0");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: Error while creating custom reports.");
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * This method is used to set display column list.
	 * @param viewId - ViewId
	 * @param crd object
	 * @return void
	 */
	private static void getDisplayColumnList(Long viewId, CustomReportDetails crd) throws Exception {
		// Appends the view's display column ids to crd.displayColumnList in result order.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;

		// The view id is concatenated into the SQL as a number.
		String query = "select Ptrx_CRViewColumnDetails.COLUMN_ID from Ptrx_CRViewColumnDetails where Ptrx_CRViewColumnDetails."
				+ "CRVIEWID=" + viewId;

		String home = System.getProperty("server.home");

		try {

			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				crd.displayColumnList.add(Long.valueOf(rs.getLong(1)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			ConsoleOut.println("ERROR OCCURRED: Error while creating custom reports.");
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * This method is used to start MySQL server.
	 * @param port - MySQL port
	 * @return void
	 */
	public static void startDBServer(int port) throws Exception {
		// The port is the first script argument. On non-Windows systems a socket argument would
		// follow, but it is added only when non-null.
		List commandList = new ArrayList();
		commandList.add(String.valueOf(port));
		String socket = null;
		// port, socket dir, osname
		if (osname.toLowerCase().indexOf("windows") == -1) {
			if (socket != null) {
				commandList.add(socket);
			}
		}
		int size = commandList.size();
		// The startDB script is launched without waiting for it, so the port probe below decides
		// whether MySQL came up.
		String[] startBatchFileArgs = (String[]) commandList.toArray(new String[size]);
		startDBServer(startBatchFileArgs);
		// May block for the whole retry budget of isServerStarted.
		isStarted = isServerStarted(port, "localhost");

	}

	/**
	 * This method is used to stop MySQL DB server
	 * @param stopBatchFileArgs - String[] command arguments
	 * @return Process
	 */
	public static Process stopMySQLDBServer(String[] stopBatchFileArgs) throws IOException {
		// Falls back to ".." when server.home is not set.
		String binHome = System.getProperty("server.home", "..") + File.separator + "bin" + File.separator;
		List commandList = new ArrayList();
		// Windows 95/98 run the script through command /c with a quoted path, other Windows
		// versions through cmd /c. Linux and SunOS use sh. On any other OS the command holds only
		// the arguments.
		if (osname.toLowerCase().indexOf("windows") >= 0) {
			if ((osname.indexOf("95") >= 0) || (osname.indexOf("98") >= 0)) {
				commandList.add("command");
				commandList.add("/c");
				commandList.add("\"" + new File(new StringBuilder().append(binHome).append("stopMySQL.bat").toString()).getCanonicalPath() + "\"");
			} else {
				commandList.add("cmd");
				commandList.add("/c");
				commandList.add(new File(new StringBuilder().append(binHome).append("stopMySQL.bat").toString()).getCanonicalPath());

			}
		} else if ((osname.toLowerCase(Locale.ENGLISH).indexOf("linux") >= 0) || (osname.toLowerCase(Locale.ENGLISH).indexOf("sunos") >= 0)) {
			commandList.add("sh");
			commandList.add(new File(new StringBuilder().append(binHome).append("stopMySQL.sh").toString()).getCanonicalPath());
		}
		// Arguments follow the script in the order built by stopDBServer.
		for (int i = 0; i < stopBatchFileArgs.length; i++) {
			commandList.add(stopBatchFileArgs[i]);
		}
		int size = commandList.size();
		String[] commandToExecute = (String[]) commandList.toArray(new String[size]);
		// Arguments carry the DB password, so only the script part is logged
		LOGGER.log(Level.FINE, "Command to stop DB server {0} ", commandList.subList(0, size - stopBatchFileArgs.length));
		// Blocks until the stop script exits; an interrupt is only printed and the process is
		// still returned.
		Process p = Runtime.getRuntime().exec(commandToExecute);
		try {
			p.waitFor();
		} catch (InterruptedException iex) {
			iex.printStackTrace();
		}
		return p;

	}

	/**
	 * This method is used to stop PgSQL server.
	 * @return Process
	 */
	public static Process stopPgSQLDBServer() throws IOException {
		// Runs stop.bat or stop.sh from bin with no arguments and waits for it to exit.
		String binHome = System.getProperty("server.home", "..") + File.separator + "bin" + File.separator;
		List commandList = new ArrayList();
		if (osname.toLowerCase().indexOf("windows") >= 0) {
			if ((osname.indexOf("95") >= 0) || (osname.indexOf("98") >= 0)) {
				commandList.add("command");
				commandList.add("/c");
				commandList.add("\"" + new File(new StringBuilder().append(binHome).append("stop.bat").toString()).getCanonicalPath() + "\"");
			} else {
				commandList.add("cmd");
				commandList.add("/c");
				commandList.add(new File(new StringBuilder().append(binHome).append("stop.bat").toString()).getCanonicalPath());
			}
		} else if ((osname.toLowerCase(Locale.ENGLISH).indexOf("linux") >= 0) || (osname.toLowerCase(Locale.ENGLISH).indexOf("sunos") >= 0)) {
			commandList.add("sh");
			commandList.add(new File(new StringBuilder().append(binHome).append("stop.sh").toString()).getCanonicalPath());
		}

		int size = commandList.size();
		String[] commandToExecute = (String[]) commandList.toArray(new String[size]);
		// The full command is logged because it carries no arguments.
		LOGGER.log(Level.FINE, "Command to stop DB server {0} ", commandList);
		Process p = Runtime.getRuntime().exec(commandToExecute);
		try {
			p.waitFor();
		} catch (InterruptedException iex) {
			iex.printStackTrace();
		}
		return p;
	}

	/**
	 * This method is used to start the DB server with the startDB script
	 * @param startBatchFileArgs - String[] command arguments
	 * @return Process
	 */
	public static Process startDBServer(String[] startBatchFileArgs) throws Exception {
		// Launches startDB.bat or startDB.sh with the given arguments; the OS branches are the
		// same as in stopMySQLDBServer.
		String serverHome = System.getProperty("server.home", "..") + File.separator;
		String binHome = serverHome + "bin" + File.separator;
		List commandList = new ArrayList();
		if (osname.toLowerCase(Locale.ENGLISH).indexOf("windows") >= 0) {
			if ((osname.indexOf("95") >= 0) || (osname.indexOf("98") >= 0)) {
				commandList.add("command");
				commandList.add("/c");
				commandList.add("\"" + new File(new StringBuilder().append(binHome).append("startDB.bat").toString()).getCanonicalPath() + "\"");
			} else {
				commandList.add("cmd");
				commandList.add("/c");
				commandList.add(new File(new StringBuilder().append(binHome).append("startDB.bat").toString()).getCanonicalPath());
			}
		} else if ((osname.toLowerCase(Locale.ENGLISH).indexOf("linux") >= 0) || (osname.toLowerCase(Locale.ENGLISH).indexOf("sunos") >= 0)) {
			commandList.add("sh");
			commandList.add(new File(new StringBuilder().append(binHome).append("startDB.sh").toString()).getCanonicalPath());
		}
		for (int i = 0; i < startBatchFileArgs.length; i++) {
			commandList.add(startBatchFileArgs[i]);
		}
		int size = commandList.size();
		String[] commandToExecute = (String[]) commandList.toArray(new String[size]);
		// Logs the full command, which here carries only the port.
		LOGGER.log(Level.INFO, "Command to start DB server {0} ", commandList);
		// Returns at once without waiting for the process.
		return Runtime.getRuntime().exec(commandToExecute);
	}

	/**
	 * This method is used to stop MySQL db server.
	 * @param port - MySQL port
	 * @param userName - MySQL user
	 * @param passwd - MySQL pwd
	 * @return void
	 * @throws IOException
	 */
	public static void stopDBServer(int port, String userName, String passwd) throws IOException {

		// Argument order: port, user, the mysql/tmp socket directory (only outside Windows) and
		// the password when non-null. On Linux the list is [2354, user, server.home/mysql/tmp/,
		// password].
		String serverHome = System.getProperty("server.home", "..") + File.separator;
		String tmpDir = serverHome + "mysql" + File.separator + "tmp" + File.separator;
		List commandList = new ArrayList();
		commandList.add(String.valueOf(port));
		commandList.add(userName);
		if (osname.toLowerCase().indexOf("windows") == -1) {
			commandList.add(tmpDir);// Socket
		}
		if (passwd != null) {
			commandList.add(passwd);
		}
		int size = commandList.size();
		String[] stopBatchFileArgs = (String[]) commandList.toArray(new String[size]);
		// The returned process is ignored; stopMySQLDBServer has already waited for it to exit.
		stopMySQLDBServer(stopBatchFileArgs);
	}

	/**
	 * This method is used to check MySQL server status.
	 * @param port - MySQL port
	 * @param host - MySQL host
	 * @return Boolean
	 */
	public static boolean isServerStarted(int port, String host) {
		// Probes the port by opening a TCP socket, with a default of 15 attempts.
		boolean serverStarted = false;
		Socket socket = null;
		int retryCt = 15;

		// DBStartupRetries overrides the attempt count. A non-numeric value makes parseInt throw
		// NumberFormatException.
		String retries = System.getProperty("DBStartupRetries");
		if (retries != null) {
			retryCt = Integer.parseInt(retries);
		}
		// Each failed attempt sleeps 10 seconds, so 15 attempts wait up to about 150 seconds
		// before returning false.
		for (int count = 0; count < retryCt; count++) {
			try {
				socket = new Socket(host, port);
				serverStarted = true;
			} catch (Exception es) {
				try {
					Thread.sleep(10000L);
				} catch (InterruptedException iex) {
				}
			}
			// A socket from a successful connect is closed at once; only its success matters.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException iex) {
					LOGGER.log(Level.INFO, "Exception while closing socket ", iex);
				}
			}
			if (serverStarted) {
				break;
			}
		}
		return serverStarted;
	}

	/**
	 * This method is used to say that PMP server running or not.
	 * @return Boolean
	 * @throws Exception
	 */
	private static boolean checkServerRunning() throws Exception {
		boolean isServerRunning = false;
		try {
			// Only the presence of bin/.lock is checked; the file's content is not read.
			File file = new File(serverhome + File.separator + "bin" + File.separator + ".lock");
			if (file.exists()) {
				isServerRunning = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			isServerRunning = false;
		}
		return isServerRunning;
	}

	/**
	 * This method is used to remove personal views programatically.
	 * @return void
	 * @throws Exception
	 */
	private static void removePersonalViews() throws Exception {
		// Criteria on ViewConfiguration.VIEWNAME with the pattern "*_PERSVIEW_*".
		Column col = new Column("ViewConfiguration", "VIEWNAME");
		Criteria crit = new Criteria(col, "*_PERSVIEW_*", 2);

		DataObject dataObj = PersistenceHandler.getObjects("ViewConfiguration", crit);
		// Deletes the rows in the fetched object, which holds only the rows matched above, and
		// writes the deletion back through PersistenceHandler.
		dataObj.deleteRows("ViewConfiguration", (Criteria) null);
		PersistenceHandler.update(dataObj);
	}

	/**
	 * This method is used to delete ACTableColumns details programmatically.
	 * @return void
	 * @throws Exception
	 */
	private static void removeACTableDetails() throws Exception {
		LOGGER.log(Level.INFO, "...calling removeACTableDetails...");
		// Criteria on ACTableColumns.VIEWNAME with the value 22.
		Column col = new Column("ACTableColumns", "VIEWNAME");
		Criteria crit = new Criteria(col, Long.valueOf(22), 5);
		DataObject acTableColumns = PersistenceHandler.getObjects("ACTableColumns", crit);
		// Skips the update when the query found no rows for the table.
		if (acTableColumns.containsTable("ACTableColumns")) {
			LOGGER.log(Level.INFO, "...Going to update ACTableColumns..");
			acTableColumns.deleteRows("ACTableColumns", (Criteria) null);
			// Writes the deletion through the persistence handle directly instead of
			// PersistenceHandler.update.
			PersistenceHandler.persistence.update(acTableColumns);
			LOGGER.log(Level.INFO, "Successfully updated ACTableColumns..");
		}
	}

	/**
	 * This method is used to stop migration.
	 * @return void
	 * @throws Exception
	 */
	private static void stopMigration() throws Exception {
		// Stops MySQL with the stored credentials and then PostgreSQL. Many failure paths call
		// this method, sometimes more than once in the same failure.
		LOGGER.log(Level.INFO, "Going to stop MySQL Server");
		stopDBServer(2354, mysqluser, mysqlpwd);
		LOGGER.log(Level.INFO, "MySQL Server stopped successfully");

		LOGGER.log(Level.INFO, "Going to stop PgSQL Server");
		stopPgSQLDBServer();
		LOGGER.log(Level.INFO, "PgSQL Server stopped successfully");
	}

	/**
	 * This method is used to set migration status in Ptrx_Configuration table
	 * @param status
	 * @return void
	 */
	private static void setMigrationStatus(String status) throws Exception {
		// Writes MIGRATION_STATUS in Ptrx_Configuration through the PostgreSQL connection. A
		// failure is only printed, so the migration still reports success.
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection conn = null;

		String updateQuery = "update Ptrx_Configuration set CONFVALUE='" + status + "' WHERE CONFKEY='MIGRATION_STATUS'";
		try {
			conn = relAPI.getConnection();
			relAPI.execute(conn, updateQuery);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * This method is used to create audit tables.
	 * @return void
	 */
	private static void createAuditTables() {
		// Reads the Ptrx_OrgUserAudit instance ids from MySQL and creates the same ids for both
		// the user-audit and the recorded-session templates. Errors are only printed.
		try {
			ArrayList auditTableInstances = getTemplateTableInstances("Ptrx_OrgUserAudit", false);
			for (int i = 0; i < auditTableInstances.size(); i++) {
				DataAccess.createTableInstance("Ptrx_OrgUserAudit", (String) auditTableInstances.get(i), null);
				DataAccess.createTableInstance("Ptrx_OrgRecordedSessionInfo", (String) auditTableInstances.get(i), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is used to get template table instances.
	 * @return ArrayList
	 * @throws Exception
	 */
	private static ArrayList<String> getTemplateTableInstances(String templateName, boolean isTableName) throws Exception {
		// Reads Ptrx_TemplateTableList from MySQL for one template name.
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String tableName = null;
		String instanceId = null;
		ArrayList<String> auditTables = new ArrayList<String>();
		// The template name is concatenated into the SQL; callers here pass only the two fixed
		// names.
		String query = "SELECT TEMPLATENAME,INSTANCEID from Ptrx_TemplateTableList WHERE TEMPLATENAME = '" + templateName + "'";
		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				templateName = rs.getString(1);
				instanceId = rs.getString(2);
				// For example, template Ptrx_OrgUserAudit with instance 12 gives
				// Ptrx_OrgUserAudit_12. When isTableName is false, only "12" is returned.
				tableName = templateName.concat("_").concat(instanceId);
				if (isTableName) {
					auditTables.add(tableName);
				} else {
					auditTables.add(instanceId);
				}
			}
			LOGGER.log(Level.INFO, "Fetched all audit tables..." + auditTables);
		} catch (Exception e) {
			e.printStackTrace();
			// The original cause is only printed; callers see just this generic message.
			throw new Exception("Error while fetching Audit tables.");
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
		return auditTables;
	}

	/**
	 * This method is used to create views for additional fields for every org.
	 * @return void
	 * @throws Exception
	 */
	private static void populateAdditionalFieldBasedViewsForOrgs() throws Exception {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		Long orgId = null;
		// The organization list is read from MySQL, not from the freshly copied PostgreSQL tables.
		String query = "SELECT ORGANIZATIONID FROM Ptrx_OrganizationDetails";
		try {
			Class.forName("org.gjt.mm.mysql.Driver");

			conn = DriverManager.getConnection(mysqlDBUrl, mysqluser, mysqlpwd);

			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			while (rs.next()) {
				orgId = Long.valueOf(rs.getString(1));
				// Organization id 1 is skipped; views are created for every other id.
				if ((orgId != null) && (orgId.longValue() != 1)) {
					MSPUtil.createAdditionalFieldBasedViewsForOrg(orgId);
				}
			}

			LOGGER.log(Level.INFO, "Populated Additional Field Based Views For Org...");
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown as a generic exception, so startMigration skips its remaining steps.
			throw new Exception("Error while creating Additional Field based views.");
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	public static void main(String[] args) {

		try {
			// Exit code 0 also covers runs where migrateMySQLToPgSQL returned false; exit code 1
			// means an exception escaped it.
			migrateMySQLToPgSQL();
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	/**
	 * This method is used to add system audit for MySQL to PgSQL migration.
	 * @return void
	 */
	private static void addSystemAudit() {
		// Records the completed migration as a system audit event with a fixed message.
		MSPUtil.systemAudit(MSPConstants.mysql_pgsql_migration, "MySql to PostgreSQL migration done");
	}

	/**
	 * This method is used to delete scheduled reports that using during scheduling custom reports
	 * @return void
	 */
	private static void deleteCustomReportSchedules() {
		try {
			// Criteria on Schedule.SCHEDULE_NAME with the value "CR_".
			Criteria cr = new Criteria(new Column("Schedule", "SCHEDULE_NAME"), "CR_", 10);
			// Failures are only printed, after the migration has already been marked complete and
			// audited.
			PersistenceHandler.delete(cr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
