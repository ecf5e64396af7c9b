/*
 * Imports directory users from the selected OUs in a single synchronous request. processEvent
 * takes the bind credentials from the request, or from a stored account when RESOURCEID and
 * ACCOUNTID are both non-zero. It turns each selected OU into a path and a group label, collects
 * the user names under each path, then fetches each user's properties, creates a local user with a
 * generated password and puts the user in a domain_label group through createUserGroup. Progress
 * goes to the operator's import message log, and the operator's import status moves between
 * NOTSTARTED, RUNNING and COMPLETED. Logging is pointed at an import error file for the duration
 * and switched back at the end.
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
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPReplicator;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.ClientLogUtil;
import com.adventnet.passtrix.utils.PasswordGenerator;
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

public class ImportFromADController extends DefaultViewController implements WebConstants
{

	private static Logger logger = Logger.getLogger(ImportFromADController.class.getName());
	

	/**
	 * Always answers through WebViewAPI.sendResponse when it reaches the end. Exceptions thrown
	 * outside the per-user try block propagate to the caller.
	 */
	public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response,
	    String eventType) throws Exception 
	{
		System.out.println(">>>>>>>>>>>>>>> Inside Import From AD Controller >>>>>>>>>>>>>>>>>");
		String homeDir = System.getProperty("server.home");
		Date today = Calendar.getInstance().getTime();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String datenewformat = formatter.format(today);
		String logFileName = "/logs/import_AD_users_error.txt";
		String logFile = homeDir+logFileName;
		// Sends log output to import_AD_users_error.txt under server.home; the end of the method
		// points it back to serverout0.txt.
		PersistenceUtil.initLog(logFile);
		String userName = request.getUserPrincipal().getName();
		
		ClientLogUtil.addImportADMessage(userName,I18N.getMsg("java.ActiveDirectoryUtil.Importing_AD_user_started"));
		String ipadress = request.getRemoteAddr();
		// A bracketed timestamp, operator name and client address that starts each console line
		// below.
		String prefix = "[ "+datenewformat+" ] [ "+userName+" ] [ "+ipadress+" ] ";
		
		boolean isSuccess = false;
		String domainName = request.getParameter("DOMAINNAME");
		String domainController = request.getParameter("DCNAME");
		String loginName = request.getParameter("LOGINNAME");
		String password = request.getParameter("PASSWORD");
		String resId = request.getParameter("RESOURCEID");
		String accId = request.getParameter("ACCOUNTID");
		long resourceId = 0;
		long accountId = 0;
		if(resId != null)
		{
			resourceId = Long.parseLong(resId);
		}
		if(accId !=  null)
		{
			accountId = Long.parseLong(accId);
		}
		// A stored account replaces any typed login name and password, but only when both ids are
		// non-zero. A missing or zero id keeps the request values.
		if(resourceId != 0 && accountId != 0)
		{
			long passwdId = PersistenceHandler.getPasswordId(accountId);
			loginName = ResourceUtils.getAccountName(passwdId);
			password = PersistenceHandler.getPassword(passwdId);
		}
		String cUsers = request.getParameter("USERS");
		String[] selectedOUs = AuthorizationUtil.getParameterValues(request, "selectedOUs");
		Hashtable groupHash = new Hashtable();
		// Overwrites each selectedOUs entry with its directory path, so the later loop looks
		// groupHash up by path. getADSPath gets true as its third argument only when a USERS list
		// was sent. Entries where either the path or the node name is null get no label in
		// groupHash.
		if ( selectedOUs != null) {
			int len = selectedOUs.length;
			for (int i = 0; i < len; i++) {
				String adsPath = null;
				if(cUsers != null)
				{
					adsPath = ActiveDirectoryUtil.getADSPath( domainName, selectedOUs[i], true, true );
				}
				else
				{
					adsPath = ActiveDirectoryUtil.getADSPath( domainName, selectedOUs[i],false, true );
				}
				String nodeName = ActiveDirectoryUtil.getNodeName( false, domainName, selectedOUs[i], false, false, true );
				selectedOUs[i] = adsPath;
				if(nodeName!= null && adsPath != null)
				{
					groupHash.put(adsPath, nodeName);
				}
			}
		}
		System.out.println(Arrays.toString(selectedOUs));
		Enumeration en = request.getParameterNames();
		while(en.hasMoreElements())
		{
			System.out.println("Element "+en.nextElement());
		}
		ArrayList cUserList = new ArrayList();
		
		// USERS, when present, is a comma list whose tokens are trimmed; for example, " u1, u2"
		// gives [u1, u2].
		if(cUsers != null)
		{
			StringTokenizer st = new StringTokenizer(cUsers,",");
			while(st.hasMoreTokens())
			{
				String usr = st.nextToken();
				usr = usr.trim();
				cUserList.add(usr);
			}
		}
		System.out.println(prefix + "Connect to the domain : "+domainName + " failed using the below credentials");
		System.out.println(prefix + "Domain Controller : "+domainController);
		System.out.println(prefix + "Login Name : " + loginName);
		String message = "";
		
		request.setAttribute("_IS_NOT_AD_IMPORT", "true");
		String userName1 = request.getUserPrincipal().getName();
		String[] users = null;
		ArrayList list1 = null;
		WorkStationDiscoverUtil util = WorkStationDiscoverUtil.getInstance();
		String errorMsg = "";
		ArrayList userlist = new ArrayList();
		Hashtable userHash = new Hashtable();
		int count = 0;
		String groupName;
		// Each OU is queried separately with "19700101000000" as the date argument. A failure
		// appends to errorMsg and the loop moves on to the next OU. userHash maps each user to its
		// OU label, so a user found in two OUs keeps the label of the later one.
		if(selectedOUs !=null)
		{
			int iCount = selectedOUs.length;
			request.setAttribute("ADIMPORT","RUNNING");
			for(int i=0;i<iCount;i++)
			{
				groupName = (String)groupHash.get(selectedOUs[i]);
				users = null;
				try
				{
					users = util.getADUsersFromDomain(domainName, selectedOUs[i], loginName, password, "19700101000000", false);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					errorMsg = errorMsg + I18N.getMsg("java.ADGroupsSyncTask.brError_occurred_while_getting_the")+groupName;
				}
				System.out.println(Arrays.toString(users));
				if(users != null && users.length > 0)
				{
					for(int j=0;j<users.length;j++)
					{
						userHash.put(users[j], groupName);
					}
				}
			}
		}
		message = "";
		// When nothing was found and errors occurred, this message is replaced by the next block,
		// which also runs because userHash is still empty. The error detail then survives only in
		// the _AD_IMPORT_ERRMSG attribute.
		if(userHash.isEmpty() && !errorMsg.equals(""))
		{
			message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the");
			ClientLogUtil.addImportADMessage(userName, I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_while_getting_the"));
			request.setAttribute("_AD_IMPORT_ERRMSG",errorMsg);
			ClientLogUtil.removeADImportMessage(userName);
			PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
		}
		
		if(userHash.isEmpty())
		{
			message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the");
			ClientLogUtil.addImportADMessage(userName, I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the"));
			PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			
		}
		else
		{
			message = "success";
			// The lowercased login name is used for every per-user lookup and is what gets saved
			// in ActiveDirectoryInfo.
			loginName = loginName.toLowerCase();
			PersistenceHandler.resetADImportUserStatus(userName1, "RUNNING");
			ADHandler adh = new ADHandler();
			int length = 0;
			boolean isFromAD = true;
			length = userHash.size();
			Enumeration en1 = userHash.keys();
			// With a USERS list, only those names are imported, in list order, and the OU results
			// only supply group labels; a listed name found in no OU gets a null label, so its
			// group name ends in "_null". Without a list, the userHash keys are walked through the
			// enumeration.
			if(cUserList.isEmpty())
			{
			 length = userHash.size();
			}
			else
			{
				length = cUserList.size();
				isFromAD = false;
			}
			String user = null;
			boolean isDomainUpdate = false;
			// The default policy and its rule id are read once, and each imported user gets a
			// fresh password generated from that rule.
			String policy = PersistenceHandler.getDefaultRule();
			Long policyId = PersistenceHandler.getDefaultPasswordRuleId();
			for(int i=0;i<length;i++)
			{
				user = null;
				if(isFromAD)
				{
					user = (String)en1.nextElement();
				}
				else
				{
					user = (String)cUserList.get(i);
				}
				// Each user is looked up separately with the same bind credentials. A null result
				// skips the user, leaving only a console line.
				Properties props = adh.getADUserProperty(user, domainName, domainController, loginName, password, false);
				if(props != null)
				{
					// Set as soon as any user's properties are fetched, even if creating that user
					// then fails; it triggers saving the domain connection after the loop.
					isDomainUpdate = true;
					Properties generalProp = (Properties)props.get("General");
					String emailAddress = null;
					
					if(generalProp != null)
					{
					  emailAddress = generalProp.getProperty("emailAddress");
						
					}
					String landline_countrycode = null;
					// Blank phone fields count as absent. When a landline is present it becomes
					// the primary contact ahead of mobile, and with neither the primary contact
					// stays null.
					String landline = (generalProp != null) ? generalProp.getProperty("telephoneNumber") : null;
					if(landline != null && landline.trim().equals(""))
					{
						landline = null;
					}
					String landline_ext = null;
					String mobile_countrycode = null;
					String mobile = (generalProp != null) ? generalProp.getProperty("mobile") : null;
					if(mobile != null && mobile.trim().equals(""))
					{
						mobile = null;
					}
					String primaryContact = null;
					if(landline != null)
					{
						primaryContact = "landline";
					}
					else if(mobile != null)
					{
						primaryContact = "mobile";
					}
					boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
					String twoFactorUser = TwoFactorAuthUtils.getTwoFactorName(user);
					try
					{
						int serverPort = request.getServerPort();
						String isSuccess1 = null;
						// A blank name skips creation and leaves isSuccess1 null, which takes the
						// failure branch below.
						if(!user.trim().equals(""))
						{
							String password1 = PasswordGenerator.generatePassword(policyId);
							 isSuccess1 = PersistenceHandler.addNewUser(user, user, emailAddress, password1, policy, 	"Password User",null,null,serverPort,null,null,isTwoFactorEnabled,twoFactorUser,landline_countrycode,landline,landline_ext,mobile_countrycode,mobile,primaryContact,user,null,twoFactorUser);
						}
						String loginUser = request.getUserPrincipal().getName();
						String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
					
						// Only the exact "SUCCESS" result increases count. The failure branch
						// still writes an audit entry and still adds the name to its group.
						if(isSuccess1 != null && isSuccess1.equals("SUCCESS"))
						{
							// The user name is HTML-encoded because the progress message is
							// rendered as markup.
							ClientLogUtil.addImportADMessage(userName, "<img src=\"/themes/passtrix/images/applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:2b79b9;\">" +IAMEncoder.encodeHTML(user)+I18N.getMsg("java.ImportFromADController.b_imported_from_AD"));
							groupName = (String)userHash.get(user);
							createUserGroup(user,domainName+"_"+groupName);
							PersistenceHandler.userAudit(user,loginUser,ipAddress,AuditConstants.userImportedfromActiveDirectory);
							count++;
						}
						else
						{
							ClientLogUtil.addImportADMessage(userName, "<img src=\"/themes/passtrix/images/not_applicable.gif\"/>&nbsp;&nbsp;<b style=\"color:2b79b9;\">" +IAMEncoder.encodeHTML(user)+I18N.getMsg("java.ImportFromADController.b__Importing_failed"));
							System.out.println("Importing user failed "+isSuccess1);
							PersistenceHandler.userAudit(user, loginUser, ipAddress, AuditConstants.userimportfromActiveDirectoryFailed);
							groupName = (String)userHash.get(user);
							createUserGroup(user,domainName+"_"+groupName);
						}
					}
					catch(Exception ex)
					{
						message = I18N.getMsg("java.ActiveDirectoryUtil.Error_occurred_in_adding_users");
						System.out.println(prefix+"Import AD User : "+user+" Failed. Reason : "+ex.getMessage());
						isSuccess = false;
						ex.printStackTrace();
						// An exception for one user sets the error message and the loop continues;
						// the completion block after the loop overwrites that message.
						continue;
					}
					
				}
				else
				{
					System.out.println(prefix +"Import AD User : "+user+" Failed. Unable to fetch the details from AD ");
				}
			}
			if(isDomainUpdate)
			{
				ArrayList list = new ArrayList();
				list.add("ActiveDirectoryInfo");
				// comparator 0 = equal
				Criteria crit = new Criteria(new Column("ActiveDirectoryInfo","DEFAULTDOMAIN"),domainName,0);
				DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo",crit);
				// Adds a row only when none exists for this DEFAULTDOMAIN, and otherwise updates
				// the credentials and server of the first row. In both cases the password is
				// stored encrypted and the ADINFO_ cache entry for the domain is refreshed.
				if(!dataObj.containsTable("ActiveDirectoryInfo"))
				{
					Row row = new Row("ActiveDirectoryInfo");
					row.set("SERVERNAME",domainController);
					row.set("DEFAULTDOMAIN",domainName);
					row.set("USERNAME",loginName);
					row.set("PASSWORD",AuthUtil.encryptString(password));
					dataObj.addRow(row);
					PersistenceHandler.persistence.update(dataObj);
					CacheManager.getCacheRepository().addToCache("ADINFO_"+domainName,dataObj,list);
				}
				else
				{
					Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
					row.set("USERNAME",loginName);
					row.set("PASSWORD",AuthUtil.encryptString(password));
					row.set("SERVERNAME",domainController);
					dataObj.updateRow(row);
					PersistenceHandler.persistence.update(dataObj);
					CacheManager.getCacheRepository().addToCache("ADINFO_"+domainName,dataObj,list);
				}
			}
			
			// count is the number of users created: zero reports that no users were found, and
			// anything else reports success. isSuccess is true on every branch here, so the
			// response reports failure only when userHash was empty.
			if(count == 0)
			{
				isSuccess = true;
				message = I18N.getMsg("java.ActiveDirectoryUtil.No_Users_Present_in_the",new Object[]{domainName});
				PersistenceHandler.resetADImportUserStatus(userName1, "NOTSTARTED");
			}
			else if(count == 0 && !userlist.isEmpty())
			{
				isSuccess = true;
				message = I18N.getMsg("java.ActiveDirectoryUtil.Users_Already_Imported_From",new Object[]{domainName});
				PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
			}
			else
			{
				isSuccess = true;
				message = I18N.getMsg("java.ImportFromADController.Successfully_added_the__domainName",new Object[]{domainName});
				PersistenceHandler.resetADImportUserStatus(userName1, "COMPLETED");
			}
		}
		
		System.out.println(ClientLogUtil.getADImportMessage(userName));
		// Prints and then discards the progress messages collected for this operator.
		ClientLogUtil.removeADImportMessage(userName);
		logFileName = "/logs/serverout0.txt";
		logFile = homeDir+logFileName;
		PersistenceUtil.initLog(logFile);
		return WebViewAPI.sendResponse(request,response,isSuccess,message,null);
	}

	/**
	 * Adds the user to the named group, first creating the group with a fixed description if it
	 * does not exist. When MSPUtil.isMSPEnabled is on and the thread carries an org, the group,
	 * description and membership are also passed to MSPReplicator.
	 */
	public void createUserGroup(String userName,String groupName) throws Exception
	{
		boolean isGroupExists = PMPUtils.isUserGroupExists(groupName);
		String description = I18N.getMsg("java.ImportFromADController.New_Group_created_while_importing");
		System.out.println("Group Name : "+groupName);
		System.out.println("GroupName Exist : "+isGroupExists);
		if(isGroupExists)
		{
			ActiveDirectoryUtil.addUserToUserGroup(groupName, userName);
		}
		else
		{
			PersistenceHandler.addUserGroup(groupName, description);
			ActiveDirectoryUtil.addUserToUserGroup(groupName, userName);
		}
		if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread())
		{
			MSPReplicator.getInstance().importADUserGroupsInClient(groupName, description, userName);
		}
	}

}
