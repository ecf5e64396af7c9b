package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.transformer.HomeTabTransformer;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.utils.PasswordCheckoutUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils {

    /**
     * One shared pool of ten threads for the notification mails. Each mail is scheduled one second
     * out, so the request thread does not wait on the mail server.
     */
    static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

    /* Marks the password as checked out by the user, replacing the user's earlier request row,
       and schedules the checkout timeout */
    public static String passwordCheckout(final long passwdId, final long userId, String reason, long resourceId,	
     			long accountId, long rowIdx, String sysName, String accountName, 
     			String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request){
    	try {
    		return passwordCheckout(passwdId, userId, reason, resourceId,	
     			 			accountId, rowIdx, sysName, accountName, 
     			 			osType, isUserCheck, isResourceDetails, request, false);
    	} catch (Exception ex) {
    		// The inner overload already catches everything, so a caller gets null for any failure
    		// from either method.
    		return null;
    	}
    }
    
    /**
     * When isMobile is true, the result is the STATUS entry from the API status table, with no
     * script text. Returns null on any exception.
     */
    public static String passwordCheckout(final long passwdId, final long userId, String reason, long resourceId,	
 			long accountId, long rowIdx, String sysName, String accountName, 
 			String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request, boolean isMobile)
    {
    	try {
    		if(reason == null) {
    			reason = "-";
    		}
        	Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
    		cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
    		// The earlier row for this password and user is deleted before the insert, so each
    		// pair has at most one request row.
    		PersistenceHandler.delete(cr);
    		Long currentTime = System.currentTimeMillis();
    		DataObject dataObj = PersistenceHandler.getNewDO();
    		Row r1 = new Row("Ptrx_RequestRelease");
    		r1.set("PASSWDID",passwdId);
    		r1.set("USER_ID",userId);
    		r1.set("REASON",reason);
    		// Checkout writes STATUS 3, while passwordApprove writes 2 into the same kind of row.
    		r1.set("STATUS",Integer.valueOf(3));
    		r1.set("TIMESTAMP", new Timestamp(currentTime));
    		dataObj.addRow(r1);
    		PersistenceHandler.update(dataObj);
    		// The old timer is removed first so that repeated checkouts never leave two schedules
    		// with the same name.
    		ScheduleUtil.deletePrevSchedule("CHECKOUT_TIMEOUT_"+passwdId+"_"+userId);
    		int hours = getCheckoutTimeout(resourceId);
			// Days is always 0 here, so a timer is created only when the resource's checkout
			// timeout is a nonzero number of hours.
			int days = 0;
    		if(days !=0 || hours !=0)
			{
				ScheduleUtil util1=new ScheduleUtil();
				ScheduleContext shC1=util1.constructCheckoutSchedule(days,hours);
				// This name must match the one deleted above and in passwordCheckin, or check-in
				// cannot cancel the timer.
				String schName = "CHECKOUT_TIMEOUT_"+passwdId+"_"+userId;
				shC1.setScheduleName(schName);
				shC1.setWorkFlowName("Checkout_Timeout");
				util1.setScheduleContext(shC1);	
				util1.startSchedule(util1.getAccessControlDO(passwdId,userId,false));
				ScheduleUtil.getTaskInstanceId(schName);
			}
			String status = null;
			if(!isMobile)
			{
				status = getAccessControlStatus(userId, resourceId,	accountId, rowIdx, sysName, accountName, osType,
						 isUserCheck, isResourceDetails,request);
				// The web path appends the home-tab script text to the status markup.
				status += HomeTabTransformer.getScriptText();
			}
			else
			{
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String) accessControlStatus.get("STATUS");
			}
    		return status;
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	return null;
    }
	
	public static String passwordCheckin(final long passwdId, final long userId, String reason, long resourceId,
			long accountId, long rowIdx, String sysName, String accountName,
			String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request)
    {
    	try {
			// Client type 1 selects the web status in the full overload; any other value returns
			// the API STATUS.
			return passwordCheckin(passwdId, userId, reason, resourceId,
					 			accountId, rowIdx, sysName, accountName,
					 			osType, isUserCheck, isResourceDetails, request, 1);
		} catch (Exception ex) {
			return null;
		}
	} 

	/* Checks the password back in: ends active remote sessions, resets the password if allowed (mailing the
	 * admins when that fails) and deletes the entry corresponding to passwd id and userid. */
	public static String passwordCheckin(final long passwdId, final long userId, String reason, long resourceId,
					long accountId, long rowIdx, String sysName, String accountName,
				 	String osType, boolean isUserCheck,	boolean isResourceDetails, HttpServletRequest request, final int clientType)
	{
		try {
			if(reason == null) {
				reason = "-";
			}
			// Sessions are ended and the timeout timer is removed before any reset, so the timer
			// cannot fire for a checkout that has already ended.
			PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
			ScheduleUtil.deletePrevSchedule("CHECKOUT_TIMEOUT_"+passwdId+"_"+userId);
			boolean isResetAllowed = isResetAllowed(resourceId);
			// The request must not be null. Otherwise the exception is caught after the sessions
			// and timer are gone but before the request row is deleted, and null is returned.
			final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			if(isResetAllowed) {
				String result = changePassword(passwdId, clientType, ipAddress);
				// A null result, SUCCESS or AGENT_SUCCESS counts as no failure. Any other string
				// is the failure reason put into the admins' mail.
				if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) //Password change failed
				{
					String loginName = PMPUtils.getUserName(userId);
					String url = PersistenceHandler.getAccessURL();
					if(url != null){
						url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
					}
					else{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
					}
			
			        String subject = I18N.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");				
					String message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginName_exclusive_access_to",new Object[]{loginName,accountName,sysName,result,url});
					// When the admin list is null, no one is mailed and check-in still completes.
					ArrayList admins = getAccessControlAdmins(resourceId);
					if(admins != null) {
						for(int i=0; i<admins.size(); i++) {
							// Here the admin entries are login names resolved to ids.
							// adminPasswordCheckin asks for numeric ids instead.
							Long userID = PersistenceHandler.getUserId(admins.get(i).toString());
							String userFirstName = PMPNotificationUtils.getFirstNameFrmUsrId(userID);
							String message1=I18N.getMsg("java.AccessControlUtils.Hi")+userFirstName+I18N.getMsg("java.AccessControlUtils.BRBR")+message;
							String[] toAddress = new String[1];
							toAddress[0] = PersistenceHandler.getEmail(userID);
							// When template 10 has content, its message and subject replace the
							// built-in text, greeting included. The subject then stays replaced
							// for later admins in the loop.
							Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
							if(templateDetails.size()!=0){
								String userName = PMPUtils.getUserName(userId);
								message1 = (String)templateDetails.get("MESSAGE");
								subject =(String)templateDetails.get("SUBJECT");
								message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,sysName,accountName,null,null,null);
								message1 = message1.replaceAll("%REQUESTERFULLNAME%",PMPUtils.getUserAuditName(userId));
								message1 = message1.replaceAll("%REQUESTERUSERNAME%",userName);
								if(message1.indexOf("%REASON%") != -1 ){
									message1 = message1.replaceAll("\\%REASON\\%",result);
								}
								if(message1.indexOf("%PMP_URL%") != -1){
									message1 = message1.replaceAll("\\%PMP_URL\\%",url);
								}
								// Newlines become <br> because the mail is sent as text/html.
								message1 = message1.replaceAll("\n", "<br>");
							}
							final String mailMessage = message1;
							final String mailSubject = subject;
							final String[] mailToAddress = toAddress;
							// Thread-locals are copied on the request thread because the scheduler
							// thread does not carry them. They are restored in the task only when
							// MSP is enabled.
							final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			                // Each admin gets a separate task. A failed send is only printed and
			                // is never retried, and it never affects the check-in result.
			                SCHEDULER.schedule(new Runnable() {
		
								@Override
								public void run() {
		
									try {
										if(MSPUtil.isMSPEnabled) {
				                            PMPThreadLocal.setIsClientCall("true");
				                            PMPThreadLocal.setSkipOrganizationFilter("false");
				                            PMPThreadLocal.setOrganization(organizationId);
				                            PMPThreadLocal.setIsMSPUser(isMSPUser);
				                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				                        }
				                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
						            } catch(Exception ex) {
										ex.printStackTrace();
									}
		
								}
							}, 1, TimeUnit.SECONDS);
						}
					}
				}
			}
			
			// The request row is deleted whether or not the reset or the mails succeeded.
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
			PersistenceHandler.delete(cr);
			String status = null;
			if(clientType == 1)
			{
				status = getAccessControlStatus(userId, resourceId,	accountId, rowIdx, sysName, accountName, osType,
						 isUserCheck, isResourceDetails,request);
			}
			else
			{
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String) accessControlStatus.get("STATUS");
			}
			return status;
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
    /* Approves a user's request for the password when the logged-in user is an access control admin
      of the resource, and mails the requester */
	public static void passwordApprove(long passwdId, long userId)
	{
		// Needs an authenticated credential on the current thread to find the approver.
		String loginName=AuthUtil.getUserCredential().getLoginName();
		Long loggedinUserId = PersistenceHandler.getUserId(loginName);
		passwordApprove(passwdId, userId, loggedinUserId);
	}
	public static void passwordApprove(long passwdId, long userId, long loggedinUserId)
	{
		try{		
			String reason = "-";
 			// The reason comes from the first row found for this password, without filtering by
 			// user. It is '-' when there is no row.
 			DataObject reqObj = PersistenceHandler.getObjects("Ptrx_RequestRelease","PASSWDID",passwdId);
			if(reqObj.containsTable("Ptrx_RequestRelease")) {
				Row row = reqObj.getFirstRow("Ptrx_RequestRelease");
				reason =  String.valueOf(row.get("REASON"));
			}			 
        	String resourceName = ResourceUtils.getResourceName(passwdId);
        	long resourceId = PersistenceHandler.getResourceId(resourceName,null);
			String loginName= PMPUtils.getUserName(loggedinUserId);
			ArrayList admins = getAccessControlAdmins(resourceId);
			// Nothing is written or mailed unless the approver is one of the resource's access
			// control admins.
			if(admins.contains(loginName)){
				Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
		        cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
		        PersistenceHandler.delete(cr);
				Long currentTime = System.currentTimeMillis();
				DataObject dataObj = PersistenceHandler.getNewDO();
				Row r1 = new Row("Ptrx_RequestRelease");
				r1.set("PASSWDID",passwdId);
				r1.set("USER_ID",userId);
				r1.set("REASON",reason);
				// The requester's row is replaced with STATUS 2, keeping the original reason.
				r1.set("STATUS",Integer.valueOf(2));
				r1.set("TIMESTAMP", new Timestamp(currentTime));
				dataObj.addRow(r1);
				PersistenceHandler.update(dataObj);
				
				// Mail to the requester
				String[] toAddress = new String[1];
				toAddress[0] = PersistenceHandler.getEmail(userId);
				String accountName = ResourceUtils.getAccountName(passwdId);
				String url = PersistenceHandler.getAccessURL();
				if(url != null){
					url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
				}
				else
				{
					url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
				}
				String subject =I18N.getMsg("java.AccessControlUtils.Password_Access_Request__Approved"); 
				
				String message = I18N.getMsg("java.AccessControlUtils.Hi")+PMPNotificationUtils.getFirstNameFrmUsrId(userId)+ I18N.getMsg("java.AccessControlUtils.BRBRYour_request_for_accessing_the_approved",new Object[]{accountName,resourceName,PMPUtils.getUserAuditName(loggedinUserId),loginName,url});
				
				// When template 11 has content, its message and subject replace the built-in
				// approval text.
				Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(11));
				if(templateDetails.size()!=0){
					message = (String)templateDetails.get("MESSAGE");
					subject = (String)templateDetails.get("SUBJECT");
					message = MailTemplateUtils.replaceMessagePlaceHolder(message,userId,resourceName,accountName,null,null,null);
					if(message.indexOf("%APPROVEDBY%") != -1) {
						message = message.replaceAll("\\%APPROVEDBY\\%",loginName);
					}	
					if(message.indexOf("%PMP_URL%") != -1) {
						message = message.replaceAll("\\%PMP_URL\\%",url);
					}
					message = message.replaceAll("%APPROVERFULLNAME%",PMPUtils.getUserAuditName(loggedinUserId));
					message = message.replaceAll("%APPROVERUSERNAME%",loginName);
					message = message.replaceAll("\n", "<br>");
				}
				final String mailMessage = message;
				final String mailSubject = subject;
				final String[] mailToAddress = toAddress;
				// The same thread-local hand-off as in check-in, so the mail is sent under the
				// approver's organization.
				final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
                SCHEDULER.schedule(new Runnable() {
	
					@Override
					public void run() {
	
						try {
							if(MSPUtil.isMSPEnabled) {
	                            PMPThreadLocal.setIsClientCall("true");
	                            PMPThreadLocal.setSkipOrganizationFilter("false");
	                            PMPThreadLocal.setOrganization(organizationId);
	                            PMPThreadLocal.setIsMSPUser(isMSPUser);
	                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
	                        }
	                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
			            } catch(Exception ex) {
							ex.printStackTrace();
						}
	
					}
				}, 1, TimeUnit.SECONDS);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Forced check-in, with no request, IP address or returned status. When isAdmin is true, the
	 * failure mail names the logged-in user who ended the checkout.
	 */
	public static void adminPasswordCheckin(final long passwdId, final long userId, final boolean isAdmin)
    {
    	try {
			PasswordCheckoutUtil.terminateActiveRemoteSessions(passwdId);
			long accountId = ResourceUtils.getAccountId(passwdId);
			long resourceId = PMPNotificationUtils.getResourceId(accountId);
			boolean isResetAllowed = isResetAllowed(resourceId);
			if(isResetAllowed) {
				String result = changePassword(passwdId);
				if(result != null && !result.equals("SUCCESS") && !result.equals("AGENT_SUCCESS")) //Password change failed
				{
					String accountName = ResourceUtils.getAccountName(passwdId);
					String resourceName = ResourceUtils.getResourceName(passwdId);
					String message = "";
					String url = PersistenceHandler.getAccessURL();
					if(url != null){
						url = "<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro")+"</a>";
					}
					else
					{
						url = I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro");
					}
					String subject = I18N.getMsg("java.AccessControlUtils.Password_change_failed_after_exclusive");
					String loginUser = PMPUtils.getUserName(userId);
					if(isAdmin)
					{
						String loginName=AuthUtil.getUserCredential().getLoginName();
						message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to_0",new Object[]{loginUser,accountName,resourceName,loginName,result,url});
					}
					else
					{
						message = PMPUtils.getUserAuditName(userId) + I18N.getMsg("java.AccessControlUtils.s_loginUser_exclusive_access_to",new Object[]{loginUser,accountName,resourceName,result,url});
					}
					// With true, the admins come back as user ids. A non-numeric entry throws, and
					// the request row is then left in place.
					ArrayList admins = getAccessControlAdmins(resourceId, true);
					if(admins != null) {
						for(int i=0; i<admins.size(); i++) {
							Long userID = Long.valueOf(admins.get(i).toString());
							PMPNotificationUtils.getFirstNameFrmUsrId(userID);
							String message1=I18N.getMsg("java.AccessControlUtils.Hi")+PMPNotificationUtils.getFirstNameFrmUsrId(userID)+I18N.getMsg("java.AccessControlUtils.BRBR")+message;
							String[] toAddress = new String[1];
							toAddress[0] = PersistenceHandler.getEmail(userID);
							// Template 10 is shared with passwordCheckin's failure mail, but the
							// requester placeholders are not filled here.
							Hashtable templateDetails = MailTemplateUtils.getTemplateDetails(new Long(10));
							if(templateDetails.size()!=0){
								message1 = (String)templateDetails.get("MESSAGE");
								subject =(String)templateDetails.get("SUBJECT");
								message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,resourceName,accountName,null,null,null);
								if(message1.indexOf("%REASON%") != -1 ){
									message1 = message1.replaceAll("\\%REASON\\%",result);
								}
								if(message1.indexOf("%PMP_URL%") != -1){
									message1 = message1.replaceAll("\\%PMP_URL\\%",url);
								}
								message1 = message1.replaceAll("\n", "<br>");
							}
							final String mailMessage = message1;
							final String mailSubject = subject;
							final String[] mailToAddress = toAddress;
							final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			                final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			                final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			                SCHEDULER.schedule(new Runnable() {
		
								@Override
								public void run() {
		
									try {
										if(MSPUtil.isMSPEnabled) {
				                            PMPThreadLocal.setIsClientCall("true");
				                            PMPThreadLocal.setSkipOrganizationFilter("false");
				                            PMPThreadLocal.setOrganization(organizationId);
				                            PMPThreadLocal.setIsMSPUser(isMSPUser);
				                            PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
				                        }
				                        ClientUtil.sendMail(mailToAddress, mailSubject, mailMessage, null ,"text/html;charset=utf-8");
						            } catch(Exception ex) {
										ex.printStackTrace();
									}
		
								}
							}, 1, TimeUnit.SECONDS);
						}
					}
				}
			}
			// Removes the holder's row after the reset attempt, whatever its result.
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"),passwdId,0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease","USER_ID"),userId,0));
			PersistenceHandler.delete(cr);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
}
