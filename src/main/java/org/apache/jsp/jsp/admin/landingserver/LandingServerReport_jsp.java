/*
 * Renders an HTML report for one landing server, chosen by the LANDINGSERVERID request parameter:
 * a header with export, mail and print links, side-by-side primary and secondary resource and
 * account summaries, and an embedded table of associated resources. _jspInit creates the tag
 * handler pool that _jspService borrows for the showView tag, and _jspDestroy releases it, so init
 * must run before any request is served. _jspService rejects methods other than GET, POST and
 * HEAD, then reads the view context, the landing server details and its resource map, derives the
 * report links from the current view name, and writes markup straight to the page writer. The
 * landing server, resource, account and OS type names pass through escapeHtml before output. A
 * throwable other than SkipPageException goes to the page context's exception handling, and the
 * page context is released in a finally block whenever the try block was entered.
 */
package org.apache.jsp.jsp.admin.landingserver;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.LandingServerUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Implementing JspSourceDependent and JspSourceImports lets the servlet container ask this page
 * for its included fragments and its imports through the three getters below.
 */
public final class LandingServerReport_jsp extends HttpJspBase
    implements JspSourceDependent, JspSourceImports {
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to its recorded modification time in epoch
   * milliseconds; filled once in the static block and handed out unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 4 matches the four fragment entries put right after, so the map
    // holds them without resizing.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names made visible to expressions on this page; returned as the same static set by
   * getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, kept apart from the package set and returned by
   * getClassImports.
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
   * Pool of ShowViewTag handlers for the tag form with viewName and viewParams and no body;
   * created in _jspInit, borrowed and returned once per request in _jspService, and released in
   * _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
  /**
   * Expression factory taken from the JSP application context of this servlet's context during
   * _jspInit.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet config, obtained during _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same instance built in the static
   * block.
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
   * Escapes the five HTML-significant characters in one pass, so text that is already escaped is
   * escaped again. For example, "a<b" becomes "a&lt;b" and "&lt;" becomes "&amp;lt;".
   * String.valueOf turns a null value into the text "null" rather than throwing.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // The builder starts at the input length and grows as escapes lengthen the text; one '<' of
    // length 1 becomes the 4 characters "&lt;".
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Each character is looked at once, so an ampersand introduced by an earlier replacement is
      // never rescanned within the same call.
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        // The single quote becomes the numeric reference &#39;, which covers attribute values
        // quoted with single quotes as well as double quotes.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Runs once before any request: the tag pool, expression factory and instance manager all come
   * from this servlet's config, so _jspService depends on this having completed.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled ShowViewTag handlers created in _jspInit; no request may use the pool
   * afterwards.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Builds the whole report in one pass, writing markup in document order, so any exception
   * partway leaves a partial buffer that the catch block either flushes or clears.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an ERROR dispatch is let through whatever
    // its method so error pages can render this page.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Rejected methods get 405 and return before any page context exists, so the finally block
      // that releases it is never entered.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments are servlet, request, response, no error page URL, session required, an
      // 8192-character buffer and autoflush on; asking for a session is why the session variable
      // below is usable.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Static markup left over from the included fragments; whitespace only, but it is part of
      // the response body.
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The caller must place a ViewContext under the VIEW_CTX request attribute; without it vctx
      // is null, the next line throws NullPointerException and the catch block handles it.
      ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
      vctx.getUniqueId();
      vctx.getReferenceId();
      // The check is case-sensitive: only exactly "TRUE" stores TRUE in the session, so "true" or
      // any other value leaves the stored setting as it was.
      if ( ( request.getParameter("PERSONALIZE") != null ) && ( request.getParameter("PERSONALIZE").equals( "TRUE" ) ) )
      {
        session.setAttribute( "PERSONALIZE", "TRUE" );
      }
      // Likewise only exactly "FALSE" clears personalization; a missing parameter changes nothing.
      if ( ( request.getParameter("PERSONALIZE") != null ) && ( request.getParameter("PERSONALIZE").equals( "FALSE" ) ) )
      {
        session.setAttribute( "PERSONALIZE", "FALSE" );
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated request: with no user principal this dereference throws
// NullPointerException, which ends the page through the catch block.
request.getUserPrincipal().getName();
// The default is built by string concatenation, so a missing THEME_DIR attribute yields the
// four-character text "null" rather than null.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// The property is set only when absent, so the theme directory of the first request to get here
// becomes the JVM-wide value that later requests read at the line above.
if(System.getProperty("css.path")==null)
	System.setProperty("css.path",csspath);

String submitType = "submit";
String slaveTitle = "";                                          
String submitClass = "save_btn";
String nextClass = "next_spl";
if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}
// Emits the flag as a quoted JavaScript string, so client scripts must compare against 'true' or
// 'false' text, not a boolean.
if( ClientUtil.isSlave() )
{
  out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

  out.write('\n');

// Same pattern for the slave-server flag, written as its own script block.
if( ClientUtil.isSlaveServer() )
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

  out.write('\n');

// Same pattern for the MSSQL slave flag.
if( ClientUtil.isMSSQLSlave() )
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}

  out.write('\n');

// Same pattern for the PostgreSQL slave flag.
if( ClientUtil.isPGSQLSlave() )
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

  out.write('\n');
  // The script path is prefixed with the context path so it resolves when the application is not
  // deployed at the server root.
  out.write("\n<script src=\"");
  out.print(request.getContextPath());
  out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n\n");

// The user id is taken from the request before the report data is loaded.
long userId = PersistenceHandler.getUserId(request);
String landingServerId = request.getParameter("LANDINGSERVERID");
// A missing or empty LANDINGSERVERID leaves the id at 0, which is then used for every lookup and
// link below.
Long landingServerId1= new Long(0L);
// Only null and the empty string fall back to 0; text that is not a plain number, such as "abc" or
// " 5", makes parseLong throw NumberFormatException, which reaches the catch block.
if(landingServerId!=null && !"".equals(landingServerId)) {
landingServerId1=Long.parseLong(landingServerId);
}
ArrayList landingServerDetails = LandingServerUtils.getLandingServerDetails(landingServerId1);
HashMap landingServerResources = LandingServerUtils.getLandingServerResources(landingServerId1);
String landingServerName = "";
String lsCreatedUser = "";
// An empty or null details list leaves both the name and the creator as empty strings, so the
// heading later shows no server name.
if(landingServerDetails!=null && landingServerDetails.size()>0)
{
	landingServerName = (String)landingServerDetails.get(0);
	lsCreatedUser = PMPUtils.getUserName((Long)landingServerDetails.get(3));
}
// The resource map is treated as holding three entries per slot, so the slot count is size/3; for
// example 6 entries give arrays of length 2 and 7 entries also give 2 because the division
// truncates.
int size=landingServerResources.size();
Long[] resourceIds = new Long[size/3];
Long[] accountIds = new Long[size/3];
// Slot i is filled from keys "RID"+(i+1) and "AID"+(i+1); with two slots the loop reads RID1/AID1
// and then RID2/AID2.
for(int i=0;i<size/3;i++) {
	// When a RID key is missing, both the resource and the account entry for that slot stay null,
	// even if an AID key exists.
	if(landingServerResources.containsKey("RID"+(i+1))) {
		resourceIds[i] = (Long)landingServerResources.get("RID"+(i+1)) ;
		accountIds[i] =(Long) landingServerResources.get("AID"+(i+1));
	}
}


    ResourceUtils.isSuperAdmin(userId); 
    // templateId is the same landing server id; the view-specific links below splice it into their
    // query strings.
    Long templateId= (landingServerId1);

	PMPUtils.getUserName(userId);
    PMPNotificationUtils.getMailId(userId);
	PMPNotificationUtils.getUserRole(userId);
	PMPNotificationUtils.getUserCreatedTime(userId);

    // Localized report title printed in the report title band further down.
    String reportType = I18N.getMsg("jsp.reports.report_header.Landing_Server_Report");
	PMPUtils.getNumberOfUsers();
	PMPNotificationUtils.getUsersCount("Administrator");
	PMPNotificationUtils.getUsersCount("Password Administrator");
	PMPNotificationUtils.getUsersCount("Password Auditor");
	PMPNotificationUtils.getUsersCount("Password User");

// Parameter string handed to the embedded showView tag; with no id supplied it reads
// LANDINGSERVERID=0.
String params =  "LANDINGSERVERID="+landingServerId1; //NO I18N
// endDate is today and startDate ten days earlier, both formatted yyyy-MM-dd for the XLS links
// that take a date range.
java.util.Calendar calendar = java.util.Calendar.getInstance() ;
// A new formatter for each request, so no SimpleDateFormat instance is shared between threads.
java.text.SimpleDateFormat dateFormat=new java.text.SimpleDateFormat("yyyy-MM-dd") ;
// The clone is shifted instead of the original, so calendar still holds today for endDate.
java.util.Calendar bCal = (java.util.Calendar)calendar.clone();
// Calendar.add normalizes the larger fields, so stepping back ten days crosses month and year
// boundaries correctly.
bCal.add( java.util.Calendar.DAY_OF_YEAR, -10 );
String startDate = dateFormat.format( bCal.getTime() );
String endDate = dateFormat.format( calendar.getTime() );


      out.write("\n<style>\n.grad_shad {\n\tbackground: url(/themes/passtrix/images/grad_shad.gif) repeat-x bottom;\n\theight: 10px;\n}\n\n.orange_mainhead {\n\tfont: Bold 15px Arial, Helvetica, Georgia, sans-serif;\n\tcolor: #f26522;\n\tline-height: 20px;\n\tmargin-bottom: 10px;\n}\n</style>\n");
      out.write('\n');

	// The view name from the context's model drives the link selection below; a null model or view
	// name throws before any header markup is written.
	String viewType = vctx.getModel().getViewName();

	// Defaults used when no branch matches: "#" links point back to the page itself and the mail
	// URI stays empty.
	String link="#";
	String xlslink="#";
	String mailUri="";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	String filename = MSPUtil.getLogoFileName();
	// Audit operation filters appended as query parameters by the ISO 27001 and NERC XLS links.
	String usersImportedAD  = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory; //NO I18N
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD; // NO I18N
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP; //NO I18N
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted; //NO I18N

	// Exactly one branch applies per view name; each sets the XLS export link, the PDF link, the
	// mail dialog URI and its localized title.
	if(viewType.equals("PasswordNotShared") ) {
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";//NO I18N
		link = "PasswordNotShared.pdf?fileName="+"UnsharedPasswords.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";//NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
	}
	else if(viewType.equals("UserReport")) {
		// Only the user report and resource report carry both the id and the ten-day date range in
		// their XLS link.
		xlslink = "XlsUserReport.xls?USERID="+templateId + "&START_DATE=" + startDate + "&END_DATE=" + endDate; //NO I18N
		link = "UserReport.pdf?USERID="+templateId + "&fileName=" + "UserReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;//NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");//NO I18N
	}
	else if(viewType.equals("ResourceReportView")) {
		xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId + "&START_DATE=" + startDate + "&END_DATE=" + endDate; //NO I18N
		link = "ResourceReportView.pdf?RESOURCEID="+templateId + "&fileName=" + "ResourceReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;  //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");  //NO I18N
	}
	else if(viewType.equals("PasswordActivityReport") ) {
		xlslink = "XlsPassActivityReports.xls"; //NO I18N
		link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
	}
	else if(viewType.equals("UserActivityReport") ) {
		xlslink = "UserActivityUserList.xls"; //NO I18N
		link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";//NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
	}
	else if(viewType.equals("ExecutiveReport") ) {
		link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
	}
	else if(viewType.equals("ResGrpReport") ) {
		xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId + "&GROUPID=" +templateId; //NO I18N
		link = "ResGrpReport.pdf?RESGRPID="+templateId + "&fileName=ResourceGroupReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
	}
	else if(viewType.equals("UserGrpReport") ) {
		xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId + "&USERGRPID=" + templateId;
		link = "UserGrpReport.pdf?USERGRPID="+templateId + "&fileName=UserGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
	}
	else if(viewType.equals("PasswordIntegrityReport") ) {
		xlslink = "XlsPassIntegrityReports.xls"; //NO I18N
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
	}
	else if( viewType.equals("PasswordDistributionReport") ) {
		xlslink = "SXlsUsersPasswordList.xls"; //NO I18N
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
	}
	else if(viewType.equals("PasswordComplianceReport") ) {
		xlslink = "XlsPasswordCompliance.xls"; //NO I18N
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
	}
	else if(viewType.equals("PasswordExpiryReport") ) {
		xlslink = "XlsPassExpiryReports.xls"; //NO I18N
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
	}
	else if(viewType.equals("UserAccessReport") ) {
		xlslink = "XlsUserAccessReport.xls"; //NO I18N
		link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
	}
	else if(viewType.equals("PciRequirement2")) {
		xlslink = "XlsRequirement2.xls"; //NO I18N
		link = "PciRequirement2.pdf?fileName=PCISection2.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement3")) {
		xlslink = "XlsRequirement3.xls"; //NO I18N
		link = "PciRequirement3.pdf?fileName=PCISection3.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement7")) {
		xlslink = "XlsRequirement7.xls"; //NO I18N
		link = "PciRequirement7.pdf?fileName=PCISection7.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement8")) {
		xlslink = "XlsRequirement8.xls"; //NO I18N
		link = "PciRequirement8.pdf?fileName=PCISection8.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement10")) {
		xlslink = "XlsRequirement10.xls"; //NO I18N
		link = "PciRequirement10.pdf?fileName=PCISection10.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciRequirement12")) {
		// The operation type in this query string contains a space and is concatenated as is, next
		// to the ten-day date range.
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE=" + startDate + "&END_DATE=" + endDate;
		link = "PciRequirement12.pdf?fileName=PCISection12.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("PciReport")) {
		xlslink = "XlsPciReport.xls"; //NO I18N
		link = "PciReport.pdf?fileName=PCIReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement")) {
		// Combines the Active Directory, LDAP and deleted-user filters into one query string for
		// the XLS export.
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;;//NO I18N
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";//NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_1")) {
		xlslink = "XlsISO27001Requirement9_1.xls"; //NO I18N
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_2")) {
		xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;;//NO I18N
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_3")) {
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("ISO27001Requirement9_4")) {
		xlslink = "XlsISO27001Requirement9_4.xls"; //NO I18N
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
	}
	else if(viewType.equals("NERCRequirement")) {
		xlslink = "XlsNERCRequirement.xls?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
	}
	else if(viewType.equals("NERCRequirement_004")) {
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
	}
	else if(viewType.equals("NERCRequirement_005")) {
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD +"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
	}
	else if(viewType.equals("NERCRequirement_007")) {
		xlslink = "XlsNERC_CIP-007-3a.xls"; //NO I18N
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
	}
	else if(viewType.equals("ResourceNotInGroupReport")) {
		xlslink = "SXlsResourceNotInResourceGroup.xls"; //NO I18N
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
	}
	else if(viewType.equals("AccessControlReport") ) {
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30"; //NO I18N
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT"; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
	}
	else if(viewType.equals("LandingServerReport") ) {
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId; //NO I18N
		link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId + "&fileName=LandingServerReport.pdf"; //NO I18N
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId; //NO I18N
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
	}
	else if(viewType.equals("UsersNotInAnyUserGroup") )
	{
		
		// Only a PDF link is set here, so xlslink stays "#" and mailUri stays empty; the header
		// checks below hide the XLS and mail links for this view.
		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf"; //NO I18N
	}

      // sendMail opens the mail dialog with the same URI and title as the header's mail link, at a
      // width of 430.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print( mailUri );
      out.write("','title=");
      out.print( mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      // The logo file name comes from MSPUtil and is placed under a fixed theme images path.
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print( filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS link is shown for every view except the three whose branches never set xlslink, which
// would otherwise leave a "#" link.
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup"))
{
      out.write("\n    <img src=\"");
      out.print(csspath );
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print( xlslink );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      // The PDF link is written for every view; an unmatched view name gets "#".
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
 // The mail link is hidden only for the view that sets no mailUri.
 if(!viewType.equals("UsersNotInAnyUserGroup")){ 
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
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      // The title band shows the landing server report title whatever view name selected the
      // links.
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The generation time uses the pattern "EEE, d MMM yyyy HH:mm", for example a weekday, day,
      // month and year followed by 24-hour time.
      out.print( ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      // Section heading followed by the escaped landing server name, or by nothing when the
      // details list was empty.
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top: 10px;\">");
      out.print(I18N.getMsg("jsp.admin.landingserver.LandingServerReport.LandingServer_Summary"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print( escapeHtml(landingServerName) );
      // Two-column table: the left half is the primary landing server box and the right half the
      // secondary one, each framed by spacer images.
      out.write("</div>\n\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n    \t<td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\">\n    \t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      \t\t\t<tr>\n        \t\t\t<td class=\"admin_tleft\"><img src=\"");
      // Spacer image paths join the context path and csspath, unlike the header icons above, which
      // use csspath alone.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        \t\t\t<td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n\t\t\t            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Primary_Landing_Server"));
      out.write("</span>\n\t\t\t            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div>\n\t\t\t       \t</td>\n        \t\t\t<td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      \t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t \t<td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t</tr>\n      \t\t\t<tr>\n\t\t\t        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n\t\t\t        <td>\n\t\t\t        \t<table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/resource_ico.gif\"/>");
      // The primary column reads slot 0 with no length check, so an empty resource map makes this
      // index throw ArrayIndexOutOfBoundsException and the page ends in the catch block.
      out.print( escapeHtml(PersistenceHandler.getResourceName(resourceIds[0])));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\">");
      // The account name for slot 0 is escaped before output like the resource name.
      out.print(escapeHtml(PMPUtils.getAccountName(accountIds[0])));
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\">\n\t\t\t\t\t\t\t\t\t");
  
									// The OS type of the primary resource selects its icon;
									// resType and icon are reused for the secondary column.
									String resType= PersistenceHandler.getOSType(resourceIds[0]);
									String icon = PMPUtils.getOsIcon(resType);
								
      out.write("\n\t\t\t\t\t\t\t\t\t<img src=\"");
      out.print(request.getContextPath());
      out.print(icon );
      out.write("\" width=\"16px\" height=\"16px\"/>&nbsp;");
      out.print(escapeHtml(resType));
      out.write("\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n      \t\t\t\t</td>\n        \t\t\t<td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      \t\t\t</tr>\n      \t\t\t<tr>\n\t\t\t        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n\t\t\t        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        \t\t\t<td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      // Right half: the same framed box for the secondary landing server, shown only when a second
      // slot exists.
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      \t\t\t</tr>\n    \t\t</table>\n    \t</td>\n    \t<td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\">\n    \t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      \t\t\t<tr>\n        \t\t\t<td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        \t\t\t<td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n\t\t\t            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.admin.landingserver.AddLandingServer.Secondary_Landing_Server"));
      out.write("</span>\n\t\t\t            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div>\n\t\t\t       \t</td>\n        \t\t\t<td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      \t\t\t</tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t \t<td><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t    <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n\t\t\t\t</tr>\n      \t\t\t<tr>\n\t\t\t        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n\t\t\t        <td>\n\t\t\t        \t<table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" width=\"45%\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\">");
// With one slot or fewer the resource name cell shows "-" instead of an icon and a name.
if(resourceIds.length>1){
      out.write("<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/resource_ico.gif\"/>");
 out.print(escapeHtml(PersistenceHandler.getResourceName(resourceIds[1])));} else {out.print("-");}
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" width=\"45%\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\">");
// Same length rule for the account: a second slot prints its escaped name, otherwise "-".
if(accountIds.length>1){out.print(escapeHtml(PMPUtils.getAccountName(accountIds[1])));}else{out.print("-");}
      out.write("</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Type"));
      out.write("</b></td>\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\" style=\"width:5px;\"><b>:</b></td>\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t\t<td class=\"policy_blue gray_line\">\n\t\t\t\t\t\t\t\t\t");
   
									// icon is reset first so that, with no second slot, the
									// leftover primary icon is not shown next to "-".
									icon = "";
									if(resourceIds.length>1)
									{
										resType= PersistenceHandler.getOSType(resourceIds[1]);
									    icon = PMPUtils.getOsIcon(resType);
									}
									else
									{
										resType = "-";
									}
								
      out.write("\n\t\t\t\t\t\t\t\t\t");
 // The icon image is written only when getOsIcon gave a non-empty value; otherwise just the
 // escaped type text appears.
 if(icon!=null && !"".equals(icon) ){
      out.write("\n\t\t\t\t\t\t\t\t\t\t<img src=\"");
      out.print(request.getContextPath());
      out.print(icon );
      out.write("\" width=\"16px\" height=\"16px\"/>&nbsp;");
      out.print(escapeHtml(resType));
      out.write("\n\t\t\t\t\t\t\t\t\t");
}else{
      out.write("\t\n\t\t\t\t\t\t\t\t\t\t");
      out.print(escapeHtml(resType));
      out.write("\n\t\t\t\t\t\t\t\t\t");
} 
      out.write("\n\t\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n      \t\t\t\t</td>\n        \t\t\t<td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      \t\t\t</tr>\n      \t\t\t<tr>\n\t\t\t        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n\t\t\t        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        \t\t\t<td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      \t\t\t</tr>\n    \t\t</table>\n    \t</td>\n\t</tr>\n    <tr>\n    \t<td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n    </tr>\n    <tr>\n\t\t<td colspan=\"2\">\n\t\t\t<div class=\"orange_mainhead\" style=\"margin-top: 10px;\">");
      // Heading for the resource association table that the showView tag renders below.
      out.print(I18N.getMsg("pmp.vct.ResourcesAssociatedWithLandingServer"));
      out.write("</div>\n\t\t</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\">\n\t\t\t");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The pooled handler is bound to this page context with no parent tag, then given the
      // association view name and the LANDINGSERVERID parameter string.
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("LSReportResAssociation");
      _jspx_th_client_005fshowView_005f0.setViewParams(params);
      // The tag renders the LSReportResAssociation view inside the table cell using the params
      // built earlier.
      _jspx_th_client_005fshowView_005f0.doStartTag();
      // SKIP_PAGE from doEndTag stops the page here; the handler is returned to the pool first,
      // and the finally block still releases the page context.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      // On the normal path the handler also goes back to the pool so a later request can reuse it.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      // Closing markup for the association table, the report content area and the page.
      out.write("\n\t\t</td>\n\t</tr>\n</table>\n\n\n\n<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write("\n</div>\n\n\n\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose, so it is neither reported nor turned
      // into an error page.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Buffer handling is only attempted when a writer exists and it buffers output.
        if (out != null && out.getBufferSize() != 0) {
          try {
            // Once the response is committed, the partial output can only be flushed; before that,
            // the buffer is cleared so the error output does not follow half a report.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        // With a page context the throwable goes to handlePageException; if it failed before the
        // context was created, it is wrapped in ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
