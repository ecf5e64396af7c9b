/*
 * Starts a failover agent only when two checks made in create both hold: the OS name contains
 * "windows" and the system property pmp.FOSService equals "ON". create stores both results in
 * static flags and, when both are true, builds and creates the agent. start, stop and destroy
 * forward to that agent under the same flags, so create must run first. On Windows with the
 * feature off, start instead reads fosagent.conf under the server directory and, if it flags a
 * fresh start after uninstall, records an audit entry and resets that file.
 */
package com.adventnet.passtrix.service;

import com.adventnet.i18n.I18N;
import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.fos.PMPFOSAgentService;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.clustering.util.MyProperties;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FOSService implements Service {
    private static Logger logger = Logger.getLogger(FOSService.class.getName());

    private static PMPFOSAgentService fos_service;

    private static boolean isWindows = false;
    private static boolean isFOSEnabled = false;

    /**
     * Rejects null, the literal string "null" and the empty string, so start falls back to
     * server.home when server.dir is unset or blank.
     */
    static boolean isValid(Object value) {
        return (value != null && !value.equals("null") && !value.equals(""));
    }

    @Override
    public void create(DataObject dobj) throws Exception {
        String osname = System.getProperty("os.name");
        logger.log(Level.INFO, "FOS Service" + osname);
        // Lowercasing makes the match case-insensitive, e.g. "Windows 10" becomes "windows 10" and
        // matches.
        osname = osname.toLowerCase();
        if (osname.indexOf("windows") != -1) {
            logger.log(Level.INFO, "FOS Service - Windows Installation");
            isWindows = true;
        }

        String fosService = System.getProperty("pmp.FOSService");
        logger.log(Level.INFO, "FOS Service - " + fosService);

        // The match is exact and case-sensitive, so "on" leaves the feature off.
        if (fosService != null && fosService.equals("ON")) {
            logger.log(Level.INFO, "FOS Service Enabled");
            isFOSEnabled = true;
        }

        if (isWindows && isFOSEnabled) {
            fos_service = new PMPFOSAgentService();
            fos_service.create(dobj);
        }
    }

    @Override
    public void destroy() throws Exception {
        if (isWindows && isFOSEnabled) {
            // fos_service is assigned only in create under this same condition.
            fos_service.destroy();
        }
    }

    @Override
    public void start() throws Exception {
        if (isWindows && isFOSEnabled) {
            fos_service.start();
        } else if (isWindows) {
            String serverhome = (isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home"));
            String fosconfFolder = serverhome + File.separator+"fos"+File.separator+"conf"+File.separator;
            String fosAgentConfFile = fosconfFolder + "fosagent.conf";
            MyProperties props = new MyProperties(fosAgentConfFile);
            // A missing key yields "false"; parseBoolean ignores case and treats any other text as
            // false.
            String freshInstall = props.value("fos.pmp.uninstalled.freshstart", "false");
            boolean freshStartFOS = Boolean.parseBoolean(freshInstall);
            if (freshStartFOS) {
                String username = I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
                String hostname = I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
                // The nodeId read from the same conf file fills the audit message.
                PersistenceHandler.resourceAudit(username, hostname, "System", ClientUtil.getServerName(), AuditConstants.failoverServiceDisabled, I18N.getMsg("pmp.fos.uninstalled", new Object[]{props.value("nodeId")}));
                FOSUtils.resetFOSAgentConfFile();
            }
        }
    }

    @Override
    public void stop() throws Exception {
        if (isWindows && isFOSEnabled) {
            fos_service.stop();
        }
    }
}
