/*
 * Builds the notification data for one user's web page header and keeps a per-user record of what
 * that user has already seen. getNotificationContent gathers live counts (super admins, expired
 * and non-compliant items, out-of-sync passwords, pending requests, agent operations, sessions,
 * the message board) and turns them into HTML fragments inside one JSON object. A stored row in
 * Ptrx_WebNotification, keyed by organization and user, holds the last-seen counts and flags. Each
 * section compares a live count with the stored one: a higher count gets a topalert marker and a
 * click handler that calls a client-side update function, while a count that is not higher is
 * saved as the new baseline. getPreviousValues reads that row, getDefaultHash supplies zero
 * defaults, the updatePreviousValues overloads merge one key and write the full row, and
 * updateMsgBoardStatus sets the message board flag on every fetched row.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebNotificationUtils {

	/**
	 * Used only by getPreviousValues to record a failed read before it returns null.
	 */
	private static Logger log = Logger.getLogger(WebNotificationUtils.class.getName());
	/**
	 * Returns a JSON array holding one object, serialized to text. The stored values are read once
	 * into hash at the start and never reloaded, so every later comparison sees the row as it was
	 * on entry, even after updatePreviousValues has written new baselines partway through. Keys
	 * are added only for the sections that apply, so the client must handle missing keys such as
	 * OFFLINE_CONTENT, SUPER_ADMIN_MESSAGE, PASSWORD_ALERT_CONTENT and MSG_BOARD_CONTENT.
	 */
	public static String getNotificationContent(long userId) throws Exception {
		
		JSONObject n_json = new JSONObject();
		JSONArray n_array = new JSONArray();
		
		// The session timeout goes to the client unchanged, whatever the user's role.
		int status=PMPUtils.getSessionTimeOut();
		n_json.put("SESSION_TIMEOUT", status);
		
		String roleName = PersistenceHandler.getRoleName(userId);
		// OFFLINE_CONTENT is present only when the user has exported an offline file; otherwise
		// the key is left out.
		boolean isOfflineFileExported = PMPOfflineUtils.isOfflineFileExported(userId);   
		if(isOfflineFileExported){
			String offlineContent = PMPOfflineUtils.getOfflineFileStatus(userId,true);  
			n_json.put("OFFLINE_CONTENT",offlineContent);
		}
		
		// This is null when no row exists or the read failed. Every later check treats null and
		// empty alike, meaning nothing has been seen yet.
		Hashtable hash = getPreviousValues(userId);
		
		String statusMsg = null;
		
		// The super-admin indicator is skipped when the role is null or "Password User", so
		// SUPERADMIN_STATUS is then absent.
		if(roleName!=null && !roleName.equals("Password User")){ 
			
			ArrayList superAdminList = PMPNotificationUtils.getSuperAdminUserIds(false);
			int sAdminCount = 0;
			if(superAdminList!=null && !(superAdminList.isEmpty()))
			{
				sAdminCount = superAdminList.size();
				// The default of -1 makes any list size count as new when nothing is stored. For
				// example, with no row and 2 super admins, 2 > -1 selects the clickable marker.
				long oldValue = -1;
				if(hash!=null && !hash.isEmpty()){
					// Unboxes the stored Long. This relies on the snapshot holding
					// SUPERADMIN_COUNT whenever it is non-empty.
					oldValue = (Long)hash.get("SUPERADMIN_COUNT");
				}
				// The count grew, so the markup is clickable and passes the user id and the new
				// count to updateSuperAdminStatus. The baseline is not changed here, so the marker
				// repeats on each call while the count stays above it.
				if(sAdminCount > oldValue)
				{
					statusMsg = "<a id=\"sa_alert\" class=\"starnot\" onClick=\"updateSuperAdminStatus("+userId+","+sAdminCount+");\"></a><span class=\"notcount\" \"=\"\" style=\"display:=\" onClick=\"updateSuperAdminStatus("+userId+","+sAdminCount+");\" id=\"super_span_id\"></span>";
				}
				else
				{
					// The count is not higher, so a plain icon is shown and the current size
					// becomes the baseline. With 3 stored and 2 now, 2 is saved, and a later rise
					// back to 3 shows the marker again.
					statusMsg = "<a id=\"sa_alert\" class=\"starnot\"></a>";
					updatePreviousValues(userId, "SUPERADMIN_COUNT", new Long(sAdminCount).longValue());
				}
			}
			else
			{
				// With no super admins the baseline drops to 0, so the first one to appear later
				// counts as new.
				statusMsg = "<a class=\"star\"></a>";
				updatePreviousValues(userId, "SUPERADMIN_COUNT", 0L);
			}
			n_json.put("SUPERADMIN_STATUS",statusMsg);
			
			// The dropdown text exists only when the list has entries. Its title switches to the
			// singular message key when the count is exactly 1.
			if(superAdminList!=null && !(superAdminList.isEmpty()))
			{
				sAdminCount = superAdminList.size();
				String titleText = I18N.getMsg(".index.Super_Administrator_Alert");
				if(sAdminCount==1){
					titleText = I18N.getMsg(".index.SuperAdmin_Number");
				}
				String superAdminAlertMsg = "<div class=\"ddmenu\" style=\"margin:10px 0 0 0px;_margin:9px 0px 0px 0px;width:230pxpx;right:0px;_width:245px;\"><div class=\"tparr\" style=\"right:10px;\"></div><div style=\"padding:10px 0px;margin:0px 10px;color:#000;\" ><img src=/themes/passtrix/images/sadmin_users.gif> "+titleText+" : "+sAdminCount+"</div></div>";
				n_json.put("SUPER_ADMIN_MESSAGE",superAdminAlertMsg);
			}
		}
		
		int noOfPasswordChangeTriggered = 0;
		int noOfPasswordChangeCompleted = 0;
		int noOfPasswordVerifyTriggered = 0;
		int noOfPasswordVerifyCompleted = 0;
		
		// Counts of agent operations for this user, split by operation type and by state
		// (NOT_STARTED or SUCCESS). They are fetched for every role.
		noOfPasswordChangeTriggered = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "CHANGEPASSWORD", "NOT_STARTED");
		noOfPasswordChangeCompleted = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "CHANGEPASSWORD", "SUCCESS");
		noOfPasswordVerifyTriggered = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "VERIFYPASSWORD", "NOT_STARTED");
		noOfPasswordVerifyCompleted = AgentPasswordResetHandler.getNoOfAgentOperation(userId, "VERIFYPASSWORD", "SUCCESS");

		int noOfNonCompliantCerts = 0;
		int noOfNonCompliantPasswords = 0;
		int noOfExpiredPasswords = 0;
		int noOfExpiredCertificates = 0;
		int noOfOutOfSyncPasswords = 0;
		int noOfPasswordRequests = 0;
		int noOfHelpDeskRequests = 0;
		int noOfOrgManageRequests = 0;
		int currentSess = 0;
		// Feature id 24 gates the session row and the session part of the new-alert test. The
		// current session count itself is fetched regardless.
		boolean isSessionFeatureEnabled = FeatureEditionMapper.featureEnabled((byte)24);
		currentSess = PMPNotificationUtils.getCurrentSession();
		
		if (roleName!=null && roleName.equals("Administrator")) 
		{
			// Organization management requests are counted only for Administrator, so they stay 0
			// for every other role.
			noOfOrgManageRequests = AccessControlUtils.getOrganizationRequestsForAdmin(userId);
		}
		// Pending Request Count
		if(roleName!=null && (roleName.equals("Administrator") || roleName.equals("Password Administrator")) && FeatureEditionMapper.featureEnabled((byte)28))
		{
			// Password requests are counted for Administrator and Password Administrator only, and
			// only when feature id 28 is enabled.
			noOfPasswordRequests = AccessControlUtils.getAdminPasswordRequests(userId);
		}

		// Help desk requests are counted for the same two roles, but only when feature id 24 is
		// enabled.
		if(roleName!=null && (roleName.equals("Administrator") || roleName.equals("Password Administrator")) && FeatureEditionMapper.featureEnabled((byte)24))
		{
			//Help Desk Request Count
			noOfHelpDeskRequests = HelpDeskUtil.getAdminHelpDeskAlerts(userId);
			
		}
		
		// non-compliant and expired password / certificate counts
		if(roleName!=null && (roleName.equals("Administrator")||roleName.equals("Password Auditor")))
		{
			// Only Administrator and Password Auditor get these counts. Certificates are
			// subtracted from the combined non-compliant total to leave passwords alone: a total
			// of 10 with 3 certificates gives 7 passwords and 3 certificates.
			noOfNonCompliantCerts = PMPUtils.getNonCompliantCertificates();
			noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords() - noOfNonCompliantCerts;

			noOfExpiredCertificates = ResourceUtils.getExpiredCertificatesCount();
			// Expired items are split the same way: 8 expired in all with 2 certificates gives 6
			// passwords and 2 certificates.
			noOfExpiredPasswords = ResourceUtils.getExpiredPasswords() - noOfExpiredCertificates;
			
			// out of sync password count
			noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();			
		}
		
		// Feature id 28 also chooses, in each section below, between clickable rows that carry
		// new-markers and plain text rows.
		boolean isNotStandardEdition=FeatureEditionMapper.featureEnabled((byte)28);
		
		// When every count is zero, only the plain alarm icon is sent. PASSWORD_ALERT_CONTENT is
		// not added and none of the baseline updates below run.
		if(noOfExpiredPasswords == 0 && noOfExpiredCertificates == 0 && noOfNonCompliantPasswords == 0 && noOfNonCompliantCerts == 0 && noOfOutOfSyncPasswords == 0 && noOfPasswordRequests == 0 && noOfHelpDeskRequests==0 && noOfPasswordChangeTriggered==0 && noOfPasswordChangeCompleted==0 && noOfPasswordVerifyTriggered==0 && noOfPasswordVerifyCompleted==0 && noOfOrgManageRequests==0 && currentSess == 0)
		{
			statusMsg = "<a class=\"alarm\"></a>";
			
		} else {
			
			// The marker with its count span is shown when there is no snapshot, when any live
			// count exceeds its stored value, when either stored status flag is true, or when
			// there are sessions and feature 24 is on. Each expiry count and each compliance count
			// is compared on its own with EXPIRY_COUNT or COMPLIANT_COUNT, which the sections
			// below store as the sum of the password and certificate counts.
			if(hash == null || hash.isEmpty() || (hash !=null && !hash.isEmpty() && (noOfExpiredPasswords > (Long)hash.get("EXPIRY_COUNT") || noOfExpiredCertificates > (Long)hash.get("EXPIRY_COUNT") || noOfNonCompliantPasswords > (Long)hash.get("COMPLIANT_COUNT") || noOfNonCompliantCerts > (Long)hash.get("COMPLIANT_COUNT") || noOfOutOfSyncPasswords > (Long)hash.get("OUTOFSYNC_COUNT") || noOfPasswordRequests > (Long)hash.get("PENDING_REQUESTS_COUNT") || noOfHelpDeskRequests > (Long)hash.get("HELPDESK_REQUESTS_COUNT") || noOfPasswordVerifyTriggered > (Long)hash.get("VERIFY_TRIGGERED_COUNT") || noOfPasswordChangeTriggered > (Long)hash.get("RESET_TRIGGERED_COUNT") || (Boolean)hash.get("VERIFY_STATUS") || (Boolean)hash.get("RESET_STATUS") || (currentSess >0 && isSessionFeatureEnabled) || noOfOrgManageRequests > (Long)hash.get("ORG_REQUESTS_COUNT")))){
				if(isNotStandardEdition)
				{
					statusMsg = "<a id=\"help_img\" class=\"alarmnot\"></a><span class=\"notcount\" \"=\"\" id=\"span_help_img\" style=\"display:=\"></span>";
				} 
				else
				{
					// Without feature 28 the anchor carries no count span, which matches the
					// not-new case below.
					statusMsg = "<a id=\"help_img\" class=\"alarmnot\"></a>";
				}
			} else {
				statusMsg = "<a id=\"help_img\" class=\"alarmnot\"></a>";
			}
				
			// Opens the dropdown container and its table. Each section appends its own rows, and
			// the closing tags are appended once at the end.
			String alertContent = "<div class=\"ddmenu\" style=\"margin:10px 0 0 0px;_margin:9px 0px 0px 0px;width:auto;*width:340px;right:0px;padding:7px 10px;\"><div class=\"tparr\" style=\"right:9px;_right:12px;\"></div><table border=0 align=center width=\"100%\" cellpadding=0 cellspacing=0>";
			
			// Reused as the label for several sections. Each section reassigns it before use.
			String text = "";
			// The singular message key is used for exactly 1 request and the plural key for 2 or
			// more.
			if(noOfOrgManageRequests != 0)
			{
				text = I18N.getMsg(".index.org.manage_request_is_pending");
				if(noOfOrgManageRequests >= 2){
					text = I18N.getMsg(".index.org.manage_requests_are_pending");
				}
				
				alertContent += "<tr>"+"<td style=\"color:#000000;font: 13px Arial, Helvetica, Georgia, sans-serif; white-space:nowrap; padding-left:10px;\">"+""+I18N.getMsg("index.jsp.Dashbrd.Organization_Alerts")+""+"</td>"+"</tr>";
				
				if(isNotStandardEdition)
				{
					alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if(isNotStandardEdition)
					{
						// The count is not above the baseline: a plain link is shown and the
						// current count becomes the new baseline.
						if(hash != null && !hash.isEmpty() && noOfOrgManageRequests<=(Long)hash.get("ORG_REQUESTS_COUNT"))
						{
							alertContent += "<a href=\"javascript:onClick=centrePopup('/ApproveOrganizationRequest.cc','orgreq',950,610,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOrgManageRequests+" "+text+"</span> </a>";
							updatePreviousValues(userId, "ORG_REQUESTS_COUNT", noOfOrgManageRequests);
						}
						else
						{
							// The count is new: the click first calls updateOrgRequestStatus with
							// the user, the count, the stored key name and the marker id, then
							// opens the approval popup. The topalert image carries that same id.
							alertContent += "<a href=\"javascript:onClick=updateOrgRequestStatus("+userId+","+noOfOrgManageRequests+",'ORG_REQUESTS_COUNT','orgreq_id');centrePopup('/ApproveOrganizationRequest.cc','orgreq',950,610,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOrgManageRequests+" "+text+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"orgreq_id\">";
						}
					}
					else
					{
						alertContent += "<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOrgManageRequests+" "+text+"</span>";
					}
					
				} 
				else
				{
					// Without feature 28 the count and its text are shown with no link and no
					// marker.
					alertContent += "<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOrgManageRequests;
					if(noOfOrgManageRequests >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.org.manage_requests_are_pending");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.org.manage_request_is_pending");
					}
					alertContent += "</span>";
				}
				alertContent += "</td></tr>";
			}
			else
			{
				// No organization requests: the baseline is reset to 0 so the next nonzero count
				// shows as new.
				updatePreviousValues(userId, "ORG_REQUESTS_COUNT", noOfOrgManageRequests);
			}		
			
			// Session rows appear only for Administrator with feature 24. The heading needs a
			// nonzero count, and the link row needs a positive one.
			if(isSessionFeatureEnabled && roleName!=null && roleName.equals("Administrator")){
				
				//Add Session Alerts in Alerts Panel
				if(currentSess != 0) {
					alertContent += "<tr>"+"<td style=\"color:#000000;font: 13px Arial, Helvetica, Georgia, sans-serif; white-space:nowrap; padding-left:10px;\">"+""+I18N.getMsg("java.PciReportUtil.Sample_Recorded_Sessions")+""+"</td>"+"</tr>";
			    } 
				if(currentSess > 0){
					String currentRemoteSess = I18N.getMsg("java.PciReportUtil.Sample_Recorded_Sessions");
					alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";	
					// The localized title is embedded in the popup call inside single quotes. The
					// same message is also used as the row label after the count.
					alertContent += "<a href=\"javascript:onClick=centreDialog('/ReportIndex.cc?VIEWNAME=ACActiveRemoteSession','title="+currentRemoteSess+"',800);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+currentSess+" "+I18N.getMsg("java.PciReportUtil.Sample_Recorded_Sessions")+"</span> </a>";
					alertContent += "</td></tr>";
				}
				
			}
			
			// The password-alerts heading depends only on these five counts. Expired or
			// non-compliant certificates alone do not add it.
			if(noOfExpiredPasswords != 0 || noOfNonCompliantPasswords != 0 || noOfOutOfSyncPasswords != 0 || noOfPasswordRequests != 0 || noOfHelpDeskRequests != 0)
			{  
				alertContent += "<tr>"+"<td style=\"color:#000000;font: 13px Arial, Helvetica, Georgia, sans-serif; white-space:nowrap; padding-left:10px;\">"+""+I18N.getMsg("jsp.reports.PasswordDashbrd.Password_Alerts")+""+"</td>"+"</tr>";
			}
			
			// The baseline and the value sent to the client are the sum of expired passwords and
			// certificates. With 4 passwords and 2 certificates, 6 is stored, and both rows
			// compare their own count against that 6.
			if(noOfExpiredPasswords > 0 || noOfExpiredCertificates > 0)
			{
				if(noOfExpiredPasswords > 0)
				{
					text = I18N.getMsg("java.ReportUtil.passwords_have_expired");
					alertContent += "<tr><td height=\"30\"  style=\"padding-left:8px;\">";
					if(isNotStandardEdition)
					{
						// Not above the stored expiry value: a plain report link is shown and the
						// combined sum is saved as the new baseline.
						if(hash != null && !hash.isEmpty() && noOfExpiredPasswords<=(Long)hash.get("EXPIRY_COUNT"))
						{
							alertContent += "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredPasswords+" "+text+"</span></a>";
							updatePreviousValues(userId, "EXPIRY_COUNT", noOfExpiredPasswords + noOfExpiredCertificates);
						}
						else
						{
							// New: the click passes the combined sum to updatePasswordAlertStatus
							// with key EXPIRY_COUNT before opening the expiry report. The marker
							// id is expiry_id.
							alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfExpiredPasswords+noOfExpiredCertificates)+",'EXPIRY_COUNT','expiry_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredPasswords+" "+text+"</span></a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"expiry_id\">";
						}
					} 
					else
					{
						alertContent += "<img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredPasswords+" "+text+"</span>";
					}
					alertContent+="</td></tr>";
				}
				
				// The certificate row repeats the password row's logic against the same
				// EXPIRY_COUNT, and both rows open the same expiry report.
				if(noOfExpiredCertificates > 0)
				{
					text = I18N.getMsg("java.ReportUtil.certificates_have_expired");
					alertContent += "<tr><td height=\"30\"  style=\"padding-left:8px;\">";
					if(isNotStandardEdition)
					{
						if(hash != null && !hash.isEmpty() && noOfExpiredCertificates<=(Long)hash.get("EXPIRY_COUNT"))
						{
							alertContent += "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredCertificates+" "+text+"</span></a>";
							updatePreviousValues(userId, "EXPIRY_COUNT", noOfExpiredPasswords + noOfExpiredCertificates);
						}
						else
						{
							alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfExpiredPasswords+noOfExpiredCertificates)+",'EXPIRY_COUNT','expiry_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredCertificates+" "+text+"</span></a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"expiry_id\">";
						}
					}
					else 
					{
						alertContent += "<img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfExpiredCertificates+" "+text+"</span>";
					}
					alertContent+="</td></tr>";
				}
			} 
			else
			{
				// Nothing expired: the expiry baseline becomes 0.
				updatePreviousValues(userId, "EXPIRY_COUNT", noOfExpiredPasswords + noOfExpiredCertificates);
			}
			
			// Compliance follows the expiry pattern: both rows share COMPLIANT_COUNT, store the
			// sum of passwords and certificates, and open the compliance report.
			if(noOfNonCompliantPasswords > 0 || noOfNonCompliantCerts > 0)
			{
				if(noOfNonCompliantPasswords > 0)
				{
					text = I18N.getMsg(".index.passwords_in_violation");
					alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if(isNotStandardEdition)
					{	
						if(hash != null && !hash.isEmpty() && noOfNonCompliantPasswords<=(Long)hash.get("COMPLIANT_COUNT"))
						{
							alertContent += "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantPasswords+" "+text+"</span> </a>";
							// Saves the combined non-compliant total, for example 7 passwords plus
							// 3 certificates gives 10.
							updatePreviousValues(userId, "COMPLIANT_COUNT", noOfNonCompliantPasswords + noOfNonCompliantCerts);
						}
						else
						{
							alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfNonCompliantPasswords+noOfNonCompliantCerts)+",'COMPLIANT_COUNT','compliance_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantPasswords+" "+text+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"compliance_id\">";
						}
					}
					else 
					{
						alertContent += "<img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantPasswords+" "+text+"</span>";
					}
					alertContent+="</td></tr>";
				}
				
				if(noOfNonCompliantCerts > 0)
				{
					// The certificate compliance row uses the same sum as the baseline and the
					// same client-side marker id, compliance_id.
					text = I18N.getMsg(".index.certificates_in_violation");
					alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";
					if(isNotStandardEdition)
					{	
						if(hash != null && !hash.isEmpty() && noOfNonCompliantCerts<=(Long)hash.get("COMPLIANT_COUNT"))
						{
							alertContent += "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantCerts+" "+text+"</span> </a>";
							updatePreviousValues(userId, "COMPLIANT_COUNT", noOfNonCompliantPasswords + noOfNonCompliantCerts);
						}
						else
						{
							alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfNonCompliantPasswords+noOfNonCompliantCerts)+",'COMPLIANT_COUNT','compliance_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantCerts+" "+text+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"compliance_id\">";
						}
					}
					else 
					{
						alertContent += "<img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfNonCompliantCerts+" "+text+"</span>";
					}
					alertContent+="</td></tr>";
				}
			} 
			else
			{
				// No violations: the compliance baseline becomes 0.
				updatePreviousValues(userId, "COMPLIANT_COUNT", noOfNonCompliantPasswords + noOfNonCompliantCerts);
			}
			
			// Out-of-sync rows leave the span open so the singular or plural text can be appended
			// after either link. The marker image is then added by a separate test.
			if(noOfOutOfSyncPasswords != 0)
			{
				alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				if(isNotStandardEdition)
				{
					if(hash != null && !hash.isEmpty() && noOfOutOfSyncPasswords<=(Long)hash.get("OUTOFSYNC_COUNT"))
					{
						// Not above the baseline: a plain integrity-report link is shown and the
						// current count is stored.
						alertContent += "<a href=\"javascript:onClick=centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOutOfSyncPasswords;
						updatePreviousValues(userId, "OUTOFSYNC_COUNT", noOfOutOfSyncPasswords);
					} else {
						alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfOutOfSyncPasswords)+",'OUTOFSYNC_COUNT','outofsync_id');centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\"><img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOutOfSyncPasswords;
					}
					// The plural message key is used from 2 upward and the singular one for
					// exactly 1.
					if(noOfOutOfSyncPasswords >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.passwords_not_in_sync");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.password_not_in_sync");
					}
					alertContent += "</span> </a>";
					// This is the opposite of the test above, so the marker appears exactly when
					// the branch with the update call was taken.
					if(hash == null || hash.isEmpty() || noOfOutOfSyncPasswords > (Long)hash.get("OUTOFSYNC_COUNT"))
					{
						alertContent += "<img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"outofsync_id\">";
					}
				}
				else 
				{
					alertContent += "<img src=/themes/passtrix/images/non_compliant.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:3px; margin-right:3px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfOutOfSyncPasswords;
					if(noOfOutOfSyncPasswords >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.passwords_not_in_sync");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.password_not_in_sync");
					}
					alertContent += "</span>";
				}
				alertContent +="</td></tr>";
			} 
			else
			{
				// No out-of-sync passwords: the baseline is reset to 0.
				updatePreviousValues(userId, "OUTOFSYNC_COUNT", noOfOutOfSyncPasswords);
			}
			
			// The password request row follows the out-of-sync layout: an open span, a shared
			// plural choice, then a separately tested marker. Its link opens the RequestRelease
			// view.
			if(noOfPasswordRequests != 0)
			{
				alertContent += "<tr><td height=\"30\" style=\"padding-left:8px;\">";
				
				if(isNotStandardEdition)
				{
					if(hash != null && !hash.isEmpty() && noOfPasswordRequests<=(Long)hash.get("PENDING_REQUESTS_COUNT"))
					{
						alertContent += "<a href=\"javascript:onClick=showViewInCA('RequestRelease');\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfPasswordRequests;
						// Stores the current pending-request count as the baseline when it has not
						// grown.
						updatePreviousValues(userId, "PENDING_REQUESTS_COUNT", noOfPasswordRequests);
					}
					else
					{
						alertContent += "<a href=\"javascript:onClick=updatePasswordAlertStatus("+userId+","+(noOfPasswordRequests)+",'PENDING_REQUESTS_COUNT','reqrelease_id');showViewInCA('RequestRelease');\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfPasswordRequests;
					}
					if(noOfPasswordRequests >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.password_requests_are_pending");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.password_request_is_pending");
					}
					alertContent += "</span> </a>";
					// Again the complement of the earlier test, so the marker pairs with the link
					// that calls updatePasswordAlertStatus.
					if(hash == null || hash.isEmpty() || noOfPasswordRequests > (Long)hash.get("PENDING_REQUESTS_COUNT"))
					{
						alertContent += "<img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"reqrelease_id\">";
					}
				} 
				else
				{
					alertContent += "<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfPasswordRequests;
					if(noOfPasswordRequests >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.password_requests_are_pending");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.password_request_is_pending");
					}
					alertContent += "</span>";
				} 
				alertContent += "</td></tr>";
			} else {
				// No pending requests: the baseline is reset to 0.
				updatePreviousValues(userId, "PENDING_REQUESTS_COUNT", noOfPasswordRequests);
			}
			
			if(noOfHelpDeskRequests != 0)
			{
				// The application name goes into the appName argument of the help desk view link
				// in both clickable branches.
				String appName = HelpDeskUtil.getHelpDeskImplApprovalApp(userId, false);
				alertContent +="<tr><td height=\"30\" style=\"padding-left:8px;\">";
				
				if(isNotStandardEdition)
				{
					if(hash != null && !hash.isEmpty() && noOfHelpDeskRequests<=(Long)hash.get("HELPDESK_REQUESTS_COUNT"))
					{
						alertContent += "<a href=\"javascript:onClick=showViewInCA('HelpDeskIntegrate','appName="+appName+"');\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfHelpDeskRequests;
						updatePreviousValues(userId, "HELPDESK_REQUESTS_COUNT", noOfHelpDeskRequests);
					}
					else
					{
						// New requests call updateHelpDeskRequestStatus, not the shared password
						// alert update, with the key HELPDESK_REQUESTS_COUNT.
						alertContent += "<a href=\"javascript:onClick=updateHelpDeskRequestStatus("+userId+","+(noOfHelpDeskRequests)+",'HELPDESK_REQUESTS_COUNT','helpdeskreq_id');showViewInCA('HelpDeskIntegrate','appName="+appName+"');\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfHelpDeskRequests;
					}
						
					if(noOfHelpDeskRequests >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.helpdesk_requests_are_pending");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.helpdesk_request_is_pending");
					}
					alertContent += "</span> </a>";
					// The marker shows only when there is no snapshot or the count exceeds the
					// stored value, matching the branch with the update call.
					if(hash == null || hash.isEmpty() || noOfHelpDeskRequests > (Long)hash.get("HELPDESK_REQUESTS_COUNT"))
					{
						alertContent += "<img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"helpdeskreq_id\">";
					}
				} 
				else
				{
					alertContent += "<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+noOfHelpDeskRequests;
					if(noOfHelpDeskRequests >= 2)
					{
						alertContent+=" "+I18N.getMsg(".index.helpdesk_requests_are_pending");
					}
					else
					{
						alertContent+=" "+I18N.getMsg(".index.helpdesk_request_is_pending");
					}
					alertContent += "</span>";
				} 
				alertContent +="</td></tr>";
			} 
			else
			{
				// No help desk requests: the baseline is reset to 0.
				updatePreviousValues(userId, "HELPDESK_REQUESTS_COUNT", noOfHelpDeskRequests);
			}
			
		/** Agent Password reset and Verify Notification starts here **/	
			
			if(noOfPasswordChangeTriggered != 0 || noOfPasswordChangeCompleted != 0 || noOfPasswordVerifyTriggered != 0 
					|| noOfPasswordVerifyCompleted != 0)
			{
				// The agent-alerts heading opens a nested table that holds the four agent rows.
				// The closing tags appended at the end close it.
				alertContent +="<td  rowspan=2 align=left valign=middle style=\"padding-top:7px;\"><table  border=0 align=left width=\"100%\" cellpadding=0 cellspacing=0><tr><td style=\"color:#000000; white-space:nowrap;font: 13px Arial, Helvetica, Georgia, sans-serif; padding-left:10px; padding-bottom:2px;\">"+I18N.getMsg("jsp.reports.PasswordDashbrd.Agent_Alerts")+"</td></tr>";
			}
			
			if(noOfPasswordChangeTriggered != 0)
			{
				String text1 = "";
				// The count is passed as a message argument, so the localized text carries the
				// number itself instead of a prefixed count.
				text1 = I18N.getMsg(".index.Password_reset_triggered_for",new Object[]{noOfPasswordChangeTriggered});
				
				alertContent +="<tr><td height=\"30\" style=\"padding-left:12px;\">";
				
				if(isNotStandardEdition)
				{
					// The reset-triggered count is compared with its stored value, but this method
					// never saves a baseline for it. Only the client call in the other branch
					// passes the count back.
					if(hash != null && !hash.isEmpty() && noOfPasswordChangeTriggered<=(Long)hash.get("RESET_TRIGGERED_COUNT"))
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetTriggered&count="+noOfPasswordChangeTriggered+"','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+text1+"</span> </a>";
					}
					else
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"updatePasswordAlertStatus("+userId+","+noOfPasswordChangeTriggered+",'RESET_TRIGGERED_COUNT','resettrigstatus_id');centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetTriggered&count="+noOfPasswordChangeTriggered+"','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+text1+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"resettrigstatus_id\">";
					}
				} 
				else 
				{
					alertContent +="<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/>";
					alertContent+="<span style=\"color:#000; white-space:nowrap;\">"+text1+"</span>";
				}
				alertContent +="</td></tr>";
			}
			
			if(noOfPasswordVerifyTriggered != 0)
			{
				String text2 = "";
				// Verify-triggered follows the reset-triggered logic, using VERIFY_TRIGGERED_COUNT
				// and the marker id verifytrigstatus_id.
				text2 = I18N.getMsg(".index.Password_verify_triggered_for",new Object[]{noOfPasswordVerifyTriggered});
				
				alertContent +="<tr><td height=\"30\" style=\"padding-left:12px;\">";
				
				if(isNotStandardEdition)
				{	
					if(hash != null && !hash.isEmpty() && noOfPasswordVerifyTriggered<=(Long)hash.get("VERIFY_TRIGGERED_COUNT"))
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyTriggered&count="+noOfPasswordVerifyTriggered+"','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+text2+"</span> </a>";
					}
					else
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"updatePasswordAlertStatus("+userId+","+noOfPasswordVerifyTriggered+",'VERIFY_TRIGGERED_COUNT','verifytrigstatus_id');centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyTriggered&count="+noOfPasswordVerifyTriggered+"','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+text2+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"verifytrigstatus_id\">";
					}
				} 
				else 
				{
					
					alertContent +="<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/>";
					alertContent+="<span style=\"color:#000; white-space:nowrap;\">"+text2+"</span>";
				}
				alertContent +="</td></tr>";
			}
			
			// Completed resets are tracked by the stored boolean RESET_STATUS, not by a count.
			// When it is false the link is plain; when it is true or there is no snapshot, the
			// click calls updateResetStatus and the marker is shown.
			if(noOfPasswordChangeCompleted != 0)
			{
				alertContent +="<tr><td height=\"30\" style=\"padding-left:12px;\">";
				
				if(isNotStandardEdition)
				{
					// Unboxing needs RESET_STATUS to be present whenever the snapshot is
					// non-empty.
					if(hash != null && !hash.isEmpty() && !(Boolean)hash.get("RESET_STATUS"))
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetComplete','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_reset_status")+"</span> </a>";
					}
					else
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"updateResetStatus("+userId+");centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordResetComplete','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_reset_status")+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"resetstatus_id\">";
					}
				} 
				else 
				{
					alertContent +="<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/>";
					alertContent+="<span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_reset_status")+"</span>";
				}
				alertContent +="</td></tr>";
			}
			
			if(noOfPasswordVerifyCompleted != 0)
			{
				alertContent +="<tr><td height=\"30\" style=\"padding-left:12px;\">";
				
				if(isNotStandardEdition)
				{
					// Same flag logic with VERIFY_STATUS, where the click calls
					// updateVerifyStatus.
					if(hash != null && !hash.isEmpty() && !(Boolean)hash.get("VERIFY_STATUS"))
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyComplete','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_verify_status")+"</span> </a>";
					}
					else
					{
						alertContent +="<a href=\"javascript:;\" onClick=\"updateVerifyStatus("+userId+");centrePopup('/AgentOperationNotification.cc?ViewName=AgentPasswordVerifyComplete','userrep',700,430,'yes',1);\"><img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/><span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_verify_status")+"</span> </a><img src=/themes/passtrix/images/topalert.png style=\"margin-top:-10px;\" name=\"alert_img\" id=\"verifystatus_id\">";
					}
				} 
				else 
				{
					alertContent +="<img src=/themes/passtrix/images/information.gif border=\"0\" align=\"absmiddle\" style=\"margin-left:-1px; margin-right:5px;\"/>";
					alertContent+="<span style=\"color:#000; white-space:nowrap;\">"+I18N.getMsg(".index.Password_verify_status")+"</span>";
				}
				alertContent +="</td></tr>";
				
			}
			
		/** Agent Password reset and Verify Notification ends here **/	
			
			alertContent += "</table></td></tr></table></div>";
			// Added only when at least one count was nonzero, after the closing tags complete the
			// dropdown.
			n_json.put("PASSWORD_ALERT_CONTENT",alertContent);
		}

		// Holds either the plain alarm icon from the all-zero case or one of the marker anchors
		// chosen earlier.
		n_json.put("PASSWORD_ALERTS",statusMsg);

		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			MessageBoardUtils.getMessageBoardDetails();
		}
		// The casts unbox days, hours, notifyAdmin and isAlert, so those properties must be
		// present. message, userName and timeStamp may be null.
		Properties msgProps = MessageBoardUtils.getMessageBoardDetails();
		String message = (String) msgProps.get("message");
		String users = (String) msgProps.get("userName");
		String timeStamp = (String) msgProps.get("timeStamp");
		int noOfDays = (Integer) msgProps.get("days");
		int hours = (Integer) msgProps.get("hours");
		boolean notifyAdmin = (Boolean)msgProps.get("notifyAdmin");
		boolean isAlert = (Boolean)msgProps.get("isAlert");
		
		// The board is active when isAlert is set, days or hours is nonzero, and the message is
		// not blank. It is shown to Administrator and Password Administrator, or to every role
		// when notifyAdmin is false. For example, with notifyAdmin true a Password Auditor gets
		// the plain msgbx icon.
		if(isAlert && (noOfDays != 0 || hours != 0) && message!=null && !message.trim().equals("") && ((roleName!=null && (roleName.equals("Administrator") || roleName.equals("Password Administrator"))) || (!notifyAdmin)))
		{
			// A stored MSGBOARD of false gives a marker with no click. When it is true, or there
			// is no snapshot, the marker calls updateMsgBoardStatus and adds a count span.
			// updateMsgBoardStatus() below sets the flag to true on every fetched row.
			if(hash != null && !hash.isEmpty() && !(Boolean)hash.get("MSGBOARD"))
			{
				statusMsg = "<a id=\"message_board\" class=\"msgbxnot\"></a>";
			}
			else
			{
				statusMsg = "<a id=\"message_board\" class=\"msgbxnot\" onClick=\"updateMsgBoardStatus("+userId+");\"></a>";
				statusMsg +="<span id=\"msg_span_id\" onClick=\"updateMsgBoardStatus("+userId+");\" class=\"notcount\" \"=\"\" style=\"display:=\"></span>";
			}
		}
		else
		{
			statusMsg = "<a class=\"msgbx\"></a>";
		}
		n_json.put("MESSAGE_BOARD",statusMsg);

		// Re-checks the same three conditions as the icon choice above, so the content is built
		// only when the active icon was chosen.
		if(isAlert && (noOfDays != 0 || hours != 0)) {
			if(message!=null && !message.trim().equals("")){
				if((roleName!=null && (roleName.equals("Administrator") || roleName.equals("Password Administrator"))) || (!notifyAdmin)) {	
					// The message is escaped and HTML-encoded before it is split, first into lines
					// on "<br>" and then into words on single spaces.
					message = ClientUtil.escapeChars(message,"\\'");
					message = ClientUtil.encodeToHtml(message);
					if(message!=null && !message.trim().equals("")){
						String[] mesLine = message.split("<br>");
						String Mesage = "";
						if(mesLine != null){
							// Each word gets a leading space and each line ends with "<br>", so a
							// line "a b" becomes " a b<br>".
							for(int j = 0;j < mesLine.length; j++){
								String[] mes = mesLine[j].split(" ");
								if(mes != null){
									for(int i = 0 ; i < mes.length ;i++){
										// turn words that look like links into anchors
										if(ClientUtil.validateInput("(?i)(http://|https://|ftp://|www\\.).*", mes[i]) && mes[i].matches("(?i)(http://|https://|ftp://|www\\.).*")){
											Mesage = Mesage+" "+"<a href=\""+mes[i]+"\" target=\"blank\" style=\"color:#046AD8;text-decoration:underline;\">"+mes[i]+"</a>";
										}
										else{
											Mesage = Mesage+" "+mes[i];
										}
									}
								}
								Mesage = Mesage + "<br>";
							}
						}
						message = Mesage;
					}

					// The header puts the timestamp between html1 and html2 inside parentheses.
					// html3 and html4 wrap the poster's name below the message.
					String html1 = "<div class=\"ddmenu\" style=\"margin:10px 0 0 0px;_margin:9px 0px 0px 0px;width:285px;right:0px;_width:295px;padding:7px 10px;\"><div class=\"tparr\" style=\"right:9px;_right:12px;\"></div><table  border=0 width=100% align=center cellpadding=0 cellspacing=0>"+
							"<tr><td height=25 align=left valign=top><span class=msg_alerts>"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Message_Alerts")+"</span> <span class=msg_info> (";

					String html2 = ")</span></td></tr><tr><td align=left valign=top class=msg_content>";

					String html3 = "</td></tr><tr><td align=right valign=bottom class=msg_info>"+I18N.getMsg("jsp.xmlhttp.AjaxResponse.Posted_by")+" <img src=/themes/passtrix/images/users_ico.gif align=absmiddle><font color=#990000>";

					String html4 = "</font></td></tr></table></div>";

					if(users != null){
						// The poster's name is HTML-encoded before insertion. When it is null the
						// encoding step is skipped.
						users = ClientUtil.encodeToHtml(users);
					}

					String finalMessage = html1+timeStamp+html2+message+html3+users+html4;

					n_json.put("MSG_BOARD_CONTENT",finalMessage);
				}
			}
		}
		// The client receives one array with a single object in it.
		n_array.put(n_json);
		// Deletes each pair of backslashes from the serialized text. A single backslash inside any
		// value, which JSON writes as two, therefore disappears from the output.
		return n_array.toString().replace("\\\\", "");
	}
	
	/**
	 * Returns the twelve stored values for the current organization and this user, or null if
	 * there is no row or anything fails. Hashtable.put throws NullPointerException for a null
	 * value, so one null column makes the whole method log and return null.
	 */
	public static Hashtable getPreviousValues(long userId) throws Exception
	{
		Hashtable hash = new Hashtable();
		try {
			// The organization id comes from the thread-local, so each organization keeps its own
			// row per user. updatePreviousValues looks up rows the same way.
			long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
			
			Criteria criteria = new Criteria(new Column("Ptrx_WebNotification","ORGANIZATIONID"), Long.valueOf(orgId), 0);
			criteria = criteria.and(new Criteria(new Column("Ptrx_WebNotification","USERID"), Long.valueOf(userId), 0));
			
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_WebNotification", criteria);
			// The table is absent from the result when no row matches. Null is returned so callers
			// treat this like a failed read.
			if(!dataObj.containsTable("Ptrx_WebNotification")) return null;
			 
			// Only the first matching row is read. The write path below also reads and updates
			// only the first row.
			Row row = dataObj.getFirstRow("Ptrx_WebNotification");
			hash.put("SUPERADMIN_COUNT",(Long) row.get("SUPERADMIN_COUNT"));
			hash.put("MSGBOARD",(Boolean) row.get("MSGBOARD"));
			hash.put("COMPLIANT_COUNT",(Long) row.get("COMPLIANT_COUNT"));
			hash.put("EXPIRY_COUNT",(Long) row.get("EXPIRY_COUNT"));
			hash.put("OUTOFSYNC_COUNT",(Long) row.get("OUTOFSYNC_COUNT"));
			hash.put("PENDING_REQUESTS_COUNT",(Long) row.get("PENDING_REQUESTS_COUNT"));
			hash.put("VERIFY_TRIGGERED_COUNT",(Long) row.get("VERIFY_TRIGGERED_COUNT"));
			hash.put("RESET_TRIGGERED_COUNT",(Long) row.get("RESET_TRIGGERED_COUNT"));
			hash.put("VERIFY_STATUS",(Boolean) row.get("VERIFY_STATUS"));
			hash.put("RESET_STATUS",(Boolean) row.get("RESET_STATUS"));
			hash.put("ORG_REQUESTS_COUNT",(Long) row.get("ORG_REQUESTS_COUNT"));
			hash.put("HELPDESK_REQUESTS_COUNT",(Long) row.get("HELPDESK_REQUESTS_COUNT"));
			return hash;
		} catch (Exception e) {
			log.log(Level.INFO, e.getMessage());
			log.log(Level.FINEST, e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Supplies zero counts and false flags under the same twelve keys that getPreviousValues
	 * returns, so the write path can cast every key even when no row exists.
	 */
	public static Hashtable getDefaultHash() throws Exception{
		Hashtable hash = new Hashtable();
		hash.put("SUPERADMIN_COUNT",0L);
		hash.put("MSGBOARD",false);
		hash.put("COMPLIANT_COUNT",0L);
		hash.put("EXPIRY_COUNT",0L);
		hash.put("OUTOFSYNC_COUNT",0L);
		hash.put("PENDING_REQUESTS_COUNT",0L);
		hash.put("VERIFY_TRIGGERED_COUNT",0L);
		hash.put("RESET_TRIGGERED_COUNT",0L);
		hash.put("VERIFY_STATUS",false);
		hash.put("RESET_STATUS",false);
		hash.put("ORG_REQUESTS_COUNT", 0L);
		hash.put("HELPDESK_REQUESTS_COUNT", 0L);
		return hash;
	}
	
	/**
	 * Read-modify-write: loads the whole row, or the defaults when none exists, replaces one key,
	 * and writes all twelve columns back. The int counts passed by getNotificationContent widen to
	 * long and are boxed as Long here, matching the casts in the writer.
	 */
	public static void updatePreviousValues(long userId, String confKey, long confValue) throws Exception
	{
		Hashtable hash = getPreviousValues(userId);
		if(hash == null || hash.isEmpty()) {
			hash = getDefaultHash();
		}
		hash.put(confKey, confValue);
		updatePreviousValues(userId, hash);
	}
	
	/**
	 * Boolean variant of the same merge, for MSGBOARD, VERIFY_STATUS and RESET_STATUS.
	 */
	public static void updatePreviousValues(long userId, String confKey, boolean confValue) throws Exception
	{
		Hashtable hash = getPreviousValues(userId);
		if(hash == null || hash.isEmpty()) {
			hash = getDefaultHash();
		}
		hash.put(confKey, confValue);
		updatePreviousValues(userId, hash);
	}
	
	
	/**
	 * Every key must be present with a Long or Boolean value, because each is cast before being
	 * set. A map from getPreviousValues or getDefaultHash meets this.
	 */
	public static void updatePreviousValues(long userId, Hashtable hash) throws Exception
	{
		
		long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
		Criteria criteria = new Criteria(new Column("Ptrx_WebNotification","ORGANIZATIONID"), Long.valueOf(orgId), 0);
		criteria = criteria.and(new Criteria(new Column("Ptrx_WebNotification","USERID"), Long.valueOf(userId), 0));
		
		
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_WebNotification", criteria);
		// If a row exists, its first row is overwritten in place. Otherwise a new row is built
		// with the user and organization ids plus the twelve values.
		if(dataObj.containsTable("Ptrx_WebNotification"))
		{
			Row row = dataObj.getFirstRow("Ptrx_WebNotification");
			
			row.set("SUPERADMIN_COUNT",(Long) hash.get("SUPERADMIN_COUNT"));
			row.set("MSGBOARD",(Boolean) hash.get("MSGBOARD"));
			row.set("COMPLIANT_COUNT",(Long) hash.get("COMPLIANT_COUNT"));
			row.set("EXPIRY_COUNT",(Long) hash.get("EXPIRY_COUNT"));
			row.set("OUTOFSYNC_COUNT",(Long) hash.get("OUTOFSYNC_COUNT"));
			row.set("PENDING_REQUESTS_COUNT",(Long) hash.get("PENDING_REQUESTS_COUNT"));
			row.set("VERIFY_TRIGGERED_COUNT",(Long) hash.get("VERIFY_TRIGGERED_COUNT"));
			row.set("RESET_TRIGGERED_COUNT",(Long) hash.get("RESET_TRIGGERED_COUNT"));
			row.set("VERIFY_STATUS",(Boolean) hash.get("VERIFY_STATUS"));
			row.set("RESET_STATUS",(Boolean) hash.get("RESET_STATUS"));
			row.set("ORG_REQUESTS_COUNT",(Long) hash.get("ORG_REQUESTS_COUNT"));
			row.set("HELPDESK_REQUESTS_COUNT",(Long) hash.get("HELPDESK_REQUESTS_COUNT"));
			dataObj.updateRow(row);
			// Sends the modified data object to the persistence layer.
			PersistenceHandler.persistence.update(dataObj);
		}
		else
		{
			
			dataObj = PersistenceHandler.getNewDO();
			Row row = new Row("Ptrx_WebNotification");
			
			row.set("USERID",Long.valueOf(userId));
			row.set("ORGANIZATIONID",Long.valueOf(orgId));
			row.set("SUPERADMIN_COUNT",(Long) hash.get("SUPERADMIN_COUNT"));
			row.set("MSGBOARD",(Boolean) hash.get("MSGBOARD"));
			row.set("COMPLIANT_COUNT",(Long) hash.get("COMPLIANT_COUNT"));
			row.set("EXPIRY_COUNT",(Long) hash.get("EXPIRY_COUNT"));
			row.set("OUTOFSYNC_COUNT",(Long) hash.get("OUTOFSYNC_COUNT"));
			row.set("PENDING_REQUESTS_COUNT",(Long) hash.get("PENDING_REQUESTS_COUNT"));
			row.set("VERIFY_TRIGGERED_COUNT",(Long) hash.get("VERIFY_TRIGGERED_COUNT"));
			row.set("RESET_TRIGGERED_COUNT",(Long) hash.get("RESET_TRIGGERED_COUNT"));
			row.set("VERIFY_STATUS",(Boolean) hash.get("VERIFY_STATUS"));
			row.set("RESET_STATUS",(Boolean) hash.get("RESET_STATUS"));
			row.set("ORG_REQUESTS_COUNT",(Long) hash.get("ORG_REQUESTS_COUNT"));
			row.set("HELPDESK_REQUESTS_COUNT",(Long) hash.get("HELPDESK_REQUESTS_COUNT"));
			
			dataObj.addRow(row);
			// The same update call is used to persist the newly added row.
			PersistenceHandler.persistence.update(dataObj);
		}
	}
	/**
	 * Fetches Ptrx_WebNotification with no criteria and sets MSGBOARD to true on each returned
	 * row, whatever its user or organization. Each of those users' next getNotificationContent
	 * then shows the clickable message board marker.
	 */
	public static void updateMsgBoardStatus( ) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_WebNotification", null);
		Iterator it = dataObj.getRows("Ptrx_WebNotification");
		while (it.hasNext()) {
			Row row = (Row) it.next();
			row.set("MSGBOARD", Boolean.valueOf(true));
			dataObj.updateRow(row);
		}
		// All changed rows are written in one update call after the loop.
		PersistenceHandler.persistence.update(dataObj);
	}

}
