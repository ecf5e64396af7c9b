/*
 * Renders a compliance report page as HTML for GET, POST and HEAD requests, with its section texts
 * taken from the ISO27001Requirement9_1 message keys. _jspService writes, in order: slave-mode
 * script flags, a header band whose export, PDF, mail and print links are picked by the current
 * view name, a description chosen by that name, the disclaimer, contact details, and two
 * requirement tables. Six private helpers fill those tables by running showView tags. Each helper
 * borrows its handler from one of two pools that _jspInit creates and _jspDestroy releases, so
 * _jspInit must run before any request. When a helper returns true, _jspService stops writing at
 * once; escapeHtml guards the two configured contact values.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class ISO27001Requirement9_005f1_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance of the page. It supplies the PageContext for each request, takes it
   * back in the finally block, and gives _jspInit the application context that holds the
   * expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified time in milliseconds. getDependants
   * returns it so the container can tell when a fragment has changed. The static block fills it
   * once, and the initial capacity of 5 matches the five entries put there.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new HashMap<>(5);

  /**
   * Package names whose classes the page's expressions may use without qualification; the
   * container reads them through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports, read through getClassImports alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/ISO27001_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // The static initializer creates both import sets because they are final static fields and can
    // be assigned only once, here.
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both are set once in _jspInit from the servlet configuration and stay fixed for the life of
   * the instance.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Holds handlers for showView tags that set both viewName and viewParams; only
   * renderPasswordRuleView draws from it. Keeping pools apart by attribute set means a reused
   * handler never carries a viewParams value into a tag that sets only viewName.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ctx_showView_viewParams_viewName_nobody;
  /**
   * Holds handlers for showView tags that set only viewName; the other five render helpers use it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ctx_showView_viewName_nobody;

  /**
   * Returns the shared static map itself, so every instance reports the same five fragment
   * entries.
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
   * Runs once before the first request. The pools created here are read by every render helper, so
   * a helper called before this point would find a null pool.
   */
  public void _jspInit() {
    _jspx_tagPool_ctx_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ctx_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers still held in both pools when the page is taken out of service; the
   * render helpers must not run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_ctx_showView_viewParams_viewName_nobody.release();
    _jspx_tagPool_ctx_showView_viewName_nobody.release();
  }

  /**
   * Handles one request from start to finish, writing the whole page into the buffered JspWriter.
   * It returns early only when a showView tag asks to skip the rest of the page.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other method is refused with 405. The one exception is an error dispatch, because the
    // request that failed may have used any method and its error page must still render.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // The content type is set before the page context exists, so it is in place before any body
      // output can be buffered or committed.
      response.setContentType("text/html");
      // The arguments ask for no error page URL and for a session, so session below is never null.
      // They also set an 8192-character buffer with autoflush on, so a full buffer is sent to the
      // client instead of raising an overflow error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session obtained here holds the PERSONALIZE flag that the checks below set.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write(' ');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// The request must carry a ViewContext under VIEW_CTX. Without it, getUniqueId throws
	// NullPointerException, and the catch block passes that to handlePageException.
	ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX");
	String viewid=viewContext.getUniqueId();
	String themespath = (String)request.getAttribute("THEME_DIR");
	String refid=viewContext.getReferenceId();
	
	// Only the exact values TRUE and FALSE change the session flag. Any other value, or no
	// parameter, leaves the earlier choice in place for later requests in the same session.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
    		session.setAttribute("PERSONALIZE","TRUE");
	}
	
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
    		session.setAttribute("PERSONALIZE","FALSE");
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

 	// The request must be authenticated: getUserPrincipal returns null otherwise, and this line
 	// throws.
 	String uname=request.getUserPrincipal().getName();
 //**********************css path from the system property, defaulting to THEME_DIR********************
   	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
   	
   	// Store the css path as a system property if it is not set yet
	  if( System.getProperty("css.path") == null)
	  {
	          // System properties are JVM-wide, so the first request to reach this point fixes
	          // css.path for every later request and session, whatever THEME_DIR they carry. If
	          // THEME_DIR is absent, the string concatenation above yields the four characters
	          // null, and that text is what gets stored and later used as the image path prefix.
	          System.setProperty("css.path",csspath);
	  }
	  
	//****disables submit btns if slave or mssqlslave**********	
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass= "save_btn";
	String nextClass= "next_spl";
	if( com.adventnet.passtrix.client.util.ClientUtil.isSlave()||com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave ){
		 submitType = "button";
		 slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		 submitClass="save_btn_disabled";
		 nextClass = "nextd_spl";
		}
	
	
// Each of the four blocks below publishes one server check as a JavaScript variable holding the
// string 'true' or 'false', not a boolean, so client scripts must compare against the string.
if( com.adventnet.passtrix.client.util.ClientUtil.isSlave() ){

out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else{

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

// Checks slave-server mode separately from the plain slave check above, so both variables can
// differ on the same page.
if( com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer() ){

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else{

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

if( com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave() ){

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

if( com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave() ){

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n\n");


	// templateId, stDate and enDate never change on this page, so every link below that embeds
	// them carries fixed values. The UserReport export, for example, becomes
	// XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=.
	Long templateId = new Long( 0 ) ;   
    String reportType = "";
    // reportType is the title printed in the report title band, whatever the view name turns out
    // to be.
    reportType = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report");
    String viewName = request.getParameter("viewName");
    String stDate = "";
    String enDate = "";
    
        if (viewName == null)
            viewName = "";
    // Both configuration values end up in the two contact-information cells near the end of the
    // page, left and right.
    String createdBy=PMPReportUtils.getConfigurationValue("ISO27001CREATEDBY");
    String createdFor=PMPReportUtils.getConfigurationValue("ISO27001CREATEDFOR");

out.write("\n\n");

    // viewType selects one set of export, PDF and mail targets in the chain below. A name that no
    // branch matches keeps these defaults: both links point at # and mailUri stays empty, so the
    // mail link passes an empty URI to centreMiniDialog.
    String viewType = viewContext.getModel().getViewName();
    String link = "#";
    String xlslink = "#";
    String mailUri = "";
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	String filename = MSPUtil.getLogoFileName();
    // Each line builds one name=value query fragment from an audit operation constant. The AD,
    // LDAP and deleted fragments are joined with & onto the exports of the combined ISO, ISO 9_2
    // and NERC reports, giving for example
    // XlsISO27001Requirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=….
    String usersImportedAD = "OPRTYPEAD="+ AuditConstants.userImportedfromActiveDirectory;
    String usersImportedAzureAD = "OPRTYPEAZUREAD="+ AuditConstants.userImportedfromAzureAD;
    String usersImportedLDAP = "OPRTYPELDAP="+ AuditConstants.userImportedfromLDAP;
    String usersDeleted = "OPRTYPEDELETED="+ AuditConstants.userDeleted;


    // Branches are tested in order using exact, case-sensitive equals, so a view name must match
    // one literal precisely. At most one branch runs, and it overwrites the defaults set above.
    if (viewType.equals("PasswordNotShared")) {
    		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
            link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT=" + I18N.getMsg("java.ReportUtil.Unshared_passowords_Report") + "&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
        else if (viewType.equals("UserReport")) {
    		// Since the ID and both dates are fixed, this export always asks for user 0 with empty
    		// date bounds.
    		xlslink = "XlsUserReport.xls?USERID=" + templateId + "&START_DATE=" + stDate + "&END_DATE=" + enDate;
            link = "UserReport.pdf?USERID=" + templateId + "&fileName=UserReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT=" + I18N.getMsg("java.ReportUtil.User_Report") + "&TITLE=User Report&REPORTTYPE=userreport&USERID=" + templateId;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
			}

        else if (viewType.equals("ResourceReportView")) {
    		xlslink = "XlsResourceReport.xls?RESOURCEID=" + templateId + "&START_DATE=" + stDate + "&END_DATE=" + enDate;
            link = "ResourceReportView.pdf?RESOURCEID=" + templateId + "&fileName=ResourceReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT=" + I18N.getMsg("java.ReportUtil.Resource_Report") + "&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID=" + templateId;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
			}

        else if (viewType.equals("PasswordActivityReport")) {
    		xlslink = "XlsPassActivityReports.xls";
            link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report") + "&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
        }

		else if (viewType.equals("UserActivityReport")) {
            xlslink = "UserActivityUserList.xls";
			// The activity windows in this PDF request are fixed at 5 for both the user and the
			// user-group counts.
			link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report") + "&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
	      mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
		}

		else if (viewType.equals("ExecutiveReport")) {
			// ExecutiveReport assigns no export link. The XLS link is hidden for this view further
			// down, so the default # is never shown.
			link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT=" + I18N.getMsg("java.AuditUtils.Executive_Report") + "&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
		}
		
        else if (viewType.equals("ResGrpReport")) {
    		// The resource-group export sends templateId twice, as RESGRPID and GROUPID, so both
    		// are 0 here.
    		xlslink = "XlsResourceGroupReport.xls?RESGRPID=" + templateId + "&GROUPID=" + templateId;
            link = "ResGrpReport.pdf?RESGRPID=" + templateId + "&fileName=ResourceGroupReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT=" + I18N.getMsg("java.ReportUtil.Resource_Group_Report") + "&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID=" + templateId;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
		}
		
        else if (viewType.equals("UserGrpReport")) {
    		// As with the resource-group export, the same value 0 goes out twice, under USRGRPID
    		// and USERGRPID.
    		xlslink =  "XlsUserGroupReport.xls?USRGRPID=" + templateId + "&USERGRPID=" + templateId;
            link = "UserGrpReport.pdf?USERGRPID=" + templateId + "&fileName=UserGroupReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT=" + I18N.getMsg("java.ReportUtil.User_Group_Report") + "&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID=" + templateId;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
		}
		else if (viewType.equals("PasswordIntegrityReport")) {
            xlslink = "XlsPassIntegrityReports.xls";
			link= "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT=" + I18N.getMsg("java.AuditUtils.Password_Integrity") + "&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
		}
        else if (viewType.equals("PasswordDistributionReport")) {
        	xlslink = "SXlsUsersPasswordList.xls";
			link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report") + "&TITLE=PasswordInventory&REPORTTYPE=password distribution";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
		}
		else if (viewType.equals("PasswordComplianceReport")) {
            xlslink = "XlsPasswordCompliance.xls";
			link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report") + "&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
		}
        else if (viewType.equals("PasswordExpiryReport")) {
            xlslink = "XlsPassExpiryReports.xls";
			link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report") + "&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
        }
		else if (viewType.equals("UserAccessReport")) {
            xlslink = "XlsUserAccessReport.xls";
			link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report") + "&TITLE=UserAccess&REPORTTYPE=useraccess";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
		}
		else if (viewType.equals("PciRequirement2")) {
			xlslink = "XlsRequirement2.xls";
            link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
              mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2") + "&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciRequirement3")) {
            xlslink = "XlsRequirement3.xls";
			link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
              mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3") + "&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciRequirement7")) {
            xlslink = "XlsRequirement7.xls";
			link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7") + "&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciRequirement8")) {
            xlslink = "XlsRequirement8.xls";
			link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8") + "&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
        mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciRequirement10")) {
            xlslink = "XlsRequirement10.xls";
			link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
              mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10") + "&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciRequirement12")) {
			xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE=" + stDate + "&END_DATE=" + enDate;
			link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
              mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12") + "&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("PciReport")) {
			xlslink = "XlsPciReport.xls";
			link = "PciReport.pdf?fileName=PCIReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT=" + I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report") + "&TITLE=PciReport&REPORTTYPE=PciReport";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("ISO27001Requirement")) {
			xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
			link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT=" + I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report") + "&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if (viewType.equals("ISO27001Requirement9_1")) {
			xlslink = "XlsISO27001Requirement9_1.xls";
			link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1") +  "&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if (viewType.equals("ISO27001Requirement9_2")) {
			xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
			link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2") +  "&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if (viewType.equals("ISO27001Requirement9_3")) {
			// Requirement 9_3 assigns no export link; the check further down hides the XLS link
			// for it.
			link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3") +  "&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
		else if (viewType.equals("ISO27001Requirement9_4")) {
			xlslink = "XlsISO27001Requirement9_4.xls";
			link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4") +  "&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		}
        else if (viewType.equals("NERCRequirement")) {
			xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
			link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report") + "&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
		}
		else if (viewType.equals("NERCRequirement_004")) {
			xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
			link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004") + "&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
		}
		else if (viewType.equals("NERCRequirement_005")) {
			xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
			link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005") + "&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
		}
		else if (viewType.equals("NERCRequirement_007")) {
			xlslink = "XlsNERC_CIP-007-3a.xls";
			link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007") + "&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
			mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
		}
		else if (viewType.equals("ResourceNotInGroupReport")) {
            xlslink = "SXlsResourceNotInResourceGroup.xls";
			link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT=" + I18N.getMsg("java.PciReportUtil.Password_not_in_group") + "&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		}
		else if (viewType.equals("AccessControlReport")) {
            // The access-control export asks for a fixed 30 for each of its five request and
            // checkout counts.
            xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
			link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT=" + I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report") + "&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
		}
		else if (viewType.equals("LandingServerReport")) {
            xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID=" + templateId;
			link = "LandingServerReport.pdf?LANDINGSERVERID=" + templateId + "&fileName=LandingServerReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT=" + I18N.getMsg("jsp.reports.report_header.Landing_Server_Report") + "&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID=" + templateId;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
        } else if(viewType.equals("UsersNotInAnyUserGroup")){
        		// UsersNotInAnyUserGroup assigns only the PDF link. Both the XLS link and the mail
        		// link are hidden for it below, so neither default appears as a link.
        		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
        }


   
// sendMail wraps the same centreMiniDialog call that the mail link makes below, with the same URI
// and title chosen above.
out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
out.print( mailUri );
out.write("','title=");
out.print( mailTitle );
// The success band starts hidden through its hide class.
out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
out.write("</span>\n</div>\n");
// The logo file name comes from MSPUtil on each request, so the image path is
// /themes/passtrix/images/ followed by that name.
out.write("<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
out.print(filename);
out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");

	// The three excluded views are exactly those whose branch above assigns no xlslink. The XLS
	// link and its separator therefore appear only when a target was assigned, or when the view
	// matched no branch and the link is #.
	if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup") ){ 

out.write("\n    <img src=\"");
out.print(csspath);
out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
out.print(xlslink);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
out.write("</a></span>\n\t<span> | </span>\n    ");

	}

// The PDF link is written for every view; an unmatched view name gives href="#".
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
out.print(link);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
out.write("</a></span>\n\t<span> | </span>\n   ");
 // Only UsersNotInAnyUserGroup hides the mail link; it is the one matched view whose branch leaves
 // mailUri empty.
 if(!viewType.equals("UsersNotInAnyUserGroup") ) { 
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
out.print( mailUri );
out.write("','title=");
out.print( mailTitle );
out.write("',430);\">");
out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
out.write("</a>\n\t<span> | </span>\n   ");
 } 
out.write("\n\t<img src=\"");
out.print(csspath);
// Printing uses the browser's own print dialog, so no server request is made.
out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
out.print(I18N.getMsg("jsp.reports.report_header.Print"));
out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
out.print( reportType);
out.write("</div>\n\t<div class=\"report_time\">");
out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
out.write(' ');
// The timestamp is taken at render time with the pattern EEE, d MMM yyyy HH:mm: short day name,
// day, short month name, year and 24-hour time.
out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
out.write(" </div>\n</div>\n");
out.write("<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n");
out.write("<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
out.write("\n<div class=\"report_subheading\" >");
// The section title and objective come from the requirement 9.1 message keys, whatever the view
// name is.
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_title"));
out.write("</div>\n<div class=\"report_shading\"></div><div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\" style=\"padding-top:20px;\" >");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_objective"));
out.write("</div>\n");
out.write("\n");

// vType holds the same view name as viewType; below it decides which ISO sub-description follows
// the common one.
String vType = viewContext.getModel().getViewName();
String requirement =I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4");
// all is true only for the combined ISO27001Requirement view, and it selects the all-requirements
// description instead of a per-section one.
boolean all=false;
if(vType.equals("ISO27001Requirement")) {
		all=true;
}
if(vType.equals("ISO27001Requirement9_1")) {
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered");
}
else if(vType.equals("ISO27001Requirement9_2")) {
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered");
}
else if(vType.equals("ISO27001Requirement9_3")) {
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered");
}
else if(vType.equals("ISO27001Requirement9_4")) {
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered");
}

// The toggle script compares an anchor's text with the localized more and less words printed into
// moreless. The anchor for a section must therefore hold exactly one of those words, and elements
// with ids section_a, section_less and section_more must exist. Example: for section x whose
// anchor reads moreless[0], x_less is hidden, x_more is shown, and the anchor text becomes
// moreless[1].
out.write("\n<script>\nvar moreless=['");
out.print(I18N.getMsg("more"));
out.write("','");
out.print(I18N.getMsg("less"));
out.write("'];\nfunction showMoreLessISOInfo(section)\n{\n\tanchor = document.getElementById(section+'_a');\n\tif(anchor.innerHTML == moreless[0])\n\t{\n\t\tdocument.getElementById(section+'_less').className='hide';\n\t\tdocument.getElementById(section+'_more').className='show';\n\t\tanchor.innerHTML=moreless[1];\n\t}\n\telse if(anchor.innerHTML == moreless[1])\n\t{\n\t\tdocument.getElementById(section+'_less').className='show';\n\t\tdocument.getElementById(section+'_more').className='hide';\n\t\tanchor.innerHTML=moreless[0];\n\t}\n}\n</script>\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' align=\"justify\">\n");
// The common description is always printed. At most one sub-description follows it, chosen by
// vType; an unmatched view name prints none.
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_common_description"));
out.write('\n');
if(all){
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_all_sub_description"));
out.write('\n');
}
else if(vType.equals("ISO27001Requirement9_1")) {
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description"));
out.write('\n');
}
else if(vType.equals("ISO27001Requirement9_2")) {
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description"));
out.write('\n');
}
else if(vType.equals("ISO27001Requirement9_3")) {
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description"));
out.write('\n');
}
else if(vType.equals("ISO27001Requirement9_4")) {
out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description"));
}

out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
// The disclaimer heading comes from the PCI message set, while its body text comes from the ISO
// one.
out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;'  align=\"justify\">\n");
out.print(I18N.getMsg("jsp.reports.ISO27001_header.This_report_is_provided"));
out.write("\n\n  \n  \n");
out.write("\n<div style=\"margin-top:30px;\" ></div>\n\n<div class=\"report_subheading\" >");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply"));
out.write("</div><div style=\"margin-top:30px;\" ></div>\n<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1_comply_more"));
out.write("</div>\n<div style=\"margin-top:30px;\" ></div>\n");
out.write("\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
// The contact table has two equal columns. The left holds the ISO27001CREATEDBY value under the
// Organization Assessed label, and the right holds the ISO27001CREATEDFOR value under Assessed By.
out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
out.write("</strong></pre>");
out.write("\n<p class=\"report_cinfo\">");
// Escaping runs before the newline swap, so the inserted <br> tags survive while markup typed into
// the value does not. For example, "A<b>\nC" becomes "A&lt;b&gt;<br>C". The value must not be
// null, because escapeHtml reads its length first.
out.print( escapeHtml(createdBy).replaceAll("\\n", "<br>"));
out.write("</p>\n</td>");
out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
out.write("</strong></pre>");
out.write("\n<p class=\"report_cinfo\">");
// This cell gets the same escape-then-break treatment as the left one, so a multi-line configured
// value keeps its line breaks.
out.print( escapeHtml(createdFor).replaceAll("\\n", "<br>"));
// The requirement 9.1.1 table holds a heading row, a description row, and then five titled view
// panels in a fixed order.
out.write("</p>\n</td>\n</tr>\n</table>\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_1"));
out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
out.print(I18N.getMsg("pmp.mid.Access_Control"));
out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_1.Access_control_description"));
out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.PciReportUtil.List_of_password_policies"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
// A true result means the tag asked to skip the rest of the page. The return stops all further
// output here, and the finally block still releases the page context, so only what was written
// before this point stays in the response.
if(renderPasswordRuleView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_Resources"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
if(renderAccessControlEnabledView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Enabled_AutoApprove_Resources"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
if(renderAutoApproveView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_NotEnabled_Resources"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
// This panel shows the AccessControlNotEnabledListDummyISO view; it returns early on a skip like
// the panels above.
if(renderNotEnabledView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.ReportUtil.Passwords_activity_AccessControl_Disabled_Resources"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
if(renderDisabledView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\"></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n\n");
// The requirement 9.1.2 table follows the same layout, with a single panel listing users.
out.write("<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2"));
out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2.Access_to_network"));
out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_1.Requirement_9_1_2.Access_to_network_description"));
out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><div class=\"sectionhead2\">");
out.print(I18N.getMsg("java.PciReportUtil.List_of_each_user_their"));
out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
if(renderUserListView(_jspx_page_context))
        return;
out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div><div style=\"margin-top:30px;\" ></div></td>\n</table>\n</div>\n");
// This closing markup is reached only when none of the six helpers asked to skip the page.
out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");

    } catch (java.lang.Throwable t) {
      // SkipPageException is the normal signal that output should simply stop, so it gets no error
      // handling at all.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With a non-empty buffer, output already committed is flushed so the client gets a
        // consistent partial response, while uncommitted output is cleared so error handling
        // starts clean. An IOException here is ignored so that the original throwable still
        // reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException passes the throwable to the page's error handling. If the failure
        // came before the page context existed, the throwable is instead wrapped in a
        // ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every path, including the early returns after a skipped tag, so the context
      // and its writer go back to the factory once per request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Replaces the five HTML-significant characters with entities, so the result can sit in element
   * text or in a single- or double-quoted attribute without ending it. The builder starts at the
   * input length and grows as entities lengthen the output: "a&b" (3 chars) becomes "a&amp;b" (7).
   * A null argument throws NullPointerException.
   */
  private static String escapeHtml(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    // toCharArray walks UTF-16 units, so surrogate pairs and other non-ASCII characters pass
    // through the default branch unchanged.
    for (char c : s.toCharArray()) {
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

  /**
   * Runs one showView tag for the ReportPasswordRule view, passing a matching VIEWNAME parameter,
   * and writes its output into the current page. It returns true when doEndTag reports SKIP_PAGE,
   * which _jspService treats as a signal to stop. The handler goes back to its pool on both paths.
   */
  private boolean renderPasswordRuleView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_0.setPageContext(_jspx_page_context);
    // A null parent means the tag sits directly in the page, not nested inside another tag.
    _jspx_th_ctx_showView_0.setParent(null);
    _jspx_th_ctx_showView_0.setViewName("ReportPasswordRule");
    _jspx_th_ctx_showView_0.setViewParams("VIEWNAME=ReportPasswordRule");
    int _jspx_eval_ctx_showView_0 = _jspx_th_ctx_showView_0.doStartTag();
    if (_jspx_th_ctx_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler must be returned before the early return; otherwise it would never go back to
      // the pool.
      _jspx_tagPool_ctx_showView_viewParams_viewName_nobody.reuse(_jspx_th_ctx_showView_0);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewParams_viewName_nobody.reuse(_jspx_th_ctx_showView_0);
    return false;
  }

  /**
   * Follows the same pattern as renderPasswordRuleView for the AccessControlEnabledList view. It
   * sets no viewParams, so it draws from the viewName-only pool.
   */
  private boolean renderAccessControlEnabledView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_ctx_showView_1.setParent(null);
    _jspx_th_ctx_showView_1.setViewName("AccessControlEnabledList");
    int _jspx_eval_ctx_showView_1 = _jspx_th_ctx_showView_1.doStartTag();
    if (_jspx_th_ctx_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_1);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_1);
    return false;
  }

  /**
   * Follows the same pattern for the AccessControlAutoApproveList view, using the viewName-only
   * pool. A true result stops the page in _jspService.
   */
  private boolean renderAutoApproveView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_ctx_showView_2.setParent(null);
    _jspx_th_ctx_showView_2.setViewName("AccessControlAutoApproveList");
    int _jspx_eval_ctx_showView_2 = _jspx_th_ctx_showView_2.doStartTag();
    if (_jspx_th_ctx_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_2);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_2);
    return false;
  }

  /**
   * Follows the same pattern for the AccessControlNotEnabledListDummyISO view; the handler returns
   * to the viewName-only pool on both paths.
   */
  private boolean renderNotEnabledView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_ctx_showView_3.setParent(null);
    _jspx_th_ctx_showView_3.setViewName("AccessControlNotEnabledListDummyISO");
    int _jspx_eval_ctx_showView_3 = _jspx_th_ctx_showView_3.doStartTag();
    if (_jspx_th_ctx_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_3);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_3);
    return false;
  }

  /**
   * Follows the same pattern for the AccessControlDisabledList view, the last panel of the first
   * requirement table.
   */
  private boolean renderDisabledView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_ctx_showView_4.setParent(null);
    _jspx_th_ctx_showView_4.setViewName("AccessControlDisabledList");
    int _jspx_eval_ctx_showView_4 = _jspx_th_ctx_showView_4.doStartTag();
    if (_jspx_th_ctx_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_4);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_4);
    return false;
  }

  /**
   * Follows the same pattern for the UserAccessReportUserList view, the only panel in the second
   * requirement table. A true result skips the page's closing markup.
   */
  private boolean renderUserListView(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ctx_showView_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ctx_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ctx_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_ctx_showView_5.setParent(null);
    _jspx_th_ctx_showView_5.setViewName("UserAccessReportUserList");
    int _jspx_eval_ctx_showView_5 = _jspx_th_ctx_showView_5.doStartTag();
    if (_jspx_th_ctx_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_5);
      return true;
    }
    _jspx_tagPool_ctx_showView_viewName_nobody.reuse(_jspx_th_ctx_showView_5);
    return false;
  }
}
