/*
 * Renders the HTML page for the ISO/IEC 27001 requirement 9.4 compliance report. _jspService
 * checks the HTTP method and reads the ViewContext request attribute. It then writes a header band
 * whose export, email and print links come from a chain of view-name comparisons, followed by the
 * requirement 9.4 texts, the assessment contact details and a two-factor status line. Data tables
 * come from ShowViewTag handlers drawn from two TagHandlerPool fields that _jspInit creates and
 * _jspDestroy releases. Three of these tables are rendered by private helper methods that return
 * true when the tag asks to skip the rest of the page.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * A servlet that the container drives through HttpJspBase: _jspInit once before service,
 * _jspService for each request, and _jspDestroy when the servlet is removed. It also implements
 * JspSourceDependent and JspSourceImports, so the container can query the dependency map and
 * import sets held in the static fields below.
 */
public final class ISO27001Requirement9_005f4_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared JspFactory for the whole class. _jspService obtains and releases each request's
   * PageContext through it, and _jspInit reaches the expression factory through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value that getDependants hands to the container. It
   * is filled once in the static block below, with an initial capacity of five for the five
   * entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names returned by getPackageImports. The set is built once in a static block and not
   * changed afterwards in this class.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names returned by getClassImports. The set is built once in a static
   * block like the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The five fragment paths listed here are the includes this page declares as dependencies.
    // Adding or removing an include means keeping this map in step with it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/ISO27001_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Pool for showView tags that set only a view name, used by renderResourceReports and
   * renderPolicyCompliance. The two pools split the tags by which attributes they set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_viewName;
  /**
   * Pool for showView tags that also set viewParams: the six password-retrieval audit views and
   * ReportPasswordRule. Every get from either pool is matched by a reuse call on both the normal
   * path and the skip-page path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_view_viewParams_viewName;

  static {
    // In this class the package set and the class set are read only through getPackageImports and
    // getClassImports.
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Volatile so that the values written in _jspInit are visible to the threads that later serve
   * requests.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so any change made through the result is
   * seen by every instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-significant characters and copies every other char unchanged. For
   * example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. A null argument throws
   * NullPointerException at s.length(), so callers must pass a non-null string.
   */
  private static String escapeHtml(String s) {
    // The builder starts at the input length, which is exact when nothing needs escaping. Each
    // entity grows it; for example, one '&' becomes five characters and adds four.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Returns the static package set filled in the second static block.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class-name set filled in the third static block.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Must run before _jspService, which calls get on both pools. Both pools are built from this
   * servlet's own config.
   */
  public void _jspInit() {
    _jspx_tagPool_view_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_view_viewParams_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held in both pools when the servlet is taken out of service. The
   * expression factory and instance manager are left as they are.
   */
  public void _jspDestroy() {
    _jspx_tagPool_view_viewName.release();
    _jspx_tagPool_view_viewParams_viewName.release();
  }

  /**
   * Writes the whole report for one request in page order. An early return after a tag reports
   * SKIP_PAGE leaves the rest of the markup unwritten, while the finally block still releases the
   * page context.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, except that an ERROR dispatch passes with any method so
    // an error page can render. Any other method, such as PUT, gets 405 before a page context or
    // session exists.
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
      response.setContentType("text/html");
      // The arguments mean no error page URL, a session is required, the buffer holds 8192
      // characters and auto-flush is on. The buffer matters to the catch block, which can discard
      // unsent output only while the response is not yet committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session was requested above, and the PERSONALIZE handling below calls setAttribute on
      // this value.
      session = pageContext.getSession();
      // out is the page's buffered JspWriter. _jspx_out keeps a copy so the catch block can reach
      // the writer after the try body ends.
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// The view framework must store a ViewContext under VIEW_CTX before this page runs. Without it,
// getUniqueId throws NullPointerException, which the catch block passes to handlePageException.
ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
		String viewName = viewContext.getUniqueId();
		String themeDir = (String) request.getAttribute("THEME_DIR");
		String referenceId = viewContext.getReferenceId();
// PERSONALIZE is compared case-sensitively. TRUE or FALSE stores that exact string in the session.
// Any other value, such as true or an empty string, leaves the session attribute as it was, and a
// missing parameter is skipped by the null checks.
if(request.getParameter("PERSONALIZE")!= null)
{

if(request.getParameter("PERSONALIZE").equals("TRUE"))
	session.setAttribute("PERSONALIZE","TRUE");
}

if(request.getParameter("PERSONALIZE")!= null)
{

 if(request.getParameter("PERSONALIZE").equals("FALSE"))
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
 
// getUserPrincipal returns null for an unauthenticated request, so this line needs the container
// to have authenticated the user. Otherwise a NullPointerException ends the page here.
String userName = request.getUserPrincipal().getName();
// The theme path comes from the JVM-wide css.path property, which defaults to the THEME_DIR
// attribute. String concatenation turns a null attribute into the text null. Once set, the
// property is read by every later request: a request with THEME_DIR /a followed by one with /b
// uses /a for both sets of image paths.
String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null){
	System.setProperty("css.path", csspath);
}
	String subBtnCls="submit";
	String tFlag="";
 	String cDtBtnCls= "save_btn";
 	String cDtBtnDisabledCls="next_spl";
 
 	// When ClientUtil reports either slave flag, the button classes switch to their disabled
 	// variants and tFlag holds tooltip handlers showing a localized message. Otherwise the
 	// defaults assigned just above stay.
 	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		subBtnCls="button";
		tFlag="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		cDtBtnCls="save_btn_disabled";
		cDtBtnDisabledCls="nextd_spl";
	}
 
      out.write('\n');
// Each of the four blocks below defines one global JavaScript variable for client scripts. The
// value is the string 'true' or 'false' rather than a boolean, so scripts must compare against the
// quoted text.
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
      out.write('\n');
      out.write('\n');
	// In this page userId stays zero and sdate and edate stay empty. The branches below that use
	// them therefore emit, for example, XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=.
	Long userId = new Long(0);
	// reportType fills the title band further down. It is always the ISO/IEC 27001 report message,
	// whichever view is being shown.
	String reportType = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report");
	String vName = request.getParameter("viewName");
	
	String sdate="",edate="";
	
	// A missing viewName parameter becomes the empty string, so vName is never null after this
	// point.
	if(vName==null)
		vName="";
		// Both values are later passed to escapeHtml, which needs a non-null string. If a lookup
		// yields null, rendering stops at the contact table and the catch block takes over.
		String CREATEDBY = PMPReportUtils.getConfigurationValue("ISO27001CREATEDBY");	
		String CREATEDFOR = PMPReportUtils.getConfigurationValue("ISO27001CREATEDFOR");	
		
		// Password Retrieval Audit Param
		String ssh_param = "OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON=SSH"; //No I18N
		String telnet_param = "OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON=Telnet"; //No I18N
		String putty_param = "OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON=Putty"; //No I18N
		String wrdp_param = "OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON=Windows Remote Desktop"; //No I18N
		String sql_param = "OPRTYPE="+AuditConstants.passwordRetrieved+"&OPREASON=SQL"; //No I18N
		// Each audit parameter string is a query fragment handed to one showView tag below as its
		// viewParams. rdp_param carries the operation type alone, while the other five add an
		// OPREASON value naming the access method.
		String rdp_param = "OPRTYPE="+AuditConstants.passwordRetrieved; //No I18N
	
      out.write('\n');
      out.write('\n');

// viewType selects at most one branch of the chain below. A name matching no branch leaves link
// and xlslink at #, uri empty and the generic Send_Report title. ISO27001Requirement9_4, whose
// headings this page writes, sets XlsISO27001Requirement9_4.xls and
// ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf.
String viewType = viewContext.getModel().getViewName();
String link = "#";
String xlslink = "#";
String uri = "";
String title =I18N.getMsg("jsp.reports.MailReport.Send_Report");
// Logo file name, printed into the img src of the top band below.
String filename=MSPUtil.getLogoFileName();
// These are KEY=value fragments joined with & into query strings. The ISO27001Requirement branch,
// for example, builds XlsISO27001Requirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=...,
// with each value taken from AuditConstants.
String importedAD="OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
String importedAzureAD="OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
String importedLDAP="OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
String userdeleted="OPRTYPEDELETED="+AuditConstants.userDeleted;

// Each branch sets up to four values: xlslink for the XLS export, link for the PDF export, uri for
// the mail dialog, and title for that dialog. The names compared are all distinct, so the order of
// the branches does not change which one runs.
if(viewType.equals("PasswordNotShared")){ //NO I18N
	xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
	link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
	title = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
}else if(viewType.equals("UserReport")){
	xlslink = "XlsUserReport.xls?USERID="+userId+"&START_DATE="+sdate+"&END_DATE="+edate;
	link = "UserReport.pdf?USERID="+userId+"&fileName=UserReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+userId;
	title = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
}else if(viewType.equals("ResourceReportView")){
	xlslink = "XlsResourceReport.xls?RESOURCEID="+userId+"&START_DATE="+sdate+"&END_DATE="+edate;
	link = "ResourceReportView.pdf?RESOURCEID="+userId+"&fileName=ResourceReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userId;
	title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
}else if(viewType.equals("PasswordActivityReport")){
	xlslink = "XlsPassActivityReports.xls";
	link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
}else if(viewType.equals("UserActivityReport")){
	xlslink = "UserActivityUserList.xls";
	// The PDF link fixes USERACTDAYS and USERGRPACTDAYS at 5, while the XLS link passes no day
	// counts.
	link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
	title = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
}else if(viewType.equals("ExecutiveReport")){
	// ExecutiveReport sets no xlslink. The check before the export links hides the XLS link for
	// this view.
	link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
	title = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
}else if(viewType.equals("ResGrpReport")){
	xlslink = "XlsResourceGroupReport.xls?RESGRPID="+userId+"&GROUPID="+userId;
	link = "ResGrpReport.pdf?RESGRPID="+userId+"&fileName=ResourceGroupReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userId;
	title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
}else if(viewType.equals("UserGrpReport")){
	xlslink = "XlsUserGroupReport.xls?USRGRPID="+userId+"&USERGRPID="+userId;
	link = "UserGrpReport.pdf?USERGRPID="+userId+"&fileName=UserGroupReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userId;
	title = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
}else if(viewType.equals("PasswordIntegrityReport")){
	xlslink = "XlsPassIntegrityReports.xls";
	link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
}else if(viewType.equals("PasswordDistributionReport")){
	xlslink = "SXlsUsersPasswordList.xls";
	link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
}else if(viewType.equals("PasswordComplianceReport")){
	xlslink = "XlsPasswordCompliance.xls";
	link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
}else if(viewType.equals("PasswordExpiryReport")){
	xlslink = "XlsPassExpiryReports.xls";
	link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
}else if(viewType.equals("UserAccessReport")){
	xlslink = "XlsUserAccessReport.xls";
	link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
	title = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
}else if(viewType.equals("PciRequirement2")){
	xlslink = "XlsRequirement2.xls";
	link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement3")){
	xlslink = "XlsRequirement3.xls";
	link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement7")){
	xlslink = "XlsRequirement7.xls";
	link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement8")){
	xlslink = "XlsRequirement8.xls";
	link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement10")){
	xlslink = "XlsRequirement10.xls";
	link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement12")){
	xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+sdate+"&END_DATE="+edate;
	link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciReport")){
	xlslink = "XlsPciReport.xls";
	link = "PciReport.pdf?fileName=PCIReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement")){
	xlslink = "XlsISO27001Requirement.xls?"+importedAD+"&"+importedLDAP+"&"+userdeleted;
	link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
	uri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
	title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_1")){
	xlslink = "XlsISO27001Requirement9_1.xls";
	link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
	uri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
	title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_2")){
	xlslink = "XlsISO27001Requirement9_2.xls?"+importedAD+"&"+importedLDAP+"&"+userdeleted;
	link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
	uri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
	title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_3")){
	// No xlslink here either. ISO27001Requirement9_3 is one of the three views excluded from the
	// XLS link below.
	link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
uri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
	title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_4")){
	xlslink = "XlsISO27001Requirement9_4.xls";
	link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
	uri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
	title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("NERCRequirement")){
	xlslink = "XlsNERCRequirement.xls?"+importedAD+"&"+importedLDAP+"&"+userdeleted;
	link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
	title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
}else if(viewType.equals("NERCRequirement_004")){
	xlslink = "XlsNERC_CIP-004-3a.xls?"+importedAD+"&"+importedLDAP+"&"+userdeleted;
	link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
	uri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
	title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
}else if(viewType.equals("NERCRequirement_005")){
	xlslink = "XlsNERC_CIP-005-3a.xls?"+importedAD+"&"+importedLDAP+"&"+userdeleted;
	link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
	uri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
	title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
}else if(viewType.equals("NERCRequirement_007")){
	xlslink = "XlsNERC_CIP-007-3a.xls";
	link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
	uri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
	title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
}else if(viewType.equals("ResourceNotInGroupReport")){
	xlslink = "SXlsResourceNotInResourceGroup.xls";
	link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
	uri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
	title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("AccessControlReport")){
	// All five day-count parameters of the XLS export are fixed at 30, while the PDF link carries
	// none.
	xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
	link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
	title = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
}else if(viewType.equals("LandingServerReport")){
	xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+userId;
	link = "LandingServerReport.pdf?LANDINGSERVERID="+userId+"&fileName=LandingServerReport.pdf";
	uri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userId;
	title = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
}else if(viewType.equals("UsersNotInAnyUserGroup")){
	// UsersNotInAnyUserGroup sets only the PDF link. uri stays empty and title keeps the generic
	// message, and the email link is hidden for this view further down.
	link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
}
    	  // sendMail opens the same dialog as the email anchor written below. It passes uri as the
    	  // first argument, title prefixed with title= as the second, and 430 as the third.
    	  out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
    	  out.print(uri);
    	  out.write("','title=");
    	  out.print(title);
    	  out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
    	  out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
    	  out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
    	  out.print(filename);
    	  out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The three views excluded here are the three branches above that set no xlslink, so no XLS link
// pointing at # is shown for them.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){ //NO I18N
    	  out.write("\n    <img src=\"");
    	  out.print(csspath);
    	  out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
    	  out.print(xlslink);
    	  out.write("\">");
    	  out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
    	  out.write("</a></span>\n\t<span> | </span>\n    ");
}
    	  out.write("\n\t<img src=\"");
    	  out.print(csspath);
    	  out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
    	  out.print(link);
    	  out.write("\">");
    	  out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
    	  out.write("</a></span>\n\t<span> | </span>\n   ");
 // Only UsersNotInAnyUserGroup loses the email link, which matches the empty uri its branch
 // leaves.
 if(!viewType.equals("UsersNotInAnyUserGroup")){ //No I18N
    	  out.write("\n\t<img src=\"");
    	  out.print(csspath);
    	  out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
    	  out.print(uri);
    	  out.write("','title=");
    	  out.print(title);
    	  out.write("',430);\">");
    	  out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
    	  out.write("</a>\n\t<span> | </span>\n   ");
 } 
    	  out.write("\n\t<img src=\"");
    	  out.print(csspath);
    	  out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
    	  out.print(I18N.getMsg("jsp.reports.report_header.Print"));
    	  out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
    	  out.print(reportType);
    	  out.write("</div>\n\t<div class=\"report_time\">");
    	  out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
    	  out.write(' ');
    	  // The generation time is formatted by ClientUtil with the pattern EEE, d MMM yyyy HH:mm,
    	  // giving a 24-hour clock time.
    	  out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
    	  out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
    	  out.write("\n<div class=\"report_subheading\" >");
    	  // From here on the headings and texts use the requirement 9.4 message keys, whichever
    	  // view name the model carries.
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_title"));
    	  out.write("</div>\n<div class=\"report_shading\"></div>\n<div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\"  style=\"padding-top:20px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_objective"));
    	  out.write("</div>\n");
      out.write('\n');

// viewName1 reads the same model view name as viewType. allCovered is true only for the combined
// ISO27001Requirement view, and reqnos switches to a single-requirement message for views 9_1 to
// 9_4.
String viewName1 = viewContext.getModel().getViewName();
String reqnos = I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4");
boolean allCovered = viewName1.equals("ISO27001Requirement");

if(viewName1.equals("ISO27001Requirement9_1")){
	reqnos = I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered");
}else if(viewName1.equals("ISO27001Requirement9_2")){
	reqnos = I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered");
}else if(viewName1.equals("ISO27001Requirement9_3")){
	reqnos = I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered");
}else if(viewName1.equals("ISO27001Requirement9_4")){
	reqnos = I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered");
}

      // The localized words for more and less go into a JavaScript array. showMoreLessISOInfo
      // toggles a section by comparing the anchor text with these words, swapping the visible part
      // and the label. Text matching neither word leaves the section untouched. It expects
      // elements whose ids are the section name followed by _a, _less and _more.
      out.write("\n<script>\nvar moreless=['");
      out.print(I18N.getMsg("more"));
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(I18N.getMsg("less"));
      out.write("'];\nfunction showMoreLessISOInfo(section)\n{\n\tanchor = document.getElementById(section+'_a');\n\tif(anchor.innerHTML == moreless[0])\n\t{\n\t\tdocument.getElementById(section+'_less').className='hide';\n\t\tdocument.getElementById(section+'_more').className='show';\n\t\tanchor.innerHTML=moreless[1];\n\t}\n\telse if(anchor.innerHTML == moreless[1])\n\t{\n\t\tdocument.getElementById(section+'_less').className='show';\n\t\tdocument.getElementById(section+'_more').className='hide';\n\t\tanchor.innerHTML=moreless[0];\n\t}\n}\n</script>\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
    	  out.print(I18N.getMsg("java.ReportUtil.Description"));
    	  out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' align=\"justify\">\n");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_common_description"));
    	  out.write('\n');
// At most one sub-description follows the common one. The combined view gets the all-requirements
// text, views 9_1 to 9_4 each get their own, and any other view gets none.
if(allCovered){
				      	
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_all_sub_description"));
    	  out.write('\n');
		
}else if(viewName1.equals("ISO27001Requirement9_1")){
				      	
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description"));
    	  out.write('\n');
		
}
else if(viewName1.equals("ISO27001Requirement9_2")){
				      	
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description"));
    	  out.write('\n');
		
}
else if(viewName1.equals("ISO27001Requirement9_3")){
				      	
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description"));
    	  out.write('\n');
		
}
else if(viewName1.equals("ISO27001Requirement9_4")){
				      	
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description"));
		
}
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
    	  out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
    	  out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;'  align=\"justify\">\n");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001_header.This_report_is_provided"));
    	  out.write("\n\n  \n  \n");
    	  out.write("\n<div style=\"margin-top:30px;\" ></div>\n\n<div class=\"report_subheading\" >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
    	  out.write("</div><div style=\"margin-top:30px;\" ></div>\n<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4_comply_more"));
    	  out.write("</div>\n<div style=\"margin-top:30px;\" ></div>\n\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
    	  out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
    	  out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
    	  out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
    	  out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
    	  // escapeHtml must run before replaceAll. The <br> tags inserted afterwards then reach
    	  // the browser as markup; in the other order they would be escaped to &lt;br&gt;. The
    	  // pattern "\\n" is the regex \n, so "Dept A\nFloor 2" prints as "Dept A<br>Floor 2".
    	  out.print(escapeHtml(CREATEDBY).replaceAll("\\n","<br>")); //NO I18N
    	  out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
    	  out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
    	  out.write("</strong></pre>");
	      out.write("\n<p class=\"report_cinfo\">");
    	  // CREATEDFOR gets the same escape-then-break handling as CREATEDBY above, so its
    	  // newlines also become br tags.
    	  out.print(escapeHtml(CREATEDFOR).replaceAll("\\n","<br>")); //NO I18N
      out.write("</p>\n</td>\n</tr>\n</table>\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1"));
    	  out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access"));
    	  out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access_description"));
    	  out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_1.Information_access.Is_Two_factor_enabled"));
    	  out.write(' ');
    	  out.write(':');
    	  out.write(' ');

	// Evaluated on every request, so the Yes or No shown reflects the global two-factor setting at
	// render time. The words are written as fixed markup in green or red.
	if(TwoFactorAuthUtils.isTwoFactorEnabledGlobaly())
	{
		
      out.write("<font color=\"green\">Yes</font>");
	}else{
		
      out.write("<font color=\"red\">No</font>");
	}


      out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
// Renders the ResourceReports view inside the open div. A true result means the tag asked to skip
// the page, so _jspService returns at once. The finally block still releases the page context, but
// the closing markup is never written.
if (renderResourceReports(_jspx_page_context))
        return;
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2"));
    	  out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2.Secure_log_on"));
    	  out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_2.Secure_log_on_description"));
    	  out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_ssh"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	_jspx_th_view_showView_0.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_0.setParent(null);
    	_jspx_th_view_showView_0.setViewName("PasswordRetrievedSSHAuditForISO27001");
    	_jspx_th_view_showView_0.setViewParams(ssh_param);
    	int _jspx_eval_view_showView_0 = _jspx_th_view_showView_0.doStartTag();
    	if (_jspx_th_view_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_0);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_0);
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_telnet"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	_jspx_th_view_showView_1.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_1.setParent(null);
    	_jspx_th_view_showView_1.setViewName("PasswordRetrievedTelnetAuditForISO27001");
    	_jspx_th_view_showView_1.setViewParams(telnet_param);
    	int _jspx_eval_view_showView_1 = _jspx_th_view_showView_1.doStartTag();
    	if (_jspx_th_view_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_1);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_1);
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_rdp"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	_jspx_th_view_showView_2.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_2.setParent(null);
    	_jspx_th_view_showView_2.setViewName("PasswordRetrievedRDPAuditForISO27001");
    	_jspx_th_view_showView_2.setViewParams(rdp_param);
    	int _jspx_eval_view_showView_2 = _jspx_th_view_showView_2.doStartTag();
    	if (_jspx_th_view_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_2);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_2);
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_putty"));
    	  // From this section on, the spacing div is closed before the tag runs. The putty,
    	  // Windows Remote Desktop and SQL views therefore render after that div rather than
    	  // inside it.
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	_jspx_th_view_showView_3.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_3.setParent(null);
    	_jspx_th_view_showView_3.setViewName("PasswordRetrievedPuttyAuditForISO27001");
    	_jspx_th_view_showView_3.setViewParams(putty_param);
    	int _jspx_eval_view_showView_3 = _jspx_th_view_showView_3.doStartTag();
    	if (_jspx_th_view_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_3);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_3);
    	  out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_wrdp"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	// Windows Remote Desktop audit view with wrdp_param, whose OPREASON value contains spaces
    	// and is passed as it stands.
    	_jspx_th_view_showView_4.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_4.setParent(null);
    	_jspx_th_view_showView_4.setViewName("PasswordRetrievedWRDPAuditForISO27001");
    	_jspx_th_view_showView_4.setViewParams(wrdp_param);
    	int _jspx_eval_view_showView_4 = _jspx_th_view_showView_4.doStartTag();
    	if (_jspx_th_view_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_4);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_4);
    	  out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("jsp.reports.Password_retrieved_for_sql"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></div>");
    	  //  client:showView
    	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    	// SQL retrieval audit view with sql_param, the last of the six audit tables in the 9.4.2
    	// section.
    	_jspx_th_view_showView_5.setPageContext(_jspx_page_context);
    	_jspx_th_view_showView_5.setParent(null);
    	_jspx_th_view_showView_5.setViewName("PasswordRetrievedSQLAuditForISO27001");
    	_jspx_th_view_showView_5.setViewParams(sql_param);
    	int _jspx_eval_view_showView_5 = _jspx_th_view_showView_5.doStartTag();
    	if (_jspx_th_view_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    		_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_5);
    		return;
    	}
    	_jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_5);
    	  // Closes the 9.4.2 table and opens the 9.4.3 password management section, which holds
    	  // the policy list and the compliance details.
    	  out.write("<div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3"));
    	  out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3.Password_management"));
    	  out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
    	  out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_4.Requirement_9_4_3.Password_management_description"));
    	  out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
// Lists password policies through renderReportPasswordRule. A skip-page result stops the page
// here, as in the 9.4.1 section.
if (renderReportPasswordRule(_jspx_page_context))
        return;
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
    	  out.print(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"));
    	  out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
// Compliance details through renderPolicyCompliance, with the same early return on a skip-page
// result.
if (renderPolicyCompliance(_jspx_page_context))
        return;
    	  out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n");
    	  // Final markup, reached only when no tag asked to skip the page and nothing threw.
    	  out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed, so a deliberate stop ends the page quietly. For any other
      // error, committed output is flushed while uncommitted buffered output is discarded, and an
      // IOException during that step is ignored. The error then goes to handlePageException, or is
      // wrapped in ServletException if no page context was created.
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
      // Runs on every exit from the try block, including the early returns after a skipped tag, so
      // the page context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Shows the ResourceReports view using the pool for viewName-only tags. It returns true if
   * doEndTag returned SKIP_PAGE, which tells _jspService to stop. The handler goes back to the
   * pool before either return.
   */
  private boolean renderResourceReports(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_0.setParent(null);
    _jspx_th_view_showView_0.setViewName("ResourceReports");
    int _jspx_eval_view_showView_0 = _jspx_th_view_showView_0.doStartTag();
    if (_jspx_th_view_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_viewName.reuse(_jspx_th_view_showView_0);
      return true;
    }
    _jspx_tagPool_view_viewName.reuse(_jspx_th_view_showView_0);
    return false;
  }

  /**
   * Same contract as renderResourceReports, but for ReportPasswordRule. It sets viewParams to
   * VIEWNAME=ReportPasswordRule, so it draws from the viewParams pool and returns the handler
   * there.
   */
  private boolean renderReportPasswordRule(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_6.setParent(null);
    _jspx_th_view_showView_6.setViewName("ReportPasswordRule");
    _jspx_th_view_showView_6.setViewParams("VIEWNAME=ReportPasswordRule");
    int _jspx_eval_view_showView_6 = _jspx_th_view_showView_6.doStartTag();
    if (_jspx_th_view_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_6);
      return true;
    }
    _jspx_tagPool_view_viewParams_viewName.reuse(_jspx_th_view_showView_6);
    return false;
  }

  /**
   * Same contract for the PolicyCompilance view, which sets no parameters and so uses the
   * viewName-only pool.
   */
  private boolean renderPolicyCompliance(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_view_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showView_7.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_7.setParent(null);
    _jspx_th_view_showView_7.setViewName("PolicyCompilance");
    int _jspx_eval_view_showView_7 = _jspx_th_view_showView_7.doStartTag();
    if (_jspx_th_view_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_view_viewName.reuse(_jspx_th_view_showView_7);
      return true;
    }
    _jspx_tagPool_view_viewName.reuse(_jspx_th_view_showView_7);
    return false;
  }
}
