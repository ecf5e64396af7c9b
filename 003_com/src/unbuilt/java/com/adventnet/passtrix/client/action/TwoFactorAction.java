/*
 * Saves the administrator's choice of second login factor, posted from a settings form. Every
 * parameter value except the two password fields is first screened with the whitelist and
 * blacklist checks, and one hit audits the value and ends the request. The "rbutton" value then
 * sets at most one of five method flags, some of them only when an edition feature is on. Settings
 * for that method are stored next: the on-demand config, the server row with its optional account
 * link, or the phone-mode license and certificate. Last, all five flags are written, the global
 * enabled state and audit trail are updated, and the browser is sent to the root view.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;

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
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

@SuppressWarnings("serial")
public class TwoFactorAction extends Action  {
	
	private static Logger logger = Logger.getLogger(TwoFactorAction.class.getName());

	/**
	 * Reads the caller from getUserPrincipal, so it expects an authenticated request. Any
	 * validation failure returns through WebViewAPI.sendResponse before any setting changes.
	 * Success always ends with a forward to the root view URL.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
		String userName = request.getUserPrincipal().getName();
        String ipAddress =  ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // Nothing is saved until this loop has checked every parameter name and every value, so
        // one bad value blocks the whole submission.
        Enumeration reqParamNames = request.getParameterNames();
		while (reqParamNames.hasMoreElements()) {
            String reqName = (String) reqParamNames.nextElement();
            // password parameters are not checked for harmful content
            if(reqName != null && !reqName.equals("privateKeyPass") && !reqName.equals("agentPass")){
                String[] reqVal = AuthorizationUtil.getParameterValues(request, reqName);
                if(reqVal != null){
                	for(int i=0;i<reqVal.length;i++){
                		boolean xssWhiteListError = false;
                		boolean xssBlackListError = false;
                		if (reqVal[i] != null) {
                			// Values are flagged when either isWhiteListed or isBlackListed
                			// returns true. Null entries skip both checks and stay unflagged.
                			xssWhiteListError = ClientUtil.isWhiteListed(reqVal[i]);
                			xssBlackListError = ClientUtil.isBlackListed(reqVal[i]);
                		}
                		if (xssWhiteListError || xssBlackListError) {
                			// The rejected value is appended to the audit message, so the log
                			// shows exactly what was refused.
                			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal[i]);
                			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
                		}
                	}
                }
            }
		}
                
		// The branches compare by calling equals on this value, so the form must always post
		// "rbutton". Because the branches are if/else, at most one flag can become true.
		String twoFactorAuth = request.getParameter("rbutton");
        boolean   phoneAuth = false;
        boolean   rsaAuth = false;
        boolean   emailAuth = false;
        boolean   googleAuth = false;
        boolean   vascoAuth = false;
		// Only the "email" choice has no edition check. Every other choice needs featureEnabled,
		// code 28 or 24, to return true.
		if(twoFactorAuth.equals("email"))
		{
			emailAuth = true;
		}
		else if (twoFactorAuth.equals("rsa")) 
		{
			// If the feature is off, the flag stays false. The request then follows the all-false
			// path below, which turns two-factor authentication off instead of reporting an error.
			if(FeatureEditionMapper.featureEnabled((byte) 28)) {
				rsaAuth = true;
			}
		}
		else if (twoFactorAuth.equals("phone")) 
		{
			if(FeatureEditionMapper.featureEnabled((byte) 28)) {
				phoneAuth = true;
			}
		}
		else if (twoFactorAuth.equals("google")) 
		{
			if(FeatureEditionMapper.featureEnabled((byte) 28)) {
				googleAuth = true;
			}
		}
		else if (twoFactorAuth.equals("vasco")) 
		{
			if(FeatureEditionMapper.featureEnabled((byte) 24))
			{
				vascoAuth = true;
			}
		}
		
		// This is read before any setting changes, so the check near the end knows whether
		// two-factor was already on before this request.
		boolean isEnabled = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly(); 
		String phoneAuthMethod="";
		if(rsaAuth){
		     String rsaOnDemand = request.getParameter("rsa_onDemand");
		     // The checkbox counts as ticked only when its value is "on". A missing box clears the
		     // config.
		     if(rsaOnDemand != null && rsaOnDemand.equals("on"))
		 		{   
			     	PMPUtils.setConfigEnabled("RSAONDEMANDACCESS", true);
		 		}else{
		 			PMPUtils.setConfigEnabled("RSAONDEMANDACCESS", false);
		 		}
		}
		if(vascoAuth)
		{
			Persistence per = (Persistence) BeanUtil.lookup("Persistence");
			// Both tables are loaded with a null criteria. Only the first row of each is ever
			// used, so each acts as a single settings record.
			DataObject dobj = per.get("Ptrx_VascoAuthDetails", (Criteria) null);
			DataObject ptrxVasObj=PersistenceHandler.persistence.get("Ptrx_VascoAccountConfig", (Criteria)null);
			boolean isPtrxVasExists = ptrxVasObj.containsTable("Ptrx_VascoAccountConfig"); 
			Row vascoRow = null;
			boolean     firstRow    = false;
			// When no row exists yet, firstRow is set. A new row is then added at the end rather
			// than updated, and the secret has a fallback value in the account branch.
			if(dobj.containsTable("Ptrx_VascoAuthDetails"))
			{
				vascoRow = dobj.getFirstRow("Ptrx_VascoAuthDetails");
			}
			else
			{
				firstRow = true;
				vascoRow = new Row("Ptrx_VascoAuthDetails");
			}
			vascoRow.set("SERVER_NAME", request.getParameter("SERVER_NAME"));
			// Port and timeout are parsed with Integer.parseInt, so blank or non-numeric input
			// throws NumberFormatException before anything is saved.
			vascoRow.set("SERVER_PORT", (Integer.parseInt(request.getParameter("SERVER_PORT"))));
			vascoRow.set("TIMEOUT", (Integer.parseInt(request.getParameter("TIMEOUT"))));
			vascoRow.set("SERVER_PROTOCOL", request.getParameter("SERVER_PROTOCOL"));
			String secret = request.getParameter("SERVER_SECRET");
			// In "radiussecret" mode, any stored account link is deleted. "not_to_display" is the
			// value the form sends back when the secret is unchanged, so the stored encrypted
			// secret is kept.
			if(request.getParameter("rbutton1").equals("radiussecret"))
			{
				if(isPtrxVasExists)
				{
					ptrxVasObj.deleteRow(ptrxVasObj.getFirstRow("Ptrx_VascoAccountConfig"));
					PersistenceHandler.persistence.update(ptrxVasObj);
				}
				if(!secret.equals("not_to_display"))
				{
					vascoRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(secret));
				}					
			}
			else if(request.getParameter("rbutton1").equals("pmpaccount"))
			{
				
				Row ptrxAccRow;
				if(isPtrxVasExists)
				{
					ptrxAccRow = ptrxVasObj.getFirstRow("Ptrx_VascoAccountConfig");
				}
				else
				{
					ptrxAccRow = new Row("Ptrx_VascoAccountConfig");
				}
				ptrxAccRow.set("VASCOSERVER", request.getParameter("SERVER_NAME"));
				ptrxAccRow.set("RESOURCEID", request.getParameter("SysName1"));
				ptrxAccRow.set("ACCOUNTID", request.getParameter("accName1File"));
				
				if(isPtrxVasExists)
				{
					ptrxVasObj.updateRow(ptrxAccRow);
					PersistenceHandler.persistence.update(ptrxVasObj);
				}
				else
				{
					ptrxVasObj = PersistenceHandler.persistence.constructDataObject();
					ptrxVasObj.addRow(ptrxAccRow);
					PersistenceHandler.persistence.add(ptrxVasObj);
				}
				// A new server row still gets a SERVER_SECRET. This is the encrypted posted secret
				// if it is non-blank and not "not_to_display"; otherwise it is "not_to_display"
				// itself, encrypted.
				if(firstRow)
				{
					if(secret!=null && !secret.trim().equals("") && !secret.equals("not_to_display"))
					{
						vascoRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword(secret));						
					}
					else
					{
						vascoRow.set("SERVER_SECRET", PMPAPI.getInstance().getPMPED().encryptPassword("not_to_display"));
					}
				}
			}
			// The server row is saved after the mode branches, so it gets the new fields in both
			// modes. Any value of "rbutton1" other than the two handled leaves only the server
			// fields changed.
			if(firstRow)
			{
				dobj.addRow(vascoRow);
			}
			else
			{
				dobj.updateRow(vascoRow);
			}
			PersistenceHandler.persistence.update(dobj);
		}
		// Empty strings for agent user, agent password and resource URL become null, so the later
		// setPhoneFactorAuth call gets null for each blank field.
		if (phoneAuth) {
			String  licenseName = null;
			String  licenseFile = null;
			String  certName    = null;
			String  certFile    = null;
			String  resourceId  = null;
			String  accountId   = null;
			String  resourceURL = null;
			String  resUserName = null;
			String resPassword  = null;
			String privateKeyPassword  = null;

			phoneAuthMethod = request.getParameter("pfa_method");
			licenseName = request.getParameter("licenseName");
			licenseFile = request.getParameter("licenseFile");
			certName    = request.getParameter("certName");
			certFile    = request.getParameter("certFile");
			resourceId  = request.getParameter("SysName");
			accountId   = request.getParameter("accName");
			resourceURL = request.getParameter("resourceURL");
			resUserName = request.getParameter("agentUser");
			privateKeyPassword = request.getParameter("privateKeyPass");
			if (resUserName!=null && resUserName.equals("")) {
				resUserName = null;
			}
			resPassword = request.getParameter("agentPass");
			if (resPassword!=null && resPassword.equals("")) {
				resPassword = null;
			}
			if (resourceURL!=null && resourceURL.equals("")) {
				resourceURL=null;
			}
			// Supplying an agent user name overrides the posted resource and account with "0".
			if (resUserName!=null) {
				resourceId  = "0";
				accountId   = "0";
			}
			String home=System.getProperty("server.dir");
			// The method is compared by calling equals on it, so "pfa_method" must be posted
			// whenever phone is chosen. SDK mode clears all agent settings, forcing IDs to "0" and
			// credentials to null.
			if (phoneAuthMethod.equals("SDK")) {
				resourceId    = "0";
				accountId     = "0";
				resUserName   = null;
				resPassword   = null;
				resourceURL   = null;
				// A license value of "0" or a missing one means a new upload. In that case both
				// license name and license file are nulled, and the file is taken from the
				// multipart attribute.
				if (licenseFile!=null && !licenseFile.equals("0"))
				{
					// license file is selected from existing list.
					TwoFactorAuthUtils.getPhoneFactorLicense(licenseFile);
				}
				else
				{
					// fresh import needed.
					licenseName = null;
					licenseFile = null;
					// The multipart attribute holds the uploaded file items. Only the item whose
					// field name is "licenseImport" is read here.
					if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null){
						ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
						 for(UploadedFileItem uploadedFileItem:filesList){
							 File f = uploadedFileItem.getUploadedFile();
							 String fieldName = uploadedFileItem.getFieldName();
						//License
							 if("licenseImport".equals(fieldName)){
								 InputStream licenseFileContents = new FileInputStream(f);
								 if (licenseFileContents!=null) {
				                        // The size comes from available() on the opened stream.
				                        // The limit is 1024 * 1024 * 16 = 16,777,216 bytes, and
				                        // anything larger closes the stream and returns the 16 MB
				                        // error.
				                        byte[] b = new byte[licenseFileContents.available()];
				                        if (b.length <= (1024 * 1024 * 16)) {
				                        }
				                        else {
				                        	licenseFileContents.close();
		                                    return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
				                        }
				                    }
	
								 byte[] licenceData = FileUtils.readFileToByteArray(f);
								 ByteArrayInputStream licenseBAIS = new ByteArrayInputStream(licenceData);
								 // The file is always written as "license.xml" under the
								 // "licenses" folder of the "server.dir" property. Each import
								 // replaces the previous file.
								 String licenseFilePath = home+File.separator+"licenses"+File.separator+"license.xml";
								 // With MSPUtil.isMSPEnabled, the file goes in a subfolder named
								 // after the thread-local org ID, for example
								 // licenses/42/license.xml. The subfolder is created on first use.
								 if(MSPUtil.isMSPEnabled){
									Long orgId=MSPUtil.getOrgIdLongFromThreadLocal();
									File orgFolder=new File(home+File.separator+"licenses"+File.separator+orgId);
									if(!orgFolder.exists()){
										orgFolder.mkdir();
									}
									licenseFilePath=orgFolder+File.separator+"license.xml";
								}
								File licensefile = new File(licenseFilePath);
								FileOutputStream licenseFos = new FileOutputStream(licensefile);
								try{
										int data = 0;
										char c;
										// Each read() gives 0 to 255, and write(int) keeps the low
										// 8 bits, so casting through char leaves every byte
										// unchanged. For example, 0xC3 reads as 195 and is written
										// back as 195.
										while((data=licenseBAIS.read())!=-1)
										{
											c = (char)data;
											licenseFos.write(c);
										}
	                                    licenseFos.flush();
	                                    licenseFos.close();
								}
								catch(Exception e){
									e.printStackTrace();
								}
								finally{
									licenseFos.close();
								}
		                        if(licenseFileContents!=null) {
		                        	licenseFileContents.close();
		                        }						 
							 }
							
							 
							} 
						}
				}
				
				// The certificate follows the same rules as the license. "0" or missing means
				// upload from the "certImport" field, with the same 16,777,216-byte limit and the
				// same per-org folder rule, written as "cert.p12".
				if (certFile!=null && !certFile.equals("0")) 
				{
					// certificate file is selected from existing list.
					TwoFactorAuthUtils.getPhoneFactorCert(certFile);
				}
				else 
				{
					// fresh import needed.
					certName = null;
					certFile = null;
					
					if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null){
					ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
					 for(UploadedFileItem uploadedFileItem:filesList){
						 File f = uploadedFileItem.getUploadedFile();
						 String fieldName = uploadedFileItem.getFieldName();
					//Cert file
					 if("certImport".equals(fieldName)){
						 InputStream certFileContents = new FileInputStream(f);
						 if (certFileContents!=null) {
		                        byte[] b = new byte[certFileContents.available()];
		                        if (b.length <= (1024 * 1024 * 16)) {
		                        }
		                        else {
		                        	certFileContents.close();
	                                return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
		                        }
		                    }
	                     uploadedFileItem.getFileName();
	                     byte[] certData = FileUtils.readFileToByteArray(f);
						 ByteArrayInputStream certBAIS = new ByteArrayInputStream(certData);
						 String certFilePath = home+File.separator+"licenses"+File.separator+"cert.p12";
						 if(MSPUtil.isMSPEnabled){
								Long orgId=MSPUtil.getOrgIdLongFromThreadLocal();
								File orgFolder=new File(home+File.separator+"licenses"+File.separator+orgId);
								if(!orgFolder.exists()){
									orgFolder.mkdir();
								}
								certFilePath=orgFolder+File.separator+"cert.p12";
						 }
						 File certfile = new File(certFilePath);
						 FileOutputStream certFos = new FileOutputStream(certfile);
						 try{
								int data = 0;
								char c;
								while((data=certBAIS.read())!=-1)
								{
									c = (char)data;
									certFos.write(c);
								}
								certFos.flush();
								certFos.close();
						 }
						 catch(Exception e){
							 e.printStackTrace();
						 }
						 finally{
							 certFos.close();
						 }
						 if(certFileContents!=null){
							 certFileContents.close();
						 }
					 }
					}
					}

				}
			} else { // agent mode
				licenseName = null;
				licenseFile = null;
				certName    = null;
				certFile    = null;
				privateKeyPassword= null;
			}
			// The values are passed in their final state after the SDK or agent adjustments above,
			// including the private-key password, which skipped the content screen.
			TwoFactorAuthUtils.setPhoneFactorAuth(phoneAuthMethod,
					licenseName, licenseFile, certName, certFile,
					resourceId, accountId,
					resourceURL, resUserName, resPassword,privateKeyPassword);
		}

		// All five flags are always written, so choosing one method also switches off the other
		// four. An unknown or unlicensed choice therefore leaves none of them on.
		TwoFactorAuthUtils.setTwoFactorAuth("EMAILPASSWORD_AUTH", emailAuth);
		TwoFactorAuthUtils.setTwoFactorAuth("RSA_AUTH", rsaAuth);
		TwoFactorAuthUtils.setTwoFactorAuth("PHONE_AUTH", phoneAuth);
		TwoFactorAuthUtils.setTwoFactorAuth("GOOGLE_AUTH", googleAuth);
		TwoFactorAuthUtils.setTwoFactorAuth("VASCO_AUTH", vascoAuth);
		
		if (emailAuth || rsaAuth || phoneAuth || googleAuth || vascoAuth) {
			// The enabled-details update runs only on the change from off to on, judged by
			// isEnabled read earlier. Saving again while already enabled skips it.
			TwoFactorAuthUtils.updateTwoFactorProperty(true,emailAuth,rsaAuth,phoneAuth,googleAuth,vascoAuth);
			if(!isEnabled)   {
				TwoFactorAuthUtils.UpdateTwoFactorEnabledDetails();
			}
			// Only the first true flag in this chain is audited. At most one flag is true, and the
			// two phone messages depend on "pfa_method" being exactly "SDK" or "AGENT".
			if(emailAuth){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.One_time_password_sent_through_Email_Enabled"));
	        }else if(rsaAuth){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.RSA_SecurID_Enabled"));
	        }else if(googleAuth){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.Google_Auth_Enabled"));
	        }else if(vascoAuth){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.Vasco_Auth_Enabled"));
	        }else if(phoneAuthMethod.equals("SDK")){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.PhoneFactor_-_SDK_Mode_Enabled"));
	        }else if(phoneAuthMethod.equals("AGENT")){
	        	PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationEnabled, I18NUtil.getMsg("java.TwoFactorAction.PhoneFactor_-_Agent_Mode_Enabled"));
	        }
		} 
		// This is the exact complement of the check above, so each request runs either the enable
		// path or the disable path, never both.
		if (!emailAuth && !rsaAuth && !phoneAuth && !googleAuth && !vascoAuth) {
			TwoFactorAuthUtils.updateTwoFactorProperty(false,emailAuth,rsaAuth,phoneAuth,googleAuth,vascoAuth);
			TwoFactorAuthUtils.UpdateTwoFactorDiabledDetails();
			PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.twofactorAuthenticationDisabled);
		
		}
		// Both the enable and disable paths end here with a forward to the root view URL instead
		// of a success message.
		String rootUrl = WebViewAPI.getRootViewURL(request);
    	return new ActionForward(rootUrl);
	}

}
