/*
 * Renders the LDAP server details page that hosts the user-sync schedule. It repeats the shared
 * prelude: view context and theme lookup, the PERSONALIZE session flag, the css.path property and
 * the replica-mode script variables. It then writes a heading, breadcrumb and description, all
 * localized through I18N. On a non-replica server it draws the "LDAPUserSyncMenu" action menu
 * through the ShowMenu tag; on a replica it draws two disabled buttons instead. Finally it embeds
 * "LDAPSyncScheduleView" through a pooled ShowViewTag. The showView pool is created in _jspInit
 * and released in _jspDestroy, and both tags are driven by private helpers that tell _jspService
 * whether to stop.
 */
package org.apache.jsp.jsp.admin.ldap;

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

public final class LDAPUserSyncSchedule_jsp extends org.apache.jasper.runtime.HttpJspBase
    {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Lists the two included fragments and the ShowMenu tag file this page depends on;
    // getDependants hands it to the container.
    _jspx_dependants = new java.util.ArrayList(3);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * Pool of showView handlers that take only a viewName attribute, used by the showView helper
   * below.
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
      // No error page, session required, 8192-byte buffer, autoflush on.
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

	// A missing VIEW_CTX attribute makes vc null, and the next line throws into the catch at the
	// end of the method.
	com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext) request.getAttribute("VIEW_CTX");
	String themeId=vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");

	String referenceId = vc.getReferenceId();

	// Case-sensitive: only "TRUE" or "FALSE" updates the session flag; anything else keeps the
	// earlier value.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE", "FALSE");		
	}

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    String username = request.getUserPrincipal().getName();
	// Sets the JVM-wide css.path only when it is unset, so the first request's theme directory
	// wins for all later requests. A missing THEME_DIR becomes the text "null".
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path")==null)
	{
		System.setProperty("css.path" , csspath);
	}
	String submitType="submit";
	String slaveTitle = "";
	String submitClass ="save_btn";
	String nextClass = "next_spl";
	// When isSlave() is true this branch always runs, so the replica buttons written further down
	// get a non-empty hover tip.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitType="button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	
	// Each flag is emitted as the string 'true' or 'false' for client scripts to read.
	if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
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
      // The script restyles the element with id contxt_help and points its icon at the LDAP server
      // context-help popup, so it expects the enclosing page to provide that element.
      out.write("\n<script>\ndocument.getElementById('contxt_help').className=\"help_contxt_LDAP\";\ndocument.getElementById('contxt_help').innerHTML=\"&nbsp;<a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=ldap_server_details','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>\";\n</script>\n<div class=\"orange_heading\">");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAP_Info.LDAP_Server_Details"));
      out.write(" &nbsp;\n    <span class=\"arrow\">&laquo;<a class=\"breadcrumbs\" onclick=\"javascript:showViewInCA('LDAPServerList');\">\n            ");
      out.print(I18N.getMsg("java.PciReportUtil.LDAP"));
      out.write("</a>&raquo;\n    </span>\n</div>\n<div align=\"justify\" style=\"padding-top:5px;padding-bottom:5px;line-height:20px;\" class=\"data-desc\">\n");
      out.print(I18N.getMsg("jsp.admin.ldap.LDAPUserSyncSchedule.This_UI_has_been_designed"));
      out.write("\n</div>\n");
      // A non-replica server gets the real menu buttons. A replica gets two disabled buttons, for
      // adding and deleting a server, whose click calls showSlaveMessage and whose hover shows
      // slaveTitle.
      if (!ClientUtil.isSlave()) {
      out.write("\n    ");
      // The menu helper returns false in every path, so this return is never taken and the page
      // continues.
      if (_jspx_meth_act_005fShowMenu_005f0(_jspx_page_context))
        return;
      out.write('\n');
      }
      else {
      out.write("\n        <div style=\"padding-top:5px;\">\n            <button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\">\n                <span><em>");
      out.print(I18N.getMsg("pmp.vct.Add_LDAP_Server"));
      out.write("</em></span>\n            </button>\n             <button type=\"button\" ");
      out.print(slaveTitle);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\">\n                 <span><em>");
      out.print(I18N.getMsg("pmp.vct.Delete_LDAP_Server"));
      out.write("</em></span>\n             </button>\n        </div>\n\n    ");
      }
      out.write('\n');
      out.write('\t');
      // Stops writing the page when the showView helper reports that the tag asked to skip the
      // rest of it.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context))
        return;
      out.write("\n\n\n\n");
    } catch (Throwable t) {
      // Any error other than SkipPageException clears the buffered output, if any, and goes to
      // handlePageException; an IOException while clearing, as after a commit, is ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context on every path, even when it was never obtained.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the action menu through a fresh ShowMenu tag instance on each call rather than a pooled
   * one. postConstruct runs before the attributes are set and preDestroy runs after doTag. If
   * doTag throws, preDestroy is skipped and the exception reaches the catch in _jspService. The
   * return value is always false.
   */
  private boolean _jspx_meth_act_005fShowMenu_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    org.apache.jsp.tag.web.ShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new org.apache.jsp.tag.web.ShowMenu_tag();
    org.apache.jasper.runtime.AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
    // The tag writes through this page's context, so the menu HTML lands in the same buffered
    // output as the surrounding markup.
    _jspx_th_act_005fShowMenu_005f0.setJspContext(_jspx_page_context);
    _jspx_th_act_005fShowMenu_005f0.setMenuId("LDAPUserSyncMenu");
    _jspx_th_act_005fShowMenu_005f0.setUniqueId("LDAPSyncScheduleView");
    _jspx_th_act_005fShowMenu_005f0.setType("button");
    _jspx_th_act_005fShowMenu_005f0.doTag();
    org.apache.jasper.runtime.AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_act_005fShowMenu_005f0);
    return false;
  }

  /**
   * Embeds the schedule view with a pooled ShowViewTag. It returns true only when doEndTag gives
   * SKIP_PAGE, which makes _jspService return at once. In both cases the handler goes back to the
   * pool before the method returns.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    // Null parent because this tag is not nested inside another tag.
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("LDAPSyncScheduleView");
    int _jspx_eval_client_005fshowView_005f0 = _jspx_th_client_005fshowView_005f0.doStartTag();
    // The body-evaluation result of doStartTag is not consulted; only the end-tag result decides
    // whether the page goes on.
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }
}
