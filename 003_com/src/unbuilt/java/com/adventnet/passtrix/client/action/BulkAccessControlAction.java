/*
 * Applies one set of access-control settings to every posted resource id, after checking that the
 * edition enables the feature and that a one-time session marker is present. The BULK_ACCESS_CTRL
 * session attribute is removed before it is compared, so each marker serves a single submission
 * and must be set again before the next request. When auto-approval is on, the form gives either a
 * time window or helpdesk mode. The window is validated and packed into a four-element list (from
 * hour, from minute, to hour, to minute), which AccessControlUtils.updateAccessControlDetails
 * receives for each resource. After each update the resource is audited with a reason built from
 * the same options.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkAccessControlAction extends DefaultViewController implements WebConstants {
	
	//Initialising the log
	private static Logger log = Logger.getLogger(BulkAccessControlAction.class.getName());

	/**
	 * This method checks for the necessary parameters and calls AccessControlUtils
	 * for adding/updating the AccessControl for the resource
	 *
	 */
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,String eventType)
			throws Exception {
		// The edition check runs before any parameter is read, so a disabled feature gets the
		// failure response whatever was posted.
		if (!FeatureEditionMapper.featureEnabled((byte) 28)) {
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.resources.AccessControlView.Password_access_control_feature_is", new Object[0]), null);
		}
	
		String reqTimeout = request.getParameter("REQ_TIMEOUT");
		String checkoutTimeout = request.getParameter("CHECKOUT_TIMEOUT");
		String dual_approval = request.getParameter("IS_DUAL");
		// This is never read from the request; it becomes "on" only when autoapprove_option is
		// "helpdesk".
		String helpdesk_approval = null;
		String autoApprove = request.getParameter("AUTOAPPROVE");
		String admins[] = AuthorizationUtil.getParameterValues(request, "ADMINS");
		String users[] = AuthorizationUtil.getParameterValues(request, "USERS");
		String resId[] = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		boolean isAutoApprove =  false;
		// The timer values stay 0 unless the option is "time", and an all-zero window later
		// selects the "any time" audit reason.
		int fromTimerHours=0,toTimerHours=0,fromTimerMins=0,toTimerMins=0;
		ArrayList autoApprovalTime = new ArrayList();
		String loginUser = request.getUserPrincipal().getName();
		String viewName = viewCtx.getModel().getViewName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		String webClientValue = (String)request.getSession().getAttribute("BULK_ACCESS_CTRL");
		// Removing the marker before the comparison means a repeated submission finds no marker
		// and is refused.
		request.getSession().removeAttribute("BULK_ACCESS_CTRL");
		// The request is refused when MSPUtil.isValid rejects the marker or it is not exactly
		// "BULK_ACCESS_CTRL"; the refusal is audited with the login user and client address.
		if( !MSPUtil.isValid(webClientValue)|| !webClientValue.equals("BULK_ACCESS_CTRL"))
		{
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[0]), loginUser, ipAddress, 
	            		AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
			log.log(Level.SEVERE,  "Access to the view "+viewName+" has been forbidden");
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AccessControlAction.You_are_not_allowed_to_access", new Object[0]), null);
		}
		else
		{
			if(autoApprove != null && autoApprove.equals("on"))
			{
				isAutoApprove  = true;
				String autoApproveOption = request.getParameter("autoapprove_option");
				if((autoApproveOption!= null && autoApproveOption.equals("time"))){
					// Integer.parseInt throws NumberFormatException on a missing or non-numeric
					// field, and the exception leaves processEvent because the method declares
					// Exception.
					fromTimerHours = Integer.parseInt(request.getParameter("fromTimerHours"));
					toTimerHours = Integer.parseInt(request.getParameter("toTimerHours"));
					fromTimerMins = Integer.parseInt(request.getParameter("fromTimerMinutes"));
					toTimerMins = Integer.parseInt(request.getParameter("toTimerMinutes"));
				}else if("helpdesk".equals(autoApproveOption)){
					helpdesk_approval = "on";
				}
				
				// Hours must fall in 0–23 and minutes in 0–59, so toTimerHours 24 or fromTimerMins
				// 60 is rejected. In helpdesk mode the values are still 0, so they pass.
				if(!(isValidTime(fromTimerHours,true)) || !(isValidTime(toTimerHours,true)) || !(isValidTime(fromTimerMins,false)) || !(isValidTime(toTimerMins,false)))
				{
					return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("jsp.ViewError.An_error_when_processing_the",new Object[0]), null);
					
				}
				// The order here is from hour, from minute, to hour, to minute.
				autoApprovalTime.add(fromTimerHours);
				autoApprovalTime.add(fromTimerMins);
				autoApprovalTime.add(toTimerHours);
				autoApprovalTime.add(toTimerMins);
				
			}
			boolean isDual = false;
			// Dual approval is set whenever IS_DUAL is present, with any value; AUTOAPPROVE, by
			// contrast, must equal "on".
			if( dual_approval != null )
			{
				isDual = true;
			}
			boolean isHelpDesk = false;
			if( helpdesk_approval != null )
			{
				isHelpDesk = true;
			}
			
			String reset = request.getParameter("IS_RESET");
			boolean isReset = false;
			if(reset != null ){
				isReset = true;
			}
			
			// Every resource gets the same admins, users and approval settings.
			for(int i=0; i< resId.length;i++)
			{
				// new Long throws NumberFormatException for a non-numeric id.
				long resourceId = new Long(resId[i]).longValue();
				String resourceName = PersistenceHandler.getResourceName(resourceId);
			
				// The same admins array is checked again on each pass, and only the list it
				// returns is stored as approvers.
				ArrayList<String> apprAdmins = AccessControlUtils.checkValidAdmins(admins); 
				AccessControlUtils.updateAccessControlAdmins(resourceId,apprAdmins);
				AccessControlUtils.updateAccessControlUsers(resourceId,users);
				AccessControlUtils.updateAccessControlDetails(new Long(resourceId),reqTimeout,checkoutTimeout,isReset,isDual,isAutoApprove,autoApprovalTime,isHelpDesk);
				
				// The "not applicable" text is the reason used when auto-approval is off.
				String auditReason=I18NUtil.getMsg("java.AddAccountAction.NA");
				if(isAutoApprove)
				{
					// Minutes are zero-padded to two digits, so 5 becomes "05" while 30 stays
					// "30".
					String toMinsStr= "",fromMinsStr="";
					//this condition checks for minutes less than 10
					if(fromTimerMins<10)
					{fromMinsStr= "0"+fromTimerMins;
					}
					else
					{
						fromMinsStr= ""+fromTimerMins;
					}
					if(toTimerMins <10)
					{
						toMinsStr= "0"+toTimerMins;
					}
					else
					{
						toMinsStr= ""+toTimerMins;
					}		
					// Helpdesk mode takes precedence, then an all-zero window. Otherwise the
					// window is formatted; for example, 9:05 to 18:30 passes {"9","05","18","30"}
					// to the between message.
					if(isHelpDesk){
						auditReason = I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")+" "+I18NUtil.getMsg("java.AccessControlAction.helpdesk");
					}else if(fromTimerHours==0 && fromTimerMins==0 && toTimerHours==0 && toTimerMins==0){
						auditReason = I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")+" "+I18NUtil.getMsg("java.AccessControAction.any_time");
					}else{
						auditReason = I18NUtil.getMsg("java.AccessControlAction.Access_control_workflow_configuration_raised")+" "+ I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AccessControlAction.between__0__1", new String[]{""+fromTimerHours,fromMinsStr,""+toTimerHours,toMinsStr});
					}
				}
	            // One audit record is written per resource, inside the loop.
	            PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, 
	            		AuditConstants.accessControlChanged, auditReason);
			}
			
			String message = I18N.getMsg("java.BulkAccessControlAction.Access_Control_has_been_changed", new Object[0]);
			
			return WebViewAPI.sendResponse(request, response, true, message, null);
		}
	}
	
	
	/**
	 * Returns true for hours in 0–23 when isHours is set and for minutes in 0–59 otherwise; for
	 * example, (23, true) is true and (60, false) is false.
	 */
	public boolean isValidTime(int entry, boolean isHours)
	{
		if(isHours){
			if(entry>=0 && entry<=23){
				return true;
			}
		}
		if(!isHours)
		{
			if(entry >=0 && entry<=59){
				return true;
			}
				
		}
		return false;
			
	}
}
