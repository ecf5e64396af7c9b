/*
 * Holds the shared string, Long and int constants that the rest of the program uses. They serve as
 * action names, map keys, display strings, protocol names and numeric codes. The top level keeps
 * upper-case, camel-case and lower-case action names and keys side by side. Five nested holders
 * group lower-case keys, integer codes, endpoint names, support-info keys and access-control
 * states. Every field is static final and no method is declared, so there is no mutable state and
 * no required call order; code reads a value and uses it as a string or number.
 */
package com.calvodex.amp;

/**
 * Each String and int field here is set from a literal, which makes it a compile-time constant.
 * javac copies the value into every class that reads it, so a changed value reaches only the
 * classes compiled again after the change. The class has no instance fields and declares no
 * constructor, so it only serves as a namespace for its static fields and nested holders.
 */
public class AMPConstants
{

	/**
	 * A boxed Long is not a compile-time constant, so it is read at run time rather than copied
	 * in. Compare it with equals, not ==. Long.equals also checks the type:
	 * DEFAULT_PARENT_ID.equals(0) is false because the literal 0 boxes to an Integer, while
	 * DEFAULT_PARENT_ID.equals(0L) is true.
	 */
	public static final Long DEFAULT_PARENT_ID				= 0L;

	/**
	 * These two values are all lower case, unlike the camel-case group actions that follow.
	 * String.equals is case-sensitive, so "addConnection" does not match ADD_CONNECTION's value.
	 * Any side that compares against these must use the exact text.
	 */
	public final static String ADD_CONNECTION 					= "addconnection";
	public final static String EDIT_CONNECTION 					= "editconnection";
	/**
	 * The connection-group action names use camel-case values, each equal to the field name with
	 * its first word in lower case. For example ADD_CONNECTION_GROUP holds "addConnectionGroup",
	 * so searching for the camel-case text finds this constant.
	 */
	public final static String ADD_CONNECTION_GROUP							= "addConnectionGroup";
	public final static String EDIT_CONNECTION_GROUP						= "editConnectionGroup";
    public final static String DELETE_CONNECTION_GROUP					 	= "deleteConnectionGroup";
    public final static String DELETE_AND_MOVE_CONNECTION_GROUP			= "deleteAndMoveConnectionGroup";
    public final static String GET_CONNECTION_GROUP_ACTION					= "getConnectionGroupAction";
    public final static String VALIDATE_CONNECTION_GROUP_NAME				= "validateConnectionGroupName";
    /**
     * GET_CONTEXT_MODEL is fully lower case, "getcontextmodel", while its neighbours keep inner
     * capitals, so it cannot be derived from its name by the camel-case pattern above.
     */
    public final static String GET_CONTEXT_MODEL							= "getcontextmodel";
    public final static String GET_GROUP_TREE_MODEL							= "getGroupTreeModel";
    public final static String GET_CONNECTIONS_FOR_GROUP 					= "getConnectionsForGroup";
    public final static String MOVE_CONNECTION_GROUP						= "moveConnectionGroup";
    public final static String GET_BREAD_CRUMBS								= "getBreadCrumbs";
    /**
     * From here the GET_*_MODEL and other request names hold values equal to their own field names
     * in upper case. A string found at run time therefore points straight to the constant of the
     * same spelling.
     */
    public final static String GET_INDEX_MODEL								="GET_INDEX_MODEL";	
    public final static String GET_PREFIX_HTML_MODEL						="GET_PREFIX_HTML_MODEL";
    public final static String GET_RDP_MODEL								="GET_RDP_MODEL";	
    public final static String GET_SSH_MODEL								="GET_SSH_MODEL";	
    public final static String GET_VNC_MODEL								="GET_VNC_MODEL";
    public final static String GET_DEFAULT_TAB_NAME 						= "GET_DEFAULT_TAB_NAME";
	public final static String ADD_FAVOURITE								="ADD_FAVOURITE";
	public final static String REMOVE_FAVOURITE								="REMOVE_FAVOURITE";
	public final static String GET_FAVOURITE_CONNECTIONS					="GET_FAVOURITE_CONNECTIONS";
	public final static String GET_OWNED_CONNECTIONS						="GET_OWNED_CONNECTIONS";
	public final static String GET_RECENTLY_ACCESSED						="GET_RECENTLY_ACCESSED";
	public final static String GET_JOIN_OR_COLLABORATE_MODEL                ="GET_JOIN_OR_COLLABORATE_MODEL"; 
    public final static String ADD_CONNECTION_AUDIT                         ="ADD_CONNECTION_AUDIT";
	/**
	 * CONNECTION_ACTION_MENUITEM holds "ConnectionViewAction", text unrelated to its field name.
	 * Searching the code base for the value, not the name, shows where it is matched.
	 */
	public final static String CONNECTION_ACTION_MENUITEM					="ConnectionViewAction";
	/**
	 * PASSWORD_FIELD_VALUE holds the camel-case "getPasswordFieldValue", so the field name and its
	 * value differ in both words and case.
	 */
	public final static String PASSWORD_FIELD_VALUE							="getPasswordFieldValue";
	public final static String TERMINATE_CONNECTION                        	="TERMINATE_CONNECTION";
	public final static String GET_PLAY_BACK_MODEL                        	="GET_PLAY_BACK_MODEL"; 
	public final static String DELETE_CONNECTIONS                        	="DELETE_CONNECTIONS";
    public final static String REFRESH_SESSION                              ="REFRESH_SESSION";
    public final static String GET_NOTIFICATION_MODEL                       ="GET_NOTIFICATION_MODEL";
	/**
	 * The two CSV import keys use lower-case snake values ("csv_conn_import", "csv_conn_map") that
	 * share no text with their field names.
	 */
	public final static String CONN_IMPORT_CSV                              ="csv_conn_import";
	public final static String CONN_IMPORT_MAP                              ="csv_conn_map";
	public final static String GROUP_ASSOCIATION_MENU_ITEM                  ="GroupAssociationMenuItem";
	public final static String GROUP_ACTION_MENU_ITEM                       ="GroupActionMenuItem";
	/**
	 * MEMBERSHIP_MENU_ITEM holds the exact text "MemebershipMenuItem". Since only the value counts
	 * at run time, the field can be renamed freely, but editing the string changes what every user
	 * of the constant compares against.
	 */
	public final static String MEMBERSHIP_MENU_ITEM                         ="MemebershipMenuItem";
	public static final String ASSOCIATE_MENU_ITEM                          ="AssociateMenuItem";
	public static final String DISSOCIATE_MENU_ITEM                         ="DissociateMenuItem";
    /**
     * The block from here holds map keys whose value equals the field name. A HashMap lookup uses
     * equals and hashCode of the text, so any two constants with the same text reach one entry.
     */
    public final static String GROUP_NAME                                   ="GROUP_NAME";
	public final static String GROUP_DESCRIPTION                            ="GROUP_DESCRIPTION";
	public final static String CONNECTION_ID                                ="CONNECTION_ID";
	public final static String ACCOUNT_ID                                   ="ACCOUNT_ID";
	public static final String ACCOUNT_NAME                                 ="ACCOUNT_NAME";
	/**
	 * CONNECTION_GROUP_DESCRPTION holds "GROUP_DESCRIPTION", the same text as GROUP_DESCRIPTION. A
	 * value put under one name is read back under the other, and changing either string would
	 * separate them into two entries.
	 */
	public final static String CONNECTION_GROUP_DESCRPTION                  ="GROUP_DESCRIPTION";
	public final static String PARENT_GROUP_ID                              ="PARENT_GROUP_ID";
	public final static String USER_ID                                      ="USER_ID";
	public final static String MESSAGE                                      ="MESSAGE";
	public final static String IS_SUCCESS                                   ="IS_SUCCESS";
	public final static String CONNECTION_GROUP_ID                          ="CONNECTION_GROUP_ID";
	public final static String GROUP_ID                                     ="GROUP_ID";
	public final static String IS_EDIT                                      ="IS_EDIT";
	public final static String EMPTY_GROUP_NAME_MESSAGE                     ="EMPTY_GROUP_NAME_MESSAGE";
	public final static String ISAMP                                        ="ISAMP";
	/**
	 * ROLE_NAME through ON_MOUSE_OUT_METHOD use lower-camel values such as "roleName" and
	 * "emberAction". They do not equal their upper-case field names, unlike the keys just above.
	 */
	public final static String ROLE_NAME                             ="roleName";
	public final static String EMBER_ACTION                          ="emberAction";
	public final static String WIDTH                                 ="width";
	public final static String CATEGORY                              ="category";
	public final static String ON_MOUSE_OVER_METHOD                  ="onMouseOverMethod";
	public final static String ON_MOUSE_OUT_METHOD                  ="onMouseOutMethod";
    /**
     * COLUMN_STATUS holds "STATUS", the same text as STATUS further down, so both names address
     * one map entry.
     */
    public static final String COLUMN_STATUS                         ="STATUS";
    public static final String MEMBERSHIP_STATUS                     ="MEMBERSHIP_STATUS";
    /**
     * These two hold Pascal-case values ("AssociateConnectionToGroup"), matching the style of the
     * menu-item names above rather than the upper-case keys around them.
     */
    public static final String ASSOCIATE_CONNECTION_TO_GROUP         ="AssociateConnectionToGroup";
    public static final String DISSOCIATE_CONNECTION_FROM_GROUP      ="DissociateConnectionFromGroup";
    public static final String ID_NAME_PAIR_OBJECT                   ="ID_NAME_PAIR_OBJECT";
    
    
    public final static String DEFAULT_GROUP_TITLE           ="DEFAULT_GROUP_TITLE";
	public final static String OTHER_GROUP_TITLE             ="OTHER_GROUP_TITLE";
	public final static String PARENT_LIST                   ="PARENT_LIST";
	public final static String CHILDREN                     ="CHILDREN";
	public final static String LENGTH                       ="LENGTH";
	public final static String ID                           ="ID";
	/**
	 * PARENT and TEXT are lower case ("parent", "text"), unlike the upper-case keys beside them.
	 * "PARENT" and "parent" are different strings, so a lookup with the wrong case finds nothing.
	 */
	public final static String PARENT                       ="parent";
	public final static String TEXT                         ="text";
	/**
	 * ALL is the single character "*". It is not a key name, and it has no relation in text to
	 * ALL_CONNECTIONS or NumericConstants.ALL_CONNECTIONS.
	 */
	public final static String ALL = "*";
	public static final String CURRENT_PARENT_ID            ="CURRENT_PARENT_ID";
	public static final String OLD_PARENT_ID                ="OLD_PARENT_ID";
	public static final String ALL_CONNECTIONS              ="ALL_CONNECTIONS";
	public static final String ICON							="ICON";
	public static final String LOGIN_NAME				    ="LOGIN_NAME";
	public static final String IS_ALL_CONNECTION			="IS_ALL_CONNECTION";
	/**
	 * OPENED and STATE are lower case like PARENT and TEXT above, while the tree keys that follow
	 * are upper case again.
	 */
	public static final String OPENED   					="opened";
	public static final String STATE	 					="state";
	public static final String TREE_MODEL					="TREE_MODEL";
	public static final String SUB_GROUPS					="SUB_GROUPS";
	public static final String CONNECTIONS					="CONNECTIONS";
	public static final String PATH_FROM_ROOT               ="PATH_FROM_ROOT";
	public static final String MODEL                        ="MODEL";
	public static final String FILE_EXPLORER_MODEL			="FILE_EXPLORER_MODEL";
	public static final String IS_LANDING_SERVER_CONFIGURED ="IS_LANDING_SERVER_CONFIGURED";
	public static final String RESOURCE_ID                  ="RESOURCE_ID";
	public static final String AUTOLOGON_ACCOUNT_ID         ="AUTOLOGON_ACCOUNT_ID";
	public static final String PROTOCOL				        ="PROTOCOL";
	public static final String SERVER_NAME		            ="SERVER_NAME";
	public static final String PORT				            ="PORT";
	public static final String REASON				        ="REASON";
	/**
	 * WINDOWS_REMOTE_DESKTOP is a display-style string with spaces and mixed case. It does not
	 * equal RDP ("RDP") or RDP_LOWERCASE, so it cannot stand in for either in a comparison.
	 */
	public static final String WINDOWS_REMOTE_DESKTOP	    ="Windows Remote Desktop";
	public static final String CONNECTION_DETAILS	        ="CONNECTION_DETAILS";
	public static final String GET_AMP_JS_VALUES			= "GET_AMP_JS_VALUES";
	public static final String I18NJSON				  		= "I18NJSON";
	public static final String CONTEXT_VALUE		  		= "CONTEXT_VALUE";
	public static final String PASSWORD				  		= "PASSWORD";
	public static final String PASSWORD_RESET_AJAX_RESPONSE	= "PASSWORD_RESET_AJAX_RESPONSE";
	/**
	 * These two values keep the spelling of their field names ("RetrivePersonalPassword",
	 * "PasswordRetrived"), and both start with a capital letter unlike the lower-camel requests
	 * that follow.
	 */
	public final static String RETRIVE_PERSONAL_PASSWORD   = "RetrivePersonalPassword";
	public final static String PASSWORD_RETRIVED   = "PasswordRetrived";
	public static final String REMOVE_FAV_PASSWORDS     	    ="RemoveFavPasswords";
	/**
	 * The three getIf... values and VERIFY_GAUTH are lower-camel request names, the same style as
	 * the connection-group actions.
	 */
	public static final String GET_IF_PASSWORD_CHANGE_COMPULSORY 	="getIfPasswordChangeCompulsory";
	public static final String GET_IF_AUTH_KEY_LOGIN = "getIfAuthKeyLogin";
	public static final String GET_IF_KEY_PATH_CHANGE_COMPULSORY 	="getIfKeyPathChangeCompulsory";
	public static final String VERIFY_GAUTH = "verifyGAuth";
	public static final String IS_SSL_OR_SSH_LICENSED     =  "IS_SSL_OR_SSH_LICENSED";
	/**
	 * ANONYMOUS is lower case, "anonymous", and GET_LOGIN_DATA is fully lower case,
	 * "getlogindata". Neither equals its field name.
	 */
	public static final String ANONYMOUS                     = "anonymous";
	public static final String GET_LOGIN_DATA         =  "getlogindata";
	public static final String RELOGIN                       =  "RELOGIN";
	public static final String BROWSER_TYPE                  = "BROWSER_TYPE";
	public static final String LOGIN_THROUGH_API             =  "LOGIN_THROUGH_API";
	/**
	 * LICENSE_USER_TYPE_EXTENDED is "Extended" with a capital E, and NEVER below is "never". An
	 * equals check on these is case-sensitive, so "extended" or "Never" does not match.
	 */
	public static final String LICENSE_USER_TYPE_EXTENDED    ="Extended";
	public static final String NEVER                         ="never";
	/**
	 * TYPE_R, TYPE_F and TYPE_T each hold one upper-case letter, the last letter of the field
	 * name. A lower-case letter does not match them under equals.
	 */
	public static final String TYPE_R                        ="R";
	public static final String TYPE_F                        ="F";
	public static final String TYPE_T                        ="T";
    public static final String IS_SUB_OU_PROP_ENABLED        ="IS_SUB_OU_PROP_ENABLED";
 /**
  * SET_QUICK_LINK_IF_NOT_IN_CURRENT_VIEW holds the shortened text "setQckLksIfNotInCurrView". A
  * search for the full words in the value will not find it, so search by the field name or this
  * exact string.
  */
 public final static String SET_QUICK_LINK_IF_NOT_IN_CURRENT_VIEW	="setQckLksIfNotInCurrView";
 public final static String HAS_ROLE_PMP_SETTINGS ="HAS_ROLE_PMP_SETTINGS";
 public final static String HAS_ROLE_SUPPORT ="HAS_ROLE_SUPPORT";
    /**
     * IS_MSP_ORG, IS_MSP, IS_MSP_USER, IS_MSP_ENABLED and IS_MSP_ORG_IN_THREAD are all different
     * strings. Each is a separate map entry, and setting one never sets another.
     */
    public static final String IS_MSP_ORG = "IS_MSP_ORG";
    public static final String IS_MSP    ="IS_MSP";
    public final static String HAS_ROLE_LICENSE ="HAS_ROLE_LICENSE";
    public final static String HAS_ROLE_ADMIN_TITLE_TAB ="HAS_ROLE_ADMIN_TITLE_TAB";
    public static final String IS_IMPORTED_USER = "IS_IMPORTED_USER";
    public static final String IS_MSP_USER_ON_OTHER_ORG = "IS_MSP_USER_ON_OTHER_ORG";
    public static final String IS_ENCRYPT_EXPORT_ENABLED = "IS_ENCRYPT_EXPORT_ENABLED";
public static final String IS_BROWSER_IE = "IS_BROWSER_IE";
public static final String IS_BROWSER_NON_IE = "IS_BROWSER_NON_IE";
public static final String ADD_ON_URL = "ADD_ON_URL";
public static final String IS_MOBILE_ACCESS_ALLOWED = "IS_MOBILE_ACCESS_ALLOWED";
public static final String FULL_NAME = "FULL_NAME";
public static final String USER_NAME_CONTAIN_AT = "USER_NAME_CONTAIN_AT";
public static final String USER_NAME_CONCAT_BEFORE_AT = "USER_NAME_CONCAT_BEFORE_AT";
public static final String USER_NAME = "USER_NAME";
public static final String IS_FULL_NAME_NOT_EQUALS_USER_NAME = "IS_FULL_NAME_NOT_EQUALS_USER_NAME";
public static final String IS_DEMO = "IS_DEMO";
public static final String IS_SUPER_ADMIN_DIV = "IS_SUPER_ADMIN_DIV";
public static final String IS_ALARM_DIV = "IS_ALARM_DIV";
public static final String IS_SUPER_ADMIN_ALERT_DIV = "IS_SUPER_ADMIN_ALERT_DIV";
/**
 * IS_MSP_USER_AND_MANAGING_ORG holds "IS_MANAGING_ORG", the same text as IS_MANAGING_ORG. Both
 * names read and write one entry, so a value stored under either is seen under both.
 */
public static final String IS_MSP_USER_AND_MANAGING_ORG = "IS_MANAGING_ORG";
public static final String ORG_DISPLAY_NAME = "ORG_DISPLAY_NAME";
public static final String OFFLINE_CONTENT = "OFFLINE_CONTENT";
public static final String SENDER_EMAIL_ID = "SENDER_EMAIL_ID";
public static final String IS_FREE_LICENSE = "IS_FREE_LICENSE";
public static final String VALUE = "VALUE";
public static final String DAYS = "DAYS";
public static final String IS_TRIAL_LICENSE = "IS_TRIAL_LICENSE";
/**
 * IS_TRIAL_OR_FREE_LICENSE and IS_FREE_LICENSE_OR_TRIAL_LICENSE have different text, so a map
 * treats them as two separate entries, each of which must be put on its own.
 */
public static final String IS_TRIAL_OR_FREE_LICENSE = "IS_TRIAL_OR_FREE_LICENSE";
public static final String DEFAULT_USERS_PASSWORD_NOT_CHANGED_LIST = "DEFAULT_USERS_PASSWORD_NOT_CHANGED_LIST";
public static final String SHOW_DEFAULT_USERS_PASSWORD_NOT_CHANGED = "SHOW_DEFAULT_USERS_PASSWORD_NOT_CHANGED";
public static final String SHOW_REMOTE_SESSION_RECORDING_EXTERNAL = "SHOW_REMOTE_SESSION_RECORDING_EXTERNAL";
public static final String SHOW_LICENSE_TRIAL_BAND = "SHOW_LICENSE_TRIAL_BAND";
public static final String LOAD_BANNER_BAND = "LOAD_BANNER_BAND";
public static final String HTML_ENCODED_USER_NAME = "HTML_ENCODED_USER_NAME";
public static final String TITLE_TEXT = "TITLE_TEXT";
public static final String ORG_FULL_NAME = "ORG_FULL_NAME";
public static final String HTML_ENCODE_ORG_FULL_NAME = "HTML_ENCODE_ORG_FULL_NAME";
public static final String TABLE_NAME = "TABLE_NAME";
/**
 * IS_BROWSER_TYPE_IE differs in text from IS_BROWSER_IE and IS_BROWSER_NON_IE above, so it is a
 * separate key. IE holds the bare "IE".
 */
public static final String IS_BROWSER_TYPE_IE = "IS_BROWSER_TYPE_IE";
public static final String IE = "IE";
public static final String IS_OFFLINE_FILE_EXPORTED = "IS_OFFLINE_FILE_EXPORTED";
public static final String HAS_ROLE_RESOURCE_ADD = "HAS_ROLE_RESOURCE_ADD";
/**
 * IS_SLAVE, IS_SLAVE_SERVER, IS_NOT_SLAVE_SERVER and IS_NOT_SLAVE are four distinct strings.
 * Nothing in a Map links a key to its negated partner; each entry is put separately.
 */
public static final String IS_SLAVE = "IS_SLAVE";
public static final String HAS_ROLE_RESOURCE_GROUP_ADD = "HAS_ROLE_RESOURCE_GROUP_ADD";
public static final String HAS_ROLE_USER_ADD = "HAS_ROLE_USER_ADD";
public static final String HAS_ROLE_USER_GROUP_ADD = "HAS_ROLE_USER_GROUP_ADD";
public static final String HAS_ROLE_RESOURCE_IMPORT = "HAS_ROLE_RESOURCE_IMPORT";
public static final String IS_RESOURCE_DISCOVER_ALLOWED = "IS_RESOURCE_DISCOVER_ALLOWED";
public static final String IS_SLAVE_SERVER = "IS_SLAVE_SERVER";
public static final String IS_EXPORT_PASSWORD_ALLOWED = "IS_EXPORT_PASSWORD_ALLOWED";
public static final String IS_EXPORT_SHOWN = "IS_EXPORT_SHOWN";
public static final String IS_REASON_FOR_EXPORT = "IS_REASON_FOR_EXPORT";
public static final String HAS_ROLE_USER = "HAS_ROLE_USER";
public static final String HAS_ROLE_PASSWORD_POLICY = "HAS_ROLE_PASSWORD_POLICY";
public static final String HAS_ROLE_AUDIT = "HAS_ROLE_AUDIT";
public static final String HAS_ROLE_CUSTOM_REPORT = "HAS_ROLE_CUSTOM_REPORT";
public static final String HAS_ROLE_USER_GROUP = "HAS_ROLE_USER_GROUP";
public static final String HAS_ROLE_SHARE_WITH_USER_GROUP = "HAS_ROLE_SHARE_WITH_USER_GROUP";
public static final String HAS_ROLE_RESOURCE_GROUP = "HAS_ROLE_RESOURCE_GROUP";
public static final String HAS_ROLE_ACTIVE_DIRECTORY = "HAS_ROLE_ACTIVE_DIRECTORY";
public static final String IS_WINDOWS = "IS_WINDOWS";
public static final String HAS_ROLE_LDAP_SERVER = "HAS_ROLE_LDAP_SERVER";
public static final String HAS_ROLE_SMART_CARD = "HAS_ROLE_SMART_CARD";
public static final String IS_MSP_USER = "IS_MSP_USER";
public static final String IS_MANAGING_ORG = "IS_MANAGING_ORG";
public static final String ORG_ID_STRING = "ORG_ID_STRING";
public static final String ARROW_CLASS_NAME = "ARROW_CLASS_NAME";
public static final String ORG_SELECT_BOX_CLASS_NAME = "ORG_SELECT_BOX_CLASS_NAME";
public static final String IS_SHOW_NEED_ASSISTANCE = "IS_SHOW_NEED_ASSISTANCE";
public static final String PRODUCT_CATEGORY = "PRODUCT_CATEGORY";
/**
 * IF_DAYS_GE_ZERO, TRIAL_METER_VALUE, EXP_METER_CONTENT_STYLE and EXP_METER_CLASS are upper-case
 * keys. The three EXPMETER_* values below are lower-case snake strings of another kind.
 */
public static final String IF_DAYS_GE_ZERO ="IF_DAYS_GE_ZERO";
public static final String TRIAL_METER_VALUE ="TRIAL_METER_VALUE";
public static final String EXP_METER_CONTENT_STYLE ="EXP_METER_CONTENT_STYLE";
/**
 * The three EXPMETER values share the prefix "expmeter_" and differ only in the colour word after
 * it.
 */
public static final String EXPMETER_GREEN ="expmeter_green";
public static final String EXPMETER_ORANGE ="expmeter_orange";
public static final String EXPMETER_RED ="expmeter_red";
public static final String EXP_METER_CLASS ="EXP_METER_CLASS";
public static final String CSS_PATH ="CSS_PATH";
public static final String IS_MSSQL_SLAVE = "IS_MSSQL_SLAVE";
public static final String IS_PGSQL_SLAVE = "IS_PGSQL_SLAVE";
public static final String USER_PREF = "USER_PREF";
public static final String HEIGHT = "HEIGHT";
public static final String IS_STANDARD_EDITION = "IS_STANDARD_EDITION";
public static final String IS_STANDARD_N_G_EDITION = "IS_STANDARD_N_G_EDITION";
public static final String CONTEXT_PATH = "CONTEXT_PATH";
public static final String MSP_URL_STRING = "MSP_URL_STRING";
public static final String REFERENCE = "REFERENCE";
public static final String IS_STANDARD_OR_STANDARD_N_G_EDITION = "IS_STANDARD_OR_STANDARD_N_G_EDITION";
/**
 * IS_WINDOWS_OR_IS_DEMO and the IS_NOT_* and IS_*_OR_* keys here are plain strings. A map does not
 * compute them from IS_WINDOWS, IS_DEMO or the other flags; each needs its own entry.
 */
public static final String IS_WINDOWS_OR_IS_DEMO = "IS_WINDOWS_OR_IS_DEMO";
public static final String IS_NOT_SLAVE_SERVER = "IS_NOT_SLAVE_SERVER";
public static final String IS_RESOURCE_DISCOVER_NOT_ALLOWED = "IS_RESOURCE_DISCOVER_NOT_ALLOWED";
public static final String IS_NOT_FREE_LICENSE = "IS_NOT_FREE_LICENSE";
public static final String IS_FREE_LICENSE_OR_TRIAL_LICENSE = "IS_FREE_LICENSE_OR_TRIAL_LICENSE";
public static final String IS_ADMIN = "IS_ADMIN";
public static final String COPY_RES_STARTED = "COPY_RES_STARTED";
public static final String COPY_ACC_STARTED = "COPY_ACC_STARTED";
public static final String MOVE_ACC_STARTED = "MOVE_ACC_STARTED";
public static final String MILLIS = "MILLIS";
public static final String FILE_NAME = "FILE_NAME";
public static final String IS_MSP_ENABLED = "IS_MSP_ENABLED";
public static final String IS_MSP_ORG_IN_THREAD = "IS_MSP_ORG_IN_THREAD";
public static final String SUB_REQUEST = "SUB_REQUEST";
public static final String VIEW_CONTEXT_GET_TITLE = "VIEW_CONTEXT_GET_TITLE";
public static final String SHOW_IPHONE_ALERT_DIV = "SHOW_IPHONE_ALERT_DIV";
public static final String SHOW_BANNER_DIV = "SHOW_BANNER_DIV";
public static final String SHOW_REFRESH_SUB_DIV = "SHOW_REFRESH_SUB_DIV";
public static final String PMP_COLOR = "PMP_COLOR";
public static final String TOP_BAND_STYLE = "TOP_BAND_STYLE";
public static final String STATUS_DIV_ADDED = "STATUS_DIV_ADDED";
public static final String STATUS_MESSAGE = "STATUS_MESSAGE";
public static final String DONE = "DONE";
/**
 * FADE_OUT is the lower-case single word "fadeout", with no underscore despite the field name.
 */
public static final String FADE_OUT = "fadeout";
public static final String IS_AJAX_REQUEST = "IS_AJAX_REQUEST";
public static final String RESPONSE_STATUS = "RESPONSE_STATUS";
public static final String PMP_THEME = "PMP_THEME";
public static final String IS_PKI_LICENSED = "IS_PKI_LICENSED";
public static final String PKI_OBJECT = "PKI_OBJECT";
public static final String IS_SSL_ONLY_LICENSED = "IS_SSL_ONLY_LICENSED";
public static final String LICENSE_TYPE = "LICENSE_TYPE";
/**
 * BUILD_NUMBER has the same text as SupportInfo.BUILD_NUMBER. Both refer to one map entry,
 * whichever holder is named.
 */
public static final String BUILD_NUMBER = "BUILD_NUMBER";
public static final String MSP_ORG_ID = "MSP_ORG_ID";
public static final String IS_USER_PERF = "IS_USER_PERF";
public static final String IS_SUB_OU_ENABLED = "IS_SUB_OU_ENABLED";
public static final String IS_REST_API_CSV_HOST_NAME = "IS_REST_API_CSV_HOST_NAME";
public static final String IS_LINUX_PMP = "IS_LINUX_PMP";
public static final String USER_PRINCIPAL = "USER_PRINCIPAL";
public static final String IS_MSP_ENABLED_AND_MSP_ORG_NOT_IN_THREAD = "IS_MSP_ENABLED_AND_MSP_ORG_NOT_IN_THREAD";
public static final String IS_NOT_SUB_REQUEST = "IS_NOT_SUB_REQUEST";
public static final String CSS_PATH_TITLE = "CSS_PATH_TITLE";
public static final String IS_STATUS_MESSAGE_NULL = "IS_STATUS_MESSAGE_NULL";
public static final String GET_INITIAL_MODEL = "GET_INITIAL_MODEL";
public static final String PREFIX_HTML_CODE = "PREFIX_HTML_CODE";
public static final String AMP_INDEX = "AMP_INDEX";
public static final String USER_ROLE_NAME = "USER_ROLE_NAME";
public static final String INITIAL_CONN_AUDIT_FEED = "INITIAL_CONN_AUDIT_FEED";
/**
 * ALL_CONNECTION_TYPES is a comma-separated list with no spaces. split(",") gives four tokens,
 * "rdp", "ssh", "sql" and "vnc", each equal to the matching *_LOWERCASE and LowerCase value.
 * "telnet" and "https" are not in it, so a check against this list rejects them.
 */
public static final String ALL_CONNECTION_TYPES = "rdp,ssh,sql,vnc";
public static final String CONNECTION_HEIGHT = "CONNECTION_HEIGHT";
public static final String IS_CONSOLE = "IS_CONSOLE";
public static final String ENCODED_DNS_NAME = "ENCODED_DNS_NAME";
public static final String ENCODED_ACCOUNT_NAME = "ENCODED_ACCOUNT_NAME";
public static final String IS_TITLE_CHANGE = "IS_TITLE_CHANGE";
public static final String ENCODED_DOMAIN_NAME = "ENCODED_DOMAIN_NAME";
public static final String ENCODED_RESOURCE_NAME = "ENCODED_RESOURCE_NAME";
public static final String ENCODED_LOGIN_USER_NAME = "ENCODED_LOGIN_USER_NAME";
public static final String HOST = "HOST";
public static final String GATEWAY_PORT = "GATEWAY_PORT";
public static final String SERVER_BPP = "SERVER_BPP";
public static final String PARAM = "PARAM";
public static final String SESSION_TIME_OUT = "SESSION_TIME_OUT";
public static final String ELEMENT_ID = "ELEMENT_ID";
public static final String RESOURCE_NAME = "RESOURCE_NAME";
public static final String CONNECTION_WIDTH = "CONNECTION_WIDTH";
public static final String CONNECTION_NAME = "CONNECTION_NAME";
public static final String DEFAULT_TAB_NAME = "DEFAULT_TAB_NAME";
public static final String STATUS = "STATUS";
public static final String FAVOURITE_CLASS = "FAVOURITE_CLASS";
/**
 * FILLED, ICON_ICON_FAVORITE and ICON_FAVORITE are lower-case hyphen or plain words.
 * "icon-icon-favorite" and "icon-favorite" differ only by the repeated leading "icon-".
 */
public static final String FILLED = "filled";
public static final String ICON_ICON_FAVORITE = "icon-icon-favorite";
public static final String ICON_FAVORITE = "icon-favorite";
/**
 * Each upper-case protocol name turns into its lower-case partner below by toLowerCase: "RDP"
 * becomes "rdp". None of RDP, SSH, VNC, TELNET, SQL or HTTPS contains the letter I, so
 * locale-sensitive lower-casing gives the same result in every locale. TELNET_LOWERCASE has no
 * partner in LowerCase.
 */
public static final String RDP = "RDP";
public static final String SSH = "SSH";
public static final String VNC = "VNC";
public static final String TELNET = "TELNET";
public static final String SQL = "SQL";
public static final String RDP_LOWERCASE = "rdp";
public static final String SSH_LOWERCASE = "ssh";
public static final String VNC_LOWERCASE = "vnc";
public static final String TELNET_LOWERCASE = "telnet";
public static final String SQL_LOWERCASE = "sql";
public static final String HTTPS_LOWERCASE = "https";
/**
 * The database names are display strings with spaces and mixed case. "MS SQL Server" and "MySQL
 * Server" both contain SQL but are distinct values, and neither equals SQL.
 */
public static final String MYSQL_SERVER = "MySQL Server";
public static final String MSSQL_SERVER = "MS SQL Server";
public static final String POSTGRES_SQL = "PostgreSQL";
public static final String SYBASE_ASE = "Sybase ASE";
public static final String ORACLE_DB_SERVER = "Oracle DB Server";
public static final String AUDIT_ID = "AUDIT_ID";
public static final String NUMERIC_ID = "NUMERIC_ID";
public static final String OPERATION_TYPE = "OPERATION_TYPE";
public static final String JOIN = "JOIN";
/**
 * The JOIN, COLLABORATE and PLAYBACK variants each equal a protocol name, an underscore and a
 * suffix. For example RDP + "_" + JOIN yields "RDP_JOIN", which equals RDP_JOIN.
 */
public static final String RDP_JOIN = "RDP_JOIN";
public static final String SSH_JOIN = "SSH_JOIN";
public static final String VNC_JOIN = "VNC_JOIN";
/**
 * The four SESSION_* values are distinct upper-case strings. SESSION_TERMINATE_FAILED further down
 * is a fifth, separate value.
 */
public static final String SESSION_STARTED = "SESSION_STARTED";
public static final String SESSION_ENDED = "SESSION_ENDED";
public static final String SESSION_FAILED = "SESSION_FAILED";
public static final String SESSION_TERMINATED = "SESSION_TERMINATED";
public static final String CONNECTION_TYPE_MAP = "CONNECTION_TYPE_MAP";
public static final String AUDIT_CONSTANT_MAP = "AUDIT_CONSTANT_MAP";
public static final String TYPE = "TYPE";
/**
 * ACCESSCONTROL_ID through CONNECTION_STATUS_STYLE differ only in case from their LowerCase
 * partners, for example "ACCESSCONTROL_ID" and "accesscontrol_id". Only equalsIgnoreCase treats
 * the two as the same.
 */
public static final String ACCESSCONTROL_ID = "ACCESSCONTROL_ID";
public static final String PASSWORD_REQUEST_STATUS = "PASSWORD_REQUEST_STATUS";
public static final String PASSWORD_REQUEST_VALUE = "PASSWORD_REQUEST_VALUE";
public static final String SEND_CONNECTION_REQUEST = "SEND_CONNECTION_REQUEST";
public static final String HELPDESK_APPROVE = "HELPDESK_APPROVE";
public static final String CONNECTION_STATUS_STYLE = "CONNECTION_STATUS_STYLE";
public static final String IS_CONNECTION_STATUS_CHECKIN = "IS_CONNECTION_STATUS_CHECKIN";
public static final String CHECKOUT_CONNECTION = "CHECKOUT_CONNECTION";
public static final String CHECKIN_CONNECTION = "CHECKIN_CONNECTION";
/**
 * NORETIEVAL_HELPDESK_ENABLED holds exactly its field name's text, so the value and the name must
 * change together for the two to keep matching.
 */
public static final String NORETIEVAL_HELPDESK_ENABLED = "NORETIEVAL_HELPDESK_ENABLED";
public static final String GET_SESSION = "GET_SESSION";
public static final String OPERATED_BY = "OPERATED_BY";
public static final String IS_ACTIVE = "IS_ACTIVE";
public static final String IS_COMPLETE = "IS_COMPLETE";
public static final String RECENT_AUDIT_ID = "RECENT_AUDIT_ID";
public static final String SESSION_MODEL = "SESSION_MODEL";
public static final String IS_JOIN_ALLOWED = "IS_JOIN_ALLOWED";
public static final String ACTION_NAME = "ACTION_NAME";
public static final String ACTION_DISPLAY_NAME = "ACTION_DISPLAY_NAME";
public static final String ACTIONS = "ACTIONS";
public static final String SESSION_ID = "SESSION_ID";
public static final String ACTION_TYPE = "ACTION_TYPE";
public static final String SESSION_TYPE = "SESSION_TYPE";
public static final String ACTION_CLASS = "ACTION_CLASS";
public static final String ORG_ID = "ORG_ID";
public static final String PMP_RDP_ID = "PMP_RDP_ID";
public static final String PMP_RDP_KEY = "PMP_RDP_KEY";
public static final String TIME_STAMP = "TIME_STAMP";
public static final String IPADDRESS = "IPADDRESS";
public static final String IS_RESOURCEOWNER = "IS_RESOURCEOWNER";
public static final String PAUSE_CONNECTION = "PAUSE_CONNECTION";
public static final String RESUME_CONNECTION = "RESUME_CONNECTION";
public static final String SEARCH_OPTION = "SEARCH_OPTION";
public static final String SEARCH_TEXT = "SEARCH_TEXT";
public static final String MAX_AUDIT_ID = "MAX_AUDIT_ID";
/**
 * START_AUIDT_ID holds its field name's spelling, so its text shares no "AUDIT" substring with
 * AUDIT_ID or MAX_AUDIT_ID. A search for "AUDIT" misses it.
 */
public static final String START_AUIDT_ID = "START_AUIDT_ID";
public static final String IS_REFRESH = "IS_REFRESH";
public static final String IS_NOT_SLAVE = "IS_NOT_SLAVE";
/**
 * The remote-app and gateway requests use lower-camel values. IS_REMOTE_APP_REFNAME_EXISTS holds
 * "isremoteAppRefNameExists", with a lower-case "remote" after "is".
 */
public static final String UPDATE_GATEWAY_SETTINGS = "updateGatewaySettings";
public static final String ADD_REMOTE_APP = "addRemoteApp";
public static final String DELETE_REMOTE_APP = "deleteRemoteApp";
public static final String UPDATE_ADV_CONN_SETTINGS = "updateAdvConnectionSettings";
public static final String ASSOCIATE_REMOTE_APP = "associateRemoteApp";
public static final String GET_REMOTE_FOR_ASSOCIATE = "getRemoteAppsForAssociate";
public static final String IS_REMOTE_APP_REFNAME_EXISTS = "isremoteAppRefNameExists";
public static final String INSERTED_ROWS = "INSERTED_ROWS";
public static final String UPDATED_ROWS = "UPDATED_ROWS";
public static final String DELETED_ROWS = "DELETED_ROWS";
public static final String NOTIFICATION_TYPE = "NOTIFICATION_TYPE";
public static final String IS_ALIVE = "IS_ALIVE";
public static final String RECORDED_SESSION_INFO = "RECORDED_SESSION_INFO";
public static final String PASSWORD_REQUEST_MODEL = "PASSWORD_REQUEST_MODEL";
public static final String PASSWORD_ID = "PASSWORD_ID";
public static final String PASSWORD_REQUEST_KEY_LIST = "PASSWORD_REQUEST_KEY_LIST";
public static final String KEY = "KEY";
/**
 * GET_JSON_FOR_SECURITY_WARNIG holds "getJSONForSecurityWarning", so the value's spelling differs
 * from the field name's.
 */
public static final String GET_JSON_FOR_SECURITY_WARNIG = "getJSONForSecurityWarning";
public static final String REQUESTING_USER_ID = "REQUESTING_USER_ID";
public static final String LOGIN_USER_ID = "LOGIN_USER_ID";
public static final String UPDATE_KEYS = "UPDATE_KEYS";
public static final String CONNECTION_MAP = "CONNECTION_MAP";
/**
 * ASSOCIATE_CONNECTIONS holds "associateConnectionsToApp", a longer text than its field name, and
 * differs from ASSOCIATE_REMOTE_APP and BULK_ASSOCIATE_CONNECTION.
 */
public static final String ASSOCIATE_CONNECTIONS = "associateConnectionsToApp";
public static final String APP_NAME = "APP_NAME";
public static final String REMOTE_NAME = "REMOTE_NAME";
public static final String PARAMETERS = "PARAMETERS";
public static final String REMOTE_APPS = "REMOTE_APPS";
public static final String SUPPORT_INFO = "SUPPORT_INFO";
public static final String TOOL_TIP = "TOOL_TIP";
public static final String AUDIT_SES_ID = "AUDIT_SES_ID";
public static final String IS_TERMINATE_ALLOWED = "IS_TERMINATE_ALLOWED";
public static final String IS_PLAYBACK_ALLOWED = "IS_PLAYBACK_ALLOWED";
public static final String IS_DELETE_ALLOWED = "IS_DELETE_ALLOWED";
public static final String IS_COLLABORATE_ALLOWED = "IS_COLLABORATE_ALLOWED";
public static final String GET_SQL_MODEL = "GET_SQL_MODEL";
public static final String RDP_COLLABORATE = "RDP_COLLABORATE";
public static final String SSH_COLLABORATE = "SSH_COLLABORATE";
public static final String VNC_COLLABORATE = "VNC_COLLABORATE";
public static final String BULK_ASSOCIATE_CONNECTION = "BULK_ASSOCIATE_CONNECTION";
public static final String BULK_DISSOCIATE_CONNECTION = "BULK_DISSOCIATE_CONNECTION";
public static final String CONNECTION_GROUP_NAME = "CONNECTION_GROUP_NAME";
public static final String LAYOUT_NAME = "LAYOUT_NAME";
public static final String APPEND_TO = "APPEND_TO";
public static final String URL = "URL";
public static final String TITLE = "TITLE";
public static final String RDP_PLAYBACK = "RDP_PLAYBACK";
public static final String SSH_PLAYBACK = "SSH_PLAYBACK";
public static final String VNC_PLAYBACK = "VNC_PLAYBACK";
public static final String DNS_NAME = "DNS_NAME";
public static final String IS_SPARK_SSH = "IS_SPARK_SSH";
public static final String REMOTE_APP_ID ="REMOTE_APP_ID";
	public final static String IS_REMOTE_APP_ADDED                          ="IS_REMOTE_APP_ADDED";

public static final String ACCOUNTID_VS_INDEX_MODEL = "ACCOUNTID_VS_INDEX_MODEL";
public static final String GET_CONNECTIONS = "GET_CONNECTIONS";
public static final String GET_CONNECTION_FOR_ACCOUNT = "GET_CONNECTION_FOR_ACCOUNT";
/**
 * These three hold lower-case snake values. CONNECTION_TYPE_LOWERCASE ("connection_type") and
 * CONNECTION_TYPE ("CONNECTION_TYPE") differ only in case, so equals keeps them apart while
 * equalsIgnoreCase matches them.
 */
public static final String AMP_CONNECTION_TYPE_DETAILS = "amp_connection_type_details";
public static final String CONNECTION_TYPE_ID_LOWERCASE = "connection_type_id";
public static final String CONNECTION_TYPE_LOWERCASE = "connection_type";
public static final String CONNECTION_TYPE = "CONNECTION_TYPE";
public static final String CONNECTION_TYPE_ID = "CONNECTION_TYPE_ID";
public static final String CONNECTION_REQUEST_APPROVER_NAME = "CONNECTION_REQUEST_APPROVER_NAME";
public static final String CONNECTION_REQUESTER_EMAILID = "CONNECTION_REQUESTER_EMAILID";
public static final String IS_REASON_CHECKED = "IS_REASON_CHECKED";
public static final String DOMAIN_NAME = "DOMAIN_NAME";
public static final String GET_TROUBLESHOOT_MODEL = "GET_TROUBLESHOOT_MODEL";
public static final String IS_NOT_IMPORTED_USER = "IS_NOT_IMPORTED_USER";
public static final String CONNECTION_STATUS = "CONNECTION_STATUS";
public static final String IS_HELP_DESK_ENABLED = "IS_HELP_DESK_ENABLED";
public static final String GET_HELP_DESK_STATUS = "GET_HELP_DESK_STATUS";
public static final String IS_RETRIEVAL_REASON_ENABLED = "IS_RETRIEVAL_REASON_ENABLED";
public static final String GET_IS_HELP_DESK_ENABLED = "GET_IS_HELP_DESK_ENABLED";
public static final String TICKET_ID = "TICKET_ID";
public static final String DELETE_RECORDED_SESSION = "DELETE_RECORDED_SESSION";
public static final String IS_CHAT = "IS_CHAT";
public static final String IS_APPROVE = "IS_APPROVE";
/**
 * GET_CONNECTION_FOR_TRANSFER holds "GET_CONNECTIONS_FOR_TRANSFER", with an S that the field name
 * lacks. Code matching the string must use the plural form.
 */
public static final String GET_CONNECTION_FOR_TRANSFER = "GET_CONNECTIONS_FOR_TRANSFER";
public static final String CONNECTION_MODEL = "CONNECTION_MODEL";
public static final String SESSION_TERMINATE_FAILED = "SESSION_TERMINATE_FAILED";
public static final String EVALUATION_DAYS = "EVALUATION_DAYS";
public static final String IS_EVALUATION_EDITION = "IS_EVALUATION_EDITION";
/**
 * GET_TRAIL_URLS holds "getTrailUrls", a lower-camel request name among upper-case keys.
 */
public static final String GET_TRAIL_URLS = "getTrailUrls";
public static final String PRODUCT_EDITION = "PRODUCT_EDITION";
public static final String DISPLAY_TEXT = "DISPLAY_TEXT";
public static final String IS_CONNECTION_GROUP_ROLE = "IS_CONNECTION_GROUP_ROLE";
public static final String START_JUMP_SERVER = "START_JUMP_SERVER";
public static final String STOP_JUMP_SERVER = "STOP_JUMP_SERVER";
public static final String RESET_JUMP_SERVER = "RESET_JUMP_SERVER";
/**
 * GET_JUMP_SERVER_CONFIG is lower-camel, while START_, STOP_ and RESET_JUMP_SERVER above it equal
 * their upper-case names.
 */
public static final String GET_JUMP_SERVER_CONFIG = "getJumpServerConfig";
/**
 * HTTPS is upper case. HTTPS_LOWERCASE and LowerCase.HTTPS both hold "https", so either can be
 * used where the lower-case form is compared.
 */
public static final String HTTPS = "HTTPS";
public static final String GET_TARGET_CONNECTION_DETAILS = "getTargetConnectionDetails";
public static final String WELCOME_MESSAGE = "WELCOME_MESSAGE";
public static final String DOMAINACCOPTION = "DOMAINACCOPTION";
public static final String DOMAINACCRESIDS = "DOMAINACCRESIDS";

	
	/**
	 * LowerCase is a non-static inner class, but its fields are compile-time constants reached as
	 * AMPConstants.LowerCase.RDP, with no instance of either class needed. Its RDP, SSH, VNC and
	 * SQL equal the outer *_LOWERCASE fields.
	 */
	public class LowerCase {
		public static final String RDP                        = "rdp";
		public static final String SSH                        = "ssh";
		public static final String VNC                        = "vnc";
		public static final String SQL                        = "sql";
		/**
		 * TYPE, ID and ACTION are single lower-case words. ID here is "id" while the outer ID is
		 * "ID", so the two are separate keys.
		 */
		public static final String TYPE                       ="type";
		public static final String ID                         ="id";
		public static final String ACTION                     ="action";
		/**
		 * The three connection actions are lower-camel values, while the two disabled markers and
		 * CURSOR_HAND below use snake case.
		 */
		public static final String TERMINATE_CONNECTION       ="terminateConnection";
		public static final String JOIN_CONNECTION            ="joinConnection";
		public static final String PLAYBACK_CONNECTION        ="playbackConnection";
		public static final String ACTION_JOIN_DISABLED       ="action_join_disabled";
		public static final String ACTION_TERMINATE_DISABLED  ="action_terminate_disabled";
		public static final String CURSOR_HAND                ="cursor_hand";
		public static final String ACCESSCONTROL_ID                ="accesscontrol_id";
		public static final String PASSWORD_REQUEST_STATUS                ="password_request_status";
		public static final String PASSWORD_REQUEST_VALUE                ="password_request_value";
		public static final String SEND_CONNECTION_REQUEST                ="send_connection_request";
		public static final String HELPDESK_APPROVE                ="helpdesk_approve";
		public static final String CONNECTION_STATUS_STYLE                ="connection_status_style";
		/**
		 * There are five is_connection_status_* flags: checkin, checkout, request, waiting and
		 * inuse. AccessControlState has six states, and CONNECT has no matching flag here.
		 */
		public static final String IS_CONNECTION_STATUS_CHECKIN                ="is_connection_status_checkin";
		public static final String IS_CONNECTION_STATUS_CHECKOUT                ="is_connection_status_checkout";
		public static final String IS_CONNECTION_STATUS_REQUEST                ="is_connection_status_request";
		public static final String IS_CONNECTION_STATUS_WAITING                ="is_connection_status_waiting";
		public static final String IS_CONNECTION_STATUS_INUSE                ="is_connection_status_inuse";
		public static final String IS_PASSWORD_IN_USE                ="is_password_in_use";
		/**
		 * APP_ID, URL and TITLE are the lower-case forms of outer keys. URL is "url" against the
		 * outer "URL", so each is a distinct key.
		 */
		public static final String APP_ID				              ="app_id";
		public static final String URL				                  ="url";
		public static final String TITLE			                  ="title";
		public static final String ACCESS_CONTROL_STATE			      = "access_control_state";
		public static final String IS_ACCESS_CONTROL_ENABLED		  = "is_access_control_enabled";
		public static final String IS_REMOTE_APP_ASSOCIATED		  	  = "is_remote_app_associated";
		/**
		 * SERVER_LINK is "serverlink" with no underscore, and SSH_HELP_LINK holds "sslHelpLink",
		 * whose letters differ from its field name's.
		 */
		public static final String SERVER_LINK		                  = "serverlink";
		public static final String SSH_HELP_LINK                      = "sslHelpLink";
		public static final String GATEWAY_SERVER                     = "gatewayserver";
		public static final String IS_ACTIVE                          = "is_active";
		public static final String IS_PLAYBACK_ALLOWED                = "is_playback_allowed";
		/**
		 * IS_RECORDED_FILE_EXISTS through IS_DOWNLOAD_ALLOWED are lower-case snake flags.
		 * IS_UPLOAD_DOWNLOAD_ALLOWED is a separate key from IS_UPLOAD_ALLOWED and
		 * IS_DOWNLOAD_ALLOWED.
		 */
		public static final String IS_RECORDED_FILE_EXISTS            = "is_recorded_file_exists";
		public static final String IS_UPLOAD_DOWNLOAD_ALLOWED            = "is_upload_download_allowed";
		public static final String IS_ACCESSABLE            = "is_accessable";
		public static final String IS_UPLOAD_ALLOWED            = "is_upload_allowed";
		public static final String IS_DOWNLOAD_ALLOWED            = "is_download_allowed";
		/**
		 * IS_CHOOSE_OTHER_CONNECTION_CREDS_ALLOWED holds the lower-camel
		 * "isChooseOtherConnCredAllowed", unlike the snake-case flags around it.
		 */
		public static final String IS_CHOOSE_OTHER_CONNECTION_CREDS_ALLOWED		= "isChooseOtherConnCredAllowed";
		public static final String HTTPS = "https";
		
	}
	/**
	 * The int codes fall into independent sets that reuse the same numbers, so a value means
	 * something only within its set. For example 0 is JOIN, COMPLETE, ALL_CONNECTIONS,
	 * CONNECTION_NAME and PASSWORD_REQUEST_RAISED at once. A switch can list each value only once,
	 * so labels from two sets that share a number cause a duplicate-case compile error.
	 */
	public class NumericConstants {
		/**
		 * The action codes run from 0 to 3, with DISABLED as 3.
		 */
		public static final int JOIN                   = 0;
		public static final int TERMINATE              = 1;
		public static final int PLAYBACK               = 2;
		public static final int DISABLED               = 3;
		/**
		 * COMPLETE and ACTIVE form a two-value set, 0 and 1.
		 */
		public static final int COMPLETE               = 0;
		public static final int ACTIVE                 = 1;
		/**
		 * ALL_CONNECTIONS is 0 and the five connection types follow as 1 to 5. For example
		 * CONNECTION_TYPE_SQL is 4, the same number as DISABLE_APPROVE and STATUS_IN_USE.
		 */
		public static final int ALL_CONNECTIONS        = 0;
		public static final int CONNECTION_TYPE_RDP    = 1;
		public static final int CONNECTION_TYPE_SSH    = 2;
		public static final int CONNECTION_TYPE_VNC    = 3;
		public static final int CONNECTION_TYPE_SQL    = 4;
		public static final int CONNECTION_TYPE_HTTPS  = 5;
		/**
		 * CONNECTION_NAME and OPERATED_BY_USER are 0 and 1 within their own set.
		 */
		public static final int CONNECTION_NAME    	   = 0;
		public static final int OPERATED_BY_USER       = 1;
		/**
		 * The notification codes run without a gap from PASSWORD_REQUEST_RAISED (0) to
		 * PASSWORD_REQUEST_DOMAIN_OPTION_UPDATED (14). A new code added here would take 15 to stay
		 * unique within this run.
		 */
		public static final int PASSWORD_REQUEST_RAISED = 0;
		public static final int NEW_ACTIVE_CONNECTION = 1;
		public static final int REMOVE_NOTIFICATION = 2;
		public static final int DECREMENT_COUNT = 3;
		public static final int DISABLE_APPROVE = 4;
		public static final int ENABLE_APPROVE = 5;
		public static final int UPDATE_CONNECTION_STATUS = 6;
		public static final int UPDATE_CONNECTION_MODEL = 7;
		public static final int REQUEST_APPROVED = 8;
		public static final int REQUEST_CURRENT_MODEL = 9;
		public static final int REMOVE_ALL_NOTIFICATIONS = 10;
		public static final int NEW_ADD_ROLE = 11;
		public static final int DECREMENT_ROLE_REQUEST_COUNT = 12;
		public static final int NEW_EDIT_ROLE = 13;
		public static final int PASSWORD_REQUEST_DOMAIN_OPTION_UPDATED = 14;
		/**
		 * STATUS_IN_USE (4) and REMOVE_IN_USE (5) equal DISABLE_APPROVE and ENABLE_APPROVE. A
		 * receiver given only the int cannot tell these pairs apart, and one switch cannot list
		 * both names of a pair.
		 */
		public static final int STATUS_IN_USE = 4;
		public static final int REMOVE_IN_USE = 5;

	}
	
	/**
	 * Endpoint holds two Pascal-case names, "NotificationChannel" and "ConnectionSocket", as
	 * string constants.
	 */
	public class Endpoint {
		public static final String NOTIFICATION_CHANNEL   ="NotificationChannel";
		public static final String CONNECTION_SOCKET   ="ConnectionSocket";
	}
	
	/**
	 * ViewName holds one Pascal-case name, "SupportPage".
	 */
	public class ViewName {
		public static final String SUPPORT_PAGE   ="SupportPage";
	}
	
	/**
	 * The SupportInfo keys equal their field names. BUILD_NUMBER has the same text as the outer
	 * BUILD_NUMBER, so both address one map entry.
	 */
	public class SupportInfo {
		public static final String TOTAL_MEMORY   ="TOTAL_MEMORY";
		public static final String FREE_MEMORY   ="FREE_MEMORY";
		public static final String USED_MEMORY   ="USED_MEMORY";
		public static final String HOST_NAME = "HOST_NAME";
		public static final String OS_NAME = "OS_NAME";
		public static final String OS_VERSION = "OS_VERSION";
		public static final String OS_ARCH = "OS_ARCH";
		public static final String SYSTEM_TIME = "SYSTEM_TIME";
		public static final String WORKING_DIR = "WORKING_DIR";
		public static final String SERVER_PORT = "SERVER_PORT";
		public static final String SERVER_START_TIME = "SERVER_START_TIME";
		public static final String JAVA_VERSION = "JAVA_VERSION";
		public static final String DATABASE = "DATABASE";
		public static final String BUILD_NUMBER		= "BUILD_NUMBER";
		public static final String VENDOR ="VENDOR";
		public static final String PRODUCT_VERSION = "PRODUCT_VERSION";
		public static final String PRODUCT_NAME = "PRODUCT_NAME";
		/**
		 * SECURITY_ADVISORIES holds "SECURITYADVISORIES", without the underscore in its field
		 * name.
		 */
		public static final String SECURITY_ADVISORIES = "SECURITYADVISORIES";
	}

	/**
	 * The six states are lower-case snake strings, for example IN_USE as "in_use". Only CONNECT
	 * and REQUEST are single words without an underscore.
	 */
	public class AccessControlState {
		public static final String CHECK_IN   		  ="check_in";
		public static final String CONNECT   		  ="connect";
		public static final String REQUEST   		  ="request";
		public static final String WAITING_FOR_APPROVAL   ="waiting_for_approval";
		public static final String CHECK_OUT     	  ="check_out";
		public static final String IN_USE	   	      ="in_use";
	}
}
