/*
 * Imports directory users from selected organisational units into the application as local users
 * and places each one in a group named after its domain and unit. The persistence log is pointed
 * at an import error file while the import runs, and progress lines for each user are collected
 * through ClientLogUtil under the requesting user's name. Users are first fetched per unit into
 * userHash, which maps each user to a group name. Each user, either from that hash or from an
 * explicit USERS list, is then looked up for contact details and added with a generated password.
 * Once any user's details were fetched, the domain controller and login are stored or updated in
 * ActiveDirectoryInfo and its cache entry. Finally the stored import status is set, and the log is
 * switched back before the response is sent.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.ClientLogUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
import com.adventnet.passtrix.utils.UserSharingUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class ImportFromADController extends DefaultViewController implements
		WebConstants {
	private static Logger logger = Logger.getLogger(ImportFromADController.class.getName());

	/**
	 * Results reach the caller only through the message and isSuccess passed to
	 * WebViewAPI.sendResponse at the end, plus request attributes such as _AD_IMPORT_ERRMSG.
	 */
	public ActionForward processEvent(ViewContext viewCtx,
			HttpServletRequest request, HttpServletResponse response,
			String eventType) throws Exception {

				System.out.println(">>>>>>>>>>>>>>> Inside Import From AD Controller >>>>>>>>>>>>>>>>>");
				String homeDir = System.getProperty("server.home");
		
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String datenewformat =formatter.format(today);
		String logFileName = "/logs/import_AD_users_error.txt";
		String logFile = homeDir+logFileName;
		// Persistence logging goes to the import error file from here and is switched back to
		// serverout0.txt just before the response is sent.
		PersistenceUtil.initLog(logFile);
				String userName = request.getUserPrincipal().getName();			
				// For import status display
				ClientLogUtil.addImportADMessage(userName, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Importing_AD_user_started") );
				String remoteIPAddress = ClientUtil.getRemoteIPAddress(request);
				// Every console line of this import starts with this prefix, in the form "[
				// yyyy-MM-dd HH-mm-ss ] [ user ] [ ip ] ".
				String prefix = "[ "+datenewformat+" ]"+" [ "+userName+" ]"+" [ "+remoteIPAddress+" ] ";
		boolean isSuccess = false;
		String domainName = request.getParameter("DOMAINNAME");
		String domainController = request.getParameter("DCNAME");
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		long resourceId=0l;
		long accountId=0l;
		if(resId!=null)
		{
			resourceId = Long.parseLong(resId);
		}
		if(accId!=null)
		{
			accountId = Long.parseLong(accId);
		}
		// When both ids are given and non-zero, the login and password come from the stored
		// account and override the LOGINNAME and PASSWORD parameters. A non-numeric id makes
		// parseLong throw before any import starts.
		if(resourceId != 0l && accountId != 0l){
			long passwdId = PersistenceHandler.getPasswordId(accountId);
			loginName = ResourceUtils.getAccountName(passwdId);
			password = PersistenceHandler.getPassword(passwdId);
		}
		// USERS has two effects: units are searched over their whole subtree, and only the listed
		// users are imported.
		String cUsers = request.getParameter("USERS");
		String[] selectedOUs = AuthorizationUtil.getParameterValues(request, "selectedOUs");
		Hashtable groupHash = new Hashtable(); 
		if(selectedOUs != null)
		{
			int len = selectedOUs.length;
			for(int i=0;i<len;i ++)
			{
				String adsPath = null;
				if(cUsers != null)
				{
					//pick users from complete sub tree
					adsPath = ActiveDirectoryUtil.getADSPath(domainName, selectedOUs[i], true, true);
				}
				else
				{
					//pick users from only immediate child of s specified OU
					adsPath = ActiveDirectoryUtil.getADSPath(domainName, selectedOUs[i], false, true);
				}
				String nodeName = ActiveDirectoryUtil.getNodeName(false, domainName, selectedOUs[i], false, false, true);
				// Each entry is replaced by its directory path, so both the fetch loop below and
				// groupHash work with paths rather than the submitted unit names.
				selectedOUs[i] = adsPath;
				// groupHash has no entry when either value is null, so groupName is null in the
				// fetch loop for that unit.
				if(nodeName != null && adsPath != null){
					groupHash.put(adsPath, nodeName);
				}
			}
		}
		System.out.println(Arrays.toString(selectedOUs));
		Enumeration paramNames=request.getParameterNames();
		while(paramNames.hasMoreElements()){
			System.out.println("Element " +paramNames.nextElement());
		}
		ArrayList cUserList = new ArrayList();
		if(cUsers != null)
		{
			// The list is split on commas and trimmed, so "alice, bob" becomes ["alice", "bob"].
			StringTokenizer tokenizer = new StringTokenizer(cUsers, ",");
			while(tokenizer.hasMoreTokens()){
				String usr = tokenizer.nextToken();
				usr= usr.trim();
				cUserList.add(usr);
			}
		}
				System.out.println(prefix+"Connect to the domain : "+domainName+" failed using the below credentials");
				System.out.println(prefix+"Domain Controller : "+domainController);
				System.out.println(prefix+"Login Name : "+loginName);

		String message = "";
		request.setAttribute("_IS_NOT_AD_IMPORT", "true");
		String currentUserName = request.getUserPrincipal().getName();
		ArrayList userlist = null;
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String errorMsg = "";
		userlist = new ArrayList();
		Hashtable userHash = new Hashtable();
		int count =0;
		if(selectedOUs != null)
		{
			int iCount = selectedOUs.length;
			request.setAttribute("ADIMPORT", "RUNNING");
			for(int i=0;i<iCount;i++)
			{
				String groupName = (String) groupHash.get(selectedOUs[i]);
				String[] users = null;
				try {
					users = util.getADUsersFromDomain(domainName, selectedOUs[i], loginName, password, "19700101000000", false);
					
				} catch (Exception ex) {
					ex.printStackTrace();
					errorMsg = errorMsg+ I18NUserUtil.getMsg("java.ADGroupsSyncTask.brError_occurred_while_getting_the")+groupName;
				}
				System.out.println(Arrays.toString(users));
				if(users != null && users.length > 0)
				{
					for(int j =0;j<users.length;j++)
					{
						// A user found in several units keeps the group of the last one processed,
						// because put overwrites the earlier value.
						userHash.put(users[j], groupName);
					}
				}
			
			}
		}
		message = "";

		// The block below also runs when userHash is empty, so its message replaces the one set
		// here; the detailed error survives only in _AD_IMPORT_ERRMSG.
		if(userHash.isEmpty() && !(errorMsg.equals(""))){
			message = I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the");
			ClientLogUtil.addImportADMessage(userName, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the"));
			request.setAttribute("_AD_IMPORT_ERRMSG",errorMsg);
			ClientLogUtil.removeADImportMessage(userName);
			PersistenceHandler.resetADImportUserStatus(currentUserName, "NOTSTARTED");
		}
		if(userHash.isEmpty())
		{
				message = I18NUserUtil.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the");
				ClientLogUtil.addImportADMessage(userName, I18NUserUtil.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the"));
				PersistenceHandler.resetADImportUserStatus(currentUserName, "NOTSTARTED");
		}
		else{
			message = "success";
			loginName = loginName.toLowerCase();
			
			PersistenceHandler.resetADImportUserStatus(currentUserName, "RUNNING");
			ADHandler adh = new ADHandler();
			int length =0;
			boolean isFromAD = true;
			length = userHash.size();
			Enumeration userKeys = userHash.keys();
			// With an explicit list, its size drives the loop even for names not in userHash. For
			// such names userHash.get returns null for the group.
			if(cUserList.isEmpty()){
				length = userHash.size();
			}
			else
			{
				length = cUserList.size();
				isFromAD = false;
			}
			boolean isDomainUpdate = false;
			String policy = PersistenceHandler.getDefaultRule();
			Long policyId = PersistenceHandler.getDefaultPasswordRuleId();

			for(int i=0;i<length;i++)
			{
				String user = null;
				if(isFromAD){
					user = (String) userKeys.nextElement();
				}
				else
				{
					user = (String) cUserList.get(i);
				}
				// A null result skips the user with only a console line. It does not count as a
				// failure and does not set isDomainUpdate.
				Properties props = (Properties)adh.getADUserProperty(user,domainName,domainController,loginName,password,false);
				if(props != null)
				{
					isDomainUpdate = true;
					Properties generalProp=(Properties)props.get("General");
					String emailAddress = null;
					if(generalProp != null)
					{
						emailAddress = generalProp.getProperty("emailAddress");
					}
					String landline_countrycode = null;
					String landline = generalProp != null ? generalProp.getProperty("telephoneNumber") : null; 
					// Blank phone values become null, so primaryContact is "landline" when a
					// telephone number exists, otherwise "mobile" when a mobile number exists, and
					// otherwise null.
					if(landline != null && landline.trim().equals(""))
					{
						landline = null;
					}
					String landline_ext = null;
					String mobile_countrycode = null;
					String mobile = generalProp != null ? generalProp.getProperty("mobile") : null;
					if(mobile != null && mobile.trim().equals(""))
					{
						mobile = null;
					}
					String primaryContact = null;
					if(landline != null)
					{
						primaryContact ="landline";
					}
					else if(mobile != null)
					{
						primaryContact = "mobile";
					}
					boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
					String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(user);
	
					try {
						int serverPort = request.getServerPort();
						
						String addResult = null;
						if(!user.trim().isEmpty())
						{
							String newPassword = PasswordGenerator.generatePassword(policyId);
							String role = RoleUtil.getDefaultRole();
							int availableAdminCount = MSPUtil.getAvailableAdminCount();
							boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicense(role);
							// With no default role, or a role counted for licensing and no admin
							// slots left, addNewUser is skipped. addResult then stays null and the
							// user is reported as failed.
							if(role == null || (roleCountedForLicense && availableAdminCount <= 0))
							{
							}
							else
							{
							addResult = PersistenceHandler.addNewUser(user,user,emailAddress,newPassword, policy, role, null, null,serverPort,null,null, isTwoFactorEnabled, twoFactorUser,landline_countrycode,landline,landline_ext, mobile_countrycode, mobile,primaryContact,user,null,twoFactorUser);
							}
						}
						String loginUser = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request);
	
						// Only the exact result "SUCCESS" counts as imported and increments count.
						if(addResult != null && addResult.equals("SUCCESS"))
						{
							PMPUserUtil.addImportedUserMapping(user,new Long(1L));
							// User names are escaped before being placed in the HTML status span.
							ClientLogUtil.addImportADMessage(userName, "<span class=\"icon-tick hand ad_importedgroupplusminus\"></span>&nbsp;"+escapeHtml(user)+I18NUserUtil.getMsg("java.ImportFromADController.imported_from_AD"));
							String groupName = (String)userHash.get(user);
							// The group name joins domain and unit node name, so domain "corp" and
							// node "Sales" give "corp_Sales".
							createUserGroup(user, domainName+"_"+groupName);
							if(FeatureEditionMapper.isRAMOnly())
							{
								Long userId = PersistenceHandler.getUserId(request);
								UserSharingUtil.performGlobalOwnership(userId);				
							}
							PersistenceHandler.userAudit(user,loginUser,ipAddress, AuditConstants.userImportedfromActiveDirectory);
							count++;
						}
						else {
							ClientLogUtil.addImportADMessage(userName, "<span class=\"icon-failure hand ad_importedgroupplusminus\"></span>&nbsp;"+escapeHtml(user)+I18NUserUtil.getMsg("java.ImportFromADController.Importing_failed"));
							System.out.println("Importing user failed "+addResult);
							PersistenceHandler.userAudit(user,loginUser,ipAddress, AuditConstants.userimportfromActiveDirectoryFailed);
						        String groupName = (String)userHash.get(user);
	                                                // A user whose import failed is still added to the
	                                                // same domain and unit group.
	                                                createUserGroup(user, domainName+"_"+groupName);
						}
					} catch (Exception ex) {
						message = I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users");
						System.out.println(prefix+"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
						isSuccess = false;
						ex.printStackTrace();
					}
	
				}
				else
				{
					System.out.println(prefix+"Import AD User : "+user +" Failed. Unable to fetch the details from AD ");
				}
			}
			
			// Set as soon as any user's details were fetched, whatever the import results were.
			// The login and encrypted password are then saved for the domain, and the row is
			// cached under "ADINFO_" plus the domain name.
			if(isDomainUpdate)
			{
					
					ArrayList list = new ArrayList();
					list.add("ActiveDirectoryInfo");
					Criteria crit = new Criteria(new Column("ActiveDirectoryInfo", "DEFAULTDOMAIN"), domainName, 0);
					DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo",crit);
					if(!dataObj.containsTable("ActiveDirectoryInfo")){
						Row row = new Row("ActiveDirectoryInfo");
						row.set("SERVERNAME", domainController);
						row.set("DEFAULTDOMAIN", domainName);
						row.set("USERNAME", loginName);
						row.set("PASSWORD",AuthUtil.encryptString(password));
						dataObj.addRow(row);
						PersistenceHandler.persistence.update(dataObj);
						CacheManager.getCacheRepository().addToCache("ADINFO_"+domainName,dataObj,list);
					}
					else
					{
						Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
						row.set("USERNAME", loginName);
						row.set("PASSWORD",AuthUtil.encryptString(password));
						row.set("SERVERNAME", domainController);
						dataObj.updateRow(row);
						PersistenceHandler.persistence.update(dataObj);
						CacheManager.getCacheRepository().addToCache("ADINFO_"+domainName,dataObj,list);
					}
			}

		    // With no imported user the status goes back to NOTSTARTED, and with at least one it
		    // becomes COMPLETED; both cases report success.
		    if(count ==0)
		    {
			    isSuccess = true;
			    message =  I18NUserUtil.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the",domainName);
				PersistenceHandler.resetADImportUserStatus(currentUserName, "NOTSTARTED");
			}
			else if(count ==0 && !userlist.isEmpty()){
					 isSuccess = true;
					 message =I18NUserUtil.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From",domainName);
				PersistenceHandler.resetADImportUserStatus(currentUserName, "COMPLETED");
			}
					else {
					isSuccess = true;
					message = I18NUserUtil.getMsg("java.ImportFromADController.Successfully_added_the__domainName",domainName);
				PersistenceHandler.resetADImportUserStatus(currentUserName, "COMPLETED");
			}
		}
		// The collected progress lines are printed once and then cleared, so they are not kept for
		// this user's next import.
		System.out.println(ClientLogUtil.getADImportMessage(userName));
		ClientLogUtil.removeADImportMessage(userName);
		logFileName = "/logs/serverout0.txt";
		logFile = homeDir+logFileName;
				PersistenceUtil.initLog(logFile);

		return WebViewAPI.sendResponse(request, response, isSuccess, message, null);
	}
	
	/**
	 * Replaces the five characters <, >, &, " and ' with entities, so a<b becomes a&lt;b. A null
	 * value is returned as null.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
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
	 * Creates the group first if it is missing, then adds the user either way. When MSP is enabled
	 * and an MSP organisation is set in the current thread, the same group and user are also sent
	 * to the client through MSPReplicator.
	 */
	public void createUserGroup(String userName, String groupName) throws Exception {
		boolean isGroupExists = PMPUtils.isUserGroupExists(groupName);
		String description = I18NUserUtil.getMsg("java.ImportFromADController.New_Group_created_while_importing");
		System.out.println("Group Name : "+groupName);
		System.out.println("GroupName Exist : "+isGroupExists);
		if(isGroupExists){
			ActiveDirectoryUtil.addUserToUserGroup(groupName,userName);
		}
		else {
			PersistenceHandler.addUserGroup(groupName,description);
			ActiveDirectoryUtil.addUserToUserGroup(groupName, userName);
		}
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()) {
          MSPReplicator.getInstance().importADUserGroupsInClient(groupName, description, userName);
		}
	}


}
