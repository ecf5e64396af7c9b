/*
 * Renders an administrator page that lists user-created schedules. Each request runs _jspService,
 * which writes the server's slave-status flags as JavaScript variables. Only when a feature check
 * passes and the user holds the Administrator role does it go on to write a settings dropdown and
 * hand the list to one of two helper methods. Both helpers drive a pooled ShowViewTag, each with a
 * different view name. The tag pool is created in _jspInit and released in _jspDestroy, so request
 * handling depends on init having run first.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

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

public final class ViewUserCreatedSchedules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that obtains and releases the page context for each request and supplies the
   * application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Paths of included fragments that getDependants reports, so the container can track which
    // sources this page depends on.
    _jspx_dependants = new java.util.ArrayList(2);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
  }

  /**
   * Pool of ShowViewTag handlers shared by both view-rendering methods; handlers are borrowed with
   * get and handed back with reuse instead of being created per request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fada_005fshowView_005fviewName;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _005fjspx_005ftagPool_005fada_005fshowView_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  public void _jspDestroy() {
    // Frees the handlers held by the pool when the page is taken out of service.
    _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.release();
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
      // Asks for a page context with a session, an 8192-byte buffer and auto-flush; the implicit
      // objects assigned below are all taken from it.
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

      // The request must carry a ViewContext under VIEW_CTX; if it is absent, the getUniqueId call
      // throws, and the catch block below handles it.
      ViewContext vContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String uniqueId = vContext.getUniqueId();
      String themeDir = (String)request.getAttribute("THEME_DIR");
      String referenceId = vContext.getReferenceId();

      // The session flag changes only for exactly "TRUE" or "FALSE"; any other value, including
      // lowercase, leaves the session attribute as it was.
      if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
        session.setAttribute("PERSONALIZE", "TRUE");
      }

      if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
        session.setAttribute("PERSONALIZE", "FALSE");
      }

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

      String userName = (request.getUserPrincipal()).getName();
      // The existing css.path system property wins if set; otherwise the request's THEME_DIR is
      // used, and string concatenation turns a missing attribute into "null". Because the property
      // is stored JVM-wide only when unset, the first request's theme directory applies to all
      // later requests.
      String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR"));
      if(System.getProperty("css.path")==null) {
        System.setProperty("css.path",csspath);
      }
      // Defaults for an enabled form; on a slave or MSSQL slave they switch to a plain button,
      // disabled style classes and a tooltip.
      String submitType="submit";
      String slaveTitle="";
      String submitClass="save_btn";
      String nextClass="next_spl";
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave) {
        submitType = "button";
        // Builds onmouseover and onmouseout attributes that show the localized restriction message
        // in a red-bordered tip.
        slaveTitle = "onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass="save_btn_disabled";
        nextClass = "nextd_spl";
      }

      // Each of the four checks writes its global variable as the string 'true' or 'false' rather
      // than omitting it, so client script must compare against strings.
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      }
      else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');

      // Everything after this point is written only for the enabled feature and the Administrator
      // role; otherwise the response holds just the script blocks above.
      if(com.adventnet.passtrix.edition.FeatureEditionMapper.featureEnabled((byte)24) && request.isUserInRole("Administrator")) {
        long userId = com.adventnet.passtrix.PMPUtils.getUserIdFromSession(request);
        // Whether this tab is the user's default; the value is printed later into the
        // showHideDefaultTabSetting call so the dropdown can reflect it.
        boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "UserCreatedSchedule","MANAGESCHEDULETABVIEW");
        // The dropdown has two items: one sets this tab as the default through
        // updateUserPreference, and one opens context help in an 800 by 450 popup.
        out.write("\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
        out.print(com.adventnet.i18n.I18N.getMsg("jsp.ViewScheduleDetails.set_this_tabDefault_manageSchedule", new Object[]{}));
        out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=manage_schedules','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
        out.print(com.adventnet.i18n.I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[]{}));
        out.write(' ');
        out.write('-');
        out.write(' ');
        out.print(com.adventnet.i18n.I18N.getMsg("jsp.admin.view_schedules", new Object[]{}));
        out.write("</a></li>\n\t</ul>\n\t</div>\n</div>\n</div>\n<html>\n");

        // Super admins see SuperAdminUserCreatedScheduleListView, and every other administrator
        // sees UserCreatedScheduleListView.
        boolean isSuperAdmin  = ResourceUtils.isSuperAdmin(userId);
        if(isSuperAdmin){
          out.write('\n');
          // A true result means the tag asked to skip the page, so the method returns without
          // writing the remaining markup; the finally block still releases the page context.
          if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context)) {
            return;
          }
          out.write('\n');
        }else{
          out.write('\n');
          if (_jspx_meth_client_005fshowView_005f1(_jspx_page_context)) {
            return;
          }
          out.write('\n');
        }
        // jQuery.noConflict gives up the $ name, so the ready callback receives jQuery as $.
        // Clicking #usertabpreference shows the dropdown and binds a one-time body click that
        // hides it and then unbinds itself.
        out.write("\n\n</html>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nshowHideDefaultTabSetting('");
        out.print(isAutoLogonDefault);
        out.write("','MANAGESCHEDULETABVIEW');//NO I18N\n</script>\n");
      }
    } catch (Throwable t) {
      // A SkipPageException is an intended stop and is dropped silently. Any other throwable first
      // clears the unflushed buffer so partial markup does not mix with the error output.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including early returns and exceptions, so the page context goes back
      // to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Renders the super admin's schedule list view; true means the rest of the page is skipped.
  private boolean _jspx_meth_client_005fshowView_005f0(PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // A handler borrowed from the pool must be returned with reuse on both exit paths below. A
    // null parent marks it as a top-level tag.
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ada_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ada_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_ada_005fshowView_005f0.setParent(null);
    _jspx_th_ada_005fshowView_005f0.setViewName("SuperAdminUserCreatedScheduleListView");
    _jspx_th_ada_005fshowView_005f0.doStartTag();
    // SKIP_PAGE from doEndTag is passed up as true so the caller stops writing.
    if (_jspx_th_ada_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.reuse(_jspx_th_ada_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.reuse(_jspx_th_ada_005fshowView_005f0);
    return false;
  }

  // Renders the schedule list view for other administrators; true means the rest of the page is skipped.
  private boolean _jspx_meth_client_005fshowView_005f1(PageContext _jspx_page_context)
        throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    // Same borrow, configure and reuse steps as the super admin variant; only the view name
    // differs.
    com.adventnet.client.view.web.ShowViewTag _jspx_th_ada_005fshowView_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_ada_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_ada_005fshowView_005f1.setParent(null);
    _jspx_th_ada_005fshowView_005f1.setViewName("UserCreatedScheduleListView");
    _jspx_th_ada_005fshowView_005f1.doStartTag();
    // As in the other method, the handler is returned to the pool before reporting a page skip.
    if (_jspx_th_ada_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.reuse(_jspx_th_ada_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fada_005fshowView_005fviewName.reuse(_jspx_th_ada_005fshowView_005f1);
    return false;
  }
}
