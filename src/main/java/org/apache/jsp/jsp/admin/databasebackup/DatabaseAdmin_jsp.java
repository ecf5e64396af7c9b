/*
 * Renders the database-backup admin page. It reads the view context and theme from request
 * attributes and copies a PERSONALIZE request flag into the session. It then writes script
 * variables telling the browser which replica modes this server is in, and embeds the
 * "DBBackUpView" view in a full-width table through a ShowViewTag. _jspInit creates the
 * tag-handler pool and _jspDestroy releases it, so each request borrows a handler from that one
 * pool and returns it. Each request gets its own page context, which the finally block always
 * releases.
 */
package org.apache.jsp.jsp.admin.databasebackup;

import com.adventnet.i18n.I18N;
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

public final class DatabaseAdmin_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * One factory is shared by all requests; it hands out and takes back the per-request page
   * contexts.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Holds the two included fragments this page is built from; getDependants returns this list to
    // the container.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of showView handlers that take the viewName and viewParams attributes; _jspService gets
   * one and must reuse it on every exit path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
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
      // Arguments are: no error page URL, a session is required, an 8192-byte output buffer, and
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

	// If the VIEW_CTX attribute is missing, vc is null and the next line throws
	// NullPointerException, which the catch below passes to handlePageException.
	com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
	String themeId=vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");

	String referenceId = vc.getReferenceId();

	// Only the exact strings "TRUE" and "FALSE" change the session flag; any other value, such as
	// lowercase "true", or no parameter leaves the earlier session value as it was.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");		
	}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String username = request.getUserPrincipal().getName();
	// css.path is a JVM-wide property, so the first request's THEME_DIR is stored and reused by
	// every later request. For example, THEME_DIR "themes/a" sets it to "themes/a". If the
	// attribute is missing, the concatenation with "" yields the text "null".
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null)
	{
		System.setProperty("css.path" , csspath);
	}
	String submitType="submit";
	String slaveTitle = "";
	String submitClass ="save_btn";
	String nextClass = "next_spl";
	// On a replica, the submit buttons become plain buttons with disabled styles and a red hover
	// tip carrying the localized "not permitted" message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType="button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	
	// The four flags are written as quoted strings, so client scripts must compare against 'true'
	// and 'false', not against booleans.
	if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td valign=\"top\">\n");

	// parseBoolean is true only for "true" in any letter case; a missing or other value gives
	// false. So ?isFromViewSch=TRUE yields params "isFromViewSch=true", and no parameter yields
	// "isFromViewSch=false".
	Boolean isFromViewSch = Boolean.parseBoolean(request.getParameter("isFromViewSch"));
	String params = "isFromViewSch=" + isFromViewSch;

      out.write('\n');
      out.write('\n');
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("DBBackUpView");
      _jspx_th_client_005fshowView_005f0.setViewParams(params);
      int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
      // When the tag asks to skip the page, the handler still goes back to the pool before
      // returning, and the closing table markup is not written.
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      out.write("\t\n</td>\n</tr>\n</table>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error discards the buffered output, if
      // there is any, and is handed to the page context. An IOException from clearing is ignored,
      // as happens when output was already committed.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including when getPageContext itself failed and the context is still
      // null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
