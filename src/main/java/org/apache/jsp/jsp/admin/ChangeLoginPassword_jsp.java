/*
 * Renders the change-login-password page for the signed-in user as a servlet following the JSP
 * lifecycle. _jspInit runs once and sets up the EL factory and instance manager. Each request then
 * enters _jspService, which turns away methods other than GET, POST and HEAD (except on error
 * dispatch) and opens a buffered page context. It writes the shared header pieces (personalize
 * flag, slave-mode script flags, status-message box), then the password form, then a popup listing
 * the rules of the user's password policy. The form posts multipart data to PasswordChangeForm.do,
 * and the inline successRedirect script shows the outcome dialog. Any failure other than
 * SkipPageException goes to the page context's error handling, and the context is released in
 * every case.
 */
package org.apache.jsp.jsp.admin;

import com.adventnet.client.themes.web.ThemesAPI;
import com.adventnet.client.view.web.ViewContext;
import com.adventnet.client.view.web.WebViewAPI;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.MSPUtil;
import com.adventnet.passtrix.PMPUtils;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.ResourceUtils;
import com.adventnet.passtrix.SmartCardUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.JspSourceImports;

/**
 * Servlet for the page; the two Jasper interfaces let the container read the included fragments
 * and the imports recorded below.
 */
public final class ChangeLoginPassword_jsp extends HttpJspBase implements JspSourceDependent, JspSourceImports
{

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    /**
     * Maps each included fragment path to its recorded modification stamp, so the container can
     * tell when a fragment has changed; sized for the four entries added below.
     */
    private static Map<String, java.lang.Long> _jspx_dependants = new HashMap<String, java.lang.Long>(4);

    static {
        _jspx_dependants.put("/jsp/StatusMsg.jspf", Long.valueOf(1478787215000L)); // NOI18N
        _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L)); // NOI18N
        _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L)); // NOI18N
        _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L)); // NOI18N
    }

    /**
     * Package imports of the page, filled once at class load and handed out by getPackageImports.
     */
    private static final java.util.Set<String> _jspx_imports_packages;

    static {
        _jspx_imports_packages = new HashSet<String>();
        _jspx_imports_packages.add("com.adventnet.passtrix.edition"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.client.util"); // NOI18N
        _jspx_imports_packages.add("java.util"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.persistence"); // NOI18N
        _jspx_imports_packages.add("java.text"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.passtrix.client.util"); // NOI18N
        _jspx_imports_packages.add("javax.servlet.jsp"); // NOI18N
        _jspx_imports_packages.add("javax.servlet"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.passtrix"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.passtrix.utils"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.ds.query"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.i18n"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.client.action.web"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.clientcomponents"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.clientframework"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.passtrix.remote.utils"); // NOI18N
        _jspx_imports_packages.add("com.adventnet.passtrix.ed"); // NOI18N
        _jspx_imports_packages.add("javax.servlet.http"); // NOI18N
    }

    /**
     * Single-class imports, filled once at class load and returned by getClassImports.
     */
    private static final java.util.Set<String> _jspx_imports_classes;

    static {
        _jspx_imports_classes = new HashSet<String>();
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder"); // NOI18N
        _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil"); // NOI18N
    }

    /**
     * Both fields are set once in _jspInit from the servlet config and are then shared by every
     * request this instance serves.
     */
    private ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    /**
     * Returns the shared static map itself, not a copy.
     */
    public Map<String, java.lang.Long> getDependants()
    {
        return _jspx_dependants;
    }

    public Set<String> getPackageImports()
    {
        return _jspx_imports_packages;
    }

    public Set<String> getClassImports()
    {
        return _jspx_imports_classes;
    }

    /**
     * Called once before the first request; getServletConfig must already be set, so this cannot
     * run from a constructor.
     */
    public void _jspInit()
    {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext())
                .getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Nothing to release: the fields hold container-owned objects only.
     */
    public void _jspDestroy()
    {
    }

    /**
     * Builds the whole page for one request, writing straight to the response through the page's
     * buffered writer.
     */
    public void _jspService(
            HttpServletRequest request,
            HttpServletResponse response)
            throws java.io.IOException,
            ServletException {

        // Error dispatches skip the method check, so an error page can still render when the
        // failed request used another method such as PUT.
        if (!javax.servlet.DispatcherType.ERROR.equals(request.getDispatcherType())) {
            final java.lang.String _jspx_method = request.getMethod();
            if (!"GET".equals(_jspx_method) && !"POST".equals(_jspx_method) && !"HEAD".equals(_jspx_method)) {
                response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, "JSPs only permit GET POST or HEAD");
                return;
            }
        }
        HttpSession session = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // Content type is set before the page context is opened, so the writer it creates uses
            // it.
            response.setContentType("text/html");
            // Arguments: no error-page URL, a session is required (created if absent), an
            // 8192-byte buffer, and autoflush on.
            javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            javax.servlet.ServletContext application = pageContext.getServletContext();
            javax.servlet.ServletConfig config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

out.write('\n');
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

  // VIEW_CTX must be set by the dispatching view framework; if it is absent, getAttribute returns
  // null and getUniqueId throws, which the catch block below handles.
  ViewContext pageContext1 = (com.adventnet.client.view.web.ViewContext)request.getAttribute("VIEW_CTX");
  String UId = pageContext1.getUniqueId();
  String tdir = (String) request.getAttribute("THEME_DIR");
  String refId = pageContext1.getReferenceId();

  // Only the exact, case-sensitive values TRUE and FALSE change the session flag; any other value,
  // or no parameter, leaves it as it was.
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("TRUE")){
  session.setAttribute("PERSONALIZE","TRUE");

  }
  if(request.getParameter("PERSONALIZE")!=null && request.getParameter("PERSONALIZE").equals("FALSE")){
  session.setAttribute("PERSONALIZE","FALSE");
  }

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");

//Client Params
String loginName	= request.getUserPrincipal().getName();
// Takes css.path if it is set, else the THEME_DIR attribute; the "" + concatenation turns an
// absent attribute into the text "null" instead of failing.
String CSS_PATH=System.getProperty("css.path",""+(String)request.getAttribute("THEME_DIR"));
// Stores the value JVM-wide, so the first request that reaches this line fixes CSS_PATH for all
// later requests: if it saw THEME_DIR "/themes/a", a later request with "/themes/b" still gets
// "/themes/a".
if(System.getProperty("css.path")==null)System.setProperty("css.path",CSS_PATH);
String slaveButtonType = "submit";
String slaveMouseOver = "";
String slaveSaveButtonClass = "save_btn";
String slaveNextButtonClass = "next_spl";
// In slave mode, save controls become plain buttons with the disabled style and a red "not
// permitted" tooltip, so they cannot submit anything.
if( ClientUtil.isSlave() || ClientUtil.isMSSQLSlave )
{
	slaveButtonType = "button";
	slaveMouseOver = "onmouseover=\"Tip('"+I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to")+"',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	slaveSaveButtonClass = "save_btn_disabled";
	slaveNextButtonClass = "nextd_spl";
}

// Publishes each server mode flag as a global script variable holding the string 'true' or 'false'
// (not a boolean), so page scripts must compare against strings.
if( ClientUtil.isSlave() ){
out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if( ClientUtil.isSlaveServer() ){
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if( ClientUtil.isMSSQLSlave() ){
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
if( ClientUtil.isPGSQLSlave() ){
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n");
}else{
out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n");
}
out.write('\n');
out.write('\n');


	// STATUS_DIV_ADDED makes the status-message box appear at most once per request, even when
	// several included views reach this block; it is set at the end of the block.
	if(request.getAttribute("STATUS_DIV_ADDED")==null)
	{
		
out.write("\n<div id='mc_msg' class=\"hide\">\n<div id=\"mc_msg_status_message_div\" class=\"message_div\">\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" height=\"16\">\n<tr>\n<td align=\"right\" height=\"16\" style=\"border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-left: 1px solid #e5ad01; background:#ffd554;\"><input type=\"button\" class=\"msgTypeBtn\"></td>\n<td  height=\"16\"><div id=\"mc_msg_txt\" class=\"msgTextDiv\"></div></td>\n<td align=\"left\"  height=\"16\" valign=\"middle\" style=\"padding:0px 5px 0px 5px; background:#ffd554;border-top: 1px solid #e5ad01;border-bottom: 1px solid #e5ad01;border-right: 1px solid #e5ad01;\"><input type=\"button\" class=\"closeMsg\" onClick=\"return StatusMsgAPI.removeMsg('mc_msg');\"/></td>\n</tr>\n</table>\n</div>\n</div> ");
 
			if(request.getAttribute("STATUS_MESSAGE")!=null)
			{
				
out.write("\n<script  ");
// defer is added only for full-page requests; an Ajax response's script runs at once.
out.print( WebViewAPI.isAjaxRequest(request) ? "" : "defer=\"defer\"");
out.write(' ');
out.write('>');

					   String fadeout = (String)request.getAttribute("fadeout");
					   // fadeout defaults to "true" and is printed without quotes, so it must hold
					   // a script literal such as true or false.
					   if(fadeout == null) fadeout = "true";
					
out.write("\nvar fadeout = ");
out.print( fadeout );
out.write(";\n");
 
							// Ajax responses show the message at once; full pages keep it in
							// variables and show it after 500 ms, giving the page time to load
							// first.
							if(WebViewAPI.isAjaxRequest(request))
							{	
								
out.write("\nStatusMsgAPI.showMsg('");
// The message is encoded for a single-quoted script string; String.valueOf turns a missing
// attribute into the text "null".
out.print( IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
out.write("\',");
out.print( request.getAttribute("RESPONSE_STATUS"));
out.write(", fadeout); \n");

							}
							else
							{
								
out.write("\nvar status_message = \"");
out.print( IAMEncoder.encodeJavaScript(String.valueOf(request.getAttribute("STATUS_MESSAGE"))));
out.write("\";\nvar resp_status = ");
out.print( request.getAttribute("RESPONSE_STATUS"));
out.write(";\nsetTimeout(function(){ StatusMsgAPI.showMsg(status_message, resp_status, fadeout); },500); \n");

							}
						
out.write("\n</script>\n");

			}
			request.setAttribute("STATUS_DIV_ADDED","DONE");
	}
	
out.write('\n');
out.write('\n');
out.write('\n');
out.write('\n');

// getUserPrincipal returns null for an unauthenticated request, which would throw here and go to
// the catch block.
String userName =  request.getUserPrincipal().getName();
// loginID keys every per-user lookup below: policy, compulsory-change reason, and the AD/LDAP
// check.
Long loginID = PersistenceHandler.getUserId(request);// No I18N
// defaultRule is the policy name; it is shown beside the generator icon, posted in Rule1, and
// resolved to a policy id for the popup.
String defaultRule = PersistenceHandler.getUserPolicy(loginID);
// i stays 1 and only supplies the suffix of the spassword1, SIMG1 and Rule1 names and ids.
int i =1;
// The result depends on the login's primary authentication mode in the session. When true, the
// page stands alone with its own top band and logout link, shows the reason text, and leaves out
// the Cancel button.
boolean isCompulsoryPwdChange = PMPUtils.isCompulsoryPassChangeNeedForUser(loginID, (String)session.getAttribute("PRIMARY_AUTH_MODE"));

out.write("\n\n");
if(isCompulsoryPwdChange) {
String filename	=	MSPUtil.getLogoFileName();
// themesDir is resolved per request, unlike CSS_PATH, which comes from the JVM-wide property.
String themesDir = ThemesAPI.getThemeDirForRequest(request);

out.write("\n<style>\nbody {\n\tmargin-left: 0px;\n\tmargin-top: 0px;\n\tmargin-right: 0px;\n\tmargin-bottom: 0px;\n\n}\n.topbg{\n\theight:50px;\n\twidth:auto;\n\tbackground: #2b79b9 url(");
out.print(themesDir);
out.write("/images/top_band.gif) no-repeat top right;\n}\n.gray_spacer{\n\tbackground: url(");
out.print(themesDir);
out.write("/images/gray_spacer.gif) repeat-x top left;\n\theight:5px;\n\twidth:100%;\n}\n.error_content{\n\tfont: Bold 14px Verdana, Arial; \n\tcolor:#000000;\n\tbackground:#F5F5F5;\n\tborder:1px solid #CCCCCC;\n}\n.error_font, error_font a{\n\tfont:11px Verdana, Arial, Helvetica, sans-serif;\n}\n</style>\n<div class=\"topbg\">\n\t<img alt=\"\" src=\"/themes/passtrix/images/");
out.print(filename);
out.write("\" style=\"float:left; margin-left:10px;\" height=\"50\" width=\"210\">\n\t<div style=\"margin-right:10px;margin-top:0px\">\n\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" align=\"right\">\n\t\t<tr>\n\t\t\t<td class=\"lgout\" align=\"right\"><a href=\"#\" onClick=\"SessionLogOut();\">");
out.print(I18N.getMsg(".index.Logout"));
out.write("</a>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n\t</div>\n</div>\n<div class=\"gray_spacer\"></div>\n");
}
// Drops the status box to 70px so it clears the header band; it relies on the mc_msg box written
// above in this request or an earlier view.
out.write("\n\n<script type=\"text/javascript\">\n\tdocument.getElementById('mc_msg_status_message_div').style.top = \"70px\";\n    function successRedirect(response,reqOptions)\n    {\n        ");
// successRedirect is the form's onsuccessfunc callback. It picks the message by the first marker
// found, in order CERTPASSSUCCESS, PWDSUCCESS, CERTSUCCESS. It then hides the status box, greys
// the buttons, and opens a dialog with no close button or Escape; Go to home replaces the location
// with "/".
out.write("var msg = trim(response.responseText);\n        var responseText = \"\";\n\t\tif(msg.indexOf(\"SUCCESS\")){\n        \tif(msg.indexOf(\"CERTPASSSUCCESS\")>0)\n        \t{\n            \tresponseText = \"");
out.print(I18N.getMsg("jsp.LoginSuccess.Your_password_and_user_certificate_has_been"));
out.write("\";\n\t       \t}\n\t\t\telse if(msg.indexOf(\"PWDSUCCESS\")>0)\n\t\t\t{\n            \tresponseText = \"");
out.print(I18N.getMsg("jsp.LoginSuccess.Your_password_has_been_changed"));
out.write("\";\n\t\t\t}\n\t\t\telse if(msg.indexOf(\"CERTSUCCESS\")>0)\n\t\t\t{\n            \tresponseText = \"");
out.print(I18N.getMsg("jsp.LoginSuccess.Your_user_certificate_used_for_smart_card"));
out.write("\"; \n\t\t\t}\n           \tdocument.getElementById('mc_msg').style.display = \"none\";\n           \tdocument.getElementById('changeLoginPasswdSaveButton').className = \"uni_button_disabled\";\n           \t");
// Cancel exists only on the optional page, so its script line is written only then; otherwise
// getElementById would return null and the callback would stop there.
if(!isCompulsoryPwdChange) {
out.write("\n           \t\tdocument.getElementById('changeLoginPasswdCancelButton').className = \"uni_button_disabled\";\n           \t");
 }
out.write("\n           \tshowDialog('<table cellspacing=0 cellpadding=0 border=0 width=100% style=padding-bottom:5px;padding-top:15px;> <tr> <td class=verificationfailed align=left style=padding-left:30px;> ");
out.print(I18N.getMsg("java.PMPAPIUtils.Password_changed_successfully"));
out.write(" </td> </tr> <tr> <td class=login_bshad height=11> </td> </tr> <tr> <td style=padding-top:10px;line-height:22px;>' + responseText + '</td> </tr> <tr> <td align=center style=padding-top:10px;> <button type=button onClick=location.replace(\\'/\\') class=uni_button><span><em>");
out.print(I18N.getMsg("jsp.ViewError.Go_to_home"));
out.write("</em></span></button> </td> </tr> </table>','title=");
out.print(I18N.getMsg(".index.Change_Password"));
out.write(",position=absmiddle,width=400,closeOnEscKey=no,closeButton=no');\n\t\t}\n    }\n\t\n</script>\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:30px; \">\n    <tr>\n        <td class=\"help_tleft\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><span class=\"help_text\">");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Change_Login_Password"));
out.write("&nbsp;");
// The user name is HTML-encoded before it is placed in the heading.
if(isCompulsoryPwdChange) { 
out.write("-");
out.write(' ');
out.print(IAMEncoder.encodeHTML(userName));
out.write(' ');
 } 
out.write("<a href=\"javascript:void(null)\" onClick=\"centrePopup('ACContextHelp.ma?TARGET=change_password','new',800,450,1,1)\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/contexthlp.gif\" width=\"18\" height=\"18\"></a></span></td>\n        <td class=\"help_tright\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_left_mid\"><img src=\"");
out.print(CSS_PATH);
// Multipart encoding lets the UserCert file travel with the passwords; onsubmit runs
// ChangeLoginPassword() first, and the extra attributes are read by the page's form scripts.
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td align=\"left\" valign=\"top\" class=\"help_repeat\">\n            <table width=\"100%\">\n                <tr>\n                    <td width=\"65%\">\n                        <form onsuccessfunc=\"successRedirect\" useiframe=\"true\" enctype=\"multipart/form-data\" id=\"PasswordChangeForm\" name=\"PasswordChangeForm\" method=\"POST\" setfailedfocus=\"false\" alerttype=\"Custom\" action=\"PasswordChangeForm.do\" onsubmit=\"return ChangeLoginPassword();\">\n                            ");
if(isCompulsoryPwdChange) {
out.write("\n                            <div style=\"padding-left:25px;padding-top: 15px;\">\n                            \t");
		  
							  	// A recorded compulsory-change reason selects its own line:
							  	// FIRST_LOGIN or FORGOT_PASSWORD; any other reason adds nothing.
							  	// With no recorded reason, the "user name and password are the
							  	// same" line is shown. The general must-change line follows in all
							  	// cases.
							  	if(ResourceUtils.isCompulsoryPassChange(loginID)){
							  		String reasonForPwdChange = ResourceUtils.getReasonCompulsoryPassChange(loginID);
							  		if(reasonForPwdChange.equals("FIRST_LOGIN")){
										
out.write("\n                            \t\t\t");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Password_Must_Change_First_Login"));
out.write("\n                            \t\t");

							  		}else if(reasonForPwdChange.equals("FORGOT_PASSWORD")){
										
out.write("\n                            \t\t\t");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Password_Must_Change_Forgot_Password"));
out.write("\n                            \t");

										}
							  	}
							  	else{
							  		
out.write("\n                            \t\t");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Password_Must_Change_UserName_Password_Same"));
out.write("\n                            \t");

							  	}	  
							 
out.write("\t\n                            \t");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Password_Must_Change"));
out.write("\n                            </div>\n\t\t\t\t\t\t\t");
}
out.write("\n                            <table border=\"0\" cellpadding=\"3\" cellspacing=\"0\" width=\"100%\" align=\"center\">\n                                <tr><td height=\"10\" colspan=\"3\"></td></tr>\n                                <tr>\n                                    <td align=\"right\" nowrap class=\"labelText1\" width=\"25%\" nowrap>");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Old_Password"));
out.write("</td>\n                                    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n                                    <td width=\"*\" height=\"30\">\n                                    \t<input type=\"hidden\" name=\"userid\" id=\"UsrId\" value=\"");
// userid and username travel as hidden fields; the name is encoded for an attribute value because
// it sits inside quotes.
out.print(loginID);
out.write("\">\n                                        <input type=\"hidden\" name=\"username\" id=\"Usr1\" value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(userName));
out.write("\">\n                                        ");
// pmpcp carries the CSRF cookie value in the form body, so the handler can compare the two on
// submit.
out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='");
out.print(SecurityUtil.getCSRFCookie(request));
out.write("'/>\n");
out.write("\n                                        <input type=\"password\" autocomplete=\"off\"  name=\"oldPassword\" class=\"txtbox\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Please_enter_old_password"));
out.write("\" id=\"OLDPASSWORD\" >\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"right\" class=\"labelText1\" nowrap>");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.New_Password"));
out.write("</td>\n                                    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n                                    <td height=\"30\" nowrap>\n                                        <input type=\"password\" autocomplete=\"off\" name=\"newPassword\" class=\"txtbox\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Please_enter_new_password"));
// Read-only, hidden text input named spassword1, paired with the SIMG1 show/hide icon next to it.
out.write("\" id=\"NEWPASSWORD\">\n                                        <input readonly class=\"hide\" name=\"spassword");
out.print(i);
out.write("\" id=\"spassword");
out.print(i);
out.write("\" type='text'  value=\"\">\n                                        <img src=\"");
out.print(request.getContextPath());
out.print(CSS_PATH);
out.write("/images/show.gif\" align=\"absmiddle\" class=\"hand\" id=\"SIMG");
out.print(i);
out.write("\" onClick=\"ShowUserPassword();\" title=\"");
out.print(I18N.getMsg("jsp.GeneratePassword.Showhide_Password"));
out.write("\" width=\"16\" height=\"16\">\n                                        <img src=\"");
out.print(CSS_PATH);
out.write("/images/pas_gen.gif\" onClick=\"sendRequest_login();\" width=16 height=16 class=\"hand\" border=\"0\" title=\"");
out.print(I18N.getMsg("jsp.EditMailAccount.Generate_Password"));
out.write("\" align=absbottom>&nbsp;");
// The policy name is printed beside the generator icon as the label of the rule the new password
// must meet.
out.print(defaultRule);
out.write("\n                                        &nbsp;<img src=\"");
out.print(CSS_PATH);
out.write("/images/contxt_help.gif\" id=\"Policy_ico\">\n                                    </td>\n                                </tr>\n\n                                <tr>\n                                    <td align=\"right\" class=\"labelText1\" nowrap width=\"200\">");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Confirm_Password"));
out.write("</td>\n                                    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n                                    <td height=\"30\">\n                                        <input type=\"password\" autocomplete=\"off\" name=\"confirmPassword\"  class=\"txtbox\" errormsg=\"");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.Please_enter_Confirm_Password"));
// Rule1 posts the same policy name back with the form.
out.write("\" id=\"NEWUSLOGINCP\">\n                                        <input type=\"hidden\" name=\"Rule");
out.print(i);
out.write("\" id=\"Rule");
out.print(i);
out.write("\" value=\"");
out.print(defaultRule);
out.write("\">\n                                    </td>\n                                </tr>\n\n                                <tr ");
// For AD/LDAP users the certificate row is only hidden with a class; the file input stays in the
// form and is still posted, empty.
if(SmartCardUtils.isADLDAPUser(loginID)) {
out.write("class=\"hide\"");
}
out.write(">\n                                    <td align=\"right\" class=\"labelText1\" nowrap width=\"200\">");
out.print(I18N.getMsg("jsp.admin.users.CreateUser.User_Certificate"));
out.write("</td>\n                                    <td width=\"30\" align=\"center\" valign=\"middle\">:</td>\n                                    <td height=\"30\">\n                                        <input type=\"file\" name=\"UserCert\" id=\"UserCert\" class=\"txtbox\" size=\"20\">\n                                        &nbsp;<img src=\"");
out.print(CSS_PATH);
out.write("/images/contxt_help.gif\" class=\"hand\" onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(I18N.getMsg("jsp.admin.users.CreateUser.X509_format_SSL_Certificate"));
out.write("')\"/>\n                                    </td>\n                                </tr>\n                                <tr>\n                                    <td align=\"right\" class=\"labelText1\">&nbsp;</td>\n                                    <td align=\"center\" valign=\"middle\">&nbsp;</td>\n                                    <td>&nbsp;</td>\n                                </tr>\n                                <tr>\n                                    <td align=\"right\" class=\"labelText1\">&nbsp;</td>\n                                    <td align=\"center\" valign=\"middle\">&nbsp;</td>\n                                    <td align=\"left\">\n                                        <button id=\"changeLoginPasswdSaveButton\" ");
// Three cases: demo gets the disabled style and the demo tooltip; a non-slave gets a submit
// button; a slave gets type button with the slave tooltip, so clicking never submits.
if(ClientUtil.isDemo) { 
out.write("onmouseout=\"UnTip()\" onmouseover=\"Tip('");
out.print(ClientUtil.demoMessage);
out.write("',SHADOW,true,WIDTH,250,BGCOLOR,'#E9F2FA',BORDERCOLOR,'#89B1DA')\" class=\"uni_button_disabled\" ");
} else  { 
out.write(' ');
 if( !ClientUtil.isSlave() )  { 
out.write("type=\"submit\" class=\"uni_button\"");
 }
  else { 
out.write("type=\"button\" ");
out.print( slaveMouseOver );
out.write(" class=\"uni_button\"");
}
 } 
out.write("><span><em>");
out.print(I18N.getMsg("Save"));
out.write("</em></span></button>\n                                        ");
// No Cancel on a compulsory change, so the user cannot go back without setting a new password.
if(!isCompulsoryPwdChange) {
out.write("\n                                        \t&nbsp;&nbsp;<button id=\"changeLoginPasswdCancelButton\" type=\"button\" onClick=\"history.back()\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel"));
out.write("</em></span></button>\n                                       \t");
 }
// settingtype=chpasswd tells the shared handler which setting this post changes.
out.write("\n                                    </td>\n                                </tr>\n                                <tr><td height=\"10\" colspan=\"3\"></td></tr>\n                            </table>\n                            <input name=\"settingtype\" type=\"HIDDEN\" value=\"chpasswd\">\n                        </form>\n                    </td>\n                </tr>\n            </table>\n        </td>\n        <td class=\"help_right_mid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_bleft\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n        <td class=\"help_bmid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n        <td class=\"help_bright\"><img src=\"");
out.print(CSS_PATH);
// Focus is set after the form markup is written, since the field must exist when the script runs.
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    </tr>\n</table>\n\n<script>\n    document.PasswordChangeForm.oldPassword.focus();\n</script>\n\n<table width=\"90%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\" style=\"margin-top:20px; \">\n    <tr>\n        <td class=\"help_tleft\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td class=\"help_tmid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/help_card_ico.gif\" width=\"18\" height=\"18\" align=\"absmiddle\"><span class=\"help_text\">");
out.print(I18N.getMsg("jsp.audit.resourceaudit.ResourceAudit.Help"));
out.write("</span></td>\n        <td class=\"help_tright\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_left_mid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n        <td align=\"left\" valign=\"top\" class=\"help_repeat\"><table width=\"98%\" border=\"0\" align=\"center\" cellpadding=\"0\" cellspacing=\"0\">\n                <tr>\n                    <td height=\"10\" valign=\"middle\"></td>\n                </tr>\n                <tr>\n                    <td valign=\"top\" class=\"help_ccontent\">");
out.print(I18N.getMsg("jsp.admin.ChangeLoginPassword.This_will_reset_your_Password"));
out.write("</td>\n                </tr>\n                <tr>\n                    <td class=\"help_ccontent\" height=\"10\"></td>\n                </tr>\n            </table></td>\n        <td class=\"help_right_mid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"27\" width=\"9\"></td>\n    </tr>\n    <tr>\n        <td class=\"help_bleft\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n        <td class=\"help_bmid\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" width=\"9\" height=\"12\" ></td>\n        <td class=\"help_bright\"><img src=\"");
out.print(CSS_PATH);
out.write("/images/spacer.gif\" height=\"12\" width=\"9\"></td>\n    </tr>\n</table>\n<div id=\"Policy_div\" style=\"z-index: 1000; position: absolute; left: 1px; top: 0px; display: none;\">\n    <div class=\"policy_pop\" style=\"width: 473px;\">\n        ");

                        // Resolves the policy name to its id, then loads one DataObject holding
                        // the AaaPasswordRule and Ptrx_PasswordRule rows. The casts and intValue
                        // calls need every column set: a null Integer or Boolean throws and goes
                        // to the catch block.
                        Long policyId = PMPUtils.getPolicyId(defaultRule);
                        

 		DataObject policyDisplayDO  = PersistenceHandler.getRuleDO(policyId); 
	        Row policyDescription = policyDisplayDO.getRow("AaaPasswordRule"); //No I18N
	        String policyName = (String)policyDescription.get("NAME");//No I18N
	        int minL 	= ((Integer)policyDescription.get("MIN_LENGTH")).intValue();//No I18N
	        int maxL 	= ((Integer)policyDescription.get("MAX_LENGTH")).intValue();//No I18N
		boolean mixedC  =((Boolean)policyDescription.get("REQ_MIXEDCASE")).booleanValue();//No I18N
	        boolean allowL 	= ((Boolean)policyDescription.get("LOGINNAME_INDEPNDT")).booleanValue();//No I18N
	        int noofSplChar = ((Integer)policyDescription.get("NUMOF_SPLCHAR")).intValue();//No I18N
	        boolean beginC  = ((Boolean)policyDescription.get("BEGINWITH_LETTER")).booleanValue();//No I18N

    		// The second row holds the character-class counts and the three-state NUMBERS and
    		// SPLCHAR switches shown in the list.
    		Row passRules = policyDisplayDO.getRow("Ptrx_PasswordRule"); //No I18N
    		String passType   = (String)passRules.get("PASSWDRULENAME");//No I18N
  		int    passMax  = ((Integer)passRules.get("OLDPASSWDNUM")).intValue();//No I18N
    		String spallowed= (String)passRules.get("SPLCHAR");//No I18N
    		String allowNum = (String)passRules.get("NUMBERS");//No I18N
    		int    minNumL  = ((Integer)passRules.get("NUMOFNUMERAL")).intValue();//No I18N
   		int    minLCharL= ((Integer)passRules.get("NUMOFLOWERCASE")).intValue();//No I18N
    		int    minUCharL= ((Integer)passRules.get("NUMOFUPPERCASE")).intValue();//No I18N
   		int    expDays  = ((Integer)passRules.get("VALIDITYPERIOD")).intValue();//No I18N

   		// expDate is set only for a positive validity period: 90 gives "90 days", while 0 or below
   		// leaves it null.
   		String expDate = null;
   		if(expDays > 0)//No I18N
   		{
   			expDate = expDays+" "+"days";//No I18N
   		}  		                                                                                                                          
	
out.write("\n        <table align=middle cellpadding=\"0\" width=\"98%\" cellspacing=\"0\" style=\"padding:5px 5px 10px 0px;\">\n            <tr><td colspan=\"2\" height=\"10\"></td></tr>\n            <tr>\n                <th class=\"texthead_blue_l\" height=\"25\" width=\"25%\" style=\"padding-left:12px;\">");
out.print(I18N.getMsg("java.ReportUtil.Policy_Name"));
out.write(" </th>\n                <td  align=left width=\"5\">:&nbsp;&nbsp;</td>\n                <td valign=\"middle\" width=\"*\" class=\"texthead_home\">\n                    ");
out.print(policyName);
out.write("\n                </td>\n            </tr>\n            <tr>\n                <td colspan=\"3\" align=\"left\" style=\"padding:0px;\">\n                    <ul class=\"policyList\">\n                        <li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
// Bounds are formatted into the message, e.g. MIN_LENGTH 8 and MAX_LENGTH 20 fill the two slots
// with 8 and 20.
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_be_minLength_to",new Object[]{new Integer(minL),new Integer(maxL)}));
out.write(" </li>\n                            ");
 		            // With mixed case required, two lines appear; the second gives the upper-case
 		            // count first, then the lower-case count, matching the message's slot order.
 		            if(mixedC){
			    
out.write("\n                        <li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("java.ClientUtil.Password_must_have_mixed_case"));
out.write("</li>\n\t\t\t\t\t\t<li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_upper_case",new Object[]{new Integer(minUCharL),new Integer(minLCharL)}));
out.write("</li>\n                            ");
}
                                  // NUMBERS is three-state text: "true" prints the plain
                                  // minimum-numerals line, "none" prints the "unless" variant, and
                                  // any other value prints no line. Example: "true" with
                                  // NUMOFNUMERAL 2 yields the line with 2.
                                  if(allowNum.equals("true")){
			      
out.write("\n\t\t\t\t\t\t<li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers",new Object[]{new Integer(minNumL)}));
out.write("</li>\n                            ");
                                  }else if(allowNum.equals("none")){
			      
out.write("\n\t\t\t\t\t\t<li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_numbers_unless",new Object[]{new Integer(minNumL)}));
out.write("</li>\n                            ");

                                  }
                                  // SPLCHAR follows the same three-state rule, using the count
                                  // from NUMOF_SPLCHAR in the first row.
                                  if(spallowed.equals("true")){
				
out.write("\n                        <li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_noOfSpl",new Object[]{new Integer(noofSplChar)}));
out.write("</li>\n                            ");
}else if(spallowed.equals("none")){
			      
out.write("\n\t\t\t\t\t\t<li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_have_atleast_special_unless",new Object[]{new Integer(noofSplChar)}));
out.write("</li>\n                            ");
}
                                  if(beginC){
				
out.write("\n                        <li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.ChangePassword.Password_must_start_with_an"));
out.write("</li>\n                            ");
}
                                  // The flag comes from LOGINNAME_INDEPNDT; when set, the list
                                  // adds the rule that the password must not contain the login
                                  // name.
                                  if(allowL){
				
out.write("\n                        <li><img src=\"");
out.print(CSS_PATH);
out.write("/images/bullet.gif\">&nbsp;");
out.print(I18N.getMsg("java.ClientUtil.Password_can_not_contain_login"));
out.write("</li>\n                            ");
}
                                
// ShowDiv ties Policy_div to clicks on Policy_ico, with the same event showing and hiding it. The
// script then clicks the icon once, so the policy popup is open when the page loads.
out.write("\n                </td>\n            </tr>\n        </table>\n    </div>\n</div>\n<script>\n    var ttip5 = new ShowDiv('Policy_ico','Policy_ico', 'Policy_div',{showEvent:\"click\",hideEvent:\"click\",offsetLeft: 30, offsetTop: -60,effect:\"none\",relativeTo:\"Policy_ico\",duration:0.1});//NO I18N\n\tdocument.getElementById('Policy_ico').click();\n</script>\n\n\n\n\n\n");

        }
        catch(java.lang.Throwable t) {
            // SkipPageException only ends the page early and is let through. Otherwise, a
            // committed response has its buffer flushed, since what was sent cannot be taken back.
            // An uncommitted one has its partial output cleared, so the error page starts clean.
            if(!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if(out != null && out.getBufferSize() != 0)
                    try {
                        if(response.isCommitted())
                            out.flush();
                        else
                            out.clearBuffer();
                    }
                    catch(java.io.IOException e) {}

                // handlePageException forwards to the page's error handling; without a page
                // context the error is rethrown wrapped in ServletException.
                if(_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
                else throw new ServletException(t);
            }

        }
        finally {
            // Runs on success and on failure, returning the page context and its writer to the
            // factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
