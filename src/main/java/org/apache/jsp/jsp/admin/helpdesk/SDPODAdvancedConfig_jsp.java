/*
 * Renders the advanced help-desk settings fragment for the app named "SDPOD", with two tabs: one
 * with three criteria checkboxes and their expressions, and one for a custom implementation class
 * with an approver list. _jspService reads view context and request attributes, loads saved
 * settings through HelpDeskUtil, and writes markup whose show/hide classes follow whether the
 * custom class is configured, so one tab and its form are visible on load. The only state shared
 * across requests is the ShowViewTag pool, created in _jspInit and released in _jspDestroy.
 * Saving, activation and deactivation are left to client-side functions named in onClick handlers.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Each request runs _jspService; the three getters hand static sets to the JSP runtime, and the
 * instance fields are set once in _jspInit before any request is served.
 */
public final class SDPODAdvancedConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; it supplies the PageContext at the start of each request and takes it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two included fragments registered below; getDependants returns this same map
    // to the runtime.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package and class import lists reported through getPackageImports and getClassImports, which
    // the runtime can use when resolving class names in expressions.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Holds ShowViewTag handlers across requests; every get in _jspService is paired with a reuse on
   * each exit path so handlers go back to the pool.
   */
  private TagHandlerPool showViewTagPool;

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

  public void _jspInit() {
    // All three fields depend on the servlet config, so they are set here rather than at
    // construction.
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees the pooled tag handlers; it relies on _jspInit having created the pool.
    showViewTagPool.release();
  }

  /**
   * Escapes the five HTML-special characters in one pass, so an existing "&amp;" becomes
   * "&amp;amp;" rather than being left as is. For example, a<"b" becomes a&lt;&quot;b&quot;. Null
   * comes back as null, and JspWriter.print then writes the text "null".
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // Capacity starts at the input length and grows as escapes add characters.
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        // Apostrophes are escaped as well, so the result also fits inside single-quoted attribute
        // values.
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Anything other than GET, POST or HEAD gets 405, except an error dispatch, so an error page
    // reached from another method still renders.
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
      // No error page URL, a session is required, an 8192-byte buffer with autoflush; because
      // output is buffered, the catch block can still discard it while the response is
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here, since the page context was asked to create a session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // VIEW_CTX must be set by whatever dispatched to this page; if it is absent, getUniqueId
    // throws and the catch block hands the error to handlePageException.
    ViewContext viewCtxPm = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
    String resourceid = viewCtxPm.getUniqueId();
    String themename = (String) request.getAttribute("THEME_DIR");
    String viewrefid  = viewCtxPm.getReferenceId();
    
    // Only the exact values "TRUE" and "FALSE" (case-sensitive) change the session flag; any other
    // value or no parameter leaves it as it was.
    if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
        session.setAttribute("PERSONALIZE","TRUE");
    }
    
   if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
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
 // Expects an authenticated request; with no user principal this call throws and the page ends
 // through the catch block.
 String userName=request.getUserPrincipal().getName();
    String defaultCssPath=(String)request.getAttribute("THEME_DIR");
    // css.path is a JVM-wide system property: the first request sets it from THEME_DIR and later
    // requests reuse that value whatever their own theme is. If THEME_DIR is absent, the
    // concatenation yields the text "null".
    String csspath=System.getProperty("css.path", "" + defaultCssPath);
    if(System.getProperty("css.path") == null ) {
        System.setProperty("css.path", csspath);
    }

out.write('\n');

String submitType = "submit";
String slaveTitle = "";
String submitClass="save_btn";
String nextClass="next_spl";
// On a slave (isSlave() or the isMSSQLSlave flag) buttons become plain buttons with disabled
// styling, and slaveTitle holds tooltip handlers that are printed in place of the buttons'
// onClick.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
  submitType = "button";
  // The localized message is placed inside a single-quoted script string within a double-quoted
  // attribute.
  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
 submitClass="save_btn_disabled";
 nextClass="nextd_spl";
}
// Each of the four role checks becomes a script global holding the string 'true' or 'false', not a
// boolean, for the client scripts to test.
if(ClientUtil.isSlave()){
out.write("\n<script>\n");
out.write("var isSlave_JS_VAR = 'true';\n");
out.write("</script>\n");
}else{
out.write("\n<script>\n");
out.write("var isSlave_JS_VAR = 'false';\n");
out.write("</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\n");
out.write("var isSlaveServer_JS_VAR = 'true';\n");
out.write("</script>\n");
}else{
out.write("\n<script>\n");
out.write("var isSlaveServer_JS_VAR = 'false';\n");
out.write("</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\n");
out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
out.write("</script>\n");
}else{
out.write("\n<script>\n");
out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
out.write("</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\n");
out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
out.write("</script>\n");
}else{
out.write("\n<script>\n");
out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
out.write("</script>\n");
}
out.write('\n');
out.write('\n');
// Used twice below: as the owner value in the hidden field and to drop the current user from the
// approver list.
Long userId = PersistenceHandler.getUserId(request);
// Defaults used when no custom implementation is stored; helpdeskCred overrides them further down.
String implClass = "com.adventnet.passtrix.helpdesk.ServiceDeskPlusOnDemandImpl";
String description = "";
String appName = "SDPOD";
// The same parameter string goes to both criteria views so they load the settings for this app.
String params = "appName="+appName;
// isClassImplConfigured picks which tab and form are visible on load; isClassImplApproved picks
// whether the activate/deactivate pair or a disabled button is shown.
boolean isClassImplConfigured = HelpDeskUtil.isHelpDeskAdvancedImplConfig(appName);
boolean isClassImplApproved = HelpDeskUtil.isHelpDeskAdvancedImplApproved(appName);
Hashtable helpdeskAdvancedDetails = HelpDeskUtil.getHelpDeskAdvancedConfigDetails(appName);
String advanceCriteria= (String)helpdeskAdvancedDetails.get("PMPHELPDESKCRITERIA");
String advanceCnCriteria= (String)helpdeskAdvancedDetails.get("HELPDESKVALUECRITERIA");
String changeIdStatus= (String)helpdeskAdvancedDetails.get("HELPDESKCHANGEIDSTATUS");
// The three Boolean entries must be present; a missing key unboxes null and throws
// NullPointerException into the catch block.
boolean ispmphelpdeskCriteria= (Boolean)helpdeskAdvancedDetails.get("ISPMPHELPDESKCRITERIA");
boolean ishelpdeskvalueCriteria= (Boolean)helpdeskAdvancedDetails.get("ISHELPDESKVALUECRITERIA");
boolean isHelpDeskChangeIdStatusConfigured= (Boolean)helpdeskAdvancedDetails.get("ISHELPDESKCHANGEIDSTATUS");
// With no other criteria enabled, the PMP criteria is shown as selected
if(!ishelpdeskvalueCriteria && !isHelpDeskChangeIdStatusConfigured){
	ispmphelpdeskCriteria=true;
}
// Gates the whole activate/deactivate button group on both tabs.
boolean helpdeskDetailsAvail = HelpDeskUtil.isHelpDeskSettingsConfigured(appName);
Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskCustomImplSettings(appName);
// A stored custom implementation replaces the default class name and description; a null
// description becomes "" so escapeHtml later gets a string and nothing prints the text "null".
if(!helpdeskCred.isEmpty()) {
   implClass = (String) helpdeskCred.get("ClassName");
   description = (String)helpdeskCred.get("Description");
   if(description == null)description = "";
}

out.write("\n<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.configurationhead"));
out.write("</div>\n");
out.write("<div align=\"center\" class=\"helpdeskAlertMessage\">\n");
out.write("\t<span class=\"hide\" id=\"helpdeskConfiguration_popup\">");
out.print(I18N.getMsg(".index.HelpDesk_Configuration"));
out.write(" </span>\n");
out.write("\t<span class=\"hide\" id=\"helpdeskConfigurationProb_popup\">");
out.print(I18N.getMsg(".index.HelpDesk_Configuration_Prob"));
out.write(" </span>\n");
out.write("</div>\n");
out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\">\n");
out.write("    <tr>\n");
out.write("        <td class=\"linkTabs linkpads\">\n");
out.write("        \t<ul class=\"plaintab\" style=\"height:32px\">\n");
out.write("            \t<li ");
// The two tab items take opposite classes from the same flag, so exactly one is marked selected.
if(isClassImplConfigured) { 
out.write(" class=\"notselected\" ");
} else {
out.write(" class=\"selected\" ");
}
out.write(" id=\"configuration_li\"><a href='javascript:ShowHideConfigTable(\"configuration\");'>");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Advanced_Conf"));
out.write("</a></li>");
out.write("\n");
out.write("                <li ");
if(!isClassImplConfigured) { 
out.write(" class=\"notselected\" ");
} else {
out.write(" class=\"selected\" ");
}
out.write(" id=\"classconfiguration_li\"><a href='javascript:ShowHideConfigTable(\"classconfiguration\");'>");
out.print(I18N.getMsg("jsp.admin.helpdesk.Custom_Class_Config"));
out.write("</a></li>");
out.write("\n");
out.write("           \t</ul>\n");
out.write("        </td>\n");
out.write("    </tr>\n");
out.write("<tr>\n");
out.write("<td class=\"linktabbg\" style=\"height:2px\"></td>\n");
out.write("</tr>\n");
out.write("<tr>\n");
out.write("<td>\n");
out.write("<form name=\"configuration_form\" id=\"configuration_form\" ");
// The form and its table are both hidden when the custom class is configured; the class
// configuration form below uses the inverse test, so only one form shows on load.
if(isClassImplConfigured) { 
out.write(" class=\"hide\" ");
}
out.write(" onsubmit=\"return false;\">\n");
// Carries appName for the client scripts that read this form.
out.write("\t<input type=\"hidden\" name=\"hdName\" id=\"hdName\" value=\"");
out.print(appName);
out.write("\"/>\n");
out.write("    <table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"2\" id=\"configuration_table\" ");
if(isClassImplConfigured) { 
out.write(" class=\"hide\" ");
}
out.write(">\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("\t<tr><td><input type=\"checkbox\" ");
// The checkbox state and the show/hide class of the two rows that follow come from the same flag,
// so a checked box always shows its criteria rows.
if(ispmphelpdeskCriteria) {
out.write(" checked ");
}
out.write(" name=\"pmphelpdeskconf\" id=\"pmphelpdeskconf\" onclick=\"changeOpac('pmphelpdeskconf')\"/>&nbsp;<label for=\"pmphelpdeskconf\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_PMP_HelpDesk"));
out.write("</label></td></tr>\n");
out.write("\t<tr ");
if(ispmphelpdeskCriteria) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
out.write(" name=\"pmphelpdeskconftr\" id=\"pmphelpdeskconftr\"><td>\n");
out.write("\t\t");
// Pooled tag lifecycle: take a handler, bind it to this page with no parent tag, set the view and
// its params, then run start and end. If doEndTag returns SKIP_PAGE the handler is returned and
// the rest of the page is skipped; the finally block still releases the page context.
ShowViewTag _jspx_th_cwc_showview_0 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
_jspx_th_cwc_showview_0.setPageContext(_jspx_page_context);
_jspx_th_cwc_showview_0.setParent(null);
_jspx_th_cwc_showview_0.setViewName("HelpDeskSelectCriteria");
_jspx_th_cwc_showview_0.setViewParams( params );
_jspx_th_cwc_showview_0.doStartTag();
if (_jspx_th_cwc_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
showViewTagPool.reuse(_jspx_th_cwc_showview_0);
return;
}
showViewTagPool.reuse(_jspx_th_cwc_showview_0);
out.write("\n");
out.write("\t</td></tr>\n");
out.write("\t<tr ");
if(ispmphelpdeskCriteria) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
out.write(" name=\"pmphelpdeskconftr2\" id=\"pmphelpdeskconftr2\">\n");
out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
out.write("\t\t\t<input type=\"text\"  style=\"padding:2px\" id=\"advancecriteria\" name=\"advancecriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"40\" ");
// The "" comparison comes first and is null-safe, since "".equals(null) is false; a null or empty
// stored expression falls back to the default "C1".
if(!"".equals(advanceCriteria) && advanceCriteria != null) {
out.write(" value=\"");
out.print(escapeHtml(advanceCriteria));
out.write('"');
}
else {
out.write("value=\"C1\"");
}
// The field starts disabled; its Edit link and the Restore Default link, hidden at first, are
// handled by client script.
out.write(" disabled />&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCritLink\"><a href=\"javascript:;\" onClick=\"javascript:enableAdvancedCriteria();\" >");
out.print(I18N.getMsg("Edit"));
out.write("</a></span><span class=\"blueLinks hide\" id=\"advCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultAdvancedCriteria()\" >");
out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression"));
out.write("</a></span>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:enablePMPHelpDeskCriteriaPreview();\" >");
out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview"));
out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example"));
out.write("</span></td>");
out.write(" \n");
out.write("\t</tr>\n");
// This preview row always starts hidden with empty containers and a hidden flag set to "false";
// nothing on the server side writes a show class for it.
out.write("\t<tr class=\"hide\" name=\"pmphelpdeskconftr3\" id=\"pmphelpdeskconftr3\">\n");
out.write("\t\t<td>\n");
out.write("\t\t\t<input type=\"hidden\" value=\"false\" name=\"pmphelpdeskconflastview\" id=\"pmphelpdeskconflastview\"/>\n");
out.write("\t\t\t<div class=\"previewheader_helpdesk\">\n");
out.write("\t\t\t<span  name=\"pmphelpdeskconfdivval\" id=\"pmphelpdeskconfdivval\" style=\"float:left\"></span>\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
out.write("\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('pmphelpdeskconf');\">");
out.print(I18N.getMsg("Edit"));
out.write("</a></span>\n");
out.write("\t\t\t</div>\n");
out.write("\t\t\t<div name=\"pmphelpdeskconfdiv\" id=\"pmphelpdeskconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
out.write("\t<tr height=\"15\"/>\n");
// The second criterion mirrors the first with Cn-suffixed ids and the HelpDeskSelectCnCriteria
// view.
out.write("\t<tr><td><input type=\"checkbox\" ");
if(ishelpdeskvalueCriteria) {
out.write(" checked ");
}
out.write(" name=\"helpdeskvalueconf\" id=\"helpdeskvalueconf\" onclick=\"changeOpac('helpdeskvalueconf')\"/>&nbsp;<label for=\"helpdeskvalueconf\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.Criteria_HelpDesk"));
out.write("</label></td></tr>\n");
out.write("\t<tr ");
if(ishelpdeskvalueCriteria) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
out.write(" name=\"helpdeskvalueconftr\" id=\"helpdeskvalueconftr\"><td>\n");
out.write("\t\t");
// Same get/reuse pairing as the first view; both tags share the one pool.
ShowViewTag _jspx_th_cwc_showview_1 = (ShowViewTag) showViewTagPool.get(ShowViewTag.class);
_jspx_th_cwc_showview_1.setPageContext(_jspx_page_context);
_jspx_th_cwc_showview_1.setParent(null);
_jspx_th_cwc_showview_1.setViewName("HelpDeskSelectCnCriteria");
_jspx_th_cwc_showview_1.setViewParams( params );
_jspx_th_cwc_showview_1.doStartTag();
if (_jspx_th_cwc_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
showViewTagPool.reuse(_jspx_th_cwc_showview_1);
return;
}
showViewTagPool.reuse(_jspx_th_cwc_showview_1);
out.write("\n");
out.write("\t</td></tr>\n");
out.write("\t<tr ");
if(ishelpdeskvalueCriteria) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
out.write(" name=\"helpdeskvalueconftr2\" id=\"helpdeskvalueconftr2\">\n");
out.write("\t\t<td style=\"padding-left:10px\" height=\"35\">\n");
out.write("\t\t\t<input type=\"text\"  id=\"advancecncriteria\" name=\"advancecncriteria\" class=\"txtbox_disabled_helpdesk form_field\" size=\"31\" ");
// Same null-safe check and "C1" default as the first expression field.
if(!"".equals(advanceCnCriteria) && advanceCnCriteria != null) {
out.write(" value=\"");
out.print(escapeHtml(advanceCnCriteria));
out.write('"');
}
else {
out.write("value=\"C1\"");
}
out.write(" disabled />&nbsp;&nbsp; <span class=\"blueLinks\" id=\"advCnCritLink\"><a href=\"javascript:;\" onClick=\"javascript:enableCnAdvancedCriteria();\" >");
out.print(I18N.getMsg("Edit"));
out.write("</a></span><span class=\"blueLinks hide\" id=\"advCnCritLink2\"><a href=\"javascript:;\" onClick=\"javascript:setDefaultCnAdvancedCriteria()\" >");
out.print(I18N.getMsg("jsp.reports.customReports.Restore_Default_Expression"));
out.write("</a></span>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:enableHelpDeskValueCriteriaPreview();\" >");
out.print(I18N.getMsg("jsp.admin.mailtemplate.MailTemplate.Preview"));
out.write("</a></span>&nbsp;&nbsp;<span class=\"scheduled_help\">");
out.print(I18N.getMsg("jsp.reports.customReports.Criteria_Expression_example"));
out.write("</span></td>");
out.write(" \n");
out.write("\t</tr>\n");
out.write("\t<tr class=\"hide\" name=\"helpdeskvalueconftr3\" id=\"helpdeskvalueconftr3\">\n");
out.write("\t\t<td>\n");
out.write("\t\t\t<input type=\"hidden\" value=\"false\" name=\"helpdeskvalueconflastview\" id=\"helpdeskvalueconflastview\"/>\n");
out.write("\t\t\t<div class=\"previewheader_helpdesk\">\n");
out.write("\t\t\t<span  name=\"helpdeskvalueconfdivval\" id=\"helpdeskvalueconfdivval\" style=\"float:left\"></span>\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
out.write("\t\t\t<span class=\"blueLinks\"><a href=\"javascript:;\" onClick=\"javascript:changeOpac2('helpdeskvalueconf');\">");
out.print(I18N.getMsg("Edit"));
out.write("</a></span>\n");
out.write("\t\t\t</div>\n");
out.write("\t\t\t<div name=\"helpdeskvalueconfdiv\" id=\"helpdeskvalueconfdiv\" class=\"tableComponent tcborder previewtab_helpdesk\"><div></div></div>\n");
out.write("\t\t</td>\n");
out.write("\t</tr>\n");
out.write("\t<tr height=\"15\"/>\n");
// The third criterion is a plain text field for the change ID status, with no view and no preview
// row.
out.write("\t<tr><td><input type=\"checkbox\" ");
if(isHelpDeskChangeIdStatusConfigured) {
out.write(" checked ");
}
out.write(" name=\"helpdeskstatusidconf\" id=\"helpdeskstatusidconf\" onclick=\"changeOpac('helpdeskstatusidconf')\"/>&nbsp;<label for=\"helpdeskstatusidconf\">");
out.print(I18N.getMsg("jsp.admin.helpdesk.SDPODAdvancedConfig.ChangeIDCriteria"));
out.write("</label></td></tr>\n");
out.write("\t<tr ");
if(isHelpDeskChangeIdStatusConfigured) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
out.write(" name=\"helpdeskstatusidconftr\" id=\"helpdeskstatusidconftr\"><td>\n");
out.write("\t\t<table width=\"100%\" border=\"0\" cellspacing=\"2\" cellpadding=\"0\" align=\"center\" style=\"padding-top:10px;\"><tr>\n");
out.write("\t\t\t<td align=\"left\" valign=\"center\" style=\"padding-left:50px\" width=\"125px\"><label for=\"changeIdStatus\"> ");
out.print(I18N.getMsg("jsp.admin.helpdesk.SDPODAdvancedConfig.changeIdStatus"));
out.write(" </label></td>\n");
out.write("\t\t\t<td width=\"20\" align=\"center\" valign=\"center\">:</td>\n");
out.write("\t\t\t<td><input id=\"changeIdStatus\" name=\"changeIdStatus\" class=\"txtbox_m\" class=\"important\" size=\"30\" isnullable=\"false\"  type=\"text\" ");
// Unlike the criteria fields there is no default: null omits the value attribute, while an empty
// stored string is written as value="".
if(changeIdStatus!=null) {
out.write("value=\"");
out.print(escapeHtml(changeIdStatus));
out.write('"');
}
out.write("></td>\n");
out.write("\t\t</tr></table>\n");
out.write("\t</td></tr>\n");
out.write("\t<tr ");
if(isHelpDeskChangeIdStatusConfigured) {
out.write(" class=\"show\" ");
 } else {
out.write(" class=\"hide\" ");
}
// An empty row toggled together with the field row above.
out.write(" name=\"helpdeskstatusidconftr2\" id=\"helpdeskstatusidconftr2\"/>\n");
out.write("\t<tr height=\"10\"/>\n");
out.write("\t<tr valign=\"top\">\n");
out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
out.write("\t\t\t");
// Buttons appear only when help-desk settings exist. If approved, an Activate/Deactivate pair is
// written and the configured flag hides one of them; if not approved, a single disabled Activated
// button is written. On a slave the pair gets only the tooltip, with no id or onClick.
if(helpdeskDetailsAvail){
				if(isClassImplApproved) {
out.write("\n");
out.write("\t\t    <button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
// On this tab Activate is visible when the custom class is configured and calls
// disableAdvanceHelpDeskImplConfig, switching back to criteria-based configuration.
out.write(" type=\"button\" id=\"customActivate\" class=");
if(isClassImplConfigured) { 
out.write("\"uni_button\"");
} else {
out.write("\"hide\"");
}
out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"SDPOD\");' ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t<button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
// Deactivate is visible when the custom class is not configured and calls
// enableAdvanceHelpDeskImplConfig.
out.write(" type=\"button\" id=\"customDeactivate\" class=");
if(!isClassImplConfigured) { 
out.write("\"uni_button\"");
} else {
out.write("\"hide\"");
}
out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"SDPOD\");' ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t");
          }else{
out.write("\n");
out.write("\t\t\t\t<button type=\"button\" disabled class=\"uni_button_disabled\"><span><em>");
out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activated"));
out.write("</em></span></button>\n");
out.write("\t\t\t");
         }
				}
// Save is written whatever the button group above showed; on a slave it has only the tooltip and
// no click handler.
out.write("&nbsp;&nbsp;\n");
out.write("\t\t    <button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskConfig(-1,this);\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
// Cancel is written the same way for slaves and non-slaves.
out.write("            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n");
out.write("        </td>\n");
out.write("    </tr>\n");
out.write("\t<tr height=\"15\"/>\n");
out.write("<tr><td colspan=\"3\">\n");
out.write("<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.SDPODAdvancedConfig.confignotes"));
out.write("\n");
out.write("</div>\n");
out.write("</td></tr>\n");
out.write("</table>\n");
out.write("</form>\n");
out.write("\t\n");
// Visible only when the custom class is configured, the opposite of configuration_form.
out.write("<form name=\"classconfiguration_form\" id=\"classconfiguration_form\" ");
if(!isClassImplConfigured) { 
out.write(" class=\"hide\" ");
}
out.write(" onsubmit=\"return false;\">\t\n");
out.write("<table align=\"center\" cellpadding=\"0\" width=\"95%\" cellspacing=\"3\" id=\"classconfiguration_table\" ");
if(!isClassImplConfigured) { 
out.write(" class=\"hide\" ");
}
out.write(">\n");
out.write("<br/>\n");
out.write("  <tr>\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" width=\"200\" class=\"textrow\" height=\"30\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_Name"));
out.write("</th>\n");
out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><span id=\"implementation_display\">ServiceDesk Plus On-Demand</span></td>");
out.write("\n");
out.write("  </tr>\n");
// Hidden fields give the client the app name, the class and description shown at load, and whether
// a stored implementation exists ("true" when helpdeskCred is empty).
out.write("  <input type=\"hidden\" name=\"helpdesk_name\" id=\"helpdesk_name\" value=\"");
out.print(appName);
out.write("\"/>\n");
out.write("  <input type=\"hidden\" name=\"default_implementation_class\" id=\"default_implementation_class\" value=\"");
out.print(escapeHtml(implClass));
out.write("\"/>\n");
out.write("  <input type=\"hidden\" name=\"default_description\" id=\"default_description\" value=\"");
out.print(escapeHtml(description));
out.write("\"/>\n");
out.write("  <input type=\"hidden\" name=\"new_implementation\" id=\"new_implementation\" ");
if(helpdeskCred.isEmpty()) {
out.write(" value=\"true\" ");
} else {
out.write(" value=\"false\" ");
}
out.write("/>\n");
out.write("  <tr id=\"IMPLEMENTATION_CLASS\">\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.listener.Implementation_Class"));
out.write("</th>\n");
out.write("    <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
// The class name is written twice: in a hidden text input and in a display span; the Edit and
// Cancel links call scripts that switch between the two.
out.write("    <td valign=\"middle\" width=\"*\" class=\"textrow\"><input class=\"hide\" size=\"41\" type=\"text\" name=\"helpdesk_implClass\" id=\"helpdesk_implClass\" value=\"");
out.print(escapeHtml(implClass));
out.write("\"/><span id=\"implementation_class_display\">");
out.print(escapeHtml(implClass));
out.write("</span>&nbsp;&nbsp;&nbsp;<span id=\"NEW_LINK\" onClick=\"showNewCustomClass();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("Edit"));
out.write("</span><span onClick=\"return hideNewCustomClass();\"  id=\"OLD_LINK\" class=\"hide\" style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("Cancel"));
out.write("</span>\n");
out.write("\t</td>\n");
out.write("  </tr>\n");
out.write("  <tr id=\"DESCRIPTION_TR\">\n");
out.write("    <th style=\"text-align:right;padding-right:10px;\" valign=\"top\" class=\"textrow\" height=\"30\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Description"));
out.write("</th>\n");
out.write("    <td  align=left width=\"5\" valign=\"top\">:&nbsp;&nbsp;</td>\n");
// The description is escaped here too, so markup in a stored description appears as text in the
// textarea.
out.write("    <td valign=\"middle\" width=\"*\"><textarea  id=\"DESCRIPTION\" name=\"DESCRIPTION\" class=\"txtbox\" cols=40 rows=3 class=\"txtbox\">");
out.print(escapeHtml(description));
out.write("</textarea>\n");
out.write("\t</td>\n");
out.write("  </tr>\n");
out.write("\t<tr style=\"padding-top:5px;\">\n");
// Prints the Long id; a null userId would appear as the text "null".
out.write("\t<input type=\"hidden\" name=\"helpdesk_owner\" id=\"helpdesk_owner\" value=\"");
out.print(userId);
out.write("\"/>\n");
out.write("   \t<th style=\"text-align:right;padding-right:10px;\" class=\"textrow\" height=\"30\">");
out.print(I18N.getMsg("jsp.admin.listener.AddListenerDetails.Send_approval_request_to") );
out.write("</th>\n");
out.write("\t<td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n");
out.write("\t<td valign=\"middle\" width=\"*\">\n");
out.write("\t<select style=\"padding-top:5px;\" name=\"helpdesk_approval_owner\" id=\"helpdesk_approval_owner\" class=\"txtbox\">\n");

	// The list holds ids as Strings. Passing userId.toString() selects remove(Object) and matches
	// the String entries, removing the current user's first occurrence; passing the Long would
	// match nothing. For ids ["1","5","7"] and userId 5 the list becomes ["1","7"].
	ArrayList technicians =  PersistenceHandler.getTechnicians(true, true);
	technicians.remove(userId.toString());
	String fullName="";
	Long uId=null;
	// The size can be read once, since the list is not changed inside the loop.
	int technicianSize=technicians.size();
	for(int i=0;i<technicianSize;i++){
		// Each entry must parse as a long; a non-numeric id throws NumberFormatException into the
		// catch block.
		uId = Long.parseLong((String) technicians.get(i));
		fullName = PMPUtils.getUserAuditName(uId);
		// Users for whom isCliUserExists is true get no option; continuing the example, if 7 is
		// such a user only option 1 is rendered.
		if(!PMPAPIUtils.isCliUserExists(uId)){

out.write("\n");
out.write("\t\t<option value=\"");
out.print(uId);
out.write('"');
out.write('>');
out.print(escapeHtml(fullName));
out.write("</option> \n");
		
		}
	}

out.write("\n");
out.write("</select>\n");
out.write("\t&nbsp;<img src=\"");
// The help icon path is built from the css.path value set near the top of the request.
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\"  onmouseout=\"UnTip()\"  onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.AddListenerDetails.An_email_will_be_sent"));
out.write("')\" style=\"margin-bottom:5px;\">\n");
out.write("</td>\n");
out.write("  </tr>\n");
out.write("    <tr height=\"15\"/>\n");
out.write("\t<tr valign=\"top\">\n");
out.write("        <td height=\"30\" colspan=\"3\" style=\"padding-left:200px\">\n");
out.write("\t\t\t");
// Mirrors the first tab's button group with the handlers swapped: classActivate shows when the
// class is not configured and calls enable, and classDeactivate shows when it is configured and
// calls disable. There is no else branch, so when not approved nothing is written here.
if(helpdeskDetailsAvail){
				if(isClassImplApproved) {
out.write("\n");
out.write("\t\t    <button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"classActivate\" class=");
if(!isClassImplConfigured) { 
out.write("\"uni_button\"");
} else {
out.write("\"hide\"");
}
out.write(" onClick='enableAdvanceHelpDeskImplConfig(\"SDPOD\");' ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.admin.ldap.LDAPServerList.Activate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t<button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
out.write(" type=\"button\" id=\"classDeactivate\" class=");
if(isClassImplConfigured) { 
out.write("\"uni_button\"");
} else {
out.write("\"hide\"");
}
out.write(" onClick='disableAdvanceHelpDeskImplConfig(\"SDPOD\");' ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.resources.AccessControlView.Deactivate"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t");
          }
				}
out.write("&nbsp;&nbsp;\n");
out.write("\t\t    <button ");
if(ClientUtil.isSlave()) {
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
}else{
// This Save calls getAdvanceHelpDeskClassConfigResult, the class-tab counterpart of the first
// tab's save.
out.write(" type=\"button\" id=\"helpdeskButton\" class=\"uni_button\" onClick=\"return getAdvanceHelpDeskClassConfigResult(-1,this);\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\t");
out.write("\n");
out.write("\t\t\t&nbsp;&nbsp;\n");
out.write("            <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n");
out.write("        </td>\n");
out.write("    </tr>\n");
out.write("<tr height=\"15\"/>\n");
out.write("<tr><td colspan=\"3\">\n");
out.write("<div style=\"width:750px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.SDPOPAdvancedConfig.classconfignotes"));
out.write("\n");
out.write("</div>\n");
out.write("</td></tr>\n");
out.write("</table>\n");
out.write("</form>\n");
out.write("</td>\n");
out.write("</tr>\n");
out.write("</table>");
} catch (java.lang.Throwable t) {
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
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Runs on every exit, including the early return after SKIP_PAGE, so the page context always
  // goes back to the factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
