/*
 * Shared keys and defaults for database password management. The string constants name entries
 * both in DBAttributes.toJSON output and in the resourceDetails Properties that
 * SQLConnectionHandler reads and writes. Each supported type has a default driver class, account
 * discovery query and change-password query. The change-password queries contain %USERNAME%,
 * %NEWPASSWORD% and %OLDPASSWORD% placeholders, which
 * SQLConnectionHandler.reformChangePasswordQuery fills by text replacement. The default attribute
 * map is loaded once, when this class is initialised.
 */
package com.adventnet.passtrix.dbconf;

import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DBConfigurationConstants {

	//DB Related Constants
  public static final String CONNECTION_PROPERTIES = "Connection Properties";
  public static final String SYSTEM_PROPERTIES = "System Properties";
  public static final String CONNECTION_PROPERTIES_STR = "Connection Properties String";
  public static final String SYSTEM_PROPERTIES_STR = "System Properties String";
  public static final String DRIVER_JAR = "Driver JAR";
  public static final String DRIVER_CLASS_NAME = "Driver Class Name";
  public static final String ACC_DISCOVERY_QUERY = "Accounts Discovery Query";
  public static final String CHANGE_ACC_PWD_QUERY = "Change Account Password Query";
  public static final String JDBC_CONNECTION_URL = "Connection URL";
  public static final String JDBC_CONNECTION_URL_ID = "Connection URL ID";
  public static final String SYNC_TYPE = "Sync Type";
  public static final String PORT = "Port";
  /**
   * The key text "ACCOUNTNAME" differs from the constant name; code reading or writing the user
   * name must use this constant, not the literal "User Name".
   */
  public static final String USER_NAME = "ACCOUNTNAME";
  public static final String DEFAULT_DB = "Default Database";
  public static final String USER_PASS = "User Pass";
  public static final String IS_SSL = "Is SSL";
  public static final String INSTANCE_NAME = "Instance Name";
  public static final String DOMAIN_NAME = "Domain Name";
  public static final String ERROR_MESSAGE = "Error Message";
  public static final String CONNECTION_OBJ	= "Connection Object";

  
  /**
   * These lower-case strings are the syncType values compared against in SQLConnectionHandler, for
   * example MSSQL_SERVER and ORACLE_SERVER.
   */
  public final static String[] SQL_OS_TYPES = { "mssql", "mysql", "sybase", "oracle", "postgresql" };

  public final static String MSSQL_SERVER = "mssql";
  public final static String MYSQL_SERVER = "mysql";
  public final static String PGSQL_SERVER = "postgresql";
  public final static String ORACLE_SERVER = "oracle";
  public final static String SYBASE_SERVER = "sybase";
  
  public final static String DEFAULT_PGSQL_CLASS_NAME="org.postgresql.Driver";
  public final static String DEFAULT_PGSQL_DISCOVERY_QUERY="SELECT USENAME FROM pg_user;";
  /**
   * The placeholders are replaced literally, and the surrounding quotes in each query are part of
   * the template, so the filled value ends up inside them.
   */
  public final static String DEFAULT_PGSQL_CHANGE_PWD_QUERY="ALTER USER %USERNAME% WITH PASSWORD '%NEWPASSWORD%'";
  
  public final static String DEFAULT_MYSQL_CLASS_NAME="com.mysql.jdbc.Driver";
  public final static String DEFAULT_MYSQL_DISCOVERY_QUERY="SELECT DISTINCT USER FROM mysql.user";
  public final static String DEFAULT_MYSQL_CHANGE_PWD_QUERY="ALTER USER '%USERNAME%' IDENTIFIED BY '%NEWPASSWORD%'";
  
  public final static String DEFAULT_MSSQL_CLASS_NAME="net.sourceforge.jtds.jdbc.Driver";
  public final static String DEFAULT_MSSQL_DISCOVERY_QUERY="SELECT name FROM [master].[sys].sql_logins where is_disabled=0";
  public final static String DEFAULT_MSSQL_CHANGE_PWD_QUERY="EXEC sp_password NULL, '%NEWPASSWORD%', '%USERNAME%'";
  
  public final static String DEFAULT_SYBASE_CLASS_NAME="com.sybase.jdbc3.jdbc.SybDriver";
  public final static String DEFAULT_SYBASE_DISCOVERY_QUERY="select name,password from syslogins";
  /**
   * Sybase is the only default query that also needs %OLDPASSWORD%; for the others, the old
   * password is replaced by nothing because the token is absent.
   */
  public final static String DEFAULT_SYBASE_CHANGE_PWD_QUERY="EXEC sp_password '%OLDPASSWORD%', '%NEWPASSWORD%', '%USERNAME%', 1";
  
  public final static String DEFAULT_ORACLE_CLASS_NAME="oracle.jdbc.driver.OracleDriver";
  public final static String DEFAULT_ORACLE_DISCOVERY_QUERY="select USERNAME,ACCOUNT_STATUS from DBA_USERS where AUTHENTICATION_TYPE = 'PASSWORD'";
  public final static String DEFAULT_ORACLE_CHANGE_PWD_QUERY="ALTER USER \"%USERNAME%\" identified by \"%NEWPASSWORD%\"";
  
  /**
   * Accepts a dotted Java class name: "org.postgresql.Driver" matches, while "org..Driver" or
   * "1org.Driver" do not.
   */
  public static final Pattern DRIVER_CLASS_NAME_PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_$]*(\\.[a-zA-Z_][a-zA-Z0-9_$]*)*$");
  public static final Pattern CONNECTION_URL_REGEX = Pattern.compile("^jdbc:[a-zA-Z:]*:(\\/\\/|@)?[a-zA-Z\\(\\)\\/=%_:;]*$");
  
  public static final byte JDBC_CONNECTION_PROPERTY = 0;
  public static final byte JDBC_SYSTEM_PROPERTY = 1;
  public static final byte JDBC_CONNECTIONURL = 2;
  public static final String IS_RESOURCE_LEVEL_EDIT_ALLOWED = "IS_RESOURCE_LEVEL_EDIT_ALLOWED";
  public static final String DRIVERS_FOLDER_NAME = "DBDrivers";
  public static final String PROPERTY_TYPE = "PROPERTY_TYPE";
  
  /**
   * Fixed-size list from Arrays.asList: elements can be replaced, but add or remove throws
   * UnsupportedOperationException.
   */
  public static List<String> defDBResTypes = Arrays.asList(
		  "PostgreSQL", 
		  "MS SQL Server", 
		  "MySQL Server", 
		  "Oracle DB Server", 
		  "Sybase ASE" 
		  );
  
  /**
   * Public and non-final, so any code may reassign it. It is filled once by the static block when
   * this class is first initialised.
   */
  public static Map<String, DBAttributes> defDBTypesJDBCAttr = null;
  
  static {
	  // If this call throws, class initialisation fails, and later uses of this class raise
	  // NoClassDefFoundError.
	  defDBTypesJDBCAttr = DBConfigurationUtil.getDefaultDBTypesAttributes();
  }
  
}
