/*
 * Finishes NTLM sign-on after negotiation. For a request wrapped as SecurityRequestWrapper, it
 * takes the Windows principal, finds the matching application user and checks through Active
 * Directory that the user's object GUID matches. On a match it includes the login page or the
 * two-factor page with ntlmv2=true. A failed match includes the plain login page and marks the
 * session NTLM-failed, while a missing principal gets the filter's 401 redirect page. service
 * writes no output for requests of any other type.
 */
package com.adventnet.authentication;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.passtrix.utils.ActiveDirectoryUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jespa.security.SecurityPrincipal;

import org.apache.tomcat.util.descriptor.web.LoginConfig;

public class NTLMV2Servlet extends HttpServlet {
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		if (request instanceof SecurityRequestWrapper) {
			try {
				SecurityRequestWrapper jreq = (SecurityRequestWrapper) request;
				SecurityPrincipal prin = (SecurityPrincipal) jreq.getUserPrincipal();
				if (prin != null) {
					String username = prin.getUsername();
					String domain = prin.getDomain();
					boolean isSameGUID = false;
					LoginConfig config = (LoginConfig) request.getSession()
							.getAttribute("LoginConfig");
					// Default target; it switches to two_factor_auth only when the user has
					// two-factor login and, if Google Authenticator is enabled, a verified TOTP
					// key.
					String redirect = "j_security_check";
					request.getSession().setAttribute("nv2loginpage", "/PassTrixMain.cc?SkipNV2Filter=true");
					String customDomainName = domain;
					try {
						Long userId = null;
						// With the domain-backslash name syntax, the domain is put in front of the
						// lookup name: domain CORP and username alice give CORP\alice. A name that
						// already contains a backslash is used as it is.
						if (("domain.backslash.username".equals(System.getProperty("ADUserNameSyntax"))) && !(username.contains("\\"))){
							// Only when the session carries isPMPCustomDomainHandle is the domain
							// replaced by one resolved from the name; that domain is also kept in
							// the session as PMPCustomDomainName.
							if(request.getSession().getAttribute("isPMPCustomDomainHandle") != null){
								customDomainName = ResourceUtils.getUserDomainName(domain+"\\"+username);
		    					request.getSession().setAttribute("PMPCustomDomainName", customDomainName);
							}
							userId = AuthUtil.getUserId(domain + "\\" + username, customDomainName);
						} else {
							if(request.getSession().getAttribute("isPMPCustomDomainHandle") != null){
								customDomainName = ResourceUtils.getUserDomainName(username);
		    					request.getSession().setAttribute("PMPCustomDomainName", customDomainName);
							}
							userId = AuthUtil.getUserId(username, customDomainName);
						}
						request.getSession().setAttribute("NtlmUserName", username);
						request.getSession().setAttribute("NtlmDomainName", domain);
						isSameGUID = checkObjectGUID(userId, username, domain);
						if (AuthUtil.isTwofactorLoginEnabled(userId)) {
							boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
							boolean isTotpVerified = true;
							if (isGoogleAuthChecked) {
								isTotpVerified = SecretKey.getUserSecretKey(userId).isTotpStatus();
							}
							if (isTotpVerified) {
								redirect = "two_factor_auth";
							}
						}

					} catch (Exception e) {
						// Any failure in the lookup or the GUID check counts as a mismatch, so the
						// user falls back to the normal login page.
						isSameGUID = false;
						e.printStackTrace();
					}
					// Kept as the login page for the failure path; the success path rebuilds it
					// with ntlmv2=true.
					String url = config.getLoginPage();
					if (isSameGUID) {
						 request.getSession().setAttribute("NTLMAUTH", "success");
							String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(),request);
							// The audit name puts the domain in upper case and the user in lower
							// case, so CORP and Alice become CORP\alice.
							PersistenceHandler.userAudit(
									domain.toUpperCase() + "\\" + username.toLowerCase(),
									"N/A", ipAddress,
									AuditConstants.userLoggedinNTLM,
									I18NUtil.getMsg("java.AuthenticateNtlm.Authenticated_through_Windows_SignOn"));
							// When MSPUtil.isMSPEnabled is set, the organization comes from the
							// ORGN_NAME parameter, or else the ORGNAME session value. It is
							// trimmed and lowercased before lookup, and the id is stored as
							// SETORGVALUESINCOOKIE, or null when it cannot be resolved.
							if (MSPUtil.isMSPEnabled) {
								String organizationId = null;
								String orgUrlName = request.getParameter("ORGN_NAME") ;
								if(orgUrlName == null) {
									orgUrlName = (String) request.getSession().getAttribute("ORGNAME") ;
								}
								if (MSPUtil.isValid(orgUrlName)) {
									orgUrlName = orgUrlName.trim().toLowerCase() ;
									Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgUrlName) ;
									if(orgId != null && !orgId.equals("")) {
										organizationId = String.valueOf(orgId) ;
									}
								}
								request.getSession().setAttribute("SETORGVALUESINCOOKIE", organizationId) ;
							}
						url = config.getLoginPage() + "?ntlmv2=true";
						if (redirect.equals("two_factor_auth")) {
							url = "/two_factor_auth?ntlmv2=true";
						}
					} else {
						request.getSession().setAttribute("NTLMFAILED", "true");
					}
					// include rather than a redirect, so the target page renders inside this
					// response with the session flags just set.
					RequestDispatcher rd = request.getRequestDispatcher(url);
					rd.include(request, response);
					return;
				}
				// Reached when the wrapper carries no principal, meaning negotiation produced no
				// user.
				request.getSession().setAttribute("NTLMFAILED", "true");
				request.getSession().setAttribute("NTLMAUTH", "failed");
				String url = "/PassTrixMain.cc?SkipNV2Filter=true";
				NTLMV2Filter.sendRedirect(request, response, url);
			} catch (Exception e) {
				// Errors are only printed, so the response may be left empty or partly written.
				e.printStackTrace();
			}

		}
	}

	/**
	 * Checks the user's object GUID against the domain's primary controller,
	 * then against the secondary controllers if the primary check fails.
	 */
	private boolean checkObjectGUID(Long userId, String username, String domain) throws Exception {

		// Returns false when no ActiveDirectoryInfo row names this domain as DEFAULTDOMAIN.
		boolean isSameGUID =false ;
		boolean result = false;
		DataObject dataObj = PersistenceHandler.getObjects("ActiveDirectoryInfo", "DEFAULTDOMAIN", domain);
		if(dataObj.containsTable("ActiveDirectoryInfo")) {
			
			Row row = dataObj.getFirstRow("ActiveDirectoryInfo");
			Long domainId = (Long) row.get("AD_ID");
			String dcName  = (String) row.get("SERVERNAME");
			String loginName = (String) row.get("USERNAME");
			String password = AuthUtil.decryptString(PMPAPI.getInstance().getPMPED().decryptPassword((String) row.get("PASSWORD")));
			
			// When an account is linked to the domain (entry 0 is the resource id, entry 1 the
			// account id, both nonzero), that account's name and stored password replace the
			// directory's own bind credentials.
			Long[] resourceAccountId  =  ActiveDirectoryUtil.getResourceAccountId(domain);
			long resourceId = 0L, accountId = 0L;
			if(resourceAccountId != null && resourceAccountId.length != 0) {
				resourceId = resourceAccountId[0];
				accountId = resourceAccountId[1];
			}
			if(resourceId != 0L && accountId != 0L) {
				long passwdId = PersistenceHandler.getPasswordId(accountId);
				loginName = ResourceUtils.getAccountName(passwdId);
				password = PersistenceHandler.getPassword(passwdId);
			}

			//Secondary server name
			DataObject _dataObj = PersistenceHandler.getObjects("Ptrx_ActiveDirectoryInfo", "AD_ID", domainId);
			row = _dataObj.getFirstRow("Ptrx_ActiveDirectoryInfo");
			String secServerName = (String)row.get("SERVERNAME");
			String authMech = (String)row.get("AUTHENTICATION");
			boolean isSSL = false;
			// SSL is used only when AUTHENTICATION is exactly SSL.
			if(authMech != null && authMech.equals("SSL")) {
				isSSL = true;
			}
			isSameGUID = ActiveDirectoryUtil.checkObjectGUID(userId, dcName , domain, username, loginName, password,isSSL);

			result = isSameGUID;
			// Secondary controllers come as a comma-separated list, trimmed and tried in order
			// until one matches, so "dc2, dc3" tries dc2 and then dc3.
			if (!result && secServerName != null) {
				StringTokenizer st = new StringTokenizer(secServerName, ",");
				while (st.hasMoreElements()) {
					String secDc = (String) st.nextElement();
					secDc = secDc.trim();
					isSameGUID = ActiveDirectoryUtil.checkObjectGUID(userId, secDc, domain, username, loginName, password, isSSL);
					if (isSameGUID) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Writes the same script and meta-refresh redirect page as the filter's version, but leaves
	 * the status unchanged and gives the page a success title; flushBuffer commits the response.
	 */
	public static void sendRedirect(HttpServletRequest hreq,
			HttpServletResponse hres, String url) throws java.io.IOException {
		String URL = hres.encodeRedirectURL(url);
		java.io.PrintWriter out = hres.getWriter();

		out.println("<html>");
		out.println("<head>");
		out.println("<title>NTLM Success............</title>");
		out.println("<script language=\"javascript\">");
		out.println("<!--");
		out.println("location.replace(\"" + URL + "\");");
		out.println("//-->");
		out.println("</script>");
		out.println("<noscript>");
		out.println("<meta http-equiv=\"Refresh\" content=\"0; URL="
				+ URL.toString() + "\">");
		out.println("</noscript>");
		out.println("</head>");
		out.println("<body>");
		out.println("NTLM Success..");
		out.println("</body>");
		out.println("</html>");
		hres.flushBuffer();
	}
}
