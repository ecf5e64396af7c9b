/*
 * Renders the password explorer tree panel as HTML plus inline JavaScript. It first checks the
 * request method and sets up the page context, then reads the view context and stores any
 * PERSONALIZE choice in the session. It also emits the slave-state JavaScript flags. Group lists
 * from NestedGroupUtils are split on "__P_M_P__" and turned into a "id,parent,label" CSV string
 * for a dhtmlXTreeObject; every linkable node also gets a hidden input holding its PasswordTab.cc
 * URL. The counter q numbers root nodes with negative ids, and it must run the same way in the
 * first pass over nestedGroups and in the later sort pass. In GLOBALTREE mode, administrators also
 * get drag-and-drop and a context menu that reparent nodes through an AJAX call.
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
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Implements the Jasper source-dependency and source-import contracts, so the container can ask
 * which fragments and imports this page relies on.
 */
public final class PasswordExplorer_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a recorded value, so the container can tell when an
   * include has changed. getDependants exposes it.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, reported to the Jasper runtime through getPackageImports and
   * getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Resolves the EL expression factory and the instance manager once per servlet instance, from
   * the servlet config.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

final String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except during an error dispatch, so an error page
    // reached through another method still renders. Any other method gets a 405 and no page
    // output.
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
      // The page context has a session, an 8192-byte buffer and autoflush. Because output is
      // buffered, the catch block can still discard partial HTML if the response has not been
      // committed.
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

	// The request must carry a VIEW_CTX attribute. If it is absent, getUniqueId throws
	// NullPointerException, and the catch block passes that to handlePageException.
	ViewContext viewCtx = (ViewContext)request.getAttribute( "VIEW_CTX" );		
	String path = viewCtx.getUniqueId();
	String themeDir=(String)request.getAttribute("THEME_DIR");	
	String viewName=viewCtx.getReferenceId();
	
	// Only the exact, case-sensitive values TRUE and FALSE change the session flag. Any other
	// value, or no parameter, leaves the earlier session value as it was.
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
		session.setAttribute("PERSONALIZE","TRUE");	//NO I18N				
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
		session.setAttribute("PERSONALIZE","FALSE");	//NO I18N				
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

// Requires an authenticated principal. Without one, getName throws NullPointerException and the
// page fails through the catch block.
String userName = request.getUserPrincipal().getName();
String cssUrl = (String)request.getAttribute("THEME_DIR");
// css.path is a JVM-wide system property. The first request stores its own THEME_DIR, and later
// requests reuse that value even if their THEME_DIR differs. A null THEME_DIR becomes the text
// "null" through string concatenation.
String csspath = System.getProperty("css.path",""+cssUrl);
if(System.getProperty("css.path")==null)	{
	System.setProperty("css.path",csspath);
}

// On a slave or an MSSQL slave, these four values switch to a non-submitting button, disabled CSS
// classes and a red tooltip carrying the localized slave message.
String subType = "submit";
String btnTitle = "";
String saveBtnCls = "save_btn";
String nextBtnCls = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	subType = "button";
	btnTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	saveBtnCls = "save_btn_disabled";
	nextBtnCls = "nextd_spl";
}
// Each slave state is published as a JavaScript string, 'true' or 'false', not as a boolean, so
// client code must compare against the string.
if(ClientUtil.isSlave()) {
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
if(ClientUtil.isPGSQLSlave()) {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
} else {
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');


out.write("\n");
out.write("<script>\n");
// Shows the left panel and dialog content area and hides the other layout pieces. IE gets a width
// of "*" instead of 100%.
out.write("        document.getElementById('div_left_side_id').className=\"show\";\n");
out.write("        document.getElementById('top_div_tr_id').className=\"hide\";\n");
out.write("        document.getElementById('div_right_side_id').className=\"hide\";\n");
out.write("        document.getElementById('div_bleft_curve_id').className=\"hide\";\n");
out.write("        document.getElementById('div_bmid_bg_id').className=\"hide\";\n");
out.write("        document.getElementById('div_bright_curve_id').className=\"hide\";\n");
out.write("        document.getElementById('boxcontent_td_id').className=\"show\";\n");
out.write("\t\tif(isIE){\n");
out.write("        \tdocument.getElementById('__DIALOG_CONTENT0').style.width=\"*\";\n");
out.write("\t\t}else{\n");
out.write("\t        document.getElementById('__DIALOG_CONTENT0').style.width=\"100%\";\n");
out.write("\t\t}\n");
out.write("</script>\n");


 long uid = PersistenceHandler.getUserId(request); 
 Boolean superAdmin = ResourceUtils.isSuperAdmin(uid);
 boolean isResourceView = true;
 boolean userExists = PersistenceHandler.isUserExists();
 // The role checks are boxed Booleans. They are later printed into the script as the literals true
 // or false.
 Boolean isAdmin = request.isUserInRole("Administrator"); //NO I18N
 Boolean isPassAdmin = request.isUserInRole("Password Administrator");  //NO I18N
 Boolean isAuditor = request.isUserInRole("Password Auditor"); //NO I18N
 ArrayList nestedGroups = new ArrayList();
 ArrayList defaultGroups = new ArrayList();
 ArrayList accessibleGroups = new ArrayList();
 ArrayList groupNodes = new ArrayList();

 
 // With GLOBALTREE on, four lists are loaded: the global nested groups, the default groups (the
 // true flag), the group ids this user can access, and the group-node ids. Otherwise only the
 // user's nested groups load; the other three stay empty, so later contains checks are false and
 // loops over them do nothing.
 boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");
  if(isGlobalTree)
   {
		nestedGroups = NestedGroupUtils.getGlobalNestedGroups();
		defaultGroups = NestedGroupUtils.getGlobalNestedGroups(true);
		accessibleGroups = NestedGroupUtils.getAccessibleGroups(uid);
		groupNodes = NestedGroupUtils.getGroupNodes();
   }else{ 
		nestedGroups = NestedGroupUtils.getNestedGroups(uid);
	}
	
 request.getParameter("GROUPID"); //NO I18N
 String type = request.getParameter("PASSTYPE");	//NO I18N
 String groupType = request.getParameter("GROUP_TYPE"); //NO I18N
 boolean isCollapsed = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
 // Only PASSTYPE=passwordView switches every emitted link to passwordView. Any other value, or
 // none, keeps resourceView.
 if(type!=null && type.equals("passwordView")){
    isResourceView = false;
 }

 // openNode stays -1 unless MSP is enabled; then it holds the organisation's root node id. It is
 // used later to sort that node and to delete it if it is empty.
 long openNode = -1;
 if(MSPUtil.isMSPEnabled){
 	openNode = MSPUtil.getRootNodeIdForOrg();
 }
 // q numbers the root nodes: each USER_ROOT_NODE entry decrements it first. Two roots therefore
 // get ids -1 and -2.
 int q = 0;

out.write("\n");
out.write("\t\t<div id=\"tree_explorerboxbox_tree\" style=\"height:400px;width:300px;margin-left:3px;border:1px solid #CCC;border-bottom:0px;background-color:#fff;\"></div>\n");
out.write("\t\t<div class=\"closeGlobalTree\" onClick=\"closeNodeChildDialogs();\" style=\"width:300px;\">&nbsp;<img src=\"/themes/passtrix/images/closearrow.png\" align=\"absmiddle\">&nbsp;");
out.print(I18N.getMsg("jsp.License.Close"));
out.write("</div>\n");
out.write("\n");
out.write("<div id=\"explorer_links_for_resource_groups\" class=\"hide\"></div>\n");
out.write("<input type=\"hidden\" id=\"explorer_node_id\" value=\"\">\n");
out.write("<input type=\"hidden\" id=\"password_explorer_id\" value=\"\">\n");
out.write("<script>\n");
// Each CSV line is "id,parentId,label\n", as loadCSVString expects. The three fixed entries
// -10000, -10001 and -10002 sit at the top level (parent 0). Each has a hidden
// link_for_group__<id> input; the script treats the presence of that input as marking a clickable
// leaf.
out.write("\tvar csvString = \"\";\n");
out.write("\tvar globalCSVString = \"\";\n");
out.write("\tcsvString = \"-10000,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.All_My_Passwords"));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10000\\\" value=\\\"PasswordTab.cc?USERID=");
out.print(uid);
out.write("&PASSTYPE=");
if(isResourceView){	out.print("resourceView");	} else {	out.print("passwordView");	}
out.write("&GROUP_TYPE=All My Passwords\\\">\";\n");
out.write("\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-10001,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.My_Favourite_Passwords"));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10001\\\" value=\\\"PasswordTab.cc?USERID=");
out.print(uid);
out.write("&PASSTYPE=");
if(isResourceView){	out.print("resourceView");	} else {	out.print("passwordView");	}
out.write("&GROUP_TYPE=My Favourite Passwords\\\">\";\n");
out.write("\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\tcsvString = csvString + \"-10002,0,\"+\"");
out.print(I18N.getMsg("jsp.home.PasswordLinks.Recently_Accessed_Passwords"));
out.write("\"+\"\\n\";//NO I18N\n");
out.write("\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__-10002\\\" value=\\\"PasswordTab.cc?USERID=");
out.print(uid);
out.write("&PASSTYPE=");
if(isResourceView){	out.print("resourceView");	} else {	out.print("passwordView");	}
out.write("&GROUP_TYPE=My Recent Passwords\\\">\";\n");
out.write("\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\n");
out.write("\t");


   // Non-root entries are read as [0] label, [1] user id, [2] node id and [3] parent id. For
   // example, "Servers__P_M_P__5__P_M_P__301__P_M_P__-1" yields the CSV line "301,-1,Servers" and
   // the link USERID=5&GROUPID=301. An entry with fewer than four fields throws
   // ArrayIndexOutOfBoundsException on the non-root path.
   for(int i=0;i<nestedGroups.size();i++){
	   String ngroups[] = new String[4];
	   ngroups = nestedGroups.get(i).toString().split("__P_M_P__");	
	  if(ngroups[0]!=null && ngroups[0].equals("USER_ROOT_NODE")){
	  	q--;

out.write("\n");
out.write("\t\t\tcsvString = csvString + \"");
out.print(q);
out.write(",0,<strong>");
// For a root entry, field [1] is parsed as a long to look up the root's display name. Backslashes
// are escaped before HTML encoding, so the name survives inside the JavaScript string literal.
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(ResourceUtils.getRootNode(new Long(ngroups[1]).longValue()),"\\")));
out.write("<strong>\\n\";\n");
out.write("\t\t\t");

		}else{

out.write("\n");
// view is declared again on every iteration. It becomes HomeTabView when the user is an
// Administrator or Password Auditor.
out.write("\t\t\tvar view=\"PasswordTab\";//NO I18N\n");
out.write("\t\t    if(");
out.print(isAdmin);
out.write(" || ");
out.print(isAuditor);
out.write(" )\n");
out.write("    \t\t{\n");
out.write("\t\t\t\tview = \"HomeTabView\";//NO I18N\n");
out.write("    \t\t}\n");
out.write("\t\t\t\tcsvString = csvString + \"");
out.print(ngroups[2]);
out.write(',');
out.print(ngroups[3]);
out.write(',');
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars((ngroups[0]),"\\")));
out.write("\\n\";\n");
// globalCSVString collects "#id,parent_" tokens. onDrop rewrites these tokens and sends them to
// the server as TREE_STRUCTURE.
out.write("\t\t\t\tglobalCSVString = globalCSVString + \"#");
out.print(ngroups[2]);
out.write(',');
out.print(ngroups[3]);
out.write("_\"; //NO I18N\n");
out.write("\t\t\t");

		// in the global tree, group nodes get no link
		if(isGlobalTree && (groupNodes.contains(new Long(ngroups[2])))){
           		// The CSV line and globalCSVString token were already written, so the group node
           		// still shows in the tree. Because it has no link input, the script lets it take a
           		// context menu and act as a drop target.
           		continue;
           	}

out.write("\n");
out.write("\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
out.print(ngroups[2]);
out.write("\\\" value=\\\"PasswordTab.cc?USERID=");
out.print(ngroups[1]);
out.write("&GROUPID=\"+");
out.print(ngroups[2]);
out.write("+\"&PASSTYPE=");
if(isResourceView){	out.print("resourceView");	} else {	out.print("passwordView");	}
// Single quotes and backslashes are escaped for the JavaScript string literal. The browser then
// URL-encodes the label through encodeURIComponent.
out.write("&GROUP_TYPE=\"+encodeURIComponent('");
out.print(ClientUtil.escapeChars((ngroups[0]), "\\\'"));
out.write("')+\"\\\">\";\n");
out.write("\t\t\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\t\t\t");

	   	 }
	 }	


	// Default groups go into the same CSV. Their root always uses the fixed id -2, with the
	// localized Default Groups label; the later sortTree(-2) and deleteItem(-2) calls target that
	// id. Non-root labels read "<owner audit name>'s <group>".
	for(int i=0;i<defaultGroups.size();i++){
	   String ngroups[] = new String[4];
	   ngroups = defaultGroups.get(i).toString().split("__P_M_P__");
	  if(ngroups[0]!=null && ngroups[0].equals("USER_ROOT_NODE")){
		q = -2;

out.write("\n");
out.write("\t\t\tcsvString = csvString + \"");
out.print(q);
out.write(",0,<strong>");
out.print(I18N.getMsg("java.utils.ResourceUtils.Default_Groups"));
out.write("</strong>\\n\"; //NO I18N\n");
out.write("\t\t\t");

		}else{

out.write("\n");
out.write("\t\t\tvar view=\"PasswordTab\";//NO I18N\n");
out.write("\t\t    if(");
out.print(isAdmin);
out.write(" || ");
out.print(isAuditor);
out.write(" )\n");
out.write("    \t\t{\n");
out.write("\t\t\t\tview = \"HomeTabView\";//NO I18N\n");
out.write("    \t\t}\n");
out.write("\n");
out.write("\t\t\t\t");
	 		// In global mode, a default group the user cannot access is skipped completely: no CSV
	 		// line and no link. Only the view script for that iteration has already been written.
	 		if(isGlobalTree && !(accessibleGroups.contains(new Long(ngroups[2])))){
	 				continue;
	 			}

out.write("\n");
out.write("\t\t\t\tcsvString = csvString + \"");
out.print(ngroups[2]);
out.write(',');
out.print(ngroups[3]);
out.write(',');
// Field [1] is read as the owner's user id to fetch the audit name shown in the label.
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars(PMPUtils.getUserAuditName(new Long(ngroups[1])),"\\")));
out.write("'s ");
out.print(ClientUtil.encodeToHtml(ClientUtil.escapeChars((ngroups[0]),"\\")));
out.write("\\n\";\n");
out.write("\t\t\tvar txtBox = \"<input type=\\\"hidden\\\" id=\\\"link_for_group__");
out.print(ngroups[2]);
out.write("\\\" value=\\\"PasswordTab.cc?USERID=");
out.print(ngroups[1]);
out.write("&GROUPID=\"+");
out.print(ngroups[2]);
out.write("+\"&PASSTYPE=");
if(isResourceView){	out.print("resourceView");	} else {	out.print("passwordView");	}
out.write("&GROUP_TYPE=\"+encodeURIComponent('");
out.print(ClientUtil.escapeChars((ngroups[0]), "\\\'"));
out.write("')+\"\\\">\";\n");
out.write("\t\t\tdocument.getElementById('explorer_links_for_resource_groups').innerHTML = document.getElementById('explorer_links_for_resource_groups').innerHTML + txtBox;\n");
out.write("\t\t\t");

	 	 } 
	}



out.write("\n");
// The tree is created only after both loops have finished building csvString. Its image path comes
// from the shared css.path value.
out.write("\t\t\tvar tree_explorer = new dhtmlXTreeObject('tree_explorerboxbox_tree', '100%', '100%', 0);//NO I18N\n");
out.write("\t    tree_explorer.setImagePath(\"");
out.print(csspath);
out.write("/images/csh_vista/\");//NO I18N\n");
out.write("\t\t\t");

			// The editing UI needs three things: global mode, an Administrator or Password
			// Administrator role, and a non-slave server. The handlers it attaches (onMenuClick,
			// dragHandler, onRightClick) are function declarations emitted later in the same
			// script block, so they are hoisted and available here.
			if(isGlobalTree && (isAdmin || isPassAdmin) && !ClientUtil.isSlave){

out.write("\n");
out.write("\t\t\t\t\texmenu = new dhtmlXMenuObject(null,\"dhx_skyblue\"); //NO I18N\n");
out.write("\t\t\t\t\texmenu.renderAsContextMenu();\n");
out.write("\t\t\t\t\texmenu.setImagePath(\"");
out.print(csspath);
out.write("/images/\"); //NO I18N\n");
out.write("\t\t\t\t\texmenu.setIconsPath(\"");
out.print(csspath);
out.write("/images/\"); //NO I18N\n");
out.write("\t\t\t\t\texmenu.attachEvent(\"onClick\",onMenuClick);\n");
out.write("\t\t\t\t\texmenu.loadXML(\"_context.xml\"); //NO I18N\n");
out.write("\n");
out.write("\t\t\t\t\ttree_explorer.enableDragAndDrop(1);\n");
out.write("\t\t\t\t\ttree_explorer.setDragHandler(dragHandler);\n");
out.write("\t\t\t\t\ttree_explorer.enableContextMenu(exmenu);\n");
out.write("\t\t\t\t\ttree_explorer.setOnRightClickHandler(onRightClick);\n");
out.write("\t\t\t");

			}else{

out.write("\n");
out.write("\t\t\t\t\ttree_explorer.enableDragAndDrop(false);\n");
out.write("\t\t\t");

			}

out.write("\n");
out.write("\n");
out.write("\t\t\ttree_explorer.setOnClickHandler(doOnClick);\n");
out.write("\t\t\ttree_explorer.enableKeySearch(true);\n");
out.write("\t\t\ttree_explorer.enableKeyboardNavigation(true);\n");
out.write("\t\t\ttree_explorer.setIconSize(16,16);\n");
out.write("\t\t\ttree_explorer.enableTreeLines(false);\n");
// All nodes are parsed in one call. The styling, sorting and deletion calls below depend on the
// nodes already existing.
out.write("\t\t\ttree_explorer.loadCSVString(csvString);\n");
out.write("\t\t\t");
// The ISHOMETREECOLLAPSED setting chooses between closing and opening every item under the top
// level.
if(isCollapsed){

out.write("\n");
out.write("\t\t\ttree_explorer.closeAllItems(0);\n");
out.write("\t\t\t");

					}else{
						out.write("\n\t\t\ttree_explorer.openAllItems(0);");
						
					}

out.write("\n");
// Sorts the MSP organisation root (or node -1) and the default-groups root, ascending and
// recursively.
out.write("\t\t\ttree_explorer.sortTree(");
out.print(openNode);
out.write(",'ASC',true);//NO I18N\n");
out.write("\t\t\ttree_explorer.sortTree(-2,'ASC',true);//NO I18N\n");
out.write("\t\t\ttree_explorer.setItemImage2(-10000, '../change_password.gif');//NO I18N\n");
out.write("\t\t\ttree_explorer.setItemImage2(-10001, '../favourite_pwd.gif');//NO I18N\n");
out.write("\t\t\ttree_explorer.setItemImage2(-10002, '../recent_pwd.gif');//NO I18N\n");
out.write("\n");
out.write("\n");
out.write("\t\t\t");

			// This condition does not check for a slave, so on a slave these functions and events
			// are still defined, but the drag handler and context menu are never enabled.
			if(isGlobalTree && (isAdmin || isPassAdmin)){

out.write("\n");
out.write("\t\n");
// Menu item 1 adds a sub-node and item 2 edits the node. Any other item deletes the node, unless
// the node is -1.
out.write("\t\t\tfunction onMenuClick(menuitemId, type) {\n");
out.write("\t\t\t\tvar id = tree_explorer.contextID;\n");
out.write("\t\t\t\tif(menuitemId==1){\n");
out.write("\t\t\t\t\taddNewSubNode(id,true);\n");
out.write("\t\t\t\t}else if(menuitemId==2){\n");
out.write("\t\t\t\t\teditGlobalTreeNode(id,true);\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\tif(id!=-1){\n");
out.write("\t\t\t\t\t\tdeleteSubNode(id,true);\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
// No context menu appears on linked nodes or on the default-groups root -2. Only unlinked root and
// group nodes can be edited.
out.write("\t\t\ttree_explorer.attachEvent(\"onBeforeContextMenu\", function(itemId) {\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined || itemId==-2){\n");
out.write("\t\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\treturn true;\n");
out.write("\t\t\t\t\t\t/*\n");
out.write("\t\t\t\t\t\telse{\n");
out.write("\t\t\t\t\t\tif(itemId==");
out.print(openNode);
out.write("){\n");
out.write("\t\t\t\t\t\texmenu.hideItem('3');\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\texmenu.showItem('3');\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\t*/\n");
out.write("\t\t\t\t});\n");
out.write("\t\t\t\n");
out.write("\t\t\tfunction onRightClick(itemId) {\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+itemId)!=undefined){\n");
out.write("\t\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
out.write("\n");
// When the drag leaves a node, its normal style returns. Restricted groups go back to gray text.
out.write("\t\t\ttree_explorer.attachEvent(\"onDragOut\",function(idTo){\n");
out.write("\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');\t//NO I18N\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;');\t//NO I18N\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\treturn true;\n");
out.write("\t\t\t});\n");
out.write("\n");
// Children of the -2 root are treated as -2. A target is highlighted only if it is not fixed, not
// linked, not a descendant of the source and not the source itself.
out.write("\t\t\ttree_explorer.attachEvent(\"onDragIn\",function(idFrom,idTo){\n");
out.write("\t\t\t\tvar pId = tree_explorer.getParentId(idTo);\n");
out.write("\t\t\t\tvar parentId = tree_explorer.getParentId(idFrom);\n");
out.write("\t\t\t\tif(parentId==idTo || idTo==0){\n");
out.write("\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;')  //NO I18N\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;')  //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidTo=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tpId = tree_explorer.getParentId(idFrom);\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidFrom=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t\tvar childs = tree_explorer.getAllSubItems(idFrom);\n");
out.write("\t\t\t\tchilds = \",\" + childs + \",\";\n");
out.write("\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-1000 && idTo!=-1001 && idTo!=-1002 && document.getElementById('link_for_group__'+idTo)==undefined && childs.indexOf(','+idTo+',')<0 && idFrom!=idTo){\n");
out.write("\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#666;color:#FFF;');  //NO I18N\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+idTo+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n");
out.write("\t\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\t\ttree_explorer.setItemStyle(idTo,'background-color:#FFF;color:#000;');  //NO I18N\n");
out.write("\t\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\t\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t});\n");
// The drop is ignored while isFromDeleteNodes is set. A negative target id is sent to the server
// as parent 0. restrictedGroups and nodeLists are assigned later in this script, but the handlers
// run only on user interaction, after those assignments.
out.write("\t\t\ttree_explorer.attachEvent(\"onDrop\",function(sid,tid){\n");
out.write("\t\t\t\tif(!isFromDeleteNodes){\n");
out.write("\t\t\t\t\tvar pat = \"#\" + sid + \",-?\\\\d*_\"; //NO I18N\n");
out.write("\t\t\t\t\tvar reg = new RegExp(pat,'gi');\n");
out.write("\t\t\t\t\tvar toId = tid;\n");
out.write("\t\t\t\t  if(tid<0){\n");
out.write("\t\t\t\t\t\ttoId=0;\n");
out.write("\t\t\t\t\t}\n");
// reqparams is built before the token is rewritten, so TREE_STRUCTURE carries the layout from
// before the drop. For example, dropping 302 onto 305 sends GROUP_ID=302&PARENT_ID=305, then
// "#302,301_" becomes "#302,305_".
out.write("\t\t\t\t\tvar reqparams = \"GROUP_ID=\" + sid + \"&PARENT_ID=\" + toId + \"&TREE_STRUCTURE=\" + globalCSVString  + \"&NODES=\" + nodeLists; //NO I18N\n");
out.write("\t\t\t\t\tglobalCSVString = globalCSVString.replace(reg,\"#\"+sid+\",\"+tid+\"_\");\n");
out.write("\t\t\t\t\tif(restrictedGroups.indexOf(\"#\"+tid+\",\")!=-1){\t\n");
out.write("\t\t\t\t\t\ttree_explorer.setItemStyle(tid,'background-color:#FFF;color:#B1B1B1;');  //NO I18N\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\t\ttree_explorer.setItemStyle(tid,'background-color:#FFF;color:#000;');  //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\t//AjaxAPI.sendRequest({URL:\"jsp/xmlhttp/AjaxResponse.jsp?RequestType=updateParentLevel\",PARAMETERS:reqparams});//NO I18N\n");
out.write("                                        getAjaxResponsewithCSRFUsingAPI(\"jsp/xmlhttp/AjxTreeAjaxResponse.jsp?RequestType=updateParentLevel\",reqparams,\"\"); //NO I18N\n");
out.write("\t\t\t\t\ttree_explorer.sortTree(tid,'ASC',true);//NO I18N\n");
// Shows the tree_drag_msg notice and hides it again after 4000 ms.
out.write("\t\t\t\t\tdocument.getElementById('tree_drag_msg').className='message_div';\n");
out.write("\t\t\t\t\tsetTimeout(function(){document.getElementById('tree_drag_msg').className='hide';},4000);\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\treturn true;\n");
out.write("\t\t\t});\n");
out.write("\n");
// Only nodes with positive ids that sit outside the default-groups root can be dragged.
out.write("\t\t\ttree_explorer.attachEvent(\"onBeforeDrag\",function(idFrom,tid){\n");
out.write("\t\t\tvar pId = tree_explorer.getParentId(idFrom);\n");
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
// Rejects a drop onto the node's current parent or onto the top level 0. It also rejects drops
// onto the fixed nodes, any linked node, or anything under -2. On an accepted drop, if the
// source's parent reports no children, that parent gets the open-folder image.
out.write("\t\t\tfunction dragHandler(idFrom,idTo){\n");
out.write("\t\t\t\t//if we return false then drag&drop be aborted\n");
out.write("\t\t\t\tvar pId = tree_explorer.getParentId(idTo);\n");
out.write("\t\t\t\tvar parentId = tree_explorer.getParentId(idFrom);\n");
out.write("\t\t\t\tif(parentId==idTo || idTo==0){\n");
out.write("\t\t\t\t\treturn false;\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidTo=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tpId = tree_explorer.getParentId(idFrom);\n");
out.write("\t\t\t\tif(pId==-2){\n");
out.write("\t\t\t\t\tidFrom=-2;\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t\tif(idFrom>0 && idTo!=-2 && idTo!=-10000 && idTo!=-10001 && idTo!=-10002 && document.getElementById('link_for_group__'+idTo)==undefined){\n");
out.write("\t\t\t\t\tif(tree_explorer.hasChildren(pId)==0){\n");
out.write("\t\t\t\t\t\t\ttree_explorer.setItemImage2(pId,'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\treturn true;\n");
out.write("\t\t\t\t\t}else{\n");
out.write("\t\t\t\t\treturn false;\t\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t}\t\t\t\n");
out.write("\t\t\t");

			}

out.write("\n");
out.write("\t\t\tvar restrictedGroups = \"\";\n");
out.write("\t\t\t");

	 		// q is reset so this second pass over nestedGroups produces the same root ids (-1, -2,
	 		// ...) as the CSV pass. On IE before version 9, each root sort is delayed 300 ms.
	 		q = 0;

	   		for(int i=0;i<nestedGroups.size();i++){
	   			String node[] = new String[4];
	   			node = nestedGroups.get(i).toString().split("__P_M_P__");	
	  			if(node[0]!=null && node[0].equals("USER_ROOT_NODE")){
	  				q--;

out.write("  \n");
out.write("\t\t\t\t\tif ( iever !== -1  && iever < 9) {\n");
out.write("\t\t\t\t\tsetTimeout(\"tree_explorer.sortTree(");
out.print(q);
out.write(",'ASC',true)\",300);//NO I18N\n");
out.write("\t\t\t\t\t} else {\n");
out.write("\t\t\t\t\ttree_explorer.sortTree(");
out.print(q);
out.write(",'ASC',true);//NO I18N\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\t");

		 		}else if(isGlobalTree && !(accessibleGroups.contains(new Long(node[2])) || (groupNodes.contains(new Long(node[2]))))){

out.write("\n");
out.write("\t\t\t\t\ttree_explorer.setItemColor('");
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

				// Each group node is bolded and listed in nodeLists, which onDrop sends as NODES.
				// An empty group node still gets a folder image.
				for(int i=0;i<groupNodes.size();i++){
					String nodeId = groupNodes.get(i).toString();

out.write("\n");
out.write("\t\t\t\tnodeLists = nodeLists + \"#");
out.print(nodeId);
out.write(",\"; //NO I18N\n");
out.write("\t\t\t\ttree_explorer.setItemStyle('");
out.print(nodeId);
out.write("','font-weight:bold;'); //NO I18N\n");
out.write("\t\t\t\tif(tree_explorer.hasChildren(");
out.print(nodeId);
out.write(")==0){\n");
out.write("\t\t\t\t\ttree_explorer.setItemImage2(");
out.print(nodeId);
out.write(",'folderOpen.gif','folderOpen.gif','folderOpen.gif'); //NO I18N\n");
out.write("\t\t\t\t}\n");
out.write("\n");
out.write("\t\t\t\t");

			}

out.write("\n");
out.write("\n");
// Removes the default-groups root and openNode if they have no children. When MSP is off, openNode
// is -1, so the first user root is removed if it is empty.
out.write("\t\t\tif(tree_explorer.hasChildren(-2)==0){\n");
out.write("\t\t\t\ttree_explorer.deleteItem(-2);\n");
out.write("\t\t\t}\n");
out.write("\n");
out.write("\t\t\tif(tree_explorer.hasChildren(");
out.print(openNode);
out.write(")==0){\n");
out.write("\t\t\t\ttree_explorer.deleteItem(");
out.print(openNode);
out.write(");\n");
out.write("\t\t\t}\n");
out.write("\n");
// A click on a linked node records its id in explorer_node_id and clears the password view. It
// then fetches the stored URL with loadPasswordViewDiv as the callback, selects the node and
// closes the dialog. A click on an unlinked node reselects the last recorded node, then clears and
// reselects the clicked node without firing a fetch.
out.write("\t\t\tfunction doOnClick(nodeId)\n");
out.write("\t\t\t{\t\n");
out.write("\t\t\t\tif(document.getElementById('link_for_group__'+nodeId)!=undefined){\n");
out.write("\t\t\t\t\tdocument.getElementById('explorer_node_id').value=nodeId;\n");
out.write("\t\t\t\t\tdocument.getElementById('Password_View_Div_Id').innerHTML=''\n");
out.write("\t\t\t\t\tvar url = document.getElementById('link_for_group__'+nodeId).value;\t\t\t\t\t\n");
out.write("\t\t\t\t \tAjaxAPI.sendRequest({URL:url,PARAMETERS:null,ONSUCCESSFUNC:loadPasswordViewDiv});\n");
out.write("\t\t\t\t\ttree_explorer.focusItem(nodeId);\n");
out.write("\t\t\t\t\ttree_explorer.selectItem(nodeId,false);\n");
out.write("\t\t\t\t\tcloseDialog();\n");
out.write("\t\t\t\t}else{\n");
out.write("\t\t\t\t\tif(document.getElementById('explorer_node_id').value!=''){\n");
out.write("\t\t\t\t\t\ttree_explorer.selectItem(document.getElementById('explorer_node_id').value);\n");
out.write("\t\t\t\t\t}\n");
out.write("\t\t\t\t\ttree_explorer.clearSelection(nodeId);\n");
out.write("\t\t\t\t\ttree_explorer.focusItem(nodeId);\n");
out.write("\t\t\t\t\ttree_explorer.selectItem(nodeId,false);\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
// Clears the recorded node's selection and empties explorer_node_id. Nothing happens if no node
// was recorded.
out.write("\t\t\tfunction unselectTree(){\n");
out.write("\t\t\t\tif(document.getElementById('explorer_node_id').value!=''){\n");
out.write("\t\t\t\t\ttree_explorer.clearSelection(document.getElementById('explorer_node_id').value);\n");
out.write("\t\t\t\t\tdocument.getElementById('explorer_node_id').value='';\n");
out.write("\t\t\t\t}\n");
out.write("\t\t\t}\n");
out.write("</script>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page silently. For any other error, buffered output is
      // discarded if the response is uncommitted, so the error page does not follow half-rendered
      // HTML; otherwise the output is flushed.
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
      // The page context is always released, whether the page completed or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
