/*
 * Extends the web terminal context listener to record session recordings for auditing: seen()
 * records a session's creation once, and close() records its recorded file on close. Both read the
 * values they need from session attributes. When MSPUtil.isMSPEnabled, both set the organization
 * for the session's ORG_KEY on the thread first and clear the thread settings afterwards. Each
 * hook ends by calling the superclass.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.sshtools.terminal.web.AbstractWebTerminalSession;
import com.sshtools.terminal.web.WebContextListener;

public class WebSessionListener extends WebContextListener {

    /**
     * One static lock shared by every instance, so the ADDED_IN_DB check and set in seen() run for
     * one session at a time.
     */
    private static Object syncObject = new Object();

    public void close(AbstractWebTerminalSession session) {
        String fileName = (String) session.getAttribute("RECORDED_FILE");
        if (fileName != null) {
            Object auditId = session.getAttribute("AUDIT_ID");
            String protocol = (String) session.getAttribute("PROTOCOL");
            String resourceName = (String) session.getAttribute("RESOURCE_NAME");
            String dnsName = (String) session.getAttribute("DNS_NAME");
            String lastAccessedTime = (String) session.getAttribute("LAST_ACCESSED_TIME");
            try {
                if (MSPUtil.isMSPEnabled) {
                    String orgKey = (String) session.getAttribute("ORG_KEY");
                    String orgId = OrganizationUtil.getOrgIdForAgentKey(orgKey);
                    PMPThreadLocal.setOrganization(orgId);
                }
                // Defaults used when no user credential is available on this thread.
                String userName = "System";
                String ipAddress = "localhost";
                if (AuthUtil.getUserCredential() != null) {
                    userName = AuthUtil.getUserCredential().getLoginName();
                    ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
                }
                // When ClientUtil.isROServer is set, the longer overload also receives resource
                // name, DNS name and last accessed time.
                if (ClientUtil.isROServer) {
                    RecordingAutoLogonUtil.recordFileOnSessionClose(auditId, fileName, protocol, userName, ipAddress, resourceName, dnsName, lastAccessedTime, null, null);
                } else {
                    RecordingAutoLogonUtil.recordFileOnSessionClose(auditId, fileName, protocol, userName, ipAddress);
                }
            } finally {
                // Runs even if recording throws, so the organization set above does not remain on
                // this thread.
                PMPThreadLocal.clearClientThreadSettings();
            }
        } else if (FeatureEditionMapper.isRAMOnly()) {
            String auditId = (String) session.getAttribute("AUDIT_ID");
            // Long.parseLong throws NumberFormatException if AUDIT_ID is null or not numeric.
            AMPPMPIntegUtil.setIsActive(false, Long.parseLong(auditId));
        }
        // Reached after either branch, or when neither applies.
        super.close(session);
    }

    public void seen(AbstractWebTerminalSession session) {
        synchronized (syncObject) {
            String addedInDB = (String) session.getAttribute("ADDED_IN_DB");
            // Once ADDED_IN_DB is set, later calls skip recording, so creation is recorded at most
            // once per session.
            if (addedInDB == null) {
                String sessionStatus = (String) session.getAttribute("SUCCESS");
                String fileName = (String) session.getAttribute("RECORDED_FILE");
                // If either attribute is still null, nothing is recorded and the flag stays unset,
                // so a later call can try again.
                if (fileName != null && sessionStatus != null) {
                    Boolean isSessionSuccess = Boolean.parseBoolean(sessionStatus);
                    // A status other than "true" in any letter case, such as "false", clears the
                    // file. Creation is then recorded without a file, and close() no longer takes
                    // the recording branch.
                    if(!isSessionSuccess){
                        fileName = null;
                        session.setAttribute("RECORDED_FILE", null);
                    }
                    Object auditId = session.getAttribute("AUDIT_ID");
                    String protocol;
                    protocol = (String) session.getAttribute("PROTOCOL");
                    try {
                        if (MSPUtil.isMSPEnabled) {
                            String orgKey = (String) session.getAttribute("ORG_KEY");
                            String orgId = OrganizationUtil.getOrgIdForAgentKey(orgKey);
                            PMPThreadLocal.setOrganization(orgId);
                        }
                        RecordingAutoLogonUtil.recordFileOnSessionCreation(auditId, fileName, protocol);
                        // Set only after the recording call returns, so a failed call leaves the
                        // session eligible on the next seen().
                        session.setAttribute("ADDED_IN_DB", "true");
                    } finally {
                        PMPThreadLocal.clearClientThreadSettings();
                    }
                }
            }
        }
        // Called outside the lock, on every call.
        super.seen(session);
    }
}
