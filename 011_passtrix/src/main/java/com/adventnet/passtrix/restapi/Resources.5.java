package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.ADUserGroupsSync;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources
{
	private static Logger logger = Logger.getLogger(Resources.class.getName());
	
	@Context
	HttpServletRequest request;
	
	@POST
	@Path("/{resourceid}/accounts")
	public String createAccounts(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData, @PathParam("resourceid") Long resId) throws PMPAPIException,Exception
	{
		String operationName = "ADD ACCOUNTS";
		Long userId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
		String ipAddress = ClientUtil.getRemoteHost(request);
		String userName = PMPUtils.getUserName(userId);
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		// Writes are refused when this server runs as a slave or an MSSQL slave, before any input
		// is parsed.
		boolean isSlave = ClientUtil.isSlave();
    	boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
    	if (!isSlave && !isMSSQLSlave){
			if (inputData != null)
			{
				try
				{
					// The XSS check runs on the raw text before JSON parsing. Any exception here,
					// including a JSON syntax error, returns the generic input-format error.
					boolean isXssInput = PMPAPIUtil.getInstance().validateXSSInput(inputData, userName, ipAddress);
	    			if(isXssInput){
	    				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
	    			}
					jsonObj = new JSONObject(inputData.trim());			
				}			
				catch(Exception ex)
				{
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}		
			}
			// inputXML is never assigned, so the properties come only from the JSON body.
			if(jsonObj != null || inputXML != null)
			{
				detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
			}
	
			if (jsonObj == null)
			{
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
			boolean isJson = false;
			// isJson only affects responses built after this point. The earlier error responses
			// are always JSON.
			if(outputFormat.trim().equals("json"))
			{
				isJson = true;
			}
			
			String resName = PersistenceHandler.getResourceName(resId);
			if (resName == null)
			{
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
			
			if (PMPUserUtil.isUserWithFeatureRole(userId,Roles.FeatureRole.get("UserAccount_Add").roleName))
			{
	//			get request parameters
				detailsProp.setProperty("LOGGEDINUSERID",(String) request.getAttribute("LOGGEDINUSERID"));
				detailsProp.setProperty("RESOURCEID", resId.toString());	
				Long resourceId = Long.parseLong(detailsProp.getProperty("RESOURCEID"));
				JSONObject operationObj = jsonObj.getJSONObject("operation");
				JSONObject detailsObj = operationObj.getJSONObject("Details");
				String resourceName = PersistenceHandler.getResourceName(resourceId);
				String osName = PersistenceHandler.getOSType(resourceName);
				Long osId = PersistenceHandler.getOsId(osName);
				String syncType = ResourceUtils.getSyncType(osName);
				ArrayList autoLogonHelper = PMPUtils.getAutoLogonHelper(osName, request);
				Map accountList = PMPAPIJSONUtil.getInstance().getMapFromJsonArray(detailsObj, "ACCOUNTLIST");
				Set keySet = accountList.keySet();
				Iterator it = keySet.iterator();
				String userLists [], password[], notes[],cmdSetId[], domain[], ldapDn[],pviewStatus[], accPolicy[];
				// These arrays hold one slot more than the number of accounts and are filled from
				// index 1 through accountIndex, so slot 0 stays empty. pviewStatus, and cmdSetId
				// when a command set is given, are filled from index 0 through accountIterator
				// instead.
				userLists = new String[keySet.size()+1];
				password = new String[keySet.size()+1];
				notes = new String[keySet.size()+1];
				cmdSetId = new String[keySet.size()+1];
				// Accounts that name no command set keep "0".
				Arrays.fill(cmdSetId, "0");
				domain = new String[keySet.size()+1];
				ldapDn = new String[keySet.size()+1];
				pviewStatus = new String[keySet.size()];
				accPolicy = new String[keySet.size()+1];
				Map<Integer, HashMap> customFields = new HashMap<Integer, HashMap>();
				HashMap<String,String> recordRDPMap = new HashMap<String, String> ();
				HashMap<String,String> recordCLIMap = new HashMap<String, String> ();
				HashMap<String,String> dormantAccount = new HashMap<String, String> ();
				HashMap udfHash =  new HashMap();
				HashMap<String, String> accountRestartServiceMap = new HashMap<String, String>();
				HashMap<String, String> localAccountResetMap = new HashMap<String, String>();
				HashMap<String, ArrayList<String>> accountResGrpMap = new HashMap<String, ArrayList<String>>();
				HashMap<String, HashMap<String,String>> userAccVsCLOptions = new HashMap<String, HashMap<String,String>>();				
				HashMap accFileHash  = new HashMap();
				HashMap<String,String> oldrecordRDPMap = new HashMap<String, String> ();
				HashMap<String,String> oldrecordCLIMap = new HashMap<String, String> ();
				HashMap<String, String> accountRestartAppPoolMap = new HashMap<String, String>();
				HashMap<String, String> accountResetServiceMap = new HashMap<String, String>();
				HashMap<String, String> accountResetAppPoolMap = new HashMap<String, String>();
				HashMap<String, String> accountResetSchTaskMap = new HashMap<String, String>();				
				HashMap<String, String> acccountResetIisWebconfMap = new HashMap<String, String>();
				JSONObject totpDetailsArr[] = new JSONObject[keySet.size()+1];
				
				// Both counters advance for every account, including ones rejected for policy. A
				// rejected account leaves null slots. For example, with three accounts where the
				// second fails, userLists is [null, a, null, c].
				int accountIndex = 1;
				int accountIterator = 0;
				String message = null;
				String osType = PersistenceHandler.getOSType(resId);
				// Store-type resources and Kubernetes cannot get accounts through this API. The
				// whole request is rejected.
				if(osType != null && (osType.equals("Key Store") || osType.equals("File Store") || osType.equals("License Store")))
				{
					message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.PMPAPIUtils.ERROR_Not_Permitted__Resource");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}			
				if("Kubernetes".equalsIgnoreCase(osType))
    			{
            		message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.admin.Integrations.Container_Platforms.Kubernetes_NO_API_Account");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
    			}
				boolean isTOTPSupported = PMPAPIUtil.isTOTPSupported(osId,osType);
				HashMap complianceMap = new HashMap();
				
				while(it.hasNext()){				
					Integer key = (Integer)it.next();
					String passwd = null;
					Long policyId = null;
					Map valMap = (Map)accountList.get(key);
					String accPasswordPolicy = (String)valMap.get("ACCOUNTPASSWORDPOLICY");
					// With no ACCOUNTPASSWORDPOLICY the resource's own policy is used, both to
					// generate a missing password and to validate it.
					if(accPasswordPolicy == null )
					{
						policyId = PersistenceHandler.getResourcePolicyId(resourceId);					
					}
					else
					{
						policyId = ResourceUtils.getRuleId(accPasswordPolicy);
					}			
					if(valMap.get("PASSWORD") == null)
					{
						passwd = PasswordGenerator.generatePassword(policyId);
					}
					else
					{    				
						passwd = (String)valMap.get("PASSWORD");
					}
					boolean isEnforcePolicy = PMPUtils.isSettingEnabled("ENFORCEPOLICY");
					String isCompliant = null;
					if(isEnforcePolicy){
					    isCompliant= ClientUtil.validatePassword(passwd, policyId,(String)valMap.get("ACCOUNTNAME"));
					}
					// A policy failure skips every array and map for this account. The reason goes
					// into complianceMap, keyed by account name, so a repeated name keeps only the
					// last failure.
					if(isEnforcePolicy  && isCompliant != null && !isCompliant.equalsIgnoreCase("SUCCESS")){
						complianceMap.put(valMap.get("ACCOUNTNAME"), I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+isCompliant);
					}
					else
					{
						userLists[accountIndex] = (String) valMap.get("ACCOUNTNAME");
						password[accountIndex] = passwd;
						notes[accountIndex] = (String) valMap.get("NOTES");
						domain[accountIndex] = "";
						ldapDn[accountIndex] = "";
						// The global recording settings switch recording on first. The per-account
						// RECORD_*_SESSIONS flags below can override this only when the resource
						// supports RDP or CLI sessions.
						if(PMPUtils.isSettingEnabled("RECORD_RDP_SESSIONS") )
						{
							recordRDPMap.put(userLists[accountIndex],"on");
						}
						
						if(PMPUtils.isSettingEnabled("RECORD_CLI_SESSIONS") )
						{
							recordCLIMap.put(userLists[accountIndex],"on");
						}
						
						if(accPasswordPolicy != null && !"".equals(accPasswordPolicy.trim()))
						{
							accPolicy[accountIndex] = accPasswordPolicy;
						}		
						pviewStatus[accountIterator] =  "true";
						boolean isCertificate = ResourceUtils.isCertificateType(osType);
						if(valMap.get("ACCOUNTCUSTOMFIELD") != null)
						{
							customFields.put(accountIndex, PMPAPIJSONUtil.getInstance().getMapFromJArray((JSONArray) valMap.get("ACCOUNTCUSTOMFIELD")));
						}			
						if(valMap.containsKey("COMMAND_SET") && valMap.get("COMMAND_SET") != null)
						{
							boolean isValidCmdSet = PMPAPIUtils.isValidCmdSetIdForOs(String.valueOf(valMap.get("COMMAND_SET")),osId);
							
							if(isValidCmdSet) //fetch valid command set id.
							{
								cmdSetId[accountIterator]  = String.valueOf(CLICommandsUtil.getCmdSetId((String) valMap.get("COMMAND_SET")));
							}
							else if(isCertificate)//Invalid command set id for the certificates, choose default one
							{
								cmdSetId[accountIterator]  = CLICommandsUtil.getCmdSetsByOsId(osId)[0];
							}
						}
						// The whole cmdSetId array is stored under Integer.MAX_VALUE, a key no
						// account index can reach. It is re-put with the same array on every
						// iteration.
						if(!isCertificate && cmdSetId != null && cmdSetId.length > 0)
						{
							HashMap<String, String []> cmdIdSetMap = new HashMap<String, String[]>();
							cmdIdSetMap.put("cmdSetId", cmdSetId);
							customFields.put(Integer.MAX_VALUE, cmdIdSetMap);
						}
						if(valMap.containsKey("RECORD_RDP_SESSIONS") && 
								((syncType != null && syncType.equalsIgnoreCase("WindowsDomain") || autoLogonHelper.indexOf("Windows Remote Desktop") != -1) || autoLogonHelper.contains("RDP Console Session")))
						{			
							// These flags are cast to Boolean. A null value fails on unboxing, a
							// non-boolean value fails the cast, and either exception escapes the
							// method.
							if((Boolean) valMap.get("RECORD_RDP_SESSIONS"))
							{
								recordRDPMap.put(userLists[accountIndex],"on");
							}
							else
							{
								// A null value is stored rather than the key removed, so the key
								// remains present with recording off.
								recordRDPMap.put(userLists[accountIndex], null);
							}
						}
						if(valMap.containsKey("RECORD_CLI_SESSIONS") && 
								(((syncType != null && syncType.equalsIgnoreCase("WindowsDomain")) || autoLogonHelper.indexOf("Telnet") != -1 || autoLogonHelper.indexOf("SSH") != -1 || autoLogonHelper.indexOf("SQL") != -1 || autoLogonHelper.contains("Legacy SSH"))))
						{			
							if((Boolean) valMap.get("RECORD_CLI_SESSIONS"))
							{
								recordCLIMap.put(userLists[accountIndex],"on");
							}
							else
							{
								recordCLIMap.put(userLists[accountIndex], null);
							}
						}
						// Only true adds an entry. False and store types leave the account absent
						// from dormantAccount.
						if(valMap.containsKey("DISABLE_PASSWORD_RESETS") && !("File Store".equals(osName) || "Key Store".equals(osName) || "License Store".equals(osName))){
							if((Boolean) valMap.get("DISABLE_PASSWORD_RESETS"))
							{
								dormantAccount.put(userLists[accountIndex],"on");					
							}
						}
						// For Windows and domain resources, service reset starts as "on".
						// SERVICES_RESET=false below is the only way to clear it.
						if(syncType != null && (syncType.equalsIgnoreCase("WindowsDomain") || syncType.equalsIgnoreCase("Windows"))){
							
							boolean configurepasswordreset = false;
							
							 //Disable password reset is unselected by default
			                 accountResetServiceMap.put(userLists[accountIndex],"on");
			                 
			                 if(valMap.containsKey("CONFIGURE_PASSWORD_RESET"))
								configurepasswordreset = (Boolean)valMap.get("CONFIGURE_PASSWORD_RESET");
			                 
			                //Local Account Password Reset is unselected by default
			                 if(syncType.equalsIgnoreCase("Windows") && configurepasswordreset){
			                	 localAccountResetMap.put(userLists[accountIndex],"on");
			                 }
			                 
			                //Local Account Password Reset is selected by default
			                 if(configurepasswordreset && syncType.equalsIgnoreCase("WindowsDomain")){
								// A resource group is kept only if it exists and the account is
								// not already on the resource.
								if(valMap.containsKey("ACCOUNT_RESOURCE_GROUP_IDS")) {
									ArrayList<String> resGroupNameArr = new ArrayList<>();
									try{
										JSONArray jsonArray = (JSONArray)valMap.get("ACCOUNT_RESOURCE_GROUP_IDS");
										for (int index = 0; index < jsonArray.length(); index++) {
											 String resourceGroupName =  UserSharingUtil.getResourceGroupName(jsonArray.getLong(index));
											 if(ADUserGroupsSync.isResourceGroupExists(resourceGroupName) && !DiscoveryUtils.isAccountExists(resourceId.longValue(), String.valueOf(valMap.get("ACCOUNTNAME")))){
												 resGroupNameArr.add(resourceGroupName);
											 }
										 }
									}catch(Exception e){
										message=I18NUserUtil.getMsg("java.api.Not_List");
										logger.log(Level.INFO, message  +"  :: "+ e);
										return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
									}
									accountResGrpMap.put(userLists[accountIndex],resGroupNameArr);
								}
								// For domain resources, configuring password reset always turns on
								// local account reset as well.
								localAccountResetMap.put(userLists[accountIndex],"on");
							
								if(valMap.containsKey("SERVICES_RESET")){
									if((Boolean) valMap.get("SERVICES_RESET"))
									{
										accountResetServiceMap.put(userLists[accountIndex],"on");
									}else
										accountResetServiceMap.put(userLists[accountIndex],null);
								}
			                	 
								 if(valMap.containsKey("SERVICES_RESTART")){
									if((Boolean) valMap.get("SERVICES_RESTART"))
									{
										accountRestartServiceMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("SCHEDULED_TASK_RESET")){
									if((Boolean) valMap.get("SCHEDULED_TASK_RESET"))
									{
										accountResetSchTaskMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_APP_POOL_RESET")){
									if((Boolean) valMap.get("IIS_APP_POOL_RESET"))
									{
										accountResetAppPoolMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_APP_POOL_RESTART")){
									if((Boolean) valMap.get("IIS_APP_POOL_RESTART"))
									{
										accountRestartAppPoolMap.put(userLists[accountIndex],"on");
									}
								}
								
								if(valMap.containsKey("IIS_WEB_CONFIG_RESET")){
									if((Boolean) valMap.get("IIS_WEB_CONFIG_RESET"))
									{
										acccountResetIisWebconfMap.put(userLists[accountIndex],"on");
									}
								}	
							}
			                 
						}
						// Every accepted account gets a TOTP entry. It stays an empty object
						// unless a secret is given and the resource type supports TOTP.
						JSONObject totpDetails = new JSONObject();
						
						if(valMap.containsKey("TOTP_SECRET") && isTOTPSupported){
							
							String totpSecret = (String)valMap.get("TOTP_SECRET");
							String totpALgorithm = "SHA1";
							if( valMap.containsKey("TOTP_ALGORITHM")){
								
								totpALgorithm = (String)valMap.get("TOTP_ALGORITHM");
							}
							
							// The TOTP defaults are SHA1, 6 digits and a 30-second validity.
							// Digits and validity are stored as strings whatever JSON type was
							// sent.
							String totpDigits = "6";  //digits=6 by default
							if(valMap.containsKey("TOTP_DIGITS")){
								
								totpDigits = valMap.get("TOTP_DIGITS").toString();
							}
							String totpValidity = "30";  //validity=30 by default
							if(valMap.containsKey("TOTP_VALIDITY")){
								
								totpValidity = valMap.get("TOTP_VALIDITY").toString();
							}
							
							totpDetails.put("TOTP_SECRET", totpSecret.toUpperCase());
							totpDetails.put("TOTP_ALGORITHM", totpALgorithm);
							totpDetails.put("TOTP_DIGITS", totpDigits);
							totpDetails.put("TOTP_VALIDITY", totpValidity);
						}
						totpDetailsArr[accountIndex] = totpDetails;
					}
							
				accountIndex++;
				accountIterator++;
				}//End of while loop
				ArrayList resourceList = ResourceUtils.getManagedOwnedResourceIds(userId,request);
				String[] defaultDB;			
				// This effectively requires resourceList to be non-null and non-empty and to
				// contain this resource. Otherwise the reply is "resource not found", even if the
				// resource exists.
				if(resourceList != null && (resourceList == null || !resourceList.isEmpty() && resourceList.contains(resourceId)))
				{
					// Every account gets an empty default-DB value, again with the unused slot 0.
					defaultDB = new String[keySet.size()+1];
					Arrays.fill(defaultDB, "");
					message = PersistenceHandler.addAccounts(resourceId.toString(), resourceName, pviewStatus, userLists, password, accPolicy, notes,defaultDB,domain,userName, ipAddress,udfHash,accountRestartServiceMap,localAccountResetMap,accountResGrpMap,userAccVsCLOptions,null, ldapDn,accFileHash,recordRDPMap,oldrecordRDPMap,recordCLIMap,oldrecordCLIMap, accountRestartAppPoolMap,true,accountResetServiceMap,accountResetAppPoolMap,accountResetSchTaskMap,acccountResetIisWebconfMap,customFields,dormantAccount,null,totpDetailsArr);
					JSONObject outJsonObj = new JSONObject(message);	
					JSONArray jsonArray = new JSONArray();
					// Accounts rejected for policy are appended to the result under their own
					// names, next to the entries returned by addAccounts.
					Set kSet = complianceMap.keySet();
					it = kSet.iterator();
					String mapKey = null;
					while(it.hasNext()){
						mapKey = (String)it.next();
						String keyVal = (String)complianceMap.get(mapKey);
						JSONObject compStatObj = new JSONObject();
						compStatObj.put("STATUS",keyVal);
						outJsonObj.append(mapKey, compStatObj);	
					}	
					jsonArray.put(outJsonObj);
					boolean finalStatus = false;
					if(message != null)
					{
						// Overall success depends on this exact literal appearing in the JSON
						// returned by addAccounts. One successful account marks the whole
						// operation as Success.
						finalStatus = message.contains(":\"Account added successfully\"");
					}
					JSONObject resultObj = null;
					if(finalStatus)
					{
						resultObj =  PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Success", I18NUserUtil.getMsg("java.PMPAPIConstants.Accounts_Added_Success"));
					}
					else
					{
						resultObj =  PMPAPIJSONUtil.getInstance().getResultElement(operationName, "Failed",I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") );
					}
					resultObj.put("Details",jsonArray);
					PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj);
					return PMPAPIJSONUtil.getInstance().wrapOperationObject(resultObj).toString(); 
				}
				else
				{
					message = I18NUserUtil.getMsg("java.PMPAPIConstants.Account_Addition_Failed") +" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found");
					return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message, false);
				}			
			}
			else
			{
				// A user without the UserAccount_Add role is audited as access-forbidden before
				// the denial is returned.
				String message = PMPAPIConstants.USER_NOT_PERMITTED +" - "+I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access");
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						userName, ipAddress, AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
				return PMPAPIUtil.getInstance().getResponse(isJson, operationName, message , false);		
			}
    	}	
    	else{
    		return PMPAPIUtil.getInstance().getResponse(true, operationName, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);	
    		
    	}	
	}
}
