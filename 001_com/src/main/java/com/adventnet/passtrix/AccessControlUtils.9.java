package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fw.string.StringUtil;
import com.adventnet.passtrix.tasks.PasswordAccessAdminReminder;
import com.adventnet.passtrix.tasks.PasswordCheckout;
import com.adventnet.passtrix.tasks.VoidPasswordRequest;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

public class AccessControlUtils {
	
	private static Logger log = Logger.getLogger(AccessControlUtils.class.getName());
	
	/**
	 * One shared pool of 10 threads serves all delayed notification mails from this class.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);
	
	public static void adminPasswordReject(long passwdId,long userId,final boolean isAdmin,String reason)
	{
		try
		{
			Long rejecterUserId =null;
			String rejecterLoginName =null;
			// Pending reminder, void and checkout tasks for this password and user are dropped
			// first, so none of them can fire for a request that is being rejected.
			PasswordAccessAdminReminder.deleteAdminReminderTask(passwdId,userId);
			VoidPasswordRequest.deletePasswordVoidTask(passwdId,userId);
			PasswordCheckout.deletePassCheckoutTask(passwdId,userId);
			Long requestId=0L;
			
			// The request row must be read before the delete below removes it. Its REQUESTID and
			// contents feed the dual-approval row and the audit update that follow. If no request
			// row exists, requestId stays 0.
			DataObject dataObj=getRequestReleaseDataObject(passwdId,userId);
			if(dataObj.containsTable("Ptrx_RequestRelease"))
			{
				Row reqRow=dataObj.getFirstRow("Ptrx_RequestRelease");
				requestId= (Long) reqRow.get("REQUESTID");
				// Only when the rejection is not made by an admin is the reason put onto the
				// fetched row. That same row is later passed to the PMP audit update.
				if(!isAdmin)
				{
					reqRow.set("ADMIN_REASON",reason);
					dataObj.updateRow(reqRow);
				}
			}
			PersistenceHandler.delete(getRequestReleaseCriteria(Long.valueOf(passwdId),Long.valueOf(userId)));
			if(isAdmin)
			{
				rejecterLoginName = AuthUtil.getUserCredential().getLoginName();
				rejecterUserId = PersistenceHandler.getUserId(rejecterLoginName);
				Long currentTime = System.currentTimeMillis();
				DataObject dataObj1 = PersistenceHandler.getNewDO();
				Row dualApprovalRow = new Row("Ptrx_DualApproval");
				dualApprovalRow.set("PASSWDID",Long.valueOf(passwdId));
				dualApprovalRow.set("USER_ID",Long.valueOf(userId));
				dualApprovalRow.set("APPROVER_ID",rejecterUserId);
				dualApprovalRow.set("STATUS",Integer.valueOf(2));
				dualApprovalRow.set("REQUESTID",requestId);
				dualApprovalRow.set("ADMIN_REASON",reason);
				dualApprovalRow.set("TIMESTAMP",new Timestamp(currentTime));
				dataObj1.addRow(dualApprovalRow);
				PersistenceHandler.update(dataObj1);
				updateRequestAuditTableAdminReject(dataObj,rejecterUserId);
			}
			else
			{
				updateRequestAuditTablePMPReject(dataObj);
			}
			
			/*
			 * Notify the requester of the rejection by mail
			*/
			try
			{
				String accountName=null;
				String resourceName=null;
				String message = "";
				String subject=I18NUserUtil.getMsg("java.MailTemplateConstants.Password_Access_Request__Rejected");
				String url = getAccessUrlHrefTagForMailContent();
				// An empty or invalid reason is replaced with the localized "NA" text, so the mail
				// never shows a blank reason.
				reason = StringUtil.isValid(reason)?reason:I18NUserUtil.getMsg("java.AddAccountAction.NA");
				
				String[] toAddress=new String[1];
				toAddress[0] =PersistenceHandler.getEmail(userId);
				
				accountName = ResourceUtils.getAccountName(passwdId);
				resourceName = ResourceUtils.getResourceName(passwdId);
				
				if(isAdmin)
				{//No I18N
					// For a known rejecter, the display name is the audit name followed by the
					// login in brackets, e.g. "<audit name> (admin1)". With no login, the display
					// name is "Administrator".
					rejecterLoginName = rejecterLoginName==null? "Administrator" : PMPUtils.getUserAuditName(rejecterUserId)+" ("+rejecterLoginName+")";
					message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the",PMPNotificationUtils.getFirstNameFrmUsrId(userId), accountName, resourceName, rejecterLoginName, reason, url);
					// If this template has no stored details, the built-in localized message and
					// subject set above are kept unchanged.
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(12L));
					if(templateDetails.size() != 0)
					{
						message = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null, null);
						
						//Replacing %REJECTEDBY%
						if(message.indexOf("%REJECTEDBY%") != -1)
						{
							// Matcher.quoteReplacement makes any '$' or '\' in the name, URL or
							// reason literal text. Without it, replaceAll would read them as group
							// references.
							message = message.replaceAll("\\%REJECTEDBY\\%",Matcher.quoteReplacement(rejecterLoginName));
						}
						//Replaing Url
						if(message.indexOf("%PMP_URL%") != -1)
						{
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") != -1)
						{
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						//Generating line breaks
						message = message.replaceAll("\n","<br>");
						//Replacing admin given reason in message
						message = message.replaceAll("%REASON%",Matcher.quoteReplacement(reason));

					}
				}
				else
				{//No I18N
					message = I18NUserUtil.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_rejected",PMPNotificationUtils.getFirstNameFrmUsrId(userId), accountName, resourceName, url);
					// Same fallback as the admin branch: an empty template keeps the built-in
					// message. This branch has no %REJECTEDBY% or %REASON% to fill.
					Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(13L));
					if(templateDetails.size() != 0)
					{
						message = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null, null);
						
						//Replaing Url
						if(message.indexOf("%PMP_URL%") != -1)
						{
							message = message.replaceAll("\\%PMP_URL\\%",Matcher.quoteReplacement(url));
						}
						if(message.indexOf("%PAM360_URL%") != -1)
						{
							message = message.replaceAll("\\%PAM360_URL\\%",Matcher.quoteReplacement(url));
						}
						//Generating line breaks
						message = message.replaceAll("\n","<br>");
					}
				}
				final String mailMessage = message;
				final String mailSubject = subject;
				final String[] mailToAddress = toAddress;
				
				// Thread-local tenant values are read here, on the caller's thread, because the
				// scheduled task runs on a pool thread that does not see them. The lambda restores
				// them before sending the mail.
				final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
				final String isMSPUser = PMPThreadLocal.getIsMSPUser();
				final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
				
				// The mail goes out on a pool thread about one second later, so the rejection has
				// already returned by then. A failed send is only printed and does not undo the
				// rejection.
				SCHEDULER.schedule(() -> {
					try
					{
						if(MSPUtil.isMSPEnabled) {
							PMPThreadLocal.setIsClientCall("true");
							PMPThreadLocal.setSkipOrganizationFilter("false");
							PMPThreadLocal.setOrganization(organizationId);
							PMPThreadLocal.setIsMSPUser(isMSPUser);
							PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
						}
						ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage,null,"text/html;charset=utf-8");
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}, 1L, TimeUnit.SECONDS);
			}
			catch(Exception exception)
			{
				log.log(Level.INFO, "Exception while sending mail - adminPasswordReject()",exception);
			}
			
		}
		catch(Exception e)
		{
			 e.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when no access-control task matches this instance and void flag. If several rows
	 * match, only the first row is used.
	 */
	public static long getPasswordId(Long instanceId,boolean isRequestVoid) throws Exception{
		
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
		cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), Boolean.valueOf(isRequestVoid), 0));
		DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask",cr);
		long passwdId=0;
		if(obj.containsTable("Ptrx_AccessControlTask"))
		{
			Row rw = obj.getRow("Ptrx_AccessControlTask");
			passwdId = (Long)rw.get("PASSWDID");		
		}
		return passwdId;		
	}
	
	/**
	 * Returns 0 when no matching task row exists, the same as getPasswordId.
	 */
	public static long getUserId(Long instanceId,boolean isRequestVoid) throws Exception{
		
		Criteria cr = new Criteria(new Column("Ptrx_AccessControlTask", "INSTANCE_ID"), instanceId, 0);
		cr = cr.and(new Criteria(new Column("Ptrx_AccessControlTask", "ISREQUESTVOID"), Boolean.valueOf(isRequestVoid), 0));
		DataObject obj = PersistenceHandler.getObjects("Ptrx_AccessControlTask",cr);
		long userId=0;
		if(obj.containsTable("Ptrx_AccessControlTask"))
		{
			Row rw = obj.getRow("Ptrx_AccessControlTask");
			userId = (Long)rw.get("USER_ID");		
		}
		return userId;		
	}
	/**
	 * Uses client type 1 by default.
	 */
	public static String changePassword(long passwdId) throws Exception{
		return changePassword(passwdId,1);
	}
	
	public static String changePassword(long passwdId,int clientType) throws Exception{
		
		String account = com.adventnet.passtrix.ResourceUtils.getAccountName(passwdId);
		
		String hostName = com.adventnet.passtrix.ResourceUtils.getResourceName(passwdId);
		
		Long policyId = PMPUtils.getPasswordPolicyId(passwdId);
		
		String newPassword =  PasswordGenerator.generatePassword(policyId);
		
		String notes = I18NUtil.getMsg("java.AccessControlUtils.Changed_when_password_got_checked");
		
		String loginName="System";
		
		String ipAddress="localhost";
	
		return ChangePassword.ChangeRemotePassword(hostName,account, newPassword,notes,"remote",loginName,ipAddress,null,clientType,true);
	}
	
	/**
	 * Counts pending requests an admin can act on, through two paths. The first path covers
	 * requests where the user is named directly as the admin. The second covers requests where the
	 * user is a member of an admin user group.
	 */
	public static int getAdminPasswordRequests(long userId) throws Exception
	{
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
		Column column = new Column("Ptrx_Resource", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdmin", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdmin", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "STATUS");
		queryImpl.addSelectColumn(column);
		
		Join join;
	    
	    join = new Join("Ptrx_Resource", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
	    queryImpl.addJoin(join);
	   
	    join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlAdmin", new String[]{"ACCESSCONTROL_ID"},  new String[]{"ACCESSCONTROL_ID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"},  new String[]{"PASSWDID"}, 2);
	    queryImpl.addJoin(join);
	    
	    Criteria criteria=new Criteria(new Column("Ptrx_AccessControlAdmin", "USER_ID"), Long.valueOf(userId), 0);
	    criteria=criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Integer.valueOf(2), 7));
	    
	    queryImpl.setCriteria(criteria);
	    DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);
	    
	    Iterator it = ownerDO.getRows("Ptrx_RequestRelease");
	    // This is a list, not a set, so duplicates are kept. A password reached both directly and
	    // through a group, or by several request rows, adds to the count each time.
	    ArrayList<Long> set=new ArrayList<Long>();
	    while(it.hasNext())
	    {
	    	Row rw = (Row)it.next();
	    	set.add((Long)rw.get("PASSWDID"));
	    }
	    
	  //For UserGroup Admin Scenario
	  
	    queryImpl = new SelectQueryImpl(new Table("Ptrx_Resource"));
	    column = new Column("Ptrx_Resource", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdminGroup", "USERGROUPID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_UserGroupMembers", "USERID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_AccessControlAdminGroup", "ACCESSCONTROL_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "ACCOUNTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "RESOURCEID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_Account", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "PASSWDID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "REQUESTID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "USER_ID");
		queryImpl.addSelectColumn(column);
		
		column = new Column("Ptrx_RequestRelease", "STATUS");
		queryImpl.addSelectColumn(column);
		
	    
	    join = new Join("Ptrx_Resource", "Ptrx_Account", new String[]{"RESOURCEID"}, new String[]{"RESOURCEID"}, 2);
	    queryImpl.addJoin(join);
	    
	   
	    join = new Join("Ptrx_Account", "Ptrx_AccessControlMapping", new String[]{"ACCOUNTID"}, new String[]{"ACCOUNTID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlMapping","Ptrx_AccessControlAdminGroup", new String[]{"ACCESSCONTROL_ID"},  new String[]{"ACCESSCONTROL_ID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_AccessControlAdminGroup","Ptrx_UserGroupMembers", new String[]{"USERGROUPID"},  new String[]{"USERGROUPID"}, 2);
	    queryImpl.addJoin(join);
	    
	    join = new Join("Ptrx_Account", "Ptrx_RequestRelease", new String[]{"PASSWDID"},  new String[]{"PASSWDID"}, 2);
	    queryImpl.addJoin(join);
	    
	    criteria=new Criteria(new Column("Ptrx_UserGroupMembers", "USERID"), Long.valueOf(userId), 0);
	    criteria=criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "STATUS"), Integer.valueOf(2), 7));
	    queryImpl.setCriteria(criteria);
	    ownerDO = PersistenceHandler.persistence.get(queryImpl);
	    
	    it = ownerDO.getRows("Ptrx_RequestRelease");
	    while(it.hasNext())
	    {
	    	Row rw = (Row)it.next();
	    	set.add((Long)rw.get("PASSWDID"));
	    }
	
	    // The count is the total number of rows collected from both queries.
	    return set.size();
	}
	
	/**
	 * Returns 0 unless a rule below applies. When a request is required, the request status is
	 * returned. When access control is allowed but the global AccessControl setting is off, the
	 * result becomes the already-in-use state if any matching request row has a status above 2.
	 */
	public static int isAccountAccessAllowed(Long accountId,Long resourceId,Long userId) throws Exception
	{
		int isChangePasswordAllowed = 0;
		Long passwdId = PersistenceHandler.getPasswordId(accountId);
		long accessControlId =  getAccessControlId(accountId.longValue());	
		
		boolean accessControl = PMPUtils.isSettingEnabled("AccessControl");
		
		if(isRequestRequired(accessControlId ,resourceId,userId)){
			isChangePasswordAllowed = getRequestStatus(passwdId,userId);
		}else if(isAccessControlAllowed(accessControlId) && !accessControl){
			
			   SelectQueryImpl query = new SelectQueryImpl(new Table("Ptrx_RequestRelease"));
               
			   Column column = new Column("Ptrx_RequestRelease", "PASSWDID");
			   query.addSelectColumn(column);
               
			   column = new Column("Ptrx_RequestRelease", "REQUESTID");
			   query.addSelectColumn(column);
			   
			   column = new Column("Ptrx_RequestRelease", "USER_ID");
			   query.addSelectColumn(column);
			   
			   column = new Column("Ptrx_RequestRelease", "STATUS");
			   query.addSelectColumn(column);
			   
			   SortColumn sortcol = new SortColumn("Ptrx_RequestRelease","STATUS",false);
			   query.addSortColumn(sortcol);
			   
			   Criteria criteria = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
               query.setCriteria(criteria);

               // This call replaces the passwd-only criteria set just above, so the query runs
               // with both conditions.
               criteria = criteria.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 1));
			   query.setCriteria(criteria);
               
			   // This query reads through the cached persistence, so the result may not include
			   // very recent request changes.
			   DataObject dataObj = ((ReadOnlyPersistence) PersistenceHandler.cachedPersistence).get(query);
			   
			   Iterator it = dataObj.getRows("Ptrx_RequestRelease");
			   while(it.hasNext())
               {
				   Row rw = (Row)it.next();
				   long status = (Long)rw.get("STATUS");
				   if(status > 2)
				   {
					   isChangePasswordAllowed = AccessControlState.PASSWORD_IS_ALREADY_IN_USE.stateIndentificationNumber;
				   }
               }
		}
		return isChangePasswordAllowed;
	}
	
	/**
	 * Always 0 unless MSP is enabled and an organization is set on the current thread. The count
	 * covers organization user-group rows awaiting this user's approval that are not
	 * auto-approved.
	 */
	public static int getUserGroupOrganizationRequestsForAdmin(long userId) throws Exception{
		int noOfRequests = 0;
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrgUserGroup"));
			queryImpl.setCriteria(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "APPROVEDBY"), Long.valueOf(userId), 0)
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "AUTO_APPROVE"), Boolean.valueOf(false), 0)));
			noOfRequests = (int) PersistenceUtil.getRowCount(queryImpl);
		}
		return noOfRequests;
	}
	
	/**
	 * Same count as the overload above, limited to the one given organization.
	 */
	public static int getUserGroupOrganizationRequestsForAdmin(long userId,long orgId) throws Exception{
		int noOfRequests = 0;
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
			SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_OrgUserGroup"));
			queryImpl.setCriteria(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "APPROVEDBY"), Long.valueOf(userId), 0)
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "AUTO_APPROVE"), Boolean.valueOf(false), 0))
					.and(new Criteria(Column.getColumn("Ptrx_OrgUserGroup", "ORGANIZATIONID"), Long.valueOf(orgId), 0)));
			noOfRequests = (int) PersistenceUtil.getRowCount(queryImpl);
		}
		return noOfRequests;
	}
	
	/**
	 * Always 0 unless MSP is enabled with an organization in the thread. The rows counted are
	 * REQUEST-type rows assigned to this user for approval, filtered further by USERID and
	 * MANAGEDADMINID as written.
	 */
	public static int getOrganizationRequestsForAdmin(long userId) throws Exception{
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

			Criteria criteria = new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "ACCESSTYPE"), "REQUEST",
					0);
			criteria = criteria.and(new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "USERID"), Long.valueOf(userId),
					1));
			criteria = criteria.and(new Criteria(new Column(
					"Ptrx_OrganizationAdmin", "MANAGEDADMINID"), Long.valueOf(userId),
					1));

			criteria = criteria.and(new Criteria(Column.getColumn("Ptrx_OrganizationAdmin", "APPROVEDBY"), Long.valueOf(userId), 0));

			queryImpl.setCriteria(criteria);
			DataObject ownerDO = PersistenceHandler.persistence.get(queryImpl);

			noOfRequests = ownerDO.size("Ptrx_OrganizationAdmin");
			// DataObject.size returns -1 when the table is absent from the result, so an empty
			// result is normalized to 0.
			if (noOfRequests == -1) {
				noOfRequests = 0;
			}
		}
		return noOfRequests;
	}
	
}
