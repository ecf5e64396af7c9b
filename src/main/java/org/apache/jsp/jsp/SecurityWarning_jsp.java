/*
 * Renders the encryption-key security warning page: the master-key location notice, the current
 * key folder in an editable field, and a button guarded by an accept checkbox. _jspService does
 * all the rendering. It reads the request's view context and theme attributes, writes
 * replication-role flags as global script variables, and then either redirects an Ajax request to
 * this same page or writes the full HTML form. initErrorListing and nextException share the base
 * and counter fields on the page instance. nextException expects initErrorListing to have set base
 * first.
 */
package org.apache.jsp.jsp;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.client.util.ClientUtil;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.JspRuntimeLibrary;

public final class SecurityWarning_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

	/**
	 * The throwable currently being examined, advanced one cause at a time by nextException.
	 */
	Throwable base;
	/**
	 * How many times nextException has stepped down the cause chain; it is never reset here.
	 */
	int counter=0;
	/**
	 * Starts from the given exception, or from the request attribute under the Struts exception
	 * key when none is passed.
	 */
	public void initErrorListing(HttpServletRequest request,HttpServletResponse resp, Throwable exception) {
		this.base = exception;
		if ( this.base == null ) {
			this.base = (Throwable) request.getAttribute("org.apache.struts.action.EXCEPTION");
		}
	}

	/**
	 * Replaces base with its cause as found by ExceptionUtils.getCause and counts the step, so
	 * repeated calls walk the cause chain.
	 */
	public void nextException( ) {
		this.base = com.adventnet.client.util.web.ExceptionUtils.getCause(this.base);
		this.counter = this.counter+1;
	}
	
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; filled in the static block at the end of the
   * class and returned by getDependants.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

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
   * Looks up the EL expression factory and the instance manager once per servlet instance, before
   * any request is served.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    // A throwable here means the request was forwarded as an error, so the response status becomes
    // 500 before anything is written.
    java.lang.Throwable exception = JspRuntimeLibrary.getThrowable(request);
    if (exception != null) {
      response.setStatus(javax.servlet.http.HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Requests a session, an 8192-byte buffer and autoflush, so session is non-null below and
      // output is buffered until it is flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

// Taken before any output because it decides, further down, whether to send a redirect script or
// the full page.
boolean isXMLHTTP = WebViewAPI.isAjaxRequest(request);


      out.write("\n\n\n\n\n");
      out.write("<!--$Id$-->\n");
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// Expects the view context attribute to be set. If it is missing, getUniqueId throws and the outer
// catch handles the NullPointerException.
ViewContext viewContext = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = viewContext.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
String refId = viewContext.getReferenceId();

// Only the exact strings TRUE or FALSE change the session flag. Any other value, or none, leaves
// an earlier setting in place.
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
	session.setAttribute("PERSONALIZE","TRUE");
}
if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
	session.setAttribute("PERSONALIZE","FALSE");
}

      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
  // Throws if the request has no authenticated principal; that failure goes to the outer catch,
  // not the inner one.
  String login = request.getUserPrincipal().getName();
  // The first request to run this fixes css.path for the whole JVM. Later requests read the stored
  // property instead of their own theme directory. If THEME_DIR is absent, the default
  // concatenates to the text "null".
  String csspath = System.getProperty("css.path",""+(String) request.getAttribute("THEME_DIR"));
  if(System.getProperty("css.path") == null){
	  System.setProperty("css.path",csspath);
  }
  String submitType = "submit";
  String slaveTitle = "";
  String submitClass = "save_btn";
  String nextClass = "next_spl";
  // Set to button, a disabled style and a red tooltip when this server is a slave or an MSSQL
  // slave.
  if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave){
  	  submitType = "button";
  	  slaveTitle = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
  	  submitClass = "save_btn_disabled";
  	  nextClass = "nextd_spl";
  }

// Each role flag is written as the string 'true' or 'false', not a boolean, so client scripts have
// to compare strings.
if(ClientUtil.isSlave()){
      out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");

}
else {
	   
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

if(ClientUtil.isPGSQLSlave()){
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");

}
else {
	   
      out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");

}

      out.write("\n\n");
 
// Any Exception from here on is only printed to standard error. The response then ends with
// whatever HTML was already written, and the outer handler is not reached.
try{
	String themesDir = ThemesAPI.getThemeDirForRequest(request);

      out.write("<html><head><link href=\"");
      out.print(themesDir);
      out.write("/styles/style.css\" rel=\"stylesheet\" type=\"text/css\"/><script src='");
      out.print(request.getContextPath());
      out.write("/framework/javascript/IncludeJS.js' type='text/javascript'></script>\n<script>includeMainScripts('");
      out.print(request.getContextPath());
      out.write("');</script></head>\n<SCRIPT src='");
      out.print(request.getContextPath());
      out.write("/components/javascript/error.js'></SCRIPT>\n");
 
	String filename = com.adventnet.passtrix.MSPUtil.getLogoFileName();

	 // For an Ajax call the page hides the surrounding layout elements and replaces the browser
	 // location with this page. The follow-up plain request then takes the else branch and renders
	 // the full form.
	 if(isXMLHTTP){

      out.write("\n<script>\n\tdocument.getElementById('div_left_side_id').className=\"hide\";\n\tdocument.getElementById('top_div_tr_id').className=\"hide\";\n\tdocument.getElementById('div_right_side_id').className=\"hide\";\n\tdocument.getElementById('div_bleft_curve_id').className=\"hide\";\n\tdocument.getElementById('div_bmid_bg_id').className=\"hide\";\n\tdocument.getElementById('div_bright_curve_id').className=\"hide\";\n\tdocument.getElementById('boxcontent_td_id').className=\"hide\";\n\tlocation.replace(\"/jsp/SecurityWarning.jsp\");\n</script>\n");

	}
	else{

      out.write("\n\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
      out.print(themesDir);
      out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
      out.print(themesDir);
      // The logo image path is fixed under the passtrix theme folder, whatever themesDir resolved
      // to; only the file name comes from getLogoFileName.
      out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n</style>\n<div class=\"topbg\"><img alt=\"\" src=\"/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></div>\n<div class=\"gray_spacer\"></div>\n<form name=\"KeyForm\" style=\"margin:0px;\">\n<input type='hidden' name='swarning' id='swarning' value=\"on\"/>\n<br>\n");
      out.write("<!--$Id$ -->\n\n");

	// Derives the installation root as the parent of the canonical working directory. For example,
	// a working directory of /srv/app/bin gives str = /srv/app. That value fills the message
	// placeholders and the hidden confpath field.
	File f = new File(".");
	ClientUtil.getKeyStorage();
	String path = f.getCanonicalPath();
	File f1 = new File(path);
	String str = f1.getParent();
	String confPath = str + File.separator + "conf";
	String curConfPath = ClientUtil.getConfKeyPath();
	// Example: /opt/x/conf/pmp_key.key has the name at index 12, so substring(0, 11) gives
	// /opt/x/conf. If the name is not in the path, indexOf returns -1, substring throws, and the
	// inner catch prints the trace.
	if(curConfPath != null){
		// strip the key file name and the separator before it
		curConfPath = curConfPath.substring(0, curConfPath.indexOf("pmp_key.key") - 1);
	}
	// When this flag is set, an extra bold warning is shown above the standard notice.
	boolean isPPM6402 = PMPUtils.isFrom6402PPM();

      out.write('\n');
	if(isPPM6402){
      out.write("\t\n<div align=\"center\"><span class=\"security_warning\" align=justify><strong>");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.6402Warning"));
      out.write("</strong></span></div>\n");
	}
      // Starts with the hide class; client script is expected to reveal this success banner after
      // the key location is saved.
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
      // These messages receive the installation root and the platform separator, so their text
      // shows paths built for the host operating system.
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.PMP_uses_AES_encryption_to", new Object[]{str, File.separator}));
      out.write("\n<div style=\"padding-top:10px;\">");
      out.print(I18N.getMsg("jsp.admin.managekey.ChangeKey.The_key_is_stored_outside"));
      out.write("\n<div id=\"file_confirm_msg\" style=\"padding-top:10px;\">\n");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text6"));
      out.write("\n<ul>\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text1", new Object[]{str, File.separator}));
      out.write("</li>\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text2", new Object[]{str, File.separator}));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text7", new Object[]{curConfPath}));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text8"));
      out.write("</li>\t\n\t<li style=\"text-align:justify\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text3"));
      out.write("</li>\n</ul>\n</div>\n<div style=\"margin-top:15px;valign:middle\">\n<div><input type=\"text\" size=\"70\" id=\"enckeypath\" name=\"enckeypath\" style=\"padding-top:5px;padding-bottom:5px;valign:middle;height:25px;\" class=\"importantfield\" value=\"");
      // Only these two input values are passed through the HTML attribute encoder; all other
      // printed values go out as they are.
      out.print(IAMEncoder.encodeHTMLAttribute(curConfPath));
      out.write("\"/>\n<input type=\"hidden\" name=\"confpath\" id=\"confpath\" value=\"");
      out.print(IAMEncoder.encodeHTMLAttribute(str));
      // The checkbox's click handler calls enableManageKeySaveBtn, which is the only way shown for
      // the save button to leave its initially disabled state.
      out.write("\"/></div>\n<div style=\"padding-top:10px;\"><input type=\"checkbox\" name=\"iaccept\" style=\"marign-top:5px;\" value=\"iaccept\" onClick=\"enableManageKeySaveBtn();\"id=\"iaccept\">&nbsp;<label for=\"iaccept\">");
      out.print(I18N.getMsg("jsp.admin.managekey.managekey.text5"));
      out.write("</label></div>\n<button valign=\"center\" style=\"margin-top:10px\" type=\"button\" ");
	// In demo mode the button gets a tooltip showing the demo message and no click handler, so it
	// cannot submit.
	if(ClientUtil.isDemo){
      out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
      out.print(ClientUtil.demoMessage);
      out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" type=\"button\" class=\"uni_button_disabled\"");
	}
	else{
      // If ChangeMasterKey returns true, the handler disables the button, checkbox and path field,
      // then opens a modal dialog with no close button. It copies the entered path into the
      // dialog's confPath_id span. The doubled backslashes in the Java source become \' in the
      // output, which keeps the home URL's quotes inside the dialog's single-quoted JavaScript
      // string.
      out.write("onClick=\"if(ChangeMasterKey()){this.disabled=true;document.getElementById('iaccept').disabled=true;this.className='uni_button_disabled';showDialog('<table cellspacing=0 cellpadding=0 border=0 width=100% style=padding-bottom:5px;padding-top:15px;> <tr> <td class=verificationfailed align=left style=padding-left:30px;> ");
      out.print(I18N.getMsg("jsp.admin.managekey.Key_file_location_configured"));
      out.write(" </td> </tr> <tr> <td class=login_bshad height=11> </td> </tr> <tr> <td style=padding-top:10px;line-height:22px;>");
      out.print(I18N.getMsg("jsp.admin.managekey.PMP_will_henceforth"));
      out.write("<b><span id=confPath_id></span></b></td> </tr> <tr> <td align=center style=padding-top:10px;> <button type=button onClick=location.replace(\\'/\\') class=uni_button><span><em>");
      out.print(I18N.getMsg("jsp.ViewError.Go_to_home"));
      out.write("</em></span></button> </td> </tr> </table>','title=");
      out.print(I18N.getMsg("jsp.admin.managekey.Alert"));
      out.write("!,position=absmiddle,width=400,closeOnEscKey=no,closeButton=no');document.getElementById('confPath_id').innerHTML=document.getElementById('enckeypath').value;document.getElementById('enckeypath').disabled=true;}else{return false}\" class=\"uni_button_disabled\"");
	}
      // Both branches write the disabled attribute here, so the button always starts disabled.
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
      out.write('\n');
      out.write('\n');
  }
} catch (Exception ex) {
	ex.printStackTrace();
}

      out.write('\n');
  } catch (Throwable t) {
    // A SkipPageException ends the page quietly. Otherwise, a buffer that is already committed is
    // flushed, an uncommitted one is discarded so the error page starts clean, and the throwable
    // is passed to the page context or wrapped in a ServletException.
    if (!(t instanceof javax.servlet.jsp.SkipPageException)){
      out = _jspx_out;
      if (out != null && out.getBufferSize() != 0)
        try {
          if (response.isCommitted()) {
            out.flush();
          } else {
            out.clearBuffer();
          }
        } catch (java.io.IOException e) {}
      if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      else throw new ServletException(t);
    }
  } finally {
    // Runs on every path, including after an error, so the page context goes back to the factory
    // for reuse.
    _jspxFactory.releasePageContext(_jspx_page_context);
  }
}

	static
	{
		// Keys are the included fragments whose timestamps getDependants reports, so the container
		// can tell when any of them has changed.
		_jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
		_jspx_dependants.put("/jsp/admin/managekey/managekey.jspf", Long.valueOf(1478787214000L));
		_jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
		_jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
	}

  static {
    // Packages and classes that the page source imports, returned through getPackageImports and
    // getClassImports.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("com.adventnet.passtrix.edition");
    _jspx_imports_packages.add("org.apache.struts.action");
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
    _jspx_imports_packages.add("java.io");
    _jspx_imports_packages.add("com.adventnet.clientcomponents");
    _jspx_imports_packages.add("org.apache.struts.util");
    _jspx_imports_packages.add("com.adventnet.authentication.util");
    _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils");
    _jspx_imports_packages.add("com.adventnet.clientframework");
    _jspx_imports_packages.add("com.adventnet.passtrix.ed");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_packages.add("org.apache.struts");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.ExceptionUtils");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
  }
}
