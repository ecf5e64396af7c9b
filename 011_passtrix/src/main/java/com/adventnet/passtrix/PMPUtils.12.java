package com.adventnet.passtrix;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ScheduleUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.QueryUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.tools.prevalent.Wield;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPUtils {
	 private static Logger log = Logger.getLogger(PMPUtils.class.getName());
	
	  public static void bulkUpdateRestrictLocAccRDP(String[] resourceIds,boolean restrict,String loginUser,String ipAddress) throws Exception{
		  // A non-numeric id throws and stops the loop, leaving the earlier ids already changed.
		  // Resources whose sync type is not "windows" are skipped without an audit entry.
		  for(String getResourceIds : resourceIds)
		  {
			  Long resId = Long.parseLong(getResourceIds);
			  String syncType = PersistenceHandler.getSyncType(resId);
			  if("windows".equals(syncType))  {
				  setRestrictLocAccRDP(resId,restrict);
				  String resourceName=PersistenceHandler.getResourceName(resId);
				  String message=restrict?I18NUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_enabled"):I18NUtil.getMsg("java.resources.BulkRestrictLocalRDP.Restrict_setting_disabled");
				  PersistenceHandler.resourceAudit(resourceName, I18NUtil.getMsg("java.AddAccountAction.NA"), loginUser, ipAddress, AuditConstants.resourceModified, message);
			  }
		  }
	  }

	  /**
	   * Returns null when the resource has no row or its ALACCID is null.
	   */
	  public static Long getALAccountId(String resourceId) throws Exception {
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID",resourceId);
			 if(!obj.isEmpty()){
				 if(obj.containsTable("Ptrx_Resource")) {
					  Row rw = obj.getRow("Ptrx_Resource");
					  if(rw.get("ALACCID") != null) {
						  return (Long) rw.get("ALACCID");
					  }
				 }
			 }
			 return null;
	  }

 	  public static void setGatewayPortProperty(String port) throws IOException {
		FileOutputStream out=null;
		try {
			String home=System.getProperty("server.home");
			String separator=File.separator;

			Properties prop = new Properties();
			prop.load(new FileInputStream(new File(home+separator+"conf"+separator+"gateway.conf")));
			
			prop.remove("port");  
			prop.setProperty("port", port);
			// The output stream is opened only after a successful load, so a missing or unreadable
			// file is left untouched. store rewrites the whole file and drops any comments it had.
			out = new FileOutputStream(new File(home+separator+"conf"+separator+"gateway.conf"));
			prop.store(out, null);

		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			if(out!=null){
				out.close();
			}
		}
	}
	
	public static Long getGatewayPort() {
		long port = 0;
		try {
			String home = System.getProperty("server.home");
			Properties prop = new Properties();
			prop.load(new FileInputStream(new File(home+File.separator+"conf"+File.separator+"gateway.conf")));
			// A missing file, a missing "port" key or a non-numeric value all give 0.
			port = Long.parseLong((String) prop.get("port"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return port;
	}
	public static void updateLegalBannerMessage(String bannerLink, String policyBannerLink, String bannerButton, ByteArrayInputStream bannerContent, ByteArrayInputStream loginContent, ByteArrayInputStream policyBannerContent, boolean isLegalBannerEnabled, boolean isPolicyBannerEnabled) throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
		
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			// The row is updated by which banners are enabled. With only the legal banner enabled,
			// the policy link and content keep their stored values. In the else branch (policy
			// only or neither), the legal link and content are kept. LOGIN_BUTTON is always
			// overwritten here, without the blank-to-default step of the insert path.
			if(isLegalBannerEnabled && isPolicyBannerEnabled){
				row.set("BANNER_LINK",bannerLink);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			else if(isLegalBannerEnabled){
				row.set("BANNER_LINK",bannerLink);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			else{
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
			}
			
			// A null login content leaves any stored LOGIN_CONTENT untouched rather than clearing
			// it.
			if(loginContent != null)
			 row.set("LOGIN_CONTENT", loginContent);
			dataObj.updateRow(row);
			PersistenceHandler.update(dataObj);
		}
		else {
			// Only a new row gets the localized defaults for a blank link or button text. The
			// getters below apply the same defaults when reading.
			if(bannerLink == null || (bannerLink !=null && bannerLink.trim().equals(""))){
				bannerLink=I18NUserUtil.getMsg("jsp.admin.Rebrand.terms_and_conditions");
			}
			if (policyBannerLink == null || (policyBannerLink != null && "".equals(policyBannerLink.trim()))) {
				policyBannerLink = I18NUserUtil.getMsg("jsp.admin.Rebrand.privacy_policy");
			}
			if(bannerButton == null || (bannerButton !=null && bannerButton.trim().equals(""))){
				bannerButton=I18NUserUtil.getMsg("jsp.admin.Rebrand.Accept_and_Login");
			}
			
			// No row is created when nothing is enabled and there is no login content, so
			// disabling both on a fresh install stores nothing.
			if(loginContent != null || isLegalBannerEnabled || isPolicyBannerEnabled){				
				Row row = new Row("Ptrx_LegalBanner");
				row.set("BANNER_LINK",bannerLink);
				row.set("POLICY_BANNER_LINK",policyBannerLink);
				row.set("LOGIN_BUTTON",bannerButton);
				row.set("BANNER_CONTENT",bannerContent);
				row.set("POLICY_BANNER_CONTENT", policyBannerContent);
				if(loginContent != null)
				 row.set("LOGIN_CONTENT", loginContent);
				row.set("ISLEGALBANNERENABLED", isLegalBannerEnabled);
				row.set("ISPOLICYBANNERENABLED", isPolicyBannerEnabled);
				dataObj.addRow(row);
				PersistenceHandler.update(dataObj);
			}
		}
	}
	
	public static DataObject getLegalBannerDO() throws Exception {
		return PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
	}
	
	public static String getLegalBannerMessage() throws Exception {
		return getLegalBannerMessage("BANNER_CONTENT");	
	}

	public static String getPolicyBannerMessage() throws Exception {
		String bannerMessage = getLegalBannerMessage("POLICY_BANNER_CONTENT");
		if (bannerMessage == null || "".equals(bannerMessage.trim())) {
			bannerMessage = I18NUtil.getMsg("jsp.admin.Rebrand.privacy_policy_content");
		}
		return bannerMessage;
	}

	public static String getLoginPageMessage() throws Exception {
		return getLegalBannerMessage("LOGIN_CONTENT");
	}

	public static String getLegalBannerMessage(String bannerOrLogin) throws Exception {
		byte[] bannerMsg = null;
		QueryUtil quObj = new QueryUtil();
		ArrayList<Object> params = new ArrayList<Object>();
		ResultSet dataSet = null;
		String mspCriteria="";
	    if(MSPUtil.isMSPEnabled){
	    	Long orgId=Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
	    	Long[] idRange = MSPUtil.getIdRangeForOrg(orgId);
	    	Long startId = idRange[0];
	    	Long endId = idRange[1];
	    	// BETWEEN is inclusive at both ends. An organisation with range {1000, 1999} sees only
	    	// banner rows whose ids fall in 1000..1999.
	    	mspCriteria=" WHERE ( Ptrx_LegalBanner.BANNER_ID BETWEEN '"+startId+"' AND '"+endId+"')";
	    }
		String query = null;
		// MSSQL reads the column as stored and binds no parameter. The other databases decrypt in
		// the query and bind one value, the decryption key, for the single "?".
		if (PersistenceHandler.isMSSQL) {
			query = "select " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
		} else if (PersistenceHandler.isPGSQL) {
			// The column name is concatenated into the SQL, so callers pass only fixed column
			// names. The alias keeps the result column under the same name, so
			// getBytes(bannerOrLogin) works on the decrypted expression too.
			query = "select decryptsblob(" + bannerOrLogin + ",?) AS " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
			params.add(getEnterpriseInfo());
		} else {
			query = "select  AES_DECRYPT(" + bannerOrLogin + ",?) AS " + bannerOrLogin + " from Ptrx_LegalBanner"+mspCriteria;
			
			params.add(getEnterpriseInfo());
		}

		try {
			dataSet = quObj.executeQuery(query, params);
			// Only the first row is read. A database error is logged at FINEST and also yields
			// null, so callers cannot tell a failure from a missing banner.
			if (dataSet.next()) {
				bannerMsg = dataSet.getBytes(bannerOrLogin);

				return bannerMsg == null ? null : new String(bannerMsg, "UTF-8");
			}
		} catch (Exception exc) {
			log.log(Level.FINEST, exc.getMessage(), exc);
		} finally {
			quObj.safeClose(dataSet);
		}
		return null;
	}

	public static String getLegalBannerLink(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String)row.get("BANNER_LINK");
		}
		if(bannerMessage == null || (bannerMessage !=null && bannerMessage.trim().equals(""))){
			bannerMessage=I18NUserUtil.getMsg("jsp.admin.Rebrand.terms_and_conditions");
		}
		return bannerMessage;
	}

	public static String getPolicyBannerLink(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if (dataObj.containsTable("Ptrx_LegalBanner")) {
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String) row.get("POLICY_BANNER_LINK");
		}
		if (bannerMessage == null || (bannerMessage != null && "".equals(bannerMessage.trim()))) {
			bannerMessage = I18NUserUtil.getMsg("jsp.admin.Rebrand.privacy_policy");
		}
		return bannerMessage;
	}

	public static String getLegalBannerButton(DataObject dataObj) throws Exception {
		String bannerMessage = null;
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			bannerMessage = (String)row.get("LOGIN_BUTTON");
		}
		if(bannerMessage == null || (bannerMessage !=null && bannerMessage.trim().equals(""))){
			bannerMessage=I18NUserUtil.getMsg("jsp.admin.Rebrand.Accept_and_Login");
		}
		return bannerMessage;
	}

	public static boolean isLegalBannerEnabled(DataObject dataObj) throws Exception {
		boolean isLegalBannerEnabled = false;
		
		// Reports false when no banner row exists.
		if(dataObj.containsTable("Ptrx_LegalBanner")){
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			isLegalBannerEnabled = (Boolean)row.get("ISLEGALBANNERENABLED");
		}
		return isLegalBannerEnabled;
	}

	public static boolean isPolicyBannerEnabled(DataObject dataObj) throws Exception {
		boolean isPolicyBannerEnabled = false;
		
		if (dataObj.containsTable("Ptrx_LegalBanner")) {
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			isPolicyBannerEnabled = (Boolean) row.get("ISPOLICYBANNERENABLED");
		}
		return isPolicyBannerEnabled;
	}

	public static void deleteLegalBannerMessage() throws Exception {
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_LegalBanner", null);
		
		if(dataObj.containsTable("Ptrx_LegalBanner")){ 
			Row row = dataObj.getFirstRow("Ptrx_LegalBanner");
			// Only the first banner row is deleted. With no row this does nothing.
			PersistenceHandler.persistence.delete(row);
		} 
	}

	public static boolean isRDPRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDRDPSESSION",
				"RECORDRDPSESSION");
	}

	public static boolean isVNCRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDVNCSESSION",
				"RECORDRDPSESSION");
	}

	public static boolean isCLIRecordingEnabled(Long accID) {
		return isRecordingEnabled(accID, "RECORDCLISESSION",
				"RECORDCLISESSION");
	}

	/**
	 * This method is used to check the session recording is enabled for an
	 * account and global configuration .
	 */
	public static boolean isRecordingEnabled(Long accID, String configKey, String column) {
		boolean isEnabled = false;

		try {
			// Recording counts as enabled only when the global setting and the account's own
			// column are both true. Any exception, such as an unknown account, gives false.
			if (isSettingEnabled(configKey)) {
				Criteria cri = new Criteria( new Column("Ptrx_Account", "ACCOUNTID"),
						accID, 0);
				DataObject dob = PersistenceHandler.getObjects("Ptrx_Account", cri);
				boolean isRecordingEnabled = (Boolean) dob.getFirstValue("Ptrx_Account", column);
				if (isRecordingEnabled) {
					isEnabled = true;
				}
			}
		} catch (Exception ex) {
			log.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return isEnabled;
	}
	
	
	public static String getresourceURL(Long id) {
		try{
			DataObject obj = PersistenceHandler.getObjects("Ptrx_Resource", "RESOURCEID",id);
			String account = null;
			if(obj.containsTable("Ptrx_Resource")) {
				Row rw = obj.getRow("Ptrx_Resource");
				account = (String) rw.get("RESOURCEURL");
			}
			
			return account;
		}
		catch(Exception e){
			return null;
		}
	}

	public static boolean isResourceAccessAllowed(Long accountId, Long resourceId, Long userId) throws Exception {
		boolean isAllowed = false;
		int status = AccessControlUtils.isAccountAccessAllowed(accountId, resourceId, userId);
		// Statuses 1 to 4 deny access and every other value allows it. For example, 0 or 5 gives
		// true and 3 gives false.
		if ((status < 1) || (status > 4)) {
			isAllowed = true;
		}
		return isAllowed;
	}

	public static void updateRecordedSessionsPurge(HttpServletRequest request) throws Exception {
		String purgeAudit = request.getParameter("purge_audit");
		String dateformat = request.getParameter("dateformat");

		// A blank, non-numeric or non-positive value becomes "-1", which means no purge schedule.
		// A digit string too large for a long makes parseLong throw, and the method exits before
		// any setting is saved.
		if (purgeAudit == null || purgeAudit.trim().isEmpty() || !ClientUtil.validateInput("[0-9]+", purgeAudit)
				|| (Long.parseLong(purgeAudit) <= 0)) {
			purgeAudit = "-1";
		}
		String auditType = "RecordedSessionsAudit";

		ScheduleUtil scheduleUtil = null;
		ScheduleContext scheduleContext = null;

		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);
		String scheduleName = "Recorded_Sessions_Audit_Purge";
		// In MSP mode each organisation gets its own schedule name, e.g.
		// "Recorded_Sessions_Audit_Purge_5" for org 5, so purging one organisation's schedule does
		// not touch another's.
		if (MSPUtil.isMSPEnabled) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			scheduleName = scheduleName + "_" + orgId;
		}
		AuditUtils.setAuditPurgeDateFormat(auditType, purgeAudit, true);
		AuditUtils.setAuditPurgeDateFormat(auditType, dateformat, false);
		// The old schedule is always removed first, so at most one schedule exists per name even
		// when the period is changed repeatedly.
		ScheduleUtil.deletePrevSchedule(scheduleName);

		if (purgeAudit != null && !purgeAudit.equals("-1")) {
			scheduleUtil = new ScheduleUtil();
			scheduleContext = scheduleUtil
					.constructSystemScheduleContext("Recorded_Sessions_Audit_Purge");
			scheduleContext.setScheduleName(scheduleName);
			scheduleContext.setWorkFlowName("Recorded_Sessions_Audit_Purge");
			scheduleUtil.setScheduleContext(scheduleContext);
			DataObject taskDo = scheduleUtil.getAuditTask();
			scheduleUtil.startSchedule(taskDo);

			Long instanceId = AuditUtils.getInstanceId(taskDo);
			AuditUtils.addScheduleUserMapping(instanceId, loginUserId, scheduleName);
			ViewScheduleDetails.addScheduleDisplayName(instanceId,
					"java.AuditUtils.Recorded_Sessions_Audit_Purge_Schedule", 208,
					true);

			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
					ipAddress, AuditConstants.auditConfigurationModified,
					I18NUserUtil.getMsg("java.PMPReportUtils.Recorded_sessions_is_purged_every", purgeAudit));
		} else {
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser,
					ipAddress, AuditConstants.auditConfigurationModified,
					I18NUserUtil.getMsg("java.PciReportUtil.Recorded_sessions_are_not"));
		}
	}
	
	public static void updateConfiguration(String settingType,String value){
		
		try {
			// Organisation specific configurations in Master Console Mode
			List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
			// Per-organisation keys are stored with the org id appended, e.g. "KEY" becomes
			// "KEY_12". This applies only when MSP is on, the key is listed in mspConfKeys and no
			// MSP org is set in the thread. getConfiguration must apply the same rule to read the
			// value back.
			if (MSPUtil.isMSPEnabled && confKeysList.contains(settingType) && !MSPUtil.isMSPOrgInThread()) {
				String orgId = MSPUtil.getOrgIdFromThreadLocal();
				settingType = settingType + "_" + orgId;
			}
			
			// This only updates an existing row. If no row has this key, nothing is written and no
			// error is raised.
			UpdateQueryImpl query = new UpdateQueryImpl("Ptrx_Configuration");
			Column column  = new Column("Ptrx_Configuration","CONFKEY");
			Criteria crit = new Criteria(column,settingType,0);
			query.setCriteria(crit);
			query.setUpdateColumn("CONFVALUE", value);
			
			PersistenceHandler.persistence.update(query);
		} catch (Exception e) {
			log.log(Level.FINEST,e.getMessage(),e);
		}
	}
	
	public static String getConfiguration(String key){
		List confKeysList = Arrays.asList(MSPConstants.mspConfKeys);
		if (MSPUtil.isMSPEnabled && confKeysList.contains(key) && !MSPUtil.isMSPOrgInThread()) {
			String orgId = MSPUtil.getOrgIdFromThreadLocal();
			key = key + "_" + orgId;
		}
		String value = null;
		Column column  = new Column("Ptrx_Configuration","CONFKEY");
		Criteria crit = new Criteria(column,key,0);
		try {
			DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", crit);
			if(dataObj.containsTable("Ptrx_Configuration")){
				Row row = dataObj.getFirstRow("Ptrx_Configuration");
				value=(String)row.get("CONFVALUE");
				
			}
		}catch(Exception ex){
			// A failed read is logged and returns null, the same as a missing key.
			log.log(Level.FINEST,"Exception while reading configuration value for key : "+key+ex);
		}
		return value;
	}
	
	public static String getProductCategory(){
		Wield wield = Wield.getInstance();
		String licenseType = wield.getProductCategoryString();
		
		return licenseType;
	}
	public static String getProductCategoryDuringPMPServerShutdown(){
		Wield w = Wield.getInstance();
		String homeDir=System.getProperty("server.home");
		// validateInvoke is run with the server home before the category is read, unlike
		// getProductCategory.
		w.validateInvoke ("PasswordManagerPro",homeDir,false,"lib",true);
		String licenseType = w.getProductCategoryString();
		
		return licenseType;
	}
	
	public static boolean isShowNeedAssistance(){
		// Unregistered installs always show assistance. Registered ones show it only for the
		// exact, case-sensitive user type "Extended".
		if(!isProductRegistered()){
			return true;
		}
		
		Properties userTypeProp = Wield.getInstance().getModuleProperties("LicenseDetails");
		if(userTypeProp!=null&&userTypeProp.getProperty("licenseusertype")!=null){
			String licUserType = userTypeProp.getProperty("licenseusertype");
			if(licUserType!=null&&licUserType.equals("Extended")){
				return true;
			}
		}
		
		return false;
	}

	public static boolean isLDAPUserExists() throws Exception{
	
		SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaLogin"));
		Column accountColumn = new Column("AaaLogin", "*");
		queryImpl.addSelectColumn(accountColumn);
		Column ldapColumn = new Column("Ptrx_LDAPUsers", "*");
		queryImpl.addSelectColumn(ldapColumn);
		Join columnJoin = new Join("AaaLogin", "Ptrx_LDAPUsers",
				new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
		queryImpl.addJoin(columnJoin);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		// The joined table appears in the result only when at least one login has a matching LDAP
		// user row.
		return dObj.containsTable("Ptrx_LDAPUsers");

	}
	
	public static boolean isLDAPUser(String userName) throws Exception{
		
		SelectQueryImpl queryImpl=new SelectQueryImpl(new Table("AaaLogin"));
		Column accountColumn = new Column("AaaLogin", "*");
		queryImpl.addSelectColumn(accountColumn);
		Column ldapColumn = new Column("Ptrx_LDAPUsers", "*");
		queryImpl.addSelectColumn(ldapColumn);
		Join columnJoin = new Join("AaaLogin", "Ptrx_LDAPUsers",
				new String[] { "USER_ID" }, new String[] { "USERID" }, 2);
		queryImpl.addJoin(columnJoin);
		Criteria crit = new Criteria(new Column("AaaLogin", "NAME"), userName, 0, false);
		queryImpl.setCriteria(crit);

		DataObject dObj = PersistenceHandler.persistence.get(queryImpl);
		
		return dObj.containsTable("Ptrx_LDAPUsers");

	}

}
