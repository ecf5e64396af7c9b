/*
 * Renders the password expiry report page as HTML, choosing between a resource-group report and an
 * all-passwords report from the TYPEOFREPORT request parameter. The single service method reads
 * the request and session, computes total, expired and valid password counts, writes a report
 * header with export, mail and print links keyed to the current view name, and then embeds two
 * ShowViewTag views: a chart and a details table. The two helper methods each borrow a ShowViewTag
 * from one shared tag handler pool that is created in _jspInit and released in _jspDestroy. Each
 * helper returns true when the tag asks to skip the page, and the service method then stops
 * writing output.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Implements JspSourceDependent so the container can read the included fragment paths, and
 * JspSourceImports so it can read the package and class imports of the page source.
 */
public final class PasswordExpiry_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back the PageContext used for each request, and
   * supplies the application context that _jspInit reads the expression factory from.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block below and returned as-is by getDependants, so callers see the
   * same map instance every time.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Keys are the fragment paths included into this page; each Long value is stored exactly as
    // written here for the container to compare.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/resgrpreport_header.jspf", Long.valueOf(1478787215000L));
  }

  /**
   * Returns the shared static map, not a copy.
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

  static {
    // Packages imported by the page source; getPackageImports returns this same set.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
    // Fully qualified single-class imports of the page source; getClassImports returns this same
    // set.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * One pool serves both showView helper methods, because both tags set the same attributes
   * (viewName and viewParams) and have no body.
   */
  private TagHandlerPool _jspx_tagPool_showView_viewParams_viewName_nobody;

  /**
   * Set in _jspInit from the servlet context's JSP application context; the page body never reads
   * it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before any request is served, because _jspService and both showView helpers use the
   * pool created here.
   */
  public void _jspInit() {
    _jspx_tagPool_showView_viewParams_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled ShowViewTag instances; after this call the pool must not serve another
   * request.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showView_viewParams_viewName_nobody.release();
  }

  /**
   * Writes the full report for one request, from the header scripts through the summary counts and
   * the two embedded views, to the closing HTML.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 response, unless the request arrives
    // through an error dispatch, which is let through whatever its method.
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
      // The arguments ask for no error page URL, a session, an 8192-character output buffer and
      // auto-flush. Because a session is requested, the session variable below is non-null when
      // the PERSONALIZE handling uses it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The VIEW_CTX request attribute must be set before this page runs; if it is missing,
      // getUniqueId throws and the catch block below handles the exception.
      ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
      String uniqueId = viewCtx.getUniqueId();

      String THEME_DIR = (String) request.getAttribute("THEME_DIR");
      String vId = viewCtx.getReferenceId();
      // Only the exact values TRUE and FALSE change the session's PERSONALIZE attribute; any other
      // value, or no parameter at all, leaves the earlier session value in place.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
      	session.setAttribute("PERSONALIZE","TRUE");
      }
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
      // The return value is discarded. If the request has no authenticated principal, the call
      // throws a NullPointerException, so the page renders only for logged-in users.
      request.getUserPrincipal().getName();
      // Falls back to the theme directory when no css.path system property is set
      String csspath=System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR"));
      // The system property is JVM-wide, so the first request that finds it unset fixes csspath
      // for every later request. If the THEME_DIR attribute was also missing, the stored value is
      // the text null, because "" + null yields that.
      if(System.getProperty("css.path")==null){
              System.setProperty("css.path",csspath);
      }

      String submittype = "submit";
      String submitclass = "save_btn";
	  String title = "";
     String nextclas="next_spl";
      // On either slave check, the button type, CSS classes and tooltip markup switch to their
      // disabled variants. The tooltip text comes from the I18N message for slave-not-permitted.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
          submittype="button";
          submitclass="save_btn_disabled";
          nextclas="nextd_spl";
          title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; 
      }
      
      
      // Exposes each of the four ClientUtil replication flags to page scripts as a global holding
      // the string 'true' or 'false', not a boolean. Each flag is checked independently.
      if(ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n\n\n");


 
	// Read from the request before the report type is decided. Only typeReport drives the branches
	// below.
	final String accountIdS=request.getParameter("ACCOUNTID");
	final String typeReport=request.getParameter("TYPEOFREPORT");
	String  groupid= null;
	// These are the defaults for the all-passwords report. The GROUPREPORT branch replaces the
	// view name and fills viewParams. Otherwise viewParams stays empty, and both showView tags
	// receive an empty parameter string.
	String viewName = "PolicyExpiry";
	String viewParams = "";
	int totalPwdCount = 0;
    int expiredPwdCount = 0;
	
	// The comparison is case-sensitive; any value other than exactly GROUPREPORT, including no
	// parameter, selects the all-passwords counts.
	if((typeReport!=null) && typeReport.equals("GROUPREPORT"))
	{
		final String[] groupIdArr = AuthorizationUtil.getParameterValues(request,"GROUPID");
        // Joins the group ids so the first one is bare and each later one is prefixed with
        // &RESGRPID=. For GROUPID values 3 and 7, groupid becomes 3&RESGRPID=7 and viewParams
        // becomes RESGRPID=3&RESGRPID=7. With an empty array, groupid stays null and viewParams
        // becomes RESGRPID=null.
        for(int i=0;i< groupIdArr.length;i++){
            if(i== 0){
                groupid = groupIdArr[i];
            }else{
                groupid += "&RESGRPID=" + groupIdArr[i];
            }
        }
		viewParams = "RESGRPID="+groupid;
		viewName = "ResourceGroupPassExpiry";

		// In group mode, the total is the number of account ids returned for the selected groups.
		// The expired count comes from a separate call made with the same id array.
		final ArrayList resgrpAccounts = ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
		totalPwdCount = resgrpAccounts.size();
		expiredPwdCount = ResourceGroupReportUtils.getResGrpExpiredPassCount(groupIdArr);
	}
	else
	{
		// Without a group filter, both counts come from the whole store, through PMPUtils and
		// ResourceUtils.
		totalPwdCount = PMPUtils.getNumberOfPasswords();
        expiredPwdCount = ResourceUtils.getExpiredPasswords();
	}
	// Derived rather than queried. For example, 40 total and 6 expired give 34 valid. The result
	// is only as consistent as the two counts it is built from.
	final int validPwdCount = totalPwdCount - expiredPwdCount;

    // Stays 0 on this page, so every header link built from it carries the value 0. For example,
    // the UserReport XLS link becomes XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=.
    Long userId = new Long(0);
	String reportType = I18N.getMsg("java.AuditUtils.Password_Expiry",new Object[0]);
	String start_date = "";
    String end_date = "";
		

      out.write('\n');
	// Repeats the earlier GROUPREPORT test to choose which of the two report headers to write. The
	// variables declared inside each block are local to that block.
	if((typeReport!=null) && typeReport.equals("GROUPREPORT"))
	{
	
      out.write("\n    ");
      out.write('\n');

	// The header links follow the view name held by the view context, not viewName above. A view
	// id that matches none of the cases leaves the links as # and the mail URI empty.
	final String viewId = viewCtx.getModel().getViewName();
	String pdfLink = "#";
	String xlsLink = "#";
	String uriMail = "";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[0]);
    final String logoFileName = MSPUtil.getLogoFileName();
	// Every group header link carries groupid after RESGRPID=. Because groupid already holds the
	// joined form, multiple groups produce a repeated RESGRPID parameter in each link.
	if(viewId.equals("PasswordIntegrityReport"))
	{
		xlsLink = "XlsResGrpPassIntegrityView.xls?RESGRPID="+groupid;
		pdfLink="PasswordIntegrityReport.pdf?RESGRPID="+groupid+"&fileName=PasswordIntegrityReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[0])+"&TITLE=Password Integrity Report&REPORTTYPE=resgrppasswordintegrity&RESGRPID="+groupid;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[0]);	
	}
	else if(viewId.equals("PasswordDistributionReport"))
	{
	
		xlsLink = "SXlsResGrpUsersPasswordList.xls?RESGRPID="+groupid;
		pdfLink="PasswordDistributionReport.pdf?RESGRPID="+groupid+"&fileName=PasswordDistributionReport.pdf";
       uriMail="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[0])+"&TITLE=PasswordInventory&REPORTTYPE=regrppassworddistribution&RESGRPID="+groupid;
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[0]);
	 
	}
	else if(viewId.equals("PasswordComplianceReport"))
	{
		
		xlsLink = "XlsResGrpPassCompliance.xls?RESGRPID="+groupid;
		pdfLink="PasswordComplianceReport.pdf?RESGRPID="+groupid+"&fileName=PasswordComplianceReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[0])+"&TITLE=ComplianceReport&REPORTTYPE=resgrpcompliancereport&RESGRPID="+groupid;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordExpiryReport"))
	{
		
		xlsLink = "XlsResGrpPassExpiry.xls?RESGRPID="+groupid;
		pdfLink="PasswordExpiryReport.pdf?RESGRPID="+groupid+"&fileName=PasswordExpiryReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[0])+"&TITLE=PasswordExpiry&REPORTTYPE=resgrppasswordexpiry&RESGRPID="+groupid;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[0]);
	}

	
      // In this group header, the mail URI is JavaScript-encoded before it goes into the sendMail
      // script string literal. mailTitle is printed without encoding.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(IAMEncoder.encodeJavaScript(uriMail));
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[0]));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(logoFileName);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(xlsLink));
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(pdfLink));
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      // The mail URI sits inside a javascript: URL inside an href attribute. It is therefore
      // JavaScript-encoded first and then HTML-attribute-encoded, in that order, so each layer's
      // escaping survives.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(uriMail)));
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[0]));
      out.write("</a>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[0]));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[0]));
      out.write(' ');
      // The timestamp is formatted by ClientUtil with the pattern shown, at the moment the page is
      // written.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write("\n    ");
    
	}
	else
	{
	
      out.write("\n    ");
      out.write('\n');

	// Chooses links for the ungrouped header from a longer list of view ids; the first matching
	// equals check wins.
	final String viewId = viewCtx.getModel().getViewName();
	String pdfLink = "#";
	String xlsLink = "#";
	String uriMail = "";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report",new Object[0]);
    final String logoFileName = MSPUtil.getLogoFileName(); 
	// Each header joins a parameter name to an AuditConstants value. The ISO 27001 and NERC XLS
	// links append the AD, LDAP and deleted headers, separated by &. userHeaderAzureAD is built
	// but is not added to any link below.
	String userHeader = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
	String userHeaderAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
	String userHeader1 = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
	String userHeader2 = "OPRTYPEDELETED="+AuditConstants.userDeleted;
	// The cases that set no xlsLink (ExecutiveReport, ISO27001Requirement9_3,
	// UsersNotInAnyUserGroup) are the ones whose XLS link is hidden further down.
	if(viewId.equals("PasswordNotShared"))
	{
		xlsLink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		pdfLink = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[0])+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[0]);
	}
	else if(viewId.equals("UserReport"))
	{
		// start_date and end_date are empty here, so the date parameters are sent with empty
		// values.
		xlsLink = "XlsUserReport.xls?USERID="+userId+"&START_DATE="+start_date+"&END_DATE="+end_date;
		pdfLink = "UserReport.pdf?USERID="+userId+"&fileName=UserReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[0])+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+userId;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[0]);
	}
	else if(viewId.equals("ResourceReportView"))
	{
		xlsLink = "XlsResourceReport.xls?RESOURCEID="+userId+"&START_DATE="+start_date+"&END_DATE="+end_date;
		pdfLink = "ResourceReportView.pdf?RESOURCEID="+userId+"&fileName=ResourceReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[0])+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userId;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordActivityReport"))
	{
		xlsLink = "XlsPassActivityReports.xls";
		pdfLink = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[0])+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[0]);
	}
	else if(viewId.equals("UserActivityReport"))
	{
		xlsLink = "UserActivityUserList.xls";
		pdfLink = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[0])+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[0]);
	}
	else if(viewId.equals("ExecutiveReport"))
	{
		pdfLink = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[0])+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[0]);
	}
	else if(viewId.equals("ResGrpReport"))
	{
		xlsLink = "XlsResourceGroupReport.xls?RESGRPID="+userId+"&GROUPID="+userId;
		pdfLink = "ResGrpReport.pdf?RESGRPID="+userId+"&fileName=ResourceGroupReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[0])+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userId;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[0]);
	}
	else if(viewId.equals("UserGrpReport"))
	{
		xlsLink = "XlsUserGroupReport.xls?USRGRPID="+userId+"&USERGRPID="+userId;
		pdfLink = "UserGrpReport.pdf?USERGRPID="+userId+"&fileName=UserGroupReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[0])+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userId;
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordIntegrityReport"))
	{
		xlsLink = "XlsPassIntegrityReports.xls";
		pdfLink="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[0])+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordDistributionReport"))
	{
		xlsLink = "SXlsUsersPasswordList.xls";
		pdfLink="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
       uriMail="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[0])+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordComplianceReport"))
	{
		xlsLink = "XlsPasswordCompliance.xls";
		pdfLink="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[0])+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PasswordExpiryReport"))
	{
		xlsLink = "XlsPassExpiryReports.xls";
		pdfLink="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[0])+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[0]);
	}	
	else if(viewId.equals("UserAccessReport"))
	{
		xlsLink = "XlsUserAccessReport.xls";
		pdfLink = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[0])+"&TITLE=UserAccess&REPORTTYPE=useraccess";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement2"))
	{
		xlsLink = "XlsRequirement2.xls";
		pdfLink="PciRequirement2.pdf?fileName=PCISection2.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[0])+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement3"))
	{
		xlsLink = "XlsRequirement3.xls";
		pdfLink="PciRequirement3.pdf?fileName=PCISection3.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[0])+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement7"))
	{
		xlsLink = "XlsRequirement7.xls";
		pdfLink="PciRequirement7.pdf?fileName=PCISection7.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[0])+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement8"))
	{
		xlsLink = "XlsRequirement8.xls";
		pdfLink ="PciRequirement8.pdf?fileName=PCISection8.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[0])+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement10"))
	{
		xlsLink = "XlsRequirement10.xls";
		pdfLink="PciRequirement10.pdf?fileName=PCISection10.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[0])+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciRequirement12"))
	{
		xlsLink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+start_date+"&END_DATE="+end_date;
		pdfLink="PciRequirement12.pdf?fileName=PCISection12.pdf";
		uriMail="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[0])+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("PciReport"))
	{
		xlsLink = "XlsPciReport.xls";
		pdfLink="PciReport.pdf?fileName=PCIReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[0])+"&TITLE=PciReport&REPORTTYPE=PciReport";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("ISO27001Requirement"))
	{
		// Builds a query such as
		// XlsISO27001Requirement.xls?OPRTYPEAD=x&OPRTYPELDAP=y&OPRTYPEDELETED=z, where x, y and z
		// are the AuditConstants values.
		xlsLink = "XlsISO27001Requirement.xls?"+userHeader+"&"+userHeader1+"&"+userHeader2;
		pdfLink = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
       uriMail="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[0])+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("ISO27001Requirement9_1"))
	{
		xlsLink = "XlsISO27001Requirement9_1.xls";
		pdfLink = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
       uriMail="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[0])+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("ISO27001Requirement9_2"))
	{
		xlsLink = "XlsISO27001Requirement9_2.xls?"+userHeader+"&"+userHeader1+"&"+userHeader2;
		pdfLink = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
        uriMail="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[0])+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("ISO27001Requirement9_3"))
	{
		pdfLink = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
        uriMail="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[0])+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("ISO27001Requirement9_4"))
	{
		xlsLink = "XlsISO27001Requirement9_4.xls";
		pdfLink = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
        uriMail="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[0])+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("NERCRequirement"))
	{
		xlsLink = "XlsNERCRequirement.xls?"+userHeader+"&"+userHeader1+"&"+userHeader2;
		pdfLink = "NERCRequirement.pdf?fileName=NERCReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0])+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("NERCRequirement_004"))
	{
		xlsLink = "XlsNERC_CIP-004-3a.xls?"+userHeader+"&"+userHeader1+"&"+userHeader2;
		pdfLink="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
		uriMail="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0])+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
	    mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[0]);
	}
	else if(viewId.equals("NERCRequirement_005"))
	{
		xlsLink = "XlsNERC_CIP-005-3a.xls?"+userHeader+"&"+userHeader1+"&"+userHeader2;
		pdfLink = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
       uriMail="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0])+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[0]);
	}
	else if(viewId.equals("NERCRequirement_007"))
	{
		xlsLink = "XlsNERC_CIP-007-3a.xls";
		pdfLink = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
       uriMail="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0])+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[0]);
	}
	else if(viewId.equals("ResourceNotInGroupReport"))
	{
		xlsLink = "SXlsResourceNotInResourceGroup.xls";
		pdfLink="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
       uriMail="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[0])+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[0]);
	}
	else if(viewId.equals("AccessControlReport"))
	{
		xlsLink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		pdfLink="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
        uriMail = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[0])+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[0]);
	}
	else if(viewId.equals("LandingServerReport"))
	{
		xlsLink="XlsLandingServerReport.xls?LANDINGSERVERID="+userId;
		pdfLink="LandingServerReport.pdf?LANDINGSERVERID="+userId+"&fileName=LandingServerReport.pdf";
        uriMail="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[0])+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userId;
	   mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[0]);	
	}
	else if(viewId.equals("UsersNotInAnyUserGroup"))
	{
		// Only the PDF link is set for this view. The mail URI stays empty and the mail title
		// keeps its default, which is why the mail link is left out for this view below.
		pdfLink = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
	}
	
      // In this ungrouped header, the mail URI and the title are printed into the script as they
      // are, without the encoding used in the group header.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(uriMail);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully",new Object[0]));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(logoFileName);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
      // Leaves out the XLS link, together with its trailing separator, for the three view ids
      // whose branches never set xlsLink.
      if(!viewId.equals("ExecutiveReport") && !viewId.equals("ISO27001Requirement9_3") && !viewId.equals("UsersNotInAnyUserGroup")) {
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlsLink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n    ");
       } 
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(pdfLink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[0]));
      out.write("</a></span>\n\t<span> | </span>\n   ");
      // The mail link and its separator are left out only for UsersNotInAnyUserGroup, whose
      // uriMail stays empty.
      if(!viewId.equals("UsersNotInAnyUserGroup")) {
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(uriMail);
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
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write('\n');
      out.write(' ');

	}

      // From here on the body is the same for both report types; only the counts, viewName and
      // viewParams computed above differ.
      out.write("\n\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[0]));
      out.write("</div>\n<div class=\"blue_info\" style=\"margin-top:10px;padding-bottom:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordExpiry.Report_providing_the_list_of",new Object[0]));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // Every spacer image path is the context path followed by csspath. For example, a context
      // path of /app and csspath /themes/x give /app/themes/x/images/spacer.gif.
      out.print(request.getContextPath());
out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Expiry_Summary",new Object[0]));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n </td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
out.print(csspath);
      // The summary table prints the three counts computed earlier, in order: total, expired, then
      // the derived valid count.
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords",new Object[0]));
      out.write("  </b></td>\n<td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(totalPwdCount);
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.PasswordExpiry.Expired_Passwords",new Object[0]));
      out.write("  </b></td>\n<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(expiredPwdCount);
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.PasswordExpiry.Valid_Passwords",new Object[0]));
      out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(validPwdCount);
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
      out.print(I18N.getMsg("jsp.reports.PasswordExpiry.Password_Expiry_by_Resource_Type",new Object[0]));
      out.write("\n            </span>\n            <div class=\"admin_spl_right\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td height=\"200\"> ");
      // Embeds the ExpiryChart view with the same viewParams as the details view, so the chart is
      // filtered to the same groups. A true return means the tag asked to skip the page, so the
      // rest of the output is never written.
      if (_jspx_meth_showView_0(_jspx_page_context, viewParams))
        return;
      out.write("\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n      </tr>\n      </table>\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordExpiry.Password_expiry_details_of_all",new Object[0]));
      out.write("</div>\n<div>");
      // Embeds either PolicyExpiry or ResourceGroupPassExpiry, depending on the report type. As
      // with the chart, a skip request ends the method here, and the finally block still releases
      // the page context.
      if (_jspx_meth_showView_1(_jspx_page_context, viewName, viewParams))
        return;
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write("\n\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is swallowed on purpose so that a tag can end the page quietly. Every
      // other throwable is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already been committed, the buffered remainder is flushed.
        // Otherwise the buffer is cleared so the error output is not mixed with partial report
        // HTML. An IOException during this cleanup is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When the page context was never created, the throwable is wrapped in a ServletException,
        // because there is no page context to route it through.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, on a skipped page and on error alike, returning the page context to the
      // factory. It is also called when the page context is still null, because creation failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a pooled ShowViewTag, points it at the ExpiryChart view with the caller's parameters,
   * and runs the start and end tag calls. It returns true only when doEndTag returns SKIP_PAGE.
   * The tag goes back to the pool on both paths, so a tag that fails with an exception is not
   * returned to the pool.
   */
  private boolean _jspx_meth_showView_0(javax.servlet.jsp.PageContext _jspx_page_context, String viewParams)
          throws java.lang.Throwable {
    //  showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showView_0.setParent(null);
    _jspx_th_showView_0.setViewName("ExpiryChart");
    _jspx_th_showView_0.setViewParams(viewParams);
    _jspx_th_showView_0.doStartTag();
    // SKIP_PAGE tells the caller to stop writing the page. Any other end-tag result lets the
    // caller continue.
    if (_jspx_th_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showView_viewParams_viewName_nobody.reuse(_jspx_th_showView_0);
      return true;
    }
    _jspx_tagPool_showView_viewParams_viewName_nobody.reuse(_jspx_th_showView_0);
    return false;
  }

  /**
   * Works like the chart helper but takes the view name from the caller, so one pooled tag type
   * serves both the PolicyExpiry and the ResourceGroupPassExpiry details views.
   */
  private boolean _jspx_meth_showView_1(javax.servlet.jsp.PageContext _jspx_page_context, String viewName, String viewParams)
          throws java.lang.Throwable {
    //  showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_showView_1.setParent(null);
    // The view name and parameters must be set before doStartTag, because the tag reads them when
    // it runs.
    _jspx_th_showView_1.setViewName(viewName);
    _jspx_th_showView_1.setViewParams(viewParams);
    _jspx_th_showView_1.doStartTag();
    if (_jspx_th_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showView_viewParams_viewName_nobody.reuse(_jspx_th_showView_1);
      return true;
    }
    _jspx_tagPool_showView_viewParams_viewName_nobody.reuse(_jspx_th_showView_1);
    return false;
  }
}
