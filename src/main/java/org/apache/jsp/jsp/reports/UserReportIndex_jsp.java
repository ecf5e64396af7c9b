/*
 * Serves the user report entry page: it writes a loading image and a script that fetches the
 * report for one user asynchronously and swaps it into the page. It first runs the same shared
 * setup steps as the other report pages: it reads the view context and theme directory, stores a
 * PERSONALIZE choice in the session, fixes the JVM-wide css.path property and emits JavaScript
 * flags for the slave state. The only page-specific input is the USERID parameter, which is parsed
 * as a number and passed on to UserReport.cc. Errors go through the page context's error handling,
 * and the context is released on every path.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;

import java.security.Principal;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class UserReportIndex_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {
    private static final javax.servlet.jsp.JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    /**
     * Included fragment paths paired with Long values, built once in the static block and reported
     * through getDependants.
     */
    private static java.util.Map<java.lang.String, java.lang.Long> _jspx_dependants;
    /**
     * Package imports and class imports, reported through getPackageImports and getClassImports.
     */
    private static final java.util.Set<java.lang.String> _jspx_imports_packages;
    private static final java.util.Set<java.lang.String> _jspx_imports_classes;
    static {
        _jspx_dependants = new java.util.HashMap<java.lang.String, java.lang.Long>(2);
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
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
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
        _jspx_imports_packages.add("com.adventnet.clientframework");
        _jspx_imports_packages.add("com.adventnet.passtrix.ed");
        _jspx_imports_packages.add("javax.servlet.http");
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

    public java.util.Map<java.lang.String, java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    public java.util.Set<java.lang.String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public java.util.Set<java.lang.String> getClassImports() {
        return _jspx_imports_classes;
    }

    public void _jspInit() {
        // Called once before the first request, caching the EL factory and instance manager for
        // this servlet instance.
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
    }

    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Requests other than GET, POST and HEAD receive a 405, except error dispatches, which are
        // rendered whatever their method.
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
            // Session-enabled page context with an 8192-character auto-flushing buffer, so the
            // session obtained below is non-null.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write("<!--$Id$-->\n");
            out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
	
	// VIEW_CTX must be set by the caller; a null context makes getUniqueId throw, sending the
	// request to error handling before any report markup is written.
	ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
	String uid = vc.getUniqueId();
	String theme_dir= (String)request.getAttribute("THEME_DIR");
	String source1 =vc.getReferenceId();

	
	// Only the exact strings TRUE and FALSE change the session's PERSONALIZE value; any other
	// value leaves it as it was.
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
 // An unauthenticated request has no principal, so getName throws here.
 Principal prin =request.getUserPrincipal();
String str = prin.getName();
// The first request that finds css.path unset fixes it JVM-wide from its own THEME_DIR. On every
// later request cssPath, which is used below for the loading image, is that stored value.
String cssPath = System.getProperty("css.path",theme_dir+"");
if(System.getProperty("css.path") == null){
	System.setProperty("css.path",cssPath);
}


        String submitType="submit";
        String slaveTitle="";
        String submitClass="save_btn";
        String nextClass = "next_spl";
		// In slave setups the submit values switch to a plain button with a disabled style and a
		// localized red tooltip.
		if(com.adventnet.passtrix.client.util.ClientUtil.isSlave() || com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave){
            submitType="button";
            slaveTitle="onmouseover=\"Tip('"+com.adventnet.i18n.I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
            submitClass="save_btn_disabled";
            nextClass = "nextd_spl";
        }  
	// Server state reaches client scripts as global variables holding the strings 'true' or
	// 'false'.
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlave()){
            out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
        }
        else
        {
            out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
        }
        out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isSlaveServer()){
    	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
	}
	else
	{
    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
	}
         out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isMSSQLSlave()){
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else
	{
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
         out.write('\n');
	if(com.adventnet.passtrix.client.util.ClientUtil.isPGSQLSlave()){
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
	}
	else
	{
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
	}
        out.write("\n\n\n");
 
// USERID must be a decimal number; Long.parseLong throws on a missing or malformed value, and the
// page falls into error handling. Because the value is parsed, only digits and an optional minus
// sign reach the script below: USERID=42 yields reqparams "USERID=42".
Long userId = Long.parseLong(request.getParameter("USERID"));
Long templateId = userId;
String title = I18N.getMsg("java.ReportUtil.User_Report");

            // The loading image stays visible until the asynchronous request succeeds, and the
            // empty userreport div is where the fetched report is placed.
            out.write("\n<div id=\"userreportimg\" class=\"reportGeneration\"><img src='");
            out.print(cssPath);
            out.write("/images/generating_report.gif' /></div> \n<div id=\"userreport\"></div> \n\n<script>\nvar reqparams=\"USERID=");
            out.print(userId);
            // On success the script trims the response HTML, hides the loading image by giving it
            // the hide class, and replaces the userreport div's contents. Only a success callback
            // is passed, so the image is hidden only when the request succeeds.
            out.write("\";//NO I18N\nvar url = \"UserReport.cc\";//NO I18N\nvar updateStatus = function(response,reqOptions)\n{\n    var res = trim(response.getOnlyHtml());\n    document.getElementById(\"userreportimg\").className=\"hide\";\n    document.getElementById(\"userreport\").innerHTML = res;\n};\nAjaxAPI.sendRequest({URL:url,PARAMETERS:reqparams,ONSUCCESSFUNC:updateStatus});\n </script>\n  \n  \n");
        } catch (Throwable t) {
            // SkipPageException ends the page silently. For other errors, uncommitted buffered
            // output is discarded, or committed output is flushed, before error handling runs.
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
                // Without a page context, the error is wrapped in a ServletException for the
                // container.
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
                else{
                    throw new ServletException(t);
                }
            }
        } finally {
            // Always returns the page context to the factory, including after errors.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
