/*
 * Renders one of two shared-password views, chosen by whether the user in the USERID request
 * parameter is a super-admin. _jspService first repeats the shared setup: it reads the view
 * context and theme, updates the PERSONALIZE session flag and writes JavaScript flags for the
 * slave modes. It then embeds SuperPasswordSharedView or UserResSharedAccountView through a pooled
 * client:showView tag. _jspInit creates that pool and _jspDestroy frees it, so requests must fall
 * between the two.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.ResourceUtils;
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

public final class UserSharedAccountView_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Listed for getDependants; this class does not declare JspSourceDependent, but it still exposes
   * the two included fragments through that method.
   */
  private static java.util.List _jspx_includes;

  static {
    _jspx_includes = new java.util.ArrayList(2);
    _jspx_includes.add("/jsp/PassTrixInclude.jspf");
    _jspx_includes.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers for tags that take only a view name, with no view parameters;
   * both branches borrow from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_includes;
  }

  /**
   * Builds the tag pool and reads the EL expression factory and annotation processor from the
   * servlet context. Only the pool is used by _jspService.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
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
      // Session support is requested here, so pageContext.getSession is non-null when the
      // PERSONALIZE flag is stored.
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

// VIEW_CTX and THEME_DIR are request attributes set by the view that includes this page; a missing
// VIEW_CTX fails at getUniqueId.
ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueid = vc.getUniqueId();
String skinDir = (String)request.getAttribute("THEME_DIR");
String refid = vc.getReferenceId();


// Only the strings "TRUE" and "FALSE" update the session; any other value leaves the previous flag
// as it was.
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
	session.setAttribute("PERSONALIZE", "TRUE");
}
if((request.getParameter("PERSONALIZE")!=null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
	session.setAttribute("PERSONALIZE", "FALSE");
}

String userName = request.getUserPrincipal().getName();

// System.getProperty falls back to the theme directory only while css.path is unset, and the
// setProperty call then fixes it for the whole JVM.
String csspath = System.getProperty("css.path", ""+skinDir);
if(System.getProperty("css.path")==null) {
	System.setProperty("css.path",csspath);
}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// The slave-mode defaults are worked out here but not written by this page.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}

      // Written as separate script blocks so client-side code can read each mode as a global
      // string variable.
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
 
// USERID decides only which view is shown; neither view is given the id as a parameter. A missing
// or malformed value throws before any view output.
long userId = Long.parseLong(request.getParameter("USERID"));
boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
// Super-admins see SuperPasswordSharedView and other users see UserResSharedAccountView, each
// wrapped in the same accounthomeview container.
if(isSuperAdmin) {
      out.write("\n<div class=\"accounthomeview\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowview_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowview_005f0.setParent(null);
      _jspx_th_client_005fshowview_005f0.setViewName(MSPUtil.getViewName("SuperPasswordSharedView"));
      int _jspx_eval_client_005fshowview_005f0 = _jspx_th_client_005fshowview_005f0.doStartTag();
      // On SKIP_PAGE the handler goes back to the pool before the early return; the finally block
      // still releases the page context.
      if (_jspx_th_client_005fshowview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowview_005f0);
        return;
      }
      // Returning the handler after a normal end keeps one pooled instance serving later requests.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowview_005f0);
      out.write("</div>\n");
} else {
      out.write("\n<div class=\"accounthomeview\">");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowview_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_005fshowview_005f1.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowview_005f1.setParent(null);
      _jspx_th_client_005fshowview_005f1.setViewName(MSPUtil.getViewName("UserResSharedAccountView"));
      int _jspx_eval_client_005fshowview_005f1 = _jspx_th_client_005fshowview_005f1.doStartTag();
      if (_jspx_th_client_005fshowview_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowview_005f1);
        return;
      }
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowview_005f1);
      out.write("</div>\n");
}
      out.write('\n');
    } catch (Throwable t) {
      // Deliberate page skips are ignored. Other failures clear any buffered output so the error
      // page is not mixed with partial HTML.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always releases the page context, whether the page finished, skipped or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
