/*
 * Renders the administrator page that lists system schedules, as an HTTP servlet on the Jasper JSP
 * runtime. _jspInit sets up a tag handler pool, an expression factory and an instance manager
 * once. On each request, _jspService checks the HTTP method, reads the view context and theme from
 * request attributes, and records any PERSONALIZE choice in the session. It then writes script
 * variables that describe the server's replication role. Only when a feature flag is on and the
 * user holds the Administrator role does it also emit the tab-preference dropdown, delegate the
 * schedule table to renderSystemScheduleListView, and close with the jQuery dropdown script;
 * _jspDestroy releases the pool.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ViewSystemSchedules_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out the PageContext at the start of each request and takes it back
   * in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification timestamp; getDependants exposes it so the
   * JSP container can check the included fragments for changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets, returned through getPackageImports and getClassImports for the
   * runtime's name resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<>();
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
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Volatile because _jspInit assigns these once, while later request threads read them.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Pool of showView tag handlers: each use borrows one with get and returns it with reuse, and
   * _jspDestroy releases them all.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_csp_showView_viewName;

  /**
   * Must run before any request is served, since renderSystemScheduleListView takes its handler
   * from this pool.
   */
  public void _jspInit() {
    _jspx_tagPool_csp_showView_viewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_csp_showView_viewName.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so that an error page can render whatever the
    // original method was; a normal PUT, for example, gets 405 and nothing below runs.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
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
      // The arguments mean no error page URL, a session is created if needed, an 8192-byte buffer
      // is used, and the buffer autoflushes; because a session is always obtained, the session
      // writes below have a target.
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

ViewContext vc;
String uniqueid = "";

// VIEW_CTX and THEME_DIR must already be set as request attributes by whoever dispatches here,
// because vc is dereferenced immediately.
vc = (ViewContext)request.getAttribute("VIEW_CTX");
uniqueid = (String) vc.getUniqueId();
String themedir = (String)request.getAttribute("THEME_DIR");
String refid=vc.getReferenceId();
// Only the exact, case-sensitive strings "TRUE" and "FALSE" change the session attribute; "true",
// any other value or a missing parameter leaves it as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}
										 
out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

String username = request.getUserPrincipal().getName();
// A css.path system property takes precedence; otherwise the theme directory is used, and the "" +
// concatenation turns a missing attribute into the text "null".
String csspath = System.getProperty("css.path","" + (String)request.getAttribute("THEME_DIR")); 
							   
// Only the first request that finds no property stores the value JVM-wide; every later request
// reads that stored value back.
if(System.getProperty("css.path")==null)
	System.setProperty("css.path",csspath);

//PassTrix definitions
String disableString = "";
String mouseOver = "";
String saveClutchClass = "save_btn";
String nextButton = "next_spl";
		
// On a slave, buttons get type "button", a red tooltip and disabled style classes; otherwise
// disableString becomes "submit" and the other strings keep their defaults.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
	disableString = "button";
	mouseOver =  "onmouseover=\"Tip('" +I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	saveClutchClass = "save_btn_disabled";
	nextButton = "nextd_spl";
}
else{
	disableString = "submit";
}
							  

// Each of the four role checks writes a quoted 'true' or 'false', so client script must compare
// these variables as strings, not as booleans.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
	
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
	
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}
else{
	
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
	
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write('\n');

if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
	
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else{
	
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

out.write("\n\n");

// The page is only rendered for administrators when the feature is enabled
if(!FeatureEditionMapper.featureEnabled((byte) 24) || !request.isUserInRole("Administrator")){
	return;
}

	// The session's user id decides whether this tab is that user's default; the resulting boolean
	// is later printed into showHideDefaultTabSetting to set the dropdown tick.
	long userId = PMPUtils.getUserIdFromSession(request);
	boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"SystemSchedule","MANAGESCHEDULETABVIEW");

	
out.write("\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
out.print(I18N.getMsg("jsp.ViewScheduleDetails.set_this_tabDefault_manageSchedule",new Object[]{}));
out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=manage_schedules','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[]{}));
out.write(" -");
out.write(' ');
out.print(I18N.getMsg("jsp.admin.view_schedules",new Object[]{}));
out.write("</a></li>\n\t</ul>\n\t</div>\n</div>\n</div>\n<html>\n");
// A true result means the view tag asked to skip the rest of the page, so the closing html and the
// dropdown script are not written.
if(renderSystemScheduleListView(_jspx_page_context))
        return;
out.write("\n\n</html>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nshowHideDefaultTabSetting('");
out.print(isAutoLogonDefault);
out.write("','MANAGESCHEDULETABVIEW');//NO I18N\n</script>\n");

} catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. For any other error, a committed response has its
      // buffer flushed, while an uncommitted buffer is discarded so the error page starts with
      // clean output.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early returns, so the page context always goes back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler, binds it to this page with no parent tag, and names the view
   * SystemScheduleListView. It then runs the start and end tags and returns true only when
   * doEndTag yields SKIP_PAGE.
   */
  private boolean renderSystemScheduleListView(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();

    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_csp_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_csp_showView_viewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_csp_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_csp_showView_0.setParent(null);
    _jspx_th_csp_showView_0.setViewName("SystemScheduleListView");
    int _jspx_eval_csp_showView_0 = _jspx_th_csp_showView_0.doStartTag();
    if (_jspx_th_csp_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      // The handler goes back to the pool on both return paths, so no pooled instance is lost.
      _jspx_tagPool_csp_showView_viewName.reuse(_jspx_th_csp_showView_0);
      return true;
    }
    _jspx_tagPool_csp_showView_viewName.reuse(_jspx_th_csp_showView_0);
    return false;
  }
}
