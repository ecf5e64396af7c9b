/*
 * Renders a form fragment for adding a group: a labelled text box named newGroup, an Add button
 * and a warning that starts hidden, with no tag handlers involved. _jspService first rejects other
 * HTTP methods. It then runs setup that stores the PERSONALIZE flag in the session, fixes the
 * css.path system property and writes slave-status script variables. Only after that does it write
 * the table. The text box and the button call the client-side addNewGroup function with identical
 * arguments, so Enter and a click take the same path, and cssPath from the setup gives the warning
 * icon its location.
 */
package org.apache.jsp.jsp.resources;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.DispatcherType;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;
import org.apache.tomcat.InstanceManager;

public final class AddGroupInResource_jsp extends HttpJspBase
    implements JspSourceDependent,
                 JspSourceImports {

  /**
   * One factory for all instances; it supplies the page context for each request and takes it back
   * in the finally block.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Fragment paths this page depends on, each mapped to a Long; getDependants returns this map
   * object itself.
   */
  private static java.util.Map<String, Long> _jspx_dependants;

  private static final java.util.Set<String> _jspx_imports_packages;

  private static final java.util.Set<String> _jspx_imports_classes;

  static {
    // Sized for the two dependency entries put right after; the import sets below are filled only
    // here.
    _jspx_dependants = new java.util.HashMap<String, Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  public Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Only the expression factory and instance manager are set up; this page keeps no tag handler
   * pool.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Empty because _jspInit acquires nothing that needs releasing.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // A 405 goes to every method but GET, POST and HEAD, unless the request comes through an error
    // dispatch.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    JspWriter out = null;
    final java.lang.Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Session required, 8192-character buffer with auto-flush, and no error page; the buffer is
      // what lets the catch block clear partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->");
      out.write('\n');
      out.write("<!--$Id$-->");
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

	// Depends on a VIEW_CTX request attribute; without it vc is null, getUniqueId throws and the
	// page fails through handlePageException.
	ViewContext vc = (ViewContext)request.getAttribute("VIEW_CTX");
	String  uniqueId = vc.getUniqueId();
	String toolTipimgPath=(String)request.getAttribute("THEME_DIR");
    String luid = vc.getReferenceId();
	// Keep the personalization choice sent with the request in the session
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))
	{
		// Only the exact, case-sensitive strings TRUE and FALSE update the session; other values
		// leave it unchanged.
		session.setAttribute("PERSONALIZE","TRUE");
	}
	if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))
	{
		session.setAttribute("PERSONALIZE","FALSE");
	}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
java.security.Principal whoID=request.getUserPrincipal();
	// An unauthenticated request has no principal, so getName would throw here.
	String userName=whoID.getName();
	// The first request to see css.path unset fixes it JVM-wide to its THEME_DIR. Every later
	// request uses that stored value even if its own THEME_DIR differs, and a null THEME_DIR is
	// stored as 'null'.
	String cssPath=System.getProperty("css.path",toolTipimgPath+"");
	if(System.getProperty("css.path")==null)
        System.setProperty("css.path",cssPath);

String submitBtnStyle = "submit";
String submitBtnTitle = "";
String submitClass = "save_btn";
String nextButtonClass = "next_spl";
// These four values start with the normal-server settings and change to disabled ones on a slave.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
    // on a slave the submit buttons are disabled and show a tooltip instead
    submitBtnStyle = "button";
    submitBtnTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{}) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
    submitClass = "save_btn_disabled";
    nextButtonClass = "nextd_spl";
}
// The flags go out as the strings 'true' or 'false', not JavaScript booleans.
if(ClientUtil.isSlave()) {	
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
	}
      out.write('\n');
if(ClientUtil.isSlaveServer()) {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
} else {
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
   
} 
      out.write('\n');
if(ClientUtil.isMSSQLSlave()) {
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
      // Two-column layout with labels in th cells and inputs in td cells; the empty rows only add
      // vertical spacing.
      out.write("\n<table align=middle cellpadding=\"0\" width=\"100%\" cellspacing=\"0\">\n<tr>\n<th> </th>\n<td align=\"left\" height=\"20\"></td>\n</tr>\n<tr>\n<th align=left class=\"textrow\" height=\"20\" width=\"50%\">&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.resources.AddGroupInResource.Group_Name",new Object[]{}) );
      // On Enter (keyCode 13) the keypress handler returns what addNewGroup returns, so a false
      // result cancels the key. Other keys return nothing and type normally, and the button calls
      // addNewGroup with the same arguments.
      out.write("</th>\n<td width=\"50%\"><input type=\"text\" id=\"newGroup\" name=\"newGroup\" onkeypress=\"if(event.keyCode==13)return addNewGroup(9898989898,1,1);\" class=\"txtbox\" height=\"20\" size=\"17\">\n</td>\n</tr>\n<tr>\n<th> </th>\n<td align=\"left\" height=\"5\"></td>\n</tr>\n<tr>\n<td align=\"right\" height=\"20\">\n<button  type=\"button\" class=\"uni_button\"  onClick=\"return addNewGroup(9898989898,1,1);\"><span><em>");
      out.print( I18N.getMsg("jsp.resources.useaccount.AddAccount.Add",new Object[]{}) );
      // The warning span starts with class hide, and its id joins 'newGroup' to the first argument
      // passed to addNewGroup.
      out.write("</em></span></button>\n</td>\n<td align=\"left\" height=\"20\">&nbsp;&nbsp;\n<span id=\"newGroup9898989898\" class=\"hide\"><img src=");
      // cssPath comes from the css.path property above, so the icon follows whichever theme
      // directory was stored first.
      out.print(cssPath);
      out.write("/images/warning_ico.gif width=16 height=16 align=absmiddle><span class=black_error>&nbsp;&nbsp;");
      out.print( I18N.getMsg("jsp.resources.AddGroupInResource.Invalid_Group",new Object[]{}) );
      out.write("</span></span></td>\n</tr>\n<tr>\n<th> </th>\n<td align=\"left\" height=\"5\"></td>\n</tr>\n</table>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException stops the page without error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A committed response is flushed because it cannot be recalled; an uncommitted one has
        // its buffer cleared so no partial form precedes the error output.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If getPageContext never succeeded, the throwable is wrapped in a ServletException for
        // the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs whether the page finished or failed, handing the page context back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
