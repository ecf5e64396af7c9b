/*
 * Renders the HTML error page shown for rejected input. It reads the IAMSecurityException left on
 * the request and maps its error code to a localized message, using the parameter's length and
 * occurrence limits from the URL rule where they exist. It then writes a themed page around that
 * message. An AUTHORIZATION_ERROR attribute changes both the heading and the message source. The
 * closing script shows either a "Go to home" or a "Close" button, depending on whether the page
 * sits inside a dialog containing a boxcontent_td_id element.
 */
package org.apache.jsp.jsp;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.ParameterRule;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class _400_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Replaces the five HTML-significant characters with entities, so `a<b"` becomes `a&lt;b&quot;`.
   * Null in gives null out. The builder starts at the input length and grows as entities lengthen
   * the text.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * These sets are handed to the JSP runtime through getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.iam.security.IAMSecurityException");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.iam.security");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.iam.security.IAMSecurityException");
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.ClientUtil");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;
  

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once per servlet instance. It caches the EL expression factory and the instance manager
   * taken from the servlet context and config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    // If the container dispatched here with a throwable attached, the status becomes 500.
    // Otherwise the status already set by whoever forwarded here is kept.
    java.lang.Throwable exception = org.apache.jasper.runtime.JspRuntimeLibrary.getThrowable(request);
    if (exception != null) {
      response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Opens a page context with a session, an 8192-byte buffer and autoflush. Because output is
      // buffered, the catch block can still discard a partial page if nothing has been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
        null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      
// The theme directory prefixes every stylesheet and image path below. The logo file name comes
// from MSPUtil.
String csspath = com.adventnet.client.themes.web.ThemesAPI.getThemeDirForRequest(request);
String context = request.getContextPath();
String filename = MSPUtil.getLogoFileName();

      out.write("\n\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n<link href='");
      out.print(csspath);
      out.write("/styles/pmp.css'  rel='stylesheet' type='text/css'>\n<style>\n.warnmsg_wrap{border-radius:3px;margin:10px auto;padding:20px;width:90%}\n.warnicon{background:#f86074;border-radius:40px;padding:5px;width:20px;height:20px;color:#fff;text-align:center;font-weight:bold;display:inline-block}\n.icontop{vertical-align:top;display:inline-block}\n.warncont{vertical-align:top;display:table-cell;padding-left:45px;}\n.warnmsg_wrap h1{font-size:20px;font-weight:normal;margin-top:0;padding-top:0;display:inline-block;padding-left:10px}\n.warnmsg_wrap h2{font-size:12px;margin-top:0;padding-top:0}\n.warnmsg_wrap p{font-size:11px;}\nbody {\n        margin-left: 0px;\n        margin-top: 0px;\n        margin-right: 0px;\n        margin-bottom: 0px;\n\n}\n.topbg{\n        height:50px;\n        width:auto;\n        background: #2b79b9 url(");
      out.print(csspath);
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n        background: url(");
      out.print(csspath);
      out.write("/images/gray_spacer.gif) repeat-x top left;\n        height:5px;\n        width:100%;\n}\n.error_content{\n        font: Bold 14px Verdana, Arial;\n        color:#000000;\n        background:#F5F5F5;\n        border:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n        font:11px Verdana, Arial, Helvetica, sans-serif;\n}\n.DialogBox .gray_spacer, .DialogBox .topbg {display: none;}\n</style>\n</head>\n<body>\n<div class=\"topbg\">\n\t<img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\">\n</div>\n<div class=\"gray_spacer\">\n</div>\n");
	
	String errCode = null;
	String errMsg = null;
	// The security layer stores the exception under its class name as the attribute key.
	IAMSecurityException iamEx = (IAMSecurityException) request.getAttribute(IAMSecurityException.class.getName());
	if(iamEx != null) {
		String errormessage = (String) request.getAttribute("javax.servlet.error.message");
		ActionRule actionRule = (ActionRule) request.getAttribute("urlrule");
		String paramName = "";
		Integer minLen = null;
		Integer maxLen = null;
		String dataType = null;
		Integer maxOcc = null;
		// Limits are read only when both a URL rule and a parameter name exist. Otherwise
		// paramName stays "" and all limits stay null.
		if(actionRule != null && iamEx.getParameterName() != null) {
			ParameterRule paramRule = actionRule.getParameterRule(iamEx.getParameterName());	
			if(paramRule != null) {
				minLen = paramRule.getMinLength();
				maxLen = paramRule.getMaxLength();
				dataType = paramRule.getDataType();
				maxOcc = paramRule.getMaxOccurrences();
			
			}
			// The name is escaped because it is placed into the message, and the message is
			// printed as HTML.
			paramName = escapeHtml(iamEx.getParameterName());
		}
		errCode = iamEx.getErrorCode();
		
		// For XSS_DETECTED, and likewise for REMOTE_IP_LOCKED below, the raw error code itself is
		// shown as the message.
		if("XSS_DETECTED".equals(errCode)){
			errMsg = errCode; 
		}
		else if("MORE_THAN_MAX_LENGTH".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.invalid_content_more_than_max_len", new Object[]{paramName, maxLen}); 
		}
		else if("MORE_THAN_MAX_OCCURANCE".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.invalid_content_more_than_max_occurance", new Object[]{paramName, maxOcc}); 
		}
		else if("UNABLE_TO_PARSE_DATA_TYPE".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.invalid_content_unable_to_parse_data", new Object[]{paramName}); 
		}
		//INVALID_FILE_EXTENSION and FILE_SIZE_MORE_THAN_ALLOWED_SIZE
		else if("INVALID_FILE_EXTENSION".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.invalid_file_extension", new Object[0]); 
		}
		else if("FILE_SIZE_MORE_THAN_ALLOWED_SIZE".equals(errCode)){
			// The reported size comes from the first ErrorInfo entry. It stays 0 when the list is
			// empty.
			ArrayList<IAMSecurityException.ErrorInfo> errorsAsList = iamEx.getErrorsList();
			long fileSize =0;
			if(errorsAsList.size() > 0){
				fileSize = errorsAsList.get(0).getFileSize();  
			}
			
			errMsg = I18N.getMsg("jsp.400.invalid_file_size_more_than_allowed", new Object[]{fileSize}); 
		}
		else if("POST_ONLY_URL".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.post_only_url", new Object[0]); 
		}
		else if("DATATYPE_NOT_MATCHED".equals(errCode)|| "LESS_THAN_MIN_LENGTH".equals(errCode) || "LESS_THAN_MIN_OCCURANCE".equals(errCode))  {
			errMsg = I18N.getMsg("jsp.400.invalid_pattern_not_matched", new Object[]{paramName});
			if("DATATYPE_NOT_MATCHED".equals(errCode)) {
				String ipAddr = ClientUtil.getRemoteHost(request.getRemoteAddr(), request);//No I18N
				String loginUserName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]);
				PersistenceHandler.userAudit(I18N.getMsg("java.CustomImportResourcesAction.Not_Applicable", new Object[0]), loginUserName, ipAddr, AuditConstants.accessForbidden, errMsg);//No I18N	
			}
			
		}
		else if("PATTERN_NOT_MATCHED".equals(errCode)){ 
            errMsg = I18N.getMsg("jsp.400.invalid_pattern_not_matched", new Object[]{paramName}); 
         }
		else if("UNAUTHORISED".equals(errCode)){
			errMsg = I18N.getMsg("java.AuditConstants.Access_Forbidden", new Object[0]); 
		}
		else if("URL_ACTION_PARAM_MISSING".equals(errCode) || "URL_RULE_NOT_CONFIGURED".equals(errCode)){
			errMsg = I18N.getMsg("jsp.400.invalid_url_not_configured", new Object[0]); 
		}
		else if("REMOTE_IP_LOCKED".equals(errCode)){
			errMsg = errCode;
		}
		
		else{
			// Any unlisted code falls back to the exception's own message, HTML-escaped.
			errMsg = escapeHtml(iamEx.getMessage()); 
		}
	}


	// The authorization text is used as-is only when no IAM message was built. In every other case
	// the localized processing-error prefix is joined in front of errMsg.
	if(errMsg == null && request.getAttribute("AUTHORIZATION_ERROR")!=null ){
		errMsg = (String)request.getAttribute("AUTHORIZATION_ERROR");
	}
	else{
		errMsg = I18N.getMsg("jsp.CSSError.pAn_error_when_processing_the", new Object[0]) + errMsg;
	}

      out.write("\n<div id=\"warnmsg\" class=\"warnmsg_wrap\">\n<div class=\"icontop\">\n<div class=\"warnicon\">!</div>\n");
// The heading is chosen separately from the message: the access-forbidden title whenever
// AUTHORIZATION_ERROR is set, and the invalid-content title otherwise.
if(request.getAttribute("AUTHORIZATION_ERROR")!=null ){
      out.write("\n<h1>");
      out.print(I18N.getMsg("java.AuditConstants.Access_Forbidden", new Object[0]));
      out.write("</h1>\n");
      }else{
      out.write("\n<h1>");
      out.print(I18N.getMsg("jsp.400.invalid_content_in_the_input", new Object[0]));
      out.write("</h1> ");
 }
      out.write("\n</div>\n<div class=\"warncont\">\n");
      out.print(errMsg);
      out.write("\n</div>\n<div id=\"goToHome\" style=\"display:none;width: 100%; text-align: center;padding-top:10px\"><button type=\"button\" class=\"uni_button\" onClick=\"location.href='https://");
      out.print(request.getServerName());
      out.write(':');
      out.print(request.getServerPort());
      out.write("'\"><span><em>");
      out.print(I18N.getMsg("jsp.ViewError.Go_to_home",new Object[0]));
      out.write("</em></span></button></div>\n<div id=\"close\" style=\"display:none;width: 100%; text-align: center;padding-top:10px\"><button type=\"button\" class=\"uni_button\" onClick=\"closeDialog();\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close",new Object[0]));
      out.write("</em></span></button></div>\n</div>\n</body>\n<script>\nif(!document.getElementById(\"boxcontent_td_id\"))\n{\n\tdocument.getElementById(\"goToHome\").style.display = \"block\";//NO I18N\n\tdocument.getElementById(\"warnmsg\").style.width = \"60%\";//NO I18N\n\tdocument.getElementById(\"warnmsg\").style.border = \"1px solid #d5d5d5\";//NO I18N\n\tdocument.getElementById(\"warnmsg\").style.background = \"#f5f5f5\";//NO I18N\n\tdocument.getElementById(\"warnmsg\").style.borderRadius = \"3px\";//NO I18N\n}else{\n\tdocument.getElementById(\"close\").style.display = \"block\";//NO I18N\n}\n</script>\n</html>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Other errors flush output that is already
      // committed, or discard the unsent buffer, and then go to handlePageException. IOExceptions
      // from that flush or clear are ignored so the original error is still handled.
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
      // Releases the page context on every path, including failures.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
