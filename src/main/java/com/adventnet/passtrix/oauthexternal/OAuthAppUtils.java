/*
 * Static helpers that read and write OAuth integration records through PersistenceHandler: app
 * rows in Ptrx_IntegAppDetails, module-to-app mappings and per-app tokens in
 * Ptrx_OAuthTokenDetails. Token values and client secrets are encrypted through the PMPAPI
 * encryptor before storage, and getTokenDetails decrypts token values when reading them back. Most
 * lookups use only the first matching row, and the getFirstRowColumnValue overloads are the shared
 * read path for app ids and enabled status. Redirect URLs are built from the access URL plus a
 * product segment and an app segment.
 */
package com.adventnet.passtrix.oauthexternal;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OAuthAppUtils {

	private static final Logger LOGGER = Logger.getLogger(OAuthAppUtils.class.getName());
	
	/**
	 * Resolves the APPID mapped to a module and throws when no mapping row exists; if several rows
	 * match, only the first is used.
	 */
	public static long getIntegAppIdForModuleId(long moduleId) throws Exception {
		DataObject mailIntegDO = PersistenceHandler.getObjects("Ptrx_IntegAppModuleMapping", new Criteria(new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), moduleId, QueryConstants.EQUAL));
		if(mailIntegDO.containsTable("Ptrx_IntegAppModuleMapping")) {
			Row mailIntegRow = mailIntegDO.getFirstRow("Ptrx_IntegAppModuleMapping");
			return (long)mailIntegRow.get("APPID");
		}
		throw new Exception("No Matching AppId for ModuleId");
	}
	
	/**
	 * Filters the table on criteriaColumn with the given comparison type and returns resultColumn
	 * from the first row. No match throws rather than returning null. Callers cast the result, so
	 * the stored type of resultColumn must fit their cast.
	 */
	public static Object getFirstRowColumnValue(String table, String criteriaColumn, Object criteriaValues, int criteriaType, String resultColumn) throws Exception {
		DataObject dataObject = PersistenceHandler.getObjects(table, new Criteria(new Column(table, criteriaColumn), criteriaValues, criteriaType));
		if(dataObject.containsTable(table)) {
			Row rowObject = dataObject.getFirstRow(table);
			return rowObject.get(resultColumn);
		}
		throw new Exception("No Matching " + resultColumn + " entry for given " + criteriaColumn);
	}
	
	/**
	 * With no criteria the whole table is read, so the value comes from whichever row is first.
	 */
	public static Object getFirstRowColumnValue(String table, String resultColumn) throws Exception {
		DataObject dataObject = PersistenceHandler.getObjects(table, null);
		if(dataObject.containsTable(table)) {
			Row rowObject = dataObject.getFirstRow(table);
			return rowObject.get(resultColumn);
		}
		throw new Exception("No rows returned");
	}

	/**
	 * Upserts one token keyed on TOKENNAME plus APPID, updating an existing row in place or adding
	 * a new one. Any failure, such as a null start time passed to Timestamp.valueOf, is logged and
	 * gives false instead of an exception.
	 */
	public static boolean storeTokenDetails(TokenDetails tokenDetails) {
		boolean success = false;
		try {
			Criteria tokenCriteria = new Criteria(new Column("Ptrx_OAuthTokenDetails", "TOKENNAME"), tokenDetails.getTokenName(), QueryConstants.EQUAL);
			tokenCriteria = tokenCriteria.and(new Criteria(new Column("Ptrx_OAuthTokenDetails", "APPID"), tokenDetails.getAppId(), QueryConstants.EQUAL));

			DataObject tokenDO = PersistenceHandler.getObjects("Ptrx_OAuthTokenDetails", tokenCriteria);
			if(tokenDO.containsTable("Ptrx_OAuthTokenDetails")) 
			{
				Row tokenRow = tokenDO.getFirstRow("Ptrx_OAuthTokenDetails");
				tokenRow.set("APPID", tokenDetails.getAppId());
				tokenRow.set("TOKENNAME", tokenDetails.getTokenName());
				// getTokenDetails decrypts this column, so it must hold only values written
				// through this encryption.
				tokenRow.set("TOKENVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(tokenDetails.getTokenValue()));
				// LocalDateTime becomes an SQL Timestamp here, and getTokenDetails turns it back
				// with toLocalDateTime.
				tokenRow.set("STARTTIME", Timestamp.valueOf(tokenDetails.getStartTime()));
				tokenRow.set("TOKENLIFE", tokenDetails.getTokenLife());

				// The row is marked changed in the DataObject first, then the whole DataObject is
				// written.
				tokenDO.updateRow(tokenRow);
				PersistenceHandler.update(tokenDO);
				success = true;
			}
			else {
				tokenDO = PersistenceHandler.getNewDO();
				Row tokenRow = new Row("Ptrx_OAuthTokenDetails");		
				tokenRow.set("APPID", tokenDetails.getAppId());
				tokenRow.set("TOKENNAME", tokenDetails.getTokenName());
				tokenRow.set("TOKENVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(tokenDetails.getTokenValue()));
				tokenRow.set("STARTTIME", Timestamp.valueOf(tokenDetails.getStartTime()));
				tokenRow.set("TOKENLIFE", tokenDetails.getTokenLife());

				tokenDO.addRow(tokenRow);
				PersistenceHandler.addDOInPersistence(tokenDO);
				success = true;
			}	
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE,exception.getMessage());
		}
		return success;
	}

	/**
	 * Reads a token by APPID and TOKENNAME and decrypts its value. It returns null both when no
	 * row matches (thrown, then caught) and when reading or decryption fails, so callers must
	 * check for null.
	 */
	public static TokenDetails getTokenDetails(Long appId, String tokenName){
		Criteria appTokenCriteria = new Criteria(new Column("Ptrx_OAuthTokenDetails","APPID"), appId, QueryConstants.EQUAL);
		appTokenCriteria = appTokenCriteria.and(new Criteria(new Column("Ptrx_OAuthTokenDetails","TOKENNAME"), tokenName, QueryConstants.EQUAL));
		try {
			DataObject dataObject = PersistenceHandler.getObjects("Ptrx_OAuthTokenDetails", appTokenCriteria);
			if(dataObject.containsTable("Ptrx_OAuthTokenDetails")) 
			{
				Row tokenRow = dataObject.getFirstRow("Ptrx_OAuthTokenDetails");
				TokenDetails tokenDetails = new TokenDetails();

				tokenDetails.setAppId(tokenRow.getLong("APPID"));
				tokenDetails.setTokenId(tokenRow.getLong("TOKENID"));
				tokenDetails.setTokenName(tokenRow.getString("TOKENNAME"));
				tokenDetails.setTokenValue(PMPAPI.getInstance().getPMPED().decryptPassword(tokenRow.getString("TOKENVALUE")));
				tokenDetails.setStartTime(((Timestamp)tokenRow.get("STARTTIME")).toLocalDateTime());
				tokenDetails.setTokenLife(tokenRow.getLong("TOKENLIFE"));
				return tokenDetails;
			}
			else {
				throw new Exception("No entry for given criteria");
			}	
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE,exception.getMessage());
			return null;
		}
	}

	/**
	 * Throws when no app has this name.
	 */
	public static Long getAppIdFromName(String appName) throws Exception {
		return (Long) getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", appName, QueryConstants.EQUAL, "APPID");
	}

	/**
	 * Updates the row whose APPNAME matches the literal held by OAuthConstants.MICROSOFTEO,
	 * whatever the caller intends. The secret is encrypted before storage, and an exception is
	 * thrown when that row is absent.
	 */
	public static void storeAppDetails(String clientId, String clientSecret, String other) throws Exception {
		DataObject appDetailsDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPNAME"), "MicrosoftEO", 0,false));
		if(appDetailsDO.containsTable("Ptrx_IntegAppDetails")) {
			Row appDetailsRow = appDetailsDO.getFirstRow("Ptrx_IntegAppDetails");
			appDetailsRow.set("OTHER", other);
			appDetailsRow.set("CLIENTID", clientId);
			appDetailsRow.set("CLIENTSECRET", PMPAPI.getInstance().getPMPED().encryptPassword(clientSecret));
			appDetailsDO.updateRow(appDetailsRow);
			PersistenceHandler.persistence.update(appDetailsDO);
			return;
		}
		throw new Exception("OAuth App not present");
	}


	/**
	 * Adds one row per map to tableName in a single DataObject. Each map's keys must be column
	 * names for setAll, and an empty list still calls addDOInPersistence with no rows.
	 */
	public static void populateDefaultValues(String tableName, List<Map> valueMapList) throws Exception {
		LOGGER.log(Level.INFO,"Start populateDefaultValues");
		DataObject dataObject = PersistenceHandler.getNewDO();
		for(Map valueMap: valueMapList) {
			Row tableRow = new Row(tableName);
			tableRow.setAll(valueMap);
			dataObject.addRow(tableRow);
		}
		PersistenceHandler.addDOInPersistence(dataObject);
		LOGGER.log(Level.SEVERE,"End populateDefaultValues");
	}

	/**
	 * Sets ENABLED with a bulk update on every row matching APPID without loading it. Failures are
	 * only logged, so the caller cannot tell whether the change was applied.
	 */
	public static void updateOAuthAppDetailsStatus(Long appId, boolean enable) {
		try {
			UpdateQuery update = new UpdateQueryImpl("Ptrx_IntegAppDetails");
			update.setCriteria(new Criteria(new Column("Ptrx_IntegAppDetails","APPID"), appId, QueryConstants.EQUAL));
			update.setUpdateColumn("ENABLED", enable);
			PersistenceHandler.persistence.update(update);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to update status of OAuth App ");
		}
	}  

	/**
	 * Any failure, including an unknown app id, returns false, so a missing app reads as disabled.
	 */
	public static boolean getOAuthAppDetailsStatus(Long appId) {
		try {
			return (boolean) getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPID", appId, QueryConstants.EQUAL, "ENABLED");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to get status of OAuth App " + e.getMessage());
		}
		return false;
	}

	/**
	 * Same as the id version but matched on APPNAME.
	 */
	public static boolean getOAuthAppDetailsStatus(String appName) {
		try {
			return (boolean) getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", appName, QueryConstants.EQUAL, "ENABLED");
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to get status of OAuth App " + e.getMessage());
		}
		return false;
	}

	/**
	 * Only the PMP and PAM360 constants map to a segment. Null or any other value throws.
	 */
	private static String getProductRedirectPath(String product) throws Exception {
		if(product == null) {
			throw new Exception("Invalid product, product NULL");
		}
		switch(product) {
		case OAuthConstants.PMP : 
			return "pmpredirect";
		case OAuthConstants.PAM360 :
			return "pam360redirect";
		default:
			throw new Exception("Invalid product " + product);
		}		
	}

	/**
	 * Only the MICROSOFTEO and BOX constants map to a final path segment. Null or any other value
	 * throws.
	 */
	private static String getAppNameToRedirectPath(String appName) throws Exception {
		if(appName == null) {
			throw new Exception("Invalid appName, appName NULL");
		}
		switch(appName) {
		case OAuthConstants.MICROSOFTEO : 
			return "AzureOAuth";
		case OAuthConstants.BOX :
			return "BOX";
		default:
			throw new Exception("Invalid appName " + appName);
		}		
	}

	/**
	 * Example: with MSP enabled, an access URL ending ".../a/b" is cut to ".../a", and product PMP
	 * with app BOX then gives ".../a/pmpredirect/BOX".
	 */
	public static String getRedirectURLForOAuth(String appName, String product) throws Exception {
		String serverUrl = PersistenceHandler.getAccessURL();
		// If the URL contains no '/', lastIndexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		if(MSPUtil.isMSPEnabled) {
			serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/'));
		}
		String redirectPath = "";
		// Both lookups run before anything is appended, so an invalid product or app name throws
		// and no URL is returned.
		redirectPath += ("/"+getProductRedirectPath(product)+"/"+getAppNameToRedirectPath(appName));
		serverUrl += redirectPath;
		return serverUrl;
	}

	/**
	 * Overwrites OTHER on every row with this app name. Failures are only logged.
	 */
	public static void storeOtherDetails(String appName, String other) {
		try {
			UpdateQuery update = new UpdateQueryImpl("Ptrx_IntegAppDetails");
			update.setCriteria(new Criteria(new Column("Ptrx_IntegAppDetails","APPNAME"), appName, QueryConstants.EQUAL));
			update.setUpdateColumn("OTHER", other);
			PersistenceHandler.persistence.update(update);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to update other details of OAuth App ");
		}
	}

	/**
	 * Returns null when no row matches, when OTHER cannot be parsed as JSON, or on any other
	 * failure.
	 */
	public static JSONObject getOtherDetailsAsJSON(String appName) {
		try {
			DataObject integAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPNAME"), appName, 0));
			if(!integAppDO.containsTable("Ptrx_IntegAppDetails")){
				return null;
			}
			Row integRow = integAppDO.getFirstRow("Ptrx_IntegAppDetails");
			String other = (String) integRow.get("OTHER");
			return new JSONObject(other);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed get other details from OAuth App ");
		}
		return null;
	}
	
	/**
	 * Joins entries as URL-encoded key=value pairs separated by '&' in the map's iteration order;
	 * for example {a:"1 2", b:"x"} gives "a=1+2&b=x". Values must be Strings because of the cast,
	 * and an empty map gives "".
	 */
	public static String buildQueryString(Map<String, Object> params) {
	    StringBuilder stringBuilder = new StringBuilder();
	    for (Map.Entry<String, Object> entry : params.entrySet()) {
	        try {
				// The separator goes only before the second and later pairs, so there is no
				// leading '&'.
				if (stringBuilder.length() > 0) {
				    stringBuilder.append("&");
				}
				stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
				    .append("=")
				    .append(URLEncoder.encode((String) entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
	    }
	    return stringBuilder.toString();
	} 

}
