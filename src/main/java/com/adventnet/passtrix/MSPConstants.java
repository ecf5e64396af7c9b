/*
 * Shared constants for an organization-based setup: id-range arithmetic that keeps every id within
 * JavaScript's exact-integer range, license and organization-type strings, configuration key and
 * view name lists, directory paths built from the server.home system property, role names and
 * colors, and replication setting names. Static fields initialize in textual order when the class
 * first loads. That order matters because the limits and paths read fields declared above them.
 * Loading the class also calls ProductUtil twice, once for IE_ADDON_URL and once for
 * WEBAPPS_ROOT_DIR, so ProductUtil must be usable by then.
 */
package com.adventnet.passtrix;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Derived constants must stay below the fields they read. Java rejects a forward reference by
 * simple name in a static initializer, so moving MAX_ID_SUPPORTED above MAX_ORG_COUNT would not
 * compile.
 */
public class MSPConstants {

    /**
     * Each organization gets its own block of 10^13 ids.
     */
    public static final Long ORG_UNIT_IDRANGE = 10000000000000L; //10^13
    /**
     * Same value as ORG_UNIT_IDRANGE, but MAX_ORG_COUNT and MAX_ID_SUPPORTED read only
     * ORG_UNIT_IDRANGE, so changing this field alone leaves those limits unchanged.
     */
    public static final Long ORG_IDRANGE = 10000000000000L;
    /**
     * 2^53 - 1 = 9007199254740991, the largest integer a JavaScript number holds exactly. The
     * double-to-long cast is exact.
     */
    public static final Long JAVASCRIPT_MAX_SAFE_INTEGER = (long) (Math.pow(2, 53) - 1);
    /**
     * 9007199254740991 / 10^13 = 900.72..., which integer division truncates to 900.
     */
    public static final short  MAX_ORG_COUNT = (short) (JAVASCRIPT_MAX_SAFE_INTEGER/ORG_UNIT_IDRANGE); //900 is the max org count supported
    /**
     * 900 * 10^13 = 9000000000000000, which is 7199254740991 below JAVASCRIPT_MAX_SAFE_INTEGER, so
     * every id in range stays exact in JavaScript.
     */
    public static final Long MAX_ID_SUPPORTED = MAX_ORG_COUNT * ORG_UNIT_IDRANGE; //900*10000000000000
    /**
     * A boxed Long, so compare it with equals rather than ==, which compares references.
     */
    public static final Long MSPORGID = Long.valueOf("1");
    /**
     * Each license string is "MSP" followed by the matching edition name below, such as MSPPremium
     * for Premium.
     */
    public static final String MSP_ENTERPRISE_LICENSE_STR = "MSPEnterprise";
    public static final String MSP_PREMIUM_LICENSE_STR = "MSPPremium";
    public static final String MSP_PREMIUMNG_LICENSE_STR = "MSPPremiumNG";
    public static final String MSP_STANDARDNG_LICENSE_STR = "MSPStandardNG";
    /**
     * "MSPStandard" is a prefix of "MSPStandardNG", and "MSPPremium" is a prefix of
     * "MSPPremiumNG". A startsWith or contains check therefore matches both members of each pair,
     * and only an exact comparison tells them apart.
     */
    public static final String MSP_STANDARD_LICENSE_STR = "MSPStandard";
    public static final String MSP_LICENSE_ORGN_COUNT_STR = "organization";
    /**
     * MSPORGTYPE and GENERALORGTYPE are the two organization type strings.
     */
    public static final String MSPORGTYPE = "MSP";
    public static final String GENERALORGTYPE = "CUSTOMER";
    public static final String ENTERPRISE = "Enterprise";
    public static final String PREMIUM = "Premium";
    public static final String PREMIUMNG = "PremiumNG";
    public static final String STANDARDNG = "StandardNG";
    public static final String STANDARD = "Standard";
    /**
     * Two request states: REQUEST before approval and APPROVED after.
     */
    public static final String ORG_MANAGE_REQUEST = "REQUEST";
    public static final String ORG_MANAGE_APPROVED = "APPROVED";
    /**
     * A plain int, so it is a compile-time constant and is inlined into any class that reads it.
     */
    public static final int DEFAULT_MSPADMIN_COUNT = 3;
    public static final String FWBACKUPTASK = "FWBackupTask";
    public static final String FWBACKUPSCHEDULE = "FWBackupSchedule";
    public static final String SYSTEM = "System";
    public static final String LOCALHOST = "localhost";

    /**
     * Browser extension store pages, one pair per browser for each product edition, kept as fixed
     * literals.
     */
    public static final String CHROME_ADDON_URL = "https://chrome.google.com/webstore/detail/password-manager-pro/hfdkpbblioghdghhkdppipefbchgpohn";
    public static final String FIREFOX_ADDON_URL = "https://addons.mozilla.org/en-US/firefox/addon/passwordmanagerpro/";
    public static final String CHROME_ADDON_URL_PAM = "https://chrome.google.com/webstore/detail/calvodex-pam360/cdkfhfalbgbjedofghkapcgeodemhghp";
    public static final String FIREFOX_ADDON_URL_PAM = "https://addons.mozilla.org/en-US/firefox/addon/calvodex-pam360/";

    /**
     * Evaluated once at class load, so a later change to the website URL is not seen here.
     */
    public static final String IE_ADDON_URL = ProductUtil.getWebsiteURL()+"/8621641/PMP_IE_Addon.exe";
    /**
     * Unlike IE_ADDON_URL, this is a fixed literal and does not depend on ProductUtil.
     */
    public static final String REMOTE_CONNECT_URL_PAM = "https://www.vendor.example/privileged-access-management/remote-connect/index.html";


    /**
     * Not final: the reference and its elements can be changed at run time, and every reader of
     * the class sees the change.
     */
    public static String[] mspConfKeys = {"ACCESSURL", "DEFAULT_CR_CREATED", "MOBILEOFFLINEACCESS","AGENT_ACCOUNT_ADD","AGENT_ACCOUNT_DELETE","SUPER_ADMIN_SCOPE", "ISADENABLED", "ISAZUREADENABLED", "ISLDAPENABLED", "ISRADIUSENABLED", "PASSWORD_DISPLAY_TIMEOUT", "CLIPBOARD_CLEAN_TIMEOUT", "AUTOLOGONHELPER", "FORGOTPASSWORD", "ENFORCEPOLICY","PICKINDIVIDUALLY", "PASSWORDHISTORY","EMAILNOTIFICATION","REMOTESYNCHECKBOX","REMOTELINUXSYNC","ISLOCAL","ISLOCALAUTH_DISABLED_ADLDAPUSERS","ENFORCEREASON","ENFORCERESETHELPDESK","ENFORCERESETNOHELPDESK","SUPPORTLINK","RETRIEVE_PASSWORD","RETRIEVALREASON","RETRIEVALHELPDESK","NORETRIEVALHELPDESK","HELPDESKCONF","AccessControl","DEFAULTDOMAIN","ShowAccessControl","ISHOMETREECOLLAPSED","SESSION_TIME_OUT", "DEFAULTDOMAIN","SA_RESTART_TIMEOUT","RESOURCE_AUDIT_PURGE","USER_AUDIT_PURGE","RECORDED_SESSIONS_AUDIT_PURGE","RESOURCE_AUDIT_DATEFORMAT","USER_AUDIT_DATEFORMAT","TASK_AUDIT_DATEFORMAT","RECORDED_SESSIONS_AUDIT_DATEFORMAT","RESOURCE_AUDIT_NOTIFY","RESOURCE_AUDIT_DIGEST","USER_AUDIT_NOTIFY","USER_AUDIT_DIGEST","TASK_AUDIT_PURGE","TASK_AUDIT_NOTIFY","TASK_AUDIT_DIGEST","GLOBALTREE","UNSHAREDGROUPSVISIBLEGLOBALTREE","DEFAULT_PMP_TAB","NOTIFYUPONSHARE", "RECORDRDPSESSION", "RECORDVNCSESSION", "RECORDCLISESSION","APIKEY_EXPIRY_NOTIFICATION", "ISSMARTCARDENABLED","ISSMARTCARDENABLED_SEC", "ISRESOURCETYPEFILTER","DEFAULTUSERLANGUAGE", "HELPDESKOTHERSNAME", "MOBILEFINGERPRINTAUTHACCESS", "MOBILEAUTOFILLACCESS", "MOBILEAUTOLOGONACCESS", "ENFORCEMAXTIMELIMIT", "RSAONDEMANDACCESS","PERSONALENCRYPTIONKEY","ENFORCEPERSONALPASSWORDSPOLICY","ENFORCEPERSONALENCRYPTIONKEY","ENFORCEPERSONALENCRYPTIONKEYPOLICY","ISROLEFILTER", "RES_AUDITS_FEED_REFRESH_RATE", "USER_AUDITS_FEED_REFRESH_RATE" ,"DEFAULTPERSONALPASSWORDS", "DOWNLOADPRIVATEKEY", "PREVENT_EXTENSION_ADD_ACCOUNT", "APPROVAL_ADMIN_COUNT", "ADSYNC_USER_LOCK", "AUTOLOGON_URL_CONF_RESTYPES", "DISABLE_SECURITY_MESSAGE", "SHOW_WELCOME_MSG", "SHOW_RECORDING_STATUS", "SESSION_WELCOME_MSG", "ACCESSURL_SLAVE", "DISABLE_USERFOLDER", "MOBILEOPENCONNECTIONACCESS", "RESETGOOGLEAUTH", "REQUEST_DATEPICKER_DURATION", "PASSWORD_DURATION", "ALLOW_GRACE_TIME_GLOBALLY", "DEFAULT_PASSWORD_ACCESS_OPTION", "EXTEND_PASSWORD_ACCESS_TIME", "MOBILEAUTOFILL_ROOTDOMAIN_CHECK", "MOBILEAUTOFILL_SINGLE_ACCOUNT"};

    /**
     * Several of these view names, such as PasswordHomeView and ResourceView, also appear in
     * viewNameArray, so renaming a view may mean editing both arrays.
     */
    public static String[] accolConfListArray = {"PasswordHomeView","PasswordHomeViewKey","PasswordView","ResGrpAccountView","ResOfResGrpView","ResourceGroupPasswordView","ResourceHomeView","ResourceView","UserAccountView","UserResourceShared","UserResSharedAccountView","XlsGroupPasswordList","XlsResGrpPasswordList", "ResPasswordView", "AutologonResourceGroupPasswordView", "UserConnectionShared","UserFolderPasswordView"};

    public static String[] viewNameArray = {"BookmarkletsLoginView","CriteriaResourceFilter","CritResOfResourceGroup","ExportFavouritePasswords","ExportPasswordView","ExportRecentPasswords","GroupPasswords","LinuxSSH","PasswordGroupView","PasswordGroupViewKey","PasswordHomeView", "PasswordView","ResGrpAccountView","ResOfResourceGroup","ResourceGroupFilter","ResourceGroupHomeFilter","ResourceHomeView","ResourceView","SharedGroupPasswords","SuperPasswordSharedView","SuperResourceView","SuperResSharedView","UserAccountView","UserResourceShared","UserResSharedAccountView","WindowsRDP","WinRDPPwdGrpView","XlsAllResources","XlsGroupPasswords","XlsInactiveUserList","XlsResGrpPasswordList", "ResGroupPasswords", "AutoLogonPasswords", "SqlPasswords", "UserConnectionShared","UserFolders"};

    /**
     * Read once at class load. If server.home is unset this is null, and the concat calls below
     * throw during class initialization, so no member of MSPConstants can be used after that.
     */
    public static final String HOMEDIR             = System.getProperty( "server.home" );
	/**
	 * Every directory constant ends with a separator so a file name can be appended directly. With
	 * home /opt/srv and product directory "pm", this is /opt/srv/webapps/pm/.
	 */
	public static final String WEBAPPS_ROOT_DIR    = HOMEDIR.concat(File.separator).concat("webapps").concat(File.separator).concat(ProductUtil.getHomeDirectory()).concat(File.separator);
    /**
     * Built on WEBAPPS_ROOT_DIR, so with home /opt/srv and product directory "pm" this is
     * /opt/srv/webapps/pm/themes/passtrix/images/.
     */
    public static final String IMAGES_DIR          = WEBAPPS_ROOT_DIR.concat("themes").concat(File.separator).concat("passtrix").concat(File.separator).concat("images").concat(File.separator);
    /**
     * Sits directly under HOMEDIR rather than the web application, so with home /opt/srv this is
     * /opt/srv/agent/.
     */
    public static final String AGENTDIR            = HOMEDIR.concat(File.separator).concat("agent").concat(File.separator);
    /**
     * Also sits under HOMEDIR, so with home /opt/srv this is /opt/srv/conf/.
     */
    public static final String CONFDIR            = HOMEDIR.concat(File.separator).concat("conf").concat(File.separator);

    /**
     * Four role name strings, from Administrator down to Password User.
     */
    public static final String ADMIN = "Administrator";
    public static final String PASSADMIN = "Password Administrator";
    public static final String AUDITOR = "Password Auditor";
    public static final String USER = "Password User";
    /**
     * Ten hex color entries, and the first and last hold the same value.
     */
    public static final String[] COLORCODEFORROLENAMES = new String[]{"#5e4fa2", "#f01c4e", "#ff4005", "#fd8f24", "#febd04", "#b8d521", "#69c95b", "#66c2a5", "#3288bd", "#5e4fa2"};

    /**
     * Group name strings: Web Accounts, Banking, Credit Cards, Contacts and Default Group.
     */
    public static final String WEBACCOUNT = "Web Accounts";
    public static final String BANKING = "Banking";
    public static final String CREDITCARDS = "Credit Cards";
    public static final String CONTACTS = "Contacts";
    public static final String DEFAULTGROUP = "Default Group";
    /**
     * Lower-case access level strings; any comparison against them must match case unless the
     * caller folds it.
     */
    public static final String READONLY  ="readonly";
    public static final String READWRITE  ="readwrite";
	public static final String COMPLETE = "complete";
    /**
     * These migration and update keys are not final, so they are not compile-time constants. They
     * are read at run time and can be reassigned.
     */
    public static String mysql_pgsql_migration = "MYSQL_PGSQL_MIGRATION";
    public static String mysql_mssql_migration = "MYSQL_MSSQL_MIGRATION";
    public static String pgsql_mssql_migration = "PGSQL_MSSQL_MIGRATION";
    public static String ppm_update="PPM_UPDATE";
    public static String pmp_build_installed = "PMP_BUILD_INSTALLED";


    /**
     * Arrays.asList gives a fixed-size list, so add and remove throw
     * UnsupportedOperationException.
     */
    public static final List<String> TEMPLATE_TABLE_HAVING_INDIVIDUAL_INSTANCES = Arrays.asList("Ptrx_OrgRecordedSessionInfo", "Ptrx_OrgUserSessions", "Ptrx_OrgUserAudit");

    /**
     * Four query levels, from ALL down to USERGROUP; code that switches on them should handle each
     * one.
     */
    public enum MSPManagerQueryLevel {

        ALL, ACCOUNT_MANAGER, USER, USERGROUP;
    }

    /**
     * Use value, not name(), when the stored string matters. They differ for
     * REPLICATE_AUDIT_DATEFORMAT_SETTINGS, whose value is "REPLICATE_AUDIT_DATEFORMAT".
     */
    public enum ReplicationConstants {

        REPLICATE_USERGROUP("REPLICATE_USERGROUP"),
        REPLICATE_USERGROUP_SETTINGS("REPLICATE_USERGROUP_SETTINGS"),
        REPLICATE_RESOURCEGROUP("REPLICATE_RESOURCEGROUP"),
        REPLICATE_RESOURCEGROUP_SHARE("REPLICATE_RESOURCEGROUP_SHARE"),
        REPLICATE_ADDITIONAL_FIELDS("REPLICATE_ADDITIONAL_FIELDS"),
        REPLICATE_ROLE("REPLICATE_ROLE"),
        REPLICATE_ROLE_CONFLICT("REPLICATE_ROLE_CONFLICT"),
        REPLICATE_RESOURCETYPE("REPLICATE_RESOURCETYPE"),
        REPLICATE_PASSWORD_RESET_LISTENER("REPLICATE_PASSWORD_RESET_LISTENER"),
        REPLICATE_PASSWORDPOLICY("REPLICATE_PASSWORDPOLICY"),
        REPLICATE_PASSWORDPOLICY_DEFAULT("REPLICATE_PASSWORDPOLICY_DEFAULT"),
        REPLICATE_AUDIT_OPERATIONTYPE_SETTINGS("REPLICATE_AUDIT_OPERATIONTYPE_SETTINGS"),
        REPLICATE_AUDIT_PURGE_SETTINGS("REPLICATE_AUDIT_PURGE_SETTINGS"),
        REPLICATE_AUDIT_NOTIFICATION_CONFIGURATION("REPLICATE_AUDIT_NOTIFICATION_CONFIGURATION"),
        REPLICATE_AUDIT_DATEFORMAT_SETTINGS("REPLICATE_AUDIT_DATEFORMAT"),
        /**
         * The comma before the semicolon is legal Java and adds no constant.
         */
        REPLICATE_RESOURCETYPE_DBATTR("REPLICATE_RESOURCETYPE_DBATTR"),;
        /**
         * The stored string for each constant. It equals name() for every constant except
         * REPLICATE_AUDIT_DATEFORMAT_SETTINGS.
         */
        public final String value;

        /**
         * Enum constructors are always private, so only the constants listed above ever set value.
         */
        private ReplicationConstants(String value) {
            this.value = value;
        }

    }


}
