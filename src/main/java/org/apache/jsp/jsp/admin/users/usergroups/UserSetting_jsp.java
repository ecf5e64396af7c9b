/*
 * Renders a settings dialog for one user group. It reads the group's stored options and writes a
 * form of checkboxes that start checked to match them. It also emits a settingSubmit script that
 * collects the checkbox states into a query string and sends it by an Ajax call to the
 * UserSettings request handler. _jspService handles the whole request from top to bottom, writing
 * markup through the page's JspWriter and recording the PERSONALIZE request flag in the session.
 * Four replication-role flags become global script variables. The static collections answer the
 * container's dependency and import queries, and _jspInit caches per-instance helpers before any
 * request is served.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet form of the page: the container calls _jspInit once, then _jspService for each request,
 * and _jspDestroy when the page is unloaded.
 */
public final class UserSetting_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands each request its PageContext and takes it back in the finally block
   * of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments, each paired with a Long, filled once in the static block
   * and returned as is by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names returned by getPackageImports; together with the single classes below they are
   * the imports the page's code resolves names against.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, returned by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 2 matches the two entries put right after it.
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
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
   * Both fields are filled in _jspInit from the servlet config, so they are set before _jspService
   * first runs.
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
   * Runs once per servlet instance and builds the expression factory from the servlet context and
   * the instance manager from the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request in a fixed order: method check, page context setup, page output, then
   * release of the context in finally whether or not output failed.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD go on, except that an error dispatch passes whatever its method.
    // Example: a PUT sent directly gets a 405 and nothing else is written.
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
      // Asks for a session, an 8192-byte buffer and auto flush. The session obtained here is the
      // one the PERSONALIZE branches write to, and the content type is set before any output
      // starts.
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


// Reads the view context placed in the request under VIEW_CTX, then its unique and reference ids,
// along with the theme directory attribute.
ViewContext vc_me_us = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId= vc_me_us.getUniqueId();
String themePath_us = (String)request.getAttribute("THEME_DIR");
String refid = vc_me_us.getReferenceId();

// Only the exact strings TRUE and FALSE change the session flag; any other value, or a missing
// parameter, leaves the earlier session value as it was. Example: PERSONALIZE=true in lowercase
// matches neither test.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
        session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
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


  // The login name comes from the authenticated principal of the request.
  String loginName = request.getUserPrincipal().getName();
  // csspath takes the css.path system property if one is set, otherwise the THEME_DIR attribute
  // turned into text, so a missing attribute becomes the word null. When the property is unset,
  // this value is stored as the JVM-wide property. Every later request in the same JVM then reads
  // that stored path, whatever its own THEME_DIR.
  String csspath = System.getProperty("css.path",""+request.getAttribute("THEME_DIR"));
  if(System.getProperty("css.path") == null){
    System.setProperty("css.path",csspath);
  }
  String submitType = "submit";
  String slaveTitle = "";
  String submitClass = "save_btn";
  String nextClass = "next_spl";
  // On a slave or MSSQL slave these four strings switch to a plain button type, a red tooltip with
  // a localized message, and the disabled button classes.
  if((ClientUtil.isSlave() || ClientUtil.isMSSQLSlave))
  {
    submitType = "button";
    slaveTitle =  "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
  }
  // Each of the four role checks writes one global script variable holding the string 'true' or
  // 'false', so client scripts compare against strings, not booleans.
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

out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
// settingSubmit reads the settingform checkboxes by name into string flags. setting5 is inverted:
// a checked box sends isCriteriaAdmin=false and an unchecked one sends true.
out.write("<script>\n\nfunction settingSubmit()\n{\n    var exportPersonalPass=\"false\";\n    var personalTab=\"false\";\n    var passRetForAutoLogon=\"false\";\n    var isCriteriaAdmin=\"true\";\n    var retrievalReason=\"false\";\n\tvar retrievalHelpDesk=\"false\";\n\tvar noRetrievalHelpDesk=\"false\";\n    var isMobileOfflineAllowed=\"false\";\n    var isMobileOpenConnAllowed=\"false\";\n    var isMobileFingerPrintAuthAllowed=\"false\";\n    var isMobileAutoLogonAllowed=\"false\";\n    thisform = document.settingform;\n    var groupName=thisform.groupname.value;\n   \n    if(thisform.setting2.checked)\n    {\n       personalTab=\"true\";\n    }\n    if(thisform.setting3.checked)\n    {\n\n       exportPersonalPass=\"true\";\n    }\n    if(thisform.setting4.checked)\n    {\n       passRetForAutoLogon=\"true\";\n    }\n    if(thisform.setting5.checked)\n    {\n       isCriteriaAdmin=\"false\";\n    }\n\tif(thisform.setting6.checked)\n\t{\n\t\tretrievalReason=\"true\";\n\t}\n");
// The help desk checkboxes are read only under the same feature check that writes setting9 and
// setting10 into the form below. If the two checks differed, the script would reference fields
// that are not on the page.
if(FeatureEditionMapper.featureEnabled((byte) 24)){
out.write("\n    if(thisform.setting9.checked)\n\t{\n\t\tretrievalHelpDesk=\"true\";\n\t}\n    if(thisform.setting10.checked)\n\t{\n\t\tnoRetrievalHelpDesk=\"true\";\n\t}\n");
}
// The query string always carries every flag, so retrievalHelpDesk, noRetrievalHelpDesk and
// isMobileOpenConnAllowed go out as false when nothing in the function sets them. The success
// callback trims the response and, unless it is FAILURE, shows the generalsettings message for
// 4000 ms, then closes the dialog.
out.write("\n    if(thisform.setting7.checked)\n\t{\n\t  isMobileOfflineAllowed=\"true\";\n\t}\n    if(thisform.setting11.checked)\n    {\n    \tisMobileFingerPrintAuthAllowed=\"true\";\n    }\n    if(thisform.setting12.checked)\n    {\n    \tisMobileAutoLogonAllowed=\"true\";\n    }\n    /*if(thisform.setting8.checked)\n\t{\n\t  isMobileOpenConnAllowed=\"true\";\n\t}*/\n\tvar reqparams = \"&exportPersonalPass=\"+exportPersonalPass+\"&personalTab=\"+personalTab+\"&groupName=\"+groupName//NO I18N\n\t+\"&passRetForAutoLogon=\"+passRetForAutoLogon+\"&isCriteriaAdmin=\"+isCriteriaAdmin+\"&retrievalReason=\"+retrievalReason//NO I18N\n\t+\"&retrievalHelpDesk=\"+retrievalHelpDesk+\"&noRetrievalHelpDesk=\"+noRetrievalHelpDesk+\"&isOfflineMobileAllowed=\"+isMobileOfflineAllowed//NO I18N\n\t+\"&isMobileFingerPrintAuthAllowed=\"+isMobileFingerPrintAuthAllowed+\"&isMobileAutoLogonAllowed=\"+isMobileAutoLogonAllowed//NO I18N\n\t+\"&isMobileOpenConnAllowed=\"+isMobileOpenConnAllowed;//NO I18N\n    var showTestError = function(response,reqOptions)\n    {\n        var result = trim(response.getOnlyHtml());\n        if(result!=\"FAILURE\")\n        {\n            document.getElementById('generalsettings').className=\"show\";\n            document.getElementById('generalsettings').className=\"message_div\";\n            setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n            closeDialog();\n            hideCustomMessage();\n        }\n    };\n   // AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UserSettings\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n   getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UserSettings\",reqparams,showTestError); //NO I18N\n    return true;\n}\n\n\n</script>\n");


// Each option is looked up by the GROUPNAME parameter and an option key. The results only decide
// which boxes start checked; saving goes through the script's Ajax call.
String groupName=request.getParameter("GROUPNAME");
boolean isPersonalTab = PMPUtils.isUserGroupOption(groupName,"PERSONALTAB");
boolean isExportPersonalPass = PMPUtils.isUserGroupOption(groupName,"EXPORTPERSONALPASSWORD");
boolean isPasswordForAutoLogon =PMPUtils.isUserGroupOption(groupName,"PASSRETRIVEDFORAUTOLOGON");
boolean isCriteriaAdmin =PMPUtils.isUserGroupOption(groupName,"CRITERIAADMIN");
boolean isRetrievalReason =PMPUtils.isUserGroupOption(groupName,"RETRIEVALREASON");
boolean isRetrievalHelpDesk =PMPUtils.isUserGroupOption(groupName,"RETRIEVALHELPDESK");
boolean isNoRetrievalHelpDesk =PMPUtils.isUserGroupOption(groupName,"NORETRIEVALHELPDESK");
boolean isMobileOfflineAllowed =PMPUtils.isUserGroupOption(groupName,"MOBILEOFFLINEACCESS");
boolean isMobOpenConnAllowed =PMPUtils.isUserGroupOption(groupName,"MOBILEOPENCONNECTIONACCESS");
boolean isMobFingerPrintAllowed =PMPUtils.isUserGroupOption(groupName,"MOBILEFINGERPRINTAUTHACCESS");
boolean isMobAutoLogonAllowed =PMPUtils.isUserGroupOption(groupName,"MOBILEAUTOLOGONACCESS");
	// When help desk integration is not configured, both help desk boxes are written disabled and
	// unchecked, whatever the stored options say.
	boolean isHelpDeskConf = HelpDeskUtil.isHelpDeskIntegrateConfigured();



out.write("\n    <form setfailedfocus=\"false\" name=\"settingform\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n\t<table border=\"0\" cellpadding=\"6\" cellspacing=\"0\" width=\"100%\" align=\"center\" style=\"padding-bottom:10px; \" >\n    <tr><td> <input type=\"hidden\" name=\"groupname\" id=\"groupname\" value=\"");
// The group name is HTML-attribute encoded before it goes into the hidden field that settingSubmit
// reads back as groupName.
out.print(IAMEncoder.encodeHTMLAttribute(groupName));
out.write("\">  </td></tr>\n             <tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
// Each box gets the bare word checked only when its option is on, so an unchecked box carries no
// checked attribute at all.
if(isPersonalTab){ out.write("checked");}
out.write(" name=\"setting2\" id=\"setting2\" /> <label for=\"setting2\">");
out.print(I18N.getMsg("java.ReportUtil.Allow_to_manage_personal_passwords"));
out.write("</label></td>\n             </tr>\n\t\t\t <tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
if(isExportPersonalPass){ out.write("checked");}
out.write("  name=\"setting3\" id=\"setting3\" /> <label for=\"setting3\">");
out.print(I18N.getMsg("java.ReportUtil.Allow_to_export_personal_passwords"));
out.write("</label></td>\n             </tr>\n             <tr>\n             <td  align=\"left\" nowrap><input type=\"checkbox\" ");
if(isPasswordForAutoLogon){ out.write("checked");}
out.write("  name=\"setting4\" id=\"setting4\" /> <label for=\"setting4\">");
out.print(I18N.getMsg("java.ReportUtil.Allow_users_to_retrieve_passwords"));
out.write(" </label>&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserSetting.Applies_only_to_password_users"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"></td>\n             </tr>\n\t\t\t  <tr>\n\t\t\t\t  <td  align=\"left\" nowrap><input type=\"checkbox\" ");
// Inverted like the script: the box starts checked when the CRITERIAADMIN option is off, so saving
// without a change keeps the stored value.
if(!isCriteriaAdmin){ out.write("checked");}
out.write("  name=\"setting5\" id=\"setting5\" /> <label for=\"setting5\">");
out.print(I18N.getMsg("jsp.admin.users.usergroups.UserSetting.Permit_group_members_to_grant"));
out.write("</label>&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.UserSetting.By_providing_a_Manage_share"));
out.write("',SHADOW,true,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA',WIDTH,350)\" onmouseout=\"UnTip()\"></td>\n             </tr>\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
if(isRetrievalReason){ out.write("checked");}
out.write("  name=\"setting6\" id=\"setting6\" /> <label for=\"setting6\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.Enforce_users_to_provide_a_reason"));
out.write("</label></td>\n             </tr>\n");
// Must stay the same check as the one around setting9 and setting10 in settingSubmit, which reads
// those two fields by name.
if(FeatureEditionMapper.featureEnabled((byte) 24)){
out.write("\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
// Example: with help desk configured and RETRIEVALHELPDESK on, setting9 is written checked; with
// it unconfigured, setting9 is written disabled even if the option is on.
if(isHelpDeskConf){
if(isRetrievalHelpDesk){ out.write("checked");}
}
else{ out.write(" disabled ");}
out.write("  name=\"setting9\" id=\"setting9\" /> <label for=\"setting9\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.valid_request_id"));
out.write("</label></td>\n             </tr>\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
// Same rule as setting9, using the NORETRIEVALHELPDESK option for setting10.
if(isHelpDeskConf){
if(isNoRetrievalHelpDesk){ out.write("checked");}
}
else{ out.write(" disabled ");}
out.write("  name=\"setting10\" id=\"setting10\" /> <label for=\"setting10\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.valid_invalid_request_id"));
out.write("</label></td>\n             </tr>\n");
}
out.write("\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
// The three mobile boxes, setting7, setting11 and setting12, follow the stored offline,
// fingerprint and auto-logon options one to one, and settingSubmit always reads all three.
if(isMobileOfflineAllowed){ out.write("checked");}
out.write("  name=\"setting7\" id=\"setting7\" /> <label for=\"setting7\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.Allow_Offline_Cache_in_Mobile"));
out.write("</label></td>\n             </tr>\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
if(isMobFingerPrintAllowed){ out.write("checked");}
out.write("  name=\"setting11\" id=\"setting11\" /> <label for=\"setting11\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.mobFingerPrintAuthAllowed"));
out.write("</label></td>\n             </tr>\n\t\t\t<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
if(isMobAutoLogonAllowed){ out.write("checked");}
out.write("  name=\"setting12\" id=\"setting12\" /> <label for=\"setting12\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.mobAutoLogonAllowed"));
out.write("</label></td>\n             </tr>\n\t\t     <!--<tr>\n             <td  align=\"left\"><input type=\"checkbox\" ");
if(isMobOpenConnAllowed){ out.write("checked");}
out.write("  name=\"setting8\" id=\"setting8\" /> <label for=\"setting8\">");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.Allow_Open_Connection_in_Mobile"));
// Save is a plain button that calls settingSubmit, so the form itself is never submitted; the
// stored options change only through the Ajax request.
out.write("</label></td>\n             </tr> -->\n             <tr>\n                 <td align=\"center\">\n<button  type=\"button\" class=\"uni_button\" onClick=\"return settingSubmit();\"><span><em>");
out.print(I18N.getMsg("Save"));
// Cancel only closes the dialog and sends nothing, so unsaved checkbox changes are dropped.
out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n</td>\n             </tr>\n</table>\n</form>\n  \n  \n  \n  \n");

    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For anything else, buffered output is cleared
      // if nothing has reached the client yet, or flushed if the response is already committed.
      // The error then goes to the page context's error handling, or is wrapped in a
      // ServletException when no context was created.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including an early failure, so the factory gets back the page context
      // it handed out, or null if getPageContext threw before one was assigned.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
