/*
 * Reads, clears and rewrites the mail module's OAuth integration settings kept in the integration
 * tables, and builds JSON option lists for the mail settings form. Most lookups start from
 * getMailModuleId, which finds the MAIL_SMTP module row; OAuthAppUtils then turns that module id
 * into an app id, and the app's Ptrx_IntegAppDetails row is read. Most methods catch every
 * exception, log it and return a fallback (false, null, "N/A", "smtp", an empty collection)
 * instead of propagating it. The class keeps no state besides its logger.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureEnvironment;
import com.adventnet.passtrix.azuread.MSAzureADApp;
import com.adventnet.passtrix.googleworkspace.GoogleApp;
import com.adventnet.passtrix.oauthexternal.OAuthAppUtils;
import com.adventnet.passtrix.oauthexternal.PMPIntegrationClientApp;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;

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
	 * The paramValue strings are the keys that getCredentialInputMethods switches on ("microsoft",
	 * "others") and that getMailAppNameForProvider tests ("google"). The display text is looked up
	 * once, when the enum constants are initialized, not on each call.
	 */
	public static enum MailProviders{
		MSEXCHANGE(I18NUtil.getMsg("jsp.mailserversettings.providers.Microsoft"),"microsoft"),
		GMAIL(I18NUtil.getMsg("jsp.mailserversettings.providers.Gmail"),"google"),
		OTHERS(I18NUtil.getMsg("jsp.mailserversettings.providers.Others"),"others");

		private final String displayValue;
		private final String paramValue;

		private MailProviders(String displayValue, String paramValue) {
			this.displayValue = displayValue;
			this.paramValue = paramValue;
		}

		public String getDisplayValue() {
			return displayValue;
		}

		public String getparamValue() {
			return paramValue;
		}

	}

	/**
	 * Returns true as soon as any mapping row exists for the mail module; it does not check which
	 * app is mapped or whether tokens exist. A missing MAIL_SMTP module makes getMailModuleId
	 * throw, which lands here as false.
	 */
	public static boolean doesMailUseOAuth()
	{
		try {
			long mailModuleId = getMailModuleId();

			DataObject mailModuleAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppModuleMapping", new Criteria( new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, 0));

			if(!(mailModuleAppDO.containsTable("Ptrx_IntegAppModuleMapping")))
			{
				return false;
			}
			
			return true;
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return false;
		}
		
		
	}

	/**
	 * Precondition: Ptrx_IntegModule must hold a MAIL_SMTP row, otherwise this throws; every
	 * caller in this class calls it inside a try block and falls back. Only the first matching row
	 * is used.
	 */
	public static long getMailModuleId() throws Exception
	{
		DataObject mailIntegModuleDO = PersistenceHandler.getObjects("Ptrx_IntegModule", new Criteria( new Column("Ptrx_IntegModule", "MODULENAME"), "MAIL_SMTP", 0));

		if(mailIntegModuleDO.containsTable("Ptrx_IntegModule"))
		{
			Row mailIntegRow = mailIntegModuleDO.getFirstRow("Ptrx_IntegModule");
			return (Long) mailIntegRow.get("MODULEID");
		}
		else
		{
			throw new Exception("Ptrx_IntegModule not populated for Mail Module");
		}

	}

	/**
	 * Returns the APPNAME of the app mapped to the mail module, or the sentinel "N/A" when the
	 * module, the mapping or the app row cannot be found.
	 */
	public static String getMailProvider()
	{
		try {
		long mailModuleId = getMailModuleId();
		long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0));
			if(mailIntegAppDO.containsTable("Ptrx_IntegAppDetails"))
			{
				Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
				return (String) mailIntegRow.get("APPNAME");
			}
			else
			{
				// This throw is caught just below, so a missing app row also yields "N/A" and a
				// SEVERE log entry.
				throw new Exception("No OAuth App present for mail module");
			}
		}catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return "N/A";
		}
	}

	/**
	 * Flattens the mapped app's row into a string map. Despite the throws clause, no exception
	 * escapes: a missing row or any failure returns null. ACCOUNTID becomes its string form, or ""
	 * when unset, so callers can read it without a null check.
	 */
	public static HashMap<String, String> getMailAppDetails () throws Exception{
		
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			HashMap<String, String> appDetails = new HashMap<String, String>();
			
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0));
			if(!(mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")))
			{
				return null;
			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
			if(mailIntegRow.get("ACCOUNTID") != null) {
				appDetails.put("ACCOUNTID", String.valueOf(mailIntegRow.get("ACCOUNTID")));
			} else {
				appDetails.put("ACCOUNTID", "");
			}
			appDetails.put("APPNAME", (String) mailIntegRow.get("APPNAME"));
			appDetails.put("CLIENTID", (String) mailIntegRow.get("CLIENTID"));
			// The stored secret is decrypted here, so the map holds the decrypted value, not the
			// stored one.
			appDetails.put("CLIENTSECRET", PasstrixCryptoUtil.decrypt((String) mailIntegRow.get("CLIENTSECRET")));
			// The tenant id is kept in the generic OTHER column.
			appDetails.put("TENANTID", (String) mailIntegRow.get("OTHER"));
			
			return appDetails;
		}catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return null;
		}
	}

	/**
	 * Builds one of two MSAzureADApp forms. When ACCOUNTID is set, the account-based constructor
	 * is used and the tenant, client id and secret columns are ignored. Otherwise the app is built
	 * from OTHER as tenant, CLIENTID and the decrypted CLIENTSECRET. Returns null on a missing row
	 * or any error.
	 */
	public static MSAzureADApp getMailAppDetails(Long mailAppId) {
		try {
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0));
			if(!(mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")))
			{
				return null;
			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
			String appName =(String) mailIntegRow.get("APPNAME");
			if(mailIntegRow.get("ACCOUNTID") != null) {
				// The cast assumes ACCOUNTID holds a Long; any other type throws
				// ClassCastException, which is caught and gives null.
				return new MSAzureADApp((Long) mailIntegRow.get("ACCOUNTID"), appName);
			}
			String tenantId = (String) mailIntegRow.get("OTHER");
			String clientId = (String) mailIntegRow.get("CLIENTID");
			String clientSecret = PasstrixCryptoUtil.decrypt((String) mailIntegRow.get("CLIENTSECRET"));
			
			return new MSAzureADApp(tenantId, clientId, clientSecret, appName);
		}catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return null;
		}
		
	}
	
	/**
	 * Dispatches on APPNAME: "Gmail" builds a GoogleApp from the client id and decrypted secret.
	 * Any other name falls through to getMailAppDetails(Long), which reads the same row again and
	 * returns the Azure form.
	 */
	public static PMPIntegrationClientApp getMailClientApp(Long mailAppId) {
		try {
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0));
			if(!(mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")))
			{
				return null;
			}
			
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
			String appName =(String) mailIntegRow.get("APPNAME");
			if("Gmail".equals(appName)) {
				String clientId = (String) mailIntegRow.get("CLIENTID");
				String clientSecret = PasstrixCryptoUtil.decrypt((String) mailIntegRow.get("CLIENTSECRET"));
				return new GoogleApp(clientId, clientSecret, appName);
			}
			return getMailAppDetails(mailAppId);

		}catch(Exception exception)
		{
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return null;
		}
	}

	/**
	 * True only when the app with this name has a non-blank CLIENTSECRET; for example, a value of
	 * "   " gives false. The stored value is tested as it is, without decrypting it. Errors are
	 * logged only at FINEST, so a missing row stays quiet.
	 */
	public static boolean hasStoredClientSecret(String appName) {
		try {
			String stored = (String) OAuthAppUtils.getFirstRowColumnValue("Ptrx_IntegAppDetails", "APPNAME", appName, 0, "CLIENTSECRET");
			return stored != null && !stored.trim().isEmpty();
		} catch (Exception exception) {
			LOGGER.log(Level.FINEST, exception.getMessage(), exception);
			return false;
		}
	}
	
	/**
	 * Every value other than "google", including null and "others", maps to "MicrosoftEO".
	 */
	public static String getMailAppNameForProvider(String provider) {
		return "google".equals(provider) ? "Gmail" : "MicrosoftEO";
	}
	
	/**
	 * A fixed list with only the microsoft and others choices and unlocalized display text. Unlike
	 * getMailProvidersasJSONArray, it has no Gmail entry.
	 */
	public static JSONArray getMailproviders() {
		JSONArray providerData = new JSONArray();
		JSONObject provider = new JSONObject();
		provider.put("value", "microsoft");
		provider.put("display", "MicrosoftEO");
		providerData.put(provider);
		
		// A new object is needed here; putting the first object again after changing it would
		// leave two references to the same entry in the array.
		provider = new JSONObject();
		provider.put("value", "others");
		provider.put("display", "Others");
		providerData.put(provider);
		return providerData;
	}
	
	/**
	 * Deletes, by criteria alone, every mapping row for the mail module. Afterwards
	 * doesMailUseOAuth returns false.
	 */
	public static void removeMailAppModuleMapping() {

		try {
			long mailModuleId = getMailModuleId();

			Criteria mailCriteria = new Criteria( new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, 0);
			PersistenceHandler.delete(mailCriteria);

		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}

	}

	/**
	 * Clears the credentials in place and sets ENABLED to false instead of deleting the row, so
	 * APPID and APPNAME stay behind for later use.
	 */
	public static void removeMailAppDetails() {

		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			Criteria mailAppCriteria = new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0);
			DataObject integappdetailsDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", mailAppCriteria);

			if(integappdetailsDO.containsTable("Ptrx_IntegAppDetails"))
			{
				Row integAppDetailsRow = integappdetailsDO.getFirstRow("Ptrx_IntegAppDetails");
				integAppDetailsRow.set("OTHER", null);
				integAppDetailsRow.set("CLIENTID", null);
				integAppDetailsRow.set("CLIENTSECRET", null);
				integAppDetailsRow.set("ACCOUNTID", null);
				integAppDetailsRow.set("ENABLED", false);
				integappdetailsDO.updateRow(integAppDetailsRow);
			}
			PersistenceHandler.update(integappdetailsDO);	

		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}

	}

	/**
	 * Deletes every token row stored for the app that the mail module currently resolves to.
	 */
	public static void removeMailOAuthTokens() {

		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			Criteria mailAppTokenCriteria =  new Criteria( new Column("Ptrx_OAuthTokenDetails", "APPID"), mailAppId, 0);	
			PersistenceHandler.delete(mailAppTokenCriteria);
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}

	}

	public static boolean isOAuthComplete() {

		//On failure at any stage, return false.
		//If method at any point doubtful, assume auth not done.
		try {
			// The module and app lookups run before the send-method check, so even Graph mode
			// returns false when either of them fails.
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			
			// In "graphapi_app" mode, completion means only that a non-empty CLIENTID is stored.
			// Every other send method, including the "smtp" default, needs at least one token row
			// for the app.
			if("graphapi_app".equals(getMailSendMethod())) {
				HashMap<String, String> appDetails = MailProviderUtils.getMailAppDetails();
				return appDetails != null && appDetails.get("CLIENTID") != null && !appDetails.get("CLIENTID").isEmpty();
			}
			Criteria tokenCriteria =  new Criteria( new Column("Ptrx_OAuthTokenDetails", "APPID"), mailAppId, 0);
			DataObject tokenDO = PersistenceHandler.getObjects("Ptrx_OAuthTokenDetails", tokenCriteria);
			return tokenDO.containsTable("Ptrx_OAuthTokenDetails");
			
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
			return false;
		}

	}


	/**
	 * Adds one option per enum constant, in declaration order, and marks as selected only the
	 * constant whose paramValue equals selectedProvider. For example, "google" selects GMAIL, and
	 * null selects none. If an exception occurs partway through, the options added so far are
	 * returned.
	 */
	public static JSONArray getMailProvidersasJSONArray(String selectedProvider) {
		JSONArray providerArray = new JSONArray();
		try {
			EnumSet.allOf(MailProviderUtils.MailProviders.class).forEach(
					provider -> providerArray.put(getOptionDataAsJSON(provider.getDisplayValue(), provider.getparamValue(), selectedProvider != null && selectedProvider.equals(provider.getparamValue())))
					);
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}

		return providerArray;
	}

	/**
	 * Always yields the userpass, pmpaccount and appdetails options, in that order, each with a
	 * visibility class and a checked flag. Example: "microsoft" with isPMPAccount false makes
	 * appdetails visible and checked, pmpaccount visible and unchecked, and userpass hidden. A
	 * provider matching no case, such as "google", leaves all three hidden and unchecked.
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
			// Switching on a null String throws NullPointerException before anything is added, so
			// a null provider returns an empty array.
			switch(mailProvider) {
				case "others" : {
					userPassVisibilityClass = "form-row";
					pmpAccVisibilityClass = "form-row";
					userPassCheked = !isPMPAccount;
					pmpAccCheked = isPMPAccount;
					break;
				}
				
				case "microsoft" : {
					appDetailsVisibilityClass = "form-row";
					pmpAccVisibilityClass = "form-row";
					appDetailsCheked = !isPMPAccount;
					pmpAccCheked = isPMPAccount;
					break;
				}
				
			}
			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.UserPass"), "userpass", userPassCheked, userPassVisibilityClass));
			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.PMPAccount"), "pmpaccount", pmpAccCheked, pmpAccVisibilityClass));
			credInputArray.put(getOptionDataAsJSON(I18NUserUtil.getMsg("java.mailserver.CredInputType.SpecifyAppDetials", "Microsoft Entra ID"), "appdetails", appDetailsCheked, appDetailsVisibilityClass));
		}catch(Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage());
		}
		
		return credInputArray;
	}
	
	public static JSONObject getOptionDataAsJSON(String displayValue, String paramValue, boolean checked) {
		JSONObject optionData = new JSONObject();
		optionData.put("display", displayValue);
		optionData.put("value", paramValue);
		optionData.put("selected", checked);
		return optionData;
	}
	
	/**
	 * Same as the three-argument form, plus a visibility entry that carries the class string
	 * chosen in getCredentialInputMethods.
	 */
	public static JSONObject getOptionDataAsJSON(String displayValue, String paramValue, boolean checked, String visibility) {
		JSONObject optionData = new JSONObject();
		optionData.put("display", displayValue);
		optionData.put("value", paramValue);
		optionData.put("selected", checked);
		optionData.put("visibility", visibility);
		return optionData;
	}

	/**
	 * Returns a hashtable with PMP ResourceID and ACCOUNTID for the mailsetting credential (if configured). If not returns empty hashtable 
	 * 
	 * @return Hashtable 
	 */
	public static Hashtable getMailSettingCredential(){
		Hashtable mailSetingCred = new Hashtable();
		try {
			// Only ACCOUNTID is selected, and only from the row of the app mapped to the mail
			// module.
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_IntegAppDetails"));
			Column column=new Column("Ptrx_IntegAppDetails","ACCOUNTID");
			queryImpl.addSelectColumn(column);
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			Criteria criteria = null;
			criteria = new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0);
			queryImpl.setCriteria(criteria);
			DataObject obj = PersistenceHandler.persistence.get(queryImpl);
			Iterator iter = obj.getRows("Ptrx_IntegAppDetails");
			// Each row overwrites both keys, so with several rows the last one wins; with no rows
			// the table stays empty.
			while(iter.hasNext()) {
				Row row = (Row) iter.next();
				// Hashtable rejects null values, so an unset ACCOUNTID cannot be stored. The
				// resulting exception ends the loop and is logged, and ACCOUNTID is left out of
				// the result.
				Long accId =(Long) row.get("ACCOUNTID");
				Long resId = PMPNotificationUtils.getResourceId(accId);
				mailSetingCred.put("RESOURCEID", resId);
				mailSetingCred.put("ACCOUNTID", accId);
			}
		}
		catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return mailSetingCred;

	}
	
	/**
	 * True only when the mapped app row has a non-null ACCOUNTID, the same test that
	 * getMailAppDetails(Long) uses to choose its account-based form. Errors are logged at FINEST
	 * and give false.
	 */
	public static boolean doesOAuthUsePMPAccount()
	{
		try {
			long mailModuleId = getMailModuleId();
			long mailAppId = OAuthAppUtils.getIntegAppIdForModuleId(mailModuleId);
			DataObject mailIntegAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppDetails", new Criteria( new Column("Ptrx_IntegAppDetails", "APPID"), mailAppId, 0));
			if(!(mailIntegAppDO.containsTable("Ptrx_IntegAppDetails")))
			{
				return false;
			}
			Row mailIntegRow = mailIntegAppDO.getFirstRow("Ptrx_IntegAppDetails");
			if(mailIntegRow.get("ACCOUNTID") == null) {
			return false;
		}
		return true; 
		} catch (Exception exception) {
			LOGGER.log(Level.FINEST, exception.getMessage(), exception);
		return false;
		}
	}

	/**
	 * Adds a Ptrx_IntegAppModuleMapping entry for the mail module pointing at the MicrosoftEO app.
	 */
	public static void addIntegAppModuleMapping() {
		addIntegAppModuleMapping("MicrosoftEO");
	}

	/**
	 * Upserts the mail module's mapping so that it points at the app with the given name. Only the
	 * first existing mapping row is rewritten; when none exists, a new row is added.
	 */
	public static void addIntegAppModuleMapping(String appName) {
		try {
			long mailModuleId = getMailModuleId();
			DataObject mailModuleAppDO = PersistenceHandler.getObjects("Ptrx_IntegAppModuleMapping", new Criteria( new Column("Ptrx_IntegAppModuleMapping", "MODULEID"), mailModuleId, 0));
			Row mailModuleAppRow = null;
			// The list is applied to the row by position, module id first and app id second, so
			// its order has to line up with the table's columns.
			List<Long> mailModuleAppMapping = new ArrayList<Long>();
			mailModuleAppMapping.add(mailModuleId);
			mailModuleAppMapping.add(OAuthAppUtils.getAppIdFromName(appName));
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
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}

	/**
	 * Returns null after logging any error.
	 */
	public static String getMailSettingProvider() {
		try {
			return (String) OAuthAppUtils.getFirstRowColumnValue("Ptrx_MailSettings", "PROVIDER");
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}
		return null;
	}

	/**
	 * Falls back to "smtp" when no value is stored or the read fails, so callers such as
	 * isOAuthComplete treat an unset method as a token-based one.
	 */
	public static String getMailSendMethod() {
		try {
			String sendMethod = (String) OAuthAppUtils.getFirstRowColumnValue("Ptrx_MailSettings", "SENDMETHOD");
			return sendMethod != null ? sendMethod : "smtp";
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			return "smtp";
		}
	}

	/**
	 * GLOBAL is used only when an exception is thrown. A null or unknown stored value is passed on
	 * to AzureEnvironment.fromValue, and its handling decides the result.
	 */
	public static AzureEnvironment getMailAzureEnvironment() {
		try {
			String azureEnv = (String) OAuthAppUtils.getFirstRowColumnValue("Ptrx_MailSettings", "AZUREENV");
			return AzureEnvironment.fromValue(azureEnv);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			return AzureEnvironment.GLOBAL;
		}
	}


}
