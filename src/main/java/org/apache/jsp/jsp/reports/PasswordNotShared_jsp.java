/*
 * Renders an HTML fragment listing passwords that are not shared, or not used, for the view named
 * by the ViewName request parameter. _jspService reads the view context and request parameters and
 * records any PERSONALIZE choice in the session. It then writes script globals from the four
 * ClientUtil slave checks and takes one of three paths, each calling a helper that borrows a
 * pooled ShowViewTag and renders the PassDashBrdUnsharedDetails view with a VIEWNAME parameter.
 * When PasswordNotShared is requested with ISDASHBOARD=false, a full report header with XLS, PDF,
 * mail and print links comes first; otherwise a count heading and a closing OK button surround the
 * view. The tag pool is created in _jspInit and released in _jspDestroy, while the page context is
 * obtained per request and released in finally.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page: HttpJspBase dispatches each request to _jspService, and the two
 * interfaces let the container read the included fragments and imports through the getters below.
 */
public final class PasswordNotShared_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance of the page; it supplies the per-request page context and the
   * application context read in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to the last-modified value recorded for it, which
   * the container compares against the fragment on disk to tell whether the page is stale;
   * returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Class imports reported to the container through getClassImports.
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
   * Pool of ShowViewTag handlers; each _jspx_meth_showview_* call borrows one and hands it back
   * with reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview;
  /**
   * Both this and the instance manager are taken from the servlet config in _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every instance reports the same four entries.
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
   * Runs once before any request is served; the tag pool must exist before _jspService calls the
   * showview helpers.
   */
  public void _jspInit() {
    _jspx_tagPool_showview = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the servlet is taken out of service; no showview helper
   * may run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showview.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, plus any dispatch of type ERROR so the page can still
    // render as an error page; a PUT, for example, gets 405 and nothing else runs.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.jsp.PageContext _jspx_page_context = null;
    final javax.servlet.http.HttpSession session;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;


    try {
      // Every branch writes HTML, so the type is set once before any output.
      response.setContentType("text/html"); //NO I18N
      // Arguments mean no error page URL, a session is required, an 8192-character buffer and
      // auto-flush on, so output can still be cleared in the catch block until 8192 characters
      // have been written.
      _jspx_page_context = _jspxFactory.getPageContext(this, request, response,null, true, 8192, true);
      _jspx_page_context.getServletContext();
      _jspx_page_context.getServletConfig();
      // The session is guaranteed to exist because getPageContext was told the page needs one; the
      // PERSONALIZE flag below is stored in it.
      session = _jspx_page_context.getSession();
      out = _jspx_page_context.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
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
   
	// The caller must set the view context as request attribute VIEW_CTX; when it is absent,
	// getUniqueId throws and the catch block reports the error.
	ViewContext vcontext = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId=vcontext.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR"); 
	String OP_TYPE=vcontext.getReferenceId();
	// PERSONALIZE is compared case-sensitively: only the exact values TRUE and FALSE change the
	// session attribute, and any other value, such as true, leaves the earlier setting in place.
	if((request.getParameter("PERSONALIZE")!=null)){
		if(request.getParameter("PERSONALIZE").equals("TRUE")){
			session.setAttribute("PERSONALIZE","TRUE");
		}
	}
	if((request.getParameter("PERSONALIZE")!=null)){
		if(request.getParameter("PERSONALIZE").equals("FALSE")){
			session.setAttribute("PERSONALIZE","FALSE");
		}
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
   
request.getUserPrincipal().getName();	
// System.getProperty returns css.path when already set, otherwise the THEME_DIR attribute;
// concatenating with an empty string turns a missing attribute into the text null.
String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// Only a request that finds css.path unset stores its value, so every later request in the same
// JVM uses that first path even if its own THEME_DIR differs.
if(System.getProperty("css.path")==null){
	 System.setProperty("css.path",csspath);
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
   String submitType="submit";
	String slaveTitle="";
	String submitClass="save_btn";
	String nextClass="next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType="button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";//NO I18N
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}
// Each of the four ClientUtil checks below writes a script global holding the string 'true' or
// 'false', not a boolean, so page scripts must compare against the string; the string 'false' is
// truthy in JavaScript.
if(ClientUtil.isSlave()){
 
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
if(ClientUtil.isSlaveServer()){
 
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
if(ClientUtil.isMSSQLSlave()){
 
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
if(ClientUtil.isPGSQLSlave()){
 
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
      out.write('\n');
      out.write('\n');
 // ViewName selects which heading and view are rendered; it is dereferenced with equals below, so
 // a request without it throws NullPointerException, which the catch block passes to
 // handlePageException.
 String ViewName = request.getParameter( "ViewName" );
	// count is only displayed in the heading; a missing value shows as 0.
	String count = request.getParameter( "count" );
	if(count == null){
		count = "0";
	}
	// Generic heading, replaced for PasswordNotShared and PasswordNotUsed; PciPasswordNotShared
	// keeps it, but its VIEWNAME parameter is rewritten so the view receives the same
	// VIEWNAME=PasswordNotShared as the PasswordNotShared request.
	String passwordReport = I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords");
	String params =  "VIEWNAME="+ViewName;
	if(ViewName.equals("PasswordNotShared"))
		passwordReport = I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users");
	else if(ViewName.equals("PasswordNotUsed"))
		passwordReport =  I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_have_not_been_used");
	else if(ViewName.equals("PciPasswordNotShared"))
		params =  "VIEWNAME=PasswordNotShared";
	// The heading shows unless the view is PciPasswordNotShared or the request is
	// PasswordNotShared with ISDASHBOARD exactly false; for example, ViewName=PasswordNotShared
	// with no ISDASHBOARD still shows it, while ISDASHBOARD=false switches to the report header
	// below. The same test guards the OK button near the end.
	if(!ViewName.equals("PciPasswordNotShared") && (!ViewName.equals("PasswordNotShared") || request.getParameter("ISDASHBOARD")==null || !request.getParameter("ISDASHBOARD").equals("false") ))
	{
      out.write("\n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-right:30px;padding-right:30px;padding-left:10px;\">");
      out.print(passwordReport);
      out.write(' ');
      out.write(':');
      out.write(' ');
      // count comes straight from the request, so it is HTML-encoded before output.
      out.print(IAMEncoder.encodeHTML(count));
      out.write("</div>\n");
      out.write("\n");
}
      out.write("\n");
      out.write("<div style=\"padding-right:10px;padding-left:10px;\">\n");
// PasswordNotUsed renders the view directly; PasswordNotShared with ISDASHBOARD=false writes the
// report header and then the view; every other PasswordNotShared or PciPasswordNotShared request
// renders the view directly. Any other ViewName renders nothing inside this div.
if(ViewName.equals("PasswordNotUsed")){
      out.write('\n');
      // A true result means the tag asked to skip the rest of the page, so the method returns at
      // once and the finally block still releases the page context.
      if (_jspx_meth_showview_0(_jspx_page_context, params))
        return;
      out.write('\n');
}
else if(ViewName.equals("PasswordNotShared") || ViewName.equals("PciPasswordNotShared")){
	// Same ISDASHBOARD test as the heading condition, here choosing the standalone report layout.
	if(ViewName.equals("PasswordNotShared") && request.getParameter("ISDASHBOARD")!=null && request.getParameter("ISDASHBOARD").equals("false") ){
	String reportType = I18N.getMsg("java.ReportUtil.Unshared_Passwords");
	// These values are fixed: opration_id is 0 and both dates are null, so a branch that embeds
	// them yields, for example, XlsUserReport.xls?USERID=0&START_DATE=null&END_DATE=null.
	Long opration_id = new Long(0);
	String start_date = null ;
	String end_date = null ;
      out.write("\n");
      out.write("\n");
 // cView comes from the view context's model, not from the ViewName parameter, and it is what the
 // chain below matches against.
 String cView=vcontext.getModel().getViewName(); 
	// A view name no branch matches keeps # for both export links, an empty mailUri and the
	// generic Send Report title.
	String link ="#",xlslink ="#";
	
	String mailUri = "";
	String title = I18N.getMsg("jsp.reports.MailReport.Send_Report"); 
	String logo_file_name=MSPUtil.getLogoFileName();
	// Query fragments pairing each OPRTYPE key with an AuditConstants value; several ISO27001 and
	// NERC branches below append oprtypead, oprtypeldap and oprtypeDeleted to their XLS link,
	// joined by &.
	String oprtypead = "OPRTYPEAD="+ AuditConstants.userImportedfromActiveDirectory;
	String oprtypeazuread = "OPRTYPEAZUREAD="+ AuditConstants.userImportedfromAzureAD;
	String oprtypeldap = "OPRTYPELDAP="+ AuditConstants.userImportedfromLDAP;
	String	oprtypeDeleted ="OPRTYPEDELETED="+ AuditConstants.userDeleted;	
	// Each branch fills the XLS link, PDF link, mail dialog URI and dialog title for one view; a
	// branch that leaves xlslink or mailUri unset must be matched by the exclusions that hide
	// those links further down.
	if(cView.equals("PasswordNotShared")){
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";//NO I18N
		link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if(cView.equals("UserReport")){
		xlslink = "XlsUserReport.xls?USERID="+opration_id+"&START_DATE="+start_date+"&END_DATE="+end_date;//NO I18N
		link = "UserReport.pdf?USERID="+opration_id+"&fileName=UserReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+ I18N.getMsg("java.ReportUtil.User_Report") +"&TITLE=User Report&REPORTTYPE=userreport&USERID="+opration_id;//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_User_Report");

	}
	else if(cView.equals("ResourceReportView")){
		xlslink = "XlsResourceReport.xls?RESOURCEID="+opration_id+"&START_DATE="+start_date+"&END_DATE="+end_date;//NO I18N
		link = "ResourceReportView.pdf?RESOURCEID="+opration_id+"&fileName=ResourceReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+opration_id;//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
	}
	else if(cView.equals("PasswordActivityReport")){
		xlslink = "XlsPassActivityReports.xls";//NO I18N
		link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if(cView.equals("UserActivityReport")){
		xlslink = "UserActivityUserList.xls";//NO I18N
		link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}
	else if(cView.equals("ExecutiveReport")){
		// No XLS link is set for this view; the XLS anchor is left out for it below.
		link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if(cView.equals("ResGrpReport")){
		xlslink = "XlsResourceGroupReport.xls?RESGRPID="+opration_id+"&GROUPID="+opration_id;//NO I18N
		link = "ResGrpReport.pdf?RESGRPID="+opration_id+"&fileName=ResourceGroupReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+opration_id;//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");

	}
	else if(cView.equals("UserGrpReport")){
		xlslink = "XlsUserGroupReport.xls?USRGRPID="+opration_id+"&USERGRPID="+opration_id;//NO I18N
		link = "UserGrpReport.pdf?USERGRPID="+opration_id+"&fileName=UserGroupReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+opration_id;//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
	}
	else if(cView.equals("PasswordIntegrityReport")) {	
		xlslink = "XlsPassIntegrityReports.xls";//NO I18N
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");

	}
	else if(cView.equals("PasswordDistributionReport")){
		xlslink = "SXlsUsersPasswordList.xls";//NO I18N
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if(cView.equals("PasswordComplianceReport")){
		xlslink = "XlsPasswordCompliance.xls";//NO I18N
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";//NO I18N							
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if(cView.equals("PasswordExpiryReport")) {
		xlslink = "XlsPassExpiryReports.xls";//NO I18N
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";//NO I18N												
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";//NO I18N	
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}
	else if(cView.equals("UserAccessReport")){
		xlslink = "XlsUserAccessReport.xls";//NO I18N
		link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
	else if(cView.equals("PciRequirement2")) {
		xlslink = "XlsRequirement2.xls";//NO I18N
		link = "PciRequirement2.pdf?fileName=PCISection2.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(cView.equals("PciRequirement3")) {
		xlslink = "XlsRequirement3.xls";//NO I18N
		link = "PciRequirement3.pdf?fileName=PCISection3.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";//NO I18N		
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(cView.equals("PciRequirement7")) {	
		xlslink = "XlsRequirement7.xls";//NO I18N
		link = "PciRequirement7.pdf?fileName=PCISection7.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(cView.equals("PciRequirement8")) {
		xlslink = "XlsRequirement8.xls";//NO I18N
		link = "PciRequirement8.pdf?fileName=PCISection8.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(cView.equals("PciRequirement10")) {	
		xlslink = "XlsRequirement10.xls";//NO I18N
		link = "PciRequirement10.pdf?fileName=PCISection10.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");		
	}	
	else if(cView.equals("PciRequirement12")) {
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+start_date+"&END_DATE="+end_date;//NO I18N
		link = "PciRequirement12.pdf?fileName=PCISection12.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");	
	}
	else if(cView.equals("PciReport")) {
		xlslink = "XlsPciReport.xls";//NO I18N
		link = "PciReport.pdf?fileName=PCIReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");	
	}
	else if(cView.equals("ISO27001Requirement")) {
		xlslink = "XlsISO27001Requirement.xls?"+oprtypead+"&"+oprtypeldap+"&"+oprtypeDeleted;//NO I18N
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else	if(cView.equals("ISO27001Requirement9_1")) {
		xlslink = "XlsISO27001Requirement9_1.xls";//NO I18N
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");		
	}
	else	if(cView.equals("ISO27001Requirement9_2")) {
		xlslink = "XlsISO27001Requirement9_2.xls?"+oprtypead+"&"+oprtypeldap+"&"+oprtypeDeleted;//NO I18N
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");		
	}
	else if(cView.equals("ISO27001Requirement9_3")) {
		// No XLS link is set for this view; it is one of the three views excluded from the XLS
		// anchor below.
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");		
	}
	else	if(cView.equals("ISO27001Requirement9_4")) {
		xlslink = "XlsISO27001Requirement9_4.xls";//NO I18N
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");		
	}
	else if(cView.equals("NERCRequirement")) {
		xlslink = "XlsNERCRequirement.xls?"+oprtypead+"&"+oprtypeldap+"&"+oprtypeDeleted;//NO I18N
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+ I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report") +"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if(cView.equals("NERCRequirement_004")) {
		xlslink = "XlsNERC_CIP-004-3a.xls?"+oprtypead+"&"+oprtypeldap+"&"+oprtypeDeleted;//NO I18N
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";//NO I18N										
		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if(cView.equals("NERCRequirement_005")) {
		xlslink = "XlsNERC_CIP-005-3a.xls?"+oprtypead+"&"+oprtypeldap+"&"+oprtypeDeleted;//NO I18N
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";//NO I18N	
		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else	if(cView.equals("NERCRequirement_007")) {
		xlslink = "XlsNERC_CIP-007-3a.xls";//NO I18N
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";//NO I18N	
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";//NO I18N	
		title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	else	if(cView.equals("ResourceNotInGroupReport")) {
		xlslink = "SXlsResourceNotInResourceGroup.xls";//NO I18N
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");		
	}
	else if(cView.equals("AccessControlReport")) {
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";//NO I18N
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	}
	else	if(cView.equals("LandingServerReport")) {
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+opration_id;//NO I18N
		link = "LandingServerReport.pdf?LANDINGSERVERID="+opration_id+"&fileName=LandingServerReport.pdf";//NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+opration_id;//NO I18N
		title = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	} else if(cView.equals("UsersNotInAnyUserGroup")){
		// Only a PDF link is set; both the XLS and mail anchors are left out for this view, and
		// the title stays at the generic text.
		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}
      out.write("\n");
      out.write("<script>\n");
      // sendMail wraps the same centreMiniDialog call that the e-mail link below makes, passing
      // mailUri, the title and 430.
      out.write("    function sendMail(){\n");
      out.write("        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(title);
      out.write("',430);//NO I18N\n");
      out.write("    }\n");
      out.write("</script>\n");
      out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
      out.write("<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n");
      out.write("</div>\n");
      out.write("<div class=\"topband\">\n");
      // The file name from MSPUtil is appended to a fixed image directory.
      out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(logo_file_name);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
      out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
      out.write("    ");
 // Exactly the three views whose branches set no xlslink skip the XLS anchor, so none of them
 // shows an XLS link left at #.
 if(!cView.equals("ExecutiveReport") && !cView.equals("ISO27001Requirement9_3") && !cView.equals("UsersNotInAnyUserGroup")) {
      out.write("\n");
      out.write("    <img src=\"");
      // csspath is the JVM-wide css.path value settled near the top of the page, so every icon
      // uses the same theme directory.
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n");
      out.write("    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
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
      out.write("    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n");
      out.write("\t<span> | </span>\n");
      out.write("   ");
 // UsersNotInAnyUserGroup sets no mailUri, so its mail link is left out; every other view shows
 // it, including unmatched ones with an empty URI.
 if(!cView.equals("UsersNotInAnyUserGroup")){
      out.write("\n");
      out.write("\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n");
      out.write("\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(title);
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
      out.write("\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n");
      out.write("\t</div>\n");
      out.write("</div>\n");
      out.write("<div class=\"report_title\">\n");
      out.write("\t<div class=\"report_tt\">");
      // reportType is always the unshared-passwords title here, whichever cView matched above.
      out.print(reportType);
      out.write("</div>\n");
      out.write("\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The timestamp comes from ClientUtil.getCurrentDate with this pattern, so it shows when the
      // page was rendered.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n");
      out.write("</div>\n");
      out.write("<!--------------------------Content for Report --------------------->\n");
      out.write("<div class=\"report_spacing\">\n");
      out.write("<!-------------------------- End of the Report --------------------->\n");
      out.write("  \n");
      out.write("    \n");
      out.write("  \n");
      out.write(" \n");
      out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users"));
      out.write("</div>\n");
      out.write("<div>");
      // Renders PassDashBrdUnsharedDetails inside the report body; a true result ends the request
      // as in the other branches.
      if (_jspx_meth_showview_1(_jspx_page_context, params))
        return;
      out.write("</div>\n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("\n");
      out.write("</div>\n");
      out.write("<div class=\"report_end\"></div>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write("\n");
      out.write("</div>\n");
}
else{
      out.write('\n');
      // Dashboard path for PasswordNotShared and PciPasswordNotShared; params already carries
      // VIEWNAME=PasswordNotShared for both.
      if (_jspx_meth_showview_2(_jspx_page_context, params))
        return;
      out.write("\n");
      out.write("</div>\n");
}
}
      out.write("\n");
      out.write("\n");
// Mirrors the heading condition, so the OK button, which closes the window through self.close,
// appears exactly when the count heading did.
if(!ViewName.equals("PciPasswordNotShared") && (!ViewName.equals("PasswordNotShared") || request.getParameter("ISDASHBOARD")==null || !request.getParameter("ISDASHBOARD").equals("false")))
{
      out.write("\n");
      out.write("<div style=\"padding-top:5px;text-align:center;padding-bottom:5px;\">\n");
      out.write("<button type=\"button\"  onclick=\"self.close ();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n");
      out.write("</div>   \n");
      out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
}
      out.write("\n");
      out.write("  \n");
      out.write("  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means a tag deliberately stopped the page, so it is swallowed; anything
      // else is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed the buffer can only be flushed; otherwise it is
            // cleared so the error output does not follow half-written markup.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With no page context, because getPageContext itself failed, there is no page-level error
        // handling, so the error is wrapped in ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after a showview helper reports SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag from the pool, binds it to this page with no parent tag, renders
   * PassDashBrdUnsharedDetails with the given VIEWNAME params, and returns true only when doEndTag
   * asks to skip the rest of the page. The handler goes back to the pool on both return paths.
   * Called for the PasswordNotUsed view.
   */
  private boolean _jspx_meth_showview_0(javax.servlet.jsp.PageContext _jspx_page_context, String params)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_0.setPageContext(_jspx_page_context);
    _jspx_th_showview_0.setParent(null);
    // The view name is fixed whatever ViewName was requested; only params differs between
    // requests.
    _jspx_th_showview_0.setViewName("PassDashBrdUnsharedDetails");
    _jspx_th_showview_0.setViewParams( params );
    // The start tag's return value is not checked; only doEndTag decides whether the page
    // continues.
    _jspx_th_showview_0.doStartTag();
    if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview.reuse(_jspx_th_showview_0);
      return true;
    }
    _jspx_tagPool_showview.reuse(_jspx_th_showview_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_showview_0, called for the standalone report layout after the header
   * links have been written.
   */
  private boolean _jspx_meth_showview_1(javax.servlet.jsp.PageContext _jspx_page_context, String params)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_1.setPageContext(_jspx_page_context);
    _jspx_th_showview_1.setParent(null);
    _jspx_th_showview_1.setViewName("PassDashBrdUnsharedDetails");
    _jspx_th_showview_1.setViewParams( params );
    _jspx_th_showview_1.doStartTag();
    if (_jspx_th_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview.reuse(_jspx_th_showview_1);
      return true;
    }
    _jspx_tagPool_showview.reuse(_jspx_th_showview_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_showview_0, called for the dashboard layout of PasswordNotShared and
   * PciPasswordNotShared.
   */
  private boolean _jspx_meth_showview_2(javax.servlet.jsp.PageContext _jspx_page_context, String params)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_2.setPageContext(_jspx_page_context);
    _jspx_th_showview_2.setParent(null);
    _jspx_th_showview_2.setViewName("PassDashBrdUnsharedDetails");
    _jspx_th_showview_2.setViewParams( params );
    _jspx_th_showview_2.doStartTag();
    if (_jspx_th_showview_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview.reuse(_jspx_th_showview_2);
      return true;
    }
    _jspx_tagPool_showview.reuse(_jspx_th_showview_2);
    return false;
  }
}
