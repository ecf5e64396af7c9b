/*
 * Renders an HTML dialog form for a user group's offline-copy settings and the scripts that drive
 * it. _jspService reads the stored settings for the first USER_ID request value and the global
 * offline settings from PMPOfflineUtils. It then turns each option off when its global counterpart
 * is off, and writes checkboxes and day/hour boxes whose checked and disabled states follow those
 * merged values. Browser functions in the page keep dependent controls in step when the user
 * toggles a parent option, and a closing script re-adds every USER_ID as a hidden input so the
 * POST carries all selected ids. The container calls _jspInit before any request, which sets the
 * two volatile fields.
 */
package org.apache.jsp.jsp.admin.pmpoffline;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class OfflineUserGroupSettings_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it hands out and reclaims the PageContext used on each
   * request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored timestamp; getDependants hands this map to the
   * Jasper runtime, so adding or removing an include means updating this map too.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets are reported through getPackageImports and getClassImports; they
   * mirror the page's import directives and are not consulted by the rendering code itself.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  /**
   * Volatile because _jspInit writes these once and request threads may read them later without
   * other synchronisation.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/pmpoffline/OfflineUserSettingsTemplate.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
  }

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
    // Both values come from the servlet config, so this must run after the servlet is initialised
    // and before the first request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Requests dispatched to an error page pass whatever their method is, so error handling can
    // reuse this page; any other method besides GET, POST or HEAD gets 405 and nothing is
    // rendered.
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
      // Arguments are: no error page, session required (so session below is non-null), an
      // 8192-character output buffer, and auto-flush on when that buffer fills.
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

// VIEW_CTX must already be a request attribute set before this page runs; without it the next line
// throws NullPointerException and the catch block reports the page exception.
ViewContext viewctx=(ViewContext)request.getAttribute("VIEW_CTX");
String unqID=viewctx.getUniqueId();

String themeDir = (String)request.getAttribute("THEME_DIR");
String refId = viewctx.getReferenceId();

// Only the exact strings TRUE and FALSE are copied to the session; any other value, or no
// parameter, leaves an earlier PERSONALIZE session value unchanged.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE") ){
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

// getUserPrincipal must be non-null, so the page only works for an authenticated request.
String reqUrl = request.getUserPrincipal().getName();

// css.path is a JVM-wide system property: the first request that finds it unset stores its own
// THEME_DIR there, and every later request reads that stored value rather than its own attribute.
String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
{
	System.setProperty("css.path",csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass="save_btn";
String nextClass = "next_spl";

// On a slave or MSSQL slave these four strings switch from the normal submit button form to a
// disabled-button form with a red tooltip built from the localised message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";	
    slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

 // Each of the four blocks below emits a global JavaScript string variable of 'true' or 'false',
 // so browser scripts can test server role without another request.
 if(ClientUtil.isSlave()) { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isSlave_JS_VAR = 'true';\n");
    out.write("</script>\n");
 } else { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isSlave_JS_VAR = 'false';\n");
    out.write("</script>\n");
 } 
    out.write('\n');
 if(ClientUtil.isSlaveServer()) { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isSlaveServer_JS_VAR = 'true';\n");
    out.write("</script>\n");
 } else { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isSlaveServer_JS_VAR = 'false';\n");
    out.write("</script>\n");
 } 
    out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isMSSQLSlave_JS_VAR = 'true';\n");
    out.write("</script>\n");
 } else { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isMSSQLSlave_JS_VAR = 'false';\n");
    out.write("</script>\n");
 } 
    out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isPGSQLSlave_JS_VAR = 'true';\n");
    out.write("</script>\n");
 } else { 
    out.write("\n");
    out.write("<script>\n");
    out.write("var isPGSQLSlave_JS_VAR = 'false';\n");
    out.write("</script>\n");
 } 
    out.write("\n");
    out.write("\n");
    out.write("\n");

// Only the first USER_ID value selects the stored settings shown; the rest are carried forward by
// the script at the end. The value is parsed as a Long, so a non-numeric id throws
// NumberFormatException, which reaches the catch block.
String[] userId = AuthorizationUtil.getParameterValues(request,"USER_ID");
Hashtable hash = PMPOfflineUtils.getOfflineUserGroupSettings(new Long(userId[0]));
// Never changed in this page, so the user-group form at the branch below is the one always
// written.
boolean isUserGroup = true;

    out.write("\n");
    out.write("<!--$Id$-->\n");
    out.write("\n");

// Global switches start permissive for XLS, password and HTML and off for Dropbox and
// certificates; they are replaced only when the global map is non-null and non-empty.
Hashtable gSettings = PMPOfflineUtils.getOfflineSettings();
boolean isGlobalXLS = true;
boolean isGlobalPasswd = true;
boolean isGlobalHTML = true;
boolean isGlobalDropbox = false; 
boolean isGlobalCert = false;

// Once the map is non-empty it must hold all five keys, because unboxing a missing entry throws
// NullPointerException.
if(gSettings != null && !gSettings.isEmpty()) {
	isGlobalXLS = (Boolean)gSettings.get("IS_XLS");
	isGlobalPasswd = (Boolean)gSettings.get("IS_PASSWORD");
	isGlobalHTML = (Boolean)gSettings.get("IS_HTML");
	isGlobalDropbox = (Boolean)gSettings.get("IS_DROPBOX");
	isGlobalCert = (Boolean)gSettings.get("IS_CERT");
}


// Defaults shown for a group with no stored settings: XLS, password, HTML and sync on, everything
// else off, with reset and delete periods of 1 day and 0 hours.
boolean isXls = true;
boolean isReason = false;
boolean isPassword = true;
boolean isCert = false;
boolean isHTML = true;
boolean isReset = false;
long resetDays = 1;
long resetHours = 0;
boolean isSync = true;
boolean isDelete = false;
long deleteDays = 1;
long deleteHours = 0;
boolean isResetSync = false;

// As with the global map, a non-empty group map must carry all thirteen keys, or the
// cast-and-unbox of a missing one throws NullPointerException.
if(hash != null && !hash.isEmpty()) {
	isXls = (Boolean)hash.get("IS_XLS");
	isReason = (Boolean)hash.get("IS_REASON");
	isPassword = (Boolean)hash.get("IS_PASSWORD");
	isHTML = (Boolean)hash.get("IS_HTML");
	isReset = (Boolean)hash.get("IS_RESET");
	resetDays = (Long)hash.get("RESET_DAYS");	
	resetHours = (Long)hash.get("RESET_HOURS");	
	isSync = (Boolean)hash.get("IS_SYNC");
	isDelete = (Boolean)hash.get("IS_DELETE");	
	deleteDays = (Long)hash.get("DELETE_DAYS");	
	deleteHours = (Long)hash.get("DELETE_HOURS");	
	isResetSync = (Boolean)hash.get("IS_RESET_SYNC");	
	isCert = (Boolean)hash.get("IS_CERT");
}

// Global switches win over the group values for XLS, HTML and sync. For example, a group stored
// with IS_XLS true while global IS_XLS is false ends with isXls false, so the reason, password and
// certificate boxes below render disabled.
if(!isGlobalXLS){
isXls = false;
}
if(!isGlobalHTML){
isHTML = false;
}
if(!isGlobalDropbox){
isSync = false;
}


    out.write("\n");
    out.write("<script>\n");
    // Runs the page's ValidateForm check first; on success it disables the save button so a second
    // click cannot post again, and returns what AjaxAPI.submit returns; on failure it returns
    // false, which cancels the browser's own submit.
    out.write("function offlineSubmit(formElem)\n");
    out.write("{\n");
    out.write("\tif(executeFunction('ValidateForm',formElem))\n");
    out.write("\t{\n");
    out.write("\t\thideCustomMessage();\n");
    out.write("\t\tvar save = document.getElementById(\"own_id_btn\");\n");
    out.write("\t\tsave.disabled = true;\n");
    out.write("    \treturn AjaxAPI.submit(formElem);\n");
    out.write("\t}\n");
    out.write("\treturn false;\n");
    out.write("}\n");
    // Unchecking the XLS box clears and disables the reason, password and certificate boxes;
    // disabled inputs are left out of a form post, so those options are not sent.
    out.write("function enableXLS(elem){\n");
    out.write("\tif(elem.checked==true){\n");
    out.write("\t\tdocument.getElementById('REASON_id').disabled = false;\t\n");
    out.write("\t\tdocument.getElementById('PASSWD_id').disabled = false;\n");
    out.write("\t\tdocument.getElementById('CERT_id').disabled = false;\n");
    out.write("\t}else{\n");
    out.write("\t\tdocument.getElementById('REASON_id').checked = false;\t\n");
    out.write("\t\tdocument.getElementById('PASSWD_id').checked = false;\n");
    out.write("\t\tdocument.getElementById('CERT_id').checked = false;\n");
    out.write("\t\tdocument.getElementById('REASON_id').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('PASSWD_id').disabled = true;\n");
    out.write("\t\tdocument.getElementById('CERT_id').disabled = true;\n");
    out.write("\t}\n");
    out.write("}\n");
    // Same pattern for the HTML option: unchecking it clears and disables the reset box and greys
    // out and disables its day and hour fields.
    out.write("function enableHTML(elem){\n");
    out.write("\tif(elem.checked==true){\n");
    out.write("\t\tdocument.getElementById('RESET_id').disabled = false;\t\n");
    out.write("\t}else{\n");
    out.write("\t\tdocument.getElementById('RESET_id').checked = false;\t\n");
    out.write("\t\tdocument.getElementById('RESET_id').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').disabled = true;\t\n");
    out.write("\t}\n");
    out.write("}\n");
    // Reset day and hour fields are editable only while the reset box is checked; the CSS class is
    // swapped together with disabled so the look matches the state.
    out.write("function enableReset(elem){\n");
    out.write("\tif(elem.checked==true){\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').disabled = false;\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').disabled = false;\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox\";\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox\";\n");
    out.write("\t}else{\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('RESET_DAYS').disabled = true;\n");
    out.write("\t\tdocument.getElementById('RESET_HOURS').disabled = true;\n");
    out.write("\t}\n");
    out.write("}\n");
    // Unchecking sync clears and disables both the reset-on-sync and auto-delete boxes and
    // disables the delete period fields, mirroring the server-side rule that both depend on
    // isSync.
    out.write("function enableSYNC(elem){\n");
    out.write("\tif(elem.checked==true){\n");
    out.write("\t\tdocument.getElementById('RESET_SYNC_id').disabled = false;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_id').disabled = false;\t\n");
    out.write("\t}else{\n");
    out.write("\t\tdocument.getElementById('RESET_SYNC_id').checked = false;\t\n");
    out.write("\t\tdocument.getElementById('RESET_SYNC_id').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_id').checked = false;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_id').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').disabled = true;\t\n");
    out.write("\t}\n");
    out.write("}\n");
    // Same enable/disable pairing as enableReset, applied to the delete period fields.
    out.write("function enableDelete(elem){\n");
    out.write("\tif(elem.checked==true){\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').disabled = false;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').disabled = false;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox\";\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox\";\n");
    out.write("\t}else{\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox_disabled\";\n");
    out.write("\t\tdocument.getElementById('DELETE_DAYS').disabled = true;\t\n");
    out.write("\t\tdocument.getElementById('DELETE_HOURS').disabled = true;\t\n");
    out.write("\t}\n");
    out.write("}\n");
    out.write("</script>\n");
// Both forms post through offlineSubmit; they differ only in form name, action and forward URL.
if(isUserGroup) {
    out.write("\n");
    out.write("<form name=\"OfflineUserGroupSettings\" action=\"OfflineUserGroupSettings.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserGroupTabView.cc\"  method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return offlineSubmit(this);\"> \n");
} else {
    out.write("\n");
    out.write("<form name=\"OfflineUserSettings\" action=\"OfflineUserSettings.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserTabView.cc\"  method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return offlineSubmit(this);\"> \n");
}

    out.write('\n');
    out.write("\n");
    out.write("\n");
    out.write("<input type='hidden' name='pmpcp' id='pmpcp' value='");
    // Puts the request's CSRF cookie value into the pmpcp hidden field so the submitted form
    // carries it back.
    out.print(com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request) );
    out.write("'/>\n");
    out.write("\n");
    out.write("<input type='hidden' name=\"SKIP_PREF\" value=\"true\"/>\n");
    out.write("<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"5\" style=\"margin-top:5px;\">\n");
    out.write("<tr>\n");
    out.write("<td colspan=\"3\">\n");
    out.write("<div align=\"justify\" style=\"line-height:20px;\" class=\"Note_cc\">\n");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_PMP_Provides"));
    out.write("\n");
    out.write("<div id=\"userids\" class=\"hide\"></div>\n");
    // Tells the receiving action whether the ids belong to a user group; here it always prints
    // true.
    out.write("<input type=\"hidden\" name=\"ISUSERGROUP\" value=\"");
    out.print(isUserGroup);
    out.write("\">\n");
    out.write("</div>\n");
    out.write("</td>\n");
    out.write("</tr>\n");
    out.write("<tr>\n");
    out.write("    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:15px 0px 5px 0px;\">\n");
    out.write("\t");
// When the global XLS switch is off the box is printed disabled and unchecked, with a tooltip
// explaining it, so the option cannot be sent.
if(isGlobalXLS) {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"XLS_id\" value=\"true\" name=\"IS_XLS\" onClick=\"enableXLS(this)\" ");
if(isXls) {
    out.write("checked");
}
    out.write(" ><label for=\"XLS_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Plain_text"));
    out.write("</label> \n");
    out.write("\t");
} else {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"XLS_id\" value=\"true\" name=\"IS_XLS\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
    out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Plain_text"));
    out.write("</font>\n");
}
    out.write(" \n");
    out.write("\t</td> ");
    out.write("  \n");
    out.write("  </tr>\n");
    out.write("  <tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"REASON_id\" value=\"true\" name=\"IS_REASON\" ");
// The reason box is usable only when XLS is on both globally and for the group; a stored isReason
// is shown as checked only in that case.
if(isXls && isGlobalXLS) {if(isReason) {
    out.write("checked");}} else {
    out.write("disabled");
}
    out.write(" ><label for=\"REASON_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Force_user"));
    out.write("</label>\n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("  <tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("\t");
// Password and certificate rows follow the same rule: disabled with a tooltip when globally off,
// otherwise disabled when isXls is false and checked from the stored value, matching what
// enableXLS does in the browser.
if(isGlobalPasswd) {
    out.write("\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"PASSWD_id\" value=\"true\" name=\"IS_PASSWORD\" ");
if(!isXls) { 
    out.write("disabled");
} else {
if(isPassword) {
    out.write("checked");
} }
    out.write(" ><label for=\"PASSWD_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Include_passwords"));
    out.write("</label>\n");
    out.write("\t");
} else {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"PASSWD_id\" value=\"true\" name=\"IS_PASSWORD\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
    out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Include_passwords"));
    out.write("</font>\n");
}
    out.write(" \n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("  <tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("\t");
if(isGlobalCert) {
    out.write("\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"CERT_id\" value=\"true\" name=\"IS_CERT\" ");
if(!isXls) { 
    out.write("disabled");
} else {
if(isCert) {
    out.write("checked");
} }
    out.write(" ><label for=\"CERT_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Include_files"));
    out.write("</label>\n");
    out.write("\t");
} else {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"CERT_id\" value=\"true\" name=\"IS_CERT\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
    out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Include_files"));
    out.write("</font>\n");
}
    out.write(" \n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("<tr>\n");
    out.write("    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:20px 0px 5px 0px;\">\n");
    out.write("\t");
// HTML follows the XLS pattern: disabled with a tooltip when globally off, otherwise checked from
// the merged isHTML value.
if(isGlobalHTML) {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" onClick=\"enableHTML(this)\" name=\"IS_HTML\" ");
if(isHTML) {
    out.write("checked");
}
    out.write(" ><label for=\"HTML_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML"));
    out.write("</label>\n");
    out.write("\t");
} else {
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" name=\"IS_HTML\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
    out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML"));
    out.write("</font>\n");
}
    out.write(" \n");
    out.write("\t</td> ");
    out.write("  \n");
    out.write("  </tr>\n");
    out.write("  ");
// The whole reset row, with its checkbox and period fields, is written only when
// FeatureEditionMapper reports this feature as enabled.
if(FeatureEditionMapper.featureEnabled((byte) 28)) {
    out.write("\n");
    out.write("  <tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"RESET_id\" value=\"true\" onClick=\"enableReset(this)\" name=\"IS_RESET\" ");
// Disabled wins over checked: with isHTML false the stored isReset is not shown at all.
if(!isHTML) {
    out.write("disabled");
} else if(isReset) {
    out.write("checked");
}
    out.write(" ><label for=\"RESET_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Reset_Passwords"));
    out.write("</label> <input type=\"text\" name=\"RESET_DAYS\" id=\"RESET_DAYS\" ");
// Period fields are editable only when both HTML and reset are on; otherwise they are disabled but
// still print the stored numbers, for example 1 day and 0 hours by default. maxlength 4 caps input
// at four digits, and isNumeric is checked by the form validator.
if(isHTML && isReset) {
    out.write("class=\"txtbox\"");
} else {
    out.write("disabled class=\"txtbox_disabled\"");
}
    out.write(" size=\"3\" maxlength=\"4\" value=\"");
    out.print(resetDays);
    out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number"));
    out.write("\"> ");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.days_and"));
    out.write(" <input type=\"text\" name=\"RESET_HOURS\" validatemethod=\"isNumeric\" errormsg=\"");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number_of_hours"));
    out.write("\" id=\"RESET_HOURS\" ");
if(isHTML && isReset) {
    out.write("class=\"txtbox\"");
} else {
    out.write("disabled class=\"txtbox_disabled\"");
}
    out.write(" size=\"3\" maxlength=\"4\" value=\"");
    out.print(resetHours);
    out.write("\"> ");
    out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
    out.write("\n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("  ");
}
    out.write("\n");
    out.write("<tr>\n");
    out.write("    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:20px 0px 5px 0px;\">\n");
 // Sync follows the same global rule; since isSync was already forced false when Dropbox is
 // globally off, the rows below render disabled in that case.
 if(isGlobalDropbox) { 
    out.write("\t\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"SYNC_id\" value=\"true\" name=\"IS_SYNC\" onClick=\"enableSYNC(this)\"  ");
if(isSync) {
    out.write("checked");
}
    out.write(" ><label for=\"SYNC_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML_Synced"));
    out.write("</label> \n");
    out.write("\t");
 } else { 
    out.write("\n");
    out.write("\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" name=\"IS_SYNC\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
    out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML_Synced"));
    out.write("</font>\n");
 } 
    out.write(" \n");
    out.write("\n");
    out.write("\t</td> ");
    out.write("  \n");
    out.write("  </tr>\n");
    out.write("  <tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"DELETE_id\" value=\"true\" name=\"IS_DELETE\" onClick=\"enableDelete(this)\" ");
// Delete option and its period follow the reset pattern but hinge on isSync instead of isHTML.
if(!isSync) {
    out.write("disabled");
} else if(isDelete) {
    out.write("checked");
}
    out.write(" ><label for=\"DELETE_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Automatically_delete"));
    out.write("</label> <input type=\"text\" errormsg=\"");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number"));
    out.write("\" validatemethod=\"isNumeric\" name=\"DELETE_DAYS\" id=\"DELETE_DAYS\" ");
if(isSync && isDelete) {
    out.write("class=\"txtbox\"");
} else {
    out.write("disabled class=\"txtbox_disabled\"");
}
    out.write(" size=\"3\" maxlength=\"4\" value=\"");
    out.print(deleteDays);
    out.write("\"> ");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.days_and"));
    out.write(" <input type=\"text\" validatemethod=\"isNumeric\" errormsg=\"");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number_of_hours"));
    out.write("\" name=\"DELETE_HOURS\" id=\"DELETE_HOURS\" ");
if(isSync && isDelete) {
    out.write("class=\"txtbox\"");
} else {
    out.write("disabled class=\"txtbox_disabled\"");
}
    out.write(" size=\"3\" maxlength=\"4\" value=\"");
    out.print(deleteHours);
    out.write("\"> ");
    out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
    out.write("\n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("<tr>\n");
    out.write("    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n");
    out.write("<input type=\"checkbox\" style=\"margin-top:3px\" id=\"RESET_SYNC_id\" value=\"true\" name=\"IS_RESET_SYNC\" ");
// Reset-on-sync is disabled whenever sync is off, and checked only from the stored value
// otherwise.
if(!isSync) {
    out.write("disabled");
} else if(isResetSync) {
    out.write("checked");
}
    out.write(" ><label for=\"RESET_SYNC_id\">");
    out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Reset_Passwords_sync"));
    out.write("</label>\n");
    out.write("\t</td>\n");
    out.write("  </tr>\n");
    out.write("   <tr>\n");
    out.write("    <td align=\"center\" colspan=\"3\" style=\"padding-top:15px;\">\n");
    out.write("<button  ");
 // In demo mode the save button becomes a plain button with the demo message tooltip, so clicking
 // it never submits the form.
 if(ClientUtil.isDemo) { 
    out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
    out.print(ClientUtil.demoMessage);
    out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
 } else { 
    out.write("type=\"submit\" class=\"uni_button\"");
 } 
    out.write(" id=\"own_id_btn\"><span><em>");
    out.print(I18N.getMsg("Save"));
    out.write("</em></span></button>\n");
    out.write("&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" onClick=\"closeDialog()\"><span><em>");
    out.print(I18N.getMsg("Cancel"));
    out.write("</em></span></button>\n");
    out.write("</td>\n");
    out.write("  </tr>\n");
    out.write("</table>\n");
    out.write("</form>\n");
    out.write("<script>\n");
 	// Re-creates one hidden USER_ID input per request value inside the userids div, so a save
 	// applies to every selected id, not just the first. Each value is encoded for an HTML
 	// attribute and then for a JavaScript string, because it sits in a JavaScript literal whose
 	// text is later parsed as HTML by innerHTML.
 	for(int i=0;i < userId.length;i++) {
    out.write("\n");
    out.write("document.getElementById(\"userids\").innerHTML+=\"<input type=hidden name='USER_ID' value='");
    out.print(com.adventnet.iam.xss.IAMEncoder.encodeJavaScript(com.adventnet.iam.xss.IAMEncoder.encodeHTMLAttribute(userId[i])));
    out.write("'>\";\n");
 } 
    out.write("\n");
    out.write("</script>\n");
    out.write('\n');
  } catch (java.lang.Throwable t) {
    // SkipPageException ends the page quietly; for anything else, buffered output is flushed if
    // headers were already sent, or discarded if not, before the page context turns the error into
    // an error response.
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
    // Runs on every path, including errors, so the pooled PageContext always goes back to the
    // factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
