/*
 * Serves helpdesk and ticketing-system admin requests as one JSON endpoint. GET and POST both go
 * to getMethod, which reads requestType and hands the work to HelpDeskIntegrationUtil,
 * HelpDeskUtil, AuthorizationUtil or WebNotificationUtils. Before that, parse copies the request
 * parameters into a Hashtable and adds the caller's name, remote host and user id. Some branches
 * pass this table on, while others read single parameters straight from the request. Each branch
 * leaves its result in one JSONObject, which is written as the whole response body; if any step
 * throws, the error is only logged and no body is written.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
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

public class HelpDeskFilter extends HttpServlet {

    private static final Logger LOGGER = Logger.getLogger(HelpDeskFilter.class.getName());
    /**
     * Keys whose values parse keeps as a full String[] array; every other parameter keeps only its
     * first value.
     */
    public static final List<String> ARRAY_PARAMS = Arrays.asList("emailList", "selUsers", "remUsers", "selUserGrps", "remUserGrps", "GROUPID");

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // POST and GET are handled the same way, so a given requestType gives the same result with
        // either verb.
        getMethod(req, res);
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        getMethod(req, res);
    }

    /**
     * Takes the generic servlet types and casts them itself, so it depends on being called from
     * doGet or doPost with HTTP objects.
     */
    protected void getMethod(ServletRequest request, ServletResponse response) throws IOException, ServletException {
        try {
            HttpServletRequest req = (HttpServletRequest) request;
            HttpServletResponse res = (HttpServletResponse) response;
            // The content type and charset are set before getWriter is first called at the end, so
            // the UTF-8 encoding applies to the JSON written there.
            res.setContentType("application/json");
            res.setCharacterEncoding("UTF-8");
            String reqType = req.getParameter("requestType");
            String appName = "";
            // With no authenticated principal, getUserPrincipal returns null, and the
            // NullPointerException goes to the catch below, so nothing is written.
            String loginUser = req.getUserPrincipal().getName();
            String ipAddress = ClientUtil.getRemoteHost(req);
            Long userId = PersistenceHandler.getUserId(req);
            JSONObject json = new JSONObject();
            Hashtable reqParam = parse(req);
            if (reqParam.isEmpty()) {
                reqType = "-1";
            }
            // A missing requestType skips the switch, and the untouched empty object is written as
            // {}.
            if (reqType != null) {
                switch (reqType) {
                    case "enableTicketingSystem":
                        json = HelpDeskIntegrationUtil.enableTicketingSystem(reqParam, loginUser, ipAddress, userId);
                        break;
                    case "disableTicketingSystem":
                        appName = req.getParameter("APPNAME");
                        // Boolean.parseBoolean gives false for a missing value or any text other
                        // than "true" in any letter case.
                        boolean removeIntegration = Boolean.parseBoolean(req.getParameter("removeIntegration"));
                        boolean clearConfig = Boolean.parseBoolean(req.getParameter("clearConfig"));
                        // When clearConfig is true, the removeIntegration flag is ignored and only
                        // the stored configuration is removed.
                        if (clearConfig == true) { //  Clear the stored helpdesk configuration instead of disabling
                            json = HelpDeskIntegrationUtil.removeHelpdeskConfigurations(appName, loginUser, ipAddress, clearConfig);
                            break;
                        }
                        json = HelpDeskIntegrationUtil.disableTicketingSystem(appName, loginUser, ipAddress, userId, removeIntegration);
                        break;
                    case "addAdvancedHelpDeskConfig":
                        json = HelpDeskUtil.addAdvancedHelpDeskConfig(reqParam, loginUser, ipAddress);
                        break;
                    case "saveFilterColumns":
                        appName = req.getParameter("APPNAME");
                        String selectedCols = req.getParameter("SELECTEDCOLUMNS");
                        String isSelective = req.getParameter("ISSELECTIVE");
                        json = HelpDeskUtil.saveFilterColumns(appName, selectedCols, isSelective, loginUser, ipAddress);
                        break;
                    case "testTSConfig":
                        json = HelpDeskUtil.testTSConfig(reqParam);
                        break;
                    case "populateHelpDeskColumns":
                        json = HelpDeskUtil.populateHelpDeskColumnsAsJson(reqParam);
                        break;
                    case "customImplementationStatusChange":
                        String approveType = request.getParameter("APPROVAL");
                        // A missing or non-numeric IMPLID makes parseLong throw, so the outer
                        // catch logs it and no response body is written.
                        Long implId = Long.parseLong(request.getParameter("IMPLID"));
                        json = HelpDeskUtil.changeCustomImplStatus(implId, userId, approveType, loginUser, ipAddress);
                        // JSONObject.get throws when the result has no appName key, which also
                        // ends in the outer catch.
                        String hdAppName = (String) json.get("appName");
                        // Only the "Others" helpdesk is enabled automatically here, and only once
                        // its custom implementation counts as approved.
                        if ("Others".equals(hdAppName)) {
                            //checking for Helpdesk Implementation status
                            boolean result = HelpDeskUtil.isHelpDeskOthersImplApproved("Others");
                            if (result) {
                                HelpDeskIntegrationUtil.enableHelpDeskApp(hdAppName, loginUser, ipAddress);
                            }
                        }
                        break;
                    case "saveSDPODRefreshAndAccessTokens":
                        String grantToken = request.getParameter("grantToken");
                        String accountsDc = request.getParameter("accountsDc");
                        json = HelpDeskIntegrationUtil.generateSDPODRefreshAndAccessTokens(accountsDc, grantToken, loginUser, ipAddress);
                        break;
                    case "saveJiraAccessToken":
                        String authorizationCode = request.getParameter("code");//get code from url
                        json = HelpDeskIntegrationUtil.generateJiraAccessToken(authorizationCode, loginUser, ipAddress);
                        break;
                    case "helpDeskMandatoryCheck":
                        String resourceName = request.getParameter("resource");
                        String accountName = request.getParameter("account");
                        String passwordId = request.getParameter("passwordId");
                        String accountId = request.getParameter("accountId");
                        Byte helpdeskStatusValue = AuthorizationUtil.retrievingHelpdeskAuthorizationResult(req, accountId, passwordId, accountName, resourceName);
                        // success is true when no authorization result was found (null), or when
                        // the result equals the mandatory validation level; any other level gives
                        // false.
                        json.put("success", helpdeskStatusValue == null || (helpdeskStatusValue.byteValue() == HelpDeskUtil.HelpDeskEntities.HELPDESK_REQUIRED_VALIDATION_MANDATORY.validationLevel));
                        break;
                    case "helpDeskIntegrateAdvancedImplConf":
                        String subReqType = request.getParameter("subType");
                        String hdName = request.getParameter("HelpDesk");
                        // Stays false when subType is neither "enable" nor "disable". Because the
                        // variable is declared in the switch block, the checkApprove case below
                        // reuses it.
                        boolean result = false;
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
                        // new Long throws on a missing or non-numeric VALUE. On success nothing is
                        // put into json, so the reply is {}.
                        Long value = new Long(request.getParameter("VALUE"));
                        String confKey = request.getParameter("CONFKEY");
                        WebNotificationUtils.updatePreviousValues(userId, confKey, value);
                        break;
                    case "disableHelpDeskResGroup":
                        boolean status = HelpDeskUtil.updateResGroupHelpDeskDisable(reqParam, loginUser, ipAddress, userId);
                        // Starts with the failure text and swaps in the success text only when the
                        // update reports true, so success and message always agree.
                        String message = I18NUserUtil.getMsg("jsp.admin.HelpDeskResGroupDisable_Failure_Message");
                        if(status){
                           message = I18NUserUtil.getMsg("jsp.admin.HelpDeskResGroupDisable_Success_Message");
                        }
                        json.put("success", status);
                        json.put("message", message);
                        break;
                    case "helpDeskResetCheckCertificate":
                        json = HelpDeskUtil.helpDeskResetCheckCertificate(reqParam, loginUser, ipAddress, userId);
                        break;
                    default:
                        // An unknown requestType still gets a normal JSON reply carrying only this
                        // message, with no success key.
                        json.put("message", "Wrong Request");
                        break;
                }
            }
            // The write is the last step in the try block, so a branch that throws leaves the
            // response without a body.
            response.getWriter().write(json.toString());
        } catch (Exception ex) {
            // The exception is logged and not rethrown, so the client gets no error body from this
            // servlet.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
    }

    /**
     * This method is used to parse the request parameters, adding the login user, IP address and user id
     *
     * @param request the incoming request
     * @return the parsed parameters
     */
    private Hashtable parse(HttpServletRequest request) throws Exception {
        // Hashtable rejects null keys and values, so a null from getParameterValues throws out of
        // the loop and ends up in the catch below.
        Hashtable parsedParameters = new Hashtable();
        try {
            request.getParameterMap().forEach((key, values) -> {
                // For example, selUsers=a&selUsers=b is stored as the array [a, b], while
                // name=x&name=y is stored as just "x".
                if (ARRAY_PARAMS.contains(key)) {
                    String[] valueArr = AuthorizationUtil.getParameterValues(request, key);
                    parsedParameters.put(key, valueArr);
                } else {
                    parsedParameters.put(key, values[0]);
                }
            });
            // These three identity entries are added after the request parameters, so they replace
            // any request parameter named userName, ipAddress or userId.
            parsedParameters.put("userName", request.getUserPrincipal().getName());
            parsedParameters.put("ipAddress", ClientUtil.getRemoteHost(request));
            // The id is stored as a String, unlike the Long that getMethod fetches for itself.
            parsedParameters.put("userId", PersistenceHandler.getUserId(request).toString());
            return parsedParameters;
        } catch (Exception Ex) {
            LOGGER.log(Level.SEVERE, "Exception in parsing the request", Ex);
            // Returns the entries copied before the failure plus the identity entries, so callers
            // may get a partial table. If these calls throw as well, the exception leaves parse
            // and reaches getMethod's catch.
            parsedParameters.put("userName", request.getUserPrincipal().getName());
            parsedParameters.put("ipAddress", ClientUtil.getRemoteHost(request));
            parsedParameters.put("userId", PersistenceHandler.getUserId(request).toString());
            return parsedParameters;
        }
    }
}
