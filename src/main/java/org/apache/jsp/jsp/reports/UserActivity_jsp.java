/*
 * Serves a user-activity report as one HTML page. _jspService checks the HTTP method, opens a page
 * context with a session, writes script flags for the server's slave state, picks XLS, PDF and
 * mail links by the current view's name, then writes a header and a column of framed sections.
 * Each section is filled by a ShowViewTag drawn from one of two handler pools that _jspInit
 * creates and _jspDestroy releases. Seven private helpers each run one pooled tag and return true
 * on SKIP_PAGE, which makes _jspService stop at once. Requests must carry VIEW_CTX and THEME_DIR
 * attributes and a user principal.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * HttpJspBase routes each request to _jspService, calls _jspInit once before the first request and
 * calls _jspDestroy on unload. The two interfaces let the container ask for the included fragments
 * and the import lists through the three getters below.
 */
public final class UserActivity_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * One JspFactory shared by all instances. _jspService gets a PageContext from it and releases it
   * on every request, and _jspInit uses it to reach the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block with the four fragment paths this page includes, each mapped
   * to a stored Long. getDependants hands it out so the container can track those fragments.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Package names the page's code may resolve classes against, returned by getPackageImports. It
   * is built in the static block and not changed anywhere else in this class.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Single-class imports returned by getClassImports; like the package set, it is filled only in
   * the static block.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // The initial capacity of 4 matches the four entries put just below. All three collections are
    // filled in this static block, so they are complete before any instance exists or serves a
    // request.
    _jspx_dependants = new java.util.HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool for ShowViewTag handlers whose tags set both viewName and viewParams. Only the two
   * activity-chart sections in _jspService take handlers from it, and each handler goes back here
   * through reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_ViewParams_viewName;
  /**
   * Pool for ShowViewTag handlers that get only a view name. Only the seven _jspx_meth helpers
   * draw from it and return to it, so no handler from here has viewParams set by this page.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jsp_tagPool_ViewName;
  /**
   * Set in _jspInit from the application's JSP context, together with the instance manager below.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, not a copy, so every caller sees the same instance that the
   * static block filled.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Both import getters return the shared static sets directly, as getDependants does with its
   * map.
   */
  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request is served. Both pools must exist before _jspService or the
   * helpers call get on them, so nothing that draws a handler may run earlier.
   */
  public void _jspInit() {
    // Each pool is obtained from this servlet's config, and both pools hold the same ShowViewTag
    // class. The two-pool split keeps tags that set viewParams apart from tags that set only a
    // view name.
    _jsp_tagPool_ViewParams_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_ViewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers still held by both pools. After this the pools must not be used, so no
   * request may still be rendering the page.
   */
  public void _jspDestroy() {
    _jsp_tagPool_ViewParams_viewName.release();
    _jsp_tagPool_ViewName.release();
  }

  /**
   * Writes the whole report for one request in a fixed order: method check, page-context setup,
   * slave flags, link selection by view name, header, then framed sections. If an inline tag or a
   * helper ends with SKIP_PAGE, the method returns at once and the rest of the page stays
   * unwritten. Any other Throwable goes to the page's error handling. The finally block releases
   * the page context on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD may run the page. A request that arrives through an error dispatch
    // is let through whatever its method, so the page can still be rendered as an error target.
    final java.lang.String _jspx_method = request.getMethod();
    // The error-dispatch test comes last, so an ordinary GET passes without it. A PUT sent
    // directly fails all four tests and is rejected.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // The 405 response ends the method before any page context exists, so the finally block is
      // never entered and nothing needs releasing.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // These are declared outside the try, and some start as null, so the catch block can tell
    // whether setup reached the writer and the page context before a failure.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before anything is written, so it is already on the response when
      // the buffered writer first sends data.
      response.setContentType("text/html");
      // The arguments ask for no error-page URL, a session, an 8192-character buffer and automatic
      // flushing when the buffer fills. Because a session is requested, session below is non-null,
      // which the PERSONALIZE step relies on.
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
      // The request must hold a ViewContext under VIEW_CTX before this page runs. It is
      // dereferenced at once, and its model later supplies the view name that picks the report
      // links.
      com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
        vc.getUniqueId();
        String themeDir = (String)request.getAttribute("THEME_DIR");
        vc.getReferenceId();

        // Only the exact, case-sensitive strings TRUE or FALSE change the session's PERSONALIZE
        // attribute. Any other value, such as lowercase true, or a missing parameter leaves
        // whatever the session already holds.
        if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
            session.setAttribute("PERSONALIZE","TRUE");
        }
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
            session.setAttribute("PERSONALIZE","FALSE");
        }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
    // The request must be authenticated, because the principal's name is read without a null
    // check.
    String username = request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property. If it is already set, its value wins over this
    // request's THEME_DIR. If not, THEME_DIR is turned into text by concatenation and stored. So
    // if the first request carries /themes/a, a later request with /themes/b still gets /themes/a,
    // and a missing attribute yields the text null.
    String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path")==null){
        System.setProperty("css.path", csspath);
    }
    // Defaults for a server that may save changes. The slave check below swaps all four values for
    // the disabled form.
    String submitType="submit";
    String slaveTitle="";
    String submitClass ="save_btn";
    String nextClass="next_spl";
    // This tests the static isMSSQLSlave field, not the isMSSQLSlave() call used further down.
    // When either condition holds, the submit control becomes a plain button, the classes switch
    // to their disabled variants, and slaveTitle holds mouse handlers that show a localized
    // tooltip in red.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
        submitType="button";
        slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass="nextd_spl";
    }

    // Each of the four blocks below writes one page-level script variable holding the string
    // 'true' or 'false', not a boolean. Client scripts must therefore compare against the string.
    // The blocks follow isSlave, isSlaveServer, isMSSQLSlave() and isPGSQLSlave in that order.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 
    } else {
 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 
    }

      out.write('\n');
 
    // isSlaveServer is a separate query from isSlave above, so the two script variables can differ
    // on the same page.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 
    } else {
 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 
    }

      out.write('\n');
 
    // The method form of isMSSQLSlave is called here, whereas the submit-button setup reads the
    // field of the same name.
    if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 
    } else {
 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 
    }

      out.write('\n');
 
    // The last of the four flags. It is written before any report markup, so scripts later on the
    // page can read all four.
    if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 
    } else {
 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 
    }

      out.write('\n');
      out.write('\n');
 
    // The ACCOUNTID value is read but not kept; the later links use the fixed templateId instead.
    request.getParameter("ACCOUNTID");
    String reqParams = "";
    SimpleDateFormat formatter;
    // The end date is today, and the start date is five days earlier. Both are formatted as
    // yyyy-MM-dd and joined into params as START_DATE=<start>&END_DATE=<end>, which both activity
    // charts receive.
    Calendar calendar = Calendar.getInstance();
    formatter = new SimpleDateFormat ("yyyy-MM-dd");
    // cal is a clone, so shifting it back leaves calendar at today for the end date. Calendar.add
    // on DAY_OF_YEAR rolls across month and year ends, so five days before the second of a month
    // lands in the previous month.
    Calendar cal = (Calendar)calendar.clone();
    cal.add (Calendar.DAY_OF_YEAR, -5);
    String stDate = formatter.format(cal.getTime());
    String enDate = formatter.format(calendar.getTime());
    String params = "START_DATE="+stDate+"&END_DATE="+enDate;
    // Fixed at zero, so every per-entity link below carries an id of 0, as in USERID=0 or
    // RESOURCEID=0.
    Long templateId = new Long(0);
    // reportType is the localized User Activity text, printed later as the report title.
    String reportType = I18N.getMsg("java.ReportUtil.User_Activity");

    // The install time comes back as text and must match the pattern MMM d, yyyy in the default
    // locale. If it does not, parse throws ParseException, and the catch block below passes it to
    // the page's error handling before any report markup is written.
    String installedtime = PMPNotificationUtils.getInstalledTime();
    SimpleDateFormat sdf1 = new SimpleDateFormat("MMM d, yyyy");
    Date date = new Date();
    String currentDate = sdf1.format(date);   
    // Today's date is formatted and parsed back with the same pattern, which drops the time of
    // day. Both dates then sit at midnight, and their difference is a whole number of days.
    Date instDate = sdf1.parse(installedtime);
    Date curDate = sdf1.parse(currentDate);
    // Example: with an install ten days back, diff is 864,000,000 milliseconds, and dividing by
    // 86,400,000 gives days equal to 10.
    long diff = curDate.getTime() - instDate.getTime();
    final long days = diff / (24 * 60 * 60 * 1000);

      out.write('\n');
      out.write('\n');
    
    // The view name from the context's model selects one branch of the chain below. The
    // comparisons are exact and case-sensitive.
    String viewType = vc.getModel().getViewName();
    // Defaults kept when no branch matches: both export links point to #, the mail URI is empty,
    // and the mail title is the generic send-report text.
    String link = "#"; //NO I18N
    String xlslink = "#"; //NO I18N
    String mailUri = "";
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
    // The logo file name returned here is printed into the header's image path.
    String filename = MSPUtil.getLogoFileName();
	// Each fragment pairs a parameter name with an AuditConstants value. The ISO27001, ISO27001
	// 9_2 and three NERC branches join the AD, LDAP and deleted fragments with & into their XLS
	// links.
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
    String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
    String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;

    // Each branch sets up to four values: xlslink, link for the PDF, mailUri and mailTitle. A
    // branch that omits one keeps its default. ExecutiveReport and ISO27001Requirement9_3 leave
    // xlslink at #, and UsersNotInAnyUserGroup sets only link. The header later hides exactly the
    // links those branches leave unset.
    if(viewType.equals("PasswordNotShared")) {
      // This view has no per-entity id, so its links carry only the view name and a file name.
      xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
      link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
      // Mail URIs share one shape: /MailReport.cc with VIEWNAME, a localized SUBJECT, a TITLE and
      // a REPORTTYPE, plus an id for per-entity views. The localized subject is inserted into the
      // query as returned.
      mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
    }else if(viewType.equals("UserReport")) {
      // With the fixed id this yields
      // XlsUserReport.xls?USERID=0&START_DATE=<start>&END_DATE=<end>, reusing the five-day window
      // built above.
      xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
      link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
      // TITLE here is the literal text User Report rather than a localized message, while SUBJECT
      // is localized.
      mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE="+"User Report"+"&REPORTTYPE=userreport&USERID="+templateId;
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
    }else if(viewType.equals("ResourceReportView")) {
      xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
      link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
    }else if(viewType.equals("PasswordActivityReport")) {
      xlslink = "XlsPassActivityReports.xls";
      link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
    }else if(viewType.equals("UserActivityReport")) {
      xlslink = "UserActivityUserList.xls";
      // Both day counts are fixed at 5, giving
      // UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf.
      link = "UserActivityReport.pdf?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserActivityReport.pdf"; //NO I18N
      mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
    }else if(viewType.equals("ExecutiveReport")) {
      // ExecutiveReport sets no XLS link, which matches the header hiding its XLS export.
      link = "ExecutiveReport.pdf?PASSRETDAYS="+5+"&PASSMODDAYS="+5+"&USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=ExecutiveReport.pdf"; //NO I18N     
      mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
    }else if(viewType.equals("ResGrpReport")){
      // The parentheses make templateId+"&GROUPID=" a string concatenation, not arithmetic, so the
      // link becomes XlsResourceGroupReport.xls?RESGRPID=0&GROUPID=0.
      xlslink = "XlsResourceGroupReport.xls?RESGRPID="+(templateId+"&GROUPID="+(templateId));
      link = "ResGrpReport.pdf?RESGRPID="+(templateId)+"&fileName=ResourceGroupReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
   }else if(viewType.equals("UserGrpReport")){
      // Same concatenation as the resource-group branch, giving
      // XlsUserGroupReport.xls?USRGRPID=0&USERGRPID=0.
      xlslink = "XlsUserGroupReport.xls?USRGRPID="+(templateId+"&USERGRPID="+(templateId));
      link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
    }else if(viewType.equals("PasswordIntegrityReport")){
      xlslink = "XlsPassIntegrityReports.xls";
      link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE="+"Password Integrity Report"+"&REPORTTYPE=passwordintegrity";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
    }else if(viewType.equals("PasswordDistributionReport")){
      xlslink="SXlsUsersPasswordList.xls";
      link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
    }else if(viewType.equals("PasswordComplianceReport")){
      xlslink="XlsPasswordCompliance.xls";
      link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
    }else if(viewType.equals("PasswordExpiryReport")){
      xlslink = "XlsPassExpiryReports.xls";
      link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
    } else if(viewType.equals("UserAccessReport")){
      xlslink = "XlsUserAccessReport.xls";
      link = "UserAccessReport.pdf?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserAccessReport.pdf"; //NO I18N
      mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
    } else if(viewType.equals("PciRequirement2")) {
      xlslink = "XlsRequirement2.xls";
      link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciRequirement3")) {
      xlslink = "XlsRequirement3.xls";
      link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciRequirement7")) {
      xlslink = "XlsRequirement7.xls";
      link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciRequirement8")) {
      xlslink = "XlsRequirement8.xls";
      link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciRequirement10")) {
      xlslink = "XlsRequirement10.xls";
      link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciRequirement12")) {
      // The inner concatenation runs first and yields OPRTYPE=Account
      // Added&START_DATE=<start>&END_DATE=<end> after the question mark.
      xlslink = "XlsRequirement12.xls?OPRTYPE="+("Account Added"+"&START_DATE="+stDate+"&END_DATE="+enDate);
      link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("PciReport")) {
      xlslink = "XlsPciReport.xls";
      link = "PciReport.pdf?fileName=PCIReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("ISO27001Requirement")) {
      // Produces
      // XlsISO27001Requirement.xls?OPRTYPEAD=<value>&OPRTYPELDAP=<value>&OPRTYPEDELETED=<value>,
      // with each value taken from AuditConstants.
      xlslink = "XlsISO27001Requirement.xls?"+(usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted);
      link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    } else if(viewType.equals("ISO27001Requirement9_1")) {
      xlslink = "XlsISO27001Requirement9_1.xls";
      link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    } else if(viewType.equals("ISO27001Requirement9_2")) {
      xlslink = "XlsISO27001Requirement9_2.xls?"+(usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted);
      link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    } else if(viewType.equals("ISO27001Requirement9_3")) {
      // This branch sets no XLS link, so xlslink stays at #, and the header hides its XLS export.
      link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    } else if(viewType.equals("ISO27001Requirement9_4")) {
      xlslink = "XlsISO27001Requirement9_4.xls";
      link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
     } else if(viewType.equals("NERCRequirement")) {
      xlslink = "XlsNERCRequirement.xls?"+(usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted);
      link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
      mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
    } else if(viewType.equals("NERCRequirement_004")) {
      xlslink = "XlsNERC_CIP-004-3a.xls?"+(usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted);
      link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
      mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
    } else if(viewType.equals("NERCRequirement_005")) {
      xlslink = "XlsNERC_CIP-005-3a.xls?"+(usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted);
      link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
      mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
    } else if(viewType.equals("NERCRequirement_007")) {
      xlslink = "XlsNERC_CIP-007-3a.xls";
      link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
      mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
    } else if(viewType.equals("ResourceNotInGroupReport")) {
      xlslink="SXlsResourceNotInResourceGroup.xls";
      link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    } else if(viewType.equals("AccessControlReport")) {
      // Each inner 30 is joined to a following string, so it becomes text and nothing is summed.
      // The query reads
      // ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30.
      xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS="+(30+"&ACCREQAPPROVED="+(30+"&ACCREQDENIED="+(30+"&PASSCHECKEDOUT="+(30+"&PASSCHECKEDIN="+30)))); //NO I18N
      link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
      mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
    } else if(viewType.equals("LandingServerReport")) {
    	// The XLS link, PDF link and mail URI all carry LANDINGSERVERID=0 from the fixed id.
    	xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
    	link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf"; //NO I18N
    	mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
    } else if(viewType.equals("UsersNotInAnyUserGroup")){
 	  // Only the PDF link is set, so mailUri stays empty and xlslink stays #. The header skips
 	  // both the XLS and the mail link for this view.
 	  link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
    }

      // Defines sendMail, which opens centreMiniDialog with the chosen mail URI, a title= argument
      // and a width of 430. The header's mail link below makes the same call inline.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailUri );
      out.write("','title=");
      out.print(mailTitle );
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully") );
      // The logo image path ends with the file name from MSPUtil.getLogoFileName, at a fixed 210
      // by 50 size.
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS export is left out for the three views whose branches never set a real XLS link, so no
// link to # appears for them. Every other view, including one that matched no branch, still gets
// it.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){ //NO I18N
      out.write("\n    <img src=\"");
      out.print(csspath );
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS") );
      out.write("</a></span>\n\t<span> | </span>\n    ");
}//NO I18N
      // The PDF link is always written; for a view name that matched no branch it points to #.
      out.write("\n\t<img src=\"");
      out.print(csspath );
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF") );
      out.write("</a></span>\n\t<span> | </span>\n   ");
// UsersNotInAnyUserGroup is the only matched view that leaves mailUri empty, so its mail link is
// left out. A view that matched no branch still shows a mail link, with an empty URI.
if(!viewType.equals("UsersNotInAnyUserGroup")){//NO I18N
      out.write("\n\t<img src=\"");
      out.print(csspath );
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri );
      out.write("','title=");
      out.print(mailTitle );
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report") );
      out.write("</a>\n\t<span> | </span>\n   ");
}//NO I18N
      // The print link calls window.print on the rendered page, so it needs no server round trip.
      out.write("\n\t<img src=\"");
      out.print(csspath );
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print") );
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      // The title prints reportType. The time stamp comes from ClientUtil.getCurrentDate with the
      // pattern EEE, d MMM yyyy HH:mm.
      out.print(reportType );
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on") );
      out.write(' ');
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm") );
      // From here the body is a set of framed boxes. Each frame is a three-column table whose
      // corner and side cells hold spacer images.
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // Frame images are built from the context path followed by csspath, whereas the header icons
      // above use csspath alone. A change to the theme path therefore affects both forms.
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Activity") );
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.In_the_last") );
      // Changing the select calls updateFilter with the chart view name, the string useractivity,
      // this select's id and true. The option values are day counts of 30, 15, 10 and 5.
      out.write(" <select onchange=\"updateFilter('UserActivityChart','useractivity','interval_1',true)\" id=\"interval_1\" style=\"width:100; height:15; border:1px solid #000000;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days") );
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days") );
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days") );
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days") );
      out.write("</option></span>\n\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      // First activity chart. A handler from the params pool gets this page context, no parent
      // tag, the view name and the START_DATE/END_DATE string. The doStartTag result is not
      // checked; only doEndTag decides whether the page goes on.
      _jspx_th_ows_showView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_ows_showView_005f0.setParent(null);
      _jspx_th_ows_showView_005f0.setViewName("UserActivityChart");
      // params is the five-day range built earlier, so the chart opens on that window until the
      // select changes it client-side.
      _jspx_th_ows_showView_005f0.setViewParams( params );
      _jspx_th_ows_showView_005f0.doStartTag();
      // On SKIP_PAGE the handler is still returned to its pool before the method returns, so the
      // pool does not lose it. The finally block then releases the page context.
      if (_jspx_th_ows_showView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jsp_tagPool_ViewParams_viewName.reuse(_jspx_th_ows_showView_005f0);
        return;
      }
      _jsp_tagPool_ViewParams_viewName.reuse(_jspx_th_ows_showView_005f0);
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_Activity") );
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserDashBoard.In_the_last") );
      // The group chart's select uses the id interval_2, so updateFilter can tell it apart from
      // the user chart's interval_1.
      out.write(" <select onchange=\"updateFilter('UserGroupActivityChart','useractivity','interval_2',true)\" id=\"interval_2\" style=\"width:100; height:15; border:1px solid #000000;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days") );
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days") );
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days") );
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days") );
      out.write("</option></span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      // Same steps for the group activity chart: a handler from the params pool and the same
      // params. Both charts therefore start on the same five-day range.
      _jspx_th_ows_showView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_ows_showView_005f1.setParent(null);
      _jspx_th_ows_showView_005f1.setViewName("UserGroupActivityChart");
      _jspx_th_ows_showView_005f1.setViewParams( params );
      _jspx_th_ows_showView_005f1.doStartTag();
      // As with the first chart, a skipped page returns the handler to the params pool before the
      // method ends.
      if (_jspx_th_ows_showView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jsp_tagPool_ViewParams_viewName.reuse(_jspx_th_ows_showView_005f1);
        return;
      }
      _jsp_tagPool_ViewParams_viewName.reuse(_jspx_th_ows_showView_005f1);
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      // First of six ranking boxes: three under most-active headings and three under least-active
      // headings. Each box is filled by one helper that takes no params.
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n  </tr>\n</table>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_login_count") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_login_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // A true result means the TopUserLoginChart tag asked to skip the rest of the page.
      // Returning here writes nothing more, while the finally block still releases the page
      // context.
      if (_jspx_meth_ows_showView_005f2((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write("</div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n<div class=\"grad_shad\" height=\"10\"></div> \n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Most_Active_Users__based_access_count") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_access_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // Same early-return rule for TopUserAccChart in the access-count box.
      if (_jspx_meth_ows_showView_005f3((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n <div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Most_Active_Users__based") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_reset_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // Same early-return rule for TopUserResetChart.
      if (_jspx_meth_ows_showView_005f4((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n <div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_login_count") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_login_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // Same early-return rule for BottomUserLoginChart, the first least-active box.
      if (_jspx_meth_ows_showView_005f5((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n<div class=\"grad_shad\" height=\"10\"></div>\n <div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Least_Active_Users__based_access_count") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_access_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // Same early-return rule for BottomUserAccChart.
      if (_jspx_meth_ows_showView_005f6((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n <div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Least_Active_Users__based") );
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserActivity.Password_reset_details") );
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      // Same early-return rule for BottomUserResetChart, the last framed box.
      if (_jspx_meth_ows_showView_005f7((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath() );
      out.print(csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n<div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Users_activity_details") );
      out.write("</div>\n<div>");
      // The last section is the UserActivityUserList view, wrapped only in a div with no frame
      // table. A true result skips the closing markup below.
      if (_jspx_meth_ows_showView_005f8((javax.servlet.jsp.PageContext)_jspx_page_context))
        return;
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
      // Closes the report body and the html document. The following write adds a closing div and
      // blank lines after the html end tag.
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write("\n</div>\n\n\n\n\n  \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // Any Throwable other than SkipPageException is handled here. SkipPageException is dropped
      // without further action, because it only signals that the page ended early.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With a buffered writer, output already committed is flushed, and uncommitted output is
        // cleared. This keeps a half-written report from going out ahead of the error output. An
        // IOException while doing so is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the error goes through handlePageException. If getPageContext
        // itself failed, the Throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context goes
      // back to the factory once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders TopUserLoginChart. It takes a handler from the name-only pool, sets the page context,
   * no parent and the view name, then runs the start and end tag. It returns true when doEndTag
   * gives SKIP_PAGE and false otherwise. Exceptions propagate to the catch block in _jspService.
   * Each helper below follows the same steps for another view name.
   */
  private boolean _jspx_meth_ows_showView_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f2.setParent(null);
    _jspx_th_ows_showView_005f2.setViewName("TopUserLoginChart");
    _jspx_th_ows_showView_005f2.doStartTag();
    // The handler goes back to the pool before either return, so a skipped page never leaves a
    // handler checked out.
    if (_jspx_th_ows_showView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f2);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f2);
    return false;
  }

  /**
   * Same steps for TopUserAccChart, shown under the most-active access-count heading. A true
   * result tells the caller to stop writing.
   */
  private boolean _jspx_meth_ows_showView_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f3 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f3.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f3.setParent(null);
    _jspx_th_ows_showView_005f3.setViewName("TopUserAccChart");
    _jspx_th_ows_showView_005f3.doStartTag();
    if (_jspx_th_ows_showView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f3);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f3);
    return false;
  }

  /**
   * Same steps for TopUserResetChart, the third most-active box, under the reset-details band.
   */
  private boolean _jspx_meth_ows_showView_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f4 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f4.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f4.setParent(null);
    _jspx_th_ows_showView_005f4.setViewName("TopUserResetChart");
    _jspx_th_ows_showView_005f4.doStartTag();
    if (_jspx_th_ows_showView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f4);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f4);
    return false;
  }

  /**
   * Same steps for BottomUserLoginChart, the first least-active box, under the login-details band.
   */
  private boolean _jspx_meth_ows_showView_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f5 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f5.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f5.setParent(null);
    _jspx_th_ows_showView_005f5.setViewName("BottomUserLoginChart");
    _jspx_th_ows_showView_005f5.doStartTag();
    if (_jspx_th_ows_showView_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f5);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f5);
    return false;
  }

  /**
   * Same steps for BottomUserAccChart, under the least-active access-count heading.
   */
  private boolean _jspx_meth_ows_showView_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f6 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f6.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f6.setParent(null);
    _jspx_th_ows_showView_005f6.setViewName("BottomUserAccChart");
    _jspx_th_ows_showView_005f6.doStartTag();
    if (_jspx_th_ows_showView_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f6);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f6);
    return false;
  }

  /**
   * Same steps for BottomUserResetChart, the last least-active box.
   */
  private boolean _jspx_meth_ows_showView_005f7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f7 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f7.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f7.setParent(null);
    _jspx_th_ows_showView_005f7.setViewName("BottomUserResetChart");
    _jspx_th_ows_showView_005f7.doStartTag();
    if (_jspx_th_ows_showView_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f7);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f7);
    return false;
  }

  /**
   * Same steps for UserActivityUserList, the final section. It uses the same name-only pool and
   * the same SKIP_PAGE contract, so a true result ends the page before the closing html tags are
   * written.
   */
  private boolean _jspx_meth_ows_showView_005f8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ows_showView_005f8 = (com.adventnet.client.view.web.ShowViewTag) _jsp_tagPool_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ows_showView_005f8.setPageContext(_jspx_page_context);
    _jspx_th_ows_showView_005f8.setParent(null);
    _jspx_th_ows_showView_005f8.setViewName("UserActivityUserList");
    _jspx_th_ows_showView_005f8.doStartTag();
    if (_jspx_th_ows_showView_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f8);
      return true;
    }
    _jsp_tagPool_ViewName.reuse(_jspx_th_ows_showView_005f8);
    return false;
  }
}
