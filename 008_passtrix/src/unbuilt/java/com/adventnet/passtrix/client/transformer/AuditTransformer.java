/*
 * Rewrites the displayed text and hover tooltip of each audit-table cell after the default
 * rendering has filled its attributes. renderCell picks a branch by view: ownership-change audit,
 * task audit, or any other audit view. Each branch computes colValue and, where needed, tip. Date
 * columns of four views are then reformatted with the audit's configured date format. Finally the
 * result goes into the rendered attribute map, where Ember views and other views handle a tooltip
 * differently.
 */
package com.adventnet.passtrix.client.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ProductUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class AuditTransformer extends DefaultTransformer{
	@Override
	public void renderCell(TransformerContext context) throws Exception {
		HashMap<String, Object> columnProperties = context.getRenderedAttributes();
		String viewName = context.getViewContext().getUniqueId();
		boolean isEmberView = context.getViewContext().isCSRComponent();
		String columnAlias = context.getPropertyName();
		String tip = null;
		String colValue = null;
		int renderType = context.getViewContext().getRenderType();
		
		// The default rendering runs first, so columnProperties already holds a VALUE. Some
		// branches below read that VALUE and then overwrite it.
		super.renderCell(context);
		
		if("OwnershipChangedAudit".equals(viewName))
		{
			String resourceTransferedFrom = I18NUserUtil.getMsg("java.ChangeOwner.Resources_transfered_from_oldUser_0");
			// Cuts off as many leading characters as the localized "resources transferred from"
			// message has, keeping the rest. VALUE must start with that text for the remainder to
			// read correctly.
			colValue= ((String)columnProperties.get("VALUE")).substring(resourceTransferedFrom.length());
		}
		else if ("TaskAudit".equals(viewName)) {
			// The task name is read for both the TASKNAME and the STATUS column, because the
			// status branch also decides by which task ran.
			String schName = (String)context.getAssociatedPropertyValue("TaskAudit.TASKNAME");
			if ("TaskAudit.TASKNAME".equals(columnAlias)) {
				colValue = schName;
				if (schName.contains(I18NUserUtil.getMsg("java.LDAPUserSyncTask.LDAP_Sync_for_Provider_URL"))) {
					// An LDAP sync name is split at "URL:" and then at the first comma. For
					// example, "...URL:host1,extra" shortens to the localized message plus
					// ":host1".
					String[] split = schName.split("URL:");
					String[] split1 = split[1].split(",");
					String displayMsg = I18NUserUtil.getMsg("java.LDAPUserSyncTask.LDAP_Sync_for_Provider_URL") + ":"+ split1[0];
					// When renderType is 4, the short form is shown and the full name moves into
					// the tooltip; otherwise the full name stays as the value.
					if (renderType != 4) {
						colValue = schName;
					} else {
						tip = schName;
						colValue = displayMsg;
					}
				}
				String associatedPropertyValue = (String)context.getAssociatedPropertyValue("TaskAudit.SCHEDULENAME");
			}
			if ("TaskAudit.STATUS".equals(columnAlias)) {
				String orgColValue = (String) context.getAssociatedPropertyValue("TaskAudit.STATUS");
				colValue = orgColValue;
				tip = orgColValue;
				// Bulk and group password-reset tasks keep their status text, but when renderType
				// is 4 the tooltip becomes a fixed explanatory message instead of the status.
				if (schName.equals(I18NUserUtil.getMsg("java.BulkPasswordChangeUtil.Bulk_Password_Reset")) || schName.indexOf(I18NUserUtil.getMsg("java.AuditUtils.Password_Reset_for_Group"))!=-1) {
					if(renderType == 4) {
						tip = I18NUserUtil.getMsg("java.GeneralTransformer.TaskAudit.status_tool_tip");
					}
				} 
				else if ((schName.equals(I18NUserUtil.getMsg("java.AuditUtils.Scheduled_Backup")) || schName.equals(I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Instant_Database_Backup")) ) && orgColValue.equals(I18NUserUtil.getMsg("java.EventLoggingUtils.Failure")) ) {
					// A failed scheduled or instant database backup gets the failure reason
					// appended inline. When renderType is 4, the reason goes into the tooltip
					// instead.
					if (renderType != 4) {
						colValue = I18NUserUtil.getMsg("java.EventLoggingUtils.Failure") + ".  " + I18NUserUtil.getMsg("java.GeneralTransformer.InstantBackup_Failure_Reason");
					} else {
						tip = I18NUserUtil.getMsg("java.GeneralTransformer.InstantBackup_Failure_Reason");
						colValue = I18NUserUtil.getMsg("java.EventLoggingUtils.Failure");
					}
				}
			}
		}
		else
		{
			String org_ColValue = null;
			// Ember views and LENGTH read the already rendered VALUE. CLIENTTYPE and
			// LASTACCESSEDTIME read it only in the three MSP dashboard views and otherwise stay
			// null. Every other column takes the raw property value.
			if(isEmberView || "LENGTH".equals(columnAlias)){
				org_ColValue =(String)columnProperties.get("VALUE");
			} else if (!isEmberView && "CLIENTTYPE".equals(columnAlias)) {
				if ("MSPResourceAuditDashBoard".equals(viewName) || "MSPUserAuditDashBoard".equals(viewName) || "MSPConnectionAuditDashBoard".equals(viewName)) {
					org_ColValue = (String) columnProperties.get("VALUE");
				}
			} else if (!isEmberView && "LASTACCESSEDTIME".equals(columnAlias)) {
				if ("MSPResourceAuditDashBoard".equals(viewName) || "MSPUserAuditDashBoard".equals(viewName) || "MSPConnectionAuditDashBoard".equals(viewName)) {
					org_ColValue = (String) columnProperties.get("VALUE");
				}
			} else { 
				org_ColValue = (String) context.getPropertyValue();
			}
			
			// Operation type and reason prefer the UserAudit-qualified column and fall back to the
			// plain alias. operationType becomes an empty string when both are missing, but reason
			// may stay null.
			String operationType = (String)context.getAssociatedPropertyValue("UserAudit.OPERATIONTYPE");
			colValue = org_ColValue; 

			if (operationType == null) {
				operationType = context.getAssociatedPropertyValue("OPERATIONTYPE")!=null?context.getAssociatedPropertyValue("OPERATIONTYPE").toString():"";
			}
			String reason = (String)context.getAssociatedPropertyValue("UserAudit.REASON");
			if (reason == null) {
				reason = (String)context.getAssociatedPropertyValue("REASON");
			}
			if("OPERATEDBY".equals(columnAlias))
			{
				String loginUser = (String)context.getAssociatedPropertyValue("LUSER");
				// In the user-audit views, a missing or empty LUSER becomes "N/A". Elsewhere, a
				// missing LUSER falls back to the operator value itself.
				if((viewName.equals("MSPUserAudit")||viewName.equals("MSPUserAuditDashBoard")) &&(loginUser==null || loginUser.equals("")))
				{
					loginUser="N/A";
				}
				if(loginUser==null)
				{
					loginUser=org_ColValue;
				}
				if(renderType != 4)
				{
					
					// "N/A", "Not Applicable" or a SYSTEM operator render the localized
					// not-applicable text. Otherwise the cell reads like "operator - login".
					if(loginUser !=null && (loginUser.equals("N/A") || loginUser.equals("Not Applicable")) || "SYSTEM".equalsIgnoreCase(org_ColValue))
					{
						colValue=I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
					}
					else
					{
						colValue = org_ColValue +" - " + loginUser;
					}
				}
				else 
				{
					// When renderType is 4, the operator stays as the trimmed text. The login name
					// goes to the tooltip, with the client type appended when CLIENTTYPE is set.
					if(loginUser !=null && !loginUser.equals("N/A")){
						columnProperties.put("TRIMMED_VALUE", colValue);
						tip=I18NUserUtil.getMsg("java.GeneralTransformer.Login_Name_")+loginUser;
						Integer clientType=(Integer)context.getAssociatedPropertyValue("CLIENTTYPE");
						if(clientType!=null)
						{
							tip += ", "+I18NUserUtil.getMsg("java.AuditTransformer.accessed_from")+" "+PMPAPIUtil.getClientType(clientType);
						}
					}
				}
			}
			else if("USERNAME".equals(columnAlias) || "NAME".equals(columnAlias))
			{
				String user = (String)context.getAssociatedPropertyValue("UserAudit.USERNAME");
				if(user == null)
				{
					user = (String)context.getAssociatedPropertyValue("USERNAME");
				}
				if(renderType != 4)
				{
					if(user !=null && !user.equals("N/A") && !user.equals("Not Applicable"))
					{
						colValue  = org_ColValue +" - "+user;
					}
					else
					{
						colValue=I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
					}		
				}
				else
				{
					// Group-added operations get no tooltip even when a valid user name exists.
					if((user != null && !user.equals("N/A") && !user.equals("Not Applicable")) && !operationType.equals(AuditConstants.userGroupAdded))
					{
						columnProperties.put("TRIMMED_VALUE", colValue);
						tip = I18NUserUtil.getMsg("java.GeneralTransformer.Login_Name_") + user;
					}
				}
			}
			else if("LUSER".equals(columnAlias)){
				
				// The LUSER column shows a session status instead of a user. It starts as failure
				// and switches to a server label when the audit belongs to the other server. A
				// positive content length then overrides it with success. Otherwise, a non-empty
				// file named by FILENAME overrides it with processing.
				colValue = I18NUserUtil.getMsg("java.EventLoggingUtils.Failure");
				String auditID = context.getAssociatedPropertyValue("AUDITID").toString();
				if(!ClientUtil.isSlaveServer() && PMPUtils.isSecondarySession(auditID)){
					colValue =  I18NUserUtil.getMsg("jsp.audit.resourceaudit.ResourceAudit.secondaryserver");
				}
				if(ClientUtil.isSlaveServer() && !PMPUtils.isSecondarySession(auditID)){
					colValue =  I18NUserUtil.getMsg("jsp.audit.resourceaudit.ResourceAudit.primaryserver");
				}
				Long contentLen=(Long) context.getAssociatedPropertyValue("LENGTH");
				if(contentLen > 0)
				{
					colValue = I18NUserUtil.getMsg("java.LDAPUserSyncTask.Success");	
				}
				else
				{
					String fileName = (String) context.getAssociatedPropertyValue("FILENAME");
					if(fileName != null) 
					{
						File file = new File(fileName);
						if(file.exists() && file.length() > 0) 
						{
							colValue = I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Processing");	
						}
					}	
				}
				// The computed status is also handed to PMPUtils.setSessionStatus, so this method
				// has an effect beyond the rendered cell.
				PMPUtils.setSessionStatus(colValue);

			}else if("OPERATIONTYPE".equals(columnAlias)){
				// The stored operation type is replaced by its product-specific label. A real
				// reason (not empty and not "-") goes to the tooltip when renderType is 4, with
				// newlines turned into spaces. Otherwise the reason is appended to the original
				// stored value.
				colValue = ProductUtil.getProdDetailsUpdatedProperty(colValue);   
				if(reason != null && !reason.isEmpty() && !reason.equals("-") )
				{
					if(renderType == 4)
					{
						reason =  reason.replaceAll("\n" , " ");
						 columnProperties.put("TRIMMED_VALUE", colValue);
						 tip=reason;
					}
					else
					{
						colValue= org_ColValue +" - "+reason;
					}
				}  
			}else if("REASON".equals(columnAlias)){
				colValue=reason;
				// A null reason, or any user-deleted operation, shows "N/A".
				if(reason == null) {
					colValue = "N/A";
				}
				else if(AuditConstants.userDeleted.equals(operationType)){
					colValue = "N/A";
				}
				else if(!reason.isEmpty() && !reason.equals("-") && renderType == 4) {
					
					// Outside the two report views, literal backslash-n sequences are removed and
					// real newlines become spaces before display.
					if(!viewName.equals("ResourceAuditForReport") && !viewName.equals("UserAuditForReport")) {
						
						reason=reason.replaceAll("\\\\n","");
						reason=reason.replaceAll("\n", " ");
						colValue=reason;
					}
					tip=reason;
					// Non-Ember views trim reasons longer than 20 characters. substring(0,21)
					// keeps 21 characters, so a 25-character reason shows its first 21 plus "..."
					// while the tooltip keeps the full text.
					if(!isEmberView && reason.length() > 20) {
						reason=reason.substring(0,21)+"...";
						columnProperties.put("TRIMMED_VALUE", reason);
					}
					else {
						columnProperties.put("TRIMMED_VALUE", colValue);
					}
				}
			}else if("CLIENTTYPE".equals(columnAlias)){
				Integer clientType=(Integer)context.getAssociatedPropertyValue("CLIENTTYPE");
				colValue = PMPAPIUtil.getClientType(clientType);
			} else if ("HELPDESKREQUESTID".equals(columnAlias)){
				if (colValue == null || "".equals(colValue))
				{
					colValue = I18NUserUtil.getMsg("java.AddAccountAction.NA");
				}
			}else if("LENGTH".equals(columnAlias)){
				Long contentLen = (Long) context.getAssociatedPropertyValue("LENGTH");
				// Unless the view is both Ember and renderType 4, LENGTH shows "available" for a
				// positive content length and "unavailable" otherwise.
				if(renderType != 4 || !isEmberView) {
					colValue=I18NUserUtil.getMsg("java.ChartController.RecordedFileAvailable");
					if(contentLen <= 0){
						colValue=I18NUserUtil.getMsg("java.ChartController.RecordedFileUnavailable");
					}	
				}
			}else if("ChatHistory".equals(columnAlias)){
				if(renderType != 4 || !isEmberView) {
					Long msgId = (Long)context.getAssociatedPropertyValue("MSGID");
					String type = (String)context.getAssociatedPropertyValue("TYPE");
					HttpServletRequest request = context.getViewContext().getRequest();
					// For SSH, Telnet and SQL sessions, a nonzero MSGID means chat messages exist.
					// The availability text is shown only to users in the RemoteSessionActive
					// feature role; others see "-".
					boolean isFeatureEnabled1 =  request.isUserInRole(Roles.FeatureRole.get("RemoteSessionActive").roleName);
					if("SSH".equals(type) || "Telnet".equals(type) || "SQL".equals(type)){
						if(msgId != null && msgId != 0){
							colValue="-";
							if(isFeatureEnabled1){
								colValue=I18NUserUtil.getMsg("java.ChartController.MessagesAvailable");
							}
						}else{
							colValue="-";
							if(isFeatureEnabled1){
								colValue=I18NUserUtil.getMsg("java.ChartController.NoMessagesAvailable");
							}
						}
					}
				}
			}else if("ShadowSession".equals(columnAlias)){
				if(renderType != 4)
				colValue="-";
			}
		}
		// Runs after all branches, so for these date columns in the four listed views the
		// formatted timestamp replaces whatever value was set above.
		if(("LASTACCESSEDTIME".equals(columnAlias) || "TaskAudit.SCHEDULE_START_TIME".equals(columnAlias) || "TaskAudit.SCHEDULE_FINISH_TIME".equals(columnAlias))  && ("MSPResourceAudit".equals(viewName) || "MSPUserAudit".equals(viewName) || "TaskAudit".equals(viewName) || "ACRecordedSession".equals(viewName))){
			
			// Chooses the audit module whose purge settings select the date format. ResourceAudit
			// is the default.
			String audit = "ResourceAudit";
			
			if ( viewName !=null && "MSPResourceAudit".equals(viewName) ){
				audit = "ResourceAudit";
			}else if (viewName !=null && "MSPUserAudit".equals(viewName)){
				audit = "UserAudit";
			}else if ( viewName !=null && "TaskAudit".equals(viewName)){
				audit = "TaskAudit";
			}else if ( viewName !=null && "ACRecordedSession".equals(viewName)){
				audit = "RecordedSessionsAudit";
			}
			
			Timestamp date =(Timestamp)context.getAssociatedPropertyValue(columnAlias);
			String dateformatNo = AuditUtils.getAuditPurgeDateFormat(audit,false);			
			// The configured format number is 1-based, so a setting of 1 selects
			// AUDIT_DATE_FORMAT[0].
			String date_format = AuditConstants.AUDIT_DATE_FORMAT[(int) (Long.valueOf(dateformatNo) - 1)];
			SimpleDateFormat formatter =  new SimpleDateFormat(date_format);
			colValue=formatter.format(date);
		}
		if(isEmberView) {
			columnProperties.put("VALUE", colValue);
			if (tip != null){
				columnProperties.put("ACTUAL_VALUE", tip);
				columnProperties.put("MESSAGE_DISPLAYER", "showMessageOnTextMouseOver");
			}
		}
		else {
			// A non-Ember cell with a tooltip gets a single-space VALUE. The text is carried in
			// ACTUAL_VALUE and shown by the mouse-over displayer.
			if (tip == null ){
				columnProperties.put("VALUE", colValue);
			} else {
				columnProperties.put("ACTUAL_VALUE", tip);
				columnProperties.put("VALUE", " ");
				columnProperties.put("MESSAGE_DISPLAYER", "pmpShowMessageOnTextMouseOver");
			}
		}
	}
}
