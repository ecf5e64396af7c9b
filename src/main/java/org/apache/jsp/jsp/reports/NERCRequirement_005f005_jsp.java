/*
 * Renders one compliance report page as HTML, made up of a header with export, mail and print
 * links, a contact block, access-control statistics, embedded framework views and a list of active
 * sign-in schemes. _jspInit creates two tag-handler pools that _jspService and the private
 * showView helpers draw ShowViewTag instances from and hand back after each use; _jspDestroy
 * releases them. _jspService first works out dates, counts, flags and the link targets for the
 * current view name, then writes the markup in document order. Each embedded view is rendered in
 * place, and a tag that ends with SKIP_PAGE makes the service method return at once, leaving the
 * page cut short.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AccessControlUtils;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ISO27001ReportUtil;
import com.adventnet.passtrix.saml.SAMLUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class NERCRequirement_005f005_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and reclaims the per-request PageContext in _jspService; being
   * static, one instance serves every instance of this class.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long the container compares to decide whether those
   * fragments changed; filled once in the static block below and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets reported to the container through getPackageImports and
   * getClassImports; both are filled once at class load and not altered afterwards in the code
   * shown.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Five entries, one per fragment path; the initial capacity matches the entry count.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/reports/NERC_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package names the page was built against, reported as-is by getPackageImports.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.authentication");
    _jspx_imports_packages.add("com.adventnet.passtrix.saml");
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
    // Individually imported classes, reported by getClassImports alongside the package set above.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the shared static map itself, so any caller that changes it changes what every later
   * call sees.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static package set filled at class load.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class set filled at class load.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool for ShowViewTag handlers that only receive a view name; the seven private showView
   * helpers draw from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_viewName_nobody;
  /**
   * Pool for ShowViewTag handlers that receive both a view name and view parameters; the eight
   * inline tag uses in _jspService draw from it, so handlers configured with parameters are kept
   * apart from those without.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_viewParams_viewName_nobody;
  /**
   * Expression-language factory for this servlet context; set in _jspInit and not read elsewhere
   * in the code shown.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet's configuration, looked up once in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before the first request; must complete before _jspService runs, because every tag
   * use below calls get on one of the two pools and would fail if it were still null.
   */
  public void _jspInit() {
    _jspx_tagPool_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both tag-handler pools when the servlet is taken out of service; no request may run
   * after this, since the pools would no longer hand out handlers.
   */
  public void _jspDestroy() {
    _jspx_tagPool_viewName_nobody.release();
    _jspx_tagPool_viewParams_viewName_nobody.release();
  }

  /**
   * Writes the full report for one request: guards the HTTP method, sets up page context and
   * writer, computes every value the page needs, then emits markup top to bottom, delegating
   * embedded lists and charts to ShowViewTag. Returns early with a partial page when any tag asks
   * to skip the rest; any other Throwable is handed to the page context's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Allows GET, POST and HEAD, plus any method when the request arrives through an error
    // dispatch; every other method gets 405 before any output or page context exists.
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
      response.setContentType("text/html");
      // Arguments ask for a session, an 8192-character output buffer and auto-flush, so output
      // reaches the client in chunks once the buffer fills rather than only at the end.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because a session was requested above; the PERSONALIZE handling below writes into
      // it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Leading text and blank lines come from the static parts of the page and its included
      // fragments; they are written before any computed value.
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must carry a ViewContext under VIEW_CTX; the next line dereferences it directly,
	// so a missing attribute ends the request with a NullPointerException handled in the catch
	// block.
	ViewContext viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
	// ctxUniqId, themedir and refid are read from the view context and request here for use by the
	// page's included fragments.
	String ctxUniqId = viewctx.getUniqueId();
	String themedir =(String)request.getAttribute("THEME_DIR"); 
	String refid = viewctx.getReferenceId();
	
// Stores TRUE or FALSE in the session only when the parameter has exactly that text; any other
// value, or no parameter, leaves the existing session attribute untouched, so the setting persists
// across requests.
if ( (request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE")) 
  session.setAttribute("PERSONALIZE","TRUE");
if ( (request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE")) 
  session.setAttribute("PERSONALIZE","FALSE");

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Requires an authenticated request: getUserPrincipal must be non-null here or the request fails
 // before any report content is computed.
 String logon_user_name1 = request.getUserPrincipal().getName(); 
 // Reads the JVM-wide css.path property and falls back to this request's THEME_DIR; a null
 // THEME_DIR becomes the text "null" through the concatenation. csspath prefixes every image URL
 // below.
 String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// Stores the first value seen as a system property, so once set, later requests read that stored
// path rather than their own THEME_DIR; the setting is shared by everything in the same JVM.
if(System.getProperty("css.path")==null) System.setProperty("css.path",csspath);
 
// Defaults for an active form button and its styling; the block below swaps them for disabled
// variants plus a hover tooltip when the server runs as a slave.
String submitType = "submit";
String tippy = "";
String classType = "save_btn";
String classType1 = "next_spl";
// Either check switches every value: the button type becomes a plain button so it cannot submit,
// and tippy carries onmouseover/onmouseout handlers showing the localized message in a
// red-bordered tooltip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) { 
	submitType="button";
	tippy = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	classType = "save_btn_disabled";
	classType1 = "nextd_spl";
 }

 // Exposes four server-role flags to the page's scripts as the strings 'true' or 'false'; each
 // comes from its own ClientUtil call so the four flags are independent of each other.
 if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      out.write("\n \n \n");

	// Fixed at zero, so every id parameter added to the report links below (USERID, RESOURCEID,
	// RESGRPID, USERGRPID, LANDINGSERVERID) carries 0.
	Long ITEMID = new Long(0);
	// Localized title shown in the report_title block further down, independent of the view name.
	String reportType = I18N.getMsg("jsp.reports.ReportsMainPage.NERC_Compliance_Report");
	String viewName = request.getParameter("viewName");
	
	// Both calendars start from the same instant; last7 is a clone so moving it back does not move
	// today.
	Calendar today=Calendar.getInstance();
	SimpleDateFormat df1=new SimpleDateFormat("yyyy-MM-dd");
	Calendar last7=(Calendar) today.clone();
	// DAY_OF_YEAR with a negative amount rolls across month and year boundaries, so the window is
	// always seven calendar days ending today.
	last7.add(Calendar.DAY_OF_YEAR, -7);
	// Both dates use yyyy-MM-dd in the server's default time zone; if today formats as day D,
	// startDate1 is D minus 7 and endDate1 is D, the seven-day range used by the three counts and
	// several XLS links.
	String endDate1 = df1.format(today.getTime());
	String startDate1 = df1.format(last7.getTime());
	if(viewName == null){
		viewName = "";
	}
	
	// Free-text contact blocks for the organization assessed and the assessor; replaceAll is
	// called on both when printed, so both lookups must yield non-null text for the page to render
	// past the contact table.
	String createdBy = PMPReportUtils.getConfigurationValue("NERCCREATEDBY");
	String createdFor = PMPReportUtils.getConfigurationValue("NERCCREATEDFOR");	

	// Only its size is used: resLen1 is printed as the total number of resources in the
	// access-control summary.
	ArrayList resList = AccessControlUtils.getAccessControlEnabledResources();
	int resLen1 = resList.size();

	// Three figures over the same seven-day window, one per audit operation (requested, approved,
	// rejected), printed beside the matching last-7-days labels in the summary table.
	int addCount= AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordRequested);
	int appCount= AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordApproved);
	int denCount= AccessControlUtils.getAvgAccessControlData(startDate1,endDate1,AuditConstants.passwordRejected);	
	// Cloned from today as well, then moved back 30 days, giving a second, wider window that is
	// used only for the five filtered list views further down.
	Calendar last30=(Calendar) today.clone();
	String accessStartDate = "";
	last30.add(Calendar.DAY_OF_YEAR, -30);
	accessStartDate = df1.format(last30.getTime());
	// Parameter string handed as view params to each of the five list views, for example
	// START_DATE=S&END_DATE=E where S is 30 days before today and E is today.
	String apendparams="START_DATE="+accessStartDate+"&END_DATE="+endDate1;

	// One flag per sign-in scheme table; a scheme is listed in section 2.4 only when its table is
	// not empty and the matching enabled check below is also true.
	boolean isLDAPTableEmpty = ISO27001ReportUtil.isTableEmpty("AaaLDAPAdapter");
	boolean isADTableEmpty = ISO27001ReportUtil.isTableEmpty("ActiveDirectoryInfo");
	boolean isRADIUSTableEmpty = ISO27001ReportUtil.isTableEmpty("AAARadiusConfig");
	boolean isSmartCardTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SmartCardAuth");
	boolean isSSOTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SSOAuth");

	// Runtime enablement of each scheme, paired one-to-one with the table-empty flags above in the
	// list-item conditions.
	boolean isLDAPEnabled = PMPUtils.isLDAPEnabled();
	boolean isADEnabled = PMPUtils.isADEnabled();
	boolean isRADIUSEnabled = PMPUtils.isRADIUSEnabled();
	boolean isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
	boolean isSSOEnabled = SAMLUtil.isSAMLSSOEnabled();
	
	// Set to true and not changed afterwards, so the report_end marker at the bottom is written on
	// every rendered page.
	boolean downloadPDFOption =true;	

      out.write('\n');
      out.write('\n');

	// Defaults used when the view name matches no branch below: "#" keeps the XLS and PDF links on
	// the current page, and mailUri stays empty.
	String viewForPDF = "#";
	// Replaces the request parameter with the name from the view context's model; every link and
	// visibility choice below is keyed by this value.
	viewName = viewctx.getModel().getViewName();
	String xlsPath="#";
	String mailUri="";
	String mailtitle= I18N.getMsg("jsp.reports.MailReport.Send_Report");

	// Image file name placed under the theme images path in the logo element of the header band.
	String licensesStr = MSPUtil.getLogoFileName();
	// Each string is NAME=value with the value taken from an audit operation constant; these feed
	// XLS links and the imported-user views, e.g. usersImportedAD becomes OPRTYPEAD= followed by
	// that constant.
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
		
	// Exact, case-sensitive match against each known view name, checked in order; the first match
	// sets the PDF link, XLS link, mail dialog URI and mail dialog title, and later branches are
	// skipped.
	if(viewName.equals("PasswordNotShared")){
		viewForPDF = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf"; // No I18N
		xlsPath = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if(viewName.equals("UserReport")){
		// With ITEMID at 0 the PDF link becomes UserReport.pdf?USERID=0&fileName=UserReport.pdf
		// and the XLS link adds the seven-day START_DATE and END_DATE.
		viewForPDF = "UserReport.pdf?USERID="+ITEMID+"&fileName=UserReport.pdf"; // No I18N
		xlsPath = "XlsUserReport.xls?USERID="+ITEMID+"&START_DATE="+startDate1+"&END_DATE="+endDate1; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+ITEMID; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
	}
	else if(viewName.equals("ResourceReportView")){
		viewForPDF ="ResourceReportView.pdf?RESOURCEID="+ITEMID+"&fileName=ResourceReport.pdf"; // No I18N
		xlsPath = "XlsResourceReport.xls?RESOURCEID="+ITEMID+"&START_DATE="+startDate1+"&END_DATE="+endDate1; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+ITEMID; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
	}	
	else if(viewName.equals("PasswordActivityReport")){
		viewForPDF = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf"; // No I18N
		xlsPath = "XlsPassActivityReports.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if(viewName.equals("UserActivityReport")){
		// Day counts in the query string are fixed at 5 rather than taken from the request.
		viewForPDF = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf"; // No I18N
		xlsPath = "UserActivityUserList.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport"; // No I18N
		mailtitle =  I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}	
	else if(viewName.equals("ExecutiveReport")){
		// No XLS path is set here, so xlsPath stays "#"; the header hides the XLS link for this
		// view name.
		viewForPDF ="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if(viewName.equals("ResGrpReport")){
		viewForPDF ="ResGrpReport.pdf?RESGRPID="+ITEMID+"&fileName=ResourceGroupReport.pdf"; // No I18N
		xlsPath = "XlsResourceGroupReport.xls?RESGRPID="+ITEMID+"&GROUPID="+ITEMID; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+ITEMID; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
	}
	else if(viewName.equals("UserGrpReport")){
		viewForPDF ="UserGrpReport.pdf?USERGRPID="+ITEMID+"&fileName=UserGroupReport.pdf"; // No I18N
		xlsPath = "XlsUserGroupReport.xls?USRGRPID="+ITEMID+"&USERGRPID="+ITEMID; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+ITEMID; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");		
	}
	else if(viewName.equals("PasswordIntegrityReport")){
		viewForPDF = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf"; // No I18N
		xlsPath = "XlsPassIntegrityReports.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
	}
	else if(viewName.equals("PasswordDistributionReport")){
		viewForPDF = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf"; // No I18N
		xlsPath = "SXlsUsersPasswordList.xls";// No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if(viewName.equals("PasswordComplianceReport")){
		viewForPDF = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf"; // No I18N
		xlsPath = "XlsPasswordCompliance.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if(viewName.equals("PasswordExpiryReport")){
		viewForPDF = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf"; // No I18N
		xlsPath = "XlsPassExpiryReports.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}	
	else if(viewName.equals("UserAccessReport")){
		viewForPDF = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf"; // No I18N
		xlsPath = "XlsUserAccessReport.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
	else if(viewName.equals("PciRequirement2")){
		viewForPDF = "PciRequirement2.pdf?fileName=PCISection2.pdf"; // No I18N
		xlsPath = "XlsRequirement2.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciRequirement3")){
		viewForPDF = "PciRequirement3.pdf?fileName=PCISection3.pdf"; // No I18N
		xlsPath = "XlsRequirement3.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciRequirement7")){
		viewForPDF = "PciRequirement7.pdf?fileName=PCISection7.pdf"; // No I18N
		xlsPath = "XlsRequirement7.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciRequirement8")){
		viewForPDF = "PciRequirement8.pdf?fileName=PCISection8.pdf"; // No I18N
		xlsPath = "XlsRequirement8.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciRequirement10")){
		viewForPDF = "PciRequirement10.pdf?fileName=PCISection10.pdf"; // No I18N
		xlsPath = "XlsRequirement10.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciRequirement12")){
		viewForPDF = "PciRequirement12.pdf?fileName=PCISection12.pdf"; // No I18N
		// The only PCI branch whose XLS link carries the seven-day range, along with a fixed
		// operation type text.
		xlsPath = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+startDate1+"&END_DATE="+endDate1; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("PciReport")){
		viewForPDF = "PciReport.pdf?fileName=PCIReport.pdf"; // No I18N
		xlsPath = "XlsPciReport.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("ISO27001Requirement")){
		viewForPDF = "ISO27001Requirement.pdf?fileName=ISO27001.pdf"; // No I18N
		// Appends three of the four OPRTYPE strings; usersImportedAzureAD is not part of this
		// link.
		xlsPath = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewName.equals("ISO27001Requirement9_1")){
		viewForPDF = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf"; // No I18N
		xlsPath = "XlsISO27001Requirement9_1.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewName.equals("ISO27001Requirement9_2")){
		viewForPDF = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf"; // No I18N
		xlsPath = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewName.equals("ISO27001Requirement9_3")){
		viewForPDF = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewName.equals("ISO27001Requirement9_4")){
		viewForPDF = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf"; // No I18N
		xlsPath = "XlsISO27001Requirement9_4.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewName.equals("NERCRequirement")){
		viewForPDF = "NERCRequirement.pdf?fileName=NERCReport.pdf"; // No I18N
		xlsPath = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if(viewName.equals("NERCRequirement_004")){
		viewForPDF = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf"; // No I18N
		xlsPath = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if(viewName.equals("NERCRequirement_005")){
		// The branch used when this page renders its own view: PDF, XLS with three OPRTYPE
		// strings, and a mail dialog URI whose SUBJECT is the localized requirement title.
		viewForPDF = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf"; // No I18N
		xlsPath = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else if(viewName.equals("NERCRequirement_007")){
		viewForPDF = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf"; // No I18N
		xlsPath = "XlsNERC_CIP-007-3a.xls"; // No I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	else if(viewName.equals("ResourceNotInGroupReport")){
		viewForPDF = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf"; // No I18N
		xlsPath = "SXlsResourceNotInResourceGroup.xls";// No I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewName.equals("AccessControlReport")){
		viewForPDF = "AccessControlReport.pdf?fileName=AccessControlReport.pdf"; // No I18N
		// Fixed day counts of 30 for each list in the exported sheet.
		xlsPath = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";// No I18N
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	} 
	else if(viewName.equals("LandingServerReport")){
		viewForPDF = "LandingServerReport.pdf?LANDINGSERVERID="+ITEMID+"&fileName=LandingServerReport.pdf"; // No I18N
		xlsPath = "XlsLandingServerReport.xls?LANDINGSERVERID="+ITEMID;// No I18N
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT"+"&LANDINGSERVERID="+ITEMID; // No I18N
		mailtitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	}

	else if(viewName.equals("UsersNotInAnyUserGroup")){
		// Only the PDF link is set; xlsPath stays "#" and mailUri stays empty, and the header
		// hides both the XLS and mail links for this view name.
		viewForPDF = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf"; // No I18N
	}
	

      // Page-level sendMail opens the same mini dialog as the header mail link, with the same URI
      // and title, at width 430.
      out.write("\n<script>\n");
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailtitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      // Hidden by the hide class until some script on the page reveals it; carries only a
      // localized confirmation message.
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      // Logo path is fixed under /themes/passtrix/images, not under csspath like the other icons.
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(licensesStr);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
// Skips the XLS link for exactly the three view names whose branch above leaves xlsPath at "#".
if(!viewName.equals("ExecutiveReport")&& !viewName.equals("ISO27001Requirement9_3") && !viewName.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print(xlsPath);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
}
      out.write("\n");
      // The PDF link is written for every view name; for an unmatched name it points to "#".
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print(viewForPDF);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// The mail link is omitted only for UsersNotInAnyUserGroup, the one matched view that leaves
// mailUri empty.
if(!viewName.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailtitle);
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
      // Print uses the browser's own print action and needs no server-side path.
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      // Title and timestamp band; the timestamp comes from ClientUtil.getCurrentDate in the
      // pattern EEE, d MMM yyyy HH:mm.
      out.print(reportType);
      out.write("</div>\n");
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
      // Subheading for this requirement, followed by the shared description block.
      out.write("\n<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.NERCReport.NERCRequirement_005.title"));
      out.write("</div>\n");
      out.write("");
      out.write('\n');

	// Second read of the model's view name, used only to choose the heading text below.
	String viewname = viewctx.getModel().getViewName();
	
	// Starts from the combined-requirements text and is replaced when the view name matches one of
	// the three requirement views.
	String heading = I18N.getMsg("java.NERCReportUtil.requirements_004_005_007");
	
	if(viewname.equals("NERCRequirement_004")){
		heading = I18N.getMsg("java.ReportPdfViewer.requirement_004_is_covered");
	}
	else if(viewname.equals("NERCRequirement_005")){
		heading = I18N.getMsg("java.ReportPdfViewer.requirement_005_is_covered");
	}
	else if(viewname.equals("NERCRequirement_007")){
		heading = I18N.getMsg("java.ReportPdfViewer.requirement_006_is_covered");
	}

      out.write("\n");
      out.write("<div class='reportLayoutSpace'  >\n");
      out.write("<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;padding-top:20px;line-height:19px;' align=\"justify\">\n");
      // Common description paragraph shared by the NERC report pages.
      out.print(I18N.getMsg("jsp.reports.NERC_header.NERC_common_description"));
      out.write("\n");
      out.write("</p>\n");
      out.write("\n");
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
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
      // Two half-width cells: left shows createdBy, right shows createdFor, under their localized
      // captions.
      out.write("<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // Turns the two-character sequence backslash-n into <br>; the regex "\\n" matches a real
      // newline character, so multi-line configuration text keeps its line breaks.
      out.print(createdBy.replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>");
      out.write("\n");
      out.write("<td  width=\"50%\">\n");
      out.write("<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // Same newline-to-<br> conversion as the left cell, applied to the other configuration
      // value.
      out.print(createdFor.replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      // Section 2.1 table: requirement heading, description, compliance text, then the embedded
      // views and statistics below.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.1"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.1_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.1.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
// Renders the resource report view inside this cell; a true result means the tag asked to skip the
// rest of the page, so the service method returns with the page cut off here.
if (showViewResourceReports(_jspx_page_context)) return;
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' >\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Control_Statistics_Summary"));
      out.write("</div>\n");
      // Two side-by-side boxes: the left holds the summary counts, the right holds the
      // distribution chart view.
      out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
      out.write("    <tr>\n");
      out.write("        <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:20px;\">\n");
      out.write("        \t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("                <tr>\n");
      // Spacer images frame each box; their URL joins the context path with csspath, so csspath
      // must start with a slash for the URL to resolve under the context.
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
      // Number of entries in the list returned by getAccessControlEnabledResources.
      out.print( resLen1);
      out.write(" </td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Requests_last_7_days"));
      out.write("  </b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      // Printed as plain integers from the seven-day queries above.
      out.print(addCount);
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_approval_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(appCount);
      out.write("</td>\n");
      out.write("                            </tr>\n");
      out.write("                            <tr>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.Access_Request_denials_last_7_days"));
      out.write("</b></td>\n");
      out.write("                                <td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(denCount);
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
// Chart view rendered inside the right box; a skip result ends the page here.
if (showViewAccessControlResTypeDist(_jspx_page_context)) return;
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
// List views for resources with access control enabled, auto-approve, not enabled and disabled
// follow in that order; each helper returns true on a skip request and the service method then
// stops.
if (showViewAccessControlEnabled(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
if (showViewAutoApprove(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
if (showViewNotEnabled(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div>\n");
      out.write("<div style=\"padding-right:20px\">");
if (showViewDisabled(_jspx_page_context)) return;
      out.write("</div>\n");
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
      out.write("\n");
      // Dropdown starts with 7 selected and calls updateFilter on change; the list below it is
      // rendered with the 30-day apendparams window.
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
      ShowViewTag _jspx_th_view_show_0 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_0.setPageContext(_jspx_page_context);
      _jspx_th_view_show_0.setParent(null);
      _jspx_th_view_show_0.setViewName("AccessRequests");
      // Passes the 30-day START_DATE/END_DATE string computed earlier to the view.
      _jspx_th_view_show_0.setViewParams(apendparams);
      _jspx_th_view_show_0.doStartTag();
      // SKIP_PAGE from doEndTag means the tag has already handled the response; the rest of the
      // page is not written.
      if (_jspx_th_view_show_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        // Handler goes back to the pool even on the early-return path so the pool is not drained
        // by skipped pages.
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_0);
        return;
      }
      // Returned to the pool on the normal path as well, after which this variable must not be
      // used again.
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_0);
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
      ShowViewTag _jspx_th_view_show_1 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_1.setPageContext(_jspx_page_context);
      _jspx_th_view_show_1.setParent(null);
      // Same pattern as the previous list, for approved requests, with the same 30-day parameters.
      _jspx_th_view_show_1.setViewName("AccessRequestsApproved");
      _jspx_th_view_show_1.setViewParams(apendparams);
      _jspx_th_view_show_1.doStartTag();
      if (_jspx_th_view_show_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_1);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_1);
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
      ShowViewTag _jspx_th_view_show_2 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_2.setPageContext(_jspx_page_context);
      _jspx_th_view_show_2.setParent(null);
      // Denied requests list, again with the 30-day parameters and the same skip handling.
      _jspx_th_view_show_2.setViewName("AccessRequestsDenied");
      _jspx_th_view_show_2.setViewParams(apendparams);
      _jspx_th_view_show_2.doStartTag();
      if (_jspx_th_view_show_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_2);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_2);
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
      ShowViewTag _jspx_th_view_show_3 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_3.setPageContext(_jspx_page_context);
      _jspx_th_view_show_3.setParent(null);
      // Checked-out passwords list with the 30-day parameters.
      _jspx_th_view_show_3.setViewName("PasswordsCheckedOut");
      _jspx_th_view_show_3.setViewParams(apendparams);
      _jspx_th_view_show_3.doStartTag();
      if (_jspx_th_view_show_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_3);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_3);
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
      ShowViewTag _jspx_th_view_show_4 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_4.setPageContext(_jspx_page_context);
      _jspx_th_view_show_4.setParent(null);
      // Checked-in passwords list with the 30-day parameters; after it the section continues with
      // user lists.
      _jspx_th_view_show_4.setViewName("PasswordsCheckedIn");
      _jspx_th_view_show_4.setViewParams(apendparams);
      _jspx_th_view_show_4.doStartTag();
      if (_jspx_th_view_show_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_4);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_4);
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      // Users-with-role view rendered with no parameters through its helper; a skip result ends
      // the page.
      if (showViewUsersWithRole(_jspx_page_context)) return;
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      ShowViewTag _jspx_th_view_show_5 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_5.setPageContext(_jspx_page_context);
      _jspx_th_view_show_5.setParent(null);
      // Passed usersImportedAD as its only parameter, so the view receives OPRTYPEAD and the
      // matching audit constant.
      _jspx_th_view_show_5.setViewName("XlsUserImportedFromAD");
      _jspx_th_view_show_5.setViewParams(usersImportedAD);
      _jspx_th_view_show_5.doStartTag();
      if (_jspx_th_view_show_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_5);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_5);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"padding-right:20px\">");
      //  client:showView
      ShowViewTag _jspx_th_view_show_6 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_6.setPageContext(_jspx_page_context);
      _jspx_th_view_show_6.setParent(null);
      // Uses usersImportedAzureAD, the one OPRTYPE string that appears only here and in no XLS
      // link.
      _jspx_th_view_show_6.setViewName("XlsUserImportedFromAzureAD");
      _jspx_th_view_show_6.setViewParams(usersImportedAzureAD);
      _jspx_th_view_show_6.doStartTag();
      if (_jspx_th_view_show_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_6);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_6);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"padding-right:20px;\">");
      //  client:showView
      ShowViewTag _jspx_th_view_show_7 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_show_7.setPageContext(_jspx_page_context);
      _jspx_th_view_show_7.setParent(null);
      // Uses usersImportedLDAP; after this view the section 2.1 table is closed.
      _jspx_th_view_show_7.setViewName("XlsUserImportedFromLDAP");
      _jspx_th_view_show_7.setViewParams(usersImportedLDAP);
      _jspx_th_view_show_7.doStartTag();
      if (_jspx_th_view_show_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_7);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_view_show_7);
      out.write("</div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      // Section 2.4 table: heading, description, compliance text, then the list of active sign-in
      // schemes.
      out.write("<table align='center' width='100%'  class='border_box_grey' style=\"margin-top:20px\" cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.4"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.4_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.5.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-right:20px;line-height:19px;'>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Authentication_scheme_enabled"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;\">\n");
      out.write("<ul>\n");

	// Each scheme adds one list item; zero to five items can appear before the
	// username-and-password entry written below.
	if(!isADTableEmpty && isADEnabled){

      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Active_Directory_is_enabled"));
      out.write("</li>");
}

      out.write('\n');

	// Same table-and-enabled rule as above, for LDAP.
	if(!isLDAPTableEmpty && isLDAPEnabled){

      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.LDAP_is_enabled"));
      out.write("</li>");
}

      out.write('\n');

	// Same rule, for RADIUS.
	if(!isRADIUSTableEmpty && isRADIUSEnabled){

      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.RADIUS_is_enabled"));
      out.write("</li>");
}

      out.write('\n');

	// Same rule, for smart card.
	if(!isSmartCardTableEmpty && isSmartCardEnabled){

      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Smart_Card_is_enabled"));
      out.write("</li>");
}

      out.write('\n');

	// Same rule, for single sign-on.
	if(!isSSOTableEmpty && isSSOEnabled){

      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.SSO_is_enabled"));
      out.write("</li>");
}

      out.write('\n');
// Starts null and, when two-factor is on, first holds the enabled class name and is then
// overwritten with the localized second-factor message.
String twoFactorauthentication = null;
// Short-circuit means the class name is fetched only when two-factor is enabled globally; a null
// class name falls through to the else branch just like a disabled setting.
if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly() && (twoFactorauthentication=TwoFactorAuthUtils.twoFactorEnabledClassName())!=null){
		// Substring tests run in the order written, so a class name matching more than one gets
		// the earliest message; the checks are case-sensitive.
		if(twoFactorauthentication.contains("RSA")){
			twoFactorauthentication = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.RSA_is_enabled");
		}else if(twoFactorauthentication.contains("Phone")){
			twoFactorauthentication = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Phone_Factor_is_enabled");
		} else if(twoFactorauthentication.contains("Google")){
			twoFactorauthentication = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Google_Auth_is_enabled");
		} else if(twoFactorauthentication.contains("Vasco")){
			twoFactorauthentication = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Radius_Auth_is_enabled");
		} else {
			// Any class name matching none of the four substrings shows the mail message.
			twoFactorauthentication = I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Mail_is_enabled");
		}
      out.write("\n");
      out.write("<li>\n");
      out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Two_Factor_Authentication_Enabled"));
      out.write("\n");
      // Definition list naming the first factor as username and password and the second as the
      // message chosen above.
      out.write("<dl style=\"padding-left:20px;\">");
      out.write("\n");
      out.write("<dt><b>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.First_factor_authentication"));
      out.write("</b></dt>");
      out.write("\n");
      out.write("<dd>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Username_and_password"));
      out.write("</dd>");
      out.write("\n");
      out.write("<dt><b>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Second_factor_authentication"));
      out.write("</b></dt>");
      out.write("\n");
      out.write("<dd>");
      out.print(twoFactorauthentication);
      out.write("</dd>");
      out.write("\n");
      out.write("</dl>");
      out.write("\n");
      out.write("</li>\n");
} else {
      // Without two-factor, the list closes with username and password as the only remaining
      // entry.
      out.write("\n");
      out.write("<li>");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.4.Username_and_password"));
      out.write("</li>\n");
 } 
      out.write("\n");
      out.write("</ul>\n");
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      // Section 2.5 table with three subrequirements, each a heading and description, then
      // compliance text; all content here is localized text with no data lookups.
      out.write("<table align='center' width='100%'  class='border_box_grey' style=\"margin-top:20px\"  cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.1"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.1_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.2"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.2_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.3"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5.3_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.5.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      // Section 2.6 table: heading, description and compliance text only.
      out.write("<table align='center' width='100%'  class='border_box_grey' style=\"margin-top:20px\"  cellspacing='0' cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.6"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.6_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.6.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      // Section 3 table with subrequirements 3.1 and 3.2 and compliance text, again text only.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' style=\"margin-top:20px\"  cellpadding='0' >\n");
      out.write("<tr><td class='subSection_mid' style=\"line-height:20px;\"  width=\"3%\" >&nbsp;</td><td>\n");
      out.write("<table  width='100%' cellspacing=\"0\"  cellpadding='0'>\n");
      out.write("<tr class='subSection_mid'><td width='13%' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3"));
      out.write(" </td></tr>\n");
      out.write("</table>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;line-height:19px;' >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_2.5_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td></td><td style=\"margin-left:30px;\">\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.1"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.1_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.2"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005.Requirement_3.2_description"));
      out.write("</div>\n");
      out.write("<div class=\"report_subheading\" style=\"padding-top:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div>\n");
      out.write("<div style=\"padding:10px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.NERCRequirement_005_2.5.PMP_comply"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("</td></tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("</div>\n");
 // Writes the closing report marker before the body and html end tags.
 if (downloadPDFOption){
      out.write("<div class=\"report_end\"></div>\n");
}
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (Throwable t) {
      // SkipPageException is a normal stop and is swallowed; anything else clears or flushes the
      // buffer and goes to error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means nothing is held back, so there is nothing to flush or clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once headers are committed the buffered part is flushed; before that the buffer is
            // cleared so the error page starts clean. An IOException here is ignored so the
            // original Throwable is still handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, setup failed before it existed, so the Throwable is wrapped in a
        // ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early returns after SKIP_PAGE, so the page context goes back
      // to the factory once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ResourceReports view with no parameters; returns true when the tag asked to skip
   * the rest of the page, so the caller stops, and false otherwise. The other showView helpers
   * below follow this contract.
   */
  private boolean showViewResourceReports(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_8 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_8.setPageContext(_jspx_page_context);
    _jspx_th_view_show_8.setParent(null);
    _jspx_th_view_show_8.setViewName("ResourceReports");
    _jspx_th_view_show_8.doStartTag();
    // Handler is returned to the pool on both paths before the boolean result is given back.
    if (_jspx_th_view_show_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_8);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_8);
    return false;
  }

  /**
   * Renders the distribution chart view; true means stop the page, false means continue.
   */
  private boolean showViewAccessControlResTypeDist(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_9 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_9.setPageContext(_jspx_page_context);
    _jspx_th_view_show_9.setParent(null);
    _jspx_th_view_show_9.setViewName("AccessControlResTypeDistChart");
    _jspx_th_view_show_9.doStartTag();
    if (_jspx_th_view_show_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_9);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_9);
    return false;
  }

  /**
   * Renders the access-control-enabled list; same true/false contract as the other helpers.
   */
  private boolean showViewAccessControlEnabled(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_10 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_10.setPageContext(_jspx_page_context);
    _jspx_th_view_show_10.setParent(null);
    _jspx_th_view_show_10.setViewName("AccessControlEnabledList");
    _jspx_th_view_show_10.doStartTag();
    if (_jspx_th_view_show_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_10);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_10);
    return false;
  }

  /**
   * Renders the auto-approve list; same skip contract.
   */
  private boolean showViewAutoApprove(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_11 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_11.setPageContext(_jspx_page_context);
    _jspx_th_view_show_11.setParent(null);
    _jspx_th_view_show_11.setViewName("AccessControlAutoApproveList");
    _jspx_th_view_show_11.doStartTag();
    if (_jspx_th_view_show_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_11);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_11);
    return false;
  }

  /**
   * Renders the not-enabled list; same skip contract.
   */
  private boolean showViewNotEnabled(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_12 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_12.setPageContext(_jspx_page_context);
    _jspx_th_view_show_12.setParent(null);
    _jspx_th_view_show_12.setViewName("AccessControlNotEnabledList");
    _jspx_th_view_show_12.doStartTag();
    if (_jspx_th_view_show_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_12);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_12);
    return false;
  }

  /**
   * Renders the disabled list; same skip contract.
   */
  private boolean showViewDisabled(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_13 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_13.setPageContext(_jspx_page_context);
    _jspx_th_view_show_13.setParent(null);
    _jspx_th_view_show_13.setViewName("AccessControlDisabledList");
    _jspx_th_view_show_13.doStartTag();
    if (_jspx_th_view_show_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_13);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_13);
    return false;
  }

  /**
   * Renders the users-with-role view used in section 2.1; same skip contract.
   */
  private boolean showViewUsersWithRole(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
  //  client:showView
    ShowViewTag _jspx_th_view_show_14 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_show_14.setPageContext(_jspx_page_context);
    _jspx_th_view_show_14.setParent(null);
    _jspx_th_view_show_14.setViewName("UsersWithRole");
    _jspx_th_view_show_14.doStartTag();
    if (_jspx_th_view_show_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_14);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_view_show_14);
    return false;
  }
}
