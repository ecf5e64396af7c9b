/*
 * Saves or removes the remote password-sync settings of a single resource from one web request.
 * Unless the isDelete parameter is present and not "true", execute reads form fields for every
 * supported sync type. It turns "no choice" values into null and fills in default ports and
 * prompts. It then copies the common fields, plus only those for the resource's own sync type,
 * into a ResourceDetails object and passes it to PersistenceHandler.updateResourceSyncDetails. The
 * delete path removes the sync details and, only when that works, also clears the root-account,
 * auto-logon and landing-server links. Both paths answer through WebViewAPI.sendResponse with a
 * success flag and a localised message.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SQLPasswordUtil;
import com.adventnet.passtrix.pki.PKIDataProcessor;
import com.adventnet.passtrix.remote.cisco.CiscoResourceDetails;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.CLICommandsUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Holds no per-request state in fields; everything execute reads or builds lives in its locals.
 */
public class AddResourceSyncDetailsAction extends Action 
{
	private static Logger log = Logger.getLogger(AddResourceSyncDetailsAction.class.getName());

	/**
	 * Reads the request, picks the save or delete path and writes one response through
	 * WebViewAPI.sendResponse. Exceptions from number parsing or persistence propagate to the
	 * caller instead of producing a response.
	 */
	public void execute(ActionContext actionContext, HttpServletRequest request, HttpServletResponse response) throws Exception 
   	{
		// Needs an authenticated request, since the principal is dereferenced at once. The name is
		// later stored as the login user on the details.
		String userName = request.getUserPrincipal().getName();		// No I18N
		// The client address is stored on the details through setIpAddress.
		String ipAddress = ClientUtil.getRemoteHost(request);
		
		// Only chooses which success message is shown after saving. parseBoolean gives false for a
		// missing parameter.
		boolean isFromAccount = Boolean.parseBoolean(request.getParameter("isFromAccount"));
		String resIdStr = request.getParameter("RESOURCEID");
		// A missing or non-numeric RESOURCEID makes parseLong throw NumberFormatException, so
		// nothing below runs without a parsed id.
		Long resourceId = Long.parseLong(resIdStr);
  
		String message = null;
		boolean isSuccess = true;
	  
		String isDelete = request.getParameter("isDelete");//No I18N
		
		String removeEnterStr = request.getParameter("removeEnter");//No I18N
		// The checkbox is inverted: removeEnter is true unless the form sent "on". Example: an
		// unchecked box sends nothing, so removeEnter is true and setRemoveEnter(true) is called
		// later. A checked box gives false and that setter is skipped.
		Boolean removeEnter = !"on".equals(removeEnterStr);
		// The save path runs only when isDelete is present and is anything other than "true". A
		// missing isDelete parameter falls through to the delete branch, exactly as "true" does.
		if(isDelete!=null && !isDelete.equals("true"))
		{
			String sysName = PersistenceHandler.getResourceName(resourceId);
			String sysType = PersistenceHandler.getOSType(resourceId);
			// Name and OS type come from stored data, not from the form. getSyncType maps the OS
			// type to the sync type string that picks which block of fields is copied below.
			String syncType = ResourceUtils.getSyncType(sysType);
			String adminAccount = request.getParameter("adminaccount");
			
			// The values "-1" and "[-Select-]" both mean nothing was picked in a drop-down and are
			// turned into null. The same check recurs for most account parameters below.
			if(adminAccount != null && ("-1".equals(adminAccount) || "[-Select-]".equals(adminAccount)))	// No I18N
			{
                adminAccount = null;
			}
			String domainName = request.getParameter("res_domainname");
			String sshPortString = request.getParameter("SSHPort");
			// Defaults to 22 when SSHPort is missing or empty; a non-numeric value throws.
			Long sshPort_For_AutoLogon = (sshPortString != null && !sshPortString.equals(""))?Long.parseLong(sshPortString):22L;
			String winResName = request.getParameter("win_resName");
			String winAccName = request.getParameter("winUserName");

			String lin_winResName = request.getParameter("lin_win_resName");
			String lin_winAccName = request.getParameter("lin_winUserName");

			// Auto-logon account id: a chosen Windows resource in win_resName wins. Otherwise,
			// only for linux or CustomCLI sync types, the lin_win_ resource and account pair is
			// used. With neither, the id stays null.
			Long aLAccountId =null;	
			if(winResName != null && !"-1".equals(winResName) && !"[-Select-]".equals(winResName))	// No I18N
			{		
				aLAccountId = PersistenceHandler.getAccountId(Long.parseLong(winResName),winAccName);
			}
			else if((syncType != null && "linux".equalsIgnoreCase(syncType)) || "CustomCLI".equalsIgnoreCase(syncType)){	// No I18N
				if(lin_winResName != null && !"-1".equals(lin_winResName) && !"[-Select-]".equals(lin_winResName)){// No I18N
					aLAccountId = PersistenceHandler.getAccountId(Long.parseLong(lin_winResName),lin_winAccName);
				}
			}
			String sysDesc = request.getParameter("desc");
			String policy = request.getParameter("Rule");
			String resourceURL = request.getParameter("resourceURL");
			boolean autologin = request.getParameter("url_autosubmit") != null;
			String[] defaultDb = AuthorizationUtil.getParameterValues(request, "DefaultDatabase");


			//Cisco
			 String remoteSync = request.getParameter("remotesync");		// No I18N
			 // remotemode is shared by several blocks. It decides the default port for both the
			 // custom CLI and linux fields below, and it is also stored as-is as the common remote
			 // mode.
			 String remoteMode = request.getParameter("remotemode");		// No I18N
			 String rootAccount = request.getParameter("rootaccount");		// No I18N

			if(rootAccount != null && ("-1".equals(rootAccount) || "[-Select-]".equals(rootAccount)))	// No I18N
			{
                rootAccount = null;
			}
			String userAccount = request.getParameter("normalaccount");		// No I18N
			if(userAccount != null && ("-1".equals(userAccount) || "[-Select-]".equals(userAccount))){	// No I18N
                userAccount = null;
			}
			String wAdminName = request.getParameter("windows_admin_account");	// No I18N
			String[] oracle_dn = AuthorizationUtil.getParameterValues(request, "ldapdn");
			long custom_resource_sshTelnetPort = 0;
			String custom_resource_userPrompt = "";		// No I18N
			String custom_resource_rootUserPrompt = "";	// No I18N
			String custom_resource_authType = request.getParameter("authentication");	// No I18N
			String custom_resource_elevationType = request.getParameter("elevationType");	// No I18N
            String port, landingServerId;              // No I18N
			// An empty prompt becomes "#", while a missing (null) prompt stays null. The linux
			// prompts follow the same rule; ESXi uses "$" for its user prompt.
			custom_resource_userPrompt = request.getParameter("custom_resource_userprompt");	// No I18N
            custom_resource_rootUserPrompt = request.getParameter("custom_resource_rootuserprompt");	// No I18N
			
			if((custom_resource_userPrompt != null) && ("".equals(custom_resource_userPrompt))){	// No I18N
				custom_resource_userPrompt = "#"; // No I18N
			}
			if((custom_resource_rootUserPrompt != null) && ("".equals(custom_resource_rootUserPrompt))){	// No I18N
				custom_resource_rootUserPrompt = "#"; // No I18N
			}
			// Port rule used by every CLI-style block: an explicit value is parsed, ssh mode means
			// 22, and anything else, including no mode, means 23. Example: an empty port with
			// remotemode "telnet" gives 23, while "2222" gives 2222 whatever the mode.
			port = request.getParameter("custom_resource_sshtelnetport");	// No I18N
			if(port != null && !("".equals(port.trim()))){	// No I18N
				custom_resource_sshTelnetPort = Long.parseLong(port); //No I18N
			}
			else if("ssh".equals(remoteMode)){	//$NON-NLS-1$
				custom_resource_sshTelnetPort=22;
			}
			else{
				custom_resource_sshTelnetPort = 23;
			} 
			landingServerId =  request.getParameter("custom_resource_landingServer");	// No I18N
			// 0 stands for no landing server. The check just before saving deletes the stored
			// landing-server association when the details end up holding 0.
			Long custom_resource_landingServerId = 0L;
			if(landingServerId != null && !("".equals(landingServerId))){	// No I18N
				custom_resource_landingServerId = Long.parseLong(landingServerId);
			}

			long linux_sshTelnetPort = 0;
			String linux_userPrompt = "";	// No I18N
			String linux_rootUserPrompt = "";	// No I18N
			// These read the same authentication and elevationType parameters as the custom CLI
			// block, so both blocks hold identical values.
			String authType = request.getParameter("authentication");	// No I18N
			String elevationType = request.getParameter("elevationType");	// No I18N
			linux_userPrompt = request.getParameter("linux_userprompt");	// No I18N
			linux_rootUserPrompt = request.getParameter("linux_rootuserprompt");	// No I18N

			if((linux_userPrompt != null) && (linux_userPrompt.equals(""))){	// No I18N
				linux_userPrompt = "#"; // No I18N
			}
			if((linux_rootUserPrompt != null) && (linux_rootUserPrompt.equals(""))){	// No I18N
				linux_rootUserPrompt = "#"; // No I18N
			}
				
			// Same port rule as above, and it also takes its mode from the shared remotemode
			// parameter.
			port = request.getParameter("linux_sshtelnetport");	// No I18N
			if(port != null && !port.trim().equals("")){	// No I18N
				linux_sshTelnetPort = Long.parseLong(port); //No I18N
			}
			else if("ssh".equals(remoteMode)){	//$NON-NLS-1$
				linux_sshTelnetPort=22;
			}
			else{
				linux_sshTelnetPort = 23;
			} 

            landingServerId =  request.getParameter("linux_landingServer");	// No I18N
			Long linux_landingServerId = 0L;
			// An empty or missing value keeps 0; anything else must be numeric.
			if(landingServerId != null && !("".equals(landingServerId))){
				linux_landingServerId = Long.parseLong(landingServerId);	//No I18N
			}

			String mssql_auth = request.getParameter("mssql_auth");	// No I18N
			String mssql_instanceName = request.getParameter("mssql_instanceName");	// No I18N
			String mssql_port = request.getParameter("mssql_port");	// No I18N
			// A named MSSQL instance with no port gets port "0". Example: instance "INST1" with an
			// empty port yields MSSQL_PORT "0". With neither sent, the port keeps the value the
			// request had.
			if( ( mssql_port == null || mssql_port.trim().equals("") ) && (mssql_instanceName != null && !mssql_instanceName.trim().equals("")) )	// No I18N
			{
				mssql_port = "0";
			}
			String winAuthResName = request.getParameter("mssql_resName");	// No I18N
			String winAuthAccName = request.getParameter("winAuthUserName");	// No I18N
			String mssql_accounts = request.getParameter("mssql_accounts");	// No I18N
			String connection_mode = request.getParameter("connection_mode");	// No I18N
			Properties mssqlProps = new Properties();
			// MSSQL properties are filled only when remote sync is "1" and an auth mode was sent.
			// Otherwise an empty Properties object is stored for MSSQL resources.
			if( syncType.toUpperCase().equals("MSSQL") && mssql_auth!=null && remoteSync != null && remoteSync.equals("1") )	// No I18N
			{
				mssqlProps.setProperty("MSSQL_INSTANCE_NAME", mssql_instanceName );			// No I18N
				mssqlProps.setProperty("MSSQL_PORT", mssql_port);							// No I18N
				mssqlProps.setProperty("MSSQL_CONNECTION", connection_mode );	// No I18N
				
				// win_auth counts only when a Windows account name was sent. The two auth checks
				// are separate ifs, but a trimmed value can match at most one of them.
				if( mssql_auth.trim().equals("win_auth") && winAuthAccName != null )	// No I18N
				{	
					mssqlProps.setProperty("MSSQLAUTH","WIN_AUTH" );
					mssqlProps.setProperty("DOMAINNAME","DOMAINNAME");
					mssqlProps.setProperty("WIN_RESNAME",winAuthResName);
					mssqlProps.setProperty("WIN_ACCNAME",winAuthAccName);
				}
				if( mssql_auth.trim().equals("mssql_auth") )	// No I18N
				{
					mssqlProps.setProperty("MSSQLAUTH","MSSQL_AUTH" );
					mssqlProps.setProperty("MSSQLACCNAME", mssql_accounts);	// No I18N
				}
			}
			//Entry for NS Switch
			String nsswitchmode = request.getParameter("nsswitch_remotemode");	// No I18N
			String nsswitchPort = request.getParameter("nsswitch_sshtelnetport");	// No I18N
			long nsswitch_sshTelnetPort = 0;
			// NetScreen uses the same port rule, but takes its mode from nsswitch_remotemode
			// instead of the shared remotemode.
			if(nsswitchPort != null && !nsswitchPort.trim().equals(""))	// No I18N
			{
				nsswitch_sshTelnetPort = Long.parseLong(nsswitchPort);
			}
			else if("ssh".equals(nsswitchmode))	// No I18N
			{
				nsswitch_sshTelnetPort=22;
			}
			else
			{
				nsswitch_sshTelnetPort = 23;
			}
			landingServerId =  request.getParameter("nsswitch_landingServer");
			Long nsswitch_landingServerId = 0L;
			if(landingServerId != null && !("".equals(landingServerId))){
				nsswitch_landingServerId = Long.parseLong(landingServerId);	// No I18N
			}
			
			String nsmanageracc = request.getParameter("nsmanager");	// No I18N
			String nsmanagermode = request.getParameter("nsmanager_umode");	// No I18N
			String nsenableprompt = request.getParameter("nsswitch_enable_prompt");	// No I18N
			
			//Entry for HP Switch
			String hpswitchmode = request.getParameter("hpswitch_remotemode");	// No I18N
			String hpswitchPort = request.getParameter("hpswitch_sshtelnetport");	// No I18N
			long hpswitch_sshTelnetPort = 0;
			// HP switch ports follow the same rule, driven by hpswitch_remotemode.
			if(hpswitchPort != null && !hpswitchPort.trim().equals(""))	// No I18N
			{
				hpswitch_sshTelnetPort = Long.parseLong(hpswitchPort);
			}
			else if("ssh".equals(hpswitchmode))	// No I18N
			{
				hpswitch_sshTelnetPort=22;
			}
			else
			{
				hpswitch_sshTelnetPort = 23;
			}
			landingServerId =  request.getParameter("hpswitch_landingServer");	// No I18N
			Long hpswitch_landingServerId = 0L;
			if(landingServerId != null && !("".equals(landingServerId))){
				hpswitch_landingServerId = Long.parseLong(landingServerId);	// No I18N
			}
			String hpmanageracc = request.getParameter("hpmanager");	// No I18N
			String hpmanagermode = request.getParameter("hpmanager_umode");	// No I18N
			String hpenableprompt = request.getParameter("hpswitch_enable_prompt");	// No I18N
			String hpconfigprompt = request.getParameter("hpswitch_config_prompt");	// No I18N
			String hpstartup = request.getParameter("hpswitch_startup_config");	// No I18N

			/** For MySql **/
			String mysql_port = request.getParameter("mysql_port");	// No I18N
			String mysql_accounts = request.getParameter("mysql_accounts");	// No I18N
			// Each database block reads a port, an account and a connection mode. Only the account
			// goes through the "-1"/"[-Select-]" check; port strings are passed on unparsed.
			if(mysql_accounts != null && ("-1".equals(mysql_accounts) || "[-Select-]".equals(mysql_accounts)))	// No I18N
			{
                mysql_accounts = null;
			}
			String mysql_connection_mode = request.getParameter("mysql_connection_mode");	// No I18N
			
			/** For PostgreSql **/
			String pgsql_port = request.getParameter("pgsql_port");	// No I18N
			String pgsql_accounts = request.getParameter("pgsql_accounts");		// No I18N
			if(pgsql_accounts != null && ("-1".equals(pgsql_accounts) || "[-Select-]".equals(pgsql_accounts)))	// No I18N
			{
                pgsql_accounts = null;
			}
			String pgsql_connection_mode = request.getParameter("pgsql_connection_mode");	// No I18N
			
			/** For weblogic **/
			String weblogic_port = request.getParameter("weblogic_port");	// No I18N
			String weblogic_accounts = request.getParameter("weblogic_accounts");	// No I18N
			if(weblogic_accounts != null && ("-1".equals(weblogic_accounts) || "[-Select-]".equals(weblogic_accounts)))	// No I18N
			{
                weblogic_accounts = null;
			}
			String weblogic_connection_mode = request.getParameter("weblogic_connection_mode");	// No I18N
						

			/** For Sybase **/
			String sybase_port = request.getParameter("sybase_port");	// No I18N
			String sybase_accounts = request.getParameter("sybase_accounts");	// No I18N
			if(sybase_accounts != null && ("-1".equals(sybase_accounts) || "[-Select-]".equals(sybase_accounts)))	// No I18N
			{
			    sybase_accounts = null;
			}
			String sybase_connection_mode = request.getParameter("sybase_connection_mode");	// No I18N
			
			/** For Oracle Database **/
			String oracle_port = request.getParameter("oracle_port");	// No I18N
			String oracle_accounts = request.getParameter("oracle_accounts");	// No I18N
			if(oracle_accounts != null && ("-1".equals(oracle_accounts) || "[-Select-]".equals(oracle_accounts)))	// No I18N
			{
			    oracle_accounts = null;
			}
			String oracle_connection_mode = request.getParameter("oracle_connection_mode");	// No I18N
			String oracle_sid = request.getParameter("oracle_sid");	// No I18N

			/**For LDAP, either Microsoft Active Directory or OpenLDAP*/
			String ldapType = request.getParameter("ldapType");	// No I18N
			String ldapPort = request.getParameter("ldap_port");	// No I18N
			String ldap_accounts = request.getParameter("ldap_accounts");	// No I18N
			if(ldap_accounts != null && ("-1".equals(ldap_accounts) || "[-Select-]".equals(ldap_accounts)))	// No I18N
			{
			    ldap_accounts = null;
			}
			String ldap_connection_mode = request.getParameter("ldap_connection_mode");	// No I18N

			//For AWS
			String aws_accesskey = request.getParameter("AccName1");	// No I18N
			// For these key parameters "0" marks no selection, not "-1" or "[-Select-]". AccName1
			// is also reused later as the GApps access key.
			String aws_secretkey = request.getParameter("AccName2");	// No I18N
			
			if("0".equals(aws_accesskey))	// No I18N
			{
			    aws_accesskey = null;
			}

			if("0".equals(aws_secretkey))	// No I18N
			{
			    aws_secretkey = null;
			}
			
			String rackSpaceAdminAccount =  request.getParameter("rackspace_admin_user");	// No I18N
			if(rackSpaceAdminAccount != null && ("-1".equals(rackSpaceAdminAccount) || "[-Select-]".equals(rackSpaceAdminAccount)))
			{
			    rackSpaceAdminAccount = null;
			}
			String salesForceClientId = request.getParameter("SFAccName1");	// No I18N
			String salesForceClientSecret = request.getParameter("SFAccName2");	// No I18N
			
			// Salesforce client id and secret use the same "0" check as the AWS keys.
			if("0".equals(salesForceClientId))	// No I18N
			{
			    salesForceClientId = null;
			}

			if("0".equals(salesForceClientSecret))	// No I18N
			{
			    salesForceClientSecret = null;
			}

			String azureAppAccNameId = request.getParameter("AzureAppAccName1");	// No I18N

			// The Azure application account uses the "0" check too, and only the OFFICE365 branch
			// reads it.
			if("0".equals(azureAppAccNameId))	// No I18N
			{
				azureAppAccNameId = null;
			}

			String gAppsAdminAccount =  request.getParameter("gapps_admin_user");	// No I18N
			if(gAppsAdminAccount != null && ("-1".equals(gAppsAdminAccount) || "[-Select-]".equals(gAppsAdminAccount)))
			{
			    gAppsAdminAccount = null;
			}
			
			String hpiloRemoteMode = request.getParameter("hpilo_remotemode");	// No I18N
			String hpilo_sshTelnetPort = request.getParameter("hpilo_sshtelnetport");	// No I18N
			// HP iLO follows the shared port rule, with hpilo_remotemode as its mode. That mode
			// string is later stored as the auth type.
			long hpiloPort = 0;
			if(hpilo_sshTelnetPort != null && !hpilo_sshTelnetPort.trim().equals(""))	// No I18N
			{
				hpiloPort = Long.parseLong(hpilo_sshTelnetPort);
			}
			else if("ssh".equals(hpiloRemoteMode))	// No I18N
			{
				hpiloPort=22;
			}
			else
			{
				hpiloPort = 23;
			}
			landingServerId =  request.getParameter("hpilo_landingServer");	// No I18N
			Long hpilo_landingServerId = 0L;
			if(landingServerId != null && !("".equals(landingServerId))){
				hpilo_landingServerId = Long.parseLong(landingServerId);	// No I18N
			}
			String hpiloAdminAccount = request.getParameter("hpilo_admin_user");	// No I18N

			/**For HPILO, Sets the user prompt*/
			String hpiloUserPrompt = request.getParameter("hpilo_user_prompt");	// No I18N
			
			long esxi_sshTelnetPort=0;
			String esxi_remoteMode = request.getParameter("esxi_remotemode");	// No I18N
			String esxi_authType = request.getParameter("esxi_authentication");	// No I18N
			String esxi_elevationType = request.getParameter("esxi_elevationType");	// No I18N
			String esxi_userPrompt = request.getParameter("esxi_userprompt");	// No I18N
			String esxi_rootUserPrompt = request.getParameter("esxi_rootuserprompt");	// No I18N
			// ESXi uses "$" as the default user prompt and "#" for root, each applied only to an
			// empty string.
			if((esxi_userPrompt != null) && (esxi_userPrompt.equals(""))){	// No I18N
				esxi_userPrompt = "$"; // No I18N
			}
			if((esxi_rootUserPrompt != null) && (esxi_rootUserPrompt.equals(""))){	// No I18N
				esxi_rootUserPrompt = "#"; // No I18N
			}

			String esxi_port = request.getParameter("esxi_sshtelnetport");	// No I18N
			// ESXi port follows the shared rule with esxi_remotemode as the mode.
			if(esxi_port != null && !esxi_port.trim().equals("")){	// No I18N
				esxi_sshTelnetPort = Long.parseLong(esxi_port); //No I18N
			}
			else if("ssh".equals(esxi_remoteMode)){	//$NON-NLS-1$
				esxi_sshTelnetPort=22;
			}
			else{
				esxi_sshTelnetPort = 23;
			} 
			landingServerId =  request.getParameter("esxi_landingServer");	// No I18N
			Long esxi_landingServerId = 0L;
			if(landingServerId != null && !("".equals(landingServerId))){
				esxi_landingServerId = Long.parseLong(landingServerId);
			}
			String esxi_userAccount = request.getParameter("esxi_normalaccount");		// No I18N
			String esxi_rootAccount = request.getParameter("esxi_rootaccount");		// No I18N
 			if(esxi_rootAccount != null && ("-1".equals(esxi_rootAccount) || "[-Select-]".equals(esxi_rootAccount)))	// No I18N
			{
                esxi_rootAccount = null;
			}

			// For Windows resources the admin account is replaced by windows_admin_account,
			// overriding the adminaccount value read above.
			if(syncType.equalsIgnoreCase("WINDOWS")) // No I18N
			{
				adminAccount=wAdminName;
			}
			
			CiscoResourceDetails cRd=null;
			// Cisco details are parsed from the request only for CISCOIOS with remote sync "1".
			// Other types store null here, except custom CLI, which may build its own below.
			if(syncType!=null && syncType.equalsIgnoreCase("CISCOIOS") && remoteSync != null && remoteSync.equals("1"))		// No I18N
			{
				cRd = new CiscoResourceDetails(request);
			}

            // Both maps start empty and are stored as they are; execute never adds entries to
            // them.
            HashMap<String, String> localAccountResetMap = new HashMap<String, String>();            
            HashMap<String, HashMap<String, String>> userAccVsCLOptions = new HashMap<String, HashMap<String, String>>();

			if(resourceId != null)
			{
				// Common fields are set for every sync type first. The type branch below may then
				// overwrite some of them, such as the admin account, remote mode, root and user
				// accounts, or the Cisco details.
				ResourceDetails rDetails = new ResourceDetails();
				rDetails.setResourceSyncType(syncType);
				rDetails.setAdminAccount(adminAccount);
				rDetails.setDomainName(domainName);
				rDetails.setResourceId(resourceId);
				rDetails.setResourceName(sysName);
				rDetails.setSshPort(sshPort_For_AutoLogon);
				rDetails.setAutoLogonAccountId(aLAccountId);
				rDetails.setDescription(sysDesc);
				rDetails.setPolicy(policy);	// No I18N
				rDetails.setResourceType(sysType);
				rDetails.setRemoteSync(remoteSync);
				rDetails.setRemoteMode(remoteMode);
				rDetails.setRootAccount(rootAccount);
				rDetails.setUserAccount(userAccount);
				rDetails.setIpAddress(ipAddress);
				rDetails.setResourceURL(resourceURL);
				rDetails.setURLAutologin(autologin);
				rDetails.setCRd(cRd);
				rDetails.setLoginUser(userName);
				rDetails.setLocalAccountResetMap(localAccountResetMap);
				
				if(syncType != null)
				{
					// WINDOWSDOMAIN is matched case-insensitively and the rest through
					// toUpperCase, so any letter case from getSyncType reaches the same branch.
					if(syncType.equalsIgnoreCase("WINDOWSDOMAIN"))	// No I18N
					{
						// isFromSameResource is false only when resourceIdentifier is "1"; a
						// missing or any other value gives true.
						rDetails.setIsFromSameResource(!"1".equals(request.getParameter("resourceIdentifier")));	// No I18N
						String wdResIdStr = request.getParameter("wd_resName");		// No I18N
				    	String wdAccountName = request.getParameter("wdUserName");	// No I18N
				    	String ssl = request.getParameter("connection_mode");	// No I18N
				    	// The remote reset account is whatever admin account was resolved above.
				    	rDetails.setRemoteResetAccount(adminAccount);
				    	// Only the literal "[-Select-]" clears the trusted resource; any other
				    	// value must be numeric for parseLong.
				    	if("[-Select-]".equals(wdResIdStr))
				    	{
				    		rDetails.setTrustedResourceId(null);
				    	}
				    	else
				    	{
				    		rDetails.setTrustedResourceId(Long.parseLong(wdResIdStr));
				    	}
				    	rDetails.setRemoteTrustedAccountName(wdAccountName);
						// For this type the connection_mode value is carried in the root user
						// prompt field.
						rDetails.setRootUserPrompt(ssl);
						
						// Stores the Windows auto-logon resource and account name as well,
						// alongside the account id resolved earlier.
						if(winResName != null && !winResName.equals("[-Select-]"))
						{
							rDetails.setAutoLogonResId(Long.parseLong(winResName));
							rDetails.setAutoLogonAccName(winAccName);
						}
						
					}
					else if(syncType.toUpperCase().equals("HPPROCURVE")){
						rDetails.setHpswitchmode(hpswitchmode);
						rDetails.setSSHTelnetPort(hpswitch_sshTelnetPort);
						rDetails.setHpmanageracc(hpmanageracc);
						rDetails.setHpmanagermode(hpmanagermode);
						rDetails.setHpenableprompt(hpenableprompt);
						rDetails.setHpconfigprompt(hpconfigprompt);
						rDetails.setHpstartup(hpstartup);
						// Only a nonzero landing server id is stored; with 0 the setter is
						// skipped.
						if(hpswitch_landingServerId != null && hpswitch_landingServerId != 0){
							rDetails.setLandingServer(hpswitch_landingServerId);
						}
					}
					else if(syncType.toUpperCase().equals("NETSCREEN")){	// No I18N
						rDetails.setNSswitchmode(nsswitchmode);
						rDetails.setSSHTelnetPort(nsswitch_sshTelnetPort);
						rDetails.setNSmanageracc(nsmanageracc);
						rDetails.setNSmanagermode(nsmanagermode);
						rDetails.setNSenableprompt(nsenableprompt);
						// Same nonzero rule as the HP switch branch.
						if(nsswitch_landingServerId != null && nsswitch_landingServerId != 0){
							rDetails.setLandingServer(nsswitch_landingServerId);
						}
					}
					/** For MySql **/
					else if(syncType.toUpperCase().equals("MYSQL"))	// No I18N
					{
						rDetails.setMysqlAccount(mysql_accounts);
						rDetails.setMysqlConnection(mysql_connection_mode);
						rDetails.setMysqlPort(mysql_port);					
					}
					else if(syncType.toUpperCase().equals("MSSQL"))	// No I18N
					{
						// Gets the properties built above, which stay empty unless the MSSQL
						// conditions there held.
						rDetails.setMssqlProps(mssqlProps);
					}
					/** For WebLogic **/
					else if("WEBLOGIC".equals(syncType.toUpperCase()))	// No I18N
					{
						rDetails.setWeblogicAccount(weblogic_accounts);
						rDetails.setWeblogicConnMode(weblogic_connection_mode);
						rDetails.setWeblogicPort(weblogic_port);					
					}
					/** For PostgreSql **/
					else if(syncType.toUpperCase().equals("POSTGRESQL"))	// No I18N
					{
						rDetails.setPostgresqlAccount(pgsql_accounts);
						rDetails.setPostgresqlConnection(pgsql_connection_mode);
						rDetails.setPostgresqlPort(pgsql_port);					
					}
					else if(syncType.toUpperCase().equals("SYBASE"))	// No I18N
					{
						rDetails.setSyBaseAccount(sybase_accounts);
						rDetails.setSyBaseConnection(sybase_connection_mode);
						rDetails.setSyBasePort(sybase_port);
					}
					else if(syncType.toUpperCase().equals("ORACLE"))	// No I18N
					{
						rDetails.setOracleAccount(oracle_accounts);
						rDetails.setOracleConnection(oracle_connection_mode);
						rDetails.setOraclePort(oracle_port);
						rDetails.setOracleSid(oracle_sid);
					
					}
					else if(syncType.toUpperCase().equals("AWSIAM")){ // No I18N
						rDetails.setAWSAccessKey(aws_accesskey);
						rDetails.setAWSSecretKey(aws_secretkey);
					}
                    else if (syncType.toUpperCase().equals("ORACLEID")) //  No I18N
                    {
                    	// Oracle identity resources reuse the LDAP fields together with the ldapdn
                    	// values.
                    	rDetails.setOracleDN(oracle_dn);
                        rDetails.setLdapAccount(ldap_accounts);
                        rDetails.setLdapConnection(ldap_connection_mode);
                        rDetails.setLdapPort(ldapPort);
						rDetails.setLdapType(ldapType);
                    }
					else if(syncType.toUpperCase().equals("LINUX")){ // No I18N
						String windowsDomainResourceId = request.getParameter("resourceName");	// No I18N
						// Same resourceIdentifier rule as the Windows domain branch:
						// isLinuxAccount is false only for "1".
						rDetails.setIsLinuxAccount(!"1".equals(request.getParameter("resourceIdentifier")));//No I18N
						// The Windows domain resource comes from resourceName. Any value other
						// than "[-Select-]" must parse as a number, and only then is the trusted
						// account name stored.
						if(!"[-Select-]".equals(windowsDomainResourceId))
						{
							rDetails.setTrustedResourceId(Long.parseLong(windowsDomainResourceId));
							rDetails.setRemoteTrustedAccountName(request.getParameter("wdUserAccount"));
						}
						rDetails.setSSHTelnetPort(linux_sshTelnetPort);
						rDetails.setAuthType(authType);
						rDetails.setElevationType(elevationType);
						rDetails.setUserPrompt(linux_userPrompt);
						rDetails.setRootUserPrompt(linux_rootUserPrompt);
						// Unlike the HP, NetScreen, iLO and ESXi branches, linux stores the
						// landing server even when it is 0.
						if(linux_landingServerId != null){
							rDetails.setLandingServer(linux_landingServerId);
						}
					}
					else if("CUSTOMCLI".equals(syncType.toUpperCase())){ // No I18N
						// Custom CLI resources are split by CLICommandsUtil.isResTypeAsLinux.
						// Linux-like ones get the custom_resource_ SSH fields. The rest get a
						// fresh CiscoResourceDetails built from the request, which replaces the
						// one set on the common fields.
						if(CLICommandsUtil.isResTypeAsLinux(resourceId)){
							rDetails.setSSHTelnetPort(custom_resource_sshTelnetPort);
							rDetails.setAuthType(custom_resource_authType);
							rDetails.setElevationType(custom_resource_elevationType);
							rDetails.setUserPrompt(custom_resource_userPrompt);
							rDetails.setRootUserPrompt(custom_resource_rootUserPrompt);
							if(custom_resource_landingServerId != null){
								rDetails.setLandingServer(custom_resource_landingServerId);
							}
						}else{
							CiscoResourceDetails customCRD = new CiscoResourceDetails(request);
							rDetails.setCRd(customCRD);
							landingServerId =  request.getParameter("cisco_landingServer");	//No I18n
							// The Cisco-style landing server is stored only when
							// cisco_landingServer is non-empty.
							if(landingServerId != null && !("".equals(landingServerId)))
							{
								Long cisco_landingServerId = Long.parseLong(landingServerId);		// No I18N
								rDetails.setLandingServer(cisco_landingServerId);
							}
						}
					}
					else if(syncType.toUpperCase().equals("HPILO"))	{	// No I18N
						rDetails.setSSHTelnetPort(hpiloPort);
						rDetails.setUserPrompt(hpiloUserPrompt);
						// For HP iLO the remote mode string is stored as the auth type, and the
						// admin account is replaced by hpilo_admin_user.
						rDetails.setAuthType(hpiloRemoteMode);
						rDetails.setAdminAccount(hpiloAdminAccount);
						if(hpilo_landingServerId != null && hpilo_landingServerId != 0){
							rDetails.setLandingServer(hpilo_landingServerId);
						}
					} else if (syncType.toUpperCase().equals("ESXI")) {	// No I18N
						rDetails.setSSHTelnetPort(esxi_sshTelnetPort);
						// ESXi overrides the common remote mode, root account and user account
						// with its own esxi_ fields.
						rDetails.setRemoteMode(esxi_remoteMode);
						rDetails.setAuthType(esxi_authType);
						rDetails.setElevationType(esxi_elevationType);
						rDetails.setUserPrompt(esxi_userPrompt);
						rDetails.setRootUserPrompt(esxi_rootUserPrompt);
						rDetails.setRootAccount(esxi_rootAccount);
						rDetails.setUserAccount(esxi_userAccount);
						if(esxi_landingServerId != null && esxi_landingServerId != 0){
							rDetails.setLandingServer(esxi_landingServerId);
						}
					} else if (syncType.toUpperCase().equals("RACKSPACE")) {	// No I18N
						rDetails.setAdminAccount(rackSpaceAdminAccount);
					}
					else if(syncType.toUpperCase().equals("OFFICE365"))	// No I18N
					{
						rDetails.setAzureAppId(azureAppAccNameId);
					}
					else if(syncType.toUpperCase().equals("GAPPS")){	// No I18N
						rDetails.setAdminAccount(gAppsAdminAccount);
						// The GApps access key comes from AccName1, the same parameter used for
						// AWS, after the same "0" check.
						rDetails.setGAPPSAccessKey(aws_accesskey);
					}
					else if(syncType.toUpperCase().equals("SALESFORCE")){
						rDetails.setClientId(salesForceClientId);
						rDetails.setClientSecret(salesForceClientSecret);
					}
				}
				
				if(userAccVsCLOptions != null)
				{
					rDetails.setUserAccVsCLOptions(userAccVsCLOptions);
				}
                // Default databases are stored only for sync types that
                // SQLPasswordUtil.isdefDballowed accepts.
                if(syncType != null && (SQLPasswordUtil.isdefDballowed(syncType)))                
                {
                    rDetails.setDefaultDb(defaultDb);
                }
				// Runs before the update is saved. When the details hold no landing server, the
				// stored association for this resource is deleted. Example: a linux form with an
				// empty linux_landingServer stores 0, so any earlier link is removed.
				if(rDetails.getLandingServer() == 0){
                	ResourceUtils.deleteLandingServerAssociation(resourceId);
				}
				// Only the true case is set; when removeEnter is false the setter is not called.
				if(removeEnter)
				{
					rDetails.setRemoveEnter(true);
				}
				// The result of the save alone decides the success flag sent back.
				isSuccess = PersistenceHandler.updateResourceSyncDetails(rDetails);
				// The message is picked by isFromAccount only, so the same text goes out whether
				// isSuccess is true or false.
				message = isFromAccount?I18NUserUtil.getMsg("Resource Added Successfully"):I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Sync_Added_Successfully");

				WebViewAPI.sendResponse(request,response,isSuccess,message,null);

			}
			else
			{
				WebViewAPI.sendResponse(request,response,isSuccess,I18NUserUtil.getMsg("java.AddResourceAction.Resource_Sync_addition_failed"),null);
			}
		
		}
		else
		{
		  
			if(resourceId != null)
			{
				// The clean-up steps run only when the sync details were deleted. On failure the
				// root, auto-logon and landing-server data are left untouched.
				isSuccess = ResourceUtils.deleteResourceSyncDetails(resourceId);
				if(isSuccess == true)
				{
					// After the sync details are gone, the root-account marking, auto-logon
					// details and landing-server link for the resource are removed in that order.
					PKIDataProcessor.clearAccountAsRoot(resourceId);
					ResourceUtils.deleteAutologonDetails(resourceId);
					ResourceUtils.deleteLandingServerAssociation(resourceId);
					message = I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Sync_Deleted_Successfully");
				}
				else
				{
					message = I18NUserUtil.getMsg("java.PersistenceHandler.Resource_Sync_Deletion_failed");
				}
				WebViewAPI.sendResponse(request,response,isSuccess,message,null);
			}
			else
			{
				WebViewAPI.sendResponse(request,response,isSuccess,I18NUserUtil.getMsg("java.AddResourceAction.Resource_Sync_deletion_failed"),null);
			}
		
		}
   	
    }
}
