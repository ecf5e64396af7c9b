/*
 * Reads and edits the database records that tie the mail (SMTP) integration module to an OAuth
 * app, and builds the JSON option lists for the mail server settings form. Nearly every database
 * method first calls getMailModuleId, which finds the Ptrx_IntegModule row named MAIL_SMTP. It
 * then resolves the app id through OAuthAppUtils and reads or changes the matching
 * Ptrx_IntegAppDetails, Ptrx_IntegAppModuleMapping or Ptrx_OAuthTokenDetails rows. Most methods
 * catch every exception, log it and return a fallback such as false, null, "N/A" or an empty
 * collection, so callers see failures only through those values. A non-null ACCOUNTID on the app
 * row marks an app that uses a stored PMP account instead of a tenant, client id and secret.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.MSAzureADApp;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailProviderUtils {

	private static final Logger LOGGER = Logger.getLogger(MailProviderUtils.class.getName());

	/**
	 * Display texts are fetched from I18NUtil once, when the enum class is initialised, so they
	 * keep the language in effect at that moment.
	 */
	public enum MailProviders {
		MSEXCHANGE(I18NUtil.getMsg("jsp.mailserversettings.providers.Microsoft"), "microsoft"),
		OTHERS(I18NUtil.getMsg("jsp.mailserversettings.providers.Others"), "others");

		private final String displayValue;
		private final String paramValue;

		private MailProviders(String displayValue, String paramValue) {
			this.displayValue = displayValue;
			this.paramValue = paramValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		/**
		 * These param values are the same strings that getCredentialInputMethods switches on and
		 * that getMailproviders emits as "value".
		 */
		public String getparamValue() {
			return paramValue;
		}
	}

	/**
	 * Returns true as soon as any mapping row exists for the mail module, whichever app it points
	 * to. Any failure returns false, including a missing MAIL_SMTP module row.
	 */
	public static boolean doesMailUseOAuth() {
		try {
			long mailModuleId = getMailModuleId();

			DataObject mailModuleAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppModuleMapping", new Criteria(new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, QueryConstants.EQUAL));

			if (!mailModuleAppDO.containsTable("Ptrx_IntegAppModuleMapping")) {
				return false;
			}

			return true;
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
			return false;
		}
	}
	
	/**
	 * Unlike the other lookups, this throws when the MAIL_SMTP row is absent, and the callers'
	 * catch blocks turn that into their own fallback values.
	 */
	public static long getMailModuleId()throws Exception {
		long mailModuleId;
		
		DataObject mailIntegModuleDO = PersistenceHandler.getObjects("Ptrx_IntegModule", new Criteria(new Column("Ptrx_IntegModule", "MODULENAME"), "MAIL_SMTP", QueryConstants.EQUAL));
		if (mailIntegModuleDO.containsTable("Ptrx_IntegModule")) {

			Row mailIntegRow = mailIntegModuleDO.getFirstRow("Ptrx_IntegModule");
			
			mailModuleId = (long) mailIntegRow.get("MODULEID");
			
			return mailModuleId;
		}
		
		else {
			throw new Exception("Ptrx_IntegModule not populated for Mail Module");
		}
	} 

	/**
	 * Gives the APPNAME of the app mapped to the mail module, or "N/A" when the module, the
	 * mapping or the app row cannot be found.
	 */
	public static String getMailProvider() {
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL));
			
			if (!mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")) {

				// This throw is caught by the catch below, so it only logs the message and leads
				// to the "N/A" result.
				throw new Exception("No OAuth App present for mail module");

			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");

			return (String) mailIntegRow.get("APPNAME");

		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
			return "N/A";
		}
	}

	/**
	 * Builds a map with the keys ACCOUNTID, APPNAME, CLIENTID, CLIENTSECRET (decrypted) and
	 * TENANTID (taken from the OTHER column). Any exception is caught and logged, and null is
	 * returned, as it is when no app row exists.
	 */
	public static HashMap<String, String> getMailAppDetails() throws Exception {
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			HashMap<String, String> appDetails = new HashMap<String, String>();
			
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL));
			if (!mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")) {

				return null;

			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");

			if (mailIntegRow.get("ACCOUNTID") != null) {
				// ACCOUNTID is stored as a Long
				appDetails.put("ACCOUNTID", String.valueOf(mailIntegRow.get("ACCOUNTID")));
			}
			else {
				// An empty string keeps the ACCOUNTID key present for callers. For example, an app
				// row with account 42 yields "42", and a row without one yields "".
				appDetails.put("ACCOUNTID", "");
			}

			appDetails.put("APPNAME", (String) mailIntegRow.get("APPNAME"));
			appDetails.put("CLIENTID", (String) mailIntegRow.get("CLIENTID"));
			appDetails.put("CLIENTSECRET", PMPAPI.getInstance().getPMPED().decryptPassword((String) mailIntegRow.get("CLIENTSECRET")));
			appDetails.put("TENANTID", (String) mailIntegRow.get("OTHER"));

			return appDetails;
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
			return null;
		}
	}

	/**
	 * Looks the app up by the given id rather than through the mail module. A set ACCOUNTID builds
	 * the account-based MSAzureADApp, and otherwise the app is built from the tenant, client id
	 * and decrypted secret. It returns null when the row is missing or a step fails.
	 */
	public static MSAzureADApp getMailAppDetails(Long mailAppId) {
		try {
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL));
			
			if (!mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")) {
				return null;
			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");

			String appName = (String) mailIntegRow.get("APPNAME");

			if (mailIntegRow.get("ACCOUNTID") != null) {
				return new MSAzureADApp((Long) mailIntegRow.get("ACCOUNTID"), appName);
			} else {
				String tenantId = (String) mailIntegRow.get("OTHER");
				String clientId = (String) mailIntegRow.get("CLIENTID");
				String clientSecret = PMPAPI.getInstance().getPMPED().decryptPassword((String) mailIntegRow.get("CLIENTSECRET"));

				return new MSAzureADApp(tenantId, clientId, clientSecret, appName);
			}
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
			return null;
		}
	}
	
	/**
	 * Fixed two-entry list. The "MicrosoftEO" display string is the same app name that
	 * addIntegAppModuleMapping looks up.
	 */
	public static JSONArray getMailproviders() {
		JSONArray providerData = new JSONArray();
		
		JSONObject provider = new JSONObject();
		provider.put("value", "microsoft");
		provider.put("display", "MicrosoftEO");
		
		providerData.put(provider);
		
		provider = new JSONObject();
		provider.put("value", "others");
		provider.put("display", "Others");
		
		providerData.put(provider);
		
		return providerData;
	}
	
	/**
	 * Deletes only the mapping rows for the mail module. App details and tokens are left to
	 * removeMailAppDetails and removeMailOAuthTokens.
	 */
	public static void removeMailAppModuleMapping() {
		try {
			long mailModuleId = getMailModuleId();
			
			Criteria mailCriteria = new Criteria(new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, QueryConstants.EQUAL);
			PersistenceHandler.delete(mailCriteria);
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
		}
	}
	
	/**
	 * Clears the credentials and disables the app rather than deleting the row, so APPNAME and
	 * APPID survive for later reuse.
	 */
	public static void removeMailAppDetails() {
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			Criteria mailAppCriteria = new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL);

			DataObject integappdetailsDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", mailAppCriteria);
			if (integappdetailsDO.containsTable("Ptrx_IntegAppDetails")) {
				Row integAppDetailsRow = integappdetailsDO.getFirstRow("Ptrx_IntegAppDetails");
				integAppDetailsRow.set("OTHER", null);
				integAppDetailsRow.set("CLIENTID", null);
				integAppDetailsRow.set("CLIENTSECRET", null);
				integAppDetailsRow.set("ACCOUNTID", null);
				integAppDetailsRow.set("ENABLED", false);
				integappdetailsDO.updateRow(integAppDetailsRow);
			}
			// The update runs even when no app row was found, in which case the DataObject holds
			// nothing to change.
			PersistenceHandler.update(integappdetailsDO);
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
		}
	}
	
	/**
	 * Removes every stored token row for the mail app, so a later OAuth use needs new tokens.
	 */
	public static void removeMailOAuthTokens() {
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			Criteria mailAppTokenCriteria = new Criteria(new Column("Ptrx_OAuthTokenDetails", "APPID"), mailAppId, QueryConstants.EQUAL);
			PersistenceHandler.delete(mailAppTokenCriteria);
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage());
		}
	}
	
	/**
	 * Emits one option per enum constant in declaration order. Only an exact match on the param
	 * value is marked selected, so null or an unknown value selects none. For example, "microsoft"
	 * marks only MSEXCHANGE.
	 */
	public static JSONArray getMailProvidersasJSONArray(String selectedProvider) {
		JSONArray providerArray = new JSONArray();
		
		try {
			EnumSet.allOf(MailProviders.class).forEach(provider -> providerArray.put(getOptionDataAsJSON(provider.getDisplayValue(), provider.getparamValue(), selectedProvider != null && selectedProvider.equals(provider.getparamValue()))));
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}
		
		return providerArray;
	}
	
	/**
	 * Always emits three options, in the order userpass, pmpaccount, appdetails. "form-row" shows
	 * an option and "hide" hides it. For example, "microsoft" with isPMPAccount false shows
	 * appdetails selected and pmpaccount unselected, and hides userpass. An unknown provider hides
	 * all three and selects none. A null provider makes the switch throw before any option is
	 * added, so the array comes back empty.
	 */
	public static JSONArray getCredentialInputMethods(String mailProvider, boolean isPMPAccount) {
		JSONArray credInputArray = new JSONArray();
		
		String userPassVisibilityClass = "hide";
		String pmpAccVisibilityClass = "hide";
		String appDetailsVisibilityClass = "hide";
		
		boolean userPassCheked = false;
		boolean pmpAccCheked = false;
		boolean appDetailsCheked = false;
		
		try {
			switch (mailProvider) {
			
				case "others":
					userPassVisibilityClass = "form-row";
					pmpAccVisibilityClass = "form-row";
					
					userPassCheked = !isPMPAccount;
					pmpAccCheked = isPMPAccount;
					
					break;
	
				case "microsoft":
					appDetailsVisibilityClass = "form-row";
					pmpAccVisibilityClass = "form-row";
					
					appDetailsCheked = !isPMPAccount;
					pmpAccCheked = isPMPAccount;
					
					break;
	
				default:
	
					break;
			}

			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.UserPass"), "userpass", userPassCheked, userPassVisibilityClass));
			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.PMPAccount"), "pmpaccount", pmpAccCheked, pmpAccVisibilityClass));
			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.SpecifyAppDetials", "Microsoft Entra ID"), "appdetails", appDetailsCheked, appDetailsVisibilityClass));
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}

		return credInputArray;
	}

	/**
	 * This overload carries no visibility and is the one used for the provider list.
	 */
	public static JSONObject getOptionDataAsJSON(String displayValue, String paramValue, boolean checked) {

		JSONObject optionData = new JSONObject();
		optionData.put("display", displayValue);
		optionData.put("value", paramValue);
		optionData.put("selected", checked);

		return optionData;
	}
	
	public static JSONObject getOptionDataAsJSON(String displayValue, String paramValue, boolean checked, String visibility) {

		JSONObject optionData = new JSONObject();
		optionData.put("display", displayValue);
		optionData.put("value", paramValue);
		optionData.put("selected", checked);
		optionData.put("visibility", visibility);

		return optionData;
	}
	/**
	 * True only when the mail app row exists and its ACCOUNTID is set. Failures are logged at
	 * FINEST rather than SEVERE, so a missing module stays quiet here.
	 */
	public static boolean doesOAuthUsePMPAccount() {
		try {
			long mailModuleId = getMailModuleId(); 
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL));
			
			if (!mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")) {

				return false;

			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
			if(mailIntegRow.get("ACCOUNTID")==null) {
				return false;
			}
			else {
				return true;
			}
		} catch (Exception exception) {

			LOGGER.log(Level.FINEST, exception.getMessage(), exception);
			return false;
		}
	}

	/**
	 * Selects only ACCOUNTID for the mail app. Each row overwrites both keys, so with several rows
	 * the last one wins, and with no rows the table stays empty. Hashtable rejects null values, so
	 * a null account or resource id throws inside the loop. The catch then returns the table as
	 * filled so far.
	 */
	public static Hashtable getMailSettingCredential() {
		
	Hashtable mailSetingCred= new Hashtable();
		try	{
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_IntegAppDetails"));
			Column column = new Column("Ptrx_IntegAppDetails", "ACCOUNTID");
			queryImpl.addSelectColumn(column);
			long mailModuleId = getMailModuleId(); 
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			Criteria criteria = null;
			criteria = new Criteria(new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, QueryConstants.EQUAL);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator iter = obj.getRows("Ptrx_IntegAppDetails");
			while(iter.hasNext()) {
				Row row = (Row) iter.next();
				Long accId = (Long) row.get("ACCOUNTID");
				Long resId = PMPNotificationUtils.getResourceId(accId);
				mailSetingCred.put("RESOURCEID", resId);
				mailSetingCred.put("ACCOUNTID", accId);
			}
			return mailSetingCred;
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(),exception);
		}
		return mailSetingCred;
	}
	/**
	 * Points the mail module at the MicrosoftEO app, overwriting the first existing mapping row or
	 * adding a new one when none exists. The list order, module id then app id, is the order in
	 * which setAll receives the values.
	 */
	public static void addIntegAppModuleMapping() {
		try {
			long mailModuleId = getMailModuleId();
			
			DataObject mailModuleAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppModuleMapping", new Criteria(new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, QueryConstants.EQUAL));
			Row mailModuleAppRow = null;
			List<Long> mailModuleAppMapping = new ArrayList<>();
			
			mailModuleAppMapping.add(mailModuleId);
			mailModuleAppMapping.add(OAuthAppUtils.getAppIdFromName("MicrosoftEO"));
			if (mailModuleAppDO.containsTable("Ptrx_IntegAppModuleMapping")) {

				mailModuleAppRow = mailModuleAppDO.getFirstRow("Ptrx_IntegAppModuleMapping");
				mailModuleAppRow.setAll(mailModuleAppMapping);
				mailModuleAppDO.updateRow(mailModuleAppRow);

			} else {
				mailModuleAppRow = new Row("Ptrx_IntegAppModuleMapping");
				mailModuleAppRow.setAll(mailModuleAppMapping);
				mailModuleAppDO.addRow(mailModuleAppRow);

			}

			PersistenceHandler.persistence.update(mailModuleAppDO);
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage(),exception);
		}
	}

	/**
	 * Reads PROVIDER from the first Ptrx_MailSettings row, and returns null when that read fails.
	 */
	public static String getMailSettingProvider() {
		try {
			return (String) OAuthAppUtils.getFirstRowColumnValue("Ptrx_MailSettings", "PROVIDER");
		} catch (Exception exception) {

			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return null;
	}

}
