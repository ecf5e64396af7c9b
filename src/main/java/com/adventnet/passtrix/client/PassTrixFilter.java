/*
 * Screens incoming requests before the rest of the web application sees them. doFilter refuses
 * blocked API or agent URLs, callers outside the configured IP lists (through isIPRestricted and
 * validateIPAddress), mismatched ports and disallowed HTTP methods, and redirects users who still
 * need 2FA setup or a forced password change. It then applies encoding and content type and
 * re-issues the SSO and mobile AUTHKEY cookies as HttpOnly. It also marks the request as Personal
 * or Enterprise in static thread locals that downstream code can read during chain.doFilter. The
 * finally block clears those thread locals, so their values are valid only while one request runs
 * on its thread.
 */
package com.adventnet.passtrix.client;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.client.util.web.WebConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.PersonalUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.PrivacySettingUtil;
import com.adventnet.passtrix.mobileapi.PMPAPIException;
import com.adventnet.passtrix.mobileapi.PMPAPIUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.protocol.ip.internal.IpUtil;
import com.calvodex.ads.fw.sso.cookie.SSOutHandler;
import com.calvodex.ads.fw.util.CommonUtil;
import com.calvodex.pmp.adsf.PMPCustomSSOAuthenticator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.json.JSONObject;

/**
 * PassTrix request filter. Applies access blocking, IP restriction,
 * port checks, forced 2FA configuration and password change redirects,
 * encoding settings and session handling for personal and enterprise views.
 */
public class PassTrixFilter implements Filter
{
    private static Logger logger= Logger.getLogger(PassTrixFilter.class.getName());

    /**
     * Holds the session's UNPACK attribute, set only for personal-area requests and removed in
     * doFilter's finally block, so it can only be read while the chain runs.
     */
    public static ThreadLocal unpackKey = new ThreadLocal();

    public static ThreadLocal ownkeySFZTwo = new ThreadLocal();

    /**
     * Set to "Personal" or "Enterprise" for the current thread; left unset for static resources
     * and for anonymous requests outside the personal rules.
     */
    public static ThreadLocal enterprise = new ThreadLocal();
	
	/**
	 * Carries the session's JSESSIONIDSSO attribute for the current request; holds null when the
	 * session has none.
	 */
	public static ThreadLocal<String> sessionIDSSOFromCookie = new ThreadLocal<String>();

    /**
     * Optional init parameters. encoding alone controls the request character encoding, while a
     * non-null contentType enables both the default content type and the response encoding step.
     */
    protected String encoding=null;
    protected String contentType=null;
    protected FilterConfig filterConfig=null;

    /**
     * Initialize the encoding details for the Filter
     * @param config the filter configuration
     */
    public void init(FilterConfig config)
    {
        this.filterConfig = config;
        // getInitParameter returns null when a parameter is absent, which turns off the matching
        // step in doFilter.
        this.encoding = filterConfig.getInitParameter("encoding");
        this.contentType = filterConfig.getInitParameter("contentType");
        logger.log(Level.FINEST,"PassTrix Filter initialized");
    }

    /**
     * Checks the request against the access restrictions, applies the
     * encoding and cookie settings, stores the per-request thread local
     * values and passes the request on to the chain.
     * @param request Servlet Request
     * @param response Servlet Response
     * @param chain Filter Chain
     */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
		
		try
		{
			// The request URI includes the context path but not the query string, so the exact
			// matches below, such as "/VerifyGAuth.cc", only hold when the context path is empty.
			String url = ((HttpServletRequest)request).getRequestURI();
			HttpServletRequest httpReq		=	(HttpServletRequest)request;
			HttpServletResponse httpRes		=	(HttpServletResponse)response;
			if(httpReq == null){
				return;
			}
			// This is the servlet path plus path info, without the context path. The theme
			// exemption and the 2FA exemptions test it, while most other checks test url.
			String path = getRequestPath(httpReq);
			// When the privacy setting blocks the API, any URI containing api/json/ gets 403
			// before the IP and port checks run.
			if(url.indexOf("api/json/") != -1 && PrivacySettingUtil.isAPIBlocked){
				httpRes.sendError(HttpServletResponse.SC_FORBIDDEN, "You do not have permissions to access");
				return;
			} 
			if((url.indexOf("/login/AddAgent.jsp") != -1 || url.indexOf("/servlet/AgentPasswordResetServlet") != -1) && PrivacySettingUtil.isAgentBlocked)
			{
				httpRes.sendError(HttpServletResponse.SC_FORBIDDEN, "You do not have permissions to access"); 
				return;
			} 
			else if(path.startsWith("/themes/passtrix/"))
			{
				
			} 
			else if(isIPRestricted(httpReq)) //theme resources are exempt from the IP restriction check
			{
				// Every path except theme resources goes through the IP lists, and a restricted
				// caller gets 403.
				httpRes.sendError(HttpServletResponse.SC_FORBIDDEN, "You do not have permissions to access"); 
				return;
			}
			
			//terminate request if server port and web request is mismatch
			int webPort	= Integer.parseInt(System.getProperty("web.port", "0"));
			// Both ports default to 0 when the property is missing, and since a real server port
			// is never 0, that check is then skipped. Example: with api.port=8282, /index.jsp on
			// 8282 gets 405 while /api/json/x passes. A non-numeric property makes parseInt throw,
			// which the outer catch turns into a ServletException.
			int apiPort	= Integer.parseInt(System.getProperty("api.port", "0"));
			int requestPort = httpReq.getServerPort();
			if((requestPort == apiPort) && (url.indexOf("api/json/") == -1)) 
			{
				httpRes.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "Web Access is not allowed in API port"); //Send error 405 - Method not allowed.
				return;
			} 
			else if((requestPort == webPort) && (url.indexOf("api/json/") != -1)) 
			{
				httpRes.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "API Access is not allowed in Web port"); //Send error 405 - Method not allowed.
				return;
			}
			
			//Redirect to the 2FA configuration page or the password change page when the user still needs them.
			try
			{
				// Both flags are cached in the session as "true" or "false", so each is computed
				// once per session; null means it has not been computed yet. getSession() creates
				// a session if none exists.
				String isTwoFactorAuthConfigureStepNeeded			= (String)httpReq.getSession().getAttribute("ISTWOFACTORAUTHCONFIGURESTEPNEEDED");
				String isCompulsoryPassChangeNeedForUser	= (String)httpReq.getSession().getAttribute("ISCOMPULSORYPASSCHANGENEEDFORUSER");
				
				// userId is null for unauthenticated requests; then neither flag is computed, and
				// with nothing cached no redirect follows.
				Long userId = PersistenceHandler.getUserId(httpReq);
				PMPUtils.setUserIdFromSession(httpReq, userId);
				if(isTwoFactorAuthConfigureStepNeeded == null && userId != null)
				{
					isTwoFactorAuthConfigureStepNeeded = TwoFactorAuthUtils.isTwoFactorAuthConfigureStepNeeded(userId, httpReq.getSession()) ? "true" : "false";
					httpReq.getSession().setAttribute("ISTWOFACTORAUTHCONFIGURESTEPNEEDED", isTwoFactorAuthConfigureStepNeeded);
				}
				// While 2FA setup is pending, everything is redirected to /VerifyGAuth.cc except
				// that page, the web APIs it relies on (SAML, logout, TOTP, client OS), static
				// assets by extension and help pages. Without these exemptions the setup page
				// could not load its scripts and styles.
				if("true".equals(isTwoFactorAuthConfigureStepNeeded) && !url.equals("/VerifyGAuth.cc") && !url.equals("/webapi/isSAMLEnabled") && !url.equals("/webapi/InvalidateSession") && !url.equals("/webapi/isSystemPropertyForSamlLogoutRedirectEnabled") && !url.equals("/webapi/getSamlLogoutURL")  && !url.equals("/webapi/VerifyTotp") && !url.equals("/webapi/setClientOS") && !path.endsWith(".woff") && !path.endsWith(".js") && !path.endsWith(".png") && !path.endsWith(".gif") && !path.endsWith(".css") && !path.endsWith(".ttf") && !path.endsWith(".ico") && !path.endsWith(".svg") && !path.contains("PMPACContextHelp.ma") && !path.contains("help/"))
				{
					httpRes.sendRedirect("/VerifyGAuth.cc");
					return;
				}
				if(isCompulsoryPassChangeNeedForUser == null && userId != null)
				{
					// PRIMARY_AUTH_MODE from the session is passed along, so the answer depends on
					// how the user logged in.
					isCompulsoryPassChangeNeedForUser = PMPUtils.isCompulsoryPassChangeNeedForUser(userId, (String)httpReq.getSession().getAttribute("PRIMARY_AUTH_MODE")) ? "true" : "false";
					httpReq.getSession().setAttribute("ISCOMPULSORYPASSCHANGENEEDFORUSER", isCompulsoryPassChangeNeedForUser);
				}
				// The password-change redirect exempts a similar list plus the change page, the
				// change form, the password-rule check and AjaxResponse.jsp, and it tests url
				// rather than path. Because the 2FA check runs first, a user who needs both sees
				// 2FA setup first.
				if("true".equals(isCompulsoryPassChangeNeedForUser) && !url.contains("help/") && !url.contains("ACContextHelp.ma") && !url.equals("/webapi/validPasswordBasedOnRule") && !url.equals("/VerifyGAuth.cc") && !url.equals("/webapi/isSAMLEnabled") && !url.equals("/webapi/InvalidateSession") && !url.equals("/webapi/isSystemPropertyForSamlLogoutRedirectEnabled") && !url.equals("/webapi/getSamlLogoutURL") && !url.equals("/ChangeLoginPassword.cc") && !url.equals("/webapi/VerifyTotp") && !url.equals("/webapi/setClientOS") && !url.endsWith("/PasswordChangeForm.ma") && !url.endsWith(".woff") && !url.endsWith(".js") && !url.endsWith(".png") && !url.endsWith(".gif") && !url.endsWith(".css") && !"/jsp/xmlhttp/AjaxResponse.jsp".equals(url) && !url.endsWith(".ttf") && !url.endsWith(".ico") && !url.endsWith(".svg"))
				{
					httpRes.sendRedirect("/ChangeLoginPassword.cc");
					return;
				}
			}
			catch(Exception ex)
			{
				// Failures here are printed and swallowed, so the request goes on without any
				// redirect instead of failing.
				ex.printStackTrace();
			}

			//terminate request if specified http method is request 
			String disallowedMethod = System.getProperty("http.method", "").toUpperCase();
			// The property is searched as a plain string, so "PUT,DELETE" blocks both methods.
			// With the empty default, indexOf returns -1 and no method is blocked.
			if(disallowedMethod.indexOf(httpReq.getMethod().toUpperCase()) != -1){
				httpRes.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "HTTP method is not allowed"); //Send error 405 - Method not allowed.
				return;
			}
			
			if (request instanceof HttpServletRequest && response instanceof HttpServletResponse)
			{
				
				if(encoding != null)
					request.setCharacterEncoding(encoding);
				if(contentType != null)
				{
					// The default content type is set only when none is present yet and the URL
					// does not end in a known static extension, so images, scripts and archives
					// keep the container's type.
					if(response.getContentType() == null && !url.endsWith("gif")&& !url.endsWith("css") && !url.endsWith("js") && !url.endsWith("ico") && !url.endsWith("jpeg") && !url.endsWith("jpg") && !url.endsWith("png") &&  !url.endsWith("html") && !url.endsWith("swf") && !url.endsWith("svg") && !url.endsWith("zip"))
					{
						response.setContentType(contentType);
					}
					response.setCharacterEncoding(encoding);
				}
				// Both cookie helpers act only for an authenticated user whose response already
				// has a Set-Cookie header.
				setHttpOnlyForSSOCookie(httpReq, httpRes);
				String userAgent = httpReq.getHeader("user-agent");
				if(userAgent != null){
					String platform	= PMPUtils.userAgentPlatform(userAgent);
					// The AUTHKEY cookie is added only when the user agent is classed as MOBILE.
					if("MOBILE".equals(platform)) {
						setHttpOnlyForAuthkeyCookie(httpReq, httpRes);
					}
				}
			}

			if(url.compareTo("/two_factor_auth") == 0)
			{
				String userName 			= httpReq.getParameter("j_username");
				String customDomainName		= httpReq.getParameter("domainName");
				
				// A domain name without "@" is replaced by the user's domain looked up from
				// j_username, and the result is stored in the session even when it is null.
				if(customDomainName != null && !customDomainName.contains("@")) {
					customDomainName		= ResourceUtils.getUserDomainName(userName);
				}	
				httpReq.getSession().setAttribute("PMPCustomDomainName", customDomainName);
			}

			// Passes API URLs other than ps_logo.png, or any URL that is not
			// /login/AjaxResponse.jsp and does not end in a static extension or "/t". Because &&
			// binds tighter than ||, the second group is one term. Example: /api/json/x.png passes
			// through the first branch, while /images/a.png fails both.
			if(url != null && (((url.indexOf("api/json/") != -1) && (!url.endsWith("ps_logo.png")))
			||	!("/login/AjaxResponse.jsp".equals(url)) && !url.endsWith("gif") && !url.endsWith("css") && !url.endsWith("ico") && !url.endsWith("jpeg") && !url.endsWith("jpg") && !url.endsWith("png") && !url.endsWith(".svg") && !url.endsWith("js") && !url.endsWith("html") && !url.endsWith("/t"))){
				// Collect the SSO details from the Session
				// and keep them in thread locals for the request.
				String SSOFromCookie = (String)((HttpServletRequest)request).getSession().getAttribute("JSESSIONIDSSO");
				
				//Keep the ADSF user hash in the session and share the SSO value with all sessions of that hash.
				if(Roles.FeatureRole.get("ME_Integration").isEditionSupported() && CommonUtil.isProductIntegrated(CommonUtil.getParentAppName())){
					// The user hash comes from the session or is built from login name, domain,
					// host and browser; it stays null when there is no credential.
					String adsfUserhashValue = (String) ((HttpServletRequest) request).getSession().getAttribute("ADSF_USERHASH_VALUE");
					if(adsfUserhashValue == null){
						Credential cred = AuthUtil.getUserCredential();
						if(cred != null){
							String loginName = cred.getLoginName();
							String domainName = SSOutHandler.getDomainName(cred.getDomainName());
							String hostName = SSOutHandler.getHostName((HttpServletRequest) request);
							String browserName = CommonUtil.getBrowserName((HttpServletRequest) request);
								
							adsfUserhashValue = SSOutHandler.getHashValue(loginName+domainName+hostName+browserName);
						}
					}
					// Only when both an SSO id and a hash exist is the hash saved and the SSO id
					// pushed to each session registered under that hash, which keeps them on one
					// SSO value.
					if(SSOFromCookie != null && adsfUserhashValue != null){
						((HttpServletRequest) request).getSession().setAttribute("ADSF_USERHASH_VALUE", adsfUserhashValue);
							
						ArrayList<HttpSession> sessionList	= SSOutHandler.getSession(adsfUserhashValue);
						//update the SSO value of every session sharing this user hash
						if(sessionList != null){
							for(HttpSession s: sessionList){
								PMPCustomSSOAuthenticator.setSessionValue(s.getId(), SSOFromCookie);
							}
						}
					}
				}
				

				sessionIDSSOFromCookie.set(SSOFromCookie);
				
				if(url != null) {
					String selectedIndex = httpReq.getParameter("SELECTEDVIEWIDX");
					String action_source = httpReq.getParameter("ACTION_SOURCE");
					String requestType = httpReq.getParameter("RequestType");
                    // .xpi packages and PMPClient.cab get an empty content type.
                    if(url.endsWith("xpi") || url.indexOf("PMPClient.cab") != -1){
                        response.setContentType("");
                    }
					if(!url.endsWith("gif") && !url.endsWith("css") && !url.endsWith("ico") && !url.endsWith("jpeg") && !url.endsWith("jpg") && !url.endsWith("png") && !url.endsWith("js") && !url.endsWith("html") && !url.endsWith("swf")){	
						// Decides whether the request belongs to the personal password area, using
						// view index 5, personal action sources, or fragments of personal page and
						// menu URLs. Broad fragments such as "Contact" or "Banking" match any URL
						// that contains them.
						if("5".equals(selectedIndex) || "Banking".equals(action_source) || "PersonalTabView".equals(action_source) || "PersonalRightView".equals(action_source) || "MailAccount".equals(action_source) || "WebAccount".equals(action_source) || "CreditCard".equals(action_source) || "Contacts".equals(action_source) 
						|| "AddUDFAccounts".equals(action_source) || ((url.endsWith("PasswdRetriveAjaxResponse.jsp")) && "RetrivePersonalPassword".equals(requestType)) || url.indexOf("UDFAccountViewMenu") != -1 || url.indexOf("PersonalRightView") != -1 || url.indexOf("UDFAccountRemoveMenu") != -1 || url.indexOf("PassTrixPersonalNavigBar") != -1 || url.indexOf("AddUDFAccounts") != -1 || url.indexOf("ImportUDFAccounts") != -1 || url.indexOf("UDFAccDetailsDeleteMenu") != -1 || url.indexOf("UDFAccDetailsCustomizeMenu") != -1 || url.indexOf("AddMail") != -1 || url.indexOf("AddBank") != -1 || url.indexOf("AddCredit") != -1 || url.indexOf("AddContact") != -1 || url.indexOf("AddUDFAccDetails") != -1 || url.indexOf("EditMailAccount") != -1 || url.indexOf("EditBankAccount") != -1 || url.indexOf("EditCreditAccount") != -1 || url.indexOf("EditContactAccount") != -1 || url.indexOf("EditUDFAccDetails") != -1 || url.indexOf("CustomizeContactAccounts") != -1 || url.indexOf("CustomizeCreditAccounts") != -1 || url.indexOf("CustomizeBankAccounts") != -1 || url.indexOf("CustomizeWebAccounts") != -1 || url.indexOf("UDFCustomizeAccounts") != -1 || url.indexOf("Banking") != -1 || url.indexOf("MailAccount") != -1 || url.indexOf("CreditCard") != -1 || url.indexOf("Contact") != -1 || url.indexOf("UDFAccDetails_") != -1 || ( url.indexOf("PassTrixGuestTab") != -1 && "1".equals(selectedIndex)) || ( url.indexOf("PassTrixSuperTab") != -1 && "4".equals(selectedIndex)) || (url.indexOf("PasswdRetriveAjaxResponse.jsp") != -1 && "RetrivePersonalPassword".equals(requestType)) || url.indexOf("/webapi/generatePersonalTOTP") != -1){
							// Personal exports (.pdf, .xls, .csv) are forwarded to /404.jsp unless
							// the user option EXPORTPERSONALPASSWORD is enabled.
							if( (url.indexOf("MailAccount") != -1 || url.indexOf("CreditCard") != -1 || url.indexOf("Banking") != -1 || url.indexOf("Contact") != -1 || url.indexOf("UDFAccDetails_") != -1) && (url.endsWith(".pdf") || url.endsWith(".xls") || url.endsWith(".csv")) ){ 
								if(!PMPUtils.isUserOptionEnabled(httpReq.getUserPrincipal().getName(),"EXPORTPERSONALPASSWORD")) {
									RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
									rd.forward(request, response);
									return;
								} else if(url.indexOf("UDFAccDetails_") != -1) {
									// The category id is the text between the last '_' and the
									// last '.', so UDFAccDetails_42.pdf gives 42. A non-numeric id
									// throws, and the outer catch wraps it. A category the user
									// does not own gets /404.jsp.
									Long categoryId = new Long(url.substring(url.lastIndexOf('_')+1, url.lastIndexOf('.')));
									if(!PersonalUtils.isPersonalCategoryOwned(httpReq.getUserPrincipal().getName(),categoryId)) {
										RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
										rd.forward(request, response);
										return;
									}
								}
							}
							enterprise.set("Personal");	
							String unpackKeyString= (String)((HttpServletRequest)request).getSession().getAttribute("UNPACK");
							unpackKey.set(unpackKeyString);
							// The timeout setting is in minutes, so 30 becomes 1800 seconds. A
							// result below 1 becomes -1, which the servlet API treats as a session
							// that never times out.
							int timeOut = PMPUtils.getSessionTimeOut()*60;
							if(timeOut < 1){
								timeOut = -1;
							}
							httpReq.getSession().setMaxInactiveInterval(timeOut);
						}
						else
						{
							if (httpReq.getUserPrincipal() != null) 
							{
								// Other non-static requests count as Enterprise only when a user
								// is logged in; anonymous ones leave the thread local unset and
								// the timeout unchanged.
								enterprise.set("Enterprise");
								int timeOut = PMPUtils.getSessionTimeOut()*60;
								if(timeOut < 1){
									timeOut = -1;
								}
								httpReq.getSession().setMaxInactiveInterval(timeOut);
							}
						}
					}
				}
			}
			if(url != null) {
				// Direct requests for these four .cc views are answered with /404.jsp, and
				// forwarding ends the request without calling the chain.
				if("/Banking.cc".equals(url) || "/MailAccount.cc".equals(url) || "/CreditCard.cc".equals(url) || "/Contact.cc".equals(url)) {
					RequestDispatcher rd = request.getRequestDispatcher("/404.jsp");
					rd.forward(request, response);
					return;
				}
			}
			chain.doFilter(request, response);
			return;
		}
		catch(Exception ex)
		{
			// Any exception from the checks or the chain is logged at INFO and rethrown wrapped,
			// so the container handles it as a servlet error.
			logger.log(Level.INFO,ex.getMessage(),ex);
			throw new ServletException(ex);
		}
		finally
		{
			// Runs on every exit, including the early returns, so a pooled thread never carries
			// one request's key, view or SSO id into the next.
			unpackKey.remove();
			enterprise.remove();
			sessionIDSSOFromCookie.remove();
		}
    }
	
	/**
	 * Adds another Set-Cookie header for the session's SSO id with HttpOnly, plus Secure over
	 * HTTPS, and with no Max-Age, so the cookie lasts for the browser session. Example: context
	 * /app over HTTPS with id abc gives "name=abc; Path=/app; Version=0; HttpOnly; Secure".
	 */
	private void setHttpOnlyForSSOCookie(HttpServletRequest request, HttpServletResponse response) {
		
		/*
		cAge	= The maximum age of cookie in seconds. If not provided, cookie will be persisted only during the browser session. Maximum age can be set to zero (0) to delete the cookie.
		cName	= MUST NOT contain the following characters:
				 	1. White space
					2. Brackets and parentheses ([,], {, }, (, ))
				 	3. Equal sign (=)
				 	4. Comma (,)
				 	5. Double quote (")
				 	6. Slash (/ and \)
				 	7. Question mark (?)
				 	8. At sign (@)
				 	9. Colon (:)
				 	10. Semicolon (;)
		cValue	= MUST NOT contain white space, brackets, parentheses, the equal sign, comma, double quote, slash, question mark, the @ sign, colon, or semicolon (escape required for these characters)
		*/
		if(request.getUserPrincipal() != null && response.containsHeader("SET-COOKIE")) {
			String secure = (request.isSecure()) ? "; Secure" : "";
			String cookieName = WebConstants.SSOID;
			String value = (String) request.getSession().getAttribute(WebConstants.SSOID);
			if(MSPUtil.isValid(value)) {
				int cVersion	= 0;							//version zero (0): Netscape cookie specification.
				int cAge		= -1;
				String version 	= "; Version=" + cVersion;
				String ctxtPath	= request.getContextPath();
				String cNameValue = cookieName + "=" + value;
				// cAge is fixed at -1, so this is always empty; a non-negative cAge would add a
				// Max-Age attribute.
				String maxAge	= ((cAge == -1) ? "" : ("; Max-Age=" + cAge)); 
				String path 	= (ctxtPath != null) ? ("; Path=" + ctxtPath) : ("; Path=/");
				String cookieString = cNameValue + maxAge + path + version + "; HttpOnly" + secure;

				response.addHeader("SET-COOKIE", cookieString);
			}
		}
	}
	
	/**
	 * Builds an AUTHKEY cookie from the user's mobile auth token. The session SSO id maps to an
	 * account, the account to a user, and the token is encoded with ClientUtil.EncodeString. The
	 * cookie uses the same attributes as the SSO cookie. Any failure is logged at FINEST and no
	 * cookie is added, so the request continues.
	 */
	private void setHttpOnlyForAuthkeyCookie(HttpServletRequest request, HttpServletResponse response) throws PMPAPIException {
		/*
		cAge	= The maximum age of cookie in seconds. If not provided, cookie will be persisted only during the browser session. Maximum age can be set to zero (0) to delete the cookie.
		cName	= MUST NOT contain the following characters:
				 	1. White space
					2. Brackets and parentheses ([,], {, }, (, ))
				 	3. Equal sign (=)
				 	4. Comma (,)
				 	5. Double quote (")
				 	6. Slash (/ and \)
				 	7. Question mark (?)
				 	8. At sign (@)
				 	9. Colon (:)
				 	10. Semicolon (;)
		cValue	= MUST NOT contain white space, brackets, parentheses, the equal sign, comma, double quote, slash, question mark, the @ sign, colon, or semicolon (escape required for these characters)
		*/
		try {
			if(request.getUserPrincipal() != null && response.containsHeader("SET-COOKIE")) {
				String secure				= (request.isSecure()) ? "; Secure" : "";
				String jsessionSSO			= (String) request.getSession().getAttribute(WebConstants.SSOID);
				Long accountId				= PersistenceHandler.getAccountIdFromSsoId(jsessionSSO);
				Long userId					= PersistenceHandler.getUserIdFromAccountId(accountId);
				String authToken			= ClientUtil.EncodeString(PMPAPIUtil.getInstance().getMobileAuthToken(userId));
				String cookieName			= "AUTHKEY";
				String value 				= authToken;
				
				if(MSPUtil.isValid(value)) {
					int cVersion	= 0;							//version zero (0): Netscape cookie specification.
					int cAge		= -1;
					String version 	= "; Version=" + cVersion;
					String ctxtPath	= request.getContextPath();
					String cNameValue = cookieName + "=" + value;
					String maxAge	= ((cAge == -1) ? "" : ("; Max-Age=" + cAge)); 
					String path 	= (ctxtPath != null) ? ("; Path=" + ctxtPath) : ("; Path=/");
					String cookieString = cNameValue + maxAge + path + version + "; HttpOnly" + secure;
					
					response.addHeader("SET-COOKIE", cookieString);
				}
			}	
		} catch (Exception ex) {
			logger.log(Level.FINEST, ex.getMessage(), ex);
		}
	}
	
	/**
	 * Picks the IP filter settings for the request's area (API, AGENT or WEB) and its
	 * organization, and lets validateIPAddress decide. The GET_AUTHENTICATION_MODE API call is
	 * always allowed, so clients can find out how to log in.
	 */
	private boolean isIPRestricted(HttpServletRequest request){
		if(("GET_AUTHENTICATION_MODE").equals(request.getParameter("OPERATION_NAME")) && ((request.getRequestURI()).contains("api/json/"))) {	//For authentication, any ip can access the page.
			return false;
		}
		
		String requestURI	= request.getRequestURI();
		String ipAddress	= ClientUtil.getRemoteIPAddress(request);
		//More than one remote address is treated as restricted
		if(ipAddress.split(",").length > 1) {
			return true;
		} 
		
		Long orgIdAPI;
		Long orgIdAgent;
		
		if((requestURI.indexOf("api/json/") != -1) || (requestURI.indexOf("/xmlrpc") != -1)) {
			String orgNameAPI	=	(String) request.getSession().getAttribute("ORGNAMEFORAPIRESTRICTION");
			// API and XML-RPC calls use the organization stored for API restriction, or the
			// thread's organization when none is stored.
			orgIdAPI 			= 	orgNameAPI != null ? OrganizationUtil.getInstance().getOrganizationId((String) request.getSession().getAttribute("ORGNAMEFORAPIRESTRICTION")) : MSPUtil.getOrgIdLongFromThreadLocal();
			return validateIPAddress(PrivacySettingUtil.getFilterSettings("API", false, orgIdAPI), ipAddress);
		} else if ((requestURI.indexOf("/login/AddAgent.jsp") != -1 ) || (requestURI.indexOf("/servlet/AgentPasswordResetServlet") != -1)) {
			try {
				// If the agent's organization cannot be found, the thread's organization is used
				// instead, so the check still runs.
				orgIdAgent =	PrivacySettingUtil.getAgentOrgId(request);
			} catch (Exception exception) {
				logger.log(Level.INFO, "Error while gettingAgentOrgId for Ip Restriction", exception.getMessage());
				orgIdAgent = MSPUtil.getOrgIdLongFromThreadLocal();
			}
			
			return validateIPAddress(PrivacySettingUtil.getFilterSettings("AGENT", false, orgIdAgent), ipAddress);
		} else {
			String orgname =	(String) request.getSession().getAttribute("ORGNAME");
                        // Web requests try ORGNAME first, then ORGNAMEFORIPRESTRICTION, and fall
                        // back to the thread's organization when neither resolves to an id.
                        Long orgId 	= 	orgname != null ? OrganizationUtil.getInstance().getOrganizationId(orgname) : OrganizationUtil.getInstance().getOrganizationId((String) request.getSession().getAttribute("ORGNAMEFORIPRESTRICTION"));
             if(orgId == null){
                orgId=MSPUtil.getOrgIdLongFromThreadLocal();
            }
			return validateIPAddress(PrivacySettingUtil.getFilterSettings("WEB", false, orgId), ipAddress);
		}
		
	}
	
	/**
	 * Returns true when the address must be blocked. With FILTER true, IPADDRESS is an allow list;
	 * with FILTER false, it is a block list. The comma-separated entries are ranges "a-b", "*"
	 * patterns or exact addresses, compared without trimming. The first matching entry decides,
	 * and when none matches the result is FILTER. Missing settings or an empty list mean no
	 * restriction.
	 */
	private boolean validateIPAddress(JSONObject settingObj, String ipAddress) {
		if((settingObj != null) && (!settingObj.getString("IPADDRESS").isEmpty())) {
			String[] ipAddressArray = settingObj.getString("IPADDRESS").split(",");
			
			for(int i=0; i<ipAddressArray.length; i++) {
				if(ipAddressArray[i].contains("-")) {															//IPAddress range specified.
					String[] range	= ipAddressArray[i].split("-");
					String ipfrom = range[0];
				    String ipTo = range[1];
				    boolean isIpinRange = IpUtil.isAddressInRange(ipAddress, ipfrom, ipTo);
				   
				    if(isIpinRange) {
				    	return (!settingObj.getBoolean("FILTER"));
				    }
				}
				else if(ipAddressArray[i].contains("*")) {														//IPAddress contains wild card, then check with network part and has right to block all partition
					String[] iparray	= ipAddressArray[i].split("\\.");
					String[] host 		= ipAddress.split("\\.");
					boolean status		= false;
					boolean blockStatus = true;
					for(int j=0; j<iparray.length;j++)
					{
						if(iparray[j].contains("*"))
						{
							continue;
						}
						boolean mismatch = j >= host.length || !host[j].equals(iparray[j]);
						if(mismatch && !settingObj.getBoolean("FILTER"))
						{
							blockStatus = false;							//set block status for blacklisted address
						}
						if(mismatch && settingObj.getBoolean("FILTER"))
						{
							status = true;
						}
					}
					if(!status && settingObj.getBoolean("FILTER"))
					{
						return false;
					}
					if(blockStatus && !settingObj.getBoolean("FILTER"))			//return here only if that client ip is blacklisted.
					{								
						return true;
					}
				}
				else if(ipAddress.equals(ipAddressArray[i])) {													//Exactly same ip address match
					return (!settingObj.getBoolean("FILTER"));
				}
			}
			// No entry matched, so an allow list blocks the caller and a block list lets it
			// through.
			return settingObj.getBoolean("FILTER");
		} else {																								//No restriction.
			return false;
		}
	}
	/**
     * remove the assigned servlet filter config and
     * the encoding parameters.
     */
    public void destroy() {
        this.encoding = null;
        this.filterConfig = null;
    }

	/**
	 * Rebuilds the path without the context path; servlet path /themes with path info
	 * /passtrix/a.css gives /themes/passtrix/a.css.
	 */
	private static String getRequestPath(HttpServletRequest request) {
		String pathInfo = request.getPathInfo();
		return request.getServletPath() + (pathInfo != null ? pathInfo : "");
	}

	/**
	 * Formats an IPv4 value held in a long as a dotted quad by shifting and masking each octet;
	 * 3232235777 (0xC0A80101) gives 192.168.1.1.
	 */
	private static final String getIPFromLong(long ipAddressLong) {
      return String.format("%d.%d.%d.%d",
              (ipAddressLong >>> 24 & 0xff),
              (ipAddressLong >>> 16 & 0xff),
              (ipAddressLong >>> 8 & 0xff),
              (ipAddressLong & 0xff));
   }
}
