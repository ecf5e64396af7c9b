/*
 * Renders an HTML report for one user group, identified by the numeric USERGRPID request
 * parameter. _jspService writes the page in order: script flags for the server's replica modes,
 * then a header whose XLS, PDF and mail links are chosen by the current view name, then a summary
 * table built from the group's details, then five embedded views. Each embedded view is drawn by
 * one of the _jspx_meth_showview_N helpers. Those helpers borrow a ShowViewTag from the single tag
 * pool that _jspInit creates and _jspDestroy releases. The page needs a VIEW_CTX request attribute
 * and an authenticated principal before it runs.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.AuditUtils;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the report page. Implementing JspSourceDependent and JspSourceImports lets the
 * container read the dependency map and the import sets held in the static fields below.
 */
public final class UserGrpReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by all instances. In _jspService it hands out the per-request
   * PageContext, and in the finally block it takes that context back.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the page fragments this page includes, each mapped to a Long. getDependants hands
   * this map to the container so it can check the includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 4 fits the four fragment entries put in just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package import list reported through getPackageImports. It is filled once in a static block
   * and is not changed anywhere in the shown code.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names reported through getClassImports. They are kept apart from the
   * package prefixes above.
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
   * Pool of ShowViewTag handlers shared by all five _jspx_meth_showview helpers. It must exist
   * before the first request, which _jspInit ensures, and it is released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewParams_viewName_nobody;
  /**
   * Taken from the application's JSP context in _jspInit, together with the instance manager
   * below.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself rather than a copy, so every caller sees the same four fragment
   * entries.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Replaces the five HTML-special characters with entities, one character at a time, so a value
   * can sit in element text or in a quoted attribute. String.valueOf turns a null argument into
   * the text null, so a missing map entry prints that word. Example: Tom & 'Jerry' becomes Tom
   * &amp; &#39;Jerry&#39;, and <b> becomes &lt;b&gt;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    // Sized to the input length. Escaping only ever adds characters, so the builder may still grow
    // past this size.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      // Each input character is visited exactly once, so the ampersand inside an emitted entity
      // such as &lt; is never escaped a second time.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request is served. It builds the tag pool the showview helpers draw from,
   * along with the expression factory and instance manager, all from this servlet's config.
   */
  public void _jspInit() {
    _jspx_tagPool_showview_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers when the servlet is taken out of service. No request may reach
   * the showview helpers after this point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showview_viewParams_viewName_nobody.release();
  }

  /**
   * Writes the whole report for one request. Group data is loaded before any embedded view runs.
   * Any exception, including one from a missing or non-numeric USERGRPID, ends in the catch block
   * at the bottom, and the PageContext is released in finally on every path.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, except that any method is accepted when the request
    // arrives through an error dispatch. For example, a PUT outside error handling gets a 405
    // response and nothing else is written.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    // Declared outside the try block so that the catch and finally blocks can reach them. They
    // stay null if setup fails before they are assigned.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type has to be set before the writer is obtained and before anything is
      // written.
      response.setContentType("text/html");
      // The arguments ask for no error page URL, a session (created if none exists), an
      // 8192-character buffer and auto-flush. Because a session is requested, session is available
      // below when the PERSONALIZE flag is stored.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // A second reference to the top-level writer, kept so the catch block can recover it.
      _jspx_out = out;

out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
       // The view context must already be a request attribute. vctx is used on the next line and
       // again later for the view name, so a request without VIEW_CTX fails here and goes to the
       // catch block.
       ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
	    String uniqueId = vctx.getUniqueId();
	    String skinsPath=(String)request.getAttribute("THEME_DIR");
	    String resId = vctx.getReferenceId();
	    // Only the exact values TRUE and FALSE change the session flag. Any other value, or no
	    // parameter at all, leaves whatever flag the session already holds, and the flag stays for
	    // later requests in the same session.
	    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	        session.setAttribute("PERSONALIZE", "TRUE");
	    }
	    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	        session.setAttribute("PERSONALIZE", "FALSE");
	    }
        
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
    // getUserPrincipal is dereferenced directly, so the request must already be authenticated when
    // it reaches this page.
    String role = request.getUserPrincipal().getName();
    // Theme path for the images and styles below. If the JVM-wide css.path property is set, it
    // wins. Otherwise the request's THEME_DIR attribute is used and then stored as that property.
    // As a result, the first request that gets here fixes the path for all later requests, of
    // every user.
    String csspath = System.getProperty("css.path", "" +  (String)request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path") == null) {
        System.setProperty("css.path", csspath);
    }
    // Values for the normal state. The block below swaps in the disabled forms when the server
    // runs as a replica.
    String checkboxSubmit  = "submit";
    String titleStr = "";
    String className = "save_btn";
    String className_next = "next_spl";
    // When either replica check is true, the submit type becomes button, the button classes change
    // to their disabled names, and a tooltip attribute is built.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
     checkboxSubmit  = "button";
     // The tooltip attribute calls Tip with the localized message and fixed red-on-white colors on
     // mouseover, and UnTip on mouseout.
     titleStr = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
     className = "save_btn_disabled";
     className_next = "nextd_spl";
    }
     
    // This block and the three after it each emit one global script variable holding the quoted
    // string 'true' or 'false', never a boolean. In JavaScript the string 'false' is truthy, so
    // client code must compare against the text.
    if(ClientUtil.isSlave()) { //Slave
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
    }
    else {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
    }
    out.write('\n');
     //SLAVE SERVER
    if(ClientUtil.isSlaveServer()) {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlaveServer_JS_VAR = 'true';\n");
        out.write("</script>\n");
    }
    else {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isSlaveServer_JS_VAR = 'false';\n");
        out.write("</script>\n");
    }
    out.write('\n');
     //MSSQL SLAVE     
    if(ClientUtil.isMSSQLSlave()) {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
    }
    else {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
    }
    out.write('\n');
     //PGSQL SLAVE     
    if(ClientUtil.isPGSQLSlave()) {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
        out.write("</script>\n");
    }
    else {
        out.write("\n");
        out.write("<script>\n");
        out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
        out.write("</script>\n");
    }
    out.write('\n');


out.write("\n");
out.write("<script src=\"");
// The context path is put in front of the script URL so the include resolves when the application
// is deployed under a non-root path.
out.print(request.getContextPath());
out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n");
out.write('\n');
 
    long uId= PersistenceHandler.getUserId(request);
    // Long.parseLong throws NumberFormatException when USERGRPID is absent or not a number. The
    // output so far fits in the 8192-character buffer and is not yet committed, so the catch block
    // clears it before reporting the error.
    Long reportId = Long.parseLong(request.getParameter("USERGRPID"));
    // The group id is reused under the name userID in every id-bearing link below, whichever view
    // branch is chosen.
    Long userID = reportId;
    String startDate="";
    String endDate="";
     // Heading text written into the report title bar further down.
     String reportTypeName = I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[]{});
    // Creation time text for the summary table, looked up by group id.
    String createdTime =  PMPNotificationUtils.getUserGrpCreatedTime(userID);
    // Criteria for the embedded views. For group 42 this is USERGRPID=42, and the next line gives
    // USRGRPID=42. The USRGRPID key is passed only to the resource access view.
    String strCriteria ="USERGRPID="+userID;
    String strCriteriaUABPass ="USRGRPID="+userID;
     // A one-element list holding the group id. It is passed to getUserIdFrmUserGrpId, and the
     // size of the list that call returns is shown as the user count.
     ArrayList resIdArr = new ArrayList();
    resIdArr.add(userID);
    // Only the GRPNAME and GRPDESC entries of this table are read. GRPNAME also serves as the key
    // for the creator lookup.
    Hashtable grpDetails = PMPNotificationUtils.getUserGroupDetails(userID);
    // Settings view criteria. For group 42 named Admins this is USERGRPID=42&GROUPNAME=Admins. The
    // name is appended exactly as stored in grpDetails.
    String strCriteria2 =  "USERGRPID="+userID+"&GROUPNAME="+grpDetails.get("GRPNAME");
	// The creator is looked up by group name rather than by id, so it depends on GRPNAME being
	// present in grpDetails.
	String owner = AuditUtils.getUserGrpCreatedBy((String)grpDetails.get("GRPNAME"));
	ArrayList userGroupId = PMPNotificationUtils.getUserIdFrmUserGrpId(resIdArr);
     
      
out.write("\n");
out.write("<style>\n");
out.write(".grad_shad{\n");
// csspath is written into the style rule as is, so the background image URL is the theme path
// followed by /images/grad_shad.gif.
out.write("background: url(");
out.print(csspath);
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
out.write('\n');
    
    // The view name picks the header links. It must be non-null, because equals is called on it in
    // every branch below.
    String viewType = vctx.getModel().getViewName();
    // The defaults leave the links inert with # and leave the mail dialog URL empty when no branch
    // matches.
    String layoutLnk ="#";
    String exportLnk = "#";
    String uriStr = "";
    // Generic dialog title, kept when no branch below sets a more specific one.
    String title = I18N.getMsg("jsp.reports.MailReport.Send_Report", new Object[]{});
    String logo = MSPUtil.getLogoFileName();
    // Query pairs built from audit operation constants. The ISO 27001 and NERC branches below
    // append strCriteria1, strCriteriaLDAP and strCriteriaDelete to their export links.
    String strCriteria1 = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
    String strCriteriaAZUREAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
    String strCriteriaLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
    String strCriteriaDelete = "OPRTYPEDELETED="+AuditConstants.userDeleted;
   
   // At most one branch runs. Each branch sets the XLS link, the PDF link, the mail dialog URL and
   // the dialog title for one view name. An unmatched name keeps #, #, an empty URL and the
   // generic Send Report title.
   if(viewType.equals("PasswordNotShared")){
         exportLnk="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
         layoutLnk="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report",new Object[]{})+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
         title = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report",new Object[]{});   
   }else if(viewType.equals("UserReport")){
         // startDate and endDate are always empty strings here, so the link ends in
         // START_DATE=&END_DATE= with no values.
         exportLnk="XlsUserReport.xls?USERID="+userID+"&START_DATE="+startDate+"&END_DATE="+endDate;
         layoutLnk="UserReport.pdf?USERID="+userID+"&fileName=UserReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report",new Object[]{})+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+userID;
         title = I18N.getMsg("jsp.reports.report_header.Send_User_Report",new Object[]{});
   }else if(viewType.equals("ResourceReportView")){
         exportLnk="XlsResourceReport.xls?RESOURCEID="+userID+"&START_DATE="+startDate+"&END_DATE="+endDate;
         layoutLnk="ResourceReportView.pdf?RESOURCEID="+userID+"&fileName=ResourceReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report",new Object[]{})+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+userID;
         title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report",new Object[]{});
   }else if(viewType.equals("PasswordActivityReport")){
         exportLnk="XlsPassActivityReports.xls";
         layoutLnk="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report",new Object[]{})+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
         title = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report",new Object[]{});
   }else if(viewType.equals("UserActivityReport")){
         exportLnk="UserActivityUserList.xls";
         // The PDF link carries fixed values of 5 for both day parameters.
         layoutLnk="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report",new Object[]{})+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
         title = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report",new Object[]{});
   }else if(viewType.equals("ExecutiveReport")){
         // No export link is set, so exportLnk stays #. The header condition further down also
         // leaves the XLS link out for this view.
         layoutLnk="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report",new Object[]{})+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
         title = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report",new Object[]{});
   }else if(viewType.equals("ResGrpReport")){
         exportLnk="XlsResourceGroupReport.xls?RESGRPID="+userID+"&GROUPID="+userID;
         layoutLnk="ResGrpReport.pdf?RESGRPID="+userID+"&fileName=ResourceGroupReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report",new Object[]{})+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+userID;
         title = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report",new Object[]{});
   }else if(viewType.equals("UserGrpReport")){
         // For group 42 this branch yields XlsUserGroupReport.xls?USRGRPID=42&USERGRPID=42,
         // UserGrpReport.pdf?USERGRPID=42&fileName=UserGroupReport.pdf, and a mail URL ending in
         // USERGRPID=42.
         exportLnk="XlsUserGroupReport.xls?USRGRPID="+userID+"&USERGRPID="+userID;
         layoutLnk="UserGrpReport.pdf?USERGRPID="+userID+"&fileName=UserGroupReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report",new Object[]{})+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+userID;
         title = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report",new Object[]{});
   }else if(viewType.equals("PasswordIntegrityReport")){
         exportLnk="XlsPassIntegrityReports.xls";
         layoutLnk="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[]{})+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
         title = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report",new Object[]{});
   }else if(viewType.equals("PasswordDistributionReport")){
         exportLnk="SXlsUsersPasswordList.xls";
         layoutLnk="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report",new Object[]{})+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
         title = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report",new Object[]{});
   }else if(viewType.equals("PasswordComplianceReport")){
         exportLnk="XlsPasswordCompliance.xls";
         layoutLnk="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report",new Object[]{})+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
         title = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report",new Object[]{});
   }else if(viewType.equals("PasswordExpiryReport")){
         exportLnk="XlsPassExpiryReports.xls";
         layoutLnk="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report",new Object[]{})+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
         title = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report",new Object[]{});
   }else if(viewType.equals("UserAccessReport")){
         exportLnk="XlsUserAccessReport.xls";
         layoutLnk="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
         uriStr = "/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report",new Object[]{})+"&TITLE=UserAccess&REPORTTYPE=useraccess";
         title = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report",new Object[]{});
   }else if(viewType.equals("PciRequirement2")){
        // The PCI requirement branches share one dialog title. They differ only in view name, file
        // names and subject key.
        exportLnk="XlsRequirement2.xls";
        layoutLnk="PciRequirement2.pdf?fileName=PCISection2.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2",new Object[]{})+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
   }else if(viewType.equals("PciRequirement3")){
        exportLnk="XlsRequirement3.xls";
        layoutLnk="PciRequirement3.pdf?fileName=PCISection3.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3",new Object[]{})+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
   }else if(viewType.equals("PciRequirement7")){
        exportLnk="XlsRequirement7.xls";
        layoutLnk="PciRequirement7.pdf?fileName=PCISection7.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7",new Object[]{})+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
   }else if(viewType.equals("PciRequirement8")){
        exportLnk="XlsRequirement8.xls";
        layoutLnk="PciRequirement8.pdf?fileName=PCISection8.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8",new Object[]{})+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
   }else if(viewType.equals("PciRequirement10")){
        exportLnk="XlsRequirement10.xls";
        layoutLnk="PciRequirement10.pdf?fileName=PCISection10.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10",new Object[]{})+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
    }else if(viewType.equals("PciRequirement12")){
        // The only PCI branch whose export link carries parameters: a fixed OPRTYPE value and the
        // empty date pair.
        exportLnk="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+startDate+"&END_DATE="+endDate;
        layoutLnk="PciRequirement12.pdf?fileName=PCISection12.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12",new Object[]{})+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
    }else if(viewType.equals("PciReport")){
         exportLnk = "XlsPciReport.xls";
        layoutLnk = "PciReport.pdf?fileName=PCIReport.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report",new Object[]{})+"&TITLE=PciReport&REPORTTYPE=PciReport";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
    }else if(viewType.equals("ISO27001Requirement")){
        // The export URL carries three pairs, shaped as
        // OPRTYPEAD=a&OPRTYPELDAP=b&OPRTYPEDELETED=c, where the values come from the
        // AuditConstants fields.
        exportLnk = "XlsISO27001Requirement.xls?"+strCriteria1+"&"+strCriteriaLDAP+"&"+strCriteriaDelete;
        layoutLnk = "ISO27001Requirement.pdf?fileName=ISO27001.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report",new Object[]{})+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
        title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
    }else if(viewType.equals("ISO27001Requirement9_1")){
        exportLnk = "XlsISO27001Requirement9_1.xls";
        layoutLnk = "ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1",new Object[]{})+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
        title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
    }else if(viewType.equals("ISO27001Requirement9_2")){
        exportLnk = "XlsISO27001Requirement9_2.xls?"+strCriteria1+"&"+strCriteriaLDAP+"&"+strCriteriaDelete;
        layoutLnk = "ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2",new Object[]{})+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
        title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
    }else if(viewType.equals("ISO27001Requirement9_3")){
        // Like ExecutiveReport, this branch sets no export link, and the header leaves out the XLS
        // link for it.
        layoutLnk = "ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3",new Object[]{})+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
        title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
    }else if(viewType.equals("ISO27001Requirement9_4")){
        exportLnk = "XlsISO27001Requirement9_4.xls";
        layoutLnk = "ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4",new Object[]{})+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
        title = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report",new Object[]{});
    }else if(viewType.equals("NERCRequirement")){
        exportLnk = "XlsNERCRequirement.xls?"+strCriteria1+"&"+strCriteriaLDAP+"&"+strCriteriaDelete;
        layoutLnk = "NERCRequirement.pdf?fileName=NERCReport.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{})+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
        title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report",new Object[]{});
    }else if(viewType.equals("NERCRequirement_004")){
        exportLnk = "XlsNERC_CIP-004-3a.xls?"+strCriteria1+"&"+strCriteriaLDAP+"&"+strCriteriaDelete;
        layoutLnk = "NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{})+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
        title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004",new Object[]{});
    }else if(viewType.equals("NERCRequirement_005")){
        exportLnk = "XlsNERC_CIP-005-3a.xls?"+strCriteria1+"&"+strCriteriaLDAP+"&"+strCriteriaDelete;
        layoutLnk = "NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{})+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
        title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005",new Object[]{});
    }else if(viewType.equals("NERCRequirement_007")){
        exportLnk = "XlsNERC_CIP-007-3a.xls";
        layoutLnk = "NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{})+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
        title = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007",new Object[]{});
    }else if(viewType.equals("ResourceNotInGroupReport")){
        exportLnk="SXlsResourceNotInResourceGroup.xls";
        layoutLnk="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group",new Object[]{})+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
        title = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report",new Object[]{});
    }else if(viewType.equals("AccessControlReport")) {
        // The five count parameters in this link are all fixed at 30.
        exportLnk="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
        layoutLnk="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report",new Object[]{})+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
        title = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report",new Object[]{});
    }else if(viewType.equals("LandingServerReport")){
        // The view's id is passed as LANDINGSERVERID, so the same USERGRPID number is used as that
        // id.
        exportLnk="XlsLandingServerReport.xls?LANDINGSERVERID="+userID;
        layoutLnk="LandingServerReport.pdf?LANDINGSERVERID="+userID+"&fileName=LandingServerReport.pdf";
        uriStr = "/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report",new Object[]{})+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+userID;
        title = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report",new Object[]{});
    }else if(viewType.equals("UsersNotInAnyUserGroup")){
        // Only a PDF link is set, so uriStr stays empty. The header skips both the XLS and the
        // mail links for this view.
        layoutLnk="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
    }
  
out.write("\n");
out.write("<script>\n");
// Defines sendMail, which opens the same mini dialog as the header's mail link, at width 430.
// uriStr and title are placed inside single-quoted script strings.
out.write("    function sendMail(){\n");
out.write("        centreMiniDialog('");
out.print(uriStr);
out.write("','title=");
out.print(title);
out.write("',430);//NO I18N\n");
out.write("    }\n");
out.write("</script>\n");
// Hidden by default through the hide class.
out.write("<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n");
out.write("<span class=\"licenseband\">");
out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully", new Object[]{}));
out.write("</span>\n");
out.write("</div>\n");
out.write("<div class=\"topband\">\n");
out.write("\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
// The logo file name from getLogoFileName is appended to a fixed theme image directory and drawn
// at a fixed 210 by 50 size.
out.print(logo );
out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n");
out.write("\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n");
out.write("    ");
 //XLS export is not available for these reports.
    if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){
out.write("\n");
out.write("    <img src=\"");
out.print(csspath);
out.write("/images/icon_xls.gif\"/>\n");
out.write("    <span id=\"xls\" ><a href=\"");
out.print(exportLnk);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS",new Object[]{}));
out.write("</a></span>\n");
out.write("\t<span> | </span>\n");
out.write("    ");
}
out.write("\n");
out.write("\t<img src=\"");
out.print(csspath);
out.write("/images/ico_file_pdf.gif\"/>\n");
// The PDF link is written for every view, including an unmatched one, where layoutLnk is #.
out.write("    <span id=\"pdf\" ><a href=\"");
out.print(layoutLnk);
out.write('"');
out.write('>');
out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF",new Object[]{}));
out.write("</a></span>\n");
out.write("\t<span> | </span>\n");
out.write("   ");
// The mail link is left out only for UsersNotInAnyUserGroup, the one matched view whose branch
// sets no mail URL.
if(!viewType.equals("UsersNotInAnyUserGroup")){
out.write("\n");
out.write("\t<img src=\"");
out.print(csspath);
out.write("/images/smtp_ico.gif\"/>\n");
out.write("\t<a href=\"javascript:centreMiniDialog('");
out.print(uriStr);
out.write("','title=");
out.print(title);
out.write("',430);\">");
out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report",new Object[]{}));
out.write("</a>\n");
out.write("\t<span> | </span>\n");
out.write("   ");
}
out.write("\n");
out.write("\t<img src=\"");
out.print(csspath);
out.write("/images/icon_print.gif\"/>\n");
out.write("\t<a href=\"javascript:window.print();\">");
out.print(I18N.getMsg("jsp.reports.report_header.Print",new Object[]{}));
out.write("</a>\n");
out.write("\t</div>\n");
out.write("</div>\n");
out.write("<div class=\"report_title\">\n");
out.write("\t<div class=\"report_tt\">");
out.print(reportTypeName);
out.write("</div>\n");
out.write("\t<div class=\"report_time\">");
out.print(I18N.getMsg("jsp.reports.report_header.Generated_on",new Object[]{}));
out.write(' ');
// The timestamp comes from the server clock, formatted with this pattern, so it reflects the time
// the page was rendered.
out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
out.write(" </div>\n");
out.write("</div>\n");
out.write("<!--------------------------Content for Report --------------------->\n");
out.write("<div class=\"report_spacing\">\n");
out.write("<!-------------------------- End of the Report --------------------->\n");
out.write("  \n");
out.write("    \n");
out.write("  \n");
out.write('\n');
out.write("<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
out.print(I18N.getMsg("java.ReportUtil.User_Group_Summary",new Object[]{}));
out.write("</div>\n");
out.write("<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n");
out.write("  <tr>\n");
out.write("    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_tleft\"><img src=\"");
// Each spacer path here is the context path followed by csspath, so csspath is treated as relative
// to the application root. The header icons above use csspath on its own.
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.User_Group_Information",new Object[]{}));
out.write("</span>\n");
out.write("            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
out.write("        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
out.write("        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" >\n");
out.write(" </td>\n");
out.write("        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n");
out.write("<tr>\n");
out.write("  <td width=\"120\" nowrap class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.User_Group_Name",new Object[]{}));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;<img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/users_group_ico_spl.gif\"/>&nbsp;");
// The group name, description and creator all pass through escapeHtml. A missing GRPDESC entry
// prints the text null.
out.print(escapeHtml(grpDetails.get("GRPNAME")));
out.write(" </td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write("  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Description",new Object[]{}));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(escapeHtml(grpDetails.get("GRPDESC")));
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write("  <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("java.ReportUtil.User_Count",new Object[]{}));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// The user count is the size of the list fetched before any markup was written, so it matches the
// group membership at that moment.
out.print(userGroupId.size());
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write(" <td class=\"policy_blue gray_line\"><b>");
out.print(I18N.getMsg("jsp.reports.UserGrpReport.Created_By",new Object[]{}));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
out.print(escapeHtml(owner));
out.write("</td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write("  <td class=\"policy_blue\"><b>");
out.print(I18N.getMsg("java.ReportUtil.Date_Created",new Object[]{}));
out.write("</b></td>\n");
out.write("<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
// createdTime is written exactly as getUserGrpCreatedTime returned it, with no formatting done
// here.
out.print(createdTime);
out.write(" </td>\n");
out.write("</tr>\n");
out.write("</table>\n");
out.write("      </td>\n");
out.write("        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
out.write("        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
out.write("        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
out.write("      </tr>\n");
out.write("    </table></td>\n");
// Right half of the two-column summary. It holds the access distribution view inside the same
// spacer-framed table structure as the left half.
out.write("    <td style=\"padding-left:4px;\" valign=\"top\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n");
out.write("            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(I18N.getMsg("java.ReportUtil.Access_Distribution",new Object[]{}));
out.write("</span>\n");
out.write("            <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n");
out.write("        <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
out.write("        <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
out.write("        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("        <td height=\"200\">");
// If the embedded view's end tag asks to skip the page, the helper returns true and _jspService
// returns at once, leaving the rest of the report unwritten. The finally block still releases the
// page context.
if (_jspx_meth_showview_1(_jspx_page_context, strCriteria))
  return;
out.write("         </td>\n");
out.write("        <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n");
out.write("      </tr>\n");
out.write("      <tr>\n");
out.write("        <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
out.write("        <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n");
out.write("        <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath);
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n");
out.write("      </tr>\n");
out.write("    </table></td>\n");
out.write("  </tr>\n");
out.write("    <tr><td colspan=\"2\" class=\"grad_shad\" height=\"10\"></td>\n");
out.write("      </tr>\n");
out.write("      </table>\n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Settings_Configured",new Object[]{}));
out.write("</div>\n");
out.write("<div>");
// The settings view receives strCriteria2, the only criteria string that carries GROUPNAME.
if (_jspx_meth_showview_2(_jspx_page_context, strCriteria2))
  return;
out.write("</div>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Users_present_in_the_group",new Object[]{}));
out.write("</div>\n");
out.write("<div>");
// The member list uses the same USERGRPID criteria as the chart above.
if (_jspx_meth_showview_3(_jspx_page_context, strCriteria))
  return;
out.write("</div>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_group_access_details",new Object[]{}));
out.write("</div>\n");
out.write("<div>");
// The resource group access view also uses plain USERGRPID criteria.
if (_jspx_meth_showview_4(_jspx_page_context, strCriteria))
  return;
out.write("</div>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
out.print(I18N.getMsg("java.ReportUtil.Resource_access_details",new Object[]{}));
out.write("</div>\n");
out.write("<div>");
// The resource access view receives the USRGRPID key from strCriteriaUABPass rather than
// USERGRPID.
if (_jspx_meth_showview_5(_jspx_page_context, strCriteriaUABPass))
  return;
out.write("</div>\n");
out.write("<div class=\"grad_shad\" height=\"10\"></div>\n");
out.write("\n");
out.write("</div>\n");
out.write("<div class=\"report_end\"></div>\n");
out.write("</body>\n");
out.write("</html>\n");
out.write("\n");
out.write("</div>\n");
out.write("  \n");
out.write("    \n");
out.write("  \n");
out.write("  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal request to stop, so it is swallowed without clearing output
      // or reporting an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Output already sent to the client cannot be taken back, so a committed response is
        // flushed as it is. Otherwise the partial page is discarded so the error output starts
        // clean. An IOException here is ignored so that the original throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException passes the throwable to the page's error handling. Without a page
        // context, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after a skipped view, so the PageContext
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the UserGrpPassDistChart view for the given criteria, using a ShowViewTag borrowed from
   * the shared pool. It returns true only when doEndTag answers SKIP_PAGE, which tells _jspService
   * to stop. The handler goes back to the pool on both return paths.
   */
  private boolean _jspx_meth_showview_1(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_1.setPageContext(_jspx_page_context);
    // No enclosing tag, so the view sits directly in the page.
    _jspx_th_showview_1.setParent(null);
    _jspx_th_showview_1.setViewName("UserGrpPassDistChart");
    _jspx_th_showview_1.setViewParams(viewParams);
    // The tag has no body, so nothing acts on the start tag's result. Only the end tag decides
    // whether the page continues.
    int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
    if (_jspx_th_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_1);
      return true;
    }
    _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_1);
    return false;
  }

  /**
   * Same borrow, configure, run and return-to-pool sequence as _jspx_meth_showview_1, here for the
   * UserGrpSetting view and the criteria that include the group name.
   */
  private boolean _jspx_meth_showview_2(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_2.setPageContext(_jspx_page_context);
    _jspx_th_showview_2.setParent(null);
    _jspx_th_showview_2.setViewName("UserGrpSetting");
    _jspx_th_showview_2.setViewParams(viewParams);
    int _jspx_eval_showview_2 = _jspx_th_showview_2.doStartTag();
    if (_jspx_th_showview_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_2);
      return true;
    }
    _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_2);
    return false;
  }

  /**
   * Same sequence again, drawing the UserGroupMemberList view. A SKIP_PAGE answer ends the page
   * before the two remaining sections.
   */
  private boolean _jspx_meth_showview_3(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_3 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_3.setPageContext(_jspx_page_context);
    _jspx_th_showview_3.setParent(null);
    _jspx_th_showview_3.setViewName("UserGroupMemberList");
    _jspx_th_showview_3.setViewParams(viewParams);
    int _jspx_eval_showview_3 = _jspx_th_showview_3.doStartTag();
    if (_jspx_th_showview_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_3);
      return true;
    }
    _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_3);
    return false;
  }

  /**
   * Same sequence again, for the UsrGrpResGrpList view of resource group access.
   */
  private boolean _jspx_meth_showview_4(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_4 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_4.setPageContext(_jspx_page_context);
    _jspx_th_showview_4.setParent(null);
    _jspx_th_showview_4.setViewName("UsrGrpResGrpList");
    _jspx_th_showview_4.setViewParams(viewParams);
    int _jspx_eval_showview_4 = _jspx_th_showview_4.doStartTag();
    if (_jspx_th_showview_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_4);
      return true;
    }
    _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_4);
    return false;
  }

  /**
   * Same sequence again, for the UserGrpResSharedView view, called last with the USRGRPID-keyed
   * criteria. Returning true here skips only the closing markup.
   */
  private boolean _jspx_meth_showview_5(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_5 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_5.setPageContext(_jspx_page_context);
    _jspx_th_showview_5.setParent(null);
    _jspx_th_showview_5.setViewName("UserGrpResSharedView");
    _jspx_th_showview_5.setViewParams(viewParams);
    int _jspx_eval_showview_5 = _jspx_th_showview_5.doStartTag();
    if (_jspx_th_showview_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_5);
      return true;
    }
    _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_5);
    return false;
  }
}
