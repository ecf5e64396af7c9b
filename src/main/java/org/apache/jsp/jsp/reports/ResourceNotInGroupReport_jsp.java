/*
 * Renders an HTML report page whose body is the ResourceNotInResourceGroup view, surrounded by a
 * header toolbar, title band and closing markup. Each request goes through _jspService: it checks
 * the HTTP method, opens a page context, writes the theme styles and the slave-state script flags,
 * then picks the export and mail links from the view name in the request's view context. After
 * that, invokeShowViewTag renders the table through a pooled showView tag. _jspInit must run
 * before any request, because it creates the tag pool that invokeShowViewTag borrows from, and
 * _jspDestroy releases that pool.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * A final page servlet on the Jasper runtime. The JspSourceDependent and JspSourceImports
 * interfaces only expose the static dependency and import sets declared below.
 */
public final class ResourceNotInGroupReport_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * A single JSP factory shared by every instance. It hands out and reclaims the per-request
   * PageContext and gives access to the application's EL expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the timestamp recorded for it. The JSP runtime reads it
   * through getDependants to tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragments registered in this block.
    _jspx_dependants = new HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names the JSP runtime treats as imported when it resolves unqualified class names for
   * this page. It is filled once in the static block below and returned as is by
   * getPackageImports.
   */
  private static final Set<String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports for the page, filled once in a static block and returned
   * by getClassImports.
   */
  private static final Set<String> _jspx_imports_classes;

  static {
    // These sets are filled only during class initialisation and are never changed afterwards, so
    // every request sees the same contents.
    _jspx_imports_packages = new HashSet<String>();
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
    // Class imports are listed separately from package imports, so the runtime can resolve these
    // exact names without scanning whole packages.
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.AuditConstants");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the live static map, not a copy, so a caller that changed it would affect every
   * instance of the page.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set of package imports described above.
   */
  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of class imports described above.
   */
  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool of showView tag handlers. It is created in _jspInit, lent out and taken back in
   * invokeShowViewTag, and released in _jspDestroy.
   */
  private TagHandlerPool showViewTagPool;
  /**
   * EL expression factory taken from the application's JSP context at init time.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet config, obtained at init time.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before the first request. The pool it builds here is used by invokeShowViewTag, so a
   * request served before this call would fail when it reaches the view tag.
   */
  public void _jspInit() {
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Gives back every pooled tag handler when the page is taken out of service. After this call the
   * pool must not be used again.
   */
  public void _jspDestroy() {
    showViewTagPool.release();
  }

  /**
   * Handles one request from method check to page-context release. Any Throwable other than
   * SkipPageException is routed to the page context's error handling, and the finally block always
   * returns the page context to the factory.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Only GET, POST and HEAD are served, plus any request the container dispatches as an error.
    // For example, a PUT that is not an error dispatch gets a 405 and no page output.
    final String _jspx_method = request.getMethod();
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
      // The arguments are: no error page URL, a session is required (so the session variable below
      // is never null here), an 8192-character output buffer, and auto-flush turned on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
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
        // The view context must be set as the request attribute VIEW_CTX before this page runs.
        // The report name used to choose the toolbar links is read from its model further down.
        com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
        String uniqueid = viewContext.getUniqueId();
        String skinDir = (String)request.getAttribute("THEME_DIR");
        String flushTime = viewContext.getReferenceId();
      
      // Only the exact values TRUE and FALSE change the session's PERSONALIZE attribute. Any other
      // value, or no parameter at all, leaves the attribute as it was.
      if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE") ) {
          session.setAttribute("PERSONALIZE","TRUE");
      }
      if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE") ) {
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
 
    // The name of the authenticated principal of this request.
    String user = request.getUserPrincipal().getName();
    // css.path is a JVM-wide system property. If it is unset, this request's THEME_DIR attribute
    // is used instead. Because it is string concatenation, a missing attribute gives the literal
    // text null rather than a null reference.
    String csspath = System.getProperty("css.path");
    if(csspath==null ){
        csspath=""+(String)request.getAttribute("THEME_DIR");                     
        
    }
     // The first request that finds the property unset stores its own theme path JVM-wide. Every
     // later request, in any session, then reads that stored value at the previous step.
     if(System.getProperty("css.path")==null){
        System.setProperty("css.path",csspath);
     }
     // Default form-button settings for a writable server. The branch below replaces them when the
     // server is in a slave mode.
     String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
    // This test reads the isMSSQLSlave field directly, while the flag written later for client
    // scripts calls isMSSQLSlave(). When either test holds, buttons become plain type button, get
    // the disabled style classes, and get a mouse-over tip that shows the localised not-permitted
    // text in red.
    if( (ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave) ) {
        submitType = "button";      
        slaveTitle = "onmouseover=\"Tip('"+(String)I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }
    // Writes each server-state flag into the page as a JavaScript string variable, 'true' or
    // 'false', not a boolean. Client scripts must therefore compare against the string. Exactly
    // one script block is written for each of the four flags.
    if( (ClientUtil.isSlave()) ) {
            out.write("\n");
            out.write("<script>\n");
            out.write("var isSlave_JS_VAR = 'true';\n");
            out.write("</script>\n");
    }
    else{     
            out.write("\n");
            out.write("<script>\n");
            out.write("var isSlave_JS_VAR = 'false';\n");
            out.write("</script>\n");
    }
    out.write('\n');
    // Exposes the slave-server state to client scripts under its own variable, separate from
    // isSlave.
    if( ClientUtil.isSlaveServer()) {
            out.write("\n");
            out.write("<script>\n");
            out.write("var isSlaveServer_JS_VAR = 'true';\n");
            out.write("</script>\n");
    }
    else{
            out.write("\n");
            out.write("<script>\n");
            out.write("var isSlaveServer_JS_VAR = 'false';\n");
            out.write("</script>\n");
    }
    out.write('\n');
    // Exposes the MSSQL-slave state to client scripts; see the note above on the field versus
    // method form.
    if( ClientUtil.isMSSQLSlave()) {
            out.write("\n");
            out.write("<script>\n");
            out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
            out.write("</script>\n");
    }
    else{
            out.write("\n");
            out.write("<script>\n");
            out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
            out.write("</script>\n");
    }
	out.write('\n');
	// Exposes the PGSQL-slave state to client scripts.
	if( ClientUtil.isPGSQLSlave()) {
			out.write("\n");
			out.write("<script>\n");
			out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
			out.write("</script>\n");
	}
	else{
			out.write("\n");
			out.write("<script>\n");
			out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
			out.write("</script>\n");
	}
	out.write('\n');

      out.write("\n");
      out.write("\n");
      // Loads the shared client script relative to the web application's context path, so the link
      // still works when the application is deployed under a non-root path.
      out.write("<script src=\"");
      out.print(request.getContextPath());
      out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");
      // Localised heading that is printed in the report title band further down.
      String reptype = I18N.getMsg("java.AuditUtils.Password_Not_In_Group", new Object[0]);
	  // Every id-style query parameter built below comes from this zero value. The start and end
	  // dates stay null, so their concatenation produces the text null. For example, userIdString
	  // becomes USERID=0 and startDateString becomes START_DATE=null.
	  Long reportIdl = new Long(0L);
	  String startdate =null;
	  String enddate =null;
	  
      out.write("\n");
      out.write("<style>\n");
      out.write(".grad_shad{\n");
      out.write("background: url("+csspath+"/images/grad_shad.gif) repeat-x bottom;\n");
      out.write("height:10px;\n");
      out.write("}\n");
      out.write(".orange_mainhead{\n");
      out.write("font:Bold 15px Arial, Helvetica, Georgia, sans-serif;\n");
      out.write("color:#f26522;\n");
      out.write("      line-height:20px;\n");
      out.write("      margin-bottom:10px;\n");
      out.write("}\n");
      out.write("</style>\n");
      out.write("\n");
      out.write('\n');
  
	  // The view name of the current view model decides which export and mail links the toolbar
	  // shows.
	  String reportname = viewContext.getModel().getViewName();
 	  // Defaults for a view name that matches no branch below: both export links stay #, the mail
 	  // URI stays empty, and the popup keeps the generic Send Report title.
 	  String pdflink="#";
 	  String xlslink="#";
 	  String emailuri ="";
 	  String emailpopuptitle =  I18N.getMsg("jsp.reports.MailReport.Send_Report", new Object[0]);
 	// The logo image name, placed after the fixed theme image path in the header.
 	final String path = MSPUtil.getLogoFileName();
    // Ready-made query fragments shared by several branches below. The counts of 30 are fixed
    // values for the access-control export, and the OPRTYPE* values come from audit operation
    // constants.
    String userIdString = "USERID="+reportIdl;
    String resourceIdString = "RESOURCEID="+reportIdl;
    String startDateString ="START_DATE="+startdate;
    String endDateString ="END_DATE="+enddate;
    String resourceGroupIdString = "RESGRPID="+reportIdl;
    String userGroupIdString = "USERGRPID="+reportIdl;
    String accReqString = "ACCESSREQUESTS=30" ;
    String accReqAppString ="ACCREQAPPROVED=30" ;
    String accReqDeniedString = "ACCREQDENIED=30" ;
    String pwdCheckOutString = "PASSCHECKEDOUT=30" ;
    String pwdCheckInString = "PASSCHECKEDIN=30" ;
    String opType = "OPRTYPE=Account Added";
    String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
    String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
    String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
    String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
    String landingServerIdString = "LANDINGSERVERID="+reportIdl;

    // Exactly one branch runs for a recognised view name. Each branch sets the XLS link, the PDF
    // link (which names the download file through its fileName parameter) and the /MailReport.cc
    // URI whose SUBJECT is a localised message. Most branches also set the mail popup title.
    if(reportname.equals("PasswordNotShared") ){
    	xlslink= "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
    	pdflink="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report", new Object[0])+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
        emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report", new Object[0]);
    }
    else if(reportname.equals("UserReport") ){
    	// Worked example: this gives XlsUserReport.xls?USERID=0&START_DATE=null&END_DATE=null and
    	// UserReport.pdf?USERID=0&fileName=UserReport.pdf.
    	xlslink= "XlsUserReport.xls?"+userIdString+"&"+startDateString+"&"+endDateString;
    	pdflink= "UserReport.pdf?"+userIdString+"&fileName=UserReport.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report", new Object[0])+"&TITLE=User Report&REPORTTYPE=userreport&"+userIdString;
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report", new Object[0]); 
    }
    else if(reportname.equals("ResourceReportView")){
    	xlslink= "XlsResourceReport.xls?"+resourceIdString+"&"+startDateString+"&"+endDateString;
    	pdflink="ResourceReportView.pdf?"+resourceIdString+"&fileName=ResourceReport.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report", new Object[0])+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&"+resourceIdString; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report", new Object[0]); 
    }
    else if(reportname.equals("PasswordActivityReport")){
    	xlslink= "XlsPassActivityReports.xls";
        pdflink="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report", new Object[0])+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report", new Object[0]); 
    }
    else if(reportname.equals("UserActivityReport") ){
    	xlslink= "UserActivityUserList.xls";
        pdflink="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report", new Object[0])+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report", new Object[0]); 
    }
    else if(reportname.equals("ExecutiveReport")){
    	// This branch sets no XLS link, so xlslink stays #. That is why the XLS entry is left out
    	// of the toolbar for this view.
    	pdflink="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report", new Object[0])+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report", new Object[0]); 
    }
    else if(reportname.equals("ResGrpReport")){
    	// Gives XlsResourceGroupReport.xls?RESGRPID=0&GROUPID=0, which repeats the same id value
    	// under two parameter names.
    	xlslink= "XlsResourceGroupReport.xls?"+resourceGroupIdString+"&"+"GROUPID="+reportIdl;
		pdflink="ResGrpReport.pdf?"+resourceGroupIdString+"&fileName=ResourceGroupReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report", new Object[0])+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&"+resourceGroupIdString; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report", new Object[0]); 
    }
	else if(reportname.equals("UserGrpReport")){
		// The USRGRPID parameter is written out here, while the PDF and mail links use the shared
		// USERGRPID fragment.
		xlslink= "XlsUserGroupReport.xls?USRGRPID="+reportIdl+"&USERGRPID="+reportIdl;
		pdflink= "UserGrpReport.pdf?"+userGroupIdString+"&fileName=UserGroupReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report", new Object[0])+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&"+userGroupIdString; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report", new Object[0]); 
    }
	else if(reportname.equals("PasswordIntegrityReport") ){
    	pdflink= "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
    	xlslink= "XlsPassIntegrityReports.xls";
		emailuri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity", new Object[0])+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report", new Object[0]); 
    }
	else if(reportname.equals("PasswordDistributionReport") ){
    	xlslink= "SXlsUsersPasswordList.xls";
    	pdflink= "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report", new Object[0])+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report", new Object[0]); 
    }
	else if(reportname.equals("PasswordComplianceReport") ){
		xlslink= "XlsPasswordCompliance.xls";
    	pdflink= "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report", new Object[0])+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PasswordExpiryReport") ){
		xlslink= "XlsPassExpiryReports.xls";
    	pdflink= "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report", new Object[0])+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report", new Object[0]); 
    }
	else if(reportname.equals("UserAccessReport") ){
		xlslink= "XlsUserAccessReport.xls";
		pdflink= "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report", new Object[0])+"&TITLE=UserAccess&REPORTTYPE=useraccess"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement2") ){
		xlslink= "XlsRequirement2.xls";
		pdflink= "PciRequirement2.pdf?fileName=PCISection2.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2", new Object[0])+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement3") ){
		xlslink= "XlsRequirement3.xls";
		pdflink= "PciRequirement3.pdf?fileName=PCISection3.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3", new Object[0])+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement7") ){
		xlslink= "XlsRequirement7.xls";
		pdflink= "PciRequirement7.pdf?fileName=PCISection7.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7", new Object[0])+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement8") ){
		xlslink= "XlsRequirement8.xls";
		pdflink= "PciRequirement8.pdf?fileName=PCISection8.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8", new Object[0])+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement10") ){
		xlslink= "XlsRequirement10.xls";
		pdflink= "PciRequirement10.pdf?fileName=PCISection10.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10", new Object[0])+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciRequirement12") ){
		// Adds the fixed operation-type filter and the two date fragments, giving
		// ...?OPRTYPE=Account Added&START_DATE=null&END_DATE=null. The space is passed through
		// without encoding.
		xlslink= "XlsRequirement12.xls"+"?"+opType+"&"+startDateString+"&"+endDateString;
		pdflink= "PciRequirement12.pdf?fileName=PCISection12.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12", new Object[0])+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("PciReport") ){
		xlslink= "XlsPciReport.xls";
		pdflink= "PciReport.pdf?fileName=PCIReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report", new Object[0])+"&TITLE=PciReport&REPORTTYPE=PciReport";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
    else if(reportname.equals("ISO27001Requirement")){
        // The XLS query carries the AD, LDAP and deleted-user operation types. The Azure AD
        // fragment built above is not added in this branch.
        xlslink = "XlsISO27001Requirement.xls"+"?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;
    	pdflink = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement"+"&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report", new Object[0])+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
        emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report", new Object[0]); 
    }
    else if(reportname.equals("ISO27001Requirement9_1") ){
    	xlslink= "XlsISO27001Requirement9_1.xls";
    	pdflink= "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1", new Object[0])+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; 
    	emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report", new Object[0]); 
    }
    else if(reportname.equals("ISO27001Requirement9_2") ){
       xlslink= "XlsISO27001Requirement9_2.xls"+"?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;
       pdflink= "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
       emailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2", new Object[0])+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; 
	   emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report", new Object[0]); 
    }
    else if(reportname.equals("ISO27001Requirement9_3") ){
    	// This branch sets no XLS link and relies on the toolbar check below to hide the XLS
    	// entry.
    	pdflink= "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3", new Object[0])+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
    	emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report", new Object[0]); 
    }
    else if(reportname.equals("ISO27001Requirement9_4") ){
		xlslink= "XlsISO27001Requirement9_4.xls";
		pdflink= "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4", new Object[0])+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("NERCRequirement")){
		xlslink = "XlsNERCRequirement.xls"+"?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;
        pdflink = "NERCRequirement.pdf?fileName=NERCReport.pdf";
        emailuri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report", new Object[0])+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		emailpopuptitle =I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report", new Object[0]);
    }
	else if(reportname.equals("NERCRequirement_004")) {
		xlslink = "XlsNERC_CIP-004-3a.xls"+"?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;
		pdflink = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004", new Object[0])+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; 
		emailpopuptitle	=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004", new Object[0]);
    }
	else if(reportname.equals("NERCRequirement_005")) {
		xlslink = "XlsNERC_CIP-005-3a.xls"+"?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;
		pdflink = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005", new Object[0])+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005", new Object[0]);
    }
    else if(reportname.equals("NERCRequirement_007")) {
		xlslink = "XlsNERC_CIP-007-3a.xls";
		pdflink = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007", new Object[0])+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007", new Object[0]);
    }
    else if(reportname.equals("ResourceNotInGroupReport") ){
		xlslink= "SXlsResourceNotInResourceGroup.xls";
    	pdflink= "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group", new Object[0])+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report", new Object[0]); 
    }
	else if(reportname.equals("AccessControlReport") ){
		// Joins the five fixed access-request and check-in/out counts, so every parameter has the
		// value 30.
		xlslink= "XlsAccessControlReport.xls"+"?"+accReqString+"&"+accReqAppString+"&"+accReqDeniedString+"&"+pwdCheckOutString+"&"+pwdCheckInString;
    	pdflink= "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
		emailuri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report", new Object[0])+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report", new Object[0]); 
    }
    else if(reportname.equals("LandingServerReport") ){
		// The same LANDINGSERVERID=0 fragment is used in the XLS, PDF and mail links, so all three
		// exports ask for the same server id.
		xlslink= "XlsLandingServerReport.xls?"+landingServerIdString;
    	pdflink= "LandingServerReport.pdf?"+landingServerIdString+"&fileName=LandingServerReport.pdf";
    	emailuri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report", new Object[0])+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&"+landingServerIdString; 
		emailpopuptitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report", new Object[0]); 
    }
	else if(reportname.equals("UsersNotInAnyUserGroup")){
		pdflink = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
    }
	
	
	
      out.write("\n");
      out.write("<script>\n");
      // sendMail opens the centred mini dialog with the mail URI and popup title chosen above, 430
      // pixels wide. It is the same call the toolbar's mail link makes inline.
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(emailuri);
      out.write("','title=");
      out.print(emailpopuptitle);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully", new Object[0]));
      out.write("</span>\n");
      out.write("</div>\n");
      // Header band: the logo on the left, then the export, mail and print links.
      out.write("<div class=\"topband\">\n");
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( path );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
// These three names are the only branches that set no XLS link. Hiding the entry keeps a # link,
// which goes nowhere, out of the toolbar.
if(!reportname.equals("ExecutiveReport") && !reportname.equals("ISO27001Requirement9_3") && !reportname.equals("UsersNotInAnyUserGroup"))  {
      out.write("\n");
      out.write("    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write("\">");
      out.print( I18N.getMsg("jsp.home.PasswordView.Export_to_XLS", new Object[0]) );
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("    ");
} 
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n");
      // The PDF entry is always shown. For an unrecognised view name its link is #.
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print(pdflink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF", new Object[0]));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
// UsersNotInAnyUserGroup sets no mail URI, so the mail link, which would open the dialog with an
// empty URI, is left out for that view.
if(!reportname.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print(emailuri);
      out.write("','title=");
      out.print(emailpopuptitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report", new Object[0]));
      out.write("</a>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
} 
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n");
      // Printing uses the browser's own print of the whole rendered page.
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print", new Object[0]));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      // Title band: the localised heading plus the time the report was generated, formatted with
      // the EEE, d MMM yyyy HH:mm pattern, for example Mon, 3 Feb 2020 14:05.
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      out.print(reptype);
      out.write("</div>\n");
      out.write("\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on", new Object[0]));
      out.write(' ');
      out.print((String)ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm") );
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write("");
      out.write(" \n");
      // Section heading shown above the table. The table itself is rendered by the view tag in the
      // next block.
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print( I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_not_in_any_group", new Object[0]) );
      out.write("</div>\n");
      out.write("<div>");
      // When the tag's end call asks to skip the rest of the page, the method returns at once. The
      // closing markup below is then never written, but the finally block still releases the page
      // context.
      if (invokeShowViewTag(_jspx_page_context))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write("");
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
      out.write("");
    } catch (Throwable t) {
      // A SkipPageException means output was stopped on purpose and is not treated as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, the headers have already been sent and the buffer
            // cannot be discarded, so what is buffered is flushed. Otherwise the partial page is
            // cleared so the error handler can write a fresh response. IOExceptions from either
            // call are ignored so the original Throwable is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context forwards to error handling. If the failure happened before a page
        // context existed, the Throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the method-not-allowed return, the skip-page return and
      // exceptions. Releasing the page context returns its writer and buffer to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a showView handler from the pool, renders the named view into the current writer and
   * returns the handler to the pool. It returns true only when the tag's end call asks for the
   * rest of the page to be skipped.
   */
  private boolean invokeShowViewTag(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adventnet_showView_0 = (com.adventnet.client.view.web.ShowViewTag) showViewTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
    // A handler may be reused from the pool, so its page context and parent must be set again on
    // every call before the tag starts. There is no parent, because the tag is not nested inside
    // another tag.
    _jspx_th_adventnet_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_adventnet_showView_0.setParent(null);
    // The view rendered as the report body, independent of the report name used for the toolbar
    // links.
    _jspx_th_adventnet_showView_0.setViewName("ResourceNotInResourceGroup");
    // The start call runs before the end call, as the tag lifecycle requires, even though the
    // body-evaluation result it returns is not checked.
    int _jspx_eval_adventnet_showView_0 = _jspx_th_adventnet_showView_0.doStartTag();
    // The handler goes back to the pool on both return paths, so an early stop does not lose a
    // pooled handler.
    if (_jspx_th_adventnet_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      showViewTagPool.reuse(_jspx_th_adventnet_showView_0);
      return true;
    }
    showViewTagPool.reuse(_jspx_th_adventnet_showView_0);
    return false;
  }
}
