/*
 * Handles license file upload from the "License" view. The uploaded file is copied to
 * licenses/RegisterLicense.xml under the server directory, checked against the MSP category rule
 * and the administrator count, then validated and installed. After a valid install it refreshes
 * the edition and product model, then reassigns roles, features, schedules and two factor
 * settings. It stores the edition encrypted in Ptrx_Configuration, audits old and new license
 * details and pushes notifications. Public static helpers start or stop edition dependent services
 * such as SSHD, HA, the discovery thread, help desk integration and schedules. loginUser and
 * ipAddress are static, so later discovery stops record whichever request last set them.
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
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPConstants;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleListConstants;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryService;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.integrations.ads.ADSFConnector;
import com.adventnet.passtrix.notification.util.PushNotificationUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.ro.ROServer;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.runnable.AgentOperationCleanupJob;
import com.adventnet.passtrix.runnable.DeleteCustomReportJob;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.passtrix.sshd.PMPSSHD;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HAUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PMPLicenseUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Validation;
import com.calvodex.passtrix.framework.crypto.PasstrixCryptoUtil;
import com.calvodex.passtrix.framework.factory.PasstrixAPIFactory;
import com.calvodex.passtrix.framework.license.LicenseManager;
import com.calvodex.passtrix.framework.persistence.PasstrixliteUtil;
import com.calvodex.passtrix.framework.scheduler.ScheduleContext;
import com.zoho.mickeyclient.action.ActionForward;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Class to upload the License file xml in the specified path
 *
 */
public class LicenseController extends DefaultViewController{
	
	private static Logger logger = Logger.getLogger(LicenseController.class.getName());
	/**
	 * Cached validity flag read by isValidLicense. While it stays null, the license is reported as
	 * valid.
	 */
	private static Boolean validLicense = null;
	/**
	 * User name and remote host of the most recent upload request. Because they are static,
	 * discovery stops in removeEnterpriseFeatures and triggerStartUpOperations record the values
	 * of the last request that set them, not of their own caller.
	 */
	private static String loginUser=null;
	private static String ipAddress=null;
	/**
	 * Read once at class load and refreshed after each valid install. It is passed to every help
	 * desk setting update in this class.
	 */
	private static boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();
	/**
	 * Scheduled pool of five threads. assignSchedulesBasedOnLicense uses it to run schedule
	 * reconciliation one second after a license change, off the request thread.
	 */
	static final ScheduledExecutorService SCHEDULER = PasstrixliteUtil.getThreadsApi().getScheduledExecutor(5, "License_Expiry");

/**
 * Returns the cached flag when one is set and true otherwise. The fromTopJsp argument does not
 * change the result.
 */
public static boolean isValidLicense(boolean fromTopJsp) {
		if(validLicense != null) {
			return validLicense;
		}
		return true;
}   	
    /**
     * Method to process the license file upload request
     *
     * @param viewctx
     * @param request
     * @param response
     * @param viewurl
	 * @return ActionForward
     * @throws Exception
     */
	 public ActionForward processViewEvent(ViewContext viewctx,HttpServletRequest request,HttpServletResponse response,String viewurl) throws Exception
		{
			// message and isSuccess feed the single sendResponse at the end. The streams are
			// declared outside the try so the finally block can close them.
			String message = null;
			boolean isSuccess = false;
	        String reportViewType =  viewctx.getModel().getViewName();
	        FileOutputStream fos=null;
			FileInputStream licenseFileContent=null;
	        // Only the "License" view does any work. Any other view falls through to sendResponse
	        // with isSuccess false and a null message.
	        if(reportViewType.equals("License"))
	        {
	        try
			{   
				// Cleared first, so if getUserName or getUserId throws, the catch audit uses null
				// rather than a host left by an earlier request.
				ipAddress=null;
				loginUser= PasstrixliteUtil.getUserName(request);
				Long loginUserId=PersistenceHandler.getUserId(loginUser);
				ipAddress=ClientUtil.getRemoteHost(request);
				// Snapshot of the edition string and the product component byte taken before the
				// new license is installed. Both are compared after installation to decide whether
				// roles and features need reassignment.
				String oldEditionLicenseString = FeatureEditionMapper.getCurrentEditionString();
				byte oldProductModel = FeatureEditionMapper.getCurrentProductComponents();
				String filename="RegisterLicense.xml";

				String home = PasstrixliteUtil.getSystemProperty("server.dir");
				byte[] b =null;
				// The target name is fixed, so every upload overwrites the same file. Without a
				// multipart attribute, validation below runs on whatever RegisterLicense.xml is
				// already there.
				File file = new File(home+File.separator+"licenses"+File.separator+filename);
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null)
				{
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
					// Each uploaded item is copied byte for byte into the same target file through
					// a new output stream. With several items, the last one written is what gets
					// validated.
					for(UploadedFileItem uploadedFileItem: filesList)
					{
						File f = uploadedFileItem.getUploadedFile();
						uploadedFileItem.getFieldName();
						licenseFileContent=new FileInputStream(f);
						b = new byte[licenseFileContent.available()];
						licenseFileContent.read(b);
						fos=new FileOutputStream(file);
						fos.write(b);
					}
				}
				// The server directory, with a trailing separator, is passed as the current
				// license location to doValidation and copyLicenseFile. The uploaded file's full
				// path is the new license.
				String existing_license_dir = home+File.separator;
				String new_license_dir = home+File.separator+"licenses"+File.separator+filename;		
	
				// If the uploaded file fails the MSP rule, its path is mapped through
				// getlicenseLoc and checked once more. Only a second failure rejects the upload.
				boolean pmpMspConditionCheck = isValidToApply(new_license_dir);			
				if(!pmpMspConditionCheck)
				{
					new_license_dir = ADSFConnector.meoneAccess.getlicenseLoc(new_license_dir);
					pmpMspConditionCheck = isValidToApply(new_license_dir);					
				}
				// Rejection path: the upload is audited, the message is set as a request attribute
				// and the file is deleted. The request is forwarded to the root view instead of
				// going through sendResponse.
				if(!pmpMspConditionCheck){
					
					String auditMessage = I18NUtil.getMsg("java.LicenseController.MSP.License_condition_failed");
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
					request.setAttribute("message", I18NUserUtil.getMsg("java.LicenseController.MSP.License_condition_failed"));
					file.delete();
					return new ActionForward(WebViewAPI.getRootViewURL(request));
				}			

				//check admin count before applying this license. If license admin count is lesser than actual admin count
				//then we will not allow to apply this license and the user would be asked to remove the extra admins before 
				//the license is applied				
				boolean isAMSLicense = PMPLicenseUtil.isAMSLicense(new_license_dir);
				// A non-null result is {licensed, existing}, for example {"5","7"}. It fills the
				// message placeholders, and the uploaded file is removed before returning.
				String[] adminCountViolation = getAdminCountViolationDetails(new_license_dir, isAMSLicense);				
				if (adminCountViolation != null) {
					String auditMessage = I18NUtil.getMsg("java.LicenseController.Admin_count_exceeds_license", adminCountViolation);
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
					message = I18NUserUtil.getMsg("java.LicenseController.Admin_count_exceeds_license", (Object[])adminCountViolation);
					isSuccess = false;
					file.delete();
					// Early return: the finally block still runs, closing the streams and clearing
					// the cache repository.
					return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
				}
				CMDClass cmd = new CMDClass();
				boolean success = false;
				// Captured before validation so that a valid install can audit both the old and
				// the new license details.
				String oldLicenseDetails=getAuditLicenseDetails();
				Validation valid = Validation.getInstance();
				// The first user listed in the new license is passed to validation. An empty list
				// throws here and ends in the catch block as an invalid license.
				java.util.Vector userlist = (java.util.Vector) cmd.getUserList(new_license_dir);
				String user = (String)userlist.elementAt(0);
				success = valid.doValidation(existing_license_dir, user, new_license_dir, false);
              
				if (success) 
				{
					// The license is copied first, then LicenseManager and FeatureEditionMapper
					// are refreshed. Every edition and feature role check below runs after that
					// refresh.
					valid.copyLicenseFile(existing_license_dir , new_license_dir);
					LicenseManager.validateInvoke();
					FeatureEditionMapper.setCurrentProductModel();
					isMSPEdition = PMPLicenseUtil.isMSPEdition();					
					// On an MSP edition, the MSP flag and session values are set, the user list
					// view gains the org name, the free license files are swapped and the audit
					// scope column is hidden.
					if (isMSPEdition) {										
						MSPUtil.setIsMSP(true);
						MSPWebClientUtil.setMSPValuesInSession(request, OrganizationUtil.getMSPOrgId(), loginUser);
						UserDefinedFields.updateUserListViewWithOrgName();
						handleMSPFreeLicenseXML();						
						AuditUtils.setScopeColumnVisible(false);
					}
                    // The flag is true only when the product component byte differs from the
                    // snapshot taken before install.
                    assignRolesBasedOnLicense( oldProductModel != FeatureEditionMapper.getCurrentProductComponents());
					
					//enabling or disabling features based on the role availability
					assignFeatures(oldEditionLicenseString);
					
					//converting the schedules for free edition to paid edition and vice-versa.
					String oldEditionFromDB = getEditionFromDB();
					byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldEditionFromDB);
					byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
					if(oldEditionNumber!=currentEditionNumber && ServerUtil.performThisOnlyOnHeadServer()) {						
						assignSchedulesBasedOnLicense();
						enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition();
					}
					// The default bundle is cleared, and localization is allowed only when the
					// license properties hold "LocalizedPMP" exactly equal to "true". Missing
					// properties leave it disabled.
					Properties prop = PMPLicenseUtil.getWeildProperties();
					String val = null;
					if (prop != null){
						val = prop.getProperty("LocalizedPMP");
					}
					I18NUtil.defaultResBundle = null;
					if("true".equals(val)){
						I18NUtil.isLanguageAllowed = true;
					}else{
						I18NUtil.isLanguageAllowed = false;
					}
					
					// Stores the new edition and model for the next install's comparison. A null
					// loginUserId on the next line throws and is reported through the catch as an
					// invalid license.
					setEditionChangesInDB();
					PMPUtils.updateConfiguration("LICENSE_APPLIED_USERID", loginUserId.toString());
					StringBuilder stBuilder = new StringBuilder(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully",PMPLicenseUtil.getLicenseTypeDisplayName()));
					stBuilder.append(" ").append(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully_log_out"));
					
					// The secondary-server note is added when HA is licensed, a replication status
					// other than -1 is found, and this server is not a secondary. The status call
					// depends on the database: getSlaveStatus when it is neither MSSQL nor PGSQL,
					// master or slave status for PGSQL, and replication status for MSSQL.
					if(Roles.FeatureRole.get("HighAvailability").isEditionSupported())
					{
						long slaveStatus=-1;
						if(!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL){
							slaveStatus = HAUtils.getSlaveStatus(true,true);
						}
						else if(PersistenceHandler.isPGSQL){
							if(ClientUtil.isPGSQLSlave)
								slaveStatus = HAUtils.getPGSQLSlaveStatus();
							else
								slaveStatus = HAUtils.getPGSQLMasterStatus();
						}
						else{
							slaveStatus = HAUtils.getMSSQLReplicationStatus();
						}	
						if(slaveStatus!=-1 && !ClientUtil.isMSSQLSlave && !ClientUtil.isSlave)
						{
							stBuilder.append(" ");
							stBuilder.append(I18NUserUtil.getMsg("java.LicenseController.License_Secondary_Message"));
						}
				    }
					String newLicenseDetails=getAuditLicenseDetails();
					String auditMessage="";
					// The audit text is built as new details, then old details, each with its
					// label; a null side is left out. An AMS license replaces both the audit text
					// and the user message. When both sides are null, the audit is written without
					// a message.
					auditMessage= newLicenseDetails != null ? auditMessage+I18NUtil.getMsg("java.admin.LicenseController.New_License")+newLicenseDetails : auditMessage;
					auditMessage= oldLicenseDetails != null ? auditMessage+I18NUtil.getMsg("java.admin.LicenseController.Old_License")+oldLicenseDetails : auditMessage ;
					auditMessage = isAMSLicense ? I18NUtil.getMsg("jsp.admin.AMS_License_Applied") : auditMessage;
					stBuilder = isAMSLicense ? new StringBuilder(I18NUtil.getMsg("jsp.admin.AMS_License_Applied.success")) : stBuilder;
					if(auditMessage.equals("")){
						PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied);
					}
					else{
						PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
					}
					logger.log(Level.INFO,"Applied License Type : "+PMPLicenseUtil.getProductCategory());
					message = stBuilder.toString();
					
					// The two factor notification runs for each organization. The other three
					// notifications run only for the MSP organization id.
					OrganizationUtil.doThisForAllOrg(var -> {
						PushNotificationUtil.twoFactorAuthNotify();
						return null;
					});

					OrganizationUtil.doThisForGivenOrg(var -> {
						PushNotificationUtil.allowedConnectionUserLimitExceed();
						PushNotificationUtil.defaultLocationChange();
						PushNotificationUtil.defaultUserPasswordNotChanged();
						return null;
					}, MSPUtil.getMSPOrgId());									

				}
				else 
				{
					// A failed validation is not an exception: it is audited here, and isSuccess
					// is still set to true below. The response therefore carries the
					// invalid-license message with a success flag.
					String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@licensing.example.";
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
					LicenseManager.validateInvoke();
					message = I18NUserUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@licensing.example.";
				}
				isSuccess = true;
				// A relogin is requested in the session after both valid and invalid installs, but
				// not after an exception.
				PasstrixliteUtil.setSessionDataTypeAttribute(request, "RELOGIN", "true");
		    }   
			catch(Exception ex)
			{
				isSuccess = false;
				String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@licensing.example.";
				PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.licenseApplied, auditMessage);
				logger.log(Level.SEVERE,"Exception while updating License File : {0}", ex.getMessage());                   
				message = I18NUserUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@licensing.example.";
				ex.printStackTrace();
			}
			finally{
				if(licenseFileContent!=null)
				{
					try{
						licenseFileContent.close();
					}catch(Exception e){e.printStackTrace();}
				}
				if(fos!=null)
				{
					try{
						fos.close();
					}catch(Exception e){e.printStackTrace();}
				}
				// Runs on every path, including the two early returns, so cached data is rebuilt
				// against whatever license is now in place.
				PMPUtils.clearCacheRepository();
			}
		}
            return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
		}

	/**
	 * AMS licenses always pass. When MSP is currently enabled, the new category must be one of the
	 * five MSP categories; for example, "Premium" returns false. A null category, meaning the file
	 * could not be read, passes. So does any category on a non-MSP installation.
	 */
	private boolean isValidToApply(String filePath){		
		if(PMPLicenseUtil.isAMSLicense(filePath)){
			return true;
		}
		boolean oldMSPValue = MSPUtil.isMSPEnabled;
		String newProdCategory = getProductCategoryFromLicFile(filePath);		
		if(oldMSPValue == true && newProdCategory != null &&
		!newProdCategory.equals("MSPPremium") && !newProdCategory.equals("MSPStandardNG") &&
		!newProdCategory.equals("MSPPremiumNG") && !newProdCategory.equals("MSPEnterprise")&& !newProdCategory.equals("MSPStandard")){
			return false;
		}
		return true;
	}

	/**
	 * Returns admin count details if license admin count is lesser than
	 * actual admin count. If license admin count is valid then returns null
	 *
	 * @param filePath new license file to be applied
	 * @param isAMSLicense whether the new license is AMS license
	 * @return returns String[] if license admin count is lesser than actual admin count
	 * else returns null
	 */
	public static String[] getAdminCountViolationDetails(String filePath, boolean isAMSLicense) throws Exception {
		// AMS and RAM-only installations skip the admin check. Otherwise the licensed count must
		// be at least the existing count. For example, licensed 5 and existing 7 returns
		// {"5","7"}. An unreadable count of -1 is below any non-negative existing count, so it
		// rejects the license.
		if (isAMSLicense) {
			return null;
		}
		if (FeatureEditionMapper.isRAMOnly()) {
			return null;
		}
		int newLicenseAdminCount = getAdminCountFromLicFile(filePath);
		int existingAdminCount = PMPUserUtil.getAdminCount();
		logger.log(Level.INFO, "Existing administrator count {0}, licensed administrator count {1}.", new Object[]{existingAdminCount, newLicenseAdminCount});
		if (newLicenseAdminCount >= existingAdminCount) {
			return null;
		}
		logger.log(Level.INFO, "License not applied. Licensed administrator count {0} is lower " +
				"than the existing administrator count {1}.", new Object[]{newLicenseAdminCount, existingAdminCount});
		return new String[]{String.valueOf(newLicenseAdminCount), String.valueOf(existingAdminCount)};
	}

	/**
	 * A relative path is resolved against the working directory. The category comes from the "ID"
	 * details of the parsed file. Any parse or I/O failure yields null, which isValidToApply
	 * accepts.
	 */
	private String getProductCategoryFromLicFile(String filePath)
	{
		String productCategory = null;
		InputFileParser parser = null;
		String licenseFile=null;
		try
		{
			File file=new File(filePath);
			if(!file.isAbsolute())
			{
				licenseFile=file.getAbsolutePath();
			}
			else
			{
				licenseFile=filePath;
			}
			parser = new InputFileParser(licenseFile);
			DataClass data = parser.getDataClass();
			Details detailsObj = data.getDetails("ID");
			productCategory = detailsObj.getProductCategory();
			return productCategory;
		}		
		catch(Exception exp)
		{
			return null;
		}
	}

	/**
	 * Reads the licensed administrator count from the given license file.
	 *
	 * @param filePath path of the license file
	 * @return admin count from the license file or -1 if it cannot be read
	 */
	private static int getAdminCountFromLicFile(String filePath) {
		// The path check throws for an empty path or one that leaves the licenses directory, and
		// both give -1. A canonical file is always absolute, so the parser receives the caller's
		// filePath unchanged; the resolved file serves only as the check.
		try {
			File file = resolveSafeLicenseFile(filePath);
			String licenseFile = !file.isAbsolute() ? file.getAbsolutePath() : filePath;
			InputFileParser parser = new InputFileParser(licenseFile);
			DataClass data = parser.getDataClass();
			Details detailsObj = data.getDetails("ID");
			Properties userProps = detailsObj.getComponentProperties("Users");
			// Reads the "admin" property of the "Users" component, trimmed. A missing component or
			// property gives -1, and a non-numeric value throws NumberFormatException, which is
			// caught and also gives -1.
			String adminCount = (userProps != null) ? userProps.getProperty("admin") : null;
			return (adminCount != null) ? Integer.parseInt(adminCount.trim()) : -1;
		} catch (Exception exp) {
			logger.log(Level.INFO, "Unable to read the licensed administrator count from the license file : " + exp.getMessage(), exp);
		}
		return -1;
	}

	/**
	 * In the server lib directory, when MSPFree.xml exists, Free.xml is first renamed to
	 * OldFree.xml and MSPFree.xml then takes the Free.xml name. When MSPFree.xml is absent nothing
	 * moves. Failures are logged at the finest level only.
	 */
	private void handleMSPFreeLicenseXML()
	{
		try{
			String home = PasstrixliteUtil.getSystemProperty("server.dir");
			String licFileFolder = home + File.separator + "lib" + File.separator;
			String stdFreeLicFile = licFileFolder.concat("Free.xml");
			String mspFreeLicFile = licFileFolder.concat("MSPFree.xml");
			File stdLicFile = new File(stdFreeLicFile);
			File mspLicFile = new File(mspFreeLicFile);
			File dummyLicFile = new File(licFileFolder.concat("OldFree.xml"));
			if (mspLicFile.exists()) {
				if (stdLicFile.exists()) {
					stdLicFile.renameTo(dummyLicFile);
				}
				mspLicFile.renameTo(stdLicFile);
				logger.finest("Free license files moved");
			}
		} catch (Exception ex){
			logger.finest(" Error occured while moving Free License files "+ex.getMessage());
		}
		return;
	}
	public static void removeEnterpriseFeatures(){
		removeEnterpriseFeatures(false);
	}
	/**
	 * Interrupts the discovery thread if it exists and has not terminated, then disables help desk
	 * integration and posts a DeleteCustomReportJob. It also turns on the ISROLEFILTER setting and
	 * disables custom roles in each organization. Each guarded step logs its failure, so later
	 * steps still run.
	 */
	public static void removeEnterpriseFeatures(boolean skipScheduleDeletion){
		if(PMPConstants.discoveryService!=null && PMPConstants.discoveryService.getState()!=Thread.State.TERMINATED)
		{
			PMPConstants.discoveryService.interrupt();
			DiscoveryService.userStopDiscovery = loginUser;
			DiscoveryService.ipAddressStopDiscovery = ipAddress;	
		}
		// Disable helpdesk integration
		HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"false");

		PasstrixAPIFactory.getThreadsApi().postNewJob(new DeleteCustomReportJob(), 100L);

		try{
			MSPUtil.addUpdateConfigValue("ISROLEFILTER",true,"option to list selective roles in Add User UI");
		}catch(Exception e1){
			logger.log(Level.INFO,e1.getMessage());
		}
		try{
			// disable the Organization specific custom roles on license expiry/removal
			OrganizationUtil.doThisForAllOrg(varArgs -> {
				RoleUtil.disableCustomRoles();
				return null;
			});

		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
	}
    public static void removePremiumFeatures(){
		removePremiumFeatures(false);
	}
    /**
     * Disables licensed access controls, removes dashboard views and shuts SSHD. The secondary or
     * primary SSHD status is stored as "false", so addPremiumStartUpOperations and
     * triggerStartUpOperations will not restart it. HA, the RO timer task and agent sessions are
     * then handled, with cleanup posted as a job.
     */
    public static void removePremiumFeatures(boolean skipScheduleDeletion){
		//disable access control features in functions
		AccessControlUtils.enableOrDisableAccessControlsOnLicenseExpiry();
		try{
			AutoLogonHelperUtil.removeDashbrdViewForUsers();
			PMPAPIUtils.shutdownSSHD();
			if(ClientUtil.isSlave){
				PMPAPIUtils.setSecSSHDServerStatus("false");
			}else{
				PMPAPIUtils.setSSHDServerStatus("false");
			}
			AuditUtils.scheduleAuditPopulationForDashboard(true);
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
		HAUtils.cancelHAStartUpOperations();
		ROServer.stopROTimerTask();

		// clean up terminated agent sessions
		PasstrixAPIFactory.getThreadsApi().postNewJob(new AgentOperationCleanupJob(), 60L);
	}
	public static void addPremiumFeatures(){
		addPremiumStartUpOperations();
	}
	/**
	 * Uses the secondary SSHD status when the server is any kind of slave. SSHD starts only when
	 * that stored status is "true". HA and RO tasks start next, then the premium schedules.
	 */
	public static void addPremiumStartUpOperations(){		
		try{
			String status = PMPAPIUtils.getSSHDServerStatus();
			if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
				status = PMPAPIUtils.getSecSSHDServerStatus();
			}
			if(status!=null && "true".equals(status)){
				PMPSSHD.main( new String[]{} );
			}
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
		HAUtils.haStartUpOperations();
		ROServer.startROServerTimerTask();
		
		addPremiumSchedules();					
    }
	/**
	 * The agent cleanup schedule is created only if no schedule with that name exists, so repeated
	 * calls add nothing. Audit population is scheduled with false here and with true in
	 * removePremiumFeatures.
	 */
	public static void addPremiumSchedules(){
		scheduleAgentOperationCleanup();
		try{
			PMPReportUtils.addPMPReportWorkFlowSchedules();
			AuditUtils.scheduleAuditPopulationForDashboard(false);
		}catch(Exception e1){
			logger.log(Level.INFO,e1.getMessage());
		}		
	}
	/**
	 * Default custom reports are created first, then the schedules, then the startup operations. A
	 * report creation failure is logged and does not stop the rest.
	 */
	public static void addEnterpriseFeatures(){
		try{
			CustomReportUtils.createDefaultCustomReports();
		}catch(Exception e1){
			logger.log(Level.INFO,e1.getMessage());
		}
		addEnterpriseSchedules();
		addEnterpriseStartUpOperations();
	}
	public static void addEnterpriseSchedules(){
		scheduleAPIKeyExpiryNotification();
		PasstrixAPIFactory.getSchedulerAPI().scheduleDeleteCustomReportNotification();
	}
	/**
	 * Secondary servers never start discovery. The thread is created lazily with a fixed name and
	 * started only when its state is NEW or TERMINATED, so a running thread is left alone.
	 */
	public static void addEnterpriseStartUpOperations(){
		//discovery Service
		if(!ClientUtil.isSlaveServer) {
			if(PMPConstants.discoveryService==null) {
				PMPConstants.discoveryService = new Thread(new DiscoveryService());
				PMPConstants.discoveryService.setName("Discovery Service Thread"); /* No I18N */
			}
			Thread.State state = PMPConstants.discoveryService.getState();
			if ( state == Thread.State.TERMINATED || state == Thread.State.NEW ) {
				PMPConstants.discoveryService.start();
			}
		}
		//Help desk ticket closure integration
		HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"true");
	}	
	/*
	 * Starts or stops the edition dependent services based on the current edition
	 */
	public static void triggerStartUpOperations(){
		// SSHD starts when the API feature is licensed and its stored status is "true". Otherwise
		// it is shut down and its status stored as "false" for the secondary or primary.
		if(Roles.FeatureRole.get("PasswordManagementAPI").isEditionSupported())			
		{
			try{
				String status = PMPAPIUtils.getSSHDServerStatus();
				if(ClientUtil.isSlave || ClientUtil.isMSSQLSlave){
					status = PMPAPIUtils.getSecSSHDServerStatus();
				}
				if("true".equals(status)){
					PMPSSHD.main( new String[]{} );
				}
			}catch(Exception e){	
				logger.log(Level.INFO,e.getMessage());
			}
		}else {
			try{
				PMPAPIUtils.shutdownSSHD();
				if(ClientUtil.isSlave){
					PMPAPIUtils.setSecSSHDServerStatus("false");
				}else{
					PMPAPIUtils.setSSHDServerStatus("false");
				}					
			}catch(Exception e){
				logger.log(Level.INFO,e.getMessage());
			}
		}

		// HA startup and the RO timer task are switched on or off together, following the HA
		// feature role.
		if(Roles.FeatureRole.get("HighAvailability").isEditionSupported())
		{
			HAUtils.haStartUpOperations();
			ROServer.startROServerTimerTask();
		}
		else
		{
			HAUtils.cancelHAStartUpOperations();
			ROServer.stopROTimerTask();
		}

		// schedule the agent operation cleanup
		if(Roles.FeatureRole.get("PasswordAgent").isEditionSupported())
		{		
			scheduleAgentOperationCleanup();					
		}

		if(Roles.FeatureRole.get("Report_Utils").isEditionSupported())
		{
			try{
				PMPReportUtils.addPMPReportWorkFlowSchedules();
			}catch(Exception e1){
				logger.log(Level.INFO,e1.getMessage());
			}
		}
		
		//Discovery Service
		if(Roles.FeatureRole.get("Discovery").isEditionSupported())
		{
			if(!ClientUtil.isSlaveServer) {
				if(PMPConstants.discoveryService==null) {
					PMPConstants.discoveryService = new Thread(new DiscoveryService());
					PMPConstants.discoveryService.setName("Discovery Service Thread"); /* No I18N */
				}
				Thread.State state = PMPConstants.discoveryService.getState();
				if ( state == Thread.State.TERMINATED || state == Thread.State.NEW ) {
					PMPConstants.discoveryService.start();
				}
			}
		}
		else
		{
			if(PMPConstants.discoveryService!=null && PMPConstants.discoveryService.getState()!=Thread.State.TERMINATED)
			{
				PMPConstants.discoveryService.interrupt();
				DiscoveryService.userStopDiscovery = loginUser;
				DiscoveryService.ipAddressStopDiscovery = ipAddress;	
			}
		}
		//Help desk ticket closure integration
		if(Roles.FeatureRole.get("HelpDeskIntegration").isEditionSupported())
		{
			HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"true");
		}
		else
		{	
			HelpDeskUtil.updateHelpDeskGeneralSetting(isMSPEdition,"false");
		}
	}
	public static void assignFeatures(String oldLicenseString){
		assignFeatures(oldLicenseString,false);
	}
	/**
	 * Dashboard views, custom reports, access controls and custom roles are changed only when the
	 * old edition number differs from the current one. For example, reapplying a license of the
	 * same edition skips straight to triggerStartUpOperations, which always runs.
	 */
	public static void assignFeatures(String oldLicenseString,boolean isTrialLicense){
		
		byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldLicenseString);
		byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
		
		if(oldEditionNumber!=currentEditionNumber)
		{
			//custom views
			if(!Roles.FeatureRole.get("Report_Utils").isEditionSupported())
			{
				try{
					AutoLogonHelperUtil.removeDashbrdViewForUsers();
				}catch(Exception e){
					logger.log(Level.INFO,e.getMessage());
				}
			}
			
			//Custom Reports
			if(Roles.FeatureRole.get("CustomReport").isEditionSupported())
			{
				try{
					CustomReportUtils.createDefaultCustomReports();
					PasstrixAPIFactory.getSchedulerAPI().scheduleDeleteCustomReportNotification();
				}catch(Exception e1){
					logger.log(Level.INFO,e1.getMessage());
				}
			}
			//disable access control features in functions
			AccessControlUtils.enableOrDisableAccessControlsOnLicenseExpiry();
			//feature disable on role 
			if(!Roles.FeatureRole.get("RoleCustomization").isEditionSupported()){
					try{
							MSPUtil.addUpdateConfigValue("ISROLEFILTER",true,"option to list selective roles in Add User UI");
					}catch(Exception e1){
							logger.log(Level.INFO,e1.getMessage());
					}
					try{
							// disable the Organization specific custom roles on license expiry/removal
							OrganizationUtil.doThisForAllOrg(varArgs -> {
									RoleUtil.disableCustomRoles();
									return null;
								});

					}catch(Exception e){
							logger.log(Level.INFO,e.getMessage());
					}
			}
			PMPUtils.clearCacheRepository();
		}
		triggerStartUpOperations();
	}
	public static void setEditionChangesInDB()
	{
		// Writes the edition first, then the product model. Both go through setEncryptedConfValue.
		setEditionInfoInDB();
		setProductModelInDB();
	}
	public static void setProductModelInDB()
	{
		setEncryptedConfValue("PRODUCT_MODEL",FeatureEditionMapper.getCurrentProductModelString());	
	}
	/**
	 * An empty or null edition string skips the write, leaving the previously stored edition in
	 * place.
	 */
	public static void setEditionInfoInDB()
	{
		String prodType = FeatureEditionMapper.getCurrentEditionString();
		if(prodType == null || "".equals(prodType))
		{
			return;
		}
		setEncryptedConfValue("LICENSECATEGORY",prodType);		
	}
	/**
	 * Api for setting enc Value by comparing conf key
	 */
	public static void setEncryptedConfValue(String confKey,String unencryptedValue)
	{	
		DataObject dObj = null;
		try
		{
			dObj = PersistenceHandler.getObjects("Ptrx_Configuration",new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0)); /* No I18N */
			if(!dObj.containsTable("Ptrx_Configuration")) /* No I18N */
			{
				dObj = PersistenceHandler.getNewDO();
				Row rw = new Row("Ptrx_Configuration"); /* No I18N */
				rw.set("CONFKEY",confKey);
				rw.set("CONFENCVALUE", PasstrixCryptoUtil.encrypt(unencryptedValue));
				dObj.addRow(rw);
				PersistenceHandler.update(dObj);
				
			}
			else
			{
				UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration"); /* No I18N */
				try						
				{		
					updateQuery.setUpdateColumn("CONFENCVALUE",PasstrixCryptoUtil.encrypt(unencryptedValue)); /* No I18N */
					updateQuery.setCriteria(new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0)); /* No I18N */
					PersistenceHandler.persistence.update(updateQuery);
				}
				catch(Exception e)
				{
					logger.log(Level.INFO,e.getMessage());
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,e.getMessage());
		}
	}
	/**
	 * Returns null when no expiry is available. The value "never" is treated as a perpetual
	 * license; any other value as a subscription that shows its expiry. Each message starts with "
	 * : " so it can follow an audit label.
	 */
	private static String getAuditLicenseDetails(){
		String message=null;
		String licExp = LicenseManager.evalExpiryDate();
		if(licExp !=null && licExp.equals("never")){
			message = " : "+LicenseManager.getProductCategory()+" - Perpetual Edition. ";
		}
		else if(licExp != null ){
			message = " : "+LicenseManager.getProductCategory()+" - Subscription Edition. "+I18NUtil.getMsg("java.ReportUtil.Expiry_Date")+" - "+licExp+". ";
		}
		return message;
	}
	public static String getProductModelFromDB()
	{
		return getDecryptedConfValue("PRODUCT_MODEL");
	}
	public static String getEditionFromDB()
	{
		return getDecryptedConfValue("LICENSECATEGORY");
	}
	/**
	 * Api for fetching the ConfEncValue decrypted Value by comparing the conf key
	 */
	public static String getDecryptedConfValue(String confKey)
	{
		DataObject dObj = null;
		try
		{
			dObj = PersistenceHandler.getObjects("Ptrx_Configuration",new Criteria(new Column("Ptrx_Configuration","CONFKEY"),confKey,0)); /* No I18N */
			String encryptedValue;
			if(!dObj.containsTable("Ptrx_Configuration")) /* No I18N */
			{
					return null;
			}
			encryptedValue = (String)dObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
			encryptedValue = PasstrixCryptoUtil.decrypt(encryptedValue);
			return encryptedValue;
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,e.getMessage());
		}
		return null;
	}
	/**
	 * Created only when no schedule of this name exists, then registered with its display message
	 * key.
	 */
	private static void scheduleAPIKeyExpiryNotification(){
		try{
			String schName = "APIKEY_EXPIRY_NOTIFICATION"; /* No I18N */
			if(!ScheduleUtil.isScheduleAvailable(schName)){
				ScheduleUtil util1 = new ScheduleUtil();
        		ScheduleContext shC1 = util1.constructSystemScheduleContext(schName);
		        shC1.setScheduleName(schName);
		        shC1.setWorkFlowName("APIKeyExpiry"); /* No I18N */
		        Long instanceID = PasstrixAPIFactory.getSchedulerAPI().createSchedule(shC1);
		        String msg = "jsp.ViewScheduleDetails.API_KEY_EXPIRY";/*NO I18N*/
		        ViewScheduleDetails.addScheduleDisplayName(instanceID,msg,2,true);
			}
			
		}catch(Exception e){
			logger.log(Level.INFO,e.getMessage());
		}
	}
	/**
	 * Same create-if-absent rule as the API key schedule, under the name AGENT_OPERATION_CLEANUP
	 * with the AgentOperationCleanup workflow.
	 */
	private static void scheduleAgentOperationCleanup()
	{
		try
		{
			String schName = "AGENT_OPERATION_CLEANUP"; /* No I18N */
			if(!ScheduleUtil.isScheduleAvailable(schName))
			{
				ScheduleUtil schUtil = new ScheduleUtil();
				ScheduleContext schContext = schUtil.constructSystemScheduleContext(schName);
				schContext.setScheduleName(schName);
				schContext.setWorkFlowName("AgentOperationCleanup");/*NO I18N*/
				Long instanceID = PasstrixAPIFactory.getSchedulerAPI().createSchedule(schContext);
		        String msg = "jsp.ViewScheduleDetails.Agent_operation_cleanup";/*NO I18N*/
		        ViewScheduleDetails.addScheduleDisplayName(instanceID,msg,1,true);
			}
		}
		catch (Exception e)
		{
			logger.log(Level.INFO,e.getMessage());
		}
	}
	private static void disableLDAPSyncConfigured()
	{
			// No criteria is set, so the update sets STATUS false on every row of
			// Ptrx_LDAPSyncDetails.
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_LDAPSyncDetails");/*NO I18N*/
			query.setUpdateColumn("STATUS", false);/*NO I18N*/
			try
			{
					PersistenceHandler.persistence.update(query);
			}
			catch(DataAccessException e)
			{
					logger.log(Level.INFO,e.getMessage());
			}
	}

	/**
	 * Role reassignment runs only on a non-secondary server. Failures are logged and not rethrown,
	 * so the license install continues.
	 */
	public static void assignRolesBasedOnLicense(boolean productModelChange)
	{
		try
		{
			if(!ClientUtil.isSlaveServer)
			{
				RoleUtil.assignRolesBasedOnLicense(productModelChange);
			}
		}
		catch(Exception e)
		{
			logger.log(Level.INFO,e.getMessage());
		}
	}

	public static void assignSchedulesBasedOnLicense()
	{
		// Returns at once; the loop runs one second later on the pool. Schedules without a feature
		// role are skipped. For supported features, a system schedule is created or enabled only
		// when it has an exact name, and a non-system schedule is enabled. For unsupported
		// features the schedule is disabled. Each schedule's failure is logged, and the loop moves
		// to the next one.
		SCHEDULER.schedule(new Runnable() {
			@Override
			public void run() {
				for(ScheduleListConstants.ScheduleListDetails schedule : ScheduleListConstants.ScheduleListDetails.values()){
					try {

						ScheduleListConstants.ScheduleDetails scheduleDetails = schedule.getScheduleDetails();
						String featureRoleName = schedule.getFeatureRoleName();
						// schedules without a feature name are left untouched
						if(featureRoleName != null) {
							boolean isEditionSupported = Roles.FeatureRole.get(featureRoleName).isEditionSupported(); // returns true if the schedule is supported by the edition
							if(isEditionSupported) { // if a schedule is supported by particular edition
								boolean isSystemSchedule = schedule.isSystemSchedule();
								if(isSystemSchedule) {
									boolean isExactNameSchedule = scheduleDetails.isExactNameSchedule();
									if(isExactNameSchedule) {
										ScheduleUtil.createOrEnableSystemSchedule(schedule);
									}
								} else {
									ScheduleUtil.enableOrDisableSchedulesBasedOnScheduleFormat(schedule,true);
								}
							} else {
								ScheduleUtil.enableOrDisableSchedulesBasedOnScheduleFormat(schedule,false);
							}
						}

						} catch (Exception exception){
							logger.log(Level.SEVERE,exception.getMessage(),exception);
						}
				}
			}
		}, 1, TimeUnit.SECONDS);	
	}


	/**
	 * Disables two factor authentication in every organization when the current edition
	 * does not support it or does not support the configured two factor type.
	 */
	public static void enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition() {
		try {
			OrganizationUtil.doThisForAllOrg(varArgs -> {
				try {
					// When two factor is licensed, the configured type is looked up by its
					// uppercase name. A type with no mapped feature role counts as unsupported and
					// disables two factor. Any exception inside an organization also disables it
					// there.
					boolean isGlobalTwoFactorSupported = Roles.FeatureRole.get("TwoFactor").isEditionSupported(); // True means global two factor is supported. Dont need to disable global
					if(!isGlobalTwoFactorSupported) {
						disableGlobalTwoFactorAuth();
					} else { // Global is supported on particular edition, now testing is particular two factor is also supported on particular edition
						String configuredTwoFactor = TwoFactorAuthUtils.twoFactorAuthName();						
						if(configuredTwoFactor != null) { // When none of them are configured configuredTwoFactor null will be there
							String featureEditionRoleName = TwoFactorAuthUtils.AUTH_NAME_IS_TO_FEATURE_EDITION_MAP.getOrDefault(configuredTwoFactor.toUpperCase(),null);
							boolean featureEditionCheckForParticularTwoFactor = featureEditionRoleName != null && Roles.FeatureRole.get(featureEditionRoleName).isEditionSupported();
							if(!featureEditionCheckForParticularTwoFactor) { // global is supported on this edition but particular two not supported on this edition
								disableGlobalTwoFactorAuth();
							}
						}
					}
				}catch (Exception exception)
				{
					disableGlobalTwoFactorAuth();
					logger.log(Level.INFO,exception.getMessage(), exception);
				}
				return null;
			});
		} catch (Exception orgException)
		{
			logger.log(Level.INFO,orgException.getMessage(), orgException);
		}
	}

	public static String getPrevConfigureTwoFactorAuthName() throws DataAccessException {
		String configuredTwoFactor = null; // currently configured name
		// Joins user two factor settings to their authenticator by class name. TWOFACTORID is
		// limited to the id range of the organization on the current thread.
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_UsersTwoFactorAuth"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("AaaUserTwoFactorDetails", "USER_ID"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("AaaUserTwoFactorDetails", "TWOFACTORAUTHIMPL"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "TWOFACTORID"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "AUTHENTICATORNAME"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_TwoFactorAuth", "AUTHENTICATORCLASSNAME"));/*NO I18N*/
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_UsersTwoFactorAuth", "USER_ID"));/*NO I18N*/
		Join innerJoinToCheckIsTwoFactorConfigured = new Join("Ptrx_UsersTwoFactorAuth", "AaaUserTwoFactorDetails", new String[]{"USER_ID"}, new String[]{"USER_ID"}, 2);/*NO I18N*/
		Join innerJoinToGetAuthName = new Join("AaaUserTwoFactorDetails", "Ptrx_TwoFactorAuth", new String[]{"TWOFACTORAUTHIMPL"}, new String[]{"AUTHENTICATORCLASSNAME"}, 2);/*NO I18N*/
		Long currentOrgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
		Long[] orgRange = orgIdRangeMap.get(currentOrgId);
		Criteria criteria = new Criteria(new Column("Ptrx_TwoFactorAuth", "TWOFACTORID")/*NO I18N*/, orgRange, 14);
		selectQuery.addJoin(innerJoinToCheckIsTwoFactorConfigured);
		selectQuery.addJoin(innerJoinToGetAuthName);
		selectQuery.setCriteria(criteria);
		DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
		// Only the first matching authenticator row is read. Its name is matched
		// case-insensitively against the known names and returned in the list's spelling. An
		// unknown or absent name gives null.
		if (dataObject.containsTable("Ptrx_TwoFactorAuth")) { /*NO I18N*/
			Row row = dataObject.getRow("Ptrx_TwoFactorAuth");/*NO I18N*/
			configuredTwoFactor = (String) row.get("AUTHENTICATORNAME");/*NO I18N*/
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
		return isValidAuthName ?  configuredTwoFactor : null;
	}
	
	private static void disableGlobalTwoFactorAuth() throws Exception {
		// Every known two factor type is turned off before the disabled details are updated.
		for(String authName: TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES)
		{
			TwoFactorAuthUtils.setTwoFactorAuth(authName,false);
		}
		// disable two factor for managing user
		TwoFactorAuthUtils.UpdateTwoFactorDiabledDetails();
	}
	
	private static void enableTwoFactorAuth(String authName) throws Exception {
		// The membership check is exact, so an authName that differs only in case from the list
		// enables nothing. When it matches, only that type is switched on and all others off.
		HashSet<String> validAuthNAmes = new HashSet<>(Arrays.asList(TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES));
		if(validAuthNAmes.contains(authName)) {
			for(String authNameTemp: TwoFactorAuthUtils.TWO_FACTOR_AUTH_NAMES)
			{
				TwoFactorAuthUtils.setTwoFactorAuth(authNameTemp,authNameTemp.equalsIgnoreCase(authName));
			}
			// update the enabled two factor details
			TwoFactorAuthUtils.UpdateTwoFactorEnabledDetails(null,"localhost");
		}
	}

	/**
	 * Resolves a license file path to its canonical form. When the resolved file lies
	 * within {@code <server.dir>}, it must also lie within {@code <server.dir>/licenses/}
	 * to prevent path traversal (CWE-22).
	 *
	 * @param filePath path supplied by the caller (may be relative or absolute)
	 * @return canonical {@link File} of the given path
	 * @throws Exception if filePath is null/empty or the resolved path escapes the license directory
	 */
	private static File resolveSafeLicenseFile(String filePath) throws Exception {
		if (filePath == null || filePath.trim().isEmpty()) {
			throw new IllegalArgumentException("License file path must not be empty");
		}
		File candidate = new File(filePath);
		File canonicalCandidate = candidate.getCanonicalFile();
		String home = PasstrixliteUtil.getSystemProperty("server.dir");
		if (home != null && !home.trim().isEmpty()) {
			File licenseBaseDir = new File(home, "licenses").getCanonicalFile();
			String homeDir = home;
			String canonicalParent = canonicalCandidate.getParent();
			// The prefix test compares the canonical parent with the raw server.dir string. For
			// example, with home /srv/app, /srv/app/conf/x.xml throws,
			// /srv/app/licenses/RegisterLicense.xml passes, and /tmp/x.xml passes because it lies
			// outside home.
			if (canonicalParent != null && canonicalParent.startsWith(homeDir)) {
				// When the resolved path is within server home, it must be under licenses/
				if (!canonicalCandidate.getPath().startsWith(licenseBaseDir.getPath() + File.separator)
						&& !canonicalCandidate.equals(licenseBaseDir)) {
					throw new SecurityException("Resolved license file path escapes the expected license directory: " + canonicalCandidate);
				}
			}
		}
		return canonicalCandidate;
	}
}
