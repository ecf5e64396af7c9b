/*
 * Gathers constants shared across the program: license and organization-type names, role and
 * default group names, access-level words, task names, lists of per-organization configuration
 * keys and view names, and file-system paths. The only logic is static initialization, which
 * builds the path constants from the server.home system property in the order they are declared.
 * Because those paths are computed once, when the class is first loaded, the property has to be
 * set before any code touches this class. Changing the property later has no effect on the stored
 * paths.
 */
package com.adventnet.passtrix;

import java.io.File;

/**
 * The class has no instance state; every member is a static field read directly through the class
 * name.
 */
public class MSPConstants {

    /**
     * This is a boxed Long, so comparing it with == compares object references; use equals, or
     * unbox, to compare values.
     */
    public static final Long ORG_IDRANGE = 10000000000000L;
    /**
     * Also a boxed Long, so the same rule applies: compare with equals rather than ==.
     */
    public static final Long MSPORGID = 1L;

    /**
     * Several license names are prefixes of others; for example "MSPPremiumNG" starts with
     * "MSPPremium". A startsWith or contains test against MSP_PREMIUM_LICENSE_STR therefore also
     * matches the NG name, so match licenses with equals.
     */
    public static final String MSP_ENTERPRISE_LICENSE_STR = "MSPEnterprise";
    public static final String MSP_PREMIUM_LICENSE_STR = "MSPPremium";
    public static final String MSP_PREMIUMNG_LICENSE_STR = "MSPPremiumNG";
    public static final String MSP_STANDARDNG_LICENSE_STR = "MSPStandardNG";
    public static final String MSP_STANDARD_LICENSE_STR = "MSPStandard";
    public static final String MSP_LICENSE_ORGN_COUNT_STR = "organization";

    /**
     * MSPORGTYPE and GENERALORGTYPE are the two organization type values defined here.
     */
    public static final String MSPORGTYPE = "MSP";
    public static final String GENERALORGTYPE = "CUSTOMER";
    /**
     * Each edition name equals the matching license string above with the "MSP" prefix removed;
     * for example, "MSP" + PREMIUMNG equals MSP_PREMIUMNG_LICENSE_STR.
     */
    public static final String ENTERPRISE = "Enterprise";
    public static final String PREMIUM = "Premium";
    public static final String PREMIUMNG = "PremiumNG";
    public static final String STANDARDNG = "StandardNG";
    public static final String STANDARD = "Standard";

    public static final String ORG_MANAGE_REQUEST = "REQUEST";
    public static final String ORG_MANAGE_APPROVED = "APPROVED";

    public static final int DEFAULT_MSPADMIN_COUNT = 3;

    public static final String FWBACKUPTASK = "FWBackupTask";
    public static final String FWBACKUPSCHEDULE = "FWBackupSchedule";

    public static final String SYSTEM = "System";
    public static final String LOCALHOST = "localhost";

    public static final String CHROME_ADDON_URL = "https://chrome.google.com/webstore/detail/password-manager-pro/hfdkpbblioghdghhkdppipefbchgpohn";
    public static final String FIREFOX_ADDON_URL = "https://addons.mozilla.org/en-US/firefox/addon/passwordmanagerpro/";

    /*=============================================================================================================
    mspConfKeys lists the configuration keys that are kept per organization.
    ==============================================================================================================*/
    
    public static String mspConfKeys[]={"ACCESSURL",
    									"ISNTLM",
    									"DEFAULT_CR_CREATED", 
    									"MOBILEOFFLINEACCESS",
    									"AGENT_ACCOUNT_ADD",
    									"AGENT_ACCOUNT_DELETE",
    									"SUPER_ADMIN_SCOPE",
    									"ISADENABLED",
    									"ISAZUREADENABLED",
    									"ISLDAPENABLED",
    									"ISRADIUSENABLED",
    									"PASSWORD_DISPLAY_TIMEOUT",
    									"CLIPBOARD_CLEAN_TIMEOUT",
    									"AUTOLOGONHELPER", 
    									"FORGOTPASSWORD", 
    									"ENFORCEPOLICY",
    									"PICKINDIVIDUALLY",
    									"PASSWORDHISTORY",
    									"EMAILNOTIFICATION",
    									"REMOTESYNCHECKBOX",
    									"REMOTELINUXSYNC",
    									"ISLOCAL",
    									"ISLOCALAUTH_DISABLED_ADLDAPUSERS",
    									"ENFORCEREASON",
    									"ENFORCERESETHELPDESK",
    									"ENFORCERESETNOHELPDESK",
                                        "SUPPORTLINK",
                                        "RETRIEVE_PASSWORD",
    									"RETRIEVALREASON",
    									"RETRIEVALHELPDESK",
    									"NORETRIEVALHELPDESK",
    									"HELPDESKCONF", 
    									"AccessControl", 
    									"DEFAULTDOMAIN", 
    									"ShowAccessControl", 
    									"ISHOMETREECOLLAPSED", 
    									"SESSION_TIME_OUT", 
    									"DEFAULTDOMAIN", 
    									"SA_RESTART_TIMEOUT", 
    									"RESOURCE_AUDIT_PURGE",
    									"USER_AUDIT_PURGE", 
    									"RESOURCE_AUDIT_NOTIFY", 
    									"RESOURCE_AUDIT_DIGEST", 
    									"USER_AUDIT_NOTIFY", 
    									"USER_AUDIT_DIGEST", 
    									"TASK_AUDIT_PURGE", 
    									"TASK_AUDIT_NOTIFY", 
    									"TASK_AUDIT_DIGEST",
    									"GLOBALTREE", 
										"UNSHAREDGROUPSVISIBLEGLOBALTREE",
                                        "DEFAULT_MYPASSWORDS_TAB",
                                        "NOTIFYUPONSHARE",
                                        "RECORDRDPSESSION",
                                        "RECORDVNCSESSION",
                                        "RECORDCLISESSION",
                                        "APIKEY_EXPIRY_NOTIFICATION",
                                        "ISSMARTCARDENABLED",
                                        "ISSMARTCARDENABLED_SEC",
                                        "ISRESOURCETYPEFILTER",
                                        "DEFAULTUSERLANGUAGE",
                                        "HELPDESKOTHERSNAME",
                                        "MOBILEFINGERPRINTAUTHACCESS",
                                        "MOBILEAUTOLOGONACCESS",
                                        "RSAONDEMANDACCESS",
                                        "PERSONALENCRYPTIONKEY",
                                        "ENFORCEPERSONALPASSWORDSPOLICY",
                                        "ENFORCEPERSONALENCRYPTIONKEY",
                                        "ENFORCEPERSONALENCRYPTIONKEYPOLICY"
                                     };
    
    
    /*=============================================================================================================
    accolConfListArray lists the account landing page view names.
    ==============================================================================================================*/
    
   public static String accolConfListArray[]={
            "PasswordHomeView",
            "PasswordView",
            "ResGrpAccountView",
            "ResOfResGrpView",
            "ResourceGroupPasswordView",
            "ResourceHomeView",
            "ResourceView",
            "UserAccountView",
            "UserResourceShared",
            "UserResSharedAccountView",
            "XlsGroupPasswordList",
            "XlsResGrpPasswordList"
            };
    
    
    
    
    /*=============================================================================================================
    viewNameArray lists the view names whose data is read from tables.
    ==============================================================================================================*/
    
    public static String viewNameArray[]={
            "BookmarkletsLoginView",
            "CriteriaResourceFilter",
            "CritResOfResourceGroup",
            "ExportFavouritePasswords",
            "ExportPasswordView",
            "ExportRecentPasswords",
            "GroupPasswords",
            "LinuxSSH",
            "PasswordGroupView",
            "PasswordHomeView",
            "PasswordView",
            "ResGrpAccountView",
            "ResOfResourceGroup",
            "ResourceGroupFilter",
            "ResourceGroupHomeFilter",
            "ResourceHomeView",
            "ResourceView",
            "SharedGroupPasswords",
            "SuperPasswordSharedView",
            "SuperResourceView",
            "SuperResSharedView",
            "UserAccountView",
            "UserResourceShared",
            "UserResSharedAccountView",
            "WindowsRDP",
            "WinRDPPwdGrpView",
            "XlsAllResources",
            "XlsGroupPasswords",
            "XlsInactiveUserList",
            "XlsResGrpPasswordList"
            };
        
    
    /**
     * System.getProperty returns null when server.home is unset. The concat calls on the following
     * lines then throw NullPointerException during class initialization, and the class fails to
     * load.
     */
    public static final String HOMEDIR = System.getProperty("server.home");
    /**
     * Each path ends with File.separator so callers can append a file name directly. With
     * server.home set to "/opt/app" on a Unix system, this yields "/opt/app/webapps/PassTrix/".
     */
    public static final String WEBAPPS_ROOT_DIR = HOMEDIR.concat(File.separator).concat("webapps").concat(File.separator).concat("PassTrix").concat(File.separator);
    /**
     * This builds on WEBAPPS_ROOT_DIR, which must stay declared above it because static fields
     * initialize in textual order. Continuing the example above, the result is
     * "/opt/app/webapps/PassTrix/themes/passtrix/images/".
     */
    public static final String IMAGES_DIR = WEBAPPS_ROOT_DIR.concat("themes").concat(File.separator).concat("passtrix").concat(File.separator).concat("images").concat(File.separator);
    public static final String AGENTDIR = HOMEDIR.concat(File.separator).concat("agent").concat(File.separator);
    public static final String CONFDIR = HOMEDIR.concat(File.separator).concat("conf").concat(File.separator);
    /**
     * Role names are display strings that contain spaces, so any comparison must match them
     * exactly, including case.
     */
    public static final String ADMIN = "Administrator";
    public static final String PASSADMIN = "Password Administrator";
    public static final String AUDITOR = "Password Auditor";
    public static final String USER = "Password User";
    public static final String WEBACCOUNT = "Web Accounts";
    public static final String BANKING = "Banking";
    public static final String CREDITCARDS = "Credit Cards";
    public static final String CONTACTS = "Contacts";
    public static final String DEFAULTGROUP = "Default Group";
    /**
     * Access-level words are lower case, unlike most other string constants in this class.
     */
    public static final String READONLY = "readonly";
    public static final String READWRITE = "readwrite";
    public static final String COMPLETE  = "complete";
    
    /**
     * These five fields are not final. Unlike the constants above, any code can reassign them at
     * run time, and every later reader then sees the new value.
     */
    public static String mysql_pgsql_migration = "MYSQL_PGSQL_MIGRATION";
    public static String mysql_mssql_migration = "MYSQL_MSSQL_MIGRATION";
    public static String pgsql_mssql_migration = "PGSQL_MSSQL_MIGRATION";
    public static String ppm_update = "PPM_UPDATE";
    public static String pmp_build_installed = "PMP_BUILD_INSTALLED";
    
}
