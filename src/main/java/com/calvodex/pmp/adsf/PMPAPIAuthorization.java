/*
 * Authorizes REST API calls, but checks only URIs that contain GetDashboard; every other URI
 * passes. A dashboard call needs a params parameter and a user who passes isUserAuthorized.
 * Failures are raised as exceptions whose messages are numeric codes. isUserAuthorized checks that
 * the user is active, resolves directory logins through configured name patterns, and grants
 * access only to an existing account holding the ME_Integration feature role or the Password
 * Auditor role.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPUserUtil;
import com.adventnet.passtrix.utils.UserUtils;
import com.adventnet.persistence.DataObject;
import com.calvodex.ads.fw.api.RestAPIAuthorization;
import com.calvodex.ads.fw.authentication.ADSAuthenticator;
import com.calvodex.ads.fw.domain.ADSDomainHandler;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PMPAPIAuthorization implements RestAPIAuthorization
{
	private Logger logger = Logger.getLogger("ADSLogger");
	

public boolean isAuthorized(HttpServletRequest request) throws Exception
{
	String requestAPI = request.getRequestURI();
	String userName = request.getParameter("userName");
	String domainName = request.getParameter("domainName");
	String isProductUser = request.getParameter("isProductUser");
	// A product user is always checked against local authentication, whatever domainName was sent.
	if ("true".equalsIgnoreCase(isProductUser))
	{
		domainName = ADSAuthenticator.ADS_AUTHENTICATION;
	}
	
	logger.log(Level.INFO, "Inside PMPAPIAuthorization - isAuthorized method");
	logger.log(Level.INFO, "requestAPI " + requestAPI);
	logger.log(Level.INFO, "userName " + userName);
	logger.log(Level.INFO, "domainName " + domainName);
	
	if (requestAPI.contains("GetDashboard"))
	{
		if (request.getParameter("params") == null)
		{
			throw new Exception("00000009");
		}
		
		if (!isUserAuthorized(userName.trim(),domainName.trim()))
		{
			throw new Exception("00000008");
		}
		 
	}
	return true;
}

	private boolean isUserAuthorized(String userName,String domainName) throws Exception
	{
		boolean isUserAuthorized = false;
		// This flag picks which code the catch rethrows: a lockout code when it is false, a
		// general failure code otherwise.
		boolean isUserActive = true;
		try
		{
			if (domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION))
			{
				boolean isActive = UserUtils.isActiveUser(userName);
				if( ! isActive )
				{
					isUserActive = false;
					throw new Exception("User" + userName + " has been locked.");
				}
			}
			
			// When directory login is disabled and the domain is not local, no check runs and
			// false is returned.
			if("true".equalsIgnoreCase(PMPUtils.getConfiguration("ISADENABLED")) || domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION))
			{
				String loginNamePattern = CommonUtil.getProductParamValue("LOGIN_NAME_PATTERN");
				String domainNamePattern = CommonUtil.getProductParamValue("DOMAIN_NAME_PATTERN");
				
				// A directory domain is reduced to its flat name before the patterns are applied.
				String domainFlatName = !domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION) ? ADSDomainHandler.getDomainFlatName(domainName) : domainName;
				
				domainName = !domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION) ? domainFlatName : domainName;

				if (loginNamePattern != null && !domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION))
				{
					loginNamePattern = loginNamePattern.contains("DOMAIN_NAME") ? loginNamePattern.replaceAll("DOMAIN_NAME", domainName.toUpperCase()) : loginNamePattern;
					loginNamePattern = loginNamePattern.contains("LOGIN_NAME") ? loginNamePattern.replace("LOGIN_NAME", userName) : loginNamePattern;
					
					boolean isActive = UserUtils.isActiveUser(loginNamePattern);
					if( ! isActive )
					{
						isUserActive = false;
						throw new Exception("User" + loginNamePattern + " has been locked.");
					}
					
					// The resolved login name replaces userName for the user id lookup and the
					// account lookup below.
					userName = loginNamePattern;
				}
				
				if (domainNamePattern != null && !domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION))
				{
					domainNamePattern = domainNamePattern.contains("DOMAIN_NAME") ? domainNamePattern.replaceAll("DOMAIN_NAME", domainName.toUpperCase()) : domainNamePattern;
					
					domainName = domainNamePattern;
				}
				
				Long userId = PersistenceHandler.getUserId(userName);
				String userRole = PMPUserUtil.getUserRole(userId);

				// A directory user whose role is "Password User" is refused without any account
				// lookup. Local users always proceed to the lookup.
				if (domainName.equals(ADSAuthenticator.ADS_AUTHENTICATION) || !"Password User".equalsIgnoreCase(userRole))
				{
					DataObject accountDO = AuthDBUtil.getAccountDO(userName, "System", domainName);
					boolean isUserAvailable = accountDO != null && accountDO.containsTable("AaaAccount");

					// A null userId or a missing AaaAccount table leaves access denied.
					if (isUserAvailable && userId != null && ( PMPUserUtil.isUserWithFeatureRole(userId, Roles.FeatureRole.get("ME_Integration").roleName) || "Password Auditor".equalsIgnoreCase(userRole) ) )
					{
						isUserAuthorized = true;
					}
				}
				
			}
			return isUserAuthorized;
		}
		catch (Exception ex)
		{
			// Every exception, including the lockout exceptions thrown above, is replaced by a
			// code, and the original message is discarded.
			if( !isUserActive)
			{
				throw new Exception("00000013");
			}
			else
				throw new Exception("00000004");
		}
	}
}
