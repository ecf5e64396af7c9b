/*
 * Renders the Active Directory import page as one HTML response. The first part is a connection
 * form with domain, controllers, SSL mode, credentials or a stored resource account, what to
 * import and a sync interval. Hidden panels follow: group and OU selection, progress, domain
 * limit, status, success and connection error. _jspService reads the VIEW_CTX and THEME_DIR
 * request attributes, the VIEWNAME and DiscoveryView parameters and the signed-in user, then
 * writes markup in page order. It fills the domain select from discovered domains and the resource
 * and account selects from that user's shared resources. The emitted script validates the form,
 * builds the query strings for enumeration and import, and switches panels by changing CSS
 * classes.
 */
package org.apache.jsp.jsp.admin.activedirectory;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet behind the Active Directory import page. One request writes the step-1 connection form,
 * the step-2 group and OU selection, and the progress, error and result panels. The inline script
 * shows and hides these panels and sends the enumeration and import requests.
 */
public final class ImportFromAD_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance. It hands out the page context and writer for each
   * request in _jspService and takes the context back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Assigned in the static block below and returned as is by getDependants, so callers see the
   * same map holding the two fragment entries.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package names handed out by getPackageImports. The static block below fills the set once and
   * nothing in this class changes it afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names handed out by getClassImports, filled once in its own static
   * block.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two fragment entries put into the map just below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    // Included fragments with their modification times in milliseconds. Jasper compares these with
    // the files to detect a change.
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Packages and classes visible to page expressions, returned through getPackageImports and
    // getClassImports.
    _jspx_imports_packages = new java.util.HashSet<>();
    // Each entry is added on its own. A HashSet keeps no order, so the order of these lines
    // carries no meaning, and adding a name twice would leave the set unchanged.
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
    // Unlike the packages above, these entries name single classes. ViewContext also appears in
    // the Java imports at the top because the service method casts to it directly.
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Set in _jspInit from the JSP application context of this servlet's ServletContext.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Set in _jspInit from the servlet config.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Returns the shared static set itself, not a copy.
   */
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  /**
   * Returns the shared static set itself, not a copy.
   */
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Called by the servlet lifecycle before requests reach _jspService, so both fields are set
   * before any page is written.
   */
  public void _jspInit() {
    // Both are looked up once per servlet instance from its config and ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty: nothing set up in _jspInit is torn down here.
   */
  public void _jspDestroy() {
  }

  // URL-encodes a request value written into a query string inside the page script
  private static String encodeQueryValue(String value) throws java.io.UnsupportedEncodingException {
    // Null passes through as null. Every Java runtime must support UTF-8, so the declared
    // UnsupportedEncodingException does not occur in practice.
    return value == null ? null : java.net.URLEncoder.encode(value, "UTF-8");
  }

  // HTML-encodes a stored value written as element text or attribute value
  private static String encodeHtml(String value) {
    // Null returns null, which out.print then writes as the text null.
    if (value == null) {
      return null;
    }
    // Both quote characters are escaped, so the result can sit in a single- or double-quoted
    // attribute as well as in element text. For example, a&b "c" becomes a&amp;b &quot;c&quot;.
    StringBuilder sb = new StringBuilder(value.length());
    // Walks the string once by index. Characters other than the five listed pass through
    // unchanged, so whitespace and non-ASCII text keep their form. An empty string gives back an
    // empty string.
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        // Every input character is appended exactly once in a single pass, so an entity already in
        // the input is escaped again. For example, the input &lt; becomes &amp;lt; rather than
        // staying &lt;.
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

  /**
   * Handles every request for the page. It checks the method, sets up the page context, then
   * writes the whole page in source order. Any throwable raised while writing ends up in the catch
   * block at the bottom.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other method gets 405, unless the request arrives through error dispatch, in which case
    // the page still renders.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      // sendError produces the whole response, and the return keeps page setup and output from
      // running after it.
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    // These start as null before the try so the catch and finally blocks can use them. They stay
    // null if getPageContext throws.
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the original writer. The catch block restores out from it before it clears or flushes
    // the buffer.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    // From here on, every exception and error reaches the catch below. That block either clears or
    // flushes the partial page before passing the throwable on.
    try {
      // Set before the page context exists and before any write, so the content type is in place
      // when the buffer first flushes.
      response.setContentType("text/html");
      // Uses an 8192-byte buffer with autoflush. Passing true for the session creates one if
      // missing, so session is non-null for the PERSONALIZE writes below.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      // Copied right after creation so the finally block can release the context even if a later
      // setup step throws.
      _jspx_page_context = pageContext;
      // The return values of these two calls are discarded; only session and out are kept for
      // later use.
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// Page output starts here and goes through the buffered writer. A failure part way through leaves
// a partial page, which the catch block clears if the response is not yet committed.
out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// VIEW_CTX must be set before dispatch to this page. A missing attribute throws
// NullPointerException here, before any form markup is written.
ViewContext viewCtx1 = (ViewContext ) request.getAttribute("VIEW_CTX");
// The return values of getUniqueId and getReferenceId are not kept.
viewCtx1.getUniqueId();
String themeName = (String) request.getAttribute("THEME_DIR");
viewCtx1.getReferenceId();
// Only the exact values TRUE or FALSE change the session flag. Any other value, or none, leaves it
// as it was.
if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))) {session.setAttribute("PERSONALIZE","TRUE");}
// Each check calls getParameter twice. Because equals is case-sensitive, a lower-case true matches
// neither branch and leaves the session flag as it was.
if(((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))) {session.setAttribute("PERSONALIZE","FALSE");}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// The page needs an authenticated request; without a principal this throws NullPointerException.
request.getUserPrincipal().getName();

// css.path is a JVM-wide system property. The first request to reach this line stores its
// THEME_DIR, and every later request reuses that value instead of its own attribute. A null
// THEME_DIR is stored as the text "null", because null + "" concatenates to "null".
String cssPath = System.getProperty("css.path",((String) request.getAttribute("THEME_DIR")+""));
if (System.getProperty("css.path") == null) {
  System.setProperty("css.path", cssPath);
}

    String btnType    = "submit";
    String disTitle   = "";
    String btnclass   = "save_btn";
    String nextClass  = "next_spl";

// On either kind of slave, the four button presentation values switch to their disabled variants.
if (ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
	   btnType = "button";
	   disTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	   btnclass = "save_btn_disabled";
	   nextClass = "nextd_spl";
	}

// These flags are emitted as the strings 'true' and 'false', not booleans. In JavaScript 'false'
// is truthy, so scripts must compare with == 'true'.
if(ClientUtil.isSlave()) { 

// Each flag is written as its own small script element ahead of the main page script, so the
// global variable exists before that script runs.
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 
 }
 else { 

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }

out.write('\n');
 // isSlaveServer, isMSSQLSlave and isPGSQLSlave are checked separately from isSlave above. Each
 // writes its own global flag in the same string form.
 if(ClientUtil.isSlaveServer()) { 

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 
 }
 else { 

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }

out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }
 else { 

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }
 else { 

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }

out.write('\n');
out.write('\n');
out.write('\n');

// The user's id scopes both the resource list and the account list below.
long userSid = PersistenceHandler.getUserId(request);
// VIEWNAME and DiscoveryView are read as sent. VIEWNAME reaches the page script only through
// encodeQueryValue, and DiscoveryView is used only for the comparison below.
String viewName = request.getParameter("VIEWNAME");//NO I18N
String isDiscovery_ = request.getParameter("DiscoveryView");//NO I18N
// Both flags start false, so a missing or differently spelled parameter gives the user-import
// layout outside discovery view.
boolean isRes = false;
boolean isDiscovery = false;
// The returned setting value is not kept.
PMPUtils.isSettingEnabled("EMAILNOTIFICATION");
// details maps indexed keys to the fields of resources shared with this user. The resource loop
// further down reads it in groups of four.
Hashtable details = PMPNotificationUtils.getSharedResourceName(Long.valueOf(userSid),request);
// Both view checks are exact and case-sensitive. isRes switches labels, help text and rows from
// users to resources. isDiscovery hides the close buttons and shows the side help panel.
if((viewName != null) && (viewName.equals("ResourceView"))){isRes = true;}
if((isDiscovery_ != null) && (isDiscovery_.equals("WindowsDiscovery"))){ isDiscovery = true;}

// The script looks elements up by id: DOMAINNAME, DOMAINCONTROLLER, SECDOMAINCONTROLLER,
// LOGINNAME, PASSWORD, SysName, accName, cusers, cusergroups, cous, day_id, hour_id, mins_id,
// connection_mode_ssl, isDiscovery and others. Renaming an id in the markup means changing it in
// the script too.
out.write("\n<script>\nfunction showNewDomain()\n{\n\tvar ele = document.getElementById('NEW_DOMAIN');\n\t//alert(ele);\n\tele.value=\"\";\n\tdocument.getElementById('NEW_DOMAIN_TR').className='';\n\tdocument.getElementById('NEW_LINK').className='hide';\n}\nfunction hideNewDomain()\n{\n\tdocument.getElementById('NEW_DOMAIN_TR').className='hide';\n\tdocument.getElementById('NEW_LINK').className='show';\n}\nfunction addNewDomain()\n{\n\tvar ele = document.getElementById('NEW_DOMAIN');\n\tvar domain = ele.value;\n\tif(domain!=\"\")\n\t{\n\t\tdomain = domain.toUpperCase();\n\t\tvar sel=document.getElementById('DOMAINNAME');\n\t\tvar i=sel.length;\n\t\tvar option = new Option(domain,domain);\n\t\tsel.options[i]=option;\n\t\tsel.options[i].selected=true;\n\t\tdocument.getElementById('DOMAINCONTROLLER').value=\"\";\n\t\tdocument.getElementById('LOGINNAME').value=\"\";\n\t\thideNewDomain();\n\t\treturn true;\n\t}\n\talert('");
// The addNewDomain function written just before this upper-cases the typed name, appends it as a
// new selected option of DOMAINNAME, and clears the controller and login fields. It reaches this
// alert only when the new-domain field is empty.
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_name"));
// generateTree checks the domain and controller first. Then, depending on which auth radio is
// checked, it checks either the typed user name and password or the chosen resource and account. A
// resource id of 0 or empty, or an account id of 0, stops it with a message.
out.write("');\n}\nfunction generateTree(){\n    //alert(\"tree\");\n    var domainName = document.getElementById('DOMAINNAME');\n    if(!validateElement('isNotEmpty',domainName))\n    {\n        return false;\n    }\n    var domainController = document.getElementById('DOMAINCONTROLLER');\n    if(!validateElement('isNotEmpty',domainController))\n    {\n        return false;\n    }\n    var authOptionManual = document.getElementById('manual');\n    var authOptionPMP = document.getElementById('fromPMP');\n    var resId = 0;\n    var accId = 0;\n    var userName = document.getElementById('LOGINNAME');\n    var password = document.getElementById('PASSWORD');\n    if(authOptionManual.checked) {\n        if(!validateElement('isNotEmpty',userName))\n        {\n            return false;\n        }\n        \n        if(!validateElement('isNotEmpty',password))\n        {\n            return false;\n        }\n    } else if(authOptionPMP.checked) {\n    \tvar resElem = document.getElementById(\"SysName\");\n\t\tresId = resElem.value;\n\t\tvar accElem = document.getElementById(\"accName\");\n");
// ISSSL and IGNOREDISABLED go out as the strings true or false, taken from the SSL radio and the
// ignore-disabled checkbox. The checkbox test compares with undefined because that row is written
// only in resource mode.
out.write("\t\taccId = accElem.value;\n\t\tif(resId == \"0\" || resId == \"\")\n        {\n            showCustomMessage(I18N.getMsg(\"js.ImportFromAD.Please_choose_resource_name\"), resElem, \"customAlert\");//NO I18N\n            return false;\n        }\n        if(accId == \"0\")\n        {\n            showCustomMessage(I18N.getMsg(\"js.ImportFromAD.Please_choose_account_name\"), accElem, \"customAlert\");//NO I18N\n            return false;\n        }\n    }\n    var users = document.getElementById('cusers');\n    var cusergroups = document.getElementById('cusergroups');\n    var cous = document.getElementById('cous');\n\n\tvar conn_mode_ssl1 = document.getElementById(\"connection_mode_ssl\");\n\tvar isSSL1 = \"false\";\n\tif(conn_mode_ssl1.checked)\n\t{\n\t\tisSSL1 = \"true\";\n\t}\n\tvar ignore_disabled = \"false\";\n\tvar ignore_disabled_ele = document.getElementById(\"ignore_disabled\");\n\tif(ignore_disabled_ele!=undefined && ignore_disabled_ele.checked) {\n\t\tignore_disabled = \"true\"\n\t}\n    var secDCName = document.getElementById('SECDOMAINCONTROLLER');\n    var send_email = \"false\";\n");
// If any of the users, groups or OUs boxes has text, enumeration is skipped and the import request
// goes through checkValidDomain. Otherwise groups and OUs are enumerated for step 2.
out.write("    var sEmail = document.getElementById(\"send_email_yes\");\n    if(sEmail!=undefined && sEmail.checked)\n    {\n        send_email = \"true\";\n    }\n     var params = \"RequestType=\"+'OUSINDOMAIN'+\"&DOMAINNAME=\"+encodeURIComponent(domainName.value)+\"&DCNAME=\"+encodeURIComponent(domainController.value)+\"&UNAME=\"+encodeURIComponent(userName.value)+\"&PWD=\"+encodeURIComponent(password.value)+\"&RESOURCEID=\"+encodeURIComponent(resId)+\"&ACCOUNTID=\"+encodeURIComponent(accId)+\"&SECDCNAME=\"+encodeURIComponent(secDCName.value)+\"&ISSSL=\"+encodeURIComponent(isSSL1)+\"&SEND_EMAIL=\"+encodeURIComponent(send_email);//NO I18N\n    document.getElementById(\"step1_id\").className=\"hide\";\n    document.getElementById(\"domainlimitmsg\").className=\"hide\";\n    document.getElementById(\"step2_id\").className=\"hide\";\n    if((users!=undefined && trim(users.value)!=\"\") || (cusergroups!=undefined && trim(cusergroups.value)!=\"\") || (cous!=undefined && trim(cous.value)!=\"\") )\n\t{\n            var cugvalue = cusergroups.value;\n            var cousvalue = cous.value;\n");
// The interval selects exist only when the interval row was written on the server. So params1
// takes one of two forms, with or without DAY, HOUR and MIN.
out.write("            var dayEle = document.getElementById(\"day_id\");\n            var hourEle = document.getElementById(\"hour_id\");\n            var minEle = document.getElementById(\"mins_id\");\n            if(dayEle!=undefined && hourEle!=undefined && minEle!=undefined) {\n            \tvar day = dayEle.value;\n        \t    var hour = hourEle.value;\n        \t    var min = minEle.value;\n                var params1 = \"RequestType=IMPORTADUSERS&DOMAINNAME=\"+domainName.value+\"&DCNAME=\"+domainController.value+\"&LOGINNAME=\"+userName.value+\"&PASSWORD=\"+encodeURIComponent(password.value)+\"&RESOURCEID=\"+resId+\"&ACCOUNTID=\"+accId+\"&SECDCNAME=\"+secDCName.value+\"&VIEWNAME=");
// URLEncoder keeps only letters, digits and . - * _ unchanged, so quotes and backslashes in
// VIEWNAME are written as %22, %27 and %5C and cannot end the surrounding script string. For
// example, "Resource View" becomes Resource+View. When VIEWNAME is absent, print writes the text
// null.
out.print(encodeQueryValue(viewName));
// CUGVALUE and COUSVALUE are appended only when their boxes are not empty. The USERS box text is
// not added to params1 here; the users element itself is passed to checkValidDomain.
out.write("&DAY=\"+day+\"&HOUR=\"+hour+\"&MIN=\"+min+\"&ISSSL=\"+isSSL1+\"&SEND_EMAIL=\"+send_email+\"&IGNOREDISABLED=\"+ignore_disabled;//NO I18N\n                if(cugvalue!=\"\"){//if there is value given in usergroups box\n                \tparams1 = params1 + \"&CUGVALUE=\"+cugvalue; //NO I18N\n                }\n                if(cousvalue!=\"\"){//if there is value given in OUs box\n                \tparams1 = params1 + \"&COUSVALUE=\"+cousvalue; //NO I18N\n                }\n            } else {\n            \tvar params1 = \"RequestType=IMPORTADUSERS&DOMAINNAME=\"+domainName.value+\"&DCNAME=\"+domainController.value+\"&LOGINNAME=\"+userName.value+\"&PASSWORD=\"+encodeURIComponent(password.value)+\"&RESOURCEID=\"+resId+\"&ACCOUNTID=\"+accId+\"&SECDCNAME=\"+secDCName.value+\"&VIEWNAME=");
// Same encoding as above. This branch omits DAY, HOUR and MIN because the interval selects were
// not found on the page.
out.print(encodeQueryValue(viewName));
// The status line puts the domain into innerHTML with &, < and > replaced first. The controller
// name is set through innerText after the markup is in place, so neither value is parsed as
// markup.
out.write("&ISSSL=\"+isSSL1+\"&SEND_EMAIL=\"+send_email+\"&IGNOREDISABLED=\"+ignore_disabled;//NO I18N\n            \t\n            \tif(cugvalue!=\"\"){//if there is value given in usergroups box\n                \tparams1 = params1 + \"&CUGVALUE=\"+cugvalue; //NO I18N\n                }\n                if(cousvalue!=\"\"){//if there is value given in OUs box\n                \tparams1 = params1 + \"&COUSVALUE=\"+cousvalue; //NO I18N\n                }\n            }\n            \n\t    document.getElementById(\"ouscanning\").className=\"\";\n\t    document.getElementById(\"enum_text\").innerHTML=\"<strong>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Connecting_to"));
out.write("<span class='help_step'> \"+ domainName.value.replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;') + \"</span> ");
out.print(I18N.getMsg("pmp.acd.Domain"));
// In the enumeration branch, startDCStatus runs at once and CheckDCStatus is scheduled for 500 ms
// later. getTreeFromDomain then receives the OU query params and the group query ugParams
// together. Both branches end by refreshing the discovery help text.
out.write("</strong> at <strong><span id='cuserdcname_id' class='help_step'></span></strong>\";//NO I18N\n\t\tdocument.getElementById(\"cuserdcname_id\").innerText = domainController.value; \n\t    checkValidDomain(params,params1,users);\n        }\n    else{\n\t   document.getElementById(\"ouscanning\").className=\"\";\n       var ugParams = \"RequestType=USERGROUPSINDOMAIN&DOMAINNAME=\"+domainName.value+\"&DCNAME=\"+domainController.value+\"&UNAME=\"+userName.value+\"&PWD=\"+encodeURIComponent(password.value)+\"&RESOURCEID=\"+resId+\"&ACCOUNTID=\"+accId+\"&SECDCNAME=\"+secDCName.value+\"&ISSSL=\"+isSSL1+\"&SEND_EMAIL=\"+send_email;//NO I18N\n       //var str1 = getUserGroupsFromDomain(ugParams);\n       startDCStatus();\n       setTimeout(\"CheckDCStatus();\",500); \n\t   var str = getTreeFromDomain(params,ugParams);\n       \n\t}\n    changeDiscoveryHelpContent();\n}\nfunction importUsersFromAD()\n{\n    var domainName = document.getElementById('DOMAINNAME');\n    var domainController = document.getElementById('DOMAINCONTROLLER');\n    var secDCName = document.getElementById('SECDOMAINCONTROLLER');\n");
// importUsersFromAD repeats the credential checks of generateTree field by field, so the two
// functions must change together if the auth fields or their ids change.
out.write("    var authOptionManual = document.getElementById('manual');\n    var authOptionPMP = document.getElementById('fromPMP');\n    var resId = 0;\n    var accId = 0;\n    var userName = document.getElementById('LOGINNAME');\n    var password = document.getElementById('PASSWORD');\n    if(authOptionManual.checked) {\n    \t\n        if(!validateElement('isNotEmpty',userName))\n        {\n            return false;\n        }\n        \n        if(!validateElement('isNotEmpty',password))\n        {\n            return false;\n        }\n    } else if(authOptionPMP.checked) {\n    \tvar resElem = document.getElementById(\"SysName\");\n\t\tresId = resElem.value;\n\t\tvar accElem = document.getElementById(\"accName\");\n\t\taccId = accElem.value;\n\t\tif(resId == \"0\" || resId == \"\")\n        {\n            showCustomMessage(I18N.getMsg(\"js.ImportFromAD.Please_choose_resource_name\"), resElem, \"customAlert\");//NO I18N\n            return false;\n        }\n        if(accId == \"0\")\n        {\n            showCustomMessage(I18N.getMsg(\"js.ImportFromAD.Please_choose_account_name\"), accElem, \"customAlert\");//NO I18N\n");
// Checked OU boxes are joined with a trailing comma, so OUs a and b give "a,b,". When the sub-OU
// tree is enabled and has checks, its comma-joined list, which has no trailing comma, replaces
// them.
out.write("            return false;\n        }\n    }\n    \n\tvar elements = document.getElementsByName('selectedOUs');\n    var _no_Of_Groups = document.getElementById('_no_of_groups_').value;\n\tvar len = elements.length;\n\tvar params = \"\";\n\tvar check = false;\n\tfor( var i = 0; i < len; i ++ )\n\t{\n\t   if(elements[i].checked)\n       {\n            check = true;\n            params = params + elements[i].value + \",\";\n       }\n       }\n       if(jsIsSubOUEnabled){\n\t    \tvar checkArr = \"\";\n\t    \t//checkArr = orgUnitsTree.getAllChecked();\n\t    \t\n\t    \tvar checked = jQuery.jstree.reference(\"#orgUnitsTree\").get_checked(); //NO I18N\n\t    \tvar checkArr1 = \"\";\n\t    \tfor(var i = 0; i< checked.length; i++){\n\t    \t\tcheckArr = checkArr + checked[i];\n\t    \t\tif(i != checked.length - 1){\n\t    \t\t\tcheckArr = checkArr + \",\";\n\t    \t\t}\n\t    \t}\n\t    \tif(checkArr!=\"\"){\n\t        \tcheck = true;\n\t        \tparams = checkArr;\n\t\t\t}\n\t\t}\n    var ugparams = \"\";\n    var ucheck = false;\n    for ( var j = 0; j < _no_Of_Groups; j++ )\n    {\n        var ug = document.getElementById('checkbox_'+j);\n");
// Each checked group adds its own _USERGROUPS parameter, so the key repeats once per group.
out.write("        if(ug!=null && ug.checked)\n        {\n            ucheck = true;\n            ugparams = ugparams + \"&_USERGROUPS=\"+encodeURIComponent(ug.value);//NO I18N\n        }\n    }\n    var day = 0;\n    var hour = 0;\n    var min = 0;\n    var dayEle = document.getElementById(\"day_id\");\n    var hourEle = document.getElementById(\"hour_id\");\n    var minEle = document.getElementById(\"mins_id\");\n    if(dayEle!=undefined && hourEle!=undefined && minEle!=undefined) {\n    \tday = dayEle.value;\n\t    hour = hourEle.value;\n\t    min = minEle.value;\n    }\n\tvar conn_mode_ssl = document.getElementById(\"connection_mode_ssl\");\n\tvar isSSL = \"false\";\n\tif(conn_mode_ssl.checked)\n\t{\n\t\tisSSL=\"true\"\n\t}\n\tvar ignore_disabled = \"false\";\n\tvar ignore_disabled_ele = document.getElementById(\"ignore_disabled\");\n\tif(ignore_disabled_ele!=undefined && ignore_disabled_ele.checked) {\n\t\tignore_disabled = \"true\"\n\t}\n    var send_email = \"false\";\n    var sEmail = document.getElementById(\"send_email_yes\");\n    if(sEmail!=undefined && sEmail.checked)\n    {\n        send_email = \"true\";\n");
// reqparams carries selectedOUs as collected above and one _USERGROUPS pair per checked group.
// VIEWNAME follows, printed by the server.
out.write("    }\n\tvar reqparams = \"RequestType=IMPORTADUSERS&DOMAINNAME=\"+domainName.value+\"&DCNAME=\"+domainController.value+\"&LOGINNAME=\"+userName.value+\"&PASSWORD=\"+encodeURIComponent(password.value)+\"&RESOURCEID=\"+resId+\"&ACCOUNTID=\"+accId+\"&selectedOUs=\"+params+\"&SECDCNAME=\"+secDCName.value+ugparams+\"&VIEWNAME=");
// Same VIEWNAME encoding. day, hour and min stay 0 when the interval row was not written.
out.print(encodeQueryValue(viewName));
// A groups import with no group checked, or an OU import with no OU checked, stops with an alert
// before any request is sent.
out.write("&DAY=\"+day+\"&HOUR=\"+hour+\"&MIN=\"+min+\"&ISSSL=\"+isSSL+\"&SEND_EMAIL=\"+send_email+\"&IGNOREDISABLED=\"+ignore_disabled;//NO I18N\n    var ugcheck = document.getElementById('ad_user_groups');\n    var ouints = document.getElementById('ounits');\n    if(ugcheck.checked && !ucheck)\n    {\n        alert('");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Please_select_atleast_one_Group"));
out.write("');\n        return false;\n    }\n    else if(!check && ounits.checked){\n        alert('");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Please_select_atleast_one_OU"));
// ad_user_groups and ounits share the radio name adimporttype, so only one ADIMPORTTYPE value is
// appended.
out.write("');\n        return false;\n    }\n    else\n    {\n        if(ugcheck.checked)\n        {\n            reqparams = reqparams + \"&ADIMPORTTYPE=USERGROUPS\";//NO I18N\n        }\n        if(ounits.checked)\n        {\n            reqparams = reqparams + \"&ADIMPORTTYPE=OUNITS\";//NO I18N\n        }\n        document.getElementById(\"step2_id\").className=\"hide\";\n    \tdocument.getElementById(\"userscanning\").className=\"hide\";\n    \tdocument.getElementById(\"statusmessage\").className=\"\";\n\t    startADStatus();\n\t    setTimeout(\"CheckADImportStatus();\",500);\n        IUFActiveDirectory(reqparams);\n        setTimeout(function(){CheckADImportMessageStatus();if(document.getElementById(\"isDiscovery\").value==\"true\"){document.getElementById(\"isDiscovery\").className=\"hide\";}},500);\n    }\n}\nfunction showAuthOptions(value) {\n\tif(value == \"manual\") { //No I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"AccNameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"show\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"show\";\n");
// Opening with false makes the request synchronous, so responseText is ready on the next line.
out.write("\t\tdocument.getElementById(\"LOGINNAME\").value = \"\";\n\t\tdocument.getElementById(\"LOGINNAME\").removeAttribute(\"disabled\");\n\t\tdocument.getElementById(\"PASSWORD\").removeAttribute(\"disabled\");\n\t} else if(value == \"pmp\") { //No I18N\n\t\tdocument.getElementById(\"ResNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"AccNameTR\").className = \"show\";\n\t\tdocument.getElementById(\"UsernameTR\").className = \"hide\";\n\t\tdocument.getElementById(\"PasswordTR\").className = \"hide\";\n\t\tdocument.getElementById(\"LOGINNAME\").disabled=true;\n\t\tdocument.getElementById(\"PASSWORD\").disabled=true;\n\t}\n}\nfunction changeADAuthOption(){\n\tvar resId=document.getElementById(\"SysName\").value;\n\tif(resId==undefined || resId==null || resId==\"\" || resId==\"0\")\n\t{\n\t\tdocument.getElementById(\"accName\").innerHTML=\"\";\n\t\treturn;\n\t}\n\tdocument.getElementById(\"accName\").className=\"\";\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resId; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n");
// changeADAuthOption and fillAccountCombo both fetch a resource's account list with a synchronous
// POST and put the returned markup into accSelect. A resource id that is empty or 0 clears accName
// instead. fillAccountCombo also turns away a FAILURE text or a status other than 200.
out.write("\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\")\n\t{\n\t\tdocument.getElementById(\"accSelect\").innerHTML=result;\n\t}\n}\nfunction fillAccountCombo(resourceId) {\n\tif(resourceId==undefined || resourceId==null || resourceId==\"\" || resourceId==\"0\")\n\t{\n\t\tdocument.getElementById(\"accName\").innerHTML=\"\";\n\t\treturn;\n\t}\n\tdocument.getElementById(\"accName\").className=\"\";\n\tvar xmlhttp = AjaxAPI.getXMLHttpRequest();\n\tvar url = \"jsp/xmlhttp/DiscoveryAjaxResponse.jsp?RequestType=ResourceAccountList&resId=\"+resourceId; //NO I18N\n\txmlhttp.open(\"POST\",url,false);\n\txmlhttp.send(null);\n\tresult = xmlhttp.responseText;\n\tresult = trim(result);\n\tif(result!=\"\" && result!=\"FAILURE\" && xmlhttp.status==200)\n\t{\n\t\tdocument.getElementById(\"accSelect\").innerHTML=result;\n\t} else \n\t{\n\t\tresult = \"<select name=\\\"accName\\\" id=\\\"accName\\\" class=\\\"txtbox\\\"><option value=\\\"0\\\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
// changeDiscoveryHelpContent chooses the side help text from whichever import-type radio is
// checked. It shows enum_notes only when the hidden isDiscovery input holds the text true.
out.write("</option></select>\";//No I18N\n\t}\n}\nfunction changeDiscoveryHelpContent()\n{\n\tif(document.getElementById(\"ad_user_groups\").checked)\n\t{\n\t\tdocument.getElementById(\"discovery_help_content_box\").innerHTML=I18N.getMsg(\"js.discovery.discovery.ImportFromAD.strongNote__strongChoose_the_computer\");\n\t}\n\telse if(document.getElementById(\"ounits\").checked)\n\t{\n\t\tdocument.getElementById(\"discovery_help_content_box\").innerHTML=I18N.getMsg(\"js.discovery.discovery.ImportFromAD.strongNote__strongChoose_the_OUs_0\");\n\t}\n\telse\n\t{\n\t\tdocument.getElementById(\"discovery_help_content_box\").innerHTML=I18N.getMsg(\"js.discovery.discovery.ImportFromAD.strongHelp_strong_Choose_a_domain_0\");\n\t}\n\tif(document.getElementById(\"isDiscovery\").value==\"true\")\n\t{\n\t\tdocument.getElementById(\"enum_notes\").className=\"\";\n\t}\n}\n</script>\n<div class=\"import_ad\">\n    <div id=\"step1_id\">\n<form name=\"importADForm\" setfailedfocus=\"false\" alerttype=\"Custom\" >\n    <input type=\"hidden\" name=\"isfromresview\" id=\"isfromresview_id\" value=\"");
// isRes prints as true or false.
out.print(isRes);
// The form has no action, and every button in it is type button, so nothing submits it; the script
// sends its own requests. The hidden isfromresview input passes the server's isRes choice to the
// client.
out.write("\">\n    ");
// The title is set at 200 ms and again at 1000 ms, so any other title change within the first
// second is overwritten.
if(isRes && (!isDiscovery)){
out.write("<script>setTimeout('document.title=I18N.getMsg(\"js.ImportFromAD.Import_Resources_from_Active_Directory\");',200);</script>\n\t<script>setTimeout('document.title=I18N.getMsg(\"js.ImportFromAD.Import_Resources_from_Active_Directory\");',1000);</script>\n\t");
}
out.write("\n    <table align=center cellpadding=\"0\" cellspacing=\"0\" border=\"0\" style=\"margin-bottom:10px;\">\n <tr>\n   <th height=\"10\" colspan=\"3\" align=left class=\"textrow_r\"></th>\n   </tr>\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("login.UpdateADUser.Select_Domain_Name"));
out.write(" </th>\n      <th width=\"30\" align=center valign=\"middle\" class=\"plaintxt\">:</th>\n      <td valign=\"middle\">\n\t  \t<select name=\"DOMAINNAME\" size=\"1\" id=\"DOMAINNAME\" class=\"txtbox\" style=\"width:165px;\" onChange=\"collectDCNames();\" errormsg='");
out.print(I18N.getMsg("jsp.admin.activedirectory.AddADServer.Please_enter_a_valid_Domain"));
out.write("'>\n");

		// Domains are sorted before listing. Each name is HTML-encoded in both the value attribute
		// and the option text.
		ArrayList domainNames = PersistenceHandler.getDiscoveredDomains();
		// Code for sorting.
		domainNames = com.adventnet.passtrix.client.util.SortUtil.sortArrayList(domainNames);
		//Sorting completed
		Iterator it = domainNames.iterator();
 		// Raw Iterator with casts: each element is expected to be a String, and anything else
 		// throws ClassCastException into the catch block. With no discovered domains the select
 		// stays empty, and generateTree stops at its isNotEmpty check until a domain is added.
 		while (it.hasNext())
 		{
 			String domainName = (String)it.next();

out.write("\n\t    <option value=\"");
out.print( encodeHtml(domainName) );
out.write("\">");
out.print( encodeHtml(domainName) );
out.write("</option>\n");
 }

// NEW_LINK and NEW_DOMAIN_TR are toggled by class name. showNewDomain hides the link and shows the
// row, and hideNewDomain does the reverse.
out.write("\n\t    </select>&nbsp;\n\t    <span id=\"NEW_LINK\" onClick=\"showNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.New_Domain"));
out.write("</span>\n\t    \n\t    </td>\n  </tr>\n<tr id=\"NEW_DOMAIN_TR\" class=\"hide\">\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.New_Domain"));
out.write("</th>\n         <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input type=\"text\" id=\"NEW_DOMAIN\" name=\"NEW_DOMAIN\" class=\"txtbox\" height=\"20\" style=\"width:215px;\">&nbsp; <span onClick=\"return addNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.Add"));
out.write("</span> &nbsp;|&nbsp; <span onClick=\"hideNewDomain();\"  style=\"text-decoration:underline; color:#0000FF; cursor:pointer;\">");
out.print(I18N.getMsg("Cancel"));
out.write("</span>\n</td>\n  </tr>\n  <tr>\n      <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Primary_Domain_Controller"));
// The script finds this field by its id DOMAINCONTROLLER and sends its value as DCNAME in its own
// query strings.
out.write("</th>\n      <th width=\"30\" align=center valign=\"middle\"><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_domain_controller_name"));
out.write("\" id=\"DOMAINCONTROLLER\" name=\"DCNAME\" class=\"importantfield\" height=\"20\" style=\"width:215px;\" value=\"\">\n      </td>\n  </tr>\n  <tr>\n      <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Secondary_Domain_Controllers"));
// The secondary controllers box has no validation attribute. An empty value is still sent as
// SECDCNAME.
out.write("</th>\n      <th width=\"30\" align=center valign=\"middle\"><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input type=\"text\"  id=\"SECDOMAINCONTROLLER\" name=\"SECDCNAME\" class=\"txtbox\" height=\"20\" style=\"width:215px;\">\n      </td>\n  </tr>\n <tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Connection_Mode"));
// SIMPLE is checked by default. The script only tests whether connection_mode_ssl is checked, so
// the radio values themselves are never sent.
out.write("</th>\n      <th width=\"30\" align=center valign=\"middle\" class=\"plaintxt\">:</th>\n      <td valign=\"middle\">\n\t\t<input id=\"connection_mode_nossl\" type=\"radio\" name=\"connection_mode\" value=\"SIMPLE\" checked ><label for=\"connection_mode_nossl\">");
out.print(I18N.getMsg("java.PciReportTransformer.No_SSL"));
out.write("</label>\n\t\t<input id=\"connection_mode_ssl\" type=\"radio\" name=\"connection_mode\" value=\"SSL\" ><label for=\"connection_mode_ssl\">");
out.print(I18N.getMsg("java.PciReportTransformer.SSL"));
out.write("</label>\n\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=");
if(isRes){
out.write("ad_resource_ssl");
} else{
out.write("ad_ssl");
}
out.write("','new_1',800,450,1,1)\"><img src=\"");
// Images in the form use cssPath plus a fixed suffix with no context path. The status panels
// further down put request.getContextPath() in front of cssPath.
out.print(cssPath);
out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\" style=\"margin-bottom:5px;\"></a>\n\t    </td>\n  </tr>\n  <tr id=\"authOption1\">\n    <th align=\"left\" colspan=3 style=\"padding-left:75px;\" height=\"25\">\n    \t<input type=\"radio\" name=\"authOptions\" id=\"manual\" value=\"manual\" onclick=\"showAuthOptions('manual');\"/>\n    \t<label for=\"manual\" class=\"textrow\">");
out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorConfig.Specify_User_Name_and_Password_manually"));
// fromPMP is the default auth option. That is why UsernameTR and PasswordTR start with class hide
// while ResNameTR and AccNameTR start visible; changing the default means changing those classes
// to match.
out.write("</label>\n   \t</th>\n</tr>\n<tr id=\"authOption2\">\n    <th align=\"left\" nowrap colspan=3 style=\"padding-left:75px;\" height=\"25\">\n    \t<input type=\"radio\" name=\"authOptions\" id=\"fromPMP\" checked  value=\"pmp\" onclick=\"showAuthOptions('pmp');\"/>\n    \t<label for=\"fromPMP\" class=\"textrow\" >");
out.print(I18N.getMsg("jsp.admin.proxyserver.ProxySettings.Use_an_user_account_stored"));
out.write(" </label>\n    \t&nbsp;<img src=\"");
out.print(cssPath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.The_password_of_this_account_0"));
// Both rows start hidden. showAuthOptions('manual') shows them, clears LOGINNAME and removes the
// disabled state; showAuthOptions('pmp') hides and disables them again.
out.write("',WIDTH,300)\" >\n   \t</th>\n  </tr>\n    <tr id=\"UsernameTR\" class=\"hide\">\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.User_Name"));
out.write("</th>\n         <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input type=\"text\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_user_name"));
out.write("\"   name=\"LOGINNAME\" id=\"LOGINNAME\" class=\"importantfield\"  style=\"width:215px;\" value=\"\">\n</td>\n  </tr>\n    <tr id=\"PasswordTR\" class=\"hide\">\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ChartController.Password"));
out.write("</th>\n          <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input type=\"password\" autocomplete=\"off\" validatemethod=\"isNotEmpty\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enter_valid_password"));
// The password box has autocomplete off and is never filled by the server. Its value leaves the
// page only through encodeURIComponent in the script's query strings.
out.write("\"   name=\"PASSWORD\" class=\"importantfield\" id=\"PASSWORD\"  style=\"width:215px;\">\n</td>\n  </tr>\n<tr id=\"ResNameTR\">\n\t<th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Resource_Name"));
// Choosing a resource calls changeADAuthOption, which reloads the account select for that resource
// from the server.
out.write("</th>\n\t<th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n\t<td>\n\t<select name=\"SysName\" id=\"SysName\" class=\"txtbox\" onChange=\"changeADAuthOption()\";>\n\t\t\t<option value=\"0\">");
// Option value 0 means nothing is chosen. generateTree and importUsersFromAD both reject it when
// the stored-account option is checked.
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t");

// With an empty details table, only the Select option is written.
int domainCount=details.size();
// domainCount is the raw number of entries in details, not a resource count. resName, resId and
// resSyncType hold the current resource on each pass.
boolean isSelected = false;
String resName ="";
long resId =0;
String resSyncType = "";
// The details table holds four keys per resource (resName, resDesc, resType and resId, each with
// the index appended), so its size divided by four is the resource count. For example, 12 entries
// give indices 0 to 2. Integer division drops any leftover entries.
for( int i=0; i<(domainCount/4);i++ )
{
	// Keys are built from the loop index, so for i = 2 the lookups are resName2 and resId2.
	String resourceName="resName"+i;
	String resourceDesc="resDesc"+i;
	String resourceType = "resType"+i;
	String resourceId = "resId"+i;
	resName = (String)details.get(resourceName);
	// Unboxing throws NullPointerException if resId<i> is absent. The catch block at the end then
	// hands it to the page's exception handling.
	resId = (Long)details.get(resourceId);
	// The sync type is looked up for every resource before the filter, so a skipped resource still
	// costs one lookup.
	resSyncType = PersistenceHandler.getSyncType(resId);
	// Only resources whose sync type is windowsdomain, compared ignoring case, get an option. The
	// continue skips the option markup for every other resource.
	if(resSyncType.equalsIgnoreCase("windowsdomain")){
		
out.write("\n\t\t\t%>");

	}else{
		continue;
	}


// Only resources that pass the sync-type filter reach this option markup.
out.write("\n\t\t\t<option value=\"");
// resId is a long, so it prints as digits only.
out.print(resId);
out.write('"');
out.write('>');
out.print(encodeHtml(resName));
out.write("</option>\n\t\t\t");


}

out.write("\n\t</select></td>\n</tr>\n<tr id=\"AccNameTR\">\n\t<th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;");
out.print(I18N.getMsg("java.ReportUtil.Account_Name_0"));
// accSelect wraps the select so that changeADAuthOption and fillAccountCombo can replace the whole
// select by setting innerHTML.
out.write("</th>\n\t<th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n\t<td nowrap><div id=\"accSelect\">\n\t\t\t<select name=\"accName\" id=\"accName\" class=\"txtbox\">\n\t\t\t\t<option value=\"0\">");
out.print(I18N.getMsg("jsp.admin.mailserver.mailserversettings.Select"));
out.write("</option>\n\t\t\t\t");

Long accountId = new Long(0);
String accountName ="";
// resId still holds the value assigned on the last pass of the resource loop, whether or not that
// resource's sync type matched. It is 0 when details was empty. The account options below
// therefore belong to that one resource.
Hashtable userAccount = PMPReportUtils.getUserResAccDetails(userSid,new Long(resId));
int domainCount1 = userAccount.size();
// Three entries are expected per account, so six entries mean accounts 0 and 1. Only the accName
// and accId keys are read.
domainCount1 = domainCount1/3;

String tempResult = "";
// Lookups are by key, so for i = 1 the option comes from accName1 and accId1. A missing accName
// prints as the text null through encodeHtml.
for( int i=0; i<domainCount1;i++ )
{
	String accountNameKey="accName"+i;
	String accountIdKey = "accId"+i;
	accountName = (String)userAccount.get(accountNameKey);
	accountId = (Long)userAccount.get(accountIdKey);
	
out.write("\n\t\t\t\t<option value=\"");
// A missing accId key prints the text null as the option value.
out.print(accountId);
out.write("\" ");
// tempResult is never changed from empty, so no account option is preselected.
out.print(tempResult);
out.write('>');
out.print(encodeHtml(accountName));
out.write("</option>\n\t\t\t\t");

}	

// From here the labels and help text switch between user and resource wording according to isRes.
out.write("\n\t\t\t</select>\n\t\t</div></td>\n</tr>\n<tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;\n");
if(isRes) {
out.write('\n');
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Resources_to_import"));
out.write('\n');
 }
else { 
out.write('\n');
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Users_to_import"));
out.write('\n');
 }
// Typing in any of the three import boxes calls renameImportButton, and leaving one calls
// hideShowSyncDetails. Their contents decide in generateTree whether enumeration is skipped.
out.write("\n</th>\n          <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input name=\"USERS\" type=\"text\"  class=\"txtbox\" style=\"width:215px;\" id=\"cusers\" onkeyup=\"renameImportButton();\" onBlur=\"hideShowSyncDetails();\"></td>\n</tr>\n<tr>\n    <th align=left class=\"textrow_r\" height=\"25\">&nbsp;&nbsp;\n");
if(isRes) {
out.write('\n');
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Resource_Groups_to_import"));
out.write('\n');
 }
else { 
out.write('\n');
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.User_Groups_to_import"));
out.write('\n');
 }
out.write("\n</th>\n          <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input name=\"USER_GROUPS\" type=\"text\"  class=\"txtbox\" size=\"25\" id=\"cusergroups\" onkeyup=\"renameImportButton();\" onBlur=\"hideShowSyncDetails();\" ></td>\n</tr>\n<tr>\n    <th align=left class=\"textrow_r\" height=\"25\" >&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.OUs_to_import"));
out.write("</th>\n          <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\"><input name=\"OU_\" type=\"text\"  class=\"txtbox\" size=\"25\" id=\"cous\" onkeyup=\"renameImportButton();\"  onBlur=\"hideShowSyncDetails();\" ></td>\n</tr>\n<tr>\n  <th align=left class=\"textrow_r\" height=\"25\">&nbsp;</th>\n  <th align=center valign=\"middle\" >&nbsp;</th>\n  <td valign=\"middle\"><span style=\"font:9px;\">");
// The three boxes take comma-separated names. The script passes the group and OU text on as typed,
// as CUGVALUE and COUSVALUE.
out.print(I18N.getMsg("jsp.admin.users.CreateUser.Note_Comma__separated_names"));
out.write("</span> </td>\n</tr>\n");
// User imports always get the interval row. Resource imports get it only when FeatureEditionMapper
// reports feature 26 enabled.
if((isRes && FeatureEditionMapper.featureEnabled((byte) 26)) || !isRes){
// day_id, hour_id and mins_id are either all written here or none are. The script checks all three
// before reading any of them.
out.write("\n<tr>\n    <td valign=\"middle\" class=\"textrow_r\" height=\"25\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Synchronization_Interval"));
out.write("</td>\n    <td width=\"30\" align=\"center\" valign=\"middle\"><span class=\"plaintxt\">:</span></td>\n    <td valign=\"middle\" style=\"padding-top:5px;\">\n    <select id=\"day_id\" name=\"day\" style=\"width:42px;\" class=\"txtbox\">\n        ");
// day is reassigned at the start of every pass, so its initial value is never printed.
String day = "0";
        // Values are zero-padded to two digits, so 7 becomes "07". With i at most 7, the else
        // branch never runs here.
        for(int i=0;i<=7;i++) {
            if(i<10){
               day = "0"+i;
            } else{
               day = ""+i;
            }
        
out.write("\n            <option name=\"day_op\" value=\"");
// The option value and its text are the same padded string, so choosing 3 days sends DAY=03.
out.print(day);
out.write('"');
out.write(' ');
out.write('>');
out.print(day);
out.write("</option>\n        ");
 } 
out.write("\n        </select>&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.days"));
out.write("&nbsp;&nbsp;\n        <select id=\"hour_id\" name=\"hour\" style=\"width:42px;\" class=\"txtbox\">\n        ");
String hrs = "00";
        // Same padding: 9 gives "09", and 12 stays "12".
        for(int i=0;i<=24;i++) {
            if(i<10){
               hrs = "0"+i;
            } else{
               hrs = ""+i;
            }
        
out.write("\n            <option name=\"hour_op\" value=\"");
out.print(hrs);
out.write('"');
out.write(' ');
out.write('>');
out.print(hrs);
out.write("</option>\n        ");
 } 
out.write("\n        </select>&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.hours"));
out.write("&nbsp;&nbsp;\n        <select id=\"mins_id\" name=\"mins\" style=\"width:42px;\" class=\"txtbox\">\n        ");
String mins = "00";
        // Minutes use the same two-digit form, so 5 gives 05 and 30 stays 30.
        for(int i=0;i<=60;i++) {
            if(i<10){
               mins = "0"+i;
            } else{
               mins = ""+i;
            }
        
out.write("\n            <option name=\"mins_op\" value=\"");
out.print(mins);
out.write('"');
out.write(' ');
out.write('>');
out.print(mins);
out.write("</option>\n        ");
 } 
out.write("\n        </select>&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.mins"));
out.write("&nbsp;\n    </td>\n</tr>\n");
}
// The send-email row exists only for user imports and starts hidden. In resource mode
// send_email_yes is absent, so the script sends SEND_EMAIL=false.
if(!isRes){
out.write("\n<tr class=\"hide\">\n    <th align=left class=\"textrow_r\" height=\"30\" >");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Send_email_to_imported_users"));
// send_email_no is checked by default, so SEND_EMAIL stays false unless the hidden row is made
// visible and Yes is chosen.
out.write("</th>\n          <th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n      <td valign=\"middle\">\n    \t<input id=\"send_email_yes\"  type=\"radio\" name=\"send_email\" value=\"YES\"  ><label for=\"send_email_yes\">");
out.print(I18N.getMsg("Yes"));
out.write("</label>\n\t\t<input id=\"send_email_no\" type=\"radio\" name=\"send_email\" value=\"NO\" checked ><label for=\"send_email_no\">");
out.print(I18N.getMsg("No"));
out.write("</label>\n          &nbsp;\n          <img src=\"");
out.print(cssPath);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.The_mail_server_details_should"));
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" onmouseout=\"UnTip()\"/>\n     </td>\n</tr>\n");
}
out.write('\n');
// ignore_disabled exists only for resource imports. Elsewhere the script finds no element and
// sends IGNOREDISABLED=false.
if(isRes){
out.write("\n<tr id=\"ignore_disabled_tr\">\n\t<th align=left class=\"textrow_r\" height=\"25\" >&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.admin.activedirectory.Ignore_disabled_resources"));
out.write("</th>\n\t<th width=\"30\" align=center valign=\"middle\" ><span class=\"plaintxt\">:</span></th>\n\t<td valign=\"middle\"><input name=\"ignore_disabled\" type=\"checkbox\"  class=\"txtbox\" size=\"25\" id=\"ignore_disabled\"></td>\n</tr>\n");
}
out.write("\n<tr><td colspan=\"2\" height=\"15\"></td></tr>\n  <tr>\n    <th> </th>\n              <th></th>\n      <td align=\"left\" height=\"20\">\n<button  type=\"button\" i ");
// In demo mode the buttons get a tooltip and the disabled class but no onClick, so neither
// enumeration nor saving can start.
if( ClientUtil.isDemo ) { out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
 }
	else {
// The Enumerate button is the only way into step 2. The Save button next to it calls
// saveDomainDetails instead.
out.write("class=\"uni_button\" onClick=\"generateTree();\"");
}
out.write("><span><em id=\"import_button\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enumerate"));
out.write("</em></span></button>&nbsp;\n<button  type=\"button\"  ");
if( ClientUtil.isDemo ) { out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print( ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"sec_button_disabled\" ");
 }
	else {
out.write("class=\"sec_button\" onClick=\"saveDomainDetails()\"");
}
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>&nbsp;\n");
// Every button that calls window.close is either left out or given class hide when isDiscovery is
// true.
if(!isDiscovery){
out.write("<button type=\"button\" onClick=\"window.close();\" class=\"sec_button\" ><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>");
}
// collectDCNames also runs when the domain changes. Calling it here applies it to the domain
// selected when the page loads.
out.write("\n      </td>\n  </tr>\n</table>\n</form>\n<script>collectDCNames();</script>\n");
// The help note under the form is written only outside discovery view. In discovery view the side
// help panel at the end of the page carries the help text instead.
if(!isDiscovery){
if(!isRes) {
out.write("\n<div style=\"width:600px;margin-left:20px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongHelp_strong_Choose_a_domain_0"));
out.write("\n</div>\n");
 }
else { 
out.write("\n<div style=\"width:600px;margin-left:20px;padding:5px;\" class=\"Note_cc help_ccontent\">\n");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongHelp_strong_Choose_a_domain"));
out.write("\n</div>\n");
}}
// Groups is the default import type, matching the Groups title written into title_id.
out.write("\n\n    </div>\n\n<div class=\"hide\" id=\"step2_id\">\n    <input type=\"hidden\" id=\"oulimit\" name=\"oulimit\" value=\"false\"/>\n    <input type=\"hidden\" id=\"grouplimit\" name =\"grouplimit\" value =\"false\"/>\n<div style=\"padding:50px 0px 0px 45px;\"> <input type=\"radio\" id=\"ad_user_groups\" name=\"adimporttype\" value=\"groups\" checked onClick=\"changeADImportType('1');\"><strong><label for=\"ad_user_groups\">");
out.print(I18N.getMsg(".index.Groups"));
out.write("</label></strong>&nbsp;&nbsp;<input type=\"radio\" name=\"adimporttype\" id=\"ounits\" value=\"ou\" onClick=\"changeADImportType('2');\"><strong><label for=\"ounits\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Organization_Units"));
// changeADImportType switches title_id, usergroups and ou_id when the radios change. The groups
// row starts visible and the OU row starts hidden.
out.write("</label></strong></div>\n<table width=\"85%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px;\">\n  <tr class=\"tableHeader\" style=\"border:1px solid #CCCCCC;\">\n    <td><strong><span id=\"title_id\" style=\"padding-left:15px;\">");
out.print(I18N.getMsg(".index.Groups"));
// The spans main_cs1 and main_cs start empty; the server writes no group or OU entries into them.
out.write("</span></strong></td>\n  </tr>\n  <tr id=\"usergroups\">\n    <td><div class=\"logViewer\"><span id=\"main_cs1\"></span></div></td>\n  </tr>\n  <tr id=\"ou_id\" class=\"hide\">\n    <td><div id=\"orgUnitsTree\" class=\"logViewer\"><span id=\"main_cs\"></span></div></td>\n  </tr>\n  <tr>\n    <td height=\"40\" align=\"center\" valign=\"bottom\">\n        <div id=\"tryagain\" class=\"hide\">\n            <button type=\"button\" onClick=\"showADDetails()\" class=\"uni_button\"><span><em>");
// tryagain starts hidden and enumerate starts visible. Try Again calls showADDetails.
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Try_Again"));
out.write("</em></span></button>&nbsp;&nbsp;\n            <button type=\"button\"  ");
if(!isDiscovery){ 
out.write(" onClick=\"window.close();\"  class=\"sec_button\" ");
 } else{ 
out.write(" class=\"hide\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n        </div>\n        <div id=\"enumerate\">\n            <button  type=\"button\" class=\"uni_button\" onClick=\"importUsersFromAD();\"><span><em>");
out.print(I18N.getMsg("jsp.ImportFromAD.Import"));
// This Import button is the only place in the markup that calls importUsersFromAD, which reads the
// group and OU checks made in this step.
out.write("</em></span></button>&nbsp;&nbsp;\n            <button type=\"button\" ");
if(!isDiscovery){
out.write("onClick=\"window.close();\"  class=\"sec_button\" ");
} else{
out.write(" class=\"hide\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n        </div>\n    </td>\n  </tr>\n</table><br>\n");
// enum_notes and its two inner divs are written in both branches, so the script's lookups by id
// always find them. In discovery view they are empty and hidden.
if(!isDiscovery) {
out.write("\n<div id =\"enum_notes\" style=\"width:500px;margin-left:50px;\" class=\"Note_cc help_ccontent\">\n    <div id=\"ou_help_id\" class=\"hide\">\n\n");
 if(isRes) {      
out.write("\n        ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongNote__strongChoose_the_OUs_0"));
out.write('\n');

    } else {
out.write("\n        ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongNote__strongChoose_the_OUs"));
out.write('\n');
 }      
out.write("\n    </div>\n    <div id=\"ug_help_id\">\n");
 if(isRes) {      
out.write("\n        ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongNote__strongChoose_the_computer"));
out.write('\n');
 
	} else { 
out.write("\n        ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongNote__strongChoose_the_user"));
out.write('\n');
 }
out.write("\n</div>\n</div>\n");
 }
 
else { 
out.write("\n<div id =\"enum_notes\"  class=\"hide\"><div id=\"ou_help_id\"></div><div id=\"ug_help_id\"></div></div>\n");
 }
// step3_id is written empty and hidden.
out.write("\n    </div>\n\n    <div id=\"step3_id\" class=\"hide\">\n    </div>\n\n    <div id=\"userscanning\" class=\"hide\">\n        <div id=\"userscanning_div\" class=\"userscanning\">\n            <img src=\"");
out.print(request.getContextPath()); out.print(cssPath);
// generateTree hides domainlimitmsg at the start of each enumeration, so a limit message from an
// earlier try does not stay on screen.
out.write("/images/usersscanning.gif\" >\n        </div>\n    </div>\n    <div id=\"domainlimitmsg\" class=\"hide\">\n        <table style=\"margin:  30px 20px 0px 20px;\">\n                <tr align=\"left\">\n                    <td align=\"left\" style=\"padding-left: 30px;\" class=\"verificationfailed\">");
out.print(I18N.getMsg("java.ActiveDirectoryUtil.DomainOUGroupLimitTitle"));
out.write("</td><td width=\"20\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td height=\"11\" class=\"login_bshad\"></td><td width=\"20\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td style=\"padding-top: 10px;padding-bottom: 10px; line-height: 22px;\">");
out.print(I18N.getMsg("java.ActiveDirectoryUtil.DomainOUGroupLimitMessage"));
// Try Again calls showADDetails in each of the three panels that offer it.
out.write("</td><td width=\"20\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td height=\"11\" class=\"login_bshad\"></td><td width=\"20\">&nbsp;</td>\n                </tr>\n                <tr>\n                    <td height=\"50\" align=\"center\">\n                          <button type=\"button\" onClick=\"showADDetails()\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Try_Again"));
out.write("</em></span></button>\n                          <button type=\"button\" ");
if(!isDiscovery) { 
out.write("onClick=\"window.close();\"  class=\"uni_button\" ");
 } else{
out.write(" class=\"hide\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.License.Close"));
// statusmessage is the panel that importUsersFromAD shows before calling IUFActiveDirectory.
// stmsg_id starts empty.
out.write("</em></span></button>\n                    </td><td width=\"20\">&nbsp;</td>\n                </tr>\n       </table>\n    </div>\n\n    <div id=\"statusmessage\" class=\"hide\">\n    <table width=\"85%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px; \">\n  <tr class=\"tableHeader\" style=\"border:1px solid #CCCCCC;\">\n    <td><strong><span style=\"padding-left:15px;\"> ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Log_Status_Message"));
out.write("</span></strong></td>\n  </tr>\n  <tr>\n    <td><div class=\"logViewer1\"><span id=\"stmsg_id\"></span></div></td>\n  </tr>\n  <tr>\n    <td height=\"40\" align=\"center\" valign=\"bottom\">\n<button type=\"button\" ");
if(!isDiscovery) {
out.write("onClick=\"window.close();\" class=\"uni_button\" ");
} else{
out.write(" class=\"hide\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
// result_id starts hidden and holds only a fixed success message. The server writes no count of
// imported entries into it.
out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n  </div>\n    <div id=\"result_id\" class=\"hide\">\n        <div id=\"adimport_result\">\n        <table width=\"500\" border=\"0\" align=\"center\" cellpadding=\"5\" cellspacing=\"0\">\n    <tr>\n        <td colspan=\"3\" align=\"center\"><img align-\"middle\" src=\"");
out.print(request.getContextPath()); out.print(cssPath);
out.write("/images/users_success.gif\"></td>\n    </tr>\n    <tr>\n\n        <td colspan=\"3\" align=\"center\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Successfully_imported_the_users_from"));
// err_domain and err_dcname are written as empty spans; the server puts no values in them.
out.write("</td>\n    </tr>\n        </table>\n        </div>\n    </div>\n\t<div id=\"errorscanning\" class=\"hide\">\n<table width=\"85%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:80px;\">\n  <tr>\n    <td align=\"center\" valign=\"bottom\"><img src=\"");
out.print(request.getContextPath()); out.print(cssPath);
out.write("/images/ad_failed.gif\"></td>\n  </tr>\n  <tr>\n    <td height=\"50\" >\n        <span class=\"error_info\">");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Could_not_connect_to"));
out.write(" <span class=\"help_step\" id=\"err_domain\"></span>&nbsp;");
out.print(I18N.getMsg("java.PasswordRotationNotifyTask.at"));
out.write("&nbsp;<span class=\"help_step\" id=\"err_dcname\"></span>&nbsp;!</span>");
out.write("\n\t\t<br><div style=\"margin-top:10px;\"><strong>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Please_check_the_following_to"));
// The six hints are fixed message keys printed in order, and their numbers are literal markup.
// Adding or removing a hint means renumbering the ones after it by hand.
out.write("</strong></div>\n\t\t<span style=\"line-height:18px;text-align:justify;\">\n\t\t<br><strong>1.</strong>  ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Please_verify_if_the_supplied"));
out.write("\n\t\t<br><strong>2.</strong>  ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.If_you_added_the_domain"));
out.write("\n\t\t<br style=\"padding-top:8px;\"><strong>3.</strong> ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.The_user_name_entered_should"));
out.write("\n\t\t<br style=\"padding-top:8px;\"><strong>4.</strong> ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.It_is_recommended_to_use"));
out.write("\n\t\t<br style=\"padding-top:8px;\"><strong>5.</strong> ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Try_all_these_options_for"));
out.write("\n\t\t<br style=\"padding-top:8px;\"><strong>6.</strong> ");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.If_you_had_selected_SSL"));
out.write("\n\t\t</span>\n    </td>\n  </tr>\n  <tr>\n    <td height=\"50\" align=\"center\">\n        <button type=\"button\" onClick=\"showADDetails()\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Try_Again"));
out.write("</em></span></button>\n        <button type=\"button\" ");
if(!isDiscovery) { 
out.write("onClick=\"window.close();\" class=\"uni_button\" ");
 } else{ 
out.write(" class=\"hide\" ");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.License.Close"));
// generateTree shows ouscanning in both of its branches. In the direct-import branch it first
// replaces enum_text with the connecting message.
out.write("</em></span></button>\n    </td>\n  </tr>\n</table>\n</div>\n\n\t<div id=\"ouscanning\" class=\"hide\">\n<table width=\"85%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:100px;\">\n  <tr>\n    <td align=\"center\" valign=\"bottom\"><img src=\"");
out.print(request.getContextPath()); out.print(cssPath);
// dcname_text starts empty here.
out.write("/images/animate_ad.gif\"></td>\n  </tr>\n  <tr>\n    <td height=\"50\" align=\"center\"><span id=\"enum_text\" style=\"color:#666666;\" class=\"help_step\"><strong>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Enumerating_Groups_and_Organizational_Units"));
out.write("<br>");
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.Using_domain_controller"));
// The page script compares this value with "true", so it must stay the printed boolean.
out.write(" <span id=\"dcname_text\" class=\"help_step\" ></span>.</strong></span></td>\n  </tr>\n</table>\n</div>\n\n<input type=\"hidden\" id=\"isDiscovery\" value=\"");
out.print(isDiscovery);
out.write("\" />\n<div style=\"float:right;position: absolute;right: 100px;top: 200px;\" ");
// The side help panel is shown only in discovery view.
if(!isDiscovery) {
out.write(" class=\"hide\" ");
}
out.write(">\n     <table align=\"right\" width=\"340\" height=\"350\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n  <tbody><tr>\n    <td class=\"help_tleft\"><img width=\"9\" height=\"27\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n    <td class=\"help_tmid\"><img width=\"18\" height=\"18\" src=\"");
out.print(cssPath);
out.write("/images/help_card_ico.gif\">&nbsp;<span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n    <td class=\"help_tright\"><img width=\"9\" height=\"27\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img width=\"9\" height=\"27\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n   <p id=\"discovery_help_content_box\" style=\"padding:10px;line-height:20px;text-align:justify\">");
// The panel opens with the general domain help. changeDiscoveryHelpContent replaces this text at
// the end of each generateTree call.
out.print(I18N.getMsg("jsp.admin.activedirectory.ImportFromAD.strongHelp_strong_Choose_a_domain_0"));
out.write("</p>\n    </td>\n    <td class=\"help_right_mid\"><img width=\"9\" height=\"27\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img width=\"9\" height=\"12\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n    <td class=\"help_bmid\"><img width=\"9\" height=\"12\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n    <td class=\"help_bright\"><img width=\"9\" height=\"12\" src=\"");
out.print(cssPath);
out.write("/images/spacer.gif\"></td>\n  </tr>\n</tbody></table>\n</div>\n</div>\n    \n    \n    \n    \n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException signals a deliberate stop of page processing, so it is not treated as an
      // error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // out is reset to the writer obtained during setup before the buffer is touched.
        out = _jspx_out;
        // A buffer size of 0 means output went straight to the response, so there is nothing to
        // clear or flush.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, buffered output can only be flushed. Otherwise the
            // buffer is cleared so error handling starts with an empty body.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context is null only if getPageContext itself failed. In that case the
        // throwable is wrapped and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, releasing the page context and its writer.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
