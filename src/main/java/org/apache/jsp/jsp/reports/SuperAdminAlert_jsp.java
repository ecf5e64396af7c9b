/*
 * Renders an HTML dialog fragment that reports how many super-admin accounts exist and embeds the
 * SuperAdminAlertList view between a title and a note. _jspService reads the view context from
 * request attributes and records a PERSONALIZE choice in the session. It then writes inline script
 * flags describing the server's slave state and builds the table. The embedded view comes from
 * renderShowView, which uses a tag handler pool that _jspInit creates and _jspDestroy releases.
 * Any throwable other than SkipPageException goes to the page context, and the finally block
 * always releases the page context.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.DispatcherType;
import javax.servlet.ServletException;

public final class SuperAdminAlert_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance; supplies the page context for each request, takes it back in the
   * finally block, and gives _jspInit the expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value; handed out unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // An initial capacity of 2 matches the two entries added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names exposed to the container through getPackageImports; filled once in the static
   * block below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class names exposed through getClassImports.
   */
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
  }

  static {
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Returns the static map itself, not a copy.
   */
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
   * Pool of showView tag handlers used with only viewName set and no body; renderShowView borrows
   * from it and puts handlers back.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before the first _jspService call, because renderShowView takes handlers from the
   * pool created here.
   */
  public void _jspInit() {
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled handlers; renderShowView must not run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that error dispatches pass with any method; a
    // PUT, for example, gets 405 and nothing else is written.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(405, "JSPs only permit GET POST or HEAD");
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
      // Arguments mean no error page, a session is needed, an 8192-byte buffer and autoflush on,
      // so the session used below comes from this context.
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

// The caller must set VIEW_CTX; without it getUniqueId throws and the catch block handles the
// failure.
ViewContext vcb = (ViewContext)request.getAttribute("VIEW_CTX");
String viewName = vcb.getUniqueId();
String themeDir = (String)request.getAttribute("THEME_DIR");
String compURL = vcb.getReferenceId();

// Only the exact values TRUE or FALSE change the session; any other value, or none, leaves the
// earlier session setting as it was.
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE", "TRUE");
}
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
	session.setAttribute("PERSONALIZE", "FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated request; with no principal this line throws before any table output.
String userName = request.getUserPrincipal().getName();

	// An existing css.path system property wins over THEME_DIR; when it is unset, this request's
	// THEME_DIR becomes the process-wide value, so later requests reuse it. A null THEME_DIR turns
	// into the text "null" through the string concatenation.
	String css_Path = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", css_Path);
	} 

	String saveButton = "submit";
	String disablemsg = "";
	String cBClass = "save_btn";
	String nextCls="next_spl";
	// On a slave, the save control becomes a plain button with disabled styling and a hover tip
	// carrying the localized not-permitted message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		 saveButton = "button";
		 disablemsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		 cBClass = "save_btn_disabled";
		 nextCls="nextd_spl";
	}

	// Each of the four checks below writes one script block defining a string flag of 'true' or
	// 'false' for client-side scripts.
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
	
out.write("\n\n");

	// A null list leaves userCount at 0 and onlyOneAdmin false, so the plural title shows 0; one
	// id selects TitleText1, while three ids select TitleText2 with 3.
	ArrayList uList = PMPNotificationUtils.getSuperAdminUserIds(false);
	int userCount=0;
	boolean onlyOneAdmin = false;
	if(uList!=null){
		userCount = uList.size();
		if(userCount==1){
			onlyOneAdmin=true;
		}
	}

out.write("\n<div>\n<table width=\"95%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"padding-bottom:10px;padding-top:15px; \">\n\t<tbody>\n\t<tr><td align=\"left\"><img src=\"");
// The icon path is built from css_Path; a value of /themes/x gives
// /themes/x/images/pwd_verify.gif.
out.print(css_Path);
out.write("/images/pwd_verify.gif\" height=\"18\" width=\"18\" style=\"margin-right:5px;margin-left:5px;\"/><strong>\n\t");
if(onlyOneAdmin){		
out.write("\n\t");
// userCount is boxed into the message arguments so the localized text can place the count.
out.print(I18N.getMsg("jsp.reports.SuperAdminAlert.TitleText1",new Object[]{userCount}));
out.write("\n\t");
}else{
out.write("\n\t");
out.print(I18N.getMsg("jsp.reports.SuperAdminAlert.TitleText2",new Object[]{userCount}));
out.write("\n\t");
}
out.write("\n\t</strong></td></tr>\n\t<tr><td style=\"padding-top:20px;text-align:justify\">");
// If the embedded view ends with SKIP_PAGE, the note and OK button are not written, and the
// finally block still releases the page context.
if (renderShowView(_jspx_page_context))
        return;
out.write("</td></tr> \n\t<tr><td style=\"padding-top:15px;text-align:justify\"><div style=\"width: 530px; margin-top: 8px; margin-left: 8px;\" class=\"Note_cc help_ccontent\">\n\t  ");
out.print(I18N.getMsg("jsp.reports.SuperAdminAlert.NoteText"));
// The OK button only runs the closeDialog script and submits nothing.
out.write("</div></td></tr> \n\t</tbody>\n</table>\n</div>\n<div style=\"width: 550px; margin-top: 10px;margin-bottom: 10px;\" class=\"grad_shad\"></div>\n<div align=\"center\" style=\"margin-bottom: 10px;\">\n    <button onclick=\"javascript:closeDialog();\" class=\"sec_button\" type=\"button\"><span><em>");
out.print(I18N.getMsg("OK"));
out.write("</em></span></button>\n</div>\n");
} catch (java.lang.Throwable t) {
// SkipPageException ends the page quietly; for other throwables, buffered output is flushed if the
// response is already committed, or discarded otherwise so error output starts clean.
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
// Without a page context, because getPageContext itself failed, the throwable is wrapped in a
// ServletException instead.
if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
else throw new ServletException(t);
}
} finally {
_jspxFactory.releasePageContext(_jspx_page_context);
}
}

/**
 * Renders the SuperAdminAlertList view inline with a pooled ShowViewTag and returns true when its
 * end tag asks to skip the rest of the page, so _jspService stops writing. A throwable from either
 * tag call propagates to _jspService's catch block without the handler going back to the pool.
 */
private boolean renderShowView(javax.servlet.jsp.PageContext _jspx_page_context)
  throws java.lang.Throwable {
  javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
  javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    // A null parent marks the tag as top-level on this page.
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("SuperAdminAlertList");
    // The start result is kept but not acted on, since the tag has no body to evaluate.
    int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
    // Returning the handler to the pool on both paths lets later requests reuse it.
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
      return true;
    }
    _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_0);
    return false;
  }
}
