/*
 * Renders the HTML form for editing an existing custom audit report, identified by the CRVIEWID
 * request parameter. The servlet container calls _jspInit once to set up the tag-handler pool,
 * then _jspService for each request, then _jspDestroy to release the pool. _jspService loads the
 * report's name, description, criteria and submodule through CustomReportUtils and writes form
 * fields pre-filled from them. It also embeds up to three framework views, all given the same
 * parameter string built from the submodule and report id. A SQLCONFLICT=true request turns the
 * page into a read-only view without the result columns and action buttons.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page. Extending the JSP base class lets the container drive it through the
 * init, service and destroy hooks below, and the two interfaces expose the included-file and
 * import sets through their getters.
 */
public final class EditCustomAuditFilter_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the per-request PageContext used in _jspService and takes it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified stamp. The container can
   * compare these stamps with the fragments on disk to decide whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class names imported by the page source, handed to the JSP runtime through
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once at class load. The shown code never changes these collections afterwards, so the
    // getters return the same instances to every caller.
    _jspx_dependants = new java.util.HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of tag handlers. _jspService borrows a ShowViewTag from it for each embedded view and
   * hands it back with reuse. It is created in _jspInit, so it stays null until the container has
   * called that method.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool;
  private javax.el.ExpressionFactory _el_expressionfactory;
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
   * Runs once before any request. It must come before _jspService because the tag pool it creates
   * is used there, and _jspDestroy later releases that pool.
   */
  public void _jspInit() {
    _jspx_tagPool = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the container takes the page out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405 response, unless the request arrived
    // through error dispatch. That exception lets an error page render whatever method the failing
    // request used.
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
      // Gets the page context with no error-page URL, a required session (so session below is
      // non-null), an 8192-character output buffer and auto-flush on. All output goes into that
      // buffer first, which is what lets the catch block discard a partly written page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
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
      // The request must carry the VIEW_CTX and THEME_DIR attributes from the framework view that
      // includes this page. If VIEW_CTX is missing, the getUniqueId call throws, and the catch
      // block below handles that exception.
      com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      String viewName = viewContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");

      String referenceId = viewContext.getReferenceId();

	// Only the exact strings TRUE and FALSE change the session flag. Any other value, or no
	// parameter at all, leaves whatever the session already holds; for example, PERSONALIZE=true
	// in lower case matches neither branch.
	if(request.getParameter("PERSONALIZE")!=null &&
	   request.getParameter("PERSONALIZE").equals("TRUE"))
	{
  	  session.setAttribute("PERSONALIZE", "TRUE");
	}
	//Turning PERSONALIZE off when requested
	if(request.getParameter("PERSONALIZE")!=null &&
	   request.getParameter("PERSONALIZE").equals("FALSE"))
	{
  	  session.setAttribute("PERSONALIZE", "FALSE");
	}
   

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 String loginUser=request.getUserPrincipal().getName();
    String csspath = System.getProperty("css.path", themeDir +"");
    if (System.getProperty("css.path") == null) {
            System.setProperty("css.path", csspath);
    }

      out.write("\n<script>\n");
String submitType="submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass = "next_spl";
      if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
      {
          submitType="button";
          slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
          submitClass = "save_btn_disabled";
          nextClass = "nextd_spl";
      }
    

      // Each of these blocks emits a script variable holding the quoted string 'true' or 'false',
      // so client code has to compare against a string, not a boolean. Each flag comes from its
      // own ClientUtil call.
      out.print((ClientUtil.isSlave())?"var isSlave_JS_VAR = 'true';":"var isSlave_JS_VAR = 'false';");
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");
      out.print((ClientUtil.isSlaveServer())?"var isSlaveServer_JS_VAR = 'true';":"var isSlaveServer_JS_VAR = 'false';");
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");
      out.print((ClientUtil.isMSSQLSlave())?"var isMSSQLSlave_JS_VAR = 'true';":"var isMSSQLSlave_JS_VAR = 'false';");
      out.write("\n</script>\n");
      out.write('\n');
      out.write("\n<script>\n");
      out.print((ClientUtil.isPGSQLSlave())?"var isPGSQLSlave_JS_VAR = 'true';":"var isPGSQLSlave_JS_VAR = 'false';");
      out.write("\n</script>\n");
      out.write("\n\n\n\n");


    String index1= ""+Math.round(Math.random() * (900.0 - 1) + 1);

    // CRVIEWID is required and must parse as a decimal long. A missing or non-numeric value throws
    // NumberFormatException, which reaches handlePageException in the catch block instead of
    // rendering the form.
    Long id = Long.parseLong(request.getParameter("CRVIEWID"));

    String subModuleName=CustomReportUtils.getCRSubModuleName(id);
    // The returned table is read by key further down: CRREPORTNAME for the name fields, CRCRITERIA
    // for the criteria expression and CRREPORTDESC for the description.
    Hashtable ht = CustomReportUtils.getCRViewDetails(id);
    // Parameter string passed unchanged to every embedded view. For example, submodule User Audit
    // and id 42 give SUBMODULENAME=User Audit&CRVIEWID=42&MODETYPE=edit.
    String abc = "SUBMODULENAME="+subModuleName+"&CRVIEWID="+id+"&MODETYPE=edit";
    String vp= abc;
    String currentreportName=(String)ht.get("CRREPORTNAME");
    String tempItem = (String)ht.get("CRCRITERIA");
    boolean SQLConflict = false;
    // Conflict mode turns on only for the exact lower-case string true. It disables the name,
    // description and type inputs and leaves out the result section with its buttons.
    String isSQLConflictStr = request.getParameter("SQLCONFLICT");
    if(isSQLConflictStr!=null && isSQLConflictStr.equals("true")) {
    	SQLConflict = true;
    }

    

      out.write("\n<form name=\"EditCustomReport\" method=\"POST\" >\n");
// Conflict mode shows the report-information heading; normal editing shows the edit heading.
if(SQLConflict==true) {

      out.write("\n    <div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Custom_Report_Information"));
      out.write("</div>   ");
      out.write('\n');
      out.write('\t');

    }else{

      out.write("\n    <div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Edit_Custom_Report"));
      out.write("</div>   ");
      out.write('\n');
      out.write('\t');

}

      out.write("\n    <table border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"CCR\" width=\"100%\"> \n        <tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">Report Information </td></tr> ");
      out.write("\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n    <tr> \n        <td width=\"180\" align=\"left\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Name"));
      out.write("</td> ");
      out.write("\n        <td width=\"20\"  align=\"center\" valign=\"middle\">:</td>\n        <td><input type='text' ");
 if(SQLConflict==true) { 
      out.write("disabled");
}
      out.write(" class='importantfield form_field'  value = \"");
      // The stored report name is HTML-attribute encoded before it goes inside the double-quoted
      // value, here and again in the hidden beforeEditReportName field.
      out.print(IAMEncoder.encodeHTMLAttribute((String)ht.get("CRREPORTNAME"))); 
      out.write("\" validatemethod=\"checkReportNameAvail\" errormsg=\"Please enter a valid report name\"  id=\"reportname\" name=\"reportname\" size='31' /><label id=\"displayreportname\" name=\"displayreportname\" /><input type=\"hidden\" value=\"");
      out.print(id);
      out.write("\" name=\"crviewID\" id=\"crviewID\" /><input type=\"hidden\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute((String)ht.get("CRREPORTNAME")));
      // The hidden crviewID, beforeEditReportName and beforeEditSubModName fields post the report
      // id and the name and type as loaded. The request that handles the form therefore gets the
      // original values alongside the edited ones.
      out.write("\" name=\"beforeEditReportName\" id=\"beforeEditReportName\" /> <input type=\"hidden\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(subModuleName));
      out.write("\" name=\"beforeEditSubModName\" id=\"beforeEditSubModName\" /> </td> \n        </tr> \n        <tr> \n            <td align=\"left\" valign=\"top\" >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Description"));
      out.write("</td> ");
      out.write("\n            <td  align=\"center\" valign=\"top\">:</td>\n            <td><textarea ");
if(SQLConflict==true){ 
      out.write("disabled");
}
      out.write("  class='txtbox form_field' id=\"reportdesc\" name=\"reportdesc\" size='31' />");
      String reportDesc = (String)ht.get("CRREPORTDESC");
      // A report with no stored description gives an empty textarea rather than the text null.
      out.print(reportDesc == null ? "" : IAMEncoder.encodeHTMLAttribute(reportDesc));
      out.write("</textarea></td> \n        </tr>\n        <tr>\n            <td align=\"left\" >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Type"));
      out.write("</td>");
      out.write("\n            <td align=\"center\">:</td>\n            <td><select ");
if(SQLConflict==true){ 
      out.write("disabled");
}
      out.write(" name=\"submodulename\" class='txtbox form_field' id=\"submodulename\"  onChange=\"updateCriteriaTable(this)\" >\n                    <option  value='Password Inventory' ");
// An option is marked selected only when the stored submodule equals its value exactly. If the
// name matches none of the six values, nothing is marked and the browser shows the first option,
// Password Inventory. A null submodule name would throw at this first equals call.
if(subModuleName.equals("Password Inventory")){
       
      out.write(" selected ");

    }
      out.write('>');
      out.print(I18N.getMsg("java.AuditUtils.Password_Inventory"));
      out.write("</option> ");
      out.write("\n                    <option  value='Password Compliance' ");
if(subModuleName.equals("Password Compliance")){
    
      out.write(" selected ");
 
    }
      out.write(' ');
      out.write('>');
      out.print(I18N.getMsg("java.AuditUtils.Password_Compliance"));
      out.write("</option> ");
      out.write("\n                    <option  value='Password Expiry'  ");
if(subModuleName.equals("Password Expiry")){
   
      out.write(" selected ");

    }
      out.write('>');
      out.print(I18N.getMsg("java.AuditUtils.Password_Expiry"));
      out.write("</option> ");
      out.write("\n                    <option  value='Password Integrity'  ");
if(subModuleName.equals("Password Integrity")){
   
      out.write(" selected ");

    }
      out.write('>');
      out.print(I18N.getMsg("java.AuditUtils.Password_Integrity"));
      out.write("</option> ");
      out.write("\n                    <option  value='Resource Audit'  ");
if(subModuleName.equals("Resource Audit")){
   
      out.write(" selected ");

    }
      out.write('>');
      out.print(I18N.getMsg("java.ReportUtil.Resource_Audit"));
      out.write("</option> ");
      out.write("\n                    <option  value='User Audit' ");
if(subModuleName.equals("User Audit")){
   
      out.write(" selected ");

    }
      out.write('>');
      out.print(I18N.getMsg("java.PciReportUtil.User_Audit"));
      out.write("</option> ");
      out.write("\n                </select>\n            </td>\n        </tr>\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n  <tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Criteria"));
      out.write(" </td></tr> ");
      out.write("\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n        <tr valign=\"top\" id=\"durationTR\" class=\"");

// The duration row gets the show class for Resource Audit, User Audit and Password Expiry and the
// hide class for the other three types. The row is written in both cases.
if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit") || subModuleName.equals("Password Expiry")){ 

      out.write(" show ");


}else { 

      out.write("hide ");

} 

      out.write("\">\n           <td height=\"35\" align=\"left\"   id=\"durationSub\" >");
// For Password Expiry the row is labelled as expiration details; the other two visible types show
// the select-duration prompt.
if(subModuleName.equals("Password Expiry")){ 

      out.write(' ');
      out.print(I18N.getMsg("jsp.reports.customReports.Expiration_details"));
      out.write(' ');
}else{
      out.print(I18N.getMsg("jsp.reports.customReports.Select_Duration"));
}

      out.write("</td>");
      out.write("\n      <td height=\"35\" align=\"center\">:</td>\n      <td height=\"35\" align=\"left\" id=\"durationTD\">");
// The date-range view is embedded only for the same three types, so the cell stays empty when the
// row is hidden.
if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit") || subModuleName.equals("Password Expiry")){ 
      {
        // Borrows a handler from the pool and binds it to this request's page context. It then
        // receives the view name and the shared parameter string; the parent is null because the
        // tag has no enclosing tag.
        ShowViewTag _jspx_th_adventnet_005fshowview_005f0 = (ShowViewTag) _jspx_tagPool.get(ShowViewTag.class);
        _jspx_th_adventnet_005fshowview_005f0.setPageContext(_jspx_page_context);
        _jspx_th_adventnet_005fshowview_005f0.setParent(null);
        _jspx_th_adventnet_005fshowview_005f0.setViewName("CRDateTable");
        _jspx_th_adventnet_005fshowview_005f0.setViewParams(vp);
        _jspx_th_adventnet_005fshowview_005f0.doStartTag();
        // If the view asks to skip the rest of the page, the handler goes back to the pool before
        // the method returns. Nothing after this point is written, but the finally block still
        // releases the page context.
        if (_jspx_th_adventnet_005fshowview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f0);
          return;
        }
        _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f0);
      }
      out.write(' ');
}

      out.write("  </td>\n    </tr>\n    <tr>\n        <td align=\"left\" valign=\"top\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Criteria"));
      out.write(" </td> ");
      out.write("\n      <td align=\"center\" valign=\"top\">:</td>\n      <td id=\"criteriaTD\">");
      {
        // The criteria view is embedded in every mode, conflict or not. It gets the same parameter
        // string and the same pool handling as the date view.
        ShowViewTag _jspx_th_adventnet_005fshowview_005f1 = (ShowViewTag) _jspx_tagPool.get(ShowViewTag.class);
        _jspx_th_adventnet_005fshowview_005f1.setPageContext(_jspx_page_context);
        _jspx_th_adventnet_005fshowview_005f1.setParent(null);
        _jspx_th_adventnet_005fshowview_005f1.setViewName("CRSelectCriteriaTable");
        _jspx_th_adventnet_005fshowview_005f1.setViewParams(vp);
        _jspx_th_adventnet_005fshowview_005f1.doStartTag();
        if (_jspx_th_adventnet_005fshowview_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f1);
          return;
        }
        _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f1);
      }
      out.write("</td>\n    </tr>\n    <tr>\n      <td colspan=\"3\" align=\"left\" height=\"10\"></td>\n    </tr>\n    <tr>\n        <td align=\"left\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression"));
      out.write(" </td> ");
      out.write("\n      <td align=\"center\" valign=\"middle\">:</td>\n      <td><input ");
 if(SQLConflict==true) { 
      out.write("disabled");
}
      // The criteria-expression field is always rendered disabled, whatever the mode, and browsers
      // do not submit disabled inputs with a form. The Edit link passes control to the client-side
      // enableAdvancedCriteria function.
      out.write("  type=\"text\"  id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled form_field\" disabled size=\"31\" value=\"");
      out.print(tempItem == null ? null : IAMEncoder.encodeHTMLAttribute(tempItem));
      out.write("\"/>&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCritLink\"> <a href=\"javascript:;\" onClick=\"javascript:enableAdvancedCriteria();\" >");
      out.print(I18N.getMsg("Edit"));
      out.write("</a></span><span class=\"blueLinks hide\" id=\"advCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultAdvancedCriteria()\" >");
      out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression"));
      out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example"));
      out.write("</span></td> ");
      out.write("\n  </tr>\n<tr><td colspan=\"3\" height=\"10\"> </td></tr>\n");

// The result columns, the four buttons and the oldreportname field appear only outside conflict
// mode, so a conflict page offers no way to save or run the report.
if(SQLConflict==false) {

      out.write("\n<tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Result"));
      out.write(" </td></tr > ");
      out.write("\n      <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n    <tr>\n        <td align=\"left\" valign=\"top\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Result"));
      out.write(" </td> ");
      out.write("\n      <td align=\"center\" valign=\"top\">:</td>\n      <td align=\"left\" valign=\"top\" id=\"columnTD\">");
      {
        ShowViewTag _jspx_th_adventnet_005fshowview_005f2 = (ShowViewTag) _jspx_tagPool.get(ShowViewTag.class);
        _jspx_th_adventnet_005fshowview_005f2.setPageContext(_jspx_page_context);
        _jspx_th_adventnet_005fshowview_005f2.setParent(null);
        _jspx_th_adventnet_005fshowview_005f2.setViewName("CRSelectColumnTable");
        _jspx_th_adventnet_005fshowview_005f2.setViewParams(vp);
        _jspx_th_adventnet_005fshowview_005f2.doStartTag();
        if (_jspx_th_adventnet_005fshowview_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f2);
          return;
        }
        _jspx_tagPool.reuse(_jspx_th_adventnet_005fshowview_005f2);
      }
      // Each of the three action buttons first records its action (SaveAsNew, Save or Run) through
      // reportSaveType and then calls editAdvanceAuditFilter with -1 and the button itself. Cancel
      // only switches the content area back to CustomReportTabView.
      out.write("</td>\n    </tr>\n    <tr>\n      <td colspan=\"3\" align=\"left\"  class=\"grad_shad\" height=\"10\"></td>\n    </tr>\n    <tr>\n\t\t\t<td colspan=\"2\"></td>\n      <td colspan=\"3\" align=\"left\">  <div align=\"left\"  style=\"margin-left:0px; margin-top:10px\">\n                    <button type=\"button\" id=\"savenew\" class=\"uni_button\" onClick=\"javascript:reportSaveType('SaveAsNew');return editAdvanceAuditFilter(-1,this);\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Saveasnew"));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" id=\"runreport\" class=\"uni_button\" onClick=\"javascript:reportSaveType('Save');return editAdvanceAuditFilter(-1,this);\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" id=\"runsavereport\" onClick=\"javascript:reportSaveType('Run');return editAdvanceAuditFilter(-1,this);\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" onClick=\"showViewInCA('CustomReportTabView');\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\t");
      out.write("\n                </div>\n      <input type=\"hidden\" name=\"reportsavetype\" id=\"reportsavetype\" value=\"runsavereport\"/></td>\n     <input type=\"hidden\" name=\"oldreportname\" id=\"oldreportname\" value= \"");
      // oldreportname carries the name read near the start of the request, which is the same value
      // that pre-fills the editable name field.
      out.print(IAMEncoder.encodeHTMLAttribute(currentreportName));
      out.write("\"/></td>\n    </tr>\n");
}

      // After the form, an inline script writes the context-help icon and its popup link into the
      // element with id contxt_help, which the surrounding layout has to provide.
      out.write("\n    </table>\n\n\n</form>\n\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=custom_reports','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n\n\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException means a tag ended the page on purpose, so it is swallowed. For any
      // other failure, buffered output is flushed if the response is already committed, because it
      // can no longer be taken back; otherwise it is discarded so the error page starts from an
      // empty buffer.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // When a page context exists, the error goes to the page's error handling. A failure
        // before the context existed is wrapped in a ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit after the method check, including the early returns when a view skips
      // the page, and returns the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
