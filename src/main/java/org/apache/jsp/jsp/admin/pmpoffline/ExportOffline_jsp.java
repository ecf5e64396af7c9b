/*
 * Renders the offline password export dialog: either a passphrase form whose browser script checks
 * the passphrase against the stored offline password policy and then sends the export request, or,
 * for the Dropbox upload view, a status panel saying why the upload cannot go ahead. _jspService
 * is the only entry point. It reads the view context, the current user, the VIEW, RESOURCEID and
 * GROUPID parameters, the stored offline settings and the Dropbox state, and then picks one of the
 * two bodies. Both bodies are followed by a hidden panel listing the rules of the chosen password
 * policy, which the form's help icon shows. The css.path system property is state shared by the
 * whole process: the first request sets it and every later request reads it.
 */
package org.apache.jsp.jsp.admin.pmpoffline;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Request handler for the export dialog; one instance serves all requests, so it keeps only
 * per-servlet setup in fields and keeps everything request-specific in locals of _jspService.
 */
public final class ExportOffline_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back the PageContext for every request; _jspService
   * obtains one per call and releases it in its finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp, so the container can tell when an
   * included file has changed; filled once in the static block and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported to the container through getPackageImports, for resolving names in
   * expression language.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports, alongside the package set above.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two included fragments put in just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
   * Set once in _jspInit and kept for the servlet's lifetime.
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
   * Runs once per servlet instance before any request, so the expression factory and instance
   * manager are ready for every _jspService call.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  private static String jsEscape(String value) {
    // A null value is returned as null, not as an empty string.
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
          || c == ',' || c == '.' || c == '_' || c == '-' || c == '&' || c == '=') {
        sb.append(c);
      } else {
        // Works per UTF-16 char, so a supplementary character becomes two escapes, one per
        // surrogate, which JavaScript joins back together.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Allows GET, POST and HEAD, and any method during an error dispatch, so an error page
    // forwarded here still renders; any other method gets 405 and nothing else is written.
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
      // Asks for a session (true), an 8192-char output buffer and auto-flush; the session is
      // needed below for the PERSONALIZE attribute and the Dropbox authorization call.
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
      out.write("\n\n\n\n\n\n\n\n\n\n");
      out.write("\n\n");

	// Needs the VIEW_CTX and THEME_DIR request attributes to be set by whatever forwards here. A
	// missing VIEW_CTX throws on the next line, and the catch block below handles it as a page
	// error.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String clientuniqId = vc.getUniqueId();
	String THEME_DIR=(String)request.getAttribute("THEME_DIR");
	String viewRefId = vc.getReferenceId();

	// Only the exact values TRUE and FALSE change the session flag; an absent or other value
	// leaves any earlier setting as it was.
	if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}

	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // getUserPrincipal is dereferenced without a check, so the page must be reached through an
 // authenticated request.
 String curUserName = request.getUserPrincipal().getName();

	// The css.path property is JVM-wide. Once a request has set it, later requests use that stored
	// path whatever THEME_DIR they carry. The + "" turns a null THEME_DIR into the text "null"
	// rather than a null default.
	String curStylePath = System.getProperty("css.path", THEME_DIR + "");

	if(System.getProperty("css.path") == null) {
		System.setProperty("css.path", curStylePath);
	}	

	String isSlaveSubmit = "submit";
	String isSlaveTitle  = "";
	String saveCSSClassAttr = "save_btn";
	String nxtCSSClassAttr = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) 
	{
		isSlaveSubmit = "button";
		isSlaveTitle = "onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") +"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		saveCSSClassAttr = "save_btn_disabled";
		nxtCSSClassAttr = "nextd_spl"; 
	}

	// Publishes the four replication flags as the JavaScript strings 'true' or 'false', not as
	// booleans, so client scripts must compare against the string.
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

String userName = request.getUserPrincipal().getName();
// The numeric user id drives the per-user Dropbox checks and the authorization URL below.
Long userId = PersistenceHandler.getUserId(request);

String view =request.getParameter("VIEW");
// resId and groupIdStr may be null, empty, or hold a single empty string; each of these counts as
// "not given" in the checks below.
String[] resId =  AuthorizationUtil.getParameterValues(request, "RESOURCEID");
String[] groupIdStr = AuthorizationUtil.getParameterValues(request, "GROUPID");
// groupId starts as "" only when a non-empty group list was sent, so the += joins below never
// start from null; with no groups it stays null and no GROUPID is forwarded.
String groupId = (groupIdStr != null && groupIdStr.length != 0 && !groupIdStr[0].equals(""))?"":null;

if(groupIdStr != null && groupIdStr.length != 0 && !groupIdStr[0].equals(""))
{
	// Joins the ids with commas and no trailing separator, e.g. ["3","7"] gives "3,7".
	for(int i=0;i<groupIdStr.length;i++)
	{
		if(i != (groupIdStr.length-1))
		{
			groupId += groupIdStr[i] + ","; 
		}
		else
		{
			groupId += groupIdStr[i];
		}
	}
}

String isTest = request.getParameter("TEST_DB_CONNECTION");
String txtBoxClass = "txtbox";

Boolean isAdmin = request.isUserInRole("Administrator");
// The stored offline policy id, if any, replaces the built-in rule name. With no settings, or no
// PASSWDRULEID entry, the name stays "Offline Password File", and that name is used both for
// passphrase validation and for the policy panel.
Hashtable hash = PMPOfflineUtils.getOfflineSettings();
String defaultRule= "Offline Password File";
Long storedPolicy = null;
if(hash!=null && !hash.isEmpty())
{
	storedPolicy = (Long)hash.get("PASSWDRULEID");
}
if(storedPolicy!=null)
{
	defaultRule = PMPUtils.getPolicyName(storedPolicy);
}

boolean isMSPAdmin = true;
boolean isDropboxConfigured = false;
boolean isDropbox = false,isInternetAccessible = false;

// Only the uploadFileToDB view needs Dropbox. Connectivity is checked first, and the Dropbox state
// is queried only when the internet is reachable, so isDropboxConfigured stays false when offline.
if(view != null && view.equals("uploadFileToDB"))
{
	isDropbox = true;
	isInternetAccessible = PMPOfflineUtils.isInternetAccessible();
	if(isInternetAccessible)
	{
		// With TEST_DB_CONNECTION present the overall Dropbox configuration is checked; otherwise
		// the check is for the current user.
		if(isTest != null)
			isDropboxConfigured = PMPOfflineUtils.isDropboxConfigured();
		else
			isDropboxConfigured = PMPOfflineUtils.isDropboxConfigured(userId);
	} 
}

boolean isReasonForExport = false;
if(isReasonForExport)
{
	txtBoxClass = "txtbox_m";
}

String grpParam = "";

// Example: groupId "3,7" gives grpParam "&GROUPID=3,7"; a null groupId, or the literal "all
// resources", leaves grpParam empty.
if(groupId != null && !groupId.equals("all resources"))
{
	grpParam = "&GROUPID="+groupId;
}

// With MSP enabled, isMSPAdmin stays true only for an Administrator whose request runs in an MSP
// organization context; with MSP disabled it stays true. It only selects which proxy-settings hint
// is shown when the internet is unreachable.
if(MSPUtil.isMSPEnabled)
{
	if(isAdmin && MSPUtil.isMSPOrgInThread())
	{
	}
	else
	{
		isMSPAdmin = false;
	}
}

// The passphrase form is shown for every non-Dropbox view, and for the Dropbox view only when the
// internet is reachable, Dropbox is configured and this is not a test request. Every other case
// falls to the status panel in the else branch.
if((!isDropbox || (isDropboxConfigured && isInternetAccessible && isTest == null)))
{

      // The emitted validateOfflineDialog runs two round trips. It first posts
      // validPasswordBasedOnRule with the passphrase, rule name and account name. Only when the
      // reply trims to SUCCESS does it check the confirmation field and the reason, build
      // reqparams and send the export request, so a passphrase that breaks the policy never
      // reaches the export call.
      out.write("\n<script>\nfunction closeParentDialog(){\n\telem = document.getElementById('ConfigureOffline_CT');\n\tif(elem!=null && elem!=undefined){\t\n\t\tcloseDialog(null,elem);\t\t\t\n\t}\n}\n\nfunction validateOfflineDialog(){\n\tvar tree_drag_msg_elem = document.getElementById('tree_drag_msg');\n\tif(tree_drag_msg_elem!=undefined){\n\t\ttree_drag_msg_elem.className=\"hide\";\n\t\tdocument.getElementById('tree_delete_msg').className='hide';\n\t}\n\n\tvar keyValue = document.getElementById('offline_key').value;\n\tif(!isNotEmpty(keyValue)){\n        showCustomMessage(I18N.getMsg('js.general.PassPhraseCannotbeEmpty'),document.getElementById('offline_key'));\n\t\treturn false;\n\t}\n\turl = \"jsp/xmlhttp/AjaxResponse.jsp\";//NO I18N\n\tparams=\"RequestType=validPasswordBasedOnRule&password=\"+encodeURIComponent(keyValue)+\"&Rule=\"+encodeURIComponent('");
      out.print(defaultRule);
      out.write("')+\"&AccName=");
      out.print(ClientUtil.escapeChars(userName,"\\"));
      out.write("\" //NO I18N\n\tvar validatePasswordPolicy = function(response,reqOptions)\n\t{\n\t\tvar result = trim(response.getOnlyHtml());\n\t\tif(result != \"SUCCESS\")\n\t\t{\n        \tshowCustomMessage(result,document.getElementById('offline_key'));\n\t\t\treturn false;\n\t\t}else{\n\t\t\tvar cKeyValue = document.getElementById('confirm_offline_key').value;\n\t\t\tif(keyValue!=cKeyValue){\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.PassPhraseMismatch'),document.getElementById('confirm_offline_key'));\n\t\t\t\treturn false;\t\n\t\t\t}\n\t\t\tvar isReason = ");
      out.print(isReasonForExport);
      out.write(";\n\t\t\tvar reason = document.getElementById('export_reason').value;\n\t\t\tif(isReason && !isNotEmpty(reason)) {\n\t\t\t\tshowCustomMessage(I18N.getMsg('js.general.ReasonCannotBeEmpty'),document.getElementById('export_reason'));\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\t");
 // Server-side choice of how reqparams is built. Example: view ExportAsHTML, ids ["5","9"] and
 // grpParam "&GROUPID=3,7" give
 // RequestType=ExportAsHTML&reason=…&offline_key=…&RESOURCEID=5&RESOURCEID=9&GROUPID=3,7, since
 // jsEscape leaves & = and digits alone.
 if(resId!=null && resId.length != 0 && !resId[0].equals("")){ 
      out.write("\n\t\t\t\tvar reqparams=\"RequestType=");
      out.print(jsEscape(view));
      out.write("&reason=\"+encodeURIComponent(reason)+\"&offline_key=\"+encodeURIComponent(keyValue); //NO I18N\n\t\t\t\t");
 // One RESOURCEID pair per submitted id, so duplicates in the request are repeated as they are.
 for(int i=0; i < resId.length; i++){ 
      out.write("\n\t\t\t\t\treqparams+=\"&RESOURCEID=");
      out.print(jsEscape(resId[i]));
      out.write("\";\n\t\t\t\t");
 }
 
      out.write("\n\t\t\t\t\treqparams+=\"");
      out.print(jsEscape(grpParam));
      out.write("\";\n\t\t\t\t");
 }
else{
 
      // Without resource ids only the group filter, if any, narrows the export.
      out.write("\n\t\t\t\t\tvar reqparams=\"RequestType=");
      out.print(jsEscape(view));
      out.write("&reason=\"+encodeURIComponent(reason)+\"&offline_key=\"+encodeURIComponent(keyValue) + \"");
      out.print(jsEscape(grpParam));
      out.write("\"; //NO I18N\n\t\t\t\t\t");
 }
 
      out.write("\n\n\t\t\t\t\t\t");
 // Both branches send the same request; only the status message shown after sending differs
 // between the HTML export and the other views.
 if(view != null && view.equals("ExportAsHTML")) { 
      out.write("\n\t\t\t\t\t\t\tAjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp\",PARAMETERS:reqparams}); //NO I18N\n\t\t\t\t\t\t\tdocument.getElementById('message_div').innerHTML=\"<span class=\\\"licenseband\\\">\" + I18N.getMsg('js.general.Offline_file_will_be_exported') + \"</span>\";\n\t\t\t\t\t\t\tdocument.getElementById('message_div').className=\"message_div\";\n\t\t\t\t\t\t\tsetTimeout(\"document.getElementById('message_div').className='hide'\",5000);\n\t\t\t\t\t\t\tdocument.getElementById('mc_loading').className=\"hide\";\n\t\t\t\t\t\t\tcloseDialog();\n\t\t\t\t\t\t\t");
 } else { 
      out.write("\n\t\t\t\t\t\t\t\tAjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp\",PARAMETERS:reqparams}); //NO I18N\n\t\t\t\t\t\t\t\tdocument.getElementById('message_div').innerHTML=\"<span class=\\\"licenseband\\\">\" + I18N.getMsg('js.general.Offline_file_wil_be') + \"</span>\";\n\t\t\t\t\t\t\t\tdocument.getElementById('message_div').className=\"message_div\";\n\t\t\t\t\t\t\t\tsetTimeout(\"document.getElementById('message_div').className='hide'\",5000);\n\t\t\t\t\t\t\t\tdocument.getElementById('mc_loading').className=\"hide\";\n\t\t\t\t\t\t\t\tcloseDialog();\n\t\t\t\t\t\t\t\t");
 } 
      // The emitted ShowHidePassphrase swaps between the hidden password input and a read-only
      // text copy. generatePassphrase requests a passphrase generated under the same rule, adds a
      // time value to each request, and writes the result into the passphrase, plain-copy and
      // confirmation fields so all three match.
      out.write("\n\t\t}\n\t};\n\tAjaxAPI.sendRequest({URL:url,PARAMETERS:params,ONSUCCESSFUNC:validatePasswordPolicy});\n\t}\nfunction ShowHidePassphrase()\n{\n\tvar pass=document.getElementById('offline_key');\n\tvar pass1=document.getElementById('spassword1');\n\n\tif(pass1.className=='hide')\n\t{\n\t\tpass1.value=pass.value;\n\t\tpass1.className='show';\n\t\tpass1.className='importantfield';\n\t\tpass.className='hide';\n\t    document.getElementById('SIMG1').src='themes/passtrix/images/hide.gif';\n\t}\n\telse\n\t{\n\t\tpass1.className='hide';\n\t\tpass.className='show';\n\t\tpass.className='importantfield';\n\t\tdocument.getElementById('SIMG1').src='themes/passtrix/images/show.gif';\n\t}\n}\nfunction generatePassphrase()\n{\n\t//var objHTTP1, result;\n\tvar pass1 = document.getElementById('offline_key');\n\tvar pass = document.getElementById('spassword1');\n\tvar pass2 = document.getElementById('confirm_offline_key');\n\t//objHTTP1 = xhr();\n\tvar delayTime= new Date();\n\t//objHTTP1.open('POST','/jsp/xmlhttp/AjaxResponse.jsp', true);\n\tvar params = \"RequestType=\"+'generate'+\"&Rule=\"+encodeURIComponent('");
      out.print(defaultRule);
      out.write("')+\"&time=\"+delayTime.getTime();//NO I18N\n\t/*objHTTP1.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n\tobjHTTP1.onreadystatechange = function()\n\t{\n\t\tif (objHTTP1.readyState == 4)\n\t\t{\n\t\t\tif (objHTTP1.responseText)\n\t\t\t{*/\n\t\t\t\tvar str= getAjaxResponsewithCSRF('/jsp/xmlhttp/AjaxResponse.jsp',params,true);//NO I18N\n\t\t\t\tpass1.value = trim(str);\n\t\t\t\tpass.value = trim(str);\n\t\t\t\tpass2.value = trim(str);\n\t\t\t/*}\n\t\t}\n\t}\n\tobjHTTP1.send(params);*/\n}\nfunction hideToolTip(){\n\tvar elem = document.getElementById('Policy_div');\n\telem.style.display=\"none\";\n}\nfunction showTooltip(){\n\tvar elem = document.getElementById('Policy_div');\n\tvar posX = (screen.width/2) - 235;\n\tvar y = document.body.scrollTop;\n\tvar posY = y + 178;\n\telem.style.position=\"absolute\";\n\telem.style.zIndex=\"0\";\n\telem.style.left=posX + \"px\";\n\telem.style.top=posY + \"px\";\n\telem.style.display=\"block\";\n}\n</script>\n\n<form setfailedfocus=\"false\" name=\"exportReasonForm\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"5\" border=\"0\" style=\"padding-top:10px;\">\n");
      out.write("<tbody> \n<tr>\n<td colspan=\"3\">\n<div align=\"justify\" style=\"line-height:20px;\" class=\"Note_cc\">\n");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_The_Contents"));
      out.write("\n</div>\n</td>\n</tr>\n<tr>\n<td width=\"35%\" valign=\"middle\" style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Passphrase"));
      out.write("</td>\n<td width=\"5\" valign=\"middle\" style=\"padding-top:10px;\">:</td>\n<td width=\"*\" valign=\"top\" style=\"padding-top:10px;\">\n<input type=\"password\" class=\"txtbox_m\" id=\"offline_key\" name=\"offline_key\" >\n<input readonly class=\"hide\" name=\"spassword1\" id=\"spassword1\" type='text'  value=\"\">\n                                        <img src=\"");
      out.print(request.getContextPath());
      out.print(curStylePath);
      out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG1\" onClick=\"ShowHidePassphrase();\" title=\"");
      out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
      out.write("\" width=\"16\" height=\"16\">\n                                        <img src=\"");
      out.print(curStylePath);
      out.write("/images/pas_gen.gif\" onClick=\"generatePassphrase();\" width=16 height=16 class=\"hide\" border=\"0\" title=\"");
      out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
      // Shows the active policy name beside the field; hovering the help icon that follows calls
      // showTooltip, which reveals Policy_div.
      out.write("\" align=absbottom>\n\t\t\t\t\t\t\t\t\t\t&nbsp;");
      out.print(defaultRule);
      out.write("\n                                        &nbsp;<img src=\"");
      out.print(curStylePath);
      out.write("/images/contxt_help.gif\" id=\"Policy_ico\" onmouseout=\"hideToolTip()\" onmouseover=\"showTooltip()\">\n\n<script>document.getElementById('offline_key').focus();</script></td>\n</tr> \n<tr>\n<td width=\"35%\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Confirm_Passphrase"));
      out.write("</td>\n<td width=\"5\" valign=\"middle\">:</td>\n<td width=\"*\" valign=\"top\"><input type=\"password\" class=\"txtbox_m\" id=\"confirm_offline_key\" name=\"confirm_offline_key\"></td>\n</tr>\n<tr><td width=\"35%\" valign=\"middle\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Reason_for_exporting"));
      out.write("</td>\n<td width=\"5\" valign=\"middle\">:</td>\n<td width=\"*\" valign=\"top\"><textarea cols=\"35\" rows=\"4\" class=\"");
      // txtBoxClass stays "txtbox" unless the reason field is made mandatory above.
      out.print(txtBoxClass);
      out.write("\" id=\"export_reason\" name=\"export_reason\"></textarea></td>\n</tr>\n<tr>\n<td align=\"center\" colspan=\"3\">\n<button onclick=\"validateOfflineDialog()\" class=\"uni_button\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.Unpack.Proceed"));
      out.write("</em></span></button>&nbsp;&nbsp;<button class=\"sec_button\" onclick=\"closeDialog(null,this)\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n</tr>\n</tbody>\n</table>\n</form>\n");

}
else
{

      // Dropbox status panel, reached only for the uploadFileToDB view when the form conditions
      // fail.
      out.write("\n<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\" style=\"padding-bottom: 5px; padding-top: 15px;\">");

// No internet: the proxy hint meant for administrators is shown only when the user is an
// Administrator and, under MSP, is in an organization context.
if(!isInternetAccessible)
{

      out.write("\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_unable_to_connect"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding:10px 5px 0px 5px;text-align:justify;line-height:22px;\">\n\t\t\t");

				if(isAdmin && isMSPAdmin)
				{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_.Possible_Reasons_Proxy_Server_Settings"));
      out.write("\t\t\t\n\t\t\t\t");

				}
				else
				{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_.Possible_Reasons_Proxy_Server_Settings_User"));
      out.write("\t\t\t\n\t\t\t\t");

				}

      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:15px;\">\n<button type=\"button\" onClick=\"closeDialog(null,this);\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n");

}
else if(!isDropboxConfigured)
{
	if(isTest == null)
	{
		// A usable authorization URL is any non-null value other than the literal FAILURE; that
		// URL becomes the Authorize link, which opens in a new window and closes the dialog.
		String url = PMPOfflineUtils.getDBRequestAuthURL(session,userId);

		if(url != null && !url.equals("FAILURE"))
		{	

      out.write("\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Dropbox_is_not"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding:10px 5px 0px 5px;text-align:justify;line-height:22px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Your_PMP_administrator"));
      out.write("\t\t\t\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"left\" style=\"padding:15px 0px 0px 200px;\">\n<a id=\"configureDropbox_id\" href=\"");
      out.print(url);
      out.write("\" target=\"__blank\" onClick=\"closeDialog(null,this);\">\n        <span class=\"hmleft_btn\"></span>\n\t\t<span class=\"hmmiddle_btn\">\n\t\t\t<strong>");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords_Authorize"));
      out.write("</strong>\n\t\t</span>\n\t<span class=\"hmright_btn\"></span>\n</a>\n<a href=\"javascript:void(null);\" onClick=\"closeDialog(null,this);\">\n        <span class=\"hmleft_btn\" style=\"margin-left:10px;\"></span>\n\t\t<span class=\"hmmiddle_btn\">\n\t\t\t");
      out.print(I18N.getMsg("Cancel"));
      out.write("\n\t\t</span>\n\t<span class=\"hmright_btn\"></span>\n</a>\n\t\t\t</td> \n\t\t</tr>\n");

		}
		else
		{

      out.write("\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Dropbox_is_not"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding:10px 5px 0px 5px;text-align:justify;line-height:22px;\">\n\t\t\t");

					// No authorization URL could be obtained; the key-error hint differs for
					// Administrators and other users.
					if(isAdmin)
					{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Possible_Reasons_Dropbox_key_error"));
      out.write("\t\t\t\n\t\t\t\t");

					}
					else
					{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Possible_Reasons_Dropbox_key_error1"));
      out.write("\t\t\t\n\t\t\t\t");

					}

      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:15px;\">\n<button class=\"sec_button\" onclick=\"closeDialog(null,this)\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n");

		}
	}
	else
	{ 

      // Test request with Dropbox not configured is reported as a connection failure, using the
      // Administrator role alone, without the MSP check, to choose the hint.
      out.write("\n\t\t<tr>\n\t\t\t<td class=\"verificationfailed\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_unable_to_connect"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding:10px 5px 0px 5px;text-align:justify;line-height:22px;\">\n\t\t\t");

				if(isAdmin)
				{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_.Possible_Reasons_Proxy_Server_Settings"));
      out.write("\t\t\t\n\t\t\t");

				}
				else
				{

      out.write("\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_.Possible_Reasons_Proxy_Server_Settings_User"));
      out.write("\t\t\t\n\t\t\t");

				}

      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:15px;\">\n<button class=\"sec_button\" onclick=\"closeDialog(null,this)\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n");
 	}

} else {

      out.write("\n\t\t<tr>\n\t\t\t<td class=\"insync\" align=\"left\" style=\"padding-left:30px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Dropbox_is_configured_successfully"));
      out.write("\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td class=\"login_bshad\" height=\"11\"> </td>\n\t\t</tr>\n\t\t<tr>\n\t\t\t<td style=\"padding:10px 5px 0px 5px;text-align:justify;line-height:22px;\">\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_Users_are_allowed_to_export"));
      out.write("\t\n\t\t\t</td>\n\t\t</tr>\n\t<tr>\n\t\t\t<td align=\"center\" style=\"padding-top:15px;\">\n<button class=\"sec_button\" onclick=\"closeDialog(null,this)\" type=\"button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n\t\t\t</td> \n\t\t</tr>\n");
}

      out.write("</table>\n");
}

      // The policy panel is written in every branch, hidden by default. The form's showTooltip
      // places it at (screen.width/2) − 235 px across and scrollTop + 178 px down, so on a
      // 1920-wide screen with no scroll it sits at left 725px and top 178px.
      out.write("\n\n<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 0px; top: 0px; display: none;\">\n    <div class=\"policy_pop\" style=\"width: 473px;\">\n        ");

            String ruleName= defaultRule;
            // Looks the policy up again by name, so the panel shows the rule named by defaultRule,
            // which is the stored policy or the built-in offline rule. Any failure in this block
            // throws to the catch below after part of the page has been written.
            Long ruleId = PMPUtils.getPolicyId(ruleName);
            DataObject dataObj = PersistenceHandler.getRuleDO(ruleId);            
            // Rule fields come from two tables of the same DataObject: AaaPasswordRule holds the
            // length, case, special-character and first-letter settings, and Ptrx_PasswordRule
            // holds the digit, letter-count and special-character modes.
            Row rw = dataObj.getRow("AaaPasswordRule");
            String name = (String)rw.get("NAME");
            int minLength = (Integer)rw.get("MIN_LENGTH");
            int maxLength = (Integer)rw.get("MAX_LENGTH");
            boolean mixedCase = (Boolean)rw.get("REQ_MIXEDCASE");
            boolean allowLogin = (Boolean)rw.get("LOGINNAME_INDEPNDT");
            int noOfSpl = (Integer)rw.get("NUMOF_SPLCHAR");
            boolean beginChar = (Boolean)rw.get("BEGINWITH_LETTER");
            
            Row rw1 = dataObj.getRow("Ptrx_PasswordRule");
            String desc = (String)rw1.get("PASSWDRULENAME");
            int passCount = (Integer)rw1.get("OLDPASSWDNUM");
            String reqSpl = (String)rw1.get("SPLCHAR");
            String allowNumber = (String)rw1.get("NUMBERS");
            int noOfNumber = (Integer)rw1.get("NUMOFNUMERAL");
            int noOfLower = (Integer)rw1.get("NUMOFLOWERCASE");
            int noOfUpper = (Integer)rw1.get("NUMOFUPPERCASE");
            int expDate = (Integer)rw1.get("VALIDITYPERIOD");
            String expiryDate = null;
            if(expDate > 0)
            {
                expiryDate = expDate + " days";
            }
        
      out.write("\n        <table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" style=\"padding:0px;\">\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n            <tr>\n                <th class=\"texthead_blue_l\" height=\"25\" width=\"25%\" style=\"padding-left:12px;\">");
      out.print(I18N.getMsg("java.ReportUtil.Policy_Name"));
      out.write(" </th>\n                <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\" class=\"texthead_home\">\n                    ");
      out.print(name);
      out.write("\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"left\" style=\"padding:0px;\">\n                    <ul class=\"policyList\">\n                        <li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      // The range message gets minLength and maxLength as its two arguments, e.g. 8 and 20.
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to", new Object[]{minLength, maxLength}));
      out.write(" </li>\n                            ");
     // Mixed case adds two bullets: the general mixed-case rule and one with the required upper-
     // and lower-case counts.
     if(mixedCase){ 
      out.write("\n                        <li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
      out.write("</li>\n\t\t\t\t\t\t<li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case",new Object[]{noOfUpper,noOfLower}));
      out.write("</li>\n                            ");
     }
            // NUMBERS is a text mode: "true" and "none" each add a differently worded digit bullet
            // with the required count, and any other value adds none.
            if(allowNumber.equals("true"))
            { 
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[]{noOfNumber}));
      out.write("</li>\n                            ");
 } 
            else if(allowNumber.equals("none")) 
            { 
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless",new Object[]{noOfNumber}));
      out.write("</li>\n                            ");
}
            // SPLCHAR follows the same three-way text mode as NUMBERS, with noOfSpl as the count.
            if(reqSpl.equals("true"))
            {
      out.write("\n                        <li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl",new Object[]{noOfSpl}));
      out.write("</li>\n                            ");
 } 
	    else if(reqSpl.equals("none")){
      out.write("\n\t\t\t\t\t\t<li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless",new Object[]{noOfSpl}));
      out.write("</li>\n                            ");
}
             if(beginChar)
             {
      out.write("\n                        <li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
      out.write("</li>\n                            ");
}
               // The LOGINNAME_INDEPNDT flag adds the bullet saying the password must not contain
               // the login name.
               if(allowLogin)
                {
      out.write("\n                        <li><img src=\"");
      out.print(curStylePath);
      out.write("/images/bullet.gif\">&nbsp;");
      out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login"));
      out.write("</li>\n                ");
} 
      out.write("\n                </td>\n            </tr>\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n        </table>\n    </div>\n</div>\n\n");
    } catch (Throwable t) {
      // SkipPageException means the page asked to stop, so it is passed over silently. For other
      // errors, buffered output is flushed if the response is already committed, because headers
      // cannot be undone, and discarded otherwise, so the error page starts clean.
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
        // With no page context, which happens when getPageContext itself failed, the error is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early failures, so each request's page context goes back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
