/*
 * Serves an HTML compliance report page: a top band with export, mail and print links, then
 * requirement headings and texts fetched through I18N message keys, summary counts from
 * AccessControlUtils, and a series of embedded views drawn by ShowViewTag. _jspService does all of
 * this in one pass. It reads the ViewContext from the request attribute VIEW_CTX, computes a
 * seven-day and a thirty-day date window, picks link targets from the view model's name, and
 * writes markup to the JspWriter in document order. Two tag handler pools, created in _jspInit and
 * released in _jspDestroy, are shared by _jspService and the private _jspx_meth helpers, which
 * borrow a ShowViewTag, run it and hand it back. When any tag reports SKIP_PAGE, _jspService
 * returns at once and the rest of the page is never written.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

/**
 * Because the class extends HttpJspBase, the container calls _jspInit once, then _jspService for
 * each request, then _jspDestroy when the page is unloaded. The two interfaces are met by exposing
 * the three static collections through getDependants, getPackageImports and getClassImports.
 */
public final class NERCRequirement_005f007_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * The one shared JspFactory. _jspInit uses it to reach the EL expression factory, and
   * _jspService uses it to acquire a PageContext for each request and to release it again in the
   * finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keys are the paths of the five included fragments, each paired with a long recorded for it.
   * getDependants hands this map to the container, which uses it under the JspSourceDependent
   * contract to tell whether any fragment has changed. The field is not final, but only the static
   * initializer writes to it.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names returned by getPackageImports. The set is filled once in the static block and
   * nothing in this class changes it afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names returned by getClassImports. The container reads this set,
   * together with the package set, through the JspSourceImports interface.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // An initial capacity of 5 gives a HashMap table of 8 slots with a resize threshold of 6 at
    // the default load factor of 0.75, so the five entries put below fit without rehashing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/reports/NERC_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Several of these packages are also imported at the top of the class. This set only records
    // page-level imports for the container; it does not affect how this class resolves names.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers for tags that set only viewName. The helpers for views 0 to 4 and
   * 10 to 12 borrow from it. A handler must go back to the same pool it came from, and each shown
   * helper does that on both of its return paths.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName;
  /**
   * Pool of ShowViewTag handlers for tags that set both viewName and viewParams. The five inline
   * tags for the access request and checkout lists in _jspService borrow from it, and so does the
   * helper for the password policy view.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName;

  /**
   * EL expression factory taken from the application's JspApplicationContext in _jspInit. It is
   * held for the lifetime of the servlet instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * InstanceManager obtained from the servlet config in _jspInit. _jspDestroy does not clear or
   * release it.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, not a copy, so any change a caller makes to it is seen by every
   * later call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five characters &, <, >, " and ' with entities and copies every other character
   * unchanged. For example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. The builder starts at the
   * input length and grows as escapes lengthen the text; one & adds four characters. A null
   * argument throws NullPointerException at value.length(), and an empty string returns an empty
   * string.
   */
  private static String encodeHtmlText(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        // Each input character is examined exactly once, so text that already contains an entity
        // is escaped a second time: "&amp;" becomes "&amp;amp;". Callers must therefore pass raw
        // text, not text that is already escaped.
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The numeric reference &#39; is used for the apostrophe because it is valid in both HTML4
        // and HTML5, while the named entity &apos; is not defined in HTML4.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Returns the static package set directly; it is filled once in the static initializer.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class-name set directly, in the same way as the package set.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * The container calls this once, before any request is served. It must run before _jspService,
   * because _jspService dereferences both pools, and a request that arrived first would hit null
   * fields. TagHandlerPool.getTagHandlerPool reads its settings from the servlet config, so both
   * pools are configured the same way.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both pools so each pooled ShowViewTag gets its release callback. The expression
   * factory and the instance manager are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.release();
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.release();
  }

  /**
   * Handles one request in a fixed order: the HTTP method check, page context setup, session
   * personalization flags, the theme path, the slave-mode script flags, date windows and
   * statistics, link selection by view name, then the report body with its embedded views. Any
   * Throwable is caught at the end and passed to the page context's exception handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD reach the page; a method such as PUT or OPTIONS gets a 405 response.
    // The one exception is a request forwarded by an error dispatch, which keeps its original
    // method and is let through so an error page can still render.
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
    // A second handle on the writer, kept so the catch block can restore the page's own writer
    // even if out has been reassigned by the time an exception is thrown.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before getPageContext obtains the writer, because under the
      // servlet rules a response's character encoding can no longer change once its writer exists.
      response.setContentType("text/html");
      // The arguments are: no error page URL; a session required, so the getSession call below
      // never yields null and the session.setAttribute calls cannot fail on a null session; an
      // 8192-character buffer; and autoflush on, so output beyond 8192 characters is flushed
      // instead of raising a buffer overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

/* uniqueId is the viewcontext's unique id for the component */
	
String UNIQUEID = "0" ;

/** the view context is set as a request attribute */	
ViewContext viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
// VIEW_CTX must be set by whatever dispatched to this page. If it is missing, viewctx is null,
// this call throws NullPointerException, and the catch block hands the exception to
// handlePageException. The starting value "0" is therefore always either replaced here or never
// used.
UNIQUEID = viewctx.getUniqueId();

/* cssdir is the Component specific theme variant folder */
	
String cssdir = (String)request.getAttribute("THEME_DIR") ;

String REFERENCEID = viewctx.getReferenceId(); 

			// PERSONALIZE=TRUE stores "TRUE" in the session, and PERSONALIZE=FALSE stores "FALSE".
			// Any other value, including "true" in lower case, leaves the session attribute
			// unchanged, because the comparisons are exact and case-sensitive. The two tests
			// cannot both pass on the same request.
			if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
				session.setAttribute("PERSONALIZE", "TRUE");
			}

			if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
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
 		// getUserPrincipal returns null for an unauthenticated request, in which case this line
 		// throws before any report markup is written. The page therefore depends on the container
 		// having authenticated the caller.
 		String loggedInUser = request.getUserPrincipal().getName(); /*To show page / component specific css*/
		// css.path is a JVM-wide system property. On the first request it is unset, so csspath
		// falls back to THEME_DIR (for example "/themes/blue") and is then stored. Every later
		// request reads the stored value back, whatever its own THEME_DIR. If THEME_DIR is also
		// missing, the string concatenation turns the null into the text "null".
		String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
		if(System.getProperty("css.path")==null)
			System.setProperty("css.path",csspath);
		// For Slave Setup 
		String submitType = "submit" ;
		String slaveTitle = "" ;
		String submitClass = "save_btn" ;
		String nextClass = "next_spl";
		// If either slave test is true, submit controls become plain buttons with disabled styles.
		// slaveTitle then holds onmouseover and onmouseout attributes that call Tip with a
		// localized message and red styling, and call UnTip when the pointer leaves.
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
			submitType = "button" ;
			slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ; 
			submitClass = "save_btn_disabled" ;
			nextClass = "nextd_spl";
		}
	// This test and the three after it each write exactly one script block. Each block defines a
	// global variable set to the string 'true' or 'false', not a boolean, so client scripts must
	// compare it against those strings. Every render of the page defines all four variables.
	if(ClientUtil.isSlave()) { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }
 else {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isSlaveServer()) { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }
 else {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }
 else {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 }
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }
 else {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
 }
      out.write('\n');
      out.write('\n');

// Fixed at zero and placed into the per-entity links below as the id value. For example, the
// UserReport branch builds "UserReport.pdf?USERID=0&fileName=UserReport.pdf", because Long
// concatenation yields "0".
Long templateId = new Long(0);
// Localized title shown in the report_tt block of the header, whatever view name the model has.
String reportType = I18N.getMsg("jsp.reports.ReportsMainPage.NERC_Compliance_Report");
String viewName = request.getParameter("viewName");
// A missing viewName parameter becomes the empty string, so later string operations on it cannot
// hit null.
if(viewName == null)
{
	viewName = "";
}

// Both configuration values are later HTML-escaped by encodeHtmlText and shown in the contact
// table. If getConfigurationValue returns null for either key, rendering fails at that point with
// a NullPointerException.
String createdBy = PMPReportUtils.getConfigurationValue("NERCCREATEDBY");
String createdFor = PMPReportUtils.getConfigurationValue("NERCCREATEDFOR");

PMPUtils.getNumberOfPasswords();

//Following are used to display the statistics for past week from todays date
SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
java.util.Date nwDate1 = new java.util.Date();
// last comes from a Date and lastDate from Calendar.getInstance. These are two separate clock
// reads, so a request served exactly at midnight can see them fall on different days.
String last = sdf1.format(nwDate1);
Calendar now = Calendar.getInstance();
// now is cloned so that shifting the window start does not move now itself; lastDate, formatted
// from now, still shows today.
Calendar lastWeekDate = (Calendar)now.clone();
// Calendar.add carries across year boundaries. On day 3 of a 365-day year, subtracting 7 gives day
// 361 of the previous year, not a negative day number.
lastWeekDate.add(Calendar.DAY_OF_YEAR, -7);
String firstDate = sdf1.format(lastWeekDate.getTime());
String lastDate = sdf1.format(now.getTime());
Object pmpas = PMPNotificationUtils.getPmpAccIds();
// This figure covers the single day from last to last. The calls that follow use the seven-day
// window from firstDate to lastDate.
Object avgPasswdAC = PMPNotificationUtils.getAvrPwrdAccCount(last,last);
Object avgPasswdAC1 = PMPNotificationUtils.getAvrPwrdCnt(AuditConstants.passwordChanged,firstDate,lastDate,true);
Object avgPasswdAC2 = PMPNotificationUtils.getAvrPwrdAccCount(firstDate,lastDate,true);
Object avgPwdAge = PMPNotificationUtils.getAvgPasswAge();
// Manual and scheduled resets are counted separately by passing the literal "MANUAL" or "SCHEDULE"
// as the reset kind, both over the same seven-day window.
Object manualPwd = PMPNotificationUtils.getPassResetCount("MANUAL",firstDate,lastDate);
Object schliedPwd = PMPNotificationUtils.getPassResetCount("SCHEDULE",firstDate,lastDate); 
// Counts audit entries for failed password changes within the seven-day window.
Object passResetFailed = PMPNotificationUtils.getPwrdDetailsCnt(AuditConstants.passwordChangeFailed,firstDate,lastDate);

// A second clone of now, moved back 30 days. On day 40 of the year, this gives day 10 as the start
// of the window.
Calendar lastMonth = (Calendar)now.clone();
String pastMonthTimeStamp = "";
lastMonth.add(Calendar.DAY_OF_YEAR, -30);
pastMonthTimeStamp = sdf1.format(lastMonth.getTime());
// Becomes the viewParams for the five access request and checkout list views. The dates contain
// only digits and hyphens, so the value needs no URL encoding. Example:
// "START_DATE=2xxx-01-10&END_DATE=2xxx-02-09" in yyyy-MM-dd form.
String timeStamp = "START_DATE="+pastMonthTimeStamp+"&END_DATE="+lastDate; //NO I18N

//Get the AccessControl enabled resources and the access request averages
ArrayList accessControlEnabledResources = AccessControlUtils.getAccessControlEnabledResources();
int accessControlEnabledResCount = accessControlEnabledResources.size();
// All three averages use the same seven-day window and differ only in the audit operation constant
// passed: requested, approved or rejected. Each is printed as a plain int in the summary table.
int avgAccessControlRequests = AccessControlUtils.getAvgAccessControlData(firstDate,lastDate,AuditConstants.passwordRequested);
int avgAccessControlApproved = AccessControlUtils.getAvgAccessControlData(firstDate,lastDate,AuditConstants.passwordApproved);
int avgAccessControlDenied = AccessControlUtils.getAvgAccessControlData(firstDate,lastDate,AuditConstants.passwordRejected);


/*For Links*/

      out.write("\n\n");

    // The view name is read from the same model each time it is needed. Its exact, case-sensitive
    // value picks at most one branch of the chain below. If no branch matches, link and xlslink
    // stay "#", so those anchors point back at the current page, and mailUri stays empty.
    String viewType = viewctx.getModel().getViewName();
    String link = "#";
	String xlslink = "#";
	String mailUri = "";
    // Default mail dialog title, kept only when the matched branch does not replace it or when no
    // branch matches.
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	// Logo image file name, placed under the theme images path in the top band at a fixed 210 by
	// 50 pixels.
	String filename = MSPUtil.getLogoFileName();
	// Query fragments of the form NAME=constant. Some XLS links join them with "&"; for
	// NERCRequirement the link becomes
	// "XlsNERCRequirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=…".
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory; //NO I18N
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD; //NO I18N
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP; //NO I18N
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted; //NO I18N
	// Each branch sets the XLS export target, the PDF target, the MailReport.cc request with a
	// localized subject, and the dialog title. For PasswordNotShared, the PDF link is
	// "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf".
	if(viewType.equals("PasswordNotShared"))
		{
			xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
			link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
		}
		else if(viewType.equals("UserReport"))
		{
			// The user report XLS link carries the seven-day window, START_DATE=firstDate and
			// END_DATE=lastDate, along with USERID=0.
			xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+firstDate+"&END_DATE="+lastDate;  //NO I18N
			link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
		}
		else if(viewType.equals("ResourceReportView"))
		{
			xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+firstDate+"&END_DATE="+lastDate;  //NO I18N
			link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
		}
		else if(viewType.equals("PasswordActivityReport"))
		{
			xlslink = "XlsPassActivityReports.xls"; //NO I18N
			link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
		}
		else if(viewType.equals("UserActivityReport"))
		{
			xlslink = "UserActivityUserList.xls"; //NO I18N
			link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
		}
		else if(viewType.equals("ExecutiveReport"))
		{
			// ExecutiveReport sets no XLS target, so xlslink stays "#". The header leaves out the
			// XLS link for this name.
			link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
		}
		else if(viewType.equals("ResGrpReport"))
		{
			// The same zero id fills both RESGRPID and GROUPID in this XLS link.
			xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;  //NO I18N
			link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
		}
        else if(viewType.equals("UserGrpReport"))
		{
			xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;  //NO I18N
			link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
		}
		else if(viewType.equals("PasswordIntegrityReport"))
		{
			xlslink = "XlsPassIntegrityReports.xls"; //NO I18N
			link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
		}
		else if(viewType.equals("PasswordDistributionReport"))
		{
			xlslink = "SXlsUsersPasswordList.xls"; //NO I18N
			link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
		}
		else if(viewType.equals("PasswordComplianceReport"))
		{
			xlslink = "XlsPasswordCompliance.xls"; //NO I18N
			link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
		}
		else if(viewType.equals("PasswordExpiryReport"))
		{
			xlslink = "XlsPassExpiryReports.xls"; //NO I18N
			link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
		}
		else if(viewType.equals("UserAccessReport"))
		{
			xlslink = "XlsUserAccessReport.xls"; //NO I18N
			link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
		}
		else if(viewType.equals("PciRequirement2"))
		{
			xlslink = "XlsRequirement2.xls"; //NO I18N
			link = "PciRequirement2.pdf?fileName=PCISection2.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciRequirement3"))
		{
			xlslink = "XlsRequirement3.xls"; //NO I18N
			link = "PciRequirement3.pdf?fileName=PCISection3.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciRequirement7"))
		{
			xlslink = "XlsRequirement7.xls"; //NO I18N
			link = "PciRequirement7.pdf?fileName=PCISection7.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciRequirement8"))
		{
			xlslink = "XlsRequirement8.xls"; //NO I18N
			link = "PciRequirement8.pdf?fileName=PCISection8.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciRequirement10"))
		{
			xlslink = "XlsRequirement10.xls"; //NO I18N
			link = "PciRequirement10.pdf?fileName=PCISection10.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciRequirement12"))
		{
			// Only this PCI branch adds a fixed OPRTYPE value and the seven-day window to its XLS
			// link.
			xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+firstDate+"&END_DATE="+lastDate; //NO I18N
			link = "PciRequirement12.pdf?fileName=PCISection12.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("PciReport"))
		{
			xlslink = "XlsPciReport.xls"; //NO I18N
			link = "PciReport.pdf?fileName=PCIReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("ISO27001Requirement"))
		{
			// The ISO 27001 summary and its 9_2 section add the three OPRTYPE fragments. The 9_1
			// and 9_4 sections use bare file names.
			xlslink = "XlsISO27001Requirement.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; //NO I18N
			link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if(viewType.equals("ISO27001Requirement9_1"))
		{
			xlslink = "XlsISO27001Requirement9_1.xls"; //NO I18N
			link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if(viewType.equals("ISO27001Requirement9_2"))
		{
			xlslink = "XlsISO27001Requirement9_2.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; //NO I18N
			link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if(viewType.equals("ISO27001Requirement9_3"))
		{
			// Like ExecutiveReport, this branch keeps xlslink as "#", and the header leaves out
			// its XLS link.
			link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if(viewType.equals("ISO27001Requirement9_4"))
		{
			xlslink = "XlsISO27001Requirement9_4.xls"; //NO I18N
			link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if(viewType.equals("NERCRequirement"))
		{
			xlslink = "XlsNERCRequirement.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; //NO I18N
			link = "NERCRequirement.pdf?fileName=NERCReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
		}
		else if(viewType.equals("NERCRequirement_004"))
		{
			// The 004 and 005 branches add the three OPRTYPE fragments to their XLS links.
			xlslink = "XlsNERC_CIP-004-3a.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; //NO I18N
			link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
		}
		else if(viewType.equals("NERCRequirement_005"))
		{
			xlslink = "XlsNERC_CIP-005-3a.xls"+"?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; //NO I18N
			link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
		}
		else if(viewType.equals("NERCRequirement_007"))
		{
			// Unlike the 004 and 005 branches, the 007 XLS link carries no OPRTYPE parameters.
			xlslink = "XlsNERC_CIP-007-3a.xls"; //NO I18N
			link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
		}
		else if(viewType.equals("ResourceNotInGroupReport"))
		{
			xlslink = "SXlsResourceNotInResourceGroup.xls"; //NO I18N
			link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if(viewType.equals("AccessControlReport"))
		{
			// The access control XLS link asks for a fixed 30-day range for each of its five
			// lists, independent of the date windows computed above.
			xlslink = "XlsAccessControlReport.xls"+"?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30"; //NO I18N
			link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
		}
		else if(viewType.equals("LandingServerReport"))
		{
			xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;  //NO I18N
			link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf"; //NO I18N
			mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId; //NO I18N
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
		}
		else if(viewType.equals("UsersNotInAnyUserGroup"))
		{
			// Only a PDF link is set for this name. The header leaves out both its XLS and mail
			// links, so mailUri stays empty.
			link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf"; //NO I18N
		}

      out.write("\n");
      out.write("<script>\n");
      // Defines a client-side sendMail function that opens centreMiniDialog with mailUri and a
      // "title=" string built from mailTitle. Both values are written verbatim into single-quoted
      // JavaScript string literals.
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      // Starts with the hide class. The markup written here never removes that class, so the
      // message stays hidden until some script on the client shows it.
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
// The XLS link, its icon and the separator after it are written only for view names other than the
// three that set no XLS target, so none of those three shows a link to "#".
if(!(viewType.equals("ExecutiveReport")) && !(viewType.equals("ISO27001Requirement9_3")) && !(viewType.equals("UsersNotInAnyUserGroup"))) {
      out.write("\n");
      out.write("    <img src=\"");
      // Icons in the top band use csspath without the context path prefix. The spacer images in
      // the statistics frames do add the prefix.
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
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// Only UsersNotInAnyUserGroup loses the mail link, matching the empty mailUri left by its branch.
if(!(viewType.equals("UsersNotInAnyUserGroup"))) {
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      // The anchor calls centreMiniDialog directly with the same arguments as sendMail, instead of
      // calling sendMail.
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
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
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n");
      out.write("\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The generation time is formatted by ClientUtil.getCurrentDate with the pattern "EEE, d MMM
      // yyyy HH:mm".
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      // The report_spacing div opened here stays open through every section below and is closed
      // just before report_end.
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write("");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_007.title"));
      out.write("</div>\n");
      out.write("");
      out.write("\n");
 // The requirement text starts as the combined message key. Each of the three NERC view names then
 // replaces it with its own ReportPdfViewer key, and any other name keeps the combined key.
 String vType = viewctx.getModel().getViewName();
String requirement = I18N.getMsg("java.NERCReportUtil.requirements_004_005_007");
if(vType.equals("NERCRequirement_004")){
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_004_is_covered");
}
else if(vType.equals("NERCRequirement_005")){
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_005_is_covered");
}
else if(vType.equals("NERCRequirement_007")){
	requirement = I18N.getMsg("java.ReportPdfViewer.requirement_006_is_covered");
}
      out.write("\n");
      out.write("<div class='reportLayoutSpace'  >\n");
      out.write("<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;padding-top:20px;line-height:19px;' align=\"justify\">\n");
      // One shared description paragraph, the same for every view name this page is shown with.
      out.print(I18N.getMsg("jsp.reports.NERC_header.NERC_common_description"));
      out.write("\n");
      out.write("</p>\n");
      out.write("\n");
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
      out.write("");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:10px;\" ></div>\n");
      out.write("<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n");
      out.write("<tr>\n");
      out.write("\n");
      // Left cell: the Organization Assessed heading with the NERCCREATEDBY value. Right cell: the
      // Assessed By heading with the NERCCREATEDFOR value.
      out.write("<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // Escaping runs before the newline replacement. Otherwise the inserted <br> tags would
      // themselves be escaped and show as text. Example: "Plant A\n& Co" becomes "Plant A<br>&amp;
      // Co". The pattern "\\n" is the regex for a line feed.
      out.print(encodeHtmlText(createdBy).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>");
      out.write("\n");
      out.write("<td  width=\"50%\">\n");
      out.write("<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // The same escape-then-break step as the left cell, applied to the Assessed By value.
      out.print(encodeHtmlText(createdFor).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("\n");
      // Outer grey box for requirement 5.1. It stays open until just after the password ownership
      // and access views, so the three sub-requirements, the statistics panels and the list views
      // all render inside it.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='1' cellpadding='0' >\n");
      out.write("<tr><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1"));
      out.write(" </td></tr>\n");
      // Every requirement block has the same three parts: a localized heading row, a description
      // paragraph, and a "how it helps comply" paragraph, each drawn from its own message key.
      out.write("<tr><td style=\"padding-left:20px;\" height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1_description"));
      out.write("</p>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.1.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("\n");
      // Nested 95%-width box for sub-requirement 5.1.1. The boxes for 5.1.2 and 5.1.3 that follow
      // repeat this layout, with a narrow shaded first column as a visual marker.
      out.write("<table align='center' width='95%'  class='border_box_grey' cellspacing='0' cellpadding='0' style=\"margin:20px\">\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.1"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.1_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.1.1.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("<table align='center' width='95%'  class='border_box_grey' cellspacing='0' cellpadding='0'  style=\"margin:20px\">\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.2"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.2_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.1.2.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("<table align='center' width='95%'  class='border_box_grey' cellspacing='0' cellpadding='0'  style=\"margin:20px\">\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.3"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.1.3_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.1.3.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      // Opens the statistics area. A left panel holds the four summary numbers, and a right panel
      // holds the resource-type distribution chart, side by side in a two-column table.
      out.write("<tr><td style=\"padding-left:20px;\">\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"));
      out.write("</div>\n");
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:20px;\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      // Each frame is built from spacer images in table cells whose classes draw the corners and
      // edges. Every src is the context path, then csspath, then "/images/spacer.gif"; with a
      // context of "/app" and a csspath of "/themes/x", that gives
      // "/app/themes/x/images/spacer.gif".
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
      // Count of access-controlled resources, taken from the size of the list fetched earlier.
      out.print(accessControlEnabledResCount);
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      // The three figures below come from the seven-day averages computed earlier, matching the
      // "last 7 days" labels.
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
      out.write("        <td style=\"padding-right:20px;\" valign=\"top\">\n");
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
      // Renders the AccessControlResTypeDistChart view inside the right panel. If the tag reports
      // SKIP_PAGE, _jspService returns immediately and nothing after this point is written; the
      // finally block still releases the page context.
      if (_jspx_meth_clientframework_showView_0(_jspx_page_context))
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
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      // The next four views list resources by their access control state: enabled, auto-approve,
      // not enabled, and disabled. Each one follows the same skip-and-return rule as the chart.
      if (_jspx_meth_clientframework_showView_1(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (_jspx_meth_clientframework_showView_2(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (_jspx_meth_clientframework_showView_3(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (_jspx_meth_clientframework_showView_4(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
      out.write("\n");
      // Offers windows of 30, 15, 10, 7 and 5 days, with 7 preselected, and calls updateFilter
      // with the list id when the choice changes. The list below is first rendered with
      // timeStamp's thirty-day range, not the preselected seven days.
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequests\" onchange=\"updateFilter('AccessRequests','accesscontrolreport','AccessRequests',false)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\" selected>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_5 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_clientframework_showView_5.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_5.setParent(null);
      _jspx_th_clientframework_showView_5.setViewName("AccessRequests");
      // timeStamp limits the AccessRequests view to the thirty-day window built earlier.
      _jspx_th_clientframework_showView_5.setViewParams(timeStamp);
      _jspx_th_clientframework_showView_5.doStartTag();
      if (_jspx_th_clientframework_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_5);
        return;
      }
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_5);
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsApproved\" onchange=\"updateFilter('AccessRequestsApproved','accesscontrolreport','AccessRequestsApproved',false)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\" selected>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_6 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_clientframework_showView_6.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_6.setParent(null);
      // Same sequence for approved requests, with the same timeStamp parameters.
      _jspx_th_clientframework_showView_6.setViewName("AccessRequestsApproved");
      _jspx_th_clientframework_showView_6.setViewParams(timeStamp);
      _jspx_th_clientframework_showView_6.doStartTag();
      if (_jspx_th_clientframework_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_6);
        return;
      }
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_6);
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsDenied\" onchange=\"updateFilter('AccessRequestsDenied','accesscontrolreport','AccessRequestsDenied',false)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\" selected>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_7 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_clientframework_showView_7.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_7.setParent(null);
      // Same sequence for denied requests.
      _jspx_th_clientframework_showView_7.setViewName("AccessRequestsDenied");
      _jspx_th_clientframework_showView_7.setViewParams(timeStamp);
      _jspx_th_clientframework_showView_7.doStartTag();
      if (_jspx_th_clientframework_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_7);
        return;
      }
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_7);
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedOut\" onchange=\"updateFilter('PasswordsCheckedOut','accesscontrolreport','PasswordsCheckedOut',false)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\" selected>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_8 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_clientframework_showView_8.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_8.setParent(null);
      // Same sequence for passwords checked out.
      _jspx_th_clientframework_showView_8.setViewName("PasswordsCheckedOut");
      _jspx_th_clientframework_showView_8.setViewParams(timeStamp);
      _jspx_th_clientframework_showView_8.doStartTag();
      if (_jspx_th_clientframework_showView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_8);
        return;
      }
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_8);
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in"));
      out.write("\n");
      out.write("\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedIn\" onchange=\"updateFilter('PasswordsCheckedIn','accesscontrolreport','PasswordsCheckedIn',false)\">\n");
      out.write("\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"7\" selected>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t</select>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_9 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_clientframework_showView_9.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_9.setParent(null);
      // Same sequence for passwords checked in. This is the last of the five lists that take
      // timeStamp.
      _jspx_th_clientframework_showView_9.setViewName("PasswordsCheckedIn");
      _jspx_th_clientframework_showView_9.setViewParams(timeStamp);
      _jspx_th_clientframework_showView_9.doStartTag();
      if (_jspx_th_clientframework_showView_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_9);
        return;
      }
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_9);
      out.write("</div>\n");
      out.write("<tr><td style=\"padding-left:20px\" height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td style=\"padding-left:20px\" colspan='2' ><div style=\"padding-right:20px;\">");
      // Renders the ResourceReports view under the password ownership and user access heading.
      if (_jspx_meth_clientframework_showView_10(_jspx_page_context))
        return;
      out.write("</div></td>\n");
      out.write("<tr><td style=\"padding-left:20px\">\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Access_Details"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      // Renders the UserAccessReportUserList view under the User Access Details heading.
      if (_jspx_meth_clientframework_showView_11(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td style=\"padding-left:20px\">\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_Access_Details"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      // Renders the UserAccessUserGroupView view. The three closing writes after it end the
      // requirement 5.1 box.
      if (_jspx_meth_clientframework_showView_12(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("</td></tr>\n");
      out.write("\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      // Full-width box for requirement 5.2. Its three sub-requirements are shown as heading and
      // text pairs inside a single cell, not as nested boxes, followed by one compliance note.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.1"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.1_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.2"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.2_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.3"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.2.3_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.2.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      // Box for requirement 5.3, laid out like 5.2. After its compliance note it adds a password
      // policy list.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.1"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.1_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.2"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.2_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.3"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007.Requirement_5.3.3_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_007_5.3.PMP_comply"));
      out.write("</div>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      // Renders the ReportPasswordRule view, which takes fixed parameters, inside the 5.3 box. On
      // SKIP_PAGE the report closing tags are never written.
      if (_jspx_meth_clientframework_showView_13(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag asked to stop, so it is swallowed and the response ends
      // normally. For any other Throwable, the page's own writer is restored first, then buffered
      // output is flushed if the response is already committed, or discarded if not, so an error
      // page can start on an empty buffer.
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
        // handlePageException passes the Throwable on to the page's error handling. If
        // getPageContext itself failed, no page context exists, and the Throwable is wrapped in a
        // ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path, including the early returns after SKIP_PAGE, so the PageContext
      // acquired at the start goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler from the viewName-only pool, binds it to the page context with no parent,
   * sets the view name, and runs doStartTag and doEndTag. It returns true only when doEndTag
   * reports SKIP_PAGE, which tells _jspService to stop. The handler goes back to the same pool on
   * both paths, and any Throwable passes up to _jspService's catch block.
   */
  private boolean _jspx_meth_clientframework_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_0.setParent(null);
    // A string literal is never null, so this test is always true and the view name is just the
    // literal. The null branch can never run.
    _jspx_th_clientframework_showView_0.setViewName("AccessControlResTypeDistChart" != null ? ("AccessControlResTypeDistChart").toString() : null);
    _jspx_th_clientframework_showView_0.doStartTag();
    if (_jspx_th_clientframework_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_0);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_0);
    return false;
  }

  /**
   * Same borrow-run-return sequence as the chart helper, for AccessControlEnabledList, shown under
   * the access-control-enabled heading.
   */
  private boolean _jspx_meth_clientframework_showView_1(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_1.setParent(null);
    _jspx_th_clientframework_showView_1.setViewName("AccessControlEnabledList" != null ? ("AccessControlEnabledList").toString() : null);
    _jspx_th_clientframework_showView_1.doStartTag();
    if (_jspx_th_clientframework_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_1);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_1);
    return false;
  }

  /**
   * Same sequence for AccessControlAutoApproveList, shown under the auto-approve heading.
   */
  private boolean _jspx_meth_clientframework_showView_2(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_2.setParent(null);
    _jspx_th_clientframework_showView_2.setViewName("AccessControlAutoApproveList" != null ? ("AccessControlAutoApproveList").toString() : null);
    _jspx_th_clientframework_showView_2.doStartTag();
    if (_jspx_th_clientframework_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_2);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_2);
    return false;
  }

  /**
   * Same sequence for AccessControlNotEnabledList, shown under the not-enabled heading.
   */
  private boolean _jspx_meth_clientframework_showView_3(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_3.setParent(null);
    _jspx_th_clientframework_showView_3.setViewName("AccessControlNotEnabledList" != null ? ("AccessControlNotEnabledList").toString() : null);
    _jspx_th_clientframework_showView_3.doStartTag();
    if (_jspx_th_clientframework_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_3);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_3);
    return false;
  }

  /**
   * Same sequence for AccessControlDisabledList, shown under the disabled heading.
   */
  private boolean _jspx_meth_clientframework_showView_4(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_4.setParent(null);
    _jspx_th_clientframework_showView_4.setViewName("AccessControlDisabledList" != null ? ("AccessControlDisabledList").toString() : null);
    _jspx_th_clientframework_showView_4.doStartTag();
    if (_jspx_th_clientframework_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_4);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_4);
    return false;
  }

  /**
   * Same sequence for ResourceReports, shown in the password ownership row.
   */
  private boolean _jspx_meth_clientframework_showView_10(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_10 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_10.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_10.setParent(null);
    _jspx_th_clientframework_showView_10.setViewName("ResourceReports" != null ? ("ResourceReports").toString() : null);
    _jspx_th_clientframework_showView_10.doStartTag();
    if (_jspx_th_clientframework_showView_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_10);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_10);
    return false;
  }

  /**
   * Same sequence for UserAccessReportUserList, shown under the user access details heading.
   */
  private boolean _jspx_meth_clientframework_showView_11(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_11 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_11.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_11.setParent(null);
    _jspx_th_clientframework_showView_11.setViewName("UserAccessReportUserList" != null ? ("UserAccessReportUserList").toString() : null);
    _jspx_th_clientframework_showView_11.doStartTag();
    if (_jspx_th_clientframework_showView_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_11);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_11);
    return false;
  }

  /**
   * Same sequence for UserAccessUserGroupView, shown under the user group access details heading.
   */
  private boolean _jspx_meth_clientframework_showView_12(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_12 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_12.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_12.setParent(null);
    _jspx_th_clientframework_showView_12.setViewName("UserAccessUserGroupView" != null ? ("UserAccessUserGroupView").toString() : null);
    _jspx_th_clientframework_showView_12.doStartTag();
    if (_jspx_th_clientframework_showView_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_12);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_showView_12);
    return false;
  }

  /**
   * Unlike the other helpers, this one borrows from the viewName-and-viewParams pool and sets
   * viewParams to the fixed "VIEWNAME=ReportPasswordRule". It returns the handler to that same
   * pool, and returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_clientframework_showView_13(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientframework_showView_13 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientframework_showView_13.setPageContext(_jspx_page_context);
    _jspx_th_clientframework_showView_13.setParent(null);
    _jspx_th_clientframework_showView_13.setViewName("ReportPasswordRule" != null ? ("ReportPasswordRule").toString() : null);
    _jspx_th_clientframework_showView_13.setViewParams("VIEWNAME=ReportPasswordRule");
    _jspx_th_clientframework_showView_13.doStartTag();
    if (_jspx_th_clientframework_showView_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_13);
      return true;
    }
    _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_showView_13);
    return false;
  }
}
