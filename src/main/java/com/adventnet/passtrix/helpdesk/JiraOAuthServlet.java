package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * OAuth callback for Jira. It exchanges the returned code, records the outcome in the session and
 * redirects to the ticketing system settings page.
 */
public class JiraOAuthServlet extends HttpServlet {

    private static final Logger LOGGER = Logger.getLogger(JiraOAuthServlet.class.getName());

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        saveAndIntegrateJiraHelpdesk(request, response);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        saveAndIntegrateJiraHelpdesk(request, response);
    }

    /**
     * This method exchanges the Jira authorization code for an access token through HelpDeskIntegrationUtil
     * and redirects back to the server
     * 
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    protected void saveAndIntegrateJiraHelpdesk(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        String jiraCode = request.getParameter("code");
        String jiraErrorCode = request.getParameter("error");
        String jiraErrorMsg = request.getParameter("error_description");
        String jiraState = request.getParameter("state");
        String loginUser = "";
        String ipAddress = "";
        JSONObject resultJson = new JSONObject();
        try {
            // A missing or empty code, or a state other than the one this session's authorization
            // was started with, counts as a refusal or an error. The error parameters are only
            // logged, and success is set to false.
            if (jiraCode != null && !"".equals(jiraCode) && jiraState != null && jiraState.equals(request.getSession().getAttribute("JIRA_OAUTH_STATE"))) {
                LOGGER.log(Level.FINEST, "Jira OAuth configuration request has been accepted by the user");
                loginUser = request.getUserPrincipal().getName();
                ipAddress = ClientUtil.getRemoteHost(request);
                resultJson = HelpDeskIntegrationUtil.generateJiraAccessToken(jiraCode, loginUser, ipAddress);
            } else {
                resultJson.put("success", false);
                LOGGER.log(Level.SEVERE, "Error Code : {0}", jiraErrorCode);
                LOGGER.log(Level.SEVERE, "Error Description : {0}", jiraErrorMsg);
            }
            String serverUrl = PersistenceHandler.getAccessURL();
            if (MSPUtil.isMSPEnabled == true) {
                // With MSP enabled, the last path segment is dropped, so an access URL ending in
                // "/seg" loses "/seg". If the URL has no '/', substring(0, -1) throws and no
                // redirect happens.
                serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/'));
            }
            serverUrl = serverUrl + "/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP";
            // resultJson must hold a boolean "success". A missing key or a non-boolean value
            // throws, and the user is not redirected.
            redirectToServer(request, response, (boolean)resultJson.get("success"),serverUrl);
        }catch (Exception ex) {
            // Every failure ends here with only a log entry, and the response gets no redirect.
            LOGGER.log(Level.SEVERE, "Exception in saving data from Jira OAuth...", ex);
            ex.printStackTrace();
        }
    }

    /**
     * This method stores the result in the session and redirects to the ticketing system settings page
     *
     * @param request   HttpServletRequest
     * @param response  HttpServletResponse
     * @param status    boolean
     * @param serverUrl server url
     * @throws Exception if the redirect fails
     */
    private void redirectToServer(HttpServletRequest request, HttpServletResponse response, boolean status,String serverUrl) throws Exception {
        // Both branches set both attributes, so each callback overwrites any outcome left in the
        // session by an earlier attempt.
        if (status) {
            request.getSession().setAttribute("isSuccess", true);
            request.getSession().setAttribute("appName", "JiraServiceDesk");
            LOGGER.log(Level.SEVERE, "Jira OAuth has been successfully configured");
        } else {
            request.getSession().setAttribute("isSuccess", false);
            request.getSession().setAttribute("appName", "JiraServiceDesk");
            LOGGER.log(Level.SEVERE, "Error in saving Jira OAuth configuration");
        }
        response.sendRedirect(serverUrl);
    }
}
