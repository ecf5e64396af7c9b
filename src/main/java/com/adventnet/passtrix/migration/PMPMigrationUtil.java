/*
 * Gathers, behind static methods, the settings and helpers a database migration needs. The MySQL
 * driver is a fixed name, and the MySQL URL, user and password are static fields of
 * MigrateMySQLToPgSQL, so getdbEncryptionKey must run before those getters give anything useful.
 * The PostgreSQL settings are read anew from PMPAPI.getDBConnectionParams(false) on every getter
 * call. The started flag is the same static field that MigrateMySQLToPgSQL uses, so a change on
 * either side is seen on the other. The SeqGenState and UVHValues queries select the sequence and
 * unique-value rows of the migrated tables so that they can be carried over, cleared or merged.
 */
package com.adventnet.passtrix.migration;

import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.PMPChangeDBServer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * Shared state and helpers of the database migrations. The source database is the bundled MySQL
 * (settings filled by getdbEncryptionKey), the PostgreSQL settings are those of database_params.conf.
 */
public class PMPMigrationUtil {

	/** Progress text of the running migration, polled by the migration GUI. */
	public static String migrationStatus = "";

	/**
	 * Static and replaceable through setLoggerClass, so the last logger set receives the warnings
	 * of every caller, getPgsqlParams included.
	 */
	private static Logger logger = Logger.getLogger(PMPMigrationUtil.class.getName());

	public static void setLoggerClass(Logger log) {
		logger = log;
	}

	/** Sets the mysql.to.pgsql property, which makes the database settings point to the bundled MySQL. */
	public static void setMigrateMysqlToPgsql(boolean migrate) {
		// Stored as the text "true" or "false" in the JVM-wide system properties, so it holds for
		// every thread until it is set again.
		System.setProperty("mysql.to.pgsql", String.valueOf(migrate));
	}

	public static boolean getIsStarted() {
		// The flag is kept in MigrateMySQLToPgSQL; this getter and setIsStarted only read and
		// write that field.
		return MigrateMySQLToPgSQL.isStarted;
	}

	public static void setIsStarted(boolean started) {
		MigrateMySQLToPgSQL.isStarted = started;
	}

	public static String getOsName() {
		// Gives an empty string, not null, when the property is unset, so callers can call string
		// methods on the result directly.
		return System.getProperty("os.name", "");
	}

	public static String getMysqlDriver() {
		// The same class name on every call, whatever the configuration says.
		return "org.gjt.mm.mysql.Driver";
	}

	public static String getMysqlDBUrl() {
		// This and the next two getters return what MigrateMySQLToPgSQL last stored, so call
		// getdbEncryptionKey before them.
		return MigrateMySQLToPgSQL.mysqlDBUrl;
	}

	public static String getMysqlUser() {
		return MigrateMySQLToPgSQL.mysqluser;
	}

	public static String getMysqlPwd() {
		return MigrateMySQLToPgSQL.mysqlpwd;
	}

	/** {driver, url, username, password} of database_params.conf; nulls when it can't be read. */
	private static String[] getPgsqlParams() {
		try {
			// Each PostgreSQL getter below calls this once, so reading all four settings means
			// four separate reads of the configuration.
			return PMPAPI.getDBConnectionParams(false);
		} catch (Exception e) {
			logger.warning("Unable to read the database settings: " + e);
			// Any failure is logged as a warning and becomes an array of four nulls, so the
			// getters return null rather than throw.
			return new String[4];
		}
	}

	public static String getPgsqlDriver() {
		return getPgsqlParams()[0];
	}

	public static String getPgsqlUrl() {
		return getPgsqlParams()[1];
	}

	public static String getPgsqlUser() {
		return getPgsqlParams()[2];
	}

	public static String getPgsqlPwd() {
		return getPgsqlParams()[3];
	}

	public static boolean isSecondaryServer() throws Exception {
		return MigrateMySQLToPgSQL.isSecondaryServer();
	}

	public static String getdbEncryptionKey() throws Exception {
		return MigrateMySQLToPgSQL.getdbEncryptionKey();
	}

	public static void copyFileTo(File src, File target) throws IOException {
		MigrateMySQLToPgSQL.copyFileTo(src, target);
	}

	public static String getDomainName(String uname, boolean isUser) throws Exception {
		return PMPChangeDBServer.getDomainName(uname, isUser);
	}

	public static Hashtable getEncryptedColumns(boolean isSchar) throws Exception {
		return MigrateMySQLToPgSQL.getEncryptedColumns(isSchar);
	}

	public static ArrayList getMigrationTables() throws Exception {
		return MigrateMySQLToPgSQL.getMigrationTables();
	}

	public static void stopDBServer(int port, String userName, String passwd) throws IOException {
		MigrateMySQLToPgSQL.stopDBServer(port, userName, passwd);
	}

	/** Writes the configuration of the target database: the bundled MySQL, or else MS SQL Server. */
	public static void updateDBConfigFile(String stype, String sname, String instanceName, String sport, String db, String uname, String pwd, String serverType, boolean isWindows, boolean isCustomEnc, String symKey, String certName, boolean isMySQL, String connectionProperties) throws Exception {
		// The boolean becomes a number for PMPChangeDBServer: isMySQL true passes 1, false passes
		// 3.
		PMPChangeDBServer.updateDBConfigFile(stype, sname, instanceName, sport, db, uname, pwd, serverType, isWindows, isCustomEnc, symKey, certName, isMySQL ? 1 : 3, connectionProperties);
	}

	// Sequences of the migrated tables; the SELECT and the DELETE must use the same patterns.
	public static String getDeleteFromSeqGenStateQuery() {
		// Every pattern is compared with upper(SEQNAME), so the match ignores the case of the
		// stored names. In LIKE an underscore matches any single character, so 'PTRX_%' also
		// catches names with another character in that place. The NOT LIKE clause keeps the
		// PTRX_HIGHAVAILABILITY sequences, which 'PTRX_%' would otherwise select.
		return "DELETE FROM SeqGenState where (upper(SEQNAME) like 'AAA%' OR upper(SEQNAME) like " 
				+ "'PTRX_%' OR upper(SEQNAME) LIKE 'ACTIVEDIRECTORYINFO%' OR upper(SEQNAME) LIKE 'UVHVALUES%' "
				+ "OR upper(SEQNAME) LIKE 'CONFFILE%' OR upper(SEQNAME) LIKE 'TASK_INPUT%' OR upper(SEQNAME) "
				+ "LIKE 'TASKID%' OR upper(SEQNAME) LIKE 'SCHEDULE%' OR upper(SEQNAME) LIKE 'PERIODIC%' OR "
				+ "upper(SEQNAME) LIKE 'CALENDAR%') AND upper(SEQNAME) NOT LIKE 'PTRX_HIGHAVAILABILITY%'";
	}

	public static String getSelectValueFromSeqGenStateQuery() {
		// Same conditions as the DELETE query, so the rows it returns are exactly the ones the
		// DELETE removes; they must be read before that DELETE runs.
		return "SELECT * FROM SeqGenState where (upper(SEQNAME) like 'AAA%' " 
				+ "OR upper(SEQNAME) like 'PTRX_%' OR upper(SEQNAME) LIKE " 
				+ "'ACTIVEDIRECTORYINFO%' OR upper(SEQNAME) LIKE 'UVHVALUES%' " 
				+ "OR upper(SEQNAME) LIKE 'CONFFILE%' OR upper(SEQNAME) LIKE " 
				+ "'TASK_INPUT%' OR upper(SEQNAME) " 
				+ "LIKE 'TASKID%' OR upper(SEQNAME) LIKE 'SCHEDULE%' " 
				+ "OR upper(SEQNAME) LIKE 'PERIODIC%' OR " 
				+ "upper(SEQNAME) LIKE 'CALENDAR%') AND upper(SEQNAME) " 
				+ "NOT LIKE 'PTRX_HIGHAVAILABILITY%'";
	}

	/** Scratch table that receives the source UVHValues rows before they are merged by PATTERN. */
	public static String getDummyUVHValueTableCreationQuery() {
		// No key or index is declared, so duplicate PATTERN rows are accepted; in the merge by
		// PATTERN, a target row then joins every matching scratch row.
		return "create table Dummy_UVHValues (UVHID BIGINT NOT NULL,FILEID BIGINT NOT NULL,PATTERN "
				+ "VARCHAR(100) NOT NULL,GENVALUES BIGINT NOT NULL,TABLE_NAME VARCHAR(100),COLUMN_NAME VARCHAR(150))";
	}

	/** MS SQL form (UPDATE ... FROM ... JOIN) of the GENVALUES merge from Dummy_UVHValues for the migrated tables. */
	public static String getUpdateUVHValuesFromDummyUVHTableQuery_MSSQL() {
		// Table names here are compared as stored, without upper(), unlike the SeqGenState
		// queries. Several LIKE terms have no wildcard and so act as equality. The != clause
		// excludes Ptrx_HighAvailability, which 'Ptrx_%' would match. Only UVHValues rows whose
		// PATTERN has a row in Dummy_UVHValues are changed.
		return "UPDATE UVHValues SET GENVALUES=Dummy_UVHValues.GENVALUES FROM UVHValues INNER JOIN Dummy_UVHValues ON UVHValues.PATTERN=Dummy_UVHValues.PATTERN WHERE "
				+ "UVHValues.TABLE_NAME != 'Ptrx_HighAvailability' AND (UVHValues.TABLE_NAME like 'Aaa%' OR UVHValues.TABLE_NAME like 'Ptrx_%' OR UVHValues.TABLE_NAME LIKE "
				+ "'ActiveDirectoryInfo' OR UVHValues.TABLE_NAME LIKE 'SeqGenState' OR UVHValues.TABLE_NAME like 'MSPSeqGenState%' OR UVHValues.TABLE_NAME LIKE "
				+ "'Task_Input' OR UVHValues.TABLE_NAME LIKE 'Schedule' OR UVHValues.TABLE_NAME LIKE 'Periodic' OR UVHValues.TABLE_NAME LIKE 'Calendar' OR "
				+ "UVHValues.TABLE_NAME LIKE 'Scheduled_Task' OR UVHValues.TABLE_NAME LIKE 'UVHValues' OR UVHValues.TABLE_NAME LIKE 'ConfFile' OR UVHValues."
				+ "TABLE_NAME LIKE 'ConfFileToModule' OR UVHValues.TABLE_NAME LIKE 'Default_Task_Input' OR UVHValues.TABLE_NAME LIKE 'TaskEngine_Task' OR "
				+ "UVHValues.TABLE_NAME LIKE 'ScheduledTask_Retry')";
	}
}
