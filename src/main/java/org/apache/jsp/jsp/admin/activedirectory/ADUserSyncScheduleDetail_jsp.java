/*
 * Renders the sync schedule detail panel for one domain. It reads DOMAINID and DOMAINNAME from the
 * request and asks ViewScheduleDetails whether a schedule keyed by the domain id exists. If one
 * does, it embeds the ADSyncScheduleDetailView view with those values as view parameters;
 * otherwise it prints a localized prompt. The ShowViewTag handler is borrowed from a pool built in
 * _jspInit and returned after use, and _jspDestroy releases that pool. Any throwable other than
 * SkipPageException clears buffered output and is passed to the page's error handling.
 */
package org.apache.jsp.jsp.admin.activedirectory;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.ViewScheduleDetails;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ADUserSyncScheduleDetail_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * One factory shared by every instance; it supplies and reclaims the PageContext for each
   * request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(1);
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewParams_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // The pool is created once per servlet instance and shared across requests, so handlers taken
    // from it must be handed back with reuse.
    _jspx_tagPool_showview_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Releases every handler the pool still holds; it pairs with the pool creation in _jspInit.
    _jspx_tagPool_showview_viewParams_viewName_nobody.release();
  }

  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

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
      // Arguments are no error page URL, a session required, an 8192-byte output buffer and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
                      null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n\n\n");
      //Variables for ViewContext,UniqueId,ThemeDirectory and ReferenceId

ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
// VIEW_CTX must already be a request attribute; if it is missing, this call throws and the catch
// block handles it.
String selectedUniqueId = vctx.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String referenceId = vctx.getReferenceId();
// Only the exact values TRUE or FALSE change the session flag; any other value, or none, leaves
// the previous session value in place.
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("TRUE")){ session.setAttribute("PERSONALIZE","TRUE"); }
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("FALSE")){ session.setAttribute("PERSONALIZE","FALSE"); }
      out.write('\n');
      
	// For example, DOMAINID=5 and DOMAINNAME=corp give "DOMAINID=5&DOMAINNAME=corp"; an absent
	// parameter is joined in as the text null.
	String viewParams = "DOMAINID="+request.getParameter("DOMAINID")+"&DOMAINNAME="+request.getParameter("DOMAINNAME");
	// A missing or non-numeric DOMAINID makes parseLong throw NumberFormatException, which goes to
	// the catch block.
	Long domainId = Long.parseLong(request.getParameter("DOMAINID"));
	// The lookup key is the id followed by a fixed suffix; for id 5 it is "5__PMP__ADGroupSync".
	boolean isScheduleAvailable = ViewScheduleDetails.isScheduleAvailable(domainId+"__PMP__ADGroupSync");
	if(isScheduleAvailable){
      out.write("\n<div style=\"padding-left:15px;padding-right:15px;padding-bottom:15px\">");
      //  showview
      com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_showview_0.setPageContext(_jspx_page_context);
      _jspx_th_showview_0.setParent(null);
      _jspx_th_showview_0.setViewName("ADSyncScheduleDetailView");
      _jspx_th_showview_0.setViewParams(viewParams);
      int _jspx_eval_showview_0 = _jspx_th_showview_0.doStartTag();
      // The handler goes back to the pool before the early return, so SKIP_PAGE does not leave it
      // borrowed.
      if (_jspx_th_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_0);
        return;
      }
      _jspx_tagPool_showview_viewParams_viewName_nobody.reuse(_jspx_th_showview_0);
      out.write("</div>\n\n");
	}else{
      out.write("\n\t\t<div style=\"padding-left:15px;padding-right:15px;padding-bottom:15px\">");
      out.print(I18N.getMsg("java.ViewScheduleDetails.import_and_configure", new Object[]{}));
      out.write("</div>\n");
	}
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop, so it is not reported as an error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing the buffer keeps partial page output from mixing with the error output; an
        // IOException while clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the SKIP_PAGE return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
