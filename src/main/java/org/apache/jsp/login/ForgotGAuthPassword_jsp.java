/*
 * Serves a page that either completes a reset of a user's GOOGLE_AUTH two-factor key from a KEY
 * parameter or, without one, shows a form asking for that reset. With KEY present, the value is
 * decrypted and split into user name, secret and timestamp. It is then checked against the
 * RESETGOOGLEAUTH setting, the two-factor settings, a ten-minute age limit and the user's stored
 * secret, and only when every check passes is the stored key deleted and an audit entry written.
 * Either outcome ends in one message shown in a styled box with a success or error image. Without
 * KEY, the page emits a form that posts into a hidden iframe, and that frame's load handler
 * switches the visible panels.
 */
package org.apache.jsp.login;

import com.adventnet.i18n.I18N;
import com.adventnet.passtrix.AuditConstants;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.ed.PMPAPI;
import com.adventnet.passtrix.twofactor.SecretKey;
import com.adventnet.passtrix.utils.I18NUtil;

import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

/**
 * The container calls _jspInit once, then _jspService for each request, then _jspDestroy; the
 * import sets and dependants map only describe the page source to the container.
 */
public final class ForgotGAuthPassword_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that supplies the application context in _jspInit and obtains and releases a
   * PageContext around every request.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Returned by getDependants; nothing in this class assigns it, so it stays null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  private static final java.util.Set<java.lang.String> _jspx_imports_packages;

  private static final java.util.Set<java.lang.String> _jspx_imports_classes;

  static {
    // Filled once at class load, and nothing in this class changes these sets afterwards; they
    // only record the page's imports for the container.
    _jspx_imports_packages = new java.util.HashSet<>();
    _jspx_imports_packages.add("javax.servlet");
    _jspx_imports_packages.add("com.adventnet.passtrix");
    _jspx_imports_packages.add("com.adventnet.passtrix.utils");
    _jspx_imports_packages.add("java.util");
    _jspx_imports_packages.add("com.adventnet.i18n");
    _jspx_imports_packages.add("javax.servlet.jsp");
    _jspx_imports_packages.add("javax.servlet.http");
    _jspx_imports_classes = new java.util.HashSet<>();
    _jspx_imports_classes.add("com.adventnet.passtrix.client.util.SortUtil");
    _jspx_imports_classes.add("java.util.StringTokenizer");
  }

  /**
   * Both are set in _jspInit from the servlet config; _jspService does not read them.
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
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * The KEY parameter alone chooses between the reset-result branch and the request-form branch.
   * Any Throwable from either branch goes to the page's error handling before the page context is
   * released.
   */
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Only GET, POST and HEAD are served, except that an error dispatch is let through whatever
    // its method, so this page can still render as an error target. A PUT, for example, gets 405
    // and no page context is ever created.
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
      // The arguments ask for a session, an 8192-byte buffer and auto-flush; the buffer is what
      // lets the catch block discard partial output while nothing has been committed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n\n\n");

	// Locale bundle from the request; every user-facing string on both branches comes from it
	// except the operation_not_allowed message, which is looked up without it.
	ResourceBundle resBundle = I18NUtil.getResourceBundle(request);
	// Base path for theme assets, used only by the form branch.
	String theme = request.getContextPath()+"/themes/passtrix/";
	// Logo file name, inserted into the header image path of the result branch.
	String filename=MSPUtil.getLogoFileName();
	String key = request.getParameter("KEY");
	// A missing or empty KEY leads to the form branch; any non-empty value, even one that later
	// fails to decrypt, leads to the result branch.
	if(key != null && !key.equals(""))
	{
	
	
      // Inline stylesheet for the result page; the button image URLs are prefixed with the context
      // path so they resolve under any deployment path.
      out.write("\n\t<html><head>\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:54px;\n\twidth:auto;\n\tbackground: #2b79b9 url(passtrix/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(passtrix/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content {\n    background: none repeat scroll 0 0 #F5F5F5;\n    border: 1px solid #CCCCCC;\n    color: #000000;\n    font: bold 14px Verdana,Arial;\n}\n\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n\n.uni_button,.sec_button,.uni_button_disabled,.sec_button_disabled{\n    border:none;\n    background:none;\n    padding:0;\n    margin:0;\n    width:auto;\n    overflow:visible;\n    cursor:pointer;                   \n    text-align:center;   \n    white-space:nowrap;   \n    height:23px;\n    _margin-right:5px;\n}\n.uni_button span, .uni_button em,.sec_button span,.sec_button em,.uni_button_disabled span, .uni_button_disabled em,.sec_button_disabled span,.sec_button_disabled em{\n");
      out.write("    display:block;\n    height:23px;\n    margin:0;\n    font:11px Verdana, Arial, Helvetica, sans-serif;\n    }\n.uni_button_disabled span, .uni_button_disabled em,.sec_button_disabled span,.sec_button_disabled em{color:#979797;}\n.uni_button span, .uni_button em,.sec_button span,.sec_button em{color:#003468;}\n.uni_button em,.uni_button_disabled em{font-weight:bold;}\n.uni_button span,.sec_button span{\n    padding-left:10px;\n    background:url(");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/bg_button.gif) no-repeat 0 0;\n\t\theight:25px;\n    }\n.uni_button_disabled span,.sec_button_disabled span{\n    padding-left:10px;\n    background:url(");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/bg_button_disabled.gif) no-repeat 0 0;\n\t\theight:25px;\n    }       \n.uni_button em,.sec_button em{\n    font-style:normal;\n    padding-right:10px;\n    padding-top:5px;\n    background:url(");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/bg_button.gif) no-repeat 100% 0;\n    }\n.uni_button_disabled em,.sec_button_disabled em{\n    font-style:normal;\n    padding-right:10px;\n    padding-top:5px;\n    background:url(");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/bg_button_disabled.gif) no-repeat 100% 0;\n }\n</style>\n<title>");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Forgot_GAuthTitle"));
      out.write("</title>\n</head><body>\n\t<div class=\"topbg\"><img alt=\"\" src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/");
      out.print(filename);
      out.write("\" style=\"float:left; margin-left:10px;margin-top:3px;\" height=\"50\" width=\"210\"></div>\n\t");
 				
			// message and isError are the only outputs of the block below. fullName starts empty
			// so that messages built before the user lookup, including the one in the catch, still
			// have a value for their argument.
			String message = "";
			boolean isError = false;
			String fullName="";
			try {
			// Decryption runs before the setting check, so a KEY that cannot be decrypted gives
			// the invalid-key message even when resets are disabled. The split that follows uses
			// the regex __\$, which matches the literal separator __$; a decrypted value such as
			// name__$abc__$1000 gives three parts.
			key = PMPAPI.getInstance().getPMPED().decryptPassword(key);
				// decrypted key has the form userName__$secret__$timestamp
				String[] strTok = key.split("__"+"\\$");
				boolean isSettingEnabled = PMPUtils.isSettingEnabled("RESETGOOGLEAUTH");
				if(!isSettingEnabled){
					message = I18N.getMsg("jsp.login.forgotgauthpassword.operation_not_allowed");
					isError = true;
				} else if(strTok.length<3){
					message = I18NUtil.getMsg(resBundle, "jsp.login.forgotgauthpassword.invalid_key");
					isError = true;
				}else{
					String userName = strTok[0];
					String secret = strTok[1];
					String time = strTok[2];
					// fullName is set here so that the later invalid-key messages can name the
					// user.
					long userId=PersistenceHandler.getUserId(userName);
					fullName = PMPUtils.getUserAuditName(userId);

					// Both the global GOOGLE_AUTH mode and the user's own two-factor flag must be
					// on; otherwise nothing is deleted and the not-enabled message is shown.
					boolean isGoogleAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("GOOGLE_AUTH");
					boolean isUserEnabled = TwoFactorAuthUtils.isTwoFactorEnabledForUser(userId);
					// A non-numeric timestamp throws NumberFormatException, which the outer catch
					// turns into the invalid-key message.
					Long t = Long.parseLong(time);
					long currentTime =System.currentTimeMillis();

					if(isGoogleAuthChecked && isUserEnabled){
						// The limit is 10 * 60 * 1000 = 600000 ms, ten minutes. With t = 1000, a
						// current time of 601000 still passes, while 601001 gives the expired
						// message.
						if(currentTime - t <= (10 * 60 * 1000)){
							// The secret carried in the link must equal the secret currently
							// stored for the user; any mismatch gives the invalid-key message and
							// leaves the key in place.
							String userKey = SecretKey.getUserSecretKey(userId).getSecret();
							if(userKey.equals(secret)){
								// Deleting the stored key is the reset itself. The audit entry and
								// success message come after it, so an exception in either still
								// leaves the key deleted but shows the invalid-key message.
								TwoFactorAuthUtils.deleteUserTwoFactorKey(userId);
								String ipaddress=request.getRemoteAddr();									
								// The audit entry records the user name, a not-applicable label
								// from the bundle, the client address and the reset reason.
								PersistenceHandler.userAudit(userName,I18NUtil.getMsg(resBundle, "java.AddAccountAction.NA"),ipaddress,AuditConstants.googleAuthenticatorSetup,I18NUtil.getMsg("jsp.login.forgotgauth.audit.google_authenticator_reset_through"));
								// The success text takes the full name and the user name as its
								// two arguments.
								message = I18NUtil.getMsg(resBundle,"jsp.login.forgotgauthpassword.success_reenable",new String[] {fullName,userName});
							}else{
								message = I18NUtil.getMsg(resBundle,"jsp.login.forgotgauthpassword.invalid_key",new String[] {fullName});
								isError = true;
							}
						}else{
							message = I18NUtil.getMsg(resBundle,"jsp.login.forgotgauthpassword.link_expired");
							isError = true;
						}
					}else{
						message = I18NUtil.getMsg(resBundle,"jsp.login.forgotgauthpassword.gauth_not_enabled_for_user");
						isError = true;
					}
				}
		}catch(Exception ex){
			// Any exception from decryption, parsing, lookups or the reset itself ends here with
			// the same invalid-key text; fullName is still empty if the failure came before the
			// user lookup.
			message = I18NUtil.getMsg(resBundle, "jsp.login.forgotgauthpassword.invalid_key",new String[] {fullName});
			isError = true;
		}
		// isError alone picks the image; the message text itself is printed below exactly as
		// built.
		String imgSrc = (isError)?request.getContextPath()+"/themes/passtrix/images/error_image_big.gif":request.getContextPath()+"/themes/passtrix/images/success_48.png";
	
      out.write("\n\n<div class=\"gray_spacer\"></div><br><br>\n<table width=\"60%\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" class=\"error_content\">\n  <tr><td><table width=\"100%\"  border=\"0\" cellspacing=\"0\" cellpadding=\"4\"><tr><td width=\"50\" rowspan=\"2\" valign=\"top\"><img alt=\"\" src=\"");
      out.print(imgSrc);
      out.write("\" style=\"float:left; margin-top:10px;margin-left:10px;margin-right:7px;\"></td> \n\t</tr> <tr><td height=\"50\" valign=\"top\" class=\"errorContent\" style=\"line-height:23px;font-size:12px;padding-top:20px;padding-right:25px;text-align:justify;\">");
      out.print(message);
      out.write("</td></tr> \n</table></td></tr>\n</table>\n</body></html>\n");
	} else{
      // Form branch, shown when no KEY was given: it collects a user name and an email and posts
      // them to the ForgotPassword endpoint instead of handling them here.
      out.write("\n<html>\n<head>\n<title>");
      // Uses the bundle directly, so a missing key raises MissingResourceException from
      // ResourceBundle.
      out.print(resBundle.getString("login.ForgotPassword.Forgot_GAuthTitle"));
      out.write("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<link href=\"");
      out.print(theme);
      // After each frame load, displayMessage reads ForgotPasswordResult and ResetPasswordResult
      // from the fpframe window. A ResetPasswordResult replaces the form with its text. A true
      // ForgotPasswordResult shows the processed message with the entered email, and a false one
      // shows the failure line and re-enables Send. When neither is set, it copies the opener
      // window's username field into the hidden requsername input.
      out.write("/styles/pmp.css?5400\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n<script>\n\nfunction disableButton()\n{\n\tdocument.getElementById('own_id_btn').disabled=true;\n\tdocument.forgotpwd.submit();\n\treturn true;\n}\nfunction displayMessage() {\n\tvar result=fpframe[\"ForgotPasswordResult\"];\n\tvar invalid=fpframe[\"ResetPasswordResult\"];\n\tif(invalid != null){\n\t\tdocument.getElementById('success').innerHTML='<span class=\"texthead_home\" ><br><br>'+invalid+'</span>';\n\t\tdocument.getElementById('success').className=\"\";\n\t\tdocument.getElementById('fpform').className=\"hide\";\n\t\tdocument.getElementById('failure').className=\"hide\";\n\t    var save = document.getElementById(\"own_id_btn\");\n\t\tsave.disabled = true;\n\t\treturn;\n\t}\n\tif (result != null) {\n\t\tif (result) {\n\t\tvar email=document.getElementById('email').value;\n\t\tvar message = '<span class=\"texthead_home\" ><br><br>'+'");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Your_Request_has_been_processed"));
      out.write("'+'<br>'+'");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotGAuthPassword._The_Password_will_be"));
      // The form targets the hidden fpframe iframe, so the POST response loads there and triggers
      // displayMessage without leaving this page.
      out.write("' + email +'</span>';\n\t\tdocument.getElementById('success').innerHTML=message;\n\t\tdocument.getElementById('success').className=\"\";\n\t\tdocument.getElementById('fpform').className=\"hide\";\n\t\tdocument.getElementById('failure').className=\"hide\";\n\t    var save = document.getElementById(\"own_id_btn\");\n\t\tsave.disabled = true;\n\t\t} else {\n\t\tdocument.getElementById('failure').className=\"show\";\n\t    var save = document.getElementById(\"own_id_btn\");\n\t\tsave.disabled = false;\n\t\t}\n\t}else{\n\t\tvar currentUser = window.opener.document.getElementById('username').value;\n\t\tdocument.getElementById('currentuser').value = currentUser;\n\t}\n}\n</script>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" style=\"margin:0px;\">\n<form name=\"forgotpwd\" method=\"post\" action=\"");
      out.print(request.getContextPath());
      out.write("/ForgotPassword\" target=\"fpframe\">\n<table width=\"415\" bgcolor=\"#FFFFFF\" height=\"250\" valign=\"top\">\n<tr><td valign=\"top\">\n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"mainHeaderLine\" bgcolor=\"#FFFFFF\">\n  <tr><td class=\"texthead_home\" style=\"padding-left:5px;\">");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Forgot_GAuth_Password"));
      out.write("</td></tr>\n  </table>\n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"\">\n  <tr><td valign=\"top\"  style=\"padding:15px 0px 30px 5px;\"><img src=\"");
      out.print(theme);
      out.write("/images/help_ico.gif\" align=\"absmiddle\"></td><td width=\"99%\" class=\"help_ccontent\">");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Provide_your_username_and_email_GAuth"));
      out.write("</td></tr>\n  </table>\n \n     <div id=\"success\" align='center' height=\"50\" class=\"hide\"  style=\"padding:10px 0px 40px 5px;\"></div>\n\t<div  id=\"fpform\">\n  <table width=\"100%\" border=\"0\" align=\"center\" cellpadding=\"4\" cellspacing=\"0\" class=\"\">\n  <tr><td align='center' colspan=\"2\" height=\"25\" style=\"padding-left:5px;\"><div id=\"failure\" class=\"hide\"><span class=\"black_error\"><img src=\"");
      out.print(request.getContextPath());
      out.write("/themes/passtrix/images/warning_ico.gif\" width=16 height=16 align=absbottom>&nbsp;");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Request_Failed_Please_verify_your"));
      // RequestType is always sent with the fixed value GAuthPassword. requsername stays empty
      // until displayMessage fills it from the opener window.
      out.write("</span></div></td></tr>\n  <input type=\"hidden\" name=\"RequestType\" value=\"GAuthPassword\">\n  <input type=\"hidden\" name=\"requsername\" value=\"\" id=\"currentuser\">\n  <tr><td class=\"texthead_home\" style=\"padding-left:5px;\">");
      out.print(I18NUtil.getMsg(  resBundle, "login.ForgotPassword.User_Name"));
      out.write("</td><td><input type=\"text\" name=\"USERNAME\" class=\"txtbox\" size=\"30\"></td></tr>\n  <tr><td class=\"texthead_home\" style=\"padding-left:5px;\">");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.Email"));
      // disableButton disables Send and submits the form itself, so the button cannot be pressed
      // again while the frame is loading.
      out.write("</td><td><input type=\"text\" id=\"email\" name=\"EMAIL\" class=\"txtbox\" size=\"30\"></td></tr>\n   \n    <tr>\n    <td style=\"padding:0px 0px 50px 5px;\"></td>\n\t\t<td>\n\t\t\t<button id=\"own_id_btn\" type=\"submit\" class=\"uni_button\" onClick=\"return disableButton();\"><span><em>");
      out.print(I18NUtil.getMsg( resBundle, "jsp.supportFileCreation.Send"));
      out.write("</em></span></button>\n\t\t\t<button  type=\"button\" class=\"sec_button\" onClick=\"window.close()\" ><span><em>");
      out.print(I18NUtil.getMsg( resBundle, "Cancel"));
      out.write("</em></span></button>\n\t\t</td>\n  </tr>\n   </table>\n<div style=\"width:360px;margin-left:15px;margin-top:8px;\" class=\"Note_cc help_ccontent\">\n<strong>");
      out.print(I18NUtil.getMsg(resBundle, "jsp.resources.passwordreset.ChangePassword.Note"));
      out.write("</strong>\n");
      out.print(I18NUtil.getMsg( resBundle, "login.ForgotPassword.If_you_use_Your_Windows_domain_credentials_to_login_to_PMP"));
      // The iframe's first about:blank load also fires onLoad; neither result variable exists
      // then, and that is when the opener's username is copied in.
      out.write("\n</div>\n    </div>\n</td></tr></table>\n  </form>\n  <iframe src=\"about:blank\" name=\"fpframe\" class=\"hide\" onLoad=\"displayMessage()\"></iframe>\n</body>\n</html>\n");
} 
      // Written on both branches, after the if/else has closed.
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly. Any other Throwable first flushes output if the
      // response is already committed, or clears the buffer if not, so an error page does not
      // follow half-written HTML.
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
        // Without a page context, for example when getPageContext itself failed, the Throwable is
        // wrapped in a ServletException instead.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new ServletException(t);
      }
    } finally {
      // Runs on every path, including errors, so the PageContext obtained above is handed back to
      // the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
