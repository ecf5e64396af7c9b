/*
 * Controller that saves an edited discovery profile and, by profile type, its credentials: type
 * "2" takes SNMP settings and type "3" takes VMware settings. DiscoveryUtils.editDiscoveryProfile
 * saves the name and description first. The credential edit runs only if that succeeded and the
 * required parameters pass validation. The outcome is audited as edited or failed and returned
 * through WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.utils.I18NUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class EditDiscoveryProfileAction extends DefaultViewController implements WebConstants{

  public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)throws Exception{

    String user = request.getUserPrincipal().getName();
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
    String profileStr = request.getParameter("profileId");
    Long profileId = new Long(profileStr);
    String profile = request.getParameter("PROF_NAME");
    // The name is trimmed before it is saved and audited; the description is stored as given.
    profile=profile.trim();
    String profileDesc = request.getParameter("PROF_DESC");

    String profileType = request.getParameter("profileType");
    profileType = profileType.trim();
    // Both flags start false, so a profile type other than "2" or "3" ends in the failure audit
    // and response.
    boolean isSuccess = false;
    boolean isDiscoverySuccess = false;

    if(profileType.equals("2"))
    {
      // The name and description are stored before the credentials are checked. If the check below
      // fails, this edit stays saved while the reply reports failure.
      isDiscoverySuccess = DiscoveryUtils.editDiscoveryProfile(profileId,profile,profileDesc,new Long(2L));
      if(isDiscoverySuccess)
      {
        String snmpVersion = request.getParameter("snmp_version");  
        String snmpPort = request.getParameter("snmp_port");
        String read = request.getParameter("snmp_readcommunity");
        String write = request.getParameter("snmp_writecommunity");
        String snmpUserName = request.getParameter("snmp_username");
        String context = request.getParameter("snmp_contextname");
        String authProtocol = request.getParameter("snmp_authprotocol");
        String authPassword = request.getParameter("snmp_authpassword");
        String privProtocol = request.getParameter("snmp_privprotocol");
        String privPassword = request.getParameter("snmp_privpassword");
        String authResourceId = request.getParameter("SNMP_PR_AUTHPASSWORD_SysName");
        String authAccountId = request.getParameter("SNMP_PR_AUTHPASSWORD_accName"); 
        String privResourceId = request.getParameter("SNMP_PR_PRIVPASSWORD_SysName");
        String privAccountId = request.getParameter("SNMP_PR_PRIVPASSWORD_accName");
        // SNMP versions 1 and 2 need a read community. Version 3 needs a user name, an auth
        // protocol other than empty or "-", and either an auth password or both
        // SNMP_PR_AUTHPASSWORD ids. Every version needs a port. For example, version 3 with an
        // empty password but both ids set passes.
        if(((((snmpVersion.equals("1")) || (snmpVersion.equals("2"))) && (read != null && !read.equals(""))) ||
        ((snmpVersion.equals("3") &&(snmpUserName != null && !snmpUserName.equals("")) && (authProtocol != null && !authProtocol.equals("") && !authProtocol.equals("-")) &&
        ((authPassword != null && !authPassword.equals("")) ||
        (authResourceId != null && !authResourceId.equals("") && authAccountId != null && !authAccountId.equals("")))))) && (snmpPort != null && !snmpPort.equals(""))){
          isSuccess =  DiscoveryUtils.editSNMPProfile(profileId,user,ipAddress,snmpVersion,snmpPort,read,write,snmpUserName,context,authProtocol,authPassword,privProtocol,privPassword,authResourceId,authAccountId,privResourceId,privAccountId);
        }
      }
    }
    else if(profileType.equals("3"))
    {
      isDiscoverySuccess = DiscoveryUtils.editDiscoveryProfile(profileId,profile,profileDesc,new Long(3L));
      if(isDiscoverySuccess)
      {
        String vmwarePort = request.getParameter("vmware_port");	
        String vmUserName = request.getParameter("VM_USER_NAME");
        String vmPassword = request.getParameter("VM_PASSWD");
        String resourceId = request.getParameter("vm_SysName");
        String accountId = request.getParameter("vm_accName");
          // VMware needs a port and a user name, plus either a password or both a resource and an
          // account id.
          if((vmwarePort != null && !vmwarePort.equals("")) && (vmUserName != null && !vmUserName.equals("")) && (((vmPassword != null && !vmPassword.equals("")) ||
            (resourceId != null && !resourceId.equals("") && accountId != null && !accountId.equals("")))))
          {
            isSuccess =  DiscoveryUtils.editVmwareProfile(profileId,user,ipAddress,vmwarePort,vmUserName,vmPassword,resourceId,accountId);
          }
        }
      }
	
      // Success needs both the profile edit and the credential edit. The two branches differ only
      // in the audit constant and the message.
      if(isSuccess && isDiscoverySuccess){
      PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Profile") +" : "+ profile), I18N.getMsg("java.AddAccountAction.NA"), user, ipAddress, AuditConstants.discoveryProfileEdited,I18NUtil.getMsg("java.client.action.EditDiscoveryProfileAction.Edit_Discovery_profile_success"));
      return WebViewAPI.sendResponse(request, response, (isSuccess && isDiscoverySuccess), (I18N.getMsg("java.client.action.EditDiscoveryProfileAction.Edit_Discovery_profile_success")), null);    
    }
    else{
    PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Profile") +" : "+ profile), I18N.getMsg("java.AddAccountAction.NA"), user, ipAddress, AuditConstants.discoveryProfileEditingFailed,I18NUtil.getMsg("java.client.action.EditDiscoveryProfileAction.Edit_Discovery_profile_failed"));
      return WebViewAPI.sendResponse(request, response, (isSuccess && isDiscoverySuccess), (I18N.getMsg("java.client.action.EditDiscoveryProfileAction.Edit_Discovery_profile_failed")), null);    
    }
  }
}
