/*
 * Renders the organizations admin page: a header with a themed icon and a localized title, then
 * one of three button areas, and finally the organization list view. _jspService drives the whole
 * response. It reads the view context and theme directory from request attributes, records a
 * PERSONALIZE choice in the session, and writes script variables that describe the server's slave
 * modes. Two helper methods render the menu tag and the list-view tag. The list-view tag comes
 * from a pool that _jspInit creates and _jspDestroy releases. If the list-view helper returns
 * true, rendering stops there.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.organization.OrganizationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves every request, so per-request data lives only in _jspService locals, while
 * the fields hold container services set once in _jspInit.
 */
public final class OrganizationView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Used to obtain and release each request's page context, and to reach the application's
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included resource to a last-modified stamp, so the container can detect that an
   * included file changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class imports, reported through getPackageImports and getClassImports so names
   * used in expressions can be resolved.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three included resources registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", 1478787214000L);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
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

  private javax.el.ExpressionFactory _el_expressionfactory;

  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Pool of reusable showview tags that take a viewName attribute and no body;
   * _jspx_meth_ws_showview_0 borrows from it and returns to it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody;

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
   * Runs once before any request; the pool and instance manager it sets up must exist before the
   * helper methods are called from _jspService.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled tag when the page is taken out of service.
    _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // The empty branch lets GET, POST and HEAD through; error dispatches pass whatever the method,
    // so this page can still render as an error page. A DELETE on a normal dispatch gets 405.
    if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method)  || javax.servlet.DispatcherType.ERROR == request.getDispatcherType()) {
    } else {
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
      // No error page URL, a session is required, the buffer holds 8192 characters and autoflush
      // is on; the buffer is what the catch block later clears.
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


String componentId = null;
// VIEW_CTX must be set by whatever forwards to this page; if it is absent, the next line throws
// and the catch block handles the failure.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	componentId = vc.getUniqueId();

String themeDir = (String)request.getAttribute("THEME_DIR");
String referenceId = vc.getReferenceId();

// Only the exact values TRUE and FALSE change the session flag; a value such as true in lower
// case, or no parameter, leaves the earlier session value in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
  session.setAttribute("PERSONALIZE","TRUE");
}

if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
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


String userName =request.getUserPrincipal().getName();


// A css.path system property takes precedence over THEME_DIR; if THEME_DIR is also absent, the
// concatenation yields the text null.
String csspath = System.getProperty("css.path", "" +(String)request.getAttribute("THEME_DIR"));

// The property is stored only when unset, so the first request's theme directory is kept JVM-wide
// and used by later requests even if their THEME_DIR differs.
if(System.getProperty("css.path") == null)
	System.setProperty("css.path", csspath);



// Slaves may not submit changes, so their buttons are rendered disabled
String TypeStr= "submit";
String disableCss = "";
String nextclass="next_spl";
String submitcss= "save_btn";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	// Tooltip handlers that are later placed into the slave-server buttons, so hovering shows the
	// localized slave message in red.
	disableCss = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	TypeStr= "button";
	nextclass="nextd_spl";
	submitcss="save_btn_disabled";

}
// The four flags reach page script as the strings 'true' and 'false', not booleans, so script must
// compare them as strings.
if(ClientUtil.isSlave()) {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()) {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()) {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()) {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
// The header icon path is built from csspath, so it follows whichever theme directory was resolved
// above.
out.write("\n<table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-bottom:5px;\">\n\t<tr>\n\t\t<td class=\"header_txt\" style=\"padding-bottom:3px;\" width=\"26\"><img src=\"");
out.print(csspath);
out.write("/images/org_24.png\" align=\"absmiddle\"></td>\n\t\t<td  class=\"header_txt\">&nbsp;");
out.print(I18N.getMsg("title.Organizations"));
out.write("<br></td>\n\t</tr>\n</table>\n\n");

// The license check runs on every request, although its result is used only when this is not a
// slave server.
boolean isAddOrgPossible = OrganizationUtil.organizationLicenseCheck();
// Three outcomes: a non-slave server with license room gets the organization menu, one at its
// limit gets two disabled buttons with a license tooltip, and a slave server gets disabled buttons
// that call showSlaveMessage.
if(!ClientUtil.isSlaveServer) {
	if(isAddOrgPossible) {
		out.write("\n\t");
		out.write("\t");
		// The menu helper always returns false, so this early return is never taken.
		if (_jspx_meth_ws_showMenu_0(_jspx_page_context))
			return;
		out.write("\n\t");
} else { 
		out.write("\n\t<br><button type=\"button\" class=\"uni_button_disabled\" onmouseover=\"Tip('");
		out.print(I18N.getMsg("java.organization.licensecount_reached"));
		out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">\n\t<span><em>");
		out.print(I18N.getMsg("pmp.msp.Organization_Add_Menu"));
		out.write("</em></span></button>\n\t<button type=\"button\" class=\"uni_button_disabled\" onmouseover=\"Tip('");
		out.print(I18N.getMsg("java.organization.licensecount_reached"));
		out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\">\n\t<span><em>");
		out.print(I18N.getMsg("pmp.mid.Import_from_CSV"));
		out.write("</em></span></button>\n\t");
} } else { 
		out.write("\n<button type=\"button\" ");
		out.print(disableCss);
		out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
		out.print(I18N.getMsg("pmp.msp.Organization_Add_Menu"));
		out.write("</em></span></button>\n<button type=\"button\" ");
		out.print(disableCss);
		out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
		out.print(I18N.getMsg("pmp.mid.Import_from_CSV"));
		out.write("</em></span></button>\n");
} 
		out.write('\n');
		// The list view renders after every branch; a true result means the tag asked to skip the
		// rest of the page.
		if (_jspx_meth_ws_showview_0(_jspx_page_context))
			return;
	} catch (java.lang.Throwable t) {
		// A SkipPageException marks a deliberate stop and is ignored; otherwise, buffered output
		// is flushed if the response is already committed, or discarded so the error page is not
		// mixed with partial HTML.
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
			// Without a page context, the failure is wrapped in a ServletException instead.
			if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			else throw new ServletException(t);
		}
	} finally {
		// Runs on every path, including the early returns, so the page context is always released.
		_jspxFactory.releasePageContext(_jspx_page_context);
	}
}

  /**
   * Builds a fresh menu tag on each call rather than taking one from a pool, and lets the instance
   * manager set it up and tear it down. The OrganizationListView id ties the menu to the list view
   * rendered by the other helper.
   */
  private boolean _jspx_meth_ws_showMenu_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    org.apache.jsp.tag.webShowMenu_tag _jspx_th_ws_showMenu_0 = new org.apache.jsp.tag.webShowMenu_tag();
    _jsp_instancemanager.newInstance(_jspx_th_ws_showMenu_0);
    _jspx_th_ws_showMenu_0.setJspContext(_jspx_page_context);
    // The menu id, unique id and button type select which menu is drawn and in what style.
    _jspx_th_ws_showMenu_0.setMenuId("OrganizationMenu");
    _jspx_th_ws_showMenu_0.setUniqueId("OrganizationListView");
    _jspx_th_ws_showMenu_0.setType("button");
    _jspx_th_ws_showMenu_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_ws_showMenu_0);
    return false;
  }

  private boolean _jspx_meth_ws_showview_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ws_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ws_showview_0.setPageContext(_jspx_page_context);
    _jspx_th_ws_showview_0.setParent(null);
    _jspx_th_ws_showview_0.setViewName("OrganizationListView");
    // The start-tag result is not used because this tag has no body.
    int _jspx_eval_ws_showview_0 = _jspx_th_ws_showview_0.doStartTag();
    // The tag goes back to the pool on both paths; only SKIP_PAGE makes this helper return true.
    if (_jspx_th_ws_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody.reuse(_jspx_th_ws_showview_0);
      return true;
    }
    _005fjspx_005ftagPool_005fws_005fshowview_0026_005fviewName_005fnobody.reuse(_jspx_th_ws_showview_0);
    return false;
  }


}
