/*
 * Renders the member list of one user group as an HTML fragment, inside an outer view that must
 * have put a ViewContext under the request attribute VIEW_CTX. _jspService first copies any
 * PERSONALIZE choice into the session and writes script variables that report the server's replica
 * role. It then builds a query-style string from the GROUPID parameter and the caller's language
 * id. It passes that string to a pooled ShowViewTag that renders the PadminGroupUsersList view
 * inside a div. _jspInit creates the tag pool that _jspService borrows from, and _jspDestroy
 * releases it.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class PadminUserGroupListView_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each statically included fragment path to a number returned through getDependants, which
   * the JSP container consults to decide whether the included fragments changed.
   */
  private static Map<String, Long> dependants;
  /**
   * Package and class names reported through JspSourceImports, so the container resolves
   * unqualified names in expressions the same way as the page source.
   */
  private static final Set<String> packageImports;
  private static final Set<String> classImports;
  static {
    dependants = new HashMap<String, Long>(2);
    dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    packageImports = new HashSet<String>();
    packageImports.add("com.adventnet.passtrix.edition");
    packageImports.add("com.adventnet.client.util");
    packageImports.add("java.util");
    packageImports.add("com.adventnet.persistence");
    packageImports.add("java.text");
    packageImports.add("com.adventnet.passtrix.client.util");
    packageImports.add("javax.servlet.jsp");
    packageImports.add("javax.servlet");
    packageImports.add("com.adventnet.passtrix");
    packageImports.add("com.adventnet.passtrix.utils");
    packageImports.add("com.adventnet.ds.query");
    packageImports.add("com.adventnet.i18n");
    packageImports.add("com.adventnet.client.action.web");
    packageImports.add("com.adventnet.clientcomponents");
    packageImports.add("com.adventnet.clientframework");
    packageImports.add("com.adventnet.passtrix.remote.utils");
    packageImports.add("com.adventnet.passtrix.ed");
    packageImports.add("javax.servlet.http");
    classImports = new HashSet<String>();
    classImports.add("com.adventnet.client.util.web.WebClientUtil");
    classImports.add("com.adventnet.client.view.web.WebViewAPI");
    classImports.add("com.adventnet.client.themes.web.ThemesAPI");
    classImports.add("com.adventnet.client.view.web.ViewContext");
    classImports.add("com.adventnet.client.util.web.WebConstants");
    classImports.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Reuses ShowViewTag handlers across requests; each request takes one with get and must hand it
   * back with reuse on every exit path.
   */
  private TagHandlerPool showViewParamsTagPool;

  private ExpressionFactory elExpressionFactory;
  private InstanceManager jspInstanceManager;

  public Map<String, Long> getDependants() {
    return dependants;
  }

  public Set<String> getPackageImports() {
    return packageImports;
  }

  public Set<String> getClassImports() {
    return classImports;
  }

  public void _jspInit() {
    // Runs once before any request, so the pool, expression factory and instance manager are ready
    // when _jspService starts.
    showViewParamsTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    jspInstanceManager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled tag handler when the servlet is taken out of service.
    showViewParamsTagPool.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // The method check is skipped for error dispatches, so an error page forwarded here still
    // renders whatever the original method was.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final String _jspx_method = request.getMethod();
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
      // Opens a session-enabled page context with an 8192-character auto-flushing buffer; the
      // buffer is what lets the catch block discard partial output that has not yet been
      // committed.
      pageContext = jspFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;



      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    	// A missing VIEW_CTX attribute makes getUniqueId throw, and the page then goes through the
    	// catch block instead of rendering.
    	ViewContext passtrix_ctx = (ViewContext) request.getAttribute("VIEW_CTX");
    	String viewName1 = passtrix_ctx.getUniqueId();
    	String frame_dir = (String) request.getAttribute("THEME_DIR");  
    	String referenceId = passtrix_ctx.getReferenceId();
    	// Only the exact values TRUE and FALSE change the session flag; for example, a value of
    	// true or an absent parameter leaves any earlier session value in place.
    	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
		{
    		session.setAttribute("PERSONALIZE", "TRUE");
		}
		if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
		{  
   			session.setAttribute("PERSONALIZE", "FALSE");
		}
    
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

    // Requires an authenticated request, because getUserPrincipal is dereferenced directly.
    final String userName = request.getUserPrincipal().getName();	
	// css.path is a JVM-wide system property, so the first request that finds it unset fixes it
	// from its own THEME_DIR, and later requests keep that value.
	String propFrameDir = System.getProperty("css.path", "" + frame_dir);
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",propFrameDir);
	}
	String ClassName = "submit";
	String vbLessielement = "";
	String ClassName2 = "save_btn";
	String ClassName3 = "next_spl";
	// On a replica the button classes switch to their disabled forms, and a tooltip handler
	// carrying the localized message is prepared.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){ ClassName = "button"; vbLessielement = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; ClassName2 = "save_btn_disabled"; ClassName3 = "nextd_spl"; }
	// Each of the four flags is written as the string 'true' or 'false', so page scripts compare
	// against strings rather than booleans.
	if(ClientUtil.isSlave()) {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isSlaveServer()) {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	else{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isMSSQLSlave()) {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if(ClientUtil.isPGSQLSlave()) {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}

      out.write('\n');
      out.write('\n');

	String groupID = request.getParameter("GROUPID");
	// The view receives its parameters as a query-style string
	String userNameObj1 = request.getUserPrincipal().getName();	
	String languageId = I18NUtil.getLanguageId(userNameObj1);  						
	// URL-encoding keeps separators inside the group id from splitting the parameter string; for
	// example, a&b becomes a%26b, so the view still sees a single GROUPID.
	String encodedGroupID = (groupID == null) ? null : URLEncoder.encode(groupID, "UTF-8");
	// For GROUPID 12, this yields GROUPID=12&LANGUAGEID= followed by the user's language id.
	String viewParams = "GROUPID=" + encodedGroupID + "&LANGUAGEID=" + languageId;
	

      out.write("\n<div id=\"userList\" class=\"userview\" style=\"padding-left:30px;padding-right:30px;align:center;\" >\n");

      // The handler needs its page context and parent set before doStartTag, because it may have
      // served an earlier request.
      ShowViewTag _jspx_th_showview_showViewParams_0 = (ShowViewTag) showViewParamsTagPool.get(ShowViewTag.class);
      _jspx_th_showview_showViewParams_0.setPageContext(_jspx_page_context);
      _jspx_th_showview_showViewParams_0.setParent(null);
      _jspx_th_showview_showViewParams_0.setViewName("PadminGroupUsersList");
      _jspx_th_showview_showViewParams_0.setViewParams(viewParams);
      int _jspx_eval_showview_showViewParams_0 = _jspx_th_showview_showViewParams_0.doStartTag();
      // SKIP_PAGE returns the handler to the pool and stops at once, so the closing div is not
      // written; the finally block still releases the page context.
      if (_jspx_th_showview_showViewParams_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        showViewParamsTagPool.reuse(_jspx_th_showview_showViewParams_0);
        return;
      }
      showViewParamsTagPool.reuse(_jspx_th_showview_showViewParams_0);
      out.write("\n</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException is swallowed on purpose, because it only means that rendering stopped
      // early.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, buffered output can only be flushed; otherwise it is
            // cleared so that the error page does not follow half-rendered markup.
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
      // Runs on every path, including the early return after SKIP_PAGE, so the page context goes
      // back to the factory.
      jspFactory.releasePageContext(_jspx_page_context);
    }
  }
}
