/*
 * Adds a resource or edits an existing one from form parameters, then answers with a status
 * message or, in proceed mode, the resource id. The execute method reads ports with defaults,
 * checks whether the resource name is already taken, and picks one of two paths. Certificate types
 * store extra file contents through UserDefinedFields, while other types build a full
 * ResourceDetails and go through PersistenceHandler. After a successful edit it compares the old
 * and new sync types, and in RAM-only editions it applies global ownership. A null SysName skips
 * all of this and sends the failure message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AddResourceDetailsAction extends Action {

	private static Logger log = Logger.getLogger(AddResourceAction.class.getName());

	public void execute(ActionContext context,
					    HttpServletRequest request,
						HttpServletResponse response) throws Exception {
		String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request);
        // This stays 0 when the name is a duplicate, so proceed mode then writes "0" as the body.
        Long returnResourceId = 0L;

		String sysName = request.getParameter("SysName");
        if(sysName != null) { sysName = sysName.trim(); }
		boolean isSuccess = true;
		// Only the exact text "true" selects edit mode; any other value, or no parameter, means
		// add.
		boolean isEdit = "true".equals(request.getParameter("isEdit"));
		Long resourceId = null;
		String oldSyncType=null;
		if(isEdit){
			String resourceIdStr = request.getParameter("RESOURCEID");
			// This is outside any try, so a missing or non-numeric RESOURCEID propagates out of
			// execute.
			resourceId = Long.parseLong(resourceIdStr);
			// The sync type is read before the update so it can be compared with the new one after
			// saving.
			oldSyncType=PersistenceHandler.getSyncType(resourceId);
		}
		String dnsName = request.getParameter("DNSName");

        dnsName = MSPUtil.isValid(dnsName)? dnsName.trim():dnsName;

		String sshPortString = request.getParameter("SSHPort");
		String rdpPortStr = request.getParameter("RDPPort");
		// Falls back to 3389 for RDP, and to 5900 for VNC below, when MSPUtil.isValid rejects the
		// parameter.
		Long rdpPort = MSPUtil.isValid(rdpPortStr) ? Long.parseLong(rdpPortStr) : Long.valueOf("3389").longValue();
		String vncPortStr = request.getParameter("VNCPort");
		Long vncPort = MSPUtil.isValid(vncPortStr) ? Long.parseLong(vncPortStr) : Long.valueOf("5900").longValue();
		String vncPassword = (request.getParameter("VNCPassword")!=null) ? request.getParameter("VNCPassword") : ""; 
		String sysType = request.getParameter("SysType");
		String sysDesc = request.getParameter("desc");
		String policy = request.getParameter("Rule");
		String Dept = request.getParameter("dept");
		String location = request.getParameter("location");
		String group = request.getParameter("group");
		String resourceURL= request.getParameter("resourceURL");
		boolean autologin = (request.getParameter("url_autosubmit")!=null); //value included only if checked
		String icon = request.getParameter("Icon");
		String domainName = request.getParameter("res_domainname");
		String secDCName = request.getParameter("sec_dc_name");
		String tenantId = request.getParameter("tenant_id");
		String client_id = request.getParameter("client_id");
		boolean domMemRDP = request.getParameter("domain_member_rdp")!=null;
		boolean restrictLocAccRDP = request.getParameter("local_account_rdp")!=null;
		String result="";
		
		
        // Only null or empty text gets the default 22; any other text goes through parseLong.
        Long sshPort = (sshPortString != null) && (!sshPortString.equals("")) ? Long.parseLong(sshPortString):22L;

		Long aLAccountId = null;
        boolean execPwdAdm = request.getParameter("aix_pwdadm") != null;
        String syncType = ResourceUtils.getSyncType(sysType);
        ResourceUtils.isPKIEnabledResType(syncType);
		if(sysName != null) {
			// Counts resources already named sysName; in edit mode the branch below is taken
			// whatever the count.
			int rowCount = PersistenceHandler.getRowCount("Ptrx_Resource","RESOURCENAME",sysName);
			HashMap resourceHash =PersistenceHandler.getResourceCustomFieldHash(request);
			if(rowCount == 0 || isEdit) {
				boolean isCertificate=ResourceUtils.isCertificateType(sysType);
				if(isCertificate){
					// The returned list holds the updated custom-field map at index 0 and the file
					// streams at index 1; an empty list keeps the original map and an empty file
					// map.
					ArrayList list=UserDefinedFields.addResourceAddnlFileContents(request,resourceHash);
					HashMap<String, InputStream> fileHash=new HashMap<String, InputStream>();
					if(!list.isEmpty()){
						resourceHash=(HashMap)list.get(0);
						fileHash=(HashMap)list.get(1);
					}
					if(isEdit){
						ResourceDetails rDetails = new ResourceDetails();
						rDetails.setResourceName(sysName);
						rDetails.setResourceType(sysType);
						rDetails.setDnsName(dnsName);
						rDetails.setDescription(sysDesc);
						rDetails.setPolicy(policy);
						rDetails.setDepartment(Dept);
						rDetails.setLocation(location);
						rDetails.setIcon(icon);
						rDetails.setGroupName(group);
						rDetails.setResourceHash(resourceHash);
						rDetails.setResourceURL(resourceURL);
						rDetails.setResAddnlFileHash(fileHash);
						rDetails.setResourceId(resourceId);
						rDetails.setIpAddress(ipAddress);
						rDetails.setLoginUser(userName);
						isSuccess=PersistenceHandler.updateResourceDetails(rDetails,null,false);
					}else{
						
						// The new id is looked up by name after the add so the file contents can
						// be attached to it.
						isSuccess = ResourceUtils.addResource(sysName,dnsName,sshPort,rdpPort,null,sysDesc,policy,Dept,location,sysType,icon,group,null,null,null,null,null,userName, ipAddress, null, null,null,null,null,null, resourceHash,resourceURL,autologin,fileHash,vncPort,vncPassword);
						resourceId = PersistenceHandler.getResourceId(sysName,null);
                        UserDefinedFields.addResAddnlFileColumnData(resourceId,fileHash);
					}
				}else{
					// Non-certificate types build the details from the constructor, then setters
					// fill in ports, VNC, the RDP domain options and the Azure tenant values.
					ResourceDetails rDetails = new ResourceDetails(domainName, sysName,dnsName,sysDesc,policy,Dept,location, sysType, icon,group,null,null, null, null, null,userName, ipAddress, null, null,null,null,null,null, resourceHash,resourceURL,Boolean.valueOf(autologin),null,null,null,null);
	                rDetails = UserDefinedFields.addResouceAddnlFileContents(rDetails,request,resourceHash);
					rDetails.setSshPort(sshPort);
					rDetails.setResourceType(sysType);
					rDetails.setVNCPassword(vncPassword);
					rDetails.setVNCPort(vncPort);
					rDetails.setDomainMemberRDP(domMemRDP);
					rDetails.setRestrictLocalAccRDP(restrictLocAccRDP);
					rDetails.setAutoLogonAccountId(aLAccountId);
					rDetails.setExecPwdAdm(execPwdAdm);
					rDetails.setPort(rdpPort);
					rDetails.setSecondaryDCName(secDCName);
					rDetails.setTenantId(tenantId);
					rDetails.setAzureAppClientId(client_id);
					if(isEdit){
						rDetails.setResourceId(resourceId);
						isSuccess = PersistenceHandler.updateResourceDetails(rDetails,null,false);
					}else{
						// Only the exact result "SUCCESS" counts as success; any other text marks
						// the request failed.
						result = PersistenceHandler.addResource(rDetails);
						if(result.equals("SUCCESS")){
							isSuccess = true;
						}else{
							isSuccess = false;
						}
					}
				}
				// The id is looked up by name for both add and edit, so it reflects the saved
				// name; this is the value written in proceed mode.
				returnResourceId = PersistenceHandler.getResourceId(sysName,null);
				if(isSuccess && isEdit){
					// Only a move away from the CustomCli sync type triggers this call, and only
					// after a successful edit.
					if("CustomCli".equals(oldSyncType) && !"CustomCli".equals(syncType)) {
						CLICommandsUtil.changeSetIdInAccountTo0(resourceId);
					}
				}
				if(FeatureEditionMapper.isRAMOnly()){
					ResourceUtils.performGlobalOwnership(returnResourceId);	
				}

			}

			else {
					// The duplicate is recorded in this request attribute and marks the request
					// as failed. The same response path follows.
					request.setAttribute("message", I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists"));
					isSuccess = false;
			}
        
            // The message is chosen from rowCount and isEdit alone: a taken name on add gives the
            // duplicate text, and otherwise the edit or add text is used.
            String messageToDisplay = (rowCount != 0 && !isEdit) ? I18NUserUtil.getMsg("java.AddResourceAction.Resource_already_Exists") : isEdit ? I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Modified_Successfully") : I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Added_Successfully");
            // With proceed set to "true", the message is dropped and the id is written as plain
            // text; e.g. a new resource with id 1501 gives the body "1501".
            if ("true".equals(request.getParameter("proceed"))) {
                messageToDisplay = null;
            }
            
            if(messageToDisplay == null){
    			response.setHeader("Content-Type","text/plain");
                PrintWriter writer = response.getWriter();
                writer.print(returnResourceId);
                writer.close();
            }
            // Still called after the writer is closed in proceed mode, passing a null message.
            WebViewAPI.sendResponse(request, response, isSuccess, messageToDisplay, null);
            return;
		}
        // Reached only when SysName was absent, since the branch above always returns.
        WebViewAPI.sendResponse(request, response, isSuccess, isEdit ? I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Modified_Failed") : I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed"), null);
        return;
	}
}
