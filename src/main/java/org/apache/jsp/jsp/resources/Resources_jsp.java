/*
 * Renders the resources page frame. After the shared header, PERSONALIZE session handling, theme
 * property and replica-role script flags, it writes a table whose top cell holds the
 * ResourceQuickView view and whose bottom cell holds the ResourceDAC dynamic content area. Each of
 * the two helpers borrows a handler from its own pool, runs it and returns true if the handler's
 * end asks to skip the page; _jspService then stops writing. Both pools are built in _jspInit and
 * released in _jspDestroy.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.IOException;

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

public final class Resources_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Fragments included by this page, reported to the container through getDependants.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One pool per tag type, so ShowViewTag and DynamicContentAreaTag handlers are kept apart and
   * reused separately across requests.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowview_0026_005fviewName;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Both pools are created once per servlet instance, before the helpers can borrow from them.
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Both pools are released together when the servlet is taken out of service.
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName.release();
    _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // An 8192-character buffer with autoflush; until it fills, the catch block can still wipe
      // partial output.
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

// Requires the request attribute VIEW_CTX to hold a ViewContext.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = viewCtx.getUniqueId();
String theme = (String)request.getAttribute("THEME_DIR"); 
String uniqueId = viewCtx.getReferenceId();
// Only exact "TRUE" or "FALSE" values update the session; anything else keeps the previous
// PERSONALIZE value.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
		session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// The request must carry an authenticated principal.
String requestUser = (String)request.getUserPrincipal().getName();
String THEME_DIR = "";
THEME_DIR = (String) request.getAttribute("THEME_DIR");
// Seeds the JVM-wide css.path from this request's THEME_DIR only when the property is still unset,
// so the first request to arrive decides the value for every page.
String csspath = System.getProperty("css.path", THEME_DIR+"");
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// Replica nodes get button-type, disabled-looking submit controls plus a localized hover tooltip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){ 
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\"" + " onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// The flags are emitted as quoted 'true'/'false' strings, one script block each.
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

if(ClientUtil.isMSSQLSlave()){
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
      // The quick view is written first, inside a relatively positioned div, and the content area
      // follows in the next row.
      out.write("\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n<div style=\"position:relative\">\n");
      // If the view asks to skip the page, the method returns here and the content area is never
      // rendered.
      if (_jspx_meth_showview_005f0(_jspx_page_context))
        return;
      out.write("\n</div>\n</td>\n</tr>\n<tr>\n<td>\n");
      if (_jspx_meth_dynamiccontentarea_005f0(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n</table>\n");
    } catch (Throwable t) {
      // An early stop by SkipPageException is ignored; any other error clears the unsent buffer
      // and goes to the page's error handling, and the page context is always released.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the "ResourceQuickView" view and reports whether its end tag asked to skip the rest of
   * the page.
   */
  private boolean _jspx_meth_showview_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  showview
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fshowview_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_005f0.setPageContext(_jspx_page_context);
    _jspx_th_showview_005f0.setParent(null);
    _jspx_th_showview_005f0.setViewName("ResourceQuickView");
    int _jspx_eval_showview_005f0 = _jspx_th_showview_005f0.doStartTag();
    // The handler goes back to the pool on both exit paths.
    if (_jspx_th_showview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowview_0026_005fviewName.reuse(_jspx_th_showview_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fshowview_0026_005fviewName.reuse(_jspx_th_showview_005f0);
    return false;
  }

  /**
   * Renders the dynamic content area named "ResourceDAC" and returns true only when its end tag
   * returns SKIP_PAGE.
   */
  private boolean _jspx_meth_dynamiccontentarea_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  dynamiccontentarea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_dynamiccontentarea_005f0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_dynamiccontentarea_005f0.setPageContext(_jspx_page_context);
    _jspx_th_dynamiccontentarea_005f0.setParent(null);
    _jspx_th_dynamiccontentarea_005f0.setName("ResourceDAC");
    int _jspx_eval_dynamiccontentarea_005f0 = _jspx_th_dynamiccontentarea_005f0.doStartTag();
    // The handler is returned to its pool whichever way the method exits.
    if (_jspx_th_dynamiccontentarea_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname.reuse(_jspx_th_dynamiccontentarea_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fdynamiccontentarea_0026_005fname.reuse(_jspx_th_dynamiccontentarea_005f0);
    return false;
  }
}
