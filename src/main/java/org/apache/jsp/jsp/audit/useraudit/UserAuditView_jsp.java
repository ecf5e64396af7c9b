/*
 * Renders the user-audit page as HTML. It reads the view context from the request and records any
 * personalization choice in the session. It then emits JavaScript flags describing the server's
 * replica role and lays out a table holding a named quick view, a settings dropdown and a dynamic
 * content area. _jspService drives the whole response and hands the two custom tags to private
 * helpers, which borrow tag handlers from pools created in _jspInit and released in _jspDestroy. A
 * helper returns true when its tag asks to skip the rest of the page, and the service method then
 * returns at once.
 */
package org.apache.jsp.jsp.audit.useraudit;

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

 public final class UserAuditView_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  /**
   * Shared factory used to obtain and later release the per-request PageContext, and to reach the
   * application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Names the two include fragments this page pulls in; getDependants hands this list to the
    // container.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Handler pools are filled lazily by the helper methods and must exist before any request, which
   * _jspInit guarantees.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fshowview_005fviewName;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fdca_005fname_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fshowview_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fdca_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    // getAttribute returns null when no processor was stored under the class name, so this field
    // may be null.
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Both pools are released together, once, when the servlet is taken out of service.
    _005fjspx_005ftagPool_005fshowview_005fviewName.release();
    _005fjspx_005ftagPool_005fdca_005fname_005fnobody.release();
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
      // Arguments mean no error page, session enabled, an 8192-byte buffer and autoflush; the
      // session is needed because the PERSONALIZE branches write to it.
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

// VIEW_CTX must already be set on the request; _currentView first takes the unique id and is then
// replaced by the reference id.
ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
String _currentView = vctx.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
    _currentView = vctx.getReferenceId();
    boolean personalize = false;
  
    // The match is case-sensitive: only "TRUE" or "FALSE" update the session, so "true" or an
    // absent parameter leaves the stored value unchanged.
    if ( ( request.getParameter("PERSONALIZE") != null ) && ( request.getParameter("PERSONALIZE").equals("TRUE"))){
        personalize = true;
        session.setAttribute("PERSONALIZE","TRUE");
    }
    if ( ( request.getParameter("PERSONALIZE") != null ) && ( request.getParameter("PERSONALIZE").equals("FALSE"))){
        personalize = false;
        session.setAttribute("PERSONALIZE","FALSE");
    }

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

String user = request.getUserPrincipal().getName();
// The property is JVM-wide and set only when absent; for example, a first request with THEME_DIR
// "/themes/blue" stores "/themes/blue", and every later request keeps that value whatever its own
// theme. A missing THEME_DIR concatenates to the text "null".
String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",csspath);
}

String saveValue = "submit";

String slaveMsg = "";

String buttonClass = "save_btn";
String buttonNextClass = "next_spl";

// Either replica check swaps the submit type for a plain button, builds red tooltip mouse handlers
// from a localized message, and switches both buttons to their disabled style classes.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	saveValue = "button";
	slaveMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	buttonClass = "save_btn_disabled";
	buttonNextClass = "nextd_spl";
}

// Each of the four blocks defines a global script variable holding the quoted text 'true' or
// 'false', not a boolean.
if(ClientUtil.isSlave())
{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else
{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isSlaveServer() )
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
      // Opens the layout table; the first row holds the quick view and the settings gear.
      out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n\t<div style=\"position:relative;\">\n\t\t");

// When the quick-view tag ends with SKIP_PAGE, the method returns here and writes nothing more;
// the finally block still releases the page context.
if (_jspx_meth_showview_005fshowView_005f0(_jspx_page_context))
	return;

      // The dropdown starts hidden and is opened by the click handler emitted at the end of the
      // page. Its first entry calls updateUserPreference, and its second opens an 800x450 help
      // popup targeted at audit.
      out.write("\n\t\t<!-- Settings Gear Start -->\n\t\t<div>\n\t\t<div class=\"help_contxt_restab\" id=\"usertabpreference\">\n\t\t\t<span class=\"hmleft_btn_a\"></span>\n\t\t\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t\t\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n\t\t</div>\n\t\t<div id=\"as_dropdown\" style=\"display: none;\">\n\t\t<div class=\"dropdown\" style=\"right:36px; top:93px; width:auto; z-index:9999;\" >\n\t\t\t<ul>\n\t\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Audit asacxcvcedrerffcxcaqw",new Object[0]));
      out.write("</span></a></li>\n\t\t\t  \t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=audit','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[0]) );
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(I18N.getMsg(".index.Audit",new Object[0]));
      out.write("</a>\n\t\t\t</ul>\n\t\t</div>\n\t\t</div>\n\t\t</div>\n\t\t<!-- Settings Gear End -->\n\t</div>\n</td>\n</tr>\n<tr>\n<td>\n");
// The second row holds the content area named AuditDAC, with the same early return on SKIP_PAGE.
if (_jspx_meth_dca_005fdca_005500f6451c2b_005f0(_jspx_page_context))
	return;
      // noConflict gives up the global $, so the ready callback receives jQuery as its $
      // parameter. Showing the dropdown binds a body click handler that hides it and then unbinds
      // every body click handler.
      out.write("\n</td>\n</tr>\n</table>\n\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n</script>\n");

    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop and is swallowed. For any other throwable,
      // buffered output is discarded, ignoring an IOException from the clear, before
      // handlePageException reports the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early returns after SKIP_PAGE, so each page context is
      // released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Shows the view AuditUserQuickView through a pooled ShowViewTag with no parent tag. The
   * doStartTag result is not used because the tag has no body. Returns true only when doEndTag
   * yields SKIP_PAGE, and hands the handler back to its pool on both paths.
   */
  private boolean _jspx_meth_showview_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showview_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fshowview_005fviewName.get(ShowViewTag.class);
    _jspx_th_showview_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_showview_005fshowView_005f0.setParent(null);
    _jspx_th_showview_005fshowView_005f0.setViewName("AuditUserQuickView");
    int _jspx_eval_showview_005fshowView_005f0 = _jspx_th_showview_005fshowView_005f0.doStartTag();
    if (_jspx_th_showview_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fshowview_005fviewName.reuse(_jspx_th_showview_005fshowView_005f0);
    return false;
  }

  /**
   * Mirrors the quick-view helper for a DynamicContentAreaTag named AuditDAC, taken from the pool
   * for body-less tags. Returns true only on SKIP_PAGE, and the handler goes back to the pool
   * whichever way the method returns.
   */
  private boolean _jspx_meth_dca_005fdca_005500f6451c2b_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    DynamicContentAreaTag _jspx_th_dca_005fdca_005500f6451c2b_005f0 = (DynamicContentAreaTag) _005fjspx_005ftagPool_005fdca_005fname_005fnobody.get(DynamicContentAreaTag.class);
    _jspx_th_dca_005fdca_005500f6451c2b_005f0.setPageContext(_jspx_page_context);
    _jspx_th_dca_005fdca_005500f6451c2b_005f0.setParent(null);
    _jspx_th_dca_005fdca_005500f6451c2b_005f0.setName("AuditDAC");
    int _jspx_eval_dca_005fdca_005500f6451c2b_005f0 = _jspx_th_dca_005fdca_005500f6451c2b_005f0.doStartTag();
    if (_jspx_th_dca_005fdca_005500f6451c2b_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fdca_005fname_005fnobody.reuse(_jspx_th_dca_005fdca_005500f6451c2b_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fdca_005fname_005fnobody.reuse(_jspx_th_dca_005fdca_005500f6451c2b_005f0);
    return false;
  }
}
