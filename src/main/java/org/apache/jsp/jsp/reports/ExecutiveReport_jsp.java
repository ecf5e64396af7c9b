/*
 * Serves an HTML executive summary page of password and account statistics. _jspService turns away
 * methods other than GET, POST and HEAD and reads the request's ViewContext. It gathers counts
 * from the PMP utility classes, turns three of them into percentages that pick alert icons, and
 * picks export and mail links by the view's name. It then writes a header and five boxed sections,
 * most of whose chart cells are filled by ShowViewTag handlers drawn from two pools. _jspInit must
 * create those pools before any request, and _jspDestroy releases them.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.GraphUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the executive report page, built on the Jasper runtime base class. The container
 * calls _jspInit once, _jspService for each request, and _jspDestroy at the end. Instance fields
 * are shared by all concurrent requests, so they hold only the pools and factories set up in
 * _jspInit. Every report value is a local of _jspService.
 */
public final class ExecutiveReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Factory shared by all instances. _jspService borrows a PageContext from it for each request
   * and hands it back in the finally block, and _jspInit asks it for the application context to
   * reach the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragment paths mapped to their last-modified times in milliseconds. getDependants
   * hands this map to the container so it can tell when an included fragment has changed. It is
   * filled once in the static block below and not changed afterwards.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names the page imports, returned by getPackageImports; filled once in a static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names the page imports, returned by getClassImports; filled once in a
   * static block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three fragments registered just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Insertion order does not matter: a HashSet keeps no order, and the set is only ever read
    // back whole through getPackageImports.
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
    // Single-class imports are kept in a set of their own, apart from the package imports.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Expression-language factory for this application, looked up once in _jspInit from the servlet
   * context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Instance manager for this servlet config, obtained once in _jspInit and kept for the
   * instance's lifetime.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so every caller gets the same instance.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the static package set filled at class load.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the static class-import set filled at class load.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Pool of ShowViewTag handlers for tags that set both viewName and viewParams. _jspService draws
   * from it for the two activity charts and the user dashboard, and hands each handler back with
   * reuse after doEndTag.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
  /**
   * Pool of ShowViewTag handlers for tags that set only viewName; the six helper methods draw from
   * it. JSP handler reuse needs matching attribute sets, so keeping the two sets in separate pools
   * means a reused handler never carries a viewParams value that the next tag did not set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  /**
   * Runs once before the first request. Both pools and the two factories must exist before
   * _jspService or any helper calls get on a pool.
   */
  public void _jspInit() {
    // Both pools are built from the same servlet config. None of these four assignments reads
    // another, so their order is free.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Chained lookup: first the application context for this servlet context, then its expression
    // factory.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Called once when the container takes the servlet out of service. It releases every pooled
   * handler, so no request may use a pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
  }

  /**
   * Handles one request from start to finish, writing straight to the buffered JspWriter: header
   * and links first, then each section in document order. Most data lookups run before the report
   * markup, so one that fails reaches the catch block while the small amount written so far is
   * still buffered. Any ShowViewTag that ends with SKIP_PAGE ends the method early.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method is read once and compared against the three allowed methods.
    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass whatever their method, so an error page forwarded here still renders.
    // Any other method, such as PUT or DELETE, gets a 405.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // Sends 405 with a fixed message and returns before a page context is taken, so nothing else
      // is written.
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


    // Everything from the page context onward sits inside this try. Any Throwable then reaches the
    // error handling in the catch, and the finally block always releases the page context.
    try {
      response.setContentType("text/html");
      // Arguments: this servlet, the request and response, no error page URL, a session required,
      // an 8192-byte output buffer and auto-flush on. With auto-flush, output past 8192 bytes is
      // sent as it is written, and after that the catch block can no longer clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Not null here because the page context was asked for a session, which the PERSONALIZE
      // handling below writes into.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Template whitespace and the Id marker come before every other output.
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
// Precondition: the caller must put a ViewContext in the request under VIEW_CTX. It is used at
// once without a null check, and its model's view name later selects the export links.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueId = viewContext.getUniqueId();
	// THEME_DIR is read from the request here and again when csspath is built below.
	String THEME_DIR=(String)request.getAttribute("THEME_DIR");
	String REFERENCE_ID  = viewContext.getReferenceId();
	 // PERSONALIZE is matched case-sensitively: only exactly TRUE or FALSE is copied into the
	 // session, and a missing or any other value leaves the session attribute as it was. For
	 // example, PERSONALIZE=true sets nothing.
	 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	 {
		 session.setAttribute("PERSONALIZE","TRUE");// No I18N
	 }
	 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	 {
		 session.setAttribute("PERSONALIZE","FALSE");// No I18N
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

// Precondition: the request must be authenticated, because the principal's name is read without a
// null check.
java.security.Principal mUserPrincipal = request.getUserPrincipal();
String username = mUserPrincipal.getName();// No I18N

// The system property wins over the request: css.path is used when set, otherwise the THEME_DIR
// attribute. Every image URL on the page is built from csspath.
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// Stores the value only when the property is absent. The property is JVM-wide, so later requests
// on any thread keep the first value even if their own THEME_DIR differs.
if(System.getProperty("css.path")==null){
    System.setProperty("css.path",csspath);
}
// Defaults for a non-slave server; the block below replaces all four when either slave check
// holds.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";

// Either check switches the submit control to a plain button, uses the disabled-looking save and
// next classes, and adds a mouse-over tip. isMSSQLSlave is read here as a field, while the script
// block further down calls isMSSQLSlave() as a method.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave)
{
	submitType="button";
	// Builds onmouseover and onmouseout attributes as one string. The Tip call gets the localized
	// slave message plus fixed red-on-white colours and a shadow; UnTip hides it again.
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";// No I18N
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

// Each of the four blocks below writes a global JavaScript variable holding the string 'true' or
// 'false', not a boolean literal, so client scripts see a string.
if(ClientUtil.isSlave()){
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
// Server-level slave state, exposed the same way as isSlave_JS_VAR.
if(ClientUtil.isSlaveServer()){
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
// MSSQL slave state, read through the method form of the check.
if(ClientUtil.isMSSQLSlave()){
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
// PGSQL slave state, same pattern as the three blocks above.
if(ClientUtil.isPGSQLSlave()){
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');
      out.write('\n');
 // ACCOUNTID is optional; a missing parameter leaves accountId null.
 String accountId= request.getParameter("ACCOUNTID"); //No I18N
 // These lookups run on every request, before any report markup is written.
 long PMPTotalPwdCount = PMPUtils.getNumberOfPasswords();
 long PMPResCount = PMPUtils.getNumberOfResources();
 long PMPUserCount = PMPUtils.getNumberOfUsers();
 long PMPResTypeCount = PMPUtils.getNumberOfResourceTypes();
 // Shared resource group, resource and account ids are fetched separately and passed in the same
 // order to getPmpUnsharedAccIds. The size of its result is printed in the fourth alert row.
 ArrayList shareResGrp = PMPNotificationUtils.getPmpSharedResGrpIds();
 ArrayList shareRes = PMPNotificationUtils.getPmpSharedResIds();
 ArrayList shareAcc = PMPNotificationUtils.getPmpSharedAccIds();
 ArrayList unSharedAccIds = PMPNotificationUtils.getPmpUnsharedAccIds(shareAcc, shareRes,shareResGrp);
 // These three counts drive three alert rows. Each count is printed as is, and is also turned into
 // a percentage of all accounts to choose that row's icon.
 int noOfNonCompliantPasswords = PMPUtils.getNonCompliantPasswords();// No I18N
 int noOfExpiredPasswords = ResourceUtils.getExpiredPasswords();
 int noOfOutOfSyncPasswords = PMPNotificationUtils.getOutOfsyncPass();

 // generateRingChart(true) returns a Hashtable whose ToolTip entry is printed in the distribution
 // cell, just before the chart image that is loaded by URL.
 GraphUtil graph = new GraphUtil();
 Hashtable hash =graph.generateRingChart(true); 

 String startDate=null, endDate=null;

 // A single Calendar snapshot feeds both date windows, so the 5-day and 30-day ranges share the
 // same end date. The yyyy-MM-dd pattern gives a four-digit year with two-digit month and day.
 Calendar now = Calendar.getInstance();
 SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");// No I18N
 // Cloned so that now stays untouched for the end date; calling add on now itself would move both
 // ends.
 Calendar working =(Calendar)now.clone();
 // Stepping back by DAY_OF_YEAR rolls across month and year boundaries, so five days before the
 // third of a month lands near the end of the month before.
 working.add(Calendar.DAY_OF_YEAR, -5);
 String stDate, enDate;
 // Start is five days back and end is today, both as text in the same pattern.
 stDate = formatter.format( working.getTime() );
 enDate = formatter.format( now.getTime() );
 // Query string for the 5-day window. It is passed as viewParams to both activity charts and
 // reused in several xls links below.
 String params = "START_DATE="+stDate+"&END_DATE="+enDate; //No I18N

 // A fresh clone again, so the 30-day window counts back from now and not from the 5-day start.
 working =(Calendar)now.clone();
 working.add(Calendar.DAY_OF_YEAR, -30);
 // endDate equals enDate, since both format the same now with the same formatter.
 startDate = formatter.format( working.getTime() );
 endDate = formatter.format( now.getTime() );
 // Accounts with no audit entry in the 30-day window count as unused. All account ids and the ids
 // audited in the window go to getUnusedAccIds, and the size of its result fills the last alert
 // row.
 ArrayList allAccIds = PMPNotificationUtils.getPmpAccIds();
 ArrayList auditedAccIds = PMPNotificationUtils.getAuditedAccId(startDate,endDate);
 ArrayList unusedAccIds = PMPNotificationUtils.getUnusedAccIds(allAccIds,auditedAccIds);
 // Denominator for all three percentages.
 int totalAccCount =  allAccIds.size(); 
 // Percentages default to 0 and are recomputed only when the matching count is non-zero, so a zero
 // count skips the division entirely.
 int syncPasswordsPer=0;
 int expiredPasswordsPer=0;
 int nonCompliantPasswordsPer=0;
 String img1 = "";
 String img2 = "";
 String img3 = "";

 if(noOfOutOfSyncPasswords != 0 ){
	 // Multiplying before dividing keeps small shares from truncating to 0. For example, 3
	 // out-of-sync of 10 accounts gives 300/10 = 30, and 1 of 3 gives 100/3 = 33. Integer division
	 // drops the remainder.
	 syncPasswordsPer = (noOfOutOfSyncPasswords*100)/totalAccCount;
 }
 if(noOfExpiredPasswords != 0 ){
	 expiredPasswordsPer = (noOfExpiredPasswords*100)/totalAccCount;
 }
 if(noOfNonCompliantPasswords != 0 ){
	 nonCompliantPasswordsPer = (noOfNonCompliantPasswords*100)/totalAccCount;
 }


 // Out-of-sync bands: up to 25 picks alerts_04, 26 to 50 picks alerts_03, and above 50 picks
 // alerts_01. With 30 from the example above, img1 becomes csspath + /images/alerts_03.gif. The
 // three branches cover every int, so img1 is always set.
 if(syncPasswordsPer<=25){
	 img1 = csspath+"/images/alerts_04.gif";
 }
 else if(syncPasswordsPer>25 && syncPasswordsPer<=50){
	 img1 = csspath+"/images/alerts_03.gif"; 
 }
 else if(syncPasswordsPer>50){
	 img1 = csspath+"/images/alerts_01.gif";
 }
 // The same three bands, applied to the expired percentage and written into img2.
 if(expiredPasswordsPer<=25){
	 img2 = csspath+"/images/alerts_04.gif";
 }
 else if(expiredPasswordsPer>25 && expiredPasswordsPer<=50){
	 img2 = csspath+"/images/alerts_03.gif"; 
 }
 else if(expiredPasswordsPer>50){
	 img2 = csspath+"/images/alerts_01.gif";
 }
 // The non-compliant bands use a strict lower bound. Exactly 25 falls into the middle band here
 // (alerts_03), whereas 25 in the two blocks above picks alerts_04.
 if(nonCompliantPasswordsPer<25){
	 img3 = csspath+"/images/alerts_04.gif";
 }
 else if(nonCompliantPasswordsPer>=25 && nonCompliantPasswordsPer<=50){
	 img3 = csspath+"/images/alerts_03.gif"; 
 }
 else if(nonCompliantPasswordsPer>50){
	 img3 = csspath+"/images/alerts_01.gif";
 }

// templateId stays 0 on this page, so every id parameter built from it in the link chain reads 0,
// for example USERID=0.
Long templateId=new Long(0);
// Localized title printed in the report_title block, whichever view matches below.
String reportType=I18N.getMsg("java.AuditUtils.Executive_Report");
// viewParams for the UserDashBoard view rendered at the bottom of the page.
String includedView="includedView=ExecutiveReport"; 
// Install time as text; it is used only to compute datediff below.
String installedtime=PMPNotificationUtils.getInstalledTime();
java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("MMM d, yyyy");//No I18N
java.util.Date date = new java.util.Date();
String currentDate = dateFormat.format(date);
// installedtime must follow the same MMM d, yyyy pattern in the default locale. Otherwise parse
// throws a ParseException, which the catch block passes to page error handling.
java.util.Date installedDate = dateFormat.parse(installedtime);
// Formatting today and parsing it back through the same pattern drops the time of day. Both dates
// then sit at midnight, and their difference is a whole number of days.
java.util.Date curDate = dateFormat.parse(currentDate);
// Difference in milliseconds between the two midnights.
long datediff = curDate.getTime() - installedDate.getTime();
// 24*60*60*1000 is 86,400,000 ms per day and fits in int. A ten-day gap of 864,000,000 ms divides
// to 10.
datediff = datediff / (24 * 60 * 60 * 1000);//No I18N

      out.write('\n');
      out.write('\n');

// The view's name selects one branch of the chain below; ExecutiveReport is one of the names
// matched.
String viewType = viewContext.getModel().getViewName() ;
// Defaults for a view no branch matches: both export links stay #, mailUri stays empty, and
// mailTitle keeps the generic Send Report text.
String link = "#";// No I18N
String xlslink = "#";// No I18N
String mailUri="";
String mailTitle=I18N.getMsg("jsp.reports.MailReport.Send_Report");// No I18N
// The logo file name is written into the header's img src under /themes/passtrix/images/.
String filename=MSPUtil.getLogoFileName();
// Audit operation types as query parameters, joined into the ISO 27001 and NERC xls links.
String usersImportedAD="OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory; //No I18N
String usersImportedAzureAD="OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD; //No I18N
String usersImportedLDAP="OPRTYPELDAP="+AuditConstants.userImportedfromLDAP; //No I18N
String usersDeleted="OPRTYPEDELETED="+AuditConstants.userDeleted; //No I18N

// Each branch sets up to four values: the xls export URL, the pdf URL, the mail dialog URI and the
// mail dialog title. Names are compared exactly, and the first match wins.
if(viewType.equals("PasswordNotShared"))
{
	xlslink="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared"; //No I18N
	link = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf"; //No I18N
	// mailUri packs the view name, the localized subject, a title and a report type into
	// MailReport.cc parameters. The subject is inserted exactly as I18N.getMsg returns it.
	mailUri="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE="+"UnSharedPasswords"+"&REPORTTYPE="+"UnsharedPassword";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
}
else if(viewType.equals("UserReport"))
{
	// The user, resource, group and landing server branches append templateId. With the 0 it
	// holds, this link reads XlsUserReport.xls?USERID=0 followed by the 5-day START_DATE and
	// END_DATE.
	xlslink="XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate; //No I18N
	link = "UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf"; //No I18N
	mailUri="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE="+"User Report"+"&REPORTTYPE="+"userreport"+"&USERID="+templateId;// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Report"); //NO I18N
}
else if(viewType.equals("ResourceReportView"))
{
	xlslink="XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate; //No I18N
	link = "ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf"; //No I18N
	mailUri="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE="+"ResourceReport"+"&REPORTTYPE="+"resourcereport"+"&RESOURCEID="+templateId;// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
}
else if(viewType.equals("PasswordActivityReport")){
	xlslink = "XlsPassActivityReports.xls";// No I18N
	link = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE="+"PasswordActivityReport"+"&REPORTTYPE="+"passactivityreport";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
}else if(viewType.equals("UserActivityReport")){
	xlslink = "UserActivityUserList.xls";// No I18N
	// The user activity pdf asks for 5-day windows on both user and user group activity.
	link = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE="+"UserActivityReport"+"&REPORTTYPE="+"useractivityreport";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
}else if(viewType.equals("ExecutiveReport")){
	// The executive branch sets no xlslink, so it stays #, and the header leaves out the xls entry
	// for this view.
	link = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE="+"ExecutiveReport"+"&REPORTTYPE="+"executivereport";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
}

else if(viewType.equals("ResGrpReport"))
{
	// The resource group xls link passes templateId under both RESGRPID and GROUPID.
	xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId; //No I18N
	link = "ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf"; //No I18N
	mailUri="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE="+"ResourceGrpReport"+"&REPORTTYPE="+"resgrpreport"+"&RESGRPID="+templateId;// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
}
else if(viewType.equals("UserGrpReport"))
{
	
	xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId; //No I18N
	link = "UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf"; //No I18N
	mailUri="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE="+"UserGrpReport"+"&REPORTTYPE="+"usergrpreport"+"&USERGRPID="+templateId;// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
}
else if(viewType.equals("PasswordIntegrityReport")){
	xlslink = "XlsPassIntegrityReports.xls";// No I18N
	link = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE="+"Password Integrity Report"+"&REPORTTYPE="+"passwordintegrity";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
}
else if(viewType.equals("PasswordDistributionReport"))
{
	xlslink = "SXlsUsersPasswordList.xls";// No I18N
	link = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE="+"PasswordInventory"+"&REPORTTYPE="+"password distribution";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
}
else if(viewType.equals("PasswordComplianceReport")){
	xlslink = "XlsPasswordCompliance.xls";// No I18N
	link = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE="+"ComplianceReport"+"&REPORTTYPE="+"compliancereport";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
}
else if(viewType.equals("PasswordExpiryReport"))
{
	xlslink = "XlsPassExpiryReports.xls";// No I18N
	link = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE="+"PasswordExpiry"+"&REPORTTYPE="+"password expiry";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
}
else if(viewType.equals("UserAccessReport"))
{
	xlslink = "XlsUserAccessReport.xls";// No I18N
	link = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE="+"UserAccess"+"&REPORTTYPE="+"useraccess";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
}else if(viewType.equals("PciRequirement2")){
	xlslink = "XlsRequirement2.xls";// No I18N
        // All PCI section branches share one mail title; only the xls file, the pdf file and the
        // subject differ.
        link = "PciRequirement2.pdf?fileName=PCISection2.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE="+"PciRequirement2"+"&REPORTTYPE="+"PciRequirement2";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement3")){
	xlslink = "XlsRequirement3.xls";// No I18N
        link = "PciRequirement3.pdf?fileName=PCISection3.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE="+"PciRequirement3"+"&REPORTTYPE="+"PciRequirement3";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement7")){
	xlslink = "XlsRequirement7.xls";// No I18N
        link = "PciRequirement7.pdf?fileName=PCISection7.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE="+"PciRequirement7"+"&REPORTTYPE="+"PciRequirement7";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement8")){
	xlslink = "XlsRequirement8.xls";// No I18N
        link = "PciRequirement8.pdf?fileName=PCISection8.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE="+"PciRequirement8"+"&REPORTTYPE="+"PciRequirement8";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}



else if(viewType.equals("PciRequirement10")){
	xlslink = "XlsRequirement10.xls";// No I18N
        link = "PciRequirement10.pdf?fileName=PCISection10.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE="+"PciRequirement10"+"&REPORTTYPE="+"PciRequirement10";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("PciRequirement12")){
	// Only this PCI section passes the 5-day window and a fixed operation type to its xls export.
	xlslink = "XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;// No I18N
	link = "PciRequirement12.pdf?fileName=PCISection12.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE="+"PciRequirement12"+"&REPORTTYPE="+"PciRequirement12";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciReport"))
{
	xlslink = "XlsPciReport.xls";// No I18N
	link = "PciReport.pdf?fileName=PCIReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE="+"PciReport"+"&REPORTTYPE="+"PciReport";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement")){
	// The three operation parameters are joined with &, giving
	// OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=..., with each value taken from AuditConstants.
	xlslink = "XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;// No I18N
        link = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE="+"ISO27001Requirement"+"&REPORTTYPE="+"ISO27001Requirement";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_1")){
	xlslink = "XlsISO27001Requirement9_1.xls";// No I18N
        link = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE="+"ISO27001Requirement9_1"+"&REPORTTYPE="+"ISO27001Requirement91";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_2")){
	xlslink = "XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;// No I18N
        link = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE="+"ISO27001Requirement9_2"+"&REPORTTYPE="+"ISO27001Requirement92";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_3")){
	// Section 9.3 sets no xls link; the header also skips the xls entry for it.
	link = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE="+"ISO27001Requirement9_3"+"&REPORTTYPE="+"ISO27001Requirement93";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("ISO27001Requirement9_4")){
	xlslink = "XlsISO27001Requirement9_4.xls";// No I18N
	link = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE="+"ISO27001Requirement9_4"+"&REPORTTYPE="+"ISO27001Requirement94";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}else if(viewType.equals("NERCRequirement")){
	// The NERC overview and sections 004 and 005 reuse the three operation parameters; section 007
	// does not.
	xlslink = "XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;// No I18N
        link = "NERCRequirement.pdf?fileName=NERCReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE="+"NERCRequirement"+"&REPORTTYPE="+"NERCRequirement";// No I18N
	mailTitle= I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
}else if(viewType.equals("NERCRequirement_004")){
	xlslink = "XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;// No I18N
        link = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE="+"NERCRequirement_004"+"&REPORTTYPE="+"NERCRequirement004";// No I18N
	mailTitle= I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
}else if(viewType.equals("NERCRequirement_005")){
	xlslink = "XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;// No I18N
        link = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE="+"NERCRequirement_005"+"&REPORTTYPE="+"NERCRequirement005";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
}else if(viewType.equals("NERCRequirement_007")){
	xlslink = "XlsNERC_CIP-007-3a.xls";// No I18N
        link = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE="+"NERCRequirement_007"+"&REPORTTYPE="+"NERCRequirement007";// No I18N
	mailTitle= I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
}

else if(viewType.equals("ResourceNotInGroupReport"))
{
	// This view uses the generic PCI mail title, like the PCI branches.
	xlslink = "SXlsResourceNotInResourceGroup.xls";// No I18N
	link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE="+"ResourceNotInGroup"+"&REPORTTYPE="+"RESOURCENOTINGROUP";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("AccessControlReport"))
{
	// Fixed 30-day values for each access-control category in the xls export.
	xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";// No I18N
	link = "AccessControlReport.pdf?fileName=AccessControlReport.pdf";// No I18N
	mailUri="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE="+"AccessControlReport"+"&REPORTTYPE="+"ACCESSCONTROLREPORT";// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
}

else if(viewType.equals("LandingServerReport"))
{
	// Landing server links carry templateId as LANDINGSERVERID, so they read LANDINGSERVERID=0.
	xlslink="XlsLandingServerReport.xls?LANDINGSERVERID="+templateId; //No I18N
	link = "LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf"; //No I18N 	
	mailUri="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE="+"LandingServerReport"+"&REPORTTYPE="+"LANDINGSERVERREPORT"+"&LANDINGSERVERID="+templateId;// No I18N
	mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
}
else if(viewType.equals("UsersNotInAnyUserGroup"))
{
	// Only the pdf link is set; mailUri stays empty, and the header leaves out both the xls and
	// mail entries for this view.
	link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";// No I18N
}

      // Defines sendMail, which opens centreMiniDialog with the chosen mailUri and title at width
      // 430. The header's mail link below makes the same call inline.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      // Success banner for mail server settings; it starts with the hide class.
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      // The logo is drawn at a fixed 210 by 50 pixels, whatever the file's own size.
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
 // The xls entry and its separator are left out for the three views whose branch sets no xls link.
 if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3")  && !viewType.equals("UsersNotInAnyUserGroup")){
	
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      // The pdf entry is written for every view.
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      // pdf URL from the chain above, or # when no branch matched.
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
 // The mail entry is skipped only for UsersNotInAnyUserGroup, the one matched view whose branch
 // leaves mailUri empty.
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
      // The print entry calls window.print in the browser and is written for every view.
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // Generation time, printed with the pattern EEE, d MMM yyyy HH:mm.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  ");
      out.write("\n    ");
      out.write("\n  ");
      out.write("\n");
      // Password statistics section: the left cell lists five alert rows, and the right cell holds
      // the ring chart.
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Statistics_Summary"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding-top:10px\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // The context path and csspath are printed back to back for each spacer image. These framing
      // spacers repeat around every boxed cell on the page.
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.Password_Alerts"));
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
      // Inner alert table, 200 pixels tall, with one row for each alert.
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\" height=\"200\"  border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n<td width=\"70%\" class=\"policy_blue gray_line\"><img src=\"");
      // Row order differs from the variable numbering: expired uses img2, non-compliant uses img3,
      // and out-of-sync uses img1.
      out.print(request.getContextPath());
      out.print(img2);
      out.write("\"/>&nbsp;&nbsp;<b>");
      // The raw count goes next to the icon; the percentage that chose the icon is not printed.
      out.print(noOfExpiredPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.passwords_have_expired"));
      out.write("</td>\n</tr>\n<tr>\n<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img3);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(noOfNonCompliantPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.passwords_are_in_violation_of"));
      out.write("</td>\n</tr>\n<tr>\n<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(img1);
      out.write("\"/>&nbsp;&nbsp;<b>");
      out.print(noOfOutOfSyncPasswords);
      out.write("</b>&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.passwords_are__out_of"));
      // The unshared row always uses the information icon; no threshold applies to it.
      out.write("</td>\n</tr>\n<tr>\n<td class=\"policy_blue gray_line\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      // The size of the unshared account list is printed directly.
      out.print(unSharedAccIds.size());
      out.write("</b>&nbsp;&nbsp;&nbsp;");
      out.print(I18N.getMsg("java.ReportUtil.passwords_are_not_shared_to"));
      out.write(" </td>\n</tr>\n<tr>\n<td class=\"policy_blue\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/information.gif\"/>&nbsp;&nbsp;<b>");
      // The unused count shows only once the install is at least 30 days old, matching the 30-day
      // audit window; before that the row prints 0. For example, an install 12 days old gives
      // datediff 12 and prints 0, while at 45 days the list size is printed.
      if (datediff >= 30) {
      out.write(' ');
      out.print(unusedAccIds.size());
      out.write(' ');
      }else{
      // A literal 0, without the spaces the other branch puts around the count.
      out.write('0');
      }
      out.write("</b>&nbsp;&nbsp;&nbsp; ");
      out.print(I18N.getMsg("java.ReportUtil.passwords_have_not_been_used"));
      out.write("</td>\n</tr>\n</table>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.Password_Distribution_0"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td align=\"center\" height=\"200\">");
      // Tooltip markup from the ring chart's Hashtable comes first, then the chart image, which
      // refers to it through usemap #chart.
      out.print(hash.get("ToolTip"));
      out.write("<img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/chart.png?a=");
      // The current time in milliseconds as a query value gives each page load a new URL. The
      // browser therefore fetches a fresh chart.png instead of a cached copy.
      out.print( System.currentTimeMillis());
      out.write("\" usemap=\"#chart\"></td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n  </tr>\n  <tr>\n  <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      // Activity section: retrieved and modified password charts, each with an interval selector.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td> </tr>\n\n</table>\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Activity_Summary"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"padding-top:10px\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Retrieved"));
      out.write("</span></span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.In_the_Last"));
      // Options are 30, 15, 10 and 5 days. On change, updateFilter gets the chart's view name,
      // 'executive', this select's id and true. The first render uses the 5-day params.
      out.write(" <select onchange=\"updateFilter('PasswordRetrivedChart','executive','interval_3',true)\" id=\"interval_3\" style=\"width:100; height:15; border:1px solid #000000;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option></span>\n            <div class=\"admin_spl_right\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // the chart tags take the page-local date range, so they are rendered inline
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // Handler setup order: page context and parent first, then the view attributes, then
      // doStartTag and doEndTag. A null parent marks it as a top-level tag.
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("PasswordRetrivedChart");
      // params carries the 5-day START_DATE and END_DATE built earlier.
      _jspx_th_client_005fshowView_005f0.setViewParams( params );
      _jspx_th_client_005fshowView_005f0.doStartTag();
      // On SKIP_PAGE from doEndTag, the handler goes back to the pool and the rest of the page is
      // abandoned. The finally block still releases the page context.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      // On the normal path, the handler also returns to the pool before output continues.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Modified"));
      out.write("</span><span style=\"float:right;line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.In_the_Last"));
      out.write(" <select onchange=\"updateFilter('PasswordModifiedChart','executive','interval_4',true)\" id=\"interval_4\" style=\"width:100; height:15; border:1px solid #000000;\"><option selected='select' value='30'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.30_Days"));
      out.write("</option><option selected='select' value='15'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.15_Days"));
      out.write("</option><option selected='select' value='10'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.10_Days"));
      out.write("</option><option selected='select' value='5'>");
      out.print(I18N.getMsg("jsp.reports.PasswordDashbrd.5_Days"));
      out.write("</option></span>\n            <div class=\"admin_spl_right\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Same sequence as the retrieved chart, this time for the modified chart with the same 5-day
      // params.
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f1.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f1.setParent(null);
      _jspx_th_client_005fshowView_005f1.setViewName("PasswordModifiedChart");
      _jspx_th_client_005fshowView_005f1.setViewParams( params );
      _jspx_th_client_005fshowView_005f1.doStartTag();
      if (_jspx_th_client_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f1);
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n  <tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n  </tr>\n  <tr>\n    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td> </tr>\n</table>\n\n\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      // Violation section: a chart by resource type on the left and one by user on the right, each
      // rendered by a helper.
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Violation_Distribution"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n     <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Violation_Distribution"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // A true result means the tag asked to skip the page, so _jspService stops at once.
      if (_jspx_meth_client_005fshowView_005f2(_jspx_page_context))
        return;
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.User_based_password_violation"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Same stop rule for the right-hand violation chart.
      if (_jspx_meth_client_005fshowView_005f3(_jspx_page_context))
        return;
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n   <tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n  </tr>\n\n  <tr>\n    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n</table>\n\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      // Expiry section, laid out like the violation section, with two helper-rendered charts.
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Expiry_Distribution"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n     <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Expiry_Distribution"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Stops the page when the left expiry chart's tag asks to skip it.
      if (_jspx_meth_client_005fshowView_005f4(_jspx_page_context))
        return;
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.Users_based_Password_Expiry"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Stops the page when the right expiry chart's tag asks to skip it.
      if (_jspx_meth_client_005fshowView_005f5(_jspx_page_context))
        return;
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n   <tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n  </tr>\n\n  <tr>\n    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n</table>\n\n <div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      // Out-of-sync section, the last charted section, laid out like the two above.
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Out_of_Sync_Distribution"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n     <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Passwords_Out_of_Sync_Distribution"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Stops the page when the left out-of-sync chart's tag asks to skip it.
      if (_jspx_meth_client_005fshowView_005f6(_jspx_page_context))
        return;
      out.write("</td>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.print(I18N.getMsg("java.ReportUtil.User_based_Password_out_of"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>");
      // Stops the page when the right out-of-sync chart's tag asks to skip it.
      if (_jspx_meth_client_005fshowView_005f7(_jspx_page_context))
        return;
      out.write("</td>\n        <td class=\"admin_right_side\"><img src=\"");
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n<tr>\n  <td colspan=\"2\" class=\"grad_shad\" height=\"10\">\n  </tr>\n\n  <tr>\n    <td colspan=\"2\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n</table>\n <div>");
      // The user dashboard view is taken from the pool for tags with both viewName and viewParams.
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f8 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f8.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f8.setParent(null);
      _jspx_th_client_005fshowView_005f8.setViewName("UserDashBoard");
      // includedView is the single parameter, includedView=ExecutiveReport.
      _jspx_th_client_005fshowView_005f8.setViewParams(includedView);
      _jspx_th_client_005fshowView_005f8.doStartTag();
      if (_jspx_th_client_005fshowView_005f8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f8);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f8);
      out.write("</div>\n<script>\n");
 // View id for UserDashBoard, looked up after the dashboard markup is written; it keys the
 // client-side state set just below.
 String viewId = PMPUtils.getViewId("UserDashBoard").toString();

      out.write("\ncurObj=getViewState('");
      out.print(viewId);
      // Writes fixed entries into the client-side state object for that view id, so the
      // dashboard's script starts from these values.
      out.write("');curObj[\"SELFILTER\"]=\"All\";curObj[\"_PL\"]=\"25\";curObj[\"_FI\"]=\"1\";curObj[\"_SB\"]=\"3\";curObj[\"_TI\"]=\"0\";curObj[\"_SO\"]=\"A\";curObj[\"_TL\"]=\"0\"; //NO I18N\n</script>\n\n\n\n  ");
      out.write("\n    ");
      out.write("\n    ");
      out.write("\n    ");
      out.write("\n  ");
      out.write("\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other Throwable is handled below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With a non-zero buffer: if output is already committed, what remains is flushed;
        // otherwise the buffered page is discarded so the error output starts clean. An
        // IOException here is ignored, so the original Throwable is the one reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context passes the Throwable to page error handling. When getPageContext itself
        // failed there is no page context, so the Throwable is wrapped in a ServletException
        // instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the SKIP_PAGE returns, so the page context always goes back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders ResTypePassCompliantChart from the viewName-only pool. It returns true when the tag
   * ends with SKIP_PAGE, telling _jspService to stop, and false otherwise. On both paths the
   * handler goes back to the pool first. The other five helpers follow the same pattern with a
   * different view name.
   */
  private boolean _jspx_meth_client_005fshowView_005f2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // get hands out a pooled handler, and it must go back with reuse on every return path.
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f2.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f2.setParent(null);
    _jspx_th_client_005fshowView_005f2.setViewName("ResTypePassCompliantChart");
    // No body and no viewParams are set, and the result of doStartTag is not checked; only
    // doEndTag decides whether the page continues.
    _jspx_th_client_005fshowView_005f2.doStartTag();
    if (_jspx_th_client_005fshowView_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
      return true;
    }
    // Normal completion also returns the handler to the pool before reporting false.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f2);
    return false;
  }

  /**
   * Renders UserResTypePassCompliantChart for the right-hand violation cell, with the same stop
   * and pool rules as the helper above.
   */
  private boolean _jspx_meth_client_005fshowView_005f3(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f3.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f3.setParent(null);
    _jspx_th_client_005fshowView_005f3.setViewName("UserResTypePassCompliantChart");
    _jspx_th_client_005fshowView_005f3.doStartTag();
    if (_jspx_th_client_005fshowView_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f3);
    return false;
  }

  /**
   * Renders ResTypePassExpiryChart for the left expiry cell, with the same stop and pool rules.
   */
  private boolean _jspx_meth_client_005fshowView_005f4(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f4 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f4.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f4.setParent(null);
    _jspx_th_client_005fshowView_005f4.setViewName("ResTypePassExpiryChart");
    _jspx_th_client_005fshowView_005f4.doStartTag();
    if (_jspx_th_client_005fshowView_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f4);
    return false;
  }

  /**
   * Renders UserResTypePassExpiryChart for the right expiry cell, with the same stop and pool
   * rules.
   */
  private boolean _jspx_meth_client_005fshowView_005f5(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f5 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f5.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f5.setParent(null);
    _jspx_th_client_005fshowView_005f5.setViewName("UserResTypePassExpiryChart");
    _jspx_th_client_005fshowView_005f5.doStartTag();
    if (_jspx_th_client_005fshowView_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f5);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f5);
    return false;
  }

  /**
   * Renders ResTypePassSyncChart for the left out-of-sync cell, with the same stop and pool rules.
   */
  private boolean _jspx_meth_client_005fshowView_005f6(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f6 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f6.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f6.setParent(null);
    _jspx_th_client_005fshowView_005f6.setViewName("ResTypePassSyncChart");
    _jspx_th_client_005fshowView_005f6.doStartTag();
    if (_jspx_th_client_005fshowView_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f6);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f6);
    return false;
  }

  /**
   * Renders UserResTypePassSyncChart for the right out-of-sync cell, the last chart on the page,
   * with the same stop and pool rules.
   */
  private boolean _jspx_meth_client_005fshowView_005f7(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f7 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f7.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f7.setParent(null);
    _jspx_th_client_005fshowView_005f7.setViewName("UserResTypePassSyncChart");
    _jspx_th_client_005fshowView_005f7.doStartTag();
    if (_jspx_th_client_005fshowView_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f7);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f7);
    return false;
  }
}
