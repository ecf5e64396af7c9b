/*
 * Renders a short HTML notice explaining why the failover service is unavailable, followed by a
 * close button. Before writing the notice, _jspService runs the same preparation as the export
 * dialog: method check, page context, view context, PERSONALIZE session flag, css.path and four
 * slave-role script flags. Three independent checks each append one localized reason, so anywhere
 * from zero to three reasons can appear together. Static import and dependency sets are shared
 * across instances through the getters. Errors are routed through the page context, which is
 * always released.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

public final class FailoverServiceError_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent,org.apache.jasper.runtime.JspSourceImports{

  /**
   * Shared by every instance; supplies the page context per request and the application context at
   * init.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Include paths mapped to millisecond timestamps, built in the static block; getDependants hands
   * back this same map.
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
   * Resolves the expression factory and instance manager from the servlet config once, before
   * requests are served.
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
// Any method other than GET, POST or HEAD gets a 405, except on an error dispatch, so the page can
// still render as an error target whatever method triggered it.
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
      // Session creation is requested, so session is non-null below; the 8192 buffer with
      // auto-flush lets the catch block drop output that has not yet been sent.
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
	// VIEW_CTX must be set on the request; a missing attribute makes getUniqueId throw, and the
	// failure goes to the catch block.
	ViewCtx=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
	String VIEW_NAME_UBREAD=ViewCtx.getUniqueId();
	String genImgsPath = (String) request.getAttribute("THEME_DIR");
  	
	String viewname = ViewCtx.getReferenceId();
	// The session flag changes only for the exact strings "TRUE" and "FALSE"; any other value
	// keeps the current setting.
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
	// Sets the JVM-wide css.path only when it is absent, so the first request's theme directory
	// applies to all later pages.
	String csspath = System.getProperty("css.path", genImgsPath+""); 
	if(System.getProperty("css.path") == null){ 
		System.setProperty("css.path", csspath);
	}
	

    String submitType = "submit";
    String slaveTitle = "";
    String submitClass = "save_btn";
    String nextClass = "next_spl";

    // When either slave check holds, the defaults become a plain button type, disabled classes and
    // a red localized tooltip.
    if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
        submitType = "button";
        slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
        submitClass = "save_btn_disabled";
        nextClass = "nextd_spl";
    }

	// Each flag is written as a quoted string literal, so scripts must compare against 'true'
	// rather than rely on truthiness.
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
out.write("\n<br>\n<div style=\"width:300px; margin-bottom:10px;\" class=\"help_ccontent\">\n\t");
// The three checks are not exclusive: a non-Windows, non-MSSQL install without the edition feature
// prints all three messages in sequence, and when every check passes the box is left empty.
if (!ClientUtil.isWindows) {
out.write("\n\t\t");
out.print(I18N.getMsg("jsp.admin.Failover_Service.Available_only_for_Windows_Installation"));
out.write("\n\t");
}
if (!ClientUtil.isMSSQLSlave()) {
out.write("\n\t\t");
out.print(I18N.getMsg("jsp.admin.Failover_Service.Available_only_for_mssql_setup"));
out.write("\n\t");
}
// The feature is looked up by its numeric code in the edition mapper; only the enabled or disabled
// result matters here.
if (!FeatureEditionMapper.featureEnabled((byte) 24)) {
out.write("\n\t\t");
out.print(I18N.getMsg("jsp.admin.Failover_Service.Available_only_for_enterprise_editions"));
out.write("\n\t");
}
out.write("\n</div>\n<div align=\"center\">\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("jsp.License.Close"));
out.write("</em></span></button>\n</div>\n  \n  \n");
    } catch (Throwable t) {
      // A SkipPageException is left alone. For any other throwable, the unsent buffer is cleared,
      // or flushed if the response is already committed, and an IOException from that step is
      // ignored.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Delegates to the page context's error handling; if getPageContext itself failed, the
        // throwable is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Releases the page context on both normal and exceptional exit.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
