/*
 * Adds one or more accounts to the resource named by the SysId parameter, using parallel request
 * arrays where each index is one form row (name, password, notes, policy, TOTP fields and so on).
 * It first checks each row's TOTP details. It then builds maps keyed by account name from
 * parameters whose names contain that account name, such as Windows service and app-pool reset
 * choices, session recording flags and command-line options. Ordinary resource types pass all of
 * this to PersistenceHandler.addAccounts and may then store an uploaded SSH private key for the
 * row-1 account. Certificate types instead add a single account from an uploaded CERT_FILE. The
 * outcome goes back through WebViewAPI.sendResponse, and an exception inside the main try block is
 * logged and sent as a failed response carrying its message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.pki.mapping.util.PKIDataIntegrationUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.security.PMPActionRule;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.TOTPUtils;
import com.calvodex.pki.api.impl.AuditAPI;
import com.calvodex.pki.audit.PKIOperations;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class AddAccountAction extends Action
{

    private static Logger log = Logger.getLogger(AddAccountAction.class.getName());

    public void execute(ActionContext context, HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {
        // The caller's principal name and remote host are passed to addAccounts and written into
        // every audit entry this action records.
        String userName = request.getUserPrincipal().getName();
        String ipAddress = ClientUtil.getRemoteHost(request);
        boolean isSuccess = false;
        String errMessage = "";
        String sysId = request.getParameter("SysId");
        // SysId is parsed before the try block, so a missing or non-numeric value throws out of
        // execute instead of producing an error response.
        String sysName = PersistenceHandler.getResourceName(Long.parseLong(sysId));
        String[] notes = AuthorizationUtil.getParameterValues(request,"Notes");
        String[] pviewStatus = AuthorizationUtil.getParameterValues(request,"pviewstatus_r");
        String[] userAccounts = AuthorizationUtil.getParameterValues(request,"UserAccount");
        // The OS type picks the name filtering below, the Windows-only option loop, the
        // certificate branch and the private-key step.
        String sysType = PersistenceHandler.getOSType(new Long(sysId));
        String[] userLists = null;
        // For PostgreSQL and Oracle, a name that is null or fails the pattern is left blank in its
        // slot, so it is not added while the later names stay at the index of their passwords,
        // notes and TOTP entries. For example, ["", "bad name", "app_1"] gives ["", "", "app_1"].
        if(("PostgreSQL".equals(sysType)) || ("Oracle DB Server".equals(sysType)))
        {
            userLists = new String[userAccounts.length];
            for(int i = 0; i < userAccounts.length; i++)
            {
                userLists[i] = (userAccounts[i] != null && Pattern.matches("^[A-Za-z0-9_.-]+$", userAccounts[i])) ? userAccounts[i] : "";
            }
        }
        else
        {
            // Other types pass the submitted names through unchanged, so userLists is the same
            // array as userAccounts.
            userLists = userAccounts;
        }
        String[] password = AuthorizationUtil.getParameterValues(request,"Password");
        String[] accPolicy = AuthorizationUtil.getParameterValues(request,"AccountPolicy");
        String[] defaultDB = AuthorizationUtil.getParameterValues(request,"DefaultDatabase");
        String[] domain = AuthorizationUtil.getParameterValues(request,"Domain");

        String[] oracle_dn = AuthorizationUtil.getParameterValues(request,"ldapdn");

        HashMap udfHash = PersistenceHandler.getCustomFieldArrayHash(request);
        // The sync type comes from the OS type and decides both the command-line option loop and
        // whether the resource type is PKI-enabled.
        String syncType = ResourceUtils.getSyncType(sysType);
        boolean isPKIEnabledResType = ResourceUtils.isPKIEnabledResType(syncType);
        String[] cmdSetId = AuthorizationUtil.getParameterValues(request, "cmdSetIds");
		// t tracks the position inside the for-each loop so a null slot can be written back; null
		// command-set entries become "0", keeping one entry per row, e.g. ["5", null] becomes
		// ["5", "0"].
		int t = 0;
		if(cmdSetId != null){
			for (String temp : cmdSetId)
			{
				if (temp == null)
				{
					cmdSetId[t] = "0";
				}
				t++;
			}
		}		
        // message starts as the generic failure text; it is replaced by a TOTP error, the success
        // text or an exception message.
        String message=I18NUserUtil.getMsg("java.AddAccountAction.Error_in_adding_account");
        String[] totpSecret = AuthorizationUtil.getParameterValues(request,"totpSecret");
        String[] totpAlgorithm = AuthorizationUtil.getParameterValues(request,"totpAlgorithm");
        String[] totpValidity = AuthorizationUtil.getParameterValues(request,"totpValidity");
        String[] totpDigits = AuthorizationUtil.getParameterValues(request,"totpDigits");
        // totpDetails has one slot per submitted secret, and rows with an empty secret get an
        // empty JSONObject, so indexes stay aligned with the account rows.
        JSONObject[] totpDetails = new JSONObject[totpSecret.length];
        for(int index = 0; index < totpSecret.length; index++)
        {
            JSONObject details = new JSONObject();
            if(!"".equals(totpSecret[index]))
            {
                details.put("TOTP_SECRET", totpSecret[index]);
                details.put("TOTP_ALGORITHM", totpAlgorithm[index]);
                details.put("TOTP_VALIDITY", totpValidity[index]);
                details.put("TOTP_DIGITS", totpDigits[index]);
                JSONObject result = TOTPUtils.validateTOTPDetails(details);
                // The first row whose TOTP details fail validation stops the whole request before
                // any account is added, and the validator's message is sent back.
                if(!result.getBoolean("status"))
                {
                    message = result.getString("message");
                    WebViewAPI.sendResponse(request, response, false, message,  null);
                    return;
                }
            }
            totpDetails[index] = details;
        }
        //HashMap containing the command line options for each user account
        HashMap<String, HashMap<String, String>> userAccVsCLOptions = new HashMap<>();
        // accountType is only the word used in the success message; Key, License and File stores
        // replace it below.
        String accountType = I18NUserUtil.getMsg("java.AddAccountAction.Accounts");
        String privateKeyEnabled = request.getParameter("privatekey_checkbox");
		String[] secretId = AuthorizationUtil.getParameterValues(request, "secret_id");
        boolean isPrivateKeyEnabled = false;
        // The private-key checkbox counts as enabled only when the browser sends "on".
        if("on".equals(privateKeyEnabled))
        {
            isPrivateKeyEnabled =true;
        }
        try
        {
			if(sysType.equals("Key Store"))
            {
                    accountType=I18NUserUtil.getMsg("java.AddAccountToGrpResources.Key");
            }
			else if(sysType.equals("License Store"))
            {
                    accountType=I18NUserUtil.getMsg("java.AddAccountToGrpResources.License");
            }
			else if(sysType.equals("File Store"))
            {
                    accountType=I18NUserUtil.getMsg("java.AddAccountToGrpResources.File");
            }
			// Certificate types skip addAccounts entirely and take the CERT_FILE branch further
			// down.
			boolean isCertificate = ResourceUtils.isCertificateType(sysType);
			
            // Each of these maps is keyed by account name and filled from parameters named
            // "<account>_<option>", e.g. "admin_restartService" for account admin.
            HashMap<String, String> accountRestartServiceMap = new HashMap<String, String>();
            HashMap<String, String> accountRestartAppPoolMap = new HashMap<String, String>();
            HashMap<String, String> accountResetServiceMap = new HashMap<String, String>();
            HashMap<String, String> accountResetAppPoolMap = new HashMap<String, String>();
            HashMap<String, String> accountResetSchTaskMap = new HashMap<String, String>();
            HashMap<String, String> accountResetIiswebMap = new HashMap<String, String>();
            HashMap<String, String> recordRDPMap = new HashMap<String, String>();
            HashMap<String, String> recordCLIMap = new HashMap<String, String>();
			HashMap<String, String> oldrecordRDPMap = new HashMap<String, String>();
            HashMap<String, String> oldrecordCLIMap = new HashMap<String, String>();
            HashMap<String, String> dormantAccount = new HashMap<String, String>();
            HashMap<String, String> localAccountResetMap = new HashMap<String, String>();
            HashMap<String, ArrayList<String>> accountResGrpMap = new HashMap<String, ArrayList<String>>();
            // Only Windows and WindowsDomain resources read these per-account options, and this
            // loop starts at index 0.
            if(userLists != null && sysType != null && (sysType.equals("WindowsDomain") || sysType.equals("Windows")))
            {
                int len = userLists.length;
                for(int i=0; i<len; i++)
                {
                    ArrayList<String> resGrpList = new ArrayList();
                    String userAcc = userLists[i];
                    String dr_group_check_id = request.getParameter(userAcc+"_dr_group_check_id");
                    if(userAcc!=null)
                    {
                        String[] userAccResGrps = AuthorizationUtil.getParameterValues(request,userAcc+"_resgroup");
                        String restartService = request.getParameter(userAcc+"_restartService");
                        String restartAppPool = request.getParameter(userAcc+"_restartAppPool");
                        String resetService = request.getParameter(userAcc+"_resetService");
                        String resetAppPool = request.getParameter(userAcc+"_resetAppPool");
                        String resetSchTask = request.getParameter(userAcc+"_resetSchTask");
						String resetIiswebconf = request.getParameter(userAcc+"_resetIiswebconf");
                        String rdpRecord = request.getParameter(userAcc+"_rdpRecord");
                        String cliRecord = request.getParameter(userAcc+"_cliRecord");
						String oldrdpRecord= request.getParameter(userAcc+"_oldrdpRecord");
                        String oldcliRecord= request.getParameter(userAcc+"_oldcliRecord");
                        String dormantAcc = request.getParameter(userAcc+"_dormantAcc");
                        // In Standard and Standard NG editions the dormant-account flag is
                        // discarded here, so it is never stored by this loop.
                        if(FeatureEditionMapper.isStandardEdition() || FeatureEditionMapper.isStandardNGEdition()) {
                            dormantAcc = null;
                        }
                        
                        // Resource groups are kept only when the account's local-reset checkbox
                        // was sent; otherwise an empty list is still stored for the account.
                        if(dr_group_check_id != null && userAccResGrps != null)
                        {
                            for(String userAccResGroup : userAccResGrps)
                            {
                                resGrpList.add(userAccResGroup);
                            }
                        }
                        if(restartService!= null)
                        {
                            accountRestartServiceMap.put(userAcc, restartService);
                        }
                        if(restartAppPool!= null)
                        {
                            accountRestartAppPoolMap.put(userAcc, restartAppPool);
                        }
                        if(resetService!= null)
                        {
                            accountResetServiceMap.put(userAcc, resetService);
                        }
                        if(resetAppPool!= null)
                        {
                            accountResetAppPoolMap.put(userAcc, resetAppPool);
                        }
                        if(resetSchTask!= null)
                        {
                            accountResetSchTaskMap.put(userAcc, resetSchTask);
                        }
						if(resetIiswebconf!= null)
                        {
                            accountResetIiswebMap.put(userAcc, resetIiswebconf);
                        }
                        if(rdpRecord!= null)
                        {
                            recordRDPMap.put(userAcc, rdpRecord);
                        }
                        if(cliRecord!= null)
                        {
                            recordCLIMap.put(userAcc, cliRecord);
                        }
						if(oldrdpRecord!= null)
                        {
                            oldrecordRDPMap.put(userAcc, oldrdpRecord);
                        }
                        if(oldcliRecord!= null)
                        {
                            oldrecordCLIMap.put(userAcc, oldcliRecord);
                        }                        
                        if(dormantAcc!= null)
                        {
                            dormantAccount.put(userAcc, dormantAcc);
                        }
                        if(dr_group_check_id!= null)
                        {
                            localAccountResetMap.put(userAcc, dr_group_check_id);
                        }
                        accountResGrpMap.put(userAcc, resGrpList);
                    }
                }
            }
			// The Legacy SSH helper id is null-checked in the condition below, while the other ids
			// are passed directly to contains.
			Long sshHelperId = SQLPasswordUtil.getAutologonHelperId("SSH");
            Long telnetHelperId = SQLPasswordUtil.getAutologonHelperId("Telnet");
            Long legacySSHHelperId = SQLPasswordUtil.getAutologonHelperId("Legacy SSH");
            Long rdpHelperId = SQLPasswordUtil.getAutologonHelperId("Windows Remote Desktop");
            Long rdpConsoleHelperId = SQLPasswordUtil.getAutologonHelperId("RDP Console Session");

            List<Long> helperIdForOs = PMPUtils.getHelperIds(PersistenceHandler.getOsId(sysType));

            // Command-line options and recording flags are read when the sync type is linux,
            // windows or windowsdomain, when SQL autologon is supported, or when the OS type's
            // helpers include SSH, Telnet, Legacy SSH, RDP or RDP console.
            if(userLists != null && ("linux".equals(syncType) || "windows".equals(syncType) || "windowsdomain".equalsIgnoreCase(syncType) || SQLPasswordUtil.isSqlAutologonSupported(syncType) ||  helperIdForOs.contains(sshHelperId) || helperIdForOs.contains(telnetHelperId) ||	((legacySSHHelperId !=null)&& (helperIdForOs.contains(legacySSHHelperId)))||helperIdForOs.contains(rdpHelperId) || helperIdForOs.contains(rdpConsoleHelperId)))
            {

                // Index 0, the form's empty template, is skipped.
                for(int i=1; i<userLists.length; i++)
                {
                    String userAcc = userLists[i];
                    String rCheck = request.getParameter(userAcc+"_remote_check_id");
                    String rdpRecord = request.getParameter(userAcc+"_rdpRecord");
					String cliRecord = request.getParameter(userAcc+"_cliRecord");
					String oldrdpRecord= request.getParameter(userAcc+"_oldrdpRecord");
                    String oldcliRecord= request.getParameter(userAcc+"_oldcliRecord"); 
                    String dormantAcc = request.getParameter(userAcc+"_dormantAcc");
                    // These puts use the same account-name keys as the Windows loop, so for
                    // Windows types they replace any entry that loop stored.
                    if(rdpRecord!= null)
                    {
                        recordRDPMap.put(userAcc, rdpRecord);
                    }
                    if(cliRecord!= null)
                    {
                        recordCLIMap.put(userAcc, cliRecord);
                    }
					if(oldrdpRecord!= null)
                    {
                        oldrecordRDPMap.put(userAcc, oldrdpRecord);
                    }
                    if(oldcliRecord!= null)
                    {
                        oldrecordCLIMap.put(userAcc, oldcliRecord);
                    }                        
                    if(dormantAcc!= null)
                    {
                        dormantAccount.put(userAcc, dormantAcc);
                    }
				    // Command-line options are collected only for rows whose remote checkbox was
				    // sent.
				    if(rCheck!= null)
                    {
						//Hashmap containing the command line option values entered for this account
						HashMap<String, String> clOptions = new HashMap<String, String>();
						
                        String home_dir = request.getParameter("home_dir"+userAcc+"");
                        String shell_file = request.getParameter("shell_file"+userAcc+"");
                        String inactive_days = request.getParameter("inactive_days"+userAcc+"");
						String expire_date  = request.getParameter("d_show"+userAcc+"");
						
						if(home_dir != null && !home_dir.equals(""))
                        {
                            clOptions.put("home_dir",home_dir);
                        }
                        if(shell_file != null && ! shell_file.equals(""))
                        {
                            clOptions.put("shell_file",shell_file);
                        }
                        // An inactive-days value of "-1" is treated as unset and left out of the
                        // options.
                        if(inactive_days != null && !inactive_days.equals("-1"))
                        {
                            clOptions.put("inactive_days",inactive_days);
                        }
                        if(expire_date != null && !expire_date.equals(""))
                        {
                            clOptions.put("expire_date",expire_date);
                        }
						// The options map is stored even when every field was blank, so an empty
						// map still marks the account as checked.
						userAccVsCLOptions.put(userAcc,clOptions);
                        
                    }
                }
            }
            if(!isCertificate)
            {
                // When the helper returns a non-empty list, element 0 replaces the custom-field
                // values and element 1 holds the uploaded file streams; an empty list keeps the
                // original values and no files.
                ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request, udfHash);
                HashMap<String, InputStream> accFileHash = new HashMap<String, InputStream>();
                if(!list1.isEmpty())
                {
                    udfHash = (HashMap)list1.get(0);
                    accFileHash = (HashMap)list1.get(1);
                }
				
				HashMap<Integer, HashMap> customFields = new HashMap<Integer, HashMap>();
				// The command-set ids travel inside customFields under the key Integer.MAX_VALUE
				// rather than as their own argument.
				if(cmdSetId != null && cmdSetId.length > 0){
					HashMap<String, String[]> cmdIdSetMap = new HashMap<String, String[]>();
					cmdIdSetMap.put("cmdSetId",cmdSetId);
					customFields.put(Integer.MAX_VALUE,cmdIdSetMap);
				}
                errMessage = PersistenceHandler.addAccounts(sysId,sysName,pviewStatus,userLists,password,accPolicy,notes,defaultDB,domain,userName,ipAddress,udfHash,accountRestartServiceMap, localAccountResetMap, accountResGrpMap,userAccVsCLOptions, null, oracle_dn, accFileHash,recordRDPMap,oldrecordRDPMap,recordCLIMap,oldrecordCLIMap,accountRestartAppPoolMap, false,accountResetServiceMap,accountResetAppPoolMap,accountResetSchTaskMap,accountResetIiswebMap,customFields, dormantAccount, secretId, totpDetails);
                // Only a "SUCCESS" result (case ignored) sets isSuccess; any other text leaves the
                // generic error message in place.
                if(errMessage.equalsIgnoreCase("SUCCESS"))
                {
                    isSuccess = true;
                }
                // The private-key step runs only after the accounts were added, only for
                // PKI-enabled types that allow private keys, and only for the row-1 account,
                // userLists[1].
                if(isSuccess && isPKIEnabledResType && ResourceUtils.isPrivateKeyEnabledForResType(sysType))
                {
                    ResourceUtils.setPrivateKeyEnabledForAccount(PersistenceHandler.getAccountId(new Long(sysId), userLists[1]), isPrivateKeyEnabled);

                    String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
                    String fileName = request.getParameter("SSHPRIVKEYFILENAME");

                    String forceEnabled = request.getParameter("private_key_force_association");

                    // The key is processed only when both a file name and a passphrase were sent.
                    if (!fileName.isEmpty() && !(privateKeyPass.isEmpty())) {
                    InputStream pkStream = null;
                    if (request.getAttribute("MULTIPART_FORM_REQUEST") != null)
                    {
                        ArrayList<UploadedFileItem> filesList =  (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                        for (UploadedFileItem uploadedFileItem : filesList)
                        {
                            File f = uploadedFileItem.getUploadedFile();
                            String fieldName = uploadedFileItem.getFieldName();
                            // Only the upload field named PRIVATEKEY is used, and the stored name
                            // becomes resource, account and the last four digits of the clock,
                            // e.g. "web01_root_4821"; the suffix is not zero-padded, so it can be
                            // as short as "_7".
                            if ("PRIVATEKEY".equals(fieldName))
                            {
                                pkStream = new FileInputStream(f);
                                fileName = sysName +"_" + userLists[1]+"_"+ System.currentTimeMillis()%10000;
                                HashMap addPriKeyInPkiMap = PKIDataIntegrationUtil.addSSHPrivateKeyInPki(fileName, pkStream, privateKeyPass, Long.valueOf(sysId), userLists[1]);
                                // A "Success" message from the PKI store records a privateKeyAdded
                                // audit entry for the account.
                                if(addPriKeyInPkiMap != null && addPriKeyInPkiMap.containsKey("msg") && "Success".equals((String)addPriKeyInPkiMap.get("msg")))
                                {
                                    PersistenceHandler.resourceAudit(sysName, userLists[1], userName, ipAddress, AuditConstants.privateKeyAdded);
                                }
                                else
                                {
                                    // If storing fails and force association was ticked, the key
                                    // id and user list from the returned map are used to associate
                                    // the existing key and record a PKI association audit.
                                    // Otherwise the PKI message is sent as a failure, and the
                                    // accounts that addAccounts already created stay in place.
                                    if("on".equals(forceEnabled))
                                    {
                                        HashMap addPriKeyInPki = PKIDataIntegrationUtil.mapSSHPrivateKeyInPkikey((Long) addPriKeyInPkiMap.get("keyId"), (ArrayList)addPriKeyInPkiMap.get("userIdsList"));
                                        if("Success".equals((String)addPriKeyInPki.get("msg")))
                                        {
                                            HashMap auditMap = new HashMap();
                                            auditMap.put("reason" , I18NUserUtil.getMsg("jsp.resources.useraccount.EditUserAccounts.Use_private_key_WithOutlogin_to_this_account"));
                                            auditMap.put("userName" , userName);
                                            auditMap.put("operation" , PKIOperations.AuditTypes.ASSOCIATION);
                                            AuditAPI.getInstance().populatePKIAudit(auditMap);
                                        }
                                    }
                                    else
                                    {
                                        WebViewAPI.sendResponse(request, response, false, (String) addPriKeyInPkiMap.get("msg"), null);
                                        return ;
                                    }
                                }
                            }
                        }
                    }
                }
                }

            }
            else
            {
                // Certificate accounts are attached to the resource id found by name.
                Long resourceId = PersistenceHandler.getResourceId(sysName , null);
                if (request.getAttribute("MULTIPART_FORM_REQUEST") != null)
                {
                    ArrayList<UploadedFileItem> filesList =  (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
                    // An empty upload list adds a file-missing note to the message, and because
                    // the loop then has nothing to do, isSuccess stays false.
                    if(filesList.isEmpty())
                    {
                        message = message + " - "+ I18NUtil.getMsg("jsp.failed.to.add.file.isEmpty");
                    }

                    for (UploadedFileItem uploadedFileItem : filesList)
                    {
                        File f = uploadedFileItem.getUploadedFile();
                        String fileName = uploadedFileItem.getFileName();
                        String fieldName = uploadedFileItem.getFieldName();
                        // Only the CERT_FILE upload field adds an account.
                        if ("CERT_FILE".equals(fieldName))
                        {
                            InputStream fileContents = new FileInputStream(f);
							if (fileContents != null)
							{
								// The buffer is sized from available() and used only for the size
								// check. The limit is in megabytes, so a limit of 16 allows up to
								// 16 × 1024 × 1024 = 16,777,216 bytes, and 1024L keeps the product
								// in long arithmetic.
								byte[] b = new byte[fileContents.available()];
								if(b.length > (1024L * 1024 * PMPActionRule.fileStoreLimit_in_mb)){
										WebViewAPI.sendResponse(request, response, false,  I18NUserUtil.getMsg( "java.AddResourceAction.Resource_addition_failed_16mb"), null);
										return;
								}		
							}

                            // The certificate branch adds one account from the single-valued User1
                            // and Note1 parameters, not from the row arrays.
                            String userList= request.getParameter("User1");
                            String note= request.getParameter("Note1");
                            // Custom fields here come from the "accountdefaultvalue" values and
                            // then go through the same file-content merge as the ordinary branch.
                            HashMap valueHash = PersistenceHandler.getCustomFieldHash(request, "accountdefaultvalue");
							ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request, valueHash);
							HashMap<String, InputStream> accFileHash = new HashMap<String, InputStream>();
							if(!list1.isEmpty()){
								valueHash = (HashMap)list1.get(0);
								accFileHash = (HashMap)list1.get(1);
							}
                            isSuccess = ResourceUtils.AddCertificateAccount(resourceId,userList,fileContents,fileName,note,valueHash, accFileHash);
							// The accountAdded audit entry is recorded whatever
							// AddCertificateAccount returned.
							PersistenceHandler.resourceAudit(sysName,userList,userName,ipAddress, AuditConstants.accountAdded);
                        }
                    }
                }

            }

            // A success message reads "<account type> added to <resource> successfully" from the
            // localized pieces.
            if (isSuccess)
            {
                message = accountType + " " + I18NUserUtil.getMsg("java.AddAccountAction.added_to") + " " + sysName +" "+ I18NUserUtil.getMsg("java.AddAccountAction.successfully");
                
            }
        }
        catch (Exception ex)
        {
            log.log(Level.SEVERE, "Exception while adding account", ex);
            ex.printStackTrace();
            // The exception's own message, which may be null, becomes the response text.
            message = ex.getMessage();
            isSuccess=false;

        }
        WebViewAPI.sendResponse(request, response, isSuccess, message,  null);
    }
    /**
     * Checks each account name against the pattern and returns false at the first name that fails,
     * or true when userLists is null or every name matches.
     */
    private boolean validateInputs(String[] userLists, String[] notes, String[] domain, String message){
      boolean isValidate = true;
      if(userLists!=null)
       {
            int len = userLists.length;
            for(int i=0; i<len; i++)
            {
                //Validating each user account name
                if(!ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.]+$", userLists[i]))
                {
                    message= MailTemplateConstants.getI18NMsg("java.AddAccountAction.Error_in_adding_the_user")+userLists[i];
                    return false;
                }
            }
        }
		return isValidate ;    
    }
}
