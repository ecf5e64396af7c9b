package com.adventnet.passtrix;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServletRequest;

public class AccessControlUtils {

	/**
	 * Shared pool of 10 threads for delayed audit and mail tasks. It is never shut down here.
	 */
	static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(10);

	public static byte getRequestStatus(long passwdId, long userId) throws Exception {
		int status = 0;
		Column col = new Column("Ptrx_RequestRelease", "PASSWDID");
		Criteria crit = new Criteria(col, passwdId, 0);
		crit = crit.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_RequestRelease", crit);
		// Only one row is read; the delete-then-insert in sendPasswordRequest keeps at most one
		// row per password and user.
		if(dataObj.containsTable("Ptrx_RequestRelease")){
			Row rw = dataObj.getRow("Ptrx_RequestRelease");
			status = Integer.parseInt(rw.get("STATUS").toString());
		}
		// Stored STATUS values map onto different state numbers: 0 (or no row) gives
		// RAISE_REQUEST, 1 gives WAITING_FOR_APPROVAL, 2 gives CHECKOUT_PASSWORD, and 3 or any
		// other value gives PASSWORD_CAN_BE_USED.
		if(status == 0)
			return AccessControlState.RAISE_REQUEST.stateIndentificationNumber;
		if(status == 1)
			return AccessControlState.WAITING_FOR_APPROVAL.stateIndentificationNumber;
		if(status == 2)
			return AccessControlState.CHECKOUT_PASSWORD.stateIndentificationNumber;
		if(status == 3)
			return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
		return AccessControlState.PASSWORD_CAN_BE_USED.stateIndentificationNumber;
	}

	/**
	 * These overloads fill in the missing mobile flag or help-desk id and return null on any
	 * exception.
	 */
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, String helpdeskRequestId)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, false, helpdeskRequestId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest)
	{
		try
		{
			return sendPasswordRequest(passwdId, userId, reason, admins, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, isMobileRequest, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the status string for the caller's view, one of the two help-desk denial codes, or
	 * null if anything fails.
	 */
	public static String sendPasswordRequest(long passwdId, long userId, String reason, String[] admins, long resourceId, long accountId, long rowIdx, String sysName, String accountName, String osType, boolean isUserCheck, boolean isResourceDetails, HttpServletRequest request, boolean isMobileRequest, String helpdeskRequestId)

	{
		boolean isHelpDeskApprove = false;
		try
		{
			boolean noRetrievalHelpDesk = PMPUtils.isSettingEnabled("NORETRIEVALHELPDESK");
			String message = PMPUtils.getUserName(userId);
			String userName = message;
			message = PMPUtils.getUserAuditName(Long.valueOf(userId)) +  I18N.getMsg("java.AccessControlUtils._userName_has_made_a",new Object[]{message, accountName, sysName});
			// A missing reason is shown and audited as "-".
			if(reason == null)
			{
				reason = "-";
			}
			String url = PersistenceHandler.getAccessURL();
			// Without a configured access URL, the mail names the product without a link.
			if(url!=null)
			{
				url ="<a href=\""+url+"\" target=\"blank\">"+I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro",new Object[]{})+"</a>";
			}
			else
			{
				url =  I18N.getMsg("java.AccessControlUtils.Password_Manager_Pro",new Object[]{});
			}

			// Help-desk approval applies only when both the resource's option and the global
			// HELPDESKCONF setting are on.
			isHelpDeskApprove =  (HelpDeskUtil.isHelpDeskApproveEnabledOnRequest(resourceId) && PMPUtils.isSettingEnabled("HELPDESKCONF"));

			boolean isAutoApprove = isAutoApproveEnabledOnRequest(resourceId);
			boolean HelpDeskApproved = false;
			boolean HelpDeskDenied = false;
			boolean result = false;
			boolean noHelpDeskCheck = false;
			boolean hdAccess;
			String hdReason;
			HashMap resultMap;
			String auditReason = "";
			ArrayList autoApprovalTime = getAutoApprovalTime(resourceId);
			int fromHour = ((Integer)autoApprovalTime.get(0)).intValue();
			int fromMins = ((Integer)autoApprovalTime.get(1)).intValue();	
			int toHour = ((Integer)autoApprovalTime.get(2)).intValue();
			int toMins = ((Integer)autoApprovalTime.get(3)).intValue();
			
			// Minutes are zero-padded for display, e.g. 9:5 to 17:0 reads as 9:05 and 17:00.
			String fromMinsStr = (fromMins < 10) ? "0"+fromMins : ""+fromMins;
			String toMinsStr = (toMins < 10) ? "0"+toMins : ""+toMins;
				
			Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","PASSWDID"), passwdId, 0);
			cr = cr.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
			// Any earlier request row for this password and user is removed first, so there is at
			// most one row per pair and a new request replaces the old one's status and timestamp.
			PersistenceHandler.delete(cr);
			
			Long currentTime = System.currentTimeMillis();
			int clientType = PMPAPIUtil.getClientType(request);
			// A client type of 2 is kept only for calls flagged as mobile; any other caller
			// reporting 2 is recorded as 1 in the audit entries and the scheduled audit.
			if (!isMobileRequest && clientType == 2) {
				clientType = 1; 
			}
			
			// Final copies are needed because the anonymous Runnable below can capture only
			// effectively final locals.
			final int fclientType = clientType;
			DataObject dataObj = PersistenceHandler.getNewDO();
			Row r1 = new Row("Ptrx_RequestRelease");
			r1.set("PASSWDID", passwdId);
			r1.set("USER_ID", userId);
			r1.set("REASON", reason);
			r1.set("HELPDESKREQUESTID", helpdeskRequestId);
			
			final String resName = sysName;
			final String accName = accountName;
			final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			
			// These thread-local values are read here on the request thread because the scheduled
			// tasks run on pool threads. Those threads get them back only when MSP is enabled.
			final String organizationId = MSPUtil.getOrgIdFromThreadLocal();
			final String isMSPUser = PMPThreadLocal.getIsMSPUser();
			final String isMSPAdmin = PMPThreadLocal.getIsMSPAdmin();
			final String isClientCall = "true";
			// Help-desk approval takes precedence over auto-approval. STATUS 2 means approved, 0
			// rejected, and 1 (the final else) pending for an admin.
			if (isHelpDeskApprove)
			{
				// With the no-retrieval setting on and no help-desk id entered, the ticket check
				// is skipped and the request counts as approved. The localized "not entered" text
				// then stands in as the id in the mail and audit.
				if((helpdeskRequestId == null || helpdeskRequestId.trim().equals("")) && noRetrievalHelpDesk){
					noHelpDeskCheck = true;
					result = true;
					helpdeskRequestId = I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.Not_Entered");
				}
				message += I18N.getMsg("java.AccessControlUtils._BRBR_HelpDesk_Request_Id_",new Object[]{} )+escapeHtml(helpdeskRequestId);
				hdAccess = true;
				hdReason = "";
				auditReason = "";
				if(!noHelpDeskCheck){
					resultMap = HelpDeskUtil.checkViewHelpDesk(helpdeskRequestId, passwdId, userId, "PASSWORDREQUEST");
					result = ((Boolean)resultMap.get("RESULT")).booleanValue();
					hdAccess = (Boolean)resultMap.get("HDACCESS");
					hdReason = (String)resultMap.get("AUDITREASON");
					
				}
				if(result)
				{
					r1.set("STATUS", 2);
					HelpDeskApproved = true;
                    if(!noHelpDeskCheck){
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
					auditReason += " - "+hdReason+" - ";
                    }
					auditReason += I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else if(noRetrievalHelpDesk)
				{
					r1.set("STATUS", 2);
					HelpDeskApproved = true;
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else if(hdAccess){
					r1.set("STATUS", 0);
					HelpDeskDenied = true;
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") +":"+ reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordRejected, auditReason, null, null, clientType, helpdeskRequestId);
				}
				else{
					r1.set("STATUS", 0);
					auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_rejected_by_helpdesk");
					auditReason += " - "+hdReason;
					auditReason += " - "+I18NUtil.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id") +":"+helpdeskRequestId;
					auditReason += " - " +com.adventnet.passtrix.utils.I18NUtil.getMsg("java.PasswordRotationUtil.Reason") + ":"+reason;
					PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordRejected, auditReason, null, null, clientType, helpdeskRequestId);
				}
			}
			else if(isAutoApprove)
			{
				r1.set("STATUS", 2);
				// The auto-approval audit is written one second later on the shared pool. Its
				// failure is only printed and does not affect the request.
				SCHEDULER.schedule(new Runnable() {
		               public void run() {
		                   try 
		   				   { 
							    if(MSPUtil.isMSPEnabled) {
									PMPThreadLocal.setIsClientCall(isClientCall);
									PMPThreadLocal.setSkipOrganizationFilter("false");
									PMPThreadLocal.setOrganization(organizationId);
									PMPThreadLocal.setIsMSPUser(isMSPUser);
									PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
							    }
		                	   String auditReason = "";
		                	   // A window of 00:00 to 00:00 means auto-approval at any time.
		                	   if(fromHour==0 && toHour==0 && fromMins==0 && toMins==0)
		         				{
		         				  auditReason = I18NUtil.getMsg("java.AccessControlUtils.Password_access_request_approved_automatically_all_times");				  
		         				}
		         				else
		         				{
		         				  String toMinsStr="";
		         				  String fromMinsStr ="";
		         				  if(fromMins < 10)	fromMinsStr = "0"+fromMins;
		         				  else	fromMinsStr = ""+fromMins;
		         				  if(toMins < 10)	toMinsStr = "0"+toMins;
		         				  else	toMinsStr = ""+toMins;
		         				 
		         				  auditReason = I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlUtils.Password_access_request_approved_automatically",new String[]{""+fromHour, fromMinsStr, ""+toHour, toMinsStr});
		        				}
		                	   
		         				PersistenceHandler.resourceAudit(resName, accName, "System" , ipAddress, AuditConstants.passwordApproved, auditReason, null, null, fclientType, null);
		                   } catch (Exception ex) {
		                	   ex.printStackTrace();
		   				   }
		               	}
				}, 1, TimeUnit.SECONDS);
			}
			else
				r1.set("STATUS", 1);
			message += I18N.getMsg("java.AccessControlUtils._BRBR_Comments_",new Object[]{} )+escapeHtml(reason);
			if(isAutoApprove)
			{
				if(isHelpDeskApprove){
					message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved_helpdesk",new Object[]{});
				}
				else{
					if(fromHour==0 && toHour==0 && fromMins==0 && toMins==0)
	  				{
						message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved",new Object[]{})+" "+I18N.getMsg("java.AccessControAction.any_time", new Object[]{});				  
	    			}
	    			else
	    			{
		  				message += I18N.getMsg("java.AccessControlUtils.BRBR_This_request_is_to_be_automatically_approved",new Object[]{})+" "+I18N.getMsg("java.AccessControlAction.between__0__1", new Object[]{fromHour, fromMinsStr, toHour, toMinsStr});
		  			}
				}
			}
			else
			{				
				message += I18N.getMsg("java.AccessControlUtils.BRBRLogin_to_url_to_approve",new Object[]{url} );
			}
			r1.set("TIMESTAMP", new Timestamp(currentTime));		
			dataObj.addRow(r1);
			PersistenceHandler.update(dataObj);
                        
			// a pending request is voided once the configured timeout has passed
			if(!isAutoApprove) {
			        // Any earlier void schedule for this pair is dropped first, so raising the
			        // request again restarts the timeout. A timeout of 0 hours schedules nothing,
			        // and the request then stays pending.
			        ScheduleUtil.deletePrevSchedule("VOID_REQUEST_"+passwdId+"_"+userId);
				int hours = getRequestTimeout(resourceId);		
				int days = 0;		
				if(days!=0 || hours!=0)
					{
						ScheduleUtil util1 = new ScheduleUtil();		
						ScheduleContext shC1 = util1.constructMessageBoardSchedule(days,(new StringBuilder()).append(hours).append("").toString());														
						String schName = "VOID_REQUEST_"+passwdId+"_"+userId;					
						shC1.setScheduleName(schName);							
						shC1.setWorkFlowName("Void_Request");							
						util1.setScheduleContext(shC1);
						util1.startSchedule(util1.getAccessControlDO(Long.valueOf(passwdId),userId,true));
						ScheduleUtil.getTaskInstanceId(schName);
					}		
			}	
			
			String status = null;
			if(!isMobileRequest) {
				status = getAccessControlStatus(userId, resourceId, accountId, rowIdx, sysName, accountName, osType, isUserCheck, isResourceDetails, request, HelpDeskApproved);
			} else {
				Hashtable accessControlStatus = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId, resourceId, passwdId, osType);
				status = (String)accessControlStatus.get("STATUS");
			}
			
			// A help-desk gated request that was not approved has its row removed again, after the
			// status was computed from it. So no pending or rejected row is left behind.
			if(!HelpDeskApproved && isHelpDeskApprove){
				Criteria cri = new Criteria(new Column("Ptrx_RequestRelease", "PASSWDID"), passwdId, 0);
				cri = cri.and(new Criteria(new Column("Ptrx_RequestRelease", "USER_ID"), userId, 0));
				PersistenceHandler.delete(cri);
			}
			
			if(admins != null)
			{
				int count = admins.length;
				for(int i=0; i<count; i++)
				{
					// Each admin entry must parse as a numeric user id. Otherwise the outer catch
					// returns null, and admins after that entry get no mail.
					Long userID = Long.valueOf(admins[i].toString());
					String subject = "";
					String message1 = I18N.getMsg("java.AccessControlUtils.Hi",new Object[]{} )+ PMPNotificationUtils.getFirstNameFrmUsrId(userID) + I18N.getMsg("java.AccessControlUtils.BRBR",new Object[]{} )+ message;
					Hashtable templateDetails = new Hashtable();
					if(isHelpDeskApprove)
					{
						
						// Template 16 serves help-desk and auto-approved requests and template 9
						// manual ones. If the template is empty, the message and subject built
						// above are sent unchanged.
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16));
						if(HelpDeskApproved)
							subject = MailTemplateConstants.PASSACCREQUESTHELPDESKAPPROVESUBJ;
						else	
							subject = MailTemplateConstants.PASSACCREQUESTHELPDESKDISAPPROVESUBJ;
					}
					else if(isAutoApprove)
					{
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(16));
						subject = MailTemplateConstants.PASSACCREQUESTAUTOAPPROVESUBJ;
					}
					else
					{
						templateDetails = MailTemplateUtils.getTemplateDetails(new Long(9));
						subject = I18N.getMsg("java.MailTemplateConstants.Password_Access_Request",new Object[]{} );
					}
					if(templateDetails.size()!=0)
					{
						
						message1 = (String)templateDetails.get("MESSAGE");
						subject = (String)templateDetails.get("SUBJECT");
						message1 = MailTemplateUtils.replaceMessagePlaceHolder(message1,userID,sysName,accountName,null,null,null);
						message1 = message1.replaceAll("%REQUESTERFULLNAME%",
						PMPUtils.getUserAuditName(Long.valueOf(userId)));
						message1 = message1.replaceAll("%REQUESTERUSERNAME%",userName);
						// quoteReplacement keeps '$' and '\' in the reason or URL from being read
						// as group references by replaceAll.
						message1 = message1.replaceAll("%REASON%",Matcher.quoteReplacement(escapeHtml(reason)));
						message1 = message1.replaceAll("%PMP_URL%",Matcher.quoteReplacement(url));
						// Template text is plain-text with newlines; the mail is sent as HTML, so
						// line breaks become <br>.
						message1 = message1.replaceAll("\n","<br>");
					}
					String[] toAddress = new String[1];
					toAddress[0] = PersistenceHandler.getEmail(userID);
										
					final String mailMessage = message1;
					final String mailSubject = subject;
					final String[] mailToAddress = toAddress;
					// Mails go out one second later on the pool thread. A send failure is printed
					// and does not change the returned status.
					SCHEDULER.schedule(new Runnable() {
			               public void run() {
			                   try 
			   				   { 
								    if(MSPUtil.isMSPEnabled) {
										PMPThreadLocal.setIsClientCall(isClientCall);
										PMPThreadLocal.setSkipOrganizationFilter("false");
										PMPThreadLocal.setOrganization(organizationId);
										PMPThreadLocal.setIsMSPUser(isMSPUser);
										PMPThreadLocal.setIsMSPAdmin(isMSPAdmin);
								    }
			                	   	ClientUtil.sendMail(mailToAddress,mailSubject,mailMessage,null,"text/html;charset=utf-8");
			                   } catch (Exception ex) {
			                	   ex.printStackTrace();
			                   }
			                }
					}, 1, TimeUnit.SECONDS);
				}
			}	
			// The help-desk outcome overrides the computed status: gated but neither approved nor
			// denied returns the access-control code, and denied returns the denied code.
			if(!HelpDeskApproved && !HelpDeskDenied && isHelpDeskApprove){
				return "_Access_Denied_HelpDesk_Access_Control_";
			}
			else if(HelpDeskDenied){
				return "_Access_Denied_HelpDesk_";
			}
			else
				return status;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

        

	/**
	 * Escapes the five HTML-special characters, e.g. a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. A
	 * null input returns null.
	 */
	private static String escapeHtml(String text)
	{
		if(text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for(char c : text.toCharArray())
		{
			switch(c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The byte numbers 0 to 4 identify states and differ from the STATUS values stored in
	 * Ptrx_RequestRelease.
	 */
	public enum AccessControlState
	{
		PASSWORD_CAN_BE_USED("PASSWORD_CAN_BE_USED", (byte)0),
		RAISE_REQUEST("RAISE_REQUEST", (byte)1),
		WAITING_FOR_APPROVAL("WAITING_FOR_APPROVAL", (byte)2),
		CHECKOUT_PASSWORD("CHECKOUT_PASSWORD", (byte)3),
		PASSWORD_IS_ALREADY_IN_USE("PASSWORD_IS_ALREADY_IN_USE", (byte)4),
		;

		private AccessControlState(final String stateName, final byte byteIdentifier){
			this.stateName = stateName;
			this.stateIndentificationNumber = byteIdentifier;
		}
		public final String stateName;
		public final byte stateIndentificationNumber;
	}

}
