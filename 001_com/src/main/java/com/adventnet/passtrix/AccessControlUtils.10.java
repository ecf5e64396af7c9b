package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PasswordAccessTimerTaskUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordAccessReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class AccessControlUtils {

	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());
	
	/**
	 * A shared pool for deferred mail sending. Its threads come from the default factory, so they
	 * are non-daemon.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    /**
     * Returns 0 unless MSP is enabled and an organization is bound to the current thread.
     */
    public static int getOrganizationRequestsForAdmin(long userId, Long orgId) throws Exception
    {
    	int noOfRequests = 0;
    	if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){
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
    		criteria = criteria.and(new Criteria(new Column("Ptrx_OrganizationAdmin","ORGANIZATIONID"), orgId, 0));
    		queryImpl.setCriteria(criteria);
    		
    		DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
    		noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
    		// size() gives -1 when the table is absent from the result, and that is reported as 0
    		// requests.
    		if (noOfRequests == -1)
    		{
    			noOfRequests = 0;
    		}
    	}
        return noOfRequests;
    }
    
    /**
     * Returns 0 when neither branch applies. When a request is required, it returns the raw
     * request status for this user.
     */
    public static int isChangePasswordAllowed(long passwdId,long userId) throws Exception {
    	int isChangePasswordAllowed = 0;

    	boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
    	long resourceId = PMPNotificationUtils.getResourceId(ResourceUtils.getAccountId(Long.valueOf(passwdId)));
        long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
    	long accessControlId = getAccessControlId(accountId);

        if (isRequestRequired(accessControlId, resourceId, userId)) {
            isChangePasswordAllowed = getRequestStatus(passwdId, userId);
        } else if (isAccessControlAllowed(accessControlId)) {
            if (!accessControl) {
            	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
        		Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
        		queryImpl.addSelectColumn(column);
        		
                column = new Column("Ptrx_RequestRelease", "REQUESTID");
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
                // This second setCriteria replaces the first, so only the combined criteria apply.
                queryImpl.setCriteria(criteria);
                
                DataObject dataObj = BeanHelper.cachedPersistence.get(queryImpl);
                Iterator it = dataObj.getRows("Ptrx_RequestRelease");
        		Row rw;
                // Any matching row with STATUS above 2 marks the password as in use; the sort
                // order does not change the outcome.
                while (it.hasNext()) {
                    rw = (Row) it.next();
                    long status=(Long) rw.get("STATUS");
                    if(status>2)
                    	isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
            	}

            }
        }

        return isChangePasswordAllowed;
    }
    
    /*
     * This function having logic to find whether password field readonly or editable.
     */
    public static boolean getAccountStatus(long passwdId,long userId,long resourceId) throws Exception
    {
    	// true means read-only. It stays false (editable) when no request is required or the
    	// status is none of the listed states.
    	boolean accountStatus = false;
    	
    	long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
    	long accessControlId = getAccessControlId(accountId);
    	
    	if(isRequestRequired(accessControlId, resourceId, userId))
    	{
    		int status = getRequestStatus(passwdId, userId);
    		
    		// Password is Read ONLY, During the current request status as 
    		// RAISE REQUEST, WAITING FOR APPROVAL or CHECKED OUT
    		if(status == AccessControlState.RAISE_REQUEST.stateIndentificationNumber 
    		|| status == AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber 
    		|| status == AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber)
    		{
    			accountStatus = true;
    		}
    		// Password is Editable. Current request status is APPROVED .. So Password can be changed
    		else if(status == (AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber))
    		{
    			accountStatus = false;
    		}
    	}
    	return accountStatus;
    }
    
    
    
    /**
     * Returns an empty list when the request has no approval rows. Ids come in the order the rows
     * are returned.
     */
    public static ArrayList<Long> getApprovedAdminIdList(long requestId) throws Exception
    {
    	long aprrovalId=0;
		ArrayList<Long> approvedList = new ArrayList<Long>();
		
	    Criteria dualCriteria = new Criteria(new Column("Ptrx_DualApproval", "REQUESTID"), requestId, 0);
	    DataObject obj = PersistenceHandler.getObjects("Ptrx_DualApproval", dualCriteria);
	    if (obj.containsTable("Ptrx_DualApproval"))
	    {
	      Iterator approvalIterator = obj.getRows("Ptrx_DualApproval");
	      while (approvalIterator.hasNext())
	      {
	    	Row row = (Row)approvalIterator.next();
	    	aprrovalId =(Long)row.get("APPROVER_ID"); 
	    	approvedList.add(aprrovalId);
	      }
	    }
	    return approvedList;
    }

    
    public static void passwordAdminApprove(long passwdId, long userId, String adminApprovalReason) {
        String loginName = AuthUtil.getUserCredential().getLoginName();
        long loginUserId = PersistenceHandler.getUserId(loginName);
        passwordAdminApprove(passwdId, userId, loginUserId, adminApprovalReason);
    }

    public static void passwordAdminApprove(long passwdId, long userId, long loginUserId, String adminReason) {
        try {
        	String reason = "-";
        	Timestamp startTime = null;
            Timestamp endTime = null;
            Long remTime = null;
            
            String loginName = PMPUtils.getUserName(loginUserId);
        	String resourceName = ResourceUtils.getResourceName(passwdId);
        	long resourceId = PersistenceHandler.getResourceId(resourceName,null);
        	
            long accountId = ResourceUtils.getAccountId(Long.valueOf(passwdId));
            long accessControlId = getAccessControlId(accountId);

        	ArrayList admins = getAccessControlAdmins(accessControlId);
        	ArrayList groupAdmins = getAccessControlGroupAdminNames(accessControlId);
        	// Removing the shared names first and then appending gives a union in which a name
        	// found in both lists appears once.
        	groupAdmins.removeAll(admins);
        	admins.addAll(groupAdmins);
        	// The approval being recorded now is not yet in Ptrx_DualApproval, so the threshold is
        	// one less than the configured admin count. With two admins the threshold is 1: the
        	// first approval sees 0 prior rows (0 < 1, STATUS 1), and the second sees 1 (1 >= 1,
        	// STATUS 2). With one admin the threshold is 0, so the first approval is final.
        	long configuredAdminCount = getAccessControlAdminCount(accessControlId) - 1;
        	Long requestId = getPasswdReqID(passwdId, userId);
        	ArrayList approvedAdminIdList = getApprovedAdminIdList(requestId);
        	// This counts approvals stored before this call. Every branch below compares it with
        	// configuredAdminCount, so partial and final approval are decided from the same
        	// snapshot.
        	long initialProcessedAdminCount = approvedAdminIdList.size();  
        	
        	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        	
            // Only names in the combined individual and group admin list may approve. Anyone else,
            // or a request with no Ptrx_RequestRelease row, returns without writing anything.
            if (admins.contains(loginName))
            {
            	DataObject dataObj = PersistenceHandler.getNewDO();
              
        	    Row dualApprovalRow = new Row("Ptrx_DualApproval");
        	    dualApprovalRow.set("PASSWDID", passwdId);
        	    dualApprovalRow.set("USER_ID", userId);
        	    dualApprovalRow.set("APPROVER_ID", loginUserId);
        	    dualApprovalRow.set("STATUS", 1);
        	    
                DataObject dataObj1 = getRequestReleaseDataObject(passwdId, userId);
                if (dataObj1.containsTable("Ptrx_RequestRelease"))
                {
                	Long currentTime = System.currentTimeMillis();
                    Row requestRow = dataObj1.getFirstRow("Ptrx_RequestRelease");
                    startTime =  (Timestamp)requestRow.get("STARTTIME");
                    endTime =  (Timestamp)requestRow.get("ENDTIME");
                    reason = (String)requestRow.get("REASON");
                    remTime=(Long)requestRow.get("REMINDERTIME");
                    
                    if( initialProcessedAdminCount < configuredAdminCount)
                    {
                    	requestRow.set("STATUS", 1);
                    }
                    else
                    {
                    	requestRow.set("STATUS", 2);
                    }
                    requestRow.set("TIMESTAMP", new Timestamp(currentTime));
               
                    dualApprovalRow.set("REQUESTID", (Long)requestRow.get("REQUESTID"));
                    dualApprovalRow.set("ADMIN_REASON", adminReason);
                    dualApprovalRow.set("TIMESTAMP", new Timestamp(currentTime));
                    
                    // The approval row is saved before the request row, in a separate update. If
                    // the second update fails, the approval stays recorded and counts toward the
                    // next call.
                    dataObj.addRow(dualApprovalRow);
                    PersistenceHandler.update(dataObj);

                    dataObj1.updateRow(requestRow);
                    PersistenceHandler.update(dataObj1);

                    if(initialProcessedAdminCount >= configuredAdminCount)
                    {
                    	// Formatting and re-parsing with a seconds pattern drops the milliseconds,
                    	// so 10:15:30.750 becomes 10:15:30 before the overlap check.
                    	Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
                    	Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
                    	deleteOverlappingPasswordRequests(passwdId,startDate,endDate);
                    }
                    
                    try {
                        String[] toAddress = new String[1];
                        toAddress[0] = PersistenceHandler.getEmail(userId);
                        String accountName = ResourceUtils.getAccountName(passwdId);
                        String url = getAccessUrlHrefTagForMailContent();

                    	String subject = I18NUserUtil.getMsg("java.AccessControlUtils.Password_Access_Request__Approved");
                        String message = null;
                        // A blank reason becomes the "NA" text only in the mail. The raw value was
                        // already stored in ADMIN_REASON.
                        adminReason = StringUtil.isValid(adminReason) ? adminReason : I18NUserUtil.getMsg("java.AddAccountAction.NA");
                        String endUserFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userId);
                        String admAuditName = PMPUtils.getUserAuditName(Long.valueOf(loginUserId));
                        
                        if( initialProcessedAdminCount < configuredAdminCount)
                        {
                        	message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_initial_start_end_time",
                            		endUserFirstName, accountName, resourceName, admAuditName, startTime,endTime, url);
                        }
                        else
                        {
                        	message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved_start_end_time", 
                            		endUserFirstName, accountName, resourceName, admAuditName, startTime,endTime, adminReason, url);
                        }
                        		        		
                        // When template 11 has content, it replaces the localized subject and
                        // message completely, including the partial-versus-final wording chosen
                        // above.
                        Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(11));
                        if (templateDetails.size() != 0) {
                            message = (String) templateDetails.get("MESSAGE");
                            subject = (String) templateDetails.get("SUBJECT");
                            
                            message = MailTemplateUtils.replaceMessagePlaceHolder(message, userId, resourceName, accountName, null, null, null);
                            if (message.indexOf("%APPROVEDBY%") != -1) {
                                // quoteReplacement keeps '$' and '\' in names and reasons from
                                // being read as group references by replaceAll.
                                message = message.replaceAll("\\%APPROVEDBY\\%", Matcher.quoteReplacement(loginName));
                            }
                            if (message.indexOf("%PMP_URL%") != -1) {
                                message = message.replaceAll("\\%PMP_URL\\%", Matcher.quoteReplacement(url));
                            }
                            message = message.replaceAll("%APPROVERFULLNAME%", Matcher.quoteReplacement(PMPUtils.getUserAuditName(Long.valueOf(loginUserId))));
                            message = message.replaceAll("%APPROVERUSERNAME%", Matcher.quoteReplacement(loginName));
                            message = message.replaceAll("%STARTTIME%", startTime.toString());
                            message = message.replaceAll("%ENDTIME%", endTime.toString());
                        	message = message.replaceAll("%REASON%", Matcher.quoteReplacement(adminReason));
                            // The mail is sent as text/html, so template newlines become <br>.
                            message = message.replaceAll("\n", "<br>");
                        }

                        final String mailMessage = message;
                        final String mailSubject = subject;
                        final String[] mailToAddress = toAddress;
                        // Organization and MSP flags are read on the calling thread and re-applied
                        // inside the task, because the pool thread runs without the caller's
                        // context.
                        final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                        String isMSPUser = PMPThreadLocal.getIsMSPUser();
                		String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
                        
						// The mail is sent after one second on the shared pool, after both updates
						// are stored. Mail failures are caught here and only logged at INFO level,
						// so the timer setup below still runs.
						SCHEDULER.schedule(()->{
							try{
								if(MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall("true");
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								}
								ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null, "text/html;charset=utf-8");							
							}catch (Exception ex) {
								ex.printStackTrace();
							}
						}, 1, TimeUnit.SECONDS);
						
                    } catch (Exception exception) {
                    	log.log(Level.INFO,"Exception while sending mail - passwordAdminApprove()",exception);                    
                    }    
                    
                    // The reminder and checkout tasks are created only on the approval that lands
                    // exactly on the threshold. An approval arriving after the count has passed it
                    // still sets STATUS 2 and removes overlaps, but schedules nothing.
                    if(initialProcessedAdminCount == configuredAdminCount){
                		Date startDate = simpleDateFormat.parse(simpleDateFormat.format(startTime));
                    	Date endDate = simpleDateFormat.parse(simpleDateFormat.format(endTime));
                    	
                    	
                    	Calendar cal = Calendar.getInstance();
                        cal.setTime(startDate);
                        // REMINDERTIME is unboxed here, so it must be non-null; a null throws into
                        // the outer catch after both rows are already saved. Example: start 10:00
                        // with REMINDERTIME 15 gives a user reminder at 09:45.
                        cal.add(Calendar.MINUTE, -(int)remTime.longValue());
                        Date userRemDate = cal.getTime();

                        // Any pending void task and admin reminder for this password and user are
                        // removed before the time-bound tasks are added, so the request cannot be
                        // voided after final approval.
                        VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
                        PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
                        PasswordAccessReminder.addEndTimeReminderTask(passwdId, userId, resourceId, endDate);
                        PasswordCheckout.addPasswordCheckoutTask(passwdId, userId, endDate);
                        PasswordAccessReminder.addUserReminderTask(passwdId, userId, resourceId, userRemDate);
                        PasswordAccessReminder.addStartTimeReminderTask(passwdId, userId, resourceId, startDate);
                        
                    }	                    
                    
                    ArrayList adminsArr = getAccessControlAdminsIds(accessControlId);
                    
                    ArrayList grpAdmins = getAccessControlAdminGroupUsers(accessControlId,false);
                    // Same union as above, but on user ids, with group members moved to the end of
                    // the list.
                    adminsArr.removeAll(grpAdmins);
                    adminsArr.addAll(grpAdmins);
                    
                    // The array keeps the list's length, and skipped slots stay null. Before the
                    // threshold, the approver and earlier approvers are left out. On the final
                    // approval, only the approver is left out.
                    String[] adminsArray = new String[adminsArr.size()];
                    long id = 0;
                    for(int i=0;i<adminsArr.size();i++)
                    {
                    	id = (Long)adminsArr.get(i);
                    	if(id!=loginUserId && approvedAdminIdList.contains(id) == false)
                    	{
                    		adminsArray[i] = adminsArr.get(i).toString();
                    	}
                    	if(initialProcessedAdminCount == configuredAdminCount && id!=loginUserId)
                    	{
                    		adminsArray[i] = adminsArr.get(i).toString();
                    	}
                    }
                    
                    String key = "dualremainder_"+passwdId+"_"+userId; 
                    // Any earlier dual reminder under this key is cancelled first, so each
                    // password and user pair has at most one admin reminder. Type 2 follows a
                    // partial approval and type 3 the final one.
                    PasswordAccessTimerTaskUtil.deleteTimerTasks(key);
                        
                    if(initialProcessedAdminCount < configuredAdminCount)
                    {
                    	TimerTask remainder = new PasswordAccessAdminReminder(passwdId,userId,resourceId,adminsArray,2,key);
                    	PasswordAccessTimerTaskUtil.addTimertask(key, remainder, new Date());
                    }
                    else
                    {
                        TimerTask remainder = new PasswordAccessAdminReminder(passwdId,userId,resourceId,adminsArray,3,key);
                        PasswordAccessTimerTaskUtil.addTimertask(key, remainder, new Date());
                    }
                }           
            }
        } catch (Exception e) {
        	
        	// Every failure ends here with a printed stack trace. Callers get no signal, and rows
        	// saved before the failure stay saved.
        	e.printStackTrace();
        }
    }
    
    /**
     * Direct membership in the admins of an enabled access control is enough. Membership through
     * an admin group also needs a role containing the AccessControl_Authorize feature role.
     */
    public static boolean isRequiredForApproval(long userId) throws Exception {
    	SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
    	Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
    	queryImpl.addSelectColumn(column);
    	column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
        queryImpl.addSelectColumn(column);
        column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
        queryImpl.addSelectColumn(column);
        Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{
            "ACCESSCONTROL_ID"}, new String[]{
            "ACCESSCONTROL_ID"}, 2);
        queryImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
        criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), Long.valueOf(userId), 0));
        queryImpl.setCriteria(criteria);
        
        DataObject obj = PersistenceHandler.persistence.get(queryImpl);
        boolean isRequiredForApproval = false;
        if (obj.containsTable("Ptrx_AccessControlAdmin")) {
            isRequiredForApproval = true;
        } else {
        	queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
        	column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
        	queryImpl.addSelectColumn(column);
        	column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
            queryImpl.addSelectColumn(column);
            column = new Column("Ptrx_UserGroupMembers", "*");
            queryImpl.addSelectColumn(column);
            join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdminGroup", new String[]{
                "ACCESSCONTROL_ID"}, new String[]{
                "ACCESSCONTROL_ID"}, 2);
            queryImpl.addJoin(join);
            join = new Join("Ptrx_AccessControlAdminGroup", "Ptrx_UserGroupMembers", new String[]{
                "USERGROUPID"}, new String[]{
                "USERGROUPID"}, 2);
            queryImpl.addJoin(join);
            criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), Boolean.valueOf(true), 0);
            criteria = criteria.and(new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0));
            queryImpl.setCriteria(criteria);
            
            obj = PersistenceHandler.persistence.get(queryImpl);
            // If neither query matches, the result stays false.
            if (obj.containsTable("Ptrx_UserGroupMembers")) {
            	String userRole = PMPUserUtil.getUserRole(userId);
                if((userRole != null) && PMPRoleUtil.doesRoleContainFeatureRole(userRole , Roles.FeatureRole.get("AccessControl_Authorize").roleName)){
                	isRequiredForApproval = true;
                }else{
                	isRequiredForApproval = false;
                }
            }
        }
        return isRequiredForApproval;
}
	
	/**
	 * Checks direct admins only, with group admins not considered. The query skips the MSP
	 * organization criteria, so it looks across all organizations.
	 */
	public static boolean isClientIOrgRequiredForApproval(long userId) throws Exception {
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_AccessControl"));
		Column column = new Column("Ptrx_AccessControl", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		Join join = new Join("Ptrx_AccessControl", "Ptrx_AccessControlAdmin", new String[]{
				"ACCESSCONTROL_ID"}, new String[]{
				"ACCESSCONTROL_ID"}, 2);
		queryImpl.addJoin(join);
		Criteria criteria = new Criteria(new Column("Ptrx_AccessControl", "STATUS"), true, 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), userId, 0));
		queryImpl.setCriteria(criteria);
		
		DataObject obj = PersistenceHandler.getObjectsSkipMSPCriteria(queryImpl);
		boolean isRequiredForApproval = false;
		if (obj.containsTable("Ptrx_AccessControlAdmin")) {
			isRequiredForApproval = true;
		}
		return isRequiredForApproval;
	}
	
}
