/*
 * Turns an SSO ticket into a login for the custom SSO framework. init looks up the account
 * DataObject from the ticket, and authenticate then accepts or rejects the login based on the
 * ticket's validity flag. getDataObject hands back the looked-up account, and setSessionAttributes
 * marks the session once login succeeds. init must run before authenticate, because authenticate
 * reads the ticket stored there.
 */
package com.calvodex.pmp.adsf;

import com.adventnet.authentication.util.AuthDBUtil;
import com.adventnet.passtrix.PMPCaptchaUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.persistence.DataObject;
import com.calvodex.ads.fw.sso.CustomSSOAuthenticator;
import com.calvodex.ads.fw.sso.cookie.Ticket;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

public class PMPCustomSSOAuthenticator implements CustomSSOAuthenticator
{
	private static Logger out = Logger.getLogger(PMPCustomSSOAuthenticator.class.getName());
	private Ticket ticketObj = null;
	private DataObject accountDO= null;

	@Override
	public void init(Ticket ticketObj)
	{
		try
		{
			// domain logins are looked up as DOMAIN\loginName, local logins under the "@MSP" domain
			String domainName ="@MSP";
			if(ticketObj.isDomainAuthentication)
			{
				String loginName = ticketObj.domainName + "\\" + ticketObj.loginName;
				accountDO = AuthDBUtil.getAccountDO(loginName, ticketObj.serviceName, ticketObj.domainName);
			}
			else
			{
				accountDO = AuthDBUtil.getAccountDO(ticketObj.loginName, ticketObj.serviceName, domainName);
			}

			// The ticket is stored only after the account lookup returns. If the lookup throws,
			// ticketObj stays null and authenticate later fails with a LoginException.
			this.ticketObj = ticketObj;
		}
		catch(Exception e)
		{
			out.log(Level.INFO,"Exception in FAPCustomSSOAuthenticator init() :",e); 
		}
	}

	public void init(Properties ntlmProperties)	{}

	@Override
	public boolean isValidAccount() throws LoginException
	{
		/*
		 * Always returns true
		 */
		return true;
	}

	@Override
	public boolean authenticate()throws LoginException
	{
		boolean isValid = true;
		try
		{
			// A ticket flagged invalid is rejected with the i18n key as its message. That
			// exception, like any other here, is logged and rethrown as a new LoginException that
			// carries only the message.
			if(!ticketObj.isValidTicket)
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

	@Override
	public boolean ntlmAuthenticate() throws LoginException
	{
		/*
		 * NTLM authentication is not handled here
		 */
		return false;
	}

	@Override
	public DataObject getDataObject()
	{
		return accountDO;
	}

	@Override
	public void setSessionAttributes(HttpServletRequest req) throws LoginException
	{
		try
		{
			req.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
			// A successful login clears the client IP from captcha tracking. Requests that do not
			// come from an add-on client also get LOCALAUTH as their primary auth mode.
			PMPCaptchaUtil.removeIPAddress(ClientUtil.getRemoteIPAddress(req));
			String clientType = PMPAPIUtil.getClientType(req);
			if(!PMPAPIUtil.isClientRequestFromAddon(clientType)){
				req.getSession().setAttribute("PRIMARY_AUTH_MODE", "LOCALAUTH");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
