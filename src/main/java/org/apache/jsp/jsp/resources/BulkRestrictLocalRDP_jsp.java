/*
 * Renders an HTML dialog form that posts the selected resource IDs and a local-RDP restriction
 * checkbox to BulkRestrictLocalRDP.ve. _jspService turns away request methods other than GET, POST
 * and HEAD unless the request is an error dispatch. It then takes the view context and theme
 * directory from request attributes, stores the PERSONALIZE flag in the session, and writes the
 * ClientUtil slave checks out as script variables. The collectParams script it emits runs after
 * the form is written and copies the RESOURCEID of each selected table row into hidden inputs.
 * Failures clear or flush the buffer and go to the page context's error handling, and the context
 * is released in finally on every path.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

public final class BulkRestrictLocalRDP_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and releases the page context on each request and gives _jspInit
   * access to the application's expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp and is returned by getDependants for the
   * runtime's dependency checks.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 3 matches the three fragments added below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, filled once in the static blocks and reported through
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private ExpressionFactory _el_expressionfactory;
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
    // Both fields are set once per servlet instance, before any request is served.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // An error dispatch is exempt, so a request with another method, such as PUT, can still render
    // here when it arrives as an error; otherwise it gets 405.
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
      // Asks for a session and an 8192-character autoflush buffer. Buffering is what lets the
      // catch block discard output that has not yet been sent.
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
// VIEW_CTX must be set by the caller. Without it getUniqueId throws, and the catch block passes
// the exception to the page's error handling.
ViewContext tempContext= (ViewContext)request.getAttribute("VIEW_CTX");
		java.lang.String uniqueId = tempContext.getUniqueId();
		String themeDir = (String)request.getAttribute("THEME_DIR");
		tempContext.getReferenceId();

		// Matching is exact and case-sensitive: only "TRUE" or "FALSE" change the session
		// attribute, so "true" or an absent parameter leaves it as it was.
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
		{
			session.setAttribute("PERSONALIZE","TRUE");
    	}
		if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
		{
			session.setAttribute("PERSONALIZE","FALSE");
		}

		
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Needs an authenticated request for getUserPrincipal. A css.path system property takes
 // precedence. When it is unset, this request's theme directory is stored JVM-wide, so later
 // requests reuse it. A missing THEME_DIR becomes the literal "null" through the string
 // concatenation.
 String username = request.getUserPrincipal().getName(); String css_path = System.getProperty("css.path",themeDir+"");
			if(System.getProperty("css.path") == null)
			System.setProperty("css.path",css_path);
		// Defaults for a normal server. Either slave check switches them to a plain button with a
		// disabled style and an error tooltip.
		String submitType="submit";
		String slaveTitle="";
		String submitClass="save_btn";
		String nextClass="next_spl";//NO I18N
		if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
			submitType="button";
			slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
			submitClass="save_btn_disabled";
			nextClass="nextd_spl";//NO I18N
		}
  
      // Each check becomes a global script variable holding the string 'true' or 'false', so
      // client scripts compare strings, not booleans.
      if (ClientUtil.isSlave())  
    {out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
    else  
    {out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
  
    if (ClientUtil.isSlaveServer()) 
   {out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
    else 
{out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
  
    if (ClientUtil.isMSSQLSlave())
   {out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
    else 
{out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
  
    if (ClientUtil.isPGSQLSlave())
    {out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
    else 
{out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      // collectParams uses the first defined table model in the order ResourceView,
      // ResourceGroupFilter, CriteriaResourceFilter, SuperResourceView. The first non-null
      // RESOURCEID replaces the div's content, so a rerun starts fresh, and each later one is
      // appended. Selected rows holding 5, null and 9 give two inputs, for 5 and 9.
      out.write("\n\n<script>\nfunction collectParams()\n{\n\tvar tbModel = getTableModelPMP(\"ResourceView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"ResourceGroupFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"CriteriaResourceFilter\");//NO I18N\n\t}\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModelPMP(\"SuperResourceView\");//NO I18N\n\t}\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"RESOURCEID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=RESOURCEID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n");
      // The form targets the opener resource view, and AjaxAPI.submit's return value decides
      // whether the browser's own submission goes ahead.
      out.write("\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n</script>\n\n<form name=\"BulkRestrictLocalRDP\" action=\"BulkRestrictLocalRDP.ve\" target=\"_opener_view_ResourceTabView\" forwardurl=\"ResourceTabView.cc\" method=\"POST\" onsubmit=\"return AjaxAPI.submit(this);\">\n");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Puts the CSRF token taken from the request into the pmpcp hidden field, where the server
      // can compare it with the cookie.
      out.print( SecurityUtil.getCSRFCookie(request));
      out.write("'/>\n");
      out.write("    \n");
      // Hidden container that collectParams fills with the RESOURCEID inputs, so they are posted
      // with the form.
      out.write("\t<div id=\"resourceId\" class=\"hide\"></div>\n<table align=center cellpadding=\"2\" width=\"100%\" cellspacing=\"0\" >\n\t<tr><td colspan = \"2\" height=\"10\"></td></tr>\n\t<div class=\"Note_cc help_ccontent\" style=\"width: 400px; margin-top: 8px; margin-left: 8px;\">\n\t<strong><img src=\"");
      out.print(css_path);
      out.write("/images/information.gif\" style=\"margin-right: 3px;\"/> ");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note",new Object[] {}));
      out.write("</strong>");
      out.print(I18N.getMsg("jsp.resources.BulkRestrictLocalRDP.Notes",new Object[] {}));
      // The checkbox starts checked. Under HTML form rules an unchecked box is left out of the
      // submission, so the server sees the parameter missing rather than a false value.
      out.write("\n\t</div>\n\t<tr>\n\t<tr>\n\t\t<td width=\"40\" align=\"right\" cellpadding=\"5px;\"><input type=\"checkbox\" name=\"bulkrestrictlocalrdp\" id=\"bulkrestrictlocalrdp\" checked/></td>\n\t\t<td valign=\"middle\" align=\"left\" height=\"30\"><label for=\"bulkrestrictlocalrdp\">");
      out.print(I18N.getMsg("jsp.resources.CreateResource.Restrict_local_account_RDP",new Object[] {}));
      out.write("</label></td>\n\t</tr>\n\t<tr>\n    \t<td colspan = \"2\" align=\"center\" height=\"20\">\n    \t<button  type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("Save",new Object[] {}));
      out.write("</em></span></button>\n\t\t&nbsp;&nbsp;\n\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[] {}));
      // collectParams is called only after the markup is written, so the resourceId div already
      // exists when the script looks it up.
      out.write("</em></span></button>\n\t\t</td>\n\t</tr>\n</table>\n</form>\n<script>\ncollectParams();\n</script>\n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly and skips error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Committed output can no longer be withdrawn, so it is flushed. Otherwise the buffer
            // is cleared so the error output starts empty.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If the failure came before a page context existed, the throwable is wrapped in a
        // ServletException for the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs after both success and failure, so the page context is returned to the factory on
      // every path.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
