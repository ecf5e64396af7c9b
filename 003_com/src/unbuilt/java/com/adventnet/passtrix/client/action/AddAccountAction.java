/*
 * Handles a form post that adds one or more accounts to the resource named by SysId, and answers
 * through WebViewAPI.sendResponse with a success flag and a message. It first rejects the whole
 * request if any parameter value fails ClientUtil's whitelist or blacklist check, skipping
 * password and prompt fields, and audits the value it found. It then builds maps keyed by account
 * name from parameters named after each account and passes them to PersistenceHandler.addAccounts.
 * For certificate resource types it instead stores each uploaded CERT_FILE through
 * ResourceUtils.AddCertificateAccount. A private key upload is attached afterwards, and only when
 * the add succeeded and the resource type allows keys.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MailTemplateConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddAccountAction extends Action {
    private static Logger log = Logger.getLogger(AddAccountAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form,
	    HttpServletRequest request, HttpServletResponse response) throws Exception {
    	// getUserPrincipal is dereferenced directly, so the action assumes an authenticated
    	// request; this name is the actor in every audit and in addAccounts.
    	String userName = request.getUserPrincipal().getName();
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
		Enumeration reqParamNames = request.getParameterNames();
		while(reqParamNames.hasMoreElements()) {
			String reqName = (String)reqParamNames.nextElement();
			// Password, ConfirmPass and any parameter ending in prompt are skipped, so their
			// values are never checked here; every value of every other parameter is scanned, and
			// the first hit stops the request before anything is stored.
			if((reqName != null) && (!reqName.equals("Password") && !reqName.equals("ConfirmPass") && !reqName.endsWith("prompt"))) {
			String[] reqVal = AuthorizationUtil.getParameterValues(request, reqName);
			if(reqVal != null)
			{
				for(int i=0; i<reqVal.length; i++)
				{
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					if(reqVal[i] != null){
						xssWhiteListError =  ClientUtil.isWhiteListed((String)reqVal[i]);
						xssBlackListError = ClientUtil.isBlackListed((String)reqVal[i]);
					}
					// A true result from either check counts as harmful content; the value is
					// written into the audit text, and the reply uses a fixed message.
					if(xssWhiteListError || xssBlackListError)
					{
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),userName,ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal[i]);
						return WebViewAPI.sendResponse(request, response, false,
										I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
					}
				}
			}
			}
		}
		boolean isSuccess = false;
		String errMessage = "";
		String sysId= request.getParameter("SysId");
		// Long.parseLong throws on a missing or non-numeric SysId; this runs before the try block,
		// so the exception leaves execute instead of becoming an error message.
		String sysName= PersistenceHandler.getResourceName(Long.parseLong(sysId));
		String[] notes = AuthorizationUtil.getParameterValues(request,"Notes");
		String[] pviewStatus = AuthorizationUtil.getParameterValues(request,"pviewstatus_r");
		String[] userLists = AuthorizationUtil.getParameterValues(request,"UserAccount");
		String[] password = AuthorizationUtil.getParameterValues(request,"Password");
		String[] accPolicy = AuthorizationUtil.getParameterValues(request,"AccountPolicy");
		String[] defaultDB = AuthorizationUtil.getParameterValues(request,"DefaultDatabase");
		String[] domain = AuthorizationUtil.getParameterValues(request,"Domain");
		String[] oracle_dn = AuthorizationUtil.getParameterValues(request,"ldapdn");
		//Added for adding the CustomField values for each account in bulk
		HashMap udfHash = PersistenceHandler.getCustomFieldArrayHash(request);
		String sysType= PersistenceHandler.getOSType(new Long(sysId));
		String syncType = ResourceUtils.getSyncType(sysType);
		boolean isPKIEnabledResType=ResourceUtils.isPKIEnabledResType(syncType);
		String message = I18N.getMsg("java.AddAccountAction.Error_in_adding_account");
		HashMap<String, HashMap<String,String>> userAccVsCLOptions = new HashMap();//It is used to get the map of accountname and their corresponding options for linux accounts.
		String accountType = I18N.getMsg("java.AddAccountAction.Accounts");
		String privateKeyEnabled = request.getParameter("privatekey_checkbox");
		boolean isPrivateKeyEnabled =false;
		// Only the literal checkbox value on enables the private key flag; an absent parameter
		// leaves it false.
		if("on".equals(privateKeyEnabled)) {
			isPrivateKeyEnabled =true;
		}
		try{
			// The store types change only the noun used in the success message; every other type
			// keeps the default Accounts text.
			if (sysType.equals("Key Store")) {
				accountType = I18N.getMsg("java.AddAccountToGrpResources.Key");
			} else if (sysType.equals("License Store")) {
				accountType = I18N.getMsg("java.AddAccountToGrpResources.License");
			} else if (sysType.equals("File Store")) {
				accountType = I18N.getMsg("java.AddAccountToGrpResources.File");
			}
			boolean isCertificate = ResourceUtils.isCertificateType(sysType);
			HashMap<String, String> accountRestartServiceMap = new HashMap();
			HashMap<String, String> accountRestartAppPoolMap = new HashMap();
			HashMap<String, String> recordRDPMap = new HashMap();
			HashMap<String, String> recordCLIMap = new HashMap();
			HashMap<String, String> oldrecordRDPMap = new HashMap();
			HashMap<String, String> oldrecordCLIMap = new HashMap();
			HashMap<String, String> localAccountResetMap = new HashMap();
			HashMap<String, ArrayList<String>> accountResGrpMap = new HashMap();
			// For Windows and WindowsDomain resources, each account's settings come from
			// parameters named after it, for example account admin reads admin_restartService and
			// admin_resgroup; only non-null values go into the maps, so a missing key means the
			// option was not sent.
			if (userLists != null && sysType != null && (sysType.equals("WindowsDomain") || sysType.equals("Windows")))
			{	
				int len = userLists.length;
				for(int i=0;i<len;i++) {
					ArrayList<String> resGrpList = new ArrayList();
					String userAcc = userLists[i];
					String dr_group_check_id	= 	request.getParameter((userAcc + "_dr_group_check_id"));
					if(userAcc != null)
					{
						String[] userAccResGrps = AuthorizationUtil.getParameterValues(request,(userAcc + "_resgroup"));
						String restartService = request.getParameter((userAcc + "_restartService"));
						String restartAppPool = request.getParameter((userAcc + "_restartAppPool"));
						String rdpRecord = request.getParameter((userAcc + "_rdpRecord"));
						String cliRecord = request.getParameter((userAcc + "_cliRecord"));
						String oldrdpRecord = request.getParameter((userAcc + "_oldrdpRecord"));
						String oldcliRecord = request.getParameter((userAcc + "_oldcliRecord"));
						// Resource groups are collected only when the dr_group_check_id parameter
						// was sent; without it the account still gets an empty list in
						// accountResGrpMap.
						if( (dr_group_check_id != null) && (userAccResGrps != null) ) {
							for(int j=0;j < userAccResGrps.length;j++) {
								String userAccResGroup = userAccResGrps[j];
								resGrpList.add(userAccResGroup);
							}
						}
						if(restartService != null)
						{
							accountRestartServiceMap.put(userAcc, restartService);
						}
						if(restartAppPool != null)
						{
							accountRestartAppPoolMap.put(userAcc, restartAppPool);
						}
						if(rdpRecord != null)
						{
							recordRDPMap.put(userAcc, rdpRecord);
						}
						if(cliRecord != null)
						{
							recordCLIMap.put(userAcc, cliRecord);
						}
						if(oldrdpRecord != null)
						{
							oldrecordRDPMap.put(userAcc, oldrdpRecord);
						}
						if(oldcliRecord != null)
						{
							oldrecordCLIMap.put(userAcc, oldcliRecord);
						}
						if(dr_group_check_id != null)
						{
							localAccountResetMap.put(userAcc,dr_group_check_id);
						}
						accountResGrpMap.put(userAcc,resGrpList);
					}
				}
			}
			// Linux, windows and SQL-autologon sync types record the RDP and CLI flags per
			// account, and a sent remote check adds command-line options for that account.
			if(userLists != null && ("linux".equals(syncType) || "windows".equals(syncType) || SQLPasswordUtil.isSqlAutologonSupported(syncType)))
			{
			// The loop starts at index 1, so the first UserAccount value is not read in this
			// block, while the Windows block above starts at 0; where both blocks run, the RDP and
			// CLI puts write the same values again.
			for(int i=1;i<userLists.length;i++){
					String userAcc = userLists[i];
					String rCheck = request.getParameter((userAcc + "_remote_check_id"));
					String rdpRecord = request.getParameter((userAcc + "_rdpRecord"));
					String cliRecord = request.getParameter((userAcc + "_cliRecord"));
					String oldrdpRecord = request.getParameter((userAcc + "_oldrdpRecord"));
					String oldcliRecord = request.getParameter((userAcc + "_oldcliRecord"));
					if(rdpRecord != null)
					{
						recordRDPMap.put(userAcc, rdpRecord);
					}
					if(cliRecord != null)
					{
						recordCLIMap.put(userAcc, cliRecord);
					}
					if(oldrdpRecord != null)
					{
						oldrecordRDPMap.put(userAcc, oldrdpRecord);
					}
					if(oldcliRecord != null)
					{
						oldrecordCLIMap.put(userAcc, oldcliRecord);
					}
					if( (rCheck != null) )
					{
						HashMap<String,String> clOptions = new HashMap();
						// These names put the account after the prefix, unlike the suffix style
						// above, for example home_diradmin for account admin.
						String home_dir = request.getParameter("home_dir" + userAcc + "");	//to get user's home directory for linux accounts
						String shell_file = request.getParameter("shell_file" + userAcc + "");	//to get user's login shell for linux accounts
						String inactive_days = request.getParameter("inactive_days" + userAcc + "");	//to provide values for -f option usage
						String expire_date = request.getParameter("d_show" + userAcc + "");	//to provide values for -d exp option usage
						if(home_dir != null && !home_dir.equals(""))
						{
							clOptions.put("home_dir", home_dir);
						}
						if(shell_file != null && !shell_file.equals(""))
						{
							clOptions.put("shell_file", shell_file);
						}
						// An inactive_days value of -1 leaves the option out, just as blank home,
						// shell and expiry values do.
						if(inactive_days != null && !inactive_days.equals("-1"))
						{
							clOptions.put("inactive_days", inactive_days);
						}
						if(expire_date != null && !expire_date.equals(""))
						{
							clOptions.put("expire_date", expire_date);
						}
						userAccVsCLOptions.put(userAcc, clOptions);
					}
			}		
			}
			if(!isCertificate)
			{
				InputStream pkFileStream = null;
				//To add additional info file of account
				ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request, udfHash,form);
				HashMap<String, InputStream> accFileHash = new HashMap();
				if(!list1.isEmpty()){
					udfHash = (HashMap)list1.get(0);
					accFileHash = (HashMap<String, InputStream>)list1.get(1);
				}
				// addAccounts reports its outcome as text; only SUCCESS, in any letter case,
				// counts as success, and any other text is shown to the user as the error.
				errMessage = PersistenceHandler.addAccounts(sysId,sysName,pviewStatus, userLists,password, accPolicy, notes, defaultDB, domain, userName, ipAddress, udfHash,accountRestartServiceMap,localAccountResetMap,accountResGrpMap,userAccVsCLOptions,null,oracle_dn, accFileHash,recordRDPMap,oldrecordRDPMap,recordCLIMap,oldrecordCLIMap,accountRestartAppPoolMap);
				if(errMessage.equalsIgnoreCase("SUCCESS"))
				{
					isSuccess = true;
				}	
				// The key is attached only after the accounts were added and both the sync type
				// and the resource type allow private keys.
				if(isSuccess && isPKIEnabledResType && ResourceUtils.isPrivateKeyEnabledForResType(sysType))	
				{
					//set PKIAuthentication
					InputStream pkStream = null;
					String fileName = "";
					// MULTIPART_FORM_REQUEST holds the uploaded files; the last item with field
					// PRIVATEKEY wins, and if there is none, pkStream stays null and fileName
					// stays empty.
					if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
						ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");            
						for(UploadedFileItem uploadedFileItem : filesList) {
							File f = uploadedFileItem.getUploadedFile();
							uploadedFileItem.getFileName();
							String fieldName = uploadedFileItem.getFieldName();
							if("PRIVATEKEY".equals(fieldName)) {
								pkStream = new FileInputStream(f);
							}
						}
					}
					String privateKeyPass = request.getParameter("PRIVATEKEYPASS");
					// The key is attached only to the account at index 1 of UserAccount, so with
					// several accounts the others get no key.
					Long accountId =  PersistenceHandler.getAccountId(new Long(sysId), userLists[1]);
					ResourceUtils.addPrivateKeyForAccount(Long.valueOf(sysId), accountId, pkStream, fileName, privateKeyPass, isPrivateKeyEnabled);

				}
			}
			else
			{
				// Certificate resources take the account name from User1 and the note from Note1
				// for each uploaded CERT_FILE, not from the UserAccount arrays.
				Long resourceId = PersistenceHandler.getResourceId(sysName,null);
				if(request.getAttribute("MULTIPART_FORM_REQUEST") != null) {
					ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");            
					for(UploadedFileItem uploadedFileItem : filesList) {
						File f = uploadedFileItem.getUploadedFile();
						String fileName= uploadedFileItem.getFileName();
						String fieldName = uploadedFileItem.getFieldName();
						if("CERT_FILE".equals(fieldName)) {
							InputStream fileContents = new FileInputStream(f);
							if(fileContents != null) {
								// The array is sized from available() and used only for this size
								// check; 16777216 is 16 × 1024 × 1024 bytes, so a larger file gets
								// a failure reply before anything is stored.
								byte[] b = new byte[fileContents.available()];
								// certificate files are limited to 16 MB
								if(b.length > 16777216){
									return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);				
								}
							}
							String userList = request.getParameter("User1");
							String note = request.getParameter("Note1");
							HashMap valueHash = PersistenceHandler.getCustomFieldHash(request,"accountdefaultvalue");
							ArrayList list1 = UserDefinedFields.addAccountAddnlFileContents(request,valueHash,form);
							HashMap<String,InputStream> accFileHash = new HashMap();
							if(!list1.isEmpty()){
								valueHash = (HashMap)list1.get(0);
								accFileHash = (HashMap<String,InputStream>)list1.get(1);
							}
							// isSuccess reflects the last CERT_FILE processed, and the
							// account-added audit is written after each attempt whether or not it
							// succeeded.
							isSuccess = ResourceUtils.AddCertificateAccount(resourceId,userList, fileContents, fileName, note, valueHash, accFileHash);
							PersistenceHandler.resourceAudit(sysName, userList, userName, ipAddress, AuditConstants.accountAdded);
						}
					}
				}
			}
			// The resource name and error text are HTML-escaped because the message is rendered as
			// markup; on failure it is wrapped in a one-row table.
			if(isSuccess)
			{
				message = accountType+" "+I18N.getMsg("java.AddAccountAction.added_to")+" "+escapeHtml(sysName) +" "+ I18N.getMsg("java.AddAccountAction.successfully");
			}
			else
			{
				message = "<table border=1><tr><td><b>" + escapeHtml(sysName) + " - </b></td><td>" + escapeHtml(errMessage) + "</td></tr></table>" ;
			}	
		}catch(Exception ex){
			// Any exception inside the try becomes a failure reply carrying the exception's own
			// message, which can be null.
			log.log (Level.SEVERE, "Exception while adding account", ex);
			ex.printStackTrace();
			message = ex.getMessage() ;
			isSuccess = false ;
		}
		return WebViewAPI.sendResponse(request,response,isSuccess,message,null);
	}

	/**
	 * Replaces the five HTML-special characters with entities and copies every other character;
	 * null gives null, and for example a<b becomes a&lt;b.
	 */
	private static String escapeHtml(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

		/**
		 * Checks each account name against letters, digits, underscore, hyphen and dot and returns
		 * false at the first mismatch; a null userLists gives true, and notes and domain are not
		 * examined.
		 */
		private boolean validateInputs(String [] userLists,String [] notes,String [] domain,String message) {

			boolean isValidate = true;
			if(userLists != null)
			{
				 int len = userLists.length;
				 for(int i=0;i<len;i++)
				 {
					if(!ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.]+$",userLists[i]))
					  {
						 message = MailTemplateConstants.getI18NMsg("java.AddAccountAction.Error_in_adding_the_user")+ userLists[i];
						return false;
					  }
				}
			}
				return isValidate;

	    }

   }
