/*
 * Applies an uploaded license file and then brings the server in line with the edition that file
 * grants. UpgradeLicense checks MSP compatibility, validates and copies the file, and re-runs the
 * license check. It then calls postLicenseUpgradeAction, which refreshes the product model, roles,
 * features, schedules, the language flag and the encrypted edition and product-model rows in
 * Ptrx_Configuration. The old edition string and product model are captured once, when the class
 * is initialized, and post-upgrade comparisons are made against that snapshot. Other helpers read
 * and write encrypted configuration values, create or update the license-expiry schedule, and run
 * edition-dependent startup tasks.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ScheduleContext;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.ViewScheduleDetails;
import com.adventnet.passtrix.client.controller.LicenseController;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.server.util.ServerUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.DataClass;
import com.adventnet.tools.prevalent.Details;
import com.adventnet.tools.prevalent.InputFileParser;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

public class LicenseUtil {
    private static Logger log = Logger.getLogger(LicenseUtil.class.getName());
    /**
     * Cached when the class loads; postLicenseUpgradeAction recomputes it after the new product
     * model has been set.
     */
    private static boolean isMSPEdition = PMPLicenseUtil.isMSPEdition();
    /**
     * These two snapshots are never reassigned in this class, so every upgrade in the same server
     * run compares against the values seen when the class was first loaded.
     */
    private static String oldEditionLicenseString = FeatureEditionMapper.getCurrentEditionString();
    private static byte oldProductModel = FeatureEditionMapper.getCurrentProductModel().productComponents;
   
    /**
     * Returns a JSON object whose status is false, with a message, when the MSP check fails,
     * validation fails or any exception occurs. On success no keys are put here.
     */
    public static JSONObject UpgradeLicense(String new_license_dir)throws Exception 
    {
        JSONObject responseJson = new JSONObject();
        try
        {
            // This is the destination directory that the validated file is copied into.
            String existing_license_dir=System.getProperty("server.dir")+File.separator;        
            // The MSP compatibility check runs before validation, so a mismatched file is rejected
            // without being validated or copied.
            boolean pmpMspConditionCheck = isValidToApply(new_license_dir);
            if(!pmpMspConditionCheck){
                log.log(Level.INFO, I18NUserUtil.getMsg("java.LicenseController.MSP.License_condition_failed"));
                responseJson.put("message",I18NUtil.getMsg("java.LicenseController.MSP.License_condition_failed"));
                responseJson.put("status",false);
                return responseJson;
            }
        
            // Evaluated on the new file before the copy; the result later swaps the success text
            // for the AMS message.
            boolean isAMSLicense = PMPLicenseUtil.isAMSLicense(new_license_dir);
            CMDClass cmd=new CMDClass();
            boolean success=false;
            Wield w = Wield.getInstance();
            // Captured before validateInvoke re-reads the license, so that the audit text can
            // contrast the old details with the new ones.
            String oldLicenseDetails = getAuditLicenseDetails(w);
            Validation valid=Validation.getInstance();        
            // Only the first user in the new file's user list is validated. An empty list throws
            // here, and the catch below reports it as an invalid file.
            String user = (String) (String)cmd.getUserList(new_license_dir).elementAt(0);
            success=valid.doValidation(existing_license_dir, user, new_license_dir, false);
            if (success){
                valid.copyLicenseFile(existing_license_dir,new_license_dir);
                // The license check is re-run before the post-upgrade steps, which read edition
                // and product data.
                w.validateInvoke("PasswordManagerPro");
                postLicenseUpgradeAction(new_license_dir,w,oldLicenseDetails,isAMSLicense);
            }else{

                String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@company.example.";
                // The check is also re-run after a failed validation, so the license state is
                // re-evaluated on both paths.
                w.validateInvoke("PasswordManagerPro");
                responseJson.put("message",auditMessage);
                responseJson.put("status",false);
       
            }
        
        } catch(Exception ex){
            // Any exception, including one from parsing the file, gets the same user message as a
            // failed validation; only the log holds the details.
            String auditMessage = I18NUtil.getMsg("java.LicenseController.Invalid_License_File_Please_contact")+" sales@company.example.";
           
            log.log(Level.SEVERE, "Exception while updating License File : {0}  "+ex.getMessage(),ex);
            responseJson.put("message",auditMessage);
            responseJson.put("status",false);
        }
        return responseJson;
    }
    
      /**
       * The order of steps matters: the product model is refreshed first because the MSP check,
       * role assignment and feature assignment all read FeatureEditionMapper's current values. An
       * exception at any step ends the remaining steps without being reported.
       */
      public static void postLicenseUpgradeAction(String new_license_dir,Wield w,String oldLicenseDetails,boolean isAMSLicense){
        try{
            FeatureEditionMapper.setCurrentProductModel();
            isMSPEdition = PMPLicenseUtil.isMSPEdition();
            if(isMSPEdition){
                MSPUtil.setIsMSP(true);
                UserDefinedFields.updateUserListViewWithOrgName();
                handleMSPFreeLicenseXML();
                AuditUtils.setScopeColumnVisible(false);
            }
            // Roles are told whether the product-model byte differs from the class-init snapshot.
            assignRolesBasedOnLicense(oldProductModel != FeatureEditionMapper.getCurrentProductModel().productComponents);
            assignFeatures(oldEditionLicenseString);

            // The stored edition is read before setEditionChangesInDB overwrites it below, so this
            // compares the old value with the new one. Schedules and two-factor settings change
            // only on the head server.
            String oldEditionFromDB = LicenseController.getEditionFromDB();
            byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldEditionFromDB);
            byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
            if(oldEditionNumber != currentEditionNumber && ServerUtil.performThisOnlyOnHeadServer()){
                LicenseController.assignSchedulesBasedOnLicense();
                LicenseController.enableOrDisableTwoFactorAuthenticationBasedOnFeatureEdition();
            }  
            Properties prop = w.getModuleProperties("Users");
            String val = prop.getProperty("LocalizedPMP");
            // Clears the cached default bundle. The language flag is true only when the Users
            // module property LocalizedPMP is exactly "true"; a missing or different value
            // disables it.
            I18NUtil.defaultResBundle = null;
            if("true".equals(val)){
                I18NUtil.isLanguageAllowed = true;
            } else{
                I18NUtil.isLanguageAllowed = false;
            }
            setEditionChangesInDB();
            // Records the id of the user who applied the license; nothing is stored when no id is
            // found.
            String loginUser = AuthUtil.getUserCredential().getLoginName();
            Long loginUserId = PersistenceHandler.getUserId(loginUser);
            if (loginUserId != null) {
                PMPUtils.updateConfiguration("LICENSE_APPLIED_USERID",loginUserId.toString());
            }
            StringBuilder stBuilder = new StringBuilder(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully", PMPLicenseUtil.getLicenseTypeDisplayName()));
            stBuilder.append(" ").append(I18NUserUtil.getMsg("java.LicenseController.License_applied_successfully_log_out"));
            // The replication probe depends on the database. A server that is neither MSSQL nor
            // PGSQL goes to the MySQL probe, and PGSQL splits into slave and master probes. The
            // secondary-server note is appended only when the probe returns something other than
            // -1 and this server is not a slave.
            if (Roles.FeatureRole.get("HighAvailability").isEditionSupported()) {
                long slaveStatus = -1;
                if (!PersistenceHandler.isMSSQL && !PersistenceHandler.isPGSQL) { // for MySQL
                    slaveStatus = HAUtils.getSlaveStatus(true, true);
                } else if(PersistenceHandler.isPGSQL){
                    if(ClientUtil.isPGSQLSlave){ // for Postgres Slave Server
                         slaveStatus = HAUtils.getPGSQLSlaveStatus();
                    } else{ // for Postgres Master Server
                         slaveStatus = HAUtils.getPGSQLMasterStatus();
                    }
                } else {
                    slaveStatus = HAUtils.getMSSQLReplicationStatus();
                }
                
                if (slaveStatus != -1 && !ClientUtil.isMSSQLSlave && !ClientUtil.isSlave) {
                    stBuilder.append(" ");
                    stBuilder.append(I18NUserUtil.getMsg("java.LicenseController.License_Secondary_Message"));
                }
            }
            String newLicenseDetails = getAuditLicenseDetails(w);
            String auditMessage = "";
            // The new details come first, then the old ones, and each is added only if it is
            // non-null. An AMS license replaces both audit text and success text with fixed
            // messages.
            auditMessage = (newLicenseDetails != null) ? auditMessage+I18NUtil.getMsg("java.admin.LicenseController.New_License")+newLicenseDetails : auditMessage;
            auditMessage = (oldLicenseDetails != null) ? auditMessage+I18NUtil.getMsg("java.admin.LicenseController.Old_License")+oldLicenseDetails: auditMessage;
            auditMessage = (isAMSLicense) ? I18NUtil.getMsg("jsp.admin.AMS_License_Applied") : auditMessage;
            stBuilder = (isAMSLicense) ? new StringBuilder(I18NUtil.getMsg("jsp.admin.AMS_License_Applied.success")) : stBuilder;
            log.log(Level.INFO, "Applied License Type : "+ PMPLicenseUtil.getProductCategory());
        } catch(Exception e){
        }
    
    }
    
    /**
     * AMS licenses always pass. Otherwise a file is rejected only when MSP is currently enabled
     * and its readable category is outside the five MSP categories. For example, MSP enabled with
     * category "Premium" returns false. An unreadable category (null) passes here and is left to
     * validation.
     */
    private static boolean isValidToApply(String filePath){
        if(PMPLicenseUtil.isAMSLicense(filePath)){
            return true;
        }
        boolean oldMSPValue = MSPUtil.isMSPEnabled;
        String newProdCategory = getProductCategoryFromLicFile(filePath);
        if(oldMSPValue && newProdCategory!=null){
            if(!(newProdCategory.equals("MSPPremium") ||
                    newProdCategory.equals("MSPStandardNG") || newProdCategory.equals("MSPPremiumNG")
                    || newProdCategory.equals("MSPEnterprise") || newProdCategory.equals("MSPStandard"))){
                return false;
            }
        }
        return true;
    }
    
    /**
     * A relative path is resolved against the working directory. Any failure, such as an
     * unreadable file or missing "ID" details, returns null.
     */
    private static String getProductCategoryFromLicFile(String filePath) {
        String productCategory = null;
        InputFileParser parser = null;
        String licenseFile = null;
        try {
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
            return productCategory;
        } catch (Exception exp) {
            return null;
        }
    }
    
    /**
     * Returns null when the expiry date is null. "never" produces a perpetual label, and any other
     * value is printed as the expiry date; for example "never" gives " : <category> - Perpetual
     * Edition. ".
     */
    private static String getAuditLicenseDetails(Wield w) {
        String message = null;
        String licExp;
        licExp = w.getEvaluationExpiryDate();
        if (licExp != null && "never".equals(licExp)) {
            message = " : " + w.getProductCategoryString() + " - Perpetual Edition. ";
        } else if (licExp != null) {
            message = " : " + w.getProductCategoryString() + " - Subscription Edition. " + I18NUtil.getMsg("java.ReportUtil.Expiry_Date") + " - " + licExp + ". ";
        }
        return message;
    }
    
   public static String getProductModelFromDB() {

        return getDecryptedConfValue("PRODUCT_MODEL");
    }
    public static String getEditionFromDB() {
        return getDecryptedConfValue("LICENSECATEGORY");
    }
    /**
     * Looks up the Ptrx_Configuration row by CONFKEY and returns its CONFENCVALUE decrypted. It
     * returns null when no row exists or when the lookup or decryption throws.
     */
    public static String getDecryptedConfValue(String confKey) {
        DataObject dObj = null;
        try {
            dObj = PersistenceHandler.getObjects( "Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0));
            if(!dObj.containsTable("Ptrx_Configuration")){
                return null;
            }
            String encryptedValue = (String) dObj.getFirstValue("Ptrx_Configuration", "CONFENCVALUE");
            // From this line on, encryptedValue holds the decrypted text.
            encryptedValue = PMPAPI.getInstance().getPMPED().decryptPassword(encryptedValue);
            return encryptedValue;
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
        }
        return null;
    }
   
    /**
     * When MSPFree.xml exists, the current Free.xml is renamed to OldFree.xml and MSPFree.xml
     * takes the Free.xml name. If MSPFree.xml is absent, nothing changes, so a later call after a
     * successful swap does nothing.
     */
    private static void handleMSPFreeLicenseXML() { // Replace the Standard Free license with MSP.

        try {
            String home = System.getProperty("server.dir");
            String licFileFolder = home+File.separator+"lib"+File.separator;
            String stdFreeLicFile = licFileFolder.concat("Free.xml"); // Standard License already present in Free
            String mspFreeLicFile = licFileFolder.concat("MSPFree.xml"); // MSP license to be placed in Free

            // Renaming the files
            File stdLicFile = new File(stdFreeLicFile);
            File mspLicFile = new File(mspFreeLicFile);
            File dummyLicFile = new File(licFileFolder.concat("OldFree.xml")); // Dummy to switch between one more file
            
            if(mspLicFile.exists()) {
                if(stdLicFile.exists()) {
                    stdLicFile.renameTo(dummyLicFile);
                  }
                mspLicFile.renameTo(stdLicFile);
                log.finest("Free license files moved");
            }
        }  catch (Exception ex) {
                  log.finest(" Error occured while moving Free License files " + ex.getMessage());
            }
    }
    
    /**
     * Roles are not reassigned on a slave server, and failures are only logged.
     */
    public static void assignRolesBasedOnLicense(boolean productModelChange){
         try{
            if(!ClientUtil.isSlaveServer){
                RoleUtil.assignRolesBasedOnLicense(productModelChange);
            }
        }catch(Exception e){
            log.log(Level.INFO, e.getMessage());
        }
    }
     
    
    private static void assignFeatures(String oldLicenseString){
        assignFeatures(oldLicenseString, false);
    }
    
    /**
     * Compares edition numbers and adds or removes feature sets with fall-through switches, then
     * clears the cache whenever the two numbers differ.
     */
    public static void assignFeatures(String oldLicenseString,boolean isTrialLicense){
        byte oldEditionNumber = FeatureEditionMapper.getEditionNumber(oldLicenseString);
        byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
        if(oldEditionNumber != currentEditionNumber){
            if(oldEditionNumber< currentEditionNumber){
                // The default label sits above case 2, so unlisted old editions run case 2's code.
                // For example, old 2 with current 8 adds premium features and then falls into case
                // 4 to add enterprise features. Old 1 with current 2 adds nothing because current
                // is 2 or less.
                switch (oldEditionNumber){
                    default:
                    case 2:
                        // Adding premium features and checking for enterprise addition
                        if(currentEditionNumber<= 2){
                            break; // this is needed for free to standard upgrade.
                        }
                        LicenseController.addPremiumFeatures();
                        if(currentEditionNumber == 4 ){
                            break;
                        }
                    case 4:
                        LicenseController.addEnterpriseFeatures();
                        break;
                }
            }else{
                // Downgrade case
                switch (currentEditionNumber){
                    case 2:
                    case 1:
                        LicenseController.removePremiumFeatures();
                        // When the old number is 0 or below, the current number is tested instead.
                        if(4 == ( oldEditionNumber >0? oldEditionNumber : currentEditionNumber ) ){
                            break;
                        }
                    case 4:
                        LicenseController.removeEnterpriseFeatures();
                        break;
                }
              }
            PMPUtils.clearCacheRepository();
        }
    }
    
    /**
     * Writes the edition row first and then the product-model row, both encrypted.
     */
    public static void setEditionChangesInDB() {
            setEditionInfoInDB(); // Updating in DB
            setProductModelInDB();
    }
    
      public static void setProductModelInDB() {

        setEncryptedConfValue("PRODUCT_MODEL",FeatureEditionMapper.getCurrentProductModelString());
    }
    
    /**
     * A null or empty edition string leaves the stored row untouched.
     */
    public static void setEditionInfoInDB() {
        String prodType = FeatureEditionMapper.getCurrentEditionString();
        if (prodType == null || "".equals(prodType)) {
            return;
        }
        setEncryptedConfValue("LICENSECATEGORY",prodType);
    }
    
    /**
     * Inserts a new row owned by USERID 1 when the key is absent; otherwise updates CONFENCVALUE
     * on the rows matching the key. Both paths store the encrypted form, and failures are only
     * logged.
     */
    public static void setEncryptedConfValue(String confKey,String unencryptedValue) {
        DataObject dObj = null;
        try {
            dObj = PersistenceHandler.getObjects( "Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration","CONFKEY"), confKey, 0));
            if(!dObj.containsTable("Ptrx_Configuration")){
                dObj = PersistenceHandler.getNewDO();
                Row rw = new Row("Ptrx_Configuration");
                rw.set("USERID", 1);
                rw.set("CONFKEY", confKey);
                rw.set("CONFENCVALUE",PMPAPI.getInstance().getPMPED().encryptPassword(unencryptedValue));
                dObj.addRow(rw);
                PersistenceHandler.update(dObj);
            } else{
               UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_Configuration");
                try {
                updateQuery.setUpdateColumn("CONFENCVALUE",PMPAPI.getInstance().getPMPED().encryptPassword(unencryptedValue));
                updateQuery.setCriteria(new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), confKey, 0));
                PersistenceHandler.persistence.update(updateQuery);
                } catch (Exception e) {
                    log.log(Level.INFO, e.getMessage());
                }
            }
        } catch (Exception e) {
            log.log(Level.INFO, e.getMessage());
        }
    }
    
    /**
     * Looks up the PMP_LICENSE_EXPIRY schedule with its Task_Input rows. If it exists, the task's
     * ADMIN_STATUS is changed from 4 to 3; otherwise a new system schedule is created. Repeated
     * calls therefore find the existing schedule and do not create a duplicate.
     */
    public static void scheduleLicenceExpiryNotification()throws Exception{
        SelectQuery query = new SelectQueryImpl(Table.getTable("Schedule"));
        query.addSelectColumn(Column.getColumn("Schedule", "SCHEDULE_ID"));
        query.addSelectColumn(Column.getColumn("Task_Input", "INSTANCE_ID"));
        query.addSelectColumn(Column.getColumn("Task_Input", "SCHEDULE_ID"));
        query.addSelectColumn(Column.getColumn("Task_Input", "ADMIN_STATUS"));
        query.addJoin(new Join("Schedule", "Task_Input", new String[] {"SCHEDULE_ID"}, new String[]{ "SCHEDULE_ID" }, 2));
        query.setCriteria(new Criteria(Column.getColumn("Schedule", "SCHEDULE_NAME"), "PMP_LICENSE_EXPIRY", 0, true));
        DataObject schObj = PersistenceHandler.persistence.get(query);
        if(schObj.containsTable("Schedule")){
             // Only the first Task_Input row is examined.
             Row row = schObj.getFirstRow("Task_Input");
             int status = (int)row.get("ADMIN_STATUS");
             if(status == 4){
                row.set("ADMIN_STATUS",3);
                schObj.updateRow(row);
                PersistenceHandler.update(schObj);
             }
        } else{
                // Builds a system schedule context with workflow PMPLicenseExpiry and starts it
                // with an empty Task_Input row. It then registers the display-name key against the
                // new task instance id.
                ScheduleUtil util1 = new ScheduleUtil();
                String schName = "PMP_LICENSE_EXPIRY";
                ScheduleContext shC1 = util1.constructSystemScheduleContext(schName);
                shC1.setScheduleName(schName);
                shC1.setWorkFlowName("PMPLicenseExpiry");
                util1.setScheduleContext(shC1);

                DataObject dataObj = new WritableDataObject();
                Row taskInput = new Row("Task_Input");
                dataObj.addRow(taskInput);
                util1.startSchedule(dataObj);
                Long instanceId = ScheduleUtil.getTaskInstanceId(schName);
                String msg = "jsp.ViewScheduleDetails.License_Expiry_Schedule";
                ViewScheduleDetails.addScheduleDisplayName(instanceId, msg, 6, true);
            }
        }
    
     /**
      * For PAM or RAM-only models, only edition 2 runs anything: enterprise startup, the discovery
      * timer, then premium startup.
      */
     public static void licenseBasedStartUpOperations(){
        byte currentEditionNumber = FeatureEditionMapper.getCurrentEdition();
       // CODE FOR PERFORMING START UP OPERATIONS based on PAM,RAM and enterpriseedition
        if (FeatureEditionMapper.isPAM()) {
            if (currentEditionNumber == 2) {
                LicenseController.addEnterpriseStartUpOperations();
                DiscoveryUtils.discoveryStartUpTimerTask();
                LicenseController.addPremiumStartUpOperations();
            }
        } else if (FeatureEditionMapper.isRAMOnly()) {
            switch (currentEditionNumber) {
                case 2:
                    LicenseController.addEnterpriseStartUpOperations();
                    DiscoveryUtils.discoveryStartUpTimerTask();
                    LicenseController.addPremiumStartUpOperations();
                    break;
                default:
                    break;
            }


        } else {
          // For other models, edition 4 runs premium startup only, and 8 or 16 also run enterprise
          // startup and the discovery timer first. Any other edition returns without running
          // anything.
          switch (currentEditionNumber) {
                case 4:
                    break;
                case 8:
                case 16:
                    LicenseController.addEnterpriseStartUpOperations();
                    DiscoveryUtils.discoveryStartUpTimerTask();
                    break;
                default:
                    return;
                }
          LicenseController.addPremiumStartUpOperations();
            }

        }
    
}
