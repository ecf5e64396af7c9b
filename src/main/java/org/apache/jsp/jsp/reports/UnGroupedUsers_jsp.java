/*
 * Renders an HTML report page that lists every user who belongs to no user group. Each request
 * runs through _jspService, which reads the view context and theme directory from request
 * attributes and writes script flags for the server's replica role. It then picks export and mail
 * links from the view name, prints a header band with those links and a title, and hands the table
 * body to a pooled showView tag handler that renders the "UnGroupedUserList" view. The tag pool is
 * created in _jspInit and released in _jspDestroy, so every request served by one instance shares
 * it.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class UnGroupedUsers_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One static factory serves every request: it hands out and takes back a PageContext per
   * request, and it reaches the application's expression factory during _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a timestamp value; getDependants exposes it so the
   * container can compare fragment times and rebuild the page when one changes. The initial
   * capacity of 4 matches the four entries put below.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names handed to the container through getPackageImports; filled once in a static block
   * and not changed anywhere in the code shown.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names handed out through getClassImports, filled once in the static
   * block below.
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
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of body-less showView tag handlers; the helper method borrows a handler with get and
   * hands it back with reuse, so one handler object may serve many requests one after another.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  /**
   * Expression factory taken from the application context in _jspInit; the request path below
   * never reads it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same four fragment entries.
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
   * Runs once before the first request; the tag pool field stays null until then, so the helper
   * method would fail on get if a request were served earlier.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler when the instance is taken out of service; the pool must not be
   * used again after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Builds the whole page into a buffered writer in one pass: role flags and scripts first, then
   * the link selection, the header band, and last the delegated view body. Any throwable is routed
   * to the page's error handling, and the page context is always handed back in the finally block.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets a 405, except when the request is
    // an error dispatch, so an error page reached from, say, a PUT still renders.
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
      // Requests a page context with a session, an 8192-byte buffer and auto-flush on; while no
      // more than one buffer's worth has been flushed the response is uncommitted, so the catch
      // block can still discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session comes from the page context asked for with a session, which is why the
      // PERSONALIZE branches below can set attributes on it without a null check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

        // The VIEW_CTX attribute must be set before this page runs; without it viewContext is
        // null, the next call throws, and the catch block handles the page error.
        ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
        String uniqueid = viewContext.getUniqueId();        
        String csspathupath =(String)request.getAttribute("THEME_DIR");
        String referenceId = viewContext.getReferenceId();
       // The comparison is case-sensitive: only "TRUE" or "FALSE" changes the session flag, and
       // any other value, or no parameter at all, leaves the earlier session value in place.
       if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
                session.setAttribute("PERSONALIZE", "TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
                session.setAttribute("PERSONALIZE", "FALSE");
}
        
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        // getUserPrincipal is dereferenced directly, so this page expects an authenticated
        // request.
        String userName = request.getUserPrincipal().getName();
	// The JVM-wide css.path property wins over the request's THEME_DIR attribute; the attribute is
	// used only while the property is unset.
	String csspath = System.getProperty("css.path", (String)request.getAttribute("THEME_DIR") + "");
        
       
        // The first request to find the property unset stores its own theme directory JVM-wide, so
        // later requests on any page of this application read that same value through the lookup
        // above.
        if ( System.getProperty("css.path") == null) {
          System.setProperty("css.path", csspath);
        }

          
        String submit = "submit";
        String title = "";
        String SAVE_BTN_CLASS = "save_btn";
        String NEXT_SPL_TEMP = "next_spl";
        // When the isSlave check or the isMSSQLSlave flag holds, the submit type, tooltip markup
        // and button classes switch to their disabled variants; otherwise they keep the defaults
        // set just above.
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
                submit = "button";
                title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
                SAVE_BTN_CLASS = "save_btn_disabled";
                NEXT_SPL_TEMP = "nextd_spl";
        }
        
 // Each of the four blocks defines a global script variable holding the string 'true' or 'false'
 // rather than a boolean, so client script has to compare against the quoted text.
 if(ClientUtil.isSlave() ) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else{
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}
      out.write('\n');
 if(ClientUtil.isSlaveServer() ) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else{
      out.write("\n");
      out.write("<script>\n");
      out.write("var isSlaveServer_JS_VAR = 'false';\n");
      out.write("</script>\n");
}
      out.write('\n');
 if(ClientUtil.isMSSQLSlave() ) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else{
      out.write("\n");
      out.write("<script>\n");
      out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}
      out.write('\n');
 if(ClientUtil.isPGSQLSlave() ) {
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
      out.write("</script>\n");
 }else{
      out.write("\n");
      out.write("<script>\n");
      out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
      out.write("</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // The script path is prefixed with the context path so it still resolves when the
      // application is deployed under a non-root context.
      out.write("<script src=\"");
      out.print(request.getContextPath());
      out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");
    // Defaults used while building links below: the id stays 0 and both dates stay null on this
    // page, and the key strings are the query parameter names the link branches join into URLs.
    String reportType = "";
    Long userOrResourceId =  new Long(0);
    String resGrpId = "RESGRPID";
    String resid = "RESOURCEID";
    String usrId = "USERID";
    String landsrvid = "LANDINGSERVERID";
    String startD = "START_DATE";
    String endD = "END_DATE";
    String stDate =null;
    String enDate = null;
    
      out.write("\n");
      // The grad_shad rule takes its background image from csspath and styles the divider after
      // the report body; orange_mainhead styles the heading printed just before the view.
      out.write("<style>\n");
      out.write(".grad_shad{\n");
      out.write("background: url(");
      out.print(csspath);
      out.write("/images/grad_shad.gif) repeat-x bottom;\n");
      out.write("height:10px;\n");
      out.write("}\n");
      out.write(".orange_mainhead{\n");
      out.write("font:Bold 15px Arial, Helvetica, Georgia, sans-serif;\n");
      out.write("color:#f26522;\n");
      out.write("      line-height:20px;\n");
      out.write("      margin-bottom:10px;\n");
      out.write("}\n");
      out.write("</style>\n\n");

       // reportType is the localized title printed later in the report_title band.
       reportType = I18N.getMsg("java.AuditUtils.Users_Not_In_UserGroup");

      out.write('\n');
    
    // The view name picks one branch of the chain below; a name that matches no branch leaves link
    // and xlslink as "#", mailUri empty and mailTitle at its default.
    String viewType = viewContext.getModel().getViewName();
    String link     = "#";
    String xlslink    = "#";
    String mailUri  = "";
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
    // Logo file name printed into the logo image source under the fixed theme image directory.
    String filename = MSPUtil.getLogoFileName();
    
    // AD , LDAP and Delete operations
    String usersImportedAD ="OPRTYPEAD="+ AuditConstants.userImportedfromActiveDirectory ;
    // Each string pairs an operation-type parameter with an audit constant, for example
    // "OPRTYPEAD=" followed by the value of userImportedfromActiveDirectory; several compliance
    // branches join the AD, LDAP and deleted pairs with "&" to build their XLS query.
    String usersImportedAzureAD ="OPRTYPEAZUREAD="+ AuditConstants.userImportedfromAzureAD ;
    String usersImportedLDAP ="OPRTYPELDAP="+ AuditConstants.userImportedfromLDAP;
    String usersDeleted ="OPRTYPEDELETED="+ AuditConstants.userDeleted;
    
    // Every branch fills the same four values: xlslink for the XLS export, link for the PDF
    // export, mailUri for the mail dialog with a localized subject, and mailTitle for that
    // dialog's title.
    if(viewType.equals("PasswordNotShared")){
        xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
        link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
    }
    else if(viewType.equals("UserReport")){
        // The user, resource, resource group, user group and landing server branches append
        // userOrResourceId to their links, which on this page holds its initial value of 0.
        xlslink = "XlsUserReport.xls?"+usrId+"="+userOrResourceId + "&"+startD+"="+stDate+"&"+endD+"="+enDate;
        
        link = "UserReport.pdf?"+usrId+"="+userOrResourceId+"&fileName=UserReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+userOrResourceId;
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
    }
    else if(viewType.equals("ResourceReportView")){
        xlslink = "XlsResourceReport.xls?"+resid+"="+userOrResourceId + "&"+startD+"="+stDate+"&"+endD+"="+enDate;
        link = "ResourceReportView.pdf?"+resid+"="+userOrResourceId+"&fileName=ResourceReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userOrResourceId ;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
    }
    else if(viewType.equals("PasswordActivityReport")){
        xlslink = "XlsPassActivityReports.xls";
        link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
    }
    else if(viewType.equals("UserActivityReport")){
        xlslink = "UserActivityUserList.xls";
        // The activity PDF links carry fixed five-day windows for user and user-group activity.
        link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
    }
    else if(viewType.equals("ExecutiveReport")){
        // ExecutiveReport sets no xlslink; the condition before the XLS link in the header hides
        // that link for this view, so "#" is never shown for it.
        link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
        
        mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
    }
    else if(viewType.equals("ResGrpReport")){
        xlslink = "XlsResourceGroupReport.xls?"+resGrpId+"="+userOrResourceId + "&GROUPID="+userOrResourceId;
        link = "ResGrpReport.pdf?"+resGrpId+"="+userOrResourceId+"&fileName=ResourceGroupReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userOrResourceId ;
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
    }  
 
    else if(viewType.equals("UserGrpReport")){
        xlslink = "XlsUserGroupReport.xls?USRGRPID="+userOrResourceId + "&USERGRPID="+userOrResourceId;
        link = "UserGrpReport.pdf?USERGRPID="+userOrResourceId+"&fileName=UserGroupReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userOrResourceId ;
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
    }
    else if(viewType.equals("PasswordIntegrityReport")){
        xlslink = "XlsPassIntegrityReports.xls";
        link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
    }
    else if(viewType.equals("PasswordDistributionReport")){
        xlslink = "SXlsUsersPasswordList.xls";
        link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
    }
    else if(viewType.equals("PasswordComplianceReport")){
        xlslink = "XlsPasswordCompliance.xls";
        link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
    }
    else if(viewType.equals("PasswordExpiryReport")){
        xlslink = "XlsPassExpiryReports.xls";
        link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
    }
    else if(viewType.equals("UserAccessReport")){
        xlslink = "XlsUserAccessReport.xls";
        
        link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
    }
    // Leads to PCI page
    else if(viewType.equals("PciRequirement2")){
        // Each PCI requirement branch has its own XLS, PDF and subject key but shares one mail
        // title key.
        xlslink = "XlsRequirement2.xls";
       link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciRequirement3")){
        xlslink = "XlsRequirement3.xls";
        link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciRequirement7")){
        xlslink = "XlsRequirement7.xls";
        link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciRequirement8")){
        xlslink = "XlsRequirement8.xls";
        link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciRequirement10")){
        xlslink = "XlsRequirement10.xls";
        link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciRequirement12")){
        // Only this requirement's XLS link carries an operation type and a date range; the other
        // PCI branches pass no query parameters.
        xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added"+ "&START_DATE="+stDate+"&END_DATE="+enDate;
        
        link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    else if(viewType.equals("PciReport")){
        xlslink = "XlsPciReport.xls";
        link = "PciReport.pdf?fileName=PCIReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    // Leads to ISO27001 page    
     else if(viewType.equals("ISO27001Requirement")){
        // The combined ISO and NERC branches append the AD, LDAP and deleted operation pairs, for
        // example "XlsISO27001Requirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=…".
        xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
        link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    }
    // Leads to ISO27001 for Requirement 9.1 page    
     else if(viewType.equals("ISO27001Requirement9_1")){
        xlslink = "XlsISO27001Requirement9_1.xls";
        link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    }
     // Leads to ISO27001 for Requirement 9.2 page    
     else if(viewType.equals("ISO27001Requirement9_2")){
        xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
        link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    }
     // Leads to ISO27001 for Requirement 9.3 page    
     else if(viewType.equals("ISO27001Requirement9_3")){
        // Like ExecutiveReport this branch sets no xlslink, and the header leaves out the XLS link
        // for it.
        link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    }
    // Leads to ISO27001 for Requirement 9.4 page    
     else if(viewType.equals("ISO27001Requirement9_4")){
        xlslink = "XlsISO27001Requirement9_4.xls";
        link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
    }
    // Leads to NERC page 
    else if(viewType.equals("NERCRequirement")){
        xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
        link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
    }
    // Leads to NERC Requirement page with CIP-004 Requirement 
    else if(viewType.equals("NERCRequirement_004")){
        xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
        link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
    }
    // Leads to NERC Requirement page with CIP-005 Requirement 
    else if(viewType.equals("NERCRequirement_005")){
        xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
        link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
    }
    
    // Leads to NERC Requirement page with CIP-007 Requirement 
    else if(viewType.equals("NERCRequirement_007")){
        xlslink = "XlsNERC_CIP-007-3a.xls";
        link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");

    }
    // leads to pci page 
    else if(viewType.equals("ResourceNotInGroupReport")){
        xlslink = "SXlsResourceNotInResourceGroup.xls";
        link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
    }
    
    else if(viewType.equals("AccessControlReport")){
        // The access-control XLS export carries fixed 30-day windows for requests, approvals,
        // denials, check-outs and check-ins.
        xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
        link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
    }
    else if(viewType.equals("LandingServerReport")){
        xlslink = "XlsLandingServerReport.xls?"+landsrvid+"="+userOrResourceId;
        link = "LandingServerReport.pdf?"+landsrvid+"="+userOrResourceId+"&fileName=LandingServerReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userOrResourceId ;
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
    }
    // Ungrouped users report offers no XLS or mail link
    else if(viewType.equals("UsersNotInAnyUserGroup")){
       // Here mailUri stays empty and mailTitle keeps its default, and both are still written into
       // the sendMail script below.
       link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
        
    }
    
      out.write("\n");
      out.write("<script>\n");
      // sendMail opens a 430-wide centred dialog on mailUri with mailTitle; it is defined for
      // every view, even when the mail link is not shown.
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print( mailUri );
      out.write("','title=");
      out.print( mailTitle );
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      // The success notice starts with class hide, so it is invisible when the page loads.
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
// The XLS link and its separator are left out for exactly the three views whose branches set no
// xlslink, so none of them shows a "#" link.
if( !viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("    <img src=\"");
      out.print(csspath);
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
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      // The PDF link is always written; for a view that matched no branch its target stays "#".
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print( link );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// The mail link is left out only for the ungrouped-users view, matching the branch above that
// leaves mailUri empty.
if(!viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print( mailUri );
      out.write("','title=");
      out.print( mailTitle );
      out.write("',430);\">");
      out.print( I18N.getMsg("jsp.reports.report_header.EMail_this_Report") );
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
      out.print( I18N.getMsg("jsp.reports.report_header.Generated_on") );
      out.write(' ');
      // The generated-on time is the current date written with a pattern of day name, day, short
      // month, four-digit year and 24-hour time.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm") );
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write(" \n");
      // The localized heading sits directly above the view body and uses the orange_mainhead style
      // defined earlier in this page.
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_users_in_the_system_not_in_any_user_group"));
      out.write("</div>\n");
      out.write("<div>");
      // The helper returns true only when the tag asks to skip the rest of the page; the method
      // then returns at once, without writing the closing markup, and the finally block still
      // releases the page context.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
      out.write("</div>\n");
      // Divider whose background image comes from the grad_shad rule written near the top of the
      // page.
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
 
} catch (Throwable t) {
  // SkipPageException ends the page quietly. For any other throwable, output that is already
  // committed is flushed, an uncommitted buffer is cleared so the error page starts empty, and an
  // IOException from either step is ignored.
  if (!(t instanceof SkipPageException)){
    out = _jspx_out;
    if (out != null && out.getBufferSize() != 0)
      try {
        if (response.isCommitted()) {
          out.flush();
        } else {
          out.clearBuffer();
        }
      } catch (java.io.IOException e) {}
    // With a page context, the throwable goes to the container's page error handling; if it was
    // thrown before the context existed, it is wrapped in a ServletException instead.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Runs on every exit path, including the early return after the view helper, so each request
  // hands its page context back to the factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
  }

  /**
   * Renders the "UnGroupedUserList" view through a showView handler borrowed from the shared pool.
   * The handler gets this request's page context and no parent, since it sits at the top level.
   * The doStartTag result is not used because the tag has no body, and the return value reports
   * only whether doEndTag asked to skip the page. The handler goes back to the pool through reuse
   * on both paths, so it may serve the next request.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    // The view name is fixed, so the body is always the ungrouped-user list, whatever view name
    // chose the header links above.
    _jspx_th_client_005fshowView_005f0.setViewName("UnGroupedUserList");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }
}
