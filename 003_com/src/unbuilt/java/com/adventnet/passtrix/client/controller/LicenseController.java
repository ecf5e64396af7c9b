/*
 * Uploads and applies a license file from the "License" view, then reshapes the server's enabled
 * features to match the edition the new license grants. processEvent writes the uploaded bytes to
 * licenses/RegisterLicense.xml under server.dir, rejects non-MSP categories while MSP is on via
 * isValidToApply, validates and copies the file, and re-reads the current edition. It then passes
 * the edition string captured before the change to assignFeatures, which compares old and new
 * edition numbers and calls the add or remove methods for the Premium and Enterprise tiers; these
 * start or delete schedules, threads, the SSH service, two-factor settings and access control. The
 * static loginUser and ipAddress are set by processEvent and later read by
 * removeEnterpriseFeatures to attribute a discovery stop in its audit. setEditionInfoInDB and
 * getEditionFromDB store and read the edition string, encrypted, under the LICENSECATEGORY
 * configuration key.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersistenceUtil;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.edition.RoleMapping;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.service.PassTrixService;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.cache.CacheRepository;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

/**
 * View controller for the license page whose public static methods also serve as the entry points
 * for adding or removing edition features outside a request.
 */
public class LicenseController extends DefaultViewController {

    private static Logger logger = Logger.getLogger(LicenseController.class.getName());
    /**
     * While this stays null, isValidLicense reports true.
     */
    private static Boolean validLicense = null;
    //Collect the login user details to generate audit for removing enterprise features.
    private static String loginUser = null;
    /**
     * Remote host of the last license request; kept static alongside loginUser so the
     * feature-removal path can audit who stopped discovery.
     */
    private static String ipAddress = null;
    /**
     * Computed once at class load and refreshed after a license is applied successfully; passed to
     * the help desk setting update when Enterprise features are added or removed.
     */
    private static boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();

      /**
       * Returns the cached flag when one is set, otherwise true; the fromTopJsp argument is not
       * consulted.
       */
      public static boolean isValidLicense (boolean fromTopJsp){
            if (validLicense != null) {
                return validLicense;
            }
            return true;
        }
         
    
    /**
     * Acts only for the "License" view; any other view skips straight to a forward to the root
     * view URL.
     */
    @Override
    public ActionForward processEvent(ViewContext viewctx, HttpServletRequest request, HttpServletResponse response, String viewurl) throws Exception {
        String reportViewType = viewctx.getModel().getViewName();
        FileOutputStream fos = null;
        FileInputStream licenseFileContent = null;
        if (reportViewType.equals("License")) {
            try{
                // Written into static fields, so the most recent request's user and host are what
                // later removal audits see.
                loginUser = request.getUserPrincipal().getName();
                Long loginUserId = PersistenceHandler.getUserId(loginUser);
                ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
                // Captured before the new license is installed, because assignFeatures needs the
                // previous edition to decide what to add or remove.
                String oldEditionLicenseString = FeatureEditionMapper.getCurrentEditionString();
                StringBuilder stBuilder = new StringBuilder(I18N.getMsg("java.LicenseController.License_applied_successfully", new Object[0]));
                // When the feature checked by code 28 is enabled, a status is fetched from the HA
                // utility that matches the database type: one call for neither flag set, the
                // secondary or primary call for PostgreSQL, and a replication call for SQL Server.
                if(FeatureEditionMapper.featureEnabled((byte) 28))
                {
                    // Keeps -1 when no status is available, which suppresses the extra message
                    // below.
                    long slaveStatus = -1;
                    if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
                        slaveStatus = HAUtils.getSlaveStatus(true, true);
                    }else if(PersistenceHandler.isPGSQL) {
                        if(ClientUtil.isPGSQLSlave) {
                            slaveStatus = HAUtils.getPGSQLSlaveStatus(); 
                        } else {
                            slaveStatus = HAUtils.getPGSQLMasterStatus();
                        }
                    } else{
                        slaveStatus = HAUtils.getMSSQLReplicationStatus();
                    }
                        
                    // The secondary-server note is appended only when a status was found and this
                    // server has neither slave flag set.
                    if(slaveStatus != -1 && !ClientUtil.isMSSQLSlave && !ClientUtil.isSlave){
                        stBuilder.append(" ").append(I18N.getMsg("java.LicenseController.License_Secondary_Message", new Object[0]));
                    }

                }

        ///...........Getting the Content type.............................
        request.getContentType();
        // Always the same name, so each upload overwrites the previous staged license.
        String filename = "RegisterLicense.xml";
        String home = System.getProperty("server.dir");
        byte[] b = null;
        File file = new File(home+File.separator+"licenses"+File.separator+filename);
       
            // The multipart attribute holds the uploaded items; every item truncates and rewrites
            // the same target file, so with several items the file ends up holding the last one.
            if (request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
                ArrayList<UploadedFileItem> filesList = (ArrayList) (request.getAttribute("MULTIPART_FORM_REQUEST"));
                for (UploadedFileItem uploadedFileItem : filesList) {
                    File f = uploadedFileItem.getUploadedFile();
                    uploadedFileItem.getFieldName();
                    licenseFileContent = new FileInputStream(f);
                    // The buffer is sized from available() on the freshly opened stream and filled
                    // by a single read.
                    b=new byte[licenseFileContent.available()];
                    licenseFileContent.read(b);
                    fos = new FileOutputStream(file);
                    fos.write(b);
                }
             }
            // Validation compares against the license under server.dir and copies the accepted
            // file there.
            String existing_license_dir =  home+File.separator;
            String new_license_dir = home+File.separator+"licenses"+File.separator+filename;
            // Checked before any validation; on failure the staged file is deleted, an audit entry
            // is written and the method returns at once without clearing the cache.
            boolean pmpMspConditionCheck = isValidToApply(new_license_dir);
            if(!pmpMspConditionCheck)
            {
                String auditMessage = I18NUtil.getMsg("java.LicenseController.MSP.License_condition_failed");
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied,auditMessage);
                request.setAttribute("message", I18N.getMsg("java.LicenseController.MSP.License_condition_failed", new Object[0]));
                file.delete();
                return new ActionForward(WebViewAPI.getRootViewURL(request));
            }
            // Determined up front because an AMS license replaces both the audit text and the
            // success message further down.
            boolean isAMSLicense = PMPLicenseUtil.isAMSLicense(new_license_dir);
            CMDClass cmd = new CMDClass();
            boolean success = false;
            Wield w = Wield.getInstance();
            // Snapshot taken before validateInvoke re-reads the license, so it describes the
            // license being replaced.
            String oldLicenseDetails = getAuditLicenseDetails(w);
            Validation valid = Validation.getInstance();
            // Uses the first user named in the new license file; if none is listed, elementAt
            // throws and the catch below reports an invalid license.
            String user = (String) cmd.getUserList(new_license_dir).elementAt(0);
            success = valid.doValidation(existing_license_dir, user, new_license_dir, false);
            if (success) {  // case of new license
                // Order matters: copy first, then revalidate so the license state reflects the new
                // file, then setCurrentEdition so the edition mapper reads that state.
                valid.copyLicenseFile(existing_license_dir,new_license_dir);
                /*Revalidating the License. */
                w.validateInvoke("PasswordManagerPro");
                FeatureEditionMapper.setCurrentEdition();
                // Refreshes the static flag so the help desk updates in the add and remove paths
                // use the new edition's MSP status.
                isMSPEdition = PMPLicenseUtil.isMSPEdition();
                // Switching into MSP sets the MSP flag, stores org settings in a cookie, adds org
                // names to the user list view, swaps in the MSP free license file and hides the
                // audit scope column.
                if(isMSPEdition){
                    MSPUtil.setIsMSP(true);
                    MSPWebClientUtil.setMSPClientSettingsInCookie(request, response, OrganizationUtil.getMSPOrgId(), loginUser);
                    UserDefinedFields.updateUserListViewWithOrgName();
                    handleMSPFreeLicenseXML();
                    AuditUtils.setScopeColumnVisible(false);
                }
                // Roles are assigned before features are added or removed for the edition change.
                assignRolesBasedOnLicense();
                assignFeatures (oldEditionLicenseString);
                Properties prop = w.getModuleProperties("Users");
                String val = prop.getProperty("LocalizedPMP");
                // Clearing the cached default bundle makes it load again; language selection
                // follows the LocalizedPMP property of the Users module, and any value other than
                // "true" disables it.
                I18NUtil.defaultResBundle = null;
                if ("true".equals(val)) {
                    I18NUtil.isLanguageAllowed = true;
                } else {
                    I18NUtil.isLanguageAllowed = false;
                }
                // Persisted after the edition mapper has been refreshed, so the stored category is
                // the new one.
                setEditionInfoInDB();
                PMPUtils.updateConfiguration("LICENSE_APPLIED_USERID", loginUserId.toString());
                String newLicenseDetails = getAuditLicenseDetails(w);
                String auditMessage = "";
                // The audit text is built as new details then old details, each omitted when null;
                // for example new " : X - Perpetual Edition. " with old null gives only the New
                // label and that text.
                auditMessage = (newLicenseDetails!= null ? auditMessage + I18NUtil.getMsg("java.admin.LicenseController.New_License")+newLicenseDetails : auditMessage);
                auditMessage = (oldLicenseDetails!= null ? auditMessage + I18NUtil.getMsg("java.admin.LicenseController.Old_License")+oldLicenseDetails : auditMessage);
                // An AMS license discards the built text and uses its own audit and success
                // messages.
                auditMessage = (isAMSLicense ? I18NUtil.getMsg("jsp.admin.AMS_License_Applied") : auditMessage );
                stBuilder = (isAMSLicense ? new StringBuilder(I18NUtil.getMsg("jsp.admin.AMS_License_Applied.success")) : stBuilder );
                // The text is empty only when both detail strings are null and the license is not
                // AMS, in which case the audit call without a message is used.
                if(auditMessage.equals(""))
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied);
                else
                    PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied,auditMessage);
                logger.log(Level.INFO, "Applied License Type : "+PMPLicenseUtil.getProductCategory());
                request.setAttribute("message", stBuilder.toString());
            } else {
                String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact") + " sales@vendor.example.";
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied,auditMessage);
                // Validation is invoked again on this path too, without copying the rejected file,
                // and the user gets the invalid-license message.
                w.validateInvoke("PasswordManagerPro");
                request.setAttribute("message", I18N.getMsg("java.LicenseController.Invalid_License_File_Please_contact", new Object[0]) + " sales@vendor.example.");
            }

            } catch (Exception ex) {
                // Any exception in the apply flow, including a file that fails to parse, is
                // audited and shown as an invalid license file.
                String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact") + " sales@vendor.example.";
                PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied,auditMessage);
                logger.log(Level.SEVERE, "Exception while updating License File : {0}", ex.getMessage());
                request.setAttribute("message", I18N.getMsg("java.LicenseController.Invalid_License_File_Please_contact", new Object[0]) + " sales@vendor.example.");
                ex.printStackTrace();
            } finally {
                if (licenseFileContent != null) {
                    try {
                        licenseFileContent.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                
                // The persistence cache is cleared after every attempt, success or failure, so
                // later reads do not serve data cached under the previous edition.
                CacheRepository cRepo = CacheManager.getCacheRepository();
                if (cRepo != null) {
                    cRepo.clearCachedData();
                }

            }

        }
        // Every path ends with a forward to the root view except the MSP-rejection return.
        String url = null;
        url = WebViewAPI.getRootViewURL(request);
        ActionForward acFW = new ActionForward(url);
        return acFW;
    }
/**
 * Checks whether the newly applied license can be applied or not:
 * AMS licenses can always be applied.
 * When MSP is enabled, only MSP license categories can be applied.
 */
    private boolean isValidToApply(String filePath) {
        // AMS licenses bypass the MSP category check entirely.
        if(PMPLicenseUtil.isAMSLicense(filePath)){
            return true;
        }
        boolean oldMSPValue = MSPUtil.isMSPEnabled;
        String newProdCategory = getProductCategoryFromLicFile(filePath);
        // Blocks only when MSP is on and a category was read that is outside the five MSP names;
        // for example MSP on with category "Enterprise" returns false, while an unreadable file
        // (null category) or MSP off returns true.
        if (oldMSPValue && newProdCategory != null && !(newProdCategory.equals("MSPPremium") || newProdCategory.equals("MSPStandardNG") || 
           newProdCategory.equals("MSPPremiumNG") || newProdCategory.equals("MSPEnterprise") || newProdCategory.equals("MSPStandard"))) {
            return false;
        }
        return true;
    }


    /**
     * Resolves a relative path to an absolute one, parses the file and reads the product category
     * from its "ID" details; any failure returns null.
     */
    private String getProductCategoryFromLicFile(String filePath) {
        String productCategory = null;
        InputFileParser parser = null;
        String licenseFile = null;
        try{
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            licenseFile = file.getAbsolutePath();
        } else {
            licenseFile = filePath;
        }
        parser = new InputFileParser(licenseFile);
        DataClass data = parser.getDataClass();
        Details detailsObj = data.getDetails("ID");
        productCategory = detailsObj.getProductCategory();
        } catch(Exception exp){
           return null;
        }
        return productCategory;
    }
    
/**
 * Once MSP is enabled, MSPFree.xml in the lib folder replaces Free.xml so that it is
 * considered the system free license. The old Free.xml is kept as OldFree.xml.
 */
    private void handleMSPFreeLicenseXML() {
        try {
            String home = System.getProperty("server.dir");
            String licFileFolder = home + File.separator + "lib" + File.separator;
            String stdFreeLicFile = licFileFolder.concat("Free.xml");
            String mspFreeLicFile = licFileFolder.concat("MSPFree.xml");
            File stdLicFile = new File(stdFreeLicFile);
            File mspLicFile = new File(mspFreeLicFile);
            File dummyLicFile = new File(licFileFolder.concat("OldFree.xml"));
            // Runs only while MSPFree.xml is present; once it has been renamed to Free.xml, later
            // calls find nothing to move.
            if (mspLicFile.exists()) {
                if(stdLicFile.exists()){
                    // The current Free.xml is set aside as OldFree.xml first so the rename below
                    // does not collide with it.
                    stdLicFile.renameTo(dummyLicFile);
                }
                mspLicFile.renameTo(stdLicFile);
                logger.finest("Free license files moved");
            }
        } catch (Exception ex) {
            // Failures are logged at the finest level only and never reach the license flow.
            logger.finest(" Error occured while moving Free License files " + ex.getMessage());
        }
    }

    /**
     * Deletes the Enterprise schedules as part of the removal.
     */
    public static void removeEnterpriseFeatures () {
        removeEnterpriseFeatures(false);
    }
    /**
     * Passing true leaves the Enterprise schedules in place; otherwise they are deleted across all
     * organizations before the running services are stopped.
     */
    public static void removeEnterpriseFeatures (boolean skipScheduleDeletion) {
        if(!skipScheduleDeletion){
            deleteEnterpriseSchedules(true);
        }
        // Interrupts the discovery thread only if it exists and has not terminated, and records
        // the user and host from the last license request so the discovery service can audit the
        // stop.
        if (PMPConstants.discoveryService!=null && PMPConstants.discoveryService.getState()!=Thread.State.TERMINATED) {
            PMPConstants.discoveryService.interrupt();
            //Send audit msg when stopping discovery
            DiscoveryService.userStopDiscovery = loginUser;
            DiscoveryService.ipAddressStopDiscovery = ipAddress;
        }

        // Turns the help desk integration setting off, using the edition's MSP flag.
        HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition, "false");

        try{
          // Disables two-factor only when it is enabled globally and the active type is
          // VASCO_AUTH; errors are logged and removal continues.
          if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly() && "VASCO_AUTH".equals(TwoFactorAuthUtils.twoFactorAuthName())) {
            TwoFactorAuthUtils.setTwoFactorAuth("VASCO_AUTH",false, true);
          }
        }catch(Exception e) {
          logger.log(Level.INFO,e.getMessage());
        } 
        // Deleting unsaved custom reports is deferred to a timer that fires once after 100000 ms,
        // about 100 seconds.
        Timer cr_timer = new Timer();
        cr_timer.schedule(new TimerTask(){
            @Override
            public void run () {
                try {
                    logger.log(Level.INFO,"Agent Cleanup Operation Timer Task Started......");
                    // In MSP mode the organization filter is skipped so unsaved reports of every
                    // organization are found; the finally block turns it back on even if deletion
                    // fails.
                    if(MSPUtil.isMSPEnabled){
                        PMPThreadLocal.setSkipOrganizationFilter("true");
                    }
                    ArrayList<Long> nonSavedCrViewIds= CustomReportUtils.getNonSavedCRIds();
                    CustomReportUtils.deleteNonSavedCReport(nonSavedCrViewIds);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(MSPUtil.isMSPEnabled) {
                        PMPThreadLocal.setSkipOrganizationFilter("false");
                    }
                }
                
            }
        },100000);
       
    }

   /**
    * Deletes the Premium schedules as part of the removal.
    */
   public static void removePremiumFeatures () {
      removePremiumFeatures(false);
   }

   /**
    * Passing true keeps the Premium schedules; otherwise they are deleted in all organizations
    * before access control, SSH, two-factor and replication are turned off.
    */
   public static void removePremiumFeatures (boolean skipScheduleDeletion) {
      if(!skipScheduleDeletion){
         deletePremiumSchedules(true);
      }
      //while moving to std /free edition disable access control
      UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_AccessControl");
              // No criteria are set, so STATUS becomes false on every access control row.
              query.setUpdateColumn("STATUS", false);
      try {
          PersistenceHandler.persistence.update(query);
      }
      catch (DataAccessException e) {
          logger.log(java.util.logging.Level.INFO,e.getMessage());
      }
      try {
          // The SSH service is shut down and its stored status set to "false" under the secondary
          // or primary key depending on whether this server is a slave.
          AutoLogonHelperUtil.removeDashbrdViewForUsers();
          PMPAPIUtils.shutdownSSHD();
          if (ClientUtil.isSlave) {
              PMPAPIUtils.setSecSSHDServerStatus("false");
          } else {
              PMPAPIUtils.setSSHDServerStatus("false");
          }
      } catch (Exception e) {
          logger.log(Level.INFO, e.getMessage());
      }
      try{
          // When two-factor is enabled globally, the three listed types are each disabled; one
          // failure skips the calls after it.
          if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()) {
              TwoFactorAuthUtils.setTwoFactorAuth("RSA_AUTH",false, true);
              TwoFactorAuthUtils.setTwoFactorAuth("PHONE_AUTH",false, true);
              TwoFactorAuthUtils.setTwoFactorAuth("GOOGLE_AUTH",false, true);
          }
        }catch(Exception e) {
          logger.log(Level.INFO,e.getMessage());
        }
        // The "stop slave" statement is sent only when the database is neither SQL Server nor
        // PostgreSQL.
        if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
            try {
                stopMySQLSlave();
            } catch (Exception e) {
                logger.log(Level.INFO,e.getMessage());
            }
        }
        // HA startup work is cancelled right away, while agent operation cleanup runs once after
        // 60000 ms (one minute) on a new timer.
        PassTrixService.cancelHAStartUpOperations();
        Timer agent_timer = new Timer();
        agent_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    logger.log(java.util.logging.Level.INFO,"Agent Cleanup Operation Timer Task Started......");
                    AgentPasswordResetHandler.agentOperationCleanup();
                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }
        }, 60000);
   }
   
   /**
    * Adding Premium features consists only of its startup operations, which include scheduling.
    */
   public static void addPremiumFeatures () {
       addPremiumStartUpOperations();
   }

   public static void addPremiumStartUpOperations () {
       try{
            // The stored SSH status is read from the secondary key on either kind of slave server,
            // and the SSH service is started only when it is exactly "true".
            String status = PMPAPIUtils.getSSHDServerStatus();
            if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
                status = PMPAPIUtils.getSecSSHDServerStatus();
            }
            if(status != null &&  status.equals("true")){
                PMPSSHD.main(new String[0]);
            }
        }catch(Exception e){
            logger.log(Level.INFO, e.getMessage());
        }
        // HA startup and Premium schedules run even if starting SSH failed, because that failure
        // is only logged.
        PassTrixService.haStartUpOperations();
        addPremiumSchedules();
   }
   
   public static void addPremiumSchedules () {
       // Schedules agent cleanup, then the Premium report workflows; a failure in the second is
       // logged and does not undo the first.
       scheduleAgentOperationCleanup(); 
       try {
           PMPReportUtils.addPMPReportWorkFlowSchedules(); //schedule Scheduled Report
       } catch (Exception e) {
           logger.log (Level.INFO,e.getMessage());
       }
   }

   public static void addEnterpriseFeatures () {
       try {
        // Default custom report creation failing is logged and does not stop the schedules and
        // startup operations that follow.
        CustomReportUtils.createDefaultCustomReports();
       } catch (Exception e) {
           logger.log(Level.INFO,e.getMessage());
       }
        addEnterpriseSchedules();
        addEnterpriseStartUpOperations();
   }

   public static void addEnterpriseSchedules () {
       // Each schedule method catches its own errors, so one failing does not prevent the other.
       scheduleAPIKeyExpiryNotification();
       scheduleDeleteCustomReportNotification();
   }

   public static void addEnterpriseStartUpOperations () {
        // Discovery runs only on a server that is not a slave; the thread object is created on
        // first use and then kept in a shared constant.
        if (!ClientUtil.isSlaveServer) {
            if (PMPConstants.discoveryService == null) {
                PMPConstants.discoveryService = new Thread(new DiscoveryService());
                PMPConstants.discoveryService.setName("Discovery Service Thread");
            }
            Thread.State st = PMPConstants.discoveryService.getState();
            if (st == Thread.State.TERMINATED || st == Thread.State.NEW) {
                PMPConstants.discoveryService.start();
            }
        }

        // Turns the help desk integration setting on, mirroring the removal path.
        HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition, "true");

   }
   
    /**
     * Limits the deletion to the current organization.
     */
    public static void deletePremiumSchedules () {
        deletePremiumSchedules(false);
    }

    /**
     * Deletes agent cleanup, the Premium report schedules and per-group schedules matched by
     * pattern, for example "Group_12_Schedule_Rotation"; the prefix argument accompanies each
     * pattern.
     */
    public static void deletePremiumSchedules (boolean inAllOrg) {
        ScheduleUtil.deleteSchedules("AGENT_OPERATION_CLEANUP",inAllOrg);
        deletePremiumReportSchedules(inAllOrg);
        ScheduleUtil.deleteSchedules(Pattern.compile("Group_[0-9]+_Schedule_Notification"),inAllOrg,"Group_");
        ScheduleUtil.deleteSchedules(Pattern.compile("Group_[0-9]+_Schedule_Rotation"),inAllOrg,"Group_");
        ScheduleUtil.deleteSchedules(Pattern.compile("Export_HTML_Group_[0-9]+"),inAllOrg,"Export_HTML_Group_");
        try{
          // Out-of-sync report task schedules are deleted separately, and a failure there is only
          // logged.
          PMPReportUtils.deletePmpReportTaskSchedules("OUTOFSYNCREPORT"); //delete out of sync Report schedules
        }catch(Exception e){
          logger.log(Level.INFO,e.getMessage());
        }
    }

   public static void deletePremiumReportSchedules () {
       deletePremiumReportSchedules(false);
   }
   
   public static void deletePremiumReportSchedules(boolean inAllOrg) {
       // Nine fixed report schedule names make up the Premium report set.
       String[] premiumReportNames = {"PASSDISTRIBUTION","PASSCOMPLIANCE","PASSEXPIRY","PASSACTIVITY","PASSINTEGRITY","ACCESSCONTROLREPORT","USERACCESS","USERACTIVITY","EXECUTIVEREPORT"};
       ScheduleUtil.deleteSchedules(premiumReportNames, inAllOrg);
   }
   
   public static void deleteEnterpriseSchedules () {
       deleteEnterpriseSchedules(false);
   }
   
   /**
    * Builds the Enterprise schedule list; LDAPSync is added, and LDAP sync configuration disabled,
    * only when the feature checked by code 26 is off.
    */
   public static void deleteEnterpriseSchedules (boolean inAllOrg) {
       ArrayList<String> ar = new ArrayList<String>();
       ar.add("APIKEY_EXPIRY_NOTIFICATION");
       ar.add("Account_Discovery_Group");
       ar.add("ADGroupSync");

       if (!FeatureEditionMapper.featureEnabled((byte)26)) {
           ar.add("LDAPSync");
       }
       String[] entrepriseSchedules = new String[ar.size()];
       // toArray fills the presized array, giving a String array for the delete call.
       entrepriseSchedules = ar.toArray(entrepriseSchedules); //Array of String is converted
       ScheduleUtil.deleteSchedules(entrepriseSchedules,inAllOrg);
       deleteEnterpriseReportSchedules(inAllOrg);
       // AD sync detail tables are emptied on every Enterprise removal, independent of the feature
       // check.
       deleteADSyncDetails();
       if (!FeatureEditionMapper.featureEnabled((byte)26)) {
           disableLDAPSyncConfigured();
       }
   }
   
  public static void deleteEnterpriseReportSchedules () {
      deleteEnterpriseReportSchedules(false);
  }
  
  public static void deleteEnterpriseReportSchedules (boolean inAllOrg) {
      // Covers four fixed report names, then the per-report custom schedules through the call
      // below.
      String[] enterpriseReportNames = {"SECTION","ISO27001Requirement","NERCRequirement","DeleteCustomReport"};
      ScheduleUtil.deleteSchedules(enterpriseReportNames, inAllOrg);
      deleteCustomReportSchedules(inAllOrg);
  }
  
    public static void deleteCustomReportSchedules () {
        deleteCustomReportSchedules(false);
    }
    public static void deleteCustomReportSchedules (boolean inAllOrg) {
        // Matches names such as "CR_5_Schedule_Notification".
        ScheduleUtil.deleteSchedules(Pattern.compile("CR_[0-9]+_Schedule_Notification"), inAllOrg, "CR_");
    }


    /**
     * Empties all four AD sync tables with no condition.
     */
    public static void deleteADSyncDetails(){
        PersistenceUtil.truncateTable("Ptrx_ADSyncDetails");
        PersistenceUtil.truncateTable("Ptrx_ADResourceSyncDetails");
        PersistenceUtil.truncateTable("Ptrx_ADGroupSyncDetails");
        PersistenceUtil.truncateTable("Ptrx_ADOUDetails");
    }
   
   /**
    * Delegates with isTrialLicense set to false.
    */
   public static void assignFeatures (String oldLicenseString) {
       assignFeatures(oldLicenseString, false);
   }
   
   /**
    * Does nothing when the edition numbers match; otherwise it adds tiers on an upgrade or removes
    * them on a downgrade, then clears the persistence cache.
    */
   public static void assignFeatures (String oldLicenseString, boolean isTrialLicense) {
        byte oldEditionNumber = FeatureEditionMapper.getEditionNumber (oldLicenseString);
        byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition ();
        if (oldEditionNumber != currentEditionNumber) {
            if (oldEditionNumber < currentEditionNumber) {
                // Upgrade traces: old 1 to new 2 hits default and stops; old 1 to new 4 falls
                // through to add Premium and stops at 4; old 1 to new 5 adds Premium and
                // Enterprise; old 4 to new 5 adds only Enterprise.
                switch (oldEditionNumber) {
                    default :
                        if (currentEditionNumber <= 2) {
                            break;
                        }
                        // falls through to add premium features
                    case 2 :
                        addPremiumFeatures();
                        if (4 == currentEditionNumber) {
                            break;
                        }
                        addEnterpriseFeatures();
                        break;
                    case 4 :
                        addEnterpriseFeatures();
                        break;
                }
            }
            else {
                // Downgrade traces: old 5 to new 2 removes Premium and Enterprise; old 4 to new 1
                // removes only Premium; old 5 to new 4 removes only Enterprise; a new edition of 3
                // or any other number removes nothing.
                switch (currentEditionNumber) {
                    case 1 : 
                    case 2 :
                        removePremiumFeatures();
                        if (4 == (oldEditionNumber > 0 ? oldEditionNumber : currentEditionNumber)) {
                            break;
                        }
                        removeEnterpriseFeatures();
                        break;
                    case 4 :
                        removeEnterpriseFeatures();
                        break;
                    default :
                        break;
                }
            }
            // Cleared only when the edition actually changed.
            CacheRepository cRepo = CacheManager.getCacheRepository();
            if(cRepo !=null ){
                cRepo.clearCachedData();
            }
        }

   }
     
   /**
    * Skips a null or empty edition string; otherwise inserts the encrypted value as a new
    * LICENSECATEGORY row owned by user 1, or updates the existing row.
    */
   public static void setEditionInfoInDB() {
       String prodType = FeatureEditionMapper.getCurrentEditionString();
       if (prodType == null || "".equals(prodType)) {
           return;
       }
       DataObject dObj = null;
       try {
            dObj = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "LICENSECATEGORY", 0));
            if (!dObj.containsTable("Ptrx_Configuration")) {
                dObj = PersistenceHandler.getNewDO();
                Row rw = new Row("Ptrx_Configuration");
                rw.set("USERID",1);
                rw.set("CONFKEY", "LICENSECATEGORY");
                rw.set("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(prodType));
                dObj.addRow(rw);
                PersistenceHandler.update(dObj);
            }
            else {
                UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
                try {
                     updateQuery.setUpdateColumn("CONFENCVALUE", PMPAPI.getInstance().getPMPED().encryptPassword(prodType));
                     updateQuery.setCriteria(new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "LICENSECATEGORY", 0));
                     PersistenceHandler.persistence.update(updateQuery);
                }
                catch (Exception e) {
                    // An update failure is logged here, so it never reaches the outer handler.
                    logger.log (Level. INFO,e.getMessage());
                }
                
            }
       }
       catch (Exception e) {
           logger.log (Level.INFO, e.getMessage());
       }
   }

   /**
    * An expiry of "never" yields the Perpetual text and any other date the Subscription text with
    * that date; a null expiry returns null, which leaves this part out of the audit.
    */
   private static String getAuditLicenseDetails (Wield w) {
       String message = null;
       String licExp = w.getEvaluationExpiryDate();
       if (licExp != null && licExp.equals("never")) {
           message = " : " + w.getProductCategoryString() + " - Perpetual Edition. ";
       }
       else if (licExp != null) {
           message = " : " + w.getProductCategoryString() + " - Subscription Edition. " + I18NUtil.getMsg("java.ReportUtil.Expiry_Date") + " - " + licExp + ". ";
       }
       return message;
   }

   /**
    * Returns the decrypted LICENSECATEGORY value, or null when there is no row or any read or
    * decrypt step fails.
    */
   public static String getEditionFromDB () {
       DataObject dObj = null;
       try {
            dObj = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "LICENSECATEGORY", 0));
            if (!dObj.containsTable("Ptrx_Configuration")) {
                return null;
            }
            String licenseCategory = (String)dObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
            licenseCategory = PMPAPI.getInstance().getPMPED().decryptPassword(licenseCategory);
            return licenseCategory;
       }
       catch (Exception e) {
           logger.log(Level.INFO,e.getMessage());
       }
       return null;
   }

   private static void scheduleAPIKeyExpiryNotification () {
        try {
            // Created only if no schedule with this name exists, so repeated Enterprise upgrades
            // do not duplicate it.
            if (!PassTrixService.isScheduleAvailable("APIKEY_EXPIRY_NOTIFICATION")) {
                ScheduleUtil util = new ScheduleUtil();
                ScheduleContext shC=util.constructSchContextForLicExpiry();
                String schName="APIKEY_EXPIRY_NOTIFICATION";
                shC.setScheduleName(schName);
                shC.setWorkFlowName("APIKeyExpiry");
                util.setScheduleContext(shC);
                DataObject dataObj = new WritableDataObject();
                Row taskInput = new Row("Task_Input");
                dataObj.addRow(taskInput);
                util.startSchedule(dataObj);
                Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
                String msg = "jsp.ViewScheduleDetails.API_KEY_EXPIRY";
                // Registers the display label for the new task instance so the schedule list can
                // show it.
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 2, true);

            }
        }
        catch (Exception e) {
            logger.log (Level.INFO, e.getMessage());
        }
    }

    private static void scheduleDeleteCustomReportNotification () {
        String currOrgId = null;
        try {
            // Starts from every organization except 1; remove receives a Long, so it removes that
            // value rather than an index.
            ArrayList<Long> orgIds = OrganizationUtil.getOrganizationIdList();
            orgIds.remove(new Long (1));
            boolean defaultMSPOrgDeleteCustReportCreated = false;
            DataObject schObj = PersistenceHandler.getSQLObjects("Schedule", "SCHEDULE_NAME", "DeleteCustomReport", true);
            Iterator<Row> it = schObj.getRows("Schedule");
            while (it.hasNext()) {
                Row rw = it.next();
                String scheduleName = (String)rw.get("SCHEDULE_NAME");
                Long removeId=null;
                // Schedules whose name has an underscore carry an organization id after it; for
                // example "DeleteCustomReport_7" removes 7 from the list so that organization is
                // not scheduled again.
                if((removeId= Long.valueOf(scheduleName.indexOf("_"))).longValue() != -1) {
                    try{
                        removeId = Long.parseLong(scheduleName.substring((int)(long)(removeId+1)));
                        orgIds.remove(removeId);
                    }catch(NumberFormatException nfe) {
                        logger.log(Level.INFO,nfe.getMessage());
                    }
                }
                else {
                    // Only the exact name without a suffix counts as the already created default
                    // schedule.
                    if("DeleteCustomReport".equals(scheduleName) ) {
                        defaultMSPOrgDeleteCustReportCreated = true;
                    }
                }
            }
            currOrgId = PMPThreadLocal.getOrganization();
            // The thread settings are reset and marked as a client call so each schedule below is
            // created under the organization set just before it.
            PMPThreadLocal.clearClientThreadSettings();
            PMPThreadLocal.setIsClientCall("true");
            // Each remaining organization gets its own "DeleteCustomReport_<id>" schedule created
            // while that organization is active on the thread.
            for (Long id : orgIds) {
                PMPThreadLocal.setOrganization(id.toString());
                    String schName="DeleteCustomReport_"+id;
                    ScheduleUtil util = new ScheduleUtil();
                    ScheduleContext shC=util.constructSchCtxtCustomReport();
                    shC.setScheduleName(schName);
                    shC.setWorkFlowName("CustomReportDeleteWorkFlow");
                    util.setScheduleContext(shC);
                    DataObject dataObj = util.getAuditTask();
                    util.startSchedule(dataObj);
                    Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
                    String msg = "pmp.mid.Delete_Custom_Report";
                    ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 4, true);
            }
            // The default schedule, if missing, is created under the organization that was active
            // when the method began.
            if(!defaultMSPOrgDeleteCustReportCreated) {
               PMPThreadLocal.setOrganization(currOrgId.toString());
               String schName="DeleteCustomReport";
               ScheduleUtil util = new ScheduleUtil();
               ScheduleContext shC=util.constructSchCtxtCustomReport();
               shC.setScheduleName(schName);
               shC.setWorkFlowName("CustomReportDeleteWorkFlow");
               util.setScheduleContext(shC);
               DataObject dataObj = util.getAuditTask();
               util.startSchedule(dataObj);
               Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
               String msg = "pmp.mid.Delete_Custom_Report";
               ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 4, true);
            }
        }
        catch (Exception e) {
            logger.log (Level.INFO, e.getMessage());
        }finally
        {
            // Restores the caller's organization, or organization "1" when none was captured, so
            // the thread does not stay on the last organization looped over.
            PMPThreadLocal.clearClientThreadSettings();
            PMPThreadLocal.setIsClientCall("true");
            if (currOrgId!=null) {
                PMPThreadLocal.setOrganization(currOrgId.toString());
            } else {
                PMPThreadLocal.setOrganization("1");//Default organization
            }
        }
    }

    private static void scheduleAgentOperationCleanup () {
        try {
            // Created only when no schedule of this name exists.
            if(!PassTrixService.isScheduleAvailable("AGENT_OPERATION_CLEANUP")){
            ScheduleUtil schUtil = new ScheduleUtil();
            ScheduleContext schContext = schUtil.constructSchContextForLicExpiry();
            String schName = "AGENT_OPERATION_CLEANUP";
            schContext.setScheduleName(schName);
            schContext.setWorkFlowName("AgentOperationCleanup");
            schUtil.setScheduleContext(schContext);
            DataObject dataObj = new WritableDataObject();
            Row taskInput = new Row("Task_Input");
            dataObj.addRow(taskInput);
            schUtil.startSchedule(dataObj);
            Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
            String msg = "jsp.ViewScheduleDetails.Agent_operation_cleanup";
            ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 1, true);
            }
        }
        catch (Exception e) {
            logger.log (Level.INFO,e.getMessage());
        }
    }

    /**
     * Sends "stop slave" through QueryUtil; errors are printed and kept inside, so callers never
     * see them despite the throws clause.
     */
    public static void stopMySQLSlave() throws Exception {
        try{
            String query = "stop slave";
            QueryUtil quObj = new QueryUtil();
            ResultSet dataSet = null;
            try {
                dataSet = quObj.executeQuery(query);
            }
            catch (Exception exc) {
                exc.printStackTrace();
            }
            finally {
                // safeClose receives null when the query threw before returning a result set.
                quObj.safeClose(dataSet);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private static void disableLDAPSyncConfigured() {
      UpdateQueryImpl query =  new UpdateQueryImpl("Ptrx_LDAPSyncDetails");
              // No criteria are set, so every LDAP sync row gets STATUS false.
              query.setUpdateColumn("STATUS", false);
      try {
          PersistenceHandler.persistence.update(query);
      }
      catch (DataAccessException e) {
          logger.log(java.util.logging.Level.INFO,e.getMessage());
      }
    }

    /**
     * Role mapping runs only on a server that is not a slave.
     */
    public static void assignRolesBasedOnLicense() {
        if(!ClientUtil.isSlaveServer) {
            RoleMapping.assignRolesBasedOnLicense();
        }
    }
   
}
