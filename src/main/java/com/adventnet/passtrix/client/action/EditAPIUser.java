/*
 * Handles the form that edits an API user, identified by the USER_ID request parameter. It rejects
 * the request if any parameter value fails the ClientUtil harmful-content checks, if the chosen
 * role is not allowed for API users, or if a license slot would be needed and none is free. It
 * then saves the profile and any uploaded PUBLIC_KEY or XMLRPC_CERT file through
 * PMPAPIUtils.editCLIUser. Only when that save succeeds does it update the REST API token,
 * super-admin scope and role, and write audit entries. Every outcome is returned through
 * WebViewAPI.sendResponse.
 */
package com.adventnet.passtrix.client.action;

import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.zoho.mickeyclient.action.Action;
import com.zoho.mickeyclient.action.ActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FileUtils;

public class EditAPIUser extends Action
{
	private static Logger log = Logger.getLogger(EditAPIUser.class.getName());

	public void execute(ActionContext context, HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		String loginUser = request.getUserPrincipal().getName();
        Long loginUserId = PersistenceHandler.getUserId(request);
        boolean isLoginUserSA = ResourceUtils.isSuperAdmin(loginUserId);
        String ipAddress =ClientUtil.getRemoteHost(request);
		
        // USER_ID is parsed before the try block, so a missing or non-numeric value throws out of
        // execute instead of reaching the generic error response below.
        Long userId = new Long(request.getParameter("USER_ID"));
        String userName = PMPUtils.getUserName(userId);
        // The DNS name from the stored REST API details is kept in hostName for two uses: it is
        // saved back unchanged as dnsName, and the catch block compares exception messages against
        // it to detect an unknown host.
        HashMap restApiDetail = PMPAPIUtil.getInstance().getRestAPIDetailsForUser(userId);
        String hostName="";
        InputStream pkDataIns = null;
        InputStream xmlrpcCertIns = null;
        if(restApiDetail!=null && restApiDetail.size()!=0){
        	hostName = (String) restApiDetail.get("DNSNAME") ;
        }
		try
		{	
			// Every parameter value is checked before anything is changed. The first value that
			// fails either list check is written to the audit log and ends the request.
			Enumeration eNum=request.getParameterNames();
			while(eNum.hasMoreElements()){
				String reqName = (String) eNum.nextElement();
				if( reqName != null)
			    {
					String reqVal = request.getParameter(reqName);
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					if(reqVal!=null)
					{
						xssWhiteListError = ClientUtil.isWhiteListed(reqVal);
						xssBlackListError = ClientUtil.isBlackListed(reqVal);
					}
					if(xssWhiteListError || xssBlackListError)
					{
						PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUser, ipAddress, AuditConstants.harmfulContentEntered, I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+ reqVal);
						WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.PMPAPIUtils.PMP_detected_harmful_content_in"), null);
						return;
					}
			    }
				
			}
			
			boolean isSuccess=true;
			String ownerNameOption = request.getParameter("OWNERNAMEOPTION");
			boolean isOwnerNameEnabled = false;
			if(ownerNameOption!=null)
				isOwnerNameEnabled = true;
		     
			
			long newRole_Ptrx_RoleId=Long.parseLong(request.getParameter("ROLE"));
			Long newRole_AAA_RoleId=RoleUtil.getMappedAAARoleId(newRole_Ptrx_RoleId);
			String newRole=RoleUtil.getUserRoleName(newRole_Ptrx_RoleId);
			
			// The entry's value array holds the current role name at index 0 and its display name
			// at index 1. The name drives the license and role-change logic, and the display name
			// is used only in the audit text.
			Map.Entry<Long, String[]>  oldRoleData = PMPUserUtil.getUserRoleProperties(userId);
	        String oldRole = oldRoleData.getValue()[0];
	        String oldRoleDisplayName = oldRoleData.getValue()[1];
			
			String dept = request.getParameter("DEPT");
			String location = request.getParameter("LOCATION"); 
			String superAdmin=request.getParameter("superAdmin");
			String dnsName=hostName;
			String fname = request.getParameter("full_name");
			String email = request.getParameter("email_id");
			String apiStatusval = request.getParameter("restapi");
			
			// Auditor and connection-user roles cannot be given to an API user, so the request
			// stops before any data is written.
			if("Password Auditor".equals(newRole))
			{
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jjava.AddAPIUser.API_User_addtion_failed_Auditor_Role"), null);
				return;
			}
			if("Connection User".equals(newRole)){
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("jjava.AddAPIUser.API_User_addtion_failed_connection_user_Role"), null);
				return;
			}
			boolean prevApiStatus = false;
			if(restApiDetail!=null && restApiDetail.size()!=0){
				prevApiStatus = (boolean)restApiDetail.get("ISRESTAPIENABLED") ;
			}
			boolean apiStatus =  false;
			String apiKey = null;
			Long expiryTime =null;
			// If the restapi parameter is absent, equals throws and the catch block sends the
			// generic edit error.
			if(apiStatusval.equals("enable")){
				apiStatus = true;
			}
			if(apiStatus)
			{
				apiKey = request.getParameter("userApiKey");
				String apiExpiryVal = request.getParameter("apiKeyExpiry");
				// A value of -1 is kept when the key is set to never expire. Otherwise keyExpDate
				// is parsed as yyyy-MM-dd, which gives midnight of that day in the server's
				// default time zone, in epoch milliseconds.
				expiryTime = -1l;
				if(!apiExpiryVal.equals("NeverExpires"))
				{
					String date = request.getParameter("keyExpDate");
			    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd"); 
			    	Date stDate = dateFormat.parse(date);
			    	expiryTime = stDate.getTime();
				}		
			}
			
			int availableAdminCount = MSPUtil.getAvailableAdminCount();
			boolean oldRoleCountedForLicense = RoleUtil.isRoleCountedForLicense(oldRole);
			boolean roleCountedForLicense = RoleUtil.isRoleCountedForLicenseGivenPtrxRoleId(newRole_Ptrx_RoleId);
			// A free license slot is needed only when the user moves from an uncounted role to a
			// counted one. For example, with availableAdminCount 0, an old role that is not
			// counted and a new role that is counted, the request is refused; if the old role was
			// already counted, no new slot is used and the edit goes ahead.
			if(roleCountedForLicense && !(oldRoleCountedForLicense) && (availableAdminCount<=0))
			{
				WebViewAPI.sendResponse(request, response,false, I18NUserUtil.getMsg("java.AddAPIUser.Need_more_Administrators_Contact_passwordmanagerprosupportmanageenginecom"),null);	
				return;
			}
			
			
			byte[] pkData=null;
			byte[] xmlrpcCert = null;
			
			// Uploaded files arrive as a list in a request attribute. Each file is read fully into
			// a byte array by field name, and its stream is kept so the finally block can close
			// it.
			if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null){
				ArrayList<UploadedFileItem> filesList = (ArrayList<UploadedFileItem>) request.getAttribute("MULTIPART_FORM_REQUEST");
				for(UploadedFileItem uploadedFileItem:filesList)
	            {
					File f = uploadedFileItem.getUploadedFile();
					String fieldName = uploadedFileItem.getFieldName();
					if("PUBLIC_KEY".equals(fieldName)){
						pkDataIns = new FileInputStream(f);
						pkData = FileUtils.readFileToByteArray(f);
						if(pkDataIns!=null){
							// The size is measured from the stream's available() count. Anything
							// over 16777216 bytes (16 MiB) ends the request, and the finally block
							// still closes the open streams.
							byte [] b = new byte[pkDataIns.available()];
							if(b.length > 16777216){                                        
								WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
								return;
							}
						}
					}
					if("XMLRPC_CERT".equals(fieldName)){
						xmlrpcCertIns = new FileInputStream(f);
						xmlrpcCert = FileUtils.readFileToByteArray(f);
						if(xmlrpcCertIns!=null){
							byte [] b = new byte[xmlrpcCertIns.available()];
							if(b.length > 16777216){                                        
								WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.AddResourceAction.Resource_addition_failed_16mb"), null);
								return;
							}
						}
					}
	            }
			}
			boolean status =false;
			// Token, super-admin and role changes happen only if this save reports success;
			// otherwise only the generic error is sent.
			status= PMPAPIUtils.editCLIUser(userId,dnsName, fname, pkData, xmlrpcCert, dept, location, apiStatus, email, isOwnerNameEnabled);
			

			if(status){
				// A non-blank key is hashed with SHA-512 and stored with the expiry. With no key
				// supplied, a token call is made only when the API is being newly enabled. When
				// the API is switched from enabled to disabled, the stored key is deleted.
				if(apiStatus){
					String encryptedAuthToken =  null;
					if(apiKey!=null && !apiKey.trim().equals(""))
						encryptedAuthToken = PMPAPIUtil.getAPIEncryptedAuthToken(apiKey, "SHA-512");
					if(encryptedAuthToken!=null){						
						PMPAPIUtil.getInstance().addRestApiAuthToken(encryptedAuthToken, userId, expiryTime,"pmpapi");
					}else if(apiStatus && !prevApiStatus){
						
						PMPAPIUtil.getInstance().addRestApiAuthToken(encryptedAuthToken, userId, expiryTime,"pmpapi");
					}
				}else if(!apiStatus && prevApiStatus){
					PMPAPIUtil.getInstance().deleteAPIAuthKey(userId);
				}
				
				boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	            boolean isSuperAdminEnabled = AutoLogonHelperUtil.isSuperAdminSettingEnabled();
	            // Granting super-admin needs superAdmin=true and either the global setting enabled
	            // or a logged-in user who is a super admin. On a first grant, the user's pending
	            // access requests and Ptrx_AccessControlUsers rows are deleted.
	            if( ((superAdmin !=null) && (superAdmin.equals("true"))) && ((isSuperAdminEnabled)|| (isLoginUserSA)))
	            {
	            	if(!isSuperAdmin)
	            	{
	            		PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.accessScopeChanged, I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_given"));
	            		ArrayList<Long> arrayList = new ArrayList<Long>();
	            		arrayList.add(userId);
	            		AccessControlUtils.deleteAccessRequestsUserIdBased(arrayList);
	            		Criteria criteria = new Criteria (new Column("Ptrx_AccessControlUsers", "USER_ID"),userId,0);
	            		PersistenceHandler.delete(criteria);
	            	}
	            	ResourceUtils.addSuperAdmin(userId, true);
	            }
	            else if(isSuperAdminEnabled||isLoginUserSA)
	            {
	            	if(isSuperAdmin)
	            	{
	            		PersistenceHandler.userAudit(userName, loginUser,ipAddress,AuditConstants.accessScopeChanged, I18NUtil.getMsg("java.EditUser.Super_admin_scope_has_been_revoked"));
	            	}
	            	ResourceUtils.addSuperAdmin(userId, false);
	            }
	            	
	            
	            boolean isRoleChanged = false;
	            // The audit text names both roles only when editUserRole reports an actual change;
	            // otherwise a plain modification entry is written.
	            isRoleChanged = PMPAPIUtils.editUserRole(userId, oldRole, newRole);

				if(isRoleChanged)
				{
					PersistenceHandler.userAudit(userName, loginUser, ipAddress, AuditConstants.userModified, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),"java.PersistenceHandler.Role_changed_from_oldRole_to" , new String[]{oldRoleDisplayName , RoleUtil.getUserRoleDisplayName(newRole_Ptrx_RoleId)}));
				}
				else
				{
					PersistenceHandler.userAudit(userName,loginUser,ipAddress,AuditConstants.userModified);	
				}
				
				WebViewAPI.sendResponse(request, response, isSuccess, I18NUserUtil.getMsg("java.EditAPIUser.API_User__userName_has",userName), null);
			}else{
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.EditAPIUser.Error_occurred_while_editing_the"), null);
			}


		}
		catch(Exception e)
		{   e.printStackTrace();
			// An exception whose message equals the stored DNS name is reported as an unknown host
			// name; any other exception gets the generic error.
			if(hostName.equals(e.getMessage())){
				WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.ImportResourcesAction.Unknown_host_name")+e.getMessage(), null);
				return;
			}
			WebViewAPI.sendResponse(request, response, false, I18NUserUtil.getMsg("java.EditAPIUser.Error_occurred_while_editing_the"), null);
		} finally{
			// The upload streams are closed here, so they are released on success, on an early
			// return and on an exception.
			if(pkDataIns!=null)
				pkDataIns.close();
			if(xmlrpcCertIns!=null)
				xmlrpcCertIns.close();
				

		}

	}
}
