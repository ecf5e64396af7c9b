/*
 * Renders the page that shows a custom report: it reads the view, submodule and report name from
 * the request, writes the client mode flags as script variables, and then writes a spinner and a
 * script. That script fetches the report body from CustomReport.cc through AjaxAPI and puts a
 * header with export and mail links around it. _jspInit sets up the per-instance services, and
 * _jspService does all per-request work in one pass. A ViewContext must already be stored as the
 * VIEW_CTX request attribute, and the caller must be logged in.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container finds included fragments and imports through the JspSourceDependent and
 * JspSourceImports methods below; they return static, shared collections.
 */
public final class CustomReportIndex_jsp extends org.apache.jasper.runtime.HttpJspBase
                  implements org.apache.jasper.runtime.JspSourceDependent,
                                 org.apache.jasper.runtime.JspSourceImports{

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified value, so the container can tell when an
   * include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The package and class imports are filled once in static blocks and only read afterwards.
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

  public void _jspInit() {
    // Runs once per servlet instance before any request; both fields are kept for the instance's
    // lifetime.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // ERROR dispatches skip the method check, so an error page can still render for a request made
    // with any method; otherwise only GET, POST and HEAD get through.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method)) {
      } else{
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
      // The arguments are: no error page URL, a session is required, an 8192-byte buffer, and
      // auto-flush on.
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
      // The page stops with a NullPointerException unless the caller stored a ViewContext under
      // VIEW_CTX.
      ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
			String uniqueid = vctx.getUniqueId();
			String themesDir = (String) request.getAttribute("THEME_DIR");
			String refid = vctx.getReferenceId();
			// PERSONALIZE=TRUE or FALSE is saved in the session; any other value, or no parameter,
			// leaves the session value unchanged.
			if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
				session.setAttribute("PERSONALIZE", "TRUE");
			}
			if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
				session.setAttribute("PERSONALIZE", "FALSE");
			}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
request.getUserPrincipal().getName();

// The JVM-wide css.path property wins over the theme attribute, and the first request that runs
// this sets it for all later requests. If THEME_DIR is absent, string concatenation makes the
// value the text "null".
String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
{
	System.setProperty("css.path",csspath);
}	

String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";

// In slave mode these defaults become a plain button with a tooltip and disabled styles, so the
// slave cannot submit.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave)
{
submitType="button";
slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
submitClass="save_btn_disabled";
nextClass="nextd_spl";
}

 // Each flag is written as a quoted string such as 'true', not as a JavaScript boolean, so scripts
 // on the page must compare it as text.
 if(ClientUtil.isSlave())
  { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
if(ClientUtil.isSlaveServer())
  { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isMSSQLSlave())
  { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isPGSQLSlave())
  { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write("\n\n\n");
  String filename=MSPUtil.getLogoFileName();
// These come straight from the query string. The code below dereferences reportName, so REPORTNAME
// must be present.
String viewName=request.getParameter("VIEWNAME");
String subModName=request.getParameter("SUBMODULENAME");
String reportName=request.getParameter("REPORTNAME");
String currentDate=ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm");
reportName.replaceAll("\\'", "\\\\\\\\\\'");

      out.write("\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Mail_server_setting_modified_successfully") );
      out.write("</span>\n</div>\n<div id=\"resourcereportimg\" class=\"reportGeneration show\">\n<div class=\"process_anim\"></div>\n<div class=\"genreport_txt\">");
      out.print( I18N.getMsg("jsp.reports.ReportIndex.Generating_Report") );
      // escapeHtml runs in the browser and escapes the five HTML-special characters. Request
      // values are placed inside double-quoted script strings only after
      // IAMEncoder.encodeJavaScript.
      out.write("<blink>...</blink></div>\n</div> \n<div id=\"resourcereport\"></div> \n<script>\n    var reqparams=\"\";//No I18N\n    function escapeHtml(s){\n        return String(s).replace(/&/g,\"&amp;\").replace(/</g,\"&lt;\").replace(/>/g,\"&gt;\").replace(/\\\"/g,\"&quot;\").replace(/'/g,\"&#39;\");//No I18N\n    }\n    var viewName = \"");
      out.print( IAMEncoder.encodeJavaScript(viewName));
      out.write("\";\n    var subModName = \"");
      out.print( IAMEncoder.encodeJavaScript(subModName));
      out.write("\";\n    var reportName = \"");
      out.print( IAMEncoder.encodeJavaScript(reportName));
      out.write("\";\n    var currentDate = \"");
      out.print(currentDate);
      out.write("\";\n    var pdfTitle= \"");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("\";\n    var xlsTitle = \"");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("\";\n    var mailTitle = \"");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("\";\n    var mailSubject = \"");
      out.print(IAMEncoder.encodeJavaScript(reportName));
      // The export and mail URLs are built from the encoded script values. Only subModName and
      // reportName go through encodeURIComponent; viewName is added as it is. For example,
      // viewName "AuditView" gives "XlsAuditView.xls", but for the Resource Audit and User Audit
      // submodules the XLS link drops the prefix and becomes "AuditView.xls". updateStatus runs
      // when the AJAX call succeeds, and it builds the header markup as a string.
      out.write("\"+\" Report\";//NO I18N\n    var url = \"CustomReport.cc?VIEWNAME=\"+viewName+\"&SUBMODULENAME=\"+subModName;//NO I18N\n    var exportPdfUrl = \"CustomReport.pdf?VIEWNAME=\"+viewName+\"&SUBMODULENAME=\"+encodeURIComponent(subModName)+\"&REPORTNAME=\"+encodeURIComponent(reportName);//NO I18N\n    var exportXlsUrl=\"Xls\"+viewName+\".xls\";//NO I18N\n    var mailUrl = \"/MailReport.cc?VIEWNAME=\"+viewName+\"&SUBMODULENAME=\"+encodeURIComponent(subModName)+\"&SUBJECT=\"+encodeURIComponent(mailSubject)+\"&TITLE=\"+encodeURIComponent(reportName)+\"&REPORTTYPE=customreport\";//NO I18N\n    if(subModName==\"Resource Audit\" || subModName==\"User Audit\")\n    {\n       exportXlsUrl=\"\"+viewName+\".xls\";//NO I18N\n    }\n    function sendMail(){\n        javascript:centreMiniDialog(mailUrl,'title='+mailTitle,430);//NO I18N\n    }\n    var updateStatus = function(response,reqOptions)\n    {\n    var res = trim(response.getOnlyHtml());//No I18N\n    var headertxt = \"<div class=\\\"topband\\\"><div class=\\\"logo\\\"><img alt=\\\"\\\" src=\\\"/themes/passtrix/images/");
      out.print(filename);
      // The logo file name and csspath are written into the script string without any encoding.
      out.write("\\\" style=\\\"float:left; margin-left:10px; margin-top:3px;\\\" height=\\\"50\\\" width=\\\"210\\\"></div><div class=\\\"reportlinks\\\" style=\\\"margin-top:5px;\\\"><img src=\\\"");
      out.print(csspath );
      out.write("/images/icon_xls.gif\\\"/><span id=\\\"xls\\\" ><a href=\\\"\"+escapeHtml(exportXlsUrl)+\"\\\">\"+xlsTitle+\"</a></span> <span> | </span> <img src=\\\"");
      out.print(csspath );
      out.write("/images/ico_file_pdf.gif\\\"/><span id=\\\"pdf\\\" ><a href=\\\"\"+escapeHtml(exportPdfUrl)+\"\\\">\"+pdfTitle+\"</a></span> <span> | </span><img src=\\\"");
      out.print(csspath );
      // Backslashes and apostrophes in mailUrl become %5C and %27 first, so the URL cannot end the
      // single-quoted argument of centreMiniDialog. HTML escaping then makes it safe to place
      // inside the href attribute.
      out.write("/images/smtp_ico.gif\\\"/> <a href=\\\"javascript:centreMiniDialog('\"+escapeHtml(mailUrl.replace(/\\\\/g,'%5C').replace(/'/g,'%27'))+\"','title=\"+mailTitle+\"',430);\\\">\"+mailTitle+\"</a> </div></div><div class=\\\"report_title\\\"><div class=\\\"report_tt\\\">\"+escapeHtml(reportName)+\"</div> <div class=\\\"report_time\\\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      // On success the spinner div is hidden, and the header plus the trimmed response HTML
      // replace the contents of resourcereport. The request is sent with empty reqparams, because
      // every value it needs is already in url.
      out.write("\"+currentDate+\" </div></div>\";//NO I18N \n    document.getElementById(\"resourcereportimg\").className=\"hide\"; //NO I18N\n\tdocument.getElementById(\"resourcereport\").innerHTML = headertxt+\"<div class='report_spacing'>\"+res+\"</div></div>\";//NO I18N\n    };\n    AjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});//No I18N\n\n </script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For any other error, output that is already
      // committed is flushed; otherwise the buffer is cleared so partial HTML does not mix with
      // the error output. The error then goes to the page context, or is wrapped in a
      // ServletException if no page context was created.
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
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including failures, so the page context goes back to the factory; a
      // null context is passed when getPageContext itself failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
