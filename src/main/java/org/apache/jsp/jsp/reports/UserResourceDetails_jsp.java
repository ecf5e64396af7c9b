/*
 * Renders an HTML fragment with the resource access details of the user whose numeric id comes in
 * the USERID request parameter. _jspInit builds a tag handler pool; each _jspService call borrows
 * a ShowViewTag from it and returns it, and _jspDestroy releases the pool. _jspService rejects
 * disallowed HTTP methods and sets up the page context and writer. It then records any PERSONALIZE
 * choice in the session and writes script flags for the replication state. Last, it shows one of
 * two views depending on whether the user is a super admin. Failures are cleared or flushed and
 * handed to the page context, which the finally block always releases.
 */
package org.apache.jsp.jsp.reports;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPNotificationUtils;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

public final class UserResourceDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory shared by every instance; it hands out and takes back a page context on each
   * request and supplies the application context in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the paths of included fragments to Long values; getDependants returns this same map to
   * the container.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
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

  /**
   * Must exist before any request; _jspInit creates it, and the servlet lifecycle runs _jspInit
   * before _jspService.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_humantag;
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
    _jspx_tagPool_humantag = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Pooled handlers are released only here, so a handler not returned with reuse is never
   * released.
   */
  public void _jspDestroy() {
    _jspx_tagPool_humantag.release();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Error dispatches skip the method check, so this page can render as an error page whatever
    // the original method was; a direct PUT gets 405 and nothing else.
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
      // No error page URL, session required, 8192-character buffer and autoflush on; because a
      // session is required, the session used below is never null.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");


// VIEW_CTX must be set by the caller; if it is missing, getUniqueId throws a NullPointerException,
// which goes to the catch block.
ViewContext viewContext = (ViewContext)request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
String themeDir=(String)request.getAttribute("THEME_DIR");
String viewname = viewContext.getReferenceId();

// Only the exact values TRUE and FALSE change the session; any other value, or none, keeps an
// earlier choice.
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE", "TRUE");
}
if(request.getParameter("PERSONALIZE")!= null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE", "FALSE");
}


      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");


// Requires an authenticated request; a null principal throws here.
String userName = request.getUserPrincipal().getName(); // NO I18N
// css.path is a JVM-wide property, so the first request that finds it unset stores its own
// THEME_DIR for all later requests. For example, if the first request has THEME_DIR /themes/a, a
// later one with /themes/b still gets /themes/a. A null THEME_DIR becomes the text "null" through
// the concatenation.
String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null){
	System.setProperty("css.path",csspath);
}
// Defaults for an enabled submit button; on a slave or MSSQL slave they switch to a plain button,
// a hover tip with a localized message, and disabled style classes.
String userType = "submit";
                            String title ="";
String extraClass="save_btn";
                      String extraClass1="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
{
	userType ="button";
        title = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	extraClass="save_btn_disabled";
        extraClass1="nextd_spl";
}
// Each of these four blocks sets a global script variable to the string 'true' or 'false', so
// client code must compare strings, not booleans.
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

        out.write("\n\n");

// USERID must be a decimal long; if it is absent or not a number, Long.parseLong throws
// NumberFormatException, which the catch block hands to the page context.
final long userId = Long.parseLong(request.getParameter("USERID"));
boolean  super_admin = ResourceUtils.isSuperAdmin(userId);
java.util.Hashtable resources = PMPNotificationUtils.getSharedResources(Long.valueOf(userId));
java.util.Hashtable resGrps = PMPNotificationUtils.getUsersResGrp(Long.valueOf(userId));    
// For userId 42 this gives "USERID=42", the parameter string passed to whichever view is shown.
final String viewParams = "USERID="+userId; 

String userName1 = PMPUtils.getUserName(userId);
final String userAuditName = PMPUtils.getUserAuditName(userId);

      out.write("\n <div style=\"padding: 0px 0px 0px 20px;\">\n <div class=\"orange_mainhead\" style=\"padding-bottom:10px;margin-top:10px;\">");
      out.print(I18N.getMsg("jsp.reports.UserResourceDetails.Resource_access_details_for_the"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      // The heading is the localized title, then " - ", then the audit name as returned.
      out.print( userAuditName);
      out.write("</div>\n <div style=\"width:660px;\" align=\"center\">\n");
 // Non-super-admins get the view mapped from UserResourceShared and super admins the one from
 // SuperResSharedView; MSPUtil.getViewName resolves both names.
 if(!super_admin){
      out.write("\n<div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adventnet_showView_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_humantag.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_adventnet_showView_0.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_showView_0.setParent(null);
      _jspx_th_adventnet_showView_0.setViewName(MSPUtil.getViewName("UserResourceShared"));
      _jspx_th_adventnet_showView_0.setViewParams(viewParams);
      int _jspx_eval_adventnet_showView_0 = _jspx_th_adventnet_showView_0.doStartTag();
      // SKIP_PAGE stops the page at once; the handler goes back to the pool first so it is not
      // lost, and the finally block still releases the page context.
      if (_jspx_th_adventnet_showView_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_humantag.reuse(_jspx_th_adventnet_showView_0);
        return;
      }
      // On normal completion the handler is returned to the pool before more output is written.
      _jspx_tagPool_humantag.reuse(_jspx_th_adventnet_showView_0);
      out.write("</div>\n");
} else {
      out.write("\n  <div>");
      //  client:showView
      com.adventnet.client.view.web.ShowViewTag _jspx_th_adventnet_showView_1 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_humantag.get(com.adventnet.client.view.web.ShowViewTag.class);
      _jspx_th_adventnet_showView_1.setPageContext(_jspx_page_context);
      _jspx_th_adventnet_showView_1.setParent(null);
      _jspx_th_adventnet_showView_1.setViewName(MSPUtil.getViewName("SuperResSharedView"));
      _jspx_th_adventnet_showView_1.setViewParams(viewParams);
      int _jspx_eval_adventnet_showView_1 = _jspx_th_adventnet_showView_1.doStartTag();
      if (_jspx_th_adventnet_showView_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_humantag.reuse(_jspx_th_adventnet_showView_1);
        return;
      }
      _jspx_tagPool_humantag.reuse(_jspx_th_adventnet_showView_1);
      out.write("</div>\n  ");
 }
      out.write("\n </div>\n <div style=\"padding-bottom:10px;\"><img src=\"");
      // The spacer image URL is context path, then css.path, then /images/spacer.gif, for example
      // /app + /themes/a + /images/spacer.gif.
      out.print( request.getContextPath() );
      out.print( csspath );
      out.write("/images/spacer.gif\" width=\"7\" height=\"9\" ></div>\n </div>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException counts as a normal end and is dropped without any handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed, its headers can't change, so buffered output is
            // flushed; otherwise partial output is discarded so error handling starts on an empty
            // buffer.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // The page context is null only if getPageContext itself failed, and in that case the
        // throwable is wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
