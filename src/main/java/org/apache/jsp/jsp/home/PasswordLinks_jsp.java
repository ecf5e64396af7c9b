/*
 * Renders the navigation tree of the password home page as an HTML placeholder plus one inline
 * script that builds and configures a dhtmlXTreeObject. The service method reads the user, their
 * roles and settings, then emits JavaScript that appends one "id,parentId,label" row per node to
 * csvString and one hidden input per clickable group holding that group's PasswordTab.cc URL.
 * After the tree loads that CSV, later emitted statements sort, style, grey out and prune nodes,
 * so they must follow the load. When the global tree is on and the user is an administrator,
 * drag-and-drop and context-menu handlers are also emitted; drops post the new parent to the
 * server.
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
import java.util.HashMap;
import java.util.HashSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class PasswordLinks_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored modification value; the JSP container reads it
   * through getDependants to tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets handed to the container through getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new HashSet<>();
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
    _jspx_imports_classes = new HashSet<>();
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

  /**
   * Runs once before any request; the expression factory and instance manager are fetched from the
   * servlet context and kept for the life of this instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  private static String toJsStringContent(String value) {
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (Character.isLetterOrDigit(c) || c == ' ') {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// Any method other than GET, POST or HEAD is refused with 405, unless the request arrives through
// an error dispatch, which must still be able to render this page.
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
      // Page context with no error page URL, a session, an 8192-char buffer and auto-flush; the
      // buffer is what the catch block can clear if a failure happens before the response is
      // committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--");
      out.write("$Id$");
      out.write("-->\n");
      out.write("<!--");
      out.write("$Id$");
      out.write("-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The caller must set VIEW_CTX on the request; without it vc.getUniqueId() throws and the failure
// goes to the page-exception handling at the end.
ViewContext vc=(ViewContext) request.getAttribute("VIEW_CTX");
String id=vc.getUniqueId();
String theme_dir=(String) request.getAttribute("THEME_DIR");
String PrefResId=vc.getReferenceId();
// Only the exact values TRUE and FALSE change the session flag; any other value, or none, leaves a
// previously stored PERSONALIZE untouched.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
{
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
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


// Needs an authenticated request; a null principal makes this line throw.
String loginid=request.getUserPrincipal().getName();
// css.path is a JVM-wide system property: the first request that finds it unset stores its own
// theme directory, and later requests reuse that value. A null THEME_DIR becomes the text "null"
// through the string concatenation.
String csspath  = System.getProperty("css.path",theme_dir + "");
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",csspath);
}

String submitType="submit";
String slaveTitle="";
String submitClass = "save_btn";
String nextClass = "next_spl";

// On these server roles the button settings switch to a plain button with a red tooltip, so a
// click can't submit a form.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType="button";
	slaveTitle= "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}

// Each flag is emitted as the string 'true' or 'false', not a boolean, so client code has to
// compare it with the string.
if(ClientUtil.isSlave()){

      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

if(ClientUtil.isSlaveServer()){

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");

}else{

      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

if(ClientUtil.isMSSQLSlave()){

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write('\n');

if(ClientUtil.isPGSQLSlave()){

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}

      out.write("\n\n");

long userId = PersistenceHandler.getUserId(request);
boolean isResourceView = true;
boolean isUserAccessible = PersistenceHandler.isUserExists();
// The role results are autoboxed and later printed straight into the script, producing JavaScript
// such as "if(true || false )".
Boolean isAdmin = request.isUserInRole("Administrator");
Boolean isPassAdmin = request.isUserInRole("Password Administrator");
Boolean isAuditor = request.isUserInRole("Password Auditor");
boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
ArrayList nestedGroups = new ArrayList();
ArrayList defaultGroups = new ArrayList();
ArrayList accessibleGroups = new ArrayList();
ArrayList groupNodes = new ArrayList();
// In global tree mode four lists are loaded and defaultGroups, accessibleGroups and groupNodes
// drive the filtering below; otherwise only the user's own nested groups are loaded and the
// default-groups loop does nothing because its list stays empty.
if(isGlobalTree){
	nestedGroups = NestedGroupUtils.getGlobalNestedGroups();
	defaultGroups = NestedGroupUtils.getGlobalNestedGroups(true);
	accessibleGroups = NestedGroupUtils.getAccessibleGroups(userId);
	groupNodes = NestedGroupUtils.getGroupNodes();
}else{
	nestedGroups = NestedGroupUtils.getNestedGroups(userId);
}
String groupId = request.getParameter("GROUPID");
String passType = request.getParameter("PASSTYPE");
String groupType = request.getParameter("GROUP_TYPE");
boolean isHomeTreeCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
// Any PASSTYPE other than passwordView, including none, keeps the resource view, and that choice
// goes into every PASSTYPE parameter of the emitted links.
if(passType!=null && passType.equals("passwordView"))
{
	isResourceView = false;
}
// With MSP off, openNode stays -1, which is also the id the first USER_ROOT_NODE entry receives
// below (q goes from 0 to -1), so the sort and prune calls on openNode then act on that first
// root.
long openNode = -1;
if(MSPUtil.isMSPEnabled){
	openNode = MSPUtil.getRootNodeIdForOrg(); 
}
// q counts downward to give each USER_ROOT_NODE entry a synthetic negative id: -1, -2, and so on.
int q=0;

      // The tree fills the window height less 240 px when the iphonealertdiv banner exists, else
      // less 220 px. The three fixed entries -1000, -1001 and -1002 sit under the tree root 0.
      out.write("\n<div id=\"treeboxbox_tree\" style=\"height:450px;width:300px;\"></div>\n<div id=\"links_for_resource_groups\" class=\"hide\"></div>\n<input type=\"hidden\" id=\"node_id\" value=\"\">\n<script>\n\n\tif(document.getElementById(\"iphonealertdiv\") != null){\n\t\tvar tree_height = document.documentElement.clientHeight - 240;// jQuery(window).height() - 240;\n\t} else {\n\t\tvar tree_height = document.documentElement.clientHeight - 220;// jQuery(window).height() - 220;\n\t}\n\tdocument.getElementById('treeboxbox_tree').style.height= tree_height + \"px\"; //NO I18N\n\tvar csvString = \"\";\n\tvar globalCSVString = \"\";\n\tcsvString = \"-1000,0,\"+\"");
      out.print(I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords"));
      // The hidden input's value is the URL doOnClick later requests for this node; its id
      // link_for_group__<nodeId> is how the script tells clickable groups apart from folder and
      // header nodes.
      out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1000\\\" value=\\\"PasswordTab.cc?USERID=");
      out.print( userId );
      out.write("&PASSTYPE=");
 if(isResourceView){ 
      out.write("resourceView");
 }else{
      out.write("passwordView");
 } 
      out.write("&GROUP_TYPE=All My Passwords\\\">\";\n\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-1001,0,\"+\"");
      out.print(I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords"));
      out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1001\\\" value=\\\"PasswordTab.cc?USERID=");
      out.print( userId );
      out.write("&PASSTYPE=");
 if(isResourceView){ 
      out.write("resourceView");
 }else{
      out.write("passwordView");
 } 
      out.write("&GROUP_TYPE=My Favourite Passwords\\\">\";\n\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\tcsvString = csvString + \"-1002,0,\"+\"");
      out.print( I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords"));
      out.write("\"+\"\\n\";//NO I18N\n\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-1002\\\" value=\\\"PasswordTab.cc?USERID=");
      out.print( userId );
      out.write("&PASSTYPE=");
 if(isResourceView){ 
      out.write("resourceView");
 }else{
      out.write("passwordView");
 } 
      out.write("&GROUP_TYPE=My Recent Passwords\\\">\";\n\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n");
for(int i=0;i<nestedGroups.size();i++)
{
	String ngroups[] = new String[4];
	// Entries are split on "__P_M_P__" into name, user id, group id and parent id, used as indexes
	// 0 to 3; the preallocated array is replaced by the split result, so a non-root entry with
	// fewer than four parts throws here.
	ngroups = nestedGroups.get(i).toString().split("__P_M_P__");
	// Root entries get the next negative id and a bold label from ResourceUtils.getRootNode for
	// the id in part 1, but no hidden link, so clicking them only clears the selection.
	if(ngroups[0]!=null && ngroups[0].equals("USER_ROOT_NODE")){
		q--;
		
      out.write("\n\t\t\tcsvString = csvString + \"");
      out.print( q  );
      out.write(",0,<strong>");
      out.print( ClientUtil.escapeChars(ResourceUtils.getRootNode(new Long(ngroups[1])), "\\") );
      out.write("<strong>\\n\";\n\t\t\t");
}else{
			
      out.write("\n\t\t\tvar view=\"PasswordTab\";//NO I18N\n\t\t    if(");
      out.print(isAdmin);
      out.write(" || ");
      out.print(isAuditor);
      out.write(" )\n    \t\t{\n\t\t\t\tview = \"HomeTabView\";//NO I18N\n    \t\t}\n\t\t\tcsvString = csvString + \"");
      out.print( ngroups[2] );
      out.write(',');
      out.print( ngroups[3] );
      out.write(',');
      // The tree label is HTML-encoded because the tree renders it as markup.
      out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(ngroups[0],"\\")) );
      // globalCSVString keeps a "#id,parent_" token per group, e.g. "#12,5_", which the onDrop
      // handler rewrites when a node is moved and sends to the server.
      out.write("\\n\";\n\t\t\tglobalCSVString = globalCSVString + \"#");
      out.print( ngroups[2] );
      out.write(',');
      out.print( ngroups[3] );
      out.write("_\"; //NO I18N\n\t\t\t");
// Folder nodes of the global tree get a tree row and a structure token but no hidden link, which
// makes them the non-clickable nodes that can carry a context menu and accept drops.
if(isGlobalTree && groupNodes.contains(new Long(ngroups[2]))){
				continue;
			}
			
      out.write("\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
      out.print( ngroups[2] );
      out.write("\\\" value=\\\"PasswordTab.cc?USERID=");
      out.print( ngroups[1] );
      out.write("&GROUPID=\"+");
      out.print( ngroups[2] );
      out.write("+\"&PASSTYPE=");
 if(isResourceView){ 
      out.write("resourceView");
 }else{
      out.write("passwordView");
 } 
      out.write("&GROUP_TYPE=\"+encodeURIComponent('");
      // The name goes through toJsStringContent inside encodeURIComponent, so the browser builds
      // the URL-encoded GROUP_TYPE value from the decoded JavaScript string.
      out.print( toJsStringContent(ngroups[0]) );
      out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
}
}

for(int i=0;i<defaultGroups.size();i++)
{
	String ngroups[] = new String[4];
	ngroups = defaultGroups.get(i).toString().split("__P_M_P__");
	// The root entry of the default groups always becomes the fixed header node -2, whose label
	// comes from the Default_Groups message.
	if(ngroups[0]!=null && ngroups[0].equals("USER_ROOT_NODE")){
		q=-2;
		
      out.write("\n\t\t\tcsvString = csvString + \"");
      out.print( q  );
      out.write(",0,<strong>");
      out.print( I18N.getMsg("java.utils.ResourceUtils.Default_Groups"));
      out.write("</strong>\\n\"; //NO I18N\n\t\t\t");
}else{
			
      out.write("\n\t\t\tvar view=\"PasswordTab\";//NO I18N\n\t\t    if(");
      out.print(isAdmin);
      out.write(" || ");
      out.print(isAuditor);
      out.write(" )\n    \t\t{\n\t\t\t\tview = \"HomeTabView\";//NO I18N\n    \t\t}\n\n\t\t\t\t");
// In global tree mode a default group the user can't access is left out entirely: no row and no
// link.
if(isGlobalTree && !accessibleGroups.contains(new Long(ngroups[2]))){
					continue;
				}else{
				
      out.write("\n\t\t\t\tcsvString = csvString + \"");
      out.print( ngroups[2] );
      out.write(',');
      out.print( ngroups[3] );
      out.write(',');
      // The label reads as the owner's audit name for the id in part 1, then "'s", then the group
      // name, both HTML-encoded.
      out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(PMPUtils.getUserAuditName(new Long(ngroups[1])),"\\")) );
      out.write("'s ");
      out.print( ClientUtil.encodeToHtml(ClientUtil.escapeChars(ngroups[0],"\\")) );
      out.write("\\n\";\n\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
      out.print( ngroups[2] );
      out.write("\\\" value=\\\"PasswordTab.cc?USERID=");
      out.print( ngroups[1] );
      out.write("&GROUPID=\"+");
      out.print( ngroups[2] );
      out.write("+\"&PASSTYPE=");
 if(isResourceView){ 
      out.write("resourceView");
 }else{
      out.write("passwordView");
 } 
      out.write("&GROUP_TYPE=\"+encodeURIComponent('");
      out.print( toJsStringContent(ngroups[0]) );
      out.write("')+\"\\\">\";\n\t\t\tdocument.getElementById('links_for_resource_groups').innerHTML = document.getElementById('links_for_resource_groups').innerHTML + txtBox;\n\t\t\t");
					}
				}
}


      out.write("\n\n\t\t\tvar tree = new dhtmlXTreeObject('treeboxbox_tree', '100%', '100%', 0);//NO I18N\n\t    tree.setImagePath(\"");
      out.print( csspath );
      out.write("/images/csh_vista/\");//NO I18N\n\t\t\t");
// The context menu and drag-and-drop are enabled only for the global tree, for administrators or
// password administrators, and not on a slave. onMenuClick, dragHandler and onRightClick are
// declared further down in the same script and are reachable here through JavaScript function
// hoisting; without the block at the later condition they would be undefined.
if(isGlobalTree && (isAdmin || isPassAdmin) && !ClientUtil.isSlave){
			
      out.write("\n\t\t\t\t\tmenu = new dhtmlXMenuObject(null,\"dhx_skyblue\"); //NO I18N\n\t\t\t\t\tmenu.renderAsContextMenu();\n\t\t\t\t\tmenu.setImagePath(\"");
      out.print( csspath );
      out.write("/images/\"); //NO I18N\n\t\t\t\t\tmenu.setIconsPath(\"");
      out.print( csspath );
      out.write("/images/\"); //NO I18N\n\t\t\t\t\tmenu.attachEvent(\"onClick\",onMenuClick);\n\t\t\t\t\tmenu.loadXML(\"_context.xml\"); //NO I18N\n\t\t\t\t\ttree.enableDragAndDrop(1);\n\t\t\t\t\ttree.setDragHandler(dragHandler);\n\t\t\t\t\ttree.enableContextMenu(menu);\n\t\t\t\t\ttree.setOnRightClickHandler(onRightClick);\n\t\t\t");
}else{
			
      out.write("\n\t\t\t\t\ttree.enableDragAndDrop(false);\n\t\t\t");

				}
			
      // loadCSVString must run after every row has been appended and before the sort, style and
      // delete calls below, which address nodes by id.
      out.write("\n\t\t\ttree.setOnClickHandler(doOnClick);\n\t\t\ttree.enableKeySearch(true);\n\t\t\ttree.enableKeyboardNavigation(true);\n\t\t\ttree.setIconSize(16,16);\n\t\t\ttree.enableTreeLines(false);\n\t\t\ttree.loadCSVString(csvString);\n\t\t\t");
if(isHomeTreeCollapsed)
{
			
      out.write("\n\t\t\ttree.closeAllItems(0);\n\t\t\t");
}
else{
      out.write("\n\t\t\ttree.openAllItems(0);");
}
      // In IE document modes below 9 the sorts are deferred by 300 ms through setTimeout strings;
      // elsewhere they run at once. Sorting openNode and -2 orders the organisation root and the
      // default-groups header.
      out.write("\n\t\t\tvar iever = getIEDocVersion();\n\t\t\tif ( iever !== -1  && iever < 9) {\t\t//if (jQuery.browser.msie  && parseInt(jQuery.browser.version, 10) < 9) {\t\t\t\n\t\t\t\tsetTimeout(\"tree.sortTree(");
      out.print( openNode );
      out.write(",'ASC',true)\",300);//NO I18N\n\t\t\t\tsetTimeout(\"tree.sortTree(-2,'ASC',true)\",300);//NO I18N\n\t\t\t} else {\n\t\t\t\ttree.sortTree(");
      out.print( openNode );
      out.write(",'ASC',true);//NO I18N\n\t\t\t\ttree.sortTree(-2,'ASC',true);//NO I18N\n\t\t\t}\n\t\t\ttree.setItemImage2(-1000, '../change_password.gif');//NO I18N\n\t\t\ttree.setItemImage2(-1001, '../favourite_pwd.gif');//NO I18N\n\t\t\ttree.setItemImage2(-1002, '../recent_pwd.gif');//NO I18N\n\n\t\t\t");
if(isGlobalTree && (isAdmin || isPassAdmin) ){
			
      // Context-menu items 1, 2 and anything else map to add, edit and delete. The menu is
      // suppressed for clickable groups and for -2, and item 3 is hidden on openNode.
      out.write("\n\t\t\n\t\t\tfunction onMenuClick(menuitemId, type) {\n\t\t\t\tvar id = tree.contextID;\n\t\t\t\tif(menuitemId==1){\n\t\t\t\t\taddNewSubNode(id,false);\n\t\t\t\t}else if(menuitemId==2){\n\t\t\t\t\teditGlobalTreeNode(id,false);\n\t\t\t\t}else{\n\t\t\t\t\tdeleteSubNode(id,false);\n\t\t\t\t}\n\t\t\t}\n\n\t\t\ttree.attachEvent(\"onBeforeContextMenu\", function(itemId) {\n\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined || itemId==-2){\n\t\t\t\t\t\treturn false;\n\t\t\t\t}else{\n\t\t\t\t\tif(itemId==");
      out.print( openNode );
      out.write("){\n\t\t\t\t\t\tmenu.hideItem('3');\n\t\t\t\t\t}else{\n\t\t\t\t\t\tmenu.showItem('3');\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\t\n\t\t\t\t}\n\t\t\t});\n\n\n\t\t\tfunction onRightClick(itemId) {\n\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined){\n\t\t\t\t\t\treturn false;\n\t\t\t\t}else{\n\t\t\t\t\t\treturn true;\t\n\t\t\t\t}\n\t\t\t}\n\n\t\t\ttree.attachEvent(\"onDragOut\",function(idTo){\n\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');\t//NO I18N\n\t\t\t\t}else{\n\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;');\t//NO I18N\n\t\t\t\t}\n\t\t\t\treturn true;\n\t\t\t});\n\t\t\ttree.attachEvent(\"onDragIn\",function(idFrom,idTo){\n\t\t\t\tvar pId = tree.getParentId(idTo);\n\t\t\t\tvar parentId = tree.getParentId(idFrom);\n\t\t\t\tif(parentId==idTo || idTo==0){\t\t\t\t\n\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;')  //NO I18N\n\t\t\t\t\t}else{\n\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;')  //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\n\t\t\t\t}\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidTo=-2;\n");
      // A drag over a node is highlighted only if the dragged node is positive, the target is not
      // a fixed node, not under -2, not a clickable group, not the dragged node itself and not one
      // of its descendants; the descendant test wraps getAllSubItems in commas so ",12," can't
      // match inside ",112,".
      out.write("\t\t\t\t}\n\t\t\t\tpId = tree.getParentId(idFrom);\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t\t}\n\t\t\t\tvar childs = tree.getAllSubItems(idFrom);\n\t\t\t\tchilds = \",\" + childs + \",\";\n\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && document.getElementById('link_for_group__'+idTo)==undefined && childs.indexOf(','+idTo+',')<0 && idFrom!=idTo){\n\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#666;color:#FFF;');  //NO I18N\n\t\t\t\t\treturn true;\n\t\t\t\t\t}else{\t\t\t\t\t\t\n\t\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n\t\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n\t\t\t\t\t\t}else{\n\t\t\t\t\t\t\ttree.setItemStyle(idTo,'background-color:#FFF;color:#000;');  //NO I18N\n\t\t\t\t\t\t}\n\t\t\t\t\treturn true;\t\n\t\t\t\t}\n\t\t\t});\n\t\t\ttree.attachEvent(\"onDrop\",function(sid,tid){\n\t\t\t\tif(!isFromDeleteNodes){\n\t\t\t\t\tvar pat = \"#\" + sid + \",-?\\\\d*_\"; //NO I18N\n\t\t\t\t\tvar reg = new RegExp(pat,'gi');\n\t\t\t\t\tvar toId = tid;\n\t\t\t\t  if(tid<0){\n\t\t\t\t\t\ttoId=0;\n\t\t\t\t\t}\n\t\t\t\t\tvar reqparams = \"GROUP_ID=\" + sid + \"&PARENT_ID=\" + toId + \"&TREE_STRUCTURE=\" + globalCSVString + \"&NODES=\" + nodeLists; //NO I18N\n");
      // TREE_STRUCTURE is sent with the layout before the move; the regex then changes "#sid,<old
      // parent>_" to "#sid,tid_", e.g. moving 12 from 5 to 7 turns "#12,5_" into "#12,7_". A
      // negative target is sent to the server as parent 0.
      out.write("\t\t\t\t\tglobalCSVString = globalCSVString.replace(reg,\"#\"+sid+\",\"+tid+\"_\");\n\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+tid+\",\")!=-1){\t\n\t\t\t\t\t\ttree.setItemStyle(tid,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n\t\t\t\t\t}else{\n\t\t\t\t\t\ttree.setItemStyle(tid,'background-color:#FFF;color:#000;');  //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateParentLevel\",PARAMETERS:reqparams});//NO I18N\n                                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjxTreeAjaxResponse.jsp?RequestType=updateParentLevel\",reqparams,\"\"); //NO I18N\n\t\t\t\t\ttree.sortTree(tid,'ASC',true);//NO I18N\n\t\t\t\t\tdocument.getElementById('tree_drag_msg').className='message_div';\n\t\t\t\t\tsetTimeout(function(){document.getElementById('tree_drag_msg').className='hide';},4000);\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\n\t\t\t});\n\n\t\t\ttree.attachEvent(\"onBeforeDrag\",function(idFrom,tid){\n\t\t\tvar pId = tree.getParentId(idFrom);\n\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t}\n\t\t\tif(idFrom>0){\n\t\t\t\t\treturn true;\n\t\t\t\t}else{\n\t\t\t\t\treturn false;\t\n");
      // dragHandler allows a drop only onto a folder node that is not the current parent, not root
      // 0, not under -2 and not a fixed or clickable node, and gives an empty source parent an
      // open-folder icon.
      out.write("\t\t\t\t}\n\t\t\t});\n\n\t\t\tfunction dragHandler(idFrom,idTo){\n\t\t\t\t//if we return false then drag&drop be aborted\n\t\t\t\tvar pId = tree.getParentId(idTo);\n\t\t\t\tvar parentId = tree.getParentId(idFrom);\n\t\t\t\tif(parentId==idTo || idTo==0){\n\t\t\t\t\treturn false;\n\t\t\t\t}\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidTo=-2;\n\t\t\t\t}\n\t\t\t\tpId = tree.getParentId(idFrom);\n\t\t\t\tif(pId==-2){\n\t\t\t\t\tidFrom=-2;\n\t\t\t\t}\n\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && document.getElementById('link_for_group__'+idTo)==undefined){\n\t\t\t\t\tif(tree.hasChildren(pId)==0){\n\t\t\t\t\t\t\ttree.setItemImage2(pId,'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n\t\t\t\t\t}\n\t\t\t\t\treturn true;\n\t\t\t\t}else{\n\t\t\t\t\treturn false;\t\n\t\t\t\t}\n\n\t\t\t}\t\t\t\n\t\t\t");
}
      // restrictedGroups collects "#id," tokens of greyed nodes so the drag handlers can restore
      // the grey style rather than black after a highlight.
      out.write("\n\t\t\tvar restrictedGroups = \"\";\n\t\t\t");
// q is reset so this pass gives the root entries the same ids -1, -2, ... as the first pass,
// letting each root's subtree be sorted.
q=0;
for(int i=0;i<nestedGroups.size();i++){
			String node[] = new String[4];
			node = nestedGroups.get(i).toString().split("__P_M_P__");
			// A non-root group in the global tree that is neither accessible nor a folder node is
			// shown grey and recorded as restricted.
			if(node[0]!=null && node[0].equals("USER_ROOT_NODE")){
				q--; 
				
      out.write("  \n\t\t\t\t\tif ( iever !== -1  && iever < 9) {\n\t\t\t\t\tsetTimeout(\"tree.sortTree(");
      out.print( q  );
      out.write(",'ASC',true)\",300);//NO I18N\n\t\t\t\t\t} else {\n\t\t\t\t\ttree.sortTree(");
      out.print( q  );
      out.write(",'ASC',true);//NO I18N\n\t\t\t\t\t}\n\t\t\t\t\t");
 }else if(isGlobalTree && !accessibleGroups.contains(new Long(node[2])) && !groupNodes.contains(new Long(node[2]))){
					
      out.write("\n\t\t\t\t\ttree.setItemColor('");
      out.print( node[2] );
      out.write("','#B1B1B1','#B1B1B1');\n\t\t\t\t\trestrictedGroups = restrictedGroups + \"#");
      out.print( node[2] );
      out.write(",\";\n\t\t\t\t\t");

				}
			}
		
      out.write("\n\t\t\tvar nodeLists = \"\"; //NO I18N\n\t\t\t");
// Every folder node is listed in nodeLists, which onDrop sends as NODES, shown bold, and given an
// open-folder icon when it has no children so it still looks like a folder.
for(int i=0;i<groupNodes.size();i++){
					String nodeId = groupNodes.get(i).toString();
			
      out.write("\n\t\t\t\tnodeLists = nodeLists + \"#");
      out.print( nodeId );
      out.write(",\"; //NO I18N\n\t\t\t\ttree.setItemStyle('");
      out.print( nodeId );
      out.write("','font-weight:bold;'); //NO I18N\n\t\t\t\tif(tree.hasChildren(");
      out.print( nodeId );
      out.write(")==0){\n\t\t\t\t\ttree.setItemImage2(");
      out.print( nodeId );
      out.write(",'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n\t\t\t\t}\n\n\t\t\t\t");
}
      // Favourites (-1001) starts focused and selected; the default-groups header and openNode are
      // removed when they ended up with no children.
      out.write("\n\t\t\ttree.focusItem(-1001);\n\t\t\ttree.selectItem(-1001,false);\n\n\t\t\tif(tree.hasChildren(-2)==0){\n\t\t\t\ttree.deleteItem(-2);\n\t\t\t}\n\t\t\tif(tree.hasChildren(");
      out.print( openNode );
      out.write(")==0){\n\t\t\t\ttree.deleteItem(");
      out.print( openNode );
      // doOnClick loads the password view only for nodes that have a hidden link input: it stores
      // the id in node_id, empties Password_View_Div_Id and requests the stored URL with
      // loadPasswordViewDiv as the success callback.
      out.write(");\n\t\t\t}\n\n\t\t\tfunction doOnClick(nodeId)\n\t\t\t{\t\n\t\t\t\tif(document.getElementById('link_for_group__'+nodeId)!=undefined){\n\t\t\t\t\tdocument.getElementById('node_id').value=nodeId;\n\t\t\t\t\tdocument.getElementById('Password_View_Div_Id').innerHTML=''\n\t\t\t\t\tvar url = document.getElementById('link_for_group__'+nodeId).value;\t\t\t\t\t\n\t\t\t\t \tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,ONSUCCESSFUNC:loadPasswordViewDiv});\n\t\t\t\t\ttree.focusItem(nodeId);\n\t\t\t\t\ttree.selectItem(nodeId,false);\n\t\t\t\t}else{\n\t\t\t\t\ttree.clearSelection(nodeId);\n\t\t\t\t}\n\t\t\t}\n\n");
      out.write("</script> \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only ends the page quietly; other failures flush a response already
      // committed, or else discard the buffered partial page, before the page context handles the
      // exception.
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
      // The page context is released on every path, success or failure.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
