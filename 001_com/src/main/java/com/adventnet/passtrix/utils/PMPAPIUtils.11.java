package com.adventnet.passtrix.utils;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.passwordpolicy.PasswordPolicyUtil;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class PMPAPIUtils
{
    private static Logger log =Logger.getLogger(PMPAPIUtils.class.getName());
    /**
     * Maps an account form label to its table, column, localized label, API variable name,
     * default, mandatory flag, help text, allowed values, type and display priority. A null label
     * throws from the switch.
     */
    private static JSONObject getAccountLabelVariableMap(String label, JSONObject detailsObject) throws Exception {
        JSONObject resourceLabelVariableJson = new JSONObject();
        String columnName = null;
        String tableName = null;
        String labelName = null;
        String variableName = null;
        String defaultValue = null;
        String isMandatory = null;
        String fieldInfo = null;
        String fieldType = null;
        String values = null;
        int fieldPriority = 0;
        switch (label) {
            case "account_name":
                tableName = "PTRX_ACCOUNT";
                columnName = "LOGINNAME";
                // Only this case and domain_resource_group_check read osName. password, Password
                // Policy and Cert_TR need resourceId, and cmd_set needs osId. A missing key throws
                // a JSONException from org.json.
                String osType = detailsObject.getString("osName");
                if("File Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("pki.common.keyname"); 
                }
                else if("Key Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("java.admin.applications.filename"); 
                }
                else if("License Store".equals(osType)) {
                    labelName= I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangeCertificate.License_Name");
                }
                else {
                    labelName =I18NUserUtil.getMsg("java.CriteriaGroup.User_Account");
                }
                variableName = "ACCOUNTNAME";
                isMandatory = "true";
                // fieldPriority runs 1 to 27 across the cases and gives the display order.
                fieldPriority = 1;
                break;
            case "password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("java.ChartController.Password");
                variableName = "PASSWORD";
                fieldInfo = String.valueOf(PasswordPolicyUtil.getPolicyDetails(PMPUtils.getPolicyName(
                                PersistenceHandler.getResourcePolicyId(Long.valueOf(detailsObject.getLong("resourceId"))).longValue()),
                                                           false).get("details"));
                // Removes every double quote from the policy details text before it is returned as
                // fieldInfo.
                fieldInfo = fieldInfo.replace("\"","");
                fieldPriority = 2;
                break;
            case "confirm_password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.passwordreset.ChangePassword.Confirm_Password");
                // An empty string, unlike null, keeps variableName present in the output.
                variableName = "";
                fieldPriority = 3;
                break;
            case "Password Policy":
                tableName = "PTRX_ACCOUNT";
                columnName = "PASSWDRULEID";
                labelName = I18NUserUtil.getMsg("java.ReportUtil.Password_Policy");
                variableName = "ACCOUNTPASSWORDPOLICY";
                defaultValue =
                        PersistenceHandler
                                          .getResourcePolicy(Long.valueOf(detailsObject.getLong("resourceId")))
                                          .toString();
                fieldType = "CHAR";
                fieldPriority = 4;
                break;
            case "cmd_set":
                tableName = "PTRX_ACCOUNT";
                columnName = "COMMANDSETID";
                labelName = I18NUserUtil.getMsg(".index.Command_sets");
                variableName = "COMMAND_SET";
                String[] cmdSetIds = CLICommandsUtil.getCmdSetsByOsId(detailsObject.getLong("osId"));
                ArrayList cmdSetNames = new ArrayList();
                for(String id : cmdSetIds){
                    // Each id must parse as a long, or Long.valueOf throws NumberFormatException.
                    cmdSetNames.add(CLICommandsUtil.getCmdSetName(Long.valueOf(id)));
                }
               
                // List form of the names, for example "[Set A, Set B]". An OS with no command sets
                // gives "[]".
                values = cmdSetNames.toString();
                isMandatory = "true";
                fieldType = "CHAR";
                fieldPriority = 5;
                break;
            case "ssh_key_management":
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "CERTIFICATE";
                labelName =
                        I18NUserUtil.getMsg("java.role.language.category.SSH_KEY_MANAGEMENT");
                variableName = "SSH_KEY";
                fieldPriority = 6;
                break;
            case "ssh_private_key_fileName":
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "FILENAME";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Name");
                variableName = "SSH_PRIVATE_KEY_FILENAME";
                fieldPriority = 7;
                break;
            case "private_Key_Password":
                tableName = "PTRX_PASSBASEDAUTHEN";
                columnName = "PASSWORD";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.twofactor.TwoFactorConfig.Private_Key_Password");
                variableName = "SSH_PRIVATE_KEY_PASSWORD";
                fieldPriority = 8;
                isMandatory = "false";
                break;
            case "record_rdp_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDRDPSESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_RDP_Session");
                variableName = "RECORD_RDP_SESSIONS";
                // The default mirrors the global setting at the moment of the call.
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDRDPSESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 9;
                break;
            case "record_sql_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDRDPSESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_SQL_Session");
                variableName = "RECORD_RDP_SESSIONS";
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDRDPSESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 10;
                break;
            case "record_cli_sessions":
                tableName = "PTRX_ACCOUNT";
                columnName = "RECORDCLISESSION";
                labelName = I18NUserUtil.getMsg("jsp.admin.generalsettings.Record_CLI_Session");
                variableName = "RECORD_CLI_SESSIONS";
                defaultValue = String.valueOf(PMPUtils.isSettingEnabled("RECORDCLISESSION"));
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.Recording_Not_Done");
                fieldPriority = 11;
                break;
            case "Cert_TR":
            	String resOsType = PersistenceHandler.getOSType(Long.valueOf(detailsObject.getLong("resourceId")));
                tableName = "PTRX_CERTBASEDAUTHEN";
                columnName = "CERTIFICATE";
                // Trailing space separates the import text from the store-type word. Other OS
                // types keep only the import text with the space.
                labelName = I18NUserUtil.getMsg("jsp.ImportFromAD.Import").concat(" ");
                if("File Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.File"));
                }
                else if("Key Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.Key"));
                }
                else if("License Store".equals(resOsType)) {
                    labelName =labelName.concat(I18NUserUtil.getMsg("java.AddAccountToGrpResources.License"));
                }
                variableName = "Cert_TR";
                fieldPriority = 12;
                break;
            case "disable_password_resets":
                tableName = "PTRX_ACCOUNTPROPERTIES";
                columnName = "ISRESETALLOWED";
                labelName =
                        I18NUserUtil.getMsg("jsp.admin.generalsettings.dormant_account");
                variableName = "DISABLE_PASSWORD_RESETS";
                // Resets are disabled by default only on the Standard and Standard NG editions.
                defaultValue = String.valueOf((FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition()));
                fieldPriority = 13;
                break;
            case "Notes":
                tableName = "PTRX_PASSWORD";
                columnName = "DESCRIPTION";
                labelName = I18NUserUtil.getMsg("java.CustomImportResourcesAction.Notes");
                variableName = "NOTES";
                fieldPriority = 14;
                break;
            case "Private Key":
                tableName = "PTRX_PKIACCOUNTMAPPING";
                columnName = "ISPKIENABLED";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_to_login_to_this_account");
                variableName = "PRIVATE_KEY";
                fieldInfo = I18NUserUtil.getMsg("jsp.admin.generalsettings.key_types_to_include");
                fieldPriority = 15;
                break;
            case "private_key_force_association":
                tableName = "PTRX_PKIACCOUNTMAPPING";
                columnName = "ISPKIENABLED";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_WithOutlogin_to_this_account");
                variableName = "PRIVATE_KEY";
                fieldPriority = 16;
                break;
            case "domain_resource_group_check":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETLOCALSERVICE";
                // The domain check is case-insensitive. Only non-domain resources get the services
                // help text.
                if("WindowsDomain".equalsIgnoreCase(detailsObject.getString("osName")))
                    labelName = I18NUserUtil.getMsg("jsp.resources.CreateResource.Configure_password_reset_for_associated");
                else
                {
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.useraccount.AddAccount.Find_and_change_associated_Windows");
                fieldInfo = I18NUserUtil.getMsg("jsp.resources.CreateResource.Applies_to_all_Windows_services");
                }
                variableName = "CONFIGURE_PASSWORD_RESET";
                fieldPriority = 17;
                break;
            case "Pick_resource_groups":
                tableName = "PTRX_ACCOUNTRESGROUP";
                columnName = "GROUPID";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.CreateResource.Pick_resource_groups");
                variableName = "ACCOUNT_RESOURCE_GROUP_IDS";
                fieldPriority = 18;
                break;
            case "restart_services":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESTARTSERVICE";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.restart_services");
                variableName = "SERVICES_RESTART";
                fieldPriority = 19;
                break;
            case "reset_services":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETSERVICE";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_services");
                variableName = "SERVICES_RESET";
                fieldPriority = 20;
                break;
            case "reset_schtask":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETSCHTASK";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_schtask");
                variableName = "SCHEDULED_TASK_RESET";
                fieldPriority = 21;
                break;
            case "reset_apppool":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETAPPPOOL";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_apppool");
                variableName = "IIS_APP_POOL_RESET";
                fieldPriority = 22;
                break;
            case "restart_apppool":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESTARTAPPPOOL";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.restart_apppool");
                variableName = "IIS_APP_POOL_RESTART";
                fieldPriority = 23;
                break;
            case "reset_iisWebConfig":
                tableName = "PTRX_ACCOUNT";
                columnName = "RESETIISWEBCONF";
                labelName =
                        I18NUserUtil.getMsg("java.api.account_field.reset_iisWebConfig");
                variableName = "IIS_WEB_CONFIG_RESET";
                fieldPriority = 24;
                break;
            case "oracle_dn":
                tableName = "PTRX_LDAPACCOUNTDN";
                columnName = "DISTINGUISHEDNAME";
                labelName =
                        I18NUserUtil.getMsg("jsp.resources.passwordreset.oracleid.Distinguished_Name");
                variableName = "DISTINGUISHED_NAME";
                fieldPriority = 25;
                break;
            case "default_database":
                tableName = "PTRX_ACCDEFAULTDATABASE";
                columnName = "DEFAULTDATABASE";
                labelName =
                        I18NUserUtil.getMsg("jsp.sqlPasswords.Default_Database");
                variableName = "Cert_TR";
                fieldInfo = I18NUserUtil.getMsg("jsp.sqlPasswords.default_database_case_sensitive");
                fieldPriority = 26;
                break;
            case "add_button":
                // Empty strings keep tableName and columnName present for this label, which maps
                // to no column.
                tableName = "";
                columnName = "";
                labelName = I18NUserUtil.getMsg("jsp.resources.useaccount.AddAccount.Add");
                
                variableName = "";
                fieldPriority = 27;
                break;
        }
        // org.json drops a key whose value is null, so any field left unset by the matched case is
        // absent from the result rather than present as null. Only fieldPriority is always
        // written. An unmatched label yields an object holding just fieldPriority 0.
        resourceLabelVariableJson.put("tableName",tableName);
        resourceLabelVariableJson.put("columnName",columnName);
        resourceLabelVariableJson.put("labelName",labelName);
        resourceLabelVariableJson.put("variableName",variableName);
        resourceLabelVariableJson.put("defaultValue",defaultValue);
        resourceLabelVariableJson.put("isMandatoryField",isMandatory);
        resourceLabelVariableJson.put("fieldInfo",fieldInfo);
        resourceLabelVariableJson.put("fieldPriority",fieldPriority);
        resourceLabelVariableJson.put("fieldValues",values);
        resourceLabelVariableJson.put("fieldType",fieldType);
        return resourceLabelVariableJson;
    }
    /**
     * Builds the additional-field labels for a resource of this OS. Type and name always come
     * first. The checks are independent ifs, so labels accumulate. For example, Windows with the
     * Windows Remote Desktop helper gives Type, Name, rdp_port, domainName, LocalAcc__RDP.
     */
    public static ArrayList getResourceAdditionalFields(Long osId) throws Exception {
        List supportedHelpers = PMPUtils.getAutoLogonHelper(osId);
        String osName = PMPUtils.getOSName(osId);
        ArrayList labelsArray = new ArrayList<String>();
        labelsArray.add("PMP__RES__Resource_Type");
        labelsArray.add("PMP__RES__Resource_Name");
        if (supportedHelpers.contains("VNC")) {
            labelsArray.add("PMP__RES__vnc_port");
        } if (supportedHelpers.contains("SSH") || supportedHelpers.contains("SFTP") || supportedHelpers.contains("Legacy SSH")) {
            labelsArray.add("PMP__RES__Linux_Autologon");
        } if (supportedHelpers.contains("Windows Remote Desktop") || supportedHelpers.contains("RDP Console Session")) {
            labelsArray.add("PMP__RES__rdp_port");
        } if ("WindowsDomain".equalsIgnoreCase(osName)) {
            labelsArray.add("PMP__RES__SEC__DC");
            labelsArray.add("PMP__RES__DomainMem__RDP");
           
        }if("WindowsDomain".equalsIgnoreCase(osName)||"Windows".equalsIgnoreCase(osName)){
            labelsArray.add("PMP__RES__domainName");
        } if ("Windows".equalsIgnoreCase(osName)) {
            labelsArray.add("PMP__RES__LocalAcc__RDP");
        }
        return labelsArray;
    }
    /**
     * Returns general settings per module for the logged-in user, resolved against the current
     * org's configuration rows. Error JSON covers a missing user id or no modules; null covers
     * failures.
     */
    public static JSONObject getGeneralSettingsDetails(JSONObject detailsObject) throws Exception {
		try {
		    Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		    // Without LOGGEDINUSERID the call returns error code 48000 and nothing is queried.
		    if (detailsObject.has("LOGGEDINUSERID") && detailsObject.get("LOGGEDINUSERID")!=null) {
		    Long userId =detailsObject.getLong("LOGGEDINUSERID");
	        Properties detailsProp = new Properties();
	      
	        
	        String settingType="";
	        // Sets the per-org key suffix. For example, orgId 5 with MSP enabled gives "_5", so
	        // settings are read as keys like "ShowAccessControl_5". Org 1 or MSP disabled leaves
	        // the suffix empty.
	        if(MSPUtil.isMSPEnabled && orgId!=1){
	            settingType="_"+orgId;
	        }
	        
	        PreparedStatement statement = null;
	        ResultSet dataSet = null;
	        Connection conn =null;
	        HashMap dataMap = new HashMap();
	        
	       // The identity comparison holds for the value 1 because Long.valueOf always caches -128
	       // to 127 and orgId comes from Long.valueOf. Building orgId with new Long would make
	       // this false for org 1.
	       Boolean isMspOrg =  orgId ==Long.valueOf("1") ?  true:false;
	        
	        JSONObject outputJson = new JSONObject();
	        try {
	            RelationalAPI relApi = RelationalAPI.getInstance();
	            conn = relApi.getConnection();
	            String query=null;
	            // Org 1 takes the opposite filter and excludes all suffixed keys, so only the
	            // unsuffixed defaults are read.
	            if(isMspOrg){
	            	String regex = "^.*_[0-9]+$"; //matches keys carrying an org id suffix, which are excluded
	            	if(PersistenceHandler.isMSSQL){
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY NOT LIKE ?";
	            	}
	            	else{	            		
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY !~ ?";
	            	}
		            statement = conn.prepareStatement(query);
		            statement.setString(1, regex);
	            } else{
	            	// With suffix "_5" this becomes "^.*_5$" and selects only that org's keys.
	            	// With an empty suffix it is "^.*$", which matches every key.
	            	String regex = "^.*"+settingType+"$";
	            	if(PersistenceHandler.isMSSQL){
	            		query = "SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY LIKE ?";
	            	}
	            	else{
	            		query ="SELECT CONFKEY,CONFVALUE FROM PTRX_CONFIGURATION WHERE PTRX_CONFIGURATION.CONFKEY ~ ?";
	            	}
		            statement = conn.prepareStatement(query);
		            statement.setString(1, regex);
		        }
	            // All matching rows are loaded into dataMap before any module is processed.
	            dataSet = statement.executeQuery();
	            if (dataSet == null) {
	                return null;
	            }
	            while (dataSet.next()) {
	                dataMap.put(dataSet.getString("CONFKEY"),
	                            dataSet.getString("CONFVALUE"));
	            }
	        } catch (Exception e) {
	            // Any query failure is logged at INFO and returns null, so callers receive null
	            // instead of an error JSON.
	            log.log(Level.INFO, e.getMessage(),e);
	            return null;
	        } finally {

	            if (dataSet != null) {
	                dataSet.close();
	            }
	            if(conn !=null)
	            {
	            	conn.close();
	            }
	            if (statement != null) {
	                statement.close();
	            }
	        }

	        // The org id is handed to getModulesMap as a string property.
	        detailsProp.setProperty("orgId", String.valueOf(orgId));
	        // A user without the PMPSettings feature role gets an empty JSON object, not an error
	        // result.
	        boolean isUserRolePMPSettings=PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("PMPSettings").roleName);
	        if(isUserRolePMPSettings){
	        java.util.HashMap modulesMap = getModulesMap(detailsProp);
	        // No modules means error code 48001; 48000 is reserved for a missing user id.
	        if (modulesMap.isEmpty()) {
	        return RestAPIUtils.getResultJSONObject(false, 48001,
	                                                I18NUtil.getMsg("java.api.generalSettings.generalSettings_data_notAvailable"));
	        }
	        Set<Map.Entry<String, Object>> mapEntries =
	            modulesMap.entrySet();
	        
	            for (Map.Entry<String, Object> mapEntry : mapEntries) {
	                HashMap newMap = (HashMap)mapEntry.getValue();
	               // The effective rule is that a module naming a featureRoleName is skipped
	               // unless the user holds that role. Modules without a featureRoleName are always
	               // included.
	               if(newMap.containsKey("featureRoleName") && (!newMap.containsKey("featureRoleName") || !PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get(String.valueOf(newMap.get("featureRoleName"))).roleName))){
	                continue;
	            }
	                JSONObject moduleJson = new JSONObject();
	                java.util.HashMap passwordResetMap = getSettings(String.valueOf(newMap.get("moduleName")), userId);
	                Set<Map.Entry<String, String>> entries =
	                    passwordResetMap.entrySet();
	                for (Map.Entry<String, String> entry : entries) {
	                    
	                    // AccessControl under passwordRetrieval is emitted only when
	                    // ShowAccessControl plus the suffix holds "true". A missing key becomes
	                    // the string "null", which parses as false and hides the entry.
	                    if("passwordRetrieval".equalsIgnoreCase(String.valueOf(newMap.get("moduleName"))) && "AccessControl".equalsIgnoreCase(entry.getValue())){
	                        Boolean accessControl =   Boolean.parseBoolean(String.valueOf(dataMap.get("ShowAccessControl"+settingType)));
	                        if(!accessControl){
	                            continue;
	                        }
	                    }
	                    // Each entry value is a configuration key name looked up with the org
	                    // suffix. If the key exists in this org's rows, its stored value is
	                    // returned; otherwise the entry value itself is written unchanged.
	                    if(!dataMap.containsKey(entry.getValue()+settingType)){
	                        moduleJson.put(entry.getKey(), entry.getValue());
	                    }
	                    else{
	                        moduleJson.put(entry.getKey(), dataMap.get(entry.getValue()+settingType));
	                    }
	                }
	                // Results are keyed by module name, so two modules with the same name would
	                // leave only the last one.
	                outputJson.put((String)newMap.get("moduleName"),moduleJson);
	            }

	    }
	        return outputJson;
	    }
	        else
	        {
	        	return RestAPIUtils.getResultJSONObject(false, 48000,
	                                                    I18NUtil.getMsg("java.api.generalSettings.userId_notAvailable"));
	        }
		} catch (Exception e) {
			// Any other failure, including role lookups and module settings, also ends in null.
			log.log(Level.INFO,"Exception occurred in fetching general settings:" ,e);
			return null;
		}
}
    
}
