/*
 * Renders the resource-groups page as HTML for GET, POST, HEAD or error-dispatched requests. It
 * reads the view context and the user principal from the request. It then asks utility classes for
 * the user's roles, export permissions, configuration values and enabled feature codes, and uses
 * those flags to choose which toolbar buttons, dropdown menus and script snippets to write. The
 * main branch splits on super-admin status, then on slave status, then on a per-user performance
 * preference, and ends by embedding a pooled ShowViewTag for either the SuperGroupView or the
 * GroupView table. Each of the four private helpers runs one ShowMenu tag into the same page
 * context and returns false. The ShowViewTag pool is created in _jspInit and released in
 * _jspDestroy, and every request in between borrows from it.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.HelpDeskUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.jsp.tag.webShowMenu_tag;

/**
 * Servlet whose _jspService writes the whole page. The three getters report its included files and
 * imports to the JSP runtime.
 */
public final class GroupView_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Process-wide JspFactory. It supplies and later releases the PageContext for each request, and
   * it provides the application's expression factory at init time.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included resource to a last-modified time in milliseconds. getDependants returns it
   * so the runtime can detect when those sources change.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Package import names reported through getPackageImports. They are filled once in the static
   * block below.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Individual class import names reported through getClassImports. They are filled once in the
   * static block below.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Initial capacity of 3 matches the three included resources put just below.
    _jspx_dependants = new java.util.HashMap<String,Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Taken in _jspInit from the servlet context's JSP application context.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Tomcat instance manager used by the four menu helpers. It registers each ShowMenu tag before
   * doTag and destroys it afterwards, so the container manages that instance's lifecycle.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Pool of ShowViewTag handlers that have viewName and viewParams attributes and no body. The
   * SuperGroupView and GroupView embeds both borrow handlers from it and return them to it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * Lets the JSP runtime see which included files this page depends on, so a change to any of them
   * can be noticed.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs once before any request is served. It must create the tag pool and the instance manager,
   * because _jspService and the menu helpers dereference both without null checks.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled ShowViewTag handlers when the servlet is taken out of service. No request
   * may use the pool after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Writes the page through the PageContext's JspWriter. A disallowed HTTP method gets a 405
   * before any output. A SKIP_PAGE from an embedded view ends output early. Any other Throwable
   * goes to the page's error handling. The finally block releases the PageContext on every path
   * that acquired it.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, so PUT or DELETE gets 405. The exception is a request
    // arriving through an error dispatch, which is let through with any method so an error page
    // can still render.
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
      // Arguments are: no error-page URL, session required, an 8192-byte buffer, and autoflush on.
      // Because a session is requested, the session variable used below is non-null.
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

    // VIEW_CTX must be set as a request attribute before this page runs. If it is absent,
    // getUniqueId throws NullPointerException, and that exception reaches the catch block.
    final ViewContext viewctx = (ViewContext)request.getAttribute("VIEW_CTX");
    final String uniqueId = viewctx.getUniqueId();
    final String THEME = (String)request.getAttribute("THEME_DIR");
    final String REFERENCE_ID = viewctx.getReferenceId();
    
    // The session attribute changes only for the exact values TRUE or FALSE. For example,
    // PERSONALIZE=true in lower case, or a missing parameter, leaves whatever the session already
    // holds.
    if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
      session.setAttribute("PERSONALIZE","TRUE"); //NO I18N
    }
    if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
      session.setAttribute("PERSONALIZE","FALSE");  //NO I18N
    }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

    // Requires an authenticated request: getUserPrincipal returns null for an anonymous request,
    // and this line would then throw.
    String loginName = request.getUserPrincipal().getName().toString();  

// csspath comes from the css.path system property when that is set, and otherwise from THEME_DIR.
// If THEME_DIR is absent as well, concatenation turns the null into the text "null".
String csspath=System.getProperty("css.path","" +(String)request.getAttribute("THEME_DIR"));
   // Only the first request that finds css.path unset stores its path JVM-wide. Later requests
   // then read that stored value, whatever their own THEME_DIR is. For example, a first theme of
   // /themes/blue stays in effect for all later pages.
   if (System.getProperty("css.path")==null){
      System.setProperty("css.path",csspath);
   }

// Defaults for a server that may submit. Either slave check below swaps in disabled variants and a
// warning tooltip.
String submitType = "submit";
String slaveTitle = "";
String submitClass="save_btn";
String nextClass="next_spl";	
// Mixes two forms: isSlave() as a method and isMSSQLSlave read as a field.
if (ClientUtil.isSlave()||ClientUtil.isMSSQLSlave) {
	submitType = "button";
	// slaveTitle holds inline mouse handlers that show the localized "not permitted" message in a
	// red tooltip.
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}
// Each of the four server-role checks writes a script global set to the string 'true' or 'false'.
// Both branches write a value, so page scripts always find the variable defined.
if(ClientUtil.isSlave()){

out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

} else {

out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

	}

out.write('\n');
if(ClientUtil.isSlaveServer()){

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

} else {

out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");

	}

out.write('\n');
if(ClientUtil.isMSSQLSlave()){

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

out.write('\n');
if(ClientUtil.isPGSQLSlave()){

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

} else {

out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

	}

out.write("\n\n");

    // Reads the principal name again. It only feeds param, so a user named admin yields the view
    // parameter string USERNAME=admin.
    String USERNAME = request.getUserPrincipal().getName();
    // userId keys every per-user permission lookup that follows.
    long userId = PersistenceHandler.getUserId(request);
    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
    String  param="USERNAME="+USERNAME;
    // isUserInRole returns a primitive boolean, so these boxed values are never null, and unboxing
    // them later in !isPassAdmin cannot throw.
    Boolean isPassAdmin =  request.isUserInRole("Password Administrator");
    Boolean isAdmin =  request.isUserInRole("Administrator");
boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToDropboxEnabled(userId);
// isOfflineAllowed takes no user id, unlike the other flags here. Every export button, menu item
// and script binding below also requires it.
boolean isOfflineAllowed = PMPOfflineUtils.isRGTabEnabled();
boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
// True when this user's default view in RESOURCETABVIEW is the Groups tab. It is handed to
// showHideDefaultTabSetting at the very end of the page.
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "Groups", "RESOURCETABVIEW");	
// PICKINDIVIDUALLY chooses the Add button style in the performance layout. "both" gives a dropdown
// offering static and criteria groups. "pick" links straight to the static-group dialog. Any other
// value links to the criteria-group menu. A null value would throw at the first equals call.
String isPickIndividually = PMPUtils.getConfiguration("PICKINDIVIDUALLY");
// When true, the page draws its own Add button and uses the PerfGroupViewMenu menu id. When false,
// the standard GroupViewMenu is shown instead.
boolean isUserPerf =ClientUtil.getUserPerf() ;
// True if any feature code used by the bulk configuration dropdown is enabled. The bulk button and
// its ttip6 script binding appear only then. The dropdown items further down test the same codes
// one by one.
boolean displayBulkOptionMenu = FeatureEditionMapper.featureEnabled((byte)30) || FeatureEditionMapper.featureEnabled((byte)30) || FeatureEditionMapper.featureEnabled((byte)28) || FeatureEditionMapper.featureEnabled((byte)24) || FeatureEditionMapper.featureEnabled((byte)30) || FeatureEditionMapper.featureEnabled((byte)30) || FeatureEditionMapper.featureEnabled((byte)28) || FeatureEditionMapper.featureEnabled((byte)28) ;

// Settings gear dropdown. "Make default" calls updateUserPreference, and the help entry opens
// context help for resource groups in an 800x450 popup.
out.write("\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; top: -35px;\">\n\t<div class=\"help_contxt_restab\" id=\"usertabpreference\">\n\t\t<span class=\"hmleft_btn_a\"></span>\n\t\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n\t</div>\n\t<div id=\"as_dropdown\" class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999; display:none;\">\n\t\t<ul>\n\t\t\t<li><a href=\"javascript:;\" onClick=\"updateUserPreference();\" style=\"border-bottom:1px dotted #B5D2FF;\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Resource"));
out.write("</span></a>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=resource_groups','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\" id=\"pad_id\"> </span>");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write(' ');
out.write('-');
out.write(' ');
out.print(I18N.getMsg("jsp.audit.AuditScope.Resource_Groups"));
out.write("</a>\n\t\t</ul>\n\t</div>\n</div>\n<!-- Settings Gear End -->\n\n<div id=\"groupview\" class=\"show\">\n");
// Super admins get the SuperGroupView table, with menus keyed by unique id SuperGroupView.
// Everyone else gets the same toolbar structure keyed to GroupView.
if(isSuperAdmin){
				// Non-slave servers get the full toolbar: add menu, bulk configuration, export and
				// report buttons. Slaves get only the export and report buttons.
				if(!ClientUtil.isSlave()){
			
out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n    <tr>\n    ");
if(!(isUserPerf)){
out.write("\n\t<td>");
// Every menu helper returns false after running its tag, so this return is not taken and rendering
// continues. An exception from the tag still reaches the catch block.
if ( superGroupViewMenu(_jspx_page_context)) {
	return;}
out.write("</td>\n\t");
}else{
// For example, with PICKINDIVIDUALLY set to "both", this draws the addMenuIcon trigger with a
// dropdown edge, and ttip8 later binds it to addMenuOptions. The other two cases draw direct links
// with a plain right edge.
if (isPickIndividually.equals("both")) {
out.write("\n\t<td style=\"padding:14px 0px 0px 0px\">\n        <span class=\"hmleft_btn\"></span>\n        <span class=\"hmmiddle_btn\" id=\"addMenuIcon\">");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</span>\n    \t<span class=\"hmdrop_right_btn\" id=\"addMenuRightIco\"></span>\n    </td>\n    ");
} else if(isPickIndividually.equals("pick")) {
out.write("\n    <td style=\"padding:14px 0px 0px 0px\">\n    <a href=\"javascript:invokeMenuAction('AddResourceGroupDialogMenu', 'GroupView',null)\">\n        <span class=\"hmleft_btn\"></span>\n        <span class=\"hmmiddle_btn\" id=\"addStaticMenuIcon\">");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</span>\n    \t<span class=\"hmright_btn\" id=\"addMenuRightIco\"></span>\n    </a>\n    </td> \n    ");
}else{
// Super admins see the criteria-group label on this link. The non-super branch shows the generic
// Add Group label for the same menu action.
out.write("\n    <td style=\"padding:14px 0px 0px 0px\">\n        <span class=\"hmleft_btn\"></span>\n        <span class=\"hmmiddle_btn\" id=\"addCriteriaMenuIcon\"><a href=\"javascript:invokeMenuAction('AddGroupMenu', 'GroupView',null)\">");
out.print(I18N.getMsg("jsp.resources.GroupView.Add_Criteria_Group"));
out.write("</a></span>\n    \t<span class=\"hmright_btn\" id=\"addMenuRightIco\"></span>\n    </td>\n    ");
}
out.write("\n\t<td>");
// Performance layout still renders a ShowMenu tag, with the PerfGroupViewMenu id, next to the
// custom Add button.
if ( perfSuperGroupViewMenu(_jspx_page_context)) {
	return;}
out.write("</td>\n\t");
}
out.write('\n');
out.write('\t');
if(displayBulkOptionMenu){
out.write("\n\t<td style=\"padding:14px 0px 0px 0px\">\n                <span class=\"hmleft_btn\"></span>\n                <span class=\"hmmiddle_btn\" id=\"bulkConfigIcon\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Bulk_Configuration"));
out.write("</span>\n                <span class=\"hmdrop_right_btn\" id=\"bulkConfigMenuRightIco\"></span>\n        </td>\n        ");
}
out.write("\n        ");
// The export button needs the global offline switch plus at least one of HTML, XLS or upload
// enabled for this user. The same condition decides whether ttip7 is bound in the closing script.
if(isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)){
out.write("\n        <td style=\"padding:14px 0px 0px 0px\">\n            <span class=\"hmleft_btn\"></span>\n            <span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
out.write("</span>\n            <span class=\"hmdrop_right_btn\" id=\"OfflineMenuRightIco\"></span>\n        </td>\n        ");
}
// The report button is hidden for Password Administrators and whenever feature code 28 is off.
// ttip5 in the closing script uses the identical test, so the button and its menu binding appear
// together.
if(!isPassAdmin && FeatureEditionMapper.featureEnabled((byte)28)){
out.write(" \n        <td style=\"padding:14px 0px 0px 0px\">\n            <span class=\"hmleft_btn\"></span>\n            <span class=\"hmmiddle_btn\" id=\"resGroupMenuIco\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
out.write("</span>\n            <span class=\"hmdrop_right_btn\" id=\"resGrpMenuRightIco\"></span>\n        </td>\n        ");
}
out.write("\n    </tr>\n</table>\n");
}
else{		
		
// Slave layout starts with an empty spacer cell and uses smaller padding, with no add or bulk
// buttons.
out.write(" \n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t    <tr>\n\t\t    <td style=\"padding:7px 0px 0px 0px;\">\n\t\t\t\t</td>\n");
if(isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)){
out.write("\n\t\t\t\t<td style=\"padding:11px 0px 0px 3px\">\n            <span class=\"hmleft_btn\"></span>\n            <span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
out.write("</span>\n            <span class=\"hmdrop_right_btn\" id=\"OfflineMenuRightIco\"></span>\n\t\t\t</td>\n        ");
}
if(!isPassAdmin && FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n\t\t<td style=\"padding:11px 0px 0px 3px\">\n\t\t<span class=\"hmleft_btn\" style=\"margin-top:1px;_margin-top:0px;margin-left:1px;\"></span><span class=\"hmmiddle_btn\" id=\"resGroupMenuIco\" style=\"margin-top:1px;_margin-top:0px;\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
out.write("</span><span class=\"hmdrop_right_btn\" id=\"resGrpMenuRightIco\" style=\"margin-top:1px;_margin-top:0px;\"></span><div style=\"clear:both;\"></div>\n\t\t</td>");
}
out.write("\n\t\t</tr>\n\t\t</table>\n    ");
}
out.write('\n');
out.write('\t');
	// Borrows a ShowViewTag from the pool and configures it for the SuperGroupView table with the
	// user's param string. The doStartTag result is not used because the tag has no body.
	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_0.setParent(null);
    _jspx_th_view_showView_0.setViewName("SuperGroupView"); //NO I18N
    _jspx_th_view_showView_0.setViewParams(param);
    int _jspx_eval_view_showView_0 = _jspx_th_view_showView_0.doStartTag();
    // A SKIP_PAGE result stops the rest of this page. The handler goes back to the pool before
    // returning, so an early exit does not lose a pooled instance.
    if (_jspx_th_view_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_view_showView_0);
      return;
    }
    // The normal path also returns the handler to the pool. Without this, each request would take
    // an instance that the pool never gets back.
    _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_view_showView_0);
out.write('\n');
out.write('\t');
} else { 
	// Mirrors the super-admin branch, using the GroupView unique id and the generic Add Group
	// labels.
	if(!ClientUtil.isSlave()){
			
out.write("\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n        <tr>\n\t    ");
if(!(isUserPerf)){
out.write("\n\t\t<td>");
// groupViewMenu returns false, so rendering continues past this point.
if ( groupViewMenu(_jspx_page_context)) {
	return;}
out.write("</td>\n\t\t");
}else{ 
if(isPickIndividually.equals("both")) {
out.write("\n\t\t<td style=\"padding:14px 0px 0px 0px\">\n    \t    <span class=\"hmleft_btn\"></span>\n        \t<span class=\"hmmiddle_btn\" id=\"addMenuIcon\">");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</span>\n    \t\t<span class=\"hmdrop_right_btn\" id=\"addMenuRightIco\"></span>\n   \t\t</td>\n    \t");
} else if(isPickIndividually.equals("pick")) {
out.write("\n    \t<td style=\"padding:14px 0px 0px 0px\">\n    \t<a href=\"javascript:invokeMenuAction('AddResourceGroupDialogMenu', 'GroupView',null)\">\n        \t<span class=\"hmleft_btn\"></span>\n        \t<span class=\"hmmiddle_btn\" id=\"addStaticMenuIcon\">");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</span>\n    \t\t<span class=\"hmright_btn\" id=\"addMenuRightIco\"></span>\n    \t</a>\n  \t\t</td> \n  \t\t");
}else{
out.write("\n  \t\t<td style=\"padding:14px 0px 0px 0px\">\n        \t<span class=\"hmleft_btn\"></span>\n        \t<span class=\"hmmiddle_btn\" id=\"addCriteriaMenuIcon\"><a href=\"javascript:invokeMenuAction('AddGroupMenu', 'GroupView',null)\">");
out.print(I18N.getMsg("pmp.vct.Add_Group"));
out.write("</a></span>\n    \t\t<span class=\"hmright_btn\" id=\"addMenuRightIco\"></span>\n    \t</td>\n   \t\t");
}
out.write("\n\t\t<td>");
// perfGroupViewMenu returns false, so this return is not taken.
if ( perfGroupViewMenu(_jspx_page_context)) {
	return;}
out.write("</td>\n\t\t");
}
out.write("\n\t    ");
if(displayBulkOptionMenu){
out.write("\n\t    <td style=\"padding:14px 0px 0px 0px\">\n                <span class=\"hmleft_btn\"></span>\n                <span class=\"hmmiddle_btn\" id=\"bulkConfigIcon\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Bulk_Configuration"));
out.write("</span>\n                <span class=\"hmdrop_right_btn\" id=\"bulkConfigMenuRightIco\"></span>\n            </td>\t\n            ");
}
out.write("\n            ");
if(isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)){
out.write("\n            <td style=\"padding:14px 0px 0px 0px\">\n                <span class=\"hmleft_btn\"></span>\n                <span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
out.write("</span>\n                <span class=\"hmdrop_right_btn\" id=\"OfflineMenuRightIco\"></span>\n            </td>\n            ");
}
if(!isPassAdmin && FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n            <td style=\"padding:14px 0px 0px 0px\">\n                <span class=\"hmleft_btn\"></span>\n                <span class=\"hmmiddle_btn\" id=\"resGroupMenuIco\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
out.write("</span>\n                <span class=\"hmdrop_right_btn\" id=\"resGrpMenuRightIco\"></span>\n            </td>\n            ");
}
out.write("\n        </tr>\n    </table>\n");
}
else{
out.write("\n    <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t    <tr>\n\t\t    <td style=\"padding:7px 0px 0px 0px;\">\n\t</td>\n            ");
if(isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)){
out.write("\n\t\t\t<td style=\"padding:11px 0px 0px 3px\">\n            <span class=\"hmleft_btn\"></span>\n            <span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
out.write("</span>\n            <span class=\"hmdrop_right_btn\" id=\"OfflineMenuRightIco\"></span>\n\t\t\t</td>\n        ");
}
if(!isPassAdmin && FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n\t\t<td style=\"padding:11px 0px 0px 3px\"><span class=\"hmleft_btn\" style=\"margin-top:1px;_margin-top:0px;margin-left:1px;\"></span><span class=\"hmmiddle_btn\" id=\"resGroupMenuIco\" style=\"margin-top:1px;_margin-top:0px;\">");
out.print(I18N.getMsg("jsp.reports.ReportsMainPage.Generate_Report"));
out.write("</span><span class=\"hmdrop_right_btn\" id=\"resGrpMenuRightIco\" style=\"margin-top:1px;_margin-top:0px;\"></span><div style=\"clear:both;\"></div></td>");
}
out.write("\n\t\t</tr>\n\t\t</table>\t\t\n    ");
}
out.write('\n');
out.write('\t');
	// Same borrow, configure, run and return sequence as above, but for the GroupView table.
	com.adventnet.client.view.web.ShowViewTag _jspx_th_view_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_view_showView_1.setPageContext(_jspx_page_context);
    _jspx_th_view_showView_1.setParent(null);
    _jspx_th_view_showView_1.setViewName("GroupView"); //NO I18N
    _jspx_th_view_showView_1.setViewParams(param);
    int _jspx_eval_view_showView_1 = _jspx_th_view_showView_1.doStartTag();
    if (_jspx_th_view_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_view_showView_1);
      return;
    }
    _005fjspx_005ftagPool_005fview_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_view_showView_1);
out.write('\n');
out.write('\t');
}
// Help card framed by a three-by-three table whose images all come from csspath. Every image here
// therefore follows the css.path value fixed earlier.
out.write("\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><img src=\"");
out.print(csspath);
out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n    <td class=\"help_tright\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n          <td height=\"10\" valign=\"middle\"></td>\n        </tr>\n        <tr>\n          <td valign=\"middle\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.Resources_can_be_grouped_together"));
out.write("\n</td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.Password_policy_can_be_specified"));
out.write("</td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n        </tr>\n    </table></td>\n    <td class=\"help_right_mid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
out.print(csspath);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
out.print(csspath);
// Each report item passes a fixed English report name to generateResGroupReport. Only the visible
// label is localized.
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n<div id=\"reportOptions\" style=\"z-index: 999; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"menufloat\" style=\"width:auto;_margin-top:1px;\">\n        <ul class=\"\">\n            <li ><a href=\"javascript:onClick=generateResGroupReport('Password Inventory');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("java.AuditUtils.Password_Inventory"));
out.write("</a></li>\n            <li ><a href=\"javascript:onClick=generateResGroupReport('Password Compliance');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("java.AuditUtils.Password_Compliance"));
out.write("</a></li>");
out.write("\n            <li ><a href=\"javascript:onClick=generateResGroupReport('Password Expiry');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("java.AuditUtils.Password_Expiry"));
out.write("</a></li> ");
out.write("\n            <li ><a href=\"javascript:onClick=generateResGroupReport('Password Integrity');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("java.AuditUtils.Password_Integrity"));
out.write("</a></li> ");
// Registers named client-side menu actions. Bulk actions use GET with the GROUPID=$D{GROUPID}
// template, while the two add actions use POST with no parameters. Each action names
// AjaxAPI.refreshView and AjaxAPI.showRespMsg as callbacks. The invokeMenuAction links on this
// page refer to these names, so renaming one requires renaming both.
out.write("\n\t\t\t</ul>\n        </div>\n</div>\n<script>\n\tcreateMenuItem('BulkAutoLogonChangeGroupMenu',['");
out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Auto_Logon_Helper"));
out.write("',null,null,'BulkAutoLogonChangeGroupMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkAutoLogonChangeGroupMenu\"],{});//No I18N\n\tcreateMenuItem('BulkEditRecordingMenu',['");
out.print(I18N.getMsg("jsp.admin.admin.Configure_Session_Recording"));
out.write("',null,null,'BulkEditRecordingMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkEditRecording\"],{});//No I18N\n\tcreateMenuItem('BulkEditBookmarkletMenu',['");
out.print(I18N.getMsg("jsp.admin.admin.Configure_Bookmarklet"));
out.write("',null,null,'BulkEditBookmarkletMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkEditBookmarklet\"],{});//No I18N\n\tcreateMenuItem('BulkResetGroupMenu',['");
out.print(I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
out.write("',null,null,'BulkResetGroupMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkResetGroupMenu\"],{});//No I18N\n\tcreateMenuItem('BulkChangePasswordGroupMenu',['");
out.print(I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
out.write("',null,null,'BulkChangePasswordGroupMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkChangePasswordGroupMenu\"],{});//No I18N\n\tcreateMenuItem('BulkPolicyGroupMenu',['");
out.print(I18N.getMsg("jsp.resources.ResourceView.Set_Password_Policy"));
out.write("',null,null,'BulkPolicyGroupMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkPolicyGroupMenu\"],{});//No I18N\n\tcreateMenuItem('AddGroupMenu',['");
out.print(I18N.getMsg("jsp.resources.GroupView.Add_Criteria_Group"));
out.write("',null,null,'AddGroupMenu.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});//No I18N\n\tcreateMenuItem('AddResourceGroupDialogMenu',['");
out.print(I18N.getMsg("jsp.resources.GroupView.Add_Static_Group"));
out.write("',null,null,'AddResourceGroupDialogMenu.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"AddResourceGroupDialogMenu\"],{});//No I18N\n\tcreateMenuItem('DisableHelpDeskMenu',['");
out.print(I18N.getMsg("jsp.admin.admin.Configure_DisableHelpDesk"));
// Bulk configuration dropdown. Each item is written only when its own feature code is enabled, and
// together these match the codes combined in displayBulkOptionMenu.
out.write("',null,null,'BulkEditDisableHelpDeskMenu.ma','GROUPID=$D{GROUPID}&',\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",\"BulkEditDisableHelpDesk\"],{});//No I18N\n</script>\n<div id=\"bulkConfigOptions\" style=\"z-index: 998; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"menufloat\" style=\"width:auto;_margin-top:1px;\">\n\t<ul class=\"\">\n\t");
if(FeatureEditionMapper.featureEnabled((byte)30)){
out.write("\n\t\t<li ><a href=\"javascript:invokeMenuAction('BulkAutoLogonChangeGroupMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Auto_Logon_Helper"));
out.write("</a></li> \n     ");
}
out.write("\n     ");
if(FeatureEditionMapper.featureEnabled((byte)28) || FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n\t    <li ><a href=\"javascript:invokeMenuAction('BulkEditRecordingMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.admin.admin.Configure_Session_Recording"));
out.write("</a></li> \n\t  ");
}
out.write("\n\t  ");
if(FeatureEditionMapper.featureEnabled((byte)30)){
out.write("\n\t    <li ><a href=\"javascript:invokeMenuAction('BulkEditBookmarkletMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.admin.admin.Configure_Bookmarklet"));
out.write("</a></li> \n      ");
}
out.write("\n      ");
if(FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n         <li ><a href=\"javascript:invokeMenuAction('BulkResetGroupMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
out.write("</a></li>\n      ");
}
out.write("\n      ");
if(FeatureEditionMapper.featureEnabled((byte)24)){
out.write("\n        <li ><a href=\"javascript:onClick=BulkResourceGroupDiscovery();\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.EnumerateAccounts"));
out.write("</a></li>\n      ");
}
out.write("\n      ");
if(FeatureEditionMapper.featureEnabled((byte)30)){
out.write("    \n            <li ><a href=\"javascript:invokeMenuAction('BulkChangePasswordGroupMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
out.write("</a></li>\n      ");
}
out.write("\n\t  ");
if(FeatureEditionMapper.featureEnabled((byte)30)){
out.write("\n            <li ><a href=\"javascript:invokeMenuAction('BulkPolicyGroupMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Set_Password_Policy"));
out.write("</a></li>\n\t  ");
}
out.write("\n\t  ");
// The help-desk item is listed whenever code 24 is enabled, but it links to its action only when
// help-desk integration is configured. Otherwise the link is greyed with an explanatory tooltip
// and the icon is faded. The configuration check is made twice, once for the link and once for the
// icon.
if(FeatureEditionMapper.featureEnabled((byte)24)){
out.write("\n      \t\t<li ><a ");
if(HelpDeskUtil.isHelpDeskIntegrateConfigured()){
out.write(" href=\"javascript:invokeMenuAction('DisableHelpDeskMenu', 'GroupView',null)\" ");
}else{
out.write(" style=\"text-shadow:none;color:#BCBCBC;background:none;cursor:default\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.GeneralSetting.helpdesk_conf"));
out.write("')\" ");
}
out.write("><span ");
if(!HelpDeskUtil.isHelpDeskIntegrateConfigured()){
out.write(" style=\"opacity:0.2\" ");
}
out.write("class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.admin.admin.Configure_DisableHelpDesk"));
out.write("</a></li> \n\t  ");
}
// Dropdown for the "both" Add button. It is written on every request, but ttip8 binds it to a
// trigger only in the performance layout.
out.write("\n\t </ul>\n     </div>\n</div>\n<div id=\"addMenuOptions\" style=\"z-index: 998; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"menufloat\" style=\"width:auto;_margin-top:1px;\">\n\t<ul class=\"\">\n\t\t<li ><a href=\"javascript:invokeMenuAction('AddResourceGroupDialogMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.GroupView.Add_Static_Group"));
out.write("</a></li>\n\t\t<li ><a href=\"javascript:invokeMenuAction('AddGroupMenu', 'GroupView',null)\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.GroupView.Add_Criteria_Group"));
out.write("</a></li>\n\t</ul>\n    </div>\n</div>\n<div id=\"offlineOptions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"menufloat\" style=\"width:auto;_margin-top:1px;\">\n        <ul class=\"\">\n            ");
// Each export entry follows the same three-way choice. If allowed, it is an active link. If not,
// it is a greyed entry whose tooltip differs for Administrators and for other users. For example,
// an Administrator with XLS export off sees the admin wording of the "not allowed" tip.
if(isOfflineAllowed && isExportToXLSEnabled){
out.write("\n            <li ><a href=\"#\" ");
// When a reason is required for export, the click opens showReasonDialog instead of calling
// ExportGroupResourcesMenu directly.
if(isReasonForExport){
out.write("onclick=\"showReasonDialog('ExportResourceGroups','');\"");
}else{
out.write("onclick=\"ExportGroupResourcesMenu('')\"");
}
out.write("><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
out.write("</a></li> ");
out.write('\n');
}else if(isAdmin){
out.write("\n<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
out.write("</span></a></li>\n\t\t");
}else{
out.write("\n\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
out.write("</span></a></li>\n\t\t  ");
}
if(isOfflineAllowed && isExportToHTMLEnabled){
out.write("\n            <li ><a href=\"#\" onClick=\"return exportOfflineRG('ExportAsHTML');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
out.write("</a></li>");
out.write("\n\t\t\t");
}else if(isAdmin){
out.write("\n\t\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
out.write("</span></a></li>\n\t\t");
}else{
out.write("\n\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
out.write("</span></a></li>\n\t\t  ");
}
if(isOfflineAllowed && isUploadToDropboxEnabled){
out.write("\n\t\t\t   ");
// In demo mode the upload entry is shown disabled, with the demo message as its tooltip, even when
// upload is permitted.
if(ClientUtil.isDemo){
out.write("\n\t\t\t\t <li nowrap><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
out.write("</span></li>\n\t\t\t   ");
}else{
out.write("\n            <li ><a href=\"#\" onClick=\"return exportOfflineRG('uploadFileToDB');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
out.write("</a></li> ");
out.write("\n\t\t\t");
}
}else if(isAdmin){
out.write("\n\t\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
out.write("</span></a></li>\n\t\t");
}else{
out.write("\n\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
out.write("</span></a></li>\n\t\t  ");
}
// Static help popup that explains the View, Modify and Manage sharing levels and ownership
// transfer. Clicking it calls hideToolTip1.
out.write("\n\n\t\t\t</ul>\n        </div>\n    </div>\n\n\n    <div id=\"tooltip1234\" class=\"popWin7\" onClick=\"hideToolTip1('tooltip1234',1234,0);\">\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n      <td class=\"qhelp_top\">&nbsp;</td>\n\t    </tr>\n\t\t  <tr>\n\n\t\t      <td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">\n");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.strongShare__strongYou_can_share"));
out.write("</p>\n<table height=\"60\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"padding:0px 0px 10px 20px;\">\n<tr>\n<td width=\"16%\"  valign=\"top\"><strong>'");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.view"));
out.write("'</strong></td>\n<td width=\"10\" valign=\"top\">:</td>\n<td width=\"*\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.only_access_the_passwords"));
out.write("</td>\n</tr>\n<tr>\n<td  valign=\"top\"><strong>'");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify"));
out.write("'</strong></td>\n<td valign=\"top\">:</td>\n<td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.both_access_and_modify_the"));
out.write("</td>\n</tr>\n<tr>\n<td valign=\"top\"><strong>'");
out.print(I18N.getMsg("java.ReportUtil.Manage"));
out.write("'</strong></td>\n<td class=\"help_ccontent\" valign=\"top\">:</td>\n<td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.completely_manage_the_resource_group"));
out.write("</td>\n</tr>\n</table>\n<p class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.strongTransfer_Ownership_strongnbspYou_can_transfer"));
// jQuery.noConflict releases $ for other scripts, and the ready callback receives jQuery as $. A
// click on the gear shows the dropdown, then binds a body click that hides it and unbinds every
// click handler on body.
out.write("</p>\n</td>\n  </tr>\n    <tr>\n\t    <td class=\"qhelp_bottom\">&nbsp;</td>\n\t\t  </tr>\n      </table>\n</div>\n</div>\n<div id=\"editgroupview\" style=\"padding-top:15px;\">\n</div>\n\t\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n});\n");
// Reads ClientUtil.isSlave as a field, whereas the toolbar used isSlave(). ttip6 targets
// bulkConfigIcon, which the toolbar writes only on non-slave servers with the bulk menu enabled.
if(!ClientUtil.isSlave && displayBulkOptionMenu){
out.write("\n\tvar ttip6 = new ShowDiv('bulkConfigIcon','bulkConfigMenuRightIco', 'bulkConfigOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"bulkConfigIcon\",duration:0.1});//NO I18N\n\t");
}
out.write('\n');
out.write('\t');
// ttip8 names addMenuIcon, which is drawn only in the performance layout when PICKINDIVIDUALLY is
// "both". For any other value, the element it names is not in the page.
if(isUserPerf){
out.write("\n\tvar ttip8 = new ShowDiv('addMenuIcon','addMenuRightIco', 'addMenuOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"addMenuIcon\",duration:0.1});//NO I18N\n\t");
}
out.write('\n');
out.write('\t');
// Same test as the report button, so ttip5 binds only when resGroupMenuIco was written.
if(!isPassAdmin && FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n    var ttip5 = new ShowDiv('resGroupMenuIco','resGrpMenuRightIco', 'reportOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"resGroupMenuIco\",duration:0.1});//NO I18N\n\t");
}
out.write('\n');
if(isOfflineAllowed && (isExportToHTMLEnabled || isUploadToDropboxEnabled || isExportToXLSEnabled)){
out.write("\n\tvar ttip7 = new ShowDiv('ExportMenuIco','OfflineMenuRightIco', 'offlineOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"ExportMenuIco\",duration:0.1});//NO I18N\n\t");
}
// Prints the boolean as the text true or false inside quotes, so the script receives a string
// rather than a boolean.
out.write("\n\tshowHideDefaultTabSetting('");
out.print(isAutoLogonDefault);
out.write("','RESOURCETABVIEW');//NO I18N\n</script>\n  \n  \n  \n");
} catch (Throwable t) {
      // SkipPageException means a tag asked to stop output quietly, so it is ignored. For other
      // errors, buffered output is flushed if the response is already committed, and otherwise
      // cleared so the error page starts clean. An IOException in that step is swallowed, so the
      // original error is the one that gets reported.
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
        // Hands the error to the page context's exception handling. Without a page context, the
        // Throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs for every path inside the try, including the early SKIP_PAGE returns, so the
      // PageContext always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Runs the ShowMenu tag with menu GroupViewMenu and unique id SuperGroupView as a button, writing
 * into the page's current output. It returns false so the caller keeps rendering. A Throwable from
 * doTag propagates to _jspService's catch block.
 */
private boolean superGroupViewMenu(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_view_showMenu_0 = new webShowMenu_tag();
    // Registers the new tag with the instance manager before it is used. The destroyInstance call
    // after doTag is its pair.
    _jsp_instancemanager.newInstance( _jspx_th_view_showMenu_0);
    _jspx_th_view_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_view_showMenu_0.setMenuId("GroupViewMenu"); //NO I18N
    _jspx_th_view_showMenu_0.setUniqueId("SuperGroupView"); //NO I18N
    _jspx_th_view_showMenu_0.setType("button");
    _jspx_th_view_showMenu_0.doTag();

    _jsp_instancemanager.destroyInstance(_jspx_th_view_showMenu_0);
    return false;
  }

/**
 * Same as superGroupViewMenu, but with the PerfGroupViewMenu id, for the performance layout under
 * the SuperGroupView unique id.
 */
private boolean perfSuperGroupViewMenu(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_view_showMenu_0 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance( _jspx_th_view_showMenu_0);
    _jspx_th_view_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_view_showMenu_0.setMenuId("PerfGroupViewMenu"); //NO I18N
    _jspx_th_view_showMenu_0.setUniqueId("SuperGroupView"); //NO I18N
    _jspx_th_view_showMenu_0.setType("button");
    _jspx_th_view_showMenu_0.doTag();

    _jsp_instancemanager.destroyInstance(_jspx_th_view_showMenu_0);
    return false;
  }

/**
 * Runs the ShowMenu tag with menu GroupViewMenu and unique id GroupView as a button, for users who
 * are not super admins. It returns false so rendering continues.
 */
private boolean groupViewMenu(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_view_showMenu_0 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance( _jspx_th_view_showMenu_0);
    _jspx_th_view_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_view_showMenu_0.setMenuId("GroupViewMenu"); //NO I18N
    _jspx_th_view_showMenu_0.setUniqueId("GroupView"); //NO I18N
    _jspx_th_view_showMenu_0.setType("button");
    _jspx_th_view_showMenu_0.doTag();

    _jsp_instancemanager.destroyInstance(_jspx_th_view_showMenu_0);
    return false;
  }

/**
 * Performance-layout counterpart of groupViewMenu. It uses PerfGroupViewMenu with the GroupView
 * unique id and returns false.
 */
private boolean perfGroupViewMenu(javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_view_showMenu_0 = new webShowMenu_tag();
    _jsp_instancemanager.newInstance( _jspx_th_view_showMenu_0);
    _jspx_th_view_showMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_view_showMenu_0.setMenuId("PerfGroupViewMenu"); //NO I18N
    _jspx_th_view_showMenu_0.setUniqueId("GroupView"); //NO I18N
    _jspx_th_view_showMenu_0.setType("button");
    // doTag writes the menu markup directly into the shared JspWriter at the caller's current
    // position in the toolbar cell.
    _jspx_th_view_showMenu_0.doTag();

    _jsp_instancemanager.destroyInstance(_jspx_th_view_showMenu_0);
    return false;
  }
}
