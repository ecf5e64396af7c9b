/*
 * Creates a named discovery profile and then attaches type-specific credentials: SNMP for
 * profileType "2", VMware for "3". The base profile row is added first and its id is looked up by
 * name and type, and that id is what the credential insert needs. If the credentials are invalid
 * or their insert fails, the profile is deleted again, so a kept profile always has credentials.
 * Either outcome is audited, and the reply reports success only when both steps succeeded.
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

public class DiscoveryProfileAction extends DefaultViewController implements WebConstants
{
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType) throws Exception
    {
        // Stays 0 when the type is neither "2" nor "3" or the base profile insert fails, and that
        // value is what the rollback below deletes.
        Long profileId = new Long(0);
        String profile = request.getParameter("PROF_NAME");
        profile = profile.trim();
        String profileDesc = request.getParameter("PROF_DESC");

        String profileType = request.getParameter("profileType");
        profileType = profileType.trim();

        String user = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        boolean issuccess = false;
        boolean isDiscoverySuccess = false;

        if (profileType.equals("2"))
        {

            isDiscoverySuccess = DiscoveryUtils.addDiscoveryProfile(profile, profileDesc, new Long(2));
            if (isDiscoverySuccess)
            {
                // The id is fetched by profile name and type right after the insert, because
                // addDiscoveryProfile returns only a boolean.
                profileId = DiscoveryUtils.getDiscoveryId(profile, new Long(2));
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

                // Checking for valid parameters

                boolean isValidParams = false;
                // SNMP v1 and v2 need only a non-empty read community.
                if (((snmpVersion.equals("1") || snmpVersion.equals("2")) && !read.equals("") && read != null))
                {
                    isValidParams = true;
                }
                else if (snmpVersion.equals("3"))
                {
                    // SNMP v3 needs a user name and an auth protocol other than empty or "-". It
                    // also needs either an auth password, or both a resource and an account name
                    // from which the password is taken.
                    if (snmpUserName != null && !snmpUserName.equals("") && authProtocol != null && !authProtocol.equals("") && !authProtocol.equals("-") && (authPassword != null && !authPassword.equals("") || ((authResourceId != null && !authResourceId.equals("")) && (authAccountId != null && !authAccountId.equals("")))))
                    {
                        isValidParams = true;
                    }
                }

                // A port is required on top of the version checks. If it is missing, issuccess
                // stays false and the profile is rolled back.
                if (isValidParams && snmpPort != null && !snmpPort.equals(""))
                    issuccess = DiscoveryUtils.addSNMPProfile(profileId, user, ipAddress, snmpVersion, snmpPort, read, write, snmpUserName, context, authProtocol, authPassword, privProtocol, privPassword, authResourceId, authAccountId, privResourceId, privAccountId);
            }
        }
        else if (profileType.equals("3"))
        {
            isDiscoverySuccess = DiscoveryUtils.addDiscoveryProfile(profile, profileDesc, new Long(3));
            if (isDiscoverySuccess)
            {
                profileId = DiscoveryUtils.getDiscoveryId(profile, new Long(3));
                String vmwarePort = request.getParameter("vmware_port");
                String vmUserName = request.getParameter("VM_USER_NAME");
                String vmPassword = request.getParameter("VM_PASSWD");
                String resourceId = request.getParameter("vm_SysName");
                String accountId = request.getParameter("vm_accName");

                // A password is given directly or through a resource and account

                boolean isvalidpwd = false;
                if ((vmPassword != null && !vmPassword.equals("")) || ((resourceId != null && !resourceId.equals("")) && (accountId != null && !accountId.equals(""))))
                {
                    isvalidpwd = true;
                }

                // VMware credentials need a port, a user name and a password supplied one of the
                // two ways checked above.
                if ((vmwarePort != null && !vmwarePort.equals("")) && (vmUserName != null && !vmUserName.equals("")) && isvalidpwd)
                    issuccess = DiscoveryUtils.addVmwareProfile(profileId, user, ipAddress, vmwarePort, vmUserName, vmPassword, resourceId, accountId);

            }
        }

        // issuccess is set only inside a branch where the base profile was added. Any false here,
        // including a type other than "2" or "3", removes the profile row by its id.
        if (!(issuccess))
        {
            DiscoveryUtils.deleteDiscoveryProfile(profileId);
        }

        // issuccess implies isDiscoverySuccess, so this branch means the profile and its
        // credentials were both stored.
        if ((issuccess) && isDiscoverySuccess)
        {
            PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Profile", new Object[0])) + " : " + profile, (I18N.getMsg("java.AddAccountAction.NA", new Object[0])), user, ipAddress, AuditConstants.discoveryProfileAdded, (I18NUtil.getMsg("java.client.action.DiscoveryProfileAction.Discovery_profile_added")));//No I18N
            return WebViewAPI.sendResponse(request, response, issuccess && isDiscoverySuccess, I18N.getMsg("java.client.action.DiscoveryProfileAction.Discovery_profile_added", new Object[0]), null);//No I18N
        }
        else
        {
            // Invalid credentials, an unknown type and a failed insert all lead to the same
            // failure audit and message.
            PersistenceHandler.resourceAudit((I18N.getMsg("java.PersistenceHandler.Discovery_Profile", new Object[0])) + " : " + profile, (I18N.getMsg("java.AddAccountAction.NA", new Object[0])), user, ipAddress, AuditConstants.discoveryProfileAdditionFalied, (I18NUtil.getMsg("java.PersistenceHandler.Discovery_Profile_Addition_Failed")));//No I18N
            return WebViewAPI.sendResponse(request, response, issuccess && isDiscoverySuccess, I18N.getMsg("java.client.action.DiscoveryProfileAction.Discovery_profile_failed", new Object[0]), null);//No I18N
        }
    }
}
