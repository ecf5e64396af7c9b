/*
 * Shared string keys and values for the REST API layer, plus one integer bound. Most constants are
 * JSON or request keys; RestAPIUtils uses the request-context keys to build and protect
 * per-request data, and uses the status, message and status-code keys to build results. Several
 * concepts appear twice with different spellings or casing, for example ACCOUNT_ID and
 * ACCOUNT_ID_CAMEL, or IPADDRESS and IP_ADDRESS. JSON keys are case-sensitive, so always choose a
 * constant by its exact value and not by its field name.
 */
package com.adventnet.passtrix.restapi.utils;

public class RestAPIConstants {

	/**
	 * The only constant here that is not a String; it holds the int 10000.
	 */
	public static final int MAX_LIMIT_FOR_FETCH_APIS = 10000;

	// Result Status Values
	public static final String FAILED = "Failed";
	/**
	 * getResultJSONObject and setResponseStatus store these words under STATUS. getOutputFromJson
	 * writes the literal Success but writes Failure instead of FAILED, so failed outputs from the
	 * two paths differ in text.
	 */
	public static final String SUCCESS = "Success";

	// Output Constants
	public static final String OPERATION = "operation";
	/**
	 * validateInputData first looks up DETAILS.toLowerCase(), which is "details", inside the
	 * operation object, and falls back to this capitalised form only when the lowercase key is
	 * absent. getOutputFromJson writes the capitalised form.
	 */
	public static final String DETAILS = "Details";
	public static final String RESULT = "result";
	/**
	 * getResultJSONObject and setResponseStatus put SUCCESS or FAILED text under this key. The
	 * validation methods in RestAPIUtils read the same key with getBoolean from the results
	 * JSONOutputUtils builds.
	 */
	public static final String STATUS = "status";
	/**
	 * Together with STATUS and MESSAGE, this forms the three-field result written by
	 * getResultJSONObject and setResponseStatus.
	 */
	public static final String STATUS_CODE = "statusCode";
	public static final String MESSAGE = "message";

	// Global String Constants
	public static final String EMPTY_STRING = "";
	/**
	 * isEmptyOrNull compares trimmed input against this text and EMPTY_STRING, so the literal word
	 * null counts as empty, but only in lowercase: "Null" does not.
	 */
	public static final String NULL_STRING = "null";

	// System generated constants
	public static final String OPERATION_STATUS = "OPERATIONSTATUS";
	/**
	 * The value is uppercase "MESSAGE", distinct from MESSAGE's "message"; the two land as
	 * separate JSON keys.
	 */
	public static final String OPERATION_MESSAGE = "MESSAGE";
	public static final String TOTAL_ROWS = "totalRows";
	public static final String ROWS_FETCHED = "numberOfRowsFetched";
	public static final String START_INDEX = "startIndex";
	public static final String LIMIT = "limit";
	public static final String SEARCH_TYPE = "searchType";
	public static final String SEARCH_COLUMN = "searchColumn";
	public static final String SEARCH_VALUE = "searchValue";
	/**
	 * The uppercase key and its values below have camelCase counterparts at VIEW_TYPE_CAMEL and
	 * ALL_PASSWORDS through RECENTLY_ACCESSED_PASSWORDS, so the two families do not match each
	 * other.
	 */
	public static final String VIEW_TYPE = "VIEWTYPE";
	public static final String ALL_MY_PASSWORD = "ALLMYPASSWORD";
	public static final String FAVOURITE_PASSWORD = "FAVOURITEPASSWORD";
	public static final String RECENTLY_ACCESSED_PASSWORD = "RECENTLYACCESSEDPASSWORD";
	public static final String RECENT_PASSWORD = "RECENTPASSWORD";

	public static final String WINDOWS_RDP_PASSWORD = "WINDOWSRDPPASSWORD";
	public static final String LINUX_SSH_PASSWORD = "LINUXSSHPASSWORD";

	/**
	 * Unlike the camelCase context keys that follow, this value is all uppercase.
	 * getBasicRequestParams reads a servlet request attribute by this exact name and writes the
	 * parsed id back under it.
	 */
	public static final String LOGGED_IN_USER_ID = "LOGGEDINUSERID";
	/**
	 * The JSON key is "name", not a form of the field name.
	 */
	public static final String OPERATION_NAME = "name";
	public static final String LOGGED_IN_USER_NAME = "loggedInUserName";
	/**
	 * The casing is swapped relative to IP_ADDRESS: this one is camelCase "ipAddress", while
	 * IP_ADDRESS holds uppercase "IPADDRESS". getBasicRequestParams and validateFeatureRole use
	 * this one.
	 */
	public static final String IPADDRESS = "ipAddress";
	public static final String CLIENT_TYPE = "clientType";
	public static final String SESSION_ID = "sessionId";
	/**
	 * Holds the raw request body as a string. validateInputData parses it and expects an operation
	 * object containing a details object.
	 */
	public static final String INPUT_DATA = "inputData";
	/**
	 * Read with a default of false, so an operation that does not set this key is refused on a
	 * secondary server.
	 */
	public static final String IS_OPERATION_ALLOWED_IN_SLAVE = "isOperationAllowedInSlave";
	/**
	 * Also defaults to false; only when true does a blank or "null" inputData produce an error
	 * instead of success.
	 */
	public static final String IS_INPUT_DATA_MANDATORY = "isInputDataMandatory";
	public static final String HTTP_RESPONSE_CODE = "httpResponseCode";
	/**
	 * Optional; validateFeatureRole skips the role check entirely when this key is absent.
	 */
	public static final String FEATURE_ROLE_NAME = "featureRoleName";

	public static final String HA_STATUS = "haStatus";
	public static final String ACTIVE = "active";
	public static final String IN_ACTIVE = "inActive";
	public static final String NOT_CONFIGURED = "notConfigured";
	public static final String IS_PRIMARY_SERVER = "isPrimaryServer";
	public static final String PRIMARY_SERVER = "primaryServer";
	public static final String SECONDARY_SERVER = "secondaryServer";
	public static final String PRIMARY_SERVER_STATUS = "primaryServerStatus";
	public static final String SECONDARY_SERVER_STATUS = "secondaryServerStatus";
	public static final String GENERATE_AGENT_KEY = "generateAgentKey";
	public static final String VALIDITY_PERIOD = "validityPeriod";
	public static final String AGENT_KEY = "agentKey";
	public static final String AGENT_KEY_END_TIME = "agentKeyEndTime";

	public static final String PASSWORD = "password";
	public static final String PASSWORD_POLICY_ID = "passwordPolicyId";
	public static final String PASSWORD_POLICY = "passwordPolicy";

	public static final String OS_ID = "osId";
	public static final String OS_NAME = "osName";

	// Resource Types
	public static final String OPERATION_TYPE = "type";
	public static final String RESOURCE = "resource";

	public static final String DEFAULT = "default";
	public static final String ALL = "all";
	public static final String CUSTOM = "custom";

	/**
	 * Each table-style constant in this group has a value identical to its field name, in
	 * uppercase with underscores.
	 */
	public static final String PTRX_RESOURCESYSTEMMEMBERS = "PTRX_RESOURCESYSTEMMEMBERS";
	public static final String PTRX_ACCOUNTPROPERTIES = "PTRX_ACCOUNTPROPERTIES";
	public static final String PTRX_RESOURCE = "PTRX_RESOURCE";
	public static final String PTRX_ACCOUNT = "PTRX_ACCOUNT";
	public static final String PTRX_LDAPACCOUNTDN = "PTRX_LDAPACCOUNTDN";
	public static final String PTRX_ACCDEFAULTDATABASE = "PTRX_ACCDEFAULTDATABASE";
	public static final String PTRX_USERACCOUNTATTRIBUTES = "PTRX_USERACCOUNTATTRIBUTES";
	public static final String PTRX_PASSBASEDAUTHEN = "PTRX_PASSBASEDAUTHEN";
	public static final String PTRX_ACCOUNTRESGROUP = "PTRX_ACCOUNTRESGROUP";
	public static final String PTRX_PKIACCOUNTMAPPING = "PTRX_PKIACCOUNTMAPPING";
	public static final String PKI_SSHPRIVPUBKEYS = "PKI_SSHPRIVPUBKEYS";
	public static final String PTRX_CERTBASEDAUTHEN = "PTRX_CERTBASEDAUTHEN";
	public static final String PTRX_PASSWORD = "PTRX_PASSWORD";
	public static final String PTRX_RESOURCEGROUP = "PTRX_RESOURCEGROUP";

	public static final String TABLE_NAME = "tableName";
	public static final String COLUMN_NAME = "columnName";
	public static final String LABEL_NAME = "labelName";
	public static final String VARIABLE_NAME = "variableName";
	public static final String DEFAULT_VALUE = "defaultValue";

	/**
	 * Uppercase type tags; code that compares against these must match their exact case.
	 */
	public static final String TYPE_CHAR = "CHAR";
	public static final String TYPE_SCHAR = "SCHAR";
	public static final String TYPE_LONG = "LONG";
	public static final String TYPE_DATE = "DATE";
	public static final String TYPE_FILE = "FILE";

	public static final String WINDOWSDOMAIN = "WindowsDomain";
	public static final String WINDOWS = "Windows";

	public static final String IS_RESOURCE = "isResource";

	public static final String MODULE_NAME = "moduleName";
	public static final String PASSWORD_RETRIEVAL = "passwordRetrieval";
	public static final String PASSWORD_RESET = "passwordReset";

	public static final String RESOURCE_PASSWORD_CREATION = "resourcePasswordCreation";
	public static final String RESOURCE_GROUP_MANAGEMENT = "resourceGroupManagement";
	public static final String NOTIFICATIONS = "notifications";
	public static final String USER_MANAGEMENT = "userManagement";
	public static final String HIGH_AVAILABILITY = "highAvailability";
	public static final String USAGE_STATISTICS_COLLECTION = "usageStatisticsCollection";
	public static final String SECURITY = "security";
	public static final String MISSCELLANEOUS = "miscellaneous";
	public static final String PERSONAL_PASSWORDS = "personalPasswords";

	/**
	 * Stored as the String "1", so comparing it with a numeric orgId needs a conversion on one
	 * side.
	 */
	public static final String MSP_ORGID = "1";
	public static final String ORGID = "orgId";

	public static final String ACCESS_CONTROL = "AccessControl";
	public static final String SHOW_ACCESS_CONTROL = "ShowAccessControl";
	public static final String ACCESSTYPE = "accessType";
	public static final String IS_OWNER = "isOwner";
	public static final String STATIC = "static";
	public static final String MODIFY = "modify";
	public static final String VIEW = "view";
	public static final String FULL_ACCESS = "fullaccess";
	public static final String DYNAMIC = "dynamic";
	public static final String MANAGED = "managed";
	public static final String OWNED = "owned";

	public static final String RESOURCE_GROUP_ID = "resourceGroupId";
	public static final String SUBGROUP_OF = "subGroupOf";
	public static final String RESOURCE_GROUP_NAME = "resourceGroupName";
	public static final String RESOURCE_GROUP_DESCRIPTION = "resourceGroupDescription";
	public static final String OWNER_ID = "ownerId";
	public static final String RESOURCE_GROUP_TYPE = "resourceGroupType";
	public static final String TIME_CREATED = "timeCreated";

	public static final String ROW_COUNT = "ROWCOUNT";
	public static final String ALL_RESOURCE_COUNT = "ALLRESOURCECOUNT";
	/**
	 * The value is uppercase "ACCOUNTID", while ACCOUNT_ID_CAMEL carries "accountId"; the two are
	 * not interchangeable as JSON keys.
	 */
	public static final String ACCOUNT_ID = "ACCOUNTID";
	public static final String RES_ID = "resId";
	public static final String RES_NAME = "resName";
	/**
	 * RES_ID/RES_NAME and RESOURCE_ID/RESOURCE_NAME are two separate spellings of resource keys
	 * with different values.
	 */
	public static final String RESOURCE_ID = "resourceId";
	public static final String RESOURCE_NAME = "resourceName";

	public static final String READ_ONLY = "readonly";
	public static final String ACCOUNT = "account";

	public static final String RESOURCENAME = "RESOURCENAME";
	public static final String OPERATINGSYSTEM = "OPERATINGSYSTEM";
	public static final String RESOURCEDESC = "RESOURCEDESC";
	public static final String DEPARTMENT = "DEPARTMENT";
	public static final String LOCATION = "LOCATION";
	public static final String DOMAINNAME = "DOMAINNAME";
	/**
	 * This uppercase key is distinct from IPADDRESS ("ipAddress") above.
	 */
	public static final String IP_ADDRESS = "IPADDRESS";
	public static final String CUSTOMVALUE = "CUSTOMVALUE";
	public static final String CUSTOMLABEL = "CUSTOMLABEL";

	public static final String PASSPHRASE = "PASSPHRASE";
	public static final String TOTP_SECRET = "TOTP_SECRET";
	public static final String TOTP_ALGORITHM = "TOTP_ALGORITHM";
	public static final String TOTP_DIGITS = "TOTP_DIGITS";
	public static final String TOTP_VALIDITY = "TOTP_VALIDITY";
	/**
	 * Anchored at both ends, it accepts one or more characters from the uppercase Base32 alphabet
	 * A–Z and 2–7. Lowercase letters, spaces, "=" padding and the digits 0, 1, 8 and 9 all make
	 * the match fail, as does an empty secret.
	 */
	public static final String TOTP_SECRET_REGEX = "^[ABCDEFGHIJKLMNOPQRSTUVWXYZ234567]+$";

	public static final String FETCH_CURRENT_TOTP = "FETCH_CURRENT_TOTP";
	public static final String FETCH_TOTP_SECRET = "FETCH_TOTP_SECRET";

	/**
	 * The value contains spaces and double-underscore separators, so lookups must use it verbatim.
	 */
	public static final String RESOURCE_URL_LABEL = "PMP__RES__Resource URL";

	public static final String VIEW_TYPE_CAMEL = "viewType";
	public static final String ALL_PASSWORDS = "allPasswords";
	public static final String FAVOURITE_PASSWORDS = "favouritePasswords";
	public static final String RECENTLY_ACCESSED_PASSWORDS = "recentlyAccessedPasswords";
	public static final String RESOURCE_URL = "resourceUrl";
	public static final String RESOURCE_PASSWORD_POLICY = "resourcePasswordPolicy";
	public static final String RESOURCE_DESCRIPTION = "resourceDescription";

	public static final String RESOURCE_TYPE = "resourceType";
	public static final String RESOURCE_LIST = "resourceList";
	public static final String RESOURCE_OWNER = "resourceOwner";
	public static final String RESOURCE_OWNER_ID = "resourceOwnerId";
	public static final String DOMAIN_NAME = "domainName";
	public static final String DNS_NAME= "dnsName";
	public static final String SYNC_TYPE="syncType";
	public static final String IS_CERTIFICATE = "isCertificate";
	public static final String AUTO_LOGON_STATUS = "autoLogonStatus";
	public static final String AUTO_LOGON_STATUS_CODE = "autoLogonStatusCode";
	public static final String AUTO_LOGON_LIST = "autoLogonList";

	/**
	 * The camelCase twin of ACCOUNT_ID.
	 */
	public static final String ACCOUNT_ID_CAMEL = "accountId";
	public static final String ACCOUNT_NAME = "accountName";
	public static final String ACCOUNT_PASSWORD_POLICY = "accountPasswordPolicy";
	public static final String ACCOUNT_LIST = "accountList";
	public static final String PASSWORD_ID = "passwordId";

	public static final String ACCESS_CONTROL_ID = "accessControlId";
	public static final String IS_ACCESS_CONTROL_HELPDESK_CONFIGURED = "isAccessControlHelpdeskConfigure";
	public static final String IS_FAVOURITE_PASSWORD ="isFavouritePassword";
	public static final String IS_TOTP_CONFIGURED ="isTOTPConfigured";
	/**
	 * The camelCase twin of TOTP_VALIDITY.
	 */
	public static final String TOTP_VALIDITY_CAMEL_CASE ="totpValidity";
	
	public static final String IS_REASON_REQUIRED = "isReasonRequired";
	public static final String IS_REASON_REQUIRED_PASSWORD_REQUEST = "isReasonRequiredForPasswordRequest";
	public static final String IS_REQUEST_REQUIRED = "isRequestRequired";
	public static final String IS_TICKET_ID_REQUIRED = "isTickedIdRequired";
	public static final String IS_TICKET_ID_REQUIRED_MANDATORY = "isTicketIdRequiredMandatory";
	public static final String IS_TICKET_ID_REQUIRED_ACCESS_CONTROL = "isTicketIdRequiredForAccessControl";
	public static final String IS_REMOTE_APP_ONLY = "isRemoteAppOnly";
	public static final String REMOTE_APP_LIST = "remoteAppList";

	public static final String PASSWORD_STATUS = "passwordStatus";
	public static final String PASSWORD_STATUS_CODE = "passwordStatusCode";

	public static final String NUMBER_OF_ACCOUNTS = "accountsTotalCount";

	public static final String RETRIEVALREASON = "RETRIEVALREASON";
	public static final String HELPDESKCONF = "HELPDESKCONF";
	public static final String MOBILEOPENCONNECTIONACCESS = "MOBILEOPENCONNECTIONACCESS";

	public static final String RETRIEVE_PASSWORD= "RETRIEVE_PASSWORD";
	public static final String PASSRETRIVEDFORAUTOLOGON= "PASSRETRIVEDFORAUTOLOGON";

	/**
	 * The value includes the literal characters "(S)".
	 */
	public static final String SHARE_RESOURCEGROUPS ="SHARE_RESOURCEGROUP(S)" ;
	public static final String RESOURCEGROUP_IDS= "resourceGroupIds";
	public static final String USERGROUP_IDS = "userGroupIds";
	public static final String USER_IDS = "userIds";
	public static final String PASSWDID = "PASSWDID";
	public static final String TICKET_ID = "TICKETID";
	public static final String REQUESTED_ID = "REQUESTEDID";
	public static final String SELECTED_RESOURCE_IDS = "SELECTED_RESOURCEIDS";
	public static final String RESOURCES_TO_BE_ACCESSED_OPTION = "RESOURCES_TO_BE_ACCESSED_OPTION";
	public static final String REMINDER_TIME = "REMINDERTIME";
	public static final String ACCESS = "ACCESS";
	public static final String LATER = "later";
	public static final String START_TIME = "STARTTIME";
	public static final String END_TIME = "ENDTIME";
	public static final String REASON = "REASON";
	/**
	 * The value uses date-format letters: two-digit day, month, four-digit year, then 24-hour
	 * hours, minutes and seconds, separated by slashes and colons. It is not a regular-expression
	 * pattern.
	 */
	public static final String START_TIME_REGEX = "dd/MM/yyyy HH:mm:ss";
	/**
	 * Anchored; it accepts one or more ASCII letters, digits, spaces, hyphens, underscores or
	 * dots, and rejects an empty string.
	 */
	public static final String HELPDESK_ID_REGEX = "^[a-zA-Z0-9 \\-\\_\\.]+$";

	public static final String RESOURCE_IDS = "resourceIds";
	public static final String ACCOUNT_IDS = "accountIds";
	/**
	 * The camelCase approval-setting keys from here through IS_RESET share one naming style,
	 * unlike the uppercase request keys just above.
	 */
	public static final String ENFORCE_MULTIPLE_ADMINS = "enforceMultipleAdmins";
	public static final String NUMBER_OF_APPROVAL_ADMINS = "numberOfApprovalAdmins";
	public static final String REASON_REQUIRED = "reasonRequired";
	public static final String REMIND_ADMINS = "remindAdmins";
	public static final String REMINDER_MINUTES = "reminderMinutes";
	public static final String PROVIDE_GRACE_TIME = "provideGraceTime";
	public static final String GRACE_TIME = "graceTime";
	public static final String CHECK_OUT_TIME = "checkOutTime";
	public static final String IS_RESET = "isReset";

	public static final String AUTO_APPROVE = "autoApprove";
	public static final String AUTO_APPROVE_OPTION = "autoApproveOption";
	public static final String OVERWRITE_TIME_DETAILS = "overwriteTimeDetails";
	public static final String TIMES_OF_THE_DAY = "timesOfTheDay";
	public static final String TIME_DETAILS = "timeDetails";

	public static final String IS_ALL_TIME_AUTO_APPROVE = "isAllTimeAutoApprove";

	public static final String IS_HELP_DESK = "isHelpDesk";
	public static final String IS_HELP_DESK_SDP = "isHelpDeskSDP";
	/**
	 * Keys come in add/remove pairs for admins, admin groups, excluded users and excluded user
	 * groups.
	 */
	public static final String ADD_APPROVAL_ADMINS = "addApprovalAdmins";
	public static final String REMOVE_APPROVAL_ADMINS = "removeApprovalAdmins";
	public static final String ADD_APPROVAL_ADMIN_GROUPS = "addApprovalAdminGroups";
	public static final String REMOVE_APPROVAL_ADMIN_GROUPS = "removeApprovalAdminGroups";
	public static final String ADD_EXCLUDE_USERS = "addExcludeUsers";
	public static final String REMOVE_EXCLUDE_USERS = "removeExcludeUsers";
	public static final String ADD_EXCLUDE_USER_GROUPS = "addExcludeUserGroups";
	public static final String REMOVE_EXCLUDE_USER_GROUPS = "removeExcludeUserGroups";

}
