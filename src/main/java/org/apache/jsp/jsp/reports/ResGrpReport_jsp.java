/*
 * Renders an HTML report for one resource group, chosen by the numeric RESGRPID request parameter.
 * _jspService first rejects unsupported HTTP methods and then opens a buffered page context. It
 * reads the view context and theme directory from request attributes and looks up the group's
 * details, owner and reset schedule. It then writes a header whose export, mail and print links
 * depend on the current view name, followed by summary tables and a series of embedded views. Each
 * embedded view is drawn by a _jspx_meth_pt_showView_N helper that borrows a handler from the pool
 * built in _jspInit, so _jspInit must run before any request and _jspDestroy after the last.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.PasswordRotationUtil;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * The servlet container calls _jspInit once, _jspService once per request and _jspDestroy once at
 * shutdown. The two interfaces expose the included fragments and the import lists through the
 * three getters below.
 */
public final class ResGrpReport_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {

  /**
   * One factory shared by all instances, used to obtain the per-request PageContext in _jspService
   * and to hand it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded modification value, so the container can tell
   * when an included fragment has changed; filled once in the static block.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Package names the page imports, reported through getPackageImports; filled once in the static
   * block and never changed afterwards by the shown code.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports individually, reported through getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // The initial capacity of 4 equals the four fragment entries added next.
    _jspx_dependants = new java.util.HashMap<String,Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Plain HashSets are enough here because they are written only during class initialisation,
    // before any request can read them.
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
   * Returns the shared static map itself, not a copy, so every instance reports the same entries.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set directly; a caller that changed it would change it for every
   * instance of this page.
   */
  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set of single-class imports, like getPackageImports.
   */
  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool of showView tag handlers shared by all ten helper methods; each helper takes a handler
   * with get and returns it with reuse, so handlers are recycled across requests instead of being
   * created each time.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_pt_showView;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before the first request; the tag pool must exist before _jspService calls any
   * helper, or the helper's get call fails with a NullPointerException.
   */
  public void _jspInit() {
    // The pool is built from this servlet's config, so it belongs to this servlet instance.
    _jspx_tagPool_pt_showView = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled handler; no helper may run after this, because the pool no longer holds
   * usable handlers.
   */
  public void _jspDestroy() {
    _jspx_tagPool_pt_showView.release();
  }

  /**
   * Writes the entire report in one pass. Any exception, including a NumberFormatException from a
   * bad RESGRPID, ends up in the catch block. The finally block always gives the page context back
   * to the factory.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // The method name is read once and then compared against the three allowed values.
    final java.lang.String _jspx_method = request.getMethod();
    // An error dispatch is let through whatever its method, so this page can still render as an
    // error page for, say, a PUT request; a direct PUT gets 405 and nothing else runs.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // These two are declared outside the try block so that the catch and finally blocks can reach
    // them; both stay null if getPageContext throws.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the writer is obtained through the page context.
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session, an 8192-character buffer and
      // autoflush. Because output is buffered, the catch block can still discard partial output
      // while the response is uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The session was requested as required above, so session is available for the PERSONALIZE
      // attributes below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// Writes a leading newline and an HTML comment around a placeholder marker before any report
// content.
out.write('\n');
out.write("<!--");
out.write("$Id$");
out.write("-->\n");

/**
*	Includes the global definitions
*/

ViewContext viewContext;
String themeDir;
String refId;

out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


            // VIEW_CTX must be set as a request attribute by whatever dispatched to this page. If
            // it is missing, the next call throws NullPointerException and the request goes to the
            // catch block.
            viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
            viewContext.getUniqueId();
            themeDir = (String) request.getAttribute("THEME_DIR");
            // refId is taken from the same view context that later supplies the model's view name.
            refId = viewContext.getReferenceId();
      
            // Only the exact, case-sensitive value "TRUE" stores TRUE in the session. Any other
            // value, or a missing parameter, leaves the existing session attribute unchanged.
            if (request.getParameter("PERSONALIZE") != null)
                if (request.getParameter("PERSONALIZE").equals("TRUE")) {
                    session.setAttribute("PERSONALIZE", "TRUE");
                }

            // Same rule for "FALSE"; a value such as "false" or "yes" matches neither check.
            if (request.getParameter("PERSONALIZE") != null)
                if (request.getParameter("PERSONALIZE").equals("FALSE")) {
                    session.setAttribute("PERSONALIZE", "FALSE");
                }

        
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Assumes an authenticated request; getUserPrincipal returns null when there is none, and the call
// to getName would then throw.
String userName=request.getUserPrincipal().getName();
// Uses the css.path system property if set, otherwise the THEME_DIR attribute; a missing attribute
// turns into the text "null" through string concatenation.
String csspath=System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
                                  // The first request that finds css.path unset stores its theme
                                  // directory in the JVM-wide property. From then on, the line
                                  // above takes that stored value for every request in the JVM.
                                  if ( System.getProperty("css.path") == null ) {
                                    System.setProperty("css.path",csspath);
                                  }
// Defaults for the normal, non-slave case: a real submit button and the enabled style classes.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

    // In slave mode the submit becomes a plain button, a hover tooltip carries a localized
    // warning, and both classes switch to their disabled variants.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
    }

// Each of the four blocks below declares a client-side global holding the string 'true' or
// 'false', not a boolean, so scripts must compare against the string.
if( ClientUtil.isSlave() ) {
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else {
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
if( ClientUtil.isSlaveServer()) {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
if( ClientUtil.isMSSQLSlave()) {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
if( ClientUtil.isPGSQLSlave()) {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
out.write('\n');
// The script path is built from the context path, so it still resolves when the application is
// deployed under a non-root context.
out.write("\n<script src=\"");
out.print( request.getContextPath());
out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");
 // userId goes only into params, the query string for the resources, audit, recorded-session and
 // access-control views.
 long userId = PersistenceHandler.getUserId(request);

	// RESGRPID is required. Long.parseLong throws NumberFormatException on a null or non-numeric
	// value, which skips the rest of the page and goes to the catch block. For example, "42"
	// becomes the boxed value 42.
	Long resGrpId = Long.parseLong(request.getParameter("RESGRPID"));
	// The shared header code below builds its links from templateId; on this page it equals the
	// group id, so the ResGrpReport branch produces links ending in RESGRPID=42.
	Long templateId = resGrpId;
	// Both dates stay empty, so every link that carries START_DATE and END_DATE sends them with no
	// value.
	String stDate = "";
	String enDate = "";

// The report title is always the resource group title here, whatever the view name is.
String reportType = I18N.getMsg("java.ReportUtil.Resource_Group_Report");
String grpName = PMPUtils.getGroupName(resGrpId);
String resGrpDesc = PMPNotificationUtils.getGroupDesc(resGrpId);
// The group type is looked up by name rather than by id, so it depends on the name returned just
// above.
String resGrpType = PMPNotificationUtils.getResGrpType(grpName);
Long groupOwnerId = PMPUtils.getGroupOwnerID(resGrpId);
String groupOwner = PMPUtils.getUserName(groupOwnerId);
String time = PMPNotificationUtils.getResourceGrpCreatedTime(resGrpId);
// param carries only the group id and feeds the chart, actions, schedule, users and user-groups
// views. For group 42 and user 7, param is "RESGRPID=42" and params is "GROUPID=42&USERID=7".
String param = "RESGRPID="+resGrpId;
String params = "GROUPID="+resGrpId+"&USERID="+userId;
// The schedule table reads the NBDAY, NBHRS, NBMINS and PASSTOUSE keys from this Hashtable further
// down.
Hashtable resetSchedule = PMPNotificationUtils.getResetSchedule(resGrpId);
// The returned status text is printed unchanged in the Reset Schedule row.
String message = PasswordRotationUtil.getCurrentScheduleStatus(resGrpId);

// The background image path in this inline style is built from csspath, so it follows whatever
// theme value was settled above.
out.write("\n<style>\n.grad_shad{\nbackground: url(");
out.print(csspath);
out.write("/images/grad_shad.gif) repeat-x bottom;\nheight:10px;\n}\n.orange_mainhead{\nfont:Bold 15px Arial, Helvetica, Georgia, sans-serif;\ncolor:#f26522;\n      line-height:20px;\n      margin-bottom:10px;\n}\n</style>\n");
out.write('\n');

// The view name from the request's view model decides which export and mail links the header
// builds in the chain below.
String viewType = viewContext.getModel().getViewName();
// The "#" defaults keep the anchors pointing at the page itself when no branch below matches the
// view name.
String link = "#";
String xlslink = "#";
// mailUri stays empty for unmatched views and for UsersNotInAnyUserGroup; that last view also
// hides its mail link further down.
String mailUri = "";
String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");

String filename = MSPUtil.getLogoFileName();

// Each fragment has the form key=value, with the value taken from an audit constant. Some XLS
// links below join them with "&".
String usersImportedAD = "OPRTYPEAD=" + AuditConstants.userImportedfromActiveDirectory;
String usersImportedAzureAD = "OPRTYPEAZUREAD=" + AuditConstants.userImportedfromAzureAD;
String usersImportedLDAP = "OPRTYPELDAP=" + AuditConstants.userImportedfromLDAP;
String usersDeleted = "OPRTYPEDELETED=" + AuditConstants.userDeleted;



// The first view name that matches wins, and names are compared case-sensitively. Each branch sets
// the XLS link, PDF link, mail URI and mail dialog title for one report type.
if (viewType.equals("PasswordNotShared")) {
	xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
	link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
} else if (viewType.equals("UserReport")) {
	// With the empty dates and template id 42, this builds
	// "XlsUserReport.xls?USERID=42&START_DATE=&END_DATE=".
	xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
	link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
} else if (viewType.equals("ResourceReportView")) {
	xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
	link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
} else if (viewType.equals("PasswordActivityReport")) {
	xlslink = "XlsPassActivityReports.xls";
	link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
} else if (viewType.equals("UserActivityReport")) {
	xlslink = "UserActivityUserList.xls";
	link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
} else if (viewType.equals("ExecutiveReport")) {
	link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
} else if (viewType.equals("ResGrpReport")) {
	// Sends the same id under both RESGRPID and GROUPID. For group 42:
	// "XlsResourceGroupReport.xls?RESGRPID=42&GROUPID=42".
	xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
	link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+ templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
} else if (viewType.equals("UserGrpReport")) {
	xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId + "&USERGRPID="+templateId;
	link = "UserGrpReport.pdf?USERGRPID="+ templateId +"&fileName=UserGroupReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+ templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
} else if (viewType.equals("PasswordIntegrityReport")) {
	xlslink = "XlsPassIntegrityReports.xls";
	link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
} else if (viewType.equals("PasswordDistributionReport")) {
	xlslink = "SXlsUsersPasswordList.xls";
	link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
	// The REPORTTYPE value here contains a space, as does the one for the password expiry branch.
	mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
} else if (viewType.equals("PasswordComplianceReport")) {
	xlslink = "XlsPasswordCompliance.xls";
	link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
} else if (viewType.equals("PasswordExpiryReport")) {
	xlslink = "XlsPassExpiryReports.xls";
	link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
} else if (viewType.equals("UserAccessReport")) {
	xlslink = "XlsUserAccessReport.xls";
	link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
} else if (viewType.equals("PciRequirement2")) {
	xlslink = "XlsRequirement2.xls";
	link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciRequirement3")) {
	xlslink = "XlsRequirement3.xls";
	link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciRequirement7")) {
	xlslink = "XlsRequirement7.xls";
	link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciRequirement8")) {
	xlslink = "XlsRequirement8.xls";
	link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciRequirement10")) {
	xlslink = "XlsRequirement10.xls";
	link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciRequirement12")) {
	// This branch fixes OPRTYPE to "Account Added" and appends the empty date parameters.
	xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
	link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("PciReport")) {
		xlslink = "XlsPciReport.xls";
		link = "PciReport.pdf?fileName=PCIReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("ISO27001Requirement")) {
		// The AD, LDAP and deleted-user fragments are appended in that order, separated by "&".
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
} else if (viewType.equals("ISO27001Requirement9_1")) {
		xlslink = "XlsISO27001Requirement9_1.xls";
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
} else if (viewType.equals("ISO27001Requirement9_2")) {
		xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
} else if (viewType.equals("ISO27001Requirement9_3")) {
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
} else if (viewType.equals("ISO27001Requirement9_4")) {
		xlslink = "XlsISO27001Requirement9_4.xls";
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
} else if (viewType.equals("NERCRequirement")) {
		xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
} else if (viewType.equals("NERCRequirement_004")) {
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
} else if (viewType.equals("NERCRequirement_005")) {
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
} else if (viewType.equals("NERCRequirement_007")) {
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
} else if (viewType.equals("ResourceNotInGroupReport")) {
	xlslink = "SXlsResourceNotInResourceGroup.xls";
	link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
} else if (viewType.equals("AccessControlReport")) {
	// All five parameters are fixed at 30 in the link itself; nothing from the request changes
	// them.
	xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
	link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
} else if (viewType.equals("LandingServerReport")) {
	// This branch builds its XLS, PDF and mail links from templateId under the LANDINGSERVERID
	// name.
	xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
	link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
	mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
	mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
} else if (viewType.equals("UsersNotInAnyUserGroup")) {
	// Only the PDF link is set; the XLS and mail links are hidden for this view further down.
	link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
} 

// sendMail opens the mail dialog on mailUri, with the chosen title and a width of 430. The
// header's email link below makes the same call inline.
out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
out.print(mailUri);
out.write("','title=");
out.print(mailTitle);
// The success banner starts hidden through its CSS class.
out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
// The logo is loaded from a fixed theme path plus the configured file name and is drawn at 210 by
// 50.
out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
out.print(filename);
out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS link is hidden for exactly the three views whose branches above set no XLS link.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){
out.write("\n    <img src=\"");
out.print(csspath);
out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
out.print(xlslink);
out.write('"');
out.write('>');
out.print( I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
out.write("</a></span>\n\t<span> | </span>\n    ");
}
// The PDF link is always shown; for an unmatched view it points at "#".
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
out.print(link);
out.write('"');
out.write('>');
out.print( I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
out.write("</a></span>\n\t<span> | </span>\n   ");
 // The email link is hidden only for UsersNotInAnyUserGroup, whose mailUri is never set.
 if (!viewType.equals("UsersNotInAnyUserGroup")){ 
out.write("\n\t<img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
out.print(mailUri);
out.write("','title=");
out.print(mailTitle);
out.write("',430);\">");
out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
out.write("</a>\n\t<span> | </span>\n   ");
}
out.write("\n\t<img src=\"");
out.print(csspath);
// Printing relies on the browser's own print function; nothing is fetched from the server.
out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
out.print(I18N.getMsg("jsp.reports.report_header.Print"));
out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
out.print(reportType);
out.write("</div>\n\t<div class=\"report_time\">");
out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
out.write(' ');
// The generation time comes from a fixed pattern, for example "Mon, 3 Jun 2024 14:05".
out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");

// panelHeading is reassigned before each section and printed as that section's orange heading.
String panelHeading = "";

out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_Group_Summary"));
// Spacer image paths below are the context path followed directly by csspath.
out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
panelHeading = I18N.getMsg("java.ReportUtil.Resource_Group_Information");
out.print(panelHeading);
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n ");
out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"120\" nowrap class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Group_Name"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;<img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/resource_group_ico_spl.gif\"/>&nbsp;");
// The group name passes through IAMEncoder.encodeHTML before being written into HTML.
out.print(IAMEncoder.encodeHTML(grpName));
out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
// The description is HTML-encoded the same way as the name.
out.print(IAMEncoder.encodeHTML(resGrpDesc));
out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Group_Type"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// Type, owner and creation time are written with out.print as returned by the lookups above.
out.print(resGrpType);
out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Owner_0"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(groupOwner);
out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Date_Created"));
out.write("</b></td>\n<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(time);
out.write("</td>\n</tr>\n</table>\n      </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.Access_Distribution"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
// The share distribution chart sits in the right-hand cell of the summary row.
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td height=\"200\">");
// A helper returns true only when its tag's doEndTag asked to skip the rest of the page.
// _jspService then returns without writing the remaining markup, and the finally block still
// releases the page context.
if (_jspx_meth_pt_showView_0(_jspx_page_context, param))
return;
out.write("         </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n      </tr>\n      </table>\n");
 // The actions section holds only the embedded view, which takes the group-only param string.
 panelHeading = I18N.getMsg("jsp.reports.ResGrpReport.Actions_Configured_for_Resource_Group"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
if (_jspx_meth_pt_showView_1(_jspx_page_context, param))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 panelHeading = I18N.getMsg("java.ReportUtil.Schedule_Password_Reset_for_Resource"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.Password_Reset_Configuration"));
out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n ");
out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"120\" nowrap class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Notify_Before"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
// Each value is cast to String. A missing key gives null, and JspWriter.print writes "null". For
// example, stored values 1, 2 and 30 render as "1Days : 2Hrs : 30Mins".
out.print((String)resetSchedule.get("NBDAY"));
out.write("Days : ");
out.print((String)resetSchedule.get("NBHRS"));
out.write("Hrs : ");
out.print((String)resetSchedule.get("NBMINS"));
out.write("Mins </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Password_to_Use"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
// The PASSTOUSE entry is printed exactly as stored in the schedule table.
out.print((String)resetSchedule.get("PASSTOUSE"));
out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
out.print( I18N.getMsg("java.ReportUtil.Reset_Schedule"));
out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(message);
out.write("</td>\n</tr>\n</table>\n      </td>\n        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n      </tr>\n      </table>\n      <div><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></div>\n");
out.write("<div>");
// The notification schedule view follows the reset table and uses the group-only param string.
if (_jspx_meth_pt_showView_2(_jspx_page_context, param))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 panelHeading = I18N.getMsg("java.ReportUtil.Resources_Present_in_Resource_Group"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");

// Criteria-based groups and ordinary groups list their resources through different views. Both
// view names are resolved through MSPUtil.getViewName and receive params.
if(PersistenceHandler.isCriteriaGroup(resGrpId)){
out.write(' ');
if (_jspx_meth_pt_showView_3(_jspx_page_context, params))
return;
out.write(' ');
}else {
if (_jspx_meth_pt_showView_4(_jspx_page_context, params))
return;
out.write(' ');
}

out.write(" </div>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
 panelHeading = I18N.getMsg("java.ReportUtil.Users_shared_to__list_0"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
// The users list and the user-groups list below both use param, not params.
if (_jspx_meth_pt_showView_5(_jspx_page_context, param))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 panelHeading = I18N.getMsg("jsp.reports.ResGrpReport.User_Groups_shared_to"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
if (_jspx_meth_pt_showView_6(_jspx_page_context, param))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 panelHeading = I18N.getMsg("jsp.reports.ResGrpReport.Resource_Audit__audit_for"); 
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
// The audit view receives params, which includes the requesting user's id.
if (_jspx_meth_pt_showView_7(_jspx_page_context, params))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
// The recorded-sessions section appears only when featureEnabled returns true for this flag value.
// The same flag also gates the access-control section below.
if(FeatureEditionMapper.featureEnabled((byte) 28) || FeatureEditionMapper.featureEnabled((byte) 28))
{
 panelHeading = I18N.getMsg("jsp.reports.ResGrpReport.Recorded_Sessions__audit_for"); 
out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
if (_jspx_meth_pt_showView_8(_jspx_page_context, params))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
}
out.write('\n');
if(FeatureEditionMapper.featureEnabled((byte) 28)) {
 panelHeading = I18N.getMsg("jsp.reports.ResGrpReport.Access_control_enabled_resources_within_resource_group"); 
out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(panelHeading);
out.write("</div>\n<div>");
// When the flag is off, this section is left out entirely and the page goes straight to its
// closing tags.
if (_jspx_meth_pt_showView_9(_jspx_page_context, params))
return;
out.write(" </div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
}
out.write('\n');
// Closes the report container, body and html, then writes a further closing div after them.
out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
out.write("\n</div>\n\n\n  \n  \n");
} catch (Throwable t) {
				// SkipPageException means the page stopped on purpose, so it is swallowed without
				// error handling.
				if (!(t instanceof SkipPageException)){
					// The writer is reset to the page's top-level writer so that the buffer checks
					// below act on the real response output.
					out = _jspx_out;
					if (out != null && out.getBufferSize() != 0)
						try {
							// Once the response is committed, the buffered part can only be
							// flushed. Otherwise the partial report is cleared so an error page
							// starts from an empty buffer. An IOException in either step is
							// ignored so the original exception still gets handled.
							if (response.isCommitted()) {
								out.flush();
							} else {
								out.clearBuffer();
							}
						} catch (java.io.IOException e) {}
					// With a page context, the exception goes to the page's error handling.
					// Without one, because getPageContext itself failed, it is wrapped in a
					// ServletException.
					if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
					else throw new ServletException(t);
				}
			} finally {
				// Runs on every path, including early returns after a skipped page, so the page
				// context is always handed back to the factory.
				_jspxFactory.releasePageContext(_jspx_page_context);
			}
  }

  /**
   * Draws the share distribution chart view with the given params. It takes a handler from the
   * shared pool and returns it to the pool on both exits; it returns true when doEndTag asks to
   * skip the page.
   */
  private boolean _jspx_meth_pt_showView_0(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_0 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_0.setPageContext(_jspx_page_context);
    // A null parent marks this as a top-level tag, not nested inside another tag.
    _jspx_th_pt_showView_0.setParent(null);
    _jspx_th_pt_showView_0.setViewName("ResGrpShrDistChart");
    _jspx_th_pt_showView_0.setViewParams(viewParams);
    // The doStartTag result is not checked; no body is supplied, so only doEndTag's result decides
    // what happens next.
    _jspx_th_pt_showView_0.doStartTag();
    // The handler goes back to the pool before returning in this branch too, so a skipped page
    // does not lose a pooled handler.
    if (_jspx_th_pt_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_0);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_0);
    return false;
  }

  /**
   * Draws the view of actions configured for the group. It follows the same borrow, render, reuse
   * and return pattern as the chart helper.
   */
  private boolean _jspx_meth_pt_showView_1(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_1 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_1.setParent(null);
    _jspx_th_pt_showView_1.setViewName("ActionConfigured");
    _jspx_th_pt_showView_1.setViewParams(viewParams);
    _jspx_th_pt_showView_1.doStartTag();
    if (_jspx_th_pt_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_1);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_1);
    return false;
  }

  /**
   * Draws the view of configured schedule notifications with the group-only params. It returns
   * true only if doEndTag asks to skip the page.
   */
  private boolean _jspx_meth_pt_showView_2(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_2 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_2.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_2.setParent(null);
    _jspx_th_pt_showView_2.setViewName("ScheduleNotifyConfigured");
    _jspx_th_pt_showView_2.setViewParams(viewParams);
    _jspx_th_pt_showView_2.doStartTag();
    if (_jspx_th_pt_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_2);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_2);
    return false;
  }

  /**
   * Draws the resource list used for criteria-based groups. _jspService calls it only when
   * isCriteriaGroup is true.
   */
  private boolean _jspx_meth_pt_showView_3(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_3 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_3.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_3.setParent(null);
    // The view name is resolved at call time through MSPUtil.getViewName, not given as a literal
    // like the other helpers.
    _jspx_th_pt_showView_3.setViewName(MSPUtil.getViewName("CritResOfResourceGroup"));
    _jspx_th_pt_showView_3.setViewParams(viewParams);
    _jspx_th_pt_showView_3.doStartTag();
    if (_jspx_th_pt_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_3);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_3);
    return false;
  }

  /**
   * Draws the resource list for ordinary groups; the non-criteria branch of the same choice uses
   * it.
   */
  private boolean _jspx_meth_pt_showView_4(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_4 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_4.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_4.setParent(null);
    // The view name is resolved through MSPUtil.getViewName, as in the criteria helper.
    _jspx_th_pt_showView_4.setViewName(MSPUtil.getViewName("ResOfResourceGroup"));
    _jspx_th_pt_showView_4.setViewParams(viewParams);
    _jspx_th_pt_showView_4.doStartTag();
    if (_jspx_th_pt_showView_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_4);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_4);
    return false;
  }

  /**
   * Draws the list of users the group is shared with, using the group-only params.
   */
  private boolean _jspx_meth_pt_showView_5(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_5 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_5.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_5.setParent(null);
    _jspx_th_pt_showView_5.setViewName("ResGrpSharedUsersList");
    _jspx_th_pt_showView_5.setViewParams(viewParams);
    _jspx_th_pt_showView_5.doStartTag();
    if (_jspx_th_pt_showView_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_5);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_5);
    return false;
  }

  /**
   * Draws the list of user groups the group is shared with, again using the group-only params.
   */
  private boolean _jspx_meth_pt_showView_6(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_6 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_6.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_6.setParent(null);
    _jspx_th_pt_showView_6.setViewName("ResGrpSharedUserGrpList");
    _jspx_th_pt_showView_6.setViewParams(viewParams);
    _jspx_th_pt_showView_6.doStartTag();
    if (_jspx_th_pt_showView_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_6);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_6);
    return false;
  }

  /**
   * Draws the group's audit view. Its params carry both GROUPID and USERID.
   */
  private boolean _jspx_meth_pt_showView_7(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_7 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_7.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_7.setParent(null);
    _jspx_th_pt_showView_7.setViewName("ResourceGroupAudit");
    _jspx_th_pt_showView_7.setViewParams(viewParams);
    _jspx_th_pt_showView_7.doStartTag();
    if (_jspx_th_pt_showView_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_7);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_7);
    return false;
  }

  /**
   * Draws the recorded-session audit view. _jspService calls it only when the feature flag check
   * succeeds.
   */
  private boolean _jspx_meth_pt_showView_8(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_8 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_8.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_8.setParent(null);
    _jspx_th_pt_showView_8.setViewName("RDPGroupAuditWithoutFilter");
    _jspx_th_pt_showView_8.setViewParams(viewParams);
    _jspx_th_pt_showView_8.doStartTag();
    if (_jspx_th_pt_showView_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_8);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_8);
    return false;
  }

  /**
   * Draws the view of access-control-enabled resources in the group, gated by the same feature
   * flag. It is the last embedded view on the page.
   */
  private boolean _jspx_meth_pt_showView_9(PageContext _jspx_page_context, String viewParams)
          throws Throwable {
    //  client:showView
    ShowViewTag _jspx_th_pt_showView_9 = (ShowViewTag) _jspx_tagPool_pt_showView.get(ShowViewTag.class);
    _jspx_th_pt_showView_9.setPageContext(_jspx_page_context);
    _jspx_th_pt_showView_9.setParent(null);
    _jspx_th_pt_showView_9.setViewName("ResGrpAccessControlEnabledList");
    _jspx_th_pt_showView_9.setViewParams(viewParams);
    _jspx_th_pt_showView_9.doStartTag();
    // As in every helper, true propagates up so that _jspService stops writing at once.
    if (_jspx_th_pt_showView_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_9);
      return true;
    }
    _jspx_tagPool_pt_showView.reuse(_jspx_th_pt_showView_9);
    return false;
  }
}
