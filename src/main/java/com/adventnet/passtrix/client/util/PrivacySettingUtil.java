/*
 * Manages export, backup, breach and privacy settings, and the encrypted export files that depend
 * on them. Boolean switches come from general setting options and count as on only when the value
 * is exactly "true". Export passwords come from Ptrx_ExportSettings rows, either as a decrypted
 * stored passphrase or as the password of a stored account; getPasswordForEncryptedExport chooses
 * between a per-user row and the row with a null USERID. Export output goes from a workbook or
 * text into a temp directory, then into an AES-256 zip through getPwdProtectedZipFile, then into
 * the HTTP response, and source and zip files are deleted along the way. Privacy rows are listed
 * and updated, with two PKI rows routed through modifyPKIredactSettings and paired custom-column
 * rows kept in step, after which PIIRedactConfig reloads its table. The static isAPIBlocked and
 * isAgentBlocked flags are shared state: they are loaded when the class initializes and reloaded
 * after updateBreachSettings writes new values.
 */
package com.adventnet.passtrix.client.util;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.privacy.PIIRedactConfig;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.security.PMPCodeViolationCheck;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the class directly; the mutable state is the pair of
 * breach flags, the public message strings and the temp folder list.
 */
public class PrivacySettingUtil {
	/*
	 * ISAPIBLOCKED - API Access - make it true if API access needs to be blocked
	 */
	public static boolean isAPIBlocked = false;

	/*
	 * ISAGENTBLOCKED - Agent Access - make it true if agent access needs to be
	 * blocked
	 */
	public static boolean isAgentBlocked = false;

	/**
	 * Used for the lookup and update messages of the privacy setting methods; most other failures
	 * in this class go to printStackTrace instead.
	 */
	private static Logger log = Logger.getLogger(PrivacySettingUtil.class.getName());
	/**
	 * These localized audit texts are evaluated once, during class initialization, and none of
	 * them is read inside this class; they are public and non-final, so any later change has to
	 * come from an assignment elsewhere.
	 */
	public static String resourcePrivateValueViewed = AuditConstants.getI18NMsg("java.Audit.resource_personal_data_viewed");
	public static String userPrivateValueViewed = AuditConstants.getI18NMsg("java.Audit.user_personal_data_viewed");
	public static String url = AuditConstants.getI18NMsg("java.resourceAudit.url_viewed");
	public static String dnsName = AuditConstants.getI18NMsg("java.resourceAudit.dns_name_viewed");
	public static String email = AuditConstants.getI18NMsg("java.userAudit.email_id_viewed");
	public static String azureClientId = AuditConstants.getI18NMsg("java.userAudit.azure_client_id_viewed");
	public static String samlIssuer = AuditConstants.getI18NMsg("java.userAudit.saml_issuer_viewed");
	public static String samlLoginUrl = AuditConstants.getI18NMsg("java.userAudit.saml_login_url_viewed");
	public static String samlLogoutUrl = AuditConstants.getI18NMsg("java.userAudit.saml_logout_viewed");
	public static String radiusServerName = AuditConstants.getI18NMsg("java.userAudit.radius_server_name_viewed");
	public static String proxyServerName = AuditConstants.getI18NMsg("java.userAudit.proxy_server_name_viewed");
	public static String phoneFactorUrl = AuditConstants.getI18NMsg("java.userAudit.phone_factor_url_viewed");
	public static String radiusServerDnsName = AuditConstants.getI18NMsg("java.userAudit.radius_server_url_viewed");
	public static String snmpReceiverHostName = AuditConstants.getI18NMsg("java.userAudit.snmp_receiver_host_name_viewed");
	public static String snmpCollectorHostName = AuditConstants.getI18NMsg("java.userAudit.snmp_collector_host_name_viewed");
	public static String serviceDeskPlusODUrl = AuditConstants.getI18NMsg("java.userAudit.service_desk_on_demand_url_viewed");
	public static String serviceDeskPlusMSPUrl = AuditConstants.getI18NMsg("java.userAudit.service_desk_msp_url_viewed");
	public static String serviceDeskPlusUrl = AuditConstants.getI18NMsg("java.userAudit.service_desk_plus_url_viewed");
	public static String serviceNowUrl = AuditConstants.getI18NMsg("java.userAudit.service_now_url_viewed");
	public static String jiraSeviceDeskUrl = AuditConstants.getI18NMsg("java.userAudit.jira_service_desk_url_viewed");
	public static String boxClientId = AuditConstants.getI18NMsg("java.userAudit.box_client_id_viewed");
	public static String mailAccessUrl = AuditConstants.getI18NMsg("java.userAudit.mail_access_url_viewed");
	public static String apiHostName = AuditConstants.getI18NMsg("java.userAudit.api_hostname_viewed");
	public static String mailServerMailId = AuditConstants.getI18NMsg("java.userAudit.mail_server_email_id_viewed");
	public static String bmcHelpdeskUrl = AuditConstants.getI18NMsg("java.userAudit.bmc_remedyforce_url_viewed");
	public static String helpdeskRedirectUrl = AuditConstants.getI18NMsg("java.userAudit.redirect_url_viewed");
	
	
	static {
		// Runs once when the class is first initialized, after the field initializers above it, so
		// both breach flags hold the stored values before any caller can read them.
		loadBreachSettings();
	}
	
	/**
	 * The two flags are set one after the other. If reading the agent option throws, the API flag
	 * already holds its new value while the agent flag keeps its previous one, and the exception
	 * is only printed.
	 */
	public static void loadBreachSettings() {
		try {
			isAPIBlocked = "true".equals(PMPUtils.getGeneralsettingOption("ISAPIDISABLED"));
			isAgentBlocked = "true".equals(PMPUtils.getGeneralsettingOption("ISAGENTDISABLED"));

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean isEncryptExportEnabled() throws Exception
	{
		// Only the exact, case-sensitive string "true" enables encryption; a missing option (null)
		// or "TRUE" gives false.
		String isEncryptExportOption = PMPUtils.getGeneralsettingOption("ENCRYPT_EXPORTS");
		if("true".equals(isEncryptExportOption)){
			return true;
		}
		return false;
	}
	
	public static boolean isUserPasswordEnabledForExport() throws Exception
	{
		// Both options must be "true". ALLOW_USER_PASSWORD_TO_EXPORTS has no effect on its own:
		// with ENCRYPT_EXPORTS off this returns false whatever the user-password option says.
		String isEncryptExportOption = PMPUtils.getGeneralsettingOption("ENCRYPT_EXPORTS");
		String allowUserPasswordForExport = PMPUtils.getGeneralsettingOption("ALLOW_USER_PASSWORD_TO_EXPORTS");
		if("true".equals(isEncryptExportOption) && "true".equals(allowUserPasswordForExport)){
			return true;
		}
		return false;
	}
	
	/**
	 * New tables added would require
	 * the xml population in the Ptrx_PrivacySettings table
	 * 
	 * This is to fill the table on Cold Start if
	 * it does not have any entries
	 */
	public static void populatePrivacySettingsXMLOnColdStart() throws Exception
	{
		// Population runs only when the privacy table is empty. The callback ignores its orgId
		// argument and calls populatePrivacySettingsXML once for each organization that
		// doThisForAllOrg visits; it returns null only to satisfy the callback's return type.
		if(PersistenceHandler.getRowCount("Ptrx_PrivacySettings", "SETTING_ID") <=0 )
		{
			OrganizationUtil.doThisForAllOrg((orgId) -> {
				OrganizationUtil.getInstance().populatePrivacySettingsXML();
				return null;
			});
		}
		
		// Checked separately from the privacy table, so an empty redaction config table is
		// reloaded even when privacy rows already exist, and the other way round.
		if(PersistenceHandler.getRowCount("Ptrx_PIIRedactConfig", "DUMMYID") <=0 )
		{
			  PIIRedactConfig.loadPIIReadactConfigTable();
		}
	}
	
	public static boolean isEncryptBackUpEnabled() throws Exception
	{
		// Same rule as the export flag: only the exact string "true" turns backup encryption on.
		String isEncryptBackUpOption = PMPUtils.getGeneralsettingOption("ENCRYPT_BACKUPS");
		if("true".equals(isEncryptBackUpOption)){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null when exports are not encrypted, which callers take as no password. With
	 * encryption on and user passwords allowed, the user's own row is tried first; a user with no
	 * row gets null back and falls through to the row with a null USERID. With user passwords
	 * disallowed, the null-USERID row is used directly. The result can still be null if that row
	 * is missing as well.
	 */
	public static String getPasswordForEncryptedExport(Long userId) throws Exception
	{
		if(isEncryptExportEnabled()){
			if(isUserPasswordEnabledForExport()){
				String userPassword = getUserBasedPasswordForExport(userId);
				if(userPassword != null)
				{
					return userPassword;
				}
			}
			return getAdminPasswordForEncryptedExport();
		}
		return null;
	}
	
	/**
	 * Passing null selects the Ptrx_ExportSettings row stored with a null USERID, which is the row
	 * updateExportEncryptSettings writes.
	 */
	public static String getAdminPasswordForEncryptedExport() throws Exception
	{
		return getUserBasedPasswordForExport(null);
	}
	
	/**
	 * An empty option table means no row was found or the lookup failed, and gives null. When
	 * IS_PMP_ACCOUNT is true the stored passphrase is ignored and the password is read from the
	 * account whose id is in ACCOUNTID; otherwise the decrypted passphrase is returned. A
	 * non-empty table must carry IS_PMP_ACCOUNT, since the value is unboxed to boolean.
	 */
	public static String getUserBasedPasswordForExport(Long userId) throws Exception
	{
		Hashtable exportOptions = getExportReportOptions(userId);
		if(exportOptions.size() != 0){
			String password = (String)exportOptions.get("PASSPHRASE");
			boolean  isUsePMPAccount = (Boolean)exportOptions.get("IS_PMP_ACCOUNT");
			if(isUsePMPAccount){
				return PersistenceHandler.getPassword(PersistenceHandler.getPasswordId((Long)exportOptions.get("ACCOUNTID")));
			}
			return password;
		}
		return null;
	}
	/**
	 * Views whose name starts with UDFAccDetails_ or equals Contact, CreditCard, Banking or
	 * MailAccount are checked first. For a user whose storage type is "OwnKey", the key in the
	 * PassTrixFilter.unpackKey thread-local is returned when it is non-null and non-empty. Every
	 * other case, including an empty key, falls back to getPasswordForEncryptedExport. viewName
	 * must not be null, because startsWith is called on it.
	 */
	public static String getPasswordForExportBasedonView(Long userId,String viewName) throws Exception{
		if(viewName.startsWith("UDFAccDetails_") || "Contact".equals(viewName) || "CreditCard".equals(viewName) || "Banking".equals(viewName) || "MailAccount".equals(viewName)){
			String storageType = PersistenceHandler.getStorageType(userId);
			if("OwnKey".equals(storageType)){
				String unpackKey = (String)PassTrixFilter.unpackKey.get();
				if(unpackKey != null && !unpackKey.isEmpty()){
					return unpackKey;
				}
			}
		}
		return getPasswordForEncryptedExport(userId);
		
	}
	/**
	 * To write the content to temp file under temp directory in PMP
	 */
	public static String writeContentToTempFile(String fileName,String content,String tempDir) throws IOException{
		// The directory is resolved against the parent of the working directory: user.dir
		// "/srv/app/bin", tempDir "tmp" and fileName "a.txt" give "/srv/app/bin/../tmp/a.txt",
		// which is the value returned. Missing directories are created first. An existing file of
		// that name is truncated and overwritten, and FileWriter uses the platform default
		// charset.
		String workingDir = System.getProperty("user.dir");
		String tmpDirPath = workingDir + File.separator + ".." + File.separator + tempDir;
	    if(!new File(tmpDirPath).isDirectory()) 	    
	    	new File(tmpDirPath).mkdirs();		    		   
		fileName = tmpDirPath + File.separator + fileName;
		BufferedWriter buffwriter = new BufferedWriter(new FileWriter(fileName));
		buffwriter.write(content);
		buffwriter.close();
		return fileName;
	}

	/**
	 * The password is resolved before any file is written. The workbook goes to <fileName>.xls in
	 * the temp directory and is zipped into <fileName>.zip beside it. Because deleteFile is passed
	 * as true, the .xls is removed after zipping, and the zip's path is returned.
	 */
	public static String getZippedFileFromWorkBook(String fileName,Workbook wb,String tempDir) throws Exception{
		String password = PrivacySettingUtil.getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
		String workingDir = System.getProperty("user.dir");
		String tmpDirPath = workingDir + File.separator + ".." + File.separator + tempDir;
	    if(!new File(tmpDirPath).isDirectory()) 	    
	    	new File(tmpDirPath).mkdirs();		    		    
		String zipFileName = tmpDirPath + File.separator + fileName + ".zip";
		File tempFile =new File(tmpDirPath + File.separator + fileName + ".xls");
		// A leftover file of the same name is removed first, so the workbook is written into a
		// fresh, empty file.
		if (tempFile.exists()) 
			tempFile.delete();        
        tempFile.createNewFile();
		// try-with-resources closes the stream before zipping, so the zip reads the complete
		// workbook bytes.
		try (FileOutputStream fos = new FileOutputStream(tempFile)) {
			wb.write(fos);
		}
		// getPwdProtectedZipFile reports every internal failure as null, so this check turns that
		// into an exception naming the zip path.
		if(PrivacySettingUtil.getPwdProtectedZipFile(tempFile, password, zipFileName, true) == null)
			throw new Exception("Unable to create zip file " + zipFileName);
		return zipFileName;
	}

	
	/**
	 * The file must lie under server.dir/reports; otherwise an access-forbidden audit entry is
	 * written and an exception is thrown. The finally block deletes zipFileName whether streaming
	 * succeeds or fails, so the caller cannot reuse the file after this call. The returned
	 * response is the same object that was passed in.
	 */
	public static HttpServletResponse writeFileInResponse(String zipFileName,String contentType,HttpServletResponse response) throws IOException,Exception {
		try {
			String home_dir = System.getProperty("server.dir") + File.separator + "reports";
			if(!PMPCodeViolationCheck.isFileAccessAllowed(home_dir, zipFileName, false)){
				String userName = (String)AuthUtil.getUserCredential().getLoginName();
				String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				PersistenceHandler.userAudit("System",userName ,ipAddress , AuditConstants.accessForbidden,"Tried to access unauthorized file "+zipFileName+" while writing report file in response.");
				throw new Exception ("Tried to access unauthorized file "+zipFileName+" while writing report file in response.");
			}
			File tempFile = new File(zipFileName);
			response.setContentType(contentType);
			response.setContentLength((int) tempFile.length());
			// The filename*=UTF-8'' form carries the percent-encoded name. URLEncoder turns spaces
			// into "+", so these are replaced: "my report.zip" becomes "my%20report.zip".
			response.setHeader("Content-Disposition", "attachment;filename*=UTF-8''" + URLEncoder.encode(tempFile.getName(), "UTF-8").replace("+", "%20"));
			OutputStream out = response.getOutputStream();
			// writeFileinOutPutStream runs its own path check against server.dir and deletes the
			// file after writing it. The finally block below removes the file only if it is still
			// present, for example after a failed read.
			PrivacySettingUtil.writeFileinOutPutStream(out, tempFile);
			out.close();
		} catch (Exception exception) {
			throw exception;
		}finally{
			PrivacySettingUtil.deleteFiles(zipFileName);
		}
		return response;
	}
	public static boolean isAccountUserForExportSetting(Long accId) throws Exception{
		// True when at least one Ptrx_ExportSettings row is selected by the ACCOUNTID criterion
		// with accId, whichever user that row belongs to.
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", new Criteria(Column.getColumn("Ptrx_ExportSettings", "ACCOUNTID"),accId, 0));
		int size = dObj.size("Ptrx_ExportSettings");
		if(size>0){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the RESOURCEID of each Ptrx_ExportSettings row selected for the given ids, one entry
	 * per row, so two rows naming the same resource yield that id twice; an empty list means no
	 * row was selected.
	 */
	public static List<Long> isExportSettingResource(List<Long> ids) throws Exception{
		List<Long> exportSettingsIds=new ArrayList<Long>();
		String column = "RESOURCEID";
		DataObject dObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", new Criteria(Column.getColumn("Ptrx_ExportSettings", column),ids.toArray(), 8));
		int size = dObj.size("Ptrx_ExportSettings");
		if(size>0){
			Iterator<Row> itr = dObj.getRows("Ptrx_ExportSettings");
			while(itr.hasNext()){
				exportSettingsIds.add((Long)itr.next().get(column));
			}
		}
		return exportSettingsIds;
	}
	
	/**
	 * Builds the data for the export settings form from the global row (null USERID) only. The
	 * result holds the flags, the HTML-attribute-encoded passphrase, and two blocks of HTML with
	 * resource and account drop-downs where the stored choices are marked selected. The user id
	 * read from the request is passed to both list helpers.
	 */
	public static JSONObject getExportSettingsData(HttpServletRequest request) throws Exception
	{
		JSONObject exportDetails = new JSONObject();
		long userId=PersistenceHandler.getUserId(request);
		Hashtable sharedResourceName = ResourceUtils.getManagedOwnedResourceHash((Long)userId,false,request);		
		boolean isExportPasswordProtected = PrivacySettingUtil.isEncryptExportEnabled();
		boolean isUserPasswordAllowed = PrivacySettingUtil.isUserPasswordEnabledForExport();
		Hashtable credetialDetails = new Hashtable();
		String globalPassword = "";
		boolean isUsePMPAccount = false;
		// Zero stands for no stored choice; it marks an option selected only if a listed id is
		// itself 0.
		Long oldresId =new Long(0L);
		Long oldaccId = new Long(0L);
		Hashtable accList = null;
		
		// With encryption off the stored row is not read at all, so the passphrase stays empty and
		// useExistingAccount is left out of the JSON.
		if(isExportPasswordProtected){
			credetialDetails = PrivacySettingUtil.getExportReportOptions(null);
		}
		if(credetialDetails.size() != 0){
			globalPassword = (String)credetialDetails.get("PASSPHRASE");
			isUsePMPAccount = (Boolean)credetialDetails.get("IS_PMP_ACCOUNT");
			exportDetails.put("useExistingAccount", isUsePMPAccount);
			// In account mode the account list is loaded for the stored resource and the
			// passphrase is blanked, because getUserBasedPasswordForExport then takes the password
			// from the account rather than from the passphrase.
			if(isUsePMPAccount){
				oldresId = (Long)credetialDetails.get("RESOURCEID");
				oldaccId = (Long)credetialDetails.get("ACCOUNTID");
				accList = PMPReportUtils.getUserResAccDetails(userId,new Long(oldresId));
				globalPassword = "";
			}
		}
		exportDetails.put("isExportPasswordProtected", isExportPasswordProtected);
		exportDetails.put("isUserPasswordAllowed", isUserPasswordAllowed);
		exportDetails.put("PASSPHRASE",IAMEncoder.encodeHTMLAttribute(globalPassword));
		String value = "<div class=\"pmpcol1\"></div>\n <div class=\"pmpcol4 lbright\">"+I18NUserUtil.getMsg("jsp.admin.users.UserSharing.Resource_Name")+"</div>"+"\n"+"<div class=\"pmpcol7\"><select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeMailAuthOption()\";><option value=\"null\">"+I18NUserUtil.getMsg("jsp.admin.mailserver.mailserversettings.Select")+"</option>";
	    int arraySize = sharedResourceName.size();
	    
	    String isSelected = "";
	    // The resource table holds four entries per resource, of which only resName<j> and
	    // resId<j> are read; with 12 entries the loop covers j = 0, 1 and 2. Ids are compared as
	    // strings, so distinct Long instances of equal value still match.
	    for(int j=0;j<arraySize/4;j++){
	    	isSelected = "";
	    	String key1 = "resName"+j;
	    	String key2 = "resId"+j; 
	    	String resName = (String)sharedResourceName.get(key1);
	    	Long resId = (Long)sharedResourceName.get(key2);
	    	if(oldresId.toString().equals(resId.toString())){
	    		isSelected = "selected";
	    	}
	    	// Resource names pass through encodeHTML before entering the markup; ids are Long
	    	// values and are appended directly.
	    	value = value+"<option value=\""+resId+"\""+isSelected+">"+IAMEncoder.encodeHTML(resName)+"</option>";
	    	}
	    value = value + "</select></div>";
	    value = value + "<div class=\"pmpcol1\"></div>\n"+
	    			 " <div class=\"pmpcol4 lbright\">"+I18NUserUtil.getMsg("java.ReportUtil.Account_Name_")+"</div> \n" +
	    			 " <div class=\"pmpcol7\"><div id=\"accSelect\"><select name=\"accName\" id=\"accName\" class=\"txtbox\" ><option value=\"null\">"+I18NUserUtil.getMsg("jsp.admin.mailserver.mailserversettings.Select")+"</option>";
	   if(accList != null){
		    // The account table holds three entries per account, so 9 entries give i = 0, 1 and 2,
		    // reading accName<i> and accId<i>. When accList is null the select keeps only its
		    // placeholder option.
		    for(int i=0;i<accList.size()/3;i++){
		    	isSelected="";
		    	String key1 = "accName"+i;
		    	String key2 = "accId"+i; 
		    	String accName= (String)accList.get(key1);
		    	Long accId = (Long)accList.get(key2);
		    	if(oldaccId.equals(accId)){
		    		isSelected = "selected";
		    	}		    	
		    	String l1 = "<option value=\""+accId+"\" "+isSelected+">"+IAMEncoder.encodeHTML(accName)+"</option>";
		    	value = value+l1;
		    }
		    }
		    value = value + "</select></div>";
		exportDetails.put("resource_name", value);
		exportDetails.put("isBackUpPasswordProtected", PrivacySettingUtil.isEncryptBackUpEnabled());
		
		return exportDetails;
		}
	
	public static JSONArray getPrivacySettings() throws Exception
	{
		JSONArray userPrivacy = new JSONArray();
		
		// These two ids mark the PKI resource-name and login-name rows, which the loop excludes.
		// If a lookup finds no row it returns null, and equals(null) is false, so no row is
		// skipped for that id.
		Long PKIresourceNameSettingId = getSettingId("Resources", "RESOURCENAME");
		Long PKIuserNameSettingId = getSettingId("Dummy", "NAME");

		Table privacySettingsTable = new Table("Ptrx_PrivacySettings");
		SelectQuery privSettingsData = new SelectQueryImpl(privacySettingsTable);
		Column columnNamesColumn = new Column("Ptrx_PrivacySettings", "COLUMNNAME");
		privSettingsData.addSelectColumn(columnNamesColumn);
		Column columnDispName = new Column("Ptrx_PrivacySettings", "COLUMN_DISPLAYNAME");
		privSettingsData.addSelectColumn(columnDispName);
		Column isExportAllowed = new Column("Ptrx_PrivacySettings", "IS_EXPORT_ALLOWED");
		privSettingsData.addSelectColumn(isExportAllowed);
		Column isMaskAllowed = new Column("Ptrx_PrivacySettings", "IS_MASK_ALLOWED");
		privSettingsData.addSelectColumn(isMaskAllowed);
		Column settingId = new Column("Ptrx_PrivacySettings", "SETTING_ID");
		privSettingsData.addSelectColumn(settingId);
		Column categoryColumn = new Column("Ptrx_PrivacySettings", "CATEGORY");
		privSettingsData.addSelectColumn(categoryColumn);
		// Ascending SETTING_ID order fixes the order of the entries in the returned array.
		privSettingsData.addSortColumn(new SortColumn(new Column("Ptrx_PrivacySettings","SETTING_ID"), true));
		
		DataObject privDataObject = (DataObject)PersistenceHandler.persistence.get(privSettingsData);
		Iterator rowIterator = privDataObject.getRows("Ptrx_PrivacySettings");
		while(rowIterator.hasNext())
		{
			Row  r = (Row)rowIterator.next();
			Long setting_ID = (Long)r.get("SETTING_ID");
			/*
			 * PKI resource Name and LOGIN_NAME privacy settings are handled separately
			 * and are left out of this list
			 */
			if(setting_ID.equals(PKIresourceNameSettingId) || setting_ID.equals(PKIuserNameSettingId)){
				continue;
			}
			String colDispName = (String)r.get("COLUMN_DISPLAYNAME");
			// IS_EXPORT_ALLOWED, IS_MASK_ALLOWED and CATEGORY are unboxed or combined below, so
			// each row needs non-null values in those columns.
			Boolean exportAllowed= (Boolean)r.get("IS_EXPORT_ALLOWED");
			Boolean isAnonymous= (Boolean)r.get("IS_MASK_ALLOWED");
			int category=(Integer)r.get("CATEGORY");
			
			JSONObject privSettings = new JSONObject();
			privSettings.put("DisplayName",I18NUserUtil.getMsg(colDispName));
			privSettings.put("isExport",exportAllowed);
			privSettings.put("isAnonymous",isAnonymous);
			privSettings.put("setting_ID",setting_ID);
			privSettings.put("category",category);
			// The element ids are built from the setting id: SETTING_ID 7 gives privacyCB_7,
			// expPriv_7, hideSpan_7, maskPriv_7, maskSpan_7 and radio_7. isPrivacyEnabled is true
			// when either flag is set.
			privSettings.put("checkBox_id","privacyCB_"+setting_ID.toString());
			privSettings.put("isPrivacyEnabled",exportAllowed || isAnonymous);
			privSettings.put("expOption_id","expPriv_"+setting_ID.toString());
			privSettings.put("hideSpanId","hideSpan_"+setting_ID.toString());
			privSettings.put("isMaskTag_id","maskPriv_"+setting_ID.toString());
			privSettings.put("maskSpanId","maskSpan_"+setting_ID.toString());
			privSettings.put("radioNameAttr","radio_"+setting_ID.toString());
			userPrivacy.put(privSettings);
		}
		return userPrivacy;	
	}
	/**
	 * Boolean.parseBoolean maps a missing parameter, or anything other than "true" in any letter
	 * case, to false. The settings are saved for the global row by passing a null user id. The
	 * outcome is audited as the logged-in user, or as "System" from "localhost" when no credential
	 * is present.
	 */
	public static String updateExportEncryptSettings(HttpServletRequest request) throws Exception	{
		Boolean export_encrypt = Boolean.parseBoolean(request.getParameter("export_encrypt"));
		Boolean allow_user_password = Boolean.parseBoolean(request.getParameter("allow_user_password"));
		Boolean pmp_account = Boolean.parseBoolean(request.getParameter("pmp_account"));
		String export_password = request.getParameter("export_password");
		String resId = request.getParameter("resId");
		String accId = request.getParameter("accId");
		boolean result = updateExportEncryptSettings(export_encrypt,allow_user_password,export_password,resId,accId,pmp_account,null);
		String loginUser = "System";
		String ipAddress = "localhost";
		if(AuthUtil.getUserCredential() != null)
		{
			loginUser = (String)AuthUtil.getUserCredential().getLoginName();
			ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
		}
		if(result)
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser ,ipAddress , AuditConstants.exportsettingchanged,"N/A");
			return I18NUserUtil.getMsg("java.response.export_settings_updated");
		}
		else
		{
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser ,ipAddress , AuditConstants.exportsettingchangedFailed,"N/A");
			return I18NUserUtil.getMsg("java.response.error_in_export_settings_updation");
		}
	}
	
	/**
	 * The two general options are written first. Then, only when encryption is on, the password
	 * row with a null USERID is written. If the password write fails, false is returned but the
	 * options already saved stay changed. When encryption is off, the stored password row is left
	 * as it was.
	 */
	public static  boolean updateExportEncryptSettings( boolean export_encrypt, boolean allow_user_password, String export_password,String resId,String accId,boolean pmp_account, Long userId) throws Exception{
		try
		{
		PMPUtils.generalSetting("ENCRYPT_EXPORTS", String.valueOf(export_encrypt));
		PMPUtils.generalSetting("ALLOW_USER_PASSWORD_TO_EXPORTS", String.valueOf(allow_user_password));
			if(export_encrypt){
				if(!updateExportReportPasswords(export_password, resId, accId, pmp_account, null)){
					return false;
				}
			}
		
		return true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return false;
		}
		
	}
	
	
	/**
	 * API and AGENT access types are rejected, with the failure audited, when the edition does not
	 * support feature role API_REST_API or PasswordAgent respectively. Otherwise the
	 * Ptrx_SecuritySettings row for the access mode is updated if found or created, then
	 * persisted. Each outcome, including an exception, is audited as the request's principal and
	 * returns a localized message instead of throwing.
	 */
	public static String updateSecuritySettings(HttpServletRequest request) throws Exception{
		try{
			boolean isWhiteList = Boolean.parseBoolean(request.getParameter("isWhiteList"));
			String ipAddress = request.getParameter("ipAddress");
			String accessType= request.getParameter("accessType");
			
			if((("API".equals(accessType)) && !Roles.FeatureRole.get("API_REST_API").isEditionSupported())
					 || (("AGENT".equals(accessType)) && !Roles.FeatureRole.get("PasswordAgent").isEditionSupported())) {
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
						request.getUserPrincipal().getName(),ClientUtil.getRemoteHost(request) , 
						AuditConstants.securitySettingsFailed ,
						I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.error_in_security_settings_updation"));
				return I18NUserUtil.getMsg("java.response.error_in_security_settings_updation");
			}
			
			// This lookup uses only ACCESSMODE, whereas getFilterSettings also limits SETTING_ID
			// to the organization's id range.
			DataObject dataObj= PersistenceHandler.getObjects("Ptrx_SecuritySettings", new Criteria(new Column("Ptrx_SecuritySettings","ACCESSMODE"), accessType, 0));
			if(dataObj.containsTable("Ptrx_SecuritySettings")){
				Row securitySettingsRow= dataObj.getRow("Ptrx_SecuritySettings");					
				securitySettingsRow.set("ACCESSMODE",accessType);
				securitySettingsRow.set("IPADDRESS",ipAddress);						
				securitySettingsRow.set("ISWHITELIST",isWhiteList);
				dataObj.updateRow(securitySettingsRow);
			}
			else{
				Row securitySettingsRow= new Row("Ptrx_SecuritySettings");
				securitySettingsRow.set("ACCESSMODE",accessType);
				securitySettingsRow.set("IPADDRESS",ipAddress);						
				securitySettingsRow.set("ISWHITELIST",isWhiteList);
				dataObj.addRow(securitySettingsRow);
			}
			PersistenceHandler.update(dataObj);
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					request.getUserPrincipal().getName(),ClientUtil.getRemoteHost(request) , 
					AuditConstants.securitySettingsUpdated ,
					I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.security_settings_updated"));
			return I18NUserUtil.getMsg("java.response.security_settings_updated");
		}
		catch (Exception e) {
			e.printStackTrace();
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					request.getUserPrincipal().getName(),ClientUtil.getRemoteHost(request) , 
					AuditConstants.securitySettingsFailed ,
					I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.error_in_security_settings_updation"));
			return I18NUserUtil.getMsg("java.response.error_in_security_settings_updation");
		}
	}
	
	/**
	 * Uses the organization id held in the current thread's context and delegates to the
	 * three-argument form.
	 */
	public static JSONObject getFilterSettings(String accessMode, boolean isFromAjxJsp) {
		Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal());
		return getFilterSettings(accessMode, isFromAjxJsp, orgId);
	}


	/**
	 * Returns an object with IPADDRESS and FILTER (the ISWHITELIST flag) for the given access
	 * mode, or null when no row is found or any step fails, so callers must handle null. Only the
	 * first selected row is used.
	 */
	public static JSONObject getFilterSettings(String accessMode, boolean isFromAjxJsp, Long orgId)
	{
		JSONObject filterSettings = new JSONObject();
		try
		{
			HashMap<Long, Long[]> orgIdRangeMap = OrganizationUtil.getInstance().getOrganizationIdRange();
			Long[] idRange = orgIdRangeMap.get(orgId);

			SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_SecuritySettings"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_SecuritySettings", "SETTING_ID"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_SecuritySettings", "ACCESSMODE"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_SecuritySettings", "ISWHITELIST"));
			selectQuery.addSelectColumn(Column.getColumn("Ptrx_SecuritySettings", "IPADDRESS"));
			Criteria criteria1 = new Criteria(Column.getColumn("Ptrx_SecuritySettings", "ACCESSMODE"), accessMode, 0);
			// setting ids of the organization lie within its id range
			Criteria criteria2 = new Criteria(Column.getColumn("Ptrx_SecuritySettings", "SETTING_ID"), idRange, 14);
			selectQuery.setCriteria(criteria1.and(criteria2));

			DataObject securitySettings = PersistenceHandler.persistence.get(selectQuery);
			if(!securitySettings.containsTable("Ptrx_SecuritySettings")){
				return null;
			}
			
			Row settingRow = securitySettings.getFirstRow("Ptrx_SecuritySettings");
			filterSettings.put("IPADDRESS", isFromAjxJsp ? (String)settingRow.get("IPADDRESS") : (String)settingRow.get("IPADDRESS"));
			filterSettings.put("FILTER", (Boolean)settingRow.get("ISWHITELIST"));
			
			return filterSettings;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Updates the row selected by the USERID criterion or adds a new one, so a null userId
	 * addresses the global row. The passphrase is encrypted with the PMPED encryptor before
	 * storage, while accId and resId are stored as the strings given. USERID is set only on
	 * insert, because an existing row already carries it. Any exception is printed and reported as
	 * false.
	 */
	public static boolean updateExportReportPasswords(String export_password,String resId,String accId,boolean pmp_account, Long userId)
	{
		Criteria crit=new Criteria(new Column("Ptrx_ExportSettings","USERID"),userId,0);
		try {
			DataObject exportDataObj=PersistenceHandler.getObjects("Ptrx_ExportSettings", crit);
			if(exportDataObj.containsTable("Ptrx_ExportSettings"))
			{
				Row exportRow=exportDataObj.getRow("Ptrx_ExportSettings");
				exportRow.set("PASSPHRASE", PMPAPI.getInstance().getPMPED().encryptPassword(export_password));
				exportRow.set("IS_PMP_ACCOUNT", pmp_account);
				exportRow.set("ACCOUNTID", accId);
				exportRow.set("RESOURCEID", resId);
				exportDataObj.updateRow(exportRow);
			}
			else
			{
				Row exportRow = new Row("Ptrx_ExportSettings");
				exportRow.set("PASSPHRASE", PMPAPI.getInstance().getPMPED().encryptPassword(export_password));
				exportRow.set("IS_PMP_ACCOUNT", pmp_account);
				exportRow.set("ACCOUNTID", accId);
				exportRow.set("RESOURCEID", resId);
				exportRow.set("USERID", userId);
				exportDataObj.addRow(exportRow);
			}
			PersistenceHandler.update(exportDataObj);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns PASSPHRASE (decrypted), IS_PMP_ACCOUNT, ACCOUNTID and RESOURCEID from the row
	 * selected by USERID, or an empty table when no row exists or the lookup fails. Hashtable
	 * rejects null values, so a null column makes its put throw. The exception is caught and
	 * printed, and only the entries put before it remain; a row without PASSPHRASE therefore
	 * yields an empty table, which callers read as no settings.
	 */
	public static Hashtable getExportReportOptions(Long userId)
	{
		Hashtable exportOption = new Hashtable();
		Criteria crit=new Criteria(new Column("Ptrx_ExportSettings","USERID"),userId,0);
		String passwordStr=null;
		try 
		{
			DataObject exportDataObj=PersistenceHandler.getObjects("Ptrx_ExportSettings", crit);
			if(exportDataObj.containsTable("Ptrx_ExportSettings"))
			{
				Row exportRow=exportDataObj.getRow("Ptrx_ExportSettings");
				
				if(exportRow.get("PASSPHRASE")!=null)
				{
					passwordStr=PMPAPI.getInstance().getPMPED().decryptPassword((String)exportRow.get("PASSPHRASE"));
				}
				
				exportOption.put("PASSPHRASE", passwordStr);
				exportOption.put("IS_PMP_ACCOUNT", exportRow.get("IS_PMP_ACCOUNT"));
				exportOption.put("ACCOUNTID", exportRow.get("ACCOUNTID"));
				exportOption.put("RESOURCEID", exportRow.get("RESOURCEID"));
			}
		}
		catch(Exception e){
			e.printStackTrace();}
		
		return exportOption;
	}
	
	/**
	 * Stores the raw isAPIBlocked and isAgentBlocked request parameters as the CONFVALUE of the
	 * ISAPIDISABLED and ISAGENTDISABLED configuration rows, then reloads the static flags. The two
	 * rows are persisted one after the other, so a failure on the second leaves the first already
	 * saved. Failures are audited and reported through the returned message, not thrown.
	 */
	public static String updateBreachSettings(HttpServletRequest request) throws Exception
	{
		try
		{
			String isAPIDisabled = request.getParameter("isAPIBlocked");
			String isAgentDisabled = request.getParameter("isAgentBlocked");
			
			DataObject dataObject = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "ISAPIDISABLED",0));
			Row row = dataObject.getFirstRow("Ptrx_Configuration");
			row.set("CONFVALUE", isAPIDisabled);
			dataObject.updateRow(row);
			PersistenceHandler.update(dataObject);
							
			dataObject = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration", "CONFKEY"), "ISAGENTDISABLED", 0));
			row = dataObject.getFirstRow("Ptrx_Configuration");
			row.set("CONFVALUE", isAgentDisabled);
			dataObject.updateRow(row);
			PersistenceHandler.update(dataObject);
			// The reload comes after both writes so that the static flags reflect the stored
			// values; loadBreachSettings reads them back through getGeneralsettingOption and
			// treats only "true" as blocked.
			loadBreachSettings();
			
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					request.getUserPrincipal().getName(),ClientUtil.getRemoteHost(request) , 
					AuditConstants.breachSettingsUpdated,
					I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.breach_settings_updated"));
			return I18NUserUtil.getMsg("java.response.breach_settings_updated");
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
					request.getUserPrincipal().getName(),ClientUtil.getRemoteHost(request) , 
					AuditConstants.breachSettingsFailed, "N/A");
			return I18NUserUtil.getMsg("java.response.error_in_breach_settings_updation");
		}
	}
	
	
	/**
	 * Returns SETTING_ID from The Privacy Settings table for the specified Table Name and Column Name
	 */
	public static Long getSettingId( String tableNameField, String columnNameField) throws Exception
	{
		Long settingId = null;
		if(tableNameField == null || columnNameField == null){
			return settingId;
		}
		String tableName = "Ptrx_PrivacySettings";
		
		Table table			  = new Table(tableName);
		SelectQuery sq	  	  = new SelectQueryImpl(table);
		
		Column c		      = new Column(tableName,"TABLENAME");
		sq.addSelectColumn(c);
		Column c2             = new Column(tableName,"COLUMNNAME");
		sq.addSelectColumn(c2);
		sq.addSelectColumn(new Column(tableName,"SETTING_ID"));
		
		Criteria cr= new Criteria(c, tableNameField,0).and(new Criteria(c2, columnNameField, 0));		
		sq.setCriteria(cr);
		
		try
		{
		DataObject dob = PersistenceHandler.persistence.get(sq);
		Iterator rows = dob.getRows("Ptrx_PrivacySettings");
		if(rows.hasNext()) {
			 Row r = (Row)rows.next();
			 settingId  = (Long) r.get("SETTING_ID");
		 }
		}catch (Exception e) {
			log.log(Level.FINEST,"Unable to get Data from Privacy settings table!");
			e.printStackTrace();
		}
		return settingId;
			
	}
	
	
	/**
	 * Updates the export and mask flags of a PKI privacy setting.
	 * The choice selects the setting: 1 for the resource name, 2 for the login name.
	 */
	
	public static Boolean modifyPKIredactSettings(int choice, Boolean isExportAllowed, Boolean isMaskAllowed) throws Exception{
		// Choice 1 looks up the row for RESOURCES/RESOURCENAME and choice 2 the row for
		// Dummy/NAME. Any other choice, or a lookup that finds nothing, leaves the id null, so
		// nothing is updated and false is returned.
		Long pkiSettingID = null;
		switch (choice) {
			case 1:{
				/*
				 * Resource Name
				 */
				pkiSettingID = getSettingId("RESOURCES", "RESOURCENAME");
				break;
			}
			case 2:{
				/*
				 * Login Name
				 */
				pkiSettingID = getSettingId("Dummy", "NAME");
				break;
			}
			default:{
				break;	
			}
		}
		
		
		 try{
			 if(pkiSettingID !=null){
				 UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_PrivacySettings");
				 Criteria updateCriteria= new Criteria(new Column("Ptrx_PrivacySettings","SETTING_ID"), pkiSettingID, 0);
				 updateQuery.setCriteria(updateCriteria);
				 // Export takes precedence over masking: (true, true) stores export true and mask
				 // false, (false, true) stores mask only, and the last branch covers (false,
				 // false). A null flag fails on unboxing inside the try, and the method returns
				 // false.
				 if(isExportAllowed)
				 {
					 updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", true);
					 updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
				 }	
				 else if(isMaskAllowed)
				 {
					 updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
					 updateQuery.setUpdateColumn("IS_MASK_ALLOWED", true);
				 }
				 else if (!isExportAllowed && !isMaskAllowed)
				 {
					 updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
					 updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
				 }
			
				 PersistenceHandler.persistence.update(updateQuery);
				 return true;
			 }
			 log.log(Level.INFO,"Error!!! Failed to update Redact/Mask setting for PKI!");
		 }catch(Exception e){
			 log.log(Level.INFO,"Unable to update PKI settings! Error Occured!");
				e.printStackTrace();
		 }
		 return false;
		
	}
	
	
	/**
	 * Returns the privacy rows selected by the TABLENAME criterion with PKI_PrivacyCustomColumn,
	 * or null if the query fails; updatePrivacySettings uses these rows to find paired
	 * custom-column rows.
	 */
	public static DataObject getPKIPrivacySettingAdditionalFieldsDO(){
		DataObject dob = null;
		try{
			Criteria criteria = new Criteria(new Column("Ptrx_PrivacySettings", "TABLENAME"), "PKI_PrivacyCustomColumn", 0);			
			dob = PersistenceHandler.persistence.get("Ptrx_PrivacySettings", criteria);
		}catch(Exception e){
			log.log(Level.SEVERE,"Failed to get pki privacy settings custom column  DataObject!");
			e.printStackTrace();
		}
		return dob;
	}

	
	/**
	 * Parse JSON String to get values of export and Redact for each setting ID row
	 * 
	 * For PKI settings it calls modifyPKIredactSettings() method
	 * For other settings updates Table directly
	 * 
	 * @param request (The JSON data for the privacy settings)
	 * @return Success or failure message
	 * @throws Exception
	 */
	public static String updatePrivacySettings(HttpServletRequest request) throws Exception
	{
		// The message starts as the save-failure text and is returned whenever the success path is
		// not reached. The privacySettings parameter must be a JSON object with a confData array.
		// Each entry holds setting_ID (a number or numeric string, parsed through toString) plus
		// isExport and isAnonymous, which must be JSON booleans because they are cast to Boolean.
		String message = I18NUserUtil.getMsg("java.privacySettngs.save_failed");
		Long resourceNameSettingId = null;
		Long userNameSettingId = null;
		try
		{
			JSONObject dataFromBuffer = new JSONObject(request.getParameter("privacySettings"));
			JSONArray confData = (JSONArray)dataFromBuffer.get("confData");
			
			// These ids identify which incoming entries are the PKI resource-name and login-name
			// rows; modifyPKIredactSettings resolves its own id through a different table and
			// column pair.
			resourceNameSettingId = getSettingId("Ptrx_Resource" ,"RESOURCENAME");
			userNameSettingId = getSettingId("AaaLogin", "NAME");
			
			// An empty array returns the no-changes message without touching the database.
			if(confData.length() == 0 || confData == null){
				return  I18NUserUtil.getMsg("java.ConfigureSSLAction.No_changes_made");
			}
			// Loaded once before the loop and used to find custom-column partner rows; a null or
			// empty result skips that mirroring step.
			DataObject pkicustomcoldob = getPKIPrivacySettingAdditionalFieldsDO();
			try
			{
				for(int i=0;i<confData.length();i++)
				{
					JSONObject settingObject = confData.getJSONObject(i);
					Long settingId = Long.parseLong(settingObject.get("setting_ID").toString());
					Boolean isExportAllowed=(Boolean)settingObject.get("isExport");
					Boolean isMaskAllowed=(Boolean)settingObject.get("isAnonymous");
					// For the two PKI ids the flags are first applied through
					// modifyPKIredactSettings. A false result returns the failure message at once,
					// and entries earlier in the array stay saved. The generic update below still
					// runs for these ids afterwards.
					if((resourceNameSettingId != null && resourceNameSettingId.equals(settingId)) || ((userNameSettingId != null && userNameSettingId.equals(settingId))))
					{
						/*
						 * PKI resource name and login name settings are also
						 * updated through modifyPKIredactSettings
						 */
							
						boolean isPKIsettingModified = false;
						
						if(settingId.equals(resourceNameSettingId))
						{
							isPKIsettingModified = modifyPKIredactSettings(1, isExportAllowed, isMaskAllowed);
						}
						else if(settingId.equals(userNameSettingId)){
							isPKIsettingModified = modifyPKIredactSettings(2, isExportAllowed, isMaskAllowed);
						}
						
						if(!isPKIsettingModified)
						{
							return message;
						}
					}
					
					UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_PrivacySettings");
					Criteria updateCriteria= new Criteria(new Column("Ptrx_PrivacySettings","SETTING_ID"), settingId, 0);
					updateQuery.setCriteria(updateCriteria);	
					
					// Same precedence as modifyPKIredactSettings: export true forces mask false,
					// so an entry with both flags true is stored as export only.
					if(isExportAllowed)
					{
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", true);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
					}	
					else if(isMaskAllowed)
					{
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", true);
					}
					else if (!isExportAllowed && !isMaskAllowed)
					{
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
					}
					
					PersistenceHandler.persistence.update(updateQuery);
					// When the updated setting is a PKI custom column, the row with the same
					// TABLENAME and COLUMNNAME in the partner category gets the same flags. Only
					// category 4 maps to 3; every other category maps to 4, so a row in category 3
					// looks for its partner in 4.
					if(pkicustomcoldob != null && !pkicustomcoldob.isEmpty()){
						
						Row existingrow = pkicustomcoldob.getRow("Ptrx_PrivacySettings",updateCriteria);
						
						if(existingrow != null)
						{
							String tablename = (String)existingrow.get("TABLENAME");
							String columnname = (String)existingrow.get("COLUMNNAME");
							int category = (Integer)existingrow.get("CATEGORY");
							// the same custom column exists under the other category (3 or 4)
							int checkCategory = category==4 ? 3 : 4 ;
							
							Criteria checkCriteria= new Criteria(new Column("Ptrx_PrivacySettings","TABLENAME"), tablename, 0);
							checkCriteria = checkCriteria.and(new Criteria(new Column("Ptrx_PrivacySettings","COLUMNNAME"), columnname, 0));
							checkCriteria = checkCriteria.and(new Criteria(new Column("Ptrx_PrivacySettings","CATEGORY"), checkCategory, 0));
							
					   	    Row updaterow =  pkicustomcoldob.getRow("Ptrx_PrivacySettings",checkCriteria);
							if(updaterow != null)
							{
								if(isExportAllowed)
								{
									updaterow.set("IS_EXPORT_ALLOWED", true);
									updaterow.set("IS_MASK_ALLOWED", false);
								}	
								else if(isMaskAllowed)
								{
									updaterow.set("IS_EXPORT_ALLOWED", false);
									updaterow.set("IS_MASK_ALLOWED", true);
								}
								else if (!isExportAllowed && !isMaskAllowed)
								{
									updaterow.set("IS_EXPORT_ALLOWED", false);
									updaterow.set("IS_MASK_ALLOWED", false);
								}
								
								pkicustomcoldob.updateRow(updaterow);
							    // The whole custom-column DataObject is written back after each
							    // partner row changes.
							    PersistenceHandler.persistence.update(pkicustomcoldob);
							}
						}
						
					}
				
				}
				
				//log for userAudit goes here
				
				  String loginUser = AuthUtil.getUserCredential().getLoginName();
				  String ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
				try{
					// PIIRedactConfig reloads its table so that the new flags take effect. If the
					// reload or the success audit throws, the failure audit is written and the
					// failure message is returned, although the rows are already updated.
					PIIRedactConfig.loadPIIReadactConfigTable();
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser ,ipAddress , AuditConstants.privacySettingUpdateSuccess );
					message = I18NUserUtil.getMsg("java.privacySettings.saved_successfully");
					return message;
				}catch(Exception e){
					PersistenceHandler.userAudit(I18NUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser ,ipAddress , AuditConstants.privacySettingUpdateFailed );
			        log.log(Level.SEVERE, e.getMessage(), e);
				}	
			}catch(Exception e){
				log.log(Level.FINEST,"Failed to update Privacy Settings!");
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			log.log(Level.INFO,"FAILED to read modified configurations and update Privacy Settings!");
			e.printStackTrace();
		}
		return message;
	}

	public static void updatePIIRedActConf(Integer settingId, String privacyOption){
		try {
			Table privacyTable =  new Table("Ptrx_PrivacySettings");
			SelectQuery query = new SelectQueryImpl(privacyTable);
			query.addSelectColumn(new Column("Ptrx_PrivacySettings","SETTING_ID"));
			query.setCriteria(new Criteria(new Column("Ptrx_PrivacySettings","SETTING_ID"), settingId+1,0));
			
			DataObject privacySettingDO = PersistenceHandler.persistence.get(query);
			if(privacySettingDO.containsTable("Ptrx_PrivacySettings"))
			{
				 privacySettingDO.getFirstRow("Ptrx_PrivacySettings");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Creates a Windows resource with a fixed name and an account holding the given password, and
	 * returns a list of resource id then account id. addAccounts takes parallel arrays whose index
	 * 0 is empty and whose index 1 carries the account's name, password, policy and description.
	 * The list stays empty if the resource is not created, and also when the resource exists but
	 * the account step does not report success.
	 */
	public static ArrayList<Long> createResource(String password)throws Exception{
		ArrayList<Long> kmpResIds = new ArrayList<Long>();
		String resName="KMP_EXPORT_ENCRYPT_RES";
		String accName="KMP_EXPORT_ENCRYPT_ACC";
		
		
		ResourceDetails rDetails = new ResourceDetails();
		rDetails.setResourceName(resName);
		rDetails.setDnsName("");
		rDetails.setPolicy("Strong");
		rDetails.setResourceType("Windows");  
		rDetails.setLoginUser("admin");  
		rDetails.setResourceHash(new HashMap<>());  
		rDetails.setResAddnlFileHash(new HashMap());
		
		String result=PersistenceHandler.addResource(rDetails);
		
		
		if("SUCCESS".equals(result))
		{
			

		    Long resId=PersistenceHandler.getResourceId(resName,null);
			String errMessage=PersistenceHandler.addAccounts(resId.toString(), resName,null,new String[]{"",accName} , new String[]{"",password}, new String[]{"","Strong"},new String[]{"","Used for KMP Export Settings"}, new String[2],new String[2],null,null,new HashMap(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String, ArrayList<String>>(),new HashMap<String, HashMap<String,String>>(),new HashMap<String,String>(),new String[2],new HashMap(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>(),new HashMap<String,String>());
			if("SUCCESS".equalsIgnoreCase(errMessage)	){				
				Long accId=PersistenceHandler.getAccountId(resId, accName);
				kmpResIds.add(resId);
				kmpResIds.add(accId);
			}
			
		}
		
		return kmpResIds;
		
	}
	
	/**
	 * Reads the whole file into one array sized by its length, writes it to out and deletes the
	 * file, but only when the path is allowed under server.dir; otherwise it logs and writes
	 * nothing. The input stream is closed in finally, while out is left open for the caller to
	 * close.
	 */
	public static OutputStream writeFileinOutPutStream(OutputStream out, File tempFile) throws IOException {
		FileInputStream inputSream = null;
		String home = System.getProperty("server.dir");
		try {
			byte arBytes[] = new byte[(int) tempFile.length()];
			if(PMPCodeViolationCheck.isFileAccessAllowed(home, tempFile.getPath(), false))
			{
				inputSream = new FileInputStream(tempFile);
				inputSream.read(arBytes);
				out.write(arBytes);
				tempFile.delete();
			}else{
				log.log(Level.INFO, "Incorrect path or access permission for file is restricted");
			}
			return out;
		}finally{
			if(inputSream != null)
				inputSream.close();
		}
	}

/**
 * Wraps the single file in a list and delegates, with the same null-on-failure result.
 */
public static String getPwdProtectedZipFile(File fileToZip, String password, String zipName, boolean deleteFile) {
	 ArrayList<File> filesToAdd = new ArrayList<File>();
	 filesToAdd.add(fileToZip);
	 return getPwdProtectedZipFile(filesToAdd, password, zipName, deleteFile);
}

/**
 * A null password is replaced by the export password for the logged-in user. Files are added with
 * normal deflate compression and AES-256 encryption. Source files are deleted only after addFiles
 * returns and only when deleteFile is true. Any exception is printed and null is returned, which
 * callers treat as failure.
 */
public static String getPwdProtectedZipFile(ArrayList<File> filesToAdd, String password, String zipName, boolean deleteFile) {		 
		 try {
			 if(password==null){
			 	 password = PrivacySettingUtil.getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
			 }
			 ZipFile  zipFile = new ZipFile(zipName);
		     ZipParameters parameters = new ZipParameters();
		     parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		     parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		     parameters.setEncryptFiles(true);
		     parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_AES);
		     parameters.setAesKeyStrength(Zip4jConstants.AES_STRENGTH_256);
		     parameters.setPassword(password);
			 zipFile.addFiles(filesToAdd,parameters);
			 if(deleteFile)
			 {
				 for(File fileName : filesToAdd)				 
					 fileName.delete();				 
		     }
		     return zipName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	 }
	
/**
 * Deletes only existing files whose path passes the check against server.dir/reports; any other
 * path is skipped without notice.
 */
public static void deleteFiles(String ...fileNames){
		
		String home_dir = System.getProperty("server.dir") + File.separator + "reports";
		for(String fileName : fileNames)
		{
			File tempFile = new File(fileName);
			if(tempFile.exists() && PMPCodeViolationCheck.isFileAccessAllowed(home_dir, tempFile.getPath(), false))
				tempFile.delete();
		}
	}
	/**
	 * Unlike the String form, this makes no path check; each existing file or empty directory
	 * passed in is deleted.
	 */
	public static void deleteFiles(File ...fileNames){
		for(File fileName : fileNames)
		{
			if(fileName.exists() )
				fileName.delete();
		}
	}
	/**
	 * Names of folders under server.dir whose contents clearTempFolders empties.
	 */
	static String[] tempCacheFolersList = new String[]{"reports"};
	/**
	 * Deletes the direct entries of each listed folder through the File overload of deleteFiles.
	 * It does not recurse, so a non-empty subdirectory stays in place, and the folder itself is
	 * kept.
	 */
	public static void clearTempFolders()
	{
		String home_dir = System.getProperty("server.dir") + File.separator;
		for(String cacheFolder:tempCacheFolersList)
		{
			File folder = new File(home_dir+cacheFolder);
			if(folder.exists() && folder.isDirectory())
			{
				for(File file :folder.listFiles())
					deleteFiles(file);
			}
		}
	}
	
	/**
	 * Strips an MSPOOO_ prefix from the orgAgentKey parameter, so "MSPOOO_abc" becomes "abc", then
	 * returns the ORGANIZATIONID of the first organization row selected by the AGENTKEY criterion.
	 * With no such row, including when the parameter is missing, it falls back to the organization
	 * in the current thread's context.
	 */
	public static Long getAgentOrgId(HttpServletRequest request) throws DataAccessException
	{
		String orgAgentKey = request.getParameter("orgAgentKey");
        if(orgAgentKey != null && orgAgentKey.startsWith("MSPOOO_"))
             orgAgentKey = orgAgentKey.substring("MSPOOO_".length());
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Ptrx_OrganizationDetails"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_OrganizationDetails", "ORGANIZATIONID"));
		selectQuery.addSelectColumn(Column.getColumn("Ptrx_OrganizationDetails", "AGENTKEY"));
		selectQuery.setCriteria(new Criteria(Column.getColumn("Ptrx_OrganizationDetails", "AGENTKEY"), orgAgentKey, 0));
		DataObject dataObject = PersistenceHandler.persistence.get(selectQuery);
        if (dataObject.containsTable("Ptrx_OrganizationDetails")) {
            Row row = dataObject.getFirstRow("Ptrx_OrganizationDetails");
            return (Long) row.getLong("ORGANIZATIONID");
        }
		return MSPUtil.getOrgIdLongFromThreadLocal();
	}
}
