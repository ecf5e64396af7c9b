/*
 * Renders, as HTML, the admin page for managing where the encryption key file is kept. Each
 * request first passes a method check and gets a page context. The shared header then stores the
 * PERSONALIZE flag in the session, fixes the stylesheet path and writes script variables for the
 * server's replication role. The body then takes one of two branches: a read-only notice when a
 * custom encryption class is active, or a form that shows the current key directory and lets the
 * admin submit a new one through client-side script. Any failure is passed to the page's error
 * handling, and the page context is released in every case.
 */
package org.apache.jsp.jsp.admin.managekey;

import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.ed.PMPAPI;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

public final class ChangeKey_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Single factory shared by all requests; it hands out and takes back the per-request
   * PageContext.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory =
          javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to its last-modified time in milliseconds, so the container
   * can tell when an included file has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/admin/managekey/customkey.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/admin/managekey/managekey.jspf", Long.valueOf(1478787214000L));
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import sets, returned through getPackageImports and getClassImports to the
   * JSP runtime.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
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
    // Runs once per servlet instance, so the expression factory and instance manager are shared by
    // every later request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // The method filter is skipped for error dispatches, so this page can still render as an error
    // target whatever the original request method was.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      // Any other method, such as PUT or DELETE, is refused with 405 before any output or session
      // work is done.
      if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
        return;
      }
    }
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Arguments request a session, an 8192-byte output buffer and auto-flush; the buffer is what
      // lets the catch block discard partial output.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      final javax.servlet.ServletContext application = pageContext.getServletContext();
      final javax.servlet.ServletConfig config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!--$Id$ -->\n<!--$Id$-->\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Requires a VIEW_CTX request attribute, because getUniqueId is called on it directly.
      // PERSONALIZE=TRUE or FALSE is copied into the session, and any other value or no parameter
      // leaves the session attribute unchanged.
      com.adventnet.client.view.web.ViewContext viewctx=(com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");  String vuniqueid=viewctx.getUniqueId();  String theme_dir=(String)request.getAttribute("THEME_DIR");  String path =viewctx.getReferenceId();  if((  request.getParameter("PERSONALIZE") !=null) && (  request.getParameter("PERSONALIZE").equals("TRUE"))){session.setAttribute("PERSONALIZE","TRUE");  }  if((  request.getParameter("PERSONALIZE") !=null) && (  request.getParameter("PERSONALIZE").equals("FALSE"))){session.setAttribute("PERSONALIZE","FALSE");  }  
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 // Requires an authenticated principal. The css.path system property wins when set; otherwise the
 // THEME_DIR attribute is used and saved into the property, so the first request fixes the path
 // for the whole JVM.
 String userName = request.getUserPrincipal().getName(); String csspath=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR")); if(System.getProperty("css.path")==null){System.setProperty("css.path",csspath);}

// Defaults give an enabled submit button; the block below swaps them for a plain button, a
// disabled style and a tooltip when this server is a slave.
String submitType="submit";
String slaveTitle="";
String submitClass="save_btn";
String nextClass="next_spl";

if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave ) {
     submitType="button";
     // Builds inline mouse handlers that show the localized "not permitted" tip in red and hide it
     // on mouse-out.
     slaveTitle="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
     submitClass="save_btn_disabled";
     nextClass="nextd_spl";
    
  }

 // Each role check below writes a global script variable holding the string 'true' or 'false', not
 // a boolean, for the page's client scripts to read.
 if(ClientUtil.isSlave()) { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
     } 
      out.write('\n');
 if(ClientUtil.isSlaveServer()) { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
     } 
      out.write('\n');
 if(ClientUtil.isMSSQLSlave()) { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
     } 
      out.write('\n');
 if(ClientUtil.isPGSQLSlave()) { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
 } else { 
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
     } 
      out.write('\n');
      out.write('\n');
 
// Chooses the body. When a custom encryption class is in use, only an explanation is shown, with
// no key-location form.
boolean isCustomED = PMPAPI.isCustomEDClassInUse();
if(isCustomED){

      out.write('\n');
      out.write('	');
     
      out.write("<!--$Id$ -->\n");
 // The class name is inserted into the second explanation message so the admin sees which
 // implementation is active.
 String customEDClassName = PMPAPI.getEDClassName(); 
      out.write("\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\"\n\tcellspacing=\"0\" style=\"margin-top: 25px;\">\n\t<tr>\n\t\t<td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td class=\"help_tmid\"><span class=\"help_text\" style=\"text-align: justify\">");
      out.print(I18N.getMsg("jsp.admin.Managing_the_PMP_custom_encryption_key"));
      out.write("&nbsp;\n\t\t\t<a href=\"javascript:void(null)\" onClick=\"centrePopup('/help/custom-cryptography.html?pmp_help_no_header','new',800,450,1,1)\">\n\t\t\t<img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span>\n\t\t</td>\n\t\t<td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t\t<td>\n\t\t\n\t\t\n\t\t\n\t<table>\n\t\t<tr>\n\t\t<td valign=\"top\" class=\"help_ccontent\" style=\"padding-top:35px;padding-left:30px;\">\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.custom.managekey.text1"));
      out.write("\n\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t<td valign=\"top\" class=\"help_ccontent\" style=\"padding-top:10px;padding-left:30px;\">\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.custom.managekey.text2",new Object[] {customEDClassName}));
      out.write("\n\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t<td valign=\"top\" class=\"help_ccontent\" style=\"padding-top:10px;padding-left:30px;\">\n\t\t\t");
      out.print(I18N.getMsg("jsp.admin.custom.managekey.text3"));
      // The Back button calls showViewInCA('admin') to return to the admin view; nothing is
      // submitted from this branch.
      out.write("\n\t\t</td>\n\t\t</tr>\n\t\t<tr>\n\t\t<td valign=\"top\" class=\"help_ccontent\" style=\"padding-top:10px;padding-left:30px;\">\n\t\t\t\n\t\t</td>\n\t\t</tr>\n\t</table>\n\t\n\t<div style=\"margin-top: 15px;padding-bottom:20px; valign: middle\" align=\"middle\" >\n\t\t<button valign=\"center\" style=\"margin-top: 10px\" type=\"button\" type=\"button\" onClick=\"showViewInCA('admin');\" class=\"sec_button\"><span><em>");
      out.print(I18N.getMsg("Back"));
      out.write("</em></span></button>\n\t</div>\n\t\n\t\t</td>\n\t\t<td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n\t</tr>\n\t<tr>\n\t\t<td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t\t<td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\"></td>\n\t\t<td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n\t</tr>\n</table>");
      out.write('\n');
 }else{
      // The form opened here is closed inside the inner help cell further down, so the key path
      // field, hidden field and checkbox all belong to KeyForm.
      out.write("\n\t<form name=\"KeyForm\" style=\"margin:0px;\">\n\t");
      out.write("<!--$Id$ -->\n\n");

    
    java.io.File curDir = new java.io.File(".");
   
	ClientUtil.getKeyStorage();	
	
	// The server root is taken as the parent of the canonical working directory. For example, a
	// working directory of /opt/app/bin gives /opt/app.
	String canonicalPath = curDir.getCanonicalPath();
	
	java.io.File file = new java.io.File(canonicalPath);
	
	String pmpPath = file.getParent();
	
	String confpath = pmpPath+java.io.File.separator+"conf";
	
    // Worked example: /opt/x/conf/pmp_key.key has the file name at index 12, so substring(0, 11)
    // gives /opt/x/conf.
    String keypath = ClientUtil.getConfKeyPath();
    // drop the key file name and its preceding separator, leaving the directory
    if(keypath!=null)
    keypath =  keypath.substring(0,keypath.indexOf("pmp_key.key")-1);
    
	// When this flag is true, a bold warning banner is written above the key settings.
	boolean isPPM6402 = PMPUtils.isFrom6402PPM();

      out.write('\n');
 if(isPPM6402) { 
      out.write("	\n<div align=\"center\"><span class=\"security_warning\" align=justify><strong>");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.6402Warning"));
      out.write("</strong></span></div>\n");
 } 
      // Starts with the hide class; client script is expected to reveal this success message after
      // the settings are saved.
      out.write("\n<div align=\"center\" class=\"hide\" id=\"Change_PMP_KEY\"><span id=\"Change_PMP_KEY_CONTENT\" class=\"licenseband\" >");
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.Encryption_key_settings_saved_successfully"));
      out.write("</span></div>\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:25px; \">\n  <tr>\n    <td class=\"help_tleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td class=\"help_tmid\"><span class=\"help_text\" style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.Managing_the_PMP_encryption_key"));
      out.write("&nbsp;<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=managing_encryption_key','new',800,450,1,1)\"><img src=\"");
      out.print(csspath);
      out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span>\n\t</td>\n    <td class=\"help_tright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_left_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n<div style=\"margin:0px 30px 0px 30px; padding:10px; line-height:22px;text-align:justify\">\n");
      // Takes the server root and the platform separator so the message can spell out default
      // paths on this operating system.
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.PMP_uses_AES_encryption_to",new Object[] {pmpPath,java.io.File.separator}));
      out.write("\n<div style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.The_key_is_stored_outside"));
      out.write("\n<div id=\"file_confirm_msg\" style=\"padding-top:10px;\">\n");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text6"));
      out.write("\n<ul>\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text1",new Object[] {pmpPath,java.io.File.separator}));
      out.write("</li>\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text2",new Object[] {pmpPath,java.io.File.separator}));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text7",new Object[] {keypath}));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text8"));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text3"));
      out.write("</li>\n</ul>\n</div>\n<div style=\"margin-top:15px;valign:middle\">\n<div><input type=\"text\" size=\"70\" id=\"enckeypath\" name=\"enckeypath\" style=\"padding-top:5px;padding-bottom:5px;valign:middle;height:25px;\" class=\"importantfield\" value=\"");
      // The key directory is HTML-attribute encoded because it goes inside a quoted value
      // attribute and may contain quotes or ampersands. It pre-fills the field the admin edits.
      out.print(IAMEncoder.encodeHTMLAttribute(keypath));
      out.write("\"/>\n<input type=\"hidden\" name=\"confpath\" id=\"confpath\" value=\"");
      // Posts the server root with the form in a hidden field, encoded the same way.
      out.print(IAMEncoder.encodeHTMLAttribute(pmpPath));
      // The save button starts disabled; ticking this checkbox calls enableManageKeySaveBtn, which
      // controls whether the change can be submitted.
      out.write("\"/></div>\n<div style=\"padding-top:10px;\"><input type=\"checkbox\" name=\"iaccept\" style=\"marign-top:5px;\" value=\"iaccept\" onClick=\"enableManageKeySaveBtn();\"id=\"iaccept\">&nbsp;<label for=\"iaccept\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text5"));
      out.write("</label></div>\n<button valign=\"center\" style=\"margin-top:10px\" type=\"button\" ");
 // In demo mode the button gets only a tooltip with the demo message and no click handler, so it
 // cannot trigger a key change.
 if(ClientUtil.isDemo){ 
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
 }else{ 
      // On click, ChangeMasterKey() must return true. If it does, the button and checkbox are
      // disabled and a modal dialog is shown. The dialog markup sits inside a single-quoted script
      // string inside a double-quoted attribute, so its attributes are unquoted and its inner
      // quotes are written as \\'.
      out.write("onClick=\"if(ChangeMasterKey()){this.disabled=true;document.getElementById('iaccept').disabled=true;this.className='uni_button_disabled';showDialog('<table cellspacing=0 cellpadding=0 border=0 width=100% style=padding-bottom:5px;padding-top:15px;> <tr> <td class=verificationfailed align=left style=padding-left:30px;> ");
      out.print( I18N.getMsg("jsp.admin.managekey.Key_file_location_configured"));
      out.write(" </td> </tr> <tr> <td class=login_bshad height=11> </td> </tr> <tr> <td style=padding-top:10px;line-height:22px;>");
      out.print(I18N.getMsg("jsp.admin.managekey.PMP_will_henceforth"));
      // The dialog's only exit is a button that replaces the location with the site root, because
      // the dialog is opened with closeOnEscKey and closeButton both off.
      out.write("<b><span id=confPath_id></span></b></td> </tr> <tr> <td align=center style=padding-top:10px;> <button type=button onClick=location.replace(\\'/\\') class=uni_button><span><em>");
      out.print(I18N.getMsg("jsp.ViewError.Go_to_home"));
      out.write("</em></span></button> </td> </tr> </table>','title=");
      out.print(I18N.getMsg("jsp.admin.managekey.Alert"));
      // After the dialog opens, the entered path is copied into the confPath_id span and the text
      // field is disabled, so the shown location matches what was submitted.
      out.write("!,position=absmiddle,width=400,closeOnEscKey=no,closeButton=no');document.getElementById('confPath_id').innerHTML=document.getElementById('enckeypath').value;document.getElementById('enckeypath').disabled=true;}else{return false}\" class=\"uni_button_disabled\"");
 } 
      // Both branches end here with the disabled attribute and the managekeysavebtn id that the
      // checkbox handler looks for.
      out.write(" disabled id=\"managekeysavebtn\" ><span><em>");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.ChangeLocationBtn"));
      out.write("</em></span></button></div> ");
      out.write("\n</div>\n<div style=\"padding-top:15px;\">\n");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text4"));
      out.write("\n</div>\n</form>\n</div>\n</td>\n    <td class=\"help_right_mid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n  </tr>\n  <tr>\n    <td class=\"help_bleft\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    <td class=\"help_bmid\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n    <td class=\"help_bright\"><img src=\"");
      out.print(csspath);
      out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n  </tr>\n</table>\n");
      out.write('\n');
}
      out.write('\n');
    } catch (final Throwable t) {
      // SkipPageException means the page was deliberately stopped, so it is swallowed without
      // error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            // Once headers are committed the buffered output can only be flushed. Before that, the
            // buffer is cleared so an error page does not start with half-written HTML.
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (final java.io.IOException e) {}
        // Without a page context, the page-context call itself failed, so the error is wrapped in
        // a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on success, failure and early stop alike, returning the page context to the factory;
      // before a context exists it is passed null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
