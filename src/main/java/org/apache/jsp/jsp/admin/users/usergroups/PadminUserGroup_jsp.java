/*
 * Renders the User Groups panel: a header with a themed icon and a localized title, a localized
 * description, the PadminUserGroupView view, and an OK button that calls closeDialog. It shares
 * the same prelude as the member-list page: a VIEW_CTX context, an optional PERSONALIZE session
 * flag, the css.path theme directory and the replica-role script variables. The isDialog parameter
 * adds a fixed-height, scrolling style to the enclosing div. The view itself is rendered in
 * doShowView with a ShowViewTag borrowed from a pool that _jspInit creates and _jspDestroy
 * releases. A true result from doShowView ends the response early.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class PadminUserGroup_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  private static final JspFactory jspFactory = JspFactory.getDefaultFactory();

  /**
   * Included fragment paths with the numbers returned through getDependants; the container uses
   * them to tell whether the included fragments changed.
   */
  private static Map<String, Long> dependants;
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
   * Pool of ShowViewTag handlers used only by doShowView; each borrowed handler must be returned
   * with reuse on both of its exit paths.
   */
  private TagHandlerPool showViewNameTagPool;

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

  /**
   * Runs once before any request, so doShowView can rely on the pool existing.
   */
  public void _jspInit() {
    showViewNameTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    elExpressionFactory = jspFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    jspInstanceManager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases every pooled handler when the servlet is taken out of service.
    showViewNameTagPool.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // Error dispatches bypass the method check, so an error forwarded here renders whatever the
    // original method was.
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
      // The buffered page context lets the catch block clear partial output as long as the
      // response is not yet committed.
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

    	// If VIEW_CTX is missing, getUniqueId throws and the request ends in the catch block.
    	ViewContext passtrix_ctx = (ViewContext) request.getAttribute("VIEW_CTX");
    	String viewName1 = passtrix_ctx.getUniqueId();
    	String frame_dir = (String) request.getAttribute("THEME_DIR");  
    	String referenceId = passtrix_ctx.getReferenceId();
    	// Only the exact strings TRUE or FALSE update the session; any other value, or no
    	// parameter, leaves it unchanged.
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

    // An unauthenticated request has no principal, so this line requires the caller to be logged
    // in.
    final String userName = request.getUserPrincipal().getName();	
	// propFrameDir is read back from the JVM-wide property, so the icon path written later uses
	// whichever theme directory first set css.path, not necessarily this request's THEME_DIR.
	String propFrameDir = System.getProperty("css.path", "" + frame_dir);
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",propFrameDir);
	}
	String ClassName = "submit";
	String vbLessielement = "";
	String ClassName2 = "save_btn";
	String ClassName3 = "next_spl";
	// On a replica, the submit, save and next classes take their disabled forms, and a tooltip
	// handler with the localized message is prepared.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){ ClassName = "button"; vbLessielement = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; ClassName2 = "save_btn_disabled"; ClassName3 = "nextd_spl"; }
	// Writes four script variables, each the string 'true' or 'false', describing the server's
	// replica role for page scripts.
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

	boolean isDialog = false;
	// parseBoolean returns true only for true in any letter case; an absent parameter or a value
	// such as yes gives false.
	isDialog = Boolean.parseBoolean(request.getParameter("isDialog"));

      out.write("\n<div id=\"encloseGroupView\" ");
      // In dialog mode the wrapper gets a height of 550px and a vertical scrollbar, so a long view
      // scrolls inside the dialog.
      if (isDialog) {
      out.write("style=\"padding-right:10px;padding-left:5px;padding-top:5px;height:550px;overflow-y:scroll\"");
      }
      out.write(">\n<div class=\"header_txt\"><img height=\"24\" width=\"24\" src=\"");
      // The icon URL is the context path, then the theme directory, then /images/user_groups.png;
      // for example, /app and /themes/blue give /app/themes/blue/images/user_groups.png.
      out.print(request.getContextPath());
      out.print(propFrameDir);
      out.write("/images/user_groups.png\" align=\"absmiddle\" border=\"0\" >&nbsp;");
      out.print( I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.User_Groups"));
      out.write("</div>\n<p style=\"padding-top:5px;padding-bottom:5px;line-height:20px;\">");
      out.print( I18N.getMsg("jsp.padminusergroups.Description"));
      out.write("</p>\n");
      // A true result means the view tag asked to skip the page, so the closing div and the OK
      // button are not written.
      if (doShowView(pageContext)) return;
      // The closing div ends the scrolling wrapper first, so the OK button stays visible below it
      // in dialog mode.
      out.write("\n</div>\n<div style=\"text-align:center;padding-top:7px;\">\n<button type=\"button\" onClick=\"closeDialog(null,this);\"  class=\"uni_button\"><span><em>");
      out.print( I18N.getMsg("jsp.IntegrityCheck.Ok") );
      out.write("</em></span></button>\n</div>");
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored because it only signals that rendering stopped early.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Committed output can only be flushed; uncommitted output is cleared so the error
            // page starts from an empty buffer.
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
      // Runs even after the early return on SKIP_PAGE, so the page context is always released.
      jspFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Returns true when the ShowViewTag's doEndTag asks to skip the rest of the page, and false when
   * rendering should continue; it throws Throwable so tag errors reach the caller's catch block.
   */
  private boolean doShowView(PageContext _jspx_page_context)
          throws Throwable
  {
    PageContext pageContext = _jspx_page_context;
    // Writes through the same JspWriter as the caller, so the view's markup lands in the buffer at
    // the position where the call occurs.
    JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    ShowViewTag _jspx_th_showview_showView_0 = (ShowViewTag) showViewNameTagPool.get(ShowViewTag.class);
    _jspx_th_showview_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showview_showView_0.setParent(null);
    // Only the view name is set here; unlike the member-list page, no view parameters are passed.
    _jspx_th_showview_showView_0.setViewName("PadminUserGroupView");
    int _jspx_eval_showview_showView_0 = _jspx_th_showview_showView_0.doStartTag();
    // The handler is returned to the pool before the early return, so a skipped page does not leak
    // pooled handlers.
    if (_jspx_th_showview_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      showViewNameTagPool.reuse(_jspx_th_showview_showView_0);
      return true;
    }
    showViewNameTagPool.reuse(_jspx_th_showview_showView_0);
    return false;
  }
}
