/*
 * Renders the admin page for a directory integration as three steps: importing users, assigning
 * roles to them, and switching directory authentication on or off. The request handler first
 * rejects unsupported HTTP methods and opens a page context. It then reads the view attributes
 * from the request and works out flags for replica mode, MSP admin status and the current
 * activation state. It writes HTML and script whose buttons and hidden inputs depend on those
 * flags. The enable control is offered only when none of five other authentication schemes is
 * active; otherwise a disabled button names the blocking scheme. Failures go to the page context's
 * exception handling, and the context is released in every case.
 */
package org.apache.jsp.jsp.admin.azuread;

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

/**
 * Servlet for the page; the two interfaces let the container query its included fragments and its
 * imports.
 */
public final class AzureAD_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all requests; it creates the page context at the start of each request
   * and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, which lets the container detect when one of
   * the fragments has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/admin/azuread/AzureAD_Info.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Package and class import sets, returned unchanged by getPackageImports and getClassImports.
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
  }

  /**
   * Both fields are set once in _jspInit and hold no per-request state.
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
    // Resolves the EL expression factory from the servlet context; the instance manager below
    // comes from the servlet config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Renders the whole page in one pass: method check, page context setup, flag computation, markup
   * output, then error handling and release.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches are exempt, so an error page still renders whatever method the request
    // used; a plain PUT, for example, gets 405 and nothing else runs.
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
      response.setContentType("text/html");
      // Arguments are no error page URL, a session required, an 8192-character buffer and
      // autoflush on; the session requirement is why session is usable below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// VIEW_CTX must already be on the request; if it is missing, getUniqueId throws, and the catch
	// block routes that exception to the error handling.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
	String viewName = viewContext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String refId = viewContext.getReferenceId();
	// Only the exact values TRUE and FALSE change the session flag; "true" in lower case or any
	// other value leaves the stored setting as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}
	out.write('\n');
	out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	String currentUser = request.getUserPrincipal().getName();

	// An existing css.path system property wins over the request's THEME_DIR. The first request
	// that finds no property sets it for the whole JVM, so later requests reuse that value
	// whatever their own theme.
	String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
     	if (System.getProperty("css.path") == null)
     	{
        	System.setProperty("css.path", csspath);
     	}

    // Defaults for a normal server. In replica mode the submit control becomes a plain button with
    // disabled styling, and slaveTitle gets mouse handlers that show a tooltip.
    String slaveTitle = "";
    String submitType = "submit";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		submitType = "button";
		// slaveTitle is later written straight into button tags as raw attributes, so it must stay
		// valid HTML attribute text.
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
    }
    // Each replica check is emitted as a JavaScript global holding the string 'true' or 'false'
    // (not a boolean) for the page's client scripts.
    if(ClientUtil.isSlave()){
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
		}else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
		}
	out.write('\n');
		if(ClientUtil.isSlaveServer()){
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
		}else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
		}
	out.write('\n');
		if(ClientUtil.isMSSQLSlave()){
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
		}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
		}
	out.write('\n');
		if(ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
		}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
		}
	out.write("\n\n\n");

	boolean isMSP = MSPUtil.isMSPEnabled;
	
	boolean isMSPUser = false;
	boolean isMailConfigured = PersistenceHandler.isMailConfigured();
	boolean isSAMLEnabled=SAMLUtil.isSAMLSSOEnabled();
	
	boolean azureADStatusB =  false;
	String  azureADStatusR=  "";
	String  azureADStatus =  "";
	// Starts as true and changes only in MSP mode. There it stays true only for a user who has the
	// Administrator role and whom the thread-local marks as an MSP user. For example, an
	// Administrator who is not an MSP user gets false.
	boolean isMSPAdmin = true;
	
	if(isMSP){
		isMSPUser = Boolean.valueOf(PMPThreadLocal.getIsMSPUser());
		if(!request.isUserInRole("Administrator")) {
			isMSPAdmin = false;
		} else {
			if(!isMSPUser) {
				isMSPAdmin = false;
			}
		}
	}
	// azureADStatusR holds the opposite of the current state, so the hidden enableAUTH field asks
	// for the change. For example, when the feature is enabled it sends "Deactivate", and the
	// button reads Disable.
	if(PMPUtils.isAzureADEnabled())
	{
		azureADStatus = "Activated"; 
		azureADStatusR ="Deactivate";
		azureADStatusB =true;
	}
	else
	{
			azureADStatus = "Deactivated"; 
		azureADStatusR ="Activate" ; 
		azureADStatusB =false;
	}




	// Client-side check: the callback disables the importNow button only when the AJAX reply is
	// exactly the string "false". It then gives the button a title and a click handler that does
	// nothing.
	out.write("\n<script>\nfunction checkConnection(result)\n{\n\tif (result==\"false\")\n\t{\n        \tvar importBtn = document.getElementById(\"importNow\");\n\t        importBtn.className = \"uni_button_disabled\";\n        \timportBtn.title = '");
	out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_unable_to_connect"));
	// The internet-access request is sent through the CSRF-aware AJAX helper, and checkConnection
	// runs on its reply.
	out.write("';\n\t        importBtn.onclick=\"javascript:;\";//NO I18N\n\t}\n}\ngetAjaxResponsewithCSRFCallBack(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=internetAccess\",\"\",checkConnection);//NO I18N\n</script>\n<style>\n.Note_bg{\n\tpadding:0px 5px 0px 5px;\n\tbackground:#FFFBC6;\n\tborder-top: 1px solid #FFF791;\n\tborder-bottom: 1px solid #FFF791;\n\tborder-left: 1px solid #FFF791;\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tline-height: 18px;\n\tcolor:#FF0000;\n\twhite-space: nowrap;\n\talign:center;\n}\n.spl_links_AD a{\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tcolor:#6699FF;\n\ttext-decoration:underline;\n\tpadding-left:15px;\n}\n\n</style>\n<style>\n.Note_bg{\n\tpadding:0px 5px 0px 5px;\n\tbackground:#FFFBC6;\n\tborder-top: 1px solid #FFF791;\n\tborder-bottom: 1px solid #FFF791;\n\tborder-left: 1px solid #FFF791;\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tline-height: 18px;\n\tcolor:#FF0000;\n\twhite-space: nowrap;\n\talign:center;\n}\n.spl_links_AD a{\n\tfont: Bold 11px Verdana, Arial, Helvetica, sans-serif;\n\tcolor:#6699FF;\n\ttext-decoration:underline;\n\tpadding-left:15px;\n}\n\n</style>\n<div class=\"hide\">\n<img src=\"");
	// Every image URL is built from csspath, so the theme directory chosen above decides where all
	// icons load from.
	out.print(csspath);
	out.write("/images/enabled_deactivated.gif\"> \n<img src=\"");
	out.print(csspath);
	out.write("/images/enabled_btn.gif\" width=\"128\" height=\"28\"> \n</div>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n       <tr>\n        <td class=\"header_txt\" style=\"padding-bottom:5px;\"><img src=\"");
	out.print(csspath);
	out.write("/images/admin.gif\" align=\"absmiddle\" style=\"margin-bottom:3px;\">&nbsp; ");
	out.print(I18N.getMsg("jsp.admin.azuread_AzureAD_Info.AzureAD_Server_Configuration"));
	out.write("\n\t\t\t\t\t");
	// The mail-settings shortcut appears only while no mail server is configured; once mail is set
	// up, the header shows the title alone.
	if(!isMailConfigured) {
	out.write("\n\t\t<div style=\"position:relative\">\n\t\t<div class=\"configureMail_AD\" style=\"top:-30px;right:30px;\" onClick=\"centreDialog('/MailSettings.cc?ISUSER=true&USERTAB=CreateUser','title=");
	out.print(I18N.getMsg("jsp.UserAuditConf.Mail_Server_Configuration"));
	out.write("', 400);\">\n\n\t\t<span class=\"hmleft_btn\"></span>\n\t\t<span class=\"hmmiddle_btn\" style=\"_padding-top:4px;\">\n\t\t<span class=\"null\"></span><img src=\"");
	out.print(csspath);
	out.write("/images/smtp_ico.gif\" style=\"margin-bottom:3px;\"/>");
	out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Configure_Mail_Settings"));
	out.write("</span>\n\t\t<span class=\"hmright_btn\"></span>\n\n\t\t</div>\n\t\t</div>\n");
	}
	out.write("\n\n\t\t\t\t</td>\n\t\t<td>\n\t\t\t&nbsp;<a onclick=\"centrePopup('help/azure_integration.html','new',1000,450,1,1);\" href=\"javascript:void(null)\"><img src=\"");
	out.print(csspath);
	out.write("/images/contexthlp.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" /></a>\n\t\t</td>\n      </tr>\n      <tr>\n        <td class=\"help_ccontent\">");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.You_can_integrate_Password_Manager"));
	out.write("</td>\n        </tr>\n        <tr>\n        <td>&nbsp;\n\t\t\n\t\t<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin:0px;\">\n<tr>\n<!--Start of Import Part -->\n<td width=\"50%\" valign=\"top\" style=\"padding-right:10px;\">\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n\n<tr>\n<td class=\"auth_tl\"></td>\n<td class=\"auth_tm\"></td>\n<td class=\"auth_tr\"></td>\n</tr>\n<tr>\n<td class=\"auth_lm\"></td>\n<td align=\"left\" valign=\"top\" style=\"padding:0px 5px 0px 5px;\">\n    <span class=\"step_txt\" height=\"40\"><img src=\"");
	out.print(csspath);
	out.write("/images/step1.gif\">&nbsp;");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.Import_users_from_AzureAD"));
	out.write("</span></td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td class=\"help_ccontent\" height=\"145\" valign=\"top\" style=\"padding:7px 5px 0px 5px;\">");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.Users_from_the_specified_AzureAD"));
	out.write("</td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n\t<tr>\n\t<td class=\"auth_lm\"></td>\n        <td align=\"right\" valign=\"top\" height=\"40\" >\n                <div style=\"float: left;margin-top:5px;\">\n\t\t\t<button  type=\"button\" class=\"sec_button\" onclick=\"javascript:showViewInCA('AzureADSync');\" ><span><em>");
	out.print(I18N.getMsg("jsp.admin.azuread.View_Synchronization_Schedules"));
	// importNow is the element that checkConnection looks up by id, so changing this id breaks the
	// connectivity check.
	out.write("</em></span></button></div>\n\t\t<div style=\"padding:5px 20px 0px 0px;float:right;\">\n\t\t<button id=\"importNow\"  type=\"button\" class=\"sec_button\" onClick=");
	// A replica shows a message instead of opening the import dialog.
	if(ClientUtil.isSlave()){
	out.write("\"javascript:showSlaveMessage();\"");
	}else{
	out.write("\"centreDialogWithDimensions('/AddAzureADServer.cc?VIEWNAME=AzureAD','title=");
	out.print(I18N.getMsg("jspf.AzureAD_Info.Import_From_AzureAD"));
	out.write("',620,200,100);\"");
	}
	out.write("><span><em>");
	out.print(I18N.getMsg("jsp.admin.ldap.Import_Now"));
	out.write("</em></span></button>\n</div>\n</td>\n<td class=\"auth_rm\"></td>\n\n</tr>\n<tr>\n<td class=\"auth_bl\"></td>\n<td class=\"auth_bm\"></td>\n<td class=\"auth_br\"></td>\n</tr>\n  </table>\n  </td>\n\n  <!--End of Import Part-->\n  \n    <!--Start of Assign roles part-->\n  <td width=\"50%\" valign=\"top\" style=\"padding-left:10px;\">\n  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"auth_main_bg\">\n\n  <tr>\n  <td class=\"auth_tl\"></td>\n  <td class=\"auth_tm\"></td>\n  <td class=\"auth_tr\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td valign=\"top\" height=\"40\"  style=\"padding:0px 5px 0px 5px;\"><span class=\"step_txt\"><img src=\"");
	out.print(csspath);
	out.write("/images/step2.gif\"> ");
	out.print(I18N.getMsg("jsp.admin.ldap.LDAP_Info.Specify_appropriate_user_roles"));
	out.write("</span></td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n    <td class=\"help_ccontent\" valign=\"top\" height=\"141\"  style=\"padding:0px 5px 0px 5px;\">");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.All_the_users_imported_from"));
	out.write("</td>\n\t<td class=\"auth_rm\"></td>\n  </tr>\n  <tr>\n  <td class=\"auth_lm\"></td>\n        <td align=\"right\" height=\"40\" valign=\"top\"><div style=\"padding:5px 20px 0px 0px;\">\n\t\t<button  type=\"button\" class=\"sec_button\"  ");
	// On a replica the role button gets no click handler, only the tooltip attributes from
	// slaveTitle.
	if(!ClientUtil.isSlave()) {
	out.write("onClick=\"centreDialog('/ChangeRoles.cc?VIEWNAME=AzureAD','title=");
	out.print(I18N.getMsg("jspf.AD_Info.Change_Roles_for_users"));
	out.write(",height=350',650);\"");
	}else{
		
	out.write(' ');
	out.print(slaveTitle);
	}
	out.write("><span><em>");
	out.print(I18N.getMsg("jsp.admin.ldap.Assign_Roles_Now"));
	out.write("</em></span></button>\n\t\t</div></td>\n\t\t <td class=\"auth_rm\"></td>\n\t</tr>\n<tr>\n<td class=\"auth_bl\"></td>\n<td class=\"auth_bm\"></td>\n<td class=\"auth_br\"></td>\n</tr>\n\n</table>\n  </td>\n\n  <!--End of Assigning role Part-->\n  </tr>\n </table>\n </td>\n </tr>\n </table>\n ");
	out.write("<!-- Start of AzureAD enable part -->\n <table width=\"100%\" height=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td valign=\"top\" height=\"100%\">\n  <table height=\"235\" width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"40\"><span class=\"step_txt\"><img src=\"");
	out.print(csspath);
	out.write("/images/step3.gif\"> ");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.Enable_AzureAD_Authentication"));
	out.write("</span></td>\n  </tr>\n  <tr>\n    <td class=\"help_ccontent\" valign=\"top\" height=110><p>");
	out.print(I18N.getMsg("jsp.admin.azuread.AzureAD_Info.Enabling_this_will_allow_your"));
	out.write("</p>\n\t</td>\n\t</tr>\n\t<tr>\n\t<td>\n   <form setfailedfocus=\"false\" name=\"Authentication\" style=\"margin:0px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td height=\"30\" align=\"right\" valign=\"middle\" nowrap><span style=\"padding-left:15px;padding-top:5px;float:left;\"><span class=\"step_txt\" >");
	out.print(I18N.getMsg("jsp.reports.ScheduleReport.Current_Status"));
	out.write("</span>\n");
	// STATUS_TXT shows Enabled in green or Disabled in red, following azureADStatusB.
	if(azureADStatusB){
	out.write("\n        <span style=\"color:#0c8f45;\"  id=\"STATUS_TXT\">");
	out.print(I18N.getMsg("java.PciReportUtil.Enabled"));
	out.write("</span>\n");
}else{
	out.write("\n    \t<span style=\"color:#FF0000\"  id=\"STATUS_TXT\">");
	out.print(I18N.getMsg("java.PciReportUtil.Disabled"));
	out.write("</span>\n");
}
	// The hidden settingtype and enableAUTH fields sit inside the form named Authentication.
	// Together they carry the setting's name and the requested action.
	out.write("\n\n    <input name=\"settingtype\" type=\"HIDDEN\" value=\"EDAzureADAuth\">\n    <input name=\"enableAUTH\" id=\"authType\" type=\"HIDDEN\" value=\"");
	out.print(azureADStatusR);
	out.write("\">\n\n   </span><div style=\"padding:5px 20px 0px 0px;\">\n\n");
  	
  	// The toggle is offered only when LDAP, smart card, RADIUS, SAML and AD authentication are all
  	// off. The else-if branches below test in a different order: LDAP, RADIUS, smart card, SAML,
  	// then AD. So with both LDAP and SAML on, the LDAP message is shown.
  	if(!PMPUtils.isLDAPEnabled() && !SmartCardUtils.isSmartCardEnabled() && !PMPUtils.isRADIUSEnabled() && !isSAMLEnabled && !PMPUtils.isADEnabled()){
  	
	// Exposes the MSP admin flag to client script as the string true or false.
	out.write("\n<input type=\"hidden\" id=\"isMSPAdmin_Id\" value=\"");
	out.print(isMSPAdmin);
	out.write("\"/>\n   <button  type=\"button\" class=\"uni_button\" ");
	// On a replica the toggle has tooltip attributes but no click handler, so pressing it does
	// nothing.
	if(!ClientUtil.isSlave()) {
	out.write("onClick=\"changeAuthMode('EDAzureADAuth');\"");
	}else{
	out.print(slaveTitle);
}
	out.write(" id=\"LDAP_BTN\" ><span><em>\n");
	// The label follows the current state: Disable when active, Enable when inactive.
	if(azureADStatusB){
	out.write('\n');
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
	out.write('\n');
}else{
	out.write('\n');
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write('\n');
}
	out.write("\n</em></span></button>\n");
 }else if(PMPUtils.isLDAPEnabled()){

	// Each blocked-state button has disabled styling and no handler. It always reads Enable, and
	// its title names the scheme that must be turned off first.
	out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
	out.print(I18N.getMsg("jsp.admin.azuread.LDAP_is_enabled_disable"));
	out.write("\"><span><em>");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write("</em></span></button>\n");
 }else if(PMPUtils.isRADIUSEnabled()){

	out.write("\n\t  <button type=\"button\" class=\"uni_button_disabled\" title=\"");
	out.print(I18N.getMsg("jsp.admin.azuread.RADIUS_is_enabled_disable"));
	out.write("\"><span><em>");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write("</em></span></button>\n");
 }else if(SmartCardUtils.isSmartCardEnabled()) {

	out.write("\n<button type=\"button\" class=\"uni_button_disabled\" title=\"");
	out.print(I18N.getMsg("jsp.admin.azuread.Smartcard_is_enabled_disable"));
	out.write("\"><span><em>");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write("</em></span></button>\n ");
	}else if(isSAMLEnabled) {

	out.write("\n <button type=\"button\" class=\"uni_button_disabled\" title=\"");
	out.print(I18N.getMsg("jsp.admin.azuread.SAML_enabled_disable"));
	out.write("\"><span><em>");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write("</em></span></button>\n ");
	} else if(PMPUtils.isADEnabled()) {

	out.write("\n <button type=\"button\" class=\"uni_button_disabled\" title=\"");
	out.print(I18N.getMsg("jsp.admin.azuread.AD_enabled_disable"));
	out.write("\"><span><em>");
	out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
	out.write("</em></span></button>\n ");
}

	out.write("\n   </div>\n</td>\n  </tr>\n</table>\n</form>\n</td>\n</tr>\n</table>\n                          </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n<!--End of Enabling Azure AD authentication Part-->\n");
  } catch (Throwable t) {
    // A SkipPageException ends the request without any error handling.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      // If the response is already committed, the buffered output is flushed. Otherwise the
      // partial page is discarded, so the error output starts clean.
      if (out != null && out.getBufferSize() != 0)
        try {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        } catch (java.io.IOException e) {}
      // When getPageContext itself failed there is no context, so the throwable is wrapped in a
      // ServletException instead.
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs whether rendering succeeded or failed, handing the page context back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }

}
}
