/*
 * Renders a dialog for changing the roles of selected users. It writes page flags for slave and
 * replica modes, a script that checks a chosen role against the license limit, and a form posting
 * to ChangeRoles.ve with one button per role. It also embeds the ChangeRoleUserList view and adds
 * a legend. The request needs the VIEW_CTX and THEME_DIR attributes and an authenticated
 * principal. The principal's language id becomes the view parameters, and the licensed admin count
 * minus MSP admin ids becomes the allowedUsers value used by both the banner and the script. The
 * page context must exist before any write.
 */
package org.apache.jsp.jsp.admin.users;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.I18NUtil;
import com.adventnet.tools.prevalent.Wield;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class PerfChangeRoles_jsp extends org.apache.jasper.runtime.HttpJspBase
                    implements org.apache.jasper.runtime.JspSourceDependent,
                                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all requests; it hands out and takes back the per-request PageContext in
   * _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification timestamp, so the container can tell when
   * this page must be rebuilt after a fragment changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package and class imports exposed through getPackageImports and getClassImports, so
   * expression-language lookups can resolve unqualified names the way the page source can.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Pool of ShowViewTag handlers; it is filled in _jspInit, borrowed and returned by the showView
   * helper, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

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
   * Runs once before any request; the pool, expression factory and instance manager it sets are
   * read by later requests.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Frees the pooled tag handlers; no tag may be borrowed after this.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check, so an error page can still render for a request that
    // used another HTTP method.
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
      // Opens a session-enabled page context with an 8192-byte buffer and autoflush; every
      // out.write below goes through this buffer.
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

// The VIEW_CTX request attribute must be present, since the calls on it below would throw on null
// and send the request to the error handler.
ViewContext CV_viewctx = (ViewContext) request.getAttribute("VIEW_CTX");
CV_viewctx.getUniqueId();
String CV_theme = (String) request.getAttribute("THEME_DIR");
CV_viewctx.getReferenceId();

// Only the exact values TRUE or FALSE change the session flag; any other value, or none, leaves an
// earlier setting in place.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated request, because a missing principal throws here.
request.getUserPrincipal().getName();
String CV_imgPath = (String) request.getAttribute("THEME_DIR");

// Reads the JVM-wide css.path property, falling back to the theme directory; a null THEME_DIR
// yields the text "null" through string concatenation.
String csspath=System.getProperty("css.path",""+CV_imgPath);

// The property is set only if absent, so the first request's theme directory stays fixed for the
// whole JVM, and later requests reuse it.
String existingCssPath=System.getProperty("css.path",null);
if(existingCssPath==null){
		System.setProperty("css.path", csspath);
}

String slaveTitle     = "";
String className      = "save_btn";
String nextClassName  = "next_spl";

String type = "submit";
// In either slave mode the defaults are switched to their disabled forms; slaveTitle becomes a
// tooltip attribute that is printed onto the role buttons further down.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
  type = "button";
  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
  className = "save_btn_disabled";
  nextClassName = "nextd_spl";
}

// Each of the four blocks below emits a string 'true' or 'false' global, so page scripts compare
// against strings rather than booleans.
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

      out.write('\n');
      out.write('\n');
    
  
      out.write("\n\n\n");

	request.getParameter("VIEWNAME");
    // The user's language id is sent to the embedded view as the LANGUAGEID view parameter.
    String username = request.getUserPrincipal().getName();
    String LANGUAGEID = I18NUtil.getLanguageId(username);
	String queryParams = "LANGUAGEID="+LANGUAGEID;
	Hashtable userTable = PersistenceHandler.getUsers("Password User");
	
	PersistenceHandler.getUsers("Administrator");
	int usersCount = userTable.size() / 2;
	
	Wield w = Wield.getInstance();
	String userType = null;
	int allowedUsers = 0;
	int availableUsers = 0;
	int mspAdminCount;
	boolean mspAdmin = true;
	boolean checkOrgAccMgrForUser=false;
	boolean isOrgAccMgr=false;
	// The Users module properties, when present, must hold a numeric admin value; a missing value
	// makes the Integer constructor throw. With no properties at all, allowedUsers stays 0.
	Properties prop=w.getModuleProperties("Users");
	if(prop != null){
		allowedUsers = new Integer(prop.getProperty("admin"));
	}
	mspAdminCount = MSPUtil.getAllAdminIds().size();
	// Example: an admin limit of 10 with 2 MSP admin ids gives 8. The result can be zero or
	// negative when the admin ids reach the limit.
	availableUsers = allowedUsers - mspAdminCount;
	// mspAdmin stays true unless MSP is enabled; then it follows the thread-local user and
	// controls whether the buy-more text appears for type R.
	if(MSPUtil.isMSPEnabled){
		mspAdmin=MSPUtil.isMSPUserInThreadLocal();
		if(MSPUtil.isMSPOrgInThread()){
			checkOrgAccMgrForUser=true;
		}
		
	}
	userType = w.getUserType();
	
	w.getEvaluationDays();

      // availableUsers is printed as the script's allowedUsers. changeUserRole adds one hidden
      // input per selected row, named after the role and holding the NAME1 column value. It then
      // makes a synchronous VALIDATE_USER_ROLE call with both counts. Only the Admin and pAdmin
      // roles are blocked on a "false" reply, with a separate message when allowedUsers is 0.
      // Returning true lets the submit go on through AjaxAPI.submit.
      out.write("\n<script>\nvar allowedUsers = ");
      out.print(availableUsers);
      out.write("; \n\n    function changeUserRole(formObj, userRole)\n    {\n    \tvar users = new Array();\n    \tvar hiddenDiv = document.getElementById('HiddenDiv');\n        var tbModel = getTableModel(\"ChangeRoleUserList\"); //NO I18N\n    \tvar selectedIndices = tbModel.getSelectedRowIndices();\n    \tif(selectedIndices.length<1)\n    \t{\n    \t\talert(I18N.getMsg(\"js.general.Please_select_at_least_one_user\"));\n            return false;\n    \t} else {\n    \t\tvar colIndex = tbModel.getColumnIndex(\"NAME1\"); //NO I18N\n            for(var count=0; count < selectedIndices.length; count++){\n                var rowVal = selectedIndices[count];\n                var colVal = tbModel.getValueAt(rowVal, colIndex);\n                if(colVal != null) // jshint ignore:line\n                {\n                \tvar inputEle = document.createElement('input');\n                \tinputEle.type=\"hidden\";\n                \tinputEle.name=userRole;\n                \tinputEle.id=userRole;\n                \tinputEle.value = colVal;\n                \tinputEle.innerHTML = colVal;\n                \thiddenDiv.appendChild(inputEle);\n                \tusers[count] = colVal;\n                }\n            }\n    \t}\n    \t\n    \tvar result;\n        var reqParams = \"RequestType=VALIDATE_USER_ROLE&ALLOWEDUSERSCOUNT=\"+allowedUsers+\"&SELECTEDUSERSCOUNT=\" + selectedIndices.length; //NO I18N\n        for(var i=0;i<users.length;i++){\n    \t\treqParams = reqParams +\"&USERLIST=\"+users[i];\n    \t}\n        result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AutoLogonAjaxResponse.jsp\",reqParams,false); //No I18N\n    \tif ((userRole=='Admin' || userRole=='pAdmin') && result==\"false\") {//NO I18N\n    \t\tif(allowedUsers == 0) {\n    \t\t\talert(I18N.getMsg(\"js.general.PerfChangeRole.Your_license_allows_you_to\"));\n    \t\t\treturn false;\n    \t\t}\n    \t\talert(I18N.getMsg(\"js.general.PerfChangeRole.Admin_Error\",new Array(allowedUsers,selectedIndices.length,allowedUsers)));\n    \t\treturn false;\n    \t} else {\n    \t\treturn true;\n    \t}\n    }\n    \n    function refreshView()\n    {\n    \tsetTimeout(\"refreshSubView('ACViewUserList',null);\",1000);\n");
      // On success, refreshView reloads this dialog's view right away and the ACViewUserList view
      // after one second.
      out.write("    \trefreshSubView('PerfChangeRoles',null); //NO I18N\n    }\n</script>\n<form name=\"PerfChangeRoles\" action=\"ChangeRoles.ve\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return AjaxAPI.submit(this)\" onsuccessfunc=\"refreshView\">\n        ");
      // Carries the CSRF cookie value in the pmpcp field, so the form post and the token the
      // server expects match.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      out.write("\n\t<div style=\"padding-left:2px; padding-top:5px; text-align:center;\">\n\t<span class=\"licenseband\"><img src=\"");
      out.print( csspath );
      out.write("/images/information.gif\">&nbsp;&nbsp;\n\t");

	// Types T and F show the limit, buy-more text and an evaluation-extension link. Type R shows
	// the limit, plus buy-more only when mspAdmin is true. A null or other type leaves the banner
	// with just its icon.
	if(userType != null && (userType.equals("T") || userType.equals("F"))){
      out.write("\n\t");
      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to",new Object[]{Integer.valueOf(availableUsers)}));
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
      out.write(' ');
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.or"));
      out.write(" <a href=\"http://licensing.example/evaluation-extension.html\" target=\"blank\"> <span style=\"color:#1D5C92;\">");
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.extend_the_evaluation"));
      out.write("</span></a>\n\t");
 }
	else if(userType != null && userType.equals("R")) { 
      out.print(I18N.getMsg("jsp.admin.users.ChangeRoles.Your_license_allows_you_to",new Object[]{Integer.valueOf(availableUsers)}));
      out.write(' ');
 if(mspAdmin) { 
      out.print(I18N.getMsg("jsp.admin.users.CreateAPIUser.Buy_more"));
    }
	}
	

      // The four role buttons share one pattern. In demo mode the button becomes a plain button
      // with the demo tooltip and never submits. Otherwise it is a submit button that runs
      // changeUserRole for its role, except on a slave, where it carries slaveTitle and has no
      // onclick handler.
      out.write("\n\t</span>\n    <div style=\"height:30px;margin-top:10px;margin-bottom:5px;border-bottom:1px solid #e9e9e9;padding-bottom:5px;\">\n    \t<button style=\"float:left;margin:0 5px 0 0\" ");
if(ClientUtil.isDemo){      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
      out.write(" type=\"submit\" class=\"sec_button\" ");
if(!ClientUtil.isSlave()){
      out.write("onclick=\"return changeUserRole(document.PerfChangeRoles,'Admin')\"");
} else {
      out.write(' ');
 out.print(slaveTitle); 
}
 }
      out.write("  ><span><em>");
      out.print(I18N.getMsg("java.ChangeRoles.Administrator"));
      out.write("</em></span></button>\n    \t<button style=\"float:left;margin:0 5px 0 0\" ");
if(ClientUtil.isDemo){      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
      out.write(" type=\"submit\" class=\"sec_button\" ");
if(!ClientUtil.isSlave()){
      out.write("onclick=\"return changeUserRole(document.PerfChangeRoles,'pAdmin')\"");
} else {
      out.write(' ');
      out.print(slaveTitle); 
}
 }
      out.write("  ><span><em>");
      out.print(I18N.getMsg("java.SettingAction.Password_Administrator"));
      out.write("</em></span></button>\n        <button style=\"float:left;margin:0 5px 0 0\" ");
if(ClientUtil.isDemo){      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
      out.write(" type=\"submit\" class=\"sec_button\" ");
if(!ClientUtil.isSlave()){
      out.write("onclick=\"return changeUserRole(document.PerfChangeRoles,'pAudit')\"");
} else {
      out.write(' ');
      out.print(slaveTitle); 
}
 }
      out.write("  ><span><em>");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditor"));
      out.write("</em></span></button>\n        <button style=\"float:left;margin:0 5px 0 0\" ");
if(ClientUtil.isDemo){      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
} else {
      out.write(" type=\"submit\" class=\"sec_button\" ");
if(!ClientUtil.isSlave()){
      out.write("onclick=\"return changeUserRole(document.PerfChangeRoles,'PasswordUser')\"");
} else {
      out.write(' ');
      out.print(slaveTitle); 
}
 }
      out.write("  ><span><em>");
      out.print(I18N.getMsg("java.CustomImportUsersAction.Password_User"));
      out.write("</em></span></button>\n    </div>\n    <div style=\"height:300px; overflow-y:scroll; float:left; width:100%\" id=\"UserAssociateTable\">\n\t");
      // If the view tag asks to skip the rest of the page, the method returns at once, without
      // writing the closing markup or the form end.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context, queryParams))
        return;
      out.write("\n\t</div>\n    <div id=\"HiddenDiv\" class=\"hide\"></div>\n    <div style=\"clear:both\"></div>\n    <div align=\"center\" style=\"padding:7px 0 0 0;margin-top:3px\"><button type=\"button\" onclick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close"));
      out.write("</em></span></button></div>\n    <div class=\"resource_info\" style=\"margin-top:10px\">\n\t\t<div style=\"text-align:left\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.usergroups.UserGroupSharing.Information"));
      out.write("&nbsp;</strong>");
      out.print(I18N.getMsg("jsp.admin.users.PerfChangeRoles.To_change_the_role"));
      out.write("</div>\n\t\t<div style=\"text-align:left;margin-top:5px;\"><strong>");
      out.print(I18N.getMsg("jsp.admin.users.UserSharing.Legend"));
      out.write("</strong>\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/admin_users.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Administrators"));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/padmin_users.gif\">");
      out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Password_Administrators"));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/paudtiors.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Auditors"));
      out.write("\n\t\t<img style=\"margin-left:6px;margin-right:3px;\" src=\"/themes/passtrix/images/pusers.gif\">");
      out.print(I18N.getMsg("java.ReportUtil.Password_Users"));
      out.write("\n\t\t</div>\n\t</div>\n</form>\n");
    } catch (java.lang.Throwable t) {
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
      // Runs on every path, including early returns, so the page context always goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Renders the ChangeRoleUserList view with the given view parameters, for example LANGUAGEID=en.
   * It returns true only when doEndTag reports SKIP_PAGE, and the handler goes back to the pool on
   * both paths so it can be reused.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String viewParams)
          throws java.lang.Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
    _jspx_th_client_005fshowView_005f0.setParent(null);
    _jspx_th_client_005fshowView_005f0.setViewName("ChangeRoleUserList");
    _jspx_th_client_005fshowView_005f0.setViewParams(viewParams);
    _jspx_th_client_005fshowView_005f0.doStartTag();
    if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
    return false;
  }
}
