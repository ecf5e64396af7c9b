/*
 * Renders the HTML fragment for a dialog that shows the user's resource groups as a tree. _jspInit
 * prepares a pool of showView tag handlers and the expression factory. _jspService rejects other
 * HTTP methods, then reads request attributes and settings, records the PERSONALIZE choice in the
 * session, and emits script flags for the server's slave state. It then writes a header, a
 * root-node editor only when the global tree setting is off, and the tree body, which it delegates
 * to the pooled showView tag. Every exit path releases the page context.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.NestedGroupUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ShowTreeView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by all instances; it supplies the page context for each request and, in _jspInit, the
   * application's expression factory.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a long value; getDependants returns this map, and its
    // initial capacity of two matches the two entries added.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    // Package and class import sets, returned unchanged by getPackageImports and getClassImports.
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
    _jspx_imports_packages.add("com.adventnet.ds.query");
    _jspx_imports_packages.add("com.adventnet.i18n");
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
   * Pool of ShowViewTag handlers: created in _jspInit, borrowed and returned by
   * _jspx_meth_client_showView_0, and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0;

  /**
   * Must run before _jspService, because the service path borrows from the tag pool created here.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0 = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fclient_005fshowView_0.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD pass, plus any request dispatched as an error. For example, a PUT
    // gets a 405 and returns before any output or page context exists.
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
      // Arguments request a session, an 8192-byte buffer and auto-flush, so session is non-null
      // when the PERSONALIZE flag is stored below.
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


// VIEW_CTX must be set by the caller. If it is absent, the getUniqueId call throws a
// NullPointerException, which reaches the catch block and handlePageException.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
viewContext.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
viewContext.getReferenceId();

// Matching is exact and case-sensitive: only "TRUE" or "FALSE" changes the session value. Any
// other value, or no parameter, leaves the earlier setting in place.
if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null&&request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}
out.write('\n');






out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Assumes an authenticated request; without a principal, getName throws here and the page goes to
// error handling.
String loginname= request.getUserPrincipal().getName();
// css.path is a process-wide system property. The first request that finds it unset stores its own
// theme directory, and later requests keep that value.
String css_prop = System.getProperty("css.path", themeDir + "");
if(System.getProperty("css.path") == null)
{
    System.setProperty("css.path", css_prop);
}

String button = "submit";
String submitClick = "";
String button_class = "save_btn";
String nextbutton_class = "next_spl";
// In slave mode, the button type becomes "button" so it no longer submits a form. It gains a
// tooltip with the localized slave message, and both class names switch to their disabled
// variants.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
    button ="button";
    submitClick = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    button_class = "save_btn_disabled";
    nextbutton_class = "nextd_spl";
}
// Each of these four blocks defines a global script variable holding the string 'true' or 'false',
// one per slave check. isSlave and isSlaveServer are separate checks and can differ.
if(ClientUtil.isSlave()){ out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");}
else {out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");}

out.write('\n');
if(ClientUtil.isSlaveServer()){ out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");}
else {out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");}

out.write('\n');
if(ClientUtil.isMSSQLSlave()){ out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");}
else {out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");}

out.write('\n');
if(ClientUtil.isPGSQLSlave()){ out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");}
else {out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");}

out.write("\n\n\n");
// The user id feeds the super-admin check, the managed nested-group lookup and the root node name
// shown below.
long userId = PersistenceHandler.getUserId(request);
boolean superAdmin = ResourceUtils.isSuperAdmin(userId);

PersistenceHandler.isUserExists();
boolean adminRole = request.isUserInRole("Administrator");
boolean auditorRole = request.isUserInRole("Password Auditor");

boolean isGlobalTree = PMPUtils.isSettingEnabled("GLOBALTREE");

java.util.ArrayList nestedGroups = new java.util.ArrayList();
java.util.ArrayList groupNodes = new java.util.ArrayList();
// With the global tree setting on, groups and nodes come from the global lookups. Otherwise only
// the groups managed by this user are loaded, and groupNodes stays an empty list.
if(isGlobalTree){
	nestedGroups = NestedGroupUtils.getGlobalNestedGroups();
    	groupNodes = NestedGroupUtils.getGroupNodes();
}
else
{
	nestedGroups = NestedGroupUtils.getManagedNestedGroups(userId);
}

String passtype = (String)request.getParameter("PASSTYPE");
boolean homeTreeCollapse = PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
boolean isResourceTree = true;

// Only PASSTYPE exactly equal to "passwordView" clears isResourceTree; a missing or different
// value keeps it true.
if(passtype != null && passtype.equals("passwordView")) {
	isResourceTree = false;
}

String openNode = "-1";

int q = 0;
String param=null;
String urlgroupid=request.getParameter("GROUPID");

// Passed as the view parameters of the PasswordTree view in the showView tag call.
param = "&VIEW_NAME=SHOWTREEVIEW";


out.write("\n<div style=\"font-size:12px;padding-top:10px\" >");
out.print(I18N.getMsg("jsp.resources.resourcegroups.ShowTreeView.Your_resource_groups_organized_as",new Object[0]));
out.write("</div>\n");


// Writes two sibling spans: the visible root name with an Edit button, and a hidden text box with
// an Update button. The changeRootRow and setRootNode script handlers are wired to those buttons.
if(!isGlobalTree){

out.write("\n<div style=\"padding:15px 0px 20px 0px;\"><span class=\"blue_header\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.ShowTreeView.Root_Node_Name",new Object[0]));
out.write(" </span><span class=\"texthead\" id=\"text_elem_id\">");
// The root name is encoded for HTML text here and for an attribute value at the input below,
// because the two contexts need different escaping.
out.print(IAMEncoder.encodeHTML(ResourceUtils.getRootNode(userId)));

out.write(" &nbsp;&nbsp;<button type=\"button\" onClick=\"return changeRootRow();\" class=\"uni_button\"><span><em>");
out.print(I18N.getMsg("Edit",new Object[0]));
out.write("</em></span></button></span><span id=\"editable_text_elem_id\" class=\"hide\"><input class=\"txtbox\"  style=\"width:200px;\" type=\"text\" id=\"root_node_id\" name=\"ROOT_NODE\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(ResourceUtils.getRootNode(userId)));
out.write("\">&nbsp;&nbsp;<button type=\"button\" onClick=\"return setRootNode();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("jsp.ShowTreeView.Update",new Object[0]));
out.write("</em></span></button></span></div>\n");


}

out.write("\n<table class=\"tableComponent\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" width=\"100%\">\n\t<tr>\n\t\t<th class=\"tableHeader\" align=\"left\">");
out.print(I18N.getMsg("jsp.resources.resourcegroups.ShowTreeView.Resource_Groups_Tree",new Object[0]));
out.write("</th>\n\t</tr>\n\t<tr>\n\t<td>\n\t\t\t");
// When the tag reports SKIP_PAGE, the rest of the markup is not written; the finally block still
// releases the page context.
if (_jspx_meth_client_showView_0(_jspx_page_context, param))
        return;
out.write("\n\t</td>\n</tr>\n</table>\n<div align=\"center\" style=\"margin-top:5px;\"><button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("jsp.IntegrityCheck.Ok",new Object[0]));
out.write("</em></span></button></div>\n<script>\n\t\tfunction doOnClick(nodeId){//NO I18N\n\n\t\t}\n</script>\n\n\n\n  \n    \n  \n  \n");

    } catch (Throwable t) {
      // SkipPageException ends the page without error handling. For other errors, buffered output
      // is flushed if the response is already committed and discarded otherwise. The error then
      // goes to the page context, or is wrapped in a ServletException if no context was created.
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
      // Runs on every path, including the early return after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a handler from the pool and configures it with this page context, no parent, the view
   * name PasswordTree and the given params. It runs the start and end tags and returns the handler
   * to the pool on both paths. It returns true only when doEndTag yields SKIP_PAGE, which tells
   * _jspService to stop.
   */
  private boolean _jspx_meth_client_showView_0(javax.servlet.jsp.PageContext _jspx_page_context, java.lang.String param)
          throws java.lang.Throwable {
    //  client:showView
    com.adventnet.client.view.web.ShowViewTag _jspx_th_client_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _005fjspx_005ftagPool_005fclient_005fshowView_0.get(com.adventnet.client.view.web.ShowViewTag.class);
    _jspx_th_client_showView_0.setPageContext(_jspx_page_context);
    _jspx_th_client_showView_0.setParent(null);
    _jspx_th_client_showView_0.setViewName("PasswordTree");
    _jspx_th_client_showView_0.setViewParams(param);
    _jspx_th_client_showView_0.doStartTag();
    if (_jspx_th_client_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fclient_005fshowView_0.reuse(_jspx_th_client_showView_0);
      return true;
    }
    _005fjspx_005ftagPool_005fclient_005fshowView_0.reuse(_jspx_th_client_showView_0);
    return false;
  }
}
