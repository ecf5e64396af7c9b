/*
 * Resolves the notification mail template strings once, when the class is first loaded, by looking
 * up i18n keys through I18NUserUtil and storing the results in public static final fields. A
 * static block first picks the product URL token from the edition check. The six share-description
 * constants then embed that token, together with %NAME% placeholders that stay as literal text in
 * the built strings. Every lookup goes through one of the two getI18NMsg overloads, which fall
 * back to the key itself when the lookup throws. getServerURL separately builds a base server
 * address from the configured access URL, or else from the host name and port.
 */
package com.adventnet.passtrix;

import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

public class MailTemplateConstants {

    /**
     * Non-final so the static block below can replace it; it holds a literal %...% token, not an
     * address. Java runs static initializers in textual order, so this field and the block after
     * it must stay above the constants that follow. Otherwise the share descriptions would capture
     * the default token even on the PAM edition.
     */
    public static String productUrl = "%PMP_URL%";
    static {
        // Runs once at class load and never again, so a later change in
        // FeatureEditionMapper.isPAM() does not alter productUrl or the description constants
        // already built from it.
        if (FeatureEditionMapper.isPAM())
            productUrl = "%PAM360_URL%";
    }

    /**
     * Each constant is evaluated once during class initialization and is fixed afterwards. A
     * failed lookup stores the raw key as the value, so a missing bundle entry appears as key text
     * in mails rather than as an error.
     */
    public static final String ADDUSERDESC = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user_addition");
    public static final String ROLECHANGEDESC = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user_modified");
    public static final String RESOWNASSIGN = getI18NMsg("java.MailTemplateConstants.To_new_owner");
    public static final String RESOWNREMOVAL = getI18NMsg("java.MailTemplateConstants.To_past_owner");
    /**
     * Uses the same keys as RESOWNASSIGN and RESOWNREMOVAL, so owner notices for resources and for
     * resource groups get identical descriptions; several SUBJ constants below likewise share one
     * key.
     */
    public static final String RESGRPOWNASSIGN = getI18NMsg("java.MailTemplateConstants.To_new_owner");
    public static final String RESGRPOWNREMOVAL = getI18NMsg("java.MailTemplateConstants.To_past_owner");
    public static final String TWOFACTOR = getI18NMsg("java.MailTemplateConstants.Notification_sent_to_the_user");
    public static final String ONETIMEPASS = getI18NMsg("java.MailTemplateConstants.EMail_sent_to_the_user");
    public static final String PASSACCREQUEST = getI18NMsg("java.MailTemplateConstants.Access_request_by_user");
    public static final String PASSACCREQUEST_AUTOAPPROVE = getI18NMsg("java.MailTemplateConstants.Automatically_approve_access_request_by_user");
    public static final String PASSCHANGFAILED = getI18NMsg("java.MailTemplateConstants.Password_change_fail_after_checkin");
    public static final String PASSACCAPPROVED = getI18NMsg("java.MailTemplateConstants.Access_approval_by_administrator");
    public static final String PASSACCREJECTEDBYAPPROVER = getI18NMsg("java.MailTemplateConstants.Access_denied_by_administrator");
    public static final String PASSACCREJECTED = getI18NMsg("java.MailTemplateConstants.Access_request_timeout");
    public static final String LISTERNERAPPROVAL = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the_listener");
    public static final String AUTOLOGON = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the");
    public static final String ADDUSERMESS = getI18NMsg("java.MailTemplateConstants.You_can_use_your_Windows");
    public static final String ADDUSERSUBJ = getI18NMsg("java.PersistenceHandler.Your_Password_Manager_Pro_account");
    public static final String ROLECHANGEMESS = getI18NMsg("java.MailTemplateConstants.Your_access_role_in_Password");
    public static final String ROLECHANGESUBJ = getI18NMsg("java.MailTemplateConstants.Change_in_your_Password_Manager");
    public static final String RESOWNASSIGNMESS = getI18NMsg("java.MailTemplateConstants.The_following_resources_owned_by_newuser");
    public static final String RESOWNASSIGNSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESOWNREMOVALMESS = getI18NMsg("java.MailTemplateConstants.The_following_resources_owned_by");
    public static final String RESOWNREMOVALSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESGRPOWNASSIGNMESS = getI18NMsg("java.MailTemplateConstants.The_following_resource_group_owned_newuser");
    public static final String RESGRPOWNASSIGNSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String RESGRPOWNREMOVALMESS = getI18NMsg("java.MailTemplateConstants.The_following_resource_group_owned");
    public static final String RESGRPOWNREMOVALSUBJ = getI18NMsg("java.MailTemplateConstants.Resource_ownership_in_Password_Manager");
    public static final String TWOFACTORMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_brbrTwofactor_authentication_has");
    public static final String TWOFACTORSUBJ = getI18NMsg("java.MailTemplateConstants.Twofactor_authentication_enabled_in_Password");
    public static final String ONETIMEPASSMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbr_Your_second_factor");
    public static final String ONETIMEPASSSUBJ = getI18NMsg("java.MailTemplateConstants.Second_factor_password_for_Password");
    public static final String PASSACCREQUESTMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_BRBRREQUESTERFULLNAMEREQUESTERUSERNAME__has");
    public static final String PASSACCREQUESTSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request");
  public static final String PASSCHANGFAILEDMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRREQUESTERFULLNAMEs_REQUESTERUSERNAME_exclusive_access");
    public static final String PASSCHANGFAILEDSUBJ = getI18NMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
    public static final String PASSACCAPPROVEDMESS =getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing_approved") ;
    public static final String PASSACCAPPROVEDSUBJ = getI18NMsg("java.AccessControlUtils.Password_Access_Request__Approved");
    public static final String PASSACCREJECTEDBYAPPROVERMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing_rejected");
    public static final String PASSACCREJECTEDBYAPPROVERSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
    public static final String PASSACCREJECTEDMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEBRBRYour_request_for_accessing");
    public static final String PASSACCREJECTEDSUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
    public static final String LISTERNERAPPROVALMESS = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrLISTENERADDEDBY_has_added");
    public static final String LISTERNERAPPROVALSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
    public static final String AUTOLOGONMESS =getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrHELPERADDEDBY_has_added") ;
    public static final String AUTOLOGONSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
    public static final String PASSACCREQUESTAUTOAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_auto_approved");
    public static final String PASSACCREQUESTHELPDESKAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_helpdesk_approved");
    public static final String PASSACCREQUESTHELPDESKDISAPPROVESUBJ = getI18NMsg("java.MailTemplateConstants.Password_Access_Request_helpdesk_disapproved");
    public static final String PASSACCREQUESTAUTOAPPROVEMESS =getI18NMsg("java.MailTemplateConstants.Hi_USERNAME_BRBRREQUESTERFULLNAMEREQUESTERUSERNAME__has_auto_approve") ;
    public static final String ACCSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.AccShareGivenMsg");
    public static final String ACCSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.AccShareRevokedMsg");
    public static final String RESSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.ResShareGivenMsg");
    public static final String RESSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.ResShareRevokedMsg");
    public static final String RESGRPSHAREGIVEN = getI18NMsg("java.MailTemplateConstants.ResGrpShareGivenMsg");
    public static final String RESGRPSHAREREVOKED = getI18NMsg("java.MailTemplateConstants.ResGrpShareRevokedMsg");
    /**
     * Joins two lookups with an HTML line break: a greeting filled with %USERFULLNAME%, and a body
     * with six arguments. The array positions must match the argument order the body message
     * expects. Here productUrl is the sixth element (index 5), after %ACCESSTYPE%, %ACCOUNTNAME%,
     * %RESOURCENAME%, %USERNAME% and %DATEANDTIME%.
     */
    public static final String ACCSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.AccShareGivenMsg",new Object[]{"%ACCESSTYPE%","%ACCOUNTNAME%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    public static final String ACCSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.AccShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%ACCOUNTNAME%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    /**
     * Resource-level variants leave out %ACCOUNTNAME%, so the body takes five arguments and
     * productUrl moves to index 4. The resource-group variants put %RESOURCEGROUPNAME% in the slot
     * that %RESOURCENAME% holds here.
     */
    public static final String RESSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.ResShareGivenMsg",new Object[]{"%ACCESSTYPE%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    public static final String RESSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.ResShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%RESOURCENAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    public static final String RESGRPSHAREGIVENDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.ResGroupShareGivenMsg",new Object[]{"%ACCESSTYPE%","%RESOURCEGROUPNAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    public static final String RESGRPSHAREREVOKEDDESCEDIT = getI18NMsg("java.EditUser.Hi_uName",new Object[]{"%USERFULLNAME%"})+"<br>"+ getI18NMsg("java.ShareNotificationUtil.ResGroupShareRevokedMsg",new Object[]{"%ACCESSTYPE%","%RESOURCEGROUPNAME%","%USERNAME%","%DATEANDTIME%",productUrl});
    public static final String PASSWORDALERT = getI18NMsg("java.PasswordRotationUtil.Password_alert_from_Password_Manager");
    public static final String HELPDESKLISTERNERAPPROVAL = getI18NMsg("java.MailTemplateConstants.EMail_request_sent_to_the_helpdesk");
    public static final String HELPDESKLISTENERSUBJ = getI18NMsg("java.MailTemplateConstants.Request_for_approval_from_Password");
    public static final String HELPDESKLISTENERDESC = getI18NMsg("java.MailTemplateConstants.Hi_USERNAMEbrbrHELPDESKLISTENERADDEDBY_has_added");

    /**
     * Returns the localized text for key, or the key itself if I18NUserUtil.getMsg throws. The
     * stack trace is printed and the exception is not rethrown, so a bad key cannot abort the
     * class initialization that calls this for every constant.
     */
    public static String getI18NMsg(String key){
	try{
	    return I18NUserUtil.getMsg(key);
	    }catch(Exception ex){ex.printStackTrace(); return key;}
    }
    /**
     * Same fallback as the single-argument form, but also passes params for substitution; on
     * failure the returned key contains none of the params.
     */
    public static String getI18NMsg(String key,Object[] params){
	try{
	    return I18NUserUtil.getMsg(key,params);
	    }catch(Exception ex){ex.printStackTrace(); return key;}
    }

    public static String getServerURL(){
 	return (MSPUtil.isValid(PersistenceHandler.getAccessURL())) ? PersistenceHandler.getAccessURL() :  "https://"+ClientUtil.getServerName()+":"+ClientUtil.getServerPort()+"/";
     }
}
