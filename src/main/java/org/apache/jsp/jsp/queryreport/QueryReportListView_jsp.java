/*
 * Renders the query-report list page: a left tree of report groups, a right pane filled by the
 * "QueryReportRightView" view, status banners, a settings dropdown and the client scripts that
 * drive them. _jspService reads the request's view context, the PERSONALIZE flag and the logged-in
 * user, then writes HTML whose links depend on replication role and on whether query reports are
 * disabled for that user. The right pane is produced through a pooled ShowViewTag in
 * _jspx_meth_tp_showView_0. The tag pool is created in _jspInit and released in _jspDestroy, so
 * those must bracket every service call.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.reports.CustomReportUtils;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class QueryReportListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and takes back the PageContext used by each request in
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Included fragments this page depends on, keyed by path; the container reads them through
   * getDependants to detect changes to those fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class import sets exposed through getPackageImports and getClassImports for the
   * container's expression resolution.
   */
  private static final java.util.Set<java.lang.String> _jspx_packageImports;

  private static final java.util.Set<java.lang.String> _jspx_classImports;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_packageImports = new java.util.HashSet<java.lang.String>();
    _jspx_packageImports.add("com.adventnet.passtrix.edition");
    _jspx_packageImports.add("com.adventnet.client.view.web");
    _jspx_packageImports.add("com.adventnet.client.util");
    _jspx_packageImports.add("java.util");
    _jspx_packageImports.add("com.adventnet.passtrix.reports");
    _jspx_packageImports.add("com.adventnet.persistence");
    _jspx_packageImports.add("java.text");
    _jspx_packageImports.add("com.adventnet.passtrix.client.util");
    _jspx_packageImports.add("javax.servlet.jsp");
    _jspx_packageImports.add("javax.servlet");
    _jspx_packageImports.add("com.adventnet.passtrix");
    _jspx_packageImports.add("com.adventnet.passtrix.utils");
    _jspx_packageImports.add("com.adventnet.ds.query");
    _jspx_packageImports.add("com.adventnet.i18n");
    _jspx_packageImports.add("com.adventnet.client.action.web");
    _jspx_packageImports.add("com.adventnet.client.view.dynamiccontentarea.web");
    _jspx_packageImports.add("com.adventnet.clientcomponents");
    _jspx_packageImports.add("com.adventnet.clientframework");
    _jspx_packageImports.add("com.adventnet.passtrix.remote.utils");
    _jspx_packageImports.add("com.adventnet.passtrix.ed");
    _jspx_packageImports.add("javax.servlet.http");
  }

  static {
    _jspx_classImports = new java.util.HashSet<java.lang.String>();
    _jspx_classImports.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_classImports.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_classImports.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_classImports.add("com.adventnet.client.view.web.ViewContext");
    _jspx_classImports.add("com.adventnet.client.util.web.WebConstants");
    _jspx_classImports.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Pool of ShowViewTag handlers set with viewName and viewParams and no body; filled in _jspInit,
   * drawn from and returned in _jspx_meth_tp_showView_0, and emptied in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_tp_showView_viewParams_viewName_nobody;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_packageImports;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_classImports;
  }

  /**
   * Runs once before any request; the tag pool must exist here because _jspx_meth_tp_showView_0
   * dereferences it without a null check.
   */
  public void _jspInit() {
    _jspx_tagPool_tp_showView_viewParams_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Returns pooled tag handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_tp_showView_viewParams_viewName_nobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render for any request method;
    // otherwise only GET, POST and HEAD get through, and others get a 405 with no page output.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED,"JSPs only permit GET POST or HEAD");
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
      // Arguments are: no error page URL, a session is required, an 8192-character buffer, and
      // auto-flush on; the session requirement is why session is non-null for the PERSONALIZE
      // writes below.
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

 // VIEW_CTX and THEME_DIR are request attributes set by whatever dispatches to this view;
 // getUniqueId is called on the context without a null check.
 ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX"); 
 String uniqueId = viewContext.getUniqueId();
 String currentTheme = (String)request.getAttribute("THEME_DIR"); 
 String referenceId = viewContext.getReferenceId();

// Only the exact values "TRUE" or "FALSE" change the session flag; any other value, or no
// parameter, leaves the previous session value in place.
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("TRUE"))
{
	session.setAttribute("PERSONALIZE", "TRUE");
}
if(request.getParameter("PERSONALIZE") != null && (request.getParameter("PERSONALIZE")).equals("FALSE"))
{
	session.setAttribute("PERSONALIZE", "FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// The principal name is the key later used with the thread-local organisation id to look up the
// numeric user id.
String loginUserName = request.getUserPrincipal().getName();

 // css.path is a JVM-wide system property: the first request to get here stores its theme
 // directory, and every later request reads that stored value instead of its own THEME_DIR.
 String csspath = System.getProperty("css.path",currentTheme+"");
 if (System.getProperty("css.path") == null) {
 System.setProperty("css.path",csspath);
}

	
	String submitType ="submit";
	String slaveTitle = "";
	String submitClass="save_btn";
	String nextClass="next_spl";
	// On a slave the submit controls become plain buttons with disabled styling and a red tooltip,
	// so forms built from these values cannot be submitted.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
		submitType ="button";
		slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
	}

// Each replication-role check is written out as a quoted 'true' or 'false' JavaScript global so
// client scripts can compare strings without another server call.
if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
}
      out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
}
      out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
}
      out.write('\n');
if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
 }else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// userId feeds both the per-user query-report switch and the default-tab lookup for this view
// under REPORTTABVIEW.
Long userId = MSPUtil.getUserId(loginUserName, MSPUtil.getOrgIdLongFromThreadLocal());
boolean isQueryReportDisabled = false;
boolean isQueryReport = true;
isQueryReportDisabled = CustomReportUtils.isQueryReportDisabledForUser(userId);
boolean isAutoLogonDefault = AutoLogonHelperUtil.isTabViewDefault(userId,"QueryReportListView","REPORTTABVIEW");
String reqSubModId = request.getParameter("SUBMODULEID");
// With no SUBMODULEID the page opens on FavouriteView; this value seeds the tree scripts, the
// hidden subModuleId field and the right pane's viewParams.
if(reqSubModId==null)
	    reqSubModId = "FavouriteView";
String pageType = request.getParameter("PAGETYPE");

int moduleid =3;

      // The banner div id customreport is reused by the deleteQueryReport script further down to
      // show its own result messages.
      out.write("\n \n <div style=\"position:relative; right: 0px; top: -10px; height: 15px;\">\n <div align=\"center\" style=\"top:-40px;\" class=\"");
      // The banner is visible only for PAGETYPE SUBMITREFRESH or EDITSUBMITREFRESH; any other
      // value, including none, gets class hide.
      out.print(pageType!=null && (pageType.equals("SUBMITREFRESH") || pageType.equals("EDITSUBMITREFRESH")) ? " message_div " : "hide");
      out.write("\" id=\"customreport\"><span class=\"licenseband\">");
 //Edit message 
      if(pageType!=null && pageType.equals("SUBMITREFRESH")) {
      out.print(I18N.getMsg("jsp.reports.CustomReports.Custom_Report_Saved_Successfully", new Object[0]));
} 
      else{
      out.write(' ');
      out.print(I18N.getMsg("jsp.reports.CustomReports.Custom_Report_Modified_Successfully", new Object[0]));
      out.write(' ');
} 

      out.write(" </div>");

     out.write("\n  <div class=\"report_info create_pos\" style=\"top:0px;right:90px;margin:-24px 10px 0px 0px;_margin:-3px 10px 0px 0px;\">"); 
  // When query reports are disabled for the user neither the table-schema link nor the create link
  // is written; on a slave only the schema link appears, since creating a report is left out
  // there.
  if(!isQueryReportDisabled){ 
        out.write("<span><a href=\"javascript:onClick=centrePopup('ACContextHelp.ma?TARGET=QueryReport_tables','new',950,650,1,1);\"><img src=\"/themes/passtrix/images/table-info.png\">");
        out.print( I18N.getMsg("Tables schema", new Object[0]));
        out.write("</a></span>");
 
                 if(!com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
    
        out.write("| <span><a href=\"javascript:onClick=centreDialog('/MainQueryreport.cc','title=Create Query Report',800);\"><img src=\"/themes/passtrix/images/create-query-rp.png\">");
        out.print( I18N.getMsg("jsp.reports.CustomReports.Create_Query_Report1", new Object[0]));
        out.write("</a></span>");
    
                }
    
         }
  out.write("&nbsp;\n</div>\n"); 
// Gear dropdown whose first item calls updateUserPreference and whose second opens context help
// for query reports; the click handler bound in the script near the end shows it.
out.write("<!-- Settings Gear Start -->\n<div class=\"help_contxt_restab\" id=\"usertabpreference\" style=\"top: -27px;\">\n    <span class=\"hmleft_btn_a\"></span>\n    <span id=\"as_dropdownico\" class=\"settings_btn_a\"></span>\n    <span id=\"as_dropdownrightico\" class=\"hmdrop_right_btn_a\"></span>\n</div>\n<div id=\"as_dropdown\" style=\"display: none;\">\n    <div class=\"dropdown\" style=\"margin-top: -4px; right:3px; top:5px; width:auto; z-index:9999;\" >\n        <ul>\n            <li><a  style=\"border-bottom:1px dotted #B5D2FF;\"  href=\"javascript:;\" onClick=\"updateUserPreference();\"><span id=\"auto_logon_tick\" class=\"hide\"></span><span id=\"auto_logon_defmsg\">");
      out.print(I18N.getMsg("jsp.home.HomeView.Make_Default_Report", new Object[0]));
      out.write("</span></a></li>\n            <li><a href='javascript:void(null)' onClick=centrePopup('ACContextHelp.ma?TARGET=query_reports','new',800,450,1,1);> <span style=\"padding-left:25px;\" class=\"hide\"      id=\"pad_id\"> </span>");
      out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help", new Object[0]));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print(I18N.getMsg("jsp.reports.queryReports.query_Report", new Object[0]));
      out.write("</a></li>\n        </ul>\n    </div>\n</div>\n<!-- Settings Gear End -->\n"); 
    out.
write("<div><br><br></div>\n");
// viewParams is passed to the right-pane view as its parameter string, so that view opens on the
// same sub-module as the tree.
String viewParams="&subModuleId="+reqSubModId;
      out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  <tr>\n  \t<td valign=\"top\" width=\"250\" class=\"personal_tab_whole\">\n  \t<table width=\"250\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n  \t<tr>\n\t<td valign=\"top\" class=\"personal_right_view\">\n\t\t<div class=\"personal_right_view_head\">\n\t\t\t<p>");
      out.print(I18N.getMsg("jsp.reports.queryReports.query_Report", new Object[0]));
      out.write("</p>\n\t\t</div>\n\t\t<div id=\"QueryReportTreeLeftDiv\" style=\"outline:none\">\n\t\t<div id=\"QueryReportManageTree\" class=\"personal_left_view_text\"></div>\n\t\t<div id=\"QueryReportTreeSeperator\" class=\"personal_tree_seperator\"></div>\n\t\t<div id=\"QueryReportTree\" class=\"personal_left_view_text\"></div>\n\t\t<script>\n\t\tvar sub='");
      // reqSubModId is encoded for a JavaScript string here and for an HTML attribute at the
      // hidden field, because the same request value lands in both contexts.
      out.print(IAMEncoder.encodeJavaScript(reqSubModId));
      out.write("';\n\t\t\tpopulateQueryReportManageTree(sub);\n\t\t\tpopulateQueryReportTree(sub);\n\t\t</script>\n\t\t</div>\n\t\t  <script>\n\t\t\tvar QueryReportTreeHeight = 400;\n\t\t    var QueryReportTreeHeight = document.documentElement.clientHeight - 240;// jQuery(window).height() - 240;\n\t\t\tjQuery('#QueryReportTreeLeftDiv').css({height: QueryReportTreeHeight + \"px\"}); //NO I18N\n\t\t\tjQuery('#QueryReportTreeLeftDiv').niceScroll({cursorcolor:\"#b7b7b7\"}); //NO I18N\n\t\t</script>\n\t\t  \n\t\t  \n\t</td>\n\t</tr>\n\t</table>\n\t</td>\n\t<td valign=\"top\" width=\"*\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t<tr>\n\t<td width=\"*\" class=\"personal_right_view\">\n\t\t<input type=\"hidden\" name=\"subModuleId\" id=\"subModuleId\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(reqSubModId));
      out.write("\" />\n\t\t<div id=\"QueryReportTabContent\" >\n\t\t\t  ");
      // A true result means the included view ended with SKIP_PAGE; returning here leaves the
      // closing markup and scripts unwritten, while the finally block still releases the page
      // context.
      if (_jspx_meth_tp_showView_0(_jspx_page_context, viewParams))
        return;
      // The dropdown opens on clicking the gear and closes on the next body click, which also
      // unbinds that handler; each keyup in QReport_Search sends the typed text and puts the reply
      // into SearchMapping.
      out.write("\n\t\t</div>\n\t</td>\n\t</tr>\n\t</table>\n\t</td>\n  </tr>\n</table>\n<script>\njQuery.noConflict();\n\njQuery(document).ready(function($) {\n\t$(document).on('click','#usertabpreference',function(e){  //NO I18N\n\t\t$('#as_dropdown').show(1,function(){  //NO I18N\n\t\t\tvar showid = this;\n\t\t\t$('body').click(function(){ $(showid).hide(1,function(){ $('body').unbind('click');}); }); //NO I18N\n\t\t});\n\t});\n  $(\"#QReport_Search\").keyup(function(event){\nvar keycode = (event.keyCode ? event.keyCode : event.which);\n{\nvar reqparams=\"STRING=\"+document.getElementById(\"QReport_Search\").value;//NO I18N\nvar result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=setSearchedReports\",reqparams,false); //NO I18N\ndocument.getElementById(\"SearchMapping\").innerHTML =\" \";\ndocument.getElementById(\"SearchMapping\").innerHTML =result;\n}\n    });\n\n});\nshowHideDefaultTabSetting('");
      // The boolean is printed as the literal text true or false inside quotes, so the client
      // function receives a string.
      out.print(isAutoLogonDefault);
      // setFavouriteReport swaps the star icon and its next toggle value, then refreshes both the
      // favourites list and the current sub-module list so the two stay in step.
      out.write("','REPORTTABVIEW');//NO I18N\n\n</script>\n\n\n<script>\n function setFavouriteReport(crViewId,subModId,isSet){\n\tvar params = \"RequestType=setFavouriteReport&CRVIEWID=\"+crViewId+\"&IS_SET=\"+isSet; //No I18N\n        getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false);  //NO I18N\n\tif(isSet==true){\n\t\tdocument.getElementById('fav_report_'+crViewId).innerHTML=\"<img src=\\\"/themes/passtrix/images/favourite_pwd.gif\\\" onClick=\\\"setFavouriteReport(\"+crViewId+\",\"+subModId+\",false);\\\" title=\\\"\"+I18N.getMsg('js.general.RemoveFavourites')+\"\\\">\"\n\t}\n\telse{\n\t\tdocument.getElementById('fav_report_'+crViewId).innerHTML=\"<img src=\\\"/themes/passtrix/images/unfavourite_pwd.gif\\\" onClick=\\\"setFavouriteReport(\"+crViewId+\",\"+subModId+\",true);\\\"  title=\\\"\"+I18N.getMsg('js.general.MarkAsFavourites')+\"\\\">\"\n\t}\n\trefreshSubView(\"QueryReportLV_FavouriteView\");//No I18N\n\trefreshSubView(\"QueryReportLV_\"+subModId);//No I18N\n}\n </script>\n <script>\n\n function showHideSyncDetails(value)\n {\n\t var rem = document.querySelectorAll(\"[id*='QRdiv_']\"), i = 0;//NO I18N\n");
      // DeleteCategory checks success by searching the reply for the localized success text and
      // only then refreshes the tree and category view; the reply is shown in updateAccount either
      // way, hidden after 5000 ms.
      out.write("\t for (; i < rem.length; i++)\n\t\t    rem[i].className='hide';\n\t var rem = document.querySelectorAll(\"[id*='_QRli']\"), i = 0; //NO I18n\n\t for (; i < rem.length; i++)\n\t\t    rem[i].className=\"tspx\";\n \t\t\tdocument.getElementById(\"QRdiv_\"+value).className=\"\";\n \t\t\tdocument.getElementById(value+\"_QRli\").className=\"template_selected\";\t\t\n }\n</script>\n<script>\n function DeleteCategory(subModId)\n {\n\tvar params = \"RequestType=deleteQueryReportGroup&groupname=\"+subModId; //No I18N\n    var result=getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false);  //NO I18N\n    if(result.indexOf(I18N.getMsg(\"js.CustomReportUtils.Deletesuccess\"))>=0)\n    \t{\n    \t var viewparam=\"SUBMODULEID=Category\";//NO I18N\n    \t refreshQueryReportTree();\n \t\t refreshSubView(\"QueryReport_ManageCategory\");//No I18N\n    \t}\n    document.getElementById(\"updateAccount\").className=\"message_div\";\n    document.getElementById(\"updateAccount\").innerHTML=\"<span class=\\\"licenseband\\\">\"+result+\"</span></div>\"\n    setTimeout(\"document.getElementById('updateAccount').className='hide';\",5000); \n");
      // deleteQueryReport asks for confirmation and treats only the exact reply "true" as success,
      // refreshing the current sub-module list only in that case.
      out.write("\t\n }\n function deleteQueryReport(crviewId,reportName,subModId)\n {\n    if(confirm(I18N.getMsg('js.Utils.ReallyWantToDeleteReport')))\n     {\n       var params = \"RequestType=DeleteCustomReport&CRVIEWID=\"+crviewId; //NO I18N\n       var result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n       if(result == \"true\")\n        {\n              document.getElementById('customreport').className=\"message_div\";\n              document.getElementById('customreport').innerHTML=\"<span class=\\\"licenseband\\\">\"+I18N.getMsg('js.Utils.queryReportDeleted',new Array(reportName))+\"</span>\"; //NO I18N\n              setTimeout(\"document.getElementById('customreport').className='hide';\",5000);\n              refreshSubView(\"QueryReportLV_\"+subModId);//No I18N\n         }\n       else\n       {\n              document.getElementById('customreport').className=\"message_div\";\n              document.getElementById('customreport').innerHTML=\"<span class=\\\"licenseband\\\">\"+I18N.getMsg('js.Utils.queryReportNotDeleted',new Array(reportName))+\"</span>\";//NO I18N\n");
      out.write("              setTimeout(\"document.getElementById('customreport').className='hide';\",5000);\n\n       }\n     }\n }\n</script>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is a normal stop, so it is swallowed; for other errors, buffered output
      // is flushed if headers are already committed or discarded otherwise, before the page
      // context forwards the error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { if (response.isCommitted()) { out.flush(); } else { out.clearBuffer(); } } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including the early return after the included view, so the page
      // context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the QueryReportRightView view with the given parameter string through a pooled tag.
   * The handler is returned to the pool on both outcomes, and the method returns true only when
   * doEndTag asks to skip the rest of the page, which makes _jspService stop writing.
   * setParent(null) marks the tag as top-level; doStartTag's result is ignored because the tag has
   * no body.
   */
  private boolean _jspx_meth_tp_showView_0(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  client:showView
    final com.adventnet.client.view.web.ShowViewTag _jspx_th_tp_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_tp_showView_viewParams_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_tp_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_tp_showView_0.setParent(null);
    _jspx_th_tp_showView_0.setViewName("QueryReportRightView");
    _jspx_th_tp_showView_0.setViewParams(viewParams);
    _jspx_th_tp_showView_0.doStartTag();
    if (_jspx_th_tp_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _jspx_tagPool_tp_showView_viewParams_viewName_nobody.reuse(_jspx_th_tp_showView_0);
      return true;
    }
    _jspx_tagPool_tp_showView_viewParams_viewName_nobody.reuse(_jspx_th_tp_showView_0);
    return false;
  }
}
