/*
 * Struts action that saves an edit to an API user and replies through WebViewAPI.sendResponse with
 * a success flag and a localized message. It first screens every request parameter for harmful
 * content, then reads the API on/off flag, key and expiry, and applies an administrator-count rule
 * to the rest. Inside that rule, uploaded public key and XML-RPC certificate files are read and
 * PMPAPIUtils.editCLIUser stores the user details. Only when that call succeeds are the API token,
 * super-admin scope and role updated and audited. The finally block closes the streams held in
 * pkDataIns and xmlrpcCertIns.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditAPIUser extends Action {

  private static Logger log = Logger.getLogger(EditAPIUser.class.getName());

  public ActionForward execute(
    ActionMapping mapping,
    ActionForm form,
    HttpServletRequest request,
    HttpServletResponse response)
    throws Exception {

    String loginUser = request.getUserPrincipal().getName();
    Long loginUserId = PersistenceHandler.getUserId(request);
    boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId.longValue()) ;
    String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
    Long userId = new Long(request.getParameter("USER_ID"));
    String userName = PMPUtils.getUserName(userId);
    // Stored REST details for the edited user. When the map is null or empty, hostName stays empty
    // and the previous API state counts as disabled.
    HashMap restApiDetail = PMPAPIUtil.getInstance().getRestAPIDetailsForUser(userId) ;
		String hostName = "";
		InputStream pkDataIns = null;
		InputStream xmlrpcCertIns = null;
    if(restApiDetail != null && restApiDetail.size() != 0) 
		{
			hostName = (String)restApiDetail.get("DNSNAME");
    		}
    try {
	
	// Every parameter value is screened before anything changes. The first value for which either
	// ClientUtil check returns true is audited with that value and ends the request with a failure
	// response.
	Enumeration reqParamNames = request.getParameterNames();
      	while(reqParamNames.hasMoreElements()){
		 String reqName = (String)reqParamNames.nextElement();
		if (reqName != null) {
			String reqVal = request.getParameter(reqName);
			boolean xssWhiteListError = false;
			boolean xssBlackListError = false;
			if(reqVal != null ) {
		    		xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
                    xssBlackListError = ClientUtil.isBlackListed(reqVal);
			}
			if(xssWhiteListError || xssBlackListError){
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable"),loginUser,ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+reqVal);
	    				return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in")), null);
			}
		}
	}
      	boolean isSuccess = true;
      	String newRole = request.getParameter("ROLE");
      	String oldRole = PMPNotificationUtils.getUserRole(userId);
      	String dept = request.getParameter("DEPT");
      	String location = request.getParameter("LOCATION");
      	String superAdmin = request.getParameter("superAdmin");
	String dnsName = hostName;
	String fname = request.getParameter("full_name");
	String email = request.getParameter("email_id");
      	String apiStatusval = request.getParameter("restapi");
		boolean prevApiStatus = false;
		if(restApiDetail != null && restApiDetail.size() != 0)
		{
			prevApiStatus = (Boolean)restApiDetail.get("ISRESTAPIENABLED");
		}
	    // Only the exact value "enable" turns the API on; any other value disables it and leaves
	    // apiKey and expiryTime null.
	    final boolean apiStatus = apiStatusval.equals("enable") ? true : false; 
	    String apiKey = null;
	    Long expiryTime = null;	
	    if(apiStatus){
		    apiKey = request.getParameter("userApiKey");
		    String apiExpiryVal = request.getParameter("apiKeyExpiry");
		    // -1 marks a key that never expires. Any choice other than "NeverExpires" replaces it
		    // with the epoch milliseconds of midnight, in the JVM default time zone, of the
		    // keyExpDate day given as yyyy-MM-dd.
		    expiryTime = -1L;
		    if(!apiExpiryVal.equals("NeverExpires")){
			    String date = request.getParameter("keyExpDate");
			    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
			    java.util.Date stDate=dateFormat.parse(date);
			    expiryTime = stDate.getTime();
		    }
	    }
      	int availableAdminCount = MSPUtil.getAvailableAdminCount();
      	// The edit goes ahead in three cases: the new role lacks "Administrator"; it contains it
      	// and MSPUtil reports an available administrator count above 0; or both old and new roles
      	// contain it. For example, Administrator kept as Administrator with a count of 0 passes
      	// through the last clause. A non-administrator promoted with a count of 0 falls through to
      	// the final failure response.
      	if ((newRole!= null && ((newRole.indexOf("Administrator") != -1 && availableAdminCount > 0) || newRole.indexOf("Administrator") == -1)) || (oldRole.indexOf("Administrator") != -1 && newRole.indexOf("Administrator") != -1)){// atleast one admin check
			byte[] pkData = null;
			byte[] xmlrpcCert = null;

			// Only the PUBLIC_KEY and XMLRPC_CERT upload fields are used, and if a field repeats,
			// the last file's bytes win. Without this attribute both byte arrays reach editCLIUser
			// as null.
			if(request.getAttribute("MULTIPART_FORM_REQUEST") != null){
				ArrayList<UploadedFileItem> filesList = (ArrayList)request.getAttribute("MULTIPART_FORM_REQUEST");
				for(UploadedFileItem uploadedFileItem : filesList){
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();
					if("PUBLIC_KEY".equals(fieldName)){
						pkDataIns = new FileInputStream(f);
						pkData = FileUtils.readFileToByteArray(f);
						if(pkDataIns != null){
							// The limit is 16*1024*1024 = 16,777,216 bytes, checked against the
							// stream's available() count. A larger file ends the request with the
							// 16 MB failure message.
							byte[] b = new byte[pkDataIns.available()];
							if (b.length > 16*1024*1024) {
           							 return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb")), null);
    							}
						}
					}

					if("XMLRPC_CERT".equals(fieldName)){
						xmlrpcCertIns = new FileInputStream(f);
						xmlrpcCert = FileUtils.readFileToByteArray(f);
						if(xmlrpcCertIns != null){
							byte[] b = new byte[xmlrpcCertIns.available()];
							if (b.length > 16*1024*1024) {
           							 return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.AddResourceAction.Resource_addition_failed_16mb")), null);
    							}
						}
					}

				}
			}

			boolean status = PMPAPIUtils.editCLIUser(userId.longValue(), dnsName, fname, pkData, xmlrpcCert, dept, location, apiStatus, email);
			if(status){
		 	  if(apiStatus){
		 	    long timeNow = System.currentTimeMillis();
    		 String encryptedAuthToken = null;
                 // A blank or missing key leaves the token null. Otherwise the key is hashed with
                 // SHA-512 and stored with the expiry under "pmpapi".
                 if(apiKey != null && !apiKey.trim().equals("")){
				   encryptedAuthToken = PMPAPIUtil.getAPIEncryptedAuthToken(apiKey,"SHA-512");
                  }
	      		 PMPAPIUtil.getInstance().addApiAuthToken(encryptedAuthToken, userId,expiryTime,"pmpapi");
	 	     } else if(!apiStatus && prevApiStatus) {
		 	  PMPAPIUtil.getInstance().deleteAPIAuthKey(userId);
		     }

				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId.longValue());
				boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
							// Granting scope needs superAdmin="true" plus either the global
							// setting or a super-admin editor. For a user not already super admin,
							// the grant is audited and rows on their USER_ID are first removed
							// from the request-release, dual-approval and access-control-user
							// tables.
							if(superAdmin!=null && superAdmin.equals("true") && (isSuperAdminEnabled||isLoginUserSA)){
								if(!isSuperAdmin){
									PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.accessScopeChanged ,I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_given")); 
									Criteria cr = new Criteria(new Column("Ptrx_RequestRelease","USER_ID"), userId,0);
									PersistenceHandler.delete(cr);
									cr = new Criteria(new Column("Ptrx_DualApproval","USER_ID"), userId,0);
									PersistenceHandler.delete(cr);
									cr = new Criteria(new Column("Ptrx_AccessControlUsers","USER_ID"), userId,0);
									PersistenceHandler.delete(cr);
								} 
								ResourceUtils.addSuperAdmin(userId, true);	
							} else if(isSuperAdminEnabled||isLoginUserSA){
							   if(isSuperAdmin) {
								PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.accessScopeChanged , I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_revoked"));
							   }
								ResourceUtils.addSuperAdmin(userId, false);			
							}
	
				// editUserRole reports whether the role changed, which picks the audit text: a
				// from/to message with both role names, or a plain user-modified entry.
				boolean isRoleChanged = PMPAPIUtils.editUserRole(userId, oldRole, newRole);
				if(isRoleChanged){
					PersistenceHandler.userAudit (userName, loginUser, ipAddress, AuditConstants.userModified , I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PersistenceHandler.Role_changed_from_oldRole_to", new String []{oldRole, newRole}));
				}else{
		    			PersistenceHandler.userAudit (userName, loginUser, ipAddress, AuditConstants.userModified);
				} 

				return WebViewAPI.sendResponse(request, response, isSuccess, (I18N.getMsg("java.EditAPIUser.API_User__userName_has", new Object [] {userName})), null);
			}

			return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.EditAPIUser.Error_occurred_while_editing_the")), null);
        	}

      	// Reached when the administrator rule fails; nothing has been saved.
      	return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom")), null);
    	} catch(Exception e) {
       		e.printStackTrace();
			// An exception whose message equals the user's stored DNS name is reported as an
			// unknown host with that name appended. Any other exception gets the generic edit
			// error.
			if(hostName.equals(e.getMessage()))
			{
      			return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.ImportResourcesAction.Unknown_host_name")+e.getMessage()), null);
        
			}
			else
			{
				return WebViewAPI.sendResponse(request, response, false, (I18N.getMsg("java.EditAPIUser.Error_occurred_while_editing_the")), null);
			}
	}finally{
		if(pkDataIns!=null){
			pkDataIns.close();
		}
		if(xmlrpcCertIns!=null){
			xmlrpcCertIns.close();
		}
	}
  }
}
