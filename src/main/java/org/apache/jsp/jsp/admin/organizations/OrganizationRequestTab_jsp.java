/*
 * Renders the organization request tab. It runs a shared prelude: view context, PERSONALIZE
 * session flag, css.path and the slave flags written as script variables. It then draws a
 * one-column table with the OrganizationRequestQuickView view in the top row and a dynamic content
 * area named OrganizationDAC in the row below. Handlers for both tags come from two pools that
 * _jspInit creates and _jspDestroy releases. Each helper returns true when its tag asks to skip
 * the page, and _jspService then stops writing at once.
 */
package org.apache.jsp.jsp.admin.organizations;

import com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag;
import com.adventnet.client.view.web.ShowViewTag;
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

public final class OrganizationRequestTab_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Include files this page depends on, returned by getDependants for dependency tracking.
   */
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One pool per tag type, so a show-view handler is never handed out as a content-area handler.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_comm_showView_viewName_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_comm_dynamicContentArea_name_nobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request, because both render helpers borrow from the pools set here.
   */
  public void _jspInit() {
    _jspx_tagPool_comm_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_comm_dynamicContentArea_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_comm_showView_viewName_nobody.release();
    _jspx_tagPool_comm_dynamicContentArea_name_nobody.release();
  }

  /**
   * Any throwable other than SkipPageException clears the buffered output, if any, and is passed
   * to the page context's error handling; the page context is released in the finally block either
   * way.
   */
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
      // A session is requested and output is buffered in 8192 bytes with autoflush, so a failure
      // before the buffer fills can still discard partial markup.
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

String uniqId=null;
String themeDir = null;
String referenceId=null;
// Expects a VIEW_CTX attribute on the request; uniqId and referenceId are both taken from it.
ViewContext viewCtx = (ViewContext)request.getAttribute("VIEW_CTX");
uniqId = viewCtx.getUniqueId();
themeDir = (String)request.getAttribute("THEME_DIR");
referenceId = viewCtx.getReferenceId();
 // Only the exact strings TRUE or FALSE update the session flag; any other value keeps the earlier
 // one.
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{session.setAttribute("PERSONALIZE","TRUE");}
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{session.setAttribute("PERSONALIZE","FALSE");}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      	String userName = request.getUserPrincipal().getName();
 // The first request through here sets the JVM-wide css.path from its THEME_DIR attribute, and
 // every later request reuses that value; a missing THEME_DIR gives the text "null".
 String csspath = System.getProperty("css.path", ""+((String)request.getAttribute("THEME_DIR")));
if(System.getProperty("css.path") == null) { System.setProperty("css.path", csspath); }

	String submitType 		= "submit";
	String slaveTitle   	= "";
	String submitClass  	= "save_btn";
	String nextClass 	= "next_spl";
	// When either slave check matches, these switch to a plain button, disabled styles and a
	// hover-tip attribute string.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType		= "button";
		slaveTitle	= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass		= "save_btn_disabled";
		nextClass 	= "nextd_spl";
	}
// Flags reach the browser as the quoted strings 'true' and 'false', not as booleans.
if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 }
      out.write('\n');
      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("<tr>\n<td class=\"linkpads linktabbg\">\n");
      out.write("<div style=\"position:relative\">\n");
      // If the quick view asks to skip the page, the content area and the closing table tags are
      // never written.
      if (renderShowView(_jspx_page_context))
        return;
      out.write("\n</div>\n");
      out.write("</td>\n</tr>\n");
      out.write("<tr>\n<td>\n");
      if (renderDynamicContentArea(_jspx_page_context))
        return;
      out.write("\n</td>\n</tr>\n");
      out.write("</table>");
    } catch (Throwable t) {
      // SkipPageException is a normal early stop requested by a tag, so it is ignored rather than
      // treated as an error.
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
   * Borrows a show-view handler, renders OrganizationRequestQuickView inside the tab bar, and
   * returns true only when doEndTag gives SKIP_PAGE; the handler is handed back to the pool on
   * both paths.
   */
  private boolean renderShowView(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    ShowViewTag _jspx_th_comm_showView_0 = (ShowViewTag) _jspx_tagPool_comm_showView_viewName_nobody.get(ShowViewTag.class);
    // A pooled handler may carry state from an earlier request, so the page context and the null
    // parent are set on every call.
    _jspx_th_comm_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_comm_showView_0.setParent(null);
    _jspx_th_comm_showView_0.setViewName("OrganizationRequestQuickView");
    int _jspx_eval_comm_showView_0 = _jspx_th_comm_showView_0.doStartTag();
    if (_jspx_th_comm_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_comm_showView_viewName_nobody.reuse(_jspx_th_comm_showView_0);
      return true;
    }
    _jspx_tagPool_comm_showView_viewName_nobody.reuse(_jspx_th_comm_showView_0);
    return false;
  }

  /**
   * Renders the content area named OrganizationDAC with a handler from its own pool, and reports
   * SKIP_PAGE from doEndTag as true; the handler is returned to the pool whichever way the method
   * exits normally.
   */
  private boolean renderDynamicContentArea(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    DynamicContentAreaTag _jspx_th_comm_dynamicContentArea_0 = (DynamicContentAreaTag) _jspx_tagPool_comm_dynamicContentArea_name_nobody.get(DynamicContentAreaTag.class);
    _jspx_th_comm_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_comm_dynamicContentArea_0.setParent(null);
    _jspx_th_comm_dynamicContentArea_0.setName("OrganizationDAC");
    int _jspx_eval_comm_dynamicContentArea_0 = _jspx_th_comm_dynamicContentArea_0.doStartTag();
    if (_jspx_th_comm_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_comm_dynamicContentArea_name_nobody.reuse(_jspx_th_comm_dynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_comm_dynamicContentArea_name_nobody.reuse(_jspx_th_comm_dynamicContentArea_0);
    return false;
  }
}
