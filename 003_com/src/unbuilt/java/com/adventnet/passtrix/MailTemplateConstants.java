/*
 * Loads the localized text for outgoing notification mails into constants, each resolved once when
 * the class is first initialized. Most notification types use three fields: a message body, a
 * subject and a short description, each looked up by its i18n key through getI18NMsg. For sharing
 * notifications there are two kinds of description. One is a preview filled with sample values and
 * the server address. The other is an editable template whose arguments are %NAME% tokens. Static
 * fields are initialized top to bottom, so SERVERURL must stay above the description fields that
 * read it.
 */
package com.adventnet.passtrix;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

/**
 * Every field here is public static final, so what each key resolved to at class initialization is
 * kept for as long as the class stays loaded. A failed lookup stores the key itself rather than
 * null.
 */
public class MailTemplateConstants {
	
	/**
	 * Each group ends in MESS for the mail body, SUBJ for the subject line and a third field
	 * describing the notification. Changing a key here changes what every sender of that
	 * notification shows.
	 */
	public static final String ADDUSERMESS = getI18NMsg("java.MailTemplateConstants.You_can_use_your_Windows");
	public static final String ADDUSERSUBJ = getI18NMsg("java.PersistenceHandler.Your_Password_Manager_Pro_account");
	public static final String ADDUSERDESC = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user_addition");
    
    public static final String ROLECHANGEMESS = getI18NMsg("java.MailTemplateConstants.Your_access_role_in_Password");
    public static final String ROLECHANGESUBJ = getI18NMsg("java.MailTemplateConstants.Change_in_your_Password_Manager");
    public static final String ROLECHANGEDESC = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user_modified");
    
    /**
     * The ownership assignment and removal groups use one subject key for both resources and
     * resource groups. They differ only in their MESS keys.
     */
    public static final String RESOWNASSIGNMESS = getI18NMsg("java.MailTemplateConstants.The_following_resources_owned_by_newuser");
    public static final String RESOWNASSIGNSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    /**
     * The group fields below reuse these two keys (To_new_owner and To_past_owner), so a single
     * translation covers both kinds of ownership change.
     */
    public static final String RESOWNASSIGN = getI18NMsg("java.MailTemplateConstants.To_new_owner");
    
    public static final String RESOWNREMOVALMESS = getI18NMsg("java.MailTemplateConstants.The_following_resources_owned_by");
    public static final String RESOWNREMOVALSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESOWNREMOVAL = getI18NMsg("java.MailTemplateConstants.To_past_owner");

    public static final String RESGRPOWNASSIGNMESS = getI18NMsg("java.MailTemplateConstants.The_following_resource_group_owned_newuser");
    public static final String RESGRPOWNASSIGNSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESGRPOWNASSIGN = getI18NMsg("java.MailTemplateConstants.To_new_owner");
    
    public static final String RESGRPOWNREMOVALMESS = getI18NMsg("java.MailTemplateConstants.The_following_resource_group_owned");
    public static final String RESGRPOWNREMOVALSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESGRPOWNREMOVAL = getI18NMsg("java.MailTemplateConstants.To_past_owner");

    /**
     * The two-factor and one-time-password bodies come from keys that begin with a greeting and a
     * USERNAME token. Those tokens are part of the localized text and are not filled in by this
     * class.
     */
    public static final String TWOFACTORMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_brbrTwofactor_authentication_has");
    public static final String TWOFACTORSUBJ = getI18NMsg("java.MailTemplateConstants.Twofactor_authentication_enabled_in_Password");
    public static final String TWOFACTOR = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user");
    
    public static final String ONETIMEPASSMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbr_Your_second_factor");
    public static final String ONETIMEPASSSUBJ = getI18NMsg("java.MailTemplateConstants.Second_factor_password_for_Password");
    public static final String ONETIMEPASS = getI18NMsg("java.MailTemplateConstants.EMail_sent_to_the_user");

    /**
     * The access-request groups follow the request through its outcomes: requested, password
     * change failed after check-in, approved, rejected by an approver, and rejected on timeout.
     */
    public static final String PASSACCREQUESTMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_BRBRREQUESTERFULLNAMEREQUESTERUSERNAME__has");
    public static final String PASSACCREQUESTSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request");
    public static final String PASSACCREQUEST = getI18NMsg("java.MailTemplateConstants.Access_request_by_user");

    public static final String PASSCHANGFAILEDMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRREQUESTERFULLNAMEs_REQUESTERUSERNAME_exclusive_access");
    public static final String PASSCHANGFAILEDSUBJ = getI18NMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
    public static final String PASSCHANGFAILED = getI18NMsg("java.MailTemplateConstants.Password_change_fail_after_checkin");

    public static final String PASSACCAPPROVEDMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing_approved");
    public static final String PASSACCAPPROVEDSUBJ = getI18NMsg("java.AccessControlUtils.Password_Access_Request__Approved");
    public static final String PASSACCAPPROVED = getI18NMsg("java.MailTemplateConstants.Access_approval_by_administrator");

    public static final String PASSACCREJECTEDBYAPPROVERMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing_rejected");
    public static final String PASSACCREJECTEDBYAPPROVERSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
    public static final String PASSACCREJECTEDBYAPPROVER = getI18NMsg("java.MailTemplateConstants.Access_denied_by_administrator");

    /**
     * This group shares its subject key with the approver rejection above but has a different body
     * and description. That keeps a timeout separate from an explicit denial.
     */
    public static final String PASSACCREJECTEDMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing");
    public static final String PASSACCREJECTEDSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
    public static final String PASSACCREJECTED = getI18NMsg("java.MailTemplateConstants.Access_request_timeout");
    
    /**
     * The listener, auto-logon and helpdesk approval requests all use the same subject key,
     * Request_for_approval_from_Password.
     */
    public static final String LISTERNERAPPROVALMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrLISTENERADDEDBY_has_added");
    public static final String LISTERNERAPPROVALSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
    public static final String LISTERNERAPPROVAL = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the_listener");

    public static final String AUTOLOGONMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrHELPERADDEDBY_has_added");
	public static final String AUTOLOGONSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password"); 
	public static final String AUTOLOGON = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the");
	
	/**
	 * The auto-approve group has three subjects (auto, helpdesk approved, helpdesk disapproved)
	 * but only one message body constant.
	 */
	public static final String PASSACCREQUESTAUTOAPPROVEMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_BRBRREQUESTERFULLNAMEREQUESTERUSERNAME__has_auto_approve");
	public static final String PASSACCREQUESTAUTOAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_auto_approved");
	public static final String PASSACCREQUESTHELPDESKAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_helpdesk_approved");
	public static final String PASSACCREQUESTHELPDESKDISAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_helpdesk_disapproved");
	public static final String PASSACCREQUESTAUTOAPPROVE = getI18NMsg("java.MailTemplateConstants.Automatically_approve_access_request_by_user");
        
        /**
         * These plain share messages are fetched without arguments. The DESC and DESCEDIT fields
         * further down format different ShareNotificationUtil keys with argument arrays.
         */
        public static final String ACCSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.AccShareGivenMsg");
        public static final String ACCSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.AccShareRevokedMsg");
        public static final String RESSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.ResShareGivenMsg");
        public static final String RESSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.ResShareRevokedMsg");
        
        public static final String RESGRPSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.ResGrpShareGivenMsg");
        public static final String RESGRPSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.ResGrpShareRevokedMsg");
        
        /**
         * Builds the server address used in the sample share descriptions. If the configured
         * access URL passes MSPUtil.isValid, it is used as is. Otherwise the address is assembled
         * from https, the server name, a colon, the port and a trailing slash; port 8443, for
         * example, gives an address ending in ":8443/". The value is computed once, so later
         * changes to the access URL are not picked up.
         */
        public static final String SERVERURL = MSPUtil.isValid(PersistenceHandler.getAccessURL()) ? PersistenceHandler.getAccessURL() : "https://" + ClientUtil.getServerName() + ":" + ClientUtil.getServerPort() + "/" ;
        
        /**
         * Each preview description is a greeting formatted with one sample name, an HTML line
         * break, and the share message formatted with sample values. The account messages take six
         * arguments: access type, account, resource, granting user, time and server URL. The
         * resource and resource-group messages take five, with no account name. The array order
         * must match what each key expects.
         */
        public static final String ACCSHAREGIVENDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" + getI18NMsg("java.ShareNotificationUtil.AccShareGivenMsg",new Object[]{"Read","root","samplehost-0001","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        public static final String ACCSHAREREVOKEDDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" +  getI18NMsg("java.ShareNotificationUtil.AccShareRevokedMsg",new Object[]{"Read","root","samplehost-0001","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        public static final String RESSHAREGIVENDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" +  getI18NMsg("java.ShareNotificationUtil.ResShareGivenMsg",new Object[]{"Read","samplehost-0001","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        public static final String RESSHAREREVOKEDDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" +  getI18NMsg("java.ShareNotificationUtil.ResShareRevokedMsg",new Object[]{"Read","samplehost-0001","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        public static final String RESGRPSHAREGIVENDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" +  getI18NMsg("java.ShareNotificationUtil.ResGroupShareGivenMsg",new Object[]{"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        public static final String RESGRPSHAREREVOKEDDESC = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"John"}) + "<br>" +  getI18NMsg("java.ShareNotificationUtil.ResGroupShareRevokedMsg",new Object[]{"Read","Windows Servers Group","admin","Mon, 28 May 2012 10:39:18", SERVERURL});
        
        /**
         * These editable variants pass %TOKEN% strings in the same argument positions as the
         * sample values above. The formatted result therefore keeps the tokens, which can be
         * substituted per mail later. Groups use %RESOURCEGROUPNAME% where resources use
         * %RESOURCENAME%.
         */
        public static final String ACCSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.AccShareGivenMsg",new Object[]{"%ACCESSTYPE%","%ACCOUNTNAME%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});
        public static final String ACCSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.AccShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%ACCOUNTNAME%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});
        public static final String RESSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.ResShareGivenMsg",new Object[]{"%ACCESSTYPE%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});
        public static final String RESSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.ResShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});
        public static final String RESGRPSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.ResGroupShareGivenMsg",new Object[]{"%ACCESSTYPE%","%RESOURCEGROUPNAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});
        public static final String RESGRPSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})  + "<br>" + getI18NMsg("java.ShareNotificationUtil.ResGroupShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%RESOURCEGROUPNAME%","%USERNAME%","%DATEANDTIME%", "%PMP_URL%"});

        /**
         * This key comes from the password rotation messages and has no matching body or
         * description field here.
         */
        public static final String PASSWORDALERT = getI18NMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager");
        
        /**
         * Unlike the other groups, the helpdesk description holds the greeting-style body key
         * (Hi_USERNAME...), and HELPDESKLISTERNERAPPROVAL holds the short "sent to" note.
         */
        public static final String HELPDESKLISTERNERAPPROVAL = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the_helpdesk");
        public static final String HELPDESKLISTENERSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password"); 
        public static final String HELPDESKLISTENERDESC = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrHELPDESKLISTENERADDEDBY_has_added");
	
	/**
	 * Resolves a key with no arguments by passing an empty array to the two-argument lookup in
	 * I18N. It is called from static field initializers during class loading, so it must not
	 * depend on instance state.
	 */
	public static String getI18NMsg(String key){
	
	  try{
	      // An empty array, rather than null, is passed for keys that take no arguments.
	      return I18N.getMsg(key, new Object[0]);
	     }
	  catch(Exception ex)
	  {
              // Any exception from the lookup is caught and printed, so a missing or broken key
              // cannot abort class initialization.
              ex.printStackTrace();
	      // The raw key is returned as a fallback. A bad key therefore shows up in mail text as
	      // the key string itself, not as null.
	      return key;
	  }

	}
	
	/**
	 * Same fallback rule as the no-argument form, but it passes the caller's argument array
	 * through. The share descriptions rely on this form to fill their sample values and %TOKEN%
	 * placeholders.
	 */
	public static String getI18NMsg(String key,Object[] params){
	
	  try{
	      // If the lookup throws while formatting with params, the caller gets the key alone and
	      // none of the supplied arguments appear in the result.
	      return I18N.getMsg(key,params);
	     }
	  catch(Exception ex)
	  {
              ex.printStackTrace();
	      return key;
	  }

	}
}
