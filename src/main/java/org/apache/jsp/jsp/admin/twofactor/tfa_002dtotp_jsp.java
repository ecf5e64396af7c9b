/*
 * Renders the page on which a user sets up a time-based one-time code for two-factor sign-in, then
 * checks a first code. It rejects request methods other than GET, POST and HEAD. It records a
 * PERSONALIZE choice in the session and writes script flags for the server's replica state. When
 * both the user's two-factor flag and the GOOGLE_AUTH type are on, it loads the user's SecretKey.
 * If that key is not yet verified, it writes a QR image, setup steps and a code box whose script
 * posts the code by AJAX. Otherwise it sends the browser back to the main page.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.twofactor.SecretKey;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;

/**
 * Page servlet with no request state of its own: all per-request work happens inside _jspService,
 * and the only fields are the shared factory, the include and import tables, and two helpers set
 * once in _jspInit.
 */
public final class tfa_002dtotp_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * One factory is shared by every instance and request; it supplies and later takes back the
   * PageContext used in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the paths of included fragments to modification stamps. getDependants returns this map so
   * the container can tell when an include has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class import names reported through getPackageImports and getClassImports; they
   * are filled once in the static blocks below and not changed afterwards.
   */
  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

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
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.passtrix.twofactor.GoogleTwoFactorPassword");
  }

  /**
   * Volatile so that a value written by _jspInit on one thread is seen by request threads; neither
   * field is read by the page body.
   */
  private volatile javax.el.ExpressionFactory _el_expressionfactory;
  private volatile org.apache.tomcat.InstanceManager _jsp_instancemanager;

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
   * Runs once before any request, taking both helpers from this servlet's context and
   * configuration.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing is acquired in _jspInit that needs releasing, so the body stays empty.
   */
  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // Error dispatches skip the method check so an error page can still render for any method. For
    // a normal dispatch, a PUT gets a 405 and nothing else runs, while GET, POST and HEAD
    // continue.
    if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
      final java.lang.String _jspx_method = request.getMethod();
      if ("GET".equals(_jspx_method) || "POST".equals(_jspx_method) || "HEAD".equals(_jspx_method)) {} else {
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");// NO I18N
        return;
      }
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
      response.setContentType("text/html");// NO I18N
      // Arguments are: no error page URL, a session is required, an 8192-byte buffer, and
      // auto-flush on. The session is needed because the PERSONALIZE handling below writes to it.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;
out.write('\n');
out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// The view context must already be set as a request attribute. If it is missing, the getUniqueId
// call throws, and the catch block at the end handles the failure.
ViewContext vctx = ( ViewContext ) request.getAttribute ( "VIEW_CTX" );
String viewID		= vctx.getUniqueId ();
String theme		= ( String ) request.getAttribute ( "THEME_DIR" );
String eventRefId	= vctx.getReferenceId ();
// Matching is exact and case-sensitive. "TRUE" or "FALSE" is stored in the session; "true", an
// empty value or no parameter at all leaves the session value as it was.
if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("TRUE")))
{
	session.setAttribute("PERSONALIZE","TRUE");
}

if((request.getParameter("PERSONALIZE") != null) && (request.getParameter("PERSONALIZE").equals("FALSE")))
{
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
out.write("\n\n\n");
// A logged-in principal is required. Without one, getName throws and the catch block handles the
// failure.
java.security.Principal user			= 			request.getUserPrincipal ();
String user_name 		=		user.getName ();

// The css.path system property wins when present. Otherwise the THEME_DIR attribute is used and
// then stored as the property, so later requests in the same JVM read the first value stored. A
// missing attribute becomes the text "null" through the string concatenation.
String CSS_DIR			=		System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
if(System.getProperty("css.path")==null)
{
	System.setProperty("css.path",CSS_DIR);
}
// Defaults for an enabled submit control. On a replica both checks below switch it to a plain
// button with a red tooltip message and the disabled style classes.
String submitType	= "submit"; String slaveSubmitMsg = ""; String submitClass="save_btn"; String nextClass = "next_spl";
if(ClientUtil.isSlave() || ClientUtil.isMSSQLSlave)
{
	submitType	= "button"; slaveSubmitMsg="onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to",new Object[]{})+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\""; submitClass="save_btn_disabled"; nextClass = "nextd_spl";
}
//START FOR JS USE
if(ClientUtil.isSlave())
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isSlaveServer())
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isMSSQLSlave())
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');

if(ClientUtil.isPGSQLSlave())
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}
else
{
	out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
//END FOR JS USE
out.write("\n\n<link rel=\"SHORTCUT ICON\" href=\"/themes/passtrix/images/ps_ico.ico\">\n");

	// The user id drives both the per-user two-factor check and the secret-key lookup below.
	long userId = PersistenceHandler.getUserId(request);
boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
boolean isTwoFactorEnabledForUser = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
// Starts as true, so the page redirects unless the key lookup runs and reports an unverified key.
// Example: the user's flag is on but GOOGLE_AUTH is off, so no lookup happens, the value stays
// true, and the user is sent to the main page.
boolean isGAuthVerified = true;
SecretKey secKey = null;
String secretKey = null;
String barUrl = null;

	if(isTwoFactorEnabledForUser && isGoogleAuthChecked)
	{
		// The three values read here feed the rest of the page. The TOTP status decides whether to
		// redirect, the secret is shown in the setup steps, and the QR value becomes the image
		// data.
		secKey = SecretKey.getUserSecretKey(userId);
		isGAuthVerified = secKey.isTotpStatus();
		secretKey = secKey.getSecret();
		barUrl = secKey.getQRBarPath();
	}
	    // isMSP is printed into the page script as jsIsMSP, and the logo file name is appended to
	    // the theme image path in the header.
	    boolean isMSP		 = com.adventnet.passtrix.MSPUtil.isMSPEnabled;
	    String filename = com.adventnet.passtrix.MSPUtil.getLogoFileName();
    
out.write('\n');
// The redirect runs in the browser only. The server stops after writing it, so the page below,
// including the secret script, is not sent.
if(isGAuthVerified){
// location.replace swaps the current history entry, so pressing Back does not return to this setup
// page.
out.write("\n<script>location.replace('/PassTrixMain.cc');</script>\n");
return;
}
// Page shell starts here; only users whose key is not yet verified reach this point.
out.write("\n<style>\nbody {\n\tmargin: 0;\n\tpadding: 0;\n\tfont: normal 12px Verdana, Geneva, sans-serif;\n\tcolor: #000;\n}\n\n/*Use the below css only*/\n.barcodewrap {\nborder: 4px solid #F6F6F6;\nmargin: 10px auto;\nwidth: 200px;\nheight: 200px;\nbackground: #F9F9F9;\npadding: 0px;\ndisplay: block;\n}\n.scanbarcodetxt {\n\tfont-weight: bold;\n}\n.tbalink {\n\tcolor: #999;\n\tpadding-left: 20px;\n\tmargin: 10px auto 0 auto;\n}\n.tbalink a {\n\tcolor: #999;\n\tpadding: 0 0 0 5px;\n}\n.tbalink a:hover {\n\tcolor: #2d84df;\n\tpadding: 0 0 0 5px;\n}\n.secopt {\n\tborder: 1px dotted #999999;\n\tmargin: 10px auto;\n\twidth: 450px;\n}\n.sec_code {\n\tbackground-color: #FEFF99;\n\tborder: 1px solid #EAC38B;\n\tmargin: 10px auto;\n\tpadding: 5px;\n\ttext-align: center;\n\twidth: 200px;\n}\nol li{padding-bottom:5px; line-height:14px;text-align:left}\n\n</style>\n</head>\n\n<body>\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"5\" border=\"0\" bgcolor=\"#2b79b9\">\n  <tbody>\n    <tr>    \n      <td><img src=\"/themes/passtrix/images/");
out.print(filename);
out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\"></td>\n      <td nowrap=\"\" align=\"right\">&nbsp;</td>\n      <td class=\"lgout\" align=\"right\">\n<a href=\"#\" onClick=\"SessionLogOut();\" style=\"margin:6px 10px 4px; display:inline-block;\" >");
out.print(I18N.getMsg(".index.Logout",new Object[]{} ));
out.write("</a>\n  </td>\n    </tr>\n  </tbody>\n</table>\n<div id=\"mc_loading\" class=\"mcLoaded\">");
out.print(I18N.getMsg(".index.Loading",new Object[]{}));
out.write("<blink>...</blink></div>\n<table width=\"55%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"margin-top:25px; \">\n  <tbody>\n    <tr>\n      <td class=\"help_tleft\"><img width=\"9\" height=\"27\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n      <td class=\"help_tmid\"><span style=\"text-align:justify;float:left\" class=\"help_text\">");
out.print(I18N.getMsg("jsp.admin.twofactor.authenticator_setup",new Object[]{}));
out.write(" &nbsp;\n      </span>\n      <div style=\"text-align:left;padding:5px 0 0 0;float:right; cursor:pointer\"><a onclick=\"centrePopup('ACContextHelp.ma?TARGET=googleauth','new',800,450,1,1);\">\n      <img width=\"18\" height=\"18\" src=\"/themes/passtrix/images/contexthlp.gif\"></a></div>\n      \n      </td>\n      <td class=\"help_tright\"><img width=\"9\" height=\"27\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n    </tr>\n    <tr>\n      <td class=\"help_left_mid\"><img width=\"9\" height=\"27\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n      <td valign=\"top\" align=\"left\" class=\"help_repeat\">\n      <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"padding:20px 20px 0px 20px\">\n          <tr>\n            <td colspan=\"3\">\n               <p style=\"text-align:justify\">");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Usage_Message",new Object[]{}));
out.write("</p>\n                <p style=\"text-align:justify\">");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.install_message",new Object[]{}));
out.write("</p>\n              \n                ");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Scan_Message",new Object[]{}));
out.write("\n              <div align=\"center\">\n              <div class=\"barcodewrap\">\n              ");
 // The value is placed straight after "data:image/png;base64," in the image source, so it must
 // already be base64 PNG content. A null or empty value shows the localized error message instead
 // of an image.
 if(barUrl != null && !barUrl.equals("")){ 
out.write("\n              <img src=\"data:image/png;base64,");
out.print(barUrl);
out.write("\"\n\t\t\t\talt=\"Bar Code\" width=\"200\" height=\"200\" />\n              ");
} else { 
out.write("\n              \t<>");
out.print(I18N.getMsg("jsp.admin.twofactor.error_generating_qrcode",new Object[]{}));
out.write("\n              ");
} 
// toggle2 holds the "+" or "-" marker that toggleDiv flips; the setup steps panel starts hidden.
out.write("\n          </div>\n          </div>\n              <div class=\"tbalink\" align=\"center\"><span id=\"toggle2\">+</span><a href=\"#\" class=\"imglink\" id=\"toggle1\" onclick=\"toggleDiv();\"><b>");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.InstructionHeader",new Object[]{}));
out.write("</b></a></div>\n              <div align=\"center\">\n              <div class=\"secopt\" style=\"display:none;\" id=\"secretcode\">\n                <ol>\n                  <li>");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction1",new Object[]{}));
out.write("</li>\n                  <li>");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction2",new Object[]{}));
out.write("\n                    ");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction3",new Object[]{}));
out.write("</li>\n                  <li>");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction4",new Object[]{}));
// The usersecret box starts blank and is filled only by setSecret when the panel is opened.
out.write("</li>\n                <div align=\"center\">\n               \t <div class=\"sec_code\" id=\"usersecret\"><b> <br/>\n                   </b></div></div>\n                   <li>");
// The key label fills the placeholder in the fifth instruction; an empty string is passed when
// there is no key object.
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction5",new Object[]{secKey != null ? secKey.getKeyLabel() : ""}));
out.write("</li>\n                   </ol>\n                   </div>\n                   </div>\n              </td>\n           \n          </tr>\n          <tr>\n          \t<td colspan=\"3\" height=\"10\"></td>\n          </tr>\n           \n          <tr height=\"30\">\n            <td align=\"right\" valign=\"middle\" width=\"49%\" colspan=\"2\" style=\"padding-right:5px;\">\n              ");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Instruction6",new Object[]{}));
// Pressing Enter calls verifyTOTP and returns false, which stops the default form submission so
// the code is checked only by the script.
out.write("\n              </td>\n              \n              <td valign=\"middle\" width=\"40%\"><input type=\"password\" class=\"txtbox\" id=\"g_password\" size=\"12\" style=\"height:26px; margin-right:5px;\" validatemethod=\"isNotEmpty\" onkeydown=\"if (event.keyCode == 13) {verifyTOTP();return false;}\" errormsg=\"Pleaes enter a valid code\"><button class=\"uni_button\" id=\"sch_status\" type=\"submit\" onclick=\"verifyTOTP();\"><span><em>");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Verify",new Object[]{}));
out.write("</em></span></button></td>\n          </tr>\n         \n          <tr>\n          <td align=\"right\" valign=\"middle\" width=\"49%\">\n          <td width=\"1%\" style=\"font-size:0px\"></td>\n          <td align=\"left\" valign=\"middle\" style=\"padding-top:5px\">\n              \n          </td>\n              </tr>\n              <tr>\n              <td align=\"right\"><span id=\"errormsg\" style=\"padding-left:7px; color:#C7B630; font: bold 11px verdana,arial,helvetica;\"><em></em></span></td>\n          </tr>\n        </table></td>\n      <td class=\"help_right_mid\"><img width=\"9\" height=\"27\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n    </tr>\n    <tr>\n      <td class=\"help_bleft\"><img width=\"9\" height=\"12\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n      <td class=\"help_bmid\"><img width=\"9\" height=\"12\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n      <td class=\"help_bright\"><img width=\"9\" height=\"12\" src=\"/themes/passtrix/images/spacer.gif\"></td>\n    </tr>\n  </tbody>\n</table>\n</body>\n<script>\njsIsMSP=");
out.print(isMSP);
// verifyTOTP rejects an empty value first, then anything isNaN flags, with the same message. For
// example, "12a" is rejected, while "123456" goes on to the AJAX check.
out.write(";\nfunction verifyTOTP(){\n\tvar pwd = document.getElementById('g_password');\n\tif(!isNotEmpty(pwd.value))\n    {\n    showCustomMessage('");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Please_enter_a_valid_code", new Object[]{}));
out.write("',pwd);\n\t\treturn false;\n    }\n\telse if(isNaN(pwd.value))\n\t{\n\t\t\tshowCustomMessage('");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Please_enter_a_valid_code", new Object[]{}));
// The code is sent as RequestType=VerifyTotp with the password parameter. Only an exact "true"
// response leads to the main page; any other reply shows the invalid-code message and keeps the
// user here.
out.write("',pwd);\n\t\t\treturn false;\n\t}\n\telse{\n\tvar result;\n        var params = \"RequestType=VerifyTotp&password=\" + pwd.value;// NO I18N\n        result = getAjaxResponsewithCSRF(\"jsp/xmlhttp/AjaxResponse.jsp\",params,false); //NO I18N\n\tif(result==\"true\"){\n\t\tlocation.replace('/PassTrixMain.cc');\n\t}else {\n    showCustomMessage('");
out.print(I18N.getMsg("jsp.admin.twofactor.tfa.Error_Invalid_code",new Object[]{}));
// The secret is printed into this script when the page is rendered. setSecret copies it into the
// usersecret box each time the panel is opened, and closing the panel only hides the box.
out.write("',pwd);\n\t\treturn false;\n\t}\n\t}\n}\n\nfunction toggleDiv(){\n\tif(document.getElementById('secretcode').style.display=='none'){\n\t\tdocument.getElementById('secretcode').style.display='block';\n\t\tdocument.getElementById('toggle2').innerHTML='-';\n\t\tsetSecret('");
out.print(secretKey);
out.write("');\n\t}else {\n\t\tdocument.getElementById('secretcode').style.display='none';\n\t\tdocument.getElementById('toggle2').innerHTML='+';\n\t}\n}\nfunction setSecret(secret){\n\tdocument.getElementById('usersecret').innerHTML=secret;\n}\n</script>\n<!--a href=\"#\" id=\"toggle1\">Simple Div Toggle</a><br /><br />\n<div class=\"toggle1\" style=\"display:none; background-color:#4CF;width:100px;height:100px;\"></div-->\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is ignored, so the page ends without error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // If the response is already committed, the buffered output is flushed, because it can no
        // longer be discarded. Otherwise the buffer is cleared so an error page starts from empty
        // output. A failure in either step is ignored.
        if (out != null && out.getBufferSize() != 0)
          try {
            if (response.isCommitted()) {
              out.flush();
            } else {
              out.clearBuffer();
            }
          } catch (java.io.IOException e) {}
        // With a page context the exception goes to the container's page error handling; if the
        // context was never created, it is wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // This also runs after the early return in the redirect branch, so the page context is given
      // back on every path, including failures.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
