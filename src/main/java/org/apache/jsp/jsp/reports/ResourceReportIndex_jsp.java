/*
 * Renders a placeholder for a resource report and loads the report asynchronously. It first reads
 * the view context and theme directory, stores the PERSONALIZE flag in the session, fixes the
 * css.path system property and writes four ClientUtil flags as script variables. It then parses
 * RESOURCEID and writes a loading image and an empty container. Last, it writes a script that
 * sends RESOURCEID to ResourceReportView.cc through AjaxAPI. On success, the script hides the
 * image and fills the container with the returned HTML.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ResourceReportIndex_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports {

  /**
   * Obtained once per class; each request uses it to get and release its page context, and
   * _jspInit uses it to reach the EL application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments mapped to numbers, handed to the JSP container through
   * getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  static {
    _jspx_dependants = new java.util.HashMap<>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  @Override
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  @Override
  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  @Override
  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Sets up only the expression factory and instance manager, because this page uses no pooled tag
   * handlers.
   */
  public void _jspInit() {
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Left empty because _jspInit acquires nothing that needs releasing.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Lets only GET, POST and HEAD through, plus error dispatches; any other method gets 405
    // before a page context exists.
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
      // Requests a session and an 8192-character autoflushing buffer, so a failure before the
      // buffer fills can still be cleared in the catch block.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // VIEW_CTX must be set by the caller; if it is absent, getUniqueId throws a
      // NullPointerException and no HTML reaches the client.
      com.adventnet.client.view.web.ViewContext viewctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewctx.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      String referenceId = viewctx.getReferenceId(); 
      // Only the exact values TRUE and FALSE update the session flag; other values leave it
      // unchanged.
      if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
          session.setAttribute("PERSONALIZE", "TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
          session.setAttribute("PERSONALIZE", "FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      String userName = null;
      // Throws a NullPointerException when the request has no authenticated principal.
      userName = request.getUserPrincipal().getName();
      // The JVM-wide css.path is set only while unset, so every later request builds its image
      // URLs from the first request's THEME_DIR.
      String csspath = System.getProperty("css.path", themeDir+"");
      if(System.getProperty("css.path") == null)
      {
        System.setProperty("css.path", csspath);
      }
      String submitType = "submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass = "next_spl";
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)
      {
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";	 
        nextClass = "nextd_spl";
      }
      // Each flag is written as the string 'true' or 'false' for use by page scripts.
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave())
      {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
      {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
      {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave())
      {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else
      {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
      // parseLong throws NumberFormatException when RESOURCEID is absent or not numeric, and this
      // happens before any report markup is written.
      Long resId =Long.parseLong(request.getParameter("RESOURCEID")) ;
      Long templateId = resId;
      String pageTitle = I18N.getMsg("java.ReportUtil.Resource_Report");

      out.write("\n<div id=\"resourcereportimg\" class=\"reportGeneration show\"><img src='");
      // The image URL is css.path followed by /images/generating_report.gif; for example, a
      // css.path of themes/x gives themes/x/images/generating_report.gif.
      out.print(csspath);
      out.write("/images/generating_report.gif' /></div> \n<div id=\"resourcereport\"></div> \n\n<script>\nvar reqparams=\"RESOURCEID=");
      // Printed from the parsed Long, so only digits and an optional minus sign reach the script
      // string; RESOURCEID=42 yields reqparams "RESOURCEID=42".
      out.print(resId);
      // Only a success handler is passed to AjaxAPI. That handler trims the response HTML,
      // switches the image's class to hide, and replaces the container's contents; the element ids
      // here must match the two divs written above.
      out.write("\";//NO I18N\nvar url = \"ResourceReportView.cc\";//NO I18N\nvar updateStatus = function(response,reqOptions)\n{\n    var res = trim(response.getOnlyHtml());\n    document.getElementById(\"resourcereportimg\").className=\"hide\";\n    document.getElementById(\"resourcereport\").innerHTML = res;\n};\nAjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});\n\n </script>\n  \n  \n");
    } catch (final java.lang.Throwable t) {
      // A SkipPageException ends the page silently. For other errors, output is flushed if the
      // response is already committed, or cleared so error output starts clean, and cleanup
      // IOExceptions are dropped.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {
		  	//java.io.IOException ignored
		  }
        }
        // Sends the throwable to the page context's error handling, or wraps it in a
        // ServletException when no page context was obtained.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path so each request's page context is released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
