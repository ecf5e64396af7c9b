/*
 * Writes per-resource password-sync settings and answers account searches for bulk operations, all
 * through static methods that share no fields. Each sync update method turns login names into
 * ACCOUNTID values with getAccountId, clears the resource's existing Ptrx_ResourceSync rows with
 * deleteResourceSync, then adds fresh rows holding protocol, sync mode, account type, prompts and
 * port and persists them; some device methods also write a Ptrx_RouterConfiguration row. The
 * methods return the literal "SUCCESS" or a message fetched from I18NUtil or I18N, and one Linux
 * overload can return null. The auto-logon methods instead edit port or account columns of
 * Ptrx_Resource or Ptrx_VNCDetails. The search methods expand groups into resource ids, query
 * accounts whose resource sync type matches, and render distinct login names as an escaped HTML
 * list.
 */
package com.adventnet.passtrix.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.remote.cisco.CiscoResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Holds only static methods and no state, so calls can run in any order and share nothing but the
 * persistence layer.
 */
public class BulkSyncDetailsUtil
{
	/*
	 * Method to fetch the resource id list for the given groups
	 * its calling the pmp notification utils method
	 */
	public static ArrayList getResourceIdList(Long userId, String[] groupId) throws Exception
	{
		// A null or empty groupId array skips the loop and yields an empty list.
		ArrayList resourceIdList = new ArrayList();
		HashSet tempResIdList = new HashSet();
		if(groupId!=null && groupId.length>0)
		{
			int count = groupId.length;
			
			for(int i=0; i<count; i++)
			{
				// Each entry must be a numeric string; new Long throws NumberFormatException on
				// anything else, and that aborts the whole call.
				Long grpId = new Long(groupId[i]);
				ArrayList resIdList = getResourceIdList(userId, grpId);
				// The HashSet drops resource ids shared by several groups, e.g. groups holding
				// {1,2} and {2,3} give {1,2,3}, but the order of the returned list is not kept.
				tempResIdList.addAll(new HashSet(resIdList));
			}
		}
		resourceIdList = new ArrayList(tempResIdList);
		return resourceIdList;
	}
	
	public static String updateCiscoIOSSyncDetails(Long resourceId, CiscoResourceDetails cRd) throws Exception
	{	
		// This message is returned unchanged when cRd is null or the login account is not found on
		// the resource, since only the login branch below sets "SUCCESS".
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Cisco_Router_Resource_Sync_Update");
		String remoteMethod = null;			String enableSecretAccount = null;
		String enablePasswordAccount = null;	String loginAccount = null;
		String enableSecretPrompt = null;		String loginPrompt = null;
		String startupConfig = null;			boolean isLoginUserMode = false;
		boolean isSecretUserMode = false;		boolean isPasswordUserMode =  false;
		String configPrompt = null;
		// syncMode is reassigned before each row is built, so every row gets 400 when its own
		// user-mode flag is true and 500 otherwise. For example, login user mode on and password
		// user mode off gives 400 on the "user" row and 500 on the "enablepassword" row.
		long syncMode = 200L;
		if(cRd!=null)
		{
			remoteMethod = cRd.getRemoteMethod();		enableSecretAccount = cRd.getEnableSecretAccount();
			enablePasswordAccount = cRd.getEnablePasswordAccount();		loginAccount = cRd.getLoginAccount();
			enableSecretPrompt = cRd.getEnableSecretPrompt();		loginPrompt = cRd.getLoginPrompt();		startupConfig = cRd.getStartupConfig();	isLoginUserMode = cRd.isLoginUserMode();		isSecretUserMode = cRd.isSecretUserMode();		isPasswordUserMode = cRd.isPasswordUserMode();
			startupConfig = cRd.getStartupConfig();	configPrompt = cRd.getConfigPrompt();	
			// Account lookups match the login name on this resource; a null or unknown name yields
			// null and leaves that row out.
			Long loginAccId = getAccountId(resourceId, loginAccount);
			DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
			Long enablePassAccId = getAccountId(resourceId, enablePasswordAccount);
			Long enableSecretAccId = getAccountId(resourceId, enableSecretAccount);
			Long sshTelnetPort = cRd.getSSHTelnetPort();
			// Old sync rows are removed only when the login account exists, so a missing login
			// account leaves the resource's current rows untouched.
			if(loginAccId!=null)
			{
				deleteResourceSync(resourceId);
			}
			if(loginAccId!=null)
			{
				Row remote = new Row("Ptrx_ResourceSync");
				remote.set("ACCOUNTID", loginAccId);
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", remoteMethod);
				syncMode = 400;
				if(!isLoginUserMode)
				{
					syncMode = 500;
				}
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "user");
				remote.set("PROMPTS", loginPrompt);
				remote.set("PORT", sshTelnetPort);
				dataObj.addRow(remote);
			}
			// The enable rows are only collected into dataObj here; they reach the database
			// through the update calls inside the login branch below, so without a login account
			// they are dropped.
			if(enablePassAccId!=null)
			{
				Row remote = new Row("Ptrx_ResourceSync");
				remote.set("ACCOUNTID", enablePassAccId);
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", remoteMethod);
				syncMode = 400;
				if(!isPasswordUserMode)
				{
					syncMode = 500;
				}
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "enablepassword");
				remote.set("PROMPTS", enableSecretPrompt);
				remote.set("PORT", sshTelnetPort);
				dataObj.addRow(remote);
			}
			if(enableSecretAccId!=null)
			{
				Row remote = new Row("Ptrx_ResourceSync");
				remote.set("ACCOUNTID", enableSecretAccId);
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", remoteMethod);
				syncMode = 400;
				if(!isSecretUserMode)
				{
					syncMode = 500;
				}
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "enablesecret");
				remote.set("PROMPTS", enableSecretPrompt);
				remote.set("PORT", sshTelnetPort);
				dataObj.addRow(remote);
			}
			// The router configuration is written only with a login account. An existing row is
			// edited in place, otherwise a new row is added to the fetched object, and in both
			// cases the configuration is persisted before the sync rows.
			if(loginAccId!=null)
			{
				Criteria crit = new Criteria(new Column("Ptrx_RouterConfiguration", "RESOURCEID"), resourceId, 0);
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_RouterConfiguration", crit);
				if(dObj.containsTable("Ptrx_RouterConfiguration"))
				{
					Row remote = dObj.getFirstRow("Ptrx_RouterConfiguration");
					remote.set("RESOURCEID", resourceId);
					remote.set("LOGINPROMPT", loginPrompt);
					remote.set("ENABLEPROMPT", enableSecretPrompt);
					remote.set("CONFIGPROMPT", configPrompt);
					
					Boolean stConfig = null;
					// Only the exact text "on" turns startup config on; null, "ON" or any other
					// value stores false.
					if((startupConfig!=null)&&(startupConfig.equals("on")))
					{
						stConfig = new Boolean(true);
					}
					else
					{
						stConfig = new Boolean(false);
					}
					remote.set("STARTUPCONFIG", stConfig);
					dObj.updateRow(remote);
					PersistenceHandler.persistence.update(dObj);
					PersistenceHandler.persistence.update(dataObj);
					result="SUCCESS";
				}
				else
				{
					Row remote = new Row("Ptrx_RouterConfiguration");
					remote.set("RESOURCEID", resourceId);
					remote.set("LOGINPROMPT", loginPrompt);
					remote.set("ENABLEPROMPT", enableSecretPrompt);
					remote.set("CONFIGPROMPT", configPrompt);
					
					Boolean stConfig = null;
					if((startupConfig!=null)&&(startupConfig.equals("on")))
					{
						stConfig = new Boolean(true);
					}
					else
					{
						stConfig = new Boolean(false);
					}
					remote.set("STARTUPCONFIG", stConfig);
					dObj.addRow(remote);
					PersistenceHandler.persistence.update(dObj);
					PersistenceHandler.persistence.update(dataObj);
					result="SUCCESS";
				}
			}
		}
		return result;
	}
	
	public static String updateHPProCurveSyncDetails(Long resourceId,String hpswitchmode,String hpmanageracc,
			String hpmanagermode,String hpenableprompt,String hpconfigprompt,String hpstartup,long hpSSHTelnetPort) throws Exception
	{
		// Returned unchanged when hpmanageracc does not resolve to an account on the resource.
		Long accountId = null;String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.HPProCurve_Resource_Sync_Update_Failed");
		accountId = getAccountId(resourceId,hpmanageracc);
		long syncMode = 200L;
		boolean isUserNameUsed = false;
		// Only the exact text "on" selects sync mode 400; any other value, including null, gives
		// 500.
		if((hpmanagermode != null) && hpmanagermode.equals("on"))
		{
			isUserNameUsed = true;
		}
		if(accountId != null)
		{
			deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
				Row remote = new Row("Ptrx_ResourceSync");
				remote.set("ACCOUNTID", accountId);
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", hpswitchmode);
				syncMode = 400;
				if(!isUserNameUsed)
				{
					syncMode = 500;
				}
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "user");
				// The one enable prompt fills the sync row's PROMPTS and both the login and enable
				// prompt columns of the router configuration.
				remote.set("PROMPTS", hpenableprompt);
				remote.set("PORT", hpSSHTelnetPort);
				dataObj.addRow(remote);
				
				Criteria crit = new Criteria(new Column("Ptrx_RouterConfiguration", "RESOURCEID"), resourceId, 0);
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_RouterConfiguration", crit);
				// The router configuration is only updated when a row for this resource already
				// exists; no new configuration row is created here.
				if(dObj.containsTable("Ptrx_RouterConfiguration"))
				{
					remote = new Row("Ptrx_RouterConfiguration");
					remote.set("RESOURCEID", resourceId);
					remote.set("LOGINPROMPT", hpenableprompt);
					remote.set("ENABLEPROMPT", hpenableprompt);
					remote.set("CONFIGPROMPT", hpconfigprompt);
					
					Boolean stConfig = null;
					if((hpstartup!=null)&&(hpstartup.equals("on")))
					{
						stConfig = new Boolean(true);
					}
					else
					{
						stConfig = new Boolean(false);
					}
					remote.set("STARTUPCONFIG", stConfig);
					dObj.updateRow(remote);
					PersistenceHandler.persistence.update(dObj);
				}
				PersistenceHandler.persistence.update(dataObj);
				// "SUCCESS" follows from finding the manager account alone, whether or not a
				// router configuration row was present.
				result="SUCCESS";
			}
		return result;
	}
	
	/**
	 * As below; with wdResourceId the remote login is the account wdUserAccount of that Windows
	 * domain resource (the root account, when none is given, is that account too), and removeEnter
	 * is kept on both rows.
	 */
	public static String updateLinuxSyncDetails(Long resourceId,String userAccount,
			String rootAccount,String authType,String elevationType,
			String remoteMode,Long syncMode,long port,String userPrompt,String rootUserPrompt,
			String wdResourceId,String wdUserAccount,Boolean removeEnter) throws Exception
	{
		String result;
		if(wdResourceId == null)
		{
			// Without a domain resource the ten-argument overload does the work, and its null
			// result for a null resourceId or userAccount makes the removeEnter step below skip.
			result = updateLinuxSyncDetails(resourceId, userAccount, rootAccount, authType, elevationType, remoteMode, syncMode, port, userPrompt, rootUserPrompt);
		}
		else
		{
			result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Linux_Resource_Sync_Update_Failed");
			// the user account belongs to the domain resource
			Long wdAccountId = getAccountId(Long.valueOf(wdResourceId), wdUserAccount);
			Long raccountId = (rootAccount != null && !rootAccount.trim().equals("")) ? getAccountId(resourceId, rootAccount) : wdAccountId;
			if(wdAccountId != null && raccountId != null)
			{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
				// Rows are written in this order, root first and then user; the loop picks the
				// account for each from its type name, so adding a type here also needs a branch
				// in the ACCOUNTID choice.
				String[][] rows = {{"root", rootUserPrompt}, {"user", userPrompt}};
				for(String[] r : rows)
				{
					Row remote = new Row("Ptrx_ResourceSync");
					remote.set("ACCOUNTID", "root".equals(r[0]) ? raccountId : wdAccountId);
					remote.set("RESOURCEID", resourceId);
					remote.set("PROTOCOL", remoteMode);
					remote.set("SYNCMODE", syncMode);
					remote.set("ACCOUNTTYPE", r[0]);
					remote.set("PROMPTS", r[1]);
					remote.set("PORT", port);
					dataObj.addRow(remote);
				}
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
		}
		// REMOVEENTER is set afterwards with one update query over every Ptrx_ResourceSync row of
		// the resource, so it covers the rows written by either path; a null removeEnter leaves
		// the column as stored.
		if("SUCCESS".equals(result) && removeEnter != null)
		{
			com.adventnet.ds.query.UpdateQuery uq = new com.adventnet.ds.query.UpdateQueryImpl("Ptrx_ResourceSync");
			uq.setCriteria(new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0));
			uq.setUpdateColumn("REMOVEENTER", removeEnter);
			PersistenceHandler.persistence.update(uq);
		}
		return result;
	}

	public static String updateLinuxSyncDetails(Long resourceId,String userAccount,
			String rootAccount,String authType,String elevationType,
			String remoteMode,Long syncMode,long port,String userPrompt,String rootUserPrompt) throws Exception
	{
		Long accountId = null;String result = null;
		// A null resourceId or userAccount returns null rather than a message, which callers must
		// handle.
		if((resourceId != null)&&(userAccount != null))
		{
			result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Linux_Resource_Sync_Update_Failed");
			DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
			Row remote;
			Long raccountId = null;
			accountId = getAccountId(resourceId,userAccount);
			// A blank or null root account falls back to the user account, so both rows then carry
			// the same ACCOUNTID with types "root" and "user".
			if((rootAccount != null)&&(!rootAccount.trim().equals("")))
			{
				raccountId = getAccountId(resourceId,rootAccount);
			}
			else
			{
				raccountId = accountId;
			}
			// Nothing is deleted or written unless both accounts resolve; the failure message is
			// returned instead.
			if((raccountId != null)&&(accountId != null))
			{
				deleteResourceSync(resourceId);
				remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", raccountId);            
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", remoteMode);
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "root");
				remote.set("PROMPTS", rootUserPrompt);
				remote.set("PORT", port);
				dataObj.addRow(remote);
				remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", accountId);            
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", remoteMode);
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "user");
				remote.set("PROMPTS", userPrompt);
				remote.set("PORT", port);
				dataObj.addRow(remote);
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
		}
		return result;
	}
		
	public static String updateMSSQLSyncDetails(Long resourceId,String mssqlauth,String mssqlInstanceName,String mssqlport,String mssqlaccounts,String winAuthResName,String winAuthAccName,String connectionmode) throws Exception
	{
		// Returned unchanged when neither auth branch applies, for example an unknown mssqlauth
		// value, a null port or an account that is not found.
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.MSSQL_Server_Sync_Details_Update");
		Long accountId = getAccountId(resourceId,mssqlaccounts);
			DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
			// This lookup runs for both auth types, even though only the "win_auth" branch uses
			// its result.
			Long winAccId = PersistenceHandler.getResourceId(winAuthResName, winAuthAccName);
			// The two branches differ in which account they store and in the PROTOCOL value; the
			// port string must be numeric or Long.valueOf throws NumberFormatException after the
			// old rows are already deleted.
			if((mssqlauth != null)&&(accountId != null)&&(mssqlauth.equals("mssql_auth"))&&(mssqlport != null))
			{
				{
					deleteResourceSync(resourceId);			
					Row remote = new Row("Ptrx_ResourceSync");            
					remote.set("ACCOUNTID", accountId);            
					remote.set("RESOURCEID", resourceId);
					remote.set("PROTOCOL", "MSSQL_AUTH");
					remote.set("SYNCMODE", new Long(200));
					remote.set("ACCOUNTTYPE", "root");
					remote.set("PROMPTS", connectionmode);
					remote.set("PORT", Long.valueOf(mssqlport));
					dataObj.addRow(remote);
					PersistenceHandler.persistence.update(dataObj);
					result = "SUCCESS";
				}			
			}
			else if((mssqlauth != null)&&(mssqlauth.equals("win_auth"))&&(winAccId != null)&&(mssqlport != null))
			{
				{
					deleteResourceSync(resourceId);			
					Row remote = new Row("Ptrx_ResourceSync");            
					remote.set("ACCOUNTID", winAccId);            
					remote.set("RESOURCEID", resourceId);
					remote.set("PROTOCOL", "WIN_AUTH");
					remote.set("SYNCMODE", new Long(200));
					remote.set("ACCOUNTTYPE", "root");
					remote.set("PROMPTS", connectionmode);
					remote.set("PORT", Long.valueOf(mssqlport));
					remote.set("DOMAINNAME", "DOMAINNAME");
					dataObj.addRow(remote);
					PersistenceHandler.persistence.update(dataObj);
					result = "SUCCESS";
				}
				
			}		
			// The instance name is saved on every call that gets this far, including calls where
			// no sync row was written and the failure message is returned.
			ResourceUtils.updateResourceConfiguration(resourceId, "MSSQL_INSTANCE_NAME", mssqlInstanceName, "PASSWORD RESET - MSSQL named instance name");
		
		return result;
	}
	
	public static String updateMySQLSyncDetails(Long resourceId,String mysqlport,String mysqlaccounts,String mysqlconnectionmode) throws Exception
	{
		// Returned unchanged when the account is not found or mysqlport is null.
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Oracle_Sync_Details_Update_Failed");
		Long accountId = null;
		accountId = getAccountId(resourceId,mysqlaccounts);
		if((accountId != null)&&(mysqlport != null))
		{
			{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
				Row remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", accountId);            
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", "MYSQL");
				remote.set("SYNCMODE", new Long(200));
				remote.set("ACCOUNTTYPE", "root");
				remote.set("PROMPTS", mysqlconnectionmode);
				// mysqlport must hold a number; Long.valueOf throws NumberFormatException
				// otherwise, after the delete above has already run.
				remote.set("PORT", Long.valueOf(mysqlport));
				dataObj.addRow(remote);
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
			
		}
		return result;
	}
	
	public static String updatePostgreSQLSyncDetails(Long resourceId,String pgsqlport,String pgsqlaccounts,String pgsqlconnectionmode) throws Exception
	{
		// Returned unchanged when the account is not found or pgsqlport is null.
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.PostgreSQL_Sync_Details_Update_Failed");
		Long accountId = null;
		accountId = getAccountId(resourceId,pgsqlaccounts);
		if((accountId != null)&&(pgsqlport != null))
		{
			{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
				Row remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", accountId);            
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", "POSTGRESQL");
				remote.set("SYNCMODE", new Long(200));
				remote.set("ACCOUNTTYPE", "root");
				remote.set("PROMPTS", pgsqlconnectionmode);
				// The port text is parsed here, after the delete, so a non-numeric value throws
				// NumberFormatException with the old rows already gone.
				remote.set("PORT", Long.valueOf(pgsqlport));
				dataObj.addRow(remote);
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
			
		}
		return result;
	}
	
	public static String updateNetScreenSyncDetails(Long resourceId,String nsswitchmode,
			String nsmanageracc,String nsmanagermode,String nsenableprompt,long nsSSHTelnetPort) throws Exception
	{
		// Returned unchanged when nsmanageracc does not resolve to an account on the resource.
		Long accountId = null;String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.NetScreen_Resource_Sync_Update_Failed");
		accountId = getAccountId(resourceId,nsmanageracc);
		long syncMode = 200L;
		boolean isUserNameUsed = false;
		// As for the other switch methods, only the exact text "on" gives sync mode 400, otherwise
		// 500.
		if((nsmanagermode != null) && nsmanagermode.equals("on"))
		{
			isUserNameUsed = true;
		}
		if(accountId != null)
		{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();
				Row remote = new Row("Ptrx_ResourceSync");
				remote.set("ACCOUNTID", accountId);
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", nsswitchmode);
				syncMode = 400;
				if(!isUserNameUsed)
				{
					syncMode = 500;
				}
				remote.set("SYNCMODE", syncMode);
				remote.set("ACCOUNTTYPE", "user");
				remote.set("PROMPTS", nsenableprompt);
				remote.set("PORT", nsSSHTelnetPort);
				dataObj.addRow(remote);
				
				Criteria crit = new Criteria(new Column("Ptrx_RouterConfiguration", "RESOURCEID"), resourceId, 0);
				DataObject dObj = PersistenceHandler.getObjects("Ptrx_RouterConfiguration", crit);
				// An existing router configuration row gets the one enable prompt in all three
				// prompt columns and startup config forced to false; no row is created when none
				// exists.
				if(dObj.containsTable("Ptrx_RouterConfiguration"))
				{
					remote = new Row("Ptrx_RouterConfiguration");
					remote.set("RESOURCEID", resourceId);
					remote.set("LOGINPROMPT", nsenableprompt);
					remote.set("ENABLEPROMPT", nsenableprompt);
					remote.set("CONFIGPROMPT", nsenableprompt);
					Boolean stConfig = null;
					stConfig = new Boolean(false);
					remote.set("STARTUPCONFIG", stConfig);
					dObj.updateRow(remote);
					PersistenceHandler.persistence.update(dObj);
				}
				PersistenceHandler.persistence.update(dataObj);
				result="SUCCESS";
		}
		return result;
	}
	
   public static String updateOracleSyncDetails(Long resourceId,String oracleport,String oracleaccounts,String oracleconnectionmode,String oraclesid) throws Exception
	{
		// Returned unchanged when the account is not found or the SID or port is null.
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Oracle_Sync_Details_Update_Failed");
		Long accountId = null;
		accountId = getAccountId(resourceId,oracleaccounts);
		if((accountId != null)&&(oraclesid != null)&&(oracleport != null))
		{
			{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
				Row remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", accountId);            
				remote.set("RESOURCEID", resourceId);
				remote.set("PROTOCOL", "ORACLE");
				remote.set("SYNCMODE", new Long(200));
				remote.set("ACCOUNTTYPE", "root");
				remote.set("PROMPTS", oracleconnectionmode);
				remote.set("PORT", Long.valueOf(oracleport));
				// The SID is stored in the DOMAINNAME column, which this table also uses for other
				// per-protocol extras.
				remote.set("DOMAINNAME",oraclesid);
				dataObj.addRow(remote);
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
			
		}
		return result;
	}
   public static String updateAwsSyncDetails(Long resourceId,String awsAccessKey,String awsSecretKey) throws Exception
  	{
  		// This is the one method here that reads its message through I18N with an empty argument
  		// array instead of I18NUtil.
  		String result = I18N.getMsg("java.BulkSyncDetailsUtil.aws_iam_Sync_Details_Update_Failed", new Object[0]);
  		// No account lookup is done: both strings must already be numeric ACCOUNTID values, and a
  		// non-numeric one throws NumberFormatException from Long.valueOf. The access-key account
  		// becomes the "user" row and the secret-key account the "root" row.
  		if((awsAccessKey != null)&&(awsSecretKey != null))
  		{
  			{
  				deleteResourceSync(resourceId);
  				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
  				Row remote = new Row("Ptrx_ResourceSync");            
  				remote.set("ACCOUNTID", Long.valueOf(awsAccessKey));            
  				remote.set("RESOURCEID", resourceId);
  				remote.set("PROTOCOL", "AWSIAM");
  				remote.set("SYNCMODE", new Long(200));
  				remote.set("ACCOUNTTYPE", "user");
  				remote.set("PROMPTS", "$"); //initial prompt
  				dataObj.addRow(remote);
  				
  				remote = new Row("Ptrx_ResourceSync");            
  				remote.set("ACCOUNTID", Long.valueOf(awsSecretKey));            
  				remote.set("RESOURCEID", resourceId);
  				remote.set("PROTOCOL", "AWSIAM");
  				remote.set("SYNCMODE", new Long(200));
  				remote.set("ACCOUNTTYPE", "root");
  				remote.set("PROMPTS", "$"); //initial prompt
  				dataObj.addRow(remote);
  				
  				PersistenceHandler.persistence.update(dataObj);
  				result = "SUCCESS";
  			}
  			
  		}
  		return result;
  	}
	
   public static String updateSybaseSyncDetails(Long resourceId, String sybaseport, String sybaseaccounts, String sybaseconnectionmode) throws Exception
   {
   	// Returned unchanged when the account is not found or sybaseport is null.
   	String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Sybase_Sync_Details_Update_Failed");
   	Long accountId = null;
   	accountId = getAccountId(resourceId,sybaseaccounts);
   	if((accountId != null)&&(sybaseport != null))
   	{
   		{
   			deleteResourceSync(resourceId);
   			DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
   			Row remote = new Row("Ptrx_ResourceSync");            
   			remote.set("ACCOUNTID", accountId);            
   			remote.set("RESOURCEID", resourceId);
   			remote.set("PROTOCOL", "SYBASE");
   			remote.set("SYNCMODE", new Long(200));
   			remote.set("ACCOUNTTYPE", "root");
   			remote.set("PROMPTS", sybaseconnectionmode);
   			// The port string is parsed after the delete, so a non-numeric value throws
   			// NumberFormatException with the old rows removed.
   			remote.set("PORT", Long.valueOf(sybaseport));
   			dataObj.addRow(remote);
   			PersistenceHandler.persistence.update(dataObj);
   			result = "SUCCESS";
   		}
   		
   	}
   	return result;
   }
   
   public static String updateWindowsSyncDetails(Long resourceId,String wAdminName) throws Exception
	{
		// Returned unchanged when the admin name does not resolve to an account on the resource.
		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Windows_Sync_Details_Update_Failed");
		Long accountId = null;
		accountId = getAccountId(resourceId,wAdminName);
		if((accountId != null)&&(resourceId != null))
		{
			{
				deleteResourceSync(resourceId);
				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
				Row remote = new Row("Ptrx_ResourceSync");            
				remote.set("ACCOUNTID", accountId);            
				remote.set("RESOURCEID", resourceId);
				// One "root" row with fixed protocol and prompt values and no PORT, so any port
				// stays at whatever the table gives an unset column.
				remote.set("PROTOCOL", "smb");
				remote.set("SYNCMODE", new Long(200));
				remote.set("ACCOUNTTYPE", "root");
				remote.set("PROMPTS", "#");
				dataObj.addRow(remote);
				PersistenceHandler.persistence.update(dataObj);
				result = "SUCCESS";
			}
			
		}
		return result;
	}
   
   /** ACCOUNTTYPE values of a resource's Ptrx_ResourceSync rows that hold its admin account for syncType (Cisco: the enable passwords), with withUser also the login account "user". */
   public static String[] getAccountTypeColValueForRootAccountInResSyncTable(String syncType, boolean withUser)
   {
	   ArrayList<String> types = new ArrayList<String>();
	   // The match is case-insensitive and on a substring, so "CiscoIOS" gives enablepassword and
	   // enablesecret, while null or any other text gives root; with withUser true, "user" is
	   // appended last.
	   if (syncType != null && syncType.toLowerCase().contains("cisco")) {
		   types.add("enablepassword");
		   types.add("enablesecret");
	   } else {
		   types.add("root");
	   }
	   if (withUser) {
		   types.add("user");
	   }
	   return types.toArray(new String[0]);
   }

   private static void deleteResourceSync(Long resourceId) throws Exception
   {
	   	// Every update method calls this before adding rows, so a resource ends up holding only
	   	// the rows just written; the delete is its own persistence call and runs before the new
	   	// rows are saved.
	   	Criteria crit = new Criteria(new Column("Ptrx_ResourceSync", "RESOURCEID"), resourceId, 0);
		PersistenceHandler.persistence.delete(crit);
   }
	
   public static Long getAccountId(Long resourceId,String accountName) throws Exception
   {
   		Long accountId = null;
		// Both conditions must hold, so a login name that exists on another resource does not
		// match. When several rows match, only the first ACCOUNTID is returned, and null means no
		// match, which the callers treat as a reason to write nothing.
		Criteria crit = new Criteria(new Column("Ptrx_Account", "RESOURCEID"), resourceId, 0);
		Criteria crit1 = new Criteria(new Column("Ptrx_Account", "LOGINNAME"), accountName, 0);			
		crit = crit.and(crit1);							
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_Account", crit);
		if(dObj.containsTable("Ptrx_Account"))
			{
				accountId = (Long)dObj.getFirstValue("Ptrx_Account", "ACCOUNTID");																			           		
			}
		return accountId;
   }
   	
   	public static String getSearchString(String userName, String[] groupIdsArr, String action, String account) throws Exception{
   		String searchString = "";		
   		// Any missing input, or an empty group array, returns an empty string rather than an empty
   		// list.
   		if(userName != null && groupIdsArr != null && groupIdsArr.length != 0 && account != null && account != null){	
			Long userId = PersistenceHandler.getUserId(userName);
			ArrayList resIdList = getResourceIdList(userId, groupIdsArr);
			Object[] resIdArr = resIdList.toArray();
			// Passing isGroup true makes the shared builder use the resolved id array and ignore
			// the null comma-separated string.
			searchString = getSearchString(null, resIdArr, action, account, true);
   		}
		return searchString;
   	}
   	
   	public static String getSearchString(String[] resourceIds, String action, String account) throws Exception{
   		String resourceIdsAsString = "";
   		// Each id gets a trailing comma, e.g. {"5","7"} becomes "5,7,"; the later split on commas
   		// drops the trailing empty entry and gives {"5","7"} again. A null array throws
   		// NullPointerException here.
   		for(int i = 0; i < resourceIds.length; i++){
   			resourceIdsAsString+=resourceIds[i]+",";
   		}
		return getSearchString(resourceIdsAsString, null, action, account, false);
   	}
   	
   	public static String getSearchString(String resourceIds, Object[] resIdArr, String action, String account, boolean isGroup) throws Exception{
   		String searchString = "";		
   		// A null action or account yields an empty string, while valid input with no matching
   		// accounts yields "<ul></ul>".
   		if(action != null && account != null){   			
   			String value = "";
   			DataObject dataObj = null;   			
   			// isGroup picks which input is read; when the chosen input is null, dataObj stays null
   			// and the list comes out empty.
   			if(isGroup && resIdArr!=null)
   			{
   				dataObj = getFilteredData(resIdArr, action, account);	
   			}
   			else if(resourceIds!=null)
   			{   				
   				dataObj = getFilteredData(resourceIds, action, account);	
   			}
   			if(dataObj!=null && dataObj.containsTable("Ptrx_Account")){
   				Iterator itr = dataObj.getRows("Ptrx_Account");
   				ArrayList list = new ArrayList();
   				while(itr.hasNext()){
   					Row row = (Row)itr.next();
   					String lname = (String)row.get("LOGINNAME"); 
   					// Login names are de-duplicated by exact, case-sensitive equality, so the same
   					// name on several resources appears once, in the order the query returned it.
   					if(!list.contains(lname))
   					{   				
   						// Names are escaped before being placed between list tags, so a name such
   						// as a<b renders as text instead of markup.
   						value = value + "<li>" + escapeHtml(lname) + "</li>";
   						list.add(lname);
   					}
   				}
   			}
   			searchString = "<ul>" + value + "</ul>";
   		}
		return searchString;
   	}
   	
   	/**
   	 * Replaces the five HTML-special characters, e.g. O'Neil&Co becomes O&#39;Neil&amp;Co. Returns
   	 * null for null input.
   	 */
   	private static String escapeHtml(String text)
   	{
   		if(text == null)
   		{
   			return null;
   		}
   		// The builder starts at the input length and grows when an entity replaces a character,
   		// since each replacement is longer than one character.
   		StringBuilder sb = new StringBuilder(text.length());
   		for(int i = 0; i < text.length(); i++)
   		{
   			char c = text.charAt(i);
   			switch(c)
   			{
   				case '&': sb.append("&amp;"); break;
   				case '<': sb.append("&lt;"); break;
   				case '>': sb.append("&gt;"); break;
   				case '"': sb.append("&quot;"); break;
   				case '\'': sb.append("&#39;"); break;
   				default: sb.append(c);
   			}
   		}
   		return sb.toString();
   	}
   	
   	private static DataObject getFilteredData(String resourceIds, String action, String account) throws Exception{
		DataObject dob = null;
		if(resourceIds != null && account != null && action != null){
			// Splitting "5,7," on commas yields {"5","7"}; the ids stay strings and are handed to
			// the array variant.
			String[] resIdsArr = resourceIds.split(",");
			dob = getFilteredData(resIdsArr, action, account);	   		
		}
		return dob;		
	}
   	
   	private static DataObject getFilteredData(Object [] resIdsArr, String action, String account) throws Exception{
   		DataObject dob = null;
   		Table baseTable = null;
   		// A null id array, action or account returns null, which the caller treats as no matches.
   		if(resIdsArr != null && action != null && account != null){
   		baseTable = new Table("Ptrx_Account");   		
   		SelectQuery query = new SelectQueryImpl(baseTable);  		
   		
   		String[] confJoinCol2 = {"RESOURCEID"},confJoinCol1 = {"RESOURCEID"};
		Column confColumn = new Column("Ptrx_Account", "ACCOUNTID");
		query.addSelectColumn(confColumn);
		query.addSelectColumn(new Column("Ptrx_Account", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "RESOURCEID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSystemMembers", "OSID"));
		// Accounts are joined to their resource-system membership by RESOURCEID and then to the
		// resource system by OSID, so an account is returned only when its resource has a system
		// whose SYNCTYPE can be compared with action.
		Join resSysMemJoin = new Join("Ptrx_Account","Ptrx_ResourceSystemMembers",confJoinCol1,confJoinCol2,2);
		query.addJoin(resSysMemJoin);
   		
   		String[] osJoinCol1 = {"OSID"},osJoinCol2 = {"OSID"};
   		query.addSelectColumn(new Column("Ptrx_Account", "LOGINNAME"));
		query.addSelectColumn(new Column("Ptrx_ResourceSystem", "OSID"));
		query.addSelectColumn(new Column("Ptrx_ResourceSystem", "SYNCTYPE"));
		Join resSysJoin = new Join("Ptrx_ResourceSystemMembers","Ptrx_ResourceSystem",osJoinCol1,osJoinCol2,2);
		query.addJoin(resSysJoin);
   		
		Column col = new Column("Ptrx_Account","RESOURCEID");
		// The id array goes through PMPUtils to build the criteria value, so the array may hold
		// strings or Long values.
		Criteria crit = new Criteria(col,PMPUtils.getQuerySubstituteStringArrayForInputObjectArray(resIdsArr),8);
   		Criteria crit1 = new Criteria(new Column("Ptrx_ResourceSystem", "SYNCTYPE"), action, 0);
   		crit = crit.and(crit1);
   		// A "*" is appended to the account text, e.g. "adm" becomes "adm*", and it is matched
   		// against LOGINNAME with the pattern operator.
   		Criteria crit2 = new Criteria(new Column("Ptrx_Account", "LOGINNAME"), account+"*", 2);
   		crit = crit.and(crit2);   			
   		
   		query.setCriteria(crit);
   		
   		dob=PersistenceHandler.persistence.get(query);
   		}
   		return dob;
   	}
   	
   	public static ArrayList getResourceIdList(Long userId, Long grpId) throws Exception
   	{
   		ArrayList resourceIdList = new ArrayList();
   		// A null user or group returns an empty list without touching the database.
   		if((userId!=null)&&(grpId!=null))
   		{
   			// Groups flagged as criteria groups are resolved per user, while other groups are
   			// resolved from the group alone, so userId only affects criteria groups; each helper's
   			// list is returned as it comes.
   			boolean isCriteriaGroup = PersistenceHandler.isCriteriaGroup(grpId);
   			if(isCriteriaGroup)
   			{
   				resourceIdList = PMPNotificationUtils.getCriGrpAccIds(userId,grpId,true);
   			}
   			else
   			{
   				resourceIdList = PMPNotificationUtils.getResIdsOfGroups(grpId);
   			}
   		}
   		return resourceIdList;
   	}
   	   	
   	public static String updateLdapServerSyncDetails(Long resourceId,String ldapport,String ldapaccounts,String ldapconnectionmode, String ldaptype) throws Exception
  	{
  		// Returned unchanged when the account is not found or the type or port is null.
  		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.LdapServer_Sync_Details_Update_Failed");
  		Long accountId = null;
  		accountId = getAccountId(resourceId,ldapaccounts);
  		if((accountId != null)&&(ldaptype != null)&&(ldapport != null))
  		{
  			{
  				deleteResourceSync(resourceId);
  				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
  				Row remote = new Row("Ptrx_ResourceSync");            
  				remote.set("ACCOUNTID", accountId);            
  				remote.set("RESOURCEID", resourceId);
  				remote.set("PROTOCOL", "ldap");
  				remote.set("SYNCMODE", new Long(200));
  				remote.set("ACCOUNTTYPE", "root");
  				remote.set("PROMPTS", ldapconnectionmode);
  				remote.set("PORT", Long.valueOf(ldapport));
  				// The LDAP type is stored in DOMAINNAME, the same column that holds the SID for
  				// the Oracle method.
  				remote.set("DOMAINNAME",ldaptype);
  				dataObj.addRow(remote);
  				PersistenceHandler.persistence.update(dataObj);
  				result = "SUCCESS";
  			}
  			
  		}
  		return result;
  	}
   	
   public static String updateHPIloSyncDetails(Long resourceId,String hpilo_sshTelnetPort,String hpiloUserPrompt,String hpiloAdminAccount,String hpiloRemoteMode) throws Exception
  	{
  		// Returned unchanged when the admin account is not found on the resource.
  		String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.HP_iLO_sync_details_update_failed");
  		Long accountId = null;
  		accountId = getAccountId(resourceId,hpiloAdminAccount);
  		if(accountId != null)
  		{
  			{
  				// The port is not null-checked. Long.valueOf(null) throws NumberFormatException,
  				// and this happens before the delete.
  				Long hpiloPort = Long.valueOf(hpilo_sshTelnetPort);
  				deleteResourceSync(resourceId);
  				DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
  				Row remote = new Row("Ptrx_ResourceSync");            
  				remote.set("ACCOUNTID", accountId);            
  				remote.set("RESOURCEID", resourceId);
  				// Protocol and prompt come straight from the caller, and the single row is typed
  				// "user" rather than "root".
  				remote.set("PROTOCOL",hpiloRemoteMode);
  				remote.set("SYNCMODE", new Long(200));
  				remote.set("ACCOUNTTYPE", "user");
  				remote.set("PROMPTS", hpiloUserPrompt);
  				remote.set("PORT", hpiloPort);
  				dataObj.addRow(remote);
  				PersistenceHandler.persistence.update(dataObj);
  				result = "SUCCESS";
  			}
  			
  		}
  		return result;
  	}
   
   public static String updateWindowsAutoLogonDetails(Long resourceId, Long domainResourceId, String accountName, Long winRdpPort  )throws Exception { 
    		
	   // Returned unchanged only when no account is found and winRdpPort is null.
	   String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Windows_Auto_Logon_Update_Failed");			
	   			
			Long accountId = null;
	   		// The account is searched on the domain resource, not on resourceId, and only when a
	   		// domain resource is given.
	   		if(domainResourceId != null){
	   			accountId = getAccountId(domainResourceId, accountName);		
	   		}			
			// With an account found, both the auto-logon account and the port are written and the
			// second branch is skipped because accountId is not null. Without one, a non-null port
			// is still written alone, e.g. an unknown account with port 3390 sets only PORT.
			if(accountId != null && resourceId != null  )
			{
				DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID", resourceId);
				if(!obj.isEmpty() && obj.containsTable("Ptrx_Resource")){
					Row row = obj.getRow("Ptrx_Resource");
					row.set("ALACCID", accountId);	
					row.set("PORT", winRdpPort);
					obj.updateRow(row);					
				}						
				// The update runs and "SUCCESS" is returned even when no Ptrx_Resource row exists
				// for the id, in which case nothing changes.
				PersistenceHandler.persistence.update(obj);
				result = "SUCCESS";
			}
			if(accountId == null && winRdpPort != null) {
				DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID", resourceId);
				if(!obj.isEmpty() && obj.containsTable("Ptrx_Resource")){
					Row row = obj.getRow("Ptrx_Resource");	
					row.set("PORT", winRdpPort);
					obj.updateRow(row);					
				}						
				PersistenceHandler.persistence.update(obj);
				result = "SUCCESS";
			}
		
		
		return result;
	}
   	
   public static String updateVNCAutoLogonDetails(Long resourceId, Long winVncPort) throws Exception {
	   String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.VNC_Auto_Logon_Update_Failed");
	   // A null resourceId returns the failure message; otherwise the call always ends in
	   // "SUCCESS".
	   if(resourceId != null) {
		   DataObject obj = PersistenceHandler.getObjects("Ptrx_VNCDetails","RESOURCEID", resourceId);
		   // An existing VNC row only gets its port changed; without one, a new row is added with
		   // the port and a null PASSWD.
		   if(!obj.isEmpty() && obj.containsTable("Ptrx_VNCDetails")) {
			   Row row = obj.getRow("Ptrx_VNCDetails");
			   row.set("PORT", winVncPort);
			   obj.updateRow(row);
		   }
		   else {
			   Row row = new Row("Ptrx_VNCDetails");
			   row.set("RESOURCEID", resourceId);
			   row.set("PORT", winVncPort);
			   row.set("PASSWD", null);
			   obj.addRow(row);
		   }
		   PersistenceHandler.persistence.update(obj);
		   result = "SUCCESS";
	   }
	   
	   return result;
   }
   
   public static String updateLinuxAutoLogonDetails(Long resourceId, Long linux_SSHPort) throws Exception {
	   String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.SSH_Auto_Logon_Update_Failed");
	   // Only SSHPORT is changed, and "SUCCESS" is returned whenever resourceId is non-null, even
	   // when no Ptrx_Resource row matched.
	   if(resourceId != null){
		   DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource","RESOURCEID", resourceId);
		   if(!obj.isEmpty() && obj.containsTable("Ptrx_Resource")){
			   Row row = obj.getRow("Ptrx_Resource");			 
			   row.set("SSHPORT", linux_SSHPort);
			   obj.updateRow(row);
		   }
		   PersistenceHandler.persistence.update(obj);
		   result = "SUCCESS";
	   }
	   return result;
   }
   
   public static String updateGAppsSyncDetails(Long resourceId, String adminName) throws Exception {
	   String result = I18NUtil.getMsg("java.BulkSyncDetailsUtil.Windows_Sync_Details_Update_Failed");
		Long accountId = null;
		accountId = getAccountId(resourceId,adminName);
		// The resourceId check comes after getAccountId has already used it; a null resourceId
		// simply finds no account and returns the failure message.
		if(accountId != null && resourceId != null) {
			deleteResourceSync(resourceId);
			DataObject dataObj = PersistenceHandler.persistence.constructDataObject();			
			Row remote = new Row("Ptrx_ResourceSync");            
			remote.set("ACCOUNTID", accountId);            
			remote.set("RESOURCEID", resourceId);
			// One "root" row with fixed protocol and prompt and no PORT, built the same way as the
			// SMB row of the Windows method.
			remote.set("PROTOCOL", "http");
			remote.set("SYNCMODE", new Long(200));
			remote.set("ACCOUNTTYPE", "root");
			remote.set("PROMPTS", "#");
			dataObj.addRow(remote);
			PersistenceHandler.persistence.update(dataObj);
			result = "SUCCESS";
		}			
	   
	   return result;
   }
   
}
