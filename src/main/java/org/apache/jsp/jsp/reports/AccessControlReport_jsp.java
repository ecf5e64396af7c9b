/*
 * Renders the access control report as an HTML page. _jspService rejects HTTP methods other than
 * GET, POST and HEAD, then reads the view context and theme directory from request attributes and
 * computes seven-day and thirty-day date windows. It fetches access-control statistics and writes
 * a header with export, email and print links, a summary table and ten embedded views. Each view
 * is drawn by a _jspx_meth_ShowView_N helper that borrows a ShowViewTag from one of two handler
 * pools; _jspInit creates the pools and _jspDestroy releases them. Helpers 5 to 9 also receive the
 * thirty-day parameter string, and any helper returning true ends the page at once. Besides the
 * static tables and pools, the css.path system property is shared across requests: the first
 * request that finds it unset stores its theme path there.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * Servlet for this page. The HttpJspBase superclass routes each request into _jspService, and the
 * JspSourceDependent and JspSourceImports interfaces let the runtime query the dependency map and
 * the import sets declared below.
 */
public final class AccessControlReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Maps each included fragment path to the Long value recorded for it. getDependants returns this
   * same map instance, not a copy, so anything that changes the map changes what the runtime sees.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // With initial capacity 4 and HashMap's default load factor of 0.75, the resize threshold is
    // 3, so the fourth put below grows the table once. The map ends up holding exactly the four
    // fragment paths listed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Packages whose classes may be used unqualified. getPackageImports exposes them to the
    // runtime for resolving class names in expression language. The set is filled once, in this
    // static block, and the code here never changes it afterwards.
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
    // Individual classes imported by fully qualified name, returned by getClassImports. Like the
    // package set, it is filled once when the class loads.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * A single factory is shared by every instance of this servlet. It supplies the page context for
   * each request and the application context used in _jspInit, and releasePageContext returns to
   * it what getPageContext handed out.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Pools of ShowViewTag handlers. The first serves tags that set only viewName (helpers 0 to 4);
   * the second serves tags that also set viewParams (helpers 5 to 9). Handlers are kept apart by
   * attribute set, so a pooled handler is only reused with the same setters applied.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowView_viewName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowView_viewName_viewParams;

  /**
   * Both are obtained in _jspInit: the expression factory from the JSP application context of this
   * servlet's context, the instance manager from the servlet config.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static dependency map itself, as required by JspSourceDependent.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static package set; callers receive the live set, not a copy.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class set; callers receive the live set, not a copy.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once, when the servlet is initialised and before any request is served. Both pools must
   * exist before _jspService calls a ShowView helper, because each helper calls get on a pool
   * field that is null until this method assigns it.
   */
  public void _jspInit() {
    _jspx_tagPool_ShowView_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ShowView_viewName_viewParams = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called when the container takes the servlet out of service. Calling release on each pool lets
   * the pooled ShowViewTag instances run their own release logic; after this, no helper can borrow
   * a handler safely.
   */
  public void _jspDestroy() {
    _jspx_tagPool_ShowView_viewName.release();
    _jspx_tagPool_ShowView_viewName_viewParams.release();
  }

  /**
   * Builds the page in one pass into the JspWriter. The steps run in this order: check the method,
   * set up the implicit objects, read request attributes, compute dates and statistics, choose the
   * links for the view name, then write the HTML and call the ShowView helpers in document order.
   * Any Throwable goes to the page context's exception handling, and the page context is released
   * on every exit from the try block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets a 405 with no body. The exception
    // is an error dispatch, which is rendered whatever its original method, so that error handling
    // can still display a page.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // session, out, _jspx_out and _jspx_page_context are declared before the try and start as
    // null. This lets the catch and finally blocks test and use them even when setup fails partway
    // through.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the writer is obtained, so the header is in place before
      // any body output can commit the response.
      response.setContentType("text/html");
      // The arguments are this servlet, the request and the response, no error page URL, a
      // required session (so getSession below returns a live session), an 8192-character buffer,
      // and autoflush on. With autoflush on, output larger than the buffer is flushed instead of
      // raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Bare newlines are copied into the HTML as they are; browsers collapse them, so they do not
      // affect layout.
      out.write('\n');
      out.write("<!--$Id$-->\n");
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
      // A view context must be stored under VIEW_CTX. If the attribute is missing, viewContext is
      // null and the getUniqueId call throws NullPointerException, which the catch block passes to
      // handlePageException.
      com.adventnet.client.view.web.ViewContext viewContext = null;
      viewContext = ((com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX"));
      viewContext.getUniqueId();
      java.lang.String themeDir = (java.lang.String)request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
      // PERSONALIZE is matched case-sensitively. Only the exact values TRUE and FALSE update the
      // session attribute; any other value, or a missing parameter, leaves whatever the session
      // already holds. The stored value persists for later requests in the same session.
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
      {
      	session.setAttribute("PERSONALIZE","TRUE");
      }
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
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

    // An authenticated principal is required: with none, getUserPrincipal returns null and this
    // call throws, ending the page through the catch block.
    request.getUserPrincipal().getName();
    // csspath prefers the css.path system property and falls back to the THEME_DIR attribute.
    // Because the fallback is built by string concatenation, a missing THEME_DIR becomes the text
    // null, so csspath itself is never null. For example, with the property unset and THEME_DIR
    // set to /themes/x, csspath is /themes/x.
    java.lang.String csspath = System.getProperty("css.path" , ""+(String) request.getAttribute("THEME_DIR"));
	// The fallback is stored JVM-wide the first time through. Every later request, in any session
	// and whatever its own THEME_DIR, then reuses that first request's theme path.
	if(System.getProperty("css.path") == null){
	      System.setProperty("css.path" , csspath);
		}

    // These are the defaults for an enabled submit control; the block below replaces them when the
    // server runs as a slave.
    java.lang.String submtType = "submit";
    java.lang.String titleMsg ="";
    java.lang.String styleClass ="save_btn";
    java.lang.String styleSpl = "next_spl";
    // Slave mode is detected through either ClientUtil.isSlave() or the isMSSQLSlave flag. In that
    // mode the control becomes a plain button, which cannot submit a form. titleMsg then carries
    // onmouseover and onmouseout handlers: Tip shows the localised not-permitted message in red
    // with a red border, and UnTip hides it. The disabled style classes replace the normal ones.
    if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
      submtType="button";
      titleMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      styleClass="save_btn_disabled";
      styleSpl = "nextd_spl";
    }

      // Publishes four server-mode flags to page scripts. Each value is printed inside single
      // quotes, so client code receives the strings 'true' or 'false', not booleans, and has to
      // compare strings. A plain truthiness test would treat 'false' as true.
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = '");
      out.print(ClientUtil.isSlave());
      out.write("';\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n<script>\n");
      out.write("var isSlaveServer_JS_VAR = '");
      out.print(ClientUtil.isSlaveServer());
      out.write("';\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = '");
      out.print(ClientUtil.isMSSQLSlave());
      out.write("';\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = '");
      out.print(ClientUtil.isPGSQLSlave());
      out.write("';\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // CustomPS.js is loaded from under the context path, so the script resolves whether the
      // application is deployed at the root or under a prefix.
      out.write("<script src=\"");
      out.print(request.getContextPath());
      out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");

	
    out.write('\n');

      PMPUtils.getNumberOfPasswords();
	// All query dates use yyyy-MM-dd in the JVM's default time zone. currentDate and endDate are
	// today, and startDate is seven days earlier.
	java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat("yyyy-MM-dd");
	java.util.Date date = new java.util.Date();
	java.lang.String currentDate = dateFormatter.format(date);
	java.util.Calendar calendar = java.util.Calendar.getInstance();
	// The seven days are subtracted from a clone, so calendar stays at today for endDate and for
	// the thirty-day window below. Calendar.add carries across year boundaries: subtracting 7 from
	// day 3 of a year lands on day 361 of the previous year, or day 362 if that year was a leap
	// year.
	java.util.Calendar previousDaysDate = (java.util.Calendar) calendar.clone();
	previousDaysDate.add(java.util.Calendar.DAY_OF_YEAR, -7);
	java.lang.String startDate  = dateFormatter.format(previousDaysDate.getTime());
	java.lang.String endDate    = dateFormatter.format(calendar.getTime());

    PMPNotificationUtils.getPmpAccIds();
    // userid is fixed at 0. Every link below that embeds an ID (USERID, RESOURCEID, RESGRPID,
    // GROUPID, USRGRPID, USERGRPID, LANDINGSERVERID) therefore carries the value 0.
    java.lang.Long userid     = new java.lang.Long(0);
    // The title band always shows this localised report name, whichever viewName branch is taken
    // below.
    java.lang.String reporttype  = I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report");
    PMPNotificationUtils.getAvrPwrdAccCount(currentDate,currentDate);
    PMPNotificationUtils.getAvrPwrdCnt(AuditConstants.passwordChanged,startDate,endDate,true);
    PMPNotificationUtils.getAvrPwrdAccCount(startDate,endDate,true);
    PMPNotificationUtils.getAvgPasswAge();
    PMPNotificationUtils.getPassResetCount("MANUAL",startDate,endDate);
    PMPNotificationUtils.getPassResetCount("SCHEDULE",startDate,endDate);
    PMPNotificationUtils.getPwrdDetailsCnt(AuditConstants.passwordChangeFailed,startDate,endDate);


	// Thirty-day window for the request and checkout lists. previousDate is today minus 30 days,
	// so requestParams reads START_DATE=<today minus 30>&END_DATE=<today>, both in yyyy-MM-dd.
	// Helpers 5 to 9 pass this string on as viewParams.
	java.lang.String previousDate = "";
	java.util.Calendar previousDate30 = (java.util.Calendar) calendar.clone();
	previousDate30.add(java.util.Calendar.DAY_OF_YEAR, -30);
	previousDate = dateFormatter.format(previousDate30.getTime());
	java.lang.String requestParams = "START_DATE=" + previousDate + "&END_DATE=" + endDate;

	// The resource count shown in the summary table is the size of this list.
	java.util.ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
	int accessControlEnabledResCount = accessControlEnabledResources.size();
    // The three averages use the seven-day startDate to endDate window and differ only in the
    // audit operation passed: password requested, approved or rejected. Each comes back as an int
    // and is printed unchanged in the summary table.
    int avgAccessControlRequests 	 = AccessControlUtils.getAvgAccessControlData(startDate, endDate, AuditConstants.passwordRequested);
    int avgAccessControlApproved 	 = AccessControlUtils.getAvgAccessControlData(startDate, endDate, AuditConstants.passwordApproved);
    int avgAccessControlDenied 		 = AccessControlUtils.getAvgAccessControlData(startDate, endDate, AuditConstants.passwordRejected);

  
      out.write("\n\n");

	// viewName comes from the view context's model and selects the export and mail targets below.
	// A null name throws on the first equals call. A name that matches no branch leaves pdflink
	// and xlslink at #, url empty and emailTitle at its default.
	java.lang.String viewName = (String)viewContext.getModel().getViewName();
	java.lang.String pdflink = "#";
	java.lang.String xlslink = "#";
	java.lang.String url = "";
	// Default mail dialog title; most branches below replace it.
	java.lang.String emailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	java.lang.String logoFile =  MSPUtil.getLogoFileName();
	// Each fragment pairs a query key with an AuditConstants operation code. The
	// ISO27001Requirement, ISO27001Requirement9_2 and three NERC exports append the OPRTYPEAD,
	// OPRTYPELDAP and OPRTYPEDELETED fragments joined by &. For example:
	// XlsISO27001Requirement.xls?OPRTYPEAD=<code>&OPRTYPELDAP=<code>&OPRTYPEDELETED=<code>.
	java.lang.String oprTypeAD = "OPRTYPEAD=" +AuditConstants.userImportedfromActiveDirectory;
  java.lang.String oprTypeAzureAD = "OPRTYPEAZUREAD=" +AuditConstants.userImportedfromAzureAD;
	java.lang.String oprTypeLDAP = "OPRTYPELDAP=" +AuditConstants.userImportedfromLDAP;
	java.lang.String oprTypeDeleted = "OPRTYPEDELETED=" +AuditConstants.userDeleted;

  // Each branch sets, for one view, the XLS export URL, the PDF export URL (fileName names the
  // downloaded file), the MailReport.cc URL and the mail dialog title. The mail URL carries
  // VIEWNAME, a localised SUBJECT, TITLE and REPORTTYPE. Branches are tried in order and match
  // names exactly, so at most one applies.
  if(viewName.equals("PasswordNotShared")){
    xlslink ="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
    pdflink ="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT=" +I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+ "&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
  }else if(viewName.equals("UserReport")){
    // UserReport embeds userid and the seven-day window, giving
    // XlsUserReport.xls?USERID=0&START_DATE=<today minus 7>&END_DATE=<today>.
    xlslink="XlsUserReport.xls?USERID="+ userid +"&START_DATE=" + startDate + "&END_DATE=" + endDate;
    pdflink ="UserReport.pdf?USERID="+userid+"&fileName=UserReport.pdf";
    url = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT=" +I18N.getMsg("java.ReportUtil.User_Report")+ "&TITLE=User Report&REPORTTYPE=userreport&USERID="+userid;
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
}else if(viewName.equals("ResourceReportView")){
    xlslink="XlsResourceReport.xls?RESOURCEID=" + userid + "&START_DATE=" + startDate + "&END_DATE=" + endDate;
    pdflink ="ResourceReportView.pdf?RESOURCEID=" + userid + "&fileName=ResourceReport.pdf";
    url = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT=" +I18N.getMsg("java.ReportUtil.Resource_Report")+ "&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userid;
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
  }else if(viewName.equals("PasswordActivityReport")){
    xlslink="XlsPassActivityReports.xls";
    pdflink ="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+ "&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
	emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
  }else if(viewName.equals("UserActivityReport")){
    xlslink="UserActivityUserList.xls";
    // Several PDF links carry fixed day counts of 5: USERACTDAYS and USERGRPACTDAYS here and for
    // UserAccessReport, plus PASSRETDAYS and PASSMODDAYS for ExecutiveReport.
    pdflink ="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
    url = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+ "&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
  }else if(viewName.equals("ExecutiveReport")){
    // ExecutiveReport sets no xlslink. The header test below hides the XLS link for this view, so
    // the # default is never shown for it.
    pdflink ="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
    url = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT=" +I18N.getMsg("java.AuditUtils.Executive_Report")+ "&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
  }else if(viewName.equals("ResGrpReport")){
    // ResGrpReport sends userid as both RESGRPID and GROUPID; UserGrpReport below sends it as both
    // USRGRPID and USERGRPID.
    xlslink="XlsResourceGroupReport.xls?RESGRPID=" + userid+"&GROUPID=" + userid;
    pdflink="ResGrpReport.pdf?RESGRPID=" + userid + "&fileName=ResourceGroupReport.pdf";
    url = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT=" +I18N.getMsg("java.ReportUtil.Resource_Group_Report")+ "&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userid;
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
  }else if(viewName.equals("UserGrpReport")){
    xlslink="XlsUserGroupReport.xls?USRGRPID=" + userid+"&USERGRPID="+userid;
    pdflink="UserGrpReport.pdf?USERGRPID=" +userid + "&fileName=UserGroupReport.pdf";
    url = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT=" +I18N.getMsg("java.ReportUtil.User_Group_Report")+ "&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userid;
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
  }else if(viewName.equals("PasswordIntegrityReport")){
    xlslink="XlsPassIntegrityReports.xls";
    pdflink="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT=" +I18N.getMsg("java.AuditUtils.Password_Integrity")+ "&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
  }else if(viewName.equals("PasswordDistributionReport")){
    xlslink="SXlsUsersPasswordList.xls";
    pdflink="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+ "&TITLE=PasswordInventory&REPORTTYPE=password distribution";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
  }else if(viewName.equals("PasswordComplianceReport")){
    xlslink="XlsPasswordCompliance.xls";
    pdflink="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+ "&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
  }else if(viewName.equals("PasswordExpiryReport")){
    xlslink="XlsPassExpiryReports.xls";
    pdflink="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+ "&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
  }else if(viewName.equals("UserAccessReport")){
    xlslink="XlsUserAccessReport.xls";
    pdflink="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
    url = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+ "&TITLE=UserAccess&REPORTTYPE=useraccess";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
  }else if(viewName.equals("PciRequirement2")){
    xlslink="XlsRequirement2.xls";
    pdflink="PciRequirement2.pdf?fileName=PCISection2.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+ "&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciRequirement3")){
    xlslink="XlsRequirement3.xls";
    pdflink="PciRequirement3.pdf?fileName=PCISection3.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+ "&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciRequirement7")){
    xlslink="XlsRequirement7.xls";
    pdflink="PciRequirement7.pdf?fileName=PCISection7.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+ "&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciRequirement8")){
    xlslink="XlsRequirement8.xls";
    pdflink="PciRequirement8.pdf?fileName=PCISection8.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+ "&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciRequirement10")){
    xlslink="XlsRequirement10.xls";
    pdflink="PciRequirement10.pdf?fileName=PCISection10.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+ "&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciRequirement12")){
    // PciRequirement12 is the only PCI requirement view that passes an OPRTYPE filter and the
    // seven-day window to its XLS export. The filter value Account Added contains a space.
    xlslink="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE=" + startDate + "&END_DATE=" + endDate;
    pdflink="PciRequirement12.pdf?fileName=PCISection12.pdf";
    url = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+ "&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("PciReport")){
    xlslink="XlsPciReport.xls";
    pdflink="PciReport.pdf?fileName=PCIReport.pdf";
    url = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT=" +I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+ "&TITLE=PciReport&REPORTTYPE=PciReport";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("ISO27001Requirement")){
    xlslink="XlsISO27001Requirement.xls?" + oprTypeAD + "&" + oprTypeLDAP + "&" + oprTypeDeleted;
    pdflink="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
    url = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT=" +I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+ "&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
  }else if(viewName.equals("ISO27001Requirement9_1")){
    xlslink="XlsISO27001Requirement9_1.xls";
    pdflink="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
    url = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+ "&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
  }else if(viewName.equals("ISO27001Requirement9_2")){
    xlslink="XlsISO27001Requirement9_2.xls?" + oprTypeAD + "&" + oprTypeLDAP + "&" + oprTypeDeleted;
    pdflink="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
    url = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+ "&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
  }else if(viewName.equals("ISO27001Requirement9_3")){
    // ISO27001Requirement9_3 has no XLS export and is one of the three views for which the header
    // hides the XLS link.
    pdflink="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
    url = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+ "&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
  }else if(viewName.equals("ISO27001Requirement9_4")){			
    xlslink="XlsISO27001Requirement9_4.xls";
    pdflink="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
    url = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+ "&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
  }else if(viewName.equals("NERCRequirement")){
    xlslink="XlsNERCRequirement.xls?" + oprTypeAD + "&" + oprTypeLDAP + "&" + oprTypeDeleted;
    pdflink="NERCRequirement.pdf?fileName=NERCReport.pdf";
    url = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+ "&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
    emailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
  }else if(viewName.equals("NERCRequirement_004")){
    xlslink="XlsNERC_CIP-004-3a.xls?" + oprTypeAD + "&" + oprTypeLDAP + "&" + oprTypeDeleted;
    pdflink="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
    url = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+ "&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
    emailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
  }else if(viewName.equals("NERCRequirement_005")){
    xlslink="XlsNERC_CIP-005-3a.xls?" + oprTypeAD + "&" + oprTypeLDAP + "&" + oprTypeDeleted;
    pdflink="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
    url = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+ "&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
    emailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
  }else if(viewName.equals("NERCRequirement_007")){
    xlslink="XlsNERC_CIP-007-3a.xls";
    pdflink="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
    url = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+ "&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
    emailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
  }else if(viewName.equals("ResourceNotInGroupReport")){
    xlslink="SXlsResourceNotInResourceGroup.xls";
    pdflink="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
    url = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT=" +I18N.getMsg("java.PciReportUtil.Password_not_in_group")+ "&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
  }else if(viewName.equals("AccessControlReport")){
    // For AccessControlReport every list filter in the XLS export is 30. This matches the
    // thirty-day requestParams and the first option of each day selector further down.
    xlslink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
    pdflink="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
    url = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT=" +I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+ "&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
  }else if(viewName.equals("LandingServerReport")){
    xlslink="XlsLandingServerReport.xls?LANDINGSERVERID="+userid;
    pdflink="LandingServerReport.pdf?LANDINGSERVERID="+userid+"&fileName=LandingServerReport.pdf";
    url = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT=" +I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+ "&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userid;
    emailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
  }
  
  else if(viewName.equals("UsersNotInAnyUserGroup")){
	// UsersNotInAnyUserGroup sets only pdflink. The header omits both the XLS link and the email
	// link for it, leaving the PDF and print links.
	pdflink="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
} 

  
      // sendMail opens the mail dialog by calling centreMiniDialog with url, title=emailTitle and
      // 430, the same call that the email link below makes inline. With an unmatched view name,
      // url is empty.
      out.write("\n");
      out.write("<script>\n");
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(url);
      out.write("','title=");
      out.print(emailTitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      // This banner starts hidden through the hide class and carries the localised
      // mail-server-saved message.
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      // The logo file name returned by MSPUtil is appended to a fixed theme image path and drawn
      // at 210 by 50 pixels.
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(logoFile);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
 // The XLS link and its separator appear for every view except ExecutiveReport,
 // ISO27001Requirement9_3 and UsersNotInAnyUserGroup, the three branches that leave xlslink at #.
 // An unmatched view name still shows the link, pointing at #.
 if(!(viewName.equals("ExecutiveReport")||viewName.equals("ISO27001Requirement9_3")||viewName.equals("UsersNotInAnyUserGroup"))){
      out.write("\n");
      out.write("    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
 } 
      out.write("\n");
      // The PDF link is always written; with an unmatched view name its href is #.
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print(pdflink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// The email link is omitted only for UsersNotInAnyUserGroup, whose branch sets no mail URL.
if(!viewName.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print(url);
      out.write("','title=");
      out.print(emailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
} 
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n");
      // Printing is left to the browser's window.print, so the printout is the rendered page,
      // header links included.
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      out.print(reporttype);
      out.write("</div>\n");
      // The generation time comes from ClientUtil.getCurrentDate with the pattern EEE, d MMM yyyy
      // HH:mm. It is separate from the yyyy-MM-dd strings used for queries.
      out.write("\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write(" \n");
      // The summary row holds two half-width framed panels: the left one shows the resource count
      // and the three seven-day averages, and the right one embeds the distribution chart view.
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"));
      out.write("</div>\n");
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      // Each framed panel is a grid of three columns and four rows whose edge cells hold
      // spacer.gif at fixed sizes. These image paths join the context path and csspath, whereas
      // the header icons above use csspath alone.
      out.write("                    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("                        <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Summary"));
      out.write("</span>\n");
      out.write("                        <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("                    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
      out.write("                            <tr>\n");
      out.write("                                <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
      // Number of entries returned by getAccessControlEnabledResources, shown under the
      // total-resources label.
      out.print(accessControlEnabledResCount);
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      // Averages from getAvgAccessControlData over the seven-day window, in the order requested,
      // approved, denied.
      out.print(avgAccessControlRequests);
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_approval_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(avgAccessControlApproved);
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_denials_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(avgAccessControlDenied);
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                        </table>\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("                    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                </tr>\n");
      out.write("            </table>\n");
      out.write("        </td>\n");
      // The right panel repeats the same frame and fills its 200-pixel-high content cell with the
      // AccessControlResTypeDistChart view.
      out.write("        <td style=\"padding-left:4px;\" valign=\"top\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("                        <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.AccessControl_Distribution_by_Resource_type"));
      out.write("</span>\n");
      out.write("                        <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("                    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td height=\"200\"> ");
// If the embedded view's end tag asks to skip the page, _jspService returns at once. Nothing
// further is written and the catch block is not entered, but finally still releases the page
// context. Every helper call below follows the same rule.
if (_jspx_meth_ShowView_0(_jspx_page_context))
        return;
      out.write("\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("                    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                </tr>\n");
      out.write("            </table>\n");
      out.write("    \t</td>\n");
      out.write("    </tr>\n");
      out.write("    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n");
      out.write("    </tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      // Four sections follow. Each is a heading and one embedded list view with no parameters: the
      // enabled, auto-approve, not-enabled and disabled resource lists.
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
      out.write("</div>\n");
      out.write("<div>");
if (_jspx_meth_ShowView_1(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div>\n");
      out.write("<div>");
if (_jspx_meth_ShowView_2(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div>\n");
      out.write("<div>");
if (_jspx_meth_ShowView_3(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div>\n");
      out.write("<div>");
if (_jspx_meth_ShowView_4(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      // Five request and checkout sections follow. Each heading has a day selector whose id equals
      // the embedded view's name, and its change handler calls updateFilter with that id,
      // accesscontrolreport, the view name and true. The view is first drawn with the thirty-day
      // requestParams, matching the first option, 30, which browsers select by default.
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequests\" onchange=\"updateFilter('AccessRequests','accesscontrolreport','AccessRequests',true)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div>");
      // requestParams is passed as an argument because the helper is a separate method and cannot
      // see _jspService's locals.
      if (_jspx_meth_ShowView_5(_jspx_page_context, requestParams))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsApproved\" onchange=\"updateFilter('AccessRequestsApproved','accesscontrolreport','AccessRequestsApproved',true)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div>");
      if (_jspx_meth_ShowView_6(_jspx_page_context, requestParams))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsDenied\" onchange=\"updateFilter('AccessRequestsDenied','accesscontrolreport','AccessRequestsDenied',true)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div>");
      if (_jspx_meth_ShowView_7(_jspx_page_context, requestParams))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedOut\" onchange=\"updateFilter('PasswordsCheckedOut','accesscontrolreport','PasswordsCheckedOut',true)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div>");
      if (_jspx_meth_ShowView_8(_jspx_page_context, requestParams))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedIn\" onchange=\"updateFilter('PasswordsCheckedIn','accesscontrolreport','PasswordsCheckedIn',true)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div>");
      if (_jspx_meth_ShowView_9(_jspx_page_context, requestParams))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
      out.write("</div>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page without reporting. For any other Throwable, output already
      // sent cannot be taken back, so a committed response is flushed. Otherwise the unsent buffer
      // is cleared, so error output does not follow a half-written page. An IOException raised
      // here is ignored, so the original Throwable is still reported.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException passes the Throwable to the page's error handling. If the failure
        // happened before the page context existed, the Throwable is wrapped in a ServletException
        // for the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try block, including the early returns after a helper reports
      // SKIP_PAGE. The 405 path returns before the try and never obtains a page context.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the AccessControlResTypeDistChart view with a ShowViewTag borrowed from the viewName
   * pool, set up with no parent. doStartTag's result is not used because this tag has no body. The
   * handler goes back to the pool on both outcomes. If doStartTag or doEndTag throws, the handler
   * is not returned and the Throwable reaches _jspService's catch.
   */
  private boolean _jspx_meth_ShowView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_0.setParent(null);
    _jspx_th_ShowView_0.setViewName("AccessControlResTypeDistChart");
    _jspx_th_ShowView_0.doStartTag();
    // SKIP_PAGE from doEndTag is the only result that stops the page; any other result returns the
    // handler and yields false, so rendering continues.
    if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_0);
      return true;
    }
    _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, drawing the AccessControlEnabledList view from the
   * viewName pool; true means the page must stop.
   */
  private boolean _jspx_meth_ShowView_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_1.setParent(null);
    _jspx_th_ShowView_1.setViewName("AccessControlEnabledList");
    _jspx_th_ShowView_1.doStartTag();
    if (_jspx_th_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_1);
      return true;
    }
    _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, drawing the AccessControlAutoApproveList view from the
   * viewName pool; true means the page must stop.
   */
  private boolean _jspx_meth_ShowView_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_2.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_2.setParent(null);
    _jspx_th_ShowView_2.setViewName("AccessControlAutoApproveList");
    _jspx_th_ShowView_2.doStartTag();
    if (_jspx_th_ShowView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_2);
      return true;
    }
    _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_2);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, drawing the AccessControlNotEnabledList view from the
   * viewName pool; true means the page must stop.
   */
  private boolean _jspx_meth_ShowView_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_3.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_3.setParent(null);
    _jspx_th_ShowView_3.setViewName("AccessControlNotEnabledList");
    _jspx_th_ShowView_3.doStartTag();
    if (_jspx_th_ShowView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_3);
      return true;
    }
    _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_3);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, drawing the AccessControlDisabledList view from the
   * viewName pool; true means the page must stop.
   */
  private boolean _jspx_meth_ShowView_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_4.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_4.setParent(null);
    _jspx_th_ShowView_4.setViewName("AccessControlDisabledList");
    _jspx_th_ShowView_4.doStartTag();
    if (_jspx_th_ShowView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_4);
      return true;
    }
    _jspx_tagPool_ShowView_viewName.reuse(_jspx_th_ShowView_4);
    return false;
  }

  /**
   * Draws the AccessRequests view using the viewName_viewParams pool, because this tag also sets
   * viewParams. setViewParams must run before doStartTag so the view sees the thirty-day
   * START_DATE and END_DATE. The return value and the pool handling match _jspx_meth_ShowView_0.
   */
  private boolean _jspx_meth_ShowView_5(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String requestParams)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_5.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_5.setParent(null);
    _jspx_th_ShowView_5.setViewName("AccessRequests");
    _jspx_th_ShowView_5.setViewParams(requestParams);
    _jspx_th_ShowView_5.doStartTag();
    if (_jspx_th_ShowView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_5);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_5);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_5, drawing the AccessRequestsApproved view with the
   * thirty-day requestParams.
   */
  private boolean _jspx_meth_ShowView_6(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String requestParams)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_6.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_6.setParent(null);
    _jspx_th_ShowView_6.setViewName("AccessRequestsApproved");
    _jspx_th_ShowView_6.setViewParams(requestParams);
    _jspx_th_ShowView_6.doStartTag();
    if (_jspx_th_ShowView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_6);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_6);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_5, drawing the AccessRequestsDenied view with the thirty-day
   * requestParams.
   */
  private boolean _jspx_meth_ShowView_7(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String requestParams)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_7.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_7.setParent(null);
    _jspx_th_ShowView_7.setViewName("AccessRequestsDenied");
    _jspx_th_ShowView_7.setViewParams(requestParams);
    _jspx_th_ShowView_7.doStartTag();
    if (_jspx_th_ShowView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_7);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_7);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_5, drawing the PasswordsCheckedOut view with the thirty-day
   * requestParams.
   */
  private boolean _jspx_meth_ShowView_8(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String requestParams)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_8 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_8.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_8.setParent(null);
    _jspx_th_ShowView_8.setViewName("PasswordsCheckedOut");
    _jspx_th_ShowView_8.setViewParams(requestParams);
    _jspx_th_ShowView_8.doStartTag();
    if (_jspx_th_ShowView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_8);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_8);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_5, drawing the PasswordsCheckedIn view with the thirty-day
   * requestParams; this is the last embedded view on the page.
   */
  private boolean _jspx_meth_ShowView_9(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String requestParams)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_9 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_viewParams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_9.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_9.setParent(null);
    _jspx_th_ShowView_9.setViewName("PasswordsCheckedIn");
    _jspx_th_ShowView_9.setViewParams(requestParams);
    _jspx_th_ShowView_9.doStartTag();
    if (_jspx_th_ShowView_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_9);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_viewParams.reuse(_jspx_th_ShowView_9);
    return false;
  }
}
