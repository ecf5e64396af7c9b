package com.adventnet.passtrix.statuscodes;

/**
 * Status code details for 5 Digit codes <br>
 * 00 - reserved for most common success and error codes. <br>
 * 2 - Success, 4 - Client Error, 5 - Server Error.
 */
public class APIStatusCodes {

    // 2 - SUCCESS

    /** Success.*/
    public static final int SUCCESS = 20000;

    /** Action Triggered Successfully.*/
    public static final int ACTION_TRIGGERED = 20001;

    /** Auto logon is allowed for this resource  */
    public static final int AUTO_LOGIN_ALLOWED = 20100 ;

    /** Domain or Application Account */
    public static final int CERTIFICATE_TYPE_ACCOUNT = 21000;
    
    /** Account Released In The Past */
    public static final int RAISE_REQUEST = 21001;

    /** Account in Checked Out Status */
    public static final int WAITING_FOR_APPROVAL = 21002;

    /** Account Claimed By A Different User */
    public static final int CHECK_OUT = 21003;

    /** Very First Time Checkout */
    public static final int CHECK_IN = 21004;

    /** Account Locked By Another User */
    public static final int IN_USE = 21005;

    /** Account In Use */
    public static final int IN_USE_CHECK_IN = 21008;

    /** Uploaded SSH Key Available */
    public static final int CAN_USE = 21006;

    /** Uploaded SSH Key Unavailable */
    public static final int YET_TO_USE_CHECK_IN = 21007;

    /** Multi Approval (Approval) */
    public static final int MULTI_APPROVAL_USER_REJECT = 21009;
    
    /** Multi Approval (Usage) */
    public static final int MULTI_APPROVAL_REJECT = 21010;
    
    /** Account In Use */
    public static final int APPROVE_REJECT = 21011;
    
    /** Account In Use */
    public static final int IN_USE_APPROVAL_REJECT = 21012;
    

    // 4 - CLIENT ERROR

    /** Exception.*/
    public static final int EXCEPTION = 50000;

    /** Failure.*/
    public static final int FAILURE = 40000;

    /** Invalid JSON body.*/
    public static final int INVALID_JSON = 40001;

    /** Invalid Metacharacters.*/
    public static final int HARMFUL_CONTENT = 40002;

    /** Unauthorized access.*/
    public static final int UNAUTHORIZED_ACCESS = 40003;

    /** Internal Server Error.*/
    public static final int INTERNAL_SERVER_ERROR = 40004;

    /** AccountName not found.*/
    public static final int ACCOUNT_NOT_FOUND = 40005;

    /** Ticket Id is required.*/ 
    public static final int TICKET_ID_REQUIRED = 40006;

    /** Reason is required.*/ 
    public static final int REASON_REQUIRED = 40007;

    /** PMP is running as secondary server. Specified operation cannot be performed.*/
    public static final int OPERATION_NOT_ALLOWED_IN_SECONDARY_SERVER = 40008;

    /** Input data cant be empty.*/
    public static final int INPUT_DATA_EMPTY = 40009;

    /** Mandatory param missing.*/
    public static final int MANDATORY_PARAM_MISSING = 40010;

    /** Type not supported. */
    public static final int VIEWTYPE_NOT_SUPPORTED = 40011;

    /** Data not available. */
    public static final int DATA_NOT_AVAILABLE = 40012;

    /** Input Error. 0 - From Invalid Type, 1 - From Invalid Access Request,3 - From Invalid Teams, 9 - From Invalid User List(RRAC) */
    public static final int PARTIAL_FAILURE = 40013;

    /** Invalid Ids given.*/
    public static final int INVALID_IDS = 40014;

    /** Bulk request not supported. */
    public static final int BULK_NOT_SUPPORTED = 40015;

    /** Requesting self not allowed. */
    public static final int SELF_NOT_ALLOWED = 40016;

    /** Limit should be between 1 and 1000. */
    public static final int MAX_LIMIT_EXCEEDED = 40017;

    /** Startindex is greater than total count of Counters */
    public static final int START_INDEX_EXCEEDED_TOTAL_COUNT = 40039;

    /** Invalid Resource Type.*/
    public static final int RESOURCE_TYPE_INVALID = 41000;

    /** Resource Ids cannot be empty.*/
    public static final int RESOURCE_IDS_MANDATORY = 41001;

	/** Secret Key cannot be empty.*/
	public static final int TOTP_SECRET_KEY_EMPTY = 41101;
	
	/** Secret Key must be Base32 representation.*/
	public static final int TOTP_SECRET_KEY_INVALID_REGEX = 41101;
	
	/** TOTP Cryptographic Algorithm should be SHA1, SHA256 , SHA512 Algorithm.*/
	public static final int TOTP_ALGORITHM_INVALID = 41102;
	
	/** TOTP Digits should be 6 or 8.*/
	public static final int TOTP_DIGITS_INVALID = 41103;
	
	/** TOTP Validity period should be an integer value of greater than zero.*/
	public static final int TOTP_VALIDITY_INVALID = 41104;
	
	/** TOTP Generation Failed.*/
	public static final int TOTP_GENERATION_FAILED = 41105;
	
	/** TOTP is not configured.*/
	public static final int TOTP_NOT_CONFIGURED = 41106;

    /** Resource Id is either invalid or user does not have access to the resource. */
    public static final int RESOURCE_ID_INVALID = 41001;

    /** Invalid Resource Domain Name.*/
    public static final int RESOURCE_TYPE_ID_INVALID = 42000;

    /** Invalid OperationType.*/
    public static final int OPERATION_TYPE_ERROR = 42001;

    /** One or more of the resources selected are not permitted.*/
    public static final int SELECTED_RESOURCES_NOT_PERMITTED = 42100;

    /** Reminder time should be between 0-1440.*/
    public static final int INVALID_REMINDER_TIME = 42101;

    /** Date format is invalid.*/
    public static final int INVALID_DATE_FORMAT = 42102;

    /** StartDate should be from today onwards.*/
    public static final int INVALID_START_DATE = 42103;

    /** EndDate should be from today onwards.*/
    public static final int INVALID_END_DATE = 42104;

    /** Invalid End Time.*/
    public static final int INVALID_END_TIME = 42105;

    /** StartTime or EndTime mandatory.*/
    public static final int START_TIME_OR_END_TIME_MISSING = 42106;

    /**Invalid Ticket Id*/
    public static final int INVALID_TICKET_ID_REGEX = 42107;

    /**Request Rejected by Helpdesk Admin*/
    public static final int HELPDESK_REQUEST_REJECTED_ADMIN = 42108;

    /**Request Denied by Helpdesk Admin*/
    public static final int HELPDESK_REQUEST_DENIED = 42109;

    /** Password Request Access Failure.*/
    public static final int PASSWORD_REQUEST_FAILURE = 42110;

    /** Minute Value is multiple of 5*/
    public static final int MULTIPLE_OF_FIVE = 42111;

    /** No Action Required */
    public static final int PASSWORD_REQUEST_NOT_REQUIRED = 42112;

    /** Password Cycle is in Process*/
    public static final int PASSWORD_CYCLE_IN_PROCESS = 42113;

    /** Time slot not available*/
    public static final int TIME_SLOT_NOT_AVAILABLE = 42114;

    /** Target machine change not possible*/
    public static final int TARGET_MACHINE_CHANGE_NOT_POSSIBLE = 42115;

    /** AccountIds or ResourceIds or JobIds Mandatory*/
    public static final int SELECTED_RESOURCE_IDS_MISSING = 42116;

    /** Password Access Approval Failure. */
    public static final int PASSWORD_APPROVAL_FAILURE = 42117;

    /** Password Id Not present. */
    public static final int PASSWORD_ID_NOT_FOUND = 42118;

    /** Password Access Request Failure.*/
    public static final int PASSWORD_ACCESS_REQUEST_FAILURE = 42119;

    /** No password policy.*/
    public static final int PASSWORD_POLICY_INVALID = 43001;

    /** Password policy not specified.*/
    public static final int PASSWORD_POLICY_NOT_SPECIFIED = 43002;

    /** Password should not be empty.*/
    public static final int PASSWORD_EMPTY = 43003;

    /** Minimum Character(s) Required.*/
    public static final int PASSWORD_MIN_CHARACTER_LIMIT = 43004;

    /** Maximum Number of Characters Exceeded.*/
    public static final int PASSWORD_MAX_CHARACTER_LIMIT = 43005;

    /** Mixed Character(s) Required.*/
    public static final int PASSWORD_MIXED_CHARACTER = 43006;

    /** Mixed Case Letter(s) Required.*/
    public static final int PASSWORD_MIXED_LOWERCASE = 43007;

    /** Mixed Case Letter(s) Required.*/
    public static final int PASSWORD_MIXED_UPPERCASE = 43008;

    /** Should start with an alphabet.*/
    public static final int PASSWORD_BEGINWITH_ALPHABET = 43009;

    /** should not contain space.*/
    public static final int PASSWORD_CONTAIN_SPECIALCHAR = 43010;

    /** Password contain character length limit.*/
    public static final int PASSWORD_CHARACTER_LENGTH = 43011;

    /** Password Number Limit.*/
    public static final int PASSWORD_NUMBER_LIMIT = 43012;

    /** Minimum One Number.*/
    public static final int PASSWORD_MIN_ONE_NUMBER = 43013;

    /** Minimum One Special Character.*/
    public static final int PASSWORD_MIN_ONE_SPECIALCHAR = 43014;

    /** should not contain login name.*/
    public static final int PASSWORD_CANNOT_CONTAIN_LOGINNAME = 43015;

    /** should not contain consecutive sequence.*/
    public static final int PASSWORD_CANNOT_CONTAIN_CONSECUTIVESEQUENCE = 43016;

    /** should not contain alphabetic series.*/
    public static final int PASSWORD_CANNOT_CONTAIN_ALPHASERIES = 43017;

    /** should not contain natural number series.*/
    public static final int PASSWORD_CANNOT_CONTAIN_NATURALNUMBERSERIES = 43018;

    /** should not contain repeated substrings.*/
    public static final int PASSWORD_CANNOT_CONTAIN_REPEATEDSUBSTRING = 43019;

    /** should not contain keyboard series.*/
    public static final int PASSWORD_CANNOT_CONTAIN_KEYBOARDSRIES = 43020;

    /** should not contain dictionary words.*/
    public static final int PASSWORD_CANNOT_CONTAIN_DICTIONARYWORD = 43021;

    /** should not contain obvious words.*/
    public static final int PASSWORD_CANNOT_CONTAIN_OBVIOUSWORD = 43022;

    /** should not contain user name permutations.*/
    public static final int PASSWORD_CANNOT_CONTAIN_USERNAMEPERMUTATION = 43023;

    /** Type not supported.*/
    public static final int TYPE_NOT_SUPPORTED = 45000;

   
    //AccessRequest related code
    /** Invalid mapping */
    public static final int USERGROUP_INVALID = 46000;

    /** Invalid mapping */
    public static final int USER_INVALID = 46001;

    /** Invalid mapping */
    public static final int USERGROUP_ADMIN_APPROVE = 46002;

    // //AccessRequest related code ends

    /**Generate Agent Key, invalid parameters commented*/
    public static final int GENERATE_AGENT_KEY = 50100;

    /** Valid period parameter forgotten */
    public static final int VALID_PERIOD = 50101;

    /** User ID not available */
    public static final int USERID_NOT_AVAILABLE = 48000;

    /** Failed to fetch general settings */
    public static final int FAILED_TO_FETCH_GENERAL_SETTINGS = 48001;

    /** Passphrase incorrect while fetching  */
    public static final int PASSPHRASE_INCORRECT = 51000;

    /** Personal tab disabled.  */
    public static final int PERSONAL_TAB_DISABLED = 51001;

    /**Personal setting tab disabled.*/
    public static final int PERSONAL_TAB_DISABLED_USER = 51002;

    /** Passphrase is not setup  */
    public static final int PASSPHRASE_SETUP = 51003;

    /** Category does not exist or not owned by user. */
    public static final int CATEGORY_NOT_OWNED = 51004;

    /** Search String passed is not proper. */
    public static final int SEARCH_STRING_NOT_PROPER = 51005;

    /** Account does not exist or not owned by user. */
    public static final int ACCOUNT_NOT_OWNED = 51006;

    /** Personal Passphrase not set in the header  */
    public static final int PASSPHRASE_NOT_SENT = 51007;

    /** Limit value is not valid.  */
    public static final int LIMIT_VALUE_NOT_PROPER = 51008;

    /** Startindex value is not valid.  */
    public static final int STARTINDEX_VALUE_NOT_PROPER = 51009;

    /** Sortorder value is not valid.  */
    public static final int SORTORDER_VALUE_NOT_PROPER = 51010;

    /** Personal offline cache disabled.  */
    public static final int PERSONAL_OFFLINE_CACHE_DISABLED = 51011;

    /** Category Parameter Incorrect. */
    public static final int CATEGORY_NOT_PROPER = 51012;


    /**RRAC Invalid access type */
    public static final int INVALID_ACCESS_TYPE =  44000 ;

    /** ResourceGroupId mandatory */
    public static final int RESOURCEGROUPIDS_MANDATORY =  44001 ;

    /** Either UserId or Usergroup ID missing */
    public static final int USERID_OR_USERGROUPID_MISSING =  44002 ;

    /** UserId and UsergroupId both given*/
    public static final int USERID_OR_USERGROUPID_EITHER_ONE = 44003;
    

    /**Auto logon is not allowed for the windows resource */
    public static final int AUTO_LOGIN_NOT_ALLOWED = 46100 ;
    
    /** DNS name is not configured properly for your organisation. */
    public static final int DNS_NOT_CONFIGURED = 46101 ;
    
    /** The landing server is not configured for your organisation. */
    public static final int LANDING_SERVER_NOT_CONFIGURED_PROPERLY = 46102;
    
    /** ResourceId List Empty */
    public static final int RESOURCE_ID_LIST_EMPTY = 52000 ;
    
    /** Admin count should be within the range specified by the system property pmp.approval.admin.count.range*/
    public static final int ADMIN_COUNT_OUT_OF_RANGE = 52001 ; 
    
    /** The reminder time should be between 60 to 4320 minutes*/
    public static final int INVALID_REMAINDER_MINUTES = 52002;
    
    /** Grace time should be greater than 60 minutes*/
    public static final int INVALID_GRACE_TIME = 52003;

    /** CheckOut time should accept minimum 60 minutes and maximum 43200 minutes*/
    public static final int INVALID_CHECK_OUT_TIME = 52004;
    
    /** Auto Approve Minute value should be between 5 to 1440 minutes*/
    public static final int INVALID_AUTO_APPROVE_TIME_DETAILS = 52006;
    
    /** HelpDesk service not configured. */
    public static final int HELP_DESK_NOT_CONFIGURED = 52007;
    
    /** Invalid User Details */
    public static final int INVALID_USER_DETAILS = 52008;
    
    /** Invalid User Group Id */
    public static final int INVALID_USER_GROUP_ID = 52009;
    
    /** Invalid User Id */
    public static final int INVALID_USER_ID = 52010;
    
    /** Auto Approve Option value should be between 0|1|2 */
    public static final int INVALID_AUTO_APPROVE_OPTION = 52005;
    
    /** RESET is not available for ResourceIds*/
    public static final int RESET_NOT_AVAILABLE = 52011;

    /** ResourceOwner cannot be excluded*/
    public static final int EXCLUDE_USER_IS_RESOURCE_OWNER = 52012;

    /** Number of admin configured is less than configured approval count*/
    public static final int ADMINS_LESS_THAN_APPROVAL_COUNT = 52013;
}
