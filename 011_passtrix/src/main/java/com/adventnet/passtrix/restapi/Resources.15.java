package com.adventnet.passtrix.restapi;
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
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.restapi.resources.ResourceAPIUtils;
import com.adventnet.passtrix.restapi.utils.RestAPIUtils;
import com.adventnet.passtrix.restapi.utils.accounts.AccessControlAPIUtils;
import com.adventnet.passtrix.restapi.utils.common.JSONOutputUtils;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.passtrix.utils.PasswordUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * REST endpoints under /{outputformat}/v1/resources. The outputformat segment is bound by each
 * method but not read by these methods.
 */
@Path("/{outputformat}/v1/resources")
public class Resources {
    
    private static Logger logger = Logger.getLogger(Resources.class.getName());
    @Context
    HttpServletRequest request;

    /**
     * Streams either an account's certificate file or a resource/account custom-field file as an
     * attachment, named in Content-Disposition.
     */
    @GET
    @Path("/downloadfile")
    @Produces("application/octet-stream")
    public javax.ws.rs.core.Response DownloadFileForResource(@PathParam("outputformat") String outputFormat , @QueryParam("INPUT_DATA") String inputData) throws com.adventnet.passtrix.mobileapi.PMPAPIException, java.lang.Exception {
        javax.ws.rs.core.Response response = null;
        Properties detailsProp = new Properties();
        Element input_xml = null;
        org.json.JSONObject j_json = null;
        if (inputData != null) {
            try {
                j_json = new JSONObject(inputData.trim());
            } catch (Exception ex) {
                // Every outcome of this endpoint, including errors, is HTTP 200. Clients tell
                // failure from a file by the text/plain body.
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE).type("text/plain").build();
                return response;
            }
        }//End of inputData

        if (j_json != null || input_xml!= null) {
            // Values are read from the "Details" object of INPUT_DATA. Without INPUT_DATA,
            // detailsProp stays empty and the request fails the RESOURCEID check.
            detailsProp = PMPAPIUtil.getInstance().getAsProperties(true, j_json, input_xml, "Details");
        }
        Long accId = -1L;
        Long resId=-1L;
        if(detailsProp != null){
            if(detailsProp.containsKey("ACCOUNTID")) {
                // A non-numeric ID throws NumberFormatException, which propagates out of the
                // method rather than producing a text message.
                accId = Long.valueOf(detailsProp.getProperty("ACCOUNTID"));
            }
            if(detailsProp.containsKey("RESOURCEID")) {
                resId = Long.valueOf(detailsProp.getProperty("RESOURCEID"));
            }
        }
        // RESOURCEID is mandatory for every branch. Missing input leaves it at the -1 sentinel.
        if(resId == -1){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type("text/plain").build();
            return response;
        }
        
        String custom_field_type=detailsProp.getProperty("CUSTOMFIELDTYPE");
        // For ACCOUNT custom fields an ACCOUNTID is required. Without it the request is treated as
        // not owned.
        if(custom_field_type!=null && accId==-1 && "ACCOUNT".equalsIgnoreCase(custom_field_type) ){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.ACCOUNT_NOT_OWNED).type("text/plain").build();
            return response;
        }
        
        ArrayList res_accounts=PMPNotificationUtils.getResAccountIds(resId);
        // The account must be one of the resource's accounts before its custom field can be
        // served. If the lookup returns null, this check is skipped.
        if(res_accounts!=null && !res_accounts.contains(accId) && "ACCOUNT".equalsIgnoreCase(custom_field_type) ){
            response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCENOTFOUND_MESSAGE).type("text/plain").build();
            return response;
        }
        
        Long passwdId = PersistenceHandler.getPasswordId(accId);
        String isCustomField = detailsProp.getProperty("ISCUSTOMFIELD");
        if(isCustomField==null){
            isCustomField="FALSE";
        }
        
        detailsProp.setProperty("LOGGEDINUSERID",(String)request.getAttribute("LOGGEDINUSERID"));
        // LOGGEDINUSERID must be set on the request before this resource runs. A missing value
        // makes parseLong throw.
        Long userId=Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        String ipAddress = com.adventnet.passtrix.client.util.ClientUtil.getRemoteHost(request);
        request.setCharacterEncoding("ISO-8859-1");
        // Only "TRUE" (any case) selects the custom-field branch. Absent or any other value
        // downloads the account's certificate file.
        if(!"TRUE".equalsIgnoreCase(isCustomField)) {
            String ticketId = detailsProp.getProperty( "TICKETID" );
            String reason = detailsProp.getProperty( "REASON" );
            InputStream is = ResourceUtils.getCertificate(passwdId);
        
            String filename = ResourceUtils.getCertificateFileName(passwdId);
            String account = ResourceUtils.getAccountName(passwdId);
            int clientType = PMPAPIUtil.getClientType(request);
            PMPAPIPasswordUtil.getInstance();
            Map resDetailsHash = PMPAPIPasswordUtil.getResourceDetailsHash(resId);
            String  resName = (String) resDetailsHash.get("RESOURCE NAME");
            String osType = (String) resDetailsHash.get("OPERATING SYSTEM");
            String accessPeformed = AuditConstants.fileRetrieved;
            // The audit operation follows the resource's OS type. Types other than Key Store and
            // License Store are audited as file retrieval.
            if("Key Store".equals(osType)){
                accessPeformed = AuditConstants.keyRetrieved;
            }
            else if("License Store".equals(osType)){
                accessPeformed = AuditConstants.licenseRetrieved;
            }
            else if("File Store".equals(osType)){
                accessPeformed = AuditConstants.fileRetrieved;
            }
            //Registered User Access Control check
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
            boolean isOwner = false;
            isOwner = PasswordUtils.isPasswordOwner(passwdId,  userId);
            // Super admins bypass the ownership check. Everyone else must own the password behind
            // the account.
            if(!isSuperAdmin && !isOwner) {
                PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(), "java.PMPAPIUtils.User_attempted_to_retrieve_unauthorized_0", new String[]{accessPeformed}), null, null, clientType);
                // An unauthorized caller also loses this account from their favourite and recent
                // lists, so it stops being offered to them.
                PasswordUtils.removeFavouritePassword(accId, userId);
                PasswordUtils.removeRecentPassword(accId, userId);
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+" - "+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                return response;
            }
            //Access Control check
            PMPAPIPasswordUtil.getInstance();
            Hashtable accessCntrlHash = PMPAPIPasswordUtil.getAccessControlStatusForApi(userId,resId, passwdId, (String)osType); 
            String status = (String)accessCntrlHash.get("STATUS");
            // The access-control helper reports success by returning a status string that contains
            // the file name. Any other status text, such as a pending or denied request message,
            // is sent back to the client as the response body.
            if(!status.contains(filename)) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(status).type("text/plain").build();
                return response;
            }
            // The reason is mandatory only when the global RETRIEVALREASON setting and the user's
            // own option are both on. A whitespace-only reason counts as missing.
            boolean retrievalReason = PMPUtils.isSettingEnabled( "RETRIEVALREASON" );
            if(retrievalReason) {
                retrievalReason = PMPUtils.isUserOptionEnabled(userId, "RETRIEVALREASON");
            }
            if( retrievalReason && (reason ==null  || (reason != null && "".equals(reason.trim()) )) ) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_REASON_MESSAGE).type("text/plain").build();
                return response;
            }
            // A missing reason is audited as the NA message. A blank reason that was not enforced
            // is audited as given.
            if(reason ==null) {
                reason = I18NUtil.getMsg("java.AddAccountAction.NA");
            }
            boolean isHelpDeskApproval = HelpDeskUtil.isHelpDeskAccessControlConfigured(resId);
            // Both must hold for a ticket to be required: help-desk control configured for this
            // resource and the global HELPDESKCONF setting enabled. Users covered by no-retrieval
            // help desk are exempt.
            isHelpDeskApproval &= PMPUtils.isSettingEnabled("HELPDESKCONF");
			boolean noRetrievalHelpDesk = HelpDeskUtil.isNoRetrievalHelpDeskEnabled(userId);
            if (isHelpDeskApproval && !noRetrievalHelpDesk) {           
                if (ticketId == null || (ticketId != null && "".equals(ticketId.trim()))) {
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE).type("text/plain").build();
                    return response;
                }
                else if (!StringUtils.isAlphanumeric(ticketId)){
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE).type("text/plain").build();
                    return response;
                }
            }
            // The access and the audit entry are both recorded before the stream is checked. A
            // retrieval that then fails with a download-failure message still shows up in the
            // audit trail.
            PersistenceHandler.PasswordAccessed(resName, account, userId);
            PasswordUtils.setRecentPassword(accId, userId);

            PersistenceHandler.resourceAudit(resName, account, userName, ipAddress, accessPeformed, reason, null, null, clientType, ticketId);
            // The stream is checked only now, after all access checks, so a null stream still
            // passes authorization first.
            if (is == null) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type("text/plain").build();
                return response;
            }
            javax.ws.rs.core.Response.ResponseBuilder b = javax.ws.rs.core.Response.ok(is);
            b.header("Content-Disposition", "attachment; filename="+ filename);
            response = b.build();
        } else {
            String filename = null;
            String customfield_colmn_name=detailsProp.getProperty("CUSTOMFIELDCOLUMNNAME");
            String customfield_label_name=detailsProp.getProperty("CUSTOMFIELDLABEL");
            
            if( custom_field_type !=null && 
                    ((customfield_colmn_name != null ) || (customfield_label_name !=null) )
                ){
            }
            else {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Check_Input_Data")).type("text/plain").build();
                return response;
            }
            
            InputStream is =null;
            // "RESOURCE" reads a resource custom field. Every other type, including "ACCOUNT",
            // reads an account custom field.
            if( "RESOURCE".equalsIgnoreCase(custom_field_type)){
                
                // When both are given, the column name wins. The label is resolved to a column
                // only when the column name is absent.
                if(customfield_label_name!=null && customfield_colmn_name==null){
                    customfield_colmn_name=PMPAPIUtil.getCustomFieldColumnName("Ptrx_ResCustAtri",customfield_label_name);
                }
                filename = PMPUtils.getLabelValue(customfield_colmn_name,resId );
                boolean isResSharedToUser = false;
                isResSharedToUser = PMPNotificationUtils.isResourceSharedToUser(userId,resId,null);
                
                // Resource custom fields are gated by sharing, not ownership. The denial is logged
                // as a user audit because no single account is involved.
                if(!isResSharedToUser){
                    PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), userName, ipAddress, AuditConstants.accessForbidden, I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"));
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+"-"+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                    return response;
                }
                
                is = UserDefinedFields.getResAddnlFile(resId , customfield_colmn_name, true);
                
            }
            else{
                if(customfield_label_name!=null && customfield_colmn_name==null){
                    customfield_colmn_name=PMPAPIUtil.getCustomFieldColumnName("Ptrx_AccountCustomAttribute",customfield_label_name);
                }
                filename = PMPUtils.getAccountLabelValue(customfield_colmn_name,accId );
                // The account custom-field branch checks only ownership. There is no super-admin
                // bypass here, unlike the certificate branch.
                if(!PasswordUtils.isPasswordOwner(passwdId,  userId)) {
                    response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(AuditConstants.accessForbidden+"-"+I18NUserUtil.getMsg("java.PMPAPIConstants.Resource_Not_Found")).type("text/plain").build();
                    return response;
                }
                
                is = UserDefinedFields.getAccAddnlFile(accId, customfield_colmn_name, true);
            }
            if (is == null) {
                response = javax.ws.rs.core.Response.status(javax.ws.rs.core.Response.Status.OK).entity(PMPAPIConstants.RESOURCE_DOWNLOAD_FAILURE_MESSAGE).type("text/plain").build();
                return response;
            }
            
            javax.ws.rs.core.Response.ResponseBuilder b = javax.ws.rs.core.Response.ok(is);
            b.header("Content-Disposition", "attachment; filename="+ filename);
            response = b.build();
        }
        return response;
    }

    @GET
    @Path("/fields")
    public Response getResourceFieldDetails(@PathParam("outputformat") String outputFormat, @QueryParam("resourceTypeId") long osId) throws Exception {
        String operationName = "GET_RESOURCE_FIELDS";
        Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String  message = I18NUtil.getMsg("java.api.resources.fields_failed");
        String requestUrl = "getResourceFields";
        boolean status = false;
        String ipAddress = ClientUtil.getRemoteHost(request);
        String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
        JSONObject requestParams = new JSONObject();
        try{
            requestParams.put("LOGGEDINUSERID", loggedInUserId);
            requestParams.put("loggedInUserName", loggedInUserName);
            requestParams.put("ipAddress", ipAddress);
            requestParams.put("clientType", PMPAPIUtil.getClientType(request));
            requestParams.put("featureRoleName", "UserAccount_Add");
            
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            requestParams.put("osId", osId);
            requestParams.put("type", "resource");
            Map outputDataHash = PMPAPIUtils.getFieldApiDetails(requestParams);

            if(outputDataHash !=null){
                String outPutStatus = String.valueOf(outputDataHash.get("status"));
                if("Success".equalsIgnoreCase(outPutStatus)){
                    // The status key is dropped so only field data goes into the JSON body.
                    outputDataHash.remove("status");
                    String output = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, I18NUtil.getMsg("java.api.resources.fields_success"), false, outPutStatus, 20000);
                    return Response.status(Response.Status.OK).entity(output).build();
                }else{
                    // Helper failures return 406 with the helper's own message and status code.
                    String output = PMPAPIUtil.getInstance().getResponse(true, operationName, (String)outputDataHash.get("message") , false,(Integer)outputDataHash.get("statusCode"));
                    return Response.status(Response.Status.NOT_ACCEPTABLE).entity(output).build();
                }
            }else{
                // No data at all returns 404 with code 40012.
                String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, false, 40012);
                return Response.status(Response.Status.NOT_FOUND).entity(output).build();
            }         
        }catch(Exception e){
            logger.log(java.util.logging.Level.INFO, message, e);
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message, status, 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @POST
    @Path("/configureaccesscontrol")
    public javax.ws.rs.core.Response configureAccessControl(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws java.lang.Exception {
        String operationName = "CONFIGURE_ACCESS_CONTROL";
        try{
            // Input data is mandatory and the caller needs the AccessControl role. Failed
            // pre-validation is returned as-is.
            JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
            requestParams.put("inputData", inputData);
            requestParams.put("isInputDataMandatory", true);
            requestParams.put("featureRoleName", "AccessControl");
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            
            result = AccessControlAPIUtils.configureAccessControlAPI(requestParams,true);
            return JSONOutputUtils.getResponse(result,operationName);
        }
        catch(Exception exp){
            logger.log(Level.INFO, "Exception in configureAccessControl", exp);
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Configure_AccessControl_Failure");
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false , 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @PUT
    @Path("/disableaccesscontrol")
    public javax.ws.rs.core.Response disableAccessControl(@PathParam("outputformat") String outputFormat, @FormParam("INPUT_DATA") String inputData) throws java.lang.Exception {
        String operationName = "DISABLE_ACCESS_CONTROL";
        try{
            // Same validation as configureAccessControl: mandatory input and the AccessControl
            // role.
            JSONObject requestParams = RestAPIUtils.getBasicRequestParams(request);
            requestParams.put("inputData", inputData);
            requestParams.put("isInputDataMandatory", true);
            requestParams.put("featureRoleName", "AccessControl");
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            
            result = AccessControlAPIUtils.disableAccessControlAPI(requestParams,true);
            return JSONOutputUtils.getResponse(result,operationName);
        }
        catch(Exception exp){
            logger.log(Level.INFO, "Exception in disableAccessControl", exp);
            String message = I18NUserUtil.getMsg("java.restapi.AccessControl.Disable_AccessControl_Partial_Failure");
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false , 50000);
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

    @GET
    @Path("/allSharedAccounts")
    public Response getAllSharedAccounts(@PathParam("outputformat") String outputFormat, @QueryParam( "INPUT_DATA" ) String inputData) throws Exception {
        String operationName = "GET_ALL_SHARED_ACCOUNTS";
        Long loggedInUserId = Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String loggedInUserName = PMPUtils.getUserName(loggedInUserId);
        String ipAddress = ClientUtil.getRemoteHost(request);
        JSONObject requestParams = new JSONObject();
        String message = I18NUserUtil.getMsg("java.get_all_shared_accounts.api.failure");
        try{
            requestParams.put("LOGGEDINUSERID", loggedInUserId);
            requestParams.put("loggedInUserName", loggedInUserName);
            requestParams.put("ipAddress", ipAddress);
            requestParams.put("clientType", PMPAPIUtil.getClientType(request));
            requestParams.put("inputData",inputData);
            JSONObject result = RestAPIUtils.preValidationChecks(requestParams);
            if(!result.getBoolean("status")){
                return JSONOutputUtils.getResponse(result,operationName);
            }
            ResourceAPIUtils resDetails = new ResourceAPIUtils(loggedInUserId);
            JSONObject detailsObj = resDetails.getResourceAccountListOutput(requestParams);
            // A missing status key counts as success. Only an explicit false is returned as an
            // error.
            if(!detailsObj.optBoolean("status",true)){
                return JSONOutputUtils.getResponse(detailsObj,operationName);
            }
            message = I18NUserUtil.getMsg("java.get_all_shared_accounts.api.success");
            int statusCode = 20000;
            result = JSONOutputUtils.setSuccessStatus(message, statusCode, Response.Status.OK, detailsObj);
            return JSONOutputUtils.getResponse(result,operationName);
        }catch(Exception exp){
            logger.log(Level.INFO, message,exp);
            // Unlike the other endpoints, no status code is passed here.
            String output = PMPAPIUtil.getInstance().getResponse(true, operationName, message,false );
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(output).build();
        }
    }

	
}
