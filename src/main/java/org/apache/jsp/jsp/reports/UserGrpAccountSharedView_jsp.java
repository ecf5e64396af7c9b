/*
 * Renders a shared-accounts report for one user group and one resource. It reads the view context
 * and both ids from the request, writes script variables describing this server's slave role, and
 * passes the ids to the UserGrpAccountSharedView view through a pooled ShowViewTag placed inside a
 * div. _jspInit creates the tag pool, each request borrows a handler from it and returns it, and
 * _jspDestroy releases it, so init must run before any request. Along the way the page may change
 * the session's PERSONALIZE flag and, once per JVM, the css.path system property. Any failure
 * clears the unflushed output and goes to the page context's error handling.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.io.IOException;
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

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class UserGrpAccountSharedView_jsp extends HttpJspBase {

  private static final JspFactory pageFactory = JspFactory.getDefaultFactory();

  private static java.util.List dependants;
  static {
    // getDependants returns these two include fragments, so the container can track which included
    // files this page was built from.
    dependants = new ArrayList(2);
    dependants.add("/jsp/PassTrixInclude.jspf");
    dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Created in _jspInit and released in _jspDestroy. Each request borrows one ShowViewTag from it
   * and hands it back with reuse, whether or not the page is skipped.
   */
  private TagHandlerPool showViewTagPool;
  private javax.el.ExpressionFactory elExpressionFactory;
  private AnnotationProcessor annotationProcessor;

  public Object getDependants() {
    return dependants;
  }

  /**
   * Must run before _jspService, which dereferences showViewTagPool. The pool is built from this
   * servlet's configuration, and the expression factory and annotation processor are looked up
   * from the servlet context.
   */
  public void _jspInit() {
    showViewTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    elExpressionFactory = pageFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    annotationProcessor = (AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * Releases the handlers still held by the pool when the servlet is taken out of service.
   */
  public void _jspDestroy() {
    showViewTagPool.release();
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
      // The arguments mean no error page, a session, an 8192-byte buffer and autoflush. Because a
      // session is requested, getSession below returns a session that the PERSONALIZE writes can
      // use.
      pageContext = pageFactory.getPageContext(this, request, response,
                                          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");

// The including view must put VIEW_CTX on the request, or getUniqueId throws NullPointerException.
ViewContext viewcontext = (ViewContext) request.getAttribute("VIEW_CTX");
 String componentid = viewcontext.getUniqueId();
 String themeDir = (String) request.getAttribute("THEME_DIR");
 String viewname = viewcontext.getReferenceId();

 // Only exact TRUE or FALSE changes the session flag.
 if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")) {
  session.setAttribute("PERSONALIZE","TRUE");
 } 
 if (request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")) {
  session.setAttribute("PERSONALIZE","FALSE");
 }


      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

        // Throws NullPointerException on an unauthenticated request.
        String username = request.getUserPrincipal().getName();
        // The first request that finds css.path unset fixes it JVM-wide from its THEME_DIR. A null
        // THEME_DIR is stored as "null".
        String csspath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR") );
        if(System.getProperty("css.path") == null)
        {
            System.setProperty("css.path",csspath);
        }

        String submitType = "submit";
        String slaveTitle = "";
        String submitClass = "save_btn";
        String nextClass = "next_spl";
        // Slaves get a non-submitting button, disabled styles and a tooltip.
        if (com.adventnet.passtrix.client.util.ClientUtil.isSlave() || (com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave))
        {
            submitType = "button";
            // slaveTitle holds a whole onmouseover and onmouseout attribute pair that shows the
            // localized slave message in a red-bordered tip and hides it again.
            slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass = "save_btn_disabled";
            nextClass = "nextd_spl";
        }

      // Flags are emitted as the strings 'true' or 'false'.
      if (com.adventnet.passtrix.client.util.ClientUtil.isSlave())
{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer())
{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave())
{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if ( com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave())
{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write("\n\n");
 
// Both ids must be decimal longs. A bad USRGRPID throws before RID is read, and either failure
// reaches the catch block.
Long usrGrpId = Long.parseLong(request.getParameter("USRGRPID"));
Long resId = Long.parseLong(request.getParameter("RID"));
// For example, usrGrpId 7 and resId 15 give USRGRPRID=7&RID=15.
String params = "USRGRPRID="+usrGrpId+"&RID="+resId;
      out.write("\n<div class=\"accounthomeview\">");
      // A pooled handler may have served an earlier request, so its page context, parent, view
      // name and parameters are all set again before doStartTag.
      ShowViewTag _jspx_th_vc_showview_ShowView_Tag = (ShowViewTag) showViewTagPool.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_vc_showview_ShowView_Tag.setPageContext(_jspx_page_context);
      _jspx_th_vc_showview_ShowView_Tag.setParent(null);
      _jspx_th_vc_showview_ShowView_Tag.setViewName("UserGrpAccountSharedView");
      _jspx_th_vc_showview_ShowView_Tag.setViewParams(params);
      // The start result is not consulted, because the tag has no body to evaluate. Only doEndTag
      // decides whether the rest of the page runs.
      int _jspx_eval_vc_showview_ShowView_Tag = _jspx_th_vc_showview_ShowView_Tag.doStartTag();
      // Each path returns the handler to the pool. SKIP_PAGE returns before the closing div.
      if (_jspx_th_vc_showview_ShowView_Tag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        showViewTagPool.reuse(_jspx_th_vc_showview_ShowView_Tag);
        return;
      }
      showViewTagPool.reuse(_jspx_th_vc_showview_ShowView_Tag);
      out.write("</div>\n  ");
    }
    catch (Throwable t) {
      // A failed clearBuffer is ignored, since flushed output cannot be cleared.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A buffer size of zero means the output is unbuffered, so there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException iox) {}
        // If getPageContext itself failed, both the writer and the page context are null, so the
        // throwable is neither reported nor rethrown here and the response ends as it stands.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always releases the context, including after the SKIP_PAGE return.
      pageFactory.releasePageContext(_jspx_page_context);
    }
  }
}
