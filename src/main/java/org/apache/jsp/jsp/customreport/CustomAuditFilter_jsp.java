/*
 * Renders the HTML form for creating a custom audit report, choosing the initially selected report
 * type from the "subModuleName" request parameter. _jspService first rejects unsupported HTTP
 * methods and opens a page context with a session. It then reads the view context and theme from
 * request attributes and updates the session's PERSONALIZE flag and the JVM-wide "css.path"
 * property. Next it writes JavaScript flags for the server's slave state and builds the form,
 * embedding up to three framework views through one pooled ShowViewTag handler pool. Any failure
 * clears or flushes the buffer and goes to the page's error handling, and the page context is
 * released in every case.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

public final class CustomAuditFilter_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the paths of the two included fragments to Long values, filled once in the static block
   * below and returned as-is by getDependants.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Imported package and class names, filled once in the second static block; getPackageImports
   * and getClassImports return these same sets, not copies, so callers share them.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // The capacity of 2 matches the two fragments put into the map.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * One pool of ShowViewTag handlers is shared by all three embedded views. It is created in
   * _jspInit, borrowed with get and returned with reuse in _jspService, and released in
   * _jspDestroy.
   */
  private TagHandlerPool _jspx_tagPool_adv_ShowView_nobody;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs before any request is served; the tag pool, expression factory and instance manager set
   * here must exist before _jspService borrows handlers from the pool.
   */
  public void _jspInit() {
    _jspx_tagPool_adv_ShowView_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service; the pool must not be
   * used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_adv_ShowView_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Only GET, POST and HEAD are served; any other method, such as PUT, gets a 405, unless the
    // request arrives through an error dispatch, where the page still renders.
    final java.lang.String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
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
      // The arguments are: no error page URL, a session is required, an 8192-byte output buffer,
      // and autoflush on. Because the session is requested, the session read below is not null.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Template text, including an HTML comment marker, is written before any Java logic runs.
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The VIEW_CTX request attribute must be set. getUniqueId is called on it directly, so a
      // missing attribute throws a NullPointerException that the catch block below routes to page
      // error handling.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewContext.getUniqueId();
      String curLookFeelDirImg = (String)request.getAttribute("THEME_DIR");
      String referenceId = viewContext.getReferenceId();
      // Only the exact values "TRUE" and "FALSE" change the session flag. Any other value, or no
      // parameter, leaves the current session value as it is.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
        session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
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
      // Requires an authenticated request; getUserPrincipal returning null here would throw and
      // end rendering through the catch block.
      String loginName = request.getUserPrincipal().getName();
      // The default is the THEME_DIR attribute turned into a string. If the property is unset and
      // THEME_DIR is "themes/x", rootpath becomes "themes/x"; if the attribute is also missing,
      // the concatenation yields the text "null".
      String rootpath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
      // The property is JVM-wide, so the first request to reach this line fixes "css.path" for
      // every later request and every other page in the same process.
      if(System.getProperty("css.path")==null)
      {
        System.setProperty("css.path",rootpath);
      }
      String submitButtonType = "submit";
      String slaveMsg = "";
      String btnClass = "save_btn";
      String tipClass = "next_spl";
      // On a slave server, or when ClientUtil.isMSSQLSlave is set, these four values switch from
      // an active submit button to a disabled look. That includes a mouse-over tooltip built from
      // the localized "not permitted" message.
      if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
      {
      submitButtonType = "button";
      slaveMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      btnClass = "save_btn_disabled";
      tipClass = "nextd_spl";
      }
      // Each of the four checks below writes one global JavaScript variable holding the string
      // 'true' or 'false', not a boolean, for scripts on the page to read.
      if(ClientUtil.isSlave())
      {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isSlaveServer())
      {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isMSSQLSlave())
      {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(ClientUtil.isPGSQLSlave())
      {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n\n\n");

        // A missing parameter becomes "" so the equals calls below never see null. An empty value
        // matches no option, so nothing is marked selected and the browser shows the first option.
        String subModuleName = request.getParameter("subModuleName");
        if (subModuleName == null) {
          subModuleName = "";
        }
        // Both view parameter strings carry the report type; for "User Audit" they become
        // "SUBMODULENAME=User Audit" and "SUBMODULENAME=User Audit&MODETYPE=Add". The second is
        // passed to the criteria and column views.
        String paraMeters = "SUBMODULENAME="+subModuleName;
        String paraMeters2 = "SUBMODULENAME="+subModuleName+"&MODETYPE=Add";


      out.write("\n\n<form name=\"AuditFilter\" method=\"POST\" >\n    <div class=\"report_subheading\">");
      out.print(I18N.getMsg("jsp.reports.CustomReports.Create_Custom_Report",new Object[]{}));
      out.write("</div> ");
      out.write("\n    <table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\" class=\"CCR\">\n        <tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Information",new Object[]{}));
      out.write(" </td></tr>");
      out.write("\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n    <tr>\n      <td width=\"180\" align=\"left\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Name",new Object[]{}));
      out.write("</td> ");
      out.write("\n      <td width=\"20\" align=\"center\" valign=\"middle\">:</td>\n      <td><input type='text' class=\"importantfield form_field\"  value = \"\"  id=\"reportname\" name=\"reportname\" size=\"31\" />\n        <label id=\"displayreportname\" name=\"displayreportname\" /></td>\n    </tr>\n    <tr>\n      <td align=\"left\" valign=\"top\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Description",new Object[]{}));
      out.write("</td> ");
      out.write("\n      <td align=\"center\" valign=\"top\">:</td>\n      <td ><textarea name=\"reportdesc\" cols=\"31\" rows=\"4\" class=\"txtbox form_field\" id=\"reportdesc\"></textarea></td>\n    </tr>\n    <tr>\n      <td align=\"left\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Type",new Object[]{}));
      out.write("</td> ");
      // Changing the dropdown calls the client-side updateCriteriaTable with the select element,
      // and the page is not reloaded.
      out.write("\n      <td align=\"center\">:</td>\n      <td><select name=\"submodulename\" class='txtbox form_field' id=\"submodulename\" onChange=\"updateCriteriaTable(this)\" >\n          <option ");
// Each option compares subModuleName exactly, case included, with its value, and writes " selected
// " into the option tag when they match.
if(subModuleName.equals("Password Inventory")){
      out.write(" selected ");
}
      out.write(" value='Password Inventory'>");
      out.print(I18N.getMsg("java.AuditUtils.Password_Inventory",new Object[]{}));
      out.write("</option>     ");
      out.write("\n          <option ");
if(subModuleName.equals("Password Compliance")){
      out.write(" selected ");
}
      out.write(" value='Password Compliance'>");
      out.print(I18N.getMsg("java.AuditUtils.Password_Compliance",new Object[]{}));
      out.write("</option>       ");
      out.write("\n          <option ");
if(subModuleName.equals("Password Expiry")){
      out.write(" selected ");
}
      out.write(" value='Password Expiry'>");
      out.print(I18N.getMsg("java.AuditUtils.Password_Expiry",new Object[]{}));
      out.write("</option>      ");
      out.write("\n          <option ");
if(subModuleName.equals("Password Integrity")){
      out.write(" selected ");
}
      out.write(" value='Password Integrity'>");
      out.print(I18N.getMsg("java.AuditUtils.Password_Integrity",new Object[]{}));
      out.write("</option>    ");
      out.write("\n          <option ");
if(subModuleName.equals("Resource Audit")){
      out.write(" selected ");
}
      out.write(" value='Resource Audit'>");
      out.print(I18N.getMsg("java.ReportUtil.Resource_Audit",new Object[]{}));
      out.write("</option>      ");
      out.write("\n          <option  ");
if(subModuleName.equals("User Audit")){
      out.write(" selected ");
}
      out.write(" value='User Audit'>");
      out.print(I18N.getMsg("java.PciReportUtil.User_Audit",new Object[]{}));
      out.write("</option>  ");
      out.write("\n        </select>\n      </td>\n  </tr>\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n  <tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Criteria",new Object[]{}));
      out.write(" </td></tr> ");
      out.write("\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n      <tr valign=\"top\" id=\"durationTR\" class=\"");
// The duration row is shown only for Resource Audit, User Audit and Password Expiry. For every
// other value, including "", it gets the "hide " class and its cell below stays empty.
if(!subModuleName.equals("Resource Audit") && !subModuleName.equals("User Audit") && !subModuleName.equals("Password Expiry")){
      out.write("hide ");
}else{
      out.write(" show ");
}
      out.write("\">\n       <td height=\"35\" align=\"left\"  id=\"durationSub\" >");
// Password Expiry labels the row with the localized expiry-date text; the other two types that
// show the row use the select-duration label.
if(subModuleName.equals("Password Expiry")){
 	  out.write(' ');
	  out.print(I18N.getMsg("java.ReportUtil.Expiry_Date",new Object[]{}));
 	  out.write(' ');
}else{
      out.print(I18N.getMsg("jsp.reports.customReports.Select_Duration",new Object[]{}));
}
      out.write("</td> ");
      out.write("\n      <td height=\"35\" align=\"center\">:</td>\n      <td height=\"35\" align=\"left\" id=\"durationTD\">");
// This condition is the same set as the show/hide check above, so the date view is rendered only
// when its row is visible.
if(subModuleName.equals("Resource Audit") || subModuleName.equals("User Audit") || subModuleName.equals("Password Expiry")){
 	  out.write(' ');
      //  com.adventnet.client.view.web.ShowViewTag
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_ShowView_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_adv_ShowView_0.setPageContext(_jspx_page_context);
      // A null parent marks this as a top-level tag not nested inside another tag handler.
      _jspx_th_adv_ShowView_0.setParent(null);
      _jspx_th_adv_ShowView_0.setViewName("CRDateTable");
      _jspx_th_adv_ShowView_0.setViewParams(paraMeters);
      int _jspx_eval_adv_ShowView_0 = _jspx_th_adv_ShowView_0.doStartTag();
      // If the tag ends with SKIP_PAGE, the handler is returned and the method returns at once;
      // the finally block still releases the page context, and the rest of the form is not
      // written.
      if (_jspx_th_adv_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE){
        _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_0);
        return;
      }
      _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_0);
      out.write(' ');
}
      out.write(" </td>\n    </tr>\n    <tr>\n        <td align=\"left\" valign=\"top\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Criteria",new Object[]{}));
      out.write(" </td> ");
      out.write("\n      <td align=\"center\" valign=\"top\">:</td>\n      <td id=\"criteriaTD\">");
      //  com.adventnet.client.view.web.ShowViewTag
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_ShowView_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_adv_ShowView_1.setPageContext(_jspx_page_context);
      _jspx_th_adv_ShowView_1.setParent(null);
      _jspx_th_adv_ShowView_1.setViewName("CRSelectCriteriaTable");
      _jspx_th_adv_ShowView_1.setViewParams(paraMeters2);
      int _jspx_eval_adv_ShowView_1 = _jspx_th_adv_ShowView_1.doStartTag();
      if (_jspx_th_adv_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE){
        _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_1);
        return;
      }
      _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_1);
      out.write("</td>\n    </tr>\n    <tr>\n      <td colspan=\"3\" align=\"left\" height=\"10\"></td>\n    </tr>\n    <tr>\n        <td align=\"left\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression",new Object[]{}));
      out.write(" </td> ");
      // The expression field starts disabled with the value "C1". Browsers do not submit disabled
      // fields, so its value is sent only after client-side script enables it; the Edit link calls
      // enableAdvancedCriteria for that.
      out.write("\n      <td align=\"center\" valign=\"middle\">:</td>\n      <td><input type=\"text\"  id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled form_field\" size=\"31\" value=\"C1\" disabled/>&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCritLink\"><a href=\"javascript:;\" onClick=\"javascript:enableAdvancedCriteria();\" >");
      out.print(I18N.getMsg("Edit",new Object[]{}));
      out.write("</a></span><span class=\"blueLinks hide\" id=\"advCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultAdvancedCriteria()\" >");
      out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression",new Object[]{}));
      out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example",new Object[]{}));
      out.write("</span></td> ");
      out.write("\n  </tr>\n  <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n  <tr><td colspan=\"3\" class=\"grad_shad\" style=\"font:bold 14px Arial;height:30px;color:#3772B9;\">");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Result",new Object[]{}));
      out.write(" </td></tr > ");
      out.write("\n      <tr><td colspan=\"3\" height=\"10\"> </td></tr>\n    <tr>\n        <td align=\"left\" valign=\"top\"   >");
      out.print(I18N.getMsg("jsp.reports.customReports.Report_Result",new Object[]{}));
      out.write("  </td> ");
      out.write("\n      <td align=\"center\" valign=\"top\">:</td>\n      <td align=\"left\" valign=\"top\" id=\"columnTD\">");
      //  com.adventnet.client.view.web.ShowViewTag
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_ShowView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_ShowView_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_adv_ShowView_2.setPageContext(_jspx_page_context);
      _jspx_th_adv_ShowView_2.setParent(null);
      _jspx_th_adv_ShowView_2.setViewName("CRSelectColumnTable");
      _jspx_th_adv_ShowView_2.setViewParams(paraMeters2);
      int _jspx_eval_adv_ShowView_2 = _jspx_th_adv_ShowView_2.doStartTag();
      if (_jspx_th_adv_ShowView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE){
        _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_2);
        return;
      }
      _jspx_tagPool_adv_ShowView_nobody.reuse(_jspx_th_adv_ShowView_2);
      // The Save and Generate buttons are type "button", so they never submit the form on their
      // own. Each first records 'Save' or 'Run' through reportSaveType, then returns the result of
      // getAdvanceAuditFilterResult(-1, this).
      out.write("</td>\n    </tr>\n    <tr>\n      <td colspan=\"3\" align=\"left\"  class=\"grad_shad\" height=\"10\"></td>\n    </tr>\n\t\t<tr>\n\t\t\t<td colspan=\"2\"></td>\n      <td align=\"left\">  <div align=\"left\"  style=\"margin-left:0px; margin-top:10px\">\n                    <button type=\"button\" id=\"runreport\" class=\"uni_button\" onClick=\"javascript:reportSaveType('Save');return getAdvanceAuditFilterResult(-1,this);\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[]{}));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" id=\"runsavereport\" onClick=\"javascript:reportSaveType('Run');return getAdvanceAuditFilterResult(-1,this);\"><span><em>");
      out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report",new Object[]{}));
      out.write("</em></span></button>&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" onClick=\"showViewInCA('CustomReportTabView');\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[]{}));
      out.write("</em></span></button>\t");
      // The hidden reportsavetype field defaults to "runsavereport". The trailing script writes a
      // help link into the element with id 'contxt_help', which must exist in the surrounding page
      // or the script fails in the browser.
      out.write("\n                </div>\n      <input type=\"hidden\" name=\"reportsavetype\" id=\"reportsavetype\" value=\"runsavereport\"/></td>\n    </tr>\n</table>\n</form>\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=custom_reports','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. Any other Throwable continues to
      // the buffer cleanup and error dispatch below.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Output already sent to the client cannot be withdrawn, so it is flushed. Otherwise
            // the buffer is cleared so the error output does not start with half a form.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The error goes through the page context when one was created; if getPageContext itself
        // failed, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after normal completion, after the early SKIP_PAGE returns and after errors alike,
      // returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
