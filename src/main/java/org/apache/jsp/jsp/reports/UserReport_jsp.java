/*
 * Renders the HTML user report for one user, chosen by the USERID request parameter, as a servlet
 * built on the Jasper runtime. _jspService first turns away unsupported request methods. It then
 * sets up a page context, reads the view context and theme from request attributes, and writes
 * slave-mode flags as script variables. Next it looks up the user's name, role, mail, creation
 * time and two-factor state, picks export, PDF and mail links from the current view name, and
 * writes a header band. USERREPORTTYPE decides which body sections appear, and each section hands
 * its table or chart to a pooled client:showView tag handler created in _jspInit and released in
 * _jspDestroy.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once, _jspService once per request and _jspDestroy once at the end.
 * The tag handler pool field is therefore usable only between the first and the last of these
 * calls.
 */
public final class UserReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * This shared factory is used in _jspInit to get the application's expression factory, and in
   * each request to allocate a PageContext and later release it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each fragment path included into this page to a recorded Long value. The Jasper runtime
   * compares these values with the files to decide whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names exposed through getPackageImports for the runtime's import handling. The Java
   * imports at the top are separate and govern only this class's own code.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports exposed through getClassImports, alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once at class load. getDependants hands out this same map instance on every call.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/UserSummary.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Built in a static initializer, so the set is complete before any request reaches the class.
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of client:showView handlers whose viewName and viewParams are set on each use. Every
   * showView section below borrows from it and must hand the handler back with reuse, on the
   * SKIP_PAGE early return as well as on the normal path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * This expression factory and the instance manager below are both obtained in _jspInit from this
   * servlet's configuration.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, not a copy.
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
   * Escapes the five HTML-significant characters so values from the user record can sit in element
   * text. Every other character, including non-ASCII, is copied unchanged, and null in gives null
   * out. Example: O'Brien & Co becomes O&#39;Brien &amp; Co, and a<b becomes a&lt;b.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // The input length is only a starting capacity. Each escaped character adds up to five extra
    // characters, and the builder grows past this size as needed.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        // Every ampersand is escaped, including one that already begins an entity. An input that
        // already holds &lt; comes out as &amp;lt; and shows literally in the browser.
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Runs once before any request. It must finish before _jspService borrows tag handlers, because
   * every showView section depends on the pool created here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers. After this call _jspService must not run again on this instance.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. An ERROR dispatch is let through whatever its method, so
    // this page can still render as an error page for a request that used, for example, PUT.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Replies 405 and returns before the try block, so no page context is allocated and the
      // finally block does not run for this path.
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
      // The arguments give no error page URL, require a session, set an 8192-character buffer and
      // turn auto-flush on. With auto-flush, a full buffer is written out, so the response can be
      // committed midway; the catch block then has to flush rather than clear.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // A session was required above, so session is non-null here. The PERSONALIZE handling below
      // writes to it without a null check.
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

			// VIEW_CTX must already be set as a request attribute. The view context supplies the
			// first value of loginName and, later, the view name that selects the export and mail
			// links.
			ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
			String loginName = vctx.getUniqueId();
			// THEME_DIR is read again straight from the request attribute when csspath is computed
			// below.
			String THEME_DIR = (String) request.getAttribute("THEME_DIR");
			String REF_ID = vctx.getReferenceId();
			
			// Only the exact uppercase values TRUE and FALSE change the session's PERSONALIZE
			// flag. Any other value, or no parameter at all, leaves whatever an earlier request
			// stored.
			if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
				session.setAttribute("PERSONALIZE","TRUE");
			}
			if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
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

			// Replaces the view-context id with the authenticated principal's name. This value is
			// replaced again once the reported user's id is known, so the Login Name row shows the
			// reported user, not the viewer.
			loginName=request.getUserPrincipal().getName();
			// An existing css.path system property wins. Otherwise the default is the THEME_DIR
			// attribute joined to an empty string, which turns an absent attribute into the text
			// null.
			String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
			// Writes the path back as a JVM-wide property only when none exists. The first request
			// to get here therefore fixes csspath for every later request in the same JVM,
			// whatever THEME_DIR those requests carry.
			if(System.getProperty("css.path")==null) {
			    System.setProperty("css.path",csspath);
			}
			// defaults, overridden below when the setup is a slave
			String submitType = "submit";//No I18N
			String slaveTitle = "";//No I18N
			String submitClass = "save_btn";//No I18N
			String nextClass = "next_spl";//No I18N
			
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

			// Slave mode is true if either the isSlave() call or the isMSSQLSlave field reports
			// it. In that case the four UI defaults above switch to a plain button, the disabled
			// styles and a red tooltip message taken from I18N.
			boolean isSlave = ClientUtil.isSlave() || ClientUtil.isMSSQLSlave;
			if(isSlave){
			    submitType = "button";//No I18N
			    // The tooltip is inline onmouseover and onmouseout handler text that calls Tip and
			    // UnTip. Script loaded into the same page must define both functions.
			    slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";//No I18N
			    submitClass = "save_btn_disabled";//No I18N
			    nextClass = "nextd_spl";//No I18N
			}
			
			// Each block below defines one global script variable holding the string 'true' or
			// 'false', not a boolean, so scripts must compare against the string. This variable
			// uses only ClientUtil.isSlave(), so it can be 'false' while the Java isSlave flag
			// above is true through the isMSSQLSlave field.
			if(ClientUtil.isSlave()){
         
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
          
			}else{
         
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
        
			}
		
      out.write('\n');

			// Slave-server state is a separate ClientUtil call from isSlave(). It is exposed only
			// as its own script variable and affects no server-side choice on this page.
			if(ClientUtil.isSlaveServer()){
              
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
          
			}else{
              
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
        	  
			}
		
      out.write('\n');
 
			// The MSSQL flag here comes from the isMSSQLSlave() method, while the slave test above
			// reads the field of the same name.
			if(ClientUtil.isMSSQLSlave()){  
			
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
			  
			}
			else{			
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        		
			}
		
      out.write('\n');
 
			// PGSQL slave state is exposed only to script; nothing rendered on the server side
			// depends on it.
			if(ClientUtil.isPGSQLSlave()){  
			
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
			  
			}
			else{			
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        		
			}
		
      out.write('\n');
      out.write('\n');

	// USERID must be present and numeric. A missing or non-numeric value makes parseLong throw
	// NumberFormatException, which the catch block below passes to the page context's exception
	// handling. Example: USERID=42 gives userId 42 and, below, param USERID=42.
	Long userId = Long.parseLong(request.getParameter("USERID"));
	// USERREPORTTYPE selects which body sections are shown; showAllReport below is derived from
	// it.
	String userReportType = request.getParameter("USERREPORTTYPE");
//Params passing begins  
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId) ;
	String param = null;
	String params = null;
	// templateId is always the user id on this page. It is put into every view-specific link
	// below, including links whose parameter is named RESOURCEID, RESGRPID, USERGRPID or
	// LANDINGSERVERID.
	Long templateId = userId;
	// loginName now holds the reported user's name from PMPUtils, replacing the principal name set
	// earlier.
	loginName = PMPUtils.getUserName(userId);
	// userName, mailId, role and time fill the User Information rows, each passed through
	// escapeHtml. role also gates the Resource Type Distribution chart and the access-control
	// resource list, and a null role hides both.
	String userName = PMPUtils.getUserAuditName(userId) ;
	String mailId = PMPNotificationUtils.getMailId(userId);
	String role = PMPNotificationUtils.getUserRole(userId);
	String time = PMPNotificationUtils.getUserCreatedTime(userId);
	String reportType = I18N.getMsg("java.ReportUtil.User_Report",new Object[]{});
	int number_of_users=PMPUtils.getNumberOfUsers();
	int no_of_admins = PMPNotificationUtils.getUsersCount("Administrator");//No I18n
	int no_of_passad = PMPNotificationUtils.getUsersCount("Password Administrator");//No I18n
	int no_of_auditors = PMPNotificationUtils.getUsersCount("Password Auditor");//No I18n
	int no_of_passusers = PMPNotificationUtils.getUsersCount("Password User");//No I18n

	// param carries only the user id. It goes to every showView except the two audit views, which
	// take params with the date window instead.
	param = "USERID=" + userId;
	Calendar now = Calendar.getInstance();
	// A new formatter is made on every request, so no SimpleDateFormat instance is shared between
	// threads.
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");//No I18N
	// Cloning keeps now unchanged so it can still be formatted as the end date after the copy is
	// moved back.
	Calendar working = (Calendar) now.clone();
	// Calendar.add on DAY_OF_YEAR carries across month and year boundaries. A request on the third
	// day of a year therefore gets a start date in the previous December, ten days earlier.
	working.add(Calendar.DAY_OF_YEAR,-10);
	String stDate = formatter.format(working.getTime());
	String enDate = formatter.format(now.getTime());
	// Example: for USERID=42, params is USERID=42&START_DATE= followed by the date ten days back,
	// then &END_DATE= followed by today, both in yyyy-MM-dd form. The same stDate and enDate also
	// appear in several XLS links below.
	params = "USERID=" + userId + "&START_DATE=" + stDate + "&END_DATE=" + enDate ; 
        
	boolean isTwoFactorEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
//Params Passing Ends
	boolean showAllReport = true;
	// Null, empty or ALL leave showAllReport true, and every section renders. Any other value,
	// such as USERAUDITTENDAYS, sets it false, so only the section whose check names that exact
	// value renders. An unrecognized value renders the header and closing markup with no sections.
	if(userReportType!=null && !userReportType.equals("") && !userReportType.equals("ALL")){
		showAllReport = false;
	}

      out.write("\n<script src=\"");
      // The script path is prefixed with the context path, so it resolves even when the
      // application is not deployed at the server root.
      out.print( request.getContextPath() );
      out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n\n");
      out.write('\n');

	// The view name from the view context picks the link set below. When it matches none of the
	// names, link and xlslink stay "#" and mailUri stays empty.
	String viewType = vctx.getModel().getViewName();
	String link = "#";
	String xlslink = "#";
	String mailUri = "";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[]{});
	// The logo file name from MSPUtil is placed under a fixed theme image path in the header img
	// tag.
	String filename = MSPUtil.getLogoFileName();

	// Each string is a query pair of an OPRTYPE key and an AuditConstants value. The AD, LDAP and
	// deleted pairs are appended to several ISO 27001 and NERC spreadsheet links.
	String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
	
	// The chain compares exact, case-sensitive names and stops at the first match. A branch sets
	// up to four values: xlslink for the spreadsheet export, link for the PDF export, mailUri for
	// the mail dialog and mailTitle for the dialog title.
	if(viewType.equals("PasswordNotShared")){
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[]{})+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[]{});
	}
	else if(viewType.equals("UserReport")){
		// Branch for this page's own view. With USERID 42, xlslink becomes
		// XlsUserReport.xls?USERID=42 with the START_DATE and END_DATE window, link becomes
		// UserReport.pdf?USERID=42&fileName=UserReport.pdf, and mailUri ends with &USERID=42.
		xlslink = "XlsUserReport.xls?USERID="+templateId + "&START_DATE=" + stDate + "&END_DATE=" + enDate ;
		link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[]{})+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[]{});
	}
	else if(viewType.equals("ResourceReportView")){
		// The user id fills RESOURCEID here, because templateId is the only id this page holds.
		xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId + "&START_DATE=" + stDate + "&END_DATE=" + enDate;
		link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[]{})+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[]{});
	}
	else if(viewType.equals("PasswordActivityReport")){
		xlslink = "XlsPassActivityReports.xls";
		link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[]{})+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[]{});
	}
	else if(viewType.equals("UserActivityReport")){
		xlslink = "UserActivityUserList.xls";
		// The PDF link carries fixed day counts of 5 rather than values from the request; the
		// Executive and User Access branches do the same.
		link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[]{})+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[]{});
	}else if(viewType.equals("ExecutiveReport")){
		// ExecutiveReport sets no xlslink. The XLS link is hidden for this view further down, so
		// the "#" default is never shown.
		link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[]{})+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[]{});
	}else
	if(viewType.equals("ResGrpReport")){
		// RESGRPID and GROUPID in the spreadsheet link both carry the same templateId.
		xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
		link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[]{})+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[]{});
    }else
	if(viewType.equals("UserGrpReport")){
		xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
		link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[]{})+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[]{});
    }
	else if(viewType.equals("PasswordIntegrityReport")){
		xlslink = "XlsPassIntegrityReports.xls";
		link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[]{})+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[]{});
	}
	else if(viewType.equals("PasswordDistributionReport")){
		xlslink = "SXlsUsersPasswordList.xls";
		link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[]{})+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[]{});
	}
	else if(viewType.equals("PasswordComplianceReport")){
		xlslink = "XlsPasswordCompliance.xls";
		link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[]{})+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PasswordExpiryReport")){
		xlslink = "XlsPassExpiryReports.xls";
		link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[]{})+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[]{});
	}
	else if(viewType.equals("UserAccessReport")){
		xlslink = "XlsUserAccessReport.xls";
		link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[]{})+"&TITLE=UserAccess&REPORTTYPE=useraccess";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement2")){
        xlslink = "XlsRequirement2.xls";
        link = "PciRequirement2.pdf?fileName=PCISection2.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[]{})+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement3")){
        xlslink = "XlsRequirement3.xls";
        link = "PciRequirement3.pdf?fileName=PCISection3.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[]{})+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement7")){
        xlslink = "XlsRequirement7.xls";
        link = "PciRequirement7.pdf?fileName=PCISection7.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[]{})+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement8")){
        xlslink = "XlsRequirement8.xls";
        link = "PciRequirement8.pdf?fileName=PCISection8.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[]{})+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement10")){
        xlslink = "XlsRequirement10.xls";
        link = "PciRequirement10.pdf?fileName=PCISection10.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[]{})+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciRequirement12")){
        // Among the PCI branches, only this spreadsheet link carries a fixed OPRTYPE and the
        // ten-day date window.
        xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added"+"&START_DATE="+stDate+"&END_DATE="+enDate;
        link = "PciRequirement12.pdf?fileName=PCISection12.pdf";
        mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[]{})+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("PciReport")){
				xlslink = "XlsPciReport.xls";
				link = "PciReport.pdf?fileName=PCIReport.pdf";
				mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[]{})+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("ISO27001Requirement")){
		// The query becomes OPRTYPEAD=value&OPRTYPELDAP=value&OPRTYPEDELETED=value, with each
		// value taken from AuditConstants through the strings built above.
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[]{})+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("ISO27001Requirement9_1")){
		xlslink = "XlsISO27001Requirement9_1.xls";
		link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[]{})+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("ISO27001Requirement9_2")){
		xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[]{})+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("ISO27001Requirement9_3")){
		// Like ExecutiveReport, this branch sets no xlslink, and the XLS link is hidden for this
		// view below.
		link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[]{})+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("ISO27001Requirement9_4")){
		xlslink = "XlsISO27001Requirement9_4.xls";
		link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[]{})+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("NERCRequirement")){
		xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement.pdf?fileName=NERCReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{})+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("NERCRequirement_004")){
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{})+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{});
	}
	else if(viewType.equals("NERCRequirement_005")){
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{})+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{});
	}
	else if(viewType.equals("NERCRequirement_007")){
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{})+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{});
	}
	else if(viewType.equals("ResourceNotInGroupReport")){
		xlslink = "SXlsResourceNotInResourceGroup.xls";
		link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[]{})+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		// This branch reuses the PCI compliance mail title rather than a title of its own.
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
	}
	else if(viewType.equals("AccessControlReport")){
		// Every count in this spreadsheet query is a fixed 30, not a value from the request.
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[]{})+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[]{});
	}
	else if(viewType.equals("LandingServerReport")){
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
		link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[]{})+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[]{});
	}
	else if(viewType.equals("UsersNotInAnyUserGroup")){
		// Only the PDF link is set. The XLS and mail links are both hidden for this view below,
		// but sendMail is still written with the empty mailUri.
		link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}

      // sendMail calls centreMiniDialog with the chosen mailUri, a title= prefix before mailTitle,
      // and a third argument of 430. The E-mail link further down writes the same call inline
      // rather than calling sendMail.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(  mailUri );
      out.write("','title=");
      out.print(  mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      // The success message div starts with the hide class, so it is not visible when the page
      // loads.
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[]{}));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(  filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The XLS link and its separator are left out for ExecutiveReport, ISO27001Requirement9_3 and
 // UsersNotInAnyUserGroup. These are exactly the views whose branch above sets no xlslink.
 if( !viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup") ){//No I18N
      out.write("\n    <img src=\"");
      // csspath is written here without the context path. The spacer images in the summary tables,
      // by contrast, prefix request.getContextPath().
      out.print( csspath );
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print( xlslink );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[]{}));
      out.write("</a></span>\n\t<span> | </span>\n    ");
 } //No I18N
      out.write("\n\t<img src=\"");
      out.print( csspath );
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print( link );
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
      out.write("</a></span>\n\t<span> | </span>\n   ");
 /* No 'E-mail this Report' option for the Users not in any user group report */
	if( !viewType.equals("UsersNotInAnyUserGroup") ) {	
	//No I18N
      out.write("\n\t<img src=\"");
      // Reached for every view except UsersNotInAnyUserGroup. The link calls centreMiniDialog with
      // the same arguments as sendMail.
      out.print( csspath );
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(  mailUri );
      out.write("','title=");
      out.print(  mailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[]{}));
      out.write("</a>\n\t<span> | </span>\n   ");
  }//No I18N
      out.write("\n\t<img src=\"");
      out.print( csspath );
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[]{}));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      // reportType is always the User Report title from I18N, whichever view name chose the links
      // above.
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print( I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[]{}));
      out.write(' ');
      // ClientUtil.getCurrentDate formats the generation time with a pattern giving weekday, day,
      // month, year, hours and minutes.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write('\n');
      out.write('\n');
 // The information table and the two charts render only when showAllReport is true. No single
 // USERREPORTTYPE value selects them on their own.
 if ( showAllReport ) {//No I18N
		  
      out.write('\n');
      out.write("\n<div class=\"orange_mainhead\">");
      out.print( I18N.getMsg("jsp.reports.UserReport.User__Summary",new Object[]{}));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" height=\"260\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.UserReport.User__Information",new Object[]{}));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"   border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"120\" nowrap class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.User_Name",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
      // Each field value goes through escapeHtml before output. A null value stays null and is
      // passed to out.print as null.
      out.print(escapeHtml(userName));
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Login_Name",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      // loginName here is the reported user's name from PMPUtils.getUserName, not the viewer's
      // principal name.
      out.print(escapeHtml(loginName));
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Role",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(escapeHtml(role));
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.UserReport.Email_ID",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(escapeHtml(mailId));
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Date_Created",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(escapeHtml(time));
      out.write(" </td>\n</tr>\n<tr>\n <td class=\"policy_blue\" nowrap><b>");
      out.print(I18N.getMsg("java.PciReportUtil.Twofactor_Authentication",new Object[]{}));
      out.write("</b></td>\n<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
 // The two-factor state is written as the fixed English text Enabled or Disabled, not through I18N
 // like the labels around it.
 if(isTwoFactorEnabled){
      out.write(" Enabled ");
 }else{
      out.write(" Disabled ");
 }
      out.write(" </td>\n</tr>\n</table>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\" height=\"260\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Sharing_Distribution",new Object[]{}));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td  height=\"200\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The borrowed handler gets this request's page context and no parent, because it is not
      // nested inside another tag.
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      // The sharing distribution chart receives param, which holds the USERID pair only.
      _jspx_th_client_005fshowView_005f0.setViewName("UserResShrDistChart");
      _jspx_th_client_005fshowView_005f0.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
      // If doEndTag returns SKIP_PAGE, the handler goes back to the pool and the method returns at
      // once. All later sections and the closing HTML are skipped, but the finally block still
      // releases the page context.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      // On the normal path the handler also goes back to the pool before more output, so the next
      // showView may get the same instance with fresh attributes.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n    <td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n  </tr>\n</table>\n");
 // Exact, case-sensitive role names. A null role, Password User or Password Auditor gets no
 // Resource Type Distribution chart; every other role, including Administrator, gets it.
 if(role!=null && (!role.equals("Password User") && !role.equals("Password Auditor"))){// No I18N
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(  I18N.getMsg("java.ReportUtil.Resource_Type_Distribution",new Object[]{}));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(                      I18N.getMsg("jsp.reports.UserReport.User__Owned_Based_on",new Object[]{}));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n            <div align=\"center\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f1.setParent(null);
      // The type distribution chart receives the same USERID-only param as the sharing chart.
      _jspx_th_client_005fshowView_005f1.setViewName("UserResTypeDistribChart");
      _jspx_th_client_005fshowView_005f1.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f1 = _jspx_th_client_005fshowView_005f1.doStartTag();
      if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      out.write("</div>\n        </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print( request.getContextPath() );
      out.print( csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n      <tr>\n\t\t<td colspan=\"3\" class=\"grad_shad\" height=\"10\"></td>\n\t</tr>\n");
 } //No I18N
      out.write("\n</table>\n");
      out.write('\n');
 }//No I18N if(showAllReport)
      out.write('\n');
      out.write('\n');
 // The group list renders for the full report or when USERREPORTTYPE is exactly
 // USERGROUPLISTFORUSER.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERGROUPLISTFORUSER")) ) {//No I18N
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Group_List",new Object[]{}));
      out.write(" </div>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f2.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f2.setParent(null);
      // UserGroupListOfUser takes the USERID-only param.
      _jspx_th_client_005fshowView_005f2.setViewName("UserGroupListOfUser");
      _jspx_th_client_005fshowView_005f2.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f2 = _jspx_th_client_005fshowView_005f2.doStartTag();
      if (_jspx_th_client_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 }//No I18N if(showAllReport || userReportType == "USERGROUPLISTFORUSER")
      out.write("    \n    \n");
 // Resource access renders for the full report or for USERRESOURCEACCESS. Inside, isSuperAdmin
 // chooses which view fills the section.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERRESOURCEACCESS")) ) {//No I18N
      out.write("    \n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(                         I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the",new Object[]{}));
      out.write(" </div>\n");
 if ( !isSuperAdmin ) {//No I18N
      out.write("\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f3.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f3.setParent(null);
      // Both resource access view names go through MSPUtil.getViewName before use. The
      // resource-group views further down are used literally.
      _jspx_th_client_005fshowView_005f3.setViewName(MSPUtil.getViewName("UserResourceShared"));
      _jspx_th_client_005fshowView_005f3.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f3 = _jspx_th_client_005fshowView_005f3.doStartTag();
      if (_jspx_th_client_005fshowView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
      out.write("</div>\n");
 }else{//No I18N
      out.write("\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f4.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f4.setParent(null);
      // Super-admin users get SuperResSharedView through the same MSPUtil lookup, still with the
      // USERID-only param.
      _jspx_th_client_005fshowView_005f4.setViewName(MSPUtil.getViewName("SuperResSharedView"));
      _jspx_th_client_005fshowView_005f4.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f4 = _jspx_th_client_005fshowView_005f4.doStartTag();
      if (_jspx_th_client_005fshowView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
      out.write("</div>\n");
 }//No I18N if(!isSuperAdmin)
      out.write("\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 }//No I18N
      out.write('\n');
      out.write('\n');
 // Resource-group access renders for the full report or for USERRESOURCEGROUPACCESS, again split
 // on isSuperAdmin.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERRESOURCEGROUPACCESS")) ) {//No I18N
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for",new Object[]{}));
      out.write(" </div>\n");
 if ( !isSuperAdmin ) {//No I18N
      out.write("\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f5 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f5.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f5.setParent(null);
      // The non-super-admin view name is a literal here, unlike the resource access views above.
      _jspx_th_client_005fshowView_005f5.setViewName("UserResGrpShared");
      _jspx_th_client_005fshowView_005f5.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f5 = _jspx_th_client_005fshowView_005f5.doStartTag();
      if (_jspx_th_client_005fshowView_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f5);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f5);
      out.write("</div>\n");
 }else{//No I18N
      out.write("\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f6 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f6.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f6.setParent(null);
      _jspx_th_client_005fshowView_005f6.setViewName("SuperUserResGrpShared");
      _jspx_th_client_005fshowView_005f6.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f6 = _jspx_th_client_005fshowView_005f6.doStartTag();
      if (_jspx_th_client_005fshowView_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f6);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f6);
      out.write("</div>\n");
 }//No I18N if(!isSuperAdmin)
      out.write("\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 }//No I18N
      out.write('\n');
      out.write('\n');
// Both access-control sections sit inside this feature check. When FeatureEditionMapper reports
// the feature off, neither renders, even when USERREPORTTYPE names one of them.
if(FeatureEditionMapper.featureEnabled((byte) 28)) {
      out.write('\n');
 if ( showAllReport || (userReportType != null && userReportType.equals("USERACCESSCTRLRESLIST")) ) { //No I18n
      		// Besides the report-type match, the role must be non-null and neither Password User
      		// nor Password Auditor, so showAllReport alone is not enough.
      		if( role!= null &&!( role.equals("Password User") || role.equals("Password Auditor")) ) {
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print( I18N.getMsg("java.ReportUtil.Users_AccessControl_Resource_List",new Object[]{}));
      out.write(" </div>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f7 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f7.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f7.setParent(null);
      _jspx_th_client_005fshowView_005f7.setViewName("UsersAccessControlList");
      _jspx_th_client_005fshowView_005f7.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f7 = _jspx_th_client_005fshowView_005f7.doStartTag();
      if (_jspx_th_client_005fshowView_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f7);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f7);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
}//No I18N
 }//No I18n
      out.write('\n');
      out.write('\n');
 // This section has no role check, unlike the access-control list above, so any role sees it when
 // the feature is enabled and the type matches.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERACCCONTROLLEDRES")) ) { //No I18n
	      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("jsp.reports.UserReport.Access_Control_Enabled_Resources_for_a_user",new Object[]{}));
      out.write(" </div>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f8 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f8.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f8.setParent(null);
      _jspx_th_client_005fshowView_005f8.setViewName("UserAccControlResShared");
      _jspx_th_client_005fshowView_005f8.setViewParams(param);
      int _jspx_eval_client_005fshowView_005f8 = _jspx_th_client_005fshowView_005f8.doStartTag();
      if (_jspx_th_client_005fshowView_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f8);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f8);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
}//No I18n
      out.write('\n');
}
      out.write('\n');
      out.write('\n');
 // Resource operations render for the full report or for USERRESOURCEOPERATION.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERRESOURCEOPERATION")) ) {//No I18N
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Operation_Performed_by_the",new Object[]{}));
      out.write(" </div>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f9 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f9.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f9.setParent(null);
      _jspx_th_client_005fshowView_005f9.setViewName("UsersResourceAuditForReport");
      // params is used here rather than param, so the audit view receives the ten-day START_DATE
      // and END_DATE window.
      _jspx_th_client_005fshowView_005f9.setViewParams(params);
      int _jspx_eval_client_005fshowView_005f9 = _jspx_th_client_005fshowView_005f9.doStartTag();
      if (_jspx_th_client_005fshowView_005f9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f9);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f9);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 }//No I18N
      out.write('\n');
      out.write('\n');
 // The user audit section renders for the full report or for USERAUDITTENDAYS.
 if ( showAllReport || (userReportType != null && userReportType.equals("USERAUDITTENDAYS")) ) {//No I18N
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Audit_for_Last_10",new Object[]{}));
      out.write(" </div>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f10 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f10.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f10.setParent(null);
      _jspx_th_client_005fshowView_005f10.setViewName("UserAuditForReport");
      // Like the resource operation view, this view gets params with the same ten-day window.
      _jspx_th_client_005fshowView_005f10.setViewParams(params);
      int _jspx_eval_client_005fshowView_005f10 = _jspx_th_client_005fshowView_005f10.doStartTag();
      if (_jspx_th_client_005fshowView_005f10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f10);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f10);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
 }//No I18N
      out.write('\n');
      out.write('\n');
      // Closes the report_spacing div opened after the header, followed by the body and html end
      // tags.
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed, which ends the response quietly. Any other Throwable,
      // including NumberFormatException from USERID parsing, is handled here.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If nothing has been sent yet, buffered output is dropped so the error output starts
        // clean. If part of the response is already committed it cannot be withdrawn, so the
        // buffer is flushed instead. An IOException from either is ignored so the original
        // throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When getPageContext failed and no page context exists, the throwable is wrapped in a
        // ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit after the method check, including the SKIP_PAGE returns, so the page
      // context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
