/*
 * Renders the Active Directory synchronization schedules page. It first writes JavaScript flags
 * reporting which slave modes ClientUtil detects, then a localized heading with a back link and a
 * description. Next comes the ADUserSyncMenu button menu, or, when ClientUtil.isSlave() is true, a
 * link image with a tooltip. The ADSyncScheduleView view is rendered last. The view helper returns
 * true when its tag asks to skip the rest of the page, and _jspService then returns at once. The
 * view handler comes from a pool managed by _jspInit and _jspDestroy, while the menu tag is
 * created fresh on each call.
 */
package org.apache.jsp.jsp.admin.activedirectory;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

public final class ADUserSyncSchedule_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Lists the three included resources that getDependants reports to the container.
    _jspx_dependants = new java.util.ArrayList(3);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showview_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _jspx_tagPool_showview_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    _jspx_tagPool_showview_viewName_nobody.release();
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
      // Same settings as usual: no error page, session required, an 8192-byte buffer and
      // autoflush.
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
      //Variables for ViewContext,UniqueId,ThemeDirectory and ReferenceId

ViewContext vctx = (ViewContext)request.getAttribute("VIEW_CTX");
// Throws if the VIEW_CTX attribute is absent; the error reaches the catch block.
String selectedUniqueId = vctx.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String referenceId = vctx.getReferenceId();
// Only exact TRUE or FALSE values update the session flag.
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("TRUE")){ session.setAttribute("PERSONALIZE","TRUE"); }
if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE")).equals("FALSE")){ session.setAttribute("PERSONALIZE","FALSE"); }
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// An unauthenticated request has no principal, so this throws and the page goes to error
	// handling.
	String user=request.getUserPrincipal().getName();
	String themelocation=(String)request.getAttribute("THEME_DIR");
	// css.path is a JVM-wide system property. The first request that finds it unset stores its own
	// theme directory, and later requests read that value even if their THEME_DIR differs. For
	// example, "/themes/blue" stays in place for every later request. A null THEME_DIR turns into
	// the text null.
	String csspath= System.getProperty("css.path", ""+themelocation);
	if(System.getProperty("css.path") == null ){
		System.setProperty("css.path",csspath);
	}

	// These are the values for a non-slave server; slaveTitle stays empty, so no tooltip
	// attributes are written.
	String submitType="submit";
	String slaveTitle="";
	String submitClass="save_btn";
	String nextClass="next_spl";
	// In slave mode the submit becomes a plain button, disabled style classes are chosen, and
	// slaveTitle holds onmouseover and onmouseout attribute text for a red-bordered tooltip with
	// the localized message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType="button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}

// The flags are written as quoted strings, so client scripts must compare them with 'true' and
// 'false', not treat them as booleans.
if(ClientUtil.isSlave()){
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else{
    
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

// isSlaveServer, isMSSQLSlave and isPGSQLSlave are each checked separately, and each writes its
// own variable in the same form.
if(ClientUtil.isSlaveServer()){
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else{
    
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()){
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
    
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{
    
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');
      out.write("\n\n<div class=\"orange_heading\">");
      out.print(I18N.getMsg("jsp.admin.activedirectory.ADUserSyncSchedule.Active_Directory_Synchronization_Schedules", new Object[]{}));
      // The breadcrumb link only calls history.back(), so it returns to whatever page the browser
      // showed before.
      out.write(" &nbsp;<span class=\"arrow\">&laquo;<a class=\"breadcrumbs\" onclick=\"javascript:history.back();\">");
      out.print(I18N.getMsg("java.PciReportUtil.Active_Directory", new Object[]{}));
      out.write("</a>&raquo;</span>\n</div>\n<div style=\"padding-top:5px;padding-bottom:5px;\" class=\"data-desc\">\n");
      out.print(I18N.getMsg("jsp.admin.activedirectory.ADUserSyncSchedule.If_you_have_enabled_AD_user", new Object[]{}));
      out.write(" \n</div>\n");
	String domainName = request.getParameter("DOMAINNAME");

	// Non-slave servers get the menu; slave servers get a static image carrying the tooltip and a
	// showSlaveMessage click handler.
	if(!ClientUtil.isSlave()){

      out.write("\n    ");
      // The menu helper always returns false, so this check never ends the page.
      if (_jspx_meth_showmenu_showMenu_0(_jspx_page_context))
        return;
      out.write('\n');
} else { 
      out.write("\n        <div style=\"padding-top:5px;\"><img src=\"");
      // The image path is the cached CSS path plus a fixed suffix, for example
      // "/themes/blue/images/resgrp_dlink.gif".
      out.print(csspath);
      out.write("/images/resgrp_dlink.gif\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"showSlaveMessage()\"></div>\n    ");
}

      out.write('\n');
      out.write('\t');
      // Returns here when the view tag's doEndTag reports SKIP_PAGE; the finally block still
      // releases the page context.
      if (_jspx_meth_showview_showView_0(_jspx_page_context))
        return;
      out.write("\n\n  \n  \n");
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including both early returns.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Builds a new menu tag per call, applying the postConstruct callback before the setters and
   * doTag, and preDestroy after. If doTag throws, preDestroy is skipped and the throwable
   * propagates to _jspService's catch.
   */
  private boolean _jspx_meth_showmenu_showMenu_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  showmenu:showMenu
    org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_showmenu_showMenu_0 = new org.apache.jsp.tag.web.ShowMenu_tag();
    org.apache.jasper.runtime.AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_showmenu_showMenu_0);
    _jspx_th_showmenu_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_showmenu_showMenu_0.setMenuId("ADUserSyncMenu");
    // The unique id matches the view name rendered by the showView helper below.
    _jspx_th_showmenu_showMenu_0.setUniqueId("ADSyncScheduleView");
    _jspx_th_showmenu_showMenu_0.setType("button");
    _jspx_th_showmenu_showMenu_0.doTag();
    org.apache.jasper.runtime.AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_showmenu_showMenu_0);
    return false;
  }

  /**
   * Borrows a ShowViewTag from the pool, renders ADSyncScheduleView, and returns true only when
   * doEndTag reports SKIP_PAGE.
   */
  private boolean _jspx_meth_showview_showView_0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  showview:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showview_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showview_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showview_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showview_showView_0.setParent(null);
    _jspx_th_showview_showView_0.setViewName("ADSyncScheduleView");
    int _jspx_eval_showview_showView_0 = _jspx_th_showview_showView_0.doStartTag();
    // Both branches return the handler to the pool before returning, so the pool gets it back
    // either way.
    if (_jspx_th_showview_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showview_viewName_nobody.reuse(_jspx_th_showview_showView_0);
      return true;
    }
    _jspx_tagPool_showview_viewName_nobody.reuse(_jspx_th_showview_showView_0);
    return false;
  }
}
