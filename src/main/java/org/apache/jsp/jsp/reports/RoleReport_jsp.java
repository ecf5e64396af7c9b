/*
 * Renders the role report page for the role named by the ROLEID request parameter. _jspService
 * loads the role as JSON and writes, in order, a report header with export, mail and print links,
 * a role information table, an empty container that browser script fills with the role's permitted
 * category tree, and an embedded UserListForRole view. That view is drawn by
 * _jspx_meth_client_005fshowView_005f0 with the same LANGUAGEID and ROLEID query string the page
 * builds. _jspInit must run before any request, because the view tag draws its handler from the
 * pool created there; _jspDestroy releases that pool. The expression factory and instance manager
 * are built lazily and shared by every request to the one servlet instance.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.role.Roles;
import com.adventnet.passtrix.role.util.PMPRoleUtil;
import com.adventnet.passtrix.role.util.RoleUtil;
import com.adventnet.passtrix.utils.I18NUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

/**
 * One instance serves all requests at once, so request data lives only in locals of _jspService.
 * The fields hold only the tag pool and the two lazily built runtime helpers.
 */
public final class RoleReport_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Supplies the PageContext for each request and takes it back in the finally block of
   * _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to the last-modified time recorded for it; getDependants
   * hands this map to the runtime, which compares it with the files to decide when the page is
   * stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported through getPackageImports so expression evaluation can resolve short
   * class names.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Fully qualified single-class imports, reported through getClassImports for the same purpose.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Initial capacity 4 matches the four included fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/reports/report_header.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1566388411000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1542724912000L));
    _jspx_dependants.put("/jsp/reports/report_footer.jspf", Long.valueOf(1566388411000L));
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.resourcetype");
    _jspx_imports_packages.add("com.adventnet.client.action.web");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.role");
    _jspx_imports_packages.add("com.adventnet.persistence");
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.RoleConstants");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.passtrix.security");
    _jspx_imports_packages.add("com.adventnet.passtrix.client.util");
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.Roles");
    _jspx_imports_packages.add("java.text");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("com.adventnet.passtrix.role.constants");
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("org.json.simple.JSONObject");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.passtrix.role.Roles.FeatureRole");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
  }

  /**
   * Pool of ShowViewTag handlers for a bodiless showView tag that sets viewName and viewParams;
   * handlers return here after each use instead of being rebuilt per request.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody;

  /**
   * Volatile so the double-checked locking in the getters below publishes a fully built object to
   * other request threads.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, so callers see the same entries the static block put in.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * This escapes the five characters that can end an HTML text node or a quoted attribute. For
   * example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;. A null value prints as the text
   * "null".
   */
  private static String escapeHtml(Object value) {
    String text = String.valueOf(value);
    // Starts at the input length, the least the result can be, since every character emits at
    // least one character.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      // Each character is looked at once and not rescanned, so escaping twice doubles the
      // ampersands: "&amp;" comes out as "&amp;amp;". Values must therefore pass through here
      // exactly once.
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * The first caller takes the lock, checks again and builds the factory from the servlet
   * context's JSP application context. Later callers see the non-null volatile field and skip the
   * lock.
   */
  public javax.el.ExpressionFactory _jsp_getExpressionFactory() {
    if (_el_expressionfactory == null) {
      synchronized (this) {
        if (_el_expressionfactory == null) {
          _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        }
      }
    }
    return _el_expressionfactory;
  }

  /**
   * Same lazy pattern as the expression factory; the instance manager is needed when the showView
   * helper releases a tag handler that it does not return to the pool.
   */
  public org.apache.tomcat.InstanceManager _jsp_getInstanceManager() {
    if (_jsp_instancemanager == null) {
      synchronized (this) {
        if (_jsp_instancemanager == null) {
          _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
        }
      }
    }
    return _jsp_instancemanager;
  }

  public void _jspInit() {
    // Must happen before the first request, because the showView helper calls get on this pool
    // without checking for null.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // After this the pool holds no handlers, and no request may use it any longer.
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.release();
  }

  /**
   * Writes the whole page in one pass through a buffered writer. Control moves top to bottom:
   * method check, page context setup, theme and slave-mode values, role lookup, script and header
   * markup, role tables, embedded user list, and closing script. Any Throwable ends in the error
   * handling at the bottom.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can render for a failed request of
    // any method; otherwise a PUT, for example, gets a 405 before any output.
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
      // Arguments: no error page URL, session participation on, an 8192-character buffer and auto
      // flush on. Because output is buffered, the error handler can still discard a partly written
      // page as long as nothing has been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The view framework must put a ViewContext under VIEW_CTX before this page runs; if it is absent,
// vc is null and the next line throws, which the catch block passes to handlePageException.
ViewContext vc=(ViewContext)request.getAttribute("VIEW_CTX");
String uniqueID = vc.getUniqueId();
String themeDir = ThemesAPI.getThemeDirForRequest(request);
String nameSpace=vc.getReferenceId();
// The comparison is case sensitive: only TRUE or FALSE change the session attribute, and a value
// such as "true" or a missing parameter leaves the previous session value in place.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE") ) {
			session.setAttribute("PERSONALIZE","TRUE");
		}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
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
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');

// Requires an authenticated request; getUserPrincipal returns null for an anonymous one, and
// getName then throws.
String remoteUserId1 = request.getUserPrincipal().getName();
// cssPath is resolved in order from the css.path system property, the request THEME_DIR attribute
// and the session THEME_DIR attribute. Blank and the literal text "null" both count as unset.
String cssPath = System.getProperty("css.path");
if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
{
	// Concatenating with "" turns a missing attribute into the text "null", which the next test
	// catches and treats as unset, so the session is tried next.
	cssPath = "" + (String) request.getAttribute("THEME_DIR");
}
if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
{
	cssPath = "" + (String) request.getSession().getAttribute("THEME_DIR");
}
// When css.path is not set, the path resolved for this request is stored as a JVM-wide system
// property, so every later request of any user reads that same value first.
if (System.getProperty("css.path")==null || System.getProperty("css.path")=="null")
{
	System.setProperty("css.path",cssPath);
}
// Re-reading the property after the possible set means this request uses the global value, which
// may come from an earlier request's theme rather than its own.
cssPath= System.getProperty("css.path");
if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
{
	// Repeats the request and session fallbacks in case the global property holds a blank or
	// "null" value.
	cssPath = "" + (String) request.getAttribute("THEME_DIR");
}
if (cssPath == null || cssPath.trim().equals("") || cssPath.trim().equals("null"))
{
	cssPath = "" + (String) request.getSession().getAttribute("THEME_DIR");
}
// themeDir comes only from the session; with no THEME_DIR there it becomes the text "null".
themeDir = "" + (String) request.getSession().getAttribute("THEME_DIR");

String submitType = "submit"; //No I18N
String slaveTitle = "";
String submitClass = "save_btn"; //No I18N
String nextClass = "next_spl"; //No I18N

// On a slave node, by either check, submit controls become plain buttons with disabled styles, and
// slaveTitle carries onmouseover and onmouseout handlers that show the localized "not permitted"
// tip.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitType = "button";  //No I18N
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',this)\" onmouseout=\"UnTip(this)\"";
	submitClass = "save_btn_disabled"; //No I18N
	nextClass = "nextd_spl"; //No I18N
}

      out.write('\n');
      out.write('\n');
      out.write('\n');

	// ROLEID must be present and numeric: Long.parseLong throws NumberFormatException for a
	// missing, empty or non-numeric value, and the catch block hands it to the page error
	// handling. For example "42" gives 42L.
	Long ptrx_RoleId = Long.parseLong(request.getParameter("ROLEID"));
    // The returned JSON supplies every role field the page shows later: CATEGORYIDS for the tree,
    // then DISPLAYNAME, DESCRIPTION, ROLETYPE, MODIFIEDBY, APPROVEDBY, OPERATEDTIME and
    // ISSUPERROLE.
    JSONObject json = RoleUtil.getUserRole(ptrx_RoleId,true);
	String reportType=I18N.getMsg("java.ReportUtil.Role_Report");
	Calendar now = Calendar.getInstance();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	// Working on a clone keeps now as the end date. Calendar.add adjusts the larger fields, so on
	// the 3rd of a month the start date lands ten days earlier, in the previous month.
	Calendar working = (Calendar)now.clone();
	working.add(Calendar.DAY_OF_YEAR, -10);
	// Both dates use yyyy-MM-dd and feed the START_DATE and END_DATE parameters of the export
	// links that take a date range.
	String stDate = formatter.format(working.getTime());
	String enDate = formatter.format(now.getTime());
	
	String userName= request.getUserPrincipal().getName();
	// The language is looked up per user, so exports and the embedded view follow the viewer's
	// language setting.
	String languageId=I18NUtil.getLanguageId(userName);
	
	// For role 42 and language id L both strings read "LANGUAGEID=L&ROLEID=42"; params is what the
	// embedded user list view receives.
	String templateId = "LANGUAGEID="+languageId+"&ROLEID="+ptrx_RoleId;
	String params = "LANGUAGEID="+languageId+"&ROLEID="+ptrx_RoleId; 

      out.write("\n<script src=\"");
      out.print(request.getContextPath());
      out.write("/components/javascript/CustomPS.js\" LANGUAGE='javascript'></script>\n<style>\nbody{font:normal 11px Open Sans;}\n#roleTree_View.nr_bg{padding:10px 10px 10px 50px;width:auto;}\n#roleTree_View.nr_bg li {float: left;background:#fff;width:90%;padding:3px 10px;line-height:18px;font-weight:normal}\n#roleTree_View.nr_bg ul li label{font-size:16px;}\n#roleTree_View.nr_bg ul li ul li label{font-size:14px;}\n</style>\n<script>\nvar indices = ");
      // Printed as a script literal, so CATEGORYIDS must render as a script array; the client code
      // calls indexOf and splice on it.
      out.print((Object)json.get("CATEGORYIDS"));
      out.write(";\nvar roleTree = JSON.parse('");
      // The tree JSON is placed inside a single-quoted script string and parsed in the browser, so
      // the text must contain nothing that ends that string.
      out.print(RoleUtil.getRoleTreeJSONString());
      out.write("');\n\nvar isMSPEnabled = ");
      // The MSP flag and the two id lists printed next decide which category nodes the client
      // hides before drawing the tree.
      out.print(MSPUtil.isMSPEnabled);
      out.write(";\nvar isMSPOrgInThread = ");
      out.print(MSPUtil.isMSPOrgInThread());
      out.write(";\nvar idsOfNodesDisabledInClientOrg = ");
      out.print(RoleUtil.getIdsOfDisabledRoleCategoriesInClientOrgs().toString());
      out.write(";\nvar idsOfNodesDisabledInNonMSPBuild = ");
      out.print(RoleUtil.getIdsOfDisabledRoleCategoriesInNonMSPBuild().toString());
      // criteriaBasedHide applies the non-MSP list when MSP is off, the client-org list when MSP
      // is on but no MSP org is in the thread, and hides nothing otherwise. rectifyIndicesToShow
      // collects the ids to drop first and splices them out afterwards, so removing items never
      // shifts the loop over unvisited ones; for example [3,5,7] with 5 hidden becomes [3,7].
      // isNodeRoot records rootNodeIndex, which isNodeAtTheTopLevel later compares against.
      out.write(";\nfunction isDisabledInClientOrg(nodeIndex)\n{\n\tif(idsOfNodesDisabledInClientOrg.indexOf(nodeIndex) == -1)\n\t{\n\t\treturn false;\n\t}\n\treturn true;\n}\nfunction isDisabledInNonMSPBuild(nodeIndex)\n{\n\tif(idsOfNodesDisabledInNonMSPBuild.indexOf(nodeIndex) == -1)\n\t{\n\t\treturn false;\n\t}\n\treturn true;\n}\nfunction criteriaBasedHide(nodeIndex)\n{\n\tif(!isMSPEnabled)\n\t{\n\t\treturn isDisabledInNonMSPBuild(nodeIndex);\n\t}\n\telse if(!isMSPOrgInThread)\n\t{\n\t\treturn isDisabledInClientOrg(nodeIndex);\n\t}\n\telse\n\t{\n\t\treturn false;\n\t}\n}\nfunction rectifyIndicesToShow()\n{\n\tvar spliceIndexes = [];\n\tfor(var i=0;i<indices.length;i++)\n\t{\n\t\tif(criteriaBasedHide(indices[i])){spliceIndexes.push(indices[i]);}\n\t}\n\tfor(var i=0;i<spliceIndexes.length;i++)\n\t{\n\t\tvar position = indices.indexOf(spliceIndexes[i]);\n\t\tif(position != -1)\n\t\t{\n\t\t\tindices.splice(position,1);\n\t\t}\n\t}\n}\n\nvar rootNodeIndex;\nfunction isNodeRoot(jsonNode)\n{\n\tif(jsonNode.Data.PARENT == -1)\n\t{\n\t\trootNodeIndex = jsonNode.Data.INDEX;\n\t\treturn true;\n\t}\n\treturn false;\n}\n\nfunction isNodeAtTheTopLevel(jsonNode)\n");
      // constructNode recurses depth first from the root. The root opens a bare list; a node with
      // children writes an item with its label and opens a nested list; a leaf writes just the
      // item. When the filter rejects a node it returns an empty string, so its whole subtree
      // disappears. The root is visited before its children, so rootNodeIndex is set before any
      // top-level check reads it. Top-level parents are drawn bold.
      out.write("{\n\tif(jsonNode.Data.PARENT == rootNodeIndex)\n\t{\n\t\treturn true;\n\t}\n\treturn false;\n}\n\nfunction doesNodehasChildren(jsonNode)\n{\n\tif(jsonNode.Children.length == 0)\n\t{\n\t\treturn false;\n\t}\n\treturn true;\n}\n\n\nfunction constructNode(jsonNode,nextSibling,criteriaFunctionOnIndex)\n{\n\tif(criteriaFunctionOnIndex(jsonNode.Data.INDEX))\n\t{\n\t\treturn \"\";\n\t}\n\tvar hasChildren = doesNodehasChildren(jsonNode);\n\tvar isTopLevel = isNodeAtTheTopLevel(jsonNode);\n\tvar isRoot = isNodeRoot(jsonNode);\n\tvar htmlIdentity = \"Role_Node_\"+jsonNode.Data.INDEX;//NO I18N\n\tvar checkBox = \"<label id=\\\"\"+htmlIdentity+\"\\\" >\"+jsonNode.Data.CATEGORYLABEL+\"</label>\";\n\tvar treeHTML = \"\";\n\tif(isRoot) {\n\t\ttreeHTML += \"<ul>\";\n\t}\n\telse\n\t{\n\t\tif(hasChildren)\n\t\t{\n\t\t\tif(isTopLevel) {\n\t\t\t\ttreeHTML+= \"<li style='font-weight:bold'>\"+checkBox;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\ttreeHTML+=\"<li>\"+checkBox;\n\t\t\t}\n\t\t\ttreeHTML+= \"<ul>\";\n\t\t}\n\t\telse\n\t\t{\n\t\t\tif(isTopLevel) {\n\t\t\t\ttreeHTML+= \"<li>\"+checkBox;\n\t\t\t} else {\n\t\t\t\ttreeHTML+=\"<li>\"+checkBox;\n\t\t\t}\n\t\t}\n\t}\n\t\n\tfor(var i=0;i<jsonNode.Children.length;i++)\n");
      // onPageLoadWork_View must run only after the roleTree_View element exists; it first trims
      // indices, then draws the tree with a filter that keeps only ids still listed. So only
      // categories granted to the role, and allowed in the current build or org, appear, followed
      // by the scroll styling.
      out.write("\t{\n\t\ttreeHTML+=constructNode(jsonNode.Children[i],jsonNode.Children[i+1],criteriaFunctionOnIndex);\n\t}\n\t\n\tif(isRoot) {\n\t\ttreeHTML += \"</ul>\";\n\t}\n\telse\n\t{\n\t\tif(hasChildren) {\n\t\t\ttreeHTML+=\"</ul>\";\n\t\t}\n\t\ttreeHTML+=\"</li>\";\n\t\tif(!isTopLevel)\n\t\t{\n\t\t\tif(hasChildren || (nextSibling!=null && nextSibling!=undefined && doesNodehasChildren(nextSibling))) {\n\t\t\t\ttreeHTML+=\"\";\n\t\t\t}\n\t\t}\n\t}\n\treturn treeHTML;\n}\nfunction onPageLoadWork_View()\n{\n\trectifyIndicesToShow();\n\tdocument.getElementById(\"roleTree_View\").insertAdjacentHTML('afterBegin',constructNode(roleTree,null,function(index){ //No I18N\n\t\tif(indices.indexOf(index) != -1)\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t\treturn true;\n\t}));\n\tsetNiceScroll('#roleTree_View','10px',true,false);\n}\n</script>\n\n");
      out.write('\n');

// The chain below picks the XLS link, PDF link, mail URI and mail title by view name. For a name
// that matches no branch, link and xlslink stay "#", mailUri stays empty and the title stays the
// generic "Send Report" message.
String viewType=vc.getModel().getViewName();
String link="#";
String xlslink="#";
String mailUri="";
String mailTitle=I18N.getMsg("jsp.reports.MailReport.Send_Report");
String filename = MSPUtil.getLogoFileName();
// Operation type query fragments built from audit constants; the AD, LDAP and deleted ones are
// appended to the ISO 27001 and NERC XLS links below.
String usersImportedAD = "OPRTYPEAD="+AuditConstants.userImportedfromActiveDirectory;
String usersImportedAzureAD = "OPRTYPEAZUREAD="+AuditConstants.userImportedfromAzureAD;
String usersImportedLDAP = "OPRTYPELDAP="+AuditConstants.userImportedfromLDAP;
String usersDeleted = "OPRTYPEDELETED="+AuditConstants.userDeleted;
// Branches for report types that do not depend on the request set fixed links; the user, resource,
// group, landing server and role branches append templateId.
if(viewType.equals("PasswordNotShared"))
{
xlslink = "XlsPassDashBrdUnsharedDetails.xls?VIEWNAME=PasswordNotShared";
link ="PasswordNotShared.pdf?fileName=UnsharedPasswords.pdf";
mailUri = "/MailReport.cc?VIEWNAME=PasswordNotShared&SUBJECT="+I18N.getMsg("java.ReportUtil.Unshared_passowords_Report")+"&TITLE=UnSharedPasswords&REPORTTYPE=UnsharedPassword";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Unshared_Password_Report");
}
else if(viewType.equals("UserReport"))
{
xlslink = "XlsUserReport.xls?USERID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate ;
link ="UserReport.pdf?USERID="+templateId+"&fileName=UserReport.pdf";
mailUri = "/MailReport.cc?VIEWNAME=UserReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Report")+"&TITLE=User Report&REPORTTYPE=userreport&USERID="+templateId;
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Report");
}
else if(viewType.equals("ResourceReportView"))
{	
xlslink = "XlsResourceReport.xls?RESOURCEID="+templateId+"&START_DATE="+stDate+"&END_DATE="+enDate;
link ="ResourceReportView.pdf?RESOURCEID="+templateId+"&fileName=ResourceReport.pdf";
mailUri= "/MailReport.cc?VIEWNAME=ResourceReportView&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Report")+"&TITLE=ResourceReport&REPORTTYPE=resourcereport&RESOURCEID="+templateId;
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Report");
}
else if(viewType.equals("PasswordActivityReport"))
{
xlslink="XlsPassActivityReports.xls";
link="PasswordActivityReport.pdf?fileName=PasswordActivityReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PasswordActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Activity_Report")+"&TITLE=PasswordActivityReport&REPORTTYPE=passactivityreport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Activity_Report");
}
else if(viewType.equals("UserActivityReport"))
{
xlslink="UserActivityUserList.xls";
link="UserActivityReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserActivityReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=UserActivityReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Activity_Report")+"&TITLE=UserActivityReport&REPORTTYPE=useractivityreport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Activity_Report");
}
else if(viewType.equals("ExecutiveReport"))
{
link="ExecutiveReport.pdf?PASSRETDAYS=5&PASSMODDAYS=5&USERACTDAYS=5&USERGRPACTDAYS=5&fileName=ExecutiveReport.pdf";
mailUri = "/MailReport.cc?VIEWNAME=ExecutiveReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Executive_Report")+"&TITLE=ExecutiveReport&REPORTTYPE=executivereport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Executive_Report");
}
else if(viewType.equals("ResGrpReport"))
{
xlslink="XlsResourceGroupReport.xls?RESGRPID="+templateId+"&GROUPID="+templateId;
link="ResGrpReport.pdf?RESGRPID="+templateId+"&fileName=ResourceGroupReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=ResGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Resource_Group_Report")+"&TITLE=ResourceGrpReport&REPORTTYPE=resgrpreport&RESGRPID="+templateId;
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Resource_Group_Report");
}
else if(viewType.equals("UserGrpReport"))
{
xlslink="XlsUserGroupReport.xls?USRGRPID="+templateId+"&USERGRPID="+templateId;
link="UserGrpReport.pdf?USERGRPID="+templateId+"&fileName=UserGroupReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=UserGrpReport&SUBJECT="+I18N.getMsg("java.ReportUtil.User_Group_Report")+"&TITLE=UserGrpReport&REPORTTYPE=usergrpreport&USERGRPID="+templateId;
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Group_Report");
}
else if(viewType.equals("PasswordIntegrityReport"))
{
xlslink="XlsPassOutOfSyncReports.xls";
link="PasswordIntegrityReport.pdf?fileName=PasswordsOutOfSyncReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PasswordIntegrityReport&SUBJECT="+I18N.getMsg("java.AuditUtils.Password_Integrity")+"&TITLE=Password Integrity Report&REPORTTYPE=passwordintegrity";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Integrity_Report");
}
else if(viewType.equals("PasswordDistributionReport"))
{
xlslink="SXlsUsersPasswordList.xls";
link="PasswordDistributionReport.pdf?fileName=PasswordDistributionReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PasswordDistributionReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Inventory_Report")+"&TITLE=PasswordInventory&REPORTTYPE=password distribution";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Inventory_Report");
}
else if(viewType.equals("PasswordComplianceReport"))
{
xlslink="XlsPasswordCompliance.xls";
link="PasswordComplianceReport.pdf?fileName=PasswordComplianceReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PasswordComplianceReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Compliance_Report")+"&TITLE=ComplianceReport&REPORTTYPE=compliancereport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Compliance_Report");
}
else if(viewType.equals("PasswordExpiryReport"))
{
xlslink="XlsPassExpiryReports.xls";
link="PasswordExpiryReport.pdf?fileName=PasswordExpiryReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PasswordExpiryReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Password_Expiry_Report")+"&TITLE=PasswordExpiry&REPORTTYPE=password expiry";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Expiry_Report");
}
else if(viewType.equals("UserAccessReport"))
{
xlslink="XlsUserAccessReport.xls";
link="UserAccessReport.pdf?USERACTDAYS=5&USERGRPACTDAYS=5&fileName=UserAccessReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=UserAccessReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.User_Access_Report")+"&TITLE=UserAccess&REPORTTYPE=useraccess";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_User_Access_Report");
}
else if(viewType.equals("PciRequirement2"))
{
xlslink="XlsRequirement2.xls";
link="PciRequirement2.pdf?fileName=PCISection2.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement2")+"&TITLE=PciRequirement2&REPORTTYPE=PciRequirement2";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement3"))
{
xlslink="XlsRequirement3.xls";
link="PciRequirement3.pdf?fileName=PCISection3.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement3")+"&TITLE=PciRequirement3&REPORTTYPE=PciRequirement3";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement7"))
{
xlslink="XlsRequirement7.xls";
link="PciRequirement7.pdf?fileName=PCISection7.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement7&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement7")+"&TITLE=PciRequirement7&REPORTTYPE=PciRequirement7";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement8"))
{
xlslink="XlsRequirement8.xls";
link="PciRequirement8.pdf?fileName=PCISection8.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement8&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement8")+"&TITLE=PciRequirement8&REPORTTYPE=PciRequirement8";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement10"))
{
xlslink="XlsRequirement10.xls";
link="PciRequirement10.pdf?fileName=PCISection10.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement10&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement10")+"&TITLE=PciRequirement10&REPORTTYPE=PciRequirement10";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciRequirement12"))
{
xlslink="XlsRequirement12.xls?OPRTYPE=Account Added&START_DATE="+stDate+"&END_DATE="+enDate;
link="PciRequirement12.pdf?fileName=PCISection12.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciRequirement12&SUBJECT="+I18N.getMsg("jsp.reports.report_header.PCI_Compliance_Report_for_Requirement12")+"&TITLE=PciRequirement12&REPORTTYPE=PciRequirement12";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("PciReport"))
{
xlslink="XlsPciReport.xls";
link="PciReport.pdf?fileName=PCIReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=PciReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.PCI_Compliance_Report")+"&TITLE=PciReport&REPORTTYPE=PciReport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement"))
{
xlslink="XlsISO27001Requirement.xls?"+usersImportedAD+ "&"+usersImportedLDAP+ "&"+usersDeleted;
link="ISO27001Requirement.pdf?fileName=ISO27001.pdf";
mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement&SUBJECT="+I18N.getMsg("java.ISO27001ReportUtil.ISO/IEC_27001_Compliance_Report")+"&TITLE=ISO27001Requirement&REPORTTYPE=ISO27001Requirement";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_1"))
{
xlslink="XlsISO27001Requirement9_1.xls";
link="ISO27001Requirement9_1.pdf?fileName=ISO27001Section9_1.pdf";
mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_1&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_1")+"&TITLE=ISO27001Requirement9_1&REPORTTYPE=ISO27001Requirement91";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_2"))
{
xlslink="XlsISO27001Requirement9_2.xls?"+usersImportedAD+ "&"+usersImportedLDAP+ "&"+usersDeleted;
link="ISO27001Requirement9_2.pdf?fileName=ISO27001Section9_2.pdf";
mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_2&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_2")+"&TITLE=ISO27001Requirement9_2&REPORTTYPE=ISO27001Requirement92";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_3"))
{
link="ISO27001Requirement9_3.pdf?fileName=ISO27001Section9_3.pdf";
mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_3&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_3")+"&TITLE=ISO27001Requirement9_3&REPORTTYPE=ISO27001Requirement93";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("ISO27001Requirement9_4"))
{
xlslink="XlsISO27001Requirement9_4.xls";
link="ISO27001Requirement9_4.pdf?fileName=ISO27001Section9_4.pdf";
mailUri="/MailReport.cc?VIEWNAME=ISO27001Requirement9_4&SUBJECT="+I18N.getMsg("jsp.reports.report_header.ISO27001_Compliance_Report_for_Requirement_9_4")+"&TITLE=ISO27001Requirement9_4&REPORTTYPE=ISO27001Requirement94";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_ISO27001_Compliance_Report");
}
else if(viewType.equals("NERCRequirement"))
{
xlslink="XlsNERCRequirement.xls?"+usersImportedAD+ "&"+usersImportedLDAP+ "&"+usersDeleted;
link="NERCRequirement.pdf?fileName=NERCReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=NERCRequirement&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report")+"&TITLE=NERCRequirement&REPORTTYPE=NERCRequirement";
mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report");
}
else if(viewType.equals("NERCRequirement_004"))
{
xlslink="XlsNERC_CIP-004-3a.xls?"+usersImportedAD+ "&"+usersImportedLDAP+ "&"+usersDeleted;
link="NERCRequirement_004.pdf?fileName=NERC_CIP-004-3a.pdf";
mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_004&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004")+"&TITLE=NERCRequirement_004&REPORTTYPE=NERCRequirement004";
mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_004");
}
else if(viewType.equals("NERCRequirement_005"))
{
xlslink="XlsNERC_CIP-005-3a.xls?"+usersImportedAD+ "&"+usersImportedLDAP+ "&"+usersDeleted;
link="NERCRequirement_005.pdf?fileName=NERC_CIP-005-3a.pdf";
mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_005&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005")+"&TITLE=NERCRequirement_005&REPORTTYPE=NERCRequirement005";
mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_005");
}
else if(viewType.equals("NERCRequirement_007"))
{
xlslink="XlsNERC_CIP-007-3a.xls";
link="NERCRequirement_007.pdf?fileName=NERC_CIP-007-3a.pdf";
mailUri="/MailReport.cc?VIEWNAME=NERCRequirement_007&SUBJECT="+I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007")+"&TITLE=NERCRequirement_007&REPORTTYPE=NERCRequirement007";
mailTitle=I18N.getMsg("jsp.reports.report_header.NERC_Compliance_Report_for_Requirement_007");
}
else if(viewType.equals("ResourceNotInGroupReport"))
{
xlslink = "SXlsResourceNotInResourceGroup.xls";
link = "ResourceNotInGroupReport.pdf?fileName=ResourceNotInResourceGroup.pdf";
mailUri="/MailReport.cc?VIEWNAME=ResourceNotInGroupReport&SUBJECT="+I18N.getMsg("java.PciReportUtil.Password_not_in_group")+"&TITLE=ResourceNotInGroup&REPORTTYPE=RESOURCENOTINGROUP";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_PCI_Compliance_Report");
}
else if(viewType.equals("AccessControlReport"))
{
xlslink = "XlsAccessControlReport.xls?ACCESSREQUESTS=30&ACCREQAPPROVED=30&ACCREQDENIED=30&PASSCHECKEDOUT=30&PASSCHECKEDIN=30";
link ="AccessControlReport.pdf?fileName=AccessControlReport.pdf";
mailUri = "/MailReport.cc?VIEWNAME=AccessControlReport&SUBJECT="+I18N.getMsg("java.PMPReportScheduleTask.Access_Control_Report")+"&TITLE=AccessControlReport&REPORTTYPE=ACCESSCONTROLREPORT";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Password_Access_Control_Report");
}
else if(viewType.equals("LandingServerReport"))
{
xlslink="XlsLandingServerReport.xls?LANDINGSERVERID="+templateId;
link="LandingServerReport.pdf?LANDINGSERVERID="+templateId+"&fileName=LandingServerReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=LandingServerReport&SUBJECT="+I18N.getMsg("jsp.reports.report_header.Landing_Server_Report")+"&TITLE=LandingServerReport&REPORTTYPE=LANDINGSERVERREPORT&LANDINGSERVERID="+templateId;
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Landing_Server_Report");
}
else if(viewType.equals("UsersNotInAnyUserGroup"))
{
link="UsersNotInAnyUserGroup.pdf?fileName=UsersNotInAnyUserGroup.pdf";
}
else if(viewType.equals("RoleReport"))
{
xlslink="UserListForRole.xls?ROLEID="+templateId;
link="RoleReport.pdf?ROLEID="+templateId+"&fileName=RoleReport.pdf";
mailUri="/MailReport.cc?VIEWNAME=RoleReport&SUBJECT="+I18N.getMsg("java.ReportUtil.Role_Report")+"&TITLE=Role Report&"+templateId+"&ISEXPORT=true&REPORTTYPE=RoleReport";
mailTitle=I18N.getMsg("jsp.reports.report_header.Send_Role_Report");
}
else if(viewType.equals("GDPRComplianceReport"))
{
link="GDPRComplianceReport.pdf?fileName=GDPRComplianceReport.pdf";
mailUri = "/MailReport.cc?VIEWNAME=GDPRComplianceReport&SUBJECT="+I18N.getMsg("jsp.ComplianceReportViewJsp.gdpr_compliance_report")+"&TITLE=GDPRComplianceReport&REPORTTYPE=GDPRComplianceReport";
mailTitle=I18N.getMsg("jsp.ComplianceReportViewJsp.gdpr_compliance_report");
}

      out.write("\n<script>\n    function sendMail(){\n        centreMiniDialog('");
      // mailUri and mailTitle are written straight into a single-quoted script string, so a
      // localized message containing a quote would end the string early.
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      // sendMail opens the dialog 430 wide, whereas the header's mail link uses 600.
      out.write("',430);//NO I18N\n    }\n</script>\n<style>\nbody{font:normal 13px/20px \"Open Sans\";margin:0;padding:0;color:#333!important;font-weight:400;}\n.scroll-wrapper > .scroll-content{\n\theight:90vh !important;\n\twidth: 96% !IMPORTANT;\n\tmargin: 0 auto !important;\n}\n</style>\n<div id=\"mailServerSuccess\" class=\"hide\" align=\"center\">\n<span class=\"licenseband\">");
      out.print(I18N.getMsg(".index.Mail_server_setting_modified_successfully"));
      out.write("</span>\n</div>\n<div id=\"pmp_themes_Rep\" class=\"pmp_ltblue topband1\">\n<div class=\"topband\">\n\t<div id=\"reportLogo\" class=\"logo\" style=\"margin:0px;width:100%;\"><img src=\"/themes/passtrix/images/");
      // The header logo file name comes from MSPUtil, so MSP setups can show a different logo from
      // the same images folder.
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px; margin-top:3px;\" height=\"50\" width=\"210\">\n\t<div class=\"reportlinks\" style=\"margin-top:14px\t;\">\n    ");
 // The XLS link is left out for the executive, ISO 27001 9.3, users-not-in-group and GDPR reports;
 // PDF and Print always appear, and Email is left out only for the users-not-in-group report.
 if(!viewType.equals("ExecutiveReport") && !viewType.equals("ISO27001Requirement9_3") && !viewType.equals("UsersNotInAnyUserGroup") && !viewType.equals("GDPRComplianceReport")) {
      out.write("\n    <span style=\"display:inline-block;\"><span class=\"iconlf icon-xls-1\" style=\"margin: -1px 6px 0 2px;color: #fff !important;\"></span>\n    <span id=\"xls\" ><a href=\"");
      out.print(xlslink);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.home.PasswordView.Export_to_XLS"));
      out.write("</a></span></span>\n\t<span> | </span>\n    ");
 } 
      out.write("\n\t<span style=\"display:inline-block;\"><span class=\"iconlf icon-pdf-1\" style=\"margin: -1px 6px 0 2px;color: #fff !important;\"></span>\n    <span id=\"pdf\" ><a href=\"");
      out.print(link);
      out.write('"');
      out.write('>');
      out.print(I18N.getMsg("jsp.reports.report_header.Export_to_PDF"));
      out.write("</a></span></span>\n\t<span> | </span>\n   ");
 if(!viewType.equals("UsersNotInAnyUserGroup")) { 
      out.write("\n\t<span style=\"display:inline-block;\"><span class=\"iconlf icon-mail\" style=\"margin: -1px 6px 0 2px;color: #fff !important;\"></span>\n\t<a href=\"javascript:centreMiniDialog('");
      out.print(mailUri);
      out.write("','title=");
      out.print(mailTitle);
      out.write("',600);\">");
      out.print(I18N.getMsg("jsp.reports.report_header.EMail_this_Report"));
      out.write("</a></span>\n\t<span> | </span>\n   ");
 } 
      out.write("\n\t<span style=\"display:inline-block;\"><span class=\"iconlf icon-print\" style=\"margin: -1px 6px 0 2px;color: #fff !important;\"></span>\n\t<a href=\"javascript:window.print();\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Print"));
      out.write("</a></span>\n\t</div>\n\t</div>\n</div>\n</div>\n<div class=\"report_title\">\n\t<div class=\"report_tt\">");
      out.print(reportType);
      out.write("</div>\n\t<div class=\"report_time\">");
      out.print(I18N.getMsg("jsp.reports.report_header.Generated_on"));
      out.write(' ');
      // The timestamp is formatted on the server at render time with the given pattern, so it
      // reflects server time, not the viewer's clock.
      out.print(ClientUtil.getCurrentDate("EEE, d MMM yyyy HH:mm"));
      // The header band's class is replaced with the theme color saved in the browser's
      // localStorage, and night mode is switched on only when the stored value is the string
      // 'true'.
      out.write(" </div>\n</div>\n\n<!--------------------------Content for Report --------------------->\n<div class=\"report_spacing\">\n<!-------------------------- End of the Report --------------------->\n  \n<script>\nvar themecolor = localStorage.getItem(\"theme_color\"); //NO I18N\ndocument.getElementById(\"pmp_themes_Rep\").className = themecolor +\" topband1\";\nvar isNightModeEnabled = localStorage.nightmode;\nif (isNightModeEnabled == 'true') { //NO I18N\n   jQuery('body').addClass('pmp_nightmode');//no I18N\n}\njQuery(document).ready(function() {\n\tif(jQuery('.report_spacing')){\n\t\tsetNiceScroll('.report_spacing','10px',true,false);\n\t}\n});\n</script>    \n  \n");
 // Role-specific export link; the client script below writes it into the anchor inside the #xls
 // span, which exists only when the view name passed the XLS check in the header.
 xlslink="RoleReport.xls?ROLEID="+ptrx_RoleId+"&LANGUAGEID="+languageId+"&ISEXPORT=true"; 
      out.write("\n<script>\njQuery(\"#xls\").children()[0].href='");
      out.print( xlslink);
      out.write("';\njQuery(\"#pdf\").children()[0].href='");
 // Assigned between the two script writes so the PDF href printed next already carries the role
 // id, language id and file name.
 link="RoleReport.pdf?ROLEID="+ptrx_RoleId+"&LANGUAGEID="+languageId+"&ISEXPORT=true&fileName=RoleReport.pdf"; 
      out.print( link);
      out.write("';\n</script>\n<div class=\"orange_mainhead\">");
      out.print(I18N.getMsg("jsp.reports.RoleReport.Role_Summary"));
      out.write("</div>\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" height=\"260\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      // Each spacer image path is the context path plus cssPath plus "/images/spacer.gif"; with
      // context "/app" and cssPath "/themes/blue" it becomes "/app/themes/blue/images/spacer.gif".
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("jsp.reports.RoleReport.Role_Information"));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td><table width=\"100%\"   border=\"0\" cellspacing=\"0\" cellpadding=\"10\" >\n<tr>\n  <td width=\"300\" nowrap class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.role.Role_Name"));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\" nowrap><b>:</b>&nbsp;&nbsp;&nbsp; ");
      // Role fields typed in by users go through escapeHtml so markup in a name or description
      // shows as text.
      out.print(escapeHtml(json.get("DISPLAYNAME")));
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.ReportUtil.Description"));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print(escapeHtml(json.get("DESCRIPTION")));
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue  gray_line\"><b>");
      out.print(I18N.getMsg("java.role.Role_Type"));
      out.write("</b></td>\n<td class=\"policy_blue  gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      // ROLETYPE is read through toString and parsed, so it may be stored as any number type; only
      // the technician privilege value shows the Admin label, and every other value shows User.
      out.print(Integer.parseInt(json.get("ROLETYPE").toString())== Roles.Privilege.TECHNICIAN.privilegeValue ?  I18N.getMsg("java.role.roletype.Admin") : I18N.getMsg("java.role.roletype.User") );
      out.write(" </td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("java.role.Last_Modified_By"));
      out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp; ");
      out.print(escapeHtml(json.get("MODIFIEDBY")));
      out.write("</td>\n</tr>\n<tr>\n  <td class=\"policy_blue gray_line\"><b>");
      out.print(I18N.getMsg("pmp.acd.Approved_By"));
      out.write("</b></td>\n<td class=\"policy_blue gray_line\"><b>:</b>&nbsp;&nbsp;&nbsp; ");
      // A null APPROVEDBY means the role still awaits approval and shows that message; both
      // branches are cast to Object so the conditional has one type for print.
      out.print(json.get("APPROVEDBY")==null ? (Object) I18N.getMsg("jsp.role.Yet_to_be_approved") : (Object)escapeHtml(json.get("APPROVEDBY")));
      out.write("</td>\n</tr>\n<tr>\n <td class=\"policy_blue\" nowrap><b>");
      out.print(I18N.getMsg("java.role.Operated_Time"));
      out.write("</b></td>\n<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      // OPERATEDTIME is printed as stored, with no date formatting applied here.
      out.print((Object)json.get("OPERATEDTIME"));
      out.write("</td>\n</tr>\n");
 // ISSUPERROLE must be present as a Boolean; unboxing a missing value throws. Only super roles get
 // the extra row counting their super administrators.
 if((Boolean)json.get("ISSUPERROLE")){ 
      out.write("\n<tr>\n <td class=\"policy_blue\" nowrap><b>");
      out.print(I18N.getMsg("java.role.No_of_super_administrators"));
      out.write("</b></td>\n<td class=\"policy_blue\"><b>:</b>&nbsp;&nbsp;&nbsp;");
      out.print( PMPRoleUtil.getNumberOfSuperAdminsInRoleGivenPtrxRoleId(ptrx_RoleId));
      out.write("</td>\n</tr>\n");
} 
      out.write("\n</table>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n</table>\n\n<table width=\"100%\"  border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" height=\"260\" style=\"margin-top: 15px;\">\n  <tr>\n    <td width=\"50%\" align=\"left\" valign=\"top\" style=\"padding-right:4px;\"><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n      <tr>\n        <td class=\"admin_tleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td class=\"admin_band\"><div class=\"admin_spl_left\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"23\" ></div>\n            <span style=\"float:left; line-height:23px;margin-left:5px;\">");
      out.print(I18N.getMsg("java.role.Role_categories"));
      out.write("</span>\n            <div class=\"admin_spl_right\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"85\" height=\"23\" ></div></td>\n        <td class=\"admin_tright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"5\" style=\"float:left;\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_left_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      // Left empty on the server; onPageLoadWork_View inserts the category tree here once the
      // closing script runs.
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n        <td>\n        \t<div id=\"roleTree_View\" class=\"nr_bg\"></div>\n</td>\n        <td class=\"admin_right_side\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"25\" ></td>\n      </tr>\n      <tr>\n        <td class=\"admin_bleft\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n        <td class=\"admin_bmid\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\"  ></td>\n        <td class=\"admin_bright\"><img src=\"");
      out.print(request.getContextPath());
      out.print(cssPath);
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></td>\n      </tr>\n    </table></td>\n  </tr>\n</table>\n\n");
      out.write("\n<!-- <div id=\"roleTree_View\" class=\"nr_bg\" style=\"overflow: hidden;outline: none;border-color: rgba(128, 128, 128, 0.12);border-style: groove;\"></div> -->\n<!-- <div  style=\"margin-top:20px;\"></div> -->\n\n<div class=\"orange_mainhead\" style=\"margin-top:17px;\">");
      out.print(I18N.getMsg("java.role.Users_with_role"));
      out.write(" </div>\n<div>");
      // When the embedded view asks to skip the page, nothing more is written; the finally block
      // still releases the page context.
      if (_jspx_meth_client_005fshowView_005f0(_jspx_page_context, params))
        return;
      out.write("</div>\n<div  height=\"10\"></div>\n\n\n\n");
      out.write("\n</div>\n<div class=\"report_end\"></div>\n</body>\n</html>\n");
      // The tree is drawn only here, after its container and the user list exist in the document,
      // and the org filter cleanup runs right after.
      out.write("\n    <script>\n  onPageLoadWork_View();\n  </script>\n  <script>\n  removeOrgFilterForRole();\nfunction removeOrgFilterForRole()\n{\n\t");
// The condition reduces to "MSP off, or no MSP org in the thread": only then does
// removeOrgFilterForRole get a body, and with an MSP org in the thread the function is empty.
if(!MSPUtil.isMSPEnabled||(MSPUtil.isMSPEnabled&&!MSPUtil.isMSPOrgInThread())){
      // Removes only the first optgroup whose label equals the localized Organization Managers
      // text, then stops, so the user list filter no longer offers that group.
      out.write("\n\tvar optgroupEle = document.getElementsByTagName('optgroup');\n\tfor (var i=0, max=optgroupEle.length; i < max; i++)\n\t{\n\t\tif(optgroupEle[i].label == '");
      out.print(I18N.getMsg("pmp.vct.usermgmt.OrganizationManagers"));
      out.write("')\n\t\t{\n\t\t\tjQuery(optgroupEle[i]).remove();\n\t\t\tbreak;\n\t\t}\n\t}\n\t");
}
      out.write("\n}\n</script>");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page silently. For other errors, committed output is flushed as
      // it is, while uncommitted output is cleared so the error page starts on an empty buffer;
      // IOExceptions from that step are ignored.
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
        // handlePageException sends the error on to the page's error handling; without a page
        // context the error is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early return after the embedded view and any exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Takes a handler from the pool, gives it this page's context, no parent tag, the view name
   * UserListForRole and the caller's params, then runs it. doStartTag's result is not checked
   * because the tag has no body. It returns true only when doEndTag asks to skip the rest of the
   * page.
   */
  private boolean _jspx_meth_client_005fshowView_005f0(javax.servlet.jsp.PageContext _jspx_page_context, String params)
          throws java.lang.Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_005fshowView_005f0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.get(com.adventnet.client.view.web.ShowViewTag.class);
    boolean _jspx_th_client_005fshowView_005f0_reused = false;
    try {
      _jspx_th_client_005fshowView_005f0.setPageContext(_jspx_page_context);
      _jspx_th_client_005fshowView_005f0.setParent(null);
      _jspx_th_client_005fshowView_005f0.setViewName("UserListForRole");
      _jspx_th_client_005fshowView_005f0.setViewParams(params);
      _jspx_th_client_005fshowView_005f0.doStartTag();
      if (_jspx_th_client_005fshowView_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
      // The handler goes back to the pool only after a normal end. The reused flag tells
      // releaseTag whether to leave it alone or release it through the instance manager, as
      // happens after SKIP_PAGE or an exception.
      _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewParams_005fviewName_005fnobody.reuse(_jspx_th_client_005fshowView_005f0);
      _jspx_th_client_005fshowView_005f0_reused = true;
    } finally {
      org.apache.jasper.runtime.JspRuntimeLibrary.releaseTag(_jspx_th_client_005fshowView_005f0, _jsp_getInstanceManager(), _jspx_th_client_005fshowView_005f0_reused);
    }
    return false;
  }
}
