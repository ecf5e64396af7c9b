/*
 * Renders a report page for one user group: two headings, each followed by a view shown through
 * the showView tag. The first view is the group's members (UserGroupMemberList) and the second is
 * its resource group access (UsrGrpResGrpList), and both are filtered by a USERGRPID string built
 * from the request. _jspService first rejects other HTTP methods. It then does common setup:
 * storing the PERSONALIZE flag, fixing the css.path system property and writing slave-status
 * script variables. Only after that does it render the report. _jspInit must run before any
 * request because it creates the tag handler pool that both helper methods borrow from, and
 * _jspDestroy releases that pool.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class UsrGrpAccessResReport_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * Shared by every instance; hands out the page context at the start of each request in
   * _jspService and takes it back in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each fragment path this page depends on to a Long; getDependants returns this same map
   * object as is.
   */
  private static java.util.Map<String, Long> _jspx_dependants;

  /**
   * Filled once in the static block and returned as is by getPackageImports; the class set below
   * works the same way through getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Initial capacity 2 matches the two dependency entries added right after.
    _jspx_dependants = new java.util.HashMap<String, Long>(2);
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
   * Pool of ShowViewTag handlers shared by both showView helper methods; it is null until _jspInit
   * runs and is released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request; the pool, expression factory and instance manager all come from
   * this servlet's config, so the config must already be set.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Pairs with the pool creation in _jspInit, returning the pooled tag handlers.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.release();
  }

  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any method other than GET, POST or HEAD gets a 405, except when the request arrives through
    // an error dispatch, which is let through whatever its method.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // No error page URL, a session is required, an 8192-character buffer and auto-flush. Because
      // output is buffered, the catch block can still discard it while the response is
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// VIEW_CTX must be set as a request attribute before this page runs; if it is absent, vc is
	// null and getUniqueId throws, and the catch block passes that to handlePageException.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String  uniqueId = vc.getUniqueId();
	String toolTipimgPath=(String)request.getAttribute("THEME_DIR");
    String luid = vc.getReferenceId();
	// Keep the personalization choice sent with the request in the session
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		// Only the exact, case-sensitive strings TRUE and FALSE change the session; any other
		// value, or no parameter, keeps whatever the session already holds.
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
// getUserPrincipal returns null for an unauthenticated request, and getName would then throw, so
// this page expects a logged-in user.
java.security.Principal whoID=request.getUserPrincipal();
	String userName=whoID.getName();
	// css.path is a JVM-wide system property: the first request to find it unset stores its
	// THEME_DIR there, and later requests read that stored value. For example, THEME_DIR
	// '/themes/blue' on first use sets css.path to '/themes/blue', and a later request with
	// '/themes/red' still gets '/themes/blue'. A null THEME_DIR becomes the string 'null' through
	// the concatenation.
	String cssPath=System.getProperty("css.path",toolTipimgPath+"");
	if(System.getProperty("css.path")==null)
        System.setProperty("css.path",cssPath);

// Defaults for a normal server; the block below swaps in disabled-looking values on a slave.
String submitBtnStyle = "submit";
String submitBtnTitle = "";
String submitClass = "save_btn";
String nextButtonClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
    // on a slave the submit buttons are disabled and show a tooltip instead
    submitBtnStyle = "button";
    // Builds inline mouse handlers: Tip shows the localized message with red text and border, and
    // UnTip hides it on mouse out. The message is placed inside a single-quoted script string
    // exactly as I18N.getMsg returns it.
    submitBtnTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{}) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextButtonClass = "nextd_spl";
}
// Each of the four flags below is written as a quoted string, 'true' or 'false', so client scripts
// must compare against the string rather than a boolean.
if(ClientUtil.isSlave()) {	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   
} 
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
   
} 
      out.write('\n');
if(ClientUtil.isPGSQLSlave()) {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
   
}	
      out.write('\n');
      out.write('\n');

// USERGRPID is required and must parse as a long: a missing parameter or text such as 'abc' throws
// NumberFormatException, which the catch block handles. Parsing also normalizes the value, so
// '0042' yields param 'USERGRPID=42' for both views.
Long userGrpId = Long.parseLong(request.getParameter("USERGRPID"));
String param = "USERGRPID=" + userGrpId;

      out.write("\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      out.print( I18N.getMsg("java.ReportUtil.Users_present_in_the_group",new Object[]{}) );
      out.write(" </div>\n  <div style=\"padding-left:30px;padding-right:30px\">");
      // A true result means the tag asked to skip the rest of the page, so the closing markup and
      // the second view are never written.
      if (_jspx_meth_c_005fshowView_005f0(_jspx_page_context, param))
        return;
      out.write("</div>\n<div class=\"orange_mainhead\" style=\"margin-top:17px;padding-left:30px;padding-right:30px\">");
      out.print( I18N.getMsg("java.ReportUtil.Resource_Group_Access_Details_for_0",new Object[]{}) );
      out.write("</div>\n<div style=\"padding-left:30px;padding-right:30px;padding-bottom:15px\">");
      // Uses the same filter string as the member list, so both views cover the same group.
      if (_jspx_meth_c_005fshowView_005f1(_jspx_page_context, param))
        return;
      out.write("</div>\n  \n  ");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other throwable is handled below.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Output already sent to the client cannot be withdrawn, so a committed response is
        // flushed; otherwise the buffered output is dropped before the error is handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // A null page context means getPageContext itself failed, so the error is wrapped and
        // thrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Being in finally, this also releases the page context after the early returns that follow
      // SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the UserGroupMemberList view with the given param, borrowing a handler from the pool
   * and returning it on both paths. It returns true only when doEndTag answers SKIP_PAGE. The
   * doStartTag result is not used, and the parent is null because the tag sits directly in the
   * page.
   */
  private boolean _jspx_meth_c_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context, String param)
          throws java.lang.Throwable {
    ShowViewTag _jspx_th_c_005fshowView_005f0 = (ShowViewTag) _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.get(ShowViewTag.class);
    _jspx_th_c_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fshowView_005f0.setParent(null);
    _jspx_th_c_005fshowView_005f0.setViewName("UserGroupMemberList");
    _jspx_th_c_005fshowView_005f0.setViewParams(param);
    _jspx_th_c_005fshowView_005f0.doStartTag();
    if (_jspx_th_c_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_c_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_c_005fshowView_005f0);
    return false;
  }

  /**
   * Does the same for the UsrGrpResGrpList view, with the same pool, the same param and the same
   * SKIP_PAGE rule.
   */
  private boolean _jspx_meth_c_005fshowView_005f1(javax.servlet.jsp.PageContext _jspx_page_context, String param)
          throws java.lang.Throwable {
    ShowViewTag _jspx_th_c_005fshowView_005f1 = (ShowViewTag) _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.get(ShowViewTag.class);
    _jspx_th_c_005fshowView_005f1.setPageContext(_jspx_page_context);
    _jspx_th_c_005fshowView_005f1.setParent(null);
    _jspx_th_c_005fshowView_005f1.setViewName("UsrGrpResGrpList");
    _jspx_th_c_005fshowView_005f1.setViewParams(param);
    _jspx_th_c_005fshowView_005f1.doStartTag();
    if (_jspx_th_c_005fshowView_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_c_005fshowView_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fshowView_0026_005fviewName_005fviewParams_005fnobody.reuse(_jspx_th_c_005fshowView_005f1);
    return false;
  }
}
