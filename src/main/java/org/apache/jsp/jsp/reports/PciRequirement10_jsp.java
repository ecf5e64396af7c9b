/*
 * Renders the PCI DSS Requirement 10 compliance report as HTML for one request, with _jspService
 * doing all the work in a single pass over a buffered JspWriter. It reads the view context and
 * theme directory from request attributes and writes client-side flags describing the server's
 * replication role. Unless the request's viewName parameter is PciReport, it also writes a report
 * header whose export, mail and print links depend on the current view name, followed by a PCI
 * description, a disclaimer and a contact table. It then embeds four client views through pooled
 * ShowViewTag handlers: a violation chart, a user list, an audit user list and the audit purge
 * setting. If any of these views returns SKIP_PAGE, the rest of the page is not written. The tag
 * pools are created in _jspInit and released in _jspDestroy, so requests can only run between
 * those two calls.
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

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * The Jasper base class sends service calls to _jspService and lifecycle calls to _jspInit and
 * _jspDestroy. The two interfaces let the container read the dependency map and import sets
 * declared below.
 */
public final class PciRequirement10_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out, and later takes back, the PageContext each request uses in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments, each paired with a Long value. The map is filled once in the
   * static block and getDependants returns it as it is.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names exposed to the container through getPackageImports. The set is filled once in
   * the static block and never changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single classes exposed through getClassImports, alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity matches the four fragment entries added just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers for tags that set both viewName and viewParams. Only the
   * violation chart tag in _jspService draws from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_viewParams_viewName_nobody;
  /**
   * Pool for tags that set only viewName, shared by the three helper methods at the end of the
   * class.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_viewName_nobody;
  /**
   * Set once in _jspInit from the servlet context's JSP application context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same instance every time.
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
   * Runs once before any request. The two pools come from the same servlet config but are separate
   * objects, so handlers set up with different attribute sets never end up in the same pool.
   */
  public void _jspInit() {
    _jspx_tagPool_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // Instance manager taken from the servlet config at init time.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers of both pools. It must run only after the last request, since
   * _jspService and the helpers borrow from these pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_viewParams_viewName_nobody.release();
    _jspx_tagPool_viewName_nobody.release();
  }

  /**
   * Sets up the page context, writes the flags, header and description, then the Requirement 10
   * sections with their embedded views. Errors go through the catch block, and the page context is
   * released in finally.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, plus any method when the container dispatches here as an
    // error page. For example, a PUT gets 405 and nothing else runs.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // These are assigned inside the try block. out and _jspx_page_context start as null so the
    // catch block can tell whether setup got far enough to create a writer.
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
      // The arguments mean no error page URL, a session is required (so session below is set), an
      // 8192-character buffer, and auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Output is buffered, so until the response is committed the catch block can still throw
      // this text away.
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
     	// The page needs a VIEW_CTX request attribute. Without it, getUniqueId throws a
     	// NullPointerException, which ends up in the page-exception handler.
     	ViewContext view_ctx = (ViewContext) request.getAttribute("VIEW_CTX");
		String viewCtx_uId = view_ctx.getUniqueId();
     	// THEME_DIR may be absent. It is read only as the default for css.path below.
     	String theameDir=(String)request.getAttribute("THEME_DIR");
     	String referenceId = view_ctx.getReferenceId();
     	
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
      // value, or no parameter at all, leaves whatever an earlier request stored.
      if(request.getParameter("PERSONALIZE") != null &&request.getParameter("PERSONALIZE").equals("TRUE")){
          session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null &&request.getParameter("PERSONALIZE").equals("FALSE")){
          session.setAttribute("PERSONALIZE","FALSE");
      }
     
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
		// Needs an authenticated request: with no user principal, getName cannot be called and the
		// page takes the error path.
		String userName = request.getUserPrincipal().getName();
		
        // css.path is a JVM-wide system property. When it is unset, the default is this request's
        // theme dir (the text "null" if THEME_DIR was missing, from string concatenation), and the
        // next statement stores it. After that, every later request in the JVM reads that first
        // value whatever its own theme.
        String csspath = System.getProperty("css.path", ""+theameDir);
        if(System.getProperty("css.path")==null) {
            System.setProperty("css.path",csspath);
        }
        
		// Defaults for a node where forms can be submitted. When either slave check below is true,
		// they switch to a plain button type, a tooltip with the localized refusal message, and
		// the disabled CSS classes.
		String submitType="submit";
		String slaveTitle="";
		String submitClass = "save_btn";
		String nextClass="next_spl";
		// Combines the isSlave method with the isMSSQLSlave member, so either one alone is enough
		// to switch to the disabled values.
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
		{
			submitType="button";
			String slavemsg = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
			// The tooltip is built as ready-made HTML attributes that call the page's Tip and
			// UnTip script functions. The message goes between single quotes exactly as I18N
			// returns it.
			slaveTitle = "onmouseover=\"Tip('"+slavemsg+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitClass = "save_btn_disabled";
			nextClass="nextd_spl";
		}
		// Read again separately from the combined test above. This flag reflects isSlave alone,
		// without the MSSQL check.
		boolean isSlaveMachine=ClientUtil.isSlave();
				
		// Each flag is written as a quoted string, so client script has to compare it with 'true'.
		// The string 'false' is still truthy in JavaScript.
		if(isSlaveMachine)
		{
			out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
		}
		else
		{
			out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
		}
      out.write('\n');
		// Same true/false script pattern as above, this time for the slave-server role.
		if(ClientUtil.isSlaveServer())
		{
			out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
		}
		else
		{
			out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
		}
      out.write('\n');
		// Same pattern for the MSSQL slave role, this time using the isMSSQLSlave method.
		if(ClientUtil.isMSSQLSlave())
		{
			out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
		}
		else
		{
			out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
		}
      out.write('\n');
		// Same pattern for the PostgreSQL slave role.
		if(ClientUtil.isPGSQLSlave())
		{
			out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
		}
		else
		{
			out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
		}
      out.write('\n');
      out.write('\n');
      out.write(' ');

			// templateId stays 0 and both dates stay empty, and the links built from them carry
			// those values. For example, the UserReport XLS link becomes
			// XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=.
			Long templateId = new Long(0L);
			// Localized title, printed later in the report title bar.
			String reportType = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
			String start_date="";
			String end_date="";
			PMPUtils.getNumberOfResources();
			PMPUtils.getNumberOfUsers();
			PMPNotificationUtils.getNumberOfUsedResourceTypes();
			Long usrId = new Long(0L);
			String param = "USERID="+usrId;
			String param1 = "VIEWNAME=ReportPasswordRule";
			// This count is passed to the chart's view params further down. For example, a count
			// of 3 becomes auditPurgeViol=3.
			int count = PMPReportUtils.getAuditPurgeViolation();
			// A missing viewName becomes the empty string, so the PciReport comparison below
			// cannot throw.
			String view = request.getParameter("viewName");
			if(view==null){
				view="";
			}
			// Both values are printed only inside the header block. Each must be non-null by then,
			// because replaceAll is called on it.
			String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");
			String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");
			
	    	// Page-local CSS, written whatever the viewName is, before the header block and the
	    	// requirement sections. The h2.before and h2.after classes force page breaks when
	    	// printing.
	    	out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n");
			
                // Everything from here through the contact table is skipped when the viewName
                // parameter is PciReport. In that case only the style block and the Requirement 10
                // sections are written.
                if(!view.equals("PciReport"))
            {
                out.write("\n\n");
                // The link choice uses the view context's view name, not the viewName request
                // parameter read above, and the two can differ.
                String viewNameCurrent = view_ctx.getModel().getViewName();
                // These defaults stay when no branch matches: both export links point to # and the
                // mail link is empty.
                String pdfLink = "#";
                String xlsLink = "#";
                String mailLink = "";
                String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
                // The logo file name is appended to a fixed images path in the top band.
                String  filename =MSPUtil.getLogoFileName();
                
                // Each string pairs a query key with an audit operation constant. Some ISO 27001
                // and NERC XLS links join three of them with &, giving
                // OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=....
                String usersImportedPCIAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
                String usersImportedPCIAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
                String usersImportedPCILDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
                String usersDeletedPCI = "OPRTYPEDELETED="+AuditConstants.userDeleted;
                
				
                // Exact, case-sensitive match on the view name. The first matching branch sets the
                // XLS, PDF and mail links and the mail dialog title.
                if(viewNameCurrent.equals("PasswordNotShared")){
                    xlsLink = "XlsPassDashBrdUnsharedDetails.xls"+"?VIEWNAME=PasswordNotShared";
                pdfLink = "PasswordNotShared.pdf"+"?fileName=UnsharedPasswords.pdf";
                // Every mail link targets /MailReport.cc with VIEWNAME, a localized SUBJECT, TITLE
                // and REPORTTYPE in its query. Some also add an id taken from templateId.
                mailLink="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
                }
                else if(viewNameCurrent.equals("UserReport")){
                xlsLink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+start_date+"&END_DATE="+end_date;
                pdfLink = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
                mailLink="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
                }
                else if(viewNameCurrent.equals("ResourceReportView")){
                xlsLink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+start_date+"&END_DATE="+end_date;
                pdfLink = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
                }
                else if(viewNameCurrent.equals("PasswordActivityReport")){
                xlsLink = "XlsPassActivityReports.xls";
                pdfLink = "PasswordActivityReport.pdf"+"?fileName=PasswordActivityReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report"); 
                }
                else if(viewNameCurrent.equals("UserActivityReport")){
                xlsLink = "UserActivityUserList.xls";
                // Both day counts are fixed at 5, giving
                // UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf.
                pdfLink = "UserActivityReport.pdf"+"?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserActivityReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report"); 
                }
                else if(viewNameCurrent.equals("ExecutiveReport")){
                // This branch sets no XLS link, and the XLS anchor is not written for this view
                // further down.
                pdfLink = "ExecutiveReport.pdf"+"?PASSRETDAYS="+5+"&PASSMODDAYS="+5+"&USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=ExecutiveReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";         
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
                }
                else if (viewNameCurrent.equals("ResGrpReport")) {
                // templateId appears twice in the XLS query, once as RESGRPID and once as GROUPID,
                // so both read 0.
                xlsLink = "XlsResourceGroupReport.xls"+"?RESGRPID="+templateId+"&GROUPID="+templateId;
                pdfLink = "ResGrpReport.pdf"+"?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
                }
                else if (viewNameCurrent.equals("UserGrpReport")) {
                xlsLink = "XlsUserGroupReport.xls"+"?USRGRPID="+templateId+"&USERGRPID="+templateId;
                pdfLink = "UserGrpReport.pdf"+"?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
                mailLink="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
                }else if (viewNameCurrent.equals("PasswordIntegrityReport")) {
        		xlsLink = "XlsPassIntegrityReports.xls";
                pdfLink = "PasswordIntegrityReport.pdf"+"?fileName=PasswordIntegrityReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
                }else if (viewNameCurrent.equals("PasswordDistributionReport")) {
        		xlsLink = "SXlsUsersPasswordList.xls";
                pdfLink = "PasswordDistributionReport.pdf"+"?fileName=PasswordDistributionReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
                }else if (viewNameCurrent.equals("PasswordComplianceReport")) {
        	    xlsLink = "XlsPasswordCompliance.xls";
                pdfLink = "PasswordComplianceReport.pdf"+"?fileName=PasswordComplianceReport.pdf";
        	    mailLink="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
        	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
                }else if (viewNameCurrent.equals("PasswordExpiryReport")) {
        		xlsLink = "XlsPassExpiryReports.xls";
                pdfLink = "PasswordExpiryReport.pdf"+"?fileName=PasswordExpiryReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
                }else if (viewNameCurrent.equals("UserAccessReport")) {
        		xlsLink = "XlsUserAccessReport.xls";
                pdfLink = "UserAccessReport.pdf"+"?USERACTDAYS="+5+"&USERGRPACTDAYS="+5+"&fileName=UserAccessReport.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
                }else if (viewNameCurrent.equals("PciRequirement2")) {
        		xlsLink = "XlsRequirement2.xls";
                pdfLink = "PciRequirement2.pdf"+"?fileName=PCISection2.pdf";
        		mailLink="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                }else if (viewNameCurrent.equals("PciRequirement3")) {
        		xlsLink = "XlsRequirement3.xls";
                pdfLink = "PciRequirement3.pdf"+"?fileName=PCISection3.pdf";
                mailLink="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
        		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");  
                }else if (viewNameCurrent.equals("PciRequirement7")) {
                    	xlsLink = "XlsRequirement7.xls";
                        pdfLink = "PciRequirement7.pdf"+"?fileName=PCISection7.pdf";
                    	mailLink="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
                    	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                    }else if (viewNameCurrent.equals("PciRequirement8")) {
            		xlsLink = "XlsRequirement8.xls";
                    pdfLink = "PciRequirement8.pdf"+"?fileName=PCISection8.pdf";
            		mailLink="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
            		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                    }else if (viewNameCurrent.equals("PciRequirement10")) {
            		xlsLink = "XlsRequirement10.xls";
                    pdfLink = "PciRequirement10.pdf"+"?fileName=PCISection10.pdf";
            		mailLink="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
            		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                    }else if (viewNameCurrent.equals("PciRequirement12")) {
            		// With the empty dates, this gives XlsRequirement12.xls?OPRTYPE=Account
            		// Added&START_DATE=&END_DATE=.
            		xlsLink = "XlsRequirement12.xls"+"?OPRTYPE=Account Added"+"&START_DATE="+start_date+"&END_DATE="+end_date;
                    pdfLink = "PciRequirement12.pdf"+"?fileName=PCISection12.pdf";
            		mailLink="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
            		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                }else if (viewNameCurrent.equals("PciReport")) {
            		xlsLink = "XlsPciReport.xls";
                    pdfLink = "PciReport.pdf"+"?fileName=PCIReport.pdf";
            		mailLink="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
            		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                    }
				else if (viewNameCurrent.equals("ISO27001Requirement")) {
                xlsLink = "XlsISO27001Requirement.xls"+"?"+usersImportedPCIAD+"&"+usersImportedPCILDAP+"&"+usersDeletedPCI;
                pdfLink = "ISO27001Requirement.pdf"+"?fileName=ISO27001.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                } else if (viewNameCurrent.equals("ISO27001Requirement9_1")) {
                xlsLink = "XlsISO27001Requirement9_1.xls";
                pdfLink = "ISO27001Requirement9_1.pdf"+"?fileName=ISO27001Section9_1.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                }else if (viewNameCurrent.equals("ISO27001Requirement9_2")) {
                xlsLink = "XlsISO27001Requirement9_2.xls"+"?"+usersImportedPCIAD+"&"+usersImportedPCILDAP+"&"+usersDeletedPCI;
                pdfLink = "ISO27001Requirement9_2.pdf"+"?fileName=ISO27001Section9_2.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                }else if (viewNameCurrent.equals("ISO27001Requirement9_3")) {
                // This view has no XLS link either, and its XLS anchor is suppressed below.
                pdfLink = "ISO27001Requirement9_3.pdf"+"?fileName=ISO27001Section9_3.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                }else if (viewNameCurrent.equals("ISO27001Requirement9_4")) {
                xlsLink = "XlsISO27001Requirement9_4.xls";
                pdfLink = "ISO27001Requirement9_4.pdf"+"?fileName=ISO27001Section9_4.pdf";
                mailLink="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                }else if (viewNameCurrent.equals("NERCRequirement")) {
                xlsLink = "XlsNERCRequirement.xls"+"?"+usersImportedPCIAD+"&"+usersImportedPCILDAP+"&"+usersDeletedPCI;
                pdfLink = "NERCRequirement.pdf"+"?fileName=NERCReport.pdf";
                mailLink="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
                }else if (viewNameCurrent.equals("NERCRequirement_004")) {
                xlsLink = "XlsNERC_CIP-004-3a.xls"+"?"+usersImportedPCIAD+"&"+usersImportedPCILDAP+"&"+usersDeletedPCI;
                pdfLink = "NERCRequirement_004.pdf"+"?fileName=NERC_CIP-004-3a.pdf";
                mailLink="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
                }else if (viewNameCurrent.equals("NERCRequirement_005")) {
                xlsLink = "XlsNERC_CIP-005-3a.xls"+"?"+usersImportedPCIAD+"&"+usersImportedPCILDAP+"&"+usersDeletedPCI;
                pdfLink = "NERCRequirement_005.pdf"+"?fileName=NERC_CIP-005-3a.pdf";
                mailLink="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
                }else if (viewNameCurrent.equals("NERCRequirement_007")) {
                xlsLink = "XlsNERC_CIP-007-3a.xls";
                pdfLink = "NERCRequirement_007.pdf"+"?fileName=NERC_CIP-007-3a.pdf";
                mailLink="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
                }else if (viewNameCurrent.equals("ResourceNotInGroupReport")) {
        			xlsLink = "SXlsResourceNotInResourceGroup.xls";
                    pdfLink = "ResourceNotInGroupReport.pdf"+"?fileName=ResourceNotInResourceGroup.pdf";
        			mailLink="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
        			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                }else if (viewNameCurrent.equals("AccessControlReport")) {
                	// All five windows are fixed at 30, so the XLS query is
                	// ?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30.
                	String params1 = "?ACCESSREQUESTS="+30+"&ACCREQAPPROVED="+30+"&ACCREQDENIED="+30+"&PASSCHECKEDOUT="+30+"&PASSCHECKEDIN="+30;
                	xlsLink = "XlsAccessControlReport.xls"+params1;
                    pdfLink = "AccessControlReport.pdf"+"?fileName=AccessControlReport.pdf";
                	mailLink="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
                	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
                }else if (viewNameCurrent.equals("LandingServerReport")) {
                    // LANDINGSERVERID carries templateId, so it is 0 in all three links.
                    xlsLink = "XlsLandingServerReport.xls"+"?LANDINGSERVERID="+templateId;
                    pdfLink = "LandingServerReport.pdf"+"?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
                    mailLink="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
                		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
                }else if (viewNameCurrent.equals("UsersNotInAnyUserGroup")) {
                    // Only a PDF link is set. The XLS and e-mail anchors are both skipped for this
                    // view, and the mail link stays empty.
                    pdfLink = "UsersNotInAnyUserGroup.pdf"+"?fileName=UsersNotInAnyUserGroup.pdf";
                }
               
				
				
				String mailLinkVar=mailLink;
				String mailTitleVar=mailTitle;
                
               
				
      
      // sendMail opens the mail dialog with the chosen link and title. Both are printed raw inside
      // single-quoted JavaScript strings, so neither may contain a single quote.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailLinkVar);
      out.write("','title=");
      out.print(mailTitleVar);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      // The logo image is fixed at 210 by 50 pixels whatever file name is used.
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS anchor and its separator are left out for exactly the three views whose branch sets no
// XLS link.
if(!viewNameCurrent.equals("ExecutiveReport")&&!viewNameCurrent.equals("ISO27001Requirement9_3")&&!viewNameCurrent.equals("UsersNotInAnyUserGroup")){ 
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlsLink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      // The PDF anchor is always written. For an unmatched view name its href is #.
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(pdfLink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// The e-mail anchor calls the same dialog as sendMail, written inline into the href.
if(!viewNameCurrent.equals("UsersNotInAnyUserGroup")) {        	
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailLinkVar);
      out.write("','title=");
      out.print(mailTitleVar);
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
      // The pattern gives abbreviated weekday, day, abbreviated month, four-digit year and 24-hour
      // hours and minutes.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    ");
      out.write("\n  \n");
      out.write("\n\n<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_10__Track_and"));
      out.write("</div>\n");
      out.write('\n');

// Picks the requirement wording for the description. Any view other than the six PciRequirement
// names keeps the default message for requirements 2, 3, 7 and 8.
String v = view_ctx.getModel().getViewName();
String reqNo = I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8");

if(v.equals("PciRequirement2")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered");
}
else if(v.equals("PciRequirement3")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered");
}
else if(v.equals("PciRequirement7")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered");
}
else if(v.equals("PciRequirement8")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered");
}
else if(v.equals("PciRequirement10")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered");
}
else if(v.equals("PciRequirement12")){
	reqNo = I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered");
}
      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_document_reports_the_violations"));
      out.write("\n</p>\n<ul>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Build_and_maintain_a_secure"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Protect_cardholder_data"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_vulnerability"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Implement_strong_access_control_measures"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Regularly_monitor_and_test_networks"));
      out.write("</li>\n<li style=\"line-height:25px;\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Ensure_the_maintenance_of_information"));
      out.write("</li>\n</ul>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The chosen requirement text is passed as the only argument to this message.
      out.print(I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",new Object[]{reqNo}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on"));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not"));
      out.write("\n</p>\n\n  \n  \n");
      out.write("\n<div style=\"margin-top:30px;\" ></div>\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Line breaks in the stored value become <br> so multi-line text keeps its lines. createdBy
      // is shown under Organization Assessed, and createdFor under Assessed By.
      out.print(createdBy.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      out.print(createdFor.replaceAll("\\n", "<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
 }
      // Violation distribution section: the chart view is rendered inside the violation10Chart
      // div.
      out.write("\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td nowrap class='subSection_mid sectionhead2' style=\"padding-left:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Violation__Distribution"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' align=\"center\" ><div id=\"violation10Chart\">");
      //  client:showView
      ShowViewTag _jspx_th_show_view_0 = (ShowViewTag) _jspx_tagPool_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_show_view_0.setPageContext(_jspx_page_context);
      // The tag has no enclosing tag, so its parent is null.
      _jspx_th_show_view_0.setParent(null);
      _jspx_th_show_view_0.setViewName("Section10ViolationChart");
      // Passes the purge-violation count computed near the top of the page.
      _jspx_th_show_view_0.setViewParams("auditPurgeViol="+count);
      _jspx_th_show_view_0.doStartTag();
      // SKIP_PAGE from doEndTag means the view asked to stop the page. The handler is returned to
      // the pool and the method returns, leaving the rest of the report unwritten.
      if (_jspx_th_show_view_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_show_view_0);
        return;
      }
      _jspx_tagPool_viewParams_viewName_nobody.reuse(_jspx_th_show_view_0);
      out.write("</div></td>\n</tr>\n</table>\n</div>\n");
      // Requirement 10.1 section: a heading and description, then the user list view rendered by
      // the helper below.
      out.write("<div style=\"padding-top:20px;\">\n<table width='100%' border=\"0\" align='center' cellpadding='0' cellspacing='0'  class='border_box_grey' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td>\n<td width='130' height=\"35\" valign=\"top\" nowrap class='subSection_mid sectionhead2'  style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_101_"));
      out.write("</td>\n<td  align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Establish_a_process_for_linking"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div class=\"sectionhead2\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.List_of_users_with_their"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:10px;margin-right:10px;\">");
      // Each helper returns true when its view asked to skip the page. Returning here stops
      // rendering, and finally still releases the page context.
      if (showUserAccessReportUserListDummy(pageContext)) return;
      out.write("</div></td>\n</tr>\n</table>\n</div>\n");
      // Requirement 10.5 section, holding two nested tables for 10.5.1 and 10.5.2.
      out.write("<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='120' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_105"));
      out.write("</td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Secure_audit_trails_so_they"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\"><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td><td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_1051"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Limit_viewing_of_audit_trails"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div class=\"sectionhead2\" style=\"margin-top:10px; \">");
      out.print( I18N.getMsg("java.PciReportUtil.List_the_users_with_their"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (showAuditUserList(pageContext)) return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-bottom:10px;padding-top:10px;\"><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_1052"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("java.PciReportUtil.Protect_audit_trail_files_from"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom'  ></td><td height=\"30\"  colspan='2' valign=\"middle\" ><div class=\"sectionhead2\">");
      // A fixed localized message; no data lookup backs this subsection.
      out.print(I18N.getMsg("java.PciReportUtil.Audit_Trails_cannot_be_modified"));
      out.write("</div></td></tr>\n</table>\n</td></tr>\n</table>\n</div>\n");
      // Requirement 10.7 section: retention text followed by the audit purge setting view.
      out.write("<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Requirement_107"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Retain_audit_trail_history_for"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"middle\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Period_that_the_audit_logs"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td  colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (showAuditPurgeSetting(pageContext)) return;
      out.write("</div></td>\n</tr>\n</table>\n</div>\n  \n    \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is a normal stop and is swallowed. Any other Throwable is handled
      // below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already been committed, the rest of the buffer is flushed.
        // Otherwise the buffered output is discarded so the error output starts clean. An
        // IOException here is ignored so the original error still reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the error goes to its page-exception handler. If setup failed
        // before that point, the error is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Renders the named client view; returns true when the tag asks to skip the rest of the page.
  private boolean showUserAccessReportUserListDummy(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_show_view_1 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    // Borrowed from the viewName-only pool. The view name is the only attribute set before the tag
    // runs.
    _jspx_th_show_view_1.setPageContext(_jspx_page_context);
    _jspx_th_show_view_1.setParent(null);
    _jspx_th_show_view_1.setViewName("UserAccessReportUserListDummy1");
    _jspx_th_show_view_1.doStartTag();
    // The SKIP_PAGE path still returns the handler to the pool before reporting true, so the pool
    // keeps its handler whatever the outcome.
    if (_jspx_th_show_view_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_1);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_1);
    return false;
  }

  /**
   * Renders the AuditUserList view in the Requirement 10.5.1 cell. It returns true if the view's
   * end tag asks to skip the rest of the page, and false otherwise. Its handler is borrowed and
   * returned within this call.
   */
  private boolean showAuditUserList(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_show_view_2 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_show_view_2.setPageContext(_jspx_page_context);
    _jspx_th_show_view_2.setParent(null);
    _jspx_th_show_view_2.setViewName("AuditUserList");
    _jspx_th_show_view_2.doStartTag();
    // On SKIP_PAGE the handler goes back to the pool first, then true tells _jspService to return
    // at once.
    if (_jspx_th_show_view_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_2);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_2);
    return false;
  }

  /**
   * Renders the AuditPurgeSetting view under Requirement 10.7, with the same borrow, run and
   * return steps and the same skip signal as the other two helpers.
   */
  private boolean showAuditPurgeSetting(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_show_view_3 = (ShowViewTag) _jspx_tagPool_viewName_nobody.get(ShowViewTag.class);
    _jspx_th_show_view_3.setPageContext(_jspx_page_context);
    _jspx_th_show_view_3.setParent(null);
    _jspx_th_show_view_3.setViewName("AuditPurgeSetting");
    _jspx_th_show_view_3.doStartTag();
    // On SKIP_PAGE the handler still goes back to the pool before true is returned, so nothing
    // after this view is written.
    if (_jspx_th_show_view_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_3);
      return true;
    }
    _jspx_tagPool_viewName_nobody.reuse(_jspx_th_show_view_3);
    return false;
  }
}
