/*
 * Renders the HTML body of a compliance report page: a fixed subheading, then two requirement
 * tables (4.1 and 4.2) filled from localized messages and named report views. _jspService first
 * rejects methods other than GET, POST and HEAD. It then computes a seven-day and a thirty-day
 * date window, gathers access-control counts, and walks a chain of view-name comparisons to pick
 * the export, PDF and mail links for the header band. Next it writes the header, the escaped
 * contact information and the requirement sections, handing each embedded view to a ShowViewTag
 * handler borrowed from one of two pools that _jspInit creates and _jspDestroy releases. A handler
 * whose doEndTag returns SKIP_PAGE ends the page at once, and the finally block releases the page
 * context on every exit path.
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

/**
 * One instance of this servlet serves every request, so all per-request values (dates, counts,
 * links) live in locals of _jspService. The only instance state is the two tag handler pools, the
 * expression factory and the instance manager, all assigned in _jspInit. The static maps and sets
 * are filled once, when the class initializes. The container calls _jspInit once before any
 * request, _jspService per request, and _jspDestroy once at the end, and that order is what keeps
 * the pools valid while requests run.
 */
public final class NERCRequirement_005f004_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; _jspService borrows a page context from it at the start of each
   * request and hands it back in the finally block, so every getPageContext call is paired with a
   * releasePageContext call.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored long stamp; the JspSourceDependent contract lets
   * the container compare these entries with the files on disk to decide whether the page needs
   * rebuilding.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the four fragment entries put just below, so the map holds them without growing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/reports/NERC_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names exposed through JspSourceImports, which the expression language
   * machinery can consult when it resolves unqualified class names on this page.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once when the class initializes and never changed later in the shown code;
    // getPackageImports and getClassImports hand out these same set objects, not copies.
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
   * Assigned in _jspInit from the application context of the servlet context; nothing in
   * _jspService reads it directly.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so a caller that changed it would change what every later
   * caller sees.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the live static set built in the second static block, not a copy.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Same sharing rule as getPackageImports: the one static set built at class initialization is
   * returned directly.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Entry point for each request. The steps run top to bottom: method check, page-context setup,
   * data gathering, link selection, then HTML output. A return from inside the try block still
   * passes through finally, so the page context is released even when a tag cuts the page short.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD get through, plus any request arriving through an error dispatch, so an
// error page can still render whatever method triggered it. For example, a PUT sent straight to
// this page gets a 405 before any output is produced or any session is touched.
final java.lang.String _jspx_method = request.getMethod();
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}

    // These locals are declared outside the try block so the catch and finally blocks can reach
    // them. _jspx_page_context and _jspx_out start as null so the catch block can tell whether
    // setup got far enough to have a writer and a page context.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    // Everything from content-type setup to the last div runs inside this try block. Any
    // Throwable, including a NullPointerException from a missing request attribute, ends up in the
    // shared catch handler.
    try {
      response.setContentType("text/html");
      // The arguments request a session (true), an 8192-character output buffer and autoflush
      // (true). Once more than 8192 characters are written, the buffer flushes and the response
      // becomes committed. That changes how the catch block can react to a later failure.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the page asked for a session, this holds a session even for a first-time visitor,
      // which the PERSONALIZE writes below rely on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
	
	// VIEW_CTX must already be set by whatever forwarded to this page; without it the next line
	// throws NullPointerException, and the catch block turns that into a page exception.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = vc.getUniqueId();
	String theme = (String)request.getAttribute("THEME_DIR");
	String reportName = vc.getReferenceId();
	
	// The comparison is case-sensitive and exact: PERSONALIZE=TRUE stores "TRUE" in the session,
	// while a value such as "true" or "yes" leaves any earlier session value unchanged.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}	
	// Same rule for "FALSE"; when the parameter is missing, neither branch runs and the session
	// keeps whatever value an earlier request stored.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}	
	
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must be authenticated: getUserPrincipal returns null for an anonymous request,
	// and calling getName on it throws before any report data is gathered.
	String loginName = request.getUserPrincipal().getName();

   // System properties are JVM-wide, so the first request that finds css.path unset stores its own
   // theme directory, and every later request on any page reads that stored value instead of its
   // own attribute. The string concatenation turns a missing THEME_DIR attribute into the text
   // "null".
   String cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
   if(System.getProperty("css.path")==null) {
		System.setProperty("css.path",cssPath);
   }
  
   // Defaults for a writable server; the block below swaps in the disabled names and a tooltip
   // message when either slave check is true.
   String submitButn = "submit";
   String disableMsg = "";
   String submitButnCss = "save_btn";
   String nextButnCss = "next_spl";
   // isSlave is a method call while isMSSQLSlave here is a static field read, so the two checks
   // can come from different sources of state.
   if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
	submitButn = "button";
	// Builds an onmouseover attribute that calls Tip with the localized message inside single
	// quotes plus colour and shadow options, and an onmouseout that calls UnTip.
	disableMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitButnCss = "save_btn_disabled";
	nextButnCss = "nextd_spl";
   }
   // Each of the four blocks below defines one global script variable holding the string 'true' or
   // 'false', not a boolean, so client code has to compare against those strings.
   if( ClientUtil.isSlave() ){
       out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
   }else{
       out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
   }
      out.write('\n');
   if( ClientUtil.isSlaveServer() ){
       out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
   }else{
       out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   }
      out.write('\n');
   if( ClientUtil.isMSSQLSlave() ){
       out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
   }else{
       out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
   }
      out.write('\n');
   if( ClientUtil.isPGSQLSlave() ){
       out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
   }else{
       out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
   }

      out.write("\n\n");

	// Zero is the ID used in every link that carries USERID, RESOURCEID, RESGRPID, GROUPID,
	// USRGRPID, USERGRPID or LANDINGSERVERID, so those exports are requested with ID 0. For
	// example, the UserReport branch builds "UserReport.pdf?USERID=0&fileName=UserReport.pdf".
	Long templateId = new Long(0);

	// Printed as the large report title in the header band, whatever viewType turns out to be.
	String  reportType=I18N.getMsg("jsp.reports.ReportsMainPage.NERC_Compliance_Report");
	
	// A missing viewName parameter becomes the empty string rather than null.
	String vName = request.getParameter("viewName");		//No I18N
	if ( vName == null ) {
		vName = "";
	}
	
	// Both configuration values are later passed to escapeHtml, which calls length on its argument
	// first, so neither may be null when the contact table is written.
	String createdBy = PMPReportUtils.getConfigurationValue("NERCCREATEDBY");
	String createdFor = PMPReportUtils.getConfigurationValue("NERCCREATEDFOR");
  	
	PMPUtils.getNumberOfPasswords();
	
	// One formatter serves every date below, giving yyyy-MM-dd strings that compare correctly as
	// text and are embedded directly in query strings.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	java.util.Date d = new java.util.Date();
	String currentDate = sdf.format(d);
	
	// clen is left at the current moment. Each window start is built on a clone, so subtracting
	// days for one window never shifts the shared end date or the other window's start.
	Calendar clen = Calendar.getInstance();
	Calendar cDate1 = (Calendar) clen.clone();
	// Calendar.add adjusts the larger fields when needed, so subtracting 7 days early in January
	// gives a date in late December of the previous year rather than an invalid day number.
	cDate1.add(Calendar.DAY_OF_YEAR, -7);
	String startDate1 = sdf.format(cDate1.getTime());
	String endDate1 = sdf.format(clen.getTime());
	
	// The calls below receive either currentDate twice, a one-day window, or the seven-day window
	// from startDate1 to endDate1.
	PMPNotificationUtils.getPmpAccIds();
	PMPNotificationUtils.getAvrPwrdAccCount(currentDate,currentDate);
	// The last argument, true, separates this overload from the two-argument form used on the
	// previous line; the same pattern repeats on the next line.
	PMPNotificationUtils.getAvrPwrdCnt(AuditConstants.passwordChanged,startDate1,endDate1,true);
	PMPNotificationUtils.getAvrPwrdAccCount(startDate1,endDate1,true);
	PMPNotificationUtils.getAvgPasswAge();
	PMPNotificationUtils.getPassResetCount("MANUAL",startDate1,endDate1);
	PMPNotificationUtils.getPassResetCount("SCHEDULE",startDate1,endDate1);
	PMPNotificationUtils.getPwrdDetailsCnt(AuditConstants.passwordChangeFailed,startDate1,endDate1);
	
	// view parameters covering the last 30 days
	Calendar cDate2 = (Calendar) clen.clone();
	String startDate = "";
	// Thirty days back from the same clen moment, so this window and the seven-day one share
	// endDate1 as their end bound.
	cDate2.add(Calendar.DAY_OF_YEAR, -30);
	startDate = sdf.format(cDate2.getTime());
	// Yields a string such as "START_DATE=<30 days ago>&END_DATE=<today>" in yyyy-MM-dd form. It
	// becomes the view parameters for the five access-request and checkout views rendered further
	// down.
	String params = "START_DATE="+startDate+"&END_DATE="+endDate1;	//NO I18N
	
	// The returned list must not be null, because its size is read on the next line.
	ArrayList resList = AccessControlUtils.getAccessControlEnabledResources();
	 
	int accessControlEnabledCount = resList.size();
	// All three averages use the seven-day window and differ only in the audit constant
	// (requested, approved, rejected). They are printed under the labels for the last 7 days in
	// the statistics box.
	int avgAccessControlReqCnt = AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordRequested);
	int avgAccessControlAppCnt = AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordApproved);
	int avgAccessControlDenCnt = AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordRejected);
	
	// Five keys, each set to 30. This string is used only in the xls link of the
	// AccessControlReport branch.
	String accReqParam = "ACCESSREQUESTS=30"+"&ACCREQAPPROVED=30"+"&ACCREQDENIED=30"+"&PASSCHECKEDOUT=30"+"&PASSCHECKEDIN=30";	//NO I18N

	// Each string is a single OPRTYPE parameter, later passed as the view parameters of the
	// ownership-transfer and ownership-changed audit views in section 4.2.
	String resourceTrans = "OPRTYPE="+AuditConstants.resourceTransfered;
	String ownershipChang = "OPRTYPE="+AuditConstants.ownershipchanged;

      out.write('\n');
      out.write(' ');
      out.write('\n');

	// viewType has to be non-null, because every branch below and both header conditions call
	// equals on it.
	String viewType = vc.getModel().getViewName();
	// These defaults survive for any view name that matches no branch. The export links then point
	// to "#" and the mail dialog is opened with an empty URI.
	String link="#";
	String xlslink = "#";
	String mailUri = "";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	
	// Inserted unchanged into the logo img src under the passtrix images folder.
	String filename = MSPUtil.getLogoFileName();
	
	// Each string is a single key=value pair. The AD, LDAP and deleted ones are joined with "&"
	// into several xls links, while all four are passed separately as view parameters in the user
	// sections.
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
	
	// The comparisons are exact and case-sensitive, and the first match wins. Each branch sets
	// some or all of xlslink, link, mailUri and mailTitle, and leaves the rest at their defaults.
	if( viewType.equals("PasswordNotShared") )
	{
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME="+viewType;	//NO I18N
		link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";	//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if( viewType.equals("UserReport") )
	{
		// With templateId 0 this builds "XlsUserReport.xls?USERID=0&START_DATE=<7 days
		// ago>&END_DATE=<today>". Unlike the PDF link, it carries the seven-day window.
		xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+startDate1+"&END_DATE="+endDate1;		//NO I18N
		link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport"+"&USERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
		
	}
	else if( viewType.equals("ResourceReportView") )
	{
		xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+startDate1+"&END_DATE="+endDate1;	//NO I18N
		link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
	}
	
	else if( viewType.equals("PasswordActivityReport") )
	{
		xlslink = "XlsPassActivityReports.xls";		//NO I18N
		link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if( viewType.equals("UserActivityReport") )
	{
		xlslink = "UserActivityUserList.xls";
		// Concatenating the int 5 appends the text "5", giving
		// "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf".
		link = "UserActivityReport.pdf?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserActivityReport.pdf";	//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}
	else if( viewType.equals("ExecutiveReport") )
	{
		// No xlslink is set here, which matches the header condition that hides the XLS link for
		// ExecutiveReport.
		link = "ExecutiveReport.pdf?PASSRETDAYS="+5+"&PASSMODDAYS="+5+"&USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=ExecutiveReport.pdf";	//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if( viewType.equals("ResGrpReport") )
	{
		// Both RESGRPID and GROUPID carry the same templateId, so the request reads
		// "XlsResourceGroupReport.xls?RESGRPID=0&GROUPID=0".
		xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;		//NO I18N
		link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
	
	}else if( viewType.equals("UserGrpReport") )
	{
		xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;		//NO I18N
		link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
	}
	else if( viewType.equals("PasswordIntegrityReport") )
	{
		xlslink = "XlsPassIntegrityReports.xls";		//NO I18N
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
	}
	else if( viewType.equals("PasswordDistributionReport") )
	{
		xlslink = "SXlsUsersPasswordList.xls";		//NO I18N
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if( viewType.equals("PasswordComplianceReport") )
	{
		xlslink = "XlsPasswordCompliance.xls";		//NO I18N
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if( viewType.equals("PasswordExpiryReport") )
	{
		xlslink = "XlsPassExpiryReports.xls";		//NO I18N
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}
	else if( viewType.equals("UserAccessReport") )
	{
		xlslink = "XlsUserAccessReport.xls";		//NO I18N
		link = "UserAccessReport.pdf?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserAccessReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
	else if( viewType.equals("PciRequirement2") )
	{
		xlslink = "XlsRequirement2.xls";		//NO I18N
		link = "PciRequirement2.pdf?fileName=PCISection2.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciRequirement3") )
	{
		xlslink = "XlsRequirement3.xls";		//NO I18N
		link = "PciRequirement3.pdf?fileName=PCISection3.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciRequirement7") )
	{
		xlslink = "XlsRequirement7.xls";		//NO I18N
		link = "PciRequirement7.pdf?fileName=PCISection7.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciRequirement8") )
	{
		xlslink = "XlsRequirement8.xls";		//NO I18N
		link = "PciRequirement8.pdf?fileName=PCISection8.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciRequirement10") )
	{
		xlslink = "XlsRequirement10.xls";		//NO I18N
		link = "PciRequirement10.pdf?fileName=PCISection10.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciRequirement12") )
	{
		// The OPRTYPE value contains a space and is embedded as-is, next to the seven-day
		// START_DATE and END_DATE pair.
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+startDate1+"&END_DATE="+endDate1;		//NO I18N
		link = "PciRequirement12.pdf?fileName=PCISection12.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("PciReport"))
	{
		xlslink = "XlsPciReport.xls";
		link = "PciReport.pdf?fileName=PCIReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("ISO27001Requirement"))
	{
		// Joins three of the four import and delete pairs, for example
		// "XlsISO27001Requirement.xls?OPRTYPEAD=<value>&OPRTYPELDAP=<value>&OPRTYPEDELETED=<value>";
		// the Azure pair is not part of this link.
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if( viewType.equals("ISO27001Requirement9_1"))
	{
		xlslink = "XlsISO27001Requirement9_1.xls";
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if( viewType.equals("ISO27001Requirement9_2"))
	{
		xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if( viewType.equals("ISO27001Requirement9_3"))
	{
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if( viewType.equals("ISO27001Requirement9_4"))
	{
		xlslink = "XlsISO27001Requirement9_4.xls";
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if( viewType.equals("NERCRequirement"))
	{
		xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if( viewType.equals("NERCRequirement_004"))
	{
		// This branch matches the view whose requirement 4.1 and 4.2 tables this page writes. Its
		// XLS export uses the same three-pair query as the general NERC branch, and its mail title
		// is the requirement-specific subject message.
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if( viewType.equals("NERCRequirement_005"))
	{
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else if( viewType.equals("NERCRequirement_007"))
	{
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	
	else if( viewType.equals("ResourceNotInGroupReport") )
	{
		xlslink = "SXlsResourceNotInResourceGroup.xls";		//NO I18N
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if( viewType.equals("AccessControlReport"))
	{
		// The only link that uses accReqParam, producing five "=30" pairs after the question mark.
		xlslink = "XlsAccessControlReport.xls?"+accReqParam;		//NO I18N
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";		//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	}
	else if(viewType.equals("LandingServerReport"))
	{
		// LANDINGSERVERID appears in all three links, each with the value 0 from templateId.
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;	//No I18N
		link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";		//No I18N
		mailUri = "/MailReport.cc?VIEWNAME="+viewType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT"+"&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	}
	else if( viewType.equals("UsersNotInAnyUserGroup"))
	{
		// Only the PDF link is set. The header conditions below hide both the XLS and mail links
		// for this view name, so the empty mailUri is never shown as a link here.
		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";		//No I18N
	}
	
      // sendMail wraps the same centreMiniDialog call that the mail link below writes inline, with
      // mailUri and mailTitle printed as they are between the single quotes, and a fixed dialog
      // width of 430.
      out.write("\n");
      out.write("<script>\n");
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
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
// Exactly the three view names that set no xlslink above are excluded, so a page never shows an
// XLS link that still points to "#".
if( !viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("    <img src=\"");
      out.print( cssPath );
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print( xlslink );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
}
      out.write("\n");
      out.write("\t<img src=\"");
      out.print( cssPath );
      out.write("/images/ico_file_pdf.gif\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print( link );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// Skipped only for UsersNotInAnyUserGroup, the one branch that leaves mailUri empty.
if( !viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print( cssPath );
      out.write("/images/smtp_ico.gif\"/>\n");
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
      out.print( cssPath );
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
      // The pattern gives abbreviated weekday, day of month without padding, abbreviated month,
      // four-digit year and 24-hour time.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_004.title"));
      out.write("</div>\n");
      out.write('\n');

	// Reads the same view name as viewType. NERCRequirement_004, NERCRequirement_005 and
	// NERCRequirement_007 each select their own message, and any other name keeps the shared
	// message set just below.
	String vType = vc.getModel().getViewName();
	
	String requirement = I18N.getMsg("java.NERCReportUtil.requirements_004_005_007");
	if(vType.equals("NERCRequirement_004")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_004_is_covered");
	}else if(vType.equals("NERCRequirement_005")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_005_is_covered");
	}else if(vType.equals("NERCRequirement_007")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_006_is_covered");
	}	
      out.write("\n");
      out.write("<div class='reportLayoutSpace'  >\n");
      out.write("<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;padding-top:20px;line-height:19px;' align=\"justify\">\n");
      out.print(I18N.getMsg("jsp.reports.NERC_header.NERC_common_description"));
      out.write('\n');
      out.write("</p>\n");
      out.write("\n");
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_004.PMP_comply"));
      out.write("</div>\n");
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
      out.write("<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Escaping has to run before the newline replacement. In the other order, the inserted <br>
      // tags would themselves be escaped into visible text. Example: "A&B\nPlant" becomes
      // "A&amp;B<br>Plant". Only the line feed is replaced, so a "\r\n" pair leaves the carriage
      // return in front of the tag. createdBy must not be null, because escapeHtml reads its
      // length first.
      out.print(escapeHtml(createdBy).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>");
      out.write("\n");
      out.write("<td  width=\"50%\">\n");
      out.write("<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Same escaping order and newline handling as the organization cell above. createdFor also
      // has to be non-null for escapeHtml.
      out.print(escapeHtml(createdFor).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='*' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.1"));
      out.write(" </td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.1_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      // Each show helper returns true only when its tag asked to skip the rest of the page.
      // Returning here stops all remaining output, while finally still releases the page context.
      if (showShowViewResourceReports(_jspx_page_context)) return;
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' >\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"));
      out.write("</div>\n");
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:20px;\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_tleft\"><img src=\"");
      // The context path is printed before cssPath, so with an empty context path and a cssPath of
      // "/themes/x" the source becomes "/themes/x/images/spacer.gif". The header icons above use
      // cssPath without the context path.
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("                        <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Summary"));
      out.write("</span>\n");
      out.write("                        <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("                    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
      out.write("                            <tr>\n");
      out.write("                                <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Total_Number_of_Resources"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
      // An int printed as decimal text; it is the size of the list of access-control-enabled
      // resources fetched earlier, so zero appears when that list is empty.
      out.print(accessControlEnabledCount);
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(avgAccessControlReqCnt );
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_approval_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(avgAccessControlAppCnt );
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_denials_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(avgAccessControlDenCnt );
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                        </table>\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("                    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                </tr>\n");
      out.write("            </table>\n");
      out.write("        </td>\n");
      out.write("        <td style=\"padding-right:20px;\" valign=\"top\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
      out.write("                        <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.AccessControl_Distribution_by_Resource_type"));
      out.write("</span>\n");
      out.write("                        <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
      out.write("                    <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                    <td height=\"200\"> ");
      // Renders the chart view inside the 200-pixel-high cell; a true result ends the page the
      // same way as the other show helpers.
      if (showAccessControlResTypeDistChart(_jspx_page_context)) return;
      out.write("\n");
      out.write("                    </td>\n");
      out.write("                    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
      out.write("                </tr>\n");
      out.write("                <tr>\n");
      out.write("                    <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
      out.write("                    <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
      out.write("                    <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print( cssPath );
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
      // The four list helpers below each render one fixed view name with no parameters, in the
      // order enabled, auto-approve, not enabled, disabled, and each can end the page early.
      if (showAccessControlEnabledList(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (showAccessControlAutoApproveList(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (showAccessControlNotEnabledList(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
      if (showAccessControlDisabledList(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
      out.write("\n");
      // The selected option is 7, while the view underneath gets the thirty-day params string.
      // Changing the option calls updateFilter with the select id, the accesscontrolreport key,
      // the view name and false.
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
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The handler comes from the name-plus-params pool, has no parent tag and gets its view name
      // and params before doStartTag. The result of doStartTag is not checked. On both exit paths
      // the handler goes back to the pool with reuse before the code continues or returns, so the
      // pool never loses it.
      _jspx_th_reportview_ShowViewParams_0.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_0.setParent(null);
      _jspx_th_reportview_ShowViewParams_0.setViewName("AccessRequests");
      _jspx_th_reportview_ShowViewParams_0.setViewParams(params);
      _jspx_th_reportview_ShowViewParams_0.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_0);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_0);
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
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_1.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_1.setParent(null);
      // Same borrow, configure and return sequence as the AccessRequests block, with the
      // approved-requests view and the same thirty-day params.
      _jspx_th_reportview_ShowViewParams_1.setViewName("AccessRequestsApproved");
      _jspx_th_reportview_ShowViewParams_1.setViewParams(params);
      _jspx_th_reportview_ShowViewParams_1.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_1);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_1);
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
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_2.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_2.setParent(null);
      // Denied requests use the same thirty-day params string, so all three request lists share
      // one date range.
      _jspx_th_reportview_ShowViewParams_2.setViewName("AccessRequestsDenied");
      _jspx_th_reportview_ShowViewParams_2.setViewParams(params);
      _jspx_th_reportview_ShowViewParams_2.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_2);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_2);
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
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_3.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_3.setParent(null);
      // Checked-out passwords follow the same pattern; a SKIP_PAGE result here also returns the
      // handler to the pool before leaving.
      _jspx_th_reportview_ShowViewParams_3.setViewName("PasswordsCheckedOut");
      _jspx_th_reportview_ShowViewParams_3.setViewParams(params);
      _jspx_th_reportview_ShowViewParams_3.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_3);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_3);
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
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_4.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_4.setParent(null);
      // The last of the five views driven by the shared START_DATE and END_DATE params.
      _jspx_th_reportview_ShowViewParams_4.setViewName("PasswordsCheckedIn");
      _jspx_th_reportview_ShowViewParams_4.setViewParams(params);
      _jspx_th_reportview_ShowViewParams_4.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_4);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_4);
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      // Renders the UsersWithRole view with no parameters through the name-only pool.
      if (showUsersWithRole(_jspx_page_context)) return;
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_5.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_5.setParent(null);
      // The view gets the single OPRTYPEAD pair as its parameters, for example
      // "OPRTYPEAD=<constant value>".
      _jspx_th_reportview_ShowViewParams_5.setViewName("XlsUserImportedFromAD");
      _jspx_th_reportview_ShowViewParams_5.setViewParams(usersImportedAD);
      _jspx_th_reportview_ShowViewParams_5.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_5);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_5);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"padding-right:20px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_6.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_6.setParent(null);
      // The only place the Azure import pair is used; no export link carries it.
      _jspx_th_reportview_ShowViewParams_6.setViewName("XlsUserImportedFromAzureAD");
      _jspx_th_reportview_ShowViewParams_6.setViewParams(usersImportedAzureAD);
      _jspx_th_reportview_ShowViewParams_6.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_6);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_6);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_7.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_7.setParent(null);
      // Takes the OPRTYPELDAP pair, built the same way as the AD and Azure pairs.
      _jspx_th_reportview_ShowViewParams_7.setViewName("XlsUserImportedFromLDAP");
      _jspx_th_reportview_ShowViewParams_7.setViewParams(usersImportedLDAP);
      _jspx_th_reportview_ShowViewParams_7.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_7);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_7);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='*' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.2"));
      out.write(" </td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_004.Requirement_4.2_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div >");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_8 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_8.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_8.setParent(null);
      // The deleted-users view for requirement 4.2 receives the OPRTYPEDELETED pair.
      _jspx_th_reportview_ShowViewParams_8.setViewName("UsersDeleted");
      _jspx_th_reportview_ShowViewParams_8.setViewParams(usersDeleted);
      _jspx_th_reportview_ShowViewParams_8.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_8);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_8);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Resources_whose_ownership_transferred"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_9 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_9.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_9.setParent(null);
      // Takes resourceTrans, the OPRTYPE pair built from the resource-transferred audit constant.
      _jspx_th_reportview_ShowViewParams_9.setViewName("TransferOwnershipAudit");
      _jspx_th_reportview_ShowViewParams_9.setViewParams(resourceTrans);
      _jspx_th_reportview_ShowViewParams_9.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_9);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_9);
      out.write("</div></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Users_whose_ownership_transferred"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewParams_10 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_reportview_ShowViewParams_10.setPageContext(_jspx_page_context);
      _jspx_th_reportview_ShowViewParams_10.setParent(null);
      // Takes ownershipChang, the OPRTYPE pair built from the ownership-changed constant; it is
      // the last view written before the table closes.
      _jspx_th_reportview_ShowViewParams_10.setViewName("OwnershipChangedAudit");
      _jspx_th_reportview_ShowViewParams_10.setViewParams(ownershipChang);
      _jspx_th_reportview_ShowViewParams_10.doStartTag();
      if (_jspx_th_reportview_ShowViewParams_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_10);
        return;
      }
      _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.reuse(_jspx_th_reportview_ShowViewParams_10);
      out.write("</div></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("\n");
      out.write("</table>\n");
      out.write("</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException only signals that output should stop, so it is swallowed and the
      // response keeps whatever was already written.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means nothing is held back, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once part of the page has reached the client, it cannot be taken back, so the rest
            // is flushed. Otherwise the buffer is cleared so that error output starts on an empty
            // response. An IOException during either step is ignored, so the original failure is
            // still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // A null page context means getPageContext itself failed, so there is no page-level
        // handler and the failure is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so each borrowed page
      // context goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Replaces the five characters that are special in HTML text and quoted attributes with
   * entities, and copies every other character unchanged. Example: <a href='x'> becomes &lt;a
   * href=&#39;x&#39;&gt;. The builder starts at the input length and grows as entities lengthen
   * the text. An empty string returns an empty string. A null argument throws NullPointerException
   * at the first length call.
   */
  private static String escapeHtml(String s) {
    // The builder is sized to the input; any escaped character makes the output longer, and the
    // builder then grows.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      // charAt reads UTF-16 units one by one; halves of a surrogate pair never match a case, so
      // they are copied unchanged and stay together.
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Renders the ResourceReports view with no parameters using the name-only pool. It returns true
   * only when doEndTag asks to skip the rest of the page, and it returns the handler to the pool
   * before either return.
   */
  private boolean showShowViewResourceReports(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_0.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_0.setParent(null);
    _jspx_th_reportview_ShowViewName_0.setViewName("ResourceReports");
    _jspx_th_reportview_ShowViewName_0.doStartTag();
    if (_jspx_th_reportview_ShowViewName_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_0);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_0);
    return false;
  }

  /**
   * Renders AccessControlResTypeDistChart through the name-only pool, following the same return
   * rule as the other show helpers.
   */
  private boolean showAccessControlResTypeDistChart(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_1.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_1.setParent(null);
    _jspx_th_reportview_ShowViewName_1.setViewName("AccessControlResTypeDistChart");
    _jspx_th_reportview_ShowViewName_1.doStartTag();
    if (_jspx_th_reportview_ShowViewName_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_1);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_1);
    return false;
  }

  /**
   * Renders AccessControlEnabledList; true tells _jspService to stop at once.
   */
  private boolean showAccessControlEnabledList(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_2.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_2.setParent(null);
    _jspx_th_reportview_ShowViewName_2.setViewName("AccessControlEnabledList");
    _jspx_th_reportview_ShowViewName_2.doStartTag();
    if (_jspx_th_reportview_ShowViewName_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_2);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_2);
    return false;
  }

  /**
   * Renders AccessControlAutoApproveList; the handler returns to the pool whether or not the page
   * is skipped.
   */
  private boolean showAccessControlAutoApproveList(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_3.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_3.setParent(null);
    _jspx_th_reportview_ShowViewName_3.setViewName("AccessControlAutoApproveList");
    _jspx_th_reportview_ShowViewName_3.doStartTag();
    if (_jspx_th_reportview_ShowViewName_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_3);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_3);
    return false;
  }

  /**
   * Renders AccessControlNotEnabledList with the same borrow and reuse sequence.
   */
  private boolean showAccessControlNotEnabledList(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_4.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_4.setParent(null);
    _jspx_th_reportview_ShowViewName_4.setViewName("AccessControlNotEnabledList");
    _jspx_th_reportview_ShowViewName_4.doStartTag();
    if (_jspx_th_reportview_ShowViewName_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_4);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_4);
    return false;
  }

  /**
   * Renders AccessControlDisabledList; false means output goes on with the next heading.
   */
  private boolean showAccessControlDisabledList(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_5.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_5.setParent(null);
    _jspx_th_reportview_ShowViewName_5.setViewName("AccessControlDisabledList");
    _jspx_th_reportview_ShowViewName_5.doStartTag();
    if (_jspx_th_reportview_ShowViewName_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_5);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_5);
    return false;
  }

  /**
   * Renders UsersWithRole under the list of added users in requirement 4.1.
   */
  private boolean showUsersWithRole(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_reportview_ShowViewName_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_reportview_ShowViewName_ViewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_reportview_ShowViewName_6.setPageContext(_jspx_page_context);
    _jspx_th_reportview_ShowViewName_6.setParent(null);
    _jspx_th_reportview_ShowViewName_6.setViewName("UsersWithRole");
    _jspx_th_reportview_ShowViewName_6.doStartTag();
    if (_jspx_th_reportview_ShowViewName_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_6);
      return true;
    }
    _jspx_tagPool_reportview_ShowViewName_ViewName.reuse(_jspx_th_reportview_ShowViewName_6);
    return false;
  }

  /**
   * Holds handlers whose only attribute is the view name. The params pool on the next line holds
   * handlers that also take view parameters, so a handler set up for one attribute set never
   * serves the other.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_reportview_ShowViewName_ViewName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName;

  /**
   * Has to run before any request, because _jspService and the show helpers take handlers from
   * both pools without checking them for null.
   */
  public void _jspInit() {
    _jspx_tagPool_reportview_ShowViewName_ViewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both pools once the servlet is taken out of service; after this no request may borrow
   * a handler.
   */
  public void _jspDestroy() {
    _jspx_tagPool_reportview_ShowViewName_ViewName.release();
    _jspx_tagPool_reportview_ShowViewParams_ViewParams_ViewName.release();
  }
}
