/*
 * Mutable holder for the JDBC settings of one database type or resource: driver class and jar,
 * connection URL, change-password and discovery queries, connection and system properties, and SSL
 * and error state. SQLConnectionHandler fills one from the configured attributes and resource
 * details, and reports failures through errorMessage instead of throwing. toJSON flattens the
 * settings into a JSONObject keyed by the DBConfigurationConstants display names.
 */
package com.adventnet.passtrix.dbconf;

import java.util.Arrays;
import java.util.Properties;
import java.util.stream.Collectors;

import org.json.simple.JSONObject;

public class DBAttributes {

	 private String driverClassName = null;
	 private String driverJarName = null;
	 private String changePwdQuery = null;
	 private String accDiscoveryQuery = null;
	 /**
	  * Identifier of the configured connection URL; it is exported next to the URL text itself
	  * under JDBC_CONNECTION_URL_ID.
	  */
	 private Long connectionURLId = null;
	 /**
	  * Property identifiers kept as an array; toJSON exports them as one comma-joined string
	  * rather than as an array.
	  */
	 private String  connectionPropertyIds[] = null;
	 private String systemPropertyIds[] = null;
	 private String osName = null;
	 private Long confId = null;
	 private String connectionURL = null;
	 /**
	  * Stored and returned by reference, so a caller that adds entries to the returned object
	  * changes this instance's properties.
	  */
	 Properties connectionProperties = null;
	 Properties systemProperties = null;
	 /**
	  * Rebuilt from scratch on every toJSON call, so a value given to setAttributesJson is
	  * replaced the next time toJSON runs.
	  */
	 JSONObject attributesJson = null;
	 boolean isResourceLevelEditAllowed = false;
	 /**
	  * Set by SQLConnectionHandler when attributes cannot be built; a non-null value means the
	  * other fields may be unset. It is not included in toJSON.
	  */
	 String errorMessage = null;
	 boolean isSSL = false;

	 
	 public DBAttributes() {
		
	}
	 
	public String getDriverClassName() {
		return driverClassName;
	}
	public void setDriverClassName(String driverClassName) {
		this.driverClassName = driverClassName;
	}
	
	public String getOsName() {
		return osName;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public String getDriverJarName() {
		return driverJarName;
	}
	public void setDriverJarName(String driverJarName) {
		this.driverJarName = driverJarName;
	}
	public String getChangePwdQuery() {
		return changePwdQuery;
	}
	public void setChangePwdQuery(String changePwdQuery) {
		this.changePwdQuery = changePwdQuery;
	}
	public String getAccDiscoveryQuery() {
		return accDiscoveryQuery;
	}
	public void setAccDiscoveryQuery(String accDiscoveryQuery) {
		this.accDiscoveryQuery = accDiscoveryQuery;
	}
	public Long getConnectionURLId() {
		return connectionURLId;
	}
	public void setConnectionURLId(Long connectionURLId) {
		this.connectionURLId = connectionURLId;
	}
	/**
	 * Returns the stored array itself, so changes to its elements are visible through this object.
	 */
	public String[] getConnectionPropertyIds() {
		return connectionPropertyIds;
	}
	public void setConnectionPropertyIds(String[] connectionPropertyIds) {
		this.connectionPropertyIds = connectionPropertyIds;
	}
	public String[] getSystemPropertyIds() {
		return systemPropertyIds;
	}
	public void setSystemPropertyIds(String[] systemPropertyIds) {
		this.systemPropertyIds = systemPropertyIds;
	}
	public Long getConfId() {
		return confId;
	}
	public void setConfId(Long confId) {
		this.confId = confId;
	}
	public String getConnectionURL() {
		return connectionURL;
	}
	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}
	public Properties getConnectionProperties() {
		return connectionProperties;
	}
	public void setConnectionProperties(Properties connectionProperties) {
		this.connectionProperties = connectionProperties;
	}
	public Properties getSystemProperties() {
		return systemProperties;
	}
	public void setSystemProperties(Properties systemProperties) {
		this.systemProperties = systemProperties;
	}
	
	/**
	 * Null fields are put as null values, and Properties objects are put as they are rather than
	 * converted. osName, confId and errorMessage are never exported. Example:
	 * connectionPropertyIds {"a","b"} becomes "a,b" under CONNECTION_PROPERTIES_STR.
	 */
	public JSONObject toJSON() 
	{
		attributesJson = new JSONObject();
		attributesJson.put(DBConfigurationConstants.DRIVER_JAR, getDriverJarName());
		attributesJson.put(DBConfigurationConstants.DRIVER_CLASS_NAME, getDriverClassName());
		attributesJson.put(DBConfigurationConstants.CHANGE_ACC_PWD_QUERY, getChangePwdQuery());
		attributesJson.put(DBConfigurationConstants.ACC_DISCOVERY_QUERY, getAccDiscoveryQuery());
		attributesJson.put(DBConfigurationConstants.JDBC_CONNECTION_URL_ID, getConnectionURLId());
		attributesJson.put(DBConfigurationConstants.JDBC_CONNECTION_URL, getConnectionURL());
		attributesJson.put(DBConfigurationConstants.CONNECTION_PROPERTIES, getConnectionProperties());
		attributesJson.put(DBConfigurationConstants.SYSTEM_PROPERTIES, getSystemProperties());
		attributesJson.put(DBConfigurationConstants.CONNECTION_PROPERTIES_STR, getPropertyString(getConnectionPropertyIds()));
		attributesJson.put(DBConfigurationConstants.SYSTEM_PROPERTIES_STR, getPropertyString(getSystemPropertyIds()));
		attributesJson.put(DBConfigurationConstants.IS_RESOURCE_LEVEL_EDIT_ALLOWED, getIsResourceLevelEditAllowed());
		attributesJson.put(DBConfigurationConstants.IS_SSL, getIsSSL());
		return attributesJson;
	}
	
	public void setAttributesJson(JSONObject attributesJson) {
		this.attributesJson = attributesJson;
	}
	
	/**
	 * Joins with commas and no spaces; a null array gives "", and an empty array also gives ""
	 * through the empty join.
	 */
	private String getPropertyString(String[] propertyArr) 
	{
		String propStr = "";
		if(propertyArr != null)
		{
			propStr = Arrays.stream(propertyArr).collect(Collectors.joining(","));
		}
		return propStr;
	}
	public boolean getIsResourceLevelEditAllowed() {
		return isResourceLevelEditAllowed;
	}

	public void setIsResourceLevelEditAllowed(boolean isResourceLevelEditAllowed) {
		this.isResourceLevelEditAllowed = isResourceLevelEditAllowed;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean getIsSSL() {
		return isSSL;
	}

	public void setIsSSL(boolean isSSL) {
		this.isSSL = isSSL;
	}
}
