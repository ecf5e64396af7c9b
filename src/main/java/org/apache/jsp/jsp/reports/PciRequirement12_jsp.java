/*
 * Renders the PCI requirement 12 compliance report page as HTML. _jspInit builds two pools of
 * client:showView tag handlers, which every request draws on and _jspDestroy releases. _jspService
 * checks the HTTP method, opens a PageContext and writes the theme and server-role script flags.
 * It then builds a seven-day audit window and, unless the viewName parameter is PciReport, writes
 * a header with export, mail and print links chosen by the current view's name. Last it emits the
 * requirement tables, filling each list from a showView tag; the private helper methods return
 * true when a tag asks to stop the page, and _jspService then returns at once.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet class for the page. HttpJspBase supplies the servlet lifecycle and routes each request
 * to _jspService. The two Jasper interfaces let the container read the dependency map and the
 * import sets declared below. Per-instance state is limited to the two tag pools and the
 * expression factory and instance manager set in _jspInit.
 */
public final class PciRequirement12_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One JspFactory shared by every instance through the static field. It hands out and later
   * releases the PageContext of each request, and in _jspInit it supplies the application's
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each page fragment path to a last-modified value so the container can tell when the page
   * must be rebuilt. getDependants hands back this same map object.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports on demand, returned by getPackageImports for use in expression
   * resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports given by fully qualified name, returned by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 4 matches the four fragment entries put into the map below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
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

  /**
   * Pool for showView handlers that are given only a view name. The helpers for tags 0, 11, 19 and
   * 21 borrow from it and return to it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aw_showView_viewName_nobody;
  /**
   * Pool for showView handlers that are given both a view name and view params; every other
   * showView tag on the page uses it. Each handler must go back to the pool it was taken from, so
   * that each pool keeps handlers configured with the same set of attributes.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_aw_showView_viewName_viewParams_nobody;

  /**
   * Set from the application's JspApplicationContext in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit from this servlet's config.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static dependency map itself, so the container reads the same entries that the
   * static block filled.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the package import set built in the static block.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the single-class import set built in the static block.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once, before any request is served. _jspService and every helper method dereference the
   * two pools, so a request served before this would fail on a null pool. Both pools are built
   * from this servlet's config.
   */
  public void _jspInit() {
    _jspx_tagPool_aw_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by both pools when the servlet is taken out of service; no pool may
   * be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_aw_showView_viewName_nobody.release();
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.release();
  }

  /**
   * Serves one request in a fixed order: check the method, open a PageContext, write the theme and
   * role script flags, build the seven-day window, write the optional header, then emit the
   * requirement tables. A showView tag that ends with SKIP_PAGE makes this method return at that
   * point. Any other throwable goes to the catch block, and the PageContext is released in finally
   * on every exit path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // GET, POST and HEAD pass. Any other method is refused with status 405, unless the request
    // arrives as an error dispatch; so an error forwarded here from, for example, a PUT request
    // still renders.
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
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the PageContext exists, so the writer it creates belongs to
      // an HTML response.
      response.setContentType("text/html");
      // Arguments in order: no error page URL, the page takes part in a session, an 8192-character
      // output buffer, and auto-flush on. With auto-flush, output beyond 8192 characters is
      // flushed to the client instead of raising a buffer overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // A copy declared outside the try block, so the catch and finally blocks can still reach the
      // context.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page was opened with session support, so this is a live session; the PERSONALIZE
      // handling below writes to it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Saved so the catch block can recover the top-level writer even if out has been reassigned
      // in between.
      _jspx_out = out;

      // Template text only: these writes emit the page's leading whitespace and a marker comment,
      // and hold no logic.
      out.write('\n');
      out.write(' ');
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

// The request must carry a VIEW_CTX attribute, because the next line calls a method on it. The
// same object later supplies the model's view name, which picks the header links and the
// requirement wording.
com.adventnet.client.view.web.ViewContext ViewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");

ViewContext.getUniqueId();
// Cast to String; it matters only as the fallback for csspath when the css.path system property is
// not set.
java.lang.String THEME_DIR = (String)request.getAttribute("THEME_DIR");
ViewContext.getReferenceId();

// Only the exact, case-sensitive values TRUE and FALSE change the session flag. A missing
// parameter, or any other value such as lower-case true, leaves the existing PERSONALIZE session
// attribute as it was.
if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE") )
{
         session.setAttribute("PERSONALIZE", "TRUE");
}
if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE") )
{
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

request.getUserPrincipal().getName();
 // A css.path system property takes priority; otherwise this request's theme directory is used.
 // The result prefixes the icon image paths in the header links.
 String csspath = System.getProperty("css.path",THEME_DIR+"");

// The first request that finds css.path unset stores its own theme directory as a JVM-wide system
// property. From then on every request, in any session, gets that stored value from the lookup
// above, whatever its own THEME_DIR is.
if (System.getProperty("css.path") == null)
{
        System.setProperty("css.path",csspath);
}
// Defaults for a server that accepts changes: a submit button, no tooltip markup, and the enabled
// button style classes.
String click="submit";
String Slavemsg="";
String SubmitClass="save_btn";
String nextclass="next_spl";
// On a slave, by either check, the button type becomes a plain button and the disabled classes are
// used. Slavemsg then holds onmouseover and onmouseout handlers that show the localized
// not-permitted message in a red-bordered tooltip through Tip and UnTip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	click="button";
	Slavemsg="onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	SubmitClass="save_btn_disabled";
	nextclass="nextd_spl";
}
//Slave Handling
if(ClientUtil.isSlave())
{
      // Each of the four role flags becomes a global script variable holding the string 'true' or
      // 'false', not a boolean. Page scripts must compare against the string: a plain if on the
      // variable is true in both cases, because any non-empty string is truthy.
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else{
       out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");	
 }
  out.write('\n');
// This check is separate from isSlave above, so the two flags can differ and scripts can tell the
// two server roles apart.
if(ClientUtil.isSlaveServer()){
   out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{
   out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
 out.write('\n');
 // Written the same way as the other flags: the string 'true' or 'false' in a global variable.
 if(ClientUtil.isMSSQLSlave()){
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }
 else{
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
  }
  out.write('\n');
// The last of the four role flags; the comment after this block marks the end of the shared header
// section.
if(ClientUtil.isPGSQLSlave()){
     out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
     out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
  out.write('\n');
  out.write('\n');
 /* Header files ends here*/

      out.write(' ');

// Fixed at zero. It is appended as the id in the UserReport, ResourceReportView, ResGrpReport,
// UserGrpReport and LandingServerReport links; for example, the user report's PDF link gets
// USERID=0.
Long templateId = new Long(0);
// Localized title, printed in the report_title block of the header.
String mainHead=I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[0]);
PMPUtils.getNumberOfResources();
PMPUtils.getNumberOfUsers();
PMPNotificationUtils.getNumberOfUsedResourceTypes();

Long usrId = new Long(0);
String userParamValues ="USERID="+usrId;
// Passed as viewParams to both the ReportPasswordRuleDummy1 and the ReportPasswordRuleDummy views
// in the body.
String viewNameSubHeading ="VIEWNAME=ReportPasswordRule";

//for accessing the audit from the last 7 days

Calendar calStartDate = Calendar.getInstance();
SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
// temp is a clone so that calStartDate keeps the current time for the end date while temp moves
// back. add on DAY_OF_YEAR carries across month and year ends rather than stopping at day 1.
Calendar temp=(Calendar)calStartDate.clone();
temp.add(Calendar.DAY_OF_YEAR, -7);
// Both ends are formatted as yyyy-MM-dd and then widened to whole days. The window runs from
// midnight seven days back to 23:59:59 today: if today is day N, days N-7 through N are covered,
// eight calendar days in all.
String startDate = dateFormat.format(temp.getTime());
String endDate = dateFormat.format(calStartDate.getTime());
startDate = startDate + " 00:00:00";
endDate = endDate + " 23:59:59";
// A query string of the form START_DATE=...&END_DATE=..., with the space before each time left
// unencoded. It feeds the PasswordChangedForDays view and every AlertListForDays view, and the
// same two dates go into several export links.
String startEndDate = "START_DATE="+startDate+"&END_DATE="+endDate;

// A missing parameter becomes the empty string, so the equals check below works on a String in
// every case.
String viewName = (request.getParameter("viewName")==null)?"":request.getParameter("viewName");
// Free-text configuration values; any line breaks in them become br tags when they are printed in
// the contact table.
String PCICreatedBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");
String PCICreatedFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");


      // Page-local CSS. The html> body rule overrides the 98 percent width of reportLayoutSpace
      // with auto and adds a right margin in browsers that match that selector. The before and
      // after classes force a page break around h2 headings when the page is printed.
      out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n");

// The header, description and contact blocks are written only when the viewName parameter is not
// exactly PciReport. With that value the page emits just the requirement tables, so a caller
// passing PciReport gets the body without the header.
if(!viewName.equals("PciReport")){
      out.write('\n');
      out.write('\n');
	// The model's view name, not the request parameter, picks the export and mail links; the two
	// values can differ.
	String viewType = ViewContext.getModel().getViewName();
	// A hash link and an empty mail URI are what a view name that matches none of the branches
	// below ends up with.
	String xlslink="#";
	String link="#";
	String mailUri="";
	// Generic mail dialog title; each branch that sets mailTitle replaces it.
	String mailTitle=I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[0]);
	// Logo file name, placed under the passtrix theme images path in the top band.
	String filename=MSPUtil.getLogoFileName();
	// Each string pairs a query key with an audit operation constant. The AD, LDAP and deleted
	// strings are joined with & into the XLS links of several ISO 27001 and NERC views, giving
	// OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=....
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
	// One branch per view name, compared case-sensitively with equals. The first match sets the
	// XLS link, the PDF link, a mail-dialog URI with a localized SUBJECT, and a localized dialog
	// title.
	if(viewType.equals("PasswordNotShared")){
		xlslink="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[0])+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[0]);
	}
	else if(viewType.equals("UserReport")){
		// The user and resource exports also carry the seven-day window, so the XLS file covers
		// the same dates as the page.
		xlslink="XlsUserReport.xls?USERID="+templateId+"&START_DATE="+startDate+"&END_DATE="+endDate;
		link="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[0])+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[0]);
	}
	else if(viewType.equals("ResourceReportView")){
		xlslink="XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+startDate+"&END_DATE="+endDate;
		link="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[0])+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordActivityReport")){
		xlslink="XlsPassActivityReports.xls";
		link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[0])+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[0]);
	}
	else if(viewType.equals("UserActivityReport")){
		xlslink="UserActivityUserList.xls";
		// The day counts of 5 in this PDF link are fixed, whatever the page's seven-day window is.
		link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[0])+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[0]);
	}
	else if(viewType.equals("ExecutiveReport")){
		// No XLS link is set here, so xlslink stays a hash; the header leaves the XLS link out for
		// this view.
		link="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[0])+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[0]);
	}
	else if(viewType.equals("ResGrpReport")){
		// templateId fills both RESGRPID and GROUPID, so both are 0.
		xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
		link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[0])+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[0]);
	}
	else if(viewType.equals("UserGrpReport")){
		xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
		link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[0])+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordIntegrityReport")){
		xlslink="XlsPassIntegrityReports.xls";
		link="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[0])+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordDistributionReport")){
		xlslink="SXlsUsersPasswordList.xls";
		link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		// TITLE and REPORTTYPE are joined by a second concatenation. The resulting query string is
		// the same as one literal would give, and REPORTTYPE keeps its space.
		mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[0])+"&TITLE="+"PasswordInventory&REPORTTYPE=password distribution";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordComplianceReport")){
		xlslink="XlsPasswordCompliance.xls";
		link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[0])+"&TITLE="+"ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordExpiryReport")){
		xlslink="XlsPassExpiryReports.xls";
		link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[0])+"&TITLE="+"PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[0]);
	}
	else if(viewType.equals("UserAccessReport")){
		xlslink="XlsUserAccessReport.xls";
		link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[0])+"&TITLE="+"UserAccess&REPORTTYPE=useraccess";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement2")){
		// Each PCI requirement view differs from the others only in the requirement number in its
		// links, subject key and title. All of them use the same Send_PCI_Compliance_Report dialog
		// title.
		xlslink="XlsRequirement2.xls";
		link="PciRequirement2.pdf?fileName=PCISection2.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[0])+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement3")){
		xlslink="XlsRequirement3.xls";
		link="PciRequirement3.pdf?fileName=PCISection3.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[0])+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement7")){
		xlslink="XlsRequirement7.xls";
		link="PciRequirement7.pdf?fileName=PCISection7.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[0])+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement8")){
		xlslink="XlsRequirement8.xls";
		link="PciRequirement8.pdf?fileName=PCISection8.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[0])+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement10")){
		xlslink="XlsRequirement10.xls";
		link="PciRequirement10.pdf?fileName=PCISection10.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[0])+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciRequirement12")){
		// Only this PCI view adds an operation filter and the date window to its XLS link. The
		// OPRTYPE value contains a space and the dates contain spaces and colons, and all of them
		// are left unencoded.
		xlslink="XlsRequirement12.xls?OPRTYPE="+"Account Added&"+"START_DATE="+startDate+"&END_DATE="+endDate;
		link="PciRequirement12.pdf?fileName=PCISection12.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[0])+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("PciReport")){
		// Reached only when the model reports PciReport while the viewName parameter holds
		// something else, because a parameter value of PciReport skips this whole block.
		xlslink="XlsPciReport.xls";
		link="PciReport.pdf?fileName=PCIReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[0])+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("ISO27001Requirement"))
	{
		// The AZUREAD string built above is not part of this query; only the AD, LDAP and deleted
		// operation types are passed.
		xlslink="XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		// The ISO/IEC key contains a slash and is passed to I18N.getMsg exactly as written.
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[0])+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";  //No I18N
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("ISO27001Requirement9_1"))
	{
		xlslink="XlsISO27001Requirement9_1.xls";
		link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[0])+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";  //No I18N
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("ISO27001Requirement9_2"))
	{
		xlslink="XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[0])+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";  //No I18N
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("ISO27001Requirement9_3"))
	{
		// No XLS link is set for this view. It is one of the three views whose XLS export the
		// header leaves out.
		link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[0])+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";  //No I18N
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("ISO27001Requirement9_4"))
	{
		xlslink="XlsISO27001Requirement9_4.xls";
		link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[0])+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";  //No I18N
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("NERCRequirement"))
	{
		// For the NERC views, the dialog title reuses the same localized key as the mail subject.
		xlslink="XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0])+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0]);
	}
	else if (viewType.equals("NERCRequirement_004"))
	{
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0])+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0]);
	}
	else if (viewType.equals("NERCRequirement_005"))
	{
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0])+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0]);
	}
	else if (viewType.equals("NERCRequirement_007"))
	{
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0])+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0]);
	}
	else if(viewType.equals("ResourceNotInGroupReport")){
		xlslink="SXlsResourceNotInResourceGroup.xls";
		link="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[0])+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		// This view reuses the PCI dialog title, while its subject comes from the
		// password-not-in-group key.
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewType.equals("AccessControlReport")){
		// The XLS export uses fixed 30-day spans for each access-control section, not the page's
		// seven-day window.
		xlslink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[0])+"&TITLE="+"AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[0]);
	}
	else if(viewType.equals("LandingServerReport")){
		// LandingServerReport carries templateId as LANDINGSERVERID, so the links ask for id 0.
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
		link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[0])+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[0]);
	}
        else if(viewType.equals("UsersNotInAnyUserGroup")){
                // Only the PDF link is set. mailUri stays empty and xlslink stays a hash, and the
                // header leaves out both the XLS and the mail links for this view.
                link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
        }

      // sendMail opens the same dialog as the header's mail link, passing the mail URI, a
      // title=... string and a width of 430. Both values are printed straight into single-quoted
      // script strings.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print( mailUri);
      out.write("','title=");
      out.print(mailTitle);
      // The success banner starts hidden through the hide class.
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[0]));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The XLS link and its separator are left out for ExecutiveReport, ISO27001Requirement9_3 and
 // UsersNotInAnyUserGroup, the three views that set no XLS link above. For a view name that
 // matched no branch, the link is still shown, with href set to a hash.
 if(!viewType.equals("ExecutiveReport")&&!viewType.equals("ISO27001Requirement9_3")&&!viewType.equals("UsersNotInAnyUserGroup")){ 
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n    ");
} 
      // The PDF link is shown for every view; when no branch matched it points to a hash.
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// The mail link is left out only for UsersNotInAnyUserGroup, the one matched view that keeps
// mailUri empty. An unmatched view still gets a mail link, which opens the dialog with an empty
// URI.
if(!viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[0]));
      out.write("</a>\n\t<span> | </span>\n   ");
 } 
      // Print calls the browser's own print dialog through window.print.
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[0]));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(mainHead);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[0]));
      out.write(' ');
      // Generation time in the pattern EEE, d MMM yyyy HH:mm: abbreviated day name, day of month,
      // abbreviated month, four-digit year and 24-hour time.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  ");
      out.write("\n    \n  \n");
      out.write("\n<div class=\"report_subheading\" >");
      // Printed once, in the header block; each body table below carries its own section headings.
      out.print(I18N.getMsg("jsp.reports.PciReport.Requirement_12__Maintain_a",new Object[0]));
      out.write("</div>\n");
      out.write('\n');


// The same value as viewType above. requirementCovered starts as the combined requirements message
// and is replaced by the single-requirement text for PciRequirement2, 3, 7, 8, 10 or 12; for this
// page's own view it becomes the requirement_12 text.
String viewTyp = ViewContext.getModel().getViewName();
String requirementCovered=I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8",new Object[0]);
if(viewTyp.equals("PciRequirement2")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered",new Object[0]);
} else if(viewTyp.equals("PciRequirement3")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered",new Object[0]);
} else if(viewTyp.equals("PciRequirement7")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered",new Object[0]);
} else if(viewTyp.equals("PciRequirement8")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered",new Object[0]);
} else if(viewTyp.equals("PciRequirement10")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered",new Object[0]);
} else if(viewTyp.equals("PciRequirement12")) {
requirementCovered=I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered",new Object[0]);
}

      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The six list items are fixed localized lines, printed in the same order for every view.
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations",new Object[0]));
      out.write("\n</p>\n<ul>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure",new Object[0]));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data",new Object[0]));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability",new Object[0]));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures",new Object[0]));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks",new Object[0]));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information",new Object[0]));
      out.write("</li>\n</ul>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // requirementCovered is the one format argument, so the sentence names whatever requirement
      // text was chosen above.
      out.print(I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",new Object[]{requirementCovered}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer",new Object[0]));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on",new Object[0]));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not",new Object[0]));
      out.write("\n</p>\n\n  \n  ");
      out.write('\n');
      out.write("\n\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information",new Object[0]));
      // Two side-by-side cells of equal width, one for each configured contact value.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed",new Object[0]));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // replaceAll takes a regular expression, and the pattern backslash-n matches a newline
      // character, so each line break in the stored text becomes a br tag. PCICreatedBy is shown
      // under the Organization_Assessed label and PCICreatedFor under Assessed_By.
      out.print(PCICreatedBy.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By",new Object[0]));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      out.print(PCICreatedFor.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
}
      // Everything from here runs on every request, whether or not the header was written. The
      // first table groups eight lists under the Requirement_122 heading. Each list is a showView
      // tag followed by a grad_shad separator, except the last.
      out.write("\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_122",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Develop_daily_operational_security_procedures",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" colspan='2' valign=\"bottom\"  ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.List_of_users_in_the_have_access_to",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // The helper returns true only when its tag's doEndTag asked to skip the rest of the page.
      // Returning here stops rendering without writing the closing markup; finally still releases
      // the PageContext.
      if (_jspx_meth_aw_showView_0(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies_present",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_1.setParent(null);
      // ReportPasswordRuleDummy1 receives VIEWNAME=ReportPasswordRule as its params.
      _jspx_th_aw_showView_1.setViewName("ReportPasswordRuleDummy1");
      _jspx_th_aw_showView_1.setViewParams(viewNameSubHeading);
      // The start-tag result is not used, because the tag has no body; only the end-tag result
      // decides whether the page goes on.
      int _jspx_eval_aw_showView_1 = _jspx_th_aw_showView_1.doStartTag();
      // On SKIP_PAGE the handler goes back to its pool before the return. On the normal path it
      // goes back on the next line, so the borrowed handler is returned on both paths.
      if (_jspx_th_aw_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_1);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_1);
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_resources_on_which",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_2.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_2.setParent(null);
      // The PasswordChangedForDays view receives the seven-day window built above.
      _jspx_th_aw_showView_2.setViewName("PasswordChangedForDays");
      _jspx_th_aw_showView_2.setViewParams(startEndDate);
      int _jspx_eval_aw_showView_2 = _jspx_th_aw_showView_2.doStartTag();
      if (_jspx_th_aw_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_2);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_2);
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_alerts_generated_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_3.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_3.setParent(null);
      // AlertListForDays with the seven-day window. This view appears four times on the page: once
      // here and once under each of three later requirement headings.
      _jspx_th_aw_showView_3.setViewName("AlertListForDays");
      _jspx_th_aw_showView_3.setViewParams(startEndDate);
      int _jspx_eval_aw_showView_3 = _jspx_th_aw_showView_3.doStartTag();
      if (_jspx_th_aw_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_3);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_3);
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_in_the",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Follows the same skip-page contract as the first helper. Helpers 4 through 7 each show
      // PciUserDetails with a different ViewName param: PMPUserModified, PMPUserDeleted,
      // LoggedInUsers and AuthFailed.
      if (_jspx_meth_aw_showView_4(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted_from",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_5(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_login_attempts_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_6(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_login_failures_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // The last list in this table. Its wrapper adds a bottom margin and is followed by no
      // grad_shad separator.
      if (_jspx_meth_aw_showView_7(_jspx_page_context))
        return;
      // The second table, under the Requirement_125 heading, holds nested tables 98 percent wide
      // for Requirement_1251 through Requirement_1255.
      out.write("</div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_125",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Assign_to_an_individual_or",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\"><table width='98%' border=\"0\" align='center' cellpadding='0' cellspacing='0'  class='border_box_grey' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_1251",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Establish_document_and_distribute_security_procedures",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_8 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_8.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_8.setParent(null);
      // The same ReportPasswordRule params as in the first table, but with the view name that has
      // no trailing 1.
      _jspx_th_aw_showView_8.setViewName("ReportPasswordRuleDummy");
      _jspx_th_aw_showView_8.setViewParams(viewNameSubHeading);
      int _jspx_eval_aw_showView_8 = _jspx_th_aw_showView_8.doStartTag();
      if (_jspx_th_aw_showView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_8);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_8);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_1252",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Monitor_and_analyze_security_alerts",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_9 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_9.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_9.setParent(null);
      // The second AlertListForDays view, this time under the Requirement_1252 heading, with the
      // same window.
      _jspx_th_aw_showView_9.setViewName("AlertListForDays");
      _jspx_th_aw_showView_9.setViewParams(startEndDate);
      int _jspx_eval_aw_showView_9 = _jspx_th_aw_showView_9.doStartTag();
      if (_jspx_th_aw_showView_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_9);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_9);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\"><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' ><td  width='20' height=\"35\">&nbsp;</td>\n<td width='130' height=\"35\" valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_1253",new Object[0]));
      out.write(" </td>\n<td height=\"35\"  align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px; \">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Establish_document_and_distribute_security",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_10 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_10.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_10.setParent(null);
      // The third AlertListForDays view, under Requirement_1253. It is identical to the previous
      // one, so both sections list the same alerts.
      _jspx_th_aw_showView_10.setViewName("AlertListForDays");
      _jspx_th_aw_showView_10.setViewParams(startEndDate);
      int _jspx_eval_aw_showView_10 = _jspx_th_aw_showView_10.doStartTag();
      if (_jspx_th_aw_showView_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_10);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_10);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table width='98%' border=\"0\" align='center' cellpadding='0' cellspacing='0'  class='border_box_grey' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_1254",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Administer_user_accounts_including_additions",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_in_the_0",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      // Under Requirement_1254, helpers 11 through 18 show a user list, then PciUserDetails with
      // PMPUserModified, PMPUserDeleted, LoggedInUsers and AuthFailed, and then three password
      // audit views.
      if (_jspx_meth_aw_showView_11(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.List_of_users_in_the",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_12(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted_from",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_13(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_login_attempts_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_14(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_login_failures_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_15(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_added_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      // The three password audit views take an OPRTYPE filter of Account Added, Account Modified
      // and Account Deleted. They receive no date params here, unlike the alert lists.
      if (_jspx_meth_aw_showView_16(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_modified_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_17(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_deleted_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_18(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table width='98%' border=\"0\" align='center' cellpadding='0' cellspacing='0'  class='border_box_grey' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_1255",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Monitor_and_control_all_access",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_in_the_0",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      // Requirement_1255 repeats part of the pattern above: a user-list view, the PMPUserModified
      // details, and then the configuration approval list.
      if (_jspx_meth_aw_showView_19(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.List_of_users_in_the",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_20(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_configuration_upload_approvals",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_aw_showView_21(_jspx_page_context))
        return;
      // The final table, under the Requirement_129 heading, shows the alert list once more.
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table width='100%' border=\"0\" align='center' cellpadding='0' cellspacing='0'  class='border_box_grey' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Requirement_129",new Object[0]));
      out.write(" </td>\n<td  align='left' class='patch_dfont'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement12.Implement_an_incident_response_plan",new Object[0]));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_alerts_raised_in",new Object[0]));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_22 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_aw_showView_22.setPageContext(_jspx_page_context);
      _jspx_th_aw_showView_22.setParent(null);
      // The fourth and last AlertListForDays view, again with the seven-day window.
      _jspx_th_aw_showView_22.setViewName("AlertListForDays");
      _jspx_th_aw_showView_22.setViewParams(startEndDate);
      int _jspx_eval_aw_showView_22 = _jspx_th_aw_showView_22.doStartTag();
      if (_jspx_th_aw_showView_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_22);
        return;
      }
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_22);
      // Closing markup; it is reached only when no showView tag asked to skip the page.
      out.write("</div></td>\n</tr>\n</table>\n</div>\n  ");
      out.write("\n  ");
      out.write('\n');
} catch (java.lang.Throwable t) {
// A SkipPageException means a tag or include asked to stop the page quietly, so it is dropped
// without any error handling.
if (!(t instanceof javax.servlet.jsp.SkipPageException)){
  // Restores the top-level writer saved earlier, so the buffer handling below works on the page's
  // own output.
  out = _jspx_out;
  // With a buffer in use, a response that is already committed can only be flushed, while an
  // uncommitted one is cleared so that the error output does not follow half a report. An
  // IOException here is ignored, so the original throwable is still reported.
  if (out != null && out.getBufferSize() != 0)
    try {
      if (response.isCommitted()) {
        out.flush();
      } else {
        out.clearBuffer();
      }
    } catch (java.io.IOException e) {}
  // The page context passes the throwable on to the application's error handling. If no context
  // was created, the throwable is wrapped in a ServletException for the container.
  if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  else throw new ServletException(t);
}
} finally {
  // Runs on every exit, including the early returns after SKIP_PAGE, so the PageContext goes back
  // to the factory once per request.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}

  /**
   * Shows UserAccessReportUserListDummy3 with no params, using the view-name-only pool. It returns
   * true, after handing the handler back, when the tag's end asks to skip the page, and false
   * otherwise; the caller must return at once on true.
   */
  private boolean _jspx_meth_aw_showView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_0.setParent(null);
    // Only a view name is set, which is why this handler comes from the view-name-only pool.
    _jspx_th_aw_showView_0.setViewName("UserAccessReportUserListDummy3");
    int _jspx_eval_aw_showView_0 = _jspx_th_aw_showView_0.doStartTag();
    if (_jspx_th_aw_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_0);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_0);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=PMPUserModified, using the view-name-plus-params pool,
   * under the same true-means-stop contract. Helpers 12 and 20 issue the identical tag.
   */
  private boolean _jspx_meth_aw_showView_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_4.setParent(null);
    _jspx_th_aw_showView_4.setViewName("PciUserDetails");
    _jspx_th_aw_showView_4.setViewParams("ViewName=PMPUserModified");
    int _jspx_eval_aw_showView_4 = _jspx_th_aw_showView_4.doStartTag();
    if (_jspx_th_aw_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_4);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_4);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=PMPUserDeleted. It returns true only on SKIP_PAGE, with the
   * handler returned to the params pool on both paths; helper 13 is identical.
   */
  private boolean _jspx_meth_aw_showView_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_5.setParent(null);
    _jspx_th_aw_showView_5.setViewName("PciUserDetails");
    _jspx_th_aw_showView_5.setViewParams("ViewName=PMPUserDeleted");
    int _jspx_eval_aw_showView_5 = _jspx_th_aw_showView_5.doStartTag();
    if (_jspx_th_aw_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_5);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_5);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=LoggedInUsers. It returns true only on SKIP_PAGE; helper 14
   * issues the same tag later on the page.
   */
  private boolean _jspx_meth_aw_showView_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_6.setParent(null);
    _jspx_th_aw_showView_6.setViewName("PciUserDetails");
    _jspx_th_aw_showView_6.setViewParams("ViewName=LoggedInUsers");
    int _jspx_eval_aw_showView_6 = _jspx_th_aw_showView_6.doStartTag();
    if (_jspx_th_aw_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_6);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_6);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=AuthFailed, the last list in the first table. It returns
   * true only on SKIP_PAGE; helper 15 is identical.
   */
  private boolean _jspx_meth_aw_showView_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_7.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_7.setParent(null);
    _jspx_th_aw_showView_7.setViewName("PciUserDetails");
    _jspx_th_aw_showView_7.setViewParams("ViewName=AuthFailed");
    int _jspx_eval_aw_showView_7 = _jspx_th_aw_showView_7.doStartTag();
    if (_jspx_th_aw_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_7);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_7);
    return false;
  }

  /**
   * Shows DummyUserAccessReportUserList with no params, from the view-name-only pool. It returns
   * true on SKIP_PAGE so that _jspService stops rendering.
   */
  private boolean _jspx_meth_aw_showView_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_11 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_11.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_11.setParent(null);
    _jspx_th_aw_showView_11.setViewName("DummyUserAccessReportUserList");
    int _jspx_eval_aw_showView_11 = _jspx_th_aw_showView_11.doStartTag();
    if (_jspx_th_aw_showView_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_11);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_11);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=PMPUserModified under Requirement_1254; apart from its
   * position on the page, it is identical to helper 4.
   */
  private boolean _jspx_meth_aw_showView_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_12 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_12.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_12.setParent(null);
    _jspx_th_aw_showView_12.setViewName("PciUserDetails");
    _jspx_th_aw_showView_12.setViewParams("ViewName=PMPUserModified");
    int _jspx_eval_aw_showView_12 = _jspx_th_aw_showView_12.doStartTag();
    if (_jspx_th_aw_showView_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_12);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_12);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=PMPUserDeleted under Requirement_1254; apart from its
   * position on the page, it is identical to helper 5.
   */
  private boolean _jspx_meth_aw_showView_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_13 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_13.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_13.setParent(null);
    _jspx_th_aw_showView_13.setViewName("PciUserDetails");
    _jspx_th_aw_showView_13.setViewParams("ViewName=PMPUserDeleted");
    int _jspx_eval_aw_showView_13 = _jspx_th_aw_showView_13.doStartTag();
    if (_jspx_th_aw_showView_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_13);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_13);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=LoggedInUsers under Requirement_1254; apart from its
   * position on the page, it is identical to helper 6.
   */
  private boolean _jspx_meth_aw_showView_14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_14 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_14.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_14.setParent(null);
    _jspx_th_aw_showView_14.setViewName("PciUserDetails");
    _jspx_th_aw_showView_14.setViewParams("ViewName=LoggedInUsers");
    int _jspx_eval_aw_showView_14 = _jspx_th_aw_showView_14.doStartTag();
    if (_jspx_th_aw_showView_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_14);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_14);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=AuthFailed under Requirement_1254; apart from its position
   * on the page, it is identical to helper 7.
   */
  private boolean _jspx_meth_aw_showView_15(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_15 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_15.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_15.setParent(null);
    _jspx_th_aw_showView_15.setViewName("PciUserDetails");
    _jspx_th_aw_showView_15.setViewParams("ViewName=AuthFailed");
    int _jspx_eval_aw_showView_15 = _jspx_th_aw_showView_15.doStartTag();
    if (_jspx_th_aw_showView_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_15);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_15);
    return false;
  }

  /**
   * Shows PasswordAuditForPci filtered to OPRTYPE=Account Added, with the value's space left as
   * is. It returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_aw_showView_16(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_16 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_16.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_16.setParent(null);
    _jspx_th_aw_showView_16.setViewName("PasswordAuditForPci");
    // This operation value matches the one in the PciRequirement12 XLS link, so the export and the
    // page filter on the same operation.
    _jspx_th_aw_showView_16.setViewParams("OPRTYPE=Account Added");
    int _jspx_eval_aw_showView_16 = _jspx_th_aw_showView_16.doStartTag();
    if (_jspx_th_aw_showView_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_16);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_16);
    return false;
  }

  /**
   * Shows PasswordModifiedAuditForPci filtered to OPRTYPE=Account Modified. It returns true only
   * on SKIP_PAGE, with the handler returned to the params pool on both paths.
   */
  private boolean _jspx_meth_aw_showView_17(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_17 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_17.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_17.setParent(null);
    _jspx_th_aw_showView_17.setViewName("PasswordModifiedAuditForPci");
    _jspx_th_aw_showView_17.setViewParams("OPRTYPE=Account Modified");
    int _jspx_eval_aw_showView_17 = _jspx_th_aw_showView_17.doStartTag();
    if (_jspx_th_aw_showView_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_17);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_17);
    return false;
  }

  /**
   * Shows PasswordDeletedAuditForPci filtered to OPRTYPE=Account Deleted, the last list under
   * Requirement_1254. It returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_aw_showView_18(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_18 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_18.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_18.setParent(null);
    _jspx_th_aw_showView_18.setViewName("PasswordDeletedAuditForPci");
    _jspx_th_aw_showView_18.setViewParams("OPRTYPE=Account Deleted");
    int _jspx_eval_aw_showView_18 = _jspx_th_aw_showView_18.doStartTag();
    if (_jspx_th_aw_showView_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_18);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_18);
    return false;
  }

  /**
   * Shows Dummy2UserAccessReportUserList with no params, from the view-name-only pool, as the
   * first list under Requirement_1255. It returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_aw_showView_19(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_19 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_19.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_19.setParent(null);
    _jspx_th_aw_showView_19.setViewName("Dummy2UserAccessReportUserList");
    int _jspx_eval_aw_showView_19 = _jspx_th_aw_showView_19.doStartTag();
    if (_jspx_th_aw_showView_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_19);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_19);
    return false;
  }

  /**
   * Shows PciUserDetails with ViewName=PMPUserModified, the third time this exact tag appears. It
   * returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_aw_showView_20(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_20 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_20.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_20.setParent(null);
    _jspx_th_aw_showView_20.setViewName("PciUserDetails");
    _jspx_th_aw_showView_20.setViewParams("ViewName=PMPUserModified");
    int _jspx_eval_aw_showView_20 = _jspx_th_aw_showView_20.doStartTag();
    if (_jspx_th_aw_showView_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_20);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_viewParams_nobody.reuse(_jspx_th_aw_showView_20);
    return false;
  }

  /**
   * Shows ConfigurationApprovalList with no params, from the view-name-only pool, as the last list
   * under Requirement_1255. It returns true only on SKIP_PAGE.
   */
  private boolean _jspx_meth_aw_showView_21(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_aw_showView_21 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_aw_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_aw_showView_21.setPageContext(_jspx_page_context);
    _jspx_th_aw_showView_21.setParent(null);
    _jspx_th_aw_showView_21.setViewName("ConfigurationApprovalList");
    int _jspx_eval_aw_showView_21 = _jspx_th_aw_showView_21.doStartTag();
    if (_jspx_th_aw_showView_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_21);
      return true;
    }
    _jspx_tagPool_aw_showView_viewName_nobody.reuse(_jspx_th_aw_showView_21);
    return false;
  }
}
