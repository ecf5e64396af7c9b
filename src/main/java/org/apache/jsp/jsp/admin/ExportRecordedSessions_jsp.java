/*
 * Renders an HTML dialog that offers to export recorded sessions, showing how many are pending and
 * where they will go. Each request goes through _jspService, which rejects methods other than GET,
 * POST and HEAD and obtains a page context and writer. It then reads the view context and theme
 * from request attributes, records a PERSONALIZE choice in the session and emits four script flags
 * for the server's slave role before writing the form. The static import and dependency sets are
 * shared by all instances and exposed through the three getters, while _jspInit fills the
 * per-instance fields once before requests are served. Any throwable is routed through the page
 * context's error handling, and the context is released in every case.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.client.util.RecordingAutoLogonUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

public final class ExportRecordedSessions_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports{

  /**
   * One shared factory supplies the page context for every request and the application context at
   * init.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Include paths mapped to millisecond timestamps, filled once in the static block; getDependants
   * returns this same map rather than a copy.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> dependants;

  private static final java.util.Set<java.lang.String> packageImports;
  private static final java.util.Set<java.lang.String> classImports;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Included fragments with their timestamps, and the page's imports as reported to Jasper
  static {
    dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    packageImports = new java.util.HashSet<>();
    packageImports.add("com.adventnet.passtrix.edition");
    packageImports.add("com.adventnet.client.util");
    packageImports.add("java.util");
    packageImports.add("com.adventnet.persistence");
    packageImports.add("java.text");
    packageImports.add("com.adventnet.passtrix.client.util");
    packageImports.add("javax.servlet.jsp");
    packageImports.add("javax.servlet");
    packageImports.add("com.adventnet.passtrix");
    packageImports.add("com.adventnet.passtrix.utils");
    packageImports.add("com.adventnet.ds.query");
    packageImports.add("com.adventnet.i18n");
    packageImports.add("com.adventnet.client.action.web");
    packageImports.add("com.adventnet.clientcomponents");
    packageImports.add("com.adventnet.clientframework");
    packageImports.add("com.adventnet.passtrix.remote.utils");
    packageImports.add("com.adventnet.passtrix.ed");
    packageImports.add("javax.servlet.http");
    classImports = new java.util.HashSet<>();
    classImports.add("com.adventnet.client.util.web.WebClientUtil");
    classImports.add("com.adventnet.client.view.web.WebViewAPI");
    classImports.add("com.adventnet.client.themes.web.ThemesAPI");
    classImports.add("com.adventnet.client.view.web.ViewContext");
    classImports.add("com.adventnet.client.util.web.WebConstants");
    classImports.add("com.adventnet.iam.xss.IAMEncoder");
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return dependants;
  }

  public java.util.Set<java.lang.String> getPackageImports() {
    return packageImports;
  }

  public java.util.Set<java.lang.String> getClassImports() {
    return classImports;
  }

  /**
   * Both fields are resolved from the servlet config once, at init, rather than per request.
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
// Error dispatches bypass the check so an error page can still render whatever the original method
// was; a PUT, for example, gets a 405 and nothing else.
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
      // The page context is created with session support, a buffer of 8192 and auto-flush on; the
      // buffer is what lets the catch block discard partial output that has not been committed
      // yet.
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

	com.adventnet.client.view.web.ViewContext ViewCtx=null;
	// The request must carry VIEW_CTX; without it getUniqueId throws a NullPointerException, which
	// ends up in the catch block below.
	ViewCtx=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	String VIEW_NAME_UBREAD=ViewCtx.getUniqueId();
	String genImgsPath = (String) request.getAttribute("THEME_DIR");
  	
	String viewname = ViewCtx.getReferenceId();
	// Only the exact, case-sensitive strings "TRUE" or "FALSE" change the session flag; "true", an
	// empty value or no parameter leave any earlier choice in place.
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

	// The user principal is dereferenced directly, so the request has to be authenticated.
	String remoteuserName=request.getUserPrincipal().getName();
	// css.path is a JVM-wide system property, so the first request that finds it unset fixes it
	// for every later page; concatenating with "" turns a missing theme dir into the text "null".
	String csspath = System.getProperty("css.path", genImgsPath+""); 
	if(System.getProperty("css.path") == null){ 
		System.setProperty("css.path", csspath);
	}
	

    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";

    // When either slave check holds, the defaults switch to a plain button type, disabled style
    // classes and a red tooltip built from a localized message.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }

	// The four flags are emitted as quoted strings, so client script sees 'false' as a non-empty,
	// truthy string and has to compare text rather than test truth.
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

out.write('\n');
out.write('\n');
out.write('\n');

    // The count is read once and used for the message, the hidden field and the button state, so
    // all three agree within one render.
    int count = RecordingAutoLogonUtil.getExportCount();
    String errorMsg = I18N.getMsg("java.AuditConstants.Recorded_Sessions_Export_Finished");  
    // "NOTSET" means no external location is configured, and then the default folder is shown;
    // otherwise the configured path is used. With a count of 3, for example, the message is built
    // from {3, that path}.
    String extLocation = PMPUtils.getExternalRecSessionLocation().equals("NOTSET") ? PMPUtils.getDefaultRecSessFolder() : PMPUtils.getExternalRecSessionLocation();

out.write("\n<form name=\"ExportRecordedSessions\">    \n\t<table align=center cellpadding=\"2\" width=\"100%\" cellspacing=\"0\" >\n\t\t<tr>\n\t\t\t<td colspan=\"3\" valign=\"middle\" align=\"left\" height=\"30\">\n\t\t\t\t<br/><span class=\"help_heading\">");
out.print(I18N.getMsg("pmp.config.Export_Recorded_Files"));
out.write("</span><br/><label for=\"purge_flag\">");
out.print(I18N.getMsg("jsp.audit.recordedsessions.Export_recorded_sessions", new Object[] {count, extLocation}));
// The field is both hidden and disabled, and browsers leave disabled inputs out of submitted form
// data, so the count is present only in the markup.
out.write("</label><input type=\"text\" style=\"display:none\" name=\"purge_audit\" id=\"purge_audit\" disabled=\"disabled\" size=\"4\" class=\"txtbox\" value=\"");
out.print(count);
out.write("\" ><br/><br/>\n\t\t\t</td>\n\t\t</tr>\n\t  \t<tr valign=\"top\">\n\t  \t\t<td height=\"30\" colspan=\"3\" align=\"center\">\n\t\t\t\t<button  type=\"button\" id=\"own_id_btn\"  ");
// With nothing to export, the button gets no click handler, a disabled class and a hover tip
// showing the finished message; any positive count wires it to exportRecordedSessions().
if(count == 0){
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(errorMsg);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
}else{
out.write("onClick=\"exportRecordedSessions()\"  class=\"uni_button\"");
}
out.write("><span><em>");
out.print(I18N.getMsg("jsp.auditExportOption.export"));
out.write("</em></span></button>\n\t\t\t\t&nbsp;&nbsp;\n\t\t\t\t<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n\t\t\t</td>\n\t  \t</tr>\n\t</table>\n</form>\n");
    } catch (Throwable t) {
      // A SkipPageException is swallowed so the output written so far stands.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // A committed response cannot be withdrawn, so its buffer is flushed; otherwise the buffer
        // is cleared so error handling starts from an empty body. An IOException here is ignored
        // so the original throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // If getPageContext itself failed there is no page context, so the throwable is wrapped in
        // a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Returns the context to the factory on both normal and exceptional exit.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
