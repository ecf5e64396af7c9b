/*
 * Reads and writes the security advisory subscription held in the alert library's shared
 * configuration. getSecAdvDetails returns the stored organization, contact and location fields,
 * along with status styling for each address. subscribeAdv uploads new contact data and audits the
 * change after a successful upload. It then marks the configuration as needing an update, both in
 * memory and in the properties file. Country and state lists are passed straight through from the
 * library's country data.
 */
package com.adventnet.passtrix.securityAdvisories.core;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.securityAdvisories.SecurityAdvConstants;
import com.adventnet.passtrix.securityAdvisories.SecurityAdvHelpers;
import com.zoho.me.security.alert.bean.SecurityAlertDataHandler;
import com.zoho.me.security.alert.common.AlertCommonData;
import com.zoho.me.security.alert.common.Config;
import com.zoho.me.security.alert.common.CountryInfo;
import com.zoho.me.security.alert.common.SecurityAlertContact;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SecurityAdvDataHandler {
	
	public static Logger logger = Logger.getLogger(SecurityAdvDataHandler.class.getName());
	public static JSONObject getSecAdvDetails(){
		Config config = Config.getInstance();
		List<String> secondaryMail = Arrays.stream(config.getCcs().split(","))
										   .filter(email -> !email.isEmpty())
										   .collect(Collectors.toList());
			// The secondary status array is built from the same filtered list, so its entries line
			// up by index with the secondary addresses.
			JSONObject subscribeJSON = new JSONObject()
							  .put(SecurityAdvConstants.JSONUIData.ORGANIZATION_NAME, config.getOrgName())
							  .put(SecurityAdvConstants.JSONUIData.PHONE_NO, config.getTelephone())
							  .put(SecurityAdvConstants.JSONUIData.COUNTRY, config.getCountry())
							  .put(SecurityAdvConstants.JSONUIData.STATE, config.getState())
							  .put(SecurityAdvConstants.JSONUIData.PRIMARY_EMAIL_ID, config.getPrimaryContact())
							  .put(SecurityAdvConstants.JSONUIData.PRIMARY_EMAIL_CSS, buildPrimaryMailCss(config.getPrimaryContact()))
							  .put(SecurityAdvConstants.JSONUIData.SECONDARY_EMAIL_ID, secondaryMail)
							  .put(SecurityAdvConstants.JSONUIData.SECONDARY_EMAIL_CSS, buildSecondaryMailCss(secondaryMail));
		return subscribeJSON;
	}
	
	private static JSONObject buildPrimaryMailCss(String primaryMailId) {
		Config config = Config.getInstance();
		return SecurityAdvHelpers.buildUIJSONForStatus(primaryMailId , config.getEmailVerificationStatus(primaryMailId));
	}
	
	private static JSONArray buildSecondaryMailCss(List<String> secondaryMailId) {
		Config config = Config.getInstance();
		JSONArray uiJSONArray = new JSONArray();
		for(String secondaryemail : secondaryMailId) {
			// Each address gets its own verification status lookup in the configuration.
			uiJSONArray.put(SecurityAdvHelpers.buildUIJSONForStatus(secondaryemail, config.getEmailVerificationStatus(secondaryemail)));
		}
		return uiJSONArray;
	}
	
	public static JSONObject subscribeAdv(String orgName, String primaryMailId, JSONArray secondaryMailId, String phoneNo, String country, String state, String ipAddress) {
		try {
			// Checked before the upload, so the audit can tell an update of existing data from a
			// first addition.
			boolean isPresent = SecurityAdvDataHandler.isDataAdded();
			SecurityAlertDataHandler sadh = new AlertImplementation();
	        AlertCommonData acd = sadh.getCommanData();
	        acd.setOrgName(orgName.trim());
	        acd.setPrimaryContact(primaryMailId.trim());
	        // The addresses are joined with commas to match the format that getSecAdvDetails
	        // splits on.
	        acd.setCcs(SecurityAdvHelpers.buildString(secondaryMailId, ",").trim());
	        acd.setTelephone(phoneNo.trim());
	        acd.setCountry(country.trim());
	        // The state is set only when the country has a state list; otherwise the state
	        // argument is ignored.
	        if(CountryInfo.getStates(country) != null) {
	        	acd.setState(state.trim());
	        }
	        SecurityAlertContact scu = new SecurityAlertContact();
	        scu.init(false);
	        JSONObject res = scu.uploadContactInfo(acd);
			String message = res.optString("msg", "");
			// Only a "msg" of exactly "success" counts, and any other response, including a
			// missing msg, falls through to the failure result.
			if("success".equals(message)) {
				PersistenceHandler.userAudit(PMPUtils.getUserName(AuthUtil.getUserCredential().getUserId()), AuthUtil.getUserCredential().getLoginName(), ipAddress,AuditConstants.securityAdvModified, SecurityAdvHelpers.getI18NMsg(isPresent ? SecurityAdvConstants.AuditConstants.SECURITY_ADVISORIES_UPDATED : SecurityAdvConstants.AuditConstants.SECURITY_ADVISORIES_ADDED));
	        	// The update flag is set only after a successful upload and audit.
	        	setUpdateRequiredAsTrueInSecalt();
				return new JSONObject().put("status", true);
			}
		}
		catch(Exception exception) {
			logger.log(Level.SEVERE, "Unable to add/update data for securityAdvisories in Contact Update:subscribeAdv()",exception);
		}
		// Reached both on a non-success response and on any exception, such as a null argument
		// reaching trim.
		return new JSONObject().put("status", false).put("message", SecurityAdvHelpers.getI18NMsg(SecurityAdvConstants.JSONValidators.ADD_UPDATE_EXCEPTION));
	}
	
	public static JSONArray getCountryData() {
		return CountryInfo.getCountries();
	}
	
	public static JSONArray getStateData(String country) {
		return CountryInfo.getStates(country);
	}
	
	/**
	 * A non-null installation ID is read as a sign that contact data has already been stored.
	 */
	public static boolean isDataAdded() {
		return Config.getInstance().getInstallationID() != null;
	}
	
	private static void setUpdateRequiredAsTrueInSecalt() {
		try {
			final Config configInstance = Config.getInstance();
			// The flag has no setter, so it is set through reflection
			Field field = Config.class.getDeclaredField("updateRequired");
			// This lets setBoolean write the field even when it is not accessible, which would
			// otherwise throw IllegalAccessException.
			field.setAccessible(true);
			field.setBoolean(configInstance, true);
			Properties properties = configInstance.getConfigProp();
			// The flag is also written to the properties, so the stored file carries it alongside
			// the in-memory field.
			properties.setProperty("update_required", String.valueOf(true));
			// The path is relative to the working directory, and store rewrites the whole file
			// from the in-memory properties with an empty header comment.
			try (FileOutputStream out = new FileOutputStream(new File("../conf/secalt.properties"))) {
				properties.store(out, "");
			}
		}catch(Exception exception) {
			logger.log(Level.SEVERE, "Exception in updating the update_required to true::setUpdateAsTrue()");
		}
	}
}
