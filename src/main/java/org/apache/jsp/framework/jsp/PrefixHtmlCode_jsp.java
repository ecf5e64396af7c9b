/*
 * Builds the shared top of every page for a signed-in user: it resolves the user, works out
 * whether TOTP verification, a forced password change or a key-location warning is pending, then
 * streams inline JavaScript helpers and, for top-level requests, the full HTML head, client flags,
 * popup handlers, idle logout timer and body frames. The container calls _jspInit once per
 * instance and then _jspService for each request. _jspService expects the request attributes
 * SUBREQUEST, ROOT_VIEW_CTX and THEME_DIR to be present. It rewrites the ISTOTPVERIFIED session
 * flag and can emit at most one location.replace script that moves the browser to a verification,
 * password-change or warning page. All output goes through one buffered JspWriter taken from a
 * PageContext, and that context is handed back in a finally block on every path.
 */
package org.apache.jsp.framework.jsp;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.organization.OrganizationUtil;
import com.adventnet.passtrix.twofactor.SecretKey;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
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
 * Page servlet whose base class HttpJspBase routes the servlet lifecycle to _jspInit, _jspService
 * and _jspDestroy. The two interfaces let the container ask which files the page depends on and
 * which imports it uses.
 */
@SuppressWarnings({"unused","deprecation"})
public final class PrefixHtmlCode_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  // One factory is shared by the whole class. Each request borrows a PageContext from it, and
  // _jspService must return that context in its finally block.
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  // Nothing in this class assigns this map, so getDependants returns null.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once when the class loads. The getters below return these same set objects, not
    // copies, so a caller holds the live sets.
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.MSPUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.passtrix.PersistenceHandler");
    _jspx_imports_classes.add("com.adventnet.passtrix.PMPUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.TwoFactorAuthUtils");
    _jspx_imports_classes.add("com.adventnet.passtrix.ed.PMPAPI");
  }

  // Per-instance EL factory, bound in _jspInit from the application's JSP context.
  private javax.el.ExpressionFactory _el_expressionfactory;
  // Per-instance instance manager, obtained from the servlet config in _jspInit.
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

  // Runs once before the first request on this instance. It needs getServletConfig to be available
  // already, which holds once the servlet has been initialised.
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Nothing is opened in _jspInit, so there is nothing to release here.
  public void _jspDestroy() {
  }

  // Handles one request from start to finish: it filters the HTTP method, sets up the page
  // context, computes the user's security state, writes the markup and scripts, and maps any
  // failure to the page-exception path.
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served. Any other method gets 405, unless the request arrives as
    // an ERROR dispatch. For example, a direct PUT is rejected, but a PUT that was forwarded to an
    // error page still renders.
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
      // Set before the page context is created, so the writer and the response agree on UTF-8 from
      // the first byte.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is required (so getSession below is not null), an
      // 8192-character buffer, and autoflush on. Until the buffer fills, the catch block can still
      // discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // The doctype and compatibility meta tag are written before anything else, so they lead
      // every response, subrequests included.
      out.write("\n<!DOCTYPE html> ");
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=10\"/> ");
      out.write("\n\n\n\n\n \n\n\n\n\n");

	// The build number becomes a query string or a path segment on script URLs below, for example
	// "/javascript/V" + buildNumber + "/pmp.js". A new build therefore gives new URLs.
	String buildNumber = PersistenceHandler.getProductBuildNumber();
	// The css.path system property overrides the theme directory. The ""+ concatenation turns a
	// missing THEME_DIR attribute into the literal text "null" rather than a null reference.
	String csspath =System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	String jspath =System.getProperty("js.path",request.getContextPath());
	// staticpath defaults to the context path unless static.path is set. It prefixes the
	// blank.html iframe sources written near the end.
	String staticpath =System.getProperty("static.path",request.getContextPath());
	String contextpath=request.getContextPath();	
	// Read from the request on every call, but used only in the second SUBREQUEST block, for the
	// page title and the response iframe name.
	ViewContext vc=(ViewContext)(ViewContext)request.getAttribute("ROOT_VIEW_CTX");
	// The principal name is turned into a numeric user id. That id drives every per-user check
	// below: two-factor state, organisation and forced password change.
	String userName = request.getUserPrincipal().getName();
    long userId = PersistenceHandler.getUserId(userName);
    // Reset to false on every request so a verified flag from an earlier request cannot carry
    // over. Only the true branch below sets it back.
    session.setAttribute("ISTOTPVERIFIED",false);
	// Starts as verified. It is downgraded only when the global GOOGLE_AUTH setting and the user's
	// own two-factor flag are both on; then the stored key's TOTP status decides. For example,
	// global on and user off leaves it true.
	boolean isTotpVerified = true;
	boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
	boolean isTwoFactorEnabledForUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
	if(isTwoFactorEnabledForUser && isGoogleAuthChecked){
	  isTotpVerified = SecretKey.getUserSecretKey(userId).isTotpStatus();
	}
	if(isTotpVerified){
	  session.setAttribute("ISTOTPVERIFIED",true);
	}
  
    // Canonical working directory, then its parent. For example, a working directory of
    // /opt/app/bin gives str = "/opt/app". This value is compared with the key path further down.
    File f=new File(".");
    String path=f.getCanonicalPath();
    File f1=new File(path);
    String str=f1.getParent();
    String curConfPath=ClientUtil.getConfKeyPath();    
    boolean compChangePassword;
    // Autoboxed from the boolean role check. It is unboxed again when keyManageNeed is computed.
    Boolean isAdmin=request.isUserInRole("Administrator");
    // In MSP mode, the organisation ids come from the organisation utility and the thread-local
    // context. Outside MSP mode both stay null and later print as the JavaScript literal null.
    boolean isMSP = MSPUtil.isMSPEnabled;
	boolean isUserPerf = ClientUtil.getUserPerf();
    String orgIdStr = null;
	String mspOrgId = null;
	boolean isMSPUser = false;
	if(isMSP){
		mspOrgId = OrganizationUtil.getMSPOrgId();
		orgIdStr = MSPUtil.getOrgIdFromThreadLocal();
	}
	// Checked even when MSP mode is off. An MSP user whose thread-local organisation id is null or
	// empty gets the id looked up from the user id instead.
	isMSPUser = MSPUtil.isMSPUserInThreadLocal();
	if(isMSPUser && (orgIdStr == null || orgIdStr.equals(""))){
    	orgIdStr = OrganizationUtil.getInstance().getOrganizationIdForUser(userId).toString();
    }
    // Assumed managed until the path comparison below proves otherwise. It feeds keyManageNeed.
    boolean isKeyManaged = true;
    boolean isRegistered=PMPUtils.isProductRegistered();
	boolean isSubOUEnabled = false;
	// The property must equal "true" exactly. If it is absent, "TRUE" or anything else, the flag
	// stays false. The same rule applies to restapi.hostname.csv below.
	if("true".equals(System.getProperty("subou.enabled"))){
	    isSubOUEnabled=true;
	}
    boolean isRestAPICSVHostName = false;
	if("true".equals(System.getProperty("restapi.hostname.csv"))){
	    isRestAPICSVHostName=true;
	}
    // The request URI is kept so the redirects below can skip the page they would send the browser
    // to, which prevents reload loops.
    String URI=request.getRequestURI();
    // Strips backslashes (the regex "\\\\" matches one backslash) and then forward slashes from
    // both paths. Windows and Unix separators then compare alike, for example "C:\app" and "/app"
    // become "C:app" and "app".
    curConfPath=curConfPath.replaceAll("\\\\","");
    curConfPath=curConfPath.replaceAll("/","");
    str=str.replaceAll("\\\\","");
    str=str.replaceAll("/","");
    // Drops the last 11 characters of the stripped key path. For example, a 21-character stripped
    // value keeps only its first 10 characters. A stripped value shorter than 11 characters makes
    // substring throw, which sends the request into the catch handler below.
    curConfPath=curConfPath.substring(0,curConfPath.length()-11);
	// When a custom encryption-decryption class is in use, the comparison is skipped and
	// isKeyManaged stays true. Otherwise a case-insensitive match means the key path contains the
	// install parent, and isKeyManaged becomes false. For example, "OPTAPPCONF" contains "OPTAPP".
	boolean isCustomED = PMPAPI.isCustomEDClassInUse();
	if(!isCustomED)
	{
		if(curConfPath.toUpperCase().indexOf(str.toUpperCase())!=-1)
    		isKeyManaged=false;
    }
	// Written for every request, subrequests included. includeMainScripts sets CONTEXT_PATH only
	// the first time in a window, guarded by a window flag. getAjaxResponsewithCSRF posts
	// form-encoded data and appends the pmpcp parameter copied from the pmpcc cookie; the server
	// side presumably compares these two values.
	out.write("\n<script>\nvar CSRFCookieName=\"pmpcc\";//NO I18N\nvar CSRFParamName=\"pmpcp\";//NO I18N\nvar _isIE = navigator.appName == 'Microsoft Internet Explorer' && navigator.userAgent.indexOf('Opera') < 1 ? 1 : 0;\nfunction includeMainScripts(contextPath)\n{\n\tvar scriptsToInclude = \"\";\n\tif(window[\"StateHandling.js\"] != null)\n\t{\n\t\treturn;\n\t}\n\tCONTEXT_PATH=contextPath;\n\twindow[\"StateHandling.js\"] = true;  \n}\nfunction getAjaxResponsewithCSRF(url,params,asynchronous)\n{\n        var xmlHTTPReqObj, result;\n        xmlHTTPReqObj = xhr();\n        xmlHTTPReqObj.open('POST',url, asynchronous);\n        xmlHTTPReqObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n        xmlHTTPReqObj.onreadystatechange = function()\n        {\n                if (xmlHTTPReqObj.readyState == 4)\n                {\n                        if (xmlHTTPReqObj.responseText)\n                        {\n\t\t\t\t\t\t\tresult=trim(xmlHTTPReqObj.responseText);\n                        }\n                }\n");
	// Callback variant: same POST and token, but always asynchronous, and the trimmed text is
	// passed to func only when the response body is non-empty. The AjaxAPI variant adds the token
	// and attaches a success handler only when one is given.
	out.write("        }\n        xmlHTTPReqObj.send(params);\n   return result;\n}\nfunction getAjaxResponsewithCSRFCallBack(url,params,func)\n{\n        var xmlHTTPReqObj, result;\n        xmlHTTPReqObj = xhr();\n        xmlHTTPReqObj.open('POST',url, true);\n        xmlHTTPReqObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n        xmlHTTPReqObj.onreadystatechange = function()\n        {\n                if (xmlHTTPReqObj.readyState == 4)\n                {\n                        if (xmlHTTPReqObj.responseText)\n                        {\n\t\t\t\t\t\t\t\tresult=trim(xmlHTTPReqObj.responseText);\n                                func(result);\n                        }\n                }\n        }\n        xmlHTTPReqObj.send(params);\n}\nfunction getAjaxResponsewithCSRFUsingAPI(url,params,onSuccessFunction)\n{\n  params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n  if(onSuccessFunction != \"\")\n    {\n        AjaxAPI.sendRequest({URL:url,PARAMETERS:params,ONSUCCESSFUNC:onSuccessFunction}); //NO I18N\n");
	// Loading variants switch the mc_loading element to mcLoading before sending and back to
	// mcLoaded when readyState reaches 4. If that element is missing, they skip the switch.
	out.write("    }\n  else\n    {\n        AjaxAPI.sendRequest({URL:url,PARAMETERS:params})\n    }      \n}\nfunction getAjaxResponsewithCSRFWithLoading(url,params,asynchronous)\n{\n        var xmlHTTPReqObj, result;\n        xmlHTTPReqObj = xhr();\n        xmlHTTPReqObj.open('POST',url, asynchronous);\n        xmlHTTPReqObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n        var loading = document.getElementById(\"mc_loading\");\n        if(loading!=null && loading!=undefined)\n       \t{\n            loading.className=\"mcLoading\";\n       \t}\n        xmlHTTPReqObj.onreadystatechange = function()\n        {\n                if (xmlHTTPReqObj.readyState == 4)\n                {\n                \tif(loading!=null && loading!=undefined)\n                   \t{\n                        loading.className=\"mcLoaded\";\n                   \t}\n                        if (xmlHTTPReqObj.responseText)\n                        {\n\t\t\t\t\t\t\tresult=trim(xmlHTTPReqObj.responseText);\n");
	out.write("                        }\n                }\n        }\n        xmlHTTPReqObj.send(params);\n   return result;\n}\nfunction getAjaxResponsewithCSRFCallBackWithLoading(url,params,func)\n{\n        var xmlHTTPReqObj, result;\n        xmlHTTPReqObj = xhr();\n        xmlHTTPReqObj.open('POST',url, true);\n        xmlHTTPReqObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n        params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n        var loading = document.getElementById(\"mc_loading\");\n        if(loading!=null && loading!=undefined)\n       \t{\n            loading.className=\"mcLoading\";\n       \t}\n        xmlHTTPReqObj.onreadystatechange = function()\n        {\n                if (xmlHTTPReqObj.readyState == 4)\n                {\n                \tif(loading!=null && loading!=undefined)\n                   \t{\n                        loading.className=\"mcLoaded\";\n                   \t}\n                        if (xmlHTTPReqObj.responseText)\n                        {\n\t\t\t\t\t\t\t\tresult=trim(xmlHTTPReqObj.responseText);\n");
	// The AjaxAPI loading variant wraps the caller's success function so the indicator clears when
	// the response arrives. With an empty success function, it clears right after sending instead.
	out.write("                                func(result);\n                        }\n                }\n        }\n        xmlHTTPReqObj.send(params);\n}\nfunction getAjaxResponsewithCSRFUsingAPIWithLoading(url,params,onSuccessFunction)\n{\n  params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n  document.getElementById(\"mc_loading\").className=\"mcLoading\";\n  var onSuccessFunctionLoading = function(response,reqOptions){\n\t  document.getElementById(\"mc_loading\").className=\"mcLoaded\";\n\t  onSuccessFunction(response,reqOptions);\n  }\n  if(onSuccessFunction != \"\")\n    {\n        AjaxAPI.sendRequest({URL:url,PARAMETERS:params,ONSUCCESSFUNC:onSuccessFunctionLoading}); //NO I18N\n    }\n  else\n    {\n        AjaxAPI.sendRequest({URL:url,PARAMETERS:params})\n        document.getElementById(\"mc_loading\").className=\"mcLoaded\";\n    }      \n}\n\n</script>\n\n");

	// Casts the SUBREQUEST attribute to String and compares it, so the attribute must be present.
	// Only the exact value "false" writes the full head, client flags, popup handlers and idle
	// timer. Any other value yields just the shared script block and whatever follows.
	if(((String)request.getAttribute("SUBREQUEST")).equals("false"))
	{
		// Stylesheets come from csspath. includeMainScripts runs before the libraries load so
		// CONTEXT_PATH is set first. Versioned script paths carry the build number.
		out.write("\n<html>\n<head>\n\n\t<link href='"+csspath+"/styles/pmp.css' "+" rel='stylesheet' type='text/css'>\n\t<link href='"+csspath+"/styles/sqlpasswords.css' media=\"all\" rel='stylesheet' type='text/css'>\n\t<script>includeMainScripts(\""+contextpath+"\");</script>\n\t\n\t<script src=\"/javascript/jquery-1.11.0.min.js\" type='text/javascript'></script>\n\t<script src=\"/javascript/jquery-ui.js\" type='text/javascript'></script>\n\t<script src=\"/javascript/jquery.nicescroll.js\" type='text/javascript'></script>\n\t<script type=\"text/javascript\" src=\"/javascript/jstree.min.js\"></script>\n\t<script type=\"text/javascript\" src=\"/javascript/AjaxTree.js?"+buildNumber+"\"></script>\n\t<script type=\"text/javascript\" src=\"/javascript/orgUnitsTree.js?"+buildNumber+"\"></script>\n\t<script type=\"text/javascript\" src=\"/javascript/SqlPasswords.js?"+buildNumber+"\"></script>\n\t<script type=\"text/javascript\" src=\"/framework/javascript/prototype.js\"></script>\n\t<script type=\"text/javascript\" src=\"/javascript/terminal.js\"></script>\n\t\n\t<script src=\"/javascript/V"+buildNumber+"/thirdparty.js\" type='text/javascript'></script>\n\t<script src=\"/javascript/V"+buildNumber+"/framework.js\" type='text/javascript'></script>\n\t<script src=\"/javascript/V"+buildNumber+"/components.js\" type='text/javascript'></script>\n\t\n\t<script src=\"/javascript/V"+buildNumber+"/pmp.js\" type='text/javascript'></script>\n\t<script src=\"/javascript/select2.min.js\" type='text/javascript'></script>\n\t<script type=\"text/javascript\" src=\"/javascript/ZeroClipboard.js\"></script>\n\t<script type=\"text/javascript\" src=\"/javascript/d3.v3.min.js\"></script>\n</head>\n<script>\n\n\tvar jsIsMSP=");
		// Server values are printed as bare JavaScript literals. Booleans print as true or false,
		// and a null String prints as "null", which becomes the JavaScript null. Organisation ids
		// are printed unquoted, so JavaScript reads them as numbers.
		out.print(isMSP);
		out.write(";\n\tvar jsOrgId=");
		out.print(orgIdStr);
		out.write(";\n\tvar jsMSPOrgId=");
		out.print(mspOrgId);
		out.write(";\n\tvar jsIsUserPerf=");
		out.print(isUserPerf);
		out.write(";\n\tvar jsIsSubOUEnabled=");
		out.print(isSubOUEnabled);
		out.write(";\n\tvar jsIsRestAPICSVHostName=");
		out.print(isRestAPICSVHostName);
		// Enables the jQuery no-conflict mode so the other script library loaded above keeps the $
		// name; jQuery code then receives $ as the ready handler's argument. Each alert, message
		// or user-actions trigger shows its panel, then binds one body click that hides the panel
		// and unbinds every body click handler.
		out.write(";\n\n\tjQuery.noConflict();\n\tvar iever = getIEDocVersion();\n\t\n\tjQuery(document).ready(function($) {\n\t\t//if ( iever == -1  || iever > 8) {\n\t\t\t$('.selectBox2').select2({\t\t//NO I18N\n\t\t\t\twidth:\"off\",\t//No I18N\n\t\t\t\tdropdownAutoWidth:true\n\t\t\t});\t//To initialize Select2\n\t\t//}\n\t\t$(document).on('click','#sa_alert',function(e){  //NO I18N\n\t\t\t$('#superAdminAlert').show(1,function(){  //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#super_span_id',function(e){  //NO I18N\n\t\t\t$('#superAdminAlert').show(1,function(){  //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#help_img',function(e){ //NO I18N\n\t\t\t$('#PasswordAlerts').show(1,function(){ //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n");
		out.write("\t\t\t});\n\t\t});\n\t\t$(document).on('click','#span_help_img',function(e){ //NO I18N\n\t\t\t$('#PasswordAlerts').show(1,function(){ //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#message_board',function(e){ //NO I18N\n\t\t\t$('#messageAlerts').show(1,function(){ //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#msg_span_id',function(e){ //NO I18N\n\t\t\t$('#messageAlerts').show(1,function(){ //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#usacc_id',function(e){ //NO I18N\n\t\t\t$('#useractions_id').show(1,function(){ //NO I18N\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n");
		// The resource tree is fetched from PasswordTree.cc only while its container is empty.
		// Later clicks reuse the HTML already loaded.
		out.write("\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ResourceTabTreeLefBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ResourceTabTree'); //NO I18N\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=ResourceTabView\"; //NO I18N\n\t\t\t\t\tvar updateResourceTabView = function(response,reqOptions){\n\t\t\t\t\t\t\tdocument.getElementById('ResourceTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateResourceTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ResourceTabTreeMiddleBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ResourceTabTree'); //NO I18N\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=ResourceTabView\"; //NO I18N\n");
		out.write("\t\t\t\t\tvar updateResourceTabView = function(response,reqOptions){\n\t\t\t\t\t\t\tdocument.getElementById('ResourceTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateResourceTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ResourceTabTreeRightBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ResourceTabTree'); //NO I18N\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=ResourceTabView\"; //NO I18N\n\t\t\t\t\tvar updateResourceTabView = function(response,reqOptions){\n\t\t\t\t\t\t\tdocument.getElementById('ResourceTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateResourceTabView\n");
		// The add-group parent tree passes the current group id from the hidden
		// GroupIdToIdentifyCurrentGroup field. It is loaded once while empty, placed at a fixed
		// 360px by 230px, and hidden again on the next body click.
		out.write("\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t//Sub group tree for add group\n\t\t$(document).on('click','#ParentLeftBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"360px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"230px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n");
		out.write("\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentMiddleBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"360px\";\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"230px\";\n");
		out.write("\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentRightBtn',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tif(tree.innerHTML == \"\"){\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n");
		// The edit-group and edit-criteria-group variants skip the empty check and refetch on
		// every click. This keeps the tree current for the group being edited. They use fixed
		// positions of 374/290 and 366/288.
		out.write("\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"360px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"230px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\telse{\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tvar showid = this;\n\t\t\t\t}\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\";}); //NO I18N\n\t\t\t});\n\t\t});\n\t\t//Sub group tree for Edit Group\n\t\t$(document).on('click','#ParentLeftBtnForEditGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"374px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"290px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\";}); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentMiddleBtnForEditGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"374px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"290px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentRightBtnForEditGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"374px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"290px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t//Sub group tree for Edit Criteria Group\n\t\t$(document).on('click','#ParentLeftBtnForEditCriteriaGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"366px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"288px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentMiddleBtnForEditCriteriaGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"366px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"288px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentRightBtnForEditCriteriaGroup',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		out.write("\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"366px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = \"288px\";\n\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t}\n\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\tURL : url,\n\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t});\n\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t\n\t\t$(document).on('click','#ParentLeftBtnForDialog',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n");
		// The dialog variant raises _DIALOG_LAYER0 to z-index 5 and places the tree 203px below
		// the dialog's top. For example, a dialog top of "120px" parses to 120, so the tree sits
		// at 323px.
		out.write("\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\tdocument.getElementById('_DIALOG_LAYER0').style.zIndex=\"5\";\n\t\t\t\t\t\tvar topPxOfDialog = parseInt(document.getElementById('_DIALOG_LAYER0').style.top,10);\n\t\t\t\t\t\tvar topPx = topPxOfDialog + 203;\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"569px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = topPx+\"px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentMiddleBtnForDialog',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n");
		out.write("\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\t\tdocument.getElementById('_DIALOG_LAYER0').style.zIndex=\"5\";\n\t\t\t\t\t\t\tvar topPxOfDialog = parseInt(document.getElementById('_DIALOG_LAYER0').style.top,10);\n\t\t\t\t\t\t\tvar topPx = topPxOfDialog + 203;\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"569px\";\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = topPx+\"px\";\n\t\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n");
		out.write("\t\t\t});\n\t\t});\n\t\t$(document).on('click','#ParentRightBtnForDialog',function(e){ //NO I18N\n\t\t\t$('#ResourceTabTree').show(1,function(){ //NO I18N\n\t\t\t\tvar tree = document.getElementById('ParentTabTree'); //NO I18N\n\t\t\t\tvar groupId = document.getElementById('GroupIdToIdentifyCurrentGroup').value;\n\t\t\t\t\n\t\t\t\t\tvar url = \"PasswordTree.cc?VIEW_NAME=AddGroupParentView&GROUP_ID=\"+groupId; //NO I18N\n\t\t\t\t\tvar updateParentTabView = function(response,reqOptions){\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.display=\"\";\n\t\t\t\t\t\tdocument.getElementById('_DIALOG_LAYER0').style.zIndex=\"5\";\n\t\t\t\t\t\tvar topPxOfDialog = parseInt(document.getElementById('_DIALOG_LAYER0').style.top,10);\n\t\t\t\t\t\tvar topPx = topPxOfDialog + 203;\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.left = \"569px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').style.top = topPx+\"px\";\n\t\t\t\t\t\tdocument.getElementById('ParentTabTree').innerHTML = response.getOnlyHtml(); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\tAjaxAPI.sendRequest({\n\t\t\t\t\t\tURL : url,\n\t\t\t\t\t\tPARAMETERS : null,\n\t\t\t\t\t\tONSUCCESSFUNC:updateParentTabView\n");
		// Clicks inside either tree stop propagating, so the body click handlers above do not hide
		// a tree while the user is picking in it. The feedback tab flips a stored clicked flag:
		// when opening, it slides the panel to right 0 and clears the old messages; when closing,
		// it slides the panel out by its own width, for example an offsetWidth of 300 gives
		// "-300px".
		out.write("\t\t\t\t\t});\n\t\t\t\t\tvar showid = this;\n\t\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); document.getElementById('ParentTabTree').style.display=\"none\"; }); //NO I18N\n\t\t\t});\n\t\t});\n\t\t\n\t\t$(\"#ResourceTabTree\").click(function(e) {\n\t\t    e.stopPropagation();\n\t\t    return false;         \n\t\t});\n\t\t\n\t\t$(\"#ParentTabTree\").click(function(e) {\n\t\t    e.stopPropagation();\n\t\t    return false;         \n\t\t});\n\t\t\n\t\t$(\".pull_feedback\").click(function(){ \t//NO I18N\n\t\t\tisClicked=$(this).data('clicked');\t//NO I18N\n\t\t\tif (isClicked) {isClicked=false;} else {isClicked=true;}\n\t\t\t$(this).data('clicked',isClicked);\t//NO I18N\n\t\t\tif(isClicked) {\n\t\t\t\t$(\"#need_assistance_id\").animate({right:\"0px\"});//NO I18N\n\t\t\t\tdocument.getElementById('need_assistance_msg').value=\"\";//NO I18N\n\t\t\t\tdocument.getElementById('need_assistance_error_msg_div').innerHTML=\"\";//NO I18N\n\t\t\t\tdocument.getElementById('need_assistance_error_mail_div').innerHTML=\"\";//NO I18N\n\t\t\t\tif(document.getElementById('sender_mail_id').value==\"\")\n\t\t\t\t{\n");
		// Send validates the form first. On success it sends the message, shows the success banner
		// for 5000 ms, and closes the panel by simulating a click on the tab.
		out.write("\t\t\t\t\tdocument.getElementById('sender_mail_id').focus();//NO I18N\n\t\t\t\t}else{\n\t\t\t\t\tdocument.getElementById('need_assistance_msg').focus();//NO I18N\n\t\t\t\t}\n\t\t\t\t$(\"#pull_feedback_id\").blur();\t\t//NO I18N\n\t\t\t\treturn false;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar assist_width = \"-\" + document.getElementById(\"need_assistance_form_id\").offsetWidth + \"px\"; //NO I18N\n\t\t\t\t$(\"#need_assistance_id\").animate({right:assist_width});\t//NO I18N\n\t\t\t\t$(\"#pull_feedback_id\").blur();\t\t//NO I18N\n\t\t\t\treturn false;\n\t\t\t}\t\t\t\n\t\t});\n\t\t$(document).on('click','#cancel_need_assistance_id',function(e){ //NO I18N\n\t\t\t$(\".pull_feedback\").click();//NO I18N\n\t\t\treturn false;\n\t\t});\n\t\t$(document).on('click','#send_need_assistance_id',function(e){ //NO I18N\n\t\t\tif(submitNeedAssistance()){\n\t\t\t\tsendNeedAssistanceMessage();\n\t\t\t\tdocument.getElementById('need_assistance_success_id').className='message_div';\n\t\t\t\tsetTimeout('document.getElementById(\"need_assistance_success_id\").className=\"hide\"',5000);\n\t\t\t\t$(\".pull_feedback\").click();//NO I18N\n\t\t\t}\n\t\t\treturn false;\n\t\t});\n\t});\n");
		// Any click, mouse move or key press resets the idle count. checkIdleTime runs every 60000
		// ms, so the count is in minutes. A cookie value of -1 logs out at once. A local count
		// above the cookie value is pulled down to it; otherwise the count goes up by one and is
		// written back. For example, a count of 2 with a cookie of 3 becomes 3. Logout happens
		// once the count exceeds a non-zero auto_logout_time_interval.
		out.write("\ndocument.onclick = function() {\n\t    pmpIdleTime = 0;\n};\ndocument.onmousemove = function() {\n\t    pmpIdleTime = 0;\n};\ndocument.onkeypress = function() {\n\t    pmpIdleTime = 0;\n};\nfunction checkIdleTime(){\n\tvar cookieVal = parseInt(readCookie(\"PMP_Auto_Logout_Cookie\"));//NO I18N\n\tif(cookieVal!=null && cookieVal!=undefined && cookieVal==-1){\n\t\tSessionLogOut();\n\t\treturn;\n\t}\n\n\tif(pmpIdleTime > cookieVal){\n\t\tpmpIdleTime = cookieVal;\n\t}else{\n\t\tpmpIdleTime = pmpIdleTime + 1;\n\t\tcreateCookie(\"PMP_Auto_Logout_Cookie\",pmpIdleTime,30);//NO I18N \n\t}\n\n\tif (pmpIdleTime > auto_logout_time_interval && auto_logout_time_interval!=0 ) { \n\t\tSessionLogOut();\n\t\treturn;\n\t}\n}\nsetSessionCookie();\nwindow.setInterval(checkIdleTime, 60000);\n\n</script>\t\n\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n");
	}
	
	// The checks run in a fixed order. The forced-password check runs only after TOTP passes, and
	// the key check only when neither TOTP nor password change is pending. So at most one of the
	// three redirects below is ever written.
	boolean googleAuthVerifyNeed = !isTotpVerified;
	compChangePassword = false;
	boolean keyManageNeed = false; 
	
	if(!googleAuthVerifyNeed){
		// The primary authentication mode is read from the session and passed with the user id.
		// The result decides whether the change-password redirect applies.
		compChangePassword = PMPUtils.isCompulsoryPassChangeNeedForUser(userId,(String)session.getAttribute("PRIMARY_AUTH_MODE"));
	}
	if(!compChangePassword && !googleAuthVerifyNeed){
		// Raised only when all three hold: the key path check failed, the user is an Administrator
		// and the product is registered.
		keyManageNeed=(!isKeyManaged&&isAdmin&&isRegistered);
	}
	
	// The redirect is skipped while the URI already contains VerifyGAuth, so the verification page
	// itself does not reload forever.
	if(googleAuthVerifyNeed && URI.indexOf("VerifyGAuth") < 0){
		out.write("<script>location.replace('/VerifyGAuth.cc')</script>");
	}
	// Besides its own page, the password-change redirect also leaves URIs containing License
	// alone. Those pages stay reachable while a change is pending.
	if(compChangePassword && URI.indexOf("ChangeLoginPassword") < 0 && URI.indexOf("License") < 0){
			out.write("<script>location.replace('/ChangeLoginPassword.cc');</script>");	
	}
	// The security warning redirect has the same exemptions: its own page and License pages.
	if(keyManageNeed&&URI.indexOf("SecurityWarning")<0&&URI.indexOf("License")<0)
	{
		out.write("<script>location.replace('/SecurityWarning.cc')</script>");
	}
	// Tells client scripts whether the request carries a principal, by setting
	// _GEN_ISUSER_CREDENTIAL_PRESENT.
	if (request.getUserPrincipal()==null)
		{
			out.write("\n\t<script>_GEN_ISUSER_CREDENTIAL_PRESENT=false</script>");
		}
	else
		{
			out.write("\n\t<script>_GEN_ISUSER_CREDENTIAL_PRESENT=true</script>\n");		
		}	
		
	// Second top-level-only block. It needs ROOT_VIEW_CTX to be present, because the title and the
	// iframe name are read from it.
	if(((String)request.getAttribute("SUBREQUEST")).equals("false"))
	{
		// The response iframe is named from the view's unique id plus _RESPONSEFRAME, so form
		// posts that target it come back through AjaxAPI.handleIframeResponse. CheckRequestAlive
		// runs 500 ms after the body loads.
		out.write("\n\t<title>"+vc.getTitle()+"</title>\n\t<body onLoad=\"setTimeout('CheckRequestAlive();',500);\"> \n\t<script src=\"/javascript/wz_tooltip.js\" type='text/javascript'></script>\n\t<iframe class='responseframe' src='"+staticpath+"/framework/html/blank.html' "+" name='"+vc.getUniqueId()+"_RESPONSEFRAME' onsuccessfunc='updateView' onLoad='AjaxAPI.handleIframeResponse(this)'></iframe>\n<iframe class='responseframe' src='"+staticpath+"/framework/html/blank.html' "+" name='rdp_frame'></iframe>\n<iframe id=\"creator_submit_frame\" name=\"creator_submit_frame\" class=\"responseframe\"></iframe>\n\t</body>\n");	
	}
      out.write('\n');
      // The i18n script is printed for every request, subrequests included, after all redirect
      // scripts.
      out.println(com.adventnet.i18n.I18N.generateI18NScript());
      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Every other throwable goes through the error
      // handling below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, whatever is buffered is flushed, because headers
        // cannot be taken back. Otherwise the buffer is cleared so an error page starts from empty
        // output. IOExceptions during this step are ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context forwards the throwable to the error handling. If the context was never
        // created, the throwable is wrapped in a ServletException and rethrown instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including failures before the page context existed. This returns the
      // borrowed context to the shared factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
