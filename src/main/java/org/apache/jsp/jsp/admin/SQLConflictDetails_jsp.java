/*
 * Builds the admin page for resolving SQL replication conflicts as HTML. It shows a help box with
 * a fetch-duplicates button, a column of eight tabs and one content panel per tab. Each request
 * passes an HTTP method check and gets a buffered page context whose writer all later output goes
 * through. It then emits JavaScript flags for the server's replication role, asks ConflictResolver
 * to populate conflicts, and stops early when feature 26 is off. Only the Resources panel is
 * filled on the server, through a pooled view tag in the helper method. _jspInit creates the tag
 * pool that _jspDestroy releases.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.sqlserver.replication.ConflictResolver;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The container calls _jspInit once, _jspService once per request and _jspDestroy at unload, so
 * every instance field set in _jspInit is shared by all concurrent requests and must not hold
 * per-request state.
 */
public final class SQLConflictDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Obtained once per class and shared; _jspService uses it to get and release page contexts, and
   * _jspInit uses it to reach the EL application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value that the JSP runtime can read through
   * getDependants; the map is created with capacity 2 for the two entries put below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Pool of ShowViewTag handlers for tags with viewName and viewParams and no body; created in
   * _jspInit, borrowed and handed back in _jspx_meth_view_showView_0, released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so any caller that changes it changes what
   * every later caller sees.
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

  static {
    // Package imports recorded for the JSP runtime; the class imports follow in a separate set,
    // and both are filled once when the class loads.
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  public void _jspInit() {
    // The pool is tied to this servlet's config, so it lives as long as this servlet instance and
    // must be released in _jspDestroy.
    _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees every handler still held by the pool; after this the pool must not be used, so no
    // request may run after destroy.
    _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check applies only to normal dispatches; error dispatches skip it so an error
    // page can render whatever method caused the error.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // For example a PUT or DELETE on a normal dispatch gets a 405 response and the method
      // returns before any page context is created, so the finally block never runs for it.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      response.setContentType("text/html");
      // Asks for a session (true), an 8192-character output buffer and auto-flush (true); every
      // out.write below goes into that buffer until it fills or the page ends.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The view context and theme folder come from request attributes that the forwarding code
      // must set; THEME_DIR is read as a String and may be null.
      ViewContext viewCtx=(ViewContext)request.getAttribute("VIEW_CTX");
      viewCtx.getUniqueId();
      String themeFolder = (String)request.getAttribute("THEME_DIR");
      viewCtx.getReferenceId();
      // Only the exact values TRUE and FALSE are copied into the session; any other value, such as
      // lowercase true, or a missing parameter leaves the session attribute unchanged.
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))){ session.setAttribute("PERSONALIZE" , "TRUE") ;}if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))){ session.setAttribute("PERSONALIZE" , "FALSE") ;}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	java.security.Principal principal = request.getUserPrincipal();
	String userName = principal.getName();
	// css.path is a JVM-wide system property, so the first request that finds it unset stores its
	// theme folder, and later requests reuse that value instead of their own. If THEME_DIR is
	// null, the concatenation stores the text null.
	String csspath = System.getProperty("css.path",""+themeFolder);
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",csspath);
	}

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// On slave servers the submit controls are rendered disabled with a tooltip
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";

	}
	// Each server-role check writes a separate script block that defines one global JavaScript
	// variable as the string 'true' or 'false', not a boolean, so client code must compare it
	// against those strings.
	if(ClientUtil.isSlave()){
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlave_JS_VAR = 'true';\n");
		out.write("</script>\n");
	}else{
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlave_JS_VAR = 'false';\n");
		out.write("</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isSlaveServer()){
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlaveServer_JS_VAR = 'true';\n");
		out.write("</script>\n");
	}else{
		out.write("\n");
		out.write("<script>\n");
		out.write("var isSlaveServer_JS_VAR = 'false';\n");
		out.write("</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
		out.write("\n");
		out.write("<script>\n");
		out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
		out.write("</script>\n");
	}else{
		out.write("\n");
		out.write("<script>\n");
		out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
		out.write("</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
		out.write("\n");
		out.write("<script>\n");
		out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
		out.write("</script>\n");
	}else{
		out.write("\n");
		out.write("<script>\n");
		out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
		out.write("</script>\n");
	}
	out.write("\n\n");
	
	
	out.write("\n<style>\n#container_rp{width:930px;}\n</style>\n");
	
	// Runs on every request before the feature check below, so conflicts are populated even when
	// the page then renders nothing else.
	ConflictResolver.populateConflicts();
	boolean isPremiumEdition = FeatureEditionMapper.isPremiumEdition();
	boolean isEnterpriseEdition = FeatureEditionMapper.isEnterpriseEdition();
	
	// The tab count passed to the client functions is 7 by default and 8 for premium or enterprise
	// editions; it decides below whether the custom report tab is hidden.
	int listLength = 7;
	if(isPremiumEdition || isEnterpriseEdition){
		listLength = 8;
	}
	

      out.write("\n<script>\n\n\n</script>\n");

// Render nothing further unless feature 26 is enabled for this edition
if(!FeatureEditionMapper.featureEnabled((byte) 26)){
	   // Returning from inside the try still runs the finally block, so the page context is
	   // released; output written so far (the role scripts and style) stays in the buffer.
	   return;
}

      // Draws the help box: a bordered table whose title and three message paragraphs are
      // localized strings from I18N.
      out.write("\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"auth_main_bg\" valign=\"top\">\n                    <tbody>\n                        <tr>\n                        <td class=\"auth_tl\"></td>\n                        <td class=\"auth_tm\"></td>\n                        <td class=\"auth_tr\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_lm\"></td>\n                        <td height=\"100%\" valign=\"top\">\n\t\t\t\t\t<table height=\"50\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"left\">\n\t\t\t\t\t<tbody>\n  <tr>\n    <td><span height=\"40\" class=\"step_txt\"><div style=\"padding:0px 7px 0px 7px;\"><b>");
      out.print(I18N.getMsg("jsp.admin.admin.Conflict_Resolver"));
      out.write("</b></div></span></td>\n  </tr>\n  <tr>\n    <td valign=\"top\" class=\"help_ccontent\">\n\t<div style=\"padding:5px 7px 5px 7px;\">");
      out.print(I18N.getMsg("jsp.admin.admin.Conflict_Resolver_Message1"));
      out.write("<br>\n\t<br>");
      out.print(I18N.getMsg("jsp.admin.admin.Conflict_Resolver_Message2"));
      out.write("<br>\n\t<br>");
      out.print(I18N.getMsg("jsp.admin.admin.Conflict_Resolver_Message3"));
      // The button calls the client function with the tab count as a bare number, so an enterprise
      // edition renders fetchDuplicateData(8).
      out.write("</div><div align=\"right\" style=\"padding:5px 20px 10px 0px;\"><button onclick=\"fetchDuplicateData(");
      out.print(listLength);
      out.write(");\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.admin.SQLConflictDetails.Fetch_Duplicate_Now"));
      // Each of the eight tabs passes its panel id and the tab count, quoted as a string, to
      // showHideSyncDetails; Resources starts selected and its panel is the only one rendered
      // without the hide class.
      out.write("</em></span></button></div></td>\n </tr>\n</tbody></table>\n                          </td>\n                        <td class=\"auth_rm\"></td>\n                    </tr>\n                    <tr>\n                        <td class=\"auth_bl\"></td>\n                        <td class=\"auth_bm\"></td>\n                        <td class=\"auth_br\"></td>\n                    </tr>\n                </tbody>\n</table>\n\n\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"template_table\">\n\t<tr>\n    <td align=\"left\" valign=\"top\" class=\"template_bg\">\n\t<ul>\n\t<li onClick=\"showHideSyncDetails('resource','");
      out.print(listLength);
      out.write("');\" id=\"resource_li\" class=\"template_selected\"><span class=\"tspx\">");
      out.print(I18N.getMsg(".index.Resources"));
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('account','");
      out.print(listLength);
      out.write("');\" id=\"account_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.reports.PassDashBrdUnsharedView.Accounts"));
      out.write("</span></li>\n\t<li onClick=\"showHideSyncDetails('resourcegroup','");
      out.print(listLength);
      out.write("');\" id=\"resourcegroup_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups"));
      out.write(" </span></li>\n\t<li onClick=\"showHideSyncDetails('usergroup','");
      out.print(listLength);
      out.write("');\" id=\"usergroup_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write(" </span></li>\n\t<li onClick=\"showHideSyncDetails('autologon','");
      out.print(listLength);
      out.write("');\" id=\"autologon_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.admin.SQLConflictDetails.Auto_Logon_Helpers"));
      out.write(" </span></li>\n\t<li onClick=\"showHideSyncDetails('listenerdetails','");
      out.print(listLength);
      out.write("');\" id=\"listenerdetails_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg("pmp.vct.Listener_Details"));
      out.write(" </span></li>\n\t<li onClick=\"showHideSyncDetails('sqlcustomreport','");
      out.print(listLength);
      out.write("');\" id=\"sqlcustomreport_li\" ");
 // With listLength 7 the custom report tab gets class hide, so seven tabs stay visible; with 8 all
 // eight are shown. Its panel is emitted in both cases.
 if(listLength == 7) { 
      out.write(" class=\"hide\" ");
 }
      out.write("><span class=\"tspx\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Custom_Report"));
      out.write(" </span></li>\n\t<li onClick=\"showHideSyncDetails('resourcesystem','");
      out.print(listLength);
      out.write("');\" id=\"resourcesystem_li\"><span class=\"tspx\">");
      out.print(I18N.getMsg(".index.Resource_Types"));
      out.write(" </span></li>\n\t</ul>\n\t</td>\n    <td valign=\"top\">\n    <div id=\"resource\" class=\"\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg(".index.Resources"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"resourceview\">\n\t\t\t");
      // Fills the Resources panel with the conflict view; if the tag ends with SKIP_PAGE the
      // helper returns true and the rest of the page is not written.
      if (_jspx_meth_view_showView_0(_jspx_page_context))
        return;
      // The remaining panels are written as empty divs hidden by class; only the Resources panel
      // has server-rendered content in this page.
      out.write("\n\t\t</div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"account\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.reports.PassDashBrdUnsharedView.Accounts"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"accountview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"resourcegroup\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"resourcegroupview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"usergroup\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"usergroupview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"autologon\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.admin.SQLConflictDetails.Auto_Logon_Helpers"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"autologonview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"listenerdetails\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("pmp.vct.Listener_Details"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"listenerdetailsview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"sqlcustomreport\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Custom_Report"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"sqlcustomreportview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n    <div id=\"resourcesystem\" class=\"hide\">\n    <div class=\"template_title\" id=\"tenplate_title\">");
      out.print(I18N.getMsg(".index.Resource_Types"));
      out.write("</div>\n    <table width=\"96%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n    <tr><td height=\"20\" colspan=\"2\" align=\"center\" valign=\"top\">\n\t\t<div id=\"resourcesystemview\"></div>\n\t</td></tr>\n\t</table>\n\t</div>\n\t</td>\n    </tr>\n</table>\n</div></div>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed here because it only signals that output should stop; any
      // other throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered output is flushed because it can no
        // longer be discarded; otherwise the buffer is cleared so the error page starts clean.
        // IOExceptions from either call are ignored so the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the runtime's page-exception handling processes the error; without
        // one, for example when getPageContext itself failed, it is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path that got past the method check, including the early returns;
      // releasePageContext is given null when creation failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the SQLConflictView for the resource table into the current writer. It returns true
   * only when the tag asks to skip the rest of the page, which tells _jspService to stop.
   */
  private boolean _jspx_meth_view_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    // A handler taken from the pool may hold state from an earlier use, so the page context,
    // parent and both attributes are set again before each use.
    _jspx_th_view_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_0.setParent(null);
    _jspx_th_view_showView_0.setViewName("SQLConflictView");
    // Selects the resource table through a key=value parameter string, so this panel only lists
    // resource conflicts.
    _jspx_th_view_showView_0.setViewParams("TABLENAME=Ptrx_Resource");
    // The tag declares no body, so the result of doStartTag is not used to evaluate one; doEndTag
    // is called right after it.
    int _jspx_eval_view_showView_0 = _jspx_th_view_showView_0.doStartTag();
    // On SKIP_PAGE the handler is handed back to the pool before returning true, so it is not lost
    // from the pool on this path.
    if (_jspx_th_view_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody.reuse(_jspx_th_view_showView_0);
      return true;
    }
    // On the normal path the handler is also returned to the pool, and false tells _jspService to
    // keep writing the page.
    _jspx_tagPool_view_showView_viewparams_viewName_nobody_nobody.reuse(_jspx_th_view_showView_0);
    return false;
  }
}
