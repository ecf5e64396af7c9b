/*
 * Renders a custom report page for the view named by the VIEWNAME request parameter. `_jspService`
 * first rejects unsupported HTTP methods and sets up the page context. It then records a
 * PERSONALIZE choice in the session and writes script flags for the replica checks. Next it writes
 * the escaped report description and, for three known submodule names, a framed chart. It ends
 * with the report view itself. Both views are drawn by pooled ShowView tag handlers, which
 * `_jspInit` creates and `_jspDestroy` releases. If either tag answers SKIP_PAGE, the rest of the
 * page is abandoned at once. The page context is released in every case.
 */
package org.apache.jsp.jsp.customreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * A servlet whose single request entry point is `_jspService`; the container calls `_jspInit` once
 * before any request and `_jspDestroy` once after the last.
 */
public final class CustomReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Keys are the paths of included page fragments; values are long modification stamps the
   * container can compare to notice a changed fragment.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, handed to the container through the two getters below so
   * expression evaluation can resolve unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * One pool per attribute combination: this one serves the tag used with both viewName and
   * viewParams, the next one the tag used with viewName only, so a pooled handler is only reused
   * with the same attribute set.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody;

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
   * Must run before `_jspService`, which takes handlers from both pools; the expression factory
   * and instance manager are fetched once here from the servlet context.
   */
  public void _jspInit() {
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers; after this the ShowView methods below can no longer take
   * handlers from these pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody.release();
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes with any method so
    // error output can still render; for example, a direct PUT gets 405.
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
      // Arguments: no error page URL, session required (so `session` is non-null below), an
      // 8192-character output buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write('\n');
out.write("<!--$Id$-->");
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
 String uniqueId = null;
        String themeDir = null;
        String refId = null;
        // Expects a ViewContext under the VIEW_CTX request attribute; the unique and reference IDs
        // are both read from it.
        uniqueId = ((ViewContext) request.getAttribute("VIEW_CTX")).getUniqueId();
        themeDir = (String) request.getAttribute("THEME_DIR");
        refId = ((ViewContext) request.getAttribute("VIEW_CTX")).getReferenceId();
        
        // The match is exact and case-sensitive: only "TRUE" or "FALSE" changes the session value,
        // so "true", any other value or a missing parameter leaves any earlier session setting as
        // it was.
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
            session.setAttribute("PERSONALIZE", "TRUE");
        }
        if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
            session.setAttribute("PERSONALIZE", "FALSE");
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
 String USER_STATUS=request.getUserPrincipal().getName();
            // css.path is a JVM-wide system property. The first request that finds it unset stores
            // its own THEME_DIR there. Every later request reuses that stored value whatever its
            // own THEME_DIR is; for example, a first THEME_DIR of /themes/blue stays the path for
            // all pages.
            String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR"));
            if(System.getProperty("css.path") == null)
            {
                System.setProperty("css.path", csspath);
            }


    // Defaults for an enabled submit control; when either replica check below holds, they switch
    // to a plain button, a tooltip warning and disabled style classes.
    String submitType="submit";
    String title="";
    String submitClass = "save_btn";
    String nextClass = "next_spl";
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType="button";
        title="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }


// Each of the four blocks defines one global script variable holding the string 'true' or 'false',
// not a boolean, so client scripts must compare against the string.
if(ClientUtil.isSlave()){

out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else{

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");


if(ClientUtil.isSlaveServer()){

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}
else{

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");


if(ClientUtil.isMSSQLSlave()){

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");


if(ClientUtil.isPGSQLSlave()){

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n");
out.write("\n");
out.write('\n');


    // The report ID is looked up from the view name, and the description from that ID; `param` is
    // passed on to the chart view, for example "VIEWNAME=MyReport".
    String viewName = request.getParameter("VIEWNAME");
    String subModName = request.getParameter("SUBMODULENAME");
    Long crviewId = CustomReportUtils.getCRViewID(viewName);
    String crViewDesc = CustomReportUtils.getCRViewDesc(crviewId);
    String chartViewName = null;
    String title1 = null;
    String param = "VIEWNAME="+viewName;
    // Only these three exact submodule names choose a chart title and chart view; for any other
    // name both stay null, and the chart block at the next condition is skipped.
    if(subModName.equals("Password Compliance")) {
        title1 = I18N.getMsg("jsp.reports.PasswordCompliance.Policy_Violations_by_Resource_Type", new Object[0]);
        chartViewName = "CustomCompilanceChart";
    }else if(subModName.equals("Password Expiry")) {
        title1 = I18N.getMsg("jsp.reports.PasswordExpiry.Password_Expiry_by_Resource_Type", new Object[0]);
        chartViewName = "CustomExpiryChart";
    }else if(subModName.equals("Password Integrity")) {
        title1 = I18N.getMsg("jsp.reports.PasswordIntegrity.Password_Out_of_Sync_Distribution", new Object[0]);
        chartViewName = "CustomIntegrityChart";
    }

out.write("\n<div style=\"margin-top: 10px; padding-bottom: 10px;\" class=\"blue_info_large\">");
// Escaped because the description is stored report text written into HTML; see escapeHtml.
out.print(escapeHtml(crViewDesc));
out.write("</div>\n");

    // Uses the same three names as the selection above, so chartViewName is non-null whenever this
    // block runs.
    if(subModName.equals("Password Compliance") || subModName.equals("Password Expiry") || subModName.equals("Password Integrity")) {

// Writes a three-column frame of theme spacer images. Each image URL is the context path followed
// by csspath, for example /app + /themes/blue + /images/spacer.gif. The chart sits in the middle
// cell of the third row, 200 pixels high.
out.write("\n    <table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n            <td class=\"admin_tleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n            <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n                <span style=\"float:left; line-height:23px;margin-left:5px;\">");
out.print(title1);
out.write("</span>");
out.write("\n                <div class=\"admin_spl_right\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n            <td class=\"admin_tright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        </tr>\n        <tr>\n            <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n            <td><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n            <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        </tr>\n        <tr>\n            <td class=\"admin_left_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n            <td height=\"200\">\n                ");
// If the chart tag answers SKIP_PAGE, the method returns at once without writing the rest of the
// frame or the report view; the finally block still releases the page context.
if (_jspx_meth_com_adventnet_client_view_ShowView_0(_jspx_page_context, chartViewName, param))
        return;
out.write("\n            </td>\n            <td class=\"admin_right_side\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        </tr>\n        <tr>\n            <td class=\"admin_bleft\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n            <td class=\"admin_bmid\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n            <td class=\"admin_bright\"><img src=\"");
out.print(request.getContextPath());
out.print(csspath );
out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        </tr>\n    </table>\n<div class=\"grad_shad\" style=\"margin-bottom:17px;\" height=\"10\"></div>\n   ");
}
out.write('\n');
out.write('\n');
// The report view is drawn for every submodule, after the optional chart.
if (_jspx_meth_com_adventnet_client_view_ShowView_1(_jspx_page_context, viewName))
        return;
out.write("\n<div class=\"grad_shad\" height=\"10\"></div>\n");
// Writes closing tags for a div, body and html element that this page's output never opens itself.
out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For other errors, output already committed to the
      // client is flushed, and otherwise the buffer is cleared so error output starts empty. An
      // IOException during this step is ignored so the original error is still handled.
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
        // The page context routes the error to the container's error handling; if setup failed
        // before it existed, the error is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, skip and error alike, so the page context and its writer are always
      // handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Escapes the five HTML-special characters; null is returned as null. Example: a<b & "c" becomes
   * a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return null;
    }
    // Sixteen spare characters leave room for a few entity expansions before the builder must
    // grow.
    StringBuilder sb = new StringBuilder(s.length() + 16);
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

  // Renders the chart view; returns true when the tag asks to skip the rest of the page.
  private boolean _jspx_meth_com_adventnet_client_view_ShowView_0(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String chartViewName, java.lang.String param)
          throws java.lang.Throwable {
    // Takes a handler from the viewName/viewParams pool and marks it top-level with a null parent.
    // The tag has no body, so the result of doStartTag is not needed.
    com.adventnet.client.view.web.ShowViewTag _jspx_th_com_adventnet_client_view_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_com_adventnet_client_view_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_com_adventnet_client_view_ShowView_0.setParent(null);
    _jspx_th_com_adventnet_client_view_ShowView_0.setViewName(chartViewName);
    _jspx_th_com_adventnet_client_view_ShowView_0.setViewParams(param);
    _jspx_th_com_adventnet_client_view_ShowView_0.doStartTag();
    // The handler is returned to the pool on both paths so a later request can reuse it; leaving
    // it out would let the pool hand out new handlers each time.
    if (_jspx_th_com_adventnet_client_view_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_com_adventnet_client_view_ShowView_0);
      return true;
    }
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_com_adventnet_client_view_ShowView_0);
    return false;
  }

  // Renders the report view; returns true when the tag asks to skip the rest of the page.
  private boolean _jspx_meth_com_adventnet_client_view_ShowView_1(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewName)
          throws java.lang.Throwable {
    // Same sequence as the chart method but with the viewName-only pool, since only the view name
    // is set on this handler.
    com.adventnet.client.view.web.ShowViewTag _jspx_th_com_adventnet_client_view_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_com_adventnet_client_view_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_com_adventnet_client_view_ShowView_1.setParent(null);
    _jspx_th_com_adventnet_client_view_ShowView_1.setViewName(viewName);
    _jspx_th_com_adventnet_client_view_ShowView_1.doStartTag();
    if (_jspx_th_com_adventnet_client_view_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody.reuse(_jspx_th_com_adventnet_client_view_ShowView_1);
      return true;
    }
    _jspx_tagPool_com_adventnet_client_view_ShowView_viewName_nobody.reuse(_jspx_th_com_adventnet_client_view_ShowView_1);
    return false;
  }
}
