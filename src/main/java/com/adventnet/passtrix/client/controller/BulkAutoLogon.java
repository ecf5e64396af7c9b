/*
 * Configures auto-logon for a batch of resources in one request and returns one outcome message.
 * processEvent reads port and account settings from request parameters and takes its targets from
 * explicit RESOURCEID values or from the resources of the chosen groups. It sends each resource to
 * a Windows, VNC or SSH-style update in BulkSyncDetailsUtil, chosen by its sync type. Each attempt
 * goes to the resource audit, successes are counted, and the count picks the message that
 * WebViewAPI.sendResponse returns.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkAutoLogon extends DefaultViewController implements WebConstants
{

 private static Logger logger = Logger.getLogger(BulkAutoLogon.class.getName());

    
 public ActionForward processEvent(ViewContext viewCtx,HttpServletRequest request,HttpServletResponse response,String eventType)throws Exception
{
String result ="";
String winResName=request.getParameter("win_resName");
String winAccName=request.getParameter("winUserName");
String rdpPort=request.getParameter("RDPPort");
// RDP falls back to 3389, and VNC below to 5900, whenever MSPUtil.isValid rejects the parameter.
Long winRdpPort = MSPUtil.isValid(rdpPort)?Long.parseLong(rdpPort):Long.valueOf("3389");
String port=request.getParameter("SSHPort");
// A missing or whitespace-only SSHPort gives 22; for example "  " trims to empty, so the default
// is used.
long linux_SSHPort=((port!=null)&&(!port.trim().equals("")))?Long.parseLong(port):22;

String vncPort = request.getParameter("VNCPort");
String isVncConfigured = request.getParameter("isVncConfigured");
Long winVncPort = MSPUtil.isValid(vncPort)?Long.parseLong(vncPort):Long.valueOf("5900");


Long userId=PersistenceHandler.getUserId(request);
String[] resId =AuthorizationUtil.getParameterValues(request, "RESOURCEID");
String[] groupId =AuthorizationUtil.getParameterValues(request, "GROUPID"); 
// The group-derived list is built even when RESOURCEID is present, but it is then replaced below,
// so explicit resource ids take precedence over groups.
ArrayList resourceIdList = BulkSyncDetailsUtil.getResourceIdList(userId,groupId);

int count =0;
boolean success = true;
String message = "";
try
{
	// With neither explicit ids nor any group resources the loop is skipped, count stays 0 and the
	// no-matching-resources message is sent.
	if (resId != null || !resourceIdList.isEmpty()) {
		String loginUser = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
	
		if(resId != null)
		{
			
			resourceIdList = new ArrayList();
			for(int i=0; i<resId.length; i++)
			{
				Long resourceId = new Long(resId[i]);
				resourceIdList.add(resourceId);
			}
		}

		int totalRes = resourceIdList.size();
		for(int k=0; k<totalRes; k++)
		{
			Long resourceId = (Long) resourceIdList.get(k);
			// Reset for each resource so that a previous iteration's value is never audited for a
			// resource whose sync type matches no branch.
			result = null;
			String resourceName = PersistenceHandler.getResourceName(resourceId);
			String osType = PersistenceHandler.getOSType(resourceId);
			String syncType = ResourceUtils.getSyncType(osType);
	         if(syncType!=null && (syncType.equals("windows") || syncType.equals("windowsdomain"))){
	           // For Windows resources the VNC flag wins: only VNC details are updated, and the
	           // domain, account and RDP parameters are ignored.
	           if("vnc_enabled".equalsIgnoreCase(isVncConfigured)) {
	        	   result = BulkSyncDetailsUtil.updateVNCAutoLogonDetails(resourceId,winVncPort);
	           } else {
				Long domainResourceId = null;
			         // "-1" and "[-Select-]" mean no domain resource was chosen, so
			         // domainResourceId stays null; any other value is parsed as the domain
			         // resource id.
			         if(!winResName.equals("-1") && !winResName.equals("[-Select-]")){
			                domainResourceId=Long.parseLong(winResName);
			         }
					result = BulkSyncDetailsUtil.updateWindowsAutoLogonDetails(resourceId,domainResourceId,winAccName,winRdpPort);
	           }
			}
			else if(syncType!=null && (syncType.equals("linux") 
                    || syncType.equals("ciscoios") || syncType.equals("hpprocurve") ||
                    syncType.equals("alom") || syncType.equals("as400") || syncType.equals("hpilo") || syncType.equals("esxi") || syncType.equals("netscreen")))
			{
         		result = BulkSyncDetailsUtil.updateLinuxAutoLogonDetails(resourceId,linux_SSHPort);
          
		    }
			// Only the exact string "SUCCESS" counts. Any other non-null result is stored in the
			// audit as the failure reason, and a null result (unsupported sync type) is neither
			// audited nor counted.
			if (result!=null && result.equals("SUCCESS"))
			{
				PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.autoLogonConfigured,I18NUtil.getMsg("java.AddAccountAction.NA"));
				count = count+1;
			}
			else if(result!=null)
			{
				PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.autoLogonConfigureFailed,result);
			}
		}
	}
	message =I18N.getMsg("java.BulkAutoLogon.Auto_Logon_details_configured_for");
}
catch(Exception e)
	{
	logger.log(Level.SEVERE, e.getMessage(),e);
	message =I18N.getMsg("acl.filter.failure");
	success = false;
	}
	// Zero successes overrides the configured message, whatever the cause; for example three
	// resources that all fail still report no matching resources, with success true.
	if (success && count == 0)
	{
		message =I18N.getMsg("java.BulkSyncDetails.No_matching_resources_found_Please");
	}

	return WebViewAPI.sendResponse(request,response,success, message, null );
	}

}
