/*
 * Renders an HTML report page of user and user group access. It reads the view context from the
 * request, stores a PERSONALIZE choice in the session, writes script flags for the server's
 * replica modes, and then picks export, PDF and mail links from the current view name through a
 * long if-else chain. Next it writes a header with those links, a title and the generation time.
 * After that it renders three embedded views through pooled show-view tag handlers. The pools are
 * created in _jspInit and released in _jspDestroy, and the page context taken at the start of each
 * request is released in the finally block.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Extends the Jasper HttpJspBase, so the container drives the page through _jspInit, _jspService
 * and _jspDestroy. The two interfaces let the runtime ask for the page's included fragments and
 * its imports.
 */
public final class UserAccessReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

    /**
     * Shared by all requests: it hands out and takes back page contexts, and in _jspInit it
     * supplies the JSP application context that holds the expression factory.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to the Long recorded for it; the runtime reads this through
     * getDependants.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    /**
     * Package names imported by the page source, filled in the static block below and returned by
     * getPackageImports.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_packages;

    /**
     * Fully qualified class imports of the page source, filled in a static block and returned by
     * getClassImports.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_classes;

    static {
        // Initial capacity 4 matches the four fragment entries put just below.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
        _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    }

    /**
     * Pool of show-view tag handlers used where both viewName and viewParams are set; handlers are
     * borrowed with get and handed back with reuse.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName;
    /**
     * Pool of show-view tag handlers used where only viewName is set; both helper methods at the
     * end of the class draw from it.
     */
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName;

    /**
     * Set once in _jspInit from the servlet context's JSP application context.
     */
    private javax.el.ExpressionFactory _el_expressionfactory;
    /**
     * Set once in _jspInit from the servlet config.
     */
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Returns the static map itself, so every caller shares one instance.
     */
    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Returns the shared static set built in the static initializer.
     */
    public java.util.Set<java.lang.String> getPackageImports() {
        return _jspx_imports_packages;
    }

    /**
     * Returns the shared static set of class imports.
     */
    public java.util.Set<java.lang.String> getClassImports() {
        return _jspx_imports_classes;
    }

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
     * Must run before any request: _jspService and both helper methods call get on these pools,
     * and they would get a NullPointerException if the pools were still unset.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the handlers held by both pools; no request should use the pools after this.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.release();
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.release();
    }

    /**
     * Writes the whole report for one request. The order is method check, page context setup, view
     * context and session handling, link selection, header markup, and then the three embedded
     * views.
     */
    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Any method other than GET, POST or HEAD gets a 405 unless the request was dispatched as
        // an error. A direct PUT is rejected, but the same PUT forwarded to an error page is
        // served.
        if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
            response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
            return;
        }

        // These are declared outside the try so that the catch and finally blocks can see them.
        // _jspx_page_context stays null until getPageContext succeeds.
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
            // The arguments give no error page URL, require a session (so getSession below is not
            // null), an 8192-byte output buffer and auto-flush.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

 // VIEW_CTX must already be on the request. If it is missing, getUniqueId throws a
 // NullPointerException, and the catch block passes it to handlePageException.
 ViewContext viewContext =(ViewContext)request.getAttribute("VIEW_CTX");
	String xping  = viewContext.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
        String refId = viewContext.getReferenceId();
        
        // The match is case-sensitive. "TRUE" or "FALSE" is copied into the session, while any
        // other value, or no parameter at all, leaves the session attribute as it was.
        if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
            session.setAttribute("PERSONALIZE","TRUE");
        }
        if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
            session.setAttribute("PERSONALIZE","FALSE");
        }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// getUserPrincipal returns null for an unauthenticated request, so this line needs the request to
// be authenticated or it throws.
String username= request.getUserPrincipal().getName();
// Uses the css.path system property if one is set; otherwise it uses the THEME_DIR attribute.
// Because of the string concatenation, a missing THEME_DIR gives the text "null".
String csspath=System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));


// Only the first request that finds the property unset stores its theme directory. This value is
// JVM-wide, so later requests read it back at the line above whatever their own THEME_DIR is.
if(System.getProperty("css.path")==null){
	System.setProperty("css.path",csspath);
}


// Defaults for a normal server; the branch below replaces all four when either the isSlave() check
// or the isMSSQLSlave flag is true.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass ="next_spl";
if(ClientUtil.isSlave() ||ClientUtil.isMSSQLSlave){
	submitType = "button";
	// Builds a markup attribute string. On mouse-over it calls Tip with the localized message and
	// red-on-white styling; on mouse-out it calls UnTip.
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass = "nextd_spl";
}


// Each of these four blocks writes a script global set to the string 'true' or 'false', not a
// boolean. Client script has to compare against those strings.
if(ClientUtil.isSlave())
{
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isSlaveServer())
{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isMSSQLSlave())
{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isPGSQLSlave())
{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}


out.write("\n\n");

   	
// templateId is 0 and is put into the id parameters of several links below. For example, the
// UserReport branch gives "XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=".
String acnId = request.getParameter("ACCOUNTID");
Long templateId = new Long(0);
// The report title shown in the report_title block. It does not depend on which branch of the
// view-name chain is taken.
String reportType = I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[]{});

// Passed as the viewParams of the UserDashBoard view rendered after the header.
String includedView = "includedView=UserAccess";

// Both stay empty, so every link that appends START_DATE and END_DATE sends empty values.
String stDate = "";
String enDate = "";


out.write('\n');
out.write('\n');

// The view name chooses the branch below. If no branch matches, the links stay "#" and mailUri
// stays empty, with the send-report default title.
String viewType = viewContext.getModel().getViewName();
String link = "#";
String xlslink = "#";
String mailUri = "";
String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[]{});
String logopath=MSPUtil.getLogoFileName();
// Each string is a NAME=value query pair built from an audit constant. The ISO and NERC branches
// join three of them with "&" after "?", for example
// "XlsNERCRequirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=…".
String usersImportedAD = "OPRTYPEAD=" + AuditConstants.userImportedfromActiveDirectory;
String usersImportedAzureAD = "OPRTYPEAZUREAD=" + AuditConstants.userImportedfromAzureAD;
String usersImportedLDAP = "OPRTYPELDAP=" + AuditConstants.userImportedfromLDAP;
String usersDeleted = "OPRTYPEDELETED=" + AuditConstants.userDeleted;
// At most one branch runs. Each branch sets the XLS link, the PDF link, the mail dialog URI and
// its title for one view. The ExecutiveReport, ISO27001Requirement9_3 and UsersNotInAnyUserGroup
// branches leave xlslink as "#".
if(viewType.equals("PasswordNotShared")){
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
		// The mail URI points to MailReport.cc with the view name, a localized subject, a title
		// and a report type. The header's mail link and sendMail open this URI in a dialog.
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[]{})+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[]{});  
}
else if(viewType.equals("UserReport")) {
		// The id and the two dates are joined in as they are; with the values above, the PDF link
		// is "UserReport.pdf?USERID=0&fileName=UserReport.pdf".
		xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
		link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[]{})+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[]{});
}
else if(viewType.equals("ResourceReportView")) {
	xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
	link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[]{})+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[]{});
}
else if(viewType.equals("PasswordActivityReport")) {
		xlslink = "XlsPassActivityReports.xls";
		link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[]{})+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[]{});
}
else if(viewType.equals("UserActivityReport")) {
		xlslink = "UserActivityUserList.xls";
		// The PDF covers fixed windows of 5 days for user activity and for user group activity.
		link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[]{})+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[]{});

}
else if(viewType.equals("ExecutiveReport")) {
	// No XLS link is set here, so the header leaves out the XLS export for this view.
	link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[]{})+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
	mailTitle =   I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[]{});
}
else if(viewType.equals("ResGrpReport")) {
		// The same templateId fills both RESGRPID and GROUPID.
		xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
		link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[]{})+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[]{});
}
else if(viewType.equals("UserGrpReport")) {
		// The same templateId fills both USRGRPID and USERGRPID.
		xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
		link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[]{})+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[]{});
}
else if(viewType.equals("PasswordIntegrityReport"))
{
		xlslink = "XlsPassIntegrityReports.xls";
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[]{})+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[]{});
}

else if(viewType.equals("PasswordDistributionReport")) {
	
		xlslink = "SXlsUsersPasswordList.xls";
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[]{})+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[]{});
}
else if(viewType.equals("PasswordComplianceReport"))
{
		xlslink = "XlsPasswordCompliance.xls";
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[]{})+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PasswordExpiryReport"))
{
	
		xlslink = "XlsPassExpiryReports.xls";
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[]{})+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[]{});
}
else if(viewType.equals("UserAccessReport"))
{
	xlslink = "XlsUserAccessReport.xls";
	// Uses the same fixed 5-day activity windows as the user activity PDF.
	link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[]{})+"&TITLE=UserAccess&REPORTTYPE=useraccess";//No I18N
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[]{});
}

else if(viewType.equals("PciRequirement2"))
{
	xlslink = "XlsRequirement2.xls";
	link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[]{})+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}

else if(viewType.equals("PciRequirement3"))
{
	xlslink = "XlsRequirement3.xls";
	link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[]{})+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PciRequirement7"))
{
	xlslink = "XlsRequirement7.xls";
	link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[]{})+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PciRequirement8"))
{
	xlslink = "XlsRequirement8.xls";
	link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[]{})+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PciRequirement10"))
{
	xlslink = "XlsRequirement10.xls";
	link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[]{})+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PciRequirement12"))
{
	// Unlike the other PCI branches, this XLS link also carries a fixed operation type and the
	// empty start and end dates.
	xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
	link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[]{})+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("PciReport"))
{
	xlslink = "XlsPciReport.xls";
	link = "PciReport.pdf?fileName=PCIReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[]{})+"&TITLE=PciReport&REPORTTYPE=PciReport";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}

else if(viewType.equals("ISO27001Requirement"))
{
     // Adds the AD, LDAP and deleted-user operation pairs so the export can filter audit entries
     // by those operation types.
     xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
     link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
     mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[]{})+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
     mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
}

else if(viewType.equals("ISO27001Requirement9_1"))
{
     xlslink = "XlsISO27001Requirement9_1.xls";
     link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
     mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[]{})+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
     mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
}

else if(viewType.equals("ISO27001Requirement9_2"))
{
     xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
     link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
     mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[]{})+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";

     mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
}

else if(viewType.equals("ISO27001Requirement9_3"))
{
     // Sets only the PDF link and mail fields; the header does not show the XLS export for this
     // view.
     link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
     mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[]{})+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
     mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
}

else if(viewType.equals("ISO27001Requirement9_4"))
{
     xlslink = "XlsISO27001Requirement9_4.xls";
     link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
     mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[]{})+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
     mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
}

else if(viewType.equals("NERCRequirement"))
{
	xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
	link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{})+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
	// The mail title reuses the same message key as the subject.
	mailTitle =  I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{});
}
else if(viewType.equals("NERCRequirement_004"))
{
	xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
	link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{})+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{});
}
else if(viewType.equals("NERCRequirement_005"))
{
	xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
	link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{})+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
	mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{});
}
else if(viewType.equals("NERCRequirement_007"))
{
	xlslink = "XlsNERC_CIP-007-3a.xls";
	link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{})+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{});
}
else if(viewType.equals("ResourceNotInGroupReport"))
{
	xlslink = "SXlsResourceNotInResourceGroup.xls";
	link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[]{})+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
	// The mail title reuses the PCI compliance send-report message.
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
}
else if(viewType.equals("AccessControlReport")) {
	// Every access-control count in the export uses a fixed window of 30.
	xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
	link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[]{})+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[]{});
}
else if(viewType.equals("LandingServerReport")) {
	// The landing server id comes from templateId, so it is 0 in the XLS link, the PDF link and
	// the mail URI.
	xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
	link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[]{})+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
	mailTitle =  I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[]{});
}
else if(viewType.equals("UsersNotInAnyUserGroup"))
{
	// Only the PDF link is set. mailUri stays empty, and the header hides both the XLS and mail
	// links for this view.
	link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
}


// Writes a sendMail script function that opens centreMiniDialog with the chosen mail URI and title
// at width 430. The values are printed as they are, inside quoted script strings.
out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
out.print(mailUri);
out.write("','title=");
out.print(mailTitle);
out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[]{}));
// The logo file name from MSPUtil is added to a fixed themes image path and drawn at 210 by 50.
out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
out.print(logopath);
out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The three views left out here are exactly the branches that never set xlslink, so the page shows
// no dead "#" export link.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup"))
{
out.write("\n    <img src=\"");
out.print(csspath);
out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
out.print(xlslink);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[]{}));
out.write("</a></span>\n\t<span> | </span>\n    ");
}
// The PDF export link is always written; for a view name that matches no branch it points to "#".
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
out.print(link);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
out.write("</a></span>\n\t<span> | </span>\n   ");
// The mail link is hidden only for UsersNotInAnyUserGroup, which is the one branch that leaves
// mailUri empty.
if(!viewType.equals("UsersNotInAnyUserGroup"))
{
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
out.print(mailUri);
out.write("','title=");
out.print(mailTitle);
out.write("',430);\">");
out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[]{}));
out.write("</a>\n\t<span> | </span>\n   ");
}
// The print link calls the browser's window.print() on the rendered page.
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[]{}));
out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
out.print(reportType);
out.write("</div>\n\t<div class=\"report_time\">");
out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[]{}));
out.write(' ');
// The pattern gives the short weekday, the day, the short month, the four-digit year and the
// 24-hour time.
out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");

out.write("\n <div>");
        // Borrows a handler from the two-attribute pool and sets it up as a top-level tag (null
        // parent) showing UserDashBoard with the includedView parameter. The value returned by
        // doStartTag is not checked.
        ShowViewTag _jspx_th_clientframework_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.get(ShowViewTag.class);
        _jspx_th_clientframework_005fshowView_005f0.setPageContext(_jspx_page_context);
        _jspx_th_clientframework_005fshowView_005f0.setParent(null);
        _jspx_th_clientframework_005fshowView_005f0.setViewName("UserDashBoard");
        _jspx_th_clientframework_005fshowView_005f0.setViewParams(includedView);
        _jspx_th_clientframework_005fshowView_005f0.doStartTag();
        // If the tag asks to skip the rest of the page, the handler is still given back to the
        // pool before returning. The finally block then releases the page context, and nothing
        // after this point is written.
        if (_jspx_th_clientframework_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f0);
            return;
        }
        // Returning the handler after normal use lets the pool hand it out again to a later
        // request.
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f0);
out.write("</div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.User_Access_Details",new Object[]{}));
out.write("</div>\n<div>");
// Each helper returns true when its view tag asked to skip the rest of the page. In that case the
// service method stops here and leaves out the remaining headings and closing markup.
if (_jspx_meth_clientframework_005fshowView_005f1(_jspx_page_context))
        return;
out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.User_Group_Access_Details",new Object[]{}));
out.write("</div>\n<div>");
if (_jspx_meth_clientframework_005fshowView_005f2(_jspx_page_context))
        return;
out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
// Closes the report content and end blocks, and the body and html elements.
out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
out.write("\n</div>\n\n\n\n\n\n\n\n\n\n  \n  ");
        } catch (Throwable t) {
            // SkipPageException is swallowed, so a tag that ends the page early does not produce
            // an error. Every other Throwable is handled below.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)){
                out = _jspx_out;
                // Unsent buffered output is cleared so an error page can start clean. If the
                // response is already committed, the buffer is flushed instead, because clearing
                // it would no longer help. IOExceptions from either call are ignored.
                if (out != null && out.getBufferSize() != 0)
                    try {
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // Passes the error to the page context's error handling. If the failure happened
                // before a page context existed, it is wrapped in a ServletException.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on every path through the try, including the early returns after a skipped tag.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Renders the UserAccessReportUserList view with a handler from the view-name-only pool. It
     * returns true only when doEndTag returns SKIP_PAGE, and it gives the handler back to the pool
     * either way.
     */
    private boolean _jspx_meth_clientframework_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        ShowViewTag _jspx_th_clientframework_005fshowView_005f1 = (ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(ShowViewTag.class);
        _jspx_th_clientframework_005fshowView_005f1.setPageContext(_jspx_page_context);
        _jspx_th_clientframework_005fshowView_005f1.setParent(null);
        _jspx_th_clientframework_005fshowView_005f1.setViewName("UserAccessReportUserList");
        int _jspx_eval_clientframework_005fshowView_005f1 = _jspx_th_clientframework_005fshowView_005f1.doStartTag();
        if (_jspx_th_clientframework_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f1);
            return true;
        }
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f1);
        return false;
    }

    /**
     * Renders the UserAccessUserGroupView view in the same way as the user list helper. It uses
     * the same pool and the same return rule: true only for SKIP_PAGE.
     */
    private boolean _jspx_meth_clientframework_005fshowView_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        ShowViewTag _jspx_th_clientframework_005fshowView_005f2 = (ShowViewTag) _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.get(ShowViewTag.class);
        _jspx_th_clientframework_005fshowView_005f2.setPageContext(_jspx_page_context);
        _jspx_th_clientframework_005fshowView_005f2.setParent(null);
        _jspx_th_clientframework_005fshowView_005f2.setViewName("UserAccessUserGroupView");
        int _jspx_eval_clientframework_005fshowView_005f2 = _jspx_th_clientframework_005fshowView_005f2.doStartTag();
        if (_jspx_th_clientframework_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f2);
            return true;
        }
        _005fjspx_005ftagPool_005fclientframework_005fshowView_0026_005fviewName.reuse(_jspx_th_clientframework_005fshowView_005f2);
        return false;
    }
}
