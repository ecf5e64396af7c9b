/*
 * Renders a small dialog fragment containing a localized notice and two buttons: one calls
 * showViewInCA("TwoFactorConfig") and the other calls closeDialog(). _jspService is the only
 * request path. It rejects unsupported HTTP methods, reads the view context and theme directory
 * from request attributes, and mirrors a PERSONALIZE parameter into the session. It then seeds the
 * JVM-wide css.path property and writes four JavaScript flags for the server's slave roles before
 * the markup. The static dependency map and import sets reach the container through the three
 * getters, and _jspInit runs once before any request.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class TwoFactorAuthAlert_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by all instances; each request borrows a page context from it and hands it
   * back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment to a timestamp, returned by getDependants so the container can
   * tell when an include has changed and the page must be rebuilt.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Filled once in the static blocks below and returned as-is by getPackageImports and
   * getClassImports.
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
  }

  /**
   * Both fields are assigned in _jspInit from the servlet config and hold per-instance container
   * services.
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

  public void _jspInit() {
    // Needs the servlet config, so this can only run after the container has initialized the
    // servlet.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches pass for any method so this page can still render as an error target. A
    // plain PUT, for example, gets a 405 response and nothing else runs.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method) && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    javax.servlet.jsp.PageContext pageContext = null;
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
      // Never null here because the page context was created with a session required; the
      // PERSONALIZE writes below rely on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n");
      out.write("\n\n\n");
      out.write("\n");
      out.write("\n\n\n\n\n\n\n");
      // The caller must set VIEW_CTX; without it getUniqueId throws, and the catch block below
      // handles the exception.
      ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
      String forwardName = viewContext.getUniqueId();
      String themedirectory = (String)request.getAttribute("THEME_DIR");
      String ViewID = viewContext.getReferenceId();
      // Only the exact strings TRUE and FALSE change the session flag; "true" or any other value
      // leaves the current setting untouched.
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE"))   {
	session.setAttribute("PERSONALIZE","TRUE");
      }
      if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE"))   {
	session.setAttribute("PERSONALIZE","FALSE");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n");
      out.write("\n\n\n\n");

// Requires an authenticated request, since getUserPrincipal returns null otherwise and getName
// would throw.
String userName    = request.getUserPrincipal().getName();
// Concatenating with "" turns a missing THEME_DIR into the text "null" instead of a null default.
String cssPathName = System.getProperty("css.path",themedirectory+"");
// The property is JVM-wide, so the first request to run this sets it and later requests with a
// different theme directory leave it unchanged.
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",cssPathName);
}
String submitBtnName = "submit";
String customTitle="";
String customClass="save_btn";
String customNxtClass="next_spl";
// In slave mode these locals switch to a plain button type, a disabled button class, and a red
// tooltip. The tooltip's localized message is embedded inside a single-quoted JavaScript string.
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
	submitBtnName = "button";
	String mssg = I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{});
	customTitle="onmouseover=\"Tip('"+mssg+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	customClass="save_btn_disabled";
	customNxtClass="nextd_spl";
}
// Each flag is written as the quoted string 'true' or 'false', so scripts see a string and must
// compare against 'true' rather than test truthiness.
if(ClientUtil.isSlave() ){
out.write("\n<script>\nvar isSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
// Same pattern for the slave-server role.
if(ClientUtil.isSlaveServer() ){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
// Same pattern for the MSSQL slave role, using the method call.
if(ClientUtil.isMSSQLSlave() ){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");

}out.write('\n');
// Same pattern for the PGSQL slave role; all four flags are written on every request.
if(ClientUtil.isPGSQLSlave() ){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = '");
out.print(true);
out.write("';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = '");
out.print(false);
out.write("';\n</script>\n");
}out.write('\n');
out.write("\n<br><div style=\"width:300px; margin-bottom:10px;\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.twofactor.TwoFactorAuthAlert.Desired_Twofactor_authentication_is_not",new Object[]{}) );
// The onClick attribute is single-quoted so the view name inside the JavaScript call can use
// double quotes.
out.write("</div>\n<div align=\"center\">\n<button  type=\"button\" class=\"uni_button\" onClick='javascript:showViewInCA(\"TwoFactorConfig\");'><span><em>");
out.print(I18N.getMsg("jsp.UsrGrpTwoFactorSetting.Enable",new Object[]{}) );
out.write("</em></span></button>\n&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel",new Object[]{}) );
out.write("</em></span></button>\n</div>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means processing was deliberately stopped, so it is swallowed without
      // any error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If headers are already sent, the buffered output is flushed because it can no longer be
        // discarded. Otherwise the partial page is cleared so the error output starts clean.
        // IOExceptions here are ignored so the original throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context routes the failure to the error handling configured for the page. If
        // the context was never created, the throwable is wrapped and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including method rejection after the try begins and exceptions, so the
      // borrowed page context is always returned.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
