/*
 * Renders an HTML fragment where the user picks NERC requirement sections for a report: all
 * sections, or 004, 005 or 007. Each choice is shown beside its report-schedule status, above
 * Generate, Schedule and Cancel buttons. The container calls _jspInit once, then _jspService for
 * each request, which reads the view context, records a PERSONALIZE choice in the session, emits
 * script flags for the server's replication role and writes the table. Rendering failures either
 * flush or discard the buffered output and go to the page's error handling. The page context is
 * released afterwards on every path.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet whose lifecycle the container drives: _jspInit before the first request,
 * _jspService per request, and _jspDestroy on removal.
 */
public final class ChooseNERCReq_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {


  /**
   * Shared by all instances; it supplies the page context at the start of each request and takes
   * it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp, letting the container notice when
   * an included fragment changes; the initial capacity matches the two entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(2);

  static {
      _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
      _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Packages imported by the page source, reported through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Individually imported classes, reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
      _jspx_imports_packages = new HashSet<>();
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
      _jspx_imports_classes = new HashSet<>();
      _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
      _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
      _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
      _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
      _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
      _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields are filled in _jspInit from the servlet config, so they hold null until init has
   * run.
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
    // Needs getServletConfig to return the config, so this only works after the servlet has been
    // initialised.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired per instance beyond the two init fields, so there is nothing to release.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render for any original method;
    // otherwise only GET, POST and HEAD pass, and for example a PUT gets 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if ("POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || "GET".equals(_jspx_method)) {
      } else {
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
      // Arguments are: no error page URL, session required, an 8192-byte buffer and auto-flush.
      // Output stays uncommitted until the buffer fills, which lets the catch block discard a
      // partial page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because the page context was asked to create a session if none existed.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
     // The VIEW_CTX request attribute must be set by the caller; if it is absent, getUniqueId
     // throws and the failure goes through the catch block below.
     ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
        String uniqueId = viewContext.getUniqueId();
        String themeDir = (String)request.getAttribute("THEME_DIR");
        String resId = viewContext.getReferenceId();
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
      // value or a missing parameter leaves the earlier session value as it was.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
            session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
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
 
    // The request must be authenticated; without a principal this call throws and rendering falls
    // into the error path.
    String userName = request.getUserPrincipal().getName();
    // The css.path system property wins when set; otherwise THEME_DIR is used, and the string
    // concatenation turns a missing attribute into the text "null". The first request stores its
    // value JVM-wide, so every later request reuses that path whatever its own THEME_DIR is.
    String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
    if ( System.getProperty("css.path") == null ) {
        System.setProperty("css.path",csspath);
    }
    // Defaults for a normal server. Either slave check below switches them to a plain button with
    // a warning tooltip and disabled styling.
    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
        submitType = "button";
        // Mouse handler markup that shows the localised slave-not-permitted message in a
        // red-bordered tooltip. It is spliced into the Schedule button's attributes further down.
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }

      out.write('\n');
      // Each of the four blocks defines a global script variable holding the string 'true' or
      // 'false', not a boolean, so client code has to compare against the string.
      if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');

    // Stays false unless MSP is enabled; otherwise the organisation bound to the current thread
    // decides it. It is passed to every schedule-availability lookup below.
    boolean isMSPOrg = false;
    if(MSPUtil.isMSPEnabled){
        isMSPOrg = MSPUtil.isMSPOrgInThread();
    }

      // Two-column table: the section choice on the left and its schedule status on the right.
      out.write("\n\n<table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\"");
      out.write(" align=\"center\" class=\"tableComponent\" style=\"margin-top:10px;\">\n    <tr>\n    <th class=\"tableHeader \" style=\"height: 25px;\">");
      out.print(I18N.getMsg("jsp.reports.ChooseNERCReq.NERCRequirements"));
      out.write("</th>\n    <th class=\"tableHeader \">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.ScheduleStatus"));
      // The all-sections radio is pre-checked, so the nercreq group always has a value when the
      // report is generated.
      out.write("</th>\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"nercreq_all\" name=\"nercreq\" checked value=\"all\"/>&nbsp;<label for=\"nercreq_all\">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.AllSections"));
      out.write("</label></td>\n        ");
// Schedule keys are NERCRequirement plus the section suffix; this row uses the bare key. When a
// schedule exists, the cell shows the enabled icon and the current schedule time; otherwise it
// shows the disabled icon and the Not configured text.
if(PMPNotificationUtils.isReportScheduleAvailable("NERCRequirement",isMSPOrg)){
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("NERCRequirement"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
}
      // Section 004 row with radio value 004; its schedule lookup uses the key NERCRequirement004,
      // built the same way as the row above.
      out.write("\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"nercreq_004\" name=\"nercreq\" value=\"004\"/>&nbsp;<label for=\"nercreq_004\">");
      out.print(I18N.getMsg("java.NERCReportUtil.Section_004"));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("NERCRequirement004",isMSPOrg)){
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("NERCRequirement004"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
}
      // Section 005 row, looked up under NERCRequirement005.
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"nercreq_005\" name=\"nercreq\" value=\"005\"/>&nbsp;<label for=\"nercreq_005\">");
      out.print(I18N.getMsg("java.NERCReportUtil.Section_005"));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("NERCRequirement005",isMSPOrg)){
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("NERCRequirement005"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
}
      // Section 007 row, looked up under NERCRequirement007; this is the last row before the table
      // closes.
      out.write("    </tr>\n     <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"nercreq_007\" name=\"nercreq\" value=\"007\" />&nbsp;<label for=\"nercreq_007\">");
      out.print(I18N.getMsg("java.NERCReportUtil.Section_007"));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("NERCRequirement007",isMSPOrg)){
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("NERCRequirement007"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured"));
      out.write("</td>\n     ");
}
      // The Generate button is always active, including on slaves; its handler generateNERCReport
      // presumably reads the checked nercreq radio.
      out.write("    </tr>\n</table>\n<div style=\"width: 450px; margin-top: 10px;margin-bottom: 10px;\" class=\"grad_shad\"></div>\n<div align=\"center\" style=\"margin-bottom: 10px;\">\n    <button onclick=\"javascript:generateNERCReport();\" class=\"uni_button\" id=\"runreport\" type=\"submit\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</em></span></button>\n    <button ");
// Only isSlave decides the Schedule button. A non-slave gets an active submit button calling
// scheduleNERCReport. A slave gets a plain button carrying the slaveTitle tooltip that calls
// showSlaveMessage instead.
if(!ClientUtil.isSlave()){
      out.write("type=\"submit\" class=\"sec_button\" onclick=\"javascript:scheduleNERCReport();\"");
}else{
      out.write("type=\"button\" ");
      out.print(slaveTitle);
      out.write(" onClick=\"javascript:showSlaveMessage()\" class=\"sec_button_disabled\" ");
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      // Typed as a plain button so that closing the dialog never submits a form.
      out.write("</em></span></button>\n    <button onclick=\"javascript:closeDialog();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</div>\n<!-- $Id$ -->");
    } catch (final java.lang.Throwable t) {
      // A SkipPageException ends rendering quietly; anything else is treated as a page failure.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the page has already reached the client, the rest of the buffer is flushed;
        // otherwise the buffer is cleared so the error output starts clean. An IOException here is
        // swallowed so the original throwable is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        // Hands the failure to the page context's error handling; if the failure came before the
        // page context existed, it is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including a failure before the page context was obtained, when the
      // variable is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
