/*
 * Renders a listing section: a localized "Add New" button followed by the "UDFAccounts" view. Each
 * request first takes the view context and theme path from request attributes and applies any
 * PERSONALIZE parameter to the session. It also sets css.path if unset and emits four script
 * globals from the ClientUtil slave checks. A pooled showView tag then draws the view. The tag
 * pool is created in _jspInit and released in _jspDestroy, so init must come before any request.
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

public final class UDFAccountsView_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Holds the paths of the two included fragments; getDependants returns this same list to the
    // container.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * One pool per page instance, reused across requests and released only when the page is
   * destroyed.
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
      // The session flag is true, so pageContext.getSession() below returns a session, and output
      // is buffered up to 8192 characters with autoflush.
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
      // getUniqueId is called at once, so a request without VIEW_CTX fails here with a
      // NullPointerException before any view markup.
      viewctx =(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
      oldtitle = viewctx.getUniqueId();
      CSPath =(String)request.getAttribute("THEME_DIR"); 
      referenceid = viewctx.getReferenceId();
      // The parameter is matched case-sensitively; "true" or a missing parameter leaves the
      // session attribute as it was.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))  
      {
      session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
      session.setAttribute("PERSONALIZE","FALSE");
      }

    out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// getUserPrincipal must be non-null, so this page only works for authenticated requests.
String aaaUserName = request.getUserPrincipal().getName();
String cssPath = "";
// The property is process-wide: once any request sets it, later requests see that first theme
// path, not their own THEME_DIR.
cssPath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
System.setProperty("css.path",cssPath);
}
String secured="submit";
String securedTip = "";
String secure = "save_btn";
String next_spl="next_spl";
// In slave mode, buttons become plain "button" types with disabled styles, plus a red warning
// tooltip built from a localized message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
secured = "button";
securedTip = ("onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{}) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"");
secure = "save_btn_disabled";
next_spl = "nextd_spl";
}

		// Client script reads these flags as the strings 'true' and 'false'.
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

    out.write("\n\n");


	// Both parameters come straight from the query and are null when absent.
	String accountname = request.getParameter("ACCNAME");
	String udfaccountid = request.getParameter("UDFACCOUNTID");
	String viewname = "UDFAccounts";

    // Type "button" keeps the click from submitting an enclosing form; only the client call
    // showViewInCA('AddUDFAccountsView') acts on it.
    out.write("    \n<div><button  type=\"button\" class=\"uni_button\" onClick=\"javascript:showViewInCA('AddUDFAccountsView');\"><span><em>");
    out.print(I18N.getMsg("jsp.UDFAccountsView.Add_New",new Object[]{}));
    out.write("</em></span></button></div>\n");
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_viewctx_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    // The pooled handler gets this page's context and no parent tag; its view name comes from the
    // local viewname, "UDFAccounts".
    _jspx_th_viewctx_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_viewctx_showView_0.setParent(null);
    _jspx_th_viewctx_showView_0.setViewName(viewname);
    int _jspx_eval_viewctx_showView_0 = _jspx_th_viewctx_showView_0.doStartTag();
    // SKIP_PAGE ends the response right after the view; the handler is still returned to the pool
    // before the return.
    if (_jspx_th_viewctx_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_viewctx_showView_0);
      return;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_viewctx_showView_0);
    out.write("\n  \n  \n  \n");
  } catch (Throwable t) {
    // For errors other than SkipPageException, any buffered output is cleared first so the error
    // page starts clean, then handlePageException takes over.
    if (!(t instanceof SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          out.clearBuffer();
        } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    }
  } finally {
    // Releases the page context on every exit path, including the SKIP_PAGE return and the error
    // path.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}
}
