/*
 * Saves which help desk columns are selected for an application and whether selective column
 * filtering is on, then answers with a success flag and a localized message. processEvent parses
 * the comma-separated column ids, enables the application's matching Ptrx_HelpDeskAppColumns rows
 * and disables all its other rows. It then switches the column filter by comparing the stored flag
 * with the request flag, and writes a user audit entry whose reason reflects that comparison.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class HelpDeskColumnSelect extends DefaultViewController implements WebConstants
{
	private static Logger logger = Logger.getLogger(HelpDeskColumnSelect.class.getName());

	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,String eventType) throws Exception 
	{
		String message = "";
		boolean isSuccess = true;

		try
		{
			String appName = request.getParameter("appName");	
			Long appId = HelpDeskUtil.getHelpDeskAppId(appName);
			// Read before any change so it can be compared with the requested state when the audit
			// reason is chosen.
			boolean isHelpDeskColumnFilterOld = HelpDeskUtil.isHelpDeskColumnFilterEnabled(appName);
			String loginUser = request.getUserPrincipal().getName();
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			
			String selectedColumnIds = request.getParameter("selectedColumnIds");
			String isSelected = request.getParameter("isSelectiveColumns");
			
			boolean isHelpDeskColumnFilterNew = false;
			// Only the exact text "true", ignoring surrounding spaces, turns filtering on; a
			// missing parameter or any other value means off.
			if(isSelected != null && isSelected.trim().equals("true"))
			{
				isHelpDeskColumnFilterNew = true;				
			}
			
			ArrayList<Long> selectedColumnIdList = new ArrayList<Long>();
			String columnid = "";
			StringTokenizer stoken = new StringTokenizer(selectedColumnIds,",");
			while(stoken.hasMoreTokens())
			{
				columnid = stoken.nextToken();
				// Tokens failing the validity check are skipped; a token that passes but is not
				// numeric makes Long.valueOf throw, which ends in the error response.
				if(MSPUtil.isValid(columnid)) {
					selectedColumnIdList.add(Long.valueOf(columnid));
				}
			}
			
			Long columnIdArray[] = selectedColumnIdList.toArray(new Long[0]);
			
			// comparators: 0 = equal, 8 = in, 9 = not in
			Criteria crit = new Criteria(new Column("Ptrx_HelpDeskAppColumns","APP_ID"),appId,0);
			// The IN and NOT IN criteria share the application criterion, so between them they
			// cover every column row of this application exactly once.
			Criteria columnIdCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID"),columnIdArray,8));			
			Criteria otherColumnCri = crit.and(new Criteria(new Column("Ptrx_HelpDeskAppColumns","APPCOLUMN_ID"),columnIdArray,9));	
			
			// Selected columns are enabled in one update and the rest disabled in a second; since
			// the two sets are disjoint, the final flags do not depend on this order.
			DataObject columnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", columnIdCri);		
			if(columnDo != null && columnDo.containsTable("Ptrx_HelpDeskAppColumns")) 
			{
				Iterator<Row> columnRowItr = columnDo.getRows("Ptrx_HelpDeskAppColumns");
				while(columnRowItr.hasNext())
				{
					Row row = columnRowItr.next();
					row.set("IS_ENABLED",true);				
					columnDo.updateRow(row);
				}
				PersistenceHandler.update(columnDo);
			}
			
			DataObject otherColumnDo = PersistenceHandler.getObjects("Ptrx_HelpDeskAppColumns", otherColumnCri);
			if(otherColumnDo != null && otherColumnDo.containsTable("Ptrx_HelpDeskAppColumns"))
			{
				Iterator<Row> columnRowItr = otherColumnDo.getRows("Ptrx_HelpDeskAppColumns");
				while(columnRowItr.hasNext())
				{
					Row row = columnRowItr.next();
					row.set("IS_ENABLED",false);
					otherColumnDo.updateRow(row);
				}
				PersistenceHandler.update(otherColumnDo);
			}
			
			message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.updated_successfully");
			String reason = "";
			// For example, stored off and requested on enables the filter with reason enabled;
			// stored on and requested on leaves the filter setting untouched and records modified.
			if(!isHelpDeskColumnFilterOld && isHelpDeskColumnFilterNew)
			{
				reason = "java.HelpDeskUtil.Reason.ColumnFilter_enabled";	 
				HelpDeskUtil.enableColumnFilter(appName);
			}
			else if(isHelpDeskColumnFilterOld && !isHelpDeskColumnFilterNew)
			{
				HelpDeskUtil.disableColumnFilter(appName);
				reason = "java.HelpDeskUtil.Reason.ColumnFilter_disabled";	
			}
			else 
			{
				reason = "java.HelpDeskUtil.Reason.ColumnFilter_modified";
			}
			if( MSPUtil.isValid(reason)) 
			{
				// The reason key is resolved from the default bundle with the application's
				// display name as its only argument.
				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser, ipAddress,AuditConstants.helpdeskSettings,I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),reason,new String[]{HelpDeskUtil.getAppDisplayName(appName)}));	
			}
		}
		catch(Exception ex)
		{			
			// Every failure above, including a partial column update, is reported through the same
			// error message rather than rethrown.
			logger.log(Level.SEVERE,"Exception while saving selective helpdesk columns",ex);  
			message = I18NUtil.getMsg("java.SelectiveHelpDeskColumn.Error_while_saving");
			isSuccess = false;	
		}		
		return WebViewAPI.sendResponse(request, response, isSuccess, message,null);
	}	 
}
