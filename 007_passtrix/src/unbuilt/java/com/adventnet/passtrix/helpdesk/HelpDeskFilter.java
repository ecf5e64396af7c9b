/*
 * Serves one JSON endpoint for help-desk (ticketing) administration. doGet and doPost both hand
 * off to getMethod, which reads the requestType parameter and dispatches to a matching action in
 * HelpDeskIntegrationUtil, HelpDeskUtil, AuthorizationUtil or WebNotificationUtils. Before
 * dispatch, parse copies the request parameters into a Hashtable along with the caller's user
 * name, remote host and user id. Most actions take that table or single parameters read straight
 * from the request. The JSONObject the chosen action yields is written as the response body, and
 * failures are only logged.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.security.AuthorizationUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.WebNotificationUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class HelpDeskFilter
        extends HttpServlet {
  private static final Logger LOGGER = Logger.getLogger(HelpDeskFilter.class.getName());
  /**
   * Parameter names that may repeat in a request; parse stores every value for these as a String[]
   * instead of keeping only the first.
   */
  public static final List<String> ARRAY_PARAMS = Arrays.asList(new String[] { "emailList", "selUsers", "remUsers", "selUserGrps", "remUserGrps", "GROUPID" });
  
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    getMethod(request, response);
  }
  
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    getMethod(request, response);
  }
  
  /**
   * Content type and encoding are set before any branch runs, so even the empty-object reply for
   * an absent requestType goes out as UTF-8 JSON. The user principal is dereferenced directly, so
   * the request must be authenticated; without a principal the exception is logged by the catch
   * below and no body is written.
   */
  protected void getMethod(ServletRequest request, ServletResponse response)
    throws IOException, ServletException
  {
    try
    {
      HttpServletRequest httpRequest = (HttpServletRequest)request;
      HttpServletResponse httpResponse = (HttpServletResponse)response;
      httpResponse.setContentType("application/json");
      httpResponse.setCharacterEncoding("UTF-8");
      String requestType = httpRequest.getParameter("requestType");
      String appName = "";
      String loginUser = httpRequest.getUserPrincipal().getName();
      String ipAddress = ClientUtil.getRemoteHost(httpRequest);
      Long userId = PersistenceHandler.getUserId(httpRequest);
      JSONObject json = new JSONObject();
      Hashtable requestParams = parse(httpRequest);
      // On success parse always adds userName, ipAddress and userId, so an empty table can only
      // come from its failure path. Forcing requestType to -1 then matches no case, and the reply
      // is a JSON object whose message is Wrong Request.
      if (requestParams.isEmpty())
      {
        requestType = "-1";
      }
      // With no requestType parameter the switch is skipped and the reply is an empty JSON object.
      if (requestType != null) {
        switch (requestType)
        {
        case "enableTicketingSystem": 
          userId = PersistenceHandler.getUserId(httpRequest);
          
          json = HelpDeskIntegrationUtil.enableTicketingSystem(requestParams, loginUser, ipAddress, userId);
          break;
        case "disableTicketingSystem": 
          appName = httpRequest.getParameter("APPNAME");
          userId = PersistenceHandler.getUserId(httpRequest);
          boolean removeIntegration = Boolean.parseBoolean(httpRequest.getParameter("removeIntegration"));
          boolean clearConfig = Boolean.parseBoolean(httpRequest.getParameter("clearConfig"));
          // clearConfig takes priority: when true the configuration is removed and
          // removeIntegration is ignored. Any other value, including an absent parameter, which
          // parseBoolean reads as false, disables the ticketing system instead.
          if (clearConfig)
          {
            json = HelpDeskIntegrationUtil.removeHelpdeskConfigurations(appName, loginUser, ipAddress, clearConfig);
          }
          else {
            json = HelpDeskIntegrationUtil.disableTicketingSystem(appName, loginUser, ipAddress, userId, removeIntegration);
          }
          break;
        case "addAdvancedHelpDeskConfig": 
          json = HelpDeskUtil.addAdvancedHelpDeskConfig(requestParams, loginUser, ipAddress);
          break;
        case "saveFilterColumns": 
          appName = httpRequest.getParameter("APPNAME");
          String selectedColumnIds = httpRequest.getParameter("SELECTEDCOLUMNS");
          String isSelected = httpRequest.getParameter("ISSELECTIVE");
          json = HelpDeskUtil.saveFilterColumns(appName, selectedColumnIds, isSelected, loginUser, ipAddress);
          
          break;
        case "testTSConfig": 
          json = HelpDeskUtil.testTSConfig(requestParams);
          break;
        case "populateHelpDeskColumns": 
          json = HelpDeskUtil.populateHelpDeskColumnsAsJson(requestParams);
          break;
        case "customImplementationStatusChange": 
          userId = PersistenceHandler.getUserId(httpRequest);
          String approveType = request.getParameter("APPROVAL");
          // A missing or non-numeric IMPLID makes parseLong throw, which skips the write and is
          // only logged.
          Long customImplId = Long.valueOf(Long.parseLong(request.getParameter("IMPLID")));
          json = HelpDeskUtil.changeCustomImplStatus(customImplId, userId, approveType, loginUser, ipAddress);
          // The returned JSON must carry appName as a String. The app is also enabled only when it
          // is Others and HelpDeskUtil reports the Others implementation approved; the reply is
          // the status-change result either way.
          String app = (String)json.get("appName");
          if ("Others".equals(app))
          {
            boolean result = HelpDeskUtil.isHelpDeskOthersImplApproved("Others");
            if (result) {
              HelpDeskIntegrationUtil.enableHelpDeskApp(app, loginUser, ipAddress);
            }
          }
          break;
        case "saveSDPODRefreshAndAccessTokens": 
          String grantToken = request.getParameter("grantToken");
          String accountsDc = request.getParameter("accountsDc");
          json = HelpDeskIntegrationUtil.generateSDPODRefreshAndAccessTokens(accountsDc, grantToken, loginUser, ipAddress);
          break;
        case "saveJiraAccessToken": 
          String authorizationCode = request.getParameter("code");
          json = HelpDeskIntegrationUtil.generateJiraAccessToken(authorizationCode, loginUser, ipAddress);
          break;
        case "helpDeskMandatoryCheck": 
          String resourceName = request.getParameter("resource");
          String accountName = request.getParameter("account");
          String passwordId = request.getParameter("passwordId");
          String accountId = request.getParameter("accountId");
          Byte helpdeskStatusValue = AuthorizationUtil.retrievingHelpdeskAuthorizationResult(httpRequest, accountId, passwordId, accountName, resourceName);
          // success is true when there is no authorization result or when the result equals the
          // mandatory validation level. For example, a byte equal to
          // HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel gives true, and any other
          // non-null byte gives false.
          json.put("success", (helpdeskStatusValue == null) || (helpdeskStatusValue.byteValue() == HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel));
          break;
        case "helpDeskIntegrateAdvancedImplConf": 
          String subReqType = request.getParameter("subType");
          String hdName = request.getParameter("HelpDesk");
          boolean result = false;
          // A subType other than enable or disable leaves result false, so the reply reports
          // failure without calling either action.
          if ("enable".equals(subReqType)) {
            result = HelpDeskUtil.enableHelpDeskAdvancedConf(hdName, loginUser, ipAddress);
          } else if ("disable".equals(subReqType)) {
            result = HelpDeskUtil.disableHelpDeskAdvancedConf(hdName, loginUser, ipAddress);
          }
          json.put("success", result);
          break;
        case "checkApprove": 
          appName = request.getParameter("helpdeskName");
          result = HelpDeskUtil.checkApprove(appName);
          json.put("success", result);
          break;
        case "updateHelpDeskRequestStatus": 
          // Stores VALUE under CONFKEY for the current user and puts nothing in json, so the reply
          // is an empty object. A missing or non-numeric VALUE throws before the write.
          Long value = new Long(request.getParameter("VALUE"));
          String confKey = request.getParameter("CONFKEY");
          WebNotificationUtils.updatePreviousValues(userId.longValue(), confKey, value.longValue());
          break;
        case "disableHelpDeskResGroup": 
          // Both message keys are resolved through I18NUserUtil. The failure text is the default
          // and is replaced only when the update returns true.
          boolean status = HelpDeskUtil.updateResGroupHelpDeskDisable(requestParams, loginUser, ipAddress, userId);
          String message = I18NUserUtil.getMsg("jsp.admin.HelpDeskResGroupDisable_Failure_Message");
          if (status) {
            message = I18NUserUtil.getMsg("jsp.admin.HelpDeskResGroupDisable_Success_Message");
          }
          json.put("success", status);
          json.put("message", message);
          break;
        case "helpDeskResetCheckCertificate": 
          json = HelpDeskUtil.helpDeskResetCheckCertificate(requestParams, loginUser, ipAddress, userId);
          break;
        // Unknown request types, and the -1 set after a failed parse, land here.
        default: 
          json.put("message", "Wrong Request");
        }
      }
      response.getWriter().write(json.toString());
    }
    catch (Exception ex)
    {
      // Any exception from the actions or the response writer ends here; it is logged and the
      // client gets no body.
      LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
    }
  }
  
  /**
   * Flattens the request into a Hashtable keyed by parameter name. Names in ARRAY_PARAMS map to
   * String[] arrays from AuthorizationUtil.getParameterValues, and every other name maps to its
   * first value. For example, APPNAME=X with selUsers=1 and selUsers=2 yields APPNAME mapped to X
   * and selUsers mapped to an array of both values.
   */
  private Hashtable parse(HttpServletRequest request)
    throws Exception
  {
    Hashtable parsedParameters = new Hashtable();
    try
    {
      request.getParameterMap().forEach((key, values) -> 
      {
        if (ARRAY_PARAMS.contains(key))
        {
          String[] valueArr = AuthorizationUtil.getParameterValues(request, key);
          parsedParameters.put(key, valueArr);
        }
        else
        {
          parsedParameters.put(key, values[0]);
        }
      });
      // These three entries are put after the request parameters. A client-sent userName,
      // ipAddress or userId is therefore overwritten with the values from the principal,
      // ClientUtil and PersistenceHandler.
      parsedParameters.put("userName", request.getUserPrincipal().getName());
      parsedParameters.put("ipAddress", ClientUtil.getRemoteHost(request));
      parsedParameters.put("userId", PersistenceHandler.getUserId(request).toString());
      return parsedParameters;
    }
    catch (Exception ex)
    {
      LOGGER.log(Level.SEVERE, "Exception in parsing the request", ex);
    }
    // Any failure, such as a missing principal, discards the partial table and returns an empty
    // one, which getMethod treats as a bad request.
    return new Hashtable();
  }
}
