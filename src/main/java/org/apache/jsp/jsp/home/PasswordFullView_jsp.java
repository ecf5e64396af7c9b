/*
 * Renders the password explorer page: it checks the HTTP method, reads the view context and theme
 * directory that the request must already carry, stores tree personalization in the session, and
 * writes inline script flags for the replication roles that ClientUtil reports. It then builds one
 * view-params string from the user id, optional request parameters and a tree setting, and passes
 * it to pooled ShowViewTag instances: one renders "PasswordTree" in the left panel, only when that
 * panel is shown, and the other always renders "PasswordTab". _jspInit must run before
 * _jspService, because it creates the tag pool that both helper methods borrow from and return to.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Page servlet run by the JSP container; the container calls _jspInit once, _jspService per
 * request and _jspDestroy at shutdown.
 */
public final class PasswordFullView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time; getDependants returns it so the
   * container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets returned through JspSourceImports, for the container to use when
   * it resolves unqualified class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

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
   * One pool shared by both showView helpers, for tags set with viewName and viewParams and no
   * body; created in _jspInit, released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_showView_viewName_viewParams_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Keeps only the text before the first '&', so each request parameter adds one entry to the
   * params string; for example "7&X=1" becomes "7", and a value with no '&' is returned whole.
   */
  private static String viewParamValue(String value) {
    int end = value.indexOf('&');
    return end < 0 ? value : value.substring(0, end);
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  public void _jspInit() {
    // The tag pool, EL factory and instance manager are all built from this servlet's config,
    // which is only available once init has run.
    _jspx_tagPool_showView_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_showView_viewName_viewParams_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final String _jspx_method = request.getMethod();
    // Error dispatches are exempt, so an error page forwarded here renders whatever the original
    // method was.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Opens a page context with a session, an 8192-character buffer and autoflush; every later
      // write goes through its writer.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
	// VIEW_CTX must be set by the caller; if it is missing, the next call throws
	// NullPointerException, which the catch block hands to handlePageException.
	ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");


	viewContext.getUniqueId();
	String themeDir= (String) request.getAttribute("THEME_DIR");
	viewContext.getReferenceId();
	
	// Tree personalization
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		// Only the exact values TRUE and FALSE change the session flag; any other value, or no
		// parameter, keeps what earlier requests stored.
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}
	

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
	
	  // Needs an authenticated request: with no principal this throws NullPointerException and the
	  // page fails through the catch block.
	  request.getUserPrincipal().getName();
	 
	  // The theme path is held in a JVM-wide system property: the first request stores its
	  // THEME_DIR (the text "null" if absent), and later requests read that stored value whatever
	  // their own THEME_DIR is.
	  String csspath=   System.getProperty("css.path", themeDir+"");
	 if(System.getProperty("css.path") == null){
		System.setProperty("css.path",csspath);
	   }

		Object[] arg = {};

		String submitType = "submit";
		String slaveTitle = ""; 
		String submitClass = "save_btn";
		String nextClass = "next_spl";
		
		
	   // On a slave instance the submit control becomes a plain button with disabled styles, so it
	   // no longer submits the form.
	   if(ClientUtil.isSlave()==true || ClientUtil.isMSSQLSlave == true)
	    {
			submitType = "button";
			slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",arg)+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			
			submitClass = "save_btn_disabled";
			nextClass = "nextd_spl";
		}
	   
    // Each role is exposed to page scripts as the string 'true' or 'false', not a boolean, so
    // script checks must compare strings.
    if(ClientUtil.isSlave()){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isSlaveServer()){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isMSSQLSlave()){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if(ClientUtil.isPGSQLSlave()){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
out.write('\n');

// Reads the user, role and settings once up front; the HTML below only branches on these locals.
long userId=PersistenceHandler.getUserId(request);
boolean isUserExists = PersistenceHandler.isUserExists();
Boolean isAdmin= request.isUserInRole("Administrator");
String leftContainerStatus = ResourceUtils.getLeftContainerStatus();
PMPUtils.isSettingEnabled("GLOBALTREE");
boolean treeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
String viewName = "PasswordTab";
String gId=request.getParameter("GROUPID");
String passType = request.getParameter("PASSTYPE");
String groupType = request.getParameter("GROUP_TYPE");
// Example trace: userId 5, GROUPID "7&X=1", no PASSTYPE or GROUP_TYPE, tree not collapsed gives
// "USERID=5&GROUPID=7&ISHOMETREECOLLAPSED=false&VIEW_NAME=PasswordTab".
String userParam="USERID="+userId;
if(gId != null)
{
	userParam += "&GROUPID="+viewParamValue(gId);
}
if(passType != null)
{
	userParam += "&PASSTYPE="+viewParamValue(passType);
}
if(groupType != null)
{
	userParam += "&GROUP_TYPE="+viewParamValue(groupType);
}
	// The collapse flag is always appended, true or false, so the views receive an explicit value
	// either way.
	if(treeCollapsed)
	{
		userParam=userParam+"&ISHOMETREECOLLAPSED=true";
	}
	else
	{
		userParam=userParam+"&ISHOMETREECOLLAPSED=false";
	}
	if(viewName != null){
		userParam=userParam+"&VIEW_NAME="+viewName;
	}
	else{
		userParam +="&GROUP_TYPE="+"My Favourite Passwords";
	 }
out.write("\n\t<script>closeCustomAutoLogon();</script>\n\t<table width=\"100%\" valign=\"top\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t<tr>\n");

out.write("\n\t\t\t<td width=\"312\" valign=\"top\" id=\"left_container\" ");
// The panel is shown only when the status is exactly "true"; null or any other text hides it.
if(leftContainerStatus!=null && leftContainerStatus.equals("true")) { 
out.write("class=\"show\"");
 } 
else 
{
out.write("class=\"hide\"");
 } 
out.write(" style=\"padding:13px 10px 0px 0px;\"><table width=\"312\"  valign=\"top\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n\t\t\t\t\t<tr class=\"view_mid\">\n\t\t\t\t\t\t<td width=\"6\"><img src=\"");
out.print(csspath);
out.write("/images/view_left_curve.gif\"></td>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<td class=\"allpwd\" nowrap><span style=\"float:left\">\n\t\t\t\t\t\t");
out.print(I18N.getMsg("jsp.home.PasswordFullView.Password_Explorer",new Object[0]));
out.write("\n\t\t\t\t\t\t&nbsp;&nbsp;</span><span style=\"float:right;padding-left:0px;\">\n\t\t\t\t\t\t");

						// Administrators get the admin help topic; every other user gets the user
						// help topic in the same popup size.
						if(isAdmin){
out.write("<a href='javascript:void(null)' \n\t\t\t\t\t\tonClick=centrePopup('ACContextHelp.ma?TARGET=admin_nested_group','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'>");
						}
						else
						{
out.write("</a><a href='javascript:void(null)' \n\t\t\t\t\t\tonClick=centrePopup('ACContextHelp.ma?TARGET=user_nested_group','new',800,450,1,1);><img src='themes/passtrix/images/contexthlp.gif' width='18' height='18'></a>");
						}
						
out.write(" \n</td>\n\t\t\t\t\t\t<td width=\"6\"><img src=\"");
out.print(csspath);
out.write("/images/view_right_curve.gif\"></td>\n\t\t\t\t\t</tr>\n\t\t\t\t</table>\n<div class=\"view_border\" style=\"padding:10px 0px 0px 5px;\" id=\"tree_view_id\">\n\t");

	  // The tree view is rendered only for a visible panel; otherwise the div holds just a
	  // non-breaking space.
	  if(leftContainerStatus!=null && leftContainerStatus.equals("true"))
	  {
	
out.write('\n');
out.write('	');
// A true return means the tag asked to skip the rest of the page; returning here stops all output,
// while the finally block still releases the page context.
if (_jspx_meth_showView_0(_jspx_page_context, userParam))
        return;
out.write('\n');
out.write('	');
 } 
out.write("\n&nbsp;</div>\n</td>\n");

out.write("\n<td valign=\"top\" nowrap>&nbsp;\n\t<div id=\"Password_View_Div_Id\" style=\"padding:0px; margin:0px;\">\n\t\t");
// The main tab view gets the same params string as the tree, so both see the same user, group and
// collapse values.
if (_jspx_meth_showView_1(_jspx_page_context, userParam))
        return;
out.write("\n\t</div>\n</td>\n</tr>\n</table>\n\n");

// The toggle strip appears only when a user exists; its class and arrow image mirror the panel
// state, left arrow when shown and right arrow when hidden.
if(isUserExists){
out.write(" \n<div id=\"middle_container\" ");
if(leftContainerStatus!=null && leftContainerStatus.equals("true")) { 
out.write("class=\"leftContainerCollapse\"");
 } 
else 
{
out.write("class=\"leftContainerExpand\"");
} 
out.write("><img ");
if(leftContainerStatus!=null && leftContainerStatus.equals("true")) { 
out.write("src=\"");
out.print(csspath);
out.write("/images/left.gif\"");
 } 
else 
{
out.write("src=\"");
out.print(csspath);
out.write("/images/right.gif\"");
} 
out.write(" onClick=\"hideLeftContainer();\" class=\"hand\"></div>\n  \n");
}
out.write('\n');
 
	
	 
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal early stop and is left alone; for other errors, output
      // already committed is flushed, otherwise the buffer is cleared so the error page starts
      // empty, and IOExceptions from this cleanup are ignored.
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
      // Runs on every path, including the early returns after a skipped page.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Borrows a tag from the shared pool, renders "PasswordTree" with the given params, and returns it
 * to the pool on both paths; returns true only when doEndTag reports SKIP_PAGE.
 */
private boolean _jspx_meth_showView_0(javax.servlet.jsp.PageContext _jspx_page_context, String userParam)
        throws java.lang.Throwable {
    //  com.adventnet.client.view.web.ShowViewTag
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_showView_0.setParent(null);
    _jspx_th_showView_0.setViewName("PasswordTree");
    _jspx_th_showView_0.setViewParams(userParam);
    // The result is not checked because the tag is used with no body.
    _jspx_th_showView_0.doStartTag();
    if (_jspx_th_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showView_viewName_viewParams_nobody.reuse(_jspx_th_showView_0);
      return true;
    }
    _jspx_tagPool_showView_viewName_viewParams_nobody.reuse(_jspx_th_showView_0);
    return false;
  }

/**
 * Same sequence as the tree helper, but renders "PasswordTab"; true again means the caller must
 * stop writing the page.
 */
private boolean _jspx_meth_showView_1(javax.servlet.jsp.PageContext _jspx_page_context, String userParam)
        throws java.lang.Throwable {
    //  com.adventnet.client.view.web.ShowViewTag
    com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_showView_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_showView_1.setParent(null);
    _jspx_th_showView_1.setViewName("PasswordTab");
    _jspx_th_showView_1.setViewParams(userParam);
    _jspx_th_showView_1.doStartTag();
    if (_jspx_th_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_showView_viewName_viewParams_nobody.reuse(_jspx_th_showView_1);
      return true;
    }
    _jspx_tagPool_showView_viewName_viewParams_nobody.reuse(_jspx_th_showView_1);
    return false;
  }
}
