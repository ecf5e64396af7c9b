/*
 * Boots the server application as a lifecycle service: create() reads the configured database type
 * into shared PersistenceHandler flags and marks standby nodes to skip the scheduler, then start()
 * runs a long ordered chain of database, license, authentication, schedule and HA preparation
 * before writing and opening the web client URL. Most helpers are idempotent "ensure" steps that
 * insert a configuration row or schedule only when a lookup finds none, so repeated starts do not
 * duplicate data. Master/slave flags from ClientUtil gate much of the work to the master node.
 * Background work runs on a static Timer array and on thread objects built once when the class
 * loads.
 */
package com.adventnet.passtrix.service;

import com.adventnet.cli.CLIResourceManager;
import com.adventnet.cli.CLISession;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.ConsoleOut;
import com.adventnet.mfw.Starter;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.mfw.service.Service;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPDetails;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.controller.LicenseController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.security.PMPSecurityUtil;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.tasks.ExportRecSessionsPrimary;
import com.adventnet.passtrix.tasks.ExportRecSessionsSecondary;
import com.adventnet.passtrix.tasks.ExportRecordedSessionsTask;
import com.adventnet.passtrix.tasks.NotificationExecutor;
import com.adventnet.passtrix.tasks.SaveRecSessionPrimary;
import com.adventnet.passtrix.tasks.SaveRecSessionSecondary;
import com.adventnet.passtrix.utils.FOSUtils;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.PGSQLServerFunctions;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.passtrix.utils.SQLServerFunctions;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceInitializer;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.maverick.events.Event;
import com.maverick.events.EventListener;
import com.maverick.events.EventServiceImplementation;
import com.maverick.sshd.events.SSHDEventCodes;
import com.me.tools.zcutil.METrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.log4j.PropertyConfigurator;

public class PassTrixService implements Service {

  /**
   * Shared by the instance methods and by the static helpers and timer tasks below.
   */
  private static Logger out = Logger.getLogger(PassTrixService.class.getName());

  /**
   * Kept in a field so the usage tracker started in start() stays referenced by this service; it
   * stays null on slave nodes.
   */
  private METrack meTrack = null;

  /**
   * Slot 0 runs the slave status poll, slot 1 the PostgreSQL master check and slot 2 the
   * replication start check; all three are rebuilt by cancelHAStartUpOperations.
   */
  private static final Timer[] HA_TIMER = new Timer[3];

  /**
   * Built once in the static block; start() launches only exportThread, and a Thread object can be
   * started at most once.
   */
  public static Thread exportThread = null;
  public static Thread primaryLocationThread = null;
  public static Thread secondaryLocationThread = null;
  public static Thread saveRecSessionPrimaryThread = null;
  public static Thread saveRecSessionSecondaryThread = null;

  static {
    // Fills every slot so HA code can schedule on HA_TIMER[i] without null checks.
    for (int i = 0; i < HA_TIMER.length; i++) {
      HA_TIMER[i] = new Timer();
    }
    exportThread = new Thread(new ExportRecordedSessionsTask());
    primaryLocationThread = new Thread(new ExportRecSessionsPrimary());
    secondaryLocationThread = new Thread(new ExportRecSessionsSecondary());
    saveRecSessionPrimaryThread = new Thread(new SaveRecSessionPrimary());
    saveRecSessionSecondaryThread = new Thread(new SaveRecSessionSecondary());

  }

  /**
   * Runs ahead of start() and sets the database flags start() branches on: "mssql" must match
   * exactly after trimming, while "postgres" is compared ignoring case, so "Postgres" sets isPGSQL
   * but "MSSQL" leaves isMSSQL false. On a slave or MSSQL slave it sets the ignore.scheduler
   * system property to "true". Any exception is only logged, so startup continues with the flags
   * it reached.
   */
  @Override
  public void create(DataObject serviceDO) throws Exception
    {
        out.log(Level.INFO,"Entering PassTrixService CreateService ");
        try
            {
            	String dbType = PersistenceInitializer.getConfigurationValue("DBName");
              if(dbType != null && dbType.trim().equals("mssql")){
              	PersistenceHandler.isMSSQL=true;
			
		            }
              if(dbType != null && dbType.trim().equalsIgnoreCase("postgres")){
        	        PersistenceHandler.isPGSQL=true;
                }
		            ClientUtil.serverStatus();
		            if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
                {
                   System.setProperty("ignore.scheduler","true");
                out.log(Level.SEVERE,"ignore scheduler : "+System.getProperty("ignore.scheduler"));
                }
            }
        catch(Exception ex)
        {
          out.log(Level.INFO,"Error while fetching HTTP  port ",ex);
        }
     }

  /**
   * Only logs; timers, threads and SSHD shutdown are not handled here.
   */
  @Override
  public void destroy() throws Exception
   {
    out.log(Level.INFO,"Entering PassTrixService DestroyService ");
   }

    /**
     * Calls CLISession.isSetDebug at the end of start(); a failure is logged as severe and
     * swallowed so it cannot abort startup.
     */
    private void initializeCLILicense() {
        try {
            CLISession.isSetDebug();
        } catch (Exception e) {
            out.log(Level.SEVERE, "Exception in initializing CLISession for the purpose of getting for proper license file");
        }
    }
/**
 * Ensures one RECSESSIONENCKEY row exists in Ptrx_Configuration, owned by user 1, holding a
 * freshly generated 32-bit password key encrypted through PMPAPI's PMPED. The row is written only
 * when the lookup returns no such table, so an existing key is never replaced on later starts.
 * Errors are logged by message only.
 */
private void generateRecSessKey(){
  DataObject dObj = null;
  try{
    dObj = PersistenceHandler.getObjects("Ptrx_Configuration",new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "RECSESSIONENCKEY", 0));
    if(!dObj.containsTable("Ptrx_Configuration")){
      dObj = PersistenceHandler.getNewDO();
      Row rw = new Row("Ptrx_Configuration");
      rw.set("USERID", Integer.valueOf(1));
      rw.set("CONFKEY", "RECSESSIONENCKEY");
      rw.set("CONFENCVALUE",PMPAPI.getInstance().getPMPED().encryptPassword(PasswordGenerator.generate32BitPasswordKey()));
      dObj.addRow(rw);
      PersistenceHandler.update(dObj);
      }

    }catch(Exception e){
      out.log(Level.SEVERE,e.getMessage());
    }
  }


  /**
   * Ordered startup: security checks, SQL functions, PMPED initialisation, then the main try block
   * whose failure is logged with the key masked and rethrown with only its message. The finally
   * block still registers the startup console message and stores edition info. The web client URL
   * block at the end runs only when the try block succeeded, since its catch rethrows.
   */
  @Override
  public void start() throws Exception
  {
        out.log(Level.INFO,"Entering PassTrixService StartService ");
        // Recorded first so the start time reflects the beginning of startup, before any slow
        // database work.
        ClientUtil.serverStartTime = System.currentTimeMillis();
        PMPSecurityUtil.doSecurityChecks();
        	// Removes leftover upload temp files before anything else can use the logs folder.
        	doTempFilesDeleteOfFileUploads();
        	// this is createSQLfunctions to be called for every server start //
        	if(PersistenceHandler.isMSSQL) {
			// SSL configuration is checked only on the MSSQL path.
			ClientUtil.checkSSLConfigured();
        		SQLServerFunctions.createSQLFunctions();
        	}
        	else if(PersistenceHandler.isPGSQL){
        		PGSQLServerFunctions.createSQLFunctions();
        	}
        	// Manually inserting the pmp internationalized data to master table
        	AuditUtils.populateI18NData();
    
            HAUtils.updatePMPArchitecture();
            
            // Must run before generateRecSessKey and createSuperAdminScopeConfig, which encrypt
            // values through PMPAPI.getInstance().getPMPED().
            PMPAPI.initializePMPED();
     
    String dbName = PersistenceInitializer.getConfigurationValue("DBName");
    // dbType here is a version string built from the DBName value; it is printed now and later
    // written by updateDatabase.
    String dbType = ResourceUtils.getDBVersionString(dbName);;
    out.log(Level.INFO, "Entering PassTrixService StartService ");
    PMPDetails.printPMPDetails(dbType);
    
    // The database crash handler is registered only on non-Windows hosts that are not on MSSQL.
    if (!ClientUtil.isWindows && !PersistenceHandler.isMSSQL) {
      RelationalAPI.getInstance().setDBCrashHandlerClassName("com.adventnet.passtrix.PMPDBCrashHandler");
    }
    try {
            updateJSFileNamesInMickeyClientTables();
            MSPUtil.isValidPMPBuild(); 
                ///To check whether mssql is allowed
            HAUtils.isMssqlAllowed();
            if (ClientUtil.isWindows) {
	      FOSUtils.checkUninstallFOSService();
	      FOSUtils.checkValidStart();
            }
            PersistenceHandler.handleScharXmlPopulatedValues();
            // Domain discovery runs only on a Windows node that is neither a slave nor an MSSQL
            // slave.
            if (ClientUtil.isWindows && (!ClientUtil.isSlave && !ClientUtil.isMSSQLSlave)) {
                //Delete the old values in DiscoveredDomains table
                Criteria cri8 = new Criteria(new Column("DiscoveredDomains", "DID"), "-1", 1);
                PersistenceHandler.delete(cri8);
                //Discover the domains
                out.log(Level.INFO, "Starting Domain discovery..");
                WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
                String[] domains = util.getDomains();
                // Names are uppercased and de-duplicated before the existence checks, so "corp"
                // and "CORP" yield one row.
                ArrayList domainList = getUniqueDomains(domains);
                if (domains != null) {
                    int length = domainList.size();
                    // All current DiscoveredDomains rows are loaded so the new rows can be added
                    // to the same DataObject and persisted in the single update after the loop.
                    DataObject data = PersistenceHandler.getObjects("DiscoveredDomains", (Criteria) null);
                    try {
                        for (int i = 0; i < length; i++) {
                            String dName = (String) domainList.get(i);
                            // Each name is looked up again in the database, so a name already
                            // stored keeps its existing row.
                            if (!isRowExists(dName)) {
                                Row row = new Row("DiscoveredDomains");
                                row.set("NAME", dName);
                                row.set("PATH", dName);
                                // New rows get PATH equal to NAME and TYPE 1.
                                row.set("TYPE", new Integer(1));
                                data.addRow(row);
                            }
                        }
                        PersistenceHandler.persistence.update(data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
	    // if mspedition then isMSP should be true
		boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();
		// MSP mode is switched on before the user list view and the org-dependent steps below read
		// it.
		if(isMSPEdition){
		    MSPUtil.setIsMSP(true);
		    UserDefinedFields.updateUserListViewWithOrgName();
		}
	    //checking for old edition info before assigning features
	    String oldEditionFromDB = LicenseController.getEditionFromDB();
	    // The old edition is read before roles are reassigned so assignFeatures can later compare
	    // against it.
	    LicenseController.assignRolesBasedOnLicense();
            ClientUtil.setPMPInstalledTime();
            ClientUtil.setUserPerf();
            PersistenceHandler.populateCustomDB(); 
            OrganizationUtil.getInstance().updateOrgAlphaNumKeyForOrganizations();
	    AuditUtils.populateMspI18NData(true);
        // On PostgreSQL this also runs; the IS6302PPM_UPDATE flag checked inside upgradeMySQL
        // decides whether any table is touched.
        if (!PersistenceHandler.isMSSQL) {
            upgradeMySQL();
        }
       //updating auth config for AD and radius authentication
            PersistenceHandler.updateAuthConfig("ADAuthenticator","com.adventnet.passtrix.utils.PassTrixADAuthenticator");
            PersistenceHandler.updateAuthConfig("RadiusAuthenticator","com.adventnet.passtrix.utils.PassTrixRadiusAuthenticator");
        //updating auth config for local authentication
            PersistenceHandler.updateAuthConfig("Authenticator","com.adventnet.passtrix.utils.PMPAuthenticator");
        //reset user import status to NOTSTARTED
            PersistenceHandler.resetImportUserStatus("NOTSTARTED");
        //reset resource import status to NOTSTARTED
            PersistenceHandler.resetResImportStatus("NOTSTARTED");
        //reset AD user import status to NOTSTARTED
	        PersistenceHandler.resetADImportUserStatus(null, "NOTSTARTED");
        //Setting  the port to be used for spark gateway
	        PersistenceHandler.sparkGatewayPort = PMPUtils.getGatewayPort();
        //it will reset the integrity report details in case of crash etc,
            PMPReportUtils.resetIntegrityCheck();
    
         //Add BeanShell scripts for Cisco IOS, HP Procurve, NetScreen, HP iLO, ALOM and account discovery
            MSPUtil.addCiscoIOSBeanShellScript();
            MSPUtil.addHPProcurveBeanShellScript();
            MSPUtil.addNetScreenBeanShellScript();
            MSPUtil.addHPIloBeanShellScript();
            MSPUtil.addALOMBeanShellScript();
            MSPUtil.addAccDiscoveryShellScript();

        //populate default backup location and firewall backup values
            setBackUpLocation();
            // These scheduling steps only add schedules that are missing, so they are safe to
            // repeat on every start.
            checkAndEnableFWBackUP();
	    scheduleAllAuditDigestTasks();
	    scheduleLicenceExpiryNotification();
       //Add the default audit purge scope settings if audit purge scope has not been configured from UI
            if(!MSPUtil.isMSPEnabled){
                    AuditUtils.updateAuditScopeSettings();
            }

        //Mark resource and login names of failed key rotation audits as not applicable
        updateKeyRotationAudit();
            
        //Setting SUPER_ADMIN_SCOPE value to enabled in Ptrx_Configuration table
            createSuperAdminScopeConfig();

        
            //setting # of connections to CLIServer
            CLIResourceManager.getInstance().setSystemWideMaxConnections(10);
            // Per-connection limit of 5 set after the system-wide limit of 10.
            CLIResourceManager.getInstance().setMaxConnections(5);
            NotificationExecutor nExecutor = new NotificationExecutor();
            //Schedule for cleaning up the log files
            ViewScheduleDetails.addArchiveLogFilesSch();
	    // Feature assignment is done after the other startup operations
	    LicenseController.assignFeatures(oldEditionFromDB);
        // Runs after feature assignment so the edition read here reflects the features just
        // assigned.
        licenseBasedStartUpOperations();
        // Placed after PMPED initialisation because the key is encrypted before storage.
        generateRecSessKey();
        // Defaults keep two-factor off with an empty class name if the lookup below throws before
        // assigning them.
        boolean isTwoFactorEnabledGlobaly = false;
        String className = "";
        try {
            // The organization filter is skipped only around these two lookups; the finally block
            // restores "false" even when a lookup throws.
            PMPThreadLocal.setSkipOrganizationFilter("true");
            isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
            className = TwoFactorAuthUtils.twoFactorEnabledClassName();
        } finally {
            PMPThreadLocal.setSkipOrganizationFilter("false");
        }
        // The 2factor.auth property is set only when two-factor is enabled globally; otherwise it
        // is left untouched.
        if (isTwoFactorEnabledGlobaly) {
            //storing the two factor authentication class name as a system property
            System.setProperty("2factor.auth", className);
        }
        
        		// The usage tracker runs only on a master node, on its own thread, using conf
        		// under server.home and the proxy properties from PMPUtils.
        		if(!ClientUtil.isSlave && !ClientUtil.isMSSQLSlave){
				String confDir = System.getProperty("server.home") + File.separator + "conf";
                                 Properties meTrackProp = PMPUtils.getMETrackProxyProp();
				meTrack = new METrack(confDir, System.getProperty("server.home"), "mickeylite", null, null, true ,meTrackProp);
				Thread me = new Thread(meTrack);
				me.start();
				out.log(Level.FINER, "Starting METracker .. ");
        		}

        //Residual deletion of completed schedules
        removeCompletedSchedules();
        //to populate database version 
        updateDatabase(dbType);        
        //Update and decode the existing encoded values in db.
        ResourceUtils.decoPrevEncoDescValuesInDB();
        
        // Any export status other than "NOT_STARTED" resumes the recorded-session export thread
        // built in the static block.
        if (!RecordingAutoLogonUtil.getExportStatus().equals("NOT_STARTED")) {
          exportThread.start();
        }
        // A relative path, resolved against the process working directory.
        PropertyConfigurator.configure("../conf/PassTrix/sshdlog4j.conf");
        String cliDebug = System.getProperty("cli.debug");
        // The event listener is attached only when cli.debug is exactly "true".
        if ("true".equals(cliDebug)) {
            out.info("CLI Debug enabled, so attaching logging listener to maverick");
            EventServiceImplementation.getInstance().registerEventCodeDescriptor(SSHDEventCodes.class);
            EventServiceImplementation.getInstance().addListener(new EventListener() {
                    @Override
                    public void processEvent(Event evt) {
                        // Only events whose id has all of its top eight bits set are logged; for
                        // example 0xFF000012 passes and 0x0F000012 does not. The line shows the
                        // event name, success or failure state and all attributes.
                        if ((evt.getId() & 0xff000000) == 0xff000000) {
                            out.severe(EventServiceImplementation.getInstance().getEventName(Integer.valueOf(evt.getId())) + (evt.getState() ? " [SUCCESS] " : " [ FAILED] ") + evt.getAllAttributes());

                        }
                    }
                });
        }
        initializeCLILicense();
    } catch (Exception ex) {
            // stackTraceToString masks the key in the message and frames; the rethrown Exception
            // keeps only the original message.
            out.log(Level.SEVERE, PassTrixService.stackTraceToString(ex));
            throw new Exception(ex.getMessage());
    } finally {
            // Registered in finally, so the console connect message is subscribed even when
            // startup failed.
            Messenger.subscribe("startupNotification", new MessageListener() {
                            @Override
                            public void onMessage(Object message) {
                            ConsoleOut.println("Connect to : https://" + ClientUtil.getServerName().toLowerCase() + ":" + ClientUtil.getServerPort() + "/");
                            }
                            }, true, null);
LicenseController.setEditionInfoInDB();
    }
		//To open PassTrix web client in the default browser
		FileOutputStream fos = null;
		String clientURL = "";
			clientURL = "https://" + ClientUtil.getServerName().toLowerCase() + ":" + ClientUtil.getServerPort() + "/";
			if(MSPUtil.isMSPEnabled)
			{
                             clientURL += OrganizationUtil.getInstance().getOrgLoginUrl(MSPUtil.getMSPOrgId());
			}
			try 
			{		
				System.setProperty("clientURL", clientURL);
				// webclient.conf under server.home/conf is overwritten with the URL bytes in the
				// platform default charset before the browser is opened.
				File clientURLFle = new File(System.getProperty("server.home")+File.separator+"conf"+File.separator+"webclient.conf");
				fos = new FileOutputStream(clientURLFle);
				
				byte b[] = clientURL.getBytes();
				
				fos.write(b);
				fos.close();
				Starter.openWebClient();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finally 
			{
				if (fos != null) 
				{
					try
					{
						fos.close();
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}	
  }

  /**
   * Only on a master node, inserts SUPER_ADMIN_SCOPE for user 1 with the encrypted value "ENABLED"
   * when no such row exists; an existing row, whatever its value, is left unchanged.
   */
  private void createSuperAdminScopeConfig() throws Exception {
      if(!ClientUtil.isSlave && !ClientUtil.isMSSQLSlave){
          Criteria crit = new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "SUPER_ADMIN_SCOPE", 2);
          DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
          if (!dataObj.containsTable("Ptrx_Configuration")) {
              Row row = new Row("Ptrx_Configuration");
              row.set("CONFKEY", "SUPER_ADMIN_SCOPE");
              row.set("USERID", new Long(1));
              row.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword("ENABLED"));
              dataObj.addRow(row);
              PersistenceHandler.update(dataObj);
          }
      }
  }

  /**
   * Derives an MSSQL backup folder from the master database file path: the path is uppercased, cut
   * before the first "\DATA" and "\Backup" is appended. For example "D:\SQL\MSSQL\DATA\master.mdf"
   * becomes "D:\SQL\MSSQL\Backup". Returns "" when no row is found or any step throws, and the
   * result set is always closed.
   */
  private String getBackupPath() throws Exception {
      QueryUtil quObj = new QueryUtil();
      ResultSet rs = null;
      String insfolder = "";
      try {
          String query = "SELECT FILENAME FROM sys.sysaltfiles WHERE NAME = 'master';";
          rs = quObj.executeQuery(query);
          if (rs.next()) {
              insfolder = rs.getString("FILENAME");
              insfolder = insfolder.toUpperCase();
              insfolder = insfolder.substring(0, insfolder.indexOf("\\DATA"));
              insfolder = insfolder + "\\Backup";
          }
      } catch (Exception ex) {
          ex.printStackTrace();
      } finally {
          quObj.safeClose(rs);
      }
      return insfolder;
  }

    /**
     * Returns the distinct non-null names in uppercase, in first-seen order; for example {"corp",
     * "CORP", null, "Lab"} gives [CORP, LAB]. A null array yields an empty list.
     */
    private ArrayList getUniqueDomains(String[] domains) {
        ArrayList dList = new ArrayList();
        try {
            if (domains != null) {
                String dName = null;
                int len = domains.length;
                for (int i = 0; i < len; i++) {
                    dName = domains[i];
                    if ((dName != null) && (!dList.contains(dName.toUpperCase()))) {
                        dList.add(dName.toUpperCase());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return dList;
    }

    /**
     * True only when a DiscoveredDomains row with this NAME exists; a null name always gives false
     * without a query.
     */
    private boolean isRowExists(String domainName) throws Exception {
        if (domainName != null) {
            Criteria crit = UserDefinedFields.createCriteria("DiscoveredDomains", "NAME", domainName);
            DataObject data = PersistenceHandler.getObjects("DiscoveredDomains", crit);
            if (data.containsTable("DiscoveredDomains")) {
                return true;
            }
        }
        return false;
    }

  /**
   * Shuts down the SSHD instance when one exists; other startup work is not undone here.
   */
  @Override
  public void stop() throws Exception {
        out.log(Level.INFO,"Entering PassTrixService StopService ");
        out.log(Level.FINER,"Stop Service called for SSD Service ");
        if(PMPSSHD.getInstance() != null)
            PMPSSHD.getInstance().shutdown();
  }

  /**
   * Uses isSlaveServer rather than the isSlave/isMSSQLSlave pair checked elsewhere in this class.
   */
  private void checkAndEnableFWBackUP(){
      if(!ClientUtil.isSlaveServer){
            ScheduleUtil schUtil = new ScheduleUtil();
            schUtil.checkAndEnableFWBackUP();
      }
  }

  /**
   * The five arrays are read in parallel by index; for example i = 1 pairs USER_AUDIT_DIGEST with
   * workflow User_Audit_Purge, minute "05", message key pmp.config.User_Audit_Digest and display
   * type 9. A schedule is created only when none with that name exists, so restarts do not
   * duplicate it.
   */
  private void scheduleAllAuditDigestTasks() throws Exception{
    String auditDigestScheduleName = "";
    String mins = "";
    String workFlow = "";
    String msg = "";
    String[] auditDigestNames = {"RESOURCE_AUDIT_DIGEST","USER_AUDIT_DIGEST","TASK_AUDIT_DIGEST"};
    String[] workFlowNames = {"Resource_Audit_Purge","User_Audit_Purge","Task_Audit_Purge"};
    String[] message = {"pmp.config.Resource_Audit_Digest","pmp.config.User_Audit_Digest","pmp.config.Task_Audit_Digest"};
    int [] typeIds = {7,9,8};
    String[] minutes = { "00", "05", "10" };
    for (int i = 0; i < auditDigestNames.length; i++) {
      auditDigestScheduleName = auditDigestNames[i];
      mins = minutes[i];
      workFlow = workFlowNames[i];
      msg = message[i];
      int type = typeIds[i];
      if(!isScheduleAvailable(auditDigestScheduleName)){
	ScheduleUtil schUtil = new ScheduleUtil();
	ScheduleContext digestSchContext = schUtil.constructScheduleForAuditDigest(mins);
	digestSchContext.setScheduleName(auditDigestScheduleName);
	digestSchContext.setWorkFlowName(workFlow);
	schUtil.setScheduleContext(digestSchContext);
	// The schedule must be started before its task instance id can be looked up by name for the
	// display entry.
	schUtil.startSchedule(schUtil.getAuditTask());
	Long instanceId = ScheduleUtil.getTaskInstanceId(auditDigestScheduleName);
	ViewScheduleDetails.addScheduleDisplayName(instanceId,msg, type, true);
      }
    }
  }

  /**
   * Adds the PMP_LICENSE_EXPIRY schedule with workflow PMPLicenseExpiry and display type 6 once;
   * its input is a DataObject holding a single empty Task_Input row.
   */
  private void scheduleLicenceExpiryNotification() throws Exception{
    String schName = "";
    String msg  = "";
    int type = 6;
    if(!isScheduleAvailable("PMP_LICENSE_EXPIRY")) {// Licence expiry notification schedule is added if not present in Schedule table
	ScheduleUtil util1 = new ScheduleUtil();
	ScheduleContext shC1 = util1.constructSchContextForLicExpiry();
	schName = "PMP_LICENSE_EXPIRY";
	shC1.setScheduleName(schName);
	shC1.setWorkFlowName("PMPLicenseExpiry");
	util1.setScheduleContext(shC1);
	DataObject dataObj = new WritableDataObject();
	Row taskInput = new Row("Task_Input");
	dataObj.addRow(taskInput);
	util1.startSchedule(dataObj);

	Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
	msg = "jsp.ViewScheduleDetails.License_Expiry_Schedule";
	ViewScheduleDetails.addScheduleDisplayName(instanceId,msg, type, true);

    }
  }


  /**
   * True exactly when the Schedule lookup by SCHEDULE_NAME returns the Schedule table.
   */
  public static boolean isScheduleAvailable(String schName) throws Exception{
    boolean isScheduleAvailable = false;
    DataObject schObj = PersistenceHandler.getSQLObjects("Schedule", "SCHEDULE_NAME",schName,true);
    if(schObj.containsTable("Schedule")){
      isScheduleAvailable = true;
    }
    return isScheduleAvailable;
  }

  /**
   * With no stored path on MSSQL, the database server's own backup folder is used; otherwise an
   * invalid or missing path falls back to server.dir/Backup. A valid stored path is kept as is.
   */
  private void setBackUpLocation() throws Exception{
        String backupPath = PMPUtils.getBackUpPath();
        if (backupPath == null && PersistenceHandler.isMSSQL) {
            backupPath = getBackupPath();
            PMPUtils.setBackUpPath(backupPath);
        } else if (!MSPUtil.isValid(backupPath)) {
            backupPath = System.getProperty("server.dir") + File.separator + "Backup";
            PMPUtils.setBackUpPath(backupPath);
        }
    }

    /**
     * When the old-MySQL flag is set, every table returned by "show tables" is altered to the
     * InnoDB engine and the flag is then cleared. If any ALTER throws, the loop stops before
     * mysqlUpgraded, so the flag stays set and the conversion runs again on the next start.
     * Exceptions are printed and never propagate.
     */
    private static void upgradeMySQL() throws Exception {
        try {
            if (isOldMySQL()) {
                String query = "show tables";
                QueryUtil quObj = new QueryUtil();
                ResultSet dataSet = null;
                try {
                    dataSet = quObj.executeQuery(query);
                    while (dataSet.next()) {
                        String tableName = String.valueOf(dataSet.getString(1));
                        String query1 = "ALTER TABLE " + tableName + " ENGINE=INNODB";
                        quObj.execute(query1);
                    }
                    mysqlUpgraded();
                } catch (Exception exc) {
                    exc.printStackTrace();
                } finally {
                    quObj.safeClose(dataSet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a CONFVALUE of exactly "true" on the IS6302PPM_UPDATE row counts; no row or any other
     * value gives false.
     */
    private static boolean isOldMySQL() throws Exception {
        boolean isOldMySQL = false;
        String key = null;
        Column column = new Column("Ptrx_Configuration", "CONFKEY");
        Criteria crit = new Criteria(column, "IS6302PPM_UPDATE", 0);
        DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
        if (!dataObj.isEmpty()) {
            key = (String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
            if (key != null && key.equals("true")) {
                isOldMySQL = true;
            }
        }
        return isOldMySQL;
    }

    /**
     * Writes "false" straight to the matching row with an update query, so no read is needed
     * first.
     */
    private static void mysqlUpgraded() {
        try {
            UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
            Column column = new Column("Ptrx_Configuration", "CONFKEY");
            Criteria crit = new Criteria(column, "IS6302PPM_UPDATE", 0);
            query.setCriteria(crit);
            query.setUpdateColumn("CONFVALUE", "false");
            PersistenceHandler.persistence.update(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

  private void populatePtrxSeqGenState(boolean isSlave) throws Exception{
        DataObject seqGenDo = PersistenceHandler.getObjects("SeqGenState", "SEQNAME", null);
        if(seqGenDo.containsTable("SeqGenState")){
            Row row1 = null;
        	DataObject ptrxSeqGenDo;
        	for(Iterator it = seqGenDo.getRows("SeqGenState");it.hasNext();PersistenceHandler.persistence.update(ptrxSeqGenDo)){
        		row1 = (Row)it.next();
        		String seqName = (String)row1.get("SEQNAME");
        		Criteria cr1 = new Criteria(Column.getColumn("Ptrx_SeqGenState", "SEQNAME"), seqName, 0);
        		Criteria cr2 = cr1.and(new Criteria(Column.getColumn("Ptrx_SeqGenState", "ISSLAVE"), Boolean.valueOf(isSlave), 0));
        		ptrxSeqGenDo = PersistenceHandler.persistence.get("Ptrx_SeqGenState", cr2);
        		if(ptrxSeqGenDo.containsTable("Ptrx_SeqGenState")){
        			Row row2 = ptrxSeqGenDo.getFirstRow("Ptrx_SeqGenState");
        			row2.set("CURRENTBATCHEND", row1.get("CURRENTBATCHEND"));
        			ptrxSeqGenDo.updateRow(row2);
        		}else{
        			Row row2 = new Row("Ptrx_SeqGenState");
        			row2.set("SEQNAME", seqName);
        			row2.set("CURRENTBATCHEND", row1.get("CURRENTBATCHEND"));
        			row2.set("ISSLAVE", Boolean.valueOf(isSlave));
        			ptrxSeqGenDo.addRow(row2);
        		}
        	}
         }
  }

  /**
   * Rows in the active audit table with the key-rotation-failed operation type get RESOURCENAME
   * and LOGINNAME set to "Not Applicable". The for header calls updateRow after each loop body,
   * and all changes are persisted in one update afterwards.
   */
  public static void updateKeyRotationAudit() throws Exception{
	  String auditTableName = MSPUtil.getAuditTableName();
	  Criteria cri = new Criteria(new Column(auditTableName, "OPERATIONTYPE"), AuditConstants.encryptionKeyRotationFailed, 0);
	  DataObject updateDO = PersistenceHandler.getObjects(auditTableName, cri);
	  if(updateDO.containsTable(auditTableName)){
		  Row row = null;
		  for(Iterator it = updateDO.getRows(auditTableName);it.hasNext(); updateDO.updateRow(row)){
			  row = (Row)it.next();
			  row.set("RESOURCENAME", "Not Applicable");
			  row.set("LOGINNAME", "Not Applicable");
		  }
		  PersistenceHandler.update(updateDO);
	  }

  }

  /**
   * Deletes each Schedule whose Task_Input row has no SCHEDULE_TIME. PostgreSQL gets the "delete
   * ... using" form, while other databases get the joined delete form; failures are printed and
   * swallowed.
   */
  public static void removeCompletedSchedules(){
    String query = "delete Schedule from Schedule inner join Task_Input on Schedule.SCHEDULE_ID=Task_Input.SCHEDULE_ID WHERE Task_Input.SCHEDULE_TIME IS NULL";
    if(PersistenceHandler.isPGSQL){
      query = "delete from Schedule using Task_Input where Schedule.SCHEDULE_ID=Task_Input.SCHEDULE_ID AND Task_Input.SCHEDULE_TIME IS NULL";
    }
    try {
      RelationalAPI relAPI = RelationalAPI.getInstance();
      relAPI.execute(query);
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

    /**
     * Writes the database version into the STATIC_TEXT of the ACColumnConfiguration row aliased
     * "database", prefixing "MySQL " unless on PostgreSQL or MSSQL. Text of 80 or more characters
     * is cut to its first 80 plus "...", so a 95-character string becomes 83 characters.
     */
    public static void updateDatabase( String dbType){
        try {
            DataObject dObj = PersistenceHandler.getObjects("ACColumnConfiguration", "COLUMNALIAS", "database");
       	    if (!PersistenceHandler.isPGSQL && !PersistenceHandler.isMSSQL) {
        	  dbType = "MySQL " + dbType;
        	}
            if (dObj.containsTable("ACColumnConfiguration")) {
                Row r = dObj.getFirstRow("ACColumnConfiguration");
                int strLength = dbType.length();
                if (strLength < 80) {
                    r.set("STATIC_TEXT", dbType);
                } else {
                    r.set("STATIC_TEXT", dbType.substring(0, 80) + "...");
                }
                dObj.updateRow(r);
            }
            PersistenceHandler.persistence.update(dObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the message and each stack frame on its own line, replacing every occurrence of the
     * non-blank PMP key with asterisks. When the key is set and the message is null, the replace
     * call throws, both exceptions are printed and "" is returned.
     */
    public static String stackTraceToString(Exception e) {
        try{
            StringBuilder sb = new StringBuilder();
            if (PMPAPI.getPMPKey() != null && !PMPAPI.getPMPKey().trim().equals("")) {
                sb.append(e.getMessage().replace(PMPAPI.getPMPKey(), "*********"));
            } else {
                sb.append(e.getMessage());
            }
            sb.append("\n");
            for (StackTraceElement element : e.getStackTrace()) {
                if (PMPAPI.getPMPKey() != null && !PMPAPI.getPMPKey().trim().equals("")) {
                    sb.append(element.toString().replace(PMPAPI.getPMPKey(), "*********"));
                    sb.append("\n");
                } else {
                    sb.append(element.toString());
                    sb.append("\n");
                }
            }
            return sb.toString();
        }catch(Exception ex){
            ex.printStackTrace();
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A cancelled java.util.Timer cannot accept new tasks, so each slot is replaced with a fresh
     * Timer after cancelling.
     */
    public static void cancelHAStartUpOperations(){
	for (int i = 0; i < HA_TIMER.length; i++) {
	    HA_TIMER[i].cancel();
	    HA_TIMER[i] = new Timer();
	}
    }
    /**
     * Cancels any earlier HA timers first so repeated calls do not stack duplicate tasks. It then
     * records the server name and port and starts the status timers; each step's failure is logged
     * and the next step still runs.
     */
    public static void haStartUpOperations(){
            cancelHAStartUpOperations();
            try {
		// A PostgreSQL slave records the slave host with the web server port and false; a
		// PostgreSQL master records MASTER_SERVER from the master info, or its own name when that
		// info is empty, with the database port and true.
		if(ClientUtil.isPGSQLSlave){
                    String serverName = ClientUtil.getSlaveHost();
                    String serverPort = ClientUtil.getServerPort();
                    try{
                        HAUtils.updateServerName(serverName, serverPort, false);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
		}else if(PersistenceHandler.isPGSQL){
                    Properties props = ClientUtil.getMasterInfo();
                    String serverName = "";
                    if(props != null && !props.isEmpty()) {
                        serverName = props.getProperty("MASTER_SERVER");
                    } else {
                        serverName = ClientUtil.getServerName();
                    }
                    String dbPort = ClientUtil.getMySQLPort();
                    HAUtils.updateServerName(serverName, dbPort, true);
		}
                else {
                    HAUtils.updateServerName();
                }
            } catch (Exception e) {
                out.log(Level.INFO, e.getMessage());
            }
            try {
                HAUtils.updateServerPort();
            } catch (Exception e) {
                out.log(Level.INFO, e.getMessage());
            }
            int delay = 10000; // wait time is 10 seconds
            try {
            	// The notify duration in minutes is converted to milliseconds; for example 5 gives
            	// 300000 ms between checks, after a 10-second first delay.
            	long period = HAUtils.getNotifyDuration() * 60 * 1000L;
                HA_TIMER[0].scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            try {
                                out.log(Level.FINER, "Starting high availability status check thread......");
                                int status = HAUtils.updateSlaveStatus();
                                // A status of -1 stops the poll for good, both the task and timer
                                // slot 0, until cancelHAStartUpOperations installs a new Timer.
                                if(status == -1){
                                    this.cancel();
                                    HA_TIMER[0].cancel();
                                    out.log(Level.FINER, "High availability status check thread is stopped......");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, delay, period);
            } catch (Exception e) {
                out.log(Level.INFO, e.getMessage());
            }
            if(ClientUtil.isPGSQLSlave){
                // PostgreSQL slaves only: from 20 seconds on, every 5 seconds, the master status
                // is read, and when it is 0 while replication is marked alive the replication
                // process is stopped.
                HA_TIMER[1].scheduleAtFixedRate(new TimerTask() {
                    public void run() {
                        try {
                            out.log(Level.FINER, "Checking PostgreSQL master status......");
                            long status = HAUtils.getPGSQLSlaveStatus(false);
                            out.log(Level.FINER, "PostgreSQL master status......"+status);
                            if(status==0){
                                out.log(Level.FINER, "Master is not running......");
                                if(HAUtils.isPGSQLReplicationAlive==1){
                                    out.log(Level.FINER, "Going to stop rubyrep process......");
                                    HAUtils.stopRubyrepProcess();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 20000, 5000);
                HA_TIMER[2].scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            try {
                                // The limit defaults to 15 and can be overridden by the
                                // replication.startcount system property; a non-numeric value
                                // throws NumberFormatException, which the catch below prints. The
                                // check runs every 30 seconds after 20 seconds until
                                // HAUtils.repStartCount exceeds the limit, then timer slot 2 is
                                // cancelled.
                                int repStartLimit = 15;
                                if(System.getProperty("replication.startcount") != null){
                                    repStartLimit = Integer.parseInt(System.getProperty("replication.startcount"));
                                }
                                if(HAUtils.repStartCount<=repStartLimit){
                                    out.log(Level.FINER, "Checking PostgreSQL master status from start timer......");
                                    HAUtils.getPGSQLSlaveStatus();
                                }
                                else{
                                    this.cancel();
                                    HA_TIMER[2].cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 20000, 30000);
            }

    }

    /**
     * Runs DiscoveryUtils server-start tasks once, 10 seconds later, on its own new Timer instead
     * of the HA timers.
     */
    private static void discoveryStartUpTimerTask() {
        Timer discovery_timer = new Timer();
        discovery_timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        out.log(Level.INFO,"Discovery Timer Task Started......");
        DiscoveryUtils.tasksToDoOnServerStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 10000);
    }
    
    /**
     * Cases fall through on purpose: edition 8 or 16 adds the enterprise operations, starts the
     * discovery timer, then adds the premium operations; edition 4 adds only the premium
     * operations; any other value does nothing.
     */
    private static void licenseBasedStartUpOperations(){
	byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
	// enterprise editions fall through to the premium startup operations
	switch(currentEditionNumber){
	    case 8 : 
	    case 16 : LicenseController.addEnterpriseStartUpOperations();
		      discoveryStartUpTimerTask();
	    case 4 : LicenseController.addPremiumStartUpOperations();
	}
	
    }
    
    private static void doTempFilesDeleteOfFileUploads() {
        try {
            String homeDir = System.getProperty("server.dir");
            // server.dir is preferred, with server.home as the fallback.
            homeDir = homeDir == null ? System.getProperty("server.home") : homeDir;
            String tempDirPath = homeDir+ File.separator + "logs";
            File f = new File(tempDirPath);
            File[] filesList = f.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // Matches names such as "upload123.tmp"; any name starting "upload" and ending
                    // "tmp" qualifies, including "uploadtmp".
                    return name.startsWith("upload") && name.endsWith("tmp");
                }
            });
            // Any exception in listing or deleting is caught below and printed, so startup
            // continues.
            for (File file:filesList){
                if(file != null && file.exists()){
                    file.delete();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Points JavaScriptAction rows at the current build's script path; for example build 12345
     * gives "/javascript/V12345/pmp.js". Rows holding general.js, criteriagroup.js, or a versioned
     * pmp.js path compared against the new path are rewritten. Failures are logged and printed
     * without stopping startup.
     */
    private void updateJSFileNamesInMickeyClientTables() {
        try {
            int versionAfterUpgrade = StandAloneUtils.PMP_BUILD_NO;
            String pmpJS = new StringBuilder("/javascript/V").append(versionAfterUpgrade).append("/pmp.js").toString();
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("JavaScriptAction");
            updateQuery.setUpdateColumn("JSFILENAME",pmpJS);
            Criteria inCr = new Criteria(new Column("JavaScriptAction","JSFILENAME"),"/javascript/V",10).and(new Criteria(new Column("JavaScriptAction","JSFILENAME"),"/pmp.js",11));
            inCr = inCr.and(new Criteria(new Column("JavaScriptAction","JSFILENAME"),pmpJS,1));
            Criteria cr = new Criteria(new Column("JavaScriptAction","JSFILENAME"),"/javascript/general.js",0);
            cr = cr.or(new Criteria(new Column("JavaScriptAction","JSFILENAME"),"/javascript/criteriagroup.js",0));
            cr = cr.or(inCr);
            updateQuery.setCriteria(cr);
            PersistenceHandler.persistence.update(updateQuery);
        } catch (Exception e) {
            out.info("Exception occured while updating js filename");
            e.printStackTrace();
        }
    }
  
}
