/*
 * Renders an HTML dialog fragment for choosing what gets replicated: user groups, user group
 * settings, resource groups, group sharing and additional fields. Each checkbox is pre-checked
 * from a stored MSP configuration flag. A request enters _jspService, which turns away methods
 * other than GET, POST and HEAD, and then obtains a page context and writer. It reads the view
 * context and theme directory from request attributes, records a personalize choice in the
 * session, and writes script variables that describe the server's slave state. The form is written
 * only when a feature check passes, and the page context is released on every path.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Serves requests only through _jspService; getDependants, getPackageImports and getClassImports
 * hand the container the static sets built below.
 */
public final class ConfigureClientReplication_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it supplies each request's page context and takes it back
   * in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Pairs each included fragment path with a Long value; getDependants returns this same map,
   * which is filled once during class initialisation.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two include entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the container may use to resolve unqualified class names in the page;
   * getPackageImports returns this set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, returned by getClassImports; like the package set, it is
   * shared by every instance.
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Needs getServletConfig, so it can only work once the servlet has been initialised with its
   * config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches are let through whatever their method, so this page can still render as an
    // error target; a plain PUT, for example, gets a 405 response.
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
      // The arguments ask for no error page URL, a session (true), an 8192-byte buffer and
      // auto-flush, so the session used for PERSONALIZE further down is created if needed.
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
      com.adventnet.client.view.web.ViewContext viewctx = null;
      // The dispatching view must put a ViewContext under VIEW_CTX, because its unique id and
      // reference id are read straight from it.
      viewctx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      java.lang.String uniqueId = viewctx.getUniqueId();
      java.lang.String th_theme_dir = (java.lang.String) request.getAttribute("THEME_DIR");
      java.lang.String currentViewName = viewctx.getReferenceId();
      // Only the exact, case-sensitive values TRUE and FALSE change the session attribute; any
      // other value, or no parameter at all, leaves the earlier setting in place.
      if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
        session.setAttribute("PERSONALIZE","TRUE");
      }
      if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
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
      // Reads the name of the authenticated principal, so this page expects the request to have
      // passed login.
      String username = (String)request.getUserPrincipal().getName();
			// The css.path system property takes precedence; THEME_DIR is used only while it is
			// unset. The first request that finds it unset stores its theme directory for the
			// whole JVM, so if that request had /themes/blue, a later request with /themes/red
			// still builds image paths from /themes/blue.
			String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
			if (System.getProperty("css.path") == null) {
				System.setProperty("css.path", csspath);
			}
			// Defaults for a non-slave server; the next block swaps in a plain button type, a
			// tooltip and disabled style classes when either slave check is true.
			String submitType = "submit";
			String slaveTitle = "";
			String submitClass = "save_btn";
			String nextClass = "next_spl";
			if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
				submitType = "button";
				// The tooltip text comes from I18N and is placed inside a single-quoted script
				// string within a double-quoted attribute.
				slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				submitClass=  "save_btn_disabled";
				nextClass= "nextd_spl";
			}
			// Each of the four flags is written as the quoted string 'true' or 'false', not as a
			// boolean, so client script has to compare against those strings.
			if(ClientUtil.isSlave()) {
				out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
			}
			else {
				out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			if(ClientUtil.isSlaveServer()) {
				out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
			}
			else {
				out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			if(ClientUtil.isMSSQLSlave()) {
				out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
			}
			else {
				out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			if(ClientUtil.isPGSQLSlave()) {
				out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
			}
			else {
				out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
			}
			out.write('\n');
			out.write('\n');
			// Read fresh on every request; each flag decides only whether the matching checkbox
			// below gets the checked attribute.
			boolean isReplicateUG = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP");
			boolean isReplicateUGSettings = MSPUtil.getMSPConfiguration("REPLICATE_USERGROUP_SETTINGS");
			boolean isReplicateRG =  MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP");
			boolean isReplicateUGRGShare = MSPUtil.getMSPConfiguration("REPLICATE_RESOURCEGROUP_SHARE");
			boolean isReplicateAddnlFields = MSPUtil.getMSPConfiguration("REPLICATE_ADDITIONAL_FIELDS");
			// When true, an extra help icon is shown next to the additional-fields checkbox.
			boolean isCFCriGrpExists = MSPUtil.isCriteriaGroupWithAdditionalFields();
			out.write('\n');
// Without this feature the response carries only the script variables and whitespace written
// above, and no form.
if(FeatureEditionMapper.featureEnabled((byte) 26)) { 
      out.write("\n<form name=\"ConfigureSessionRecording\">    \n<table align=center cellpadding=\"2\" width=\"100%\" cellspacing=\"0\" >\n\t<tr><td colspan = \"3\" height=\"10\"></td></tr>\n\t<tr class=\"Note_cc\">\n\t\t<td height=\"50\" colspan=\"3\" align=\"justify\" class=\"help_ccontent\"><img src=\"");
      // The information icon path joins the context path and csspath, while the help icons further
      // down use csspath alone.
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/images/information.gif\" style=\"margin-right:5px;\">");
      out.print( I18N.getMsg("jsp.admin.ConfigureClientReplication_Notes", new Object[0]) );
      out.write("</td>\n\t</tr>\n\t<tr><td colspan = \"3\" height=\"10\"></td></tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\" cellpadding=\"5px;\">\n\t\t\t<input type=\"checkbox\" ");
 // Each checkbox follows the same pattern: the bare checked attribute is written only when its
 // flag is true, so an unset flag renders the box unticked.
 if(isReplicateUG) { 
      out.write(" checked ");
 } 
      out.write(" name=\"replicateug\" id=\"replicateug\" />\n\t\t</td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\"><label for=\"replicateug\">");
      out.print( I18N.getMsg("jsp.admin.organization.Enable_UserGroup_Replication", new Object[0]) );
      out.write("</label></td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\" >\n\t\t\t<input type=\"checkbox\" ");
 if(isReplicateUGSettings) { 
      out.write(" checked ");
 } 
      out.write(" name=\"replicateugsettings\" id=\"replicateugsettings\" /></td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\"><label for=\"replicateugsettings\">");
      out.print( I18N.getMsg("jsp.admin.organization.Enable_UserGroupSettings_Replication", new Object[0]) );
      out.write("</label></td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\" >\n\t\t\t<input type=\"checkbox\" ");
 if(isReplicateRG) { 
      out.write(" checked ");
 } 
      out.write(" name=\"replicaterg\" id=\"replicaterg\" />\n\t\t</td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\">\n\t\t\t<label for=\"replicaterg\">");
      out.print( I18N.getMsg("jsp.admin.organization.Enable_ResourceGroup_Replication", new Object[0]) );
      out.write("</label>\t\t\t\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\" >\n\t\t\t<input type=\"checkbox\" ");
 // The sharing option also carries a hover help icon, 300 pixels wide, whose text comes from I18N.
 if(isReplicateUGRGShare) { 
      out.write(" checked ");
 } 
      out.write(" name=\"replicateugrgshare\" id=\"replicateugrgshare\" /></td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\">\n\t\t<label for=\"replicateugrgshare\">");
      out.print( I18N.getMsg("jsp.admin.organization.Enable_RG_UG_Share_Replication", new Object[0]) );
      out.write("</label>\n\t\t&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.organizations.rgroup.ugroup.share_sync_info", new Object[0]) );
      out.write("',WIDTH,300)\">\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\"><input type=\"checkbox\" ");
 if(isReplicateAddnlFields) { 
      out.write(" checked ");
 } 
      out.write(" name=\"AddnlFieldsSync\" id=\"AddnlFieldsSync\"/></td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\">\n\t\t\t<label for=\"AddnlFieldsSync\">");
      out.print( I18N.getMsg("jsp.admin.organization.Additional_Fields_Sync", new Object[0]) );
      out.write("</label>\n\t\t\t");
 // Shown only when a criteria group with additional fields exists; its tooltip is 400 pixels wide.
 if(isCFCriGrpExists) {
      out.write("\n\t\t\t&nbsp;<img src=\"");
      out.print( csspath );
      out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.admin.organizations.replicate.customfield.info", new Object[0]) );
      out.write("',WIDTH,400)\">\n\t\t\t");
 } 
      out.write("\t\t\t\n\t\t</td>\n\t</tr>\n\t<tr valign=\"top\">\n\t\t<td height=\"30\" colspan=\"3\" align=\"center\">\n\t\t\t<button type=\"button\" id=\"own_id_btn\"  ");
 // In demo mode the Save button gets the demo message tooltip and a disabled style but no onClick,
 // so saving cannot be triggered from it.
 if (ClientUtil.isDemo) { 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage );
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
 } else  { 
      // Outside demo mode Save calls toggleClientReplicationSettings; this button is always type
      // button, so the form never submits on its own.
      out.write("onClick=\"toggleClientReplicationSettings()\"  class=\"uni_button\"");
 } 
      out.write("><span><em>");
      out.print( I18N.getMsg("Save", new Object[0]) );
      // Cancel only calls closeDialog and sends nothing to the server.
      out.write("</em></span></button>\n\t\t\t&nbsp;&nbsp;\n\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print( I18N.getMsg("Cancel", new Object[0]) );
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");
}
    } catch (java.lang.Throwable t) {
      // SkipPageException means page processing was stopped on purpose, so it gets no error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, what is buffered is flushed. Otherwise the partial
        // HTML is discarded so that error output starts clean. An IOException here is ignored, so
        // the original throwable is still the one reported.
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        // Hands the failure to the page context's error handling; if no page context was obtained,
        // the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs after success, after handled errors and after rethrown ones, so every page context is
      // returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
