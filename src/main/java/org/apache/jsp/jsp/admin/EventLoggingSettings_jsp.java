/*
 * Renders the admin page where the SNMP trap receiver and the syslog collector are configured, as
 * a servlet on the Jasper JSP runtime. The static block and the three getters report the page's
 * included fragments and imports to the container, and _jspInit caches container services for the
 * instance. _jspService reads the saved settings through EventLoggingUtils and writes two tabbed
 * forms pre-filled with them, together with client script that validates each form and sends it by
 * Ajax to AjaxResponse.jsp. Output runs through one PageContext obtained at the start of each
 * request and released in the finally block.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.EventLoggingUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

/**
 * One instance serves all requests, so per-request values live only in locals inside _jspService,
 * while the fields hold container services and static metadata.
 */
public final class EventLoggingSettings_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

  /**
   * Shared by every instance; _jspService gets each request's PageContext from it and hands it
   * back afterwards, and _jspInit reaches the application's expression factory through it.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
  /**
   * Maps each included fragment path to the timestamp recorded for it, so the container can tell
   * whether a fragment has changed since this page was built; it is filled once in the static
   * block.
   */
  private static Map<String, Long> _jspx_dependants;
  /**
   * Package and class imports the page declares, returned as is by getPackageImports and
   * getClassImports.
   */
  private static final Set<String> _jspx_imports_packages = new HashSet<>();
  private static final Set<String> _jspx_imports_classes;
  /**
   * Both are set in _jspInit, which the container calls before any request reaches _jspService.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Runs once per class load: it fills the dependant map with the two include fragments and then
    // fills both import sets.
    _jspx_dependants = new HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", 1478239588000L);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", 1478787216000L);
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
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the shared static map itself, so any change a caller makes is seen by every later
   * caller.
   */
  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Takes the expression factory from the JSP application context of this servlet's ServletContext
   * and takes the instance manager for this servlet's config.
   */
  public void _jspInit() {
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs closing, so teardown does nothing.
   */
  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
    // Only GET, POST and HEAD are served, except when dispatched as an error page
    String method = request.getMethod();
    if ("GET".equals(method) || "POST".equals(method) || "HEAD".equals(method) || DispatcherType.ERROR.equals(request.getDispatcherType())) {
      HttpSession session = null;
      JspWriter out = null;
      Object page = this;
      JspWriter _jspx_out = null;
      PageContext _jspx_page_context = null;
      try {
        response.setContentType("text/html");
        // No error page is given, a session is required so getSession below returns one, and
        // output is buffered in 8192 characters with auto-flush on.
        PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        _jspx_page_context = pageContext;
        pageContext.getServletContext();
        pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;
        out.write("<!--$Id$-->\n");
        out.write("<!--$Id$-->\n");
        out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
        // VIEW_CTX must already be set as a request attribute; if it is absent, getUniqueId throws
        // and the catch block hands the error to the page context.
        ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
        String uniqueId = viewCtx.getUniqueId();
        String themeDir = (String) request.getAttribute("THEME_DIR");
        String referenceId = viewCtx.getReferenceId();
        // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
        // value, or no parameter at all, leaves the flag as it was.
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
          session.setAttribute("PERSONALIZE", "TRUE");
        }
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
          session.setAttribute("PERSONALIZE", "FALSE");
        }
        out.write(10);
        out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
        // The request must carry an authenticated principal; without one this call throws before
        // any form is written.
        String username = request.getUserPrincipal().getName();
        // css.path is a JVM-wide property, so the first request that finds it unset stores its own
        // THEME_DIR there, and every later request on any thread reads that stored value, whatever
        // its own THEME_DIR is. If both are missing, the string "null" is used.
        String csspath = System.getProperty("css.path", "" + ((String) request.getAttribute("THEME_DIR")));
        if (System.getProperty("css.path") == null) {
          System.setProperty("css.path", csspath);
        }
        String submitType = "submit";
        String disabled = "";
        String submitclass = "save_btn";
        String nextBtnStyle = "next_spl";
        // On a replica, the submit-related values switch to a plain button, a red tooltip with the
        // localized not-permitted message, and the disabled style names.
        if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
          submitType = "button";
          disabled = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
          submitclass = "save_btn_disabled";
          nextBtnStyle = "nextd_spl";
        }
        // Each check writes a script block that sets a page-global JavaScript variable to the
        // string 'true' or 'false', not a boolean, so client script must compare it against those
        // strings.
        if (ClientUtil.isSlave()) {
          out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write(10);
        if (ClientUtil.isSlaveServer()) {
          out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
        }
        out.write(10);
        if (ClientUtil.isMSSQLSlave()) {
          out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write(10);
        if (ClientUtil.isPGSQLSlave()) {
          out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
        } else {
          out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write(10);
        out.write(10);
        out.write(10);
        out.write(10);
        // Saved syslog settings, read by the keys COLLECTOR_NAME, PORT, PROTOCOL and FACILITY_NAME
        // below; an empty map makes every syslog field render blank or at its first option.
        Map sysLogSettingCredential = EventLoggingUtils.getSyslogSettingCredential(false);
        int syslogCredSize = sysLogSettingCredential.size();
        // Saved trap settings, read by the keys RECEIVER_NAME, RECEIVER_PORT and COMMUNITY; size()
        // is taken at once, so the map must be non-null by this point.
        Hashtable trapSettingCredential = EventLoggingUtils.getTrapSettingCredential();
        int trapSettingCredSize = trapSettingCredential.size();
        String home = System.getProperty("server.dir");
        String class_root = home + File.separatorChar + "lib";
        // syslogConfigSubmit first runs ValidateForm on SysLogForm and sends nothing if that
        // fails. Otherwise it appends facility, protocol, port and collector as query parameters,
        // URI-encoding only the collector name, and posts them through the CSRF-aware Ajax helper.
        // Any reply other than the trimmed text FAILURE shows the generalsettings banner, hides it
        // after 4000 ms, and re-enables each Pass*Syslog control found on the page.
        out.write("\n    <script>\nfunction syslogConfigSubmit()\n{\n    var formEle = document.SysLogForm;\n    var isvalid = executeFunction('ValidateForm',formEle);\n    if(isvalid)\n    {\n        var facilityname=document.getElementById(\"facilityname\").value;\n        var syslogprotocol=document.getElementById(\"syslogprotocol\").value;\n        var syslogport = document.getElementById(\"syslogport\").value; \n        var collectorname =  document.getElementById(\"collectorname\").value;\n        var reqparams = \"&facilityname=\"+facilityname+\"&syslogprotocol=\"+syslogprotocol+\"&syslogport=\"+syslogport+\"&collectorname=\"+encodeURIComponent(collectorname); //NO I18N\n        var showTestError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            if(result!=\"FAILURE\")\n            {\t\t\n            var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 90;\n                }\n                else{\n                    height = 90;\n                }\n                document.getElementById('generalsettings').className=\"show\";\n");
        out.write("                document.getElementById('generalsettings').className=\"general_setting_div\";\n                setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n                if(document.getElementById('PassAccSyslog') !=undefined)\n                {\n                document.getElementById('PassAccSyslog').disabled=false;\n                }\n                if(document.getElementById('PassChaSyslog') !=undefined)\n                {\n                document.getElementById('PassChaSyslog').disabled=false;\n                }\n                if(document.getElementById('PassShaSyslog') !=undefined)\n                {\n                document.getElementById('PassShaSyslog').disabled=false;\n                }\n                if(document.getElementById('PassExpSyslog') !=undefined)\n                {\n                document.getElementById('PassExpSyslog').disabled=false;\n                }\n                if(document.getElementById('PassViolSyslog') !=undefined)\n                {\n                document.getElementById('PassViolSyslog').disabled=false;\n");
        // trapConfigSubmit follows the same steps for SNMPTrapForm, encoding receiver name and
        // community but not the port, posting with RequestType=trapConfigSettings and re-enabling
        // the Pass*SnmpTrap controls on success.
        out.write("                }\n                if(document.getElementById('PassSyncSyslog') !=undefined)\n                {\n                document.getElementById('PassSyncSyslog').disabled=false;\n                }\n                hideCustomMessage();\n            }\n        };\n        //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=syslogConfigSettings\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=syslogConfigSettings\",reqparams,showTestError);//NO I18N\n        return true;\n    }\n    else\n    {\n        return false;\n    }\n}\n\nfunction trapConfigSubmit()\n{\n    var formEle = document.SNMPTrapForm;\n    var isvalid = executeFunction('ValidateForm',formEle);\n    if(isvalid)\n    {\n        var receivername=document.getElementById(\"receivername\").value;\n        var trapport = document.getElementById(\"trapport\").value; \n        var community =  document.getElementById(\"trapcommunity\").value;\n        var reqparams = \"&receivername=\"+encodeURIComponent(receivername)+\"&trapport=\"+trapport+\"&community=\"+encodeURIComponent(community); //NO I18N\n");
        out.write("        var showTestError = function(response,reqOptions)\n        {\n            var result = trim(response.getOnlyHtml());\n            if(result!=\"FAILURE\")\n            {\t\t\n                var height = document.body.scrollTop;\n                if(height>100)\n                {\n                    height = height + 90;\n                }\n                else{\n                    height = 90;\n                }\n                document.getElementById('generalsettings').className=\"show\";\n                document.getElementById('generalsettings').className=\"general_setting_div\";\n                setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n                if(document.getElementById('PassAccSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassAccSnmpTrap').disabled=false;\n                }\n                if(document.getElementById('PassChaSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassChaSnmpTrap').disabled=false;\n");
        out.write("                }\n                if(document.getElementById('PassShaSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassShaSnmpTrap').disabled=false;\n                }\n                if(document.getElementById('PassExpSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassExpSnmpTrap').disabled=false;\n                }\n                if(document.getElementById('PassViolSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassViolSnmpTrap').disabled=false;\n                }\n                if(document.getElementById('PassSyncSnmpTrap') !=undefined)\n                {\n                document.getElementById('PassSyncSnmpTrap').disabled=false;\n                }\n                hideCustomMessage();\n            }\n        };\n        //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=trapConfigSettings\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=trapConfigSettings\",reqparams,showTestError);//NO I18N\n");
        // showHideDetails walks the fixed pair of tab ids. For example,
        // showHideDetails('syslog','2') reaches snmptrap at x=0, hides it and marks its tab
        // unselected, then reaches syslog at x=1, clears its class so it shows and marks syslogtab
        // selected. A listLength above 2 would index past the array.
        out.write("        return true;\n    }\n    else\n    {\n        return false;\n    }\n}\n\nfunction showHideDetails(value,listLength)\n{\n    var valueArray = new Array(listLength);\n    valueArray = [\"snmptrap\",\"syslog\"];//NO I18N\n    var x = 0;\n    for(x=0; x<listLength; x++)\n    {\n        if(valueArray[x] == value)\n        {\n            document.getElementById(value).className=\"\";\n            document.getElementById(value+\"tab\").className=\"el_selected\";\n        }\n        else\n        {\n            document.getElementById(valueArray[x]).className=\"hide\";\n            document.getElementById(valueArray[x]+\"tab\").className=\"el_unselected\";\n        }\n    }\n}\n</script>\n<div align=\"left\">\n<div>\n<div class=\"opm_title\">");
        out.print(I18N.getMsg("jsp.PasswordNotify.SNMP_Trap_Syslog_Settings", new Object[0]));
        out.write("</div>\n<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.You_can_configure_PMP_to", new Object[0]));
        // The trap tab starts selected and its div starts visible, which matches the server-side
        // classes written for both divs.
        out.write("</div>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n  <tr>\n    <td class=\"linkpads linktabbg\" valign=\"bottom\"><span id=\"snmptraptab\" class=\"el_selected\" onClick=\"showHideDetails('snmptrap','2');\" >");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.SNMP_Trap_Receiver", new Object[0]));
        out.write("</a></span><span id=\"syslogtab\" onClick=\"showHideDetails('syslog','2');\" class=\"el_unselected\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Syslog_Collector", new Object[0]));
        // The trap form has no action and no submit button; it is only sent through
        // trapConfigSubmit.
        out.write("</span></td>\n  </tr>\n</table>\n<div id=\"snmptrap\" class=\"\">\n<form name=\"SNMPTrapForm\" style=\"margin:0px;\" id=\"SNMPTrapForm_ID\" >\n<table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"5\" cellspacing=\"0\" style=\"padding-bottom:10px;padding-left:10px;margin-top:10px;\" valign=\"top\">\n<tr>\n<td  nowrap class=\"labelText1\" width=\"200\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Receiver_host_name", new Object[0]));
        out.write(" </td>\n<td  align=\"center\" nowrap class=\"labelText1\" width=\"3%\"> :</td>\n<td style=\"padding-left:10px\"><input type=\"text\" name=\"receivername\"  ");
        // An empty saved map yields an empty value attribute; otherwise the stored receiver name
        // is written inside quotes.
        if (trapSettingCredential == null || trapSettingCredSize == 0) {
          out.write("value=\"\" ");
        } else {
          out.write(" value=\"");
          // The stored name is passed through IAMEncoder.encodeHTMLAttribute before it goes inside
          // the quoted value attribute.
          out.print(IAMEncoder.encodeHTMLAttribute((String) trapSettingCredential.get("RECEIVER_NAME")));
          // The character codes write a closing double quote followed by a space, so the next
          // attribute stays separate.
          out.write(34);
          out.write(32);
        }
        out.write(" class=\"txtBox\" size=\"25\" validatemethod=\"isNotEmpty\" errormsg=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_SNMP", new Object[0]));
        out.write("\" id=\"receivername\" /> &nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Server_host_name_which_receives", new Object[0]));
        out.write("\" />\n<script>document.getElementById('receciverName').focus();</script>\n</td>\n</tr>\n<tr>\n<td  class=\"labelText1\" width=\"25%\">");
        out.print(I18N.getMsg("jsp.resources.CreateResource.Port", new Object[0]));
        out.write("</td>\n<td align=\"center\" class=\"labelText1\" width=\"3%\"> :</td>\n<td style=\"padding-left:10px\"><input type=\"text\" name=\"trapport\"  ");
        // RECEIVER_PORT is cast to Integer, so the settings map must hold it as an Integer, or a
        // ClassCastException ends the page in the catch block.
        if (trapSettingCredential == null || trapSettingCredSize == 0) {
          out.write("value=\"\" ");
        } else {
          out.write("value=\"");
          out.print((Integer) trapSettingCredential.get("RECEIVER_PORT"));
          out.write(34);
        }
        out.write(" class=\"txtBox\" size=\"6\" validatemethod=\"isNumeric\" errormsg=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port", new Object[0]));
        out.write("\" id=\"trapport\" />&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Port_at_which_SNMP_Trap", new Object[0]));
        out.write("\" />\n</td>\n</tr>\n<tr>\n<td  class=\"labelText1\" nowrap  width=\"25%\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.SNMP_Community", new Object[0]));
        // The community string is pre-filled into a password-type input, so it is masked on screen
        // but still present in the page source.
        out.write("</td>\n<td align=\"center\" class=\"labelText1\" width=\"3%\"> :</td>\n<td style=\"padding-left:10px\"><input type=\"password\" autocomplete=\"off\" name=\"trapcommunity\"  ");
        if (trapSettingCredential == null || trapSettingCredSize == 0) {
          out.write("value=\"\"");
        } else {
          out.write("value=\"");
          out.print(IAMEncoder.encodeHTMLAttribute((String) trapSettingCredential.get("COMMUNITY")));
          out.write(34);
          out.write(32);
        }
        out.write(" class=\"txtBox\" size=\"25\" validatemethod=\"isNotEmpty\" errormsg=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_community", new Object[0]));
        out.write(" \" id=\"trapcommunity\" />&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.SNMP_community_name", new Object[0]));
        out.write("\" />\n</td>\n</tr>\n<tr>\n  <td colspan=\"3\" align=\"center\" class=\"grad_shad\"></td>\n</tr>\n<tr>\n<td colspan=\"3\" align=\"center\" >\n<button  type=\"button\" ");
        // In demo mode the Save button gets a tooltip with the demo message and the disabled
        // style, and no onClick, so trapConfigSubmit is never called from it.
        if (ClientUtil.isDemo) {
          out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(ClientUtil.demoMessage);
          out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\"");
        } else {
          out.write("class=\"uni_button\" onClick=\"return trapConfigSubmit();\"");
        }
        out.write("><span><em>");
        out.print(I18N.getMsg("Save", new Object[0]));
        // Cancel only closes the surrounding dialog through client script; nothing is sent to the
        // server.
        out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog(null,this);\" class=\"sec_button\"><span><em>");
        out.print(I18N.getMsg("Cancel", new Object[0]));
        out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form> \n<div style=\"text-align:justify;padding-bottom:10px;\"><img style=\"margin-right: 5px;\" src=\"");
        out.print(csspath);
        out.write("/images/information.gif\"/><strong>");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Note", new Object[0]));
        out.write("</Strong>\n    ");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.A_SNMP_v2c_trap_will", new Object[0]));
        // The syslog div starts with class hide and only becomes visible through showHideDetails.
        out.write("\n</div>\n</div>\n<div id=\"syslog\" class=\"hide\">\n<form name=\"SysLogForm\" style=\"margin:0px;\" id=\"SysLogForm_ID\" >\n<table width=\"100%\" border=\"0\" align=\"left\" cellpadding=\"5\" cellspacing=\"0\" style=\"padding-bottom:10px;padding-left:10px;margin-top:10px;\" valign=\"top\">\n<tr>\n<td width=\"200\"  nowrap class=\"labelText1\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Collector_host_name", new Object[0]));
        out.write(" </td>\n<td  align=\"center\" nowrap class=\"labelText1\"> :</td>\n<td ><input type=\"text\" name=\"collectorname\" ");
        // Same pattern as the trap fields: empty saved settings produce value="", otherwise the
        // encoded collector name is written.
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
          out.write("value=\"\"");
        } else {
          out.write(" value=\"");
          out.print(IAMEncoder.encodeHTMLAttribute((String) sysLogSettingCredential.get("COLLECTOR_NAME")));
          out.write(34);
          out.write(32);
        }
        out.write(" class=\"txtBox\" size=\"25\" validatemethod=\"isNotEmpty\" errormsg=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_syslog", new Object[0]));
        out.write("\" id=\"collectorname\" />&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Server_host_name_where_syslogd", new Object[0]));
        out.write("\" />\n<script>document.getElementById('collectorName').focus();</script>\n</td>\n</tr>\n<tr>\n<td  class=\"labelText1\">");
        out.print(I18N.getMsg("jsp.resources.CreateResource.Port", new Object[0]));
        out.write("</td>\n<td align=\"center\" class=\"labelText1\"> :</td>\n<td><input type=\"text\" name=\"syslogport\" class=\"txtBox\" size=\"6\" validatemethod=\"isNumeric\" errormsg=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.Please_enter_a_valid_port", new Object[0]));
        out.write("\" id=\"syslogport\"  ");
        // PORT is written without attribute encoding, unlike the name fields.
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
          out.write("value=\"\" ");
        } else {
          out.write(" value=\"");
          // getSyslogSettingCredential gives PORT as a String.
          out.print((String) sysLogSettingCredential.get("PORT"));
          out.write(34);
          out.write(32);
        }
        out.write(" />&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.EventLoggingSettings.The_port_at_which_syslogd", new Object[0]));
        out.write("\" />\n</td>\n</tr>\n<tr>\n<td  class=\"labelText1\" nowrap>");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Protocol", new Object[0]));
        // UDP is the first option and has no selected check, so it is shown whenever nothing else
        // is marked selected.
        out.write("</td>\n<td align=\"center\" class=\"labelText1\"> :</td>\n<td><select name=\"syslogprotocol\" id=\"syslogprotocol\" style=\"width:100px;\" class=\"txtbox\">\n<option value=\"UDP\">");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.UDP", new Object[0]));
        out.write("</option>\n<option value=\"TCP\" ");
        // TCP is marked selected only when saved settings exist and PROTOCOL equals TCP exactly; a
        // null PROTOCOL in a non-empty map throws here.
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("PROTOCOL")).equals("TCP")) {
          out.write(" selected ");
        }
        // The codes write a space and then '>', closing the TCP option tag after the optional
        // selected attribute.
        out.write(32);
        out.write(62);
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.TCP", new Object[0]));
        out.write("</option>\n</select>&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Syslog_protocol_via_which_the", new Object[0]));
        out.write("\" />\n</td>\n</tr>\n\n<tr>\n<td  class=\"labelText1\" nowrap>");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Facility_Name", new Object[0]));
        // AUTH is listed first and never marked, so it is shown when the map is empty or
        // FACILITY_NAME matches none of the later options.
        out.write("</td>\n<td align=\"center\" class=\"labelText1\"> :</td>\n<td><select name=\"facilityname\" id=\"facilityname\" style=\"width:100px;\" class=\"txtbox\">\n<option value=\"AUTH\" >AUTH</option>");
        out.write("\n<option value=\"AUTHPRIV\" ");
        // Each later option repeats the same check: it is marked selected only when FACILITY_NAME
        // equals its own value exactly, so at most one of them is marked.
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("AUTHPRIV")) {
          out.write(" selected ");
        }
        out.write(">AUTHPRIV</option>");
        out.write("\n<option value=\"USER\"   ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("USER")) {
          out.write(" selected ");
        }
        out.write(">USER</option>");
        out.write("\n<option value=\"LOCAL0\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL0")) {
          out.write(" selected ");
        }
        out.write(">LOCAL0</option>");
        out.write("\n<option value=\"LOCAL1\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL1")) {
          out.write(" selected ");
        }
        out.write(">LOCAL1</option>");
        out.write("\n<option value=\"LOCAL2\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL2")) {
          out.write(" selected ");
        }
        out.write(">LOCAL2</option>");
        out.write("\n<option value=\"LOCAL3\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL3")) {
          out.write(" selected ");
        }
        out.write(">LOCAL3</option>");
        out.write("\n<option value=\"LOCAL4\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL4")) {
          out.write(" selected ");
        }
        out.write(">LOCAL4</option>");
        out.write("\n<option value=\"LOCAL5\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL5")) {
          out.write(" selected ");
        }
        out.write(">LOCAL5</option>");
        out.write("\n<option value=\"LOCAL6\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL6")) {
          out.write(" selected ");
        }
        out.write(">LOCAL6</option>");
        out.write("\n<option value=\"LOCAL7\"  ");
        if (sysLogSettingCredential == null || syslogCredSize == 0) {
        } else if (((String) sysLogSettingCredential.get("FACILITY_NAME")).equals("LOCAL7")) {
          out.write(" selected ");
        }
        out.write(">LOCAL7</option>");
        out.write("\n</select>&nbsp;<img src=\"");
        out.print(csspath);
        out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" title=\"");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Syslog_message_type", new Object[0]));
        out.write("\" />\n</td>\n</tr>\n<tr>\n  <td colspan=\"3\" align=\"center\" class=\"grad_shad\"></td>\n</tr>\n<tr>\n<td colspan=\"3\" align=\"center\">\n<button  type=\"button\"  ");
        // Demo mode disables the syslog Save button the same way as the trap one, keeping
        // syslogConfigSubmit out of reach.
        if (ClientUtil.isDemo) {
          out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
          out.print(ClientUtil.demoMessage);
          out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\"");
        } else {
          out.write(" class=\"uni_button\" onClick=\"return syslogConfigSubmit();\"");
        }
        out.write("><span><em>");
        out.print(I18N.getMsg("Save", new Object[0]));
        out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
        out.print(I18N.getMsg("Cancel", new Object[0]));
        out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n<div  style=\"text-align:justify;padding-bottom:10px;\"><img style=\"margin-right:5px;\" src=\"");
        out.print(csspath);
        out.write("/images/information.gif\"/><strong>");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.Note", new Object[0]));
        out.write("</Strong>\n    ");
        out.print(I18N.getMsg("jsp.admin.EventLoggingSettings.A_RFC3164_compliant_Syslog_message", new Object[0]));
        out.write("\n</div>\n</div>\n\n  \n    \n  \n  \n    \n  \n");
      } catch (Throwable t) {
        // SkipPageException stops the page on purpose, so the method returns without error
        // handling and the finally block still releases the context.
        if (t instanceof SkipPageException) {
          return;
        }
        out = _jspx_out;
        // If part of the response has already reached the client, the rest of the buffer is
        // flushed; otherwise it is cleared so no partial page goes ahead of the error output. An
        // IOException while doing either is ignored.
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (IOException e) {
          }
        }
        // The page context forwards the failure to the container's error handling; if the failure
        // came before a context existed, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else {
          throw new ServletException(t);
        }
      } finally {
        // Runs on success, on a skipped page and on failure, so the page context taken for this
        // request is always handed back to the factory.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    } else {
      // Any other method, such as PUT or DELETE, gets status 405 unless the request came in as an
      // error dispatch.
      response.sendError(405, "JSPs only permit GET POST or HEAD");
    }
  }
}
