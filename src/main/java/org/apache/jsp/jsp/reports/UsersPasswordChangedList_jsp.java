/*
 * Renders an HTML report page. It reads the view context and theme directory already placed on the
 * request, and stores a PERSONALIZE choice in the session. It then writes script flags describing
 * the server's replica role and passes the USERNAME request parameter to a pooled showView tag,
 * which draws the UsersPasswordChangedListView. The tag pool is created in _jspInit and released
 * in _jspDestroy, so each request only borrows a handler and must hand it back. Any error other
 * than SkipPageException clears buffered output and goes to the page context's error handling.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class UsersPasswordChangedList_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the included fragments this page was built from, returned as-is by getDependants.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of showView tag handlers shared by all requests; it is filled in _jspInit and emptied in
   * _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_ADD_showView_viewParams_viewName_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_ADD_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_ADD_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // A session is requested and output is buffered at 8192 bytes with auto flush, which lets
      // the catch block clear unsent output on error.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
  com.adventnet.client.view.web.ViewContext viewContext = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
  String viewId = viewContext.getUniqueId();
  String themeDirectory=(String)request.getAttribute("THEME_DIR");
  String viewName = viewContext.getReferenceId();
  // Only the exact values TRUE and FALSE change the session flag; any other or missing value
  // leaves the earlier setting in place.
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
			session.setAttribute("PERSONALIZE", "TRUE");
		}
		if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
			session.setAttribute("PERSONALIZE", "FALSE");
		} 

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


String str =  request.getUserPrincipal().getName(); 

// The first request fixes css.path for the whole JVM: if the property is unset, it is set from
// this request's THEME_DIR, and later requests read that stored value; a missing attribute yields
// the string "null" through the string concatenation.
String cssBrowserPath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")== null) {
	System.setProperty("css.path", cssBrowserPath);
}
String submitValue = "submit";
String onMouseEvent = "";
String submitBtnClass = "save_btn";
String nextBtnClass = "next_spl";
// On a replica, buttons switch to plain button type with disabled style classes and a tooltip
// carrying a localized message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitValue = "button";
	onMouseEvent = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitBtnClass ="save_btn_disabled";
	nextBtnClass = "nextd_spl";
}

      // Each flag is written as a quoted string, so page scripts must compare it against 'true'
      // rather than a boolean.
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
      out.write('\n');

	String USERNAME = request.getParameter("USERNAME");
	// Every single quote is doubled before the name goes into the view parameters, so a'b becomes
	// USERNAME=a''b.
	USERNAME = USERNAME.replaceAll("'","''");
	String param = "USERNAME=" + USERNAME;

      out.write("\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px;\">");
      // Handler borrowed from the pool; both exits below return it with reuse, including the
      // SKIP_PAGE one.
      com.adventnet.client.view.web.ShowViewTag _jspx_th_ADD_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_ADD_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_ADD_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_ADD_showView_0.setParent(null);
      _jspx_th_ADD_showView_0.setViewName("UsersPasswordChangedListView");
      _jspx_th_ADD_showView_0.setViewParams(param);
      int _jspx_eval_ADD_showView_0 = _jspx_th_ADD_showView_0.doStartTag();
      // SKIP_PAGE from the tag ends the page before the closing div is written.
      if (_jspx_th_ADD_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_ADD_showView_viewParams_viewName_nobody.reuse(_jspx_th_ADD_showView_0);
        return;
      }
      _jspx_tagPool_ADD_showView_viewParams_viewName_nobody.reuse(_jspx_th_ADD_showView_0);
      out.write("</div>\n\n\n\n\n\n\n\n\n  \n");
    } catch (Throwable t) {
      // SkipPageException is a deliberate stop, so it is neither reported nor allowed to clear
      // output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early return after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
