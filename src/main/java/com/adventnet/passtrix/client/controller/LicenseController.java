/*
 * Applies an uploaded license file from the administration view and then brings the running server
 * in line with the edition and product model the license grants. processViewEvent stores the
 * upload and checks that a server already in MSP mode only accepts an MSP category, unpacking a
 * bundled component license if needed. It then validates, installs and reloads the license and
 * calls the role, feature, schedule and two-factor helpers below. The static add, remove and
 * trigger methods start or stop edition-dependent services such as the SSH daemon, high
 * availability, discovery and help desk integration. The encrypted configuration helpers keep the
 * last applied edition and product model in Ptrx_Configuration, so the next license change can
 * detect a difference.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AgentPasswordResetHandler;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.ScheduleListConstants;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.ro.ROServer;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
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
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;
import com.calvodex.ads.fw.license.LicenseManager;
import com.calvodex.ads.fw.license.LicenseXMLParser;
import com.calvodex.ads.fw.util.CommonUtil;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class LicenseController extends DefaultViewController{
	
   private static Logger logger=Logger.getLogger(LicenseController.class.getName());
   /**
    * Cached validity result read by isValidLicense; nothing in this class assigns it after
    * initialization, so it stays null here.
    */
   private static Boolean validLicense = null;
   /**
    * Name and remote address of the user who last submitted a license, set at the start of each
    * apply. The static remove and trigger methods copy them into DiscoveryService when they
    * interrupt the discovery thread, so they describe the most recent request on any thread, not
    * the current caller.
    */
   private static String loginUser = null;
   private static String ipAddress = null;
   /**
    * Evaluated when the class loads and refreshed after a license is successfully applied; passed
    * to the help desk setting updates so they use the edition in force.
    */
   private static boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();

	/**
	 * Pool of five threads shared by the class; assignSchedulesBasedOnLicense submits its delayed
	 * schedule reconciliation here, so the request thread doesn't wait for it.
	 */
	final static ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(5);

	public LicenseController () {
    }

    /**
     * Returns the cached value when one has been set and true otherwise; the fromTopJsp argument
     * is not read.
     */
    public static boolean isValidLicense(boolean fromTopJsp)
    {
    		if(validLicense != null){
				return validLicense;
			}
			return true;
    }

    @Override
    public ActionForward processViewEvent(ViewContext viewctx,HttpServletRequest request,HttpServletResponse response,String viewurl) throws Exception {
        String message=null;
        boolean isSuccess = false;
        String reportViewType=viewctx.getModel().getViewName ();
        Long loginUserId = null;
        FileOutputStream fos = null;
        FileInputStream licenseFileContent = null;
        if(reportViewType.equals("License")){
        	try{
                // The shared static fields are reset and refilled for this request before anything
                // else, so audit entries and later discovery interruptions name this user and
                // address.
                ipAddress = null;
                loginUser = request.getUserPrincipal().getName();
                loginUserId = PersistenceHandler.getUserId(loginUser);
                ipAddress = ClientUtil.getRemoteHost(request);
                // Edition string and product model are captured before the new license is loaded.
                // After the reload through validateInvoke they would already reflect the new
                // license, and the comparisons in assignFeatures and assignRolesBasedOnLicense
                // would see no change.
                String oldEditionLicenseString = FeatureEditionMapper.getCurrentEditionString();
                byte oldProductModel = FeatureEditionMapper.getCurrentProductComponents();
            	String filename="RegisterLicense.xml";
                String home = System.getProperty("server.dir");
				byte[] b = null;
                // The upload is always written to licenses/RegisterLicense.xml under server.dir,
                // overwriting any earlier upload; new_license_dir below names the same file.
                File file = new File(home+File.separator+"licenses"+File.separator+filename);
                // Without a multipart attribute nothing is written, and whatever file is already
                // at that path, if any, is the one checked and validated.
                if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
					java.util.ArrayList<UploadedFileItem> filesList = (java.util.ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
					// Each item opens a new stream on the same target, which truncates it, so only
					// the last item's bytes remain; available() on the local temp file is used as
					// its size.
					for(UploadedFileItem uploadedFileItem : filesList) {
						File f = uploadedFileItem.getUploadedFile();
						String fileParamName = uploadedFileItem.getFieldName();
						licenseFileContent = new FileInputStream(f);// We have file content here which is to be converted into byte array
						b = new byte[licenseFileContent.available()];
						licenseFileContent.read(b);
						fos = new FileOutputStream(file);
						fos.write(b);
        		}
            }
          // existing_license_dir is the server home, passed together with new_license_dir to the
          // Validation calls that check and install the license.
          String existing_license_dir = home + java.io.File.separator;
          String new_license_dir = home + java.io.File.separator + "licenses"+ java.io.File.separator+filename;

	  // Check that the new license keeps the existing MSP condition
	  boolean pmpMspConditionCheck = isValidToApply(new_license_dir);
	  //When new license applied in PMP IS WRAPPER BUNDLE
	  if(!pmpMspConditionCheck){
	  	// The upload may be a bundle holding licenses for several components. When the direct
	  	// check fails, the component named by CommonUtil.getProductName() is extracted,
	  	// new_license_dir is repointed to the location LicenseManager reports, and the MSP check
	  	// is repeated on that file. Any parsing error is logged and leaves the check failed.
	  	try{
			LicenseXMLParser xmlParser = new LicenseXMLParser(new_license_dir);
			String pmpCompName = CommonUtil.getProductName();
			if(xmlParser.isComponentPresent(pmpCompName)){
				logger.log(Level.INFO, "Parent License : PMP License is available! Going to upgrade PMP");
				String pmpLicense = xmlParser.getComponentLicense(pmpCompName);
				LicenseManager licenseManager = new LicenseManager(pmpCompName, pmpLicense);
				new_license_dir = licenseManager.getLicenseFileLocation();
				pmpMspConditionCheck = isValidToApply(new_license_dir);
			}
	 	} catch(Exception e){
	 		logger.log(Level.INFO, "Error while parsing PMP license from Integrated Soultion bundled license :  " , e);
		}
      }

	  // A license that would move an MSP server to a non-MSP category is rejected: the attempt is
	  // audited, the uploaded file is deleted and the user is sent back to the root view. The
	  // finally block below still closes the streams and clears the cache, because this return is
	  // inside the try.
	  if(!pmpMspConditionCheck){
	  	String auditMessage = I18NUtil.getMsg("java.LicenseController.MSP.License_condition_failed");
	 	PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
		request.setAttribute("message", I18NUserUtil.getMsg("java.LicenseController.MSP.License_condition_failed"));
		file.delete();
		return new ActionForward(WebViewAPI.getRootViewURL(request));
	  }
      
	  // Computed before validation so that, on success, the audit text and on-screen message can
	  // be replaced by the AMS texts whatever the license category.
	  boolean isAMSLicense = PMPLicenseUtil.isAMSLicense(new_license_dir);
      CMDClass cmd=new CMDClass();
      boolean success=false;
      Wield w=Wield.getInstance();
      String oldLicenseDetails = getAuditLicenseDetails(w);
      Validation valid=Validation.getInstance();
      // The first user listed in the new license file is the one passed to doValidation. An empty
      // list makes elementAt throw, which ends in the invalid-license handling of the catch block.
      String user=(String)cmd.getUserList(new_license_dir).elementAt(0);
      success=valid.doValidation(existing_license_dir,user,new_license_dir,false);
      if(success) {
        valid.copyLicenseFile(existing_license_dir,new_license_dir);
        // Reload the license
        w.validateInvoke("PasswordManagerPro");

		// After the reload the current product model and MSP flag are recomputed. When the new
		// license is MSP, the session values, the user list view, the free license files and the
		// audit scope column are switched to MSP behaviour.
		FeatureEditionMapper.setCurrentProductModel();
		isMSPEdition=PMPLicenseUtil.isMSPEdition();
		if(isMSPEdition){
			MSPUtil.setIsMSP(true);
			MSPWebClientUtil.setMSPValuesInSession(request, OrganizationUtil.getMSPOrgId(), loginUser);
			UserDefinedFields.updateUserListViewWithOrgName();
			handleMSPFreeLicenseXML();
			AuditUtils.setScopeColumnVisible(false);
		}
		// Roles are reassigned with a flag telling whether the product components byte differs
		// between the value captured before the reload and the one now in force.
		assignRolesBasedOnLicense(oldProductModel != FeatureEditionMapper.getCurrentProductComponents());
		assignFeatures(oldEditionLicenseString);
		// The stored edition is read here, before setEditionChangesInDB overwrites it further
		// down; moving the write earlier would make isEditionChanged always false. Schedule and
		// two-factor reconciliation then run only on an edition change and only where
		// performThisOnlyOnHeadServer allows.
		String oldEditionFromDB=getEditionFromDB();
		byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldEditionFromDB);
		byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
		boolean isEditionChanged=oldEditionNumber != currentEditionNumber;
		if(isEditionChanged && ServerUtil.performThisOnlyOnHeadServer()){
			assignSchedulesBasedOnLicense();
			enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition();
		}

		// Read the localization flag from the license properties
		Properties prop = PMPLicenseUtil.getWeildProperties();
        // The LocalizedPMP property of the license decides whether language selection is allowed;
        // a missing properties object or property leaves it false. The default bundle is cleared
        // so that the next lookup loads it again.
        String val = null;
        if(prop != null){
            val = prop.getProperty("LocalizedPMP");
        }
		//inorder to load the resource bundle if locale is changed when license is updated
		I18NUtil.defaultResBundle = null;
        if("true".equals(val)){
            I18NUtil.isLanguageAllowed=true;
        }else{
            I18NUtil.isLanguageAllowed=false;
        }
		// Persists the new edition and product model so the next apply compares against them, then
		// records who applied the license. A null user id makes toString throw, and the catch
		// below reports that as an invalid license.
		setEditionChangesInDB();
        PMPUtils.updateConfiguration("LICENSE_APPLIED_USERID",loginUserId.toString());

		StringBuilder stBuilder = new StringBuilder(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully",PMPLicenseUtil.getLicenseTypeDisplayName()));
		stBuilder.append(" ").append(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully_log_out"));
		// When the edition supports high availability, the replication status is read from the
		// source matching the database flags: neither MSSQL nor PGSQL, PGSQL standby or primary,
		// or MSSQL. A status other than -1 on a server that is not a secondary adds the
		// secondary-server note to the message.
		if(Roles.FeatureRole.get("HighAvailability").isEditionSupported()){
			long slaveStatus = -1;
			if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
				slaveStatus = HAUtils.getSlaveStatus(true, true);
			}
			else if(PersistenceHandler.isPGSQL){
				if(ClientUtil.isPGSQLSlave){
					slaveStatus = HAUtils.getPGSQLSlaveStatus();
				}
				else{
					slaveStatus = HAUtils.getPGSQLMasterStatus();
				}
			}
			else{
				slaveStatus = HAUtils.getMSSQLReplicationStatus();
			}
			if(slaveStatus != -1 && !ClientUtil.isMSSQLSlave && !ClientUtil.isSlave) {
				stBuilder.append(" ");
				stBuilder.append(I18NUserUtil.getMsg("java.LicenseController.License_Secondary_Message"));
			}
		}
		String newLicenseDetails = getAuditLicenseDetails(w);
		String auditMessage = "";
		// The audit text is the new license details followed by the old ones, each only when
		// getAuditLicenseDetails returned non-null. For an AMS license both the audit text and the
		// screen message are replaced. An empty audit text uses the userAudit overload without a
		// message.
		auditMessage =  newLicenseDetails != null? auditMessage + I18NUtil.getMsg("java.admin.LicenseController.New_License") + newLicenseDetails:auditMessage;
		auditMessage =  oldLicenseDetails != null? auditMessage + I18NUtil.getMsg("java.admin.LicenseController.Old_License") + oldLicenseDetails :auditMessage;
		auditMessage = isAMSLicense ? I18NUtil.getMsg("jsp.admin.AMS_License_Applied") : auditMessage;
		stBuilder = isAMSLicense ? new StringBuilder(I18NUtil.getMsg("jsp.admin.AMS_License_Applied.success")) : stBuilder;

		if(auditMessage.equals("")){
			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied);
		} else {
			PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
		}
		logger.log(Level.INFO,"Applied License Type : "+PMPLicenseUtil.getProductCategory());
        message = stBuilder.toString();
      }
      else{
            String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@vendor.example.";
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
            // since the License has to be reloaded, we have to call the validateInvoke method
            w.validateInvoke("PasswordManagerPro");
        message= I18NUserUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@vendor.example.";
      }
        // Reached after both valid and invalid licenses, so isSuccess only tells whether
        // processing ended without an exception; the message carries the actual outcome. RELOGIN
        // is set in the session in both cases.
        isSuccess = true;
        request.getSession().setAttribute("RELOGIN", "true");
        }
        catch(Exception ex){
            // Any exception, from the upload copy, parsing, validation or the post-apply steps, is
            // audited and reported with the same text as an invalid license and logged at SEVERE.
            isSuccess = false;
            String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@vendor.example.";
            PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
            logger.log(Level.SEVERE,"Exception while updating License File : {0}",ex.getMessage());
            message = I18NUserUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@vendor.example.";
            ex.printStackTrace();
        }
        finally{
            if(licenseFileContent != null){
                try{ licenseFileContent.close();} catch (Exception e){e.printStackTrace();}
            }
            if(fos != null){
                try{ fos.close();} catch (Exception e){e.printStackTrace();}
            }
			// The cache repository is cleared on every path, including the early MSP rejection
			// return and the exception path.
			PMPUtils.clearCacheRepository();
        }
    }
    return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
}
   /**
    * Returns false only when MSP mode is currently enabled and the file's product category is
    * known and is none of the five MSP categories. Example: with isMSPEnabled true, a category of
    * MSPStandardNG passes, any category outside the list fails, and an unreadable file with a null
    * category passes, leaving the decision to the later validation.
    */
   private boolean isValidToApply(String filePath){
	// AMS licenses are always allowed
	if(PMPLicenseUtil.isAMSLicense(filePath)){
		return true;
	}
   	boolean oldMSPValue = MSPUtil.isMSPEnabled;
	String newProdCategory = getProductCategoryFromLicFile(filePath);

	//check if old edition is MSP and New edition is not MSP
	if(oldMSPValue && (newProdCategory != null && !(newProdCategory.equals("MSPPremium") || newProdCategory.equals("MSPStandardNG") || newProdCategory.equals("MSPPremiumNG")
	|| newProdCategory.equals("MSPEnterprise") || newProdCategory.equals("MSPStandard"))))
		return false;

	return true;
   }

   	/**
   	 * Resolves a relative path against the working directory, reads the license with
   	 * InputFileParser and returns the product category of the ID details entry; any exception
   	 * yields null.
   	 */
   	private String getProductCategoryFromLicFile(String filePath){
	String productCategory = null;
        InputFileParser parser=null;
	String licenseFile=null;
        try{
            File file = new File(filePath);
			if(!file.isAbsolute()){
            	licenseFile = file.getAbsolutePath();
           	}else{
           		licenseFile = filePath;
			}
            parser=new InputFileParser(licenseFile);
            DataClass data=parser.getDataClass();
            Details detailsObj = data.getDetails("ID");
            productCategory = detailsObj.getProductCategory();
	    return productCategory;
        }
        catch(Exception exp){
            return null;
        }
   }
   /**
    * Inside server.dir/lib, when MSPFree.xml exists, the current Free.xml is renamed to
    * OldFree.xml and MSPFree.xml takes the name Free.xml. Once moved, MSPFree.xml no longer
    * exists, so later calls do nothing. Rename results are not checked and errors are logged only
    * at FINEST.
    */
   private void handleMSPFreeLicenseXML(){
	try{
		String home = System.getProperty("server.dir");
		String licFileFolder = home + File.separator + "lib" + File.separator;
		String stdFreeLicFile = licFileFolder.concat("Free.xml");
		String mspFreeLicFile = licFileFolder.concat("MSPFree.xml");
		File stdLicFile = new File(stdFreeLicFile);
		File mspLicFile = new File(mspFreeLicFile);
		File dummyLicFile = new File(licFileFolder.concat("OldFree.xml"));
		if(mspLicFile.exists()){
			if(stdLicFile.exists()){
				stdLicFile.renameTo(dummyLicFile);
			}
			mspLicFile.renameTo(stdLicFile); //Replace MSP license xml to std license file
			logger.finest("Free license files moved");
		}
	}catch(Exception ex){
		logger.finest(" Error occured while moving Free License files "+ex.getMessage());
	}
   }

   public static void removeEnterpriseFeatures(){
       removeEnterpriseFeatures(false);
   }

   /**
    * Stops the discovery thread if it has not terminated, recording the last license user and
    * address as the ones who stopped it, and turns help desk integration off. It then enables the
    * role filter for the add-user page and disables custom roles in every organization, each step
    * logging its own failure. The skipScheduleDeletion argument is not read.
    */
   public static void removeEnterpriseFeatures(boolean skipScheduleDeletion){
       if(PMPConstants.discoveryService!=null && !(PMPConstants.discoveryService.getState()==Thread.State.TERMINATED)){
            PMPConstants.discoveryService.interrupt();
            DiscoveryService.userStopDiscovery = loginUser;
            DiscoveryService.ipAddressStopDiscovery = ipAddress;
        }
       HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"false");

       // Custom reports that were never saved are deleted by a one-shot timer 100 seconds later,
       // off the caller's thread. On MSP servers the organization filter flag of that timer thread
       // is set to true for the deletion and reset to false in finally.
       Timer cr_timer = new Timer();
       cr_timer.schedule(new TimerTask() {
       public void run() {
           try {
              logger.log(Level.INFO,"Agent Cleanup Operation Timer Task Started......");
	      /*Added to filter the org table so as to get custom reports of the local server org only*/
	      if(MSPUtil.isMSPEnabled)
				PMPThreadLocal.setSkipOrganizationFilter("true");

               ArrayList<Long> nonSavedCrViewIds = CustomReportUtils.getNonSavedCRIds();
	       CustomReportUtils.deleteNonSavedCReport(nonSavedCrViewIds);
           } catch (Exception e) {
               logger.log(Level.INFO,e.getMessage());	
	   } finally {
		   	if(MSPUtil.isMSPEnabled)
				PMPThreadLocal.setSkipOrganizationFilter("false");
	   }	
        }
       },100000);

        try {
            MSPUtil.addUpdateConfigValue("ISROLEFILTER", true, "option to list selective roles in Add User UI"); //Enable Role filter in add user page
        } catch (Exception e1) {
            logger.log(Level.INFO,e1.getMessage());
        }
        try{
			OrganizationUtil.doThisForAllOrg(varArgs -> {
				RoleUtil.disableCustomRoles();
				return null;
			});
        } catch (Exception e) {
            logger.log(Level.INFO,e.getMessage());
        }
   }

   public static void removePremiumFeatures(){
       removePremiumFeatures(false);
    }

    /**
     * Turns off premium services: access controls are re-evaluated, the dashboard views for auto
     * logon are removed, the SSH daemon is shut down and its stored status set to false (the
     * secondary key on a secondary server), and dashboard audit population is rescheduled. An
     * exception inside the try skips the remaining steps of that block only.
     */
    public static void removePremiumFeatures(boolean skipScheduleDeletion){
       AccessControlUtils.enableOrDisableAccessControlsOnLicenseExpiry();
       try {
            AutoLogonHelperUtil.removeDashbrdViewForUsers();
			PMPAPIUtils.shutdownSSHD();
			if(ClientUtil.isSlave){
				PMPAPIUtils.setSecSSHDServerStatus("false");
			}
			else{
				PMPAPIUtils.setSSHDServerStatus("false");
			}
			AuditUtils.scheduleAuditPopulationForDashboard(true);
       } catch (Exception e) {
          logger.log(Level.INFO,e.getMessage());
       }
       // The MySQL replica is stopped only when the database is neither MSSQL nor PGSQL; high
       // availability start-up work and the ROServer timer task are cancelled regardless.
       if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
           try {
               stopMySQLSlave();
           } catch (Exception e) {
               logger.log(Level.INFO,e.getMessage());
           }
       }
       HAUtils.cancelHAStartUpOperations();
       ROServer.stopROTimerTask();

       // Agent operation cleanup runs once, on a separate timer thread 60 seconds later; its
       // exceptions are printed, not rethrown.
       Timer agent_timer = new Timer();
       agent_timer.schedule(new TimerTask() {
       public void run() {
           try {
               logger.log(Level.INFO,"Agent Cleanup Operation Timer Task Started......");
               AgentPasswordResetHandler.agentOperationCleanup();
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
       },60000);
   }

    public static void addPremiumFeatures(){
        addPremiumStartUpOperations();
    }

    /**
     * Starts the SSH daemon only when the stored status is exactly "true"; a secondary server of
     * either kind reads the secondary status key instead. High availability start-up, the ROServer
     * timer and the premium schedules follow whatever the SSH outcome.
     */
    public static void addPremiumStartUpOperations(){
        try {
		  String status = PMPAPIUtils.getSSHDServerStatus();
		  if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave) {
			status = PMPAPIUtils.getSecSSHDServerStatus();
		}
		  if(status!=null && "true".equals(status)){
            PMPSSHD.main(new String[]{});
          }
        } catch (Exception e) {
            logger.log(Level.INFO,e.getMessage());
        }
        HAUtils.haStartUpOperations();
        ROServer.startROServerTimerTask();
        addPremiumSchedules();
    }    

    /**
     * The agent cleanup schedule is created first and handles its own errors. Report workflow
     * schedules and dashboard audit population share one try, so a failure in the first skips the
     * second.
     */
    public static void addPremiumSchedules(){
		scheduleAgentOperationCleanup();
        try{
            PMPReportUtils.addPMPReportWorkFlowSchedules();
			AuditUtils.scheduleAuditPopulationForDashboard(false);
        }catch(Exception e){
            logger.log(Level.INFO,e.getMessage());
        }        
    }
    
    /**
     * Default custom reports are created first; a failure there is logged, and the schedules and
     * discovery start-up still run.
     */
    public static void addEnterpriseFeatures(){
        try{
			CustomReportUtils.createDefaultCustomReports();
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
        addEnterpriseSchedules();
        addEnterpriseStartUpOperations();
    }
    
    public static void addEnterpriseSchedules(){
        scheduleAPIKeyExpiryNotification();
		scheduleDeleteCustomReportNotification();
	}

    /**
     * Discovery runs only on servers that are not slave servers. The thread object is created once
     * and reused, and it is started only in the NEW or TERMINATED state, so a discovery already
     * running is left as it is. Help desk integration is switched on for every server.
     */
    public static void addEnterpriseStartUpOperations(){
        if(!ClientUtil.isSlaveServer){
            if(PMPConstants.discoveryService == null){
              PMPConstants.discoveryService = new Thread(new DiscoveryService());
              PMPConstants.discoveryService.setName("Discovery Service Thread");
            }
            Thread.State state = PMPConstants.discoveryService.getState();
            if(state == Thread.State.TERMINATED || state== Thread.State.NEW){
                PMPConstants.discoveryService.start();
            }
        }
        HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"true");
    }

   /**
    * Brings each edition-dependent service in line with the current license without looking at the
    * previous edition. SSH daemon, high availability with ROServer, discovery and help desk
    * integration are each started when their feature role is supported and stopped otherwise.
    * Agent cleanup and report schedules are only added when supported, never removed here.
    */
   public static void triggerStartUpOperations(){
       if(Roles.FeatureRole.get("PasswordManagementAPI").isEditionSupported()){
           try {
                String status = PMPAPIUtils.getSSHDServerStatus();
				if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave) {
					status = PMPAPIUtils.getSecSSHDServerStatus();
				}
                if ("true".equals(status)) {
                    PMPSSHD.main(new String[]{});
                }
            } catch (Exception e) {
                logger.log(Level.INFO,e.getMessage());
            }
        }else{
            try {
                PMPAPIUtils.shutdownSSHD();
				if(ClientUtil.isSlave){
					PMPAPIUtils.setSecSSHDServerStatus("false");
				}
				else{
					PMPAPIUtils.setSSHDServerStatus("false");
				}
            } catch (Exception e) {
                logger.log(Level.INFO,e.getMessage());
            }
       }
        if(Roles.FeatureRole.get("HighAvailability").isEditionSupported()){
            HAUtils.haStartUpOperations();
            ROServer.startROServerTimerTask();
        }else{
            if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) {
                try {
                    stopMySQLSlave();
                } catch (Exception e) {
                    logger.log(Level.INFO,e.getMessage());
                }
            }
            HAUtils.cancelHAStartUpOperations();
            ROServer.stopROTimerTask();
        }
        if(Roles.FeatureRole.get("PasswordAgent").isEditionSupported()){
            scheduleAgentOperationCleanup();
        }
        if(Roles.FeatureRole.get("Report_Utils").isEditionSupported()){
            try{
            PMPReportUtils.addPMPReportWorkFlowSchedules();
            }catch(Exception e){
                logger.log(Level.INFO,e.getMessage());
            }
        }
       if(Roles.FeatureRole.get("Discovery").isEditionSupported()){
           if(!ClientUtil.isSlaveServer){
               if(PMPConstants.discoveryService == null){
                  PMPConstants.discoveryService = new Thread(new DiscoveryService());
                  PMPConstants.discoveryService.setName("Discovery Service Thread");
               }
               Thread.State state = PMPConstants.discoveryService.getState();
               if(state == Thread.State.TERMINATED || state== Thread.State.NEW){
                    PMPConstants.discoveryService.start();
                }
            }
        }else{
          // The discovery thread is interrupted only while it has not terminated. The stopping
          // user and address come from the most recent license apply and are null if none has
          // happened since the class loaded.
          if(PMPConstants.discoveryService!=null && !(PMPConstants.discoveryService.getState()==Thread.State.TERMINATED)){
            PMPConstants.discoveryService.interrupt();
            DiscoveryService.userStopDiscovery = loginUser;
            DiscoveryService.ipAddressStopDiscovery = ipAddress;
		}
       }
        if(Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported()){
            HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"true");
        }else{
            HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"false");
        }
   }

    public static void assignFeatures(String oldLicenseString){
        assignFeatures(oldLicenseString, false);
    }
    
    /**
     * Edition-specific changes run only when the edition number derived from oldLicenseString
     * differs from the current one, while startup operations are reconciled on every call.
     * Example: applying a license of the same edition skips the custom report, access control and
     * role steps and only calls triggerStartUpOperations. The isTrialLicense argument is not read.
     */
    public static void assignFeatures(String oldLicenseString, boolean isTrialLicense){
        byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldLicenseString);
        byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
        if(oldEditionNumber != currentEditionNumber){
         // removing dashboard view for AutoLogOn
           if (!Roles.FeatureRole.get("Report_Utils").isEditionSupported()) {
           	try {
             AutoLogonHelperUtil.removeDashbrdViewForUsers();     
           } catch (Exception e) {
               logger.log(Level.INFO,e.getMessage());
           }
           }
            if(Roles.FeatureRole.get("CustomReport").isEditionSupported()){
               try {
                       CustomReportUtils.createDefaultCustomReports();
                       scheduleDeleteCustomReportNotification();
               } catch (Exception e) {
                   logger.log(Level.INFO,e.getMessage());
               }
            }

            AccessControlUtils.enableOrDisableAccessControlsOnLicenseExpiry();
            // Without role customization, the role filter for the add-user page is enabled and
            // custom roles are disabled in each organization; each step logs its own failure, so
            // the other still runs.
            if(!Roles.FeatureRole.get("RoleCustomization").isEditionSupported()){            
                try {
                	MSPUtil.addUpdateConfigValue("ISROLEFILTER", true, "option to list selective roles in Add User UI"); //Enable Role filter in add user page
                } catch (Exception e1) {
					logger.log(Level.INFO,e1.getMessage());
                }
                try {
					OrganizationUtil.doThisForAllOrg(varArgs -> {
						RoleUtil.disableCustomRoles();
						return null;
					});
                } catch (Exception e) {
					logger.log(Level.INFO,e.getMessage());
                }
            }
			PMPUtils.clearCacheRepository();
		}

        triggerStartUpOperations();
    }

    /**
     * The edition is written before the product model; each write handles its own errors, so one
     * failing does not stop the other.
     */
    public static void setEditionChangesInDB(){
        setEditionInfoInDB();
        setProductModelInDB();
	}

	public static void setProductModelInDB(){
        setEncryptedConfValue("PRODUCT_MODEL",FeatureEditionMapper.getCurrentProductModelString());
	}

	/**
	 * A null or empty edition string leaves the stored LICENSECATEGORY untouched, so the previous
	 * value stays for the next comparison.
	 */
	public static void setEditionInfoInDB(){
		String prodType= FeatureEditionMapper.getCurrentEditionString();
		if(prodType == null || "".equals(prodType)){
		}	else{
				setEncryptedConfValue("LICENSECATEGORY",prodType);
		}				   		
	}

	/**
	 * Stores the value encrypted under confKey. When no row with that key exists, a new row owned
	 * by user ID 1 is inserted; otherwise every row matching the key gets the new encrypted value
	 * through an update query. Failures are logged and never reach the caller, so a failed write
	 * leaves the old value in place.
	 */
	public static void setEncryptedConfValue(String confKey, String unencryptedValue){
		DataObject dObj = null;
		try{
				dObj=PersistenceHandler.getObjects("Ptrx_Configuration",new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0));
				if(!dObj.containsTable("Ptrx_Configuration")){
						dObj=(DataObject) PersistenceHandler.getNewDO();
						Row rw=new Row("Ptrx_Configuration");
						rw.set("USERID",new Integer(1));
						rw.set("CONFKEY",confKey);
						rw.set("CONFENCVALUE",(PMPAPI.getInstance().getPMPED().encryptPassword(unencryptedValue)));
						dObj.addRow(rw);
						PersistenceHandler.update(dObj);
				}else{
						UpdateQueryImpl updateQuery=new UpdateQueryImpl("Ptrx_Configuration");
						try{
							updateQuery.setUpdateColumn("CONFENCVALUE",(PMPAPI.getInstance().getPMPED().encryptPassword(unencryptedValue)));
							updateQuery.setCriteria(new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0));
							PersistenceHandler.persistence.update(updateQuery);
						}catch(Exception ex){
							logger.log(Level.INFO,ex.getMessage());
						}
				}
		}catch(Exception ex){
				logger.log(Level.INFO,ex.getMessage());
		}
	}

    /**
     * Builds the audit fragment from the loaded license: null when the expiry date is null, a
     * perpetual text when it is "never", otherwise a subscription text with the expiry date. It is
     * called before and after the reload with the same Wield instance, so the audit can show old
     * and new details.
     */
    private static String getAuditLicenseDetails(Wield w) {
         String message = null;
            String licExp= w.getEvaluationExpiryDate();
            if((licExp!=null) && (licExp.equals("never")))
                message = " : " + w.getProductCategoryString() + " - Perpetual Edition. ";
            else if(licExp!=null)
                message = " : " + w.getProductCategoryString() + " - "+"Subscription Edition. " + I18NUtil.getMsg("java.ReportUtil.Expiry_Date") + " - " + licExp + ". ";

	return message;
    }

	public static String getProductModelFromDB(){
		return getDecryptedConfValue("PRODUCT_MODEL");
	}

	public static String getEditionFromDB(){
		return getDecryptedConfValue("LICENSECATEGORY");
	}

	/**
	 * Returns the decrypted value of the first row for confKey, or null when no row exists or when
	 * any step, decryption included, throws.
	 */
	public static String getDecryptedConfValue(String confKey){
		DataObject dObj=null;
		try{
       	 	dObj=PersistenceHandler.getObjects("Ptrx_Configuration",new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0));
        	if(!dObj.containsTable("Ptrx_Configuration")){
        			return null;
				}else{
						String encryptedValue=(String)dObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
						encryptedValue = PMPAPI.getInstance().getPMPED().decryptPassword(encryptedValue);
						return encryptedValue;
				}
		}catch(Exception ex){
				logger.log(Level.INFO,ex.getMessage());
				return null;
		}
	}
	/**
	 * Creates the API key expiry system schedule only when none with that name exists. It starts
	 * the schedule with an empty Task_Input row and registers the display message for the new task
	 * instance; errors are logged.
	 */
	private static void scheduleAPIKeyExpiryNotification(){
		try{

			String schName = "APIKEY_EXPIRY_NOTIFICATION";

			if(!ScheduleUtil.isScheduleAvailable(schName)){
				ScheduleUtil util1 = new ScheduleUtil();
				ScheduleContext shC1 = util1.constructSystemScheduleContext(schName);
				shC1.setScheduleName(schName);
				shC1.setWorkFlowName("APIKeyExpiry");
				util1.setScheduleContext(shC1);
				DataObject dataObj = new WritableDataObject();
				Row taskInput = new Row("Task_Input");
				dataObj.addRow(taskInput);
				util1.startSchedule(dataObj);
				Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
				String msg = "jsp.ViewScheduleDetails.API_KEY_EXPIRY";
				ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 2, true);
			}
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
	}

	/**
	 * Ensures a DeleteCustomReport schedule exists for each organization. Organization 1 is
	 * dropped from the list, and every existing schedule named DeleteCustomReport_<id> removes
	 * that id, so only organizations without one get a new schedule. A schedule named exactly
	 * DeleteCustomReport marks the default one as present.
	 */
	private static void scheduleDeleteCustomReportNotification(){
		String currOrgId = null;
			try{
				ArrayList<Long> orgIds = OrganizationUtil.getOrganizationIdList();
				orgIds.remove(new Long(1));  //as this call is done in org 1

				boolean defaultMSPOrgDeleteCustReportCreated = false;
				DataObject schObj = PersistenceHandler.getSQLObjects("Schedule","SCHEDULE_NAME","DeleteCustomReport",true);
				Iterator<Row> it = schObj.getRows("Schedule");

				while(it.hasNext()){
					Row rw = (Row)it.next ();
					String scheduleName = (String) rw.get("SCHEDULE_NAME");
					Long removeId = null;
					// Example: for DeleteCustomReport_5 the underscore is at index 18,
					// substring(19) is "5", and organization 5 is skipped; a non-numeric suffix is
					// logged and ignored. A name without an underscore gives -1 and falls through
					// to the exact-name check.
					if((removeId = Long.valueOf(scheduleName.indexOf("_")) ) !=  -1 ){
						try{
							removeId = Long.parseLong(scheduleName.substring(((int)removeId.longValue() + 1)));
							orgIds.remove(removeId);
						}catch(NumberFormatException nfe){
							logger.log(Level.INFO,nfe.getMessage());
						}
					}
					else if("DeleteCustomReport".equals(scheduleName)){	//Default msp org schedule already created
						defaultMSPOrgDeleteCustReportCreated = true;
					}
				}

                // The caller's organization is saved and the thread settings cleared, so each
                // schedule is created under its own organization. The finally block restores the
                // saved organization, or "1" when none was set.
                currOrgId = PMPThreadLocal.getOrganization();
				PMPThreadLocal.clearClientThreadSettings();
	      		PMPThreadLocal.setIsClientCall("true");
                for(Long id: orgIds){
                    PMPThreadLocal.setOrganization(id.toString());
                    String schName = "DeleteCustomReport_" + id;
                    ScheduleUtil util1 = new ScheduleUtil();
                    ScheduleContext shC1 = util1.constructSystemScheduleContext("DeleteCustomReport");
                    shC1.setScheduleName(schName);
                    shC1.setWorkFlowName("CustomReportDeleteWorkFlow");
                    util1.setScheduleContext(shC1);
                    util1.startSchedule(util1.getAuditTask());
                    Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
                    String msg = "pmp.mid.Delete_Custom_Report";
                    ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 4, true);
                }

                // The default schedule is created under the caller's organization, after the
                // per-organization loop has changed the thread-local value.
                if(!defaultMSPOrgDeleteCustReportCreated){   //No Schedule created so create default schedule
                    PMPThreadLocal.setOrganization(currOrgId.toString());
                    String schName = "DeleteCustomReport"; //No I18N
                    ScheduleUtil util1 = new ScheduleUtil();
                    ScheduleContext shC1 = util1.constructSystemScheduleContext("DeleteCustomReport");
                    shC1.setScheduleName(schName);
                    shC1.setWorkFlowName("CustomReportDeleteWorkFlow");
                    util1.setScheduleContext(shC1);                    
                    util1.startSchedule(util1.getAuditTask());
                    Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
                    String msg = "pmp.mid.Delete_Custom_Report";
                    ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 4, true);
                }
            }catch(Exception e){
                logger.log(Level.INFO,e.getMessage());
            }
			finally{
				PMPThreadLocal.clearClientThreadSettings();
      			PMPThreadLocal.setIsClientCall("true");
				if(currOrgId != null)
					PMPThreadLocal.setOrganization(currOrgId.toString());
				else
					PMPThreadLocal.setOrganization("1"); //No I18N
			}
	}
	/**
	 * Same pattern as the API key schedule: created once under AGENT_OPERATION_CLEANUP with an
	 * empty Task_Input row, so repeated calls from the add and trigger paths don't create
	 * duplicates.
	 */
	private static void scheduleAgentOperationCleanup(){
		try{
			String schName = "AGENT_OPERATION_CLEANUP";
			if(!ScheduleUtil.isScheduleAvailable(schName)){
				ScheduleUtil schUtil = new ScheduleUtil();
				ScheduleContext schContext = schUtil.constructSystemScheduleContext(schName);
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
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
	}
	/**
	 * Issues the replication stop statement through QueryUtil and always closes the result set.
	 * Every exception is printed and swallowed, so the catch blocks that callers put around this
	 * method never see one.
	 */
	public static void stopMySQLSlave() throws Exception{
        try{
            String query="stop slave";
            QueryUtil quObj=new QueryUtil();
            ResultSet dataSet=null;
            try{
                dataSet=quObj.executeQuery(query);
            }
            catch(Exception exc){
                exc.printStackTrace();
            }finally{
               quObj.safeClose(dataSet);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
	}

	/**
	 * The update has no criteria, so it sets STATUS to false on every row of Ptrx_LDAPSyncDetails;
	 * a DataAccessException is logged.
	 */
	private static void disableLDAPSyncConfigured(){
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_LDAPSyncDetails");
			query.setUpdateColumn("STATUS", false);
			try{
				PersistenceHandler.persistence.update(query);
			}catch(DataAccessException e){
				logger.log(Level.INFO,e.getMessage());
			}
	}

	/**
	 * Both overloads skip slave servers. This one delegates to RoleMapping and lets exceptions
	 * propagate, while the boolean overload uses RoleUtil and logs failures.
	 */
	public static void assignRolesBasedOnLicense() {
		if(!ClientUtil.isSlaveServer) {
			com.adventnet.passtrix.edition.RoleMapping.assignRolesBasedOnLicense();
		}
	}

	public static void assignRolesBasedOnLicense(boolean productModelChange) {
		try {
			if (!ClientUtil.isSlaveServer) {
				RoleUtil.assignRolesBasedOnLicense(productModelChange);
			}
		} catch (Exception e) {
			logger.log(Level.INFO, e.getMessage());
		}
	}

	/**
	 * Runs once, one second later, on SCHEDULER, so it doesn't block the license request. For each
	 * schedule type with a feature role, supported system schedules with an exact name are created
	 * or enabled, other supported system schedules are left alone, supported non-system schedules
	 * are enabled and unsupported ones are disabled. Types without a feature role are skipped, and
	 * a failure on one type is logged before the loop moves on.
	 */
	public static void assignSchedulesBasedOnLicense(){
		SCHEDULER.schedule(new Runnable() {
			@Override
			public void run() {
				for(ScheduleListConstants.ScheduleListDetails schedule : ScheduleListConstants.ScheduleListDetails.values()) {
					try {
						ScheduleListConstants.ScheduleDetails scheduleDetails = schedule.getScheduleDetails();
						String featureRoleName = schedule.getFeatureRoleName();
						if (featureRoleName != null) {
							boolean isEditionSupported = Roles.FeatureRole.get(featureRoleName).isEditionSupported();
							if (isEditionSupported) {
								boolean isSystemSchedule = schedule.isSystemSchedule();
								if (isSystemSchedule) {
									boolean isExactNameSchedule = scheduleDetails.isExactNameSchedule();
									if (isExactNameSchedule) {
										ScheduleUtil.createOrEnableSystemSchedule(schedule);
									}
								} else {
									ScheduleUtil.enableOrDisableSchedulesBasedOnScheduleFormat(schedule, true);
								}
							} else {
								ScheduleUtil.enableOrDisableSchedulesBasedOnScheduleFormat(schedule, false);
							}
						}
					} catch (Exception exception) {
						logger.log(Level.SEVERE, exception.getMessage(), exception);
					}
				}
			}
		},1, TimeUnit.SECONDS);
	}

	/**
	 * Only disables, never enables. In each organization two-factor is turned off when the
	 * TwoFactor role is unsupported, when the configured method maps to no feature role or to an
	 * unsupported one, or when any check throws. With TwoFactor supported and no configured
	 * method, nothing changes.
	 */
	public static void enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition() {
		try {
			OrganizationUtil.doThisForAllOrg(varArgs -> {
				try {
					// Check for global two factor feature edition role
					boolean isGlobalTwoFactorSupported = Roles.FeatureRole.get("TwoFactor").isEditionSupported();
					if (!isGlobalTwoFactorSupported) {
						disableGlobalTwoFactorAuth();
					} else {
						// Check for particular two factor feature edition role
						String configuredTwoFactor = TwoFactorAuthUtils.twoFactorAuthName();
						if (configuredTwoFactor != null) {
							String featureEditionRoleName = TwoFactorAuthUtils.AUTH_NAME_IS_TO_FEATURE_EDITION_MAP.getOrDefault(configuredTwoFactor.toUpperCase(), null);
							boolean featureEditionCheckForParticularTwoFactor = featureEditionRoleName != null && Roles.FeatureRole.get(featureEditionRoleName).isEditionSupported();
							if (!featureEditionCheckForParticularTwoFactor) {
								disableGlobalTwoFactorAuth();
							}
						}
					}
				} catch (Exception exception) {
					disableGlobalTwoFactorAuth();
					logger.log(Level.INFO, exception.getMessage(), exception);
				}
				return null;
			});
		} catch (Exception orgException) {
			logger.log(Level.INFO, orgException.getMessage(), orgException);
		}
	}

	/**
	 * Finds the two-factor method configured in the current organization. Users are joined to
	 * their two-factor details by USER_ID, and those to Ptrx_TwoFactorAuth by implementation class
	 * name; the authenticator ID is filtered against the organization's ID range. The first
	 * matching name is returned in the spelling used by TWO_FACTOR_AUTH_NAMES when it matches one
	 * case-insensitively, otherwise null.
	 */
	public static String getPrevConfigureTwoFactorAuthName() throws  DataAccessException {
		String configuredTwoFactor = null;
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_UsersTwoFactorAuth"));
		selectQuery.addSelectColumn(Column.getColumn("AaaUserTwoFactorDetails", "USER_ID"));
		selectQuery.addSelectColumn(Column.getColumn("AaaUserTwoFactorDetails", "TWOFACTORAUTHIMPL"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "TWOFACTORID"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "AUTHENTICATORNAME"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "AUTHENTICATORCLASSNAME"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_UsersTwoFactorAuth", "USER_ID"));

		Join innerJoinToCheckIsTwoFactorConfigured = new Join("Ptrx_UsersTwoFactorAuth", "AaaUserTwoFactorDetails", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);
		Join innerJoinToGetAuthName = new Join("AaaUserTwoFactorDetails", "Ptrx_TwoFactorAuth", new String[]{"TWOFACTORAUTHIMPL"}, new String[]{"AUTHENTICATORCLASSNAME"}, 2);

		Long currentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		Long[] orgRange = orgIdRangeMap.get(currentOrgId);
		Criteria criteria = new Criteria(new Column("Ptrx_TwoFactorAuth", "TWOFACTORID"), orgRange, 14);

		selectQuery.addJoin(innerJoinToCheckIsTwoFactorConfigured);
		selectQuery.addJoin(innerJoinToGetAuthName);
		selectQuery.setCriteria(criteria);

		DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
		if (dataObject.containsTable("Ptrx_TwoFactorAuth")) {
			Row row = dataObject.getRow("Ptrx_TwoFactorAuth");
			configuredTwoFactor = (String) row.get("AUTHENTICATORNAME");
		}
		boolean isValidAuthName = false;
		if (configuredTwoFactor != null) {
			for (String authName : TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES) {
				if (configuredTwoFactor.equalsIgnoreCase(authName)) {
					isValidAuthName = true;
					configuredTwoFactor = authName;
					break;
				}
			}
		}
		return isValidAuthName ? configuredTwoFactor : null;
	}


	/**
	 * Turns every known method off before recording the disabled state, so no method stays active.
	 */
	private static void disableGlobalTwoFactorAuth() throws Exception {
		for (String authName : TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES) {
			TwoFactorAuthUtils.setTwoFactorAuth(authName, false);
		}
		TwoFactorAuthUtils.UpdateTwoFactorDiabledDetails();
	}

	/**
	 * Acts only when authName appears in the list with exactly the same case. Then the matching
	 * method is turned on and every other one off, and the enabled details are recorded with a
	 * null first argument and localhost.
	 */
	private static void enableTwoFactorAuth(String authName) throws  Exception {
		HashSet<String> validAuthNAmes = new HashSet<>(Arrays.<String>asList(TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES));
		if (validAuthNAmes.contains(authName)) {
			for (String authNameTemp : TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES) {
				TwoFactorAuthUtils.setTwoFactorAuth(authNameTemp, authNameTemp.equalsIgnoreCase(authName));
			}
			TwoFactorAuthUtils.UpdateTwoFactorEnabledDetails(null, "localhost");
		}
	}
}
