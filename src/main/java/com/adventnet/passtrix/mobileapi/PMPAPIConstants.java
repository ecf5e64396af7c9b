/*
 * Holds the names, codes and messages the API layer shares: literal strings for response and input
 * field names, int codes for the kind of client calling the server, and user-facing texts. Most
 * message fields are filled by passing a resource key to AuditConstants.getI18NMsg while the class
 * is initialized, so each keeps whatever text that call returned at that moment for the life of
 * the class. The literal String and int fields are compile-time constants, which the compiler
 * copies into every class that reads them, so a changed value reaches a caller only after that
 * caller is recompiled. No field here can be reassigned.
 */
package com.adventnet.passtrix.mobileapi;

import com.adventnet.passtrix.AuditConstants;

/**
 * All members are static final fields. On the first read of a non-constant field, the JVM runs the
 * initializers below once, in textual order, with one getI18NMsg call per localized field. An
 * initializer that read a non-constant field declared further down would see null, so any such
 * reference must sit below the field it reads. If a getI18NMsg call throws, initialization fails
 * with ExceptionInInitializerError, and later uses of the class raise NoClassDefFoundError.
 */
public class PMPAPIConstants 
{
	/**
	 * EXPIRED and ACTIVE are the first localized texts. They are not constant variables, so
	 * reading either one initializes the class and runs every getI18NMsg call in it.
	 */
	public static final String EXPIRED = AuditConstants.getI18NMsg("java.PMPAPIConstants.expired");
	public static final String ACTIVE = AuditConstants.getI18NMsg("java.PMPAPIConstants.active");
	/**
	 * FAILED, FAILURE and SUCCESS are fixed English literals rather than localized text. FAILED
	 * and FAILURE are different strings, so an equals check against one never matches the other.
	 * Reading these three does not initialize the class, because the compiler inlines their
	 * values.
	 */
	public static final String FAILED = "Failed";
	public static final String FAILURE = "Failure";
	public static final String SUCCESS = "Success";
	/**
	 * These response names are literal, and their case is part of the value. "Details" is
	 * capitalized while "operation", "name", "result", "status" and "message" are lower case, and
	 * equals comparisons against them are case sensitive.
	 */
	public static final String OPERATION = "operation";
	public  static final String OPERATION_NAME_ATTR= "name";
	public static final String DETAILS = "Details";
	public static final String RESULT = "result";
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	/**
	 * PARAMETER and PARAMNAME are built by passing the same resource key to getI18NMsg in two
	 * separate calls. PARAMVALUE uses a different key.
	 */
	public static final String PARAMETER = AuditConstants.getI18NMsg("java.PMPAPIConstants.parameter");
	public static final String PARAMNAME = AuditConstants.getI18NMsg("java.PMPAPIConstants.parameter");
	public static final String PARAMVALUE = AuditConstants.getI18NMsg("java.PMPAPIConstants.value");
	/**
	 * MOBILECLIENT takes its key from the jsp prefix rather than the java.PMPAPIConstants prefix
	 * that most fields here use. Its wording is therefore edited under that other key.
	 */
	public static final String MOBILECLIENT = AuditConstants.getI18NMsg("jsp.admin.users.CreateUser.Mobile");
	public static final String AUTHENTICATION = AuditConstants.getI18NMsg("java.PMPAPIConstants.Authentication");
	/**
	 * From here on, most messages run in pairs named after one operation, a SUCCESS or MESSAGE
	 * side and a FAILURE side. Each side has its own resource key, so the two texts of a pair can
	 * be changed independently.
	 */
	public static final String RESOURCE_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resources_fetched_successfully");
	public static final String RESOURCE_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resources");
	public static final String RESOURCEDETAILS_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resource_details");
	public static final String RESOURCEDETAILS_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resourcedetails");
	/**
	 * The USER_NOT_PERMITTED group draws its keys from the java.AuditConstants prefix. The four
	 * HELPDESK variants split two ways: by whether the subject is a request, and by whether the
	 * admin form of the text is used.
	 */
	public static final String USER_NOT_PERMITTED = AuditConstants.getI18NMsg("java.AuditConstants.Access_Forbidden");
	public static final String USER_NOT_PERMITTED_HELPDESK = AuditConstants.getI18NMsg("java.AuditConstants.HelpDesk_Rejected");
	public static final String USER_NOT_PERMITTED_REQUEST_HELPDESK = AuditConstants.getI18NMsg("java.AuditConstants.HelpDesk_Request_Rejected");
	public static final String USER_NOT_PERMITTED_HELPDESK_ADMIN = AuditConstants.getI18NMsg("java.AuditConstants.HelpDesk_Rejected_Admin");
	public static final String USER_NOT_PERMITTED_REQUEST_HELPDESK_ADMIN = AuditConstants.getI18NMsg("java.AuditConstants.HelpDesk_Request_Rejected_Admin");
	/**
	 * DOMAINAPI_RESTRICTION_MESSAGE stands alone, with no success or failure partner.
	 */
	public static final String DOMAINAPI_RESTRICTION_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.DomainAPI_Restriction_Message");
	public static final String ACCOUNTDETAILS_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Account_details");
	public static final String ACCOUNTDETAILS_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.failed_fetch_accountdetails");
	public static final String RESOURCEGROUP_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resourcegroup_fetched");
	public static final String RESOURCEGROUP_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resourcegroup");
	public static final String RESOURCEGROUP_RESOURCELIST_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resource_present_resourcegroup");
	public static final String RESOURCEGROUP_RESOURCELIST_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resoure_resourcegroup");
	public static final String PASSWORD_ACCESSREQUEST_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_fetched");
	public static final String PASSWORD_ACCESSREQUEST_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_passwordrequest");
	public static final String PASSWORD_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_fetched");
	public static final String PASSWORD_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_password");
	public static final String PASSWORD_REQUEST_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_raised");
	/**
	 * PASSWORD_REQUEST_NOTNEED is a third outcome beside the success and failure texts for raising
	 * a password request. It has its own key.
	 */
	public static final String PASSWORD_REQUEST_NOTNEED= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_not_needed");
	public static final String PASSWORD_REQUEST_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_raise_passwordrequest");
	public static final String PASSWORD_CHECKOUT_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_checkedout");
	public static final String PASSWORD_CHECKOUT_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_checkout");
	public static final String PASSWORD_CHECKIN_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_checkedin");
	public static final String PASSWORD_CHECKIN_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_checkin");
	public static final String PASSWORD_REJECTED_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_rejected");
	public static final String PASSWORD_REJECTED_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_passwordreject");
	public static final String PASSWORD_APPROVED_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_approved");
	public static final String PASSWORD_APPROVED_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_request_approval");
	/**
	 * The AUTHETICATION_DETAILS names are spelled this way in code, and any reference must use
	 * that exact spelling.
	 */
	public static final String AUTHETICATION_DETAILS_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_authentication_details");
	public static final String AUTHETICATION_DETAILS_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_authenticationdetails");
	/**
	 * EMAIL_ONETIMEPASSWORD_FAILURE has no success counterpart.
	 */
	public static final String EMAIL_ONETIMEPASSWORD_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_send_onetimepassword");
	public static final String USER_TWOFACTOR_STATUS_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Twofactor_status");
	public static final String USER_TWOFACTOR_STATUS_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_twofactor_status");
	public static final String PENDING_APPROVALLIST_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_request_list");
	public static final String PENDING_APPROVALLIST_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_password_approval_request");
	public static final String MARK_FAVOURITEPASSWORD_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_marked_favourite");
	public static final String MARK_FAVOURITEPASSWORD_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_markfavorite");
	public static final String UNMARK_FAVOURITEPASSWORD_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_unmarked");
	public static final String UNMARK_FAVOURITEPASSWORD_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_unmarkpassword");
	/**
	 * The approved-list and rejected-list success texts come from keys named as reports, while
	 * their failure texts come from keys named as failures.
	 */
	public static final String PASSWORD_APPROVEDLIST_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Report_passwordapproved");
	public static final String PASSWORD_APPROVEDLIST_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_password_approvedlist");
	public static final String PASSWORD_REJECTEDLIST_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Report_passwordrejected");
	public static final String PASSWORD_REJECTEDLIST_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_passwordrejected");
	public static final String OFFLINE_AUDIT_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Offline_audit");
	public static final String OFFLINE_AUDIT_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_offlineaudit");
	/**
	 * LOGOUT_SUCCESS and LOGOUT_FAILURE use keys under the java.api prefix rather than
	 * java.PMPAPIConstants.
	 */
	public static final String LOGOUT_SUCCESS= AuditConstants.getI18NMsg("java.api.Logout_Success");
	public static final String LOGOUT_FAILURE= AuditConstants.getI18NMsg("java.api.Logout_Failure");
	public static final String GET_SEARCHCOLUMN_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_searchcolumn");
	public static final String GET_SEARCHCOLUMN_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_searchcolumn");
	/**
	 * AUTHENTICATION_FAILURE takes its key from the java.AuditConstants prefix, while
	 * AUTHTOKEN_GENERATION_FAILURE and USERDETAILS_FAILURE use java.PMPAPIConstants keys.
	 */
	public static final String AUTHENTICATION_FAILURE = AuditConstants.getI18NMsg("java.AuditConstants.User_Authentication_Failed");
	public static final String AUTHTOKEN_GENERATION_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_Authtoken_genearted");
	public static final String USERDETAILS_FAILURE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_User_Details");
	/**
	 * The modifier order "public final static" means the same as "public static final" used
	 * elsewhere; these are ordinary localized fields.
	 */
	public final static String SYNC_PASSWORD_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_synced");
	public final static String SYNC_PASSWORD_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_Passwordsync");
    /**
     * MOBILE_PASSWORD_SYNC_REASON is a single text rather than a success and failure pair.
     */
    public static final String MOBILE_PASSWORD_SYNC_REASON= AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_retrieved_syncpassword");
    
	// Client types accessing the server
	public static final int WEB_CLIENT=1;
	/**
	 * The client type codes take the values 1 through 17 and 19. Each value is distinct, so a code
	 * names exactly one client kind. MOBILE_APP (2), ANDROID (13) and IOS (14) are separate
	 * values, so a check for one of them does not match the others.
	 */
	public static final int MOBILE_APP=2;
	public static final int API_ACCESS=3;
	public static final int CHROME_ADDON=4;
	public static final int FIREFOX_ADDON=5;
    public static final int IE_ADDON=6;
    public static final int SDP_APP=7;
    public static final int SERVICENOW_APP=8;
    /**
     * JENKINS_APP, ANSIBLE_APP, CHEF_APP and PUPPET_APP hold 9 to 12. Because these are inlined
     * int constants, renumbering one changes only the callers that are recompiled.
     */
    public static final int JENKINS_APP=9;
    public static final int ANSIBLE_APP=10;
    public static final int CHEF_APP=11;
    public static final int PUPPET_APP=12;
    public static final int ANDROID = 13;
    public static final int IOS = 14;
    public static final int ADMP_APP=15;
    public static final int AUTOMATION_ANYWHERE = 16;
    public static final int LOG360_UEBA_APP = 17;
    /**
     * REMOTE_CONNECT holds 19, and no constant in this class holds 18. A new client code must
     * avoid 1 through 17 and 19 to keep every value distinct.
     */
    public static final int REMOTE_CONNECT = 19;
	/**
	 * The localized messages resume after the int codes. These initializers still run during class
	 * initialization, in their textual position.
	 */
	public static final String INVALIDUSERNAME= AuditConstants.getI18NMsg("java.PMPAPIConstants.Invalid_username");
	public static final String GET_RESOURCETYPE_SUCCESS= AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_resourcetype");
	public static final String GET_RESOURCETYPE_FAILURE=AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resourcetype");
	/**
	 * CHECK_OUT_FAILURE and CHECK_IN_FAILURE use keys different from PASSWORD_CHECKOUT_FAILURE and
	 * PASSWORD_CHECKIN_FAILURE, so the two sets can carry different wording.
	 */
	public static final String CHECK_OUT_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Unable_checkout");
	public static final String CHECK_IN_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Unable_checkin");
	/**
	 * RESOURCEGROUP_NODE_SUCCESS, RESOURCEGROUP_CHILDNODE_SUCCESS and REQUESTREPORT_SUCCESS have
	 * no failure counterpart among these fields.
	 */
	public static final String RESOURCEGROUP_NODE_SUCCESS=AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_resourcegroup_node");
	public static final String RESOURCEGROUP_CHILDNODE_SUCCESS=AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_resourcegroup_child");
	public static final String REQUESTREPORT_SUCCESS=AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_report");
	/**
	 * The authentication refusals are split by cause, each with its own key: wrong username or
	 * password, mobile access not allowed, add-on access not allowed, and login disabled. A remote
	 * connect variant is declared further down.
	 */
	public static final String AUTHENTICATION_FAILURE_INAVLIDPASSWORD = AuditConstants.getI18NMsg("java.PMPAPIConstants.Invalid_username_password") ;
	public static final String AUTHENTICATION_NOT_ALLOWED = AuditConstants.getI18NMsg("java.PMPAPIConstants.User_not_allowed_mobile_access") ;
	public static final String AUTHENTICATION_NOT_ALLOWED_ADDON = AuditConstants.getI18NMsg("java.PMPAPIConstants.User_not_allowed_addon_access") ;
	public static final String USER_LOGIN_DISABLED = AuditConstants.getI18NMsg("java.PMPAPIConstants.User_login_disabled") ;
	public static final String MARK_FAVOURITEPASSWORD_NOT_ALLOWED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Markfavourite_notallowed");
	/**
	 * The MESSAGE2 fields are second failure texts beside RESOURCE_FAILURE_MESSAGE and
	 * RESOURCEDETAILS_FAILURE_MESSAGE. Each uses a separate key.
	 */
	public static final String RESOURCE_FAILURE_MESSAGE2 = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fecth_resource_viewtype");
	public static final String RESOURCEDETAILS_FAILURE_MESSAGE2= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_resourcedetails_viewtype");
	/**
	 * PASSWORD_REASON_MESSAGE and PASSWORD_REASON_MESSAGE_REQUEST use two different keys, so the
	 * text for the request case can differ from the plain case.
	 */
	public static final String PASSWORD_REASON_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Reason_required");
	public static final String PASSWORD_REASON_MESSAGE_REQUEST = AuditConstants.getI18NMsg("java.PMPAPIConstants.Reason_required_request");
	public static final String PASSWORD_RESET_REASON_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Password_Reset_Reason");
	/**
	 * PASSWORD_RESET_FAILED_MESSAGE takes its key from the java.ChangePassword prefix, and
	 * RESOURCE_ADDITION_FAILED_MESSAGE from java.AuditConstants.
	 */
	public static final String PASSWORD_RESET_FAILED_MESSAGE = AuditConstants.getI18NMsg("java.ChangePassword.Password_Change_Failed");
	public static final String RESOURCE_ADDITION_FAILED_MESSAGE= AuditConstants.getI18NMsg("java.AuditConstants.Resource_Addition_Failed");
	public static final String RESOURCEACCOUNTNAME_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resourcename_AccountName_API_Success");
	public static final String RESOURCEACCOUNTNAME_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resourcename_AccountName_API_Failure");
	public static final String RESOURCENOTFOUND_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Account_not_found");
	public static final String APIACCESS_EDITION_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.API_Access_Edition");
	public static final String APIACCESS_HOST_CHECK_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.API_Host_Check_message");
	public static final String INPUT_FORMAT_ERROR = AuditConstants.getI18NMsg("java.PMPAPIConstants.Input_Format_Error");
	public static final String INPUT_FORMAT_ERROR_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Input_Format_Error_Message");
	/**
	 * MSP_NOTSUPPORTED_MESSAGE is a fixed English literal that does not pass through getI18NMsg,
	 * so its text is the same whatever the other fields resolve to. As a compile-time constant it
	 * is also inlined into callers.
	 */
	public static final String MSP_NOTSUPPORTED_MESSAGE="MSP build is yet to be supported";
	public static final String RESOURCEDELETION_FAILURE_MESSAGE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_detele_resources");
	public static final String RESOURCE_DELETION_FAILURE_REASON= AuditConstants.getI18NMsg("java.PMPAPIConstants.Resource_deletion_failure_reason");
	/**
	 * Two HelpDesk texts with separate keys: one for when a request ID is required and one for
	 * when a correct ID is required.
	 */
	public static final String PASSWORD_HELPDESK_REQUEST_ID_MESSAGE =  AuditConstants.getI18NMsg("java.PMPAPIConstants.HelpDesk_Request_ID_Required");
	public static final String PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE =  AuditConstants.getI18NMsg("java.PMPAPIConstants.HelpDesk_Request_ID_Correct_Required");
	public static final String USER_FETCHUSERID_SUCCESS_MESSAGE= AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetchuserid_success");
	public static final String USER_FETCHUSERID_FAILURE_MESSAGE=AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetchuserid_failure");
	/**
	 * USER_DELETE_FAILURE_MESSAGE and USER_DELETE_SUCCESS_MESSAGE use java.api.user keys. Here the
	 * failure field is declared before the success field.
	 */
	public static final String USER_DELETE_FAILURE_MESSAGE=AuditConstants.getI18NMsg("java.api.user.User_delete_failed");
	public static final String USER_DELETE_SUCCESS_MESSAGE=AuditConstants.getI18NMsg("java.api.user.User_Deleted_Sucess");
	
	/**
	 * These resource download and audit texts use keys under the java.api prefix.
	 */
	public static final String RESOURCE_DOWNLOAD_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.api.resources.download.failed"); 
	public static final String CREATE_RESOURCE_RESOURCEGROUP_ADDITION_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.api.resources.create.resourcegroup_add_failure");
	public static final String GET_AUDIT_SUCCESS_MESSAGE = AuditConstants.getI18NMsg("java.api.audit.Fetch_Sucess"); 
	public static final String GET_AUDIT_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.api.audit.Fetch_Failure"); 
	
	/**
	 * The personal tab has two disabled texts with separate keys, a general one and a user one.
	 */
	public static final String PERSONAL_TAB_DISABLED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Tab_Disabled");
	public static final String PERSONAL_TAB_DISABLED_USER = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Tab_Disabled_User");
	/**
	 * Each passphrase outcome has its own key: need or no need, setup, correct or incorrect, not
	 * sent, already set, key types, invalid type, invalid value, not the PMP key, not the user's
	 * own key, and set.
	 */
	public static final String PASSPHRASE_NEED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Need");
	public static final String PASSPHRASE_NOT_NEED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Not_Need");
	public static final String PASSPHRASE_SETUP = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Setup");
	public static final String PASSPHRASE_CORRECT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Correct");
	public static final String PASSPHRASE_INCORRECT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Incorrect");
	public static final String PASSPHRASE_NOT_SENT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Not_Sent");
	public static final String PASSPHRASE_ALREADY_SET = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Already_Set");
	public static final String PASSPHRASE_TYPES = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Types");
	public static final String PASSPHRASE_TYPE_INVALID = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_KeyType_Invalid");
	public static final String PASSPHRASE_INVALID = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Invalid");
	public static final String PASSPHRASE_NOT_PMPKEY = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Not_PMPKey");
	public static final String PASSPHRASE_NOT_OWNKEY = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Not_OwnKey");
	public static final String PASSPHRASE_SET = AuditConstants.getI18NMsg("java.PMPAPIConstants.Passphrase_Set");
	
	/**
	 * The ownership checks for a category and an account, plus the search string check, each have
	 * a separate key.
	 */
	public static final String CATEGORY_NOT_OWNED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Category_Not_Owned");
	public static final String ACCOUNT_NOT_OWNED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Account_Not_Owned");
	public static final String SEARCH_STRING_NOT_PROPER = AuditConstants.getI18NMsg("java.PMPAPIConstants.Search_String_Not_Proper");
		
	/**
	 * The personal category texts pair a fetched message with a not-present message rather than
	 * with a failure message. Default custom fields have only a fetched text.
	 */
	public static final String PERSONAL_CATEGORY_FETCHED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_Fetched");
	public static final String PERSONAL_CATEGORY_ACCOUNTS_FETCHED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_Accounts_Fetched");
	public static final String PERSONAL_CATEGORY_ACCOUNTS_NOT_PRESENT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_No_Accounts_Fetched");
	public static final String PERSONAL_CATEGORY_CUSTOM_FIELDS_FETCHED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_Fields_Fetched");
	public static final String PERSONAL_CATEGORY_CUSTOM_FIELDS_NOT_PRESENT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_No_Fields_Fetched");
	public static final String PERSONAL_CATEGORY_DEFAULT_CUSTOM_FIELDS_FETCHED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_Default_Custom_Fields_Fetched");
	public static final String PERSONAL_CATEGORY_URL_FETCHED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_Url_Fetched");
	public static final String PERSONAL_CATEGORY_URL_NOT_PRESENT = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Category_No_Url_Fetched");
	
	/**
	 * Adding and removing a personal favourite each have a success text and a not-success text,
	 * giving four keys.
	 */
	public static final String PERSONAL_FAVOURITE_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Favourite_Success");
	public static final String PERSONAL_FAVOURITE_NOT_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Favourite_Not_Success");
	public static final String PERSONAL_REM_FAVOURITE_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Rem_Favourite_Success");
	public static final String PERSONAL_REM_FAVOURITE_NOT_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Rem_Favourite_Not_Success");
	/**
	 * These are separate texts for the paging and sorting inputs (limit, start index and sort
	 * order), so a response can name which input was not proper.
	 */
	public static final String LIMIT_VALUE_NOT_PROPER = AuditConstants.getI18NMsg("java.PMPAPIConstants.Limit_Not_Proper");
	public static final String STARTINDEX_VALUE_NOT_PROPER = AuditConstants.getI18NMsg("java.PMPAPIConstants.StartIndex_Not_Proper");
	public static final String SORTORDER_VALUE_NOT_PROPER = AuditConstants.getI18NMsg("java.PMPAPIConstants.SortOrder_Not_Proper");
	public static final String PERSONAL_OFFLINE_CACHE_DISABLED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Offline_Cache_Disabled");
	public static final String PERSONAL_PASSWORD_RETRIEVED = AuditConstants.getI18NMsg("java.PMPAPIConstants.Personal_Password_fetched");
	public static final String CATEGORY_NOT_PROPER = AuditConstants.getI18NMsg("java.PMPAPIConstants.Category_Not_Proper");
	/**
	 * JSESSIONID_SUCCESS and JSESSIONID_FAILURE form another success and failure pair.
	 */
	public static final String JSESSIONID_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Fetched_jsessionid");
	public static final String JSESSIONID_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Failed_fetch_jsessionid");
	public static final String PERSONAL_CATEGORY_ADD_ACCOUNTS_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.Add_Personal_Accounts_Success");
	public static final String PERSONAL_CATEGORY_ADD_ACCOUNTS_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Add_Personal_Accounts_Failure");
	
	/**
	 * The share failures are split two ways: by who receives the share (user or user group) and by
	 * what is shared (resource, account or resource group). That gives six keys.
	 */
	public static final String USER_RESOURCE_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_User_Resource_Failure");
	public static final String USERGROUP_RESOURCE_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_UserGroup_Resource_Failure");
	public static final String USER_ACCOUNT_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_User_Account_Failure");
	public static final String USERGROUP_ACCOUNT_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_UserGroup_Account_Failure");
	public static final String USER_RESOURCEGROUP_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_User_Resourcegroup_Failure");
	public static final String USERGROUP_RESOURCEGROUP_SHARE_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Share_UserGroup_Resourcegroup_Failure");
	public static final String USER_FETCHUSERGROUPID_SUCCESS_MESSAGE= AuditConstants.getI18NMsg("java.PMPAPIConstants.FetchUserGroupId_success");
	public static final String USER_FETCHUSERGROUPID_FAILURE_MESSAGE=AuditConstants.getI18NMsg("java.PMPAPIConstants.FetchUserGroupId_failure");
	/**
	 * REVOKE_FAILURE_MESSAGE and NOT_SHARED_MESSAGE are single texts without partners.
	 */
	public static final String REVOKE_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Revoke_Failure");
	public static final String NOT_SHARED_MESSAGE = AuditConstants.getI18NMsg("java.PMPAPIConstants.Not_shared");
    /**
     * RESOURCEGROUP_NOT_FOUND uses a java.PMPAPIConstants key, while AUTOLOGON_NOT_ALLOWED uses a
     * java.AuditConstants key.
     */
    public static final String RESOURCEGROUP_NOT_FOUND = AuditConstants.getI18NMsg("java.PMPAPIConstants.Resource_Group_Not_Found");
    public static final String AUTOLOGON_NOT_ALLOWED = AuditConstants.getI18NMsg("java.AuditConstants.Autologon_Not_Allowed");
	/**
	 * From here down to ACCOUNTCUSTOMFIELD, every value is a string literal and so is inlined into
	 * callers. VALIDATION_MESSAGE holds "message", the same text as MESSAGE, so the two names can
	 * be used interchangeably wherever only the text is compared.
	 */
	public static final String VALIDATION_MESSAGE = "message";
	public static final String VALIDATION_STATUSCODE = "statusCode";
	/**
	 * These field descriptor names are camelCase. RESOURCE_FIELD_MANDATORY holds
	 * "isMandatoryField", which does not echo the constant's name.
	 */
	public static final String RESOURCE_FIELD_LABEL = "fieldLabel";
	public static final String RESOURCE_FIELD_INFO = "fieldInfo";
	public static final String FIELD_PRIORITY = "fieldPriority";
	public static final String FIELD_VALUES = "fieldValues";
	public static final String RESOURCE_FIELD_TYPE = "fieldType";
	public static final String RESOURCE_DEFAULT_VALUE = "defaultValue";
	public static final String RESOURCE_FIELD_COLUMN_NAME = "fieldColumnName";
	public static final String RESOURCE_FIELD_MANDATORY = "isMandatoryField";
	/**
	 * Several upper-case values differ from their constant names. DOMAIN_NAME is "DOMAINNAME",
	 * DOMAIN_MEMBER_RDP is "DOMAINMEMBERRDP", and LOCAL_ACCOUNT_RDP is "RESTRICTLOCALACCOUNTRDP".
	 * Matching must use the value, not the field name.
	 */
	public static final String SECONDARY_DC_DNS_NAME="SECONDARY_DC_DNS_NAME";
	public static final String DOMAIN_NAME="DOMAINNAME";
	public static final String DOMAIN_MEMBER_RDP="DOMAINMEMBERRDP";
	public static final String LOCAL_ACCOUNT_RDP="RESTRICTLOCALACCOUNTRDP";
	/**
	 * RESPONSE, INPUT_DATA and the share settings below are camelCase literals. The ID list names
	 * are plural ("orgIds", "userGroupIds", "userIds").
	 */
	public static final String RESPONSE = "response";
	public static final String INPUT_DATA = "inputData";
	public static final String APPROVALADMINID = "approvalAdminId";
	public static final String MANAGEPERMISSION = "managePermission";
	public static final String ORGIDS = "orgIds";
	public static final String USERGROUPIDS = "userGroupIds";
	public static final String AUTOAPPROVEMANAGEREQUEST = "autoApproveManageRequest";
	public static final String USERIDS = "userIds";
	public static final String USER_GROUP = "userGroup";
	public static final String USER = "user";
	/**
	 * GRANT and REVOKE hold the lower-case words "grant" and "revoke", and equals checks against
	 * them are case sensitive.
	 */
	public static final String GRANT = "grant";
	public static final String REVOKE = "revoke";
	/**
	 * DNSNAME and RESOURCE_GROUP_NAME follow the upper-case style of the other resource field
	 * values. RESOURCE_GROUP_NAME's value has no underscores: "RESOURCEGROUPNAME".
	 */
	public static final String DNSNAME = "DNSNAME";
	public static final String RESOURCE_GROUP_NAME ="RESOURCEGROUPNAME";
	public static final String SSH_PRIVATE_KEY_FILENAME = "SSH_PRIVATE_KEY_FILENAME";
	public static final String SSH_PRIVATE_KEY_PASSWORD = "SSH_PRIVATE_KEY_PASSWORD";
	public static final String SSH_KEY = "SSH_KEY";
	/**
	 * RESOURCE_DESCRIPTION, RESOURCE_URL and the two policy names drop the underscores that appear
	 * in their constant names.
	 */
	public static final String RESOURCE_DESCRIPTION = "RESOURCEDESCRIPTION";
	public static final String DEPARTMENT = "DEPARTMENT";
	public static final String LOCATION = "LOCATION";
	public static final String ACCOUNT_RESOURCE_GROUP_IDS = "ACCOUNT_RESOURCE_GROUP_IDS";
	public static final String RESOURCE_URL = "RESOURCEURL";
	public static final String CONFIGURE_PASSWORD_RESET = "CONFIGURE_PASSWORD_RESET";
	public static final String RESOURCE_PASSWORD_POLICY = "RESOURCEPASSWORDPOLICY";
	public static final String ACCOUNT_PASSWORD_POLICY = "ACCOUNTPASSWORDPOLICY";
	public static final String ACCOUNT_NAME = "ACCOUNTNAME";
	public static final String PASSWORD = "PASSWORD";			// No I18N
	/**
	 * VNC_PORT, SSH_PORT and RDP_PORT hold "VNCPORT", "SSHPORT" and "RDPPORT", again without
	 * underscores.
	 */
	public static final String VNC_PORT = "VNCPORT";
	public static final String SSH_PORT = "SSHPORT";
	public static final String RDP_PORT = "RDPPORT";
	public static final String RESOURCE_NAME = "RESOURCENAME";
	public static final String RESOURCE_TYPE = "RESOURCETYPE";			// No I18N
	public static final String IIS_WEB_CONFIG_RESET = "IIS_WEB_CONFIG_RESET";
	public static final String IIS_APP_POOL_RESTART = "IIS_APP_POOL_RESTART";
	/**
	 * COMMAND_SET_ID is camelCase "cmdSetId", while COMMAND_SET further down is "COMMAND_SET". The
	 * two do not share a naming style.
	 */
	public static final String COMMAND_SET_ID = "cmdSetId";
	public static final String CERT_TR="Cert_TR";				// No I18N
	public static final String DEFAULT_DATABASE="Cert_TR";
	public static final String REMOTE_UPDATE="REMOTE_UPDATE";
	public static final String SHELL_FILE="SHELL_FILE";
	public static final String HOME_DIRECTORY="HOME_DIRECTORY";
	public static final String INACTIVE_DAYS="INACTIVE_DAYS";
	public static final String REMOTE_RESOURCE_CHECK = "REMOTE_RESOURCE_CHECK";
	/**
	 * ORACLE_DISTINGUISHED_NAME holds just "DISTINGUISHED_NAME", without the prefix its constant
	 * name carries.
	 */
	public static final String ORACLE_DISTINGUISHED_NAME = "DISTINGUISHED_NAME";
	/**
	 * IIS_APP_POOL_RESET ("RESET") and IIS_APP_POOL_RESTART ("RESTART") are distinct values that
	 * differ only in their last word.
	 */
	public static final String IIS_APP_POOL_RESET = "IIS_APP_POOL_RESET";
	public static final String SERVICES_RESTART = "SERVICES_RESTART";
	public static final String SERVICES_RESET = "SERVICES_RESET";
	public static final String SCHEDULED_TASK_RESET = "SCHEDULED_TASK_RESET";
	public static final String PRIVATE_KEY = "PRIVATE_KEY";
	public static final String NOTES = "NOTES";
	public static final String RECORD_CLI_SESSIONS = "RECORD_CLI_SESSIONS";
	public static final String RECORD_RDP_SESSIONS = "RECORD_RDP_SESSIONS";
	public static final String DISABLE_PASSWORD_RESETS = "DISABLE_PASSWORD_RESETS";
	public static final String COMMAND_SET = "COMMAND_SET";
	/**
	 * VALUE_ON is lower-case "on". An equals check against it does not match "ON" or "On".
	 */
	public static final String VALUE_ON = "on";
	public static final String ACCOUNTCUSTOMFIELD = "ACCOUNTCUSTOMFIELD";

	/**
	 * This field is localized again, so like every getI18NMsg field it is set during class
	 * initialization, even though it follows the block of literals.
	 */
	public static final String AUTHENTICATION_NOT_ALLOWED_REMOTECONNECT = AuditConstants.getI18NMsg("java.PMPAPIConstants.User_not_allowed_remoteconnect_access") ;

	/**
	 * SHARE_RESOURCEGROUPS_FAILURE_MESSAGE uses a java.api key, unlike the java.PMPAPIConstants
	 * keys of the other share failures above.
	 */
	public static final String SHARE_RESOURCEGROUPS_FAILURE_MESSAGE = AuditConstants.getI18NMsg("java.api.resourceGroups.failed"); 

	/**
	 * The booked time slot texts form a success and failure pair, and TIME_SLOT_NOT_AVAILABLE is a
	 * third text with its own key.
	 */
	public final static String BOOKED_TIME_SLOTS_SUCCESS = AuditConstants.getI18NMsg("java.PMPAPIConstants.fetch.Booked.time.slots.of.the.account.success");
	public final static String BOOKED_TIME_SLOTS_FAILURE = AuditConstants.getI18NMsg("java.PMPAPIConstants.fetch.Booked.time.slots.of.the.account.failed");
	public final static String TIME_SLOT_NOT_AVAILABLE = AuditConstants.getI18NMsg("java.PMPAPIConstants.time.slot.not.available");

	
}
