/*
 * Renders a getting-started HTML page as a servlet built on Jasper's HttpJspBase. _jspInit
 * prepares the EL expression factory and instance manager once, and each _jspService call checks
 * the HTTP method, obtains a PageContext and writes markup through its buffered JspWriter. Along
 * the way the page stores a PERSONALIZE choice in the session and seeds the css.path system
 * property. It also emits JavaScript flags describing the server's replication role, asks whether
 * the home tab is the user's default view, and fills four numbered setup steps with localized
 * messages and theme image paths.
 */
package org.apache.jsp.jsp.home;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.AutoLogonHelperUtil;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

@SuppressWarnings("all")
public final class GettingStarted_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * A single factory serves all instances; _jspService takes a PageContext from it for each
   * request and hands it back in the finally block.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; the JSP container compares these values to
   * decide whether the page needs retranslating after an include changes.
   */
  private static java.util.Map<String,Long> _jspx_dependants;

  /**
   * Package names the page imports, reported to the container through getPackageImports.
   */
  private static final java.util.Set<String> _jspx_imports_packages;

  /**
   * Class names the page imports one by one, reported through getClassImports.
   */
  private static final java.util.Set<String> _jspx_imports_classes;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    // The capacity of 2 matches the two fragments put into the map below.
    _jspx_dependants = new java.util.HashMap<String,Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  static {
    _jspx_imports_packages = new java.util.HashSet<String>();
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
    _jspx_imports_classes = new java.util.HashSet<String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }

  /**
   * Each of the three getters returns the shared static collection itself rather than a copy, so a
   * change a caller makes is seen by every later request.
   */
  public java.util.Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  public java.util.Set<String> getPackageImports() {
    return _jspx_imports_packages;
  }

  public java.util.Set<String> getClassImports() {
    return _jspx_imports_classes;
  }

  /**
   * Runs before the first request; both fields then stay unchanged for every request, and the
   * expression factory is taken from this web application's servlet context.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Left empty; the page keeps nothing per instance beyond the two references set in _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Handles one request. All output goes through out, and any failure after the page context
   * exists is passed to handlePageException in the catch block.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Rejects every method other than GET, POST and HEAD with status 405, unless this is an error
    // dispatch. For example, an error page forwarded here after a failed PUT still renders.
    if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)
        && !javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
      return;
    }

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // These stay null until getPageContext succeeds, so the catch block can tell how far setup got
    // before a failure.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and its writer are obtained, so it is in
      // place before any buffered output can be committed.
      response.setContentType("text/html");
      // The arguments mean no error page URL, a session required, an 8192-character buffer and
      // autoflush on. The response is therefore committed only when the buffer fills or the page
      // ends.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page asked for a session above, so one is present here; the PERSONALIZE writes below
      // depend on that.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
  com.adventnet.client.view.web.ViewContext jsp_ctx = null;
  // Precondition: the request must carry a VIEW_CTX attribute, because getUniqueId is called on it
  // at once.
  jsp_ctx = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX"); 
  String viewid = jsp_ctx.getUniqueId(); 

  String dir =(String)request.getAttribute("THEME_DIR"); 
  String vid = jsp_ctx.getReferenceId(); 

 // Only the exact values TRUE and FALSE change the session flag; any other value, or no parameter
 // at all, leaves the earlier setting in place. The null test runs first so equals is never called
 // on a missing parameter.
 if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE"))) { //NO I18N
	session.setAttribute("PERSONALIZE","TRUE");//No I18N
 }
 if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE"))) { //NO I18N
	session.setAttribute("PERSONALIZE","FALSE");//No I18N
 }

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
  // Requires an authenticated request; the principal's name is used below to look up the user id.
  String loginUserName = request.getUserPrincipal().getName(); //NO i18N
 // Once css.path is set, it wins over THEME_DIR. For example, a first request with THEME_DIR
 // /themes/blue makes every later request build its image paths from /themes/blue, even if that
 // request's own THEME_DIR differs.
 String csspath = System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")); //NO i18N 
 // keep the first theme path seen for all later requests
 if(System.getProperty("css.path") == null){
	// As a system property, the value outlives the request and is shared by everything running in
	// this JVM.
	System.setProperty("css.path", csspath);
 }

 // slave servers may not submit changes
 String submitType = "submit";
 // These defaults suit a server that may submit; the branch below swaps in a plain button, a
 // mouse-over warning and disabled styles.
 String slaveTitle= "";
 String submitClass = "save_btn";
 String nextClass = "next_spl";
 if(ClientUtil.isSlave()|| ClientUtil.isMSSQLSlave)
 {
	submitType = "button";
	// The tooltip is built as a raw HTML attribute string, with the localized message placed
	// inside a Tip call.
	slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
 }

 	// Each of the four checks below writes its own script block defining a global JavaScript
 	// string, 'true' or 'false', so client scripts must compare against strings rather than
 	// booleans.
 	if(ClientUtil.isSlave()){
 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}else{

      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write('\n');

	// Same pattern as above, but driven by isSlaveServer rather than isSlave.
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

	// The last of the four flags, so four script blocks are always written, one per role check.
	if(ClientUtil.isPGSQLSlave()){
 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}else{

      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n\n");
// Looks up the id for the logged-in name, then asks whether HOMETABVIEW is that user's default tab
// under AutoLogonFullView.
Long userId = PersistenceHandler.getUserId(loginUserName);
boolean DefaultTabCondition;
DefaultTabCondition = AutoLogonHelperUtil.isTabViewDefault(userId,"AutoLogonFullView","HOMETABVIEW"); //No I18N

      out.write("\n<style>\nul.help_ccontent li{\nlist-style:none;\n}\n{\n\tcolor:#0053d7;\n\ttext-decoration:underline;\n}\n.getting_links, .getting_links a{\n\tcolor:#0355A7;\n\ttext-decoration:none;\n}\n.getting_links a:hover{\n\tcolor:#0054ff;\n\ttext-decoration:underline;\n}\n.check_list a:hover{\n\ttext-decoration:underline;\n}\n\n</style>\n<script>\n\tshowHideDefaultTabSetting('");
      // The boolean prints as true or false inside quotes, so showHideDefaultTabSetting receives a
      // string such as 'true'.
      out.print( DefaultTabCondition );
      out.write("','HOMETABVIEW');//NO I18N\n</script>\n\n");

	// When MSPUtil.isMSPEnabled is false, isMSPOrg stays true. Otherwise the org bound to the
	// current thread decides, and that choice controls whether the backup item appears in step 4.
	boolean isMSP = MSPUtil.isMSPEnabled;//No i18N
	boolean isMSPOrg = true;
	if(isMSP){
		isMSPOrg = MSPUtil.isMSPOrgInThread();
	}

      // The header row shows four icons with localized captions, and the same four topics return
      // as steps 1 to 4 below. Each src is csspath followed by a fixed path, for example
      // /themes/blue/images/setupmail_icon.png.
      out.write("\n\n<table width=\"65%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n        <tr>\n           <td colspan=\"3\">\n           \t\t<table cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n                \t<tr>\n                    \t<td class=\"supp_lfgrey\">&nbsp;</td>\n                        <td class=\"supp_midgrey\">\n                        \t\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" style=\"margin-top:20px;_margin-top:10px;\">\n                              <tr>\n                                <td align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/setupmail_icon.png\"></td>\n                                <td align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/setupuser_icon.png\"></td>\n                                <td align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/setup_resource_icon.png\"></td>\n                                <td align=\"center\"><img src=\"");
      out.print(csspath);
      out.write("/images/setupdisaster_icon.png\"></td>\n                              </tr>\n                              <tr>\n                                <td align=\"center\" class=\"setupmail\">");
      // The caption keys used here reappear as step titles below, so changing one message text
      // changes both places.
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_Mail_Server") );
      out.write("</td>\n                                <td align=\"center\" class=\"setupmail\">");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_Users") );
      out.write("</td>\n                                <td align=\"center\" class=\"setupmail\">");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_Resources") );
      out.write("</td>\n                                <td align=\"center\" class=\"setupdisas\">");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_Disaster_Recovery") );
      out.write("</td>\n                              </tr>\n                            </table>\n                        </td>\n                        <td class=\"supp_rtgrey\">&nbsp;</td>\n                    </tr>\n                </table>\n\t\t  </td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td style=\"padding-top:15px;padding-bottom:10px;\" nowrap class=\"check_list\"><a href=\"#\" onClick=\"showViewInCA('PMP_Feature');\"><strong><font color=\"#FF6600\">");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Click_here_to_know_what") );
      out.write("</font></strong></a></td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td><span class=\"help_step\"><img src=\"");
      out.print(csspath);
      out.write("/images/getstart_step1.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_Mail_Server") );
      out.write("</span></td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td><ul>\n              <li>");
      // Messages are printed exactly as I18N.getMsg returns them, with no escaping, so any markup
      // in the bundle text becomes part of the page.
      out.print( I18N.getMsg("jsp.home.GettingStarted.Configure_the_span_classgetting_linksa_hrefjavascriptshowViewInCAMailSettings") );
      out.write("</li>\n          </ul></td>\n        </tr>\n        <tr>\n          <td></td>\n          <td></td>\n          <td height=\"10\"></td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td><span class=\"help_step\"><img src=\"");
      out.print(csspath);
      out.write("/images/getstart_step2.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_users_who_will_use") );
      out.write("</span></td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\"><ul>\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAChangeLoginPasswordChange_the_passwordaspan") );
      out.write("</li>\n");

             // ClientUtil.isWindows chooses which message key is used for the add-users item.
             if(ClientUtil.isWindows) { 
             
      out.write("\n             <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAUserTabViewAdd_usersaspan_either_windows") );
      out.write("</li>\n");

             } else { 
             
      out.write("\n        <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAUserTabViewAdd_usersaspan_either") );
      out.write("</li>\n");
 } 
      out.write("\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Specify_appropriate_span_classgetting_linksa_hrefjavascriptshowViewInCAUserTabViewaccess") );
      out.write(" </li>\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAUserGroupTabViewGroup_usersaspan_together") );
      out.write("</li>\n");
 // This second isWindows check selects the authentication item; both of its branches use the same
 // key.
 if(ClientUtil.isWindows) {
             
      out.write("\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_the_authentication_method_to") );
      out.write("</li>\n");
 } else { 
             
      out.write("\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_the_authentication_method_to") );
      out.write("</li>\n");
 } 
      out.write("\n          </ul></td>\n        </tr>\n        <tr>\n          <td></td>\n          <td></td>\n          <td height=\"10\"></td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td><span class=\"help_step\"><img src=\"");
      out.print(csspath);
      out.write("/images/getstart_step3.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_resources_whose_passwords_you") );
      out.write("</span></td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\"><ul>\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Add_additional_fields_to_span") );
      out.write(" </li>\n              <li> ");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_span_classgetting_linksa_hrefjavascriptshowViewInCAPasswordPolicypassword_policies") );
      out.write("</li>\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAResourceTabViewAdd_resourcesaspan_either") );
      out.write("</li>\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Group_resources_together_and_setup") );
      out.write("</li>\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.span_classgetting_linksa_hrefjavascriptshowViewInCAResourceGroupViewShare_resource_groupsa") );
      out.write("</li>\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Access_and_modify_passwords_that") );
      out.write(" </li>\n          </ul></td>\n        </tr>\n        <tr>\n          <td></td>\n          <td></td>\n          <td height=\"10\"></td>\n        </tr>\n        <tr>\n          <td>&nbsp;</td>\n          <td>&nbsp;</td>\n          <td><span class=\"help_step\"><img src=\"");
      out.print(csspath);
      out.write("/images/getstart_step4.gif\">&nbsp;");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Setup_disaster_recovery") );
      out.write("</span></td>\n        </tr>\n\t\t\t\t<tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\"><ul>\n\t\t\t\t\t\t\t");
// The database backup item is listed only when isMSPOrg is true, while the export item after it
// always appears.
if(isMSPOrg){
      out.write("\n              \t<li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Configure_the_span_classgetting_linksa_hrefjavascriptshowViewInCAAdmin_DBBackUpdatabase") );
      out.write("</li>\n\t\t\t\t\t\t\t");
}
      out.write("\n              <li>");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Use_Export_Resources_to_have") );
      out.write("</li>\n          </ul></td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent check_list\"><strong><a onClick=\"window.open('http://www.product-site.example/faq.html','blank');\" href=\"javascript:void(null)\"><font color=\"#FF6600\">");
      out.print( I18N.getMsg("jsp.home.GettingStarted.Check_out_the_FAQ_section") );
      out.write("</font></a></strong></td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</td>\n        </tr>\n        <tr>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n          <td class=\"help_ccontent\">&nbsp;</td>\n        </tr>\n      </table>\n \n  \n    \n    \n    \n  \n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException is dropped silently, so a page that stops processing on purpose ends
      // without an error.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If part of the response has already been sent, the buffered rest is flushed. Otherwise
        // the buffer is cleared so the error output starts clean. An IOException here is ignored
        // so the original Throwable is still reported.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // Without a page context, the failure came before setup finished, so it is wrapped in a
        // ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every exit from the try block, so the page context obtained above goes back to the
      // factory even after an exception.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
