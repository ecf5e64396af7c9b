/*
 * Renders the organizations admin page as HTML: a full-width table whose top row shows the view
 * named OrganizationQuickView and whose lower row holds the dynamic content area named
 * OrganizationDAC. _jspInit creates two tag handler pools. _jspService borrows one handler from
 * each pool per request and returns it, and _jspDestroy releases the pools, so init must come
 * before any request. Before the table, _jspService stores the PERSONALIZE request flag in the
 * session, sets the css.path system property if it is unset, and writes four script blocks that
 * declare the server's role flags as 'true' or 'false' strings. Errors other than
 * SkipPageException clear the buffered output and go to the page's error handling, and the page
 * context is released on every path.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.i18n.I18N;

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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.TagHandlerPool;

public final class Organizations_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Paths of the two included fragments this page depends on, returned by getDependants so the
   * container can track them.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Handler pools are shared by all requests and used only through get and reuse in _jspService.
   */
  private TagHandlerPool _jspx_tagPool_showView_viewName_nobody;
  private TagHandlerPool _jsp_tagPool_dyna_name_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. The annotation processor is read from a context attribute named
   * by its class name, so it is null when no such attribute is set.
   */
  public void _jspInit() {
    _jspx_tagPool_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jsp_tagPool_dyna_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(AnnotationProcessor.class.getName());
  }

  /**
   * Releases the pooled handlers, after which _jspService must not run again on this instance.
   */
  public void _jspDestroy() {
    _jspx_tagPool_showView_viewName_nobody.release();
    _jsp_tagPool_dyna_name_nobody.release();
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
      // Session enabled, 8192-byte buffer, autoflush on; because output is buffered, the catch
      // block can still discard it if an error occurs before the buffer flushes.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write('\n');
      out.write("<!--$Id$-->\n");

// VIEW_CTX must be set in the request before this page runs; vc is dereferenced at once, so a
// missing attribute fails into the catch block.
com.adventnet.client.view.web.ViewContext vc=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
String textValue=vc.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String referenceIdStr = vc.getReferenceId();
// Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter,
// leaves the session as it was.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
    session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
    session.setAttribute("PERSONALIZE","FALSE");
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String userName= request.getUserPrincipal().getName();

// The property is JVM-wide. The first request that finds it unset stores its own THEME_DIR there,
// and later requests read that stored value. For example, if that first request had THEME_DIR
// "themes/a", a later request with "themes/b" still gets "themes/a". When THEME_DIR is absent, the
// concatenation produces the text null.
String csspath = System.getProperty("css.path" , "" + (String) request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
	System.setProperty("css.path" , csspath);

	// Defaults for a normal server. On a slave, the submit becomes a plain button, a tooltip
	// carrying the localized not-permitted message is prepared, and the disabled CSS classes are
	// chosen.
	String submitType = "submit";
    String slaveTitle= "";
    String submitClass= "save_btn";
	String nextClass= "next_spl";
        if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){    
          submitType = "button";
          slaveTitle=  "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
          submitClass= "save_btn_disabled";
		  nextClass= "nextd_spl";
         }

 // Each of the four role checks writes its own script variable, always as the string 'true' or
 // 'false', so client scripts compare strings rather than booleans.
 if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() ) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
 if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adventnet_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // The borrowed handler gets the page context, no parent and the view name. If doEndTag asks
      // to skip the rest of the page, the handler still goes back to the pool before the early
      // return.
      _jspx_th_adventnet_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_showView_0.setParent(null);
      _jspx_th_adventnet_showView_0.setViewName("OrganizationQuickView");
      _jspx_th_adventnet_showView_0.doStartTag();
      if (_jspx_th_adventnet_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_showView_viewName_nobody.reuse(_jspx_th_adventnet_showView_0);
        return;
      }
      _jspx_tagPool_showView_viewName_nobody.reuse(_jspx_th_adventnet_showView_0);
      out.write("\n</td>\n</tr>\n<tr>\n<td>\n");
      //  client:dynamicContentArea
      DynamicContentAreaTag _jspx_th_adventnet_dyna_0 = (DynamicContentAreaTag) _jsp_tagPool_dyna_name_nobody.get(DynamicContentAreaTag.class);
      // Same pool discipline as the view tag above, applied to the content area named
      // OrganizationDAC.
      _jspx_th_adventnet_dyna_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_dyna_0.setParent(null);
      _jspx_th_adventnet_dyna_0.setName("OrganizationDAC");
      _jspx_th_adventnet_dyna_0.doStartTag();
      if (_jspx_th_adventnet_dyna_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jsp_tagPool_dyna_name_nobody.reuse(_jspx_th_adventnet_dyna_0);
        return;
      }
      _jsp_tagPool_dyna_name_nobody.reuse(_jspx_th_adventnet_dyna_0);
      out.write("\n</td>\n</tr>\n</table>");
    } catch (Throwable t) {
      // SkipPageException is a normal request to stop and is ignored here. Any other error clears
      // unflushed output and is passed to handlePageException.
      if (!(t instanceof SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so the page context is
      // always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
