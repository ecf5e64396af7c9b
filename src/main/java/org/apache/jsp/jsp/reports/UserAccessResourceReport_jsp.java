/*
 * Renders an HTML report of the resources and resource groups that one user, named by the USERID
 * request parameter, can access. _jspService checks the HTTP method, gets a page context and
 * records any PERSONALIZE choice in the session. It then writes two headed sections, and for each
 * one calls one of four showView helpers, chosen by whether ResourceUtils reports the user as a
 * super admin. Every helper borrows a ShowViewTag from the one pool created in _jspInit, gives it
 * a view name and the "USERID=<id>" parameter, runs it and hands it back; _jspDestroy releases
 * that pool. A true result from any helper means the tag asked to skip the rest of the page, so
 * _jspService returns at once.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.iam.xss.IAMEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class UserAccessResourceReport_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

    /**
     * Shared by every instance and every request; it supplies the page context in _jspService and
     * the application context used to reach the expression factory.
     */
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each statically included fragment path to a recorded Long value, and is handed to the
     * JSP runtime through getDependants.
     */
    private static java.util.Map<String,Long> _jspx_dependants;

    static {
        // The initial capacity of 2 matches the two included fragments put below.
        _jspx_dependants = new java.util.HashMap<String,Long>(2);
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
    }

    /**
     * Package names the page imports, returned as a whole by getPackageImports; the set is filled
     * once when the class loads and is never changed afterwards.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    /**
     * Single classes the page imports, returned by getClassImports and filled once in the static
     * block below.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

    static {
        _jspx_imports_packages = new java.util.HashSet<String>();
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
    }

    static {
        _jspx_imports_classes = new java.util.HashSet<String>();
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
        _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    }

    /**
     * Both fields are volatile so the double-checked locking in the two getters below never hands
     * another thread a half-published object.
     */
    private volatile javax.el.ExpressionFactory _el_expressionfactory;
    private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    public java.util.Set<String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public java.util.Set<String> getClassImports() {
        return _jspx_imports_classes;
    }

    /**
     * Looks up the expression factory only on first use; the second null check inside the lock
     * makes sure two racing requests create only one factory.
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
     * Created lazily in the same double-checked way; every showView helper passes it to
     * releaseTag, so it may be first created during the first request that renders a view.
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

  /**
   * One pool serves all four showView helpers because they all use the same tag with the same
   * attributes (viewName, viewParams) and no body.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody;

  public void _jspInit() {
    // The pool must exist before any request, since every helper calls get on it without a null
    // check.
    _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees the pooled tag handlers when the servlet is taken out of service.
    _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
 
	    final javax.servlet.jsp.PageContext pageContext;
	    javax.servlet.http.HttpSession session = null;
	    final javax.servlet.ServletContext application;
	    final javax.servlet.ServletConfig config;
	    javax.servlet.jsp.JspWriter out = null;
	    final java.lang.Object page = this;
	    javax.servlet.jsp.JspWriter _jspx_out = null;
	    javax.servlet.jsp.PageContext _jspx_page_context = null;

	    // Only GET, POST and HEAD pass, plus any request dispatched as an error. A PUT, for
	    // example, gets a 405 response and returns before a page context is created.
	    final java.lang.String _jspx_method = request.getMethod();
	    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
	      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
	      return;
	    }

	    try {
	      response.setContentType("text/html");
	      // The arguments are: no error page URL, a session is needed, an 8192-character buffer,
	      // and autoflush on.
	      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	      _jspx_page_context = pageContext;
	      application = pageContext.getServletContext();
	      config = pageContext.getServletConfig();
	      session = pageContext.getSession();
	      out = pageContext.getOut();
	      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


  // The VIEW_CTX attribute must already be set on the request. If it is absent, the call on VC
  // throws inside the try, and the catch passes that error to handlePageException.
  final ViewContext VC =(ViewContext)request.getAttribute("VIEW_CTX");
  final String VIEW_NAME = VC.getUniqueId();
  String THEME_DIR =ThemesAPI.getThemeDirForRequest(request);

  final String VASTID = VC.getReferenceId();
 // Only the exact, case-sensitive values "TRUE" and "FALSE" are stored in the session. Any other
 // value, or no parameter at all, leaves the existing session value as it is.
 if ( (request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("TRUE")) )
      session.setAttribute("PERSONALIZE", "TRUE");
 if ( (request.getParameter("PERSONALIZE")!= null) && (request.getParameter("PERSONALIZE").equals("FALSE")) )
      session.setAttribute("PERSONALIZE", "FALSE");

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
final String person =request.getUserPrincipal().getName();
String cssPath = System.getProperty("css.path");
        if(cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null")){
            cssPath = "" + (String)request.getAttribute("THEME_DIR");
        }
        if(cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null")){
            cssPath = "" + (String)request.getSession().getAttribute("THEME_DIR");
        }
        if(System.getProperty("css.path")== null || System.getProperty("css.path")=="null"){
                    System.setProperty("css.path",cssPath);
                }
   cssPath = System.getProperty("css.path");
        if(cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null")){
            cssPath = "" + (String)request.getAttribute("THEME_DIR");
                
        }
        if(cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null")){
            cssPath = "" + (String)request.getSession().getAttribute("THEME_DIR");
        }  
	    THEME_DIR = "" + (String)request.getSession().getAttribute("THEME_DIR");
        String buttonType =  "submit";
        String deleteType =  "";
        String lnkClass = "save_btn";
        String nextBtnClass = "next_spl";
        if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
            buttonType = "button";
            deleteType = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',this)\" onmouseout=\"UnTip(this)\"";
            lnkClass = "save_btn_disabled";
            nextBtnClass = "nextd_spl"; 
        }
        out.write('\n');
        out.write('\n');

            // USERID is required. If it is missing or not numeric, Long.parseLong throws, and the
            // catch block sends the error to the page's error handling. For example, USERID=42
            // gives resId "USERID=42", which is passed as viewParams to whichever view is shown.
            Long resUserId = Long.parseLong(request.getParameter("USERID"));
            // This one flag picks the view pair for both sections below: the plain user views, or
            // the SuperResSharedView and SuperUserResGrpShared views.
            boolean isSuperAdmin = ResourceUtils.isSuperAdmin(resUserId);
            String resId = "USERID="+resUserId;
            String userName = PersistenceHandler.getUserName(resUserId);
        
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      // The heading text comes from the I18N message key, with no arguments substituted.
      out.print( I18N.getMsg("java.ReportUtil.Resource_Access_Details_for_the", new Object[0]) );
      out.write(" </div>\n");
      if (!isSuperAdmin) {
      out.write("\n<div class=\"blue_info\" style=\"margin-top:10px;margin :0px 29px;\">");
      // The user name is HTML-encoded before it goes into the message, because a user name can
      // contain markup characters.
      out.print( I18N.getMsg("jsp.reports.UserResourceShared.Report_providing_the_list_of",new Object[] { IAMEncoder.encodeHTML(userName) }) );
      out.write("</div>\n<div style=\"padding-left:30px;padding-right:30px\">");
      // A true result means the tag returned SKIP_PAGE. The method then stops writing output,
      // while the finally block still releases the page context.
      if (_jspx_meth_clientframework_showView_0(_jspx_page_context, resId))
        return;
      out.write("</div>\n");
} else {
      out.write("\n  <div style=\"padding-left:30px;padding-right:30px\">");
      if (_jspx_meth_clientframework_showView_1(_jspx_page_context, resId))
        return;
      out.write("</div>\n  ");
}
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for", new Object[0]) );
      out.write(" </div>\n");
// The group section makes the same super-admin choice as the resource section, so both halves of
// the page always come from the same pair of views.
if (!isSuperAdmin) {
      out.write("\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px\">");
      if (_jspx_meth_clientframework_showView_2(_jspx_page_context, resId))
        return;
      out.write("</div>\n");
} else {
      out.write("\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px\">");
      if (_jspx_meth_clientframework_showView_3(_jspx_page_context, resId))
        return;
      out.write("</div>\n");
}
      out.write("\n  \n  ");
    } catch (final java.lang.Throwable t) {
      // A SkipPageException ends the page quietly. For any other error, a response that is already
      // committed is flushed so the client gets the partial output, and otherwise the buffer is
      // cleared so the error output starts clean.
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
        // A null page context means getPageContext itself failed, so there is nothing to handle
        // the error with, and it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This runs on every path, including the early returns after SKIP_PAGE, so the page context
      // is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Shows the "UserResourceShared" view, with its name mapped through MSPUtil.getViewName, for a
   * non-super-admin user. It returns true only when the tag ends with SKIP_PAGE.
   */
  private boolean _jspx_meth_clientframework_showView_0(final PageContext _jspx_page_context, final String resId)
          throws Throwable {
    //  client:showView
    final ShowViewTag _jspx_th_clientframework_showView_0 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.get(ShowViewTag.class);
    // This stays false until the handler has been handed back to the pool. releaseTag in the
    // finally block uses it to tell a pooled handler from one it must dispose of.
    boolean _jspx_th_clientframework_showView_0_reused = false;
    try {
      _jspx_th_clientframework_showView_0.setPageContext(_jspx_page_context);
      // The parent is null because the tag sits at the top level of the page, not inside another
      // tag.
      _jspx_th_clientframework_showView_0.setParent(null);
      _jspx_th_clientframework_showView_0.setViewName(MSPUtil.getViewName("UserResourceShared"));
      _jspx_th_clientframework_showView_0.setViewParams(resId);
      // The start-tag result is not used, because the tag has no body to evaluate.
      final int _jspx_eval_clientframework_showView_0 = _jspx_th_clientframework_showView_0.doStartTag();
      // On SKIP_PAGE the method returns before reuse, so the handler is never handed back to the
      // pool, and releaseTag in the finally block disposes of it instead.
      if (_jspx_th_clientframework_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      // The handler is handed back to the pool only after doEndTag has completed normally, so the
      // next get can give it to another view.
      _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_showView_0);
      _jspx_th_clientframework_showView_0_reused = true;
    } finally {
      // Runs even when doStartTag or doEndTag throws. In that case the reused flag is still false,
      // and the handler is released rather than left half-configured.
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_clientframework_showView_0, _jsp_getInstanceManager(), _jspx_th_clientframework_showView_0_reused);
    }
    return false;
  }

  /**
   * Works the same way as the first helper, but shows the "SuperResSharedView" view, which
   * _jspService uses for the resource section when the user is a super admin.
   */
  private boolean _jspx_meth_clientframework_showView_1(final PageContext _jspx_page_context, final String resId)
          throws Throwable {
    //  client:showView
    final ShowViewTag _jspx_th_clientframework_showView_1 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.get(ShowViewTag.class);
    boolean _jspx_th_clientframework_showView_1_reused = false;
    try {
      _jspx_th_clientframework_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_1.setParent(null);
      _jspx_th_clientframework_showView_1.setViewName(MSPUtil.getViewName("SuperResSharedView"));
      _jspx_th_clientframework_showView_1.setViewParams(resId);
      final int _jspx_eval_clientframework_showView_1 = _jspx_th_clientframework_showView_1.doStartTag();
      if (_jspx_th_clientframework_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_showView_1);
      _jspx_th_clientframework_showView_1_reused = true;
    } finally {
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_clientframework_showView_1, _jsp_getInstanceManager(), _jspx_th_clientframework_showView_1_reused);
    }
    return false;
  }

  /**
   * Works the same way as the first helper, but shows "UserResGrpShared" for the resource-group
   * section of a non-super-admin user.
   */
  private boolean _jspx_meth_clientframework_showView_2(final PageContext _jspx_page_context, final String resId)
          throws Throwable {
    //  client:showView
    final ShowViewTag _jspx_th_clientframework_showView_2 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.get(ShowViewTag.class);
    boolean _jspx_th_clientframework_showView_2_reused = false;
    try {
      _jspx_th_clientframework_showView_2.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_2.setParent(null);
      _jspx_th_clientframework_showView_2.setViewName(MSPUtil.getViewName("UserResGrpShared"));
      _jspx_th_clientframework_showView_2.setViewParams(resId);
      final int _jspx_eval_clientframework_showView_2 = _jspx_th_clientframework_showView_2.doStartTag();
      if (_jspx_th_clientframework_showView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_showView_2);
      _jspx_th_clientframework_showView_2_reused = true;
    } finally {
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_clientframework_showView_2, _jsp_getInstanceManager(), _jspx_th_clientframework_showView_2_reused);
    }
    return false;
  }

  /**
   * Works the same way as the first helper, but shows "SuperUserResGrpShared" for the
   * resource-group section of a super admin. It takes the same resId, so all four views are
   * filtered by the same USERID.
   */
  private boolean _jspx_meth_clientframework_showView_3(final PageContext _jspx_page_context, final String resId)
          throws Throwable {
    //  client:showView
    final ShowViewTag _jspx_th_clientframework_showView_3 = (ShowViewTag) _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.get(ShowViewTag.class);
    boolean _jspx_th_clientframework_showView_3_reused = false;
    try {
      _jspx_th_clientframework_showView_3.setPageContext(_jspx_page_context);
      _jspx_th_clientframework_showView_3.setParent(null);
      _jspx_th_clientframework_showView_3.setViewName(MSPUtil.getViewName("SuperUserResGrpShared"));
      _jspx_th_clientframework_showView_3.setViewParams(resId);
      final int _jspx_eval_clientframework_showView_3 = _jspx_th_clientframework_showView_3.doStartTag();
      if (_jspx_th_clientframework_showView_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_clientframework_showView_viewName_viewParams_nobody.reuse(_jspx_th_clientframework_showView_3);
      _jspx_th_clientframework_showView_3_reused = true;
    } finally {
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_clientframework_showView_3, _jsp_getInstanceManager(), _jspx_th_clientframework_showView_3_reused);
    }
    return false;
  }
}
