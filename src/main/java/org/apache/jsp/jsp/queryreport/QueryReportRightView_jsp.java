/*
 * Renders the right-hand pane of the query report screen for the sub-module named by the
 * subModuleId request parameter. _jspInit creates a tag handler pool, an EL factory and an
 * instance manager; _jspService uses them on each request, and _jspDestroy releases the pool. Each
 * request first reads the view context, updates the session PERSONALIZE flag and writes the node's
 * slave flags as JavaScript variables. It then picks a title, a view name and view parameters from
 * subModuleId. It writes a header, then either a menu or disabled buttons, then the chosen view
 * through ShowViewTag, and last a script that sizes the scrolling container to the browser window.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public final class QueryReportRightView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included tag or fragment path to a last-modified time in milliseconds. getDependants
   * returns it, so the container can tell when an included resource has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, reported through getPackageImports and getClassImports. The
   * static block fills them once and nothing changes them afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
   * Pool of ShowViewTag handlers for tags that set viewName and viewParams and have no body. In
   * _jspService, get borrows a handler and reuse returns it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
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
   * Runs once before any request, because _jspService needs the pool and the instance manager
   * created here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pooled ShowViewTag handler, so no request may be served after this call.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that error dispatches pass with any method. Any
    // other method gets a 405 and no page output.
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer and
      // auto-flush on, so session is non-null below.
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
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
      // Expects the VIEW_CTX request attribute to be set before this page runs; the unique id,
      // theme directory and reference id are read from the request at this point.
      ViewContext viewCtx = ((com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX") );
      String uniqueId = viewCtx.getUniqueId();			String themeId = (String) request.getAttribute("THEME_DIR");		String referenceId = viewCtx.getReferenceId(); 

      // PERSONALIZE=TRUE or PERSONALIZE=FALSE stores that value in the session. Any other value,
      // or no parameter, leaves the session attribute as it was.
      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
      		session.setAttribute("PERSONALIZE","TRUE");
      }

      if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
      		session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	String remoteUserName = request.getUserPrincipal().getName(); // To get the current username
	// css.path is a JVM-wide system property. The first request that finds it unset stores its own
	// theme directory, and later requests reuse that value whatever their THEME_DIR. A null
	// THEME_DIR becomes the text "null" through the string concatenation.
	String cssPath = System.getProperty("css.path", "" + (String) request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", cssPath);
	}
	String submitVal = "submit";
	String optVal = "";
	String saveClsSlave = "save_btn";
	String nextSplCls = "next_spl";
	// On a slave, the submit type becomes a plain button and saveClsSlave and nextSplCls switch to
	// disabled styles. optVal then holds mouseover and mouseout attributes that show the localized
	// not-permitted tip in red.
	if( (ClientUtil.isSlave()) || (ClientUtil.isMSSQLSlave) )
	{
		submitVal = "button";
		String optVal1 = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{});
		optVal = "onmouseover=\"Tip('"+optVal1+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		saveClsSlave = "save_btn_disabled";
		nextSplCls = "nextd_spl";
	}

// Each of the four flags is written as the quoted string 'true' or 'false', not as a boolean, so
// page scripts must compare against the strings.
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

      out.write("\n\n\n");

String userName = request.getUserPrincipal().getName();
PersistenceHandler.getUserId(userName);
String subModuleId = request.getParameter("subModuleId");
String viewParams = "";
String titleName = "";

// For subModuleId 7, titleName is whatever getSubModName(7) returns and viewParams is SUBMODID=7.
// The three named modules get the favourite reports title and empty viewParams.
if(subModuleId.equals("FavouriteView") || subModuleId.equals("ManageCategory") || subModuleId.equals("SearchReports"))	{
	titleName = I18N.getMsg("java.reports.CustomReportUtils.Favourite_reports", new Object[]{});
}
else	{
	titleName =  CustomReportUtils.getSubModName(Long.valueOf(subModuleId));
	viewParams = "SUBMODID="+subModuleId;
}
String cViewName = "";

// ManageCategory and SearchReports override the title set above and use fixed view names. Every
// other value, FavouriteView included, gives QueryReportLV_ followed by the id, for example
// QueryReportLV_7 or QueryReportLV_FavouriteView.
if(subModuleId.equals("ManageCategory") ){
	cViewName = "QueryReport_ManageCategory";
	titleName = I18N.getMsg("jsp.personal.PersonalTabView.Manage_Categories", new Object[]{});
}else if(subModuleId.equals("SearchReports") ){
	cViewName = "QueryReport_SearchReports";
	titleName = "Search Reports";
}else	{
	cViewName = "QueryReportLV_"+subModuleId;
}

      out.write("\n<div class=\"personal_exportlinks\"></div>");
      out.write("\n<div class=\"personal_right_view_head\">\n\t");
      out.print(titleName);
      out.write("\n\t");
 // Only the manage categories pane gets the add link, which opens the add category dialog 350
 // pixels wide.
 if(subModuleId.equals("ManageCategory")) { 
      out.write("\n\t<span >&nbsp;&nbsp;&nbsp;<a href=\"javascript:;\" onclick=\"javascript:centreMiniDialog('/QueryReportAddCategory.cc','title=Add Category','350');\">");
out.print("<img src=\"/themes/passtrix/images/add-items.gif\" border=0 title=\"Add Category\">");
      out.write("</a></span>\n");
 } 
      out.write("\n</div>\n\n ");
 // Report list panes show the QueryReportMenu, bound to the current view name, when isSlave is
 // false. Otherwise they get two disabled buttons: clicking calls showSlaveMessage, and the optVal
 // attributes show the not-permitted tip.
 if(!subModuleId.equals("ManageCategory") && !subModuleId.equals("SearchReports")){
 if(!ClientUtil.isSlave()){
      out.write("\n         <div style=\"margin-left:9px;\">\n         ");
      // The menu tag handler is created for each request instead of being pooled. The instance
      // manager must see both newInstance and destroyInstance around doTag.
      org.apache.jsp.tag.webShowMenu_tag _jspx_th_sh_005fshowMenu_005f0 = new org.apache.jsp.tag.webShowMenu_tag();
      _jsp_instancemanager.newInstance(_jspx_th_sh_005fshowMenu_005f0);
      _jspx_th_sh_005fshowMenu_005f0.setJspContext(_jspx_page_context);
      _jspx_th_sh_005fshowMenu_005f0.setMenuId("QueryReportMenu");
      _jspx_th_sh_005fshowMenu_005f0.setUniqueId(cViewName);
      _jspx_th_sh_005fshowMenu_005f0.setType("button");
      _jspx_th_sh_005fshowMenu_005f0.doTag();
      _jsp_instancemanager.destroyInstance(_jspx_th_sh_005fshowMenu_005f0);
      out.write("\n         </div>\n");
 } else {
      out.write("\n<button type=\"button\" ");
      out.print(optVal);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("Change Category", new Object[]{}));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(optVal);
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("Delete Reports", new Object[]{}));
      out.write("</em></span></button></div> \n");
 } }
      out.write("\t\n ");
      out.write("\n<div id=\"QueryReportRightViewDiv\" class=\"personal_right_view_text\" align=\"center\" stryle=\"margin-top:0\">\n\t");
      // The pooled handler must go back to the pool on both paths. On SKIP_PAGE the rest of the
      // page is not written, but finally still releases the page context.
      com.adventnet.client.view.web.ShowViewTag _jspx_th_sh_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_sh_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_sh_005fshowView_005f0.setParent(null);
      _jspx_th_sh_005fshowView_005f0.setViewName(cViewName);
      _jspx_th_sh_005fshowView_005f0.setViewParams(viewParams);
      _jspx_th_sh_005fshowView_005f0.doStartTag();
      if (_jspx_th_sh_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_sh_005fshowView_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fsh_005fshowView_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_sh_005fshowView_005f0);
      // The script sizes the view container from the window. With clientHeight 900 and clientWidth
      // 1400, a report list pane gets 630 by 1030 pixels, while ManageCategory or SearchReports
      // gets a height of 664. niceScroll then adds a styled scrollbar.
      out.write("\n\t<br/>\n</div>\n<script>\nvar QueryReportRightViewHeight = 400;\nvar subMod='");
      out.print(subModuleId);
      out.write("';\nif(subMod!=\"ManageCategory\" && subMod!=\"SearchReports\"){\nQueryReportRightViewHeight = document.documentElement.clientHeight - 270;\n}\nelse{\n\tQueryReportRightViewHeight = document.documentElement.clientHeight - 236;\n}\nvar QueryReportRightViewWidth = document.documentElement.clientWidth - 370;\njQuery('#QueryReportRightViewDiv').css({height: QueryReportRightViewHeight +\"px\"}); //NO I18N\njQuery('#QueryReportRightViewDiv').css({width:  QueryReportRightViewWidth +\"px\"}); //NO I18N\njQuery('#QueryReportRightViewDiv').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n</script>\n        \n");
    } catch (final Throwable t) {
      // SkipPageException ends the page quietly. For any other error, output already committed to
      // the client is flushed and uncommitted buffered output is discarded. The error then goes to
      // the page context's error handling, or is wrapped in a ServletException when no page
      // context was created.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else {
          throw new ServletException(t);
        }
      }
    } finally {
      // Runs on every path, including the SKIP_PAGE return, so the page context is always handed
      // back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
