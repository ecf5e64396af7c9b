package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AccessControlUtils {

    /**
     * The byte values 0 to 4 are the ints returned by the status checks below, and callers compare
     * against them. Renumbering a state changes what those callers see.
     */
    public enum AccessControlState {
        PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte) 0), 
        RAISE_REQUEST("RAISE_REQUEST", (byte) 1), 
        WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte) 2), 
        CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte) 3),
        PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte) 4);
        
        
        public final String stateName;
        public final byte stateIndentificationNumber;
        
        private AccessControlState(String stateName, byte stateIndentificationNumber){
            this.stateName = stateName;
            this.stateIndentificationNumber = stateIndentificationNumber;
        }
    }
    
    /**
     * Shared pool for delayed mail tasks. Its threads do not carry the caller's thread-local
     * state, so anything a task needs must be captured before scheduling.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    public static long getPasswordStatus(long passwdId) throws Exception {
        long userId = 0;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
                "Ptrx_RequestRelease"));
        Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "STATUS");
        queryImpl.addSelectColumn(column);
        SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS",
                false);
        queryImpl.addSortColumn(sortcol);
        Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease",
                "PASSWDID"), passwdId, 0);
        queryImpl.setCriteria(criteria);
        DataObject dataObj = PersistenceHandler.persistence.get(queryImpl);
        // Returns 0 when the password has no request rows, or when the first row after the STATUS
        // sort has a status of 1 or lower. Otherwise it returns that row's USER_ID, so the result
        // depends on that ordering.
        if (dataObj.containsTable("Ptrx_RequestRelease")) {
            Row rw = dataObj.getFirstRow("Ptrx_RequestRelease");
            long status = (Long) rw.get("STATUS");
            if (status > 1) {
                userId = (Long) rw.get("USER_ID");
            }
        }
        return userId;
    }

    public static void adminPasswordReject(final long passwdId, final long userId,
            final boolean isAdmin) {
        try {
            Criteria cr = new Criteria(new Column("Ptrx_RequestRelease",
                    "PASSWDID"), passwdId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"),
                    userId, 0));
            // Both the release request and any dual-approval rows for this password and user are
            // deleted before any mail is built. A later failure therefore leaves the request
            // removed but no mail sent.
            PersistenceHandler.delete(cr);
            cr = new Criteria(new Column("Ptrx_DualApproval",
                    "PASSWDID"), passwdId, 0);
            cr = cr.and(new Criteria(new Column("Ptrx_DualApproval",
                    "USER_ID"), userId, 0));
            PersistenceHandler.delete(cr);
            final String toAddress[] = new String[1];
            toAddress[0] = PersistenceHandler.getEmail(userId);
            String accountName = ResourceUtils.getAccountName(passwdId);
            String resourceName = ResourceUtils.getResourceName(passwdId);
            String message = "";
            String subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
            String url = PersistenceHandler.getAccessURL();
            if(url!=null){
                url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro" )+"</a>";
            }
            else{
                url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro" );
            }
            // isAdmin selects the admin-rejection wording, which names the rejecting user taken
            // from the current credential. The other branch omits the rejecter.
            if (isAdmin) {
                String loginName = AuthUtil.getUserCredential()
                        .getLoginName();
                Long uId = PersistenceHandler.getUserId(loginName);
                String firstName = "Administrator";

                // With no login name the rejecter is shown as "Administrator". Otherwise it is
                // shown as the audit name followed by the login name in parentheses, for example
                // "Jane Doe (jdoe)".
                if (loginName == null) {
                    loginName = "Administrator";
                } else {
                    firstName = PMPNotificationUtils.getFirstNameFrmUsrId(PersistenceHandler
                            .getUserId(loginName));
                    loginName = PMPUtils.getUserAuditName(uId)+" ("+loginName+")";
                }
                message = I18N.getMsg("java.AccessControlUtils.Hi") 
                + PMPNotificationUtils.getFirstNameFrmUsrId(userId) 
                + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the",new Object[]{accountName,resourceName,loginName,firstName,url});
                Hashtable  templateDetails = MailTemplateUtils.getTemplateDetails(new Long(12));
                // An empty template table keeps the built-in I18N subject and message. A non-empty
                // one replaces both, and its placeholders are filled in below.
                if(templateDetails.size() != 0){
                    message = (String) templateDetails.get("MESSAGE");
                    subject = (String) templateDetails.get("SUBJECT");
                    message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null,null, null);
                    if(message.indexOf("%REJECTEDBY%")!= -1){
                        message = message.replaceAll("\\%REJECTEDBY\\%",loginName);
                    }
                    if(message.indexOf("%PMP_URL%")!= -1){
                        message = message.replaceAll("\\%PMP_URL\\%",url);
                    }
                    // The mail is sent as text/html, so template line breaks must become <br> to
                    // survive.
                    message = message.replaceAll("\n","<br>");
                }
            } else {
                message = I18N.getMsg("java.AccessControlUtils.Hi") 
                + PMPNotificationUtils.getFirstNameFrmUsrId(userId) 
                + I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_rejected",new Object[]{accountName,resourceName,url});
                Hashtable  templateDetails = MailTemplateUtils.getTemplateDetails(new Long(13));
                if(templateDetails.size() != 0){
                    
                    message = (String) templateDetails.get("MESSAGE");
                    subject = (String) templateDetails.get("SUBJECT");
                    message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null,null, null);
                    if(message.indexOf("%PMP_URL%")!= -1){
                        message = message.replaceAll("\\%PMP_URL\\%",url);
                    }
                    message = message.replaceAll("\n","<br>");
                }

            }
            final String mailMessage = message;
            final String mailSubject = subject;
            final String mailToAddress[] = toAddress;
            // These values are read here on the request thread, because the thread-local values
            // are not available from inside the scheduled task.
            final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
            final String isMSPUser = PMPThreadLocal.getIsMSPUser();
            final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
            // Mail is sent from the scheduler thread, so the MSP thread-local context is carried over
            SCHEDULER.schedule(new Runnable() {
                public void run() {
                    try {
                        if (MSPUtil.isMSPEnabled) {
                            PMPThreadLocal.setIsClientCall("true");
                            PMPThreadLocal.setSkipOrganizationFilter("false");
                            PMPThreadLocal.setOrganization(organizationId);
                            PMPThreadLocal.setIsMSPUser(isMSPUser);
                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
                        }
                        ClientUtil.sendMail(mailToAddress, mailSubject,
                                mailMessage, null,
                                "text/html;charset=utf-8");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getPasswordId(Long instanceId, boolean isRequestVoid) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), isRequestVoid, 0));
        // Returns 0 when no task matches. If several match, the row returned by getRow decides.
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask", cr);
        long passwdId = 0;
        if (obj.containsTable("Ptrx_AccessControlTask")) {
            Row rw = obj.getRow("Ptrx_AccessControlTask");
            passwdId = (Long) rw.get("PASSWDID");
        }
        return passwdId;
    }

    public static long getUserId(Long instanceId, boolean isRequestVoid) throws Exception {
        Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
        cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), isRequestVoid, 0));
        DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask", cr);
        long userId = 0;
        // Returns 0 when no task matches this instance and void flag.
        if (obj.containsTable("Ptrx_AccessControlTask")) {
            Row rw = obj.getRow("Ptrx_AccessControlTask");
            userId = (Long) rw.get("USER_ID");
        }
        return userId;
    }
    
    public static String changePassword(long passwdId) throws Exception {
        // Uses client type 1 and no address, so the address is resolved from the current
        // credential.
        return changePassword(passwdId, 1, null);
    }

    public static String changePassword(long passwdId, int clientType, String ipAddress) throws Exception {
        String account = ResourceUtils.getAccountName(passwdId);
        String hostName = ResourceUtils.getResourceName(passwdId);
        Long policyId = PMPUtils.getPasswordPolicyId(passwdId);
        // The new password is generated from the password's own policy, so it satisfies the same
        // rules as a manual change.
        String newPassword = PasswordGenerator.generatePassword(policyId);
        String notes = I18NUtil.getMsg("java.AccessControlUtils.Changed_when_password_got_checked");
        String loginName = "System";
        // Without a credential the change is recorded as "System" from "localhost". An explicit
        // ipAddress is only replaced when it is null or "unknown".
        if (AuthUtil.getUserCredential() != null) {
            loginName = AuthUtil.getUserCredential().getLoginName();
            if (ipAddress == null) {
                ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
            }
        }
        if (ipAddress == null || (ipAddress != null && ipAddress.equalsIgnoreCase("unknown"))) {
            ipAddress = "localhost";
        }
        // A credential whose login name is null is passed on as null. Only the literal "unknown",
        // in any case, is mapped to "System".
        if (loginName != null && loginName.equalsIgnoreCase("unknown")) {
            loginName = "System";
        }
        return ChangePassword.ChangeRemotePassword(hostName, account, newPassword, notes, "remote", loginName, ipAddress, null, clientType, true);
    }

    public static int getAdminPasswordRequests(long userId) throws Exception {
        int noOfRequests = 0;
        SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
        Column column= new Column("Ptrx_Resource","RESOURCEID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_AccessControlAdmin","USER_ID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_AccessControlAdmin","RESOURCEID");
        queryImpl.addSelectColumn(column);

        column= new Column("Ptrx_Account","ACCOUNTID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_Account","RESOURCEID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_Account","PASSWDID");
        queryImpl.addSelectColumn(column);

        column= new Column("Ptrx_RequestRelease","PASSWDID");
        queryImpl.addSelectColumn(column);
        column= new Column("Ptrx_RequestRelease","USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_RequestRelease", "STATUS");
        queryImpl.addSelectColumn(column);

        // Walks from each resource to its access-control admins, then to that resource's accounts,
        // then to release requests on those passwords.
        Join join = new Join("Ptrx_Resource", "Ptrx_AccessControlAdmin", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_AccessControlAdmin", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"},2);
        queryImpl.addJoin(join);
        join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"}, new String[]{"PASSWDID"},2);
        queryImpl.addJoin(join);
        // Only resources where userId is an access-control admin are counted, and the STATUS
        // column is compared with 2 under comparison code 7.
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), 2, 7));
        queryImpl.setCriteria(criteria);
        DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
        // Each request row in the result adds one. With no rows the count is 0.
        Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
        while (it.hasNext()) {
            Row rw = (Row) it.next();
            noOfRequests++;
        }
        return noOfRequests;
    }

    public static int isAccountAccessAllowed(Long accountId, Long resourceId, Long userId) throws Exception {
        int isChangePasswordAllowed = 0;
        Long passwdId =  PersistenceHandler.getPasswordId(accountId);
        boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
        // When a request is required, the request workflow's status decides the result. Otherwise
        // a password is only reported as in use when its resource has access control while the
        // global "AccessControl" setting is off.
        if (AccessControlUtils.isRequestRequired(resourceId, userId)) {
            isChangePasswordAllowed = AccessControlUtils.getRequestStatus(passwdId, userId);
        } else if (AccessControlUtils.isAccessControlAllowed(resourceId) && !accessControl) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table(
                    "Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS",
                    false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease",
                    "PASSWDID"), passwdId, 0);
            queryImpl.setCriteria(criteria);
            // This replaces the criteria set just above. Only rows for this password whose USER_ID
            // is compared with code 1 against userId are read.
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease",
                    "USER_ID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                long status = (Long) rw.get("STATUS");
                // Any matching row with a status above 2 yields PASSWORD_IS_ALREADY_IN_USE (4).
                // With no such row the result stays 0, PASSWORD_CAN_BE_USED.
                if (status > 2) {
                    isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
                }
            }
        }
        return isChangePasswordAllowed;
    }
     public static int getOrganizationRequestsForAdmin(long userId) throws Exception {
        int noOfRequests = 0;
        // Returns 0 without querying unless MSP is enabled and an organization is set on this
        // thread.
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrganizationAdmin"));
            Column column = new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "USERID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST", 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "USERID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
            noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
            // size returns -1 when the table is absent from the result, so that case is reported
            // as 0 requests.
            if(noOfRequests == -1) {
                noOfRequests = 0;
            }
        }
        return noOfRequests;
    }
     
    public static int getOrganizationRequestsForAdmin(long userId,Long orgId) throws Exception {
        int noOfRequests = 0;
        if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrganizationAdmin"));
            Column column = new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "USERID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE");
            queryImpl.addSelectColumn(column);
            Criteria criteria = new Criteria(new Column("Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST", 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "USERID"), userId, 1));
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "MANAGEDADMINID"), userId, 1));
            // Same count as the overload above, further restricted to rows of the given
            // organization.
            criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin", "ORGANIZATIONID"), orgId, 0));
            queryImpl.setCriteria(criteria);
            DataObject ownerDO = (DataObject) PersistenceHandler.persistence.get(queryImpl);
            noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
            if(noOfRequests == -1) {
                noOfRequests = 0;
            }
        }
        return noOfRequests;
    }

    public static int isChangePasswordAllowed(long passwdId, long userId) throws Exception {
        int isChangePasswordAllowed = 0;
        boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
        long resourceId = PMPNotificationUtils.getResourceId(ResourceUtils.getAccountId(Long.valueOf(passwdId)) );
        // Same decision as isAccountAccessAllowed, but the resource is resolved from the
        // password's account instead of being passed in.
        if (AccessControlUtils.isRequestRequired(resourceId,userId)) {
            isChangePasswordAllowed = AccessControlUtils.getRequestStatus(passwdId,userId);
        } else if (AccessControlUtils.isAccessControlAllowed(resourceId) && !accessControl) {
            SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
            Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "USER_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_RequestRelease", "STATUS");
            queryImpl.addSelectColumn(column);
            SortColumn sortcol = new SortColumn("Ptrx_RequestRelease", "STATUS", false);
            queryImpl.addSortColumn(sortcol);
            Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
            queryImpl.setCriteria(criteria);
            criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
            queryImpl.setCriteria(criteria);
            DataObject dataObj = PersistenceHandler.cachedPersistence.get(queryImpl);
            Iterator it = dataObj.getRows("Ptrx_RequestRelease");
            while(it.hasNext()){
                Row rw = (Row)it.next();
                long status = (Long) rw.get("STATUS");
                if (status > 2) {
                    isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
                }
            }
        }
        return isChangePasswordAllowed;
     }

}
