/*
 * Renders the administrator page for Active Directory integration as HTML. It has four step
 * panels: importing users, assigning roles, switching AD authentication on or off, and switching
 * NTLM single sign-on. A mail-settings shortcut is added when mail is not configured. The
 * container calls _jspInit once and then _jspService for each request. _jspService reads the view
 * context and theme from request attributes, asks static helpers (PMPUtils, ClientUtil, MSPUtil,
 * SAMLUtil, SmartCardUtils, PersistenceHandler) for the current modes, and writes markup directly
 * to the page writer. Buttons get click handlers only on a non-slave server (and, for SSO, only
 * for an MSP administrator); otherwise they get a tooltip or a disabled style.
 */
package org.apache.jsp.jsp.admin.activedirectory;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPThreadLocal;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.saml.SAMLUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * HttpJspBase drives the lifecycle: it calls _jspInit when the servlet starts, _jspService for
 * every request and _jspDestroy on shutdown.
 */
public final class ADServerList_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and later release the per-request PageContext and to reach the
   * application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each fragment included into this page to a Long value; the runtime reads it
   * through getDependants and does not change it after the static block fills it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/admin/activedirectory/AD_Info.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names reported to the runtime through getPackageImports and
   * getClassImports; both sets are filled once in static blocks and are not modified afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
  }

  /**
   * Both fields are set in _jspInit from the servlet config, so they are null until the container
   * has initialised the servlet.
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

  /**
   * Looks up the EL expression factory for this web application and the instance manager for this
   * servlet; it must run before any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Requests forwarded as error dispatches skip the method check, so an error page can be
    // rendered whatever method caused the error.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Only GET, POST and HEAD reach the page; for example, a PUT gets a 405 response and nothing
      // else is written.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The content type must be set before the page context opens the writer, because the
      // writer's encoding is fixed when it is created.
      response.setContentType("text/html");
      // Arguments mean: no error page URL, a session is required, an 8192-character output buffer,
      // and auto-flush when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // _jspx_out keeps the original writer so the catch block can flush or clear it even if out
      // was reassigned.
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// The calling view framework must have stored a ViewContext under VIEW_CTX; if it is absent, the
// next line throws and the catch block hands the exception to the page context.
ViewContext _viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String _uniqueID = _viewContext.getUniqueId();
String _THEME = (String) request.getAttribute("THEME_DIR");
String currentView = _viewContext.getReferenceId();
// Only the exact uppercase values TRUE and FALSE change the session's PERSONALIZE flag; any other
// value, or no parameter, leaves the session as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");								
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// The request must be authenticated: getUserPrincipal returns null for an anonymous request, and
// the call on it throws.
String _REMOTEUSER = request.getUserPrincipal().getName();
// The theme directory from the request serves only as a default; once css.path is set as a
// JVM-wide system property, every later request uses that value for image paths, whatever its own
// THEME_DIR is.
String _SYSPROPPATH = System.getProperty("css.path", "" + _THEME);
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path", _SYSPROPPATH);
}

// Defaults for a normal server; the block below replaces them on a slave server or an MSSQL slave.
String submitType		=	"submit";
String slaveTitle		=	"";
String submitClass		=	"save_btn";
String nextClass		=	"next_spl";

		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) 
{
	submitType		=   "button";
	// slaveTitle holds ready-made onmouseover and onmouseout attributes that show a red tooltip
	// with the localised slave message; later buttons print it in place of their onClick handler,
	// so on a slave a button only explains why it does nothing.
	slaveTitle 		="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; 
	submitClass 	= "save_btn_disabled";
			nextClass 		= "nextd_spl";
					}
			
	// Each of the following four checks writes a script that sets a global variable to the string
	// 'true' or 'false' rather than a boolean, so client code has to compare it against those
	// strings.
	if (ClientUtil.isSlave()) 
	{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}
	else 
	{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
                    
	if (ClientUtil.isSlaveServer()) 
	{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}
	else 
	{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
                    
	if (ClientUtil.isMSSQLSlave()) 
	{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else 
	{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
                    
	if (ClientUtil.isPGSQLSlave()) 
	{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else 
	{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
      // The script assumes the surrounding page already contains an element with id contxt_help;
      // it swaps that element's class and puts a link in it that opens the AD integration help
      // popup.
      out.write("\n<script>\ndocument.getElementById('contxt_help').className=\"help_contxt_LDAP\";\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=ad_integration','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n\n\n\n ");

	
       String adStatus = "";
	String adStatusR = "";
	boolean adStatusB = false;
	boolean ntlmStatus = PMPUtils.isSettingEnabled("ISNTLM");    
    boolean isWindows = false;
	boolean isMailConfigured = PersistenceHandler.isMailConfigured();
	boolean isMSPUser = false;
	// isMSPAdmin starts true and only becomes false on an MSP-enabled install. For example, with
	// MSP on, a user in the Administrator role whose thread-local MSP flag is false gets false; on
	// a non-MSP install it stays true.
	boolean isMSP =	 MSPUtil.isMSPEnabled;
	boolean isMSPAdmin = true;
	if(isMSP)
	{
		isMSPUser = Boolean.valueOf(PMPThreadLocal.getIsMSPUser());
		if(!request.isUserInRole("Administrator") || !isMSPUser)
		{	
			isMSPAdmin = false;
		}
	}
	
	if(ClientUtil.isWindows) { isWindows = true; } //System specific Check
    
    // adStatusR holds the action opposite to the current state (AD enabled gives Deactivate) and
    // is later written into the hidden enableAUTH field, so a submission of that form names the
    // change to make.
    if(PMPUtils.isADEnabled())
    {
	    adStatus = "Activated";
	    adStatusR = "Deactivate";
	    adStatusB = true;
	}
    else
    {
	    adStatus = "Deactivated";
	    adStatusR = "Activate";
	    adStatusB = false;
	}
	
      out.write('\n');
      out.write(' ');
      // Besides the CSS for notes and links, this defines the client function assignRoles, which
      // opens the change-roles dialog with a localised title inserted into the script.
      out.write("<!--$Id$-->\n\n<style>\n.Note_bg{\n\tpadding:0px 5px 0px 5px;\n\tbackground:#FFFBC6;\n\tborder-top: 1px solid #FFF791;\n\tborder-bottom: 1px solid #FFF791;\n\tborder-left: 1px solid #FFF791;\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tline-height: 18px;\n\tcolor:#FF0000;\n\twhite-space: nowrap;\n\talign:center;\n}\n.spl_links_AD a{\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tcolor:#6699FF;\n\ttext-decoration:underline;\n\tpadding-left:15px;\n}\n</style>\n<script>\nfunction assignRoles()\n{\n\tcentreDialog('/ChangeRoles.cc?VIEWNAME=ADServerList','title='+'");
      out.print(I18N.getMsg("jspf.AD_Info.Change_Roles_for_users") );
      out.write("'+',height=350',650);//NO I18N\n}\n</script>\n");

PersistenceHandler.getUserId(request);

  // Read once here so the authentication ladder further down can test SAML several times without
  // repeated calls.
  boolean isSAMLEnabled=SAMLUtil.isSAMLSSOEnabled();

      // These images sit in a div with class hide, so the browser requests them even though they
      // are not shown.
      out.write("\n<div class=\"hide\">\n<img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/enabled_deactivated.gif\">\n<img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/enabled_btn.gif\" width=\"128\" height=\"28\">\n</div>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr><td>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n <tr>\n        <td class=\"header_txt\" colspan=\"2\" style=\"padding-bottom:5px;\"><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/admin.gif\" align=\"absmiddle\" style=\"margin-bottom:3px;\">&nbsp;");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Active_Directory_Configuration") );
      out.write("\n\t\t\t\t");
// The mail-settings shortcut appears only while mail is unconfigured; on a slave it gets the slave
// tooltip instead of the dialog handler.
if(!isMailConfigured){
      out.write("\n<div style=\"position:relative;\">\n<div class=\"configureMail_AD\" style=\"top:-30px;right:30px;\" ");
 		if(!ClientUtil.isSlave()) {
      out.write("onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
      out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration") );
      out.write("', 400);\"");
 } else { 
      out.print(slaveTitle);
 } 
      out.write(" >\n    <span class=\"hmleft_btn\"></span>\n\t\t<span class=\"hmmiddle_btn\" style=\"_padding-top:4px;\">\n\t\t\t<span class=\"null\"></span><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/smtp_ico.gif\" style=\"margin-bottom:3px;\"/>");
      out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Configure_Mail_Settings") );
      out.write("</span>\n\t<span class=\"hmright_btn\"></span>\n</div>\n</div>\n");
}
      out.write("\n\t\t\t\t</td>\n      </tr>\n<tr>\n    <td class=\"help_ccontent\" colspan=\"2\" style=\"padding: 5px 0 15px;\">");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.You_can_integrate_Password_Manager") );
      out.write("</td>\n  </tr>\n  <tr>\n    <td>\n\n<table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td valign=\"top\" height=\"100%\">\n\n<!--Start of Import Part -->\n  <table class=\"\" width=\"100%\" height=\"225\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td><span class=\"step_txt\" height=\"40\"><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/step1.gif\"> ");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Import_users_from_Active_Directory") );
      out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\" height=\"145\" valign=\"top\" style=\"padding-top:7px;\">");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Users_from_the_selected_domain") );
      out.write("</td>\n  </tr>\n\t<tr>\n        <td align=\"right\" valign=\"top\" height=\"40\">\n\t\t<div style=\"float: left;\">\n\t\t\t<button  type=\"button\" class=\"sec_button\" onclick=\"javascript:showViewInCA('ADUserSync');\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.activedirectory.View_Synchronization_Schedules") );
      out.write("</em></span></button></div>\n\t\t<div style=\"float: right; margin-right:20px;\"><button  type=\"button\" class=\"sec_button\"  ");
 // The onClick attribute opened here is closed by the single quote character written after the
 // inner branch, so both inner branches must write only script text that stays inside the quotes.
 if(!ClientUtil.isSlave()){ 
      out.write("onClick=\"\n");
 boolean f= ClientUtil.isWindows;
// The import popup opens on Windows, or on any system in demo mode; for example, a Linux server
// that is not a demo gets the dialog saying AD is not supported.
if(!f && !ClientUtil.isDemo) 
{ 
      out.write("\njavascript:centreDialog('/LinuxADError.cc','title=");
      out.print(I18N.getMsg("jspf.AD_Info.AD_not_supported_in_Linux") );
      out.write("',300);\n");
 
					}
					else 
				
					{
						String url = request.getContextPath();
					url = "./ImportFromAD.cc?VIEWNAME=ADServerList" ;
      out.write("javascript:centrePopup('/ImportFromAD.cc?VIEWNAME=ADServerList','new','640','550','no','no');");
	   } 
      // Closes the onClick attribute value opened above; it is written only in the non-slave
      // branch, which is the only branch that opened it.
      out.write('"');
		}else{ 
      out.print(slaveTitle);
	}  
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.Import_Now") );
      out.write("</em></span></button></div>\n\n</td>\n      </tr>\n  <tr>\n    <td>&nbsp;</td>\n  </tr>\n  </table>\n  </td>\n                        </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n\n\n  <!--End of Import Part-->\n\n  <!--Start of Assign roles part-->\n  <td width=\"50%\" valign=\"top\" style=\"padding-left:10px;\">\n      <table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td valign=\"top\" height=\"100%\">\n");
      out.write("  <table  height=\"225\" width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td valign=\"top\" height=\"40\"><span class=\"step_txt\"><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/step2.gif\"> ");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAP_Info.Specify_appropriate_user_roles") );
      out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\" valign=\"top\" height=135> ");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.All_the_users_imported_from") );
      out.write("</td>\n  </tr>\n  <tr>\n        <td align=\"right\" height=\"40\" valign=\"top\"><div style=\"padding:5px 20px 0px 0px;\"><button  type=\"button\" class=\"sec_button\" ");
 // Same slave rule as the import button: a real handler to open the change-roles dialog only when
 // not a slave.
 if(!ClientUtil.isSlave()){ 
      out.write("onClick=\"centreDialog('/ChangeRoles.cc?VIEWNAME=ADServerList','title=");
      out.print(I18N.getMsg("jspf.AD_Info.Change_Roles_for_users") );
      out.write(",height=350',650);\"");
 }else{ 
      out.print(slaveTitle);
 } 
      out.write("><span><em>");
      out.print(I18N.getMsg("jsp.admin.ldap.Assign_Roles_Now") );
      out.write("</em></span></button></div></td>\n  </tr>\n  <tr>\n    <td>&nbsp;</td>\n  </tr>\n</table>\n                          </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n  </td>\n\n  <!--End of Assigning role Part-->\n\n  </tr>\n  <tr>\n  <td valign=\"top\" style=\"padding-top:10px;\">\n\n  <!--Start of Enabling AD Part-->\n    <table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td valign=\"top\" height=\"100%\">\n");
      out.write("  <table height=\"235\" width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"40\"><span class=\"step_txt\"><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/step3.gif\"> ");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Enable_Active_Directory_Authentication") );
      out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\" valign=\"top\" height=110><p>");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Enabling_this_will_allow_your") );
      out.write("</p>\n\t</td>\n\t</tr>\n\t<tr>\n\t<td>\n   <form setfailedfocus=\"false\" name=\"Authentication\" style=\"margin:0px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"30\" align=\"right\" valign=\"middle\" nowrap><span style=\"padding-left:15px;padding-top:5px;float:left;\"><span class=\"step_txt\" >");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status") );
      out.write("</span>\n");
// The status text follows adStatusB, which was set from PMPUtils.isADEnabled above.
if(adStatusB) { 
      out.write("\n        <span style=\"color:#0c8f45;\"  id=\"STATUS_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled") );
      out.write("</span>\n");
 } 
else { 
      out.write("\n    \t<span style=\"color:#FF0000\"  id=\"STATUS_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled") );
      out.write("</span>\n");
 } 
      // settingtype marks this form as the AD-authentication setting, and enableAUTH carries the
      // opposite of the current state computed earlier.
      out.write("\n\n    <input name=\"settingtype\" type=\"HIDDEN\" value=\"EDADAuth\">\n    <input name=\"enableAUTH\" type=\"HIDDEN\" value=\"");
      out.print(adStatusR);
      out.write("\">\n\n   </span><div style=\"padding:5px 20px 0px 0px;\">\n\n");
// AD authentication can be toggled only when none of LDAP, smart card, RADIUS, SAML or Azure AD is
// enabled. Otherwise the branches below show a disabled Enable button whose tooltip names the
// first active mode, checked in the order LDAP, RADIUS, smart card, SAML, Azure AD; if both RADIUS
// and SAML are on, only RADIUS is named.
if(!PMPUtils.isLDAPEnabled() && !SmartCardUtils.isSmartCardEnabled() && !PMPUtils.isRADIUSEnabled() && !isSAMLEnabled && !PMPUtils.isAzureADEnabled()) { 
      // Writes the MSP-administrator flag into a hidden input with id isMSPAdmin_Id so client
      // script can read it.
      out.write("\n<input type=\"hidden\" id=\"isMSPAdmin_Id\" value=\"");
      out.print(isMSPAdmin);
      out.write("\"/>\n   <button  type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()){ 
      out.write("onClick=\"changeAuthMode('EDADAuth');\"");
 }else{ 
      out.print(slaveTitle);
 } 
      out.write(" id=\"LDAP_BTN\" ><span><em>\n");
// The label shows the action: Disable while AD is on, Enable while it is off.
if(adStatusB) { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable") );
      out.write('\n');
 } else { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write('\n');
 } 
      out.write("\n</em></span></button>\n");
} else if(PMPUtils.isLDAPEnabled() ) { 
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.LDAP_is_enabled_Disable_LDAP") );
      out.write("\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n");
}else if(PMPUtils.isRADIUSEnabled())
{
      out.write("\n\t  <button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.RADIUS_is_enabled_Disable_RADIUS") );
      out.write("\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n");
}
else if(SmartCardUtils.isSmartCardEnabled()){  
      out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.SmartCard_is_enabled_Disable") );
      out.write("\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n ");
}
else if(isSAMLEnabled){  
      out.write("\n <button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.SAML_is_enabled_Disable") );
      out.write("\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n ");
}
else if(PMPUtils.isAzureADEnabled()){  
      out.write("\n <button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Azure_AD_is_enabled_Disable") );
      out.write("\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n ");
} 
      out.write("\n   </div>\n</td>\n  </tr>\n  <tr>\n  <td align=\"left\" style=\"padding-left:17px; line-height:20pt\">\n  ");
// enableNTLM mirrors the AD field: it is Activate when NTLM is currently off and Deactivate when
// it is on.
if(!ntlmStatus) { 
      out.write("\n  <input type=\"hidden\" name=\"enableNTLM\" value=\"Activate\">\n  ");
 } 
else { 
      out.write("\n  <input type=\"hidden\" name=\"enableNTLM\" value=\"Deactivate\">\n  ");
 } 
      // This hidden checkbox is disabled while AD is off and checked while NTLM is on, so its
      // state reflects both settings for client script.
      out.write("\n<input type=\"checkbox\" name=\"ntlm\" class=\"hide\" ");
 if(!adStatusB) {  
      out.write("disabled");
 } 
      out.write(' ');
 if(ntlmStatus) { 
      out.write("checked");
} 
      out.write(' ');
 if(!ClientUtil.isSlave()){ 
      out.write("onClick=\"enableNTLMAuth();\"");
 }else{ 
      out.print(slaveTitle);
 } 
      out.write(">\n  </td>\n  </tr>\n  <tr>\n  <td height=\"30\"> <div align=\"center\" class=\"hide\" id=\"CHANGE_AUTH_MODE\" style=\"padding-top:10px;\"><span id=\"CHANGE_AUTH_MODE_MSG\" class=\"licenseband\"></span></div>\n  </td>\n  </tr>\n</table>\n</form>\n</td>\n</tr>\n</table>\n                          </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n</td>\n<!--End of Enabling AD Part-->\n\n\n<!--Start of Enabling NTLM Part-->\n\n<td valign=\"top\" style=\"padding-top:10px;padding-left:10px;\">\n        <table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n");
      out.write("                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td valign=\"top\" height=\"100%\">\n<table height=\"235\" width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\" >\n <tr>\n    <td height=\"40\"><span class=\"step_txt\"><img src=\"");
      out.print(_SYSPROPPATH);
      out.write("/images/step4.gif\"> ");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Enable_Single_Sign_On") );
      out.write(" </span></td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\" valign=\"top\" height=\"110\"><p>");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.Users_who_have_logged_into") );
      out.write("</p>\n\t</td>\n  </tr>\n\t<tr>\n\t<td>\n   <form setfailedfocus=\"false\" name=\"NTLMAuthentication\" style=\"margin:0px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"30\" align=\"right\" nowrap valign=\"middle\"><span style=\"padding-left:15px;padding-top:0px;float:left;\"><span class=\"step_txt\" >");
      out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status") );
      out.write("</span>\n");
// NTLM is reported as Enabled only when both NTLM and AD are on; for example, NTLM on with AD off
// still shows Disabled.
if(ntlmStatus && adStatusB) { 
      out.write("\n        <span style=\"color:#0c8f45;\"  id=\"NTLM_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Enabled") );
      out.write("</span>\n");
 } 
else { 
      out.write("\n    \t<span style=\"color:#FF0000\"  id=\"NTLM_TXT\">");
      out.print(I18N.getMsg("java.PciReportUtil.Disabled") );
      out.write("</span>\n");
 } 
      out.write("\n\n   </span><div style=\"padding:5px 20px 0px 0px;\">\n");
// Three cases. With AD on, the button toggles NTLM and is labelled by its current state. With AD
// off but NTLM still on, an active Enable button remains. With both off, a disabled button tells
// the user to enable AD first.
if(adStatusB) { 
      out.write("\n<div id=\"ntlm_enable\"><button  type=\"button\" ");
 // On an MSP install, a user who is not an MSP administrator sees a disabled-looking button with a
 // tooltip saying only an MSP administrator can enable SSO.
 if(isMSPAdmin){ 
      out.write("class=\"uni_button\"");
 }else{ 
      out.write(" class=\"uni_button_disabled\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.ActiveDirectory.Only_MSPAdmin_Can_Enable.SSO") );
      out.write("',SHADOW,true,WIDTH,400,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" ");
 } 
 // A click handler is added only for a non-slave MSP administrator. In every other case slaveTitle
 // is printed, and it is empty unless the slave checks near the top applied, so the button does
 // nothing when clicked.
 if(!ClientUtil.isSlave() && isMSPAdmin){ 
      out.write("onClick=\"enableJespaNTLMAuth();\"");
 }else{ 
      out.print(slaveTitle);
 } 
      out.write(" id=\"NTLM_BTN\"><span><em>\n");
 if(ntlmStatus) { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable") );
      out.write('\n');
 } else { 
      out.write('\n');
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write('\n');
 } 
      out.write("\n</em></span></button></div>\n");
} else if(ntlmStatus){
      out.write("\n    <button type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()){ 
      out.write("onClick=\"enableJespaNTLMAuth();\"");
 }else{ 
      out.print(slaveTitle);
 } 
      out.write(" id=\"NTLM_BTN\" ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n    ");
}else{ 
      out.write("\n   <button type=\"button\" class=\"uni_button_disabled\" title=\"");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.AD_is_disabled_Enable_AD") );
      out.write("\" id=\"NTLM_BTN\"><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable") );
      out.write("</em></span></button>\n");
} 
      out.write("</div>\n</td>\n  </tr>\n  <tr>\n  <td height=\"30\">\n<div align=\"center\" class=\"hide\" id=\"NTLM_AUTH_MODE\" style=\"padding-top:10px;\"><span id=\"NTLM_AUTH_MODE_MSG\" class=\"licenseband\"></span></div>\n  </td>\n  </tr>\n</table>\n</form>\n</td>\n<!-- End Of Enabling of NTLM Part-->\n\n\n</tr>\n</table>\n                          </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n</td>\n</tr>\n</table>\n</td></tr>\n<tr>\n<td>\n<p style=\"padding-left: 20px;\">");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AD_Info.span_stylecolorFF0000strongImportant_strongspan_Please_make") );
      out.write("</p>\n        </td>\n  </tr>\n<tr>\n    <td class=\"help_ccontent\">&nbsp;</td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\">&nbsp;</td>\n  </tr>\n</table>\n<div id=\"tooltip1\" class=\"popWin3\" align=\"center\" >\n<span class=\"textrow_small\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateUser.Note_Comma__separated_names") );
      // The Java boolean prints as the script literal true or false, so the client variable is a
      // real boolean here, unlike the string flags written near the top.
      out.write("</span>\n</div>\n <script>\nvar isMailConfigured = ");
      out.print(isMailConfigured);
      out.write(";\nif(isMailConfigured==false)\n{\n\t//centreDialog(\"/MailSettings.cc?ISUSER=true&USERTAB=CreateUser\",\"title=");
      out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration") );
      out.write("\", 400);\n}\n</script>");
    } catch (java.lang.Throwable t) {
      // SkipPageException only stops page processing and is not reported. For any other throwable,
      // output already sent to the client is flushed, while uncommitted buffered output is
      // discarded so the error handling can write a clean response.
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
        // If the page context was never created, for example because getPageContext itself failed,
        // the throwable is wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the page context and its writer to the
      // factory; releasePageContext also accepts the null left when creation failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
