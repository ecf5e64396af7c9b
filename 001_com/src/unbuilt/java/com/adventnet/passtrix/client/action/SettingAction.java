/*
 * Handles Active Directory settings posted with a settingtype parameter: editing a stored AD
 * server entry, adding a new one, or importing AD users under a role. Each branch checks its text
 * inputs against one character whitelist, writes through PersistenceHandler, and records its
 * outcome in the message request attribute. The request is then forwarded to the root view with
 * that attribute set. The add and import branches instead send an immediate refusal to callers who
 * hold any of three listed roles.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.authentication.lm.ADHandler;
import com.adventnet.authentication.lm.ADUtil;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;
import com.zoho.mickeyclient.action.HttpUtil;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SettingAction extends Action
{	
	private static Logger logger = Logger.getLogger(SettingAction.class.getName());
	@Override
	public void execute(ActionContext ctx,HttpServletRequest request,HttpServletResponse response ) throws Exception
	{
		try{
			
			// A missing settingtype gives null, and type.equals then throws NullPointerException,
			// which the outer catch turns into an error message and a forward.
			String type = request.getParameter("settingtype");
			// The branches are separate if statements rather than else-if, but since each compares
			// against a different value at most one of them runs.
			if(type.equals("EditADServer"))
			{
				try{
					String serverName = request.getParameter("serverName");
					String domainName = request.getParameter("domainName");
	            	// domainName and userName are lower-cased before validation and storage, so a
	            	// missing value throws here and lands in this branch's catch.
	            	domainName = domainName.toLowerCase(); 
	            	String userName = request.getParameter("userName");
	            	userName = userName.toLowerCase();
					String passWord = request.getParameter("passWord");
					String ADID = request.getParameter("AD_ID");
					String loginUserName = request.getParameter("loginUserName");
					String userName1 = request.getUserPrincipal().getName();
					String ipAddress = ClientUtil.getRemoteHost(request);
					// The pattern's character class admits letters, digits, underscore, hyphen,
					// dot, comma, space, backslash, slash and @, and the trailing * lets it match
					// an empty string.
					if(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",serverName) &&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",domainName))&&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",userName)))
					{
					ADHandler ADHand= new ADHandler();
					// The existing row is loaded by AD_ID and its fields are overwritten, so this
					// branch updates and never adds. A missing or non-numeric AD_ID throws and
					// reaches the branch catch.
					DataObject dobj=PersistenceHandler.getObjects("ActiveDirectoryInfo","AD_ID",new Long(ADID));
					Row rtemp = dobj.getRow("ActiveDirectoryInfo");
					rtemp.set("SERVERNAME" , serverName);
					rtemp.set("DEFAULTDOMAIN" , domainName);
					rtemp.set("USERNAME" , userName);
					// The posted password passes through AuthUtil.encryptString before it is set
					// on the row.
					rtemp.set("PASSWORD" , AuthUtil.encryptString(passWord));
					dobj.updateRow(rtemp);
					PersistenceHandler.update(dobj);
					request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.AD_server_configuration_modified_successfully"));
					// Refreshes the ADServerList content area so that the list shows the change.
					DynamicContentAreaAPI.updateDynamicContentArea(request, "ADServerList", "ADServerList", "DEFAULTCONTENTAREA", null, false, true);
					}
					else{
						request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for"));
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while Setting {0}", e.getMessage());
					request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.Error_Please_check_your_inputs"));
				}
			}
			if(type.equals("ADnewserver"))
			{
				try{
					// Callers holding any of these three roles get a refusal response and return
					// at once, which also skips the forward at the end of the method.
					if(request.isUserInRole("Password Administrator") || request.isUserInRole("Password Auditor") || request.isUserInRole("Password User"))
					{
						WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
						return;
					}
					
					String serverName = request.getParameter("serverName");
					String domainName = request.getParameter("domainName");
					domainName = domainName.toLowerCase();
					String userName = request.getParameter("userName");
					userName = userName.toLowerCase();
					String passWord = request.getParameter("passWord");
					String loginUserName = request.getParameter("loginUserName");
					
					if(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",serverName) &&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",domainName))&&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",userName)))
					{
					ADHandler adHand= new ADHandler();
					logger.log(Level.INFO, "Got the ADHandler");
					// getADUserProperty runs before anything is saved, so if it throws, the branch
					// catch runs and no server row is added.
					Properties prop = adHand.getADUserProperty(loginUserName,domainName,serverName,userName,passWord,false);
					logger.log(Level.INFO, "Properties >>> "+prop);
					logger.log(Level.INFO, "Properties >>> "+new ADUtil().getADUsersWithEmail(domainName,serverName,userName,passWord));
					DataObject ADDo=PersistenceHandler.getNewDO();
					Row r = new Row("ActiveDirectoryInfo");
					r.set("SERVERNAME" , serverName);
					r.set("DEFAULTDOMAIN" , domainName);
					r.set("USERNAME" , userName);
					r.set("PASSWORD" , AuthUtil.encryptString(passWord));
					// A new ActiveDirectoryInfo row is added here, whereas the EditADServer branch
					// updates an existing one.
					ADDo.addRow(r);
					PersistenceHandler.persistence.add(ADDo);
					// After the server is saved, the posted login user is checked and added from
					// AD under the localized Password Administrator role name.
					ADUtil.checkAndAddADUser(loginUserName,request,domainName,I18NUserUtil.getMsg("jsp.commonstr.PasswordAdministrator"));
					
					// The authentication type is switched to AD only when it is not already
					// enabled, so adding a further server leaves the setting as it is.
					if(!WebClientUtil.isADEnabled()) {
						WebClientUtil.setAuthType("AD");
					}
					request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.New_AD_server_configuration_added"));
					DynamicContentAreaAPI.updateDynamicContentArea(request, "ADServerList", "ADServerList", "DEFAULTCONTENTAREA", null, false, true);
					}
					else{
						request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for"));
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while Adding new ADServer", e);
					request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.Error_Please_check_your_inputs"));
				}
			}
			if(type.equals("ADnewuser"))
			{
				try{
					if(request.isUserInRole("Password Administrator") || request.isUserInRole("Password Auditor") || request.isUserInRole("Password User"))
					{
						WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AccessControlAction.You_are_not_allowed_to_access"), null);
						return;
					}
					String adLoginName = request.getParameter("adLoginName");
					// adLoginName is a comma-separated list, and each token is trimmed and
					// imported on its own. A null adLoginName makes the StringTokenizer
					// constructor throw, which reaches the branch catch.
					StringTokenizer tok = new StringTokenizer(adLoginName,",");
					String roleName  = request.getParameter("roles");
					String domainName = request.getParameter("domainName");
					if(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",adLoginName) &&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",domainName))&&(ClientUtil.validateInput("[a-zA-Z0-9_\\-\\.,\\ \\\\\\/@]*",roleName)))
					{
					int k = -1;
					boolean failedonce = false;
					// Each failed user name is appended to the base message followed by a space;
					// for example, failures for a and b give the base text followed by "a b ".
					String errMsg = I18NUserUtil.getMsg("java.SettingAction.Import_failed_for");
					while(tok.hasMoreTokens())
					{
						String userName = tok.nextToken().trim();			
						k = ADUtil.checkAndAddADUser(userName,request,domainName, roleName);
						// result codes 4 and 2 mean the import failed for this user
						if( k == 4 || k == 2)
						{
							failedonce = true;	
							errMsg += userName + " ";
						}
					}
					// The success message is set only when no user failed; a single failure
					// replaces it with the list of failed names.
					if(failedonce)
						request.setAttribute("message",errMsg);
					else
						request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.New_users_imported"));
					}
					else{
						request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.ErrorPlease_enter_valid_values_for"));
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while Adding New AD User", e);
					request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.Problem_while_importing_user"));
				}
			}
		
	}catch (Exception e) {
		// The outer catch handles failures outside the branch catches, such as a null settingtype,
		// and appends the exception message to the error text before forwarding.
		logger.log(Level.SEVERE, "Exception in saving", e);
		request.setAttribute("message",I18NUserUtil.getMsg("java.SettingAction.error_in_saving")+e.getMessage());
		String url = WebViewAPI.getRootViewURL(request);
		HttpUtil.forward(url, request, response);
		return;
	}
	// Normal completion forwards to the root view with whatever message the branch that ran has
	// set; if no branch matched, no message is set.
	String url = WebViewAPI.getRootViewURL(request);
	HttpUtil.forward(url, request, response);
}
}
