/*
 * Renders an HTML password integrity report. It reads the view context and theme from request
 * attributes and writes JavaScript flags for the server's slave modes. It then collects integrity
 * counts, either for the resource groups named in GROUPID (when TYPEOFREPORT is GROUPREPORT) or
 * for all accounts. A header band follows, with XLS, PDF, mail and print links chosen by the
 * current view's name, then a statistics table, then two embedded views drawn through pooled
 * ShowViewTag handlers. _jspInit builds the tag pool that _jspService borrows from and returns to,
 * and _jspDestroy releases it. In group mode, VIEW_PARAM carries the RESGRPID parameters into both
 * embedded views.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.ResourceGroupReportUtils;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * The servlet container calls _jspInit once, _jspService once per request and _jspDestroy on
 * unload. Fields set in _jspInit are therefore shared by all concurrent requests, while every
 * report value lives in _jspService locals.
 */
public final class PasswordIntegrity_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory is shared by all instances. _jspService uses it to obtain and release the
   * per-request PageContext, and _jspInit uses it to reach the application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored long. It is filled once in the static block,
   * never changed afterwards, and handed out as-is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Holds the package names this page imports. It is reported through getPackageImports so the
   * container can resolve unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Holds fully qualified single-class imports, reported through getClassImports in the same way
   * as the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 5 matches the five fragment entries added just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/resgrpreport_header.jspf", Long.valueOf(1478787215000L));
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Obtained in _jspInit from the application's JSP context. It is shared by all requests.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * The container's instance manager, looked up from the servlet config in _jspInit.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  /**
   * A pool of ShowViewTag handlers. Each request borrows a handler twice (chart view and details
   * view) and hands it back with reuse, so handlers must not keep request state after reuse.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fform_005fshowView;

  /**
   * Gives the container the fragment map built in the static block. The same map instance is
   * returned on every call.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared package import set. The set is not copied.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared class import set. The set is not copied.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Must run before any request, because _jspService dereferences the tag pool without a null
   * check. All three lookups use this servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fform_005fshowView = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the handlers held by the pool. After this, the pool must not be used by _jspService.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fform_005fshowView.release();
  }

  /**
   * Builds the whole page in one pass. It checks the HTTP method, sets up page-context locals,
   * computes the counters, writes the header for the chosen mode and the statistics table, and
   * then runs the two embedded views. Every exception except SkipPageException goes to the page
   * context's error handling.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD reach the page. An error dispatch is allowed with any method so error
// pages still render; every other method gets 405, and no page context is created.
final java.lang.String _jspx_method = request.getMethod();
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}


    // These are declared outside the try block so that catch and finally can reach them.
    // _jspx_page_context stays null until getPageContext succeeds, and the catch block checks for
    // that.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      // The content type is set before the writer is obtained, so it applies to the buffered
      // output.
      response.setContentType("text/html");
      // The arguments mean: no error page URL, a session is required, an 8192-byte buffer, and
      // autoflush on. Because a session is required, session is non-null when the PERSONALIZE
      // lines use it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

  // This whitespace and marker comment are written before any logic runs, so they appear even when
  // a later step fails after the buffer has been flushed.
  out.write('\n');
  out.write("<!--$Id$-->\n");
  out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

  com.adventnet.client.view.web.ViewContext VIEW_CTX = null;
  // The dispatcher must have put VIEW_CTX on the request. It is dereferenced right away, so
  // without it the NullPointerException goes to the catch block's error handling.
  VIEW_CTX = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
  String uniqueId = null;
  uniqueId = VIEW_CTX.getUniqueId();

  String THEME_DIR= null;
  // THEME_DIR is only read here. cssHome below reads the same attribute again for its default.
  THEME_DIR = (String)request.getAttribute("THEME_DIR");

  String REFID= null;
  REFID = VIEW_CTX.getReferenceId();

  // The null check stops equals from running on a missing parameter. The match is case-sensitive,
  // so only the exact value TRUE stores TRUE in the session.
  if(request.getParameter("PERSONALIZE") != null)
  if(request.getParameter("PERSONALIZE").equals("TRUE"))
    session.setAttribute("PERSONALIZE","TRUE");

  // This mirrors the block above for FALSE. Any other value, such as lowercase true, leaves the
  // session's PERSONALIZE attribute unchanged.
  if(request.getParameter("PERSONALIZE") != null)
  if(request.getParameter("PERSONALIZE").equals("FALSE"))
    session.setAttribute("PERSONALIZE","FALSE");

  out.write('\n');
  out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

  String loginName = null;
  // getUserPrincipal must be non-null, so the request has to be authenticated before this page
  // runs.
  loginName = request.getUserPrincipal().getName();

  // The css.path system property takes priority over this request's THEME_DIR. The default is
  // built by string concatenation, so a missing THEME_DIR becomes the text null, not a null
  // reference.
  String cssHome = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
  // The first request to reach this line with css.path unset stores its cssHome JVM-wide. After
  // that, every request on the server gets that stored value, whatever its own THEME_DIR is. For
  // example, a first THEME_DIR of /themes/a makes every later cssHome /themes/a.
  if( System.getProperty("css.path") == null ) {
    System.setProperty("css.path", cssHome);
  }
  // These are the default button id, tooltip attribute and CSS classes. The slave check below
  // swaps them for disabled variants.
  String submitbtnId = "submit";
  String submitBtnIdmsg = "";
  String saveBtnclass= "save_btn";
  String nxtBtn = "next_spl";
  // This reads the static field isMSSQLSlave, while the flag block further down calls the method
  // isMSSQLSlave(). Each can be true on its own, and either one turns on the disabled button look.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
  {
        submitbtnId = "button";
       // Builds inline onmouseover and onmouseout attributes that show the localized message in a
       // red-bordered tooltip through Tip and hide it through UnTip. The message is concatenated
       // in unescaped.
       submitBtnIdmsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
       saveBtnclass ="save_btn_disabled";
       nxtBtn="nextd_spl";
  }
  // The four flag blocks each write a script variable holding the string 'true' or 'false', not a
  // boolean. Client code must therefore compare strings: a non-empty 'false' is still truthy.
  boolean isSlave = ClientUtil.isSlave();
  if(isSlave){
  out.write("\n");
  out.write("<script>\n");
  out.write("var isSlave_JS_VAR = 'true';\n");
  out.write("</script>\n");
  }else{
  out.write("\n");
  out.write("<script>\n");
  out.write("var isSlave_JS_VAR = 'false';\n");
  out.write("</script>\n");
  }
  out.write('\n');
  // Unlike the check above, this uses isSlaveServer(), so isSlave_JS_VAR and isSlaveServer_JS_VAR
  // can differ.
  boolean isSlaveServerVal= ClientUtil.isSlaveServer();
  if(isSlaveServerVal){
  out.write("\n");
  out.write("<script>\n");
  out.write("var isSlaveServer_JS_VAR = 'true';\n");
  out.write("</script>\n");
  }else{
  out.write("\n");
  out.write("<script>\n");
  out.write("var isSlaveServer_JS_VAR = 'false';\n");
  out.write("</script>\n");
  }
  out.write('\n');
  boolean isMSSQLSlaveVal= ClientUtil.isMSSQLSlave();
  if(isMSSQLSlaveVal){
  out.write("\n");
  out.write("<script>\n");
  out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
  out.write("</script>\n");
  }else{
  out.write("\n");
  out.write("<script>\n");
  out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
  out.write("</script>\n");
  }
  out.write('\n');
  boolean isPGSQLSlaveVal= ClientUtil.isPGSQLSlave();
  if(isPGSQLSlaveVal){
  out.write("\n");
  out.write("<script>\n");
  out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
  out.write("</script>\n");
  }else{
  out.write("\n");
  out.write("<script>\n");
  out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
  out.write("</script>\n");
  }
  out.write('\n');
  out.write('\n');
  out.write('\n');
  // The context path is put in front of the script URL, so the page works under any deployment
  // prefix.
  out.write("<script src=\"");
  out.print(request.getContextPath());
  out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");
  out.write('\n');
  // This first endDate (today as yyyy-MM-dd) is overwritten further down by the same date
  // formatted from cal.
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        String endDate = sdf.format(currentDate);
        Calendar cal = Calendar.getInstance(); // creates calendar
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The calendar is cloned so that cal stays at the current instant while calendar moves
        // back. Stepping DAY_OF_YEAR back by 7 carries across month and year boundaries: from the
        // 3rd of a 30-day month it lands on the 26th of the month before.
        Calendar calendar = (Calendar) cal.clone();
        calendar.add(Calendar.DAY_OF_YEAR, -7);

        // startDate and endDate always span 7 days and share the yyyy-MM-dd format. They appear
        // only in the XLS links of UserReport, ResourceReportView and PciRequirement12.
        String startDate = simpleFormat.format(calendar.getTime());
        endDate = simpleFormat.format(cal.getTime());
        // This stays 0 for the whole request, so every link that embeds USERID, RESOURCEID,
        // RESGRPID, USERGRPID or LANDINGSERVERID from this variable carries 0.
        Long userId_selected = new Long(0);
        // The localized report title is shown in the header's report_tt block in both branches.
        String reportType = I18N.getMsg("java.AuditUtils.Password_Integrity");//No i18N
        // Only the exact, case-sensitive value GROUPREPORT selects group mode, both here and in
        // the header test further down. A missing or different value gives the all-accounts
        // report.
        String typeReport = request.getParameter("TYPEOFREPORT");
String groupid = null;
    // This is the default details view for the all-accounts report. Group mode replaces it with
    // the resource-group view.
    String viewName = "PassIntegrityReport";
    String VIEW_PARAM = "";
    // Every counter starts at 0, and exactly one of the two branches below assigns each of them.
    int resetSupported =0;
    int noOfOutOfSyncPasswords=0;
    int totOf=0;
    int noOfPasswordsInSync=0;
    int noConnection=0;
    int notChecked=0;
    int retValue=0;
    // A raw list; only its size is used, as the passwords-using-agents figure in the statistics
    // table.
    ArrayList agentSupportPassArr= new ArrayList();
if(typeReport != null && typeReport.equals("GROUPREPORT")){
            String[] groupIds = null;
            // The GROUPID values are URL-encoded as UTF-8 and joined with &RESGRPID=. For example,
            // ids 5 and 9 give groupid "5&RESGRPID=9", so VIEW_PARAM becomes
            // "RESGRPID=5&RESGRPID=9". An empty array leaves groupid null, which makes VIEW_PARAM
            // "RESGRPID=null".
            groupIds = AuthorizationUtil.getParameterValues(request, "GROUPID");
            for(int i=0;i<groupIds.length;i++) {
             if(i == 0){
               groupid = URLEncoder.encode(groupIds[i], "UTF-8");
            }else{
               groupid = groupid + "&RESGRPID="  + URLEncoder.encode(groupIds[i], "UTF-8");
            }
            }
            VIEW_PARAM = "RESGRPID="+groupid;
            // The misspelling in this view name is kept because it has to match the configured
            // view name exactly.
            viewName = "ResourceGroupPassInetgrity";
                // Raw group ids, not the URL-encoded ones, go to the lookup utilities. The account
                // list feeds the local-sync filter and the agent filter.
                ArrayList accountIds=ResourceGroupReportUtils.getResGroupsAccountIds(groupIds);
                ArrayList localRGAccountIds=PMPNotificationUtils.getNRemoteSyncRGrpAccId(accountIds);

                agentSupportPassArr=PMPNotificationUtils.getIsAgentRGrpAccId(accountIds);

                // resetSupported counts the accounts that getNRemoteSyncRGrpAccId did not return.
                // For example, 40 accounts with 12 returned gives 28.
                resetSupported= (accountIds.size() -localRGAccountIds.size());

                noOfOutOfSyncPasswords=ResourceGroupReportUtils.getResGrpOutofSyncPassCount(groupIds);

                // This is the out-of-sync count plus the size of the returned subset; for example,
                // 5 + 12 gives 17.
                totOf=noOfOutOfSyncPasswords+localRGAccountIds.size();

                // The three status counts use the keys Valid, NoConnection and NotChecked, which
                // are matched as literal strings and must not be localized.
                noOfPasswordsInSync=ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIds,"Valid");//NO I18N

                noConnection=ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIds,"NoConnection");//NO I18N

                notChecked=ResourceGroupReportUtils.getResGrpIntegrityCheckCount(groupIds,"NotChecked");//NO I18N

                // The row labelled as a failed integrity check shows this value, so it equals the
                // NoConnection count.
                retValue=noConnection;

}
else{
     // The all-accounts branch applies the same formulas as the group branch. The lists and counts
     // come from system-wide lookups instead of group-scoped ones.
     ArrayList accountIds=PMPNotificationUtils.getPmpAccIds();

     ArrayList localRGAccountIds=PMPNotificationUtils.getNRemoteSyncRGrpAccId(accountIds);

    agentSupportPassArr=PMPNotificationUtils.getIsAgentRGrpAccId(accountIds);

    // The same subtraction as in group mode, over every account id: for example, 100 accounts with
    // 30 in the subset gives 70.
    resetSupported= (accountIds.size()-localRGAccountIds.size());

    noOfOutOfSyncPasswords=PMPNotificationUtils.getOutOfsyncPass();

    totOf=noOfOutOfSyncPasswords + localRGAccountIds.size();

    noOfPasswordsInSync=PMPNotificationUtils.getIntegrityCheckCount("Valid");//NO I18N

    noConnection=PMPNotificationUtils.getIntegrityCheckCount("NoConnection");//NO I18N

    notChecked=PMPNotificationUtils.getIntegrityCheckCount("NotChecked");//NO I18N

    retValue=noConnection;

    }
  // Only this background image path uses cssHome with no context-path prefix. The spacer images
  // further down have the prefix.
  out.write("\n");
  out.write("<style>\n");
  out.write(".grad_shad{\n");
  out.write("background: url(");
  out.print(cssHome);
  out.write("/images/grad_shad.gif) repeat-x bottom;\n");
  out.write("height:10px;\n");
  out.write("}\n");
  out.write(".orange_mainhead{\n");
  out.write("font:Bold 15px Arial, Helvetica, Georgia, sans-serif;\n");
  out.write("color:#f26522;\n");
  out.write("      line-height:20px;\n");
  out.write("      margin-bottom:10px;\n");
  out.write("}\n");
  out.write("</style>\n");
// This is the same TYPEOFREPORT test as above, so the header always matches the branch that
// produced the counters.
if(typeReport != null && typeReport.equals("GROUPREPORT")){
  out.write("\n");
  out.write("    ");
  out.write('\n');

    // The links are chosen by the view model's name, not by viewName above. In group mode only
    // four view names are recognized, and any other name leaves every link at its default.
    String view = VIEW_CTX.getModel().getViewName();

    // The defaults are links of "#" that stay on the page, an empty mail URI and a generic mail
    // title. They remain when no view name matches.
    String redirectLink ="#";
    String xlsLink = "#";//No I18N
    String mailUri = "";
    String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");

    // The logo file name comes from MSPUtil and is placed under a fixed theme image path in the
    // header.
    String filename = MSPUtil.getLogoFileName();
    if(view.equals("PasswordIntegrityReport")){
    // groupid is already URL-encoded and may hold several &RESGRPID= pairs, so every selected
    // group reaches the XLS, PDF and mail endpoints.
    xlsLink ="XlsResGrpPassIntegrityView.xls?"+"RESGRPID="+groupid; //No I18N
    redirectLink = "PasswordIntegrityReport.pdf?"+"RESGRPID="+groupid+"&fileName=PasswordIntegrityReport.pdf"; //No I18N
     // The subject is a localized message concatenated straight into the query string. The title
     // text contains a literal space.
     mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=resgrppasswordintegrity&RESGRPID="+groupid;
     mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
   }
   else if(view.equals("PasswordDistributionReport")){
     xlsLink ="SXlsResGrpUsersPasswordList.xls?"+"RESGRPID="+groupid;   //No I18N
     redirectLink = "PasswordDistributionReport.pdf?"+"RESGRPID="+groupid+"&fileName=PasswordDistributionReport.pdf"; //NO I18N
     mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=regrppassworddistribution&RESGRPID="+groupid;
     mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
   }
   else if(view.equals("PasswordComplianceReport")){
     xlsLink ="XlsResGrpPassCompliance.xls?"+"RESGRPID="+groupid;    //No I18N
     redirectLink = "PasswordComplianceReport.pdf?"+"RESGRPID="+groupid+"&fileName=PasswordComplianceReport.pdf"; //No I18N
     mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=resgrpcompliancereport&RESGRPID="+groupid;
    mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
   }

   else if(view.equals("PasswordExpiryReport")){
     xlsLink ="XlsResGrpPassExpiry.xls?"+"RESGRPID="+groupid;    //No I18N
     redirectLink = "PasswordExpiryReport.pdf?"+"RESGRPID="+groupid+"&fileName=PasswordExpiryReport.pdf"; //No I18N
     mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=resgrppasswordexpiry&RESGRPID="+groupid;
     mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
   }

  // In the sendMail function, mailUri goes through JavaScript string encoding because it sits
  // inside a quoted literal. mailTitle is printed unchanged.
  out.write("\n");
  out.write("<script>\n");
  out.write("    function sendMail(){\n");
  out.write("        centreMiniDialog('");
  out.print(IAMEncoder.encodeJavaScript(mailUri));
  out.write("','title=");
  out.print(mailTitle);
  out.write("',430);//NO I18N\n");
  out.write("    }\n");
  out.write("</script>\n");
  // This hidden banner is present on the page for client scripts to reveal.
  out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
  out.write("<span class=\"licenseband\">");
  out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
  out.write("</span>\n");
  out.write("</div>\n");
  out.write("<div class=\"topband\">\n");
  // The logo is always sized to 210 by 50, whatever the real image size.
  out.write("\t<div class=\"logo\"><img alt=\"\" src=\"/themes/passtrix/images/");
  out.print(filename);
  out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
  out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
  out.write("    <img src=\"");
  out.print(cssHome);
  out.write("/images/icon_xls.gif\"/>\n");
  // All four links are always shown in group mode; for an unrecognized view, the XLS and PDF links
  // point to "#".
  out.write("    <span id=\"xls\" ><a href=\"");
  out.print(xlsLink);
  out.write("\">");
  out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
  out.write("</a></span>\n");
  out.write("\t<span> | </span>\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/ico_file_pdf.gif\"/>\n");
  out.write("    <span id=\"pdf\" ><a href=\"");
  out.print(redirectLink);
  out.write("\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
  out.write("</a></span>\n");
  out.write("\t<span> | </span>\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/smtp_ico.gif\"/>\n");
  // The mail link calls centreMiniDialog with the same arguments as sendMail, width 430. Here
  // mailUri is printed directly into the href.
  out.write("\t<a href=\"javascript:centreMiniDialog('");
  out.print(mailUri);
  out.write("','title=");
  out.print(mailTitle);
  out.write("',430);\">");
  out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
  out.write("</a>\n");
  out.write("\t<span> | </span>\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/icon_print.gif\"/>\n");
  out.write("\t<a href=\"javascript:window.print();\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Print"));
  out.write("</a>\n");
  out.write("\t</div>\n");
  out.write("</div>\n");
  out.write("<div class=\"report_title\">\n");
  out.write("\t<div class=\"report_tt\">");
  out.print(reportType);
  out.write("</div>\n");
  out.write("\t<div class=\"report_time\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
  out.write(' ');
  // Shows when the report was generated, using the pattern day-of-week, day, month, year, hours
  // and minutes.
  out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
  out.write(" </div>\n");
  out.write("</div>\n");
  // This opens the report_spacing div. The div is closed after the details view, near the end of
  // the page.
  out.write("<!--------------------------Content for Report --------------------->\n");
  out.write("<div class=\"report_spacing\">\n");
  out.write("<!-------------------------- End of the Report --------------------->\n");

  out.write("  \n    \n  \n");

  out.write("\n    ");

  }
  else {
  out.write("\n    ");
  out.write('\n');

	 // The all-accounts header uses a longer chain of view names. An unmatched name leaves the XLS
	 // and PDF links at "#" and the mail URI empty.
	 String view = VIEW_CTX.getModel().getViewName();
          String redirectLink ="#";
          String xlsLink = "#";
          String mailUri = "";
          String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
          String filename = MSPUtil.getLogoFileName();
          // Each of these strings is a name=value pair whose value comes from AuditConstants. Some
          // compliance XLS links append them to filter by how users were imported or deleted.
          String IMPORTTYPE = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
          String AZURE_IMPORTTYPE = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
          String LDAP_IMPORTTYPE = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
          String DELETETYPE = "OPRTYPEDELETED="+AuditConstants.userDeleted;

          // Each branch sets xlsLink, redirectLink, mailUri and mailTitle for one view.
          // ExecutiveReport, ISO27001Requirement9_3 and UsersNotInAnyUserGroup set no xlsLink, and
          // UsersNotInAnyUserGroup sets only the PDF link.
          if(view.equals("PasswordNotShared")){
            xlsLink ="XlsPassDashBrdUnsharedDetails.xls"+"?VIEWNAME=PasswordNotShared"; //NO I18N
            redirectLink = "PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
          }
          else if(view.equals("UserReport")){
            // The XLS link adds the 7-day window, for example START_DATE seven days before
            // END_DATE. The PDF and mail links carry only the id, which is always 0 here.
            xlsLink ="XlsUserReport.xls"+"?USERID="+userId_selected+"&START_DATE="+startDate+"&END_DATE="+endDate; //NO I18N
            redirectLink = "UserReport.pdf"+"?USERID="+userId_selected+"&fileName=UserReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+userId_selected;
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
          }
          else if(view.equals("ResourceReportView")){
            xlsLink ="XlsResourceReport.xls"+"?RESOURCEID="+userId_selected+"&START_DATE="+startDate+"&END_DATE="+endDate;//NO I18N
            redirectLink = "ResourceReportView.pdf"+"?RESOURCEID="+userId_selected+"&fileName=ResourceReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userId_selected;//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
          }
          else if(view.equals("PasswordActivityReport")){
            xlsLink ="XlsPassActivityReports.xls"; //NO I18N
            redirectLink = "PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
          }
          else if(view.equals("UserActivityReport")){
            xlsLink ="UserActivityUserList.xls"; //NO I18N
            // The PDF asks for fixed 5-day activity windows for both users and user groups.
            redirectLink = "UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
          }
          else if(view.equals("ExecutiveReport")){
            // No xlsLink is set here, so it stays "#". The XLS block further down is skipped for
            // this view, so that link never appears.
            redirectLink = "ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";//NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
          }
          else if(view.equals("ResGrpReport")){
            // The same value, 0, fills both RESGRPID and GROUPID in the XLS link.
            xlsLink ="XlsResourceGroupReport.xls"+"?RESGRPID="+userId_selected+"&GROUPID="+userId_selected;//No i18N
            redirectLink = "ResGrpReport.pdf"+"?RESGRPID="+userId_selected+"&fileName=ResourceGroupReport.pdf";//No i18N
            mailUri = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userId_selected;//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
          }
          else if(view.equals("UserGrpReport")){
            // The XLS link sends the id under both USRGRPID and USERGRPID, while the PDF and mail
            // links use only USERGRPID.
            xlsLink ="XlsUserGroupReport.xls"+"?USRGRPID="+userId_selected+"&USERGRPID="+userId_selected; //NO I18N
            redirectLink = "UserGrpReport.pdf"+"?USERGRPID="+userId_selected+"&fileName=UserGroupReport.pdf";//No i18N
            mailUri = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userId_selected;//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");

          }
          else if(view.equals("PasswordIntegrityReport")){
            xlsLink ="XlsPassIntegrityReports.xls"; //NO I18N
            redirectLink = "PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
          }
          else if(view.equals("PasswordDistributionReport")){
            xlsLink ="SXlsUsersPasswordList.xls"; //NO I18N
            redirectLink = "PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf"; //NO I18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
          }
          else if(view.equals("PasswordComplianceReport")){
            xlsLink ="XlsPasswordCompliance.xls"; //NO I18N
            redirectLink = "PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";//No i18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
          }
          else if(view.equals("PasswordExpiryReport")){
            xlsLink ="XlsPassExpiryReports.xls"; //NO I18N
            redirectLink = "PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";//No i18N
            mailUri = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
          }

          else if(view.equals("UserAccessReport")){
            xlsLink ="XlsUserAccessReport.xls"; //NO I18N
            redirectLink = "UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";//No i18N
            mailUri = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
          }
          else if(view.equals("PciRequirement2")){
            xlsLink ="XlsRequirement2.xls"; //NO I18N
            redirectLink = "PciRequirement2.pdf?fileName=PCISection2.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciRequirement3")){
            xlsLink ="XlsRequirement3.xls"; //NO I18N
            redirectLink = "PciRequirement3.pdf?fileName=PCISection3.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciRequirement7")){
            xlsLink ="XlsRequirement7.xls"; //NO I18N
            redirectLink = "PciRequirement7.pdf?fileName=PCISection7.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciRequirement8")){
            xlsLink ="XlsRequirement8.xls"; //NO I18N
            redirectLink = "PciRequirement8.pdf?fileName=PCISection8.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciRequirement10")){ //NO I18N
            xlsLink ="XlsRequirement10.xls";
            redirectLink = "PciRequirement10.pdf?fileName=PCISection10.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciRequirement12")){ //NO I18N
            // The OPRTYPE value contains a literal space and is not URL-encoded. Only this PCI
            // view gets the 7-day date range.
            xlsLink ="XlsRequirement12.xls?OPRTYPE=Account Added"+"&START_DATE="+startDate+"&END_DATE="+endDate;
            redirectLink = "PciRequirement12.pdf?fileName=PCISection12.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("PciReport")){
            xlsLink ="XlsPciReport.xls"; //NO I18N
            redirectLink =  "PciReport.pdf?fileName=PCIReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("ISO27001Requirement")){
            // The XLS link gets the Active Directory, LDAP and deleted-user parameters, joined as
            // ?OPRTYPEAD=...&OPRTYPELDAP=...&OPRTYPEDELETED=....
            xlsLink ="XlsISO27001Requirement.xls"+"?"+IMPORTTYPE+"&"+LDAP_IMPORTTYPE+"&"+DELETETYPE; //NO I18N
            redirectLink =  "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
          }
          else if(view.equals("ISO27001Requirement9_1")){ //NO I18N
            xlsLink ="XlsISO27001Requirement9_1.xls";
            redirectLink =  "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
          }
          else if(view.equals("ISO27001Requirement9_2")){ //NO I18N
            xlsLink ="XlsISO27001Requirement9_2.xls"+"?"+IMPORTTYPE+"&"+LDAP_IMPORTTYPE+"&"+DELETETYPE;  //NO I18N
            redirectLink =  "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";//NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
          }
          else if(view.equals("ISO27001Requirement9_3")){ //NO I18N
            // No xlsLink is set here, and the XLS block further down is skipped for this view.
            redirectLink =  "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93"; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
          }
          else if(view.equals("ISO27001Requirement9_4")){  //NO I18N
            xlsLink ="XlsISO27001Requirement9_4.xls";
            redirectLink =  "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
          }
          else if(view.equals("NERCRequirement")){ //NO I18N
            xlsLink ="XlsNERCRequirement.xls"+"?"+IMPORTTYPE+"&"+LDAP_IMPORTTYPE+"&"+DELETETYPE;//NO I18N
            redirectLink =  "NERCRequirement.pdf?fileName=NERCReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement"; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
          }
          else if(view.equals("NERCRequirement_004")){ //NO I18N
            // The XLS file name uses hyphens while the view name uses an underscore. Each name
            // must match its own endpoint.
            xlsLink ="XlsNERC_CIP-004-3a.xls"+"?"+IMPORTTYPE+"&"+LDAP_IMPORTTYPE+"&"+DELETETYPE; //NO I18N
            redirectLink =  "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004"; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
          }
          else if(view.equals("NERCRequirement_005")){ //NO I18N
            xlsLink ="XlsNERC_CIP-005-3a.xls"+"?"+IMPORTTYPE+"&"+LDAP_IMPORTTYPE+"&"+DELETETYPE;//NO I18N
            redirectLink =  "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005"; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
          }
          else if(view.equals("NERCRequirement_007")){
            xlsLink ="XlsNERC_CIP-007-3a.xls"; //NO I18N
            redirectLink =  "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007"; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
          }
          else if(view.equals("ResourceNotInGroupReport")){
            xlsLink ="SXlsResourceNotInResourceGroup.xls"; //NO I18N
            redirectLink = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
          }
          else if(view.equals("AccessControlReport")){
            // Every access-control category in the XLS link asks for a fixed 30-day window.
            xlsLink ="XlsAccessControlReport.xls?"+"ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";   //No I18N
            redirectLink =  "AccessControlReport.pdf?fileName=AccessControlReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";//No i18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
          }
          else if(view.equals("LandingServerReport")){ //NO I18N
            xlsLink ="XlsLandingServerReport.xls"+"?LANDINGSERVERID="+userId_selected;
            redirectLink = "LandingServerReport.pdf"+"?LANDINGSERVERID="+userId_selected+"&fileName=LandingServerReport.pdf";
            mailUri = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userId_selected; //NO I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
          }
          else if(view.equals("UsersNotInAnyUserGroup")) { //NO I18N
            // Only a PDF link is set. The XLS and mail blocks below are both skipped for this
            // view, so mailUri staying empty has no visible effect.
            redirectLink =  "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
          }

  out.write("\n");
  out.write("<script>\n");
  out.write("    function sendMail(){\n");
  out.write("        centreMiniDialog('");
  out.print(mailUri);
  out.write("','title=");
  out.print(mailTitle);
  out.write("',430);//NO I18N\n");
  out.write("    }\n");
  out.write("</script>\n");
  out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
  out.write("<span class=\"licenseband\">");
  out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
  out.write("</span>\n");
  out.write("</div>\n");
  out.write("<div class=\"topband\">\n");
  out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
  out.print(filename);
  out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
  out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
  out.write("    ");
  // The XLS link and its separator are left out for exactly the three views that set no xlsLink.
  // For every other unmatched view, a link to "#" is still shown.
  if(!view.equals("ExecutiveReport") && !view.equals("ISO27001Requirement9_3")  && !view.equals("UsersNotInAnyUserGroup") ){
  out.write("\n");
  out.write("    <img src=\"");
  out.print(cssHome);
  out.write("/images/icon_xls.gif\"/>\n");
  out.write("    <span id=\"xls\" ><a href=\"");
  out.print(xlsLink);
  out.write("\">");
  out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
  out.write("</a></span>\n");
  out.write("\t<span> | </span>\n");
  out.write("    ");
  }
  out.write("\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/ico_file_pdf.gif\"/>\n");
  out.write("    <span id=\"pdf\" ><a href=\"");
  out.print(redirectLink);
  out.write("\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
  out.write("</a></span>\n");
  out.write("\t<span> | </span>\n");
  out.write("   ");
  // The mail link is left out only for UsersNotInAnyUserGroup. Other views with no match still get
  // a mail link with an empty URI.
  if(!view.equals("UsersNotInAnyUserGroup")){
  out.write("\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/smtp_ico.gif\"/>\n");
  out.write("\t<a href=\"javascript:centreMiniDialog('");
  out.print(mailUri);
  out.write("','title=");
  out.print(mailTitle);
  out.write("',430);\">");
  out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
  out.write("</a>\n");
  out.write("\t<span> | </span>\n");
  out.write("   ");
  }
  out.write("\n");
  out.write("\t<img src=\"");
  out.print(cssHome);
  out.write("/images/icon_print.gif\"/>\n");
  out.write("\t<a href=\"javascript:window.print();\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Print"));
  out.write("</a>\n");
  out.write("\t</div>\n");
  out.write("</div>\n");
  out.write("<div class=\"report_title\">\n");
  out.write("\t<div class=\"report_tt\">");
  out.print(reportType);
  out.write("</div>\n");
  out.write("\t<div class=\"report_time\">");
  out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
  out.write(' ');
  out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
  out.write(" </div>\n");
  out.write("</div>\n");
  out.write("<!--------------------------Content for Report --------------------->\n");
  out.write("<div class=\"report_spacing\">\n");
  out.write("<!-------------------------- End of the Report --------------------->\n");

  out.write("  \n    \n  \n");

  out.write('\n');
  out.write(' ');
  }
  // Both header branches end here. The summary below is the same in both modes and uses the
  // counters computed earlier.
  out.write("\n");
  out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
  out.print(I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Integrity_Summary"));
  out.write("</div>\n");
  out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
  out.write("  <tr>\n");
  out.write("    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
  out.write("      <tr>\n");
  // Spacer image paths are the context path followed by cssHome. For example, context /app and
  // cssHome /themes/t give /app/themes/t/images/spacer.gif.
  out.write("        <td class=\"admin_tleft\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
  out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
  out.print(I18N.getMsg("java.ReportUtil.Passwords_Integrity_Statistics"));
  out.write("</span>\n");
  out.write("            <div class=\"admin_spl_right\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
  out.write("        <td class=\"admin_tright\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_left_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
  out.write("        <td><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n");
  out.write(" </td>\n");
  out.write("        <td class=\"admin_right_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_left_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  // The rows, in order, are: resetSupported, the size of the agent list, the Valid count, the
  // out-of-sync count, the NotChecked count and retValue (the NoConnection count).
  out.write("        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
  out.write("<tr>\n");
  out.write("  <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Reset_supported_for"));
  out.write(" </b></td>\n");
  out.write("<td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(resetSupported);
  out.write(" </td>\n");
  out.write("</tr>\n");
  out.write("<tr>\n");
  out.write("  <td class=\"policy_blue gray_line\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Passwords_using_agents"));
  out.write(" </b></td>\n");
  out.write("<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(agentSupportPassArr.size());
  out.write("</td>\n");
  out.write("</tr>\n");
  out.write("<tr>\n");
  out.write("  <td class=\"policy_blue gray_line\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Passwords_in_sync"));
  out.write("</b></td>\n");
  out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(noOfPasswordsInSync);
  out.write("</td>\n");
  out.write("</tr>\n");
  out.write("<tr>\n");
  out.write("  <td class=\"policy_blue gray_line\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Passwords_out_of_sync"));
  out.write("</b></td>\n");
  out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(noOfOutOfSyncPasswords);
  out.write(" </td>\n");
  out.write("</tr>\n");
  out.write("<tr>\n");
  out.write("  <td class=\"policy_blue gray_line\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Integrity_cannot_be_checked_for"));
  out.write("</b></td>\n");
  out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(notChecked);
  out.write(" </td>\n");
  out.write("</tr>\n");
  out.write("<tr>\n");
  out.write("  <td class=\"policy_blue\"><b>");
  out.print(I18N.getMsg("java.ReportUtil.Integrity_check_failed_for"));
  out.write(" </b></td>\n");
  out.write("<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
  out.print(retValue);
  out.write(" </td>\n");
  out.write("</tr>\n");
  out.write("</table>\n");
  out.write("      </td>\n");
  out.write("        <td class=\"admin_right_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_bleft\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
  out.write("        <td class=\"admin_bmid\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
  out.write("        <td class=\"admin_bright\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
  out.write("      </tr>\n");
  out.write("    </table></td>\n");
  out.write("    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_tleft\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
  out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
  out.print(I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Out_of_Sync_Distribution"));
  out.write("</span>\n");
  out.write("            <div class=\"admin_spl_right\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
  out.write("        <td class=\"admin_tright\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_left_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
  out.write("        <td><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
  out.write("        <td class=\"admin_right_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_left_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("        <td height=\"211\"> ");
  // The chart handler is borrowed from the pool and wired to this page context, with no parent
  // tag. It is given VIEW_PARAM, so in group mode the chart receives the same RESGRPID parameters
  // as the details view.
  com.adventnet.client.view.web.ShowViewTag _jspx_th_form_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fform_005fshowView.get(com.adventnet.client.view.web.ShowViewTag.class);
  _jspx_th_form_005fshowView_005f0.setPageContext(_jspx_page_context);
  _jspx_th_form_005fshowView_005f0.setParent(null);
  _jspx_th_form_005fshowView_005f0.setViewName(("IntegrityChart"));
  _jspx_th_form_005fshowView_005f0.setViewParams(VIEW_PARAM.toString());
  int _jspx_eval_form_005fshowView_005f0 = _jspx_th_form_005fshowView_005f0.doStartTag();
  // If doEndTag returns SKIP_PAGE, the handler still goes back to the pool, and the method returns
  // without writing the rest of the page. The finally block still releases the page context.
  if (_jspx_th_form_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fform_005fshowView.reuse(_jspx_th_form_005fshowView_005f0);
    return;
  }
  // Returning the handler after a normal end lets the details view below, and later requests,
  // reuse it.
  _005fjspx_005ftagPool_005fform_005fshowView.reuse(_jspx_th_form_005fshowView_005f0);
  out.write("\n");
  out.write("</td>\n");
  out.write("        <td class=\"admin_right_side\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
  out.write("      </tr>\n");
  out.write("      <tr>\n");
  out.write("        <td class=\"admin_bleft\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
  out.write("        <td class=\"admin_bmid\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
  out.write("        <td class=\"admin_bright\"><img src=\"");
  out.print(request.getContextPath());
  out.print(cssHome);
  out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
  out.write("      </tr>\n");
  out.write("    </table></td>\n");
  out.write("  </tr>\n");
  out.write("    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n");
  out.write("      </tr>\n");
  out.write("      </table>\n");
  out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
  out.print(I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Integrity_Details"));
  out.write("</div>\n");
  out.write("<div>");
  // This is the second borrow from the same pool, for the details view. viewName is
  // PassIntegrityReport, or ResourceGroupPassInetgrity in group mode.
  com.adventnet.client.view.web.ShowViewTag _jspx_th_form_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fform_005fshowView.get(com.adventnet.client.view.web.ShowViewTag.class);
  _jspx_th_form_005fshowView_005f1.setPageContext(_jspx_page_context);
  _jspx_th_form_005fshowView_005f1.setParent(null);
  // The empty-string concatenation yields viewName unchanged.
  _jspx_th_form_005fshowView_005f1.setViewName(("" + viewName + ""));
  _jspx_th_form_005fshowView_005f1.setViewParams(VIEW_PARAM.toString());
  int _jspx_eval_form_005fshowView_005f1 = _jspx_th_form_005fshowView_005f1.doStartTag();
  // As with the chart, a SKIP_PAGE result returns the handler and stops rendering. The closing
  // divs and body tags below are then never written.
  if (_jspx_th_form_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _005fjspx_005ftagPool_005fform_005fshowView.reuse(_jspx_th_form_005fshowView_005f1);
    return;
  }
  _005fjspx_005ftagPool_005fform_005fshowView.reuse(_jspx_th_form_005fshowView_005f1);
  out.write("</div>\n");
  out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
  out.write("\n");
  // This closes the report_spacing div opened in the header of whichever branch ran.
  out.write("</div>\n");
  out.write("<div class=\"report_end\"></div>\n");
  out.write("</body>\n");
  out.write("</html>\n");
  out.write('\n');
  out.write("</div>\n");
  out.write("\n");
  out.write("\n");
  out.write("  \n");
  out.write("  \n");

        } catch (Throwable t) {
            // SkipPageException is a deliberate request to stop output. It is dropped, so whatever
            // was already written stays as it is.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // A zero-size buffer has nothing to clear. Otherwise, already committed output is
                // flushed, and uncommitted output is discarded so the error page starts empty. An
                // IOException here is ignored so the original error is still handled.
                if (out != null && out.getBufferSize() != 0)
                    try {
                      if (response.isCommitted()) {
                        out.flush();
                      } else {
                        out.clearBuffer();
                      }
                    } catch (java.io.IOException e) {}
                // If the page context was created, it routes the error to the configured error
                // handling. Otherwise, the failure happened while creating the page context, and
                // the error is wrapped in a ServletException.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // This runs on every path, including the SKIP_PAGE returns and thrown errors, so each
            // PageContext obtained from the factory goes back to it.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
  }
}
