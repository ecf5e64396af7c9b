/*
 * Renders the results page for a text search. It reads the search text and criteria from the
 * request, builds Ajax query strings inside two inline JavaScript tab functions, and writes the
 * tab bar, two result containers, a bulk-edit menu and sharing popups. _jspInit prepares the
 * expression factory and instance manager that _jspService and the menu helper use later.
 * _jspService writes everything through one buffered JspWriter taken from a PageContext, and its
 * finally block always releases that context. A per-user setting picks which tab starts selected
 * and which tab function runs on load.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jsp.tag.webShowMenu_tag;

/**
 * Servlet for the search-result page; the container calls _jspInit once, then _jspService per
 * request, with the static dependency and import sets shared by every instance.
 */
@SuppressWarnings("unused")
public final class SearchResult_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back the PageContext used in each _jspService call.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included resource paths mapped to modification stamps, returned by getDependants so the
   * container can tell whether the page must be reloaded.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported through getPackageImports; filled once in the static block and never
   * changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports, filled once next to the package set.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 3 matches the three included resources put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/WEB-INF/tags/ShowMenu.tag", Long.valueOf(1478787214000L));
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
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.ds.query");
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
   * Both fields are written once in _jspInit and read on request threads, so volatile makes the
   * assigned references visible to those threads.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Must run before any request: the menu helper needs the instance manager to register and
   * destroy its tag instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing to release, since neither field holds resources that need closing.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request by writing the whole page. Any Throwable from the body, including a
   * missing request attribute or principal, ends in the catch block, and the page context is
   * released in every case.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method check is skipped for error dispatches, so an error page forwarded here with
    // another method still renders; otherwise only GET, POST and HEAD pass and the rest get 405.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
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
      // Arguments request a session (true), an 8192-byte buffer and auto-flush; because of the
      // buffer, output can still be discarded in the catch block while the response is
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Never null here, because the context was created with a session requested.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n\n");
out.write("<!--$Id$-->\n");

out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


	// VIEW_CTX must already be set as a request attribute; if it is absent, getUniqueId throws and
	// the page falls through to the error handling below.
	com.adventnet.client.view.web.ViewContext viewCtx1 = (ViewContext) request.getAttribute("VIEW_CTX");
	String frameID1=viewCtx1.getUniqueId();

	String themeDir1 = (String) request.getAttribute("THEME_DIR");
	String referenceId = viewCtx1.getReferenceId();	    
	
	
	// Only the exact values TRUE and FALSE change the session flag; a missing or different value
	// leaves whatever the session already holds.
	if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");
    }
	
	if(request.getParameter("PERSONALIZE") !=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");
    }


out.write('\n');

out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


	// Requires an authenticated request; without a principal this call throws before any search
	// markup is written.
	java.lang.String userID = request.getUserPrincipal().getName();
	// The first request that finds css.path unset stores the theme directory of that request as a
	// JVM-wide system property, so later requests in the same JVM read that value instead of their
	// own THEME_DIR.
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));

	if(System.getProperty("css.path") == null){
		System.setProperty("css.path",csspath);
	}


	// Defaults for the enabled state; the slave branch below switches them to a plain button,
	// disabled style classes and a red tooltip that shows the localized not-permitted message.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass = "save_btn";
	String nextClass = "next_spl";

if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";
	String desc = com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[] {});	
	slaveTitle = "onmouseover=\"Tip('"+desc+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";}


// Each of the four server-side checks is mirrored into its own global JavaScript variable as the
// string 'true' or 'false' for scripts on the page.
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

out.write('\n');


out.write("\n\n\n\n\n\n\n");


	// Either parameter may be missing; criteria stays null unless sent.
	String search = request.getParameter("searchtext");
	String searchcriteria = request.getParameter("criteria");
	Long userId = com.adventnet.passtrix.PersistenceHandler.getUserId(request);
	
	// Decides the whole initial layout: when true the auto-logon tab starts selected and its
	// container visible, otherwise the detailed view does.
	boolean isMyPasswordsDefaultGenSettings = com.adventnet.passtrix.utils.AutoLogonHelperUtil.isMyPasswordsDefaultForAllUsers(userId,"AutoLogonFullView");
	boolean isMSSQL = com.adventnet.passtrix.PersistenceHandler.isMSSQL;
	String count = "1";	
	// URL-encoded once here and reused as value_1 in both Ajax query strings.
	String searchText = IAMEncoder.encodeURL(search);

	
	
	
	// Only the exact criteria value Search is rewritten. For searchtext db it becomes
	// &SEARCH_ALL=db and count becomes 41; any other criteria passes through unchanged with count
	// 1.
	if(searchcriteria!=null && searchcriteria.equals("Search"))	{
	searchcriteria = "&SEARCH_ALL="+searchText;
	count="41";
	}

	// criteria is written into a JavaScript string literal
	String searchcriteriaJs = searchcriteria != null ? IAMEncoder.encodeJavaScript(searchcriteria) : null;
    

// alVar and bulkVar start at 0 and make each tab send its Ajax request only on its first
// activation; later clicks only swap the show, hide, selected and notselected classes.
out.write("\n<script>\nvar alVar=0;\nvar bulkVar=0;\nfunction autoLogonTab(){\n\t\n\tif(alVar == 0){\n\t\tdocument.getElementById('FRHost_Search').value=\"");
// The raw search text is JavaScript-escaped here because it goes into a double-quoted script
// string, while the URL-encoded form is used for the query parameter.
out.print(IAMEncoder.encodeJavaScript(search));
out.write("\";\n\t\tvar reqparams =\"CLR_FI=TRUE&COUNT=");
out.print(count);
out.write("&FLAG=TRUE&ANDOR=or&condition_1=");
// The criteria, which after the rewrite above may itself hold &SEARCH_ALL=..., is inserted right
// after condition_1= in JavaScript-escaped form; null prints as the text null.
out.print(searchcriteriaJs);
out.write("&operator_1=CONTAINS&value_1=");
out.print(searchText);
out.write("&USERID=");
// The numeric user id from PersistenceHandler is printed directly and travels with the request as
// USERID.
out.print(userId);
// The auto-logon tab posts to SQLAdvancedALSearchResult.cc, shows alsearchresultdiv, hides
// bulkeditdiv and hides the bulk-edit menu.
out.write("\";//NO I18N\n\t\t\tvar url1 ='SQLAdvancedALSearchResult.cc?';//NO I18N\n\t\t\tAjaxAPI.sendRequest({URL:url1,PARAMETERS:reqparams,ONSUCCESSFUNC:handleHttpALSearchResponse});\n\t\t\tdocument.getElementById(\"bulkeditdiv\").className = \"hide\";\n\t\t    document.getElementById(\"alsearchresultdiv\").className = \"show\";\n\t \t\tdocument.getElementById(\"BulkEditSearchResult\").className = \"notselected\";\n\t \t\tdocument.getElementById(\"ALSearchResult\").className = \"selected\";\n\t \t\tdocument.getElementById(\"bulkeditmenudiv\").className = \"hide\";\n\t \t\talVar=1;\n\t}\n\telse{\n\t\tdocument.getElementById(\"bulkeditdiv\").className = \"hide\";\n\t    document.getElementById(\"alsearchresultdiv\").className = \"show\";\n \t\tdocument.getElementById(\"BulkEditSearchResult\").className = \"notselected\";\n \t\tdocument.getElementById(\"ALSearchResult\").className = \"selected\";\n \t\tdocument.getElementById(\"bulkeditmenudiv\").className = \"hide\";\n \t\t\n\t}\n}\nfunction detailedViewTab(){\t\n\tif(bulkVar == 0){\n\t\tdocument.getElementById('FRHost_Search').value=\"");
out.print(IAMEncoder.encodeJavaScript(search));
out.write("\";\n\t\tvar reqparams =\"CLR_FI=TRUE&COUNT=");
out.print(count);
out.write("&FLAG=TRUE&ANDOR=or&condition_1=");
out.print(searchcriteriaJs);
out.write("&operator_1=CONTAINS&value_1=");
out.print(searchText);
out.write("&USERID=");
out.print(userId);
// The detailed tab mirrors the auto-logon tab but posts to BulkEditSearchResult.cc, shows
// bulkeditdiv and the bulk-edit menu, and then defines the six client menu items used by the popup
// actions.
out.write("\";//NO I18N\n\t\tvar url2 ='BulkEditSearchResult.cc?';//NO I18N\n\t    AjaxAPI.sendRequest({URL:url2,PARAMETERS:reqparams,ONSUCCESSFUNC:handleHttpBulkEditSearchResponse});\n\t    document.getElementById(\"bulkeditdiv\").className = \"show\";\n\t    document.getElementById(\"alsearchresultdiv\").className = \"hide\";\n\t    document.getElementById(\"BulkEditSearchResult\").className = \"selected\";\n\t    document.getElementById(\"ALSearchResult\").className = \"notselected\";\n\t    document.getElementById(\"bulkeditmenudiv\").className = \"show\";\n\t    bulkVar=1;\n\t}\n\t\n\telse{\n\t\tdocument.getElementById(\"bulkeditdiv\").className = \"show\";\n\t    document.getElementById(\"alsearchresultdiv\").className = \"hide\";\n\t    document.getElementById(\"BulkEditSearchResult\").className = \"selected\";\n\t    document.getElementById(\"ALSearchResult\").className = \"notselected\";\n\t    document.getElementById(\"bulkeditmenudiv\").className = \"show\";\n\t    \n\t}\n}\ncreateMenuItem('ShareToUser',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'ShareToUser.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareToUser],{});//No I18N\ncreateMenuItem('ShareToUserGroup',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'ShareToUserGroup.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareToUserGroup],{});//No I18N\ncreateMenuItem('TransferOwner',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'TransferOwner.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",TransferOwner],{});//No I18N\ncreateMenuItem('AccessControl',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'AccessControl.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",AccessControl],{});//No I18N\ncreateMenuItem('ShareAccountToUser',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'ShareAccountToUser.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareAccountToUser],{});//No I18N\ncreateMenuItem('ShareAccountToUserGroup',['");
out.print(I18N.getMsg("",new Object[] {}));
out.write("',null,null,'ShareAccountToUserGroup.ma',null,\"_self\",null,\"POST\",\"AjaxAPI.refreshView\",\"AjaxAPI.showRespMsg\",ShareAccountToUserGroup],{});//No I18N\n</script>\n<input name=\"Search\" id=\"sch_status\" type=\"hidden\" class=\"btnRecommend\" value=\"Search\" style=\"width:100;height:24px\" />\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\">\n\t<tr>\n\t<td class=\"linkpads linktabbg\">\n\t<div class=\"linkTabs\">\n\t<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr>\n\t<td> \n\t<ul class=\"plaintab\">\n\t\t<li id=\"ALSearchResult\" ");
// The initial tab classes here must agree with the container classes written further down and with
// the function called at the end, all driven by the same flag.
if(isMyPasswordsDefaultGenSettings) { 
out.write("class=\"selected\"");
 } else { 
out.write("class=\"notselected\"");
 } 
out.write(" >\n\t\t<a id=\"alTab\" href=\"javascript:onClick=autoLogonTab();\">");
out.print(I18N.getMsg("jsp.admin.SearchResult.Auto_Logon_View",new Object[] {}));
out.write("</a>\n\t\t</li>\n\t\t<li id=\"BulkEditSearchResult\" ");
if(isMyPasswordsDefaultGenSettings) { 
out.write("class=\"notselected\"");
} else { 
out.write("class=\"selected\"");
 } 
out.write(" >\n\t\t<a id=\"bedit\" href=\"javascript:onClick=detailedViewTab();\">");
out.print(I18N.getMsg("jsp.admin.SearchResult.Detailed_View",new Object[] {}));
out.write("</a>\n\t\t</li>\n\t</ul>\n\t</td></tr></table></div>\n</td></tr>\n <tr>\n    <td valign=\"top\" nowrap><div id=\"bulkeditmenudiv\" class=\"hide\">\n<table border=\"0\" align=\"left\" cellpadding=\"0\" cellspacing=\"0\"><tr><td>");
// The helper always returns false, so rendering continues past the menu.
if (_jspx_meth_act_005fShowMenu_005f0(_jspx_page_context))
        return;
out.write("</td></tr></table>\n</td></tr>\n</table>\n<div ");
// bulkeditdiv starts visible only when the detailed view is the default; alsearchresultdiv below
// takes the opposite state.
if(isMyPasswordsDefaultGenSettings) {  
out.write("class=\"hide\"");
 } else { 
out.write("class=\"searchresult\"");
 } 
out.write(" id=\"bulkeditdiv\">\n</div>\n<div ");
if(isMyPasswordsDefaultGenSettings)  { 
out.write("class=\"searchresult\"");
 } else { 
out.write("class=\"hide\"");
 } 
// Static help popup explaining the sharing permissions, with each label and description looked up
// through I18N.
out.write(" id=\"alsearchresultdiv\">\n</div>\n\n\n<div id=\"tooltip4321\" class=\"popWin7\" onClick=\"hideToolTip1('tooltip4321',4321,0);\">\n<table width=\"411\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n\t\t<td class=\"qhelp_top\">&nbsp;</td>\n\t</tr>\n\t<tr>\n\t\t<td align=\"left\" valign=\"top\" class=\"qhelp_mid\">\n\t\t<p class=\"help_ccontent\">\n\t\t");
out.print(I18N.getMsg("jsp.resources.ResourceView.strongShare__strongYou_can_share",new Object[] {}));
out.write("</p>\n\t\t<table border=\"0\" height=\"60\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\" style=\"padding:0px 0px 10px 20px;\">\n\t\t\t<tr>\n\t\t\t\t<td width=\"16%\"  valign=\"top\"><strong>'");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.view",new Object[] {}));
out.write("'</strong></td>\n\t\t\t\t<td width=\"10\" valign=\"top\">:</td>\n\t\t\t\t<td width=\"*\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.only_access_the_passwords",new Object[] {}));
out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td  valign=\"top\"><strong>'");
out.print(I18N.getMsg("jsp.admin.users.UserSharing.Modify",new Object[] {}));
out.write("'</strong></td>\n\t\t\t\t<td valign=\"top\">:</td>\n\t\t\t\t<td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupView.both_access_and_modify_the",new Object[] {}));
out.write("</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td valign=\"top\"><strong>'");
out.print(I18N.getMsg("java.ReportUtil.Manage",new Object[] {}));
out.write("'</strong></td>\n\t\t\t\t<td class=\"help_ccontent\" valign=\"top\">:</td>\n\t\t\t\t<td class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.completely_manage_the_resource_including",new Object[] {}));
out.write("</td>\n\t\t\t</tr>\n\t\t</table>\n\t\t<p class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.strongTransfer_Ownership_strong_You_can",new Object[] {}));
out.write("</p>\n\t\t<p class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.resources.ResourceView.strongPassword_Access_Control_strong_For",new Object[] {}));
// Hidden inputs RES_ID_SHARE_DIV and ACC_ID_SHARE_DIV start empty; each popup link calls
// invokeMenuAction with a menu item defined in the script above and the BulkEditSearchResult view
// id.
out.write("</p>\n\t\t</td>\n\t</tr>\n    <tr>\n\t\t<td class=\"qhelp_bottom\">&nbsp;</td>\n\t</tr>\n</table>\n</div>\n\n<div id=\"tooltip987\" class=\"popuptable\" hideevent=\"click\" showevent=\"click\" offsettop=\"-30\" offsetleft=\"20\" class=\"MenuPopupTooltipBox\" id=\"0_9_TOOLTIP\" style=\"z-index: 1000; position: absolute; display: block; left: -1500px; top: -1500px;\">\n<table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\" class=\"popuptable\">\n  <tbody>\n  <tr class=\"hide\">\n  <td>\n  <input type=\"hidden\" name=\"RES_ID_SHARE_DIV\" id=\"RES_ID_SHARE_DIV\" value=\"\">\n  <input type=\"hidden\" name=\"ACC_ID_SHARE_DIV\" id=\"ACC_ID_SHARE_DIV\" value=\"\">\n  </td>\n  </tr>\n  <tr>\n  <td class=\"sh_div_left\"></td>\n    <td valign=\"top\" nowrap=\"\" class=\"sh_div_bg searchpopupbg\" id=\"search_popup\">\n    <div class=\"tplfarrow\"></div>\n    <p class=\"help_ccontent\"><b>");
out.print(I18N.getMsg("jsp.search.share.ResourceActions",new Object[] {}));
out.write("</b></p>\n\t<ul>\n\t<li ><a href=\"javascript:invokeMenuAction('ShareToUser', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with Users\" src=\"/themes/passtrix/images/users_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_Users",new Object[] {}));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('ShareToUserGroup', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with User Groups\" src=\"/themes/passtrix/images/users_group_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_User_Groups",new Object[] {}));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('TransferOwner', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Transfer Ownership\" src=\"/themes/passtrix/images/change_ownership_ico.gif\">");
out.print(I18N.getMsg("java.GeneralTransformer.Transfer_Ownership",new Object[] {}));
out.write("</span></a></li>\n    ");
// The Access Control entry is written only when FeatureEditionMapper reports the feature enabled;
// the account section below has no such check.
if(FeatureEditionMapper.featureEnabled((byte)28)){
out.write("\n\t    <li ><a href=\"javascript:invokeMenuAction('AccessControl', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Access Control\" src=\"/themes/passtrix/images/access_control_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Access_Control",new Object[] {}));
out.write("</span></a></li>\n    ");
}
out.write("\n    </ul>\n    <p class=\"help_ccontent\" style=\"margin-top:3px\"><b>");
out.print(I18N.getMsg("jsp.search.share.AccountActions",new Object[] {}));
out.write("</b></p>\n    <ul>\n    <li ><a href=\"javascript:invokeMenuAction('ShareAccountToUser', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with Users\" src=\"/themes/passtrix/images/users_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_Users",new Object[] {}));
out.write("</span></a></li>\n    <li ><a href=\"javascript:invokeMenuAction('ShareAccountToUserGroup', 'BulkEditSearchResult',null)\"><span><img class=\"menuItemImage\" title=\"Share with User Groups\" src=\"/themes/passtrix/images/users_group_ico.gif\">");
out.print(I18N.getMsg("pmp.mid.Share_with_User_Groups",new Object[] {}));
out.write("</span></a></li>\n    </ul>\n  </td>\n<td width=\"5\" class=\"sh_div_right\"></td>\n  </tr>\n  <tr>\n  <td>&nbsp;</td>\n  <td height=\"5\" class=\"sh_div_bottom\"></td>\n  <td>&nbsp;</td>\n  </tr>\n</tbody></table>\n</div>\n\n<script>\n");
// Runs the default tab's function once on load, which sends its first Ajax request and sets its
// guard variable to 1.
if(isMyPasswordsDefaultGenSettings) { 
out.write("autoLogonTab();");
} else { 
out.write("detailedViewTab();");
} 
out.write("</script>\n");
} catch (java.lang.Throwable t) {
  // SkipPageException only stops rendering and is not reported. For other errors,
  // already-committed output is flushed and uncommitted output is discarded before the page
  // context handles the exception.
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
    // With no page context yet, the Throwable is wrapped in a ServletException so the container
    // still sees the failure.
    if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
    else throw new ServletException(t);
  }
} finally {
  // Runs on success, on error and on the early return from the helper check, so the pooled context
  // is always given back.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}

  /**
   * Renders the bulk-edit button menu by running the ShowMenu tag with menu
   * BulkEditSearchResultMenu, unique id BulkEditSearchResult and type button. Exceptions from the
   * tag propagate to the caller's catch block; the false result tells the caller to keep
   * rendering.
   */
  private boolean _jspx_meth_act_005fShowMenu_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
   
   javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
   final  javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
  

  webShowMenu_tag _jspx_th_act_005fShowMenu_005f0 = new webShowMenu_tag();
  // The instance manager must process the tag before use and destroy it afterwards; this depends
  // on _jspInit having set the manager.
  _jsp_instancemanager.newInstance(_jspx_th_act_005fShowMenu_005f0);
  _jspx_th_act_005fShowMenu_005f0.setJspContext( _jspx_page_context );
  _jspx_th_act_005fShowMenu_005f0.setMenuId("BulkEditSearchResultMenu" );
  _jspx_th_act_005fShowMenu_005f0.setUniqueId("BulkEditSearchResult" );
  _jspx_th_act_005fShowMenu_005f0.setType("button" );
  // Writes the menu markup through the same page context writer, so it lands inside the table cell
  // opened just before the call.
  _jspx_th_act_005fShowMenu_005f0.doTag();
  _jsp_instancemanager.destroyInstance(_jspx_th_act_005fShowMenu_005f0);
  
  return false;
}

}
