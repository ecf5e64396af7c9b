/*
 * Handles the browser's return from Jira's OAuth authorization step, treating GET and POST the
 * same. The callback is accepted only when a non-empty code arrives and its state matches the
 * session's JIRA_OAUTH_STATE value. An accepted code is exchanged for an access token through
 * HelpDeskIntegrationUtil, along with the logged-in user and client address. Either way the
 * outcome goes into the session attribute isSuccess and the browser is redirected to the
 * ticketing-system admin view. Exceptions are logged, not rethrown.
 */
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

    protected void saveAndIntegrateJiraHelpdesk(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        String jiraCode = request.getParameter("code");
        String jiraErrorCode = request.getParameter("error");
        String jiraErrorMsg = request.getParameter("error_description");
        String jiraState = request.getParameter("state");
        String loginUser = "";
        String ipAddress = "";
        JSONObject resultJson = new JSONObject();
        try {
            // Matching state against the session value ties this callback to the session that
            // began authorization; a missing or mismatched state takes the failure branch even
            // when a code is present.
            if (jiraCode != null && !"".equals(jiraCode) && jiraState != null && jiraState.equals(request.getSession().getAttribute("JIRA_OAUTH_STATE"))) {
                LOGGER.log(Level.FINEST, "Jira OAuth configuration request has been accepted by the user");

                // Assumes an authenticated request, since the principal is not null-checked.
                loginUser = request.getUserPrincipal().getName();
                ipAddress = ClientUtil.getRemoteHost(request);
                resultJson = HelpDeskIntegrationUtil.generateJiraAccessToken(jiraCode, loginUser, ipAddress);

            } else {
                resultJson.put("success", false);
                LOGGER.log(Level.SEVERE, "Error Code : {0}", jiraErrorCode);
                LOGGER.log(Level.SEVERE, "Error Description : {0}", jiraErrorMsg);
            }
            String serverUrl = PersistenceHandler.getAccessURL();
            if (MSPUtil.isMSPEnabled) {
                serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/'));
            }
            serverUrl = serverUrl + "/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP";
            // The cast expects "success" to hold a Boolean; it is unboxed into the boolean
            // parameter.
            redirectToServer(request, response, (Boolean) resultJson.get("success"), serverUrl);

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Exception in saving data from Jira OAuth...", ex);
        }
    }

    private void redirectToServer(HttpServletRequest request, HttpServletResponse response, boolean status, String serverUrl) throws Exception {
        if (status) {
            // The flag is stored in the session because the redirect below starts a new request.
            request.getSession().setAttribute("isSuccess", true);
            LOGGER.log(Level.SEVERE, "Jira OAuth has been successfully configured");
        } else {
            request.getSession().setAttribute("isSuccess", false);
            LOGGER.log(Level.SEVERE, "Error in saving Jira OAuth configuration");
        }
        response.sendRedirect(serverUrl);
    }
}
