/*
 * Renders the administrator form for offline export settings: spreadsheet export with optional
 * passwords and files, encrypted HTML export with a password policy and auto-logout time, Dropbox
 * sync, and which tabs to include. _jspService checks the HTTP method, sets up the page context,
 * reads stored settings from PMPOfflineUtils.getOfflineSettings and policy names from
 * PersistenceHandler, then writes HTML and inline scripts whose checkbox states mirror those
 * settings. The form posts to ConfigureOffline.ve and carries a CSRF token field. Slave state from
 * ClientUtil sets the emitted script variables, and demo mode turns the Save button into a plain
 * button. Any failure goes to the page's exception handling, and the page context is released in
 * the finally block.
 */
package org.apache.jsp.jsp.admin.pmpoffline;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class ConfigureOffline_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared by every instance; it supplies the page contexts obtained and released for each
   * request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp value, and is returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, filled once in the static blocks below and returned as is by
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    // Both values come from the servlet config, so they can only be read once the servlet is
    // initialised, which is why they are set here and not in field initialisers.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets a 405, unless the request is an
    // error dispatch, which is let through whatever its method.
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
      // Asks for a session (true), an 8192-byte output buffer and auto-flush, so output is
      // buffered until the buffer fills or the page ends.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
// The view framework must set the VIEW_CTX request attribute before this page runs, because vc is
// dereferenced right away.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
String viewname = vc.getUniqueId(); 
String THEME_DIR =  (String)request.getAttribute("THEME_DIR");
String searchViewName = vc.getReferenceId();
// The session flag changes only for the exact values TRUE or FALSE; a missing or other value
// leaves any earlier session setting in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
	session.setAttribute("PERSONALIZE","TRUE");
	

}

if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
	session.setAttribute("PERSONALIZE","FALSE");
	
}


out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// The request must carry an authenticated principal, since getName is called on it directly.
String user		=	request.getUserPrincipal().getName();
// The first request that finds css.path unset stores its own theme directory as a JVM-wide system
// property. For example, if THEME_DIR is themes/passtrix, csspath becomes themes/passtrix and is
// stored, and every later request reuses that value whatever its own THEME_DIR. An absent
// attribute gives the string "null".
String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")== null)System.setProperty("css.path",csspath); 
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// In slave modes the submit type, tooltip and button classes are switched to their disabled forms.
if(ClientUtil.isSlave()||ClientUtil.isMSSQLSlave)
{
	submitType = "button";
	slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" " +
	"onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each flag is written as the JavaScript string 'true' or 'false', not a boolean, so client
// scripts have to compare against the string.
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
out.write("\n\n");
Long userId = PersistenceHandler.getUserId(request);
// An empty or null table leaves all the defaults below in place.
Hashtable hash = PMPOfflineUtils.getOfflineSettings();

// Defaults used when no settings are stored: spreadsheet, include passwords, HTML and all three
// tabs are on; Dropbox and files are off; auto-logout is 20 minutes.
boolean isXls = true , isPassword = true , isHTML = true ,isDropbox = false , isHome = true, isRes = true, isRG = true, isCert = false ;
Long storedPolicy = null;
long logoutTime = 20;
// A non-empty table must hold every key read here with a Boolean or Long value, because each value
// is cast and unboxed directly into a primitive.
if(hash != null && !hash.isEmpty()){
	isXls = (Boolean) hash.get("IS_XLS");
	isPassword = (Boolean) hash.get("IS_PASSWORD");
	isHTML = (Boolean) hash.get("IS_HTML");
	isDropbox = (Boolean) hash.get("IS_DROPBOX");
	storedPolicy = (Long) hash.get("PASSWDRULEID");
	logoutTime = (Long) hash.get("AUTO_LOGOUT");
	isHome = (Boolean) hash.get("IS_HOME");
	isRes = (Boolean) hash.get("IS_RES");
	isRG = (Boolean) hash.get("IS_RG");
	isCert = (Boolean) hash.get("IS_CERT");
	
}

// Policy names are sorted before display, so the drop-down order comes from SortUtil and not from
// storage order.
ArrayList ruleName = PersistenceHandler.getCustomRuleName();
ruleName = SortUtil.sortArrayList(ruleName);
// The default name is used for matching only when no policy id was stored; otherwise the stored id
// is turned into its name.
String defaultRule = "Offline Password File";
if(storedPolicy!=null)
	defaultRule = PMPUtils.getPolicyName(storedPolicy);

// The script fills the help icon container, and testDropboxConnection refuses to test until the
// Dropbox checkbox is ticked, showing an alert and returning false. closeAllDialogs closes the
// export dialog element if present, then the current dialog. offlineSubmit disables Save only
// after ValidateForm passes, so a failed validation leaves the button usable. enableXLS mirrors
// the server-side rule: unticking spreadsheet export clears and disables the include-passwords and
// include-files boxes.
out.write("\n<script>\ndocument.getElementById('offline_help_ico').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('/help/exporting_resources.html?pmp_help_no_header','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n\nfunction testDropboxConnection(){\n\tvar elem = document.getElementById('Dropbox_id');\n\tif(elem.checked==false){\n\t\talert(I18N.getMsg(\"jsp.admin.pmpoffline.Enable_Automatically_Sync_Encrypted_HTML_File\"));\n\t\treturn false;\t\n\t}\n\tcentreDialog('/ExportOffline.cc?VIEW=uploadFileToDB&RESOURCEID=&TEST_DB_CONNECTION=test','title=");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Test_Dropbox_Connection"));
out.write(",closePrevious=false,draggable=no',400);//NO I18N\t\n}\nfunction closeAllDialogs(){\n\tvar elem = document.getElementById('ExportOffline_CT');\n\tif(elem!=null && elem!=undefined){\n\t\tcloseDialog(null,elem);\t\n\t}\n\tcloseDialog();\n}\n\n\nfunction offlineSubmit(formElem)\n{\n\tif(executeFunction('ValidateForm',formElem))\n\t{\n\t\tvar save = document.getElementById(\"own_id_btn\");\n\t\tsave.disabled = true;\n\t    return true;//AjaxAPI.submit(formElem);\n\t}\n\treturn false;\n}\nfunction enableXLS(elem){\n\tif(elem.checked==true){\n\t\tdocument.getElementById('setting2').disabled = false;\n\t\tdocument.getElementById('CERT_id').disabled = false;\n\t}else{\n\t\tdocument.getElementById('setting2').checked = false;\t\n\t\tdocument.getElementById('setting2').disabled = true;\n\t\t\n\t\tdocument.getElementById('CERT_id').checked = false;\t\n\t\tdocument.getElementById('CERT_id').disabled = true;\n\t}\n}\n\n</script>\n\n<form name=\"ConfigureOffline\" action=\"ConfigureOffline.ve\" method=\"POST\" onsubmit=\"return offlineSubmit(this);\" alerttype=\"Custom\"> \n");

out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
// Hidden pmpcp field that carries the CSRF cookie value with the POST.
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"5\" style=\"margin-top:5px;\">\n<tr>\n<td colspan=\"3\">\n<div align=\"justify\" style=\"position:relative;line-height:20px;\" class=\"Note_cc\">\n");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_PMP_provides_multiple_export"));
out.write("\n<div id=\"offline_help_ico\" style=\"position:absolute;float:right;top:38px; right:-5px; width:30px;height:30px;\"></div>\n</div>\n</td>\n</tr>\n<tr>\n    <th class=\"textrow\" colspan=\"3\" nowrap style=\"padding:15px 0px 5px 0px;\"><input type=\"checkbox\" style=\"margin-top:3px\" id=\"XLS_id\" value=\"true\" name=\"IS_XLS\" onClick=\"enableXLS(this)\" ");
if (isXls){
out.write("checked");
}
out.write(" ><label for=\"XLS_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Export_Passwords_to_xls"));
out.write("</label> \n\t</td> ");
out.write("  \n  </tr>\n<tr>\n    <th class=\"textrow\" height=\"30\" colspan=\"3\" style=\"padding:0px 0px 0px 30px;\" nowrap>\n\t<input type=\"checkbox\"  ");
// With spreadsheet export off, the include-passwords box is disabled and never checked, whatever
// isPassword holds; it is checked only when export is on and isPassword is true.
if(!isXls){
out.write("disabled"); }else if (isPassword){
out.write("checked");
}
out.write(" name=\"includePasswd\" id=\"setting2\" value=\"true\" /><label for=\"setting2\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Include_passwords"));
out.write("</label> \n\t</th>\n</tr>\n<tr>\n\t<td class=\"textrow\" colspan=\"3\" nowrap style=\"padding:15px 0px 5px 0px;\">\n\t\t<input type=\"checkbox\" style=\"margin-top:3px\" id=\"CERT_id\" value=\"true\" name=\"IS_CERT\" ");
// Same rule as the passwords box: the files box depends on isXls first and only then on isCert.
if(!isXls){
out.write("disabled");	}else if (isCert){
out.write("checked");
}
out.write(" >\n\t\t\t<label for=\"CERT_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Include_files"));
out.write("</label> \n\t</td> \n</tr>\n<tr>\n    <th class=\"textrow\" height=\"30\" colspan=\"3\" style=\"padding-top:10px;\" nowrap><input type=\"checkbox\" id=\"HTML_id\" value=\"true\" name=\"IS_HTML\" ");
if (isHTML){
out.write("checked");
}
out.write(" ><label for=\"HTML_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Export_Passwords_to_Encrypted"));
out.write("</label> \n\t</td> ");
out.write("  \n  </tr>\n  <tr>\n    <th class=\"textrow\" height=\"30\" style=\"padding-left:30px;\" nowrap>&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Password_Policy"));
out.write(" </th>\n      <td  align=center width=\"20\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" nowrap>\n\t\t<select name=\"PASSWD_RULE\" class=\"ruleCombo\" width=\"35\" style=\"width:190px;\">\n ");
// Each option uses the rule name as both value and text, and is marked selected when it equals
// defaultRule. For example, with names [A, Offline Password File, Z] and no stored policy, the
// second option is selected. If no name matches, none is marked and the browser shows the first.
for(int i=0;i<ruleName.size();i++){	
out.write("\n \t\t<option value=\"");
out.print(ruleName.get(i));
out.write('"');
out.write(' ');
if(defaultRule.equals(ruleName.get(i))){
out.write("selected");
}
out.write('>');
out.print(ruleName.get(i));
out.write("</option> \n");
}
out.write("\n \t\t</select>&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Password_Policy_tooltip"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,275)\" onmouseout=\"UnTip()\">\n</td>\n  </tr>\n <tr>\n    <th class=\"textrow\" height=\"30\" style=\"padding-left:30px; nowrap\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Automatic_logout"));
// The field is prefilled with the stored or default logout time, for example 20, and is checked on
// the client by the isNumeric validator, which shows the localized error message on failure.
out.write(" </th>\n      <td  align=center width=\"20\">:&nbsp;&nbsp;</td>\n    <td valign=\"middle\" width=\"*\" class=\"textrow\" nowrap><input type=\"text\" name=\"LOGOUT_TIME\" class=\"txtbox\" height=\"20\" style=\"width:135px;\" maxlenth=\"4\"  validatemethod=\"isNumeric\" value=\"");
out.print(logoutTime);
out.write("\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline.Enter_a_valid"));
out.write("\"> ");
out.print(I18N.getMsg("java.ScheduleUtil.minutes"));
out.write(".&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Automatic_logout_tooltip"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,275)\" onmouseout=\"UnTip()\"></td>\n  </tr>\n<tr>\n    <th class=\"textrow\" height=\"30\" colspan=\"3\" style=\"padding-top:10px;\" nowrap><input type=\"checkbox\" ");
 if (isDropbox){
out.write("checked");
}
out.write(" value=\"true\" name=\"IS_DROPBOX\" id=\"Dropbox_id\"><label for=\"Dropbox_id\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Automatically_Sync_Encrypted"));
out.write("</label> </td> ");
out.write("  \n  </tr>\n  <tr>\n      <th nowrap=\"\" height=\"30\" style=\"padding-left:30px; nowrap\" class=\"textrow\" colspan=\"3\"><span class=\"blueLinks\"  style=\"margin-left:5px;\" onClick=\"testDropboxConnection()\">");
out.print( I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Test_Dropbox_Connection"));
// Hidden SysGroup element with a fixed value, read by client scripts through its id.
out.write("</span><input type=\"hidden\" id='SysGroup' value=\"");
out.write("def__grp__1");
out.write("\">&nbsp;&nbsp;</td>\n\t  </tr>\n <tr>\n    <th class=\"textrow\" colspan=\"3\" style=\"padding-top:12px;\">\n\t <fieldset style=\"width:95%;padding-bottom:20px;\" >\n        <legend style=\"text-decoration:none; text-align:left;font:11px Verdana, Arial, Helvetica, sans-serif;font-weight: normal;color: #000000;\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.ConfigureOffline_Choose_Tabs"));
out.write("</legend><br>\n    <span style=\"padding-left:25px;padding-right:25px;\"><input type=\"checkbox\" name=\"HOMETAB\" style=\"border:0px;\" id=\"HOMETAB\" ");
if (isHome){
out.write("checked");
}
out.write(" class=\"txtbox\" value=\"true\"><label for=\"HOMETAB\">");
out.print(I18N.getMsg("pmp.vct.Home"));
out.write("</label></span><input type=\"checkbox\"  style=\"border:0px;\" ");
if (isRes){
out.write("checked");
}
out.write(" name=\"RESTAB\" id=\"RESTAB\" class=\"txtbox\" value=\"true\"><label for=\"RESTAB\"><span style=\"padding-right:25px;\">");
out.print(I18N.getMsg(".index.Resources"));
out.write("</span></label><input type=\"checkbox\" style=\"border:0px;\" name=\"RGTAB\" ");
if (isRG){
out.write("checked");
}
out.write(" id=\"RGTAB\" class=\"txtbox\" value=\"true\"><label for=\"RGTAB\">");
out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups"));
out.write("</label>\n\t</fieldset>\n\n</td>\n  </tr>\n  <tr>\n    <td align=\"center\" colspan=\"3\" height=\"20\" style=\"padding-top:15px;\">\n<button ");
// In demo mode Save is written as a plain button with a disabled style and a tooltip, so it cannot
// submit the form; otherwise it is a submit button that goes through offlineSubmit.
if(ClientUtil.isDemo) {
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
} else{
out.write(" type=\"submit\" class=\"uni_button\"");
}
out.write(" id=\"own_id_btn\"><span><em>");
out.print(I18N.getMsg("Save"));
// Cancel only closes dialogs on the client and sends nothing to the server.
out.write("</em></span></button>\n&nbsp;&nbsp;<button type=\"button\" class=\"sec_button\" onClick=\"closeAllDialogs()\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page on purpose and is not treated as an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered output is flushed because it can no
        // longer be discarded; otherwise the buffer is cleared so the error output starts clean.
        // IOExceptions raised here are ignored so that the original throwable still gets handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, for example if getPageContext itself failed, the throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on failure alike, so the page context is always handed back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
