/*
 * Renders the resources tab as HTML for the signed-in user. It reads the view context and user
 * identity from the request and stores a PERSONALIZE choice in the session. It then emits
 * JavaScript flags for the server's slave modes and builds the toolbar, group selector, export
 * menu and "more actions" menu from the user's rights, the offline-export settings and the enabled
 * features. The resource table itself comes from a pooled showView tag whose parameters carry the
 * chosen group and user, and the add-resource menu is drawn by a ShowMenu tag through showMenu.
 * _jspInit must run before _jspService so that the tag pool and instance manager exist, and
 * _jspDestroy releases the pool.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.discovery.DiscoveryUtils;
import com.adventnet.passtrix.edition.FeatureEditionMapper;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jsp.tag.webShowMenu_tag;

/**
 * Page servlet for the resources view. The container calls _jspInit once, then _jspService for
 * each request, and _jspDestroy at shutdown; the three getters report the page's included files
 * and imports back to the container.
 */
public final class ResourceView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included tag or fragment path to a last-modified stamp, so the container can tell
   * when an included file has changed; filled once in the static block below and returned
   * unchanged by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three included files put into the map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package names this page imports, reported to the container through getPackageImports; the set
   * is built once in the static block below.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified class imports, reported through getClassImports; kept separate from the
   * package set because each names one class.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
  }

  /**
   * Pool of ShowViewTag handlers. Both showView uses in _jspService borrow a handler with get and
   * hand it back with reuse on every exit path, and _jspDestroy releases the pool.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewParams_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Used by showMenu to set up and tear down the ShowMenu tag instance around its doTag call.
   */
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Must complete before any request: _jspService reads the tag pool and showMenu reads the
   * instance manager, and both would be null without this setup.
   */
  public void _jspInit() {
    _jspx_tagPool_client_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Frees the pooled ShowViewTag handlers once the page is taken out of service.
    _jspx_tagPool_client_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, unless the request arrives as an error dispatch. A PUT,
    // for example, gets a 405 and the method returns before a page context is created or any
    // output is written.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,"JSPs only permit GET POST or HEAD");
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
      // The arguments mean no error page URL, a session is required, an 8192-byte buffer is used
      // and auto-flush is on. Requiring the session is why session is non-null where the
      // PERSONALIZE flag is stored below.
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
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // The caller must put a ViewContext under VIEW_CTX. If it is missing, getUniqueId throws a
      // NullPointerException, which the catch block at the end hands to the page's error handling.
      final com.adventnet.client.view.web.ViewContext viewContext = (ViewContext)request.getAttribute( "VIEW_CTX" );
      final java.lang.String uniqueId = viewContext.getUniqueId();
      final java.lang.String themeDir = ( String ) request.getAttribute( "THEME_DIR" );
      final java.lang.String referenceId = viewContext.getReferenceId();
      
      // The match is case-sensitive: only "TRUE" or "FALSE" change the session attribute. A
      // missing parameter or a value such as "true" leaves any earlier session value as it was.
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
      {
      	session.setAttribute("PERSONALIZE","TRUE");//NO I18N 
      }
      
      if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
      {
      	session.setAttribute("PERSONALIZE","FALSE");//NO I18N 
      }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


request.getUserPrincipal().getName();
// css.path is a JVM-wide system property, so the first request that finds it unset fixes it to
// that request's theme directory for all later requests. The +"" turns a null themeDir into the
// text "null", so a request without THEME_DIR would store "null".
String cssPath = System.getProperty("css.path",themeDir+"");
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",cssPath);
}

    
	// Defaults for a normal server: an active submit button with the save and next styles and no
	// tooltip.
	String submitButton = "submit";
	String slaveInformTitle = "";
	String buttonClass = "save_btn";
	String nextClass = "next_spl";
	// On a slave or MSSQL slave, buttons become plain disabled-looking buttons. slaveInformTitle
	// then holds ready-made onmouseover and onmouseout attributes with the translated warning, and
	// it is printed raw into each disabled toolbar button further down.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
	{
		submitButton = "button";
			slaveInformTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		buttonClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	
		// Each of the four blocks from here writes one global JavaScript variable holding the text
		// 'true' or 'false', so client scripts can test the server mode without another request.
		if(ClientUtil.isSlave())
	{
	 

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{

	 

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 
}

      out.write('\n');
	
	if(ClientUtil.isSlaveServer())
	{

	 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{

 

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 
 
}

      out.write('\n');
	
	if(ClientUtil.isMSSQLSlave())
	{

	 

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{

	 

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 
}

      out.write('\n');
	
	if(ClientUtil.isPGSQLSlave())
	{

	 

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{

	 

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 
}

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Requires an authenticated principal; with none, getUserPrincipal returns null and the call
 // throws into the outer catch block.
 String userName = request.getUserPrincipal().getName();
	String resourceEdited = request.getParameter("RESOURCEEDITED");
	
	
	
            // userId drives every rights and preference lookup that follows: super admin status,
            // export permissions, the saved tab view and the saved group.
            long userId=PersistenceHandler.getUserId(request);
	    boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	    boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
            boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled(userId);
            boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled(userId);
            boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToDropboxEnabled(userId);
            boolean isOfflineAllowed = PMPOfflineUtils.isResourceTabEnabled();
	    String isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE") ? "true" : "false";
 
	// Boxed Boolean; it is unboxed in the else-if branches of the export menu that choose the
	// administrator wording of the "not allowed" tooltip.
	Boolean isAdmin = request.isUserInRole("Administrator");
	// Printed at the end of the page into showHideDefaultTabSetting, which tells the client
	// whether this tab is already the user's default.
	boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"resources","RESOURCETABVIEW");
	boolean isNumber = false;
	// The user's saved group for this tab; it may be null, and it becomes the hidden SysGroup
	// value, the visible group label and the GROUPID filter.
	String gId = NestedGroupUtils.getResourceTabPref(userId,isSuperAdmin);
	
	// isNumber stays false for a null gId and is set only when validateInput accepts gId against
	// the digits-only pattern; this decides which filter parameters the table view gets.
	if(gId!=null)
	{
		isNumber = ClientUtil.validateInput("[0-9]+",gId);
	}
	Long defaultGroupId = Long.valueOf(0);
	String deleteMsg = request.getParameter("DELETE_MSG");

	
	// Shows the delete result banner with HTML-encoded text. The script hides it after 5000 ms by
	// switching its class to 'hide'.
	if(deleteMsg!=null)
	{

      out.write('\n');
      out.write('\t');
      out.write("\n        <div align=\"center\" class=\"message_div\" id=\"delete_Resource\"><span class=\"licenseband\">");
      out.print(IAMEncoder.encodeHTML(deleteMsg));
      out.write("</span></div>\n\t<script>\n    \tsetTimeout(\"document.getElementById('delete_Resource').className='hide';\",5000);\n\t</script>\n\t");

}
	
	// The edited resource name is HTML-encoded before being placed into the localized success
	// message, and the banner hides itself after 5000 ms in the same way as the delete banner.
	if(resourceEdited != null)
	{

      out.write("\n\t<div align=\"center\" class=\"message_div\" id=\"Edit_Resource\"><span class=\"licenseband\">");
      out.print(I18N.getMsg("java.EditResource.Resource__sysName_modified_successfuly",new Object[]{IAMEncoder.encodeHTML(resourceEdited)}));
      out.write("</span></div>\n\t<script>\n    \tsetTimeout(\"document.getElementById('Edit_Resource').className='hide';\",5000);\n\t</script>\n\t");

}
	    // The true and false flags select names or ids from the same lookup. A super admin gets
	    // every group instead of only the user's own groups.
	    ArrayList groupName = ResourceUtils.getGroupName(userId, true);
            ArrayList groupID = ResourceUtils.getGroupName(userId, false);
	    
	    if(isSuperAdmin)
	   {
	    	groupName = ResourceUtils.getAllGroups(userId);
            	groupID = ResourceUtils.getAllGroupIds(userId);
	   }
	   
	    boolean isSelected = false;
	    boolean isDefaultGroup = false;
	    PersistenceHandler.getDefaultGroupId(userName);
	 
      // filterGroupPasswords reads the group from the hidden SysGroup input, sends GROUPID and
      // USER_ID through the CSRF-aware Ajax helper to store the preference, and on success
      // refreshes ResourceTabView. userId is printed between quote marks, so for user 7 the script
      // builds "GROUPID="+groupValue+"&USER_ID="+"7".
      out.write("\n<script>\nvar isResourceView = true;\nfunction filterGroupPasswords()\n{\n\tvar groupValue = document.getElementById('SysGroup').value;\t\n\tvar view = \"ResourceTabView\";//NO I18N\n\tvar param = \"GROUPID=\"+groupValue+\"&USER_ID=\"+");
      out.print( "\"");
      out.print(userId);
      out.print( "\""  );
      out.write(";//NO I18N\n\tvar updateResourceTabView = function(response,reqOptions){\n\t\t\trefreshSubView('ResourceTabView',null);//NO I18N\n\t}\n\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResourceTabViewPref\",PARAMETERS:param,ONSUCCESSFUNC:updateResourceTabView}); //NO I18N\n       getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResourceTabViewPref\",param,updateResourceTabView); //NO I18N\n}\n\n</script>\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; top: -35px; height:1px;\">\n\t<div class=\"help_contxt_restab\" id=\"usertabpreference\">\n\t\t<span class=\"hmleft_btn_a\"></span>\n\t\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n\t</div>\n\t<div id=\"as_dropdown\" class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999; display:none;\">\n\t\t<ul>\n\t\t\t<li><a href=\"javascript:;\" style=\"border-bottom:1px dotted #B5D2FF;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Resource"));
      out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=adding_resources','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\" id=\"pad_id\"> </span>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(I18N.getMsg(".index.Resources"));
      out.write("</a></li>\n\t\t</ul>\n\t</div>\n</div>\n<!-- Settings Gear End -->\n\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n");

// A normal server gets the active Add Resource and More Actions menu buttons. A slave instead gets
// four disabled buttons that carry the slave tooltip and call showSlaveMessage.
if(!ClientUtil.isSlave())
{

      out.write("\n<td valign=\"top\" nowrap>\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\"><tr><td style=\"padding:14px 0px 0px 0px\"><span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
      out.print(I18N.getMsg(".index.Add_Resource"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span></td><td>");
      // showMenu returns true only if the menu tag asked to stop the page, in which case rendering
      // ends here; in the shown code it always returns false, so output goes on.
      if (showMenu(_jspx_page_context)) return;
      out.write("</td><td style=\"padding:14px 0px 0px 0px\"><span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"moreMenuIco\">");
      out.print(I18N.getMsg("jsp.ResourceView.More_Actions"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MoreMenuRightIco\"></span></td></tr></table>\n</td>\n");

}
else
{

      out.write("\n<td colspan=\"2\"><div style=\"padding-top:5px;\">\n<button type=\"button\" ");
      out.print(slaveInformTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg(".index.Add_Resource"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveInformTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("pmp.mid.Transfer_Resources"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveInformTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg(".index.Resource_Types"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveInformTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print(I18N.getMsg("jsp.ResourceView.More_Actions"));
      out.write("</em></span></button></div><td>\n");
 } 
      out.write("\n<td width=\"*\" valign=\"top\" nowrap>\n<table  border=\"0\" align=\"right\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n\t<td style=\"padding:12px 0px 0px 0px;\" align=\"left\" class=\"plaintxt\"> \n<span style=\"float:left;padding:7px 5px 0 0;\" id=\"navigation_src_id\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Show_Resources_of"));
      out.write("</span>\n<span class=\"hmleft_btn\" id=\"ResourceTabTreeLeftBtn\" ></span>\n<span class=\"hmmiddle_btn\" id=\"ResourceTabTreeMiddleBtn\"  style=\"width:150px;\">");
      // The label shows the saved group's name, and the hidden SysGroup input carries the same gId
      // for filterGroupPasswords to read.
      out.print(NestedGroupUtils.getGroupName(gId));
      out.write("</span>\n<span class=\"hmdrop_right_btn\" id=\"ResourceTabTreeRightBtn\" ></span>\t\n <input type=\"hidden\"  name=\"group\" id=\"SysGroup\" value=\"");
      out.print(gId);
      out.write("\"> \n        </td>\n        <td style=\"padding:12px 0px 0px 5px;\" align=\"right\" ");
// The export cell is visible only when the offline tab is allowed and at least one of XLS export,
// HTML export or upload is enabled; otherwise it gets class 'hide' but stays in the markup.
if(isOfflineAllowed && (isExportToXLSEnabled || isExportToHTMLEnabled || isUploadToDropboxEnabled)){
      out.write("class=\"plaintxt\" ");
}else{
      out.write("class=\"hide\"");
}
      out.write(">\n        <div style=\"position:relative;\">\n\t\t<div id=\"ResRightMenuBtn\"><span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"ExportMenuRightIco\"></span></div>\n\t\t<div id=\"ResRightMenu\" class=\"menufloat rightmenu\" style=\"top:27px; right:4px; display:none\">\n        <ul class=\"\">\n\n\t\t  ");
// Each export item follows the same three-way choice: an active link when the option is enabled,
// otherwise a greyed entry whose tooltip uses the administrator message for admins and the general
// message for others.
if(isOfflineAllowed && isExportToXLSEnabled){
      out.write("\n\t\t<li nowrap><a href=\"#\" ");
// With export reasons required, the click opens the reason dialog instead of exporting at once.
// Both paths pass the group id quoted, or 'all resources' when gId is null.
if(isReasonForExport){
      out.write(" onclick=\"showReasonDialog('exportResourceView',");
if(gId!=null){
      out.write('\'');
      out.print(gId);
      out.write('\'');
}else{
      out.write("'all resources'");
}
      out.write(')');
      out.write('"');
}else{
      // Direct export of the table with id ResourceView_TABLE; the third argument is the localized
      // text used for values that are not available.
      out.write("onClick=\"exportXLS(document.getElementById('ResourceView_TABLE'),");
if(gId!=null){
      out.write('\'');
      out.print(gId);
      out.write('\'');
}else{
      out.write("'all resources'");
}
      out.write(',');
      out.write('\'');
      out.print(I18N.getMsg("java.AddAccountAction.NA"));
      out.write("');\" ");
}
      out.write(" style=\"text-decoration:none;\" ><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
      out.write("</a>\n\t\t  </li>\n\t\t  ");
}else if(isAdmin){
      out.write("\n\t\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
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
      out.write("\n\t\t   <li ><a href=\"javascript:onClick=exportOffline('ExportAsHTML');\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</a></li>\n\t\t   ");
}else if(isAdmin){
      out.write("\n\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</span></a></li>\n\t\t");
}else{
      out.write("\n\t\t<li nowrap><a  style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</span></a></li>\n\t\t  ");
}
if(isOfflineAllowed && isUploadToDropboxEnabled){
      out.write("\n\t\t\t   ");
// In demo mode the upload item is only a greyed entry whose tooltip shows the demo message, even
// when upload is enabled.
if(ClientUtil.isDemo){
      out.write("\n\t\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</span></a></li>\n\t\t\t   ");
}else{
      out.write("\n           <li ><a href=\"javascript:onclick=exportOffline('uploadFileToDB');\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</a></li>\n\t\t   ");
}
}else if(isAdmin){
      out.write("\n\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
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
      out.write("\n\n\t\t</ul>\n    </div>\n   </div>\n        </td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n\n<div id=\"resource_view_table_id\">\n");

	// Parameters for the table view. For gId "12" and userId 3 this gives "GROUPID=12&USERID=3"; a
	// null gId gives "GROUPID=null&USERID=3".
	String filterParams = "GROUPID="+gId+"&USERID="+userId;	
	// Both view names are resolved through MSPUtil.getViewName; only the criteria filter view is
	// rendered, and the resource view name is passed along only as a parameter.
	String criResViewName = MSPUtil.getViewName("CriteriaResourceFilter"); 
	String resViewName = MSPUtil.getViewName("ResourceView");
	
	// A numeric group id renders the criteria view filtered by group and user. Any other case
	// renders the same view with VIEWNAME appended, for example "GROUPID=null&USERID=3&VIEWNAME="
	// followed by the resolved resource view name.
	if(gId != null && isNumber)
	{

      out.write('\n');
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_0.setParent(null);
      _jspx_th_client_showView_0.setViewName(criResViewName);
      _jspx_th_client_showView_0.setViewParams(filterParams);
      int _jspx_eval_client_showView_0 = _jspx_th_client_showView_0.doStartTag();
      // SKIP_PAGE ends the response at once, but the handler is still returned to the pool first
      // so the pool does not lose it; the finally block then releases the page context.
      if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
        return;
      }
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_0);
      out.write('\n');

}
	else
	{	
	
      
	filterParams += "&VIEWNAME="+resViewName;

      out.write('\n');
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_client_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_client_showView_1.setParent(null);
      _jspx_th_client_showView_1.setViewName(criResViewName);
      _jspx_th_client_showView_1.setViewParams(filterParams);
      int _jspx_eval_client_showView_1 = _jspx_th_client_showView_1.doStartTag();
      if (_jspx_th_client_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
        return;
      }
      _jspx_tagPool_client_showView_viewParams_viewName_nobody.reuse(_jspx_th_client_showView_1);
      out.write('\n');

}

      // Static help popup explaining the sharing levels and ownership transfer; clicking it calls
      // hideToolTip1 with the matching id.
      out.write("\n</div>\n\n<div id=\"tooltip1234\" class=\"popWin7\" onClick=\"hideToolTip1('tooltip1234',1234,0);\">\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n      <td class=\"qhelp_top\">&nbsp;</td>\n\t    </tr>\n\t\t  <tr>\n\n\t\t      <td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">\n");
      out.print(I18N.getMsg("jsp.resources.ResourceView.strongShare__strongYou_can_share"));
      out.write("</p>\n<table border=\"0\" height=\"60\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"padding:0px 0px 10px 20px;\">\n<tr>\n<td width=\"16%\"  valign=\"top\"><strong>'");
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
      out.print(I18N.getMsg("jsp.resources.ResourceView.completely_manage_the_resource_including"));
      out.write("</td>\n</tr>\n</table>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.strongTransfer_Ownership_strong_You_can"));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print(I18N.getMsg("jsp.resources.ResourceView.strongPassword_Access_Control_strong_For"));
      // Registers three client menu actions by name. The links in the reportOptions popup below
      // trigger them through invokeMenuAction, so the names must match on both sides.
      out.write("</p>\n</td>\n  </tr>\n    <tr>\n\t    <td class=\"qhelp_bottom\">&nbsp;</td>\n\t\t  </tr>\n\t\t  </table>\n\t\t</div>\n<script>\ncreateMenuItem('AddResourceMenu',['");
      out.print(I18N.getMsg(".index.Create_Resource"));
      out.write("',null,null,'AddResourceMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});//NO I18N\n\t\t\t createMenuItem('ImportResourceMenu',['");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_Resources"));
      out.write("',null,null,'ImportResourceMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});//NO I18N\n\t\t\t createMenuItem('ImportFromKeepassMenu',['");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_From_Keepass"));
      out.write("',null,null,'ImportFromKeepassMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});//NO I18N\n\t\t   </script>\n");
      out.write("\n<div id=\"reportOptions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div class=\"menufloat\" style=\"width:auto;\">\n        <ul>\n        \t<li><a href=\"javascript:invokeMenuAction('AddResourceMenu', null, null)\"> <span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg(".index.Create_Resource"));
      out.write("</a></li>\n\t\t\t<li><a href=\"javascript:invokeMenuAction('ImportResourceMenu', null, null)\"> <span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_Resources"));
      out.write("</a></li>\n\t\t\t<li><a href=\"javascript:invokeMenuAction('ImportFromKeepassMenu', null, null)\"> <span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_From_Keepass"));
      out.write("</a></li>\n\t\t</ul>\n</div>\n</div>\n<div id=\"moreActions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div class=\"menufloat\" style=\"width:auto;\">\n\t\t<ul>\n\t\t  ");
{

// The More Actions entries are each gated by FeatureEditionMapper.featureEnabled for a numeric
// feature id. Entries whose feature is off are left out of the list rather than shown disabled.
if(FeatureEditionMapper.featureEnabled((byte) 24)){
      out.write("\n\t\t  ");
// Account enumeration is offered when MSP mode is off, when the request runs in an MSP
// organisation thread, when discovery is allowed in a client organisation, or when the server runs
// on Windows.
if(!MSPUtil.isMSPEnabled || MSPUtil.isMSPOrgInThread() || DiscoveryUtils.isDiscoveryInClientOrgAllowed() || ClientUtil.isWindows){
      out.write("\n\t\t\t<li ><a href=\"javascript:onClick=BulkResourceDiscovery();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.useaccount.AddAccount.EnumerateAccounts"));
      out.write("</a></li>\n\t\t\t");
}
}else if(FeatureEditionMapper.featureEnabled((byte) 31)){if(ClientUtil.isWindows){
      out.write("\n\t\t\t<li ><a href=\"javascript:centrePopup('/ImportFromAD.cc?VIEWNAME=ResourceView','new','680','600','no','no');\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Import_from_Domain"));
      out.write("</a></li>\n\t\t\t");
}
}
      out.write("\n\t\t\t");
if(FeatureEditionMapper.featureEnabled((byte) 30)){
      out.write("\n\t\t\t<li ><a href=\"javascript:onClick=BulkAutoLogonChange();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.EditResource.Configure_Auto_Logon_Helper"));
      out.write("</a></li>\n           ");
}
      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte) 28) || FeatureEditionMapper.featureEnabled((byte) 28)){
      out.write("\n           \t<li ><a href=\"javascript:onClick=BulkEditRecording(false);\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.admin.admin.Configure_Session_Recording"));
      out.write("</a></li>\n           ");
}
      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte) 31) ){
      out.write("\n           \t<li ><a href=\"javascript:onClick=BulkEditRestrictLocalRDP();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP"));
      out.write("</a></li>\n           ");
}
      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte) 30)){
      out.write("\n            <li ><a href=\"javascript:onClick=BulkEditBookmarklet();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.admin.admin.Configure_Bookmarklet"));
      out.write("</a></li>\n           ");
}
      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte) 30)){
      out.write("\n           <li ><a href=\"javascript:onClick=RemoteSyncDetails();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.CreateResource.Configure_Password_Reset"));
      out.write("</a></li>\n\t\t   ");
}
      out.write("\n\t\t   ");

		// Password reset is left out on an MSSQL slave even when its feature is enabled.
		if(!ClientUtil.isMSSQLSlave)
		{

if(FeatureEditionMapper.featureEnabled((byte) 30)){
      out.write("\n           <li ><a href=\"javascript:onClick=BulkPasswordChange();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Perform_Password_Reset"));
      out.write("</a></li>\n\t\t   ");
} }
      out.write("\n\t\t   ");
if(FeatureEditionMapper.featureEnabled((byte) 28)){
      out.write("\n           <li ><a href=\"javascript:onClick=BulkAccessControl();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Configure_Access_Control"));
      out.write("</a></li>\n\t\t   ");
}
      out.write("\n\t\t   ");
if(FeatureEditionMapper.featureEnabled((byte) 30)){
      out.write("\n\t\t   <li ><a href=\"javascript:onClick=updatePasswordPolicy();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Set_Password_Policy"));
      out.write("</a></li>\n           ");
}
      out.write("\n           ");
// Export of all passwords follows the XLS permission alone. With reasons required it opens the
// reason dialog; otherwise it links straight to the ExportPasswords request.
if(isExportToXLSEnabled){
      out.write("\n\t\t   <li ><a ");
if(isReasonForExport){
      out.write("href=\"javascript:onclick=showReasonDialog('ExportPasswords','');\"");
}else{
      out.write("href=\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ExportPasswords\"");
}
      out.write("><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Export_all_Passwords"));
      out.write("</a></li>\n           ");
}
      out.write("\n           <li ><a href=\"javascript:onClick=showViewInCA('CustomizeResource');\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Customize_Resource"));
      out.write("</a></li>\n           <li ><a href=\"javascript:onClick=CopyResources();\"><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Copy_Resource"));
      out.write("</a></li>\n           <li ><a ");
// In demo mode the delete entry only shows the demo tooltip and links to "#"; otherwise it calls
// DeleteResources with the current group id.
if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" href=\"#\" ");
}else{
      out.write("href=\"javascript:onClick=DeleteResources('");
      out.print(gId);
      out.write("');\"");
}
      out.write("><span class=\"bgarrowimg\"></span>");
      out.print(I18N.getMsg("jsp.resources.ResourceView.Delete_Resources"));
      out.write("</a></li>");

}

      // jQuery runs in noConflict mode, and the handlers are bound through document delegation so
      // they also work for elements added later. Opening either menu arms a one-time body click
      // that hides the menu and then unbinds the body's click handlers.
      out.write("\n\t\t</ul>\n    </div>\n   </div>\n   \n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n$(document).on('click','#ResRightMenuBtn',function(e){  //NO I18N\n\t$('#ResRightMenu').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n});\n");
// The ShowDiv popups are attached only on a normal server, because their anchor elements
// resourceMenuIco and moreMenuIco exist only in the normal toolbar.
if(!ClientUtil.isSlave())
{

      out.write("\nvar ttip5 = new ShowDiv('resourceMenuIco','MenuRightIco', 'reportOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\nvar ttip6 = new ShowDiv('moreMenuIco','MoreMenuRightIco', 'moreActions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"moreMenuIco\",duration:0.1});//NO I18N\n");
 } 
      out.write("\n\nshowHideDefaultTabSetting('");
      // The boolean prints as true or false inside quotes, so the client receives the text 'true'
      // or 'false'.
      out.print(isAutoLogonDefault);
      out.write("','RESOURCETABVIEW');//NO I18N\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a deliberate early stop and is ignored. For any other error, a
      // committed response is flushed, and an uncommitted one has its buffer cleared so the error
      // output starts clean; an IOException during this is ignored.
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
        // Hands the error to the page context's error handling; without a page context it is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early SKIP_PAGE returns, so the page context is always
      // given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Draws the add-resource drop-down with the ShowMenu tag for menu "ResourceViewMenu" and unique
   * id "ResourceView", in button style. A new tag instance is made on each call rather than taken
   * from a pool. It always returns false, so the caller goes on rendering.
   */
  private boolean showMenu(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  act:ShowMenu
    webShowMenu_tag _jspx_th_act_ShowMenu_0 = new webShowMenu_tag();
    // The instance manager sets up the new tag before its attributes are set and doTag runs, and
    // destroyInstance tears it down once doTag returns normally.
    _jsp_instancemanager.newInstance(_jspx_th_act_ShowMenu_0);
    _jspx_th_act_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_act_ShowMenu_0.setMenuId("ResourceViewMenu");
    _jspx_th_act_ShowMenu_0.setUniqueId("ResourceView");
    _jspx_th_act_ShowMenu_0.setType("button");
    _jspx_th_act_ShowMenu_0.doTag();
    _jsp_instancemanager.destroyInstance(_jspx_th_act_ShowMenu_0);
    return false;
  }
}
