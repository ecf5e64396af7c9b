/*
 * Renders the resource-types admin page as HTML: a header, action buttons, the "ResourceType" view
 * and a static help card of localized text. _jspService checks the HTTP method and sets up the
 * page context. It then records the PERSONALIZE choice in the session and works out the image path
 * and the replica-mode button styles, writing everything to the page's buffered writer in one
 * pass. Two helpers run the menu tag and the view tag, and each returns true only when the rest of
 * the page must be skipped. The tag pool and instance manager they rely on are set up in _jspInit
 * and the pool is freed in _jspDestroy, so the container must call _jspInit before any request.
 */
package org.apache.jsp.jsp.admin.resourcetypes;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jsp.tag.webShowMenu_tag;

/**
 * Servlet for the page. Through JspSourceDependent and JspSourceImports the container can ask
 * which included files the page depends on and which packages and classes it imports.
 */
public final class ResourceTypeView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; it hands out the per-request PageContext in _jspService and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included tag or fragment path to a long value recorded with it, and is returned
   * as-is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names reported through getPackageImports; filled once in the static block below and
   * never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports, filled once in the second static
   * block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
  }

  static {
    // Set separately from the package set, because these are single classes rather than whole
    // packages.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Per-servlet pool of classic tag handlers, created in _jspInit; renderShowView borrows a
   * ShowViewTag from it on each request and hands it back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Runs lifecycle callbacks on the webShowMenu_tag instance that renderShowMenu creates for each
   * request.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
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
   * Must run before _jspService, because the two render helpers dereference _jspx_tagPool and
   * _jsp_instancemanager without checking for null.
   */
  public void _jspInit() {
    _jspx_tagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees every handler still held by the pool when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool.release();
  }

  /**
   * Writes the whole page in document order. Each branch picks which fragment to emit, and a true
   * result from either helper ends the method early.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 error, unless the request comes through
    // error dispatch; for example, a PUT on a normal request is refused before any output is
    // written.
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
      // Arguments: no error page URL, a session is required, an 8192-byte buffer and autoflush on.
      // The buffer is what lets the catch block below throw away partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null here, because the page context was asked to create a session; the PERSONALIZE
      // writes below depend on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// Expects the forwarding controller to have set VIEW_CTX. If it is absent, the getUniqueId
	// call throws, and the catch block hands that to the page's exception handling.
	ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
	java.lang.String viewid= vctx.getUniqueId();
	java.lang.String subdir = (java.lang.String) request.getAttribute("THEME_DIR");
	java.lang.String rootDir = vctx.getReferenceId();
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag. For example,
	// "true" or an absent parameter leaves whatever value the session already holds.
	if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
		session.setAttribute("PERSONALIZE", "FALSE");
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

	// Requires an authenticated request, since getUserPrincipal returns null when nobody is logged
	// in.
	java.lang.String user=request.getUserPrincipal().getName();
	// Takes the JVM-wide css.path property if it is set, or else the THEME_DIR request attribute.
	// The "" + concatenation turns a null attribute into the text "null". For example, THEME_DIR
	// "themes/blue" gives csspath "themes/blue", and the header image becomes
	// "themes/blue/images/type_24.gif".
	java.lang.String csspath= System.getProperty("css.path","" +(java.lang.String) request.getAttribute("THEME_DIR"));
	// The first request to get this far stores its value as a system property. Every later request
	// on every page in the JVM then reads that stored value at the line above, whatever its own
	// THEME_DIR is.
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}
	// Defaults for a writable server. The block below switches them to non-submitting,
	// disabled-looking values when this server is a replica or an MSSQL replica.
	java.lang.String disabled_sub="submit";
	java.lang.String slvtitle="";
	java.lang.String classstyle="save_btn";
	java.lang.String classstyled="next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		disabled_sub="button";
		// Builds an onmouseover/onmouseout attribute pair that shows a localized tooltip in red;
		// it is printed into both disabled buttons in the replica branch further down.
		slvtitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		classstyle="save_btn_disabled";
		classstyled="nextd_spl";
	}

// Each of the four replica checks writes one small script that defines a global variable. The
// variable holds the string 'true' or 'false', not a boolean, so client code must compare it as
// text.
if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
// Unlike the isSlave() check above, this flag comes from isSlaveServer(), so the two can differ
// for the same request.
if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      // The inline script puts the context-help link into an element with id contxt_help. That
      // element has to be in the surrounding layout already, because this page's markup does not
      // create it.
      out.write("\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=managing_resource_types','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-bottom:5px;\">\n       <tr>\n        <td class=\"header_txt\"><img src=\"");
      out.print(csspath);
      out.write("/images/type_24.gif\" align=\"absmiddle\">&nbsp;");
      out.print(I18N.getMsg(".index.Resource_Types", new Object[0]));
      out.write("<br></td>\n      </tr>\n </table>\n\n");
      // On a writable server the ShowMenu tag draws the action buttons. renderShowMenu returns
      // false whenever it finishes normally, so the page goes on to the view.
      if (!ClientUtil.isSlave()) {
          out.write('\n');
          if (renderShowMenu(_jspx_page_context))
            return;
          out.write('\n');
      }
else{
      // On a replica, two disabled buttons stand in for the menu. They show the slvtitle tooltip
      // and call the client-side showSlaveMessage instead of doing anything.
      out.write("\n<button type=\"button\" ");
      out.print(slvtitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Add_Type", new Object[0]));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slvtitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Delete_Types", new Object[0]));
      out.write("</em></span></button>\n");
}
      out.write('\n');
      // Draws the "ResourceType" view. If the tag asks to skip the page, the method returns here,
      // and the finally block still releases the page context.
      if (renderShowView(_jspx_page_context))
        return;
      // The help card is a 3x3 frame table: corner and edge cells hold spacer images from csspath,
      // and the centre cell holds the content.
      out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px;\">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[0]));
      out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      // The centre cell nests another table, which holds the introduction, the operating-systems
      // heading and then the comparison grid.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\" style=\"padding:10px 0px 10px 0px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_Manager_Pro_comes_with", new Object[0]));
      out.write(" \n\t\t  <BR><BR>\n\t\t  <span class=\"header_txt\"  style=\"margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Operating_Systems", new Object[0]));
      out.write("</span><BR>");
      out.write("\n\t\t  <span class=\"help_ccontent\">\n\t\t  ");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.For_Windows_Windows_Domain_and", new Object[0]));
      // The grid has three columns: resource type (25%), agentless mode (rest of the width) and
      // agent mode (20%, an icon only).
      out.write("</span></td>\n        </tr>\n\t <tr>\n        <td class=\"help_ccontent\"><table width=\"100%\"  border=\"0\" cellspacing=\"1\" cellpadding=\"0\">\n          <tr>\n            <td class=\"help_header\" width=\"25%\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type", new Object[0]));
      out.write("</td>\n            <td class=\"help_header\" width=\"*\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Agentless_Mode", new Object[0]));
      out.write("</td>\n            <td class=\"help_header\" width=\"20%\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Agent_Mode", new Object[0]));
      // The first three rows mark agent mode with applicable.gif. Every row after them shows
      // not_applicable.gif instead, and row classes switch between help_oddrow and help_evenrow
      // for striping.
      out.write("</td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\" style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleWindowsspan_applies_to_Windows", new Object[0]));
      out.write("</td>\n            <td valign=\"top\" align=\"left\" style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Using_Windows_server_native_APIs_Require", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"top\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleWindows_domainspan_applies_to", new Object[0]));
      out.write("</td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Using_Windows_native_APIs_Require", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\" style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleLinuxspan_applies_to_most", new Object[0]));
      out.write("</td>\n            <td valign=\"top\" align=\"left\" style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Require_Telnet_or_SSH_service_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.MS_SQL_Server", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_reset_done_over_JDBC_MSSQL", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      // Each database row uses its own message key for the agentless description, even though the
      // rows are laid out the same way.
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.MySQL_Server", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_reset_done_over_JDBC_mysql", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.PostgreSQL_Server", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_reset_done_over_JDBC_postgresql", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.SyBase", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_reset_done_over_JDBC_Sybase", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.Oracle", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Password_reset_done_over_JDBC", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"top\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleCiscospan_applies_to_Cisco", new Object[0]));
      out.write("</td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Require_Telnet_or_SSH_service_Cisco", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.HP_ProCurve", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Require_Telnet_or_SSH_service_HPProcurve", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"top\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.CreateResourceType.NetScreen", new Object[0]));
      out.write("</span></td>\n            <td valign=\"top\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Require_Telnet_or_SSH_service", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n           <tr class=\"help_oddrow\">\n            <td valign=\"middle\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.HP_UNIX", new Object[0]));
      out.write("</span></td>\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      // The Same_as_Linux message is reused for several later rows, so editing that one key
      // changes all of them.
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.IBM_AIX", new Object[0]));
      out.write("</span></td>\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n            <tr class=\"help_oddrow\">\n            <td valign=\"middle\"  style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Solaris", new Object[0]));
      out.write("</span></td>\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Mac_OS", new Object[0]));
      out.write("</span></td>\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">");
      out.print(I18N.getMsg("pmp.acd.LDAP_Server", new Object[0]));
      out.write("</span></td>\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Using_Naming_Directory_API", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      // From here on, several role labels are written as fixed text instead of being looked up
      // through I18N, so they look the same in every locale. Only the description cell is
      // localized.
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">HP iLO</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Require_telnet_or_SSH_HPiLO", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">VMware ESXi</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">IBM AS 400</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.IBM_AS_400", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Oracle XSCF</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Oracle ALOM</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Oracle ILOM</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Same_as_Linux", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n\t\t  <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">AWS IAM</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Aws_Iam", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Google Apps</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Google_Apps", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_evenrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Microsoft Azure</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Office_365", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n          <tr class=\"help_oddrow\">\n            <td valign=\"middle\" style=\"padding:5px;\"><span class=\"help_role\">Rackspace</span></td>");
      out.write("\n            <td valign=\"middle\" align=\"left\"  style=\"padding:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Rackspace", new Object[0]));
      out.write("</td>\n            <td><div align=\"center\"><img src=\"");
      out.print(csspath);
      // The last row spans all three columns and switches from the grid to the file-store section,
      // which has a heading, three bold store kinds and a closing note.
      out.write("/images/not_applicable.gif\" width=\"16\" height=\"16\"></div></td>\n          </tr>\n\t\t<tr>\n          <td height=\"85\" valign=\"middle\" class=\"help_ccontent\" style=\"line-height:20px;padding:10px 0px 10px 0px;\" colspan=\"3\"> <BR>\n\t\t  <span class=\"header_txt\" style=\"margin-bottom:5px;\">");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.File_Stores", new Object[0]));
      out.write("</span><BR>\n\t\t  ");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Different_file_types_could_be", new Object[0]));
      out.write("\n\t\t  <BR><BR>\n\t\t  <strong>");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleCertificate_store_spanstrong_store", new Object[0]));
      out.write("<br>\n\t\t  <strong>");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleLicense_key_store_spanstrong", new Object[0]));
      out.write("<br>\n\t\t  <strong>");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.span_classhelp_roleFile_store_spanstrong_store", new Object[0]));
      out.write("<br>\n\t\t  <BR>\n\t\t  ");
      out.print(I18N.getMsg("jsp.admin.resourcetypes.ResourceTypeView.Resources_of_this_type_are", new Object[0]));
      // Closes the grid, the nested content table and the centre cell, then finishes the frame's
      // right edge and its bottom row of spacer images.
      out.write("\n\t\t  </td>\n        </tr>\n\n     </table>\n\t </td>\n\t </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
// When the feature check fails, the script hides the bulk-edit menu item and empties it. It finds
// the item by id, so it must stay after the menu output above.
if(!(FeatureEditionMapper.featureEnabled((byte) 28))) { 
      out.write("  \n<script>\ndocument.getElementById(\"menuitem_BulkEditResourceTypeMenu\").className=\"hide\";\ndocument.getElementById(\"menuitem_BulkEditResourceTypeMenu\").innerHTML=\"\";\n</script>\n");
}
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly with no error handling. For any other error,
      // output already sent is flushed, and output not yet sent is thrown away so the error output
      // starts clean.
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
        // The page context is null only when getPageContext itself failed; in that case the error
        // is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context goes back to the
      // factory once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Runs the ShowMenu simple tag with the menu id, unique id and type set here. The tag writes
   * straight to the page's writer. It returns false when doTag finishes normally. If doTag throws
   * SkipPageException, that reaches the catch block in _jspService, where it is swallowed and the
   * rest of the page is not written.
   */
  private boolean renderShowMenu( javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // Simple tags are created new on each call rather than taken from _jspx_tagPool.
    webShowMenu_tag _jspx_th_webShowMenu_0 = new webShowMenu_tag();
    // Lets the instance manager run injection and post-construct handling on the new object before
    // any setter is called.
    _jsp_instancemanager.newInstance(_jspx_th_webShowMenu_0);
    _jspx_th_webShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_webShowMenu_0.setMenuId("ResourceTypeMenu");
    _jspx_th_webShowMenu_0.setUniqueId("ResourceType");
    _jspx_th_webShowMenu_0.setType("button");
    _jspx_th_webShowMenu_0.doTag();
    // Runs the matching teardown once doTag has returned normally.
    _jsp_instancemanager.destroyInstance(_jspx_th_webShowMenu_0);
    return false;
  }

  /**
   * Runs the classic ShowView tag for the "ResourceType" view, borrowing the handler from the
   * shared pool. It returns true only when doEndTag asks for the rest of the page to be skipped.
   */
  private boolean renderShowView( javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    // The page context must be set before the other attributes, since the tag writes through it.
    _jspx_th_ShowView_0.setPageContext(_jspx_page_context);
    // Null parent because the tag is not nested inside another tag on this page.
    _jspx_th_ShowView_0.setParent(null);
    _jspx_th_ShowView_0.setViewName("ResourceType");
    // The return value is not checked, since the tag has no body to evaluate.
    _jspx_th_ShowView_0.doStartTag();
    // For example, if doEndTag returns SKIP_PAGE the handler goes back to the pool and true makes
    // _jspService return at once; EVAL_PAGE falls through to the second reuse and returns false.
    if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool.reuse(_jspx_th_ShowView_0);
      return true;
    }
    _jspx_tagPool.reuse(_jspx_th_ShowView_0);
    return false;
  }
}
