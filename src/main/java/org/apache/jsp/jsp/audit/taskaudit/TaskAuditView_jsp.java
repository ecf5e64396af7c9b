/*
 * Renders the task audit page as HTML. _jspService checks the HTTP method, reads the view context
 * and theme attributes placed on the request, and records a PERSONALIZE choice in the session. It
 * then writes JavaScript flags for the server's slave modes and emits a table: the top row holds
 * the TaskAuditQuickView view and a settings dropdown, and the second row holds the AuditDAC
 * content area. Both tags come from pools created in _jspInit and released in _jspDestroy, so
 * _jspInit must run before any request is served.
 */
package org.apache.jsp.jsp.audit.taskaudit;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;

public final class TaskAuditView_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * One factory is shared by all instances; it hands out the PageContext for each request and
   * takes it back afterwards.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * The keys are the fragments included into this page; the runtime reads this map through
   * getDependants to decide whether any of them changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * The packages and classes the page imports, returned by getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * There is one pool per tag type and attribute set, so tag handler objects are reused across
   * requests instead of being created each time.
   */
  private TagHandlerPool _jspx_tagPool_adv_showView_viewName_nobody;
  private TagHandlerPool _jspx_tagPool_adv_dynamicContentArea_name_nobody;

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before the first request; the pools built here are used by the two _jspx_meth
   * helpers and must exist before _jspService runs.
   */
  public void _jspInit() {
    _jspx_tagPool_adv_showView_viewName_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_adv_dynamicContentArea_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers; the pools must not be used after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_adv_showView_viewName_nobody.release();
    _jspx_tagPool_adv_dynamicContentArea_name_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch passes with any method;
    // for example, a PUT gets a 405 and no page output.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Requests a session (true) and an 8192-byte buffer with autoflush, so output stays
      // uncommitted until the buffer fills. This lets the catch block discard partial output on
      // failure.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// VIEW_CTX must already be set on the request; if it is absent, the getUniqueId call throws and
// the catch block handles the page exception.
com.adventnet.client.view.web.ViewContext viewCtx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
String viewId = String.valueOf(viewCtx.getUniqueId());
String themeDir = (String)request.getAttribute("THEME_DIR");
String refToken = String.valueOf(viewCtx.getReferenceId());
// Only the exact values TRUE or FALSE change the session flag; any other value, or no parameter,
// leaves the earlier session value in place.
if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
  session.setAttribute("PERSONALIZE","TRUE");
}
if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
  session.setAttribute("PERSONALIZE","FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

String userName = request.getUserPrincipal().getName();
// css.path is a JVM-wide system property. The first request that finds it unset stores its own
// THEME_DIR there, and later requests read that stored value instead of their own attribute. If
// THEME_DIR is null, the concatenation yields the text "null".
String csspath = System.getProperty("css.path", ""+(String)request.getAttribute("THEME_DIR"));
 if(System.getProperty("css.path") == null)
  System.setProperty("css.path",  csspath);

String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
// In slave mode the submit control becomes a plain button, which does not submit a form. It also
// gets disabled styling and a red tooltip built from a localized message.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
    submitType = "button";
    slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextClass = "nextd_spl";
}

// Each of the four checks below writes a global JavaScript variable holding the string 'true' or
// 'false', not a boolean, for scripts on the page to compare against.
if(ClientUtil.isSlave()){

out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else{

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isSlaveServer()){

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else{

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isMSSQLSlave()){

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
if(ClientUtil.isPGSQLSlave()){

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else{

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}


out.write('\n');
out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n<td class=\"linkpads linktabbg\">\n\t<div style=\"position:relative;\">\n\t");
// A true result means the tag asked to skip the rest of the page, so nothing after it is written.
if (_jspx_meth_adv_showView_0(_jspx_page_context))
        return;
// The dropdown starts hidden; the ids usertabpreference and as_dropdown are the ones the jQuery
// handler at the end of the page looks up.
out.write("\n\t<!-- Settings Gear Start -->\n\t<div style=\"position:relative; top: -30px;\">\n\t\t<div class=\"help_contxt_restab\" style=\"right:-2px; top: 3px;\" id=\"usertabpreference\">\n\t\t\t<span class=\"hmleft_btn_a\"></span>\n\t\t\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t\t\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n\t\t</div>\n\t\t<div id=\"as_dropdown\" style=\"display: none;\">\n\t\t\t<div class=\"dropdown\" style=\"right:0px; top:31px; width:auto; z-index:9999;\" >\n\t\t\t\t<ul>\n\t\t\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
out.print( I18N.getMsg("jsp.home.HomeView.Make_Default_Audi    asasasas") );
// The help link opens ACContextHelp.ma with TARGET=audit in an 800 by 450 popup.
out.write("</span></a></li>\n\t\t\t \t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=audit','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help") );
out.write(' ');
out.write('-');
out.write(' ');
out.print( I18N.getMsg(".index.Audit") );
out.write("</a>\n\t\t\t\t</ul>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n\t<!-- Settings Gear End -->\n\t</div>\n</td>\n</tr>\n<tr>\n<td>\n");
// The AuditDAC content area fills the second row; as with the view above, SKIP_PAGE stops
// rendering here.
if (_jspx_meth_adv_dynamicContentArea_0(_jspx_page_context))
        return;
// jQuery.noConflict gives up the global $ name, while inside the ready callback $ is jQuery again.
// A click on the gear shows the dropdown and then binds a body click handler. That handler hides
// the dropdown and unbinds every body click handler, including any bound elsewhere.
out.write("\n</td>\n</tr>\n</table>\n\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\n</script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is ignored here because it means a tag deliberately ended the page.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If bytes already reached the client, the buffer is flushed because the response can
            // no longer be reset. Otherwise the buffer is discarded so the error page starts
            // empty.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // handlePageException routes the error to the page's error handling; without a page
        // context, the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE, so the PageContext is
      // returned to the factory each time.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a ShowViewTag from its pool, sets it to TaskAuditQuickView, and runs doStartTag and then
   * doEndTag. The tag goes back to the pool on both return paths. Returns true only when doEndTag
   * answers SKIP_PAGE.
   */
  private boolean _jspx_meth_adv_showView_0(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_adv_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_adv_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_adv_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_adv_showView_0.setParent(null);
    _jspx_th_adv_showView_0.setViewName("TaskAuditQuickView");
    // The start result is not checked because the tag has no body to evaluate.
    int _jspx_eval_adv_showView_0 = _jspx_th_adv_showView_0.doStartTag();
    if (_jspx_th_adv_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_showView_viewName_nobody.reuse(_jspx_th_adv_showView_0);
      return true;
    }
    _jspx_tagPool_adv_showView_viewName_nobody.reuse(_jspx_th_adv_showView_0);
    return false;
  }

  /**
   * Follows the same sequence as _jspx_meth_adv_showView_0, but for a DynamicContentAreaTag named
   * AuditDAC drawn from its own pool.
   */
  private boolean _jspx_meth_adv_dynamicContentArea_0(PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  client:dynamicContentArea
    com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag _jspx_th_adv_dynamicContentArea_0 = (com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag) _jspx_tagPool_adv_dynamicContentArea_name_nobody.get(com.adventnet.client.view.dynamiccontentarea.web.DynamicContentAreaTag.class);
    _jspx_th_adv_dynamicContentArea_0.setPageContext(_jspx_page_context);
    _jspx_th_adv_dynamicContentArea_0.setParent(null);
    _jspx_th_adv_dynamicContentArea_0.setName("AuditDAC");
    int _jspx_eval_adv_dynamicContentArea_0 = _jspx_th_adv_dynamicContentArea_0.doStartTag();
    if (_jspx_th_adv_dynamicContentArea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_adv_dynamicContentArea_name_nobody.reuse(_jspx_th_adv_dynamicContentArea_0);
      return true;
    }
    _jspx_tagPool_adv_dynamicContentArea_name_nobody.reuse(_jspx_th_adv_dynamicContentArea_0);
    return false;
  }
}
