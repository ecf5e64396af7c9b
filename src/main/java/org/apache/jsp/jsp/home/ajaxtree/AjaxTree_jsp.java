/*
 * Renders an HTML and script fragment that hosts a resource tree panel. Each request passes a
 * method check, gets a page context and writer, reads the view context and request parameters,
 * stores any personalize choice in the session, and writes script variables that describe the
 * server's slave role. It then picks a container div layout from the VIEW_NAME parameter and the
 * left-container status. It ends with a populateTree call that carries the view name, role flags,
 * landing server id, global-tree setting and group id. _jspInit must run before _jspService so the
 * expression factory and instance manager are set.
 */
package org.apache.jsp.jsp.home.ajaxtree;

import com.adventnet.iam.xss.IAMEncoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class AjaxTree_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out a PageContext at the start of each request and takes it back in
   * the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Maps each included fragment path to a timestamp value; the container reads it through
    // getDependants to decide whether those includes changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The package and class import sets are filled once during class initialization and returned
    // as the same instances by getPackageImports and getClassImports.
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
    // Resolves the EL expression factory from the JSP application context tied to this servlet's
    // context, then the instance manager from the servlet config.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD reach the page body, plus an error dispatch with any method; any
    // other method gets a 405 and returns before a page context is allocated, so the finally
    // release is never reached.
    if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method) || javax.servlet.DispatcherType.ERROR == request.getDispatcherType()) {} else {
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
      // Arguments: no error page URL, a session is required, an 8192-character output buffer, and
      // autoflush on.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the original writer so the catch block can still flush or clear it.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

		// Precondition: whatever dispatches here has stored a ViewContext under VIEW_CTX, because
		// it is used on the next line.
		com.adventnet.client.view.web.ViewContext vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
		String id = vc.getUniqueId();
		String themeDir = (String) request.getAttribute("THEME_DIR");
		String viewName = vc.getReferenceId();
		// Only the exact, case-sensitive values TRUE and FALSE are copied into the session; any
		// other value or a missing parameter leaves the session attribute as it was.
		if (request.getParameter("PERSONALIZE") != null
				&& request.getParameter("PERSONALIZE").equals("TRUE")) {
			session.setAttribute("PERSONALIZE", "TRUE");
		}
		if (request.getParameter("PERSONALIZE") != null
				&& request.getParameter("PERSONALIZE").equals("FALSE")) {
			session.setAttribute("PERSONALIZE", "FALSE");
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

   // Requires an authenticated request, since the principal is used without a check.
   String username = request.getUserPrincipal().getName();

   // Takes the css.path system property when set, otherwise the THEME_DIR attribute joined to an
   // empty string, so a missing attribute yields the text "null".
   String csspath =System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));

	// The property is written only when absent, so the theme directory seen on the first such
	// request stays JVM-wide for every later request.
	if(System.getProperty("css.path") == null)
	{
		System.setProperty("css.path", csspath);
	}

   String submitType="submit";
   String slaveTitle="";
   String submitClass="save_btn";
   String nextClass="next_spl";
   // The defaults apply unless either slave check holds; in that case the submit control becomes a
   // plain button with disabled styles and a red tooltip built from an I18N message.
   if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
     submitType="button";
     slaveTitle ="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
     submitClass="save_btn_disabled";
     nextClass="nextd_spl";
   }
   // Each of the four role checks writes exactly one script variable set to 'true' or 'false', so
   // client script can read all four whatever the role.
   if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
   out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
   } else {
   out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
   }
	out.write('\n');
   if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
   out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
   }else{
   out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   }
	out.write('\n');
   if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
   out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
   }else{ 
   out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
   }
	out.write('\n');
   if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){ 
   out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
   }else{
   out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
   }
	out.write('\n');
	out.write('\n');


	// for leftContainer show/hide feature
	String leftContainerStatus = com.adventnet.passtrix.ResourceUtils.getLeftContainerStatus();

	// From here on, viewName comes from the VIEW_NAME parameter instead of the view context's
	// reference id, and every branch below compares against it.
	viewName = request.getParameter("VIEW_NAME");
	String grID = request.getParameter("GROUP_ID");
	// A missing GROUP_ID becomes an empty string, so populateTree receives "" rather than "null".
	if(grID == null){
		grID = "";
	}	
	boolean isTreeCollapsed = com.adventnet.passtrix.PMPUtils.isSettingEnabled("ISHOMETREECOLLAPSED");
	boolean isGlobalTree=com.adventnet.passtrix.PMPUtils.isSettingEnabled("GLOBALTREE");	
	boolean isAdmin = request.isUserInRole("Administrator");
	boolean isPassAdmin = request.isUserInRole("Password Administrator");
	// Reads the isSlave field directly rather than calling isSlave().
	boolean isNotSlave = !com.adventnet.passtrix.client.util.ClientUtil.isSlave;
	String lsID = request.getParameter("LANDINGSERVERID");
	// lsid stays 0 when LANDINGSERVERID is absent or blank; any other value goes to
	// Long.parseLong.
	Long lsid = 0L;
	if(lsID != null && !"".equals(lsID.trim())){
		lsid = Long.parseLong(lsID);
	}

      out.write('\n');

		// Example: PasswordTab with status "true" takes this first branch; ResourceTabView and
		// AddGroupParentView take it only as SHOWTREEVIEW or LSResAssociationView would, so they
		// fall to the else branch, as does any other view when the status is "false".
		if((!viewName.equals("ResourceTabView") && !viewName.equals("AddGroupParentView") && (leftContainerStatus == null || !leftContainerStatus.equals("false"))) || viewName.equals("SHOWTREEVIEW") || viewName.equals("LSResAssociationView")){
		
		
      out.write("\n\t\t\n\t\t");

				// Sizes in this branch: LSResAssociationView gets 225 by 300, SHOWTREEVIEW 450 by
				// 500, every other view 450 by 300.
				if(viewName.equals("LSResAssociationView")){
			
      out.write("\n\t\t\t<div id=\"treeboxbox_tree\" style=\"height: 225px; width: 300px; overflow: auto;\"></div>\n \t\t\t\n\t\t");

				} else if(viewName.equals("SHOWTREEVIEW")) {
			
      out.write("\n\t\t\t<div id=\"treeboxbox_tree\" style=\"height: 450px; width: 500px; overflow: auto;\"></div>\n\t\t");


				}else{
		
      out.write("\n\t\t\t<div id=\"treeboxbox_tree\" style=\"height: 450px; width: 300px; overflow: auto;\"></div>\n\t\t");


				}
      out.write('\n');
				}
				else{
		
      out.write(' ');
      out.write('\n');
      out.write('	');
      out.write('	');
 //handling toggle panel defaulty.. //No I18N

			if(!viewName.equals("AddGroupParentView")){
		
      // For every view here except AddGroupParentView, this script shows the left side and the
      // content cell, hides the surrounding frame pieces, and widens the dialog content, using the
      // page's isIE flag to choose the width value.
      out.write("\n\t\t\t<script>\n\t\t        document.getElementById('div_left_side_id').className=\"show\"; //NO I18N\n\t\t        document.getElementById('top_div_tr_id').className=\"hide\"; //NO I18N\n\t\t        document.getElementById('div_right_side_id').className=\"hide\"; //NO I18N\n\t\t        document.getElementById('div_bleft_curve_id').className=\"hide\"; //NO I18N\n\t\t        document.getElementById('div_bmid_bg_id').className=\"hide\"; //NO I18N\n\t\t        document.getElementById('div_bright_curve_id').className=\"hide\"; //NO I18N\n\t\t        document.getElementById('boxcontent_td_id').className=\"show\"; //NO I18N\n\t\t\t\tif(isIE){ \n\t\t        \tdocument.getElementById('__DIALOG_CONTENT0').style.width=\"*\"; //NO I18N\n\t\t\t\t}else{\n\t\t\t        document.getElementById('__DIALOG_CONTENT0').style.width=\"100%\"; //NO I18N\n\t\t\t\t}\n\t\t\t</script>\n\t\t");

			}
		
      out.write('\n');
      out.write('	');
      out.write('	');
 if(viewName.equals("LSResAssociationView")){ 
      out.write("\n\t\t\t<div id=\"treeboxbox_tree\" style=\"height: 225px; width: 300px; overflow: auto;\"></div>\n\t\t");
 }else if(viewName.equals("SHOWTREEVIEW")){ 
      out.write("\n\t\t\t<div id=\"treeboxbox_tree\" style=\"height: 450px; width: 500px; overflow: auto;\"></div>\n\t\t");
 }else{ 
      // The fallback box is 400 by 300 with a grey border; the bottom border is dropped unless the
      // view is ResourceTabView, compared ignoring case, or AddGroupParentView, so the box runs
      // into the close bar written just below.
      out.write("\n\t \t\t<div id=\"treeboxbox_tree\" style=\"height:400px;width:300px;margin-left:3px;border:1px solid #CCC; ");
if(!viewName.equalsIgnoreCase("ResourceTabView") && !viewName.equals("AddGroupParentView")){
      out.write("border-bottom:0px;");
}
      out.write("background-color:#fff; overflow: auto;\"></div>\n\t \t");
 } 
      out.write("\n\t\t ");
// The close bar appears only outside the four named views; clicking it calls
// closeNodeChildDialogs, and its label comes from I18N.
if(!viewName.equals("ResourceTabView") && !viewName.equals("SHOWTREEVIEW") && !viewName.equals("LSResAssociationView") && !viewName.equals("AddGroupParentView")){ 
      out.write("\n\t \t\t<div class=\"closeGlobalTree\" onClick=\"closeNodeChildDialogs();\" style=\"width:300px;\">&nbsp;<img src=\"/themes/passtrix/images/closearrow.png\" align=\"absmiddle\">&nbsp;");
      out.print(com.adventnet.i18n.I18N.getMsg("jsp.License.Close",new Object[0]) );
      out.write("</div>\n\t\t");
}
      out.write('\n');
      out.write('	');

				}
		
      out.write("\n<script>\n\t//only applicable for passwrodTab view and AutoLogonTab or if leftContainer exists\n\t");

		// Only PasswordTab or AutoLogonTab with left-container status "true" get a height from the
		// viewport: client height minus 240 when iphonealertdiv exists, else minus 220, so a 900
		// pixel viewport without the alert gives 680px.
		if(((viewName != null && viewName.equals("PasswordTab")) ||(viewName != null && viewName.equals("AutoLogonTab"))) && ( leftContainerStatus != null && leftContainerStatus.equals("true"))){
	
      out.write("\n\t\tif (document.getElementById(\"iphonealertdiv\") != null) { //NO I18N\n\t\t\tvar tree_height = document.documentElement.clientHeight - 240;// jQuery(window).height() - 240;\n\t\t}else{\n\t\t\tvar tree_height = document.documentElement.clientHeight - 220;// jQuery(window).height() - 220;\n\t\t}\n\t\tdocument.getElementById('treeboxbox_tree').style.height = tree_height+ \"px\"; //NO I18N\n\t");

		}
	
      // The arguments follow the order populateTree expects; only viewName and grID pass through
      // IAMEncoder.encodeJavaScript, while the status string, booleans and the long are printed as
      // they are, and a null status prints "null".
      out.write("\n\t\n\tvar divElement = document.getElementById('treeboxbox_tree'); //NO I18N\n\tpopulateTree(divElement, \"");
      out.print(IAMEncoder.encodeJavaScript(viewName));
      out.write("\" , \"");
      out.print(leftContainerStatus);
      out.write("\", \"");
      out.print(isAdmin);
      out.write("\", \"");
      out.print(isPassAdmin);
      out.write("\", \"");
      out.print(isNotSlave);
      out.write("\", \"");
      out.print(lsid);
      out.write("\", \"");
      out.print(isGlobalTree);
      out.write("\", \"");
      out.print(IAMEncoder.encodeJavaScript(grID));
      out.write("\" ); //to populate the tree in div\n\n</script>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page silently; for anything else, output already committed is
      // flushed, otherwise the buffer is cleared so the error handling starts clean.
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
        // The page context handles the error when it exists; if the failure came before it was
        // created, the throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success and on failure, handing the page context back to the factory for every
      // request that passed the method check.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
