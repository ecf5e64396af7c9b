/*
 * Renders an HTML page explaining why a database console connection failed, based on the message
 * text in the request attribute "ERROR". The container calls _jspInit once, then _jspService for
 * each request. _jspService gets a buffered page context and writes a styled header and an error
 * panel. It picks the icon and text by testing the message for localized phrases, and for
 * unmatched errors adds a list of troubleshooting hints. Along the way it also updates the session
 * "PERSONALIZE" flag, may set the JVM-wide "css.path" property, and writes slave-status JavaScript
 * globals.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.client.util.ClientUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet for the page. It implements the dependency and import interfaces so the container can
 * query the included fragments and imports through the three getters below.
 */
public final class SqlPasswordsError_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by every instance; it supplies the page context for each request and the
   * application context used in _jspInit.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp, and getDependants hands the map back as is;
   * the values are kept exactly as written.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // The initial capacity of 2 matches the two fragments put into the map.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names, filled once in the static block and returned unchanged by
   * getPackageImports and getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    _jspx_imports_packages = new java.util.HashSet<java.lang.String>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("com.adventnet.client.util");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.tools.prevalent");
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
    _jspx_imports_classes.add("com.adventnet.passtrix.organization.OrganizationUtil");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.passtrix.mobileapi.PMPAPIUtil");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.discovery.DiscoveryUtils");
    _jspx_imports_classes.add("java.io.File");
    _jspx_imports_classes.add("com.adventnet.passtrix.edition.FeatureEditionMapper");
  }

  /**
   * Both fields are set in _jspInit and stay null until the container calls it; _jspService does
   * not read them.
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
    // getServletConfig must already be available here, so this work can't move to a constructor or
    // static block.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing was acquired in _jspInit that needs releasing, so the body is empty.
   */
  public void _jspDestroy() {
  }

  /**
   * Replaces the five HTML-significant characters with entities so text can sit in element content
   * or a quoted attribute. A null input returns null. The builder starts at the input length and
   * grows as entities lengthen the text: "a<b" has 3 characters and becomes "a&lt;b" with 6.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, unless the request arrives as an error dispatch. For
    // example, a PUT forwarded here as an error page still renders, while a direct PUT gets 405.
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
      // Asks for a session (true), an 8192-character output buffer and autoflush (true). No error
      // page URL is given, so failures go to the catch block below.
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
 // VIEW_CTX must be set as a request attribute before this page runs, since getUniqueId is called
 // on it directly.
 ViewContext VIEW_CONTEXT = (ViewContext)request.getAttribute("VIEW_CTX");
String baseURL = VIEW_CONTEXT.getUniqueId();
String THEME_DIR = (String)request.getAttribute("THEME_DIR"); 
String PAGE_REFERENCE_ID = VIEW_CONTEXT.getReferenceId();
// Only the exact values "TRUE" or "FALSE" change the session flag; any other value, or none,
// leaves the previous session value in place for later requests.
if((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("TRUE")){
session.setAttribute("PERSONALIZE","TRUE");
}
if((request.getParameter("PERSONALIZE") != null) && request.getParameter("PERSONALIZE").equals("FALSE")){
session.setAttribute("PERSONALIZE","FALSE");
}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
 // Reads the authenticated user's name, so the request must carry a principal.
 String accountName=request.getUserPrincipal().getName(); 
// css.path is a JVM-wide property. The first request to get here sets it from THEME_DIR, and later
// requests keep that first value whatever their own theme.
String csspath = System.getProperty("css.path",THEME_DIR+"");
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",csspath);
}
      out.write('\n');

// Defaults for a normal server. Slave mode turns the submit into a plain button, adds a red
// tooltip with a localized message and swaps in the disabled CSS classes.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn",nextClass="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}


      out.write('\n');
      out.write('\n');
// Each status is emitted as the string 'true' or 'false', not a boolean, so page scripts must
// compare against the string.
if(ClientUtil.isSlave() ){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isSlaveServer() ){
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isMSSQLSlave() ){
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
if(ClientUtil.isPGSQLSlave() ){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
      out.write('\n');
      out.write("\n\n\n \n    ");
    // The logo file name is placed straight into the img src under /themes/passtrix/images/.
    String filename=MSPUtil.getLogoFileName();
  	// Every branch below calls contains on this message, so the forwarding code has to supply it.
  	String error=(String)request.getAttribute("ERROR");
    String cssPath= (String)request.getAttribute("CSS_PATH");
    // The theme directory prefixes each background image URL in the style block, e.g.
    // "<dir>/images/error-icon.png".
    String themesDir = ThemesAPI.getThemeDirForRequest(request);
    // Picks which argument the sixth hint is formatted with further down.
    boolean isWin = ClientUtil.isWindows;
    
      out.write("\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
      out.print(themesDir);
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
      out.print(themesDir);
      out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:12px Verdana, Arial, Helvetica, sans-serif;\n}\n.otherReasons{\n\tborder: 1px solid #a4a4a4;\n    margin: 25px 0px;\n    width:875px;\n}\n.otherReasons ul{\n\n}\n.otherReasons ul li{\nline-height:24px;\n}\n.resTitle{\n    font-size: 22px;\n}\n.connFailure{\n border: 1px solid #a4a4a4;\n    height: 180px;\n    margin: 25px 0px 0;\n    width:875px;\n}\n.failureIcon_1{\nbackground: url(");
      out.print(themesDir);
      out.write("/images/error-icon2.png) no-repeat;\n  float: left;\n    height: 88px;\n    margin: 40px 0 0 30px;\n    width: 88px;\n}\n.failureIcon_2{\nbackground: url(");
      out.print(themesDir);
      out.write("/images/error-icon.png) no-repeat;\n  float: left;\n    height: 88px;\n    margin: 40px 0 0 30px;\n    width: 88px;\n}\n.failureIcon_3{\nbackground: url(");
      out.print(themesDir);
      out.write("/images/error-icon.png) no-repeat;\n  float: left;\n    height: 88px;\n    margin: 40px 0 0 30px;\n    width: 88px;\n}\n.failTitle{\nfont-size: 20px;\n    padding: 39px 454px 8px 0;\n}\n.failText{\nfont-size: 13px;\n    padding: 13px 11px 4px 3px;\n}\n.tipsIcon{\nbackground: url(");
      out.print(themesDir);
      out.write("/images/tips-icon.png) no-repeat;\n  float: left;\n    height: 88px;\n    margin: 45px 0 0 30px;\n    width: 88px;\n}\n</style>\n<div class=\"topbg\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div><br><br>\n<div align=\"center\">\n<div id=\"connFailure\" class=\"connFailure\">\n");

  // The icon follows the first phrase found in the message: the "PMP" phrase gives failureIcon_1,
  // the "No jar found" phrase gives failureIcon_2, and anything else gives failureIcon_3. Classes
  // _2 and _3 use the same image but stay separate classes.
  if(error.contains(I18N.getMsg("jsp.sqlConsole.PMP", new Object[0]))){ 
      out.write("\n<div id =\"failureIcon\" class=\"failureIcon_1\"></div>\n");
  }else if (error.contains(I18N.getMsg("jsp.sqlConsole.No_jar_found", new Object[0]))){
      out.write("\n<div id =\"failureIcon\" class=\"failureIcon_2\"></div>\n");
  }else {
      out.write("\n<div id =\"failureIcon\" class=\"failureIcon_3\"></div>\n");
  }
    
      out.write("\n<div align=\"left\" style=\" margin: 30px 0 0 150px;\">\n<span class=\"failTitle\">");
      out.print(I18N.getMsg("java.sqlConsole.connection_failed", new Object[0]));
      out.write("</span>\n<br><br><br>\n");
  // When the "PMP" phrase is present, a fixed localized message replaces the raw error text.
  // Otherwise the error itself is shown through escapeHtml, so "x & y" appears as "x &amp; y" in
  // the markup.
  if(error.contains(I18N.getMsg("jsp.sqlConsole.PMP", new Object[0]))){ 
      out.write("\n<span class=\"failText\">");
      out.print(I18N.getMsg("jsp.sqlConsole.PMPServer_not_allowed", new Object[0]));
      out.write("</span>\n");
  
  }else{
  
      out.write("\n<span class=\"failText\">");
      out.print(escapeHtml(error));
      out.write("</span>\n");

  }
  
      out.write("\n</div>\n</div>\n</div>\n");
 // The hint list appears only when none of the three phrases matches. A "failed to load" message
 // still gets failureIcon_3 and its raw text above, but no hints.
 if(!error.contains(I18N.getMsg("jsp.sqlConsole.PMP", new Object[0])) && !error.contains(I18N.getMsg("jsp.sqlConsole.No_jar_found", new Object[0])) && !error.contains(I18N.getMsg("jsp.sqlConsole.failed_to_load", new Object[0])) ) {
      out.write("\n<div align=\"center\"><div align=\"left\" class =\"otherReasons\" id = \"otherReasons\">\n<div id =\"tipsIcon\" class=\"tipsIcon\"></div>\n<div align=\"left\"style=\" margin: 22px 0 0 140px;\">\n<span class=\"resTitle\">");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_title", new Object[0]));
      out.write("</span>\n<ul>\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_1", new Object[0]));
      out.write("</li>\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_2", new Object[0]));
      out.write("</li>\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_3", new Object[0]));
      out.write("</li>\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_4", new Object[0]));
      out.write("</li>\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_5", new Object[0]));
      out.write("</li>\n\t");
 // Only the sixth hint depends on the platform: the same message pattern is filled with the
 // errorMsg_6_1 text on Windows and the errorMsg_6_2 text elsewhere.
 if (isWin) { 
      out.write("\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_6", new Object[]{I18N.getMsg("java.sqlConsole.errorMsg_6_1", new Object[0])}));
      out.write("</li>\n\t");
} else {
      out.write("\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_6", new Object[]{I18N.getMsg("java.sqlConsole.errorMsg_6_2", new Object[0])}));
      out.write("</li>\n\t");
}
      out.write("\n\t<li>");
      out.print(I18N.getMsg("java.sqlConsole.errorMsg_7", new Object[0]));
      // The Close button runs self.close(), which closes only the window the page is shown in.
      out.write("</li>\n\t</ul>\n</div>\n</div>\n</div>\n<br>\n\t<div align=\"center\" id=\"closeButton\">\n<button type=\"button\" class=\"uni_button\" onClick=\"self.close();\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close", new Object[0]));
      out.write("</em></span></button>\n");
} else{
      // The no-hints branch adds extra line breaks in place of the hint panel before the same
      // Close button.
      out.write("\n<br/><br/>\n<div align=\"center\" id=\"closeButton\">\n<button type=\"button\" class=\"uni_button\" onClick=\"self.close();\"><span><em>");
      out.print(I18N.getMsg("jsp.License.Close", new Object[0]));
      out.write("</em></span></button>\n</div>\n");
}
      out.write("\n</div>\n\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; any other throwable goes through the cleanup and
      // reporting below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // If the response is already committed, what is buffered is flushed, since the start
            // of the page has already gone out. If not, the buffer is cleared so error handling
            // starts from empty output. An IOException here is ignored so the original throwable
            // is the one reported.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to its handlePageException; if getPageContext
        // itself failed, the throwable is wrapped in a ServletException and rethrown.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try, so each page context taken from the factory is handed
      // back to it.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
