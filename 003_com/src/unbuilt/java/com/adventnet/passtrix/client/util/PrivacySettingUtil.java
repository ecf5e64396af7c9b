/*
 * Reads and saves privacy, export-encryption, IP-filter and breach settings, and builds
 * password-protected export files. On/off flags come from general settings through
 * PMPUtils.getGeneralsettingOption. Export passphrases live in Ptrx_ExportSettings rows selected
 * by USERID and are decrypted on read. getPasswordForEncryptedExport picks the export password: a
 * per-user one if allowed, otherwise the null-user row. getZippedFileFromWorkBook and
 * getPwdProtectedZipFile use that password to wrap a written workbook in an encrypted zip, which
 * writeFileInResponse streams and then deletes. The two breach flags are cached in static fields,
 * loaded when the class initialises and reloaded after updateBreachSettings saves new values.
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
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.PassTrixFilter;
import com.adventnet.passtrix.client.privacy.PIIRedactConfig;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.ResourceDetails;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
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

import org.apache.batik.dom.util.HashTable;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrivacySettingUtil {
		/**
		 * Cached copy of the ISAPIDISABLED setting. It stays false until loadBreachSettings reads
		 * exactly "true", and it is shared by every caller of this class.
		 */
		public static boolean isAPIBlocked = false;
		public static boolean isAgentBlocked = false;
		static {
			// Runs when the class is first loaded, after the two flag fields are set to false, so
			// the flags match the stored settings before any caller reads them. A failure only
			// prints a stack trace and leaves both flags false.
			loadBreachSettings();
		}

		private static Logger log = Logger.getLogger(PrivacySettingUtil.class.getName());

		public static void loadBreachSettings() {
			try {
				// Only the exact lowercase string "true" counts. A null, "TRUE" or any other value
				// gives false.
				isAPIBlocked = "true".equals( PMPUtils.getGeneralsettingOption("ISAPIDISABLED") ) ? true : false;
				isAgentBlocked = "true".equals( PMPUtils.getGeneralsettingOption("ISAGENTDISABLED") ) ?  true : false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * True only when the ENCRYPT_EXPORTS general setting is exactly "true". A missing setting
		 * reads as disabled.
		 */
		public static boolean isEncryptExportEnabled() throws Exception
		{
			String isEncryptExportOption = PMPUtils.getGeneralsettingOption("ENCRYPT_EXPORTS");
			if("true".equals(isEncryptExportOption))
			{
				return true;
			}
			return false;
		}

		/**
		 * This method returns whether the export encryption with user based password is enabled or not
		 */
		public static boolean isUserPasswordEnabledForExport() throws Exception
		{
			// Both settings must be "true", so allowing user passwords has no effect while export
			// encryption itself is off.
			String isEncryptExportOption = PMPUtils.getGeneralsettingOption("ENCRYPT_EXPORTS");
			String allowUserPasswordForExport = PMPUtils.getGeneralsettingOption("ALLOW_USER_PASSWORD_TO_EXPORTS");

			if("true".equals(isEncryptExportOption) && "true".equals(allowUserPasswordForExport))
			{
				return true;
			}
			return false;
		}
		
		public static boolean isEncryptBackUpEnabled() throws Exception
		{
			String isEncryptBackUpOption = PMPUtils.getGeneralsettingOption("ENCRYPT_BACKUPS");
			if("true".equals(isEncryptBackUpOption))
			{
				return true;
			}
			return false;
		}
		
		/**
		 * Decision order: encryption off gives null; then, if user passwords are allowed and the
		 * user's row yields a password, that password is used; otherwise the null-user row is
		 * used. Example: encryption on, user passwords on, and user 5 has no row, so
		 * getUserBasedPasswordForExport(5) returns null and the method returns the null-user
		 * passphrase, which may itself be null if that row is absent too.
		 */
		public static String getPasswordForEncryptedExport(Long userId) throws Exception
		{
			if(isEncryptExportEnabled())
			{
				if(isUserPasswordEnabledForExport())
				{
					String userPassword = getUserBasedPasswordForExport(userId);
					if(userPassword!=null)
					{
						return userPassword;
					}
				}
				// This fallback also applies when user passwords are disabled, so every encrypted
				// export then shares the null-user password.
				return getAdminPasswordForEncryptedExport();
			}
			return null;
		}
		
		public static String getAdminPasswordForEncryptedExport() throws Exception{
			// Looks up the row stored under a null userId, the same row that
			// updateExportEncryptSettings writes through updateExportReportPasswords(..., null).
			return getUserBasedPasswordForExport(null);
		}
		
		/**
		 * To get the user based password for export
		 */
		public static String getUserBasedPasswordForExport(Long userId) throws Exception{

			// An empty table means either no row exists or the lookup failed, since
			// getExportReportOptions swallows errors; both cases return null.
			HashTable exportOptions = getExportReportOptions(userId);
			if(exportOptions.size() !=0){
				String password = (String) exportOptions.get("PASSPHRASE");
				boolean isUsePMPAccount = (Boolean) exportOptions.get("IS_PMP_ACCOUNT");
				// When the row is linked to an account, the stored passphrase is ignored and the
				// password of the account in ACCOUNTID is read instead.
				if(isUsePMPAccount){
					return PersistenceHandler.getPassword(PersistenceHandler.getPasswordId((Long) exportOptions.get("ACCOUNTID")));
				}
				return password;
			}
			return null;
		}
		
		/**
		 * To get the user based password for export depending on view and if ownkey (per User key) is being used to encrypt the details
		 * @param userId
		 * @param viewName
		 * @return
		 * @throws Exception
		 */
		public static String getPasswordForExportBasedonView(Long userId, String viewName) throws Exception{
		
			// Only the UDFAccDetails_ views and the four named views take this branch. For a user
			// whose storage type is "OwnKey", a non-empty key from PassTrixFilter.unpackKey
			// becomes the zip password. Every other case falls through to the normal export
			// password.
			if( viewName.startsWith("UDFAccDetails_") || "Contact".equals(viewName) || "CreditCard".equals(viewName) || "Banking".equals(viewName)  || "MailAccount".equals(viewName)){
				String storageType = PersistenceHandler.getStorageType(userId);
				if("OwnKey".equals(storageType)){
					String unpackKey = (String) PassTrixFilter.unpackKey.get();
					if(unpackKey != null && !unpackKey.isEmpty()){
						return unpackKey;
					}
				}
			}
			return getPasswordForEncryptedExport(userId);
		}
		
		/**
		 * To write the file content in the temp directory.
		 * @param fileName
		 * @param content
		 * @param tempDir
		 * @return
		 * @throws IOException 
		 */
		public static String writeContentToTempFile(String fileName, String content, String tempDir) throws IOException{
			// The temp directory is resolved as <user.dir>/../<tempDir> and created if missing.
			// Example: user.dir /opt/app/bin and tempDir "exports" give
			// /opt/app/bin/../exports/<fileName>, and that path is returned.
			String workingDir = System.getProperty("user.dir");
			String tmpDirPath = workingDir+File.separator+".."+File.separator+tempDir;
			if (!(new File(tmpDirPath)).isDirectory()) {
	            (new File(tmpDirPath)).mkdirs();
	        }
			fileName = tmpDirPath+File.separator+fileName;
			// FileWriter replaces an existing file of the same name and writes in the platform's
			// default charset.
			BufferedWriter buffwriter = new BufferedWriter(new FileWriter(fileName));
			buffwriter.write(content);
			buffwriter.close();
			return fileName;
			
		}
		/**
		 * To write the file, zip it and encrypt the zip using export encryption details and return the file path.
		 * @param fileName
		 * @param wb
		 * @param tempDir
		 * @return
		 * @throws Exception
		 */
		public static String getZippedFileFromWorkBook(String fileName, Workbook wb, String tempDir) throws Exception{

			// The password is resolved for the logged-in user before any file is written. If it is
			// null, getPwdProtectedZipFile runs the same lookup once more.
			String password = getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
			String workingDir = System.getProperty("user.dir");
			String tmpDirPath = workingDir+File.separator+".."+File.separator+tempDir;
			if (!(new File(tmpDirPath)).isDirectory()) {
				(new File(tmpDirPath)).mkdirs();
			}
			// Example: fileName "report" writes report.xls, then report.zip beside it. The .xls is
			// removed after zipping because deleteFile is passed as true.
			String zipFileName = tmpDirPath+File.separator+fileName+".zip";
			File tempFile = new File(tmpDirPath+File.separator+fileName+".xls");
			// Deleting any leftover file first means createNewFile starts from an empty file
			// instead of reusing stale content.
			if(tempFile.exists())
			{
				tempFile.delete();
			}
			tempFile.createNewFile();
			FileOutputStream fileOut = new FileOutputStream(tempFile);
			try {
				wb.write(fileOut);
			} finally {
				// The stream is closed in finally so the file handle is released before the zip
				// step reads the file and deletes it.
				fileOut.close();
			}
			// getPwdProtectedZipFile catches its own errors and returns null. That null is turned
			// into an exception here so callers never receive the path of a zip that was not
			// built.
			if (getPwdProtectedZipFile(tempFile, password, zipFileName,true) == null) {
				throw new Exception("Unable to create zip file " + zipFileName);
			}
			return zipFileName;

		}
		/**
		 * Writes the given file as an attachment into the response and deletes the file.
		 * @param zipName
		 * @param contentType
		 * @param response
		 * @return
		 * @throws IOException
		 */
		public static HttpServletResponse writeFileInResponse(String zipName, String contentType, HttpServletResponse response) throws IOException{
			// The file is deleted inside writeFileinOutPutStream after its bytes are written, so
			// zipName cannot be sent a second time.
			File tempFile = new File(zipName);
			response.setContentType(contentType);
			response.setContentLength((int) tempFile.length());
			// The filename* form needs percent-encoding, but URLEncoder encodes spaces as "+".
			// Replacing "+" with %20 turns "My Report.zip" into My%20Report.zip.
			response.setHeader("Content-Disposition", "attachment;filename*=UTF-8''"+URLEncoder.encode(tempFile.getName(),"UTF-8").replace("+","%20")); 
			OutputStream out = response.getOutputStream();
			writeFileinOutPutStream(out,tempFile);
			out.close();
			return response;
		}

		public static boolean isAccountUserForExportSetting(Long accId) throws Exception
		{				
			// Returns true when the ACCOUNTID lookup with accId finds at least one export-settings
			// row.
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", new Criteria(Column.getColumn("Ptrx_ExportSettings","ACCOUNTID"),accId, 0));
			int size = dObj.size("Ptrx_ExportSettings");
			if(size >0)
				return true;
			else
				return false;
		}
		/**
		 * Despite its name, this returns a list: the RESOURCEID values of export-settings rows
		 * selected by a criterion built from the whole ids array. An id appears once for each
		 * matching row.
		 */
		public static List<Long> isExportSettingResource(List<Long> ids) throws Exception
		{		
			List<Long> exportSettingsIds = new ArrayList<Long>();
			String column = "RESOURCEID";
			DataObject dObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", new Criteria(Column.getColumn("Ptrx_ExportSettings",column),ids.toArray(), 8));
			int size = dObj.size("Ptrx_ExportSettings");
			if(size >0)
			{
				Iterator<Row> itr = dObj.getRows("Ptrx_ExportSettings");
				while(itr.hasNext())
				{
					exportSettingsIds.add((Long)itr.next().get(column));
				}
			}
			return exportSettingsIds;
		}

		/**
		 * To get the details of export settings from DB and also build the corresponding resource names.
		 * @param request
		 * @return
		 * @throws Exception
		 */
		public static JSONObject getExportSettingsData(HttpServletRequest request) throws Exception
		{
			// Builds the data for the export settings page: the flags, the null-user passphrase
			// (blank when an account is used), and an HTML fragment with the resource and account
			// select boxes.
			JSONObject exportDetails = new JSONObject();
			long userId = PersistenceHandler.getUserId(request);
			Hashtable sharedResourceName = ResourceUtils.getManagedOwnedResourceHash(userId, false, request);

			boolean isExportPasswordProtected = isEncryptExportEnabled();
			boolean isUserPasswordAllowed = isUserPasswordEnabledForExport();

			HashTable credetialDetails = new HashTable();	
			String globalPassword = "";
			boolean isUsePMPAccount = false;
			Long oldresId=new Long(0);
			Long oldaccId=new Long(0);
			Hashtable accList = null;
			// Stored options are read only while encryption is on. Otherwise the table stays
			// empty, PASSPHRASE is sent as "", and useExistingAccount is never added.
			if(isExportPasswordProtected)
				credetialDetails = getExportReportOptions(null);
			if(credetialDetails.size() != 0)
			{	
				globalPassword = (String) credetialDetails.get("PASSPHRASE");
				isUsePMPAccount = (Boolean) credetialDetails.get("IS_PMP_ACCOUNT");
				exportDetails.put("useExistingAccount", isUsePMPAccount);
				if(isUsePMPAccount)
				{	
					oldresId = (Long)credetialDetails.get("RESOURCEID");
					oldaccId = (Long)credetialDetails.get("ACCOUNTID");
					// Loads the accounts of the previously chosen resource so the account list can
					// be filled and preselected on page load.
					accList = PMPReportUtils.getUserResAccDetails(userId, new Long(oldresId));
					// Cleared so that, for an account-based setup, the stored passphrase text is
					// not sent to the page.
					globalPassword = ""; 
				}
			}	
			exportDetails.put("isExportPasswordProtected", isExportPasswordProtected);
			exportDetails.put("isUserPasswordAllowed", isUserPasswordAllowed);
			exportDetails.put("PASSPHRASE", globalPassword);

			String value = "<div class=\"pmpcol1\"></div>\n" +
			" <div class=\"pmpcol4 lbright\">"+ I18N.getMsg("jsp.admin.users.UserSharing.Resource_Name") + "</div>\n" +
			"<div class=\"pmpcol7\"><select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeMailAuthOption()\";>"+
			"<option value=\"null\">"+I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select")+"</option>";

			int arraySize = sharedResourceName.size();
			String isSelected = "";
			// The loop runs size/4 times, so each resource takes four hash entries, of which only
			// resName<j> and resId<j> are read. Example: 12 entries give options for j = 0, 1 and
			// 2.
			for(int j = 0; j < arraySize/4; j++)
			{	
				isSelected = "";
				String key1 ="resName"+j;
				String key2 ="resId"+j;
				String resName =(String) sharedResourceName.get(key1);
				Long resId = (Long)sharedResourceName.get(key2);
				// With no stored account setup, oldresId stays 0, so no option is preselected
				// unless a resource id is 0.
				if(oldresId.toString().equals(resId.toString()))
					isSelected = "selected";
				// Names are escaped because they go into HTML markup; ids are Long values and go
				// in as digits.
				value = value + "<option value=\"" + resId + "\"" + isSelected + ">"+escapeHtml(resName)+"</option>"; 	      
			}      
			value = value + "</select></div>";
			value = value + "<div class=\"pmpcol1\"></div>\n" +
			" <div class=\"pmpcol4 lbright\">"+ I18N.getMsg("java.ReportUtil.Account_Name_") + "</div> \n"+
			" <div class=\"pmpcol7\">" +
			"<div id=\"accSelect\"><select name=\"accName\" id=\"accName\" class=\"txtbox\" >" +
			"<option value=\"null\">"+I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select")+"</option>";    
			if(accList != null){        
				// The same flat-hash layout applies here with three entries per account, read
				// through the accName<i> and accId<i> keys.
				for(int i = 0; i < (accList.size())/3; i++)
				{
					isSelected ="";	  
					String key1 ="accName"+i;
					String key2 ="accId"+i;
					String accName = (String)accList.get(key1); 
					Long accId =(Long)accList.get(key2);
					if(oldaccId.equals(accId))
						isSelected = "selected";
					String optionList = "<option value=\"" + accId + "\" " + isSelected + ">"+escapeHtml(accName)+"</option>";
					value = value + optionList;	
				}
			}      

			value = value + "</select></div>";    	

			exportDetails.put("resource_name", value);			
			// The backup-encryption flag is also returned here so one request can fill both parts
			// of the page.
			exportDetails.put("isBackUpPasswordProtected", isEncryptBackUpEnabled());			
			return exportDetails;
		}
		@SuppressWarnings("unchecked")
		public static JSONArray getPrivacySettings() throws Exception
		{
			JSONArray userPrivacy =  new JSONArray();
			Long PKIresourceNameSettingId  = getSettingId("Resources", "RESOURCENAME");
			Long PKIuserNameSettingId =  getSettingId("Dummy", "NAME");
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
			privSettingsData.addSortColumn(new SortColumn(new Column("Ptrx_PrivacySettings", "SETTING_ID"),true));
			DataObject privDataObject = (DataObject) PersistenceHandler.persistence.get(privSettingsData);
			Iterator itr = privDataObject.getRows("Ptrx_PrivacySettings");
			while(itr.hasNext())
			{
				Row r = (Row)itr.next();
				Long setting_ID = (Long) r.get("SETTING_ID");
				// If getSettingId returned null for a PKI row, equals is false here, so that row
				// is not skipped.
				if(setting_ID.equals(PKIresourceNameSettingId))
					continue;
				if(setting_ID.equals(PKIuserNameSettingId))
					continue;
				String colDispName = (String) r.get("COLUMN_DISPLAYNAME");
				Boolean exportAllowed = (Boolean) r.get("IS_EXPORT_ALLOWED");
				Boolean isAnonymous =(Boolean) r.get("IS_MASK_ALLOWED");
				int category = (Integer)  r.get("CATEGORY");
				JSONObject privSettings =  new JSONObject();
				// COLUMN_DISPLAYNAME holds an i18n key, which is translated before being sent.
				privSettings.put("DisplayName", I18N.getMsg(colDispName));
				privSettings.put("isExport" , exportAllowed);
				privSettings.put("isAnonymous", isAnonymous);
				privSettings.put("setting_ID", setting_ID);
				privSettings.put("category",category);
				privSettings.put("checkBox_id", "privacyCB_"+setting_ID.toString());    
				// Marks the row as having privacy enabled when either export or masking is
				// allowed.
				privSettings.put("isPrivacyEnabled", (exportAllowed||isAnonymous));    
				privSettings.put("expOption_id","expPriv_"+setting_ID.toString());
				privSettings.put("hideSpanId","hideSpan_"+setting_ID.toString());
				privSettings.put("isMaskTag_id","maskPriv_"+setting_ID.toString());
				privSettings.put("maskSpanId","maskSpan_"+setting_ID.toString());
				privSettings.put("radioNameAttr","radio_"+setting_ID.toString());
				userPrivacy.put(privSettings);
			}
			return userPrivacy;
		}

		public static String updateExportEncryptSettings(HttpServletRequest request) throws Exception
		{
			// Boolean.parseBoolean gives true only for a case-insensitive "true". A missing
			// parameter reads as false.
			Boolean export_encrypt = Boolean.parseBoolean( request.getParameter("export_encrypt") );
			Boolean allow_user_password = Boolean.parseBoolean( request.getParameter("allow_user_password"));
			Boolean pmp_account = Boolean.parseBoolean( request.getParameter("pmp_account") );
			String export_password = request.getParameter("export_password");
			String resId = request.getParameter("resId");
			String accId = request.getParameter("accId");
			// The last argument is null, so the page always edits the null-user export settings
			// row.
			boolean result = updateExportEncryptSettings(export_encrypt,allow_user_password,export_password,resId,accId,pmp_account,null);
			// These defaults are used in the audit entry when no user credential is available.
			String loginUser = "System";
			String ipAddress = "localhost";
			if(AuthUtil.getUserCredential() != null) {
				loginUser = AuthUtil.getUserCredential().getLoginName();
				ipAddress = ClientUtil.getRemoteHost(AuthUtil.getUserCredential().getHostName());
			}
			// The audit records success or failure, and the caller gets the matching localised
			// message.
			if(result) {
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.exportsettingchanged, "N/A");
				return I18N.getMsg("java.response.export_settings_updated");
			}
			else{
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.exportsettingchangedFailed, "N/A");
				return I18N.getMsg("java.response.error_in_export_settings_updation");
			}
		}

		/**
		 * The two flags are saved before the passwords. If the password update fails, the flags
		 * stay saved and false is returned.
		 */
		public static boolean updateExportEncryptSettings(boolean export_encrypt,
				boolean allow_user_password, String export_password, String resId, String accId,boolean pmp_account, Long userId) throws Exception
		{
			try
			{
				PMPUtils.generalSetting("ENCRYPT_EXPORTS", String.valueOf(export_encrypt));
				PMPUtils.generalSetting("ALLOW_USER_PASSWORD_TO_EXPORTS", String.valueOf(allow_user_password));
				// Turning encryption off leaves the Ptrx_ExportSettings row unchanged. The
				// password row written is always the null-user one, whatever userId is passed.
				if(export_encrypt)
				{
					if (!updateExportReportPasswords(export_password, resId,accId, pmp_account,null)) {
						return false;
					}
				}
			}
			catch(Exception e)
			{
				// Any exception returns false, and any setting already written before it stays
				// saved.
				e.printStackTrace();
				return false;
			}
			return true;
		}

		public static String updateSecuritySettings(HttpServletRequest request) throws Exception
		{
			try {

				// The request values are stored as given. accessType selects the row, so each
				// access mode keeps a single row that is updated or inserted.
				boolean isWhiteList = Boolean.parseBoolean(request.getParameter("isWhiteList"));
				String ipAddress = request.getParameter("ipAddress");

				String accessType = request.getParameter("accessType") ;

				DataObject dataObj = PersistenceHandler.getObjects("Ptrx_SecuritySettings", new Criteria(new Column("Ptrx_SecuritySettings", "ACCESSMODE"), accessType , 0));
				if(dataObj.containsTable("Ptrx_SecuritySettings")) {

					// If the lookup finds a row it is updated in place; otherwise a new row is
					// added. Both paths are saved by the single update call below.
					Row securitySettingsRow = dataObj.getRow("Ptrx_SecuritySettings");
					securitySettingsRow.set("ACCESSMODE",  accessType);
					securitySettingsRow.set("IPADDRESS", ipAddress);
					securitySettingsRow.set("ISWHITELIST",isWhiteList);
					dataObj.updateRow(securitySettingsRow);
				}
				else {

					Row securitySettingsRow = new Row("Ptrx_SecuritySettings");
					securitySettingsRow.set("ACCESSMODE", accessType);
					securitySettingsRow.set("IPADDRESS", ipAddress);
					securitySettingsRow.set("ISWHITELIST", isWhiteList);
					dataObj.addRow(securitySettingsRow);
				}

				PersistenceHandler.update(dataObj);
				// The audit detail comes from the default resource bundle, separately from the
				// message returned to the caller.
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AuditConstants.securitySettingsUpdated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.security_settings_updated"));
				return I18N.getMsg("java.response.security_settings_updated");
			}catch(Exception e){
				e.printStackTrace();
				// The failure audit reuses the success message text as its detail; only the
				// AuditConstants code differs from the success entry.
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AuditConstants.securitySettingsFailed, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.response.security_settings_updated"));
				return I18N.getMsg("java.response.error_in_security_settings_updation");
			}
		}
		/**
		 * Returns the IP list and its whitelist flag as IPADDRESS and FILTER. Returns null when no
		 * row exists for accessMode or the lookup throws.
		 */
		public static JSONObject getFilterSettings(String accessMode){

			JSONObject filterSettings = new JSONObject();

			try {
				DataObject securitySettings = PersistenceHandler.getObjects("Ptrx_SecuritySettings", new Criteria(new Column("Ptrx_SecuritySettings", "ACCESSMODE"), accessMode , 0));
				if(!securitySettings.containsTable("Ptrx_SecuritySettings")) {
					return null;
				}
				Row settingRow = securitySettings.getFirstRow("Ptrx_SecuritySettings");
				filterSettings.put("IPADDRESS", (String)settingRow.get("IPADDRESS"));
				filterSettings.put("FILTER", (Boolean) settingRow.get("ISWHITELIST"));

				return filterSettings;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;

		}


		/**
		 * Saves the export password row for userId: it updates the row if one is found, otherwise
		 * inserts a new one. The passphrase is encrypted before storage even when an account is
		 * used, and resId and accId are stored as the strings received. Any exception returns
		 * false.
		 */
		public static boolean updateExportReportPasswords(String export_password,String resId, String accId,boolean pmp_account, Long userId) {

			Criteria crit = new Criteria(new Column("Ptrx_ExportSettings", "USERID"), userId, 0);

			try {
				DataObject exportDataObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", crit);
				if(exportDataObj.containsTable("Ptrx_ExportSettings")) {

					Row exportRow = exportDataObj.getRow("Ptrx_ExportSettings");
					exportRow.set("PASSPHRASE", PMPAPI.getInstance().getPMPED().encryptPassword(export_password ));
					exportRow.set("IS_PMP_ACCOUNT",pmp_account);
					exportRow.set("ACCOUNTID",accId);
					exportRow.set("RESOURCEID",resId);
					exportDataObj.updateRow(exportRow);

				}
				else {

					Row exportRow = new Row("Ptrx_ExportSettings");
					exportRow.set("PASSPHRASE", PMPAPI.getInstance().getPMPED().encryptPassword(export_password ));
					exportRow.set("IS_PMP_ACCOUNT",pmp_account);
					exportRow.set("ACCOUNTID",accId);
					exportRow.set("RESOURCEID",resId);
					// USERID is set only on insert, because an updated row was already selected by
					// that USERID.
					exportRow.set("USERID", userId );
					exportDataObj.addRow(exportRow);
				}
				PersistenceHandler.update(exportDataObj);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}	
			return true;
		}

		/**
		 * Returns an empty table when no row exists or an error occurs, and callers treat size 0
		 * as "not configured". Otherwise the table has four keys, with PASSPHRASE decrypted, or
		 * null when none is stored.
		 */
		public static HashTable getExportReportOptions(Long userId) {

			HashTable exportOption = new HashTable();
			String passwordStr = null;

			Criteria crit = new Criteria(new Column("Ptrx_ExportSettings", "USERID"), userId, 0);

			try {
				DataObject exportDataObj = PersistenceHandler.getObjects("Ptrx_ExportSettings", crit);
				if(exportDataObj.containsTable("Ptrx_ExportSettings")) {

					Row exportRow = exportDataObj.getRow("Ptrx_ExportSettings");
					if(exportRow.get("PASSPHRASE") != null){
						passwordStr = PMPAPI.getInstance().getPMPED().decryptPassword((String) exportRow.get("PASSPHRASE"));
					}

					exportOption.put("PASSPHRASE",passwordStr);
					exportOption.put("IS_PMP_ACCOUNT",exportRow.get("IS_PMP_ACCOUNT"));
					exportOption.put("ACCOUNTID",exportRow.get("ACCOUNTID"));
					exportOption.put("RESOURCEID",exportRow.get("RESOURCEID"));

				}	

			} catch (Exception e) {
				e.printStackTrace();
			}
			return exportOption;
		}		
		
		/**
		 * Writes the raw isAPIBlocked and isAgentBlocked parameters into the existing
		 * ISAPIDISABLED and ISAGENTDISABLED configuration rows. Each row is committed on its own,
		 * so if the second write fails the first stays saved. Only "true" later reads as blocked.
		 */
		public static String updateBreachSettings(HttpServletRequest request) throws Exception{
			try {
				String isAPIDisabled = request.getParameter("isAPIBlocked");
				String isAgentDisabled = request.getParameter("isAgentBlocked");
				DataObject dataObject  = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration","CONFKEY"), "ISAPIDISABLED",0));
				Row row =  dataObject.getFirstRow("Ptrx_Configuration");
				row.set("CONFVALUE",isAPIDisabled);
				dataObject.updateRow(row);
				PersistenceHandler.update(dataObject);
				dataObject  = PersistenceHandler.getObjects("Ptrx_Configuration", new Criteria(new Column("Ptrx_Configuration","CONFKEY"), "ISAGENTDISABLED",0));
				row =  dataObject.getFirstRow("Ptrx_Configuration");
				row.set("CONFVALUE",isAgentDisabled);
				dataObject.updateRow(row);
				PersistenceHandler.update(dataObject);
				// Reloads the static flags after both writes, so their cached values match what
				// was just saved.
				loadBreachSettings();
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AuditConstants.breachSettingsUpdated, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.response.breach_settings_updated"));
				return I18N.getMsg("java.response.breach_settings_updated");
			} catch(Exception e) {
				e.printStackTrace();
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), request.getUserPrincipal().getName(), ClientUtil.getRemoteHost(request), AuditConstants.breachSettingsFailed, "N/A");
				return I18N.getMsg("java.response.error_in_breach_settings_updation");
			}

		}	

		/**
		 * To get the Setting id of the column. Setting Id is a unique identifier for the columns in the Privacy Settings Table
		 * @param tableNameField Table name
		 * @param columnNameField Column name
		 * @return setting_ID  Is a unique identifier for the columns in the Privacy Settings Table
		 * @throws Exception
		 */
		public static  Long getSettingId(String tableNameField,String columnNameField) throws Exception
		{
			// Returns the SETTING_ID of the first privacy row found by the TABLENAME and
			// COLUMNNAME criteria. Null arguments, no match or a query error all give null; errors
			// are logged at FINEST.
			Long settingId = null;
			if(tableNameField == null || columnNameField == null)
			{
				return null;
			}
			String tableName = "Ptrx_PrivacySettings";
			Table table = new Table(tableName);
			SelectQuery sq = new SelectQueryImpl(table);
			Column c = new Column(tableName,"TABLENAME");
			sq.addSelectColumn(c);
			Column c2 = new Column(tableName,"COLUMNNAME");
			sq.addSelectColumn(c2);
			sq.addSelectColumn(new Column(tableName,"SETTING_ID"));
			Criteria cr = new Criteria(c,tableNameField,0);
			cr = cr.and(new Criteria(c2,columnNameField,0));
			sq.setCriteria(cr);
			DataObject dob;
			Row r;
			try
			{
				dob = PersistenceHandler.persistence.get(sq);
				Iterator rows = dob.getRows(tableName);
				if(rows.hasNext())
				{
					r = (Row)rows.next();
					settingId = (Long) r.get("SETTING_ID");
				}
			}
			catch(Exception e)
			{
				log.log(Level.FINEST,"Unable to get Data from Privacy settings table!");
				e.printStackTrace();
			}
			return settingId;
		}

		/**
		 * To Redact or mask PKI from getting exported to the specified table
		 * @param choice choice =1 for resource Field =2 for name Field
		 * @param isExportAllowed boolean
		 * @param isMaskAllowed boolean 
		 * @return isTrue return true fails return false
		 * @throws Exception
		 */
		public static Boolean modifyPKIredactSettings(int choice ,Boolean isExportAllowed,Boolean isMaskAllowed) throws Exception
		{
			// A choice other than 1 or 2 leaves the id null, so the method logs and returns false
			// without updating anything.
			Long pkiSettingID = null;
			switch(choice)
			{
			case 1 : pkiSettingID = getSettingId("RESOURCES", "RESOURCENAME");
			break;
			case 2 : pkiSettingID = getSettingId("Dummy", "NAME");
			break;
			}
			try{
				if(pkiSettingID!=null)
				{
					UpdateQueryImpl updateQuery = new UpdateQueryImpl("Ptrx_PrivacySettings");
					Criteria updateCriteria = new Criteria(new Column("Ptrx_PrivacySettings","SETTING_ID"),pkiSettingID,0);
					updateQuery.setCriteria(updateCriteria);
					// Export takes priority over masking: (true, true) stores export true and mask
					// false, so both flags are never saved as true together.
					if (isExportAllowed) {
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", true);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
					} else if (isMaskAllowed) {
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", true);
					} else if (isExportAllowed == false && isMaskAllowed == false) {
						updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED", false);
						updateQuery.setUpdateColumn("IS_MASK_ALLOWED", false);
					}
					PersistenceHandler.persistence.update(updateQuery);
					return true;
				}
				else
				{
					log.log(Level.INFO,"Error!!! Failed to update Redact/Mask setting for PKI!");
					return false;
				}

			}
			catch(Exception e)
			{
				log.log(Level.INFO, "Unable to update PKI settings! Error Occured!");
				e.printStackTrace();
				return false;
			}	
		}
		

		/**
		 * The privacySettings parameter is JSON with a confData array of {setting_ID, isExport,
		 * isAnonymous}. PKI rows go through modifyPKIredactSettings first, and every row is then
		 * updated by SETTING_ID. The message starts as the failure text and changes only after the
		 * redaction config reloads; rows updated before an error stay updated.
		 */
		public static String updatePrivacySettings(HttpServletRequest request)
				throws Exception {
			String message = I18N
					.getMsg("java.privacySettngs.save_failed");
			try {
				UpdateQueryImpl updateQuery;
				JSONObject dataFromBuffer = new JSONObject(request.getParameter("privacySettings"));
				JSONObject settingObject;
				JSONArray confData = (JSONArray) dataFromBuffer.get("confData");
				Long resourceNameSettingId = getSettingId("Ptrx_Resource", "RESOURCENAME");
				Long userNameSettingId = getSettingId("AaaLogin", "NAME");
				if (confData.length() == 0 || confData == null)
					return I18N.getMsg("java.ConfigureSSLAction.No_changes_made");
				try {
					for (int i = 0; i < confData.length(); i++) {
						settingObject = confData.getJSONObject(i);
						// Going through toString lets setting_ID arrive as either a JSON number or
						// a numeric string.
						Long settingId = Long.parseLong(settingObject
								.get("setting_ID").toString());
						// The cast needs real JSON booleans. A string such as "true" throws here
						// and is caught below, leaving the failure message.
						Boolean isExportAllowed = (Boolean) settingObject
								.get("isExport");
						Boolean isMaskAllowed = (Boolean) settingObject
								.get("isAnonymous");
						// Because && binds tighter than ||, this reads as (matches the
						// resource-name id) or (matches the user-name id).
						if ((resourceNameSettingId != null)
								&& (resourceNameSettingId.equals(settingId))
								|| ((userNameSettingId != null) && (userNameSettingId
										.equals(settingId)))) {
							Boolean isPKIsettingModified = false;
							if (settingId.equals(resourceNameSettingId)) {
								// 1 refers to resource field
								isPKIsettingModified = modifyPKIredactSettings(
										1, isExportAllowed, isMaskAllowed);
							} else if (settingId.equals(userNameSettingId)) {
								// 2 refers to Name Field
								isPKIsettingModified = modifyPKIredactSettings(
										2, isExportAllowed, isMaskAllowed);
							}
							// A failed PKI update stops the loop at once; rows already saved
							// earlier in the loop stay changed.
							if (!isPKIsettingModified)
								return message;
						}

						updateQuery = new UpdateQueryImpl(
								"Ptrx_PrivacySettings");
						Criteria updateCriteria = new Criteria(new Column(
								"Ptrx_PrivacySettings", "SETTING_ID"),
								settingId, 0);
						updateQuery.setCriteria(updateCriteria);
						
						if (isExportAllowed) {
							updateQuery
									.setUpdateColumn("IS_EXPORT_ALLOWED", true);
							updateQuery.setUpdateColumn("IS_MASK_ALLOWED",
									false);
						} else if (isMaskAllowed) {
							updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED",
									false);
							updateQuery
									.setUpdateColumn("IS_MASK_ALLOWED", true);
						} else if (isExportAllowed == false
								&& isMaskAllowed == false) {
							updateQuery.setUpdateColumn("IS_EXPORT_ALLOWED",
									false);
							updateQuery.setUpdateColumn("IS_MASK_ALLOWED",
									false);
						}
						PersistenceHandler.persistence.update(updateQuery);
					}
					// A credential is required here. Without one the exception reaches the inner
					// catch and the failure message is returned.
					String loginUser = AuthUtil.getUserCredential()
							.getLoginName();
					String ipAddress = ClientUtil.getRemoteHost(AuthUtil
							.getUserCredential().getHostName());
					try {
						// Reloads the redaction configuration so the new flags take effect. A
						// reload failure is audited and keeps the failure message.
						PIIRedactConfig.loadPIIReadactConfigTable();
						PersistenceHandler.userAudit(I18NUtil
								.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								loginUser, ipAddress,
								AuditConstants.privacySettingUpdateSuccess);
						message = I18N
								.getMsg("java.privacySettings.saved_successfully");
					} catch (Exception e) {
						PersistenceHandler.userAudit(I18NUtil
								.getMsg("java.CustomImportResourcesAction.Not_Applicable"),
								loginUser, ipAddress,
								AuditConstants.privacySettingUpdateFailed);
						log.log(java.util.logging.Level.SEVERE, e.getMessage(),
								e);
					}
				} catch (Exception e) {
					log.log(Level.FINEST, "Failed to update Privacy Settings!");
					e.printStackTrace();
				}

			} catch (Exception e) {
				log.log(Level.INFO,
						"FAILED to read modified configurations and update Privacy Settings!");
				e.printStackTrace();
			}
			return message;
		}
		
		/**
		 * Reads the privacy row whose SETTING_ID is settingId + 1; for example, 4 reads row 5. Its
		 * VIEW_CONFIGLIST JSON is a list of objects with columnAlias, and privacyOption is written
		 * as REDACT_TYPE on the PIIRedactConfig rows selected by a criterion built from those
		 * aliases. Errors are only printed.
		 */
		public static void updatePIIRedActConf(Integer settingId, String privacyOption) {
			try {
				SelectQuery query = new SelectQueryImpl(new Table("Ptrx_PrivacySettings"));
				query.addSelectColumn(new Column("Ptrx_PrivacySettings", "SETTING_ID"));
				query.addSelectColumn(new Column("Ptrx_PrivacySettings", "VIEW_CONFIGLIST"));
				query.setCriteria(new Criteria(new Column("Ptrx_PrivacySettings", "SETTING_ID"),
						settingId + 1, 0));
				DataObject privacySettingDO = PersistenceHandler.persistence.get(query);
				if (privacySettingDO.containsTable("Ptrx_PrivacySettings")) {
					Row row = privacySettingDO.getFirstRow("Ptrx_PrivacySettings");
					InputStream jsonInputStream = (InputStream) row.get("VIEW_CONFIGLIST");
					// IOUtils.toString without a charset argument decodes the stored JSON with the
					// platform default charset.
					String viewConfigString = IOUtils.toString(jsonInputStream);
					if (viewConfigString != null && !viewConfigString.isEmpty()) {
						JSONArray viewConfArray = new JSONArray(viewConfigString);
						ArrayList<String> columnAliasList = new ArrayList<String>();
						for (int i = 0; i < viewConfArray.length(); i++) {
							JSONObject viewConf = viewConfArray.getJSONObject(i);
							columnAliasList.add(viewConf.getString("columnAlias"));
						}
						String[] columnAliasArray = columnAliasList.toArray(new String[0]);
						UpdateQueryImpl updateQuery = new UpdateQueryImpl("PIIRedactConfig");
						updateQuery.setCriteria(new Criteria(new Column("PIIRedactConfig", "COLUMNALIAS"), columnAliasArray, 8));
						updateQuery.setUpdateColumn("REDACT_TYPE", privacyOption);
						PersistenceHandler.persistence.update(updateQuery);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Creates the KMP_EXPORT_ENCRYPT_RES resource with one account holding password, and
		 * returns [resId, accId]. If either step does not report SUCCESS, an empty list is
		 * returned; a resource that was created before the account step failed is kept.
		 */
		public static ArrayList<Long> createResource(String password) throws Exception {

			ArrayList<Long> kmpResIds = new ArrayList<Long>();
			String resName = "KMP_EXPORT_ENCRYPT_RES";
			String accName = "KMP_EXPORT_ENCRYPT_ACC";
			ResourceDetails rDetails = new ResourceDetails();
			rDetails.setResourceName(resName);
			rDetails.setDnsName("");
			rDetails.setPolicy("Strong");
			rDetails.setResourceType("Windows");
			rDetails.setLoginUser("admin");
			rDetails.setResourceHash(new HashMap());
			rDetails.setResAddnlFileHash(new HashMap());

			String result = PersistenceHandler.addResource(rDetails);
			if("SUCCESS".equals(result)){
				Long resId = PersistenceHandler.getResourceId(resName, null);
				// Each per-account array puts its value at index 1 after an empty first entry, so
				// only the second entry carries the account name, password, policy and
				// description.
				String errMessage = PersistenceHandler.addAccounts(resId.toString(), resName,null, new String[] {"", accName}, new String[] {"", password}, new String[] {"", "Strong"}, new String[] {"", "Used for KMP Export Settings"}, new String[2], new String[2],null,null, new HashMap(), new HashMap(), new HashMap(), new HashMap(), new HashMap(),new HashMap(), new String[2], new HashMap(), new HashMap(), new HashMap(), new HashMap(), new HashMap(), new HashMap(),new HashMap());
				if("SUCCESS".equalsIgnoreCase(errMessage)){
					Long accId = PersistenceHandler.getAccountId(resId, accName);
					kmpResIds.add(resId);
					kmpResIds.add(accId);
				}
			}

			return kmpResIds;
		}
		/**
		 * Escapes the five HTML-special characters and returns null for null. Example: Tom's <PC>
		 * becomes Tom&#39;s &lt;PC&gt;.
		 */
		private static String escapeHtml(String text) {
			if (text == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder(text.length());
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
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
		 * Reads the file into a buffer sized to its length, writes it, then deletes the file. The
		 * stream is returned still open for the caller to close. If writing throws, the delete is
		 * skipped, while the input stream is still closed in finally.
		 */
		public static  OutputStream writeFileinOutPutStream(OutputStream out,File tempFile)throws IOException{
			FileInputStream inputSream = null;
			try {
				byte[] arBytes = new byte[(int) tempFile.length()];
				inputSream = new FileInputStream(tempFile);
				inputSream.read(arBytes);
				out.write(arBytes);
				tempFile.delete();
				return out;
			}finally{
				if(inputSream != null){
					inputSream.close();
				}
			}
		}
		/**
		 * Wraps a single file in a list and hands it to the list form of this method.
		 */
		public static String getPwdProtectedZipFile(File fileToZip, String password, String zipName, boolean deleteFile) {
			ArrayList<File> filesToAdd = new ArrayList<File>();
			filesToAdd.add(fileToZip);
			return getPwdProtectedZipFile(filesToAdd, password, zipName, deleteFile);
		}
		/**
		 * A null password triggers the lookup for the logged-in user. Source files are deleted
		 * only after addFiles succeeds. The return value is zipName, or null after any exception,
		 * which callers must check for.
		 */
		public static String getPwdProtectedZipFile(ArrayList<File> filesToAdd, String password, String zipName, boolean deleteFile) {
			try {
				if (password == null) {
					password = getPasswordForEncryptedExport(MSPUtil.getLoggedInUserId());
				}
				ZipFile zipFile = new ZipFile(zipName);
				ZipParameters parameters = new ZipParameters();
				// deflate, normal level, AES-256 encryption
				parameters.setCompressionMethod(8);
				parameters.setCompressionLevel(5);
				parameters.setEncryptFiles(true);
				parameters.setEncryptionMethod(99);
				parameters.setAesKeyStrength(3);
				parameters.setPassword(password);
				zipFile.addFiles(filesToAdd, parameters);
				if (deleteFile) {
					for (File file : filesToAdd) {
						file.delete();
					}
				}

				return zipName;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
