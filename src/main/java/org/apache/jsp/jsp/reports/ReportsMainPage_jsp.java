/*
 * Renders the reports landing page as an HTML fragment inside a larger view. It works as a servlet
 * on Jasper's HttpJspBase: _jspService checks the HTTP method, reads the view context, theme
 * directory and logged-in user from the request, and then writes three columns of report entries
 * (password, user and general reports) followed by a settings dropdown. Three runtime checks
 * change each entry's links: ClientUtil's slave checks, the Administrator role, and
 * FeatureEditionMapper's check for feature code 24. The static dependency and import sets are
 * filled once at class load, and _jspInit caches container helpers before the first request. Each
 * request gets its own page context, which the finally block releases.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * One servlet instance serves all requests at once. That is why per-request data such as the user,
 * the flags and the writer is kept in locals of _jspService and never in fields.
 */
public final class ReportsMainPage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances. _jspInit uses it to reach the application's expression factory, and
   * _jspService uses it to get and release each request's page context.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to the long value that Jasper's JspSourceDependent
   * contract compares when it decides whether the page is stale. It is filled once in the static
   * block and returned as-is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names reported to the container through JspSourceImports. They are filled once in the
   * static block, and getPackageImports returns this same set instead of a copy.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, reported through getClassImports alongside the package
   * set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two include fragments put right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Stays null until _jspInit runs. It is resolved from the servlet context, so all pages in the
   * application share one factory.
   */
  private ExpressionFactory _el_expressionfactory;
  /**
   * Obtained per servlet config in _jspInit. This page creates no tag handlers through it.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Must run before the first _jspService call, because it needs getServletConfig() to be
   * available. It only caches the two helpers and writes nothing to any response.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty because the instance holds no per-page resources of its own. The two cached helpers
   * belong to the container.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole page in one pass. It checks the method, sets up the page context and writer,
   * reads the request state, computes the flags, then streams the markup in document order. Any
   * failure goes to the catch block, which decides between flushing and discarding the buffered
   * output.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Allows GET, POST and HEAD, plus any method when the request arrives through an error
    // dispatch. For example, a PUT gets a 405 and nothing is rendered, but a PUT forwarded to an
    // error page still renders it.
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
      // The arguments are: no error page URL, a session is required (so session is never null
      // below), an 8192-character buffer, and auto-flush. A failure before the buffer fills can
      // therefore still be cleared in the catch block.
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
      // VIEW_CTX must already be set as a request attribute by the code that dispatched here.
      // getUniqueId dereferences it at once, so a missing attribute throws and is handled as a
      // page exception.
      com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      java.lang.String uniqueId = viewContext.getUniqueId();
      java.lang.String themeDir = (java.lang.String) request.getAttribute("THEME_DIR");
      java.lang.String refId = viewContext.getReferenceId();
      // Only the exact, case-sensitive value TRUE stores the flag in the session. For example,
      // PERSONALIZE=true or PERSONALIZE=1 leaves the session unchanged, and so does an absent
      // parameter.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {

								session.setAttribute("PERSONALIZE","TRUE");
							
      }

      // A separate check from the TRUE branch, so each request can set at most one of the two
      // values. The stored flag survives across later requests until a request sends the opposite
      // value.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {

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
 // Requires an authenticated request. getUserPrincipal() is dereferenced directly, and the name it
 // returns is later used to look up the user id.
 String loginUserName = request.getUserPrincipal().getName(); 
// Reads the JVM-wide css.path property and falls back to THEME_DIR when the property is unset,
// then stores that fallback in the property. For example, if the first request has THEME_DIR
// "/themes/blue", the property becomes "/themes/blue", and every later request in the JVM uses it
// whatever its own THEME_DIR. A null THEME_DIR concatenates to the text "null".
String csspath = System.getProperty("css.path", "" + ((java.lang.String) request.getAttribute("THEME_DIR"))+""); if (System.getProperty("css.path") == null) { System.setProperty("css.path", csspath); }
 
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass = "nextd_spl";
}

        // Each of these four blocks writes a script that sets a global to the string 'true' or
        // 'false', not a boolean. Client code must compare against the string, because the
        // non-empty string 'false' is truthy in JavaScript.
        if(ClientUtil.isSlave()) 
           {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
          
           } else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      
			}
        
      out.write('\n');
      // Uses isSlaveServer(), a different check from isSlave() above, so the two globals can
      // disagree.
      if(ClientUtil.isSlaveServer()) 
           {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
          
           } else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      
			}
        
      out.write('\n');
      // Calls the isMSSQLSlave() method, and its result alone sets this global.
      if(ClientUtil.isMSSQLSlave()) 
           {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
          
           } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      
			}
        
      out.write('\n');
      // The PostgreSQL counterpart. Like the others, it is evaluated fresh on each request.
      if(ClientUtil.isPGSQLSlave()) 
           {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
          
           } else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      
			}
        
      out.write("\n\n");
 
// Resolves the user id from the principal name. Its only use is the auto-logon default lookup
// below.
Long userId=PersistenceHandler.getUserId(loginUserName);
// Controls whether the Run and Schedule Integrity Check links are written under the integrity
// report.
boolean isAdmin = request.isUserInRole("Administrator");
// Reports whether the REPORTTABVIEW tab under ReportMainView is this user's default view. The
// value is printed into the closing script, which sets the state of the "make default" menu item.
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"ReportMainView","REPORTTABVIEW");

// These three localized titles are fetched once and each printed twice: in the report heading link
// and in the Generate Report link of its compliance row.
String pciTitle = I18N.getMsg("jsp.reports.reportsmainpage.Generate_PCI_DSS_Report");
String isoTitle = I18N.getMsg("jsp.reports.reportsmainpage.Generate_ISO/IEC_27001_Report");
String nercTitle = I18N.getMsg("jsp.reports.reportsmainpage.Generate_NERC_Report");
// The dialog title for all three Edit Author Info links, which open the organization form with a
// different Report parameter.
String orgName = I18N.getMsg("java.ReportUtil.Organization");
// These literal names are passed unchanged as the subModuleName parameter of the Create Report
// links. Because they act as identifiers, they are not localized.
String subModName = "Password Expiry";
String inventoryName = "Password Inventory";
String complianceName = "Password Compliance";
String integrityName = "Password Integrity";
// Evaluated once and reused to show or hide the Create Report links in four password rows
// (inventory, compliance, expiry and integrity). The compliance section below calls featureEnabled
// again instead of reusing this value.
boolean isCustomReportallowed = FeatureEditionMapper.featureEnabled((byte) 24);
      // Opens the outer three-column table. This first cell is 34% wide and holds the password
      // reports, and the next two cells take 33% each.
      out.write("\n <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\" style=\"margin-top:10px;\">\n  <tr>\n    <td width=\"34%\" align=\"left\" valign=\"top\" class=\"report_vline\">\n\t<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Password_Reports"));
      out.write("</div>\n\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" style=\"margin-top:20px;\">\n     <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // Each entry's heading and Generate Report link call centrePopup with the same
      // ReportIndex.cc URL. Only the VIEWNAME parameter chooses which report opens.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordDistributionReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Inventory"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_with_the_ownership_and_user"));
      out.write("</div>\n    <div class=\"report_info\" style=\"float:right;\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordDistributionReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> ");
 // The separator and span are written only inside this branch. Without the feature, the row ends
 // up with just Generate Report and Schedule Report.
 if(isCustomReportallowed) { 
      out.write("| <span onMouseOver=\"Tip('");
      out.print(I18N.getMsg("jsp.reports.CannedReports.Customisedreport.Tooltip"));
      out.write("',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"");
      // The only place the slave check changes this link. For example, on a slave the href becomes
      // showSlaveMessage() instead of loading CustomAuditFilter with subModuleName=Password
      // Inventory into the main content area.
      out.print(ClientUtil.isSlave()  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+inventoryName+"','CustomAuditFilter');");
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Report"));
      out.write("</a></span>");
 } 
      out.write(" | <a href=\"");
      // Schedule links pass a VIEWNAME and reportType pair to ScheduleReport, here
      // PasswordDistributionReport with PASSDISTRIBUTION. A new scheduled report must keep both
      // values consistent.
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordDistributionReport&reportType=PASSDISTRIBUTION','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The compliance row repeats the inventory row's structure with PasswordComplianceReport and
      // PASSCOMPLIANCE. Its Create Report link passes the compliance sub-module name.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Compliance"));
      out.write("</a></div>\n\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_and_their_password_policy"));
      out.write("</div>\n    <div class=\"report_info\" style=\"float:right;\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordComplianceReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a>  ");
 if(isCustomReportallowed) { 
      out.write("| <span onMouseOver=\"Tip('");
      out.print(I18N.getMsg("jsp.reports.CannedReports.Customisedreport.Tooltip"));
      out.write("',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+complianceName+"','CustomAuditFilter');");
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Report"));
      out.write("</a></span>");
 } 
      out.write(" | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordComplianceReport&reportType=PASSCOMPLIANCE','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The expiry row passes subModName, "Password Expiry", as its Create Report sub-module.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Expiry"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_and_their_password_expiry"));
      out.write("</div>\n\n    <div class=\"report_info\" style=\"float:right;\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordExpiryReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a>  ");
 if(isCustomReportallowed) { 
      out.write("| <span onMouseOver=\"Tip('");
      out.print(I18N.getMsg("jsp.reports.CannedReports.Customisedreport.Tooltip"));
      out.write("',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+subModName+"','CustomAuditFilter');");
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Report"));
      out.write("</a></span>");
 } 
      out.write(" | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordExpiryReport&reportType=PASSEXPIRY','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The activity row has no Create Report link, whatever the feature check returns. It offers
      // only Generate and Schedule.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordActivityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Activity"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_with_the_details_on_their_usage"));
      out.write("</div>\n\n\t<div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordActivityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordActivityReport&reportType=PASSACTIVITY','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The integrity report row. Below its links, administrators also get the Run and Schedule
      // Integrity Check actions.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Integrity"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"text-align:right;\" ><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordIntegrityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> ");
 if(isCustomReportallowed) { 
      out.write("| <span onMouseOver=\"Tip('");
      out.print(I18N.getMsg("jsp.reports.CannedReports.Customisedreport.Tooltip"));
      out.write("',WIDTH,350);\" onMouseOut=\"UnTip()\" ><a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('CustomAuditFilter','CustomAuditFilter','PassTrixMain_CONTENTAREA','subModuleName="+integrityName+"','CustomAuditFilter');");
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Report"));
      out.write("</a></span>");
 } 
      out.write("  | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordIntegrityReport&reportType=PASSINTEGRITY','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n  ");
 // Non-administrators get no integrity-check markup at all, not even a disabled link.
 if(isAdmin)
	{
	
      // The href's quotes are written inside each branch, so both branches must emit a complete
      // quoted value before the closing '>' that follows.
      out.write("<div class=\"report_info\" style=\"text-align:right;\" ><a href=");
  if(ClientUtil.isSlave()) { 
      out.write("\"javascript:showSlaveMessage()\"");
  } else { 
      // The localized title is inserted into a single-quoted JavaScript string inside the
      // attribute. A translation containing a quote character would end that string early.
      out.write("\"javascript:;onClick=centreMiniDialog('/IntegrityCheck.cc','title=");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Check_Integrity"));
      out.write("',350);\" ");
  } 
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Run_Integrity_Check"));
      out.write("</a> | <a href=");
  if(ClientUtil.isSlave()) { 
      out.write("\"javascript:showSlaveMessage()\"");
  } else { 
      out.write("\"javascript:;onClick=centreMiniDialog('/ScheduleIntegrityCheck.cc','title=");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Integrity_Check"));
      out.write("',350);\" ");
  } 
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Integrity_Check"));
      out.write("</a></div>");
 } 
      // The "not in any group" row offers only Generate Report. There is no schedule or custom
      // link.
      out.write("\n\t</td>\n  </tr>\n\n<tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=ResourceNotInGroupReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Not_In_Group"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_passwords_in_the_system_not_in_any_group"));
      out.write("</div>\n\n\t<div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=ResourceNotInGroupReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a>  </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The access control row uses ACCESSCONTROLREPORT as its schedule reportType.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=AccessControlReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Password_Access_Control"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Password_request_release_snapshot__statistics"));
      out.write("</div>\n    <div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=AccessControlReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=AccessControlReport&reportType=ACCESSCONTROLREPORT','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The unshared passwords row uses the mixed-case reportType UnsharedPassword. This row's
      // markup also closes the first column's inner table.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n  <div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordNotShared','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.ReportUtil.Unshared_Passwords"));
      out.write("</a></div>\n  <div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users"));
      out.write("</div>\n  <div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=PasswordNotShared','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=PasswordNotShared&reportType=UnsharedPassword','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      // Ends the password column and opens the 33% user reports column with its own inner table.
      out.write("</a>  </div>\n  </td>\n</tr>\n</table>\n\n\t</td>\n    <td width=\"33%\" align=\"left\" valign=\"top\" class=\"report_vline\">\n\t<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.User_Reports"));
      out.write("</div>\n\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\" style=\"margin-top:20px;\">\n  <tr>\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n    <div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UserAccessReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.User_Access"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_users_in_the_systems"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UserAccessReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=UserAccessReport&reportType=USERACCESS','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      // The user activity row has the same Generate and Schedule pair as user access, with
      // UserActivityReport and USERACTIVITY.
      out.write("</a> </div>\n\t</td>\n  </tr>\n  <tr>\n\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UserActivityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Activity"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.All_users_in_the_system"));
      out.write("</div>\n\t<div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UserActivityReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=UserActivityReport&reportType=USERACTIVITY','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\n\t</td>\n</tr>\n <tr>\n\n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The ungrouped users row offers only Generate Report. Its markup closes the user column.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n  <div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UsersNotInAnyUserGroup','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.ReportUtil.UnGrouped_Users"));
      out.write("</a></div>\n  <div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.UnGrouped_Users_in_the_System"));
      out.write("</div>\n  <div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=UsersNotInAnyUserGroup','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      // Opens the last 33% column. The executive report always appears there, and the compliance
      // rows follow only when enabled.
      out.write("</a> </div>\n  </td>\n</tr>\n\n</table>\n\t</td>\n    <td width=\"33%\" align=\"left\" valign=\"top\">\n\t<div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.General_Reports"));
      out.write("</div><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\" style=\"margin-top:20px;\">\n  <tr>                                                                     \n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      // The executive report is scheduled with reportType EXECUTIVEREPORT. In this column, only
      // the executive report offers scheduling.
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=ExecutiveReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("java.AuditUtils.Executive_Report"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Snapshot_of_all_password_and"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"float:right;\"> <a href=\"javascript:;\" onClick=\"centrePopup('/ReportIndex.cc?VIEWNAME=ExecutiveReport','passrep',950,610,'yes',1);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a>  | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=addViewWithParamsToCA('ScheduleReport','ScheduleReport','PassTrixMain_CONTENTAREA','VIEWNAME=ExecutiveReport&reportType=EXECUTIVEREPORT','ScheduleReport');");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Schedule_Report"));
      out.write("</a> </div>\n\t</td>\n</tr>\n");
 // Writes the Compliance Reports heading row only when the feature check passes. The three rows
 // below use the same check, so the heading never appears without them and they never appear
 // without it.
 if(FeatureEditionMapper.featureEnabled((byte) 24) || FeatureEditionMapper.featureEnabled((byte) 24) || FeatureEditionMapper.featureEnabled((byte) 24)) 
{
      out.write("\n  <tr>\n  <td colspan=\"2\">\n   <div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Compliance_Reports"));
      out.write(" </div>\n  </td>\n  </tr>\n  ");
 }
  // Compliance rows open a requirement chooser dialog, ChoosePciReq.cc, instead of ReportIndex.cc.
  // On a slave only the Edit Author Info link is replaced, and Generate Report stays active.
  if(FeatureEditionMapper.featureEnabled((byte) 24)) 
{
      out.write("\n  <tr> \n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:onClick=centreDialog('/ChoosePciReq.cc','title=");
      out.print(pciTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.PCI_DSS_Compliance_Report"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Requirementwise_reports_on_compliance_to"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"text-align:right;\"><a href=\"javascript:onClick=centreDialog('/ChoosePciReq.cc','title=");
      out.print(pciTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      // Opens the organization form with Report=PCIReport, under the orgName title. The ISO and
      // NERC rows differ only in this Report value.
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=centreDialog('/OrganizationForReports.cc?Report=PCIReport','title="+orgName+"',550);");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.EditAuthorInfo"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  ");
 }
  // The ISO/IEC 27001 row uses the same layout as PCI, with ChooseIso27001Req.cc and
  // Report=ISO27001Report.
  if(FeatureEditionMapper.featureEnabled((byte) 24)) 
{
      out.write("\n  <tr> \n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:onClick=centreDialog('/ChooseIso27001Req.cc','title=");
      out.print(isoTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.PMP_helps_organizations_iso"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"text-align:right;\"><a href=\"javascript:onClick=centreDialog('/ChooseIso27001Req.cc','title=");
      out.print(isoTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=centreDialog('/OrganizationForReports.cc?Report=ISO27001Report','title="+orgName+"',550);");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.EditAuthorInfo"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  ");
 }
  // The NERC row uses ChooseNERCReq.cc and Report=NERCReport.
  if(FeatureEditionMapper.featureEnabled((byte) 24)) 
{
      out.write("\n  <tr> \n    <td width=\"15\" height=\"95\" align=\"left\" valign=\"top\"><img src=\"");
      out.print(themeDir);
      out.write("/images/report_bullet.gif\" width=\"10\" height=\"10\" style=\"margin-top:3px;\" /></td>\n    <td align=\"left\" valign=\"top\">\n\t<div class=\"report_h1\"><a href=\"javascript:onClick=centreDialog('/ChooseNERCReq.cc','title=");
      out.print(nercTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.NERC_Compliance_Report"));
      out.write("</a></div>\n\t<div class=\"report_info\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.PMP_helps_organizations_nerc"));
      out.write("</div>\n\t\t<div class=\"report_info\" style=\"text-align:right;\"><a href=\"javascript:onClick=centreDialog('/ChooseNERCReq.cc','title=");
      out.print(nercTitle);
      out.write("',400);\">");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</a> | <a href=\"");
      out.print((ClientUtil.isSlave())  ? "javascript:showSlaveMessage()" : "javascript:onClick=centreDialog('/OrganizationForReports.cc?Report=NERCReport','title="+orgName+"',550);");
      out.write("\"> ");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.EditAuthorInfo"));
      out.write("</a> </div>\n\t</td>\n  </tr>\n  ");
 }
      // This last row of the general column always appears. Its icon path is "../.." followed by
      // csspath, so it uses the JVM-wide css.path value set earlier rather than this request's
      // themeDir.
      out.write("\n  <tr>\n  <td colspan=\"2\" align=\"middle\" valign=\"bottom\">\n<div style=\"padding-top:15px; padding-left:25px;\" class=\"report_link\"><a href=\"http://www.vendor.example/need-features.html?type=Reports\" target=\"blank\" class=\"report_subheading\">\n\t\n    <span class=\"hmleft_btn\"></span>\n\t\t<span class=\"hmmiddle_btn\">\n\t\t\t<span class=\"null\"></span><img src=\"../..");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\" style=\"margin:0 3px 3px 0;\"/>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Need_more_reports"));
      // Closes all the tables and writes the settings gear. The dropdown starts with display none,
      // and the script below shows it.
      out.write("</span>\n\t<span class=\"hmright_btn\"></span>\n\n</a></div>\n</td>\n</tr>\n</table>\n\t</td>\n  </tr>\n</table>\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; top: -948px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>\n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a href=\"javascript:;\" style=\"border-bottom:1px dotted #B5D2FF;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Report"));
      out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=canned_reports','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write(" - ");
      out.print(I18N.getMsg("pmp.vct.Canned_Report"));
      // Clicking the gear shows the dropdown and then binds a one-time click handler on body. That
      // handler hides the menu and unbinds every click handler on body, so each opening adds a
      // fresh handler instead of piling them up.
      out.write("</a></li>\n\t\t</ul>\n\t</div>\n</div>\n</div>\n<!-- Settings Gear End -->\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nshowHideDefaultTabSetting('");
      // Printed as the literal 'true' or 'false' inside quotes, so showHideDefaultTabSetting
      // receives a string along with the tab key REPORTTABVIEW.
      out.print(isAutoLogonDefault);
      out.write("','REPORTTABVIEW');//NO I18N\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page was deliberately stopped, so it is swallowed without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // When part of the response is already committed, the rest is flushed, because the partial
        // output can no longer be replaced. Otherwise the buffer is cleared so an error page can
        // render on a clean response. An IOException here is ignored so the original failure still
        // reaches the handler.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Passes the failure to the page context's handler when setup got that far. If
        // getPageContext itself failed, the failure is wrapped in a ServletException for the
        // container instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, on failure and on skip, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
