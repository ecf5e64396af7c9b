/*
 * Renders the LDAP server configuration admin page as HTML. It first reads the view context and
 * theme directory from request attributes and records a PERSONALIZE flag in the session. It then
 * checks replication state, mail configuration and which authentication modes are enabled, and
 * writes a three-step panel (import users, assign roles, enable LDAP authentication) whose buttons
 * open dialogs or call page scripts. The static map and sets are reported to the container for
 * dependency and import tracking. _jspInit fills the expression factory and instance manager once,
 * before _jspService runs for each request.
 */
package org.apache.jsp.jsp.admin.ldap;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.saml.SAMLUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * The container calls _jspInit once, then _jspService for each request; all per-request state
 * lives in local variables, so the only shared fields are the static tables and the two set in
 * _jspInit.
 */
public final class LDAPServerList_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds; getDependants
   * hands it to the container so a change to any include can be detected.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported through getPackageImports, which the container may use when resolving
   * unqualified class names on this page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, alongside the package list
   * above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three fragment entries put just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/admin/ldap/LDAP_Info.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
  }

  /**
   * Filled once in _jspInit from the application's JSP context; the service method shown does not
   * read it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Needs getServletConfig, so this can only run after the servlet has been initialised with its
    // config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to free here, because every per-request object is released in the finally block of
   * _jspService.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD pass, unless the request is being dispatched as an error page. For
// example, a PUT gets 405 and returns before any page context exists, so the finally block never
// runs for it.
final java.lang.String _jspx_method = request.getMethod();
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
      // Set before the page context is created so that the writer obtained below produces
      // text/html.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required, an 8192-character buffer, and
      // autoflush on. Once more than 8192 characters are written, the buffer flushes and commits
      // the response, which decides which branch the catch block takes.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must carry a VIEW_CTX attribute; if it is absent, getUniqueId throws
// NullPointerException, which reaches the catch block below.
ViewContext viewCtx = (ViewContext) request.getAttribute( "VIEW_CTX" );
String ths = viewCtx.getUniqueId();
String themeDir = (String) request.getAttribute( "THEME_DIR" );
String vName = viewCtx.getReferenceId();
// Only the exact, case-sensitive values "TRUE" or "FALSE" change the session attribute; any other
// value, or no parameter, leaves it as it was. The two tests cannot both match.
if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}

if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}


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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Requires an authenticated request; a null principal throws here before any more page content is
// written.
String user = request.getUserPrincipal().getName();
// Uses the css.path system property when it is set, otherwise the THEME_DIR attribute; the string
// concatenation turns a missing attribute into "null". For example, THEME_DIR "themes/x" gives
// image URLs such as "themes/x/images/admin.gif".
String path = System.getProperty("css.path", "" + (String)request.getAttribute( "THEME_DIR" ));
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path", path);   
}
// Defaults apply to a primary server. On a replica, the type becomes a plain button, the CSS
// classes switch to their disabled variants, and replicaHover gains tooltip handlers showing the
// localised warning in red; elsewhere replicaHover stays empty, so printing it adds nothing.
String buttonType = "submit";
String replicaHover = "";
String buttonClass = "save_btn";
String buttonClnext = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	buttonType = "button";
	replicaHover = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	buttonClass = "save_btn_disabled";
	buttonClnext = "nextd_spl";
}

      // Each replication check is written as a quoted 'true' or 'false' string global, so page
      // scripts must compare strings, not booleans.
      if ( ClientUtil.isSlave() ) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ( ClientUtil.isSlaveServer() ) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ( ClientUtil.isMSSQLSlave() ) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if ( ClientUtil.isPGSQLSlave() ) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // Rewrites the element with id contxt_help, so that element must already exist in the
      // enclosing page when this script runs.
      out.write("\n<script>\ndocument.getElementById('contxt_help').className=\"help_contxt_LDAP\";\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=ldap','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n\n\n\n ");


	String ldapStatus  = "";
	String ldapStatusR = "";
	boolean ldapStatusB = false;
	// Read once and used twice: to decide whether to show the mail settings button and to set the
	// isMailConfigured script variable near the end.
	boolean isMailConfigured = PersistenceHandler.isMailConfigured();	
	// ldapStatusR holds the action opposite the current state and is written into the hidden
	// enableAUTH input. For example, LDAP enabled gives "Deactivate", and disabled gives
	// "Activate".
	if(PMPUtils.isLDAPEnabled())
	{
		ldapStatus="Activated";
		ldapStatusR = "Deactivate";
		ldapStatusB = true;
	}
	else
	{
		ldapStatus="Deactivated";		
		ldapStatusR = "Activate";
		ldapStatusB = false;
	}
	
	boolean isSAMLEnabled = SAMLUtil.isSAMLSSOEnabled();
	

      out.write('\n');
      out.write("<!--$Id$-->\n<style>\n.Note_bg{\n\tpadding:0px 5px 0px 5px;\n\tbackground:#FFFBC6;\n\tborder-top: 1px solid #FFF791;\n\tborder-bottom: 1px solid #FFF791;\n\tborder-left: 1px solid #FFF791;\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tline-height: 18px;\n\tcolor:#FF0000;\n\twhite-space: nowrap;\n\talign:center;\n}\n.spl_links_AD a{\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tcolor:#6699FF;\n\ttext-decoration:underline;\n\tpadding-left:15px;\n}\n\n</style>\n<div class=\"hide\">\n<img src=\"");
      // Every theme image URL on the page is built from this same path prefix.
      out.print(path);
      out.write("/images/enabled_deactivated.gif\"> \n<img src=\"");
      out.print(path);
      out.write("/images/enabled_btn.gif\" width=\"128\" height=\"28\"> \n</div>\n\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n       <tr>\n        <td class=\"header_txt\" style=\"padding-bottom:5px;\"><img src=\"");
      out.print(path);
      out.write("/images/admin.gif\" align=\"absmiddle\" style=\"margin-bottom:3px;\">&nbsp; ");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.LDAP_Server_Configuration",new Object[0]));
      out.write("\n\t\t\t\t\t");
// The configure-mail button appears only when mail is not configured; clicking it opens the mail
// settings dialog.
if(!isMailConfigured){
      out.write("\n\t\t<div style=\"position:relative\">\n\t\t<div class=\"configureMail_AD\" style=\"top:-30px;right:30px;\" onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration",new Object[0]));
      out.write("', 400);\">\n\n\t\t<span class=\"hmleft_btn\"></span>\n\t\t<span class=\"hmmiddle_btn\" style=\"_padding-top:4px;\">\n\t\t<span class=\"null\"></span><img src=\"");
      out.print(path);
      out.write("/images/smtp_ico.gif\" style=\"margin-bottom:3px;\"/>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Configure_Mail_Settings",new Object[0]));
      out.write("</span>\n\t\t<span class=\"hmright_btn\"></span>\n\n\t\t</div>\n\t\t</div>\n");
}
      out.write("\n\n\t\t\t\t</td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\"> ");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.You_can_integrate_Password_Manager",new Object[0]));
      out.write("</td>\n      </tr>\n      <tr>\n        <td>&nbsp;\n\t\t\n\t\t<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px;\">\n<tr>\n\n<!--Start of Import Part -->\n<td width=\"50%\" valign=\"top\" style=\"padding-right:10px;\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n\n<tr>\n<td class=\"auth_tl\"></td>\n<td class=\"auth_tm\"></td>\n<td class=\"auth_tr\"></td>\n</tr>\n<tr>\n<td class=\"auth_lm\"></td>\n<td align=\"left\" valign=\"top\" style=\"padding:0px 5px 0px 5px;\">\n    <span class=\"step_txt\" height=\"40\"><img src=\"");
      out.print(path);
      out.write("/images/step1.gif\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Import_users_from_LDAP",new Object[0]));
      out.write("</span></td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td class=\"help_ccontent\" height=\"145\" valign=\"top\" style=\"padding:7px 5px 0px 5px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Users_from_the_specified_LDAP",new Object[0]));
      out.write("</td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n\t<tr>\n\t<td class=\"auth_lm\"></td>\n        <td align=\"right\" valign=\"top\" height=\"40\" >\n                <div style=\"float: left;margin-top:5px;\">\n\t\t\t<button  type=\"button\" class=\"sec_button\" onclick=\"javascript:showViewInCA('LDAPUserSync');\" ><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.LDAP_Server_Details",new Object[0]));
      out.write("</em></span></button></div>\n\t\t<div style=\"padding:5px 20px 0px 0px;float:right;\">\n\t\t<button  type=\"button\" class=\"sec_button\" ");
// On a primary server, the import button opens the AddLDAPServer dialog. On a replica, it gets
// only the tooltip attributes and no click handler, so pressing it sends nothing.
if(!ClientUtil.isSlave()){
      out.write("onClick=\"centreDialogWithDimensions('/AddLDAPServer.cc?VIEWNAME=LDAPServerList','title=");
      out.print(com.adventnet.i18n.I18N.getMsg("jspf.LDAP_Info.Import_From_LDAP",new Object[0]));
      out.write("',620,200,100);\"");
} else {
      out.write(' ');
      out.print(replicaHover);
}
      out.write("><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.Import_Now",new Object[0]));
      out.write("</em></span></button>\n</div>\n</td>\n<td class=\"auth_rm\"></td>\n\n</tr>\n<tr>\n<td class=\"auth_bl\"></td>\n<td class=\"auth_bm\"></td>\n<td class=\"auth_br\"></td>\n</tr>\n  </table>\n  </td>\n\n  <!--End of Import Part-->\n\n  <!--Start of Assign roles part-->\n  <td width=\"50%\" valign=\"top\" style=\"padding-left:10px;\">\n  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n\n  <tr>\n  <td class=\"auth_tl\"></td>\n  <td class=\"auth_tm\"></td>\n  <td class=\"auth_tr\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td valign=\"top\" height=\"40\"  style=\"padding:0px 5px 0px 5px;\"><span class=\"step_txt\"><img src=\"");
      out.print(path);
      out.write("/images/step2.gif\"> ");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Specify_appropriate_user_roles",new Object[0]));
      out.write("</span></td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td class=\"help_ccontent\" valign=\"top\" height=\"135\"  style=\"padding:0px 5px 0px 5px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.All_the_users_imported_from",new Object[0]));
      out.write("</td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n        <td align=\"right\" height=\"40\" valign=\"top\"><div style=\"padding:5px 20px 0px 0px;\">\n\t\t<button  type=\"button\" class=\"sec_button\"  ");
// Same primary-versus-replica split as the import button, here for the ChangeRoles dialog.
if(!ClientUtil.isSlave()){
      out.write("onClick=\"centreDialog('/ChangeRoles.cc?VIEWNAME=LDAPServerList','title=");
      out.print(com.adventnet.i18n.I18N.getMsg("jspf.AD_Info.Change_Roles_for_users",new Object[0]));
      out.write(",height=350',650);\"");
} else {
      out.write(' ');
      out.print(replicaHover);
}
      out.write("><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.Assign_Roles_Now",new Object[0]));
      out.write("</em></span></button>\n\t\t</div></td>\n\t\t <td class=\"auth_rm\"></td>\n\t</tr>\n<tr>\n<td class=\"auth_bl\"></td>\n<td class=\"auth_bm\"></td>\n<td class=\"auth_br\"></td>\n</tr>\n\n</table>\n  </td>\n\n  <!--End of Assigning role Part-->\n\n</tr>\n</table>\n\t\t\n\t\t</td>\n      </tr>\n\t  <tr>\n\t  <td>\n        <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px 0px 10px 0px;\">\n\t\t<tr>\n\t\t<!--LDAP Enable/Disable Part -->\n\t\t<td width=\"50%\" valign=\"top\" style=\"padding-top:20px;\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n\n  <tr>\n    <td class=\"auth_tl\"></td>\n\t  <td class=\"auth_tm\"></td>\n\t    <td class=\"auth_tr\"></td>\n\t\t  </tr>\n\t\t    <tr>\n\t\t\t  <td class=\"auth_lm\"></td>\n        <td><span class=\"step_txt\" height=\"40\"  style=\"padding:0px 5px 0px 5px;\"><img src=\"");
      out.print(path);
      out.write("/images/step3.gif\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Enable_LDAP_Authentication",new Object[0]));
      out.write("</span></td>\n\t\t<td class=\"auth_rm\"></td>\n      </tr>\n<tr>\n<td class=\"auth_lm\"></td>\n        <td class=\"help_ccontent\"  style=\"padding:10px 5px 10px 5px;\"> <p>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Enabling_this_will_allow_your",new Object[0]));
      out.write("</p>\n   <form setfailedfocus=\"false\" name=\"Authentication\" style=\"margin:0px;padding:0px;\">\n         \n\t\t  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"30\" nowrap valign=\"middle\"><span style=\"padding-left:0px;padding-top:5px;float:left;\"><span class=\"help_step\" >");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.ScheduleReport.Current_Status",new Object[0]));
      out.write("</span>  \n");
// Status text is green for enabled and red for disabled. It carries id STATUS_TXT so scripts can
// locate it.
if(ldapStatusB){
      out.write("\n        <span style=\"color:#0c8f45;\" id=\"STATUS_TXT\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Enabled",new Object[0]));
      out.write("</span>\n");
}else{
      out.write("\n    \t<span style=\"color:#FF0000\" id=\"STATUS_TXT\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Disabled",new Object[0]));
      out.write("</span> \n");
}
      out.write("    \n    <input name=\"enableAUTH\" type=\"HIDDEN\" value=\"");
      out.print(ldapStatusR);
      out.write("\">\n\n   </span><div style=\"position:absolute; right:58px; float:right;\">\n  ");
// The working toggle appears only when none of the five other authentication modes is enabled.
// Otherwise, the first enabled mode in the chain below (AD, RADIUS, smart card, SAML, Azure AD)
// gets a disabled Enable button whose title names it. For example, if AD and SAML are both on, the
// AD message shows.
if(!isSAMLEnabled && !PMPUtils.isADEnabled() && !SmartCardUtils.isSmartCardEnabled() && !PMPUtils.isRADIUSEnabled() && !PMPUtils.isAzureADEnabled()){ 
      out.write("\n<button  type=\"button\" class=\"uni_button\" ");
// On a replica the toggle gets replicaHover instead of a handler; unlike the buttons above, no
// separating space is written first.
if(!ClientUtil.isSlave()){
      out.write("onClick=\"changeAuthMode('EDLDAPAuth');\"");
} else {
      out.print(replicaHover);
}
      out.write(" id=\"LDAP_BTN\"><span><em>\n");

					// The label shows the action the click would take: Disable while LDAP is on,
					// Enable while it is off.
					if(ldapStatusB){
			
      out.write('\n');
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable",new Object[0]));
      out.write('\n');
}
		else
		{
			
      out.write('\n');
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write('\n');
} 
					
					
      out.write("\n</em></span></button>\n");
} 
			else if(PMPUtils.isADEnabled()){
			
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.AD_is_enabled_Disable_AD",new Object[0]));
      out.write("\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write("</em></span></button>\n");
} 
		else if(PMPUtils.isRADIUSEnabled()){
			
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.RADIUS_is_enabled_Disable_RADIUS",new Object[0]));
      out.write("\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write("</em></span></button>\n");
} 
		else if(SmartCardUtils.isSmartCardEnabled()){
			
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.SmartCard_is_enabled_Disable",new Object[0]));
      out.write("\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write("</em></span></button>\n");
} 
		else if(isSAMLEnabled){
			
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.SAML_is_enabled_Disable_SAML",new Object[0]));
      out.write("\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write("</em></span></button>\n");
} 
		else if(PMPUtils.isAzureADEnabled()){
			
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.Azure_AD_is_enabled_Disable_Azure_AD",new Object[0]));
      out.write("\"><span><em>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[0]));
      out.write("</em></span></button>\n");
} 
		
		
      // Holds the hidden CHANGE_AUTH_MODE block and its message span, which stay empty in the
      // markup.
      out.write("\n</div>\n<div align=\"center\" class=\"hide\" id=\"CHANGE_AUTH_MODE\" style=\"position:absolute;right:170px;float:right;padding-top:5px;\"><span id=\"CHANGE_AUTH_MODE_MSG\" class=\"licenseband\"></span></div>\n</td>\n  </tr>\n</table>\n    </form>\n <p><span style=\"color:#FF0000\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.ldap.LDAP_Info.strongImportant_strongspan_Please_make_sure",new Object[0]));
      out.write("</p>\n\t\t  </td>\n\t\t  <td class=\"auth_rm\"></td>\n      </tr>\n\t  <tr>\n\t  <td class=\"auth_bl\"></td>\n\t  <td class=\"auth_bm\"></td>\n\t  <td class=\"auth_br\"></td>\n\t  </tr>\n\t    </table>\n\t\t</td>\n\t\t</tr>\n    </table>\n\n<div id=\"tooltip1\" class=\"popWin3\" align=\"center\" >\n<span class=\"textrow_small\" valign=\"middle\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.users.CreateUser.Note_Comma__separated_names",new Object[0]));
      out.write("</span>\n</div>\n <script>\nvar isMailConfigured = ");
      // Prints the Java boolean as a bare script literal, true or false.
      out.print(isMailConfigured);
      out.write(";\nif(isMailConfigured==false)\n{\n\t//centreDialog(\"/MailSettings.cc?ISUSER=true&USERTAB=CreateUser\",\"title=");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration",new Object[0]));
      out.write("\", 400);\n}\n</script>\n\n  \n    \n  \n  \n  \n  \n  \n");
      out.write("\n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page with no error handling. For any other throwable, a
      // committed response is flushed as it stands; otherwise the partial buffer is discarded so
      // the error output starts clean. An IOException during this step is ignored so that the
      // original throwable is the one reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the failure goes to the container's page exception handling; if
        // getPageContext itself failed, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path through the method, after a normal finish or an exception, so the page
      // context and its writer are handed back once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
