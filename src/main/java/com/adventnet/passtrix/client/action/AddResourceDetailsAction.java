/*
 * Saves a resource from the add/edit form, inserting a new one or, when isEdit is "true", updating
 * the one named by RESOURCEID. It reads every form field and fills in default SSH, RDP and VNC
 * ports when those are left blank. Certificate types are saved with their extra file contents
 * through ResourceUtils.addResource or a ResourceDetails update; all other types use a fully built
 * ResourceDetails passed to PersistenceHandler. When a successful edit moves a resource off
 * CustomCli sync, its account set ids are reset. The reply is a localized status message or, when
 * proceed is "true", the saved resource's id as plain text.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.ResourceDetails;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddResourceDetailsAction extends Action {

    private static Logger log = Logger.getLogger("com.adventnet.passtrix.client.action.AddResourceAction");

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        String sysName = request.getParameter("SysName");
        if(sysName != null) {
            sysName = sysName.trim();
        }
        boolean isSuccess = true;
        // Only the exact string "true" turns on edit mode; an absent parameter or any other value
        // means add.
        boolean isEdit = "true".equals(request.getParameter("isEdit"));
        Long resourceId = null;
        String oldSyncType = null;
        if (isEdit) {
            String resourceIdStr = request.getParameter("RESOURCEID");
            // In edit mode RESOURCEID must be numeric; nothing here catches the parse error, so it
            // propagates out of execute.
            resourceId = Long.parseLong(resourceIdStr);
            // The sync type from before the change is captured now, so the check after saving can
            // compare it with the new one.
            oldSyncType = PersistenceHandler.getSyncType(resourceId);
        }
        String dnsName = request.getParameter("DNSName");
        // Trimming happens only when MSPUtil accepts the value; otherwise the raw value, possibly
        // null, is passed on.
        dnsName = MSPUtil.isValid(dnsName) ? dnsName.trim() : dnsName;

        String sshPortString = request.getParameter("SSHPort");
        
        String rdpPortStr = request.getParameter("RDPPort");
        // A blank RDP port falls back to the standard RDP port 3389; a non-numeric value throws.
        Long rdpPort = MSPUtil.isValid(rdpPortStr) ? Long.parseLong(rdpPortStr) : Long.valueOf("3389");
        
        String vncPortStr = request.getParameter("VNCPort");
        // A blank VNC port falls back to the standard VNC port 5900.
        Long vncPort = MSPUtil.isValid(vncPortStr) ? Long.parseLong(vncPortStr) : Long.valueOf("5900");
        
        // A missing VNC password is stored as an empty string rather than null.
        String vncPassword = request.getParameter("VNCPassword") != null ? request.getParameter("VNCPassword") : "";
        
        String sysType = request.getParameter("SysType");
        String sysDesc = request.getParameter("SysDesc");
        String policy = request.getParameter("Rule");
        String Dept = request.getParameter("dept");
        String location = request.getParameter("location");
        String group = request.getParameter("group");
        String resourceURL = request.getParameter("resourceURL");
        // These checkbox flags are true whenever the parameter is present at all, whatever its
        // value.
        boolean autologin = request.getParameter("url_autosubmit") != null;
        String icon = request.getParameter("Icon");
        String domainName = request.getParameter("res_domainname");
        String secDCName = request.getParameter("sec_dc_name");
        boolean domMemRDP = request.getParameter("domain_member_rdp") != null;
        boolean restrictLocAccRDP = request.getParameter("local_account_rdp") != null;

        String result = "";
        // The SSH port defaults to the standard port 22 when the parameter is absent or empty.
        Long sshPort = ((sshPortString != null) && (!sshPortString.equals(""))) ? Long.parseLong(sshPortString) : 22;

        Long aLAccountId = null;
        boolean execPwdAdm = request.getParameter("aix_pwdadm") !=null;

        // The new sync type is derived from the submitted resource type; the CustomCli check
        // further down needs it.
        String syncType = ResourceUtils.getSyncType(sysType); // get the sync type using the sys type
        ResourceUtils.isPKIEnabledResType(syncType);
        
        if (sysName != null) {
            // The name is counted in Ptrx_Resource before anything is saved, and both the
            // duplicate check and the reply message use this count.
            int rowCount = PersistenceHandler.getRowCount("Ptrx_Resource", "RESOURCENAME", sysName);
            HashMap resourceHash = PersistenceHandler.getResourceCustomFieldHash(request);
            Long returnResourceId = 0L;
            // An existing name blocks only an add; an edit passes even though its own row is
            // counted.
            if (rowCount != 0 && !isEdit) {
                request.setAttribute("message", I18N.getMsg("java.AddResourceAction.Resource_already_Exists"));
                isSuccess = false;
            } else {
                boolean isCertificate = ResourceUtils.isCertificateType(sysType);
                if (isCertificate) {
                    // The returned list holds the updated field map at index 0 and the file
                    // streams at index 1; when it is empty, the original map and an empty file map
                    // are kept.
                    ArrayList list = UserDefinedFields.addResourceAddnlFileContents(request, resourceHash);
                    HashMap<String, InputStream> fileHash = new HashMap<String, InputStream>();
                    if (!list.isEmpty()) {
                        resourceHash = (HashMap) list.get(0);
                        fileHash = (HashMap) list.get(1);
                    }
                    // Certificate edits set the fields one by one, which leaves the port, VNC and
                    // RDP settings untouched.
                    if (isEdit) {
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
                        isSuccess = PersistenceHandler.updateResourceDetails(rDetails);
                    } else {
                        // A certificate add goes through ResourceUtils with null in the positional
                        // slots this type does not use.
                        isSuccess = ResourceUtils.addResource(sysName, dnsName, sshPort, rdpPort, null, sysDesc, policy, Dept, location, sysType, icon, group, null, null, null, null, null, userName, ipAddress, null,
                                null, null, null, null, null, resourceHash, resourceURL, autologin, fileHash, vncPort, vncPassword);
                    }
                    // The id is looked up by name after saving, so on an add it is the id just
                    // created; the extra file columns are then written against it.
                    resourceId = PersistenceHandler.getResourceId(sysName, null);
                    UserDefinedFields.addResAddnlFileColumnData(resourceId, fileHash);
                } else {
                    
                    // Non-certificate resources use the positional constructor, and the settings
                    // it does not take are applied through the setters below.
                    ResourceDetails rDetails = new ResourceDetails(domainName, sysName, dnsName, sysDesc, policy, Dept, location, sysType, icon, group, null, null, null, null, null, userName, ipAddress, null, null, null, null, null, null, resourceHash, resourceURL, autologin, null, null, null, null);
                    // The returned object replaces rDetails, so the setters below act on the copy
                    // that carries the extra file contents.
                    rDetails = UserDefinedFields.addResouceAddnlFileContents(rDetails, request, resourceHash);
                    
                    rDetails.setSshPort(sshPort);
                    rDetails.setResourceType(sysType);
                    rDetails.setVNCPassword(vncPassword);
                    rDetails.setVNCPort(vncPort);
                    
                    rDetails.setDomainMemberRDP(domMemRDP);
                    rDetails.setRestrictLocalAccRDP(restrictLocAccRDP);
                    rDetails.setAutoLogonAccountId(aLAccountId);
                    rDetails.setExecPwdAdm(execPwdAdm);
                    // The generic port field is set to the RDP port.
                    rDetails.setPort(rdpPort);
                    rDetails.setSecondaryDCName(secDCName);

                    if (isEdit) {
                        rDetails.setResourceId(resourceId);
                        isSuccess = PersistenceHandler.updateResourceDetails(rDetails);
                    } else {
                        result = PersistenceHandler.addResource(rDetails);
                        // PersistenceHandler.addResource reports its outcome as a string, and only
                        // "SUCCESS" counts as success.
                        if (result.equals("SUCCESS")) {
                            isSuccess = true;
                        } else {
                            isSuccess = false;
                        }
                    }
                }
                // The id is read back by name after either branch so that it can be sent as the
                // reply when proceed is "true".
                returnResourceId = PersistenceHandler.getResourceId(sysName, null);

                // Reset account set id to 0 when the resource no longer uses CustomCli sync
                if (isSuccess) {
                    // When an edit changes the sync type from CustomCli to any other type, the
                    // resource's accounts have their set id reset to 0; a failed save skips this.
                    if (isEdit && "CustomCli".equals(oldSyncType) && !"CustomCli".equals(syncType)) { // No I18N
                        CLICommandsUtil.changeSetIdInAccountTo0(resourceId);
                    }
                }
            }
            // A blocked duplicate add shows "already exists", an edit shows "modified", and an add
            // shows "added", whatever isSuccess is.
            String messageToDisplay = (rowCount != 0 && !isEdit) ? I18N.getMsg("java.AddResourceAction.Resource_already_Exists") : isEdit ? I18N.getMsg("java.PersistenceHandler.Resource_Modified_Successfully") : I18N.getMsg("java.PersistenceHandler.Resource_Added_Successfully");
            // With proceed set to "true", the message is dropped so the id is sent instead.
            if ("true".equals(request.getParameter("proceed"))) { //No I18N
                messageToDisplay = null;
            }
            if (messageToDisplay == null) { // When proceed=true the new resource id is
                                            // sent in text/plain format.
                response.setHeader("Content-Type", "text/plain"); // No I18N

                // The plain-text body carries only the resource id, for example "1205", and the
                // writer is closed once it is written.
                PrintWriter writer = response.getWriter();
                writer.print(returnResourceId);

                writer.close();
            }
            // sendResponse is called in both cases, with a null message when the id has already
            // been written.
            return WebViewAPI.sendResponse(request, response, isSuccess, messageToDisplay, null);
        } else {
            // Without a SysName nothing is saved and the failure message for the current mode is
            // sent; isSuccess is still true here because no branch set it to false.
            return WebViewAPI
                    .sendResponse(request, response, isSuccess, isEdit ? I18N.getMsg("java.PersistenceHandler.Resource_Modified_Failed") : I18N.getMsg("java.AddResourceAction.Resource_addition_failed"), null);
        }

    }

}
