/*
 * Adjusts an SSO ticket's login and domain names before authentication and records in the session
 * whether the user is active. For domain logins it flags the session as custom SSO. When AD
 * authentication is on, it also expands the LOGIN_NAME_PATTERN and DOMAIN_NAME_PATTERN product
 * parameters and keeps the plain names in the session for PMPCustomSSOAuthenticator's hash. Local
 * logins are only checked for being active. For a locked user the ticket login is blanked and
 * isUserActive is set to "false"; the exception raised is caught and logged, so callers learn the
 * outcome only from the ticket and session.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.utils.UserUtils;
import com.calvodex.ads.fw.domain.ADSDomainHandler;
import com.calvodex.ads.fw.sso.CustomSSOUserAuthentication;
import com.calvodex.ads.fw.sso.cookie.SSOutHandler;
import com.calvodex.ads.fw.sso.cookie.Ticket;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PMPCustomSSOUserAuthentication implements CustomSSOUserAuthentication{
    private static Logger out = Logger.getLogger(PMPCustomSSOUserAuthentication.class.getName());
    
    private boolean isADUserAuthEnable()
    {
        return "true".equalsIgnoreCase(PMPUtils.getConfiguration("ISADENABLED"));
    }

    public void setUserDomainNamePattern(Ticket tt,HttpServletRequest request){
        try{
            HttpSession session = request.getSession();
            if(tt.isDomainAuthentication)
            {
                        session.setAttribute("isFromCustomSSO", "true");                        
                        if(isADUserAuthEnable())
			{	
				String loginNamePattern 	=	CommonUtil.getProductParamValue("LOGIN_NAME_PATTERN");
				String domainNamePattern 	= 	CommonUtil.getProductParamValue("DOMAIN_NAME_PATTERN");

				String flatDomainName = ADSDomainHandler.getDomainFlatName(tt.domainName);

				if(loginNamePattern!=null){
					// DOMAIN_NAME becomes the upper-cased flat domain name and LOGIN_NAME the
					// ticket login, so pattern "LOGIN_NAME@DOMAIN_NAME" with flat name "corp" and
					// login "jo" gives "jo@CORP".
					loginNamePattern = loginNamePattern.contains("DOMAIN_NAME") ? loginNamePattern.replaceAll("DOMAIN_NAME", flatDomainName.toUpperCase()) : loginNamePattern;
					loginNamePattern = loginNamePattern.contains("LOGIN_NAME") ? loginNamePattern.replace("LOGIN_NAME", tt.loginName) : loginNamePattern;
                                        // The plain login is stored before the active check, so it
                                        // stays in the session even for a locked user.
                                        session.setAttribute("LOGIN_NAME_WITHOUT_PATTERN", tt.loginName);
                                        // The active check uses the expanded name, not the plain
                                        // login.
                                        boolean isActive = UserUtils.isActiveUser(loginNamePattern);
                                        if(isActive == false)
                                        {
                                                session.setAttribute("isUserActive", "false");
                                                // Blanking the login and throwing skips the name
                                                // assignment and the domain-pattern step; the catch
                                                // below only logs.
                                                tt.loginName = "";
                                                throw new Exception("User" +loginNamePattern+ " has been locked.");
                                        }
                                        session.setAttribute("isUserActive", "true");  
					tt.loginName=loginNamePattern;
				}
				if(domainNamePattern!=null){

					domainNamePattern = domainNamePattern.contains("DOMAIN_NAME") ? domainNamePattern.replaceAll("DOMAIN_NAME", flatDomainName.toUpperCase()) : domainNamePattern;	
                                        // The domain from SSOutHandler.getDomainName is stored
                                        // before the ticket's domain is replaced by the expanded
                                        // pattern.
                                        session.setAttribute("DOMAIN_NAME_WITHOUT_PATTERN", SSOutHandler.getDomainName(tt.domainName));
					tt.domainName=domainNamePattern;
				}
			}
            }
            else
            {
            		// Local logins keep their names and are only checked for being active.
            		boolean isActive = UserUtils.isActiveUser(tt.loginName);
            		if(isActive == false)
                    {
                            String userName = tt.loginName;
                            session.setAttribute("isUserActive", "false");
                            tt.loginName = "";
                            throw new Exception("User" +userName+ " has been locked.");
                    }
                    session.setAttribute("isUserActive", "true");              
            }
            
        }catch (Exception e) {
            out.log(Level.INFO,"Exception in PMPCustomSSOUserAuthentication setUserDomainNamePattern() :",e);
        }
    }
}
