/*
 * Renders a guest home page: _jspService reads the view context and theme from request attributes,
 * stores a PERSONALIZE choice in the session, and writes script flags for the server role before
 * writing a layout table. Two helpers fill the tag-based parts in order: renderShowView puts a
 * named view in the top cell and renderDynamicContentArea fills the lower cell. If either helper
 * reports SKIP_PAGE, the service method returns at once and writes nothing more. Tag handlers come
 * from pools created in _jspInit and released in _jspDestroy, so those calls must bracket all
 * rendering.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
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

@SuppressWarnings({"unchecked","rawtypes"})
public final class GuestHomeView_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  // Holds the two include-file paths that getDependants hands back, so the container can tell
  // which fragments this page depends on.
  private static java.util.List _jspx_dependants;

  static {
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  // Each helper takes a handler from its pool and returns it with reuse on both of its exit paths.
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showViewtag;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_dynamicContentAreatag;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  // Must run before any request, because the render helpers call get on these pools.
  public void _jspInit() {
    _jspx_tagPool_showViewtag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_dynamicContentAreatag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  // Releases the pooled handlers, so no rendering may follow this call.
  public void _jspDestroy() {
    _jspx_tagPool_showViewtag.release();
    _jspx_tagPool_dynamicContentAreatag.release();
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
      // Asks for session support, an 8192-byte buffer and autoflush, so session is set for the
      // PERSONALIZE writes below.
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

  // VIEW_CTX must already be set on the request; if it is absent, getUniqueId throws, and the
  // catch block passes that to handlePageException.
  ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
  String uniqueID = viewCtx.getUniqueId();
  String themeDir=(String) request.getAttribute("THEME_DIR");
  String referenceId = viewCtx.getReferenceId();

  // Only the exact, case-sensitive values TRUE and FALSE change the session; for example "true" or
  // a missing parameter leaves any earlier setting as it was.
  if ( request.getParameter("PERSONALIZE") != null  && request.getParameter("PERSONALIZE").equals("TRUE")) {//NO I18N
    session.setAttribute("PERSONALIZE","TRUE"); //NO I18N
  }

  if ( request.getParameter("PERSONALIZE") != null  && request.getParameter("PERSONALIZE").equals("FALSE")) {//NO I18N
    session.setAttribute("PERSONALIZE","FALSE"); //NO I18N
  }
  

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

  String userLogin = request.getUserPrincipal().getName();
  String cssPathNew = (String) request.getAttribute("THEME_DIR");
  // css.path is a JVM-wide property, so the first request that finds it unset stores its
  // THEME_DIR, e.g. "themes/blue", and later requests with other themes keep that value; a missing
  // attribute stores the text "null", since "" + null gives "null".
  String pathPtr = System.getProperty("css.path", "" + cssPathNew);
  if ( System.getProperty("css.path") == null ) {
      System.setProperty("css.path", pathPtr);
  }

  String submitType = "submit";
  String slaveTooltip = "";
  String submitClass = "save_btn";
  String submitNextClass = "next_spl";

  // In slave mode the submit controls become plain buttons with disabled style classes and a hover
  // tooltip instead of submitting.
  if ( (ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave) ) {
      submitType = "button";
      // The tooltip shows the localized message in red text with a red border on a white
      // background; onmouseout calls UnTip to hide it.
      slaveTooltip = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
      submitClass = "save_btn_disabled";
      submitNextClass = "nextd_spl";
  }

  // Each of the four flags is written as the JavaScript string 'true' or 'false', not a boolean,
  // so client code must compare strings.
  if ( (ClientUtil.isSlave()) ) {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n"); //NO I18N
  } else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n"); //NO I18N
  }

      out.write('\n');

  if ( (ClientUtil.isSlaveServer()) ) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n"); //NO I18N
  } else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n"); //NO I18N
  }

      out.write('\n');

  if ( (ClientUtil.isMSSQLSlave()) ) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n"); //NO I18N
  } else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n"); //NO I18N
  }

      out.write('\n');

  if ( (ClientUtil.isPGSQLSlave()) ) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n"); //NO I18N
  } else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n"); //NO I18N
  }

      out.write("\n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n<div style=\"position:relative;\">\n");
// On true, the rest of the markup is skipped, but the finally block still releases the page
// context.
if (renderShowView(_jspx_page_context)) return;
      // The preference dropdown starts hidden; the script at the end of the page shows it when the
      // settings icon is clicked.
      out.write("\n<div style=\"position:relative; top: -30px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px; top: 3px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>\n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default", new Object[0]));
      out.write("</span></a>\n\t\t</ul>\n\t</div>\n</div>\n</div>\n</div>\n</td>\n</tr>\n<tr>\n<td>\n");
if (renderDynamicContentArea(_jspx_page_context)) return;
      // noConflict frees $ for other libraries, so the ready handler receives jQuery as $. After
      // showing the dropdown, it binds a body click that hides it and then unbinds every body
      // click handler.
      out.write("\n</td>\n</tr>\n</table>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error clears output not yet flushed,
      // then goes to the page's error handling.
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

  // Runs the view tag as a top-level tag with no parent, for the view named
  // PassTrixGuestQuickView. Only doEndTag decides the result: true means SKIP_PAGE, and the caller
  // stops.
  private boolean renderShowView(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  Client.ShowView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_Client_ShowView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showViewtag.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_Client_ShowView_0.setPageContext(_jspx_page_context);
    _jspx_th_Client_ShowView_0.setParent(null);
    _jspx_th_Client_ShowView_0.setViewName("PassTrixGuestQuickView");
    int _jspx_eval_Client_ShowView_0 = _jspx_th_Client_ShowView_0.doStartTag();
    if (_jspx_th_Client_ShowView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showViewtag.reuse(_jspx_th_Client_ShowView_0);
      return true;
    }
    _jspx_tagPool_showViewtag.reuse(_jspx_th_Client_ShowView_0);
    return false;
  }

  // Works like renderShowView, but for the dynamic content area named HomeDAC, and returns true
  // only when doEndTag answers SKIP_PAGE.
  private boolean renderDynamicContentArea(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  Client.DynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_Client_DynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jspx_tagPool_dynamicContentAreatag.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_Client_DynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_Client_DynamicContentArea_0.setParent(null);
    _jspx_th_Client_DynamicContentArea_0.setName("HomeDAC");
    int _jspx_eval_Client_DynamicContentArea_0 = _jspx_th_Client_DynamicContentArea_0.doStartTag();
    if (_jspx_th_Client_DynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_dynamicContentAreatag.reuse(_jspx_th_Client_DynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_dynamicContentAreatag.reuse(_jspx_th_Client_DynamicContentArea_0);
    return false;
  }
}
