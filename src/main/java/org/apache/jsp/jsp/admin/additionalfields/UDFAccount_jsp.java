/*
 * Renders a page section that embeds the "UDFAccDetails" view inside a white-bordered, full-width
 * table. For each request, _jspService reads the view context and theme path from request
 * attributes and stores a PERSONALIZE choice in the session. It also seeds the JVM-wide css.path
 * property and writes four script globals from the ClientUtil slave flags, then runs a pooled
 * showView tag. _jspInit must run before any request so the tag pool exists, and _jspDestroy
 * releases it.
 */
package org.apache.jsp.jsp.admin.additionalfields;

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

public final class UDFAccount_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of showView tag handlers shared by all requests; it stays null until _jspInit runs.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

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
      // Arguments mean: no error page URL, a session is required (so session below is non-null),
      // an 8192-character buffer, and autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

    out.write("<!--$Id$-->\n");
    com.adventnet.client.view.web.ViewContext viewctx = null;
    java.lang.String CSPath = null;
    java.lang.String referenceid = "";
    java.lang.String oldtitle;
      out.write("<!--$Id$-->\n");
      // The caller must set VIEW_CTX on the request; if it is absent, getUniqueId throws a
      // NullPointerException, which the catch block routes to handlePageException.
      viewctx =(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      oldtitle = viewctx.getUniqueId();
      CSPath =(String)request.getAttribute("THEME_DIR"); 
      referenceid = viewctx.getReferenceId();
      // Only the exact, case-sensitive values "TRUE" and "FALSE" change the session; any other
      // value, or no parameter, keeps the previous setting.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))  
      {
      session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
      session.setAttribute("PERSONALIZE","FALSE");
      }

    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated request; without a user principal this throws before any view markup is
// written.
String aaaUserName = request.getUserPrincipal().getName();
String cssPath = "";
// css.path is a JVM-wide system property, so the first request to get here fixes it from its
// THEME_DIR, and every later request reads that value.
cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
System.setProperty("css.path",cssPath);
}
String secured="submit";
String securedTip = "";
String secure = "save_btn";
String next_spl="next_spl";
// On a slave, the button and tooltip values switch to non-submitting, disabled-styled variants
// with a localized warning tooltip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
secured = "button";
securedTip = ("onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{}) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"");
secure = "save_btn_disabled";
next_spl = "nextd_spl";
}

		// Each flag is written as the quoted string 'true' or 'false', so client scripts must
		// compare strings, not booleans.
		if(ClientUtil.isSlave())
		  {
		   out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
		 }
		 else
		 {
		 out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
		}

    out.write('\n');

		if(ClientUtil.isSlaveServer())
		  {
		   out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
		 }
		 else
		 {
		 out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
		}

    out.write('\n');

		if(ClientUtil.isMSSQLSlave())
		  {
		   out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
		 }
		 else
		 {
		 out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
		}

    out.write('\n');

		if(ClientUtil.isPGSQLSlave())
		  {
		   out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
		 }
		 else
		 {
		 out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
		}

    out.write('\n');
    out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" style=\"border-style: solid;border-width: 2px 7px 15px 7px;  border-color: #FFFFFF;\" border=\"0\" width=\"100%\">\n<tr>\n<td>\n");
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_viewctx_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    // The handler is borrowed from the pool; a null parent marks it as a top-level tag.
    _jspx_th_viewctx_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_viewctx_showView_0.setParent(null);
    _jspx_th_viewctx_showView_0.setViewName("UDFAccDetails");
    int _jspx_eval_viewctx_showView_0 = _jspx_th_viewctx_showView_0.doStartTag();
    // If doEndTag returns SKIP_PAGE, the rest of the page is skipped; the handler goes back to the
    // pool on both paths, so the pool keeps it.
    if (_jspx_th_viewctx_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_viewctx_showView_0);
      return;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_viewctx_showView_0);
    out.write("\n</td>\n</tr>\n</table>\n");
  } catch (Throwable t) {
    // A SkipPageException ends the page quietly; other errors discard the unflushed buffer so
    // partial HTML is not sent with the error output, and an IOException while clearing is
    // ignored.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          out.clearBuffer();
        } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Runs on every path, including the early return after SKIP_PAGE, so the page context always
    // goes back to the factory.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
