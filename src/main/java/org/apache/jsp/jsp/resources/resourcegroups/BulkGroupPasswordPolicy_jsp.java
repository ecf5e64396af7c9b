/*
 * Renders a dialog fragment where the user picks a password policy to apply to the resource groups
 * selected in a table view. The _jspService method handles requests in this order: it rejects
 * unsupported HTTP methods, then sets up the page context and reads the view context and theme
 * directory from request attributes. It then writes JavaScript flags describing slave status and
 * emits a form whose policy options come from PersistenceHandler.getCustomRuleName(). An inline
 * script copies the selected rows' GROUPID values into hidden inputs. Any throwable other than
 * SkipPageException goes through the buffer handling in the catch block, and the page context is
 * released in finally.
 */
package org.apache.jsp.jsp.resources.resourcegroups;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class BulkGroupPasswordPolicy_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every instance of this page; it hands out the page context for each request and the
   * application context read in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Maps each included fragment path to a timestamp so the JSP container can tell when those
    // includes have changed.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
    // getPackageImports and getClassImports return these two sets to the container.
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

  /**
   * Runs once before any request is served and caches the expression factory and instance manager
   * for this servlet instance.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final java.lang.String _jspx_method = request.getMethod();
// A PUT or DELETE, for example, gets a 405 here. The one exception is a request dispatched as an
// error, which passes whatever its method.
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
      // No error page URL, a session is required, and the 8192-character output buffer
      // auto-flushes when full.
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
      com.adventnet.client.view.web.ViewContext vc = null;
// The VIEW_CTX attribute must be set before this page is included. If it is null, getUniqueId
// throws and control goes to the catch block.
vc = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
String uid = vc.getUniqueId();
String THEME_DIR = (String)request.getAttribute("THEME_DIR");
String REF_ID = vc.getReferenceId();
// Only the exact values TRUE and FALSE update the session flag. Any other value, or a missing
// parameter, leaves the session as it was.
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) 
	session.setAttribute("PERSONALIZE","TRUE");
if(request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) 
	session.setAttribute("PERSONALIZE","FALSE");

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

// Needs an authenticated request, because a null principal makes getName throw.
String userName = request.getUserPrincipal().getName();
// Takes css.path from the JVM properties if present, otherwise the THEME_DIR attribute. The
// empty-string concatenation turns a missing attribute into the text "null". Because the value is
// then stored as a system property, the first request's theme directory is kept for every later
// request in the JVM.
String CSSPATH =System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));

			if(System.getProperty("css.path")==null)
				System.setProperty("css.path",CSSPATH);

			String disabled             = "submit";
			String titleAttr            = "";
			String className  			= "save_btn";
			String nextBtn = "next_spl";
							

			// On a slave server, the defaults are swapped for a non-submitting button type, a
			// tooltip carrying a localized message, and disabled style classes.
			if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) 			// Slave Changes
			{
				disabled  	  	   = "button";
				titleAttr 	       = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
				className          = "save_btn_disabled";									
				nextBtn            = "nextd_spl";
			}

			 // Each status check emits a global string variable set to 'true' or 'false' that
			 // scripts on the page can test.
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
      out.write('\n');
 // The returned list supplies the policy names; each element's toString is used as both option
 // value and label.
 ArrayList ruleName = PersistenceHandler.getCustomRuleName(); 
      // collectParams reads the GroupView table model and falls back to SuperGroupView. For each
      // selected row whose GROUPID is not null, it writes a hidden GROUPID input into the
      // resourceId cell. The first such row replaces that cell's content and later rows append to
      // it. For example, selected rows with GROUPIDs 5 and 7 give two hidden GROUPID inputs
      // submitted with the POST.
      out.write("\n<script>\nfunction collectParams()\n{\n\tvar tbModel = getTableModel(\"GroupView\");//NO I18N\n\tif(tbModel==undefined)\n\t{\n\t\ttbModel = getTableModel(\"SuperGroupView\");//NO I18N\n\t}\n\n\tvar selectedIndices = tbModel.getSelectedRowIndices();\n\tvar colIndex = tbModel.getColumnIndex(\"GROUPID\");//NO I18N\n\tvar i=0;\n\tfor(var count=0; count < selectedIndices.length; count++){\n\t\tvar rowVal = selectedIndices[count];\n\t\tvar colVal = tbModel.getValueAt(rowVal, colIndex);\n\t\tif(colVal != null)\n\t\t{\n\t\t\tif(i==0)\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML=params;\n\t\t\t}\n\t\t\telse\n\t\t\t{\n\t\t\t\tvar params=\"<input type=hidden name=GROUPID value=\"+colVal+\">\";\n\t\t\t\tdocument.getElementById('resourceId').innerHTML= document.getElementById('resourceId').innerHTML + params;\n\t\t\t}\n\t\t\ti++;\n\t\t}\n\t}\n}\n</script>\n<form name=\"BulkGroupPasswordPolicy\" action=\"BulkGroupPasswordPolicy.ve\" target=\"_opener_view_ResourceGroupView\" forwardurl=\"ResourceGroupView.cc\" method=\"POST\" validatefunc=\"validateForm\" alerttype=\"Custom\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return ChangePasswordPolicy(this);\" style=\"margin:0px;padding:0px;\">\n");
      out.write("     ");
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      // Puts the request's CSRF cookie value into the pmpcp hidden field so it is posted back with
      // the form.
      out.print( SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      out.write("\n\t<input type=\"hidden\" name=\"SKIP_PREF\" value=\"true\" />\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n<tr><td height=\"10\"></td></tr>\n  <tr>\n    <th align=center class=\"textrow\" valign=\"middle\" height=\"35\">");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.BulkGroupPasswordPolicy.Select_a_Password_Policy_to"));
      out.write("</th>\n    </tr>\n\t<tr>\n <td valign=\"middle\" align=\"center\" height=\"30\">\n \t<select name=\"POLICY\" class=\"txtbox\" >\n ");
 // An empty rule list produces a select with no options.
 for(int i = 0; i < ruleName.size(); i++ ){ 
      out.write("\n <option value=\"");
      // The value uses attribute encoding because it sits inside quotes, while the visible label
      // uses HTML body encoding.
      out.print( IAMEncoder.encodeHTMLAttribute(ruleName.get(i).toString()));
      out.write('"');
      out.write('>');
      out.print( IAMEncoder.encodeHTML(ruleName.get(i).toString()) );
      out.write("</option> \n");
 } 
      out.write("\n</select>\n</td>\n  </tr>\n  <div class=\"Note_cc help_ccontent\" style=\"width: 400px; margin-top: 8px; margin-left: 8px;\">\n\t  <strong><img src=\"");
      // The note icon's path is built from the CSSPATH value resolved earlier.
      out.print(CSSPATH);
      out.write("/images/information.gif\" style=\"margin-right: 3px;\"/> ");
      out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Note"));
      out.write(" </strong>\n");
      out.print(I18N.getMsg("jsp.resources.resourcegroups.BulkGroupPasswordPolicy.You_can_set_a_Password"));
      out.write("\n  </div>\n<tr><td height=\"8\" id=\"resourceId\"></td></tr>\n  <tr>\n    <td align=\"center\" height=\"20\">\n<button  type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
      out.print(I18N.getMsg("Save"));
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel"));
      // This script is written after the form and the resourceId cell, so both exist in the page
      // when collectParams looks them up.
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n</form>\n<script>\n\tcollectParams();\n</script>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException means the page stopped output on purpose, so it is not treated as an
      // error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If headers have already been sent, whatever is buffered is flushed. Otherwise partial
        // output is discarded so error handling starts with an empty buffer.
        if (out != null && out.getBufferSize() != 0)
          try { 
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, which happens when getPageContext itself fails, the throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit path, including early errors, so the page context goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
