package com.adventnet.passtrix.restapi;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.UserSharingUtil;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * REST endpoints that grant or revoke sharing of one account or one resource to a single user or
 * user group. The outputformat segment selects JSON when it is exactly "json" after trimming, and
 * XML otherwise.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {

	/**
	 * Injected per request. The auth layer must set LOGGEDINUSERID as a decimal string, because
	 * both methods cast it to String and parse it as a Long.
	 */
	@Context
	HttpServletRequest request;

	/**
	 * To share an account of the given resource to user or user group
	 *
	 * @param outputformat- output should be in json or xml format
	 * @param resourceid - resource object id
	 * @param accountid - account object id
	 * @param input_data - input with ACCESSTYPE and either USERID or USERGROUPID
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	
	@PUT
	@Path("/{resourceid}/accounts/{accountid}/share")
	public String shareAccount(@PathParam(value = "outputformat") String outputformat, @PathParam(value = "resourceid") Long resourceid, @PathParam(value = "accountid") Long accountid, @FormParam("INPUT_DATA") String input_data) throws PMPAPIException, Exception {
		// Check order is replica check, body parse, access type, target id, account membership,
		// permission, then org match. Each failed check returns its own error response.
		String operationPerformed = "SHARE ACCOUNT";
		Properties temp_details = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String owner = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		// Sharing writes data, so replica nodes skip everything and return the "operation not
		// allowed" response at the end.
		if (!isSlave && !isMSSQLSlave ) {
			if (input_data != null) {
				try {
					PMPAPIUtil mpu = PMPAPIUtil.getInstance();
					// The XSS check runs on the raw body before JSON parsing, so harmful content
					// is rejected even when the JSON is malformed.
					boolean isXssInput = mpu.validateXSSInput(input_data, owner, ipAddress);
					if(isXssInput){
						return mpu.getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
					}
					jsonObj = new JSONObject(input_data.trim());
				} catch (Exception ex) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
			}
			if (jsonObj == null) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}

			if (jsonObj != null || inputXML != null) {
				temp_details = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,"Details");
			}
			boolean json_output = false;
			if ("json".equals(outputformat.trim())) {
				json_output = true;
			}

			// The raw value is lower-cased, then mapped through convertAccessType. The checks
			// below test the mapped value.
			String accesstype = temp_details.getProperty("ACCESSTYPE").toLowerCase();
			accesstype =  UserSharingUtil.convertAccessType(accesstype);
			String user_id = temp_details.getProperty("USERID");
			String user_group_id = temp_details.getProperty("USERGROUPID");
			// An id that is blank or only whitespace counts as absent.
			boolean isUserId = (user_id != null && !"".equals(user_id.trim()));
			boolean isUserGroupId = (user_group_id != null && !"".equals(user_group_id.trim()));
			boolean isRevoke = "remove".equalsIgnoreCase(accesstype);
			// Accounts accept only readonly, readwrite or remove. Only resource sharing also
			// accepts complete.
			boolean isValidaccesstype = (!("".equals(accesstype)) && ((accesstype.equals("readonly") || accesstype.equals("readwrite")) || isRevoke));
			boolean isNotifyUponShare = PMPUtils.isSettingEnabled("NOTIFYUPONSHARE");

			String message = "";
			// Exactly one of USERID and USERGROUPID is allowed. The access type is checked before
			// the ids.
			if (!isValidaccesstype) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.InvalidAccessType"), false);
			} else if (!isUserId && !isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_UserIdOrUserGroupId"), false);
			} else if (isUserId && isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_EitherUserIdOrUserGroupId"), false);
			}
			String audittablename = MSPUtil.getAuditTableName();
			// The account must belong to the resource in the path. Otherwise the response reports
			// the resource as not found.
			ArrayList resIds = PMPNotificationUtils.getResAccountIds(resourceid);
			if(resIds != null && !resIds.contains(accountid)){
				return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}

			// The required feature role depends on whether the target is a user or a user group.
			String role = isUserId ? Roles.FeatureRole.get("UserAccount_Share_WithUser").roleName : Roles.FeatureRole.get("UserAccount_Share_WithUserGroup").roleName;
			// The caller needs the sharing role and also "complete" access to this account.
			if (PMPUserUtil.isUserWithFeatureRole(loggedInUserId, role) && AuthorizationUtil.isAccountAccessible(loggedInUserId, "complete", accountid)) {
				Long loggedInUserOrgId = MSPUtil.getOrgIdForGivenId(loggedInUserId);
				if (isUserId) {
					try{
						// A non-numeric id throws here. The catch below reports it as a share or
						// revoke failure.
						Long shared_user_id = Long.parseLong(user_id);
						Long sharedUserOrgIdLong = MSPUtil.getOrgIdForGivenId(shared_user_id);
						String[] userIds = new String[1];
						userIds[0] = user_id;
						// Org ids are compared with equals, since == on Long compares references
						// and fails for most values. Sharing across organisations is refused.
						if (!loggedInUserOrgId.equals(sharedUserOrgIdLong)) {
							message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
						}
						message = UserSharingUtil.updateShareAction(accountid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userIds, accesstype, "accountUserShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);	
					}catch(Exception ex){
						// A failure on a "remove" request is reported as a revoke failure, and any
						// other failure as a share failure.
						message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USER_ACCOUNT_SHARE_FAILURE;
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);	
					}
				} else if (isUserGroupId) {
					try {
					Long user_group_id_long = Long.parseLong(user_group_id);
					Long user_group_org_id_long = MSPUtil.getOrgIdForGivenId(user_group_id_long);
					String[] userGroupIds = new String[1];
					userGroupIds[0] = user_group_id;

					if (!loggedInUserOrgId.equals(user_group_org_id_long)) {
						message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
					}
					message = UserSharingUtil.updateShareAction(accountid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userGroupIds, accesstype, "accountUserGroupShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));

					return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);	
					}
					catch(Exception ex){
						message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USERGROUP_ACCOUNT_SHARE_FAILURE;
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);	
					}
				}
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			} else {
				// A permission denial is written to the audit table with the account and resource
				// names before the response is returned.
				message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { owner }) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("java.role.language.category.SHARE_ACCOUNTS");
				String accountname = PMPUtils.getAccountName(accountid);
					String resname = PersistenceHandler.getResourceName(resourceid);
					PersistenceHandler.resourceAudit(resname, accountname, owner, ipAddress, AuditConstants.accessForbidden, message, null, null, audittablename, 3);
				return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, PMPAPIConstants.USER_NOT_PERMITTED, false);
			}
		}
		// Replica nodes always get this response, whatever the input.
		return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
	}
	
	
	/**
	 * To share resource to user or user group
	 *
	 * @param outputformat- output should be in json or xml format
	 * @param resourceid - resource object id
	 * @param input_data - input with ACCESSTYPE and either USERID or USERGROUPID
	 * @throws PMPAPIException
	 * @throws Exception
	 */
	
	@PUT
	@Path("/{resourceid}/share")
	public String shareResource(@PathParam(value = "outputformat") String outputformat, @PathParam(value = "resourceid") Long resourceid, @FormParam("INPUT_DATA") String input_data) throws PMPAPIException, Exception {
		// Same flow as shareAccount. The differences are that the resource is found by its name,
		// "complete" is allowed, and a user recipient is checked before a complete share.
		String operationPerformed = "SHARE RESOURCE";
		Properties temp_details = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		Long loggedInUserId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String owner = PMPUtils.getUserName(loggedInUserId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		boolean status = false;
		boolean isSlave = ClientUtil.isSlave();
		boolean isMSSQLSlave = ClientUtil.isMSSQLSlave();
		if (!isSlave && !isMSSQLSlave ) {
			if (input_data != null) {
				try {
					PMPAPIUtil mpu = PMPAPIUtil.getInstance();
					boolean isXssInput = mpu.validateXSSInput(input_data, owner, ipAddress);
					if(isXssInput){
						return mpu.getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, AuditConstants.harmfulContentEntered, false);
					}
					jsonObj = new JSONObject(input_data.trim());
				} catch (Exception ex) {
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				}
			}
			if (jsonObj == null) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
			}
			if (jsonObj != null || inputXML != null) {
				temp_details = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML,"Details");
			}
			boolean json_output = false;
			// Early validation errors always answer in JSON. From here on, responses follow the
			// requested format.
			if ("json".equals(outputformat.trim())) {
				json_output = true;
			}
			
			String accesstype = temp_details.getProperty("ACCESSTYPE").toLowerCase();
			accesstype =  UserSharingUtil.convertAccessType(accesstype);
			String user_id = temp_details.getProperty("USERID");
			String user_group_id = temp_details.getProperty("USERGROUPID");
			boolean isUserId = (user_id != null && !"".equals(user_id.trim()));
			boolean isUserGroupId = (user_group_id != null && !"".equals(user_group_id.trim()));
			boolean isRevoke = "remove".equalsIgnoreCase(accesstype);
			boolean isNotifyUponShare = PMPUtils.isSettingEnabled("NOTIFYUPONSHARE");
			// The accepted values are those of account sharing plus "complete".
			boolean isValidaccesstype = (!("".equals(accesstype)) && ((accesstype.equals("readonly") || accesstype.equals("readwrite")) || accesstype.equals("complete") || isRevoke));
			String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
			if (!isValidaccesstype) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.InvalidAccessType"), false);
			} else if (!isUserId && !isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_UserIdOrUserGroupId"), false);
			} else if (isUserId && isUserGroupId) {
				return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, I18NUtil.getMsg("java.PMPAPI.Share_EitherUserIdOrUserGroupId"), false);
			}
			String audittablename = MSPUtil.getAuditTableName();
			String resname = PersistenceHandler.getResourceName(resourceid);
			// A null or empty resource name means the resource does not exist, and the response
			// reports it as not found.
			if (resname != null && !"".equals(resname)) {
				String role = isUserId ? Roles.FeatureRole.get("Resource_Share_WithUser").roleName : Roles.FeatureRole.get("Resource_Share_WithUserGroup").roleName;
				// The caller needs the sharing role and also "complete" access to the resource
				// itself.
				if (PMPUserUtil.isUserWithFeatureRole(loggedInUserId, role) && AuthorizationUtil.isResourceAccessible(loggedInUserId, "complete", resourceid)) {
					boolean isSharedUserValid;
					Long loggedInUserOrgId = MSPUtil.getOrgIdForGivenId(loggedInUserId);
					if (isUserId) {
						try{
							Long shared_user_id = Long.parseLong(user_id);
							Long sharedUserOrgIdLong = MSPUtil.getOrgIdForGivenId(shared_user_id);
							String[] userIds = new String[1];
							userIds[0] = user_id;
							// status starts true, and only the org mismatch and invalid-recipient
							// paths set it to false.
							status = true;
							// Org ids are compared with equals, not ==, for the same reason as in
							// shareAccount.
							if (!loggedInUserOrgId.equals(sharedUserOrgIdLong)) {
								status=false;
								message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
								return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, status);
							}
							// full access needs the recipient to hold the sharing role and the resource role
							isSharedUserValid =  accesstype.equals("complete") ? (PMPUserUtil.isUserWithFeatureRole(shared_user_id, role) && PMPUserUtil.isUserWithFeatureRole(shared_user_id, "Resource")) : true;
							if(isSharedUserValid) {
								message = UserSharingUtil.updateShareAction(resourceid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userIds, accesstype, "resourceUserShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
							} else {
								// The recipient lacks the roles needed for complete access, so
								// nothing is shared and a failure is returned.
								status=false;
								message = I18NUtil.getMsg("java.PMPAPI.Share_Recepient_Not_Valid");
							}
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, status);
						}catch(Exception ex){
							message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE :  PMPAPIConstants.USER_RESOURCE_SHARE_FAILURE;
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, false);
						}	
					} else if (isUserGroupId) {
						try {
						Long user_group_id_long = Long.parseLong(user_group_id);
						Long user_group_org_id_long = MSPUtil.getOrgIdForGivenId(user_group_id_long);
						String[] userGroupIds = new String[1];
						userGroupIds[0] = user_group_id;
						// A group recipient gets no role check for "complete", only the org match.
						if (!loggedInUserOrgId.equals(user_group_org_id_long)) {
							message = AuditConstants.getI18NMsg("java.PMPAPI.Cannot_Share_To_Other_Org");
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed , message, false);
						}
						message = UserSharingUtil.updateShareAction(resourceid.toString(), "ALLUSERS", owner, loggedInUserId, ipAddress, userGroupIds, accesstype, "resourceUserGroupShare", String.valueOf(isNotifyUponShare),Boolean.valueOf(false));
						return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, true);
						}catch(Exception ex){
							// A failure on a "remove" request is reported as a revoke failure, and
							// any other failure as a group share failure.
							message = isRevoke ? PMPAPIConstants.REVOKE_FAILURE_MESSAGE : PMPAPIConstants.USERGROUP_RESOURCE_SHARE_FAILURE;
							return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, message, false);
						}
					}
					return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
				} else {
					// The audit row for a resource-level denial carries no account name.
					String accountname = null;
					message = I18NUtil.getMsg("java.role.user_do_not_have_enough_permission", new String[] { owner }) + " " + I18NUtil.getMsg("pmp.vct.emp.Operation_performed") + " : " + I18NUtil.getMsg("java.role.language.category.SHARE_RESOURCES");
					PersistenceHandler.resourceAudit(resname, accountname, owner, ipAddress, AuditConstants.accessForbidden, message, null, null, audittablename, 3);
					return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, PMPAPIConstants.USER_NOT_PERMITTED, false);
				}
			} else {
				return PMPAPIUtil.getInstance().getResponse(json_output, operationPerformed, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
			}
		}
		return PMPAPIUtil.getInstance().getResponse(true, operationPerformed, I18NUserUtil.getMsg("java.GeneralTransformer.Operation_is_not_allowed_in"), false);
	}

}
