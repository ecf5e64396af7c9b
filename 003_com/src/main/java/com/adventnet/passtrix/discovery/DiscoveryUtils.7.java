package com.adventnet.passtrix.discovery;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiscoveryUtils {
	private static Logger log = Logger.getLogger(DiscoveryUtils.class.getName());

	/*
	 * Builds the discovery result report for a task and mails it to the administrators
	 * and extra addresses that are to be notified.
	 */
	public static void sendDiscoveryMailNotification(Long taskId,String desc,String user) throws Exception {
		Hashtable shaadmins = null;
		shaadmins = PMPNotificationUtils.getnotifiedUsers("Administrator","RESOURCE_DISCOVERY",taskId.toString());
		ArrayList<Long> resNotifyId = new ArrayList<Long>();
		ArrayList allMailIds = new ArrayList();
		// Only half of the table's entries are walked, reading keys USERID_0 upward, so the table
		// is taken to hold two entries per notified user. For example, 6 entries give 3 users.
		for (int i = 0; i <shaadmins.size() / 2; i++) {
			String email = PersistenceHandler.getEmail((Long) shaadmins.get("USERID_"+i));
			// Users with no stored email are skipped, so they receive no mail.
			if(email != null && !email.equals("")) {
				allMailIds.add(email); 												
			}
		}		
		ArrayList notifyMailId = new ArrayList();
		resNotifyId.add(taskId);
		resNotifyId = PMPNotificationUtils.getResNotifiedID(resNotifyId, "RESOURCE_DISCOVERY");
		boolean notifyUserMailStat = false;
		// Extra notify addresses are collected only when this returns true. Otherwise notifyMailId
		// stays empty and only administrators are mailed.
		notifyUserMailStat = PMPNotificationUtils.getNotifyUserStat(resNotifyId, "5");
		if (notifyUserMailStat == true) {
			notifyMailId = PMPNotificationUtils.getNotifyMailId(resNotifyId);
		} 		
		int k = 0;
		// An extra address already in the administrator list is not added again, so that recipient
		// gets one mail rather than two.
		for(k = 0; k< notifyMailId.size() ; k++) {	
			if(allMailIds.contains(notifyMailId.get(k))){	
				continue;
			}
			else {			
				allMailIds.add(notifyMailId.get(k));
			}
		}
		// Positions used below are 1 task name, 2 start time, 3 completion time, 5 description and
		// 6 discovery type. The list must have at least 7 entries.
		ArrayList<String> taskDetails = getTaskDetails(taskId);
		// Rows are read in pages of dbLimit rows, starting at index 1. nextRowIndex moves on by
		// the number of rows each page returns. For example, 250 rows give pages starting at 1,
		// 101 and 201, and the page at 251 comes back empty.
		int nextRowIndex =1;
		// A byte holds at most 127, so raising the page size past that needs a wider type.
		byte dbLimit =100;
		SelectQueryImpl queryImpl = new SelectQueryImpl(new Table("Ptrx_DiscoveryTaskStatus"));
		Column column = new Column("Ptrx_DiscoveryTaskStatus","TASKID");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYID");
		queryImpl.addSelectColumn(column);
		// Sorting by DISCOVERYID keeps the row order the same between page queries, so consecutive
		// ranges neither repeat nor skip rows.
		queryImpl.addSortColumn(new SortColumn(column, true));
		column = new Column("Ptrx_ResourceDiscoveryStatus","HOSTNAME");		
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","IPADDRESS");		
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS");
		queryImpl.addSelectColumn(column);
		column = new Column("Ptrx_ResourceDiscoveryStatus","DESCRIPTION");
		queryImpl.addSelectColumn(column);				
		Join join = new Join("Ptrx_DiscoveryTaskStatus","Ptrx_DiscoveryTaskMapper",new String[]{"TASKID"},new String[]{"TASKID"},2);
		queryImpl.addJoin(join);
		join = new Join("Ptrx_DiscoveryTaskMapper","Ptrx_ResourceDiscoveryStatus",new String[]{"DISCOVERYID"},new String[]{"DISCOVERYID"},2);
		queryImpl.addJoin(join);
		Column col = new Column("Ptrx_DiscoveryTaskStatus", "TASKID");
		Criteria crit = new Criteria(col,taskId, 0);		
		queryImpl.setCriteria(crit);

		log.log(Level.FINEST,"Start of discovery taskId ::::::::::::::::::::::::::::: "+taskId);
		String discoveryCategory = null;
		// Throws NumberFormatException if the stored type is not numeric. Types other than 2, 3
		// and 4 leave the category cell empty.
		int discType = Integer.parseInt(taskDetails.get(6));
		switch(discType) {
			case 2: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Network_Devices_Profiles");
				break;
			case 3: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Vmware_Profiles");
				break;
			case 4: discoveryCategory = I18N.getMsg("java.utils.DiscoveryUtils.Linux_Profiles");
				break;
			default: discoveryCategory = "";
		}
		StringBuilder messageStr = new StringBuilder();
		messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody><tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\" colspan=\"3\">");     
		messageStr.append(I18N.getMsg("java.ResourceDiscovery.Results_from_discovery"));
 		if (MSPUtil.isMSPEnabled) {
			// In MSP mode the organization id must be set on the current thread as a numeric
			// string, or parsing throws.
			long orgId = Long.parseLong(PMPThreadLocal.getOrganization());			
			messageStr.append("</td></tr>");
			messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(I18N.getMsg("java.ReportUtil.Organization"));        
			messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
			messageStr.append(":   "+escapeHtml(OrganizationUtil.getInstance().getOrganizationName(orgId)));
			messageStr.append("</td></tr>");
 		}	
 		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Task_Name")); 		        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+	escapeHtml(taskDetails.get(1)));			
		messageStr.append("</td></tr>");
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Discovery_started_by"));        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(user));
		messageStr.append("</td></tr>");
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Performed_at"));        
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(taskDetails.get(2)));		
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.BulkAccountDiscovery.Completed_at")); 
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+escapeHtml(taskDetails.get(3)));
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.ResourceDiscovery.Discovery_category"));   
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		// The category comes from I18N or is empty. Unlike the other values here, it is appended
		// without escaping.
		messageStr.append(":   "+discoveryCategory);
		messageStr.append("</td></tr>");		
		messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(I18N.getMsg("java.ReportUtil.Description"));		
		messageStr.append("</td>    <td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
		messageStr.append(":   "+	escapeHtml(taskDetails.get(5)));		
		messageStr.append("</td></tr>");				
		messageStr.append("</tbody></table><br><br>");		

 		//Generate mail message for successfully discovered resources.
		Criteria success = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),2, 0);
		// Each section sets its own status filter on the same query, so the success and failure
		// tables are built from the same joins and columns.
		queryImpl.setCriteria(crit.and(success));
 		
		DataObject dob = null;
		queryImpl.setRange(new Range(nextRowIndex, dbLimit));
		dob = PersistenceHandler.persistence.get(queryImpl);
		// The count covers only Ptrx_ResourceDiscoveryStatus rows in this page. It decides both
		// whether the section is shown and where the next page starts.
		int i = dob.size("Ptrx_ResourceDiscoveryStatus");
		nextRowIndex = nextRowIndex + i;
		Iterator<Row> it = null;		
 		
		// When the first page has no rows, the whole section, including its heading and table
		// header, is left out of the mail.
		if(i > 0) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");		
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.successfully_discovered_completed"));		
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");			
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.ReportUtil.DNS_Name"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.PMPAPIConstants.Details"));			
			messageStr.append("</td></tr>");			
			
			it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			// The current page is rendered first and the next one fetched afterwards. The loop
			// ends on the first page that returns no rows.
			while(true){
				while(it.hasNext()) {
					Row rw = it.next();
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");			
					String hostname = (String)rw.get("HOSTNAME");
					// A missing hostname or "-" falls back to the IP address, so the name column
					// is never left empty.
					if(hostname == null || hostname.equals("-")) {
						hostname = (String)rw.get("IPADDRESS");
					}
					messageStr.append(escapeHtml(hostname)); 
					messageStr.append("<td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");								
					messageStr.append(escapeHtml(rw.get("IPADDRESS")));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);\">");					
					messageStr.append(I18N.getMsg("java.LDAPUserSyncTask.Success"));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(37,125,2);border-bottom: 1.0px solid rgb(204,204,204);\">");					
					// An empty or null description is shown as "-".
					String descrip = (String)rw.get("DESCRIPTION");
					if(descrip != null && !descrip.equals("")) {
						messageStr.append(escapeHtml(descrip));			
					} else {
						messageStr.append("-");	
					}			
					messageStr.append("</td></tr>");			
				}		
				queryImpl.setRange(new Range(nextRowIndex, dbLimit));
				dob = PersistenceHandler.persistence.get(queryImpl);
				i = dob.size("Ptrx_ResourceDiscoveryStatus");
				if (i < 1) {break;}
				nextRowIndex = nextRowIndex + i;
				if (dob.isEmpty()) {break;}
				it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			}			
			messageStr.append("</tbody></table><br><br>");		
		}

		//Generate mail message for resources that failed to be discovered.
		nextRowIndex =1;
		Criteria failure = new Criteria(new Column("Ptrx_ResourceDiscoveryStatus","DISCOVERYSTATUS"),3, 0);
		queryImpl.setCriteria(crit.and(failure));
 		queryImpl.setRange(new Range(nextRowIndex, dbLimit));
		dob = PersistenceHandler.persistence.get(queryImpl);
		i = dob.size("Ptrx_ResourceDiscoveryStatus");
		nextRowIndex = nextRowIndex + i;

		if(i > 0) {
			messageStr.append("<span style=\"font-family: Verdana , Helvetica , sans-serif;font-style: normal;font-variant: normal;font-weight: bold;font-size: 12.0px;font-size-adjust: none;font-stretch: normal;line-height:25px;\">");		
			messageStr.append(I18N.getMsg("java.ResourceDiscovery.Resources_failed_to_discover"));	
			messageStr.append("</span>");
			messageStr.append("<table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;border: 1.0px solid rgb(144,196,244);\" width=\"100%\"><tbody>");					
			messageStr.append("<tr><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.ReportUtil.DNS_Name"));
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.IP_Address"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery"));			
			messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;color: rgb(34,36,37);font-weight: bold;background: rgb(221,232,241);padding-right: 25.0px;\">");			
			messageStr.append(I18N.getMsg("java.PMPAPIConstants.Details"));
			messageStr.append("</td></tr>");				
			it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			while(true){
				while(it.hasNext()) {
					Row rw = it.next();
					messageStr.append("<tr style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;\">    <td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");
					String hostname = (String)rw.get("HOSTNAME");
					if(hostname == null || hostname.equals("-")) {
						hostname = (String)rw.get("IPADDRESS");
					}
					messageStr.append(escapeHtml(hostname)); 
					messageStr.append("<td style=\"font: 11.0px Verdana , Arial , Helvetica, sans-serif;line-height: 20.0px;border-bottom: 1.0px solid rgb(204,204,204);\">");				
					messageStr.append(escapeHtml(rw.get("IPADDRESS")));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");					
					messageStr.append(I18N.getMsg("java.EventLoggingUtils.Failure"));
					messageStr.append("</td><td style=\"font: 11.0px Verdana , Arial , Helvetica , sans-serif;line-height: 20.0px;padding-right: 25.0px;color: rgb(255,0,0);border-bottom: 1.0px solid rgb(204,204,204);vertical-align:top;\">");					
					int status = (Integer)rw.get("DISCOVERYSTATUS");
					String descrip = null;
					// The details cell text comes from a fixed message per status, not from the
					// row's DESCRIPTION. Any other status shows "-".
					if(status == 3){
						descrip = I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Failure_Reason");
					}
					else if(status == 5){
						descrip = I18N.getMsg("java.discovery.resourcediscoverystatus.Manually_Stopped_by_the_user");
					}
					if(descrip != null && !descrip.equals("")) {
						messageStr.append(descrip);			
					} else {
						messageStr.append("-");	
					}			
					messageStr.append("</td></tr>");
				}		
				queryImpl.setRange(new Range(nextRowIndex, dbLimit));
				dob = PersistenceHandler.persistence.get(queryImpl);
				i = dob.size("Ptrx_ResourceDiscoveryStatus");
				if (i < 1) {break;}
				nextRowIndex = nextRowIndex + i;
				if (dob.isEmpty()) {break;}
				it = dob.getRows("Ptrx_ResourceDiscoveryStatus");
			}	
			messageStr.append("</tbody></table><br><br>");		
		}	

		// The report body is built once and shared by every recipient. Only the greeting differs
		// per mail.
		String subject =MailTemplateConstants.getI18NMsg("java.PersistenceHandler.Discovery_Task_Report");
		int len = allMailIds.size();
		// One single-element array is reused, so each recipient gets a separate mail with their
		// own greeting rather than seeing the other addresses.
		String[] toAddress = new String[1];
		String emailAddress = null;
		String emailUserName = null;
		for (int ii = 0; ii < len; ii++) {
			emailAddress = (String) allMailIds.get(ii);
			emailUserName = PMPNotificationUtils.getUserNameFromMailId(emailAddress);
			// When no user name is linked to the address, the text before the first "@" is used.
			// If the address has no "@", the name stays null and escapeHtml turns it into the text
			// "null".
			if(emailUserName == null ||emailUserName != null && "".equals(emailUserName)){
				if(emailAddress != null && emailAddress.indexOf("@") != -1){
					String[] parts =  emailAddress.split("@");
					emailUserName = parts[0];
				}
			}
			String messageWithFirstName = "<span style=\"padding-bottom:20px; font:Bold 12px Arial, Helvetica, sans-serif;color:#000000; line-height:25px;\">Hi "+escapeHtml(emailUserName)+",</span>" + messageStr.toString();
			toAddress[0] = emailAddress;

			if (emailAddress != null) {
				// The "Not Applicable" placeholder is never mailed.
				if (!"Not Applicable".equals(emailAddress))
				{
					// A failing send throws out of the loop, so later recipients in the list are
					// not mailed.
					ClientUtil.sendMail(toAddress,subject ,messageWithFirstName,null,"text/html;charset=UTF-8");
				}
			}
		}
	}

	/**
	 * Escapes the five HTML-special characters so values can be placed in element text or
	 * attributes. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;. It takes Object so row
	 * values can be passed without casting.
	 */
	private static String escapeHtml(Object value) {
		// String.valueOf turns null into the text "null" rather than throwing, so a null value
		// shows up literally in the mail.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
		
	}
}
