/*
 * Renders the HTML fragment of a dialog that confirms resetting every password a chosen user owns
 * and shares, and lets the admin enter email addresses to notify. It reads USERID from the
 * request, looks up that user's audit name and whether they own shared resources, and writes a
 * form with hidden ids, an email box and a Reset button. The Reset button is enabled only when
 * owned shared resources exist. The inline script checks the emails, asks for confirmation, posts
 * USERID, LUSERID and EMAILIDS to AjaxResponse.jsp with RequestType resetAllOwnedSharedResources,
 * then closes the dialog and shows a status message for eight seconds. Before the form it also
 * records a PERSONALIZE choice in the session, fixes a JVM-wide css.path, and writes four
 * replication-role flags as JavaScript globals.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PasswordRotationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet whose whole response is built in _jspService; the static sets below are only
 * reported through the JspSourceDependent and JspSourceImports getters.
 */
public final class ResetAllOwnedSharedPasswords_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; _jspService uses it to obtain and release the page context, and
   * _jspInit uses it to reach the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Include files this page depends on, keyed by path and returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two include entries put right after.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields are set once in _jspInit and are not read by _jspService.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map itself, so every caller sees the same instance.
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
   * Runs before the first request and needs getServletConfig to be available.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  // Escapes a value for use inside an HTML attribute or element body.
  private static String escapeHtml(String value) {
    // A null value stays null, and JspWriter.print then writes the text "null".
    if (value == null) {
      return null;
    }
    // Works one char at a time, so an ampersand is escaped only once per pass; for example a<b&c
    // becomes a&lt;b&amp;c.
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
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

  // Escapes a value for use inside a single- or double-quoted JavaScript string.
  private static String escapeJs(String value) {
    // The backslash is replaced first so the backslashes added for quotes are not doubled again;
    // for example O'Neil becomes O\'Neil.
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("\n", "\\n").replace("\r", "\\r");
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD may reach the page; other methods get 405 unless the request is an
    // error dispatch.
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
      // No error page, session required, an 8192-byte buffer and autoflush on.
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
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
  final String vctxStr = "VIEW_CTX";
  final String thdirStr = "THEME_DIR";
  ViewContext vc = (ViewContext)request.getAttribute(vctxStr);
  vc.getUniqueId();
  final String themeDir = (String)request.getAttribute(thdirStr) ;
  vc.getReferenceId();
 	// Only the exact values TRUE or FALSE change the session attribute; anything else leaves the
 	// stored choice as it was.
 	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
			session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
			session.setAttribute("PERSONALIZE","FALSE");
	}
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    request.getUserPrincipal().getName();
    
																																																			// The first request that finds css.path unset stores
																																																			// its theme directory in the system property, so
																																																			// every later request in the JVM uses that value.
																																																			String csspath = System.getProperty("css.path", ""+request.getAttribute("THEME_DIR"));
    if(System.getProperty("css.path") == null){
        System.setProperty("css.path",csspath);
    }
	
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// On a slave or MSSQL slave, submit controls become plain buttons with disabled styling and a red
// "not permitted" tooltip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each role check emits a global with the string 'true' or 'false', not a boolean, for client
// scripts to read.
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

out.write('\n');
// The key handler cancels Enter (key code 13) inside the form, so the form is never submitted and
// the Reset button is the only way to act.
out.write("\n\n<script type=\"text/javascript\">\n\njQuery('#changeOwnerConfirm').on('keyup keypress', function(e) {\t//No I18N\n\tvar keyCode = e.keyCode || e.which;\n\tif (keyCode === 13) { \n\t    e.preventDefault();\n\t    return false;\n\t  }\n\t});\n\nfunction resetAllOwnedResources()\n{\n\tvar emailElem = document.getElementById('mailids');\n\tvar emailIds = trim(emailElem.value);\n\tif(!isReportEmailIds(emailIds)) {\n\t\tdocument.getElementById('mailidsError').innerHTML = I18N.getMsg('js.general.Please_enter_a_valid_email');\n\t\temailElem.focus();\n\t\treturn false;\n\t}\n\tif(confirm('");
// The confirmation text is placed inside a single-quoted JavaScript literal.
out.print(I18N.getMsg("jsp.admin.users.reset.AllOwnedShared_confirm" ));
// The request is synchronous (the false argument), and its response is not checked: the dialog
// closes and the status message is shown either way.
out.write("'))\n\t{\n\t\tvar userID = document.getElementById(\"USERID\").value;\n\t\tvar lUserId = document.getElementById(\"LUSERID\").value;\n\t\tvar params = \"&USERID=\"+userID+\"&LUSERID=\"+lUserId+\"&EMAILIDS=\"+emailIds;\t//NO I18N\n\t\tvar res = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=resetAllOwnedSharedResources\", params, false); //NO I18N\n\t\tcloseDialog();\n\t\t\n\t\tdocument.getElementById('mailTestSuccess').className=\"show\";\n\t    document.getElementById('mailTestSuccess').className=\"message_div\";\n\t    document.getElementById(\"mailspan\").innerHTML = '");
out.print(I18N.getMsg("jsp.admin.users.reset.AllOwnedShared_status" ));
// The status div gets the hide class after 8000 ms.
out.write("';\n\t    setTimeout(\"document.getElementById('mailTestSuccess').className='hide';\",8000);\n\t}\n}\n</script>\n");


// USERID is required and must be numeric; otherwise the exception reaches the catch block below
// and goes to handlePageException.
Long userId = new Long(request.getParameter("USERID"));
String userAuditName = PMPUtils.getUserAuditName(userId);


String userName = request.getParameter("USERNAME");
String loginUser = request.getUserPrincipal().getName();
// The logged-in user's id goes into the LUSERID hidden field, so the script sends it with the
// reset request.
Long loginUserId = PersistenceHandler.getUserId(request);

 // Controls which button is drawn below: active Reset when true, a disabled one with an
 // explanatory tooltip when false.
 boolean isResourceOwnedShared = PasswordRotationUtil.isResourceOwnedShared(userId); 
out.write("\n<form id=\"changeOwnerConfirm\" name=\"changeOwnerConfirm\">\n\t<input type=\"hidden\" id=\"USERNAME\" name=\"USERNAME\" value=\"");
// The user name is HTML-escaped because it lands inside a quoted attribute value.
out.print(escapeHtml(userName));
out.write("\">\n\t<input type=\"hidden\" id=\"USERID\" name=\"USERID\" value=\"");
out.print(userId);
out.write("\">\n\t<input type=\"hidden\" id=\"LUSERID\" name=\"LUSERID\" value=\"");
out.print(loginUserId);
out.write("\">\n\t<div valign=\"middle\" align=\"justify\" style=\"padding:10px;\"\">\n\t<p class=\"pwdresall\" valign=\"middle\" align=\"justify\"><img src=\"");
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
// The audit name is escaped before being inserted into the help message.
out.print(I18N.getMsg("jsp.admin.users.reset.AllOwnedShared_help" , new Object[]{escapeHtml(userAuditName)}));
out.write("</p>\n\t<br><p valign=\"middle\" align=\"justify\">");
out.print(I18N.getMsg("jsp.admin.users.reset.AllOwnedShared_email" ));
out.write("</p>\n\t<table width=\"100%\">\n\t<tr>\n\t\t<td class=\"textrow_r\" width=\"35%\"><label for=\"shanotifyMailid\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Email_Ids" ));
out.write("</label>&nbsp;:&nbsp;</td>\n\t\t<td><input type=\"text\"  name=\"mailids\" id=\"mailids\" class=\"txtbox\" height=\"20\" size=\"25\" id=\"shaMailId\"/></td>\n\t</tr>\n\t<tr>\n\t\t<td></td>\n\t\t<td>");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordNotify.Note_Comma__separated_Emails" ));
out.write("&nbsp;</td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" align=\"center\" height=\"14\"><span id=\"mailidsError\" style=\"font-size:10px;color:#FF0000;\"></span></td>\n\t</tr>\n\t<tr>\n\t\t<td colspan=\"2\" align=\"center\">\n\t\t");
 // Only this branch wires the button to resetAllOwnedResources; the other button has no click
 // handler.
 if(isResourceOwnedShared) { 
out.write("\n\t\t<button type=\"button\" onClick=\"resetAllOwnedResources();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.admin.pmpapi.AddApplication.Reset_Passwords" ));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t");
 } else { 
out.write("\n\t\t<button type=\"button\" class=\"sec_button_disabled\" onmouseover=\"Tip('");
// The name sits in a JavaScript string inside an HTML attribute, so it is JS-escaped first and
// then HTML-escaped. For example O'Neil becomes O\'Neil and then O\&#39;Neil; the browser decodes
// the attribute back to O\'Neil, which the script reads as O'Neil.
out.print(I18N.getMsg("jsp.admin.users.reset_does_not_have_shared_password", new Object[]{escapeHtml(escapeJs(userName))} ));
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"><span><em>");
out.print(I18N.getMsg("jsp.admin.pmpapi.AddApplication.Reset_Passwords" ));
out.write("</em></span></button>&nbsp;&nbsp;\n\t\t");
}
// Cancel is always active and only closes the dialog.
out.write("\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Cancel" ));
out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n\t</table>\n\t</div>\n</form>");
} catch (java.lang.Throwable t) {
// SkipPageException ends the page without error handling. For other errors, a committed response
// is flushed and an uncommitted one has its buffer cleared, so the error page starts from an empty
// buffer.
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
// Runs on success and failure alike, so the page context is always returned to the factory.
_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
