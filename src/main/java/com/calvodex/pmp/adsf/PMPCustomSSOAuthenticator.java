/*
 * Carries one SSO ticket through account lookup, validation and session setup. init looks up the
 * account data for the ticket's login name and service, using the ticket's domain for domain
 * logins and the fixed "@MSP" domain otherwise. isValidAccount, authenticate and
 * setSessionAttributes then read the stored ticket and account, so init must run first.
 * setSessionAttributes builds a user hash from login, domain, host and browser, marks the session
 * as logged in, and in MSP mode resolves the organization named in the session. A static map
 * shared by all instances holds name/value pairs that the logout action reads by session id.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.persistence.DataObject;
import com.calvodex.ads.fw.sso.CustomSSOAuthenticator;
import com.calvodex.ads.fw.sso.cookie.SSOutHandler;
import com.calvodex.ads.fw.sso.cookie.Ticket;
import com.calvodex.ads.fw.util.CommonUtil;

import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PMPCustomSSOAuthenticator implements CustomSSOAuthenticator{

	private static Logger out = Logger.getLogger(PMPCustomSSOAuthenticator.class.getName());

	/**
	 * Assigned only after the account lookup in init succeeds; if that lookup throws, it stays
	 * null.
	 */
	private Ticket ticketObj	=	null;
	/**
	 * Account data fetched in init and handed out by getDataObject; null when the lookup failed.
	 */
	private DataObject accountDO = null;
	/**
	 * Domain used for the lookup and the session hash when the ticket is not a domain login.
	 */
	private final String	domainName  =  "@MSP";
        /**
         * Static, so one map is shared by every instance and thread; setSessionValue skips null
         * names and values, so a null from getSessionValue means the name was never stored.
         */
        private static HashMap<String, String> sessionValue = new HashMap<String, String>();

	public void init(Ticket ticketObj)
	{
		try
		{
			if(ticketObj.isDomainAuthentication)
			{
				accountDO	= AuthDBUtil.getAccountDO(ticketObj.loginName, ticketObj.serviceName, ticketObj.domainName);
			}
			else
			{
				accountDO= AuthDBUtil.getAccountDO(ticketObj.loginName, ticketObj.serviceName, domainName);
			}
			this.ticketObj=ticketObj;
		}
		catch(Exception e){
			out.log(Level.INFO,"Exception in PMPCustomSSOAuthenticator init() :",e);
		}
	}

	/**
	 * Fails when init left no account data or the data lacks an AaaAccount table; every exception,
	 * these included, is rethrown as a new LoginException carrying only the message.
	 */
	public boolean isValidAccount() throws LoginException
	{
		try
		{
			if(accountDO== null)
			{
				throw new LoginException("account Data is null in this object ["+ticketObj.loginName+"]");
			}
			if( ! accountDO.containsTable("AaaAccount"))
			{
				throw new LoginException("No such account configured for the user ["+ticketObj.loginName+"]");
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LoginException(e.getMessage());
		}
	}


	/**
	 * Local logins always count as active; domain logins count only when ISADENABLED is "true" in
	 * any letter case, and a configuration error gives false.
	 */
	private boolean isUserActive(Ticket ticketObj)
	{
		try
		{
			if(! ticketObj.isDomainAuthentication)
			{
				return true;	
			}
			if("true".equalsIgnoreCase(PMPUtils.getConfiguration("ISADENABLED")))
			{
				return true;
			}
			return false;
		}
		catch(Exception e)
		{
			out.log(Level.INFO,"Exception in PMPCustomSSOAuthenticator isUserActive() :",e);
			return false;
		}
	}

	/**
	 * The activity check runs before the ticket check; an invalid ticket always throws, while a
	 * valid domain ticket with ISADENABLED "false" returns false without an exception.
	 */
	public boolean authenticate() throws LoginException
	{
		boolean isValid=isUserActive(ticketObj);
		try
		{
			if(! ticketObj.isValidTicket)
			{
				throw new LoginException("ads.login.authentication_error_invalid_ticket");
			}
		}
		catch(Exception e)
		{
			out.log(Level.INFO,"Exception in FAPCustomSSOAuthenticator authenticate() :",e);
			throw new LoginException(e.getMessage());
		}
		return isValid;
	}

	public DataObject getDataObject()
	{
		return accountDO;
	}
				

		/**
		 * The NTLM entry points do nothing here, and ntlmAuthenticate always reports failure.
		 */
		@Override
		public void  init(Properties ntlmProperties){
		}

		@Override
		public boolean ntlmAuthenticate() throws LoginException{
			return false;
		}

     public static String getSessionValue(String name)
    {
        return sessionValue.get(name);
    }
    /**
     * Returns the shared map itself, so callers see and can change every stored entry.
     */
    public static HashMap<String, String> getSessionHash(){
        return sessionValue;
    }
    public static void setSessionValue(String name,String value){
        if(name != null && value != null){
            sessionValue.put(name,value);
        }
    }

    /**
     * Reads the ticket stored by init, so init must have run first.
     */
    public void setSessionAttributes(HttpServletRequest request) throws LoginException{
        try{
            String loginName   = ticketObj.loginName;
            String domainName  = null;
            if(ticketObj.isDomainAuthentication){
                domainName     = ticketObj.domainName;
            }
            else{
                domainName     = this.domainName;
            }
            String domainNWithoutPattern   = SSOutHandler.getDomainName(domainName);
            HttpSession session = request.getSession();
            // Plain names stored earlier by PMPCustomSSOUserAuthentication take precedence, so the
            // hash uses the login and domain without their patterns.
            if(session.getAttribute("DOMAIN_NAME_WITHOUT_PATTERN")!=null){
                domainNWithoutPattern     = (String)session.getAttribute("DOMAIN_NAME_WITHOUT_PATTERN");

            }
            if(session.getAttribute("LOGIN_NAME_WITHOUT_PATTERN")!=null){
                loginName     = (String)session.getAttribute("LOGIN_NAME_WITHOUT_PATTERN");

            }
            String hostName      = SSOutHandler.getHostName(request);
            String browserName = CommonUtil.getBrowserName(request);
            // The parts are joined with no separator, so login "ab" with domain "c" and login "a"
            // with domain "bc" hash the same string.
            String adsfUserHashValue = SSOutHandler.getHashValue(loginName+domainNWithoutPattern+hostName+browserName);
            request.getSession().setAttribute("ADSF_USERHASH_VALUE",adsfUserHashValue);
		 		request.getSession().setAttribute("PMP_LOGIN_FLAG","TRUE");
		 		PMPCaptchaUtil.removeIPAddress(ClientUtil.getRemoteIPAddress(request));			
					// PRIMARY_AUTH_MODE is set to LOCALAUTH only for clients that are not addons
					// and whose ticket is not a domain login.
					if(!PMPAPIUtil.isClientRequestFromAddon(PMPAPIUtil.getClientType(request)))
				    {
                				if(!ticketObj.isDomainAuthentication)
						{
							request.getSession().setAttribute("PRIMARY_AUTH_MODE","LOCALAUTH");
						}
		 		    }
			String organizationId = null;
		 	// In MSP mode a valid ORGNAME in the session must map to an organization id, or the
		 	// login is refused; the id is stored in the session as SETORGVALUESINCOOKIE.
		 	if(MSPUtil.isMSPEnabled){                      			 	
					String orgLoginUrlName = (String)request.getSession().getAttribute("ORGNAME");	 	 		 
					if(MSPUtil.isValid(orgLoginUrlName))
					{
						Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
						if(orgId != null)
						{
							organizationId = String.valueOf(orgId);
							request.getSession().setAttribute("SETORGVALUESINCOOKIE",organizationId);
						}
						else
						{
							throw new LoginException("PMPAuthenticator: INVALID ORGANIZATION NAME PASSED - Hence authenticate made false");
						}
					}
		 	}
        }
        catch(Exception e){
            // LoginException reaches the caller; any other exception is only printed, and
            // attributes already set stay in the session.
            if(e instanceof LoginException){
                throw (LoginException) e;
            }
            e.printStackTrace();            
        }
    }
}
