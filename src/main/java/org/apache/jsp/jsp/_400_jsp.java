/*
 * Renders the 400 error page for requests rejected by request validation or authorization. It
 * picks the theme's style path and writes the page head and styles. It then turns the
 * IAMSecurityException stored on the request into a localized message chosen by error code, falls
 * back to the authorization attributes, and prefixes generic error text where the rules below
 * apply. Requests whose action rule path contains api/pki get only that message after the head.
 * All others get a full page with an icon, the reason text and Go to home, Logout and Close
 * buttons. Jasper's page context setup, error handling and release wrap the rendering.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.AMPPMPIntegUtil;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.I18NUserUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.passtrix.utils.PMPApplicationResourcesUtil;

import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class _400_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Nothing assigns this map, so getDependants returns null and reports no included files.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.LinkedHashSet<>(12);
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.iam.security.IAMSecurityException");
    _jspx_imports_packages.add("com.adventnet.iam.security");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_classes = new java.util.LinkedHashSet<>(8);
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
    _jspx_imports_classes.add("com.adventnet.iam.security.IAMSecurityException");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.passtrix.I18NUserUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Double-checked locking creates the factory once per servlet instance. The volatile field makes
   * the published value visible to threads that skip the synchronized block.
   */
  public javax.el.ExpressionFactory _jsp_getExpressionFactory() {
    if (_el_expressionfactory == null) {
      synchronized (this) {
        if (_el_expressionfactory == null) {
          _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        }
      }
    }
    return _el_expressionfactory;
  }

  /**
   * The same lazy, locked creation is used for the instance manager, built from this servlet's
   * config.
   */
  public org.apache.tomcat.InstanceManager _jsp_getInstanceManager() {
    if (_jsp_instancemanager == null) {
      synchronized (this) {
        if (_jsp_instancemanager == null) {
          _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
        }
      }
    }
    return _jsp_instancemanager;
  }

  public void _jspInit() {
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    java.lang.Throwable exception = JspRuntimeLibrary.getThrowable(request);
    // When the container has stored a thrown error for this dispatch, the status becomes 500 even
    // though this is the 400 page.
    if (exception != null) {
      response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The page context uses a session, an 8192-byte buffer and auto-flush. All output goes
      // through this buffer, which the catch block can still clear while the response is
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String errCode = null;
    String path = null;
    String errMsg = null;
    
	// The RAM-only edition takes its theme directory from AMPPMPIntegUtil and every other edition
	// from ThemesAPI. The path is later encoded to suit each place it is written.
	String csspath = FeatureEditionMapper.isRAMOnly() ? AMPPMPIntegUtil.getThemeDirForRequest(request) : ThemesAPI.getThemeDirForRequest(request);
    request.getContextPath();
    MSPUtil.getLogoFileName();
    // Load the resource bundle for the user's language
    Long userId = PersistenceHandler.getUserId(request);
    PMPApplicationResourcesUtil resourceUtil = PMPApplicationResourcesUtil.getInstance();
    String langCode = I18NUtil.getUserLanguageCode(userId);
    String countryCode = I18NUtil.getCountryCode(langCode);
    Locale locale = new Locale(langCode, countryCode);
    resourceUtil.getResourceBundle(locale);

      // The head is written for every request before the branch on path, so api/pki responses also
      // start with it.
      out.write("\n\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n<script src='/javascript/general.js' type='text/javascript'></script>\n<script src='/javascript/Utils.js' type='text/javascript'></script>\n<script src='/framework/javascript/AjaxAPI.js' type='text/javascript'></script>\n<link href='");
      // Encoded as an HTML attribute because it sits inside a single-quoted href.
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/styles/pmp.css'  rel='stylesheet' type='text/css'>\n<!-- link href='");
      out.write("/styles/ember/bootstrap.min.css'  rel='stylesheet' type='text/css'-->\n<link href='");
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/styles/pmpmain.css'  rel='stylesheet' type='text/css'>\n<style>\n.warnmsg_wrap{border-radius:3px;margin:10px auto;padding:20px;width:90%}\n.warnicon{background:#f86074;border-radius:40px;padding:5px;width:20px;height:20px;color:#fff;text-align:center;font-weight:bold;display:inline-block}\n.icontop{vertical-align:top;display:inline-block}\n.warncont{vertical-align:top;display:table-cell;padding-left:45px;}\n.warnmsg_wrap h1{font-size:20px;font-weight:normal;margin-top:0;padding-top:0;display:inline-block;padding-left:10px}\n.warnmsg_wrap h2{font-size:12px;margin-top:0;padding-top:0}\n.warnmsg_wrap p{font-size:11px;}\nbody {\n        margin-left: 0px;\n        margin-top: 0px;\n        margin-right: 0px;\n        margin-bottom: 0px;\n\n}\n.topbg{\n        height:50px;\n        width:auto;\n        background: #2b79b9 url(");
      // Encoded for CSS because it sits inside url(...) in the style block.
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n        background: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/gray_spacer.gif) repeat-x top left;\n        height:5px;\n        width:100%;\n}\n.error_content{\n        font: Bold 14px Open Sans;\n        color:#000000;\n        background:#F5F5F5;\n        border:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n        font:11px Open Sans;\n}\n.DialogBox .gray_spacer, .DialogBox .topbg {display: none;}\n.errorImg{\n\tbackground: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/invalid-data1.png) no-repeat;\n    width: 157px;\n    height: 100px;\n    display: inline-block;\n    float: left;\n }\n.errorImgAuth{\n\tbackground: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/unauthorized-access.png) no-repeat;\n\t    width: 99px;\n    height: 78px;\n    margin-left: 17px;\n}\n</style>\n</head>\n<body>\n");

    // Build a readable message for URL validation failures
    IAMSecurityException iamEx = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
    // The exception is read from the attribute keyed by its class name. When it is absent, no
    // code-based message is built and only the authorization attributes or the generic text apply.
    if (iamEx != null) {
        String errormessage = (String)request.getAttribute("javax.servlet.error.message"); 
        ActionRule actionRule = (ActionRule)request.getAttribute("urlrule");
        // The path is set only when an action rule is present, so a request without a rule always
        // gets the full page.
        path = actionRule != null ? actionRule.getPath() : null;
        String paramName = "";
        Integer minLen = null;
        Integer maxLen = null;
        String dataType = null;
        Integer maxOcc = null;
        // Parameter limits are looked up only when both a rule and a parameter name exist;
        // otherwise the limits stay null and paramName stays empty.
        if (actionRule != null && iamEx.getParameterName() != null) {
            ParameterRule paramRule = actionRule.getParameterRule(iamEx.getParameterName());
            if (paramRule != null) {
                minLen = paramRule.getMinLength();
                maxLen = paramRule.getMaxLength();
                dataType = paramRule.getDataType();
                maxOcc = paramRule.getMaxOccurrences();
            }  
            // The parameter name is HTML-encoded here because the message it goes into is later
            // printed without further encoding.
            paramName = IAMEncoder.encodeHTMLAttribute(iamEx.getParameterName());
        }  
        
        // Each branch maps one code to a message key and fills in the parameter's limit.
        // MORE_THAN_MAX_LENGTH on a parameter whose rule allows 50 characters passes paramName and
        // 50.
        errCode = iamEx.getErrorCode();
                  
        if ("XSS_DETECTED".equals(errCode)) {
            // XSS_DETECTED, like REMOTE_IP_LOCKED below, shows the error code itself as the
            // message.
            errMsg = errCode;
        }
        else if ("MORE_THAN_MAX_LENGTH".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_content_more_than_max_len",paramName,maxLen);
        }
        else if ("MORE_THAN_MAX_OCCURANCE".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_content_more_than_max_occurance",paramName,maxOcc);
        }
        else if ("UNABLE_TO_PARSE_DATA_TYPE".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_content_unable_to_parse_data",paramName);
        }
        else if ("INVALID_FILE_EXTENSION".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_file_extension");
        }
        else if ("FILE_SIZE_MORE_THAN_ALLOWED_SIZE".equals(errCode)) {
            // The size comes from the first ErrorInfo only, and an empty list leaves it at 0.
            ArrayList<IAMSecurityException.ErrorInfo> errorsAsList = iamEx.getErrorsList();
            long fileSize = 0;
            if (errorsAsList.size() > 0) {
                fileSize = errorsAsList.get(0).getFileSize();
            }
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_file_size_more_than_allowed",fileSize);
        }
        else if ("POST_ONLY_URL".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.post_only_url");
        }
        else if ("DATATYPE_NOT_MATCHED".equals(errCode) || "LESS_THAN_MIN_LENGTH".equals(errCode) || "LESS_THAN_MIN_OCCURANCE".equals(errCode) || "PATTERN_NOT_MATCHED".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_pattern_not_matched",paramName);
            if ("DATATYPE_NOT_MATCHED".equals(errCode)) {
            	// The audit records the remote host, the logged-in name (or Not Applicable without
            	// a principal) and the message just built.
            	String ipAddr = ClientUtil.getRemoteHost(request);
            	String loginUserName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable");
            	PersistenceHandler.userAudit(I18NUserUtil.getMsg("java.CustomImportResourcesAction.Not_Applicable"), loginUserName, ipAddr, AuditConstants.accessForbidden, errMsg);
            }
            
        }
        
        else if ("UNAUTHORISED".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden");
        
        }
        
        else if ("URL_ACTION_PARAM_MISSING".equals(errCode) || "URL_RULE_NOT_CONFIGURED".equals(errCode)) {
            errMsg = I18NUserUtil.getMsg("jsp.400.invalid_url_not_configured");
        }
        else if ("REMOTE_IP_LOCKED".equals(errCode)) {
            errMsg = errCode;
        }
        else {
            // Any other code falls back to the exception's own message, HTML-encoded, or to null
            // when it has none.
            String exMsg = iamEx.getMessage();
            errMsg = exMsg != null ? IAMEncoder.encodeHTMLAttribute(exMsg) : null;
        }  
    }
	
	// Without a validation message, use an authorization error if one is set; otherwise prefix the generic error text
    if(errMsg == null && (request.getAttribute("AUTHORIZATION_ERROR") != null)){
    	errMsg = (String)request.getAttribute("AUTHORIZATION_ERROR");
    }
    else if(errMsg == null && (request.getAttribute("SCOPE_AUTHORIZATION_ERROR") != null)){
    	errMsg = (String)request.getAttribute("SCOPE_AUTHORIZATION_ERROR");
    } else { 
		String error = I18NUserUtil.getMsg("jsp.CSSError.pAn_error_when_processing_the");
		errMsg = error+errMsg;
    }
    

    // API callers under api/pki get the bare message instead of the HTML error page body.
    if (path != null && path.contains("api/pki")) {
    
      out.write("\n        ");
      // The message is printed as it stands; the parts taken from the exception were encoded when
      // it was built.
      out.print(errMsg);
      out.write('\n');
 
    } else { 
      // The full page writes the scripts and styles again and then the visible error layout.
      out.write("\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n<script src='/javascript/general.js' type='text/javascript'></script>\n<script src='/framework/javascript/AjaxAPI.js' type='text/javascript'></script>\n<link href='");
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/styles/pmp.css'  rel='stylesheet' type='text/css'>\n<!-- link href='");
      out.write("/styles/ember/bootstrap.min.css'  rel='stylesheet' type='text/css'-->\n<link href='");
      out.print(IAMEncoder.encodeHTMLAttribute(csspath));
      out.write("/styles/pmpmain.css'  rel='stylesheet' type='text/css'>\n<style>\n.warnmsg_wrap{border-radius:3px;margin:10px auto;padding:20px;width:90%}\n.warnicon{background:#f86074;border-radius:40px;padding:5px;width:20px;height:20px;color:#fff;text-align:center;font-weight:bold;display:inline-block}\n.icontop{vertical-align:top;display:inline-block}\n.warncont{vertical-align:top;display:table-cell;padding-left:45px;}\n.warnmsg_wrap h1{font-size:20px;font-weight:normal;margin-top:0;padding-top:0;display:inline-block;padding-left:10px}\n.warnmsg_wrap h2{font-size:12px;margin-top:0;padding-top:0}\n.warnmsg_wrap p{font-size:11px;}\nbody {\n        margin-left: 0px;\n        margin-top: 0px;\n        margin-right: 0px;\n        margin-bottom: 0px;\n\n}\n.topbg{\n        height:50px;\n        width:auto;\n        background: #2b79b9 url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n        background: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/gray_spacer.gif) repeat-x top left;\n        height:5px;\n        width:100%;\n}\n.error_content{\n        font: Bold 14px Open Sans;\n        color:#000000;\n        background:#F5F5F5;\n        border:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n        font:11px Open Sans;\n}\n.DialogBox .gray_spacer, .DialogBox .topbg {display: none;}\n.errorImg{\n\tbackground: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/invalid-data1.png) no-repeat;\n    width: 157px;\n    height: 100px;\n    display: inline-block;\n    float: left;\n }\n.errorImgAuth{\n\tbackground: url(");
      out.print(IAMEncoder.encodeCSS(csspath));
      out.write("/images/unauthorized-access.png) no-repeat;\n\t    width: 99px;\n    height: 78px;\n    margin-left: 17px;\n}\n</style>\n</head>\n<body>\n<div class=\"hide\">");
 // The hidden div's text depends only on AUTHORIZATION_ERROR, not on the validation error code.
 if (request.getAttribute("AUTHORIZATION_ERROR") != null) {
      out.write('\n');
      out.print(I18NUserUtil.getMsg("java.AuditConstants.Access_Forbidden"));
      out.write('\n');
 } else {
      out.write('\n');
      out.print(I18NUserUtil.getMsg("jsp.400.invalid_content_in_the_input"));
      out.write(' ');
 }
      out.write("\n</div>\n<div class=\"errorOuterWrap\">\n");
 // Either authorization attribute selects the unauthorized-access image; every other case shows
 // the invalid-data image.
 if (request.getAttribute("SCOPE_AUTHORIZATION_ERROR") != null) {
                  
      out.write("\n<span class=\"errorImgAuth\"></span>\n");
    } else if (request.getAttribute("AUTHORIZATION_ERROR") != null) { 
      out.write("\n<span class=\"errorImgAuth\"></span>\n");
 } else { 
      out.write("\n<span class=\"errorImg\"></span> ");
} 
      out.write("\n\t<span class=\"errorContentMsg\">");
      out.print(I18NUserUtil.getMsg("jsp.CSSError.This_can_happen_due_to_one_of_the_following_reasons"));
      out.write("</span>\n\t<br>\n\t<span class=\"errorContentMsg\">");
      // The same message as the API branch appears here below the fixed reasons line.
      out.print(errMsg);
      out.write("</span>\n</div>\n<div id=\"goToHome\" class=\"queryRepButton\" align=\"center\"><button type=\"button\" style=\"padding-right:10px\" class=\"uni_button\" onClick=\"location.href='https://");
      // The server name is encoded for a URL, then for JavaScript, then for an HTML attribute,
      // innermost first, because it sits in a URL inside a script string inside onClick. The port
      // is an int and is printed raw.
      out.print(IAMEncoder.encodeHTMLAttribute(IAMEncoder.encodeJavaScript(IAMEncoder.encodeURL(request.getServerName()))));
      out.write(':');
      out.print( request.getServerPort() );
      out.write("'\"><span><em>");
      out.print(I18NUserUtil.getMsg("jsp.ViewError.Go_to_home"));
      out.write("</em></span></button><button type=\"button\" class=\"uni_button\" onClick=\"SessionLogOut();\"><span><em>");
      out.print(I18NUserUtil.getMsg(".index.Logout"));
      // The Close button carries an Ember action binding. The script that follows always shows
      // goToHome and hides close when it runs.
      out.write("</em></span></button></div>\n<div id=\"close\" style=\"display:block;width: 100%; text-align: center;padding-top:10px\"><button type=\"button\" class=\"uni_button\" {{action \"closeDialog\"}}><span><em>");
      out.print(I18NUserUtil.getMsg("jsp.License.Close"));
      // getAjaxResponsewithCSRF posts params with a pmpcp value taken from the pmpcc cookie. It
      // returns the trimmed response text only for a synchronous call, since an asynchronous one
      // sets result after the function has returned.
      out.write("</em></span></button></div>\n<script>\n\tdocument.getElementById(\"goToHome\").style.display = \"block\";//NO I18N\n\tdocument.getElementById(\"close\").style.display = \"none\";//NO I18N\n\t\n\tvar jsIsMSP = false;\n\tfunction getAjaxResponsewithCSRF(url,params,asynchronous)\n\t{\n\t        var xmlHTTPReqObj, result;\n\t        xmlHTTPReqObj = xhr();\n\t        xmlHTTPReqObj.open('POST',url, asynchronous);\n\t        xmlHTTPReqObj.setRequestHeader (\"Content-Type\", \"application/x-www-form-urlencoded\");\n\t        params=params+\"&pmpcp=\"+Get_Cookie('pmpcc'); //NO I18N\n\t        xmlHTTPReqObj.onreadystatechange = function()\n\t        {\n\t                if (xmlHTTPReqObj.readyState == 4)\n\t                {\n\t                        if (xmlHTTPReqObj.responseText)\n\t                        {\n\t\t\t\t\t\t\t\tresult=trim(xmlHTTPReqObj.responseText);\n\t                        }\n\t                }\n\t        }\n\t        xmlHTTPReqObj.send(params);\n\t   return result;\n\t}\n</script>\n</body>\n</html>\n");
 } 

      out.write('\n');
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException passes silently. Any other error flushes a committed buffer or clears an
      // uncommitted one, then goes to handlePageException, or is wrapped in ServletException when
      // no page context exists.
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
      // The page context is released in every outcome, including after an error.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
