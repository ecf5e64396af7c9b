/*
 * Renders a small report dialog for a user dashboard. It reads the ViewName and count request
 * parameters, chooses a localized heading and one of five views, then embeds that view through a
 * pooled showView tag handler. The page ends with an OK button that calls closeDialog. Along the
 * way it copies a PERSONALIZE flag into the session, works out theme and CSS paths, and sets
 * slave-mode button styling. The tag handler pool must be created in _jspInit before any request
 * reaches _jspService, and it is released in _jspDestroy.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class UserDashReportDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it supplies the page context in _jspService and the
   * application context used to build the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; getDependants returns it to the container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports, returned as-is by getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports, returned as-is by getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // An initial capacity of 2 matches the two fragment entries added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.resourcetype");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.role");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.RoleConstants");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.security");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.Roles");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.constants");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
  }

  /**
   * Pool of ShowViewTag handlers for the single showView use below; created in _jspInit and
   * released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;

  /**
   * Volatile so the double-checked locking in the getters below never exposes a half-built object
   * to another thread.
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
   * Double-checked locking: the outer null test avoids taking the lock once the factory exists,
   * and the inner test stops two racing threads from each creating one.
   */
  public javax.el.ExpressionFactory _jsp_getExpressionFactory() {
    if (_el_expressionfactory == null) {
      synchronized (this) {
        if (_el_expressionfactory == null) {
          _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        }
      }
    }
    return _el_expressionfactory;
  }

  /**
   * Built lazily with the same double-checked pattern as the expression factory; used when
   * releasing tag handlers.
   */
  public org.apache.tomcat.InstanceManager _jsp_getInstanceManager() {
    if (_jsp_instancemanager == null) {
      synchronized (this) {
        if (_jsp_instancemanager == null) {
          _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
        }
      }
    }
    return _jsp_instancemanager;
  }

  public void _jspInit() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405, except error dispatches, which pass
    // whatever the method so an error page can still render.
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
      // No error page URL, a session is required, an 8192-byte buffer and autoflush are on; the
      // session obtained here is what the PERSONALIZE writes below use.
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
  // The caller must have placed a ViewContext under VIEW_CTX; the cast assumes that type.
  ViewContext vctx = (ViewContext) request.getAttribute("VIEW_CTX");
  vctx.getUniqueId();
  String themeDir = ThemesAPI.getThemeDirForRequest(request);
  vctx.getReferenceId();
 
// Only the exact strings TRUE or FALSE change the session flag; a value such as true in lower
// case, or no parameter, leaves any earlier session value untouched.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
			session.setAttribute("PERSONALIZE","TRUE");
}
 if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
			session.setAttribute("PERSONALIZE","FALSE");
}
 

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 request.getUserPrincipal().getName();
 // Fallback chain: the css.path system property, then the request's THEME_DIR, then the session's
 // THEME_DIR. Concatenating a null attribute yields the text null, which the next test catches;
 // for example, an unset property and a null request attribute produce null, so the session value
 // is tried.
 String csspath=System.getProperty("css.path");
 if(csspath==null || csspath.trim().equals("") || csspath.trim().equals("null")) {csspath=""+((String) request.getAttribute("THEME_DIR") );}
 if(csspath==null || csspath.trim().equals("") || csspath.trim().equals("null")) {csspath=""+((String) request.getSession().getAttribute("THEME_DIR") );}
 // System properties are JVM-wide, so a path written here is what every later request reads first.
 if( System.getProperty("css.path")==null || System.getProperty("css.path")=="null")  {
	System.setProperty("css.path",csspath);
}
 // Re-read after the possible write and run the same two fallbacks again.
 csspath=System.getProperty("css.path");
 if(csspath==null || csspath.trim().equals("") || csspath.trim().equals("null")) {csspath=""+((String) request.getAttribute("THEME_DIR") );}
 if(csspath==null || csspath.trim().equals("") || csspath.trim().equals("null")) {csspath=""+((String) request.getSession().getAttribute("THEME_DIR") );}
 
// Replaces the theme directory from ThemesAPI with the session's THEME_DIR; a missing attribute
// becomes the text null.
themeDir=""+((String)request.getSession().getAttribute("THEME_DIR"));


String submitType="submit" ;
String slaveTitle="";
String submitClass="save_btn" ;
String nextClass="next_spl" ;
// On a slave server, submit controls become plain buttons with disabled styles and a tooltip
// explaining that the slave may not perform the action.
if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave){
submitType="button";
slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this)\" onmouseout=\"UnTip(this)\"";
submitClass="save_btn_disabled";
nextClass="nextd_spl" ;
}                                              




      out.write("\n\n\n");

String viewName = request.getParameter("ViewName");
String count = request.getParameter("count");

		// A missing count shows as 0 in the heading.
		if(count==null)
		{
		   count="0";
		}
		String text=I18N.getMsg("jsp.reports.UserDashReportDetails.Passwords");
		// The view parameters always start with VIEWNAME; the two role-based branches append
		// USERROLE. For example, ViewName=RoleBasedUserList with UserRole=R gives
		// VIEWNAME=RoleBasedUserList&USERROLE=R and shows the RoleBasedUserList view. Any unlisted
		// name keeps the Passwords heading and the UserLoggedInDetail view.
		String param = "VIEWNAME="+viewName;
		String viewToDisplay = "UserLoggedInDetail";
		
			// The default view already is UserLoggedInDetail, so only the heading changes here.
			if(viewName.equals("UserLoggedInDetail"))
			{
				text = I18N.getMsg("jsp.reports.UserDashReportDetails.Currently_Logged_in_PMP_Users");
			}
			else if(viewName.equals("RoleBasedUserLoggedIn"))
			{
				String userRole = request.getParameter("UserRole");
				String userRoleDisplayName = request.getParameter("UserRoleDisplayName");
				// the display name comes from the request and ends up in the page unescaped
				if(userRoleDisplayName != null) { userRoleDisplayName = IAMEncoder.encodeHTML(userRoleDisplayName); }
				// The encoded display name is placed into the localized message, which is later
				// printed without further encoding.
				text=I18N.getMsg("jsp.reports.UserDashReportDetails.Currently_Logged_in_Users_with_roles", userRoleDisplayName);
				param += "&USERROLE="+userRole;
				viewToDisplay = "RoleBasedUserLoggedIn";
			}
			else if(viewName.equals("SuperAdminUserLoggedIn"))
			{
				text=I18N.getMsg("jsp.reports.UserDashReportDetails.Currently_Logged_in_Users_with");
				viewToDisplay = "SuperAdminUserLoggedIn";
			}
			else if(viewName.equals("RoleBasedUserList"))
			{
				String userRole = request.getParameter("UserRole");
				String userRoleDisplayName = request.getParameter("UserRoleDisplayName");
				// the display name comes from the request and ends up in the page unescaped
				if(userRoleDisplayName != null) { userRoleDisplayName = IAMEncoder.encodeHTML(userRoleDisplayName); }
				text = I18N.getMsg("jsp.reports.UserDashReportDetails.Number_of_Users_with_userRole", userRoleDisplayName);
				viewToDisplay="RoleBasedUserList";
				param+="&USERROLE="+userRole;
			}
			else if(viewName.equals("SuperAdminUserListReport"))
			{
				text=I18N.getMsg("jsp.reports.UserDashReportDetails.Number_of_Users_with_Super");
				viewToDisplay="SuperAdminUserListReport";
			}
		
	

      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-right:30px;padding-right:30px;padding-left:10px;\">");
      // The heading text is written as-is, so markup in the message renders; only the role display
      // name was encoded earlier.
      out.print(text );
      out.write(' ');
      out.write(':');
      out.write(' ');
      // The count comes straight from the request, so it is HTML-encoded before output.
      out.print( IAMEncoder.encodeHTML(count) );
      out.write("</div>\n\n<div id=\"userList\" style=\"padding-right:10px;padding-left:10px;\">\n");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      // Stays false unless the handler is returned to the pool, so the release step in finally can
      // treat an unreturned handler differently.
      boolean _jspx_th_client_showView_0_reused = false;
      try {
        _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
        _jspx_th_client_showView_0.setParent(null);
        _jspx_th_client_showView_0.setViewName(viewToDisplay);
        _jspx_th_client_showView_0.setViewParams((param));
        // doEndTag returning SKIP_PAGE ends the response here, without the closing markup; the
        // outer finally still releases the page context.
        int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
        if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        // A handler is returned to the pool only on the normal path; after an exception it is not
        // reused.
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
        _jspx_th_client_showView_0_reused = true;
      } finally {
        // Runs on every path and gets the reused flag, so a pooled handler is not disposed of
        // twice.
        org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_showView_0, _jsp_getInstanceManager(), _jspx_th_client_showView_0_reused);
      }
      out.write("\n</div>\n<div style=\"padding-top:5px;text-align:center;padding-bottom:5px;\">\n<button type=\"button\" onclick=\"closeDialog()\" class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      // Sizes the userList area to the viewport height minus 250 pixels.
      out.write("</em></span></button>\n</div>\n  <script>\n  setClientHeightWithNiceScroll(\"userList\",document.documentElement.clientHeight - 250);//NO I18N\n  </script>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is treated as a normal early end and is not reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0) {
          try {
            // If headers are already sent, flush what is buffered; otherwise discard the partial
            // page so error handling starts from an empty body.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        }
        // Hands the error to the page context's error handling; if no context was created, it is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Always returns the page context to the factory, whether the page finished, skipped or
      // failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
