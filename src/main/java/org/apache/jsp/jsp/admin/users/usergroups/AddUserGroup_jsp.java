/*
 * Renders an HTML form for creating a user group: a name and description field, a CSRF token, and
 * a filterable table of users that can be ticked for membership. _jspService rejects methods other
 * than GET, POST and HEAD, opens a page context, and records the PERSONALIZE flag in the session.
 * It fixes the JVM-wide css.path property once, emits four slave-mode flags as script variables,
 * and loads user details into parallel per-column lists that one loop indexes together. Client
 * script checks the group name over a synchronous request before submitting. Any throwable except
 * SkipPageException resets the output buffer and goes to the page context's exception handling.
 */
package org.apache.jsp.jsp.admin.users.usergroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class AddUserGroup_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a last-modified timestamp; getDependants hands this map
    // to the container so it can tell when an included fragment has changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package imports of the page, exposed through getPackageImports so the container can resolve
    // unqualified class names used in expressions.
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
    // Single-class imports, exposed through getClassImports alongside the package set above.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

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

  public void _jspInit() {
    // Both objects are looked up once per servlet instance at init, from this servlet's own
    // context and config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Error dispatches pass whatever their method, so an error forwarded here from a PUT still
// renders; any other non-GET/POST/HEAD request gets 405 and nothing else runs.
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
      // Arguments are: no error page URL, a session is required (so session below is non-null), an
      // 8192-byte buffer, and autoflush on. Output stays uncommitted until that buffer fills,
      // which the catch block relies on.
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
 
	// VIEW_CTX must be set by whatever forwards here; if it is absent, getUniqueId throws a
	// NullPointerException that the catch block hands to handlePageException. uniquekey later
	// forms the form action.
	ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
	String uniquekey =  viewCtx.getUniqueId();
	String themeDir = (String)request.getAttribute("THEME_DIR");
	String divId = viewCtx.getReferenceId();

	// Only the exact strings TRUE and FALSE change the session flag; any other value, or no
	// parameter, leaves the earlier session value as it was.
	if ( ((request.getParameter("PERSONALIZE")) != null) && ((request.getParameter("PERSONALIZE")).equals("TRUE")) )
	{
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if ( ((request.getParameter("PERSONALIZE")) != null) && ((request.getParameter("PERSONALIZE")).equals("FALSE")) )
	{
		session.setAttribute("PERSONALIZE", "FALSE");
	}

	out.write('\n');
	out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// A request with no authenticated principal fails here with a NullPointerException before any
	// user data is loaded.
	String loginnameforsession = request.getUserPrincipal().getName();
	// The default is "" + THEME_DIR, so a missing attribute yields the text "null". css.path is a
	// JVM-wide system property set only when unset, so the first request to get here fixes csspath
	// for every later request, whatever THEME_DIR they carry.
	String csspath = System.getProperty("css.path","" + (String) request.getAttribute("THEME_DIR") );
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path",csspath);
	}
	//to disable button if logged in as slave
	String submitType="submit";
	String slaveTitle="";
	String submitClass = "save_btn";//No I18N
	String nextClass = "next_spl";	//No I18N
	// The tooltip markup built here is only printed by the Save button when ClientUtil.isSlave()
	// is true; the class variables set alongside it are not written into the page.
	if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType="button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[] {})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass = "save_btn_disabled";//No I18N
		nextClass = "nextd_spl";	//No I18N
	}

	// Each of the four checks below writes a global script variable holding the string 'true' or
	// 'false', not a boolean, so client code must compare against the quoted text.
	if ((ClientUtil.isSlave()))
	{

	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if ((ClientUtil.isSlaveServer()))
	{

	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if ((ClientUtil.isMSSQLSlave()))
	{

	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write('\n');
	if ((ClientUtil.isPGSQLSlave()))
	{

	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	} else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
	out.write("\n\n\n");
// Each getDetails call pulls one column out of the same map, and the row loop reads every list at
// the same index i. So each list must have at least as many entries as userID, in matching order,
// or get(i) throws.
HashMap<Long, Properties> userHashMap=MSPUtil.getUserDetailsForUserGroup(null);
ArrayList userID = MSPUtil.getDetails(userHashMap,"USERID");
ArrayList userName = MSPUtil.getDetails(userHashMap,"USERNAME");
ArrayList roleName = MSPUtil.getDetails(userHashMap,"ROLE");
ArrayList department=MSPUtil.getDetails(userHashMap,"DEPARTMENT");
ArrayList location=MSPUtil.getDetails(userHashMap,"LOCATION");
ArrayList usertype=MSPUtil.getDetails(userHashMap,"USERTYPE");
ArrayList orgNames = null; 	
// orgNames stays null unless MSP is enabled; the row loop reads it only under the same flag, which
// keeps it from being dereferenced while null.
if(MSPUtil.isMSPEnabled){
	orgNames=MSPUtil.getDetails(userHashMap,"ORGNAME");
}

	// The script marks the name invalid if it is empty. Otherwise it sends a blocking GET with the
	// name to the UserGroupCheck handler, and a trimmed reply of exactly "true" means the name is
	// taken. Both cases show the conf1 warning; a taken name also swaps its text to the
	// already-exists message and returns early.
	out.write("\n<script>\nfunction ValidateGroups1()\n{\nvar j=1;\nvar theMessage = \"valid\";//NO I18N\nvar theMessage2 = \"valid\";//NO I18N\nvar theMessagecheck= \"valid\";//NO I18N\nvar str = document.AddUserGroup.group.value;\nif (!isNotEmpty(str,null)) {\ntheMessage =\"null\";//NO I18N\n}\nelse\n{\n    var xmlhttp = AjaxAPI.getXMLHttpRequest();\n    var url = \"jsp/xmlhttp/AjaxResponse.jsp?RequestType=UserGroupCheck&userGroupName=\"+str;//NO I18N\n    xmlhttp.open(\"GET\",url,false);\n    xmlhttp.send(null);\n    result = xmlhttp.responseText;\n    result = trim(result);\n\n    if(result == \"true\")\n    {\n        theMessagecheck=\"null\";//NO I18N\n    }\n}\n\n// If no errors, submit the form\nif ((theMessage == \"null\")||(theMessagecheck == \"null\")||(j == 0)){\nif(j == 0)\n{\n\tdocument.getElementById('conf3').className='show';\n}\nelse\n{\n\tdocument.getElementById('conf3').className='hide';\n}\nif(theMessage == \"null\")\n{\ndocument.getElementById('conf1').className='show';\ndocument.AddUserGroup.group.focus();\n}\nelse\n{\ndocument.getElementById('conf1').className='hide';\n}\nif(theMessagecheck == \"null\")\n{\n    document.getElementById('conf1').className='show';\n    document.AddUserGroup.group.focus();\n    document.getElementById('retext').innerHTML='&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Group_Name_Already_Exists",new Object[] {}));
	out.write("';\n    return false;\n\n}\ndocument.getElementById('retext').innerHTML='&nbsp;&nbsp;");
out.print(I18N.getMsg("jsp.resources.resourcegroups.GroupByCriteria.Invalid_group_name",new Object[] {}));
	// Before submitting, the script unticks USERID[0], the select-all header checkbox, which
	// shares the USERID name with the row checkboxes. That keeps it from being posted among the
	// selected user IDs.
	out.write("';\nreturn false;\n}\n else\n{\n\tvar resId = document.AddUserGroup.USERID;\n\tresId[0].checked=false;\n\tdocument.AddUserGroup.submit();\n\treturn true;\n}\n\n}\n</script>\n\n<form name=\"AddUserGroup\" method=\"POST\" action=\"");
	// The form posts back to the view's unique id with a .ve suffix, so the same view context
	// handles the submission.
	out.print(uniquekey);
	out.write(".ve\">\n");
	out.write('\n');
	out.write("\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
	// The CSRF value travels as the hidden field pmpcp inside the form, so the posted request
	// carries it.
	out.print( SecurityUtil.getCSRFCookie(request));
	out.write("'/>");
	out.write('\n');
	// Every image path in the frame is context path plus csspath, so all of them follow the single
	// css.path value fixed above.
	out.write("\n<table width=\"95%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n      <td class=\"admin_tleft\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td class=\"admin_band\"><span style=\"float:left; line-height:23px;margin-left:5px;\">");
	out.print(I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.Add_User__Group",new Object[] {}));
	out.write("</span>\n      </td>\n      <td class=\"admin_tright\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      <td class=\"admin_right_side\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_left_side\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	// The oldgroup field sits in a hidden row with an empty value; it is posted with the form but
	// the user never sees it.
	out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      <td><table width=\"100%\" border=\"0\" align=\"center\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n          <td colspan=\"3\" align=\"center\" height=\"8\"></td>\n        </tr>\n        <tr class=\"hide\">\n          <td align=\"right\" valign=\"middle\">&nbsp;</td>\n          <td align=\"center\" valign=\"middle\"><input type=\"text\" name=\"oldgroup\" value=\"\" size=\"25\"></td>\n          <td align=\"left\" valign=\"middle\">&nbsp;</td>\n        </tr>\n        <tr>\n          <td width=\"20%\" align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Group_Name",new Object[] {}));
	// The usr_grp field takes focus as soon as the browser parses this inline script. conf1 is the
	// warning span that ValidateGroups1 shows or hides.
	out.write("&nbsp;&nbsp;: </td>\n          <td width=\"50%\" align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\"><input type=\"text\" class=\"txtbox\" name=\"group\" id=\"usr_grp\" value=\"\" size=\"25\">\n\t\t  <script>document.getElementById('usr_grp').focus();</script>\n\t\t  </td>\n          <td width=\"30%\" align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;<span id=\"conf1\" class=\"hide\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error id=\"retext\">&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.Invalid_group_name",new Object[] {}));
	out.write("</span></span></td>\n        </tr>\n        <tr>\n          <td align=\"right\" valign=\"middle\" class=\"textrow\" height=\"25\">&nbsp;&nbsp;&nbsp;");
	out.print(I18N.getMsg("java.ReportUtil.Description",new Object[] {}));
	out.write("&nbsp;&nbsp;&nbsp;&nbsp;: </td>\n          <td align=\"left\" valign=\"middle\" class=\"textrow\" height=\"25\" ><input type=\"text\" class=\"txtbox\" name=\"desc\" value=\"\" size=\"25\"></td>\n          <td align=\"center\" valign=\"middle\" class=\"textrow\">&nbsp;</td>\n        </tr>\n        <tr>\n          <td colspan=\"3\" align=\"center\" height=\"8\" id=\"userId\"></td>\n        </tr>\n        <tr valign=\"middle\">\n          <td height=\"35\" colspan=\"3\" align=\"left\" class=\"headerLinks\"><div style=\"padding-left:7px; padding-right:7px;line-height:15px;\"><span class=\"licenseband\">");
	out.print(I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.strong_Note_strong_Use_the",new Object[] {}));
	// The header checkbox named USERID drives select-all through userGroupSelAll. Each of the
	// other headers carries a hidden checkbox named after its column, matching the names used on
	// the row cells.
	out.write("</span></div> </td>\n        </tr>\n        <tr>\n          <td colspan=\"3\" align=\"center\"><table cellpadding=\"0\" cellspacing=\"7\" border=\"0\" width=\"100%\">\n              <tr>\n                <td colspan=\"3\">\n\t\t\t\t<table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"250\">\n                      <tr>\n                        <td align=\"center\" valign=\"top\" bgcolor=\"#FFFFFF\">\n\t\t\t\t\t\t<table id=\"GroupUser_TABLE\" class=\"tableComponent\" align=\"center\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<th width=\"10\" class=\"tableHeader\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" name=\"USERID\" onClick=\"userGroupSelAll('AddUserGroup');\"></th>\n                      \t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"FULLNAME\">");
	out.print(I18N.getMsg("java.ReportUtil.User_Name",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"USERNAME\">");
	out.print(I18N.getMsg("java.ReportUtil.Login_Name",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"ROLE\">");
	out.print(I18N.getMsg("java.ReportUtil.Role",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"DEPT\">");
	out.print(I18N.getMsg("java.ReportUtil.Department",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t");
// When MSP is off, a blank header with a hidden ORGNAME input stands in for the organisation
// column. That keeps the header at nine cells (select, user name, login, role, department,
// organisation, location, user type, search button), matching colspan 9 below.
if (MSPUtil.isMSPEnabled){
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"ORGNAME\">");
	out.print(I18N.getMsg("java.ReportUtil.Organization",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t");
}else{
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"hidden\" name=\"ORGNAME\">&nbsp;</th>\n\t\t\t\t\t\t");
} 
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"15%\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"LOCATION\">");
	out.print(I18N.getMsg("java.ReportUtil.Location",new Object[] {}));
	out.write("</th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"*\" align=\"center\" nowrap=\"nowrap\"><input type=\"checkbox\" class=\"hide\" name=\"USERTYPE\">");
	out.print(I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.User_Type",new Object[] {}));
	// The search row starts hidden, and showSearchRow reveals it. Pressing Enter (keyCode 13) in
	// any box calls userGroupFilter. The boxes map search5 to user name, search1 to login, search2
	// to role, search3 to department, search7 to organisation, search4 to location and search6 to
	// user type.
	out.write("</th>\n\t\t\t\t\t\t<th width=\"5\" class=\"tableHeader\" align=\"right\" valign=\"middle\" nowrap=\"nowrap\">\n\t\t\t\t\t\t<input class=\"tableSearchButton\" type=\"button\" onClick=\"showSearchRow('AddUserGroup');\"/>\n\t\t\t\t\t\t</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr class=\"hide\" id=\"searchRow\">\n\t\t\t\t\t\t<th width=\"10\">&nbsp;</th>\n\t                    <th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search5\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search1\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search2\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search3\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t");
// As in the header, a hidden search7 input with a blank cell keeps nine search cells when MSP is
// off.
if (MSPUtil.isMSPEnabled){
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search7\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\t\t\t\t\t\t\n\t\t\t\t\t\t");
}else{
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"hidden\" name=\"search7\">&nbsp;</th>\n\t\t\t\t\t\t");
} 
	out.write("\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search4\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\"><input class=\"tableSpotSearch\" type=\"text\" name=\"search6\" onkeypress=\"if(event.keyCode==13)return userGroupFilter('AddUserGroup');\"></th>\n\t\t\t\t\t\t<th class=\"tableHeader\" width=\"5\">&nbsp;</th>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"9\">\n\t\t\t\t\t\t<div class=\"divuser_scroll\">\n\t\t\t\t\t\t<table cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t\t\t");
// One table row is written per entry in userID, in list order; with an empty list only the
// trailing blank row follows.
for(int i=0;i< userID.size();i++)
					{
						String classname = "";
						if( i % 2 > 0) {
							classname="datarow";
						}
						else {
							classname="datarow";
						}

	out.write("\n                        ");

						// The cast requires userID entries to be Long, or a ClassCastException
						// ends the page. A null fullName would throw at length() on the next
						// check.
						String fullName = PMPUtils.getUserAuditName((Long)userID.get(i));
						String trimmedFullName = "";
						trimmedFullName = trimmedFullName + fullName;
						// Names over 20 characters are cut to their first 21 and given an
						// ellipsis. A 25-character name shows as 21 characters plus "...", and a
						// name of exactly 20 shows whole. The tooltip and hidden FULLNAME value
						// always carry the full name.
						if ((fullName).length()>20) {
							trimmedFullName = (fullName).substring(0, 21);
							trimmedFullName += "...";	//NO I18N
						}

	out.write("\n\t\t\t\t\t\t<tr id=\"sel");
	// Row ids are 1-based, so the first user is sel1. The same number goes to userRowSelect, which
	// ties each checkbox to its row.
	out.print(i+1);
	out.write("\" class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"10\" class=\"datarow_spl\"><input type=\"checkbox\" name=\"USERID\" value=\"");
	out.print(userID.get(i));
	out.write("\" onClick=\"userRowSelect(this,'AddUserGroup',");
	out.print(i+1);
	out.write(")\"></td>\t\n                          \t<td align=\"left\" width=\"15%\" class=\"datarow_spl\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
	// Each value is encoded for where it lands: encodeHTMLAttribute inside attribute values and
	// encodeHTML for cell text.
	out.print(IAMEncoder.encodeHTMLAttribute(fullName));
	out.write("',LEFT,true)\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"FULLNAME\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(fullName));
	out.write("\" ");
	out.write(">");
	out.print(IAMEncoder.encodeHTML(trimmedFullName));
	out.write("</td>\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"USERNAME\" value=\"");
	// The hidden USERNAME value keeps the full login string; only the visible text below is
	// shortened.
	out.print(IAMEncoder.encodeHTMLAttribute(userName.get(i).toString()));
	out.write("\">");
 
									// login name is shown without its domain part
									if (userName.get(i).toString().lastIndexOf("@") != -1)
									{
									out.print(IAMEncoder.encodeHTML((userName.get(i).toString()).substring(0,userName.get(i).toString().lastIndexOf("@"))));
									} 
									else 
									{
									out.print(IAMEncoder.encodeHTML(userName.get(i).toString()));
									}

	out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"ROLE\" value=\"");
	// Role and user type are not null-checked; a null in either throws at toString and ends the
	// page through the catch block.
	out.print(IAMEncoder.encodeHTMLAttribute(roleName.get(i).toString()));
	out.write("\">");
	out.print(IAMEncoder.encodeHTML(roleName.get(i).toString()));
	out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"DEPT\" ");
	// When the department is null, the hidden checkbox gets an empty value and the cell shows no
	// text. The tag is closed in both branches, so the row markup stays balanced. Location and
	// organisation below follow the same pattern.
	if( department.get(i) != null ) {
	out.write(" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(department.get(i).toString()));
	out.write("\">");
	out.print(IAMEncoder.encodeHTML(department.get(i).toString()));
	out.write(" ");
	 } else {
	out.write(" value=\"\" > ");
	 }
	out.write("</td>\t\n\t\t\t\t\t\t\t");
// When MSP is off, a hidden empty ORGNAME input replaces the organisation cell, so every row keeps
// nine cells like the header.
if (MSPUtil.isMSPEnabled){
	out.write("\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"ORGNAME\" ");
	if( orgNames.get(i) != null ) {
	out.write(" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(orgNames.get(i).toString()));
	out.write("\">");
	out.print(IAMEncoder.encodeHTML(orgNames.get(i).toString()));
	out.write(" ");
	 } else {
	out.write(" value=\"\" > ");
	 }
	out.write("</td>\n\t\t\t\t\t\t\t");
	}else{
	out.write("\n\t\t\t\t\t\t\t<td class=\"datarow_spl\">&nbsp;<input type=\"hidden\" name=\"ORGNAME\" value=\"\"></td>\n\t\t\t\t\t\t\t");
	}
	out.write("\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"LOCATION\" ");
	if( location.get(i) != null ) {
	out.write(" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(location.get(i).toString()));
	out.write("\">");
	out.print(IAMEncoder.encodeHTML(location.get(i).toString()));
	out.write(" ");
	 } else {
	out.write(" value=\"\" > ");
	 } 
	out.write("</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"*\" class=\"datarow_spl\">&nbsp;<input type=\"checkbox\" class=\"hide\" name=\"USERTYPE\" value=\"");
	out.print(IAMEncoder.encodeHTMLAttribute(usertype.get(i).toString()));
	out.write("\">");
	out.print(IAMEncoder.encodeHTML(usertype.get(i).toString()));
	out.write("</td>\t\n\t\t\t\t\t\t\t<td width=\"5\" class=\"datarow_spl\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t");

					}

	// A blank nine-cell row is written after the loop, even when there are no users. conf3 holds
	// the at-least-one-user warning and starts hidden; ValidateGroups1 shows it only when its j
	// counter is 0.
	out.write("\n\t\t\t\t\t\t<tr class=\"datarow\">\n\t\t\t\t\t\t\t<td align=\"center\" width=\"10\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t                        <td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;</td>\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;</td>\n\t\t\t\t\t\t\t<td align=\"left\" class=\"datarow_spl\">&nbsp;</td>\n\t\t\t\t\t\t\t<td align=\"left\" width=\"15%\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td align=\"left\" width=\"*\" class=\"datarow_spl\">&nbsp;</td>\t\n\t\t\t\t\t\t\t<td width=\"5\">&nbsp;</td>\n\t\t\t\t\t\t</tr>\n\t\n\t\t\t\t\t\t</table>\n                  \t\t\t</div>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</table>\n\n\t\t\t\t\t\t</td>\n                      </tr>\n                    </table>\n                    <div align=\"left\" id=\"conf3\" class=\"hide\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/warning_ico.gif\" width=16 height=16 align=absbottom><span class=black_error>&nbsp;&nbsp;");
	out.print(I18N.getMsg("jsp.admin.users.usergroups.AddUserGroup.Atleast_one_user_should_be",new Object[] {}));
	out.write("</span></div></td>\n              </tr>\n              <tr>\n                <td align=\"center\" valign=\"middle\" colspan=\"3\">\n<button  type=\"button\" ");
// The Save button is type button, so it never submits by itself; ValidateGroups1 calls submit()
// after the name passes. The slave check here uses isSlave alone, while slaveTitle was built for
// isSlave or isMSSQLSlave. So a server that is only an MSSQL slave gets the click handler, and a
// slave gets just the tooltip.
if ((! ClientUtil.isSlave())){
	out.write("onClick=\"return ValidateGroups1();\"");
} else {
		out.print(slaveTitle);
 	} 
	out.write(" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Save",new Object[] {}));
	// Cancel runs the client function showViewInCA with the user-group tab view name; nothing is
	// posted.
	out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('UserGroupTabView');\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[] {}));
	out.write("</em></span></button>\n                </td>\n              </tr>\n          </table></td>\n        </tr>\n      </table></td>\n      <td class=\"admin_right_side\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n    </tr>\n    <tr>\n      <td class=\"admin_bleft\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      <td class=\"admin_bmid\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n      <td class=\"admin_bright\"><img src=\"");
	out.print(request.getContextPath());
	out.print(csspath);
	out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n    </tr>\n  </table>\n</form>\n\n  \n  \n");
  }catch(Throwable t){
      // SkipPageException stops the page quietly, so it skips both the buffer handling and the
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If part of the response has already reached the client, the remaining buffer is
            // flushed, since it cannot be withdrawn. Otherwise the partly written page is
            // discarded so error output starts clean. An IOException in either step is ignored so
            // the original throwable is still reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If the page context was never created (getPageContext failed), there is no handler, so
        // the throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including early failures, so the page context taken at the start is
      // always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
