/*
 * Saves the server-wide two-factor authentication choice posted from a settings form and answers
 * with a success or failure response. The single execute method first rejects the request if any
 * parameter value, other than the two password fields, is flagged by ClientUtil's list checks. It
 * then maps the rbutton value to at most one method flag, gated by feature roles and, for several
 * methods, by mail being configured. Settings specific to the rsa, vasco, phone and duo choices
 * are persisted next, and then every method flag is written through TwoFactorAuthUtils. Last, the
 * enabled or disabled state is recorded and audited, based on whether two-factor was on before
 * this request.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

/**
 * Request handler for the two-factor settings form; it keeps no state of its own, so all settings
 * live in the persistence layer and TwoFactorAuthUtils.
 */
public class TwoFactorAction extends Action {

	private static Logger logger = 
			Logger.getLogger(TwoFactorAction.class.getName());

	/**
	 * Runs the whole save in one pass; an early return, either from the content check or from an
	 * oversized phone upload, leaves all two-factor flags as they were.
	 */
	@Override
	public void execute(ActionContext context,HttpServletRequest request, HttpServletResponse response) throws Exception {

		// fetch user details
		String userName = request.getUserPrincipal().getName();
		// userId drives the feature-role checks for the newer authenticator options and the
		// enabled-details record; ipAddress and userName go into every audit entry.
		long userId = PersistenceHandler.getUserId(request);
		String ipAddress = ClientUtil.getRemoteHost(request);

		Enumeration reqParamNames	= request.getParameterNames();
		// Read once, so all mail-dependent branches below see the same answer.
		boolean isMailConfigured = PersistenceHandler.isMailConfigured();

		while(reqParamNames.hasMoreElements()) {
			String reqName	= (String) reqParamNames.nextElement(); 
			// privateKeyPass and agentPass are left out of the content check, so password values
			// reach the phone settings unchanged.
			if(reqName != null &&!( reqName.equals("privateKeyPass") || reqName.equals("agentPass") )){
				String[] reqVal = AuthorizationUtil.getParameterValues(request, reqName);
				if(reqVal != null) {

					for(String element:reqVal) {
						boolean xssWhiteListError = false;
						boolean xssBlackListError = false;
						if(element != null) {
							xssWhiteListError = ClientUtil.isWhiteListed(element);
							xssBlackListError = ClientUtil.isBlackListed(element);
						}

						// Either check returning true rejects the whole request: an audit entry
						// records the offending value and a failure response is sent before any
						// setting is touched.
						if((xssWhiteListError||xssBlackListError)) {
							PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+element);
							WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
							return;
						}
					}
				}
			}
		}

		// The else-if chain below sets at most one flag, so exactly one method or none ends up
		// enabled. A choice with no matching role, or a mail-dependent choice such as email when
		// mail is not configured, leaves every flag false; for example rbutton=email with no mail
		// setup matches no branch, so the disable path further down runs.
		String twoFactorAuth = request.getParameter("rbutton");
		boolean phoneAuth = false;
		boolean rsaAuth = false;
		boolean emailAuth = false;
		boolean googleAuth = false;
		boolean vascoAuth = false;
		boolean duoAuth = false;
		boolean yubiKeyAuth = false;
		boolean msauth = false;
		boolean oneauth = false;
		boolean oracleauth = false;
		boolean oktaverify = false;

		if("email".equals(twoFactorAuth) && isMailConfigured){
			emailAuth = true;
		}
		else if(twoFactorAuth.equals("rsa")){
			// rsa, phone, google, vasco, duo and yubiKey are gated through the request's container
			// roles, while the options from msauth onward are checked against the user's stored
			// feature roles by userId.
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_RSA").roleName)) {
				rsaAuth = true;
			}
		}
		else if(twoFactorAuth.equals("phone")){
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_PhoneFactor").roleName)) {
				phoneAuth = true;
			}
		}
		else if("google".equals(twoFactorAuth) && isMailConfigured){
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_GoogleAuth").roleName)) {
				googleAuth = true;
			}	
		}
		else if(twoFactorAuth.equals("vasco")){
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_Radius").roleName)) {
				vascoAuth = true;
			}
		}
		else if(twoFactorAuth.equals("duo")){
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_DUO_Basic").roleName)) {
				duoAuth = true;
			}
		}
		else if("yubiKey".equals(twoFactorAuth)){
			if(request.isUserInRole(Roles.FeatureRole.get("TwoFactor_YUBIKEY_Basic").roleName)) {
				yubiKeyAuth = true;
			}
		}
		else if("msauth".equals(twoFactorAuth) && isMailConfigured){			
			if(PMPUserUtil.isUserWithFeatureRole(userId, "TwoFactor_MSAuthenticator")) {
				msauth = true;
			}	
		}
		else if("oneauth".equals(twoFactorAuth) && isMailConfigured){			
			if(PMPUserUtil.isUserWithFeatureRole(userId, "TwoFactor_OneAuthenticator")) {
				oneauth = true;
			}	
		}
		else if("oracleauth".equals(twoFactorAuth) && isMailConfigured){			
			if(PMPUserUtil.isUserWithFeatureRole(userId, "TwoFactor_OracleAuthenticator")) {
				oracleauth = true;
			}
		}
		else if("oktaVerify".equals(twoFactorAuth) && isMailConfigured) {
			if(PMPUserUtil.isUserWithFeatureRole(userId, "TwoFactor_OKTAVerify")) {
				oktaverify = true;
			}
		}

		// Read before any setTwoFactorAuth call, so it holds the state from before this request;
		// it later decides between the enabled and modified audit types and whether enabled
		// details are recorded.
		boolean isEnabled     = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();  
		String phoneAuthMethod          = "";

		if(rsaAuth)  //No i18n
		{
			// A checkbox-style value: only the exact string on turns on-demand access on; an
			// absent or different value turns it off.
			String rsaOnDemand = request.getParameter("rsa_onDemand");
			if(rsaOnDemand != null && rsaOnDemand.equals("on")) {
				PMPUtils.setConfigEnabled("RSAONDEMANDACCESS", true);
			}

			else {
				PMPUtils.setConfigEnabled("RSAONDEMANDACCESS", false);
			}
		}

		if(vascoAuth) //No i18n
		{
				// Only the first row of each table is used, so the vasco server settings behave as
				// a single shared record.
				DataObject dobj = ((Persistence) BeanUtil.lookup("Persistence")).get("Ptrx_VascoAuthDetails", (Criteria)null);
				DataObject ptrxVasObj = PersistenceHandler.persistence.get("Ptrx_VascoAccountConfig", (Criteria)null); 
				boolean isPtrxVasExists = ptrxVasObj.containsTable("Ptrx_VascoAccountConfig");
				Row vascoRow = null;
				// firstRow records whether the settings row is new, which picks addRow over
				// updateRow at the end and controls the initial secret in the account branch.
				boolean firstRow = false;

				if(dobj.containsTable("Ptrx_VascoAuthDetails")){
					vascoRow = dobj.getFirstRow("Ptrx_VascoAuthDetails");
				}
				else{
					firstRow = true;
					vascoRow = new Row("Ptrx_VascoAuthDetails");
				}

				vascoRow.set("SERVER_NAME", request.getParameter("SERVER_NAME"));
				// Port and timeout must be numeric; a missing or non-numeric value makes
				// Integer.parseInt throw, so nothing after this point is saved.
				vascoRow.set("SERVER_PORT", Integer.parseInt(request.getParameter("SERVER_PORT")));
				vascoRow.set("TIMEOUT", Integer.parseInt(request.getParameter("TIMEOUT")));
				vascoRow.set("SERVER_PROTOCOL", request.getParameter("SERVER_PROTOCOL"));
				String secret = request.getParameter("SERVER_SECRET");
				// rbutton1 selects where the shared secret comes from: radiussecret uses the typed
				// secret and drops any stored account link, while pmpaccount stores a resource and
				// account reference instead.
				if(request.getParameter("rbutton1").equals("radiussecret")){ // No i18n
					if(isPtrxVasExists){
						ptrxVasObj.deleteRow(ptrxVasObj.getFirstRow("Ptrx_VascoAccountConfig"));
						PersistenceHandler.persistence.update(ptrxVasObj);
					}
					// When the posted secret is the string not_to_display, SERVER_SECRET is not
					// overwritten, so the stored encrypted value is kept.
					if(!secret.equals("not_to_display")){
						vascoRow.set("SERVER_SECRET", (PMPAPI.getInstance().getPMPED().encryptPassword(secret)));
					}
				}
				else if(request.getParameter("rbutton1").equals("pmpaccount")){ //NO I18N
					Row ptrxAccRow = isPtrxVasExists ? ptrxVasObj.getFirstRow("Ptrx_VascoAccountConfig") : new Row("Ptrx_VascoAccountConfig");
					ptrxAccRow.set("VASCOSERVER",request.getParameter("SERVER_NAME")); //NO I18N
					ptrxAccRow.set("RESOURCEID",request.getParameter("SysName1")); //NO I18N
					ptrxAccRow.set("ACCOUNTID",request.getParameter("accName1File")); //NO I18N


					// An existing link row is updated in place; otherwise a fresh DataObject is
					// built just to add the new row.
					if(isPtrxVasExists){
						ptrxVasObj.updateRow(ptrxAccRow);
						PersistenceHandler.persistence.update(ptrxVasObj);
					}
					else {
						ptrxVasObj = PersistenceHandler.persistence.constructDataObject();
						ptrxVasObj.addRow(ptrxAccRow);
						PersistenceHandler.persistence.add(ptrxVasObj);
					}
					// Only a brand-new settings row gets a secret here, so SERVER_SECRET is always
					// filled on insert: a null, blank or not_to_display value stores the encrypted
					// placeholder text, anything else stores the encrypted secret. An existing row
					// keeps its secret on this branch.
					if(firstRow){
						if(secret == null || secret.trim().equals("") || secret.equals("not_to_display")){
							vascoRow.set("SERVER_SECRET", (PMPAPI.getInstance().getPMPED().encryptPassword("not_to_display")));
						}
						else{
							vascoRow.set("SERVER_SECRET", (PMPAPI.getInstance().getPMPED().encryptPassword(secret)));
						}
					}
				}

				if(firstRow){
					dobj.addRow(vascoRow);
				}
				else{
					dobj.updateRow(vascoRow);
				}
				// The row was added to or updated in dobj just above, so this single update writes
				// either case.
				PersistenceHandler.persistence.update(dobj);
		}

		if(phoneAuth)  //No i18n
		{
			phoneAuthMethod = request.getParameter("pfa_method");  //No i18n
			String licenseName = request.getParameter("licenseName");  //No i18n
			String licenseFile = request.getParameter("licenseFile");  //No i18n
			String certName = request.getParameter("certName");  //No i18n
			String certFile = request.getParameter("certFile");  //No i18n
			String resourceId = request.getParameter("SysName");  //No i18n
			String accountId = request.getParameter("accName");  //No i18n
			String resourceURL = request.getParameter("resourceURL");  //No i18n
			String resUserName = request.getParameter("agentUser");  //No i18n
			String privateKeyPassword = request.getParameter("privateKeyPass");  //No i18n

			// Blank strings from the form are turned into null so that later checks and
			// setPhoneFactorAuth treat empty and missing the same way.
			if(resUserName != null && resUserName.equals(""))
				resUserName = null;

			String resPassword = request.getParameter("agentPass");  //No i18n
			if(resPassword != null && resPassword.equals(""))
				resPassword = null;

			if(resourceURL != null && resourceURL.equals(""))
				resourceURL = null;

			// A supplied agent user means the agent is reached directly, so the resource and
			// account references are reset to 0.
			if(resUserName != null) { // agent URL is given manually
				resourceId = "0"; //No I18N
				accountId = "0"; //No I18N
			}	

			String home = System.getProperty("server.dir");

			// SDK mode discards all agent fields and instead takes the license and certificate
			// either from stored references or from uploaded files.
			if(phoneAuthMethod.equals("SDK")){
				resourceId = "0";  //No i18n
				accountId = "0";  //No i18n
				resUserName = null;
				resPassword = null;
				resourceURL = null;

				// A value of 0 or a missing licenseFile means no stored license was picked, so the
				// code looks for an uploaded file under the licenseImport field.
				if(licenseFile != null && !licenseFile.equals("0")){  //No i18n
					TwoFactorAuthUtils.getPhoneFactorLicense(licenseFile);
				}
				else
				{
					licenseName = null;  //No i18n
					licenseFile = null;  //No i18n

					if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null){  //No i18n
						ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
						for(UploadedFileItem uploadedFileItem : filesList){
							File f = uploadedFileItem.getUploadedFile();
							String fieldName = uploadedFileItem.getFieldName();
							if("licenseImport".equals(fieldName)){  //No i18n
								InputStream licenseFileContents = new FileInputStream(f);
								if(licenseFileContents !=null){
									byte []b = new byte[licenseFileContents.available()];
									// The limit is 16*1024*1024 = 16,777,216 bytes, measured with
									// available() on the open stream; a larger file sends a
									// failure response and returns before any flag or phone
									// setting is saved.
									if(b.length > (16*1024*1024)) //No I18N
									{
										licenseFileContents.close();
										WebViewAPI.sendResponse(request,response,false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
										return;
									}
								}

								byte[] licenceData = FileUtils.readFileToByteArray(f);
								ByteArrayInputStream licenseBAIS = new ByteArrayInputStream(licenceData);
								// The default target is licenses/license.xml under the server.dir
								// system property, so each upload replaces the previous file.
								String licenseFilePath = home + File.separator + "licenses" + File.separator + "license.xml";

								// With MSP enabled each organisation gets its own folder,
								// licenses/<orgId>/license.xml; mkdir creates only that last
								// folder, so the licenses folder itself must already exist.
								if (MSPUtil.isMSPEnabled)
								{
									Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
									File orgFolder = new File(home + File.separator + "licenses" + File.separator + orgId);
									if (!orgFolder.exists())
									{
										orgFolder.mkdir();
									}
									licenseFilePath = orgFolder + File.separator + "license.xml";
								}
								File licensefile = new File(licenseFilePath);
								FileOutputStream  licenseFos=new FileOutputStream(licensefile);
								try {
									int data=0;
									// Copies one byte at a time; read returns 0 to 255, and
									// write(int) keeps the low eight bits, so the char cast leaves
									// the bytes unchanged.
									while((data=licenseBAIS.read())!=-1){
										char c=(char)(data);
										licenseFos.write(c);
									}
									licenseFos.flush();
									licenseFos.close();
								}catch(Exception e) {
									e.printStackTrace();
								}finally {
									licenseFos.close();
								}
								if(licenseFileContents != null)
									licenseFileContents.close();
							}
						}
					}
				}

				// Same flow as the license above, using the certImport field and cert.p12 as the
				// file name, including the 16 MiB limit and the per-organisation folder.
				if(certFile != null && !certFile.equals("0")){  //No i18n
					TwoFactorAuthUtils.getPhoneFactorCert(certFile);
				}
				else{
					certName = null;  //No i18n
					certFile = null;  //No i18n

					if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null){  //No i18n
						ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
						for(UploadedFileItem uploadedFileItem : filesList){
							File f = uploadedFileItem.getUploadedFile();
							String fieldName = uploadedFileItem.getFieldName();
							if("certImport".equals(fieldName)){ // No i18n
								InputStream certFileContents = new FileInputStream(f);
								if(certFileContents !=null){
									byte []b = new byte[certFileContents.available()];
									if(b.length > (16*1024*1024)) //No I18N
									{
										certFileContents.close();
										WebViewAPI.sendResponse(request,response,false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
										return;
									}
								}

								uploadedFileItem.getFileName();
								byte[] certData = FileUtils.readFileToByteArray(f);
								ByteArrayInputStream certBAIS = new ByteArrayInputStream(certData);
								String certFilePath = home + File.separator + "licenses" + File.separator + "cert.p12";


								if (MSPUtil.isMSPEnabled)
								{
									Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
									File orgFolder = new File(home + File.separator + "licenses" + File.separator + orgId);
									if (!orgFolder.exists())
									{
										orgFolder.mkdir();
									}
									certFilePath = orgFolder + File.separator + "cert.p12";
								}
								File certfile = new File(certFilePath);
								FileOutputStream  certFos=new FileOutputStream(certfile);
								try {
									int data=0;
									while((data=certBAIS.read())!=-1){
										char c=(char)(data);
										certFos.write(c);
									}
									certFos.flush();
									certFos.close();
								}catch(Exception e) {
									e.printStackTrace();
								}finally {
									certFos.close();
								}
								if(certFileContents != null)
									certFileContents.close();
							}
						}
					}
				}
			}
			else
			{
				// Outside SDK mode the license, certificate and private key password are cleared,
				// while the agent URL, user, password and resource references are kept.
				licenseName = null;  //No i18n
				licenseFile = null;  //No i18n
				certName = null;  //No i18n
				certFile = null;  //No i18n
				privateKeyPassword = null;
			}

			// Called for both modes with whatever the branches above left, so nulls here clear the
			// matching stored phone settings.
			TwoFactorAuthUtils.setPhoneFactorAuth(phoneAuthMethod, licenseName, licenseFile, certName, certFile, resourceId, accountId, resourceURL, resUserName, resPassword,privateKeyPassword);
		}
		
		if(duoAuth) //No i18n
		{
			Criteria orgCriteria = null;
			// In MSP mode the lookup is narrowed to the current organisation's row; otherwise all
			// rows are fetched and the first one is reused.
			if (MSPUtil.getIsMSP())
			{
				Long orgId = MSPUtil.getOrgIdLongFromThreadLocal();
				orgCriteria = new Criteria(new Column("Ptrx_DuoSecurityDetails", "ORGANIZATIONID"),orgId, 0);
			}
			DataObject dobj = PersistenceHandler.getObjects("Ptrx_DuoSecurityDetails", orgCriteria);
			Row duoRow = null;

			if(dobj.containsTable("Ptrx_DuoSecurityDetails")){
				duoRow = dobj.getFirstRow("Ptrx_DuoSecurityDetails");
			}
			else{
				duoRow = new Row("Ptrx_DuoSecurityDetails");
			}
			
			// The organisation id is written from the thread-local in both modes, so the row stays
			// tied to the caller's organisation.
			duoRow.set("ORGANIZATIONID", MSPUtil.getOrgIdLongFromThreadLocal());
			duoRow.set("API_HOSTNAME", request.getParameter("API_HOSTNAME"));
			duoRow.set("INTEGRATION_KEY", request.getParameter("INTEGRATION_KEY"));
			// The secret key is stored only in encrypted form; it is re-encrypted from the posted
			// value on every save.
			duoRow.set("SECRET_KEY", (PMPAPI.getInstance().getPMPED().encryptPassword(request.getParameter("SECRET_KEY"))));			
			// The same containsTable test that chose between reusing and creating the row now
			// picks updateRow or addRow to match.
			if(dobj.containsTable("Ptrx_DuoSecurityDetails")){
				dobj.updateRow(duoRow);
			}
			else{
				dobj.addRow(duoRow);
			}
			
			PersistenceHandler.persistence.update(dobj);
		}
		// Every method flag is written, not only the chosen one, so any method that was on before
		// is switched off when another or none is picked.
		TwoFactorAuthUtils.setTwoFactorAuth("EMAILPASSWORD_AUTH", emailAuth); //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("RSA_AUTH", rsaAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("PHONE_AUTH", phoneAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("GOOGLE_AUTH", googleAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("VASCO_AUTH",vascoAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("DUO_AUTH",duoAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("YUBIKEY_AUTH", yubiKeyAuth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("MICROSOFT_AUTH", msauth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("ONE_AUTH", oneauth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("ORACLE_AUTH", oracleauth);  //No i18n
		TwoFactorAuthUtils.setTwoFactorAuth("OKTAVERIFY_AUTH", oktaverify);

		// True exactly when one method was chosen and allowed above.
		if(emailAuth || rsaAuth || phoneAuth || googleAuth || vascoAuth || duoAuth || yubiKeyAuth || msauth || oneauth || oracleauth || oktaverify)
		{
			TwoFactorAuthUtils.updateTwoFactorProperty(true, emailAuth, rsaAuth, phoneAuth, googleAuth, vascoAuth, duoAuth, yubiKeyAuth, msauth, oneauth , oracleauth, oktaverify);

			// Enabled details are recorded only when two-factor goes from off to on; changing from
			// one method to another keeps the original record.
			if(!isEnabled)
			{
				TwoFactorAuthUtils.UpdateTwoFactorEnabledDetails(userId, ipAddress);	
			}

			String operationType = AuditConstants.twofactorAuthenticationEnabled;
			if(isEnabled)
			{
				operationType = AuditConstants.twofactorAuthenticationModified;
			}
			
			// Only the first matching flag is audited. phoneAuthMethod is still empty unless the
			// phone option was chosen, so its equals checks below do not throw.
			if(emailAuth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.One_time_password_sent_through_Email_Enabled")); //No I18N
			}
			else if(rsaAuth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress, operationType,I18NUtil.getMsg("java.TwoFactorAction.RSA_SecurID_Enabled")); //No I18N
			}
			else if(googleAuth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.Google_Auth_Enabled")); //No I18N
			}
			else if(vascoAuth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.Vasco_Auth_Enabled")); //No I18N
			}
			else if(yubiKeyAuth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.YubiKey_Auth_Enabled")); //No I18N
			}
			else if(msauth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.MS_Auth_Enabled")); //No I18N
			}
			else if(oneauth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.One_Auth_Enabled")); //No I18N
			}
			else if(oracleauth){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.Oracle_Auth_Enabled")); //No I18N
			}
			else if(oktaverify){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.Okta_Verify_Auth_Enabled")); //No I18N
			}
			else if(phoneAuthMethod.equals("SDK")){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.PhoneFactor_-_SDK_Mode_Enabled")); //No I18N
			}
			else if(phoneAuthMethod.equals("AGENT")){
				PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,operationType,I18NUtil.getMsg("java.TwoFactorAction.PhoneFactor_-_Agent_Mode_Enabled")); //No I18N
			}
		}

		// Reached when rbutton matched nothing, a role check failed, or a mail-dependent option
		// was picked without mail configured; all three cases turn two-factor off and audit it.
		if(!emailAuth && !rsaAuth && !phoneAuth && !googleAuth && !vascoAuth && !duoAuth && !yubiKeyAuth && !msauth && !oneauth && !oracleauth && !oktaverify)
		{
			TwoFactorAuthUtils.updateTwoFactorProperty(false, emailAuth, rsaAuth, phoneAuth, googleAuth, vascoAuth, duoAuth, yubiKeyAuth, msauth, oneauth, oracleauth,oktaverify);
			TwoFactorAuthUtils.UpdateTwoFactorDiabledDetails();
			PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName,ipAddress,AuditConstants.twofactorAuthenticationDisabled);
		}

		// Sent on both the enable and the disable path; only the early returns above send a
		// failure.
		WebViewAPI.sendResponse(request, response, true,I18NUserUtil.getMsg("jsp.xmlhttp.AjaxResponse.Settings_Updated_successfully"), null);
	}

}
