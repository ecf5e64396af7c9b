/*
 * Acts as the SAML 2.0 service provider for login: it sends AuthnRequests to the identity provider
 * and consumes the responses that come back. doAuthenticationPost and doAuthenticationRedirect
 * build a signed AuthnRequest and record a RequestState in the shared SP state manager under a
 * random relay state. They then send the request by the HTTP-POST or the Redirect-Deflate binding.
 * When the response arrives, service removes that state by the RelayState parameter and validates
 * the response against it. It then maps the NameID to a local user id and records the outcome in
 * session attributes. Finally it hands off to the container login check or the two-factor page.
 */
package com.adventnet.passtrix.saml;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.velocity.app.VelocityEngine;
import org.apache.ws.security.WSSecurityException;
import org.opensaml.common.binding.BasicSAMLMessageContext;
import org.opensaml.saml2.binding.decoding.HTTPPostDecoder;
import org.opensaml.saml2.binding.decoding.HTTPRedirectDeflateDecoder;
import org.opensaml.saml2.binding.encoding.HTTPPostEncoder;
import org.opensaml.saml2.binding.encoding.HTTPRedirectDeflateEncoder;
import org.opensaml.saml2.core.AuthnRequest;
import org.opensaml.saml2.core.Response;
import org.opensaml.ws.message.MessageContext;
import org.opensaml.ws.message.decoder.MessageDecodingException;
import org.opensaml.ws.message.encoder.MessageEncodingException;
import org.opensaml.ws.transport.http.HttpServletRequestAdapter;
import org.opensaml.ws.transport.http.HttpServletResponseAdapter;

/**
 * The session attributes written here (SAMLAUTH, SAMLAUTHFAILED, SAMLUserName, PMP_AUTHRULE_NAME,
 * user_domainname) are what the pages reached after the redirect read to finish or reject the
 * login.
 */
public class SAMLServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(SAMLServlet.class.getName());

	public static boolean isMetaDataXML = true;
	private ServletConfig servletConfig = null;

	/**
	 * Resolved by the classpath resource loader configured in doAuthenticationPost, so the
	 * template must be on the classpath.
	 */
	public static final String DEFAULT_TEMPLATE_ID = "/templates/saml2-post-binding.vm";

	public SAMLServlet() {
		super();
	}

	@Override
	public void init(ServletConfig config) throws ServletException {
		this.servletConfig = config;
	}

	/**
	 * Overrides HttpServlet's dispatching, so requests of every HTTP method land here. Each exit
	 * either forwards, includes, or redirects, with SAMLAUTH set to success or failed on the SAML
	 * paths.
	 */
	public void service(final HttpServletRequest request, final HttpServletResponse response) throws ServletException, IOException {
		// Both flags are fixed to true and passed to the validator in both branches below, so no
		// request can turn off signature or issuer enforcement.
		final boolean enforceAssertionsSigned = true;
		final boolean enforceKnownIssuer = true;
		Long currentUserId = null;
		try {
			// A failed lookup is treated as no logged-in user rather than as an error.
			currentUserId = MSPUtil.getLoggedInUserId();
		} catch (final Exception e) {
			logger.log(Level.FINER, "No user logged in ");
		}
		// An id of 0 counts as not logged in just like null; a logged-in user is forwarded without
		// any SAML message being decoded.
		if (currentUserId != null && currentUserId != 0L) {
			logger.log(Level.INFO, "Already logged in redirecting ....");
			request.getSession().setAttribute("PMP_LOGIN_FLAG", "TRUE");
			final RequestDispatcher rd = request.getRequestDispatcher("/PassTrixMain.cc");
			rd.forward(request, response);
			return;
		}
		// Also the target of the failure exit at the end, so failed logins land on the login check
		// with SAMLAUTH set to failed.
		String redirect = "/j_security_check?samlsso=true";
		// Clears values left by an earlier attempt in the same session, so a previous NameID
		// cannot carry over into this login.
		request.getSession().removeAttribute("SAMLUserName");
		request.getSession().removeAttribute("2FactorPrincipal");

		try {
			// Used for the validator and for the audit records written when the user lookup fails.
			final String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);

			final MessageContext messageContext = new BasicSAMLMessageContext();
			messageContext.setInboundMessageTransport(new HttpServletRequestAdapter(request));

			// The SecurityException is caught below, so a disabled SSO ends in the common failure
			// redirect.
			if (!SAMLUtil.isSAMLSSOEnabled()) {
				request.getSession().setAttribute("SAMLAUTH", "failed");
				throw new org.opensaml.xml.security.SecurityException("SAML Single Sign On not enabled");
			}

			// The binding is chosen only by the HTTP method: anything other than POST is decoded
			// as Redirect-Deflate from the query string, and POST is decoded as the HTTP-POST
			// binding.
			if(!"POST".equals(request.getMethod())) {
				final HTTPRedirectDeflateDecoder decoder = new HTTPRedirectDeflateDecoder();
				decoder.decode(messageContext);

			}else {

				final HTTPPostDecoder samlMessageDecoder = new HTTPPostDecoder();
				samlMessageDecoder.decode(messageContext);
			}


			final SAMLResponseValidator ssoResponseValidator = new SAMLResponseValidator();
			ssoResponseValidator.setAssertionConsumerURL(SAMLUtil.getConsumerUrl());
			ssoResponseValidator.setClientAddress(request.getRemoteAddr());
			ssoResponseValidator.setIPAddress(ipAddress);

			final Map map =  SAMLUtil.getSAMLSSODetails();

			final String relayState = request.getParameter("RelayState");
			RequestState requestState = null;

			if(relayState != null){
				// removeRequestState makes each relay state usable once; a second response
				// carrying the same value falls into the else branch below.
				requestState = SAMLUtil.getSpStateManager().removeRequestState(relayState);
			}

			// Solicited response: the issuer, request ID and SP identifier recorded when the
			// AuthnRequest was sent are what the response is checked against.
			if (requestState != null) {
				ssoResponseValidator.setIssuerIDP(requestState.getIdpServiceAddress());
				ssoResponseValidator.setRequestId(requestState.getSamlRequestId());
				ssoResponseValidator.setSpIdentifier(requestState.getIssuerId());
				ssoResponseValidator.setEnforceAssertionsSigned(enforceAssertionsSigned);
				ssoResponseValidator.setEnforceKnownIssuer(enforceKnownIssuer);
				ssoResponseValidator.setPropMap(map);
			}else {
				// No stored state (IdP-initiated login or unknown relay state): the issuer comes
				// from the configured ISSUER entry and no request ID is set on the validator.
				requestState = new RequestState();
				ssoResponseValidator.setIssuerIDP((String) map.get("ISSUER"));
				ssoResponseValidator.setSpIdentifier(SAMLUtil.getSPEntityId());
				ssoResponseValidator.setEnforceAssertionsSigned(enforceAssertionsSigned);
				ssoResponseValidator.setEnforceKnownIssuer(enforceKnownIssuer);
				ssoResponseValidator.setPropMap(map);
			}

			// A decoded message that is not a Response raises ClassCastException, which the final
			// catch turns into a failed login.
			final Response samlResponse = (Response) messageContext.getInboundMessage();
			ssoResponseValidator.validateSAMLResponse(samlResponse);

			// userName keeps the full NameID for the session and audit messages, while username
			// may have its domain prefix stripped below.
			final String userName = ssoResponseValidator.getNameId();
			String username = userName;
			logger.log(Level.INFO, "user {0} validated successfully using SAML response", username);
			// The -1 sentinel makes the check after the lookup fail if no branch assigns a real
			// id.
			Long userId = new Long(-1l);


			// In MSP mode the thread-local organization and session org values are set before the
			// user lookup runs.
			if(MSPUtil.isMSPEnabled){
				Long orgId = MSPConstants.MSPORGID;
				if(orgId != null)
				{
					String organizationId = String.valueOf(orgId);
					PMPThreadLocal.setOrganization(organizationId);
					PMPThreadLocal.setIsClientCall("true");
					PMPThreadLocal.setSkipOrganizationFilter("false");
					request.getSession().setAttribute("ORGNAME", "MSP");
					request.getSession().setAttribute("SETORGVALUESINCOOKIE", organizationId);
				}
			}

			// Splits at the first backslash, e.g. "CORP\alice" gives domainname "CORP" and
			// username "alice".
			if (username.indexOf("\\") != -1) {
				final int domainSeparatorIndex = username.indexOf("\\");
				final String domainname = username.substring(0, domainSeparatorIndex);
				username = username.substring(domainSeparatorIndex + 1, username.length());
				String customDomainName = domainname;
				try {
					// If ADUserNameSyntax is not "domain.backslash.username", or the remainder
					// still holds a backslash, the lookup uses the bare name. For example, "alice"
					// is looked up in CORP. Otherwise it uses the full "CORP\alice" in CORP.
					if(!("domain.backslash.username".equals(System.getProperty("ADUserNameSyntax")) && !username.contains("\\"))){
						// Only when the session carries isPMPCustomDomainHandle is the domain
						// replaced by the ResourceUtils result, which is also saved in the
						// session.
						if(request.getSession().getAttribute("isPMPCustomDomainHandle") != null){
							customDomainName = ResourceUtils.getUserDomainName(username);
							request.getSession().setAttribute("PMPCustomDomainName", customDomainName);
						}
						userId = AuthUtil.getUserId(username, customDomainName);
					}
					else{
						if(request.getSession().getAttribute("isPMPCustomDomainHandle") != null){
							customDomainName = ResourceUtils.getUserDomainName(domainname + "\\" + username);
							request.getSession().setAttribute("PMPCustomDomainName", customDomainName);
						}
						userId = AuthUtil.getUserId(domainname + "\\" + username, customDomainName);
					}
				} catch (final Exception e) {
					e.printStackTrace();
					request.getSession().setAttribute("SAMLAUTH", "failed");
					request.getSession().setAttribute("SAMLAUTHFAILED", "true");
					PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), "N/A", ipAddress, AuditConstants.userAuthenticationFailed, I18N.getMsg("java.saml.no_user_withname",new Object[]{userName}));
					throw new org.opensaml.xml.security.SecurityException("No user with name " + username + " configured");
				}
			} else {
				// A NameID without a backslash is looked up as a plain user name.
				userId = PersistenceHandler.getUserId(username);
			}
			// Rejects a missing id, any id of 0 or below, and any id for which isCliUserExists
			// returns true, with the same audit entry as a failed lookup.
			if (userId == null || userId <= 0 || PMPAPIUtils.isCliUserExists(userId)) {
				request.getSession().setAttribute("SAMLAUTH", "failed");
				request.getSession().setAttribute("SAMLAUTHFAILED", "true");
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",new Object[0]), "N/A", ipAddress, AuditConstants.userAuthenticationFailed, I18N.getMsg("java.saml.no_user_withname",new Object[]{userName}));
				throw new org.opensaml.xml.security.SecurityException("No user with name " + username + " configured");
			}
			request.getSession().setAttribute("SAMLAUTH", "success");
			request.getSession().setAttribute("SAMLUserName", userName);
			request.getSession().setAttribute("PMP_AUTHRULE_NAME", "SAMLAuthenticator");

			// Computed from username, which is the stripped name when the NameID had a domain
			// prefix.
			String userDomainName = ResourceUtils.getUserDomainName(username);
			request.getSession().setAttribute("user_domainname", userDomainName);

			if (AuthUtil.isTwofactorLoginEnabled(userId)) {
				// With Google Authenticator, go to the second step only once TOTP is set up for the user
				boolean is2StepVerifyConfigured = true;
				if(TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH")) {
					is2StepVerifyConfigured = SecretKey.getUserSecretKey(userId).isTotpStatus();
				}
				// When Google Authenticator is enabled but TOTP is not yet set up, this is false
				// and the user skips the second step and gets the plain redirect.
				if(is2StepVerifyConfigured) {
					redirect = "/two_factor_auth?samlsso=true";
					final RequestDispatcher Rd = request.getRequestDispatcher(redirect);
					// include rather than redirect, so the two-factor resource writes this
					// response; the return keeps sendRedirect from running on a committed
					// response.
					Rd.include(request, response);
					return;
				}
			}

			response.sendRedirect(redirect);
			return;
		} catch (final MessageDecodingException mde) {
			logger.log(Level.SEVERE, mde.getMessage(), mde);
		} catch(final org.opensaml.xml.security.SecurityException se){
			logger.log(Level.SEVERE, se.getMessage(), se);
		} catch (WSSecurityException ex) {
			logger.log(Level.SEVERE, "response validation failed", ex);
		} catch (final Exception e) {
			logger.log(Level.SEVERE, "response validation failed", e);
		}
		// Reached only after an exception; sends the browser to the default login check target.
		request.getSession().setAttribute("SAMLAUTH", "failed");
		response.sendRedirect(redirect);
	}


	/**
	 * Builds the AuthnRequest and writes it to the response as an HTML form rendered from the
	 * Velocity template. Encoding errors are logged and not rethrown, so callers see no failure
	 * for them.
	 */
	public static void doAuthenticationPost(final HttpServletRequest request, final HttpServletResponse response, final HttpSession currentSession,String gotoURL) throws IllegalArgumentException, org.opensaml.xml.security.SecurityException, IllegalAccessException {
		final Map map = SAMLUtil.getSAMLSSODetails();
		final AuthnRequest authnRequest = SAMLUtil.generateAuthnRequest(map);

		final HttpServletResponseAdapter responseAdapter = new HttpServletResponseAdapter(response, true);

		final BasicSAMLMessageContext context = new BasicSAMLMessageContext();
		context.setPeerEntityEndpoint(SAMLUtil.getEndpoint(map));
		context.setOutboundSAMLMessage(authnRequest);
		context.setOutboundSAMLMessageSigningCredential(SAMLUtil.getSigningCredential());
		context.setOutboundMessageTransport(responseAdapter);

		final String targetAddress = request.getRemoteAddr();
		// Taken from the ISSUER entry, and service later passes it to the validator as the
		// expected issuer; the redirect variant uses SAMLUtil.getIdPEntityID instead.
		final String idpServiceAddress = (String) map.get("ISSUER");
		final String issuerId = SAMLUtil.getSPEntityId();
		final String samlRequestId = authnRequest.getID();
		final String webAppContext = gotoURL;
		final String webAppDomain = null;
		// Creation time stored with the state.
		final long createdAt = System.currentTimeMillis();

		RequestState requestState = new RequestState(targetAddress, idpServiceAddress, samlRequestId, issuerId, webAppContext, webAppDomain, createdAt);
		// The identity provider sends this value back as the RelayState parameter, which service
		// uses to find the stored state.
		final String relayState = SAMLUtil.getSecureId();

		SAMLUtil.getSpStateManager().setRequestState(relayState, requestState);
		context.setRelayState(relayState);

		final  VelocityEngine velocityEngine = new VelocityEngine();
		velocityEngine.setProperty("ISO-8859-1", "UTF-8");
		velocityEngine.setProperty("output.encoding", "UTF-8");
		String home = System.getProperty("server.home");
		String libPath = home + File.separator + "lib";

		// The classpath loader is what lets DEFAULT_TEMPLATE_ID resolve.
		velocityEngine.setProperty("resource.loader", "classpath");
		velocityEngine
	    .setProperty(
	        "classpath.resource.loader.class",
	        "org.apache.velocity.runtime.resource.loader."
	            + "ClasspathResourceLoader");

			try {
				// A failed init is only printed, and execution continues to the encoding step.
				velocityEngine.init();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		final HTTPPostEncoder encoder = new HTTPPostEncoder(velocityEngine,DEFAULT_TEMPLATE_ID);

		try {
			encoder.encode(context);
		} catch (final MessageEncodingException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}

	}

	/**
	 * Same flow as doAuthenticationPost, but the request is deflated into a redirect URL and its
	 * ID is also stored in the session under AuthnRequestID.
	 */
	public static void doAuthenticationRedirect(final HttpServletRequest request,final HttpServletResponse response, final HttpSession currentSession, String gotoURL) throws IllegalArgumentException, org.opensaml.xml.security.SecurityException, IllegalAccessException {
		final Map map = SAMLUtil.getSAMLSSODetails();
		final AuthnRequest authnRequest = SAMLUtil.generateAuthnRequest(map);

		currentSession.setAttribute("AuthnRequestID",authnRequest.getID());
		final HttpServletResponseAdapter responseAdapter = new HttpServletResponseAdapter(response, true);

		final BasicSAMLMessageContext context = new BasicSAMLMessageContext();

		context.setPeerEntityEndpoint(SAMLUtil.getEndpoint(map));

		context.setOutboundSAMLMessage(authnRequest);
		context.setOutboundSAMLMessageSigningCredential(SAMLUtil.getSigningCredential());
		context.setOutboundMessageTransport(responseAdapter);

		final String targetAddress = request.getRemoteAddr();
		// Obtained through getIdPEntityID here, unlike the ISSUER lookup in the POST variant.
		final String idpServiceAddress = SAMLUtil.getIdPEntityID(map);
		final String issuerId = SAMLUtil.getSPEntityId();
		final String samlRequestId = authnRequest.getID();
		final String webAppContext = gotoURL;
		final String webAppDomain = null;
		final long createdAt = System.currentTimeMillis();
		RequestState requestState = new RequestState(targetAddress, idpServiceAddress, samlRequestId, issuerId, webAppContext, webAppDomain, createdAt);
		final String relayState = SAMLUtil.getSecureId();

		SAMLUtil.getSpStateManager().setRequestState(relayState, requestState);
		context.setRelayState(relayState);

		final HTTPRedirectDeflateEncoder encoder = new HTTPRedirectDeflateEncoder();
		try {
			encoder.encode(context);
		} catch (final MessageEncodingException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		response.setContentType("text/html");
		// Sets the content type, then runs the same handling as every other method.
		service(request, response);
	}

	public void destroy() {
	}
}
