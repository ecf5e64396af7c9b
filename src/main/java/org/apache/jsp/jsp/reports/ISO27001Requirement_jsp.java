/*
 * Renders, as a servlet, an HTML compliance page for the access-control requirements of ISO/IEC
 * 27001 section 9. _jspService checks the HTTP method and reads the ViewContext from the request.
 * It picks export and mail links by matching the view name against a long chain of report names,
 * then writes the header, description, contact details and each sub-requirement section. Tables
 * come from ShowViewTag handlers borrowed from two pools, which _jspInit creates and _jspDestroy
 * releases. A true result from a _jspx_meth_view_showView_N helper, or SKIP_PAGE from an inline
 * tag, ends the request early, and the finally block still releases the page context.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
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
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase drives the lifecycle: it calls _jspInit once before the first request, _jspService
 * for each request and _jspDestroy on unload, so the pools set up in _jspInit exist for every
 * _jspService call. The two implemented interfaces expose the dependency map and the import sets
 * through the three getters below.
 */
public final class ISO27001Requirement_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests. It hands out and takes back the per-request PageContext in
   * _jspService, and in _jspInit it supplies the application context from which the EL expression
   * factory is read.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value, and the container reads it through
   * getDependants. It is filled once in the static block below and never changed afterwards, so
   * every instance returns the same map.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names exposed through getPackageImports, so the container can resolve unqualified
   * class names used in expressions on this page; it is built once when the class loads.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names exposed through getClassImports, built once when the class loads;
   * together with the package set it describes the page's import list.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 5 matches the five fragment paths put into the map right after, so
    // the map is filled without growing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/ISO27001_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Obtained from the servlet config in _jspInit; it holds no per-request state, so one instance
   * serves all requests.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Read from the application's JspApplicationContext in _jspInit, so it reflects the servlet
   * context this page runs in.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;

  static {
    // Filled at class load, before any instance exists. Its entries mirror the package imports,
    // and it is never modified after this block.
    _jspx_imports_packages = new java.util.HashSet<>();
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
    // Holds single-class imports, kept apart from the package set because the container resolves
    // exact class names and package prefixes differently.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers that get both a view name and view parameters. Every handler
   * taken from this pool is given back to it with reuse, on both the normal and the SKIP_PAGE
   * path, so handlers with different attribute sets never mix.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_showView_viewParams_viewName_nobody;
  /**
   * Pool of ShowViewTag handlers that get only a view name. It is used by the helper methods whose
   * views need no parameters, and it is kept apart from the other pool so a reused handler never
   * carries leftover parameters into a view that sets none.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_showView_viewName_nobody;

  /**
   * Returns the static map itself rather than a copy, so callers see the same instance on every
   * call.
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

  /**
   * Must run before _jspService, because both the inline tag code and the helper methods call get
   * on these pools. The two pools are built from the same servlet config but are separate objects.
   */
  public void _jspInit() {
    _jspx_tagPool_view_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_view_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    // Chains through the factory to the application context of this servlet's ServletContext and
    // keeps only its expression factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
  }

  /**
   * Releases the pooled handlers of both pools. After this no request may run, since the pools
   * would then hand out released handlers.
   */
  public void _jspDestroy() {
    _jspx_tagPool_view_showView_viewParams_viewName_nobody.release();
    _jspx_tagPool_view_showView_viewName_nobody.release();
  }

  /**
   * Builds the whole response in one pass: it validates the method, sets up the page context and
   * writer, computes links and flags from the request and system state, and then writes the page
   * top to bottom. Early returns happen only for a disallowed method or when a view tag returns
   * SKIP_PAGE.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Any method other than GET, POST or HEAD gets 405 and no page output. A request arriving
    // through the ERROR dispatcher is let through whatever its method, so an error forward of, for
    // example, a PUT can still render here. The check runs before the try block, so no page
    // context is taken on that path.
    final java.lang.String _jspx_method = request.getMethod();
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
      // Set before the writer is obtained from the page context, so the content type applies to
      // everything written below.
      response.setContentType("text/html");
      // The arguments mean: no error page URL, a session is required (so one is created if
      // missing), an 8192-byte output buffer, and autoflush on. Because output is buffered, the
      // catch block can still discard partial output with clearBuffer as long as less than a full
      // buffer has been sent and the response is not committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null here because the page context was asked for a session; the PERSONALIZE handling
      // below writes into it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 
	// The request must carry a ViewContext under the VIEW_CTX attribute, set before this page is
	// reached; vc is used right away. csspath starts as the view's reference id but is overwritten
	// from the css.path system property a few lines down.
	com.adventnet.client.view.web.ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	java.lang.String viewId = vc.getUniqueId();
	java.lang.String THEME_DIR = (String)request.getAttribute("THEME_DIR");
	java.lang.String csspath = vc.getReferenceId();

// The PERSONALIZE parameter is matched case-sensitively against TRUE and FALSE, and the value is
// copied into the session, where it lasts beyond this request. Any other value, such as "true" in
// lower case, or no parameter at all, leaves the session attribute as it was.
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

		String username = request.getUserPrincipal().getName();
        String filePath = (String) request.getAttribute("THEME_DIR");
        // Decides the stylesheet base path. If the css.path system property is unset, the fallback
        // becomes the THEME_DIR request attribute turned into a string. csspath then takes the
        // property or that fallback.
        String param = System.getProperty("css.path");
		if(param == null){
			param = "" + filePath;
		}
		
        csspath = System.getProperty("css.path", param);
        // Stores the value as a JVM-wide system property when none exists, so the first request
        // fixes css.path for every later request and every other page. For example, if the first
        // request has THEME_DIR "/themes/a", css.path becomes "/themes/a", and a later request
        // with "/themes/b" still gets "/themes/a" in csspath.
        if(System.getProperty("css.path") == null)
          System.setProperty("css.path",csspath);

		// Defaults for a writable server: a real submit button and the normal button classes. The
		// slave check swaps them for a plain button, disabled styles and a tooltip that shows a
		// localized warning. isSlave is a method call while isMSSQLSlave is read as a field here,
		// so the two tests can come from different sources.
		String submitType = "submit";
		String onMouseOver = "";
		String submitCustomClass = "save_btn";
		String nextCustomClass = "next_spl";
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			submitType = "button";
			onMouseOver = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitCustomClass = "save_btn_disabled";
			nextCustomClass = "nextd_spl";
		}
		// Each of the four blocks below declares one global script variable holding the string
		// 'true' or 'false', not a boolean. Client script therefore has to compare against the
		// quoted string, because the string 'false' is still truthy in JavaScript.
		if(ClientUtil.isSlave()) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");

		} else {
		
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");

		}
	

      out.write('\n');
// Unlike the block above, which tests isSlave, this one tests isSlaveServer; the two flags are
// separate calls and can differ.
if(ClientUtil.isSlaveServer()) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");

		} else {
		
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");

		}
	

      out.write('\n');
// Here ClientUtil.isMSSQLSlave is called as a method, while the submit-button check above reads
// isMSSQLSlave as a field.
if(ClientUtil.isMSSQLSlave()) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");

		} else {
		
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

		} else {
		
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");

		}
	
      out.write('\n');
      out.write("\n");
      out.write("  \n");
      out.write("  \n");

// Zero is used as the entity id in the per-entity report links below, such as USERID=0 or
// RESOURCEID=0, because this page has no single user, resource or group selected.
Long templateId = new Long(0);
// Localized title printed in the report title bar. The ISO27001Requirement branch of the link
// chain uses the same message key as its mail subject.
String templateTitle = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report");
String viewFrom = request.getParameter("viewName");
String stDate = "";
if(viewFrom == null)
{
	viewFrom = "";
}

// Two configuration values printed in the contact table. Both must be non-null, because replaceAll
// is later called on each of them to turn newlines into HTML line breaks.
String PCICreatedBy = PMPReportUtils.getConfigurationValue("ISO27001CREATEDBY");
String PCICreatedFor = PMPReportUtils.getConfigurationValue("ISO27001CREATEDFOR");

// The yyyy-MM-dd pattern gives the date strings sent as START_DATE and END_DATE. The pattern uses
// MM for month, since lower-case mm would be minutes.
SimpleDateFormat dateFormat = new SimpleDateFormat ("yyyy-MM-dd");
Calendar cal = Calendar.getInstance();
java.lang.String today=dateFormat.format(cal.getTime());

// the access-control views cover the last 30 days up to today
Calendar currentCal1 = (Calendar) cal.clone();
// Works on a clone so cal stays at today for the END_DATE value. Calendar.add moves across month
// and year boundaries, so thirty days before an early-January date lands in December of the
// previous year.
currentCal1.add(Calendar.DAY_OF_YEAR, -30);
java.lang.String startDate = dateFormat.format(currentCal1.getTime());
// Passed unchanged as the view parameters of the five access-request and checkout views in section
// 9.2.2. Those views' day selectors default to the 30 option, so the first render agrees with this
// range.
String accContains="START_DATE="+startDate+"&END_DATE="+today;

// Stays true only if none of the five authentication sources checked in section 9.3 is both
// present in its table and enabled. It is cleared by the first matching source, and while it is
// still true the page prints a single red "No" line for third-party authentication.
boolean ldapview=true;
// A source counts as configured only when its table has rows and its matching enabled flag below
// is true. A row alone, or the flag alone, is not enough.
boolean isTableEmptyLDAP=ISO27001ReportUtil.isTableEmpty("AaaLDAPAdapter");
boolean isTableEmptyAD =ISO27001ReportUtil.isTableEmpty("ActiveDirectoryInfo");
boolean isTableEmptyRADIUS =ISO27001ReportUtil.isTableEmpty("AAARadiusConfig");
boolean isTableEmptySmartCard =ISO27001ReportUtil.isTableEmpty("Ptrx_SmartCardAuth");
boolean isTableEmptySSO =ISO27001ReportUtil.isTableEmpty("Ptrx_SSOAuth");

// Each flag is read once here, and the section 9.3 block pairs it with the table check of the same
// source above.
boolean isLDAPEnabledFlag =  PMPUtils.isLDAPEnabled();
boolean isADEnabledFlag   =  PMPUtils.isADEnabled();
boolean isRADIUSEnabledFlag =  PMPUtils.isRADIUSEnabled(); 
boolean isSmartCardEnabledFlag =  SmartCardUtils.isSmartCardEnabled();
boolean isSSOEnabledFlag =  SAMLUtil.isSAMLSSOEnabled();

// Reason strings appended as OPREASON to the password-retrieval audit filters below. "Windows
// Remote Desktop" contains spaces and is concatenated without URL encoding.
String SSH="SSH";
String Telnet="Telnet";
String Putty="Putty";
String Wrdp="Windows Remote Desktop";
String SQL="SQL";

// Each filter pairs the password-retrieved operation with one reason. The RDP filter at the end
// carries no OPREASON, so it narrows only by operation type and can match entries with any reason.
String auditremotessh="OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON="+SSH;
String auditremotetelnet="OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON="+Telnet;
String auditremoteputty="OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON="+Putty;
String auditremotewrdp="OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON="+Wrdp;
String auditremotesql="OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON="+SQL;
String auditremoterdp="OPRTYPE="+AuditConstants.passwordRetrieved;

// Operation-type filters for the two ownership audit views in section 9.2.6: resource transfers
// and ownership changes.
String resourceTransfer="OPRTYPE="+AuditConstants.resourceTransfered;
String ownershipChanged="OPRTYPE="+AuditConstants.ownershipchanged;
       

      out.write("\n");
      out.write("\n");
// Reads the same ViewContext attribute as at the top of the page and takes the model's view name.
// It is read again later into viewName, and both reads give the same value within one request.
String viewLink=((ViewContext)request.getAttribute("VIEW_CTX")).getModel().getViewName();
// The "#" defaults stay only for view names that set no XLS or PDF link below. With "#", the link
// points back to the current page instead of an export.
String xlsLink = "#";
String pdfLink = "#";
String emailLink = "";
// Default mail dialog title; every branch below that sets an email link also replaces it.
String emailtitle  = I18N.getMsg("jsp.reports.MailReport.Send_Report");



// The logo file name from MSPUtil is placed straight into the logo img src under the passtrix
// theme images folder.
String stayPath  =MSPUtil.getLogoFileName();
// Each audit filter uses a different key (OPRTYPEAD, OPRTYPEAZUREAD, OPRTYPELDAP, OPRTYPEDELETED),
// so several can be joined with & into one query string without their values overwriting each
// other. The same strings also become view parameters for the section 9.2 tables.
String importedfromAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
String deleteduser = "OPRTYPEDELETED="+AuditConstants.userDeleted;

// An if/else chain keyed on the view name, so only the first matching branch runs. A name that
// matches none keeps the defaults. The branches that set no XLS link (ExecutiveReport,
// ISO27001Requirement9_3, UsersNotInAnyUserGroup) are the same three names for which the XLS link
// is hidden further down.
if(viewLink.equals("PasswordNotShared")){

xlsLink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
pdfLink = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
emailLink = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords"+"&REPORTTYPE=UnsharedPassword";
emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
}else if (viewLink.equals("UserReport")){
	// Per-entity branches append templateId, which is 0 here, and the date range built from stDate
	// and today to their export URLs.
	xlsLink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+today;
	pdfLink = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report"+"&REPORTTYPE=userreport&USERID="+templateId;
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
}else if (viewLink.equals("ResourceReportView")){
	xlsLink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+today;
	pdfLink = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport"+"&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
}else if (viewLink.equals("PasswordActivityReport")){
	xlsLink = "XlsPassActivityReports.xls";
	pdfLink = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport"+"&REPORTTYPE=passactivityreport";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
}else if (viewLink.equals("UserActivityReport")){
	xlsLink = "UserActivityUserList.xls";
	// The fixed day counts in the PDF query, such as USERACTDAYS=5, set the activity windows of
	// that export; they do not depend on request input.
	pdfLink = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport"+"&REPORTTYPE=useractivityreport";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
}else if (viewLink.equals("ExecutiveReport")){
	pdfLink = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport"+"&REPORTTYPE=executivereport";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
}
else if (viewLink.equals("ResGrpReport")){
	xlsLink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
	pdfLink = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport"+"&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
}else if (viewLink.equals("UserGrpReport")){
	xlsLink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
	pdfLink = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport"+"&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
}
else if (viewLink.equals("PasswordIntegrityReport")){
	xlsLink = "XlsPassIntegrityReports.xls";
	pdfLink = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report"+"&REPORTTYPE=passwordintegrity";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
}else if (viewLink.equals("PasswordDistributionReport")){
	xlsLink = "SXlsUsersPasswordList.xls";
	pdfLink = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
	// The REPORTTYPE value contains a space, and the mail dialog receives it exactly as
	// concatenated.
	emailLink = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory"+"&REPORTTYPE=password distribution";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
}else if (viewLink.equals("PasswordComplianceReport")){
	xlsLink = "XlsPasswordCompliance.xls";
	pdfLink = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport"+"&REPORTTYPE=compliancereport";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
}else if (viewLink.equals("PasswordExpiryReport")){
	xlsLink = "XlsPassExpiryReports.xls";
	pdfLink = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry"+"&REPORTTYPE=password expiry";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
}else if (viewLink.equals("UserAccessReport")){
	xlsLink = "XlsUserAccessReport.xls";
	pdfLink = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess"+"&REPORTTYPE=useraccess";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
}else if (viewLink.equals("PciRequirement2")){
	xlsLink = "XlsRequirement2.xls";
	pdfLink = "PciRequirement2.pdf?fileName=PCISection2.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2"+"&REPORTTYPE=PciRequirement2";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if (viewLink.equals("PciRequirement3")){
	xlsLink = "XlsRequirement3.xls";
	pdfLink = "PciRequirement3.pdf?fileName=PCISection3.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3"+"&REPORTTYPE=PciRequirement3";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if (viewLink.equals("PciRequirement7")){
	xlsLink = "XlsRequirement7.xls";
	pdfLink = "PciRequirement7.pdf?fileName=PCISection7.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7"+"&REPORTTYPE=PciRequirement7";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if (viewLink.equals("PciRequirement8")){
	xlsLink = "XlsRequirement8.xls";
	pdfLink = "PciRequirement8.pdf?fileName=PCISection8.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8"+"&REPORTTYPE=PciRequirement8";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if (viewLink.equals("PciRequirement10")){
	xlsLink = "XlsRequirement10.xls";
	pdfLink = "PciRequirement10.pdf?fileName=PCISection10.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10"+"&REPORTTYPE=PciRequirement10";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if (viewLink.equals("PciRequirement12")){
	// The XLS link for this requirement hard-codes an OPRTYPE filter for added accounts together
	// with the date range.
	xlsLink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+today;
	pdfLink = "PciRequirement12.pdf?fileName=PCISection12.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12"+"&REPORTTYPE=PciRequirement12";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if (viewLink.equals("PciReport")){
	xlsLink = "XlsPciReport.xls";
	pdfLink = "PciReport.pdf?fileName=PCIReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport"+"&REPORTTYPE=PciReport";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if (viewLink.equals("ISO27001Requirement")){
	// This is the branch taken when the page is opened through its own view name. The XLS export
	// carries the AD, LDAP and deleted-user audit filters joined with &, for example
	// XlsISO27001Requirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=....
	xlsLink = "XlsISO27001Requirement.xls?"+importedfromAD+"&"+usersImportedLDAP+"&"+deleteduser;
	pdfLink = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement"+"&REPORTTYPE=ISO27001Requirement";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if (viewLink.equals("ISO27001Requirement9_1")){
	xlsLink = "XlsISO27001Requirement9_1.xls";
	pdfLink = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1"+"&REPORTTYPE=ISO27001Requirement91";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if (viewLink.equals("ISO27001Requirement9_2")){
	xlsLink = "XlsISO27001Requirement9_2.xls?"+importedfromAD+"&"+usersImportedLDAP+"&"+deleteduser;
	pdfLink = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2"+"&REPORTTYPE=ISO27001Requirement92";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if (viewLink.equals("ISO27001Requirement9_3")){
	pdfLink = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3"+"&REPORTTYPE=ISO27001Requirement93";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if (viewLink.equals("ISO27001Requirement9_4")){
	xlsLink = "XlsISO27001Requirement9_4.xls";
	pdfLink = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4"+"&REPORTTYPE=ISO27001Requirement94";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if (viewLink.equals("NERCRequirement")){
	xlsLink = "XlsNERCRequirement.xls?"+importedfromAD+"&"+usersImportedLDAP+"&"+deleteduser;
	pdfLink = "NERCRequirement.pdf?fileName=NERCReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement"+"&REPORTTYPE=NERCRequirement";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
}
else if (viewLink.equals("NERCRequirement_004")){
	xlsLink = "XlsNERC_CIP-004-3a.xls?"+importedfromAD+"&"+usersImportedLDAP+"&"+deleteduser;
	pdfLink = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004"+"&REPORTTYPE=NERCRequirement004";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
}
else if (viewLink.equals("NERCRequirement_005")){
	xlsLink = "XlsNERC_CIP-005-3a.xls?"+importedfromAD+"&"+usersImportedLDAP+"&"+deleteduser;
	pdfLink = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005"+"&REPORTTYPE=NERCRequirement005";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
}
else if (viewLink.equals("NERCRequirement_007")){
	xlsLink = "XlsNERC_CIP-007-3a.xls";
	pdfLink = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007"+"&REPORTTYPE=NERCRequirement007";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
}
else if (viewLink.equals("ResourceNotInGroupReport")){
	xlsLink = "SXlsResourceNotInResourceGroup.xls";
	pdfLink = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup"+"&REPORTTYPE=RESOURCENOTINGROUP";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if (viewLink.equals("AccessControlReport")){
	// Passes 30 as the day count for each of the five access-control sections, which matches the
	// default option of the section selectors.
	xlsLink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
	pdfLink = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport"+"&REPORTTYPE=ACCESSCONTROLREPORT";
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
}
else if (viewLink.equals("LandingServerReport")){
	xlsLink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
	pdfLink = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
	emailLink = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport"+"&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
	emailtitle  = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
}
else if (viewLink.equals("UsersNotInAnyUserGroup")){
	// Only the PDF link is set for this view; its XLS and mail links are hidden in the link bar
	// further down.
	pdfLink = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
}
// Icon URLs are built from csspath, the css.path value. For example, a csspath of "/themes/a"
// gives "/themes/a/images/icon_xls.gif" for the Excel icon.
String email=csspath+"/images/smtp_ico.gif";
String excel=csspath+"/images/icon_xls.gif";
String pdf=csspath+"/images/ico_file_pdf.gif";
String print=csspath+"/images/icon_print.gif";


      out.write("\n");
      // sendMail opens the mail dialog with the chosen link and title at width 430. emailLink and
      // emailtitle are printed straight into single-quoted script strings.
      out.write("<script>\n");
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print( emailLink);
      out.write("','title=");
      out.print( emailtitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      // The logo is drawn at a fixed 210 by 50 pixels whatever the image's own size.
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( stayPath );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
// The XLS link and its separator are written only when the view is not one of the three names that
// got no XLS link in the chain above.
if ((!viewLink.equals("ExecutiveReport")) && (!viewLink.equals("ISO27001Requirement9_3")) && (!viewLink.equals("UsersNotInAnyUserGroup"))){
      out.write("\n");
      out.write("    <img src=\"");
      out.print(  excel );
      out.write("\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print( xlsLink );
      out.write("\">");
      out.print( I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
}
      out.write("\n");
      // The PDF link is written for every view, so a name matched by no branch gets a PDF link of
      // "#".
      out.write("\t<img src=\"");
      out.print(  pdf );
      out.write("\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print( pdfLink );
      out.write("\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// Only UsersNotInAnyUserGroup drops the mail link, since it is the only branch that sets no email
// link.
if ((!viewLink.equals("UsersNotInAnyUserGroup"))){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(  email );
      out.write("\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print( emailLink);
      out.write("','title=");
      out.print( emailtitle);
      out.write("',430);\">");
      out.print( I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
}
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(  print );
      out.write("\"/>\n");
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      out.print( templateTitle );
      out.write("</div>\n");
      out.write("\t<div class=\"report_time\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The generation time comes from ClientUtil with a day-name, day, month-name, year, hour and
      // minute pattern, so it reflects the moment this request was served.
      out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write("\n");
      out.write("\n");
             // Reads the view name again. isReq is true only for the combined ISO27001Requirement
             // view and picks which sub-description follows the common description.
             String viewName = ((ViewContext)request.getAttribute("VIEW_CTX")).getModel().getViewName();  
          String description = I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4");  
		    boolean isReq = viewName.equals("ISO27001Requirement");
			if(viewName.equals("ISO27001Requirement9_1")) {
			description = I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered");}
			else if(viewName.equals("ISO27001Requirement9_2")) {
			description = I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered");}
			else if(viewName.equals("ISO27001Requirement9_3")) {
			description = I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered");}
			else if(viewName.equals("ISO27001Requirement9_4")) {
			description = I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered");}
		
      out.write("\n");
      out.write("<script>\n");
      // The more and less labels are localized, and showMoreLessISOInfo decides by comparing the
      // anchor's current text to them. An anchor whose text matches neither label is left
      // unchanged.
      out.write("var moreless=['");
      out.print(I18N.getMsg("more"));
      out.write("','");
      out.print(I18N.getMsg("less"));
      out.write("'];\n");
      // For a section prefix s, the function expects elements with ids s_a, s_less and s_more.
      // Clicking "more" hides s_less, shows s_more and turns the anchor into "less", and the next
      // click reverses it.
      out.write("function showMoreLessISOInfo(section)\n");
      out.write("{\n");
      out.write("\tanchor = document.getElementById(section+'_a');\n");
      out.write("\tif(anchor.innerHTML == moreless[0])\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(section+'_less').className='hide';\n");
      out.write("\t\tdocument.getElementById(section+'_more').className='show';\n");
      out.write("\t\tanchor.innerHTML=moreless[1];\n");
      out.write("\t}\n");
      out.write("\telse if(anchor.innerHTML == moreless[1])\n");
      out.write("\t{\n");
      out.write("\t\tdocument.getElementById(section+'_less').className='show';\n");
      out.write("\t\tdocument.getElementById(section+'_more').className='hide';\n");
      out.write("\t\tanchor.innerHTML=moreless[0];\n");
      out.write("\t}\n");
      out.write("}\n");
      out.write("</script>\n");
      out.write("<div class='reportLayoutSpace'  >\n");
      out.write("<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;line-height:19px;' align=\"justify\">\n");
      // The common description is always printed, then at most one sub-description: the combined
      // text for the full view, or the text for the matching sub-view. Any other name adds
      // nothing.
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_common_description"));
      out.write('\n');
if(isReq){
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_all_sub_description"));
      out.write('\n');
}
else if(viewName.equals("ISO27001Requirement9_1")){
      out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description"));
      out.write('\n');
}
else if(viewName.equals("ISO27001Requirement9_2")){
      out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description"));
      out.write('\n');
}
else if(viewName.equals("ISO27001Requirement9_3")){
      out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description"));
      out.write('\n');
}
else if(viewName.equals("ISO27001Requirement9_4")){
      out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description"));
}
      out.write("\n");
      out.write("</p>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;line-height:19px;'  align=\"justify\">\n");
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.This_report_is_provided"));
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
      // Two equal columns. The left one prints the ISO27001CREATEDBY value and the right one the
      // ISO27001CREATEDFOR value, under the labels written in each column.
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n");
      out.write("<tr>\n");
      out.write("\n");
      out.write("<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // replaceAll takes a regex, and "\\n" in Java source becomes the pattern \n, which matches a
      // newline character. For example, "Dept A" followed by a newline and "Floor 2" is written as
      // "Dept A<br>Floor 2".
      out.print( PCICreatedBy.replaceAll("\\n", "<br>") );
      out.write("</p>\n");
      out.write("</td>");
      out.write("\n");
      out.write("<td  width=\"50%\">\n");
      out.write("<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      out.print( PCICreatedFor.replaceAll("\\n", "<br>") );
      out.write("</p>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_title"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_objective"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1_comply_more"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      // Section 9.1.1 lists the password policies, then resources with access control enabled,
      // enabled with auto-approve, not enabled and disabled, each under its own heading.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_1"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("pmp.mid.Access_Control"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_1.Access_control_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Each helper returns true when its tag's doEndTag gives SKIP_PAGE. _jspService then returns
      // at once and writes nothing more, and the finally block still releases the page context.
      if (_jspx_meth_view_showView_0(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_1(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_2(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_3(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_4(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2.Access_to_network"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2.Access_to_network_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_each_user_their"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.1.2 renders the user access list view, which has no parameters, through the
      // helper.
      if (_jspx_meth_view_showView_5(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_title"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\" align=\"justify\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_objective"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2_comply_more"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1.User_registration"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1.User_registration_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.2.1 lists users with roles, then users imported from AD, Azure AD and LDAP, then
      // deleted users, each followed by the same audit-purge note.
      if (_jspx_meth_view_showView_6(_jspx_page_context))
        return;
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Inline form of the helper pattern, used when the view needs request-built parameters. The
      // handler comes from the params pool and gets the page context, no parent (it is a top-level
      // tag), a view name and parameters. It is returned with reuse before the early return as
      // well as after a normal end.
      ShowViewTag _jspx_th_view_showView_7 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_7.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_7.setParent(null);
      _jspx_th_view_showView_7.setViewName("XlsUserImportedFromAD");
      // The OPRTYPEAD audit filter built above is passed as this view's only parameter string.
      _jspx_th_view_showView_7.setViewParams(importedfromAD);
      _jspx_th_view_showView_7.doStartTag();
      if (_jspx_th_view_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_7);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_7);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_8 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_8.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_8.setParent(null);
      _jspx_th_view_showView_8.setViewName("XlsUserImportedFromAzureAD");
      // Uses the Azure AD filter, whose key OPRTYPEAZUREAD differs from the AD and LDAP keys.
      _jspx_th_view_showView_8.setViewParams(usersImportedAzureAD);
      _jspx_th_view_showView_8.doStartTag();
      if (_jspx_th_view_showView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_8);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_8);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_9 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_9.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_9.setParent(null);
      _jspx_th_view_showView_9.setViewName("XlsUserImportedFromLDAP");
      // Uses the LDAP import filter as this view's parameters.
      _jspx_th_view_showView_9.setViewParams(usersImportedLDAP);
      _jspx_th_view_showView_9.doStartTag();
      if (_jspx_th_view_showView_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_9);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_9);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("</tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div >");
      ShowViewTag _jspx_th_view_showView_10 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_10.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_10.setParent(null);
      _jspx_th_view_showView_10.setViewName("UsersDeleted");
      // Uses the deleted-user filter. The same filter is rendered again in section 9.2.6 under a
      // different view name.
      _jspx_th_view_showView_10.setViewParams(deleteduser);
      _jspx_th_view_showView_10.doStartTag();
      if (_jspx_th_view_showView_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_10);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_10);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div style=\"margin-top:30px;\" ></div></td></tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2.User_access"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2.User_access_description"));
      out.write("</p></td></tr>");
      out.write("\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.2.2 repeats the four access-control list headings from 9.1.1, but renders them
      // through the DummyISO view names, so the same data appears under separate view ids on one
      // page.
      if (_jspx_meth_view_showView_11(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_12(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_13(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_14(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
      out.write("\n");
      // The selector's id matches the view name rendered below it, and its change handler passes
      // that id to updateFilter. The first option, 30, is selected by default, which matches the
      // 30-day START_DATE to END_DATE range in the view parameters.
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequests\" onchange=\"updateFilter('AccessRequests','accesscontrolreport','AccessRequests',false)\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Renders the access-request view with the 30-day accContains range. The four views after it
      // use the same string, so all five begin on the same window.
      ShowViewTag _jspx_th_view_showView_15 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_15.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_15.setParent(null);
      _jspx_th_view_showView_15.setViewName("AccessRequests");
      _jspx_th_view_showView_15.setViewParams(accContains);
      _jspx_th_view_showView_15.doStartTag();
      if (_jspx_th_view_showView_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_15);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_15);
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval"));
      out.write("\n");
      // Same selector layout as above with the approved-requests id; each of the five selectors
      // targets only its own view.
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsApproved\" onchange=\"updateFilter('AccessRequestsApproved','accesscontrolreport','AccessRequestsApproved',false)\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("</td></tr>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Approved requests use the same 30-day range as the other access-control views in this
      // section.
      ShowViewTag _jspx_th_view_showView_16 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_16.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_16.setParent(null);
      _jspx_th_view_showView_16.setViewName("AccessRequestsApproved");
      _jspx_th_view_showView_16.setViewParams(accContains);
      _jspx_th_view_showView_16.doStartTag();
      if (_jspx_th_view_showView_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_16);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_16);
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsDenied\" onchange=\"updateFilter('AccessRequestsDenied','accesscontrolreport','AccessRequestsDenied',false)\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Denied requests use the same 30-day range parameters.
      ShowViewTag _jspx_th_view_showView_17 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_17.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_17.setParent(null);
      _jspx_th_view_showView_17.setViewName("AccessRequestsDenied");
      _jspx_th_view_showView_17.setViewParams(accContains);
      _jspx_th_view_showView_17.doStartTag();
      if (_jspx_th_view_showView_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_17);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_17);
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedOut\" onchange=\"updateFilter('PasswordsCheckedOut','accesscontrolreport','PasswordsCheckedOut',false)\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Checked-out passwords use the same 30-day range parameters.
      ShowViewTag _jspx_th_view_showView_18 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_18.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_18.setParent(null);
      _jspx_th_view_showView_18.setViewName("PasswordsCheckedOut");
      _jspx_th_view_showView_18.setViewParams(accContains);
      _jspx_th_view_showView_18.doStartTag();
      if (_jspx_th_view_showView_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_18);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_18);
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in"));
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedIn\" onchange=\"updateFilter('PasswordsCheckedIn','accesscontrolreport','PasswordsCheckedIn',false)\">\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
      out.print(I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n");
      out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Checked-in passwords use the same 30-day range parameters, completing the five views that
      // depend on accContains.
      ShowViewTag _jspx_th_view_showView_19 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_19.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_19.setParent(null);
      _jspx_th_view_showView_19.setViewName("PasswordsCheckedIn");
      _jspx_th_view_showView_19.setViewParams(accContains);
      _jspx_th_view_showView_19.doStartTag();
      if (_jspx_th_view_showView_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_19);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_19);
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3.Management_of_privileged"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3.Management_of_privileged_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.2.3 lists password ownership and user access through the parameterless
      // ResourceReports view.
      if (_jspx_meth_view_showView_20(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_description"));
      out.write("</p></td></tr>\n");
      // Section 9.2.4 has no data view; it prints only the localized description and content text.
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_content"));
      out.write("</p><div style=\"margin-bottom:30px;\" ></div></td></tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5.Review_of_user"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5.Review_of_user_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_whose_details"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.2.5 renders the DummyISO user access list, a separate view id from the list
      // shown in 9.1.2.
      if (_jspx_meth_view_showView_21(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6.Removal_or_adjustment"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6.Removal_or_adjustment_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div >");
      ShowViewTag _jspx_th_view_showView_22 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_22.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_22.setParent(null);
      // Section 9.2.6 shows deleted users again, with the same deleted-user filter as in 9.2.1 but
      // under the UsersDeletedDummyNERC view name.
      _jspx_th_view_showView_22.setViewName("UsersDeletedDummyNERC");
      _jspx_th_view_showView_22.setViewParams(deleteduser);
      _jspx_th_view_showView_22.doStartTag();
      if (_jspx_th_view_showView_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_22);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_22);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Resources_whose_ownership_transferred"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_23 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_23.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_23.setParent(null);
      _jspx_th_view_showView_23.setViewName("TransferOwnershipAudit");
      // The transfer filter limits this view to audit entries of the resource-transferred
      // operation.
      _jspx_th_view_showView_23.setViewParams(resourceTransfer);
      _jspx_th_view_showView_23.doStartTag();
      if (_jspx_th_view_showView_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_23);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_23);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Users_whose_ownership_transferred"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_24 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_24.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_24.setParent(null);
      _jspx_th_view_showView_24.setViewName("OwnershipChangedAudit");
      // The ownership-changed filter limits this view to that operation's audit entries.
      _jspx_th_view_showView_24.setViewParams(ownershipChanged);
      _jspx_th_view_showView_24.doStartTag();
      if (_jspx_th_view_showView_24.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_24);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_24);
      out.write("</div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' ><b>");
      out.print(I18N.getMsg("Note"));
      out.write("</b> : ");
      out.print(I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
      out.write("</p></td></tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_title"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\"  align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_objective"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3_comply_more"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1.Use_of_secret"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1.Use_of_secret_description"));
      out.write("</p></td></tr>\n");
      // Section 9.3.1 has no tables, only computed Yes or No lines for the legal banner, the
      // session timeout and third-party authentication.
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'><p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Rebrand"));
      out.write(" : ");

String disp = null;	
// Yes requires a banner message that is neither null nor an empty string; the getter is called
// twice, once for each test. The green or red font markup is built here and printed as-is.
if( PMPUtils.getLegalBannerMessage()!=null && !PMPUtils.getLegalBannerMessage().equals(""))
{
	disp = "<font color=\"green\">"+I18N.getMsg("Yes")+"</font>";
}
else
{
	disp = "<font color=\"red\">"+I18N.getMsg("No")+"</font>";
}

      out.print( disp);
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'><p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.SessionOut"));
      out.write(" : ");

	disp = null;	
	// Any non-zero timeout counts as Yes, including a negative value; only exactly 0 gives No. For
	// example, a timeout of 30 prints a green Yes.
	if(PMPUtils.getSessionTimeOut()!=0)
	{
		disp = "<font color=\"green\">"+I18N.getMsg("Yes")+"</font>";
	}
	else
	{
		disp = "<font color=\"red\">"+I18N.getMsg("No")+"</font>";
	}

      out.print( disp);
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'>\n");
// The five checks are independent, so every configured source prints its own green Yes line and
// several lines can appear. For example, with AD populated and enabled and SSO enabled but its
// table empty, only the AD line prints and ldapview becomes false, so no red No follows.
if (!isTableEmptyAD && isADEnabledFlag) { 
ldapview= false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" :<font color=\"green\"> ");
      out.print(I18N.getMsg("Yes"));
      out.write("</font>  ");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_AD_Configured"));
      out.write("</p>");
 }
      out.write('\n');
if (!isTableEmptyLDAP && isLDAPEnabledFlag) { 
ldapview= false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes"));
      out.write("</font>  ");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_LDAP_Configured"));
      out.write("</p>");
 }
      out.write('\n');
if (!isTableEmptyRADIUS && isRADIUSEnabledFlag) { 
ldapview= false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes"));
      out.write("</font>  ");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_RADIUS_Configured"));
      out.write("</p>");
 }
      out.write('\n');
if (!isTableEmptySmartCard && isSmartCardEnabledFlag) { 
ldapview= false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes"));
      out.write("</font>  ");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SmartCard_Configured"));
      out.write("</p>");
 }
      out.write('\n');
if (!isTableEmptySSO && isSSOEnabledFlag) { 
ldapview= false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes"));
      out.write("</font>  ");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SSO_Configured"));
      out.write("</p>");
 }
      out.write('\n');
 // Reached with ldapview still true only when none of the five sources passed both tests.
 if(ldapview==true)
{
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party"));
      out.write(" : <font color=\"red\">");
      out.print(I18N.getMsg("No"));
      out.write("</font></p>");
 }
      out.write("\n");
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n");
      out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td></tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_title"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\"  align=\"justify\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_objective"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
      out.write("</div><div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4_comply_more"));
      out.write("</div>\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access.Is_Two_factor_enabled"));
      out.write(" : ");
// Unlike the other Yes or No lines, this one writes the literal English words instead of looking
// up the localized Yes and No messages.
if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly()) {
      out.write("<font color=\"green\">Yes</font>");
	}else{
	
      out.write("<font color=\"red\">No</font>");
}
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.4.1 renders the DummyISO resource view, a separate view id from ResourceReports
      // in 9.2.3.
      if (_jspx_meth_view_showView_25(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2.Secure_log_on"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2.Secure_log_on_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_ssh"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.4.2 renders one password-retrieval audit view per access method (SSH, Telnet,
      // RDP, PuTTY, Windows remote desktop and SQL), each with its own OPRTYPE and OPREASON
      // filter.
      ShowViewTag _jspx_th_view_showView_26 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_26.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_26.setParent(null);
      _jspx_th_view_showView_26.setViewName("PasswordRetrievedSSHAuditForISO27001");
      _jspx_th_view_showView_26.setViewParams(auditremotessh);
      _jspx_th_view_showView_26.doStartTag();
      if (_jspx_th_view_showView_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_26);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_26);
      out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_telnet"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_27 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_27.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_27.setParent(null);
      _jspx_th_view_showView_27.setViewName("PasswordRetrievedTelnetAuditForISO27001");
      _jspx_th_view_showView_27.setViewParams(auditremotetelnet);
      _jspx_th_view_showView_27.doStartTag();
      if (_jspx_th_view_showView_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_27);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_27);
      out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_rdp"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      ShowViewTag _jspx_th_view_showView_28 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_28.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_28.setParent(null);
      _jspx_th_view_showView_28.setViewName("PasswordRetrievedRDPAuditForISO27001");
      // RDP gets the filter without OPREASON, so its view is narrowed only by the
      // password-retrieved operation type.
      _jspx_th_view_showView_28.setViewParams(auditremoterdp);
      _jspx_th_view_showView_28.doStartTag();
      if (_jspx_th_view_showView_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_28);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_28);
      out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_putty"));
      out.write("</div></td></tr>\n");
      // Here the spacer div is closed before the tag runs, so the view output is written outside
      // it, unlike the SSH, Telnet and RDP rows above.
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
      ShowViewTag _jspx_th_view_showView_29 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_29.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_29.setParent(null);
      _jspx_th_view_showView_29.setViewName("PasswordRetrievedPuttyAuditForISO27001");
      _jspx_th_view_showView_29.setViewParams(auditremoteputty);
      _jspx_th_view_showView_29.doStartTag();
      if (_jspx_th_view_showView_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_29);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_29);
      out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_wrdp"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
      ShowViewTag _jspx_th_view_showView_30 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_30.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_30.setParent(null);
      _jspx_th_view_showView_30.setViewName("PasswordRetrievedWRDPAuditForISO27001");
      _jspx_th_view_showView_30.setViewParams(auditremotewrdp);
      _jspx_th_view_showView_30.doStartTag();
      if (_jspx_th_view_showView_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_30);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_30);
      out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_sql"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
      ShowViewTag _jspx_th_view_showView_31 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_view_showView_31.setPageContext(_jspx_page_context);
      _jspx_th_view_showView_31.setParent(null);
      _jspx_th_view_showView_31.setViewName("PasswordRetrievedSQLAuditForISO27001");
      _jspx_th_view_showView_31.setViewParams(auditremotesql);
      _jspx_th_view_showView_31.doStartTag();
      if (_jspx_th_view_showView_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_31);
        return;
      }
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_31);
      out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("<div style=\"padding-top:20px;\">\n");
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3"));
      out.write(" </td>\n");
      out.write("<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3.Password_management"));
      out.write("</td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3.Password_management_description"));
      out.write("</p></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Section 9.4.3 lists password policies through the Dummy view name with the same VIEWNAME
      // parameter as the 9.1.1 policy list, then overall password compliance details.
      if (_jspx_meth_view_showView_32(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_showView_33(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed, because a page that asked to stop has already produced its
      // output. For other errors the buffer is flushed if the response is already committed, or
      // cleared so the error output starts clean. An IOException at this step is ignored so the
      // original throwable is the one reported.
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
        // With a page context the throwable goes to handlePageException for the container's error
        // handling; if it failed before the page context existed, it is wrapped in a
        // ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try block, including the early returns after SKIP_PAGE, so the
      // page context is handed back to the factory for each request that reached the try.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ReportPasswordRule view for section 9.1.1 with a fixed VIEWNAME parameter. Since
   * it sets parameters, its handler comes from the params pool and goes back to that pool on both
   * exits. Returns true only when the tag reports SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_0 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_0.setParent(null);
    _jspx_th_view_showView_0.setViewName("ReportPasswordRule");
    _jspx_th_view_showView_0.setViewParams("VIEWNAME=ReportPasswordRule");
    _jspx_th_view_showView_0.doStartTag();
    // Reuse is called before each return, so the handler goes back to the pool whether the page
    // continues or stops.
    if (_jspx_th_view_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_0);
      return true;
    }
    _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_0);
    return false;
  }

  /**
   * Renders AccessControlEnabledList for section 9.1.1. Only the view name is set, so the handler
   * comes from the name-only pool. Returns true when the tag's end gives SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_1 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_1.setParent(null);
    _jspx_th_view_showView_1.setViewName("AccessControlEnabledList");
    _jspx_th_view_showView_1.doStartTag();
    if (_jspx_th_view_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_1);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_1);
    return false;
  }

  /**
   * Renders AccessControlAutoApproveList for section 9.1.1 through the name-only pool; returns
   * true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_2 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_2.setParent(null);
    _jspx_th_view_showView_2.setViewName("AccessControlAutoApproveList");
    _jspx_th_view_showView_2.doStartTag();
    if (_jspx_th_view_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_2);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_2);
    return false;
  }

  /**
   * Renders AccessControlNotEnabledList for section 9.1.1 through the name-only pool; returns true
   * on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_3 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_3.setParent(null);
    _jspx_th_view_showView_3.setViewName("AccessControlNotEnabledList");
    _jspx_th_view_showView_3.doStartTag();
    if (_jspx_th_view_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_3);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_3);
    return false;
  }

  /**
   * Renders AccessControlDisabledList, the last table of section 9.1.1, through the name-only
   * pool; returns true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_4 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_4.setParent(null);
    _jspx_th_view_showView_4.setViewName("AccessControlDisabledList");
    _jspx_th_view_showView_4.doStartTag();
    if (_jspx_th_view_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_4);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_4);
    return false;
  }

  /**
   * Renders UserAccessReportUserList, the only table of section 9.1.2, through the name-only pool;
   * returns true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_5 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_5.setParent(null);
    _jspx_th_view_showView_5.setViewName("UserAccessReportUserList");
    _jspx_th_view_showView_5.doStartTag();
    if (_jspx_th_view_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_5);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_5);
    return false;
  }

  /**
   * Renders UsersWithRole, the first table of section 9.2.1, through the name-only pool; returns
   * true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_6 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_6.setParent(null);
    _jspx_th_view_showView_6.setViewName("UsersWithRole");
    _jspx_th_view_showView_6.doStartTag();
    if (_jspx_th_view_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_6);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_6);
    return false;
  }

  /**
   * Renders the DummyISO access-control enabled list for section 9.2.2, under the same heading
   * text as in 9.1.1 but with a separate view name; it uses the name-only pool and returns true on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_11(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_11 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_11.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_11.setParent(null);
    _jspx_th_view_showView_11.setViewName("AccessControlEnabledListDummyISO");
    _jspx_th_view_showView_11.doStartTag();
    if (_jspx_th_view_showView_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_11);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_11);
    return false;
  }

  /**
   * Renders the DummyISO auto-approve list for section 9.2.2 through the name-only pool; returns
   * true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_12(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_12 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_12.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_12.setParent(null);
    _jspx_th_view_showView_12.setViewName("AccessControlAutoApproveListDummyISO");
    _jspx_th_view_showView_12.doStartTag();
    if (_jspx_th_view_showView_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_12);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_12);
    return false;
  }

  /**
   * Renders the DummyISO not-enabled list for section 9.2.2 through the name-only pool; returns
   * true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_13(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_13 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_13.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_13.setParent(null);
    _jspx_th_view_showView_13.setViewName("AccessControlNotEnabledListDummyISO");
    _jspx_th_view_showView_13.doStartTag();
    if (_jspx_th_view_showView_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_13);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_13);
    return false;
  }

  /**
   * Renders the DummyISO disabled list for section 9.2.2 through the name-only pool; returns true
   * on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_14 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_14.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_14.setParent(null);
    _jspx_th_view_showView_14.setViewName("AccessControlDisabledListDummyISO");
    _jspx_th_view_showView_14.doStartTag();
    if (_jspx_th_view_showView_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_14);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_14);
    return false;
  }

  /**
   * Renders ResourceReports for section 9.2.3 through the name-only pool; returns true on
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_20(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_20 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_20.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_20.setParent(null);
    _jspx_th_view_showView_20.setViewName("ResourceReports");
    _jspx_th_view_showView_20.doStartTag();
    if (_jspx_th_view_showView_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_20);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_20);
    return false;
  }

  /**
   * Renders the DummyISO user access list for section 9.2.5 through the name-only pool; returns
   * true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_21(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_21 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_21.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_21.setParent(null);
    _jspx_th_view_showView_21.setViewName("UserAccessReportUserListDummyISO");
    _jspx_th_view_showView_21.doStartTag();
    if (_jspx_th_view_showView_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_21);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_21);
    return false;
  }

  /**
   * Renders the DummyISO resource view for section 9.4.1 through the name-only pool; returns true
   * on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_25(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_25 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_25.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_25.setParent(null);
    _jspx_th_view_showView_25.setViewName("ResourceReportsDummyISO");
    _jspx_th_view_showView_25.doStartTag();
    if (_jspx_th_view_showView_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_25);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_25);
    return false;
  }

  /**
   * Renders ReportPasswordRuleDummy for section 9.4.3 with the same VIEWNAME parameter as the
   * 9.1.1 helper. Because it sets parameters, it borrows from and returns to the params pool;
   * returns true on SKIP_PAGE.
   */
  private boolean _jspx_meth_view_showView_32(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_32 = (ShowViewTag) _jspx_tagPool_view_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_32.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_32.setParent(null);
    _jspx_th_view_showView_32.setViewName("ReportPasswordRuleDummy");
    _jspx_th_view_showView_32.setViewParams("VIEWNAME=ReportPasswordRule");
    _jspx_th_view_showView_32.doStartTag();
    if (_jspx_th_view_showView_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_32);
      return true;
    }
    _jspx_tagPool_view_showView_viewParams_viewName_nobody.reuse(_jspx_th_view_showView_32);
    return false;
  }

  /**
   * Renders the PolicyCompilance view, the last table on the page, through the name-only pool. A
   * false result lets _jspService write the closing markup.
   */
  private boolean _jspx_meth_view_showView_33(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    _jspx_page_context.getOut();
    ShowViewTag _jspx_th_view_showView_33 = (ShowViewTag) _jspx_tagPool_view_showView_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_view_showView_33.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_33.setParent(null);
    _jspx_th_view_showView_33.setViewName("PolicyCompilance");
    _jspx_th_view_showView_33.doStartTag();
    if (_jspx_th_view_showView_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_33);
      return true;
    }
    _jspx_tagPool_view_showView_viewName_nobody.reuse(_jspx_th_view_showView_33);
    return false;
  }
}
