/*
 * Exposes an account's password workflow over REST: requesting access, checking a password out and
 * in, admin check-in, rejection and approval of a requester, and listing pending access requests.
 * Every POST handler follows the same sequence. It parses the optional INPUT_DATA form field as
 * JSON, flattens its "Details" section into Properties and resolves the account id to a password
 * id. It then adds PASSWDID and the logged-in user id, hands the properties to one
 * PMPAPIPasswordUtil call, and builds a JSON response from the returned map, or an error response
 * when that map is null. The outputformat path segment is bound but never read.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIJSONUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIPasswordUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.core.Context;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * The leading template segment is captured as outputformat by every method, so each resource path
 * has the form {outputformat}/v1/accounts/... .
 */
@Path("/{outputformat}/v1/accounts")
public class Accounts
{
    /**
     * Injected by JAX-RS and shared by all handlers. They read the LOGGEDINUSERID attribute from
     * it, which must already be set on the request, and they pass it on to the workflow and
     * client-address helpers.
     */
    @Context
    HttpServletRequest request;
    
    /**
     * Submits an access request for the account's password and maps the workflow's STATUS value
     * onto specific user-facing messages. Only the plain access-denied case is written to the
     * audit trail; the other refusals just return an error response.
     */
    @POST
    @Path("/{accountid}/requestpassword")
    public String requestPassword(@PathParam("outputformat") String outputFormat, @PathParam("accountid") Long accId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
        
        // The label for every response from this handler, except a JSON parse failure, which uses
        // INPUT_FORMAT_ERROR as its label instead.
        String operationName = "REQUEST PASSWORD";
        String requestUrl = "";
        // isInputFormatJSON is always true and inputXML always stays null, so getAsProperties is
        // only ever driven by the JSON object.
        boolean isInputFormatJSON = true;
        Properties detailsProp = new Properties(); 
        Element inputXML = null;
        JSONObject jsonObj = null;
        // INPUT_DATA is optional; when it is absent, detailsProp stays empty and carries only the
        // PASSWDID and LOGGEDINUSERID values set below.
        if(inputData != null)
        {
          try 
          {
          // Trimming lets a body with surrounding whitespace parse. Any parse failure returns
          // immediately, before the account is looked up.
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
              return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);  
          }          
        }
        // With inputXML fixed at null, this reduces to checking that INPUT_DATA was supplied and
        // parsed.
        if(jsonObj != null || inputXML != null)
        {
          // Replaces the empty Properties with entries taken from the "Details" part of the input.
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        // An unknown account stops the handler with a resource-not-found response before any
        // workflow call or audit work.
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        // Set after the client's Details are loaded, so a PASSWDID supplied in the input is
        // overwritten by the one resolved from the path's account id.
        detailsProp.setProperty("PASSWDID", passwdId.toString());
        // This is the default; each recognised STATUS branch below replaces it with its own
        // message before returning.
        String message = PMPAPIConstants.PASSWORD_REQUEST_SUCCESS;
        
        // Overrides any LOGGEDINUSERID the client put in Details. Properties rejects null values,
        // so a missing attribute fails here with NullPointerException.
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        
        
        // The address, user name and audit table are resolved before the workflow call, but they
        // are used only in the ACCESS DENIED branch.
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        // The attribute must hold a decimal user id; anything else throws NumberFormatException
        // out of the handler.
        Long userId=Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        
        // The detail map decides the outcome: null means failure, and its STATUS entry selects a
        // refusal message.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().sendPasswordRequestMap(detailsProp,request);
        if(outputDataHash != null)
        {
          String status = (String) outputDataHash.get("STATUS");
          // A map without STATUS skips every branch and is rendered as a success.
          if(status != null)
          {
              // Exact, case-sensitive string matches. Any status not listed, such as an unexpected
              // value, falls through to the success response below.
              if(status.equals("ACCESS DENIED"))
              {
                  message = PMPAPIConstants.USER_NOT_PERMITTED;
                  // Records the forbidden attempt against the caller's name and address, with a
                  // not-applicable resource label, in the table chosen by MSPUtil.
                  PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),userName,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"),null,auditTableName,3);
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("NO REQUEST REQUIRED"))
              {
                  message = PMPAPIConstants.PASSWORD_REQUEST_NOTNEED;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("REASON REQUIRED"))
              {
                  message = PMPAPIConstants.PASSWORD_REASON_MESSAGE_REQUEST;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("TICKET ID REQUIRED"))
              {
                  message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_MESSAGE;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("TICKET ID CORRECT REQUIRED"))
              {
                  message = PMPAPIConstants.PASSWORD_HELPDESK_REQUEST_ID_CORRECT_MESSAGE;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("ACCESS DENIED HELPDESK"))
              {
                  message = PMPAPIConstants.USER_NOT_PERMITTED_REQUEST_HELPDESK;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }
              else if(status.equals("ACCESS DENIED HELPDESK_ADMIN"))
              {
                  message = PMPAPIConstants.USER_NOT_PERMITTED_REQUEST_HELPDESK_ADMIN;
                  return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
              }  
          }
          // Reached only when the map is non-null and its status matched none of the refusal
          // cases. The map's contents are returned with the success message.
          String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          // A null map from the workflow call is the only failure signal this handler checks.
          message = PMPAPIConstants.PASSWORD_REQUEST_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }
    /**
     * Checks the account's password out for the logged-in user. The returned map is not inspected
     * for a status, so any non-null map is reported as a successful checkout.
     */
    @POST
    @Path("/{accountid}/checkout")
    public String passwordCheckout(@PathParam("outputformat") String outputFormat, @PathParam("accountid") Long accId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
        
        String operationName = "PASSWORD CHECKOUT";
        String requestUrl = "";
        boolean isInputFormatJSON = true;
        Properties detailsProp = new Properties(); 
        Element inputXML = null;
        JSONObject jsonObj = null;
        if(inputData != null)
        {
          try 
          {
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
             return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
          }
        }
        if(jsonObj != null || inputXML != null)
        {
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        // The same account-to-password resolution as in requestPassword; an unknown account
        // returns resource-not-found.
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        // PASSWDID and LOGGEDINUSERID are written last so they take precedence over same-named
        // keys in Details.
        detailsProp.setProperty("PASSWDID", passwdId.toString());
        String message = PMPAPIConstants.PASSWORD_CHECKOUT_SUCCESS;
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // The request itself is passed along as well as the properties, so the workflow can read
        // request data beyond what is copied into detailsProp.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckOutRequestMap(detailsProp, request);
        if(outputDataHash != null)
        {
          String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          message = PMPAPIConstants.PASSWORD_CHECKOUT_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }
    
    /**
     * Checks the password back in for the logged-in user, using the same skeleton and the same
     * rule that only a null result counts as failure.
     */
    @POST
    @Path("/{accountid}/checkin")
    public String passwordCheckin(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
        
        String operationName = "PASSWORD CHECKIN";
        String requestUrl = "";
        boolean isInputFormatJSON = true;
        Properties detailsProp = new Properties(); 
        Element inputXML = null;
        JSONObject jsonObj = null;
        if(inputData != null)
        {
          try 
          {
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
             return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
          }
        }
        if(jsonObj != null || inputXML != null)
        {
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        detailsProp.setProperty("PASSWDID", passwdId.toString());
        String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // Only differs from the checkout handler in this call and in its success and failure
        // messages.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().passwordCheckInRequestMap(detailsProp, request);
        if(outputDataHash != null)
        {
          String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }
    
    /**
     * Lets the logged-in user check in the password on behalf of another requester identified in
     * the path. That requester id is passed to the workflow as REQUESTEDID alongside the usual
     * PASSWDID and LOGGEDINUSERID.
     */
    @POST
    @Path("/{accountid}/requester/{requesterid}/checkin")
    public String passwordCheckinbyAdmin(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId,@PathParam("requesterid") Long requesterId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
     String operationName = "PASSWORD CHECKIN BY ADMIN";
     String requestUrl = "";
     boolean isInputFormatJSON = true;
     Properties detailsProp = new Properties(); 
     Element inputXML = null;
     JSONObject jsonObj = null;
     if(inputData != null)
        {
          try 
          {
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
              return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
          }
        }
        if(jsonObj != null || inputXML != null)
        {
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        // The requester comes only from the path and overwrites any REQUESTEDID sent in Details.
        // It is set after the account lookup, so an unknown account never reaches this point.
        detailsProp.setProperty("REQUESTEDID", requesterId.toString());
        detailsProp.setProperty("PASSWDID", passwdId.toString());
       String message = PMPAPIConstants.PASSWORD_CHECKIN_SUCCESS;
    
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // Whether the caller may act for the requester is left to this call; this handler checks
        // only for a null result.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordCheckInRequestMap(detailsProp, request);
        if(outputDataHash != null)
        {
          String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          message = PMPAPIConstants.PASSWORD_CHECKIN_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
       
        
    }
    
    /**
     * Rejects a requester's pending access to the account's password, built the same way as the
     * admin check-in, with the reject workflow call and its own messages.
     */
    @POST
    @Path("/{accountid}/requester/{requesterid}/reject")
    public String passwordRejectbyAdmin(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId,@PathParam("requesterid") Long requesterId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
     String operationName = "REJECT PASSWORD";
     String requestUrl = "";
     boolean isInputFormatJSON = true;
     Properties detailsProp = new Properties(); 
     Element inputXML = null;
     JSONObject jsonObj = null;
     if(inputData != null)
        {
          try 
          {
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
              return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
          }
        }
        if(jsonObj != null || inputXML != null)
        {
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        detailsProp.setProperty("REQUESTEDID", requesterId.toString());
        detailsProp.setProperty("PASSWDID", passwdId.toString());
       String message = PMPAPIConstants.PASSWORD_REJECTED_SUCCESS;
    
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // A non-null map is always reported with PASSWORD_REJECTED_SUCCESS, whatever status it
        // carries.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordRejectRequestMap(detailsProp, request);
        if(outputDataHash != null)
        {
          String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          message = PMPAPIConstants.PASSWORD_REJECTED_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
       
        
    }
    /**
     * Approves a requester's access to the account's password. Unlike reject and admin check-in,
     * it inspects the result's STATUS and audits a refusal the same way requestPassword does.
     */
    @POST
    @Path("/{accountid}/requester/{requesterid}/approve")
    public String passwordApprovedbyAdmin(@PathParam("outputformat") String outputFormat,@PathParam("accountid") Long accId,@PathParam("requesterid") Long requesterId,@FormParam("INPUT_DATA") String inputData) throws Exception 
    {
     String operationName = "APPROVE PASSWORD";
     String requestUrl = "";
     boolean isInputFormatJSON = true;
     Properties detailsProp = new Properties(); 
     Element inputXML = null;
     JSONObject jsonObj = null;
     if(inputData != null)
        {
          try 
          {
          jsonObj = new JSONObject(inputData.trim());
          }
          catch(Exception ex)
          {
              return PMPAPIUtil.getInstance().getResponse(true, PMPAPIConstants.INPUT_FORMAT_ERROR, PMPAPIConstants.INPUT_FORMAT_ERROR_MESSAGE, false);
          }
        }
        if(jsonObj != null || inputXML != null)
        {
          detailsProp = PMPAPIUtil.getInstance().getAsProperties(isInputFormatJSON, jsonObj, inputXML, "Details");
        }
        Long passwdId =  PersistenceHandler.getPasswordId(accId);
        if(passwdId == null) {
            return PMPAPIUtil.getInstance().getResponse(true, operationName, PMPAPIConstants.RESOURCENOTFOUND_MESSAGE, false);
        }
        detailsProp.setProperty("REQUESTEDID", requesterId.toString());
        detailsProp.setProperty("PASSWDID", passwdId.toString());
       String message = PMPAPIConstants.PASSWORD_APPROVED_SUCCESS;
    
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // Resolved before the workflow call for use in the unauthorised branch. The same rules
        // apply as in requestPassword: the LOGGEDINUSERID attribute must be a numeric string.
        String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
        Long userId=Long.parseLong((String)request.getAttribute("LOGGEDINUSERID"));
        String userName = PMPUtils.getUserName(userId);
        String auditTableName = MSPUtil.getAuditTableName();
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().adminPasswordApproveRequestMap(detailsProp, request);
        if(outputDataHash != null)
        {
          // Only UNAUTHORIZEDACCESS is treated as a refusal here; every other status value is
          // rendered as an approval success.
          String status = (String) outputDataHash.get("STATUS");
          if(status.equals("UNAUTHORIZEDACCESS"))
          {
              message = PMPAPIConstants.USER_NOT_PERMITTED;
              // The same audit entry as requestPassword's denial: not-applicable resource label,
              // the caller's name and address, and the access-forbidden code.
              PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]),userName,ipAddress,AuditConstants.accessForbidden,I18NUtil.getMsg("java.AccessControlAction.Access_to_this_view_has_been_forbidden"),null,auditTableName,3);
              return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
          }
          else
          {
           String jsonResponse = PMPAPIJSONUtil.getInstance().getJSONResponse(operationName, outputDataHash, requestUrl, message);
           return jsonResponse;
          }
        }
        else
        {
          message = PMPAPIConstants.PASSWORD_APPROVED_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
       
        
    }
    
    /**
     * Lists password access requests for the logged-in user. It takes no body and no account id,
     * so there is no parse or lookup step and no early return. The only input is the caller's user
     * id.
     */
    @GET
    @Path("/passwordaccessrequests")
    public String passwordRequestList(@PathParam("outputformat") String outputFormat) throws Exception 
    {
        
        String operationName = "REQUEST PASSWORD LIST";
        String requestUrl = "";
        Properties detailsProp = new Properties(); 
        String message = PMPAPIConstants.PASSWORD_ACCESSREQUEST_SUCCESS;
        detailsProp.setProperty("LOGGEDINUSERID", (String)request.getAttribute("LOGGEDINUSERID"));
        // Unlike the POST handlers, only the properties are passed, not the request.
        Map outputDataHash = PMPAPIPasswordUtil.getInstance().getPasswordRequestListMap(detailsProp);
        if(outputDataHash != null)
        {
          // Uses iterateAndGetJSONResponse rather than the getJSONResponse used by the
          // single-account handlers.
          String jsonResponse = PMPAPIJSONUtil.getInstance().iterateAndGetJSONResponse(operationName, outputDataHash, requestUrl, message);
          return jsonResponse;
        }
        else
        {
          // A null map is the only failure case; an empty one still goes through the success path
          // above.
          message = PMPAPIConstants.PASSWORD_ACCESSREQUEST_FAILURE;
          return PMPAPIUtil.getInstance().getResponse(true, operationName, message, false);
        }
    }
    
}
