/*
 * Ties web terminal session events to recording and audit bookkeeping. The first time a session is
 * seen with both a recorded file and a success flag, the recording is registered once and the
 * session is marked so later calls skip it. On close, a session with a file has its recording
 * finalized, and one without has its audit entry marked inactive. In multi-organization mode, each
 * call runs with the organization from ORG_KEY set on the thread, then cleared in a finally block.
 */
package com.adventnet.passtrix.virtualterminal;

import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.sshtools.terminal.web.AbstractWebTerminalSession;
import com.sshtools.terminal.web.WebContextListener;

public class WebSessionListener extends WebContextListener {

    /**
     * Static lock shared by all sessions, so the ADDED_IN_DB check and set in seen run as one
     * step.
     */
    private static Object syncObject = new Object();

    @Override
    public void close(AbstractWebTerminalSession session) {
        String fileName = session.getAttribute("RECORDED_FILE");
        if(fileName != null) {
            String auditId = session.getAttribute("AUDIT_ID");
            String protocol =  session.getAttribute("PROTOCOL");
            try {
                if(MSPUtil.isMSPEnabled) {
                    String orgKey = session.getAttribute("ORG_KEY");
                    String orgId = OrganizationUtil.getOrgIdForAgentKey(orgKey);
                    PMPThreadLocal.setOrganization(orgId);
                }
                RecordingAutoLogonUtil.recordFileOnSessionClose(Long.parseLong(auditId), fileName, protocol);
            } finally {
                // Runs even if recording fails, so the organization does not carry over to later
                // work on this thread.
                PMPThreadLocal.clearClientThreadSettings();
            }
        } else {
        	// AUDIT_ID must parse as a long, or close throws before super.close runs.
        	String auditId = session.getAttribute("AUDIT_ID");
        	AMPPMPIntegUtil.setIsActive(false,Long.parseLong(auditId));
        }
        super.close(session);
    }

    @Override
    public void seen(AbstractWebTerminalSession session) {
        synchronized (syncObject) {
            String addedInDB = session.getAttribute("ADDED_IN_DB");
            if(addedInDB == null) {
                String sessionStatus = session.getAttribute("SUCCESS");
                String fileName = session.getAttribute("RECORDED_FILE");
                if(fileName != null && sessionStatus != null) {
                    Boolean isSessionSuccess = Boolean.parseBoolean(sessionStatus);
                    // A failed session is still registered, but with a null file, and the
                    // attribute is cleared so close takes the inactive-audit branch.
                    if(!isSessionSuccess) {
                        fileName = null;
                        session.setAttribute("RECORDED_FILE", null);
                    }
                    String auditId = session.getAttribute("AUDIT_ID");
                    String protocol =  session.getAttribute("PROTOCOL");
                    try {
                        if(MSPUtil.isMSPEnabled) {
                            String orgKey = session.getAttribute("ORG_KEY");
                            String orgId = OrganizationUtil.getOrgIdForAgentKey(orgKey);
                            PMPThreadLocal.setOrganization(orgId);
                        }
                        RecordingAutoLogonUtil.recordFileOnSessionCreation(Long.valueOf(Long.parseLong(auditId)), fileName, protocol);
                        // Set only after the record call returns, so a thrown failure leaves the
                        // flag unset and the next seen retries.
                        session.setAttribute("ADDED_IN_DB", "true");
                    } finally {
                        PMPThreadLocal.clearClientThreadSettings();
                    }
                }
            }
        }
        super.seen(session);
    }
}
