/*
 * Creates a user meant for API access from an admin form and replies with a success or failure
 * message. execute first checks the edition feature and screens every request parameter for
 * harmful content. It then reads the role, password policy, API-key settings and host names, and
 * resolves the hosts to addresses. Any uploaded public key and XML-RPC certificate are read into
 * memory. After PersistenceHandler.addNewUser reports success, it registers the user's host and
 * key data, stores the hashed API token and may grant super-admin rights. Every failure path
 * writes a user audit entry before it replies, including exceptions caught at the end.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddAPIUser extends Action{

	public void updateViewModel(ViewContext viewCtx)
			throws Exception {
			HttpServletRequest request = viewCtx.getRequest();
			// Points the "MainDAC" dynamic content area of the request at the "PassTrixAdmin"
			// view.
			DynamicContentAreaAPI.updateDynamicContentArea(request,"PassTrixAdmin",null,"MainDAC",null,false,false);
	}
	
	private static Logger log = Logger.getLogger(AddAPIUser.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception{
		
		// This edition check runs before anything is read or audited, so a refused request leaves
		// no trace.
		if(!FeatureEditionMapper.featureEnabled((byte) 28)){
			return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.GeneralTransformer.Operation_allowed_only_in_premium"), null);
		}
		
		boolean isSuccess = true;
		// These values are read outside the try block so that the catch block can still use them
		// for its audit entries. hostName is also used there to spot host-resolution errors.
		String loginUser = request.getUserPrincipal().getName();
		Long loginUserId =  PersistenceHandler.getUserId(request);
		boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId.longValue());
		String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
		String userName = request.getParameter("user");
		String hostName = request.getParameter("remote_dns");
		try {

			//check for harmful content
			Enumeration reqParamNames = request.getParameterNames();
			// Every parameter is screened, not only the ones used below. The first value flagged
			// by either ClientUtil check stops the request, and that value is written into the
			// audit reason.
			while (reqParamNames.hasMoreElements()) {
				 String reqName = (String) reqParamNames.nextElement();
				 if(reqName != null) {
					String reqVal = request.getParameter(reqName);
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					if(reqVal != null) {
						xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
						xssBlackListError = ClientUtil.isBlackListed(reqVal);
					}
					if(xssWhiteListError || xssBlackListError) {
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal);
						return WebViewAPI.sendResponse(request,response, false, I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
					}
				 }
			}
			
			String emailAddress = request.getParameter("mail");
			String role = request.getParameter("ROLE");
			String policy = request.getParameter("Rule");
			String dept = request.getParameter("dept");
			String location = request.getParameter("location");
			String apiStatusval = request.getParameter("restapi");
			boolean apiStatus = false;
			String apiKey = null;
			Long expiryTime = null;
			// The API can be enabled only when a second edition feature is also available.
			if( apiStatusval != null && apiStatusval.equals("enable")) {
				if (!FeatureEditionMapper.featureEnabled((byte) 24)) {
						return WebViewAPI.sendResponse(request, response, false, I18N.getMsg("java.PMPAPIConstants.API_Access_Edition"), null);
				}
				apiStatus = true;
			}
	
			// The "Password Auditor" role is always refused. A missing ROLE parameter throws here
			// and ends in the generic failure reply of the catch block.
			if(role.equals("Password Auditor")){
				PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed_Auditor_Role"));
				return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.AddAPIUser.API_User_addtion_failed_Auditor_Role"),null);
			}else if(apiStatus){
				apiKey = request.getParameter("userApiKey");
				String apiExpiryVal = request.getParameter("apiKeyExpiry");
				// -1 means the key never expires. Otherwise keyExpDate is parsed as yyyy-MM-dd in
				// the default time zone, so "2030-01-15" becomes the epoch milliseconds at
				// midnight starting that day.
				expiryTime = -1L;
				if(!apiExpiryVal.equals("NeverExpires")){
					
				String date = request.getParameter("keyExpDate");
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date stDate = dateFormat.parse(date);
				expiryTime = stDate.getTime();
				}
			}
			String superAdmin = request.getParameter("superAdmin");
			
			String dnsName = "";
			
			// In comma-list mode, each name in remote_dns is resolved to an IP address and passed
			// through ClientUtil.getRemoteHost. The results are joined with commas in input order,
			// for example "a,b" becomes "ipA,ipB". Without this mode, the whole field is resolved
			// as one host. An unresolvable name throws UnknownHostException, which the catch block
			// reports.
			if(apiStatus && "true".equals(System.getProperty("restapi.hostname.csv"))){
				String[] dnsArray = hostName.split(",");
				
				for(int i=0; i< dnsArray.length;i++){
					String dns = dnsArray[i];
					InetAddress address = InetAddress.getByName(dns);
					dns = address.getHostAddress();
					dns = ClientUtil.getRemoteHost(dns);
					if(i == 0 ){
						dnsName = dnsName + dns;
						continue;
					}
					dnsName = dnsName + "," + dns;
				}
			}else{
				dnsName = hostName;
				InetAddress address = InetAddress.getByName(dnsName);
				dnsName = address.getHostAddress();
				dnsName = ClientUtil.getRemoteHost(dnsName);
			}

			String fname = request.getParameter("full_name");
			String lname = null;
			int serverPort = request.getServerPort();
			//password is generated in the back end from the selected policy
			String password = PasswordGenerator.generatePassword(policy);
			int availableAdminCount = MSPUtil.getAvailableAdminCount();
			// A role containing "Administrator" needs at least one free admin seat, while any
			// other role skips the seat check.
			if(role!=null && ((role.indexOf("Administrator")!=-1 && availableAdminCount>0) || role.indexOf("Administrator") == -1)){
			byte[] pkData = null;
			InputStream pkDataIns = null;
			byte[] xmlrpcCert = null;
			InputStream xmlrpcCertIns = null;
			// Only uploads named PUBLIC_KEY and XMLRPC_CERT are used, and each is read fully into
			// a byte array. Other upload fields are ignored.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
				for (UploadedFileItem uploadedFileItem : filesList) {
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();
					if(! "PUBLIC_KEY".equals(fieldName)){
					}else{
						pkDataIns = new FileInputStream(f);
						pkData = FileUtils.readFileToByteArray(f);
						if(pkDataIns != null){
							byte[] b = new byte[pkDataIns.available()];
							// The limit is 16 MiB, which is 16,777,216 bytes, measured by what the
							// opened stream reports as available.
							if(b.length > (16*1024*1024)){ 
								PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
								return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"),null);
							}
						}
					}
					
					if(! "XMLRPC_CERT".equals(fieldName)){
					}else{
						xmlrpcCertIns = new FileInputStream(f);
						xmlrpcCert = FileUtils.readFileToByteArray(f);
						if(xmlrpcCertIns != null){
							byte[] b = new byte[xmlrpcCertIns.available()];
							if(b.length > (16*1024*1024)){ 
								PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"));
								return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"),null);
							}
						}
					}
				}
			}
			String message = PersistenceHandler.addNewUser(userName, userName, emailAddress, password, policy, role, dept, location,serverPort, fname,lname,false, userName,true);
			// Any result other than the exact string "SUCCESS" is treated as an error text and
			// sent back to the client unchanged.
			if (message.equals("SUCCESS")){
				// The new user's id is looked up by name within the organisation taken from the
				// current thread, so the user must already have been stored by addNewUser.
				Long orgId = Long.valueOf(MSPUtil.getOrgIdFromThreadLocal().toString());
				long userId = MSPUtil.getUserId(userName,orgId);
				PMPAPIUtils.AddCLIUser(userId, fname,dnsName,pkData,xmlrpcCert, apiStatus);
				safeClose(pkDataIns);
				safeClose(xmlrpcCertIns);
				if(apiStatus){
					long genTime = System.currentTimeMillis();
					// Only the SHA-512 token derived from the submitted key is stored, together
					// with the expiry computed above.
					String encryptedAuthToken = PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512");
					PMPAPIUtil.getInstance().addApiAuthToken(encryptedAuthToken, userId, expiryTime, "pmpapi");
				}
				boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
				// Super-admin rights need both the superAdmin flag and either the global
				// super-admin setting or a login user who is already a super admin.
				if(superAdmin != null && superAdmin.equals("true") && (isSuperAdminEnabled || isLoginUserSA)){
					ResourceUtils.addSuperAdmin(userId,true);
				}
				PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdded);
				return WebViewAPI.sendResponse(request,response,isSuccess,I18N.getMsg("java.AddAPIUser.API_User__userName_has", new Object[]{userName}),null);
			}
			else{
				isSuccess = false;
				PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
				return WebViewAPI.sendResponse(request,response,false,message,null);
			}
			}
			else{
				isSuccess = false;
				PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
				return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"),null);

			}
		}
		catch(Exception e){
			e.printStackTrace();
			String errMsg = e.getMessage();
			// If the exception message contains the submitted host name, it is treated as a
			// resolution failure and the message is shown to the client. Every other exception
			// gets a generic failure reply.
			if(errMsg != null && hostName != null && errMsg.contains(hostName)){
				PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.ImportResourcesAction.Unknown_host_name")+e.getMessage());
				return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.ImportResourcesAction.Unknown_host_name")+e.getMessage(),null);
			}
			PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userAdditionFailed,I18NUtil.getMsg("java.AddAPIUser.API_User_addtion_failed"));
			return WebViewAPI.sendResponse(request,response,false,I18N.getMsg("java.AddUser.User_Addition_Failed"),null);
		}
	}

	/**
	 * Ignores null and logs any close failure without rethrowing, so a close error cannot turn a
	 * finished addition into a failure.
	 */
	private void safeClose(InputStream input) {
		if ( input != null ) {
			try {
				input.close();
			} catch (Exception e) {
				log.log(Level.INFO, "Exception occured while try to close inputstream objects : " + e.getMessage());
				log.log(Level.FINEST, "Exception occured while try to close inputstream objects : " + e.getMessage(), e);
			}
		}
	}
	

}
