/*
 * Renders the sign-in page for every request, choosing between a demo page, a prompt to pick a
 * primary or secondary server, and the real credential form. _jspService first reads global
 * settings (NTLM, two-factor, smart card, SAML, Azure AD, AD, LDAP, RADIUS) and the session and
 * request attributes left by earlier login attempts. It records failed attempts in the user audit
 * and writes HTML and inline scripts straight to the page's JspWriter. In MSP mode it resolves the
 * organization name and stores it in PMPThreadLocal before the later lookups, so those steps
 * depend on running in order. The container calls _jspInit once before any request and releases
 * the page context after each one.
 */
package org.apache.jsp.login;

import com.adventnet.authentication.NTLMV2Filter;
import com.adventnet.authentication.SmartCardServlet;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.MSPWebClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.saml.SAMLUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;
import com.adventnet.passtrix.utils.StandAloneUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

/**
 * A single page class under the Jasper runtime: HttpJspBase routes each request to _jspService,
 * and the two interfaces let the runtime ask which fragments and imports the page depends on.
 */
public final class login_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and later takes back the PageContext for each request; both
   * _jspService and _jspInit go through it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a timestamp, returned by getDependants so the
   * runtime can tell when an include has changed.
   */
  private static java.util.Map<String,Long>_jspx_dependants;

  /**
   * Package imports reported through getPackageImports; filled once in the static block and never
   * changed after class loading.
   */
  private static final java.util.Set<String>_jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports, for classes whose whole package is not
   * already listed in the package set.
   */
  private static final java.util.Set<String>_jspx_imports_classes;

  static {
    // Sized for exactly the two demo fragments whose markup is inlined in the isDemo branch of
    // _jspService.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/login/mspdemologin.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/login/demologin.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.authentication");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.organization");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.persistence.cache.CacheManager");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.azuread.AzureADUtil");
  }

  /**
   * EL factory from the application's JSP context; stays null until _jspInit runs, so nothing may
   * use it before the container initializes the page.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet config, also set only in _jspInit; this page never uses it
   * directly.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so callers see the same entries for
   * every instance.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static package-import set itself; it is filled only in the static initializer.
   */
  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class-import set itself, built alongside the package set.
   */
  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Called once by the container before the first request; it reads both values from the servlet
   * context, so it needs getServletConfig() to be available already.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release: the only per-page state is the two references set in _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass: method check, page-context setup, settings and session
   * lookups, then one of the demo, server-choice or form branches, with every exception routed to
   * the page's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any method when the request arrives through an
    // error dispatch; for example a PUT gets 405 and nothing else is written.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Asks for a session (true), an 8192-character buffer and autoflush with no error page. The
      // buffer is what lets the catch block discard partial output while the response is still
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n");
      out.write("<!DOCTYPE html> ");
      out.write("\n");
      out.write('\n');
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=10\"/> ");
      out.write("\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n");

// Each of these flags starts false and is overwritten by the settings lookups further down before
// any branch reads it.
boolean isNTLMEnabled=false;
boolean isTwoFactorEnabledGlobaly=false;
boolean isSmartCardEnabled=false;
boolean isSAMLEnabled = false;
ResourceBundle resBundle = null;
String action = null;	
// A session already flagged as logged in, and not one started through the API, gets a script that
// sends the browser to the main page. Rendering still goes on below, so the redirect takes effect
// when the script runs in the browser.
if(request.getSession()!=null){
	String loginFromAddon =(String)request.getSession().getAttribute("LOGIN_THROUGH_API");
	String pmpLoginFlag=(String)request.getSession().getAttribute("PMP_LOGIN_FLAG");
	if("TRUE".equalsIgnoreCase(pmpLoginFlag)&&!"TRUE".equalsIgnoreCase(loginFromAddon)){
	
      out.write("\n\t<script>\n\t\twindow.location=\"/PassTrixMain.cc\"; //NO I18N\n\t</script>\n\t");
}
}
// Runs on every request, ahead of the organization and settings lookups that follow.
StandAloneUtils.openMasterSymmetricKey();
boolean isValidOrgName =true;
boolean isMSPOrg =true;
// The organization normally comes from the ORGNAME session attribute. After a failed POST login it
// comes from the submitted ORGN_NAME field, which the form below fills back with the same value.
String orgLoginUrlName = (String) request.getSession().getAttribute("ORGNAME");
String loginError =(String)request.getAttribute("LoginError");
if(loginError != null && loginError.equals("true")){
 orgLoginUrlName = request.getParameter("ORGN_NAME");
 // On a GET that carries a login error, the session's name takes precedence again, so only a
 // POSTed form can change the organization shown.
 if(request.getMethod().equals("GET"))
  orgLoginUrlName = (String) request.getSession().getAttribute("ORGNAME");
}
// Stays null unless the MSP lookup finds an id, and that null is what gets stored in
// PMPThreadLocal for an invalid name.
String organizationId = null;
// MSP path: clear stale client settings, turn the organization name into an id, and mark the page
// as an MSP or client organization. Outside MSP mode both isValidOrgName and isMSPOrg keep their
// default of true.
if(MSPUtil.isMSPEnabled){
 MSPWebClientUtil.clearClientSettingsInCookie(request,response);
 if(MSPUtil.isValid(orgLoginUrlName)){
  // An unknown name yields a null id, which marks the name invalid; later this disables the submit
  // button and leaves out the form element.
  Long orgId = OrganizationUtil.getInstance().getOrganizationId(orgLoginUrlName);
  if(orgId == null || orgId.equals(""))
   isValidOrgName = false;
  else{
   String mspOrgId = OrganizationUtil.getMSPOrgId();
   organizationId = String.valueOf(orgId);
   // isMSPOrg becomes false only for a valid name whose id differs from the MSP organization's id;
   // the first-time-user hint and the forgot-password link depend on it.
   if(!mspOrgId.equals(organizationId))
    isMSPOrg=false;
  }
 }else{
  // A name rejected by MSPUtil.isValid, including one that is missing from both session and
  // request, is treated the same as an unknown organization.
  isValidOrgName = false;
 }
  // These thread-local values are set before any later persistence call in this request, so the
  // settings and user lookups below run under this organization.
  PMPThreadLocal.setOrganization(organizationId);
  PMPThreadLocal.setIsClientCall("true");
  PMPThreadLocal.setSkipOrganizationFilter("false");
 // A slave server drops all cached data on each MSP login page view, so the lookups that follow
 // read fresh values.
 if(ClientUtil.isSlaveServer()){
  CacheManager.getCacheRepository().clearCachedData();
 }
}
String userName = null;
String reason = null;
boolean isSAMLAudit = false;
// These four flags decide, further down, which scripts are injected (NTLM, smart card), whether
// the browser is sent to SSO, and which form is drawn.
isNTLMEnabled = PMPUtils.isSettingEnabled("ISNTLM");
isTwoFactorEnabledGlobaly = TwoFactorAuthUtils.isTwoFactorEnabledGlobaly();
isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
isSAMLEnabled = SAMLUtil.isSAMLSSOEnabled();
// When any single-sign-on or second-factor option, or Azure AD, is on, the session is marked once.
// Later, on the form path, that mark makes the page store a custom domain name for the submitted
// user. Nothing here ever clears it.
if((isNTLMEnabled||(isTwoFactorEnabledGlobaly)||isSmartCardEnabled||isSAMLEnabled||PMPUtils.isAzureADEnabled()) && request.getSession().getAttribute("isPMPCustomDomainHandle") == null)
  request.getSession().setAttribute("isPMPCustomDomainHandle", "true");
	// Logo image name, used by the non-MSP demo page and by the normal form.
	String filename = MSPUtil.getLogoFileName();
	String contextpath = request.getContextPath();
	// The localization script goes out before any branch, so every variant of the page can use it.
	out.println(I18N.generateI18NScript());
 
      // Exposes the context path to the page's scripts as a JavaScript variable.
      out.write("\n<script>\n   var CONTEXT_PATH=\"");
      out.print(contextpath);
      out.write("\";\n</script>\n");

	// The build number forms part of every versioned script and style path, for example
	// /javascript/V<build>/pmp.js.
	String buildNumber = PersistenceHandler.getProductBuildNumber();
// Demo mode shows one-click role buttons instead of the credential form. Each button fills hidden
// fields and posts to the container's form login at j_security_check.
if (ClientUtil.isDemo) {

    if(MSPUtil.isMSPEnabled){

      out.write("\n\t\t");

			// Form-based container login target; it is passed through encodeURL below, which adds
			// the session id when cookies are not in use.
			action = "j_security_check";

      // mspDemoLoginSubmit(id, orgId) sets ORGN_NAME to MSP for orgId 1 or CLIENT for orgId 2,
      // stores it with setOrgInSession, fills the hidden user fields for role id 1 to 4, and
      // submits. For example (3,2) logs in as the third role in the client organization.
      out.write("\n<body onload=\"document.msplogin.username.focus();\"> \n\n<script>\nfunction mspDemoLoginSubmit(id,orgId)\n{\n\tvar orgnznName = 'MSP';\n\tif(orgId===2)\n\t{\n\t\torgnznName = 'CLIENT';\n\t}\n\tdocument.msplogin.ORGN_NAME.value = orgnznName;\n\tsetOrgInSession(orgnznName);\n\tif(id===1)\n\t{\n\t\tdocument.msplogin.j_username.value=\"admin\"; //NO I18N\n\t\tdocument.msplogin.j_password.value=\"admin\"; //NO I18N\n\t}\t\n\telse if(id===2)\n\t{\n\t\tdocument.msplogin.j_username.value=\"padmin\"; //NO I18N\n\t\tdocument.msplogin.j_password.value=\"padmin\"; //NO I18N\n\t}\n\telse if(id===3)\n\t{\n\t\tdocument.msplogin.j_username.value=\"pauditor\"; //NO I18N\n\t\tdocument.msplogin.j_password.value=\"pauditor\"; //NO I18N\n\t}\n\telse if(id===4)\n\t{\n\t\tdocument.msplogin.j_username.value=\"guest\"; //NO I18N\n\t\tdocument.msplogin.j_password.value=\"guest\"; //NO I18N\n\t}\n\tdocument.msplogin.submit();\n\treturn true;\n}\n</script>\n\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>Password Management for MSPs from Password Manager Pro - Vendorware</title>\n<meta content=\"Download privileged password management software for MSPs from Password Manager Pro. 30-day free trial.\" name=\"description\">\n");
      out.write("<meta content=\"Free Download, MSP Password Manager -Free Download, Privileged Password Management, Administrative Password Management, Password Manager, PassTrix, Password, Password Management Software, Password Generator, Root Password, admin password\" name=\"keywords\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"themes/passtrix/styles/mspdemo.css\">\n<link href='http://fonts.googleapis.com/css?family=Open+Sans:400,600,700' rel='stylesheet' type='text/css'>\n</head>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/framework/javascript/prototype.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/thirdparty.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/framework.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/pmp.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/components.js\" type=\"text/javascript\"></script>\n<script>createCookie(\"Auto_Logout_Cookie\",-1,-30);</script>\n<body>\n<div class=\"mspwrap\">\n<div class=\"gotoweb\"><a href=\"http://www.vendor.example/products/passwordmanagerpro/demo-form.html\" title=\"Schedule a Personalized Demo\" target=\"_blank\">Schedule a Personalized Demo</a></div>\n<div class=\"getquote\"><a href=\"http://www.vendor.example/products/passwordmanagerpro/msp/get-quote.html\" title=\"Get Quote\"target=\"_blank\" >Get Quote</a></div>\n<a href=\"http://www.vendor.example/products/passwordmanagerpro/password-management-msp.html\" title=\"Password Manager Pro MSP Edition\" ><div class=\"pmp-msp\"></div></a>\n\n<H1>Privileged Password Management for MSPs</H1>\n<div class=\"borsep\"></div>\n<h2>Protect the passwords of your client's network; Control, manage and monitor privileged access</h2>\n<div class=\"mspftpt\">\n<div class=\"pt\"><span class=\"rtarrow\"></span>Multi-tenant Architecture</div>\n<div class=\"pt\"><span class=\"rtarrow\"></span>Centralized Management</div>\n<div class=\"pt\"><span class=\"rtarrow\"></span>Control Access</div>\n");
      out.write("<div class=\"pt\"><span class=\"rtarrow\"></span>High Availability</div>\n<div class=\"pt\"><span class=\"rtarrow\"></span>Complete Audit Records</div>\n</div>\n<div class=\"borsep\"></div>\n\n\t<form name=\"msplogin\" method=\"post\" action='");
      // URL-encoded form action, so the session survives on browsers without cookies.
      out.print(response.encodeURL(action));
      out.write("' autocomplete=\"off\">\n\t\t<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"hide\" width=\"100%\" align=\"center\">\n\t\t\t<tr>\n\t\t\t\t<td align=\"center\" valign=\"middle\" class=\"hide\">\n\t\t\t\t\t<input name=\"j_username\" id=\"username\" type=\"hidden\" value=\"\">\n\t\t\t\t\t<input name=\"j_password\" id=\"password\" type=\"hidden\" value=\"\">\n\t\t\t\t\t<input name=\"AUTHRULE_NAME\" type=\"hidden\" value=\"Authenticator\">\n\t\t\t\t\t<input name=\"ORGN_NAME\" id=\"ORGN_NAME\" type=\"hidden\" value=\"\">\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t</table>\n\t</form>\n\n<div class=\"wrapper\">\n\t\n\t<!--Msp org starts-->\n    <div class=\"msporg-wrapper\">\n    <h2>MSP Organization</h2>\n    <div class=\"msporgbg\">\n    \t<div class=\"mspicon\"></div>\n        <H3>Login as</H3>        \n        <div class=\"mspmenu\">  \n        <ul>\n        \t<li><a href=\"javascript:mspDemoLoginSubmit(1,1);\">Administrator</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(2,1);\">Password Administrator</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(3,1);\">Password Auditor</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(4,1);\">Password User</a></li>\n");
      out.write("        </ul>\n        </div>\n        \n    </div>\n\t</div>\n    \n    <!--client org starts-->\t\n    <div class=\"clorg-wrapper\">\n    <h2>Client Organization</h2>\n    <div class=\"msporgbg\">\n    \t<div class=\"clienticon\"></div>\n        <H3>Login as</H3>\n        <div class=\"mspmenu\">\n        <ul>\n        \t<li><a href=\"javascript:mspDemoLoginSubmit(1,2);\">Administrator</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(2,2);\">Password Administrator</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(3,2);\">Password Auditor</a></li>\n           <li><a href=\"javascript:mspDemoLoginSubmit(4,2);\">Password User</a></li>\n        </ul>\n        </div>\n    </div>\n    </div>\n<div class=\"clearfix\"></div>    \n</div>\n \n<div class=\"dloadbt\">\n<a href=\"http://www.vendor.example/products/passwordmanagerpro/msp/download.html\" title=\"Try Password Manager Pro MSP Edition Free for 30 days\" target=\"_blank\">\n<span class=\"dlarrow\"></span>\n<span class=\"dltext\">Try Password Manager Pro MSP Edition<br/>Free for 30 days</span>\n");
      out.write("</a>\n</div>\n\n<div class=\"free_ed\" style=\"display:inline-block;\" align=\"center\">* For security reasons, few administrator functionalities are disabled for online demo. Privileged Password Management Software by <a href=\"http://www.vendor.example\" title=\"Vendorware\" target=\"_blank\">Vendorware</a> <a href=\"http://www.vendor.example/products/passwordmanagerpro/\" target=\"_blank\">Password Manager Pro</a>.</div>\n<div class=\"free_ed\" align=\"center\">&copy; 2014 <a href=\"http://www.examplesoft.example/\" target=\"_blank\">Examplesoft Inc</a>. All rights reserved.</div>\n</div>\n</body>\n</html>");
      out.write("\n");
      out.write("\t");

		}else{

      out.write("\n\t\t");

			// Non-MSP demo: same login target, rendered inside the standard login frame with the
			// logo image.
			action = "j_security_check";

      out.write("\n<body onload=\"document.login.username.focus();\">\n<html>\n<head><title>Vendorware PasswordManager Pro</title>");
      out.write("\n\t<link href=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/styles/login.css\" rel=\"stylesheet\" type=\"text/css\">\n\t<link rel=\"SHORTCUT ICON\" href=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/ps_ico.ico\">\n<SCRIPT>\n  ERROR_MSG=\"Session Expired. Please re login\"; //NO I18N\n  FORWARD_URL=\"/PassTrix\"; //NO I18N\n</SCRIPT>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/framework/javascript/prototype.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/thirdparty.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/framework.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/pmp.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/components.js\" type=\"text/javascript\"></script>\n<script>createCookie(\"Auto_Logout_Cookie\",-1,-30);</script>\n\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" id=\"login_main_table2\">\n  <tr>\n    <td align=\"center\" valign=\"middle\">\n\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr class=\"login_main_repeat\">\n        <td height=\"315\" align=\"left\" valign=\"middle\" class=\"login_main_repeat\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" width=\"210\" height=\"50\" style=\"padding: 170px 0 0 60px\"></td>\n        <td align=\"right\" valign=\"middle\" class=\"login_main_bg\" >\n\t<table width=\"357\" height=\"311\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n          <tr>\n            <td class=\"login_tleft_curve\"></td>\n            <td class=\"login_top_side\"></td>\n            <td class=\"login_tright_curve\"></td>\n          </tr>\n          <tr>\n          \t<td class=\"login_left_side\" valign=\"top\"></td>\n            <td class=\"login_box_bg\" valign=\"top\">\n\t\t<form action='");
      out.print(response.encodeURL(action));
      out.write("' autocomplete=\"off\" method=\"post\" name=\"login\">\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" align=\"center\">\n    \t  <tr>\n\t\t\t  <td width=\"37%\" height=\"46\" align=\"center\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\" colspan=\"2\">\n\t\t\t\t  <BR>\n\t\t\t\t  <input type=\"hidden\" name=\"AUTHRULE_NAME\" value=\"Authenticator\"> \n\t\t\t\t  <input name=\"j_username\" id=\"username\" type=\"hidden\" value=\"\">\n\t\t\t\t  <input name=\"submit\" value=\"\"  title=\"Login\" type=\"submit\" class=\"admin_btn\" onClick=\"return loginSubmit(1);\">\n\t\t\t  </td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t  <td height=\"46\" align=\"center\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\" colspan=\"2\">\n\t\t\t\t  <input name=\"j_password\" id=\"password\" type=\"hidden\" value=\"\">\n\t\t\t\t  <input name=\"submit\" value=\"\"  title=\"Login\" type=\"submit\" class=\"padmin_btn\" onClick=\"return loginSubmit(3);\">\n\t\t\t  </td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t  <td height=\"46\" align=\"center\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\" colspan=\"2\">\n\t\t\t\t  <input name=\"submit\" value=\"\"  title=\"Login\" type=\"submit\" class=\"paudit_btn\" onClick=\"return loginSubmit(4);\">\n");
      out.write("\t\t\t  </td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t  <td height=\"46\" align=\"center\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\" colspan=\"2\" >\n\t\t\t\t  <input name=\"submit\" value=\"\"  title=\"Login\" type=\"submit\" class=\"guest_btn\" onClick=\"return loginSubmit(2);\">\n\t\t\t  </td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t  <td height=\"20\" colspan=\"2\" align=\"right\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\">&nbsp;</td>\n\t\t  </tr>\n\t\t  <tr>\n\t\t\t  <td height=\"30\" align=\"center\" valign=\"bottom\" colspan=\"2\" style=\"line-height:30px;\">\n\t\t\t\t  <img src=\"themes/passtrix/images/download_login.png\" align=\"absmiddle\">&nbsp;&nbsp;<span style=\"color:#FFFFFF; font:13px verdana;\">Download your copy NOW!</span><br><a href=\"http://www.vendor.example/products/passwordmanagerpro/download-free.html\" target=\"new\"><span style=\"color:#FFFFFF; font:11px verdana; text-decoration:underline;\">Free Edition</span></a> <span style=\"color:#FFFFFF; font:11px verdana;\">|</span> <a href=\"http://downloads.vendor.example/products/passwordmanagerpro/download.html\" target=\"new\"><span style=\"color:#FFFFFF; font:11px verdana; text-decoration:underline;\">30 Day Trial</span></a></td>");
      out.write("\n\t\t  </tr>\n\t  </table>\n</form>\n<div align=\"center\" style=\"padding:10px 5px 0px 0px; color:#ffffff; font: normal 10px verdana,arial,helvetica;\">&copy; 2009 Examplesoft Inc. All rights reserved.</div>");
      // Here loginSubmit numbers its roles differently from the MSP version: id 2 and id 4 are
      // swapped relative to mspDemoLoginSubmit, so the button onClick values must change together
      // with this function.
      out.write("\n</td>\n            <td class=\"login_right_side\" valign=\"top\"></td>\n          </tr>\n          <tr>\n            <td class=\"login_bleft_curve\"></td>\n            <td class=\"login_bottom_side\"></td>\n            <td class=\"login_bright_curve\"></td>\n          </tr>\n        </table>\n\t\t</td>\n      </tr>\n    </table>\n\t</td>\n  </tr>\n</table>\n</body>\n<script>\n\nvar table_height = document.documentElement.clientHeight;\ndocument.getElementById('login_main_table2').style.height=table_height+\"px\"; //NO I18N\n\nfunction loginSubmit(id)\n{\n\tif(id==1)\n\t{\n\t\tdocument.login.j_username.value=\"admin\"; //NO I18N\n\t\tdocument.login.j_password.value=\"admin\"; //NO I18N\n\t}\n\telse if(id==2)\n\t{\n\t\tdocument.login.j_username.value=\"guest\"; //NO I18N\n\t\tdocument.login.j_password.value=\"guest\"; //NO I18N\n\t}\n\telse if(id==3)\n\t{\n\t\tdocument.login.j_username.value=\"padmin\"; //NO I18N\n\t\tdocument.login.j_password.value=\"padmin\"; //NO I18N\n\t}\n\telse if(id==4)\n\t{\n\t\tdocument.login.j_username.value=\"pauditor\"; //NO I18N\n\t\tdocument.login.j_password.value=\"pauditor\"; //NO I18N\n");
      out.write("\t}\n\treturn true;\n}\n</script>\n</html>");
      out.write("\n");
      out.write("\t");

		}
       // An AJAX request that reaches the demo login page gets a script that replaces the current
       // location with the main page instead of drawing login markup inside the caller.
       boolean isXMLHTTP = WebViewAPI.isAjaxRequest(request);
       if(isXMLHTTP) {

      out.write("\n\t<script>\n\t\tlocation.replace('/PassTrixMain.cc');\n\t</script>\n\t");
 	}
} else {

      // Non-demo path: shared assets first, then either the server-choice prompt or the login
      // form, then the language band.
      out.write("\n\n<body onLoad=\"document.getElementById('username').focus();setAuthRuleName('');\" no-repeat>\n<title>");
      out.print(I18N.getMsg("jsp.about.CalvoDex_Password_Manager_Pro"));
      out.write("</title>\n<link href=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/styles/dialog.css\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/styles/login.css\" rel=\"stylesheet\" type=\"text/css\">\n<link rel=\"SHORTCUT ICON\" href=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/V");
      out.print(buildNumber);
      out.write("/images/ps_ico.ico\">\n\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/framework/javascript/prototype.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/thirdparty.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/framework.js\" type='text/javascript'></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/pmp.js\" type=\"text/javascript\"></script>\n<script language=\"JavaScript\" src=\"");
      out.print(request.getContextPath());
      out.write("/javascript/V");
      out.print(buildNumber);
      out.write("/components.js\" type=\"text/javascript\"></script>\n<script>\n    function RedirectToMaster(server, port)\n    {\n    \tvar orgurl=\"\";\n        ");
 if(MSPUtil.isMSPEnabled){ 
      out.write("\n        \torgurl = \"");
      out.print(IAMEncoder.encodeJavaScript(orgLoginUrlName));
      out.write("\";\t\t//NO I18N\n        ");
 } 
      out.write("\n        location.replace(\"https://\"+server+\":\"+port+\"/\"+orgurl);\t//NO I18N\n    }\n    function RedirectToSlave()\n    {\n        var url = \"/PassTrixMain.cc?REDIRECT=FALSE\";//NO I18N\n        location.replace(url);\n    }\n</script>\n");

	// The bundle for labels starts from the DEFAULTUSERLANGUAGE setting with its country code.
	// When per-user language switching is allowed it is replaced by the bundle chosen for this
	// request.
	String langCode = PMPUtils.getConfiguration("DEFAULTUSERLANGUAGE");
	PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
	resBundle = resourceUtil.getResourceBundle(new Locale(langCode, I18NUtil.getCountryCode(langCode)));
	if(I18NUtil.isLanguageAllowed){
		resBundle = I18NUtil.getResourceBundle(request);
	}
	// With NTLM on, its negotiation script goes out before the server-choice and form logic,
	// whichever of them follows.
	if(isNTLMEnabled){

      out.write("\n    \n    ");
      out.print(NTLMV2Filter.generateNTLMV2Script(request,false));
      out.write('\n');
      out.write('\n');
      out.write('\n');

	}
	// Only whether REDIRECT is present matters. RedirectToSlave sends REDIRECT=FALSE, and that
	// non-null value still skips the server check and shows the form.
	String isRedirect = request.getParameter("REDIRECT");
	// The PRIMARYREDIRECT setting counts only when it is exactly "true"; it turns the automatic
	// jump to a live primary into a two-button choice.
	String isPRedirect = PMPUtils.getGeneralsettingOption("PRIMARYREDIRECT");
	boolean isPRedirectBool = false;
	if(isPRedirect != null && isPRedirect.equals("true")){
		isPRedirectBool = true;
	}
	boolean isMasterAlive = false;
	String scheme = request.getScheme();
	String servername = request.getServerName();
	int port = request.getServerPort();
	String serverurl = scheme + "://" + servername + ":" + port + "/";
	// On a secondary server, either offer the choice of server or go to the live primary
	if((ClientUtil.isSlave() || ClientUtil.isPGSQLSlave) && isRedirect == null){
		// Without master info, master_server stays null and sport stays 0, and both are still
		// passed to isMasterAlive. A MASTER_PORT that is missing or not numeric makes parseInt
		// throw, which ends in the page's exception handling.
		String master_server = null;
		int sport = 0;
		Properties prop1 = ClientUtil.getMasterInfo();
		if(prop1 != null && !prop1.isEmpty()){
			master_server = prop1.getProperty("MASTER_SERVER");
			sport = Integer.parseInt(prop1.getProperty("MASTER_PORT"));
		}
		isMasterAlive = ClientUtil.isMasterAlive(master_server, sport);
		// With PRIMARYREDIRECT on, the user chooses between the two servers whether or not the
		// primary answered; the result of the alive check is then used only by the form condition
		// below.
		if(isPRedirectBool){

      out.write("\n<table width=\"718\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" class=\"prelogin\">\n  <tr>\n    <td class=\"pl_tl_curve\"></td>\n    <td class=\"pl_tmid\"></td>\n    <td class=\"pl_tr_curve\"></td>\n  </tr>\n  <tr>\n    <td class=\"pl_lmid\"></td>\n    <td class=\"pl_content\">\n\t<div class=\"pl_heading\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Choose_the_Password_Manager_Pro"));
      out.write("</div>\n\t<div class=\"pl_mpos\"><input name=\"no\" value=\"\" type=\"button\" onClick=\"RedirectToSlave();\" class=\"secondary_server\"/><input name=\"yes\" value=\"\" type=\"button\" onClick=\"RedirectToMaster('");
      out.print(master_server);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(sport);
      out.write("');\" class=\"primary_server\"/></div>\n\t</td>\n    <td class=\"pl_rmid\"></td>\n  </tr>\n  <tr>\n    <td class=\"pl_bl_curve\"></td>\n    <td class=\"pl_bmid\"></td>\n    <td class=\"pl_br_curve\"></td>\n  </tr>\n</table>\n\n");

		}else if(isMasterAlive){

      out.write("\n\t\t\t<script>\n\t\t\t\tRedirectToMaster('");
      out.print(master_server);
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(sport);
      out.write("');\n\t\t\t</script>\n\t\t\t");

		}
	}
// The form is drawn on a primary, when REDIRECT is present, or on a secondary whose primary is
// down and no prompt is configured. A secondary with the prompt on and no REDIRECT shows only the
// two buttons.
if ((!ClientUtil.isSlave() && !ClientUtil.isPGSQLSlave) || isRedirect != null || ((ClientUtil.isSlave() || ClientUtil.isPGSQLSlave) && !isMasterAlive && !isPRedirectBool))
{
	// Read again here because this path's own AJAX check comes after the redirect and error
	// scripts are written.
	boolean isXMLHTTP = WebViewAPI.isAjaxRequest(request);
	boolean isUserExists = PersistenceHandler.isUserExists();
	String twoFactorAuthName = TwoFactorAuthUtils.twoFactorAuthName();
	// LoginError and ERROR are request attributes set by whatever forwarded the failed attempt
	// here; they choose whether an error message is drawn and the audit is written.
	String loginErrorFlag = (String) request.getAttribute("LoginError");
	String twoFactorStr =(String) request.getAttribute("ERROR");
	// ClientUtil resolves the address used in the audit rows, from the remote address and the
	// request.
	String ipAddress = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);
	// A missing or blank j_username becomes "Not Applicable", so userName is never blank past this
	// point and the non-empty checks before auditing always pass.
	userName = (String) request.getParameter("j_username");
	if (userName == null || userName.trim().equals(""))
		userName = "Not Applicable";
	// Builds the audit reason from the submitted authentication rule. Null and "Authenticator"
	// both mean local authentication. Any name not listed falls to the AD message filled with the
	// domainName parameter, which may be null.
	String authRuleName = request.getParameter("AUTHRULE_NAME");
	String domain = request.getParameter("domainName");
	if(authRuleName == null){	
		reason = I18N.getMsg("login.secondlogin.PMP_Authentication");
	}else if(authRuleName.equals("Authenticator")){
		reason = I18N.getMsg("login.secondlogin.PMP_Authentication");
	}else if(authRuleName.equals("LDAPAuthenticator")){
		reason = I18N.getMsg("login.secondlogin.LDAP_Authentication");
	}
	else if(authRuleName.equals("RadiusAuthenticator")){
		reason = I18N.getMsg("login.secondlogin.RADIUS_Authentication");
	}
	else if(authRuleName.equals("AzureADAuthenticator")){
		reason = I18N.getMsg("login.secondlogin.Azure_AD_Authentication");
	}
	else{
		reason = I18N.getMsg("login.secondlogin.AD_Authentication_in_", domain);
	}
	// Target used only by the NTLM redirects: the two-factor servlet when two-factor is on
	// globally, else the container login, with twofactor=disabled forcing the container login.
	String twostring="";
	if(isTwoFactorEnabledGlobaly){
		twostring="two_factor_auth";
	}
	else{
		twostring="j_security_check";
	}
	if("disabled".equals(request.getParameter("twofactor"))){
		twostring="j_security_check";
	}
	
	// An NTLM failure recorded in the session stops the page from bouncing the browser straight
	// back into NTLM, which lets the user fall back to the form.
	if(isNTLMEnabled&&!"failed".equals(request.getSession().getAttribute("NTLMAUTH"))){
		if ("v2".equalsIgnoreCase(System.getProperty("ntlm.version"))) {
				if(request.getSession().getAttribute("NtlmUserName")!=null) {

      out.write("\n\t\t<script>location.replace('");
      out.print(serverurl);
      out.print(twostring);
      out.write("?ntlmv2=true');</script>//NO I18N\n\t\t");

				}
				else {

      out.write("\n\t\t<script>location.replace('");
      out.print(serverurl);
      out.print(twostring);
      out.write("?ntlm=true');</script>//NO I18N\n\t\t");

				}
		}else {

      out.write("\n\t\t<script>location.replace('");
      out.print(serverurl);
      out.print(twostring);
      out.write("?ntlm=true');</script>//NO I18N\n\t\t");

		}
	}	
	
	// The smart card script is injected until a denial is recorded in the session. After that the
	// page either forwards to the smart card error page or falls back to the form.
	if(isSmartCardEnabled && request.getSession().getAttribute("SMARTCARDDENIED") == null){

      out.write("\n        ");
      out.print(SmartCardServlet.generateSmartCardScript(request,false));
      out.write("\n    ");

	}
	// SAML sends the browser to the SSO redirect page unless a SAML failure was recorded or
	// skipsamlsso=true was passed. If SAML is skipped and local login is off, the browser goes to
	// the login error page with skipsamlsso=true.
	boolean isLocalEnabled = PMPUtils.isLocalEnabled();
	boolean skipSAML = "true".equals(request.getParameter("skipsamlsso")); 
	if(isSAMLEnabled && request.getSession().getAttribute("SAMLAUTHFAILED") == null && !skipSAML){
		      out.write("\n        <script> location.replace('/login/SSORedirect.jsp');</script>\n    ");

	}else if(isSAMLEnabled && !isLocalEnabled){ 

      out.write("\n        <script> location.replace('/login/loginerror.jsp?skipsamlsso=true');</script>\n    ");
 }
	// The failure mark is read once and cleared, so a SAML failure suppresses the SSO redirect for
	// this rendering only; the next visit tries SSO again.
	request.getSession().removeAttribute("SAMLAUTHFAILED");
	// When the custom-domain mark is set, the domain name is worked out from the submitted user
	// (possibly "Not Applicable") and kept in the session for later steps.
	if(request.getSession().getAttribute("isPMPCustomDomainHandle")!=null){
		String customDomainName = ResourceUtils.getUserDomainName(userName);
		request.getSession().setAttribute("PMPCustomDomainName", customDomainName);
	}
	// With the smart card refused and no local login to fall back to, the request is forwarded to
	// the smart card error page. forward needs an uncommitted response, and the 8192-character
	// buffer holds the output written so far.
	if(isSmartCardEnabled && request.getSession().getAttribute("SMARTCARDDENIED") != null && !isLocalEnabled){
                RequestDispatcher rd = request.getRequestDispatcher("/jsp/admin/smartcard/SmartCardError.jsp");
                rd.forward(request,response);
	}
      out.write('\n');
	
	// An AJAX request gets a location replace to the main page, so a timed-out background call
	// never renders login markup into the caller.
	if (isXMLHTTP)
	{

      out.write("\n<script>\n\tlocation.replace('/PassTrixMain.cc');\n</script>\n");

	}

      out.write('\n');
      out.write("\n");
 
		// Pending configuration steps send the browser to setup pages. Each check reads the first
		// configuration row for its key and fires only when CONFVALUE is exactly "false"; a
		// missing row or any other value shows the form.
		DataObject dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "ISPPM_UPDATE");
		if(dataObj.containsTable("Ptrx_Configuration")){
			Row row = dataObj.getFirstRow("Ptrx_Configuration");
			String value = (String)row.get("CONFVALUE");
			if(value != null && value.equals("false")){

      out.write("\n<script>location.replace('/login/UpdateADUser.jsp');</script>\n");

			}
		}
		
		dataObj = PersistenceHandler.getObjects("Ptrx_Configuration", "CONFKEY", "IS5400PPM_UPDATE");
		if(dataObj.containsTable("Ptrx_Configuration")){
			Row row = dataObj.getFirstRow("Ptrx_Configuration");
			String value = (String)row.get("CONFVALUE");
			if(value != null && value.equals("false")){

      out.write("\n<script>location.replace('/login/ADOUGroupInfo.jsp');</script>\n");

			}
		}
		
		// Legal banner settings: a non-blank message adds a link row that opens it in a dialog and
		// replaces the submit button's label with bannerButton.
		DataObject dObj = PMPUtils.getLegalBannerDO();
		String bannerLink = PMPUtils.getLegalBannerLink(dObj);
		String bannerButton = PMPUtils.getLegalBannerButton(dObj);
		String bannerMessage = PMPUtils.getLegalBannerMessage();

      out.write("\n\t<SCRIPT>\n  ERROR_MSG='");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Session_Expired_Please_re_login"));
      out.write("';//NO I18N\n  FORWARD_URL=\"/PassTrix\";//NO I18N\n</SCRIPT>\n\n<table id=\"login_main_table2\" width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" >\n  <tr>\n    <td align=\"center\" valign=\"middle\">\n    <input type=\"hidden\" name=\"USER_LOCALE\" id=\"USER_LOCALE_ID\" value=\"en_US\">\n\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr class=\"login_main_repeat\">\n        <td height=\"315\" align=\"left\" valign=\"middle\" class=\"login_main_repeat\"><img alt=\"logo\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" width=\"210\" height=\"50\" style=\"padding: 170px 0 0 60px\"></td>\n        <td align=\"right\" valign=\"middle\" class=\"login_main_bg\">\n\t<table width=\"357\" height=\"311\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n          <tr>\n            <td class=\"login_tleft_curve\"></td>\n            <td class=\"login_top_side\"></td>\n            <td class=\"login_tright_curve\"></td>\n          </tr>\n          <tr>\n          \t<td class=\"login_left_side\"></td>\n            <td class=\"login_box_bg\" valign=\"top\" style=\"font-size: 1px;\">\n\t");

		// Client settings cookies are cleared here on every form rendering, MSP or not.
		MSPWebClientUtil.clearClientSettingsInCookie(request,response);
	 // With two-factor on globally and a valid organization, the first step asks only for the user
	 // name (no password field) and posts it to two_factor_auth with a Next button; otherwise the
	 // single-step user-and-password form is drawn.
	 if(isTwoFactorEnabledGlobaly && isValidOrgName){
	
      out.write("\n\n<form action='");
      // The two-factor form is checked by checkAD('twoFactorAuth') before submit, and the one-step
      // form by checkAD('nTwoFactorAuth').
      out.print(response.encodeURL("two_factor_auth"));
      out.write("' id=\"two_factor_form\" autocomplete=\"off\" method=\"post\" name=\"login\" onSubmit=\"return checkAD('twoFactorAuth');\">\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" height=\"290\" align=\"center\">\n\t<tr>\n\t  <td height=\"20\" colspan=\"2\" align=\"right\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\">&nbsp;</td>\n\t  </tr>\n\t<tr>\n\t  <td height=\"20\" colspan=\"2\" align=\"right\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\">&nbsp;</td>\n\t  </tr>\n     <tr valign=\"top\">\n            <td colspan=\"2\" align=\"center\" height=\"25\" nowrap >\n            ");
 // An error block is drawn after a failed login, or when the two-factor step reported the exact
 // text "Error Occured kindly retry" (any case).
 if((loginErrorFlag!=null && loginErrorFlag.equals("true"))||(twoFactorStr!=null && twoFactorStr.equalsIgnoreCase("Error Occured kindly retry"))){
            	String resultDesc = (String)request.getAttribute("ResultDesc");
            	String auditReason = (String)request.getAttribute("AuditReason");
              // For each named second-factor provider with a result description, reason becomes
              // the provider's message plus the description, plus " - " and the audit reason if
              // present. PHONE_AUTH adds no separator before the description; Google and Vasco add
              // " - " when there is no audit reason.
              if ( twoFactorAuthName != null && twoFactorAuthName.equals("PHONE_AUTH") && resultDesc != null){ 
                	if (auditReason != null)
                   	reason = I18N.getMsg("login.login.PF_Auth") + resultDesc + " - " + auditReason;	
									else
										reason = I18N.getMsg("login.login.PF_Auth") + resultDesc;
									
      out.write("\n\n                    <img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.PhoneFactor_Authentication_Failed"));
      out.write("</span>   <br> ");
      out.write("\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(IAMEncoder.encodeHTMLAttribute(resultDesc));
      out.write("</span>       ");
              } else if ( twoFactorAuthName != null && twoFactorAuthName.equals("GOOGLE_AUTH") && resultDesc != null){ 
              	if (auditReason != null)
                   	reason = I18N.getMsg("login.login.Google_Authentication_Failed") + resultDesc + " - " + auditReason;
                   else
                   	reason = I18N.getMsg("login.login.Google_Authentication_Failed") + " - "+ resultDesc;
                   
      out.write("\n\n            <img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Google_Authentication_Failed") );
      out.write("</span>   <br> ");
      out.write("\n<span style=\"padding-left:20px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(IAMEncoder.encodeHTMLAttribute(resultDesc));
      out.write("</span>       ");
              }else if ( twoFactorAuthName != null && twoFactorAuthName.equals("VASCO_AUTH") && resultDesc != null){ 
              	if (auditReason != null)
                   	reason = I18N.getMsg("login.login.Vasco_Authentication_Failed") + resultDesc + " - " + auditReason;
                 else
                   	reason = I18N.getMsg("login.login.Vasco_Authentication_Failed")+" - " + resultDesc;
                   
      out.write("\n\n        <img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Vasco_Authentication_Failed"));
      out.write("</span>   <br> ");
      out.write("\n<span style=\"padding-left:20px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(IAMEncoder.encodeHTMLAttribute(resultDesc));
      out.write("</span>       ");
              }
                else if (request.getSession().getAttribute("OCSP") != null && 
                    ((String)request.getSession().getAttribute("OCSP")).equals("fail")) 
                { 

      out.write("\n<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"java.SmartCardServlet.OCSP_Check_Failed"));
      out.write("</span>  ");
      out.write('\n');

									// The OCSP failure mark is removed once shown, so the message
									// appears on a single rendering.
									session.removeAttribute("OCSP");
                } 
                else if (session.getAttribute("SAMLAUTH") != null && 
                    ((String)session.getAttribute("SAMLAUTH")).equals("failed"))
                {

      out.write("\n<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18N.getMsg("java.SAMLServlet.SAML_Check_Failed"));
      out.write("</span>  ");
      out.write('\n');

									// The SAML failure mark is removed, and isSAMLAudit skips the
									// authentication-failed audit row below for this attempt.
									session.removeAttribute("SAMLAUTH");
									isSAMLAudit = true;
                }
	              else { 
      out.write("\n<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\">\n\n<span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Invalid_User_Name__Password"));
      out.write("</span>  ");
      out.write('\n');
 }
			  
			  // A name for which either ClientUtil check returns true is audited as harmful
			  // content under "Not Applicable", with the name appended to the message. Any other
			  // name gets an authentication-failed row with the reason built above.
			  if(userName != null && !userName.trim().equals("")){
					boolean xssWhiteListError = false;
					boolean xssBlackListError = false;
					xssWhiteListError=ClientUtil.isWhiteListed(userName);
					xssBlackListError=ClientUtil.isBlackListed(userName);
					if(!xssWhiteListError&&!xssBlackListError)
					{
						if(!isSAMLAudit){
							PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userAuthenticationFailed,reason);
						}
					}else{
						PersistenceHandler.userAudit("Not Applicable","N/A",ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+userName);
					}	
				}
			  }

      out.write("\n            <span id=\"loginErrorMessage\"></span>\n\t</td>\n\t</tr>\n\t\n\t");

  // An invalid organization name adds a warning row; the Next button below is also disabled.
  if(!isValidOrgName){
	
      out.write("\n\t<tr valign=\"top\">\n\t<td nowrap=\"\" align=\"center\" height=\"25\" colspan=\"2\">\n\t<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\"><span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.organization.Invalid_Org_Name") );
      out.write("</span>\n\t</td>\n\t</tr>\n\t");

	}

      out.write("\n\t\n\t<tr><td height=\"30\" colspan=\"2\" valign=\"top\">&nbsp;</td></tr>\n\t<tr>\n\n\t\t<td height=\"30\" align=\"right\" width=\"40%\" valign=\"top\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.User_Name_") );
      out.write("&nbsp;\n\t\t</td>\n\t\t<td nowrap=\"nowrap\" align=\"left\" valign=\"top\">\n\t\t\t      <input type=\"hidden\" name=\"BROWSER_NAME\" id=\"BROWSER_NAME\" value=\"IE\">\n\t\t\t      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  <script>updateBrowserType();</script>\n\n\t\t\t<input name=\"j_username\" id=\"j_username\" class=\"txtbox\" value=\"\" type=\"hidden\">\n\t\t\t<input type=\"text\" name=\"username\" id=\"username\" class=\"txtbox\" value=\"\">\n\t\t    <span id=\"inputDomainName\"></span>\n\t\t</td>\n\t</tr>\n");
// Only the first enabled directory is offered: AD, then Azure AD, then LDAP, then RADIUS. With
// none of them, the form posts a hidden Authenticator rule.
if(PMPUtils.isADEnabled()){
      out.write("\n\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n      <input type=\"hidden\" name=\"AUTHRULE_NAME\" id=\"AUTHRULE_NAME\" value=\"ADAuthenticator\">\n      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  \t<select name=\"pmp_domainName\" size=\"1\"  class=\"txtbox\" id=\"pmp_domainName\" style=\"width:135px;\"  onChange=\"setAuthRuleName('ADAuthenticator');\">\n");
							// With DEFAULTDOMAIN set to "true" (surrounding spaces ignored), the
							// configured default domain is preselected by case-insensitive match,
							// so a default of corp selects an option named CORP.
							String isDefaultDomain = PMPUtils.getGeneralsettingOption("DEFAULTDOMAIN");
							String defaultDomain = null;
							if(isDefaultDomain != null && isDefaultDomain.trim().equals("true")){
								defaultDomain = PMPUtils.getDefaultDomain();
							}
							ArrayList list = PersistenceHandler.getLoginDomains();
							Iterator it = list.iterator();
							while(it.hasNext()){
								String domainName = (String)it.next();
							
      out.write("\n\t    <option value=\"");
      out.print(domainName);
      out.write('"');
      out.write(' ');
 if(defaultDomain != null && defaultDomain.equalsIgnoreCase(domainName)){ 
      out.write("selected");
 } 
      out.write(' ');
      out.write('>');
      out.print(domainName);
      out.write("</option>\n");
 } 
 // Local authentication is offered when enabled or when no domains are configured, so the select
 // is never left empty.
 if(isLocalEnabled || (list.isEmpty())) { 
      out.write("\n\t    <option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}
else if(PMPUtils.isAzureADEnabled()){ 
      out.write("\n\t\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n      <input type=\"hidden\" name=\"AUTHRULE_NAME\" id=\"AUTHRULE_NAME\" value=\"AzureADAuthenticator\">\n      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  \t<select name=\"pmp_domainName\" size=\"1\"  class=\"txtbox\" id=\"pmp_domainName\" style=\"width:135px;\"  onChange=\"setAuthRuleName('AzureADAuthenticator');\">\n");
							String isDefaultDomain = PMPUtils.getGeneralsettingOption("DEFAULTDOMAIN");
							String defaultDomain = null;
							if(isDefaultDomain != null && isDefaultDomain.trim().equals("true")){
								defaultDomain = PMPUtils.getDefaultDomain();
							}
							// Azure AD domains come from AzureADUtil but use the same
							// default-domain selection and local-option rule as AD.
							ArrayList list = AzureADUtil.getAzureDomains();
							Iterator it = list.iterator();
							while(it.hasNext()){
								String domainName = (String)it.next();
							
      out.write("\n\t    <option value=\"");
      out.print(domainName);
      out.write('"');
      out.write(' ');
 if(defaultDomain != null && defaultDomain.equalsIgnoreCase(domainName)){ 
      out.write("selected");
 } 
      out.write(' ');
      out.write('>');
      out.print(domainName);
      out.write("</option>\n");
 } 
 if(isLocalEnabled || (list.isEmpty())) { 
      out.write("\n\t    <option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}else if(PMPUtils.isLDAPEnabled()){ 
      out.write("\n\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n\t  <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  \t<select name=\"AUTHRULE_NAME\" size=\"1\"  class=\"txtbox\" style=\"width:135px;\">\n\t  \t\t");
 // The LDAP option appears only when LDAP users exist. Local appears when enabled or when there
 // are none, so at least one option is always present.
 boolean isLDAPUserExists = PMPUtils.isLDAPUserExists(); if(isLDAPUserExists){ 
      out.write("\n\t    \t\t<option value=\"LDAPAuthenticator\" selected>");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.LDAP"));
      out.write("</option>\n\t\t   \t");
 } 
 if(isLocalEnabled || (!isLDAPUserExists)) {
      out.write("\n\t    \t\t<option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}
else if(PMPUtils.isRADIUSEnabled()){ 
      out.write("\n\t\t<tr>\n\t\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t\t  <td nowrap=\"nowrap\" align=\"left\">\n\t\t\t<select name=\"AUTHRULE_NAME\" size=\"1\"  class=\"txtbox\" style=\"width:135px;\">\n\t\t\t<option value=\"RadiusAuthenticator\" selected>");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Radius") );
      out.write("</option>\n\t\t\t");
 // RADIUS is always listed and preselected; local authentication is added only when enabled, so
 // with local off RADIUS is the only choice.
 if(isLocalEnabled){ 
      out.write("\n\t\t\t\t<option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t\t");
}
      out.write("\n\t\t\t</select>\n\t\t  </td>\n\t\t</tr>\n");
} 
else{ 
      out.write("\n<input type=\"hidden\" name=\"AUTHRULE_NAME\" value=\"Authenticator\">\n<input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n");
 } 
      out.write("\n<tr>\n\t  <td valign=\"top\" ></td>\n\t <td height=\"30\" align=\"left\" valign=\"middle\">\n\t\t<button class=\"log_button\" ");
 // For an invalid organization the button becomes a disabled plain button, so the form cannot be
 // submitted until the name is corrected.
 if(isValidOrgName){ 
      out.write(" type=\"submit\" ");
 }else{ 
      out.write("type=\"button\" disabled");
 }
      out.write(" title=\"");
      out.print(I18NUtil.getMsg(resBundle,"Next") );
      out.write("\"><span><em>");
      out.print(I18NUtil.getMsg(resBundle,"Next") );
      out.write("</em></span></button>\n     </td>\n\t</tr>\n\t\n\t\t");

		// The first-time-user hint shows only when no user exists yet, the organization is the MSP
		// one, and isLoginUsernameAsPassword returns true for 1L.
		if(!isUserExists && isMSPOrg && PMPUtils.isLoginUsernameAsPassword(new Long(1L))){
	
      out.write("\n\t<tr>\n\t  <td colspan=\"2\" valign=\"top\" align=\"center\">\n\t  <div class=\"login_first\">\n\t    <div align=\"left\" style=\"padding:10px;\">\n\t\t<span class=\"login_info\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.First_time_users_use"));
      out.write("<strong><font color=\"#e2c019\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.admin"));
      out.write("</font></strong>");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin._as"));
      out.write("<br>\n");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.__Username_and_Password"));
      out.write("</span>\n </div>\n  </div>\n   </td>\n\t  </tr>\n ");

		}
	
      out.write("\n <tr><td colspan=\"2\" valign=\"bottom\">\n <div style=\"padding-bottom:10px\" align=\"center\">\n      ");

				boolean isForgotPassword = PMPUtils.isForgotPasswordEnabled();
				// Forgot password is shown when the feature is on and either users exist and the
				// organization is valid, or no users exist, the organization is the MSP one and
				// isLoginUsernameAsPassword is false for 1L or for 2L.
				if(isForgotPassword && ((isUserExists && isValidOrgName)|| (!isUserExists && (isMSPOrg && (!PMPUtils.isLoginUsernameAsPassword(new Long(1L)) || !PMPUtils.isLoginUsernameAsPassword(new Long(2L))))))){
			 
      out.write("\n      <span class=\"login_forgot\" onClick=\"centrePopup('");
      out.print(request.getContextPath());
      out.write("/login/ForgotPassword.jsp','fpwindow',425,325,0,0)\"><strong><font color=\"#e2c019\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Forgot_Password"));
      out.write("</font></strong></span>");
 	}	
	 
      out.write("\n </div>\n <div align=\"center\" style=\"color:#ffffff; font: normal 10px verdana,arial,helvetica;\">&copy; 2009 Examplesoft Inc., All rights reserved.</div>");
      out.write("\n </td></tr>\n  </table>\n</form>\n");

	 }else { 
      out.write('\n');
 // The opening form tag is written only for a valid organization, and the closing tag near the end
 // follows the same test; an invalid name gets the fields without a form.
 if(isValidOrgName){
	
      out.write("\n<form action='");
      out.print(response.encodeURL("/j_security_check"));
      out.write("' autocomplete=\"off\" method=\"post\" name=\"login\" onSubmit=\"return checkAD('nTwoFactorAuth');\">\n");
}

      out.write("\n<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" height=\"290\" align=\"center\">\n\t<tr>\n\t  <td height=\"20\" colspan=\"2\" align=\"right\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\">&nbsp;</td>\n\t  </tr>\n\t<tr>\n\t  <td height=\"20\" colspan=\"2\" align=\"right\" valign=\"middle\" nowrap=\"NOWRAP\" class=\"formtext\">&nbsp;</td>\n\t  </tr>\n          <tr valign=\"top\">\n              <td colspan=\"2\" align=\"center\" height=\"25\" nowrap>\n                ");
 // The failed-login audit is skipped when NTLM v2 is active, when SAML is on and a SAML attempt is
 // recorded in the session, or when LOGOUTNTLM is "true". Names caught by either ClientUtil check
 // are still audited as harmful content.
 if(loginErrorFlag != null && loginErrorFlag.equals("true")){	
				
				boolean xssWhiteListError = false;
          		boolean xssBlackListError = false;
          
          		if(userName != null && !userName.trim().equals("")){          	
          			xssWhiteListError=ClientUtil.isWhiteListed(userName);
          			xssBlackListError=ClientUtil.isBlackListed(userName);
          			if(!xssWhiteListError&&!xssBlackListError)				
          			{ 
	          			if ((!isNTLMEnabled || !"v2".equalsIgnoreCase(System.getProperty("ntlm.version")))&&(!isSAMLEnabled || session.getAttribute("SAMLAUTH")==null)&&(session.getAttribute("LOGOUTNTLM") == null ||!session.getAttribute("LOGOUTNTLM").equals("true")))
							{	
								PersistenceHandler.userAudit(userName,"N/A",ipAddress,AuditConstants.userAuthenticationFailed,reason);
							}
          			}else{
						PersistenceHandler.userAudit("Not Applicable","N/A",ipAddress,AuditConstants.harmfulContentEntered,I18NUtil.getMsg("java.AddAccountAction.PMP_detected_harmful_content_in")+userName);
					}
          		}
				// A failed SAML attempt shows its own message in place of the invalid-credentials
				// text, and the mark is removed so it shows once.
				if(isSAMLEnabled && session.getAttribute("SAMLAUTH") != null && session.getAttribute("SAMLAUTH").equals("failed")){
				session.removeAttribute("SAMLAUTH");

      out.write("\n               \t\t<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\"><span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18N.getMsg("java.SAMLServlet.SAML_Check_Failed"));
      out.write("</span>\n                       ");

				}else{

      out.write("\n                       \t");
 // After an NTLM logout (LOGOUTNTLM is "true") the invalid-credentials message is not shown,
 // matching the audit rule above.
 if(session.getAttribute("LOGOUTNTLM") == null ||!session.getAttribute("LOGOUTNTLM").equals("true")){

      out.write("\n               \t\t\t\t<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\"><span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Invalid_User_Name__Password"));
      out.write(" </span>          ");

}
				}
			}

      out.write("\n</td>\n</tr>\n\n\t<tr valign=\"top\">\n\t<td nowrap=\"\" align=\"center\" height=\"25\" colspan=\"2\">\n\t");

	if(!isValidOrgName){

      out.write("\n\t<img src=\"/themes/passtrix/images/warning_login_ico.png\" align=\"absbottom\"><span style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\">");
      out.print(I18NUtil.getMsg(resBundle,"login.organization.Invalid_Org_Name") );
      out.write("</span>\n\t");

	}

      out.write("\n\t</td>\n\t</tr>\n\n\t<tr>\n\n\t\t<td height=\"30\" align=\"right\" width=\"40%\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.User_Name_") );
      out.write("&nbsp;\n\t\t</td>\n\t\t<td nowrap=\"nowrap\" align=\"left\">\n\t\t\t      <input type=\"hidden\" name=\"BROWSER_NAME\" id=\"BROWSER_NAME\" value=\"IE\">\n\t\t\t      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  <script>updateBrowserType();</script>\n\n\t\t\t<input name=\"j_username\" id=\"j_username\" class=\"txtbox\" value=\"\" type=\"hidden\">\n\t\t\t<input name=\"username\" id=\"username\" class=\"txtbox\" value=\"\" type=\"text\">\n            <span id=\"inputDomainName\"></span>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Password"));
      // The password field appears only in this one-step form; the two-factor branch collects the
      // password on a later page.
      out.write("&nbsp;</td>\n        <td nowrap=\"nowrap\" align=\"left\">\n        \t<input name=\"j_password\" id=\"password\" class=\"txtbox\" value=\"\" type=\"password\" autocomplete=\"off\">\n\t\t</td>\n\t</tr>\n");
if(PMPUtils.isADEnabled()){
      out.write("\n\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" width=\"40%\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n      <input type=\"hidden\" name=\"AUTHRULE_NAME\" id=\"AUTHRULE_NAME\" value=\"ADAuthenticator\">\n      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  \t<select name=\"pmp_domainName\" size=\"1\"  class=\"txtbox\" id=\"pmp_domainName\" style=\"width:135px;\"  onChange=\"setAuthRuleName('ADAuthenticator');\">\n");
							String isDefaultDomain = PMPUtils.getGeneralsettingOption("DEFAULTDOMAIN");
							String defaultDomain = null;
							if(isDefaultDomain != null && isDefaultDomain.trim().equals("true")){
								defaultDomain = PMPUtils.getDefaultDomain();
							}
							ArrayList list = PersistenceHandler.getLoginDomains();
							Iterator it = list.iterator();
							while(it.hasNext()){
								String domainName = (String)it.next();
							
      out.write("\n\t    <option value=\"");
      out.print(domainName);
      out.write('"');
      out.write(' ');
 if(defaultDomain != null && defaultDomain.equalsIgnoreCase(domainName)){ 
      out.write("selected");
 } 
      out.write(' ');
      out.write('>');
      out.print(domainName);
      out.write("</option>\n");
 } 
 if(isLocalEnabled || (list.isEmpty())) { 
      out.write("\n\t    <option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication") );
      out.write("</option>\n\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}
else if(PMPUtils.isAzureADEnabled()){ 
      out.write("\n\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n      <input type=\"hidden\" name=\"AUTHRULE_NAME\" id=\"AUTHRULE_NAME\" value=\"AzureADAuthenticator\">\n      <input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n\t  \t<select name=\"pmp_domainName\" size=\"1\"  class=\"txtbox\" id=\"pmp_domainName\" style=\"width:135px;\"  onChange=\"setAuthRuleName('AzureADAuthenticator');\">\n");
							String isDefaultDomain = PMPUtils.getGeneralsettingOption("DEFAULTDOMAIN");
							String defaultDomain = null;
							if(isDefaultDomain != null && isDefaultDomain.trim().equals("true")){
								defaultDomain = PMPUtils.getDefaultDomain();
							}
							ArrayList list = AzureADUtil.getAzureDomains();
							Iterator it = list.iterator();
							while(it.hasNext()){
								String domainName = (String)it.next();
							
      out.write("\n\t    <option value=\"");
      out.print(domainName);
      out.write('"');
      out.write(' ');
 if(defaultDomain != null && defaultDomain.equalsIgnoreCase(domainName)){ 
      out.write("selected");
 } 
      out.write(' ');
      out.write('>');
      out.print(domainName);
      out.write("</option>\n");
 } 
 if(isLocalEnabled || (list.isEmpty())) { 
      out.write("\n\t    <option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}
	else if(PMPUtils.isLDAPEnabled()){ 
      out.write("\n\t<tr>\n\t  <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t  <td nowrap=\"nowrap\" align=\"left\">\n\t  \t<select name=\"AUTHRULE_NAME\" size=\"1\"  class=\"txtbox\" style=\"width:135px;\">\n\t  \t\t");
 boolean isLDAPUserExists = PMPUtils.isLDAPUserExists(); if(isLDAPUserExists) { 
      out.write("\n\t    \t\t<option value=\"LDAPAuthenticator\" selected>");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.LDAP"));
      out.write("</option>\n\t\t   \t");
 } 
 if(isLocalEnabled || (!isLDAPUserExists)){
      out.write("\n\t    \t\t<option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t\t");
 } 
      out.write("\n\t    </select>\n\t\t</td>\n\t  </tr>\n");
}else if(PMPUtils.isRADIUSEnabled()){ 
      out.write("\n\t\t<tr>\n\t      <td height=\"30\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\" class=\"formtext\">");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Log_on_to_") );
      out.write("&nbsp;</td>\n\t\t  <td nowrap=\"nowrap\" align=\"left\">\n\t\t\t<select name=\"AUTHRULE_NAME\" size=\"1\"  class=\"txtbox\" style=\"width:135px;\">\n\t\t\t<option value=\"RadiusAuthenticator\" selected>");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Radius") );
      out.write("</option>\n\t\t\t");
 if(isLocalEnabled){ 
      out.write("\n\t\t\t\t<option value=\"Authenticator\" CLASS=\"localauth\">");
      out.print(I18NUtil.getMsg(resBundle,"java.PciReportUtil.Local_Authentication"));
      out.write("</option>\n\t\t\t");
}
      out.write("\n\t\t\t</select>\n\t\t  </td>\n\t\t</tr>\n");
}
else {
      out.write("\n<input type=\"hidden\" name=\"AUTHRULE_NAME\" value=\"Authenticator\">\n<input type=\"hidden\" id=\"ORGN_NAME\" name=\"ORGN_NAME\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(orgLoginUrlName));
      out.write("\">\n");
 } 
      out.write('\n');
 // The banner message is HTML-encoded and then its single quotes are escaped, because it ends up
 // inside a single-quoted JavaScript string within the onClick attribute.
 if(bannerMessage != null && !bannerMessage.trim().equals("")){
 		
      out.write("\n<tr>\n\t <td colspan=\"2\" height=\"30\" align=\"center\" valign=\"middle\" class=\"login_info\" style=\"text-align:center;text-decoration:underline;\">\n\t\t <span style=\"cursor:pointer;text-decoration:underline;\" class=\"login_info\" onClick=\"showDialog('<div class=tercont>");
      out.print(ClientUtil.escapeChars(ClientUtil.encodeToHtml(bannerMessage), "'"));
      out.write("</div><div align=center style=padding:10px><button type=button class=log_button onClick=closeDialog();><span><em>");
      out.print(I18NUtil.getMsg(resBundle,"jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button></div>','title=");
      out.print(ClientUtil.escapeChars(ClientUtil.encodeToHtml(bannerLink), "'"));
      out.write(",position=absmiddle,height=400,width=600')\"> ");
      out.print(bannerLink);
      out.write("\t</span>\n\t </td>\n </tr>\n ");

}
 
      out.write("\n<tr>\n\t");
 // With a banner the button cell spans both columns; without one an empty first cell keeps the
 // button under the inputs.
 if(bannerMessage != null && !bannerMessage.trim().equals("")){ 
      out.write("\n\t <td colspan=\"2\" height=\"30\" align=\"center\" valign=\"middle\">\n\t");
 }else{ 
      out.write("\n   <td valign=\"top\" ></td>\n\t <td height=\"30\" align=\"left\" valign=\"middle\">\n\t");
 } 
      out.write("\n\t <button class=\"log_button\" ");
 if(isValidOrgName){ 
      out.write(" type=\"submit\" ");
 }else{ 
      out.write("type=\"button\" disabled");
 } 
      out.write(' ');
 // With a banner, the button text is the configured banner button label, not the localized Login
 // label.
 if(bannerMessage != null && !bannerMessage.trim().equals("")){ 
      out.write("title=\"");
      out.print(bannerButton);
      out.write("\"><span><em>");
      out.print(bannerButton);
 }else{ 
      out.write("title=\"");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Login") );
      out.write("\"><span><em>");
      out.print(I18NUtil.getMsg(resBundle,"login.login.Login") );
 } 
      out.write(" </em></span></button>\n\n     </td>\n\t</tr>\n\t\n\t\t");

		if(!isUserExists && isMSPOrg && PMPUtils.isLoginUsernameAsPassword(new Long(1L))){
	
      out.write("\n\t<tr>\n\t  <td colspan=\"2\" valign=\"top\" align=\"center\">\n\t  <div class=\"login_first\">\n\t    <div align=\"left\" style=\"padding:10px;\">\n\t\t<span class=\"login_info\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.First_time_users_use"));
      out.write("<strong><font color=\"#e2c019\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.admin"));
      out.write("</font></strong>");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin._as"));
      out.write("<br>\n");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.__Username_and_Password"));
      out.write("</span>\n </div>\n  </div>\n   </td>\n\t  </tr>\n ");

		}
	
      out.write("\n <tr><td colspan=\"2\" valign=\"bottom\">\n <div style=\"padding-bottom:10px\" align=\"center\">\n      ");

				boolean isForgotPassword = PMPUtils.isForgotPasswordEnabled();
				if(isForgotPassword && ((isUserExists && isValidOrgName) || (!isUserExists && (isMSPOrg && (!PMPUtils.isLoginUsernameAsPassword(new Long(1L)) || !PMPUtils.isLoginUsernameAsPassword(new Long(2L))))))){
			 
      out.write("\n      <span class=\"login_forgot\" onClick=\"centrePopup('");
      out.print(request.getContextPath());
      out.write("/login/ForgotPassword.jsp','fpwindow',425,325,0,0)\"><strong><font color=\"#e2c019\">");
      out.print(I18NUtil.getMsg(resBundle,"login.secondlogin.Forgot_Password"));
      out.write("</font></strong></span>");
 	}
	 
      out.write("\n </div>\n <div align=\"center\" style=\"color:#ffffff; font: normal 10px verdana,arial,helvetica;\">&copy; 2009 Examplesoft Inc., All rights reserved.</div>");
      out.write("\n </td></tr>\n  </table>\n");
// Closes the form only when it was opened, keeping the markup balanced for an invalid
// organization.
if(isValidOrgName){
      out.write("\n</form>\n");
}
      out.write('\n');
      out.write('\n');
 } 
      out.write("\n</td>\n            <td class=\"login_right_side\"></td>\n          </tr>\n          <tr>\n            <td class=\"login_bleft_curve\"></td>\n            <td class=\"login_bottom_side\"></td>\n            <td class=\"login_bright_curve\"></td>\n          </tr>\n        </table>\n\t\t</td>\n      </tr>\n    </table>\n\t</td>\n  </tr>\n</table>\n<script>\n\tvar table_height = document.documentElement.clientHeight;\n\tdocument.getElementById('login_main_table2').style.height=table_height+\"px\"; //NO I18N\n</script>\n");

}
      out.write('\n');
// The language links are drawn only when per-user language choice is allowed, the same switch that
// picks the request-based bundle above.
if(I18NUtil.isLanguageAllowed){
	
      out.write("\n<div class=\"loginlangband\"><a href=\"javascript:;\" onclick=\"setLoginLocale('en_US');\"> ");
      out.print(I18N.getMsg("English"));
      out.write(" </a> | <a href=\"javascript:;\" onclick=\"setLoginLocale('zh_CN');\"> ");
      out.print(I18N.getMsg("中文"));
      out.write(" </a> | <a href=\"javascript:;\" onclick=\"setLoginLocale('ja_JP');\"> ");
      out.print(I18N.getMsg("日本語"));
      out.write(" </a> | <a href=\"javascript:;\" onclick=\"setLoginLocale('de_DE');\"> ");
      out.print(I18N.getMsg("Deutsch"));
      out.write(" </a> | <a href=\"javascript:;\" onclick=\"setLoginLocale('es_ES');\"> ");
      out.print(I18N.getMsg("Español"));
      out.write(" | <a href=\"javascript:;\" onclick=\"setLoginLocale('fr_FR');\"> ");
      out.print(I18N.getMsg("Français"));
      out.write(" </a> | <a href=\"javascript:;\" onclick=\"setLoginLocale('pl_PL');\"> ");
      out.print(I18N.getMsg("polski"));
      out.write(" </a> </a></div>\n");
}

      // setLoginLocale is emitted on every non-demo rendering. It stores the chosen locale in a
      // cookie for 30 and reloads, so the next request renders with it; for example de_DE reloads
      // the page with PMP_User_Locale set to de_DE.
      out.write("\n<script>\n\tfunction setLoginLocale(locale){\n\t\tcreateCookie(\"PMP_User_Locale\",locale,30); //NO I18N\n\t\tlocation.reload(false);\n\t}\n</script>\n");

}
    } catch (Throwable t) {
      // SkipPageException only means the page chose to stop writing. Any other error discards the
      // buffered output if the response is still uncommitted, or flushes it if already committed,
      // before the page-context error handling runs.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never created, the failure is wrapped in a ServletException
        // for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the error path, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
