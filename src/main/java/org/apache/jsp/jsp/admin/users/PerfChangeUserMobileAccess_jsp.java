/*
 * Renders an HTML dialog that lists the users whose ids arrive in the USERID request parameter as
 * pre-checked boxes, with Enable, Disable and Cancel buttons for their mobile access. _jspService
 * writes the whole page in order through one buffered JspWriter. It first writes shared output:
 * the PERSONALIZE session flag, the css path and script variables for slave status. Then it writes
 * a client-side script, and last the form whose buttons call that script. The script copies each
 * checked box's value into a hidden input named EnabledUser or DisabledUser and submits the form
 * through AjaxAPI to ChangeUserMobileAccess.ve.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AuthorizationUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class PerfChangeUserMobileAccess_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared factory that hands out the PageContext for each request in _jspService and takes it
   * back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String, Long> _jspx_dependants;

  static {
    // Maps each included fragment path to its last-modified time in milliseconds; getDependants
    // returns it so the JSP runtime can detect when an included fragment changed.
    _jspx_dependants = new java.util.HashMap<String, Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Package and class import names returned by getPackageImports and getClassImports; the JSP
    // runtime uses them to resolve names in expressions on this page.
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.utils.AuthorizationUtil");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Looks up the EL expression factory for this servlet context and the instance manager, once per
   * servlet instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Only GET, POST and HEAD are served; any other method gets a 405, unless the request is an
    // error dispatch. An error forwarded here under, say, PUT still renders.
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
      // Arguments are: no error page URL, session required, an 8192-char output buffer, and
      // autoflush on.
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


// VIEW_CTX must be set as a request attribute by the caller. getUniqueId and getReferenceId are
// called on it directly, so a request without it throws and lands in the catch block below.
ViewContext viewContext=(ViewContext)request.getAttribute("VIEW_CTX");
boolean isDirectLoad=viewContext.getUniqueId()==null;
String themeDir = (String) request.getAttribute( "THEME_DIR" );
        
String ref_ID = viewContext.getReferenceId();


// PERSONALIZE=TRUE or FALSE is copied into the session. Any other value, or no parameter, leaves
// the session attribute as it was. The null test comes first so equals is never called on an
// absent parameter.
if( (request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
{
	session.setAttribute("PERSONALIZE","TRUE");
}


if( (request.getParameter("PERSONALIZE") !=null) && (request.getParameter("PERSONALIZE").equals("FALSE")) )
{
	session.setAttribute("PERSONALIZE","FALSE");
}

	      out.write('\n');
	      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// getUserPrincipal is dereferenced directly, so the page expects an authenticated request.
	String uname = request.getUserPrincipal().getName();

	// An existing css.path system property wins. Otherwise THEME_DIR is used, and the string
	// concatenation turns a missing attribute into the text "null". That value is then stored as
	// the property, so later requests in the same JVM reuse it.
	String csspath = System.getProperty("css.path",request.getAttribute("THEME_DIR")+"");
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",csspath);
	}
	
	// Defaults for a normal server. On a slave these switch to a non-submitting button, a red
	// tooltip with the localized restriction text, and disabled CSS classes. SLAVETITLE is the one
	// written into the buttons further down.
	String SUBMITTYPE = "submit";
	String SLAVETITLE = "";
	String SUBMITCLASS = "save_btn";
	String NEXTCLASS = "next_spl";
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		SUBMITTYPE = "button";
		SLAVETITLE = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		SUBMITCLASS = "save_btn_disabled";
		NEXTCLASS = "nextd_spl";
	}
	
	// Each of the four checks below emits a script variable holding 'true' or 'false' as a quoted
	// string, so client code must compare against the string and not a boolean.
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
	      out.write("\n\n\n\n");

    // VIEWNAME is HTML-attribute encoded before it fills both the form's target and forwardurl
    // attributes.
    String view = request.getParameter( "VIEWNAME" );

	      // The handler loops i from 0 to usrIdLength-1 over checkboxes usrId+i. For each checked
	      // box it appends a hidden input named by the isEnable argument, so the post carries one
	      // EnabledUser or DisabledUser value per checked user. With none checked it shows
	      // ErrorDiv with a localized message, hides it after 3000 ms and returns false without
	      // submitting.
	      out.write("\n<script>\n    function changeUserMobileAccess(formObj, usrIdLength, isEnable)\n    {\n        var checked = false;\n        var hiddenDiv = document.getElementById('HiddenDiv');\n        for(var i=0;i<usrIdLength;i++) {\n            if(document.getElementById(\"usrId\"+i).checked) {\n            \tvar inputEle = document.createElement('input');\n            \tinputEle.type=\"hidden\";\n            \tinputEle.name=isEnable;\n            \tinputEle.id=isEnable;\n            \tinputEle.value = document.getElementById(\"usrId\"+i).value;\n            \tinputEle.innerHTML = document.getElementById(\"usrId\"+i).value;\n            \thiddenDiv.appendChild(inputEle);\n                checked = true;\n            }\n        }\n        if(!checked) {\n            document.getElementById('ErrorDiv').className=\"show\";\n            document.getElementById(\"message\").innerHTML= I18N.getMsg(\"js.general.MobileAcccessChange.Atleast_one_user_should_be_selected\");\n            setTimeout(\"document.getElementById('ErrorDiv').className='hide';\",3000);\n            return false;\n");
      out.write("        } else {\n        \tAjaxAPI.submit(formObj);\n        }\n    }\n</script>\n");

	// USERID may repeat. A null result leaves usrIdLength at 0, which gives an empty table and
	// buttons that pass 0 to the script, so the script always reports that no user is selected.
	String[] ids = AuthorizationUtil.getParameterValues(request,"USERID");
	int usrIdLength = 0;
	if(ids != null) {
		usrIdLength = ids.length;
	}

	      out.write("\n<form name=\"PerfChangeUserMobileAccess\" action=\"ChangeUserMobileAccess.ve\" target=\"_opener_view_");
      out.print(IAMEncoder.encodeHTMLAttribute( view ));
      out.write("\" forwardurl=\"");
      out.print(IAMEncoder.encodeHTMLAttribute( view ));
      out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\">\n");
      // The value from SecurityUtil.getCSRFCookie is echoed into a hidden field, so the form post
      // carries it back to the server.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
 out.print(SecurityUtil.getCSRFCookie(request)); 
      out.write("'/>\n");
      out.write("\n    <div style=\"height:18px;margin-top:4px\" align=\"center\">\n    <div id=\"ErrorDiv\" class=\"hide\" style=\"\">\n        <span id=\"Error\" style=\"background-color:#FFD554; border:1px solid #E5AD01; padding: 3px 7px\">\n        \t<img src=\"");
      out.print(csspath);
      out.write("/images/error.gif\" width=\"16\" height=\"16\" valign=\"absmiddle\" id=\"ErrorImg\">&nbsp;\n        \t<span id=\"message\"></span>\n        </span>\n    </div>\n    </div>\n    <div style=\"margin:2px 0 7px\">");
      out.print(I18N.getMsg("jsp.admin.twofactor.PerfChangeMobileAccess.Confirm_change_user_mobile_access"));
      out.write("</div>\n    <table align=center cellpadding=\"5\" width=\"100%\" cellspacing=\"0\" style=\"border:1px solid #90c4f4;\">\n        <tr>\n            <td colspan=\"3\"  valign=\"top\" style=\"font:11px Verdana, Arial, Helvetica, sans-serif;line-height:18px;color:#222425;font-weight:bold;background:#dde8f1;padding-right:25px;padding-left:5px;\">");
      out.print(I18N.getMsg("java.ReportUtil.User_Name"));
      out.write("</td>\n        </tr>\n        <tr>\n            <td colspan=\"3\">\n                \n                <div class=\"sch_resource_details\">\n                    <table width=\"100%\">\n                        ");

                            // Writes one row per id; checkbox ids run from usrId0 to usrId(n-1),
                            // matching the indexes the script loops over. Example:
                            // USERID=5&USERID=9 gives usrId0 with value 5 and usrId1 with value 9.
                            // Each id goes through Long.parseLong, so a non-numeric id throws
                            // NumberFormatException and the page falls into the error handling
                            // below.
                            for(int i=0; i<usrIdLength; i++) {
                        
      out.write("\n                        <tr>\n                            <td><input type=\"checkbox\" name=\"RESOURCEID\" checked id=\"usrId");
      out.print(i);
      out.write("\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(ids[i]));
      out.write("\"> &nbsp;&nbsp;");
      // Shows the audit name and then the user name in parentheses, each HTML-encoded.
      // String.valueOf makes a null lookup print as "null" instead of throwing.
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserAuditName(Long.parseLong(ids[i])))));
      out.write("&nbsp;(");
      out.print(IAMEncoder.encodeHTML(String.valueOf(PMPUtils.getUserName(Long.parseLong(ids[i])))));
      out.write(")</td>\n                        </tr>\n                        ");
} 
      out.write("\n                    </table>\n                </div>\n            </td>\n        </tr>\n    </table>\n    <div style=\"height:30px;text-align:center;margin-top:10px;\">\n        <button  ");
// In demo mode the button looks disabled, shows a tooltip and has no onclick. Otherwise a
// non-slave gets an onclick that calls the script with EnabledUser, and a slave gets only the
// SLAVETITLE tooltip.
if(ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { 
      out.write(" type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()) {
      out.write("onclick=\"changeUserMobileAccess(document.PerfChangeUserMobileAccess,");
      out.print(usrIdLength);
      out.write(",'EnabledUser')\"");
} else {
      out.write(' ');
      out.print(SLAVETITLE);
} } 
      out.write("  ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable"));
      out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button  ");
// Same three-way choice as the Enable button, but the script receives DisabledUser as the input
// name.
if(ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else { 
      out.write(" type=\"button\" class=\"uni_button\" ");
 if(!ClientUtil.isSlave()) {
      out.write("onclick=\"changeUserMobileAccess(document.PerfChangeUserMobileAccess,");
      out.print(usrIdLength);
      out.write(",'DisabledUser')\"");
} else {
      out.write(' ');
      out.print(SLAVETITLE);
} } 
      out.write("  ><span><em>");
      out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Disable"));
      // Cancel only calls closeDialog on the client; nothing is posted.
      out.write("</em></span></button>\n        &nbsp;&nbsp;\n        <button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // HiddenDiv starts empty and collects the hidden inputs that the script appends just before
      // AjaxAPI.submit.
      out.write("</em></span></button>\n    </div>\n    <div id=\"HiddenDiv\" class=\"hide\"></div>\n</form>\n");
    } catch (Throwable t) {
      // SkipPageException means the page chose to stop, so it is not reported. For any other
      // error, the buffer is flushed if the response is already committed, because committed
      // output can't be taken back; otherwise the partial page is discarded. The page context then
      // handles the error, or, if none was created, it is rethrown wrapped in ServletException.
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
      // Runs on every path, including failures before the page context exists, so the context
      // obtained from the factory is always handed back.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
