package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.UserDefinedFields;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;

@Path("/{outputformat}/v1/resources")
public class Resources {

	@Context
	HttpServletRequest request;

	/*
	 * Serves a file download for a resource or account: validates the request,
	 * checks the caller's rights and help desk conditions, writes audit records,
	 * and returns the file as an attachment response.
	 */
	@GET
	@Path("/{resourceid}/accounts/{accountid}/downloadfile")
	@Produces(MediaType.APPLICATION_OCTET_STREAM)
	public Response DownloadFile(@PathParam("outputformat") String outputFormat, @PathParam("resourceid") Long resId, @PathParam("accountid") Long accId, @QueryParam("INPUT_DATA") String inputData)
			throws PMPAPIException, Exception {
		Response response = null;
		Properties detailsProp = new Properties();
		Element inputXML = null;
		JSONObject jsonObj = null;
		if (inputData != null) {
			try {
				jsonObj = new JSONObject(inputData.trim());
			} catch (Exception ex) {
				response = Response.status(1000).entity(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
		}

		if (jsonObj != null || inputXML != null) {
			detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, jsonObj, inputXML, "Details");
		}
		if (outputFormat.trim().equals("json")) {
		}

		ArrayList resAccountIds = PMPNotificationUtils.getResAccountIds(resId);
		if (resAccountIds != null && !resAccountIds.contains(accId)) {
			response = Response.status(1000).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type(MediaType.TEXT_PLAIN).build();
			return response;
		}

		Long passwdId = PersistenceHandler.getPasswordId(accId);
		String isCustomField = detailsProp.getProperty("ISCUSTOMFIELD");
		if (isCustomField == null) {
			isCustomField = "FALSE";
		}
		detailsProp.setProperty("LOGGEDINUSERID", (String) request.getAttribute("LOGGEDINUSERID"));

		Long userId = Long.parseLong((String) request.getAttribute("LOGGEDINUSERID"));
		String userName = PMPUtils.getUserName(userId);
		String ipAddress = ClientUtil.getRemoteHost(request);
		request.setCharacterEncoding("ISO-8859-1");
		if (!"TRUE".equalsIgnoreCase(isCustomField)) {
			String helpdeskRequestId = detailsProp.getProperty("TICKETID");
			String reason = detailsProp.getProperty("REASON");
			InputStream in = ResourceUtils.getCertificate(passwdId);
			String filename = ResourceUtils.getCertificateFileName(passwdId);
			String account = ResourceUtils.getAccountName(passwdId);
			int clientType = PMPAPIUtil.getClientType(request);
			Map resourceDetailsHash = PMPAPIPasswordUtil.getInstance().getResourceDetailsHash(resId);
			String resName = (String) resourceDetailsHash.get("RESOURCE NAME");
			String osType = (String) resourceDetailsHash.get("OPERATING SYSTEM");
			String accountType = AuditConstants.fileRetrieved; //No I18N
			if (osType.equals("Key Store")) {
				accountType = AuditConstants.keyRetrieved;
			} else if (osType.equals("License Store")) {
				accountType = AuditConstants.licenseRetrieved;
			} else if (osType.equals("File Store")) {
				accountType = AuditConstants.fileRetrieved;
			}

			boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
			boolean isOwner = false;
			isOwner = PasswordUtils.isPasswordOwner(passwdId, userId);
			
			if (!isSuperAdmin && !isOwner) {
				PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized_0", new String[] { accountType }), null, null, clientType);
				//remove Account Usage from Favourites and Recents
				PasswordUtils.removeFavouritePassword(accId.longValue(), userId.longValue());
				PasswordUtils.removeRecentPassword(accId.longValue(), userId.longValue());
				response = Response.status(1000).entity(AuditConstants.accessForbidden+" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build(); //No I18N	
				return response;
			}
			
			Hashtable accessControlStatus = PMPAPIPasswordUtil.getInstance().getAccessControlStatusForApi(userId, resId, passwdId, osType);
			String status = (String) accessControlStatus.get("STATUS");
			if (!status.contains(filename)) {
				response = Response.status(1000).entity(status).type(MediaType.TEXT_PLAIN).build();
				return response;
			}

			boolean retrievalReason = PMPUtils.isSettingEnabled("RETRIEVALREASON");
			if (retrievalReason) {
				retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
			}

			if (retrievalReason && (reason == null || (reason != null && reason.trim().equals("")))) { // No I18N
				response = Response.status(1000).entity(PMPAPIConstants.PASSWORD_REASON_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			if (reason == null) {
				reason = I18NUtil.getMsg("java.AddAccountAction.NA");
			}

			long accessControlId = AccessControlUtils.getAccessControlId(accId);
			boolean isHelpDeskApproval = HelpDeskUtil.isHelpDeskAccessControlConfigured(accessControlId);
			isHelpDeskApproval &= PMPUtils.isSettingEnabled("HELPDESKCONF");
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);

			if (isHelpDeskApproval && !noRetrievalHelpDesk) {
				if(helpdeskRequestId == null || (helpdeskRequestId != null && helpdeskRequestId.trim().equals(""))){
					response = Response.status(1000).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE).type(MediaType.TEXT_PLAIN).build();
					return response;
				}else if(!StringUtils.isAlphanumeric(helpdeskRequestId)){
					response = Response.status(1000).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE).type(MediaType.TEXT_PLAIN).build();
					return response;
				}
			}
			PersistenceHandler.PasswordAccessed(resName, account, userId);
			PasswordUtils.setRecentPassword(accId, userId);
			PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, accountType, reason, null, null, clientType, helpdeskRequestId);
			
			if(in == null){
				response = Response.status(1000).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename=" + filename); // No I18N
			response = builder.build();
		} else {
			String customFieldType = detailsProp.getProperty("CUSTOMFIELDTYPE");
			String customFieldColumnName = detailsProp.getProperty("CUSTOMFIELDCOLUMNNAME");
			String customFieldLabelName = detailsProp.getProperty("CUSTOMFIELDLABEL");
			if (customFieldType == null || (customFieldColumnName == null && customFieldLabelName == null)) {
				response = Response.status(1000).entity(I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Check_Input_Data")).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			String fileName = null;
			InputStream in = null;
			if (customFieldType.equalsIgnoreCase("RESOURCE")) {
				if (customFieldLabelName != null && customFieldColumnName == null) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName("Ptrx_ResCustAtri", customFieldLabelName);
				}
				fileName = PMPUtils.getLabelValue(customFieldColumnName, resId);
				boolean isResourceSharedToUser = PMPNotificationUtils.isResourceSharedToUser(userId, resId, null);
				if (!isResourceSharedToUser) {
					PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
					response = Response.status(1000).entity(AuditConstants.accessForbidden + "-" + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build();
					return response;
				}
				in = UserDefinedFields.getResAddnlFile(resId, customFieldColumnName, true);
			} else {
				if (customFieldLabelName != null && customFieldColumnName == null) {
					customFieldColumnName = PMPAPIUtil.getCustomFieldColumnName("Ptrx_AccountCustomAttribute", customFieldLabelName);
				}
				fileName = PMPUtils.getAccountLabelValue(customFieldColumnName, accId);
				if (!PasswordUtils.isPasswordOwner(passwdId, userId)) {
					response = Response.status(1000).entity(AuditConstants.accessForbidden + "-" + I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type(MediaType.TEXT_PLAIN).build(); // No I18N
					return response;
				}
				in = UserDefinedFields.getAccAddnlFile(accId, customFieldColumnName, true);
			}
			
			if(in == null){
				response = Response.status(1000).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type(MediaType.TEXT_PLAIN).build();
				return response;
			}
			
			ResponseBuilder builder = Response.ok(in);
			builder.header("Content-Disposition", "attachment; filename=" + fileName); // No I18N
			response = builder.build();
		}
		return response;
	}

}
