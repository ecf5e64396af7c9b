/*
 * Renders an HTML report page for one PCI section: it checks the HTTP method, opens a page context
 * with a session and an 8192-character buffer, then writes script flags, styles, an optional
 * report header and two table sections. The header appears unless the viewName request parameter
 * is exactly PciReport. It picks XLS, PDF and mail links from the view name in the request's
 * VIEW_CTX attribute and prints localized description, disclaimer and contact text. Each table
 * section embeds a named view through a pooled ShowViewTag handler; the pool is set up in _jspInit
 * and released in _jspDestroy. If a view tag asks to skip the page, output stops there, and the
 * page context is released on every path.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

 /**
  * One instance serves all requests. Its only per-instance state is the tag handler pool, EL
  * factory and instance manager, all set once in _jspInit. Everything specific to a request lives
  * in local variables of _jspService, apart from the session and the css.path system property it
  * writes.
  */
 public final class PciRequirement3_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared factory that hands out each request's page context and takes it back in the finally
   * block; _jspInit also reads the application's EL expression factory from it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long recorded for it; getDependants returns this map so
   * the container knows which included fragments this page's text depends on.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import lists, reported to the container through getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers shared by both showView helper methods. Each use takes a handler
   * with get and must hand it back with reuse so the pool can serve the next request.
   */
  private TagHandlerPool _jspx_tagPool_adventnet_showView;
  /**
   * Both are set once in _jspInit from the servlet config.
   */
  private javax.el.ExpressionFactory _jsp_el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five HTML-sensitive characters and copies every other character as is. Example: "A
   * & <B>" becomes "A &amp; &lt;B&gt;". s must not be null, because its length is read before any
   * check.
   */
  private static String escapeHtml(String s) {
    // Initial capacity is the input length; each escape only lengthens the output, so the builder
    // grows only when escaping happens.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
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

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request. The pool must exist before _jspService calls either showView
   * helper, since the helpers call get on this field without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_adventnet_showView = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers held by the pool when the servlet is taken out of service; it relies on
   * _jspInit having created the pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_adventnet_showView.release();
  }

  /**
   * Handles every request by writing straight to the buffered JspWriter in page order. Link
   * variables in the header block are therefore computed before their markup is printed. Two early
   * returns exist: a 405 for a disallowed method, and a view tag asking to skip the page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, except that error dispatches get through with any method so an
    // error page can still render. For example, a PUT forwarded as an error continues, while a
    // direct DELETE gets 405 and nothing else is written.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // Declared before the try so the catch and finally blocks can use them. _jspx_page_context
    // stays null if getPageContext fails, and the catch block checks for that before calling it.
    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context creates the writer, so it applies before
      // any output.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (so session below is non-null), an
      // 8192-character buffer, and auto-flush. Output stays uncommitted until the buffer first
      // fills, which lets the catch block discard a partial page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // These newlines and spaces, and the similar runs further down, are template text between
      // directives; they only change whitespace in the HTML.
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

    ViewContext vc = null;
    // VIEW_CTX must already be set on the request. If it is absent, vc is null, getUniqueId
    // throws, and the catch block passes the exception to the page-exception handler.
    vc = (ViewContext) request.getAttribute("VIEW_CTX");
    String v_Name = vc.getUniqueId();	
    String theme = (String) request.getAttribute("THEME_DIR");
    String refId = vc.getReferenceId();
    
    // Only the exact values TRUE and FALSE are stored in the session. Any other value, such as
    // lower-case true, or a missing parameter leaves the PERSONALIZE session attribute unchanged.
    if ((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
        session.setAttribute("PERSONALIZE", "TRUE");
    }
    if ((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
        session.setAttribute("PERSONALIZE", "FALSE");
    }
    
    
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// Needs an authenticated request: getUserPrincipal returns null otherwise, and the resulting
	// NullPointerException ends the page in the catch block.
	String loggedUserName = request.getUserPrincipal().getName();
    // Reads the JVM-wide css.path property and falls back to the request's THEME_DIR. The string
    // concatenation turns a missing THEME_DIR into the text null.
    String cssPath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
    // The first request to reach this point stores its value as the system property. Later
    // requests on the same JVM then print that stored path in image URLs, even if their own
    // THEME_DIR differs.
    if(System.getProperty("css.path") == null) {
        
        System.setProperty("css.path" , cssPath);
    }
    // Defaults for a normal server; the block below switches all four to the disabled variants
    // when either slave check holds.
    String submitType="submit";
    String slaveissue=""; // No I18N
    String styleclass="save_btn";
    String styleclass1="next_spl";
    
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button";
        // Mouse handlers that show a red tooltip with the localized slave message, which is placed
        // between single quotes in the Tip call.
        slaveissue = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        styleclass="save_btn_disabled";
        styleclass1="nextd_spl";
    }
	
 // Each of the four checks writes a script tag that defines a global JavaScript variable as the
 // string 'true' or 'false', not a boolean. Because 'false' is a non-empty string, client scripts
 // have to compare the value with 'true'.
 if(ClientUtil.isSlave()){ 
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
 if(ClientUtil.isSlaveServer()){ 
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
 if(ClientUtil.isMSSQLSlave()){ 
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
 if(ClientUtil.isPGSQLSlave()){ 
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
      out.write("\n");
      out.write("\n");
      out.write(' ');

	
	
		// templateid and the two dates only fill link templates. With 0 and empty dates, the
		// UserReport case yields XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=. reportType is
		// the title printed in the report header.
		Long templateid = new Long(0);
        String reportType = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
        String startDate = "";
        String endDate = "";
		PMPUtils.getNumberOfResources();
		PMPUtils.getNumberOfUsers();
		PMPNotificationUtils.getNumberOfUsedResourceTypes();
		Long userid = new Long(0);
		String ustid = "USERID="+userid;
		String vid1 = "VIEWNAME=ReportPasswordRule";
		// A null viewName becomes empty so the equals check below cannot throw; a request without
		// the parameter therefore gets the header block.
		String viewName=request.getParameter("viewName");
        if(viewName == null)
            viewName = "";
		// Text for the contact table, read from the PCICREATEDBY and PCICREATEDFOR configuration
		// keys. escapeHtml reads the length of both values, so they must be non-null whenever the
		// header block runs.
		String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");	// No I18N;
		String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");	// No I18N;
		
		

      out.write("\n");
      out.write("\n");
      // Page styles: border_box_grey frames the two requirement tables, reportLayoutSpace indents
      // the description block, and the h2 rules force page breaks around h2 elements with those
      // classes when printing.
      out.write("<style>\n");
      out.write(" .border_bottom{\n");
      out.write("\tpadding: 0px;\n");
      out.write("\tcolor: #000000;\n");
      out.write("\tfont-size:12px;\n");
      out.write("\tborder-bottom :4px solid #e2edf8;\n");
      out.write("\tmargin-top: 2px;\n");
      out.write("\tmargin-bottom: 2px;\n");
      out.write("}\n");
      out.write(" .border_box_grey{\n");
      out.write("\tpadding: 0px;\n");
      out.write("\tcolor: #000000;\n");
      out.write("\tfont-size:12px;\n");
      out.write("\tborder-top :1px solid #e8e8e8;\n");
      out.write("    border-left :1px solid #e8e8e8;\n");
      out.write("    border-right :3px solid #e8e8e8;\n");
      out.write("    border-bottom :3px solid #e8e8e8;\n");
      out.write("\tmargin-top: 1px;\n");
      out.write("\tmargin-bottom: 2px;\n");
      out.write("}\n");
      out.write("\n");
      out.write("h2.before {\n");
      out.write("\tpage-break-before: always\n");
      out.write("}\n");
      out.write("\n");
      out.write("h2.after {\n");
      out.write("\tpage-break-after: always\n");
      out.write("}\n");
      out.write(".reportLayoutSpace{\n");
      out.write(" width:98%;\n");
      out.write(" margin-left:20px;\n");
      out.write(" margin-top: 4px;\n");
      out.write(" margin-bottom: 0px;\n");
      out.write("}\n");
      out.write("html> body .reportLayoutSpace{\n");
      out.write(" width:auto;\n");
      out.write(" margin-right:20px;\n");
      out.write("}\n");
      out.write("</style>\n");
      out.write("\n");

// The header, description, disclaimer and contact blocks appear only when viewName is not exactly
// PciReport. With PciReport the page writes only the styles and the two requirement tables.
if(!viewName.equals("PciReport"))
{
		
      out.write("\n");
      out.write("\n");

	// vType comes from the view context, not from the viewName parameter, and selects the export
	// and mail links in the chain below. A name that matches no branch leaves URI and ExcelURI as
	// #, mailURI empty, and mailTitle as the generic Send_Report text.
	String vType = vc.getModel().getViewName();
	String URI="#";
    String ExcelURI = "#";
    String mailURI = "";
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
    String logo = MSPUtil.getLogoFileName();
	// Query pairs that name audit operation types from AuditConstants, appended to some ISO 27001
	// and NERC XLS links. For example, the ISO27001Requirement case builds
	// XlsISO27001Requirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=… from param, param2 and
	// param3.
	String param = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String param1 = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String param2 = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String param3 = "OPRTYPEDELETED="+AuditConstants.userDeleted;
    // Each branch sets up to four values. PasswordNotShared, for instance, links XLS to
    // XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared and PDF to
    // PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf.
    if(vType.equals("PasswordNotShared"))
	{
		ExcelURI = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		URI = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if(vType.equals("UserReport"))
	{
		ExcelURI = "XlsUserReport.xls?USERID="+templateid+"&START_DATE="+startDate+"&END_DATE="+endDate; // NO OUTPUTENCODING
		URI = "UserReport.pdf?USERID="+templateid+"&fileName=UserReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateid; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
	}
	else if(vType.equals("ResourceReportView"))
	{
		ExcelURI="XlsResourceReport.xls?RESOURCEID="+templateid+"&START_DATE="+startDate+"&END_DATE="+endDate; // NO OUTPUTENCODING
		URI="ResourceReportView.pdf?RESOURCEID="+templateid+"&fileName=ResourceReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateid; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
	}
	else if(vType.equals("PasswordActivityReport"))
	{
		ExcelURI = "XlsPassActivityReports.xls"; // NO OUTPUTENCODING
		URI = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
        mailURI="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if(vType.equals("UserActivityReport"))
	{
		ExcelURI = "UserActivityUserList.xls"; // NO OUTPUTENCODING
		URI = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}
	else if(vType.equals("ExecutiveReport"))
	{
		// ExcelURI is not set here, so it stays #; the XLS link is hidden for this view further
		// down.
		URI = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if(vType.equals("ResGrpReport"))
	{
		ExcelURI = "XlsResourceGroupReport.xls?RESGRPID="+templateid+"&GROUPID="+templateid; // NO OUTPUTENCODING
		URI = "ResGrpReport.pdf?RESGRPID="+templateid+"&fileName=ResourceGroupReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateid; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
	}
	else if(vType.equals("UserGrpReport"))
	{
		ExcelURI = "XlsUserGroupReport.xls?USRGRPID="+templateid+"&USERGRPID="+templateid; // NO OUTPUTENCODING
		URI = "UserGrpReport.pdf?USERGRPID="+templateid+"&fileName=UserGroupReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateid; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
	}
	else if(vType.equals("PasswordIntegrityReport"))
	{
		ExcelURI = "XlsPassIntegrityReports.xls"; // NO OUTPUTENCODING
		URI = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
	}
	else if(vType.equals("PasswordDistributionReport"))
	{
		ExcelURI = "SXlsUsersPasswordList.xls"; // NO OUTPUTENCODING
		URI = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if(vType.equals("PasswordComplianceReport"))
	{
		ExcelURI = "XlsPasswordCompliance.xls"; // NO OUTPUTENCODING
		URI = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if(vType.equals("PasswordExpiryReport"))
	{
		ExcelURI = "XlsPassExpiryReports.xls"; // NO OUTPUTENCODING
		URI = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}
	else if(vType.equals("UserAccessReport"))
	{
		ExcelURI = "XlsUserAccessReport.xls"; // NO OUTPUTENCODING
		URI = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
	else if(vType.equals("PciRequirement2"))
	{
		ExcelURI = "XlsRequirement2.xls"; // NO OUTPUTENCODING
		URI = "PciRequirement2.pdf?fileName=PCISection2.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciRequirement3"))
	{
		// For vType PciRequirement3, XLS points to XlsRequirement3.xls and PDF to
		// PciRequirement3.pdf?fileName=PCISection3.pdf, and the mail subject uses the Requirement3
		// report message.
		ExcelURI = "XlsRequirement3.xls"; // NO OUTPUTENCODING
		URI = "PciRequirement3.pdf?fileName=PCISection3.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciRequirement7"))
	{
		ExcelURI = "XlsRequirement7.xls"; // NO OUTPUTENCODING
		URI = "PciRequirement7.pdf?fileName=PCISection7.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciRequirement8"))
	{
		ExcelURI = "XlsRequirement8.xls"; // NO OUTPUTENCODING
		URI = "PciRequirement8.pdf?fileName=PCISection8.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciRequirement10"))
	{
		ExcelURI = "XlsRequirement10.xls"; // NO OUTPUTENCODING
		URI = "PciRequirement10.pdf?fileName=PCISection10.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciRequirement12"))
	{
		// Besides the empty date range, this link fixes OPRTYPE to Account Added.
		ExcelURI = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+startDate+"&END_DATE="+endDate; // NO OUTPUTENCODING
		URI = "PciRequirement12.pdf?fileName=PCISection12.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("PciReport"))
	{
		ExcelURI = "XlsPciReport.xls"; // NO OUTPUTENCODING
		URI = "PciReport.pdf?fileName=PCIReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("ISO27001Requirement"))
	{
		ExcelURI = "XlsISO27001Requirement.xls?"+param+"&"+param2+"&"+param3; // NO OUTPUTENCODING
		URI = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(vType.equals("ISO27001Requirement9_1"))
	{
		ExcelURI = "XlsISO27001Requirement9_1.xls"; // NO OUTPUTENCODING
		URI = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(vType.equals("ISO27001Requirement9_2"))
	{
		ExcelURI = "XlsISO27001Requirement9_2.xls?"+param+"&"+param2+"&"+param3; // NO OUTPUTENCODING
		URI = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(vType.equals("ISO27001Requirement9_3"))
	{
		
		// ExcelURI is not set for this view either, so it stays #; the XLS link is hidden for it
		// below.
		URI = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(vType.equals("ISO27001Requirement9_4"))
	{
		ExcelURI = "XlsISO27001Requirement9_4.xls"; // NO OUTPUTENCODING
		URI = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(vType.equals("NERCRequirement"))
	{
		ExcelURI = "XlsNERCRequirement.xls?"+param+"&"+param2+"&"+param3; // NO OUTPUTENCODING
		URI = "NERCRequirement.pdf?fileName=NERCReport.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if(vType.equals("NERCRequirement_004"))
	{
		ExcelURI = "XlsNERC_CIP-004-3a.xls?"+param+"&"+param2+"&"+param3; // NO OUTPUTENCODING
		URI = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if(vType.equals("NERCRequirement_005"))
	{
		ExcelURI = "XlsNERC_CIP-005-3a.xls?"+param+"&"+param2+"&"+param3; // NO OUTPUTENCODING
		URI = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else if(vType.equals("NERCRequirement_007"))
	{
		ExcelURI = "XlsNERC_CIP-007-3a.xls"; // NO OUTPUTENCODING
		URI = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	else if(vType.equals("ResourceNotInGroupReport"))
	{
		ExcelURI = "SXlsResourceNotInResourceGroup.xls";
		URI = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
        mailURI ="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(vType.equals("AccessControlReport"))
	{
		// Fixes the value 30 for each of five request parameters in the XLS link.
		ExcelURI = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";		
		URI = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
        mailURI = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	}else if(vType.equals("LandingServerReport")){
		// Uses templateid as the landing server id, so the links carry LANDINGSERVERID=0.
		ExcelURI = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateid;		
		URI = "LandingServerReport.pdf?LANDINGSERVERID="+templateid+"&fileName=LandingServerReport.pdf";
        mailURI="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateid; // NO OUTPUTENCODING
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	}
	else if(vType.equals("UsersNotInAnyUserGroup")){
		// Only the PDF link is set here; the XLS and mail links are both hidden for this view
		// below, so ExcelURI keeps # and mailURI stays empty.
		URI = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";	
	}

      out.write("\n");
      out.write("<script>\n");
      // sendMail opens the same dialog as the E-Mail link below: same URI, same title and width
      // 430, with mailURI and mailTitle printed inside JavaScript string literals.
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(mailURI );
      out.write("','title=");
      out.print( mailTitle );
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print( I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      // The logo file name comes from MSPUtil and is shown at a fixed 210 by 50 size.
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( logo );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
 // The XLS link is left out for exactly the three views whose branches never set ExcelURI, so
 // those pages show no link pointing at #.
 if(!vType.equals("ExecutiveReport") && !vType.equals("ISO27001Requirement9_3")&&!vType.equals("UsersNotInAnyUserGroup")){ 
      out.write("\n");
      out.write("    <img src=\"");
      // Icon URLs are prefixed with cssPath, the JVM-wide value settled near the top of the page.
      out.print(cssPath);
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print( ExcelURI );
      out.write('"');
      out.write('>');
      out.print( I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
 } 
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(cssPath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print( URI );
      out.write('"');
      out.write('>');
      out.print( I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// The mail link is dropped only for UsersNotInAnyUserGroup, the one branch that leaves mailURI
// empty.
if(!vType.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(cssPath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print( mailURI );
      out.write("','title=");
      out.print( mailTitle );
      out.write("',430);\">");
      out.print( I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
 } 
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(cssPath);
      out.write("/images/icon_print.gif\"/>\n");
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      // reportType is always the PCI compliance title set above, whatever vType is.
      out.print( reportType );
      out.write("</div>\n");
      out.write("\t<div class=\"report_time\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The generation time is formatted by ClientUtil with the pattern EEE, d MMM yyyy HH:mm.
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
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.Requirement_3__Protect_stored"));
      out.write("</div>\n");
      out.write("\n");

// Same view name as vType. It selects which message fills the placeholder in the
// PCI_DSS_requirement__in paragraph below. If the view is none of the six listed, the combined
// requirements message is used.
String pciViewType = vc.getModel().getViewName();
String requires = I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8");
if(pciViewType.equals("PciRequirement2"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered");
else if(pciViewType.equals("PciRequirement3"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered");
else if(pciViewType.equals("PciRequirement7"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered");
else if(pciViewType.equals("PciRequirement8"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered");
else if(pciViewType.equals("PciRequirement10"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered");
else if(pciViewType.equals("PciRequirement12"))
	requires = I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered");

      out.write("\n");
      out.write("<div class='reportLayoutSpace'  >\n");
      out.write("<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print( I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;line-height:19px;' >\n");
      out.print( I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations"));
      out.write("\n");
      out.write("</p>\n");
      out.write("<ul>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure"));
      out.write("</li>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data"));
      out.write("</li>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability"));
      out.write("</li>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures"));
      out.write("</li>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks"));
      out.write("</li>\n");
      out.write("<li style=\"line-height:25px;\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information"));
      out.write("</li>\n");
      out.write("</ul>\n");
      out.write("<p style='padding-left:20px;line-height:19px;' >\n");
      // requires is passed as the message argument, so this paragraph names the requirement text
      // chosen above; for PciRequirement3 that is the requirement_3_is_covered message.
      out.print( I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",requires));
      out.write("\n");
      out.write("</p>\n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div class=\"report_subheading\">");
      out.print( I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      out.write("<p style='padding-left:20px;line-height:19px;' >\n");
      out.print( I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on"));
      out.write("\n");
      out.write("</p>\n");
      out.write("<p style='padding-left:20px;line-height:19px;' >\n");
      out.print( I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not"));
      out.write("\n");
      out.write("</p>\n");
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
      out.write("\n");
      out.write("<div style=\"margin-top:30px;\" ></div>\n");
      out.write("<div style=\"margin-top:10px;\" ></div>\n");
      out.write("<div class=\"report_subheading\">");
      out.print( I18N.getMsg("java.PciReportUtil.Contact_Information"));
      out.write("</div>\n");
      out.write("<div class=\"report_shading\"></div>\n");
      // Two-column contact table; each column shows a bold label over configuration text that is
      // HTML-escaped, with its line breaks turned into br tags.
      out.write("<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n");
      out.write("<tr>\n");
      out.write("\n");
      out.write("<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print( I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // Escaping comes before the newline replacement, so the <br> tags that are added are not
      // escaped themselves. Example: "A & B\nC" becomes "A &amp; B<br>C".
      out.print( escapeHtml(createdBy).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>");
      out.write("\n");
      out.write("<td  width=\"50%\">\n");
      out.write("<pre class=\"report_cinfo\"><strong>");
      out.print( I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n");
      out.write("<p class=\"report_cinfo\">");
      // The same escaping-then-newline order as the first column applies here.
      out.print( escapeHtml(createdFor).replaceAll("\\n","<br>"));
      out.write("</p>\n");
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
}
      // From here on, output is written for every request, whether or not the header block ran.
      out.write("\n");
      out.write("<div style=\"padding-top:10px;\">\n");
      // First section: a heading row with the section label and its text, a caption row, then the
      // embedded CertificateListAccess view.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n");
      out.write("<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.Requirement_351"));
      out.write(" </td>\n");
      out.write("<td  align='left' class='patch_dfont' >");
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.Restrict_access_to_keys_to"));
      out.write("</td>\n");
      out.write("</tr><tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.List_of_certificates_stored_with"));
      out.write("</div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // A true result means the tag asked to skip the rest of the page. The method returns at
      // once, and the finally block still releases the page context.
      if (_jspx_meth_adventnet_showView_0(_jspx_page_context))
        return;
      out.write("</div></td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("<div style=\"padding-top:10px;\">\n");
      // Second section, laid out like the first, embedding the CeritificateListView view.
      out.write("<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n");
      out.write("<tr class='subSection_mid ' height='35' ><td  width='20'>&nbsp;</td>\n");
      out.write("<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.Requirement_352"));
      out.write(" </td>\n");
      out.write("<td  align='left' class='patch_dfont'>");
      out.print( I18N.getMsg("jsp.reports.PciRequirement3.Store_keys_securely_in_the"));
      out.write("</td>\n");
      out.write("</tr>\n");
      out.write("<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print( I18N.getMsg("java.PciReportUtil.List_of_all_stored_certificates"));
      out.write(" </div></td></tr>\n");
      out.write("<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // Same skip handling as the first embedded view.
      if (_jspx_meth_adventnet_showView_1(_jspx_page_context))
        return;
      out.write("</div></td>\n");
      out.write("</tr>\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("  \n");
      out.write("    ");
    } catch (Throwable t) {
      // A SkipPageException is ignored, so the output written so far stands. Any other throwable
      // clears the buffer if nothing has been committed yet, or flushes it if the response is
      // already committed. An IOException during that step is dropped so the original throwable
      // still gets handled.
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
        // handlePageException needs the page context. If getPageContext itself failed, the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a skipped page, so the page context
      // and its writer go back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool and binds it to this page as a top-level tag for the view
   * CertificateListAccess, then runs doStartTag and doEndTag. Returns true only when doEndTag
   * answers SKIP_PAGE. Both return paths hand the handler back to the pool.
   */
  private boolean _jspx_meth_adventnet_showView_0(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  client:showView
        ShowViewTag _jspx_th_adventnet_showView_0 = (ShowViewTag) _jspx_tagPool_adventnet_showView.get(ShowViewTag.class);
        _jspx_th_adventnet_showView_0.setPageContext(_jspx_page_context);
        // The tag has no enclosing tag, so its parent is null.
        _jspx_th_adventnet_showView_0.setParent(null);
        _jspx_th_adventnet_showView_0.setViewName("CertificateListAccess");
        int _jspx_eval_adventnet_showView_0 = _jspx_th_adventnet_showView_0.doStartTag();
        if (_jspx_th_adventnet_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_adventnet_showView.reuse(_jspx_th_adventnet_showView_0);
          return true;
        }
        _jspx_tagPool_adventnet_showView.reuse(_jspx_th_adventnet_showView_0);
        return false;
      }

  /**
   * Same sequence as the first helper, but for the view named CeritificateListView; true again
   * means doEndTag answered SKIP_PAGE.
   */
  private boolean _jspx_meth_adventnet_showView_1(PageContext _jspx_page_context)
          throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  client:showView
        ShowViewTag _jspx_th_adventnet_showView_1 = (ShowViewTag) _jspx_tagPool_adventnet_showView.get(ShowViewTag.class);
        _jspx_th_adventnet_showView_1.setPageContext(_jspx_page_context);
        _jspx_th_adventnet_showView_1.setParent(null);
        _jspx_th_adventnet_showView_1.setViewName("CeritificateListView");
        int _jspx_eval_adventnet_showView_1 = _jspx_th_adventnet_showView_1.doStartTag();
        if (_jspx_th_adventnet_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool_adventnet_showView.reuse(_jspx_th_adventnet_showView_1);
          return true;
        }
        _jspx_tagPool_adventnet_showView.reuse(_jspx_th_adventnet_showView_1);
        return false;
      }
}
