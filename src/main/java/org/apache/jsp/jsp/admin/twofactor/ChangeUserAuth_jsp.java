/*
 * Renders an admin dialog that splits users into two multi-select lists, users without and users
 * with two-factor authentication, so an administrator can move users between them and post the
 * result to ChangeUserAuth.ve. The user tables come from TwoFactorAuthUtils as flat Hashtables
 * keyed "USERID"+i, "USERNAME"+i and "LOGINNAME"+i. When phone authentication runs in "SDK" mode,
 * enabled users whose contact info has positions 0 and 3 both null are first moved into the
 * disabled store through updateTwoFactorDisabledUser. The page then emits inline JavaScript that
 * moves options between the lists and selects every option before an AJAX submit. Errors are
 * routed through the page context, which is always released in the finally block.
 */
package org.apache.jsp.jsp.admin.twofactor;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.i18n.I18N;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.passtrix.PersistenceHandler;
import com.adventnet.passtrix.TwoFactorAuthUtils;
import com.adventnet.passtrix.client.util.ClientUtil;
import com.adventnet.passtrix.utils.PMPAPIUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;

public final class ChangeUserAuth_jsp extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent,
                 org.apache.jasper.runtime.JspSourceImports {

  /**
   * Shared factory that hands out and reclaims the per-request PageContext used in _jspService.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long so the Jasper runtime can detect when a dependency
   * changes; getDependants returns this same map.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(3);
    _jspx_dependants.put("/components/jsp/CommonIncludes.jspf", Long.valueOf(1478239588000L));
    _jspx_dependants.put("/jsp/PassTrixInclude.jspf", Long.valueOf(1478787216000L));
    _jspx_dependants.put("/jsp/csrf.jspf", Long.valueOf(1478787216000L));
  }

  /**
   * Package and class imports reported through getPackageImports and getClassImports; built once
   * in the static block below.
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
    _jspx_imports_classes = new java.util.HashSet<java.lang.String>();
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebClientUtil");
    _jspx_imports_classes.add("com.adventnet.client.view.web.WebViewAPI");
    _jspx_imports_classes.add("com.adventnet.client.themes.web.ThemesAPI");
    _jspx_imports_classes.add("com.adventnet.client.view.web.ViewContext");
    _jspx_imports_classes.add("com.adventnet.client.util.web.WebConstants");
    _jspx_imports_classes.add("com.adventnet.iam.xss.IAMEncoder");
    _jspx_imports_classes.add("com.adventnet.iam.security.SecurityUtil");
  }

  private ExpressionFactory _el_expressionfactory;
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
    // Resolved once per servlet instance from the servlet context, not per request.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    final java.lang.String _jspx_method = request.getMethod();
    // Any other verb is rejected with 405, except error dispatches, which must still render
    // whatever method the failed request used.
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
      // Arguments request a session, an 8192-byte buffer and autoflush; out and session below both
      // come from this context.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n");
out.write("<!--$Id$-->\n");
out.write("\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Precondition: the VIEW_CTX request attribute must be set, since viewCtx is dereferenced at once
// and a missing attribute throws here.
ViewContext viewCtx = (ViewContext) request.getAttribute("VIEW_CTX");
String uniqueId = viewCtx.getUniqueId();
String themeDir = (String) request.getAttribute("THEME_DIR");
String referenceId = viewCtx.getReferenceId();

// PERSONALIZE is stored in the session only for the exact values TRUE or FALSE; any other value
// leaves the session attribute unchanged.
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("TRUE")) {
	session.setAttribute("PERSONALIZE", "TRUE");
}
if (request.getParameter("PERSONALIZE") != null && request.getParameter("PERSONALIZE").equals("FALSE")) {
	session.setAttribute("PERSONALIZE", "FALSE");
}

out.write('\n');
out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
 
// Requires an authenticated request, because a null principal would throw before any form is
// written.
String userName = request.getUserPrincipal().getName(); 
// The first request that runs this while css.path is unset fixes the value from its THEME_DIR for
// the whole JVM; later requests reuse it and ignore their own theme dir.
String csspath = System.getProperty("css.path", (String) request.getAttribute("THEME_DIR") + "");
if (System.getProperty("css.path") == null) {
	System.setProperty("css.path", csspath);
}
String submitType = "submit";
String slaveTitle = "";
String submitClass = "save_btn";
String nextClass = "next_spl";

// In slave mode the button type and classes switch to their disabled variants and a tooltip is
// prepared with the localized not-permitted message.
if (ClientUtil.isSlave() || ClientUtil.isMSSQLSlave) {
	submitType = "button";
	slaveTitle = "onmouseover=\"Tip('" + I18N.getMsg("java.GeneralTransformer.Slave_is_not_permitted_to", new Object[0]) + "',FONTCOLOR,'#FF0000',SHADOW,true,BGCOLOR,'#FFFFFF',BORDERCOLOR,'#FF0000')\" onmouseout=\"UnTip()\"";
	submitClass = "save_btn_disabled";
	nextClass = "nextd_spl";
}
// Each replication flag is exposed to client scripts as a string 'true' or 'false', not a boolean,
// so client checks must compare strings.
if (ClientUtil.isSlave()) { 
 out.write("\n<script>\nvar isSlave_JS_VAR = 'true';\n</script>\n");
 } else { out.write("\n<script>\nvar isSlave_JS_VAR = 'false';\n</script>\n"); 
 }
out.write('\n');
 if (ClientUtil.isSlaveServer()) { out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'true';\n</script>\n"); } else { out.write("\n<script>\nvar isSlaveServer_JS_VAR = 'false';\n</script>\n"); }
out.write('\n');
 if (ClientUtil.isMSSQLSlave()) { out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'true';\n</script>\n"); } else { out.write("\n<script>\nvar isMSSQLSlave_JS_VAR = 'false';\n</script>\n"); }
out.write('\n');
 if (ClientUtil.isPGSQLSlave()) { out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'true';\n</script>\n"); } else { out.write("\n<script>\nvar isPGSQLSlave_JS_VAR = 'false';\n</script>\n"); }
out.write("\n\n\n");
 
String view = request.getParameter("VIEWNAME");
String name = request.getUserPrincipal().getName(); 
// Id of the logged-in user, compared below so that users cannot move themselves between lists.
Long userId = PersistenceHandler.getUserId(request);
Hashtable twoFactorEnabledUser = TwoFactorAuthUtils.getTwoFactorEnabledUsers();
Hashtable twoFactorDisabledUser = TwoFactorAuthUtils.getTwoFactorDisabledUsers();
int twoFactorDisabledUserSize = 0;
int twoFactorEnabledUserSize = 0;

// each user occupies three keys in the table
twoFactorDisabledUserSize = (twoFactorDisabledUser.size() / 3);
twoFactorEnabledUserSize = (twoFactorEnabledUser.size() / 3);
// Only when phone authentication is enabled is pfaDetails fetched; otherwise it stays an empty
// list and every SDK check below fails on size() > 0.
boolean isPhoneAuthChecked = TwoFactorAuthUtils.isTwoFactorEnabled("PHONE_AUTH");
ArrayList pfaDetails = new ArrayList();


if (isPhoneAuthChecked) {
    pfaDetails = TwoFactorAuthUtils.getPhoneFactorAuthDetails();
    
	// For an "SDK" setup, each enabled user whose contact info has positions 0 and 3 both null is
	// demoted, both in the persisted store and in the local tables. Example: with 6 keys in the
	// disabled table, size is 2, so the first demoted user goes to USERID2 and USERNAME2 and the
	// counter moves to 3.
	if (pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK")) {
		for (int i = 0; i < twoFactorEnabledUserSize; i++) {
			Long enabledUserId = (Long) twoFactorEnabledUser.get("USERID" + i);
			String enabledUser = (String) twoFactorEnabledUser.get("USERNAME" + i);
			ArrayList contactInfo = TwoFactorAuthUtils.getUserContactInfo(enabledUserId);
			if (contactInfo.get(0) == null && contactInfo.get(3) == null) {
                String userIdKey = "USERID" + twoFactorDisabledUserSize;
                String userNameKey = "USERNAME" + twoFactorDisabledUserSize;
                // Only USERID and USERNAME are added for the moved user, with no LOGINNAME; the
                // disabled-list loop still never emits an option for such a user, because the
                // contact check there sends them to the greyed-out list.
                twoFactorDisabledUser.put( userIdKey , enabledUserId);
                twoFactorDisabledUser.put(userNameKey ,enabledUser);
                TwoFactorAuthUtils.updateTwoFactorDisabledUser(enabledUserId);
                // Removing the keys leaves a gap at index i rather than renumbering. Example: 9
                // keys give 3 users; removing index 1 keeps USERID2 at index 2, which is why the
                // later loop runs to enabledUserSlots and skips nulls.
                Long removedUserId = (Long) twoFactorEnabledUser.remove("USERID" + i);
                String removedUserName = (String) twoFactorEnabledUser.remove("USERNAME" + i);
                twoFactorDisabledUserSize++;
            }
        }
    }
}
// The local enabled table keeps its original indices, with gaps where users were moved out.
int enabledUserSlots = twoFactorEnabledUserSize;
// Counts are re-read from TwoFactorAuthUtils after the moves; the disabled count bounds the
// disabled-list loop, which still reads entries from the local table.
twoFactorEnabledUserSize = (TwoFactorAuthUtils.getTwoFactorEnabledUsers().size() / 3);
twoFactorDisabledUserSize = (TwoFactorAuthUtils.getTwoFactorDisabledUsers().size() / 3);


// addadmin copies every selected option from the source list to the target, keeping text, value
// and class. It removes the source option only when the page-level singleSelect variable is
// truthy; otherwise selectedIndex would not advance past the copied item.
out.write("\n<script>\nfunction addadmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectIndex = selectList.selectedIndex;\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length==undefined)\n\t{\n\t\tlen=0;\n\t}\n\telse\n\t{\n\t\tlen=selectOptions.length;\n\t}\n\tvar count=0;\n\tfor(i=0;i<len;i++)\n\t{\n\t\tif(selectOptions[i].selected==true)\n\t\t{\n\t\t\tcount++;\n\t\t}\n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0;\n\t}\n\n\n\twhile (selectIndex > -1) {\n\t\tpickOptions[pickOLength] = new Option(selectList[selectIndex].text);\n\t\tpickOptions[pickOLength].value = selectList[selectIndex].value;\n\t\tpickOptions[pickOLength].className = selectList[selectIndex].className;\n\t\t// If single selection, remove the item from the select list\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectIndex] = null;\n\t\t}\n\t\tselectIndex = selectList.selectedIndex;\n\t\tpickOLength = pickOptions.length;\n\t}\n\treturn true;\n");


// deladmin removes every selected option from the right-hand list. It copies the option back to
// the left-hand list only when singleSelect is truthy.
out.write("}\n\n\nfunction deladmin(str,str2) {\n\tvar selectList = document.getElementById(str);\n\tvar selectOptions = selectList.options;\n\tif(selectOptions.length!=undefined)\n\t{\n\t\tvar selectOLength = selectOptions.length;\n\t}\n\telse\n\t{\n\t\tvar selectOLength = 0; \n\t}\n\tvar pickList = document.getElementById(str2);\n\tvar pickIndex = pickList.selectedIndex;\n\tvar pickOptions = pickList.options;\n\twhile (pickIndex > -1) {\n\n\t\tif (singleSelect) {\n\t\t\tselectOptions[selectOLength] = new Option(pickList[pickIndex].text);\n\t\t\tselectOptions[selectOLength].label = pickList[pickIndex].label;\n\t\t\tselectOptions[selectOLength].value = pickList[pickIndex].value;\n\t\t\tselectOptions[selectOLength].className = pickList[pickIndex].className;\n\t\t}\n\t\tpickOptions[pickIndex] = null;\n\t\tpickIndex = pickList.selectedIndex;\n\t\tselectOLength = selectOptions.length;\n\t}\n}\n");


// authSubmit disables the save button against double submits. It then marks every option in both
// lists as selected, because a multi-select posts only selected values. The form thus sends the
// complete membership of both lists, not just the last moved items.
out.write("\nfunction authSubmit(formElem)\n{\n\tvar save = document.getElementById(\"own_id_btn\");\n\tsave.disabled = true;\n\tvar pickList = document.getElementById(\"DisabledUser\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n\tvar pickList = document.getElementById(\"EnabledUser\");\n\tvar pickOptions = pickList.options;\n\tif(pickOptions.length!=undefined)\n\t{\n\t\tvar pickOLength = pickOptions.length;\n\t}\n\telse\n\t{\n\t\tvar pickOLength = 0; \n\t}\n\tvar length = length + pickOLength;\n\tfor(i=0;i<pickOLength;i++)\n\t{\n\t\tpickOptions[i].selected=true;\n\t}\n    return AjaxAPI.submit(formElem);\n}\n</script>\n\n");
// The view name goes through HTML-attribute encoding in both the target and forwardurl attributes.
out.write("<form name=\"ChangeUserAuth\" action=\"ChangeUserAuth.ve\" target=\"_opener_view_");
out.print(IAMEncoder.encodeHTMLAttribute(view));
out.write("\" forwardurl=\"");
out.print(IAMEncoder.encodeHTMLAttribute(view));
out.write(".cc\" method=\"POST\" statusfunc=\"AjaxAPI.showRespMsg\" onsubmit=\"return authSubmit(this);\">\n");


// The CSRF cookie value is echoed as the hidden pmpcp field, so the POST carries it back alongside
// the cookie.
String csrfParam = SecurityUtil.getCSRFCookie(request);
 out.write("\n\n<input type='hidden' name='pmpcp' id='pmpcp' value='"+csrfParam+"'/>\n\n<table width=\"98%\">\n<tr>\n<td style=\"padding:5px 0px 2px 0px;\" colspan=\"3\">");
out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Select_the_users_for_whom", new Object[0]));
out.write("\n</td>\n</tr>\n<tr>\n<td class=\"grad_shad\" height=\"11\" colspan=\"3\"> </td>\n</tr>\n<tr>\n<td height=\"5\" colspan=\"3\"> </td>\n</tr>\n<tr>\n<td  width=\"45%\" align=\"center\" valign=\"top\">\n<span class=\"texthead_home\">");
out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Disabled_Users", new Object[0]));
out.write(" </span>\n<BR>\n<select NAME=\"DisabledUser\" ID=\"DisabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

// Collects display names that are shown in the list but cannot be selected or moved.
ArrayList greyedOutUsers = new ArrayList();
for(int i = 0; i < twoFactorDisabledUserSize; i++) {
		String disabledUser = (String) twoFactorDisabledUser.get("USERNAME" + i);
		Long disabledUserId = (Long) twoFactorDisabledUser.get("USERID" + i);
		String disabledUserLoginName = (String) twoFactorDisabledUser.get("LOGINNAME" + i);
		ArrayList contactInfo = TwoFactorAuthUtils.getUserContactInfo(disabledUserId);
		// The logged-in user and any user for whom PMPAPIUtils.isCliUserExists holds are greyed
		// out rather than offered as options.
		if (userId.equals(disabledUserId) || PMPAPIUtils.isCliUserExists(disabledUserId.longValue())) {
			greyedOutUsers.add(disabledUser);
		
out.write("    \n        \n\t\t");

		}
		else if (isPhoneAuthChecked && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK") && (contactInfo.get(0) == null && contactInfo.get(3) == null)) {
			 greyedOutUsers.add(disabledUser);
		
out.write("\n    ");

		}
		else {
	
// Option value is the login name and the text is the display name; the onchange tooltip shows the
// value, so selecting a user reveals their login name.
out.write("\n <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(disabledUserLoginName));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(disabledUser));
out.write("</option> \n");

		}

	}
	
	// Each greyed-out user is emitted as an empty optgroup whose label shows the name. Such labels
	// cannot be selected, so these users are neither moved by the buttons nor posted by
	// authSubmit.
	if (greyedOutUsers != null ) {
	for(int i = 0; i< greyedOutUsers.size(); i++) {
	
out.write("\n\t\t<optgroup label=\"");
out.print(IAMEncoder.encodeHTMLAttribute(greyedOutUsers.get(i).toString()));
out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n\t");

	   }
	}
out.write("\n</select>\n</td>\n<td  width=\"50\" align=\"center\" >\n<br><br><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_01_btn\" ONCLICK=\"return addadmin('DisabledUser','EnabledUser');\"><br>\n<input TYPE=\"BUTTON\" VALUE=\"\" class=\"swap_02_btn\" ONCLICK=\"deladmin('DisabledUser','EnabledUser');\"><br><br><br><br>\n</td>\n<td align=\"center\" valign=\"top\" width=\"45%\"> \n <span class=\"texthead_home\">");
out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Enabled_Users", new Object[0]));
out.write(" </span>\n<BR>\n<select NAME=\"EnabledUser\" ID=\"EnabledUser\" SIZE=\"16\" multiple=\"multiple\" style=\"width: 170px; height: 246px;\" class=\"txtbox\" onchange=\"Tip(this[this.selectedIndex].value);\" onmouseout=\"UnTip();\">\n ");

 // Iterates over the original slot count of the local enabled table, not the re-read count,
 // because demoted users leave gaps at their original indices.
 for(int j = 0; j < enabledUserSlots; j++) {
		String enabledUser = (String) twoFactorEnabledUser.get("USERNAME" + j);
		Long enabledUserId = (Long) twoFactorEnabledUser.get("USERID" + j);
		String enabledUserLoginName = (String) twoFactorEnabledUser.get("LOGINNAME" + j);
		// Skips slots emptied by the demotion loop above.
		if (enabledUserId == null) {
			continue;
		}
	
	// The logged-in user and users for whom isCliUserExists holds appear as unselectable labels,
	// so they stay enabled on submit only if the server keeps them.
	if(userId.equals(enabledUserId) || PMPAPIUtils.isCliUserExists(enabledUserId.longValue())) {
	
out.write("    \n         <optgroup label=\"");
out.print(IAMEncoder.encodeHTMLAttribute(enabledUser));
out.write("\" style=\"color:#919191; font-size:11px; Text-decoration:none; background-color:#FFFFFF; font-weight:normal; font-style:normal;\"></optgroup>\n    ");

	}
	else {
	
out.write("\n\t <option value=\"");
out.print(IAMEncoder.encodeHTMLAttribute(enabledUserLoginName));
out.write('"');
out.write('>');
out.print(IAMEncoder.encodeHTML(enabledUser));
out.write("</option> \n     ");

	
	}
}
 
out.write("\n</select>\n<BR><BR>\n</td>\n</tr>\n<tr>\n<td ALIGN=\"center\" colspan=\"3\" style=\"padding-top:10px;\">\n<button  type=\"submit\" class=\"uni_button\" id=\"own_id_btn\"><span><em>");
out.print(I18N.getMsg("Save", new Object[0]));
out.write("</em></span></button>\n&nbsp;\n<button type=\"button\" onClick=\"closeDialog();\" class=\"sec_button\"><span><em>");
out.print(I18N.getMsg("Cancel", new Object[0]));
out.write("</em></span></button>\n</td>\n</tr>\n</table>\n</form>\n<div  style=\"margin-top:10px;\"><img src=\"");
// Image paths hang off css.path, which may come from an earlier request's theme directory.
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
out.print(I18N.getMsg("jsp.resources.passwordreset.PasswordRotation.Click_on_the_user_account_loginname", new Object[0]));
out.write("</div>\n");
 // Uses the same SDK condition as the demotion loop, so the note about users without a phone
 // number appears exactly when such users may have been moved or greyed out.
 if (isPhoneAuthChecked && pfaDetails.size() > 0 && pfaDetails.get(0) != null && pfaDetails.get(0).equals("SDK")) { 
out.write("\n<div  style=\"margin-top:10px;\"><img src=\"");
out.print(csspath);
out.write("/images/information.gif\" width=\"16\" height\"16\">&nbsp;");
out.print(I18N.getMsg("jsp.admin.twofactor.ChangeUserAuth.Users_without_phone_number", new Object[0]));
out.write("</div>");


 } 
out.write("\n\n\n  \n  \n");
} catch (Throwable t) {
	// SkipPageException ends the page silently. For other errors, buffered output is flushed if
	// the response is already committed, or discarded so the error page starts clean. The page
	// context then handles the error, or a ServletException is thrown if no context was obtained.
	if (!(t instanceof SkipPageException)){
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
	// Runs on success and failure alike, returning the page context to the factory.
	_jspxFactory.releasePageContext(_jspx_page_context);
}
}
}
