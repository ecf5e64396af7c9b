/*
 * Renders an HTML fragment where a user picks which PCI DSS requirement section to report on (all
 * sections, or sections 2, 3, 7, 8, 10 or 12). Beside each choice it shows whether a report
 * schedule exists and, if so, its current schedule time. _jspService reads the view context and
 * theme directory from request attributes and records any PERSONALIZE choice in the session. It
 * then emits script variables describing the server's slave state and writes the table and three
 * buttons; on a slave server the schedule button is replaced by a disabled one with a tooltip. The
 * static collections are filled once at class load and handed to the page runtime through the
 * three getters.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page; implements the runtime interfaces through which the container reads
 * its dependencies and imports.
 */
public final class ChoosePciReq_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by every instance, used in _jspInit for the application context and in
   * _jspService to obtain and release the per-request page context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value that the page runtime reads through
   * getDependants; sized for its two entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import names exposed through getPackageImports and getClassImports; filled
   * only in the static block and not changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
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
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * The getters return the shared static collections themselves, so a caller changing them would
   * affect every instance.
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
   * Runs once before any request is served and caches the EL expression factory and instance
   * manager for this servlet's context; both fields stay null until then.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request: it rejects other HTTP methods, sets up the page context and writer, and
   * writes the markup. On any failure the Throwable goes to the page's error handling, and the
   * page context is released in every case.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Error dispatches pass whatever their method, so an error forwarded from, for example, a PUT
// still renders; any other method gets status 405 and nothing else is written.
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}
// Declared outside the try so the catch and finally blocks can reach them; they stay null if setup
// fails before assignment.
javax.servlet.http.HttpSession session = null;
javax.servlet.jsp.JspWriter out = null;
final java.lang.Object page = this;
javax.servlet.jsp.JspWriter _jspx_out = null;
javax.servlet.jsp.PageContext _jspx_page_context = null;


try {
response.setContentType("text/html");
// Arguments are no error page URL, session required, an 8192-character buffer and auto-flush on.
// Because output is buffered, a failure before that much is written can still be cleared in the
// catch block.
javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
_jspx_page_context = pageContext;
javax.servlet.ServletContext application = pageContext.getServletContext();
javax.servlet.ServletConfig config = pageContext.getServletConfig();
session = pageContext.getSession();
out = pageContext.getOut();
_jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// Precondition: the VIEW_CTX request attribute must be present; if it is null the next line throws
// and the exception reaches the catch block before any table markup.
ViewContext ccViewCtx =(ViewContext) request.getAttribute("VIEW_CTX");
String ccUniqueId = ccViewCtx.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String ccViewName = ccViewCtx.getReferenceId();

// Only the exact, case-sensitive values TRUE and FALSE change the session attribute; any other
// value, or none, leaves an earlier choice in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request; with no principal this line throws and the page falls
	// through to the error handling.
	String userName1=request.getUserPrincipal().getName();

// Once css.path is set it is JVM-wide, and every later request uses it instead of its own
// THEME_DIR. If THEME_DIR is absent, the concatenation yields the text "null". Example: THEME_DIR
// "/themes/blue" gives image paths like /themes/blue/images/scheduled_enabled.gif.
String cssThemeFolder = (String) System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
if( System.getProperty("css.path") == null ) {
	System.setProperty("css.path", cssThemeFolder);
}

// Defaults for a normal server; the block below replaces them when either slave check holds,
// though the schedule button further down tests only isSlave().
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
		submitType = "button";
		// Builds inline mouse handlers that show the localized message as a red-bordered tooltip.
		// The string is written verbatim into the schedule button, and only in its isSlave()
		// branch.
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
}


      // Each of the four checks emits a script block defining a global variable for client-side
      // scripts; the values are the quoted strings 'true' or 'false', not booleans.
      if( ClientUtil.isSlave() ) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }
 else {  
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if( ClientUtil.isSlaveServer() ) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }
 else {  
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
  if( ClientUtil.isMSSQLSlave() ) {  
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }  
 else {  
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
  if( ClientUtil.isPGSQLSlave() ) {  
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }   
 else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write("\n\n");
 // Read from report configuration and cast to String, so a configured value of another type would
 // throw ClassCastException here.
 String pciCreatedBy = (String)PMPReportUtils.getConfigurationValue("PCICREATEDBY");
	String pciCreatedFor = (String)PMPReportUtils.getConfigurationValue("PCICREATEDFOR");

	boolean isMSP = MSPUtil.isMSPEnabled;
    // in MSP mode, an organization already set on the thread means the org id must not be appended again
    boolean isSkipOrgIdAppend = false;
    // Computed once and passed to every isReportScheduleAvailable call below, so all seven rows
    // use the same org-id handling.
    if(isMSP && MSPUtil.isMSPOrgInThread())
    {
        isSkipOrgIdAppend=true;
    }

	

      // Two columns: the requirement choice and its schedule status. The first row's radio is
      // pre-checked, so "all" is submitted unless the user picks a section.
      out.write("\n\n<table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" align=\"center\" class=\"tableComponent\" style=\"margin-top:10px;\">\n    <tr>\n    <th class=\"tableHeader \" style=\"height: 25px;\">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.PCIDSSRequirements"));
      out.write("</th>\n    <th class=\"tableHeader \">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.ScheduleStatus"));
      out.write("</th>\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_all\" name=\"pcireq\" checked value=\"all\"/>&nbsp;<label for=\"pcireq_all\">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.AllSections"));
      out.write("</label></td>\n        ");
 // Every row follows this pattern with its own key (ALLSECTION, SECTION2 through SECTION12). If a
 // schedule exists, the row shows the enabled icon and current schedule time; otherwise it shows
 // the disabled icon and a not-configured message. The time lookup does not receive
 // isSkipOrgIdAppend.
 if(PMPNotificationUtils.isReportScheduleAvailable("ALLSECTION",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ALLSECTION"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      // Radio values are bare section numbers, so choosing this row submits pcireq=2, while the
      // schedule key prefixes the same number with SECTION.
      out.write("\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_2\" name=\"pcireq\" value=\"2\"/>&nbsp;<label for=\"pcireq_2\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_2"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION2",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION2"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_3\" name=\"pcireq\" value=\"3\"/>&nbsp;<label for=\"pcireq_3\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_3"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION3",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION3"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_7\" name=\"pcireq\" value=\"7\" />&nbsp;<label for=\"pcireq_7\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_7"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION7",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION7"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_8\" name=\"pcireq\" value=\"8\" />&nbsp;<label for=\"pcireq_8\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_8"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION8",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION8"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_10\" name=\"pcireq\" value=\"10\" />&nbsp;<label for=\"pcireq_10\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_10"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION10",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION10"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"pcireq_12\" name=\"pcireq\" value=\"12\" />&nbsp;<label for=\"pcireq_12\">");
      out.print(I18N.getMsg("java.PciReportUtil.Section_12"));
      out.write("</label></td>\n        ");
 if(PMPNotificationUtils.isReportScheduleAvailable("SECTION12",isSkipOrgIdAppend)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("SECTION12"));
      out.write("</td>\n      ");
} else { 
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print( cssThemeFolder );
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
 } 
      // The generate button calls generatePciReport() whatever the slave state; only the schedule
      // button below changes.
      out.write("\n    </tr>\n</table>\n<div style=\"width: 450px; margin-top: 10px;margin-bottom: 10px;\" class=\"grad_shad\"></div>\n<div align=\"center\" style=\"margin-bottom: 10px;\">\n    <button onclick=\"javascript:generatePciReport();\" class=\"uni_button\" id=\"runreport\" type=\"submit\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</em></span></button>\n    <button ");
 // Non-slave servers get a working submit button calling schedulePciReport(). On a slave it
 // becomes a plain button carrying the tooltip handlers and calling showSlaveMessage().
 if( !ClientUtil.isSlave() ) { 
      out.write("type=\"submit\" class=\"sec_button\" onclick=\"javascript:schedulePciReport();\"");
 }else { 
      out.write("type=\"button\" ");
      out.print( slaveTitle );
      out.write(" onClick=\"javascript:showSlaveMessage()\" class=\"sec_button_disabled\" ");
 }
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</em></span></button>\n    <button onclick=\"javascript:closeDialog();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</div>");
} catch (java.lang.Throwable t) {
// SkipPageException means the page chose to stop output, so it is not handled as an error.
if (!(t instanceof javax.servlet.jsp.SkipPageException)){
out = _jspx_out;
// Output already committed cannot be taken back, so it is flushed; uncommitted output is cleared
// so the error handling starts from an empty buffer. IOException from either step is ignored so
// the original Throwable is still reported.
if (out != null && out.getBufferSize() != 0)
try {
if (response.isCommitted()) {
out.flush();
} else {
out.clearBuffer();
}
} catch (java.io.IOException e) {}
// Without a page context (setup failed before assignment), the Throwable is wrapped in a
// ServletException and thrown to the container.
if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
else throw new ServletException(t);
}
} finally {
// Runs on success and on failure so the page context is always handed back to the factory, even
// when it was never assigned.
_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
