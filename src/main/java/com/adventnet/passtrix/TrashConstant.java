/*
 * Collects shared constants: Long codes 0 to 32, one per named entity, two Long codes for a delete
 * mode, and String keys, markers and dotted message keys. The class holds no logic, so its values
 * matter only where other code compares or stores them.
 */
package com.adventnet.passtrix;

public class TrashConstant
{
    /**
     * Codes run without gaps from 0 to 32 and are distinct within this set, so a new entry would
     * take 33. They are boxed Long objects, so comparing values goes through equals.
     */
    public static final Long PTRX_RESOURCE = 0L;
    public static final Long PTRX_RESOURCESYNC = 1L;
    public static final Long PTRX_RESOURCESYSTEMMEMBERS = 2L;
    public static final Long PTRX_ACCOUNT = 3L;
    public static final Long PTRX_PASSWORD = 4L;
    public static final Long PTRX_PASSBASEDAUTHEN = 5L;
    public static final Long PTRX_OWNER = 6L;
    public static final Long AAAUSER = 7L;
    public static final Long AAAUSERCONTACTINFO = 8L;
    public static final Long AAACONTACTINFO = 9L;
    public static final Long PTRX_AAACONTACTINFO = 10L;
    public static final Long PTRX_USERDETAILS = 11L;
    public static final Long PTRX_USERCERT = 12L;
    public static final Long AAALOGIN = 13L;
    public static final Long AAAACCOUNT = 14L;
    public static final Long AAAAUTHORIZEDROLE = 15L;
    public static final Long AAAACCPASSWORD = 16L;
    public static final Long AAAPASSWORD = 17L;
    public static final Long AAAPASSWORDSTATUS = 18L;
    public static final Long AAAPASSWORDHINT = 19L;
    public static final Long PTRX_USERSTWOFACTORAUTH = 20L;
    public static final Long AAAUSERTWOFACTORDETAILS = 21L;
    public static final Long AAAACCOWNERPROFILE = 22L;
    public static final Long PTRX_USERORGNMAPPING = 23L;
    public static final Long PTRX_CERTBASEDAUTHEN = 24L;
    public static final Long AAAACCOUNTSTATUS = 25L;
    public static final Long PTRX_USERSTATUS = 26L;
    public static final Long AAAACCBADLOGINSTATUS = 27L;
    public static final Long AAAUSERPROFILE = 28L;
    public static final Long AAAUSERSTATUS = 29L;
    public static final Long PAM_RESELEVATIONACCOUNTS = 30L;
    public static final Long PTRX_RESADDFILECOLUMN = 31L;
    public static final Long PTRX_ACCADDFILECOLUMN = 32L;
    /**
     * These two form a separate code set whose values equal PTRX_RESOURCE and PTRX_RESOURCESYNC. A
     * bare 0 or 1 only has meaning together with the set it came from.
     */
    public static final Long DELETE_PERMANENTLY = 0L;
    public static final Long MOVE_TO_TRASH = 1L;
    /**
     * From here through NAME, each string equals its own constant's name.
     */
    public static final String DISPLAYNAME = "DISPLAYNAME";
    public static final String USERID = "USERID";
    public static final String USERNAME = "USERNAME";
    public static final String OSTYPE = "OSTYPE";
    public static final String PASSWORD = "PASSWORD";
    public static final String ROLE = "ROLE";
    public static final String MAILID = "MAILID";
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILED = "FAILED";
    public static final String STATUS = "STATUS";
    public static final String MESSAGE = "MESSAGE";
    public static final String USERNAMEEXIST = "USERNAMEEXIST";
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    public static final String RESOURCE_TYPE_UNKNOWN = "Unknown";
    /**
     * The leading underscore and the trailing space are part of the value, so any text built with
     * it keeps that spacing.
     */
    public static final String RESTORETEXT = "_Restore ";
    /**
     * These three are dotted keys of the same form as the message keys passed to
     * I18NUserUtil.getMsg, not literal sentences.
     */
    public static final String NOTIFYTEMPLATEREASON = "java.unmapped_email.schedule_notification_emailid_delete_reason";
    public static final String LICENSEEXPIRYREASON = "java.unmapped_email.license_expiry_emailid_delete_reason";
    public static final String USERSESSIONREASON = "java.unmapped_email.user_session_emailid_delete_reason";
    
    
    /**
     * Public no-argument constructor with an empty body. Every member is static, so an instance
     * carries no state.
     */
    public TrashConstant()
    {
    }
    
}
