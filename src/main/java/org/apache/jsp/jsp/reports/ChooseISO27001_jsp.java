/*
 * Renders the dialog for picking and scheduling an ISO/IEC 27001 report as an HTML fragment: one
 * radio row for all controls and one each for sections 9.1 to 9.4, each paired with its current
 * schedule status. `_jspService` first rejects disallowed HTTP methods, then reads request
 * attributes and the `PERSONALIZE` parameter. Next it writes JavaScript flags describing the
 * server's slave state and builds the table. Each schedule lookup uses a report key that matches a
 * radio value. Slave mode disables the schedule button, and any failure is passed to the
 * page-context error handling before the context is released.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ChooseISO27001_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; the container compares these to decide
   * whether the page must be recompiled after an include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets returned through `getPackageImports` and `getClassImports` so
   * the container can resolve names used by the page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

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
  }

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
   * Runs once per servlet instance before any request; caches the EL expression factory and
   * instance manager from the servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check applies only to normal dispatches, so error-page forwards of other methods
    // such as PUT still render instead of getting 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so `session` below is non-null), an
      // 8192-byte buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
// `VIEW_CTX` and `THEME_DIR` are request attributes set before this fragment runs; the cast
// expects a `ViewContext`.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
vc.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
vc.getReferenceId();
// Only the exact, case-sensitive values `TRUE` and `FALSE` change the session flag; a missing or
// other value leaves any earlier session setting in place.
if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE")){
session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")){
session.setAttribute("PERSONALIZE","FALSE");
}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 request.getUserPrincipal().getName();
  // The system property wins over the request attribute; the fallback concatenates with "" so the
  // attribute value is turned into a string.
  String csspath	 = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
  // Stores the first computed path as a JVM-wide property, so every later request uses that value
  // regardless of its own `THEME_DIR`.
  if(System.getProperty("css.path")==null){
            System.setProperty("css.path",csspath);
  }
    String saveType = "submit";
    String slaveMessage = "";
    String img_save_btn="save_btn";
    String img_next = "next_spl";
    // Either slave condition switches the save and next controls to their disabled variants and
    // builds a red tooltip handler; of these values, only `slaveMessage` is written out below, on
    // the schedule button.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
    {
     saveType = "button";
     slaveMessage="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
     img_save_btn="save_btn_disabled";
     img_next="nextd_spl";
     }

// Each block below emits one global JavaScript variable, set to the string 'true' or 'false', for
// scripts on the page to test the slave type.
if(ClientUtil.isSlave()){
{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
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
 // `pgMSPOrg` is true only when MSP mode is on and the current thread carries an MSP organisation;
 // it is passed to every schedule lookup below.
 boolean pgMSPOrg = false; 
if(MSPUtil.isMSPEnabled && MSPUtil.isMSPOrgInThread()){ 
pgMSPOrg =true;
} 
      out.write("\n\n<table width=\"98%\" cellspacing=\"0\" cellpadding=\"3\" border=\"0\" align=\"center\" class=\"tableComponent\" style=\"margin-top:10px;\">\n    <tr>\n    <th class=\"tableHeader \" style=\"height: 25px;\">");
      out.print(I18N.getMsg("jsp.reports.ChooseISO27001.ISO/IEC27001Requirements", new Object[0]));
      out.write("</th>\n    <th class=\"tableHeader \">");
      out.print(I18N.getMsg("jsp.reports.ChoosePciReq.ScheduleStatus", new Object[0]));
      // The first radio, value "all", is checked by default, so one option is always selected when
      // the dialog opens.
      out.write("</th>\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"isoreq_all\" name=\"isoreq\" checked value=\"all\"/>&nbsp;<label for=\"isoreq_all\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.All_Controls", new Object[0]));
      out.write("</label></td>\n        ");
// Schedule keys follow the radio values: "all" uses `ISO27001Requirement`, while value "91" uses
// `ISO27001Requirement91`. If a schedule exists, the row shows the enabled icon and its current
// time; otherwise it shows the disabled icon and a "not configured" message.
if(PMPNotificationUtils.isReportScheduleAvailable("ISO27001Requirement", pgMSPOrg)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ISO27001Requirement"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured", new Object[0]));
      out.write("</td>\n     ");
}
      // Same row pattern as above for section 9.1; the id `isoreq_9_1` ties the label to its
      // radio.
      out.write("\n    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"isoreq_9_1\" name=\"isoreq\" value=\"91\"/>&nbsp;<label for=\"isoreq_9_1\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.Section_9_1", new Object[0]));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("ISO27001Requirement91", pgMSPOrg)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ISO27001Requirement91"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured", new Object[0]));
      out.write("</td>\n     ");
}
      // Section 9.2 row, radio value "92", schedule key `ISO27001Requirement92`.
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"isoreq_9_2\" name=\"isoreq\" value=\"92\"/>&nbsp;<label for=\"isoreq_9_2\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.Section_9_2", new Object[0]));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("ISO27001Requirement92", pgMSPOrg)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ISO27001Requirement92"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured", new Object[0]));
      out.write("</td>\n     ");
}
      // Section 9.3 row, radio value "93", schedule key `ISO27001Requirement93`.
      out.write("    </tr>\n     <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"isoreq_9_3\" name=\"isoreq\" value=\"93\" />&nbsp;<label for=\"isoreq_9_3\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.Section_9_3", new Object[0]));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("ISO27001Requirement93", pgMSPOrg)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ISO27001Requirement93"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured", new Object[0]));
      out.write("</td>\n     ");
}
      // Section 9.4 row, radio value "94", schedule key `ISO27001Requirement94`.
      out.write("    </tr>\n    <tr>\n        <td class=\"evenRow\"><input type=\"radio\" id=\"isoreq_9_4\" name=\"isoreq\" value=\"94\" />&nbsp;<label for=\"isoreq_9_4\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.Section_9_4", new Object[0]));
      out.write("</label></td>\n        ");
if(PMPNotificationUtils.isReportScheduleAvailable("ISO27001Requirement94", pgMSPOrg)){ 
      out.write("\n                <td class=\"evenRow help_text\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_enabled.gif\" style=\"margin-right: 3px;\">");
      out.print(PMPNotificationUtils.getReportCurrentScheduleTime("ISO27001Requirement94"));
      out.write("</td>\n      ");
}else{
      out.write("\n                <td class=\"evenRow help_disabled\"><img src=\"");
      out.print(csspath);
      out.write("/images/scheduled_disabled.gif\" style=\"margin-right: 3px;\">");
      out.print(I18N.getMsg("jsp.reports.ActConfigurationView.Not_configured", new Object[0]));
      out.write("</td>\n     ");
}
      // Generate Report calls `generateISO27001Report()` in every mode; only the schedule button
      // depends on slave state.
      out.write("    </tr>\n</table>\n<div style=\"width: 450px; margin-top: 10px;margin-bottom: 10px;\" class=\"grad_shad\"></div>\n<div align=\"center\" style=\"margin-bottom: 10px;\">\n    <button onclick=\"javascript:generateISO27001Report();\" class=\"uni_button\" id=\"runreport\" type=\"submit\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report", new Object[0]));
      out.write("</em></span></button>\n    <button ");
// Only `isSlave()` is tested here, not the MSSQL case from above. In that mode the button becomes
// a plain button that shows a slave message and the tooltip built earlier. Otherwise it submits
// and calls `scheduleISO27001Report()`.
if(ClientUtil.isSlave()){
      out.write("type=\"button\" ");
      out.print(slaveMessage);
      out.write(" onClick=\"javascript:showSlaveMessage()\" class=\"sec_button_disabled\" ");
}else{
      out.write("type=\"submit\" class=\"sec_button\" onclick=\"javascript:scheduleISO27001Report();\"");
}
      out.write(" ><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report", new Object[0]));
      // Cancel is type "button", so it closes the dialog without submitting a form.
      out.write("</em></span></button>\n    <button onclick=\"javascript:closeDialog();\" class=\"sec_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Cancel", new Object[0]));
      out.write("</em></span></button>\n</div>\n<!-- $Id$ -->");
    } catch (Throwable t) {
      // A `SkipPageException` means the page chose to stop rendering, so it is swallowed without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If part of the response has already been sent, whatever is buffered is flushed;
            // otherwise the buffer is cleared so that the error output starts clean. IOExceptions
            // from this step are ignored, so the original throwable still gets handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never obtained, the throwable is wrapped in a
        // `ServletException` and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t); else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures where the context is still null, so pooled
      // page-context resources are returned.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
