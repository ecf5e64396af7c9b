/*
 * Renders the task audit page. `_jspService` rejects unsupported HTTP methods, then reads the view
 * context and theme directory from request attributes and records a personalization flag in the
 * session. It then writes slave-state JavaScript flags, an actions menu for export and mail, the
 * embedded "TaskAudit" view and a help table. The embedded view is drawn by
 * `_jspx_meth_showView_0`, which borrows a `ShowViewTag` from the pool built in `_jspInit` and
 * released in `_jspDestroy`; if that tag asks to skip the page, output stops before the help
 * table. Image paths come from `csspath`, which falls back to the request's theme directory and is
 * then kept as a JVM-wide system property.
 */
package org.apache.jsp.jsp.audit.taskaudit;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class TaskAudit_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the `PageContext` for each request and takes it back in the
   * finally block of `_jspService`.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified stamp; the container reads it through
   * `getDependants` to notice when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names brought in by the page's imports, reported to the container through
   * `getPackageImports`.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, reported through `getClassImports`; filled once in the static
   * block below.
   */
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
   * Pool of `ShowViewTag` handlers that take only a `viewName` and no body. It is created in
   * `_jspInit` and released in `_jspDestroy`, so `_jspx_meth_showView_0` may only run between
   * those two calls.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;
  /**
   * The expression factory and instance manager are obtained once per servlet instance when
   * `_jspInit` runs.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public void _jspInit() {
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Methods other than GET, POST and HEAD get a 405, except when the request is dispatched as an
    // error. An error page reached from a PUT or DELETE therefore still renders.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments: no error page URL, the page joins the session, an 8192-byte output buffer, and
      // autoflush on. Because of the buffer, the catch block can still discard partial output if
      // the response is not yet committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// `VIEW_CTX` must be set by the caller. If it is absent, `vcx` is null and `getUniqueId` throws;
// the catch block then passes the error to `handlePageException`.
ViewContext vcx=((ViewContext)request.getAttribute("VIEW_CTX"));
String viewName = vcx.getUniqueId();
String THEMEDIR=(String)request.getAttribute("THEME_DIR");
String reportViewName = vcx.getReferenceId();  

// Only the exact values "TRUE" and "FALSE" change the session flag. A value such as "true" or a
// missing parameter leaves whatever the session already holds.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
 {
   session.setAttribute("PERSONALIZE", "TRUE");
 }
    

if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
 {
   session.setAttribute("PERSONALIZE", "FALSE");
 }


out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must be authenticated. With no principal, `getName` throws a
	// `NullPointerException` that ends up in the catch block.
	String loginUserName =request.getUserPrincipal().getName();
	// An existing `css.path` system property wins. Otherwise the path is `""` plus `THEME_DIR`,
	// which yields the text "null" if that attribute is missing. Example: no property and
	// `THEME_DIR` "/themes/blue" gives "/themes/blue". That value is stored below, so later
	// requests keep "/themes/blue" even if their own theme directory differs.
	String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR"));
    if (System.getProperty("css.path") == null) {//NO I18N
        System.setProperty("css.path", csspath);//NO I18N
    }

// Submit controls are shown disabled on a slave server
String template="submit";
String href="";
String cssclass="save_btn";
String cssclass1="next_spl";
// When either slave check holds, the submit template becomes a plain button. A mouseover tooltip
// attribute is built from the localized refusal message, and both CSS classes switch to their
// disabled variants.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	
	
		template="button";
	String redirectMsg=I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
		href="onmouseover=\"Tip('"+redirectMsg+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		cssclass="save_btn_disabled";
		cssclass1="nextd_spl";
	
}

// Each of the four flags is written as the JavaScript string 'true' or 'false', not as a boolean.
// Client scripts must therefore compare against strings.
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


out.write("\n\n");
	// The user id is looked up from the login name and used to ask whether the tab view is the
	// default for `TaskAuditView` under the `AUDITTABVIEW` setting. The answer is handed to the
	// client script at the end of the page.
	Long   userId=PersistenceHandler.getUserId(loginUserName);
	boolean autoTabViewApply = AutoLogonHelperUtil.isTabViewDefault(userId,"TaskAuditView","AUDITTABVIEW");
// Each export function takes the value of the first child named `selectedfilter` and appends it as
// `SELFILTER`. The CSV export reads it inside `TaskAudit_CT` and the PDF export inside
// `TaskAuditView_CT`. Example: a filter value "All" opens "TaskAudit.csv?SELFILTER=All".
out.write("\n<script>\nfunction exportTaskAuditCSV()\n{\nvar selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"TaskAudit_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\nvar url = \"TaskAudit.csv?SELFILTER=\"+selfilter;//NO I18N\nopenURL(url);\n}\nfunction exportTaskAuditPDF()\n{\nvar selfilter=DOMUtils.getChildElsWithAttr(document.getElementById(\"TaskAuditView_CT\"),\"name\",\"selectedfilter\")[0].value;//NO I18N\nvar url = \"TaskAuditView.pdf?fileName=TaskAudit.pdf&SELFILTER=\"+selfilter;//NO I18N\nopenURL(url);\n}\n</script>\n");
// Actions button plus a hidden option list. The click handler in the closing script shows the list
// and hides it on the next click anywhere.
out.write("\t<div style=\"position:relative; right:0px; top:41px; float:right; height:1px;\"> \n\t\t<div id=\"auditexport_id\" class=\"auditExport\">\n\t\t\t<span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit_Audit_Actions"));
// The first option loads the audit configuration view into the main content area via
// `addViewWithParamsToCA`.
out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span>\n\t\t</div>\n\t\t<div id=\"auditOptions\" style=\"display: none;\">\n\t\t\t<div class=\"menufloat\" style=\"right:3px; top:29px; width:auto; float:right; z-index:9999;\">        \n\t\t\t\t<ul>\n\t\t\t\t\t<li><a href=\"javascript:onClick=addViewWithParamsToCA('TaskAuditConf','TaskAuditConf','PassTrixMain_CONTENTAREA','','TaskAuditConf');\"><img src=\"");
out.print(csspath);
out.write("/images/resource_audit_ico.gif\" style=\"margin-right:3px;\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Configure_Audit"));
out.write("</a></li>\n\t\t\t\t\t<li><a href=\"javascript:exportTaskAuditCSV();\"><img src=\"");
out.print(csspath);
out.write("/images/ico_file_csv.gif\" style=\"margin-right:3px;\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Export_to_CSV"));
out.write("</a></li>\n\t\t\t\t\t<li><a href=\"javascript:exportTaskAuditPDF();\"><img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\" style=\"margin-right:3px;\">");
out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
// The mail option passes the localized subject inside a JavaScript string literal in the URL. It
// also passes a localized dialog title and a dialog width of 430.
out.write("</a></li>\n\t\t\t\t\t<li><a href=\"javascript:centreMiniDialog('/MailReport.cc?VIEWNAME=TaskAuditView&SUBJECT='+'");
out.print(I18N.getMsg("jsp.ResourceAudit.Audit_report_from_Password_Manager"));
out.write("'+'&TITLE=TaskAudit&REPORTTYPE=taskaudit','title=");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Send_task_audit"));
out.write("',430);\"><img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"  style=\"margin-right:3px;\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Email_this_Report"));
out.write("</a></li>\n\t\t\t\t</ul>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n");
out.write("<div id=\"TaskAudit_DIV\" style=\"padding-top:5px;\">\n");
  // A true result means the embedded tag asked to skip the rest of the page. The method returns at
  // once, and the finally block still releases the page context.
  if (_jspx_meth_showView_0(_jspx_page_context))
         return;
// Help panel: a three-by-three table of border cells around a list of the report's column names,
// each followed by its localized description.
out.write("\n</div>\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
out.print(csspath);
out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">\n\t\t  <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n            <tr>\n              <td width=\"150\" height=\"30\" valign=\"top\" ><strong>");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Task_Name"));
out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\" ><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.The_Password_Manager_Pro_task"));
out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Scheduled_By"));
out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.The_user_Administrator__Password"));
out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Started_At"));
out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td height=\"40\" align=\"left\" valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.The_date_and_time_started_at"));
out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Finished_At"));
out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.The_date_and_time_at"));
out.write("</td>\n            </tr>\n            <tr>\n              <td height=\"30\" valign=\"top\"><strong>");
out.print(I18N.getMsg("java.ReportUtil.Status"));
out.write("</strong></td>\n              <td width=\"27\" align=\"center\" valign=\"top\"><strong>:</strong></td>\n              <td align=\"left\" valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.audit.taskaudit.TaskAudit.Status_of_the_execution_of"));
out.write("</td>\n            </tr>\n          </table></td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
// A click on `auditexport_id` shows `auditOptions`, then binds a body click that hides it and
// unbinds every body click handler. `view_Name` is set as a page-global for other scripts.
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#auditexport_id',function(e){  //NO I18N\n\t\t$('#auditOptions').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nview_Name='OperationTypes.cc?OPERATION_TYPE=TaskAudit';//NO I18N\n//var ttip15 = new ShowDiv('resourceMenuIco','MenuRightIco', 'auditOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -59, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\nshowHideDefaultTabSetting('");
// Printed as the text true or false inside quotes, so `showHideDefaultTabSetting` receives a
// string.
out.print(autoTabViewApply);
out.write("','AUDITTABVIEW');//NO I18N\n</script>\n  \n  \n");
} catch (Throwable t) {
  // `SkipPageException` ends the page quietly. For any other error, buffered output is flushed if
  // the response is already committed, otherwise discarded. Errors during that step are ignored,
  // and the original error then goes to the page context or is wrapped in a `ServletException`.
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
  // Runs on every path through the try, including the early return after the embedded view. The
  // 405 return happens before the try, and no page context exists at that point.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }

  /**
   * Returns true only when the tag's `doEndTag` answers `SKIP_PAGE`, which tells `_jspService` to
   * stop writing. The handler is taken from the pool, given this page context, no parent tag and
   * the view name "TaskAudit", and handed back to the pool on both normal paths.
   */
  private boolean _jspx_meth_showView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    // The writer is fetched but not kept; the tag writes through the page context it is given.
    _jspx_page_context.getOut();
    //  showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showView_0.setParent(null);
    _jspx_th_showView_0.setViewName("TaskAudit");
    _jspx_th_showView_0.doStartTag();
    if (_jspx_th_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showView_0);
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showView_0);
    return false;
  }
}
