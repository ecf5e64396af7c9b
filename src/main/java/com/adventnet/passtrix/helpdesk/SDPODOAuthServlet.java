/*
 * Handles the help desk OAuth callback: when a non-empty authorization code is present, it
 * exchanges it for tokens through HelpDeskIntegrationUtil, otherwise it marks the attempt failed.
 * Both paths then build the ticketing-system page URL from the server's access URL and redirect
 * there. The outcome reaches that page through session attributes. Any exception is only logged,
 * so no redirect is sent.
 */
package com.adventnet.passtrix.helpdesk;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class SDPODOAuthServlet extends HttpServlet{
	private static final Logger LOGGER = Logger.getLogger(SDPODOAuthServlet.class.getName());

	/**
	 * GET and POST run the same handler, so the callback behaves alike whichever method delivers
	 * it.
	 */
	protected void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException{
		saveAndIntegrateSDPOD(request,response);
	}
	protected void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException{
		saveAndIntegrateSDPOD(request,response);
	}
	protected void saveAndIntegrateSDPOD(final HttpServletRequest request,final HttpServletResponse response) throws ServletException{
		String sdpodCode=request.getParameter("code");
		String sdpodErrorCode=request.getParameter("error");
		String loginUser="";
		String ipAddress="";
		JSONObject resultJson = new JSONObject();
		try{
			// An empty code counts as missing, so only the error parameter is logged and success
			// is set to false.
			if(sdpodCode!=null && !"".equals(sdpodCode)){

				LOGGER.log(Level.FINEST,"SDPOD OAuth configuration request has been accepted by the user");
				loginUser=request.getUserPrincipal().getName();
				ipAddress=ClientUtil.getRemoteHost(request);

				String accountsDc = request.getParameter("accounts-server");
				// The accounts server value is URL-decoded as UTF-8; if the parameter is absent,
				// decode throws and the catch below ends the request without a redirect.
				accountsDc = URLDecoder.decode(accountsDc, StandardCharsets.UTF_8.toString());

				resultJson = HelpDeskIntegrationUtil.generateSDPODRefreshAndAccessTokens(accountsDc,sdpodCode, loginUser, ipAddress);	
			}else{
				resultJson.put("success", false);
				LOGGER.log(Level.SEVERE,"Error Code : ");				
				LOGGER.log(Level.SEVERE, sdpodErrorCode);
			}
			String serverUrl = PersistenceHandler.getAccessURL();

			// With MSP enabled, everything from the last '/' of the access URL is cut, so the page
			// path is appended to the shorter base.
			if(MSPUtil.isMSPEnabled)
				serverUrl = serverUrl.substring(0,serverUrl.lastIndexOf('/'));
			serverUrl= serverUrl+"/PassTrixMain.cc#/admin/TicketingSystemMainView/nonJSP";
			// The success value must be a Boolean; a missing key or another type throws and is
			// only logged.
			redirectToServer(request,response,(boolean) resultJson.get("success"),serverUrl);	
		}catch(Exception ex){
			LOGGER.log(Level.SEVERE,"Exception in saving data from SDPOD OAuth...",ex);
			LOGGER.log(Level.SEVERE,ex.getMessage(),ex);
		}
	}
	/**
	 * Both branches set the same two session attributes, differing only in isSuccess, before
	 * redirecting.
	 */
	private void redirectToServer(HttpServletRequest request,HttpServletResponse response,boolean status,String serverUrl) throws Exception{
		if(status){
			request.getSession().setAttribute("isSuccess", true);
			request.getSession().setAttribute("appName", "SDPOD");
			LOGGER.log(Level.SEVERE,"SDPOD OAuth has been successfully configured");
		}else{
			request.getSession().setAttribute("isSuccess", false);
			request.getSession().setAttribute("appName", "SDPOD");
			LOGGER.log(Level.SEVERE,"Error in saving SDPOD OAuth configuration");
		}
		response.sendRedirect(serverUrl);
	}
}
