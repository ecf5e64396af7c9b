/*
 * Authenticates a user from the client TLS certificate chain during smart card login. The service
 * method loads the configured certificate attribute, the user mapping sources and the OCSP
 * settings. It then walks the chain, extracting the attribute value from each certificate,
 * optionally checks revocation through OCSP, and looks the value up in the AD, LDAP and then local
 * mappings until a user id is found. The resulting reason code decides the outcome: 1 marks the
 * session and includes the login page with smartcard=true, while 0 or any code above 1 goes
 * through smartCardFailureRedirect, which writes a 401 page. Session attributes such as
 * SMARTCARDDENIED, SMARTCARDFAILED and PMPCustomDomainName link this servlet to
 * generateSmartCardScript, which builds the browser redirect script.
 */
package com.adventnet.authentication;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.x500.X500Principal;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tomcat.util.descriptor.web.LoginConfig;

public class SmartCardServlet extends HttpServlet {

	private static Logger log = Logger.getLogger(SmartCardServlet.class
			.getName());

	/**
	 * Handles every HTTP method. Each path ends either by including the login page or by calling
	 * smartCardFailureRedirect, and any unexpected exception is caught by the outer handler, which
	 * audits and redirects.
	 */
	public void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		// The LoginConfig must already be in the session, because every include and redirect below
		// uses its login page.
		LoginConfig config = (LoginConfig) request.getSession().getAttribute(
				"LoginConfig");
		String ip = null;
		String attValue = null;
		String certAttribute = "";
		String userMappingManual = "";
		String userMappingAD = "";
		String userMappingLDAP = "";
		String userName = "";
		String ocspServerName = null;
		long ocspServerPort = 0;
		// userId and auditReasonType start at 0, which means no user has been matched yet. Each
		// mapping lookup below runs only while auditReasonType is still 0.
		long userId = 0;
		int auditReasonType = 0;

		try {
			String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
			// The list is read by position: 0 is the attribute name, 1 the manual mapping, 2 the
			// AD mapping, 3 the LDAP mapping. If it is null or empty, the "" defaults stay, so the
			// null checks on the mappings below still pass.
			ArrayList certUserMapping = SmartCardUtils.getCertUserMapping();
			log.log(Level.FINER, "UserMapping :::  {0}", certUserMapping);
			if (certUserMapping != null && ! certUserMapping.isEmpty()) {
				certAttribute = (String) certUserMapping.get(0);
				userMappingManual = (String) certUserMapping.get(1);
				userMappingAD = (String) certUserMapping.get(2);
				userMappingLDAP = (String) certUserMapping.get(3);
			}
			ArrayList ocspDetails = SmartCardUtils.getOCSPDetails();
			log.log(Level.FINER, "ocspDetails :::  {0}", ocspDetails);
			if (ocspDetails != null && ! ocspDetails.isEmpty()) {
				ocspServerName = (String) ocspDetails.get(0);

				if (ocspDetails.get(1) != null) {
					// The port is stored as a Long and unboxed here. A null entry leaves the port
					// at 0.
					ocspServerPort = (Long) ocspDetails.get(1);
				}

			}
			ip = ipAddress;
			X509Certificate certificate = null;
			// This is the standard servlet request attribute for the client certificate chain. It
			// is null when no client certificate was presented, which leads to the plain login
			// page branches at the end.
			X509Certificate[] certArray = (X509Certificate[]) request
					.getAttribute("javax.servlet.request.X509Certificate");
			if (certArray != null) {
				// Certificates are tried in chain order. The loop ends early as soon as one
				// mapping returns a user id above 0.
				for (int i = 0; i < certArray.length; i++) {

					certificate = certArray[i];

					// read the configured attribute from the certificate
					try {

						// The attribute is chosen by name. Names starting with "SAN" use the
						// subject alternative names, "CommonName" in any case uses the CN, and
						// "emailaddress" or a name containing "email" after its first character
						// uses the e-mail RDN. "DN", or a name containing "distinguished" in any
						// case, uses the whole subject, and any other name is looked up as a
						// subject RDN.
						if (certAttribute.startsWith("SAN")) {
							Collection col = certificate
									.getSubjectAlternativeNames();
							attValue = SmartCardUtils.getSANValue(col,
									certAttribute);
						} else if (certAttribute.equalsIgnoreCase("CommonName")) {
							String cert = certificate.getSubjectX500Principal()
									.getName();
							attValue = PMPAPIUtils.getCertCN(cert);

							log.log(Level.FINER,
									"CN Value in the Certificate:::{0}",
									attValue);
						} else if (certAttribute
								.equalsIgnoreCase("emailaddress")
								|| (certAttribute.indexOf("email") > 0)) {
							// Mapping the e-mail OID to the keyword E makes the RFC 2253 string
							// show "E=" instead of the dotted OID form, so the search below can
							// find it.
							String cert = certificate.getSubjectX500Principal()
									.getName(X500Principal.RFC2253, Collections.singletonMap("1.2.840.113549.1.9.1", "E"));
							// For example, "CN=Ann,E=abc,O=Org" becomes "E=abc,O=Org" and then
							// "abc". If E= is the last RDN, the rest of the name is the value.
							int index = cert.indexOf("E=");
							cert = cert.substring(index);
							index = cert.indexOf(",");
							attValue = index >= 0 ? cert.substring(2, index) : cert.substring(2);
							log.log(Level.FINER,"EMAIL Value in the Certificate:::{0}",attValue);

						} else if (certAttribute.equals("DN") || (certAttribute.toLowerCase().indexOf("distinguished") != -1)) {
							attValue = certificate.getSubjectX500Principal().getName();
							log.log(Level.FINER,"DN Value in the Certificate:::{0}",attValue);
						}
						else{
							// X500Principal.toString separates RDNs with ", ", which is why the
							// search below looks for ", " followed by the attribute and "=".
							String subject = certificate.getSubjectX500Principal().toString();
							log.log(Level.FINER,"Subject of the certificate::::{0}",subject);
							int index = -1;
							if(subject != null)
							{
								// The ", " prefix stops a match inside a longer type such as
								// "XOU=". For example, with subject "CN=Ann, OU=Ops" and attribute
								// OU, indexOf gives 6 and adding 2 gives 8, the start of "OU=". A
								// subject that begins with the attribute gives 0, and a subject
								// without it gives -1.
								index = subject.startsWith(certAttribute + "=") ? 0 : subject.indexOf(", " + certAttribute + "=");
								if (index > 0) {
									index += 2;
								}
								log.log(Level.FINER,"Index of the certificate attribute::::{0}",index);
							}
							if(index >= 0){
								// For example, attribute "OU" in "CN=Ann, OU=Ops, O=Org" gives
								// "OU=Ops, O=Org", then "OU=Ops", then "Ops". When the attribute
								// is the last RDN, the rest of the subject is used as is.
								subject = subject.substring(index);						
								log.log(Level.FINER,"From certificate attribute till the end of subject::::{0}",subject);
								index = subject.indexOf(",");
								subject = index >= 0 ? subject.substring(0, index) : subject;
								log.log(Level.FINER,"Certificate Attribute and its value::::{0}",subject);
								// Only the text between the first and second "=" is kept, so a
								// value that itself contains "=" is cut at that character.
								String sNumber[] = subject.split("=");
								attValue = sNumber[1].trim();						
								log.log(Level.FINER,"Value of the custom attribute {0} fetched from the certificate:::{1}",new Object[]{certAttribute, attValue});
							}
						
						}

						// If attribute value is not available in current
						// certificate
						if (attValue == null && i == certArray.length - 1) {
							// If we're at the last certificate, fail the
							// authentication
							PersistenceHandler.userAudit(
									I18N.getMsg(
											"java.CustomImportResourcesAction.Not_Applicable",
											new Object[] {}), "N/A", ipAddress,
									AuditConstants.userAuthenticationFailed,
									I18NUtil
											.getMsg(
													I18NUtil.getDefaultResourceBundle(),
													"java.SmartCardServlet.Unable_to_retrieve_value_of_attribute",
													new String[] { certAttribute }));
							log.log(Level.FINER,
									"Unable to retrieve value of attribute {0} from the certificate",
									certAttribute);
							// A missing value fails the login only when the last certificate also
							// lacks it. Earlier certificates fall through to the next one.
							request.getSession().setAttribute("SMARTCARDDENIED",
									"true");
							smartCardFailureRedirect(config, request, response);
							return;

						} else if (attValue == null) {
							// If we still have a certificate to check for
							// attribute value, Continue for the next certificate
							continue;
						}

					} catch (Exception e) {
						// Any exception while reading the attribute fails the login at once, even
						// if later certificates remain unchecked.
						PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable",
										new Object[] {}), "N/A", ipAddress,
										AuditConstants.userAuthenticationFailed,
										I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
														"java.SmartCardServlet.Unable_to_retrieve_value_of_attribute",
														new String[] { certAttribute }));
						log.log(Level.FINER,
										"Unable to get value of attribute {0} from the certificate",
										certAttribute);
						request.getSession().setAttribute("SMARTCARDDENIED",
								"true");
						smartCardFailureRedirect(config, request, response);
						e.printStackTrace();
						return;
					}

					// OCSP runs only when the system property ocsp.check is exactly "true". It
					// runs per certificate, after the attribute value is found and before any user
					// lookup.
					if ("true".equals(System.getProperty("ocsp.check"))) {
						try {
							String ocspMessage = PMPAPIUtils
									.ocspValidate(certificate);
							// Any result other than "SUCCESS" is treated as the failure text. It
							// is stored with an "ERROR: " prefix, and the session flag OCSP=fail
							// marks this kind of denial.
							if (!ocspMessage.equals("SUCCESS")) {
								PMPAPIUtils.setErrorMessage("ERROR: "
										+ ocspMessage);
								PersistenceHandler
										.userAudit(
												attValue,
												"N/A",
												ipAddress,
												AuditConstants.userAuthenticationFailed,
												I18NUtil
														.getMsg("java.SmartCardServlet.OCSP_Check_Failed"));
								log.log(Level.FINER,
										"OCSP check failed");
								request.getSession().setAttribute(
										"SMARTCARDDENIED", "true");
								request.getSession().setAttribute("OCSP",
										"fail");
								smartCardFailureRedirect(config, request,
										response);
								return;
							}
						} catch (Exception e) {
							PersistenceHandler
									.userAudit(
											attValue,
											"N/A",
											ipAddress,
											AuditConstants.userAuthenticationFailed,
											I18NUtil
													.getMsg("java.SmartCardServlet.OCSP_Check_Failed"));
							log.log(Level.FINER,
									"OCSP check failed");
							request.getSession().setAttribute(
									"SMARTCARDDENIED", "true");
							request.getSession().setAttribute("OCSP", "fail");
							smartCardFailureRedirect(config, request, response);
							e.printStackTrace();
							return;

						}
					}

					log.log(Level.FINER,
							"Value got from the certificate :::  {0}", attValue);

					// Lookups go AD (type 1), then LDAP (type 2), then the local mapping, and the
					// first user id above 0 wins and ends the loop. Going by the audit messages
					// below, the returned reason code is 1 for success, 2 for a certificate
					// mismatch, 3 when the AD certificate attribute cannot be read and 4 when no
					// certificate is stored for the user.
					if (userMappingAD != null && auditReasonType == 0
							&& attValue != null) {
						userId = SmartCardUtils.getSmartCardUserId(userMappingAD, attValue,
										1);
						log.log(Level.FINER,"User Id   :::  {0}", userId);
						if (userId > 0) {
							auditReasonType = SmartCardUtils.smartCardADAuthentication(userId, certificate);
							userName = PMPUtils.getUserName(userId);
							break;
						}
					}

					if (userMappingLDAP != null && auditReasonType == 0
							&& attValue != null) {
						userId = SmartCardUtils.getSmartCardUserId(userMappingLDAP, attValue,
										2);
						log.log(Level.FINER,"User Id   :::  {0}", userId);
						if (userId > 0) {
							auditReasonType = SmartCardUtils.smartCardLDAPAuthentication(userId, certificate);
							userName = PMPUtils.getUserName(userId);
							break;
						}
					}

					if (userMappingManual != null && auditReasonType == 0
							&& attValue != null) {
						userId = SmartCardUtils.getLocalSmartCardUserId(userMappingManual, attValue);
						log.log(Level.FINER,"User Id   :::  {0}", userId);
						if (userId > 0) {
							auditReasonType = SmartCardUtils.smartCardLocalAuthentication(userId, certificate);
							userName = PMPUtils.getUserName(userId);
							break;
						}
					}
				}

				// This branch is reached when no mapping matched for any certificate in the chain.
				// The audit records the last extracted attribute value.
				if (auditReasonType == 0) {
					request.getSession().setAttribute("SMARTCARDDENIED", "true");
					PersistenceHandler
							.userAudit(	attValue, "N/A", ipAddress,
									AuditConstants.userAuthenticationFailed,
									I18NUtil.getMsg("java.SmartCardServlet.No_User_Found_SmartCard"));
					log.log(Level.FINER, "No User found in PMP");
					smartCardFailureRedirect(config, request, response);
					return;
				}
				// Codes 2, 3 and 4 each write their own audit entry. Any other code above 1 is
				// redirected without an audit entry.
				if (auditReasonType > 1) {
					request.getSession().setAttribute("SMARTCARDDENIED", "true");
					switch(auditReasonType){
						case 2:

							PersistenceHandler.userAudit(userName, "N/A", ipAddress,
									AuditConstants.userAuthenticationFailed,
									I18NUtil.getMsg("java.SmartCardServlet.Certificate_mismatch"));
							log.log(Level.FINER, "Certificate Mismatch");
							break;
						case 3:
							log.log(Level.FINER, "Unable to retrieve certificate with {0} attribute", SmartCardUtils.getADUserCertAttribute());
							PersistenceHandler
									.userAudit(	userName, "N/A", ipAddress,
											AuditConstants.userAuthenticationFailed,
											I18NUtil.getMsg(I18NUtil.getDefaultResourceBundle(),
													"java.SmartCardServlet.Unable_to_retrieve_certificate_with",
													new String[] { SmartCardUtils.getADUserCertAttribute() }));
							break;
						case 4:
							log.log(Level.FINER, "No Certificate found in PMP for this user");
							PersistenceHandler
									.userAudit(userName, "N/A", ipAddress,
											AuditConstants.userAuthenticationFailed,
											I18NUtil.getMsg("java.SmartCardServlet.No_certificate_found_in_PMP_for_this_user"));
							break;
					}
					smartCardFailureRedirect(config, request, response);
					return;
				}
				if (auditReasonType == 1) {
					try {
						int domainIndex = userName.indexOf("\\");
						String domainName = null;
						String customDomainName = ResourceUtils
								.getUserDomainName(userId);
						String url = null;
						if (domainIndex > 0) {
							domainName = userName.substring(0, userName
									.indexOf("\\"));
						}
						log.log(Level.FINER, "User domainname  :::  {0}", domainName);
						log.log(Level.FINER, "SmartCardUserName :::  {0}", userName);

						request.getSession().setAttribute("SmartCardUserName", userName);
						request.setAttribute("domainName", domainName);
						// generateSmartCardScript reads this value and uses it in place of the
						// domainName request parameter.
						request.getSession().setAttribute(	"PMPCustomDomainName", customDomainName);
						request.getSession().setAttribute("PMP_AUTHRULE_NAME", "SmartCardAuthenticator");
						// Keep the organization id in the session for the login page
						if(MSPUtil.isMSPEnabled) {
							String organizationId = null;
							String orgUrlName = request.getParameter("ORGN_NAME");
							if(orgUrlName ==null){
								orgUrlName = (String)request.getSession().getAttribute("ORGNAME");
							}
							if (MSPUtil.isValid(orgUrlName)) {
								Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgUrlName);
								if (orgId != null && ! orgId.equals("")) {
									organizationId = String.valueOf(orgId);
								}
								
							}
							request.getSession().setAttribute("SETORGVALUESINCOOKIE",organizationId);
							
							
						}
						// SMARTCARDAUTH=success is set only when two-factor authentication is off
						// globally.
						if(!TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()){
							request.getSession().setAttribute("SMARTCARDAUTH", "success");
						}
						
						// For example, with domain "CORP" the target is the login page followed by
						// "?smartcard=true&domainName=CORP".
						if (domainName != null) {
							url = config.getLoginPage() + "?smartcard=true&domainName="+ domainName;
						} else {
							url = config.getLoginPage() + "?smartcard=true";
						}

						// Using include rather than forward renders the login page into this same
						// response.
						RequestDispatcher rd = request.getRequestDispatcher(url);
						rd.include(request, response);
						return;
					} catch (Exception exp) {
						// SMARTCARDFAILED=true makes generateSmartCardScript return an empty
						// string, so no automatic redirect script is emitted after this failure.
						request.getSession().setAttribute("SMARTCARDFAILED","true");
						request.getSession().setAttribute("SMARTCARDLOGIN","failed");
						request.getSession().setAttribute("SMARTCARDDENIED",
								"true");
						PersistenceHandler.userAudit(userName, "N/A", ipAddress,
								AuditConstants.userAuthenticationFailed,
								I18NUtil
										.getMsg("java.SmartCardServlet.Smart_Card_Authentication_Failed"));
						smartCardFailureRedirect(config, request, response);
						exp.printStackTrace();
						return;
					}

				}

			}
			else if ("https".equals(request.getScheme())) {
				// Without a client certificate the session is marked denied and the login page is
				// included. The https and non-https branches do the same thing.
				request.getSession().setAttribute("SMARTCARDDENIED", "true");
				RequestDispatcher rd = request.getRequestDispatcher(config.getLoginPage());
				rd.include(request, response);
			}
			else{
				request.getSession().setAttribute("SMARTCARDDENIED", "true");
				RequestDispatcher rd = request.getRequestDispatcher(config.getLoginPage());
				rd.include(request, response);
			}
		} catch (Exception e) {
			// If the failure handling itself throws, the error is only printed. ip is still null
			// when the failure happened before the remote address was stored.
			try {
				request.getSession().setAttribute("SMARTCARDLOGIN", "failed");
				request.getSession().setAttribute("SMARTCARDDENIED", "true");
				PersistenceHandler.userAudit(attValue, "N/A", ip
						, AuditConstants.userAuthenticationFailed, I18NUtil
						.getMsg("java.SmartCardServlet.Smart_Card_Authentication_Failed"));
				smartCardFailureRedirect(config, request, response);
				e.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Writes a 401 page whose head contains the included login page, followed by a noscript meta
	 * refresh to that page with a delay of 0. config must not be null, and any error is thrown
	 * back to the caller.
	 */
	public static void smartCardFailureRedirect(LoginConfig config,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String URL = config.getLoginPage();
		// The status is set before the writer is obtained and the login page is included, while
		// the response is still uncommitted.
		response.setStatus(401);
		PrintWriter out = response.getWriter();
		out.println("<html>");
		out.println("<head>");
		out.println("<title>Smart Card Auth Failed. Redirecting To Login Page.</title>");

		RequestDispatcher rd = request.getRequestDispatcher(config.getLoginPage());
		rd.include(request, response);
		out.println("<noscript>");
		out
				.println("<meta http-equiv=\"Refresh\" content=\"0; URL="
						+ URL.toString() + "\">");
		out.println("</noscript>");
		out.println("</head>");
		out.println("<body>");
		out
				.println(new StringBuilder().append(
						"Smart Card Auth Failed Redirecting To Login Page..")
						.toString());
		out.println("</body>");
		out.println("</html>");
		// Flushing commits the status and the page, so no later redirect or include can change
		// this response.
		response.flushBuffer();
	}

	/**
	 * Builds an inline script that sends the browser to the login check endpoint: j_security_check
	 * normally, or two_factor_auth when two-factor is on globally.
	 */
	public static String generateSmartCardScript(HttpServletRequest request, boolean isTwoFactorLoginPage) throws Exception {
		String lurl = "j_security_check";
		
		if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()){
			lurl = "two_factor_auth";
		}
		
		StringBuilder returnString = new StringBuilder();
		// A failure recorded by the servlet suppresses the script entirely, so the page stays on
		// the login form.
		if ("true".equals(request.getSession().getAttribute("SMARTCARDFAILED")))
			return "";

		if ("true".equals(request.getParameter("smartcard"))) {
			String domainName = request.getParameter("domainName");
			String customDomainName = (String) request.getSession()
					.getAttribute("PMPCustomDomainName");
			// The request's domainName value is replaced by the session's custom domain, so only
			// the session value ever reaches the script.
			domainName = customDomainName;
			if (domainName != null) {

				returnString.append("<script>location.href='/"+lurl+"?smartcard=true&domainName="
						+ domainName + "';</script>");
			} else {
				returnString
						.append("<script>location.href='/"+ lurl+"?smartcard=true';</script>");
			}
		} else {
			// Without smartcard=true the browser is sent to /smartcard, for example
			// "/smartcard?redirectURL=j_security_check".
			returnString.append("<script>location.href='/smartcard?redirectURL="+lurl+"';</script>");
		}
		return returnString.toString();

	}

}
