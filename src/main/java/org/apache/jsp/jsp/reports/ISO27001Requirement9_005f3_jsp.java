/*
 * Serves one HTML report page for ISO/IEC 27001 requirement 9.3. It first checks the HTTP method.
 * It then writes a header bar whose export, mail and print links depend on the current view name,
 * followed by the requirement's title, description, disclaimer, contact details and a checklist of
 * yes/no findings. The static block and the three getters describe the page's included fragments
 * and imports to the JSP runtime, and _jspInit prepares per-instance helpers once before
 * _jspService handles requests. Each request reads a view context and theme directory from request
 * attributes, may update the PERSONALIZE session attribute and may set the JVM-wide css.path
 * system property that later requests reuse.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.ISO27001ReportUtil;
import com.adventnet.passtrix.saml.SAMLUtil;

import javax.servlet.ServletException;

/**
 * Requests arrive through HttpJspBase, which dispatches to _jspService. The two instance fields
 * are written only in _jspInit, and every per-request value lives in locals, so one instance can
 * serve concurrent requests without sharing request data.
 */
public final class ISO27001Requirement9_005f3_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Read once when the class loads and shared by every instance. If no default factory is
   * registered by then, the value is null and _jspInit fails with a NullPointerException on its
   * first use.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Lists the fragment files this page includes, each paired with a Long value. It is filled once
   * in the static block, and getDependants hands this same map out rather than a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the runtime may use to resolve unqualified class names for this page. It is
   * exposed through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names imported one by one. Unlike the package set, each entry names
   * exactly one class, and it is exposed through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity 5 is rounded up by HashMap to 8 buckets, giving a resize threshold of 6
    // at the default 0.75 load factor. The five entries below therefore fit without a rehash.
    // Adding a sixth fragment still fits, but a seventh triggers a resize.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/ISO27001_header.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Order does not matter here. Adding a package name that is already present leaves the set
    // unchanged, because HashSet ignores duplicates.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.authentication");
    _jspx_imports_packages.add("com.adventnet.passtrix.saml");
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Obtained in _jspInit from the application's JspApplicationContext. It is null until that
   * method has run.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Tied to this servlet's config by InstanceManagerFactory in _jspInit. It is kept per instance
   * rather than in a static field because it depends on getServletConfig.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so a caller that modifies it changes what every later call
   * sees.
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
   * Runs once per instance before any request. It needs getServletConfig to be non-null, which
   * holds only after the servlet has been initialised. Both fields are derived from the same
   * ServletContext.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty because neither field holds anything this class must close. The instance manager and
   * expression factory belong to the application context.
   */
  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-significant characters with entities and copies every other character
   * as is. The output is never shorter than the input: the builder starts at the input length and
   * grows once escapes are added. For example, "a<b" (3 chars) becomes "a&lt;b" (6 chars). A null
   * value throws NullPointerException.
   */
  private static String escapeHtml(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    // Iterates by UTF-16 char, so a surrogate pair reaches the default branch as two separate
    // chars and is copied through unchanged. None of the five escaped characters is a surrogate.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote is escaped as well as the double quote. An escaped value then cannot
        // end an attribute delimited by either quote style.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes the whole report in one pass: method check, page context setup, header links, the
   * requirement body, the checklist and a closing script. Every write goes to the buffered
   * JspWriter, so nothing reaches the client until the 8192-character buffer fills or the page
   * ends. Any Throwable thrown along the way is routed to the catch block below.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, except that an ERROR dispatch passes with any method, so the
    // page can still render as an error page. For example, a PUT is rejected here unless it
    // arrives through error dispatching.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // This return happens before the try block, so for a rejected method no page context is
      // obtained and the finally block never runs.
      response.sendError(405, "JSPs only permit GET POST or HEAD");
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
      // The arguments request no error page, a session, an 8192-character buffer and auto-flush.
      // Because a session is requested, the session local set below is non-null, which the
      // PERSONALIZE updates rely on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // Both attributes are expected to be set by whatever forwarded here. If VIEW_CTX is missing,
      // the cast yields null and the next line throws a NullPointerException. The catch block then
      // hands it to the page's exception handling.
      ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
      viewContext.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      viewContext.getReferenceId();
       
	// The match is exact and case-sensitive. PERSONALIZE=TRUE stores "TRUE" and PERSONALIZE=FALSE
	// stores "FALSE", while PERSONALIZE=true or a missing parameter leaves the session attribute
	// as it was. The two checks are independent ifs, but a single parameter value can satisfy at
	// most one of them.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	} 
	
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // getUserPrincipal returns null for an unauthenticated request, so this line needs an
 // authenticated caller or it throws a NullPointerException.
 String username = request.getUserPrincipal().getName();
    // The system property wins over the request attribute. When both are absent, the string
    // concatenation turns the null attribute into the text "null", so csspath becomes "null"
    // rather than null.
    String csspath = System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
	// The property is set only when it is absent. The first request that reaches this line
	// therefore fixes css.path for the whole JVM, and every later request, whatever its own
	// THEME_DIR, gets that first value from the line above.
	if (System.getProperty("css.path") == null)
	{
	    System.setProperty("css.path", csspath);
	}
	String submitType="submit";
			String slaveTitle="";
			String submitClass="save_btn";
			String nextClass="next_spl";
			// When either slave check is true, all four values switch together: the button type,
			// the disabled CSS classes and a mouse-over tooltip carrying a localized message.
			// Otherwise the defaults from the lines above stay in place.
			if(ClientUtil.isSlave() ||ClientUtil.isMSSQLSlave){
				submitType="button";
				slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				submitClass="save_btn_disabled";nextClass="nextd_spl";
			}
// Each of the four checks emits one JavaScript global set to the string 'true' or 'false', not a
// boolean. Client code has to compare against 'true', because a plain truthiness test treats
// 'false' as true as well.
if(ClientUtil.isSlave())
			{
			
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
	{
	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
if(ClientUtil.isSlaveServer())
			{
			
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

	}
	else
	{
	
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
if(ClientUtil.isMSSQLSlave())
			{
			
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
	{
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
if(ClientUtil.isPGSQLSlave())
			{
			
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

	}
	else
	{
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}
      out.write('\n');
      out.write("\n   \n  \n");


	// Never reassigned in this page, so every link that appends templateId carries 0. With the
	// empty stDate and enDate, the UserReport branch yields
	// "XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=".
	Long templateId = new Long(0);
    String reportType = I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[0]);
	String viewName = request.getParameter("viewName");
    String stDate = "";
    String enDate = "";
	// A null parameter is turned into "" so that later string operations on viewName cannot throw.
	if(viewName==null)
    {
        viewName = "";
    }


	// Both configuration values are later passed to escapeHtml, which reads their length at once.
	// Neither may be null when the contact section is written.
	String createdBy = PMPReportUtils.getConfigurationValue("ISO27001CREATEDBY");
	String createdFor = PMPReportUtils.getConfigurationValue("ISO27001CREATEDFOR");
	// Each third-party login line in the checklist needs two facts: its table is non-empty and the
	// matching feature is enabled. The five emptiness flags below pair with the five enabled flags
	// that follow.
	boolean isLDAPTableEmpty = ISO27001ReportUtil.isTableEmpty("AaaLDAPAdapter");
	boolean isADTableEmpty = ISO27001ReportUtil.isTableEmpty("ActiveDirectoryInfo");
	boolean isRADIUSTableEmpty = ISO27001ReportUtil.isTableEmpty("AAARadiusConfig");
	boolean isSmartCardTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SmartCardAuth");
	boolean isSSOTableEmpty = ISO27001ReportUtil.isTableEmpty("Ptrx_SSOAuth");
	boolean isLDAPEnabled = PMPUtils.isLDAPEnabled();
	boolean isADEnabled = PMPUtils.isADEnabled();
	boolean isRADIUSEnabled = PMPUtils.isRADIUSEnabled();
	boolean isSmartCardEnabled = SmartCardUtils.isSmartCardEnabled();
	boolean isSSOEnabled = SAMLUtil.isSAMLSSOEnabled();
	// Starts true and is cleared by any third-party check that passes. After all five checks it
	// decides whether the single "No" line is written.
	boolean none = true;
    
      out.write('\n');
      out.write('\n');
 // Selects which set of export and mail links the header shows. A view model without a name leaves
 // viewType null, and the first equals call below throws.
 String viewType = viewContext.getModel().getViewName();
	String link = "#"; 
	String xlslink ="#";
	String mailUri="";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[0]);
	String filename = MSPUtil.getLogoFileName();
		// Query fragments of the form NAME=value, built from audit operation constants. Several
		// ISO and NERC branches join three of them with "&", for example
		// "XlsISO27001Requirement.xls?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=...".
		String usersImportedAD = "OPRTYPEAD="+ AuditConstants.userImportedfromActiveDirectory;
		String usersImportedAzureAD = "OPRTYPEAZUREAD="+ AuditConstants.userImportedfromAzureAD;
		String usersImportedLDAP = "OPRTYPELDAP="+ AuditConstants.userImportedfromLDAP;
		String usersDeleted = "OPRTYPEDELETED="+ AuditConstants.userDeleted;
	// At most one branch runs. A view name that matches none leaves link and xlslink as "#" and
	// mailUri empty. For this page's own view, ISO27001Requirement9_3, only the branch further
	// down that sets link, mailUri and mailTitle applies.
	if(viewType.equals("PasswordNotShared"))
	{
	   // Unlike most branches, the mail URI for this view puts a REPORTTYPE value in mixed case.
	   xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";   
	   link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
	   mailUri="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[0])+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[0]);
	}
	else if(viewType.equals("UserReport"))
    {
       xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
       link ="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[0])+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[0]);
    }
	else if(viewType.equals("ResourceReportView"))
    {
       xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
       link="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[0])+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[0]);
    }
	else if(viewType.equals("PasswordActivityReport"))
    {
       xlslink = "XlsPassActivityReports.xls";
       link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[0])+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[0]);
    }
	else if(viewType.equals("UserActivityReport"))
    {
       xlslink ="UserActivityUserList.xls";
       // The PDF link passes fixed day counts of 5 for user and user-group activity; nothing from
       // the request changes them.
       link="UserActivityReport.pdf?"+"USERACTDAYS=5&"+"USERGRPACTDAYS=5&"+"fileName=UserActivityReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[0])+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[0]);
    }
	else if(viewType.equals("ExecutiveReport"))
    {
       // This branch sets no xlslink, so it stays "#". The check before the XLS link below hides
       // that link for this view.
       link="ExecutiveReport.pdf?"+"PASSRETDAYS=5&"+"PASSMODDAYS=5&"+"USERACTDAYS=5&"+"USERGRPACTDAYS=5&"+"fileName=ExecutiveReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[0])+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[0]);
    }
	else if(viewType.equals("ResGrpReport"))
    {
       // The same templateId value of 0 fills both RESGRPID and GROUPID.
       xlslink ="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
       link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[0])+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[0]);
    }
	else if(viewType.equals("UserGrpReport"))
    {
       xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
       link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
       mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[0])+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[0]);
    }
	else if(viewType.equals("PasswordIntegrityReport"))
	{
		xlslink="XlsPassIntegrityReports.xls";
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[0])+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[0]);
	}
	else if(viewType.equals("PasswordDistributionReport"))
	{
		xlslink="SXlsUsersPasswordList.xls";
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[0])+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[0]);
    }
	else if(viewType.equals("PasswordComplianceReport"))
    {
		xlslink="XlsPasswordCompliance.xls";
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[0])+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PasswordExpiryReport"))
    {
		xlslink = "XlsPassExpiryReports.xls";
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[0])+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[0]);
    }
	else if(viewType.equals("UserAccessReport"))
    {
		xlslink = "XlsUserAccessReport.xls";
		link="UserAccessReport.pdf?"+"USERACTDAYS=5&"+"USERGRPACTDAYS=5&"+"fileName=UserAccessReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[0])+"&TITLE=UserAccess&REPORTTYPE=useraccess";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement2"))
    {
		xlslink = "XlsRequirement2.xls";
		link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[0])+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement3"))
    {
		xlslink = "XlsRequirement3.xls";
		link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[0])+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement7"))
    {
		xlslink = "XlsRequirement7.xls";
		link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[0])+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement8"))
    {
		xlslink = "XlsRequirement8.xls";
		link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[0])+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement10"))
    {
		xlslink = "XlsRequirement10.xls";
		link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[0])+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("PciRequirement12"))
    {
		// The start and end dates appended here are the empty strings set above, giving
		// "...&START_DATE=&END_DATE=".
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added"+"&START_DATE="+stDate+"&END_DATE="+enDate;
		link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[0])+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
    else if(viewType.equals("PciReport"))
    {
		xlslink = "XlsPciReport.xls";
        link = "PciReport.pdf?fileName=PCIReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[0])+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("ISO27001Requirement"))
    {
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD +"&"+ usersImportedLDAP +"&"+ usersDeleted;
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[0])+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);

    }
	else if(viewType.equals("ISO27001Requirement9_1"))
    {
		xlslink = "XlsISO27001Requirement9_1.xls";
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[0])+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);

    }
	else if(viewType.equals("ISO27001Requirement9_2"))
    {
		xlslink = "XlsISO27001Requirement9_2.xls?"+ usersImportedAD +"&"+ usersImportedLDAP +"&"+ usersDeleted;
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[0])+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);

    }
	else if(viewType.equals("ISO27001Requirement9_3"))
    {
		// No xlslink is set for requirement 9.3, which is why this view name appears in the XLS
		// exclusion check below.
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[0])+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("ISO27001Requirement9_4"))
    {
		xlslink = "XlsISO27001Requirement9_4.xls";
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[0])+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);

    }
	else if(viewType.equals("NERCRequirement"))
    {
		xlslink = "XlsNERCRequirement.xls?"+ usersImportedAD +"&"+ usersImportedLDAP +"&"+ usersDeleted;
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0])+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";	
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("NERCRequirement_004"))
    {
		xlslink = "XlsNERC_CIP-004-3a.xls?"+ usersImportedAD +"&"+ usersImportedLDAP +"&"+ usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0])+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0]);
    }
	else if(viewType.equals("NERCRequirement_005"))
    {
		xlslink = "XlsNERC_CIP-005-3a.xls?"+ usersImportedAD +"&"+ usersImportedLDAP +"&"+ usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0])+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0]);
    }
	else if(viewType.equals("NERCRequirement_007"))
    {
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0])+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0]);
    }
	else if(viewType.equals("ResourceNotInGroupReport"))
    {
		xlslink = "SXlsResourceNotInResourceGroup.xls";
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[0])+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
    }
	else if(viewType.equals("AccessControlReport"))
    {
		// Each of the five activity windows is fixed at 30 in the XLS link only; the PDF and mail
		// links carry none of them.
		xlslink = "XlsAccessControlReport.xls?"+"ACCESSREQUESTS=30&"+"ACCREQAPPROVED=30&"+"ACCREQDENIED=30&"+"PASSCHECKEDOUT=30&"+"PASSCHECKEDIN=30";
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
		mailUri="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[0])+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[0]);
    }
	else if(viewType.equals("LandingServerReport"))
    {
       // Both the XLS and PDF links pass templateId as LANDINGSERVERID, so they read 0. The mail
       // URI repeats it at its end.
       xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
       link ="LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
       mailUri="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[0])+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
       mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[0]);
    }
	else if(viewType.equals("UsersNotInAnyUserGroup"))
    {
		// Only the PDF link is set. xlslink stays "#" and mailUri stays empty, which matches this
		// view being excluded from both the XLS and the mail links below.
		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}

      // sendMail passes three arguments to centreMiniDialog: the mail URI, a "title=" string with
      // the localized title appended, and 430. The e-mail link below builds the same call inline.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[0]));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      // The logo image name comes from MSPUtil and is placed under a fixed theme image path with a
      // fixed 210x50 size.
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The three excluded names are exactly the branches above that leave xlslink at "#". A new view
 // without an XLS export has to be added here, or its XLS link points to "#".
 if(!(viewType.equals("ExecutiveReport")||viewType.equals("ISO27001Requirement9_3") || viewType.equals("UsersNotInAnyUserGroup")))
    {
                        
      out.write("\n    <img src=\"");
      // csspath is the JVM-wide value fixed above, so icon paths follow the first request's theme
      // directory.
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// Only this one view name hides the mail link. A view name that matched no branch above still
// shows the link, with an empty mailUri.
if(!(viewType.equals("UsersNotInAnyUserGroup"))){
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[0]));
      out.write("</a>\n\t<span> | </span>\n   ");
}
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[0]));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[0]));
      out.write(' ');
      // The pattern gives text such as "Mon, 3 Feb 2020 14:05". Whether the day and month names
      // are localized depends on ClientUtil.
      out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm") );
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      // These two headings are fixed to requirement 9.3 whatever viewType holds, so this page
      // always titles itself as 9.3.
      out.write("\n<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_title",new Object[0]));
      out.write("</div>\n<div style=\"margin-top:30px;\" ></div><div class=\"report_subheading\" style=\"padding-top:20px;\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_objective",new Object[0]));
      out.write("</div>\n");
      out.write('\n');
 // This recomputes the same view name as viewType. The requirement text starts as the message for
 // all four sub-requirements and is replaced only for the four 9.x view names.
 String vType = viewContext.getModel().getViewName();
	String requirement = I18N.getMsg("java.ISO27001ReportUtil.requirements_9_1__9_2__9_3__9_4",new Object[0]);
	// True only for the combined ISO27001Requirement view. It selects the all-requirements
	// sub-description below.
	boolean all = vType.equals("ISO27001Requirement");
	if(vType.equals("ISO27001Requirement9_1"))
	{
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_1_is_covered",new Object[0]);
	}
	else if(vType.equals("ISO27001Requirement9_2"))
	{
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_2_is_covered",new Object[0]);
	}
	else if(vType.equals("ISO27001Requirement9_3"))
	{
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_3_is_covered",new Object[0]);
	}
	else if(vType.equals("ISO27001Requirement9_4"))
	{
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_9_4_is_covered",new Object[0]);
	}

      // The client script toggles sections by comparing the anchor's text with the two localized
      // words printed here. Each section needs elements with ids section+'_a', section+'_less' and
      // section+'_more'. If the anchor text matches neither word, for example after it was edited,
      // a click changes nothing.
      out.write("\n<script>\nvar moreless=['");
      out.print(I18N.getMsg("more",new Object[0]));
      out.write("','");
      out.print(I18N.getMsg("less",new Object[0]));
      out.write("'];\nfunction showMoreLessISOInfo(section)\n{\n\tanchor = document.getElementById(section+'_a');\n\tif(anchor.innerHTML == moreless[0])\n\t{\n\t\tdocument.getElementById(section+'_less').className='hide';\n\t\tdocument.getElementById(section+'_more').className='show';\n\t\tanchor.innerHTML=moreless[1];\n\t}\n\telse if(anchor.innerHTML == moreless[1])\n\t{\n\t\tdocument.getElementById(section+'_less').className='show';\n\t\tdocument.getElementById(section+'_more').className='hide';\n\t\tanchor.innerHTML=moreless[0];\n\t}\n}\n</script>\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description",new Object[0]));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' align=\"justify\">\n");
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_common_description",new Object[0]));
      out.write('\n');
 // At most one sub-description follows the common text. A view name outside these five gets only
 // the common description.
 if(all){ 
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_all_sub_description",new Object[0]));
      out.write('\n');
 } else if(vType.equals("ISO27001Requirement9_1")){ 
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_1_sub_description",new Object[0]));
      out.write('\n');
 } else if(vType.equals("ISO27001Requirement9_2")){ 
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_2_sub_description",new Object[0]));
      out.write('\n');
 } else if(vType.equals("ISO27001Requirement9_3")){ 
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_3_sub_description",new Object[0]));
      out.write('\n');
 } else if(vType.equals("ISO27001Requirement9_4")){ 
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.ISO/IEC_27001_9_4_sub_description",new Object[0]));
 } 
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer",new Object[0]));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;'  align=\"justify\">\n");
      // The disclaimer text is printed as returned by I18N, unescaped. Any markup inside the
      // message is rendered as HTML.
      out.print(I18N.getMsg("jsp.reports.ISO27001_header.This_report_is_provided",new Object[0]));
      out.write("\n\n  \n  \n");
      out.write("\n<div style=\"margin-top:30px;\" ></div>\n\n<div class=\"report_subheading\" >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement_How_PMP_helps_comply",new Object[0]));
      out.write("</div>\n<div style=\"margin-top:30px;\" ></div>\n<div style=\"padding-left:20px;padding-right:20px;line-height:19px;\" align=\"justify\" >");
      // The explanation of how the product helps comply is fixed to requirement 9.3, like the
      // headings above.
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3_comply_more",new Object[0]));
      out.write("</div>\n<div style=\"margin-top:30px;\" ></div>\n");
      out.write("\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information",new Object[0]));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n");
      out.write("\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      // The "Organization_Assessed" column shows the ISO27001CREATEDBY value. The "Assessed_By"
      // column on the right shows ISO27001CREATEDFOR.
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed",new Object[0]));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Escaping must come before the newline replacement. In the other order the inserted <br>
      // would itself be escaped to &lt;br&gt; and show as text. createdBy must not be null,
      // because escapeHtml reads its length straight away. Only bare \n is matched, so a \r\n pair
      // keeps its \r in front of the <br>.
      out.print(escapeHtml(createdBy).replaceAll("\\n","<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By",new Object[0]));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // Same escaping order and null rule as for createdBy. A stored value "Ops\nTeam" renders as
      // "Ops<br>Team".
      out.print(escapeHtml(createdFor).replaceAll("\\n","<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1",new Object[0]));
      out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1.Use_of_secret",new Object[0]));
      out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div style=\"margin-top:30px;\" ></div><p style='padding-right:20px;' >");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Requirement_9_3_1.Use_of_secret_description",new Object[0]));
      out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'><p>");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Rebrand",new Object[0]));
      out.write(" ");
      out.write(':');
      out.write(' ');
 // getLegalBannerMessage is called twice. Null or exactly "" shows a red "No", and anything else,
 // even a single space, shows a green "Yes".
 if(PMPUtils.getLegalBannerMessage()==null || PMPUtils.getLegalBannerMessage().equals("")){
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("No",new Object[0]));
      out.write("</font>");
 }else{
      out.write("<font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>");
}
      out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'><p>");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.SessionOut",new Object[0]));
      out.write(" ");
      out.write(':');
      out.write(' ');
 // Only a timeout of exactly 0 shows "No". Any other value, including a negative one, shows "Yes".
 if(PMPUtils.getSessionTimeOut()==0){
      out.write("<font color=\"red\">");
      out.print(I18N.getMsg("No",new Object[0]));
      out.write("</font>");
 }else{
      out.write("<font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>");
}
      out.write("</p></td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" style='padding-left:40px;padding-right:20px;line-height:19px;'>\n");
// Both conditions must hold. If the AD table has rows but AD is disabled, no AD line is written
// and none stays as it was. Several of these five lines can appear together, one per configured
// source.
if(!isADTableEmpty && isADEnabled)
{
none=false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" :<font color=\"green\"> ");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>  ");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_AD_Configured",new Object[0]));
      out.write("</p>");
}
      out.write('\n');
// The LDAP line is written only when the AaaLDAPAdapter table is non-empty and LDAP is enabled.
// Passing here also clears none.
if(!isLDAPTableEmpty && isLDAPEnabled)
{
none=false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>  ");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_LDAP_Configured",new Object[0]));
      out.write("</p>");
}
      out.write('\n');
// RADIUS needs a non-empty AAARadiusConfig table and RADIUS enabled. Either condition alone writes
// nothing.
if(!isRADIUSTableEmpty && isRADIUSEnabled)
{
none=false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>  ");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_RADIUS_Configured",new Object[0]));
      out.write("</p>");
}
      out.write('\n');
// Smart card needs both its table rows and SmartCardUtils reporting it as enabled.
if(!isSmartCardTableEmpty && isSmartCardEnabled)
{
none=false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>  ");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SmartCard_Configured",new Object[0]));
      out.write("</p>");
}
      out.write('\n');
// SSO is checked through SAML: the Ptrx_SSOAuth table must be non-empty and SAML SSO enabled.
if(!isSSOTableEmpty && isSSOEnabled)
{
none=false;
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" : <font color=\"green\">");
      out.print(I18N.getMsg("Yes",new Object[0]));
      out.write("</font>  ");
      out.print( I18N.getMsg("jsp.reports.ISO27001Requirement9_3.is_SSO_Configured",new Object[0]));
      out.write("</p>");
}
      out.write('\n');
// The output therefore holds either one or more green "Yes" lines or this single red "No" line,
// never both.
if(none)
{
      out.write("<p>");
      out.print(I18N.getMsg("jsp.reports.ISO27001Requirement9_3.Third_party",new Object[0]));
      out.write(" : <font color=\"red\">");
      out.print(I18N.getMsg("No",new Object[0]));
      out.write("</font></p>");
}
      out.write("\n</td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\"></td></tr>\n");
      out.write("</div><div class=\"grad_shad\" height=\"10\" ></div><div style=\"margin-top:30px;\" ></div></td></tr>\n</table>\n</div>\n\n");
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write("\n\n\n<script>\n");
 // getViewId must return a non-null value for ReportIndex, or toString throws a
 // NullPointerException that the catch block handles.
 String viewId=PMPUtils.getViewId("ReportIndex").toString(); 
      out.write("\n");
      out.write("curObj=getViewState('");
      out.print(viewId);
      // The script resets the ReportIndex view state on the client to the "All" filter, with fixed
      // values for the other keys, so returning to the report index starts from that state.
      // getViewState must already be defined in the page, since this call runs as soon as the
      // script is parsed.
      out.write("');curObj[\"SELFILTER\"]=\"All\";curObj[\"_PL\"]=\"25\";curObj[\"_FI\"]=\"1\";curObj[\"_SB\"]=\"3\";curObj[\"_TI\"]=\"0\";curObj[\"_SO\"]=\"A\";curObj[\"_TL\"]=\"0\"; //NO I18N\n");
      out.write("</script>");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page chose to stop, so it is ignored and no error handling
      // runs.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // When output is already committed, the rest of the buffer is flushed because the response
        // can no longer be reset. Otherwise the buffer is cleared so error output does not follow
        // half-written report HTML. An IOException during either step is dropped so that the
        // original Throwable still gets handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // A null page context means the failure happened before getPageContext returned. In that
        // case the Throwable is wrapped in a ServletException and thrown to the container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs for every request that entered the try block, after either success or error handling.
      // The 405 path returned before the try block and never gets here.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
