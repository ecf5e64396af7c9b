/*
 * Renders an HTML fragment showing one password dashboard report, with a heading, a count and a
 * scrollable table view. Each request first resolves a theme directory and records a
 * personalization flag in the session. It then maps the "ViewName" parameter to a localized
 * heading and to the name of the view that a pooled showView tag renders. The page ends with an OK
 * button and a script that sizes the scroll area. The tag handler pool is created in _jspInit,
 * used and returned during _jspService, and released in _jspDestroy.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class PasswordDashReportDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a last-modified value, so the container can
   * tell when an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
  }

  /**
   * Package and class import sets, filled once in the static blocks below and returned unchanged
   * by the getters.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
  }

  /**
   * Pool of showView tag handlers that take viewName and viewParams; it is only valid between
   * _jspInit and _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_viewParams_nobody;
  /**
   * Both fields are volatile because the getters below use double-checked locking, and the second
   * null check runs inside the lock.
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
   * Builds the EL expression factory lazily on first use from the servlet context's JSP
   * application context; later calls return the cached instance without locking.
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
   * Lazily obtains the instance manager that releaseTag uses to dispose of tag handlers that are
   * not returned to the pool.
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
    _jspx_tagPool_client_showView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewName_viewParams_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Only GET, POST and HEAD, or an error dispatch, reach the page body; any other method gets a 405
// and nothing else is written.
if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType()) {
} else {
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
      // The page context uses an 8192-byte buffer, joins the session and auto-flushes; the buffer
      // matters because the catch block below can still clear it if nothing has been committed.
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
		
// Expects a ViewContext under the "VIEW_CTX" request attribute; the unique and reference ids are
// read from it here.
ViewContext viewCtx=(ViewContext) request.getAttribute("VIEW_CTX");
String UNIQUE_ID=viewCtx.getUniqueId();
String THEME_DIR=ThemesAPI.getThemeDirForRequest(request);
String REFERENCE_ID=viewCtx.getReferenceId();			
					
				 		
// Only the exact values "TRUE" or "FALSE" change the session's PERSONALIZE flag; a missing or any
// other value leaves it as it was.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE","FALSE");
}
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 String strUserName=request.getUserPrincipal().getName();
		      

// The theme comes from the css.path system property, then the request's THEME_DIR, then the
// session's THEME_DIR. Concatenating with "" turns a null attribute into the text "null", which
// the next check treats as empty.
String THEME = System.getProperty("css.path");
           if(THEME == null || THEME.trim().equals("") || THEME.trim().equals("null")) {
					THEME = ""+(String)request.getAttribute("THEME_DIR");
		    }
if(THEME == null || THEME.trim().equals("") || THEME.trim().equals("null"))
{
                	THEME =""+(String)request.getSession().getAttribute("THEME_DIR");
     }

	  // When css.path is absent, the resolved theme is stored as a JVM-wide system property, so
	  // later requests take it from the first step of the lookup.
	  if (System.getProperty("css.path") == null || System.getProperty("css.path") == "null") 
{
        System.setProperty("css.path", THEME);
     }

	// Repeats the same three-step lookup, now starting from the property value that may have just
	// been set.
	THEME = System.getProperty("css.path");
           if(THEME == null || THEME.trim().equals("") || THEME.trim().equals("null")) {
					THEME = ""+(String)request.getAttribute("THEME_DIR");
		    }
if(THEME == null || THEME.trim().equals("") || THEME.trim().equals("null"))
{
                	THEME =""+(String)request.getSession().getAttribute("THEME_DIR");
     }

// THEME_DIR is replaced with the session value; it becomes the text "null" if the session has no
// such attribute.
THEME_DIR=""+(String)request.getSession().getAttribute("THEME_DIR");

String submitBtn = "submit";
String title = "";
String submitClass = "save_btn";
String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
 {
 	 submitBtn = "button";
	 title ="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',this)\" onmouseout=\"UnTip(this)\"";
	 submitClass="save_btn_disabled";
	 nextClass="nextd_spl";
 }

      out.write('\n');
      out.write('\n');
      out.write('\n');
 
  	String ViewName = request.getParameter("ViewName");
	String count = request.getParameter("count");
	// A missing count defaults to "0", so the heading always shows a number.
	if(count == null){ count = "0"; } 
	// Defaults apply to any unmatched ViewName. PasswordIntegrity changes only the heading and
	// keeps the sync-details view. Example: ViewName=PasswordExpiry with count=12 gives the
	// expired-passwords heading, ": 12", view PassDashBrdExpDetails and params
	// "VIEWNAME=PasswordExpiry".
	String ReportName = "Passwords";
	String list = "VIEWNAME="+ViewName;
	String ViewToDisplay = "PassDashBrdSyncDetails";
	if( ViewName.equals("PasswordIntegrity") )
	{ 
		ReportName = I18N.getMsg("jsp.reports.PasswordDashReportDetails.Passwords_that_are_out_of",new Object[0]);
	}
	else if( ViewName.equals("PasswordExpiry") )
	{ 
		ReportName = I18N.getMsg("jsp.reports.PasswordDashReportDetails.Passwords_that_have_expired",new Object[0]);
		ViewToDisplay = "PassDashBrdExpDetails";
	}
	else if( ViewName.equals("PasswordCompliance") )
	{ 
		ReportName = I18N.getMsg("jsp.reports.PasswordDashReportDetails.Passwords_that_are_in_violation",new Object[0]);
		ViewToDisplay = "PassDashBrdViolDetails";
	}
	else if( ViewName.equals("ResourceReports") )
	{ 
		ReportName = I18N.getMsg("java.PasswordRotationUtil.Total_number_of_passwords",new Object[0]);
		ViewToDisplay = "ResourceReports";
	}

	
      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-right:30px;padding-right:30px;padding-left:10px;\">");
      out.print( ReportName );
      out.write(' ');
      out.write(':');
      out.write(' ');
      // The count comes straight from the request, so it is HTML-encoded before it is written into
      // the heading.
      out.print(IAMEncoder.encodeHTML(count));
      out.write("</div>\n\n<div id=\"reportScrollDiv\" >\n");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      boolean _jspx_th_client_showView_0_reused = false;
      try {
        _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
        _jspx_th_client_showView_0.setParent(null);
        _jspx_th_client_showView_0.setViewName( ViewToDisplay );
        _jspx_th_client_showView_0.setViewParams(list);
        _jspx_th_client_showView_0.doStartTag();
        // If the view tag asks to skip the rest of the page, the method returns at once. The
        // finally blocks still release the tag and the page context.
        if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        // The handler is returned to the pool only after doEndTag completes normally; an exception
        // leaves the flag false, so releaseTag disposes of it instead.
        _jspx_tagPool_client_showView_viewName_viewParams_nobody.reuse(_jspx_th_client_showView_0);
        _jspx_th_client_showView_0_reused = true;
      } finally {
        org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_showView_0, _jsp_getInstanceManager(), _jspx_th_client_showView_0_reused);
      }
      out.write("\n</div>\n<div style=\"padding-top:5px;text-align:center;padding-bottom:5px;\">\n<button type=\"button\" onclick=\"closeDialog()\" class=\"uni_button\"><span><em>");
      out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object[0]));
      // Sizes the scroll div to the window's client height minus 250 pixels once the fragment
      // loads.
      out.write("</em></span></button>\n</div>\n<script>\nsetClientHeightWithNiceScroll(\"reportScrollDiv\",document.documentElement.clientHeight - 250);//NO I18N\n</script>  \n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page silently. Other errors flush the partial output if the
      // response is already committed, and otherwise discard the buffer so the error page starts
      // clean.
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
        // Errors are passed to the page context's error handling, or wrapped in a ServletException
        // if the page context was never created.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early SKIP_PAGE return, so the page context is always
      // handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
