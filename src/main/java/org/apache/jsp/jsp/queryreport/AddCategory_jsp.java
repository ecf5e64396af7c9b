/*
 * Renders a small dialog for adding a query-report category. Static tables give the Jasper runtime
 * the included fragments and the imports of the page. `_jspInit` caches the EL factory and
 * instance manager before any request is served. Each request then goes through `_jspService`,
 * which checks the HTTP method and opens a page context. It updates the PERSONALIZE session flag
 * and writes four script flags for the server's slave state. Last it writes a name box, a Save
 * button and browser script that sends the name by Ajax and reacts to the reply.
 */
package org.apache.jsp.jsp.queryreport;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;

/**
 * Implements `JspSourceDependent` and `JspSourceImports` so the container can read the dependants
 * and import sets below through the three getters.
 */
public final class AddCategory_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One shared factory for the class, used both to open and to release the page context of every
   * request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored stamp, which the runtime can compare with the
   * fragment file to decide whether the page is stale.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports are exposed through `getPackageImports` and `getClassImports` rather
   * than used directly by this class.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.reports");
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
    // Both values come from the servlet config, so this must run after the servlet is initialised
    // and before the first `_jspService` call.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served; any other method gets a 405 response. Error dispatches
    // are let through whatever their method, so the page can still render while an error is
    // handled.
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
      // Asks for a session (true), an 8192-character output buffer and auto-flush (true). The page
      // context taken here must be handed back in the finally block on every exit.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
      out.write('\n');
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

  String serveruniqueid = null;
  // The request must carry a `ViewContext` under VIEW_CTX, since its ids are read straight away.
  ViewContext vc = (ViewContext) request.getAttribute("VIEW_CTX");
  serveruniqueid = vc.getUniqueId();
  String THEME_DIR = (String) request.getAttribute("THEME_DIR");
  String refferenceid = vc.getReferenceId();
  // Only the exact values TRUE and FALSE change the session flag. Any other value, or no
  // parameter, leaves the earlier session setting as it was.
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) {
    session.setAttribute("PERSONALIZE", "TRUE");
  }
  if ((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) {
    session.setAttribute("PERSONALIZE", "FALSE");
  }

      out.write('\n');

  String username = request.getUserPrincipal().getName();
  // The default is built by string concatenation, so a missing THEME_DIR attribute gives the text
  // "null". Example: with css.path unset and THEME_DIR "themes/blue", csspath is "themes/blue".
  String csspath = System.getProperty("css.path", "" + ((String)(request.getAttribute("THEME_DIR"))));
  // The property is JVM-wide and is set only while it is absent. The first request to reach this
  // line fixes css.path for all later requests, whatever their own THEME_DIR.
  if (System.getProperty("css.path") == null) {
    System.setProperty("css.path", csspath);
  }

  String submittype = "submit";//NO I18N   
  String slavetooltip = "";//NO I18N
  String slavedisabled = "save_btn";//NO I18N
  String nextclassname = "next_spl";//NO I18N
  if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
    submittype = "button";//NO I18N
    slavetooltip = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to") + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";//NO I18N
    slavedisabled = "save_btn_disabled";//NO I18N
    nextclassname = "nextd_spl";//NO I18N
  }

  
      out.write('\n');
      // Each of the four server checks is written out as a global script variable holding the
      // string 'true' or 'false'. Browser code must therefore compare these flags with the string
      // 'true', not test them as booleans.
      if (ClientUtil.isSlave()) {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isSlaveServer()) {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isMSSQLSlave()) {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      if (ClientUtil.isPGSQLSlave()) {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
      } else {
        out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
      }
      out.write('\n');
      out.write('\n');
      out.write('\n');
 Long loginuserid = PersistenceHandler.getUserId(request); 
      // The header text comes from an I18N key. The input id `category_name` is the element the
      // script below reads, focuses and watches for Enter.
      out.write("\n<table align=center cellpadding=\"0\" width=\"100%\" cellspacing=\"0\" >\n  <tr>\n    <th align=center class=\"textrow_m\" valign=\"middle\" height=\"35\">&nbsp;&nbsp;");
      out.print(I18N.getMsg("jsp.reports.queryReports.addCategoryheader"));
      out.write("</th>\n    </tr>\n\t<tr>\n<td valign=\"middle\" align=\"center\" height=\"30\">\n <input type='text'  value = \"\"  id=\"category_name\" name=\"category_name\" class=\"txtbox\" size=\"20\"/>\n</td>\n</tr>\n<tr>\n    <td align=\"center\" height=\"20\">\n<button  id=\"changePrivacy\" class=\"uni_button\"  onClick=\"javascript:addCategory();\" ><span><em>");
      out.print(I18N.getMsg("Save"));
      // An empty name shows an inline message without contacting the server. Otherwise the name is
      // posted as addQueryReportCategory through the CSRF-aware helper, and the false argument
      // makes the call wait for the reply. The reply is matched by substring, in order. Any reply
      // containing "true" counts as success, even if it also holds error text. On success the
      // report tree is refreshed, the dialog closes, the category view reloads, and a banner shows
      // and hides after 5000 ms.
      out.write("</em></span></button>\n</td>\n  </tr>\n</table>\n<script>\nfunction addCategory()\n{\n\tvar name=document.getElementById(\"category_name\").value;\n\tif(name==\"\")\n\t\t{\n\t\tshowCustomMessage(I18N.getMsg(\"js.enter_valid_category_name\"),document.getElementById('category_name'));//NO I18N\n\t\t}\n\telse\n\t\t{\n\t\tvar params = \"RequestType=addQueryReportCategory&categoryname=\"+name; //No I18N\n\t    var result=getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false);  //NO I18N\n\t    if(result.indexOf(\"true\")>=0)\n\t    \t{\n\t    \t  refreshQueryReportTree();\n\t    \t  closeDialog();\n\t  \t\t  refreshSubView(\"QueryReport_ManageCategory\");//No I18N\n\t    \t  document.getElementById(\"updateAccount\").className=\"message_div\";\n\t    \t  document.getElementById(\"updateAccount\").innerHTML=\"<span class=\\\"licenseband\\\">\"+I18N.getMsg(\"js.reports.queryReports.Report_Category_Added_Success\")+\"</span></div>\"\n\t    \t  setTimeout(\"document.getElementById('updateAccount').className='hide';\",5000);\n\t    \t   \n\t    \t}\n\t    else  if(result.indexOf(I18N.getMsg(\"js.400.invalid_content_in_the_input\"))>=0)\n");
      // If neither known error text matches, the dialog closes and a failure banner is shown.
      // `jQuery.noConflict` releases `$`, which is passed back inside the ready handler. There the
      // box gets focus and Enter (key code 13) calls `addCategory`, the same as the button.
      out.write("    \t{\n\t\tshowCustomMessage(I18N.getMsg(\"js.400.invalid_content_in_the_input\"),document.getElementById('category_name'));//NO I18N\n    \t}\n\t    else if(result.indexOf(I18N.getMsg(\"js.reports.queryReports.Category_name_exists\"))>=0)\n\t    \t{\n\t\t\tshowCustomMessage(I18N.getMsg(\"js.reports.queryReports.Category_name_exists\"),document.getElementById('category_name'));//NO I18N\n\t    \t}\n\t    else\n\t    \t{\n\t    \t  closeDialog();\n\t    \t  document.getElementById(\"updateAccount\").className=\"message_div\";\n\t    \t  document.getElementById(\"updateAccount\").innerHTML=\"<span class=\\\"licenseband\\\">\"+I18N.getMsg(\"js.reports.queryReports.Report_Category_Addition_failed\")+\"</span></div>\"\n\t    \t  setTimeout(\"document.getElementById('updateAccount').className='hide';\",5000);\n\t    \t}\n\t\t}\n\t}\njQuery.noConflict();\njQuery(document).ready(function($) {\n\t$(\"#category_name\").focus();\n\t $(\"#category_name\").keyup(function(event){\n    if (event.keyCode == 13) {\n        addCategory();\n    }\n});\n});\n</script>");
    } catch (java.lang.Throwable t) {
      // `SkipPageException` only means rendering was stopped on purpose, so it is not treated as
      // an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once the response is committed the buffered output can no longer be discarded, so it
            // is flushed. Otherwise the buffer is cleared so an error page starts from empty
            // output. An `IOException` here is ignored so the original throwable is still handled.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to the page's error handling. Without one (it
        // was never obtained), it is wrapped in a `ServletException` and thrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit, including the early return paths after setup and any exception, so the
      // pooled page context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
