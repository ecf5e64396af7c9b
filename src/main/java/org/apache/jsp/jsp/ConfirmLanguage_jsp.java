/*
 * Renders a dialog that asks a signed-in user whether to keep the language chosen at login or the
 * one stored in their profile. _jspService rejects other HTTP methods and records an optional
 * PERSONALIZE flag in the session. It then writes script variables describing the server's slave
 * roles and reads the USERLANG and COOKIELANG parameters to build the message and hidden form
 * fields. The emitted JavaScript saves the login language through an Ajax call, or on cancel
 * writes the profile locale back to a cookie. Any failure is routed through the page context's
 * error handling.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.tomcat.InstanceManager;

public final class ConfirmLanguage_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    // Included fragments mapped to their recorded modification times, reported through
    // getDependants so the container can tell when an include has changed.
    _jspx_dependants = new HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<String>();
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
    _jspx_imports_classes = new HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Only GET, POST and HEAD are served. Other methods get 405, except when the request is being
    // dispatched as an error, so this page can still render on an error path.
    final String _jspx_method = request.getMethod();
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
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

	// VIEW_CTX must be set by whoever forwards here; a missing attribute makes these calls throw,
	// and the throw is handled by the outer catch. The getUniqueId and getReferenceId results are
	// not kept.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
	viewContext.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");
	viewContext.getReferenceId();
	// Only the exact values "TRUE" and "FALSE" change the session flag. Any other value, or no
	// parameter, leaves the current session value as it is.
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
		session.setAttribute("PERSONALIZE", "FALSE");
	}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request. With no principal the call throws before any language
	// markup is written.
	String user_name = request.getUserPrincipal().getName();
	// css.path is a JVM-wide system property, so the first request's theme directory is stored and
	// later requests read that value back. When THEME_DIR is absent the string concatenation
	// yields the text "null".
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if( System.getProperty("css.path") == null ) {
		System.setProperty("css.path", csspath);
	}

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// On a slave setup the submit control becomes a plain button with a red tooltip and disabled
	// styles.
	if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}	

 // Each role is exposed to page scripts as the string 'true' or 'false', not a boolean. Script
 // code must compare the text rather than test truthiness, since 'false' is truthy.
 if( ClientUtil.isSlave() ){ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if( ClientUtil.isSlaveServer() ){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if( ClientUtil.isMSSQLSlave() ){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if( ClientUtil.isPGSQLSlave() ){ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write("\n\n\n\n");

	// Both parameters are required; if either is missing, split throws and the request goes to the
	// error handling below.
	String userLang = request.getParameter("USERLANG");
	String cookieLang = request.getParameter("COOKIELANG");

	// Only the part before the first underscore is used as the language code. For example "de_DE"
	// gives "de", which langLanguageCodeMap turns into a display name. A code that is not in the
	// map yields null.
	String[] userLangCode = userLang.split("_");
	String[] cookieLangCode = cookieLang.split("_");
	String userLanguage = I18NUtil.langLanguageCodeMap.get(userLangCode[0]);
	String cookieLanguage = I18NUtil.langLanguageCodeMap.get(cookieLangCode[0]);
	// Message texts are resolved from a bundle chosen for this request rather than through
	// I18N.getMsg, so the dialog follows the request's language.
	ResourceBundle resBundle = I18NUtil.getResourceBundle(request);
	
      // updateLangPreference posts the cookie language code with a CSRF token. On a trimmed
      // "SUCCESS" reply it shows a notice, closes the dialog and replaces the location with the
      // main page. Otherwise it shows an error box that hides after 4000 ms.
      out.write("\n<script type=\"text/javascript\">\nfunction updateLangPreference() {\n\tvar SuccessHandler = function(response,reqOptions)\n\t{\n\t\tvar result = trim(response.getOnlyHtml());\n        if(result==\"SUCCESS\")\n        {\n            document.getElementById('mailServerSuccess').className=\"show\";\n            document.getElementById('mailServerSuccess').className=\"message_div\";\n            document.getElementById('mailServerSuccess').innerHTML=\"<span class=\\\"licenseband\\\">\" + I18N.getMsg(\"js.general_Language_Changed_Successfully\") + \"</span>\"; //NO I18N\n            setTimeout(\"document.getElementById('mailServerSuccess').className='hide';\",4000);\n            closeDialog();\n            hideCustomMessage();\n\t\t\tlocation.replace(\"/PassTrixMain.cc\");\n        }\n        else\n        {\n            document.getElementById('mailServerError').className=\"show\";\n            document.getElementById('mailServerError').className=\"message_div\";\n            document.getElementById('mailServerError').innerHTML=\"<span class=\\\"licenseband\\\">\" + resMessage + \"</span>\"; //NO I18N\n");
      out.write("            setTimeout(\"document.getElementById('mailServerError').className='hide';\",4000);\n        }\n\t};\n\tvar langCode = document.getElementById('CookieLanguageId').value;\n\treqParams = \"&lang_code=\"+ langCode;  //NO I18N\n\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AutoLogonAjaxResponse.jsp?RequestType=SETUSERLANGUAGE\",PARAMETERS:reqParams,ONSUCCESSFUNC:SuccessHandler}); //NO I18N\n         getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AutoLogonAjaxResponse.jsp?RequestType=SETUSERLANGUAGE\",reqParams,SuccessHandler); //NO I18N\n}\nfunction cancelLangChange() {\n\tvar locale = document.getElementById(\"UserLanguageId\").value;\n\tcreateCookie(\"PMP_User_Locale\",locale,30); //NO I18N\n\tcloseDialog();\n}\n</script>\n<form name=\"ConfirmLanguage\" >\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"90%\" style=\"margin:20px auto 5px auto\">\n\t<tr><td colspan=\"2\"><input name=\"CookieLanguage\" id=\"CookieLanguageId\" type=\"HIDDEN\" value=\"");
      // The hidden cookie field holds just the language code, such as "fr", while the user field
      // keeps the full USERLANG value, such as "en_US". cancelLangChange writes that full value to
      // the PMP_User_Locale cookie. Both are HTML-attribute encoded because they come from request
      // parameters.
      out.print( IAMEncoder.encodeHTMLAttribute(cookieLangCode[0]) );
      out.write("\"><input name=\"UserLanguage\" id=\"UserLanguageId\" type=\"HIDDEN\" value=\"");
      out.print( IAMEncoder.encodeHTMLAttribute(userLang) );
      out.write("\"></td></tr>\n\t<tr>\n\t\t<td style=\"padding:15px;background-color:#f7f7f7;border:1px dotted #999;border-right:none;padding:15px;\"><img src=\"");
      out.print( request.getContextPath());
      out.write("/themes/passtrix/images/lang-sel-icon.png\" ></td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\" style=\"text-align:justify;padding:15px;border:1px dotted #999;border-left:none;background-color:#f7f7f7;font-size:13px;line-height:20px;\">");
      // The two display names fill the message placeholders in order: the cookie (login) language
      // first, then the profile language.
      out.print( I18NUtil.getMsg(resBundle,"jsp.ConfirmLanguage.Language_selected_in_login",new String[]{cookieLanguage,userLanguage}));
      out.write("</td>\n\t</tr>\n\t<tr valign=\"top\">\n\t\t<td height=\"45\" colspan=\"2\" align=\"center\" valign=\"middle\">\n\t\t\t<button  type=\"button\" id=\"own_id_btn\" onClick=\"updateLangPreference()\" class=\"uni_button\"><span><em>");
      out.print(I18NUtil.getMsg(resBundle,"Save"));
      out.write("</em></span></button>\n\t\t\t<button type=\"button\" onClick=\"cancelLangChange();\" class=\"sec_button\"><span><em>");
      out.print(I18NUtil.getMsg(resBundle,"Cancel"));
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n");
    } catch (Throwable t) {
      // SkipPageException is left alone. For other errors a committed response is flushed and an
      // uncommitted buffer is cleared before handlePageException runs. Without a page context the
      // error is rethrown as ServletException.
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
      // Runs on every path so the page context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
