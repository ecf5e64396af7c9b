package com.adventnet.passtrix;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.mickey.bean.BeanHelper;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PMPUtils {

	private static Logger log = Logger.getLogger(PMPUtils.class.getName());
	
	public static Map<Long,String> getPersonalCategories(long userId){
		try{
			
			Table baseTable = new Table("Ptrx_UDFAccounts");
			SelectQuery query = new SelectQueryImpl(baseTable);
			
			/* Make sure that we get the right UDF Account for that particular user. 
			 * And not something that he is linked with */
			String confTableLeft = "Ptrx_UDFAccounts";
			String confTableRight = "AaaLogin";
			String[] confJoinCol1 = new String[]{"USERID"};
			String[] confJoinCol2 = new String[]{"USER_ID"};
			
			Column confColumn = new Column("Ptrx_UDFAccounts", "*");
			query.addSelectColumn(confColumn);
			confColumn = new Column("AaaLogin", "USER_ID");
			query.addSelectColumn(confColumn);
			
			
			// Joining to AaaLogin with the criteria on AaaLogin.USER_ID keeps only categories
			// whose USERID is this user.
			Join resourceConfJoin = new Join(confTableLeft, confTableRight, confJoinCol1, confJoinCol2, 2);
			query.addJoin(resourceConfJoin);
			
			Column col1 = new Column("AaaLogin","USER_ID");
			Criteria crit = new Criteria(col1, userId, QueryConstants.EQUAL);
			query.setCriteria(crit);
			DataObject groupDO = PersistenceHandler.persistence.get(query);
			
			Iterator<Row> it = groupDO.getRows("Ptrx_UDFAccounts");
			// TreeMap returns categories in ascending id order. Rows with a null name or a
			// non-positive id are skipped.
			Map<Long,String> ch = new TreeMap<>();
			while(it.hasNext()){
				Row rw = it.next();
				Long accId = (Long)rw.get("UDFACCOUNTID");
				String accName = (String)rw.get("ACCNAME");
				if(accName != null && accId > 0)
					ch.put(accId, accName);
			}
			return ch;
		}catch(Exception e){
			log.log(Level.SEVERE, e.getMessage(), e);
		}
		// Any failure, including a row with a null id, yields null rather than an empty map.
		return null;
	}
	
	
	public static HashMap<Long, String> getPersonalCategoryIcons(long userId)
	{
		// Never returns null. On error the map holds whatever was read before the failure.
		HashMap<Long,String> categoryIcon = new HashMap<Long,String>();
		try
		{
			Criteria cr = new Criteria(new Column("Ptrx_UDFAccountIconDetails","USERID"), userId, QueryConstants.EQUAL);
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails", cr);
			if(dObj.containsTable("Ptrx_UDFAccountIconDetails"))
			{
				Iterator itr = dObj.getRows("Ptrx_UDFAccountIconDetails");
				while(itr.hasNext())
				{
					Row r = (Row)itr.next();
					categoryIcon.put((Long)r.get("UDFACCOUNTID"), (String)r.get("ICON"));
				}
			}
		}
		catch(Exception e)
		{
			log.log(Level.INFO,"Exception occured in PMPUtils.getPersonalCategoryIcons : "+e.getMessage(),e);
		}
		
		return categoryIcon;
	}
	
	/**
	 * Both criteria must match, so only the owner's category is renamed. A null icon leaves the
	 * icon untouched. If the icon update fails, the rename stays committed and false is returned.
	 */
	public static boolean updateCategory(Long catId, Long userId, String name, String icon)
	{
		try
		{
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_UDFAccounts");
			Criteria cri = new Criteria(new Column("Ptrx_UDFAccounts","UDFACCOUNTID"), catId, QueryConstants.EQUAL);
			cri = cri.and(new Column("Ptrx_UDFAccounts","USERID"), userId, QueryConstants.EQUAL);
			query.setUpdateColumn("ACCNAME", name);
			query.setCriteria(cri);
			PersistenceHandler.persistence.update(query);
			if(icon == null) {
			    return true;
            }
			if(!updateCategoryIcon(catId, userId, icon)) {
			    return false;
            }
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
		
	}
	
	public static boolean updateCategoryIcon(Long catId, Long userId, String icon)
	{
		String iconEntry = null;
		try
		{
		    Criteria cri = new Criteria(new Column("Ptrx_UDFAccountIconDetails","UDFACCOUNTID"), catId, QueryConstants.EQUAL);
			cri = cri.and(new Column("Ptrx_UDFAccountIconDetails","USERID"), userId, QueryConstants.EQUAL);
	       	DataObject dobj = PersistenceHandler.getObjects("Ptrx_UDFAccountIconDetails",cri);
	        if(dobj.containsTable("Ptrx_UDFAccountIconDetails"))
	        {
	        	// Only the first matching row is updated, and its previous ICON is kept so the old
	        	// file can be removed afterwards.
	        	Row row = dobj.getFirstRow("Ptrx_UDFAccountIconDetails");
	        	iconEntry = (String)row.get("ICON");
	        	row.set("ICON", icon);
	        	dobj.updateRow(row);
	        }
	        else
	        {
	        	Row row = new Row("Ptrx_UDFAccountIconDetails");
	        	row.set("UDFACCOUNTID", catId);
        		row.set("USERID", userId);
        		row.set("ICON", icon);
        		dobj.addRow(row);
	        }
	        PersistenceHandler.persistence.update(dobj);
		}
		catch(Exception e)
		{
			return false;
		}
		// Runs only after the icon row is saved, so the old file is kept whenever the update
		// fails. On the insert path iconEntry stays null and nothing is deleted.
		deletePersonalCategoryIcon(iconEntry);
		return true;
	}
	
	public static void deletePersonalCategoryIcon(String iconEntry)
	{
		try{
			if(iconEntry != null){
                String home = System.getProperty("server.dir") + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                        + File.separator + "themes" + File.separator + "passtrix" +
                        File.separator + "imports" + File.separator + "personal";
                
				// Strips everything up to and including "/personal/" (10 characters), so
				// "/themes/x/personal/a.png" resolves to "a.png" under home. If the marker is
				// absent, indexOf gives -1 and the name is taken from index 9 onward.
				File file = new File(home + File.separator + iconEntry.substring(iconEntry.indexOf("/personal/")  + 10));
				
				if(file.exists()) {
					// The file is deleted only when it resolves inside the personal icons
					// directory. Otherwise the attempt is audited under the current user and host
					// and thrown, and the catch below logs it.
					if(!PMPCodeViolationCheck.isFileAccessAllowed(home, file.getPath(), false))
					{
						String userName= AuthUtil.getUserCredential().getLoginName();
						String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
						PersistenceHandler.userAudit("System", userName, ipAddress, AuditConstants.accessForbidden, "Tried to access unauthorized files while deleting Personal Category Icon "+file.getPath());
						throw new Exception("Tried to access unauthorized files while deleting Personal Category Icon "+file.getPath());
					}
					file.delete();
				}
			}
		}catch(Exception ex){
			log.log(Level.INFO,"Exception occured in PMPUtils.deletePersonalCategoryIcon : "+ex.getMessage());
			log.log(Level.FINEST,"Exception occured in PMPUtils.deletePersonalCategoryIcon : "+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Resolves the same directory and name rule as deletePersonalCategoryIcon. A null entry or any
	 * exception gives false.
	 */
	public static boolean isCategoryIconExists(String iconEntry)
	{
		boolean result = false;
		try{
			if(iconEntry == null){
				return result;
			}
			
			String home = System.getProperty("server.dir");
			File file = new File(home + File.separator + "webapps" + File.separator + ProductUtil.getHomeDirectory()
                    + File.separator + "themes" + File.separator + "passtrix" +
                    File.separator + "imports" + File.separator + "personal" + File.separator + iconEntry.substring(iconEntry.indexOf("/personal/")+10));

			if(!file.exists()){
				return result; 
			}
			return true;
		}catch(Exception ex){
			log.log(Level.INFO,"Exception occured in PMPUtils.isCategoryIconExists : "+ex.getMessage());
			log.log(Level.FINEST,"Exception occured in PMPUtils.isCategoryIconExists : "+ex.getMessage(),ex);
		}
		return result;
	}

	public static void setConfigEnabled(String settingType, boolean value) throws Exception{
		String enabled = "";
		if(value){
			enabled = "true";
		}else{
			enabled = "false";
		}
		// Per-org keys get the org id appended while no MSP org is in the thread, e.g.
		// "PERSONALTAB" with org 5 becomes "PERSONALTAB_5".
		List confKeysList =  Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()){
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			settingType = settingType + "_" + orgId;
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit); 
		// A missing row for the resolved key is not handled here, so the caller sees the
		// exception.
		Row row = dataObj.getRow("Ptrx_Configuration", crit);
		row.set("CONFVALUE", enabled);
		dataObj.updateRow(row);
		BeanHelper.getPersistenceBean().update(dataObj);
	}
	
	public static void generalSetting( String settingType, String status) throws Exception{
		generalSetting(settingType, status, null);
	}
	
	/**
	 * Writes the value first, then builds the audit text and runs side effects for specific keys.
	 * Every exception is swallowed and logged only at FINEST, so callers cannot tell whether it
	 * worked.
	 */
	public static void generalSetting( String settingType, String status,String msg) throws Exception{
		try{
			List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
			if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread() ){
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				settingType = settingType + "_" + orgId;
			}
			String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			String loginUser =  AuthUtil.getUserCredential().getLoginName();
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", status);
			PersistenceHandler.persistence.update(query);

			String stat = null;
			String message = null;
			if("true".equals(status)){
				stat = I18NUtil.getMsg("java.PMPUtils.enabled");
			}else{
				stat = I18NUtil.getMsg("java.PMPUtils.disabled");
			}
			Column mcolumn = new Column("Ptrx_Configuration", "CONFKEY");
			Criteria mcrit = new Criteria(mcolumn, settingType, QueryConstants.EQUAL);
			DataObject mdataObj = PersistenceHandler.getObjects("Ptrx_Configuration", mcrit); 
			message = (String)mdataObj.getValue("Ptrx_Configuration", "CONFMESSAGE", (Criteria) null );
			// A caller-supplied msg replaces CONFMESSAGE. The enabled or disabled word is still
			// appended unless a key-specific branch below replaces the whole text.
			if(msg == null){
				msg = message;
			}
			msg = msg+" "+stat;
			if(settingType.equals("DISABLESSHCHAT")){
				if(status.equals("true")){
					msg=I18NUtil.getMsg("java.PMPUtils.SSH_and_Telnet_chat_is_disabled");
				}
				else{	
					msg=I18NUtil.getMsg("java.PMPUtils.SSH_and_Telnet_chat_is_enabled");
				} 	
			}
			if(settingType.equals("PICKINDIVIDUALLY")){
				if(status.equals("pick")){
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Pick_Individual");
				}
				else if(status.equals("criteria")){
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Criteria_Group");
				}else{
					msg=I18NUtil.getMsg("java.PMPUtils.generalSettings_Both_Grouptype");
				}	
			}
			if(settingType.equals("ENABLEDISCOVERYINCLIENTORG")){
				DiscoveryUtils.disableDiscoveryInClientOrg();
			}
			if(settingType.equals("DEFAULTUSERLANGUAGE")){
				String language = I18NUtil.langLanguageCodeMap.get(status);
				msg=I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PMPUtils.generalSettings_default_user_language_changed",new String[]{language});
			}
			if(settingType.equals("ENFORCEPERSONALENCRYPTIONKEYPOLICY") && !status.equals("0")){
				msg=I18NUtil.getMsg("java.generalSetting.passsphrasePolicyChanged",new String[]{status});
			}
			if(settingType.equals("ISLOCALAUTH_DISABLED_ADLDAPUSERS") && status.equals("false")){
				msg=I18NUtil.getMsg("pmp.config.Local_Auth_All_Users")+stat;
			}
			if(settingType != null && "DEFAULT_PASSWORD_ACCESS_OPTION".equals(settingType)){
				String defaultAccessOption = "1".equals(status)?I18NUtil.getMsg("jsp.resources.PasswordRequest.Request_now"):I18NUtil.getMsg("jsp.resources.PasswordRequest.Request_later");
				msg = I18NUtil.getMsg("jsp.admin.GeneralSetting.Default_Password_Access_Option.audit",new String[]{defaultAccessOption});
			}
			if("HIDE_CHATBOX".equals(settingType)){
				if("true".equals(status)){
					msg = I18NUtil.getMsg("jsp.generalsettings.hidechatboxmessage");
				}else{
					msg = I18NUtil.getMsg("jsp.generalsettings.showchatboxmessage");
				}
			}
			// Changes to these three export keys are never written to the audit trail here.
			if(!"EXPORTPASSWORD".equals(settingType) && !"ENCRYPT_EXPORTS".equals(settingType) && !"ALLOW_USER_PASSWORD_TO_EXPORTS".equals(settingType))
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser, ipAddress,AuditConstants.generalsettingchanged,  msg);
			// Feature roles are added or removed only after the audit, based on whether status is
			// exactly "true".
			if(settingType.equals("SSH_ENABLED")){
				RoleUtil.importDeportFeatureRolesForRoles(Roles.SSH_KEY_CONTROLLABLE_FEATURE_ROLES, status.equals("true"));
			}
			if(settingType.equals("SSL_ENABLED")){
				RoleUtil.importDeportFeatureRolesForRoles(Roles.SSL_CERTIFICATE_CONTROLLABLE_FEATURE_ROLES, status.equals("true"));
			}
			if(settingType.equals("PERSONALTAB")){
				RoleUtil.importDeportFeatureRolesForRoles(Roles.FeatureRole.get("Personal").roleName, status.equals("true"));
			}
			// Joins AaaRole.ROLE_ID to AaaImpliedRole.IMPLIEDROLE_ID, so this removes the links
			// under role id 2 that imply the role named "Support".
			if(settingType.equals("SUPPORTLINK") && status.equals("false")){
				Table baseTable = new Table("AaaRole");
				SelectQuery query1 = new SelectQueryImpl(baseTable);

				Column col = new Column("AaaRole", "*");
				query1.addSelectColumn(col);

				String[] roleId = new String[] {"ROLE_ID"};
				String[] impliedroleId = new String[] {"IMPLIEDROLE_ID"};
				Column col1 = new Column("AaaImpliedRole", "*");
				query1.addSelectColumn(col1);
				query1.addJoin(new Join("AaaRole", "AaaImpliedRole", roleId, impliedroleId, 2));
				Column col2 = new Column("AaaRole", "NAME");
				Column col3 = new Column("AaaImpliedRole", "ROLE_ID");
				Criteria crit1 = new Criteria(col2, "Support", QueryConstants.EQUAL);
				crit1 = crit1.and(new Criteria(col3, "2", QueryConstants.EQUAL));
				query1.setCriteria(crit1);
				DataObject dataObj = PersistenceHandler.persistence.get(query1);
				if(dataObj.containsTable("AaaImpliedRole")){
					dataObj.deleteRows("AaaImpliedRole", (Criteria) null);
				}
				PersistenceHandler.update(dataObj);
				// The role cache is cleared after either branch so the change in implied roles
				// takes effect.
				clearCacheRepository();
			}else if(settingType.equals("SUPPORTLINK") && status.equals("true")){
				// Stays 0 if the lookup returns null.
				long roleID=0;
				Criteria cr=new Criteria(new Column("AaaRole","NAME"),"Support",QueryConstants.EQUAL);
				DataObject dobj=PersistenceHandler.getObjects("AaaRole",cr);
				if(dobj != null){
					Row row = dobj.getRow("AaaRole");
					roleID = ((Long)row.get("ROLE_ID")).longValue();
				}
				DataObject d=PersistenceHandler.getNewDO();
				Row row4=new Row("AaaImpliedRole");
				row4.set("ROLE_ID",new Long(2));
				row4.set("IMPLIEDROLE_ID",new Long(roleID));
				d.addRow(row4);
				PersistenceHandler.update(d);
				clearCacheRepository();
			}
		}catch(Exception e){
			log.log(Level.FINEST, e.getMessage(), e);
		}
	}

	public static boolean isSettingEnabled(String settingType) throws Exception {
		return isSettingEnabled(settingType, null);
	}

	/**
	 * Defaults to enabled. Only a stored value of exactly "false" disables, and a missing row
	 * counts as enabled. Org 1 uses the plain key; other orgs use "KEY_<orgId>".
	 */
	public static boolean isSettingEnabled(String settingType, Long orgId) throws Exception {
		String key = null;
		boolean isSettingEnabled = true;
		List<String> confKeysList =  Arrays.asList(MSPConstants.mspConfKeys);
		if(MSPUtil.isMSPEnabled && confKeysList.contains(settingType)){
			if(orgId == null)
				orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		// Reads through the cached persistence, unlike the timeout getters below.
		DataObject dataObj = BeanHelper.cachedPersistence.get("Ptrx_Configuration", crit); 
		key = (String)dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null);
		if(key != null && key.equals("false"))
			isSettingEnabled = false;

		return isSettingEnabled;
	}

	/**
	 * A null id or no properties row gives false.
	 */
	public static boolean getAccountStat(String accountId) throws Exception{
		boolean stat = false;
		if(accountId != null){
			Criteria crit = new Criteria(new Column("Ptrx_AccountProperties", "ACCOUNTID"),
					accountId,QueryConstants.EQUAL);
			DataObject data = PersistenceHandler.getObjects("Ptrx_AccountProperties",crit);
			if(data.containsTable("Ptrx_AccountProperties")){
				stat = (Boolean)data.getFirstValue("Ptrx_AccountProperties","ISRESETALLOWED");
			}
		}
		return stat;
	}

	/**
	 * The value must parse as an int, or NumberFormatException propagates. Per-org keys follow the
	 * same org-1 rule as isSettingEnabled.
	 */
	public static int getSessionTimeOut() throws Exception {
		int timeOut = 0;
		String settingType = "SESSION_TIME_OUT";
		
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = BeanHelper.cachedPersistence.get("Ptrx_Configuration", crit); 
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static int getServiceAccountRestartTimeOut() throws Exception {
		// The 180 is always overwritten by the stored value. A missing or non-numeric value throws
		// instead of falling back.
		int timeOut = 180;
		String settingType = "SA_RESTART_TIMEOUT";
		
		if(MSPUtil.isMSPEnabled){
			Long orgId = null;
			orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		
			if(orgId.longValue() != 1L){
				settingType = settingType + "_" + orgId;
			}
		}
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, settingType, QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		// The stored value is divided by 1000 with integer truncation, e.g. "180000" gives 180 and
		// "1999" gives 1.
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ))/1000;
		return timeOut;
	}
	
	public static int getScriptTimeOut() throws Exception {
		// The 180 is overwritten by the stored value, which is returned unscaled.
		int timeOut = 180;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "WMI_SCRIPT_TIMEOUT", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static int getServiceAccountReporttTimeOut() throws Exception {
		int timeOut = 180;
		Column column = new Column("Ptrx_Configuration", "CONFKEY");
		Criteria crit = new Criteria(column, "SA_REPORT_TIMEOUT", QueryConstants.EQUAL);
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
		timeOut = Integer.parseInt((String) dataObj.getValue("Ptrx_Configuration", "CONFVALUE", (Criteria) null ));
		return timeOut;
	}
	
	public static void updateAccountStatus(Long accountId, String reason) throws Exception{
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
		Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		// Only the exact string "SUCCESS" marks the account compliant. Null or any other reason
		// marks it non-compliant and stores that reason as given.
		if(reason != null && reason.equals("SUCCESS")) {
			query.setUpdateColumn("COMPLIANTSTATUS", "Compliant");
			query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/applicable.png");
			query.setUpdateColumn("COMPLIANTREASON", "-");
		}
		else {
			query.setUpdateColumn("COMPLIANTSTATUS", "Non-Compliant");
			query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/not_applicable.gif");
			query.setUpdateColumn("COMPLIANTREASON", reason);
		}
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}
	
	/**
	 * Same as the "SUCCESS" case of the overload above.
	 */
	public static void updateAccountStatus(Long accountId) throws Exception{
		UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Account");
		Criteria cri = new Criteria(new Column("Ptrx_Account","ACCOUNTID"), accountId, QueryConstants.EQUAL);
		query.setUpdateColumn("COMPLIANTSTATUS", "Compliant");
		query.setUpdateColumn("COMPLIANTICON", "/themes/passtrix/images/applicable.png");
		query.setUpdateColumn("COMPLIANTREASON", "-");
		query.setCriteria(cri);
		PersistenceHandler.persistence.update(query);
	}
}
