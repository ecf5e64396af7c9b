/*
 * Renders the personal mail-account page. Each request records the PERSONALIZE choice in the
 * session, emits four JavaScript flags that tell client scripts which replica role this server
 * has, and then draws the "MailAccount" view inside a full-width table. The view is drawn by a
 * pooled ShowViewTag handler, which _jspInit creates and _jspDestroy releases, so _jspService
 * depends on _jspInit having run first. Any failure other than a skip request clears buffered
 * output and goes to the page-context error handling, and the page context is released on every
 * exit.
 */
package org.apache.jsp.jsp.personal;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class MailAccount_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Include fragments this page depends on, reported through getDependants and filled once when
   * the class loads.
   */
  private static java.util.List _jspx_dependants;

  /**
   * Pool of ShowViewTag handlers, shared by all requests to this servlet instance, so each use
   * borrows a handler and returns it instead of creating a new one.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Frees the pooled handlers; the pool must not be used after this.
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName.release();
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
      // No error page URL, a session is required, and output is buffered in 8192 characters with
      // automatic flushing.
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

	// The request must already carry a ViewContext under "VIEW_CTX", and further down an
	// authenticated user principal, before this page runs.
	ViewContext pageContextValue0 = (ViewContext) request.getAttribute("VIEW_CTX");
	pageContextValue0.getUniqueId();
	String THEME_DIR = (String) request.getAttribute("THEME_DIR");
	pageContextValue0.getReferenceId();
	
	// Only the exact, case-sensitive values "TRUE" and "FALSE" change the session flag; any other
	// value, or none, leaves the previous session value in place.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
	}

	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
	}
	
		 	
	

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	request.getUserPrincipal().getName();

	// css.path is a JVM-wide system property, so the first request that finds it unset fixes it
	// from its own THEME_DIR, and later requests with other themes read that first value.
	String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",csspath);
	}
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// On a slave these values switch the save and next controls to their disabled styles and
	// attach a tooltip saying the action is not permitted; otherwise the normal submit button and
	// styles are kept.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	
	// Each of the four checks writes exactly one script that defines a global set to 'true' or
	// 'false', so client code can read every flag without testing for undefined.
	if (ClientUtil.isSlave()) 
	{ //No I18N
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	} 
	else 
	{
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
		
		
		
	 
	if (ClientUtil.isSlaveServer()) 
	{ //No I18N
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} 
	else 
	{
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
		
	
	if (ClientUtil.isMSSQLSlave()) 
	{ //No I18N
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	} 
	else 
	{
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
		

	if (ClientUtil.isPGSQLSlave()) 
	{ //No I18N
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	} 
	else 
	{
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	

      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\"  border=\"0\" width=\"100%\">\n<tr>\n<td>\n");
      // A true result means the view asked to skip the rest of the page, so the closing table
      // markup is not written; the finally block still releases the page context.
      if (_jspx_meth_com_adventnet_client_view_web_ShowViewTag_0(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException is a normal early stop and is ignored. For other errors, partial output
      // still in the buffer is discarded before the error is handled, and an IOException from
      // clearing an already flushed buffer is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a ShowViewTag from the pool, binds it to this page with no enclosing tag, and renders
   * the "MailAccount" view between doStartTag and doEndTag. Returns true only when doEndTag
   * answers SKIP_PAGE, and in both outcomes the handler goes back to the pool for reuse.
   */
  private boolean _jspx_meth_com_adventnet_client_view_web_ShowViewTag_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  com.adventnet.client.view.web.ShowViewTag
    com.adventnet.client.view.web.ShowViewTag _jspx_th_com_adventnet_client_view_web_ShowViewTag_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_com_adventnet_client_view_web_ShowViewTag_0.setPageContext(_jspx_page_context);
    _jspx_th_com_adventnet_client_view_web_ShowViewTag_0.setParent(null);
    _jspx_th_com_adventnet_client_view_web_ShowViewTag_0.setViewName("MailAccount");
    _jspx_th_com_adventnet_client_view_web_ShowViewTag_0.doStartTag();
    if (_jspx_th_com_adventnet_client_view_web_ShowViewTag_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName.reuse(_jspx_th_com_adventnet_client_view_web_ShowViewTag_0);
      return true;
    }
    _005fjspx_005ftagPool_005fcom_005fadventnet_005fclient_005fview_005fweb_005fShowViewTag_0026_005fviewName.reuse(_jspx_th_com_adventnet_client_view_web_ShowViewTag_0);
    return false;
  }
}
