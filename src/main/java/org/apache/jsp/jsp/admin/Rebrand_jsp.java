/*
 * Renders an admin form for replacing the desktop and mobile logos and editing the login page's
 * legal banner label, acceptance-button text and message, posting the multipart form back to the
 * current view's own URL with a CSRF token. The container calls _jspInit once, then _jspService
 * for each request. _jspService rejects other HTTP methods, obtains a page context and reads the
 * view context and theme directory from request attributes. It records the PERSONALIZE choice in
 * the session, emits client-side flags from the ClientUtil replica checks, loads the current
 * banner values and logo file name, and writes the HTML. Errors are handled through the page
 * context, which is released on every path.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The service method writes the whole page; the two Jasper interfaces let the container ask for
 * the included fragments and imports through the three getters below.
 */
public final class Rebrand_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared by every request to obtain and release page contexts, and used in _jspInit to reach the
   * application's JSP context.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a last-modified timestamp so the container can tell when
   * an included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Package imports reported to the container through getPackageImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  /**
   * Single-class imports reported through getClassImports.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // The initial capacity of 3 matches the three fragments put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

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
    _jspx_imports_classes.add("com.adventnet.passtrix.MSPUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  /**
   * Set once in _jspInit; the service method shown does not read this or the instance manager.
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

  /**
   * Runs once before any request, resolving the EL factory from the servlet context and the
   * instance manager from the servlet config.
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
// Only GET, POST and HEAD proceed. Any other method gets 405 unless the request is an error
// dispatch, so an error page can still render. For example, a normal DELETE returns here before
// any page context is allocated.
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
      // No error-page URL, session required, an 8192-character buffer and autoflush. Output is
      // held until the buffer fills, which lets the catch block discard a half-written page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Because the session is required, it is created if absent, so the PERSONALIZE writes below
      // never see a null session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$-->\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

    // Precondition: the VIEW_CTX attribute holds a ViewContext. If it is null, the next line
    // throws and the catch block handles the error. The unique id later forms the form action
    // "<uniqueid>.ve".
    ViewContext viewcontext=(ViewContext)request.getAttribute("VIEW_CTX");
    String uniqueid=viewcontext.getUniqueId();
    String themeDir = (String) request.getAttribute("THEME_DIR");
    String referenceId=viewcontext.getReferenceId();
    // Only the exact, case-sensitive values "TRUE" or "FALSE" change the session flag. "true", any
    // other value or a missing parameter leaves the earlier session value in place.
    if((request.getParameter("PERSONALIZE")!=null)&& request.getParameter("PERSONALIZE").equals("TRUE"))
        session.setAttribute("PERSONALIZE","TRUE");
    if((request.getParameter("PERSONALIZE")!=null)&& request.getParameter("PERSONALIZE").equals("FALSE"))
        session.setAttribute("PERSONALIZE","FALSE");

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");




// Requires an authenticated principal; without one this line throws and the catch block handles
// it.
String userID = (request.getUserPrincipal()).getName();
// If css.path is unset, the fallback is "" plus THEME_DIR, so a missing attribute yields the
// string "null".
String csspath = System.getProperty("css.path", ""+(String) request.getAttribute("THEME_DIR")); 
// The first request to get here stores its theme directory JVM-wide. If that request had THEME_DIR
// "/themes/passtrix", later requests use it for every image path whatever their own THEME_DIR.
if(System.getProperty("css.path") == null)
{
	System.setProperty("css.path",csspath);
}

// Defaults for an enabled submit. On a replica (isSlave() or the isMSSQLSlave field) they switch
// to a plain button with disabled classes and a localized tooltip.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType="button";
	slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0])+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass="save_btn_disabled";
	nextClass="nextd_spl";
}

 // Each of the four checks writes a global script variable holding the string 'true' or 'false',
 // not a boolean, so client code must compare against the string.
 if(ClientUtil.isSlave()){ 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else{
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isSlaveServer()){ 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else{
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()){ 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else{
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()){ 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else{
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
 } 
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
				// Link label and button text both come from one DataObject; the message is fetched
				// separately and may be null, which is handled where it is printed. The file name
				// locates the logo currently in use.
				DataObject dataObj = PMPUtils.getLegalBannerDO();
				String bannerLink = PMPUtils.getLegalBannerLink(dataObj);
				String bannerButton = PMPUtils.getLegalBannerButton(dataObj);
				String bannerMessage = PMPUtils.getLegalBannerMessage();
				String filename = MSPUtil.getLogoFileName();
			
      // The inline script goes back in history only when "rebrand.ve" starts at character offset
      // 48 of the URL and the user agent contains "MSIE".
      out.write("\n<script>\nif (window.location.href.indexOf(\"rebrand.ve\")==48 && navigator.userAgent.indexOf(\"MSIE\")!=-1)\n{\n\twindow.history.back();\n}\n</script>\n<table width=\"80%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><span class=\"help_text\">");
      out.print(I18N.getMsg("jsp.admin.Rebrand.Rebrand_Password_Manager_Pro",new Object[0]));
      out.write("</span>&nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=rebranding_pmp','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      // Multipart encoding is needed for the two file inputs. The action is "<uniqueid>.ve", and
      // Rebrand(this) can cancel the submit by returning false.
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n    <form enctype=\"multipart/form-data\" setfailedfocus=\"false\" name=\"rebrandform\" onsubmit=\"return Rebrand(this);\"  method=\"POST\" action=\"");
      out.print(uniqueid);
      out.write(".ve\"  alerttype=\"CompleteRight\" >\n");
      // The CSRF value from the request is embedded as the hidden pmpcp field so the POST carries
      // it back.
      out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
      out.print(SecurityUtil.getCSRFCookie(request) );
      out.write("'/>\n");
      out.write("\n<table border=\"0\" cellpadding=\"4\" cellspacing=\"3\" width=\"90%\" align=\"center\" class=\"mainHeaderLine\">\n<tr>\n<td width=\"24%\" align=\"right\" valign=\"middle\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.Rebrand.Current_Logo_", new Object[0]));
      out.write(" </strong></td>\n<td nowrap><img src=\"");
      // The current logo URL is built as context path + "/themes/passtrix/images/" + file name.
      // For example, "/pmp" and "logo.png" give "/pmp/themes/passtrix/images/logo.png".
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/");
      out.print(filename);
      out.write("\" id=\"ps_logo_bck\" width=\"210\" height=\"50\">\n</td>\n</tr>\n<tr>\n<td width=\"24%\" height=\"10\" colspan=\"2\">\n</td>\n</tr>\n<tr>\n<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.Rebrand.New_Logo",new Object[0]));
      out.write(" &nbsp;&nbsp;:\n</strong></td>\n<td nowrap class=\"textrow\">\n<input type='file' name='logoimage' id=\"logoimage\" size=\"60\" class=\"txtbox\">\n<br>\n<br>\n<span class=\"hlpTxt\">* ");
      out.print(I18N.getMsg("jsp.admin.Rebrand.Recommended_image_size_21050_px", new Object[0]));
      out.write("</span>\n\n</td><!-- Error message placeholder -->\n</tr>\n<tr>\n<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.Mobile.Rebrand.New_Logo",new Object[0]));
      out.write(" &nbsp;&nbsp;:\n</strong></td>\n<td nowrap class=\"textrow\">\n<input type='file' name='mobilelogoimage' id=\"mobilelogoimage\" size=\"60\" class=\"txtbox\">\n<br>\n<br>\n<span class=\"hlpTxt\">* ");
      out.print(I18N.getMsg("jsp.admin.Mobile.Rebrand.Recommended_image_size_px", new Object[0]));
      out.write("</span>\n\n</td>\n</tr>\n\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.Rebrand.Display_Label_for_Legal",new Object[0]));
      out.write(" &nbsp;&nbsp;:\n\t</strong></td>\n\t<td nowrap class=\"textrow\">\n\t\t<input type=\"text\" class=\"txtbox\" value=\"");
      // Stored values are attribute-encoded before going inside value="...", so a quote in the
      // stored text cannot end the attribute.
      out.print(IAMEncoder.encodeHTMLAttribute(bannerLink));
      out.write("\" name=\"BANNER_LINK\" style=\"width:150px;\">\n\t</td>\n</tr>\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.Rebrand.Text_for_Acceptance_Button",new Object[0]));
      out.write(" &nbsp;&nbsp;:\n\t</strong></td>\n\t<td nowrap class=\"textrow\">\n\t\t<input type=\"text\" class=\"txtbox\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(bannerButton));
      out.write("\" name=\"BANNER_BUTTON\" style=\"width:150px;\">\n\t</td>\n</tr>\n<tr>\n\t<td width=\"24%\" align=\"right\" valign=\"top\" nowrap class=\"labelText\"><strong>");
      out.print(I18N.getMsg("jsp.admin.rebrand.Rebrand_Login_Page_Legal_Banner",new Object[0]));
      out.write("<img src=\"");
      out.print(csspath);
      out.write("/images/contxt_help.gif\" style=\"margin-left:3px;margin-top:-4px;\" class=\"hand\" id=\"Policy_ico\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(I18N.getMsg("jsp.admin.Rebrand.help_text",new Object[0]));
      out.write("',WIDTH,250)\">\n&nbsp;&nbsp;:\n\t</strong></td>\n\t<td nowrap class=\"textrow\">\n\t\t<textarea cols=\"50\" style=\"width:450px;\" rows=\"8\" name=\"LEGAL_BANNER\" id=\"LEGAL_BANNER\" class=\"txtbox\">");
// Printed only when non-null, so a missing message leaves the textarea empty instead of showing
// "null".
if(bannerMessage!=null){out.print(IAMEncoder.encodeHTMLAttribute(bannerMessage));}
      out.write("</textarea>\n\t</td>\n</tr>\n<tr>\n  <td nowrap class=\"labelText\" valign=\"top\">&nbsp;</td>\n  <td nowrap class=\"textrow\">\n<button   ");
      // In demo mode, Save is rendered as type="button" with a disabled class and the demo
      // tooltip, so it cannot submit. Otherwise it is a submit button that triggers the form's
      // onsubmit.
      if(ClientUtil.isDemo){ 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" type=\"button\" ");
       } else {
      out.write(" type=\"submit\" class=\"uni_button\" ");
       } 
      out.write("><span><em>");
      out.print(I18N.getMsg("Save",new Object[0]));
      // Cancel never submits; it only calls showViewInCA('admin') in the browser.
      out.write("</em></span></button>\n&nbsp;&nbsp;\n<button type=\"button\" onClick=\"showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Cancel",new Object[0]));
      out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n</td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n  \n  \n");
    } catch (java.lang.Throwable t) {
      // SkipPageException means the page stopped on purpose and is passed over silently. Other
      // errors go through the cleanup below.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered part is flushed. Otherwise the
        // partial HTML is discarded so the error output starts clean. An IOException here is
        // ignored so the original error is still handled.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context, the error is routed to the container's page-exception handling; if
        // the failure came before one existed, it is rethrown wrapped in a ServletException.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, error and skip paths alike, returning the page context to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
