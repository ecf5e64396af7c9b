/*
 * Renders the resource discovery page as HTML. Each request first rejects HTTP methods other than
 * GET, POST and HEAD, then reads the view context, records an optional personalization flag in the
 * session, and publishes the server's slave status as JavaScript globals. If the edition feature
 * check passes and this server is not a slave server, it draws two tabs and embeds the "Discovery"
 * view through a pooled show-view tag, passing the request's profileType on. Otherwise it prints a
 * not-permitted panel with a link back to the home page. The tag pool is created in _jspInit and
 * released in _jspDestroy.
 */
package org.apache.jsp.jsp.resources.discovery;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.edition.FeatureEditionMapper;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

public final class DiscoveryProfile_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports {

    /**
     * Shared by every instance; supplies page contexts in _jspService and takes them back in its
     * finally block.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory;

    /**
     * Maps each included fragment path to a timestamp, so the container can reload this page when
     * one of those fragments changes.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    private static final java.util.Set<java.lang.String> _jspx_imports_packages;

    private static final java.util.Set<java.lang.String> _jspx_imports_classes;

    static {
        _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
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
        _jspx_imports_packages.add("com.adventnet.clientframework");
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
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

    /**
     * Reuses ShowViewTag handlers across requests; each handler taken with get must go back
     * through reuse before it is taken again.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody;
    private javax.el.ExpressionFactory _jsp_el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Turns a value into a JavaScript argument: null becomes the bare literal null, and anything
     * else is JavaScript-escaped and wrapped in double quotes. For example, a missing profileType
     * yields null, while "abc" yields "abc" with its quotes.
     */
    private static String toJsArgument(String value) {
        if (value == null) {
            return "null";
        }
        return "\"" + IAMEncoder.encodeJavaScript(value) + "\"";
    }

    public java.util.Set<java.lang.String> getPackageImports() {
        return _jspx_imports_packages;
    }

    public java.util.Set<java.lang.String> getClassImports() {
        return _jspx_imports_classes;
    }

    public void _jspInit() {
        // Must run before any request, because _jspService takes handlers from this pool without
        // checking it.
        _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jsp_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    public void _jspDestroy() {
        _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody.release();
    }

    public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        final java.lang.String _jspx_method = request.getMethod();
        // Error dispatches pass whatever their method, so an error page forwarded here from a PUT
        // or DELETE request still renders.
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
            // No error page, a session is required, an 8192-character buffer, and auto-flush on.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            out.write("<!--$Id$-->\n");
            out.write("<!DOCTYPE html>");
            out.write("\n<meta charset=\"utf-8\">\n");
            out.write("<!--$Id$-->\n");

            out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
            // Needs the VIEW_CTX request attribute; if it is absent, the call below throws and the
            // catch block handles the failure.
            ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
            String uniqueID = viewContext.getUniqueId();
            String themeDir = (String) request.getAttribute("THEME_DIR");
            String viewName = viewContext.getReferenceId();
            
            // The session flag is set to TRUE only when PERSONALIZE equals "TRUE" exactly, case
            // included; other values leave it as it was.
            if(!((request.getParameter("PERSONALIZE") == null) || !(request.getParameter("PERSONALIZE").equals("TRUE")))) {
      		session.setAttribute("PERSONALIZE","TRUE");
    		}
     	    // In the same way, only an exact "FALSE" turns the flag off, so a request without the
     	    // parameter keeps the earlier choice.
     	    if(!((request.getParameter("PERSONALIZE") == null) || !(request.getParameter("PERSONALIZE").equals("FALSE")))) {
      		session.setAttribute("PERSONALIZE","FALSE");
    		}
    		out.write('\n');

            out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
            String userName=request.getUserPrincipal().getName();
            // The first request to run this sets css.path for the whole JVM to its theme
            // directory; later requests find it set and leave it unchanged.
            String csspath = System.getProperty("css.path",themeDir+"");
            if(System.getProperty("css.path") == null){
                System.setProperty("css.path",csspath);
            }
            // Submit buttons are disabled on slave servers.
            String submitType = "submit";
            // Defaults for a normal server; the block below swaps in the disabled look, a plain
            // button type and a red tooltip when this server is a slave or an MSSQL slave.
            String slaveTitle = "";
            String submitClass = "save_btn";
            String nextClass = "next_spl";
     
            if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
            {
                submitType = "button";
                // The message text is placed inside a single-quoted JavaScript string within a
                // double-quoted onmouseover attribute.
                slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";        
                submitClass = "save_btn_disabled";
                nextClass = "nextd_spl";
            }
            if(ClientUtil.isSlave()) {
                // Each flag is written as the quoted string 'true' or 'false', not as a boolean,
                // so scripts on the page must compare against those strings.
                out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
            }
            else {
                    out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
                }
            out.write('\n');
            if(ClientUtil.isSlaveServer()) {
                    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
                }
            else {
                    out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
                }
            out.write('\n');
            if(ClientUtil.isMSSQLSlave()) {
                    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
                }
            else {
                    out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
                }
            out.write('\n');
            if(ClientUtil.isPGSQLSlave()) {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
            }
        else {
                out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

            }
            out.write('\n');
            out.write('\n');
    // The above code checks for the slave environment.
    // For slave, submit button is made as and input type Button and onmove over and onmouseout conditions are added.
            out.write('\n');
            out.write('\n');
            out.write('\n');

// May be null when the request has no profileType parameter.
String profileType=request.getParameter("profileType");
String themesDir=ThemesAPI.getThemeDirForRequest(request);
// String concatenation turns a missing parameter into "profileType=null".
String showViewParams="profileType="+profileType;

            out.write('\n');
            // The tabs and the embedded view appear only when the edition feature check passes and
            // the slave-server flag is false; otherwise the else branch draws the not-permitted
            // panel.
            if(FeatureEditionMapper.featureEnabled((byte)24) && !ClientUtil.isSlaveServer){
                out.write("\n<table width=\"100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"1\" align=\"center\" style=\"margin-top:5px\">\n    <tr>\n        <td class=\"linkTabs linkpads linktabbg\">\n            <ul class=\"plaintab\">\n                <li class=\"selected\" id=");
                out.print( "resourceDiscovery_li" );
                out.write("><a href='javascript:ShowHideLSTable(\"resourceDiscovery\",");
                // Two layers of escaping, because the argument sits in a JavaScript call inside a
                // single-quoted href attribute: toJsArgument escapes it for the script, and the
                // HTML-attribute encoding keeps its quotes from ending the attribute. A
                // profileType of abc becomes an encoded "abc", and a missing one becomes null.
                out.print( IAMEncoder.encodeHTMLAttribute(toJsArgument(profileType)) );
                out.write(");'>");
                out.print( I18N.getMsg("jsp.resources.discovery.ResourceDiscovery.Resource_Discovery") );
                out.write("</a></li>");
                out.write("\n                <li class=\"notselected\" id=");
                out.print( "discoveryStatus_li" );
                out.write("><a href='javascript:ShowHideLSTable(\"discoveryStatus\",");
                out.print( IAMEncoder.encodeHTMLAttribute(toJsArgument(profileType)) );
                out.write(");'>");
                out.print( I18N.getMsg("jsp.resources.discovery.ResourceDiscoveryStatus.discovery") );
                out.write("</a></li>");
                // The embedded view is written into the tabToDisplay div, which is left open here
                // and closed after the tag has run.
                out.write("\n               </ul>\n        </td> \n    </tr>\n    <tr>\n        <td>\n            <div id=\"tabToDisplay\">\n                ");
                //  clientcomponents:showview
                com.adventnet.client.view.web.ShowViewTag _jspx_th_clientcomponents_showview_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
                _jspx_th_clientcomponents_showview_0.setPageContext(_jspx_page_context);
                // A null parent marks this as a top-level tag, not nested in another tag.
                _jspx_th_clientcomponents_showview_0.setParent((javax.servlet.jsp.tagext.Tag) null);
                _jspx_th_clientcomponents_showview_0.setViewName("Discovery");
                // The view receives the profile type as a single name=value pair.
                _jspx_th_clientcomponents_showview_0.setViewParams(showViewParams);
                // The tag has no body, so the value doStartTag returns is not used.
                int _jspx_eval_clientcomponents_showview_0 = _jspx_th_clientcomponents_showview_0.doStartTag();
                // When the tag asks to skip the rest of the page, the handler goes back to the
                // pool before returning, and the finally block still releases the page context.
                if (_jspx_th_clientcomponents_showview_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody.reuse(_jspx_th_clientcomponents_showview_0);
                    return;
                }
                // Returns the handler on the normal path too, so it can serve later requests.
                _jspx_tagPool_clientcomponents_showview_viewName_viewParams_nobody.reuse(_jspx_th_clientcomponents_showview_0);
                out.write("\n            </div>\n        </td>\n    </tr>\n</table>\n");
            }else{
                out.write("\n    <table width=\"60%\"  border=\"1\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"errorBg\">\n\t  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
                out.print(themesDir);
                out.write("/images/error_image_big.gif\" style=\"float:left; margin-left:10px;\"></td> \n\t\t\t\t\t\t<td height=\"30\" valign=\"bottom\" nowrap class=\"errorTitle\">");
                out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted") );
                out.write("</td> ");
                out.write("\n\t\t\t\t\t\t\t</tr> <tr><td height=\"60\" valign=\"top\" class=\"errorContent\"><p>");
                out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.This_may_be_due_to") );
                out.write("</p>  ");
                out.write("\n\t<ul><li>");
                out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_1") );
                out.write("</li><li>");
                out.print( I18N.getMsg("java.Discovery.ResourceDiscoveryStatus.Not_permitted.Reason_2") );
                // The home link is built from the request's own host name and port, always with
                // the https scheme.
                out.write("</li></ul></td></tr> <tr><td valign=\"top\">&nbsp;</td> <td align=\"right\" nowrap><a href=\"https://");
                out.print( request.getServerName() );
                out.write(':');
                out.print( request.getServerPort() );
                out.write("\"><img alt=\"\" src=\"");
                out.print(themesDir);
                out.write("/images/go_to_home.gif\" style=\"float:right;\" border=\"0\" class=\"hand\"></a> ");
                out.write("\n\t\t&nbsp;&nbsp;&nbsp;\n\t\n\t&nbsp;</td></tr></table></td></tr>\n\t</table>\n\t");
            }
            out.write('\n');
        } catch (java.lang.Throwable t) {
            // A SkipPageException only means output should stop, so it is not reported as an
            // error.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)){
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try {
                        // Once the response is committed, the content already sent cannot be taken
                        // back, so the rest of the buffer is flushed; before that, the partial
                        // page is cleared so an error page can replace it.
                        if (response.isCommitted()) {
                            out.flush();
                        } else {
                            out.clearBuffer();
                        }
                    } catch (java.io.IOException e) {}
                // Without a page context, the failure happened before setup finished, so it is
                // wrapped and rethrown to the container.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }
        } finally {
            // Runs on every path, including the early return after SKIP_PAGE, so each page context
            // obtained above goes back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
