/*
 * Holds shared string constants for the security-advisory subscription feature, grouped into
 * nested classes by use: keys for the dialog's JSON data, message keys for validation failures,
 * and message keys for audit entries. SecurityAdvReqUtil statically imports JSONValidators, and
 * SecurityAdvDataController writes literal keys whose values match JSONUIData. The class also
 * exposes a shared logger.
 */
package com.adventnet.passtrix.securityAdvisories;

import java.util.logging.Logger;

public class SecurityAdvConstants
{
	public static Logger logger = Logger.getLogger(SecurityAdvConstants.class.getName());
	
	/**
	 * Key names for the JSON exchanged with the subscription dialog; a change here must match the
	 * UI templates that read these keys.
	 */
	public static class JSONUIData 
    {
        public static final String SUBSCRIBEDATA = "subscribeData";
        public static final String ORGANIZATION_NAME = "orgName";
        public static final String PRIMARY_EMAIL_ID = "primaryEmailId";
        public static final String PRIMARY_EMAIL_CSS = "primaryEmailCss";
        public static final String SECONDARY_EMAIL_ID = "secondaryEmailId";
        public static final String SECONDARY_EMAIL_CSS = "secondaryEmailCss";
        public static final String PHONE_NO = "phoneNo";
        public static final String COUNTRY = "country";
        public static final String STATE = "state";
        public static final String COUNTRYDATA = "countryData";
        public static final String STATEDATA = "stateData";

    }
	
	/**
	 * Values are i18n message keys, not display text, and are resolved through
	 * SecurityAdvHelpers.getI18NMsg before being returned as the "message" of a failed
	 * subscription.
	 */
	public static class JSONValidators
	{
		public static final String INVALID_ORGANIZATION_NAME = "jsp.admin.organizations.Please_Enter_Org_Name";
		public static final String INVALID_PRIMARY_EMAIL = "java.general.Please_enter_a_valid_primary_email"; 
		public static final String INVALID_SECONDARY_EMAIL = "java.general.Please_enter_a_valid_secondary_email";
		public static final String SECONDARY_EMAIL_ALREADY_PRESENT = "java.general.Email_ID_Already_Present";
		public static final String SECONDARY_EMAIL_SAME_AS_PRIMARY = "java.security.advisories.Secondary_Email_Id_Same_As_Primary";
		public static final String INVALID_PHONE_NO = "java.security.advisories.Invalid_Phone";
		public static final String INVALID_COUNTRY = "java.security.advisories.Invalid_Country";
		public static final String INVALID_STATE = "java.security.advisories.Invalid_State";
		public static final String ADD_UPDATE_EXCEPTION = "java.security.advisories.Add_Update_Database_Exception";
	}
	
	/**
	 * Message keys for audit records of a new or changed subscription.
	 */
	public static class AuditConstants 
	{
		public static final String SECURITY_ADVISORIES_ADDED = "java.security.advisories.Security_Advisories_Added";
		public static final String SECURITY_ADVISORIES_UPDATED = "java.security.advisories.Security_Advisories_Updated";
	}
}
