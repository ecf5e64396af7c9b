/*
 * Renders the home-page listing of a user's passwords or resources as a JSP page servlet. Each
 * request first writes shared header scripts and collects the user's roles, home-view choice and
 * export settings. It then draws the title bar, the view toggle and the export menu. Finally it
 * picks a client view name and parameter string from GROUPID and GROUP_TYPE and hands them to a
 * pooled ShowViewTag. The tag pools are created in _jspInit, shared by all requests, and released
 * in _jspDestroy.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;
import com.adventnet.passtrix.utils.PMPOfflineUtils;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class PasswordView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One JspFactory for the whole class; _jspService gets and releases each request's PageContext
   * through it.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Lists the two included fragments, each paired with a Long stamp, so the container can tell
   * when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class imports of the page, reported to the container through getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
  }

  /**
   * Holds ShowViewTag handlers used with only a viewName; showGettingStartedView draws from it.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName;
  /**
   * Holds ShowViewTag handlers used with both viewName and viewParams; the three showView blocks
   * in _jspService draw from it. A handler is only reused for the same attribute set, which is why
   * there are two pools.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName;

  private javax.el.ExpressionFactory _el_expressionfactory;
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
   * Runs once before any request: it builds both tag pools from the servlet config, along with the
   * EL expression factory and the instance manager.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns pooled tag handlers when the page is taken out of service; no request may run after
   * this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName.release();
    _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except for error dispatches; any other method gets 405
    // and no output.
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
      // Asks for a session, an 8192-character buffer and autoflush. Output stays buffered until
      // then, which lets the catch block below discard it when nothing has been committed.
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

	// The view framework must set VIEW_CTX on the request; if it is absent, the next line throws a
	// NullPointerException, which ends up in the catch block.
	ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
	String uniqueID = viewContext.getUniqueId();
	String theme=(String)request.getAttribute("THEME_DIR");
	String viewCtxReferenceID = viewContext.getReferenceId();
	/* Enabling the admin to personalize the views in home page */
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{	
		session.setAttribute("PERSONALIZE","FALSE");
	}
	
	out.write('\n');
/* Common File to be included in all jsps */
	
	out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Needs an authenticated request, because getUserPrincipal is dereferenced directly.
	String username = (String)request.getUserPrincipal().getName();
	// css.path is a JVM-wide system property. The first request that finds it unset stores its own
	// theme directory, and every later request and user keeps that value.
	String csspath = System.getProperty("css.path",theme+"");
	if(System.getProperty("css.path")==null){
		System.setProperty("css.path",csspath);
	}
	String submitType = "submit";
	String isSlaveMsg = "";
	String save_btn_className = "save_btn";
	String next_btn_className = "next_spl";
	// In slave mode, submit controls become plain buttons with a red tooltip and disabled-looking
	// classes, so forms cannot be posted from this page.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ){
		submitType = "button";
		isSlaveMsg = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		save_btn_className = "save_btn_disabled"; 
		next_btn_className = "nextd_spl";	
	}
	
	// Each flag is written into the page as the quoted string 'true' or 'false', not as a boolean,
	// so client scripts must compare against strings.
	if(ClientUtil.isSlave()){
		out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	}else{
		out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}out.write('\n');
	if(ClientUtil.isSlaveServer()){
		out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}else{
				out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}out.write('\n');
	if(ClientUtil.isMSSQLSlave()){
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else{
		out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}out.write('\n');
	if(ClientUtil.isPGSQLSlave()){
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}else{
		out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	/* End of file */
	
	out.write("\n\n\n");

	// Collects the per-user and global settings that the markup below branches on. userId may
	// later be replaced by a group owner's id.
	long userId = PersistenceHandler.getUserId(request);
	
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	boolean isResourceView = true;
	boolean isUserExists = PersistenceHandler.isUserExists();
	
	boolean global_tree = PMPUtils.isSettingEnabled("GLOBALTREE");
	String mainTxt = "Resources";
	String viewName="";
	String gId= (String)request.getParameter("GROUPID");
	String groupType= (String)request.getParameter("GROUP_TYPE");
	String passType = ResourceUtils.getHomeView();
	
	// Only the stored home view "passwordView" switches to the password listing; null or any other
	// value keeps the resource view.
	if(passType!=null && passType.equals("passwordView"))
	{
		isResourceView = false;
		mainTxt = "Passwords";
	}
	// These role checks return Boolean objects, which are unboxed where they are tested, as in the
	// guest/auditor branch and the disabled-tooltip branches.
	Boolean isAdmin = request.isUserInRole("Administrator");
	Boolean isGuest = request.isUserInRole("Password User");
	Boolean isAuditor = request.isUserInRole("Password Auditor");//No I18N
	boolean isSelected = false;
	String leftContainerStatus=ResourceUtils.getLeftContainerStatus();
	boolean isReasonForExport = PMPOfflineUtils.isXLSReasonEnabled(userId);
	boolean isExportToXLSEnabled   =  PMPOfflineUtils.isExportToXLSEnabled(userId);
	boolean isExportToHTMLEnabled   =	PMPOfflineUtils.isExportToHTMLEnabled(userId);		
	boolean isUploadToDropboxEnabled  = PMPOfflineUtils.isUploadToDropboxEnabled(userId);
	boolean isOfflineAllowed = PMPOfflineUtils.isHomeTabEnabled();
	boolean isMyPasswordsDefaultGenSettings = AutoLogonHelperUtil.isMyPasswordsDefaultForAllUsers(userId, "PasswordFullView");

	if(isUserExists==false) {
		isUserExists = true;
	}

	if(!isUserExists && (isAdmin.booleanValue()))//No I18N
	{
	
		out.write( '\n');
		out.write('\t');

						if(showGettingStartedView(_jspx_page_context))
						return;
					
		out.write('\n');

	}
	else  {
		
	
	// The script embeds userId at render time. filterGroupPasswords reads three hidden inputs:
	// SysGroup, pass_type and group_type. It saves the chosen home view through an AJAX call and
	// then reloads the listing div from PasswordTab.cc. The sentinel def__grp__1 means no GROUPID,
	// so the URL leaves out GROUPID; for example, group 7 in password mode gives
	// GROUPID=7&PASSTYPE=passwordView.
	out.write("\n <script>\nshowHideDefaultTabSetting('");
out.print( isMyPasswordsDefaultGenSettings );
out.write("','HOMETABVIEW');//NO I18N\n");
out.write("function filterGroupPasswords()\n{\n    var passType = \"resourceView\";//NO I18N\n    var groupValue = document.getElementById('SysGroup').value;\n    var isResource = document.getElementById('pass_type').value;\n    var groupType = document.getElementById('group_type').value;\n\tif(isResource==\"false\")\n\t{\n\t\tpassType = \"passwordView\";//NO I18N\n\t}\n\tvar reqParams = \"&PASSTYPE=\" + passType;//NO I18N\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=setHomeView\",reqParams,false); //NO I18N\n\tif(groupValue==\"def__grp__1\")\n\t{\n\t\tvar url = \"PasswordTab.cc?USERID=");
out.print( userId );
out.write("&PASSTYPE=\"+passType+\"&GROUP_TYPE=\"+encodeURIComponent(groupType);//NO I18N\n\t}\n\telse\n\t{\n\t\tvar url = \"PasswordTab.cc?USERID=");
out.print( userId );
out.write("&GROUPID=\"+groupValue+\"&PASSTYPE=\"+passType+\"&GROUP_TYPE=\"+encodeURIComponent(groupType);//NO I18N\n\t}\n\tdocument.getElementById('Password_View_Div_Id').innerHTML='';\n\tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,TARGET:\"_div_Password_View_Div_Id\",EFFECT:\"Effect.Appear\"});//NO I18N\n}\n</script>\n");
 // A missing GROUP_TYPE defaults to favourites, so groupType is non-null from here on and the null
 // checks below always pass.
 if(groupType==null){groupType="My Favourite Passwords"; } 
out.write("\n");
 // Known group types map to localised titles. Any other value, such as a resource group's name, is
 // shown as given and encoded when printed.
 String viewTitle = groupType; 

if(groupType.equals("My Recent Passwords")){    
viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords");
}
 
 if(groupType.equals("All My Passwords")){
   viewTitle = I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords");
} 

if(groupType.equals("My Favourite Passwords")){   
viewTitle = I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords");
}

 if(groupType.equals("WINDOWSRDP")){
         viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Passwords");
    }
    if(groupType.equals("LINUXSSH")){
        viewTitle = I18N.getMsg("jsp.home.PasswordLinks.Linux_Passwords");
    }

out.write("\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" valign=\"top\">\n\t<tr class=\"view_mid\">\n\t\t<td width=\"6\" id=\"navigation_src_id\"><img src=\"");
out.print(csspath);
out.write("/images/view_left_curve.gif\"></td>\n\t\t<td class=\"my_view\" width=\"*\"><span id=\"navigation_id\" style=\"cursor:pointer;\"  \n\t\t");
// When the left container status is "true", the Password Explorer link and the tree-history span
// both get class hide; any other value or null shows them.
if(leftContainerStatus!=null && leftContainerStatus.equals("true")){
out.write("class=\"hide\"");
}else{
out.write("class=\"show\"");
}
out.write(" \n\t\tonClick=\"showURLInDialog('/PasswordTree.cc?VIEW_NAME=PasswordTab','closeOnBodyClick=no,position=relative,top=29,left=-14,srcElement=navigation_src_id')\">\n\t\t");
out.print(I18N.getMsg("jsp.home.PasswordFullView.Password_Explorer"));
out.write("&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/general_dswipe.gif\" style=\"margin-bottom:3px;\"></span>\n\t\t<span ");
if(leftContainerStatus!=null && leftContainerStatus.equals("true")){
out.write("class=\"hide\"");
}else{
out.write("class=\"show\"");
}
out.write(" id=\"tree_history_id\"> \n\t\t");
out.write("\n\t\t&nbsp;&nbsp;<font color=\"#bdbdbd\">|</font></span>&nbsp;&nbsp;<img src=\"");
out.print(csspath);
out.write("/images/resource_group_ico.gif\">&nbsp;&nbsp;\n\t\t");
// groupType comes straight from a request parameter, so it and the title derived from it are
// encoded before they go into the markup and the hidden attribute.
out.print(IAMEncoder.encodeHTMLAttribute(viewTitle));
out.write("<input type=\"hidden\" id=\"group_type\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(groupType));
out.write("\"></td>\n\t\t<td width=\"6\"><img src=\"");
out.print(csspath);
out.write("/images/view_right_curve.gif\"></td>\n\t</tr>\n</table>\n");

    // Only groups accessible to the user may be viewed
    boolean isViewAllowed =true;
    if(gId!=null)
    {
        ArrayList accessibleGroups = NestedGroupUtils.getAccessibleGroups(userId);
        Long grpId= new Long(gId);
        if(!accessibleGroups.contains(grpId))
        {
            isViewAllowed = false;
        } 
    }
	
	if(isViewAllowed){

	out.write("\n\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n");

	// Guests and auditors get a second variant of the toggle row. It hides only for recent,
	// favourite and tree-history, not for the Windows RDP and Linux SSH types. Both variants set
	// pass_type and then call filterGroupPasswords, which treats the value 'false' as the password
	// view.
	if(!isGuest && !isAuditor)
		{

	out.write("\n<tr ");

	if(groupType!=null && (groupType.equals("My Recent Passwords") ||  groupType.equals("My Favourite Passwords") || groupType.equals("Tree History") || groupType.equals("WINDOWSRDP") || groupType.equals("LINUXSSH"))){ 
out.write("class=\"hide\"");
 } 
out.write("><td height=\"30\" align=\"left\"  style=\"padding-top:10px;\">\n<input type=\"hidden\" name=\"passwordviewtype\" id=\"pass_type\"  onChange=\"filterGroupPasswords()\">\n");
 if (isResourceView){ 
out.write("<strong>");
out.print(I18N.getMsg("jsp.home.PasswordView.Showing_Resources"));
out.write("</strong>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\" onClick=\"document.getElementById('pass_type').value='false'; filterGroupPasswords()\">");
out.print(I18N.getMsg("jsp.home.PasswordView.Show_Passwords"));
out.write("</span> ");
} else {
 
out.write(" <strong>");
out.print(I18N.getMsg("jsp.home.PasswordView.Showing_Passwords"));
out.write("</strong> &nbsp;&nbsp;|&nbsp;&nbsp; <span class=\"blueLinks\" onClick=\"document.getElementById('pass_type').value='true'; filterGroupPasswords()\">");
out.print(I18N.getMsg("jsp.home.PasswordView.Show_Resources"));
out.write("</span>");
 }
out.write("\n");
out.write(' ');

	}
	else
	{

out.write("\n<tr ");

	if(groupType!=null && (groupType.equals("My Recent Passwords") ||  groupType.equals("My Favourite Passwords") || groupType.equals("Tree History"))){ 
	out.write("class=\"hide\"");

	
	}

out.write("><td height=\"30\" align=\"left\" style=\"padding-top:10px;\">\n <input type=\"hidden\" name=\"passwordviewtype\" id=\"pass_type\"  onChange=\"filterGroupPasswords()\">\n ");
 if (isResourceView){ 
out.write("<strong>");
out.print(I18N.getMsg("jsp.home.PasswordView.Showing_Resources"));
out.write("</strong>&nbsp;&nbsp;|&nbsp;&nbsp;<span class=\"blueLinks\" onClick=\"document.getElementById('pass_type').value='false'; filterGroupPasswords()\">");
out.print(I18N.getMsg("jsp.home.PasswordView.Show_Passwords"));
out.write("</span> ");
} else {
 
out.write(" <strong>");
out.print(I18N.getMsg("jsp.home.PasswordView.Showing_Passwords"));
out.write("</strong>&nbsp;&nbsp;|&nbsp;&nbsp; <span class=\"blueLinks\" onClick=\"document.getElementById('pass_type').value='true'; filterGroupPasswords()\">");
out.print(I18N.getMsg("jsp.home.PasswordView.Show_Resources"));
out.write("</span> ");
 } 
out.write("\n&nbsp;&nbsp;&nbsp;\n");
 
}
out.write("\n <div ");
// Because groupType is non-null here, this reduces to three conditions. Offline must be allowed,
// and at least one export option enabled. The group type must be neither recent nor favourite;
// Tree History passes this anyway.
if(isOfflineAllowed && (isExportToXLSEnabled || isExportToHTMLEnabled || isUploadToDropboxEnabled) && (groupType!=null && !groupType.equals("My Recent Passwords") && !groupType.equals("My Favourite Passwords") || groupType.equals("Tree History"))){
out.write("class=\"show\"");
}else{
out.write("class=\"hide\"");
}
out.write(">\n <div style=\"position:relative;\">\n <div id=\"HomeRightMenuBtn\">\n <span style=\"float:right;margin-top:-5px;\" class=\"hmdrop_right_btn\" id=\"ExportMenuRightIco\"></span><span style=\"float:right;margin-top:-5px;\" class=\"hmmiddle_btn\" id=\"ExportMenuIco\">");
out.print(I18N.getMsg("jsp.admin.pmpoffline.Export_Passwords"));
out.write("</span> <span class=\"hmleft_btn\" style=\"float:right;margin-top:-5px;\"></span>\n </div>\n <div id=\"ExportOptions\" class=\"menufloat rightmenu\" style=\"top: 22px; right: 4px; display: none;\">\n<input type=\"hidden\" id=\"SysGroup\" name=\"SysGroup\" value=\"");
// This hidden field is what filterGroupPasswords reads. Without a GROUPID it carries the sentinel
// def__grp__1 instead of an id.
if(gId!=null){ 
out.print(IAMEncoder.encodeHTMLAttribute(gId));
} else{
out.write("def__grp__1");
}
out.write("\"></li>\n        <ul class=\"\">\n");
 // This branch is taken for ordinary groups, and whenever XLS export is disabled; the disabled
 // case then shows a greyed entry. Recent, favourite and tree-history lists with XLS enabled fall
 // to the else branch at the bottom. That branch always exports with group '0': for example,
 // favourites with XLS on gives exportXLS(..., '0', ...).
 if((!groupType.equals("My Recent Passwords") && !groupType.equals("My Favourite Passwords") 
			&& !groupType.equals("Tree History")) || (!isExportToXLSEnabled)) {
			if(isExportToXLSEnabled) {
 
out.write("\n<li><a href=\"#\" onClick=\"");
 
    		   // If the user must give a reason, the export goes through showReasonDialog.
    		   // Otherwise it calls exportXLS directly with the encoded group id, or '0' when no
    		   // group is selected.
    		   if(gId!=null) {
				if(isReasonForExport) {
					out.write("showReasonDialog('exportPasswordView','" +IAMEncoder.encodeHTMLAttribute(gId)+ "');");
				}else {
					out.write("exportXLS(document.getElementById('PasswordView_TABLE'),'" +IAMEncoder.encodeHTMLAttribute(gId) + "','" +I18N.getMsg("java.AddAccountAction.NA")+ "'); ");
				 }
    		   }else {
    		   		if(isReasonForExport) {
    		   			out.write(" showReasonDialog('exportPasswordView','0');");
      		   		}else {
      		   			out.write("exportXLS(document.getElementById('PasswordView_TABLE'),'0','" +I18N.getMsg("java.AddAccountAction.NA")+ "'); ");
      		   		}
                 }
 out.write("\"><span class=\"bgarrowimg\"></span>");
	out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text")); 
out.write("</a></li>\n");

  } else if(isAdmin)  {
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
 } }else {
 
out.write("\n<li><a href=\"#\" onClick=\"");
if(isReasonForExport){ 
out.write("showReasonDialog('exportPasswordView','0')" );
}else{
out.write("exportXLS(document.getElementById('PasswordView_TABLE'),'0','");
out.print(I18N.getMsg("java.AddAccountAction.NA"));
out.write('\'');
out.write(')');
out.write(';');
} 
out.write("\"><span class=\"bgarrowimg\"></span>");
	out.print(I18N.getMsg("jsp.admin.pmpoffline.OfflineUserSettings_Export_Plain_Text")); 
out.write("</a></li>\n");
 }
 // HTML export is active only when offline access is allowed and the user's HTML option is on;
 // otherwise it falls back to a greyed entry, with the admin or the generic message.
 if(isOfflineAllowed && isExportToHTMLEnabled) { 
out.write("\n\t\t   <li ><a href=\"javascript:onClick=exportOffline('ExportAsHTML');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Export_as_HTML")); 
out.write("</a></li>\n\t\t   ");

 } 
 else if(isAdmin) { 
out.write("\n\t\t\t <li nowrap><a style=\"cursor:arrow;\"><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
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
 if(isOfflineAllowed && isUploadToDropboxEnabled) { 
out.write("\n\t\t\t   ");
// In demo mode the Dropbox entry is shown greyed, with the demo message as its tooltip, even when
// the upload setting is enabled.
if(ClientUtil.isDemo) { 
out.write("\n\t\t\t\t <li nowrap><span class=\"bgarrowimg\"></span><span style=\"color:#858585;\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox")); 
out.write("</span></li>\n\t\t\t   ");
 }else { 
 
out.write("\n           <li ><a href=\"javascript:onclick=exportOffline('uploadFileToDB');\"><span class=\"bgarrowimg\"></span>");
out.print(I18N.getMsg("jsp.resources.ResourceView.Upload_to_Dropbox")); 
out.write("</a></li>\n\t\t   ");
 }
  }else if(isAdmin) { 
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
// Clicking the menu button shows ExportOptions, then adds a body click handler that hides the
// menu. When it hides the menu, that handler unbinds every click handler on body. noConflict
// returns the $ name to whatever library held it before.
out.write("\n\n\t\t</ul>\n</div>\n</div>\n</div>\n\n\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n$(document).on('click','#HomeRightMenuBtn',function(e){  //NO I18N\n\t$('#ExportOptions').show(1,function(){  //NO I18N\n\t\tvar showid = this;\n\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t});\n});\n});\n</script>\n ");
out.write("</td>\n<td valign=\"middle\" class=\"hide\">\n\t<input type=\"hidden\" id=\"SysGroup\" name=\"SysGroup\" value=\"");
if(gId!=null){ 
out.print(IAMEncoder.encodeHTMLAttribute(gId));
} else{
out.write("def__grp__1");
}
// Hidden cell linking to the PDF export for the current userId.
out.write("\">\n <a href=\"PasswordView.pdf?USERID=");
out.print( userId );
out.write("\"><img src=\"");
out.print(csspath);
out.write("/images/export_passwords.gif\" style=\"float:right;\"></a>\n</td>\n</tr>\n");
 if(groupType.equals("My Recent Passwords") ||  groupType.equals("My Favourite Passwords") || groupType.equals("Tree History") || groupType.equals("WINDOWSRDP") || groupType.equals("LINUXSSH")){ 
out.write("\n<tr>\n<td>\n");
out.write("</td>\n</tr>\n");

	}

out.write("\n</table>\n<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" valign=\"top\">\n<tr>\n<td>\n");
 // With a GROUPID, the view depends on ownership. Super admins always act as the group owner, and
 // so do non-owners. For example, super admin 1 viewing group 7 owned by 3 gets USERID=3&GROUPID=7
 // with GroupPasswords or ResourceGroupHomeFilter.
 if(gId != null) { 

	 	boolean isGroupOwner = PMPUtils.ResourceGroupCheck(new Long (gId), Long.valueOf(userId));
	 	if(isSuperAdmin) {
	 		userId = PMPUtils.getGroupOwnerID(new Long(gId));
	 	}
			// Users who neither own the group nor are super admin get the shared-group password
			// view. In resource mode they still get ResourceGroupHomeFilter.
			if(!isGroupOwner && !isSuperAdmin) { 
             userId = PMPUtils.getGroupOwnerID(new Long(gId));
			 String param = "USERID="+userId+"&GROUPID="+gId;
			 
			 if(isResourceView){
			  viewName= (String)MSPUtil.getViewName("ResourceGroupHomeFilter");
		   
			 } else {
				
			  viewName= (String)MSPUtil.getViewName("SharedGroupPasswords");
		 
		     }

out.write('\n');

			
	// Pooled tag lifecycle: take a handler, set page context and attributes, run doStartTag and
	// doEndTag, then return it to the pool. If doEndTag asks for SKIP_PAGE, the handler is
	// returned and the rest of the page is not written.
	com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_005fshow_005fview_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
	_jspx_th_clientapi_005fshow_005fview_005f0.setPageContext(_jspx_page_context);
	_jspx_th_clientapi_005fshow_005fview_005f0.setParent(null);
	_jspx_th_clientapi_005fshow_005fview_005f0.setViewName(viewName);
	_jspx_th_clientapi_005fshow_005fview_005f0.setViewParams(param);
	_jspx_th_clientapi_005fshow_005fview_005f0.doStartTag();
	if (_jspx_th_clientapi_005fshow_005fview_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f0);
		return;
	}
	_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f0);
	out.write("\n");
out.write("\t");
out.write('\t');

		}else{
				
				// Reached by group owners and super admins. For a super admin, userId already
				// holds the owner's id here.
				String param = "USERID="+userId+"&GROUPID="+gId;
				
				if(isResourceView){
				  viewName= (String)MSPUtil.getViewName("ResourceGroupHomeFilter");
				} else {
				  viewName= (String)MSPUtil.getViewName("GroupPasswords");
									    
				 
				 }

out.write('\n');

			
	com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_005fshow_005fview_005f1 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
	_jspx_th_clientapi_005fshow_005fview_005f1.setPageContext(_jspx_page_context);
	_jspx_th_clientapi_005fshow_005fview_005f1.setParent(null);
	_jspx_th_clientapi_005fshow_005fview_005f1.setViewName(viewName);
	_jspx_th_clientapi_005fshow_005fview_005f1.setViewParams(param);
	_jspx_th_clientapi_005fshow_005fview_005f1.doStartTag();
	if (_jspx_th_clientapi_005fshow_005fview_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f1);
		return;
	}
	_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f1);
	out.write("\n");
	}
    }else {
  

			// Without a GROUPID the parameters name the base view and pass GROUPID=null, for
			// example USERID=12&VIEW_NAME=...&GROUP_TYPE-dependent view&GROUPID=null. Later checks
			// can overwrite both the view name and the parameters.
			String param = "USERID="+userId;
			if(isResourceView){
					String vname_param = (String)MSPUtil.getViewName("RESOURCEHOMEVIEW");
					param += "&VIEW_NAME="+ vname_param + "&GROUPID=null";
					viewName= (String)MSPUtil.getViewName("ResourceGroupHomeFilter");
				} else {
				
					String vname_param = (String)MSPUtil.getViewName("PASSWORDVIEW");
					param += "&VIEW_NAME="+ vname_param + "&GROUPID=null";
					viewName= (String)MSPUtil.getViewName("GroupPasswords");
										
				}
			
				// Favourites is also the default when no GROUP_TYPE is given, so a bare request
				// renders FavouritePasswords with the VIEW_NAME parameters kept.
				if(groupType!=null && groupType.equals("My Favourite Passwords")){ 
				 	viewName = "FavouritePasswords";
				}
				
				if(groupType!=null && groupType.equals("My Recent Passwords")){
					viewName = "RecentPasswords"; 
				}
				
				if(groupType!=null && groupType.equals("Tree History")){
					viewName = "TreeHistory"; 
				}
				
				// Windows RDP, Linux SSH and SQL password lists replace the parameters with only
				// USERID and GROUPID=null. For example, LINUXSSH for user 12 gives
				// USERID=12&GROUPID=null.
				if(groupType!=null && groupType.equals("WINDOWSRDP")){
				        viewName = (String)MSPUtil.getViewName("WindowsRDP");
				        param = "USERID="+userId+"&GROUPID=null";
				}
				if(groupType!=null && groupType.equals("LINUXSSH")){
				        viewName = (String)MSPUtil.getViewName("LinuxSSH");
				        param = "USERID="+userId+"&GROUPID=null"; 
				}
				 if(groupType!=null && groupType.equals("SQLPASSWORDS")){
				    viewName = "SqlPasswords";
				    param = "USERID="+userId+"&GROUPID=null"; 
				}

out.write('\n');

			
	// Same pooled-tag lifecycle as above; a SKIP_PAGE result ends the response early.
	com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_005fshow_005fview_005f2 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
	_jspx_th_clientapi_005fshow_005fview_005f2.setPageContext(_jspx_page_context);
	_jspx_th_clientapi_005fshow_005fview_005f2.setParent(null);
	_jspx_th_clientapi_005fshow_005fview_005f2.setViewName(viewName);
	_jspx_th_clientapi_005fshow_005fview_005f2.setViewParams(param);
	_jspx_th_clientapi_005fshow_005fview_005f2.doStartTag();
	if (_jspx_th_clientapi_005fshow_005fview_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
		_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f2);
		return;
	}
	_005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewParams_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f2);
	out.write('\n');

	}

out.write("\n</td>\n</tr>\n</table>\n");
   }else{
	  
// Shown when the requested GROUPID is not among the user's accessible groups; no listing view is
// rendered.
out.write("\n\t<div class=\"noautuser\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"90%\" style=\"padding-top:5px;\"><tr><td><img src=\"/themes/passtrix/images/nonauthorizeduser.png\" align=\"absmiddle\"/></td><td style=\"padding-left:20px;line-height:20px;text-align:justify;white-space:pre-wrap;\">");
out.print(I18N.getMsg("jsp.admin.PasswordView.This_resource_group_is_neither"));
out.write("</td></tr> </table> </div>\n");


   }
   
	}

      out.write('\n');
    } catch (java.lang.Throwable t) {
      // A SkipPageException just ends the page. For other errors, output already committed is
      // flushed; otherwise the buffer is cleared so that handlePageException can write a fresh
      // error response.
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
      // Runs on every exit path, including early returns after SKIP_PAGE, so the PageContext
      // always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

/**
 * Renders the GettingStarted view through the viewName-only tag pool. It returns true when the tag
 * asks to skip the rest of the page, and the caller then returns at once; the handler goes back to
 * the pool either way.
 */
private boolean showGettingStartedView(final javax.servlet.jsp.PageContext _jspx_page_context)
            throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_clientapi_005fshow_005fview_005f3 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_clientapi_005fshow_005fview_005f3.setPageContext(_jspx_page_context);
    _jspx_th_clientapi_005fshow_005fview_005f3.setParent(null);
    _jspx_th_clientapi_005fshow_005fview_005f3.setViewName("GettingStarted");
    _jspx_th_clientapi_005fshow_005fview_005f3.doStartTag();
    if (_jspx_th_clientapi_005fshow_005fview_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f3);
      return true;
    }
    _005fjspx_005ftagPool_005fclientapi_005fshow_005fview_0026_005fviewName.reuse(_jspx_th_clientapi_005fshow_005fview_005f3);
    return false;
  }
}
