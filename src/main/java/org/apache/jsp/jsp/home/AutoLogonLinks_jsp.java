/*
 * Renders the auto-logon page's group tree as an HTML container plus one inline script for a
 * client-side tree widget. Request attributes, the logged-in principal, role checks and settings
 * decide what is emitted. Group lists from NestedGroupUtils are flattened into a CSV string of
 * "id,parent,label" rows, and each clickable row gets a hidden input holding the URL to fetch when
 * it is clicked. When the global tree is enabled for an Administrator or Password Administrator,
 * context-menu and drag-and-drop handlers are also written; they post parent changes back to the
 * server. The static sets report this page's include dependencies and imports to the servlet
 * container.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Servlet for this page; every request goes through _jspService and the instance fields hold only
 * per-servlet objects set in _jspInit, so nothing request-specific is shared between calls.
 */
public final class AutoLogonLinks_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; it supplies the per-request page context and, in
   * _jspInit, the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment to its recorded modification time; the container reads it
    // through getDependants to judge whether this page is out of date when an include changes.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Package names reported through getPackageImports; the set is filled once at class load and
    // only read afterwards.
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
    // Fully qualified class imports reported through getClassImports, filled once at class load
    // like the package set above.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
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
    // Both objects are resolved once from the servlet config, so _jspInit must have run before any
    // request reaches _jspService.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so the destroy hook stays empty.
   */
  public void _jspDestroy() {
  }

  private static String escapeForJsString(String s) {
    if (s == null) {
      return s;
    }
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      // Quotes and backslash would end or bend the literal, '<', '/' and '&' could be read as HTML
      // such as a closing script tag, and U+2028/U+2029 are line terminators inside older
      // JavaScript string literals; chars below 0x20 cover the remaining control chars.
      if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/' || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render whatever method failed;
    // any other request that is not GET, POST or HEAD ends here with 405 and no page output.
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
      // Arguments are: no error page URL, a session is required, an 8192-char output buffer and
      // autoflush; because a session is required, the session variable used below is never null.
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
 
	// VIEW_CTX must be set by whatever forwards here; getUniqueId is called on it at once, so
	// without it the request fails and ends in the catch block below.
	ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
	String uniqueId = vc.getUniqueId();
	String themeDir = (String) request.getAttribute("THEME_DIR");
	
	
	String referenceId = vc.getReferenceId();
	
	
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other
	// value or a missing parameter leaves the earlier session value in place.
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE") ){
		session.setAttribute("PERSONALIZE", "TRUE");
	}
	if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE") ){
		session.setAttribute("PERSONALIZE", "FALSE");
	}
	

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

	// Requires an authenticated request, since the principal is dereferenced directly.
	String logged_user = request.getUserPrincipal().getName();

	// css.path is a JVM-wide system property: the first request copies its THEME_DIR into it, and
	// every later request, whatever its own theme, reads that stored value for the image paths
	// written further down.
	String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
	if(System.getProperty("css.path") == null){
		System.setProperty("css.path", csspath);
	}

	// Button settings for a slave instance: the submit control becomes a plain button with a red
	// tooltip explaining the restriction, and the disabled CSS classes are chosen.
	String submitType = "submit";
	String slaveTitle = "";
	String submitClass="save_btn";
	String nextClass="next_spl";
	if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
		submitType = "button";
		slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
		submitClass="save_btn_disabled";
		nextClass="nextd_spl";
		
	}
	

	// Each of the four flags below is emitted as the string 'true' or 'false', not a boolean, so
	// browser code must compare against 'true'; the string 'false' is itself truthy.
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

	// The numeric user id feeds the per-user group lookups and the USERID value of the six fixed
	// links.
	long userId = PersistenceHandler.getUserId( request );
	
	
	boolean isSuperAdmin = ResourceUtils.isSuperAdmin(userId);
	
	boolean isResourceView = true;
	boolean status = PersistenceHandler.isUserExists();
	
	// Boxed role flags; out.print writes them as the literals true or false, so the JavaScript
	// view checks below are fixed when the page is rendered.
	Boolean isAdmin =  request.isUserInRole("Administrator");
	Boolean isPassAdmin = request.isUserInRole("Password Administrator");
	Boolean isAuditor = request.isUserInRole("Password Auditor");
	
	
	// GLOBALTREE picks the data source: with it, all nested groups, the default groups, the ids
	// this user may access and the folder-node ids are loaded; without it only the user's own
	// nested groups are loaded and the other three lists stay empty, so their loops emit nothing
	// and their contains checks are false.
	boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");

	ArrayList nestedGroups = new ArrayList();
	ArrayList defaultGroups = new ArrayList();
	ArrayList accessibleGroups = new ArrayList();
	ArrayList groupNodes = new ArrayList();
		
	if(isGlobalTree){
		nestedGroups = NestedGroupUtils.getGlobalNestedGroups();
		defaultGroups = NestedGroupUtils.getGlobalNestedGroups(true);
		accessibleGroups = NestedGroupUtils.getAccessibleGroups(userId);
		
		groupNodes =  NestedGroupUtils.getGroupNodes();
	}
	else{
		nestedGroups = NestedGroupUtils.getNestedGroups(userId);
	}

	String groupid = request.getParameter("GROUPID");
	String passType = request.getParameter("PASSTYPE");

	String pwdGrpType =request.getParameter("GROUP_TYPE");
	
	boolean isHomeTreeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
	
	// Only the exact value passwordView switches every emitted link to PASSTYPE=passwordView; any
	// other value or none keeps resourceView.
	if(passType !=null && passType.equals("passwordView")){
		isResourceView = false;
	}
	
	// i is the shared loop index; q numbers the synthetic root rows with negative ids, dropping by
	// one for each USER_ROOT_NODE row, so the first root gets -1, the second -2.
	int i = 0,q = 0;
	
	// openNode stays -1 unless MSP mode is on, in which case it is the organisation's root node
	// id; the browser code sorts it, hides its delete menu item and removes it when it has no
	// children.
	boolean isMSP = MSPUtil.isMSPEnabled;
	long openNode = -1L;
	if(isMSP)
	{
		openNode = MSPUtil.getRootNodeIdForOrg();
	}

// The tree div starts at 450px; the script below resets its height to the viewport height minus
// 240 when the alert div exists, else minus 220.
out.write("\n\t<div id=\"treeboxbox_tree\" style=\"height:450px;width:300px;\"></div>\n");
out.write("<div id=\"links_for_resource_groups\" class=\"hide\"></div>\n");
out.write("<input type=\"hidden\" id=\"node_id\" value=\"\">\n");
out.write("<script>\n");
out.write("\tif(document.getElementById(\"iphonealertdiv\") != null){\n");
out.write("\t\tvar tree_height = document.documentElement.clientHeight - 240;// jQuery(window).height() - 240;\n");
out.write("\t} else {\n");
out.write("\t\tvar tree_height = document.documentElement.clientHeight - 220;// jQuery(window).height() - 220;\n");
out.write("\t}\n");
out.write("\tdocument.getElementById('treeboxbox_tree').style.height= tree_height + \"px\"; //NO I18N\n");
out.write("\n");
// csvString collects one "id,parentId,label\n" row per tree item for loadCSVString;
// globalCSVString collects "#id,parent_" tokens for each group row and is sent to the server and
// rewritten when a node is dropped.
out.write("\tvar csvString = \"\";\n");
out.write("\tvar globalCSVString = \"\";\n");
// Six fixed entries with ids -1000 to -1005 sit under parent 0; each gets a localized label and a
// hidden link whose GROUP_TYPE is a fixed key, not the label.
out.write("\tcsvString = \"-1000,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
// The hidden input is appended to links_for_resource_groups; its presence marks the node as
// clickable, and doOnClick, the context-menu check and the drag checks all test for
// link_for_group__<id> to tell leaves from folders.
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1000\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=All My Passwords\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-1001,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1001\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=My Favourite Passwords\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-1002,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1002\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=My Recent Passwords\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-1003,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1003\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=WINDOWSRDP\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-1004,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Linux_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1004\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=LINUXSSH\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-1005,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Bookmarklet_Passwords", new Object[0]));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1005\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId );
out.write("&PASSTYPE=");
if(isResourceView){
out.write("resourceView");
}else{
out.write("passwordView");
}
out.write("&GROUP_TYPE=PMP Bookmarklet\\\">\";\n");
out.write("\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
out.write("\t");
// Each group entry is split on the separator into name [0], a numeric id [1] used as USERID, group
// id [2] and parent id [3]. Example: name Servers, fields 5, 301, 300 gives the row
// "301,300,Servers" and the token "#301,300_".
String ngroups[];		
			for(i=0; i<nestedGroups.size(); i++){
				ngroups = new String[4];
				ngroups = nestedGroups.get(i).toString().split("__P_M_P__");
				// A root entry carries only its marker and an id; its label comes from
				// ResourceUtils.getRootNode for field [1], in bold under parent 0, with the next
				// negative id from q.
				if(ngroups[0] != null && ngroups[0].equals("USER_ROOT_NODE")) {
					q--;
					out.write("\n\t\t\tcsvString = csvString + \"");
					out.print(q);
					out.write(",0,<strong>");
					out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(ResourceUtils.getRootNode(new Long(ngroups[1]).longValue()),"\\")));
					out.write("<strong>\\n\";\n\t\t\t");
				}
				else
				{
					// The JavaScript view variable becomes HomeTabView for Administrators and
					// Auditors; the role flags are printed as literals, so the browser sees a
					// fixed condition.
					out.write("\n\t\t\tvar view=\"AutoLogonTab\";//NO I18N\n\t\t    if(");
					out.print(isAdmin);
					out.write(" || ");
					out.print(isAuditor);
					out.write(" )\n    \t\t{\n\t\t\t\tview = \"HomeTabView\";//NO I18N\n    \t\t}\n\t\t\t\tcsvString = csvString + \"");
					out.print(ngroups[2]);
					out.write(',');
					out.print(ngroups[3]);
					out.write(',');
					// The label goes through ClientUtil.escapeChars with a backslash and then
					// encodeToHtml before being placed inside the double-quoted JavaScript string.
					out.print(ClientUtil.encodeToHtml( ClientUtil.escapeChars(ngroups[0],"\\")) );
					out.write("\\n\";\n\n\t\t\tglobalCSVString = globalCSVString + \"#");
					out.print(ngroups[2]);
					out.write(',');
					out.print(ngroups[3]);
					out.write("_\"; //NO I18N\n\t\t\t");
					// In the global tree, entries whose id is in groupNodes get no hidden link and
					// act as folders only; outside it every non-root entry gets a link. Field [2]
					// must parse as a long or the request fails.
					if(!isGlobalTree || !groupNodes.contains(new Long(ngroups[2])) ){
						out.write("\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
						out.print(ngroups[2] );
						out.write("\\\" value=\\\"AutoLogonTab.cc?USERID=");
						out.print(ngroups[1] );
						out.write("&GROUPID=\"+");
						out.print(ngroups[2] );
						out.write("+\"&PASSTYPE=");
						if(isResourceView){
						out.write("resourceView");
					}else{
						out.write("passwordView");
					}
						out.write("&GROUP_TYPE=\"+encodeURIComponent('");
						out.print(escapeForJsString(ngroups[0]));
						out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
	
					}		
				}
			}	

			// Default groups exist only in the global tree. Their root row always gets id -2 and
			// the localized Default Groups label, which also sets q to -2; other rows appear only
			// if the group id is in accessibleGroups.
			for(i=0; i<defaultGroups.size(); i++){
				ngroups = new String[4];
				ngroups = defaultGroups.get(i).toString().split("__P_M_P__");
				if(ngroups[0] != null && ngroups[0].equals("USER_ROOT_NODE")) {
					q=-2;
					out.write("\n\t\t\tcsvString = csvString + \"");
					out.print(q);
					out.write(",0,<strong>");
					out.print(I18N.getMsg("java.utils.ResourceUtils.Default_Groups", new Object[0]));
					out.write("</strong>\\n\"; //NO I18N\n\t\t\t");
				}
				else
				{
					out.write("\n\t\t\tvar view=\"AutoLogonTab\";//NO I18N\n\t\t    if(");
					out.print(isAdmin);
					out.write(" || ");
					out.print(isAuditor);
					out.write(" )\n    \t\t{\n\t\t\t\tview = \"HomeTabView\";//NO I18N\n    \t\t}\n\n\t\t\t\t");
					if(!isGlobalTree || accessibleGroups.contains(new Long(ngroups[2])) ){
						out.write("\n\t\t\t\tcsvString = csvString + \"");
						out.print(ngroups[2]);
						out.write(',');
						out.print(ngroups[3]);
						out.write(',');
						// The label is built as "<owner audit name>'s <group name>", the owner
						// being looked up from field [1].
						out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(PMPUtils.getUserAuditName(new Long(ngroups[1]) ),"\\")));
						out.write('\'');
						out.write('s');
						out.write(' ');
						out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(ngroups[0],"\\")) );
						out.write("\\n\";\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
						out.print(ngroups[2] );
						out.write("\\\" value=\\\"AutoLogonTab.cc?USERID=");
						out.print(ngroups[1] );
						out.write("&GROUPID=\"+");
						out.print(ngroups[2] );
						out.write("+\"&PASSTYPE=");
						if(isResourceView){
						out.write("resourceView");
					}else{
						out.write("passwordView");
					}
						out.write("&GROUP_TYPE=\"+encodeURIComponent('");
						out.print(escapeForJsString(ngroups[0]));
						out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
											
			}	
		}
	}	
	

// The tree is created only after every row has been appended to csvString, because loadCSVString
// below reads the string once.
out.write("\n\t\t\tvar tree = new dhtmlXTreeObject('treeboxbox_tree', '100%', '100%', 0);//NO I18N\n");
out.write("\t        tree.setImagePath(\"");
out.print(csspath );
out.write("/images/csh_vista/\");//NO I18N\n");
out.write("\t\t\t");
// Menu and drag-and-drop editing need the global tree, an Administrator or Password Administrator
// role and a non-slave instance; otherwise dragging is turned off. onMenuClick, dragHandler and
// onRightClick are function declarations further down in the same script, so hoisting lets them be
// referenced here.
if(isGlobalTree && (isAdmin || isPassAdmin) && !ClientUtil.isSlave){
out.write("\n");
out.write("\t\t\t\t\tmenu = new dhtmlXMenuObject(null,\"dhx_skyblue\"); //NO I18N\n");
out.write("\t\t\t\t\tmenu.renderAsContextMenu();\n");
out.write("\t\t\t\t\tmenu.setImagePath(\"");
out.print(csspath );
out.write("/images/\"); //NO I18N\n");
out.write("\t\t\t\t\tmenu.setIconsPath(\"");
out.print(csspath );
out.write("/images/\"); //NO I18n\n");
out.write("\t\t\t\t\tmenu.attachEvent(\"onClick\",onMenuClick);\n");
out.write("\t\t\t\t\tmenu.loadXML(\"_context.xml\"); //NO I18N\n");
out.write("\n");
out.write("\t\t\t\t\ttree.enableDragAndDrop(1);\n");
out.write("\t\t\t\t\ttree.setDragHandler(dragHandler);\n");
out.write("\t\t\t\t\ttree.enableContextMenu(menu);\n");
out.write("\t\t\t\t\ttree.setOnRightClickHandler(onRightClick);\n");
out.write("\t\t\t");
}else{
out.write("\n");
out.write("\t\t\t\t\ttree.enableDragAndDrop(false);\n");
out.write("\t\t\t");
}
out.write("\n");
out.write("\t\t\ttree.setOnClickHandler(doOnClick);\n");
out.write("\t\t\ttree.enableKeySearch(true);\n");
out.write("\t\t\ttree.enableKeyboardNavigation(true);\n");
out.write("\t\t\ttree.setIconSize(16,16);\n");
out.write("\t\t\ttree.enableTreeLines(false);\n");
out.write("\t\t\ttree.loadCSVString(csvString);\n");
out.write("\t\t\t");
// ISHOMETREECOLLAPSED decides whether all items start collapsed or expanded.
if(isHomeTreeCollapsed){
out.write("\n");
out.write("\t\t\ttree.closeAllItems(0);\n");
out.write("\t\t\t");
}else{
out.write("\n");
out.write("\t\t\ttree.openAllItems(0);");
}
out.write("\n");
// For IE document modes below 9, the sorts of openNode's subtree and of the Default Groups node -2
// are delayed 300ms through string timeouts; other browsers sort at once.
out.write("\t\t\tvar iever = getIEDocVersion();\n");
out.write("\t\t\tif ( iever !== -1  && iever < 9) {\t\t//if (jQuery.browser.msie  && parseInt(jQuery.browser.version, 10) < 9) {\t\t\t\n");
out.write("\t\t\t\tsetTimeout(\"tree.sortTree(");
out.print(openNode);
out.write(",'ASC',true)\",300);//NO I18N\n");
out.write("\t\t\t\tsetTimeout(\"tree.sortTree(-2,'ASC',true)\",300);//NO I18N\n");
out.write("\t\t\t} else {\n");
out.write("\t\t\t\ttree.sortTree(");
out.print(openNode);
out.write(",'ASC',true);//NO I18N\n");
out.write("\t\t\t\ttree.sortTree(-2,'ASC',true);//NO I18N\n");
out.write("\t\t\t}\n");
// Icons for the six fixed entries, keyed by their fixed negative ids.
out.write("\t\t\ttree.setItemImage2(-1000, '../change_password.gif');//NO I18N\n");
out.write("\t\t\ttree.setItemImage2(-1001, '../favourite_pwd.gif');//NO I18N\n");
out.write("\t\t\ttree.setItemImage2(-1002, '../recent_pwd.gif');//NO I18N\n");
out.write("\t\t\ttree.setItemImage2(-1003, '../windowsrdppwd.png');//NO I18N\n");
out.write("\t\t\ttree.setItemImage2(-1004, '../sshpassword.png');//NO I18N\n");
out.write("\t\t\ttree.setItemImage2(-1005, '../webiconsmall.png');//NO I18N\n");
out.write("\t\t\t");
 // Admin editing handlers; same condition as the menu setup above minus the slave check, so they
 // are always present whenever that setup references them.
 if(isGlobalTree && (isAdmin || isPassAdmin)) { 
out.write("\n");
out.write("\n");
// Menu item 1 adds a child, 2 edits, and any other id deletes, always acting on the right-clicked
// node in tree.contextID.
out.write("\t\t\tfunction onMenuClick(menuitemId, type) {\n");
out.write("\t\t\t\tvar id = tree.contextID;\n");
out.write("\t\t\t\tif(menuitemId==1){\n");
out.write("\t\t\t\t\taddNewSubNode(id,false);\n");
out.write("\t\t\t\t}else if(menuitemId==2){\n");
out.write("\t\t\t\t\teditGlobalTreeNode(id,false);\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\tdeleteSubNode(id,false);\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
out.write("\n");
// No context menu for clickable leaves or the Default Groups node -2; on openNode item 3, the
// delete action in onMenuClick, is hidden.
out.write("\t\t\ttree.attachEvent(\"onBeforeContextMenu\", function(itemId) {\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined || itemId==-2 ){\n");
out.write("\t\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\tif(itemId==");
out.print(openNode);
out.write("){\n");
out.write("\t\t\t\t\t\tmenu.hideItem('3');\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\tmenu.showItem('3');\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t});\n");
out.write("\n");
out.write("\n");
out.write("\t\t\tfunction onRightClick(itemId) {\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined){\n");
out.write("\t\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
out.write("\n");
// After dragging out, the target regains its normal colours: grey when restricted, black
// otherwise. restrictedGroups holds "#id," tokens, so looking up "#30," does not match inside
// "#301,".
out.write("\t\t\ttree.attachEvent(\"onDragOut\",function(idTo){\n");
out.write("\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');\t//NO I18N\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;');\t//NO I18N\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\treturn true;\n");
out.write("\t\t\t});\n");
out.write("\n");
// Only restyles the hovered target and always returns true; the accept-or-reject decision is in
// dragHandler. A target counts as valid when the source id is positive, the target is not -2 or
// -1000 to -1002, has no hidden link, is not the source itself and is not below it. Children of -2
// are mapped to -2 on both sides, and the child list is wrapped in commas so ids match whole.
out.write("\t\t\ttree.attachEvent(\"onDragIn\",function(idFrom,idTo){\n");
out.write("\t\t\t\tvar pId = tree.getParentId(idTo);\n");
out.write("\t\t\t\tvar parentId = tree.getParentId(idFrom);\n");
out.write("\t\t\t\tif(parentId==idTo || idTo==0){\n");
out.write("\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;')  //NO I18N\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;')  //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidTo=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tpId = tree.getParentId(idFrom);\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidFrom=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t\tvar childs = tree.getAllSubItems(idFrom);\n");
out.write("\t\t\t\tchilds = \",\" + childs + \",\";\n");
out.write("\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && document.getElementById('link_for_group__'+idTo)==undefined && childs.indexOf(','+idTo+',')<0 && idFrom!=idTo){\n");
out.write("\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#666;color:#FFF;'); //NO I18N\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n");
out.write("\t\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;');  //NO I18N\n");
out.write("\t\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t});\n");
// Unless isFromDeleteNodes is set, reports the move: negative targets are sent as PARENT_ID 0, and
// the parameters are built before globalCSVString is rewritten, so the server gets the structure
// from before the move. The regex swaps the moved group's token, e.g. "#301,300_" becomes
// "#301,42_" when dropped on 42.
out.write("\t\t\ttree.attachEvent(\"onDrop\",function(sid,tid){\n");
out.write("\t\t\t\tif(!isFromDeleteNodes){\n");
out.write("\t\t\t\t\tvar pat = \"#\"+sid + \",-?\\\\d*_\"; //NO I18N\n");
out.write("\t\t\t\t\tvar reg = new RegExp(pat,'gi');\n");
out.write("\t\t\t\t\tvar toId = tid;\n");
out.write("\t\t\t\t  if(tid<0){\n");
out.write("\t\t\t\t\t\ttoId=0;\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\tvar reqparams = \"GROUP_ID=\" + sid + \"&PARENT_ID=\" + toId + \"&TREE_STRUCTURE=\" + globalCSVString  + \"&NODES=\" + nodeLists; //NO I18N\n");
out.write("\t\t\t\t\tglobalCSVString = globalCSVString.replace(reg,\"#\"+sid+\",\"+tid+\"_\");\n");
out.write("\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+tid+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\ttree.setItemStyle(tid,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\ttree.setItemStyle(tid,'background-color:#FFF;color:#000;');  //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateParentLevel\",PARAMETERS:reqparams});//NO I18N\n");
out.write("                                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjxTreeAjaxResponse.jsp?RequestType=updateParentLevel\",reqparams,\"\"); //NO I18N\n");
out.write("\t\t\t\t\ttree.sortTree(tid,'ASC',true);//NO I18N\n");
out.write("\t\t\t\t\tdocument.getElementById('tree_drag_msg').className='message_div';\n");
out.write("\t\t\t\t\tsetTimeout(function(){document.getElementById('tree_drag_msg').className='hide';},4000);\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\treturn true;\n");
out.write("\t\t\t});\n");
out.write("\n");
// Only positive ids can be dragged; fixed entries and roots are negative, and children of -2 are
// treated as -2, so default groups stay in place.
out.write("\t\t\ttree.attachEvent(\"onBeforeDrag\",function(idFrom,tid){\n");
out.write("\t\t\tvar pId = tree.getParentId(idFrom);\n");
out.write("\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidFrom=-2;\n");
out.write("\t\t\t}\n");
out.write("\t\t\tif(idFrom>0){\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\treturn false;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t});\n");
out.write("\t\t\t\n");
// Final veto on a drop: false aborts it. It rejects the current parent, the root 0, anything under
// -2, all six fixed entries and clickable leaves. On acceptance it gives the source's parent an
// open-folder icon when hasChildren reports zero for it.
out.write("\t\t\tfunction dragHandler(idFrom,idTo){\n");
out.write("\t\t\t\t//if we return false then drag&drop be aborted\n");
out.write("\t\t\t\tvar pId = tree.getParentId(idTo);\n");
out.write("\t\t\t\tvar parentId = tree.getParentId(idFrom);\n");
out.write("\t\t\t\tif(parentId==idTo || idTo==0){\n");
out.write("\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidTo=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tpId = tree.getParentId(idFrom);\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidFrom=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && idTo!=-1003 && idTo!=-1004 && idTo!=-1005 && document.getElementById('link_for_group__'+idTo)==undefined){\n");
out.write("\t\t\t\t\tif(tree.hasChildren(pId)==0){\n");
out.write("\t\t\t\t\t\t\ttree.setItemImage2(pId,'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\treturn false;\t\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t}\t\t\t\t\n");
out.write("\t\t\t");
}
out.write("\n");
// restrictedGroups is declared after the handlers, which is fine because they read it only during
// a drag, after this script has finished.
out.write("\t\t\tvar restrictedGroups = \"\";\n");
out.write("\t\t\t");
// Resetting q lets this second pass over the same list recreate the root ids of the first pass in
// the same order (-1, -2, ...), so each root subtree gets sorted. In the global tree, groups
// neither accessible nor folders are greyed and added to restrictedGroups.
q=0;
			for(i=0; i<nestedGroups.size(); i++){
				String node[] = new String[4];
				node = nestedGroups.get(i).toString().split("__P_M_P__");
				if(node[0] != null && node[0].equals("USER_ROOT_NODE")) {
					q--;
					out.write("  \n");
					out.write("\t\t\t\t\tif ( iever !== -1  && iever < 9) {\n");
					out.write("\t\t\t\t\tsetTimeout(\"tree.sortTree(");
					out.print(q);
					out.write(",'ASC',true)\",300);//NO I18N\n");
					out.write("\t\t\t\t\t} else {\n");
					out.write("\t\t\t\t\ttree.sortTree(");
					out.print(q);
					out.write(",'ASC',true);//NO I18N\n");
					out.write("\t\t\t\t\t}\n");
					out.write("\t\t\t\t\t");
				} else if(isGlobalTree && !accessibleGroups.contains(new Long(node[2])) && !groupNodes.contains(new Long(node[2])) ){
					out.write("\n");
					out.write("\t\t\t\t\ttree.setItemColor('");
					out.print(node[2]);
					out.write("','#B1B1B1','#B1B1B1');\n");
					out.write("\t\t\t\t\trestrictedGroups = restrictedGroups + \"#");
					out.print(node[2]);
					out.write(",\";\n");
					out.write("\t\t\t\t\t");
				
				}
			}
out.write("\n");
out.write("\t\t\tvar nodeLists = \"\"; //NO I18N\n");
out.write("\t\t\t");
			// Each folder node is added to nodeLists (sent as NODES on drop), shown in bold, and
			// given an open-folder icon when empty so it still looks like a folder.
			for(i=0; i<groupNodes.size(); i++){
				String nodeId = groupNodes.get(i).toString();
				out.write("\n");
				out.write("\t\t\t\tnodeLists = nodeLists + \"#");
				out.print(nodeId);
				out.write(",\"; //NO I18N\n");
				out.write("\t\t\t\ttree.setItemStyle('");
				out.print(nodeId);
				out.write("','font-weight:bold;'); //NO I18N\n");
				out.write("\t\t\t\tif(tree.hasChildren(");
				out.print(nodeId);
				out.write(")==0){\n");
				out.write("\t\t\t\t\ttree.setItemImage2(");
				out.print(nodeId);
				out.write(",'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n");
				out.write("\t\t\t\t}\n");
				out.write("\t\t\t\t");
			}
out.write("\n");
// The favourites entry -1001 starts focused and selected.
out.write("\t\t\ttree.focusItem(-1001);\n");
out.write("\t\t\ttree.selectItem(-1001,false);\n");
out.write("\n");
// Removes the Default Groups node and the openNode root when they end up with no children, so
// empty headings are not shown.
out.write("\t\t\tif(tree.hasChildren(-2)==0){\n");
out.write("\t\t\t\ttree.deleteItem(-2);\n");
out.write("\t\t\t}\n");
out.write("\t\t\tif(tree.hasChildren(");
out.print(openNode);
out.write(")==0){\n");
out.write("\t\t\t\ttree.deleteItem(");
out.print(openNode);
out.write(");\n");
out.write("\t\t\t}\n");
out.write("\n");
// Clicking a node with a hidden link stores its id in node_id, clears the password view, fetches
// the stored URL and hands the response to loadPasswordViewDiv; clicking a folder or root only
// clears the selection. Any custom auto-logon panel is closed first either way.
out.write("\t\t\tfunction doOnClick(nodeId)\n");
out.write("\t\t\t{\t\n");
out.write("\t\t\t\tcloseCustomAutoLogon();\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+nodeId)!=undefined){\n");
out.write("\t\t\t\t\tdocument.getElementById('node_id').value=nodeId;\n");
out.write("\t\t\t\t\tdocument.getElementById('Password_View_Div_Id').innerHTML=''\n");
out.write("\t\t\t\t\tvar url = document.getElementById('link_for_group__'+nodeId).value;\t\t\t\t\t\n");
out.write("\t\t\t\t \tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,ONSUCCESSFUNC:loadPasswordViewDiv});\n");
out.write("\t\t\t\t\ttree.focusItem(nodeId);\n");
out.write("\t\t\t\t\ttree.selectItem(nodeId,false);\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\ttree.clearSelection(nodeId);\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
out.write("</script>\n");
out.write("\n");
out.write("  \n");
out.write("      \n");
out.write("\n");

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
  // Runs on every path, so the page context is always returned to the factory.
  _jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
