/*
 * Applies one set of remote password sync settings to many resources at once, with separate
 * settings for each platform family. Every request parameter is read and given its default up
 * front: ports, prompts, landing servers and the sync mode. The target resources are the explicit
 * RESOURCEID list or, if that is missing, the resources resolved from GROUPID for the logged-in
 * user. Each resource's OS type maps to a sync type. The sync type chooses which
 * BulkSyncDetailsUtil update runs and, for SSH/Telnet-style platforms, whether a landing server
 * association follows. Every non-null result is audited, and the number of successes decides
 * whether the reply says that nothing matched.
 */
package com.adventnet.passtrix.client.controller;

import com.adventnet.client.util.web.WebConstants;
import com.adventnet.client.view.web.DefaultViewController;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.remote.cisco.CiscoResourceDetails;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.BulkSyncDetailsUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;

public class BulkSyncDetails extends DefaultViewController implements WebConstants{
   
	/**
	 * This is a static field, so it is shared by every request and thread. It is raised just
	 * before the resource loop and lowered on both the normal and the exception path.
	 */
	public static boolean bulkSyncStarted = false;
	
	@Override
    public ActionForward processEvent(ViewContext viewCtx, HttpServletRequest request, HttpServletResponse response, String eventType)
    throws Exception
    {
		String rootAccount = request.getParameter("rootaccount");
		String userAccount = request.getParameter("normalaccount");
		// The value is read and discarded.
		request.getParameter("adminaccount");
		String remoteMode =  request.getParameter("remotemode");
		String wAdminName = request.getParameter("windowsadminaccount");
		String wdAdminAccont = request.getParameter("wdadminaccount");
	
		String result="";
		long linux_sshTelnetPort = 0;
		String linux_userPrompt = "";
		String linux_rootUserPrompt = "";
		linux_userPrompt = request.getParameter("linux_userprompt");
		linux_rootUserPrompt = request.getParameter("linux_rootuserprompt");
		String port = request.getParameter("linux_sshtelnetport");
		// An explicit port always wins. Otherwise the port is 22 when the mode is "ssh" and 23 for
		// any other mode, so an empty port with mode "telnet" gives 23. remotemode must be present
		// whenever no port is sent, because equals is called on it.
		if(port != null && (!port.trim().equals("")))
		{
			linux_sshTelnetPort = Long.parseLong(port);
		}
		else
		{
			if(remoteMode.equals("ssh"))
			{
				linux_sshTelnetPort = 22;
			}
			else
			{
				linux_sshTelnetPort = 23;	
			}
		}
		String landingServerId=request.getParameter("linux_landingServer");	
		// Zero means no landing server was chosen; the Linux branch below associates one only when
		// this is nonzero.
		Long linux_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			linux_landingServerId = Long.parseLong(landingServerId);
		}
		String authType = request.getParameter("authentication");
		String elevationType=request.getParameter("elevationType");
		if(authType!=null&&authType.equals("keyauth"))
		{
		}
		String mssql_auth = request.getParameter("mssql_auth");
		String mssql_instanceName = request.getParameter("mssql_instanceName");
		String mssql_port = request.getParameter("mssql_port");
		// An instance name sent without a port makes the port "0". If both are empty, the port is
		// passed on as received.
		if((mssql_port == null || mssql_port.trim().equals("")) && (mssql_instanceName != null && !mssql_instanceName.trim().equals("")))
		{
			mssql_port = "0";
		}
		String winAuthResName  = request.getParameter("mssql_resName");
		String winAuthAccName  = request.getParameter("winAuthUserName");
		String mssql_accounts =  request.getParameter("mssql_accounts");
		String connection_mode = request.getParameter("connection_mode");
		
		String hpswitchmode = request.getParameter("hpswitch_remotemode");
		String hpswitchPort = request.getParameter("hpswitch_sshtelnetport");
		long hpswitch_sshTelnetPort = 0;
		// Uses the same rule as the Linux port: an explicit value, or else 22 for "ssh" and 23
		// otherwise. hpswitch_remotemode must be present whenever the port is blank.
		if(hpswitchPort != null && (!hpswitchPort.trim().equals("")))
		{
			hpswitch_sshTelnetPort = Long.parseLong(hpswitchPort);
		}
		else
		{
			if(hpswitchmode.equals("ssh"))
			{
				hpswitch_sshTelnetPort = 22;
			}
			else
			{
				hpswitch_sshTelnetPort = 23;	
			}
		}
		// The same variable is reused to read each family's landing server parameter, so each
		// family keeps its own parsed id.
		landingServerId = request.getParameter("hpswitch_landingServer");	
		Long hpswitch_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			hpswitch_landingServerId = Long.parseLong(landingServerId);
		}
		
		String hpmanageracc = request.getParameter("hpmanager");
		String hpmanagermode =request.getParameter("hpmanager_umode");
		String hpenableprompt =request.getParameter("hpswitch_enable_prompt");
		String hpconfigprompt =request.getParameter("hpswitch_config_prompt");
		String hpstartup =request.getParameter("hpswitch_startup_config");
		
		
		String nsswitchmode = request.getParameter("nsswitch_remotemode");
		String nsswitchPort = request.getParameter("nsswitch_sshtelnetport");
		long nsswitch_sshTelnetPort = 0;
		// Uses the same port rule for NetScreen, and nsswitch_remotemode must be present whenever
		// the port is blank.
		if(nsswitchPort != null && (!nsswitchPort.trim().equals("")))
		{
			nsswitch_sshTelnetPort = Long.parseLong(nsswitchPort);
		}
		else
		{
			if(nsswitchmode.equals("ssh"))
			{
				nsswitch_sshTelnetPort = 22;
			}
			else
			{
				nsswitch_sshTelnetPort = 23;	
			}
		}
		landingServerId = request.getParameter("nsswitch_landingServer");	
		Long nsswitch_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			nsswitch_landingServerId = Long.parseLong(landingServerId);
		}
		
		String nsmanageracc = request.getParameter("nsmanager");
		String nsmanagermode =request.getParameter("nsmanager_umode");
		String nsenableprompt =request.getParameter("nsswitch_enable_prompt");
		
		String mysql_port = request.getParameter("mysql_port");
		String mysql_accounts =  request.getParameter("mysql_accounts");
		String mysql_connection_mode = request.getParameter("mysql_connection_mode");
		
		String pgsql_port = request.getParameter("pgsql_port");
		String pgsql_accounts =  request.getParameter("pgsql_accounts");
		String pgsql_connection_mode = request.getParameter("pgsql_connection_mode");
		
		String sybase_port = request.getParameter("sybase_port");
		String sybase_accounts =  request.getParameter("sybase_accounts");
		String sybase_connection_mode = request.getParameter("sybase_connection_mode");
		
		String oracle_port = request.getParameter("oracle_port");
		String oracle_accounts =  request.getParameter("oracle_accounts");
		String oracle_connection_mode = request.getParameter("oracle_connection_mode");
		String oracle_sid = request.getParameter("oracle_sid");
		
		String awsAccesskey = request.getParameter("AccName1");
		String awsSecretkey = request.getParameter("AccName2");
		
		String ldapType = request.getParameter("ldapType");
		String ldapPort = request.getParameter("ldap_port");
		String ldap_accounts = request.getParameter("ldap_accounts");
		String ldap_connection_mode = request.getParameter("ldap_connection_mode");
		
		String hpiloRemoteMode =  request.getParameter("hpilo_remotemode");
		String hpilo_sshTelnetPort = request.getParameter("hpilo_sshtelnetport");
		long hpiloPort = 0;
		// Uses the same port rule for HP iLO, with hpilo_remotemode required whenever the port is
		// blank.
		if(hpilo_sshTelnetPort != null && (!hpilo_sshTelnetPort.trim().equals("")))
		{
			hpiloPort = Long.parseLong(hpilo_sshTelnetPort);
		}
		else
		{
			if(hpiloRemoteMode.equals("ssh"))
			{
				hpiloPort = 22;
			}
			else
			{
				hpiloPort = 23;	
			}
		}
		
		//option to add landing servers
		landingServerId = request.getParameter("hpilo_landingServer");	
		Long hpilo_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			hpilo_landingServerId = Long.parseLong(landingServerId);
		}
		String hpiloAdminAccount = request.getParameter("hpilo_admin_user");
		String hpiloUserPrompt = request.getParameter("hpilo_user_prompt");
		
		long esxi_sshTelnetPort = 0;
		String esxi_remoteMode =  request.getParameter("esxi_remotemode");
		String esxi_authType = request.getParameter("esxi_authentication");
		String esxi_elevationType=request.getParameter("esxi_elevationType");
		String esxi_userPrompt = request.getParameter("esxi_userprompt");
		String esxi_rootUserPrompt = request.getParameter("esxi_rootuserprompt");
		// An empty prompt defaults to "$" for the user and "#" for root; a missing (null) prompt
		// stays null.
		if(esxi_userPrompt!=null&&esxi_userPrompt.equals("")) {
			esxi_userPrompt = "$";
		}
		if(esxi_rootUserPrompt!=null&&esxi_rootUserPrompt.equals("")) {
			esxi_rootUserPrompt = "#";
		}
		String esxi_port = request.getParameter("esxi_sshtelnetport");
		if((esxi_port != null) && (!esxi_port.trim().equals("")))
		{
			esxi_sshTelnetPort = Long.parseLong(esxi_port);
		}
		else
		{
			// Comparing with the literal first means a missing ESXi mode falls through to 23
			// instead of failing.
			if("ssh".equals(esxi_remoteMode))
			{
				esxi_sshTelnetPort = 22;
			}
			else
			{
				esxi_sshTelnetPort = 23;	
			}
		}
		landingServerId = request.getParameter("esxi_landingServer");	
		Long esxi_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			esxi_landingServerId = Long.parseLong(landingServerId);
		}
		String esxi_userAccount = request.getParameter("esxi_normalaccount");
		String esxi_rootAccount = request.getParameter("esxi_rootaccount");
		 String esxi_keyFileName = "";
		 Long userId = PersistenceHandler.getUserId(request);

		String gAppsAdmin = request.getParameter("gapps_admin_user");
		String office365Admin = request.getParameter("office365_admin_user");
		String rackspaceAdmin = request.getParameter("rackspace_admin_user");
		CiscoResourceDetails cRd = null;
			
		// Reads the Cisco settings from the request as one object and hands it whole to the Cisco
		// update.
		cRd = new CiscoResourceDetails(request);
		landingServerId = request.getParameter("cisco_landingServer");	
		Long cisco_landingServerId=0L;
		if(landingServerId!=null && !"".equals(landingServerId)) {
			cisco_landingServerId = Long.parseLong(landingServerId);
		}
		
		String [] resId = AuthorizationUtil.getParameterValues(request, "RESOURCEID");
		String [] groupId = AuthorizationUtil.getParameterValues(request, "GROUPID");
		
		// Group resources are resolved before RESOURCEID is checked, so the lookup runs even when
		// explicit ids will replace its result.
		ArrayList resourceIdList = BulkSyncDetailsUtil.getResourceIdList(userId,groupId); 
		Long resourceId = null;
		int count = 0;
		boolean success = true;
		String message = "";
		
		try {
		  bulkSyncStarted = true;
		  // Work happens only when explicit ids were sent or the groups yielded resources;
		  // otherwise the loop is skipped, count stays 0 and the reply reports that nothing
		  // matched.
		  if(resId != null || !resourceIdList.isEmpty()) {
		
				String loginUser = request.getUserPrincipal().getName();
	    		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				// The Linux sync mode comes from the pair of authentication and elevation values:
				// passauth+sudo gives 600, passauth+su 700, keyauth+sudo 800, keyauth+su 900. Any
				// other pair, or a missing value, keeps 200. ESXi works out its own mode from its
				// own parameters further down.
				Long syncMode = new Long(200L);//default
				
				if (authType != null && elevationType != null) {
							if (authType.equals("passauth") && elevationType.equals("sudo")) {
								syncMode = new Long(600L);
							} else if (authType.equals("passauth") && elevationType.equals("su")) {
								syncMode = new Long(700L);
							} else if (authType.equals("keyauth") && elevationType.equals("sudo")) {
								syncMode = new Long(800L);
							} else if (authType.equals("keyauth") && elevationType.equals("su")) {
								syncMode = new Long(900L);
							}
				}
				
				//insert all the resource Ids in array list
		        if(resId != null) {
					// Explicit ids replace the group-derived list completely, so RESOURCEID=[3]
					// with any GROUPID processes only resource 3. A non-numeric id throws here and
					// aborts the whole request.
					resourceIdList = new ArrayList ();
					for(int i = 0; i < resId.length; i++) {
						 resourceId = new Long(resId[i]);
						 resourceIdList.add(resourceId);
					}
		        }
		       int totalRes = resourceIdList.size();
		       for(int k = 0; k < totalRes; k++) {
		    	    // Reset on every pass. A resource whose sync type matches no branch, or is
		    	    // null, keeps null here and is neither audited nor counted.
		    	    result = null;
					resourceId = (Long) resourceIdList.get(k);
	        			
	        			String resourceName = PersistenceHandler.getResourceName(resourceId);
	        			String osType = PersistenceHandler.getOSType(resourceId);
	        			String syncType = ResourceUtils.getSyncType(osType);
	   	    		 
		    		   // Windows and Windows domain resources share one update method but use
		    		   // different admin account parameters.
		    		   if ((syncType != null) && syncType.equals("windows")){//Windows
		    			result = BulkSyncDetailsUtil.updateWindowsSyncDetails(resourceId, wAdminName);
		    			 
		    		}else if ((syncType != null) && syncType.equals("windowsdomain")){//Windows Domain
		    			 result = BulkSyncDetailsUtil.updateWindowsSyncDetails(resourceId, wdAdminAccont);
		    			
		    		}else if ((syncType != null) && syncType.equals("linux")){//Linux
		    			 // Linux gets the sync mode computed above. Its landing server is
		    			 // associated only when an id was given, and the association runs whatever
		    			 // the update returned.
		    			 result = BulkSyncDetailsUtil.updateLinuxSyncDetails(resourceId, userAccount, rootAccount,
					    		  authType,elevationType,remoteMode,syncMode,linux_sshTelnetPort,linux_userPrompt,linux_rootUserPrompt);
		    			 if(linux_landingServerId!=0) {
		    				 LandingServerUtils.associateResources(resourceId,linux_landingServerId,userId);
		    			 }
		    		}else if ((syncType != null) && syncType.equals("mssql")){//mssql
			    			result = BulkSyncDetailsUtil.updateMSSQLSyncDetails(resourceId,mssql_auth,mssql_instanceName,mssql_port, 
			    					mssql_accounts,winAuthResName,winAuthAccName,connection_mode);
		    		} else if ((syncType != null) && syncType.equals("ciscoios")){//Cisco devices
				    		  result = BulkSyncDetailsUtil.updateCiscoIOSSyncDetails(resourceId, cRd);
				    		  if(cisco_landingServerId!=0) {
				    			  LandingServerUtils.associateResources(resourceId, cisco_landingServerId,userId);
				    		  }
		    		 } else if ((syncType != null) && syncType.equals("hpprocurve")){//Hp ProCurve

				    		  result = BulkSyncDetailsUtil.updateHPProCurveSyncDetails(resourceId, hpswitchmode, hpmanageracc,hpmanagermode,hpenableprompt,hpconfigprompt,hpstartup,hpswitch_sshTelnetPort);
				    		  if(hpswitch_landingServerId!=0) {
				    			  LandingServerUtils.associateResources(resourceId, hpswitch_landingServerId,userId);
				    		  }
		    		 } else if ((syncType != null) && syncType.equals("netscreen")){//Netscreen

				    		  result = BulkSyncDetailsUtil.updateNetScreenSyncDetails(resourceId, nsswitchmode, nsmanageracc,nsmanagermode,nsenableprompt,nsswitch_sshTelnetPort);
				    		  if(nsswitch_landingServerId!=0) {
				    			  LandingServerUtils.associateResources(resourceId, nsswitch_landingServerId,userId);
				    		  }
		    		 } else if ((syncType != null) && syncType.equals("mysql")){//MySQL

				    		  result = BulkSyncDetailsUtil.updateMySQLSyncDetails(resourceId,mysql_port,mysql_accounts,mysql_connection_mode);
				    		 
		    		} else if ((syncType != null) && syncType.equals("postgresql")){//PostgreSQL

				    		  result = BulkSyncDetailsUtil.updatePostgreSQLSyncDetails(resourceId,pgsql_port,pgsql_accounts,pgsql_connection_mode);

		    		} else if ((syncType != null) && syncType.equals("sybase")){//Sybase
			    		  result = BulkSyncDetailsUtil.updateSybaseSyncDetails(resourceId,sybase_port,sybase_accounts,sybase_connection_mode);
		    		 } else if ((syncType != null) && syncType.equals("oracle")){//Oracle
				    		  result = BulkSyncDetailsUtil.updateOracleSyncDetails(resourceId,oracle_port,oracle_accounts,oracle_connection_mode,oracle_sid);
				    		 
		    		 } else if ((syncType != null) && syncType.equals("awsiam") && (!("0".equals(awsAccesskey)) && !("0".equals(awsSecretkey)) )){//AWS
		    			 result = BulkSyncDetailsUtil.updateAwsSyncDetails(resourceId,awsAccesskey,awsSecretkey);
		    		 }else if ((syncType != null) && syncType.toUpperCase().equals("ORACLEID")){//LDAP server
				    		  result = BulkSyncDetailsUtil.updateLdapServerSyncDetails(resourceId,ldapPort,ldap_accounts,ldap_connection_mode,ldapType);
				    		 
		    		} else if ((syncType != null) && syncType.equals("hpilo")){//HP iLO
	    				 result = BulkSyncDetailsUtil.updateHPIloSyncDetails(resourceId, hpilo_sshTelnetPort,hpiloUserPrompt,hpiloAdminAccount,hpiloRemoteMode);
	    				 if(hpilo_landingServerId!=0) {
				    		LandingServerUtils.associateResources(resourceId,hpilo_landingServerId,userId);
	    				 }
		    		} else if ((syncType != null) && syncType.equals("esxi")){//ESXi
		    			// In "api" mode the root account stands in for the user account, so both
		    			// arguments carry the same account.
		    			if("api".equals(esxi_remoteMode)){
		    				esxi_userAccount = esxi_rootAccount;
		    			}
		    			// This repeats the Linux mapping using the ESXi parameters, so passauth+su
		    			// gives 700 and an unmatched pair gives 200.
		    			Long esxi_syncMode = new Long(200L);//default
		    			if (esxi_authType != null && esxi_elevationType != null) {
		    				if (esxi_authType.equals("passauth") && esxi_elevationType.equals("sudo")) {
		    					esxi_syncMode = new Long(600L);
		    				} else if (esxi_authType.equals("passauth") && esxi_elevationType.equals("su")) {
		    					esxi_syncMode = new Long(700L);
		    				} else if (esxi_authType.equals("keyauth") && esxi_elevationType.equals("sudo")) {
		    					esxi_syncMode = new Long(800L);
		    				} else if (esxi_authType.equals("keyauth") && esxi_elevationType.equals("su")) {
		    					esxi_syncMode = new Long(900L);
		    				}
		    			}
		    			result = BulkSyncDetailsUtil.updateLinuxSyncDetails(resourceId, esxi_userAccount, esxi_rootAccount,
			    		    		  esxi_authType,esxi_elevationType,esxi_remoteMode,esxi_syncMode,esxi_sshTelnetPort,esxi_userPrompt,esxi_rootUserPrompt);
			    			  if(esxi_landingServerId!=0) {
			    				LandingServerUtils.associateResources(resourceId,esxi_landingServerId,userId);
			    			  }
		    		} else if((syncType != null) && syncType.equals("gapps")) {
		    			// Google Apps, Office 365 and Rackspace share one update method; only the
		    			// admin parameter passed differs.
		    			result = BulkSyncDetailsUtil.updateGAppsSyncDetails(resourceId, gAppsAdmin );
		    		} else if((syncType != null) && syncType.equals("office365"))  {
		    			result = BulkSyncDetailsUtil.updateGAppsSyncDetails(resourceId,  office365Admin);
		    		} else if((syncType != null) && syncType.equals("rackspace")) {
		    			result = BulkSyncDetailsUtil.updateGAppsSyncDetails(resourceId,  rackspaceAdmin);
		    		}
		    	
		    			 // Only the exact text "SUCCESS" counts toward the total. Any other
		    			 // non-null text is audited as a failure, with that text as the reason.
		    			 if((result!=null)&&result.equals("SUCCESS"))
			          		{
			          //saving audit information
				       PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser, ipAddress,
			                    AuditConstants.remoteSyncDetailsUpdateSuccess, I18NUtil.getMsg("java.AddAccountAction.NA"));
			           count++;
			       }
		    	else if(result!=null)
			       {
			           PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"),loginUser, ipAddress,
			                    AuditConstants.remoteSyncDetailsUpdateFailed, result);
		         }
						      
		       }
		  }
		  // This message stands only when nothing failed and at least one resource succeeded; the
		  // check after the catch replaces it when count is 0.
		  message = I18N.getMsg("java.BulkSyncDetails.Password_reset_details_configured_for", new Object[0]);
		  bulkSyncStarted = false;
		} catch(Exception e) {
			e.printStackTrace();
			bulkSyncStarted = false;
			message = I18N.getMsg("acl.filter.failure", new Object[0]);
			success = false;
		}
		
		// A run with no exception but zero successes reports no matches. That covers an empty
		// resource list, unmatched sync types, and every update failing.
		if (success && count == 0) {
			message = I18N.getMsg("java.BulkSyncDetails.No_matching_resources_found_Please", new Object[0]);
		}
		return WebViewAPI.sendResponse(request, response, success, message, null);
				
    }
}
