/*
 * Authenticates REST API calls by the AUTHTOKEN parameter, then runs a fixed series of gates
 * before passing the request down the chain: host check, add-on access, edition feature and key
 * expiry. The reply format (JSON or not) is settled first, so every rejection comes back in the
 * caller's format. Each rejection writes an error through PMPAPIUtil and returns without calling
 * the chain. In MSP mode the filter also puts organization and client flags into PMPThreadLocal,
 * and the finally block clears them only if this call set them.
 */
package com.adventnet.passtrix.restapi;

import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.mobileapi.PMPAPIConstants;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PMPAPIFilter implements Filter{
	private static Logger logger = Logger.getLogger(PMPAPIFilter.class.getName());

	public void init(FilterConfig filterConfig){
        logger.log(Level.FINEST, "PassTrix REST API Filter initialized");
    }
	
	public void doFilter(ServletRequest request1, ServletResponse response1, FilterChain filterChain) throws IOException, ServletException
	{
		// Set only once the thread-local organization values are written, so the finally block
		// clears just what this request put on the thread.
		boolean isThreadClear = false;
		try
		{
			HttpServletRequest request = (HttpServletRequest)request1;
			HttpServletResponse response = (HttpServletResponse)response1;
			
			String requestFrom=request.getHeader("requestFrom");
			String authKey = request.getParameter("AUTHTOKEN");

			boolean isJson = false;
			String reqPath = request.getPathInfo();
			// JSON is chosen when the path contains "json/" anywhere (for example
			// "/json/resources"). Otherwise a format=json parameter, matched case-insensitively,
			// selects it.
			if(reqPath.indexOf("json/") != -1){
				isJson = true;
			}
			else if(request1.getParameter("format") != null && "json".equalsIgnoreCase(request1.getParameter("format"))){
				isJson = true;
			}
			DataObject authTokenDO = null;
			try{
				// A PMPAPIException becomes an Authentication failure carrying its message. Any
				// other exception is printed, and the method returns without writing a response.
				authTokenDO = PMPAPIUtil.getInstance().authenticateAuthToken(authKey,requestFrom);
			}
			catch(PMPAPIException pmpapiex){
				PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", pmpapiex.getMessage(), response);
				return;
			}
			catch(Exception ex){
				ex.printStackTrace();
				return;
			}

			if(authTokenDO != null && !authTokenDO.isEmpty())
			{
				PMPAPIUtil.getInstance().loadUserCredentials(authTokenDO);
				Long userId = (Long)authTokenDO.getFirstValue("AaaLogin","USER_ID");
				// In MSP mode the user's organization is stored on the thread. isMSPUser is "true"
				// only when that organization id equals the MSP organization id.
				if(MSPUtil.isMSPEnabled && (userId != null))
				{
					isThreadClear = true;
					String organizationId = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
					PMPThreadLocal.setIsClientCall("true");        
					PMPThreadLocal.setSkipOrganizationFilter("false"); 
					PMPThreadLocal.setOrganization(organizationId);
					String mspOgrId = OrganizationUtil.getMSPOrgId().toString();
					boolean isMSPOrg = organizationId.equals(mspOgrId);
					String isMSPUser = String.valueOf(isMSPOrg);
					PMPThreadLocal.setIsMSPUser(isMSPUser);
				}
				// Exposes the user id as a string to later filters and handlers.
				request.setAttribute("LOGGEDINUSERID", userId.toString());
				
				// ip address and username
				String userName = PMPUtils.getUserName(userId);
				String remoteHost = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
				String isHostCheckDisabled=System.getProperty("api.hostcheck.disabled");
				// The host check runs when the property is absent or exactly "false". Any other
				// value, such as "true", skips it.
				if(isHostCheckDisabled==null || "false".equals(isHostCheckDisabled))
				{
					String message=PMPAPIUtils.isCliUserExists(userName, remoteHost);
					// For the native mobile client, a user with no CLI entry has the host check
					// result forced to SUCCESS.
					if(requestFrom!=null && requestFrom.equals("pmpmobilenative"))
					{
						boolean isCliUser=PMPAPIUtils.isCliUserExists(userId.longValue());
						if(!isCliUser)
						{
							message="SUCCESS";
						}
					}
					// Only a non-null result other than SUCCESS rejects the request, so a null
					// message lets it through.
					if(message != null && !message.equals("SUCCESS"))
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", PMPAPIConstants.APIACCESS_HOST_CHECK_MESSAGE, response);
						return;
					}
				}
				int clientType = PMPAPIUtil.getClientType(request);
				// Add-on clients pass only when the user is allowed add-on access.
				if(PMPAPIUtil.isClientRequestFromAddon(clientType))
				{
					if(!PMPAPIUtil.isAddonAccessAllowed(userId))
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", PMPAPIConstants.AUTHENTICATION_NOT_ALLOWED_ADDON, response);
						return;
					}
				}
				boolean isFeatureEnabled = FeatureEditionMapper.featureEnabled((byte) 24);
				// With the feature off, only native mobile requests continue.
				if(!isFeatureEnabled && (requestFrom==null || !requestFrom.equals("pmpmobilenative")))
				{
					PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", PMPAPIConstants.APIACCESS_EDITION_MESSAGE, response);
					return;
				}
				// Key expiry applies only to non-mobile callers. VALIDITY is compared with epoch
				// milliseconds, so a VALIDITY of 1000 rejects any call made after that instant.
				if(requestFrom==null || (requestFrom!=null && !requestFrom.equals("pmpmobilenative")))
				{
					HashMap authKeyDetails = PMPAPIUtil.getInstance().getRestAPIDetailsForUser(userId);
					Long expiryTime = (Long)authKeyDetails.get("VALIDITY");
					Long currentTime= System.currentTimeMillis();
					// a validity of -1 means the key never expires
					if(currentTime > expiryTime && expiryTime != -1 )
					{
						PMPAPIUtil.getInstance().sendErrorResponse(isJson, "Failed", "Authentication", "API have expired. Re-generate key.", response);
						return;
					}
				}
			}
			filterChain.doFilter(request1, response1);
		}
		catch (Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			// sendError on a committed response would itself throw, so the 500 is sent only while
			// headers are still unsent.
			if(!response1.isCommitted())
			{
				((HttpServletResponse) response1).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		finally
		{
			if(isThreadClear)
			{
				PMPThreadLocal.clearClientThreadSettings();
			}
		}
	}

	@Override
	public void destroy() {
	}
}
