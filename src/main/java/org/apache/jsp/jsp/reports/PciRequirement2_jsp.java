/*
 * Renders an HTML compliance report page whose fixed body lists the requirement 2.1 and 2.3
 * sections, with a header block of export, mail and print links chosen by the current view's name.
 * _jspService checks the HTTP method, opens a page context, reads the view context the request
 * carries, writes slave-state script flags and, unless the viewName parameter is exactly
 * "PciReport", the header, description, disclaimer and contact table. It then writes the section
 * tables, filling each list by rendering a named view through a pooled ShowViewTag, and ends with
 * a script that posts two row totals to a chart request. The two tag handler pools are created in
 * _jspInit, shared by every request, and released in _jspDestroy.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class PciRequirement2_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Obtained once for the class and shared by all requests; it hands out and takes back each
   * request's page context and supplies the application context from which _jspInit takes the
   * expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the recorded modification value for that fragment;
   * getDependants hands this map to the container so a change in any listed fragment can be
   * detected.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;


  static {
    // The capacity of four matches the four fragment entries put into the map right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names returned by getPackageImports through the JspSourceImports interface; filled
   * once in the static block below and not changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names returned by getClassImports, filled once in the static block below
   * alongside the package set.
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

  /**
   * Set in _jspInit from the application context of this servlet's own context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit from the servlet config so the container can manage instances for this page.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself rather than a copy, so callers see the four entries set
   * in the static block.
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
   * Pool of ShowViewTag handlers configured with both a view name and view parameters; the single
   * user is the ReportPasswordRule list in _jspService, which takes a handler and gives it back on
   * both exit paths.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody;
  /**
   * Pool of ShowViewTag handlers configured with a view name only; all seven _jspx_meth_view
   * helper methods take their handler from here and return it with reuse before they return.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fview_005fviewName_005fnobody;

  /**
   * Must run before any request is served, because _jspService and the helper methods call get on
   * both pools and would fail on a null field; each pool is built from this servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Gives back every pooled handler; no request may use either pool after this, since neither
   * field is rebuilt here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page for one request: header section only when viewName is not "PciReport",
   * then the section 2.1 and 2.3 tables and the chart script. Any helper returning true ends the
   * method early, and the finally block still releases the page context in that case.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method name is compared by exact case-sensitive text, so "get" in lower case would not
    // match.
    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, except that an error dispatch passes with any method; a plain
    // DELETE request gets 405 and nothing else is written, while a PUT forwarded here as an error
    // dispatch is still rendered.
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
      // Arguments are the servlet, the request and response, no error page URL, a session wanted,
      // an 8192-character buffer and autoflush on; because a session is requested, session below
      // is non-null for the PERSONALIZE handling.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the catch block can restore the original writer before clearing or
      // flushing its buffer.
      _jspx_out = out;

      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      //  view-method:viewid
      com.adventnet.client.view.web.ViewContext viewctx = null;
      java.lang.String uniqueId = null;
      // The VIEW_CTX request attribute must be set before this page runs; if it is missing,
      // getUniqueId throws and the catch block passes the exception to handlePageException.
      viewctx = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      uniqueId = viewctx.getUniqueId();
      
      //  themes_dir
      java.lang.String THEME_DIR = "";
      // THEME_DIR from the request is used only as the fallback for the css.path system property a
      // few lines below.
      THEME_DIR = (java.lang.String) request.getAttribute("THEME_DIR");
      
      //  reference-method:refid
      java.lang.String refid = null;
      refid = viewctx.getReferenceId();
      
      // Only the exact values "TRUE" and "FALSE" change the session attribute; any other value,
      // such as lower-case "true", or a missing parameter leaves whatever the session already
      // holds.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE", "TRUE");
      }
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
        session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      java.lang.String resId = null;
      // Requires an authenticated request, since getName is called on the principal without a null
      // check.
      resId = request.getUserPrincipal().getName();
      // Prefers the JVM-wide css.path property and falls back to THEME_DIR; string concatenation
      // turns a null THEME_DIR into the text "null".
      String csspath = System.getProperty("css.path",""+THEME_DIR);
      // The property is written only when it was absent, so the first request's theme directory
      // stays in effect for later requests; for example, if the first request carries "/themes/a",
      // a later one carrying "/themes/b" still gets "/themes/a" as csspath.
      if(System.getProperty("css.path") == null){
      	System.setProperty("css.path",csspath);
      }
      // Defaults for an ordinary server: a real submit button with the normal save and next styles
      // and no tooltip markup.
      String submitType="submit";
      String buttonitem="";
      String buttonclass="save_btn";
      String nextClass ="next_spl";
      // When either slave flag holds, buttons become plain buttons with a red tooltip text from
      // I18N and the disabled style classes.
      if((ClientUtil.isSlave())||(ClientUtil.isMSSQLSlave))
      {
      	submitType="button";
      	buttonitem="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"" ; 
      	buttonclass="save_btn_disabled";
      	nextClass ="nextd_spl";
      }
      // Each of the four flags below is written as a quoted string, 'true' or 'false', so client
      // scripts must compare against the string and not a boolean.
      if(ClientUtil.isSlave())
      {
      	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      
      else{
      	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      
      // Same pattern as above for the slave-server flag, checked on its own and not combined with
      // isSlave.
      if(ClientUtil.isSlaveServer())
      {
      	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      
      else{
      	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // The MSSQL slave flag is read through the method call here when writing the script
      // variable.
      if(ClientUtil.isMSSQLSlave())
      {
      	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      
      else{
      	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // The PGSQL slave flag only sets its script variable; unlike the MSSQL flag it does not
      // alter the button settings above.
      if(ClientUtil.isPGSQLSlave())
      {
      	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      
      else{
      	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n\n ");
// Zero id placed in every id-bearing link below; for the UserReport view, for example, xls becomes
// "XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=" because startDate and endDate are empty.
java.lang.Long tId = new Long(0);
// The report title written in the title band is always this message, whatever view is being shown.
java.lang.String reportName = com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
java.lang.String startDate = "";
java.lang.String endDate = "";
PMPUtils.getNumberOfResources();
PMPUtils.getNumberOfUsers();
PMPNotificationUtils.getNumberOfUsedResourceTypes();

java.lang.Long usrId = tId;
java.lang.String userCount = "USERID=" + usrId;
// View parameters handed to the ReportPasswordRule tag in the section 2.1 table.
java.lang.String filterCondn = "VIEWNAME=ReportPasswordRule";

// A missing parameter becomes the empty string so the equals test below cannot throw; only the
// exact value "PciReport" skips the header block.
java.lang.String vName = request.getParameter("viewName");
if(vName == null)
	vName = "";

// Both configured values are later passed through replaceAll, so they must not be null when the
// header block is written.
java.lang.String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");
java.lang.String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");
      // Style rules for the classes used further on: border_box_grey frames the section tables and
      // reportLayoutSpace wraps the description block.
      out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n");
// Everything up to the matching close brace, the header, description, disclaimer and contact
// table, is written only when vName is not "PciReport".
if(!vName.equals("PciReport"))
{
      out.write("\n\n");

// The model's view name chooses the link set; the chain below compares exact names in order and
// the first match wins.
String viewType = viewctx.getModel().getViewName();
// Defaults kept by any view name not listed below: "#" for both export links and an empty mail
// URI.
java.lang.String htmllink = "#";
java.lang.String xls = "#";
java.lang.String mailuri = "";
// Default mail dialog title, replaced by the branch that matches the view name.
java.lang.String mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.MailReport.Send_Report");
java.lang.String logoFile = MSPUtil.getLogoFileName();
// Each audit constant is prefixed with its query key so branches can join them with "&"; the
// NERCRequirement xls link, for example, becomes "XlsNERCRequirement.xls?OPRTYPEAD=" plus the AD
// constant, then "&OPRTYPELDAP=" plus the LDAP constant and "&OPRTYPEDELETED=" plus the deleted
// constant.
java.lang.String usersImportedAD = "OPRTYPEAD="+com.adventnet.passtrix.AuditConstants.userImportedfromActiveDirectory;
java.lang.String usersImportedAzureAD = "OPRTYPEAZUREAD="+com.adventnet.passtrix.AuditConstants.userImportedfromAzureAD;
java.lang.String usersImportedLDAP = "OPRTYPELDAP="+com.adventnet.passtrix.AuditConstants.userImportedfromLDAP;
java.lang.String usersDeleted = "OPRTYPEDELETED="+com.adventnet.passtrix.AuditConstants.userDeleted;
if(viewType.equals("PasswordNotShared")) // NO I18N
{
	xls = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared"; // NO I18N
	htmllink = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf"; // NO I18N
	// The mail URI carries view name, localized subject, title and report type as query parameters
	// for the mail dialog.
	mailuri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword"; //NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
}
else if(viewType.equals("UserReport")) // NO I18N
{
	// Id-bearing links take tId, so this export always asks for id 0 with empty start and end
	// dates.
	xls = "XlsUserReport.xls?USERID="+tId+"&START_DATE="+startDate+"&END_DATE="+endDate;
	htmllink = "UserReport.pdf?USERID="+tId+"&fileName=UserReport.pdf";
	mailuri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+tId;  // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_User_Report");
}
else if(viewType.equals("ResourceReportView"))
{
	// Same id and date pattern as the user report, keyed by RESOURCEID.
	xls =  "XlsResourceReport.xls?RESOURCEID="+tId+"&START_DATE="+startDate+"&END_DATE="+endDate;
	htmllink = "ResourceReportView.pdf?RESOURCEID="+tId+"&fileName=ResourceReport.pdf";
	mailuri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+tId;  // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
}
else if(viewType.equals("PasswordActivityReport")) // NO I18N
{
	xls = "XlsPassActivityReports.xls"; // NO I18N
	htmllink = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
}
else if(viewType.equals("UserActivityReport")) // NO I18N
{
	xls = "UserActivityUserList.xls"; // NO I18N
	// Day ranges are fixed at 5 for both user and user group activity in the PDF link.
	htmllink = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
}
else if(viewType.equals("ExecutiveReport")) // NO I18N
{
	// This branch sets no xls link, so xls stays "#"; the export-to-XLS link is hidden for this
	// view further down.
	htmllink = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
}
else if(viewType.equals("ResGrpReport")) // NO I18N
{
	// Both group id keys receive the same zero id.
	xls = "XlsResourceGroupReport.xls?RESGRPID="+tId+"&GROUPID="+tId; // NO I18N
	htmllink = "ResGrpReport.pdf?RESGRPID="+tId+"&fileName=ResourceGroupReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+tId; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
}
else if(viewType.equals("UserGrpReport")) // NO I18N
{
	xls = "XlsUserGroupReport.xls?USRGRPID="+tId+"&USERGRPID="+tId; // NO I18N
	htmllink = "UserGrpReport.pdf?USERGRPID="+tId+"&fileName=UserGroupReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+tId; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
}
else if(viewType.equals("PasswordIntegrityReport")) // NO I18N
{
	xls = "XlsPassIntegrityReports.xls"; // NO I18N
	htmllink = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
}
else if(viewType.equals("PasswordDistributionReport")) // NO I18N
{
	xls = "SXlsUsersPasswordList.xls"; // NO I18N
	htmllink = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
}
else if(viewType.equals("PasswordComplianceReport")) // NO I18N
{
	xls = "XlsPasswordCompliance.xls"; // NO I18N
	htmllink = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
}
else if(viewType.equals("PasswordExpiryReport")) // NO I18N
{
	xls = "XlsPassExpiryReports.xls"; // NO I18N
	htmllink = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";  // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
}
else if(viewType.equals("UserAccessReport")) // NO I18N
{
	xls = "XlsUserAccessReport.xls"; // NO I18N
	htmllink = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
}
else if(viewType.equals("PciRequirement2"))  // NO I18N
{
	// The branch for this page's own view: XLS, PDF and mail targets for requirement 2.
	xls = "XlsRequirement2.xls"; // NO I18N
	htmllink = "PciRequirement2.pdf?fileName=PCISection2.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement3"))  // NO I18N
{
	xls = "XlsRequirement3.xls"; // NO I18N
	htmllink = "PciRequirement3.pdf?fileName=PCISection3.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement7"))  // NO I18N
{
	xls = "XlsRequirement7.xls"; // NO I18N
	htmllink = "PciRequirement7.pdf?fileName=PCISection7.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement8"))  // NO I18N
{
	xls = "XlsRequirement8.xls"; // NO I18N
	htmllink = "PciRequirement8.pdf?fileName=PCISection8.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement10"))  // NO I18N
{
	xls = "XlsRequirement10.xls"; // NO I18N
	htmllink = "PciRequirement10.pdf?fileName=PCISection10.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement12"))  // NO I18N
{
	// The operation type and the empty date range are placed straight into the XLS query string.
	xls = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+startDate+"&END_DATE="+endDate; // NO I18N
	htmllink = "PciRequirement12.pdf?fileName=PCISection12.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciReport"))  // NO I18N
{
	// Matches when the model's view name is "PciReport"; the whole block is skipped only when the
	// viewName request parameter has that value, and the two are read from different sources.
	xls = "XlsPciReport.xls"; // NO I18N
	htmllink = "PciReport.pdf?fileName=PCIReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement"))  // NO I18N
{
	// Only the AD, LDAP and deleted audit values are appended here, in that order.
	xls = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // NO I18N
	htmllink = "ISO27001Requirement.pdf?fileName=ISO27001.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_1"))  // NO I18N
{
	xls = "XlsISO27001Requirement9_1.xls"; // NO I18N
	htmllink = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_2"))  // NO I18N
{
	xls = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // NO I18N
	htmllink = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_3"))  // NO I18N
{
	// No xls link is set here either; this view is in the hidden-XLS list below.
	htmllink = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_4"))  // NO I18N
{
	xls = "XlsISO27001Requirement9_4.xls"; // NO I18N
	htmllink = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("NERCRequirement"))  // NO I18N
{
	xls = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // NO I18N
	htmllink = "NERCRequirement.pdf?fileName=NERCReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
}
else if(viewType.equals("NERCRequirement_004"))  // NO I18N
{
	xls = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // NO I18N
	htmllink = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
}
else if(viewType.equals("NERCRequirement_005"))  // NO I18N
{
	xls = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; // NO I18N
	htmllink = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
}
else if(viewType.equals("NERCRequirement_007"))  // NO I18N
{
	xls = "XlsNERC_CIP-007-3a.xls"; // NO I18N
	htmllink = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
}
else if(viewType.equals("ResourceNotInGroupReport"))  // NO I18N
{
	xls = "SXlsResourceNotInResourceGroup.xls"; // NO I18N
	htmllink = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("AccessControlReport"))  // NO I18N
{
		// Each activity window in the XLS link is fixed at 30.
		xls = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30"; // NO I18N
	htmllink = "AccessControlReport.pdf?fileName=AccessControlReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
}
else if(viewType.equals("LandingServerReport"))  // NO I18N
{
	// The landing server id, always zero here, goes into all three links.
	xls = "XlsLandingServerReport.xls?LANDINGSERVERID="+tId; // NO I18N
	htmllink = "LandingServerReport.pdf?LANDINGSERVERID="+tId+"&fileName=LandingServerReport.pdf"; // NO I18N
	mailuri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+ com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+tId; // NO I18N
	mailtitle = com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
}
else if(viewType.equals("UsersNotInAnyUserGroup"))
{
		// Sets only the PDF link, so mailuri stays empty; the mail link is hidden for this view
		// below.
		htmllink = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf"; // NO I18N
}

      // Defines sendMail as a wrapper that opens the mail dialog with the chosen URI and title at
      // width 430; the same call is also written inline in the e-mail link.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailuri );
      out.write("','title=");
      out.print(mailtitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(com.adventnet.i18n.I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      // The logo image name comes from MSPUtil and is shown at a fixed 210 by 50 size.
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( logoFile);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// Hides the XLS link for exactly the three listed views whose branches set no xls value, so no
// link points at "#" for them.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup"))
{
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xls);
      out.write('"');
      out.write('>');
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      out.write("\n\t<img src=\"");
      out.print( csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print( htmllink );
      out.write('"');
      out.write('>');
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// Hides the e-mail link only for UsersNotInAnyUserGroup, the listed view whose branch leaves
// mailuri empty.
if(!viewType.equals("UsersNotInAnyUserGroup"))
{
      out.write("\n\t<img src=\"");
      out.print(csspath );
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailuri );
      out.write("','title=");
      out.print(mailtitle);
      out.write("',430);\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n\t<span> | </span>\n   ");
}
      out.write("\n\t<img src=\"");
      out.print( csspath);
      // Printing uses the browser's own print dialog; no server request is made.
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print( reportName);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // Pattern gives, for example, "Tue, 8 Nov 2016 14:05" style text: short day, day without
      // padding, short month, four-digit year and 24-hour time.
      out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm") );
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  ");
      out.write("\n    ");
      out.write("\n  \n");
      out.write("\n<div class=\"report_subheading\" >");
      out.print( com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.Requirement_2__Do_not"));
      out.write("</div>\n");
      out.write("\n");
// Reads the same model view name as viewType, to choose which requirement sentence is inserted
// into the description.
java.lang.String vType = viewctx.getModel().getViewName();
// Default sentence for views not listed below, used when the view is the combined report.
java.lang.String requirement = com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8");
// One matching name replaces the default with that requirement's own sentence; for this page's
// view, PciRequirement2, the requirement 2 sentence is used.
if(vType.equals("PciRequirement2"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered");
}
else if(vType.equals("PciRequirement3"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered");
}
else if(vType.equals("PciRequirement7"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered");
}
else if(vType.equals("PciRequirement8"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered");
}
else if(vType.equals("PciRequirement10"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered");
}
else if(vType.equals("PciRequirement12"))
{
	requirement = com.adventnet.i18n.I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered");
}
      // Description block lists six goals in fixed order from I18N keys and then the sentence with
      // the chosen requirement text.
      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations"));
      out.write("\n</p>\n<ul>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information"));
      out.write("</li>\n</ul>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The chosen requirement text is passed as the single argument of the localized message.
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",new Object[] {requirement}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // Disclaimer text comes from two separate message keys written as two paragraphs.
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on"));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not"));
      out.write("\n</p>\n\n  ");
      out.write("\n  ");
      out.write("\n");
      out.write("\n<div style=\"margin-top:30px;\" ></div>\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Contact_Information"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // The regex "\n" turns each newline into a line break tag so multi-line configured text
      // keeps its lines; for example, "Org\nCity" is written as "Org<br>City".
      out.print(createdBy.replaceAll("\\n","<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Same newline handling for the second configured value.
      out.print(createdFor.replaceAll("\\n","<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
}
      // From here on everything is written whatever the viewName parameter; the violation2Chart
      // cell shows the process image until the closing script replaces its contents.
      out.write("\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td nowrap class='subSection_mid sectionhead2' style=\"padding-left:10px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement10.Violation__Distribution"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' align=\"center\" ><div id=\"violation2Chart\"><img src=\"");
      out.print( csspath);
      out.write("/images/process.gif\"></div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td width='20'>&nbsp;</td>\n<td width='120' nowrap class='subSection_mid sectionhead2'>");
      // Section 2.1 table: its heading and text come from I18N, followed by four list blocks.
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.Requirement_21"));
      out.write("</td>\n<td class='pci_fonts' >");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.Always_change_vendorsupplied_defaults_before"));
      out.write("</td>\n</tr><tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Takes a handler from the pool that accepts view parameters; it must be given back to the
      // same pool on both exit paths below.
      com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fparams_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_view_005fparams_005f0.setPageContext(_jspx_page_context);
      // No enclosing tag, so the handler has no parent.
      _jspx_th_view_005fparams_005f0.setParent(null);
      _jspx_th_view_005fparams_005f0.setViewName("ReportPasswordRule");
      // Filter parameters defined earlier, naming the ReportPasswordRule view.
      _jspx_th_view_005fparams_005f0.setViewParams(filterCondn);
      // The doStartTag result is not consulted; only doEndTag decides whether the page goes on.
      _jspx_th_view_005fparams_005f0.doStartTag();
      // SKIP_PAGE means the rest of the page must not be written; the handler is returned and the
      // method ends, and the finally block still releases the page context.
      if (_jspx_th_view_005fparams_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody.reuse(_jspx_th_view_005fparams_005f0);
        return;
      }
      // Normal path: the handler goes back to the pool before any further output.
      _005fjspx_005ftagPool_005fview_005fparams_0026_005fviewName_005fnobody.reuse(_jspx_th_view_005fparams_005f0);
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_of_resources_not_associated"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td height=\"40\"  colspan='2' valign=\"middle\" ><div style=\"margin-top:10px;margin-right:10px;\"><img src=\"");
      out.print( csspath);
      // This list has no view behind it; it always shows the warning icon and a fixed "none found"
      // message.
      out.write("/images/warning_txt.gif\" align=\"absmiddle\" style=\"margin-right:5px;\"/>");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.No_Resources_found_which_are"));
      out.write("</div>\n  <div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.List_of_resources_for_which_changed"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Each helper renders one named view and returns true when its tag asked to skip the rest of
      // the page; the early return keeps later tables from being written.
      if (_jspx_meth_view_005fview_005f0(_jspx_page_context))
        return;
      out.write("</div><div style=\"margin-right:10px;\" class=\"grad_shad\" height=\"10\"></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_of_resources_for_which_0"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Renders PasswordNotChangedList, one of the two views whose totals feed the chart script at
      // the end.
      if (_jspx_meth_view_005fview_005f1(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.List_of_resources_for_which"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // The last list of section 2.1 closes the table after it.
      if (_jspx_meth_view_005fview_005f2(_jspx_page_context))
        return;
      // Section 2.3 table starts here with heading and text from I18N.
      out.write("</div></td>\n</tr>\n</table>\n</div>\n\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' ><td  width='20'>&nbsp;</td><td width='120' align=\"left\" valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.Requirement_23"));
      out.write("</td>\n<td  align='left' valign=\"top\" class='pci_fonts'>");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.reports.PciRequirement2.Encrypt_all_nonconsole_administrative_access"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_of_resources_which_use_SSH_HTTPS_SSL"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_view_005fview_005f3(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_of_resources_which_use"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Renders TelnetPasswordChangeList, the second view whose total feeds the chart script.
      if (_jspx_meth_view_005fview_005f4(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("pmp.vct.List_of_resource_configured_as_landing_server"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Landing server list for this section, rendered through its own helper.
      if (_jspx_meth_view_005fview_005f5(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\" ' colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(com.adventnet.i18n.I18N.getMsg("java.PciReportUtil.List_indicating_if_the_browser"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // Final list of section 2.3; the table closes right after it.
      if (_jspx_meth_view_005fview_005f6(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n");
// Fetches the view context by name for the first list rendered above; the counts are read only
// after both lists have been written into the page.
String viewName1="PasswordNotChangedList"; 
ViewContext vc = ViewContext.getViewContext(viewName1,viewName1,request);
// The "_TL" state parameter must be present and hold a decimal string; a null or non-numeric value
// makes parseInt throw, and the catch block handles it as a page error.
int passNotChangeViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
// Reuses the same variables for the second view.
viewName1="TelnetPasswordChangeList"; 
vc = ViewContext.getViewContext(viewName1,viewName1,request);
int securePassChangeViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
      // Builds the chart request parameters from the two counts; with 3 and 1, reqparams becomes
      // "passNotChangeViol=3&securePassChangeViol=1".
      out.write("\n<script>\nvar reqparams=\"passNotChangeViol=");
      out.print(passNotChangeViol);
      out.write("&securePassChangeViol=");
      out.print(securePassChangeViol);
      // The chart reply's HTML, trimmed, replaces the process image in the violation2Chart cell
      // once the asynchronous request succeeds.
      out.write("\";//NO I18N\nvar url = \"Section2ViolationChart.cc\";//NO I18N\nvar updateStatus = function(response,reqOptions)\n{\n    var res = trim(response.getOnlyHtml());\n    document.getElementById(\"violation2Chart\").innerHTML = res;\n};\nAjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});\n</script>\n\n  ");
      out.write("\n    ");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly; every other throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // The buffer is touched only when the writer exists and buffers; a committed response is
        // flushed, an uncommitted one cleared, so a fresh error page can be written.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, for example when getPageContext itself failed, the throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the PasswordOnceChangedList view with a handler from the name-only pool and gives the
   * handler back on both paths; returns true only when the tag's doEndTag asks to skip the rest of
   * the page, in which case _jspService returns at once.
   */
  private boolean _jspx_meth_view_005fview_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f0.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f0.setParent(null);
    _jspx_th_view_005fview_005f0.setViewName("PasswordOnceChangedList");
    // The start result is kept but not read; whether the page continues depends only on doEndTag.
    int _jspx_eval_view_005fview_005f0 = _jspx_th_view_005fview_005f0.doStartTag();
    if (_jspx_th_view_005fview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f0);
    return false;
  }

  /**
   * Same steps as the helper above for the PasswordNotChangedList view, whose "_TL" total
   * _jspService reads after this render.
   */
  private boolean _jspx_meth_view_005fview_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f1.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f1.setParent(null);
    _jspx_th_view_005fview_005f1.setViewName("PasswordNotChangedList");
    int _jspx_eval_view_005fview_005f1 = _jspx_th_view_005fview_005f1.doStartTag();
    if (_jspx_th_view_005fview_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f1);
    return false;
  }

  /**
   * Same steps for the PasswordChangedTried view, the last list in the section 2.1 table.
   */
  private boolean _jspx_meth_view_005fview_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f2.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f2.setParent(null);
    _jspx_th_view_005fview_005f2.setViewName("PasswordChangedTried");
    int _jspx_eval_view_005fview_005f2 = _jspx_th_view_005fview_005f2.doStartTag();
    if (_jspx_th_view_005fview_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f2);
    return false;
  }

  /**
   * Same steps for the PasswordSecureChangeList view, the first list in the section 2.3 table.
   */
  private boolean _jspx_meth_view_005fview_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f3.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f3.setParent(null);
    _jspx_th_view_005fview_005f3.setViewName("PasswordSecureChangeList");
    int _jspx_eval_view_005fview_005f3 = _jspx_th_view_005fview_005f3.doStartTag();
    if (_jspx_th_view_005fview_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f3);
    return false;
  }

  /**
   * Same steps for the TelnetPasswordChangeList view, whose "_TL" total is the second chart count.
   */
  private boolean _jspx_meth_view_005fview_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f4.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f4.setParent(null);
    _jspx_th_view_005fview_005f4.setViewName("TelnetPasswordChangeList");
    int _jspx_eval_view_005fview_005f4 = _jspx_th_view_005fview_005f4.doStartTag();
    if (_jspx_th_view_005fview_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f4);
    return false;
  }

  /**
   * Same steps for the PciLandingServerReport view shown in the section 2.3 table.
   */
  private boolean _jspx_meth_view_005fview_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f5 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f5.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f5.setParent(null);
    _jspx_th_view_005fview_005f5.setViewName("PciLandingServerReport");
    int _jspx_eval_view_005fview_005f5 = _jspx_th_view_005fview_005f5.doStartTag();
    if (_jspx_th_view_005fview_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f5);
    return false;
  }

  /**
   * Same steps for the SecureConnectionList view, the last list written before the chart script.
   */
  private boolean _jspx_meth_view_005fview_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_view_005fview_005f6 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_005fview_005f6.setPageContext(_jspx_page_context);
    _jspx_th_view_005fview_005f6.setParent(null);
    _jspx_th_view_005fview_005f6.setViewName("SecureConnectionList");
    int _jspx_eval_view_005fview_005f6 = _jspx_th_view_005fview_005f6.doStartTag();
    if (_jspx_th_view_005fview_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f6);
      return true;
    }
    // Normal path: the handler returns to the shared pool and false tells _jspService to go on
    // writing.
    _005fjspx_005ftagPool_005fview_005fviewName_005fnobody.reuse(_jspx_th_view_005fview_005f6);
    return false;
  }
}
