/*
 * Handles the browser's return from Jira's OAuth authorization. On a valid code it asks
 * HelpDeskIntegrationUtil to exchange the code for an access token. It then records the outcome in
 * session attributes and redirects to the ticketing-system admin view. doGet and doPost behave the
 * same, and saveAndIntegrateJiraHelpdesk passes its success flag to redirectToServer.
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

public class JiraOAuthServlet
  extends HttpServlet
{
  private static final Logger LOGGER = Logger.getLogger(JiraOAuthServlet.class.getName());
  
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException
  {
    saveAndIntegrateJiraHelpdesk(request, response);
  }
  
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException
  {
    saveAndIntegrateJiraHelpdesk(request, response);
  }
  
  protected void saveAndIntegrateJiraHelpdesk(HttpServletRequest request, HttpServletResponse response)
    throws ServletException
  {
    String jiraCode = request.getParameter("code");
    String jiraErrorCode = request.getParameter("error");
    String jiraErrorMsg = request.getParameter("error_description");
    String jiraState = request.getParameter("state");
    String loginUser = "";
    String ipAddress = "";
    JSONObject resultJson = new JSONObject();
    try
    {
      // A non-empty code with the state that this session's authorization was started with means
      // the user approved access. Otherwise only the error parameters are logged and success is
      // false.
      if ((jiraCode != null) && (!"".equals(jiraCode)) && (jiraState != null) && (jiraState.equals(request.getSession().getAttribute("JIRA_OAUTH_STATE"))))
      {
        LOGGER.log(Level.FINEST, "Jira OAuth configuration request has been accepted by the user");
        loginUser = request.getUserPrincipal().getName();
        ipAddress = ClientUtil.getRemoteHost(request);
        resultJson = HelpDeskIntegrationUtil.generateJiraAccessToken(jiraCode, loginUser, ipAddress);
      }
      else
      {
        resultJson.put("success", Boolean.valueOf(false));
        LOGGER.log(Level.SEVERE, "Error Code : " + jiraErrorCode);
        LOGGER.log(Level.SEVERE, "Error Description : " + jiraErrorMsg);
      }
      // When MSP is enabled, everything from the last slash of the access URL is cut off before
      // the view path is appended. For example, a URL ending in /base/org keeps only /base in
      // front of /PassTrixMain.cc.
      String serverUrl = PersistenceHandler.getAccessURL();
      if (MSPUtil.isMSPEnabled) {
        serverUrl = serverUrl.substring(0, serverUrl.lastIndexOf('/'));
      }
      serverUrl = serverUrl + "/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP";
      
      // JSONObject.get throws if the result has no success key, and the cast assumes a Boolean.
      // Either failure lands in the catch below, so no redirect is sent.
      redirectToServer(request, response, ((Boolean)resultJson.get("success")).booleanValue(), serverUrl);
    }
    catch (Exception ex)
    {
      // Exceptions from the token exchange, the URL lookup or the redirect are logged, and the
      // response gets no redirect.
      LOGGER.log(Level.SEVERE, "Exception in saving data from Jira OAuth...", ex);
      ex.printStackTrace();
    }
  }
  
  /**
   * Both outcomes store the same appName and differ only in the isSuccess flag kept in the
   * session. Either way the browser is then sent to serverUrl.
   */
  private void redirectToServer(HttpServletRequest request, HttpServletResponse response, boolean status, String serverUrl)
    throws Exception
  {
    if (status)
    {
      request.getSession().setAttribute("isSuccess", Boolean.valueOf(true));
      request.getSession().setAttribute("appName", "JiraServiceDesk");
      LOGGER.log(Level.SEVERE, "Jira OAuth has been successfully configured");
    }
    else
    {
      request.getSession().setAttribute("isSuccess", Boolean.valueOf(false));
      request.getSession().setAttribute("appName", "JiraServiceDesk");
      LOGGER.log(Level.SEVERE, "Error in saving Jira OAuth configuration");
    }
    response.sendRedirect(serverUrl);
  }
}
