/*
 * Renders the password activity report page as HTML for one request. It reads the view context and
 * theme directory from request attributes and writes client script flags for the server's slave
 * roles. It then computes password statistics through PMPNotificationUtils over today and the last
 * seven days, and picks export, PDF and mail targets by the view's name. The body draws two
 * summary boxes, four chart boxes and a details section, each chart or list delegated to a pooled
 * showView tag by view name. The tag pool is created in _jspInit and released in _jspDestroy, so
 * _jspService relies on init having run first.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet class for the page: HttpJspBase routes each request to _jspService, and the two
 * interfaces let the container read the included fragments and the page's imports from the three
 * getters below.
 */
public final class PasswordActivity_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and later release the per-request PageContext, and used in
   * _jspInit to reach the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time in milliseconds, so the container can
   * compare them and treat the page as stale when any fragment changes; filled once in the static
   * block below and returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names imported by the page source, built in the second static block and handed out
   * through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports, kept apart from the package set and returned through getClassImports;
   * like the package set it is filled once at class load.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Each key is a fragment path pulled into this page, two report layout pieces and two shared
    // includes; its value is that fragment's last-modified time, so an edit to any of the four can
    // mark this page out of date.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Pool of ShowViewTag handlers shared by all five showView helpers; handlers are borrowed with
   * get and handed back with reuse, so the same instances serve many requests instead of being
   * created per tag use.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  /**
   * Set once per servlet instance in _jspInit from the servlet config, together with the instance
   * manager on the next line.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so callers see the same four entries
   * registered at class load.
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
    // Runs at class load after the first static block; fills the package and class import sets
    // that getPackageImports and getClassImports return.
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
    // The class set lists fully qualified names one by one, while the package set above holds
    // whole packages.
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
   * Called once before the first request is served; it creates the tag handler pool from the
   * servlet config, so every showView helper depends on this having run, and also caches the
   * expression factory and instance manager.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled ShowViewTag when the servlet is taken out of service; after this call
   * the pool must not be used again.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Handles one request: checks the HTTP method, sets up the page context and writer, computes
   * statistics and link targets, writes the whole report, and on any failure routes the exception
   * to the page's error handling while always releasing the page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Error dispatches skip the method check, so an error page can render for a request of any
    // method; other dispatches accept only GET, POST or HEAD, and, for example, a PUT gets a 405
    // and nothing else is written.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        // This return happens before the try block, so no page context has been taken and the
        // finally release below is not reached.
        return;
      }
    }

    // Locals for the implicit page objects; out and _jspx_page_context start as null so the catch
    // block can tell whether setup got far enough to have a writer or a page context.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the writer is obtained from the page context, since under
      // the Servlet API the response character encoding can no longer change once a writer exists.
      response.setContentType("text/html");
      // Arguments mean no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on; because a session is required, session below is non-null, and with
      // auto-flush a full buffer is written out instead of raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must carry a ViewContext under VIEW_CTX; if it is absent, getUniqueId throws a
	// NullPointerException that the catch below hands to handlePageException, so no report is
	// drawn.
	ViewContext viewCtx=(ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId=viewCtx.getUniqueId();
	// THEME_DIR supplies the theme directory used as the default stylesheet path below; the cast
	// requires a String, and any other type throws ClassCastException into the same error path.
	String baseDir	= (String)request.getAttribute("THEME_DIR");
	String refId=viewCtx.getReferenceId();

	// The PERSONALIZE parameter toggles a session flag; the comparison is exact and
	// case-sensitive, so only TRUE or FALSE change it, while a value such as true or an absent
	// parameter leaves any earlier setting in place.
	if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");//No I18N
	}

	// Checked separately from the TRUE case; since one string cannot equal both values, at most
	// one of the two assignments runs per request.
	if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("FALSE")) {
		session.setAttribute("PERSONALIZE","FALSE");//No I18N
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

   	 // getUserPrincipal returns null for an unauthenticated request, in which case getName throws
   	 // and the page goes through the error path, so this page needs an authenticated user.
   	 String user_name = request.getUserPrincipal().getName();
	 // csspath falls back to baseDir only when the css.path system property is unset;
	 // concatenating with an empty string turns a null baseDir into the four-letter text null,
	 // which would then become the default.
	 String csspath = System.getProperty("css.path",baseDir+"");
	 // Stores the first resolved path as a JVM-wide system property; from then on every request,
	 // on any thread, reads that stored value and its own THEME_DIR no longer decides csspath.
	 if(System.getProperty("css.path")==null)
	 {
		 System.setProperty("css.path",csspath);	   
     }
     // Defaults describing enabled form controls; the block below switches them to a plain button
     // type, a tooltip with a localized message and disabled style names when the server is a
     // slave or an MSSQL slave.
     String str = "submit";
     String slave = "";
     String button_tag = "save_btn";
     String next_tag = "next_spl";
     if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){ 
        str = "button";
        // slave holds onmouseover and onmouseout attribute text calling Tip and UnTip with the
        // localized message, red font and border and a white background; those two functions must
        // exist on the client for the tooltip to work.
        slave = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; 
	    button_tag = "save_btn_disabled";
        next_tag = "nextd_spl";
	 }

     // Each of the four server-role flags is written as its own global script variable holding the
     // string 'true' or 'false', not a boolean; client code has to compare against the string,
     // since the string 'false' is truthy in JavaScript.
     if(ClientUtil.isSlave()){ 
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
     }
	 else{ 
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	 }
     out.write('\n');
	 // isSlaveServer is a separate check from isSlave, so the two variables can differ on the same
	 // server.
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
     // CustomPS.js is loaded from the application context path, so a context of /app gives
     // /app/components/javascript/CustomPS.js; it is written after the flag scripts, so those
     // variables already exist when it runs.
     out.write("\n\n<script src=\"");
     out.print(request.getContextPath());
     out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n\n");

// Concatenating with an empty string converts whatever getNumberOfPasswords returns into the text
// printed in the first statistics row.
String noOfPasswords = (PMPUtils.getNumberOfPasswords()) + "";
// currentDate is today's date in yyyy-MM-dd form, with a four-digit year and zero-padded month and
// day; it is passed as both start and end of the daily access average, giving a one-day range.
SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
Date currentData = new Date();
String currentDate = simpleDate.format(currentData);
String stDate = null;
String enDate = null;

// Builds the seven-day window: working is a clone so now keeps the current time for the end date,
// and add carries across month and year boundaries, so day 3 of a year gives a start in late
// December of the year before. Both ends use the same yyyy-MM-dd pattern as currentDate.
Calendar now = Calendar.getInstance();
SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
Calendar working = (Calendar) now.clone();
working.add(Calendar.DAY_OF_YEAR, -7);
stDate = formatter.format(working.getTime());
enDate = formatter.format(now.getTime());
        
	// pmpAccIds is the base list; the next two lists are derived from it, and its size minus the
	// size of nResetSupported gives resetSupported, so 40 ids with 12 in the second list show 28.
	ArrayList pmpAccIds = PMPNotificationUtils.getPmpAccIds();
	ArrayList nResetSupported = PMPNotificationUtils.getNRemoteSyncRGrpAccId(pmpAccIds);
	ArrayList agentSupportPass = PMPNotificationUtils.getIsAgentRGrpAccId(pmpAccIds);
        // templateId is zero on every request, so every link that embeds it carries 0, for
        // instance UserReport.pdf?USERID=0&fileName=UserReport.pdf.
        Long templateId = new Long(0);
        // reportType is the localized title printed in the report header, independent of which
        // view name is matched below.
        String reportType=I18N.getMsg("java.AuditUtils.Password_Activity");
        int resetSupported = (pmpAccIds.size() - nResetSupported.size());
	// The daily access average uses today as both bounds, while every count after it uses the
	// seven-day stDate to enDate window; each result is an int printed as is into the statistics
	// tables.
	int avrPassAccCount = PMPNotificationUtils.getAvrPwrdAccCount(currentDate, currentDate);
        int avrResetPassCount = PMPNotificationUtils.getAvrPwrdCnt(AuditConstants.passwordChanged,stDate,enDate,true);
	int avrPassAccPerUserCount = PMPNotificationUtils.getAvrPwrdAccCount(stDate, enDate, true);//avg pwd acc per user
	int avrPassAge = PMPNotificationUtils.getAvgPasswAge();
	// The manual and scheduled reset counts differ only in their first argument, MANUAL or
	// SCHEDULE, over the same window; resetFailCount counts the passwordChangeFailed audit
	// operation over that window.
	int manualPassResetCount =PMPNotificationUtils.getPassResetCount("MANUAL",stDate,enDate);
        int schedPassResetCount =PMPNotificationUtils.getPassResetCount("SCHEDULE",stDate,enDate);
        int resetFailCount =PMPNotificationUtils.getPwrdDetailsCnt(AuditConstants.passwordChangeFailed,stDate,enDate);

// Inline styles for the gradient divider and the orange section headings; the divider image is
// read from csspath without the context path, unlike the spacer images further down.
out.write("\n<style>\n.grad_shad{\nbackground: url(");
out.print(csspath);
out.write("/images/grad_shad.gif) repeat-x bottom;\nheight:10px;\n}\n.orange_mainhead{\nfont:Bold 15px Arial, Helvetica, Georgia, sans-serif;\ncolor:#f26522;\n      line-height:20px;\n      margin-bottom:10px;\n}\n</style>\n");
out.write('\n');
// The view model's name selects the export, PDF and mail targets below; when no branch matches,
// the links stay #, mailUri stays empty and mailTitle keeps the generic send-report text.
String viewType = viewCtx.getModel().getViewName();
String link="#";
String xlslink ="#";
String mailUri = "";
String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
// The logo file name is fetched once here and used in the top band image.
String filename =MSPUtil.getLogoFileName();
// Query fragments naming audit operation types; the AD, LDAP and deleted fragments are joined with
// & into the XLS links of the ISO 27001 and NERC branches, giving
// XlsNERCRequirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=... with the AuditConstants
// values filled in.
String usersImportedAD=  "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
String usersImportedAzureAD=  "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
String usersImportedLDAP=  "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
String usersDeleted=  "OPRTYPEDELETED="+AuditConstants.userDeleted;
        // The chain compares the name exactly and stops at the first match; each branch sets up to
        // four values, xlslink, link, mailUri and mailTitle, that the toolbar and the sendMail
        // script print.
        if(viewType.equals("PasswordNotShared")){					
								// mailUri in each branch starts with /MailReport.cc and carries
								// the view name, a localized subject, a title and a report type as
								// query parameters.
								xlslink="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
								link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
                                                                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
					}
					
					else if(viewType.equals("UserReport"))
					{
								// The user report's XLS link carries the seven-day window, so that
								// sheet covers the same dates as the statistics; its PDF link
								// passes no dates.
								xlslink="XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
								link="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";								
								mailUri="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
					}
					else if(viewType.equals("ResourceReportView"))
					{
								xlslink="XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
								link="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
					}
					else if(viewType.equals("PasswordActivityReport"))
					{
								
								xlslink="XlsPassActivityReports.xls";
								link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
					}
					else if(viewType.equals("UserActivityReport"))
					{
								xlslink="UserActivityUserList.xls";
								// The day counts of 5 travel only in this PDF query; changing them
								// here changes this link alone, not the statistics computed above.
								link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
					}
					else if(viewType.equals("ExecutiveReport"))
					{						
                // ExecutiveReport sets no xlslink, so it stays #; the toolbar condition below
                // hides the XLS entry for this view, as it does for ISO27001Requirement9_3, which
                // also sets none.
                link="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf"; //No I18N
								mailUri="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
					}
					else if(viewType.equals("ResGrpReport"))
					{
								// The resource group export sends templateId under both RESGRPID
								// and GROUPID, so both parameters are 0.
								xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
								link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
					}
					else if(viewType.equals("UserGrpReport"))
					{
								xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId; //No I18N
								link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
					}
					else if(viewType.equals("PasswordIntegrityReport"))
					{
								
								xlslink="XlsPassIntegrityReports.xls";
								link="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");	
								}
					else if(viewType.equals("PasswordDistributionReport"))
					{
								xlslink="SXlsUsersPasswordList.xls";
								link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
					}
					else if(viewType.equals("PasswordComplianceReport"))
					{
								
								
								xlslink="XlsPasswordCompliance.xls";
								link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
					}
					else if(viewType.equals("PasswordExpiryReport"))
					{
								xlslink="XlsPassExpiryReports.xls";
								link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
					}
					else if(viewType.equals("UserAccessReport"))
					{
								
								xlslink="XlsUserAccessReport.xls";
								link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
					}
					else if(viewType.equals("PciRequirement2"))
					{
								
								xlslink="XlsRequirement2.xls";
								link="PciRequirement2.pdf?fileName=PCISection2.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                                                       
					}
					else if(viewType.equals("PciRequirement3"))
					{
								xlslink="XlsRequirement3.xls";
								link="PciRequirement3.pdf?fileName=PCISection3.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("PciRequirement7"))
					{
								xlslink="XlsRequirement7.xls";
								link="PciRequirement7.pdf?fileName=PCISection7.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("PciRequirement8"))
					{
								
								xlslink="XlsRequirement8.xls";
								link="PciRequirement8.pdf?fileName=PCISection8.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("PciRequirement10"))
					{
								
								xlslink="XlsRequirement10.xls";
								link="PciRequirement10.pdf?fileName=PCISection10.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("PciRequirement12"))
					{
								// The Requirement 12 export is filtered to the Account Added
								// operation and to the seven-day window computed above.
								xlslink="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate; //No I18N
								link="PciRequirement12.pdf?fileName=PCISection12.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("PciReport"))
					{
								xlslink="XlsPciReport.xls";
								link="PciReport.pdf?fileName=PCIReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("ISO27001Requirement"))
					{
								
								// The ISO 27001 top-level export carries the AD, LDAP and
								// deleted-user operation fragments, as do the 9_2 and the three
								// NERC exports that follow.
								xlslink="XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
								link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
					}
					else if(viewType.equals("ISO27001Requirement9_1"))
					{
								
								xlslink="XlsISO27001Requirement9_1.xls";
								link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
					}
					else if(viewType.equals("ISO27001Requirement9_2"))
					{
								
								xlslink="XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
								link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
					}
					else if(viewType.equals("ISO27001Requirement9_3"))
					{
								link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";//No I18N
								mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
					}
					else if(viewType.equals("ISO27001Requirement9_4"))
					{
								
								xlslink="XlsISO27001Requirement9_4.xls";
								link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
					}
					else if(viewType.equals("NERCRequirement"))
					{
								
								xlslink="XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
								link="NERCRequirement.pdf?fileName=NERCReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
								mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
					}
					else if(viewType.equals("NERCRequirement_004"))
					{
								
								xlslink="XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
								link="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
								mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
								mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
					}
					else if(viewType.equals("NERCRequirement_005"))
					{
								
								xlslink="XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
								link="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
								mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
								mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
					}
					else if(viewType.equals("NERCRequirement_007"))
					{
								
								xlslink="XlsNERC_CIP-007-3a.xls";
								link="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
								mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
								mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
					}
					else if(viewType.equals("ResourceNotInGroupReport"))
					{
								
								xlslink="SXlsResourceNotInResourceGroup.xls";
								link="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
								mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
					}
					else if(viewType.equals("AccessControlReport"))
					{
								
								// Every access-control window in this XLS query is fixed at 30,
								// independent of the seven-day window used elsewhere on the page.
								xlslink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";//No I18N
								link="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
								mailUri="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
					}
			                else if(viewType.equals("LandingServerReport"))			
					{
								
								// LandingServerReport embeds templateId in all three targets, so
								// each asks for id 0.
								xlslink="XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;//No I18N
								link="LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";//No I18N
								mailUri="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;//No I18N
								mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
					}
					 else if(viewType.equals("UsersNotInAnyUserGroup")){
							link="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";//No I18N
					}
					
			
// sendMail opens the mail dialog with mailUri and the title text placed inside single-quoted
// script strings, passing 430 as the third argument; centreMiniDialog must exist on the client.
out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
out.print(mailUri);
out.write("','title=");
out.print(mailTitle);
// A banner for a mail-server change notice; it starts with the hide class, so it stays out of view
// unless client script changes that class.
out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully") );
// The logo file name from MSPUtil.getLogoFileName is appended to a fixed theme path, not to
// csspath, so it does not follow the css.path property.
out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
out.print(filename );
out.write("\" ");
out.write("style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"");
out.write("></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");

    // The XLS entry is left out for the three views that never set xlslink, so no # link appears
    // for them; a new view without an XLS export would need to be added to this condition.
    if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")) {
out.write("\n    <img src=\"");
out.print(csspath);
out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
out.print(xlslink);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
out.write("</a></span>\n\t<span> | </span>\n    ");
 } 
// The PDF entry is written for every view; for an unmatched view name it points to #.
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
out.print(link );
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
out.write("</a></span>\n\t<span> | </span>\n   ");

   	// The mail entry repeats the sendMail call inline and is omitted only for
   	// UsersNotInAnyUserGroup, the one matched view whose mailUri is empty.
   	if(!viewType.equals("UsersNotInAnyUserGroup")) { 
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
out.print( mailUri);
out.write("','title=");
out.print( mailTitle);
out.write("',430);\">");
out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
out.write("</a>\n\t<span> | </span>\n   ");
 } 
// Print calls the browser's print dialog on the current page; it needs no server-side link.
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
out.print(I18N.getMsg("jsp.reports.report_header.Print"));
// The header prints the localized report title and a stamp from ClientUtil.getCurrentDate with
// pattern EEE, d MMM yyyy HH:mm, that is a weekday abbreviation, day, month abbreviation, year and
// 24-hour time.
out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
out.print(reportType);
out.write("</div>\n\t<div class=\"report_time\">");
out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
out.write(' ');
out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  ");
out.write("\n    ");
out.write("\n  \n");
out.write(" \n");
// Summary section: two side-by-side boxes at half width each, built as three-by-three tables whose
// corner and edge cells hold spacer images and whose centre cell holds the figures.
out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
out.print(I18N.getMsg("java.ReportUtil.Activity_Statistics_Summary"));
out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
// Spacer image URLs join the context path and csspath, so /app and /themes/x give
// /app/themes/x/images/spacer.gif; the toolbar icons above use csspath alone.
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.Password_Statistics"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n ");
out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
// Left box rows: total passwords, daily access average, weekly reset average, average age and
// per-user access; only the last row drops the gray_line class, so dividers fall between rows and
// not under the last one.
out.write("<tr>\n  <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords_lower"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(noOfPasswords);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Average_access_per_day"));
out.write(" </b></td>\n");
out.write("<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(   
                                                                        avrPassAccCount);
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Average_reset_per_week"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// avrResetPassCount came from the single seven-day window, so this row shows that window's figure.
out.print(   
                                                                        avrResetPassCount);
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Average_password_age"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(   
                                                                        avrPassAge);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Average_access_per_user"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// avrPassAccPerUserCount also uses the seven-day window, unlike the daily figure two rows up.
out.print(   
                                                                        avrPassAccPerUserCount);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("</table>\n      </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
// Right box uses the same frame with left padding instead of right padding and lists reset
// support, agent use and the three reset counts.
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.Password_Distribution_0"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
out.write("<tr>\n  <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
// resetSupported is the size difference computed earlier, not a count read from a single helper
// call.
out.print(I18N.getMsg("java.ReportUtil.Reset_supported_for"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(   
                                                                        resetSupported);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("jsp.reports.PasswordActivity.Number_of_passwords_using_agents"));
out.write(" </b></td>\n");
out.write("<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
// The agent row prints the size of agentSupportPass, that is how many entries getIsAgentRGrpAccId
// returned for the id list.
out.print(   
                                                                        agentSupportPass.size());
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Password_manually_reset"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(   
                                                                        manualPassResetCount);
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Passwords_automatically_reset"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(   
                                                                        schedPassResetCount);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("<tr>\n  <td class=\"policy_blue\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Password_reset_failures"));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// The failure row is the last in this box and so, like the left box's last row, lacks the
// gray_line divider.
out.print(   
                                                                        resetFailCount);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("</table>\n");
out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n");
// A full-width gradient row spanning both boxes with colspan 2 closes the summary table.
out.write("    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n      </tr>\n");
out.write("      </table>\n");
// Four chart sections follow with the same frame; each centre cell calls a showView helper, and if
// a helper reports SKIP_PAGE the service method returns at once, leaving the rest of the page
// unwritten while finally still releases the page context.
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Most_Accessed_Passwords"));
out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("jsp.reports.PasswordActivity.Password_accessed_details"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
// Most accessed section: the helper renders the TopPassAccChart view into the centred cell.
if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
out.write("</div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div> \n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Frequently_Reset_Passwords"));
out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
// The band label reuses the accessed-details message key in all four chart boxes, including the
// two reset charts.
out.print(I18N.getMsg("jsp.reports.PasswordActivity.Password_accessed_details"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
// Frequently reset section: the helper renders the TopPassResetChart view.
if (_jspx_meth_client_005fshowView_005f1(_jspx_page_context))
        return;
out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n");
out.write(" <div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Least_Accessed_Passwords"));
out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("jsp.reports.PasswordActivity.Password_accessed_details"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
// Least accessed section: the helper renders the BottomPassAccChart view.
if (_jspx_meth_client_005fshowView_005f2(_jspx_page_context))
        return;
out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n");
out.write(" <div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Rarely_reset_passwords"));
out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("jsp.reports.PasswordActivity.Password_accessed_details"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
// Rarely reset section: the helper renders the BottomPassResetChart view.
if (_jspx_meth_client_005fshowView_005f3(_jspx_page_context))
        return;
out.write(" </div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table>\n    <div class=\"grad_shad\" height=\"10\"></div>\n");
// Details section: the PasswordActReports view is written into a plain div without the boxed frame
// used above.
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_details"));
out.write("</div>\n");
out.write("<div>");
if (_jspx_meth_client_005fshowView_005f4(_jspx_page_context))
        return;
out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("\n");
// Closing markup ends the report container, adds the report_end marker and closes body and html;
// the next writes add text after the html element has closed.
out.write("</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
out.write("\n</div>\n\n\n  ");
out.write("\n  ");
out.write("\n");
    } catch (java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // If the response is already committed, the buffer is flushed because the written part
        // cannot be withdrawn; otherwise it is cleared so error output starts on an empty buffer.
        // An IOException during this step is ignored so the original exception is still handled.
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context the exception goes to handlePageException, which applies the page's
        // error handling; without one, setup failed early and the exception is wrapped in a
        // ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs for every exit from the try block, including the early SKIP_PAGE returns, so each
      // page context taken from the factory is given back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag from the pool, binds it to this page context with no parent tag, names
   * the view TopPassAccChart and runs start then end; returns true only when doEndTag asks to skip
   * the rest of the page, and hands the handler back to the pool on both paths.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top level, not nested inside another tag.
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("TopPassAccChart");
    // Only the doEndTag result decides whether the page continues; SKIP_PAGE makes the caller
    // return from _jspService.
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // reuse hands the handler back for later get calls; both exits call it before returning.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }

  /**
   * Same steps as the first helper, for the TopPassResetChart view shown under the frequently
   * reset heading; a true result stops the page.
   */
  private boolean _jspx_meth_client_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f1.setParent(null);
    _jspx_th_client_005fshowView_005f1.setViewName("TopPassResetChart");
    int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
    if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
    return false;
  }

  /**
   * Same steps again, for the BottomPassAccChart view in the least accessed section.
   */
  private boolean _jspx_meth_client_005fshowView_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f2.setParent(null);
    _jspx_th_client_005fshowView_005f2.setViewName("BottomPassAccChart");
    int _jspx_eval_client_005fshowView_005f2 = _jspx_th_client_005fshowView_005f2.doStartTag();
    if (_jspx_th_client_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
    return false;
  }

  /**
   * Same steps, for the BottomPassResetChart view in the rarely reset section.
   */
  private boolean _jspx_meth_client_005fshowView_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f3.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f3.setParent(null);
    _jspx_th_client_005fshowView_005f3.setViewName("BottomPassResetChart");
    int _jspx_eval_client_005fshowView_005f3 = _jspx_th_client_005fshowView_005f3.doStartTag();
    if (_jspx_th_client_005fshowView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
    return false;
  }

  /**
   * Last helper: renders the PasswordActReports view in the details section with the same borrow,
   * run and return steps; a SKIP_PAGE from it skips only the closing markup.
   */
  private boolean _jspx_meth_client_005fshowView_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f4.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f4.setParent(null);
    _jspx_th_client_005fshowView_005f4.setViewName("PasswordActReports");
    int _jspx_eval_client_005fshowView_005f4 = _jspx_th_client_005fshowView_005f4.doStartTag();
    if (_jspx_th_client_005fshowView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
    return false;
  }
}
