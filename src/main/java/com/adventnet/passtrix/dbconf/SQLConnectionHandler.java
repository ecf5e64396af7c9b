/*
 * Builds the JDBC connection settings and login credentials used to change, verify or discover
 * database accounts and to open connections, working on a Properties map of resource details that
 * the caller passes in. getUserCredentials writes port, user name, password, default database,
 * instance name and SSL flag into that map, taken from Windows domain settings for SQL Server or
 * else from the resource sync row. getSQLConnectionAttributes then reads those same keys, together
 * with the stored JDBC attributes, to build the URL and driver properties, so the credential call
 * comes first. reformChangePasswordQuery separately fills placeholders in a change-password query.
 */
package com.adventnet.passtrix.dbconf;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.persistence.DataObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SQLConnectionHandler {

	private static Logger logger = Logger.getLogger(SQLConnectionHandler.class.getName());
	
	/**
	 * getUserCredentials compares opType with the literals 0, 1 and 3 rather than these names, so
	 * these values must not change.
	 */
	public static final int CHANGE_PASSWORD  =0;
    public static final int VERIFY_PASSWORD  = 1;
    public static final int DISCOVER_ACCOUNTS = 2;
    public static final int OPEN_CONNECTION = 3;
    
    /**
     * Gets the JDBC attributes configured for the Resource
     * 
     * @param resourceDetails
     * @param syncType
     * @param opType
     * @return DBAttributes
     */
    public static DBAttributes getSQLConnectionAttributes(Properties resourceDetails, String syncType, int opType) {
		logger.log(Level.FINEST, "Entering getSQLConnection");
		DBAttributes jdbcAttributes = new DBAttributes();

		// These casts run before the try block, so a value that is not a Long throws to the caller
		// instead of becoming an error message.
		Long resourceId = (Long) resourceDetails.get("RESOURCEID");
		Long osId = (Long) resourceDetails.get("OSID");

		try {

	    	DBAttributes connectionAttr = DBConfigurationUtil.getJDBCAttributes(resourceId, osId);
	    	// With no stored attributes, the returned object carries only the error message;
	    	// callers must check it before using any other field.
	    	if(connectionAttr == null) {
	    		logger.log(Level.FINEST, "Invalid JDBC Connection Attributes");
				jdbcAttributes.setErrorMessage(I18NUserUtil.getMsg("java.SQLPasswordReset.jdbc_properties_not_configured"));
				return jdbcAttributes;
	    	}
			// Unboxing throws NullPointerException when IS_SSL was never set; the catch below
			// turns that into the error message.
			boolean isSSL = (Boolean) resourceDetails.get(DBConfigurationConstants.IS_SSL);
			String connection_url = DBConfigurationUtil.constructConnectionString(syncType, connectionAttr.getConnectionURL(), resourceDetails.getProperty("DNSNAME", ""),
					(String) resourceDetails.get(DBConfigurationConstants.PORT), 
					(String) resourceDetails.get(DBConfigurationConstants.DEFAULT_DB), 
					(String) resourceDetails.get(DBConfigurationConstants.INSTANCE_NAME),
					(String) resourceDetails.get(DBConfigurationConstants.DOMAIN_NAME),isSSL); 
			
			Properties connectionProperties = connectionAttr.getConnectionProperties();
			// getProperty falls back to an empty string when the key is absent or not a String, so
			// user and password are always put here.
			connectionProperties = loadConnectionProperties(syncType, connectionProperties, resourceDetails.getProperty(DBConfigurationConstants.USER_NAME, ""), resourceDetails.getProperty(DBConfigurationConstants.USER_PASS, ""), isSSL);
			// The jTDS driver and other SQL Server drivers name the instance property differently,
			// so the URL prefix picks "instance" or "instanceName".
			if(syncType.equals(DBConfigurationConstants.MSSQL_SERVER) && null !=resourceDetails.getProperty(DBConfigurationConstants.INSTANCE_NAME))
			{
				boolean isJTDS = connection_url.contains("jdbc:jtds:sqlserver://");
				if(isJTDS){
		    		connectionProperties.put("instance", resourceDetails.getProperty(DBConfigurationConstants.INSTANCE_NAME));
		    	}else{
		    		connectionProperties.put("instanceName", resourceDetails.getProperty(DBConfigurationConstants.INSTANCE_NAME));
		    	}
			}
			
			jdbcAttributes.setIsSSL(isSSL);
			jdbcAttributes.setDriverClassName(connectionAttr.getDriverClassName());
			jdbcAttributes.setDriverJarName(connectionAttr.getDriverJarName());
			jdbcAttributes.setConnectionURL(connection_url);
			jdbcAttributes.setConnectionProperties(connectionProperties);
			jdbcAttributes.setSystemProperties(connectionAttr.getSystemProperties());
			// Only the query needed by this operation is copied; verify and open-connection leave
			// both queries unset.
			if(CHANGE_PASSWORD == opType) {
				jdbcAttributes.setChangePwdQuery(connectionAttr.getChangePwdQuery());
			} else if(DISCOVER_ACCOUNTS == opType) {
				jdbcAttributes.setAccDiscoveryQuery(connectionAttr.getAccDiscoveryQuery());
			}
			

		} catch (Exception exception) {
			// Any failure, including a missing port or SSL flag, is reported through the error
			// message rather than thrown.
			logger.log(Level.SEVERE, exception.getMessage(), exception);
			jdbcAttributes.setErrorMessage(exception.getMessage());
		}
		logger.log(Level.FINEST, "Returning from JDBC Connection action");
		return jdbcAttributes;
		
	}
	
    /**
     *  Gets the user credentials from windows logon, if configured or else from the resource sync configuration
     * @param resourceDetails
     * @param syncType
     * @param opType
     */
    public static void getUserCredentials(Properties resourceDetails, String syncType, int opType){
    	logger.log(Level.FINEST, "Entering getUserCredentials");
    		try {
	    			String protocol = null;
	    			Long resourceId = (Long) resourceDetails.get("RESOURCEID");
	    			Long accountId = (Long) resourceDetails.get("ACCOUNTID");
	                
	            	// Windows domain settings are consulted only for SQL Server when changing
	            	// passwords or discovering accounts, not for verify (1) or open (3).
	            	if (DBConfigurationConstants.MSSQL_SERVER.equals(syncType) && (1 != opType) && (3 != opType)) {
	            		HashMap winProps = PersistenceHandler.getWindowsDomainProperties(resourceId);
	            		protocol = (String)winProps.get("PROTOCOL");
	            		
	            		// A protocol without MSSQL_AUTH means the linked Windows account's
	            		// credentials and domain are used to log in.
	            		if(protocol!=null && protocol.indexOf("MSSQL_AUTH") == -1){
	            			// The account id is stored as a String; a missing or non-numeric value
	            			// throws and is caught by the outer handler, leaving the map partly
	            			// filled.
	            			Long winResId = PMPNotificationUtils.getResourceId(Long.parseLong((String)winProps.get("ACCOUNTID")));
	            			String domainName = PersistenceHandler.getResourceDomain(winResId);
	            			domainName = (domainName == null) ? "" : domainName;
	            			domainName =(domainName == null) ? "" : domainName;
	            			resourceDetails.put(DBConfigurationConstants.DOMAIN_NAME, domainName);
	            			logger.log(Level.FINEST, "Windows Domain Properties ::");
	            			PMPUtils.skipKeysAndLogMap(logger, Level.INFO, winProps, Arrays.asList(new String[]{"USERPASSWORD","WINPASSWORD"}));
	            			
	            			resourceDetails.put(DBConfigurationConstants.PORT, winProps.get("MSSQLPORT"));
	            			resourceDetails.put(DBConfigurationConstants.USER_NAME, winProps.get("USERNAME"));
	            			resourceDetails.put(DBConfigurationConstants.USER_PASS, winProps.get("USERPASSWORD"));
	            			resourceDetails.put(DBConfigurationConstants.DEFAULT_DB,SQLPasswordUtil.getDefaultDatabaseName(Long.valueOf((String) winProps.get("ACCOUNTID"))));
	            			if(winProps.containsKey("MSSQL_INSTANCE_NAME")){
	            				resourceDetails.put(DBConfigurationConstants.INSTANCE_NAME, winProps.get("MSSQL_INSTANCE_NAME"));
	            			}
	            			String connection = (String) winProps.get("MSSQL_CONNECTION");
	            			// SSL is on only when the connection setting is exactly "SSL".
	            			resourceDetails.put(DBConfigurationConstants.IS_SSL,( connection != null && "SSL".equals(connection)));
	            		}
	            	}
	            	// The sync row is read unless the protocol has WIN_AUTH: with "MSSQL_AUTH"
	            	// only this block runs, with "WIN_AUTH" only the Windows block runs, and with
	            	// a protocol containing neither, both run and these values overwrite the
	            	// Windows ones.
	            	if (protocol == null || protocol.indexOf("WIN_AUTH") == -1) {
			    		try {
			    			
			    			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_ResourceSync",new Criteria(Column.getColumn("Ptrx_ResourceSync","RESOURCEID"),resourceId,0));
			    	    	logger.log(Level.FINEST, "Resource Syc Data Object ::: {0}", dataObj);
			            	Long accId = (Long)dataObj.getFirstValue("Ptrx_ResourceSync", "ACCOUNTID");
			            	
			            	// Use the resource's own account for verify and open-connection, and for Oracle password change when enabled
			            	if ((1 == opType) || (3 == opType) || (DBConfigurationConstants.ORACLE_SERVER.equals(syncType) && (0 == opType) && "true".equals(System.getProperty("oraclePwdReset.localAccount", "false")))) {
			            		accId = accountId;
			            	}
			            	
			            	if(dataObj.containsTable("Ptrx_ResourceSync")) {
			            		// A null PORT throws here, and the inner catch stops all later
			            		// keys from being written.
			            		resourceDetails.put(DBConfigurationConstants.PORT, dataObj.getFirstValue("Ptrx_ResourceSync","PORT").toString());
				            	// An id of -1 or null means no account is linked, so any user name
				            	// and password already in the map are kept.
				            	if (accId != null && !accId.equals(-1L)) {
				            		String userName = PMPUtils.getAccountName(accId);
				            		// Oracle's SYS account must connect with the SYSDBA role; "
				            		// sys " trims and uppercases to "SYS" and becomes "SYS as
				            		// SYSDBA".
				            		userName = (DBConfigurationConstants.ORACLE_SERVER.equals(syncType) && (userName != null) && ("SYS".equals(userName.toUpperCase().trim())))?"SYS as SYSDBA":userName;
				            		resourceDetails.put(DBConfigurationConstants.USER_NAME, userName);
				            		resourceDetails.put(DBConfigurationConstants.USER_PASS, PersistenceHandler.getPassword(PersistenceHandler.getPasswordId(accId)));
				            		
				            	}

				            	// The PROMPTS column carries the SSL marker for the sync
				            	// configuration.
				            	String connection = (String)dataObj.getFirstValue("Ptrx_ResourceSync", "PROMPTS");
				            	if (DBConfigurationConstants.ORACLE_SERVER.equals(syncType)){
					            	// For Oracle the database name comes from the DOMAINNAME
					            	// column of the sync row.
					            	resourceDetails.put(DBConfigurationConstants.DEFAULT_DB,dataObj.getFirstValue("Ptrx_ResourceSync", "DOMAINNAME"));
				            	}
				            	else{
				            		resourceDetails.put(DBConfigurationConstants.DEFAULT_DB,SQLPasswordUtil.getDefaultDatabaseName(accId));
				            	}
				            	if(DBConfigurationConstants.MSSQL_SERVER.equals(syncType)){
				            		// The instance name is set only when the resource has one
				            		// configured, so an earlier Windows-supplied value survives
				            		// otherwise.
				            		String instanceName = ResourceUtils.getResourceConfigurationValue(resourceId, "MSSQL_INSTANCE_NAME");
				            		if(instanceName !=null){
				            			resourceDetails.put(DBConfigurationConstants.INSTANCE_NAME, instanceName);
				            		}
				            	}
				            	resourceDetails.put(DBConfigurationConstants.IS_SSL,( connection != null && "SSL".equals(connection)));
			            	}

			    		} catch (Exception exception) {
							logger.log(Level.SEVERE, exception.getMessage(), exception);
						}
	            	} 

    		}catch (Exception exception) {
				logger.log(Level.SEVERE, exception.getMessage(), exception);
			}
		logger.log(Level.FINEST, "Returning from getUserCredentials");
    }
    
	/**
	 * This method checks few properties and loads them to connection properties bean 
	 * @param syncType
	 * @param connectionProperties
	 * @param userName
	 * @param userPass
	 * @param isSSL
	 * @return connectionProperties
	 */
	private static Properties loadConnectionProperties(String syncType, Properties connectionProperties, String userName,
			String userPass, boolean isSSL) {
		
		// Stored attributes may have no properties, so a fresh set is created to hold user and
		// password.
		if(connectionProperties == null) {
			connectionProperties = new Properties();
		}
		
		
		if(userName != null) {
			connectionProperties.put("user", userName);
		}
		if(userPass != null) {
			connectionProperties.put("password", userPass);
		}
		// Only Sybase and Oracle get extra driver properties for SSL; other types get SSL only
		// through the connection string built with isSSL.
		if (isSSL) {
			switch (syncType) {
				case DBConfigurationConstants.SYBASE_SERVER:
					if (isSSL) {
						// The Sybase driver opens its sockets through this factory class to get an
						// SSL connection.
						connectionProperties.put("SYBSOCKET_FACTORY", "com.adventnet.passtrix.remote.sybase.ASESSLSocketFactory");
					}
					break;
				case DBConfigurationConstants.ORACLE_SERVER:
					if (isSSL) {
						// Oracle connections require network encryption and checksumming from the
						// client side, limited to the listed algorithms.
						connectionProperties.setProperty("oracle.net.encryption_client","REQUIRED");
						connectionProperties.setProperty("oracle.net.encryption_types_client", "( AES256, AES192 )");
						connectionProperties.setProperty("oracle.net.crypto_checksum_client", "REQUIRED");
						connectionProperties.setProperty("oracle.net.crypto_checksum_types_client", "( MD5, SHA1 )");
					}
					break;
			}
		}
		
		return connectionProperties;
	}
	
	/**
	 * This method fills the change password query placeholders with the given values, quoted as the
	 * query places them: inside '...' a quote is doubled, inside "..." a double quote is doubled, and
	 * outside quotes a value that is not a plain identifier becomes a "..." identifier.
	 * @param query
	 * @param accountName
	 * @param hostName
	 * @param newPassword
	 * @param oldPassword
	 * @return the query with placeholders replaced
	 */
	public static String reformChangePasswordQuery(String query,String accountName, String hostName, String newPassword, String oldPassword) {
		// Only these four placeholder names, each wrapped in %, are replaced; any other %...% text
		// is left as is.
		Matcher placeholder = Pattern.compile("%(USERNAME|NEWPASSWORD|OLDPASSWORD|HOSTNAME)%").matcher(query);
		StringBuffer reformed = new StringBuffer();
		while (placeholder.find()) {
			String name = placeholder.group(1);
			// Any match not naming one of the other three is HOSTNAME.
			String value = "USERNAME".equals(name) ? accountName : "NEWPASSWORD".equals(name) ? newPassword : "OLDPASSWORD".equals(name) ? oldPassword : hostName;
			value = (value == null) ? "" : value;
			char quote = 0;
			// Scans the original query up to the placeholder to find an open quote; in "ALTER
			// LOGIN %USERNAME% WITH PASSWORD = '%NEWPASSWORD%'" the second placeholder follows one
			// ', so quote becomes '. Because the scan reads the original text, quotes inside
			// values already substituted do not change it.
			for (char c : query.substring(0, placeholder.start()).toCharArray()) {
				quote = (quote == 0 && (c == '\'' || c == '"')) ? c : (c == quote) ? 0 : quote;
			}
			if (quote != 0) {
				// Doubling the enclosing quote keeps the value inside its literal: it's becomes
				// it''s.
				value = value.replace(String.valueOf(quote), quote + String.valueOf(quote));
			} else if (!value.isEmpty() && !value.matches("[\\p{L}_][\\p{L}\\p{N}_$]*")) {
				value = "\"" + value.replace("\"", "\"\"") + "\"";
			}
			// quoteReplacement keeps any $ or \ in the value literal instead of being read as
			// group references.
			placeholder.appendReplacement(reformed, Matcher.quoteReplacement(value));
		}
		// Copies the text after the last placeholder, or the whole query when none matched.
		placeholder.appendTail(reformed);
		return reformed.toString();
	}
}
