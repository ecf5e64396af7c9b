/*
 * Renders a form for editing a user's offline settings, which posts to OfflineUserSettings.ve. The
 * single service method reads the view context and the USER_ID parameters. Unless BULKUSERSETTINGS
 * is present, it then loads the first user's stored settings, and it always loads the global
 * offline settings, so that any global switch that is off forces the matching user option off.
 * Each checkbox and number field is written checked, enabled or disabled from those flags, along
 * with inline JavaScript that keeps dependent controls in step when a parent box is toggled. A
 * trailing script adds every selected user id as a hidden input, escaped through
 * toScriptAttributeText.
 */
package org.apache.jsp.jsp.admin.pmpoffline;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class OfflineUserSettings_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request; it hands out and takes back the PageContext used in _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, so the JSP runtime can tell which fragments
   * this page depends on when checking for changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the four included fragments registered just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/pmpoffline/OfflineUserSettingsTemplate.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package imports of the page source, reported to the runtime through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports of the page source, reported through getClassImports.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
  }

  /**
   * Set once in _jspInit from the servlet context's JSP application context.
   */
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
   * Makes a value fit inside a single-quoted JavaScript string that is then assigned to innerHTML.
   * Letters and digits pass through unchanged. Every other UTF-16 unit becomes the JavaScript
   * escapes for an ampersand and a hash, then its decimal code, then the escape for a semicolon,
   * so the browser sees a numeric character reference. For example, "12-3" becomes 12, then the
   * escaped form of "&#45;", then 3. A null value is handled as the text "null".
   */
  private static String toScriptAttributeText(String value) {
    String text = String.valueOf(value);
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Character.isLetterOrDigit also accepts non-ASCII letters and digits, so those are emitted
      // as they are. Surrogate halves fail the test and are encoded one unit at a time.
      if (Character.isLetterOrDigit(c)) {
        sb.append(c);
      } else {
        sb.append("\\u0026\\u0023").append((int) c).append("\\u003b");
      }
    }
    return sb.toString();
  }

  /**
   * Runs once before any request, so both fields are ready by the time _jspService uses the page.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD are served, plus any dispatch of the ERROR type. Every other method
    // gets a 405 response and nothing is rendered.
    final java.lang.String _jspx_method = request.getMethod();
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
      // The arguments give no error page URL, a session (so session is non-null below), an
      // 8192-byte buffer and autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");


out.write("<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n");
out.write("\n");
// VIEW_CTX must already be set as a request attribute; if it is missing, the next line throws and
// the catch block hands the error to the page's exception handling.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX"); 
String ref = viewContext.getUniqueId(); 
String THEME_DIR=(String)request.getAttribute("THEME_DIR");

String tableName = viewContext.getReferenceId();

// Only the exact values TRUE and FALSE update the session's PERSONALIZE attribute. Any other
// value, or none, leaves it as it was.
if( request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) 
	      session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) 
	      session.setAttribute("PERSONALIZE","FALSE");


out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// Requires an authenticated request, because getUserPrincipal returning null would throw here.
String userName = request.getUserPrincipal().getName();
// css.path is a JVM-wide system property. If it is unset, it takes this request's THEME_DIR (the
// text "null" when the attribute is absent), and later requests keep that first value.
String prop=System.getProperty("css.path", THEME_DIR+ "");
if(System.getProperty("css.path") == null)
	System.setProperty("css.path",prop);

/*
 * to  disable or change button functionality for Slave Server
 */
String type = "submit";
String title = "";
String class_ = "save_btn";
String class_n = "next_spl";
// On a slave, or when the MSSQL slave flag is set, these strings switch to a plain button type, a
// red tooltip carrying the localized refusal message, and disabled CSS classes.
if(ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
	String conStr=I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to");
	type = "button";
	title = "onmouseover=\"Tip('"+conStr+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	class_ = "save_btn_disabled";
	class_n = "nextd_spl";
}
// Each of the four blocks that follow exposes one server-role check to client scripts as a global
// holding the string 'true' or 'false', not a boolean.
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

}else{

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');
if(ClientUtil.isPGSQLSlave()){

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n\n");

// Gathers every USER_ID value. The single-user path below reads only the first, and new Long
// throws on a missing array, an empty array or non-numeric text, which sends the request to the
// catch block.
String[] userId =	 com.adventnet.passtrix.utils.AuthorizationUtil.getParameterValues(request,"USER_ID");
String bulkSettings = request.getParameter("BULKUSERSETTINGS");

Hashtable hash = null;
// For bulk edits no per-user settings are loaded, so the form starts from the defaults declared
// below.
if(bulkSettings == null){
hash = com.adventnet.passtrix.utils.PMPOfflineUtils.getOfflineUserSettings(new Long(userId[0]));
}
boolean isUserGroup = false;


out.write("\n<!--$Id$-->\n\n");


// Global offline settings. When the table is null or empty, the defaults below apply: plain text,
// passwords and HTML on, sync and certificates off.
Hashtable gSettings = com.adventnet.passtrix.utils.PMPOfflineUtils.getOfflineSettings();


boolean isGlobalXLS = true;
boolean isGlobalPasswd = true;
boolean isGlobalHTML = true;
boolean isGlobalDropbox = false; 
boolean isGlobalCert = false; 
if(gSettings != null && !gSettings.isEmpty()){
// Each cast unboxes its value, so a non-empty table that lacks any of these five keys throws
// NullPointerException.
isGlobalXLS = (Boolean) gSettings.get("IS_XLS");
isGlobalPasswd = (Boolean) gSettings.get("IS_PASSWORD");
isGlobalHTML =  (Boolean) gSettings.get("IS_HTML");
isGlobalDropbox = (Boolean) gSettings.get("IS_DROPBOX");
isGlobalCert = (Boolean) gSettings.get("IS_CERT");
}


// Defaults for a new or bulk edit: plain text, passwords, HTML and sync on; reset and delete off,
// with 1 day and 0 hours.
boolean isXls = true;
boolean isReason = false;
boolean isPassword = true;
boolean isCert = false;

boolean isHTML =  true;
boolean isReset = false;
long resetDays = 1L;
long resetHours = 0L;
boolean isSync = true; 
boolean isDelete = false;
long deleteDays = 1L;
long deleteHours = 0L;
boolean isResetSync = false;
// As with the global table, each key must be present, because unboxing a missing value throws.
if(hash != null && !hash.isEmpty()){
isXls = (Boolean) hash.get("IS_XLS");
isReason = (Boolean) hash.get("IS_REASON");
isPassword = (Boolean) hash.get("IS_PASSWORD");
isHTML = (Boolean) hash.get("IS_HTML");
isReset = (Boolean) hash.get("IS_RESET");
resetDays = (Long) hash.get("RESET_DAYS");
resetHours = (Long) hash.get("RESET_HOURS");
isSync = (Boolean) hash.get("IS_SYNC");
isDelete = (Boolean) hash.get("IS_DELETE");
deleteDays = (Long) hash.get("DELETE_DAYS");
deleteHours = (Long) hash.get("DELETE_HOURS");
isResetSync = (Boolean) hash.get("IS_RESET_SYNC");
isCert =  (Boolean) hash.get("IS_CERT");
}
// A global switch that is off overrides the user's stored choice. For example, global IS_HTML
// false with user IS_HTML true leaves isHTML false, which later disables the reset checkbox and
// its day and hour fields. Passwords and certificates are not forced here; their global flags are
// checked when those rows are rendered.
if(!isGlobalXLS){
	isXls = false; 
}
if(!isGlobalHTML){
	isHTML = false; 
}
if(!isGlobalDropbox){
	isSync = false; 
}


// offlineSubmit validates first, then disables the Save button before the AJAX submit, so a second
// click cannot post the form twice. Each enableX handler clears and disables the child controls
// when its parent box is unchecked, and re-enables them when it is checked.
out.write("\n<script>\nfunction offlineSubmit(formElem)\n{\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\thideCustomMessage();\n\t\tvar save = document.getElementById(\"own_id_btn\");\n\t\tsave.disabled = true;\n    \treturn AjaxAPI.submit(formElem);\n\t}\n\treturn false;\n}\nfunction enableXLS(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('REASON_id').disabled = false;\t\n\t\tdocument.getElementById('PASSWD_id').disabled = false;\n\t\tdocument.getElementById('CERT_id').disabled = false;\n\t}else{\n\t\tdocument.getElementById('REASON_id').checked = false;\t\n\t\tdocument.getElementById('PASSWD_id').checked = false;\n\t\tdocument.getElementById('CERT_id').checked = false;\n\t\tdocument.getElementById('REASON_id').disabled = true;\t\n\t\tdocument.getElementById('PASSWD_id').disabled = true;\n\t\tdocument.getElementById('CERT_id').disabled = true;\n\t}\n}\nfunction enableHTML(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('RESET_id').disabled = false;\t\n\t}else{\n\t\tdocument.getElementById('RESET_id').checked = false;\t\n\t\tdocument.getElementById('RESET_id').disabled = true;\t\n");
out.write("\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('RESET_DAYS').disabled = true;\t\n\t\tdocument.getElementById('RESET_HOURS').disabled = true;\t\n\t}\n}\nfunction enableReset(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('RESET_DAYS').disabled = false;\n\t\tdocument.getElementById('RESET_HOURS').disabled = false;\n\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox\";\n\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox\";\n\t}else{\n\t\tdocument.getElementById('RESET_DAYS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('RESET_HOURS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('RESET_DAYS').disabled = true;\n\t\tdocument.getElementById('RESET_HOURS').disabled = true;\n\t}\n}\nfunction enableSYNC(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('RESET_SYNC_id').disabled = false;\t\n\t\tdocument.getElementById('DELETE_id').disabled = false;\t\n\t}else{\n\t\tdocument.getElementById('RESET_SYNC_id').checked = false;\t\n");
out.write("\t\tdocument.getElementById('RESET_SYNC_id').disabled = true;\t\n\t\tdocument.getElementById('DELETE_id').checked = false;\t\n\t\tdocument.getElementById('DELETE_id').disabled = true;\t\n\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('DELETE_DAYS').disabled = true;\t\n\t\tdocument.getElementById('DELETE_HOURS').disabled = true;\t\n\t}\n}\nfunction enableDelete(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('DELETE_DAYS').disabled = false;\t\n\t\tdocument.getElementById('DELETE_HOURS').disabled = false;\t\n\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox\";\n\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox\";\n\t}else{\n\t\tdocument.getElementById('DELETE_DAYS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('DELETE_HOURS').className = \"txtbox_disabled\";\n\t\tdocument.getElementById('DELETE_DAYS').disabled = true;\t\n\t\tdocument.getElementById('DELETE_HOURS').disabled = true;\t\n\t}\n}\n</script>\n");
if(isUserGroup){
//this is from User Group

out.write("\n<form name=\"OfflineUserGroupSettings\" action=\"OfflineUserGroupSettings.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserGroupTabView.cc\"  method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return offlineSubmit(this);\"> \n");

}else{

// Posts the form through AJAX, with validateForm run first and the response message shown by
// AjaxAPI.showRespMsg.
out.write("\n<form name=\"OfflineUserSettings\" action=\"OfflineUserSettings.ve\" target=\"_opener_view_UserTabView\" forwardurl=\"UserTabView.cc\"  method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return offlineSubmit(this);\"> \n");
}

out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Puts the value from getCSRFCookie into the hidden pmpcp field, so the posted form carries it
// alongside the cookie.
out.print(com.adventnet.iam.security.SecurityUtil.getCSRFCookie(request));
out.write("'/>\n\n<input type='hidden' name=\"SKIP_PREF\" value=\"true\"/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"5\" style=\"margin-top:5px;\">\n<tr>\n<td colspan=\"3\">\n<div align=\"justify\" style=\"line-height:20px;\" class=\"Note_cc\">\n");


out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_PMP_Provides"));


// The userids div starts empty and is filled with hidden USER_ID inputs by the script at the end
// of the page.
out.write("\n<div id=\"userids\" class=\"hide\"></div>\n<input type=\"hidden\" name=\"ISUSERGROUP\" value=\"");
out.print(isUserGroup);
out.write("\">\n</div>\n</td>\n</tr>\n<tr>\n    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:15px 0px 5px 0px;\">\n\t");
// When plain-text export is globally allowed, the box is live and reflects isXls. Otherwise it is
// rendered disabled, with a tooltip giving the localized must-be-enabled message.
if(isGlobalXLS){

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"XLS_id\" value=\"true\" name=\"IS_XLS\" onClick=\"enableXLS(this)\" ");
if(isXls){;
out.write("checked");
}
out.write(" ><label for=\"XLS_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Plain_text"));
out.write("</label> \n\t");

}else{

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"XLS_id\" value=\"true\" name=\"IS_XLS\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Plain_text"));
out.write("</font>\n");
} 

out.write(" \n\t</td> ");

out.write("  \n  </tr>\n  <tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"REASON_id\" value=\"true\" name=\"IS_REASON\" ");

// The force-reason box is usable only while plain-text export is on both for this user and
// globally. In every other case it is written disabled and never checked.
if(isXls && isGlobalXLS){

	if(isReason){;
out.write("checked");
}

}else{;
out.write("disabled");
}

out.write(" ><label for=\"REASON_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Force_user"));
out.write("</label>\n\t</td>\n  </tr>\n  <tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n\t");
if(isGlobalPasswd){

out.write("\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"PASSWD_id\" value=\"true\" name=\"IS_PASSWORD\" ");
// In this row and the certificate row, disabled takes priority over checked, so a stored true
// value is not shown while plain-text export is off.
if(!isXls){;
out.write("disabled");
}else if(isPassword){;
out.write("checked");
}

out.write(" ><label for=\"PASSWD_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Include_passwords"));
out.write("</label>\n\t");

}else{

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"PASSWD_id\" value=\"true\" name=\"IS_PASSWORD\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Include_passwords"));
out.write("</font>\n");
} 

out.write(" \n\t</td>\n  </tr>\n  <tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n\t");
if(isGlobalCert){

out.write("\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"CERT_id\" value=\"true\" name=\"IS_CERT\" ");
if(!isXls){;
out.write("disabled");
}else if(isCert){;
out.write("checked");
}

out.write(" ><label for=\"CERT_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Include_files"));
out.write("</label>\n\t");

}else{

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"CERT_id\" value=\"true\" name=\"IS_CERT\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Include_files"));
out.write("</font>\n");
} 

out.write(" \n\t</td>\n  </tr>\n<tr>\n    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:20px 0px 5px 0px;\">\n\t");
if(isGlobalHTML){

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" onClick=\"enableHTML(this)\" name=\"IS_HTML\" ");
if(isHTML){;
out.write("checked");
}

out.write(" ><label for=\"HTML_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML"));
out.write("</label>\n\t");

}else{

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" name=\"IS_HTML\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML"));
out.write("</font>\n");
} 

out.write(" \n\t</td> ");

out.write("  \n  </tr>\n  ");
// The reset-password row is rendered only when featureEnabled returns true for code 28. Without it
// the form posts no IS_RESET, RESET_DAYS or RESET_HOURS fields.
if (FeatureEditionMapper.featureEnabled((byte) 28)) {
out.write("\n  <tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"RESET_id\" value=\"true\" onClick=\"enableReset(this)\" name=\"IS_RESET\" ");

if(!isHTML){;
out.write("disabled");
}else if(isReset){;
out.write("checked");
}

out.write(" ><label for=\"RESET_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Reset_Passwords"));
out.write("</label> <input type=\"text\" name=\"RESET_DAYS\" id=\"RESET_DAYS\" ");

// The day and hour fields are editable only when both HTML export and reset are on. Their stored
// values are printed even when the fields are disabled, and disabled fields are left out of the
// submit.
if(isHTML && isReset){;
out.write("class=\"txtbox\"");
}else{;
out.write("disabled class=\"txtbox_disabled\"");
}

// At most four characters, checked on the client by the isNumeric validator named in
// validatemethod.
out.write(" size=\"3\" maxlength=\"4\" value=\"");
out.print(resetDays);
out.write("\" validatemethod=\"isNumeric\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number"));
out.write("\"> ");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.days_and"));
out.write(" <input type=\"text\" name=\"RESET_HOURS\" validatemethod=\"isNumeric\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number_of_hours"));
out.write("\" id=\"RESET_HOURS\" ");
if(isHTML && isReset){;
out.write("class=\"txtbox\"");
}else{;
out.write("disabled class=\"txtbox_disabled\"");
}

out.write(" size=\"3\" maxlength=\"4\" value=\"");
out.print(resetHours);
out.write("\"> ");
out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
out.write("\n\t</td>\n  </tr>\n  ");

}

out.write("\n<tr>\n    <th class=\"texthead_home\" colspan=\"3\" style=\"padding:20px 0px 5px 0px;\">\n");
// The sync box is live only when sync is globally allowed. Because isSync was already forced false
// in that case, the delete and reset-sync rows below render disabled too.
if(isGlobalDropbox){

out.write("\t\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"SYNC_id\" value=\"true\" name=\"IS_SYNC\" onClick=\"enableSYNC(this)\"  ");
if(isSync){;
out.write("checked");
}

out.write(" ><label for=\"SYNC_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML_Synced"));
out.write("</label> \n\t");

}else{

out.write("\n\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"HTML_id\" value=\"true\" name=\"IS_SYNC\" disabled ><span style=\"color:#b0b0b0;\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_options_must_be"));
out.write("',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000',WIDTH,275)\" onmouseout=\"UnTip()\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Encrypted_HTML_Synced"));
out.write("</font>\n");
} 

out.write(" \n\n\t</td> ");

out.write("  \n  </tr>\n  <tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"DELETE_id\" value=\"true\" name=\"IS_DELETE\" onClick=\"enableDelete(this)\" ");

// Delete-after is tied to sync: a disabled sync box disables this box and, through the next
// checks, its day and hour fields.
if(!isSync){;
out.write("disabled");
}else if(isDelete){;
out.write("checked");
}

out.write(" ><label for=\"DELETE_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Automatically_delete"));
out.write("</label> <input type=\"text\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number"));
out.write("\" validatemethod=\"isNumeric\" name=\"DELETE_DAYS\" id=\"DELETE_DAYS\" ");
if(isSync && isDelete){;
out.write("class=\"txtbox\"");
}else{;
out.write("disabled class=\"txtbox_disabled\"");
}

out.write(" size=\"3\" maxlength=\"4\" value=\"");
out.print(deleteDays);
out.write("\"> ");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.days_and"));
out.write(" <input type=\"text\" validatemethod=\"isNumeric\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_valid_number_of_hours"));
out.write("\" name=\"DELETE_HOURS\" id=\"DELETE_HOURS\" ");
if(isSync && isDelete){;
out.write("class=\"txtbox\"");
}else{;
out.write("disabled class=\"txtbox_disabled\"");
}

out.write(" size=\"3\" maxlength=\"4\" value=\"");
out.print(deleteHours);
out.write("\"> ");
out.print(I18N.getMsg("java.DBCleanUpAction.hours"));
out.write("\n\t</td>\n  </tr>\n<tr>\n    <td class=\"textrow\" style=\"padding-left:30px;\" colspan=\"3\">\n<input type=\"checkbox\" style=\"margin-top:3px\" id=\"RESET_SYNC_id\" value=\"true\" name=\"IS_RESET_SYNC\" ");

// Reset on sync follows the same rule: disabled unless isSync, otherwise checked from the stored
// value.
if(!isSync){;
out.write("disabled");
}else if(isResetSync){;
out.write("checked");
}

out.write(" ><label for=\"RESET_SYNC_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Reset_Passwords_sync"));
out.write("</label>\n\t</td>\n  </tr>\n   <tr>\n    <td align=\"center\" colspan=\"3\" style=\"padding-top:15px;\">\n<button  ");

// In demo mode Save is written as a plain button with the demo tooltip, so it cannot submit the
// form. Otherwise it is a submit button, which triggers offlineSubmit.
if(ClientUtil.isDemo) { 

out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
	 }else{;
out.write("type=\"submit\" class=\"uni_button\"");
  }

out.write(" id=\"own_id_btn\"><span><em>");
out.print(I18N.getMsg("Save" ));
out.write("</em></span></button>\n&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" onClick=\"closeDialog()\"><span><em>");
out.print(I18N.getMsg("Cancel" ));
out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n<script>\n");
// Adds one hidden USER_ID input per selected id, so a bulk edit posts every id it was opened with.
// Each value is escaped for both the JavaScript string and the single-quoted attribute.
for(int i = 0; i < userId.length ; i++){

out.write("\ndocument.getElementById(\"userids\").innerHTML+=\"<input type=hidden name='USER_ID' value='");
out.print(toScriptAttributeText(userId[i]));
out.write("'>\";\n");
}

out.write("\n</script>\n");
out.write('\n');
    } catch( java.lang.Throwable t ) {
      // SkipPageException just ends the page. For any other error, buffered output is flushed if
      // the response is already committed, or discarded if not, and then the page's error handling
      // takes over.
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
      // Runs on every path, including errors, so the PageContext is always returned to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
