/*
 * Renders the dialog for importing users from the domains that AzureADUtil lists, with embedded
 * JavaScript that runs the import over AJAX. On the server it reads the view and theme attributes,
 * stores the personalization choice in the session, and publishes the replica-mode checks as
 * JavaScript globals. It then lists the stored domains and prefills the client id and user name
 * from the first domain. In the browser, the Enumerate button (generateTree) posts the credentials
 * and importType to AjaxResponse.jsp, and callBackFunction handles the reply. A reply without
 * "result" becomes a group checkbox list whose Import button sends a second request, while a reply
 * carrying "result" becomes an import summary; the globals importType and divId tie these handlers
 * together.
 */
package org.apache.jsp.jsp.admin.azuread;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.azuread.AzureADUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.SortUtil;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * The servlet the container runs for this page. The two runtime interfaces let the container query
 * the included fragments and the import lists through the getters below.
 */
public final class AddAzureADServer_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory shared by all requests; it hands out the page context at the start of each
   * request and takes it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a modification stamp, which the container
   * compares against the file to decide whether the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import lists that the container uses to resolve unqualified class names in
   * expression language; they are filled once in the static blocks and never changed afterwards.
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
    _jspx_imports_classes.add("org.json.JSONObject");
    _jspx_imports_classes.add("com.adventnet.passtrix.azuread.AzureADUtil");
  }

  /**
   * Both fields are set once in _jspInit and are not touched while serving requests.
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
   * Runs once before the first request, so the servlet config and its context are already
   * available here.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

// Only GET, POST and HEAD are served. An error dispatch passes whatever its method, so this page
// can still render as an error page for a request that arrived as, for example, PUT; a plain
// DELETE gets 405.
final java.lang.String _jspx_method = request.getMethod();
if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
return;
}

    final javax.servlet.jsp.PageContext pageContext;
    // session and out stay null until the page context exists; if getPageContext throws, the catch
    // and finally blocks still run with these nulls.
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments mean no error page URL, a session is required (one is created if absent), an
      // 8192-character output buffer, and automatic flushing when that buffer fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// Newlines left over from the directives and included fragments are written before any page logic
// runs.
out.write('\n');
out.write('\n');
out.write("<!--$Id$-->\n");

out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// The caller must set VIEW_CTX. Without it getUniqueId throws a NullPointerException, which the
// catch at the end passes to handlePageException before any form markup is produced.
ViewContext vc= (ViewContext)request.getAttribute("VIEW_CTX");
String viewcontextID= vc.getUniqueId();
String theme=(String) request.getAttribute("THEME_DIR");
String refID = vc.getReferenceId();
// The value is compared with exact case: "TRUE" and "FALSE" set the session attribute, while
// "true" or any other value leaves the stored choice unchanged.
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
	session.setAttribute("PERSONALIZE","TRUE");
}	
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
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


//For getting the login username	

String loggedInUserName = request.getUserPrincipal().getName();

//for css in passtrix

String csspath= System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// csspath is the css.path system property, or else THEME_DIR joined to an empty string, which
// gives the text "null" when that attribute is missing. The first request to get here writes its
// value JVM-wide, so every later request reuses that path even when its own THEME_DIR differs.
if(System.getProperty("css.path") == null)
{
		System.setProperty ("css.path",csspath);
}

// These are the defaults for a page that accepts edits. If either replica check is true, the
// submit becomes a plain button with a red warning tooltip and disabled style classes.
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object []{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}
// Each flag is emitted as the quoted string 'true' or 'false', not as a boolean, so client scripts
// must compare against the string.
if(ClientUtil.isSlave())
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

out.write('\n');
		
if(ClientUtil.isSlaveServer())
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

out.write('\n');
	
if(ClientUtil.isMSSQLSlave())
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}

out.write('\n');
	
if(ClientUtil.isPGSQLSlave())
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

out.write("\n\n");

	 // The signed-in user's numeric id is boxed to Long for getSharedResourceName, which also
	 // receives the request.
	 long userId = PersistenceHandler.getUserId(request);
	 java.util.Hashtable resourceName = PMPNotificationUtils.getSharedResourceName(Long.valueOf(userId),request);
	 
// This block starts the page script. The AJAX probe shows intErrDiv when the server reports no
// internet access. saveDomainDetails validates the domain, client id, user name and password, then
// posts them URL-encoded with SAVEAZUREDETAILS. collectDCNames makes a synchronous POST for the
// chosen domain and copies clienId and username from the JSON reply into the form. addNewDomain
// upper-cases the typed name, appends it as the selected option and clears both fields, because
// the stored details belong to the previous domain.
out.write("\n<style>\n#blurDiv\n{\n\tposition:fixed;\n\ttop:0;\n\tleft:0;\n\tbackground-color:#000;\n\topacity:0.7;\n\tz-index:1001;\n\theight:100%;\n\twidth:100%;\n\tdisplay:none;\n}\n#loadingDiv\n{\n\tz-index:2000;\n\tbackground-color:White;\n\theight:10%;\n\twidth:20%;\n\tposition:fixed;\n\ttop:25%;\n\tleft:40%;\n\tdisplay:none;\n}\n#azureDiv\n{\n\tposition:relative;\n\theight:400px;\n\twidth:600px;\n}\n</style>\n<script>\nfunction checkConnection(result)\n{\n        if (result==\"false\")\n        {\n                document.getElementById(\"intErrDiv\").style.display=\"block\";\n        }\n}\ngetAjaxResponsewithCSRFCallBack(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=internetAccess\",\"\",checkConnection);//NO I18N\nvar authOption=\"manual\";//NO I18N\nvar importType=\"all\";//NO I18N\nvar divId = 0;\nfunction saveDomainDetails()\n{\n\tvar params = \"\";//NO I18N\n\tvar domain = document.getElementById(\"DOMAINNAME\");\n\tif (!validateElement('isNotEmpty',domain))\n\t{\n\t\treturn false;\n\t}\n\tparams += \"domain=\" + encodeURIComponent(domain.value);//NO I18N\n\tvar clientId = document.getElementById('clientid');\n    if(!validateElement('isNotEmpty',clientId))\n    {\n        return false;\n    }\n    params += \"&clientId=\" + encodeURIComponent(clientId.value);//NO I18N\n   \tvar userName = document.getElementById('USERNAME');\n   \tvar passWord = document.getElementById('PASSWORD');\n   \tif(!(validateElement('isNotEmpty',userName)&&validateElement('isNotEmpty',passWord)))\n    {\n\t\treturn false;\n    }\n    params += \"&userName=\" + encodeURIComponent(userName.value) + \"&passWord=\" + encodeURIComponent(passWord.value);//NO I18N\n    var response = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=SAVEAZUREDETAILS\",params,true);//NO I18N\n    if (response!=\"null\")\n    {\n    \tpmpAlertDialog(I18N.getMsg(\"js.azureadserver.AzureAD\"),I18N.getMsg(\"js.Utils.Domain_details_saved_successfully\"));\n    }\n}\nfunction collectDCNames(domain)\n{\n\tvar dcObj = xhr();\n\tvar domainName = document.getElementById('DOMAINNAME');\n\tdcObj.open('POST','jsp/xmlhttp/AjaxResponse.jsp', false);\n\tvar params = \"RequestType=getDomainDetails&DOMAINNAME=\"+domainName.value; //NO I18N\n\tdcObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n\tdcObj.send(params);\n\tif(dcObj!=null)\n    {\n        if (JSON.parse(dcObj.responseText))\n        {\n\t       var dcName = JSON.parse(dcObj.responseText);\n           document.getElementById(\"clientid\").value=dcName.clienId;\n           document.getElementById(\"USERNAME\").value=dcName.username;\n        }\n    }\n}\nfunction showNewDomain()\n{\n\tvar ele = document.getElementById('NEW_DOMAIN');\n\tele.value=\"\";\n\tdocument.getElementById('NEW_DOMAIN_TR').className='';\n\tdocument.getElementById('NEW_LINK').className='hide';\n}\nfunction hideNewDomain()\n{\n\tdocument.getElementById('NEW_DOMAIN_TR').className='hide';\n\tdocument.getElementById('NEW_LINK').className='show';\n}\nfunction addNewDomain()\n{\n\tvar ele = document.getElementById('NEW_DOMAIN');\n\tvar domain = ele.value;\n\tif(validateElement('isNotEmpty',ele))\n\t{\n\t\tdomain = domain.toUpperCase();\n\t\tvar sel=document.getElementById('DOMAINNAME');\n\t\tvar i=sel.length;\n\t\tvar option = new Option(domain,domain);\n\t\tsel.options[i]=option;\n\t\tsel.options[i].selected=true;\n\t\tdocument.getElementById('clientid').value=\"\";\n\t\tdocument.getElementById('USERNAME').value=\"\";\n\t\thideNewDomain();\n\t\treturn true;\n\t}\n}\nfunction showAuthOptions(value) {\n\tif(value == \"manual\") { //No I18N\n\t\tauthOption=\"manual\";//NO I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"AccNameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"show\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"show\";\n\t} else if(value == \"pmp\") { //No I18N\n\t\tauthOption=\"pmp\";//NO I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"AccNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"hide\";\n\t}\n}\nfunction changeLDAPAuthOption(){\n\tvar resId=document.getElementById(\"SysName\").value;\n\tif(resId==undefined || resId==null || resId==\"\" || resId==\"0\")\n\t{\n\t\tdocument.getElementById(\"accName\").innerHTML=\"<option value='0'>\"+'");
      // Inserted straight into a single-quoted JavaScript string, so this message text ends up as
      // the placeholder option that changeLDAPAuthOption writes when no resource is selected.
      out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select", new Object [] {}));
      // changeLDAPAuthOption fetches the account list synchronously and fills accSelect only when
      // the trimmed reply is not empty. importUser starts here: any text in userNames disables the
      // group field and all three interval selectors, relabels the main button Import and sets
      // importType to "users".
      out.write("'+\"</option>\";\n\t\treturn;\n\t}\n\tdocument.getElementById(\"accName\").className=\"\";\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resId; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"accSelect\").innerHTML=result;\n\t}\n}\nfunction importUser(obj)\n{\n\tif (obj.value!=\"\")\n\t{\n\t\tdocument.getElementById(\"userGroups\").disabled=true;\n\t\tdocument.getElementById(\"userGroups\").className=\"txtbox_disabled\";\n\t\tdocument.getElementById(\"day_id\").disabled=true;\n\t\tdocument.getElementById(\"hour_id\").disabled=true;\n\t\tdocument.getElementById(\"mins_id\").disabled=true;\n\t\tdocument.getElementById(\"import_button\").innerText='");
      out.print(I18N.getMsg("jsp.ImportFromAD.Import", new Object [] {}));
      // An empty user field restores the controls, the Enumerate label and importType "all".
      // imporUserGroups then does the same for the group field, but it disables only userNames and
      // leaves the interval selectors enabled, because generateTree sends an interval with a group
      // import.
      out.write("';\n\t\timportType=\"users\";//No I18N\n\t}\n\telse\n\t{\n\t\tdocument.getElementById(\"userGroups\").disabled=false;\n\t\tdocument.getElementById(\"userGroups\").className=\"txtbox\";\n\t\tdocument.getElementById(\"day_id\").disabled=false;\n\t\tdocument.getElementById(\"hour_id\").disabled=false;\n\t\tdocument.getElementById(\"mins_id\").disabled=false;\n\t\tdocument.getElementById(\"import_button\").innerText='");
      out.print(I18N.getMsg("jsp.admin.azuread.ImportFromAzureAD.Enumerate", new Object [] {}));
      out.write("';\n\t\timportType=\"all\";//No I18N\n\t}\n}\nfunction imporUserGroups(obj)\n{\n\tif (obj.value!=\"\")\n\t{\n\t\tdocument.getElementById(\"userNames\").disabled=true;\n\t\tdocument.getElementById(\"userNames\").className=\"txtbox_disabled\";\n\t\tdocument.getElementById(\"import_button\").innerText='");
      out.print(I18N.getMsg("jsp.ImportFromAD.Import", new Object [] {}));
      out.write("';\n\t\timportType=\"usergroups\";//No I18N\n\t}\n\telse\n\t{\n\t\tdocument.getElementById(\"userNames\").disabled=false;\n\t\tdocument.getElementById(\"userNames\").className=\"txtbox\";\n\t\tdocument.getElementById(\"import_button\").innerText='");
      out.print(I18N.getMsg("jsp.admin.azuread.ImportFromAzureAD.Enumerate", new Object [] {}));
      // selectAll sets every userGroups checkbox to match the header box. changeCheckBox clears
      // the header box when any entry is unchecked and sets it only after a full scan finds all
      // entries checked. closeThis closes this dialog and opens the role dialog. showThis toggles
      // a section and swaps its plus and minus icons when they exist. addSuccessUsers begins with
      // a colored header row showing the count for "import", "exists" or "failed".
      out.write("';\n\t\timportType=\"all\";//No I18N\n\t}\n}\nfunction selectAll(all)\n{\n\tvar element = document.getElementsByClassName(\"userGroups\");//NO I18N\n\tif (all.checked)\n\t{\n\t\tfor (i=0; i<element.length;i++)\n\t\t{\n\t\t\telement[i].checked = true;\n\t\t}\n\t}\n\telse\n\t{\n\t\tfor (i=0; i<element.length;i++)\n\t\t{\n\t\t\telement[i].checked = false;\n\t\t}\n\t}\n}\nfunction changeCheckBox(element)\n{\n\tif(!element.checked)\n\t{\n\t\tdocument.getElementsByClassName(\"all\")[0].checked = false;\n\t}\n\telse\n\t{\n\t\tvar elements = document.getElementsByClassName(\"userGroups\");//NO I18N\n\t\tfor (i=0; i<elements.length;i++)\n\t\t{\n\t\t\tif (!elements[i].checked)\n\t\t\t{\n\t\t\t\tdocument.getElementsByClassName(\"all\")[0].checked = false;\n\t\t\t\treturn;\n\t\t\t}\n\t\t}\n\t\tdocument.getElementsByClassName(\"all\")[0].checked = true;\n\t}\n}\nfunction closeThis(obj)\n{\n\tcloseDialog(null,obj);\n\tcentreDialog('/ChangeRoles.cc?VIEWNAME=AzureAD','title=Change Roles for users,height=350',650);//NO I18N\n}\nfunction showThis(id)\n{\n\tif (document.getElementById(id)!=null)\n\t{\n\t\tif (document.getElementById(id).style.display==\"none\")\n\t\t{\n\t\t\tdocument.getElementById(id).style.display=\"block\";\n\t\t\tif (document.getElementById(id+\"_plus\")!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById(id+\"_plus\").style.display=\"none\";\n\t\t\t\tdocument.getElementById(id+\"_minus\").style.display=\"block\";\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tdocument.getElementById(id).style.display=\"none\";\n\t\t\tif (document.getElementById(id+\"_plus\")!=null)\n\t\t\t{\n\t\t\t\tdocument.getElementById(id+\"_plus\").style.display=\"block\";\n\t\t\t\tdocument.getElementById(id+\"_minus\").style.display=\"none\";\n\t\t\t}\n\t\t}\n\t}\n}\nfunction addSuccessUsers(output,users,type)\n{\n\tif (type==\"import\")\n\t{\n\t\toutput += \"<div style='width:100%;' onclick='showThis(\\\"div_\"+divId+\"\\\")'><table cellpadding='5' cellspacing='0' align='center' width='100%'><tr style='border:1px solid #CCCCCC;'><td align='left' width='45%' style='color:green;cursor:pointer;'>&nbsp;\";\n\t\toutput += '");
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_imported", new Object [] {}));
      out.write("';\n\t\toutput += \"</td><td align='center' width='20'>:</td><td align='left'>\"+users.length+\"</td></tr></table></div>\";\n\t}\n\telse if(type==\"exists\")\n\t{\n\t\toutput += \"<div style='width:100%;' onclick='showThis(\\\"div_\"+divId+\"\\\")'><table cellpadding='5' cellspacing='0' align='center' width='100%'><tr style='border:1px solid #CCCCCC;'><td align='left' width='45%' style='color:blue;cursor:pointer;'>&nbsp;\";\n\t\toutput += '");
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_already_present", new Object [] {}));
      out.write("';\n\t\toutput += \"</td><td align='center' width='20'>:</td><td align='left'>\"+users.length+\"</td></tr></table></div>\";\n\t}\n\telse if(type==\"failed\")\n\t{\n\t\toutput += \"<div style='width:100%;' onclick='showThis(\\\"div_\"+divId+\"\\\")'><table cellpadding='5' cellspacing='0' align='center' width='100%'><tr style='border:1px solid #CCCCCC;'><td align='left' width='45%' style='color:red;cursor:pointer;'>&nbsp;\";\n\t\toutput += '");
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_failed", new Object [] {}));
      // A non-empty list goes into a hidden div whose id uses the current divId, and divId is
      // incremented afterwards. For example, with divId 0, the header's onclick targets div_0, the
      // list becomes div_0 and the next call uses 1. Type "" writes no header row and adds extra
      // indentation for members nested under a group.
      out.write("';\n\t\toutput += \"</td><td align='center' width='20'>:</td><td align='left'>\"+users.length+\"</td></tr></table></div>\";\n\t}\n\tif (users.length!=0)\n\t{\n\t\toutput += \"<div id='div_\"+divId+\"' style='display:none;line-height:2;'>\";\n\t\tfor (var i=0;i<users.length;i++)\n\t\t{\n\t\t\tif (type==\"\")\n\t\t\t{\n\t\t\t\toutput +=\"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\";\n\t\t\t}\n\t\t\toutput += \"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src='");
      // Image URLs are the context path, then csspath, then the image path. For example, context
      // "/app" with csspath "/themes/x" gives "/app/themes/x/images/pusers.gif".
      out.print(request.getContextPath());
      out.print(csspath);
      // callBackFunction first hides the overlay and loading box that the request helpers showed.
      // A reply with "result" equal to "failure" shows its reason in an alert. Any other "result"
      // resets divId to 0 and builds the summary. Text that isn't JSON makes JSON.parse throw, so
      // the final else only runs when the reply parses to a falsy value such as null.
      out.write("/images/pusers.gif' style='position:relative;left:5%;'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\"+users[i]+\"<br />\";\n\t\t}\n\t\toutput += \"<br></div>\";\n\t}\n\tdivId++;\n\treturn output;\n}\nfunction callBackFunction(data)\n{\n\tdocument.getElementById(\"blurDiv\").style.display=\"none\";\n    document.getElementById(\"loadingDiv\").style.display=\"none\";\n\tif (JSON.parse(data))\n\t{\n\t\tvar response = JSON.parse(data);\n\t\tif (response.hasOwnProperty(\"result\"))\n\t\t{\n\t\t\tif (response.result==\"failure\")\n\t\t\t{\n\t\t\t\tpmpAlertDialog(I18N.getMsg(\"js.azureadserver.AzureAD\"),response.reason);\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tdivId = 0;\n\t\t\t\tvar output = \"<div style='position:relative;left:7%;height:350px;width:86%;'><table cellpadding='5' style='margin-top:10px; border:1px solid #CCCCCC;' cellspacing='0' align='center' width='100%'><tr class='tableHeader' style='border:1px solid #CCCCCC;'><th colspan='3'>&nbsp;\";\n\t\t\t\toutput +='");
      out.print(I18N.getMsg("jsp.AddAzureAD.import_summary", new Object [] {}));
      // A "users" import lists the imported, existing and failed names in three collapsible
      // sections. Any other import type shows two count rows and then one block per group.
      out.write("';\n\t\t\t\toutput +=\"</th></tr></table><div style='width:99.7%;height:85%;overflow:auto;border-left:1px solid #CCCCCC;border-right:1px solid #CCCCCC;border-bottom:1px solid #CCCCCC;'>\";\n\t\t\t\tif (response.importType==\"users\")\n\t\t\t\t{\n\t\t\t\t\toutput = addSuccessUsers(output,response.successUsers,\"import\");//NO I18N\n\t\t\t\t\toutput = addSuccessUsers(output,response.existsUsers,\"exists\");//NO I18N\n\t\t\t\t\toutput = addSuccessUsers(output,response.failureUsers,\"failed\");//NO I18N\n\t\t\t\t}\n\t\t\t\telse\n\t\t\t\t{\n\t\t\t\t\toutput += \"<div style='width:100%;'><table cellpadding='5' cellspacing='0' align='center' width='100%'><tr style='border:1px solid #CCCCCC;'><td align='left' width='45%' style='color:green;'>&nbsp;\";\n\t\t\t\t\toutput += '");
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_imported", new Object [] {}));
      out.write("';\n\t\t\t\t\toutput += \"</td><td align='center' width='20'>:</td><td align='left'>\"+response.successCount+\"</td></tr></table></div><div style='width:100%;'><table cellpadding='5' cellspacing='0' align='center' width='100%'><tr style='border:1px solid #CCCCCC;'><td align='left' width='45%' style='color:blue;'>&nbsp;\";\n\t\t\t\t\toutput += '");
      out.print(I18N.getMsg("jsp.xmlhttp.AjaxResponse.Number_of_users_already_present", new Object [] {}));
      // Each group header's onclick targets div_ plus the current divId, and the following
      // addSuccessUsers call with type "" uses that same id before incrementing it. The plus and
      // minus icons are drawn only for groups with members, so empty groups get a plain icon and
      // nothing to expand.
      out.write("';\n\t\t\t\t\toutput += \"</td><td align='center' width='20'>:</td><td align='left'>\"+response.existsCount+\"</td></tr></table></div>\";\n\t\t\t\t\tvar userGroupsArray = response.userGroups;\n\t\t\t\t\tfor(i=0; i<userGroupsArray.length;i++)\n\t\t\t\t\t{\n\t\t\t\t\t\tvar userObj = userGroupsArray[i];\n\t\t\t\t\t\toutput += \"<div line-height='2' onclick='showThis(\\\"div_\"+divId+\"\\\")' style='height:20px;width:100%;cursor:pointer;'>\";\n\t\t\t\t\t\tif (userObj.usersList.length!=0)\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\toutput += \"<img id='div_\"+divId+\"_plus' src='");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/plus.gif' style='height:18px;display:block;float:left;left:5%;position:relative;'><img id='div_\"+divId+\"_minus' src='");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/minus.gif' style='height:18px;display:none;float:left;left:5%;position:relative;'><img src='");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/users_group_ico.gif' style='float:left;left:6%;position:relative;'>\";\n\t\t\t\t\t\t}\n\t\t\t\t\t\telse\n\t\t\t\t\t\t{\n\t\t\t\t\t\t\toutput += \"<img src='");
      out.print(request.getContextPath());
      out.print(csspath);
      // After the per-group blocks, the users that failed to import are appended as one "failed"
      // section, and a Close button opens the role dialog through closeThis.
      out.write("/images/users_group_ico.gif' style='float:left;left:9.6%;position:relative;'>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;\";\n\t\t\t\t\t\t}\n\t\t\t\t\t\toutput += \"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b style='color:#336699'>\"+userObj.groupName+\"&nbsp;(\"+userObj.usersList.length+\")</b></div>\";\n\t\t\t\t\t\toutput = addSuccessUsers(output,userObj.usersList,\"\");//NO I18N\n\t\t\t\t\t}\n\t\t\t\t\toutput = addSuccessUsers(output,response.failedUsers,\"failed\");//NO I18N\n\t\t\t\t}\n\t\t\t\toutput += \"</div></div><br/><div align='center'><button type='button' onClick='closeThis(this)' class='sec_button'><span><em>\";\n\t\t\t\toutput +='");
      out.print(I18N.getMsg("jsp.License.Close", new Object [] {}));
      // A reply without "result" is read as a map from group value to display name. Each key
      // becomes the value of a userGroups checkbox and its name is written as HTML, followed by
      // Import, which calls importUserGroups, and Cancel.
      out.write("';\n\t\t\t\toutput +=\"</em></span></button></div>\";\n\t\t\t\tdocument.getElementById(\"azureDiv\").innerHTML = output;\n\t\t\t}\n\t\t}\n\t\telse\n\t\t{\n\t\t\tvar output = \"<div style='position:relative;left:7%;height:350px;width:86%;'><table cellpadding='5' style='margin-top:10px; border:1px solid #CCCCCC;' cellspacing='0' align='center' width='100%'><tr class='tableHeader' style='border:1px solid #CCCCCC;'><td align='center' width='20'><input class='all' type='checkbox' value='' onclick='selectAll(this)'/></td><td colspan='3'>&nbsp;\";\n\t\t\toutput +='");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_groups", new Object [] {}));
      out.write("';\n\t\t\toutput +=\"</td></tr></table><div style='width:99.7%;height:85%;overflow:auto;border-left:1px solid #CCCCCC;border-right:1px solid #CCCCCC;border-bottom:1px solid #CCCCCC;'><table cellpadding='5' cellspacing='0' align='center' width='100%'>\";\n\t\t\tfor(var key in response)\n\t\t\t{\n\t\t\t\toutput += \"<tr><td align='center' width='20'>\";\n\t\t\t\toutput += \"<input class='userGroups' type='checkbox' onclick='changeCheckBox(this)' value='\"+key+\"'/>\";\n\t\t\t\toutput += \"</td><td align='left'><img src='");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/users_group_ico.gif' style='float:left;'>&nbsp;\";\n\t\t\t\toutput += response[key];\n\t\t\t\toutput += \"</td></tr>\"\n\t\t\t}\n\t\t\toutput += \"</table><br/></div></div><br/><div align='center'><button type='button' onClick='importUserGroups()' class='sec_button'><span><em>\";\n\t\t\toutput +='");
      out.print(I18N.getMsg("jsp.ImportFromAD.Import", new Object [] {}));
      out.write("';\n\t\t\toutput +=\"</em></span></button>&nbsp;&nbsp;&nbsp;<button type='button' onClick='closeDialog(null,this)' class='sec_button'><span><em>\";\n\t\t\toutput +='");
      out.print(I18N.getMsg("Cancel", new Object [] {}));
      // importUserGroups joins the checked values and cuts the trailing comma: with g1 and g2
      // checked, "userGroups=g1,g2," becomes "userGroups=g1,g2&importType=importGroups". If
      // nothing is checked, the text stays "userGroups=" and an alert appears instead of a
      // request. generateTree then checks the domain against a character whitelist.
      out.write("';\n\t\t\toutput +=\"</em></span></button></div>\";\n\t\t\tdocument.getElementById(\"azureDiv\").innerHTML = output;\n\t\t}\n\t}\n\telse\n\t{\n\t\tdocument.getElementById(\"azureDiv\").innerHTML = data;\n\t}\n}\nfunction importUserGroups()\n{\n\tvar params = \"userGroups=\";//NO I18N\n\tvar element = document.getElementsByClassName(\"userGroups\");//NO I18N\n\tfor (i=0; i<element.length;i++)\n\t{\n\t\tif(element[i].checked)\n\t\t{\n\t\t\tparams += element[i].value+\",\";\n\t\t}\n\t}\n\tif (params!=\"userGroups=\")\n\t{\n\t\tparams = params.substring(0,params.lastIndexOf(\",\"))+\"&importType=importGroups\";//NO I18N\n\t\tdocument.getElementById(\"blurDiv\").style.display=\"block\";\n\t    document.getElementById(\"loadingDiv\").style.display=\"block\";\n\t\tgetAjaxResponsewithCSRFCallBack(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=IMPORTAZUREADUSERS\",params,callBackFunction);//NO I18N\n\t}\n\telse\n\t{\n\t\t pmpAlertDialog(I18N.getMsg(\"js.azureadserver.AzureAD\"),I18N.getMsg(\"js.azureadserver.Atleast_one_group\"));\n\t}\n}\nfunction generateTree()\n{\n\tvar params = \"\";//NO I18N\n\tvar domain = document.getElementById(\"DOMAINNAME\");\n\tif (!validateElement('isNotEmpty',domain))\n\t{\n\t\treturn false;\n\t}\n\tvar validateDomain = /^[0-9a-zA-Z_\\-\\.\\$@\\?\\,\\'\\!]+$/;\n\tif (!validateDomain.test(domain.value))\n\t{\n\t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_Domain", new Object [] {}));
      // The client id and the user name share a whitelist that, unlike the domain pattern, also
      // allows ':' and '/'. Each failed check shows its own message next to the field and stops
      // before any request is sent.
      out.write("',domain,'customAlert');//NO I18N\n    \treturn false;\n\t}\n\tparams += \"domain=\" + encodeURIComponent(domain.value);//NO I18N\n\tvar clientId = document.getElementById('clientid');\n\tvar validateClientID_username = /^[0-9a-zA-Z_\\-\\.\\$@\\?\\,\\:\\'\\/\\!]+$/;\n    if(!validateElement('isNotEmpty',clientId))\n    {\n        return false;\n    }\n    if (!validateClientID_username.test(clientId.value))\n    {\n    \tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.azuread.AddAzureADServer.Please_enter_a_valid_User", new Object [] {}));
      out.write("',clientId,'customAlert');//NO I18N\n    \treturn false;\n    }\n    params += \"&clientId=\" + encodeURIComponent(clientId.value);//NO I18N\n   \tvar userName = document.getElementById('USERNAME');\n   \tvar passWord = document.getElementById('PASSWORD');\n   \tif(!(validateElement('isNotEmpty',userName)&&validateElement('isNotEmpty',passWord)))\n    {\n\t\treturn false;\n    }\n   \tif (!validateClientID_username.test(userName.value))\n   \t{\n   \t\tshowCustomMessage('");
      out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_User", new Object [] {}));
      // The request parameters depend on importType: "users" adds the user names, "usergroups"
      // adds the group names and the interval, and "all" adds only the interval. The interval
      // values are the padded option values from the day, hour and minute selectors. The overlay
      // is shown before the asynchronous call, and callBackFunction hides it again.
      out.write("',userName,'customAlert');\n   \t\treturn false;\n   \t}\n    params += \"&userName=\" + encodeURIComponent(userName.value) + \"&passWord=\" + encodeURIComponent(passWord.value) + \"&importType=\" + importType;//NO I18N\n    if (importType==\"users\")\n    {\n    \tparams += \"&users=\" + encodeURIComponent(document.getElementById(\"userNames\").value);//NO I18N\n    }\n    else if (importType==\"usergroups\")\n    {\n    \tparams += \"&userGroups=\" + encodeURIComponent(document.getElementById(\"userGroups\").value);//NO I18N\n    \tvar days = document.getElementById(\"day_id\").value;\n    \tvar hours = document.getElementById(\"hour_id\").value;\n    \tvar mins = document.getElementById(\"mins_id\").value;\n    \tparams += \"&days=\" + days + \"&hours=\" + hours + \"&mins=\" + mins;//NO I18N\n    }\n    else\n    {\n    \tvar days = document.getElementById(\"day_id\").value;\n    \tvar hours = document.getElementById(\"hour_id\").value;\n    \tvar mins = document.getElementById(\"mins_id\").value;\n    \tparams += \"&days=\" + days + \"&hours=\" + hours + \"&mins=\" + mins;//NO I18N\n    }\n    document.getElementById(\"blurDiv\").style.display=\"block\";\n    document.getElementById(\"loadingDiv\").style.display=\"block\";\n    getAjaxResponsewithCSRFCallBack(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=IMPORTAZUREADUSERS\",params,callBackFunction);//NO I18N\n}\n</script>\n<div id=\"blurDiv\">\n</div>\n<div id=\"loadingDiv\" align=\"center\">\n\t\t\t<br/>\n\t\t\t<b>\n\t\t\t\t");
      out.print(I18N.getMsg("jsp.admin.azuread.Importing", new Object [] {}));
      out.write("\n\t\t\t</b>\n\t\t\t<br/>\n\t\t\t<br/>\n\t\t\t<img src=\"");
      out.print(request.getContextPath());
      out.print(csspath);
      out.write("/images/loading-image.gif\"/>\n</div>\n<div id=\"intErrDiv\" align=\"center\" class=\"error_cc\" style=\"position:relative;background:#F5F5F5;left:20%;width:60%;height:18px;display:none;\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.ExportOffline_unable_to_connect", new Object [] {}));
      // Everything inside azureDiv, including this form, is replaced by callBackFunction once a
      // reply arrives, so the form exists only until the first response.
      out.write("</div>\n<div id=\"azureDiv\">\n\t<form name=\"importAzureAD\" setfailedfocus=\"false\" alerttype=\"Custom\">\n\t<table cellpadding=\"5\" cellspacing=\"0\" align=\"center\" width=\"98%\">\n\t\t<tbody>\n\t\t\t<tr>\n\t    \t\t<th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">\n\t    \t\t\t&nbsp;&nbsp;");
      out.print(I18N.getMsg("login.UpdateADUser.Select_Domain_Name", new Object [] {}));
      out.write("\n\t    \t\t</th>\n\t      \t\t<th width=\"20\" align=center valign=\"middle\" class=\"plaintxt\">\n\t      \t\t\t:\n\t      \t\t</th>\n\t      \t\t<td valign=\"middle\">\n\t      \t\t\t<select name=\"DOMAINNAME\" size=\"1\" id=\"DOMAINNAME\" class=\"txtbox\" style=\"width:192px;\" onChange=\"collectDCNames(this);\" errormsg='");
      out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_Domain", new Object [] {}));
      out.write("'>\n\t\t\t\t\t\t");

		                        // The domains are sorted before the loop. The same list is read
		                        // again further down, so the first option, which the browser
		                        // selects by default, is also the domain whose details fill the
		                        // fields.
		                        ArrayList list = AzureADUtil.getAzureDomains();
		                        list = SortUtil.sortArrayList(list);
		                        Iterator it = list.iterator();
		                        while(it.hasNext()) {
		                        	String domainName = (String)it.next();
		                    	
out.write("\n\t\t    \t\t\t<option value=\"");
// The domain is encoded for the attribute context in the option value and for the HTML text
// context in the label, because the same string is written in both places.
out.print(IAMEncoder.encodeHTMLAttribute(domainName));
out.write("\">\n\t\t    \t\t\t\t");
out.print(IAMEncoder.encodeHTML(domainName));
out.write("\n\t\t    \t\t\t</option>\n\t\t    \t\t\t");
} 
out.write("\n\t\t\t\t\t</select>&nbsp;\n\t\t    \t\t<span id=\"NEW_LINK\" onClick=\"showNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">\n\t\t    \t\t\t");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.New_Domain", new Object [] {}));
out.write("\n\t\t    \t\t</span>\t    \n\t\t    \t</td>\n\t  \t\t</tr>\n\t\t\t<tr id=\"NEW_DOMAIN_TR\" class=\"hide\">\n\t    \t\t<th align=left class=\"textrow_r\" height=\"25\" width=\"30%\">\n\t    \t\t\t&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.New_Domain", new Object [] {}));
out.write("\n\t    \t\t</th>\n\t    \t\t<th width=\"20\" align=center valign=\"middle\" >\n\t    \t\t\t<span class=\"plaintxt\">\n\t    \t\t\t\t:\n\t    \t\t\t</span>\n\t    \t\t</th>\n\t      \t\t<td valign=\"middle\">\n\t      \t\t\t<input type=\"text\" id=\"NEW_DOMAIN\" name=\"NEW_DOMAIN\" class=\"txtbox\" size=\"30\" errormsg='");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_name", new Object [] {}));
out.write("'>&nbsp;\n\t      \t\t\t<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureADServer.Eg_domain", new Object [] {}));
out.write("')\"> \n\t      \t\t\t&nbsp;<span onClick=\"return addNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.Add", new Object [] {}));
out.write("</span>&nbsp; \n\t      \t\t\t<span onClick=\"hideNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">\n\t      \t\t\t\t");
out.print(I18N.getMsg("Cancel", new Object [] {}));
out.write("\n\t      \t\t\t</span>\n\t\t\t\t</td>\n\t  \t\t</tr>\n\t  \t\t");

	  		// With no stored domains jsonObj stays null, and both prefilled fields are written as
	  		// empty strings.
	  		JSONObject jsonObj = null;
			if(list.size() > 0) {
				jsonObj = AzureADUtil.getClientIdUserName((list.get(0)).toString());
			}
	  		
out.write("\n\t\t\t<tr>\n\t\t\t\t<td align=\"right\" width=\"30%\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureAD.client_id", new Object [] {}));
out.write("\n\t\t\t\t</td>\n\t\t\t\t<td align=\"center\" width=\"20\">\n\t\t\t\t\t:\n\t\t\t\t</td>\n\t\t\t\t<td align=\"left\">\n\t\t\t\t\t<input type=\"text\" name=\"clientid\" id=\"clientid\" size=\"30\" id=\"clientid\" value=\"");
// org.json's get throws JSONException when the key is absent, so the detail object for the first
// domain must contain "clienId" and "username". The key is spelled exactly as collectDCNames reads
// it.
out.print(jsonObj != null ? IAMEncoder.encodeHTMLAttribute(String.valueOf(jsonObj.get("clienId"))) : "");
out.write("\" class=\"importantfield\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureADServer.Please_enter_a_valid_User", new Object [] {}));
out.write("\"/>\n\t\t\t\t\t&nbsp;<a onclick=\"centrePopup('help/azure_integration.html','new',1000,450,1,1);\" href=\"javascript:void(null)\"><img src=\"");
out.print(csspath);
out.write("/images/contexthlp.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" /></a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr id=\"UsernameTR\" class=\"show\">\n\t\t\t\t<td align=\"right\" valign=\"top\" class=\"labelText1\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.UserName", new Object [] {}));
out.write("\n\t\t\t\t</td>\n\t\t\t\t<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">\n\t\t\t\t\t:\n\t\t\t\t</td>\n\t\t\t\t<td>\n\t\t\t\t\t<input id=\"USERNAME\" name=\"username\" class=\"importantfield\"  size=\"30\" isnullable=\"false\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_User", new Object [] {}));
out.write("\" type=\"text\" value=\"");
out.print(jsonObj != null ? IAMEncoder.encodeHTMLAttribute(String.valueOf(jsonObj.get("username"))) : "");
out.write("\">\n\t\t\t\t\t&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureADServer.Eg_username", new Object [] {}));
out.write("')\">\n\t        \t</td>\n\t        </tr>\n\t        <tr id=\"PasswordTR\" class=\"show\">\n\t        \t<td align=\"right\" valign=\"top\" class=\"labelText1\">\n\t        \t\t");
out.print(I18N.getMsg("java.ChartController.Password", new Object [] {}));
// The password is never prefilled and has autocomplete off, so it must be typed again for each
// enumerate or save.
out.write("\n\t        \t</td>\n\t        \t<td width=\"20\" align=\"center\" valign=\"top\" class=\"labelText1\">\n\t        \t\t:\n\t        \t</td>\n\t        \t<td>\n\t        \t\t<input id=\"PASSWORD\" name=\"password\" class=\"importantfield\" size=\"30\" validatemethod=\"isNotEmpty\" isnullable=\"false\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.ldap.AddLDAPServer.Please_enter_a_valid_password", new Object [] {}));
out.write("\" type=\"password\" autocomplete=\"off\">\n\t        \t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td align=\"right\" width=\"30%\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Users_to_import", new Object [] {}));
// The onkeyup handlers here and on userGroups set importType, so typing in one field locks the
// other and changes what generateTree sends.
out.write("\n\t\t\t\t</td>\n\t\t\t\t<td align=\"center\" width=\"20\">\n\t\t\t\t\t:\n\t\t\t\t</td>\n\t\t\t\t<td align=\"left\">\n\t\t\t\t\t<input type=\"text\" name=\"userNames\" id=\"userNames\" class=\"txtbox\" onkeyup=\"importUser(this)\" size=\"30\"/>\n\t\t\t\t\t&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/contxt_help.gif\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.azuread.AddAzureADServer.Eg_user", new Object [] {}));
out.write("')\">\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td align=\"right\" width=\"30%\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.azuread.ImportFromAD.User_Groups_to_import_users", new Object [] {}));
out.write("\n\t\t\t\t</td>\n\t\t\t\t<td width=\"20\" align=\"center\">\n\t\t\t\t\t:\n\t\t\t\t</td>\n\t\t\t\t<td>\n\t\t\t\t\t<input type=\"text\" name=\"userGroups\" id=\"userGroups\" class=\"txtbox\" onkeyup=\"imporUserGroups(this)\" size=\"30\"/>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td width=\"30%\"/>\n\t\t\t\t<td width=\"20\"/>\n\t\t\t\t<td align=\"left\">\n\t\t\t\t\t");
out.print(I18N.getMsg("jsp.admin.users.CreateUser.Note_Comma__separated_names", new Object [] {}));
out.write("\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t    <td valign=\"middle\" class=\"textrow_r\" height=\"25\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Synchronization_Interval", new Object [] {}));
out.write("</td>\n\t\t\t    <td width=\"30\" align=\"center\" valign=\"middle\"><span class=\"plaintxt\">:</span></td>\n\t\t\t    <td valign=\"middle\" style=\"padding-top:5px;\">\n\t\t\t    <select id=\"day_id\" name=\"day\" style=\"width:42px;\" class=\"txtbox\">\n\t\t\t        ");

			            // The day selector offers 00 through 07. Every value here is below 10, so
			            // each option gets a leading zero, and the padded text is the value sent
			            // as days.
			            String day = "0";
			            for(int i=0; i <= 7; i++) {
			                if(i < 10) {
			                    day = "0"+i;
			                }
			                else {
			                    day = ""+i;
			                }
			            
out.write("\n\t\t\t            <option name=\"day_op\" value=\"");
out.print(day);
out.write("\" >");
out.print(day);
out.write("</option>\n\t\t\t        ");
} 
out.write("\n\t\t\t        </select>&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days", new Object [] {}));
out.write("&nbsp;&nbsp;\n\t\t\t        <select id=\"hour_id\" name=\"hour\" style=\"width:42px;\" class=\"txtbox\">\n\t\t\t        ");

			            // The hour selector runs from 00 through 24 inclusive, which is 25
			            // options, padded to two digits below 10.
			            String hrs = "00";
			            for(int i=0; i <= 24; i++) {
			                if(i < 10) {
			                    hrs = "0"+i;
			                }
			                else {
			                    hrs = ""+i;
			                }
			            
out.write("\n\t\t\t            <option name=\"hour_op\" value=\"");
out.print(hrs);
out.write("\" >");
out.print(hrs);
out.write("</option>\n\t\t\t        ");
} 
out.write("\n\t\t\t        </select>&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.hours", new Object [] {}));
out.write("&nbsp;&nbsp;\n\t\t\t        <select id=\"mins_id\" name=\"mins\" style=\"width:42px;\" class=\"txtbox\">\n\t\t\t        ");

			            // The minute selector runs from 00 through 60 inclusive, which is 61
			            // options, padded the same way.
			            String mins = "00";
			            for(int i=0; i <= 60; i++) {
			                if(i < 10) {
			                    mins = "0"+i;
			                }
			                else {
			                    mins = ""+i;
			                }
			            
out.write("\n\t\t\t            <option name=\"mins_op\" value=\"");
out.print(mins);
out.write("\" >");
out.print(mins);
out.write("</option>\n\t\t\t        ");
} 
out.write("\n\t\t\t        </select>&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.mins", new Object [] {}));
out.write("&nbsp;\n\t\t\t    </td>\n\t\t\t</tr>\n\t        <tr>\n\t          \t<td colspan=\"2\" height=\"15\">\n\t          \t</td>\n\t        </tr>\n\t        <tr>\n\t         \t<th>\n\t         \t</th>\n\t         \t<th>\n\t         \t</th>\n\t         \t<td align=\"left\" height=\"20\">\n\t         \t\t<button  type=\"button\" i ");
// In demo mode the Enumerate button gets the demo tooltip and a disabled style and has no onClick,
// so generateTree cannot be started from it.
if(ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
}else{
out.write("class=\"uni_button\" onClick=\"generateTree();\"");
}
out.write(">\n\t\t         \t\t<span>\n\t\t         \t\t\t<em id=\"import_button\">\n\t\t         \t\t\t\t");
out.print(I18N.getMsg("jsp.admin.azuread.ImportFromAzureAD.Enumerate", new Object [] {}));
out.write("\n\t\t         \t\t\t</em>\n\t\t         \t\t</span>\n\t         \t\t</button>\n\t         \t\t&nbsp;<button  type=\"button\"  ");
// The same demo check keeps the Save button from calling saveDomainDetails. The Cancel button
// after it is always active.
if(ClientUtil.isDemo){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"sec_button_disabled\" ");
}else{
out.write("class=\"sec_button\" onClick=\"saveDomainDetails()\"");
}
out.write(">\n\t         \t\t\t<span>\n\t         \t\t\t\t<em>\n\t         \t\t\t\t\t");
out.print(I18N.getMsg("Save", new Object [] {}));
out.write("\n\t         \t\t\t\t</em>\n\t         \t\t\t</span>\n\t         \t\t</button>\n\t         \t\t&nbsp;<button type=\"button\" onClick=\"closeDialog(null,this)\" class=\"sec_button\" >\n\t         \t\t\t<span>\n\t         \t\t\t\t<em>\n\t         \t\t\t\t\t");
out.print(I18N.getMsg("Cancel", new Object [] {}));
out.write("\n\t         \t\t\t\t</em>\n\t         \t\t\t</span>\n\t         \t\t</button>\n\t    \t  </td>\n\t\t  </tr>\n\t\t</tbody>\n\t</table>\n\t</form>\n\t<br/>\n\t<div style=\"width:550px;margin-left:20px;line-height:1.5;\" class=\"Note_cc help_ccontent\">\n\t\t");
out.print(I18N.getMsg("jsp.admin.azuread.ImportFromAzureAD.strongHelp_strong_Choose_a_domain_0", new Object [] {}));
out.write("\n\t</div>\n</div>\n<br/>\n<br/>\n<br/>\n");
    }
    catch (java.lang.Throwable t) {
      // SkipPageException is ignored. For other errors, output still in the buffer is discarded if
      // nothing was sent yet, so error output is not mixed with the partial page; otherwise it is
      // flushed. An IOException during this cleanup is dropped.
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
        // The page context passes the error on to the container's error handling. If the failure
        // came before the context existed, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // The page context is released on every path, including when it was never created and is
      // still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
