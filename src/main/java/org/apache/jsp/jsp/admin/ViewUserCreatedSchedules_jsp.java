/*
 * Renders the admin page that lists user-created schedules. _jspService rejects unsupported HTTP
 * methods, opens a page context, records a PERSONALIZE choice in the session, and writes
 * JavaScript flags describing the server's replica roles. Only when edition feature (byte)24 is
 * enabled and the caller has the Administrator role does it emit a tab-preference dropdown and the
 * schedule list. The list is drawn by one of two showView helpers, chosen by whether the user is a
 * super admin. Both helpers borrow handlers from the tag pool that _jspInit creates and
 * _jspDestroy releases, so _jspInit must run before any request.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.TagHandlerPool;

public final class ViewUserCreatedSchedules_jsp extends org.apache.jasper.runtime.HttpJspBase
implements org.apache.jasper.runtime.JspSourceDependent,
org.apache.jasper.runtime.JspSourceImports{

	/**
	 * One factory shared by every instance; it supplies the per-request page contexts and the
	 * application context read in _jspInit.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory =
	        JspFactory.getDefaultFactory();

	/**
	 * Maps each included fragment path to a last-modified stamp, which the runtime reads through
	 * getDependants to notice when an included fragment changes.
	 */
	private static java.util.Map<String,Long> _jspx_dependants;

	static {
		_jspx_dependants = new java.util.HashMap<String,Long>(2);
		_jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
		_jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
	}

	/**
	 * Package and class imports reported through getPackageImports and getClassImports, which the
	 * runtime uses when resolving names in this page.
	 */
	private static final java.util.Set<java.lang.String> _jspx_imports_packages;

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
	 * Returns the shared static map itself, so every caller sees the same instance.
	 */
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
	 * Per-instance pool of ShowViewTag handlers shared by both showView helpers; it is null until
	 * _jspInit runs.
	 */
	private TagHandlerPool _jspx_tagPool_clientapi_showview;

	private javax.el.ExpressionFactory _el_expressionfactory;
	private org.apache.tomcat.InstanceManager _jsp_instancemanager;

	/**
	 * Must complete before any request, because both showView helpers call get on the pool created
	 * here.
	 */
	public void _jspInit()  {
		_jspx_tagPool_clientapi_showview = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases the handlers the pool still holds once the servlet is taken out of service.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_clientapi_showview.release();
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response)
	throws java.io.IOException, ServletException {

		// GET, POST and HEAD pass, and so does any error dispatch; a PUT forwarded here as an
		// error page still renders, while a direct PUT gets 405.
		final java.lang.String _jspx_method = request.getMethod();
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
			// The arguments ask for a session, an 8192-character buffer and autoflush; the session
			// is needed for the PERSONALIZE handling below.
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
			// VIEW_CTX and THEME_DIR must already be set as request attributes by whatever
			// includes this page.
			ViewContext vc = ((ViewContext)(( ViewContext)request.getAttribute("VIEW_CTX")));
			String viewname = vc.getUniqueId();
			String themeDir= ((String)(request.getAttribute("THEME_DIR")));
			String refId = vc.getReferenceId();
			
			// Only the exact, case-sensitive values TRUE or FALSE change the session; any other
			// value, or no parameter, keeps the earlier setting.
			if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("TRUE")))
			{
				session.setAttribute("PERSONALIZE","TRUE");
			}
			if(request.getParameter("PERSONALIZE")!=null && (request.getParameter("PERSONALIZE").equals("FALSE")))
			{
				session.setAttribute("PERSONALIZE","FALSE");
			}
			out.write('\n');
			out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
			String userName=request.getUserPrincipal().getName();
			// When css.path is unset, the default is built by concatenation, so a missing
			// THEME_DIR attribute becomes the literal text null rather than a null value.
			String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
			
			// Stores the value JVM-wide, so the theme seen on the first such request is what every
			// later request reads from css.path.
			if(System.getProperty("css.path")==null)
			{
				System.setProperty("css.path",csspath);
			}
			// Save-button defaults for a normal server; on a replica (isSlave or the MSSQL flag)
			// they switch to a plain button, a disabled style and a red tooltip.
			String isPermitted = "submit";
			String title = "";
			String isPermittedClass = "save_btn";
			String nextTab = "next_spl";
			if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
			{
				 isPermitted = "button";
				 title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				 isPermittedClass = "save_btn_disabled";
				 nextTab = 	"nextd_spl";
			}
			// Each of the four role flags is written as the string 'true' or 'false', so client
			// scripts must compare against strings, not booleans.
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
			out.write("\n\n");
			// All visible markup and both views sit inside this check; a request that fails it
			// gets only the script flags written above.
			if(FeatureEditionMapper.featureEnabled((byte)24) && request.isUserInRole("Administrator"))
{
		 long userId=PMPUtils.getUserIdFromSession(request);
		// Whether this tab is the user's default view; it is printed into the
		// showHideDefaultTabSetting call at the end so the client can mark the menu entry.
		boolean autoLogonFlag=AutoLogonHelperUtil.isTabViewDefault(userId,"UserCreatedSchedule","MANAGESCHEDULETABVIEW");
			// Dropdown with two entries: one calls updateUserPreference to make this tab the
			// default, the other opens the manage_schedules help in an 800 by 450 popup.
			out.write("\n<div style=\"position:relative; height:1px; top: -35px;\">\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"right:-2px;\">\n\t<span class=\"hmleft_btn_a\"></span>\n\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>  \n<div id=\"as_dropdown\" style=\"display: none;\">\n\t<div class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999;\" >\n\t\t<ul>\n\t\t\t<li><a style=\"border-bottom:1px dotted #B5D2FF;\" href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
			out.print(I18N.getMsg("jsp.ViewScheduleDetails.set_this_tabDefault_manageSchedule",new Object[]{}));
			out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=manage_schedules','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
			out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help",new Object[]{}));
			out.write(' ');
			out.write('-');
			out.write(' ');
			out.print(I18N.getMsg("jsp.admin.view_schedules",new Object[]{}));
			out.write("</a></li>\n\t</ul>\n\t</div>\n</div>\n</div>\n");
  out.write("<html>\n");
  boolean isSuperAdmin=false;
  // Super admins get SuperAdminUserCreatedScheduleListView, and every other administrator gets
  // UserCreatedScheduleListView.
  isSuperAdmin=ResourceUtils.isSuperAdmin(userId);
  if(isSuperAdmin){ 
  out.write('\n');
  // A true result means the tag asked to skip the page; returning here drops the remaining output,
  // and the finally block still releases the page context.
  if (_jspx_meth_clientapi_showview_0((PageContext)_jspx_page_context))
								return;
  out.write("\n");
   } else { 
  out.write('\n');
  if (_jspx_meth_clientapi_showview_1((PageContext)_jspx_page_context))
								return;
  out.write('\n');
   } 
  out.write("\n\n</html>\n");
			// Clicking #usertabpreference shows the dropdown and binds a one-shot body click
			// handler, which hides the dropdown and then unbinds itself.
			out.write("<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n});\nshowHideDefaultTabSetting('");
			out.print(autoLogonFlag);
			out.write("','MANAGESCHEDULETABVIEW');//NO I18N\n</script>\n");
}
		} catch (Throwable t) {
			// SkipPageException ends the page quietly. For any other error, an uncommitted buffer
			// is cleared so partial HTML does not come before the error page, and a committed one
			// is flushed.
			if (!(t instanceof SkipPageException)){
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
			// Runs on every path, including the early returns after a skipped view, so the page
			// context is always handed back.
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

/**
 * Takes a handler from the pool, binds it to this page with no parent tag, names the super-admin
 * list view, and runs its start and end tags. The handler goes back to the pool on both exits, and
 * the method returns true only when doEndTag answers SKIP_PAGE.
 */
private boolean _jspx_meth_clientapi_showview_0(PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			JspWriter out = _jspx_page_context.getOut();
			//  client:showView
			com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_clientapi_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
			_jspx_th_clientapi_showview_0.setPageContext(_jspx_page_context);
			_jspx_th_clientapi_showview_0.setParent(null);
			_jspx_th_clientapi_showview_0.setViewName("SuperAdminUserCreatedScheduleListView");
			_jspx_th_clientapi_showview_0.doStartTag();
			if (_jspx_th_clientapi_showview_0.doEndTag() == Tag.SKIP_PAGE) {
				_jspx_tagPool_clientapi_showview.reuse(_jspx_th_clientapi_showview_0);
				return true;
			}
			_jspx_tagPool_clientapi_showview.reuse(_jspx_th_clientapi_showview_0);
			return false;
		}

/**
 * Works like the super-admin helper, but names UserCreatedScheduleListView; its true or false
 * result carries the same skip-page meaning for _jspService.
 */
private boolean _jspx_meth_clientapi_showview_1(PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			JspWriter out = _jspx_page_context.getOut();
			//  client:showView
			com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_showview_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_clientapi_showview.get(com.adventnet.client.view.web.ShowViewTag.class);
			_jspx_th_clientapi_showview_1.setPageContext(_jspx_page_context);
			_jspx_th_clientapi_showview_1.setParent(null);
			_jspx_th_clientapi_showview_1.setViewName("UserCreatedScheduleListView");
			_jspx_th_clientapi_showview_1.doStartTag();
			if (_jspx_th_clientapi_showview_1.doEndTag() == Tag.SKIP_PAGE) {
				_jspx_tagPool_clientapi_showview.reuse(_jspx_th_clientapi_showview_1);
				return true;
			}
			_jspx_tagPool_clientapi_showview.reuse(_jspx_th_clientapi_showview_1);
			return false;
		}
}
