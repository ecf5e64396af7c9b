/*
 * Renders the password policy compliance report as HTML, either over all passwords or, when
 * TYPEOFREPORT is GROUPREPORT, over the resource groups named by the GROUPID parameters.
 * _jspService reads the view context and theme directory already placed on the request, writes
 * script variables for four ClientUtil status checks, then picks the counts, view names and view
 * parameters for the chosen scope. A header with XLS, PDF, e-mail and print links follows; its
 * URLs depend on the view name held in the view context. Last come a summary table and three
 * embedded views drawn through pooled ShowViewTag handlers. _jspInit must run before any request
 * so the tag pool exists, and _jspDestroy releases that pool.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * HttpJspBase routes the servlet lifecycle to _jspInit and _jspDestroy and each request to
 * _jspService, so the container drives every method here and nothing in this class calls them
 * itself.
 */
@SuppressWarnings({"deprecation","unused"})
public final class PasswordCompliance_jsp
                 extends org.apache.jasper.runtime.HttpJspBase
                 implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports{

  // One factory is shared by every instance. _jspInit uses it to reach the expression factory,
  // _jspService gets each request's page context from it, and the finally block hands every page
  // context back to it.
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  // Maps each included fragment path to a stored modification stamp, which Jasper compares with
  // the fragment's current stamp to tell whether this page is out of date. It is filled once in
  // the static block, and getDependants hands out this same map.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;
  // Reported through JspSourceImports so the container knows which packages the page imports, for
  // example when it resolves short class names in expressions.
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  // Holds the single-class imports, reported through getClassImports alongside the package set
  // above.
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 5 matches the five fragments recorded right after it.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(5);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/reports/resgrpreport_header.jspf", Long.valueOf(1478787215000L));
  }

  static {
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  // One pool serves all three client:showView uses on the page, because each of them sets the same
  // two attributes (viewName and viewParams) and has no body. It is created in _jspInit, borrowed
  // from three times per request, and released in _jspDestroy.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Returns the shared static map itself rather than a copy, so a change made by a caller would be
  // seen by every later call.
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  // The container calls this once before the first request. _jspService depends on the pool field
  // being set, so no request can be served successfully before this has run.
  public void _jspInit() {
    _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory is taken from the application-wide JSP context, so every instance of
    // this page in the same web application shares it.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Frees the pooled tag handlers when the page is unloaded. No request may borrow from the pool
  // after this point.
  public void _jspDestroy() {
    _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches skip the method check so that an error page can still render for a request
    // made with another method. Otherwise only GET, POST and HEAD get through, and anything else,
    // such as PUT, gets a 405 response and returns before any output.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The arguments mean: no error page URL, a session is required, an 8192-character buffer,
      // and autoflush on. Because a session is required, session below is non-null when the
      // PERSONALIZE checks write to it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // This non-final copy stays null if getPageContext throws. The catch and finally blocks can
      // read it, which they can't do with the final pageContext assigned inside the try.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the page's base writer so the catch block can clear or flush exactly that buffer.
      _jspx_out = out;

      // Everything written here sits in the 8192-character buffer. If a later step throws before
      // the buffer is flushed, the catch block clears it and no partial page reaches the client.
      out.write("<!--$Id$-->\n");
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
  // VIEW_CTX must already be on the request when this page runs. If it is absent, the getUniqueId
  // call on the next line throws, and the catch block passes the exception to handlePageException.
  com.adventnet.client.view.web.ViewContext viewCtx1 = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
  String ONLOAD = viewCtx1.getUniqueId();
  String THEME_DIR_NAME= (String) request.getAttribute("THEME_DIR");
  String main_tab=viewCtx1.getReferenceId();
 // Only the exact, case-sensitive values TRUE and FALSE change the session's PERSONALIZE
 // attribute. Any other value, or no parameter at all, leaves the stored setting as it was, so it
 // carries over across requests until one of these values is sent again.
 if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("TRUE"))) {//NO I18N
	session.setAttribute("PERSONALIZE","TRUE");//NO I18N
 }
 if((request.getParameter("PERSONALIZE")!=null)&&(request.getParameter("PERSONALIZE").equals("FALSE"))) {//NO I18N
	session.setAttribute("PERSONALIZE","FALSE");//NO I18N
 }

 
      out.write('\n');

// The request must be authenticated. With no principal, getUserPrincipal returns null and getName
// throws.
String userName=request.getUserPrincipal().getName();//NO I18N



      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// An existing css.path system property wins. Otherwise the request's THEME_DIR attribute is used,
// and if that attribute is missing, string concatenation turns the null into the text "null".
String csspath =  System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR"));//NO I18N
// css.path is a JVM-wide property, so the first request to reach this line fixes csspath for every
// later request. For example, if a first request stores THEME_DIR "/themes/a", a later request
// carrying "/themes/b" still gets "/themes/a".
if(System.getProperty("css.path")==null){//NO I18N
        System.setProperty("css.path",csspath);//NO I18N
}

  // These defaults describe an enabled save button. If either status check below is true, the
  // button becomes a plain "button" type with disabled classes and an onmouseover tooltip whose
  // localized text sits inside single quotes.
  String saveButtonType ="submit";//No I18N
  String saveButonTitile ="";
  String saveButtonClass ="save_btn";//NO I18N
  String nextButtonClass = "next_spl";//NO I18N
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        saveButtonType ="button";//No I18N
        saveButonTitile= "onmouseover=\"Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";//NO I18N
        saveButtonClass ="save_btn_disabled";//NO I18N
		nextButtonClass = "nextd_spl";//NO I18N
  }

      out.write('\n');
 // Each of the four status checks becomes a page-level JavaScript variable holding the string
 // 'true' or 'false', not a boolean. Scripts on the page must therefore compare against the
 // string.
 if(ClientUtil.isSlave()){ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isSlaveServer()){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      if(ClientUtil.isMSSQLSlave()){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
  } else{ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
  } 
      out.write('\n');
      if(ClientUtil.isPGSQLSlave()){ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
  } else{ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
  } 
      out.write('\n');
      out.write('\n');
      out.write('\n');

    // Scope selection: only the exact value GROUPREPORT switches to resource-group counts and
    // views. Any other value, or a missing parameter, produces the report over all passwords.
    String accountId = request.getParameter("ACCOUNTID");
    String typeReport = request.getParameter("TYPEOFREPORT");
    String groupId = null;
	// These are the defaults for the all-passwords scope. viewName names the detail view drawn at
	// the end of the page, and the empty viewParams means neither the chart nor that view gets a
	// group filter.
	String viewName = "PolicyCompilance";
	String viewParams="";
	// The counts start at zero and are always overwritten by one of the two branches below before
	// they are printed in the summary table.
	int noOfPasswords=0;
	int noOfCompliantPasswords=0;
	int noOfNonCompliantPasswords=0;
	if((typeReport!=null)&&(typeReport.equals("GROUPREPORT"))){
		// The loop joins the GROUPID values with "&RESGRPID=" so the result can follow a single
		// "RESGRPID=" and repeat the parameter once per group. For example, values 3 and 7 give
		// groupId "3&RESGRPID=7" and viewParams "RESGRPID=3&RESGRPID=7". With zero values the loop
		// never runs and groupId stays null, which concatenation turns into "RESGRPID=null".
		String[] groupIdArr = com.adventnet.passtrix.utils.AuthorizationUtil.getParameterValues(request,"GROUPID");		
		for(int i=0;i < groupIdArr.length ;i++){
			if(i == 0){
				groupId = groupIdArr[i];
			}
			else{
				groupId = groupId+"&RESGRPID="+groupIdArr[i];
			}
		}
		// In group scope both the final detail view and the chart receive the RESGRPID chain
		// through viewParams.
		viewName="ResourceGroupPassCompilance";
		viewParams="RESGRPID="+groupId;
		java.util.ArrayList resGroupsAccountIds = com.adventnet.passtrix.reports.ResourceGroupReportUtils.getResGroupsAccountIds(groupIdArr);
		// The total is the size of the account-id list for the groups, and the compliant and
		// non-compliant numbers come from two separate calls with the same array. Nothing on this
		// page checks that the two counts add up to the total.
		noOfPasswords = resGroupsAccountIds.size();
		noOfCompliantPasswords=com.adventnet.passtrix.reports.ResourceGroupReportUtils.getResGrpPassCompliantCount(groupIdArr);
		noOfNonCompliantPasswords=com.adventnet.passtrix.reports.ResourceGroupReportUtils.getResGrpNonPassCompliantCount(groupIdArr);
	  }
	else{
		// In the all-passwords scope, three independent PMPUtils calls supply the total, compliant
		// and non-compliant counts.
		noOfPasswords =com.adventnet.passtrix.PMPUtils.getNumberOfPasswords();
		noOfCompliantPasswords =com.adventnet.passtrix.PMPUtils.getCompliantPasswords();
		noOfNonCompliantPasswords =com.adventnet.passtrix.PMPUtils.getNonCompliantPasswords();
	  }
  
    // templateId is always "0" here, so every user, resource, group and landing-server link built
    // below carries id 0.
    String  templateId=new Long(0L).toString();
    // The localized report title, printed as the heading in both header variants.
    String reportType = I18N.getMsg("java.AuditUtils.Password_Compliance");//No I18N 
    // These fixed parameters go to the ReportPasswordRule view in both scopes.
    String param="VIEWNAME=ReportPasswordRule";
    // Both dates stay empty, so any link that includes them ends with "START_DATE=&END_DATE=".
    String stDate="";
    String enDate="";

      out.write('\n');

// Two header variants follow. Both write the same layout, but the group variant recognises only
// four view names and appends the RESGRPID chain to every URL it builds.
if((typeReport!=null)&&(typeReport.equals("GROUPREPORT"))){ 
      out.write("\n    ");
      out.write('\n');
 
        // viewType comes from the view context's model, not from this page's viewName, so the
        // header links depend on the view that led here. If it matches none of the four names,
        // both links stay "#", the mail URI stays empty, and the default mail title is used.
        String viewType= viewCtx1.getModel().getViewName();
        String link="#";
        String xlslink="#";
        String mailUri = "";
        String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
        // The logo file name is appended to a fixed image folder in the header markup below.
        String filename=com.adventnet.passtrix.MSPUtil.getLogoFileName();
        
        if(viewType.equals("PasswordIntegrityReport")){
            // With groupId "3&RESGRPID=7", xlslink becomes
            // "XlsResGrpPassIntegrityView.xls?RESGRPID=3&RESGRPID=7", so the export receives both
            // groups.
            xlslink="XlsResGrpPassIntegrityView.xls?RESGRPID="+groupId;
            link="PasswordIntegrityReport.pdf?RESGRPID="+groupId+"&fileName=PasswordIntegrityReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+ I18N.getMsg("java.AuditUtils.Password_Integrity")//No I18N 
                + "&TITLE=Password Integrity Report&REPORTTYPE=resgrppasswordintegrity&RESGRPID="+groupId;//No I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
        }
        else if(viewType.equals("PasswordDistributionReport")){
            xlslink="SXlsResGrpUsersPasswordList.xls?RESGRPID="+groupId;
            link="PasswordDistributionReport.pdf?RESGRPID="+groupId+"&fileName=PasswordDistributionReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")//No I18N 
                + "&TITLE=PasswordInventory&REPORTTYPE=regrppassworddistribution&RESGRPID="+groupId;//No I18N
              mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
        }
       
        else if(viewType.equals("PasswordComplianceReport")){
            // This is the branch a compliance report normally takes: it points the XLS, PDF and
            // mail links at the group compliance exports for the same RESGRPID chain.
            xlslink="XlsResGrpPassCompliance.xls?RESGRPID="+groupId;
            link="PasswordComplianceReport.pdf?RESGRPID="+groupId+"&fileName=PasswordComplianceReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")//No I18N 
                + "&TITLE=ComplianceReport&REPORTTYPE=resgrpcompliancereport&RESGRPID="+groupId;//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
        }
        
        else if(viewType.equals("PasswordExpiryReport")){
            xlslink="XlsResGrpPassExpiry.xls?RESGRPID="+groupId;
            link="PasswordExpiryReport.pdf?RESGRPID="+groupId+"&fileName=PasswordExpiryReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")//No I18N 
                + "&TITLE=PasswordExpiry&REPORTTYPE=resgrppasswordexpiry&RESGRPID="+groupId;//No I18N
              mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
        }    
    


      // In this variant the mail URI carries GROUPID values taken from the request. It sits inside
      // a single-quoted JavaScript string, so it goes through encodeJavaScript. The XLS and PDF
      // links below go into href attributes, so they go through encodeHTMLAttribute.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(IAMEncoder.encodeJavaScript(mailUri));
      out.write("','title=");//NO I18N
      // mailTitle holds a localized message and is written after "title=" in the same quoted
      // argument.
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      // Without encoding, a chained link such as "...?RESGRPID=3&RESGRPID=7" would be written with
      // a raw ampersand. encodeHTMLAttribute escapes it for the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(xlslink));
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(link));
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      // This is the same encoded URI and title pair as in sendMail above, so clicking the e-mail
      // link and calling sendMail open the same dialog.
      out.print(IAMEncoder.encodeJavaScript(mailUri));
      out.write("','title=");
      out.print(mailTitle );
      out.write("',430);\">");//NO I18N
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n\t<span> | </span>\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The pattern gives an abbreviated weekday, the day, an abbreviated month name, a four-digit
      // year and a 24-hour time, fixed at the moment the page renders.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      // The report_spacing div opened here stays open. It is closed by the "</div>" written just
      // before report_end at the bottom of the page.
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write("\n    ");

}else{ 
      out.write("\n    ");
      out.write('\n');
 
        // This variant covers every scope other than GROUPREPORT. Its defaults are the same as in
        // the group variant: "#" links, an empty mail URI and the generic mail title.
        String viewType= viewCtx1.getModel().getViewName();
        String link="#";
        String xlslink="#";
        String mailUri = "";
        String mailTitle = I18N.getMsg("jsp.reports.MailReport.Send_Report");
        String filename=com.adventnet.passtrix.MSPUtil.getLogoFileName();
        // Each of these strings is NAME=value, with the value taken from AuditConstants. They are
        // appended to the XLS links of the ISO 27001 overall, ISO 9_2, NERC overall, NERC 004 and
        // NERC 005 views.
        String usersImportedAD = "OPRTYPEAD="+com.adventnet.passtrix.AuditConstants.userImportedfromActiveDirectory;
        String usersImportedAzureAD = "OPRTYPEAZUREAD="+com.adventnet.passtrix.AuditConstants.userImportedfromAzureAD;
        String usersImportedLDAP = "OPRTYPELDAP="+com.adventnet.passtrix.AuditConstants.userImportedfromLDAP;
        String usersDeleted = "OPRTYPEDELETED="+com.adventnet.passtrix.AuditConstants.userDeleted;
        // Each branch sets xlslink, link, mailUri and mailTitle for one view name. A field a
        // branch skips keeps its default, which is why the checks further down hide some links for
        // certain views.
        if(viewType.equals("PasswordNotShared")) {
            xlslink="XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
            link="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")//No I18N 
           + "&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";//No I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
        }
        else if(viewType.equals("UserReport")){
            // With templateId "0" and empty dates, this yields
            // "XlsUserReport.xls?USERID=0&START_DATE=&END_DATE=".
            xlslink="XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;//No I18N
            link="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf"; //No I18N 
            mailUri="/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")//No I18N 
                +"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;//No I18N
           mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Report");
        }
        else if(viewType.equals("ResourceReportView")){
            xlslink="XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
            link="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")//No I18N 
                +"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;//No I18N
             mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
        }
        else if(viewType.equals("PasswordActivityReport")){
            xlslink="XlsPassActivityReports.xls";//NO I18N
            link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";//NO I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")//No I18N 
                + "&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
        }
        else if(viewType.equals("UserActivityReport")){
            xlslink="UserActivityUserList.xls";//NO I18N
            link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";//NO I18N
            mailUri="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")//No I18N 
                + "&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";//No I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
        }
        
        else if(viewType.equals("ExecutiveReport")){
            // This branch sets no xlslink, so it stays "#". That is one reason ExecutiveReport is
            // excluded from the XLS link below.
            link="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";//NO I18N
            mailUri="/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")//No I18N 
                + "&TITLE=ExecutiveReport&REPORTTYPE=executivereport";//No I18N
            mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
        }
       
        
        
        else if(viewType.equals("ResGrpReport"))
            {                xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;//No I18N
                link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")//No I18N 
                +"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;//No I18N
                 mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
            }
        else if(viewType.equals("UserGrpReport")){
                // Both USRGRPID and USERGRPID are set to the same id, "0", in the XLS link.
                xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;//No I18N
                link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")//No I18N 
                +"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
            }
        
                  
        else if(viewType.equals("PasswordIntegrityReport")){
            xlslink="XlsPassIntegrityReports.xls";//NO I18N
            link="PasswordIntegrityReport.pdf?fileName=PasswordIntegrityReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")//No I18N 
                + "&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";//No I18N
                  mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
        }
        else if(viewType.equals("PasswordDistributionReport")){
            xlslink="SXlsUsersPasswordList.xls";//NO I18N
            link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";//No I18N
            mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")//No I18N 
                + "&TITLE=PasswordInventory&REPORTTYPE=password distribution";//No I18N
             mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
        }
            else if(viewType.equals("PasswordComplianceReport")){
                // This is the branch for the compliance report in the all-passwords scope. None of
                // these URLs carries a filter, matching the empty viewParams used for the views.
                xlslink="XlsPasswordCompliance.xls";//NO I18N
                link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")//No I18N 
                + "&TITLE=ComplianceReport&REPORTTYPE=compliancereport";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
            }
        
            else if(viewType.equals("PasswordExpiryReport")){
                xlslink="XlsPassExpiryReports.xls";//NO I18N
                link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")//No I18N 
                + "&TITLE=PasswordExpiry&REPORTTYPE=password expiry";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
            }
        
        else if(viewType.equals("UserAccessReport")){
            xlslink="XlsUserAccessReport.xls";//NO I18N
            link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";//NO I18N
            mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")//No I18N 
                + "&TITLE=UserAccess&REPORTTYPE=useraccess";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
        }
                
        
            //=================================PCI Compliance Reports ===============================
            else if(viewType.equals("PciRequirement2")){
                // Each PCI branch follows the same scheme: an XLS export, a PDF named after the
                // section, and a mail subject from a section-specific message key, while all PCI
                // branches share one mail title.
                xlslink="XlsRequirement2.xls";//NO I18N
                link="PciRequirement2.pdf?fileName=PCISection2.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")//No I18N 
                + "&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("PciRequirement3")){
                xlslink="XlsRequirement3.xls";//NO I18N
                link="PciRequirement3.pdf?fileName=PCISection3.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")//No I18N 
                + "&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("PciRequirement7")){
                xlslink="XlsRequirement7.xls";//NO I18N
                link="PciRequirement7.pdf?fileName=PCISection7.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")//No I18N 
                + "&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("PciRequirement8")){
                xlslink="XlsRequirement8.xls";//NO I18N
                link="PciRequirement8.pdf?fileName=PCISection8.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")//No I18N 
                + "&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("PciRequirement10")){
                xlslink="XlsRequirement10.xls";//NO I18N
                link="PciRequirement10.pdf?fileName=PCISection10.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")//No I18N 
                + "&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("PciRequirement12")){
                xlslink="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;//NO I18N
                link="PciRequirement12.pdf?fileName=PCISection12.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")//No I18N 
                + "&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }    
        
        
            else if(viewType.equals("PciReport")){
                xlslink="XlsPciReport.xls";//NO I18N
                link="PciReport.pdf?fileName=PCIReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")//No I18N 
                + "&TITLE=PciReport&REPORTTYPE=PciReport";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
                
            }  
        //=================================ISO Compliance Reports ===============================
        else if(viewType.equals("ISO27001Requirement")){
                // With the three filter strings, this yields
                // "XlsISO27001Requirement.xls?OPRTYPEAD=…&OPRTYPELDAP=…&OPRTYPEDELETED=…", with
                // each value coming from AuditConstants.
                xlslink="XlsISO27001Requirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
                link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")//No I18N 
                + "&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
                
            }
        
            else if(viewType.equals("ISO27001Requirement9_1")){
                xlslink="XlsISO27001Requirement9_1.xls";//NO I18N
                link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")//No I18N 
                + "&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
            }
            else if(viewType.equals("ISO27001Requirement9_2")){
                xlslink="XlsISO27001Requirement9_2.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N;
                link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")//No I18N 
                + "&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
            }
            else if(viewType.equals("ISO27001Requirement9_3")){
               
                // No xlslink is set here, so ISO27001Requirement9_3 is one of the views whose XLS
                // link is hidden below.
                link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")//No I18N 
                + "&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
            }
            else if(viewType.equals("ISO27001Requirement9_4")){
                xlslink="XlsISO27001Requirement9_4.xls";//NO I18N;
                link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")//No I18N 
                + "&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
            }
            //=================================NERC Compliance Reports ===============================
            else if(viewType.equals("NERCRequirement")){
                // The NERC overall, 004 and 005 XLS links take the same three operation-type
                // filters as the ISO overall link. The 007 link takes none.
                xlslink="XlsNERCRequirement.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
                link="NERCRequirement.pdf?fileName=NERCReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")//No I18N 
                + "&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
                
            }
            else if(viewType.equals("NERCRequirement_004")){
                xlslink="XlsNERC_CIP-004-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
                link="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")//No I18N 
                + "&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
                
            }
            else if(viewType.equals("NERCRequirement_005")){
                xlslink="XlsNERC_CIP-005-3a.xls?"+usersImportedAD+"&"+usersImportedLDAP+"&"+usersDeleted;//NO I18N
                link="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")//No I18N 
                + "&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
                
            }
            else if(viewType.equals("NERCRequirement_007")){
                xlslink="XlsNERC_CIP-007-3a.xls";//NO I18N
                link="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")//No I18N 
                + "&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
                
            }
            // end of NerCRequirements
         else if(viewType.equals("ResourceNotInGroupReport")){
                xlslink="SXlsResourceNotInResourceGroup.xls";//NO I18N
                link="ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")//No I18N 
                + "&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";//No I18N
                 mailTitle = I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
            }
            else if(viewType.equals("AccessControlReport")){
                xlslink="XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";//NO I18N
                link="AccessControlReport.pdf?fileName=AccessControlReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+ I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")//No I18N 
                + "&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";//No I18N
                mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
            }
                //LandingServerReport
                else if(viewType.equals("LandingServerReport")){
                // templateId "0" fills both LANDINGSERVERID values, in the export link and in the
                // mail URI.
                xlslink="XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
                link="LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";//No I18N
                mailUri="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")//No I18N 
                    +"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;//No I18N
                 mailTitle = I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
            }
    
        else if(viewType.equals("UsersNotInAnyUserGroup")) {
            // Only the PDF link is set for this view. mailUri stays empty and mailTitle keeps its
            // default, which matches the check below that leaves out its e-mail link.
            link = "UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
          }
        
               


      // The values are written here without the JavaScript and attribute encoding applied in the
      // group variant. They are built from fixed text, templateId, the AuditConstants values and
      // localized messages.
      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");//NO I18N
      out.print(mailTitle);
      out.write("',430);//NO I18N\n    }\n</script>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n</div>\n<div class=\"topband\">\n\t<div class=\"logo\"><img src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t<div class=\"reportlinks\" style=\"margin-top:5px;\">\n    ");
// The XLS link is hidden for exactly the three views whose branches above never set xlslink, so
// none of them shows an export pointing at "#".
if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n    <img src=\"");
      out.print(csspath);
      out.write("/images/icon_xls.gif\"/>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write("\">");
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span>\n\t<span> | </span>\n    ");
}
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/ico_file_pdf.gif\"/>\n    <span id=\"pdf\" ><a href=\"");
      // The PDF link is always shown. If viewType matched no branch above, it points at "#".
      out.print(link);
      out.write("\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
// UsersNotInAnyUserGroup is the only branch that leaves mailUri empty, so only it drops the e-mail
// link and its separator.
if(!viewType.equals("UsersNotInAnyUserGroup")){
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/smtp_ico.gif\"/>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',430);\">");//NO I18N
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a>\n\t<span> | </span>\n   ");
}
      out.write("\n\t<img src=\"");
      out.print(csspath);
      out.write("/images/icon_print.gif\"/>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a>\n\t</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      // The title and generation time match the group variant, so both scopes share one header
      // layout below the links.
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n    \n  \n");
      out.write('\n');
      out.write(' ');
 } 
      // From here on, both scopes share the same body. Only the three counts, viewParams and the
      // final view name differ.
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Compliance_Report"));
      out.write("</div>\n<div class=\"blue_info\" style=\"margin-top:10px;padding-bottom:10px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Report_providing_the_list_of"));
      // Each spacer image path is the context path followed by csspath. For example, context
      // "/app" and csspath "/themes/x" give "/app/themes/x/images/spacer.gif", whereas the header
      // icons above use csspath alone.
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Password_Policy_Compliance_Summary"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"  height=\"200\" border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"65%\" nowrap class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords"));
      out.write("  </b></td>\n<td class=\"policy_blue gray_line\" width=\"45%\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp;");
      // The counts are printed as plain integers, so a scope with no passwords shows "0" in all
      // three rows.
      out.print(noOfPasswords);
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Policy_Compliant"));
      out.write("  </b></td>\n<td class=\"policy_blue gray_line\"> <b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(noOfCompliantPasswords);
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Policy_NonCompliant"));
      out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(noOfNonCompliantPasswords);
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
      // The right-hand panel's heading introduces the chart drawn by the first showView below.
      out.print(I18N.getMsg("jsp.reports.PasswordCompliance.Policy_Violations_by_Resource_Type"));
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
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td height=\"200\"> ");
      //  client:showView
      ShowViewTag _jspx_th_clientframework_showView_0 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      // A handler borrowed from the pool keeps state from its earlier use, so its page context and
      // parent must be set again before doStartTag.
      _jspx_th_clientframework_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_0.setParent(null);
      // The chart view receives viewParams: the RESGRPID chain in group scope, or an empty string
      // in the all-passwords scope.
      _jspx_th_clientframework_showView_0.setViewName("CompilanceChart");
      
      _jspx_th_clientframework_showView_0.setViewParams(viewParams);
      _jspx_th_clientframework_showView_0.doStartTag();
      // If the tag asks to skip the rest of the page, the handler goes back to the pool and the
      // method returns without writing the remaining markup. The finally block still releases the
      // page context.
      if (_jspx_th_clientframework_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_0);
        return;
      }
      // Returning the handler on the normal path too lets the pool hand the same instance to the
      // next showView on this page.
      _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_0);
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
      // The second section lists the password policy rules through the ReportPasswordRule view,
      // using the same fixed parameters in both scopes.
      out.print(I18N.getMsg("java.ReportUtil.All_Password_Policy_Details"));
      out.write("</div>\n<div>");
      
      //  client:showView
      ShowViewTag _jspx_th_clientframework_showView_1 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_clientframework_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_1.setParent(null);
      _jspx_th_clientframework_showView_1.setViewName("ReportPasswordRule");
      
      // param is "VIEWNAME=ReportPasswordRule" regardless of scope, so this section never receives
      // a group filter.
      _jspx_th_clientframework_showView_1.setViewParams(param);
      _jspx_th_clientframework_showView_1.doStartTag();
      if (_jspx_th_clientframework_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_1);
        return;
      }
      _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_1);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:10px;\">");
      // The third section holds the per-password compliance details for the chosen scope.
      out.print(I18N.getMsg("java.ReportUtil.All_Password_Compliance_Details"));
      out.write("</div>\n<div>");
      
      //  client:showView
      ShowViewTag _jspx_th_clientframework_showView_2 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.get(ShowViewTag.class);
      _jspx_th_clientframework_showView_2.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_2.setParent(null);
      // viewName is PolicyCompilance or ResourceGroupPassCompilance, whichever the scope selection
      // near the top chose. This view shares viewParams with the chart, so both show the same
      // groups.
      _jspx_th_clientframework_showView_2.setViewName(viewName);
      
      _jspx_th_clientframework_showView_2.setViewParams(viewParams);
      _jspx_th_clientframework_showView_2.doStartTag();
      if (_jspx_th_clientframework_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        // This follows the same skip handling as the two earlier views: the handler returns to the
        // pool and the page stops before the closing markup.
        _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_2);
        return;
      }
      _jspx_tagPool_clientframework_showView_viewParams_viewName_nobody.reuse(_jspx_th_clientframework_showView_2);
      out.write("</div>\n<div class=\"grad_shad\" height=\"10\"></div>\n");
      // Closes the report_spacing div opened in the header and ends the document.
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      out.write("\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is ignored because it marks a requested stop rather than a failure.
      // For any other throwable, buffered output that hasn't been committed is cleared so an error
      // page can start clean. If the response is already committed, the content is flushed, since
      // it can no longer be withdrawn.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means output is unbuffered, so there is nothing to clear or flush.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If getPageContext itself failed, there is no page context to report through, so the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every exit, including the SKIP_PAGE returns and the error paths, and hands
      // the page context back to the factory for this request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
