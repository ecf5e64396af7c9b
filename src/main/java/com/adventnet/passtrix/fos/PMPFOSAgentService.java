/*
 * Connects a failover agent to the service lifecycle. The constructor finds fosagent.conf under
 * server.dir, or under server.home if server.dir is not set. create loads that file and registers
 * a shutdown hook named by its fosServiceName. start then runs takeover handling. Each lifecycle
 * method does nothing unless the system property pmp.FOSService is set, and start depends on
 * create having run first and succeeded. Takeover handling writes audit records for a fresh
 * install or for a takeover recorded in a takeover file, then deletes that file.
 */
package com.adventnet.passtrix.fos;

import com.adventnet.i18n.I18N;
import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.zoho.clustering.failover.FOSAgentShutdownHook;
import com.zoho.clustering.util.MyProperties;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPFOSAgentService implements Service {

    private static Logger logger = Logger.getLogger(PMPFOSAgentService.class.getName());

    private String fosAgentConfFile;

    /**
     * Loaded by create and read by start; it stays null if create never loaded it.
     */
    private MyProperties props;

    /**
     * Set only when create throws, so that start skips takeover handling instead of reading props
     * that were never loaded.
     */
    private boolean failureFlag = false;

    public PMPFOSAgentService() {
        // server.dir is skipped when it is unset, empty or the literal "null". For example, with
        // server.dir unset and server.home=/opt/app, the path is /opt/app/fos/conf/fosagent.conf.
        String serverhome = isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
        String fosconfFolder = serverhome + File.separator + "fos" + File.separator + "conf" + File.separator;
        this.fosAgentConfFile = fosconfFolder + "fosagent.conf";
    }

    public String getFosAgentConfFile() {
        return this.fosAgentConfFile;
    }

    public void setFosAgentConfFile(String fosAgentConfFileArg) {
        this.fosAgentConfFile = fosAgentConfFileArg;
    }

    @Override
    public void create(DataObject dobj) throws Exception {
        try {
            if (System.getProperty("pmp.FOSService") != null) {
                logger.log(Level.INFO, "FOSAgentService.create() invoked");
                // Any failure from here on, such as a missing file, lands in the catch block, and
                // in that case no hook is registered.
                props = new MyProperties(fosAgentConfFile);
                String fosServiceName = props.value("clustering.fosagent.fosServiceName");
                logger.log(Level.INFO, "FOS Service Name : " + fosServiceName);
                // The hook is added to the JVM runtime, so it runs when the JVM shuts down rather
                // than when stop is called.
                Thread hook = new FOSAgentShutdownHook(fosServiceName);
                Runtime.getRuntime().addShutdownHook(hook);
            }
        } catch (Exception e) {
            failureFlag = true;
            logger.log(Level.INFO, fosAgentConfFile + " not found. The exception is " + e);
        }
    }

    @Override
    public void destroy() {
        if (System.getProperty("pmp.FOSService") != null) {
            logger.log(Level.INFO, "FOSAgentService.destroy() invoked");
        }
    }

    @Override
    public void start() throws Exception {
        if (System.getProperty("pmp.FOSService") != null && !failureFlag) {
            logger.log(Level.INFO, "FOSAgentService.start() invoked");
            // execute returns at once when it receives a null path, so a takeover file is
            // optional.
            TakeoverAction.execute(props.optionalValue("clustering.fosagent.takeoverFile"));
        }
    }

    @Override
    public void stop() {
        if (System.getProperty("pmp.FOSService") != null) {
            logger.log(Level.INFO, "FOSAgentService.stop() invoked");
        }
    }

    /**
     * The check uses equals, so the string "null" and the empty string are rejected just like a
     * null reference.
     */
    static boolean isValid(Object value) {
        return (value != null && !value.equals("null") && !value.equals(""));
    }

    private static class TakeoverAction {

        private static void execute(String takeoverFilePath) {

            try {
                if (takeoverFilePath == null) {
                    return;
                }

                String serverhome = PMPFOSAgentService.isValid(System.getProperty("server.dir")) ? System.getProperty("server.dir") : System.getProperty("server.home");
                String fosconfFolder = serverhome + File.separator + "fos" + File.separator + "conf" + File.separator;
                String fosAgentConfFile = fosconfFolder + "fosagent.conf";
                // The conf is read again from the computed default path, so a path given through
                // setFosAgentConfFile is not used here.
                MyProperties props = new MyProperties(fosAgentConfFile);

                // An unset key defaults to "false", and Boolean.valueOf returns true only for
                // "true", ignoring case.
                String freshInstall = props.value("fos.pmp.installed.freshstart", "false");
                boolean freshStartFOS = Boolean.valueOf(freshInstall);

                File takeoverFile = new File(takeoverFilePath);
                // With no takeover file, a fresh install is audited with nodeId and standbyId
                // before the conf is reset. Either way the method returns here.
                if (!takeoverFile.exists()) {
                    PMPFOSAgentService.logger.log(Level.INFO, "Takeover File doesn't exist");
                    if (freshStartFOS) {
                        PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.failoverServiceEnabled, I18N.getMsg("pmp.fos.installed", new Object[]{
                            props.value("nodeId"),
                            props.value("standbyId")
                        }));
                        FOSUtils.resetFOSAgentConfFile();
                    }
                    return;
                } else if (freshStartFOS) {
                    FOSUtils.resetFOSAgentConfFile();
                }
                PMPFOSAgentService.logger.log(Level.INFO, "Takeover file [{0}] present", takeoverFile.getName());
                MyProperties takeoverProps = new MyProperties(takeoverFile);
                // Audit takeover messages here...
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.failoverServiceDown, I18N.getMsg("pmp.fos.PrimaryNodeDown", new Object[]{
                    getStandbyIP(takeoverProps)
                }));
                // Passes the takeover file's nodeId as the first argument and the masterURL host
                // as the second.
                PersistenceHandler.resourceAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), "System", ClientUtil.getServerName(), AuditConstants.failoverServiceAlive, I18N.getMsg("pmp.fos.SecondaryNodeUp", new Object[]{
                    getMasterIP(takeoverProps),
                    getStandbyIP(takeoverProps)
                }));

                // The file is deleted so the next start does not audit the same takeover again. On
                // failure, the log records whether the file is writable.
                if (takeoverFile.delete()) {
                    PMPFOSAgentService.logger.log(Level.INFO, "Takeover File deleted");
                } else {
                    PMPFOSAgentService.logger.log(Level.INFO, "Takeover File delete FAILED - " + takeoverFile.canWrite());
                }
            } catch (Exception exp) {
                // Every exception is caught and logged here, so takeover problems never propagate
                // out of start.
                PMPFOSAgentService.logger.log(Level.INFO, "Exception in Takeover File management. The exception is " + exp);
            }
        }

        private static String getMasterIP(MyProperties takeoverProps) {
            return takeoverProps.value("nodeId");
        }

        private static String getStandbyIP(MyProperties takeoverProps) {
            String primaryURL = takeoverProps.value("masterURL");
            return primaryURL.substring(primaryURL.indexOf("//") + 2, primaryURL.lastIndexOf(":"));
        }

    }
}
