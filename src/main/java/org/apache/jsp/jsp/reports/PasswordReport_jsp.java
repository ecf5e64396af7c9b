/*
 * Renders a reports page. It checks the HTTP method, reads the view context and theme attributes
 * from the request, and stores a PERSONALIZE choice in the session. It then writes script flags
 * for the replication roles and picks one of three report views by the VIEWNAME parameter. Each
 * view is drawn by a helper method that borrows a view tag from a pool set up in _jspInit and
 * hands it back afterwards. The page ends with an icon and a pop-up menu whose links pass each of
 * the three VIEWNAME values to a client-side function.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class PasswordReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value. getDependants returns this map so the JSP
   * container can detect changes to those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The capacity of 2 matches the two fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * The pool of view tags used by all three helper methods. It is created in _jspInit and released
   * in _jspDestroy, so no helper may run before init or after destroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ShowView_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public Map<java.lang.String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // Each object is built from the servlet config, so it exists once per servlet instance and is
    // shared by all requests.
    _jspx_tagPool_ShowView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_ShowView_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page reached from any request method
    // still renders. Every other dispatch with a method other than GET, POST or HEAD gets a 405
    // and no page output.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
        // The arguments are: no error page URL, a session required, an 8192-byte buffer and
        // autoflush on. Because a session is required, session below is non-null for the
        // PERSONALIZE writes.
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
 // The caller must set the VIEW_CTX attribute, because getUniqueId is called on it at once. If the
 // attribute is absent, the exception goes to the catch block below and on to handlePageException.
 ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX"); // No I18N

	String viewctx = vc.getUniqueId();
	String theme_dir = (String) request.getAttribute("THEME_DIR"); // No I18N
	String LINK_NAME=vc.getReferenceId();
	
	// Only the exact, case-sensitive values TRUE and FALSE change the session. A missing or other
	// value leaves any earlier session value as it was.
	if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE") ) // No I18N
	{
		session.setAttribute("PERSONALIZE","TRUE"); // No I18N
	}
	if( request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE") ) // No I18N
	{
		session.setAttribute("PERSONALIZE","FALSE"); // No I18N
	}
	
	
        out.write('\n');
        out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	// This needs an authenticated request. With no user principal, getName throws before any view
	// is drawn.
	String username = request.getUserPrincipal().getName();
	String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
	if (System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",csspath);
	}
	String slavetooltip="";
        String submittype="submit";
        String save_btn_class="save_btn";
	String next_spl_class="next_spl";
        // In either slave mode, submit controls become plain buttons with disabled style classes,
        // and a red tooltip with a localized message is prepared.
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
            submittype="button";
            save_btn_class="save_btn_disabled";
            next_spl_class="nextd_spl";
		//NO OUTPUTENCODING saq-disable
	    slavetooltip="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        }
         // Each of the four flags is written in its own script block as the string 'true' or
         // 'false', never left undefined. This flag checks isSlave() alone, while the check above
         // also counts the MSSQL slave case.
         if(ClientUtil.isSlave()) {
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");}
	else{
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n"); }out.write('\n');
	 if(ClientUtil.isSlaveServer()) {
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");}
	else{
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n"); }out.write('\n');
	 if(ClientUtil.isMSSQLSlave()) {
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");}
	else{
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n"); }out.write('\n');
	 if(ClientUtil.isPGSQLSlave()) {
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");}
	else{
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n"); }out.write('\n');
        out.write("\n<br>\n");
            // When no VIEWNAME is given, the distribution report is shown.
            String ActionName = request.getParameter("VIEWNAME");// No I18N
                if(ActionName == null){
                    ActionName = "PasswordDistributionReport";
                }
        out.write("\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<td></td>\n</tr>\n<tr>\n<td height=\"500\" align=\"left\" valign=\"top\" style=\"padding:10px;\">\n");
                // An exact match picks the distribution or compliance view. Any other value falls
                // through to the expiry view. For example, VIEWNAME=foo shows
                // PasswordExpiryReport.
                if(ActionName.equals("PasswordDistributionReport")){
        out.write('\n');
        // A true result means the tag asked to skip the rest of the page. Returning here stops all
        // further output, and the finally block still releases the page context.
        if (_jspx_meth_ShowView_0(_jspx_page_context))
          return;
        out.write('\n');
                }
                else if(ActionName.equals("PasswordComplianceReport")){
        out.write('\n');
        if (_jspx_meth_ShowView_1(_jspx_page_context))
          return;
        out.write('\n');
                }
                else{
        out.write('\n');
        if (_jspx_meth_ShowView_2(_jspx_page_context))
          return;
        out.write('\n');
                    }
        out.write("\n</td>\n</tr>\n</table>\n<div class=\"reports_img\"> <img src=\"");
        // The icon path is csspath followed by /images/show_reports.gif.
        out.print(csspath);
        out.write("/images/show_reports.gif\" id=\"reportIco\" class=\"hand\" style=\"margin-right:10px;\"></div>\n<div id=\"reportOptions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div class=\"menufloat\">\n        <ul class=\"\">\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordDistributionReport','Reports');\"><span class=\"bgarrowimg\"></span>");
        // Each menu label is a localized message fetched with no format arguments.
        out.print(I18N.getMsg("java.AuditUtils.Password_Inventory",new Object[0]));
        out.write("</a></li>\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordComplianceReport','Reports');\"><span class=\"bgarrowimg\"></span>");
        out.print(I18N.getMsg("java.AuditUtils.Password_Compliance",new Object[0]));
        out.write("</a></li>\n           <li ><a href=\"javascript:onClick=addViewWithParamsToCA('Reports','Reports','AuditDAC','VIEWNAME=PasswordExpiryReport','Reports');\"><span class=\"bgarrowimg\"></span>");
        out.print(I18N.getMsg("java.AuditUtils.Password_Expiry",new Object[0]));
        // The ShowDiv script toggles the menu when the icon is clicked. The next script replaces
        // the content of the contxt_help element, so the enclosing page must contain that element
        // or the script fails in the browser.
        out.write("</a></li>\n\t\t</ul>\n    </div>\n   </div>\n<script>\nvar ttip5 = new ShowDiv('reportIco','reportIco', 'reportOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: -57, offsetTop: 0,effect:\"none\",relativeTo:\"reportIco\",duration:0.1});//NO I18N\n</script>\n<script>\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=reports','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n  \n  \n");
      } catch (java.lang.Throwable t) {
        // A SkipPageException ends the page with no error handling. For other errors, a committed
        // response has its buffer flushed. An uncommitted one has it cleared so the error output
        // starts clean. IOExceptions from this step are ignored so the original throwable is still
        // reported.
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
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
          else throw new ServletException(t);
        }
      } finally {
        // This runs on every exit path, including the early returns after a helper asks to skip
        // the page.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
  }

  /**
   * Draws the PasswordDistributionReport view with a pooled tag. Returns true only when the tag's
   * doEndTag returns SKIP_PAGE.
   */
  private boolean _jspx_meth_ShowView_0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_0.setParent(null);
    _jspx_th_ShowView_0.setViewName("PasswordDistributionReport");
    // The tag has no body, so only the doEndTag result decides whether the page continues.
    int _jspx_eval_ShowView_0 = _jspx_th_ShowView_0.doStartTag();
    if (_jspx_th_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The tag goes back to the pool on both paths, so later requests can reuse the instance.
      _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_0);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_0);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, but for the PasswordComplianceReport view. It runs only
   * when VIEWNAME is exactly PasswordComplianceReport.
   */
  private boolean _jspx_meth_ShowView_1(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_1.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_1.setParent(null);
    _jspx_th_ShowView_1.setViewName("PasswordComplianceReport");
    int _jspx_eval_ShowView_1 = _jspx_th_ShowView_1.doStartTag();
    // If doEndTag returns SKIP_PAGE, the tag is released first and then _jspService is told to
    // stop.
    if (_jspx_th_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_1);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_1);
    return false;
  }

  /**
   * Same steps as _jspx_meth_ShowView_0, but for PasswordExpiryReport. It runs for every VIEWNAME
   * other than the two matched earlier.
   */
  private boolean _jspx_meth_ShowView_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  ShowView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ShowView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ShowView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ShowView_2.setPageContext(_jspx_page_context);
    _jspx_th_ShowView_2.setParent(null);
    _jspx_th_ShowView_2.setViewName("PasswordExpiryReport");
    int _jspx_eval_ShowView_2 = _jspx_th_ShowView_2.doStartTag();
    // Returns true after handing the tag back, so the pool is kept intact even when the page
    // stops.
    if (_jspx_th_ShowView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_2);
      return true;
    }
    _jspx_tagPool_ShowView_viewName_nobody.reuse(_jspx_th_ShowView_2);
    return false;
  }
}
