/*
 * Renders the auto-logon explorer panel: an empty tree container, a close link and an inline
 * script that builds a CSV list of tree nodes and a hidden input holding a link URL for each
 * clickable node, then configures the client-side tree. On the server, the view context,
 * principal, roles and settings decide which group lists are fetched (whole global tree or the
 * user's own nested groups) and whether links carry resourceView or passwordView. Each group
 * record is a string split on "__P_M_P__" into name, user id, group id and parent id. Script order
 * matters: csvString must be complete before loadCSVString, and the drag handlers read
 * restrictedGroups and nodeLists, which are filled further down.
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

/**
 * Servlet for this page; only _jspService does work, while the other members report included
 * fragments and imports to the container.
 */
public final class AutoLogonExplorer_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory used once in _jspInit for the expression factory and on every request to obtain
   * and release the page context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a modification stamp so the container can tell when an
   * included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Capacity 2 matches the two fragments registered below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    // Package names reported through getPackageImports.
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
    // Fully qualified class names reported through getClassImports.
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Both fields are set in _jspInit; _jspService never reads them.
   */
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
   * Runs once before the first request, so the servlet config and context are available here.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Only GET, POST and HEAD may render the page, but an error dispatch of any method is let
    // through so the page can still serve as an error target.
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
      // Arguments: no error page, a session is required, an 8192-byte buffer and autoflush; the
      // buffer is what lets the catch block discard partial output while the response is
      // uncommitted.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Non-null because the page context was requested with a session, which the PERSONALIZE
      // handling below relies on.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

ViewContext vctx = null;						
// The including view must set the VIEW_CTX request attribute before dispatching here, since the
// next line dereferences it.
vctx = (ViewContext) request.getAttribute("VIEW_CTX");								
String uniqueId = vctx.getUniqueId();
String ctxpath = (String) request.getAttribute("THEME_DIR");
String referenceId=vctx.getReferenceId();

// Only the exact values "TRUE" and "FALSE" change the session flag; any other value or a missing
// parameter leaves it as it was.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
    session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE"))
{
    session.setAttribute("PERSONALIZE","FALSE");
}




out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');


// The request must be authenticated, because the principal is dereferenced directly.
String userName=request.getUserPrincipal().getName();
String theme = (String) request.getAttribute("THEME_DIR");
// css.path is a JVM-wide property: if it is already set, its value wins; otherwise the current
// THEME_DIR is used and stored. So the first request fixes the image path for all later ones, and
// a null theme becomes the string "null" through the concatenation.
String thmeVal = System.getProperty("css.path","" + theme);
if(System.getProperty("css.path")==null){
System.setProperty("css.path",thmeVal);
}
// On a slave (isSlave() or the isMSSQLSlave field), buttons become plain buttons with disabled
// classes and a tooltip built from a localized message.
String btnClick="submit";
String title="";
String btnClassName="save_btn";
String nxtBtnClassName="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	btnClick="button";
	title="onmouseover=\"Tip('"+ I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	btnClassName="save_btn_disabled";
	nxtBtnClassName="nextd_spl";
}
// Emits four global script flags so client code can read the server's replication role; each block
// writes exactly one of 'true' or 'false'.
if (ClientUtil.isSlave()) {
out.write("\n<script>\nvar isSlave_JS_VAR = \'true\';\n</script>\n");
} else {
out.write("\n<script>\nvar isSlave_JS_VAR = \'false\';\n</script>\n");
}
out.write('\n');
if (ClientUtil.isSlaveServer()) {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'true\';\n</script>\n");
} else {
out.write("\n<script>\nvar isSlaveServer_JS_VAR = \'false\';\n</script>\n");
}
out.write('\n');
if (ClientUtil.isMSSQLSlave()) {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'true\';\n</script>\n");
} else {
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = \'false\';\n</script>\n");
}
out.write('\n');
if (ClientUtil.isPGSQLSlave()) {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'true\';\n</script>\n");
} else {
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = \'false\';\n</script>\n");
}
out.write('\n');
// Reshapes the surrounding dialog, so the including page must provide these element ids and an
// isIE variable.
out.write("\n<script>\n        document.getElementById('div_left_side_id').className=\"show\";\n        document.getElementById('top_div_tr_id').className=\"hide\";\n        document.getElementById('div_right_side_id').className=\"hide\";\n        document.getElementById('div_bleft_curve_id').className=\"hide\";\n        document.getElementById('div_bmid_bg_id').className=\"hide\";\n        document.getElementById('div_bright_curve_id').className=\"hide\";\n        document.getElementById('boxcontent_td_id').className=\"show\";\n\t\tif(isIE){\n        \tdocument.getElementById('__DIALOG_CONTENT0').style.width=\"*\";\n\t\t}else{\n\t        document.getElementById('__DIALOG_CONTENT0').style.width=\"100%\";\n\t\t}\n</script>\n");

long userId= PersistenceHandler.getUserId(request);
boolean isSuperAdmin= ResourceUtils.isSuperAdmin(userId);

boolean isResourceView = true;
// The role results are Booleans that are printed straight into the script, producing conditions
// such as "if(true || false )".
Boolean userExists = PersistenceHandler.isUserExists();
Boolean isAdmin=request.isUserInRole("Administrator");
Boolean isPassAdmin=request.isUserInRole("Password Administrator");
Boolean isAuditor=request.isUserInRole("Password Auditor");

// With the global tree setting, the whole tree, the default groups, the user's accessible groups
// and the folder-like group nodes are fetched. Otherwise only the user's nested groups are
// fetched, and the other three lists stay empty, so the default-groups loop emits nothing and
// every contains check is false.
boolean isGlobalTree=PMPUtils.isSettingEnabled("GLOBALTREE");
ArrayList nestedGroups = new ArrayList();
ArrayList defaultGroups = new ArrayList();
ArrayList accessibleGroups = new ArrayList();
ArrayList groupNodes = new ArrayList();
if(isGlobalTree){
	nestedGroups = NestedGroupUtils.getGlobalNestedGroups();
	defaultGroups = NestedGroupUtils.getGlobalNestedGroups(true);
	accessibleGroups = NestedGroupUtils.getAccessibleGroups(userId);
	groupNodes = NestedGroupUtils.getGroupNodes();
}else{
	nestedGroups = NestedGroupUtils.getNestedGroups(userId);
}
	
String grpid = request.getParameter("GROUPID");
String passtype = request.getParameter("PASSTYPE");
String grptype = request.getParameter("GROUP_TYPE");
		
boolean isHomeTreeCollapsed=PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");

// Only "passwordView" switches the links; a missing or other value keeps resourceView.
if(passtype !=null && passtype.equals("passwordView")){
	isResourceView = false;
}
// -1 unless MSP is enabled; the script later sorts under this id and deletes it when it has no
// children.
long openNode=-1;
if(MSPUtil.isMSPEnabled){
	openNode = MSPUtil.getRootNodeIdForOrg();
}

// q hands out negative ids to root rows: the first USER_ROOT_NODE gets -1, the second -2 and so
// on.
int q=0;
String[] ngroups=null;

// The tree widget draws into this fixed 400x300 div; the close bar calls a page-level
// closeNodeChildDialogs.
out.write("\n<div id=\"tree_explorerboxbox_tree\" style=\"height:400px;width:300px;margin-left:3px;border:1px solid #CCC;border-bottom:0px;background-color:#fff;\"></div>\n<div class=\"closeGlobalTree\" onClick=\"closeNodeChildDialogs();\" style=\"width:300px;\">&nbsp;<img src=\"/themes/passtrix/images/closearrow.png\" align=\"absmiddle\">&nbsp;");
out.print(I18N.getMsg("jsp.License.Close") );
// Each csvString line is "id,parentId,label" with parent 0 as the tree root. Six fixed entries
// with ids -10000 to -10005 come first, and each gets a hidden input link_for_group__<id> whose
// value is its AutoLogonTab.cc URL. Having that input is what makes a node clickable in doOnClick
// and keeps it out of the context menu and drag targets.
out.write("</div>\n\n<div id=\"explorer_links_for_resource_groups\" class=\"hide\"></div>\n<input type=\"hidden\" id=\"explorer_node_id\" value=\"\">\n<input type=\"hidden\" id=\"auto_logon_explorer_id\" value=\"\">\n<script>\n\tvar csvString = \"\";\n\tvar globalCSVString = \"\";\n\tcsvString = \"-10000,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10000\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

// The same resourceView/passwordView choice is repeated for every link written below.
if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=All My Passwords\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-10001,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10001\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=My Favourite Passwords\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-10002,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10002\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=My Recent Passwords\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-10003,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Windows_RDP_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10003\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=WINDOWSRDP\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-10004,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Linux_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10004\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=LINUXSSH\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-10005,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Bookmarklet_Passwords") );
out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10005\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(userId);
out.write("&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=PMP Bookmarklet\\\">\";\n\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\n\t");

// Records are split on "__P_M_P__"; the preset array is replaced by split's result, so a record
// with fewer than four fields makes the indexing below throw.
for(int i=0; i<nestedGroups.size(); i++){		
	ngroups=new String[4];
	ngroups = nestedGroups.get(i).toString().split("__P_M_P__");
	// Root records become bold header rows with the next negative id; their label comes from
	// ResourceUtils.getRootNode with the record's second field parsed as a long.
	if(ngroups[0] != null && ngroups[0].equals("USER_ROOT_NODE")){
		q=q-1;					
out.write("\n\t\t\tcsvString = csvString + \"");
out.print(q);
out.write(",0,<strong>");
// The label is passed through escapeChars with a backslash and then encodeToHtml before it goes
// into the double-quoted script string.
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(ResourceUtils.getRootNode(new Long(ngroups[1]).longValue()),"\\")));
out.write("<strong>\\n\";\n\t\t\t");

	}else{
		
out.write("\n\t\t\tvar view=\"AutoLogonTab\";//NO I18N\n\t\t    if(");
out.print(isAdmin);
out.write(" || ");
out.print(isAuditor);
// A normal group row uses field 2 as its id and field 3 as its parent.
out.write(" )\n    \t\t{\n\t\t\t\tview = \"HomeTabView\";//NO I18N\n    \t\t}\n\t\t\t\tcsvString = csvString + \"");
out.print(ngroups[2]);
out.write(',');
out.print(ngroups[3]);
out.write(',');
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(ngroups[0],"\\")));
// globalCSVString keeps one "#id,parent_" token per group. For example, group 12 under 5 adds
// "#12,5_", and onDrop later rewrites that token when the group is moved.
out.write("\\n\";\n\t\t\tglobalCSVString = globalCSVString + \"#");
out.print(ngroups[2]);
out.write(',');
out.print(ngroups[3]);
out.write("_\"; //NO I18N\n\t\t\t");
// Every group gets a link input unless it is one of the global tree's group nodes, which act as
// folders and only expand or select when clicked.
if(!isGlobalTree || !groupNodes.contains(new Long(ngroups[2])) ){		
out.write("\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
out.print(ngroups[2]);
out.write("\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(ngroups[1]);
out.write("&GROUPID=\"+");
out.print(ngroups[2]);
out.write("+\"&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

// The group name is escaped for a single-quoted script literal and URI-encoded in the browser when
// the link is built.
out.write("&GROUP_TYPE=\"+encodeURIComponent('");
out.print(ClientUtil.escapeChars(ngroups[0],"\\'"));
out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
 } }
}
		// Default groups are filled only for the global tree. Their header always has id -2 and
		// the label Default Groups; other rows appear only if accessible to the user and are
		// labelled "<owner>'s <group>", with the owner name looked up from field 1.
		for(int i=0; i<defaultGroups.size(); i++){
				ngroups=new String[4];
				ngroups = defaultGroups.get(i).toString().split("__P_M_P__");
				if(ngroups[0] != null && ngroups[0].equals("USER_ROOT_NODE")){
					q=-2;					
					
out.write("\n\t\t\tcsvString = csvString + \"");
out.print(q);
out.write(",0,<strong>");
out.print(I18N.getMsg("java.utils.ResourceUtils.Default_Groups"));
out.write("</strong>\\n\"; //NO I18N\n\t\t\t");

				}else{
				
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
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(PMPUtils.getUserAuditName(new Long(ngroups[1])),"\\")));
out.write('\'');
out.write('s');
out.write(' ');
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(ngroups[0],"\\")));
out.write("\\n\";\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
out.print(ngroups[2]);
out.write("\\\" value=\\\"AutoLogonTab.cc?USERID=");
out.print(ngroups[1]);
out.write("&GROUPID=\"+");
out.print(ngroups[2]);
out.write("+\"&PASSTYPE=");

if(isResourceView){
	out.print("resourceView");
}else{
	out.print("passwordView");						
}

out.write("&GROUP_TYPE=\"+encodeURIComponent('");
out.print(ClientUtil.escapeChars(ngroups[0],"\\'"));
out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
		}
	}
}
out.write("\n\t\t\tvar tree_explorer = new dhtmlXTreeObject('tree_explorerboxbox_tree', '100%', '100%', 0);//NO I18N\n\t        tree_explorer.setImagePath(\"");
out.print( thmeVal );
out.write("/images/csh_vista/\");//NO I18N\n\t\t\t");
// The context menu and drag-and-drop are wired only for a global tree viewed by an Administrator
// or Password Administrator on a non-slave server; everyone else gets a read-only tree.
if(isGlobalTree && (isAdmin || isPassAdmin) && !ClientUtil.isSlave ){
out.write("\n\t\t\t\t\texmenu = new dhtmlXMenuObject(null,\"dhx_skyblue\"); //NO I18N\n\t\t\t\t\texmenu.renderAsContextMenu();\n\t\t\t\t\texmenu.setImagePath(\"");
out.print(thmeVal);
out.write("/images/\"); //NO I18N\n\t\t\t\t\texmenu.setIconsPath(\"");
out.print(thmeVal);
out.write("/images/\"); //NO I18N\n\t\t\t\t\texmenu.attachEvent(\"onClick\",onMenuClick);\n\t\t\t\t\texmenu.loadXML(\"_context.xml\"); //NO I18N\n\n\t\t\t\t\ttree_explorer.enableDragAndDrop(1);\n\t\t\t\t\ttree_explorer.setDragHandler(dragHandler);\n\t\t\t\t\ttree_explorer.enableContextMenu(exmenu);\n\t\t\t\t\ttree_explorer.setOnRightClickHandler(onRightClick);\n\t\t\t");
} else { 
out.write("\n\t\t\t\t\ttree_explorer.enableDragAndDrop(false);\n\t\t\t");
} 
// loadCSVString has to run before the sorting, icon and style calls below, which address items by
// id.
out.write("\n\t\t\ttree_explorer.setOnClickHandler(doOnClick);\n\t\t\ttree_explorer.enableKeySearch(true);\n\t\t\ttree_explorer.enableKeyboardNavigation(true);\n\t\t\ttree_explorer.setIconSize(16,16);\n\t\t\ttree_explorer.enableTreeLines(false);\n\t\t\ttree_explorer.loadCSVString(csvString);\n\t\t\t");
 // The ISHOMETREECOLLAPSED setting chooses whether the tree opens fully expanded or collapsed.
 if(isHomeTreeCollapsed){ 
out.write("\n\t\t\ttree_explorer.closeAllItems(0);\n\t\t\t");
 }else{
out.write("\n\t\t\ttree_explorer.openAllItems(0);");
 }
// Sorts the children of openNode and of the default-groups header -2 and gives the six fixed
// entries their icons. With MSP off, openNode is -1, the same id the first root row received.
out.write("\n\t\t\ttree_explorer.sortTree(");
out.print(openNode);
out.write(",'ASC',true);//NO I18N\n\t\t\ttree_explorer.sortTree(-2,'ASC',true);//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10000, '../change_password.gif');//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10001, '../favourite_pwd.gif');//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10002, '../recent_pwd.gif');//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10003, '../windowsrdppwd.png');//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10004, '../sshpassword.png');//NO I18N\n\t\t\ttree_explorer.setItemImage2(-10005, '../website.gif');//NO I18N\n\t\t\n\t\t\t");
// The handlers are defined for any global-tree admin or password admin; only the wiring above also
// requires a non-slave server.
if(isGlobalTree && (isAdmin || isPassAdmin) ){
// Menu item 1 adds a subnode, 2 edits and any other deletes unless the id is -1. The context menu
// is suppressed on link nodes and on the -2 header.
out.write("\n\t\n\t\t\tfunction onMenuClick(menuitemId, type) {\n\t\t\t\tvar id = tree_explorer.contextID;\n\t\t\t\tif(menuitemId==1){\n\t\t\t\t\taddNewSubNode(id,true);\n\t\t\t\t}else if(menuitemId==2){\n\t\t\t\t\teditGlobalTreeNode(id,true);\n\t\t\t\t}else{\n\t\t\t\t\tif(id!=-1){\n\t\t\t\t\t\tdeleteSubNode(id,true);\n\t\t\t\t\t}\n\t\t\t\t}\n\t\t\t}\n\n\t\t\ttree_explorer.attachEvent(\"onBeforeContextMenu\", function(itemId) {\n\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined || itemId==-2){\n\t\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\treturn true;\n\t\t\t\t\t/*\t\n\t\t\t\t\t\telse{\n\t\t\t\t\t\tif(itemId==");
out.print(openNode);
// During a drag the target's highlight is reset to grey for restricted groups and black otherwise.
// The "#id," lookup is comma-delimited, so "#12," does not match inside "#123,".
out.write("){\n\t\t\t\t\t\texmenu.hideItem('3');\n\t\t\t\t\t}else{\n\t\t\t\t\t\texmenu.showItem('3');\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\t\n\t\t\t\t\t}\n\t\t\t\t\t*/\n\t\t\t});\n\t\t\t\n\t\t\tfunction onRightClick(itemId) {\n\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined){\n\t\t\t\t\t\treturn false;\n\t\t\t\t}else{\n\t\t\t\t\t\treturn true;\t\n\t\t\t\t}\n\t\t\t}\n\n\t\t\ttree_explorer.attachEvent(\"onDragOut\",function(idTo){\n\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');\t//NO I18N\n\t\t\t\t}else{\n\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;');\t//NO I18N\n\t\t\t\t}\n\t\t\t\treturn true;\n\t\t\t});\n\n\t\t\ttree_explorer.attachEvent(\"onDragIn\",function(idFrom,idTo){\n\t\t\t\tvar pId = tree_explorer.getParentId(idTo);\n\t\t\t\tvar parentId = tree_explorer.getParentId(idFrom);\n\t\t\t\tif(parentId==idTo || idTo==0){\n\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;')  //NO I18N\n\t\t\t\t\t}else{\n\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;')  //NO I18N\n");
// A drop sends the moved group, its new parent (negative targets become 0), the whole
// globalCSVString and nodeLists to the server. It then rewrites the moved group's token, re-sorts
// the target and shows tree_drag_msg for 4000 ms; drops during node deletion are ignored.
out.write("\t\t\t\t\t}\n\t\t\t\t\treturn true;\n\t\t\t\t}\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidTo=-2;\n\t\t\t\t}\n\t\t\t\tpId = tree_explorer.getParentId(idFrom);\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t\t}\n\n\t\t\t\tvar childs = tree_explorer.getAllSubItems(idFrom);\n\t\t\t\tchilds = \",\" + childs + \",\";\n\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && document.getElementById('link_for_group__'+idTo)==undefined && childs.indexOf(','+idTo+',')<0 && idFrom!=idTo){\n\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#666;color:#FFF;'); //NO I18N\n\t\t\t\t\treturn true;\n\t\t\t\t\t}else{\n\t\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n\t\t\t\t\t\t}else{\n\t\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;');  //NO I18N\n\t\t\t\t\t\t}\n\t\t\t\t\treturn true;\t\n\t\t\t\t}\n\t\t\t});\n\t\t\ttree_explorer.attachEvent(\"onDrop\",function(sid,tid){\n\t\t\t\tif(!isFromDeleteNodes){\n\t\t\t\t\tvar pat = \"#\" + sid + \",-?\\\\d*_\"; //NO I18N\n\t\t\t\t\tvar reg = new RegExp(pat,'gi');\n\t\t\t\t\tvar toId = tid;\n\t\t\t\t  if(tid<0){\n");
out.write("\t\t\t\t\t\ttoId=0;\n\t\t\t\t\t}\n\t\t\t\t\tvar reqparams = \"GROUP_ID=\" + sid + \"&PARENT_ID=\" + toId + \"&TREE_STRUCTURE=\" + globalCSVString  + \"&NODES=\" + nodeLists; //NO I18N\n\t\t\t\t\tglobalCSVString = globalCSVString.replace(reg,\"#\"+sid+\",\"+tid+\"_\");\n\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+tid+\",\")!=-1){\t\n\t\t\t\t\t\ttree_explorer.setItemStyle(tid,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n\t\t\t\t\t}else{\n\t\t\t\t\t\ttree_explorer.setItemStyle(tid,'background-color:#FFF;color:#000;');  //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateParentLevel\",PARAMETERS:reqparams});//NO I18N\n                                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjxTreeAjaxResponse.jsp?RequestType=updateParentLevel\",reqparams,\"\"); //NO I18N\n\t\t\t\t\ttree_explorer.sortTree(tid,'ASC',true);//NO I18N\n\t\t\t\t\tdocument.getElementById('tree_drag_msg').className='message_div';\n\t\t\t\t\tsetTimeout(function(){document.getElementById('tree_drag_msg').className='hide';},4000);\n\t\t\t\t}\n\t\t\t\treturn true;\n\t\t\t});\n\n\t\t\ttree_explorer.attachEvent(\"onBeforeDrag\",function(idFrom,tid){\n");
// Only positive ids can be dragged, and children of -2 count as -2, so default groups never move.
// dragHandler refuses drops onto the current parent, the root 0, the default-groups area, the
// fixed entries and any link node.
out.write("\t\t\tvar pId = tree_explorer.getParentId(idFrom);\n\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t}\n\t\t\tif(idFrom>0){\n\t\t\t\t\treturn true;\n\t\t\t\t}else{\n\t\t\t\t\treturn false;\t\n\t\t\t\t}\n\t\t\t});\n\t\t\t\n\t\t\tfunction dragHandler(idFrom,idTo){\n\t\t\t\t//if we return false then drag&drop be aborted\n\t\t\t\tvar pId = tree_explorer.getParentId(idTo);\n\t\t\t\tvar parentId = tree_explorer.getParentId(idFrom);\n\t\t\t\tif(parentId==idTo || idTo==0){\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidTo=-2;\n\t\t\t\t}\n\t\t\t\tpId = tree_explorer.getParentId(idFrom);\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t\t}\n\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-10000 && idTo!=-10001 && idTo!=-10002 && idTo!=-10003 && idTo!=-10004 && idTo!=-10005 && document.getElementById('link_for_group__'+idTo)==undefined){\n\t\t\t\t\tif(tree_explorer.hasChildren(pId)==0){\n\t\t\t\t\t\t\ttree_explorer.setItemImage2(pId,'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\n\t\t\t\t\t}else{\n\t\t\t\t\treturn false;\t\n\t\t\t\t}\n\n\t\t\t}\t\t\t\n\t\t\t");
}
// q is reset so this second pass gives the root rows the same negative ids as the first; they are
// sorted again, with a 300 ms delay on old IE.
out.write("\n\t\t\tvar restrictedGroups = \"\";\n\t\t\t");

q=0;
for(int i=0;i<nestedGroups.size();i++){
	String[] node = new String[4];
	node=nestedGroups.get(i).toString().split("__P_M_P__");
	if(node[0] !=null && node[0].equals("USER_ROOT_NODE")){
		q=q-1;					

out.write("  \n\t\t\t\t\tif ( iever !== -1  && iever < 9) {\n\t\t\t\t\tsetTimeout(\"tree_explorer.sortTree(");
out.print(q);
out.write(",'ASC',true)\",300);//NO I18N\n\t\t\t\t\t} else {\n\t\t\t\t\ttree_explorer.sortTree(");
out.print(q);
out.write(",'ASC',true);//NO I18N\n\t\t\t\t\t}\n\t\t\t\t");

	}else{
		// In a global tree, a group that is neither accessible nor a group node is greyed and
		// added to restrictedGroups as "#id,", which the drag handlers check.
		if(isGlobalTree && !accessibleGroups.contains(new Long(node[2])) && !groupNodes.contains(new Long(node[2]))){
			
out.write("\n\t\t\t\t\ttree_explorer.setItemColor('");
out.print(node[2]);
out.write("','#B1B1B1','#B1B1B1');\n\t\t\t\t\trestrictedGroups = restrictedGroups + \"#");
out.print(node[2]);
out.write(",\";\n\t\t\t\t\t");

		}
		
	}
}
out.write("\n\t\t\tvar nodeLists = \"\"; //NO I18N\n\t\t\t");
 // Group nodes are collected into nodeLists as "#id," for the drop request, drawn bold and given
 // an open-folder icon when empty.
 for(int i=0;i<groupNodes.size(); i++){
	 String nodeId = groupNodes.get(i).toString();
out.write("\n\t\t\t\tnodeLists = nodeLists + \"#");
out.print(nodeId);
out.write(",\"; //NO I18N\n\t\t\t\ttree_explorer.setItemStyle('");
out.print(nodeId);
out.write("','font-weight:bold;'); //NO I18N\n\t\t\t\tif(tree_explorer.hasChildren(");
out.print(nodeId);
out.write(")==0){\n\t\t\t\t\ttree_explorer.setItemImage2(");
out.print(nodeId);
out.write(",'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n\t\t\t\t}\n\t\t\t\t");
 }
// Empty containers are removed, which drops the default-groups header and the openNode entry when
// they have no children. doOnClick loads a link node's URL into the password view and remembers it
// in explorer_node_id. For any other node, it reselects the remembered node before focusing the
// clicked one.
out.write("\n\n\t\t\tif(tree_explorer.hasChildren(-2)==0){\n\t\t\t\ttree_explorer.deleteItem(-2);\n\t\t\t}\n\n\t\t\tif(tree_explorer.hasChildren(");
out.print(openNode);
out.write(")==0){\n\t\t\t\ttree_explorer.deleteItem(");
out.print(openNode);
out.write(");\n\t\t\t}\n\n\t\t\tfunction doOnClick(nodeId)\n\t\t\t{\t\n\t\t\t\tif(document.getElementById('link_for_group__'+nodeId)!=undefined){\n\t\t\t\t\tdocument.getElementById('explorer_node_id').value=nodeId;\n\t\t\t\t\tdocument.getElementById('Password_View_Div_Id').innerHTML=''\n\t\t\t\t\tvar url = document.getElementById('link_for_group__'+nodeId).value;\t\t\t\t\t\n\t\t\t\t \tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,ONSUCCESSFUNC:loadPasswordViewDiv});\n\t\t\t\t\ttree_explorer.focusItem(nodeId);\n\t\t\t\t\ttree_explorer.selectItem(nodeId,false);\n\t\t\t\t\tcloseDialog();\n\t\t\t\t}else{\n\t\t\t\t\tif(document.getElementById('explorer_node_id').value!=''){\n\t\t\t\t\t\ttree_explorer.selectItem(document.getElementById('explorer_node_id').value);\n\t\t\t\t\t}\n\t\t\t\t\ttree_explorer.focusItem(nodeId);\n\t\t\t\t\ttree_explorer.selectItem(nodeId,false);\n\t\t\t\t}\n\t\t\t}\n</script>\n");

    } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other error, buffered output is flushed
      // if the response is already committed or discarded if not, and the error is passed to the
      // page context, or wrapped when there is none.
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
      // Runs on every path so the pooled page context is always returned.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
