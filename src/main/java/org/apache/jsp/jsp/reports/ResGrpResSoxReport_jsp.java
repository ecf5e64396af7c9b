/*
 * Renders a report page for one resource and account. It reads the view context and theme
 * directory from request attributes, stores a PERSONALIZE request flag in the session, and writes
 * script blocks with the results of four ClientUtil checks. It then embeds two framework views
 * through one pooled ShowViewTag handler. The first view receives RESOURCEID and ACCOUNTID. The
 * second, under a localized Password Activity heading, receives only the account id as ACCID. Both
 * ids are parsed before any view is shown, so a bad parameter ends the page in the shared catch
 * block.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ResGrpResSoxReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports {

  /**
   * Obtained once per class; each request uses it to get and release its page context, and
   * _jspInit uses it to reach the EL application context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments mapped to numbers; getDependants hands this map to the JSP
   * container so it can track those includes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Filled once in the static block below and returned as-is by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  /**
   * Pool of ShowViewTag handlers. It is null until _jspInit runs and released in _jspDestroy; each
   * showView use borrows a handler with get and must hand it back with reuse on every path out.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;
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
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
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
   * Must run before _jspService, because the tag pool field stays null until here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled handlers; no request may use the pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Lets only GET, POST and HEAD through, plus any request dispatched as an error; a PUT, for
    // example, gets 405 and nothing else is written.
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
      // The arguments mean a session is created if needed and an 8192-character autoflushing
      // buffer is used; buffering is what lets the catch block discard partial HTML before the
      // response is committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // The VIEW_CTX attribute must already be set by the caller; without it, getUniqueId throws a
      // NullPointerException before any view is shown.
      com.adventnet.client.view.web.ViewContext viewctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = viewctx.getUniqueId();
      String themeDir = (String) request.getAttribute("THEME_DIR");
      String referenceId = viewctx.getReferenceId(); 
      // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
      // value, or no parameter, leaves the existing flag alone.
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
      // Requires an authenticated request; with no user principal, getName throws a
      // NullPointerException.
      userName = request.getUserPrincipal().getName();
      // css.path is a JVM-wide system property, so the first request that finds it unset fixes it
      // from its own THEME_DIR, and later requests read that value. A null themeDir becomes the
      // string "null" through the concatenation.
      String csspath = System.getProperty("css.path", themeDir+"");
      if(System.getProperty("css.path") == null)
      {
        System.setProperty("css.path", csspath);
      }
      String submitType = "submit";
      String slaveTitle = "";
      String submitClass = "save_btn";
      String nextClass = "next_spl";
      // When either ClientUtil check is true, the submit control becomes a plain button with
      // disabled classes and a localized red tooltip.
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave)
      {
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";	 
        nextClass = "nextd_spl";
      }
      // Each flag is written as the string 'true' or 'false', not a boolean, so page scripts must
      // compare strings.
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
      
// parseLong throws NumberFormatException on a missing or non-numeric value. For example,
// RESOURCEID=42 and ACCOUNTID=7 give userViewParam "RESOURCEID=42&ACCOUNTID=7" and params
// "ACCID=7".
Long acntId = Long.parseLong(request.getParameter("ACCOUNTID"));
Long resId = Long.parseLong(request.getParameter("RESOURCEID"));	
String userViewParam = "RESOURCEID="+resId+"&ACCOUNTID="+acntId;
String params = "ACCID="+acntId;	

      out.write("\n<table style=\"width:100%\"><tr><td>\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_c_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_c_showView_0.setParent(null);
      _jspx_th_c_showView_0.setViewName("GetSharedUsers");
      _jspx_th_c_showView_0.setViewParams(userViewParam);
      _jspx_th_c_showView_0.doStartTag();
      // If the view ends with SKIP_PAGE, the handler goes back to the pool and the rest of the
      // page is not rendered; otherwise it goes back and output continues.
      if (_jspx_th_c_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_c_showView_0);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_c_showView_0);
      out.write("</div>\n</td></tr></table>\n\n<br/>\n\n<table style=\"width:100%; aligh:left;\"><tr><td>\n<div class=\"grad_shad\" height=\"10\"></div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:20px;padding-right:20px\">");
      out.print( I18N.getMsg("java.AuditUtils.Password_Activity") );
      out.write("</div>\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_c_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_c_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_c_showView_1.setParent(null);
      // Unlike the first view, this one receives only the account id, under the key ACCID.
      _jspx_th_c_showView_1.setViewName("PasswordAuditForReport");
      _jspx_th_c_showView_1.setViewParams(params);
      _jspx_th_c_showView_1.doStartTag();
      if (_jspx_th_c_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_c_showView_1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_c_showView_1);
      out.write("</div>\n</td></tr></table>");
    } catch (final java.lang.Throwable t) {
      // A SkipPageException ends the page silently. For any other throwable, buffered output is
      // flushed if the response is already committed, or cleared so error output starts clean.
      // IOExceptions from this cleanup are dropped so the original error still gets reported.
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
        // With a page context, the error goes to its error handling; if getPageContext itself
        // failed, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early SKIP_PAGE returns, so each request's page context
      // is released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
