/*
 * Serves one HTML page per GET, POST or HEAD request. _jspService reads the view context and
 * session flags, builds the date windows and link targets, then writes markup in which pooled
 * showView tag handlers render each report list. Those handlers come from two pools that _jspInit
 * creates and _jspDestroy releases. Each handler goes back to its pool after doEndTag. The
 * _jspx_meth helpers each wrap one view and report SKIP_PAGE back to the service method, which
 * then stops writing. The chart script at the end reads counts that the earlier views leave
 * behind, so the order in which the sections render is part of the contract.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Renders the requirement 8 part of the PCI compliance report. The order is: optional report
 * header, violation chart placeholder, one table per sub-requirement filled by showView tags, and
 * finally a script that loads the chart from the counts of six of those views.
 */
public final class PciRequirement8_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

 /**
  * One factory is shared by every instance of the page. It hands out a PageContext at the start of
  * each request and takes it back in the finally block. _jspInit also uses it to reach the
  * application's JSP context for the expression factory.
  */
 private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

 /**
  * Filled once in the static block below and handed out unchanged by getDependants.
  */
 private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

 static {
    // The map holds the four included fragments with their recorded modification stamps. The
    // container compares these against the files when deciding whether the page is out of date.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    // Each key is a context-relative path starting with "/". Each value is a Long millisecond
    // stamp that the container compares as a number.
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/Pci_header.jspf", Long.valueOf(1478787215000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
 }

 /**
  * These sets are returned directly by the getters below, so every caller sees the same instances.
  */
 private static final java.util.Set<java.lang.String> _jspx_imports_packages;

 /**
  * Holds single-class imports, kept apart from the package imports. Both sets are filled once, in
  * static blocks, when the class loads.
  */
 private static final java.util.Set<java.lang.String> _jspx_imports_classes;

 static {
    // These are package names only, without class names. A HashSet does not keep insertion order,
    // so iterating the set will not follow the order of the add calls.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.view.web");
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
    // Fully qualified class names. ViewContext appears both here and in the Java import at the top
    // of the file, because the service method uses it directly.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
 }

 /**
  * The pool for showView tags that set only viewName.
  */
 private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ds_View_viewName_nobody;
 /**
  * The pool for showView tags that set both viewName and viewParams. A handler must be reused in
  * the pool it came from.
  */
 private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ds_View_viewParams_viewName_nobody;

 /**
  * Set once in _jspInit from the JspApplicationContext of this servlet's ServletContext, so it is
  * shared with the other pages of the same web application.
  */
 private javax.el.ExpressionFactory _el_expressionfactory;
 /**
  * Set once in _jspInit from this servlet's config.
  */
 private org.apache.tomcat.InstanceManager _jsp_instancemanager;

 /**
  * Returns the static map itself rather than a copy, so every instance and every caller sees the
  * same four entries.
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
   * The pools are created per servlet config and live until _jspDestroy releases them.
   */
  public void _jspInit() {
    // Each getTagHandlerPool call builds its own pool from the same config. The two fields are
    // therefore distinct pools, and a handler taken from one is never handed back to the other.
    _jspx_tagPool_ds_View_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_ds_View_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory belongs to the application context, not to this servlet, so every
    // page in the web application gets the same factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // The instance manager is looked up from the same servlet config as the pools. Like them, it
    // is set once per servlet instance.
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers. Both pools are created in _jspInit, so this assumes init has
   * run.
   */
  public void _jspDestroy() {
    // release also calls release on every handler still idle in the pool. The order between the
    // two pools does not matter, because no handler belongs to both.
    _jspx_tagPool_ds_View_viewName_nobody.release();
    _jspx_tagPool_ds_View_viewParams_viewName_nobody.release();
  }

  /**
   * Writes the entire response in one pass from top to bottom. There are three exits: the 405
   * refusal, an early return when a tag reports SKIP_PAGE, and the normal end of the try block.
   * The finally block releases the page context on all three.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // The method name is compared against exact upper-case strings, so a request whose method is
    // spelled "get" in lower case counts as not allowed.
    final java.lang.String _jspx_method = request.getMethod();
    // Requests other than GET, POST and HEAD are refused with 405, except when the container
    // dispatches here as an error page.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // sendError sets status 405 and commits the response. The return that follows keeps the page
      // from writing any body after that.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    // pageContext, application and config are final and get their values only inside the try
    // block. session, out and the two _jspx_ copies start as null so the catch and finally blocks
    // can test them even when getPageContext itself threw.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer exist, so it is already in
      // place when the first characters are buffered. No charset is named in it.
      response.setContentType("text/html");
      // The page buffers 8192 characters with auto-flush on and joins the HTTP session. No error
      // page URL is given, so failures go through handlePageException.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // This copy of the page context lives outside the try block's final local. The catch and
      // finally blocks use it: null there means the context was never obtained.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      // Everything written from here on goes through this buffered writer, including the markup
      // the showView tags produce through the same page context.
      out = pageContext.getOut();
      // _jspx_out keeps the writer taken here. The catch block puts it back into out before
      // flushing or clearing, so error handling acts on the page's own buffer.
      _jspx_out = out;

      // These writes emit only whitespace and an HTML comment. They reach the buffer before any
      // report markup.
      out.write('\n');
      out.write(' ');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The page expects the view context under the request attribute "VIEW_CTX". Its reference id and
// model view name are read from it below.
ViewContext operationCtx = (ViewContext)request.getAttribute("VIEW_CTX");
// Its value is not kept. This is the first call made on operationCtx, so a request without a
// VIEW_CTX attribute fails here, before any report markup is written.
operationCtx.getUniqueId();
// The attribute is cast to String. A THEME_DIR attribute of any other type throws
// ClassCastException at this point.
String  THEMEDIR = (String)request.getAttribute("THEME_DIR");
String rowId = operationCtx.getReferenceId();

// Only the exact, case-sensitive values "TRUE" and "FALSE" change the session's PERSONALIZE
// attribute. Any other value, or none, leaves it as it was.
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
	session.setAttribute("PERSONALIZE","TRUE");
}
// This test is separate from the one above rather than an else branch. One parameter value cannot
// equal both "TRUE" and "FALSE", so at most one setAttribute runs per request.
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE"))){
	session.setAttribute("PERSONALIZE","FALSE");
}

      // These single-character writes add only newlines to the output, ahead of the script blocks
      // that follow.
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

// The request must carry an authenticated principal. getUserPrincipal returns null for an
// unauthenticated request, and calling getName on that null would end the page here.
String strUser = request.getUserPrincipal().getName();
// System.getProperty with a default returns THEME_DIR only while css.path is unset. The value is
// joined to "" first, so a missing THEME_DIR gives the text "null".
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// css.path is a JVM-wide system property. It is set once from the first request that finds it
// unset. Later requests on any thread read that stored value, whatever their own THEME_DIR is.
if(System.getProperty("css.path")==null){
	System.setProperty("css.path",csspath);
}
// These are the defaults for a server that is not a slave: a submit button, no tooltip attributes,
// and the enabled save and next classes.
String isSlave = "submit";String isSlaveTip ="";
String cssClass = "save_btn";
String cssClassNext = "next_spl";
// The first test calls isSlave() and the second reads isMSSQLSlave without parentheses. If either
// is true, all four button values switch to their disabled form.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	isSlave = "button";
	// isSlaveTip is an onmouseover/onmouseout attribute pair that calls Tip and UnTip. The
	// localized slave message sits inside single quotes and is shown in red text with a red border
	// on a white background.
	isSlaveTip = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	// The save_btn_disabled and nextd_spl classes replace save_btn and next_spl only on this path.
	// Outside it the enabled classes set above stay in place.
	cssClass = "save_btn_disabled";
	cssClassNext = "nextd_spl";
}
// Each flag is written as the quoted string 'true' or 'false', not as a boolean, so client scripts
// must compare against the string.
if (ClientUtil.isSlave()){
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");// NO I18N
}else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");// NO I18N
}
      out.write('\n');
 // isSlaveServer_JS_VAR comes from its own ClientUtil check, separate from the one behind
 // isSlave_JS_VAR, so the two globals can hold different values.
 if (ClientUtil.isSlaveServer()){
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");// NO I18N
}else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");// NO I18N
}
      out.write('\n');
// Each of the four flags is declared as a global in its own script element. Every branch writes
// exactly one of its two literals, so each global is defined on every response.
if (ClientUtil.isMSSQLSlave()){
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");// NO I18N
}else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");// NO I18N
}
      out.write('\n');
if (ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");// NO I18N
}else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");// NO I18N
} 
      out.write('\n');

      out.write("\n \n ");

	// templateId stays 0 for the whole request. Every id-carrying link below (user, resource,
	// group, landing server) therefore sends 0.
	Long templateId = new Long(0);
		
				
	// This localized title is printed in the report_title block of the header. It does not depend
	// on the model view name.
	String reportType = I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report");
	// Neither variable is assigned again after this line. Every link that appends them, such as
	// the UserReport, ResourceReportView and PciRequirement12 XLS links, therefore sends empty
	// START_DATE and END_DATE values.
	String stDate = "";String enDate = "";
	// Each total is fetched by its own call on every request: resource and user counts come back
	// as long, and the used resource type count as int.
	long totalResources= PMPUtils.getNumberOfResources();
	long totalUsers= PMPUtils.getNumberOfUsers();
	int resourcesPerated = PMPNotificationUtils.getNumberOfUsedResourceTypes(); //No I18N
	
	// usrId is 0, so param becomes "USERID=0". param1 names the ReportPasswordRule view in the
	// VIEWNAME=value form.
	Long usrId = new Long(0); 
	String param = "USERID="+usrId;
	String param1 = "VIEWNAME=ReportPasswordRule";
	// viewparam is passed to the PasswordNotShared view under requirement 8.5.8.
	String viewparam = "ViewName=PciPasswordNotShared";
	// Both date strings come from this one Calendar instance: directly for the end date, and
	// through a clone for the start date.
	java.util.Calendar c = java.util.Calendar.getInstance();
	// The pattern yields only the date part. The times are appended separately below.
	java.text.SimpleDateFormat sdf1 = new java.text.SimpleDateFormat("yyyy-MM-dd");// NO I18N
	java.util.Calendar c2 = (java.util.Calendar) c.clone();
	// c2 is a clone, so moving it back 90 days leaves c at the current day. The start therefore
	// lies 90 calendar days before today, in the JVM default time zone.
	c2.add( java.util.Calendar.DAY_OF_YEAR, -90 );
	// add rolls over month and year boundaries. For example, when today is day 40 of a year, c2
	// lands on a day in the previous year, and strtdate is that day in yyyy-MM-dd form.
	String strtdate = sdf1.format(c2.getTime());
	String endDate = sdf1.format(c.getTime());
	// The start is padded to midnight and the end to the last second of today, so the window
	// covers whole days. Ninety days back plus today makes 91 calendar days. For today's date D it
	// becomes "START_DATE=<D-90> 00:00:00&END_DATE=<D> 23:59:59".
	strtdate = strtdate+" 00:00:00";		//No I18N
	endDate = endDate+" 23:59:59";			//No I18N
	// dateParam is passed unchanged to InactiveUserList, DummyInactiveUserList and
	// PasswordNotChangedForDays. Each of them receives the same window.
	String dateParam = "START_DATE="+strtdate+"&END_DATE="+endDate;
	// endPeriod is read with its own currentTimeMillis call, a moment after c was taken, and
	// autoboxed into a Long.
	Long endPeriod = System.currentTimeMillis();
	// The Long built from the string "86400000" is unboxed to a long before the multiplication, so
	// 86400000 * 90 = 7,776,000,000 ms (90 days) is computed in 64 bits. As an int product it
	// would exceed 2,147,483,647 and wrap. The window is measured from the current instant, not
	// from midnight.
	Long startPeriod = System.currentTimeMillis() - new Long("86400000")*90; /*No I18N*/
	// dateParam2 carries epoch milliseconds, while dateParam carries formatted "yyyy-MM-dd
	// HH:mm:ss" text. Only UsersPasswordNotChanged is given this form.
	String dateParam2 = "START_DATE="+startPeriod+"&END_DATE="+endPeriod;

	// viewName is read from the query string or form field of the same name. A null becomes "", so
	// the equals test below never sees null.
	String viewName = request.getParameter("viewName");
	if (viewName == null) {
		viewName = "";
	}
// Both values are read from configuration keys on every request, but they are printed only inside
// the header block. A null there would make its replaceAll call throw NullPointerException.
String createdBy = PMPReportUtils.getConfigurationValue("PCICREATEDBY");
String createdFor = PMPReportUtils.getConfigurationValue("PCICREATEDFOR");

      // The style block defines border_bottom, border_box_grey, the h2 page-break classes and
      // reportLayoutSpace. Browsers that honour the html>body child selector override the
      // reportLayoutSpace width of 98% with auto and add a right margin.
      out.write("\n\n<style>\n .border_bottom{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-bottom :4px solid #e2edf8;\n\tmargin-top: 2px;\n\tmargin-bottom: 2px;\n}\n .border_box_grey{\n\tpadding: 0px;\n\tcolor: #000000;\n\tfont-size:12px;\n\tborder-top :1px solid #e8e8e8;\n    border-left :1px solid #e8e8e8;\n    border-right :3px solid #e8e8e8;\n    border-bottom :3px solid #e8e8e8;\n\tmargin-top: 1px;\n\tmargin-bottom: 2px;\n}\n\nh2.before {\n\tpage-break-before: always\n}\n\nh2.after {\n\tpage-break-after: always\n}\n.reportLayoutSpace{\n width:98%;\n margin-left:20px;\n margin-top: 4px;\n margin-bottom: 0px;\n}\nhtml> body .reportLayoutSpace{\n width:auto;\n margin-right:20px;\n}\n</style>\n");

	// The logo, the export, mail and print links, the description, the disclaimer and the contact
	// table appear only when the request parameter viewName is not "PciReport". An absent viewName
	// counts as "" and shows them. With viewName=PciReport, output starts directly at the
	// violation chart.
	if(!viewName.equals("PciReport")){

      out.write("\n\n");

	// The link selection below keys on the view name of the model for this view context, not on
	// the viewName request parameter.
	String viewType = operationCtx.getModel().getViewName();
	String link = "#";
	String xlslink = "#";
	String mailUri = "";
	String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
	// The logo file name is appended to a fixed theme images path in the top band, so the image
	// source changes with MSPUtil's setting.
	String filename = MSPUtil.getLogoFileName();
	// Each pair is a name=value fragment built from an AuditConstants value. The AD, LDAP and
	// deleted pairs are joined with "&" into the XLS links of ISO27001Requirement,
	// ISO27001Requirement9_2, NERCRequirement, NERCRequirement_004 and NERCRequirement_005.
	String usersImportedAD = "OPRTYPEAD="+ AuditConstants.userImportedfromActiveDirectory;
	String usersImportedAzureAD = "OPRTYPEAZUREAD="+ AuditConstants.userImportedfromAzureAD;
	String usersImportedLDAP = "OPRTYPELDAP="+ AuditConstants.userImportedfromLDAP;
	String usersDeleted = "OPRTYPEDELETED="+ AuditConstants.userDeleted;
	
	// Only an exact, case-sensitive match on viewType sets the links. For any other name, link and
	// xlslink stay "#", mailUri stays "" and mailTitle keeps the generic "Send Report" text.
	if (viewType.equals("PasswordNotShared")) {
			
		// The XLS link names the view with VIEWNAME. The PDF link instead fixes the download name
		// through fileName, which gives UnsharedPasswords.pdf.
		xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
		link= "PasswordNotShared.pdf?fileName="+"UnsharedPasswords.pdf";
		// mailUri starts with /MailReport.cc and carries VIEWNAME, SUBJECT, TITLE and REPORTTYPE.
		// Both sendMail and the mail link in the header hand it to centreMiniDialog.
		mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
		

	} else if (viewType.equals("UserReport")) {
		
		// templateId is always 0 and stDate and enDate are always "" here. The UserReport XLS link
		// therefore becomes "XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=".
		xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
		// With templateId 0 this becomes "UserReport.pdf?USERID=0&fileName=UserReport.pdf", and
		// the mail URI ends in "&USERID=0".
		link = "UserReport.pdf?USERID="+templateId+"&fileName="+"UserReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
		
	} else if (viewType.equals("ResourceReportView")) {
		
		// This has the same shape as UserReport, with RESOURCEID in place of USERID. It gives
		// "XlsResourceReport.xls?RESOURCEID=0&START_DATE=&END_DATE=".
		xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
		link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName="+"ResourceReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
				
	} else if (viewType.equals("PasswordActivityReport")) {
		
		// The password activity XLS link carries no query parameters. Only the PDF link names a
		// file.
		xlslink = "XlsPassActivityReports.xls";
		link= "PasswordActivityReport.pdf?fileName="+"PasswordActivityReport.pdf";			
		mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
		
	} else if (viewType.equals("UserActivityReport")) {
		
			xlslink = "UserActivityUserList.xls";
			// The PDF link fixes both day windows at 5 through USERACTDAYS and USERGRPACTDAYS. The
			// XLS link passes no day window.
			link= "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName="+"UserActivityReport.pdf";
			mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
			mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
			
	} else if (viewType.equals("ExecutiveReport")) {
			
		// ExecutiveReport sets no xlslink, and neither do ISO27001Requirement9_3 and
		// UsersNotInAnyUserGroup. These three are exactly the names whose XLS link is left out in
		// the link bar below.
		link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName="+"ExecutiveReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
		
	} else if (viewType.equals("ResGrpReport")) {
		
		// templateId is sent as both RESGRPID and GROUPID, which gives
		// "XlsResourceGroupReport.xls?RESGRPID=0&GROUPID=0".
		xlslink = "XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
		link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName="+"ResourceGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
		
	} else if (viewType.equals("UserGrpReport")) {
		
		// The XLS link sends the id under both USRGRPID and USERGRPID, while the PDF and mail
		// links use USERGRPID alone. Every one of them carries 0.
		xlslink = "XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
		link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName="+"UserGroupReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
		
	} else if (viewType.equals("PasswordIntegrityReport")) {
		
		xlslink = "XlsPassIntegrityReports.xls";
		link= "PasswordIntegrityReport.pdf?fileName="+"PasswordIntegrityReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
		
	} else if (viewType.equals("PasswordDistributionReport")) {
		
		// This XLS name begins with "SXls", a prefix the ResourceNotInGroupReport branch also
		// uses. The other branches begin with "Xls" or with the view name.
		xlslink = "SXlsUsersPasswordList.xls";
		link= "PasswordDistributionReport.pdf?fileName="+"PasswordDistributionReport.pdf";		
		// The REPORTTYPE value contains a space ("password distribution"), as the expiry branch's
		// "password expiry" does. Both are concatenated into the URI unchanged.
		mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
		
	} else if (viewType.equals("PasswordComplianceReport")) {
		
		xlslink = "XlsPasswordCompliance.xls";
		link= "PasswordComplianceReport.pdf?fileName="+"PasswordComplianceReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
		
	} else if (viewType.equals("PasswordExpiryReport")) {
		
		xlslink = "XlsPassExpiryReports.xls";
		link= "PasswordExpiryReport.pdf?fileName="+"PasswordExpiryReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
		
	} else if (viewType.equals("UserAccessReport")) {
		
		xlslink = "XlsUserAccessReport.xls";
		// UserAccessReport reuses the 5-day USERACTDAYS and USERGRPACTDAYS values that
		// UserActivityReport puts in its PDF link.
		link= "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5"+"&fileName="+"UserAccessReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
		
	} else if (viewType.equals("PciRequirement2")) {
		
		// The PCI requirement branches share one pattern: XlsRequirementN.xls, a
		// PciRequirementN.pdf saved as PCISectionN.pdf, a per-requirement mail subject, and the
		// common Send_PCI_Compliance_Report title.
		xlslink = "XlsRequirement2.xls";
		link= "PciRequirement2.pdf?fileName="+"PCISection2.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciRequirement3")) {
		
		xlslink = "XlsRequirement3.xls";
		link= "PciRequirement3.pdf?fileName="+"PCISection3.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciRequirement7")) {
		
		xlslink = "XlsRequirement7.xls";
		link= "PciRequirement7.pdf?fileName="+"PCISection7.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciRequirement8")) {
		
		// This is the branch for this page's own requirement. It yields
		// "PciRequirement8.pdf?fileName=PCISection8.pdf" and the XLS link XlsRequirement8.xls.
		xlslink = "XlsRequirement8.xls";
		link= "PciRequirement8.pdf?fileName="+"PCISection8.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciRequirement10")) {
		
		xlslink = "XlsRequirement10.xls";
		link= "PciRequirement10.pdf?fileName="+"PCISection10.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciRequirement12")) {
		
		// Requirement 12 is the only PCI branch whose XLS link carries an OPRTYPE filter. With the
		// empty dates it becomes "XlsRequirement12.xls?OPRTYPE=Account
		// Added&START_DATE=&END_DATE=".
		xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
		link= "PciRequirement12.pdf?fileName="+"PCISection12.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("PciReport")) {
		
		// This branch is reached when the model view is PciReport. If the viewName request
		// parameter is also PciReport, though, the whole header block containing it is skipped.
		xlslink = "XlsPciReport.xls";
		link= "PciReport.pdf?fileName="+"PCIReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("ISO27001Requirement")) {
		
		// These XLS links carry the audit operation types as query parameters built from
		// AuditConstants, e.g. "OPRTYPEAD=<value>&OPRTYPELDAP=<value>&OPRTYPEDELETED=<value>".
		xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link= "ISO27001Requirement.pdf?fileName="+"ISO27001.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		
	} else if (viewType.equals("ISO27001Requirement9_1")) {
		
		xlslink = "XlsISO27001Requirement9_1.xls";
		link= "ISO27001Requirement9_1.pdf?fileName="+"ISO27001Section9_1.pdf";		
		// REPORTTYPE drops the underscore of the view name, so ISO27001Requirement9_1 becomes
		// ISO27001Requirement91. The 9_2, 9_3 and 9_4 branches do the same.
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		
	} else if (viewType.equals("ISO27001Requirement9_2")) {
		
		xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link= "ISO27001Requirement9_2.pdf?fileName="+"ISO27001Section9_2.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		
	}else if (viewType.equals("ISO27001Requirement9_3")) {
		
		link= "ISO27001Requirement9_3.pdf?fileName="+"ISO27001Section9_3.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		
	}else if (viewType.equals("ISO27001Requirement9_4")) {
		
		xlslink = "XlsISO27001Requirement9_4.xls";
		link= "ISO27001Requirement9_4.pdf?fileName="+"ISO27001Section9_4.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
		
	} else if (viewType.equals("NERCRequirement")) {
		
		// The NERC branches use the report name message itself as mailTitle instead of a "Send_"
		// message. The subject and the title therefore show the same text.
		xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link= "NERCRequirement.pdf?fileName="+"NERCReport.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
		
	} else if (viewType.equals("NERCRequirement_004")) {
		
		xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;
		link= "NERCRequirement_004.pdf?fileName="+"NERC_CIP-004-3a.pdf";			
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
		
	} else if (viewType.equals("NERCRequirement_005")) {
		
		xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted; 
		link= "NERCRequirement_005.pdf?fileName="+"NERC_CIP-005-3a.pdf";			
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
		
	} else if (viewType.equals("NERCRequirement_007")) {
		
		// Unlike 004 and 005, the CIP-007 XLS link carries no audit operation parameters.
		xlslink = "XlsNERC_CIP-007-3a.xls";
		link= "NERCRequirement_007.pdf?fileName="+"NERC_CIP-007-3a.pdf";			
		mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
		mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
		
	} else if (viewType.equals("ResourceNotInGroupReport")) {
		
		xlslink = "SXlsResourceNotInResourceGroup.xls";
		link= "ResourceNotInGroupReport.pdf?fileName="+"ResourceNotInResourceGroup.pdf";		
		mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
		
	} else if (viewType.equals("AccessControlReport")) {
		
		// The access control XLS link fixes all five day windows at 30, while the PDF link passes
		// none.
		xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
		link= "AccessControlReport.pdf?fileName="+"AccessControlReport.pdf";			
		mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
		
	} else if (viewType.equals("LandingServerReport")) {
		
		// LANDINGSERVERID is templateId, so the XLS, PDF and mail links all ask for landing server
		// 0.
		xlslink = "XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
		link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName="+"LandingServerReport.pdf";
		mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
		mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
		
	} else if (viewType.equals("UsersNotInAnyUserGroup")) {
		// UsersNotInAnyUserGroup sets only the PDF link. Its mailUri stays "", and the mail link
		// is left out for this name below.
		link = "UsersNotInAnyUserGroup.pdf?fileName="+"UsersNotInAnyUserGroup.pdf";
	}

      // sendMail passes mailUri and "title=" plus the mail title into single-quoted script
      // strings. A single quote in either value would end the string early.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      // The mailServerSuccess div starts out with the hide class. Its span holds the localized
      // confirmation text for a changed mail server setting.
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      // The logo name from MSPUtil goes into the img src after the fixed images path. The image is
      // drawn at 210 by 50 pixels, floated left.
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");

	// The XLS link is written for every view name except the three that never set xlslink above.
	// Adding a name here without giving it an xlslink would show a link to "#".
	if (!viewType.equals("ExecutiveReport")&&!viewType.equals("ISO27001Requirement9_3")&&!viewType.equals("UsersNotInAnyUserGroup")) {
	
      out.write("\n    <img src=\"");
      // Every icon in the link bar is loaded from csspath followed by /images/. An icon change
      // therefore applies wherever css.path points.
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
 } 
      // The PDF link is written for every view name. For a name that matched no branch above, it
      // points to "#".
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");

	// The mail link is hidden only for UsersNotInAnyUserGroup, the one name that leaves mailUri
	// empty.
	if (!viewType.equals("UsersNotInAnyUserGroup")) {
	   
      out.write("\n\t<img src=\"");
      out.print(csspath);
      // This link inlines the same centreMiniDialog call that sendMail wraps, with the same
      // mailUri, title and dialog width of 430.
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
      // The print link calls window.print() in the browser. It needs no server URL and no
      // view-specific value.
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      // reportType is always the PCI compliance title, so the header reads the same whatever model
      // view selected the links.
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The timestamp text is formatted by ClientUtil with a fixed pattern, so it does not follow
      // the I18N message bundles.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));  //NO I18N
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    ");
      out.write("\n  \n");
      out.write("\n<div class=\"report_subheading\" >");
      // The Requirement 8 subheading is written inside the header block, so it also disappears
      // when viewName is PciReport.
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_8__Assign_a"));
      out.write("</div>\n");
      out.write('\n');

	// The requirement sentence defaults to the combined message for requirements 2, 3, 7 and 8. It
	// applies to every view name not listed, including PciReport. vType holds the same model view
	// name as viewType above.
	String vType = operationCtx.getModel().getViewName();
	String requirement = I18N.getMsg("java.PciReportUtil.requirements_2_3_7_8");
	// At most one branch matches. On this page's own view, PciRequirement8, requirement becomes
	// the requirement_8_is_covered message.
	if(vType.equals("PciRequirement2"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_2_is_covered");
	else if(vType.equals("PciRequirement3"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_3_is_covered");
	else if(vType.equals("PciRequirement7"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_7_is_covered");
	else if(vType.equals("PciRequirement8"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_8_is_covered");
	else if(vType.equals("PciRequirement10"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_10_is_covered");
	else if(vType.equals("PciRequirement12"))
		requirement = I18N.getMsg("java.ReportPdfViewer.requirement_12_is_covered");

      // reportLayoutSpace takes its width and left margin from the style block written earlier in
      // this response.
      out.write("\n<div class='reportLayoutSpace'  >\n<div style='margin-top:20px;' class=\"report_subheading\">");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      // The introduction paragraph and the six list items are fixed localized messages. None of
      // them depends on the view name.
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
      // The chosen requirement text is the single argument that fills the PCI_DSS_requirement__in
      // message.
      out.print(I18N.getMsg("jsp.reports.Pci_header.PCI_DSS_requirement__in",new Object[]{requirement}));
      out.write("\n</p>\n\n<div style=\"margin-top:30px;\" ></div>\n<div class=\"report_subheading\">");
      // The disclaimer is made of two fixed messages, each in its own padded paragraph.
      out.print(I18N.getMsg("jsp.reports.Pci_header.Disclaimer"));
      out.write("</div>\n<div class=\"report_shading\"></div>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.This_report_is_provided_based_on"));
      out.write("\n</p>\n<p style='padding-left:20px;line-height:19px;' >\n");
      out.print(I18N.getMsg("jsp.reports.Pci_header.The_information_provided_in_this_report_is_not"));
      out.write("\n</p>\n\n  \n  \n");
      out.write("\n<div style=\"margin-top:10px;\" ></div>\n<div class=\"report_subheading\">");
      out.print(I18N.getMsg("java.PciReportUtil.Contact_Information"));
      // The contact table has two cells of 50% width, separated by a light right border on the
      // first cell.
      out.write("</div>\n<div class=\"report_shading\"></div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"5\" class=\"report_gbox\" style=\"margin-top:10px; \">\n<tr>\n");
      out.write("\n<td width=\"50%\" style=\"border-right:1px solid #f1f1f1;vertical-align:top\"><pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("java.PciReportUtil.Organization_Assessed"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // The regex "\n" replaces each line feed with <br>. A carriage return before it, as in CRLF
      // text, is left in the output.
      out.print(createdBy.replaceAll("\\n","<br>"));
      out.write("</p>\n</td>");
      out.write("\n<td  width=\"50%\">\n<pre class=\"report_cinfo\"><strong>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement7.Assessed_By"));
      out.write("</strong></pre>");
      out.write("\n<p class=\"report_cinfo\">");
      // createdFor gets the same line feed to <br> conversion as createdBy. For example, "A\nB" is
      // printed as "A<br>B".
      out.print(createdFor.replaceAll("\\n","<br>"));
      out.write("</p>\n</td>\n</tr>\n</table>\n");
}
      // The brace above closes the header block. From here on the output is written whatever the
      // viewName is, starting with the chart box that holds a process.gif spinner.
      out.write("\n<div style=\"padding-top:10px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' ><td height=\"35\" nowrap class='subSection_mid sectionhead2' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement10.Violation__Distribution"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' align=\"center\" ><div id=\"violation8Chart\"><img src=\"");
      out.print(csspath);
      out.write("/images/process.gif\"></div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' ><td  width='20'  height='35'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      // Each sub-requirement table has the same layout: a 20-pixel spacer cell, a nowrap label
      // cell of about 130 pixels, and the localized requirement text. Below these come a heading
      // row and a view cell for each list.
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_81"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Identify_all_users_with_a"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_all_users_and"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      // Each helper returns true only when its tag asked to skip the rest of the page. The service
      // method then returns at once, leaving the remaining sections unwritten.
      if (_jspx_meth_ds_View_0(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' ><td  width='20'>&nbsp;</td>\n<td width='120' valign=\"top\" nowrap class='subSection_mid sectionhead2'  style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_82"));
      out.write(" </td>\n<td  align='left' valign=\"top\" class='patch_dfont'  style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.In_addition_to_assigning_a"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_authentication_schemes_enabled"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_1(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_84"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Encrypt_all_passwords_during_transmission"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_resources_which_use_0"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // 8.4 holds four lists in this order: PasswordSecureChangeListDummy1,
      // TelnetPasswordChangeListDummy1, PciLandingServerReport and SecureConnectionListDummy1.
      // Each is rendered by its own helper.
      if (_jspx_meth_ds_View_2(_jspx_page_context))
        return;
      // The grad_shad div separates one list from the next. The last list in a table gets an
      // 8-pixel bottom margin instead.
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_resources_which_use"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_ds_View_3(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("pmp.vct.List_of_resource_configured_as_landing_server"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_ds_View_4(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_indicating_if_the_browser"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_5(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</div>\n<div style=\"padding-top:20px;\">\n<table align='center' width='100%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid'><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_85"));
      out.write(" </td>\n<td align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Ensure_proper_user_authentication_and"));
      // 8.5 is an outer table whose rows each hold a nested table at 98% width for one
      // sub-requirement: 8.5.1, 8.5.2, 8.5.4, 8.5.5, 8.5.8, 8.5.9, 8.5.10, 8.5.11 and 8.5.12, in
      // that order.
      out.write("</td>\n</tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\"><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_851"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Control_addition_deletion_and_modification"));
      out.write("</td></tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_added_available"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // 8.5.1 shows PciUserDetails three times, for added, deleted and modified users. Only the
      // added call also passes viewType=Requirement8.
      if (_jspx_meth_ds_View_6(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_deleted"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div >");
      if (_jspx_meth_ds_View_7(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_users_whose_details"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_8(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td width='130' nowrap class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_852"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Verify_user_identity_before_performing"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_resets_done"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // 8.5.2 shows a single list, the password resets from PciUsersForPasswordChanged, with no
      // date window.
      if (_jspx_meth_ds_View_9(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\"><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_854"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Immediately_revoke_access_for_any"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_deleted_users"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      if (_jspx_meth_ds_View_10(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_inactive_users_and"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_11 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // Tags 11 to 15 take their viewParams from locals of this method. The helper methods receive
      // only the page context and could not reach those locals, so these tags are set up inline
      // here.
      _jspx_th_ds_View_11.setPageContext(_jspx_page_context);
      _jspx_th_ds_View_11.setParent(null);
      // InactiveUserList gets dateParam, the 91-day formatted window. Its context is looked up
      // again at the end to supply inActiveUserViol.
      _jspx_th_ds_View_11.setViewName("InactiveUserList");
      _jspx_th_ds_View_11.setViewParams(dateParam);
      // The return value of doStartTag is stored but not tested. The tag has no body, so only the
      // result of doEndTag decides whether the page goes on.
      int _jspx_eval_ds_View_11 = _jspx_th_ds_View_11.doStartTag();
      // SKIP_PAGE from doEndTag ends the whole page. The handler is still returned to its pool
      // before the early return, and the finally block still releases the page context.
      if (_jspx_th_ds_View_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_11);
        return;
      }
      // The handler goes back to the same pool it was taken from. Pools here are split by the set
      // of attributes the tag uses (viewName alone, or viewName plus viewParams).
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_11);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_855"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Remove_inactive_user_accounts_at"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_inactive_users_and"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_12 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // DummyInactiveUserList under 8.5.5 gets the same 90-day window as InactiveUserList under
      // 8.5.4. Both sections use the same heading message.
      _jspx_th_ds_View_12.setPageContext(_jspx_page_context);
      _jspx_th_ds_View_12.setParent(null);
      _jspx_th_ds_View_12.setViewName("DummyInactiveUserList");
      _jspx_th_ds_View_12.setViewParams(dateParam);
      int _jspx_eval_ds_View_12 = _jspx_th_ds_View_12.doStartTag();
      if (_jspx_th_ds_View_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_12);
        return;
      }
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_12);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td><td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_858"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Do_not_use_group_shared"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are_not_shared"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_13 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_ds_View_13.setPageContext(_jspx_page_context);
      _jspx_th_ds_View_13.setParent(null);
      // viewparam is "ViewName=PciPasswordNotShared", so the ViewName parameter names a different
      // view id from the tag's own viewName, PasswordNotShared.
      _jspx_th_ds_View_13.setViewName("PasswordNotShared");
      _jspx_th_ds_View_13.setViewParams(viewparam);
      int _jspx_eval_ds_View_13 = _jspx_th_ds_View_13.doStartTag();
      if (_jspx_th_ds_View_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_13);
        return;
      }
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_13);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_859"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Change_user_passwords_at_least"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.List_of_passwords_not_changed"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_14 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_ds_View_14.setPageContext(_jspx_page_context);
      _jspx_th_ds_View_14.setParent(null);
      // PasswordNotChangedForDays takes the formatted window (dateParam). The next view,
      // UsersPasswordNotChanged, takes the epoch-millisecond window (dateParam2). The two are not
      // interchangeable.
      _jspx_th_ds_View_14.setViewName("PasswordNotChangedForDays");
      _jspx_th_ds_View_14.setViewParams(dateParam);
      int _jspx_eval_ds_View_14 = _jspx_th_ds_View_14.doStartTag();
      if (_jspx_th_ds_View_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_14);
        return;
      }
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_14);
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of__PMP_user"));
      out.write(" </div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_15 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_ds_View_15.setPageContext(_jspx_page_context);
      _jspx_th_ds_View_15.setParent(null);
      // With dateParam2 the parameters read "START_DATE=<now minus 7776000000>&END_DATE=<now>" in
      // epoch milliseconds. This view's "_TL" count becomes passNotChanged.
      _jspx_th_ds_View_15.setViewName("UsersPasswordNotChanged");
      _jspx_th_ds_View_15.setViewParams(dateParam2);
      int _jspx_eval_ds_View_15 = _jspx_th_ds_View_15.doStartTag();
      if (_jspx_th_ds_View_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_15);
        return;
      }
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_15);
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_8510"));
      out.write(" </td>\n<td  align='left' class='patch_dfont' >");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Require_a_minimum_password_length"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.List_of_passwords_that_have"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div  style=\"margin-top:5px;margin-right:10px;\">");
      // 8.5.10 shows three lists in order: passwords equal to the length limit, below it, and
      // above it. Only the below-limit count feeds the chart.
      if (_jspx_meth_ds_View_16(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are_0"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\" >");
      if (_jspx_meth_ds_View_17(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_that_are"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_18(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td>\n<td nowrap width='130' class='subSection_mid sectionhead2'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_8511"));
      out.write(" </td>\n<td  align='left' class='patch_dfont'>");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Use_passwords_containing_both_numeric"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_that_contain"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // 8.5.11 shows AlphaNumericPasswords and then NonAlphaNumericPasswords. Only the second
      // count is read for the chart.
      if (_jspx_meth_ds_View_19(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_that_do"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_20(_jspx_page_context))
        return;
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n<tr><td valign='bottom' colspan=\"3\" style=\"padding-top:20px;padding-bottom:10px;\" ><table align='center' width='98%'  class='border_box_grey' cellspacing='0' cellpadding='0' >\n<tr class='subSection_mid' height='35' ><td  width='20'>&nbsp;</td><td width='130' valign=\"top\" nowrap class='subSection_mid sectionhead2' style=\"padding-top:3px;\">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Requirement_8512"));
      out.write(" </td>\n<td  align='left' valign=\"top\" class='patch_dfont' style=\"line-height:20px; \">");
      out.print(I18N.getMsg("jsp.reports.PciRequirement8.Do_not_allow_an_individual"));
      out.write("</td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_passwords_whose_password"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;\">");
      // 8.5.12 shows PasswordsWithHistoryFour and then PasswordsNotWithHistoryFour. The second one
      // supplies passHisViol.
      if (_jspx_meth_ds_View_21(_jspx_page_context))
        return;
      out.write("</div><div class=\"grad_shad\" height=\"10\" style=\"margin-right:10px;\"></div></td>\n</tr>\n<tr><td valign='bottom' ></td><td height=\"30\"  colspan='2' valign=\"bottom\" ><div class=\"sectionhead2\">");
      out.print(I18N.getMsg("java.PciReportUtil.List_of_password_whose_password"));
      out.write("</div></td></tr>\n<tr><td valign='bottom' ></td><td colspan='2' ><div style=\"margin-top:5px;margin-right:10px;margin-bottom:8px;\">");
      if (_jspx_meth_ds_View_22(_jspx_page_context))
        return;
      // This write closes the last nested table, the 8.5 outer table and its div. No view tag runs
      // after it.
      out.write("</div></td>\n</tr>\n</table>\n</td></tr>\n</table>\n</div>\n");

	
	// The six counts below are read only after every view they name has been rendered earlier on
	// this page: PasswordsNotWithHistoryFour, NonAlphaNumericPasswords,
	// PciPasswordLengthBelowLimit, UsersPasswordNotChanged, InactiveUserList and
	// TelnetPasswordChangeListDummy1. Keep this block after the last view tag. Each state
	// parameter "_TL" is cast to String and parsed as an int. A missing or non-numeric value makes
	// Integer.parseInt throw NumberFormatException. The catch at the end of the method then
	// handles it like any other page failure, and the chart script is never written.
	ViewContext vc = ViewContext.getViewContext("PasswordsNotWithHistoryFour","PasswordsNotWithHistoryFour",request);
	// The history-rule count is read from PasswordsNotWithHistoryFour, the list under the second
	// 8.5.12 heading. It is sent to the chart as passHisViol.
	int passHisViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
	
	// Each lookup passes the same name twice along with the request. That name matches the
	// viewName given to the tag that rendered the list earlier in this request.
	vc = ViewContext.getViewContext("NonAlphaNumericPasswords","NonAlphaNumericPasswords",request);
	int alphaNumericViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
	
	// passLenghtViol comes from PciPasswordLengthBelowLimit, the middle list under 8.5.10.
	vc = ViewContext.getViewContext("PciPasswordLengthBelowLimit","PciPasswordLengthBelowLimit",request);
	int passLenghtViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
	
	// passNotChanged comes from the view that was given the epoch-millisecond window, dateParam2.
	vc = ViewContext.getViewContext("UsersPasswordNotChanged","UsersPasswordNotChanged",request);
	int passNotChanged = Integer.parseInt((String)vc.getStateParameter("_TL"));
	
	// The count is taken from InactiveUserList under 8.5.4, not from DummyInactiveUserList under
	// 8.5.5, although both views received the same window.
	vc = ViewContext.getViewContext("InactiveUserList","InactiveUserList",request);
	int inActiveUserViol = Integer.parseInt((String)vc.getStateParameter("_TL"));
	
	// securePassResetViol is read from TelnetPasswordChangeListDummy1, the second list under 8.4,
	// and not from a reset list under 8.5.2. Changing which view 8.4 shows changes this number as
	// well.
	vc = ViewContext.getViewContext("TelnetPasswordChangeListDummy1","TelnetPasswordChangeListDummy1",request);
	int securePassResetViol = Integer.parseInt((String)vc.getStateParameter("_TL"));

      // The query string is built from the six int counts in a fixed order of names.
      // Section8ViolationChart.cc receives them under exactly these parameter names, so a rename
      // here must be made on both sides. For example, counts 3, 0, 12, 5, 1 and 0 give
      // "passHisViol=3&alphaNumericViol=0&passLenghtViol=12&passNotChanged=5&inActiveUserViol=1&securePassResetViol=0".
      out.write("\n<script>\nvar reqparams=\"passHisViol=");
      // Each count is printed as a decimal int, so the query string built here holds only digits,
      // an optional minus sign, names, "=" and "&".
      out.print(passHisViol);
      out.write("&alphaNumericViol=");
      out.print(alphaNumericViol);
      out.write("&passLenghtViol=");
      out.print(passLenghtViol);
      out.write("&passNotChanged=");
      out.print(passNotChanged);
      out.write("&inActiveUserViol=");
      out.print(inActiveUserViol);
      out.write("&securePassResetViol=");
      out.print(securePassResetViol);
      // The response replaces the innerHTML of the "violation8Chart" div written near the top of
      // the violation tables. The id must stay the same in both places, or the spinner image stays
      // in place.
      out.write("\";//NO I18N\nvar url = \"Section8ViolationChart.cc\";//NO I18N\nvar updateStatus = function(response,reqOptions)\n{\n        var res = trim(response.getOnlyHtml());\n        document.getElementById(\"violation8Chart\").innerHTML = res;\n};\nAjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});\n</script>\n\n  ");
      // Only whitespace follows the chart script. The browser reaches the AjaxAPI.sendRequest call
      // after it has parsed every table above, so the chart request starts last.
      out.write("\n    \n  \n");
} catch(Throwable t) {
 // SkipPageException means a tag ended the page on purpose, so it is not treated as an error.
 if (!(t instanceof SkipPageException)) {
  // out is reset to the writer saved at the start, so the flush or clear below acts on the page's
  // own buffer.
  out = _jspx_out;
  // If part of the response has already reached the client, the buffer is flushed, since it can no
  // longer be cleared. Otherwise the partial page is cleared so the error output starts clean. An
  // IOException during this step is ignored so that the original Throwable is the one reported.
  if (out != null && out.getBufferSize() != 0) {
   try {
    if (response.isCommitted()) {
     out.flush();
    }
    else {
     out.clearBuffer();
    }
   } catch(java.io.IOException e) {}
  }
  // Before the page context exists, the failure is wrapped in a ServletException instead.
  if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
  else throw new ServletException(t);
 }
} finally {
    // Runs on every path, including the early returns after SKIP_PAGE.
    _jspxFactory.releasePageContext(_jspx_page_context);
}
}

  /**
   * Renders PciUserDetaiList under 8.1. The return value is true only when doEndTag asks to skip
   * the rest of the page, and the handler goes back to the viewName pool in both cases.
   */
  private boolean _jspx_meth_ds_View_0(PageContext _jspx_page_context)
          throws Throwable {
    // The tag writes through the page context it is given, so its output lands in the service
    // method's writer at the point of the call. The handler comes from the viewName-only pool,
    // whose get builds a new one when none is idle.
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    // The page context must be set before doStartTag. setParent(null) marks the tag as top level,
    // not nested inside another tag.
    _jspx_th_ds_View_0.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_0.setParent(null);
    _jspx_th_ds_View_0.setViewName("PciUserDetaiList");
    // The tag protocol requires doStartTag before doEndTag. Only the end result is tested, because
    // the tag has no body.
    int _jspx_eval_ds_View_0 = _jspx_th_ds_View_0.doStartTag();
    if (_jspx_th_ds_View_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_0);
      // Returning true makes _jspService return at once. The handler has already gone back to its
      // pool, so it is not left out of the pool on this path.
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_0);
    return false;
  }

  /**
   * Renders AuthenticationList under 8.2. Same return contract as the other helpers.
   */
  private boolean _jspx_meth_ds_View_1(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_1.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_1.setParent(null);
    // AuthenticationList takes no parameters, so the handler comes from and returns to the
    // viewName-only pool.
    _jspx_th_ds_View_1.setViewName("AuthenticationList");
    int _jspx_eval_ds_View_1 = _jspx_th_ds_View_1.doStartTag();
    if (_jspx_th_ds_View_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_1);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_1);
    return false;
  }

  /**
   * Renders PasswordSecureChangeListDummy1, the first list under 8.4.
   */
  private boolean _jspx_meth_ds_View_2(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_2.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_2.setParent(null);
    // This first 8.4 list is rendered but not read back. Its count is not among the six chart
    // inputs.
    _jspx_th_ds_View_2.setViewName("PasswordSecureChangeListDummy1");
    int _jspx_eval_ds_View_2 = _jspx_th_ds_View_2.doStartTag();
    if (_jspx_th_ds_View_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_2);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_2);
    return false;
  }

  /**
   * Renders TelnetPasswordChangeListDummy1, the second list under 8.4. Its "_TL" count later feeds
   * securePassResetViol.
   */
  private boolean _jspx_meth_ds_View_3(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_3.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_3.setParent(null);
    // This exact name is looked up again at the end of the page for securePassResetViol. Renaming
    // it here means renaming that lookup too.
    _jspx_th_ds_View_3.setViewName("TelnetPasswordChangeListDummy1");
    int _jspx_eval_ds_View_3 = _jspx_th_ds_View_3.doStartTag();
    if (_jspx_th_ds_View_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_3);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_3);
    return false;
  }

  /**
   * Renders PciLandingServerReport under 8.4.
   */
  private boolean _jspx_meth_ds_View_4(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_4.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_4.setParent(null);
    // PciLandingServerReport takes no parameters, unlike the LandingServerReport links in the
    // header, which pass LANDINGSERVERID=0.
    _jspx_th_ds_View_4.setViewName("PciLandingServerReport");
    int _jspx_eval_ds_View_4 = _jspx_th_ds_View_4.doStartTag();
    if (_jspx_th_ds_View_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_4);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_4);
    return false;
  }

  /**
   * Renders SecureConnectionListDummy1, the last list under 8.4.
   */
  private boolean _jspx_meth_ds_View_5(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_5.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_5.setParent(null);
    // SecureConnectionListDummy1 fills the last cell of the 8.4 table, the only one there with a
    // bottom margin.
    _jspx_th_ds_View_5.setViewName("SecureConnectionListDummy1");
    int _jspx_eval_ds_View_5 = _jspx_th_ds_View_5.doStartTag();
    if (_jspx_th_ds_View_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_5);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_5);
    return false;
  }

  /**
   * PciUserDetails is selected by the ViewName parameter. This one passes PMPUserAdded and
   * viewType=Requirement8 under 8.5.1, so it uses the viewParams pool.
   */
  private boolean _jspx_meth_ds_View_6(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_6 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_6.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_6.setParent(null);
    _jspx_th_ds_View_6.setViewName("PciUserDetails");
    // Both parameters are joined with "&" in one string, the same form the date window parameters
    // use.
    _jspx_th_ds_View_6.setViewParams("ViewName=PMPUserAdded&viewType=Requirement8");
    int _jspx_eval_ds_View_6 = _jspx_th_ds_View_6.doStartTag();
    if (_jspx_th_ds_View_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_6);
      return true;
    }
    _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_6);
    return false;
  }

  /**
   * The same PciUserDetails view with PMPUserDeleted, under 8.5.1. The helper for 8.5.4 passes
   * identical parameters.
   */
  private boolean _jspx_meth_ds_View_7(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_7 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_7.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_7.setParent(null);
    _jspx_th_ds_View_7.setViewName("PciUserDetails");
    // These parameters are identical to those of the 8.5.4 helper, so this view is rendered twice
    // in one request with the same input.
    _jspx_th_ds_View_7.setViewParams("ViewName=PMPUserDeleted");
    int _jspx_eval_ds_View_7 = _jspx_th_ds_View_7.doStartTag();
    if (_jspx_th_ds_View_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_7);
      return true;
    }
    _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_7);
    return false;
  }

  /**
   * PciUserDetails with PMPUserModified, under 8.5.1.
   */
  private boolean _jspx_meth_ds_View_8(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_8 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_8.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_8.setParent(null);
    _jspx_th_ds_View_8.setViewName("PciUserDetails");
    // PMPUserModified selects the modified users list, the third and last PciUserDetails call
    // under 8.5.1.
    _jspx_th_ds_View_8.setViewParams("ViewName=PMPUserModified");
    int _jspx_eval_ds_View_8 = _jspx_th_ds_View_8.doStartTag();
    if (_jspx_th_ds_View_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_8);
      return true;
    }
    _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_8);
    return false;
  }

  /**
   * Renders PciUsersForPasswordChanged under 8.5.2.
   */
  private boolean _jspx_meth_ds_View_9(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_9 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_9.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_9.setParent(null);
    // PciUsersForPasswordChanged receives no date window from this page, unlike the inactive user
    // and password change lists under 8.5.4 to 8.5.9.
    _jspx_th_ds_View_9.setViewName("PciUsersForPasswordChanged");
    int _jspx_eval_ds_View_9 = _jspx_th_ds_View_9.doStartTag();
    if (_jspx_th_ds_View_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_9);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_9);
    return false;
  }

  /**
   * PciUserDetails with PMPUserDeleted again, this time under 8.5.4.
   */
  private boolean _jspx_meth_ds_View_10(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_10 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_10.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_10.setParent(null);
    _jspx_th_ds_View_10.setViewName("PciUserDetails");
    _jspx_th_ds_View_10.setViewParams("ViewName=PMPUserDeleted");
    int _jspx_eval_ds_View_10 = _jspx_th_ds_View_10.doStartTag();
    if (_jspx_th_ds_View_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_10);
      return true;
    }
    _jspx_tagPool_ds_View_viewParams_viewName_nobody.reuse(_jspx_th_ds_View_10);
    return false;
  }

  /**
   * Renders PciPasswordLengthEqualLimit, the first list under 8.5.10.
   */
  private boolean _jspx_meth_ds_View_16(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_16 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_16.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_16.setParent(null);
    // This equal-to-limit list is rendered but not read for the chart.
    _jspx_th_ds_View_16.setViewName("PciPasswordLengthEqualLimit");
    int _jspx_eval_ds_View_16 = _jspx_th_ds_View_16.doStartTag();
    if (_jspx_th_ds_View_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_16);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_16);
    return false;
  }

  /**
   * Renders PciPasswordLengthBelowLimit. Its "_TL" count later becomes passLenghtViol.
   */
  private boolean _jspx_meth_ds_View_17(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_17 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_17.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_17.setParent(null);
    // This name must match the getViewContext lookup that reads passLenghtViol, which runs after
    // all the views.
    _jspx_th_ds_View_17.setViewName("PciPasswordLengthBelowLimit");
    int _jspx_eval_ds_View_17 = _jspx_th_ds_View_17.doStartTag();
    if (_jspx_th_ds_View_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_17);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_17);
    return false;
  }

  /**
   * Renders PciPasswordLengthMoreLimit, the last list under 8.5.10.
   */
  private boolean _jspx_meth_ds_View_18(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_18 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_18.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_18.setParent(null);
    // The above-limit list closes the 8.5.10 table. Its count is not read for the chart.
    _jspx_th_ds_View_18.setViewName("PciPasswordLengthMoreLimit");
    int _jspx_eval_ds_View_18 = _jspx_th_ds_View_18.doStartTag();
    if (_jspx_th_ds_View_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_18);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_18);
    return false;
  }

  /**
   * Renders AlphaNumericPasswords under 8.5.11.
   */
  private boolean _jspx_meth_ds_View_19(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_19 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_19.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_19.setParent(null);
    // The alphanumeric list is rendered but not read back. Only its non-alphanumeric counterpart
    // feeds the chart.
    _jspx_th_ds_View_19.setViewName("AlphaNumericPasswords");
    int _jspx_eval_ds_View_19 = _jspx_th_ds_View_19.doStartTag();
    if (_jspx_th_ds_View_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_19);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_19);
    return false;
  }

  /**
   * Renders NonAlphaNumericPasswords. Its "_TL" count later becomes alphaNumericViol.
   */
  private boolean _jspx_meth_ds_View_20(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_20 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_20.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_20.setParent(null);
    // This name must match the lookup for alphaNumericViol, which reads the count of passwords
    // listed here rather than of the AlphaNumericPasswords list.
    _jspx_th_ds_View_20.setViewName("NonAlphaNumericPasswords");
    int _jspx_eval_ds_View_20 = _jspx_th_ds_View_20.doStartTag();
    if (_jspx_th_ds_View_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_20);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_20);
    return false;
  }

  /**
   * Renders PasswordsWithHistoryFour, the first list under 8.5.12.
   */
  private boolean _jspx_meth_ds_View_21(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_21 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_21.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_21.setParent(null);
    // The with-history list is shown first under 8.5.12. Its count is not sent to the chart.
    _jspx_th_ds_View_21.setViewName("PasswordsWithHistoryFour");
    int _jspx_eval_ds_View_21 = _jspx_th_ds_View_21.doStartTag();
    if (_jspx_th_ds_View_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_21);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_21);
    return false;
  }

  /**
   * Renders PasswordsNotWithHistoryFour. Its "_TL" count later becomes passHisViol, so this helper
   * must run before the counts are read.
   */
  private boolean _jspx_meth_ds_View_22(PageContext _jspx_page_context)
          throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();    
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ds_View_22 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ds_View_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ds_View_22.setPageContext(_jspx_page_context);
    _jspx_th_ds_View_22.setParent(null);
    // This is the last view tag on the page. Once it returns false, every context the six chart
    // lookups need has been rendered.
    _jspx_th_ds_View_22.setViewName("PasswordsNotWithHistoryFour");
    int _jspx_eval_ds_View_22 = _jspx_th_ds_View_22.doStartTag();
    if (_jspx_th_ds_View_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_22);
      return true;
    }
    _jspx_tagPool_ds_View_viewName_nobody.reuse(_jspx_th_ds_View_22);
    return false;
  }
}
