/*
 * Renders the user access report page: a localized title, a "generated on" timestamp, and then the
 * ChooseUserReport view, which is parameterized by the USERREPORTTYPE request value. _jspService
 * first runs the shared prelude: the view context, the PERSONALIZE session flag, the css.path
 * property and the replica-role script variables. It then writes the header and hands off to the
 * single showView helper. That helper borrows a ShowViewTag from the pool built in _jspInit,
 * returns it, and reports whether the page must stop.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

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

public final class ChooseUserReportMain_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One pool for the single showView helper, created in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_me_showview_viewname_viewparams;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_me_showview_viewname_viewparams = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_me_showview_viewname_viewparams.release();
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
      // The page requires a session, so the session variable used for PERSONALIZE below is never
      // null.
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

// The request must carry VIEW_CTX, or getUniqueId throws a NullPointerException that ends in
// handlePageException.
ViewContext vcontext = (ViewContext)request.getAttribute("VIEW_CTX");
String uid = vcontext.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String viewId = vcontext.getReferenceId();
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// A request without an authenticated principal fails here before any report markup is written.
String logedinuser = request.getUserPrincipal().getName();
// The system property is set only when absent, so the first request's THEME_DIR wins for the whole
// JVM.
String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}

	String isSlave = "submit";
	String disabled = "" ;
	String dim = "save_btn"; 
	String nextImg = "next_spl";
	// These button variables switch to their disabled forms, with a warning tooltip, when either
	// replica check is true.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
		isSlave = "button";
		disabled = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		dim = "save_btn_disabled";
		nextImg = "nextd_spl";
	}

	// Each replica check becomes a string-valued script variable that later scripts on the page
	// can read.
	if(ClientUtil.isSlave()){

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

		}
		else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

		}

      out.write('\n');

		if(ClientUtil.isSlaveServer()){

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

		}
		else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

		}

      out.write('\n');

		if(ClientUtil.isMSSQLSlave() ){

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

		}
		else{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

		}

      out.write('\n');

		if(ClientUtil.isPGSQLSlave() ){

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

		}
		else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

		}

      out.write("\n\n");

String userReportType=request.getParameter("USERREPORTTYPE");
// The view parameter string is built by appending, so USERREPORTTYPE=X gives "&USERREPORTTYPE=X".
// A missing parameter gives "&USERREPORTTYPE=null" through Java string concatenation.
String param="&USERREPORTTYPE="+userReportType;

      out.write("\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report", new Object[0]));
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on", new Object[0]));
      out.write(' ');
      // The timestamp uses a pattern with the short day name, the day of month, the short month
      // name, a four-digit year and 24-hour time.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      out.write(" </div>\n</div>\n<div>");
      // If the view's tag asked to skip the page, nothing more is written and the closing div is
      // omitted.
      if (_jspx_meth_me_showview_0(_jspx_page_context, null, param))
        return;
      out.write("</div>\n");
    } catch (Throwable t) {
      // Errors other than a requested skip clear any unflushed output before the error is handed
      // to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every exit path, including the early return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Renders the view through a pooled tag; true means the rest of the page is skipped.
  private boolean _jspx_meth_me_showview_0(PageContext _jspx_page_context, javax.servlet.jsp.tagext.Tag parent, String viewParams)
          throws Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_me_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_me_showview_viewname_viewparams.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_me_showview_0.setPageContext(_jspx_page_context);
    _jspx_th_me_showview_0.setParent(null);
    // The view name is fixed here, and only the parameter string varies with the request.
    _jspx_th_me_showview_0.setViewName("ChooseUserReport");
    _jspx_th_me_showview_0.setViewParams(viewParams);
    _jspx_th_me_showview_0.doStartTag();
    // Whichever branch runs, the tag goes back to the pool before the method returns.
    if (_jspx_th_me_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_me_showview_viewname_viewparams.reuse(_jspx_th_me_showview_0);
      return true;
    }
    _jspx_tagPool_me_showview_viewname_viewparams.reuse(_jspx_th_me_showview_0);
    return false;
  }
}
