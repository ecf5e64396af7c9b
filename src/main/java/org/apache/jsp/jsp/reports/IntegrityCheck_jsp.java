/*
 * Renders the HTML fragment for a password integrity-check dialog, as a Jasper page servlet whose
 * one request path is _jspService. On each GET, POST or HEAD it reads the view context and theme
 * from request attributes, updates the session's PERSONALIZE flag, and writes the replication-role
 * flags from ClientUtil as JavaScript variables. It then asks PMPReportUtils whether a check is
 * running and emits either a Start Now/Cancel form or a notice with an OK button. The Start Now
 * button calls an inline script that posts the request over AJAX. The page context is obtained at
 * the start of each request and released in a finally block.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPReportUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.http.HttpServletResponse;

public final class IntegrityCheck_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One shared factory, fetched once per class, supplies and later reclaims the page context for
   * every request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a modification time; the container reads it
   * through getDependants to decide whether the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports reported through getPackageImports and getClassImports, so
   * expression-language evaluation can resolve the same short class names the page uses.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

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
   * Runs once before any request is served; the expression factory and instance manager set here
   * are kept in fields for every later request.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any HTTP method other than GET, POST or HEAD is refused with 405, except during an error
    // dispatch, so the page can still render as an error page whatever the original method was.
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
      // Arguments mean: no error-page URL, a session is required, an 8192-character output buffer,
      // and auto-flush when it fills.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The request must carry a VIEW_CTX attribute; if it is missing, the next line throws and
      // the catch block passes the failure to the page's error handling.
      com.adventnet.client.view.web.ViewContext VIEW_CONTEXT = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
      java.lang.String UNIQUEID = VIEW_CONTEXT.getUniqueId();
      java.lang.String THEME_DIR = (java.lang.String) request.getAttribute("THEME_DIR");
      java.lang.String REFERENCE_ID = VIEW_CONTEXT.getReferenceId();
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag; an absent or
      // other value leaves whatever the session already holds.
      if((request.getParameter("PERSONALIZE")!=null)&&request.getParameter("PERSONALIZE").equals("TRUE"))
      {
           session.setAttribute("PERSONALIZE", "TRUE");
      }
      if((request.getParameter("PERSONALIZE")!=null)&&request.getParameter("PERSONALIZE").equals("FALSE"))
      {
           session.setAttribute("PERSONALIZE", "FALSE");   
      }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
            String userName = request.getUserPrincipal().getName();
            // The first request to reach this line fixes css.path for the whole JVM: the property
            // is set only while unset, so later requests with a different THEME_DIR keep the first
            // value.
            String csspath = System.getProperty("css.path", THEME_DIR+"");
		    if(System.getProperty("css.path") == null){
		   	     System.setProperty("css.path", csspath);
	        }
                String onclick = "submit";

                String onmouseOver = "";

                String style = "save_btn";

                String nextStyle = "next_spl";

            // On a slave server the button settings switch to a plain button, a red tooltip with a
            // localized message, and disabled styles; otherwise they stay as a submit button with
            // the normal styles.
            boolean isSlave = ClientUtil.isSlave();
            boolean isMSSQLSlave = ClientUtil.isMSSQLSlave;
            if (isSlave || isMSSQLSlave) {

                onclick = "button";

                onmouseOver = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";

                style = "save_btn_disabled";

                nextStyle = "nextd_spl";
            }

      // Each role flag is written as a JavaScript string, 'true' or 'false', not a boolean, so
      // client scripts must compare against the string.
      if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      } else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      } else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      // settingSubmit posts passIntegCheck=true to the IntegrityCheckSettings AJAX handler through
      // the CSRF-aware helper; unless the trimmed reply is exactly FAILURE, it shows the reply
      // with an info icon, hides that message after 4000 ms, and closes the dialog.
      out.write("\n\n\n\n<script>\n\nfunction settingSubmit()\n{\n    var passIntegCheck=\"true\";\n    \n    var reqparams = \"&passIntegCheck=\"+passIntegCheck;//NO I18N\n    var showTestError = function(response,reqOptions)\n    {\n        var result = trim(response.getOnlyHtml());\n        if(result!=\"FAILURE\")\n        {\n            document.getElementById('generalsettings').className=\"show\";\n            document.getElementById('generalsettings').className=\"message_div\";\n            document.getElementById('checkMessage').innerHTML=\"<img src='themes/passtrix/images/information.gif' width='16' height='16'>&nbsp;\"+result+\"&nbsp;\"\n            setTimeout(\"document.getElementById('generalsettings').className='hide';\",4000);\n            closeDialog();\n            hideCustomMessage();\n        }\n    };\n   //AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=IntegrityCheckSettings\",PARAMETERS:reqparams,ONSUCCESSFUNC:showTestError});//NO I18N\n    getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=IntegrityCheckSettings\",reqparams,showTestError); //NO I18N\n");
      out.write("    return true;\n}\n\n\n</script>\n");
// This one status read decides both the message text and which buttons are rendered below, so the
// two always agree.
boolean isCheckPerformed = PMPReportUtils.getIntegrityCheckStatus();
      out.write("\n    <form setfailedfocus=\"false\" name=\"demandCheckForm\"  method=\"POST\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\">\n\t<table border=\"0\" cellpadding=\"6\" cellspacing=\"0\" width=\"100%\" align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \" >\n <tr>\n             <td  align=\"left\" style=\"text-align:justify;\"><b>");
// While a check is running, the page only reports that and offers no way to start another one.
if(isCheckPerformed){
      out.print(I18N.getMsg("jsp.reports.IntegrityCheck.Integrity_check_is_already_in_progress"));
}
else{
      out.write("  ");
      out.print(I18N.getMsg("jsp.reports.IntegrityCheck.Integrity_check_will_be_done_for_all_passwords_in_the_system"));
}
      out.write("</b></td>\n             </tr>\n             <tr>\n             ");
// Start Now is offered only when no check is running; it calls settingSubmit, and Cancel just
// closes the dialog without sending anything.
if(!isCheckPerformed){
      out.write("\n             <td align=\"center\" style=\"padding-top:10px;\">\n<button  type=\"button\" class=\"uni_button\" onClick=\"return settingSubmit();\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Start_Now"));
      out.write("</em></span></button>&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      out.write("</em></span></button>\n</td>\n             ");
}
else{
      out.write("\n               <td align=\"center\" style=\"padding-top:10px;\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</td>\n               ");
}
      out.write("\n             </tr>\n\n             </form>\n</table>\n  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException only ends rendering, so it is swallowed; any other throwable goes
      // through the cleanup and reporting below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // With an unbuffered writer there is nothing to flush or discard, so this step is skipped.
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once headers are sent, the buffered output can only be flushed; before that,
            // clearing it lets the error page start from empty. An IOException here is ignored so
            // that the original error is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context routes the error to the configured error handling; if the failure came
        // before the context existed, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // Runs on success and on failure alike, returning the page context and its writer to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
