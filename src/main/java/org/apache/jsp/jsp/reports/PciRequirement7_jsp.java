/*
 * Renders the HTML page for the Requirement 7 (restrict access) section of a PCI compliance report
 * inside the servlet container's JSP runtime. _jspService checks the HTTP method, opens a page
 * context and writes script variables that tell client code about slave mode. Unless the viewName
 * request parameter is exactly "PciReport", it then writes a report header whose export, mail and
 * print links are picked by the current view model's name, followed by a description, disclaimer
 * and contact block. It then writes two requirement tables whose data grids come from nine private
 * helpers, each running one ShowViewTag taken from a pool that _jspInit creates and _jspDestroy
 * releases. A helper that returns true makes _jspService stop writing at once.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once per instance, _jspService for every request and _jspDestroy
 * when the instance is taken out of service. The two JspSourceDependent and JspSourceImports
 * interfaces let the runtime read the fragment map and the import sets held in the static fields
 * below.
 */
public final class PciRequirement7_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used to obtain and release the per-request PageContext, and in _jspInit to
   * reach the application's JSP context for the EL expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to recorded timestamps; the runtime compares these with the
   * files on disk to notice when a fragment has changed. The map is filled once in the static
   * block below and is shared by every instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package-level imports declared for the page, handed to the runtime through getPackageImports;
   * filled once in a static block and never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports declared for the page, handed to the runtime through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 4 matches the four fragment entries put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Every package imported by the page or its included fragments, added to one set so the
    // runtime sees a single list.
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
    // Fully qualified class imports; ViewContext is the one used directly by the page code below.
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool for ShowViewTag instances that receive only a view name, used by helpers 0, 6, 7 and 8.
   * Tags set with a different attribute combination come from their own pool, so a reused instance
   * is always configured with the same set of attributes it had before.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_showView_viewName;
  /**
   * Pool for ShowViewTag instances that receive both a view name and view parameters, used by
   * helpers 1 to 5, which all render PciUserDetails with a different ViewName parameter.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_showView_viewParams_viewName;
  /**
   * Obtained in _jspInit from the application's JSP context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static fragment map itself, so every instance hands the runtime the same object.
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
   * Runs once before any request is served. Both tag pools must exist before _jspService calls a
   * helper, because each helper begins by calling get on one of them; the expression factory and
   * instance manager are fetched from the same servlet config.
   */
  public void _jspInit() {
    _jspx_tagPool_c_showView_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_showView_viewParams_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases both pools; no helper may run after this, since it would borrow from a released pool.
   */
  public void _jspDestroy() {
    _jspx_tagPool_c_showView_viewName.release();
    _jspx_tagPool_c_showView_viewParams_viewName.release();
  }

  /**
   * Writes the whole page for one request in document order. Any Throwable other than
   * SkipPageException goes to the page context's error handling after the buffer is flushed or
   * cleared, and the page context is released in finally on every path, including the early
   * returns after a helper reports SKIP_PAGE.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass on a normal dispatch; on an error dispatch any method is
    // accepted so an error page can still render. Example: a PUT on a normal dispatch gets a 405
    // response and nothing else is written, because the method returns before a page context
    // exists.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
            && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the writer obtained from the page context so the catch block can reach it for flushing
    // or clearing.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    // Stays null until getPageContext succeeds; the catch block tests it to choose between
    // handlePageException and wrapping the Throwable in a ServletException.
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context and writer exist, so the content type is in place before any
      // body is written.
      response.setContentType("text/html");
      // Arguments: no error page URL, a session is required (created when absent), an
      // 8192-character buffer and auto-flush on, so output larger than the buffer is sent to the
      // client in pieces rather than raising a buffer overflow.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                      null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null here because the page context was requested with session support; the PERSONALIZE
      // handling below writes to it without a check.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 	// Precondition: the request must carry a ViewContext under the VIEW_CTX attribute; it is
 	// dereferenced at once and its model's view name later decides the header links and the
 	// requirement text.
 	ViewContext pageVCtx = (ViewContext)request.getAttribute("VIEW_CTX");
pageVCtx.getUniqueId();
	String ccThemeDir=(String)request.getAttribute("THEME_DIR");
pageVCtx.getReferenceId();
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
	// value, or no parameter, leaves the existing session value untouched. Example:
	// PERSONALIZE=true in lower case matches neither branch.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
       // Requires an authenticated request, since the user principal is dereferenced without a
       // null check.
       String loginName = request.getUserPrincipal().getName();
	// The css.path system property wins when it is set; otherwise the THEME_DIR request attribute
	// is used, turned into a string by concatenation, so a missing attribute yields the
	// four-letter text null. Example: property unset and THEME_DIR /themes/x gives ccPath
	// /themes/x, which prefixes the icon paths in the header.
	String ccPath	= System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));

	// The first value computed is stored JVM-wide, so every later request, on this or any page
	// reading css.path, gets it back from the getProperty call above and no longer uses its own
	// THEME_DIR.
	if(System.getProperty("css.path")==null){
	   	System.setProperty("css.path",ccPath );
	}

	//For Button Disabling in Slave Mode
	String stype = "submit";
	// Defaults describe an enabled submit button with no extra attributes and the normal CSS
	// classes; the slave branch below replaces each with its disabled form.
	String lval="";
	String ccclass = "save_btn";
	String ccremclass = "next_spl";

	// In slave mode the button type becomes plain button, so pressing it does not submit a form,
	// and lval holds onmouseover and onmouseout attributes that show a localized message in a
	// red-bordered tooltip through the page's Tip and UnTip script functions. Both CSS class names
	// switch to their disabled variants.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		stype = "button";
		lval = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		ccclass = "save_btn_disabled";
		ccremclass = "nextd_spl";
	}


 			// Each flag is written as a quoted string, so client script has to compare it with
 			// 'true'; the string 'false' is still truthy in JavaScript.
 			if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

			// Same pattern for the slave-server check, exposed to client script as
			// isSlaveServer_JS_VAR.
			if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

			// Same pattern for the MSSQL slave check, exposed as isMSSQLSlave_JS_VAR.
			if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');

			// Same pattern for the PGSQL slave check, exposed as isPGSQLSlave_JS_VAR.
			if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write(' ');
		// templateId is fixed at 0, so every header link that embeds an ID carries 0. Example: a
		// UserReport view gets UserReport.pdf?USERID=0&fileName=UserReport.pdf and a mail URI
		// ending in USERID=0.
		Long templateId = new Long(0);
		// Localized report title, printed in the title bar of the header.
		String reportType = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[]{});
		
		// Empty dates make the date-bearing XLS links end in START_DATE=&END_DATE=, so the URL
		// carries an empty range.
		String stDate = "";
		String enDate = "";
		
		Long usrId = new Long(0);
		String param = "USERID="+usrId;
		String param1 = "VIEWNAME=ReportPasswordRule";

		// A missing parameter becomes the empty string so the equals test below cannot fail; only
		// the exact value PciReport suppresses the header.
		String viewName = request.getParameter("viewName");
		if(viewName == null){
			viewName = "";
		}
		
		// Free-text organization details read from stored configuration and printed in the contact
		// table with newlines turned into <br> tags.
		String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY"); 
		String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR"); 

      // Inline styles for the page: border_box_grey frames each requirement table, h2.before and
      // h2.after force printed page breaks, and reportLayoutSpace indents the description block,
      // with the html> body rule replacing its 98% width by auto plus a right margin.
      out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n");
// The header, description, disclaimer and contact block render only when this page is not
// requested as part of the combined PciReport view; the requirement tables after this block render
// in both cases.
if(!viewName.equals("PciReport")){

      out.write('\n');
      out.write('\n');
 
	// The name from the ViewContext model, not the viewName request parameter, picks the export
	// and mail targets. When no branch matches, both links stay # and mailUri stays empty.
	String viewType = pageVCtx.getModel().getViewName();
	String link="#";
	String xlslink = "#";
	String mailUri = "";
	// Generic send-report title, left in place for a view name that matches no branch or whose
	// branch sets no title.
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[]{});

	// Logo image file name, inserted into the image path of the top band.
	String filename = MSPUtil.getLogoFileName();  

	// Query parameters carrying audit operation types, appended to the XLS links of the ISO 27001
	// and NERC views. Example: the ISO27001Requirement branch builds
	// XlsISO27001Requirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=... with each value
	// taken from AuditConstants.
	String usersImportedAD = "OPRTYPEAD=" + AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD=" + AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP=" + AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED=" + AuditConstants.userDeleted;

	// Exact, case-sensitive match on the view name; the first equal branch sets the XLS link, the
	// PDF link, the mail dialog URI and its title. Every mail URI targets /MailReport.cc with
	// VIEWNAME, a localized SUBJECT, a TITLE and a REPORTTYPE.
	if(viewType.equals("PasswordNotShared")){
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?"+"VIEWNAME=PasswordNotShared";
		link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[]{})+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[]{});
	}else if(viewType.equals("UserReport")){
		// User-level links embed templateId and the empty dates, giving
		// XlsUserReport.xls?USERID=0&START_DATE=&END_DATE= for this view.
		xlslink = "XlsUserReport.xls?USERID=" + templateId + "&START_DATE="+stDate+"&END_DATE="+enDate;
		link = "UserReport.pdf?USERID=" + templateId + "&fileName=UserReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[]{})+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[]{});
	}else if(viewType.equals("ResourceReportView")){
		xlslink = "XlsResourceReport.xls?RESOURCEID=" + templateId + "&START_DATE="+stDate+"&END_DATE="+enDate;
		link = "ResourceReportView.pdf?RESOURCEID="+ templateId +"&fileName=ResourceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[]{})+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[]{});
	}else if(viewType.equals("PasswordActivityReport")){
		xlslink = "XlsPassActivityReports.xls";
		link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[]{})+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[]{});
	}else if(viewType.equals("UserActivityReport")){
		xlslink = "UserActivityUserList.xls";
		// The PDF link passes fixed USERACTDAYS and USERGRPACTDAYS values of 5; the XLS link
		// passes no parameters.
		link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[]{})+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[]{});
	}else if(viewType.equals("ExecutiveReport")){
		// ExecutiveReport sets no XLS link, so xlslink stays # and the XLS export is left out of
		// the header below.
		link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[]{})+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[]{});
	}else if(viewType.equals("ResGrpReport")){
		// The same templateId, 0, fills both RESGRPID and GROUPID in the XLS link.
		xlslink = "XlsResourceGroupReport.xls?RESGRPID=" + templateId + "&GROUPID=" + templateId;
		link = "ResGrpReport.pdf?RESGRPID=" + templateId + "&fileName=ResourceGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[]{})+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[]{});
	}else if(viewType.equals("UserGrpReport")){
		xlslink = "XlsUserGroupReport.xls?USRGRPID=" + templateId + "&USERGRPID=" + templateId;
		link="UserGrpReport.pdf?USERGRPID=" + templateId + "&fileName=UserGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[]{})+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[]{});
	}else if(viewType.equals("PasswordIntegrityReport")){
		xlslink = "XlsPassIntegrityReports.xls";
		link="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[]{})+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[]{});
	}else if(viewType.equals("PasswordDistributionReport")){
		xlslink = "SXlsUsersPasswordList.xls";
		link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[]{})+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[]{});
	}else if(viewType.equals("PasswordComplianceReport")){
		xlslink = "XlsPasswordCompliance.xls";
		link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[]{})+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PasswordExpiryReport")){
		xlslink = "XlsPassExpiryReports.xls";
		link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[]{})+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[]{});
	}else if(viewType.equals("UserAccessReport")){
		xlslink = "XlsUserAccessReport.xls";
		link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[]{})+"&TITLE=UserAccess&REPORTTYPE=useraccess";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement2")){
		xlslink = "XlsRequirement2.xls";
		link="PciRequirement2.pdf?fileName=PCISection2.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[]{})+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement3")){
		xlslink = "XlsRequirement3.xls";
		link="PciRequirement3.pdf?fileName=PCISection3.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[]{})+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement7")){
		xlslink = "XlsRequirement7.xls";
		link="PciRequirement7.pdf?fileName=PCISection7.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[]{})+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement8")){
		xlslink = "XlsRequirement8.xls";
		link="PciRequirement8.pdf?fileName=PCISection8.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[]{})+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement10")){
		xlslink = "XlsRequirement10.xls";
		link="PciRequirement10.pdf?fileName=PCISection10.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[]{})+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciRequirement12")){
		// PciRequirement12's XLS link fixes OPRTYPE to Account Added and appends the empty date
		// range.
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
		link="PciRequirement12.pdf?fileName=PCISection12.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[]{})+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("PciReport")){
		xlslink = "XlsPciReport.xls";
		link="PciReport.pdf?fileName=PCIReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[]{})+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("ISO27001Requirement")){
		xlslink = "XlsISO27001Requirement.xls?" + usersImportedAD + "&" + usersImportedLDAP + "&" + usersDeleted;
		link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[]{})+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}else if(viewType.equals("ISO27001Requirement9_1")){
		xlslink = "XlsISO27001Requirement9_1.xls";
		link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[]{})+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}else if(viewType.equals("ISO27001Requirement9_2")){
		xlslink = "XlsISO27001Requirement9_2.xls?" + usersImportedAD + "&" + usersImportedLDAP + "&" + usersDeleted;
		link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[]{})+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}else if(viewType.equals("ISO27001Requirement9_3")){
		// ISO27001Requirement9_3 sets no XLS link; the header leaves the XLS export out for it.
		link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[]{})+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}else if(viewType.equals("ISO27001Requirement9_4")){
		xlslink = "XlsISO27001Requirement9_4.xls";
		link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[]{})+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}else if(viewType.equals("NERCRequirement")){
		xlslink = "XlsNERCRequirement.xls?" + usersImportedAD + "&" + usersImportedLDAP + "&" + usersDeleted;
		link="NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{})+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{});
	}else if(viewType.equals("NERCRequirement_004")){
		xlslink = "XlsNERC_CIP-004-3a.xls?" + usersImportedAD + "&" + usersImportedLDAP + "&" + usersDeleted;
		link="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{})+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{});
	}else if(viewType.equals("NERCRequirement_005")){
		xlslink = "XlsNERC_CIP-005-3a.xls?" + usersImportedAD + "&" + usersImportedLDAP + "&" + usersDeleted;
		link="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{})+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{});
	}else if(viewType.equals("NERCRequirement_007")){
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{})+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{});
	}else if(viewType.equals("ResourceNotInGroupReport")){
		xlslink = "SXlsResourceNotInResourceGroup.xls";
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[]{})+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}else if(viewType.equals("AccessControlReport")){
		// The XLS link passes the value 30 for each of its five query parameters.
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[]{})+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[]{});
	}else if(viewType.equals("LandingServerReport")){
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+ templateId;
		link="LandingServerReport.pdf?LANDINGSERVERID="+ templateId +"&fileName=LandingServerReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[]{})+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[]{});
	}else if(viewType.equals("UsersNotInAnyUserGroup")){
		link="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}



      // sendMail opens the mail dialog with the chosen URI and title at width 430; the mail link
      // below writes the same centreMiniDialog call directly into its href.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print( mailUri );
      out.write("','title=");
      out.print( mailTitle );
      // Success banner that starts hidden through the hide class.
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[]{}));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( filename );
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS export is left out only for the three views that set no XLS link; every other view shows
// it, including an unmatched view whose link is #.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3")&& !viewType.equals("UsersNotInAnyUserGroup") ){
      out.write("\n    <img src=\"");
      out.print(ccPath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print( xlslink );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[]{}));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      // The PDF export is always shown; for an unmatched view name its href is #.
      out.write("\n\t<img src=\"");
      out.print(ccPath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print( link );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// The mail link is left out only for UsersNotInAnyUserGroup, whose mailUri is empty.
if(!viewType.equals("UsersNotInAnyUserGroup")) {
      out.write("\n\t<img src=\"");
      out.print(ccPath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");
      out.print( I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[]{}));
      out.write("</a>\n\t<span> | </span>\n   ");
}
      // Print calls the browser's window.print() on the rendered page.
      out.write("\n\t<img src=\"");
      out.print(ccPath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[]{}));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[]{}));
      out.write(' ');
      // Generation time formatted as day name, day of month, abbreviated month, year, then hours
      // and minutes in 24-hour form.
      out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      // Section heading for Requirement 7, written directly after the report title bar.
      out.write("\n<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Requirement_7__Restrict_access",new Object[]{}));
      out.write("</div>\n");
      out.write('\n');

	// Same view name as viewType, read again for the description text. requirement starts as the
	// combined-requirements message and is replaced when the view is one of the single PCI
	// requirement views; example: vType PciRequirement7 selects requirement_7_is_covered.
	String vType = pageVCtx.getModel().getViewName();
	String requirement = I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8",new Object[]{});
	
	if(vType.equals("PciRequirement2")){ 
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered",new Object[]{});
	}else if(vType.equals("PciRequirement3")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered",new Object[]{});
	}
	else if(vType.equals("PciRequirement7")){ 
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered",new Object[]{});
	}else if(vType.equals("PciRequirement8")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered",new Object[]{});
	}else if(vType.equals("PciRequirement10")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered",new Object[]{});
	}else if(vType.equals("PciRequirement12")){
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered",new Object[]{});
	}
	

      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[]{}));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations",new Object[]{}));
      out.write("\n</p>\n<ul>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure",new Object[]{}));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data",new Object[]{}));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability",new Object[]{}));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures",new Object[]{}));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks",new Object[]{}));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information",new Object[]{}));
      out.write("</li>\n</ul>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The chosen requirement text is passed as the message argument, so the printed sentence
      // names the requirement or requirements this report covers.
      out.print(I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",new Object[]{requirement}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      // Disclaimer heading followed by two fixed localized paragraphs.
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer",new Object[]{}));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on",new Object[]{}));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not",new Object[]{}));
      out.write("\n</p>\n\n  \n  \n");
      out.write("\n<div style=\"margin-top:30px;\" ></div>\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information",new Object[]{}));
      // Two-column contact table, each column half the width, with the label in a pre block above
      // the configured text.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n");
      out.write("\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed",new Object[]{}));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // replaceAll treats \n as a regular expression matching a newline, so each line break in the
      // stored text becomes <br>. Example: first and second joined by a newline print as
      // first<br>second.
      out.print(createdBy.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      // The second column pairs the Assessed_By label with createdFor.
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By",new Object[]{}));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      out.print(createdFor.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
}
      // Section 7.1 table: a heading row, then six titled rows, each followed by a grid from one
      // helper. After each helper the method returns at once if that helper reported SKIP_PAGE, so
      // a tag can stop the rest of the page.
      out.write("\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td width='130' align=\"left\" valign=\"top\" nowrap class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Requirement_71",new Object[]{}));
      out.write("</td>\n<td  align='left' valign=\"top\" class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Limit_access_to_computing_resources",new Object[]{}));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_each_user_their",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Grid of the UserAccessReportUserList view.
      if (_jspx_meth_c_showView_0(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_user_login_attempts",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Helpers 1 to 5 all render the PciUserDetails view and differ only in their ViewName
      // parameter: LoggedInUsers here, then UserAdded, UserDeleted, RoleChanged and AuthFailed.
      if (_jspx_meth_c_showView_1(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_added_with",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // PciUserDetails with ViewName=UserAdded.
      if (_jspx_meth_c_showView_2(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted_with",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // PciUserDetails with ViewName=UserDeleted.
      if (_jspx_meth_c_showView_3(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_whose_role",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // PciUserDetails with ViewName=RoleChanged.
      if (_jspx_meth_c_showView_4(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_invalid_login_attempts",new Object[]{}));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // The last grid of 7.1 gets an extra bottom margin and no shading div after it, since the
      // table closes right after.
      if (_jspx_meth_c_showView_5(_jspx_page_context))
        return;
      // Section 7.2 table uses percentage column widths of 2, 13 and 85 instead of the fixed
      // widths of the 7.1 table, and holds three grids.
      out.write("</div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='45' ><td  width='2%'>&nbsp;</td><td nowrap width='13%' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Requirement_72",new Object[]{}));
      out.write("</td>\n<td  align='left' class='patch_dfont' width='85%' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Establish_a_mechanism_for_systems",new Object[]{}));
      out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_administrator_users",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Grid of the AdminUserList view.
      if (_jspx_meth_c_showView_6(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_super_administrator_users",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // Grid of the SuperAdminUserList view.
      if (_jspx_meth_c_showView_7(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_resources_that_all",new Object[]{}));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // Grid of the AllUserAccesedResource view, the last output of the page.
      if (_jspx_meth_c_showView_8(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n  \n    \n    ");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other Throwable, output already committed
      // to the client is flushed, since it can no longer be replaced, while uncommitted output is
      // cleared so error handling starts from an empty buffer; an IOException during either step
      // is ignored.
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
        // With a page context the Throwable goes to the page's error handling; without one it is
        // wrapped in a ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the SKIP_PAGE returns, so the page context and its writer
      // always go back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag from the view-name-only pool, binds it to the page with no parent tag
   * and renders the UserAccessReportUserList view through doStartTag and doEndTag. Returns true
   * when doEndTag asks to skip the rest of the page; the tag goes back to its pool on both the
   * true and the false path.
   */
  private boolean _jspx_meth_c_showView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_0.setParent(null);
    _jspx_th_c_showView_0.setViewName("UserAccessReportUserList");
    int _jspx_eval_c_showView_0 = _jspx_th_c_showView_0.doStartTag();
    // SKIP_PAGE is the only end-tag result tested; any other value lets the page continue.
    if (_jspx_th_c_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_0);
      return true;
    }
    _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_0);
    return false;
  }

  /**
   * Same flow as the first helper, but the tag comes from the pool for tags with view parameters
   * and also gets ViewName=LoggedInUsers.
   */
  private boolean _jspx_meth_c_showView_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_1.setParent(null);
    _jspx_th_c_showView_1.setViewName("PciUserDetails");
    // Only this parameter string differs among helpers 1 to 5, which all use the PciUserDetails
    // view name.
    _jspx_th_c_showView_1.setViewParams("ViewName=LoggedInUsers");
    int _jspx_eval_c_showView_1 = _jspx_th_c_showView_1.doStartTag();
    if (_jspx_th_c_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_1);
      return true;
    }
    _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_1);
    return false;
  }

  /**
   * Same flow as the LoggedInUsers helper with ViewName=UserAdded; the tag is returned to the
   * view-parameters pool on both paths.
   */
  private boolean _jspx_meth_c_showView_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_2.setParent(null);
    _jspx_th_c_showView_2.setViewName("PciUserDetails");
    _jspx_th_c_showView_2.setViewParams("ViewName=UserAdded");
    int _jspx_eval_c_showView_2 = _jspx_th_c_showView_2.doStartTag();
    if (_jspx_th_c_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_2);
      return true;
    }
    _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_2);
    return false;
  }

  /**
   * Same flow with ViewName=UserDeleted, using the view-parameters pool.
   */
  private boolean _jspx_meth_c_showView_3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_3.setParent(null);
    _jspx_th_c_showView_3.setViewName("PciUserDetails");
    _jspx_th_c_showView_3.setViewParams("ViewName=UserDeleted");
    int _jspx_eval_c_showView_3 = _jspx_th_c_showView_3.doStartTag();
    if (_jspx_th_c_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_3);
      return true;
    }
    _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_3);
    return false;
  }

  /**
   * Same flow with ViewName=RoleChanged, using the view-parameters pool.
   */
  private boolean _jspx_meth_c_showView_4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_4.setParent(null);
    _jspx_th_c_showView_4.setViewName("PciUserDetails");
    _jspx_th_c_showView_4.setViewParams("ViewName=RoleChanged");
    int _jspx_eval_c_showView_4 = _jspx_th_c_showView_4.doStartTag();
    if (_jspx_th_c_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_4);
      return true;
    }
    _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_4);
    return false;
  }

  /**
   * Same flow with ViewName=AuthFailed, using the view-parameters pool; it fills the last grid of
   * the 7.1 table.
   */
  private boolean _jspx_meth_c_showView_5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewParams_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_5.setParent(null);
    _jspx_th_c_showView_5.setViewName("PciUserDetails");
    _jspx_th_c_showView_5.setViewParams("ViewName=AuthFailed");
    int _jspx_eval_c_showView_5 = _jspx_th_c_showView_5.doStartTag();
    if (_jspx_th_c_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_5);
      return true;
    }
    _jspx_tagPool_c_showView_viewParams_viewName.reuse(_jspx_th_c_showView_5);
    return false;
  }

  /**
   * Same flow as the first helper, from the view-name-only pool, rendering AdminUserList for the
   * 7.2 table.
   */
  private boolean _jspx_meth_c_showView_6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_6.setParent(null);
    _jspx_th_c_showView_6.setViewName("AdminUserList");
    int _jspx_eval_c_showView_6 = _jspx_th_c_showView_6.doStartTag();
    if (_jspx_th_c_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_6);
      return true;
    }
    _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_6);
    return false;
  }

  /**
   * Same flow from the view-name-only pool, rendering SuperAdminUserList.
   */
  private boolean _jspx_meth_c_showView_7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_7.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_7.setParent(null);
    _jspx_th_c_showView_7.setViewName("SuperAdminUserList");
    int _jspx_eval_c_showView_7 = _jspx_th_c_showView_7.doStartTag();
    if (_jspx_th_c_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_7);
      return true;
    }
    _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_7);
    return false;
  }

  /**
   * Same flow from the view-name-only pool, rendering AllUserAccesedResource; a true result here
   * only skips the closing table markup.
   */
  private boolean _jspx_meth_c_showView_8(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_8 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_c_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_c_showView_8.setPageContext(_jspx_page_context);
    _jspx_th_c_showView_8.setParent(null);
    _jspx_th_c_showView_8.setViewName("AllUserAccesedResource");
    int _jspx_eval_c_showView_8 = _jspx_th_c_showView_8.doStartTag();
    if (_jspx_th_c_showView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_8);
      return true;
    }
    _jspx_tagPool_c_showView_viewName.reuse(_jspx_th_c_showView_8);
    return false;
  }
}
