/*
 * Renders a detail panel for a password dashboard report, chosen by the ViewName request
 * parameter. Each request first runs shared setup: it reads the view context, records a
 * PERSONALIZE choice in the session, seeds the css.path system property and writes four
 * slave-state script globals from ClientUtil. It then picks a heading and a VIEWNAME parameter
 * string and renders the PassDashBrdUnsharedDetails view through a pooled show-view tag. The
 * heading and OK button wrap that view except for PciPasswordNotShared. The tag pool is created in
 * _jspInit and released in _jspDestroy, so those two calls bracket every request.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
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

import org.apache.jasper.runtime.HttpJspBase;

public final class PasswordNotShared_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments, filled once in the static block and returned as they are
   * by getDependants.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds the show-view tag pool and looks up the expression factory and annotation processor
   * from the servlet context; _jspService reads the pool, so this must run before any request.
   */
  public void _jspInit() {
    _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool( getServletConfig() );
    _el_expressionfactory = _jspxFactory.getJspApplicationContext( getServletConfig().getServletContext() ).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases the pooled tag handlers; after this the pool must not be used by _jspService.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.release();
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext;
  private javax.el.ExpressionFactory _el_expressionfactory;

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
      // Page context with no error page URL, a session, an 8192-character buffer and auto-flush
      // on; the catch block clears this buffer on failure.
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

// The caller must set the VIEW_CTX request attribute; if it is missing, getUniqueId throws and the
// catch block hands the error to handlePageException.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String globaluid=viewContext.getUniqueId();
String dropPath =(String)request.getAttribute("THEME_DIR") ;
String drop_uid =(String)viewContext.getReferenceId(); 
 // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other value,
 // or no parameter, leaves the previous session value in place.
 if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
session.setAttribute("PERSONALIZE","TRUE");
}
if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
session.setAttribute("PERSONALIZE","FALSE");
}


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Requires an authenticated user; with no principal this throws before any report markup is
// written.
String userName_s=request.getUserPrincipal().getName();

// The first request that finds css.path unset stores its own THEME_DIR as a JVM-wide property, and
// later requests read that stored value even if their THEME_DIR differs. If THEME_DIR is absent,
// the concatenation yields the text "null".
String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR") );
if(System.getProperty("css.path")==null)
{
System.setProperty("css.path", csspath);
}


String submitType   = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// In slave mode the submit control becomes a plain button with disabled styling and a red tooltip
// built from the localized message.
boolean isSlave = ClientUtil.isSlave() || ClientUtil.isMSSQLSlave;

if(isSlave)
{
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}


      // Each of the four checks writes a script global as the string 'true' or 'false', not a
      // boolean, for client-side scripts to test.
      if (ClientUtil.isSlave()) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n");
      if (ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n");
      if (ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n");
      if (ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write("\n");
      out.write("\n");
      out.write("\n");

	// ViewName must be present, because a missing value throws at the first equals call; count
	// defaults to "0" and appears only in the heading.
	String viewName1 = request.getParameter("ViewName");
	String count = request.getParameter("count");
	if(count == null)
		count = "0";
	String heading = I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords");
	String params = "VIEWNAME="+viewName1;
	// Example: ViewName=PasswordNotUsed gives the not-used heading and params
	// "VIEWNAME=PasswordNotUsed"; ViewName=PciPasswordNotShared keeps the generic heading but
	// rewrites params to "VIEWNAME=PasswordNotShared", so the view gets the same parameters as for
	// PasswordNotShared.
	if(viewName1.equals("PasswordNotShared"))
	{
		heading = I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_not_shared_to_users");
	}
	else if(viewName1.equals("PasswordNotUsed"))
	{
		heading = I18N.getMsg("jsp.reports.PasswordNotShared.Passwords_have_not_been_used");
	}
	else if(viewName1.equals("PciPasswordNotShared"))
	{
		params = "VIEWNAME=PasswordNotShared";
	}
	
      // The heading is printed as it comes from the message bundle, while the request-supplied
      // count is HTML-encoded before output.
      if(!viewName1.equals("PciPasswordNotShared")) {
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-right:30px;padding-right:30px;padding-left:10px;\">");
      out.print(heading);
      out.write(' ');
      out.write(':');
      out.write(' ');
      out.print(IAMEncoder.encodeHTML(count));
      out.write("</div>\n\n");
      }
      out.write("\n<div style=\"padding-right:10px;padding-left:10px;\">\n");
 // Any ViewName other than the three named ones renders no view, only the empty wrapper div.
 if(viewName1.equals("PasswordNotUsed")) { 
      out.write("\n");
      //  showview
      com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_showview_0.setPageContext(_jspx_page_context);
      _jspx_th_showview_0.setParent(null);
      _jspx_th_showview_0.setViewName("PassDashBrdUnsharedDetails");
      _jspx_th_showview_0.setViewParams( params );
      int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
      if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_0);
        return;
      }
      _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_0);
      out.write("\n");
 }
 else if(viewName1.equals("PasswordNotShared") || viewName1.equals("PciPasswordNotShared")) { 
      out.write("\n");
      //  showview
      com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_showview_1.setPageContext(_jspx_page_context);
      _jspx_th_showview_1.setParent(null);
      _jspx_th_showview_1.setViewName("PassDashBrdUnsharedDetails");
      _jspx_th_showview_1.setViewParams( params );
      int _jspx_eval_showview_1 = _jspx_th_showview_1.doStartTag();
      if (_jspx_th_showview_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_1);
        return;
      }
      _jspx_tagPool_showview_viewName_nobody_viewParams_viewContext.reuse(_jspx_th_showview_1);
      out.write("\n");
 }
      out.write("\n</div>\n");
// The OK button calls self.close() to close the browser window showing this panel.
if(!viewName1.equals("PciPasswordNotShared")) {
      out.write("\n<div style=\"padding-top:5px;text-align:center;padding-bottom:5px;\">\n<button type=\"button\"  onclick=\"self.close ();\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok"));
      out.write("</em></span></button>\n</div>   \n<div class=\"grad_shad\" height=\"10\"></div>\n");
}
      out.write("\n  \n  \n");
    } catch (Throwable t) {
      // A SkipPageException ends the page quietly. Any other error discards buffered output not
      // yet flushed and passes the throwable to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
