/*
 * Renders an admin page fragment for testing a help desk connection and pulling its columns in.
 * Per request, it reads the view context and a personalize flag, then writes JavaScript globals
 * from the ClientUtil slave checks. It then writes two client functions that post to
 * jsp/xmlhttp/HelpdeskAjaxResponse.jsp, and finally builds the form. One value, the stored
 * credential table from HelpDeskUtil, decides both the hidden IS_AUTHTOKEN_AVAIL flag and whether
 * the token and URL rows appear. The client script later reads that flag to decide whether to send
 * the URL and token itself. The container calls _jspInit once before any _jspService call.
 */
package org.apache.jsp.jsp.admin.helpdesk;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.SkipPageException;

/**
 * Served through HttpJspBase. The container routes each request to _jspService, and the runtime
 * reads the dependant and import sets through the three getters.
 */
public final class ServiceNowConfig_jsp extends org.apache.jasper.runtime.HttpJspBase
                    implements org.apache.jasper.runtime.JspSourceDependent,
                                 org.apache.jasper.runtime.JspSourceImports {

	/**
	 * Held statically so that every request obtains and releases its PageContext through the same
	 * default factory.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	/**
	 * Keys are the paths of the fragments this page includes. getDependants hands the map to the
	 * JSP runtime unchanged.
	 */
	private static java.util.Map<java.lang.String, java.lang.Long> _jspx_dependants;

	static {
		_jspx_dependants = new java.util.HashMap<java.lang.String, java.lang.Long>(2);
		_jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
		_jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
	}

	private static final java.util.Set<java.lang.String> _jspx_imports_packages;

	private static final java.util.Set<java.lang.String> _jspx_imports_classes;

	static {
		// Built once in the static block and returned as is by getPackageImports and
		// getClassImports, so callers share these sets.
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
	 * Both fields are filled in _jspInit from the servlet config, so they are null until the
	 * container has initialized the page.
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
	 * Needs getServletConfig to be available, which holds only after the container's init. It
	 * looks up the EL factory through the application's JspApplicationContext.
	 */
	public void _jspInit() {
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Nothing to release: the per-request PageContext is already returned in the finally block of
	 * _jspService.
	 */
	public void _jspDestroy() {
	}

	/**
	 * Writes the whole page into the buffered JspWriter. Any exception on the way is handled by
	 * the catch block at the end rather than escaping directly.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
					throws java.io.IOException, ServletException {

		final java.lang.String _jspx_method = request.getMethod();
		// Any method besides GET, POST and HEAD gets a 405. An ERROR dispatch is let through
		// whatever its method, so this page can still render as an error target.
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
			// The arguments ask for no error page, a session, an 8192-byte buffer and autoflush.
			// The session must exist because the PERSONALIZE branch below writes to it.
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

// The caller must set VIEW_CTX. If it is missing, getUniqueId throws a NullPointerException, which
// the catch block sends to handlePageException.
ViewContext view_ctx = (ViewContext)request.getAttribute("VIEW_CTX");
String UID = view_ctx.getUniqueId();
	/* Set the Theme Directory */
String THEME_DIRC = (String)request.getAttribute("THEME_DIR");
String refId = view_ctx.getReferenceId();

	// The comparison is case-sensitive: only exactly "TRUE" or "FALSE" change the session
	// attribute. Any other value, or no parameter, leaves the earlier session setting in place.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
	session.setAttribute("PERSONALIZE","FALSE");
	}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

 // The request must be authenticated. A null principal throws here before any form markup is
 // written.
 String userName = request.getUserPrincipal().getName();
 
 
 // The fallback is "" plus the THEME_DIR attribute, so a missing attribute yields the text "null".
 // The first request stores its value JVM-wide. For example, if THEME_DIR is "themes/a" and the
 // property is unset, the property becomes "themes/a", and a later request with "themes/b" still
 // gets "themes/a".
 String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
 if(System.getProperty("css.path") == null){
  System.setProperty("css.path", csspath);
 }
 
 
 
	 String submitType = "submit";
	 String slaveTitle = "";
	 String submitClass = "save_btn";
	 String nextClass = "next_spl";
	 // On either kind of slave, the button styles switch to their disabled variants. slaveTitle
	 // becomes mouseover and mouseout handlers that show a localized not-permitted tip in red; it
	 // is injected later into the populate button.
	 if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave()){
		 submitType = "button";
		 slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		 submitClass ="save_btn_disabled";
		 nextClass = "nextd_spl";
	 }

// Each of the four ClientUtil checks writes a global holding the string 'true' or 'false', not a
// boolean, so client code must compare against the string.
if(ClientUtil.isSlave()) { 
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	 } else
	  {
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	} 
out.write('\n');
if(ClientUtil.isSlaveServer()) { 
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} else
      {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	} 
out.write('\n');
if(ClientUtil.isMSSQLSlave()) { 
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
      else
	  {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	} 
out.write('\n');
if(ClientUtil.isPGSQLSlave()) { 
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else
	 {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	} 
out.write('\n');
// showAuthGenerateTestForm opens a dialog asking for a username and password. Proceed calls
// generateAuthToken with the id of the token field, and Cancel closes the dialog. Two labels are
// printed on the server into the JavaScript string, while the rest are resolved in the browser by
// the client-side I18N.getMsg.
out.write("\n<script>\n\tfunction showAuthGenerateTestForm()\n\t{\n\t\tvar html_content = '<form setfailedfocus=\\\"false\\\" name=\\\"servicenowAuthGenerateForm\\\" id=\\\"servicenowAuthGenerateForm\\\" method=\\\"POST\\\" alerttype=\\\"Custom\\\"><table width=\\\"100%\\\" cellspacing=\\\"0\\\" cellpadding=\\\"7\\\" border=\\\"0\\\"><tbody> <tr><td valign=\\\"middle\\\">'+\"");
out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.UserName"));
out.write("\"+'</td><td width=\\\"5\\\" valign=\\\"middle\\\">:</td><td width=\\\"*\\\" valign=\\\"top\\\"><input style=\\\"width:200px\\\" type=\"text\" class=\"txtbox_m\" id=\\\"servicenowUsername\\\" name=\\\"servicenowUsername\\\"></input>&nbsp;<img src=\\\"themes/passtrix/images/contxt_help.gif\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\'Tip(\\\"'+I18N.getMsg(\"js.admin.HelpDeskIntegrate.UsernameEgServiceNow\")+'\\\")\\' ></td></tr> <tr><td valign=\\\"top\\\">'+\"");
out.print(I18N.getMsg("java.ChartController.Password"));
// TestCheck clears Output first. When IS_AUTHTOKEN_AVAIL is not "true", it trims and requires both
// the URL and the token; otherwise it sends both as empty strings. In every case the request id
// must be non-empty and alphanumeric. The check call is synchronous. A literal "null" reply is
// replaced by a valid-credential message, and any other reply turns on the populate button style.
out.write("\"+'</td><td width=\\\"5\\\" valign=\\\"top\\\">:</td><td width=\\\"*\\\" valign=\\\"top\\\"><input type=\"password\" style=\\\"width:200px\\\" class=\"txtbox_m\" id=\\\"servicenowPassword\\\" name=\\\"servicenowPassword\\\"></input>&nbsp;<img src=\\\"themes/passtrix/images/contxt_help.gif\\\" class=\\\"hand\\\" onmouseout=\\\"UnTip()\\\" onmouseover=\\'Tip(\\\"'+I18N.getMsg(\"js.admin.HelpDeskIntegrate.PasswordEgServiceNow\")+'\\\")\\' ></td></tr><tr><td align=\\\"center\\\" colspan=\\\"3\\\"><button onclick=\\\"generateAuthToken(\\'Auth_Token\\');\\\" class=\\\"uni_button\\\" type=\\\"button\\\"><span><em>'+I18N.getMsg(\"js.general.Proceed\")+'</em></span></button>&nbsp;&nbsp;<button class=\\\"sec_button\\\" onclick=\\\"closeDialog(null,this);\\\" type=\\\"button\\\"><span><em>'+I18N.getMsg(\"js.general.Cancel\")+'</em></span></button></td></tr></tbody></table></form>';//No I18N\n\t\tshowDialog(html_content,'title='+I18N.getMsg(\"js.admin.HelpDeskIntegrate.ServiceNowCredentials\")+',width=400,closePrevious=false');   //No I18N\n\t\tdocument.getElementById(\"servicenowUsername\").focus();\n\t}\n\n\tfunction TestCheck(val)\n\t{\n\t  document.getElementById(\"Output\").value=\"\";\n\t  var inputId=document.getElementById(\"inputId\").value;\n\t  var authtokenAvail=document.getElementById(\"IS_AUTHTOKEN_AVAIL\").value;\n\t  var url=\"\";\n\t  var authtoken=\"\";\n\t  if(authtokenAvail != \"true\")\n\t  {\n\t\turl = document.getElementById(\"HDUrl\").value;\n\t\tauthtoken = document.getElementById(\"Auth_Token\").value;\n\t    var url=document.getElementById(\"HDUrl\").value;\n\t    var authtoken=document.getElementById(\"Auth_Token\").value;\n\t    url=trim(url);\n\t    authtoken=trim(authtoken);\n\t    inputId=trim(inputId);\n\t    if(authtoken==\"\" || authtoken==null)\n\t    {\n\t\t  showCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.AuthTokenException'),document.getElementById(\"Auth_Token\"));\n\t\t  return;\n\t    }\n\t    if(url==\"\" || url==null)\n\t    {\n\t\t  showCustomMessage(I18N.getMsg('js.general.HelpDeskIntegrate.HelpDeskUrlException'),document.getElementById(\"HDUrl\"));\n\t\t  return;\n\t    }\n\t  }\n\t  if(!isAlphaNumeric(trim(inputId),document.getElementById(\"inputId\")) || !isNotEmpty(trim(inputId)))\n\t  {\n\t\tshowCustomMessage(I18N.getMsg('js.PasswordRequest.numberException'),document.getElementById(\"inputId\"));\n\t\treturn;\n\t  }\n\t  document.getElementById(\"processing_hd_div\").className = \"\";\n          var params1 = \"RequestType=ViewHelpDeskCheck&Operation=0&HDType=ServiceNow&url=\"+url+\"&authToken=\"+authtoken+\"&inputId=\"+inputId+\"&authtokenAvail=\"+authtokenAvail;//NO I18N\n\t  var result=getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params1,false); //NO I18N\n\t  if(result === \"null\")\n\t  {\n\t\t\tresult=\"<-- \" + I18N.getMsg('js.general.HelpDeskIntegrate.validCredential') + \" -->\";//NO I18N\n\t  }\n\t  else\n\t  {\n\t\tdocument.getElementById(\"populate\").className=\"uni_button\";\n\t\tif(val == \"2\")\n\t\t{\n\t\tvar params2 = \"RequestType=PopulateHelpDeskColumns&Operation=0&HDType=ServiceNow&url=\"+url+\"&authToken=\"+authtoken+\"&inputId=\"+inputId+\"&authtokenAvail=\"+authtokenAvail;//NO I18N\n\t        var result1=getAjaxResponsewithCSRF(\"jsp/xmlhttp/HelpdeskAjaxResponse.jsp\",params2,false); //NO I18N\n\t\tif(result1 === \"SUCCESS\")\n");
// Only val 2, from the populate button, reaches this branch. The reply picks one of three banners:
// SUCCESS, ALREADYPRESENT or FAILURE. The chosen banner is shown with class licenseband and hidden
// again after 4000 ms, and an unrecognized reply shows none.
out.write("\t\t{\n\t\t\tdocument.getElementById('helpdeskColumnPopulate').className=\"licenseband\";\n\t\t\tsetTimeout(\"document.getElementById('helpdeskColumnPopulate').className='hide';\",4000);\n\t\t}\n\t\telse if(result1 === \"ALREADYPRESENT\")\n\t\t{\n\t\t\tdocument.getElementById('helpdeskColumnPopulateProb').className=\"licenseband\";\n\t\t\tsetTimeout(\"document.getElementById('helpdeskColumnPopulateProb').className='hide';\",4000);\n\t\t}\n\t\telse if(result1 === \"FAILURE\")\n\t\t{\n\t\t\tdocument.getElementById('helpdeskColumnPopulateFail').className=\"licenseband\";\n\t\t\tsetTimeout(\"document.getElementById('helpdeskColumnPopulateFail').className='hide';\",4000);\n\t\t}\n\t\t}\n\t  }\n\t  document.getElementById(\"processing_hd_div\").className = \"hide\";\n      document.getElementById(\"Output\").value=result;\n      document.getElementById(\"inputId\").focus();\n\t}\n</script>\n");


	String AuthToken = "";
	String HDUrl = "";
	// Holds the stored settings for this help desk type. Only HDUrl is read from it, and only when
	// the table has entries; otherwise HDUrl stays the empty string.
	Hashtable helpdeskCred = HelpDeskUtil.getHelpDeskSettingCredential("ServiceNow");
	if(!helpdeskCred.isEmpty())
	{
		HDUrl = (String) helpdeskCred.get("HDUrl");
	}

out.write("\n");
out.write("<div align=\"left\" class=\"help_ccontent\" style=\"padding-bottom:15px;\">");
out.print(I18N.getMsg("jsp.admin.SDPOPConfig.configurationhead"));
// The three spans start hidden and are revealed only by TestCheck's populate branch. The
// processing div is unhidden while TestCheck's requests run and hidden again before the output is
// written.
out.write("</div>\n<div align=\"center\" class=\"helpdeskAlertMessage\">\n\t<span  id=\"helpdeskColumnPopulate\" class=\"hide\">");
out.print(I18N.getMsg(".index.HelpDesk_Column_Populate"));
out.write(" </span>\n\t<span id=\"helpdeskColumnPopulateProb\" class=\"hide\">");
out.print(I18N.getMsg(".index.HelpDesk_Column_Populate_Prob"));
out.write(" </span>\n\t<span id=\"helpdeskColumnPopulateFail\" class=\"hide\">");
out.print(I18N.getMsg(".index.HelpDesk_Column_Populate_Fail"));
out.write(" </span>\n\t<div id=\"processing_hd_div\" class=\"hide\" style=\"float:right; background-color:#900; padding:3px 5px 3px 10px; color:#FFF; font:normal 11px Verdana, Geneva, sans-serif;\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Processing"));
out.write("<blink>...</blink></div>\n</div>\n<table width=\"95%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n    <td align=\"left\" valign=\"top\">\n<table border=\"0\" cellpadding=\"4\" cellspacing=\"3\" width=\"90%\" align=\"center\">\n<input type=\"hidden\" name=\"HDType\" value=\"ServiceNow\"/>\n<input type=\"hidden\" name=\"IS_AUTHTOKEN_AVAIL\" id=\"IS_AUTHTOKEN_AVAIL\" ");
// Records on the page whether credentials are already stored, "false" for an empty table and
// "true" otherwise. TestCheck reads this to decide whether it must validate and send the URL and
// token itself.
if(helpdeskCred.isEmpty()){
out.write(" value=\"false\" ");
}else{
out.write(" value=\"true\" ");
}
out.write(" />\n");

// The token and URL rows exist only when nothing is stored. With stored credentials, TestCheck
// never looks up these elements, because the flag above is "true".
if(helpdeskCred.isEmpty())
{

out.write("\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"center\" nowrap class=\"labelText\">");
out.print(I18N.getMsg("jsp.admin.createapiuser.api_key"));
// The token field is disabled, so the user cannot type into it. Its value comes from the generate
// link, which opens the credential dialog.
out.write("&nbsp;&nbsp;:</td>\n\t<td nowrap class=\"textrow\">\n\t\t<input type=\"text\" class=\"txtbox\" name=\"Auth_Token\" id=\"Auth_Token\" disabled style=\"width:300px;\">&nbsp;<a name=\"ServiceNow_A_Tag\" id=\"ServiceNow_A_Tag\" href=\"javascript:void(null)\" style=\"color: #047AFF;\" onClick=\"showAuthGenerateTestForm();\">");
out.print(I18N.getMsg("jsp.admin.createapiuser.api_key_generate"));
out.write("</a>&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.AuthTokenEgServiceNow"));
out.write("')\" >\n\t</td>\n</tr>\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"center\" nowrap class=\"labelText\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDesk_API_URL"));
out.write("&nbsp;&nbsp;:</td>\n\t<td nowrap class=\"textrow\">\n\t\t<input type=\"url\" class=\"txtbox\" name=\"HDUrl\" id=\"HDUrl\" style=\"width:300px;\" value='");
// Encoded as an HTML attribute because the value sits inside a single-quoted value attribute,
// where a raw quote would end the attribute early.
out.print(IAMEncoder.encodeHTMLAttribute(HDUrl));
// The help icon path is built from csspath, which is the JVM-wide css.path value and not this
// request's THEME_DIR.
out.write("'>&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\"  onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.HelpDeskUrlEg"));
out.write("')\" >\n\t</td>\n</tr>\n");

}

// The request id row and the read-only output area are written whatever the credential state,
// since both test modes need them.
out.write("\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"center\" nowrap class=\"labelText\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.helpdesk_request_id"));
out.write("&nbsp;&nbsp;:</td>\n\t<td nowrap class=\"textrow\">\n\t\t<input type=\"text\" class=\"txtbox\" name=\"inputId\" id=\"inputId\" style=\"width:300px;\">&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.RequestID_Context_Help"));
out.write("')\" >\n\t</td>\n</tr>\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\">");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.output"));
// TestCheck(1) runs only the connection check: the populate request needs val 2.
out.write("&nbsp;&nbsp;:</td>\n\t<td class=\"textrow\">\n\t\t<textarea name=\"Output\" id=\"Output\" class=\"txtbox\" readOnly=\"readonly\" style=\"height:100px;width:300px;line-height:1.5\"></textarea>\n\t</td>\n</tr>\n<tr>\n  <td nowrap class=\"labelText\" valign=\"top\">&nbsp;</td>\n  <td nowrap class=\"textrow\">\n<button type=\"button\" class=\"uni_button\" onClick=\"TestCheck(1);\"><span><em>");
out.print(I18N.getMsg("jsp.ProxySettings.Test"));
out.write("</em></span></button>&nbsp;\n<button ");
	// On a slave, the button gets only the slaveTitle tooltip, with no id or click handler, so it
	// cannot start a populate. Otherwise it carries id populate and calls TestCheck(2).
	if(ClientUtil.isSlave()) { 
out.write(" type=\"button\" ");
out.print(slaveTitle);
out.write(" class=\"uni_button\" ");
} else {
out.write(" type=\"button\" name=\"populate\" id=\"populate\" onClick=\"TestCheck(2);\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.TestConfig.PopulateHelp"));
out.write("')\" class=\"uni_button\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.admin.HelpDeskIntegrate.populate"));
out.write("</em></span></button>&nbsp;\n</td>\n</tr>\n</table>\n</td>\n  </tr>\n</table>\n\n");
} catch (Throwable t) {
// SkipPageException passes silently. For other errors, if the buffer holds output, it is flushed
// when the response is already committed and cleared otherwise, so a fresh error page can replace
// it. The error then goes to handlePageException, or is wrapped in a ServletException if no page
// context was obtained.
if (!(t instanceof SkipPageException)){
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
// Runs on every path, including the early failures, so the page context is always returned to the
// factory.
_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
