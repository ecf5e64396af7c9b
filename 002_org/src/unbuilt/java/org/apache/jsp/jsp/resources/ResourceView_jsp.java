/*
 * Renders the resources tab page as HTML for the signed-in user. It reads the view context, looks
 * up that user's export, group and feature settings, and writes into the response, in page order,
 * the notice banners, client-side script flags, the action and export menus, the resource table
 * and the help popup. _jspInit must run first because it builds the tag-handler pool and
 * expression factory that _jspService uses, and _jspDestroy releases that pool. The resource table
 * comes from a pooled ShowView tag handler, while renderShowMenu builds a fresh, unpooled menu tag
 * for each request. Any failure other than SkipPageException discards unflushed output and goes to
 * the page context's error handling, and the page context is released in finally.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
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

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.AnnotationHelper;
import org.apache.jsp.tag.web.ShowMenu_tag;

/**
 * HttpJspBase sends each request to _jspService. Through JspSourceDependent, getDependants reports
 * the two included fragments and the tag file that this page is built from.
 */
public final class ResourceView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared by all requests; it hands out a PageContext at the start of _jspService and takes it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.List _jspx_dependants;

  static {
    // Filled once when the class loads; the capacity of 3 matches the three paths added below.
    _jspx_dependants = new java.util.ArrayList(3);
    _jspx_dependants.add("/jsp/PassTrixInclude.jspf");
    _jspx_dependants.add("/components/jsp/CommonIncludes.jspf");
    _jspx_dependants.add("/WEB-INF/tags/ShowMenu.tag");
  }

  /**
   * One pool of ShowView handlers shared by all requests. Every handler taken with get must go
   * back through reuse, and both ShowView blocks do this on the SKIP_PAGE path and on the normal
   * path.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  /**
   * Read from a servlet-context attribute in _jspInit; renderShowMenu passes it to
   * AnnotationHelper around the life of each ShowMenu handler.
   */
  private org.apache.AnnotationProcessor _jsp_annotationprocessor;

  public Object getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before any request is served, because the pool and factory fields stay null until it
   * does.
   */
  public void _jspInit() {
    _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_annotationprocessor = (org.apache.AnnotationProcessor) getServletConfig().getServletContext().getAttribute(org.apache.AnnotationProcessor.class.getName());
  }

  /**
   * After release the pool must not be used again, so no request may still be running when this is
   * called.
   */
  public void _jspDestroy() {
    _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // The arguments mean no error page, a session is created if needed, an 8192-byte buffer and
      // autoflush. Because of autoflush, clearBuffer in the catch block can only discard output
      // that has not yet been flushed.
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

	// VIEW_CTX has to be set on the request before this page runs. If it is missing, vc is null,
	// the next line throws, and the exception goes through the catch block to handlePageException.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String uniqueId = vc.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR"); 
	String referenceId = vc.getReferenceId();

	// Only the exact, case-sensitive values "TRUE" and "FALSE" change the session attribute. Any
	// other value, such as "true", or no parameter at all, keeps whatever the session already
	// held.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
		session.setAttribute("PERSONALIZE","TRUE");
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
		session.setAttribute("PERSONALIZE","FALSE");

      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	request.getUserPrincipal().getName();
	// The first request fixes the css path for the whole server
	String csspath = System.getProperty("css.path", "" + (String)request.getAttribute("THEME_DIR"));
	// If THEME_DIR is absent, the concatenation above gives the four-character text "null", and
	// that text is what gets stored.
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}
	// These are the defaults for a normal server. slaveTitle stays empty unless the slave branch
	// runs, so printing it into the button tags later adds nothing in that case.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";
	// Either slave condition switches to disabled styling and builds a red tooltip that shows the
	// localized refusal message.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";
		nextClass = "nextd_spl";
	}
	// Each of the four flags becomes a JavaScript global holding the string 'true' or 'false', not
	// a boolean, so client scripts must compare it as text.
	if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

	String userName = request.getUserPrincipal().getName();
	// When RESOURCEEDITED is present, it is the resource name shown in the success banner below.
	String resourceEdited = request.getParameter("RESOURCEEDITED");
	// Every per-user lookup that follows, including export rights, admin status, tab preference
	// and group, is keyed by this id.
	long userId = PersistenceHandler.getUserId(request);
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	// These three per-user export switches are always combined with isOfflineAllowed, the global
	// switch, before an export link is shown as active.
	boolean isReasonForExport	= PMPOfflineUtils.isXLSReasonEnabled( userId );
	boolean isExportToXLSEnabled = PMPOfflineUtils.isExportToXLSEnabled( userId );
	boolean isExportToHTMLEnabled = PMPOfflineUtils.isExportToHTMLEnabled( userId );
	boolean isUploadToDropboxEnabled = PMPOfflineUtils.isUploadToDropboxEnabled( userId );
	boolean isOfflineAllowed = PMPOfflineUtils.isResourceTabEnabled();
	boolean isEnumerateEnabled = PMPUtils.isSettingEnabled("GLOBALTREE");

	Boolean isAdmin = request.isUserInRole("Administrator");//No I18N
	// Printed near the end of the page into showHideDefaultTabSetting as the text true or false.
	boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId, "resources", "RESOURCETABVIEW");
	boolean isNumber = false;
	// gId is the user's stored group preference for this tab and may be null. isNumber is set by
	// checking gId against the digits pattern and stays false when gId is null, which later
	// decides which table parameters are used.
	String gId = NestedGroupUtils.getResourceTabPref(userId, isSuperAdmin);
	if(gId != null){
		isNumber =  ClientUtil.validateInput("[0-9]+" ,gId);
	}
	Long groupID = Long.valueOf(0);

    // The message is HTML-encoded before it is written. The script that follows hides the banner
    // after 5000 ms by changing its class to 'hide'.
    String deleteMsg = request.getParameter("DELETE_MSG");
    if(deleteMsg != null){	

      out.write('\n');
      out.write('\t');
      out.write("\n        <div align=\"center\" class=\"message_div\" id=\"delete_Resource\"><span class=\"licenseband\">");
      out.print( com.adventnet.iam.xss.IAMEncoder.encodeHTML(deleteMsg) );
      out.write("</span></div>\n\t<script>\n    \tsetTimeout(\"document.getElementById('delete_Resource').className='hide';\",5000);\n\t</script>\n\t");
 }
if(resourceEdited != null){

      out.write("\n\t<div align=\"center\" class=\"message_div\" id=\"Edit_Resource\"><span class=\"licenseband\">");
      // The edited name is HTML-encoded first and then placed into the localized success message
      // as its single argument.
      out.print( com.adventnet.i18n.I18N.getMsg("java.EditResource.Resource__sysName_modified_successfuly", new Object[]{com.adventnet.iam.xss.IAMEncoder.encodeHTML(resourceEdited)}) );
      out.write("</span></div>\n\t<script>\n    \tsetTimeout(\"document.getElementById('Edit_Resource').className='hide';\",5000);\n\t</script>\n\t");

}
		ArrayList groupName = ResourceUtils.getGroupName(userId,true);
		ArrayList groupID1 =ResourceUtils.getGroupName(userId,false);
		if(isSuperAdmin){
			groupName = ResourceUtils.getAllGroups(userId);
			groupID1 = ResourceUtils.getAllGroupIds(userId);

		}
		boolean isSelected = false;
		boolean isDefaultGroup = false;
		PersistenceHandler.getDefaultGroupId(userName);

      // filterGroupPasswords reads the hidden SysGroup input, sends GROUPID and this user's id to
      // the ResourceTabViewPref request through the CSRF-aware helper, and on success refreshes
      // the ResourceTabView subview. The server-side userId is printed straight into the script
      // string.
      out.write("\n<script>\nvar isResourceView = true;\nfunction filterGroupPasswords()\n{\n");
      out.write("\tvar groupValue = document.getElementById('SysGroup').value;\t\n\tvar view = \"ResourceTabView\";//NO I18N\n\tvar param = \"GROUPID=\"+groupValue+\"&USER_ID=\"+\"");
      out.print( userId);
      // The gear dropdown holds the make-default item and a help link. It opens through the
      // usertabpreference click handler in the closing script.
      out.write("\";//NO I18N\n\tvar updateResourceTabView = function(response,reqOptions){\n\t\t\trefreshSubView('ResourceTabView',null);//NO I18N\n\t}\n\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResourceTabViewPref\",PARAMETERS:param,ONSUCCESSFUNC:updateResourceTabView}); //NO I18N\n       getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ResourceTabViewPref\",param,updateResourceTabView); //NO I18N\n}\n\n</script>\n\n<!-- Settings Gear Start -->\n<div style=\"position:relative; top: -35px; height:1px;\">\n\t<div class=\"help_contxt_restab\" id=\"usertabpreference\">\n\t\t<span class=\"hmleft_btn_a\"></span>\n\t\t<span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n\t\t<span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n\t</div>\n\t<div id=\"as_dropdown\" class=\"dropdown\" style=\"right:3px; top:5px; width:auto; z-index:9999; display:none;\">\n\t\t<ul>\n\t\t\t<li><a href=\"javascript:;\" style=\"border-bottom:1px dotted #B5D2FF;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Resource"));
      out.write("</span></a></li>\n\t\t\t<li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=adding_resources','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\" id=\"pad_id\"> </span>");
      out.print( I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(I18N.getMsg(".index.Resources"));
      out.write("</a></li>\n\t\t</ul>\n\t</div>\n</div>\n<!-- Settings Gear End -->\n\n<table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n");
// Only when the server is not a slave does the page write the menu button and the More Actions
// control, whose resourceMenuIco and MenuRightIco ids the closing script wires to reportOptions
// under the same condition.
if(!ClientUtil.isSlave()){

      out.write("\n<td valign=\"top\" nowrap>\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>");

// renderShowMenu in this class always returns false, so execution continues with the rest of the
// page.
boolean result = renderShowMenu(_jspx_page_context);
if (result) {
  return;
}

      out.write("</td><td style=\"padding:14px 0px 0px 0px\"><span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"resourceMenuIco\">");
      out.print( I18N.getMsg("jsp.ResourceView.More_Actions") );
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"MenuRightIco\"></span></td></tr></table>\n</td>\n");

}
else
{

      // On a slave, the page writes four disabled buttons in place of the menus. Each one calls
      // showSlaveMessage and carries the slaveTitle tooltip.
      out.write("\n<td colspan=\"2\"><div style=\"padding-top:5px;\">\n<button type=\"button\" ");
      out.print(slaveTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print( I18N.getMsg(".index.Add_Resource"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print( I18N.getMsg("pmp.mid.Transfer_Resources"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print( I18N.getMsg(".index.Resource_Types"));
      out.write("</em></span></button><button type=\"button\" ");
      out.print(slaveTitle );
      out.write("  onclick=\"javascript:showSlaveMessage();\" class=\"sec_button_disabled\"><span><em>");
      out.print( I18N.getMsg("jsp.ResourceView.More_Actions") );
      out.write("</em></span></button></div><td>\n");

}

      // The group selector shows the name for gId, and the hidden SysGroup input holds gId itself,
      // which filterGroupPasswords sends back.
      out.write("\n<td width=\"*\" valign=\"top\" nowrap>\n<table  border=\"0\" align=\"right\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n\t<td style=\"padding:12px 0px 0px 0px;\" align=\"left\" class=\"plaintxt\"> \n<span style=\"float:left;padding:7px 5px 0 0;\" id=\"navigation_src_id\">");
      out.print( I18N.getMsg(
			"jsp.resources.ResourceView.Show_Resources_of"));
      out.write("</span>\n<span class=\"hmleft_btn\" id=\"ResourceTabTreeLeftBtn\" ></span>\n<span class=\"hmmiddle_btn\" id=\"ResourceTabTreeMiddleBtn\"  style=\"width:150px;\">");
      out.print( NestedGroupUtils.getGroupName(gId));
      out.write("</span>\n<span class=\"hmdrop_right_btn\" id=\"ResourceTabTreeRightBtn\" ></span>\t\n <input type=\"hidden\"  name=\"group\" id=\"SysGroup\" value=\"");
      out.print(gId);
      out.write("\"> \n        </td>\n        <td style=\"padding:12px 0px 0px 5px;\" align=\"right\" ");
// The export cell is visible if offline access is allowed and at least one export kind is enabled.
// For example, with offline allowed, XLS off and HTML on, the cell gets class plaintxt. With
// offline not allowed it gets class hide, whatever the other switches are.
if(isOfflineAllowed && (isExportToXLSEnabled || isExportToHTMLEnabled || isUploadToDropboxEnabled)) {
      out.write("class=\"plaintxt\" ");
} else{
      out.write("class=\"hide\"");
}
      out.write(">\n        <div style=\"position:relative;\">\n\t\t<div id=\"ResRightMenuBtn\"><span class=\"hmleft_btn\"></span><span class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
      out.print( I18N.getMsg(
			"jsp.admin.pmpoffline.Export_Passwords"));
      out.write("</span><span class=\"hmdrop_right_btn\" id=\"ExportMenuRightIco\"></span></div>\n\t\t<div id=\"ResRightMenu\" class=\"menufloat rightmenu\" style=\"top:27px; right:4px; display:none\">\n        <ul class=\"\">\n\n\t\t  ");
// Each of the three export items follows the same pattern. If it is allowed, it is an active link.
// Otherwise it is a greyed label whose tooltip uses one message key for administrators and another
// for everyone else.
if(isOfflineAllowed && isExportToXLSEnabled) {
      out.write("\n\t\t<li nowrap><a href=\"#\" ");
// When a reason is required, the click opens showReasonDialog. Otherwise exportXLS runs directly
// on the ResourceView_TABLE element with the localized NA text. Both get the group as a quoted
// string, for example '5' when gId is "5", or 'all resources' when gId is null.
if(isReasonForExport){
      out.write(" onclick=\"showReasonDialog('exportResourceView',");
if(gId != null) {
      out.write('\'');
      out.print(gId);
      out.write('\'');
 } 
else{
      out.write("'all resources'");
 }
      out.write(')');
      out.write('"');
}
 else{
      out.write("onClick=\"exportXLS(document.getElementById('ResourceView_TABLE'),");
 if(gId != null) {
      out.write('\'');
      out.print(gId);
      out.write('\'');
 } 
else{
      out.write("'all resources'");
 }
      out.write(',');
      out.write('\'');
      out.print(I18N.getMsg("java.AddAccountAction.NA"));
      out.write("');\" ");
 } 
      out.write(" style=\"text-decoration:none;\" ><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
      out.write("</a>\n\t\t  </li>\n\t\t  ");
}
else if(isAdmin){

      out.write("\n\t\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
      out.write("</span></a></li>\n\t\t");
}
else{

      out.write("\n\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text"));
      out.write("</span></a></li>\n\t\t  ");
}
// The HTML export link passes the ExportAsHTML action to the client-side exportOffline function.
if(isOfflineAllowed && isExportToHTMLEnabled) {
      out.write("\n\t\t   <li ><a href=\"javascript:onClick=exportOffline('ExportAsHTML');\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</a></li>\n\t\t   ");
}
else if(isAdmin){
      out.write("\n\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</span></a></li>\n\t\t");
}
else{
      out.write("\n\t\t<li nowrap><a  style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML"));
      out.write("</span></a></li>\n\t\t  ");
}
if(isOfflineAllowed && isUploadToDropboxEnabled) {
      out.write("\n\t\t\t   ");

			// Even when upload is enabled, demo mode writes a greyed item that shows the demo
			// message instead of the active link.
			if(ClientUtil.isDemo) {
	 
      out.write("\n\t\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</span></a></li>\n\t\t\t   ");
}
	else{

      out.write("\n           <li ><a href=\"javascript:onclick=exportOffline('uploadFileToDB');\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</a></li>\n\t\t   ");
}
}
else if(isAdmin){
      out.write("\n\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls_admin"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</span></a></li>\n\t\t");
}
else{
      out.write("\n\t\t<li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( I18N.getMsg("jsp.resources.ResourceView.you_are_not_allowed_to_export_xls"));
      out.write("',WIDTH,250,FONTCOLOR,'#FF0000',BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\">");
      out.print( I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox"));
      out.write("</span></a></li>\n\t\t  ");
}

      out.write("\n\n\t\t</ul>\n    </div>\n   </div>\n        </td>\n</tr>\n</table>\n</td>\n</tr>\n</table>\n\n<div id=\"resource_view_table_id\">\n");

 // For example, gId "12" and userId 3 give "GROUPID=12&USERID=3". A null gId gives the text
 // "GROUPID=null".
 String param = "GROUPID=" + gId + "&USERID=" + userId;
 // Both branches below render criResViewName. They differ only in whether the parameters also
 // carry resViewName.
 String criResViewName = MSPUtil.getViewName("CriteriaResourceFilter");
 String resViewName = MSPUtil.getViewName("ResourceView");

// A numeric group id sends just the group and user parameters. A null or non-numeric gId adds
// VIEWNAME, for example "GROUPID=null&USERID=3&VIEWNAME=" followed by the resolved view name.
if(gId != null && isNumber){

      out.write('\n');
      //  cc:ShowView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_ShowView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_cc_ShowView_1.setPageContext(_jspx_page_context);
      _jspx_th_cc_ShowView_1.setParent(null);
      _jspx_th_cc_ShowView_1.setViewName(criResViewName);
      _jspx_th_cc_ShowView_1.setViewParams(param);
      // The doStartTag result is not used; only doEndTag is checked. On SKIP_PAGE, the handler
      // goes back to the pool before the early return, the rest of the page is not written, and
      // finally still releases the page context.
      int _jspx_eval_cc_ShowView_1 = _jspx_th_cc_ShowView_1.doStartTag();
      if (_jspx_th_cc_ShowView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cc_ShowView_1);
        return;
      }
      _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cc_ShowView_1);
      out.write('\n');

}
else{
	param = param + "&VIEWNAME=" + resViewName;

      out.write('\n');
      //  cc:ShowView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_cc_ShowView_2 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_cc_ShowView_2.setPageContext(_jspx_page_context);
      _jspx_th_cc_ShowView_2.setParent(null);
      _jspx_th_cc_ShowView_2.setViewName(criResViewName);
      _jspx_th_cc_ShowView_2.setViewParams(param);
      int _jspx_eval_cc_ShowView_2 = _jspx_th_cc_ShowView_2.doStartTag();
      if (_jspx_th_cc_ShowView_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cc_ShowView_2);
        return;
      }
      _jspx_tagPool_cc_ShowView_viewParams_viewName_nobody.reuse(_jspx_th_cc_ShowView_2);
      out.write('\n');
 
}

      // The hidden help popup lists the sharing levels and the ownership and access-control notes,
      // and clicking it calls hideToolTip1 to close it.
      out.write("\n</div>\n\n<div id=\"tooltip1234\" class=\"popWin7\" onClick=\"hideToolTip1('tooltip1234',1234,0);\">\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n      <td class=\"qhelp_top\">&nbsp;</td>\n\t    </tr>\n\t\t  <tr>\n\n\t\t      <td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n<p class=\"help_ccontent\">\n");
      out.print( I18N.getMsg(
			"jsp.resources.ResourceView.strongShare__strongYou_can_share"));
      out.write("</p>\n<table border=\"0\" height=\"60\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"padding:0px 0px 10px 20px;\">\n<tr>\n<td width=\"16%\"  valign=\"top\"><strong>'");
      out.print( I18N.getMsg(
			"jsp.resources.resourcegroups.GroupView.view"));
      out.write("'</strong></td>\n<td width=\"10\" valign=\"top\">:</td>\n<td width=\"*\" class=\"help_ccontent\">");
      out.print( I18N.getMsg(
			"jsp.resources.resourcegroups.GroupView.only_access_the_passwords"));
      out.write("</td>\n</tr>\n<tr>\n<td  valign=\"top\"><strong>'");
      out.print( I18N.getMsg(
			"jsp.admin.users.UserSharing.Modify"));
      out.write("'</strong></td>\n<td valign=\"top\">:</td>\n<td class=\"help_ccontent\">");
      out.print( I18N.getMsg(
			"jsp.resources.resourcegroups.GroupView.both_access_and_modify_the"));
      out.write("</td>\n</tr>\n<tr>\n<td valign=\"top\"><strong>'");
      out.print( I18N.getMsg(
			"java.ReportUtil.Manage"));
      out.write("'</strong></td>\n<td class=\"help_ccontent\" valign=\"top\">:</td>\n<td class=\"help_ccontent\">");
      out.print( I18N.getMsg(
			"jsp.resources.ResourceView.completely_manage_the_resource_including"));
      out.write("</td>\n</tr>\n</table>\n<p class=\"help_ccontent\">");
      out.print( I18N.getMsg(
			"jsp.resources.ResourceView.strongTransfer_Ownership_strong_You_can"));
      out.write("</p>\n<p class=\"help_ccontent\">");
      out.print( I18N.getMsg(
			"jsp.resources.ResourceView.strongPassword_Access_Control_strong_For"));
      // Registers ImportResourceMenu on the client. The first item in the reportOptions menu below
      // calls invokeMenuAction with that same id, so the two names must match.
      out.write("</p>\n</td>\n  </tr>\n    <tr>\n\t    <td class=\"qhelp_bottom\">&nbsp;</td>\n\t\t  </tr>\n\t\t  </table>\n\t\t</div>\n<script>\n\t\t\t createMenuItem('ImportResourceMenu',['");
      out.print( I18N.getMsg(
								"jsp.resources.ResourceView.Import_Resources"));
      // reportOptions starts hidden. The ShowDiv instance in the closing script shows and hides it
      // when the More Actions control is clicked.
      out.write("',null,null,'ImportResourceMenu.ma',null,\"_self\",null,\"GET\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",null],{});//NO I18N\n\t\t   </script>\n\n<div id=\"reportOptions\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n<div class=\"menufloat\" style=\"width:auto;\">\n        <ul>\n\t\t\t<li><a href=\"javascript:invokeMenuAction('ImportResourceMenu', null, null)\"> <span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
								"jsp.resources.ResourceView.Import_Resources"));
      out.write("</a></li>\n\t\t  ");
 // When feature 24 is enabled, the enumerate item also needs the condition below. The
 // import-from-domain item appears only when feature 24 is off, feature 31 is on and the server
 // runs on Windows.
 if(FeatureEditionMapper.featureEnabled((byte)24)){ 			      
		      
      out.write("\n\t\t  ");
// Any one of the four conditions is enough. For example, with MSP enabled, no org in the thread,
// discovery in client orgs not allowed and a non-Windows server, the item is omitted.
if(!MSPUtil.isMSPEnabled || MSPUtil.isMSPOrgInThread() || DiscoveryUtils.isDiscoveryInClientOrgAllowed() || ClientUtil.isWindows){
		      
      out.write("\n\t\t\t<li ><a href=\"javascript:onClick=BulkResourceDiscovery();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.useaccount.AddAccount.EnumerateAccounts"));
      out.write("</a></li>\n\t\t\t");
} 
			}
			else if(FeatureEditionMapper.featureEnabled((byte)31) && ClientUtil.isWindows) { 

      out.write("\n\t\t\t<li ><a href=\"javascript:centrePopup('/ImportFromAD.cc?VIEWNAME=ResourceView','new','680','600','no','no');\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Import_from_Domain"));
      out.write("</a></li>\n\t\t\t");
}

      out.write("\n\t\t\t");
 // Feature 30 controls this item and the bookmarklet, password-reset configuration, bulk password
 // change and password-policy items below.
 if(FeatureEditionMapper.featureEnabled((byte)30)) { 

      out.write("\n\t\t\t<li ><a href=\"javascript:onClick=BulkAutoLogonChange();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
								"jsp.resources.EditResource.Configure_Auto_Logon_Helper"));
      out.write("</a></li>\n           ");
}

      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte)28) ||
               FeatureEditionMapper.featureEnabled((byte)28)) {
           	
      out.write("\n           \t<li ><a href=\"javascript:onClick=BulkEditRecording(false);\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg("jsp.admin.admin.Configure_Session_Recording"));
      out.write("</a></li>\n           ");
}

      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte)30)){
      out.write("\n            <li ><a href=\"javascript:onClick=BulkEditBookmarklet();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg("jsp.admin.admin.Configure_Bookmarklet"));
      out.write("</a></li>\n           ");
}

      out.write("\n           ");
if(FeatureEditionMapper.featureEnabled((byte)30)) {
      out.write("\n           <li ><a href=\"javascript:onClick=RemoteSyncDetails();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.CreateResource.Configure_Password_Reset"));
      out.write("</a></li>\n\t\t   ");
}

      out.write("\n\t\t   ");
// Bulk password change also needs the MSSQL slave field to be false, on top of feature 30.
if(!ClientUtil.isMSSQLSlave && FeatureEditionMapper.featureEnabled((byte)30)) {
      out.write("\n           <li ><a href=\"javascript:onClick=BulkPasswordChange();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Perform_Password_Reset"));
      out.write("</a></li>\n\t\t   ");
}

      out.write("\n\t\t   ");
if(FeatureEditionMapper.featureEnabled((byte)28)) {
      out.write("\n           <li ><a href=\"javascript:onClick=BulkAccessControl();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Configure_Access_Control"));
      out.write("</a></li>\n\t\t   ");
}

      out.write("\n\t\t   ");
if(FeatureEditionMapper.featureEnabled((byte)30)) {
      out.write("\n\t\t   <li ><a href=\"javascript:onClick=updatePasswordPolicy();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Set_Password_Policy"));
      out.write("</a></li>\n           ");
}

      out.write("\n           ");
           // This item checks only the per-user XLS switch, not isOfflineAllowed. If a reason is
           // required, the item opens the reason dialog for ExportPasswords; otherwise it links
           // straight to the ExportPasswords request.
           if(isExportToXLSEnabled) {
      out.write("\n\t\t   <li ><a ");
if(isReasonForExport){
      out.write("href=\"javascript:onclick=showReasonDialog('ExportPasswords','');\"");
}
else{
      out.write("href=\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=ExportPasswords\"");
}
      out.write("><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Export_all_Passwords"));
      out.write("</a></li>\n           ");
} 


      // The customize and copy items are written whatever the feature and export settings.
      out.write("\n           <li ><a href=\"javascript:onClick=showViewInCA('CustomizeResource');\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Customize_Resource"));
      out.write("</a></li>\n           <li ><a href=\"javascript:onClick=CopyResources();\"><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Copy_Resource"));
      out.write("</a></li>\n           <li ><a ");
// In demo mode, the delete item only shows the demo tooltip and links to "#". Otherwise it calls
// DeleteResources with the current gId.
if(ClientUtil.isDemo) {
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print( ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" href=\"#\" ");
}
else{
      out.write("href=\"javascript:onClick=DeleteResources('");
      out.print(gId);
      out.write("');\"");
 }
      out.write("><span class=\"bgarrowimg\"></span>");
      out.print( I18N.getMsg(
							"jsp.resources.ResourceView.Delete_Resources"));
      // jQuery.noConflict gives up the $ alias, and the ready callback gets jQuery back as $. Each
      // menu button opens its menu and then binds a body click that hides the menu and unbinds
      // every click handler on body.
      out.write("</a></li>\n\t\t</ul>\n    </div>\n   </div>\n   \n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n$(document).on('click','#ResRightMenuBtn',function(e){  //NO I18N\n\t$('#ResRightMenu').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n});\n");
// ShowDiv is attached only on non-slave servers, because the resourceMenuIco and MenuRightIco
// elements are written only in that case.
if(!ClientUtil.isSlave()){
      out.write("\nvar ttip5 = new ShowDiv('resourceMenuIco','MenuRightIco', 'reportOptions',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 0, offsetTop: 0,effect:\"none\",relativeTo:\"resourceMenuIco\",duration:0.1});//NO I18N\n");
}
      out.write("\n\nshowHideDefaultTabSetting('");
      out.print(isAutoLogonDefault);
      out.write("','RESOURCETABVIEW');//NO I18N\n</script>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable discards whatever is still
      // buffered, ignores an IOException while clearing, and passes the throwable to
      // handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit from _jspService, including the SKIP_PAGE early returns, so the page
      // context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Creates a new ShowMenu handler on every call instead of taking one from the pool. It runs
   * postConstruct before setting the menu id, unique id and button type, then calls doTag, which
   * writes through the page context's writer, and finally runs preDestroy. Any throwable from the
   * tag goes up to the catch block in _jspService. The method always returns false.
   */
  private boolean renderShowMenu(PageContext _jspx_page_context)
          throws Throwable {
    PageContext out = _jspx_page_context;
    JspWriter _jspx_out = out.getOut();
    ShowMenu_tag _jspx_th_tw_ShowMenu_0 = new ShowMenu_tag();
    AnnotationHelper.postConstruct(_jsp_annotationprocessor, _jspx_th_tw_ShowMenu_0);
    _jspx_th_tw_ShowMenu_0.setJspContext(_jspx_page_context);
    _jspx_th_tw_ShowMenu_0.setMenuId("ResourceViewMenu");
    _jspx_th_tw_ShowMenu_0.setUniqueId("ResourceView");
    _jspx_th_tw_ShowMenu_0.setType("button");
    _jspx_th_tw_ShowMenu_0.doTag();
    AnnotationHelper.preDestroy(_jsp_annotationprocessor, _jspx_th_tw_ShowMenu_0);
    //  tw:ShowMenu

    return false;
  }
}
