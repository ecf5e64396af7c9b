/*
 * Renders the ISO/IEC 27001 requirement 9.2 compliance report as an HTML page. _jspService first
 * writes a header with export, mail and print links chosen from the current view name, then the
 * requirement's descriptive text. It then fills a series of tables, each embedding a report view
 * filtered by audit operation types or by a rolling 30-day date range. Each embedded view is drawn
 * by a private helper that borrows a ShowViewTag from one of two handler pools, which _jspInit
 * creates and _jspDestroy releases. A helper that returns true ends the page at once, and the page
 * context is released on every path.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Calendar;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Servlet class for the report page; the container calls _jspInit once, then _jspService for each
 * request, then _jspDestroy on unload, so the two tag pools exist for the whole time requests are
 * served.
 */
public final class ISO27001Requirement9_005f2_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back the PageContext for each request in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to the modification time recorded for it, so the
   * container can detect when an included fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package-level imports of the page source, reported to the container through getPackageImports
   * for resolving names in expressions.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Individually imported classes of the page source, reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Sized for the five included fragments registered below: the common includes, the report
    // header and footer, and the ISO 27001 header.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/ISO27001_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Filled once at class load; the set is only read afterwards, through getPackageImports.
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
    // Single-class imports, kept apart from the package imports because the container resolves the
    // two kinds differently.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool for showView handlers that receive only a view name; handlers in one pool are always
   * configured with the same attribute set, so a reused handler never carries a stale viewParams
   * value.
   */
  private org.apache.jasper.runtime.TagHandlerPool viewNameTagPool;
  /**
   * Pool for showView handlers that receive both a view name and viewParams; each borrow sets both
   * attributes again before the tag runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool viewParamsTagPool;

  /**
   * Expression factory looked up in _jspInit; volatile so that a value written during init is
   * visible to request threads.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager obtained in _jspInit for the servlet's configuration; volatile for the same
   * visibility reason as the expression factory.
   */
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Lets the container see which included fragments this page depends on.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared package-import set built in the static block, not a copy.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class-import set built in the static block.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request; both pools must exist before _jspService calls any showView
   * helper, or the first helper's get would fail on a null pool.
   */
  public void _jspInit() {
    viewNameTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    viewParamsTagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Obtains the EL expression factory from the application-wide JSP context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler in both pools when the servlet is taken out of service; no
   * request may run after this.
   */
  public void _jspDestroy() {
    viewNameTagPool.release();
    viewParamsTagPool.release();
  }

  /**
   * Builds the whole report for one request, writing straight to the page's JspWriter. It reads
   * the view context and theme directory from request attributes, computes the date-range and
   * audit-type filters, picks export and mail targets from the view name, and then writes the
   * static sections and the nineteen embedded views in order. Any Throwable other than
   * SkipPageException is routed to the page context's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Error dispatches skip the method check so that an error page can still render whatever method
// the failed request used.
if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD reach the page body; PUT, DELETE and any other method get a 405 response
// and nothing else is written.
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}
}


    
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application;
    javax.servlet.ServletConfig config;
    // out is the writer the body prints to; _jspx_out keeps the same writer so the catch block can
    // still reach the top-level buffer.
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context is created, so the response is marked as HTML before any
      // output is buffered.
      response.setContentType("text/html");
      // Arguments are: no error-page URL, a session is required (created if absent), an
      // 8192-character buffer, and autoflush on, so output beyond 8192 characters is sent in
      // pieces rather than raising an overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null here because the page context was asked to take part in a session; the
      // PERSONALIZE branches below rely on it.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    out.write('\n');
    out.write(' ');
    out.write("<!--$Id$-->\n");
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
    // The VIEW_CTX request attribute must be set by whatever dispatched to this page; if it is
    // absent, vc is null and the next line throws, which the catch below turns into a page
    // exception.
    com.adventnet.client.view.web.ViewContext vc =(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      String  vcName=vc.getUniqueId();
    String THEME_DIR =(String)request.getAttribute("THEME_DIR");
    String vcRefName=vc.getReferenceId();
   

    // Only the exact values TRUE and FALSE change the session flag; any other value, or a missing
    // parameter, leaves the flag as it was.
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
        session.setAttribute("PERSONALIZE","TRUE");
    }

    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
        session.setAttribute("PERSONALIZE","FALSE");
    }

    out.write('\n');
    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	
    // Name of the authenticated caller; the request must carry a user principal or this call
    // throws before any report content is written.
    String usrId = request.getUserPrincipal().getName() ;
    // Uses the css.path system property when it is set; otherwise falls back to the THEME_DIR
    // request attribute, and the string concatenation turns a missing attribute into the text
    // null.
    String csspath=System.getProperty("css.path",""+((String)request.getAttribute("THEME_DIR")));
    // The property is JVM-wide, so the first request to get here fixes css.path for every later
    // request and every other page, whatever THEME_DIR they carry.
    if((System.getProperty("css.path"))== null){  
    System.setProperty("css.path",csspath);
    }
  
 // Defaults for an enabled save button and next button; the branch below replaces all four when
 // this server is a slave.
 String save_submittype = "submit";
 String save_submittitle = "";
 String save_title = "save_btn";
 String next_title = "next_spl";
    
    // On a slave, the save control becomes a plain button and gets a red tooltip built from a
    // localized message, so a save cannot be submitted from it.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
        save_submittype = "button";
        save_submittitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            save_title = "save_btn_disabled";
            next_title = "nextd_spl";
    }

    // Each role flag is written as a quoted JavaScript string, true or false, so client scripts
    // must compare the value as a string rather than as a boolean.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
    out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
    }
    else {           
    out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');
    // Checked separately from isSlave above; each of the four flags comes from its own ClientUtil
    // call.
    if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
    }
    else {           
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');
    if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }
    else {           
    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');
    if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
    }
    else {           
    out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
    }
    out.write('\n');
    out.write('\n');

    // Zero stands for the template id wherever a link below appends USERID, RESOURCEID, group or
    // landing-server ids.
    Long templateId = new Long(0);
    String reportName = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report");
    // A missing viewName parameter becomes an empty string so later string operations do not meet
    // null.
    String viewName = request.getParameter("viewName");
    String enDate ="";
    String stDate ="";
    if(viewName == null)
        viewName = "";
    
// get from configuration table
        String createdBy = PMPReportUtils.getConfigurationValue("ISO27001CREATEDBY");
        String createdFor = PMPReportUtils.getConfigurationValue("ISO27001CREATEDFOR");
        
    /****Fill the date Range**********/
    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd");
        //In Review Date section the to date should be the current date
        Calendar now = Calendar.getInstance();
        // End of the review window: today's date on the server's default calendar and time zone.
        enDate = sdf.format(now.getTime());

        //In review date section the from date should be the date 30 days before now
        Calendar sdfFirstMonth = (Calendar)now.clone();
        String friendly_start_date = "";
        // Calendar.add normalises across month and year ends, so on a day early in January the
        // start date falls in December of the previous year.
        sdfFirstMonth.add(Calendar.DAY_OF_YEAR, -30);
        friendly_start_date = sdf.format(sdfFirstMonth.getTime());
        // Query-string filter handed to the five access-control views below, for example
        // START_DATE=<30 days ago>&END_DATE=<today>, which matches the 30-day option preselected
        // in their drop-downs.
        String passdatefil = "START_DATE="+friendly_start_date+"&END_DATE="+enDate;    
        // Filter that limits the ownership-transfer audit view to the resource-transferred
        // operation type.
        String resourceTrans = "OPRTYPE="+AuditConstants.resourceTransfered;
        // Filter that limits the second ownership audit view to the ownership-changed operation
        // type.
        String ownershipChang = "OPRTYPE="+AuditConstants.ownershipchanged;



    out.write('\n');
    out.write('\n');

           // Name of the view this page is rendered for; it drives both the export links below and
           // the description text further down.
           String vType = vc.getModel().getViewName();
           // Hash links and an empty mail URI are what a view name outside the chain below ends up
           // with.
           String link="#";
           String xlslink="#";
           String mailUri = "";
           String mailTitle =  I18N.getMsg("jsp.reports.MailReport.Send_Report");
           // File name of the logo, placed under the theme image path in the top band.
           String path1 = MSPUtil.getLogoFileName();

  // Each audit-type filter serves twice: it is joined into the XLS export query for several views
  // and passed as viewParams to the matching embedded view in section 9.2.1.
  String importeduserAdilterXls = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
        String importeduserAzureAdilterXls = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
        String importeduserLdapFilterXls = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
        String deleteuserFilterXls = "OPRTYPEDELETED="+AuditConstants.userDeleted;

           // Maps the view name to an XLS export link, a PDF link, a mail-dialog URI and a mail
           // dialog title; only the first matching branch runs, so each view gets exactly one set.
           if(vType.equals("PasswordNotShared")){
               xlslink="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=" +vType;
                link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
               mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords"+"&REPORTTYPE=UnsharedPassword";
               mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
           }
           else if(vType.equals("UserReport")){
               // The XLS link carries the template id and the date bounds, while the PDF link
               // carries only the id.
               xlslink="XlsUserReport.xls?USERID=" +templateId+"&START_DATE"+"="+stDate+"&END_DATE="+enDate;
                link="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
               mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report"+"&REPORTTYPE=userreport&USERID="+templateId;
               mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");

           }
           else if(vType.equals("ResourceReportView")){
               xlslink="XlsResourceReport.xls?RESOURCEID=" +templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
                link="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
               mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport"+"&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
               mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");

           }
           else if(vType.equals("PasswordActivityReport")){
                xlslink="XlsPassActivityReports.xls";
                link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport"+"&REPORTTYPE=passactivityreport";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
           }
           else if(vType.equals("UserActivityReport")){
                xlslink="UserActivityUserList.xls";
                // The PDF export is fixed at five days for both the user and user-group activity
                // windows.
                link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName=UserActivityReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport"+"&REPORTTYPE=useractivityreport";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
           }
           else if(vType.equals("ExecutiveReport")){
                // No XLS link is set for this view, and the header below also hides the XLS export
                // for it.
                link="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName=ExecutiveReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport"+"&REPORTTYPE=executivereport";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
           }
           else if(vType.equals("ResGrpReport")){
               xlslink="XlsResourceGroupReport.xls?RESGRPID=" +templateId+"&GROUPID=" +templateId;
                link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
               mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport"+"&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
               mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
           }
           else if(vType.equals("UserGrpReport")){
               xlslink="XlsUserGroupReport.xls?USRGRPID=" +templateId+"&USERGRPID=" +templateId;
                link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
               mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport"+"&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
               mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
           }
           else if(vType.equals("PasswordIntegrityReport")){
                xlslink="XlsPassIntegrityReports.xls";
                link="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report"+"&REPORTTYPE=passwordintegrity";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
           }
           else if(vType.equals("PasswordDistributionReport")){
                xlslink="SXlsUsersPasswordList.xls";
                link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory"+"&REPORTTYPE=password distribution";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
           }
           else if(vType.equals("PasswordComplianceReport")){
                xlslink="XlsPasswordCompliance.xls";
                link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport"+"&REPORTTYPE=compliancereport";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
           }
            else if(vType.equals("PasswordExpiryReport")){
                xlslink="XlsPassExpiryReports.xls";
                link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry"+"&REPORTTYPE=password expiry";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
           }
           else if(vType.equals("UserAccessReport")){
                xlslink="XlsUserAccessReport.xls";
                link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName=UserAccessReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess"+"&REPORTTYPE=useraccess";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
           }
           else if(vType.equals("PciRequirement2")){
                xlslink="XlsRequirement2.xls";
                link="PciRequirement2.pdf?fileName=PCISection2.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2"+"&REPORTTYPE=PciRequirement2";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("PciRequirement3")){
                xlslink="XlsRequirement3.xls";
                link="PciRequirement3.pdf?fileName=PCISection3.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3"+"&REPORTTYPE=PciRequirement3";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("PciRequirement7")){
                xlslink="XlsRequirement7.xls";
                link="PciRequirement7.pdf?fileName=PCISection7.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7"+"&REPORTTYPE=PciRequirement7";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
            else if(vType.equals("PciRequirement8")){
                xlslink="XlsRequirement8.xls";
                link="PciRequirement8.pdf?fileName=PCISection8.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8"+"&REPORTTYPE=PciRequirement8";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("PciRequirement10")){
                xlslink="XlsRequirement10.xls";
                link="PciRequirement10.pdf?fileName=PCISection10.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10"+"&REPORTTYPE=PciRequirement10";
                mailTitle= I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }

           else if(vType.equals("PciRequirement12")){
                xlslink="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
                link="PciRequirement12.pdf?fileName=PCISection12.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12" +"&REPORTTYPE=PciRequirement12";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("PciReport")){
                xlslink="XlsPciReport.xls";
                link="PciReport.pdf?fileName=PCIReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport" +"&REPORTTYPE=PciReport";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("ISO27001Requirement")){
                // The XLS export of the full ISO report joins the AD, LDAP and deleted-user
                // filters with ampersands, for example
                // OPRTYPEAD=<type>&OPRTYPELDAP=<type>&OPRTYPEDELETED=<type>.
                xlslink="XlsISO27001Requirement.xls?"+importeduserAdilterXls+"&"+importeduserLdapFilterXls+"&"+deleteuserFilterXls;
                link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement" +"&REPORTTYPE=ISO27001Requirement";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
           }
           else if(vType.equals("ISO27001Requirement9_1")){
                xlslink="XlsISO27001Requirement9_1.xls";
                link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1" +"&REPORTTYPE=ISO27001Requirement91";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
           }
           else if(vType.equals("ISO27001Requirement9_2")){
                // Branch for this page's own view: the XLS link carries the same three audit
                // filters, but not the Azure AD one that is shown as a section on the page.
                xlslink="XlsISO27001Requirement9_2.xls?"+importeduserAdilterXls+"&"+importeduserLdapFilterXls+"&"+deleteuserFilterXls;
                link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2" +"&REPORTTYPE=ISO27001Requirement92";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
           }
           else if(vType.equals("ISO27001Requirement9_3")){
                // Requirement 9.3 has no XLS export, which matches its entry in the list of views
                // whose XLS link is hidden.
                link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3" +"&REPORTTYPE=ISO27001Requirement93";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
           }
           else if(vType.equals("ISO27001Requirement9_4")){
                xlslink="XlsISO27001Requirement9_4.xls";
                link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4" +"&REPORTTYPE=ISO27001Requirement94";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
           }
           else if(vType.equals("NERCRequirement")){
                xlslink="XlsNERCRequirement.xls?"+importeduserAdilterXls+"&"+importeduserLdapFilterXls+"&"+deleteuserFilterXls;
                link="NERCRequirement.pdf?fileName=NERCReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement" +"&REPORTTYPE=NERCRequirement";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
           }
           else if(vType.equals("NERCRequirement_004")){
                // NERC CIP-004 and CIP-005 exports reuse the same three user-audit filters as the
                // ISO exports.
                xlslink="XlsNERC_CIP-004-3a.xls?"+importeduserAdilterXls+"&"+importeduserLdapFilterXls+"&"+deleteuserFilterXls;
                link="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004" +"&REPORTTYPE=NERCRequirement004";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
           }
           else if(vType.equals("NERCRequirement_005")){
                xlslink="XlsNERC_CIP-005-3a.xls?"+importeduserAdilterXls+"&"+importeduserLdapFilterXls+"&"+deleteuserFilterXls;
                link="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005" +"&REPORTTYPE=NERCRequirement005";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
           }
           else if(vType.equals("NERCRequirement_007")){
                xlslink="XlsNERC_CIP-007-3a.xls";
                link="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007" +"&REPORTTYPE=NERCRequirement007";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
           }

           else if(vType.equals("ResourceNotInGroupReport")){
                xlslink="SXlsResourceNotInResourceGroup.xls";
                link="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup"+"&REPORTTYPE=RESOURCENOTINGROUP";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
           }
           else if(vType.equals("AccessControlReport")){
                // Every access-control list in this export is fixed at a 30-day window.
                xlslink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
                link="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport" +"&REPORTTYPE=ACCESSCONTROLREPORT";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
           }

           else if(vType.equals("LandingServerReport")){
                xlslink="XlsLandingServerReport.xls?LANDINGSERVERID=" +templateId;
                link="LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
                mailUri="/MailReport.cc?VIEWNAME="+vType+"&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport" +"&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
           }
           else if(vType.equals("UsersNotInAnyUserGroup")){
                // Only a PDF link is set; the mail URI stays empty, which is why the mail link is
                // hidden for this view below.
                link="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
           }

    // Defines a client-side sendMail helper that opens the same mini dialog as the mail link, with
    // the chosen mail URI and title written into the script.
    out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
    out.print( mailUri);
    out.write("','title=");
    out.print( mailTitle);
    out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
    out.print( I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
    // The logo image path is the fixed theme directory plus the file name from MSPUtil.
    out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
    out.print( path1);
    out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The XLS export and its separator are left out for the three views that have no XLS link set in
 // the chain above.
 if(vType.equals("ExecutiveReport") || vType.equals("ISO27001Requirement9_3") || vType.equals("UsersNotInAnyUserGroup")){  

}else{
    out.write("\n    <img src=\"");
    out.print( csspath);
    out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
    out.print( xlslink);
    out.write('"');
    out.write('>');
    out.print( I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
    out.write("</a></span>\n\t<span> | </span>\n    ");
 }  

    // The PDF link is written for every view; it keeps the hash default only when no branch
    // matched.
    out.write("\n\t<img src=\"");
    out.print( csspath);
    out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
    out.print( link);
    out.write('"');
    out.write('>');
    out.print( I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
    out.write("</a></span>\n\t<span> | </span>\n   ");
 // The mail link is written for every view except the one whose branch sets no mail URI.
 if(!vType.equals("UsersNotInAnyUserGroup")){

    out.write("\n\t<img src=\"");
    out.print( csspath);
    out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
    out.print( mailUri);
    out.write("','title=");
    out.print( mailTitle);
    out.write("',430);\">");
    out.print( I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
    out.write("</a>\n\t<span> | </span>\n   ");
}
    out.write("\n\t<img src=\"");
    out.print( csspath);
    out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
    out.print( I18N.getMsg("jsp.reports.report_header.Print"));
    out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
    out.print( reportName );
    out.write("</div>\n\t<div class=\"report_time\">");
    out.print( I18N.getMsg("jsp.reports.report_header.Generated_on"));
    out.write(' ');
    // Generation time in the server's local time, formatted with the day name, day, month, year
    // and 24-hour time.
    out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
    out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
    out.write("\n<div class=\"report_subheading\" >");
    // Title and objective of requirement 9.2 are fixed text here, whatever the view name is.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_title"));
    out.write("</div>\n<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\"  style=\"padding-top:20px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_objective"));
    out.write("</div>\n");
    out.write('\n');

// Same value as vType, read again from the view model for the description section.
String viewType = vc.getModel().getViewName();
        boolean all = false;
        // Defaults to the text that covers all of 9.1 to 9.4; each single-requirement view
        // replaces it with its own coverage text.
        String requirementDynamic = I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4"); 
    // all is true only for the combined ISO view, which selects the description of every
    // sub-requirement below.
    if(viewType.equals("ISO27001Requirement")){
        all = true;
    }
    else if(viewType.equals("ISO27001Requirement9_1")){
        requirementDynamic = I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered");
    }
    else if(viewType.equals("ISO27001Requirement9_2")){
        requirementDynamic = I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered");
    }
    else if(viewType.equals("ISO27001Requirement9_3")){
        requirementDynamic = I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered");
    }
    else if(viewType.equals("ISO27001Requirement9_4")){
        requirementDynamic = I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered");
    }

    // Writes the localized words for more and less into a script array; showMoreLessISOInfo
    // toggles a section by comparing the anchor text with those two strings, so the comparison
    // only works when the anchor shows the exact localized text.
    out.write("\n<script>\nvar moreless=[\'");
    out.print(I18N.getMsg("more"));
    out.write("\',\'");
    out.print(I18N.getMsg("less"));
    out.write("\'];\nfunction showMoreLessISOInfo(section)\n{\n\tanchor = document.getElementById(section+\'_a\');\n\tif(anchor.innerHTML == moreless[0])\n\t{\n\t\tdocument.getElementById(section+\'_less\').className=\'hide\';\n\t\tdocument.getElementById(section+\'_more\').className=\'show\';\n\t\tanchor.innerHTML=moreless[1];\n\t}\n\telse if(anchor.innerHTML == moreless[1])\n\t{\n\t\tdocument.getElementById(section+\'_less\').className=\'show\';\n\t\tdocument.getElementById(section+\'_more\').className=\'hide\';\n\t\tanchor.innerHTML=moreless[0];\n\t}\n}\n</script>\n<div class=\'reportLayoutSpace\'  >\n");
    out.write("<div style=\'margin-top:20px;\' class=\"report_subheading\">");
    out.print( I18N.getMsg("java.ReportUtil.Description"));
    out.write("</div>\n<div class=\"report_shading\"></div>\n<p style=\'padding-left:20px;line-height:19px;\' align=\"justify\">\n");
    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_common_description"));
    out.write('\n');

    // Appends one sub-description after the common description: all of them for the combined view,
    // or the one matching a single requirement; any other view name gets only the common text.
    if(all) {

    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_all_sub_description"));
    out.write('\n');
   }
    else if(viewType.equals("ISO27001Requirement9_1")) {

    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description"));
    out.write('\n');

    }
    else if(viewType.equals("ISO27001Requirement9_2")) {

    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description"));
    out.write('\n');

    } 
    else if(viewType.equals("ISO27001Requirement9_3")) {

    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description"));
    out.write('\n');

    }
    else if(viewType.equals("ISO27001Requirement9_4")) {

    out.print( I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description") ); 
    }

    out.write("\n</p>\n");
    out.write("\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
    out.print( I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
    // Disclaimer text follows the description section and its paragraph is not closed before the
    // next section starts.
    out.write("</div>\n<div class=\"report_shading\"></div>\n<p style=\'padding-left:20px;line-height:19px;\'  align=\"justify\">\n");
    out.print( I18N.getMsg("jsp.reports.ISO27001_header.This_report_is_provided"));
    out.write("\n\n  \n  \n");
    out.write("\n<div style=\"margin-top:30px;\" ></div>\n\n<div class=\"report_subheading\" >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
    out.write("</div><div style=\"margin-top:30px;\" ></div>\n<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
    // Explains how the product meets requirement 9.2, before the per-clause tables.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2_comply_more"));
    out.write("</div>\n<div style=\"margin-top:30px;\" ></div>\n");
    out.write("\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
    out.print( I18N.getMsg("java.PciReportUtil.Contact_Information"));
    out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
    out.print( I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
    out.write("</strong></pre>");
    out.write("\n<p class=\"report_cinfo\">");
    // The regex \n matches real newlines, so a multi-line stored value such as Dept followed by
    // City on the next line is shown as Dept<br>City.
    out.print( createdBy.replaceAll("\\n","<br>") );
    out.write("</p>\n</td>");
    out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
    out.print( I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
    out.write("</strong></pre>");
    out.write("\n<p class=\"report_cinfo\">");
    // Same newline-to-break conversion for the second stored contact value.
    out.print( createdFor.replaceAll("\\n","<br>") );
    out.write("</p>\n</td>\n</tr>\n</table>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    // Start of clause 9.2.1 (user registration), which lists users by role and then users added
    // through AD, Azure AD and LDAP and users deleted, each followed by the same audit-purge note.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1.User_registration"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_1.User_registration_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Each helper returns true only when the embedded tag asked to skip the rest of the page;
    // _jspService then returns at once, leaving later sections unwritten, while the finally block
    // still releases the page context.
    if (_jspx_meth_pmp_005fshowview_005f0(_jspx_page_context))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_AD_available"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // The AD view receives the OPRTYPEAD filter as its view parameters.
    if (_jspx_meth_pmp_005fshowview_005f1(_jspx_page_context, importeduserAdilterXls))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_Azure_AD_available"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // The Azure AD view receives the OPRTYPEAZUREAD filter; this filter is not part of any XLS
    // link built above.
    if (_jspx_meth_pmp_005fshowview_005f2(_jspx_page_context, importeduserAzureAdilterXls))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ISO270001ReportUtil.List_of_users_added_using_LDAP_available"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // The LDAP view receives the OPRTYPELDAP filter.
    if (_jspx_meth_pmp_005fshowview_005f3(_jspx_page_context, importeduserLdapFilterXls))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n</tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div >");
    // Deleted users are listed with the OPRTYPEDELETED filter; clause 9.2.6 lists them again
    // through a different view name.
    if (_jspx_meth_pmp_005fshowview_005f4(_jspx_page_context, deleteuserFilterXls))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div style=\"margin-top:30px;\" ></div></td></tr>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    // Clause 9.2.2 (user access) lists resources by access-control state, then five request and
    // checkout lists bounded by the 30-day window.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2.User_access"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_2.User_access_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // The four access-control state views take no parameters and show their current lists without
    // a date range.
    if (_jspx_meth_pmp_005fshowview_005f5(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    if (_jspx_meth_pmp_005fshowview_005f6(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    if (_jspx_meth_pmp_005fshowview_005f7(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    if (_jspx_meth_pmp_005fshowview_005f8(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests"));
    // Each drop-down calls updateFilter with its own element id when it changes; 30 is the first
    // option, so the default selection matches the 30-day range in passdatefil.
    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequests\" onchange=\"updateFilter(\'AccessRequests\',\'accesscontrolreport\',\'AccessRequests\',false)\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n</td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Access requests are filtered by the START_DATE and END_DATE pair computed earlier.
    if (_jspx_meth_pmp_005fshowview_005f9(_jspx_page_context, passdatefil))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_approval"));
    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsApproved\" onchange=\"updateFilter(\'AccessRequestsApproved\',\'accesscontrolreport\',\'AccessRequestsApproved\',false)\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n</td></tr>");
    out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Approved requests use the same 30-day window as all requests.
    if (_jspx_meth_pmp_005fshowview_005f10(_jspx_page_context, passdatefil))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.List_of_password_access_requests_denial"));
    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"AccessRequestsDenied\" onchange=\"updateFilter(\'AccessRequestsDenied\',\'accesscontrolreport\',\'AccessRequestsDenied\',false)\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n</td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Denied requests also share the 30-day window.
    if (_jspx_meth_pmp_005fshowview_005f11(_jspx_page_context, passdatefil))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_out"));
    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedOut\" onchange=\"updateFilter(\'PasswordsCheckedOut\',\'accesscontrolreport\',\'PasswordsCheckedOut\',false)\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n</td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Password checkouts in the 30-day window.
    if (_jspx_meth_pmp_005fshowview_005f12(_jspx_page_context, passdatefil))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.List_of_passwords_checked_in"));
    out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<select style=\"width: 100; height: 20;\" id=\"PasswordsCheckedIn\" onchange=\"updateFilter(\'PasswordsCheckedIn\',\'accesscontrolreport\',\'PasswordsCheckedIn\',false)\">\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"30\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"15\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"10\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"7\">");
    out.print( I18N.getMsg("jsp.reports.AccessControlReport.7_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<option value=\"5\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
    out.write("</option>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n</td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Password check-ins in the 30-day window; this closes the 9.2.2 table.
    if (_jspx_meth_pmp_005fshowview_005f13(_jspx_page_context, passdatefil))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    // Clause 9.2.3 (privileged access) shows the resource ownership and user access view without
    // parameters.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3.Management_of_privileged"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_3.Management_of_privileged_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.PasswordDistribution.Password_Ownership__User_Access"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    if (_jspx_meth_pmp_005fshowview_005f14(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    // Clause 9.2.4 (secret authentication information) is text only, with no embedded view.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_4.Management_of_secret_content"));
    out.write("</p><div style=\"margin-bottom:30px;\" ></div></td></tr>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    // Clause 9.2.5 (review of user access rights) embeds the user list view of the user access
    // report.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5.Review_of_user"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_5.Review_of_user_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.PciReportUtil.List_of_users_whose_details"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    if (_jspx_meth_pmp_005fshowview_005f15(_jspx_page_context))
      return;
    out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n<div style=\"padding-top:20px;\">\n<table align=\'center\' width=\'100%\'  class=\'border_box_grey\' cellspacing=\'0\' cellpadding=\'0\' >\n<tr class=\'subSection_mid\'><td  width=\'20\'>&nbsp;</td><td width=\'130\' valign=\"top\" nowrap class=\'subSection_mid sectionhead2\' style=\"padding-top:3px;\">");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6"));
    out.write(" </td>\n<td align=\'left\' valign=\"top\" class=\'patch_dfont\' style=\"line-height:20px;\">");
    // Clause 9.2.6 (removal or adjustment) lists deleted users and then the two ownership audits.
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6.Removal_or_adjustment"));
    out.write("</td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' >");
    out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_2.Requirement_9_2_6.Removal_or_adjustment_description"));
    out.write("</p></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div >");
    // Uses the same OPRTYPEDELETED filter as clause 9.2.1 but a different view name, so the two
    // tables are separate view instances.
    if (_jspx_meth_pmp_005fshowview_005f16(_jspx_page_context, deleteuserFilterXls))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.Resources_whose_ownership_transferred"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Resource ownership transfers, filtered by the resource-transferred operation type.
    if (_jspx_meth_pmp_005fshowview_005f17(_jspx_page_context, resourceTrans))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td></tr>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div class=\"sectionhead2\">");
    out.print( I18N.getMsg("jsp.reports.Users_whose_ownership_transferred"));
    out.write("</div></td></tr>\n<tr><td valign=\'bottom\' ></td><td colspan=\'2\' ><div style=\"margin-top:5px;margin-right:10px;\">");
    // Ownership changes, filtered by the ownership-changed operation type.
    if (_jspx_meth_pmp_005fshowview_005f18(_jspx_page_context, ownershipChang))
      return;
    out.write("</div></td>\n<tr><td valign=\'bottom\' ></td><td height=\"30\"  colspan=\'2\' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style=\'padding-right:20px;\' ><b>");
    out.print( I18N.getMsg("Note"));
    out.write("</b> : ");
    out.print( I18N.getMsg("java.ISO27001.Requirement9.2_Audit_purge_info"));
    out.write("</p></td></tr>\n</table>\n</div>\n\n");
    // Closes the report spacing block and the document that the header fragments opened.
    out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so it is swallowed without error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output was unbuffered, so nothing can be flushed or
        // discarded.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed its headers and part of the body have been sent, so
            // the remaining buffer is flushed; otherwise the partial page is discarded so the
            // error handler can write a fresh response.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context the error goes to its handler; if creating the page context itself
        // failed, the error is wrapped in a ServletException and thrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped tag; it is given null when
      // page context creation failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the UsersWithRole view in section 9.2.1 by borrowing a handler from the view-name pool,
   * configuring it, and running its start and end tags. It returns true only when doEndTag answers
   * SKIP_PAGE, which makes _jspService stop the page. The handler goes back to the pool on both
   * the skip and the normal path, but an exception thrown from the tag skips reuse and propagates
   * to the catch block in _jspService.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f0 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f0.setPageContext(_jspx_page_context);
    // Null parent because the tag is not nested in another custom tag on the page.
    _jspx_th_pmp_005fshowview_005f0.setParent(null);
    _jspx_th_pmp_005fshowview_005f0.setViewName("UsersWithRole");
    // The start tag's return value is not acted on because this tag has no body to evaluate.
    int _jspx_eval_pmp_005fshowview_005f0 = _jspx_th_pmp_005fshowview_005f0.doStartTag();
    // Tag.SKIP_PAGE from the end tag is the only result that stops the page; any other value
    // continues.
    if (_jspx_th_pmp_005fshowview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f0);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f0);
    return false;
  }

  /**
   * Draws the XlsUserImportedFromAD view using the viewParams pool, because besides the view name
   * the handler receives the caller's filter string, here the OPRTYPEAD audit-type filter. It
   * follows the same borrow, configure, run and reuse order as the view-name helpers, and returns
   * true only when the end tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f1(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f1 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f1.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f1.setParent(null);
    _jspx_th_pmp_005fshowview_005f1.setViewName("XlsUserImportedFromAD");
    // View parameters are set after the view name and before doStartTag, so the view is drawn with
    // this request's filter rather than a value left from an earlier borrow.
    _jspx_th_pmp_005fshowview_005f1.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f1 = _jspx_th_pmp_005fshowview_005f1.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f1);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f1);
    return false;
  }

  /**
   * Draws the XlsUserImportedFromAzureAD view with the Azure AD audit-type filter passed in as
   * view parameters; returns true only when the end tag asks to skip the rest of the page, and
   * returns the handler to the viewParams pool either way.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f2(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f2 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f2.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f2.setParent(null);
    _jspx_th_pmp_005fshowview_005f2.setViewName("XlsUserImportedFromAzureAD");
    _jspx_th_pmp_005fshowview_005f2.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f2 = _jspx_th_pmp_005fshowview_005f2.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f2);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f2);
    return false;
  }

  /**
   * Draws the XlsUserImportedFromLDAP view with the LDAP audit-type filter as view parameters;
   * same pool, order and SKIP_PAGE result as the other parameterised helpers.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f3(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f3 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f3.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f3.setParent(null);
    _jspx_th_pmp_005fshowview_005f3.setViewName("XlsUserImportedFromLDAP");
    _jspx_th_pmp_005fshowview_005f3.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f3 = _jspx_th_pmp_005fshowview_005f3.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f3);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f3);
    return false;
  }

  /**
   * Draws the UsersDeleted view for clause 9.2.1, passing the deleted-user audit-type filter as
   * view parameters; true only when the end tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f4(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f4 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f4.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f4.setParent(null);
    _jspx_th_pmp_005fshowview_005f4.setViewName("UsersDeleted");
    _jspx_th_pmp_005fshowview_005f4.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f4 = _jspx_th_pmp_005fshowview_005f4.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f4);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f4);
    return false;
  }

  /**
   * Draws the AccessControlEnabledList view for clause 9.2.2 with no parameters, using the
   * view-name pool; returns true only for a SKIP_PAGE end tag.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f5 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f5.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f5.setParent(null);
    _jspx_th_pmp_005fshowview_005f5.setViewName("AccessControlEnabledList");
    int _jspx_eval_pmp_005fshowview_005f5 = _jspx_th_pmp_005fshowview_005f5.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f5);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f5);
    return false;
  }

  /**
   * Draws the AccessControlAutoApproveList view with no parameters from the view-name pool; the
   * handler is reused on both return paths.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f6 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f6.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f6.setParent(null);
    _jspx_th_pmp_005fshowview_005f6.setViewName("AccessControlAutoApproveList");
    int _jspx_eval_pmp_005fshowview_005f6 = _jspx_th_pmp_005fshowview_005f6.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f6);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f6);
    return false;
  }

  /**
   * Draws the AccessControlNotEnabledListDummyISO view with no parameters; same pool and return
   * rule as the other view-name helpers.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f7 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f7.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f7.setParent(null);
    _jspx_th_pmp_005fshowview_005f7.setViewName("AccessControlNotEnabledListDummyISO");
    int _jspx_eval_pmp_005fshowview_005f7 = _jspx_th_pmp_005fshowview_005f7.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f7);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f7);
    return false;
  }

  /**
   * Draws the AccessControlDisabledList view, the last of the four access-control state lists,
   * with no parameters.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f8 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f8.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f8.setParent(null);
    _jspx_th_pmp_005fshowview_005f8.setViewName("AccessControlDisabledList");
    int _jspx_eval_pmp_005fshowview_005f8 = _jspx_th_pmp_005fshowview_005f8.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f8);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f8);
    return false;
  }

  /**
   * Draws the AccessRequests view with the START_DATE and END_DATE filter computed in _jspService,
   * so it shows requests from the past 30 days; true only when the end tag asks to skip the rest
   * of the page.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f9(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f9 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f9.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f9.setParent(null);
    _jspx_th_pmp_005fshowview_005f9.setViewName("AccessRequests");
    _jspx_th_pmp_005fshowview_005f9.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f9 = _jspx_th_pmp_005fshowview_005f9.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f9);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f9);
    return false;
  }

  /**
   * Draws the AccessRequestsApproved view with the same 30-day date filter, borrowing from the
   * viewParams pool.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f10(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f10 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f10.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f10.setParent(null);
    _jspx_th_pmp_005fshowview_005f10.setViewName("AccessRequestsApproved");
    _jspx_th_pmp_005fshowview_005f10.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f10 = _jspx_th_pmp_005fshowview_005f10.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f10);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f10);
    return false;
  }

  /**
   * Draws the AccessRequestsDenied view with the 30-day date filter; the handler returns to the
   * viewParams pool on both paths.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f11(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f11 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f11.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f11.setParent(null);
    _jspx_th_pmp_005fshowview_005f11.setViewName("AccessRequestsDenied");
    _jspx_th_pmp_005fshowview_005f11.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f11 = _jspx_th_pmp_005fshowview_005f11.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f11);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f11);
    return false;
  }

  /**
   * Draws the PasswordsCheckedOut view with the 30-day date filter as view parameters.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f12(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f12 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f12.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f12.setParent(null);
    _jspx_th_pmp_005fshowview_005f12.setViewName("PasswordsCheckedOut");
    _jspx_th_pmp_005fshowview_005f12.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f12 = _jspx_th_pmp_005fshowview_005f12.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f12);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f12);
    return false;
  }

  /**
   * Draws the PasswordsCheckedIn view with the 30-day date filter; this is the last view in the
   * 9.2.2 table.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f13(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f13 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f13.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f13.setParent(null);
    _jspx_th_pmp_005fshowview_005f13.setViewName("PasswordsCheckedIn");
    _jspx_th_pmp_005fshowview_005f13.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f13 = _jspx_th_pmp_005fshowview_005f13.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f13);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f13);
    return false;
  }

  /**
   * Draws the ResourceReports view for clause 9.2.3 with no parameters, using the view-name pool;
   * true only for a SKIP_PAGE end tag.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f14(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f14 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f14.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f14.setParent(null);
    _jspx_th_pmp_005fshowview_005f14.setViewName("ResourceReports");
    int _jspx_eval_pmp_005fshowview_005f14 = _jspx_th_pmp_005fshowview_005f14.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f14);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f14);
    return false;
  }

  /**
   * Draws the UserAccessReportUserList view for clause 9.2.5 with no parameters; the handler is
   * reused whatever the end tag returns.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f15(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f15 = (com.adventnet.client.view.web.ShowViewTag) viewNameTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f15.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f15.setParent(null);
    _jspx_th_pmp_005fshowview_005f15.setViewName("UserAccessReportUserList");
    int _jspx_eval_pmp_005fshowview_005f15 = _jspx_th_pmp_005fshowview_005f15.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f15);
      return true;
    }
    viewNameTagPool.reuse(_jspx_th_pmp_005fshowview_005f15);
    return false;
  }

  /**
   * Draws the UsersDeletedDummyNERC view for clause 9.2.6 with the deleted-user audit-type filter;
   * a separate view name from the 9.2.1 deleted-user list, so the two render independently.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f16(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f16 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f16.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f16.setParent(null);
    _jspx_th_pmp_005fshowview_005f16.setViewName("UsersDeletedDummyNERC");
    _jspx_th_pmp_005fshowview_005f16.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f16 = _jspx_th_pmp_005fshowview_005f16.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f16);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f16);
    return false;
  }

  /**
   * Draws the TransferOwnershipAudit view with the resource-transferred operation-type filter as
   * view parameters; true only when the end tag asks to skip the rest of the page.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f17(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f17 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f17.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f17.setParent(null);
    _jspx_th_pmp_005fshowview_005f17.setViewName("TransferOwnershipAudit");
    _jspx_th_pmp_005fshowview_005f17.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f17 = _jspx_th_pmp_005fshowview_005f17.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f17);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f17);
    return false;
  }

  /**
   * Draws the OwnershipChangedAudit view with the ownership-changed operation-type filter; this is
   * the last embedded view, after which _jspService writes only the closing markup.
   */
  private boolean _jspx_meth_pmp_005fshowview_005f18(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_pmp_005fshowview_005f18 = (com.adventnet.client.view.web.ShowViewTag) viewParamsTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_pmp_005fshowview_005f18.setPageContext(_jspx_page_context);
    _jspx_th_pmp_005fshowview_005f18.setParent(null);
    _jspx_th_pmp_005fshowview_005f18.setViewName("OwnershipChangedAudit");
    _jspx_th_pmp_005fshowview_005f18.setViewParams(viewParams);
    int _jspx_eval_pmp_005fshowview_005f18 = _jspx_th_pmp_005fshowview_005f18.doStartTag();
    if (_jspx_th_pmp_005fshowview_005f18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f18);
      return true;
    }
    viewParamsTagPool.reuse(_jspx_th_pmp_005fshowview_005f18);
    return false;
  }
}
