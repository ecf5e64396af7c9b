/*
 * Runs server creation, startup and shutdown as a framework Service. create records the configured
 * database type in PersistenceHandler flags and decides whether this node may run schedulers;
 * start runs the startup sequence, and stop shuts down the SSH daemon. A server that is not
 * read-only runs common setup, cold-start-only setup, the warm-start sequence and a final
 * cold-start step, while a read-only server takes a shorter path. Static flags on ClientUtil,
 * PersistenceHandler and this class, set in create and early in start, steer later branches, so
 * create must run before start.
 */
package com.adventnet.passtrix.service;

import com.adventnet.cli.CLIResourceManager;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.mfw.Starter;
import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPDetails;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.UpdateCommandSequence;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.controller.LicenseController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.db.HandlePostgresSuperUserPassword;
import com.adventnet.passtrix.dbconf.util.DBConfigurationUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.fw.thread.Threads;
import com.adventnet.passtrix.integrations.ads.ADSIntegrationUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.security.PMPSecurityUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.tasks.NotificationExecutor;
import com.adventnet.passtrix.utils.ADSyncDetails;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.BackupUtil;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.LicenseUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.zerotrust.ZeroTrustDBListener;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PassTrixService implements Service
{
    private static Logger out = Logger.getLogger(PassTrixService.class.getName());
    /**
     * Set by commonForColdAndWarmStart and read by coldStartAtBegin, so the common step must run
     * first for the cold-start view update to see the licensed edition.
     */
    private static boolean isMSPEdition = Boolean.FALSE;

    /**
     * Failures here abort server creation only for the "Server starting Not Allowed" case; every
     * other error is logged and creation continues with whatever flags were already set.
     */
    public void create( DataObject serviceDO ) throws Exception
    {
        out.log(Level.INFO, "Entering PassTrixService CreateService ");
        try {
            // A null DBName leaves both database flags false; the value is trimmed before
            // comparison, and only the postgres check ignores case.
            String dbType = PersistenceInitializer.getConfigurationValue("DBName");
            if( (dbType != null) && ( dbType.trim().equals("mssql") )){
                PersistenceHandler.isMSSQL = true;
            }
            if((dbType != null) && (dbType.trim().equalsIgnoreCase("postgres"))){
                PersistenceHandler.isPGSQL = true;
            }
            ClientUtil.serverStatus();
            // isROServer is read right after serverStatus runs, and the remaining startup code
            // branches on it, so serverStatus must come first.
            out.log(Level.INFO, "isROServer = "+ClientUtil.isROServer);
            if (!ClientUtil.isROServer) {
                ServerUtil.verifyServerInfo();
            }
            // Schedulers are switched off on a slave, an MSSQL slave, a read-only server, or a
            // non-head server in single-DB multi-server mode that uses MSSQL or an external
            // PostgreSQL. For example, a non-head server on bundled PostgreSQL keeps its
            // schedulers.
            if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave || ClientUtil.isROServer || (ServerUtil.isSingleDBMultiServerEnabled() && !ServerUtil.isHeadServer() && ((PersistenceHandler.isPGSQL && !RelationalAPI.getInstance().getDBAdapter().isBundledDB()) || PersistenceHandler.isMSSQL))) {
                System.setProperty("ignore.scheduler", "true");
                out.log(Level.SEVERE, "ignore scheduler : " + System.getProperty("ignore.scheduler"));
            }
        } catch (Exception ex) {
            // The rethrown RuntimeException carries only the message, not the original exception
            // as its cause.
            if ((ex != null) && (ex.getMessage() != null) && (ex.getMessage().indexOf("Server starting Not Allowed") != -1)) {
                throw new RuntimeException(ex.getMessage());
            } else {
                out.log(Level.INFO, "Error while fetching HTTP  port ", ex);
            }
        }
    }

    public void destroy() throws Exception
    {
        out.log(Level.INFO, "Entering PassTrixService DestroyService ");
    }
    /**
     * Returns the message followed by one line per stack frame, replacing every occurrence of the
     * PMPAPI key with asterisks so it never reaches the log text. A null or blank key copies the
     * text unchanged, a null message appears as "null", and any failure while building prints both
     * traces to stderr and returns an empty string.
     */
    public static String stackTraceToString(Exception exp) {
        try {
            final StringBuilder sBuilder = new StringBuilder();
            if((exp.getMessage() != null) && (PMPAPI.getPMPKey() != null) && !PMPAPI.getPMPKey().trim().isEmpty()) {
                sBuilder.append(exp.getMessage().replace(PMPAPI.getPMPKey(), "*********"));
            } else {
                sBuilder.append(exp.getMessage());
            }
            sBuilder.append("\n");
            for (final StackTraceElement element : exp.getStackTrace()) {
                // The key is fetched again for each frame rather than cached, so each frame is
                // masked with the key's value at that moment.
                if((PMPAPI.getPMPKey() != null) && !PMPAPI.getPMPKey().trim().isEmpty()) {
                    sBuilder.append(element.toString().replace(PMPAPI.getPMPKey(), "*********"));
                    sBuilder.append("\n");
                } else {
                    sBuilder.append(element.toString());
                    sBuilder.append("\n");
                }
            }
            return sBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            exp.printStackTrace();
            return "";
        }
    }
    
    /**
     * Shutdown only stops the SSH daemon; destroy does nothing beyond logging.
     */
    public void stop() throws Exception
    {
        out.log(Level.INFO, "Entering PassTrixService StopService ");
        out.log(Level.FINER, "Stop Service called for SSHD Service ");
        PMPAPIUtils.shutdownSSHD();
    }

    /**
     * The web client section below runs only when the startup sequence succeeded, because any
     * failure is rethrown before reaching it.
     */
    public void start() throws Exception
    {
        try {
            out.log(Level.INFO, "Entering PassTrixService StartService ");
            if (!ClientUtil.isROServer) {
                commonForColdAndWarmStart();
                coldStartAtBegin();
                warmStart();
                coldStartAtEnd();
            } else {
                doJobsForROServerAndSDMS();
            }
        } catch (Exception ex) {
            // Logging goes through stackTraceToString so the key is masked. The rethrown Exception
            // keeps only the message and drops the original cause and stack.
            out.log(Level.SEVERE, stackTraceToString(ex));
            throw new Exception(ex.getMessage());
        }finally{
            // The edition is written to the database even when startup failed. This happens after
            // roleAndLicenseOperations has already compared the stored edition with the current
            // one.
            if (!ClientUtil.isROServer) {
                LicenseController.setEditionChangesInDB();
            }
        }
        if(!FeatureEditionMapper.isPAM()){
            FileOutputStream fos = null;
            String clientURL = "https://"+ClientUtil.SERVERNAME.toLowerCase() + ":" + ClientUtil.SERVERPORT  + "/";
            System.setProperty("connect.protocol", "https");
            System.setProperty("http.port",ClientUtil.SERVERPORT);
            if(MSPUtil.isMSPEnabled){
                clientURL = clientURL+OrganizationUtil.getInstance().getOrgLoginUrl(MSPUtil.getMSPOrgId());
            }
            try {
                System.setProperty("clientURL", clientURL);

                // Opening with append set to false overwrites webclient.conf under
                // server.home/conf with the URL bytes in the platform default charset. Any failure
                // here is only printed and does not stop the service.
                fos = new FileOutputStream(new File(System.getProperty("server.home")+File.separator+"conf"+File.separator+"webclient.conf"), false);
                byte[] b = clientURL.getBytes();
                fos.write(b);
                fos.close();
                Starter.openWebClient();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the stream a second time if it was opened; this covers the case where
                // write failed before the close above.
                if(fos != null){
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The IPv4 preference is set only after the web client has opened, and only outside
            // the PAM edition.
            if (ADSIntegrationUtil.isAD360Integrated()) {
                System.setProperty("java.net.preferIPv4Stack", "true");
                out.log(Level.INFO, "Loading -> java.net.preferIPv4Stack property as true as needed for AD360 integration");
            }
        }
    }

    /**
     * Runs on both cold and warm starts. It performs security checks, registers a database crash
     * handler and initializes PMPAPI before the cold-start and warm-start steps that follow.
     */
    private void commonForColdAndWarmStart() throws Exception {
        PMPSecurityUtil.doSecurityChecks();
        // The crash handler is registered only on non-Windows hosts whose database is not MSSQL.
        if(!ClientUtil.isWindows && !PersistenceHandler.isMSSQL){
            RelationalAPI rAPI = RelationalAPI.getInstance();
            rAPI.setDBCrashHandlerClassName("com.adventnet.passtrix.PMPDBCrashHandler");
        }
        MSPUtil.isValidPMPBuild();
        if (PersistenceInitializer.isColdStart()) {
            AuditUtils.populateI18NData();
            // On a cold start with bundled PostgreSQL, the superuser password read from the
            // database is installed before PMPAPI is initialized.
            if (PersistenceHandler.isPGSQL && RelationalAPI.getInstance().getDBAdapter().isBundledDB()){
                HandlePostgresSuperUserPassword.setSuperUserPassword(HandlePostgresSuperUserPassword.getSuperUserPasswordFromDB());
            }
        }
        PMPAPI.initializePMPED();
        PKIDataIntegrationUtil.addServerCertificates();
        isMSPEdition = PMPLicenseUtil.isMSPEdition();
        if (isMSPEdition) {
            MSPUtil.setIsMSP(true);
        }
        PrivacySettingUtil.clearTempFolders();
        DBConfigurationUtil.createDBDriverFolder();
    }

    /**
     * Does nothing on a warm start. On a cold start it seeds architecture, MSP data, the custom
     * DB, authenticator classes, schedules, privacy settings and a recording session key, and
     * updates the command sequence last.
     */
    private void coldStartAtBegin() throws Exception {
        if (PersistenceInitializer.isColdStart()) {
            out.log(Level.INFO, "PassTrixService - COLD START");
            HAUtils.updatePMPArchitecture();
            if (isMSPEdition) {
                UserDefinedFields.updateUserListViewWithOrgName();
            }
            AuditUtils.populateMspI18NData(true);
            PersistenceHandler.handleScharXmlPopulatedValues();
            HandlePostgresSuperUserPassword.encryptSuperUserPassword();
            PersistenceHandler.populateCustomDB(null);
            // Maps each of the three authentication config names to its implementing class.
            PersistenceHandler.updateAuthConfig("ADAuthenticator", "com.adventnet.passtrix.utils.PassTrixADAuthenticator");
            PersistenceHandler.updateAuthConfig("RadiusAuthenticator", "com.adventnet.passtrix.utils.PassTrixRadiusAuthenticator");
            PersistenceHandler.updateAuthConfig("Authenticator", "com.adventnet.passtrix.utils.PMPAuthenticator");
            ViewScheduleDetails.addArchiveLogFilesSch();
            PrivacySettingUtil.populatePrivacySettingsXMLOnColdStart();
            RecordingAutoLogonUtil.generateRecSessKey();
            UpdateCommandSequence.updateSequence();
        }
    }

    /**
     * Runs on every start of a non-read-only server, after coldStartAtBegin. Most steps run on
     * this thread in order, so an exception from any step stops the rest and reaches start.
     */
    private void warmStart() throws Exception {
        String dbName = PersistenceInitializer.getConfigurationValue("DBName");
        // dbType is derived from the DBName setting and used both for the printed details and for
        // updateDatabase further down.
        String dbType = ResourceUtils.getDBVersionString(dbName);
        PMPDetails.printPMPDetails(dbType);
        HAUtils.isMssqlAllowed();
        PMPAPI.updateDatabaseUserPassword();
        PMPAPI.updatePostgresSuperuserPassword();
        // The keystore password is encrypted only if it is not already marked as encrypted, then
        // the server certificate is validated.
        if(!ClientUtil.isKeystorePassEncrypted)  {
            PMPUtils.encryptKeyStorePass();
        }
        PMPUtils.validateServerCertificate();
        // Runs before startupDbBackUpJob and the license expiry schedule, so role and license
        // changes are in place first.
        roleAndLicenseOperations();
        BackupUtil.startupDbBackUpJob();
        OrganizationUtil.getInstance().updateOrgAlphaNumKeyForOrganizations();
        TwoFactorAuthUtils.setGlobalTFA();
        // The .NET version check and FOS service checks run only on Windows.
        if(ClientUtil.isWindows){
            ResourceUtils.checkDotNetVersion();
            FOSUtils.checkUninstallFOSService();
            FOSUtils.checkValidStart();
        }
        LicenseUtil.scheduleLicenceExpiryNotification();
        PersistenceHandler.updateDatabase(dbType);
        ResourceUtils.eraseCheckEntryFetch();
        ADSIntegrationUtil.updateADSSecretEncrytionValue();
        ClientUtil.setUserPerf();
        PMPUtils.createSuperAdminScopeConfig();
        NotificationExecutor notify = new NotificationExecutor();
        privilegedAccessJobs();
        remoteAccessJobs();
        // Cleanup jobs run on a separate thread, so startup does not wait for them. They may still
        // be running when start returns and the web client opens.
        Threads.createThread("PassTrix Start Unimportant Job Thread", varArgs -> {
            runUnimpJobsInThread();
            return null;
        }).start();
        failproofFallBackCases();
        thisVersionRelatedStartupJob();
        ServerUtil.startAppScalingTimeStampThread();
        // The zero-trust database listener is initialized only in the PAM edition.
        if (FeatureEditionMapper.isPAM()) {
            zeroTrustDBListener();
        }
    }
    
    /**
     * Runs last, so the installed time is recorded only after every earlier cold-start step has
     * completed without throwing.
     */
    private void coldStartAtEnd() throws Exception {
        if (PersistenceInitializer.isColdStart()) {
            ClientUtil.setPMPInstalledTime();
        }
    }
    
    /**
     * Applies password check-out handling at server start, delegates active sessions for the LSP,
     * and deletes old access control table data.
     */
    private void privilegedAccessJobs() {
        AccessControlUtils.checkOutPasswordAtServerStart();
        AccessControlUtils.delegateLSPActiveSession();
        AccessControlUtils.deleteOldAccessControlTableData();
    }
    private void zeroTrustDBListener() throws Exception{
        ZeroTrustDBListener ztListener = new ZeroTrustDBListener();
        ztListener.initialize();
        out.log(Level.INFO, "Initializing ZeroTrustDBListener");
    }
    /**
     * Sets up the gateway port, shell scripts and CLI connection caps (10 system-wide, 5 through
     * setMaxConnections), marks active sessions as dead, and starts the recording export and save
     * threads.
     */
    private void remoteAccessJobs() throws Exception {
        PersistenceHandler.sparkGatewayPort = PMPUtils.getGatewayPort();
        RecordingAutoLogonUtil.readdShellScripts();
        CLIResourceManager.getInstance().setSystemWideMaxConnections(10);
        CLIResourceManager.getInstance().setMaxConnections(5);
        RecordingAutoLogonUtil.updateActiveSessionsAsDead();
        RecordingAutoLogonUtil.startExportThread();
        RecordingAutoLogonUtil.startSaveRecSessionPrimaryThread();
        RecordingAutoLogonUtil.initilaizaeCliDebug();
        RecordingAutoLogonUtil.initializeCLILicense();
    }
    /**
     * The stored edition and product model are read before any reassignment. A null stored model
     * becomes 0, so it counts as changed whenever the current product components are nonzero.
     */
    private void roleAndLicenseOperations() throws Exception {
        String oldEditionFromDB = LicenseController.getEditionFromDB();
        String oldProductModelString = LicenseController.getProductModelFromDB();
        byte oldProductModel = oldProductModelString != null ? FeatureEditionMapper.getProductModelFromString(oldProductModelString) : 0;

        // Role start-up operations run only on the head server.
        if (ServerUtil.performThisOnlyOnHeadServer()) {
            RoleUtil.startUpRoleOperations();
        }
        byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldEditionFromDB);
        byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
        // For example, if the stored edition maps to 2 and the current edition is 3, the head
        // server reassigns roles, features, schedules and two-factor settings. Roles are told
        // whether the product model also changed. licenseBasedStartUpOperations runs on every
        // server regardless.
        if (oldEditionNumber != currentEditionNumber && ServerUtil.performThisOnlyOnHeadServer()) {
            LicenseController.assignRolesBasedOnLicense(oldProductModel != FeatureEditionMapper.getCurrentProductModel().productComponents);
            LicenseController.assignFeatures(oldEditionFromDB);
            LicenseController.assignSchedulesBasedOnLicense();
            LicenseController.enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition();
        }
        LicenseUtil.licenseBasedStartUpOperations();
    }
    /**
     * The recording session key is generated here on every start, not only during cold start.
     * Contact info email is added only on the head server.
     */
    private void failproofFallBackCases() throws Exception {
        RecordingAutoLogonUtil.generateRecSessKey();
        MSPUtil.validateTemplateTables();
        if (ServerUtil.isHeadServer()) {
            PMPUtils.addRemaindedEmailInContactInfo();
        }
    }
    /**
     * Runs on the background thread started by warmStart. It resets the user, resource and AD
     * import statuses to "NOTSTARTED" and starts the tracking thread and cache clear timer.
     */
    private static void runUnimpJobsInThread() {
        ActiveDirectoryUtil.discoverDomainsForWindowsInstallation();
        ScheduleUtil.removeCompletedSchedules();
        AgentPasswordResetHandler.performAgentKeyOperAtServerStart();
        PMPUtils.doTempFilesDeleteOfFileUploads();
        PersistenceHandler.resetImportUserStatus("NOTSTARTED");
        PersistenceHandler.resetResImportStatus("NOTSTARTED");
        PersistenceHandler.resetADImportUserStatus(null, "NOTSTARTED");
        PMPReportUtils.resetIntegrityCheck();
        PMPUtils.startMETrackThread();
        ServerUtil.cacheClearTimer();
    }
    private void thisVersionRelatedStartupJob() throws Exception {
        ADSyncDetails.populateADSchedule();
        AuditUtils.reconfigureAuditSchedules();
    }

    /**
     * The read-only startup path repeats the details print, keystore and certificate steps of
     * warmStart, restarts the recording save thread, stores recorded sessions, and finally
     * registers or updates this read-only server's entry.
     */
    private void doJobsForROServerAndSDMS() throws Exception
    {
        // PMPAPI is initialized on a read-only server only when a 32-bit key has been generated.
        if (ClientUtil.isROServer && PMPAPI.is32BitKeyGenerated()) {
            PMPAPI.initializePMPED();
        }
        String dbName = PersistenceInitializer.getConfigurationValue("DBName");
        String dbType = ResourceUtils.getDBVersionString(dbName);
        PMPDetails.printPMPDetails(dbType);
        if(!ClientUtil.isKeystorePassEncrypted)  {
            PMPUtils.encryptKeyStorePass();
        }
        PMPUtils.validateServerCertificate();
        PersistenceHandler.sparkGatewayPort = PMPUtils.getGatewayPort();
        RecordingAutoLogonUtil.startSaveRecSessionPrimaryThread();
        RecordingAutoLogonUtil.storeRecordedSessionOnRORestart();
        RecordingAutoLogonUtil.initilaizaeCliDebug();
        RecordingAutoLogonUtil.initializeCLILicense();
        ServerUtil.cacheClearTimer();
        ServerUtil.addOrUpdateROServerEntry();
    }
}
